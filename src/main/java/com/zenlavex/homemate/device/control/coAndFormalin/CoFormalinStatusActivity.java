/*
 * Shows the live state of a CO or formaldehyde detector: a circular bar with the concentration,
 * the alarm state, a mute control and, for formaldehyde, a link to a handling page. Each resume
 * reads the newest SensorData and SensorEvent for the device uid from local DAOs and draws them.
 * It then asks the LoadTable singleton to reload the "sensorEvent" and "sensorDataLast" tables,
 * and onLoadTableFinish redraws from the DAO. SensorDataReportEvent and SensorReportEvent posts on
 * the EventBus update the bar between loads. The bar's view tag holds the timestamp of the drawn
 * data, so an older record does not replace the alarm state of a newer one.
 */
package com.zenlavex.homemate.device.control.coAndFormalin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.manage.FormalinFixActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ClearArmEvent;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.model.ClearArmRequest;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ArmCircleProressBar;
import com.zenlavex.homemate.view.custom.NavigationBar;

import de.greenrobot.event.EventBus;

/**
 * Co 和 甲醛探测器页面
 */

public class CoFormalinStatusActivity extends BaseControlActivity implements ArmCircleProressBar.StatusColorListener,
        ArmCircleProressBar.LevelOnClickListener, ArmCircleProressBar.ClearOnClistener, LoadTable.OnLoadTableListener, EventDataListener {
    /**
     * Request code for the settings page, whose result can ask this page to close after the device
     * is deleted.
     */
    private static final int GO_TO_EIDT = 1;
    private FrameLayout container_layout;
    private RelativeLayout history_layout;
    private ArmCircleProressBar armCircleBar;
    private TextView history_tv, formalin_manage;
    private ImageView history_img;
    private NavigationBar navigationBar;
    private SensorDataDao sensorDataDao;
    private SensorEventDao sensorEventDao;
    /**
     * Display style: 0 until initData sets it, then 1 for CO and 2 for formaldehyde.
     * onLoadTableFinish picks the concentration field by it, and the chart page receives it.
     */
    private int mStyle;
    private CoFormalinHelper coFormalinHelper;
    /**
     * Built on the first clear click and reused after that; its answers arrive in onResultReturn.
     */
    private ClearArmRequest clearArmRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_formalin_sensor);
        HMStatusBarUtil.setTransparent(this);
        // Registered here and removed in onDestroy, so the shared LoadTable does not keep this
        // activity once it is gone.
        LoadTable.getInstance(getApplicationContext()).addOnLoadTableListener(this);
        sensorDataDao = new SensorDataDao();
        sensorEventDao = new SensorEventDao();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        container_layout = (FrameLayout) findViewById(R.id.container_layout);
        history_layout = (RelativeLayout) findViewById(R.id.history_layout);
        armCircleBar = (ArmCircleProressBar) findViewById(R.id.armCircleBar);
        history_tv = (TextView) findViewById(R.id.history_tv);
        history_img = (ImageView) findViewById(R.id.history_img);
        formalin_manage = (TextView) findViewById(R.id.formalin_manage);
        navigationBar = (NavigationBar) findViewById(R.id.nb_title);

        armCircleBar.setColorListener(this);
        armCircleBar.setListener(this);
        // This activity's onClick handles the history row and the formaldehyde link; the container
        // has no case there and falls to default.
        history_layout.setOnClickListener(this);
        container_layout.setOnClickListener(this);
        formalin_manage.setOnClickListener(this);
    }

    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Everything is redrawn on every resume, so changes made on the settings or other pages
        // show up on return.
        initData();
    }

    public void setStatusBarTintColor(int color) {
        HMStatusBarUtil.setStatusBar(this, color, false);
    }

    private void initData() {
        // Gets mStyle as it stands before this call sets it further down, so the first resume
        // passes 0.
        coFormalinHelper = new CoFormalinHelper(this,mStyle);
        SensorData sensorData = sensorDataDao.selSensorDataByUid(uid);
        SensorEvent senosrEvent = sensorEventDao.selSensorEventByUid(uid);
        if (sensorData != null) {
            // The tag holds the timestamp of the data last drawn. If the stored record is older,
            // the method returns here and skips the rest, including style, title, the clear
            // listener and startLoad. With tag 1000, a stored 900 returns at once, while a stored
            // 1000 or later is drawn.
            Object tag = armCircleBar.getTag();
            if (tag != null) {
                int timeStamp = (int) tag;
                if (timeStamp > sensorData.getTimestamp()) {
                    return;
                }
            }
            armCircleBar.setTag(sensorData.getTimestamp());//实时数据的时间戳
            armCircleBar.setArm(sensorData.getAlarmStatus() != 0);
        } else {
            armCircleBar.setArm(false);
        }
        freshStatus(sensorData);

        if (device != null && device.getDeviceType() == DeviceType.CO_DETECTOR) {
            mStyle = 1;
            armCircleBar.setStyle(1);
            int data = 0;
            if (sensorData != null) {
                 data = sensorData.getCoConcentration();
            }
            // CO concentration is shown as stored; the 1500L argument is passed only on this
            // resume path, not in the event or load updates.
            armCircleBar.setLevel_value(data, 1500L);
            navigationBar.setCenterTitleText(deviceName);
            armCircleBar.setIsShowMute(false);
        } else if (device != null && device.getDeviceType() == DeviceType.FORMALIN_DETECTOR) {
            mStyle = 2;
            armCircleBar.setStyle(2);
            int data = 0;
            if ( sensorData != null) {
                 data = sensorData.getHchoConcentration();
            }
            // Formaldehyde is stored in hundredths, so a stored 8 shows as 0.08.
            armCircleBar.setLevel_value(data / 100.0f, 1500L);
            navigationBar.setCenterTitleText(deviceName);
            // The mute control shows when the stored voice status is non-zero, and is hidden with
            // no stored event; CO hides it above in every case.
            if (senosrEvent != null){
                armCircleBar.setIsShowMute(senosrEvent.getVoiceStatus() == 0 ? false :true);
            }else {
                armCircleBar.setIsShowMute(false);
            }
        }
        armCircleBar.setClearOnClistener(this);
        startLoad();
    }
    private void initClearArmRequest() {
        // Without network only a toast is shown; otherwise the clear is sent for this device's uid
        // and deviceId.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
        } else {
            if (clearArmRequest == null) {
                clearArmRequest = new ClearArmRequest(this);
                clearArmRequest.setEventDataListener(this);
            }
            clearArmRequest.clearArm(uid, deviceId, 0);
        }
    }

    /**
     * Live readings for this device update the status and value without the 1500L argument and
     * without touching the timestamp tag. Later load and resume checks therefore still compare
     * against the last timestamp stored there.
     */
    public void onEventMainThread(SensorDataReportEvent event) {
        if (event != null && event.getSensorData() != null && device != null) {
            SensorData sensorData = event.getSensorData();
            if (sensorData.getUid().equals(device.getUid())) {
                freshStatus(sensorData);
                if (device.getDeviceType() == DeviceType.CO_DETECTOR) {
                    int data = sensorData.getCoConcentration();
                    armCircleBar.setLevel_value(data);
                    armCircleBar.setIsShowMute(false);
                } else if (device.getDeviceType() == DeviceType.FORMALIN_DETECTOR) {
                    int data = sensorData.getHchoConcentration();
                    armCircleBar.setLevel_value(data / 100.0f);
                }
            }
        }
    }

    /**
     * Does nothing for null data, and needs device to be set otherwise. A non-zero alarm status
     * sets the alarm state; for formaldehyde the handling link shows when the helper allows it,
     * asked with the alarm state from before this call. A zero status clears the alarm and hides
     * the link.
     */
    private void freshStatus(SensorData sensorData) {
        if (sensorData != null) {
            if (sensorData.getAlarmStatus() != 0) {
                if (device.getDeviceType() == DeviceType.FORMALIN_DETECTOR) {
                    if (coFormalinHelper!=null && coFormalinHelper.isShowManage(armCircleBar.isArm())){
                        formalin_manage.setVisibility(View.VISIBLE);
                    }else {
                        formalin_manage.setVisibility(View.GONE);
                    }
                }
                armCircleBar.setArm(true);
            } else {
                armCircleBar.setArm(false);
                formalin_manage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only formaldehyde devices react; the mute control follows the reported voice status for this
     * uid.
     */
    public void onEventMainThread(SensorReportEvent event) {
        SensorEvent sensorEvent = event.getSensorEvent();
        if (event!=null && sensorEvent!=null && sensorEvent.getUid() != null && device.getDeviceType() == DeviceType.FORMALIN_DETECTOR) {
            if (sensorEvent.getUid().equals(device.getUid())) {
                if (sensorEvent.getVoiceStatus() == 0) {
                    armCircleBar.setIsShowMute(false);
                } else {
                    armCircleBar.setIsShowMute(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this page when the settings page reports that the device was deleted.
        if (requestCode == GO_TO_EIDT && data != null) {
            boolean is_DeleteDevice = data.getBooleanExtra("isDeleteDevice", false);
            if (is_DeleteDevice) {
                finish();
            }
        }
    }

    /**
     * Both tables are requested, but only the sensorDataLast answer redraws this page in
     * onLoadTableFinish.
     */
    private void startLoad() {
        LoadTable.getInstance(getApplicationContext()).load(getLoadParam("sensorEvent"));
        LoadTable.getInstance(getApplicationContext()).load(getLoadParam("sensorDataLast"));
    }

    private LoadParam getLoadParam(String tableName) {
        return LoadParam.getLoadDeviceSingleTableParam(mAppContext, familyId, deviceId, tableName, uid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.formalin_manage:
                Intent formalinIntent = new Intent(this, FormalinFixActivity.class);
                formalinIntent.putExtra("deviceType", device.getDeviceType());
                startActivity(formalinIntent);
                break;
            case R.id.history_layout:
                Intent intent_message = new Intent(this, SensorStatusRecordActivity.class);
                intent_message.putExtra("device", device);
                startActivity(intent_message);
                break;
            default:
                break;
        }
    }


    @Override
    public void onBarRightClick(View view) {
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivityForResult(intent, GO_TO_EIDT);
    }

    /**
     * Callback from the bar with its status color; the status bar, the history text and the
     * history icon are tinted to match.
     */
    @Override
    public void setColor(int color) {
        setStatusBarTintColor(color);
        history_tv.setTextColor(color);
        history_img.setColorFilter(color);
    }

    /**
     * Opens the chart page with the device and mStyle, so it knows which concentration to show.
     */
    @Override
    public void onLevelClick() {
        Intent intent = new Intent(this, CoFormalinSensorChartActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("style", mStyle);
        startActivity(intent);
    }

    @Override
    public void onClearClick() {
        initClearArmRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and LoadTable registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        LoadTable.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, boolean hasData, int result) {
        // Only a successful load with data for sensorDataLast redraws. The value is drawn before
        // the timestamp check, so even an older record updates the number; the alarm state and tag
        // change only when the record is not older. With tag 1000, a record of 900 changes the
        // value but not the alarm.
        if (!isFinishingOrDestroyed() && result == ErrorCode.SUCCESS && hasData && loadTarget != null) {
            if ("sensorDataLast".equals(loadTarget.tableName)) {
                MyLogger.kLog().i("Load finish,ready to refresh view.");
                if (sensorDataDao != null) {
                    SensorData sensorData = sensorDataDao.selSensorDataByUid(uid);
                    if (sensorData != null) {
                        if (mStyle == 1) {
                            int data = sensorData.getCoConcentration();
                            armCircleBar.setLevel_value(data);
                        } else if (mStyle == 2) {
                            int data = sensorData.getHchoConcentration();
                            armCircleBar.setLevel_value(data / 100.0f);
                        }
                        Object tag = armCircleBar.getTag();
                        if (tag != null) {
                            int timeStamp = (int) tag;
                            if (timeStamp > sensorData.getTimestamp()) {
                                return;
                            }
                        }
                        armCircleBar.setTag(sensorData.getTimestamp());
                        armCircleBar.setArm(sensorData.getAlarmStatus() == 0 ? false : true);
                    }
                }
            }
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // A null event is ignored. A successful clear hides the mute control and shows a toast,
        // and any failure toasts its error code.
        if (baseEvent != null) {
            if (baseEvent.getResult() == ErrorCode.SUCCESS) {
                if (baseEvent instanceof ClearArmEvent) {
                    armCircleBar.setIsShowMute(false);
                    ToastUtil.showToast(getString(R.string.device_mute));
                }
            }else {
                ToastUtil.toastError(baseEvent.getResult());
            }
        }
    }
}
