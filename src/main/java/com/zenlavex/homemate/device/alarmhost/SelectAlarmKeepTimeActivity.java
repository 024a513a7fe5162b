/*
 * Lets the user choose how long a device's alarm keeps sounding, for the device passed in the
 * "device" intent extra. The stored duration in seconds is read from DeviceSettingDao and shown as
 * a highlighted row in a list of fixed presets plus a custom entry. Tapping a row reads the
 * seconds from that row's view, updates the highlight and sends a device-setting request. On
 * success the value is returned to the caller as "delayTime", the same path that back and the left
 * bar button take; on failure an error toast is shown.
 */
package com.zenlavex.homemate.device.alarmhost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.DeviceSettingRequest;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择报警持续时间
 */
public class SelectAlarmKeepTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Device mDevice;
    private DeviceSettingRequest mDeviceSettingRequest;
    /**
     * Current duration in seconds; it is the value sent to the device and the value returned as
     * "delayTime".
     */
    private int keepTime;
    /**
     * Set only by setTime, from keepTime.
     */
    private int hour;
    private int minute;
    private int second;

    private NavigationBar mNavBar;

    private SelectAlarmTimeAdapter mSelectAlarmTimeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_alarm_keep_time);
        mDevice = (Device) getIntent().getSerializableExtra("device");
        if (mDevice != null) {
            // Without a device extra keepTime stays 0, which getSelection maps to the first row.
            keepTime = DeviceSettingDao.getInstance().getAlarmKeepTime(mDevice.getDeviceId());
        }
        MyLogger.kLog().d("keepTimeSec:" + keepTime);
        init();
    }

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives hour 1, minute (3725 - 3600)
     * / 60 = 2 and second 125 % 60 = 5.
     */
    private void setTime(int time) {
        hour = time / 3600;
        minute = (time - hour * 3600) / 60;
        second = (time - hour * 3600) % 60;
    }

    private void findViews() {
        ListView lv_keepTime = (ListView) findViewById(R.id.lv_keepTime);
        List<Integer> keepTimes = getDelayTimes();
        // The adapter receives keepTime so the stored duration is highlighted from the start.
        mSelectAlarmTimeAdapter = new SelectAlarmTimeAdapter(mAppContext, keepTimes, keepTime);
        lv_keepTime.setAdapter(mSelectAlarmTimeAdapter);
        mSelectAlarmTimeAdapter.notifyDataSetChanged();
        lv_keepTime.setOnItemClickListener(this);

        // Posting runs the scroll after the current UI message, once the adapter has been set.
        lv_keepTime.post(new Runnable() {
            @Override
            public void run() {
                lv_keepTime.setSelection(getSelection(keepTime));
            }
        });
        mNavBar = (NavigationBar) findViewById(R.id.mNavBar);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 获取延时项位置
     *
     * @param keepTime 报警持续时间
     */
    private int getSelection(int keepTime) {
        // Row indexes must follow the order built in getDelayTimes, e.g. 30 gives row 2; any other
        // value, including 0 for custom time, falls back to row 0.
        int selection;
        switch (keepTime) {
            case 5:
                selection = 0;
                break;
            case 15:
                selection = 1;
                break;
            case 30:
                selection = 2;
                break;
            case 60:
                selection = 3;
                break;
            default:
                selection = 0;
                break;
        }
        return selection;
    }

    /**
     * 获取延时时间列表
     */
    private List<Integer> getDelayTimes() {
        List<Integer> keepTimes = new ArrayList<Integer>();
        keepTimes.add(5);
        keepTimes.add(15);
        keepTimes.add(30);
        keepTimes.add(60);
        // The 0 entry is the custom-time row, so a real duration of 0 is never a preset.
        keepTimes.add(0);// 自定义时间
        return keepTimes;
    }

    private void init() {
        findViews();
        setTime(keepTime);
    }

    @Override
    public void onBarLeftClick(View view) {
        // Returns the last chosen value even if its request has not yet been answered.
        returnResult(keepTime);
    }

    @Override
    public void onBackPressed() {
        returnResult(keepTime);
    }


    private void returnResult(int keepTime) {
        Intent intent = new Intent();
        // The extra holds seconds, not a list position.
        intent.putExtra("delayTime", keepTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Concatenation turns the content description into a String before parsing; a parse
        // failure leaves keepTime unchanged and sends nothing.
        String con = "" + view.getContentDescription();
        try {
            keepTime = ConverterUtils.toInt(con);
            setTime(keepTime);
            mSelectAlarmTimeAdapter.selectDelayTime(keepTime);
            // keepTime must be assigned first, because the request reads the field.
            setAlarmKeepTime();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    private void setAlarmKeepTime() {
        mDeviceSettingRequest = new DeviceSettingRequest(mContext);
        mDeviceSettingRequest.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // The progress bar is cleared for both success and failure.
                mNavBar.cancelLoadProgressBar();
                if (event.isSuccess()) {
                    // Success reuses the left-bar path, which sets the result and finishes; the
                    // null view is not read there.
                    onBarLeftClick(null);
                } else {
                    ToastUtil.toastError(event.getResult());
                    // For DATA_NOT_EXIST the screen closes without setResult, so the caller gets
                    // no "delayTime" extra.
                    if (event.getResult() == ErrorCode.DATA_NOT_EXIST) {
                        finish();
                    }
                }
            }
        });
        mNavBar.showLoadProgressBar();
        // The duration is sent as a decimal string, e.g. 15 becomes "15".
        mDeviceSettingRequest.setDeviceSettingKeepTime(mDevice.getUid(), userName, mDevice.getDeviceId(), keepTime + "");
    }

}
