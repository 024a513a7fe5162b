/*
 * Lists the timings of one device or scene passed in the intent and lets the user open the editor,
 * add a timing, or switch one between paused and active. The timings list is shared by the
 * adapter, the row click handler and refreshTimings(). refreshTimings() reloads it from TimingDao
 * on every onResume, so edits made in BaseTimingCreateActivity show on return. Toggling goes
 * through ActivateTimer and reloads the list when the answer arrives. Protected members let a
 * subclass add to the screen and reuse the reload and editor logic.
 */
package com.zenlavex.homemate.device.timing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.ActivateTimer;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.WeekUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时列表：一个设备（"device"）或一个情景（"scene"）的定时。点一条进入编辑，点添加新建，
 * 开关暂停或启用一条定时。
 */
public class DeviceTimingListActivity extends BaseActivity {

    /**
     * Both come from intent extras and either may be null; scene takes precedence for the timing
     * type and loading, device for the title.
     */
    protected Device device;
    protected Scene scene;
    protected NavigationBar navigationBar;
    protected TextView emptyView;
    private ListView timingListView;
    private TimingAdapter timingAdapter;
    /**
     * Filled in place, so the adapter, which reads it directly, always sees the current rows; it
     * is cleared and refilled on each refresh.
     */
    private final List<Timing> timings = new ArrayList<>();
    /**
     * Timing id whose activate request is pending; a second tap on any row waits for it.
     */
    private String activatingTimingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_timing_list);
        device = (Device) getIntent().getSerializableExtra("device");
        scene = (Scene) getIntent().getSerializableExtra("scene");
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        emptyView = (TextView) findViewById(R.id.emptyView);
        timingListView = (ListView) findViewById(R.id.timingListView);
        findViewById(R.id.addTiming).setOnClickListener(this);
        timingAdapter = new TimingAdapter();
        timingListView.setAdapter(timingAdapter);
        timingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toTimingCreate(timings.get(position));
            }
        });
        // The title uses the device name first and falls back to the scene name; with neither, the
        // title is left unchanged.
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
        } else if (scene != null) {
            navigationBar.setCenterTitleText(scene.getSceneName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only in onCreate, picks up timings changed in the editor.
        refreshTimings();
    }

    /**
     * 0 设备定时，3 情景定时
     */
    protected int getTimingType() {
        return scene != null ? 3 : 0;
    }

    protected List<Timing> loadTimings() {
        TimingDao timingDao = new TimingDao();
        List<Timing> list = null;
        if (scene != null) {
            // Scene timings are looked up by the current family and scene number, device timings
            // by uid and device id.
            list = timingDao.selSceneTiming(FamilyManager.getCurrentFamilyId(), scene.getSceneNo());
        } else if (device != null) {
            list = timingDao.selTimingsByDevice(device.getUid(), device.getDeviceId());
        }
        // Never returns null: with neither device nor scene, or no DAO result, the list is empty.
        return list != null ? list : new ArrayList<Timing>();
    }

    protected void refreshTimings() {
        timings.clear();
        timings.addAll(loadTimings());
        timingAdapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the empty view matches the newly loaded list.
        refreshEmptyView();
    }

    protected void refreshEmptyView() {
        emptyView.setVisibility(timings.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addTiming) {
            // A null timing makes toTimingCreate open the editor in add mode.
            toTimingCreate(null);
        }
    }

    /**
     * Opens the timing editor: a null timing adds a new one, otherwise the given one is edited.
     */
    protected void toTimingCreate(Timing timing) {
        Intent intent = new Intent(this, BaseTimingCreateActivity.class);
        // The editor receives the same type getTimingType() returns, for example 3 when a scene
        // was passed.
        intent.putExtra("timing_type", getTimingType());
        if (device != null) {
            intent.putExtra("device", device);
        }
        if (scene != null) {
            intent.putExtra("scene", scene);
        }
        if (timing != null) {
            intent.putExtra("timing", timing);
            // the editor shows and keeps the timing's own action (else it builds one from the device's status)
            intent.putExtra("action", timing);
            intent.putExtra("edit_type", BaseTimingCreateActivity.MODIFY_TIMER);
        } else {
            intent.putExtra("edit_type", BaseTimingCreateActivity.ADD_TIMER);
        }
        startActivity(intent);
    }

    /**
     * 暂停或启用定时（isPause：1 启用，0 暂停）
     */
    private void activateTiming(final Timing timing) {
        // Only one activate request runs at a time; a tap on any row in the meantime is dropped,
        // not queued.
        if (activatingTimingId != null) {
            return;
        }
        activatingTimingId = timing.getTimingId();
        // Flips the current state: a paused timing (0) is sent 1 to enable it, an enabled one (1)
        // is sent 0.
        final int isPause = timing.getIsPause() == 0 ? 1 : 0;
        ActivateTimer activateTimer = new ActivateTimer(getApplicationContext()) {
            @Override
            public void onActivateTimerResult(String uid, long serial, int result) {
                // Cleared before reloading so the next tap works; the list is reloaded on failure
                // too, so the switch shows the stored state again.
                activatingTimingId = null;
                if (result != ErrorCode.SUCCESS) {
                    ToastUtil.toastError(result);
                }
                refreshTimings();
            }
        };
        activateTimer.startActivateTimer(timing.getUid(), UserCache.getCurrentUserName(this),
                getTimingType(), timing.getTimingId(), isPause);
    }

    private class TimingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return timings.size();
        }

        @Override
        public Timing getItem(int position) {
            return timings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not follow a timing across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; every field is rewritten below, so no value from the previous row
            // remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(DeviceTimingListActivity.this).inflate(R.layout.item_device_timing, parent, false);
            }
            final Timing timing = getItem(position);
            TextView timeView = (TextView) convertView.findViewById(R.id.timingTime);
            TextView weekView = (TextView) convertView.findViewById(R.id.timingWeek);
            TextView actionView = (TextView) convertView.findViewById(R.id.timingAction);
            TextView switchView = (TextView) convertView.findViewById(R.id.timingSwitch);
            timeView.setText(TimeUtil.getTime24(DeviceTimingListActivity.this, timing.getHour(), timing.getMinute()));
            weekView.setText(WeekUtil.getWeeks(DeviceTimingListActivity.this, timing.getWeek()));
            actionView.setText(DeviceTool.getActionName(DeviceTimingListActivity.this, timing));
            // isPause 1 shows the switch as on, matching the values activateTiming sends.
            boolean isOn = timing.getIsPause() == 1;
            switchView.setSelected(isOn);
            switchView.setText(isOn ? R.string.timing_on : R.string.timing_off);
            // A new listener captures this row's timing, so a recycled view toggles the timing it
            // now shows.
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activateTiming(timing);
                }
            });
            return convertView;
        }
    }
}
