/*
 * Quick-control dialog for a multi-split air conditioner, drawn from the stored status row for
 * mDeviceId. updateView and each matching property report reload the cached fields through
 * initData, then redraw the mode, wind, temperature and power views in a fixed order. Clicks and
 * temperature changes edit those fields, set mOrder to a command name and send the command through
 * controlVrv. When isPowerOff is set, controlVrv first sends an on command for any control except
 * the power button.
 */
package com.zenlavex.homemate.device.home.fastcontrol;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.device.vrv.VrvAcUtil;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 多联机控制
 */
public class VrvFastControlFragment extends BaseAcFastControlFragment implements OnNewPropertyReportListener {

    /**
     * Mode code read from value2. Besides 3 and 4, updateWindSpeed treats 2 as a mode with no wind
     * speed, and any other code hides the mode icon.
     */
    private int modeType;//模式，3:制冷 4：制热
    private int settingTemp;//温度
    private int currentTemp;//当前温度
    private int onOff;//开关
    private int windLevel;//风速
    private DeviceStatus mDeviceStatus;//设备状态对象

    /**
     * Command name sent by the next controlVrv call; onClick or setTemp sets it before each send,
     * and it is otherwise reused as is.
     */
    private String mOrder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so reports refresh the views only while the
        // dialog exists.
        PropertyReport.getInstance(getActivity()).registerNewPropertyReport(this);
        return super.onCreateDialog(savedInstanceState);
    }

    private void initView() {
        mAcWindDirectionStatus.setVisibility(View.INVISIBLE);
        mFastViewOne.setText(R.string.ac_commands_wind_sppd);
        mFastViewTwo.setText(R.string.ac_commands_warm_wind);
        updateTextViewState(R.drawable.icon_head_highlight, mFastViewTwo, false);
        mFastViewThree.setText(R.string.ac_commands_cold_wind);
        updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, false);
        // Loads the stored status on each updateView; later reports replace it in
        // onNewPropertyReport.
        mDeviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDeviceId);//获取设备状态
    }

    private void initData() {

        // With no stored status the fields keep their previous values, which start at zero.
        if (mDeviceStatus != null) {
            onOff = mDeviceStatus.getValue1();
            // isPowerOff is true when value1 is 1, and onOff holds the same raw value.
            isPowerOff = mDeviceStatus.getValue1() == 1 ? true : false;
            modeType = VrvAcUtil.getMode(mDeviceStatus.getValue2());
            settingTemp = VrvAcUtil.getTempSetting(mDeviceStatus.getValue4());
            currentTemp = VrvAcUtil.getCurrentTemp(mDeviceStatus.getValue4());
            windLevel = VrvAcUtil.getWindLevel(mDeviceStatus.getValue3());
        }
    }

    private void updateACDisplay() {
        // Fields are refreshed from mDeviceStatus first, so every step below draws the same
        // snapshot.
        initData();

        super.updateACDisplay(isPowerOff);
        updateModes();
        updateWindSpeed();
        updateTemptures();
        // Runs last so that, with onOff at 1, it re-enables the wind button, ruler and slider that
        // the mode-based steps above may have disabled.
        updateIconEable();
    }

    private void updateIconEable() {
        // The else branch changes only the power button and leaves the enabled flags as the
        // earlier steps set them.
        if (onOff == 1) {
            mFastViewOne.setEnabled(true);
            mFastViewOneBg.setEnabled(true);
            mRulerView.setEnabled(true);
            horizontalView.setEnable(true);
            updateTextViewState(R.drawable.off_highlight, mPower, false);
        } else {
            updateTextViewState(R.drawable.off_highlight, mPower, true);
        }

    }

    private void updateTemptures() {
        // Whether the mode allows a temperature decides if the ruler, slider and setpoint text are
        // usable; the current temperature text stays visible in every mode.
        boolean isTmpEable = VrvAcUtil.isShowTemp(modeType);
        mRulerView.setEnabled(isTmpEable);
        mCurTemp.setVisibility(View.VISIBLE);
        if (isTmpEable) {
            mRulerView.setVisibility(View.VISIBLE);
            mTemp.setVisibility(View.VISIBLE);
        } else {
            mRulerView.setVisibility(View.INVISIBLE);
            mTemp.setText("NA");
        }
        // Both scales get the same fixed range, setpoint and current temperature.
        int minTem = 16;
        int maxTem = 32;
        initTempNum(minTem, maxTem, settingTemp, currentTemp);
        initHorizontalTempNum(minTem, maxTem, settingTemp, currentTemp);
        horizontalView.setEnable(isTmpEable);
    }

    private void updateWindSpeed() {
        boolean isShowWind;
        // Mode 2 disables the wind button and hides the wind icon; every other mode shows them.
        if (modeType == 2) {
            isShowWind = false;
        } else {
            isShowWind = true;
        }
        mFastViewOne.setEnabled(isShowWind);
        mFastViewOneBg.setEnabled(isShowWind);
        // Levels 1, 2 and 3 map to the wind3, wind2 and wind1 icons with the low, middle and high
        // labels; any other level, including 0, is drawn as level 1. The last argument of
        // updateTextViewState is true whenever onOff is not 1.
        switch (windLevel) {
            case 1:
                mAcWindSpeedStatus.setImageResource(R.drawable.icon_wind3);
                if (onOff == 1) {
                    updateTextViewState(R.drawable.icon_wind3_highlight, mFastViewOne, false);
                } else {
                    updateTextViewState(R.drawable.icon_wind3_highlight, mFastViewOne, true);
                }

                mFastViewOne.setText(getString(R.string.conditioner_low_wind));
                break;

            case 2:

                mAcWindSpeedStatus.setImageResource(R.drawable.icon_wind2);
                if (onOff == 1) {
                    updateTextViewState(R.drawable.icon_wind2_highlight, mFastViewOne, false);
                } else {
                    updateTextViewState(R.drawable.icon_wind2_highlight, mFastViewOne, true);
                }

                mFastViewOne.setText(getString(R.string.conditioner_middle_wind));
                break;


            case 3:

                mAcWindSpeedStatus.setImageResource(R.drawable.icon_wind1);
                if (onOff == 1) {
                    updateTextViewState(R.drawable.icon_wind1_highlight, mFastViewOne, false);
                } else {
                    updateTextViewState(R.drawable.icon_wind1_highlight, mFastViewOne, true);
                }

                mFastViewOne.setText(getString(R.string.conditioner_high_wind));
                break;


            default:
                mAcWindSpeedStatus.setImageResource(R.drawable.icon_wind3);
                if (onOff == 1) {
                    updateTextViewState(R.drawable.icon_wind3_highlight, mFastViewOne, false);
                } else {
                    updateTextViewState(R.drawable.icon_wind3_highlight, mFastViewOne, true);
                }

                mFastViewOne.setText(getString(R.string.conditioner_low_wind));
                break;

        }
        mAcWindSpeedStatus.setVisibility(isShowWind ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 更新模式
     */
    private void updateModes() {

        mAcModeStatus.setVisibility(View.VISIBLE);
        // Modes 3 and 4 each reset the other mode's button and pass true as the last argument for
        // their own button when onOff is not 1; any other mode hides the mode icon and resets both
        // buttons.
        switch (modeType) {
            case 3://制冷
                mAcModeStatus.setImageResource(R.drawable.state_icon_cool_air);
                updateTextViewState(R.drawable.icon_head_highlight, mFastViewTwo, false);
                if (onOff == 1) {
                    updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, false);

                } else {
                    updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, true);
                }
                break;
            case 4://制热
                mAcModeStatus.setImageResource(R.drawable.state_icon_warm_air);
                updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, false);
                if (onOff == 1) {
                    updateTextViewState(R.drawable.icon_head_highlight, mFastViewTwo, false);

                } else {
                    updateTextViewState(R.drawable.icon_head_highlight, mFastViewTwo, true);
                }
                break;
            default:
                mAcModeStatus.setVisibility(View.GONE);
                updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, false);
                updateTextViewState(R.drawable.icon_head_highlight, mFastViewTwo, false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Cases that return skip both the click sound and the control call; any other id,
        // including ones not listed, reaches both with the current mOrder.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_air_conditioner_power_bg://开关
                // Toggles the cached onOff: 0 becomes 1 with the order "off", and anything else
                // becomes 0 with the order "on". controlVrv sends the new value.
                if (onOff == 0) {
                    onOff = 1;
                    mOrder = "off";
                } else {
                    onOff = 0;
                    mOrder = "on";
                }
                break;
            case R.id.ll_air_conditioner_windSpeed_bg://制热
                modeType = 4;
                mOrder = "mode setting";
                break;
            case R.id.ll_air_conditioner_wind_direction_bg://调节风速
                windLevel = VrvAcUtil.changWind(windLevel);
                mOrder = "wind setting";
                break;
            case R.id.ll_air_conditioner_model_bg://制冷
                modeType=3;
                mOrder = "mode setting";
                break;
            case R.id.view_bottom://点击下方结束Fragment
            case R.id.view_top://点击上方结束Fragment
                dismissAllowingStateLoss();
                return;
            case R.id.iv_bottom_timer://定时
                Intent timingIntent = new Intent();
                timingIntent.putExtra("device", mDevice);
                timingIntent.setClass(getActivity(), DeviceTimingListActivity.class);
                startActivity(timingIntent);
                dismissAllowingStateLoss();
                return;
            case R.id.iv_bottom_setup://设置
                Intent settingIntent = new Intent();
                settingIntent.putExtra("device", mDevice);
                settingIntent.setClass(getActivity(), BaseDeviceSettingActivity.class);
                startActivity(settingIntent);
                dismissAllowingStateLoss();
                return;
        }
        SoundManager.getInstance().playSound(4);
        controlVrv(v);
    }

    private void controlVrv(View v) {
        // Both temperatures are scaled by 100 before packing. For example, a setpoint of 26 and a
        // current 24 pass 2600 and 2400, each followed by 16.
        int tmp = MathUtil.getIntByBinaryString(settingTemp * 100, 16, currentTemp * 100, 16);
        // For any view other than the power button, a set isPowerOff flag first sends an "on"
        // command with onOff 0 and ignores its result. onOff stays 0 for the main command as well.
        if (v.getId() != R.id.ll_air_conditioner_power_bg && isPowerOff) {//关机状态下先开机
            onOff = 0;
            DeviceControlApi.commonControl(UserCache.getCurrentUserName(getActivity())
                    , mDevice.getUid(), mDeviceId, "on", onOff, modeType, windLevel, tmp, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {

                }
            });
        }

        // The main command carries the full cached state, and only a failed result is shown, as an
        // error toast.
        DeviceControlApi.commonControl(UserCache.getCurrentUserName(getActivity())
                , mDevice.getUid(), mDeviceId, mOrder, onOff, modeType, windLevel, tmp, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (!baseEvent.isSuccess()) {
                    ToastUtil.toastError(baseEvent.getResult());
                }
            }
        });
    }


    @Override
    public void setTemp(int temp) {
        // Passes horizontalView to controlVrv, so that view's id decides whether the power-on step
        // applies.
        settingTemp = temp;
        mOrder = "temperature setting";
        controlVrv(horizontalView);
    }

    @Override
    public void updateView() {
        // initView resets the labels and reloads the stored status before updateACDisplay reads
        // it.
        initView();
        updateACDisplay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PropertyReport.getInstance(getActivity()).unregisterNewPropertyReport(this);
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // Reports for other devices are ignored, and the id match is case-insensitive. The
        // report's status replaces the cached one before a full redraw.
        if (device.getDeviceId().equalsIgnoreCase(mDeviceId)) {
            mDeviceStatus = deviceStatus;
            updateACDisplay();
        }
    }

}
