/*
 * Builds the on/off action controls for a timing entry of a XinFeng device and keeps one Action in
 * mAction that every path edits and reports. The host supplies the layouts, device, stored timing
 * and listener. addActionView must run before setAction, setExtraLayout before any switch event,
 * and setDevice and setOldTimig before setTimingType, which seeds mAction from the stored timing
 * or from the device's last known status. Switch callbacks and setAction set value1, where 0 means
 * on and 1 means off. They then redraw the extra rows under extraLayout for XINFENG_PANEL devices
 * while the action is on, and hand the Action to the listener. Tapping a row opens a sub-activity,
 * passing the current Action, and expects a result.
 */
package com.zenlavex.homemate.device.timing.strategy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.action.XinFengActionActivity;
import com.zenlavex.homemate.device.action.XinFengSpeedActionActivity;
import com.zenlavex.homemate.device.xinfeng.XinFengUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.XinFengLibUtil;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.SwitchView;

public class XinFengStrategy implements IStrategy, SwitchView.OnSwitchCheckedListener, View.OnClickListener {
    private Activity mContext;
    private SwitchView mSwitchView;
    private IOnSetActionListener onSetActionListener;
    private LinearLayout extraLayout;
    /**
     * The single Action edited by every path here and passed to the listener and to the
     * sub-activities; it stays null until setTimingType, setAction or an open-switch event creates
     * it.
     */
    private Action mAction;
    private Timing mOldTiming;
    private Device mDevice;
    /**
     * Value label of the most recently built row; each row builder overwrites it, and it is
     * cleared when the rows are removed.
     */
    private TextView mRightTv;

    /**
     * Needs an Activity rather than a plain Context, because the row taps call
     * startActivityForResult on it.
     */
    public XinFengStrategy(Activity context) {
        mContext = context;
    }

    @Override
    public void setExtraLayout(LinearLayout linearLayout) {
        extraLayout = linearLayout;
    }

    @Override
    public void setActionLayout(LinearLayout linearLayout) {

    }

    @Override
    public void addActionView(ViewGroup viewGroup) {
        // Clearing first means a repeated call replaces the switch instead of stacking a second
        // one.
        viewGroup.removeAllViews();
        mSwitchView = new SwitchView(mContext);
        mSwitchView.setOpenCheckBoxText(mContext.getResources().getString(R.string.bind_device_open));
        mSwitchView.setCloseCheckBoxText(mContext.getResources().getString(R.string.bind_device_close));
        mSwitchView.setOnSwitchCheckedListener(this);
        viewGroup.addView(mSwitchView);
    }

    @Override
    public void setActionListener(IOnSetActionListener onSetActionListener) {
        this.onSetActionListener = onSetActionListener;
    }

    @Override
    public void setOldTimig(Timing timing) {
        this.mOldTiming = timing;
    }

    @Override
    public void setDevice(Device device) {
        this.mDevice = device;
    }


