/*
 * Screen listing a sensor's stored status records in the map's insertion order, under a title with
 * the device name. onCreate builds the views in code, shows the stored records at once and then
 * sets the mask to refreshing. A pull refresh first asks the server through SensorApi and, when
 * the answer returns, rereads the local store in loadRecords. Without a device it never calls the
 * server and always shows the empty state.
 */
package com.zenlavex.homemate.message;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenlavex.homemate.api.SensorApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Status records of a sensor (the "device" extra), by day, newest first, as stored locally.
 * Opening and pulling the list down ask the server for the records newer than the stored ones
 * (cmd 130) and show the stored records when the answer comes.
 */
public class SensorStatusRecordActivity extends BaseActivity {
    private Device device;
    private SensorStatusRecordAdapter adapter;
    private PullListMaskController maskController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the intent carries no device; the title, refresh and load paths each
        // check for that.
        device = (Device) getIntent().getSerializableExtra("device");
        // The list and the error mask are stacked in one FrameLayout so the mask can sit over the
        // list while the controller shows a state.
        FrameLayout root = new FrameLayout(this);
        PinnedSectionListView listView = new PinnedSectionListView(this);
        ErrorMaskView maskView = new ErrorMaskView(this);
        root.addView(listView);
        root.addView(maskView);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        NavigationBar navigationBar = new NavigationBar(this);
        navigationBar.setCenterTitleText(device != null ? device.getDeviceName() : "");
        page.addView(navigationBar);
        // Height 0 with weight 1 lets the list area take all the height the navigation bar leaves.
        page.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        maskController = new PullListMaskController(listView, maskView);
        // Starts with an empty map so the list has an adapter before the first load.
        adapter = new SensorStatusRecordAdapter(this, device, new LinkedHashMap<String, List<StatusRecord>>());
        listView.setAdapter(adapter);
        maskController.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (device != null) {
                    // The start sequence comes from SensorApi.getSequenceByType for type 2 and
                    // this device; the returned datas are ignored because loadRecords reads the
                    // records back from StatusRecordDao.
                    SensorApi.getRecordStatus(device.getUid(), FamilyManager.getCurrentFamilyId(), device.getDeviceId(),
                            SensorApi.getSequenceByType(2, device.getDeviceId()), -1, 20, new BaseResultListener.DataListListener() {
                                @Override
                                public void onResultReturn(BaseEvent baseEvent, Object[] datas) {
                                    loadRecords();
                                }
                            });
                } else {
                    // No device: the server is skipped and the reload shows the empty state.
                    loadRecords();
                }
            }
        });
        loadRecords();
        // Set after loadRecords, so this state replaces the empty or no-more state that
        // loadRecords just showed.
        maskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESHING_AND_REFRESH);
    }

    private void loadRecords() {
        LinkedHashMap<String, List<StatusRecord>> records = null;
        if (device != null) {
            records = StatusRecordDao.getInstance().getShowRecord(FamilyManager.getCurrentFamilyId(), device.getDeviceId());
        }
        // Null covers both a missing device and a store that returns nothing; either way the empty
        // mask is shown.
        if (records == null || records.isEmpty()) {
            // Replaces any earlier records with an empty map.
            adapter.setDate(new LinkedHashMap<String, List<StatusRecord>>());
            maskController.showViewStatus(PullListMaskController.ListViewState.EMPTY_BLANK);
        } else {
            adapter.setDate(records);
            adapter.notifyDataSetChanged();
            // Every stored record is already in the map, so the list is marked as having nothing
            // more to load.
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        }
    }
}
