/*
 * Shows a quick-control dialog for a fresh-air device that displays PM and CO2 readings and lets
 * the user switch power, operating mode, cycle mode and fan speed. initData loads the stored
 * DeviceStatus, overlaid with the action's values when an action is held, decodes value1 and
 * value2 into the int fields through XinFengLibUtil, and calls updateView, which refreshes text,
 * colours and button states from those fields. Each control click changes the fields and repacks
 * them into value2. When isAction is set it writes them into action; otherwise it sends them with
 * DeviceControlApi. The dialog registers for property reports in onCreateDialog, re-runs initData
 * when a report for its device arrives, and unregisters on dismiss and on destroy. Throughout,
 * onOff 0 means on and 1 means off.
 */
package com.zenlavex.homemate.device.xinfeng;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.home.fastcontrol.BaseFastControlFragment;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.XinFengLibUtil;
import com.zenlavex.homemate.view.custom.XinFengButton;

public class XinFengPanelFragment extends
        BaseFastControlFragment implements OnNewPropertyReportListener {
    private TextView tv_device_name;
    private TextView tv_xinfeng_pm, tv_xinfeng_co2;
    private TextView tv_xinfeng_pm_concentration, tv_xinfeng_co2_concentration;
    private ImageView iv_pm_color_line, iv_co2_color_line;
    /**
     * Decoded device state shared by initData, onClick and the update methods. onClick edits these
     * and repacks them, while the views only read them.
     */
    private int onOff, operateMode, cycleMode, filterStatus, windLevel, alarmTime;
    /**
     * Raw value3 and value4. A value of 0 is displayed as NA.
     */
    private int pm, co2;
    private XinFengButton btn_power;
    private XinFengButton btn_auto_mode, btn_heat_exchange, btn_emptiness;// 自动模式
    private XinFengButton btn_speedHigh, btn_speedMiddle, btn_speedLow;
    private DeviceStatus deviceStatus;
    /**
     * Command name sent with the main commonControl call, set by each control branch of onClick.
     */
    private String order;
    /**
     * When true, clicks only edit action and redraw the views, and no command is sent.
     */
    private boolean isAction;
    /**
     * Scene values. When non-null, initData copies its four values over the stored status before
     * decoding, so the dialog shows the action rather than the device.
     */
    protected Action action;
    private ImageView iv_xinfeng_setup;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.fragment_xinfeng_panel, null);
        // Registers before initView and initData run. initView must run before initData because
        // initData ends in updateView and may hide iv_xinfeng_setup, and both need the views.
        PropertyReport.getInstance(getActivity()).registerNewPropertyReport(this);
        initView(view);
        initData();
        return getFastControlDialog(view);
    }

    private void initView(View view) {
        tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
        tv_xinfeng_pm = (TextView) view.findViewById(R.id.tv_xinfeng_pm);
        tv_xinfeng_co2 = (TextView) view.findViewById(R.id.tv_xinfeng_co2);
        tv_xinfeng_pm_concentration = (TextView) view.findViewById(R.id.tv_xinfeng_pm_concentration);
        tv_xinfeng_co2_concentration = (TextView) view.findViewById(R.id.tv_xinfeng_co2_concentration);
        iv_pm_color_line = (ImageView) view.findViewById(R.id.iv_pm_color_line);
        iv_co2_color_line = (ImageView) view.findViewById(R.id.iv_co2_color_line);
        iv_xinfeng_setup = (ImageView) view.findViewById(R.id.iv_xinfeng_setup);

        btn_power = (XinFengButton) view.findViewById(R.id.btn_power);
        btn_auto_mode = (XinFengButton) view.findViewById(R.id.btn_auto_mode);

        btn_heat_exchange = (XinFengButton) view.findViewById(R.id.btn_heat_exchange);
        btn_emptiness = (XinFengButton) view.findViewById(R.id.btn_emptiness);
        btn_speedHigh = (XinFengButton) view.findViewById(R.id.btn_speedHigh);
        btn_speedMiddle = (XinFengButton) view.findViewById(R.id.btn_speedMiddle);
        btn_speedLow = (XinFengButton) view.findViewById(R.id.btn_speedLow);
        // Taps on the top and bottom areas fall into onClick's default branch, which dismisses the
        // dialog.
        view.findViewById(R.id.view_top).setOnClickListener(this);
        view.findViewById(R.id.view_bottom).setOnClickListener(this);
        view.findViewById(R.id.iv_xinfeng_timer).setOnClickListener(this);
        iv_xinfeng_setup.setOnClickListener(this);
        btn_speedHigh.setOnClickListener(this);
        btn_speedMiddle.setOnClickListener(this);
        btn_speedLow.setOnClickListener(this);
        btn_heat_exchange.setOnClickListener(this);
        btn_emptiness.setOnClickListener(this);
        btn_power.setOnClickListener(this);
        btn_auto_mode.setOnClickListener(this);
    }


    private void initData() {
        // If no status is stored, the fields keep their previous values and no view is refreshed.
        deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDeviceId);
        if (deviceStatus != null) {
            if (action != null) {
                deviceStatus.setValue1(action.getValue1());
                deviceStatus.setValue2(action.getValue2());
                deviceStatus.setValue3(action.getValue3());
                deviceStatus.setValue4(action.getValue4());
            }
            //解析上报或者控制的数据
            onOff = XinFengLibUtil.getOnOff(deviceStatus.getValue1());

            operateMode = XinFengLibUtil.getOperateMode(deviceStatus.getValue2());
            cycleMode = XinFengLibUtil.getCycleMode(deviceStatus.getValue2());
            filterStatus = XinFengLibUtil.getFilterStatus(deviceStatus.getValue2());
            windLevel = XinFengLibUtil.getWindLevel(deviceStatus.getValue2());
            alarmTime = XinFengLibUtil.getAlarmTime(deviceStatus.getValue2());
            //上报或控制的pm和co2值
            pm = deviceStatus.getValue3();
            co2 = deviceStatus.getValue4();
            updateView();
        }
        // Runs on every call, including calls from property reports, and hides the settings icon
        // for users who are not family admins.
        if (!FamilyManager.isAdminFamilyByCurrentFamily()) {
            iv_xinfeng_setup.setVisibility(View.GONE);
        }
    }

    private void updateView() {
        updatePMCO();
        updateIconEable();
        updateIconSelected();
        updateIconVisible();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The name is set on each resume rather than in initData, so it reflects mDevice whenever
        // the dialog resumes.
        if (mDevice != null) {
            tv_device_name.setText(mDevice.getDeviceName());
        }
    }

    @Override
    public void onClick(View v) {
        // Settings and share taps go straight to the base class and skip the state handling below.
        if (v.getId() == R.id.settingsTextView || v.getId() == R.id.shareTextView) {
            super.onClick(v);
            return;
        }
        //如果不是点击开关按钮，且在执行动作，则设为开启（0为开）
        if (v.getId() != R.id.btn_power && isAction) {
            onOff = 0;
        }
        // Filled only after the switch from the fields. The arguments alternate a field value and
        // a count (8, 2, 2, 2, 1, 1), with a fixed 0 in the second slot. alarmTime is divided by
        // 100 first, so 300 and 350 both pack as 3.
        int value2;
        switch (v.getId()) {
            //主界面
            case R.id.btn_power:
                // Toggles with 0 as on: a device that is on gets onOff 1 and order "off".
                if (onOff == 0) {
                    onOff = 1;
                    order = "off";
                } else {
                    onOff = 0;
                    order = "on";
                }
                break;
            case R.id.btn_auto_mode:
                operateMode = 1;
                order = "operate mode";
                break;
            case R.id.btn_heat_exchange:
                operateMode = 0;
                cycleMode = 0;
                order = "cycle mode";
                break;
            case R.id.btn_emptiness:
                operateMode = 0;
                cycleMode = 1;
                order = "cycle mode";
                break;
            case R.id.btn_speedLow:
                windLevel = 1;
                order = "fan mode";
                break;
            case R.id.btn_speedMiddle:
                windLevel = 2;
                order = "fan mode";
                break;
            case R.id.btn_speedHigh:
                // High means level 3 only in cycle mode 1. In cycle mode 0 it sends level 2, the
                // same as middle, which updateIconVisible hides in that mode.
                if (cycleMode == 1) {
                    windLevel = 3;
                } else {
                    windLevel = 2;
                }
                order = "fan mode";
                break;
            // Setup and timer open their screens with the device and dismiss, returning before any
            // value is packed or sent.
            case R.id.iv_xinfeng_setup: {
                Intent intent = new Intent();
                intent.putExtra("device", mDevice);
                intent.setClass(getActivity(), BaseDeviceSettingActivity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
            }
            return;
            //跳转到定时界面
            case R.id.iv_xinfeng_timer: {
                Intent intent = new Intent();
                intent.putExtra("device", mDevice);
                intent.setClass(getActivity(), DeviceTimingListActivity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
            }
            return;
            // view_top, view_bottom and any other id dismiss the dialog and then defer to the base
            // handler.
            default:
                dismissAllowingStateLoss();
                super.onClick(v);
                return;
        }
        //从界面的button产生上报或控制值
        value2 = MathUtil.getIntByBinaryString(alarmTime / 100, 8, 0,
                2, filterStatus, 2, windLevel, 2,
                cycleMode, 1, operateMode, 1);
        if (isAction) {//执行情景数据在这里，进来什么都不用发，只是更新UI
            // action is created on first use. Its name is computed last because getAcActionName
            // reads the values set just before it.
            if (action == null) {
                action = new Action();
            }
            //给更新状态数据的action赋值，方便下面刷新
            action.setValue1(onOff);
            action.setDeviceId(mDeviceId);
            action.setValue2(value2);
            action.setCommand("status control");
            action.setName(XinFengUtil.getAcActionName(action));
            updateView();
        } else {//主控制界面发送控制命令
            //播放声音
            SoundManager.getInstance().playSound(4);
            // For a mode or speed tap on a device that is off, a separate "on" command is sent
            // first and onOff becomes 0, so the command below also carries on. That first listener
            // only dismisses on DATA_NOT_EXIST and shows no error toast.
            if (v.getId() != R.id.btn_power && onOff == 1) {
                onOff = 0;
                DeviceControlApi.commonControl(UserCache.getCurrentUserName(getActivity()),
                        mDevice.getUid(), mDeviceId, "on", onOff, value2,
                        0, 0, new BaseResultListener() {
                            @Override
                            public void onResultReturn(BaseEvent baseEvent) {
                                //结果为26时dismiss对话框
                                if (baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST) {
                                    dismissAllowingStateLoss();
                                }
                            }
                        });

            }
            //执行单条命令（开、关、模式、风速）
            DeviceControlApi.commonControl(UserCache.getCurrentUserName(getActivity()),
                    mDevice.getUid(), mDeviceId, order, onOff, value2,
                    0, 0, new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            // Any failure is toasted, and DATA_NOT_EXIST also dismisses the
                            // dialog. Both calls pass 0 for value3 and value4.
                            if (!baseEvent.isSuccess()) {
                                ToastUtil.toastError(baseEvent.getResult());
                            }
                            //结果为26时dismiss对话框
                            if (baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST) {
                                dismissAllowingStateLoss();
                            }
                        }
                    });
        }
    }

    private void updatePMCO() {
        // A reading of 0 shows NA, but the description and colour line below are still derived
        // from 0.
        if (pm == 0) {
            tv_xinfeng_pm.setText("NA");
        } else {
            tv_xinfeng_pm.setText(pm + "");
        }
        if (co2 == 0) {
            tv_xinfeng_co2.setText("NA");
        } else {
            tv_xinfeng_co2.setText(co2 + "");
        }

        tv_xinfeng_pm_concentration.setText(XinFengUtil.getPPMColorDesc(pm));
        tv_xinfeng_co2_concentration.setText(XinFengUtil.getCO2ColorDesc(co2));
        // Tints the bar drawable with the colour chosen for the reading. This needs the fragment
        // attached because it uses getActivity().
        iv_pm_color_line.setImageDrawable(DrawableColorUtil.getInstance()
                    .getColorFilterView(XinFengLibUtil.getPPMColor(pm),
                            getActivity().getResources().
                                    getDrawable(R.drawable.fresh_air_pm_bg)));
        iv_co2_color_line.setImageDrawable(DrawableColorUtil.getInstance()
                    .getColorFilterView(XinFengLibUtil.getCO2Color(co2),
                            getActivity().getResources().getDrawable(R.drawable.fresh_air_bg)));

    }

    /**
     * 设置按钮是否可操作
     */
    private void updateIconEable() {
        // Mode and speed buttons work only while the device is on. Power stays enabled so the
        // device can be switched back on.
        btn_speedLow.setEnabled(onOff == 0);
        btn_speedHigh.setEnabled(onOff == 0);
        btn_speedMiddle.setEnabled(onOff == 0);
        btn_emptiness.setEnabled(onOff == 0);
        btn_heat_exchange.setEnabled(onOff == 0);
        btn_auto_mode.setEnabled(onOff == 0);
    }

    /**
     * 配置按钮是否选中
     */
    private void updateIconSelected() {
        //根据当前状态给button设置Select状态
        btn_speedHigh.setSelected(onOff == 0 &&
                (cycleMode == 0 && windLevel == 2 || cycleMode == 1 && windLevel == 3));
        // High is selected for cycle 0 with level 2, or for cycle 1 with level 3. Middle is
        // selected for level 2 in either cycle mode, so in cycle 0 both high and middle match, but
        // middle is hidden.
        btn_speedMiddle.setSelected(onOff == 0 && windLevel == 2);
        btn_speedLow.setSelected(onOff == 0 && windLevel == 1);
        btn_heat_exchange.setSelected(onOff == 0 && operateMode == 0 && cycleMode == 0);
        btn_emptiness.setSelected(onOff == 0 && operateMode == 0 && cycleMode == 1);
        btn_auto_mode.setSelected(onOff == 0 && operateMode == 1);
        btn_power.setSelected(onOff == 0);
    }

    /**
     * 配置按钮是否可见
     */
    private void updateIconVisible() {
        //根据当前状态给button设置visibility状态
        btn_speedMiddle.setVisibility(cycleMode == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregisters through the application context. onDestroy unregisters again, so the
        // listener is removed on either path.
        PropertyReport.getInstance(ViHomeProApp.getAppContext()).unregisterNewPropertyReport(this);
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // Reports for other devices are ignored. The passed status is not used; initData re-reads
        // it from DeviceStatusDao and re-applies any held action.
        if (device != null && device.getDeviceId().equals(mDeviceId)) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PropertyReport.getInstance(getActivity()).unregisterNewPropertyReport(this);
    }
}
