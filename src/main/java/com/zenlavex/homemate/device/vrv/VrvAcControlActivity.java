/*
 * Shows and edits the state of one VRV air conditioner, either sending commands to the device or,
 * when opened to define an action, only recording the chosen state in an Action. initData reads
 * the stored DeviceStatus for deviceId, lays any passed-in Action over it and decodes it through
 * VrvAcUtil into the fields onOff, modeType, settingTemp, currentTemp, windLevel and errorCode.
 * updateView then paints those fields. onClick changes the same fields, re-encodes them, and
 * either fills the Action or calls DeviceControlApi.commonControl, while each property report
 * reruns initData. On back, any Action is handed to the caller as the activity result.
 */
package com.zenlavex.homemate.device.vrv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.IrKeyButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;

/**
 * 空调面板
 */
public class VrvAcControlActivity extends BaseControlActivity {

    private IrKeyButton hearting;
    private IrKeyButton cold;
    private IrKeyButton mode;
    private IrKeyButton windSmall;
    private IrKeyButton windMiddle;
    private IrKeyButton windHigh;
    private IrKeyButton tmpDown;
    private IrKeyButton tmpUp;
    private IrKeyButton power;
    private TextView tmpUnit;
    private TextView settingTmpText;
    private TextView currentTmpText;
    private TextView windPowerText;
    private RelativeLayout infoView;
    private TextView errorView;
    private TextView tvVcMode;
    private ImageView modeImg;

    private NavigationBar nbTitle;
    /**
     * Decoded panel state shared by initData, updateView and onClick; onOff uses 0 for on and 1
     * for off, and both temperatures are whole degrees.
     */
    private int currentTemp;
    private int onOff;
    private int modeType;
    private int settingTemp;
    private int windLevel;
    private int errorCode;
    /**
     * Last status read from DeviceStatusDao; when it is null, initData leaves every field at its
     * previous value and the panel is not repainted.
     */
    private DeviceStatus deviceStatus;

    /**
     * Mode picked by the last press of the mode key, or -1 before any press; onClick steps the
     * cycle from here when the reported mode has not caught up yet.
     */
    private int nextModeType = -1;//预先设置好模式
    /**
     * Mode last decoded from the stored status; only initData sets it, so it lags behind a mode
     * request until a property report arrives.
     */
    private int currentModeType;//当前模式，更新面板状态

