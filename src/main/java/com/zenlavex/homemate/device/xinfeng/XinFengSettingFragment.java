/*
 * Shows and edits the filter-replacement alarm time of one device, and opens an instruction web
 * page. The device comes from the fragment arguments and is reloaded from DeviceDao on each
 * resume. initData writes the stored alarm time onto the alarm item, and runs again whenever a
 * property report arrives for the same device; reports are only received between onResume and
 * onPause. Picking a time in SinglePopup calls setValue2Device. That method combines the choice
 * with the current status from DeviceStatusDao and sends it with DeviceControlApi.commonControl.
 * The server's answer decides whether the label keeps the new time or goes back to the old one.
 */
package com.zenlavex.homemate.device.xinfeng;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.user.AppWebViewActivity;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.XinFengLibUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.popup.SinglePopup;

public class XinFengSettingFragment extends BaseFragment implements OnPropertyReportListener {

    /**
     * Inclusive bounds a stored alarm time must lie in to be shown; a value outside 1500..6000,
     * such as 0, leaves both the item's right text and the popup preselection unset.
     */
    private static final int TIME_MAX = 6000;
    private static final int TIME_MIN = 1500;
    private Device device;
    private SinglePopup singlePopup;
    /**
     * True when the fragment is opened while the device is first being edited; both setting items
     * are then hidden.
     */
    private boolean firstEditDevice;
    private CustomItemView civ_alarm_time;
    private CustomItemView civ_instruction;
    /**
     * Filled from DeviceStatusDao in setValue2Device and kept between selections, so when no
     * status row is found the previous values, or 0 before any read, go into the command.
     */
    private DeviceStatus deviceStatus;
    private int onOff;
    private int operateMode;
    private int cycleMode;
    private int windLevel;
    private int pm;
    private int co2;
    private int filterStatus;
    /**
     * Alarm time last read from the device or last confirmed by a successful command; a selection
     * equal to it sends nothing, and a failed command restores the label to it.
     */
    private int orignAlarmTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle holding a serializable Device under "device"; onResume and
        // setValue2Device both rely on it.
        device = (Device) getArguments().getSerializable("device");
        //是否编辑设备
        firstEditDevice = getArguments().getBoolean("first_edit_device", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_xinfeng_setting, container, false);
        civ_alarm_time = (CustomItemView) contentView.findViewById(R.id.civ_alarm_time);
        civ_alarm_time.setOnClickListener(this);
        civ_alarm_time.setVisibility(firstEditDevice?View.GONE:View.VISIBLE);

