/*
 * RGB colour page: a colour wheel, a row of five preset colours and a brightness ruler, all of
 * which send commands through the inherited colorPresenter and show device state received in
 * applyState. Brightness runs from 0 to 120 on the device and action side and from 0 to 100
 * percent on the ruler, and each direction is converted here. Listeners are registered once in
 * onViewCreated, removed by initViews and registered again by initListeners, which the host calls
 * from onResume on the visible page. In action mode, onActionConfirm copies the wheel and ruler
 * into the action and hands it back through actionListener.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.light.action.ColorfulLightActionActivity;
import com.zenlavex.homemate.state.ActionStateHelper;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.view.custom.ColorfulLightRGBView;
import com.zenlavex.homemate.view.custom.RoundImageView;
import com.zenlavex.homemate.view.custom.rulerview.RulerView;
import com.smarthome.mumbiplug.R;

/**
 * 彩光界面控件逻辑整理
 * ColorfulRGBLightFragment
 * <p>
 * tv_brightness 亮度百分比
 * ColorfulLightRGBView 控件
 */
public class ColorfulRGBLightFragment extends BaseColorfulFragment
        implements
        View.OnTouchListener,
        ColorfulLightActionActivity.OnActionCancelListener,
        ColorfulLightActionActivity.OnActionConfirmListener,
        ColorfulFiveColorView.OnFiveColorClickListener,
        ColorfulLightContract.OnColorValueListener,
        ColorfulLightRGBView.OnCenterSwitchClickListener,
        ColorfulLightRGBView.OnDutyCycleChangeListener,
        ColorfulLightRGBView.OnHueChangeListener,
        RulerView.OnRulerViewScrollListener {
    /**
     * The only mode for which applyState moves the wheel; it is also passed to the presenter and
     * stored in colorState.
     */
    private final static int defaultMode = 0;
    private LinearLayout backgroundLayout;
    private RulerView rulerView;
    private TextView angleText;
    private TextView previewText;
    private TextView brightnessText;
    private ColorfulLightRGBView rgbView;
    private ColorfulFiveColorView fiveColorView;
    private RoundImageView currentColorView;
    private LinearLayout brightnessLayout;
    private ColorfulLightData colorState;
    /**
     * Stops onViewCreated from registering again when the view is recreated; initListeners does
     * nothing until the first registration has happened.
     */
    private boolean initialized = false;
    private String savedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_colorful_rgb_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        if (!initialized) {
            AppLogger.getInstance().logCaller();
            initialized = true;
            registerListener();
            bindListeners();
            if (isAction && device != null) {
                // colorMode reads the page the host saved. Only page 0 enables confirm, refreshes
                // the state and clears the theme flag. The cast requires the host activity to be
                // ColorfulLightActionActivity in action mode.
                colorMode = ActionStateHelper.getCurrentPage(getActivity(), device.getDeviceId());
                if (colorMode == 0) {
                    ((ColorfulLightActionActivity) getActivity()).setConfirmEnabled(true);
                    colorPresenter.refreshState();
                    ActionStateHelper.setThemeSelected(getActivity(), device.getDeviceId(), false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View rootView) {
        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        rulerView = (RulerView) rootView.findViewById(R.id.rulerView);
        angleText = (TextView) rootView.findViewById(R.id.tv_angle);
        previewText = (TextView) rootView.findViewById(R.id.tv_preview);
        brightnessText = (TextView) rootView.findViewById(R.id.tv_brightness);
        rgbView = (ColorfulLightRGBView) rootView.findViewById(R.id.colorfulLightRGBView);
        rgbView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fiveColorView = (ColorfulFiveColorView) rootView.findViewById(R.id.colorfulFiveColorView);
        currentColorView = (RoundImageView) rootView.findViewById(R.id.iv_current_color);
        brightnessLayout = (LinearLayout) rootView.findViewById(R.id.ll_brightness);
        if (isAction) {
            previewText.setVisibility(View.VISIBLE);
        } else {
            previewText.setVisibility(View.GONE);
        }
    }

    private void registerListener() {
        // A fresh colorState on every registration, so preset data from a previous registration is
        // dropped.
        colorState = new ColorfulLightData();
        colorPresenter.init(device, action, defaultMode, isAction);
        // The presenter receives device status only while registered; each registration must be
        // matched by unregisterListeners.
        DeviceStatusManager.getInstance(getActivity()).register(colorPresenter);
        AppLogger.getInstance().debug((Object) ("注册：" + colorPresenter));
    }

    // 绑定控件中的逻辑
    private void bindListeners() {
        rulerView.setScrollingListener(this);
        rgbView.setOnCenterSwitchClickListener(this);
        rgbView.setOnHueChangeListener(this);
        rgbView.setOnDutyCycleChangeListener(this);
        fiveColorView.setOnClickFiveColorListener(this);
    }

    @Override
    public void applyState(final int value1, final int value2, final int value3, final int value4, int mode, final boolean isSemiState) {
        if (isAdded()) {
            // In action mode, semi-state updates leave the controls alone, but the current-colour
            // swatch below is still refreshed.
            if (!isAction || !isSemiState) {
                // Converts device brightness to ruler percent: value2 60 gives 60*100/120 = 50,
                // and 120 gives 100.
                rulerView.setCurrentValue((int) Math.round(value2 * 100 / 120d));
                brightnessText.setText(String.format(getString(R.string.action_level), rulerView.getCurrentValue() + "") + "%");
                AppLogger.getInstance().debug((Object) ("value1:" + value1 + "value2:" + value2 + "value3:" + value3 + "value4:" + value4));
                // A duty cycle (value3) above 100, or any mode other than 0, leaves the wheel and
                // the presets unchanged.
                if (value3 <= 100 && mode == defaultMode) {
                    // Posted to the view's queue; the runnable re-reads the field, so it does
                    // nothing if onDestroy has already cleared rgbView.
                    rgbView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (rgbView != null) {
                                rgbView.initData(value1, value2, value3, value4, true);
                                rgbView.setIsAction(isAction);
                            }
                        }
                    });
                    colorState.setDutyCycle(value3);
                    colorState.setHue(value4);
                    colorState.setMode(defaultMode);
                    colorState.setColor(ColorConverter.toColor(value3, value4));
                    fiveColorView.setData(device.getDeviceId(), colorState, isAction);
                }
            }
            ColorConverter.showCurrentColor(getActivity(), currentColorView, device, isAction);
        }
    }

    /**
     * Lighter overload used after a preset click: it moves the ruler and the wheel but leaves
     * colorState, the presets and the swatch alone.
     */
    public void applyState(final int value1, final int value2, final int value3, final int value4, int mode) {
        if (isAdded()) {
            rulerView.setCurrentValue((int) Math.round(value2 * 100 / 120d));
            brightnessText.setText(String.format(getString(R.string.action_level), rulerView.getCurrentValue() + "") + "%");
            if (value3 <= 100 && mode == defaultMode) {
                rgbView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rgbView != null) {
                            rgbView.initData(value1, value2, value3, value4, true);
                            rgbView.setIsAction(isAction);
                        }
                    }
                });
            }
        }
    }

    /**
     * 拖动滚动条时回调
     *
     * @param rulerView
     * @param scrollState
     * @param value
     */
    @Override
    public void onChanged(RulerView rulerView, Object scrollState, Object value) {
        String text = String.valueOf(value);
        brightnessText.setText(String.format(getString(R.string.action_level), text) + "%");
        // Sends brightness while dragging with flag 1, converting percent back and rounding: 50
        // gives 60, and 33 gives 39.6, rounded to 40.
        colorPresenter.setBrightness((int) Math.round(rulerView.getCurrentValue() * 120 / 100.0), 1);
    }

    @Override
    public void onChangedShow(RulerView rulerView, Object scrollState, Object value) {
        String text = String.valueOf(value);
        brightnessText.setText(String.format(getString(R.string.action_level), text) + "%");
    }

    /**
     * 整个滚动条个过程完成后调用
     *
     * @param rulerView
     */
    @Override
    public void onScrollingFinished(RulerView rulerView) {
        // Sends the final value with flag 0 using integer division, so 33 gives 3960/100 = 39, not
        // the rounded 40 sent while dragging.
        colorPresenter.setBrightness(rulerView.getCurrentValue() * 120 / 100, 0);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is down on the brightness area, the parent is told not to intercept, so
        // the pager does not take horizontal drags. Returning false lets the event carry on to the
        // view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                brightnessLayout.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                brightnessLayout.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                brightnessLayout.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    @Override
    public void onCenterClick() {
        colorPresenter.toggleOnOff();
    }

    @Override
    public void onHueChange(int hue, int dutyCycle) {
        // Sends the new hue, then updates colorState and the presets so they show the wheel's
        // current colour.
        colorPresenter.controlHue("color control", hue, dutyCycle);
        colorState.setHue(hue);
        colorState.setColor(rgbView.getDutyCycleColor());
        fiveColorView.setData(device.getDeviceId(), colorState, isAction);
    }

    @Override
    public void onHueChangeSmooth(int hue, int dutyCycle, double angle) {
        // Smooth callbacks fire during a drag and only repaint the swatch; the command is sent by
        // the non-smooth callback.
        currentColorView.setBackgroundColor(rgbView.getDutyCycleColor());
    }

    @Override
    public void onDutyCycleChange(int dutyCycle, int angle) {
        colorPresenter.controlDutyCycle("color control",
                dutyCycle, angle);
    }

    @Override
    public void onDutyCycleChangeSmooth(int dutyCycle, int angle) {
        currentColorView.setBackgroundColor(rgbView.getDutyCycleColor());
        colorState.setDutyCycle(dutyCycle);
        colorState.setColor(rgbView.getDutyCycleColor());
        fiveColorView.setData(device.getDeviceId(), colorState, isAction);
    }

    @Override
    public void onColorClick(ColorfulLightData data) {
        // Sends the preset colour, then feeds it back through applyState with mode 0 and the
        // ruler's percent converted to 0 to 120, so the wheel follows.
        colorPresenter.controlColor("color control",
                data.getHue(), data.getDutyCycle(), 0);
        applyState(0, (int) Math.round(rulerView.getCurrentValue() * 120 / 100.0), data.getDutyCycle(), data.getHue(), 0);
    }

    @Override
    public void onActionConfirm(int tabPage) {
        // Only page 0 commits. The action gets the wheel's on/off, duty cycle and hue and the
        // ruler brightness on the 0 to 120 scale. The theme id is cleared, and the command is set
        // to "color control", which the host maps back to page 0.
        if (tabPage == 0) {
            colorPresenter.stopControl();
            if (isAction && action != null) {
                action.setValue1((int) rgbView.getOnOff());
                action.setValue2((int) Math.round(rulerView.getCurrentValue() * 120 / 100.0));
                action.setValue3(rgbView.getDutyCycle());
                action.setValue4(rgbView.getHue());
                action.setThemeId("");
                action.setCommand("color control");
                actionListener.onActionChanged(action);
            }
        }
    }

    @Override
    public void onActionCancel(int tabPage) {
        if (colorPresenter != null) {
            colorPresenter.stopControl();
        }
    }

    @Override
    public void initViews() {
        if (device != null && rgbView != null) {
            ColorConverter.saveDeviceState(getActivity(), device);
        }
        if (isAction && action != null) {
            action.setValue1((int) rgbView.getOnOff());
            action.setValue2((int) Math.round(rulerView.getCurrentValue() * 120 / 100.0));
            action.setValue3(rgbView.getDutyCycle());
            action.setValue4(rgbView.getHue());
            AppLogger.getInstance().debug((Object) ("mAction:" + action));
            ColorConverter.saveAction(getActivity(), action);
        }
        unregisterListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.getInstance().logCaller();
        unregisterListeners();
    }

    /**
     * Can be called more than once; it runs from initViews, onDestroyView and onDestroy, and each
     * view is checked for null before its listener is cleared.
     */
    private void unregisterListeners() {
        if (rulerView != null) {
            rulerView.setScrollingListener(null);
        }
        if (rgbView != null) {
            rgbView.setOnCenterSwitchClickListener(null);
            rgbView.setOnHueChangeListener(null);
            rgbView.setOnDutyCycleChangeListener(null);
        }
        if (fiveColorView != null) {
            fiveColorView.setOnClickFiveColorListener(null);
        }
        DeviceStatusManager.getInstance(getActivity()).unregister(colorPresenter);
        AppLogger.getInstance().debug((Object) ("反注册：" + colorPresenter));
    }

    @Override
    public void initListeners() {
        AppLogger.getInstance().logCaller();
        if (initialized) {
            registerListener();
            bindListeners();
            if (isAction && device != null) {
                colorMode = ActionStateHelper.getCurrentPage(getActivity(), device.getDeviceId());
                if (colorMode == 0) {
                    ((ColorfulLightActionActivity) getActivity()).setConfirmEnabled(true);
                    colorPresenter.refreshState();
                    ActionStateHelper.setThemeSelected(getActivity(), device.getDeviceId(), false);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListeners();
        // Expects the view to have been bound: rgbView and fiveColorView are used without a null
        // check and are cleared afterwards.
        rgbView.release();
        rgbView = null;
        colorPresenter = null;
        fiveColorView.rebindListeners();
        fiveColorView = null;
    }

    /**
     * These callbacks belong to other pages; this page ignores theme, switch, temperature and
     * scroll-start events.
     */
    @Override
    public void onThemeChanged(String themeId) {
    }

    @Override
    public void onSwitchChanged(boolean on) {
    }

    @Override
    public void onTemperatureChanged(int temperature) {
    }

    @Override
    public void onScrollingStarted(RulerView rulerView) {
    }
}
