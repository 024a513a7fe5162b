/*
 * Runs the device management hub: a vertical RecyclerView of the family's devices under a header
 * with four entry rows for all devices, diagnosis, firmware update and usage log. Each onResume
 * reloads the devices from DeviceQuery and puts a type -2 device first. The adapter is created,
 * and the header added, only on the first load; later loads pass it the refreshed list. A
 * GatewayProcessCallback is then started for the family and refreshes the rows when it reports
 * changed gateway device counts. The activity registers with the shared UpdateChecker in onCreate
 * and unregisters in onDestroy; the checker's callbacks hide the progress bar and update the
 * updating-count badge.
 */
package com.zenlavex.homemate.device.hub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.DeviceDiagnosisActivity;
import com.zenlavex.homemate.device.manage.edit.DeviceInfoActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.device.queryDeviceVersion.DeviceNewVersionInfo;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.model.gateway.GatewayProcessCallback;
import com.zenlavex.homemate.user.AppWebViewActivity;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceQuery;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.MtaUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceManagerActivity extends BaseActivity implements DeviceManagerAdapter
        .OnDeviceSelectListener, UpdateChecker.UpdateCallback {

    /**
     * Base of the log page address; openLogPage appends the query parameters.
     */
    private static final String LOG_URL_PREFIX = "https://app.devicelog.example/log?";

    private RecyclerView recyclerView;
    private DeviceManagerAdapter deviceAdapter;
    /**
     * Cleared and refilled in place on every load rather than replaced.
     */
    private List<Device> devices = new ArrayList<Device>();

    private RelativeLayout allDeviceLayout;
    private RelativeLayout diagnosisLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout logLayout;

    private TextView updatingNumberView;

    private UpdateChecker updateManager;

    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The callback stays registered until onDestroy, so update results arrive even while
        // another screen is on top.
        updateManager = UpdateChecker.getInstance();
        updateManager.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDeviceList();
        // If a version check is already running when the screen resumes, the progress bar is
        // shown. The next onErrorCode, onUpdatingCountChanged or onVersionsLoaded call hides it.
        if (updateManager.isChecking()) {
            navigationBar.showLoadProgressBar();
        }
    }

    /**
     * Called only when the adapter is first created, so the header and its fields are set up once.
     * updatingNumberView stays null before that, which onUpdatingCountChanged checks.
     */
    private void addHeaderView(RecyclerView parent) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_device_manager, parent,
                false);
        allDeviceLayout = (RelativeLayout) headerView.findViewById(R.id.rlAlldevice);
        diagnosisLayout = (RelativeLayout) headerView.findViewById(R.id.rlDiagnosis);
        updateLayout = (RelativeLayout) headerView.findViewById(R.id.rlUpdate);
        logLayout = (RelativeLayout) headerView.findViewById(R.id.rlLog);
        updatingNumberView = (TextView) headerView.findViewById(R.id.updatingNumber);

        allDeviceLayout.setOnClickListener(this);
        diagnosisLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        logLayout.setOnClickListener(this);
        deviceAdapter.addHeaderView(headerView);
    }

    /**
     * The header rows register this activity as their click listener. Each branch records a click
     * event and then opens its screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlAlldevice:
                MtaUtil.recordClick(getString(R.string.MTAClick_Me_devices_ID),
                        getString(R.string.MTAClick_Property_Me_devices_Function),
                        getString(R.string.MTAClick_Property_Me_devices_Function_all));
                startActivity(new Intent(this, AllDeviceForFamilyActivity.class));
                break;
            case R.id.rlDiagnosis:
                MtaUtil.recordClick(getString(R.string.MTAClick_Me_devices_ID),
                        getString(R.string.MTAClick_Property_Me_devices_Function),
                        getString(R.string.MTAClick_Property_Me_devices_Function_diagnose));
                startActivity(new Intent(this, DeviceDiagnosisActivity.class));
                break;
            case R.id.rlUpdate:
                MtaUtil.recordClick(getString(R.string.MTAClick_Me_devices_ID),
                        getString(R.string.MTAClick_Property_Me_devices_Function),
                        getString(R.string.MTAClick_Property_Me_devices_Function_upgrade));
                Intent intent = new Intent(this, DeviceUpdateActivity.class);
                // The version list is cast to Serializable to go into the extras; a list type that
                // does not implement it would throw a ClassCastException here.
                intent.putExtra("versionKey", (Serializable) updateManager.getVersionInfos
                        ());
                startActivity(intent);
                break;
            case R.id.rlLog:
                MtaUtil.recordClick(getString(R.string.MTAClick_Me_devices_ID),
                        getString(R.string.MTAClick_Property_Me_devices_Function),
                        getString(R.string.MTAClick_Property_Me_devices_Function_record));
                openLogPage();
                break;
        }
    }

    private void openLogPage() {
        // Query parameters are the current family id, user id, display language and theme colour,
        // joined in that order.
        String url = LOG_URL_PREFIX + "familyId=" +
                FamilyManager2.getCurrentFamilyId() + "&userId=" +
                UserCache.getCurrentUserId(this) + "&language=" +
                DisplayUtil.getLanguage(this) + "&color=" +
                getTopicColorHex();
        openWebPage(url);
    }

    private String getTopicColorHex() {
        String topicColor = AppSettingUtil.getTopicColor();
        // The leading '#' is stripped so the colour goes as bare hex: "#FF6600" becomes "FF6600",
        // and a value without '#' passes unchanged.
        if (topicColor.startsWith("#")) {
            topicColor = topicColor.substring(1, topicColor.length());
        }
        return topicColor;
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(this, AppWebViewActivity.class);
        intent.putExtra("webTitle", getString(R.string.use_log));
        intent.putExtra("webURL", url);
        intent.putExtra("webRightSrc", R.drawable.icon_refresh);
        intent.putExtra("isShowLeftProgressBar", true);
        startActivity(intent);
    }

    /**
     * Only the name and type -1 are set; every other field keeps the Device defaults.
     */
    private Device createPlaceholderDevice(String deviceName) {
        Device device = new Device();
        device.setDeviceName(deviceName);
        device.setDeviceType(-1);
        return device;
    }

    private void loadDeviceList() {
        List<Device> tDevices = DeviceQuery.getDevices(familyId, true);
        // This type -2 entry ends up as the first element in both branches, before any queried
        // device.
        Device device = new Device();
        device.setDeviceType(-2);
        if (CollectionUtils.isEmpty(tDevices)) {
            tDevices.add(device);
        } else {
            tDevices.add(0, device);
        }
        devices.clear();
        devices.addAll(tDevices);
        // The first load builds the adapter and attaches the header before setting it on the
        // RecyclerView; later loads only hand over the list.
        if (deviceAdapter == null) {
            deviceAdapter = new DeviceManagerAdapter(this, devices);
            deviceAdapter.setOnDeviceSelectListener(this);
            addHeaderView(recyclerView);
            recyclerView.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.setDevices(devices);
        }
        // The callback stops processing on every result, but redraws the rows only on success with
        // a non-empty map of gateway count changes.
        if (CollectionUtils.isNotEmpty(tDevices)) {
            GatewayProcessCallback processCallback = new GatewayProcessCallback() {

                @Override
                protected void onProcessResult(int result, Map<String, Integer>
                        gatewayDeviceCountChangeMap) {
                    super.onProcessResult(result, gatewayDeviceCountChangeMap);
                    stopProcessResult();
                    if (result == ErrorCode.SUCCESS && CollectionUtils.isNotEmpty
                            (gatewayDeviceCountChangeMap)) {
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            };
            processCallback.start(familyId);
        }
        // While scrolling, the adapter is flagged as scrolling; when scrolling goes idle, the flag
        // is cleared and every row is redrawn.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    deviceAdapter.setScrolling(false);
                    deviceAdapter.notifyDataSetChanged();
                } else {
                    deviceAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDeviceSelected(int position, Device device) {
        AppLogger.getInstance().debug("Select device:" + device);
        if (device != null) {
            // MIXPAD devices skip the info page and record no click event.
            if (device.getDeviceType() == DeviceType.MIXPAD) {
                // 114类型设备直接进入设备设置页
                Intent intent = new Intent();
                intent.putExtra("device", device);
                intent.setClass(this, BaseDeviceSettingActivity.class);
                startActivity(intent);
            } else {
                MtaUtil.recordClick(getString(R.string.MTAClick_Me_devices_ID),
                        getString(R.string.MTAClick_Property_Me_devices_Function),
                        getString(R.string.MTAClick_Property_Me_devices_Function_info));

                Intent intent = new Intent(this, DeviceInfoActivity.class);
                Gateway gateway;
                if (device != null) {
                    // The gateway found by the device's uid is sent with the device to the info
                    // page.
                    gateway = GatewayDao.getInstance().selGatewayByUid(device.getUid());
                    AppLogger.getInstance().debug("gateway:" + gateway);
                    intent.putExtra("gateway", gateway);
                }
                intent.putExtra("device", device);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Each UpdateChecker callback hides the progress bar that onResume may have shown.
        navigationBar.cancelLoadProgressBar();
        ToastUtil.showErrorCode(errorCode);
    }

    @Override
    public void onUpdatingCountChanged(int count) {
        navigationBar.cancelLoadProgressBar();
        if (updatingNumberView != null) {
            // A count of 3 shows "3" on the rounded badge; 0 clears the text and switches to the
            // transparent background.
            if (count != 0) {
                updatingNumberView.setText("" + count);
                updatingNumberView.setBackgroundResource(R.drawable.radius_rect_shape);
            } else {
                updatingNumberView.setText("");
                updatingNumberView.setBackgroundResource(R.drawable.tran);
            }
        }
    }

    @Override
    public void onVersionsLoaded(List<DeviceNewVersionInfo> versionInfos) {
        navigationBar.cancelLoadProgressBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared checker so it stops calling this destroyed activity, then
        // releases the adapter.
        if (updateManager != null) {
            updateManager.removeCallback(this);
        }
        if (deviceAdapter != null) {
            deviceAdapter.release();
        }
    }
}
