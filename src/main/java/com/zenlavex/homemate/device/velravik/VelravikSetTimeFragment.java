/*
 * Shows and edits a Velravik camera's clock and time zone. When its views are created it asks
 * TimeSettingPresenter for the camera's data, and the onGetTime and onGetTimeZone callbacks store
 * and display the values. Tapping the time opens a date picker seeded with the stored timestamp;
 * the picked text is parsed, converted to seconds and sent with the current time zone. Tapping the
 * zone opens VelravikSettingActivity hosting the zone list with request code 24, and a RESULT_OK
 * return reloads both values.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.camera.velravik.setting.TimeSettingModelImpl;
import com.zenlavex.homemate.camera.velravik.setting.TimeSettingPresenter;
import com.zenlavex.homemate.camera.velravik.setting.TimeSettingPresenterImpl;
import com.zenlavex.homemate.camera.velravik.setting.TimeSettingResult;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.datetimepicker.CustomDatePicker;
import com.smarthome.mumbiplug.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 大拿摄像头，设置摄像头时间
 *
 */
public class VelravikSetTimeFragment extends VelravikBaseFragment implements TimeSettingResult {


    /**
     * Shows and edits the Velravik camera's clock and time zone; time zone changes go through a
     * separate list screen.
     */
    private RelativeLayout timeZoneLayout;
    private TextView timeZoneText;
    private TextView cameraTimeText;
    private TimeSettingPresenter presenter;
    /**
     * The pattern must match the picker's output string; parsing uses the phone's default time
     * zone and gives minute precision with zero seconds.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Holds only the first line of the zone text; null until a non-empty zone arrives, and sent
     * with every time change.
     */
    private String timeZone;
    private CustomDatePicker datePicker;
    /**
     * Set by onGetTime and by the picker; the picker path stores seconds, and the value seeds both
     * the picker and the zone screen.
     */
    private long timestamp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_set_time, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        timeZoneLayout = (RelativeLayout) view.findViewById(R.id.rl_timezone);
        timeZoneText = (TextView) view.findViewById(R.id.tv_time_zone);
        cameraTimeText = (TextView) view.findViewById(R.id.tv_camera_now_time);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        presenter = new TimeSettingPresenterImpl(new TimeSettingModelImpl(), this);
        presenter.loadData(velravikDevice.getDeviceId());

        timeZoneLayout.setOnClickListener(this);
        cameraTimeText.setOnClickListener(this);
    }

    private void showCameraTime(long timestamp) {
        this.timestamp = timestamp;
        String time = DateUtil.formatTimestamp(timestamp);
        cameraTimeText.setText(time);
    }

    private void showTimeZone(String timeZone) {
        // Empty or null zone text is ignored, so the previous zone stays shown.
        if (!StringUtil2.isEmpty(timeZone)) {
            // Text after the first newline is dropped, so "zone\ndesc" becomes "zone".
            int index = timeZone.indexOf("\n");
            if (index != -1) {
                timeZone = timeZone.substring(0, index);
            }
            this.timeZone = timeZone;
            timeZoneText.setText(timeZone);
        }
    }

    @Override
    public void onGetTime(long timestamp) {
        showCameraTime(timestamp);
    }

    @Override
    public void onGetTimeZone(String timeZone) {
        showTimeZone(timeZone);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showError(String errMsg) {
        AppLogger.getInstance().error(errMsg);
        ToastUtil.showToast(R.string.set_fail);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_timezone:
                Intent intent = new Intent(getActivity(), VelravikSettingActivity.class);
                intent.putExtra("fragment_name", VelravikTimeZoneListFragment.class.getSimpleName());
                intent.putExtra("device", homeMateDevice);
                intent.putExtra("velravik_alarminfo_key", timeZone);
                intent.putExtra("velravik_time_key", timestamp);
                // 24 is matched again in onActivityResult to reload the data.
                startActivityForResult(intent, 24);
                break;
            case R.id.tv_camera_now_time:
                // The picker is built once and reused; its handler writes back into this
                // fragment's fields.
                if (datePicker == null) {
                    datePicker = new CustomDatePicker(getActivity(), new CustomDatePicker
                            .ResultHandler() {
                        @Override
                        public void handle(String time) {
                            AppLogger.getInstance().info("修改摄像头时间，time = " + time);
                            // The label changes before parsing, so it shows the picked time even
                            // if parsing fails and nothing is sent.
                            cameraTimeText.setText(time);
                            try {
                                // parse gives milliseconds, and integer division turns them into
                                // whole seconds, e.g. 1234567 ms becomes 1234.
                                long selectTime = dateFormat.parse(time).getTime() / 1000;
                                timestamp = selectTime;
                                AppLogger.getInstance().info("选择时间的时间戳 = " + selectTime);
                                setCameraTime(selectTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    datePicker.showSpecificTime(true);
                    datePicker.setIsLoop(false);
                }
                // The picker opens at the stored timestamp, formatted the same way as the label.
                String now = DateUtil.formatTimestamp(timestamp);
                datePicker.show(now);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 24) {
                // Reloads both time and zone, since changing the zone can change the camera's
                // displayed time.
                presenter.loadData(velravikDevice.getDeviceId());
            }
        }
    }

    private void setCameraTime(long timestamp) {
        // Sends the zone held in the field, which is still null if no zone has been loaded.
        presenter.setTime(velravikDevice.getDeviceId(), timestamp, timeZone);
    }

    @Override
    public void onSetTimeSucc() {

    }

}
