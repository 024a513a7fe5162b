/*
 * Verifies or sets a nine-point gesture. Tapping points builds a string of their indexes, and the
 * confirm button hands that string to onGestureFinished and then empties it. onCreate fixes the
 * mode once, depending on whether SmartLockCache already holds a gesture. In setting mode two
 * identical drawings are needed before setPwd stores the gesture. In verify mode the drawing is
 * compared with getPwd, and the error count in SmartLockCache is reset or raised. Both successful
 * paths end in success().
 */
package com.zenlavex.homemate.device.smartlock;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;

/**
 * 手势密码：查看门锁的密码、授权等信息前验证；还没有手势密码时先设置（画两次，至少4个点）。
 * The nine points are numbered 0..8 and a gesture is the order they are touched in. On success the
 * gesture time is saved (it stays valid for a minute, see SmartLockCache.isTimeOut) and RESULT_OK
 * is returned.
 */
public class GestureActivity extends BaseActivity {

    static final int MIN_POINTS = 4;

    private TextView tipTextView;
    private final StringBuilder gesture = new StringBuilder();
    /**
     * First drawing while a new gesture is being set; null otherwise.
     */
    private String firstGesture;
    private boolean isSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        tipTextView = (TextView) findViewById(R.id.gestureTip);
        ViewGroup points = (ViewGroup) findViewById(R.id.gesturePoints);
        for (int i = 0; i < points.getChildCount(); i++) {
            View point = points.getChildAt(i);
            // The tag is the point's index, which onClick appends as a digit; touching points 0, 4
            // and 8 gives the gesture string "048".
            point.setTag(i);
            point.setOnClickListener(this);
        }
        findViewById(R.id.gestureConfirm).setOnClickListener(this);
        // This is decided only here, so a gesture saved during this screen does not switch it to
        // verify mode.
        isSetting = !SmartLockCache.hasGesture();
        tipTextView.setText(isSetting ? R.string.gesture_set_tip : R.string.gesture_verify_tip);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gestureConfirm) {
            onGestureFinished(gesture.toString());
            // Emptied after the hand-off so the next drawing starts fresh, whatever the outcome
            // was.
            gesture.setLength(0);
        } else if (v.getTag() instanceof Integer) {
            String point = String.valueOf(v.getTag());
            // A point is used once per gesture.
            if (gesture.indexOf(point) < 0) {
                gesture.append(point);
                v.setSelected(true);
            }
        }
    }

    void onGestureFinished(String drawn) {
        // Points are deselected first so every outcome leaves the grid blank for the next try.
        clearPoints();
        // A too-short drawing is rejected before either mode runs, so it neither counts as a first
        // drawing nor raises the error count.
        if (drawn.length() < MIN_POINTS) {
            tipTextView.setText(R.string.gesture_too_short);
            return;
        }
        if (isSetting) {
            if (firstGesture == null) {
                firstGesture = drawn;
                tipTextView.setText(R.string.gesture_again_tip);
            } else if (firstGesture.equals(drawn)) {
                SmartLockCache.setPwd(drawn);
                success();
            } else {
                // On a mismatch the first drawing is discarded, so the user must draw twice again.
                firstGesture = null;
                tipTextView.setText(R.string.gesture_not_same);
            }
        } else if (drawn.equals(SmartLockCache.getPwd())) {
            // The error count returns to zero only on a correct match.
            SmartLockCache.setLockPassErrorCount(0);
            success();
        } else {
            // Each wrong drawing of at least four points adds one to the stored count.
            SmartLockCache.setLockPassErrorCount(SmartLockCache.getLockPassErrorCount() + 1);
            tipTextView.setText(R.string.gesture_wrong);
        }
    }

    private void success() {
        // The success time is saved before RESULT_OK is set and the screen closes.
        SmartLockCache.setGestureTime(System.currentTimeMillis());
        setResult(RESULT_OK);
        finish();
    }

    private void clearPoints() {
        ViewGroup points = (ViewGroup) findViewById(R.id.gesturePoints);
        for (int i = 0; i < points.getChildCount(); i++) {
            points.getChildAt(i).setSelected(false);
        }
    }
}
