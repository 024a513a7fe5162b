/*
 * Shows a single read-only label for RF switches without status instead of a switch, and reports
 * the given action as it is.
 */
package com.zenlavex.homemate.device.timing.strategy;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;

/**
 * 单一情景控制
 */

public class OneActionStrategy implements IStrategy {

    private Context mcontext;
    private TextView mTvAction;
    private IOnSetActionListener onSetActionListener;

    public OneActionStrategy(Context context) {
        this.mcontext = context;
    }

    @Override
    public void setExtraLayout(LinearLayout extraLayout) {

    }

    @Override
    public void setActionLayout(LinearLayout actionLayout) {

    }

    @Override
    public void addActionView(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        mTvAction = new TextView(mcontext);
        mTvAction.setGravity(Gravity.CENTER_VERTICAL);
        mTvAction.setTextColor(ContextCompat.getColor(mcontext, R.color.title_color));
        viewGroup.addView(mTvAction);
    }

    @Override
    public void setActionListener(IOnSetActionListener actionListener) {
        this.onSetActionListener = actionListener;
    }

    @Override
    public void setOldTimig(Timing oldTimig) {

    }

    @Override
    public void setAction(Action action) {
        // The label is set only for an "rf control" action whose value1 is 2. In every other case,
        // the text from any earlier call stays.
        if (action != null) {
            int value1 = action.getValue1();
            if (action.getCommand().equals("rf control")) {
                if (value1 == 2) {
                    // mTvAction is created in addActionView, so this path requires that call
                    // first.
                    mTvAction.setText(R.string.rf_switch_no_status);
                }
            }
        }
        // The action is reported even when it is null, so the listener must handle null.
        callBackAction(action);
    }

    @Override
    public void setDevice(Device device) {

    }

    @Override
    public void setTimingType(int timingType) {

    }

    private void callBackAction(Action action) {
        if (onSetActionListener != null) {
            onSetActionListener.setTimingAction(action);
        }
    }

}
