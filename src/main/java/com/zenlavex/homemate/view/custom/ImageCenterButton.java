/*
 * Builds a round button from an inflated layout that holds a label and a progress bar, and
 * switches it between update states: prepare, in progress, counting down, success, failure, or
 * caller-supplied text. startCountDown seeds a seconds counter and posts to a Handler bound to the
 * thread that builds the view. That Handler lowers the counter once per second and switches to the
 * failure state at zero. Every state setter except showProgressBar first drops pending ticks, so a
 * later tick cannot overwrite the new state, and detaching from the window clears the queue. Touch
 * handling only recolours the label while pressed.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.ResourceUtil;
import com.smarthome.mumbiplug.R;

/**
 * 包含图片，文字的按钮。点击后可以分为准备状态，开始升级状态
 */
public class ImageCenterButton extends LinearLayout {

    /**
     * Message code for the one-second countdown tick.
     */
    private static final int FRESH_WHAT = 1;

    private TextView mTextView;
    private ProgressBar progressBar;

    /**
     * Seconds left in the countdown, shared between startCountDown and the Handler.
     */
    private int countDown;
    private int preTextColor;


    public ImageCenterButton(Context context) {
        super(context);
    }

    public ImageCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageCenterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated with attachToRoot true, so the label and progress bar become children of this
        // layout and are looked up through the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_button, this, true);
        mTextView = (TextView) view.findViewById(R.id.textView);
        progressBar = (ProgressBar) view.findViewById(com.velravik.cloud.R.id.progressBar);
        setBackgroundDrawable(ThemeManager.getInstance().applyTheme(getResources().getDrawable(R.drawable.btn_circle_green)));
    }


    /**
     * Shows the spinner in place of the label and marks the button selected and disabled, so
     * onTouchEvent ignores touches while it spins; pending ticks are not cleared here.
     */
    public void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
        mTextView.setVisibility(GONE);
        setSelected(true);
        setEnabled(false);
        setBackgroundDrawable(ThemeManager.getInstance().applyColor("#F9D299", getResources().getDrawable(R.drawable.btn_circle_yellow_checked)));
    }

    /**
     * Returns to the idle update-now look: enabled but not clickable, with any label icon removed.
     */
    public void setPrepare() {
        if (mHandler != null) {
            mHandler.removeMessages(FRESH_WHAT);
        }
        progressBar.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setTextColor(getResources().getColor(R.color.stroke_auth_code));
        mTextView.setText(R.string.update_now);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setEnabled(true);
        setClickable(false);
        setBackgroundDrawable(ThemeManager.getInstance().applyTheme(getResources().getDrawable(R.drawable.btn_circle_green_normal)));
    }

    private void setFail() {
        if (mHandler != null) {
            mHandler.removeMessages(FRESH_WHAT);
        }
        setEnabled(true);
        progressBar.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_note);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // The failure reason is formatted into the retry template, the same way setText(text,
        // true) handles a caller string.
        String text = String.format(ResourceUtil.getString(R.string.please_retry), ResourceUtil.getString(R.string.update_fail));
        mTextView.setText(text);
        mTextView.setTextColor(getResources().getColor(R.color.stroke_auth_code));
        mTextView.setCompoundDrawablePadding(DisplayUtil.dipToPx(getContext(), DISTANCE_COMPOUND_DRAWABLE));
        setBackgroundDrawable(ThemeManager.getInstance().applyTheme(getResources().getDrawable(R.drawable.btn_circle_green_normal)));
    }

    private void setSuccess() {
        progressBar.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);

        if (mHandler != null) {
            mHandler.removeMessages(FRESH_WHAT);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.icon_success);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mTextView.setText(R.string.update_success);
        setSelected(true);
        setEnabled(false);
        int color = getResources().getColor(R.color.update_success_color);
        mTextView.setTextColor(color);
        mTextView.setCompoundDrawablePadding(DisplayUtil.dipToPx(getContext(), DISTANCE_COMPOUND_DRAWABLE));

        setBackgroundDrawable(ThemeManager.getInstance().applyColor("#F9D299", getResources().getDrawable(R.drawable.btn_circle_yellow_checked)));
    }

    /**
     * Gap in dp between a label icon and its text, converted to pixels where used.
     */
    private static final int DISTANCE_COMPOUND_DRAWABLE = 10;

    /**
     * With fail true, shows the text inside the retry template with a note icon and enables the
     * button; otherwise it shows plain white text on the pressed background, disabled but still
     * clickable.
     */
    public void setText(String text, boolean fail) {
        progressBar.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        if (mHandler != null) {
            mHandler.removeMessages(FRESH_WHAT);
        }
        if (fail) {
            setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_note);
            mTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            String text1 = String.format(ResourceUtil.getString(R.string.please_retry), text);
            mTextView.setText(text1);
            mTextView.setTextColor(getResources().getColor(R.color.stroke_auth_code));
            mTextView.setCompoundDrawablePadding(DisplayUtil.dipToPx(getContext(), DISTANCE_COMPOUND_DRAWABLE));
            setBackgroundDrawable(ThemeManager.getInstance().applyTheme(getResources().getDrawable(R.drawable.btn_circle_green_normal)));
        } else {
            mTextView.setTextColor(Color.WHITE);
            mTextView.setText(text);
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setBackgroundDrawable(ThemeManager.getInstance().applyTheme(getResources().getDrawable(R.drawable.btn_circle_green_pressed)));
            setEnabled(false);
            setClickable(true);
        }
    }


    public void updateSuccess() {
        if (mHandler != null) {
            // Clears every queued message, not only ticks, before switching to the success state.
            mHandler.removeCallbacksAndMessages(null);
        }
        setSuccess();
    }

    public void startCountDown(long startCountDownTime) {
        progressBar.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        //设置不产生未去掉的图标
        mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Elapsed time since the given start in milliseconds; the countdown covers 180 seconds.
        long time = System.currentTimeMillis() - startCountDownTime;
        if (time <= 180 * 1000 && time > 0) {
            // Example: a start 45,500 ms ago gives 45 whole seconds elapsed, so countDown is 135,
            // and the immediate message sent below lowers it to 134 at once. A start in the
            // future, exactly now, or more than 180 seconds ago goes to the failure state instead.
            countDown = 180 - (int) (time / 1000);
            String text = String.format(ResourceUtil.getString(R.string.updateing), countDown);
            mTextView.setText(text);
            mTextView.setTextColor(Color.WHITE);
            setEnabled(false);
            setBackgroundDrawable(ThemeManager.getInstance().applyTheme(getResources().getDrawable(R.drawable.btn_circle_green_pressed)));
            if (mHandler != null) {
                mHandler.removeMessages(FRESH_WHAT);
                // Any earlier tick is removed first, so only one one-second chain runs.
                mHandler.sendEmptyMessage(FRESH_WHAT);
            }
        } else {
            AppLogger.getDefault().log((Object) ("升级启动失败 startCountDownTime=" + startCountDownTime));
            setFail();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == FRESH_WHAT) {
                countDown--;
                if (countDown <= 0) {
                    countDown = 0;
                    setFail();
                } else {
                    String text = String.format(ResourceUtil.getString(R.string.updateing), countDown);
                    mTextView.setText(text);
                    if (countDown > 0) {
                        //再发一个消息刷新
                        sendEmptyMessageDelayed(FRESH_WHAT, 1000);
                    }
                }
            }
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button returns false without recolouring, so the touch is not consumed here.
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The label turns white while pressed and gets its normal colour back on release
                // or cancel; the return value still comes from the LinearLayout handling.
                mTextView.setTextColor(Color.WHITE);
                break;
            case MotionEvent.ACTION_UP:
                mTextView.setTextColor(getResources().getColor(R.color.stroke_auth_code));
                break;
            case MotionEvent.ACTION_CANCEL:
                mTextView.setTextColor(getResources().getColor(R.color.stroke_auth_code));
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping queued ticks stops the countdown from updating the label after the view leaves
        // the window.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