    /**
     * Command word sent with the most recent key press; each key in onClick sets it before any
     * request is made.
     */
    private String order;
    /**
     * Action passed in by the caller, or created on the first key press in action mode;
     * onBackPressed returns it, and initData lays its values over the stored status.
     */
    protected Action action;
    /**
     * True when the screen only records an Action instead of controlling the device.
     */
    private boolean isAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrv_ac_control);
        tmpDown = (IrKeyButton) findViewById(R.id.tmpDown);
        tmpUnit = (TextView) findViewById(R.id.tmpUnit);
        tmpUp = (IrKeyButton) findViewById(R.id.tmpUp);
        windHigh = (IrKeyButton) findViewById(R.id.windHigh);
        cold = (IrKeyButton) findViewById(R.id.cold);
        windMiddle = (IrKeyButton) findViewById(R.id.windMiddle);
        hearting = (IrKeyButton) findViewById(R.id.hearting);
        windSmall = (IrKeyButton) findViewById(R.id.windSmall);
        power = (IrKeyButton) findViewById(R.id.power);
        mode = (IrKeyButton) findViewById(R.id.mode);
        infoView = (RelativeLayout) findViewById(R.id.infoView);
        settingTmpText = (TextView) findViewById(R.id.settingTmpText);
        currentTmpText = (TextView) findViewById(R.id.currentTmpText);
        windPowerText = (TextView) findViewById(R.id.windPowerText);
        errorView = (TextView) findViewById(R.id.errorView);
        tvVcMode = (TextView) findViewById(R.id.tv_vc_mode);
        modeImg = (ImageView) findViewById(R.id.modeImg);
        nbTitle = (NavigationBar) findViewById(R.id.nbTitle);

        // Both extras are read before initView and initData, because initView uses isAction for
        // the navigation bar and initData lays the Action over the stored status.
        isAction = getIntent().getBooleanExtra("is_action", false);
        action = (Action) getIntent().getSerializableExtra("action");
        initView();
        initData();
    }

    private void initView() {
        tmpDown = (IrKeyButton) findViewById(R.id.tmpDown);
        tmpUp = (IrKeyButton) findViewById(R.id.tmpUp);
        windHigh = (IrKeyButton) findViewById(R.id.windHigh);
        cold = (IrKeyButton) findViewById(R.id.cold);
        windMiddle = (IrKeyButton) findViewById(R.id.windMiddle);
        hearting = (IrKeyButton) findViewById(R.id.hearting);
        windSmall = (IrKeyButton) findViewById(R.id.windSmall);
        power = (IrKeyButton) findViewById(R.id.power);
        mode = (IrKeyButton) findViewById(R.id.mode);
        tmpDown.setOnClickListener(this);
        tmpUp.setOnClickListener(this);
        windHigh.setOnClickListener(this);
        cold.setOnClickListener(this);
        windMiddle.setOnClickListener(this);
        hearting.setOnClickListener(this);
        windSmall.setOnClickListener(this);
        power.setOnClickListener(this);
        mode.setOnClickListener(this);
        settingTmpText = (TextView) findViewById(R.id.settingTmpText);
        currentTmpText = (TextView) findViewById(R.id.currentTmpText);
        windPowerText = (TextView) findViewById(R.id.windPowerText);
        modeImg = (ImageView) findViewById(R.id.modeImg);
        nbTitle = (NavigationBar) findViewById(R.id.nbTitle);
        // In action mode the right-hand menu (timing and settings) is hidden.
        nbTitle.setRightImageViewVisibility(isAction ? View.GONE : View.VISIBLE);


    }

    /**
     * Called from onCreate and again from every property report, so the panel is rebuilt from the
     * stored status each time. When an Action exists, its values replace the stored ones, which
     * keeps an action being edited on screen even after the device reports.
     */
    private void initData() {
        // 把设备的状态显示到面板上
        deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            if (action != null) {
                // 把Action的值应用到DeviceStatus上，更新面板
                deviceStatus.setValue1(action.getValue1());
                deviceStatus.setValue2(action.getValue2());
                deviceStatus.setValue3(action.getValue3());
                deviceStatus.setValue4(action.getValue4());
            }
            onOff = deviceStatus.getValue1();
            // value2 holds the mode as is, value4 holds the set and current temperatures in
            // hundredths, and value3 holds the wind level and the error code; VrvAcUtil splits
            // them.
            modeType = VrvAcUtil.getMode(deviceStatus.getValue2());
            currentModeType = modeType;
            settingTemp = VrvAcUtil.getTempSetting(deviceStatus.getValue4());
            currentTemp = VrvAcUtil.getCurrentTemp(deviceStatus.getValue4());
            windLevel = VrvAcUtil.getWindLevel(deviceStatus.getValue3());
            errorCode = VrvAcUtil.getErrorCode(deviceStatus.getValue3());
            //根据设备状态更新面板
            updateView();
        }
    }

    /**
     * setErrorInfo runs after setPower so a non-zero error can hide infoView again, and
     * updateIconEable runs last so it can re-enable keys that setSettingTemp and setWind disabled.
     */
    private void updateView() {
        setPower();
        setMode();
        setSettingTemp();
        setCurrentTem();
        setWind();
        setErrorInfo();
        updateIconEable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            // The title reads as an action prompt in action mode and as the device name otherwise;
            // this runs only when the base class has loaded a device.
            nbTitle.setCenterTitleText(isAction ? getString(R.string.device_set_action_tip) : device.getDeviceName());
            nbTitle.setRightImageViewVisibility(isAction ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * An unlisted mode value keeps the auto icon and text; for example, a mode of 6 shows as auto.
     */
    private void setMode() {
        int rid = R.drawable.home_vrv_icon_pattern_show;
        int textId = R.string.conditioner_auto;
        switch (modeType) {
            case VrvAcUtil.MODE_AUTO:
                rid = R.drawable.home_vrv_icon_pattern_show;
                textId = R.string.conditioner_auto;
                break;
            case VrvAcUtil.MODE_COLD_REMOVE:
                rid = R.drawable.home_vrv_icon_dehumidification;
                textId = R.string.ac_state_model_dry;
                break;
            case VrvAcUtil.MODE_COLD:
                rid = R.drawable.home_vrv_icon_refrigeration_show;
                textId = R.string.conditioner_cold;
                break;
            case VrvAcUtil.MODE_HEAT:
                rid = R.drawable.home_vrv_icon_heating_show;
                textId = R.string.conditioner_hot;
                break;
            case VrvAcUtil.MODE_HEAT_ADD:
                rid = R.drawable.home_vrv_icon_heating_plumbing;
                textId = R.string.vrv_mode_heat_add;
                break;
            case VrvAcUtil.MODE_WIND:
                rid = R.drawable.home_vrv_icon_ventilate;
                textId = R.string.vrv_mode_wind;
                break;
        }
        modeImg.setImageResource(rid);
        tvVcMode.setText(textId);

    }

    /**
     * Dry and fan-only modes hide the set temperature and its unit, and disable both temperature
     * keys; INVISIBLE keeps their layout space.
     */
    private void setSettingTemp() {
        boolean isTmpEable = VrvAcUtil.isShowTemp(modeType);
        settingTmpText.setVisibility(isTmpEable ? View.VISIBLE : View.INVISIBLE);
        tmpUnit.setVisibility(isTmpEable ? View.VISIBLE : View.INVISIBLE);
        settingTmpText.setText(String.valueOf(settingTemp));
        tmpDown.setEnabled(isTmpEable);
        tmpUp.setEnabled(isTmpEable);
    }

    /**
     * Formats the current temperature into the vrv_current_temp template; the value is not clamped
     * to the 16 to 32 range.
     */
    private void setCurrentTem() {
        currentTmpText.setText(String.format(getString(R.string.vrv_current_temp), currentTemp));
    }

    /**
     * infoView is shown only while onOff is 0, meaning on.
     */
    private void setPower() {
        infoView.setVisibility(onOff == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void setErrorInfo() {
        // A non-zero error code replaces the info block with the raw code. errorView is hidden
        // again once the code drops back to 0.
        if (errorCode > 0) {
            infoView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(VrvAcUtil.getErrorInfo(errorCode));
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Any wind level other than the three constants is shown as low, but windLevel itself keeps
     * the unknown value.
     */
    private void setWind() {
        String windText = null;
        switch (windLevel) {
            case VrvAcUtil.WIND_LOW:
                windText = getString(R.string.conditioner_low_wind);
                break;
            case VrvAcUtil.WIND_MIDDLE:
                windText = getString(R.string.conditioner_middle_wind);
                break;
            case VrvAcUtil.WIND_HIGH:
                windText = getString(R.string.conditioner_high_wind);
                break;
            default:
                windText = getString(R.string.conditioner_low_wind);
                break;
        }
        // Only dry mode hides the wind text and disables the three wind keys.
        boolean isShowWind = true;
        switch (modeType) {
            case VrvAcUtil.MODE_COLD_REMOVE:
                isShowWind = false;
                break;
        }
        windPowerText.setVisibility(isShowWind ? View.VISIBLE : View.INVISIBLE);
        windSmall.setEnabled(isShowWind);
        windMiddle.setEnabled(isShowWind);
        windHigh.setEnabled(isShowWind);
        windPowerText.setText(String.format(getString(R.string.vrv_ac_wind_power), windText));

    }


    @Override
    public void onPropertyReport(String deviceId, int statsType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        // The report's own values are ignored; the stored status is read again, assuming the DAO
        // already holds the reported state.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Settings and share go to the base class; every other key changes the local state and
        // then sends it or records it.
        switch (v.getId()) {
            case R.id.settingsTextView:
            case R.id.shareTextView:
                super.onClick(v);
                break;
            default:
                //设置动作时，除电源键外的按键都按开机处理（onOff=0为开）
                if (v.getId() != R.id.power && isAction) {
                    onOff = 0;
                }
                switch (v.getId()) {
                    case R.id.tmpDown:
                        // The step is clamped to the allowed range; for example, pressing down at
                        // 16 keeps 16 and pressing up at 32 keeps 32.
                        settingTemp--;
                        if (settingTemp < VrvAcUtil.TMP_MIN) {
                            settingTemp = VrvAcUtil.TMP_MIN;
                        }
                        order = "temperature setting";
                        break;
                    case R.id.tmpUp:
                        settingTemp++;
                        if (settingTemp > VrvAcUtil.TMP_MAX) {
                            settingTemp = VrvAcUtil.TMP_MAX;
                        }
                        order = "temperature setting";
                        break;
                    case R.id.power:
                        // Toggles the power flag; onOff 0 (on) becomes 1 and sends "off", and the
                        // reverse sends "on".
                        if (onOff == 0) {
                            onOff = 1;
                            order = "off";
                        } else {
                            onOff = 0;
                            order = "on";
                        }
                        break;
                    case R.id.mode:
                        // Steps through VrvAcUtil.changeMode's cycle. If the device still reports
                        // the old mode, initData has reset modeType, so the step is taken from
                        // nextModeType instead: from a reported cold, one press asks for heat; if
                        // a second press comes before a new report, the cycle resumes from heat
                        // and asks for fan-only, not heat again.
                        modeType = VrvAcUtil.changeMode(modeType);
                        if (nextModeType == -1) {
                            nextModeType = modeType;
                        } else if (nextModeType != currentModeType) {
                            modeType = VrvAcUtil.changeMode(nextModeType);
                            nextModeType = modeType;
                        } else {
                            nextModeType = modeType;
                        }
                        order = "mode setting";
                        break;
                    case R.id.cold:
                        // Cold and heat keys jump straight to that mode without touching
                        // nextModeType.
                        modeType = VrvAcUtil.MODE_COLD;
                        order = "mode setting";
                        break;
                    case R.id.hearting:
                        modeType = VrvAcUtil.MODE_HEAT;
                        order = "mode setting";
                        break;
                    case R.id.windSmall:
                        windLevel = VrvAcUtil.WIND_LOW;
                        order = "wind setting";
                        break;
                    case R.id.windMiddle:
                        windLevel = VrvAcUtil.WIND_MIDDLE;
                        order = "wind setting";
                        break;
                    case R.id.windHigh:
                        windLevel = VrvAcUtil.WIND_HIGH;
                        order = "wind setting";
                        break;
                }
                // Both temperatures are scaled by TMP_MEASURE_UNIT to the hundredths that
                // getTempSetting and getCurrentTemp read back; for example, 26 degrees becomes
                // 2600.
                int value4 = MathUtil.getIntByBinaryString(settingTemp * VrvAcUtil.TMP_MEASURE_UNIT, 16, currentTemp * VrvAcUtil.TMP_MEASURE_UNIT, 16);
                // Action mode only writes the state and its display name into the Action and
                // repaints the panel; nothing is sent to the device.
                if (isAction) {
                    if (action == null) {
                        action = new Action();
                    }
                    action.setValue1(onOff);
                    action.setDeviceId(deviceId);
                    action.setValue2(modeType);
                    action.setValue3(windLevel);
                    action.setValue4(value4);
                    action.setCommand("status control");
                    action.setName(VrvAcUtil.getAcActionName(action));
                    updateView();
                } else {
                    // Live control: the progress bar stays up until the reply to the main command
                    // arrives.
                    nbTitle.showLoadProgressBar();
                    // When the unit is off and a key other than power is pressed, an "on" command
                    // is sent first. Its reply is ignored, and onOff is set to 0 so the following
                    // command carries the on state.
                    if (v.getId() != R.id.power && onOff == 1) {
                        onOff = 0;
                        DeviceControlApi.commonControl(userName, uid, deviceId, "on", onOff, modeType, windLevel, value4, new BaseResultListener() {
                            @Override
                            public void onResultReturn(BaseEvent baseEvent) {
                            }
                        });
                    }
                    // Sends the state with the order chosen above; a failed reply shows the result
                    // as an error toast.
                    DeviceControlApi.commonControl(userName, uid, deviceId, order, onOff, modeType, windLevel, value4, new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            nbTitle.cancelLoadProgressBar();
                            if (!baseEvent.isSuccess()) {
                                ToastUtil.toastError(baseEvent.getResult());
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Whenever an Action exists, it is returned with the device as RESULT_OK before the normal
        // back handling, even if no key was pressed.
        if (action != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtra("device", device);
            bundle.putSerializable("action", action);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onBarRightClick(View view) {
        showSelectPopupMenu(view);
    }

    /**
     * 显示下拉菜单
     *
     * @param view 控件位置
     */
    public void showSelectPopupMenu(View view) {
        // Timing is always the first entry; settings is added only for an admin of the current
        // family.
        final SelectMenuPopup selectMenuPopup = new SelectMenuPopup(this);
        selectMenuPopup.addAction(new SelectMenu(getString(R.string.timing)));
        if (FamilyManager.isAdminFamilyByCurrentFamily()) {
            selectMenuPopup.addAction(new SelectMenu(getString(R.string.setting)));
        }
        selectMenuPopup.setItemOnClickListener(new SelectMenuPopup.PopupWindowOnItemClickListener() {
            @Override
            public void onItemClick(SelectMenu item, int position) {
                // Any position other than 0 opens device settings, which can only be the second
                // entry.
                if (position == 0) {
                    Intent intent = new Intent(VrvAcControlActivity.this,
                            DeviceTimingListActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VrvAcControlActivity.this, BaseDeviceSettingActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
            }
        });
        selectMenuPopup.show(view);
    }

    /**
     * Runs last in updateView: while the unit is off (onOff 1), all temperature and wind keys are
     * enabled, even in modes where setSettingTemp or setWind disabled them.
     */
    private void updateIconEable() {
        if (onOff == 1) {
            tmpDown.setEnabled(true);
            tmpUp.setEnabled(true);
            windSmall.setEnabled(true);
            windMiddle.setEnabled(true);
            windHigh.setEnabled(true);
        }
    }

}
