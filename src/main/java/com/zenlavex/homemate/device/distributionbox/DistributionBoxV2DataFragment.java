/*
 * Shows a distribution box's live power, mains current and voltage readings, plus its energy for
 * the current month, in a fragment that gets its Device from the "device" argument. Cached
 * readings from DistributionBoxDao are shown first. A Timer then fires every 10 seconds and posts
 * to the Handler, which sends queries through DeviceApi. Successful results for this device reach
 * updateData, which writes each value back to the cache before showing it. Month energy is read
 * from EnergyUploadMonthDao for the general gate device and reloaded on pause and after a matching
 * LoadTable load.
 */
package com.zenlavex.homemate.device.distributionbox;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadMonthDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.control.EnergyStatisticActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DistributionBoxV2DataFragment extends BaseFragment implements View.OnClickListener, LoadTable.OnLoadTableListener {

    private TextView powerNum;

    private TextView mPowerUnit;

    private TextView mCurrentUnitTv;

    private TextView mVoltageUnitTv;

    private TextView mPpowerUnitTv;

    private TextView power;

    private TextView electricCurrent;

    private TextView voltage;

    private View electricView;


    private TextView tv_energy_statistics;
    private String deviceId;
    private String uid;
    private Device device;

    private EnergyUploadMonth energyUploadMonth;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment expects a "device" argument; when it is missing, deviceId and uid stay
        // null, and every later query and lookup runs with null ids.
        device = (Device) getArguments().getSerializable("device");
        if (device != null) {
            deviceId = device.getDeviceId();
            uid = device.getUid();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_distribution_v2_box_data, container, false);
        powerNum = (TextView) view.findViewById(R.id.powerNum);
        mPowerUnit = (TextView) view.findViewById(R.id.powerUnit);
        mCurrentUnitTv = (TextView) view.findViewById(R.id.currentUnitTv);
        mVoltageUnitTv = (TextView) view.findViewById(R.id.voltageUnitTv);
        mPpowerUnitTv = (TextView) view.findViewById(R.id.powerUnitTv);
        power = (TextView) view.findViewById(R.id.power);
        electricCurrent = (TextView) view.findViewById(R.id.electricCurrent);
        voltage = (TextView) view.findViewById(R.id.voltage);
        electricView = view.findViewById(R.id.electricView);
        tv_energy_statistics = (TextView) view.findViewById(R.id.tv_energy_statistics);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scheduling the same TimerTask twice throws IllegalStateException, so the flag ensures it
        // is scheduled only once even if the view is recreated. The first tick fires immediately
        // (delay 0).
        if (timer != null && !isTimerScheduled) {
            timer.schedule(task, 0, 10 * 1000);
            isTimerScheduled = true;
        }
        initData();
    }

    private void initData() {
        // Tints the list arrow with the skin color and places it at the right end of the energy
        // statistics label.
        Drawable drawable = DrawableColorUtil.getInstance().getColorFilterView(ContextCompat.getDrawable(mAppContext, R.drawable.list_arrow));
        updateTextViewDrawable(drawable, tv_energy_statistics);
        DistributionBoxCacheData cache = DistributionBoxDao.getInstance().getDistributionBoxCacheData(deviceId);
        MyLogger.jLog().d(cache);
        // Each reading uses -1 to mean "no value". The unit label is shown only when a cache row
        // exists and the value is not -1, so for a cache with mainsCurrent -1 the current unit is
        // hidden and the text shows "--".
        mPpowerUnitTv.setVisibility(cache != null && (cache == null || cache.getPower() != -1) ? View.VISIBLE
                : View.GONE);
        mCurrentUnitTv.setVisibility(cache != null && (cache == null || cache.getMainsCurrent() != -1) ? View.VISIBLE
                : View.GONE);
        mVoltageUnitTv.setVisibility(cache == null || (cache != null && cache.getMainsVoltage() == -1) ? View.GONE
                : View.VISIBLE);

        electricCurrent.setText(cache != null && cache.getMainsCurrent() != -1 ? DistributionBoxUtil
                .getElectricCurrent(cache.getMainsCurrent()) : defaultValue);
        power.setText(cache != null && cache.getPower() != -1 ? DistributionBoxUtil.getPower(cache
                .getPower()) : defaultValue);
        voltage.setText(cache != null && cache.getMainsVoltage() != -1 ? String.valueOf(DistributionBoxUtil.getVoltage(cache
                .getMainsVoltage())) : defaultValue);

        electricView.setOnClickListener(this);
        // Registered here and removed in onDestroyView, so the listener's lifetime follows the
        // view.
        LoadTable.getInstance(getActivity()).addOnLoadTableListener(this);

        // Starts loading this month's energy data; the value on screen is refreshed later by
        // onLoadTableFinish or onPause, and updateElectricAmount below shows whatever is already
        // stored.
        DistributionBoxUtil.loadEnergyMonthData(familyId, deviceId);
        updateElectricAmount();
    }

    Timer timer = new Timer();

    /**
     * Set once the timer task has been scheduled; it prevents a second schedule call.
     */
    private boolean isTimerScheduled = false;

    /**
     * Written by onPause and onResume and read on the Timer thread. While it is true, ticks are
     * skipped but the timer keeps running.
     */
    private boolean isPause = false;
    // Triggers a data query every 10 seconds unless the fragment is paused
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's background thread, so it only posts a message; the network
            // queries and view updates happen in the Handler.
            if (!isPause) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    };


    /**
     * Maps an attribute id to one reading: 4162 is power, 4161 is mains current and 0 is mains
     * voltage. Each value is written to the cache first, so the next initData shows it. Other ids,
     * including 4163 which the Handler also queries, fall to default and change nothing.
     */
    public void updateData(DistributionBoxData data) {
        if (null != data) {
            switch (data.getAttributeId()) {
                case 4162:
                    DistributionBoxDao.getInstance().updateData(data.getDeviceId(),
                            "power", data.getAttrValue());
                    if (data.getAttrValue() == -1) {
                        mPpowerUnitTv.setVisibility(View.GONE);
                        power.setText(defaultValue);
                    } else {
                        mPpowerUnitTv.setVisibility(View.VISIBLE);
                        power.setText(DistributionBoxUtil.getPower(data.getAttrValue()));
                    }
                    break;

                case 4161:
                    DistributionBoxDao.getInstance().updateData(data.getDeviceId(),
                            "mainsCurrent", data.getAttrValue());
                    if (data.getAttrValue() == -1) {
                        mCurrentUnitTv.setVisibility(View.GONE);
                        electricCurrent.setText(defaultValue);
                    } else {
                        mCurrentUnitTv.setVisibility(View.VISIBLE);
                        electricCurrent.setText(DistributionBoxUtil.getElectricCurrent(data
                                .getAttrValue()));
                    }
                    break;

                case 0:
                    DistributionBoxDao.getInstance().updateData(data.getDeviceId(),
                            "mainsVoltage", data.getAttrValue());
                    if (data.getAttrValue() == -1) {
                        mVoltageUnitTv.setVisibility(View.GONE);
                        voltage.setText(defaultValue);
                    } else {
                        mVoltageUnitTv.setVisibility(View.VISIBLE);
                        voltage.setText(DistributionBoxUtil
                                .getVoltage(data.getAttrValue()));
                    }
                    break;

                default:
                    break;
            }
        } else {
            mPpowerUnitTv.setVisibility(View.GONE);
            mCurrentUnitTv.setVisibility(View.GONE);
            mVoltageUnitTv.setVisibility(View.GONE);
        }
    }

    public void updateEnergy(String energy) {
        mPowerUnit.setVisibility(View.VISIBLE);
        // The energy string must parse as a float; a null or non-numeric value throws here. The
        // parsed value is rounded with MathUtil before it is shown.
        powerNum.setText(String.valueOf(MathUtil.getRoundDataFloat(Float.parseFloat(energy), 1)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.electricView: {
                // Energy is kept under the general gate device when the "general_gate" setting
                // names one; otherwise it is kept under this box itself. The same resolution is
                // used in updateElectricAmount.
                String generalGateId = deviceId;
                DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(deviceId, "general_gate");
                if (deviceSetting != null && !StringUtil.isEmpty(deviceSetting.getParamValue())) {
                    generalGateId = deviceSetting.getParamValue();
                }
                // The device may be null if generalGateId has no local record. It is passed as is
                // to EnergyStatisticActivity, together with the flag that marks it as a
                // distribution box.
                Device device = DeviceDao.getInstance().getDevice(generalGateId);
                Intent intent = new Intent(getActivity(), EnergyStatisticActivity.class);
                intent.putExtra("device", device);
                intent.putExtra("key_is_distribution", true);
                startActivity(intent);
                break;
            }
        }

    }

    @Override
    public void onPause() {
        // Stops the timer's queries without cancelling the timer, and reloads month energy from
        // the database so the value is current when the user comes back.
        isPause = true;
        updateElectricAmount();
        super.onPause();
    }

    @Override
    public void onResume() {
        isPause = false;
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        LoadTable.getInstance(getActivity()).removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled only here, so it stays alive across pause and view destruction.
        // Once it is cancelled it cannot be scheduled again.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Placeholder shown when there is no cached row or a reading is -1.
     */
    private String defaultValue = "--";

    private BaseResultListener baseResultListener = new BaseResultListener() {
        @Override
        public void onResultReturn(BaseEvent baseEvent) {
            // Failed queries are ignored, and the screen keeps its last values. The cast assumes
            // that every successful event given to this listener is a distribution box query
            // event.
            if (baseEvent.isSuccess()) {
                DistributionBoxDataQueryEvent event = (DistributionBoxDataQueryEvent) baseEvent;
                DistributionBoxData data = event.getDistributionBoxData();
                // Ignores results for other devices; the comparison does not depend on letter
                // case.
                if (data.getDeviceId().equalsIgnoreCase(deviceId)) {
                    updateData(data);
                }
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Four queries go out on every tick while the network is available. Without a
                // network, a toast appears on every tick instead, which is every 10 seconds while
                // the fragment is resumed.
                if (NetUtil.isNetworkEnable(getActivity())) {
                    DeviceApi.queryDistributionBoxData(uid, deviceId,
                            4161, baseResultListener);
                    DeviceApi.queryDistributionBoxData(uid, deviceId,
                            4162, baseResultListener);
                    DeviceApi.queryDistributionBoxData(uid, deviceId,
                            4163, baseResultListener);
                    DeviceApi.queryDistributionBoxData(uid, deviceId,
                            0, baseResultListener);
                } else {
                    ToastUtil.showToast(R.string.NET_DISCONNECT);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, boolean isRealLoad, int errorCode) {
        // Reacts only while the fragment is resumed, after a successful, real load for the same
        // uid as this device. Cached or failed loads and other uids leave the energy display
        // unchanged.
        if (isResumed() && errorCode == ErrorCode.SUCCESS) {
            if (isRealLoad && loadTarget.uid != null
                    && uid != null) {
                if (loadTarget.uid.equals(uid)) {
                    updateElectricAmount();
                }
            }
        }
    }

    private void updateElectricAmount() {
        String generalGateId = deviceId;
        DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(deviceId, "general_gate");
        if (deviceSetting != null && !StringUtil.isEmpty(deviceSetting.getParamValue())) {
            generalGateId = deviceSetting.getParamValue();
        }
        // Looks up the row for the current year and month taken from the system clock. When no row
        // exists, the energy text and its unit keep whatever they showed before.
        energyUploadMonth = EnergyUploadMonthDao.getInstance().selEnergyUploadMonths(familyId, generalGateId, TimeUtil.getYM(System.currentTimeMillis()));
        if (energyUploadMonth != null) {
            updateEnergy(energyUploadMonth.getEnergy());
        }
    }

    private void updateTextViewDrawable(Drawable drawable, TextView textView) {
        // setCompoundDrawables draws a drawable using the bounds set on it, so without this call
        // the arrow would have empty bounds and would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
