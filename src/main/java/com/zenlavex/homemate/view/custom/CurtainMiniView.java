/*
 * Builds a compact up, stop and down control from an inflated layout and reports each tap to one
 * registered listener with a click code of 1, 2 or 3. Callers choose the icon pair shown on the up
 * and down buttons by passing a type code to setOnOffView, and can enable each of the three
 * buttons separately with setButtonEnable. Both constructors run init, so the buttons exist before
 * any setter is called. A listener can be set or replaced at any time, and taps made while it is
 * null are dropped.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;

/**
 * 客厅-帘控设备
 */

public class CurtainMiniView extends LinearLayout implements View.OnClickListener {

    private ImageView upImageView;
    private ImageView stopImageView;
    private ImageView downImageView;

    /**
     * Single receiver for all three buttons; it stays null until setOnCurtainClickListener is
     * called.
     */
    private OnCurtainClickListener onCurtainClickListener;

    /**
     * Click codes passed as clickType, matching the 1, 2 and 3 documented on
     * OnCurtainClickListener.
     */
    public static final int UP = 1;//升
    public static final int STOP = 2;
    public static final int DOWN = 3;

    public CurtainMiniView(Context context) {
        super(context);
        init(context);
    }

    public CurtainMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children here, so the returned
        // view is searched for the buttons, and each button routes its clicks back to onClick.
        View view = View.inflate(context, R.layout.curtain_mini_view, this);
        upImageView = (ImageView) view.findViewById(R.id.upImageView);
        upImageView.setOnClickListener(this);
        stopImageView = (ImageView) view.findViewById(R.id.stopImageView);
        stopImageView.setOnClickListener(this);
        downImageView = (ImageView) view.findViewById(R.id.downImageView);
        downImageView.setOnClickListener(this);
    }

    /**
     * @param type 设备类型，决定上下按钮的图标
     */
    public void setOnOffView(int type) {

        // Only the up and down icons change; the stop icon keeps whatever the layout set. A type
        // not listed, for example 99, takes the default branch, which sets the same purdah pair as
        // types 8 and 34.
        switch (type) {
            case 3:
            case 109:
                upImageView.setImageResource(R.drawable.home_btn_curtains_on);
                downImageView.setImageResource(R.drawable.home_btn_curtains_off);
                break;

            case 4:
            case 35:
            case 39:
            case 42:
                upImageView.setImageResource(R.drawable.home_btn_windows_on);
                downImageView.setImageResource(R.drawable.home_btn_windows_off);
                break;
            case 8:
            case 34:
                upImageView.setImageResource(R.drawable.home_btn_purdah_on);
                downImageView.setImageResource(R.drawable.home_btn_purdah_off);
                break;
            case 37:
                upImageView.setImageResource(R.drawable.home_btn_push_windows_on);
                downImageView.setImageResource(R.drawable.home_btn_push_windows_off);
                break;
            default:
                upImageView.setImageResource(R.drawable.home_btn_purdah_on);
                downImageView.setImageResource(R.drawable.home_btn_purdah_off);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The listener receives this whole view as v1 and the tapped button as v2, so one listener
        // can serve several instances and tell them apart.
        switch (v.getId()) {
            case R.id.upImageView:
                if (onCurtainClickListener != null) {
                    onCurtainClickListener.onCurtainClick(this, v, UP);
                }
                break;
            case R.id.stopImageView:
                if (onCurtainClickListener != null) {
                    onCurtainClickListener.onCurtainClick(this, v, STOP);
                }
                break;
            case R.id.downImageView:
                if (onCurtainClickListener != null) {
                    onCurtainClickListener.onCurtainClick(this, v, DOWN);
                }
                break;
        }
    }

    /**
     * 设置上下按钮的状态
     *
     * @param isUp   上
     * @param isStop 停
     * @param isDown 下
     */
    public void setButtonEnable(boolean isUp, boolean isStop, boolean isDown) {
        // A disabled view does not perform clicks, so a button switched off here never reaches
        // onClick.
        upImageView.setEnabled(isUp);
        stopImageView.setEnabled(isStop);
        downImageView.setEnabled(isDown);
    }

    /**
     * Passing null stops dispatch, because onClick checks for null before every call.
     */
    public void setOnCurtainClickListener(OnCurtainClickListener onCurtainClickListener) {
        this.onCurtainClickListener = onCurtainClickListener;
    }

    public interface OnCurtainClickListener {
        /**
         * @param v1        CurtainMiniView
         * @param v2        View
         * @param clickType 1:上;2:停;3:下
         */
        void onCurtainClick(View v1, View v2, int clickType);
    }

}
