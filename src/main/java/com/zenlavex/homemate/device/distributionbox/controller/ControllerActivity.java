/*
 * Runs the control screen for a distribution-box controller: it embeds a data fragment chosen by
 * device type, charts up to eight hourly sensor averages and drives an on/off switch. Startup
 * draws the status and hourly rows cached in local DAOs while a remote average query runs. That
 * reply, and any attribute-query reply, lands in onResultReturn, which redraws the chart or shows
 * and hides views. Property reports re-read the stored switch state. A switch tap passes an alarm
 * check and a confirm dialog before an open or close command is sent. The right bar button opens a
 * setting/timing menu unless the device is net-locked.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationHour;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.control.EnergyStatisticActivity;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxDataFragment;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxV2DataFragment;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.model.QuerySensorAverage;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ChartViewLayout;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchButton;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ControllerActivity extends BaseControlActivity implements BaseResultListener {
    /**
     * Last status read from DeviceStatusDao by updateOpenView. showCheckDialog uses it to decide
     * whether to offer opening or closing, and treats null as closed.
     */
    private DeviceStatus deviceStatus;
    private SwitchButton onOff;

    private View dataView, onOffView;
    private Fragment fragment;

    private MyScrollView scrollView;
    private DeviceStatusDao deviceStatusDao;
    private DistributionBoxData distributionBoxData;


    private ChartViewLayout chartView;

    /**
     * One list instance is given to the chart in initHourRecycle and refilled by updatePowerView,
     * so the chart is refreshed with the same object it got at setup.
     */
    private List<AvgConcentrationHour> concentrationHourList = new ArrayList<>();
    /**
     * Sends the remote query for hourly averages; its reply comes back to this activity's
     * onResultReturn.
     */
    private QuerySensorAverage querySensorAverage;

    /**
     * Hourly rows last read from SensorAverageDataDao, asked for with a count of 8.
     */
    private List<SensorHourData> hourDataList;
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller);
        // The DAO must exist before initData, because updateOpenView reads the stored status
        // through it.
        deviceStatusDao = DeviceStatusDao.getInstance();
        // initView must run first, since initHourRecycle and initData both use the chart and the
        // navigation bar that it looks up.
        initView();
        initHourRecycle();
        initData();
    }

    private void initView() {
        dataView = findViewById(R.id.dataView);
        onOffView = findViewById(R.id.onOffView);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        // Scrolls the page 20 pixels down from the top when the screen opens.
        scrollView.smoothScrollTo(0, 20);
        onOff = (SwitchButton) findViewById(R.id.onOff);
        onOff.setOnClickListener(this);
        chartView = (ChartViewLayout) findViewById(R.id.chartView);
        chartView.setDrawBreak(true);
        chartView.setShowNoData(true);
        chartView.setLeftLevelTextColor(getResources().getColor(R.color.energy_bar));

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        onOffView = findViewById(R.id.onOffView);
        // DISTRIBUTION_BOX gets DistributionBoxDataFragment, and every other type,
        // DISTRIBUTION_BOX_V2 included, gets the V2 fragment.
        if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
            fragment = new DistributionBoxDataFragment();
        } else {
            fragment = new DistributionBoxV2DataFragment();
        }

        Bundle bundle = new Bundle();
        // The device goes into the fragment's arguments under the key "device".
        bundle.putSerializable("device", device);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, but then the add is not kept in that saved state.
        getFragmentManager().beginTransaction().add(R.id.fragmentContent, fragment).commitAllowingStateLoss();
    }

    private void initData() {
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
            updateOpenView();
            querySensorAverage = new QuerySensorAverage(this);
            querySensorAverage.setEventDataListener(this);
            // Starts the remote query for 8 hourly averages. onResultReturn handles the reply by
            // reading the DAO again and redrawing.
            querySensorAverage.querySensor(device.getUid(), familyId, device.getDeviceId(), 8);
            // Rows already cached are drawn at once, so the chart has data while the query is
            // still running.
            hourDataList = new SensorAverageDataDao().selSensorDataOrderDesc(familyId, deviceId, 8);
            updatePowerView(hourDataList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
            // When net-locked, the on/off row is hidden and the right button shows a settings
            // icon. With isShowPopu false, onBarRightClick falls through to the base action. Only
            // admins of the current family see the button; INVISIBLE keeps its space in the bar.
            if (DistributionBoxUtil.isNetLock(device)) {
                navigationBar.setRightImage(R.drawable.btn_navbar_setting_black);
                onOffView.setVisibility(View.GONE);
                isShowPopu = false;
                navigationBar.setRightImageVisibilityState(FamilyManager.isAdminFamilyByCurrentFamily() ? View.VISIBLE : View.INVISIBLE);
            } else {
                // When unlocked, the "more" icon opens the setting/timing popup through
                // onBarRightClick.
                navigationBar.setRightImage(R.drawable.btn_navbar_more_black);
                onOffView.setVisibility(View.VISIBLE);
                isShowPopu = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click that comes too soon after the previous one is dropped here, after the base class
        // has already handled it.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.electricView:
                Intent intent = new Intent(this, EnergyStatisticActivity.class);
                intent.putExtra("device", device);
                intent.putExtra("key_is_distribution", true);
                startActivity(intent);
                break;
            case R.id.onOff:
                checkControllerState();
                break;
        }
    }

    /**
     * 点击开关按钮，判断是否有电压或电流告警
     */
    private void checkControllerState() {
        DistributionBoxCacheData distributionBoxCacheData = DistributionBoxUtil.getDistributionBoxCacheData(deviceId);
        if (distributionBoxCacheData != null) {
            // Only the exact mask values 1, 2 and 4 block the switch, each with its own tip. Any
            // other value, such as 0 or a combination like 3, falls to default and opens the
            // confirm dialog, as a missing cache entry does.
            switch (distributionBoxCacheData.getMainsAlarmMask()) {
                case 1:
                    ToastUtil.showToast(R.string.controllor_voltage_lack_tip);
                    break;
                case 2:
                    ToastUtil.showToast(R.string.controllor_voltage_overload_tip);
                    break;
                case 4:
                    ToastUtil.showToast(R.string.controllor_current_overload_tip);
                    break;
                default:
                    showCheckDialog();
                    break;
            }
        } else {
            showCheckDialog();
        }
    }


    private void showCheckDialog() {
        String rightBtnText;
        String content;
        CustomizeDialog customizeDialog = new CustomizeDialog(this);
        // A status that is open offers closing; a closed or missing status offers opening.
        if (deviceStatus != null && deviceStatus.isOpen()) {
            content = mContext.getString(R.string.controller_switch_open_tip);
            rightBtnText = getString(R.string.controller_switch_dialog_right_off);
        } else {
            content = mContext.getString(R.string.controller_switch_off_tip);
            rightBtnText = getString(R.string.controller_switch_dialog_right_open);
        }
        final String finalRightBtnText = rightBtnText;
        customizeDialog.showTwoBtnCustomDialog(content, rightBtnText, null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                // The progress bar stays until onResultReturn cancels it.
                navigationBar.showLoadProgressBar();
                // The command is picked by comparing the button text with the open label, so both
                // must come from the same string resource.
                if (finalRightBtnText.equals(getString(R.string.controller_switch_dialog_right_open))) {
                    DeviceControlApi.deviceOpen(uid, deviceId, 0, ControllerActivity.this);
                } else {
                    DeviceControlApi.deviceClose(uid, deviceId, 0, ControllerActivity.this);
                }
            }
        });
    }


    private void initHourRecycle() {
        // Binds the chart to the shared hour list once, passing 0 and 9 as setup arguments. Later
        // updates refresh the adapter on that same list.
        chartView.setInitData(this, 0, 9, concentrationHourList);
    }

    /**
     * 初始化开关状态及右上角按钮显示
     */
    private void updateOpenView() {
        deviceStatus = deviceStatusDao.selDeviceStatus(device.getDeviceId());
        if (deviceStatus != null) {
            onOff.setIsOn(deviceStatus.isOpen(), true);
        } else {
            // When no status is stored, the switch is shown as on.
            onOff.setIsOn(true, true);
        }
        DeviceSetting enableProtect = DeviceSettingDao.getInstance().getDeviceSetting(deviceId, "enable_protect");
        // For a non-admin, the right navigation button is removed when the stored enable_protect
        // setting is enabled.
        if (!FamilyManager.isAdminFamilyByCurrentFamily() && enableProtect != null && enableProtect.isEnable()) {
            navigationBar.setRightImageViewVisibility(View.GONE);
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // The progress bar is hidden first on every result, whatever the command.
        navigationBar.cancelLoadProgressBar();
        int cmd = baseEvent.getCmd();
        if (cmd == Cmd.VIHOME_CMD_QUERY_SENSOR_AVERAGE && baseEvent.isSuccess()) {
            if (baseEvent.isSuccess()) {
                // On success the rows are read again from SensorAverageDataDao rather than taken
                // from the event.
                hourDataList = new SensorAverageDataDao().selSensorDataOrderDesc(familyId, deviceId, 8);
                updatePowerView(hourDataList);
            }
        } else if (cmd == Cmd.VIHOME_CMD_SEARCH_ATTRIBUTE && baseEvent.isSuccess()) {
            // Only attribute 0 is used. A value above 0 shows both the data view and the on/off
            // view, and 0 or less hides both; for example, a value of 1 shows them.
            distributionBoxData = ((DistributionBoxDataQueryEvent) baseEvent).getDistributionBoxData();
            if (distributionBoxData != null && distributionBoxData.getAttributeId() == 0) {
                dataView.setVisibility(distributionBoxData.getAttrValue() > 0 ? View.VISIBLE : View.GONE);
                onOffView.setVisibility(distributionBoxData.getAttrValue() > 0 ? View.VISIBLE : View.GONE);
            }
        } else if (!baseEvent.isSuccess()) {
            ToastUtil.toastError(baseEvent.getResult());
        }

    }

    @Override
    public void onPropertyReport(String deviceId, int statsType, int intValue, int attrType, int isOn, int mode, int switchId, PayloadData payloadData) {
        // Every property report, whatever its arguments, just reads the stored status again and
        // refreshes the switch and the right button.
        updateOpenView();
    }

    private void updatePowerView(List<SensorHourData> datas) {
        // The no-data flag is set before the null check. A null list therefore shows the no-data
        // state but leaves the hours drawn before in the list.
        chartView.setShowNoData(isAllDataInvalid(datas));
        if (datas != null) {
            // The shared list is emptied first, so each result replaces the hours drawn before.
            concentrationHourList.clear();
            for (SensorHourData sensorHourData : datas) {
                AvgConcentrationHour avgConcentrationHour = new AvgConcentrationHour();
                // An hour with no average is still added, marked null, so it keeps its place in
                // the list.
                if (sensorHourData.getAverage() == null) {
                    avgConcentrationHour.setNull(true);
                    avgConcentrationHour.setHour(sensorHourData.getTime());
                    concentrationHourList.add(avgConcentrationHour);
                } else {
                    // The stored average is divided by 10; for example, 235 becomes 23.5.
                    float average = sensorHourData.getAverage() / 10F;
                    MyLogger.jLog().d(average);
                    avgConcentrationHour.setAvgDistributionBox(average);
                    avgConcentrationHour.setHour(sensorHourData.getTime());
                    concentrationHourList.add(avgConcentrationHour);
                }
            }
            chartView.freshAdapter(concentrationHourList);
        }
    }

    public void showSelectPopupMenu(View view) {
        SelectMenuPopup selectMenuPopup = new SelectMenuPopup(this);
        // Setting is offered only to admins of the current family, and timing only when the device
        // is not net-locked, so the menu can be empty.
        if (FamilyManager.isAdminFamilyByCurrentFamily()) {
            selectMenuPopup.addAction(new SelectMenu(getString(R.string.setting)));
        }
        if (!DistributionBoxUtil.isNetLock(device)) {
            selectMenuPopup.addAction(new SelectMenu(getString(R.string.timing)));
        }
        // 设置菜单的监听器，点击菜单条目的时候会回调这个接口方法
        selectMenuPopup.setItemOnClickListener(new SelectMenuPopup.PopupWindowOnItemClickListener() {

            @Override
            public void onItemClick(SelectMenu item, int position) {
                Intent intent = new Intent();
                intent.putExtra("device", device);
                // A title equal to the timing label, ignoring case, opens the timing list. Any
                // other item, a null one included, opens the settings screen.
                if (item != null && getString(R.string.timing).equalsIgnoreCase(item.getTitle())) {
                    intent.setClass(ControllerActivity.this, DeviceTimingListActivity.class);
                } else {
                    intent.setClass(ControllerActivity.this, BaseDeviceSettingActivity.class);
                }
                startActivity(intent);
            }
        });
        selectMenuPopup.show(view);
    }

    @Override
    public void onBarRightClick(View view) {
        // onResume sets isShowPopu from the net-lock state.
        if (isShowPopu) {
            showSelectPopupMenu(view);
        } else {
            super.onBarRightClick(view);
        }
    }

    /**
     * Returns false as soon as one row has a non-null average. A null list, an empty list or
     * averages that are all null give true.
     */
    private boolean isAllDataInvalid(List<SensorHourData> list) {
        if (list != null) {
            for (SensorHourData data : list) {
                if (data.getAverage() != null) {
                    return false;
                }
            }
        } else {
            return true;
        }
        return true;
    }

}
