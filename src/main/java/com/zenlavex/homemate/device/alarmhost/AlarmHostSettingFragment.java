/*
 * Shows an alarm host's settings: the alarm media number, the alarm duration and the name of the
 * gateway it belongs to. The device comes from the "device" argument, and the values come from
 * DeviceSettingDao keyed by its deviceId. Tapping the media or duration row opens a selection
 * screen with the same device extra. onResume reloads the device and rebuilds the texts, so
 * choices made there show on return. While resumed, the fragment listens for property reports and
 * refreshes on those for this device.
 */
package com.zenlavex.homemate.device.alarmhost;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;

/**
 * 报警主机设置界面
 */
public class AlarmHostSettingFragment extends BaseFragment implements OnPropertyReportListener {

    private CustomItemView civ_alarm_media_type,
            civ_alarm_keep_time, civ_belonging_to;
    /**
     * Values as read in initData; used only to build the row texts.
     */
    private int originAlarmMediaType;
    private int orignAlarmKeepTime;
    private Device device;
    private DeviceStatus deviceStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getArguments().getSerializable("device");
        if (device == null) return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_host_setting, container, false);
        civ_alarm_media_type = (CustomItemView) view.findViewById(R.id.civ_alarm_media_type);
        civ_alarm_media_type.setOnClickListener(this);
        civ_alarm_keep_time = (CustomItemView) view.findViewById(R.id.civ_alarm_keep_time);
        civ_alarm_keep_time.setOnClickListener(this);
        civ_belonging_to = (CustomItemView) view.findViewById(R.id.civ_belonging_to);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // Both values are read fresh on each call, so every refresh path shows the current stored
        // settings.
        originAlarmMediaType = DeviceSettingDao.getInstance().getAlarmMediaType(device.getDeviceId());
        orignAlarmKeepTime = DeviceSettingDao.getInstance().getAlarmKeepTime(device.getDeviceId());
        civ_alarm_keep_time.setRightText(getAlarmKeepTimeText());
        civ_alarm_media_type.setRightText(getAlarmMediaTypeText());
        // getHubDeviceInfo may return null if the gateway isn't stored, so the name is only set
        // when it is found.
        Device gatewayDevice = DeviceTool.getHubDeviceInfo(device.getUid());
        if (gatewayDevice != null) {
            civ_belonging_to.setRightText(gatewayDevice.getDeviceName());
        }
    }

    private String getAlarmKeepTimeText() {
        String alarmKeepTime;
        // Zero means continuous alarm; any other value is shown in seconds, e.g. 30 gives "30"
        // followed by the seconds string.
        if (orignAlarmKeepTime == 0) {
            alarmKeepTime = getResources().getString(R.string.alarm_host_continuous_alarm);
        } else {
            alarmKeepTime = orignAlarmKeepTime + getResources().getString(R.string.time_second);
        }
        return alarmKeepTime;
    }

    private String getAlarmMediaTypeText() {
        // The media type is shown as its number appended to the label, e.g. 2 gives the label text
        // followed by 2.
        return getResources().getString(R.string.alarm_host_alarm_media) + originAlarmMediaType;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device != null) {
            // Reloads from DeviceDao so edits saved by the selection screens are picked up; if no
            // row is found, the old object is kept and the texts are not rebuilt.
            Device newDevice = DeviceDao.getInstance().getDevice(device.getDeviceId());
            if (newDevice != null) {
                device = newDevice;
                initData();
            }
        }
        // Paired with the removal in onPause, so reports update the rows only while the fragment
        // is resumed.
        PropertyReport.getInstance(ViHomeProApp.getContext()).registerPropertyReport(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PropertyReport.getInstance(ViHomeProApp.getContext()).unregisterPropertyReport(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.civ_alarm_keep_time:
                toSelectAlarmKeepTimeAndVolumeActivity();
                break;
            case R.id.civ_alarm_media_type:
                toSelectAlarmMediaTypeActivity();
                break;
        }
    }

    private void toSelectAlarmKeepTimeAndVolumeActivity() {
        Intent intent = new Intent(mAppContext, SelectAlarmKeepTimeActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    private void toSelectAlarmMediaTypeActivity() {
        Intent intent = new Intent(mAppContext, SelectAlarmMediaTypeActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    @Override
    public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statusType, int value1, int value2, int value3, int value4, int openStatus, PayloadData payloadData) {
        // Reports for other devices or with an empty id are ignored; the reported values are
        // unused because initData rereads storage.
        if (device != null && !StringUtil.isEmpty(deviceId) && deviceId.equals(device.getDeviceId())) {
            initData();
        }
    }
}
