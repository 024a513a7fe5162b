/*
 * Shows an air monitor's latest reading: a PM2.5 value with level text and image, temperature and
 * humidity with their level descriptions, and the update time, over a header whose vertical
 * gradient and status bar take the level's colours. onCreate binds the views and reads the Device
 * extra, and onResume reloads state on every return to the screen. onResume shows the offline look
 * if the stored status says offline; otherwise it loads the stored SensorData by uid. Live
 * SensorDataReportEvent reports for the same uid go through the same showSensorData path. The
 * navigation bar's right button opens device settings, and the history row opens the record list.
 */
package com.zenlavex.homemate.device.control.coAndFormalin;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.device.sensor.SensorLevel;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.util.SensorLevelUtil;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.TimeFormatUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class AirmonitorStatusActivity extends BaseActivity {

    private FrameLayout topLayout;
    private ImageView levelImage;
    private TextView valueText;
    private TextView levelText;
    private TextView updateTimeText;
    private TextView temText;
    private TextView humText;
    private TextView temLevelText;
    private TextView humLevelText;
    private NavigationBar navigationBar;

    /**
     * Read from the "device" intent extra; while null, onResume changes nothing and incoming
     * reports are ignored.
     */
    private Device device;
    /**
     * Recreated on each onResume that is not offline and used only for the uid lookup that
     * follows.
     */
    private SensorDataDao sensorPresenter;
    /**
     * Loaded once from the Oswald-Regular.ttf asset and shared by the three numeric text views.
     */
    private Typeface typeface;

    private RelativeLayout historyLayout;

    /**
     * Request code for the settings screen; onResume reloads state when the user comes back,
     * whatever the result.
     */
    private static final int REQUEST_CODE_SETTING = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airmonitor_sensor);
        topLayout = (FrameLayout) findViewById(R.id.flTop);
        updateTimeText = (TextView) findViewById(R.id.tvUpdateTime);
        levelImage = (ImageView) findViewById(R.id.ivLevel);
        valueText = (TextView) findViewById(R.id.tvValue);
        levelText = (TextView) findViewById(R.id.tvLevel);
        temText = (TextView) findViewById(R.id.tvTem);
        temLevelText = (TextView) findViewById(R.id.tvTemLevel);
        humText = (TextView) findViewById(R.id.tvHum);
        humLevelText = (TextView) findViewById(R.id.tvHumLevel);
        historyLayout = (RelativeLayout) findViewById(R.id.historyLayout);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        device = (Device) getIntent().getSerializableExtra("device");
        // Taps on the history row arrive in onClick below, which opens the record list.
        historyLayout.setOnClickListener(this);
        typeface = Typeface.createFromAsset(getAssets(), "Oswald-Regular.ttf");
        valueText.setTypeface(typeface);
        temText.setTypeface(typeface);
        humText.setTypeface(typeface);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
            // Only an explicit offline status shows the offline look; a missing status record is
            // treated as online and falls through to the stored sensor data.
            if (deviceStatus != null && !deviceStatus.isOnline()) {
                showOfflineState();
            } else {
                sensorPresenter = new SensorDataDao();
                // May be null when no reading is stored; showSensorData then paints the grey
                // header with the offline icon.
                SensorData sensorData = sensorPresenter.selSensorDataByUid(device.getUid());
                showSensorData(sensorData);
            }
        }
    }

    @Override
    public void onBarRightClick(View v) {
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.historyLayout) {
            Intent intent = new Intent(this, SensorStatusRecordActivity.class);
            intent.putExtra("device", device);
            startActivity(intent);
        }
    }

    /**
     * Reports for other devices are dropped by comparing uids, so one screen reacts only to its
     * own sensor.
     */
    public void onEventMainThread(SensorDataReportEvent event) {
        if (event != null && event.getSensorData() != null && device != null) {
            SensorData data = event.getSensorData();
            if (data.getUid().equals(device.getUid())) {
                showSensorData(data);
            }
        }
    }

    /**
     * Greys the header with the same two colours showSensorData uses as its fallback, swaps in the
     * offline icon and text, and shows "--" for temperature and humidity; valueText keeps whatever
     * it last showed.
     */
    private void showOfflineState() {
        int[] colorArray = new int[2];
        colorArray[0] = getResources().getColor(R.color.color_A1A1A1);
        colorArray[1] = getResources().getColor(R.color.color_686868);
        try {
            // The status bar takes the gradient's top colour so it continues the header
            // seamlessly.
            StatusBarUtil.setStatusBarColor(this, colorArray[0], false);
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorArray);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            topLayout.setBackgroundDrawable(drawable);
        } catch (IndexOutOfBoundsException exception) {

        }
        levelImage.setImageResource(R.drawable.icon_level_offline);
        levelText.setTextColor(getResources().getColor(R.color.color_68ffffff));
        levelText.setText(R.string.scene_linkage_device_offline);
        temLevelText.setText("");
        temText.setText("--");
        humLevelText.setText("");
        humText.setText("--");
        updateTimeText.setText("");
    }

    /**
     * Starts from the grey colours and offline icon as defaults, which only a resolved PM2.5 level
     * replaces; with null data only the header is repainted and the texts keep their previous
     * values.
     */
    private void showSensorData(SensorData sensorData) {
        int[] colorArray = new int[2];
        colorArray[0] = getResources().getColor(R.color.color_A1A1A1);
        colorArray[1] = getResources().getColor(R.color.color_686868);
        levelImage.setImageResource(R.drawable.icon_level_offline);
        if (sensorData != null) {
            updateTimeText.setText(getResources().getString(R.string.update_time, TimeFormatUtil.formatTime(sensorData.getTimestamp())));
            // Each reading is mapped through SensorLevelUtil, and the screen shows the level's
            // getValue rather than the raw field; temperature is divided by 10 first, so a raw 253
            // is looked up as 25.3.
            SensorLevel sensorLevel = SensorLevelUtil.getSensorLevel(10, sensorData.getPm25());
            SensorLevel temlevel = SensorLevelUtil.getSensorLevel(3, sensorData.getTemperature() / 10f);
            SensorLevel humlevel = SensorLevelUtil.getSensorLevel(4, sensorData.getHumidity());
            if (sensorLevel != null) {
                String extraDesc = sensorLevel.getExtraDesc();
                valueText.setText(sensorLevel.getValue() + "");
                levelText.setTextColor(getResources().getColor(R.color.white));
                // The extra description is appended after a comma only when non-empty, giving
                // "desc" or "desc,extra".
                levelText.setText(sensorLevel.getLevelDesc() + (StringUtil2.isEmpty(extraDesc) ? "" : ("," + extraDesc)));
                levelImage.setImageResource(sensorLevel.getLevelImgId());
                // clone gives this method its own copy, so the level's array is not handed to the
                // GradientDrawable.
                colorArray = sensorLevel.getColorArray().clone();
            }
            if (temlevel != null) {
                int tem = temlevel.getValue();
                String desc = temlevel.getLevelDesc();
                temText.setText(tem + "\u2103");
                temLevelText.setText(desc);
            }
            if (humlevel != null) {
                int hum = humlevel.getValue();
                String desc = humlevel.getLevelDesc();
                humText.setText(hum + "%");
                humLevelText.setText(desc);
            }
        }
        // If a level's colour array is empty, reading index 0 throws; the exception is swallowed
        // and the header keeps its previous background.
        try {
            StatusBarUtil.setStatusBarColor(this, colorArray[0], false);
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorArray);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            topLayout.setBackgroundDrawable(drawable);
        } catch (IndexOutOfBoundsException exception) {

        }
    }
}
