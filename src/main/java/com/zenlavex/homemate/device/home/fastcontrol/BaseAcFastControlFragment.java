/*
 * Base for the AC fast-control dialogs. It inflates fragment_ac_fast_control, binds its views, and
 * routes clicks on the background views and on the top and bottom areas to this fragment's
 * onClick. On each onResume it calls the subclass's updateView. It also supplies helpers that draw
 * the power state and fill the ruler and horizontal temperature pickers, whose selections feed the
 * subclass's setTemp.
 */
package com.zenlavex.homemate.device.home.fastcontrol;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.home.fastcontrol.magiccube.MagicCubeFastControlFragment;
import com.zenlavex.homemate.device.home.fastcontrol.magiccube.RulerWheel;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.horizontalwheelview.HorizontalView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAcFastControlFragment extends MagicCubeFastControlFragment {

    protected HorizontalView horizontalView;
    protected LinearLayout mAcStatusParent;
    protected LinearLayout mAcStatus;
    protected TextView mTemp;
    protected TextView mCurTemp;
    protected ImageView mAcModeStatus;
    protected ImageView mAcWindSpeedStatus;
    protected ImageView mAcWindDirectionStatus;
    /**
     * Each quick control is a pair: the plain view carries label and highlight, and its Bg partner
     * receives the click.
     */
    protected TextView mPower;
    protected TextView mPowerBg;
    protected TextView mFastViewThree;
    protected TextView mFastViewThreeBg;
    protected TextView mFastViewTwo;
    protected TextView mFastViewTwoBg;
    protected TextView mFastViewOne;
    protected TextView mFastViewOneBg;
    protected RulerWheel mRulerView;
    /**
     * Set by subclasses from the device status and read to choose backgrounds and enable the
     * pickers.
     */
    protected boolean isPowerOff;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_ac_fast_control, null);
        // Every view must be bound before the dialog is built, because updateView, called from
        // onResume, uses them.
        initView(view);
        return getFastControlDialog(view);
    }


    protected void initView(View view) {
        mDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        mDeviceIcon = (ImageView) view.findViewById(R.id.iv_device_icon);
        mBottomTimer = (ImageView) view.findViewById(R.id.iv_bottom_timer);
        mBottomTimer.setOnClickListener(this);
        mBottomSetup = (ImageView) view.findViewById(R.id.iv_bottom_setup);
        mBottomSetup.setOnClickListener(this);
        mRulerView = (RulerWheel) view.findViewById(R.id.rw_magicCube_Ac);
        mAcStatusParent = (LinearLayout) view.findViewById(R.id.ll_fast_control_magic_cube_ac_status_parent);
        mAcStatus = (LinearLayout) view.findViewById(R.id.ll_fast_control_magic_cube_ac_status);
        mTemp = (TextView) view.findViewById(R.id.tv_temp);
        mCurTemp = (TextView) view.findViewById(R.id.tv_cur_temp);
        mAcModeStatus = (ImageView) view.findViewById(R.id.iv_acMode);
        mAcWindSpeedStatus = (ImageView) view.findViewById(R.id.iv_acWindSpeed);
        mAcWindDirectionStatus = (ImageView) view.findViewById(R.id.iv_acWindDirection);
        mPower = (TextView) view.findViewById(R.id.ll_air_conditioner_power);
        mPowerBg = (TextView) view.findViewById(R.id.ll_air_conditioner_power_bg);
        mFastViewThree = (TextView) view.findViewById(R.id.ll_air_conditioner_model);
        mFastViewThreeBg = (TextView) view.findViewById(R.id.ll_air_conditioner_model_bg);
        mFastViewTwo = (TextView) view.findViewById(R.id.ll_air_conditioner_windSpeed);
        mFastViewTwoBg = (TextView) view.findViewById(R.id.ll_air_conditioner_windSpeed_bg);
        mFastViewOne = (TextView) view.findViewById(R.id.ll_air_conditioner_wind_direction);
        mFastViewOneBg = (TextView) view.findViewById(R.id.ll_air_conditioner_wind_direction_bg);
        horizontalView = (HorizontalView) view.findViewById(R.id.pickViewTemp);

        mPowerBg.setOnClickListener(this);
        mFastViewThreeBg.setOnClickListener(this);
        mFastViewTwoBg.setOnClickListener(this);
        mFastViewOneBg.setOnClickListener(this);
        view.findViewById(R.id.view_bottom).setOnClickListener(this);
        view.findViewById(R.id.view_top).setOnClickListener(this);
        // Only the setup button is hidden when the current family is not an admin family; the
        // timer button stays visible.
        if (!FamilyManager.isAdminFamilyByCurrentFamily()) {
            mBottomSetup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, not only once at creation.
        updateView();
    }

    /**
     * MagicCube设备的每个fragment的处理方式都可能有所不同，各子类自行实现.
     */
    public abstract void updateView();

    /**
     * 显示或隐藏空调状态.
     */
    private void showAcStatus(boolean show) {
        // INVISIBLE rather than GONE keeps the status row's space, so the layout does not shift.
        mAcStatus.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * 更新界面显示的设备状态.
     */
    protected void updateACDisplay(boolean isPowerOff) {
        // Here true selects the off picture and hides the status row.
        mAcStatusParent.setBackgroundResource(isPowerOff ? R.drawable.pic_air_condition_off : R.drawable.pic_air_condition_on);
        showAcStatus(!isPowerOff);
    }

    /**
     * 更新界面显示的设备状态.
     */
    protected void updateAcPanelDisplay(boolean isPowerOff) {
        // The mapping is the opposite of updateACDisplay: true selects the on picture, enables
        // both pickers and shows the status row.
        mAcStatusParent.setBackgroundResource(isPowerOff ? R.drawable.pic_air_condition_on : R.drawable.pic_air_condition_off);
        mRulerView.setEnabled(isPowerOff);
        horizontalView.setEnable(isPowerOff);
        showAcStatus(isPowerOff);
    }

    protected void initHorizontalTempNum(int minTem, int maxTem, int rulerTemp, int curTemp) {
        final List<String> dataList = new ArrayList<String>();
        // One entry per whole degree from minTem to maxTem inclusive, so 16..31 gives 16 entries.
        for (int i = minTem; i <= maxTem; i++) {
            dataList.add("" + i);
        }
        // The selected index is rulerTemp's offset from minTem, or -1 when rulerTemp lies outside
        // the range.
        horizontalView.setData(dataList, dataList.indexOf("" + rulerTemp));
        horizontalView.setSelectedValue("" + rulerTemp);
        // The base version starts mTemp with curTemp, and a selection below replaces it with the
        // chosen degree.
        mTemp.setText(curTemp + getString(R.string.conditioner_temperature_unit));
        mCurTemp.setText(getString(R.string.current_indoor_temperature) + curTemp + getString(R.string.conditioner_temperature_unit));
        horizontalView.setOnItemSelectListener(new HorizontalView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {

                try {
                    // Positions outside the list are ignored, and parse failures are caught as
                    // IllegalArgumentException.
                    if (position < dataList.size() && position >= 0) {
                        String temp = dataList.get(position);
                        int newValue = Integer.parseInt(temp);
                        MyLogger.wulog().d("set tem=" + temp);
                        mTemp.setText(newValue + getString(R.string.conditioner_temperature_unit));

                        setTemp(newValue);
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        });
    }

    protected void initTempNum(int minTem, int maxTem, int rulerTemp, int curTemp) {
        // 初始化数据
        MyLogger.kLog().d("minTem:" + minTem + ",maxTem:" + maxTem);
        final List<String> list = new ArrayList<String>();
        // Same layout as a ruler of tenths: (maxTem − minTem)×10+1 entries, with degree d at index
        // (d − minTem)×10.
        for (int i = minTem; i < maxTem; i++) {
            list.add("" + i);
            for (int j = 1; j < 10; j++) {
                list.add(i + "." + j);
            }
        }
        list.add("" + maxTem);

        mRulerView.setData(list);
        mRulerView.setSelectedValue("" + rulerTemp);

        mTemp.setText(curTemp + getString(R.string.conditioner_temperature_unit));
        mCurTemp.setText(getString(R.string.current_indoor_temperature) + curTemp + getString(R.string.conditioner_temperature_unit));
        mRulerView.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {
            @Override
            public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) {

            }

            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                // Any exception here, including an index outside the list, is printed and logged,
                // and nothing is sent.
                try {
                    int index = wheel.getValue();
                    int newValue = MathUtil.getRoundData(list.get(index));
                    mRulerView.setSelectedValue("" + newValue);

                    mTemp.setText(newValue + getString(R.string.conditioner_temperature_unit));
                    // After a scroll both labels show the chosen degree, so mCurTemp shows the set
                    // value until the next refresh.
                    mCurTemp.setText(getString(R.string.current_indoor_temperature) + newValue + getString(R.string.conditioner_temperature_unit));

                    setTemp(newValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }

            }
        });
    }

    /**
     * Both pickers call this with a whole degree; subclasses convert it and send it to the device.
     */
    public abstract void setTemp(int temp);
}
