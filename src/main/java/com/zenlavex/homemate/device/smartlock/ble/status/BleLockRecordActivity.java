/*
 * Shows the open and close records of one Bluetooth lock, passed in the intent under "device", as
 * a pinned-section list. The activity renders records read from the local StatusRecordDao. A
 * BleLockStatusPresenter in full-list mode fetches newer records on resume and older pages when
 * the list footer is tapped, and reports back through onRefreshRecords, onRefreshViewState and
 * onRequestFail. The presenter is initialised in onCreate, before onResume asks it for the latest
 * records, and it is released in onDestroy. Database change events on the statusRecord table
 * trigger a local reload.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.util.LockUIUtil;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 蓝牙锁的开关记录界面
 */
public class BleLockRecordActivity extends BaseActivity implements BleLockStatusContract.IBleLockRecordView
        , PullRefreshView.OnClickFootViewListener {
    @BindView(R.id.navigationBar)
    NavigationBar mTitleBar;
    /**
     * 蓝牙锁的状态信息展示
     */
    @BindView(R.id.lv_record)
    PinnedSectionListView mRecordListView;
    /**
     * Built by the first call to refresh and reused after that; it stays null until then.
     */
    private BleLockStatusRecordAdapter mBleLockStatusRecordAdapter;
    private PullListMaskController mRecordController;
    /**
     * Replaced by the fresher database copy in refreshLocalData whenever the database still holds
     * this device id.
     */
    private Device device;
    private BleLockStatusPresenter mBleLockRecordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ble_lock_record_list);
        ButterKnife.bind(this);
        // May be null when the intent has no such extra; the local reload is then skipped and the
        // presenter only logs and ends its spinner.
        device = (Device) getIntent().getSerializableExtra("device");
        // 记录
        ErrorMaskView errorMaskView = (ErrorMaskView) findViewById(R.id.maskView);
        mRecordController = new PullListMaskController(mRecordListView, errorMaskView);
        mRecordListView.setCanPullRefresh(true);
        mRecordListView.setOnClickFootViewListener(this);
        mRecordListView.showEmptyView();
        // A pull-down on this list does not reload. It closes the screen with the downward exit
        // animation, the same one used for back and for the left bar button.
        mRecordListView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRecordController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
                finish();
                overridePendingTransition(0, R.anim.top_to_bottom_out_translate);
            }
        });
        mRecordController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);

        mBleLockRecordPresenter = new BleLockStatusPresenter(this, this);
        // Full-list mode makes the presenter re-read all stored records (limit -1) after each
        // request instead of passing 4.
        mBleLockRecordPresenter.setRecordListView(true);
        mBleLockRecordPresenter.init(device);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The help tip in the empty view opens the lock help screen for this device.
            case R.id.tv_empty_view_help_tip:
                LockUIUtil.toBleLockHelpView(this, device);
                break;
        }
    }

    @Override
    public void onRefreshRecords(LinkedHashMap<String, List<StatusRecord>> statusRecords) {
        refresh(statusRecords);
    }

    @Override
    public void onRefreshViewState(PullListMaskController.ListViewState state) {
        MyLogger.kLog().d("viewState:" + state);
        mRecordController.showViewStatus(state);
    }

    @Override
    public void onRequestFail(int result, boolean isPullUpRefresh) {
        MyLogger.kLog().w("result:" + result + ",isRefresh:" + isPullUpRefresh);
        // A list holding fewer than PAGE_NUM items cannot have another page, so the footer
        // switches to no-more; for example, 12 items against a page size of 20.
        if (mBleLockStatusRecordAdapter.getCount() < BleLockStatusPresenter.PAGE_NUM) {
            mRecordController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        }
        // When the device is no longer bound to the user, this screen and every other screen
        // except MainActivity are closed.
        if (result == ErrorCode.DEVICE_NOT_BIND_USERID) {
            MyLogger.kLog().w("Finish other activity without MainActivity");
            ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
        }
    }

    /**
     * 刷新本地数据
     */
    private synchronized void refreshLocalData() {
        if (device != null) {
            // The device is re-read so the title bar and adapter use its current database state;
            // the -1 limit asks the DAO for all records of the family and device.
            Device mDevice = DeviceDao.getInstance().getDevice(device.getDeviceId());
            LinkedHashMap<String, List<StatusRecord>> mStatusRecords;
            mStatusRecords = StatusRecordDao.getInstance().getBleLockRecords(familyId, device, -1);
            if (mDevice != null) {
                device = mDevice;
                //判断是否显示此按钮
                boolean isShowRightImage = !ProductManager.getInstance().isVicenter300(mDevice.getUid());
                if (isShowRightImage) {
                    isShowRightImage = !CollectionUtils.isEmpty(mStatusRecords);
                }
                if (isShowRightImage) {
                    mTitleBar.setRightImage(R.drawable.help_selector);
                    mTitleBar.setRightImageViewVisibility(View.VISIBLE);
                    mTitleBar.setBarRightListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LockUIUtil.toBleLockHelpView(BleLockRecordActivity.this, device);
                        }
                    });
                } else {
                    mTitleBar.setRightImageViewVisibility(View.GONE);
                }
            }
            // This runs even when the database no longer has the device; the title bar is then
            // left unchanged and the previous device object is used.
            refresh(mStatusRecords);
            if (mBleLockStatusRecordAdapter.getCount() < BleLockStatusPresenter.PAGE_NUM) {
                mRecordController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            }
        }
    }

    private void refresh(LinkedHashMap<String, List<StatusRecord>> mStatusRecords) {
        // The first call attaches a new adapter to the list; later calls swap in the data and
        // notify, so the list keeps the same adapter.
        if (mBleLockStatusRecordAdapter == null) {
            mBleLockStatusRecordAdapter = new BleLockStatusRecordAdapter(mStatusRecords,
                    this, device, this, "");
            mRecordListView.setAdapter(mBleLockStatusRecordAdapter);
        } else {
            mBleLockStatusRecordAdapter.updateData(device, mStatusRecords, "");
            mBleLockStatusRecordAdapter.notifyDataSetChanged();
        }
        if (mBleLockStatusRecordAdapter.getCount() < BleLockStatusPresenter.PAGE_NUM) {
            mRecordController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local records are shown first, so the screen is filled before the network request issued
        // next returns.
        refreshLocalData();
        mBleLockRecordPresenter.getLatestRecord();
        onRefreshViewState(PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE);
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        if (viewEvent != null) {
            List<String> tableNames = viewEvent.tableNames;
            MyLogger.kLog().d(tableNames + " tables data changed");
            if (!CollectionUtils.isEmpty(tableNames)
                    && device != null) {
                // Only changes to the statusRecord table cause a reload; notices for other tables
                // are ignored.
                if (tableNames.contains("statusRecord")) {
                    refreshLocalData();
                }
            }
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        super.onBarLeftClick(v);
        // Applies the downward exit animation after the base handling of the left bar click.
        overridePendingTransition(0, R.anim.top_to_bottom_out_translate);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.top_to_bottom_out_translate);
    }

    @Override
    public void onClickFootView() {
        MyLogger.kLog().d();
        // A footer tap requests the next page of older records.
        mBleLockRecordPresenter.getMoreRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter's listeners and stops its request handling, its Bluetooth
        // record reading and its scan.
        mBleLockRecordPresenter.release();
    }
}
