/*
 * Shows the devices of the current family that have firmware upgrades. onCreate takes any version
 * list passed in the intent, then loads the family's devices on a background executor and posts
 * them to the main-thread handler. If there are no devices, the handler shows an empty state. If
 * versions came with the intent, it builds the adapter at once. Otherwise it registers on the
 * shared UpdateChecker and starts a query, and onVersionsLoaded unregisters and fills the list.
 * onDestroy cancels adapter work, drops the checker callback and clears pending messages, so no
 * view is touched after the activity is gone.
 */
package com.zenlavex.homemate.device.hub;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.model.device.queryDeviceVersion.DeviceNewVersionInfo;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ToastUtil;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 设备升级列表
 */
public class DeviceUpdateActivity extends BaseActivity implements UpdateChecker.UpdateCallback {

    /**
     * The only message code this handler reacts to; the background device load sends it.
     */
    private static final int MSG_LOAD_DEVICES = 1;
    /**
     * Intent extra key for a Serializable list of DeviceNewVersionInfo; when it is present the
     * version query is skipped.
     */
    public static final String VERSION_KEY = "versionKey";
    private ListView deviceListView;
    private TextView emptyTextView;
    private RelativeLayout checkLayout;
    private DeviceUpdateAdapter adapter;
    private UpdateChecker updateChecker;
    /**
     * Starts empty, so the handler's isNotEmpty check falls through to a fresh query unless the
     * intent or onVersionsLoaded replaces it.
     */
    private List<DeviceNewVersionInfo> versionInfos = new ArrayList<>();

    /**
     * Built in a field initializer on the UI thread, so it runs on the main looper and may touch
     * views; overriding dispatchMessage means every message lands here directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_LOAD_DEVICES) {
                List<Device> deviceList = (List<Device>) msg.obj;
                // No devices in the family: hide the list and the check layout and show the
                // no-device picture and text.
                if (CollectionUtils.isEmpty((Collection<?>) deviceList)) {
                    deviceListView.setVisibility(View.GONE);
                    checkLayout.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.pic_device);
                    // setCompoundDrawables draws nothing until bounds are set, so the drawable is
                    // sized to its minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    emptyTextView.setCompoundDrawables(null, drawable, null, null);
                    emptyTextView.setText(R.string.device_empty);
                } else if (CollectionUtils.isNotEmpty(versionInfos)) {
                    deviceListView.setVisibility(View.VISIBLE);
                    adapter = new DeviceUpdateAdapter(DeviceUpdateActivity.this, deviceListView, versionInfos);
                    deviceListView.setAdapter(adapter);
                } else {
                    // The callback is added before the query so the result reaches
                    // onVersionsLoaded; it is removed there and again in onDestroy.
                    updateChecker.addCallback(DeviceUpdateActivity.this);
                    updateChecker.queryVersions();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_update);
        deviceListView = (ListView) findViewById(R.id.listView);
        emptyTextView = (TextView) findViewById(R.id.tvIcon);
        checkLayout = (RelativeLayout) findViewById(R.id.rlCheck);
        updateChecker = UpdateChecker.getInstance();
        // The cast is unchecked; a caller using VERSION_KEY must put a List of
        // DeviceNewVersionInfo.
        Serializable data = getIntent().getSerializableExtra(VERSION_KEY);
        if (data != null) {
            versionInfos = (List<DeviceNewVersionInfo>) data;
        }
        // The room and device lookups run off the UI thread, and only the resulting list goes back
        // through the handler.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<String> types = RoomDao.getInstance().getRoomIds(familyId);
                List<Device> deviceList = RoomFloorUtil.getDevices(familyId, types, null, null,
                        null, false, false, false, false);
                // Drops an earlier load that has not been delivered yet, so only the latest device
                // list is handled.
                handler.removeMessages(MSG_LOAD_DEVICES);
                Message msg = new Message();
                msg.what = MSG_LOAD_DEVICES;
                msg.obj = deviceList;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 根据没有新版本的设备更新列表
     */
    private void updateListView() {
        // An empty result means no device needs an upgrade, so the all-up-to-date picture and text
        // replace the list.
        if (CollectionUtils.isEmpty((Collection<?>) versionInfos)) {
            deviceListView.setVisibility(View.GONE);
            checkLayout.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.pic_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyTextView.setCompoundDrawables(null, drawable, null, null);
            emptyTextView.setText(R.string.all_device_new_version);
        } else {
            deviceListView.setVisibility(View.VISIBLE);
            adapter = new DeviceUpdateAdapter(this, deviceListView, versionInfos);
            deviceListView.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 2 are passed to the adapter; if no adapter has been built
        // yet, the result is dropped.
        if (requestCode == 2) {
            AppLogger.upgradeLogger().debug("从蓝牙门锁连接页面返回");
            if (adapter != null) {
                adapter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.cancelTasks();
            adapter.release();
        }
        if (updateChecker != null) {
            updateChecker.removeCallback(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Status changes from the checker are ignored here.
     */
    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onErrorCode(int error) {
        ToastUtil.toastError(error);
    }

    @Override
    public void onVersionsLoaded(List<DeviceNewVersionInfo> versions) {
        // Unregisters first, so a later load on the shared checker does not rebuild this list
        // again.
        if (updateChecker != null) {
            updateChecker.removeCallback(this);
        }
        versionInfos = versions;
        updateListView();
    }
}
