/*
 * Turns swipes on a control view into pan/tilt commands on a camera connection, and manages a hint
 * overlay that is shown until the user dismisses it. A touch-down records the start point and
 * time. Each move, once more than 200 ms have passed since the last check, compares the
 * displacement from the last command point against a 120 px threshold and sends at most one
 * direction. Lifting the finger always sends STOP, and reports a click when no command was sent
 * and the finger stayed near the down point. Tapping the overlay hides it, and the hidden state is
 * saved in shared preferences keyed by user id and device uid.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velravik.video.sdk.device.constant.PTZ;
import com.velravik.video.sdk.device.entity.Connection;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 大拿摄像头的旋转控制
 */
public class VelravikCracleControlHepler implements View.OnTouchListener, View.OnClickListener {

    /**
     * Displacement in pixels needed before a direction is sent, and the limit used for the click
     * test.
     */
    private final static float MIN_MOVE = 120f;
    /**
     * Milliseconds that must pass between direction checks while moving.
     */
    private final static long MIN_TIME = 200;

    private static final int CHANNEL = 1;
    /**
     * Set by every control call; reset on touch-down; read on touch-up to tell a tap from a swipe.
     */
    private boolean isControl;
    /**
     * Moves to the finger position after each command on that axis, so the next command needs
     * another 120 px.
     */
    private float startPointX;
    private float startPointY;
    /**
     * Down position, kept fixed for the click test on touch-up.
     */
    private float orginalPointX;
    private float orginalPointY;
    private Connection velravikConnection;
    private TextView coverView;
    private Drawable drawableLeft;
    private Drawable drawableTop;
    private Drawable drawableRight;
    private Drawable drawableBottom;


    private long startSystem;
    private OnClickItemListener onClickItemListener;

    private Context context;
    private boolean isHide;
    private String uid;

    /**
     * Name of the shared-preferences file that holds the hidden flag.
     */
    private static final String IS_HIDE = "ishide";

    public interface OnClickItemListener {
        public void onViewClick();
    }


    public VelravikCracleControlHepler(Context context, String uid, Connection velravikConnection, TextView coverView, TextView controlView, OnClickItemListener onClickItemListener) {
        this.context = context;
        this.uid = uid;
        this.coverView = coverView;
        // Only the control view gets the touch listener; the cover view's click listener is set in
        // setDirectionArrow.
        controlView.setOnTouchListener(this);
        this.velravikConnection = velravikConnection;
        this.onClickItemListener = onClickItemListener;
        initDrawable();
        isHide = isHideView(context);
        setDirectionArrow(isHide);
    }

    private void initDrawable() {
        drawableLeft = context.getResources().getDrawable(R.drawable.icon_left);
        drawableTop = context.getResources().getDrawable(R.drawable.icon_up);
        drawableRight = context.getResources().getDrawable(R.drawable.icon_righe);
        drawableBottom = context.getResources().getDrawable(R.drawable.icon_down);

        // setCompoundDrawables draws nothing for drawables without bounds, so each one is sized to
        // its minimum dimensions.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());

    }

    private void setDirectionArrow(boolean isHide) {
        if (coverView != null) {
            // While the hint is visible, this object handles its clicks so that a tap dismisses
            // it; hiding removes that listener.
            if (!isHide) {
                coverView.setOnClickListener(this);
                coverView.setVisibility(View.VISIBLE);
                coverView.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
                coverView.setText(context.getResources().getText(R.string.slide_tip));
            } else {
                coverView.setOnClickListener(null);
                coverView.setVisibility(View.GONE);
                coverView.setCompoundDrawables(null, null, null, null);
                coverView.setText("");
            }
        }
    }


    public void setVelravikConnection(Connection velravikConnection) {
        // While the connection is null, control still marks isControl but sends nothing.
        this.velravikConnection = velravikConnection;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isControl = false;
                orginalPointX = event.getX();
                orginalPointY = event.getY();
                startPointX = event.getX();
                startPointY = event.getY();
                startSystem = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = event.getX();
                float endY = event.getY();
                boolean isNeed = false;
                long currentTime = System.currentTimeMillis();
                // Example: after a down at 0 ms, a move at 150 ms is ignored however far it goes;
                // a move at 250 ms is checked, and the timer restarts even when no command
                // results.
                if (currentTime - startSystem > MIN_TIME) {
                    isNeed = true;
                }
                if (isNeed) {
                    startSystem = currentTime;
                }
                // Horizontal moves are checked before vertical ones, so a diagonal past both
                // thresholds sends only the horizontal command. Each command is the opposite of
                // the swipe direction; a left swipe sends MOVE_RIGHT.
                if ((startPointX - endX) >= MIN_MOVE && isNeed) { // 左滑
                    startPointX = endX;
                    control(PTZ.MOVE_RIGHT);
                } else if ((endX - startPointX) > MIN_MOVE && isNeed) { // 右滑
                    startPointX = endX;
                    control(PTZ.MOVE_LEFT);

                } else if ((startPointY - endY) >= MIN_MOVE && isNeed) { // 上滑
                    startPointY = endY;
                    control(PTZ.MOVE_DOWN);
                } else if ((endY - startPointY) > MIN_MOVE && isNeed) {// 下滑
                    startPointY = endY;
                    control(PTZ.MOVE_UP);
                }
                break;
            case MotionEvent.ACTION_UP:
                float endUpX = event.getX();
                float endUpY = event.getY();
                if (!isControl) {//没有调用旋转命令
                    // A click needs both axes within 120 px of the down point, measured from the
                    // fixed original point.
                    if ((Math.abs(orginalPointX - endUpX) < MIN_MOVE) && (Math.abs(orginalPointY - endUpY) < MIN_MOVE)) {
                        if (onClickItemListener != null) {
                            onClickItemListener.onViewClick();
                        }
                    }
                }
                // STOP is sent on every lift; it also sets isControl, which the next touch-down
                // clears.
                control(PTZ.STOP);
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the move and up events
        // of the gesture.
        return true;
    }


    private void control(PTZ ptz) {
        isControl = true;
        if (velravikConnection != null) {
            velravikConnection.ptzCtrl(0, CHANNEL, ptz, null);
        }
    }

    /**
     * 保存覆盖状态
     */
    public void saveCoverStatus(Context context, boolean isHide) {
        String userId = UserCache.getCurrentUserId(context);
        SharedPreferences mySharedPreferences = context.getSharedPreferences(IS_HIDE, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Key is "userId:uid", with a null part written as empty; e.g. user "u1" and device "d9"
        // give "u1:d9". commit writes synchronously.
        editor.putBoolean(getKey(userId, uid), isHide);
        editor.commit();
    }

    private boolean isHideView(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(IS_HIDE, Context.MODE_PRIVATE);
        String userId = UserCache.getCurrentUserId(context);
        // Defaults to false, so the hint is shown until it has been dismissed once.
        return sharedPreferences.getBoolean(getKey(userId, uid), false);
    }

    private String getKey(String userId, String uid) {
        StringBuilder sb = new StringBuilder();
        sb.append(userId == null ? "" : userId);
        sb.append(":");
        sb.append(uid == null ? "" : uid);
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // Hiding is one-way here: the flag is saved and the overlay removed, and nothing in this
        // class shows it again.
        if (!isHide) {
            isHide = true;
            saveCoverStatus(context, true);
            setDirectionArrow(true);
        }
    }

}
