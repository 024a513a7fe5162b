/*
 * Builds its four child views in code inside a RelativeLayout, each in a 48dp-high slot: the left
 * image, the centred title, and the right image and right text, which share the right slot with
 * only one of them meant to be visible. Clicks on the three clickable children come back to this
 * view and are forwarded to the listener as a TitleBarView value, and the same enum selects a
 * child for visibility changes.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.utils.DensityConverter;

/**
 * The title bar of the cloud screens: a back image on the left, the title in the middle, and an
 * image or a text on the right. A click on any of them is reported with which one it was.
 */
public class VelravikCloudTitleBar extends RelativeLayout implements View.OnClickListener {

    public enum TitleBarView {
        /**
         * BACK_BUTTON and LEFT_IMAGE_VIEW both name the left image for visibility changes, but a
         * click on it is always reported as LEFT_IMAGE_VIEW, never BACK_BUTTON.
         */
        BACK_BUTTON,
        LEFT_IMAGE_VIEW,
        RIGHT_IMAGE_VIEW,
        RIGHT_TEXT_VIEW
    }

    public interface OnTitleViewClickListener {
        void onTitleBarClick(TitleBarView view);
    }

    private final ImageView leftImage;
    private final TextView title;
    private final ImageView rightImage;
    private final TextView rightText;
    private OnTitleViewClickListener listener;

    public VelravikCloudTitleBar(Context context) {
        this(context, null);
    }

    public VelravikCloudTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, used as both width and height of the image slots and as the height of
        // the text slots.
        int size = DensityConverter.dp2px(context, 48);
        leftImage = new ImageView(context);
        leftImage.setImageResource(android.R.drawable.ic_media_previous);
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftImage, lp);

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);

        rightImage = new ImageView(context);
        rightImage.setImageResource(android.R.drawable.ic_menu_more);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightImage, lp);

        rightText = new TextView(context);
        rightText.setGravity(Gravity.CENTER);
        // The right text starts hidden so the right image shows; setRightText swaps the two.
        rightText.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightText, lp);

        // The title gets no listener, so clicks on it are not reported.
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    public void setOnTitleViewClickListener(OnTitleViewClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** Shows the text on the right in place of the right image. */
    public void setRightText(int resId) {
        rightText.setText(resId);
        rightText.setVisibility(VISIBLE);
        // This only swaps one way; to show the right image again, call setVisibility with
        // RIGHT_IMAGE_VIEW and RIGHT_TEXT_VIEW.
        rightImage.setVisibility(GONE);
    }

    public void setVisibility(TitleBarView which, int visibility) {
        View v = viewOf(which);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    private View viewOf(TitleBarView which) {
        switch (which) {
            case BACK_BUTTON:
            case LEFT_IMAGE_VIEW:
                return leftImage;
            case RIGHT_IMAGE_VIEW:
                return rightImage;
            case RIGHT_TEXT_VIEW:
                return rightText;
            default:
                // Not reached by any current enum value; with a null result setVisibility does
                // nothing.
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are dropped silently.
        if (listener == null) {
            return;
        }
        if (v == leftImage) {
            listener.onTitleBarClick(TitleBarView.LEFT_IMAGE_VIEW);
        } else if (v == rightImage) {
            listener.onTitleBarClick(TitleBarView.RIGHT_IMAGE_VIEW);
        } else if (v == rightText) {
            listener.onTitleBarClick(TitleBarView.RIGHT_TEXT_VIEW);
        }
    }
}
