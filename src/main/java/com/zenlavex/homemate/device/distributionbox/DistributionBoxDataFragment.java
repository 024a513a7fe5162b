/*
 * Shows a distribution box's live mains readings (voltage, current, power, power factor) and the
 * current month's energy total, first from local storage and then refreshed by polling. A Timer
 * task posts a message every 10 seconds to a Handler, and the Handler sends four attribute queries
 * through DeviceApi. Each successful reply for this device goes to updateData, which writes the
 * value to DistributionBoxDao and updates the matching TextView. The monthly energy comes from
 * EnergyUploadMonthDao during setup, on pause and after matching LoadTable loads. While isPause is
 * set, the timer skips the polling query.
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
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadMonthDao;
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

/**
 * @Description:配电箱主Fragment
 */
public class DistributionBoxDataFragment extends BaseFragment implements
        View.OnClickListener, LoadTable.OnLoadTableListener {

    private TextView powerNum, powerFactor, power, electricCurrent, voltage,
            tv_energy_statistics;
    /**
     * Runs the polling task on its own background thread, so the task must not touch views.
     * onDestroy cancels it, and a cancelled Timer cannot be scheduled again.
     */
    Timer timer = new Timer();
    /**
     * onViewCreated can run again on the same instance when the view is recreated. Scheduling the
     * same TimerTask a second time throws IllegalStateException, so this flag prevents a second
     * schedule.
     */
    private boolean isTimerScheduled = false;
    /**
     * Set in onPause and cleared in onResume, so ticks that fall while the fragment is paused send
     * no query.
     */
    private boolean isPause = false;
    private String uid;
    private String deviceId;
    private View electricView;
    private Device device;
    private EnergyUploadMonth energyUploadMonth;

    /**
     * Needs a non-null arguments bundle. If it has no "device" entry, deviceId and uid stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        device = (Device) bundle.getSerializable("device");
        if(device!=null){
            deviceId = device.getDeviceId();
            uid = device.getUid();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.view_distribution_box_data,
                container, false);
        powerNum = (TextView) inflate.findViewById(R.id.powerNum);
        powerFactor = (TextView) inflate.findViewById(R.id.powerFactor);
        power = (TextView) inflate.findViewById(R.id.power);
        electricCurrent = (TextView) inflate.findViewById(R.id.electricCurrent);
        voltage = (TextView) inflate.findViewById(R.id.voltage);
        electricView = inflate.findViewById(R.id.electricView);
        tv_energy_statistics = (TextView) inflate.findViewById(R.id.tv_energy_statistics);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (timer != null && !isTimerScheduled) {
            // First query fires at once, then every 10 * 1000 = 10000 ms. A Timer can be scheduled
            // only once and is cancelled in onDestroy, so this runs at most once per instance.
            timer.schedule(task, 0, 10 * 1000);
            isTimerScheduled = true;
        }
        initData();
    }

    /**
     * Fills the readings from the cached row. A cached value of -1 counts as unknown and shows
     * defaultValue. For voltage, the dash appears only when there is no cached row at all.
     */
    private void initData() {
        Drawable drawable = ContextCompat.getDrawable(mAppContext, R.drawable.list_arrow);
        drawable = DrawableColorUtil.getInstance().getColorFilterView(drawable);
        updateTextViewDrawable(drawable, tv_energy_statistics);
        DistributionBoxCacheData distributionBoxCacheData = DistributionBoxDao
                .getInstance().getDistributionBoxCacheData(deviceId);
        MyLogger.jLog().d(distributionBoxCacheData);
        electricCurrent
                .setText(distributionBoxCacheData == null || distributionBoxCacheData.getMainsCurrent() == -1 ? defaultValue
                        : DistributionBoxUtil.getElectricCurrent(distributionBoxCacheData
                        .getMainsCurrent()));
        power.setText(distributionBoxCacheData == null || distributionBoxCacheData.getPower() == -1 ? defaultValue
                : DistributionBoxUtil.getPower(distributionBoxCacheData.getPower()));
        powerFactor
                .setText(distributionBoxCacheData == null || distributionBoxCacheData.getPowerFactor() == -1 ? defaultValue
                        : DistributionBoxUtil.getFactor(distributionBoxCacheData
                        .getPowerFactor()));
        voltage.setText(distributionBoxCacheData == null ? defaultValue : String
                .valueOf(DistributionBoxUtil
                        .getVoltage(distributionBoxCacheData.getMainsVoltage())));
        electricView.setOnClickListener(this);
        // Registration happens each time the view is built. onDestroyView removes it, so the two
        // calls stay paired per view.
        LoadTable.getInstance(getActivity()).addOnLoadTableListener(this);
        // The DAO read just below shows whatever month data is already stored. Newer rows are
        // picked up when onLoadTableFinish reports a finished load.
        DistributionBoxUtil.loadEnergyMonthData(familyId, deviceId);
        // 数据库查询
        updateElectricAmount();
    }

    /**
     * Attribute ids 0, 4161, 4162 and 4163 map to voltage, current, power and power factor, the
     * same ids the Handler queries. Any other id is ignored. Each value is also written to the
     * cache so the next initData shows the latest reading.
     */
    public void updateData(DistributionBoxData data) {
        if (data != null) {
            switch (data.getAttributeId()) {
                case 0:
                    DistributionBoxDao.getInstance().updateData(data.getDeviceId(),
                            "mainsVoltage", data.getAttrValue());
                    voltage.setText(DistributionBoxUtil.getVoltage(data
                            .getAttrValue()));
                    break;
                case 4161:
                    DistributionBoxDao.getInstance().updateData(data.getDeviceId(),
                            "mainsCurrent", data.getAttrValue());
                    electricCurrent.setText(DistributionBoxUtil.getElectricCurrent(data
                            .getAttrValue()));
                    break;
                case 4162:
                    DistributionBoxDao.getInstance().updateData(data.getDeviceId(),
                            "power", data.getAttrValue());
                    power.setText(DistributionBoxUtil.getPower(data.getAttrValue()));
                    break;
                case 4163:
                    DistributionBoxDao.getInstance().updateData(data.getDeviceId(),
                            "powerFactor", data.getAttrValue());
                    powerFactor.setText(DistributionBoxUtil.getFactor(data
                            .getAttrValue()));
                    break;
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment. That lets handleMessage touch views, which the timer thread cannot.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // When the network is off, every unpaused tick shows this toast, so it repeats
                // every 10 seconds.
                if (!NetUtil.isNetworkEnable(getActivity())) {
                    ToastUtil.showToast(R.string.NET_DISCONNECT);
                } else {
                    // 依次查询电流、功率、功率因数、电压
                    DeviceApi.queryDistributionBoxData(uid, deviceId, 4161, baseResultListener);
                    DeviceApi.queryDistributionBoxData(uid, deviceId, 4162, baseResultListener);
                    DeviceApi.queryDistributionBoxData(uid, deviceId, 4163, baseResultListener);
                    DeviceApi.queryDistributionBoxData(uid, deviceId, 0, baseResultListener);
                }
            }
            super.handleMessage(msg);
        }
    };
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (!isPause) {
                // 发送消息到Handler，触发数据查询
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    };

    // 空数据填充任意字符--这里填充的是短线-
    private String defaultValue = "--";
    /**
     * All four queries share this listener. Replies are matched to this fragment by device id,
     * ignoring case, and unsuccessful events are dropped. A successful event is assumed to be a
     * DistributionBoxDataQueryEvent.
     */
    private BaseResultListener baseResultListener = new BaseResultListener() {
        @Override
        public void onResultReturn(BaseEvent baseEvent) {
            if (baseEvent.isSuccess()) {
                DistributionBoxData data = ((DistributionBoxDataQueryEvent) baseEvent).getDistributionBoxData();
                if (data.getDeviceId().equalsIgnoreCase(deviceId)) {
                    updateData(data);
                }
            }
        }
    };


    /**
     * energies must be a numeric string, or Float.parseFloat throws NumberFormatException. The
     * parsed value is passed to MathUtil.getRoundDataFloat with 1 before being shown.
     */
    public void updateEnergy(String energies) {
        powerNum.setText(String.valueOf(MathUtil.getRoundDataFloat(Float.parseFloat(energies), 1)));
    }

    /**
     * Opens the energy statistics screen for this device, with a flag marking it as a distribution
     * box.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.electricView:
                Intent intent = new Intent(getActivity(), EnergyStatisticActivity.class);
                intent.putExtra("device", device);
                intent.putExtra("key_is_distribution", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Rereads the monthly energy while pausing, so powerNum shows the stored figure when the
     * fragment returns.
     */
    @Override
    public void onPause() {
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

    /**
     * cancel stops further timer runs. A message already posted to the Handler can still be
     * handled.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Refreshes only for a successful load of table type 0 for this device's uid, and only while
     * the fragment is resumed. Loads for other uids and failed loads are ignored.
     */
    @Override
    public void onLoadTableFinish(final LoadTarget loadTarget, final boolean success, int tableType) {
        if (isResumed() && tableType == 0 && success && loadTarget.uid != null && uid != null && loadTarget.uid.equals(uid)) {
            updateElectricAmount();
        }
    }

    /**
     * Looks up the row for the current year-month from TimeUtil.getYM. If there is no row,
     * powerNum keeps its previous text.
     */
    private void updateElectricAmount() {
        energyUploadMonth = EnergyUploadMonthDao.getInstance()
                .selEnergyUploadMonths(familyId, deviceId,
                        TimeUtil.getYM(System.currentTimeMillis()));
        if (energyUploadMonth != null) {
            updateEnergy(energyUploadMonth.getEnergy());
        }
    }

    /**
     * setCompoundDrawables does not size the drawable itself, so its bounds are set to the minimum
     * size first. Otherwise it may draw with empty bounds. The arrow is placed at the end (right)
     * of the text.
     */
    private void updateTextViewDrawable(Drawable drawable, TextView textView) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
