/*
 * Shows one theme of a colorful light, passed in with its device through the fragment arguments,
 * and lets the user edit its angle, speed, variation and four collection colors. Which of these
 * controls appear depends on the theme type read in onCreate. A seek bar only updates its label
 * while it is dragged, and sends one command to the device when released; a color popup and the
 * default button also send commands, and all sends go through sendSettings. After a successful
 * request, or a finished network load of the device's "theme" table, the theme is read again from
 * ThemeManager and the views are rebuilt with updateViewsByType followed by refreshViews. A
 * delayed handler message shows a progress bar only when a sent setting gets no answer within
 * refreshDelay.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loader.LoadManager;
import com.zenlavex.homemate.dao.ThemeManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.RequestCallback;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.RoundImageView;
import com.zenlavex.homemate.view.custom.seekbar.DiscreteSeekBar;
import com.zenlavex.homemate.view.popup.SelectColorPopup;
import com.smarthome.mumbiplug.R;

import org.json.JSONObject;

/**
 * 彩灯主题设置界面
 */
public class ColorfulThemeSettingFragment extends BaseFragment implements View.OnClickListener, LoadManager.LoadListener {


    /** 角度 */
    private TextView angleText;
    /** 速度 */
    private TextView speedText;
    /** 变化度 */
    private TextView variationText;
    private TextView defaultSettingText;
    private TextView themeTipsText;
    private TextView themeSpeedTipsText;
    private RoundImageView collectionColorView1;
    private RoundImageView collectionColorView2;
    private RoundImageView collectionColorView3;
    private RoundImageView collectionColorView4;
    private LinearLayout colorLayout;
    private LinearLayout angleLayout;
    private LinearLayout speedLayout;
    private LinearLayout variationLayout;
    private DiscreteSeekBar angleSeekBar;
    private DiscreteSeekBar speedSeekBar;
    private DiscreteSeekBar variationSeekBar;
    private NavigationBar navigationBar;
    private RequestCallback requestCallback;
    private Device device;
    private Theme theme;
    /**
     * Copied from the argument theme once in onCreate; later reloads of theme replace the object
     * but never change this value, so the visible layout stays the same.
     */
    private int themeType;
    private SelectColorPopup colorPopup;
    /**
     * Created in initHandler after the listeners are bound; sendSettings checks it for null before
     * scheduling on it.
     */
    private Handler loadHandler;
    /**
     * Index 0 to 3 of the collection tile last clicked; onClick sets it before the popup opens,
     * and the popup callback reads it when a color is chosen.
     */
    private int selectedColorIndex;

