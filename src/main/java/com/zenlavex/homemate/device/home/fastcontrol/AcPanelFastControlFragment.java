/*
 * Shows and drives a fast-control dialog for an AC or AC panel device. Each refresh loads the
 * stored DeviceStatus for mDeviceId and copies its four values into an Acpanel. It derives power,
 * mode, wind level and temperatures from that Acpanel, then redraws the icons, labels and both
 * temperature pickers. Clicks and picker moves change the Acpanel fields, put an order string in
 * mOrder, and send both through ControlDevice. Property reports for the same device replace the
 * status and trigger a redraw; the listener is registered in onCreateDialog and removed in
 * onDestroy.
 */
package com.zenlavex.homemate.device.home.fastcontrol;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.Acpanel;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.home.fastcontrol.magiccube.RulerWheel;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ByteUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.horizontalwheelview.HorizontalView;

import java.util.ArrayList;
import java.util.List;

public class AcPanelFastControlFragment extends BaseAcFastControlFragment implements OnNewPropertyReportListener {

    private int onOff = 0;

    private int modeType = 0;

    private int windLevel = 0;

    /**
     * currentTemp and settingTemp hold whole degrees read from the Acpanel, and settingTemp is
     * also overwritten by every setTemp call.
     */
    private int currentTemp;

    private int settingTemp;


    /**
     * Created by controlAcpanel just before the first command is sent, so its result callback
     * exists only from then on.
     */
    private ControlDevice controlDeviceControl;
    private Acpanel mAcpanel;
    /**
     * Order string sent with each command; every click branch that sends, and setTemp, overwrite
     * it before controlAcpanel reads it.
     */
    private String mOrder;
    private DeviceStatus mDeviceStatus;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The matching unregister is in onDestroy, so reports are received from dialog creation
        // until the fragment is destroyed.
        PropertyReport.getInstance(getActivity()).registerNewPropertyReport(this);
        // mAcpanel must exist before updateView runs from onResume; initData fills it from the
        // stored status, and clicks change it between reports.
        mAcpanel = new Acpanel();
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * MagicCube设备的每个fragment的处理方式都可能有所不同，各子类自行实现.
     */
    @Override
    public void updateView() {
        // Runs on every onResume, so the labels are reset and the status is re-read each time the
        // dialog comes back. This no-argument initView is separate from the base initView(View),
        // which binds the views.
        initView();
        updateDisplayShowState();
    }

