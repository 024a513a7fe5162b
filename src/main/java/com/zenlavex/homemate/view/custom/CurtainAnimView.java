/*
 * Hosts both curtain animations from an inflated layout and shows the double-open view, the roller
 * view or neither, depending on setCurtainStyle. setProgress snaps values within 2 of either end
 * to 0 or 100, then sends them to the double-open view for HALVES_TYPE and to the roller view for
 * every other type. As a seek bar listener, it forwards each progress change, and the progress
 * when tracking stops, to OnProgressChangedListener.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zenlavex.homemate.R;

public class CurtainAnimView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public static final int HALVES_TYPE = 0;//双开
    public static final int ROLLER_TYPE = 1;//卷帘
    public static final int OTHER_TYPE = 2;
    /**
     * Decides which child view setProgress drives; OTHER_TYPE hides both views but still routes to
     * the roller view.
     */
    public int mCurtainType = HALVES_TYPE;
    private boolean mIsBig = false;
    private CurtainRollerAnimView curtainRollerAnimView;
    private Curtain2HalvesAnimView curtain2HalvesAnimView;

    public CurtainAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added, so it becomes one child of this
        // LinearLayout.
        View view = View.inflate(context, R.layout.curtain_anim_view, null);
        addView(view);
        initView();
    }

    private void initView() {
        curtain2HalvesAnimView = (Curtain2HalvesAnimView) findViewById(R.id.curtain2HalvesAnimView);
        curtainRollerAnimView = (CurtainRollerAnimView) findViewById(R.id.curtainRollerAnimView);
    }

    public void setCurtainStyle(int curtainType) {
        mCurtainType = curtainType;
        if (curtainType == HALVES_TYPE) {
            curtain2HalvesAnimView.setVisibility(VISIBLE);
            curtainRollerAnimView.setVisibility(GONE);
        } else if (curtainType == ROLLER_TYPE) {
            curtain2HalvesAnimView.setVisibility(GONE);
            curtainRollerAnimView.setVisibility(VISIBLE);
        } else {
            curtain2HalvesAnimView.setVisibility(GONE);
            curtainRollerAnimView.setVisibility(GONE);
        }
    }

    /**
     * Both children inflate their size layout here, and the double-open view needs this before it
     * can take setProgress.
     */
    public void setIsBig(boolean isBig) {
        curtain2HalvesAnimView.setIsBig(isBig);
        curtainRollerAnimView.setIsBig(isBig);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Forwards without a null check, so a listener must be set before the seek bar reports
        // changes.
        onProgressChangedListener.onProgressChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports the seek bar's value at release, which marks the end of a drag.
        onProgressChangedListener.onProgressFinish(seekBar.getProgress());
    }

    @Override
    public void onClick(View v) {
    }

    public void setProgress(int progress, boolean anim) {

        if (mCurtainType == HALVES_TYPE) {
            // Snaps near-end values: for example, 99 becomes 100 and 1 becomes 0, while 50 passes
            // through unchanged.
            if (progress >= 98) {
                curtain2HalvesAnimView.setProgress(100, anim);
            } else if (progress <= 2) {
                curtain2HalvesAnimView.setProgress(0, anim);
            } else {
                curtain2HalvesAnimView.setProgress(progress, anim);
            }
        } else {
            if (progress >= 98) {
                curtainRollerAnimView.setProgress(100, anim);
            } else if (progress <= 2) {
                curtainRollerAnimView.setProgress(0, anim);
            } else {
                curtainRollerAnimView.setProgress(progress, anim);
            }
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    private OnProgressChangedListener onProgressChangedListener;

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);

        void onProgressFinish(int progress);
    }
}
