/*
 * Shows a BLE lock's status header and its most recent records, capped at RECORD_DEFAULT_NUM local
 * rows, in a list that can be pulled past its footer. onCreateView builds the view once, reads the
 * "device" argument and starts a BleLockStatusPresenter without paging. The presenter answers
 * through onRefreshRecords and onRequestFail. onResume and onViewEvent re-read the device from
 * DeviceDao, redraw it, and ask the presenter for the latest record. If that lookup finds nothing,
 * the fragment pops itself. Pulling the footer opens BleLockRecordActivity, and onDestroy releases
 * the presenter.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.smartlock.ble.temporarypassword.BleTemporaryPasswordFragment;
import com.zenlavex.homemate.device.smartlock.util.LockUIUtil;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.IosListView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;

import java.util.LinkedHashMap;
import java.util.List;

public class BleLockFragment extends NewBaseFragment implements BleLockStatusContract.IBleLockRecordView, IosListView.OnShowIosFootViewListener {

    /**
     * 请求码
     */
    public static final int REUQEST_CODE = 1;

    /**
     * 默认显示的锁记录数量
     */
    public static final int RECORD_DEFAULT_NUM = 4;
    @BindView(R.id.lv_record)
    IosListView mRecordListView;
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    private BleLockStatusRecordAdapter mBleLockStatusRecordAdapter;
    private BleLockStatusPresenter mBleLockRecordPresenter;
    /**
     * Set when the footer opens the record activity, so that the next onResume scrolls the list
     * back to the top; onResume clears it every time.
     */
    private boolean isToRecordView = false;

    @Override
    protected View onCreateView() {
        View view;
        // When mBaseView is already set it is returned as is, so binding, argument reading and
        // presenter creation happen only on the first call.
        if (mBaseView == null) {
            view = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.fragment_ble_lock_status_records, null);
            ButterKnife.bind(this, view);
            // Requires arguments to have been set; device may still be null, in which case the
            // title keeps its layout text and the presenter is given null.
            device = (Device) getArguments().getSerializable("device");
            if (device != null) {
                navigationBar.setCenterTitleText(device.getDeviceName());
            }
            mRecordListView.setActivity(getBaseFragmentActivity());
            mRecordListView.setHeaderViewScrollEnable(false);
            mRecordListView.setFootViewScrollEnable(true);
            mRecordListView.setOnShowIosFootViewListener(this);
            int statusBarHeight = PhoneUtil.getBarHeight(getBaseFragmentActivity());
            int[] ints = PhoneUtil.getScreenPixels(getBaseFragmentActivity());
            // 减去状态栏和导航栏高度
            mRecordListView.setAppContentHeightPX(ints[1] - statusBarHeight - (int) context.getResources().getDimension(R.dimen.bar_height));
            mRecordListView.setMinDistance(statusBarHeight);
            // 因为只有头部信息，因此，使其可以滚动的方法是添加一个空的footview。
            View footerView = new View(context);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(layoutParams);
            mRecordListView.addFooterView(footerView);

            // This fragment is the presenter's view, so fetched records and failures come back
            // through onRefreshRecords and onRequestFail.
            mBleLockRecordPresenter = new BleLockStatusPresenter(getBaseFragmentActivity(), this);
            //只显示几条记录，不需要分页
            mBleLockRecordPresenter.setRecordListView(false);
            mBleLockRecordPresenter.init(device);
        } else {
            view = mBaseView;
        }


        return view;
    }

    @Override
    public void onRefreshRecords(LinkedHashMap<String, List<StatusRecord>> statusRecords) {
        refresh(statusRecords);
    }

    @Override
    public void onRefreshViewState(PullListMaskController.ListViewState viewState) {

    }

    @Override
    public void onRequestFail(int result, boolean isRefresh) {
        MyLogger.kLog().w("result:" + result + ",isRefresh:" + isRefresh);
        // Only a device no longer bound to the user is handled: every activity except MainActivity
        // is finished. Other codes are only logged.
        switch (result) {
            case ErrorCode.DEVICE_NOT_BIND_USERID:
                MyLogger.kLog().w("Finish other activity without MainActivity");
                ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
                break;
        }
    }

    /**
     * 刷新本地数据
     */
    private synchronized void refreshLocalData() {
        MyLogger.kLog().d();
        if (device != null) {
            refresh(StatusRecordDao.getInstance().getBleLockRecords(familyId, device, RECORD_DEFAULT_NUM));
        }
    }


    /**
     * 刷新界面
     *
     * @param mStatusRecords
     */
    private void refresh(LinkedHashMap<String, List<StatusRecord>> mStatusRecords) {
        MyLogger.kLog().d("device:" + device);
        // The adapter is created on the first refresh and reused after that. The device and
        // navigation bar are handed in again because onResume or onViewEvent may have replaced the
        // device object.
        if (mBleLockStatusRecordAdapter == null) {
            mBleLockStatusRecordAdapter = new BleLockStatusRecordAdapter(mStatusRecords, getBaseFragmentActivity(), device, this, "HeaderView");
            mBleLockStatusRecordAdapter.setNavigationBar(navigationBar);
            mRecordListView.setAdapter(mBleLockStatusRecordAdapter);
        } else {
            mBleLockStatusRecordAdapter.setNavigationBar(navigationBar);
            mBleLockStatusRecordAdapter.updateData(device, mStatusRecords, "HeaderView");
            mBleLockStatusRecordAdapter.notifyDataSetChanged();
        }

        // Posted so the footer height is recomputed after the list has laid out the new rows.
        mRecordListView.post(new Runnable() {
            @Override
            public void run() {
                mRecordListView.refreshFootHeight();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar's right image, which opens device settings, is shown only in a family the user
        // administers; INVISIBLE keeps its space in the layout.
        navigationBar.setRightImageVisibilityState(FamilyManager.isAdminFamilyByCurrentFamily() ? View.VISIBLE : View.INVISIBLE);
        // mRecordListView is null until onCreateView has bound it, so no reload happens before
        // then.
        if (device != null && mRecordListView != null) {
            // Re-read from the database to pick up changes made while the fragment was hidden; a
            // null result means the lock is gone, so the fragment leaves.
            Device tmpDevice = DeviceDao.getInstance().getDevice(device.getDeviceId());
            if (tmpDevice != null) {
                device = tmpDevice;
                refreshLocalData();
                navigationBar.setCenterTitleText(device.getDeviceName());
                if (isToRecordView) {
                    mRecordListView.setSelection(0);
                }

                // Local records are drawn first, then the presenter is asked for the latest
                // record.
                mBleLockRecordPresenter.getLatestRecord();
            } else {
                MyLogger.kLog().w("device is null");
                popBackStack();
            }
        }
        // Cleared even when nothing was reloaded, so a later resume does not scroll by mistake.
        isToRecordView = false;
    }

    private void toTemporaryPasswordFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        final NewBaseFragment bleTemporaryPasswordFragment = new BleTemporaryPasswordFragment();
        bleTemporaryPasswordFragment.setArguments(bundle);
        startFragment(bleTemporaryPasswordFragment);

    }


    @Override
    public void onViewEvent(ViewEvent viewEvent) {
        super.onViewEvent(viewEvent);
        if (viewEvent != null) {
            List<String> tableNames = viewEvent.tableNames;
            MyLogger.kLog().d(viewEvent + " tables data changed.\n" + device);
            // Events that name no changed tables are ignored.
            if (CollectionUtils.isEmpty(tableNames)) {
                return;
            }
            if (device != null) {
                Device tmpDevice = DeviceDao.getInstance().getDevice(device.getDeviceId());
                if (tmpDevice != null) {
                    device = tmpDevice;
                    navigationBar.setCenterTitleText(device.getDeviceName());
                    if (mBleLockRecordPresenter != null) {
                        // A refetch happens only when status records or devices changed, or when
                        // messages changed for the uid that matches this device's uid.
                        if (tableNames.contains("statusRecord") || tableNames.contains("device") || (StringUtil.isEqual(device.getUid(), viewEvent.uid) && tableNames.contains("message"))) {
                            mBleLockRecordPresenter.getLatestRecord();
                        }
                    }
                } else {
                    MyLogger.kLog().w("ble lock deleted.");
                    popBackStack();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_empty_view_help_tip:
                LockUIUtil.toBleLockHelpView(getBaseFragmentActivity(), device);
                break;
        }
    }

    /**
     * 显示显示更新的锁记录的页面
     */
    @Override
    public boolean onShowIosFootView() {
        MyLogger.kLog().d();
        // Prevents a second BleLockRecordActivity from opening if the footer fires again; either
        // way the handler sets isToRecordView and returns true.
        if (!ActivityManager.getInstance().isActivityRunning(
                BleLockRecordActivity.class.getName())) {
            Intent intent = new Intent(getBaseFragmentActivity(), BleLockRecordActivity.class);
            intent.putExtra("device", device);
            startActivity(intent);
            getBaseFragmentActivity().overridePendingTransition(
                    R.anim.bottom_to_top_in_translate, 0);
        }
        isToRecordView = true;
        return true;
    }

    @Override
    public void onBarRightClick(View view) {
        super.onBarRightClick(view);
        toSetDevice();
    }

    /**
     * 进入设置界面
     */
    protected void toSetDevice() {
        Intent intent = new Intent(getActivity(), BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result is ignored.
        if (requestCode == REUQEST_CODE && resultCode == Activity.RESULT_OK) {
            toTemporaryPasswordFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in the first onCreateView; release lets it drop whatever it
        // holds.
        mBleLockRecordPresenter.release();
    }
}
