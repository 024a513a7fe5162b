/*
 * Shows and edits a colour-temperature light through a brightness ruler, a temperature wheel, a
 * row of five preset colours and a swatch of the current colour. User input on these views becomes
 * presenter calls. Device status registered through DeviceStatusManager comes back in
 * onColorValueChanged and is drawn onto the same views. Setup runs once in onViewCreated; after
 * that, initViews detaches listeners and unregisters the presenter, and initListeners attaches and
 * registers them again, so the two work as a pair. In action mode the wheel and ruler state is
 * also copied into the action in onActionConfirm and initViews.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.light.action.ColorfulLightActionActivity;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.state.ActionStateHelper;
import com.zenlavex.homemate.view.custom.ColorfulLightTemperatureView;
import com.zenlavex.homemate.view.custom.RoundImageView;
import com.zenlavex.homemate.view.custom.rulerview.RulerView;
import com.smarthome.mumbiplug.R;

public class ColorfulTemperatureLightFragment extends BaseColorfulFragment implements View.OnTouchListener,
        ColorfulFiveColorView.OnFiveColorClickListener, ColorfulLightCallbacks.OnColorValueListener,
        ColorfulLightTemperatureView.OnCenterSwitchClickListener,
        ColorfulLightTemperatureView.OnColorTemperatureChangeListener,
        RulerView.OnRulerViewScrollListener {

    /**
     * Mode id passed to the presenter and compared with the page stored by ActionStateHelper; the
     * theme page uses 2.
     */
    private static final int MODE_TEMPERATURE = 1;

    /**
     * Holds the current temperature colour and r/b values for the five-colour view; initDevice
     * replaces it, so every rebind starts from an empty object.
     */
    private ColorfulLightData colorAction;

    private ColorfulLightTemperatureView colorTemperatureView;
    private ColorfulFiveColorView fiveColorView;
    private TextView brightnessText;
    private TextView previewText;
    private LinearLayout brightnessLayout;
    private RulerView rulerView;
    private RoundImageView currentColorImage;
    /**
     * Ruler value as text at initDevice time, used only for the first brightness label.
     */
    private String levelValue;
    /**
     * Guards the one-time setup in onViewCreated and lets initListeners redo it only after a first
     * view exists; it is never reset, so a recreated view only rebinds its fields.
     */
    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_colorful_temperature_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up on every onViewCreated, so the fields point at the current layout
        // even when the setup below is skipped.
        bindViews(view);
        if (!initialized) {
            AppLogger.getLogger().trace();
            initialized = true;
            initDevice();
            bindListeners();
            // When editing an action and this page is the stored current page, the confirm button
            // is enabled, the presenter restores the saved action, and the stored restore flag is
            // then set to false.
            if (isAction && device != null) {
                colorMode = ActionStateHelper.getCurrentPage(getActivity(), device.getDeviceId());
                if (colorMode == MODE_TEMPERATURE) {
                    ((ColorfulLightActionActivity) getActivity()).setConfirmEnabled(true);
                    colorPresenter.restoreAction();
                    ActionStateHelper.setRestoreFlag(getActivity(), device.getDeviceId(), false);
                }
            }
        }
    }

    private void bindViews(View view) {
        rulerView = (RulerView) view.findViewById(R.id.rulerView);
        currentColorImage = (RoundImageView) view.findViewById(R.id.iv_current_color);
        colorTemperatureView = (ColorfulLightTemperatureView) view.findViewById(R.id.colorfulLightTemperatureView);
        fiveColorView = (ColorfulFiveColorView) view.findViewById(R.id.colorfulFiveColorView);
        brightnessText = (TextView) view.findViewById(R.id.tv_brightness);
        previewText = (TextView) view.findViewById(R.id.tv_preview);
        brightnessLayout = (LinearLayout) view.findViewById(R.id.ll_brightness);
        // The preview label is visible only while editing an action.
        if (isAction) {
            previewText.setVisibility(View.VISIBLE);
        } else {
            previewText.setVisibility(View.GONE);
        }
    }

    private void initDevice() {
        colorAction = new ColorfulLightData();
        AppLogger.getLogger().debug("初始化*********");
        // The presenter is set up for temperature mode and then registered for device status;
        // unbindListeners unregisters the same object.
        colorPresenter.init(device, action, MODE_TEMPERATURE, isAction);
        levelValue = String.valueOf(rulerView.getCurrentValue());
        // Draw the temperature view with a software layer
        colorTemperatureView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        DeviceStatusManager.getInstance(getActivity()).register(colorPresenter);
        AppLogger.getLogger().debug("注册：" + colorPresenter);
        brightnessText.setText(String.format(getString(R.string.action_level), levelValue) + "%");
    }

    private void bindListeners() {
        rulerView.setScrollingListener(this);
        colorTemperatureView.setOnCenterSwitchClickListener(this);
        colorTemperatureView.setOnColorTemperatureChangeListener(this);
        fiveColorView.setOnClickFiveColorListener(this);
        brightnessLayout.setOnTouchListener(this);
    }

    @Override
    public void onColorValueChanged(final int onOff, final int level, final int r, final int b, final int alarmType, boolean isFromCloud) {
        AppLogger.getLogger().debug("isAdd:" + isAdded() + "value3:" + r + "value4:" + b);
        if (isAdded()) {
            if (!isAction || !isFromCloud) {
                rulerView.setCurrentValue((int) Math.round((level * 100) / 120.0));
                brightnessText.setText(String.format(getString(R.string.action_level), rulerView.getCurrentValue() + "") + "%");
                // Only a state with r above 100 and alarmType 0 is drawn on the wheel and copied
                // into colorAction as type 1 for the five-colour view; any other state leaves them
                // as they were.
                if (r > 100 && alarmType == 0) {
                    colorTemperatureView.initData(onOff, level, r, b, true, false);
                    colorTemperatureView.setIsAction(isAction);
                    colorAction.setValue3(r);
                    colorAction.setType(1);
                    colorAction.setColor(colorTemperatureView.getTemperatureColor());
                    colorAction.setValue4(b);
                    fiveColorView.setDataWithTemperatureView(device.getDeviceId(), colorAction, colorTemperatureView, isAction);
                }
            }
            ColorConverter.showCurrentColor(getActivity(), currentColorImage, device, isAction);
        }
    }

    @Override
    public void onNameTypeChanged(String nameType) {
        // No implement
    }

    /**
     * Updates the brightness ruler and the temperature view only.
     */
    public void refreshTemperature(final int onOff, final int level, final int r, final int b, final int alarmType) {
        // Uses the same scaling and r/alarmType test as onColorValueChanged, but has no cloud
        // check, no colorAction or five-colour update and no swatch refresh, and passes true
        // instead of false as the last initData argument.
        AppLogger.getLogger().debug("isAdd:" + isAdded() + "value3:" + r + "value4:" + b);
        if (isAdded()) {
            rulerView.setCurrentValue((int) Math.round((level * 100) / 120.0));
            brightnessText.setText(String.format(getString(R.string.action_level), rulerView.getCurrentValue() + "") + "%");
            if (r > 100 && alarmType == 0) {
                colorTemperatureView.initData(onOff, level, r, b, true, true);
                colorTemperatureView.setIsAction(isAction);
            }
        }
    }

    @Override
    public void onStateChanged(boolean up) {
        // No implement
    }

    @Override
    public void onResult(int errorCode) {
        // No implement
    }

    @Override
    public void onChanged(RulerView rulerView, Object oldValue, Object newValue) {
        // Fired while the ruler moves. The label shows the new value, and the presenter gets the
        // ruler value scaled back to 0–120 with rounding, e.g. 50 gives round(50 * 120.0 / 100) =
        // 60, with 1 as the second argument.
        String value = String.valueOf(newValue);
        brightnessText.setText(String.format(getString(R.string.action_level), value) + "%");
        colorPresenter.setBrightness((int) Math.round((rulerView.getCurrentValue() * 120.0) / 100), 1);
    }

    @Override
    public void onChangedShow(RulerView rulerView, Object oldValue, Object newValue) {
        // Only the label and swatch change here; nothing is sent to the presenter.
        String value = String.valueOf(newValue);
        brightnessText.setText(String.format(getString(R.string.action_level), value) + "%");
        currentColorImage.setBackgroundColor(colorTemperatureView.getTemperatureColor());
    }

    @Override
    public void onScrollingStarted(RulerView rulerView) {

    }

    @Override
    public void onScrollingFinished(RulerView rulerView) {
        // Sends the final brightness when scrolling ends, with the same rounded 0–120 scaling as
        // onChanged but 0 as the second argument.
        colorPresenter.setBrightness((int) Math.round((rulerView.getCurrentValue() * 120.0) / 100), 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is down or moving on the brightness area, the parent may not intercept,
        // so an enclosing scroller cannot take over a ruler drag; up or cancel hands control back.
        // Returning false still lets the views under the finger handle the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                brightnessLayout.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                /* Allow the parent to intercept touch events. */
                brightnessLayout.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                /* Disallow the parent to intercept touch events. */
                brightnessLayout.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }

    @Override
    public void onCenterClick() {
        // A tap on the wheel centre toggles power through the presenter.
        colorPresenter.toggleSwitch();
    }

    @Override
    public void onColorTemperatureChange(int r, int b, int value) {
        // Sends the picked temperature with the ruler rescaled to 0–120. It then copies the wheel
        // colour and r/b into colorAction, so the five-colour view and swatch match the wheel.
        colorPresenter.controlColor("color temperature", (int) Math.round((rulerView.getCurrentValue() * 120.0) / 100), r, b, value, false);
        colorAction.setColor(colorTemperatureView.getTemperatureColor());
        colorAction.setValue3(r);
        colorAction.setValue4(b);
        fiveColorView.setData(device.getDeviceId(), colorAction, isAction);
        currentColorImage.setBackgroundColor(colorTemperatureView.getTemperatureColor());
    }

    @Override
    public void onColorClick(final ColorfulLightData colorData) {
        // A preset colour is sent with brightness rescaled to 0–120, value 0 and last argument
        // true. refreshTemperature then draws it with onOff 0 and alarmType 0; if its value3 is
        // not above 100, the wheel stays unchanged.
        colorPresenter.controlColor("color temperature",
                (int) Math.round((rulerView.getCurrentValue() * 120.0) / 100),
                colorData.getValue3(), colorData.getValue4(), 0, true);
        refreshTemperature(0, (int) Math.round((rulerView.getCurrentValue() * 120.0) / 100), colorData.getValue3(), colorData.getValue4(), 0);
    }

    @Override
    public void onActionConfirm(int mode) {
        // Acts only when the confirmed mode is temperature; only then is the presenter stopped.
        if (mode == MODE_TEMPERATURE) {
            colorPresenter.stop();
            if (isAction && action != null) {
                // The action takes the wheel on/off, the ruler rescaled to 0–120, the wheel
                // temperature and value4. The theme id is emptied and the temperature command set,
                // so the action no longer names a theme.
                action.setValue1((int) colorTemperatureView.getOnOff());
                action.setValue2((int) Math.round((rulerView.getCurrentValue() * 120.0) / 100));
                action.setValue3(colorTemperatureView.getColorTemperature());
                action.setValue4(colorTemperatureView.getValue4());
                action.setThemeId("");
                action.setCommand("color temperature");
            }
        }
    }

    @Override
    public void onActionCancel(int mode) {
        // Null check needed because onDestroy clears colorPresenter.
        if (colorPresenter != null) {
            colorPresenter.stop();
        }
    }

    @Override
    public void initViews() {
        // Save the current temperature state of the device.
        if (device != null && colorTemperatureView != null) {
            // If the device's stored status is a temperature state (value3 above 100 and alarmType
            // 0), the device is synced through ColorConverter.
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
            if (deviceStatus != null) {
                if (deviceStatus.getValue3() > 100 && deviceStatus.getAlarmType() == 0) {
                    ColorConverter.syncDevice(getActivity(), device);
                }
            }
        }
        // Save the current temperature state of the action.
        if (isAction && action != null) {
            // Same field mapping as onActionConfirm, without theme id and command, followed by a
            // sync of the action.
            action.setValue1((int) colorTemperatureView.getOnOff());
            action.setValue2((int) Math.round((rulerView.getCurrentValue() * 120.0) / 100));
            action.setValue3(colorTemperatureView.getColorTemperature());
            action.setValue4(colorTemperatureView.getValue4());
            AppLogger.getLogger().debug("mAction:" + action);
            ColorConverter.syncAction(getActivity(), action);
        }
        // Listeners are detached last because the views are still read above; initListeners
        // reattaches them.
        unbindListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.getLogger().trace();
        // unbindListeners can run from initViews, onDestroyView and onDestroy, so each view is
        // null-checked before it is detached.
        unbindListeners();
    }

    private void unbindListeners() {
        if (rulerView != null) {
            rulerView.setScrollingListener(null);
        }
        if (colorTemperatureView != null) {
            colorTemperatureView.setOnCenterSwitchClickListener(null);
            colorTemperatureView.setOnColorTemperatureChangeListener(null);
        }
        if (fiveColorView != null) {
            fiveColorView.setOnClickFiveColorListener(null);
        }
        if (brightnessLayout != null) {
            brightnessLayout.setOnTouchListener(null);
        }

        // Undoes the register call made in initDevice.
        DeviceStatusManager.getInstance(getActivity()).unregister(colorPresenter);
        AppLogger.getLogger().debug("反注册：" + colorPresenter);
    }

    @Override
    public void initListeners() {
        // Rebinds only after the first onViewCreated; here listeners are attached before
        // initDevice, the reverse of the order in onViewCreated.
        if (initialized) {
            bindListeners();
            initDevice();
        }

        // Same restore step as in onViewCreated, but it runs whether or not the first setup has
        // happened.
        if (isAction && device != null) {
            colorMode = ActionStateHelper.getCurrentPage(getActivity(), device.getDeviceId());
            if (colorMode == MODE_TEMPERATURE) {
                ((ColorfulLightActionActivity) getActivity()).setConfirmEnabled(true);
                colorPresenter.restoreAction();
                ActionStateHelper.setRestoreFlag(getActivity(), device.getDeviceId(), false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindListeners();
        // The wheel is released and the fields are nulled, so no callback or page method may use
        // them after this point.
        colorTemperatureView.release();
        colorTemperatureView = null;
        colorPresenter = null;
    }

}
