package com.zenlavex.homemate.message;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Status records of a sensor (the "device" extra), by day, newest first, as stored locally.
 * Pulling the list down reads them again.
 */
public class SensorStatusRecordActivity extends BaseActivity {
    private Device device;
    private SensorStatusRecordAdapter adapter;
    private PullListMaskController maskController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getIntent().getSerializableExtra("device");
        FrameLayout root = new FrameLayout(this);
        PinnedSectionListView listView = new PinnedSectionListView(this);
        ErrorMaskView maskView = new ErrorMaskView(this);
        root.addView(listView);
        root.addView(maskView);
        setContentView(root);
        maskController = new PullListMaskController(listView, maskView);
        adapter = new SensorStatusRecordAdapter(this, device, new LinkedHashMap<String, List<StatusRecord>>());
        listView.setAdapter(adapter);
        maskController.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        LinkedHashMap<String, List<StatusRecord>> records = null;
        if (device != null) {
            records = StatusRecordDao.getInstance().getShowRecord(FamilyManager.getCurrentFamilyId(), device.getDeviceId());
        }
        if (records == null || records.isEmpty()) {
            adapter.setDate(new LinkedHashMap<String, List<StatusRecord>>());
            maskController.showViewStatus(PullListMaskController.ListViewState.EMPTY_BLANK);
        } else {
            adapter.setDate(records);
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        }
    }
}
