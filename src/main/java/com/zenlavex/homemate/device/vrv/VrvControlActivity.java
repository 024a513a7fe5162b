/*
 * Shows and controls a central air conditioner: it loads the stored device status, shows the
 * power, mode, fan speed and temperature on screen, and turns each button press or wheel choice
 * into a control command. The flow is onCreate, then initViews, then initData, which reads the
 * stored status and calls applyAction to decode it into fields. applyAction then calls refreshAll,
 * which redraws every panel from those fields. User input changes the same fields and ends in
 * sendControlCommand. That method either sends the values through ControlSender or, when the
 * screen was opened to edit a scene action, writes them into an Action that onBackPressed returns
 * to the caller.
 */
package com.zenlavex.homemate.device.vrv;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.api.ControlSender;
import com.zenlavex.homemate.api.listener.ControlCallback;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.ControlManager2;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.view.custom.IrKeyButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.horizontalwheelview.HorizontalView;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 中央空调控制界面
 */
public class VrvControlActivity extends BaseControlActivity {
    private NavigationBar navigationBar;
    private ImageView powerButton;
    private IrKeyButton mode1Button, mode2Button, mode3Button;
    private IrKeyButton wind1Button, wind2Button, wind3Button;
    private RelativeLayout stateContentLayout;
    private FrameLayout temperatureLayout;
    private TextView stateText;
    private ImageView stateIcon;
    private ImageView closeStateImage;
    private HorizontalView temperatureWheel;

    /**
     * 开关状态 value1，0：开 1：关
     */
    private int onOff;
    /**
     * 模式 value2，1：自动 2：除湿 3：制冷 4：制热 7：送风
     */
    private int modeType;
    /**
     * 风速档位 value3，1：低 2：中 3：高
     */
    private int windLevel;
    /**
     * 风类型 value3
     */
    private int windType;
    /**
     * 设备状态中的模式
     */
    private int lastModeType;
    /**
     * 设置的温度
     */
    private int settingTemp;
    /**
     * 当前温度
     */
    private int currentTemp;
    /**
     * 设备状态记录
     */
    private DeviceStatus deviceStatus;
    /**
     * 记录用户上一次点击模式切换后的模式
     */
    private int savedModeType = -1;
    /**
     * Name of the command sent with the next control message. Each control path sets it before
     * calling sendControlCommand; if a click matches no case, it keeps its earlier value.
     */
    private String order;

    /**
     * Read from the "is_action" intent extra. When true, presses only fill in the action field and
     * nothing is sent to the device.
     */
    private boolean isAction;

