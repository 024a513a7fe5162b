/*
 * Shows the current reading of a temperature or humidity sensor and hosts a Chart24DataFragment
 * for its 24-hour chart. The reading comes from the stored device status on resume and from
 * onDeviceStatusChanged after that. The fragment reports its own refreshing through
 * onShowFreshing. That call drives the navigation bar's progress bar through loadingHandler, so a
 * short refresh shows no spinner.
 */
package com.zenlavex.homemate.device.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.sharedPreferences.CommonCache;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 温度（设备类型22）或湿度（23）探测器：当前值和24小时曲线。Temperature is value1, humidity value2,
 * shown rounded as on the home list; the chart data types are 6 (temperature) and 7 (humidity).
 */
public class TemperatureAndHumidityActivity extends BaseControlActivity implements Chart24DataFragment.OnRefreshListener {

    private static final int SHOW_LOADING_WHAT = 1;
    private static final int DISMISS_LOADING_WHAT = 2;
    private NavigationBar navigationBar;
    private TextView valueTextView;

    /**
     * Delays the spinner: SHOW is posted one second late and DISMISS cancels a pending SHOW. E.g.
     * a refresh from 0 ms to 400 ms removes the SHOW and nothing appears; one ending at 1500 ms
     * shows the spinner from 1000 ms to 1500 ms.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_LOADING_WHAT) {
                navigationBar.showLoadProgressBar();
            } else if (msg.what == DISMISS_LOADING_WHAT) {
                removeMessages(SHOW_LOADING_WHAT);
                // Runs even when the spinner never appeared.
                navigationBar.cancelLoadProgressBar();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_humidity);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        valueTextView = (TextView) findViewById(R.id.valueTextView);
        isShowPopu = false;
        // Without a device there is no chart, since the fragment gets the device as its argument.
        if (device != null) {
            Chart24DataFragment chart24DataFragment = new Chart24DataFragment();
            chart24DataFragment.setOnRefreshListener(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            bundle.putInt("dataType", isHumidity() ? 7 : 6);
            chart24DataFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.chart_container, chart24DataFragment).commit();
        }
    }

    private boolean isHumidity() {
        return deviceType == DeviceType.HUMIDITY_SENSOR;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(deviceName);
            showValue(DeviceStatusDao.getInstance().selDeviceStatus(deviceId));
        }
    }

    /**
     * Humidity uses value2 with a percent sign. Temperature uses value1, rounded first and, when
     * the cache is not set to Celsius, then converted to Fahrenheit; the cached unit is appended
     * either way. A null status clears the text.
     */
    void showValue(DeviceStatus deviceStatus) {
        if (deviceStatus == null) {
            valueTextView.setText("");
        } else if (isHumidity()) {
            valueTextView.setText(MathUtil.getRoundData(deviceStatus.getValue2()) + "%");
        } else if (CommonCache.isCelsius()) {
            valueTextView.setText(MathUtil.getRoundData(deviceStatus.getValue1()) + CommonCache.getTemperatureUnit());
        } else {
            valueTextView.setText(MathUtil.geFahrenheitData(MathUtil.getRoundData(deviceStatus.getValue1())) + CommonCache.getTemperatureUnit());
        }
    }

    @Override
    protected void onDeviceStatusChanged(DeviceStatus deviceStatus) {
        showValue(deviceStatus);
    }

    /**
     * Property reports are ignored; the reading changes only through onResume and
     * onDeviceStatusChanged.
     */
    @Override
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3,
                                 int value4, int alarmType, PayloadData payloadData) {
    }

    @Override
    public void onShowFreshing(boolean isShow) {
        if (isShow) {
            loadingHandler.sendEmptyMessageDelayed(SHOW_LOADING_WHAT, 1000);
        } else {
            loadingHandler.sendEmptyMessage(DISMISS_LOADING_WHAT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending SHOW or DISMISS so the handler does not touch the navigation bar after
        // the activity is gone.
        loadingHandler.removeCallbacksAndMessages(null);
    }
}
