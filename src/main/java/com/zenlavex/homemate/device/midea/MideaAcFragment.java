/*
 * Shows a quick-control dialog for an air conditioner, drawing power, mode, fan speed, sweep
 * direction and set temperature from a DeviceStatus read through DeviceStatusDao. Status is packed
 * into four ints: bit 0 of value1 is power (0 means on), value2 holds the mode, bits 0-2 of value3
 * hold the fan speed and bits 3 and 6 the sweep, and value4 carries the temperature. Each tap
 * edits the cached DeviceStatus in place, redraws, and sends all four values through
 * ThirdPlatDeviceControlRequest. A successful send starts a status query, and a successful query
 * rereads the DAO and redraws. The lifecycle order is: onCreate builds the requests,
 * onCreateDialog binds the views, then onResume loads the status.
 */
package com.zenlavex.homemate.device.midea;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.home.fastcontrol.BaseFastControlFragment;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.user.thirdplatform.request.QueryThirdPlatDeviceStatusRequest;
import com.zenlavex.homemate.user.thirdplatform.request.ThirdPlatDeviceControlRequest;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.view.custom.horizontalwheelview.HorizontalView;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 美的空调快控
 */
public class MideaAcFragment extends BaseFastControlFragment {

    private String cachedName;
    private ThirdPlatDeviceControlRequest controlRequest;
    private QueryThirdPlatDeviceStatusRequest queryRequest;
    /**
     * Cached status, replaced on each loadStatus and edited in place by the click handlers before
     * each send. It is null when the DAO has no row, and refreshViews then draws only power and
     * mode.
     */
    private DeviceStatus deviceStatus;
    private ImageView moreButton;

    protected LinearLayout acStatusParent;
    protected LinearLayout acStatusLayout;

    protected TextView curTempView;
    protected HorizontalView tempPicker;
    protected TextView powerView;
    protected TextView powerBgView;
    protected TextView modelView;
    protected TextView modelBgView;
    protected TextView windSpeedView;
    protected TextView windSpeedBgView;
    protected TextView windDirectionView;
    protected TextView windDirectionBgView;
    /**
     * Derived in refreshViews from bit 0 of value1. Every update method reads it to choose grey or
     * highlighted icons, so it must be set before they run.
     */
    protected boolean powerOn;

    /**
     * Binds the views while building the dialog, so they exist before onResume calls loadStatus,
     * which writes to them.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        cachedName = UserCache.getCurrentUserName(getActivity());
        View view = View.inflate(getActivity(), R.layout.fragment_midea_ac_fast_control, null);
        bindViews(view);
        return getFastControlDialog(view);
    }

    /**
     * Builds both requests before any status is loaded, so the control callback can always chain
     * to queryRequest.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRequests();
    }

    /**
     * Every tappable control routes to this fragment's onClick. The top and bottom strips act as
     * outside taps that close the dialog.
     */
    protected void bindViews(View view) {
        mDeviceName = (TextView) view.findViewById(R.id.tv_device_name); //显示名称
        mDeviceIcon = (ImageView) view.findViewById(R.id.iv_device_icon);//设备图标
        mBottomTimer = (ImageView) view.findViewById(R.id.iv_bottom_timer);
        mBottomTimer.setOnClickListener(this);
        mBottomSetup = (ImageView) view.findViewById(R.id.iv_bottom_setup);
        mBottomSetup.setOnClickListener(this);
        moreButton = (ImageView) view.findViewById(R.id.ivMore); //更多
        moreButton.setOnClickListener(this);
        acStatusParent = (LinearLayout) view.findViewById(R.id.ll_fast_control_magic_cube_ac_status_parent);       //主功能父布局
        acStatusLayout = (LinearLayout) view.findViewById(R.id.ll_fast_control_magic_cube_ac_status);           //主功能子布局
        curTempView = (TextView) view.findViewById(R.id.tv_cur_temp);
        powerView = (TextView) view.findViewById(R.id.ll_air_conditioner_power);             //开关图标
        powerBgView = (TextView) view.findViewById(R.id.ll_air_conditioner_power_bg);
        modelView = (TextView) view.findViewById(R.id.ll_air_conditioner_model);           //功能图标  模式
        modelBgView = (TextView) view.findViewById(R.id.ll_air_conditioner_model_bg);
        windSpeedView = (TextView) view.findViewById(R.id.ll_air_conditioner_windSpeed);
        windSpeedBgView = (TextView) view.findViewById(R.id.ll_air_conditioner_windSpeed_bg);
        windDirectionView = (TextView) view.findViewById(R.id.ll_air_conditioner_wind_direction);
        windDirectionBgView = (TextView) view.findViewById(R.id.ll_air_conditioner_wind_direction_bg);
        tempPicker = (HorizontalView) view.findViewById(R.id.pickViewTemp);
        tempPicker.setVoice(true, 4);
        tempPicker.setDataLimit(2, 2, 5);
        tempPicker.setTextWidth(DisplayUtil.dipToPx(ViHomeProApp.getAppContext(), 60.0F));

        powerBgView.setOnClickListener(this);
        modelBgView.setOnClickListener(this);
        windSpeedBgView.setOnClickListener(this);
        windDirectionBgView.setOnClickListener(this);
        view.findViewById(R.id.view_bottom).setOnClickListener(this);
        view.findViewById(R.id.view_top).setOnClickListener(this);
        // Non-admin family members lose the settings button, so only admins can reach the
        // BaseDeviceSettingActivity branch of onClick.
        if (!FamilyManager2.isAdmin()) {
            mBottomSetup.setVisibility(View.GONE);
        }
    }