    private void initView() {
        mAcWindDirectionStatus.setVisibility(View.GONE);
        mFastViewOne.setText(R.string.ac_commands_wind_sppd);
        mFastViewTwo.setText(R.string.ac_commands_warm_wind);
        mFastViewThree.setText(R.string.ac_commands_cold_wind);
        updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, false);
        updateTextViewState(R.drawable.icon_head_highlight, mFastViewTwo, false);
        // If no status is stored this is null, and initData then leaves mAcpanel and the derived
        // fields as they were.
        mDeviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDeviceId);
    }

    private void updateDisplayShowState() {
        // initData must run first, because every later step reads isPowerOff, modeType, windLevel
        // or the temperatures that it sets.
        initData();
        updateAcPanelDisplay(isPowerOff);
        updateWindSpeed();
        updateModes();
        updateTemptures();
        updateIconEable();
    }

    private void initData() {
        if (mDeviceStatus != null) {
            mAcpanel.setValue1(mDeviceStatus.getValue1());
            // value2 is copied only when the temperature decoded from it is not 0xff; otherwise
            // mAcpanel keeps its previous value2.
            if (ByteUtil.formValue2getTemperature(mDeviceStatus.getValue2()) != 0xff) {
                mAcpanel.setValue2(mDeviceStatus.getValue2());
            }
            mAcpanel.setValue3(mDeviceStatus.getValue3());
            mAcpanel.setValue4(mDeviceStatus.getValue4());
            // isPowerOff becomes true for any nonzero on/off value, and true is the state in which
            // updateIconEable and updateTemptures enable the controls.
            int powerOffState = mAcpanel.getOnoff();
            if (powerOffState == 0) {
                isPowerOff = false;
            } else {
                isPowerOff = true;
            }
            modeType = mAcpanel.getModel();
            windLevel = mAcpanel.getWindLevel();
            currentTemp = mAcpanel.getTemperature();
            // The set temperature is read per device type, so mDevice must be set before any
            // refresh.
            settingTemp = mAcpanel.getSetTemperature(mDevice.getDeviceType());
        }
    }

    private void updateModes() {
        mAcModeStatus.setVisibility(View.VISIBLE);
        // Mode 1 highlights mFastViewThree and mode 4 highlights mFastViewTwo, the same models the
        // model and windSpeed click branches write. Any other mode hides the mode icon and clears
        // both highlights.
        switch (modeType) {
            case 1:
                mAcModeStatus.setImageResource(R.drawable.icon_wind_home_cool);
                updateTextViewState(R.drawable.icon_head_highlight, mFastViewTwo, false);
                updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, true);
                break;
            case 4:
                mAcModeStatus.setImageResource(R.drawable.icon_wind_home_warm);
                updateTextViewState(R.drawable.icon_head_highlight, mFastViewTwo, true);
                updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, false);
                break;
            default:
                mAcModeStatus.setVisibility(View.GONE);
                updateTextViewState(R.drawable.icon_head_highlight, mFastViewTwo, false);
                updateTextViewState(R.drawable.icon_cold_highlight, mFastViewThree, false);
                break;
        }
    }

    private void updateWindSpeed() {
        mAcWindSpeedStatus.setVisibility(View.VISIBLE);
        // Levels 7, 8 and 9 all show the middle setting. A level outside 5 to 10 leaves the icon
        // visible with its previous image and leaves mFastViewOne untouched.
        switch (windLevel) {
            case 5:
                mAcWindSpeedStatus.setImageResource(R.drawable.icon_wind_home_auto);
                updateTextViewState(R.drawable.icon_auto_highlight, mFastViewOne, true);
                mFastViewOne.setText(R.string.conditioner_auto);
                break;
            case 6:
                mAcWindSpeedStatus.setImageResource(R.drawable.icon_wind3);
                updateTextViewState(R.drawable.icon_wind3_highlight, mFastViewOne, true);
                mFastViewOne.setText(R.string.conditioner_low_wind);
                break;
            case 7:
            case 8:
            case 9:
                mAcWindSpeedStatus.setImageResource(R.drawable.icon_wind2);
                updateTextViewState(R.drawable.icon_wind2_highlight, mFastViewOne, true);
                mFastViewOne.setText(R.string.conditioner_middle_wind);
                break;
            case 10:
                mAcWindSpeedStatus.setImageResource(R.drawable.icon_wind1);
                updateTextViewState(R.drawable.icon_wind1_highlight, mFastViewOne, true);
                mFastViewOne.setText(R.string.conditioner_high_wind);
                break;
        }
    }


    private void updateTemptures() {
        mRulerView.setEnabled(isPowerOff);
        mRulerView.setVisibility(View.VISIBLE);
        horizontalView.setEnable(isPowerOff);
        horizontalView.setVisibility(View.VISIBLE);
        mTemp.setVisibility(View.VISIBLE);
        mCurTemp.setVisibility(View.VISIBLE);
        // AC uses 16 to 31 degrees and AC_PANEL uses 10 to 30, matching the offsets setTemp
        // subtracts. Any other type leaves both pickers with their old data.
        if (mDevice.getDeviceType() == DeviceType.AC) {
            initTempNum(16, 31, settingTemp, currentTemp);
            initHorizontalTempNum(16, 31, settingTemp, currentTemp);
        } else if (mDevice.getDeviceType() == DeviceType.AC_PANEL) {
            initTempNum(10, 30, settingTemp, currentTemp);
            initHorizontalTempNum(10, 30, settingTemp, currentTemp);
        }

    }

    /**
     * Unlike the base version, mTemp starts with rulerTemp, the set temperature, instead of
     * curTemp.
     */
    @Override
    protected void initHorizontalTempNum(int minTem, int maxTem, int rulerTemp, int curTemp) {
        final List<String> dataList = new ArrayList<String>();
        for (int i = minTem; i <= maxTem; i++) {
            dataList.add("" + i);
        }
        // The index is rulerTemp's offset from minTem, so 24 in 16..31 is index 8; a value outside
        // the range gives -1.
        horizontalView.setData(dataList, dataList.indexOf("" + rulerTemp));
        horizontalView.setSelectedValue("" + rulerTemp);
        mTemp.setText(rulerTemp + getString(R.string.conditioner_temperature_unit));
        mCurTemp.setText(getString(R.string.current_indoor_temperature) + curTemp + getString(R.string.conditioner_temperature_unit));
        horizontalView.setOnItemSelectListener(new HorizontalView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // parseInt failures are NumberFormatException, a subclass of
                // IllegalArgumentException, so the catch silently drops them; every entry built
                // above is a plain integer.
                try {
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

    @Override
    protected void initTempNum(int minTem, int maxTem, int rulerTemp, int curTemp) {
        // 初始化数据
        MyLogger.kLog().d("minTem:" + minTem + ",maxTem:" + maxTem);
        // Each whole degree is followed by its nine tenths, and maxTem is added alone at the end.
        // So 10..30 gives 20×10+1 = 201 entries and 16..31 gives 151, with degree d at index (d −
        // minTem)×10.
        final List<String> list = new ArrayList<String>();
        for (int i = minTem; i < maxTem; i++) {
            list.add("" + i);
            for (int j = 1; j < 10; j++) {
                list.add(i + "." + j);
            }
        }
        list.add("" + maxTem);

        mRulerView.setData(list);
        mRulerView.setSelectedValue("" + rulerTemp);

        mTemp.setText(rulerTemp + getString(R.string.conditioner_temperature_unit));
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
                // The picked entry is turned into a whole degree by MathUtil.getRoundData, the
                // wheel is snapped to that degree, and the degree is sent. This override neither
                // updates the labels nor catches exceptions.
                int index = wheel.getValue();
                int newValue = MathUtil.getRoundData(list.get(index));
                mRulerView.setSelectedValue("" + newValue);
                setTemp(newValue);
            }
        });
    }

    private void updateIconEable() {
        // When isPowerOff is true, all three quick buttons and their backgrounds are enabled and
        // the power label is highlighted; otherwise they are all disabled.
        if (isPowerOff) {
            mFastViewOne.setEnabled(true);
            mFastViewOneBg.setEnabled(true);
            mFastViewTwo.setEnabled(true);
            mFastViewTwoBg.setEnabled(true);
            mFastViewThree.setEnabled(true);
            mFastViewThreeBg.setEnabled(true);
            updateTextViewState(R.drawable.off_highlight, mPower, true);
        } else {
            mFastViewOne.setEnabled(false);
            mFastViewOneBg.setEnabled(false);
            mFastViewTwo.setEnabled(false);
            mFastViewTwoBg.setEnabled(false);
            mFastViewThree.setEnabled(false);
            mFastViewThreeBg.setEnabled(false);
            updateTextViewState(R.drawable.off_highlight, mPower, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId != R.id.view_top && vId != R.id.view_bottom && vId != R.id.ll_air_conditioner_power) {
            onOff = 1;
        }
        // view_top and view_bottom close the dialog, while timer and setup open another screen and
        // then close it; all of these return before anything is sent. Every other id, including
        // ids with no case, plays sound 4 and sends mAcpanel with the current mOrder.
        switch (vId) {
            case R.id.view_top:
            case R.id.view_bottom:
                dismissAllowingStateLoss();
                return;
            case R.id.ll_air_conditioner_power_bg:
                // AC always sends "ac control". Other types send "on" when on/off is 0 and "off"
                // otherwise, and that value is read before the toggle below flips it.
                if (mDevice.getDeviceType() == DeviceType.AC) {
                    mOrder = "ac control";
                } else {
                    if (mAcpanel.getOnoff() == 0) {
                        mOrder = "on";
                    } else {
                        mOrder = "off";
                    }
                }
                if (mAcpanel.getOnoff() == 0) {
                    mAcpanel.setOnoff(1);
                } else {
                    mAcpanel.setOnoff(0);
                }
                break;
            case R.id.ll_air_conditioner_windSpeed_bg:
                // Model 4 is the mode that updateModes shows on mFastViewTwo. The screen itself
                // changes only when a report or an onResume triggers a refresh.
                mAcpanel.setModel(4);
                if (mDevice.getDeviceType() == DeviceType.AC) {
                    mOrder = "ac control";
                } else {
                    mOrder = "mode setting";
                }
                break;
            case R.id.ll_air_conditioner_model_bg:
                mAcpanel.setModel(1);
                if (mDevice.getDeviceType() == DeviceType.AC) {
                    mOrder = "ac control";
                } else {
                    mOrder = "mode setting";
                }
                break;

            case R.id.ll_air_conditioner_wind_direction_bg:
                // Steps from windLevel, which holds the last reported level rather than one set by
                // an earlier click. So repeated clicks before a report keep sending the same next
                // level.
                int level = changWind(windLevel);//转换风速
                mAcpanel.setWindLevel(level);
                mOrder = "wind setting";
                break;
            case R.id.iv_bottom_timer:
                Intent intent = new Intent();
                intent.putExtra("device", mDevice);
                intent.setClass(getActivity(), DeviceTimingListActivity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
                return;
            case R.id.iv_bottom_setup:
                Intent intent1 = new Intent();
                intent1.putExtra("device", mDevice);
                intent1.setClass(getActivity(), BaseDeviceSettingActivity.class);
                startActivity(intent1);
                dismissAllowingStateLoss();
                return;
            default:
                break;
        }
        SoundManager.getInstance().playSound(4);
        controlAcpanel();
    }

    /**
     * 改变风速等级
     */

    public int changWind(int windLevel) {
        List<Integer> modeTypeList = new ArrayList<Integer>();
        modeTypeList.add(6);//低
        modeTypeList.add(8);//中
        modeTypeList.add(10);//高
        modeTypeList.add(5);//自动

        int postion = modeTypeList.indexOf(windLevel);
        postion++;
        if (postion >= modeTypeList.size()) {
            postion = 0;
        }
        if (postion >= 0 && postion < modeTypeList.size()) {
            return modeTypeList.get(postion);
        } else {
            return 5;
        }
    }

    /**
     * 根据是否是红外空调设置温度.
     */
    @Override
    public void setTemp(int temp) {
        // Stores the degree and sends it at once. AC_PANEL stores temp minus 10, and any other
        // type or a null mDevice stores temp minus 16, so 24 becomes 14 on a panel and 8 on an AC.
        settingTemp = temp;
        mOrder = "temperature setting";
        if (mDevice != null && mDevice.getDeviceType() == DeviceType.AC_PANEL) {
            mAcpanel.setTemperature(((temp - 10)));
        } else {
            mAcpanel.setTemperature(((temp - 16)));
        }
        controlAcpanel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PropertyReport.getInstance(getActivity()).unregisterNewPropertyReport(this);
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // Only reports for this dialog's device are applied; the new status replaces the held one
        // and the whole display is rebuilt from it.
        if (device != null && device.getDeviceId().equals(mDeviceId)) {
            mDeviceStatus = deviceStatus;
            updateDisplayShowState();
            MyLogger.llog().i("onNewPropertyReport" + mDeviceStatus);
        }
    }


    /**
     * Any result other than ErrorCode.SUCCESS shows an error toast, and success shows nothing.
     */
    public void initControlDevice() {
        controlDeviceControl = new ControlDevice(getActivity()) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId,
                                              int result) {
                if (result != ErrorCode.SUCCESS) {
                    ToastUtil.toastError(result);
                }
            }

        };
    }

    private void controlAcpanel() {
        String userName = UserCache.getCurrentUserName(getActivity());
        String uid = mDevice.getUid();
        if (controlDeviceControl == null) {
            initControlDevice();
        }
        // Because && binds tighter than ||, this matches every AC_PANEL and any AC whose
        // appDeviceId is 65533. Those get the four Acpanel values; all other devices get only the
        // order string through irControl.
        if (mDevice != null && mDevice.getDeviceType() == DeviceType.AC_PANEL || mDevice != null && mDevice.getDeviceType() == DeviceType.AC && mDevice.getAppDeviceId() == 65533) {//判断设备是否是风控
            controlDeviceControl.acControl(userName, uid, mDeviceId, mOrder,
                    mAcpanel.getValue1(), mAcpanel.getValue2(), mAcpanel.getValue3(), mAcpanel.getValue4());
        } else {
            controlDeviceControl.irControl(userName, uid, mDeviceId, mOrder);
        }
    }
}
