/*
 * Lists a light's colour themes in a three-column grid and lets the user set brightness with a
 * ruler. Themes come from the presenter and are split into a preset group and a custom group, each
 * led by a marker item, and ThemeAdapter shows them. A load of the "theme" table, started in
 * onViewCreated and initListeners, rebuilds the grid when it succeeds. Picking a theme sends it to
 * the device, or in action mode stores it so onActionConfirm can write its id into the action. As
 * on the temperature page, initViews unbinds and initListeners redoes the setup.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loader.LoadManager;
import com.zenlavex.homemate.dao.ThemeManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.light.action.ColorfulLightActionActivity;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.state.ActionStateHelper;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.RoundImageView;
import com.zenlavex.homemate.view.custom.rulerview.RulerView;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

public class ColorfulThemeFragment extends BaseColorfulFragment
        implements View.OnTouchListener, LoadManager.LoadListener, ColorfulLightCallbacks.OnColorValueListener, ThemeAdapter.OnThemeItemListener, RulerView.OnRulerViewScrollListener {
    /**
     * Mode id for the theme page, matched against the page stored by ActionStateHelper.
     */
    private static final int MODE_THEME = 2;
    private RecyclerView themeRecycler;
    private RulerView rulerView;
    private TextView levelText;
    private RoundImageView currentColorImage;
    private LinearLayout brightnessLayout;
    private ThemeAdapter themeAdapter;

    /**
     * Full theme list from the presenter; the three lists below are cleared and refilled from it
     * on each refreshThemes.
     */
    private List<Theme> allThemes;
    /**
     * Items shown in the grid: a -101 marker, the presets, a -100 marker, then the custom themes,
     * each group only when it is non-empty.
     */
    private List<Theme> displayThemes = new ArrayList<Theme>();
    private List<Theme> customThemes = new ArrayList<Theme>();
    private List<Theme> presetThemes = new ArrayList<Theme>();
    private String levelValue;
    private boolean initialized = false;
    /**
     * Set once the user picks a theme in action mode; after that, refreshThemes keeps that pick
     * instead of reloading the theme named by the action.
     */
    private boolean themePicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.getLogger().trace();
        // Added here and removed in onDestroy, so onLoadFinish can arrive at any point between the
        // two.
        LoadManager.getInstance(getActivity()).addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_colorful_theme, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        if (!initialized) {
            AppLogger.getLogger().trace();
            initialized = true;
            // refreshThemes must run before bindListeners, because it creates the adapter that
            // bindListeners gives a listener.
            initDevice();
            refreshThemes();
            bindListeners();
            loadThemes();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View view) {
        rulerView = (RulerView) view.findViewById(R.id.rulerView);
        levelText = (TextView) view.findViewById(R.id.tv_brightness);
        currentColorImage = (RoundImageView) view.findViewById(R.id.iv_current_color);
        brightnessLayout = (LinearLayout) view.findViewById(R.id.ll_brightness);
        themeRecycler = (RecyclerView) view.findViewById(R.id.recycler_theme);
        // The brightness controls are hidden while editing an action.
        if (isAction) {
            brightnessLayout.setVisibility(View.GONE);
        } else {
            brightnessLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initDevice() {
        AppLogger.getLogger().debug("初始化*********");
        colorPresenter.init(device, action, MODE_THEME, isAction);
        levelValue = String.valueOf(rulerView.getCurrentValue());

        DeviceStatusManager.getInstance(getActivity()).register(colorPresenter);
        AppLogger.getLogger().debug("注册：" + colorPresenter);
        levelText.setText(String.format(getString(R.string.action_level), levelValue) + "%");
    }

    private void refreshThemes() {
        // Themes of type 0, 3 and 5 give presets [3, 5] and custom [0], so the grid shows marker
        // -101, 3, 5, marker -100, 0; an empty list shows nothing. A new layout manager is set on
        // every call.
        allThemes = colorPresenter.getThemes();
        displayThemes.clear();
        customThemes.clear();
        presetThemes.clear();
        for (Theme theme : allThemes) {
            int type = theme.getThemeType();
            if (type == 0) {
                customThemes.add(theme);
            } else {
                presetThemes.add(theme);
            }
        }
        if (presetThemes.size() > 0) {
            Theme theme = new Theme();
            theme.setThemeType(-101);
            displayThemes.add(theme);
            displayThemes.addAll(presetThemes);
        }
        if (customThemes.size() > 0) {
            Theme theme = new Theme();
            theme.setThemeType(-100);
            displayThemes.add(theme);
            displayThemes.addAll(customThemes);
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        themeRecycler.setLayoutManager(layoutManager);
        themeRecycler.setItemAnimator(new DefaultItemAnimator());
        if (isAction && device != null) {
            colorMode = ActionStateHelper.getCurrentPage(getActivity(), device.getDeviceId());
            // Until the user picks, the selected theme is the one whose id the action holds.
            // Confirm is enabled only when this page is current and such a theme exists.
            if (!themePicked) {
                theme = ThemeManager.getInstance().getThemeById(action.getThemeId());
            }
            if (colorMode == MODE_THEME) {
                if (theme != null) {
                    ((ColorfulLightActionActivity) getActivity()).setConfirmEnabled(true);
                } else {
                    ((ColorfulLightActionActivity) getActivity()).setConfirmEnabled(false);
                }
            }
        }
        // The adapter is built once, so it only gets the selected theme known at that first call;
        // later calls reuse it while displayThemes is refilled in place.
        if (themeAdapter == null) {
            themeAdapter = new ThemeAdapter(getActivity(), displayThemes, theme, isAction);
        }
        themeRecycler.setAdapter(themeAdapter);
        // Items of view type 1 or 2 span all three columns; every other item takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = themeAdapter.getItemViewType(position);
                // Header rows take the whole line
                if (type == 1 || type == 2) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
    }

    private void bindListeners() {
        rulerView.setScrollingListener(this);
        brightnessLayout.setOnTouchListener(this);
        themeAdapter.setOnThemeItemListener(this);
    }

    private void loadThemes() {
        LoadManager.getInstance(getActivity())
                .load(buildLoadParam("theme"));
    }

    private LoadParam buildLoadParam(String tableName) {
        // Requests one table for this device in the current family, so device must be non-null.
        return LoadParam.getLoadDeviceSingleTableParam(getActivity(),
                FamilyManager.getCurrentFamilyId(), device.getDeviceId(), tableName, device.getUid());

    }

    @Override
    public void onLoadFinish(LoadTarget loadTarget, boolean success, int load1StepErrorCode) {
        // Only a fully successful load of the theme table rebuilds the grid; results for other
        // tables from the shared LoadManager are ignored.
        if (load1StepErrorCode == 0 && success && loadTarget != null && "theme".equals(loadTarget.tableName)) {
            AppLogger.getLoadLogger().info("Load finish,ready to refresh view.");
            refreshThemes();
        }
    }

    @Override
    public void onResult(int errorCode) {
        // Presenter failures appear as an error toast; success shows nothing.
        if (errorCode != ErrorCode.SUCCESS) {
            ToastUtil.showError(errorCode);
        }
    }

    @Override
    public void onNameTypeChanged(String nameType) {

    }

    @Override
    public void onColorValueChanged(int onOff, final int level, int r, int b, final int alarmType, final boolean isFromCloud) {
        if (isAdded()) {
            // Shows the 0–120 level on the 0–100 ruler, e.g. 90 gives round(9000 / 120.0) = 75.
            // Unlike the temperature page, there is no cloud check and nothing else is updated.
            rulerView.setCurrentValue((int) Math.round((level * 100) / 120.0));
            levelText.setText(String.format(getString(R.string.action_level), rulerView.getCurrentValue() + "") + "%");

            ColorConverter.showCurrentColor(getActivity(), currentColorImage, device, isAction);
        }
    }

    @Override
    public void onStateChanged(boolean up) {
        // No implement
    }

    @Override
    public void onChanged(RulerView rulerView, Object oldValue, Object newValue) {
        String value = String.valueOf(newValue);
        levelText.setText(String.format(getString(R.string.action_level), value) + "%");
        // Scales the ruler to 0–120 by truncating rather than rounding: 33 gives 39.6, which is
        // sent as 39.
        colorPresenter.setBrightness((int) (rulerView.getCurrentValue() * 120.0 / 100), 1);
    }

    @Override
    public void onChangedShow(RulerView rulerView, Object oldValue, Object newValue) {
        String value = String.valueOf(newValue);
        levelText.setText(String.format(getString(R.string.action_level), value) + "%");
    }

    @Override
    public void onScrollingStarted(RulerView rulerView) {

    }

    @Override
    public void onScrollingFinished(RulerView rulerView) {
        // Same truncating scale as onChanged, with 0 instead of 1 as the second argument.
        colorPresenter.setBrightness((int) (rulerView.getCurrentValue() * 120.0 / 100), 0);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Claims the touch stream from the parent while a finger is down or moving on the
        // brightness area and releases it on up or cancel. Returning false leaves the event to the
        // views.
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
    public void onThemeSelected(View view) {
        // The tapped item carries its Theme in the view tag.
        Theme theme = (Theme) view.getTag();
        // In action mode the pick is only stored and confirm enabled. Otherwise the device's own
        // theme with the same name type is fetched, converted and sent to the presenter.
        if (isAction) {
            this.theme = theme;
            themePicked = true;
            ((ColorfulLightActionActivity) getActivity()).setConfirmEnabled(true);
        } else {
            Theme theme1 = ThemeManager.getInstance().getThemeByNameType(device.getDeviceId(), theme.getNameType());
            colorPresenter.controlTheme(ColorConverter.convertTheme(theme1));
        }
    }

    @Override
    public void onThemeSettings(View view) {
        Theme theme = (Theme) view.getTag();
        // Opens the setting screen with theme and device as serializable extras, under the keys
        // ColorfulThemeSettingActivtiy reads.
        Intent intent = new Intent();
        intent.setClass(getActivity(), ColorfulThemeSettingActivtiy.class);
        intent.putExtra("theme", theme);
        intent.putExtra("device", device);
        startActivity(intent);
    }


    @Override
    public void onActionCancel(int mode) {

    }

    @Override
    public void onActionConfirm(int mode) {
        if (mode == MODE_THEME) {
            colorPresenter.stop();
            // A theme action zeroes the four values and stores the theme id, its display name and
            // the theme command. Nothing is written if no theme was picked or found.
            if (isAction && action != null && theme != null) {
                action.setValue1(0);
                action.setValue2(0);
                action.setValue3(0);
                action.setValue4(0);
                action.setThemeId(theme.getThemeId());
                action.setActionName(ColorConverter.getThemeName(getActivity(), theme.getNameType()));
                action.setCommand("theme control");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindListeners();
    }

    @Override
    public void initViews() {
        // Leaving this page only unbinds; unlike the temperature page, no state is synced.
        unbindListeners();
    }

    private void unbindListeners() {
        if (rulerView != null) {
            rulerView.setScrollingListener(null);
        }
        if (brightnessLayout != null) {
            brightnessLayout.setOnTouchListener(null);
        }
        if (themeAdapter != null) {
            themeAdapter.setOnThemeItemListener((ThemeAdapter.OnThemeItemListener) null);
        }
        DeviceStatusManager.getInstance(getActivity()).unregister(colorPresenter);
        AppLogger.getLogger().debug("反注册：" + colorPresenter);
    }

    @Override
    public void initListeners() {
        // Redoes the full first-time setup, including a new theme load, and stops the presenter if
        // this page is current in action mode.
        if (initialized) {
            initDevice();
            refreshThemes();
            bindListeners();
            loadThemes();
            if (isAction && device != null) {
                colorMode = ActionStateHelper.getCurrentPage(getActivity(), device.getDeviceId());
                if (colorMode == MODE_THEME) {
                    colorPresenter.stop();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate.
        LoadManager.getInstance(getActivity()).removeListener(this);
        unbindListeners();
        // With the adapter nulled, a later refreshThemes call would build a new one.
        themeAdapter = null;
        colorPresenter = null;

    }

}
