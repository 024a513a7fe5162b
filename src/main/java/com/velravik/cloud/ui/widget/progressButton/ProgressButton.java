package com.velravik.cloud.ui.widget.progressButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velravik.cloud.R;

/**
 * The start/pause button of a transfer row: an icon inside a ring (CusImage) that fills clockwise
 * with the progress (0..100). IDLE shows the start icon and an empty ring, PROGRESS the pause icon
 * and the ring, COMPLETE the done icon; a full ring turns the button COMPLETE by itself.
 */
public class ProgressButton extends FrameLayout {

    public enum ProgressState {
        IDLE, PROGRESS, COMPLETE
    }

    private CusImage mRing;
    private ImageView mIcon;
    private ProgressState mState = ProgressState.IDLE;

    public ProgressButton(Context context) {
        super(context);
        init(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRing = new CusImage(context, this);
        mRing.setPix((int) (40 * getResources().getDisplayMetrics().density));
        addView(mRing, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int pix = Math.min(w, h);
        if (pix > 0) {
            mRing.setPix(pix);
        }
    }

    public ProgressState getState() {
        return mState;
    }

    public int getProgress() {
        return mRing.getProgress();
    }

    /** Shows progress (0..100) in the ring; 100 completes the button once the ring is drawn full. */
    public void setProgress(int progress) {
        progress = Math.max(0, Math.min(100, progress));
        if (mState != ProgressState.PROGRESS) {
            mState = ProgressState.PROGRESS;
            showState();
        }
        mRing.setupprogress(progress);
    }

    /** The transfer has started and waits for its first progress: pause icon, empty ring. */
    public void preparing() {
        mState = ProgressState.PROGRESS;
        mRing.reset();
        showState();
    }

    public void idle() {
        mState = ProgressState.IDLE;
        mRing.reset();
        showState();
    }

    public void complete() {
        mState = ProgressState.COMPLETE;
        mRing.reset();
        showState();
    }

    /** Called by the ring when it has been drawn full. */
    public void finalAnimation() {
        complete();
    }

    private void showState() {
        switch (mState) {
            case PROGRESS:
                mIcon.setImageResource(R.drawable.velravik_cloud_downlist_blue_one);
                break;
            case COMPLETE:
                mIcon.setImageResource(R.drawable.velravik_cloud_pitch_on_green);
                break;
            default:
                mIcon.setImageResource(R.drawable.velravik_cloud_downlist_hui);
                break;
        }
    }
}
