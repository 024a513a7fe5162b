/*
 * Shows a four-level choice for either motion or sound detection on a camera and saves the chosen
 * level to the device. The fragment arguments supply the detection type, which also becomes the
 * title, and an AlarmInfo. initData preselects a radio button from that AlarmInfo and only then
 * attaches the change listener. Each later choice goes through onCheckedChanged to setAlarmInfo.
 * That method writes the level into the shared AlarmInfo and sends it over velravikConnection. On
 * success it returns the updated AlarmInfo to the host activity as its result and finishes that
 * activity.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velravik.video.sdk.device.entity.AlarmInfo;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * @Description 大拿移动侦测和声音侦测界面
 */
public class VelravikDetectFragment extends VelravikBaseFragment implements RadioGroup.OnCheckedChangeListener{
    private NavigationBar titleBar;
    private RadioGroup rg_detect_level;//侦测等级RadioGroup
    private RadioButton rb_detect_close,rb_detect_low,rb_detect_middle,rb_detect_high;//侦测等级RadioButton
    private String detect_type_value;//侦测类型名称（移动侦测、声音侦测）
    /**
     * Holds the level for the current type, 0 to 3 as in the ALARM_LEVEL constants of
     * VelravikIntentKey; it starts at 0 until something assigns it.
     */
    private int detect_level;//侦测等级级别
    /**
     * Shared with the device callback: setAlarmInfo changes this object in place, sends the same
     * object to the device and returns it in the result intent.
     */
    private AlarmInfo mAlarmInfo;//侦测开关信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_detect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initData uses titleBar and rg_detect_level, which
        // initView looks up.
        initView(view);
        initData();
    }

    private void initView(View view) {
        titleBar = (NavigationBar) view.findViewById(R.id.nbTitle);
        //侦测等级
        rg_detect_level = (RadioGroup) view.findViewById(R.id.rg_detect_level);
        rb_detect_close = (RadioButton) view.findViewById(R.id.rb_detect_close);
        rb_detect_low = (RadioButton) view.findViewById(R.id.rb_detect_low);
        rb_detect_middle = (RadioButton) view.findViewById(R.id.rb_detect_middle);
        rb_detect_high = (RadioButton) view.findViewById(R.id.rb_detect_high);
        setThemeStyle();
    }

    /**
     * 设置主题风格
     */
    private void setThemeStyle() {
        //主题风格
        Drawable colorFilterDrawableClose = DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.detect_radio_button_selector));
        // Each button gets its own Drawable instance built from the same selector, since one
        // instance holds one drawable state and cannot show checked on one button and unchecked on
        // another.
        Drawable colorFilterDrawableLow = DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.detect_radio_button_selector));
        Drawable colorFilterDrawableMiddle = DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.detect_radio_button_selector));
        Drawable colorFilterDrawableHigh = DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.detect_radio_button_selector));
        // The third argument places the themed selector to the right of each button's text.
        rb_detect_close.setCompoundDrawablesWithIntrinsicBounds(null, null , colorFilterDrawableClose, null);
        rb_detect_low.setCompoundDrawablesWithIntrinsicBounds(null, null , colorFilterDrawableLow, null);
        rb_detect_middle.setCompoundDrawablesWithIntrinsicBounds(null, null , colorFilterDrawableMiddle, null);
        rb_detect_high.setCompoundDrawablesWithIntrinsicBounds(null, null , colorFilterDrawableHigh, null);
    }

    private void initData() {
        // Both values come from the fragment arguments, so the fragment must be created with a
        // Bundle; without one getArguments() returns null and these calls throw.
        detect_type_value = getArguments().getString(VelravikIntentKey.DETECT_TYPE_KEY);
        mAlarmInfo = (AlarmInfo) getArguments().getSerializable(VelravikIntentKey.VELRAVIK_ALARMINFO_KEY);
        titleBar.setCenterTitleText(detect_type_value);
        // With no type or no AlarmInfo, nothing is preselected, but the listener is still
        // attached; a later choice then reaches setAlarmInfo, which reports failure while
        // mAlarmInfo is null.
        if(TextUtils.isEmpty(detect_type_value) || mAlarmInfo == null){
            rg_detect_level.setOnCheckedChangeListener(this);
            return;
        }
        // The type is matched against the localized title strings, so the argument must equal one
        // of them exactly; for any other text detect_level keeps its current value, 0 on first
        // load.
        if(detect_type_value.equals(getString(R.string.motion_detection))){//移动侦测
            detect_level = mAlarmInfo.getMotionDetect();
        }else if(detect_type_value.equals(getString(R.string.sound_detection))){//声音侦测
            detect_level = mAlarmInfo.getSoundDetect();
        }
        // Levels map to buttons one to one; for example, a stored motion level of 2 checks the
        // middle button, while a value outside 0 to 3 leaves every button unchecked.
        if(detect_level == 0){
            rb_detect_close.setChecked(true);
        }else if(detect_level == 1){
            rb_detect_low.setChecked(true);
        }else if(detect_level == 2){
            rb_detect_middle.setChecked(true);
        }else if(detect_level == 3){
            rb_detect_high.setChecked(true);
        }
        // Attaching the listener only after the preselection keeps the restored level from
        // triggering a save to the device.
        rg_detect_level.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to its level constant; an id not listed leaves detect_level
        // unchanged, and the save is still attempted with that value.
        switch (checkedId){
            case R.id.rb_detect_close:
                detect_level = VelravikIntentKey.ALARM_LEVEL_CLOSE;
                break;
            case R.id.rb_detect_low:
                detect_level = VelravikIntentKey.ALARM_LEVEL_LOW;
                break;
            case R.id.rb_detect_middle:
                detect_level = VelravikIntentKey.ALARM_LEVEL_MIDDLE;
                break;
            case R.id.rb_detect_high:
                detect_level = VelravikIntentKey.ALARM_LEVEL_HIGH;
                break;
        }
        setAlarmInfo(detect_level);
    }

    /**
     * 设置侦测信息
     * @param detect_level 侦测等级
     */
    private void setAlarmInfo(int detect_level) {
        // velravikConnection comes from VelravikBaseFragment; if it or the AlarmInfo is missing,
        // the save is reported as failed at once.
        if(mAlarmInfo == null || velravikConnection == null){
            ToastUtil.showToast(R.string.set_fail);
            return;
        }
        // The level is written into mAlarmInfo before the request is sent, and it stays there
        // whether or not the device accepts it.
        if(detect_type_value.equals(getString(R.string.motion_detection))){//移动侦测
            mAlarmInfo.setMotionDetect(detect_level);
        }else if(detect_type_value.equals(getString(R.string.sound_detection))){//声音侦测
            mAlarmInfo.setSoundDetect(detect_level);
        }
        // Shows the progress dialog; both callbacks below dismiss it.
        fragmentShowDialog();
        // Sends the whole AlarmInfo, which carries both detection levels, for channel
        // VELRAVIK_CHANNEL.
        velravikConnection.setAlarmInfo(0, VelravikIntentKey.VELRAVIK_CHANNEL, mAlarmInfo, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                // The callback can arrive after the fragment has left its activity, so
                // getActivity() is checked before the dialog or the activity is touched.
                if (getActivity() != null) {
                    fragmentDismissonDialog();
                    Intent intent=new Intent();
                    // The caller gets the updated AlarmInfo back as a RESULT_OK result, under the
                    // same key it used to pass the object in.
                    intent.putExtra(VelravikIntentKey.VELRAVIK_ALARMINFO_KEY, mAlarmInfo);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int errorCode) {
                if (getActivity() != null) {
                    fragmentDismissonDialog();
                    ToastUtil.showToast(R.string.set_fail);
                }
            }
        });

    }

}
