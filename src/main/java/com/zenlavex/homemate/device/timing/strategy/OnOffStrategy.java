/*
 * Shows an open/close switch for a timing action and writes the chosen state into the shared
 * Action before reporting it to the listener. For switchable AC panels, setTimingType snapshots
 * four values from the old timing or the stored status into an Acpanel. That snapshot sets the
 * switch in setAction and is copied into every reported action. For YILIN_FLOOR_HEAT, opening the
 * switch adds a temperature row to the extra layout and opens a picker. The picked temperature,
 * minus 10, becomes value2. The required call order is setDevice, setExtraLayout, addActionView,
 * setOldTimig, setTimingType, then setAction, because each step reads state the earlier ones set.
 */
package com.zenlavex.homemate.device.timing.strategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Acpanel;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.FloorHeatUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.SwitchView;
import com.zenlavex.homemate.view.popup.SinglePopup;

/**
 * 设备开关
 */
public class OnOffStrategy implements IStrategy, SwitchView.OnSwitchCheckedListener, View.OnClickListener {

    private static final String LAYOUT_TAG = "extraLayout";//附加布局
    /**
     * Accepted temperature text is exactly three characters, e.g. "25℃": two digits plus the unit.
     */
    private static final int TEMP_LENGTH = 3;//温度长度
    private static final String TEMP_UNIT = "℃";//温度单位
    private Context mcontext;
    /**
     * The switch handlers clear or fill this layout without a null check, so it must be set before
     * the user toggles.
     */
    private LinearLayout extraLayout;//附加布局
    private SwitchView mSwitchView;
    /**
     * Non-null only while a floor-heat device is switched open. setOpenValue2 and the picker
     * callback skip their work when it is null.
     */
    private TextView mRightTv;//右侧文本
    private Action mAction;
    private Device mDevice;
    private SinglePopup singlePopup;
    private IOnSetActionListener onSetActionListener;
    private Timing mOldTiming;
    /**
     * Built only in setTimingType and only for a switchable AC panel. Its non-null state is what
     * makes callBackAction copy value2 to value4.
     */
    private Acpanel mAcPanel;

    public OnOffStrategy(Context context) {
        this.mcontext = context;

    }

    @Override
    public void setExtraLayout(LinearLayout extraLayout) {
        this.extraLayout = extraLayout;
    }

    /**
     * This strategy ignores the action layout and uses only the extra layout and the container
     * given to addActionView.
     */
    @Override
    public void setActionLayout(LinearLayout actionLayout) {
    }

    @Override
    public void addActionView(ViewGroup viewGroup) {
        // The container is cleared so that repeated setLayout calls leave exactly one switch.
        viewGroup.removeAllViews();
        mSwitchView = new SwitchView(mcontext);
        mSwitchView.setOpenCheckBoxText(mcontext.getResources().getString(R.string.bind_device_open));//开
        mSwitchView.setCloseCheckBoxText(mcontext.getResources().getString(R.string.bind_device_close));//关
        mSwitchView.setOnSwitchCheckedListener(this);
        viewGroup.addView(mSwitchView);
    }

    @Override
    public void setActionListener(IOnSetActionListener actionListener) {
        this.onSetActionListener = actionListener;
    }

    @Override
    public void setOldTimig(Timing oldTimig) {
        this.mOldTiming = oldTimig;
    }

    @Override
    public void setDevice(Device device) {
        this.mDevice = device;
    }

