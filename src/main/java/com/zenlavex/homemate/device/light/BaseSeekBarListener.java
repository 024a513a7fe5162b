/*
 * Throttles seek bar drags into control callbacks. During a drag, a value is sent only after both
 * enough movement and enough time since the last send. On release, the final position is always
 * sent with isNeedBackReport true.
 */
package com.zenlavex.homemate.device.light;

import android.widget.SeekBar;

/**
 * 滑动条监听基类
 */
public abstract class BaseSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private static final int MIN_PROGRESS = 3;
    private static final int MIN_TIME = 300;
    private long startTime;
    private int startProgress;
    private long currentTime;
    private int currentProgress;

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        callBackSeekBar(seekBar);
        // Changes made in code, not by the user, only reach callBackSeekBar.
        if (fromUser) {
            currentProgress = value;
            currentTime = System.currentTimeMillis();

            // Example: a touch starts at 50 at 0 ms. A value of 60 at 200 ms is held back by the
            // time rule. A value of 61 at 320 ms is sent and becomes the new baseline.
            if (isCanControl()) {
                startProgress = currentProgress;
                startTime = currentTime;
                callBackControl(value, false);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        callBackIsMoving(true);
        // The baseline is taken at touch start, so the first intermediate send is measured from
        // here.
        startProgress = seekBar.getProgress();
        startTime = System.currentTimeMillis();
        callBackCancelControl();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        callBackIsMoving(false);
        callBackControl(seekBar.getProgress(), true);
    }


    private boolean isCanControl() {
        return Math.abs(currentProgress - startProgress) >= MIN_PROGRESS &&
                currentTime - startTime >= MIN_TIME;
    }

    public abstract void callBackIsMoving(boolean isMove);

    public abstract void callBackSeekBar(SeekBar seekBar);

    public abstract void callBackControl(int value, boolean isNeedBackReport);

    public abstract void callBackCancelControl();

}
