/*
 * Shows a water appliance's live state and sends it control commands. On create and on every
 * property report, updateView reloads the stored DeviceStatus and reads its fields. value1 sets
 * the mode flags, button icons, info text and which buttons are enabled. value2 is the displayed
 * temperature, and value4 gives the error text and abnormal-state lockouts. Button taps map to a
 * numeric tag and go through controlDevice to DeviceControlApi.commonControl. The
 * custom-temperature button instead posts a delayed handler message, so repeated taps can step the
 * value before it is sent. controlDevice reads the shared mDeviceStatus to decide whether to turn
 * a state on or off, so updateView must have run before any command is sent.
 */
package com.zenlavex.homemate.device.water;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;

/**
 * Each mode button has a main-layout TextView and, for several modes, a Q7 twin bound to a
 * separate id. Click handling and icon updates treat each pair identically.
 */
public class WaterControlActivity extends BaseControlActivity {

    @BindView(R.id.iv_water_icon_show_one)
    ImageView ivWaterIconShowOne;
    @BindView(R.id.iv_icon_show_two)
    ImageView ivIconShowTwo;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tmp_unit)
    TextView tmpUnit;
    @BindView(R.id.tv_water_info)
    TextView tvWaterInfo;
    @BindView(R.id.nbTitle)
    NavigationBar nbTitle;
    @BindView(R.id.tv_water_power)
    TextView tvWaterPower;
    @BindView(R.id.tv_water_add)
    TextView tvWaterAdd;
    @BindView(R.id.tv_water_tmp_add)
    TextView tvWaterTmpAdd;
    @BindView(R.id.tv_water_tmp_add_continue)
    TextView tvWaterTmpAddContinue;
    @BindView(R.id.tv_water_tmp_custom)
    TextView tvWaterTmpCustom;
    @BindView(R.id.tv_water_boiling)
    TextView tvWaterBoiling;
    @BindView(R.id.tv_water_honey)
    TextView tvWaterHoney;
    @BindView(R.id.tv_water_baby)
    TextView tvWaterBaby;
    @BindView(R.id.tv_water_cold)
    TextView tvWaterCold;
    @BindView(R.id.tv_water_lock)
    TextView tvWaterLock;
    @BindView(R.id.tv_water_mode_cold)
    TextView tvWaterModeCold;
    @BindView(R.id.tv_water_desssert)
    TextView tvWaterDesssert;
    @BindView(R.id.tv_water_soup)
    TextView tvWaterSoup;
    @BindView(R.id.tv_water_prooidge)
    TextView tvWaterProoidge;
    @BindView(R.id.tv_water_cooking)
    TextView tvWaterCooking;
    @BindView(R.id.rl_panel_top_info)
    RelativeLayout rlPanelTopInfo;

    @BindView(R.id.rl_panel_bottom_info)
    LinearLayout rlPanelBottomInfo;
    @BindView(R.id.tv_info_remind)
    TextView tvInfoRemind;

    /**
     * Only one of these two product containers is made visible in onCreate, depending on what
     * ProductManager reports for the bound device.
     */
    @BindView(R.id.view_water_q7)
    LinearLayout viewWaterQ7;
    @BindView(R.id.view_water_p3)
    LinearLayout viewWaterP3;
    @BindView(R.id.tv_water_add_q7)
    TextView tvWaterAddQ7;
    @BindView(R.id.tv_water_tmp_add_q7)
    TextView tvWaterTmpAddQ7;
    @BindView(R.id.tv_water_tmp_add_continue_q7)
    TextView tvWaterTmpAddContinueQ7;
    @BindView(R.id.tv_water_tmp_custom_q7)
    TextView tvWaterTmpCustomQ7;
    @BindView(R.id.tv_water_boiling_q7)
    TextView tvWaterBoilingQ7;
    @BindView(R.id.tv_water_baby_q7)
    TextView tvWaterBabyQ7;
    @BindView(R.id.tv_water_power_q7)
    TextView tvWaterPowerQ7;
    /**
     * Delay in milliseconds before a stepped custom temperature is sent. It gives the user time to
     * keep tapping.
     */
    private static final int TIME_DELEY = 3000;
    /**
     * Replaced on every updateView call. When the DAO has no stored status it becomes an empty
     * DeviceStatus, so after the first updateView it is never null.
     */
    private DeviceStatus mDeviceStatus;
    /**
     * Temperature setting decoded from value1 by updateView. A nonzero value makes the next
     * custom-temperature tap skip stepping and send 0 instead.
     */
    private int mCurrentTemp;
    private static final int MSG_TEMP_SETTING = 1;
    /**
     * Candidate temperature for the custom button. Each tap passes it through
     * WaterUtils.getTempSettingValue. updateView puts it back to 55 whenever the device reports a
     * temperature setting, so stepping restarts from 55.
     */
    private int mNextTemp = (55);
    private boolean isP3 = false;

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_control);
        ButterKnife.bind(this);
        // Only changes the water amount shown for boiling mode (500 ml on P3, 600 ml otherwise).
        isP3 = ProductManager.isWaterP3(device);
        viewWaterQ7.setVisibility(ProductManager.isWaterQ7(device) ? View.VISIBLE : View.GONE);
        viewWaterP3.setVisibility(ProductManager.isWaterP3(device) ? View.VISIBLE : View.GONE);
        // Must run here so mDeviceStatus and mCurrentTemp are set before the first tap reaches
        // controlDevice.
        updateView();
    }

    @OnClick({R.id.tv_water_desssert, R.id.tv_water_add, R.id.tv_water_tmp_add, R.id.tv_water_tmp_add_continue, R.id.tv_water_tmp_custom, R.id.tv_water_boiling, R.id.tv_water_honey, R.id.tv_water_baby, R.id.tv_water_cold, R.id.tv_water_lock,
            R.id.tv_water_mode_cold, R.id.tv_water_power, R.id.tv_water_soup, R.id.tv_water_prooidge, R.id.tv_water_cooking, R.id.tv_water_add_q7, R.id.tv_water_tmp_add_q7,
            R.id.tv_water_tmp_add_continue_q7, R.id.tv_water_tmp_custom_q7, R.id.tv_water_boiling_q7, R.id.tv_water_baby_q7, R.id.tv_water_power_q7})
    public void onViewClicked(View view) {
        int valueTag = 0;
        String order = "wp control";
        int temperature = 0;
        // Every tap except cold mode cancels a pending temperature message. Tapping another mode
        // within the delay therefore drops the stepped temperature, while toggling cold mode
        // leaves it queued.
        if (view.getId() != R.id.tv_water_mode_cold) {
            if (handler.hasMessages(MSG_TEMP_SETTING)) {
                handler.removeMessages(MSG_TEMP_SETTING);
            }
        }
        // Each case sets the tag that controlDevice sends and also uses as the state index to test
        // for toggling. Power maps to 0, the same as the initial value, so an unmatched id would
        // also act as power.
        switch (view.getId()) {
            case R.id.tv_water_add:
            case R.id.tv_water_add_q7:
                valueTag = 11;
                break;
            case R.id.tv_water_tmp_add:
            case R.id.tv_water_tmp_add_q7:
                valueTag = 12;
                break;
            case R.id.tv_water_tmp_add_continue:
            case R.id.tv_water_tmp_add_continue_q7:
                valueTag = 13;
                break;
            case R.id.tv_water_tmp_custom:
            case R.id.tv_water_tmp_custom_q7:
                order = "temperature setting";
                // Stepping happens only when no temperature setting is currently reported.
                // Otherwise temperature stays 0, which leads to an immediate send with value 0
                // below.
                if (!(mCurrentTemp != 0)) {
                    mNextTemp = WaterUtils.getTempSettingValue(mNextTemp);
                    temperature = mNextTemp;
                    updateTempSetting(mNextTemp);
                }
                // Delay sending so repeated taps can step the temperature before it is applied
                Message msg = handler.obtainMessage(MSG_TEMP_SETTING);
                msg.arg1 = temperature;
                // A stepped value waits TIME_DELEY. Each new tap removes the earlier message at
                // the top of this method and posts a fresh one, so only the last stepped value
                // reaches the device. A temperature of 0 is posted with no delay.
                handler.sendMessageDelayed(msg, temperature == 0 ? 0 : TIME_DELEY);
                break;
            case R.id.tv_water_boiling:
            case R.id.tv_water_boiling_q7:
                valueTag = 4;
                break;
            case R.id.tv_water_honey:
                valueTag = 5;
                break;
            case R.id.tv_water_baby:
            case R.id.tv_water_baby_q7:
                valueTag = 10;
                break;
            case R.id.tv_water_cold:
                valueTag = 3;
                break;
            case R.id.tv_water_lock:
                valueTag = 1;
                break;
            case R.id.tv_water_mode_cold:
                valueTag = 2;
                break;
            case R.id.tv_water_desssert:
                valueTag = 8;
                break;
            case R.id.tv_water_soup:
                valueTag = 6;
                break;
            case R.id.tv_water_prooidge:
                valueTag = 7;
                break;
            case R.id.tv_water_cooking:
                valueTag = 9;
                break;
            case R.id.tv_water_power:
            case R.id.tv_water_power_q7:
                valueTag = 0;
                break;
        }

        // The temperature-setting path is sent from the handler instead, so it must not also be
        // sent here.
        if (!order.equalsIgnoreCase("temperature setting")) {
            controlDevice(order, valueTag, temperature);
        }
    }

    /**
     * Created without an explicit Looper, so it uses the Looper of the thread constructing the
     * activity. controlDevice and its view updates therefore run on that thread.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TEMP_SETTING:
                    // arg1 carries the temperature chosen at tap time. The tag is 0, so the toggle
                    // flag controlDevice computes comes from state 0.
                    controlDevice("temperature setting", 0, msg.arg1);
                    break;
            }
        }
    };

    @Override
    protected
    void onResume() {
        super.onResume();
        // The title is refreshed on every resume, so a name changed elsewhere shows when the user
        // returns.
        if (device != null) {
            nbTitle.setCenterTitleText(device.getDeviceName());
        }
    }

    /**
     * Runs after updatePower and narrows it. Only these eight main-layout buttons are disabled
     * when locked or off, while Q7 twins, lock, cold mode and the recipe buttons keep what
     * updatePower set.
     */
    private void updateLockState(boolean isLock, boolean isPowerOn) {
        tvWaterAdd.setEnabled(!isLock && isPowerOn);
        tvWaterTmpAdd.setEnabled(!isLock && isPowerOn);
        tvWaterTmpAddContinue.setEnabled(!isLock && isPowerOn);
        tvWaterTmpCustom.setEnabled(!isLock && isPowerOn);
        tvWaterBoiling.setEnabled(!isLock && isPowerOn);
        tvWaterHoney.setEnabled(!isLock && isPowerOn);
        tvWaterBaby.setEnabled(!isLock && isPowerOn);
        tvWaterCold.setEnabled(!isLock && isPowerOn);
    }


    /**
     * Sets the base enabled state for every mode button. The power buttons are never included, so
     * the device can always be switched back on.
     */
    private void updatePower(boolean isPowerOn) {
        tvWaterAdd.setEnabled(isPowerOn);
        tvWaterAddQ7.setEnabled(isPowerOn);
        tvWaterTmpAdd.setEnabled(isPowerOn);
        tvWaterTmpAddQ7.setEnabled(isPowerOn);
        tvWaterTmpAddContinue.setEnabled(isPowerOn);
        tvWaterTmpAddContinueQ7.setEnabled(isPowerOn);
        tvWaterTmpCustom.setEnabled(isPowerOn);
        tvWaterTmpCustomQ7.setEnabled(isPowerOn);
        tvWaterBoiling.setEnabled(isPowerOn);
        tvWaterBoilingQ7.setEnabled(isPowerOn);
        tvWaterHoney.setEnabled(isPowerOn);
        tvWaterBaby.setEnabled(isPowerOn);
        tvWaterBabyQ7.setEnabled(isPowerOn);
        tvWaterCold.setEnabled(isPowerOn);
        tvWaterLock.setEnabled(isPowerOn);
        tvWaterModeCold.setEnabled(isPowerOn);
        tvWaterDesssert.setEnabled(isPowerOn);
        tvWaterSoup.setEnabled(isPowerOn);
        tvWaterProoidge.setEnabled(isPowerOn);
        tvWaterCooking.setEnabled(isPowerOn);
    }

    /**
     * Any report triggers a full redraw from the DAO, whatever its device id or values. The
     * report's own values are not read here.
     */
    @Override
    public void onPropertyReport(String deviceId, int statsType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        updateView();
    }

    private
    void updateView() {
        // Rereads stored status rather than trusting the previous copy, so the toggle logic in
        // controlDevice always sees the latest report.
        mDeviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
        if (mDeviceStatus == null) {
            mDeviceStatus = new DeviceStatus();
        }


        boolean isDeviceStatus = mDeviceStatus.isOnline();
        MyLogger.jLog().d(mDeviceStatus);
        // Stored for the next custom-temperature tap. value1 is decoded again further down for
        // display.
        mCurrentTemp = WaterUtils.getTempSetting(mDeviceStatus.getValue1());
        int value1 = mDeviceStatus.getValue1();
        boolean isOpen = WaterUtils.isStateOn(value1, 0);//电源开关


        // Cleared first. Each active mode below overwrites the text and second icon, so when
        // several flags are on, the one checked last wins. An active temperature setting, handled
        // at the end, overrides all of them.
        tvWaterInfo.setText("");
        // Highlighted icons appear only when the device is both online and powered on. Offline,
        // every button shows its plain icon even if a flag is set.
        boolean relateDevice = isDeviceStatus && isOpen;
        updateTextViewState(relateDevice ? R.drawable.pinke_icon_on_off_s : R.drawable.pinke_icon_on_off, tvWaterPower);
        updateTextViewState(relateDevice ? R.drawable.pinke_icon_on_off_s : R.drawable.pinke_icon_on_off, tvWaterPowerQ7);

        boolean isWP11 = WaterUtils.isStateOn(value1, 11);
        if (isWP11) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_water_show);
            tvWaterInfo.setText(getString(R.string.water_add_amount, 600) + "ml");
        }
        updateTextViewState(isWP11 && relateDevice ? R.drawable.pinke_icon_water_s : R.drawable.pinke_icon_water, tvWaterAdd);
        updateTextViewState(isWP11 && relateDevice ? R.drawable.pinke_icon_water_s : R.drawable.pinke_icon_water, tvWaterAddQ7);

        boolean isWP12 = WaterUtils.isStateOn(value1, 12);
        if (isWP12) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_heat_m_show);
            tvWaterInfo.setText(getString(R.string.water_set_temp, 100));
        }
        updateTextViewState(isWP12 && relateDevice ? R.drawable.pinke_icon_heat_m_s : R.drawable.pinke_icon_heat_m, tvWaterTmpAdd);
        updateTextViewState(isWP12 && relateDevice ? R.drawable.pinke_icon_heat_m_s : R.drawable.pinke_icon_heat_m, tvWaterTmpAddQ7);

        boolean isWP13 = WaterUtils.isStateOn(value1, 13);
        if (isWP13) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_heat_show);
            tvWaterInfo.setText(getString(R.string.water_set_temp, 100) + ", 5" + getString(R.string.time_minutes));
        }
        updateTextViewState(isWP13 && relateDevice ? R.drawable.pinke_icon_heat_a_s : R.drawable.pinke_icon_heat_a, tvWaterTmpAddContinue);
        updateTextViewState(isWP13 && relateDevice ? R.drawable.pinke_icon_heat_a_s : R.drawable.pinke_icon_heat_a, tvWaterTmpAddContinueQ7);

        // Boiling is state 4. Its text uses isP3: for example, P3 shows 100 with 500 ml and other
        // models show 100 with 600 ml.
        boolean isWP14 = WaterUtils.isStateOn(value1, 4);
        if (isWP14) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_boilingwater_show);
            tvWaterInfo.setText(getString(R.string.water_temp_and_water_amount, 100, (isP3 ? 500 : 600))+"ml");
        }
        updateTextViewState(isWP14 && relateDevice ? R.drawable.pinke_icon_boilingwater_s : R.drawable.pinke_icon_boilingwater, tvWaterBoiling);
        updateTextViewState(isWP14 && relateDevice ? R.drawable.pinke_icon_boilingwater_s : R.drawable.pinke_icon_boilingwater, tvWaterBoilingQ7);

        boolean isWP15 = WaterUtils.isStateOn(value1, 5);
        if (isWP15) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_honey_show);
            tvWaterInfo.setText(getString(R.string.water_temp_and_water_amount, 55, 500) + "ml");
        }
        updateTextViewState(isWP15 && relateDevice ? R.drawable.pinke_icon_honey_s : R.drawable.pinke_icon_honey, tvWaterHoney);

        boolean isWP16 = WaterUtils.isStateOn(value1, 10);
        if (isWP16) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_babywater_show);
            tvWaterInfo.setText(getString(R.string.water_temp_and_water_amount, 45, 400) + "ml");
        }
        updateTextViewState(isWP16 && relateDevice ? R.drawable.pinke_icon_babywater_s : R.drawable.pinke_icon_babywater, tvWaterBaby);
        updateTextViewState(isWP16 && relateDevice ? R.drawable.pinke_icon_babywater_s : R.drawable.pinke_icon_babywater, tvWaterBabyQ7);

        boolean isWP17 = WaterUtils.isStateOn(value1, 3);
        if (isWP17) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_coldwater_show);
            tvWaterInfo.setText(getString(R.string.water_add_amount, 400) + "ml");
        }
        updateTextViewState(isWP17 && relateDevice ? R.drawable.pinke_icon_coldwater_s : R.drawable.pinke_icon_coldwater, tvWaterCold);

        // Lock sets the second icon but no text. The visibility rule near the end therefore keeps
        // that icon visible for lock even when the info text is empty.
        boolean isWP18 = WaterUtils.isStateOn(value1, 1);
        if (isWP18) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_lock_show);
        }
        updateTextViewState(isWP18 && relateDevice ? R.drawable.pinke_icon_lock_s : R.drawable.pinke_icon_lock, tvWaterLock);

        // Cold mode drives the separate first icon, so it can appear alongside whichever mode icon
        // occupies the second slot. That icon is hidden whenever state 2 is off.
        boolean isWP911 = WaterUtils.isStateOn(value1, 2);
        ivWaterIconShowOne.setVisibility(isWP911 ? View.VISIBLE : View.GONE);
        if (isWP911) {
            ivWaterIconShowOne.setImageResource(R.drawable.pinke_icon_cold_show);
        }
        updateTextViewState(isWP911 && relateDevice ? R.drawable.pinke_icon_cold_s : R.drawable.pinke_icon_cold, tvWaterModeCold);

        boolean isWP8 = WaterUtils.isStateOn(value1, 8);
        if (isWP8) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_desssert_show);
            tvWaterInfo.setText(getString(R.string.water_temp_and_water_amount, 100, 1) + "L");
        }
        updateTextViewState(isWP8 && relateDevice ? R.drawable.pinke_icon_desssert_s : R.drawable.pinke_icon_desssert, tvWaterDesssert);

        boolean isWP6 = WaterUtils.isStateOn(value1, 6);
        if (isWP6) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_soup_show);
            tvWaterInfo.setText(getString(R.string.water_temp_and_water_amount, 100, 1) + "L");
        }
        updateTextViewState(isWP6 && relateDevice ? R.drawable.pinke_icon_soup_s : R.drawable.pinke_icon_soup, tvWaterSoup);

        boolean isWP7 = WaterUtils.isStateOn(value1, 7);
        if (isWP7) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_prooidge_show);
            tvWaterInfo.setText(getString(R.string.water_temp_and_water_amount, 100, 1) + "L");
        }
        updateTextViewState(isWP7 && relateDevice ? R.drawable.pinke_icon_prooidge_s : R.drawable.pinke_icon_prooidge, tvWaterProoidge);

        boolean isWP9 = WaterUtils.isStateOn(value1, 9);
        if (isWP9) {
            ivIconShowTwo.setImageResource(R.drawable.pinke_icon_cooking_show);
            tvWaterInfo.setText(getString(R.string.water_add_amount, 1) + "L");
        }
        updateTextViewState(isWP9 && relateDevice ? R.drawable.pinke_icon_cooking_s : R.drawable.pinke_icon_cooking, tvWaterCooking);

        // Checked last so its icon and text replace any mode set above. mNextTemp goes back to 55
        // so the next stepping sequence starts from the default.
        boolean isTempSetting = WaterUtils.isTempSettingOn(value1);
        if (isTempSetting) {
            int tempSetting = WaterUtils.getTempSetting(value1);
            mNextTemp = 55;
            updateTempSetting(tempSetting);
        }

        updateTextViewState(isTempSetting && relateDevice ? R.drawable.pinke_icon_temperature_s : R.drawable.pinke_icon_temperature, tvWaterTmpCustom);
        updateTextViewState(isTempSetting && relateDevice ? R.drawable.pinke_icon_temperature_s : R.drawable.pinke_icon_temperature, tvWaterTmpCustomQ7);
        // Example: with only lock on, the text is empty but isWP18 is true, so the icon stays
        // visible and the text view is hidden. With no flags on, both are hidden.
        ivIconShowTwo.setVisibility((TextUtils.isEmpty(tvWaterInfo.getText()) && !isWP18) ? View.GONE : View.VISIBLE);
        tvWaterInfo.setVisibility(TextUtils.isEmpty(tvWaterInfo.getText()) ? View.GONE : View.VISIBLE);
        // Order matters. updatePower sets the base, updateLockState narrows it, and
        // updateErrorButton disables on abnormal states, then re-enables two exceptions. Each
        // later call overrides the earlier ones.
        updatePower(isOpen);
        updateLockState(isWP18, isOpen);
        updatePanel(isOpen);
        updatErrorInfo();
        updateErrorButton(isWP18, isOpen, mDeviceStatus.getValue4());
        // When the device is offline, every button that updatePower covers is re-enabled,
        // overriding the lock and error rules above.
        if (!isDeviceStatus) {
            updatePower(true);
        }


    }

    /**
     * setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
     * minimum size first. The drawable is placed above the text.
     */
    private void updateTextViewState(int resId, TextView textView) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Forces both views visible because a tap calls it directly, outside updateView's visibility
     * rules. Inside updateView, those rules run afterwards and recompute visibility from the
     * resulting text.
     */
    private void updateTempSetting(int tempSetting) {

        ivIconShowTwo.setVisibility(View.VISIBLE);
        tvWaterInfo.setVisibility(View.VISIBLE);
        ivIconShowTwo.setImageResource(R.drawable.pinke_icon_temperature_show);
        tvWaterInfo.setText(getString(R.string.water_set_temp, tempSetting));
    }

    /**
     * The reminder shows only when WaterUtils maps value4 to a message and the device is online.
     * When hidden, the old text is left in place.
     */
    private void updatErrorInfo() {
        String errorInfo = WaterUtils.getErrorInfo(mDeviceStatus.getValue4());
        tvInfoRemind.setVisibility(errorInfo == null || !mDeviceStatus.isOnline() ? View.GONE : View.VISIBLE);
        if (errorInfo != null) {
            tvInfoRemind.setText(errorInfo);
        }
    }

    /**
     * The top panel stays visible when the device is on or offline, while the bottom panel needs
     * both online and on. INVISIBLE keeps their layout space. Offline, the temperature reads "--"
     * and the unit is hidden.
     */
    private void updatePanel(boolean isOpen) {
        rlPanelTopInfo.setVisibility(isOpen || !mDeviceStatus.isOnline() ? View.VISIBLE : View.INVISIBLE);
        rlPanelBottomInfo.setVisibility(mDeviceStatus.isOnline() && isOpen ? View.VISIBLE : View.INVISIBLE);
        tmpUnit.setVisibility(!mDeviceStatus.isOnline() ? View.INVISIBLE : View.VISIBLE);
        if (mDeviceStatus.isOnline()) {
            tvTemp.setText("" + mDeviceStatus.getValue2());
        } else {
            tvTemp.setText("--");
        }
    }

    /**
     * Sends tag value1 with a toggle flag of 0 if that state is currently on in mDeviceStatus,
     * else 1. For example, tapping boiling (tag 4) while state 4 is on sends 4 and 0. value2 is
     * forwarded only for temperature setting. On failure the view is redrawn to undo nothing
     * optimistic. On success the screen waits for the next property report.
     */
    private void controlDevice(String order, int value1, int value2) {
        nbTitle.showLoadProgressBar();
        DeviceControlApi.commonControl(
                userName, device.getUid(), deviceId, order,
                value1, WaterUtils.isStateOn(mDeviceStatus.getValue1(), value1) ? 0 : 1,
                order.equalsIgnoreCase("temperature setting") ? value2 : 0, 0, new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent event) {
                        nbTitle.cancelLoadProgressBar();
                        ToastUtil.showToast(event);
                        if (!event.isSuccess()) {
                            updateView();
                        }
                    }
                });
    }

    /**
     * Any of the three abnormal flags in value4 disables the mode buttons, but never power or
     * lock. Two exceptions follow, chosen by comparing the error text with string resources.
     * Kettle abnormal with power on re-enables cold mode. Save abnormal with power on, unlocked
     * and no kettle fault re-enables the heat buttons in both layouts.
     */
    private void updateErrorButton(boolean isLock, boolean isOpen, int value4) {
        if (WaterUtils.isDeviceAbnormal(value4) || WaterUtils.isWaterSaveAbnormal(value4)
                || WaterUtils.isKettleAbnormal(value4)) {
            tvWaterAdd.setEnabled(false);
            tvWaterAddQ7.setEnabled(false);
            tvWaterTmpAddContinue.setEnabled(false);
            tvWaterTmpAddContinueQ7.setEnabled(false);
            tvWaterTmpCustom.setEnabled(false);
            tvWaterTmpCustomQ7.setEnabled(false);
            tvWaterBoiling.setEnabled(false);
            tvWaterBoilingQ7.setEnabled(false);
            tvWaterHoney.setEnabled(false);
            tvWaterBaby.setEnabled(false);
            tvWaterBabyQ7.setEnabled(false);
            tvWaterModeCold.setEnabled(false);
            tvWaterDesssert.setEnabled(false);
            tvWaterSoup.setEnabled(false);
            tvWaterProoidge.setEnabled(false);
            tvWaterCooking.setEnabled(false);
            tvWaterCold.setEnabled(false);
            tvWaterTmpAdd.setEnabled(false);
            tvWaterTmpAddQ7.setEnabled(false);
        }
        String errorInfo = WaterUtils.getErrorInfo(value4);
        if (errorInfo != null && errorInfo.equalsIgnoreCase(getString(R.string.toast_water_kettle_abnormal)) && isOpen) {
            tvWaterModeCold.setEnabled(true);
        }

        if (errorInfo != null && errorInfo.equalsIgnoreCase(getString(R.string.toast_water_save_abnormal)) && isOpen && !isLock && !WaterUtils.isKettleAbnormal(value4)) {
            tvWaterTmpAdd.setEnabled(true);
            tvWaterTmpAddQ7.setEnabled(true);
        }

    }

    @Override
    public void onBarRightClick(View view) {
        showSelectPopupMenu(view);
    }

    /**
     * Timing is always item 0. Settings is added only for family admins, so every position other
     * than 0 opens the settings page, and non-admins only ever see position 0.
     */
    public void showSelectPopupMenu(View view) {
        SelectMenuPopup selectMenuPopup = new SelectMenuPopup(this);
        selectMenuPopup.addAction(new SelectMenu(getString(R.string.timing))); //选择定时/倒计时
        if (FamilyManager.isAdminFamilyByCurrentFamily()) {
            selectMenuPopup.addAction(new SelectMenu(getString(R.string.setting)));
        }
        selectMenuPopup.setItemOnClickListener(new SelectMenuPopup.PopupWindowOnItemClickListener() {
            @Override
            public void onItemClick(SelectMenu sm, int position) {
                Intent intent;
                if (position == 0) {
                    intent = new Intent(WaterControlActivity.this, DeviceTimingListActivity.class);//定时列表
                    intent.putExtra("device", device);
                    startActivity(intent);
                } else {
                    intent = new Intent(WaterControlActivity.this, BaseDeviceSettingActivity.class);//设备设置页面
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
            }
        });
        selectMenuPopup.show(view);
    }


}
