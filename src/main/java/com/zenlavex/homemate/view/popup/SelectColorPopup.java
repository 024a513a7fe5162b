/*
 * Shows a color picker popup built around ColorfulLightRGBView and hands the chosen color to a
 * subclass. show(hue, dutyCycle) seeds the picker, and the view's hue and duty-cycle callbacks
 * keep mHue and mDutyCycle current. Confirm passes them with the view's color to selectColor,
 * while cancel and the outer area only dismiss.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.view.custom.ColorfulLightRGBView;
import com.smarthome.mumbiplug.R;

/**
 * @ClassName SelectColorPopup
 * @Description 颜色Popup
 */
public abstract class SelectColorPopup extends CommonPopup implements View.OnClickListener, ColorfulLightRGBView.OnDutyCycleChangeListener, ColorfulLightRGBView.OnHueChangeListener {
    private int mHue;
    private int mDutyCycle;
    private ColorfulLightRGBView colorfulLightRGBView;
    private TextView cancel_tv;
    private TextView confirm_tv;
    private View color_ll;

    /**
     * mCommonPopupContext comes from CommonPopup and is used to inflate, animate and show the
     * popup.
     */
    public SelectColorPopup(Context context) {
        mCommonPopupContext = context;
        initData();
    }

    private void initData() {


    }

    /**
     * 显示颜色Popup
     */
    public void show(final int hue, final int dutyCycle) {
        View view = View.inflate(mCommonPopupContext, R.layout.popup_select_color, null);
        cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        color_ll = (LinearLayout) view.findViewById(R.id.color_ll);

        cancel_tv.setOnClickListener(this);
        confirm_tv.setOnClickListener(this);
        // color_ll and v1 also send clicks here; color_ll has no case in onClick, so its clicks do
        // nothing, while v1 dismisses.
        color_ll.setOnClickListener(this);
        view.findViewById(R.id.v1).setOnClickListener(this);
        //修改按钮字体为主题色
        String fontColor = AppSettingUtil.getFontColor();
        // The theme color string must be in a form Color.parseColor accepts, such as #RRGGBB.
        if (!TextUtils.isEmpty(fontColor)) {
            cancel_tv.setTextColor(Color.parseColor(fontColor));
            confirm_tv.setTextColor(Color.parseColor(fontColor));
        }

        mHue = hue;
        mDutyCycle = dutyCycle;
        colorfulLightRGBView = (ColorfulLightRGBView) view.findViewById(R.id.colorfulLightRGBView);
        colorfulLightRGBView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Sizing and seeding the view are posted so they run after it is attached; mHue and
        // mDutyCycle are read at that point, so the values given to show are used unless a
        // callback has already changed them.
        colorfulLightRGBView.post(new Runnable() {
            @Override
            public void run() {
                if (colorfulLightRGBView != null) {
                    colorfulLightRGBView.setLayoutSmall();
                    colorfulLightRGBView.initData(0,
                            120, mDutyCycle, mHue, false);
                }
            }
        });
        colorfulLightRGBView.setOnHueChangeListener(this);
        colorfulLightRGBView.setOnDutyCycleChangeListener(this);

        show(mCommonPopupContext, view, true);
    }

    @Override
    public void onClick(View v) {
        // Cancel and confirm play the slide-out animation before the delayed dismiss; v1 dismisses
        // without it, and confirm reports the color first.
        switch (v.getId()) {
            case R.id.cancel_tv:
                color_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
                dismissPopupDelay();
                break;
            case R.id.confirm_tv:
                color_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
                selectColor(mHue, mDutyCycle, colorfulLightRGBView.getDutyCycleColor());
                dismissPopupDelay();
                break;
            case R.id.v1:
                dismissPopupDelay();
                break;

        }
    }

    /**
     * Called on confirm with the latest hue and duty cycle and the view's current duty-cycle
     * color.
     */
    public abstract void selectColor(int hue, int dutyCycle, int color);

    @Override
    public void onHueChange(int hue, int color) {
        mHue = hue;
    }

    @Override
    public void onDutyCycleChange(int dutyCycle, int color) {
        mDutyCycle = dutyCycle;
    }

    /**
     * The regular and smooth callbacks update the same fields, so whichever fires last wins; the
     * color argument is ignored.
     */
    @Override
    public void onDutyCycleChangeSmooth(int dutyCycle, int color) {
        mDutyCycle = dutyCycle;
    }

    @Override
    public void onHueChangeSmooth(int hue, int color, double saturation) {
        mHue = hue;
    }
}
