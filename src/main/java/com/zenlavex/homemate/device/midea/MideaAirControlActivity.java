/*
 * Shows an air conditioner's state, either to control the device or to edit an action, as set by
 * the "is_action" intent extra. onCreate binds the views and sets navigation visibility, then
 * loads the stored DeviceStatus for deviceId. In action mode, applyAction writes the passed-in
 * Action's four values over that status, and refreshUi redraws power, mode, temperature, buttons
 * and state text from it. Status pushes arrive through onDeviceStatusChanged and take the same
 * path. Going back returns the action, if there is one, to the caller.
 */
package com.zenlavex.homemate.device.midea;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.zenlavex.homemate.view.custom.IrKeyButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.horizontalwheelview.HorizontalView;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

public class MideaAirControlActivity extends BaseControlActivity {

    private NavigationBar navigationBar;


    private IrKeyButton irBtnLine11;
    private IrKeyButton irBtnLine12;
    private IrKeyButton irBtnLine13;

    private IrKeyButton irBtnLine22;
    private IrKeyButton irBtnLine23;
    private IrKeyButton irBtnLine24;

    private ImageView powerImage;
    private ImageView stateIcon;
    private HorizontalView temperatureView;

    private TextView stateLabel;
    /**
     * Action from the "action" extra; in action mode its value1 to value4 replace those of the
     * shown status, and onBackPressed hands it back as the result.
     */
    protected Action action;
    private DeviceStatus deviceStatus;
    /**
     * True when the screen edits an action rather than controlling the device; it hides the right
     * navigation image and switches the title to a fixed tip.
     */
    private boolean isAction;
    /**
     * Set at the top of refreshUi and read by updatePowerViews and updateButtonsEnabled, so it
     * must be computed before they run.
     */
    private boolean isPowerOff;
    private RelativeLayout stateContentLayout;
    private ImageView closeStateImage;
    private String lastState;
    private FrameLayout temperatureSelectLayout;


    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrv_control);
        // The status bar is made transparent, so where that is supported the root layout is padded
        // down by the status bar height to keep content below it.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.tran),false);
        if (StatusBarUtil.isTransparentStatusBarSupported()) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            LinearLayout rootLayout = (LinearLayout) findViewById(com.velravik.cloud.R.id.rootLayout);
            rootLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        // The extras are read before initViews and loadDeviceStatus because both branch on
        // isAction and action.
        isAction = getIntent().getBooleanExtra("is_action", false);
        action = (Action) getIntent().getSerializableExtra("action");
        initViews();
        // Runs after initViews, so this admin check replaces the isAction-based visibility set
        // there; onResume later sets it from isAction again when the device is known.
        updateRightImageVisibility();
        loadDeviceStatus();

    }

    /**
     * Update right image visibility.
     */
    private void updateRightImageVisibility() {
        if (FamilyManager2.isAdmin()) {
            navigationBar.setRightImageViewVisibility(View.VISIBLE);
        } else {
            navigationBar.setRightImageViewVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        stateContentLayout = (RelativeLayout) findViewById(R.id.rl_state_content);
        temperatureSelectLayout = (FrameLayout) findViewById(R.id.fl_select_temperature);
        stateLabel = (TextView) findViewById(R.id.tv_state_content);
        irBtnLine11 = (IrKeyButton) findViewById(R.id.irBtn_line_1_1);
        irBtnLine12 = (IrKeyButton) findViewById(R.id.irBtn_line_1_2);
        irBtnLine13 = (IrKeyButton) findViewById(R.id.irBtn_line_1_3);
        irBtnLine22 = (IrKeyButton) findViewById(R.id.irBtn_line_2_2);
        powerImage = (ImageView) findViewById(R.id.iv_power);
        stateIcon = (ImageView) findViewById(R.id.iv_state_icon);
        irBtnLine24 = (IrKeyButton) findViewById(R.id.irBtn_line_2_4);
        irBtnLine23 = (IrKeyButton) findViewById(R.id.irBtn_line_2_3);
        temperatureView = (HorizontalView) findViewById(R.id.hv_temperature);
        closeStateImage = (ImageView) findViewById(R.id.iv_close_state);

        temperatureView.setTextColorResId(R.color.white);
        temperatureView.setMaxTextSize(DisplayUtil.dipToPx(getApplicationContext(), 90.0F));//最大字号
        temperatureView.setMinTextSize(DisplayUtil.dipToPx(getApplicationContext(), 80.0F));//最小字号
        temperatureView.setDataLimit(1,1,3);
        // Each wheel label is a third of the screen width plus 25dp; on a 1080px-wide screen that
        // is 360px plus 25dp converted to pixels.
        int textWidth = DisplayUtil.getScreenSize(this)[0] / 3 + DisplayUtil.dipToPx(getApplicationContext(), 25.0F);
        temperatureView.setTextWidth(textWidth);
        temperatureView.setWidthMatchParent();
        temperatureView.setMarginCenter(DisplayUtil.dipToPx(getApplicationContext(), 50.0F));
        temperatureView.setUnitMarginTop(DisplayUtil.dipToPx(getApplicationContext(), 0.0F));
        temperatureView.setUnitTextSize(24);
        temperatureView.setUnitTextColor(getResources().getColor(R.color.white));

        // All these views route to onClick, which only logs the clicked view.
        irBtnLine24.setOnClickListener(this);
        irBtnLine12.setOnClickListener(this);
        irBtnLine23.setOnClickListener(this);
        irBtnLine11.setOnClickListener(this);
        irBtnLine22.setOnClickListener(this);
        powerImage.setOnClickListener(this);
        irBtnLine13.setOnClickListener(this);

        stateIcon.setVisibility(View.GONE);
        // The irBtn_line_2_1 button is disabled right after this, and setIrButtonsEnabled never
        // touches it.
        navigationBar.setRightImageViewVisibility(isAction ? View.GONE : View.VISIBLE);
        ((IrKeyButton) findViewById(R.id.irBtn_line_2_1)).setEnabled(false);
    }

    private void loadDeviceStatus() {
        // The wheel is filled before any status is applied, because updateTemperatureSelection
        // picks among these 14 entries, 17 to 30.
        setupTemperatureWheel(17, 30);

        deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            // The status object itself is passed, so in action mode its in-memory values are
            // overwritten before the UI is drawn.
            applyAction((Action) deviceStatus);
        } else {
            // With no stored status, the passed-in action is shown, laid over an empty status, only
            // when the screen was opened in action mode. The warning is logged in both cases.
            if (isAction && action != null) {
                deviceStatus = new DeviceStatus();
                applyAction((Action) deviceStatus);
            }
            AppLogger.getDefault().warn("找不到deviceStatus记录，无法更新设备状态。deviceId：" + deviceId);
        }
    }

    private void applyAction(Action action) {
        // The parameter shadows the field: this.action is the source and the parameter, which
        // every caller passes as the current deviceStatus, is the target. Outside action mode
        // nothing is copied and only the UI is refreshed.
        if (isAction && this.action != null) {
            action.setValue1(this.action.getValue1());
            action.setValue2(this.action.getValue2());
            action.setValue3(this.action.getValue3());
            action.setValue4(this.action.getValue4());
        }
        refreshUi();
    }

    private void setupTemperatureWheel(int minC, int maxC) {
        temperatureView.setVoice(true, 4);
        final List<String> items = new ArrayList<>();
        for (int i = minC; i <= maxC; i++) {
            items.add(i+"");
        }
        // Index 0 preselects 17 until a status supplies a target temperature.
        temperatureView.setData(items, 0);
        temperatureView.setOnItemSelectListener(new HorizontalView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                try {
                    // The bounds check and the catch guard against a position outside the list;
                    // the catch also covers NumberFormatException, a subclass of
                    // IllegalArgumentException. A valid pick is only logged, not sent.
                    if (position < items.size() && position >= 0) {
                        int value = Integer.parseInt(items.get(position));
                        AppLogger.getDefault().debug("设置温度到：" + value);
                    }
                } catch (IllegalArgumentException e) {
                    AppLogger.getDefault().error(e);
                }
            }
        });
    }


    /**
     * Power counts as on only when bit 0 of value1 is set: value1 3 means on, value1 2 means off,
     * and a missing status counts as on.
     */
    private void refreshUi() {

//        状态机 作为第一个值 第一位不为0的时候才是开机的情况
//        模         式 作为第二个值 1=自动 2=除湿 3=制冷 4=制热 7=送风

        isPowerOff = deviceStatus != null && (deviceStatus.getValue1() & 1) == 0;
        updatePowerViews();

        // Icon, wheel selection and button state all use the mode that getMode decodes from
        // value2.
        updateModeIcon();
        updateTemperatureSelection();
        updateButtonsEnabled(); // disable the temperature buttons in dry mode while powered on

        updateStateText();
    }


    /**
     * Builds two lines: the current temperature decoded from value2 and value4, then the mode text
     * followed by the wind text. In dry mode the wind text is empty, so the second line is the
     * mode alone.
     */
    private void updateStateText() {
        int rawTemp = deviceStatus.getValue2();
        int value4 = deviceStatus.getValue4();
        int t = AirTempConverter.getCurrentTemperature(rawTemp, value4);
        String temp = String.format(getString(R.string.vrv_current_temp), t);
        String mode = getModeText();
        String wind = getWindText();
        String state;
        if (!TextUtils.isEmpty(wind)) {
            state = mode + " " + wind;
        } else {
            state = mode;
        }

        String stateText = temp + "\n" + state;
        stateLabel.setText(stateText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title and right image are set only when the device is known, and this runs on every
        // resume, after the settings made in onCreate.
        if (device != null) {
            navigationBar.setCenterTitleText(isAction ? getString(R.string.device_set_action_tip) : device.getDeviceName());
            navigationBar.setRightImageViewVisibility(isAction ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Any value other than 1, 2, 3, 4 or 7 keeps the initial auto text; mode 5, for example, shows
     * as auto.
     */
    private String getModeText() {
        int raw = getMode();
        String text;
        int textResId = R.string.conditioner_auto;
        switch (raw) {
            case 1:
                textResId = R.string.conditioner_auto;
                break;
            case 2:
                textResId = R.string.ac_state_model_dry;
                break;
            case 3:
                textResId = R.string.conditioner_cold;
                break;
            case 4:
                textResId = R.string.conditioner_hot;
                break;
            case 7:
                textResId = R.string.conditioner_wind;
                break;
            default:
                break;
        }
        text = getString(textResId);
        return text;
    }

    private void updatePowerViews() {

        // When off, the temperature area is made INVISIBLE rather than GONE, so it keeps its space
        // while the off image is shown.
        if (isPowerOff) {
            stateContentLayout.setVisibility(View.GONE);
            temperatureSelectLayout.setVisibility(View.INVISIBLE);
            closeStateImage.setVisibility(View.VISIBLE);
            closeStateImage.setImageResource(R.drawable.icon_airconditioning);

        } else {
            stateContentLayout.setVisibility(View.VISIBLE);
            temperatureSelectLayout.setVisibility(View.VISIBLE);
            closeStateImage.setVisibility(View.GONE);
        }

    }

    /**
     * Any mode other than 1 shows the temperature wheel; mode 1 hides it and shows the auto icon
     * instead.
     */
    private void updateModeIcon() {
        int mode = getMode();
        if (mode != 1) {
            temperatureView.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
        } else {//自动的模式就不需要设置温度  show icon
            temperatureView.setVisibility(View.GONE);
            stateIcon.setVisibility(View.VISIBLE);

            if (mode == 2) {
                stateIcon.setImageResource(R.drawable.icon_dehumidification);
            } else if (mode == 7) {
                stateIcon.setImageResource(R.drawable.icon_airsupply);
            } else  if (mode == 1){
                stateIcon.setImageResource(R.drawable.icon_auto);
            }

        }
    }

    /**
     * With no status the mode counts as 1, so the wheel is hidden and the auto icon shown.
     */
    private int getMode() {
//        模         式 作为第二个值 1=自动 2=除湿 3=制冷 4=制热 7=送风
      return  deviceStatus != null ? AirTempConverter.getMode(deviceStatus.getValue2()) : 1;
    }

    /**
     * Decodes the target temperature from value2 and value4 and selects the wheel entry whose text
     * matches it, such as "24".
     */
    private void updateTemperatureSelection() {
        int rawTemp = deviceStatus.getValue2();
        int value4 = deviceStatus.getValue4();
        int temp = AirTempConverter.getTargetTemperature(rawTemp, value4);
        temperatureView.setSelectedValue(temp + "");
    }

    private void updateButtonsEnabled() {
        int mode = getMode();
        if (mode == 2 && !isPowerOff) {// 开机的情况下 除湿模式 不能设置温度
            setIrButtonsEnabled(false);
        } else {
            setIrButtonsEnabled(true);
        }
    }

    /**
     * Returns empty in dry mode. Otherwise value3 chooses the wind text, and any value other than
     * 2 or 3, such as 0, falls back to low wind.
     */
    private String getWindText() {
        String text = "";
        int mode = getMode();
//        风          速 作为第三个值 取值范围是：1=低速风 2=中速风  3=高速风
        int rawLevel = deviceStatus.getValue3();
        if (mode == 2) {
            text = "";
        } else {
            switch (rawLevel) {
                case 1:
                    text = getString(R.string.conditioner_low_wind);
                    break;
                case 2:
                    text = getString(R.string.conditioner_middle_wind);
                    break;
                case 3:
                    text = getString(R.string.conditioner_high_wind);
                    break;
                default:
                    text = getString(R.string.conditioner_low_wind);
                    break;
            }
        }

        return text;
    }

    /**
     * The payload is not parsed here. The call only schedules message 10 on the base class handler
     * after 500 ms and skips this while one is still pending, so a burst of packets yields a
     * single delayed message.
     */
    public void onDataReceived(String cmd, int result, int errorType, int account, int deviceType, int deviceId, int channel, PayloadData payload) {
        if (isFinishingOrDestroyed()) return;
        int MIDEA_DELAY = 500;
        if (!handler.hasMessages(10)) {
            handler.sendEmptyMessageDelayed(10, MIDEA_DELAY);
        }

    }

    @Override
    protected void onDeviceStatusChanged(DeviceStatus deviceStatus) {
        super.onDeviceStatusChanged(deviceStatus);
        // The new status replaces the field before applyAction, so refreshUi draws it; in action
        // mode the action's values are written over it again.
        this.deviceStatus = deviceStatus;
        applyAction((Action) deviceStatus);
    }

    @Override
    public void onClick(View v) {
        AppLogger.getDefault().debug("Click view " + v);
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The action and device are returned with RESULT_OK only when an action exists; otherwise
        // no result is set before the normal back handling.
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

    /**
     * Timing is always the first item and settings is added only for admins, so position 0 opens
     * the timing list and any other position opens settings.
     */
    public void showSelectPopupMenu(View view) {
        SelectMenuPopup popup = new SelectMenuPopup(this);
        popup.addAction(new SelectMenu(getString(R.string.timing)));
        if (FamilyManager2.isAdmin()) {
            popup.addAction(new SelectMenu(getString(R.string.setting)));
        }

        popup.setItemOnClickListener(new SelectMenuPopup.PopupWindowOnItemClickListener() {

            @Override
            public void onItemClick(SelectMenu item, int position) {
                if (position == 0) {
                    // 定时功能列表
                    Intent intent = new Intent(MideaAirControlActivity.this, DeviceTimingListActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);

                } else {
                    Intent intentSetting = new Intent(MideaAirControlActivity.this, BaseDeviceSettingActivity.class);
                    intentSetting.putExtra("device", device);
                    startActivity(intentSetting);
                }
            }

        });
        popup.show(view);
    }

    /**
     * Only the 2_2, 2_3 and 2_4 buttons change; the others keep their enabled state.
     */
    private void setIrButtonsEnabled(boolean enabled) {
        irBtnLine22.setEnabled(enabled);
        irBtnLine23.setEnabled(enabled);
        irBtnLine24.setEnabled(enabled);
    }

}
