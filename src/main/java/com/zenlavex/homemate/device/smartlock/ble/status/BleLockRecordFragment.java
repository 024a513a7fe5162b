/*
 * Shows a device's lock status records in a pinned-section list, filtered by the type passed in
 * the arguments. Records come by two paths: refreshRecords reads them from StatusRecordDao and
 * showRecords renders them, while the RecordLoader built in onCreateView reports back through
 * onRecordsLoaded, showViewState and onLoadResult. Resuming and becoming visible each run both
 * paths, a statusRecord or family table event reruns the local read, and a footer click asks the
 * loader for the next page. onCreateView must run before resume, footer clicks or destroy, because
 * those use the loader it creates.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.helper.SmartLockHelper;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;
import com.smarthome.mumbiplug.R;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class BleLockRecordFragment extends BaseFragment implements RecordLoaderCallback,
        PullRefreshView.OnClickFootViewListener{
    @BindView(R.id.lv_record)
    PinnedSectionListView mRecordListView;

    /**
     * Switches the list between loading, complete and no-more footer states; created in
     * onCreateView.
     */
    private PullListMaskController maskController;
    private BleLockStatusRecordAdapter recordAdapter;
    private RecordLoader recordLoader;
    /**
     * Device whose records are shown; each refresh replaces it with the DeviceManager copy when
     * one exists.
     */
    private Device device;
    /**
     * Record type filter given to both the DAO query and the loader; it stays 0 without arguments,
     * and getInt also returns 0 for a missing key.
     */
    private int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A null device makes refreshRecords and the table-event handler do nothing.
            device = (Device) bundle.getSerializable("device");
            type = bundle.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_lock_record_list, container, false);
        ButterKnife.bind(this, view);
        ErrorMaskView maskView = (ErrorMaskView) view.findViewById(R.id.maskView);
        //添加默认的加载数据的蒙板
        maskController = new PullListMaskController(mRecordListView, maskView);
        //关闭下拉刷新
        mRecordListView.setCanPullRefresh(false);
        //设置点击footview监听事件
        mRecordListView.setOnClickFootViewListener(this);
        // 展示空布局，如果有需要帮助按钮可以进行跳转
        mRecordListView.showEmptyView();

        // Pull-to-refresh is disabled above, so this listener only resets the footer state if a
        // refresh is ever triggered.
        mRecordListView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载默认完成状态
                maskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
            }
        });
        maskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
        //初始化数据加载器
        recordLoader = new RecordLoader(getActivity(), this);
        recordLoader.setRefresh(true);
        recordLoader.setType(type);
        recordLoader.setDevice(device);
        return view;
    }

    /**
     * 加载结果回调
     *
     * @param recordMap 数据
     */
    @Override
    public void onRecordsLoaded(LinkedHashMap<String, List<StatusRecord>> recordMap) {
        showRecords(recordMap);
    }

    @Override
    public void showViewState(PullListMaskController.ListViewState state) {
        AppLogger.common().info((Object) ("viewState:"+state));
        maskController.showViewStatus(state);
    }

    @Override
    public void onLoadResult(int result, boolean hasRecord) {
        AppLogger.common().debug("result:"+result+",isRefresh:"+hasRecord);
        // Relies on showRecords having created the adapter; fewer items than one loader page means
        // nothing further to fetch, so the footer shows no more.
        if (recordAdapter.getCount() < RecordLoader.PAGE_SIZE) {
            //加载默认完成状态
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        }
        // For this code every activity except MainActivity is finished through ActivityManager,
        // leaving the user on MainActivity.
        if(result == ErrorCode.DEVICE_NOT_BIND_USERID){//需要退出当前页
            AppLogger.common().debug("Finish other activity without MainActivity");
            //关闭除MainActivity外的其他界面
            ActivityManager.getInstance().finishActivitysWithout(new String[]{MainActivity.class.getName()});
        }
    }

    /**
     * 最新记录
     */
    private synchronized void refreshRecords() {
        // The query uses the device held before this call, and the field is swapped for the
        // DeviceManager copy only afterwards, so the adapter receives the current device;
        // synchronized stops an event and a resume from interleaving here.
        if(device != null){
            Device oldD = DeviceManager.getInstance().getDevice(device.getDeviceId());
            LinkedHashMap<String, List<StatusRecord>> recordMap = StatusRecordDao.getInstance().queryRecords(familyId,
                    device, -1, type);
            if(oldD != null){
                device = oldD;
            }
            showRecords(recordMap);
            if (recordAdapter.getCount() < RecordLoader.PAGE_SIZE) {
                //加载默认完成状态
                maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            }
        }
    }
    private void showRecords(LinkedHashMap<String, List<StatusRecord>> recordMap) {
        // The first call builds and attaches the adapter; later calls push the new device and map
        // into it and notify the list.
        if (recordAdapter == null) {
            recordAdapter = new BleLockStatusRecordAdapter(recordMap, (BaseActivity) getActivity(), device, this, "");
            mRecordListView.setAdapter(recordAdapter);
        } else {
            recordAdapter.updateData(device,recordMap,"");
            recordAdapter.notifyDataSetChanged();
        }
        // Same page-size check as in the loader callbacks, so a short result ends with the no-more
        // footer whichever path delivered it.
        if (recordAdapter.getCount() < RecordLoader.PAGE_SIZE) {
            //加载默认完成状态
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached records appear at once from the local read, then the loader fetches, and the
        // footer is set while it runs.
        refreshRecords();
        recordLoader.load();
        showViewState(PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE);
    }


    /**
     * 数据表变化时刷新记录
     */
    @Override
    public void onViewEvent(ViewEvent event) {
        super.onViewEvent(event);
        if (event != null) {
            List<String> tables = event.tableNames;
            AppLogger.common().info((Object) (tables+" tables data changed"));
            if (!CollectionUtils.isEmpty((Collection) tables) && device != null) {
                if (tables.contains("statusRecord")) {
                    refreshRecords();
                } else if (tables.contains("family")) {//家庭表改变且列表为空时重新加载
                    if(mRecordListView!=null){
                        boolean isEmpty = mRecordListView.getCount()<=0;
                        if(isEmpty){
                            refreshRecords();
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onClickFootView() {
        AppLogger.common().trace();
        recordLoader.loadMore();//加载更多
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recordLoader.close();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the empty view's help tip is handled here; other ids are left to the base class
        // call above.
        switch (v.getId()) {
            case R.id.tv_empty_view_help_tip://空布局的帮助按钮
                //跳转帮助
                SmartLockHelper.showHelp(getActivity(), device);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again repeats the onResume sequence, so a fragment switched by show and
        // hide rather than resumed still gets fresh records.
        if (!hidden) {
            AppLogger.device().info((Object) ("change tab, refresh data now, type = " + type));
            refreshRecords();
            recordLoader.load();
            showViewState(PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE);
        }
    }
}
