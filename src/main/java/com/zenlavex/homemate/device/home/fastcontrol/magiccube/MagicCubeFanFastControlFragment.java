/*
 * Shows a quick-control dialog for a fan driven by stored IR keys. The device's IR data becomes an
 * AlloneData whose key map links key codes to pulse data, and getRfId ties each of the four
 * buttons to a fixed key code. A button is enabled only when the map holds a key for its code. A
 * tap on a control button spins the fan-leaf image once and sends that key's pulses, with the IR
 * frequency, through DeviceControlApi.allOneControl. Taps outside the panel dismiss the dialog,
 * and the timer and setup icons open their own screens.
 */
package com.zenlavex.homemate.device.home.fastcontrol.magiccube;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.data.AlloneData;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.AlloneDataUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.HashMap;

public class MagicCubeFanFastControlFragment extends MagicCubeFastControlFragment {

    /**
     * Built in initMathData. Stays null when there is no IR data or no device, or when
     * AlloneDataUtil returns nothing.
     */
    protected AlloneData alloneData;

    /**
     * Maps key code to IR key, taken from alloneData; it is set only when alloneData is non-null.
     */
    protected HashMap<Integer, IrData.IrKey> keyHashMap;
    private ImageView iv_magic_cube_fan_fast_control_leaf_roate;
    private TextView ll_fast_control_magic_cube_fan_power;
    private TextView ll_fast_control_magic_cube_fan_wind_speed;
    private TextView ll_fast_control_magic_cube_fan_wind_direction;
    private TextView ll_fast_control_magic_cube_fan_wind_type;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // initView must run before the dialog is built, since it binds the buttons that
        // initMathData enables or disables.
        View view = View.inflate(getActivity(), R.layout.activity_magic_cube_fan_fast_control, null);
        initView(view);
        return getFastControlDialog(view);
    }

    protected void initView(View view) {
        mDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        mDeviceIcon = (ImageView) view.findViewById(R.id.iv_device_icon);
        mBottomTimer = (ImageView) view.findViewById(R.id.iv_bottom_timer);
        mBottomTimer.setOnClickListener(this);
        mBottomSetup = (ImageView) view.findViewById(R.id.iv_bottom_setup);
        mBottomSetup.setOnClickListener(this);

        iv_magic_cube_fan_fast_control_leaf_roate = (ImageView) view.findViewById(R.id.iv_magic_cube_fan_fast_control_leaf_roate);

        ll_fast_control_magic_cube_fan_power = (TextView) view.findViewById(R.id.ll_fast_control_magic_cube_fan_power);
        ll_fast_control_magic_cube_fan_wind_speed = (TextView) view.findViewById(R.id.ll_fast_control_magic_cube_fan_wind_speed);
        ll_fast_control_magic_cube_fan_wind_direction = (TextView) view.findViewById(R.id.ll_fast_control_magic_cube_fan_wind_direction);
        ll_fast_control_magic_cube_fan_wind_type = (TextView) view.findViewById(R.id.ll_fast_control_magic_cube_fan_wind_type);

        ll_fast_control_magic_cube_fan_power.setOnClickListener(this);
        ll_fast_control_magic_cube_fan_wind_speed.setOnClickListener(this);
        ll_fast_control_magic_cube_fan_wind_direction.setOnClickListener(this);
        ll_fast_control_magic_cube_fan_wind_type.setOnClickListener(this);

        view.findViewById(R.id.view_bottom).setOnClickListener(this);
        view.findViewById(R.id.view_top).setOnClickListener(this);
        // init data and keyhash map
        initMathData();
        // The setup icon is hidden unless FamilyManager.isAdminFamilyByCurrentFamily returns true.
        if (!FamilyManager.isAdminFamilyByCurrentFamily())
            mBottomSetup.setVisibility(View.GONE);
    }

    /**
     * A key mapped to null counts as missing, hence both containsKey and the null check. On
     * success the method returns early; any failure falls through and disables all four buttons.
     */
    private void initMathData() {
        // 如果ir data是空的，直接不发
        if (mIrData != null && mDevice != null) {
            alloneData = AlloneDataUtil.getAlloneData(mIrData, mDevice.getDeviceType());
            if (alloneData != null) {
                keyHashMap = alloneData.getKeyHashMap();
                int rfId;
                rfId = getRfId(ll_fast_control_magic_cube_fan_power);
                if (keyHashMap.containsKey(rfId) && keyHashMap.get(rfId) != null) {
                    ll_fast_control_magic_cube_fan_power.setEnabled(true);
                } else {
                    ll_fast_control_magic_cube_fan_power.setEnabled(false);
                }
                rfId = getRfId(ll_fast_control_magic_cube_fan_wind_speed);
                if (keyHashMap.containsKey(rfId) && keyHashMap.get(rfId) != null) {
                    ll_fast_control_magic_cube_fan_wind_speed.setEnabled(true);
                } else {
                    ll_fast_control_magic_cube_fan_wind_speed.setEnabled(false);
                }
                rfId = getRfId(ll_fast_control_magic_cube_fan_wind_direction);
                if (keyHashMap.containsKey(rfId) && keyHashMap.get(rfId) != null) {
                    ll_fast_control_magic_cube_fan_wind_direction.setEnabled(true);
                } else {
                    ll_fast_control_magic_cube_fan_wind_direction.setEnabled(false);
                }
                rfId = getRfId(ll_fast_control_magic_cube_fan_wind_type);
                if (keyHashMap.containsKey(rfId) && keyHashMap.get(rfId) != null) {
                    ll_fast_control_magic_cube_fan_wind_type.setEnabled(true);
                } else {
                    ll_fast_control_magic_cube_fan_wind_type.setEnabled(false);
                }
                return;
            } else {
                MyLogger.kLog().e("Could not found alloneData by " + mIrData + " and " + mDevice);
            }
        }
        ll_fast_control_magic_cube_fan_power.setEnabled(false);
        ll_fast_control_magic_cube_fan_wind_speed.setEnabled(false);
        ll_fast_control_magic_cube_fan_wind_direction.setEnabled(false);
        ll_fast_control_magic_cube_fan_wind_type.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.view_top || i == R.id.view_bottom) {
            //单击外面区域
            dismissAllowingStateLoss();
        } else {
            if (i == R.id.iv_bottom_setup) {
                Intent intent1 = new Intent();
                intent1.putExtra("device", mDevice);
                intent1.setClass(getActivity(), BaseDeviceSettingActivity.class);
                startActivity(intent1);
                dismissAllowingStateLoss();
            } else if (i == R.id.iv_bottom_timer) {
                Intent intent = new Intent();
                intent.putExtra("device", mDevice);
                intent.setClass(getActivity(), TimingCountdownActivity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
            } else {
                setFanLeafAnim(true);
                if (mIrData != null) {
                    int rfId = 0x00;
                    rfId = getRfId(v);
                    IrData.IrKey irKey = keyHashMap.get(rfId);
                    if (irKey != null) {
                        SoundManager.getInstance().playSound(4);
                        AlloneControlData controlData = null;
                        controlData = new AlloneControlData(mIrData.fre, irKey.pulse);
                        DeviceControlApi.allOneControl(mDevice.getUid(), mDeviceId, controlData.getFreq(), controlData.getPluseNum(), controlData.getPluseData(), false, this);
                    } else {
                        MyLogger.kLog().e("Could not get irkey by " + rfId + ",keyHashMap:" + keyHashMap);
                    }
                } else {
                    MyLogger.kLog().e("mIrData is null by " + mDevice);
                }
            }
        }
    }

    /**
     * Maps each of the four buttons to its fixed key code by identity; null or any other view
     * gives 0x00.
     */
    private int getRfId(View view) {
        int rfId = 0x00;
        if (view != null) {
            if (view == ll_fast_control_magic_cube_fan_power) {
                rfId = 0x01;
            } else if (view == ll_fast_control_magic_cube_fan_wind_speed) {
                rfId = 0x2497;
            } else if (view == ll_fast_control_magic_cube_fan_wind_direction) {
                rfId = 0x2492;
            } else if (view == ll_fast_control_magic_cube_fan_wind_type) {
                rfId = 0x249C;
            }
        }
        return rfId;
    }

    /**
     * true loads the rotate_0_to_360_once animation and plays it with a linear interpolator, so
     * the speed stays constant; false clears any running animation on the leaf image.
     */
    private void setFanLeafAnim(boolean showAnim) {
        if (showAnim) {
            Animation operatingAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rotate_0_to_360_once);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            iv_magic_cube_fan_fast_control_leaf_roate.startAnimation(operatingAnim);
        } else {
            iv_magic_cube_fan_fast_control_leaf_roate.clearAnimation();
        }
    }

}
