/*
 * Shows a quick-control dialog for an infrared air conditioner. A KKACManagerV2 instance holds the
 * AC state, the UI is redrawn from that state, and each button press changes it and sends the
 * resulting IR pattern through DeviceControlApi.allOneControl. updateView loads the remote's IR
 * data and the last cached state string for the device, then redraws. onDestroy writes the state
 * string back to AlloneCache under the same device id, so the two form a load/save pair across
 * openings of the dialog. Every full redraw goes through updateACDisplay, which sets isPowerOff
 * first because the per-widget helpers read it.
 */
package com.zenlavex.homemate.device.home.fastcontrol.magiccube;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hzy.tvmao.KKACManagerV2;
import com.hzy.tvmao.ir.ac.ACStateV2;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.device.home.fastcontrol.BaseAcFastControlFragment;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.MyLogger;

public class MagicCubeAcFastControlFragment extends BaseAcFastControlFragment {
    /**
     * Holds the AC state for this dialog: every display helper reads from it and every command
     * pattern is generated from it, so initParams must restore it before the first redraw.
     */
    private KKACManagerV2 mKKACManager = new KKACManagerV2();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Loads the remote's IR codes from mIrData's rid and exts, then applies the cached state
     * string on top. Each step is skipped when its input is null, and the manager then keeps
     * whatever it held before.
     */
    private void initParams() {
        if (mIrData != null) {
            mKKACManager.initIRData(mIrData.rid, mIrData.exts, null);
        }
        if (mDeviceId != null) {
            String acState = AlloneCache.getAcState(mDeviceId);
            mKKACManager.setACStateV2FromString(acState);
        }
    }

    /**
     * isPowerOff is derived before anything else because updatePower and updateModes branch on it;
     * the other helpers read the power state from the manager directly. A power state of 1 counts
     * as off.
     */
    private void updateACDisplay() {
        isPowerOff = mKKACManager.getPowerState() == 1;
        super.updateACDisplay(isPowerOff);
        updatePower();
        updateModes();
        updateWindSpeed();
        updateTemptures();
        updateWindDirectType();
        updateBtnsEnable();
    }

    /**
     * Both branches use the same drawable; only the last flag differs, false when off and true
     * when on.
     */
    private void updatePower() {
        if (isPowerOff) {
            updateTextViewState(R.drawable.off_highlight, mPower, false);
        } else {
            updateTextViewState(R.drawable.off_highlight, mPower, true);
        }
    }

