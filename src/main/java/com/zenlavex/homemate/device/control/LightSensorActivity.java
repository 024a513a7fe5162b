/*
 * Shows a light sensor's current reading on a three-level bar and embeds a Chart24DataFragment for
 * data type 5. onCreate loads the stored device status, and each onResume sets the title, fills
 * the bar and puts a new chart fragment in place. Live readings arrive through onPropertyReport
 * and move the bar. The fragment reports its query start and end through onShowFreshing, which
 * this activity passes to a handler that drives the navigation bar's loading indicator.
 */
package com.zenlavex.homemate.device.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.ThreeLevelView;

public class LightSensorActivity extends BaseControlActivity implements View.OnClickListener, Chart24DataFragment.OnRefreshListener {
    private static final String TAG = "TemperatureAndHumidityActivity";
    private NavigationBar navigationBar;
    private ThreeLevelView levelBar;
    private DeviceStatus deviceStatus;
    private DeviceStatusDao deviceStatusDao;
    /**
     * Message codes for the handler below: show and dismiss the loading indicator.
     */
    private int SHOW_LOADING_WHAT = 1;
    private int DISMISS_LOADING_WHAT = 2;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_LOADING_WHAT) {
                if (navigationBar != null)
                    navigationBar.showLoadProgressBar();
            } else if (msg.what == DISMISS_LOADING_WHAT) {
                // Dismiss also removes a pending show, so a query that ends within the one-second
                // delay never shows the indicator.
                removeMessages(SHOW_LOADING_WHAT);
                if (navigationBar != null)
                    navigationBar.cancelLoadProgressBar();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_sensor);
        deviceStatusDao = DeviceStatusDao.getInstance();
        // deviceId and device come from the base activity; the status may be null, in which case
        // the bar is left unset.
        deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(deviceId);
        findViews();
    }


    private void findViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        levelBar = (ThreeLevelView) findViewById(R.id.levelBar);
    }

    private void initViewData() {
        if (deviceStatus != null) {
            int value = deviceStatus.getValue1();
            // Readings above 1000 are capped, e.g. 1500 is shown as 1000.
            value = value > 1000 ? 1000 : value;
            levelBar.setProgress(value);
        }
        // A new fragment is created on each onResume, and replace swaps out the previous one in
        // chart_container.
        Chart24DataFragment chart24DataFragment = new Chart24DataFragment();
        if (chart24DataFragment != null) {
            chart24DataFragment.setOnRefreshListener(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            // Data type 5 is also the fragment's default when the argument is missing.
            bundle.putInt("dataType", 5);
            chart24DataFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.chart_container, chart24DataFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            deviceName = device.getDeviceName();
            navigationBar.setCenterTitleText(deviceName);
        }
        initViewData();
    }


    @Override
    public void onBarRightClick(View view) {
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    @Override
    public void onPropertyReport(String deviceId, int statsType, int value1, int value2, int value3,
                                 int value4, int alarmType, PayloadData payloadData) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // Reports for other devices are ignored.
        if (device != null && device.getDeviceId().equals(deviceId)) {
            deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(deviceId);
            value1 = value1 > 1000 ? 1000 : value1;
            levelBar.setProgress(value1);
            deviceStatusDao.updDeviceStatus
                    (deviceStatus);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued show and dismiss messages so none reaches the navigation bar after
        // destroy.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onShowFreshing(boolean isShow) {
        if (isShow) {
            // Showing waits 1000 ms; dismissing is sent at once and cancels that wait.
            handler.sendEmptyMessageDelayed(SHOW_LOADING_WHAT, 1000);
        } else {
            handler.sendEmptyMessage(DISMISS_LOADING_WHAT);
        }
    }
}
