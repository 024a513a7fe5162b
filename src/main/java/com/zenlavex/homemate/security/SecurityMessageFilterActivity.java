/*
 * Lets the user pick days on a calendar and security sensors from a list, then opens the message
 * screen with that selection as extras. The calendar and a device label are added as list headers
 * above the sensor rows. The sensor list is loaded for the current family on a pool thread,
 * sorted, and handed to the adapter through a main-thread Handler message. The selection is
 * written into this activity's intent on pause and read back into the calendar and adapter on
 * resume, so it survives leaving and returning; the left bar button clears both.
 */
package com.zenlavex.homemate.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.security.adapters.SecurityDeviceAdapter;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.view.custom.calendar.CustomCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:  消息过滤界面
 */

public class SecurityMessageFilterActivity extends BaseActivity {

    private TextView tvDevice;
    private ListView mSecurityDeviceLv;
    /**
     * Calendar inflated without a parent and used as the first list header; it owns the selected
     * days.
     */
    private CustomCalendar headerView;
    private SecurityDeviceAdapter mSecurityAdapter;
    /**
     * 布防区域设备列表
     */
    private List<Device> securitySensor;
    /**
     * Last selected device ids and day strings; either may be null when nothing has been passed in
     * or chosen.
     */
    private ArrayList<String> selectedDevice;
    private ArrayList<String> selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_record_filter);
        mSecurityDeviceLv = (ListView) findViewById(R.id.listview);
        headerView = (CustomCalendar) getLayoutInflater().inflate(R.layout.view_calendar, null);

        tvDevice = new TextView(this);
        tvDevice.setText(R.string.device);
        tvDevice.setGravity(Gravity.CENTER_VERTICAL);
        tvDevice.setPadding(PhoneUtil.dip2px(this, 20), 0, 0, 0);
        tvDevice.setHeight(PhoneUtil.dip2px(this, 40));
        tvDevice.setBackgroundColor(getResources().getColor(R.color.common_background));
        // Headers are added before setAdapter, which older ListView versions require; the calendar
        // comes first, then the label.
        mSecurityDeviceLv.addHeaderView(headerView);
        mSecurityDeviceLv.addHeaderView(tvDevice);

        mSecurityAdapter = new SecurityDeviceAdapter(this);
        mSecurityDeviceLv.setAdapter(mSecurityAdapter);

        // The query runs off the main thread; securitySensor is assigned there and only read on
        // the main thread once message 1 arrives.
        ZenlavexThreadPool.getInstance().submitDownloadTask(new Runnable() {
            @Override
            public void run() {
                securitySensor = DeviceTool.getSecuritySensor(familyId);
                SecurityUtils.sortDeviceList(securitySensor);
                handler.sendEmptyMessage(1);
            }
        });
    }



    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The device label is hidden when the family has no security sensors, whether
                    // the list is empty or null.
                    if (CollectionUtils.isEmpty(securitySensor)) {
                        tvDevice.setVisibility(View.GONE);
                    } else {
                        tvDevice.setVisibility(View.VISIBLE);
                    }
                    if (mSecurityAdapter != null) {
                        mSecurityAdapter.refreshData(securitySensor);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (mSecurityAdapter != null) {
            // Capturing the selection here and storing it in the intent lets onResume restore it
            // after another screen has covered this one.
            selectedDevice = mSecurityAdapter.getSelectDeviceIdList();
        }
        if (headerView != null) {
            selectedDate = headerView.getmSelectedDayList();
        }

        getIntent().putStringArrayListExtra(SecurityMessageActivity.SELECTED_DEVICE, selectedDevice);
        getIntent().putStringArrayListExtra(SecurityMessageActivity.SELECTED_DATE, selectedDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        selectedDevice = getIntent().getStringArrayListExtra(SecurityMessageActivity.SELECTED_DEVICE);
        selectedDate = getIntent().getStringArrayListExtra(SecurityMessageActivity.SELECTED_DATE);
        // On the first resume these extras come from the fragment that opened this screen, so the
        // previous filter appears already selected.
        headerView.setmSelectedDayList(selectedDate);
        mSecurityAdapter.setSelectDeviceIdList(selectedDevice);
    }

    @Override
    public void onBarLeftClick(View view) {
        int id = view.getId();
        switch (id) {
            // Only the left text button acts here: it clears the chosen days and devices without
            // leaving the screen.
            case R.id.left_tv:
                headerView.reset();
                if (mSecurityAdapter != null) {
                    mSecurityAdapter.reset();
                }
                break;
        }
    }

    @Override
    public void onBarRightClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.right_tv:      // 进入消息界面
                selectedDevice = mSecurityAdapter.getSelectDeviceIdList();
                selectedDate = headerView.getmSelectedDayList();
                Intent intent = new Intent(this, SecurityMessageActivity.class);
                // IS_FILTER is true when at least one device or day is chosen; for example, no
                // devices and two days gives true, while nothing chosen gives false and the
                // message screen shows the unfiltered list.
                intent.putExtra(SecurityMessageActivity.IS_FILTER, !(CollectionUtils.isEmpty(selectedDevice) && CollectionUtils.isEmpty(selectedDate)));
                intent.putStringArrayListExtra(SecurityMessageActivity.SELECTED_DEVICE, selectedDevice);
                intent.putStringArrayListExtra(SecurityMessageActivity.SELECTED_DATE, selectedDate);
                startActivity(intent);
                break;
        }
    }
}