    /**
     * Maps the manager's mode number to the status icon, the label and the highlight of the third
     * quick button: 0 cool air, 1 warm air, 2 auto, 3 fan, 4 dry. Any other value leaves the
     * previous icon and text in place.
     */
    private void updateModes() {
        int modeState = mKKACManager.getCurModelType();
        MyLogger.kLog().d("modeState:" + modeState);
        switch (modeState) {
            case 0:
                mAcModeStatus.setImageResource(R.drawable.state_icon_cool_air);
                mFastViewThree.setText(R.string.ac_commands_cold_wind);
                if (isPowerOff) {
                    updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, false);
                } else {
                    updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, true);
                }
                break;
            case 1:
                mAcModeStatus.setImageResource(R.drawable.state_icon_warm_air);
                mFastViewThree.setText(R.string.ac_commands_warm_wind);
                if (isPowerOff) {
                    updateTextViewState(R.drawable.icon_head_highlight, mFastViewThree, false);
                } else {
                    updateTextViewState(R.drawable.icon_head_highlight, mFastViewThree, true);
                }
                break;
            case 2:
                mAcModeStatus.setImageResource(R.drawable.state_icon_self_motion);
                mFastViewThree.setText(R.string.ac_state_auto);
                if (isPowerOff) {
                    updateTextViewState(R.drawable.icon_auto_highlight, mFastViewThree, false);
                } else {
                    updateTextViewState(R.drawable.icon_auto_highlight, mFastViewThree, true);
                }
                break;
            case 3:
                mAcModeStatus.setImageResource(R.drawable.state_icon_centilator);
                mFastViewThree.setText(R.string.ac_state_model_fan);
                if (isPowerOff) {
                    updateTextViewState(R.drawable.icon_blast_highlight, mFastViewThree, false);
                } else {
                    updateTextViewState(R.drawable.icon_blast_highlight, mFastViewThree, true);
                }
                break;
            case 4:
                mAcModeStatus.setImageResource(R.drawable.state_icon_dehumidification);
                mFastViewThree.setText(R.string.ac_state_model_dry);
                if (isPowerOff) {
                    updateTextViewState(R.drawable.icon_chushi_highlight, mFastViewThree, false);
                } else {
                    updateTextViewState(R.drawable.icon_chushi_highlight, mFastViewThree, true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * When the remote allows temperature control, both the ruler and the horizontal picker are
     * shown and seeded with the manager's min, max and current temperature, with the current value
     * passed twice. Otherwise the ruler is hidden, and the horizontal picker stays visible but
     * disabled on a fixed 16 to 30 range at 25, with the text set to NA.
     */
    private void updateTemptures() {
        String temp = "";
        // The current-temperature view is hidden in both branches.
        mCurTemp.setVisibility(View.GONE);
        //可控温时,是否可获取温度
        if (mKKACManager.isTempCanControl()) {
            mRulerView.setVisibility(View.VISIBLE);
            horizontalView.setVisibility(View.VISIBLE);
            horizontalView.setEnable(true);
            mTemp.setVisibility(View.VISIBLE);
            int minTem = mKKACManager.getMinTemp();
            int maxTem = mKKACManager.getMaxTemp();
            MyLogger.kLog().d("minTem:" + minTem + "maxTem:" + maxTem + "mKKACManager.getCurTemp():" + mKKACManager.getCurTemp());
            initTempNum(minTem, maxTem, mKKACManager.getCurTemp(), mKKACManager.getCurTemp());
            initHorizontalTempNum(minTem, maxTem, mKKACManager.getCurTemp(), mKKACManager.getCurTemp());

        } else {
            mRulerView.setVisibility(View.INVISIBLE);
            horizontalView.setVisibility(View.VISIBLE);
            horizontalView.setEnable(false);
            initHorizontalTempNum(16, 30, 25, 25);
            mTemp.setText("NA");
        }
        MyLogger.kLog().d("temp:" + temp);
    }

    /**
     * Speeds 0 to 3 each pick a status icon and a highlight for the second button; any other value
     * changes neither. Without speed control the status icon becomes invisible, and
     * updateBtnsEnable handles the button itself.
     */
    private void updateWindSpeed() {
        if (mKKACManager.isWindSpeedCanControl()) {
            mAcWindSpeedStatus.setVisibility(View.VISIBLE);
            int speed = mKKACManager.getCurWindSpeed();
            MyLogger.kLog().d("speed:" + speed);
            switch (speed) {
                case 0:
                    mAcWindSpeedStatus.setImageResource(R.drawable.state_icon_component);
                    // Reads the power state straight from the manager, so the result does not
                    // depend on isPowerOff having been refreshed, as when onClick calls this alone
                    // after a speed change.
                    if (mKKACManager.getPowerState() == 1) {
                        updateTextViewState(R.drawable.icon_windauto_highlight, mFastViewTwo, false);
                    } else {
                        updateTextViewState(R.drawable.icon_windauto_highlight, mFastViewTwo, true);
                    }
                    break;
                case 1:
                    mAcWindSpeedStatus.setImageResource(R.drawable.state_icon_component1);
                    if (mKKACManager.getPowerState() == 1) {
                        updateTextViewState(R.drawable.icon_wind3_highlight, mFastViewTwo, false);
                    } else {
                        updateTextViewState(R.drawable.icon_wind3_highlight, mFastViewTwo, true);
                    }
                    break;
                case 2:
                    mAcWindSpeedStatus.setImageResource(R.drawable.state_icon_component2);
                    if (mKKACManager.getPowerState() == 1) {
                        updateTextViewState(R.drawable.icon_wind2_highlight, mFastViewTwo, false);
                    } else {
                        updateTextViewState(R.drawable.icon_wind2_highlight, mFastViewTwo, true);
                    }
                    break;
                case 3:
                    mAcWindSpeedStatus.setImageResource(R.drawable.state_icon_component3);
                    if (mKKACManager.getPowerState() == 1) {
                        updateTextViewState(R.drawable.icon_wind1_highlight, mFastViewTwo, false);
                    } else {
                        updateTextViewState(R.drawable.icon_wind1_highlight, mFastViewTwo, true);
                    }
                    break;
                default:
                    break;
            }
        } else {
            mAcWindSpeedStatus.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only the UDDIRECT_FULL type can show swinging: a getCurUDDirect value of 0 gives the
     * swinging status icon, made visible, with the swing1 highlight. Any other value, and both
     * single-capability types, give the no-swing icon with the swing2 highlight. Other enum values
     * leave everything unchanged.
     */
    private void updateWindDirectType() {
        ACStateV2.UDWindDirectType directType = mKKACManager.getCurUDDirectType();
        int windDirect_auto = mKKACManager.getCurUDDirect();
        MyLogger.kLog().d("directType:" + directType + ",windDirect_auto:" + windDirect_auto);
        switch (directType) {
            case UDDIRECT_ONLY_SWING://上下摇摆
                updateTextViewState(R.drawable.icon_swing2_highlight, mFastViewOne, false);
                mAcWindDirectionStatus.setImageResource(R.drawable.state_icon_no_shaofeng);
                if (mKKACManager.getPowerState() == 1) {
                    updateTextViewState(R.drawable.icon_swing2_highlight, mFastViewOne, false);
                } else {
                    updateTextViewState(R.drawable.icon_swing2_highlight, mFastViewOne, true);
                }
                break;
            case UDDIRECT_ONLY_FIX://固定
                updateTextViewState(R.drawable.icon_swing2_highlight, mFastViewOne, false);
                mAcWindDirectionStatus.setImageResource(R.drawable.state_icon_no_shaofeng);
                if (mKKACManager.getPowerState() == 1) {
                    updateTextViewState(R.drawable.icon_swing2_highlight, mFastViewOne, false);
                } else {
                    updateTextViewState(R.drawable.icon_swing2_highlight, mFastViewOne, true);
                }
                break;
            case UDDIRECT_FULL://全部
                if (windDirect_auto == 0) {
                    //如果摇撗
                    updateTextViewState(R.drawable.icon_swing1_highlight, mFastViewOne, false);
                    mAcWindDirectionStatus.setImageResource(R.drawable.state_icon_shaofeng);
                    mAcWindDirectionStatus.setVisibility(View.VISIBLE);

                    if (mKKACManager.getPowerState() == 1) {
                        updateTextViewState(R.drawable.icon_swing1_highlight, mFastViewOne, false);
                    } else {
                        updateTextViewState(R.drawable.icon_swing1_highlight, mFastViewOne, true);
                    }
                } else {
                    updateTextViewState(R.drawable.icon_swing2_highlight, mFastViewOne, false);
                    mAcWindDirectionStatus.setImageResource(R.drawable.state_icon_no_shaofeng);
                    if (mKKACManager.getPowerState() == 1) {
                        updateTextViewState(R.drawable.icon_swing2_highlight, mFastViewOne, false);
                    } else {
                        updateTextViewState(R.drawable.icon_swing2_highlight, mFastViewOne, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The power and mode buttons are always enabled. The direction button is disabled when the
     * remote only swings or only has a fixed direction, and the speed button follows
     * isWindSpeedCanControl.
     */
    private void updateBtnsEnable() {
        mPower.setEnabled(true);
        mPowerBg.setEnabled(true);
        mFastViewThree.setEnabled(true);
        mFastViewThreeBg.setEnabled(true);
        if (mKKACManager != null) {
            switch (mKKACManager.getCurUDDirectType()) {
                case UDDIRECT_ONLY_SWING:
                case UDDIRECT_ONLY_FIX:
                    mFastViewOne.setEnabled(false);
                    mFastViewOneBg.setEnabled(false);
                    break;
                default:
                    mFastViewOne.setEnabled(true);
                    mFastViewOneBg.setEnabled(true);
                    break;
            }
            mFastViewTwo.setEnabled(mKKACManager.isWindSpeedCanControl());
            mFastViewTwoBg.setEnabled(mKKACManager.isWindSpeedCanControl());
        }
    }

    /**
     * Taps on the areas above and below the panel close the dialog. For every other view except
     * power, setup and timer, a state that reads off is switched first, before the button's own
     * change is applied. Setup and timer open their screen with the device in the device extra,
     * dismiss and return without sending. Every other path, including an id that matches no case,
     * ends by sending the manager's current IR pattern.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.view_top || i == R.id.view_bottom) {
            //单击外面区域
            dismissAllowingStateLoss();
        } else {
            if (i != R.id.ll_air_conditioner_power && i != R.id.ll_air_conditioner_power_bg
                    && i != R.id.iv_bottom_setup && i != R.id.iv_bottom_timer) {
                if (mKKACManager.getPowerState() == 1) {
                    setAcPowerOn();
                }
            }
            switch (v.getId()) {
                case R.id.ll_air_conditioner_model:
                case R.id.ll_air_conditioner_model_bg:
                    // The full display is redrawn here, while the speed and direction presses
                    // below refresh only their own part.
                    mKKACManager.changeACModel();
                    updateACDisplay();
                    break;
                case R.id.ll_air_conditioner_windSpeed:
                case R.id.ll_air_conditioner_windSpeed_bg:
                    mKKACManager.changeWindSpeed();
                    updateWindSpeed();
                    break;
                case R.id.ll_air_conditioner_wind_direction:
                case R.id.ll_air_conditioner_wind_direction_bg:
                    // Always sends the swing key; the new direction is whatever the manager
                    // derives from its current state.
                    mKKACManager.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING);
                    updateWindDirectType();
                    break;
                case R.id.ll_air_conditioner_power:
                case R.id.ll_air_conditioner_power_bg:
                    // The power button changes power whatever the current state, unlike the check
                    // above, which acts only when the state reads off.
                    setAcPowerOn();
                    break;
                case R.id.iv_bottom_setup:
                    Intent intent1 = new Intent();
                    intent1.putExtra("device", mDevice);
                    intent1.setClass(getActivity(), BaseDeviceSettingActivity.class);
                    startActivity(intent1);
                    dismissAllowingStateLoss();
                    return;
                case R.id.iv_bottom_timer:
                    Intent intent = new Intent();
                    intent.putExtra("device", mDevice);
                    intent.setClass(getActivity(), TimingCountdownActivity.class);
                    startActivity(intent);
                    dismissAllowingStateLoss();
                    return;
                default:
                    break;
            }

            // The pattern is built after the state change above, so it reflects the new state.
            // Without IR data nothing is sent, but the change has already been made and displayed.
            if (mIrData != null) {
                //发play声
                SoundManager.getInstance().playSound(4);
                AlloneControlData controlData = null;
                controlData = new AlloneControlData(mIrData.fre, mKKACManager.getACIRPattern());
                DeviceControlApi.allOneControl(mDevice.getUid(), mDeviceId, controlData.getFreq(), controlData.getPluseNum(), controlData.getPluseData(), false, this);
            } else {
                MyLogger.kLog().e("Could not found mIrData by " + mDevice);
            }
        }
    }


    /**
     * Called with a picked temperature. Switches power first if the state reads off, sets the
     * target, and sends the new pattern the same way onClick does, without the sound.
     */
    @Override
    public void setTemp(int temp) {
        if (mKKACManager.getPowerState() == 1) {
            setAcPowerOn();
        }
        mKKACManager.setTargetTemp(temp);
        if (mIrData != null) {
            AlloneControlData controlData = null;
            controlData = new AlloneControlData(mIrData.fre, mKKACManager.getACIRPattern());
            DeviceControlApi.allOneControl(mDevice.getUid(), mDeviceId, controlData.getFreq(), controlData.getPluseNum(), controlData.getPluseData(), false, this);
        } else {
            MyLogger.kLog().e("Could not found mIrData by " + mDevice);
        }
    }

    /**
     * Reloads state from the cache on every call. This class writes that cache only in onDestroy,
     * so the state held in memory is replaced by the last saved one.
     */
    @Override
    public void updateView() {
        initParams();
        updateACDisplay();
    }

    /**
     * Saving is skipped for a null or empty device id, in line with the null check in initParams.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(mDeviceId)) {
            String acState = mKKACManager.getACStateV2InString();
            AlloneCache.saveAcState(mDeviceId, acState);
        }
    }

    /**
     * Calls changePowerState with no check of the current state. onClick and setTemp call it only
     * when the state reads off, while the power button calls it every time. The redraw keeps
     * isPowerOff current afterwards.
     */
    private void setAcPowerOn() {
        mKKACManager.changePowerState();
        updateACDisplay();
    }

}