    /**
     * The action being edited in action mode. It may come in through the intent or be created on
     * the first command, and onBackPressed returns it whenever it is non-null.
     */
    protected Action action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrv_control);
        //设置透明状态栏
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.tran), false);
        // In immersive mode the layout draws under the status bar, so the root is padded by the
        // bar's height to keep the content below it.
        if (StatusBarUtil.isImmersiveSupported()) {
            int height = StatusBarUtil.getStatusBarHeight(this);
            LinearLayout rootLayout = findViewById(com.velravik.cloud.R.id.rootLayout);
            rootLayout.setPadding(0, height, 0, 0);
        }
        // Both extras are read before initViews, because initViews already uses isAction to set
        // the right icon's visibility.
        isAction = getIntent().getBooleanExtra("is_action", false);
        action = (Action) getIntent().getSerializableExtra("action");
        // The views must exist before initData, because applyAction ends in refreshAll, which
        // touches them all.
        initViews();
        updateRightVisibility();
        initData();
    }

    private void updateRightVisibility() {
        // This overrides the isAction-based visibility set in initViews. onResume runs later and
        // sets it again from isAction whenever device is non-null.
        if (FamilyManager2.isFamilyAdmin()) {
            navigationBar.setRightImageViewVisibility(View.VISIBLE);
        } else {
            navigationBar.setRightImageViewVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {
        navigationBar = findViewById(R.id.nbTitle);
        stateContentLayout = findViewById(R.id.rl_state_content);
        temperatureLayout = findViewById(R.id.fl_select_temperature);
        stateText = findViewById(R.id.tv_state_content);

        mode1Button = findViewById(R.id.irBtn_line_1_1);
        mode2Button = findViewById(R.id.irBtn_line_1_2);
        mode3Button = findViewById(R.id.irBtn_line_1_3);
        wind1Button = findViewById(R.id.irBtn_line_2_2);
        powerButton = findViewById(R.id.iv_power);
        stateIcon = findViewById(R.id.iv_state_icon);
        wind3Button = findViewById(R.id.irBtn_line_2_4);
        wind2Button = findViewById(R.id.irBtn_line_2_3);
        temperatureWheel = findViewById(R.id.hv_temperature);
        closeStateImage = findViewById(R.id.iv_close_state);

        temperatureWheel.setTextColorResId(R.color.white);
        temperatureWheel.setMaxTextSize(DisplayUtil.dipToPx(getApplicationContext(), 90f));
        temperatureWheel.setMinTextSize(DisplayUtil.dipToPx(getApplicationContext(), 80f));
        temperatureWheel.setDataLimit(1, 1, 3);
        int[] screenWH = DisplayUtil.getScreenPixels(this);
        // The wheel text width is a third of the screen width plus 25dp; on a 1080px-wide screen
        // at density 3 that is 360 + 75 = 435px.
        int textWidth = screenWH[0] / 3 + DisplayUtil.dipToPx(getApplicationContext(), 25f);
        temperatureWheel.setTextWidth(textWidth);
        temperatureWheel.setWidthMatchParent();
        temperatureWheel.setMarginCenter(DisplayUtil.dipToPx(getApplicationContext(), 50f));
        temperatureWheel.setUnitMarginTop(DisplayUtil.dipToPx(getApplicationContext(), 0f));
        temperatureWheel.setUnitTextSize(24);
        temperatureWheel.setUnitTextColor(getResources().getColor(R.color.white));

        wind3Button.setOnClickListener(this);
        mode2Button.setOnClickListener(this);
        wind2Button.setOnClickListener(this);
        mode1Button.setOnClickListener(this);
        wind1Button.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        mode3Button.setOnClickListener(this);
        stateIcon.setVisibility(View.GONE);

        navigationBar.setRightImageViewVisibility(isAction ? View.GONE : View.VISIBLE);

        // Only a local reference is needed because the button is disabled and never gets a
        // listener.
        IrKeyButton mode4Button = findViewById(R.id.irBtn_line_2_1);
        mode4Button.setEnabled(false);
    }

    private void initData() {
        //温度滚轮范围16~32
        initTemperatureWheel(16, 32);

        deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(deviceId);
        // If there is no stored status and the screen is not editing an action, nothing is decoded
        // and refreshAll is not called, so the fields keep their defaults and the views keep their
        // layout state.
        if (deviceStatus != null) {
            applyAction(deviceStatus);
        } else {
            if (isAction && action != null) {
                applyAction(action);
            }
            AppLogger.common().warn("找不到deviceStatus记录，无法更新设备状态。deviceId：" + deviceId);
        }
    }

    /**
     * DeviceStatus is passed here as well, so it is an Action. In action mode the four values of
     * the given object are replaced by the edited action's values, so the screen shows the action
     * and not the live status. This also changes the passed status object itself.
     */
    private void applyAction(Action action) {
        if (isAction && this.action != null) {
            action.setValue1(this.action.getValue1());
            action.setValue2(this.action.getValue2());
            action.setValue3(this.action.getValue3());
            action.setValue4(this.action.getValue4());
        }
        //模式，风速，现状温度，设置温度
        onOff = action.getValue1();
        modeType = VrvAcUtil.getMode(action.getValue2());
        // lastModeType records the mode last decoded from a status or action; the mode-cycle
        // button compares against it.
        lastModeType = modeType;
        // value4 packs both the set and the current temperature; VrvAcUtil splits it, and
        // sendControlCommand packs it again.
        settingTemp = VrvAcUtil.getTempSetting(action.getValue4());
        currentTemp = VrvAcUtil.getCurrentTemp(action.getValue4());
        windLevel = VrvAcUtil.getWindLevel(action.getValue3());
        windType = VrvAcUtil.getWindType(action.getValue3());
        refreshAll();
    }

    private void initTemperatureWheel(final int from, final int to) {
        temperatureWheel.setVoice(true, 4);
        List<String> temperatures = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            temperatures.add("" + i);
        }
        temperatureWheel.setData(temperatures, 0);
        temperatureWheel.setOnItemSelectListener(new HorizontalView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                try {
                    // Guards against a position outside the 17 entries; for example, position 10
                    // parses to 26.
                    if (position >= temperatures.size() || position < 0) {
                        return;
                    }
                    int num = Integer.parseInt(temperatures.get(position));
                    AppLogger.common().debug("设置温度到：" + num);
                    settingTemp = num;
                    order = "temperature setting";
                    //设备关闭时先自动开启设备
                    sendControlCommand(onOff == 1);
                } catch (IllegalArgumentException exception) {
                    AppLogger.common().error(exception);
                }
            }
        });
    }

    /**
     * 切换时统一刷新控制界面
     */
    private void refreshAll() {
        // All five steps read only fields, so any change to onOff, modeType, windLevel or
        // settingTemp is shown by calling this once.
        updatePanelVisibility();
        updateModeIcon();
        updateTemperatureSelection();
        updateWindButtonsEnabled();
        updateStatusText();
    }

    private void updateStatusText() {
        String temperature = String.format(getString(R.string.vrv_current_temp), currentTemp);
        String modeText = getModeText();
        // In dehumidify mode windText is empty, so the second line shows the mode alone.
        String windText = getWindText();
        if (!TextUtils.isEmpty(windText)) {
            modeText += " " + windText;
        }
        stateText.setText(temperature + "\n" + modeText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(isAction ? getString(R.string.device_set_action_tip) : device.getDeviceName());
            navigationBar.setRightImageViewVisibility(isAction ? View.GONE : View.VISIBLE);
        }
    }


    private String getModeText() {
        // Any mode other than 2, 3, 4 or 7 falls back to the auto text, mode 1 included.
        int textId = R.string.conditioner_auto;
        switch (modeType) {
            case 2:
                textId = R.string.ac_state_model_dry;
                break;
            case 3:
                textId = R.string.conditioner_cold;
                break;
            case 4:
                textId = R.string.conditioner_hot;
                break;
            case 7:
                textId = R.string.conditioner_wind;
                break;
            default:
                break;
        }
        return getString(textId);
    }

    /**
     * 切换开关机界面时统一刷新控制界面
     */
    private void updatePanelVisibility() {
        if (onOff == 1) {
            stateContentLayout.setVisibility(View.GONE);
            // INVISIBLE keeps the temperature area's space in the layout, while the state content
            // is removed with GONE.
            temperatureLayout.setVisibility(View.INVISIBLE);
            closeStateImage.setVisibility(View.VISIBLE);
            closeStateImage.setImageResource(R.drawable.icon_airconditioning);
        } else {
            stateContentLayout.setVisibility(View.VISIBLE);
            temperatureLayout.setVisibility(View.VISIBLE);
            closeStateImage.setVisibility(View.GONE);
        }
    }

    /**
     * 切换空调模式时刷新模式显示图标
     */
    private void updateModeIcon() {
        boolean isTmpEnable = VrvAcUtil.isShowTemp(modeType);
        AppLogger.device().info("界面显示温度为：" + settingTemp + ",isTmpEnable:" + isTmpEnable);
        // The wheel is shown only when VrvAcUtil allows a temperature and the mode is not auto.
        // Otherwise the icon is shown, and for a mode without a matching branch it keeps its
        // previous image.
        if (isTmpEnable && modeType != 1) {
            temperatureWheel.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
        } else {
            temperatureWheel.setVisibility(View.GONE);
            stateIcon.setVisibility(View.VISIBLE);
            if (modeType == 2) {
                stateIcon.setImageResource(R.drawable.icon_dehumidification);
            } else if (modeType == 7) {
                stateIcon.setImageResource(R.drawable.icon_airsupply);
            } else if (modeType == 1) {
                stateIcon.setImageResource(R.drawable.icon_auto);
            }
        }
    }

    /**
     * 刷新当前滚轮显示的温度
     */
    private void updateTemperatureSelection() {
        temperatureWheel.setSelectedValue("" + settingTemp);
    }

    //除湿模式且设备未关闭时禁用风速按钮
    private void updateWindButtonsEnabled() {
        boolean enable = true;
        // When the device is off, the wind buttons stay enabled, because a wind press then powers
        // the device on before it sets the speed.
        if (modeType == 2 && onOff != 1) {
            enable = false;
        }
        setWindButtonsEnabled(enable);
    }

    public void onControlResult(String cmd, int deviceType, int brand, int subCmd, int addr, int qualifier, int value, PayloadData payloadData) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // Results that arrive while message 10 is still pending add nothing, so a burst of results
        // within 500 ms schedules a single message.
        if (!handler.hasMessages(10)) {
            handler.sendEmptyMessageDelayed(10, 500);
        }
    }

    @Override
    protected void onDeviceStatusChanged(DeviceStatus deviceStatus) {
        super.onDeviceStatusChanged(deviceStatus);
        // Each pushed status redraws the whole screen and resets lastModeType, which the
        // mode-cycle logic in onClick relies on.
        applyAction(deviceStatus);
    }

    private String getWindText() {
        String wind = "";
        if (modeType != 2) {
            switch (windLevel) {
                case 1:
                    wind = getString(R.string.conditioner_low_wind);
                    break;
                case 2:
                    wind = getString(R.string.conditioner_middle_wind);
                    break;
                case 3:
                    wind = getString(R.string.conditioner_high_wind);
                    break;
                // An unknown level, such as 0 from an empty status, is shown as low wind.
                default:
                    wind = getString(R.string.conditioner_low_wind);
                    break;
            }
        }
        return wind;
    }

    @Override
    public void onClick(View v) {
        AppLogger.common().debug("Click view " + v);
        // Settings and share clicks go to the base class and skip the fast-click filter.
        if (v.getId() == R.id.settingsTextView || v.getId() == R.id.shareTextView) {
            super.onClick(v);
        } else {
            // Presses less than 1000 ms apart are dropped, so repeated taps do not queue several
            // commands.
            if (ClickUtil.isFastClick(1000)) {
                AppLogger.device().info("不处理快速点击");
                return;
            }
            /**开关 */
            if (v.getId() != R.id.iv_power && isAction) {
                // In action mode any non-power press also turns the action to on, so a saved
                // action never sets a mode or wind while off.
                onOff = 0;
            }
            /**模式 */
            if (v.getId() != R.id.iv_power) {
                switch (v.getId()) {
                    case R.id.irBtn_line_1_1:
                        modeType = 4;
                        order = "mode setting";
                        break;
                    case R.id.irBtn_line_1_2:
                        modeType = 3;
                        order = "mode setting";
                        break;
                    case R.id.irBtn_line_1_3:
                        // This cycles the mode. savedModeType holds the user's last cycled choice.
                        // If the device has not yet reported that choice (saved differs from
                        // lastModeType), the next step is taken from savedModeType and not from
                        // the current mode, so quick presses keep moving forward. On the first
                        // press savedModeType is -1 and the cycle simply starts from modeType.
                        modeType = VrvAcUtil.changeMode(modeType);
                        if (savedModeType == -1) {
                            savedModeType = modeType;
                        } else {
                            if (savedModeType != lastModeType) {
                                modeType = VrvAcUtil.changeMode(savedModeType);
                                savedModeType = modeType;
                            } else {
                                savedModeType = modeType;
                            }
                        }
                        order = "mode setting";
                        break;
                    default:
                        break;
                }
            }
            /**风速 */
            if (v.getId() != R.id.iv_power) {
                switch (v.getId()) {
                    case R.id.irBtn_line_2_2:
                        windLevel = 1;
                        order = "wind setting";
                        break;
                    case R.id.irBtn_line_2_3:
                        windLevel = 2;
                        order = "wind setting";
                        break;
                    case R.id.irBtn_line_2_4:
                        windLevel = 3;
                        order = "wind setting";
                        break;
                    default:
                        break;
                }
            }
            // Power toggles between 0 (on) and 1 (off), and the command name follows the new
            // state.
            if (v.getId() == R.id.iv_power) {
                if (onOff == 0) {
                    onOff = 1;
                    order = "off";
                } else {
                    onOff = 0;
                    order = "on";
                }
            }
            // Power presses never ask for an automatic power-on. Any other press does so when the
            // device is off, which in action mode never holds because onOff was set to 0 above.
            sendControlCommand(v.getId() != R.id.iv_power && onOff == 1);
        }
    }

    private void sendControlCommand(boolean powerOnBeforeSendInfo) {
        // Both temperatures are multiplied by 100 (26 becomes 2600) and combined into the single
        // value4 integer.
        int tmp = MathUtil.getIntByBinaryString(settingTemp * 100, 16, currentTemp * 100, 16);
        AppLogger.device().debug("控制设备：settingTemp:" + settingTemp + ",order:" + order + ",onOff(value1):" + onOff + ",modeType(value2):" + modeType + ",windLevel(value3):" + windLevel + ",tmp(value4):" + tmp);
        ControlManager2.getInstance().setControlType(4);
        // In action mode only the action is filled in and renamed from its values, and no command
        // leaves the app.
        if (isAction) {
            if (action == null) {
                action = new Action();
            }
            /**开关 */
            action.setValue1(onOff);
            action.setDeviceId(deviceId);
            /**模式 */
            action.setValue2(modeType);
            /**风速 */
            action.setValue3(windLevel);
            /**温度 */
            action.setValue4(tmp);
            action.setCommand("status control");
            action.setName(VrvAcUtil.getAcActionName(action));
            refreshAll();
        } else {
            navigationBar.showLoadProgressBar();
            // The screen is redrawn with the new values before the send, without waiting for the
            // device to confirm them.
            refreshAll();
            if (powerOnBeforeSendInfo) {//如果设备处于关机状态，需要先自动执行开机操作，再执行其他操作
                AppLogger.common().debug("当前设备关闭状态，先打开设备再控制其他动作");
                // onOff is set to on before both sends, so the following command also carries the
                // on state. The result of the power-on command is ignored.
                onOff = 0;
                ControlSender.sendControl(userName, uid, deviceId, "on", onOff, modeType, windLevel, tmp, new ControlCallback() {
                    @Override
                    public void onResultReturn(BaseEvent event) {

                    }
                });
            }
            ControlSender.sendControl(userName, uid, deviceId, order, onOff, modeType, windLevel, tmp, new ControlCallback() {
                @Override
                public void onResultReturn(BaseEvent event) {
                    // Only the main command's callback ends the progress indicator, and a failure
                    // shows the event's result text.
                    navigationBar.cancelLoadProgressBar();
                    if (!event.isSuccess()) {
                        ToastUtil.toastError(event.getResult());
                    }
                }
            });
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The action, together with the device, goes back to the caller as RESULT_OK before the
        // normal back handling closes the screen.
        if (action != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtra("device", device);
            bundle.putSerializable("action", action);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onBarRightClick(View v) {
        showSelectPopupMenu(v);
    }

    public void showSelectPopupMenu(View anchor) {
        SelectMenuPopup popup = new SelectMenuPopup(this);
        popup.addAction(new SelectMenu(getString(R.string.timing)));
        if (FamilyManager2.isFamilyAdmin()) {
            popup.addAction(new SelectMenu(getString(R.string.setting)));
        }
        popup.setItemOnClickListener(new SelectMenuPopup.PopupWindowOnItemClickListener() {
            @Override
            public void onItemClick(SelectMenu action, int position) {
                Intent intent;
                // Position 0 is always timing. Any other position opens settings, which is only
                // added for a family admin.
                if (position == 0) {
                    intent = new Intent(VrvControlActivity.this, DeviceTimingListActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                } else {
                    intent = new Intent(VrvControlActivity.this, BaseDeviceSettingActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
            }
        });
        popup.show(anchor);
    }

    private void setWindButtonsEnabled(boolean enabled) {
        wind1Button.setEnabled(enabled);
        wind2Button.setEnabled(enabled);
        wind3Button.setEnabled(enabled);
    }

    @Override
    protected boolean userDefaultStatusBar() {
        // Returns false because onCreate sets its own transparent status bar and padding.
        return false;
    }
}
