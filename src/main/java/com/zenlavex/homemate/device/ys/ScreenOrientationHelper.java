/*
 * Keeps two full-screen toggle buttons and the activity's requested orientation in step, driven by
 * taps and, once enabled, by orientation sensor readings. Taps and sensor both end in
 * setOrientation, which checks both buttons for any landscape orientation and requests the
 * orientation only if it differs. A tap's choice is held in mLockedOrientation, which filters the
 * sensor readings that follow.
 */
package com.zenlavex.homemate.device.ys;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;

import com.videogo.widget.CheckTextButton;

/**
 * 横竖屏切换：全屏按钮（竖屏上的和横屏上的两个）切换横屏与竖屏，打开传感器方向后随手机转动切换。
 * The buttons are checked while the screen is landscape. postOnStart/postOnStop follow the host's
 * onStart/onStop, so the sensor is listened to only while the screen is visible.
 */
public class ScreenOrientationHelper implements View.OnClickListener {

    private final Activity mActivity;
    private final CheckTextButton mButton;
    private final CheckTextButton mButton2;
    private OrientationEventListener mOrientationListener;
    /**
     * Gates onSensorOrientation; postOnStop leaves it set so postOnStart can turn listening back
     * on.
     */
    private boolean mSensorEnabled;
    /**
     * Orientation chosen by a button tap; the sensor does not override it until the phone is
     * turned to that same orientation.
     */
    private int mLockedOrientation = -1;

    public ScreenOrientationHelper(Activity activity, CheckTextButton button, CheckTextButton button2) {
        mActivity = activity;
        mButton = button;
        mButton2 = button2;
        if (mButton != null) {
            mButton.setOnClickListener(this);
        }
        if (mButton2 != null) {
            mButton2.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // CheckTextButton toggles itself before the listener runs: checked means full screen.
        boolean landscape = ((CheckTextButton) v).isChecked();
        // Only a tap sets the lock; portrait() and landscape() change orientation without touching
        // it, so an earlier tap's lock outlives them.
        mLockedOrientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setOrientation(mLockedOrientation);
    }

    public void portrait() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void landscape() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void setOrientation(int orientation) {
        // Both landscape variants count as landscape, so reverse landscape from the sensor also
        // checks the buttons.
        boolean landscape = orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (mButton != null) {
            mButton.setChecked(landscape);
        }
        if (mButton2 != null) {
            mButton2.setChecked(landscape);
        }
        // Requesting only on change avoids asking for an orientation the activity already has.
        if (mActivity != null && mActivity.getRequestedOrientation() != orientation) {
            mActivity.setRequestedOrientation(orientation);
        }
    }

    /**
     * 打开传感器方向：手机转到横屏（左右转）时进入全屏，转回竖屏时退出全屏
     */
    public void enableSensorOrientation() {
        mSensorEnabled = true;
        // The listener is made once and reused, so repeated enable calls do not create new
        // listeners.
        if (mOrientationListener == null && mActivity != null) {
            mOrientationListener = new OrientationEventListener(mActivity) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onSensorOrientation(degrees);
                }
            };
        }
        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }
    }

    public void disableSensorOrientation() {
        mSensorEnabled = false;
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    void onSensorOrientation(int degrees) {
        if (!mSensorEnabled || degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation;
        // Readings inside these bands choose an orientation and anything between them returns: 5
        // or 355 degrees give portrait, 90 gives reverse landscape, 270 gives landscape, and 45 or
        // 180 are ignored.
        if (degrees > 350 || degrees < 10) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees > 80 && degrees < 100) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 260 && degrees < 280) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        // Example: after a tap to landscape with the phone upright, a reading of 0 maps to
        // portrait, differs from the locked side and is dropped; a reading of 270 matches, clears
        // the lock and applies landscape, after which readings act freely again.
        if (mLockedOrientation != -1) {
            boolean lockedLandscape = mLockedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            boolean landscape = orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (lockedLandscape != landscape) {
                return;
            }
            mLockedOrientation = -1;
        }
        setOrientation(orientation);
    }

    /**
     * Resumes listening only if sensor mode was on; before enableSensorOrientation nothing
     * happens.
     */
    public void postOnStart() {
        if (mSensorEnabled && mOrientationListener != null) {
            mOrientationListener.enable();
        }
    }

    public void postOnStop() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }
}