    @Override
    public void setTimingType(int type) {
        // For a new timing, mAction is seeded only once, so a later call keeps edits made in
        // between.
        if (mOldTiming == null) {
            if (mAction == null) {
                mAction = new Action();
                DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDevice);
                if (deviceStatus != null) {
                    // The device's current on/off value and its packed status are reused, but
                    // value2 is repacked in auto mode by setAutoModeAction.
                    setAutoModeAction(deviceStatus.getValue1(), deviceStatus.getValue2(), mAction);
                }
            }
        } else {
            // When editing a stored timing, each call rebuilds mAction from all four stored values
            // and discards earlier edits.
            mAction = new Action();
            mAction.setValue1(mOldTiming.getValue1());
            mAction.setValue2(mOldTiming.getValue2());
            mAction.setValue3(mOldTiming.getValue3());
            mAction.setValue4(mOldTiming.getValue4());
        }
    }

    /**
     * Prepares mAction for the switch turning on: it reuses an existing action and only sets
     * value1 to 0, so the chosen mode and speed survive an off/on toggle.
     */
    private void getDefaultOpenAction() {
        if (mOldTiming == null) {
            if (mAction == null) {
                mAction = new Action();
                DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDevice);
                if (deviceStatus != null) {
                    // Forces value1 to 0 (on) while keeping the device's packed status in auto
                    // mode.
                    setAutoModeAction(0, deviceStatus.getValue2(), mAction);
                }
            } else {
                mAction.setValue1(0);
            }
        } else {
            if (mAction == null) {
                mAction = new Action();
                // With a stored timing, the first open copies its values unchanged, including its
                // value1.
                mAction.setValue1(mOldTiming.getValue1());
                mAction.setValue2(mOldTiming.getValue2());
                mAction.setValue3(mOldTiming.getValue3());
                mAction.setValue4(mOldTiming.getValue4());
            } else {
                mAction.setValue1(0);
            }
        }
    }


    /**
     * 按自动模式重新组合value2，并写入action
     */
    private void setAutoModeAction(int value1, int value2, Action action) {
        // Unpacks cycle mode, filter status, alarm time and wind level from value2, then repacks
        // them with operateMode fixed at 1. For example, a stored alarm time of 300 is written as
        // 3, because it is divided by 100, and a 0 is placed between the time and the filter
        // status.
        int cycleMode = XinFengLibUtil.getCycleMode(value2);
        int filterStatus = XinFengLibUtil.getFilterStatus(value2);
        int time = XinFengLibUtil.getAlarmTime(value2);
        int windLevel = XinFengLibUtil.getWindLevel(value2);
        int operateMode = 1;
        int newValue2 = MathUtil.getIntByBinaryString(time / 100, 8, 0, 2,
                filterStatus, 2, windLevel, 2, cycleMode, 1, operateMode, 1);

        if (action == null) {
            action = new Action();
        }
        action.setValue1(value1);
        action.setValue2(newValue2);
        // The command is set to "status control" together with the values, so a seeded action
        // always carries it.
        action.setCommand("status control");
    }



    @Override
    public void setAction(Action action) {
        mAction = action;
        int value1 = action.getValue1();
        // Syncs the switch to value1 without raising the open/close callbacks this class handles;
        // the true flag is passed through to SwitchView as is.
        mSwitchView.refresh(value1, true);
        // value1 0 means on, so only then are the extra mode rows shown.
        if (value1 == 0) {
            handleXinFengLayout(true);
        } else {
            handleXinFengLayout(false);
        }
        // The listener receives the same instance that was given, which also becomes mAction.
        callBackAction(action);
    }

    @Override
    public void onSwitchOpened() {
        getDefaultOpenAction();
        handleXinFengLayout(true);
        callBackAction(mAction);
    }

    @Override
    public void onSwitchClosed() {
        // Turning off keeps value2 to value4 and only sets the command and value1 to 1 (off), so
        // turning on again restores the earlier settings.
        mAction.setCommand("status control");
        mAction.setValue1(1);
        handleXinFengLayout(false);
        callBackAction(mAction);
    }

    private void callBackAction(Action action) {
        // The listener is optional; without one, changes stay only in mAction.
        if (onSetActionListener != null) {
            onSetActionListener.setTimingAction(action);
        }
    }

    @Override
    public void onClick(View v) {
    }

    private boolean isXinFeng(Device device) {
        // Checks the field mDevice, not the argument; rows appear only for XINFENG_PANEL devices.
        return mDevice != null && mDevice.getDeviceType() == DeviceType.XINFENG_PANEL;
    }


    private void handleXinFengLayout(boolean isOpen) {
        if (isXinFeng(mDevice) && isOpen) {
            LineView lineView1 = new LineView(mContext);
            LineView lineView2 = new LineView(mContext);
            // The old rows are removed before rebuilding, so each redraw reflects the current
            // operate mode.
            extraLayout.removeAllViews();
            // Operate mode 1 shows only the cycle-mode row, and any other mode adds the wind-level
            // row. An action from setAutoModeAction has mode 1, so it shows one row.
            if (XinFengLibUtil.getOperateMode(mAction) == 1) {
                extraLayout.addView(lineView1);
                extraLayout.addView(getCycleModeRelativeLayout());
            } else {
                extraLayout.addView(lineView1);
                extraLayout.addView(getCycleModeRelativeLayout());
                extraLayout.addView(lineView2);
                extraLayout.addView(getWindowLevelRelativeLayout());
            }
            // A click on the container itself goes to onClick, which does nothing; each row
            // handles its own tap.
            extraLayout.setOnClickListener(this);
        } else {
            extraLayout.removeAllViews();
            extraLayout.setOnClickListener(null);
            // Dropping the label ensures no row text is kept once the rows are gone.
            mRightTv = null;
        }
    }

    /**
     * 启动风速设置界面
     */
    private void startSpeedActionActivity() {
        Intent intent = new Intent(mContext, XinFengSpeedActionActivity.class);
        intent.putExtra("action", mAction);
        // Both sub-activities use request code 1 and the "action" extra, so the result cannot be
        // told apart by request code alone.
        mContext.startActivityForResult(intent, 1);
    }

    /**
     * 启动循环方式界面
     */
    private void startCycleActionActivity() {
        Intent intent = new Intent(mContext, XinFengActionActivity.class);
        intent.putExtra("action", mAction);
        // The timing_type extra of 0 is passed unchanged to the cycle-mode screen.
        intent.putExtra("timing_type", 0);
        mContext.startActivityForResult(intent, 1);
    }

    private RelativeLayout getCycleModeRelativeLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        TextView leftTv = new TextView(mContext);
        leftTv.setTextSize(16);
        leftTv.setPadding(PhoneUtil.dip2px(mContext, 16), 0, 0, 0);
        leftTv.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        leftTv.setText(mContext.getString(R.string.ac_commands_model));
        // The label shows the cycle-mode text that XinFengUtil derives from mAction at the time
        // the row is built; it does not refresh by itself.
        mRightTv = new TextView(mContext);
        mRightTv.setTextColor(ContextCompat.getColor(mContext, R.color.velravik_898989));
        mRightTv.setTextSize(14);
        mRightTv.setText(XinFengUtil.getCycleModeDesc(mAction));
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.arrow_right_small);
        // setCompoundDrawables draws nothing unless bounds are set, so the arrow is sized to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mRightTv.setCompoundDrawables(null, null, drawable, null);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mRightTv.setGravity(Gravity.CENTER_VERTICAL);
        mRightTv.setLayoutParams(rightLp);
        mRightTv.setCompoundDrawablePadding(PhoneUtil.dip2px(mContext, 15));
        mRightTv.setPadding(0, 0, PhoneUtil.dip2px(mContext, 16), 0);
        relativeLayout.addView(leftTv);
        relativeLayout.addView(mRightTv);
        relativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // Each row fills the width at a fixed height of 44dp, converted to pixels for the current
        // screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(mContext, 44));
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCycleActionActivity();
            }
        });
        return relativeLayout;
    }

    private RelativeLayout getWindowLevelRelativeLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        TextView leftTv = new TextView(mContext);
        leftTv.setTextSize(16);
        leftTv.setPadding(PhoneUtil.dip2px(mContext, 16), 0, 0, 0);
        leftTv.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        leftTv.setText(mContext.getString(R.string.allone_btn_fan_speed));
        // This replaces the cycle-mode label stored in mRightTv, so after a two-row redraw the
        // field refers to the wind-level label.
        mRightTv = new TextView(mContext);
        mRightTv.setTextColor(ContextCompat.getColor(mContext, R.color.velravik_898989));
        mRightTv.setTextSize(14);
        // The wind-level text comes from mAction when the row is built.
        mRightTv.setText(XinFengUtil.getWindLevelDesc(mAction));
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.arrow_right_small);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mRightTv.setCompoundDrawables(null, null, drawable, null);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mRightTv.setGravity(Gravity.CENTER_VERTICAL);
        mRightTv.setLayoutParams(rightLp);
        mRightTv.setCompoundDrawablePadding(PhoneUtil.dip2px(mContext, 15));
        mRightTv.setPadding(0, 0, PhoneUtil.dip2px(mContext, 16), 0);
        relativeLayout.addView(leftTv);
        relativeLayout.addView(mRightTv);
        relativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(mContext, 44));
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeedActionActivity();
            }
        });
        return relativeLayout;
    }



}
