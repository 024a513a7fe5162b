/*
 * Shows the devices of one room, taken from the title and room id in the launching intent, and
 * refreshes them when a device's status changes. A DeviceListLoader fetches the room's devices and
 * reports back through a callback: it starts and stops the progress bar and hands over the loaded
 * items, which are bound to a new DeviceListAdapter. The activity registers as a status listener
 * with DeviceStatusManager in onCreate and unregisters in onDestroy. When an event names a device
 * the loader holds, the loader reloads and the adapter is told to redraw.
 */
package com.zenlavex.homemate.device.home.fastclose;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.event.listener.DeviceStatusListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.List;

public class FastCloseDeviceActivity extends BaseActivity implements DeviceStatusListener {
    /**
     * Keys for the intent extras read in onCreate; the room id must be present and non-empty or
     * the activity finishes.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_ROOM_ID = "key_room_id";

    private String title;
    private NavigationBar navigationBar;
    private ListView deviceListView;
    private String roomId;
    private DeviceListAdapter adapter;

    private DeviceListLoader deviceListLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_close_device);
        title = getIntent().getStringExtra(KEY_TITLE);
        roomId = getIntent().getStringExtra(KEY_ROOM_ID);
        // An empty or missing room id leaves the loader nothing to query, so the activity is
        // closed.
        if (StringUtil2.isEmpty(roomId)) {
            finish();
        }
        // Registered before the views are built so status events reach this activity for its whole
        // lifetime, until onDestroy removes it.
        DeviceStatusManager.getInstance(this).addListener(this);
        initViews();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        deviceListView = (ListView) findViewById(R.id.activity_fast_close_device_listview);
        navigationBar.setCenterTitleText(title);
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deviceListLoader = new DeviceListLoader(this, familyId, roomId, new DeviceListLoader.DeviceListLoaderCallback() {
            @Override
            public void onLoadStart() {
                navigationBar.showLoadProgressBar();
            }

            @Override
            public void onLoadFinish() {
                navigationBar.cancelLoadProgressBar();
            }

            @Override
            public void onDevicesLoaded(List<DeviceItem2> devices) {
                // Each load result builds a fresh adapter that replaces the previous one; the
                // adapter also gets the loader.
                adapter = new DeviceListAdapter(FastCloseDeviceActivity.this, devices, deviceListLoader);
                deviceListView.setAdapter(adapter);
            }
        });
        deviceListLoader.load();
    }

    @Override
    public void onDeviceStatusChanged(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // Events that arrive while the activity is closing are dropped.
        if (isFinishing()){
            return;
        }
        if (device != null) {
            // Ids are compared without regard to case. The first match triggers one reload and
            // ends the scan, so one event causes at most one reload.
            for (Device dev : deviceListLoader.devices) {
                if (dev.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                    deviceListLoader.reload();
                    // The adapter stays null until the first onDevicesLoaded callback, so an early
                    // event only reloads.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the manager stops calling into this activity.
        DeviceStatusManager.getInstance(this).removeListener(this);
        super.onDestroy();
    }
}