    private final int baseValue = 1;
    /** Delay before the load progress bar is shown. */
    private final int refreshDelay = 1000;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is dereferenced by bindViews and refreshViews without a null check, so the
        // arguments must carry both "theme" and "device".
        theme = (Theme) getArguments().getSerializable("theme");
        device = (Device) getArguments().getSerializable("device");
        if (theme != null) {
            themeType = theme.getThemeType();
        }
        // Registered here and unregistered in onDestroyView, so load results can still arrive
        // after the view is gone only between those two calls.
        LoadManager.getInstance(getActivity()).registerListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_colorful_theme_setting, container, false);
        // The order matters: views must be bound before updateViewsByType and refreshViews touch
        // them, and requestCallback must exist before any listener can call sendSettings.
        bindViews(rootView);
        updateViewsByType();
        bindListeners();
        initRequestCallback();
        refreshViews();
        initHandler();
        // Runs last, so the views already show the argument theme while the device's theme table
        // is fetched.
        loadTheme();
        return rootView;
    }

    private void loadTheme() {
        // Reads a single table of the current device, scoped by the current family id, the device
        // id and the device uid.
        LoadManager.getInstance(getActivity()).load(buildLoadParam("theme"));
    }

    private LoadParam buildLoadParam(String tableName) {
        return LoadParam.getLoadDeviceSingleTableParam(getActivity(), FamilyManager.getCurrentFamilyId(), device.getDeviceId(), tableName, device.getUid());
    }


    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onLoadFinish(LoadTarget loadTarget, boolean fromNet, int resultCode) {
        // A non-zero result code leaves the screen showing the theme it already has.
        if (resultCode != 0){
            return;
        }
        // Results read from local storage, or from other tables, are ignored; only a network load
        // of the "theme" table triggers a refresh.
        if (fromNet && loadTarget != null && "theme".equals(loadTarget.tableName)){
            AppLogger.getLogger().info("Load finish,ready to refresh view.");
            // The theme is looked up again by device id and the name type of the current theme, so
            // the replacement must be stored under the same name type.
            theme = ThemeManager.getInstance().selectTheme(device.getDeviceId(),theme.getNameType());
            updateViewsByType();
            refreshViews();
        }
    }


    /**
     * Pushes every value of the current theme into the labels, seek bars and title, whatever the
     * type. Setting seek bar progress here can trigger onProgressChanged, but that listener only
     * rewrites labels; commands are sent only from onStopTrackingTouch.
     */
    private void refreshViews() {
        angleText.setText(ColorConverter.getAngleText(theme.getAngle()));
        variationText.setText(theme.getVariation() + "%");
        speedText.setText(ColorConverter.getProgressText(theme, theme.getSpeed()));
        themeTipsText.setText(ColorConverter.getThemeTips(getActivity(), theme.getNameType()));
        themeSpeedTipsText.setText(ColorConverter.getThemeSpeedTips(getActivity(), theme.getNameType()));
        angleSeekBar.setProgress(theme.getAngle());
        speedSeekBar.setProgress(theme.getSpeed());
        variationSeekBar.setProgress(theme.getVariation());
        navigationBar.setCenterTitleText(ColorConverter.getThemeName(getActivity(),theme.getNameType()));
    }

    /**
     * Shows the load progress bar when a sent setting gets no response within the delay.
     */
    private void initHandler() {
        // The only message ever scheduled uses what = 1, so any message means a send got no reply
        // in time.
        loadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                navigationBar.showLoadProgressBar();
                // Returning false lets the Handler's own handleMessage also run.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    private void bindViews(View rootView) {
        angleText = (TextView) rootView.findViewById(R.id.tv_angle);
        speedText = (TextView) rootView.findViewById(R.id.tv_speed);
        variationText = (TextView) rootView.findViewById(R.id.tv_variation);
        defaultSettingText = (TextView) rootView.findViewById(R.id.tv_setting_default);
        themeTipsText = (TextView) rootView.findViewById(R.id.tv_theme_tips);
        themeSpeedTipsText = (TextView) rootView.findViewById(R.id.tv_theme_speed_tips);
        collectionColorView1 = (RoundImageView) rootView.findViewById(R.id.iv_collection_color_1);
        collectionColorView2 = (RoundImageView) rootView.findViewById(R.id.iv_collection_color_2);
        collectionColorView3 = (RoundImageView) rootView.findViewById(R.id.iv_collection_color_3);
        collectionColorView4 = (RoundImageView) rootView.findViewById(R.id.iv_collection_color_4);
        colorLayout = (LinearLayout) rootView.findViewById(R.id.ll_color);
        angleLayout = (LinearLayout) rootView.findViewById(R.id.ll_angle);
        speedLayout = (LinearLayout) rootView.findViewById(R.id.ll_speed);
        variationLayout = (LinearLayout) rootView.findViewById(R.id.ll_variation);
        angleSeekBar = (DiscreteSeekBar) rootView.findViewById(R.id.angleDiscrete);
        // The seek bars are given their first values as soon as they are found, so they hold the
        // argument theme before any listener is attached.
        angleSeekBar.setProgress(theme.getAngle());
        angleSeekBar.setPressed(true);
        speedSeekBar = (DiscreteSeekBar) rootView.findViewById(R.id.speedDiscrete);
        speedSeekBar.setProgress(theme.getSpeed());
        speedSeekBar.setPressed(true);
        variationSeekBar = (DiscreteSeekBar) rootView.findViewById(R.id.variationDiscrete);
        variationSeekBar.setProgress(theme.getVariation());
        variationSeekBar.setPressed(true);
        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigationBar);
    }

    private void bindListeners() {
        defaultSettingText.setOnClickListener(this);
        collectionColorView1.setOnClickListener(this);
        collectionColorView2.setOnClickListener(this);
        collectionColorView3.setOnClickListener(this);
        collectionColorView4.setOnClickListener(this);
        // Each bar updates its label live while it is dragged and sends one command per gesture
        // when released, so dragging does not flood the device.
        angleSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                angleText.setText(ColorConverter.getAngleText(value));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                int value = seekBar.getProgress();
                // The displayed angle is built from the raw progress, but the value sent goes
                // through convertAngle first. The third argument of buildSettingJson carries the
                // angle, and the speed and variation arguments get -1.
                sendSettings(ColorConverter.buildSettingJson(theme, -1, ColorConverter.convertAngle(value), -1));
            }

        });
        speedSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                speedText.setText(ColorConverter.getProgressText(theme,value));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                int value = seekBar.getProgress();
                // Speed goes in the second argument with -1 for angle and variation, unconverted
                // from the seek bar progress.
                sendSettings(ColorConverter.buildSettingJson(theme, value, -1, -1));
            }

        });
        variationSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int newValue, boolean fromUser) {
                AppLogger.getLogger().debug("value:" + newValue);
                variationText.setText(newValue + "%");
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                int value = seekBar.getProgress();
                // Variation goes in the fourth argument with -1 for speed and angle.
                sendSettings(ColorConverter.buildSettingJson(theme, -1, -1, value));
            }

        });
    }

    /**
     * Switches the visible rows by themeType: type 1 shows angle and speed, type 2 speed and the
     * color tiles, types 3 to 5 speed only, and type 6 speed and variation. Any other value leaves
     * the layout as it was inflated.
     */
    private void updateViewsByType() {
        switch (themeType) {
            // 有速度和角度设置
            case 1:
                angleLayout.setVisibility(View.VISIBLE);
                speedLayout.setVisibility(View.VISIBLE);
                variationLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                angleText.setText(ColorConverter.getAngleText(theme.getAngle()));
                speedText.setText(ColorConverter.getProgressText(theme,theme.getSpeed()));
                break;

            // 收藏色,带有速度设置
            case 2:
                angleLayout.setVisibility(View.GONE);
                speedLayout.setVisibility(View.VISIBLE);
                variationLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                speedText.setText(ColorConverter.getProgressText(theme,theme.getSpeed()));
                // The four tiles are painted from the theme only for type 2, the one type whose
                // color row is visible.
                setAllCollectionColors();
                break;
            // 只有速度设置
            case 3:
                angleLayout.setVisibility(View.GONE);
                speedLayout.setVisibility(View.VISIBLE);
                variationLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                speedText.setText(ColorConverter.getProgressText(theme,theme.getSpeed()));
                break;
            // 只有速度设置
            case 4:
                angleLayout.setVisibility(View.GONE);
                speedLayout.setVisibility(View.VISIBLE);
                variationLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                speedText.setText(ColorConverter.getProgressText(theme,theme.getSpeed()));
                break;
            // 只有速度设置
            case 5:
                angleLayout.setVisibility(View.GONE);
                speedLayout.setVisibility(View.VISIBLE);
                variationLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                speedText.setText(ColorConverter.getProgressText(theme,theme.getSpeed()));
                break;
            // 有变化度和速度设置
            case 6:
                angleLayout.setVisibility(View.GONE);
                speedLayout.setVisibility(View.VISIBLE);
                variationLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                // Only type 6 narrows the speed bar to 50 through 1000; the other types keep the
                // range the bar already has.
                speedSeekBar.setMax(1000);
                speedSeekBar.setMin(50);
                speedText.setText(ColorConverter.getProgressText(theme,theme.getSpeed()));
                // Each caller shown calls refreshViews right after this method, and that call
                // replaces this text with the plain percentage form, for example 40 becomes "40%".
                variationText.setText(ColorConverter.getProgressText(theme, theme.getVariation()));
                break;
            default:
                break;
        }
    }

    private void initRequestCallback() {
        requestCallback = new RequestCallback() {
            @Override
            public void onResult(BaseEvent event) {
                // removeMessages(1) drops every pending message with that code. If three settings
                // were sent quickly, one reply cancels all three delayed progress bar triggers.
                if (loadHandler != null && loadHandler.hasMessages(1)) {
                    loadHandler.removeMessages(1);
                }
                navigationBar.cancelLoadProgressBar(true);
                // On failure the error is shown as a toast and theme is not read again, so the
                // controls keep whatever the user last set, even if the device rejected it.
                if (event.getResult() != ErrorCode.SUCCESS) {
                    ToastUtil.showToast(ErrorMessage.getError(getActivity(), event.getResult()));
                    return;
                } else {
                    // On success the stored theme is read again rather than trusting the value
                    // sent, so the screen shows what ThemeManager now holds.
                    theme = ThemeManager.getInstance().selectTheme(device.getDeviceId(), theme.getNameType());
                    updateViewsByType();
                    refreshViews();
                }
            }
        };
    }

    private void showColorPicker(int colorId) {

        // The popup is built once and reused. Its callback reads the outer theme and
        // selectedColorIndex fields at the moment a color is chosen, so it always uses the current
        // values.
        if(colorPopup == null) {
            colorPopup = new SelectColorPopup(getActivity()){
                @Override
                public void selectColor(int index, int value, int color) {
                    // The tile is repainted right away, before the device answers; a later
                    // successful reply repaints it from the stored theme through
                    // setAllCollectionColors.
                    setCollectionColor(color);
                    // Unlike the seek bars, this builds a whole updated theme from the slot, popup
                    // index and value, and sends the full theme JSON.
                    Theme theme1 = ColorConverter.updateCollectionColor(theme, selectedColorIndex, index, value);
                    sendSettings(ColorConverter.toJson(theme1));
                }
            };
        }
        // The popup opens at the position ColorConverter derives from the theme's color in the
        // clicked slot, where xy[0] and xy[1] are the two show coordinates.
        int[] xy = ColorConverter.getColorPosition(theme, colorId);
        colorPopup.show(xy[0], xy[1]);
    }
    /**
     * Set each collection color background depend on user selected color.
     *
     * @param color User selected color.
     */
    private void setCollectionColor(int color) {
        // Index values outside 0 to 3 match no case and change nothing.
        switch (selectedColorIndex) {
            case 0:
                collectionColorView1.setBackgroundColor(color);
                break;
            case 1:
                collectionColorView2.setBackgroundColor(color);
                break;
            case 2:
                collectionColorView3.setBackgroundColor(color);
                break;
            case 3:
                collectionColorView4.setBackgroundColor(color);
                break;
        }
    }

    private void setAllCollectionColors() {
        collectionColorView1.setBackgroundColor(ColorConverter.getCollectionColor(theme, 0));
        collectionColorView2.setBackgroundColor(ColorConverter.getCollectionColor(theme, 1));
        collectionColorView3.setBackgroundColor(ColorConverter.getCollectionColor(theme, 2));
        collectionColorView4.setBackgroundColor(ColorConverter.getCollectionColor(theme, 3));
    }

    /**
     * send control command to device
     *
     * @param jsonObject the setting to send
     */
    private void sendSettings(JSONObject jsonObject) {
        // The request goes out first; the progress bar is only armed afterwards.
        requestCallback.sendThemeSetting(context, device, jsonObject);
        if (loadHandler != null) {
            // If no reply removes message 1 within refreshDelay (1000 ms), the handler shows the
            // progress bar; a reply after that point cancels the bar through
            // cancelLoadProgressBar.
            loadHandler.sendEmptyMessageDelayed(1, refreshDelay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch below then handles only the default
        // button and the four tiles.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_setting_default:
                // The default button sends the JSON that buildDefaultJson builds from the current
                // theme, and the screen is updated only through the normal reply path.
                sendSettings(ColorConverter.buildDefaultJson(theme));
                break;
            case R.id.iv_collection_color_1:
                // The index is stored before the popup opens because the popup callback reads the
                // field, not the argument passed to showColorPicker.
                selectedColorIndex = 0;
                showColorPicker(0);
                break;
            case R.id.iv_collection_color_2:
                selectedColorIndex = 1;
                showColorPicker(1);
                break;
            case R.id.iv_collection_color_3:
                selectedColorIndex = 2;
                showColorPicker(2);
                break;
            case R.id.iv_collection_color_4:
                selectedColorIndex = 3;
                showColorPicker(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops requests tied to this callback, so a late reply doesn't rebuild views that have
        // been destroyed.
        RequestManager.stopRequests(requestCallback);
        // Pairs with the registration in onCreate, so load results stop reaching this fragment
        // once its view is gone.
        LoadManager.getInstance(getActivity()).unregisterListener(this);
    }


}
