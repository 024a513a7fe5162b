/*
 * Builds the MixPad settings screen from the device passed in its arguments. On every resume it
 * reloads that device, refreshes the host settings activity and rebuilds the voice-scope and
 * voice-assistant rows. Each row's value text comes from a per-device setting that
 * DeviceSettingDao looks up by a fixed key; a missing entry or an unparseable number falls back to
 * 0, and so to the all or closed label. Capability checks and display flags decide which rows
 * show, and the visible rows toggle their bottom lines so dividers appear only between shown rows.
 * Clicks reload the device again and open the matching child activity, passing the device and
 * cached state.
 */
package com.zenlavex.homemate.device.mixpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.device.manage.MixPadKeySetActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.LowSystemVersionUtil;
import com.zenlavex.homemate.util.WakeUpWordUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.smarthome.mumbiplug.R;

/**
 * MixPad设置界面
 */
public class MixPadSettingFragment extends BaseFragment {
    /**
     * Device being configured. It is set from the "device" argument in onCreate and replaced by
     * the DeviceManager copy in onResume and onClick whenever that lookup finds it, so child
     * screens get current data.
     */
    private Device device;
    private CustomItemView keySetView;
    private CustomItemView showDeviceView;
    private CustomItemView showSceneView;
    private CustomItemView voiceControlScopeView;
    private CustomItemView wakeUpWordView;
    private CustomItemView wakeUpSensitivityView;
    private CustomItemView wakeUpNearbyView;
    private CustomItemView continuousDialogueView;
    /**
     * Scope value from the last refresh: 0 shows the all label and any other number shows the part
     * label. A click passes it unchanged to the scope activity.
     */
    private int voiceControlScope = 0;
    public static final String KEY_SET_DEVICE = "mixpad_key_set_device";
    public static final String KEY_SELECT_DEVICE = "mixpad_key_select_device";
    /*
     * 跳到设备列表绑定panel所带的参数
     * 判断单击设备列表控制权限的device按钮还是绑定设备按钮
     * */
    public static final String KEY_AUTHORITY_DEVICE = "mixpadAuthorityDevice";
    /**
     * Extra key under which the cached voiceControlScope is sent to the scope activity.
     */
    public static final String KEY_VOICE_CONTROL_SCOPE_VALUE = "mixpad_key_voice_control_scope_value";
    /**
     * Extra key under which wakeUpWordData is sent to the wake-word, sensitivity,
     * continuous-dialogue and nearby-wakeup activities.
     */
    public static final String KEY_WAKE_UP_DATA = "mixpad_key_wake_up_data";
    /**
     * Created empty in onCreate so a click before the first refresh still sends an object; each
     * getWakeUpWordText call replaces it.
     */
    private WakeUpWordData wakeUpWordData;
    /**
     * wakeUpWordText holds the displayed wake-word text from the last refresh, and
     * getWakeUpWordText reads it back as input when no stored wake-word setting exists.
     */
    private String wakeUpWordText, wakeUpSensitivityText, continuousDialogueText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; the device is read from its "device" entry.
        device = (Device) getArguments().getSerializable("device");
        wakeUpWordData = new WakeUpWordData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mixpad_setting, container, false);
        showDeviceView = (CustomItemView) view.findViewById(R.id.showDevice);
        showSceneView = (CustomItemView) view.findViewById(R.id.showScene);
        keySetView = (CustomItemView) view.findViewById(R.id.keySet);
        voiceControlScopeView = (CustomItemView) view.findViewById(R.id.item_voice_control_scope);
        wakeUpWordView = (CustomItemView) view.findViewById(R.id.item_wake_up_the_word);
        wakeUpSensitivityView = (CustomItemView) view.findViewById(R.id.item_wake_up_sensitivity);
        wakeUpNearbyView = (CustomItemView) view.findViewById(R.id.item_wake_up_nearby);
        continuousDialogueView = (CustomItemView) view.findViewById(R.id.item_continuous_dialogue);
        // Only these three rows get listeners here; the voice rows get theirs when a refresh makes
        // them visible.
        showDeviceView.setOnClickListener(this);
        showSceneView.setOnClickListener(this);
        keySetView.setOnClickListener(this);
        // The device, scene and key-set rows start hidden; later code changes only the key-set
        // row's bottom line, in updateVoiceControlScope.
        showDeviceView.setVisibility(View.GONE);
        showSceneView.setVisibility(View.GONE);
        keySetView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device != null) {
            // Reload the device on each resume so values changed in a child screen show; a null
            // lookup keeps the previous object.
            Device bean = DeviceManager.getInstance().getDevice(device.getDeviceId());
            if (bean != null) {
                device = bean;
            }
        }
        Activity activity = getActivity();
        // A BaseDeviceSettingActivity host also redraws its own views; other hosts fail the
        // instanceof test and are skipped.
        if (activity instanceof BaseDeviceSettingActivity) {
            BaseDeviceSettingActivity baseDeviceSettingActivity = (BaseDeviceSettingActivity) activity;
            if (baseDeviceSettingActivity != null) {
                baseDeviceSettingActivity.refreshView();
            }
        }
        // Runs after the reload so both updaters read the latest device.
        updateVoiceControlScope();
        updateWakeUpItems();
    }

    /**
     * Shows the scope row only when the device exists and MixPadAuthorityUtil grants scope for its
     * uid. In that case the key-set row keeps a bottom line as a divider; otherwise the line is
     * removed.
     */
    private void updateVoiceControlScope() {
        if (device != null && MixPadAuthorityUtil.hasVoiceControlScope(device.getUid())) {
            voiceControlScopeView.setVisibility(View.VISIBLE);
            voiceControlScopeView.setOnClickListener(this);
            // For example, a stored "2" gives scope 2 and the part label, while "0", a missing
            // entry or a text such as "x" gives 0 and the all label.
            voiceControlScope = getVoiceControlScope();
            voiceControlScopeView.setRightText(getString(voiceControlScope == 0 ? R.string.message_type_all : R.string.part));
            keySetView.setBottomLine(true);
        } else {
            voiceControlScopeView.setVisibility(View.GONE);
            keySetView.setBottomLine(false);
        }
    }

    /**
     * Reads the "voice_control_scope" setting as an integer. It returns 0 when the device or
     * setting is missing or the value is not a number, and logs each of these fallbacks.
     */
    private int getVoiceControlScope() {
        int voiceControlScope = 0;
        if (device != null) {
            DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(device.getDeviceId(), "voice_control_scope");
            if (deviceSetting != null) {
                try {
                    voiceControlScope = Integer.valueOf(deviceSetting.getParamValue());
                } catch (NumberFormatException e) {
                    AppLogger.device().logError(e);
                }
            } else {
                AppLogger.device().logWarn("deviceSetting is null,could not get voice control scope." + this.device);
            }
        } else {
            AppLogger.device().logWarn("device is null,could not query voice control scope.");
        }
        return voiceControlScope;
    }

    /**
     * Rebuilds the wake-word and sensitivity rows, then the continuous-dialogue and nearby-wakeup
     * rows. Sensitivity shows only when the wake-word row's conditions hold plus its own, and the
     * nearby row can show only inside the continuous-dialogue branch.
     */
    private void updateWakeUpItems() {
        if (DisplayUtil.isShowVoiceSetting() && LowSystemVersionUtil.isWakeUpWordSupported(device)) {
            wakeUpWordView.setVisibility(View.VISIBLE);
            wakeUpWordView.setOnClickListener(this);
            wakeUpWordText = getWakeUpWordText();
            wakeUpWordView.setRightText(wakeUpWordText);
            // The wake-word row draws a divider only when the sensitivity row sits below it.
            if (LowSystemVersionUtil.isWakeUpSensitivitySupported(device)) {
                wakeUpSensitivityView.setVisibility(View.VISIBLE);
                wakeUpSensitivityView.setOnClickListener(this);
                wakeUpWordView.setBottomLine(true);
            } else {
                wakeUpSensitivityView.setVisibility(View.GONE);
                wakeUpWordView.setBottomLine(false);
            }
        } else {
            wakeUpSensitivityView.setVisibility(View.GONE);
            wakeUpWordView.setVisibility(View.GONE);
            wakeUpWordView.setBottomLine(false);
        }
        /*
         *  连续对话与就近唤醒
         * */
        if (DisplayUtil.isShowVoiceSetting() && (DeviceCapabilityChecker.getInstance().supportContinuousDialogue(device) ||
                DeviceCapabilityChecker.getInstance().supportContinuousDialogueOnLowSystem(device)
                        && !DeviceCapabilityChecker.getInstance().supportContinuousDialogue(device) && LowSystemVersionUtil.isContinuousDialogueSupported(device))) {
            // Because && binds tighter than ||, the test above reads: voice settings shown, and
            // either full continuous-dialogue support, or low-system support without full support
            // where LowSystemVersionUtil also allows it.
            continuousDialogueView.setVisibility(View.VISIBLE);
            continuousDialogueView.setOnClickListener(this);
            continuousDialogueView.setRightText(getContinuousDialogueText());
            // Nearby wakeup needs full continuous-dialogue support or its own capability, so a
            // device with only low-system support shows the dialogue row without it.
            if (DeviceCapabilityChecker.getInstance().supportContinuousDialogue(device) || DeviceCapabilityChecker.getInstance().supportWakeUpNearby(device)) {
                wakeUpNearbyView.setVisibility(View.VISIBLE);
                wakeUpNearbyView.setOnClickListener(this);
                wakeUpNearbyView.setRightText(getWakeUpNearbyText());
                continuousDialogueView.setBottomLine(true);
            } else {
                wakeUpNearbyView.setVisibility(View.GONE);
                continuousDialogueView.setBottomLine(false);
            }
            // The sensitivity row's divider depends only on whether the continuous-dialogue row is
            // shown.
            wakeUpSensitivityView.setBottomLine(true);
        } else {
            continuousDialogueView.setVisibility(View.GONE);
            wakeUpNearbyView.setVisibility(View.GONE);
            wakeUpSensitivityView.setBottomLine(false);
        }
    }

    //唤醒词文本
    private String getWakeUpWordText() {
        // A stored value "a/b" becomes "a / b". With no stored setting, the field still holds the
        // text built by the previous refresh, or null on the first one, and that value reaches
        // WakeUpWordUtil.
        if (device != null) {
            DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(device.getDeviceId(), "wakeup");
            if (deviceSetting != null) {
                try {
                    wakeUpWordText = deviceSetting.getParamValue().replace("/", " / ");
                } catch (NumberFormatException e) {
                    AppLogger.device().logError(e);
                }
            } else {
                AppLogger.device().logWarn("deviceSetting is null,use defult wake up of the word." + device);
            }
        } else {
            AppLogger.device().logWarn("device is null,could not query wake up of the word.");
        }
        // The result replaces wakeUpWordData, which the child activities then receive; the
        // returned text joins its first and second words with " / ".
        wakeUpWordData = WakeUpWordUtil.getWakeUpWordData(device, wakeUpWordText);
        AppLogger.common().logInfo((Object) ("wakeupWordData:" + wakeUpWordData));
        return wakeUpWordData.getFirstWakeupWord() + " / " + wakeUpWordData.getSecondWakeupWord();
    }

    /**
     * Returns the opened label for any nonzero "continuous_dialogue" value, such as "1". It
     * returns the closed label for 0, a missing setting, a null device or a non-numeric value.
     */
    private String getContinuousDialogueText() {
        int continuous_dialogue = 0;
        if (device != null) {
            DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(device.getDeviceId(), "continuous_dialogue");
            if (deviceSetting != null) {
                try {
                    continuous_dialogue = Integer.valueOf(deviceSetting.getParamValue());
                } catch (NumberFormatException e) {
                    AppLogger.device().logError(e);
                }
            } else {
                AppLogger.device().logWarn("deviceSetting is null,could not get continuous Dialogue." + this.device);
            }
        } else {
            AppLogger.device().logWarn("device is null,could not query continuous Dialogue.");
        }
        if (continuous_dialogue == 0) {
            return getResources().getString(R.string.closed);
        } else {
            return getResources().getString(R.string.opened);
        }
    }

    /**
     * Applies the same rule as getContinuousDialogueText to the "wakeup_nearby" setting.
     */
    private String getWakeUpNearbyText() {
        int wakeup_mode = 0;
        if (device != null) {
            DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(device.getDeviceId(), "wakeup_nearby");
            if (deviceSetting != null) {
                try {
                    wakeup_mode = Integer.valueOf(deviceSetting.getParamValue());
                } catch (NumberFormatException e) {
                    AppLogger.device().logError(e);
                }
            } else {
                AppLogger.device().logWarn("deviceSetting is null,could not get wakeup Nearby." + this.device);
            }
        } else {
            AppLogger.device().logWarn("device is null,could not query wakeup Nearby.");
        }
        if (wakeup_mode == 0) {
            return getResources().getString(R.string.closed);
        } else {
            return getResources().getString(R.string.opened);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reload before launching so the intent carries the latest stored device.
        if (device != null) {
            Device bean = DeviceManager.getInstance().getDevice(device.getDeviceId());
            if (bean != null) {
                device = bean;
            }
        }
        switch (v.getId()) {
            case R.id.showDevice:
                // Only these three launches are guarded against a fast double tap; the voice rows
                // open on every click.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Passes true for KEY_AUTHORITY_DEVICE; the scene row below opens the same
                // activity with false.
                startMixPadBindActivity(true);
                break;
            case R.id.showScene:
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                Intent deviceIntent = new Intent();
                deviceIntent.putExtra("device", device);
                deviceIntent.putExtra(KEY_AUTHORITY_DEVICE, false);
                deviceIntent.setClass(context, MixPadBindActivity.class);
                startActivity(deviceIntent);
                break;
            case R.id.keySet:
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("device", device);
                intent.setClass(context, MixPadKeySetActivity.class);
                startActivity(intent);
                break;
            case R.id.item_voice_control_scope:
                // Uses the value cached by the last updateVoiceControlScope, not a fresh read.
                startVoiceControlScopeActivity(voiceControlScope);
                break;
            case R.id.item_wake_up_nearby:
                startWakeUpNearbyActivity();
                break;
            case R.id.item_wake_up_the_word:
                startWakeUpTheWordActivity();
                break;
            case R.id.item_wake_up_sensitivity:
                startWakeUpSensitivityActivity();
                break;
            case R.id.item_continuous_dialogue:
                startContinuousDialogueActivity();
                break;
        }
    }

    private void startMixPadBindActivity(boolean authorityDevice) {
        Intent intent = new Intent();
        intent.putExtra(KEY_AUTHORITY_DEVICE, authorityDevice);
        intent.putExtra("device", device);
        intent.setClass(context, MixPadBindActivity.class);
        startActivity(intent);
    }

    private void startVoiceControlScopeActivity(int voiceControlScope) {
        Intent intent = new Intent(getActivity(), MixPadVoiceControlScopeActivity.class);
        intent.putExtra(KEY_VOICE_CONTROL_SCOPE_VALUE, voiceControlScope);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    private void startWakeUpTheWordActivity() {
        Intent intent = new Intent(getActivity(), MixPadWakeUpTheWordActivity.class);
        // Sends the object built by the last getWakeUpWordText, or the empty one from onCreate if
        // no refresh has run.
        intent.putExtra(KEY_WAKE_UP_DATA, wakeUpWordData);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    private void startWakeUpSensitivityActivity() {
        Intent intent = new Intent(getActivity(), MixPadWakeUpSensitivityActivity.class);
        intent.putExtra(KEY_WAKE_UP_DATA, wakeUpWordData);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    private void startContinuousDialogueActivity() {
        Intent intent = new Intent(getActivity(), MixPadContinuousDialogueActivity.class);
        intent.putExtra(KEY_WAKE_UP_DATA, wakeUpWordData);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    private void startWakeUpNearbyActivity() {
        Intent intent = new Intent(getActivity(), MixPadWakeupNearbyActivity.class);
        intent.putExtra(KEY_WAKE_UP_DATA, wakeUpWordData);
        intent.putExtra("device", device);
        startActivity(intent);
    }

}
