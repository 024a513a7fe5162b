/*
 * Base screen for choosing what a device should do: subclasses show choices and change command,
 * keyName and value1 to value4, while this class loads starting values and returns the result.
 * Every onResume calls initStatus before setBindRadioGroup, so the fields are reloaded before the
 * subclass redraws its selection. When an action was passed in, a resume therefore replaces field
 * values changed since it was read. Leaving by back writes the fields into the action and finishes
 * with it.
 */
package com.zenlavex.homemate.device.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 选择设备动作（情景、联动、定时里设备要执行的动作）的页面基类。
 * The screen gets "action" (and "device", else the device of the action) and "bindActionType";
 * on resume it shows the given action, else the device's current status, else the device's
 * default action. The chosen command and values are returned in the "action" extra with RESULT_OK
 * when the screen is left.
 */
public class BaseActionActivity extends BaseActivity {

    protected Device device;
    protected String deviceId;
    protected Action action;
    protected int bindActionType;
    /**
     * command, keyName and value1 to value4 form the working selection: initStatus loads them,
     * subclasses change them, and onBackPressed copies them into the returned action.
     */
    protected String command;
    protected String keyName;
    protected int value1;
    protected int value2;
    protected int value3;
    protected int value4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        action = (Action) intent.getSerializableExtra("action");
        device = (Device) intent.getSerializableExtra("device");
        // 0 when the caller passes no type.
        bindActionType = intent.getIntExtra("bindActionType", 0);
        // Looked up only when no device was passed; if the lookup finds nothing, device and
        // deviceId stay null and only a passed action can supply values.
        if (device == null && action != null && action.getDeviceId() != null) {
            device = DeviceDao.getInstance().getDevice(action.getDeviceId());
        }
        if (device != null) {
            deviceId = device.getDeviceId();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fields are loaded first, so setBindRadioGroup shows the loaded command.
        initStatus();
        setBindRadioGroup();
    }

    private void readAction(Action from) {
        command = from.getCommand();
        keyName = from.getKeyName();
        value1 = from.getValue1();
        value2 = from.getValue2();
        value3 = from.getValue3();
        value4 = from.getValue4();
    }

    /**
     * 导航栏显示设备名称
     *
     * @param barType 1 为普通动作页面
     */
    protected void setBindBar(int barType) {
        // Nothing is set if the layout has no NavigationBar with that id or no device is known.
        View view = findViewById(R.id.navigationBar);
        if (view instanceof NavigationBar && device != null) {
            ((NavigationBar) view).setCenterTitleText(device.getDeviceName());
        }
    }

    /**
     * 按command显示选中的动作，子类实现
     */
    protected void setBindRadioGroup() {
    }

    /**
     * 取当前动作：传入（或已选）的动作，否则设备当前的状态，否则设备的默认动作，交给子类显示
     */
    protected void initStatus() {
        if (action != null) {
            readAction(action);
            onSelectedAction(action);
            return;
        }
        // DeviceStatus is handed to readAction, so it is used here as an Action.
        DeviceStatus deviceStatus = deviceId != null ? DeviceStatusDao.getInstance().selDeviceStatus(deviceId) : null;
        if (deviceStatus != null) {
            readAction(deviceStatus);
            onDeviceStatus(deviceStatus);
        } else if (device != null) {
            Action defaultAction = BindTool.getDefaultAction(device);
            if (defaultAction != null) {
                readAction(defaultAction);
                onDefaultAction(defaultAction);
            }
        }
    }

    /**
     * 打开页面时传入的动作
     */
    protected void onSelectedAction(Action action) {
    }

    /**
     * 没有传入动作时，设备当前的状态
     */
    protected void onDeviceStatus(DeviceStatus deviceStatus) {
    }

    /**
     * 没有传入动作也没有设备状态时，设备的默认动作
     */
    protected void onDefaultAction(Action defaultAction) {
    }

    /**
     * 返回所选的动作（command、keyName、value1~4）
     */
    @Override
    public void onBackPressed() {
        // With no incoming action a new one is created; otherwise that same object is modified and
        // returned.
        if (action == null) {
            action = new Action();
        }
        // A device id already on the action is kept; only a missing one is filled from this
        // screen's device.
        if (action.getDeviceId() == null) {
            action.setDeviceId(deviceId);
        }
        action.setCommand(command);
        action.setKeyName(keyName);
        action.setValue1(value1);
        action.setValue2(value2);
        action.setValue3(value3);
        action.setValue4(value4);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        // The result is always RESULT_OK, so the caller receives whatever the fields hold, even a
        // null command if nothing was loaded or chosen.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