        civ_instruction = (CustomItemView) contentView.findViewById(R.id.civ_instruction);
        civ_instruction.setOnClickListener(this);
        civ_instruction.setVisibility(firstEditDevice?View.GONE:View.VISIBLE);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData(){
        // Runs from onViewCreated, onResume and matching property reports; the label is only
        // overwritten when the value is in range, otherwise the earlier text stays.
        orignAlarmTime = XinFengLibUtil.getAlarmTime(device);
        if(orignAlarmTime>=TIME_MIN&&orignAlarmTime<=TIME_MAX) {
            civ_alarm_time.setRightText(orignAlarmTime + " "+ getString(R.string.xinfeng_alarm_time_unit));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(device!=null){
            // Replaces the argument copy with the stored row so that changes saved elsewhere are
            // shown; if the lookup returns null, the older object is kept.
            Device device1 = DeviceDao.getInstance().getDevice(device.getDeviceId());
            if(device1!=null){
                device = device1;
                initData();
            }
        }
        // Paired with the unregister in onPause, so reports only arrive while the fragment is
        // resumed.
        PropertyReport.getInstance(ViHomeProApp.getContext()).registerPropertyReport(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PropertyReport.getInstance(ViHomeProApp.getContext()).unregisterPropertyReport(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.civ_alarm_time:
                // Closes any popup still open before a new one is built, so that only one
                // selection popup shows at a time.
                if(singlePopup != null && singlePopup.isShowing()){
                    singlePopup.dismiss();
                }
                singlePopup = new SinglePopup(getActivity(), new SinglePopup.ITimeListener() {
                    @Override
                    public void onTempSelect(String temp) {
                        setValue2Device(temp);
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                singlePopup.showView(getActivity().getResources().getString(R.string.xinfeng_filter_replacement_time), 1);
                // Preselects the current time only within the same bounds initData uses.
                if(orignAlarmTime>=TIME_MIN&&orignAlarmTime<=TIME_MAX) {
                    singlePopup.setSelectText(orignAlarmTime + " "+ getString(R.string.countDown_hour));
                }
                break;
            case R.id.civ_instruction:
                toInstruction();
                break;
            default:
                break;
        }
    }

    private void setValue2Device(String content){
        final String TIME_UNIT = getActivity().getResources().getString(
                R.string.time_hours);
        // Ignores a selection that is empty or lacks the hours unit string; this is a different
        // resource from the unit shown on the label.
        if (!StringUtil.isEmpty(content) && content.contains(TIME_UNIT)) {
            // The first four characters are taken as the number, so a selection starting with 2000
            // gives 2000; a shorter or non-numeric prefix makes parseInt throw
            // NumberFormatException.
            String alarmTime = content.substring(0, 4);
            final int selectedAlarmTime = Integer.parseInt(alarmTime);
            if (selectedAlarmTime != orignAlarmTime) {
                // Reads the latest status so that the other fields sent with the command keep
                // their current values; a null device is looked up by an empty id.
                deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device!=null?device.getDeviceId():"");
                if(deviceStatus!=null){
                    onOff = XinFengLibUtil.getOnOff(deviceStatus.getValue1());
                    operateMode = XinFengLibUtil.getOperateMode(deviceStatus.getValue2());
                    cycleMode = XinFengLibUtil.getCycleMode(deviceStatus.getValue2());
                    filterStatus = XinFengLibUtil.getFilterStatus(deviceStatus.getValue2());
                    windLevel = XinFengLibUtil.getWindLevel(deviceStatus.getValue2());
                    pm = deviceStatus.getValue3();
                    co2 = deviceStatus.getValue4();
                }
                // Integer division by 100 drops the last two digits, so 2000 becomes 20, before it
                // is combined with the filter status, wind level, cycle mode and operate mode into
                // one int.
                int alarmValue = MathUtil.getIntByBinaryString(selectedAlarmTime/100, 8, 0,2,filterStatus,2,windLevel,2,cycleMode,1,operateMode,1);

                // The packed alarm value goes in the second value slot, next to on/off, PM and
                // CO2; device must be non-null here because getUid is called on it directly.
                DeviceControlApi.commonControl(userName, device.getUid(),device.getDeviceId(),"alarm time", onOff, alarmValue, pm, co2, new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent result) {
                        // The label changes only here, after the server answers, not when the
                        // popup closes.
                        if (!result.isSuccess()) {
                            ToastUtil.toastError(result.getResult());
                            //恢复原来的时间
                            civ_alarm_time.setRightText(orignAlarmTime + " "+ mAppContext.getString(R.string.xinfeng_alarm_time_unit));

                        } else {
                            //显示选择的时间
                            civ_alarm_time.setRightText(selectedAlarmTime + " "+ mAppContext.getString(R.string.xinfeng_alarm_time_unit));
                            orignAlarmTime = selectedAlarmTime;
                        }
                    }
                });
            }

        }
    }

    private void toInstruction() {
        // Opens the in-app web view with both the title and the address taken from string
        // resources.
        Intent intent=new Intent(mAppContext, AppWebViewActivity.class);
        intent.putExtra("webTitle",mAppContext.getString(R.string.xinfeng_civ_instruction));
        intent.putExtra("webURL", mAppContext.getString(R.string.xinfeng_instruction_url));
        startActivity(intent);
    }

    @Override
    public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statsType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        // Reports for other devices or with an empty id are ignored; a match refreshes the label
        // from the device object held in the field.
        if (device != null && !StringUtil.isEmpty(deviceId) && deviceId.equals(device.getDeviceId())) {
            initData();
        }
    }
}
