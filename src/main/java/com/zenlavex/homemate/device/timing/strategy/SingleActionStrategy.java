/*
 * Shows the current action as text with an arrow and opens an action chooser when its row is
 * tapped. The class is also its own IOnSetActionListener. An action chosen through
 * SecurityTimingHelper comes back through setTimingAction into setAction, which refreshes the view
 * and forwards it to the outer listener. setActionLayout must precede setTimingType, and
 * addActionView must precede setAction.
 */
package com.zenlavex.homemate.device.timing.strategy;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.device.timing.SecurityTimingHelper;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.view.custom.ActionView;

/**
 * 默认动作显示处理
 */

public class SingleActionStrategy implements IStrategy, View.OnClickListener, IOnSetActionListener {

    private Activity mcontext;
    private ActionView actionView;
    private Action action;
    /**
     * Decides in onClick whether the security helper or the select-action screen handles a tap.
     */
    private int timingTye;//timing type
    private IOnSetActionListener onSetActionListener;
    private LinearLayout actionLayout;
    private SecurityTimingHelper securityTimingHelper;
    private Device device;

    public SingleActionStrategy(Activity context) {
        this.mcontext = context;
        securityTimingHelper = new SecurityTimingHelper(context);
    }

    @Override
    public void setExtraLayout(LinearLayout extraLayout) {

    }

    @Override
    public void setActionLayout(LinearLayout actionLayout) {
        // The row becomes the click target. setTimingType uses it without a null check, so it must
        // be non-null by then.
        this.actionLayout = actionLayout;
        if (actionLayout != null) {
            actionLayout.setOnClickListener(this);
        }

    }

    @Override
    public void addActionView(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        actionView = new ActionView(mcontext);
        ImageView imageView = new ImageView(mcontext);
        imageView.setImageResource(R.drawable.arrow_right_small);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        actionView.setActionTextColor(ContextCompat.getColor(mcontext, R.color.gray), true);
        viewGroup.addView(actionView);
        viewGroup.addView(imageView);
    }

    @Override
    public void setActionListener(IOnSetActionListener actionListener) {
        this.onSetActionListener = actionListener;
    }

    @Override
    public void setOldTimig(Timing oldTimig) {

    }

    /**
     * actionView exists only after addActionView. The action is stored so that a later tap starts
     * from it.
     */
    @Override
    public void setAction(Action action) {
        this.action = action;
        actionView.setAction(action);
        callBackAction(action);
    }

    @Override
    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public void setTimingType(int timingType) {
        this.timingTye = timingType;
        // For types 3 and 5 the row is hidden, so it cannot be tapped to change the action.
        if (timingType == 3 || timingType == 5) {//情景
            actionLayout.setVisibility(View.GONE);
        } else {
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void callBackAction(Action action) {
        if (onSetActionListener != null) {
            onSetActionListener.setTimingAction(action);
        }
    }

    @Override
    public void onClick(View v) {
        // For type 4, the helper reports its choice back to this object, not to the outer listener
        // directly.
        if (timingTye == 4) {//安防
            securityTimingHelper.setAction(action);
            securityTimingHelper.setOnSetActionListener(this);
            securityTimingHelper.selectAction();
        } else {
            ActivityTool.toSelectActionActivity(mcontext, 1, 0, device, action);
        }

    }

    @Override
    public void setTimingAction(Action action) {
        // Routing through setAction keeps the stored action, the view and the outer listener in
        // step.
        setAction(action);
    }
}
