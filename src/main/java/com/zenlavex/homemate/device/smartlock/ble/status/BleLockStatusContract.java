/*
 * Groups the view and presenter interfaces for Bluetooth lock status screens: one pair for a
 * header that shows live device status, and one pair for the paged record list.
 * BleLockStatusPresenter implements IBleLockStatusPresenter and reports to an IBleLockRecordView,
 * which BleLockRecordActivity implements. All four interfaces are package-private.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.BaseView;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;

import java.util.LinkedHashMap;
import java.util.List;

public class BleLockStatusContract {
    interface IBleLockHeaderStatusView extends BaseView {
        /**
         * 当有新的属性上报时，更新该设备状态
         *
         * @param deviceStatus
         */
        void onRefreshStatus(DeviceStatus deviceStatus);

        /**
         * 当没有Hub网关可使用时，显示相应的提示
         */
        void onShowNoHubView();

        /**
         * Gives the header view its hosting activity and the device whose status it shows.
         */
        void init(BaseFragmentActivity baseFragmentActivity, Device device);
    }

    interface IBleLockHeaderStatusPresenter extends BasePresenter {
        void init(Device device);

        void release();
    }

    interface IBleLockStatusPresenter extends BasePresenter {
        /**
         * 获取更多开关记录
         */
        void getMoreRecord();

        /**
         * 获取最新开关记录
         */
        void getLatestRecord();

        /**
         * Must be called before getMoreRecord or getLatestRecord, because BleLockStatusPresenter
         * builds its request object here.
         */
        void init(Device device);

        /**
         * In BleLockStatusPresenter this undoes the registrations made by init; the record
         * activity calls it when destroyed.
         */
        void release();
    }

    interface IBleLockRecordView extends BaseView {
        /**
         * 刷新记录列表
         */
        void onRefreshRecords(LinkedHashMap<String, List<StatusRecord>> statusRecords);

        /**
         * 根据状态刷新记录列表View
         *
         * @param state
         */
        void onRefreshViewState(PullListMaskController.ListViewState state);

        /**
         * 记录请求失败
         *
         * @param result
         * @param isRefresh
         */
        void onRequestFail(int result, boolean isRefresh);
    }
}
