/*
 * Lets the user pick a 50 Hz or 60 Hz power frequency for a Velravik camera and returns the saved
 * value to the hosting activity. The current value arrives in the arguments under
 * "velravik_alarminfo_key" and pre-checks the matching radio button. Only after that is the change
 * listener attached. Each later change shows a loading dialog and sends the choice through
 * PowerFreqPresenter with the device id. The presenter answers through PowerFreqResult: an error
 * shows a toast, and success sets RESULT_OK with the new value under the same key and finishes the
 * activity.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velravik.video.sdk.device.constant.PowerFrequency;
import com.zenlavex.homemate.camera.velravik.setting.PowerFreqModelImpl;
import com.zenlavex.homemate.camera.velravik.setting.PowerFreqPresenter;
import com.zenlavex.homemate.camera.velravik.setting.PowerFreqPresenterImpl;
import com.zenlavex.homemate.camera.velravik.setting.PowerFreqResult;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.util.ToastUtil;
import com.smarthome.mumbiplug.R;

/**
 * 大拿摄像头电源频率设置
 *
 */
public class VelravikPowerFrequencyFragment extends VelravikBaseFragment implements RadioGroup.OnCheckedChangeListener , PowerFreqResult {

    /**
     * Lets the user choose a 50 Hz or 60 Hz power frequency for the Velravik camera and returns the
     * saved value to the calling activity.
     */
    private RadioGroup powerFreqGroup;
    private RadioButton radio50;
    private RadioButton radio60;

    private PowerFreqPresenter presenter;
    /**
     * Taken from the arguments; when null, neither button starts checked.
     */
    private PowerFrequency frequency;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_power_frequency, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        powerFreqGroup = (RadioGroup) view.findViewById(R.id.rg_power_frequency);
        radio50 = (RadioButton) view.findViewById(R.id.rb_power_frequency_50);
        radio60 = (RadioButton) view.findViewById(R.id.rb_power_frequency_60);
        initRadioDrawables();
        presenter = new PowerFreqPresenterImpl(new PowerFreqModelImpl(), this);
        Bundle bundle = getArguments();
        frequency = (PowerFrequency) bundle.getSerializable("velravik_alarminfo_key");
        if (frequency != null) {
            if (frequency == PowerFrequency._50HZ) {
                radio50.setChecked(true);
            } else {
                radio60.setChecked(true);
            }
        }
        // The listener is attached after the pre-check, so setting the initial value does not send
        // a save request.
        powerFreqGroup.setOnCheckedChangeListener(this);
    }

    private void initRadioDrawables() {
        // Each button loads and themes its own selector, so the two buttons draw their checked
        // states independently.
        Drawable normalDrawable = getResources().getDrawable(R.drawable.detect_radio_button_selector);
        StateListDrawable drawable50 = ThemeManager.getInstance().getThemedSelector(normalDrawable);
        Drawable normalDrawable2 = getResources().getDrawable(R.drawable.detect_radio_button_selector);
        StateListDrawable drawable60 = ThemeManager.getInstance().getThemedSelector(normalDrawable2);
        radio50.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable50, null);
        radio60.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable60, null);
    }

    private void setPowerFrequency(PowerFrequency freq) {
        // velravikDevice comes from VelravikBaseFragment and supplies the camera id for the
        // request.
        presenter.setPowerFreq(velravikDevice.getDeviceId(), freq);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showLoadingDialog();
        switch (checkedId) {
            case R.id.rb_power_frequency_50:
                setPowerFrequency(PowerFrequency._50HZ);
                break;
            case R.id.rb_power_frequency_60:
                setPowerFrequency(PowerFrequency._60HZ);
                break;
        }
    }

    @Override
    public void showError(String errMsg) {
        // A reply that arrives after the fragment has left its activity is ignored.
        if (getActivity() == null) return;
        hideLoadingDialog();
        ToastUtil.showToast(R.string.set_fail);
    }

    @Override
    public void onGetPowerFreq(PowerFrequency frequency) {

    }

    @Override
    public void onSetPowerfreqSucc(PowerFrequency frequency) {
        if (getActivity() == null) return;
        hideLoadingDialog();
        Intent intent = new Intent();
        // The same key carries the value into and out of this screen.
        intent.putExtra("velravik_alarminfo_key", frequency);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
