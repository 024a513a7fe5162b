/*
 * A small status widget made of two stacked ImageViews. One spins with the drag_grid_animation at
 * a steady speed while work runs; the other shows a success or failure icon. Each call shows one
 * image and hides the other. Every icon has a new and an old drawable: NEW_STYLE picks the new one
 * and any other value picks the old one.
 */
package com.zenlavex.homemate.scenelinkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;

/**
 * Title: SceneItemProgressBar
 * <p>
 * 智能情景的进度条控件，可设置为转圈动画，成功图片，失败图片。
 */
public class SceneItemProgressBar extends RelativeLayout {

    public static final int NEW_STYLE = 0;

    public static final int OLD_STYLE = 1;

    /**
     * The spinning image, visible only while the animation runs.
     */
    private ImageView progressImage;

    /**
     * The result image. It starts hidden and keeps its last drawable until showProgressState sets
     * a new one.
     */
    private ImageView stateImage;

    /**
     * Loaded once per widget in initView, and shared by every start and stop call.
     */
    private Animation animation;

    private LinearInterpolator interpolator;

    public SceneItemProgressBar(Context context) {
        super(context);
        initView(context);
    }

    public SceneItemProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void startProgressBar(int iconStyle) {
        if (progressImage != null) {
            progressImage.setVisibility(VISIBLE);
            stateImage.setVisibility(GONE);
            progressImage.setImageResource(iconStyle == NEW_STYLE ? R.drawable.scene_icon_common1 : R.drawable.scene_icon_common1_old);
            // Cancelling first means a second start call restarts the spin from the beginning.
            animation.cancel();
            progressImage.startAnimation(animation);
        }
    }

    /**
     * Shows the result image without changing its drawable, so it displays whatever was last set.
     */
    public void stopProgressBar() {
        if (animation != null) {
            animation.cancel();
            progressImage.setVisibility(GONE);
            stateImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Always stops the spin and shows the result image. Only STATE_SUCCESS and STATE_FAIL change
     * its drawable; any other state, such as STATE_LOADING, shows the previous drawable.
     */
    public void showProgressState(int state, int iconStyle) {
        if (animation != null) {
            animation.cancel();
        }
        progressImage.clearAnimation();
        progressImage.setVisibility(GONE);
        stateImage.setVisibility(VISIBLE);
        switch (state) {
            case SceneItemInfo.STATE_SUCCESS:
                stateImage.setImageResource(iconStyle == NEW_STYLE ? R.drawable.scene_icon_common : R.drawable.scene_icon_common_old);
                break;
            case SceneItemInfo.STATE_FAIL:
                stateImage.setImageResource(iconStyle == NEW_STYLE ? R.drawable.scene_icon_common2 : R.drawable.scene_icon_common2_old);
                break;
        }
    }


    /**
     * Both images are added with wrap_content size. Only the spinning one is visible at first.
     */
    private void initView(Context context) {
        progressImage = new ImageView(context);
        RelativeLayout.LayoutParams ivParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        ivParams.addRule(RelativeLayout.END_OF);
        addView(progressImage, ivParams);

        stateImage = new ImageView(context);
        RelativeLayout.LayoutParams iv1Params =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        ivParams.addRule(RelativeLayout.END_OF);
        addView(stateImage, iv1Params);
        stateImage.setVisibility(GONE);

        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.drag_grid_animation);
        }
        if (interpolator == null) {
            interpolator = new LinearInterpolator();  //匀速动画
        }
        animation.setInterpolator(interpolator);

    }
}
