/*
 * Lists the family's lamps whose stored status says they are on and sends off commands for them.
 * refreshLights rebuilds onLights from the database on every resume and after every control
 * result. LightAdapter renders that same list, so the rows match the last rebuild. Commands go
 * through one ControlDevice created in onCreate and stopped in onDestroy. The list never removes a
 * light itself but waits for the result callback to re-read the statuses.
 */
package com.zenlavex.homemate.device.energysavingremind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 节能提醒：白天还开着的灯（首页提示条点开），可以一个个关，也可以全部关掉。
 * A light is on when value1 of its status is 0.
 */
public class EnergySavingRemindActivity extends BaseActivity {

    /**
     * Shared by refreshLights, which rebuilds it, the adapter, which shows it, and the close-all
     * click, which walks it.
     */
    private final List<Device> onLights = new ArrayList<>();
    private LightAdapter adapter;
    private ControlDevice controlDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_saving_remind);
        adapter = new LightAdapter();
        ((ListView) findViewById(R.id.lightListView)).setAdapter(adapter);
        findViewById(R.id.closeAllButton).setOnClickListener(this);
        controlDevice = new ControlDevice(getApplicationContext()) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
                // Results arriving while the screen is closing are dropped, so no toast or view
                // update runs on a dead activity.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (result != ErrorCode.SUCCESS) {
                    ToastUtil.toastError(result);
                }
                // Refreshes on failure too, so the list shows whatever the database holds after
                // the attempt.
                refreshLights();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLights();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controlDevice.stopControl();
    }

    void refreshLights() {
        onLights.clear();
        // A null lamp list leaves the screen empty and shows the empty view.
        List<Device> lamps = DeviceDao.getInstance().selZigbeeLampsDevices(familyId);
        if (lamps != null) {
            for (Device lamp : lamps) {
                DeviceStatus status = DeviceStatusDao.getInstance().selDeviceStatus(lamp.getDeviceId());
                // Only lamps with a stored status whose value1 is 0 count; a lamp with no status
                // row is left out.
                if (status != null && status.getValue1() == 0) {
                    onLights.add(lamp);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Toggled after every rebuild, e.g. when the last light goes off.
        findViewById(R.id.emptyView).setVisibility(onLights.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeAllButton) {
            // One off command per listed light, each with that light's own uid.
            for (Device light : onLights) {
                controlDevice.off(light.getUid(), light.getDeviceId());
            }
        } else if (v.getTag() instanceof Device) {
            Device light = (Device) v.getTag();
            controlDevice.off(light.getUid(), light.getDeviceId());
        }
    }

    private class LightAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return onLights.size();
        }

        @Override
        public Device getItem(int position) {
            return onLights.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(EnergySavingRemindActivity.this).inflate(R.layout.item_energy_saving_light, parent, false);
            }
            Device light = getItem(position);
            ((TextView) convertView.findViewById(R.id.lightName)).setText(light.getDeviceName());
            View closeView = convertView.findViewById(R.id.lightClose);
            // Rows are recycled, so the tag is reset on every bind; onClick reads it to know which
            // light to turn off.
            closeView.setTag(light);
            closeView.setOnClickListener(EnergySavingRemindActivity.this);
            return convertView;
        }
    }
}