    /**
     * Chains the two calls: a successful control starts a status query for mDeviceId, and a
     * successful query rereads the DAO through loadStatus and redraws. Only the success callbacks
     * are overridden here.
     */
    private void initRequests() {
        controlRequest = new ThirdPlatDeviceControlRequest(getActivity()) {
            @Override
            public void onResultSuc(boolean isSendCloud) {
                // 控制成功后，请求状态
                if (queryRequest != null) {
                    queryRequest.startRequest(mDeviceId);
                }
            }
        };
        queryRequest = new QueryThirdPlatDeviceStatusRequest(getActivity()) {
            @Override
            public void onResultSuc(boolean isSendCloud) {
                loadStatus();
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the dialog reflects the DAO each time it comes to the
        // foreground.
        loadStatus();
    }

    private void loadStatus() {
        // Replaces any local edits with the stored row. When the DAO returns null, refreshViews
        // draws the off state.
        deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDevice);
        refreshViews();
    }


    private void refreshViews() {
        // value1最后一位,0表示打开
        powerOn = deviceStatus != null && (deviceStatus.getValue1() & 1) == 0;
        // Example: value1 = 6 (binary 110) gives 6 & 1 = 0, so powerOn is true; value1 = 5 gives
        // false. Power and mode are drawn even with no status, and mode then defaults to 1 (auto).
        // The later updates dereference deviceStatus, hence the early return.
        updatePowerView();
        updateModeView();
        if (deviceStatus == null) {
            return;
        }
        updateSpeedView();
        updateTempView();
        updateDirectionView();
        setViewsEnabled();
    }

    private void updatePowerView() {
        if (powerOn) {
            setStateIcon(R.drawable.off_highlight, powerView, false);
        } else {
            setStateIcon(R.drawable.off_highlight, powerView, true);
        }
    }


    private int getModeValue() {
        // Defaults to 1 so a missing status draws the auto case in updateModeView.
        int modeValue = 1;
        if (deviceStatus != null) {
            modeValue = AirTempConverter.convertMode(deviceStatus.getValue2());
        }
        return modeValue;
    }

    private void updateModeView() {
        int modeValue = getModeValue();
        AppLogger.common().debug("modeState:" + modeValue);
        // Re-enables the picker first, so only the fan-mode case 7 leaves it disabled. Mode values
        // not in the switch leave modelView's text and icon as they were.
        tempPicker.setEnable(true);
        switch (modeValue) {
            case 1:
                modelView.setText(R.string.ac_state_auto);
                //自动
                windSpeedView.setEnabled(false);
                if (powerOn) {
                    setStateIcon(R.drawable.icon_auto_highlight, modelView, false);
                } else {
                    //关机显示灰色
                    setStateIcon(R.drawable.icon_auto_highlight, modelView, true);
                }
                break;
            case 2:
                modelView.setText(R.string.ac_state_model_dry);
                windSpeedView.setEnabled(false);
                //除湿
                if (powerOn) {
                    setStateIcon(R.drawable.icon_chushi_highlight, modelView, false);
                } else {
                    setStateIcon(R.drawable.icon_chushi_highlight, modelView, true);
                }
                break;
            case 3:
                modelView.setText(R.string.ac_commands_cold_wind);
                //制冷
                windSpeedView.setEnabled(true);
                if (powerOn) {
                    setStateIcon(R.drawable.icon_cold_highlight, modelView, false);
                } else {
                    setStateIcon(R.drawable.icon_cold_highlight, modelView, true);
                }
                break;
            case 4:
                modelView.setText(R.string.ac_commands_warm_wind);
                //制热
                windSpeedView.setEnabled(true);
                if (powerOn) {
                    setStateIcon(R.drawable.icon_head_highlight, modelView, false);
                } else {
                    setStateIcon(R.drawable.icon_head_highlight, modelView, true);
                }
                break;
            case 7:
                modelView.setText(R.string.ac_state_model_fan);
                //送风
                windSpeedView.setEnabled(true);
                tempPicker.setEnable(false);
                if (powerOn) {
                    setStateIcon(R.drawable.icon_blast_highlight, modelView, false);
                } else {
                    setStateIcon(R.drawable.icon_blast_highlight, modelView, true);
                }
                break;
        }
    }


    private void updateTempView() {
        curTempView.setVisibility(View.GONE);//隐藏实时温度显示
        tempPicker.setVisibility(View.VISIBLE);
        int modeValue = getModeValue();
        tempPicker.setEnable(AirTempConverter.isTempAdjustable(modeValue));//判断送风模式下不能调节温度
        // This dereferences deviceStatus without a null check. refreshViews returns before calling
        // this when no status is cached for the device.
        int temValue = AirTempConverter.convertTemperature(deviceStatus.getValue2(), deviceStatus.getValue4());
        // Passes the converted temperature as both the picker selection and the text for
        // curTempView, which is hidden just above.
        setTempRange(17, 30, temValue, temValue);
        AppLogger.common().debug("temp:" + "");
    }

    protected void setTempRange(int start, int end, int selected, int temp) {
        // Example: 17 to 30 gives 14 strings, "17" through "30", and selected 24 gives index 7. A
        // selected value outside the range makes indexOf return -1, and that -1 is passed to
        // setData unchanged.
        final List<String> items = new ArrayList<String>();
        for (int i = start; i <= end; i++) {
            items.add(i + "");
        }
        tempPicker.setData(items, items.indexOf("" + selected));
        tempPicker.setSelectedValue("" + selected);
        curTempView.setText(getString(R.string.current_indoor_temperature) + temp +
                getString(R.string.conditioner_temperature_unit));
        // Each refresh installs a new listener that captures this call's list, so the index always
        // maps to the range last drawn.
        tempPicker.setOnItemSelectListener(new HorizontalView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                try {
                    // The bounds check guards against an index past the list.
                    // NumberFormatException is a subclass of IllegalArgumentException, so a failed
                    // parse is caught and ignored.
                    if (index < items.size() && index >= 0) {
                        String tem = items.get(index);
                        int tempInt = Integer.parseInt(tem);
                        AppLogger.control().debug("set tem=" + tem);
                        // The chosen temperature is sent as value4 without being written into
                        // deviceStatus. The stored value changes only when loadStatus runs after
                        // the follow-up query.
                        sendTempRequest(tempInt);
                    }
                } catch (IllegalArgumentException e) {

                }
            }
        });
    }

    private void updateSpeedView() {
        // Only bits 0-2 of value3 hold the wind speed, so the sweep bits are masked off before
        // the switch.
        int speed = deviceStatus.getValue3() & 0x7;
        AppLogger.common().debug("speed:" + speed);
        // Example: value3 = 0x4A gives 0x4A & 0x7 = 2, the middle-speed case. Results 4 to 7 match
        // no case and leave the icon unchanged.
        switch (speed) {
            case 0:
                //自动
                if (powerOn) {
                    setStateIcon(R.drawable.icon_windauto_highlight, windSpeedView, false);
                } else {
                    setStateIcon(R.drawable.icon_windauto_highlight, windSpeedView, true);
                }
                break;
            case 1:
                //弱风

                if (powerOn) {
                    setStateIcon(R.drawable.icon_wind3_highlight, windSpeedView, false);
                } else {
                    setStateIcon(R.drawable.icon_wind3_highlight, windSpeedView, true);
                }
                break;
            case 2:
                //中风

                if (powerOn) {
                    setStateIcon(R.drawable.icon_wind2_highlight, windSpeedView, false);
                } else {
                    setStateIcon(R.drawable.icon_wind2_highlight, windSpeedView, true);
                }
                break;
            case 3:
                //强风

                if (powerOn) {
                    setStateIcon(R.drawable.icon_wind1_highlight, windSpeedView, false);
                } else {
                    setStateIcon(R.drawable.icon_wind1_highlight, windSpeedView, true);
                }
                break;
        }
    }

    /**
     * 获取扫风状态
     *
     * @return 1为上下扫风、2为左右扫风、3为无扫风
     */
    private int getWindDirectionState() {
        int value3 = deviceStatus.getValue3();
        //判断上下扫风
        boolean updown = (value3 >> 3 & 0x1) == 1;
        //判断左右扫风
        boolean leftright = (value3 >> 6 & 0x1) == 1;
        // Up-down is tested first, so it wins when both bits are set. For example, value3 = 0x4A
        // has bits 3 and 6 set and returns 1.
        if (updown) {
            return 1;
        } else if (leftright) {
            return 2;
        } else {
            return 3;
        }

    }

    private void updateDirectionView() {
        // Reads value3 through getWindDirectionState, so this must run only with a non-null
        // deviceStatus, as refreshViews ensures.
        switch (getWindDirectionState()) {
            case 1:
                //上下
                if (powerOn) {
                    setStateIcon(R.drawable.icon_sweepupanddown_selected_normal, windDirectionView, false);
                } else {
                    setStateIcon(R.drawable.icon_sweepupanddown_selected_normal, windDirectionView, true);
                }
                break;
            case 2:
                //左右
                if (powerOn) {
                    setStateIcon(R.drawable.icon_sweepleftandright_selected_normal, windDirectionView, false);
                } else {
                    setStateIcon(R.drawable.icon_sweepleftandright_selected_normal, windDirectionView, true);
                }
                break;
            case 3:
                //停止
                if (powerOn) {
                    setStateIcon(R.drawable.icon_stop_normal2, windDirectionView, false);
                } else {
                    setStateIcon(R.drawable.icon_stop_normal2, windDirectionView, false);
                }
                break;
        }
    }

    private void setViewsEnabled() {
        // Runs last in refreshViews, so these enabled flags are the final values after the
        // per-mode settings made in updateModeView.
        powerView.setEnabled(true);
        powerBgView.setEnabled(true);
        modelView.setEnabled(true);
        modelBgView.setEnabled(true);
        windDirectionView.setEnabled(true);
        windDirectionBgView.setEnabled(true);
        windSpeedView.setEnabled(true);
        windSpeedBgView.setEnabled(true);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The base class sees every click before the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_top:
            case R.id.view_bottom:
                // Taps on the strips above and below the panel close the dialog.
                dismissAllowingStateLoss();
                break;
            case R.id.ivMore:
                // Opens the full control screen with the device and the is_home_click flag, then
                // closes this dialog.
                Intent intent = new Intent();
                intent.setClassName(getActivity(), MideaAirControlActivity.class.getName());
                intent.putExtra("device", mDevice);
                intent.putExtra("is_home_click", true);
                getActivity().startActivity(intent);
                dismissAllowingStateLoss();
                break;
            case R.id.ll_air_conditioner_power:
            case R.id.ll_air_conditioner_power_bg:
                // value1最后一位,0表示打开
                int nextValue1 = deviceStatus.getValue1();
                // Bits 0 and 1 are cleared, then bit 0 takes the old powerOn, which inverts power.
                // Example: value1 = 6 with power on gives 6 >> 2 << 2 = 4, then 4 | 1 = 5. Bit 1
                // is 0 after every toggle.
                nextValue1 = nextValue1 >> 2 << 2 | (powerOn ? 1 : 0);
                deviceStatus.setValue1(nextValue1);
                // refreshViews runs before the send so that sendPowerRequest reads the toggled
                // bit.
                refreshViews();
                sendPowerRequest();
                break;
            case R.id.ll_air_conditioner_model:
            case R.id.ll_air_conditioner_model_bg:
                //循环切换模式
                int nextValue2 = AirTempConverter.nextMode(deviceStatus.getValue2());
                deviceStatus.setValue2(nextValue2);
                refreshViews();
                sendModeRequest();
                break;
            case R.id.ll_air_conditioner_windSpeed:
            case R.id.ll_air_conditioner_windSpeed_bg:
                int nextValue3 = AirTempConverter.nextWindSpeed(deviceStatus.getValue3());
                deviceStatus.setValue3(nextValue3);
                // Only the speed icon is redrawn, since the speed bits feed no other view.
                updateSpeedView();
                sendWindRequest();
                break;
            case R.id.ll_air_conditioner_wind_direction:
            case R.id.ll_air_conditioner_wind_direction_bg:
                int nextWindDirectionState = getWindDirectionState();
                nextWindDirectionState = AirTempConverter.nextWindDirection(nextWindDirectionState);
                int value3 = deviceStatus.getValue3();
                // Each case keeps only the speed bits of the old value, so the other axis's sweep
                // bits and any bits above 8 are cleared. Example: value3 = 0x02 moving to up-down
                // gives (2 & 7) | 0x38 = 0x3A. Left-right sets bits 6 to 8 (0x1C0) instead.
                switch (nextWindDirectionState) {
                    case 1:
                        value3 = (value3 & 0x7) | (0x7 << 3);
                        break;
                    case 2:
                        value3 = (value3 & 0x7) | (0x7 << 6);
                        break;
                    default:
                        value3 = value3 & 0x7;
                }
                // The new direction is stored and drawn locally, then sent with the wind setting
                // request.
                deviceStatus.setValue3(value3);
                updateDirectionView();
                sendWindRequest();
                break;
            case R.id.iv_bottom_timer:
                Intent toTimer = new Intent();
                // Opens the timer screen for this device, then closes the dialog.
                toTimer.putExtra("device", mDevice);
                toTimer.setClass(getActivity(), TimingCountdownActivity.class);
                startActivity(toTimer);
                dismissAllowingStateLoss();
                break;
            case R.id.iv_bottom_setup:
                Intent toDeviceSetting = new Intent();
                toDeviceSetting.putExtra("device", mDevice);
                toDeviceSetting.setClass(getActivity(), BaseDeviceSettingActivity.class);
                startActivity(toDeviceSetting);
                dismissAllowingStateLoss();
                break;
        }
    }

    private void sendPowerRequest() {
        // This reads bit 0 after the toggle. A value of 1 maps to "off" and 0 maps to "on", the
        // same reading refreshViews uses for the power state shown on screen.
        String action = (deviceStatus.getValue1() & 0x1) == 0x1 ? "off" : "on";
        // All four values go out in every request; only the action string names which setting
        // changed.
        controlRequest.startRequest(mDevice.getDeviceId(), action, deviceStatus.getValue1(),
                deviceStatus.getValue2(), deviceStatus.getValue3(), deviceStatus.getValue4());
    }

    protected void sendModeRequest() {
        // Unlike the other sends, value2 goes through convertMode, the same mapping updateModeView
        // switches on, so the request carries the converted mode rather than the raw stored value.
        int value2 = AirTempConverter.convertMode(deviceStatus.getValue2());
        // Bit 0 is forced to 1 only in the copy that is sent; deviceStatus itself is not changed.
        int value1 = deviceStatus.getValue1() | 0x00000001;
        controlRequest.startRequest(mDevice.getDeviceId(), "mode setting", value1, value2,
                deviceStatus.getValue3(), deviceStatus.getValue4());
    }

    protected void sendWindRequest() {
        // As in sendModeRequest, bit 0 is set only in the sent copy of value1.
        int value1 = deviceStatus.getValue1() | 0x00000001;
        controlRequest.startRequest(mDevice.getDeviceId(), "wind setting", value1, deviceStatus.getValue2(),
                deviceStatus.getValue3(), deviceStatus.getValue4());
    }

    protected void sendTempRequest(int temp) {
        // temp replaces value4 in this request only, while value1 gets the same bit-0 treatment as
        // the other settings.
        int value1 = deviceStatus.getValue1() | 0x00000001;
        controlRequest.startRequest(mDevice.getDeviceId(), "temperature setting", value1, deviceStatus.getValue2(),
                deviceStatus.getValue3(), temp);
    }

    /**
     * 功能图标：grey为true时显示灰色（关机时），否则显示高亮的图标
     */
    private void setStateIcon(int resId, TextView textView, boolean grey) {
        // Inverts grey because updateTextViewState takes a highlight flag, so grey true passes
        // false.
        updateTextViewState(resId, textView, !grey);
    }
}
