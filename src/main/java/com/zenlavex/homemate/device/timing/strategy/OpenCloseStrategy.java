/*
 * Shows an open/close switch for RFSon curtains and translates between the switch state and the RF
 * codes stored in the Action. RF codes 380000 and 380001 are shown on the switch as 0 and 1.
 * Toggling the switch writes those codes back, or on/off with 0 and 1 for devices that are not
 * RFSon, and reports the action.
 */
package com.zenlavex.homemate.device.timing.strategy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.view.custom.SwitchView;

/**
 * 开关操作
 */

public class OpenCloseStrategy implements IStrategy, SwitchView.OnSwitchCheckedListener {

    private Context mcontext;
    private SwitchView mSwitchView;
    private IOnSetActionListener onSetActionListener;
    private Action mAction;
    private Device mDevice;

    public OpenCloseStrategy(Context context) {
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
        mSwitchView = new SwitchView(mcontext);
        mSwitchView.setOpenCheckBoxText(mcontext.getResources().getString(R.string.action_open));
        mSwitchView.setCloseCheckBoxText(mcontext.getResources().getString(R.string.action_close));
        mSwitchView.setOnSwitchCheckedListener(this);
        viewGroup.removeAllViews();
        viewGroup.addView(mSwitchView);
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
        // The incoming action is reported before the switch is refreshed, so the listener sees it
        // even if the refresh fails.
        mAction = action;
        callBackAction(action);
        int openCloseStatus = action.getValue1();
        // For example, 380000 shows as 0 and 380001 shows as 1. Other values, such as an ordinary
        // 0 or 1, go to the switch unchanged.
        if (openCloseStatus == 380000) {
            openCloseStatus = 0;
        } else if (openCloseStatus == 380001) {
            openCloseStatus = 1;
        }
        // mSwitchView is created in addActionView, which must run before setAction.
        mSwitchView.refresh(openCloseStatus, true);
    }

    @Override
    public void setDevice(Device device) {
        this.mDevice = device;
    }

    @Override
    public void setTimingType(int timingType) {

    }


    @Override
    public void onSwitchOpened() {
        mAction.setCommand(ProductManager.isRFSonDevice(mDevice) ? "rf control" : "on");
        // Opening an RFSon device stores 380000, which setAction maps back to switch state 0.
        mAction.setValue1(ProductManager.isRFSonDevice(mDevice) ? 380000 : 0);
        callBackAction(mAction);
    }

    @Override
    public void onSwitchClosed() {
        mAction.setCommand(ProductManager.isRFSonDevice(mDevice) ? "rf control" : "off");
        // Closing an RFSon device stores 380001, which shows as switch state 1 on the next
        // setAction.
        mAction.setValue1(ProductManager.isRFSonDevice(mDevice) ? 380001 : 1);
        callBackAction(mAction);
    }

    private void callBackAction(Action action) {
        if (onSetActionListener != null) {
            onSetActionListener.setTimingAction(action);
        }
    }
}