    @Override
    public void setTimingType(int timingType) {
        // The timingType value is ignored, and the call serves only to build AC panel state.
        // mDevice must already be set, because isSwitchAcPanel dereferences it.
        if (isSwitchAcPanel()) {//空调面板
            mAcPanel = new Acpanel();
            if (mOldTiming == null) {//没有旧定时，从devicestatus中获取
                DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDevice);
                // With no stored status, the Acpanel keeps its default values.
                if (deviceStatus != null) {
                    mAcPanel.setValue1(deviceStatus.getValue1());
                    mAcPanel.setValue2(deviceStatus.getValue2());
                    mAcPanel.setValue3(deviceStatus.getValue3());
                    mAcPanel.setValue4(deviceStatus.getValue4());
                }
            } else {//从旧定时中获取
                mAcPanel.setValue1(mOldTiming.getValue1());
                mAcPanel.setValue2(mOldTiming.getValue2());
                mAcPanel.setValue3(mOldTiming.getValue3());
                mAcPanel.setValue4(mOldTiming.getValue4());
            }
        }

    }

    @Override
    public void setAction(Action action) {
        mAction = action;
        // action must be non-null. For most devices its value1 is passed straight to the switch.
        int onOffStatus = action.getValue1();
        if (isSwitchAcPanel() && mAcPanel != null) {
            // The AC panel's on/off flag is inverted: onoff 0 refreshes the switch with 1, and any
            // other value refreshes it with 0.
            onOffStatus = mAcPanel.getOnoff() == 0 ? 1 : 0;
        } else if (mDevice != null && mDevice.getDeviceType() == DeviceType.YILIN_FLOOR_HEAT) {//地暖
            //地暖默认为开
            onOffStatus = 1;
            //当命令为temperature setting时才设置为关
            if ("temperature setting".equals(action.getCommand())) {
                // For example, a "temperature setting" action whose current on/off reads 8 shows
                // 0. Every other floor-heat action shows 1.
                if (FloorHeatUtil.getFloorHeatCurrentOnOff(action) == 8) {
                    //关
                    onOffStatus = 0;
                } else {
                    onOffStatus = 1;
                }
            }
        }
        // mSwitchView exists only after addActionView, so setAction must follow it.
        mSwitchView.refresh(onOffStatus, true);
    }

    /**
     * 是否是开关空调面板
     *
     * @return true 就是
     */
    private boolean isSwitchAcPanel() {
        return mDevice.getDeviceType() == DeviceType.AC_PANEL && !ProductManager.isVrvAc(mDevice);
    }

    @Override
    public void onSwitchOpened() {
        // The command is set first because handleYiLinFloorHeat reads it to choose the initial
        // temperature.
        mAction.setCommand(getOrderByDeviceType(mDevice));
        // This must run before setOpenValue2, since it creates the mRightTv that setOpenValue2
        // reads.
        handleYiLinFloorHeat(true);
        if (mAcPanel != null) {
            mAcPanel.setOnoff(1);
        }
        mAction.setValue1(setOpenValue1());
        setOpenValue2(mAction);
        callBackAction(mAction);
    }


    @Override
    public void onSwitchClosed() {
        mAction.setCommand(ProductManager.isRFSonDevice(mDevice) ? "rf control" : "off");
        // Passing false always clears the temperature row and drops mRightTv.
        handleYiLinFloorHeat(false);
        if (mAcPanel != null) {
            mAcPanel.setOnoff(0);
        }
        mAction.setValue1(setCloseValue1());
        callBackAction(mAction);
    }

    /**
     * 根据设备类型返回打开时的命令
     *
     * @param device
     * @return
     */
    private String getOrderByDeviceType(Device device) {
        // RFSon devices give "rf control", YILIN_FLOOR_HEAT gives "temperature setting", and
        // everything else, including a null device, gives "on".
        return device != null ? ProductManager.isRFSonDevice(mDevice) ? "rf control" : mDevice.getDeviceType() == DeviceType.YILIN_FLOOR_HEAT ? "temperature setting" : "on" : "on";
    }

    /**
     * 设置按钮打开时value1值变化
     */
    private int setOpenValue1() {
        int value1 = 0;
        // RFSon devices always open with value1 0. For other devices, the AC panel supplies its
        // stored value1, floor heat uses 8, and the rest use 0.
        if (!ProductManager.isRFSonDevice(mDevice)) {
            if (isSwitchAcPanel() && mAcPanel != null) {
                value1 = mAcPanel.getValue1();
            } else if (mDevice != null && mDevice.getDeviceType() == DeviceType.YILIN_FLOOR_HEAT) {
                //TODO 可能需要判断为开还是为恒温
                value1 = 8;
            }
        }
        return value1;
    }

    /**
     * 当为温度设置的时候设置温度
     *
     * @param action
     */
    private void setOpenValue2(Action action) {
        if (mDevice != null && mDevice.getDeviceType() == DeviceType.YILIN_FLOOR_HEAT && mRightTv != null) {
            String text = mRightTv.getText().toString();
            setValue2ByText(text, action);
        }
    }

    /**
     * 通过TextView的文本内容来设置value2的值
     *
     * @param text   附加控件文本内容
     * @param action
     */
    private void setValue2ByText(String text, Action action) {
        // For example, "25℃" passes the checks, "25" is parsed, and value2 becomes 15. Text such
        // as "5℃" or "100℃" fails the length check, and value2 is left unchanged.
        if (!StringUtil.isEmpty(text) && text.contains(TEMP_UNIT) && text.length() == TEMP_LENGTH) {
            String temp = text.substring(0, text.length() - 1);
            // The first two characters must be digits, because parseInt throws
            // NumberFormatException otherwise.
            int temp_int = Integer.parseInt(temp);
            //服务器端需要减去10度
            int value2 = temp_int - 10;
            action.setValue2(value2);
        }
    }

    /**
     * 设置按钮关闭状态时value1值得变化。
     *
     * @return value1
     */
    private int setCloseValue1() {
        // Mirrors setOpenValue1: RFSon and ordinary devices close with 1, the AC panel keeps its
        // stored value1, and floor heat uses 0.
        int value1 = 1;
        if (!ProductManager.isRFSonDevice(mDevice)) {
            if (isSwitchAcPanel() && mAcPanel != null) {
                value1 = mAcPanel.getValue1();
            } else if (mDevice != null && mDevice.getDeviceType() == DeviceType.YILIN_FLOOR_HEAT) {
                //TODO 可能需要判断为关还是为节能
                value1 = 0;
            }
        }
        return value1;
    }


    /**
     * 回调监听
     *
     * @param action 执行动作
     */
    private void callBackAction(Action action) {
        // AC panel timings always carry the snapshotted value2 to value4, which overwrites
        // whatever the action held, including a value2 from the temperature text.
        if (mAcPanel != null) {
            action.setValue2(mAcPanel.getValue2());
            action.setValue3(mAcPanel.getValue3());
            action.setValue4(mAcPanel.getValue4());
        }
        if (onSetActionListener != null) {
            onSetActionListener.setTimingAction(action);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the extra layout carries this tag, which is set in handleYiLinFloorHeat.
        if (v.getTag().equals(LAYOUT_TAG)) {
            showPopWindow();
        }
    }

    /**
     * 温度弹出框
     */
    private void showPopWindow() {
        // Any popup still showing is dismissed first, so at most one picker is on screen.
        if (singlePopup != null && singlePopup.isShowing()) {
            singlePopup.dismiss();
            singlePopup = null;
        }
        singlePopup = new SinglePopup(mcontext, new SinglePopup.ITimeListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onTempSelect(String temp) {
                // A picked temperature updates the label and value2 and is reported only while the
                // floor-heat row is present and visible.
                if (mRightTv != null && mRightTv.getVisibility() == View.VISIBLE) {
                    mRightTv.setText(temp);
                    setValue2ByText(temp, mAction);
                    callBackAction(mAction);
                }


            }
        });
        // The picker starts at 25 unless the action is already a "temperature setting", in which
        // case its stored set temperature is shown.
        int temperature = 25;
        if (mAction != null) {
            if (mAction.getCommand().equals("temperature setting")) {
                temperature = FloorHeatUtil.getFloorHeatSetTemp(mAction);
            }
        }
        singlePopup.showView(mcontext.getResources().getString(R.string.ac_panel_setting_temperature), 0);
        singlePopup.setSelectText(temperature + TEMP_UNIT);

    }


    /**
     * =====================================
     * ===================易林地暖======================
     * =====================================
     */

    /**
     * 处理易林地暖
     *
     * @param isChecked
     */
    private void handleYiLinFloorHeat(boolean isChecked) {
        // Any device other than floor heat, or a close, takes this path. extraLayout is used here
        // without a null check.
        if (mDevice == null || mDevice.getDeviceType() != DeviceType.YILIN_FLOOR_HEAT || !isChecked) {
            //关闭添加布局，关闭点击事件，移除右侧文本TextView的引用
            extraLayout.removeAllViews();
            extraLayout.setOnClickListener(null);
            mRightTv = null;
            return;
        }
        RelativeLayout relativeLayout = new RelativeLayout(mcontext);
        TextView textView = new TextView(mcontext);
        textView.setTextSize(16);
        textView.setPadding(PhoneUtil.dip2px(mcontext, 16), 0, 0, 0);
        textView.setTextColor(ContextCompat.getColor(mcontext, R.color.title_color));
        textView.setText(mcontext.getString(R.string.tem));

        mRightTv = new TextView(mcontext);
        mRightTv.setTextColor(ContextCompat.getColor(mcontext, R.color.velravik_898989));
        mRightTv.setTextSize(14);

        // The row shows the action's set temperature for "temperature setting" commands, and 25
        // otherwise.
        int currentTem = 25;
        if (mAction != null) {
            if (mAction.getCommand().equals("temperature setting")) {
                currentTem = FloorHeatUtil.getFloorHeatSetTemp(mAction);
            }
        }
        mRightTv.setText("" + currentTem + TEMP_UNIT);

        Drawable drawable = ContextCompat.getDrawable(mcontext, R.drawable.arrow_right_small);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mRightTv.setCompoundDrawables(null, null, drawable, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The value and its arrow sit at the right edge, with 15dp between the text and the arrow.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mRightTv.setGravity(Gravity.CENTER_VERTICAL);
        mRightTv.setLayoutParams(layoutParams);
        mRightTv.setCompoundDrawablePadding(PhoneUtil.dip2px(mcontext, 15));
        mRightTv.setPadding(0, 0, PhoneUtil.dip2px(mcontext, 16), 0);
        // 把两个控制加入到相应的容器
        relativeLayout.addView(textView);
        relativeLayout.addView(mRightTv);
        relativeLayout.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
        // The row fills the width and is 44dp high.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(mcontext, 44));
        relativeLayout.setLayoutParams(layoutParams1);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);

        LineView lineView = new LineView(mcontext);
        if (extraLayout != null) {
            extraLayout.removeAllViews();
            extraLayout.addView(lineView);
            extraLayout.addView(relativeLayout);
            // The tag lets onClick recognise taps on this row and reopen the picker.
            extraLayout.setTag(LAYOUT_TAG);
            extraLayout.setOnClickListener(this);
        }
        // A RuntimeException while showing the picker is ignored, so onSwitchOpened still sets
        // value1 and value2 and reports the action.
        try {
            showPopWindow();
        } catch (RuntimeException e){

        }
    }
}
