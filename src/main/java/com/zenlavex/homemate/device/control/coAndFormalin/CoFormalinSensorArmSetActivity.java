/*
 * Lets the user view and change the alarm concentration level of a CO or formaldehyde detector
 * through a three-tab level bar. It keeps the bar, level name, tip and background picture in step
 * with the stored SensorEvent for the device uid. The shown level comes from the local
 * SensorEventDao on resume. It is redrawn after the LoadTable singleton reloads the "sensorEvent"
 * table, and again whenever a matching SensorReportEvent arrives on the EventBus. Picking a tab
 * sends the new level through AlarmLevelSet; its answer comes back in onResultReturn and is passed
 * to a Handler, which saves and redraws the level only on success.
 */
package com.zenlavex.homemate.device.control.coAndFormalin;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.model.detector.AlarmLevelSet;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.HorizontalLevelBar;
import com.zenlavex.homemate.view.custom.NavigationBar;

import de.greenrobot.event.EventBus;

/**
 * 浓度设置页
 */

public class CoFormalinSensorArmSetActivity extends BaseControlActivity implements HorizontalLevelBar.LevelTabListener, EventDataListener, LoadTable.OnLoadTableListener {
    private TextView model_tip, center_level_show;
    private NavigationBar navigationWhiteBar;
    private HorizontalLevelBar horizontalLevelBar;
    /**
     * Sends level-change requests. It is created in initRequest and stopped in onDestroy;
     * tableSelected does nothing while it is null.
     */
    private AlarmLevelSet alarmLevelSet;
    /**
     * Handler codes: CALL_BACK_WHAT ends the progress state, SUCCESS_WHAT saves setArmLevel,
     * UP_LOAD_WHAT shows a device-reported level carried in arg1, and ERROR_WHAT toasts the error
     * code carried in arg1.
     */
    private static final int CALL_BACK_WHAT = 1;
    private SensorEventDao sensorEventDao;
    private static final int SUCCESS_WHAT = 2;
    private static final int UP_LOAD_WHAT = 3;
    private static final int ERROR_WHAT = 4;
    private SensorEvent sensorEvent;
    /**
     * Level of the request in flight, written in tableSelected and read when SUCCESS_WHAT is
     * handled; picking a second tab before the answer arrives overwrites it.
     */
    private int setArmLevel;
    /**
     * Read from the intent in onResume; setStatus and setStyleBack draw texts and pictures only
     * when it is CO_DETECTOR or FORMALIN_DETECTOR.
     */
    private int deviceType;
    private ImageView style_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any load so the reply to startLoad reaches this page; it is removed in
        // onDestroy because LoadTable is a shared instance that would otherwise keep holding this
        // activity.
        LoadTable.getInstance(getApplicationContext()).addOnLoadTableListener(this);
        setContentView(R.layout.activity_arm_concentration);

        sensorEventDao = new SensorEventDao();
        navigationWhiteBar = (NavigationBar) findViewById(R.id.navigationBar);
        model_tip = (TextView) findViewById(R.id.model_tip);
        center_level_show = (TextView) findViewById(R.id.center_level_show);
        horizontalLevelBar = (HorizontalLevelBar) findViewById(R.id.bottom_level_bar);
        style_back = (ImageView) findViewById(R.id.style_back);

        horizontalLevelBar.setTopicColor(Color.parseColor(AppSettingUtil.getTopicColor()));
        horizontalLevelBar.setLevelTabListener(this);
        initRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so the page shows levels saved while it was paused. deviceType is
        // read next and must be set before setStatus, which picks its texts by type; with no
        // stored event, level 1 is shown.
        sensorEvent = sensorEventDao.selSensorEventByUid(uid);
        deviceType = getIntent().getIntExtra("deviceType", 66);
        if (deviceType == DeviceType.CO_DETECTOR) {
            navigationWhiteBar.setCenterTitleText(getString(R.string.co_arm_title));
            horizontalLevelBar.setTabName(new String[]{getString(R.string.tab_name_left),
                    getString(R.string.tab_name_center), getString(R.string.tab_name_right)});
        } else if (deviceType == DeviceType.FORMALIN_DETECTOR) {
            navigationWhiteBar.setCenterTitleText(getString(R.string.formalin_arm_title));
            horizontalLevelBar.setTabName(new String[]{getString(R.string.formalin_tab_name_left), getString(R.string.formalin_tab_name_center), getString(R.string.formalin_tab_name_right)});
        }
        setStatus(sensorEvent != null ? sensorEvent.getAlarmLevel() : 1);
        // Asks for the sensorEvent table of this device; onLoadTableFinish redraws from the DAO
        // once it arrives.
        startLoad();
    }

    private void startLoad() {
        LoadTable.getInstance(getApplicationContext()).load(LoadParam
                .getLoadDeviceSingleTableParam(mAppContext, familyId, deviceId, "sensorEvent", uid));
    }

    private void initRequest() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        alarmLevelSet = new AlarmLevelSet(mAppContext);
        alarmLevelSet.setEventDataListener(this);
    }

    /**
     * EventBus calls this on the main thread. Only events for this uid pass, and the level goes
     * through the handler so it also ends the progress bar shown by tableSelected; the report is
     * not written to the DAO here.
     */
    public void onEventMainThread(SensorReportEvent event) {
        if (event != null && event.getSensorEvent() != null && event.getSensorEvent().getUid().equals(uid)) {
            SensorEvent sensorEvent = event.getSensorEvent();
            if (sensorEvent != null) {
                int alarmLevel = sensorEvent.getAlarmLevel();
                Message msg = new Message();
                msg.what = UP_LOAD_WHAT;
                msg.arg1 = alarmLevel;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void tableSelected(int tab) {
        // Without network only a toast is shown and no request is sent.
        if (alarmLevelSet != null) {
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
            } else {
                navigationWhiteBar.showLoadProgressBar();
                // tabs run opposite to the alarm level
                int armLevel = 4 - tab;
                horizontalLevelBar.setIsProgress(true);
                String userName = UserCache.getCurrentUserName(mAppContext);
                // Kept so the handler can save this level once the request succeeds; tab 1 stores
                // level 3, and tab 3 stores level 1.
                setArmLevel = armLevel;
                alarmLevelSet.startAlarmLevelSet(userName, device.getUid(), device.getDeviceId(), armLevel, 0);
            }
        }
    }

    /**
     * Draws a level of 1 to 3 by selecting tab 4 - level, so level 3 selects tab 1, and setting
     * the matching name and tip for CO or formaldehyde. Any other level keeps the level-1 texts
     * and leaves the background picture unchanged.
     */
    private void setStatus(int tab_Level) {
        horizontalLevelBar.setSelectTab(4 - tab_Level);
        if (deviceType == DeviceType.CO_DETECTOR) {
            String level = getString(R.string.arm_level1);
            String tip = getString(R.string.co_stand_tip);
            if (tab_Level == 3) {
                level = getString(R.string.arm_level3);
                tip = getString(R.string.co_pregnant_tip);
            } else if (tab_Level == 2) {
                level = getString(R.string.arm_level2);
                tip = getString(R.string.co_health_tip);
            } else if (tab_Level == 1) {
                level = getString(R.string.arm_level1);
                tip = getString(R.string.co_stand_tip);
            }
            center_level_show.setText(level);
            model_tip.setText(tip);
        } else if (deviceType == DeviceType.FORMALIN_DETECTOR) {
            String level = getString(R.string.formalin_arm_level1);
            String tip = getString(R.string.formalin_office_tip);
            if (tab_Level == 3) {
                level = getString(R.string.formalin_arm_level3);
                tip = getString(R.string.formalin_green_tip);
            } else if (tab_Level == 2) {
                level = getString(R.string.formalin_arm_level2);
                tip = getString(R.string.formalin_home_tip);
            } else if (tab_Level == 1) {
                level = getString(R.string.formalin_arm_level1);
                tip = getString(R.string.formalin_office_tip);
            }
            center_level_show.setText(level);
            model_tip.setText(tip);
        }
        setStyleBack(tab_Level);
    }

    /**
     * Picks the background picture for levels 1 to 3; other levels or device types leave the
     * current picture in place.
     */
    private void setStyleBack(int tab) {
        if (deviceType == DeviceType.CO_DETECTOR) {
            if (tab == 3) {
                style_back.setImageResource(R.drawable.bg_co_woman);
            } else if (tab == 2) {
                style_back.setImageResource(R.drawable.bg_co_home);
            } else if (tab == 1) {
                style_back.setImageResource(R.drawable.bg_co_safe);
            }
        } else if (deviceType == DeviceType.FORMALIN_DETECTOR) {
            if (tab == 3) {
                style_back.setImageResource(R.drawable.bg_co_woman);
            } else if (tab == 2) {
                style_back.setImageResource(R.drawable.bg_co_healthy);
            } else if (tab == 1) {
                style_back.setImageResource(R.drawable.bg_formaldehyde_office);
            }
        }
    }

    /**
     * Created while the activity is built on the main thread, so messages from onResultReturn and
     * the event callback are handled on that thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CALL_BACK_WHAT:
                    navigationWhiteBar.cancelLoadProgressBar();
                    horizontalLevelBar.setIsProgress(false);
                    break;
                case SUCCESS_WHAT:
                    // Saves the confirmed level locally. With no row for this uid, a new event
                    // holding deviceId, uid and the level is written; otherwise the existing row
                    // gets the new level. The page is then redrawn from setArmLevel rather than
                    // reread.
                    SensorEvent sensorEvent = sensorEventDao.selSensorEventByUid(uid);
                    if (sensorEvent == null) {
                        SensorEvent s_Event = new SensorEvent();
                        s_Event.setDeviceId(deviceId);
                        s_Event.setUid(uid);
                        s_Event.setAlarmLevel(setArmLevel);
                        sensorEventDao.updateSensorEventByUid(s_Event);
                        setStatus(setArmLevel);
                    } else {
                        sensorEvent.setAlarmLevel(setArmLevel);
                        sensorEventDao.updateSensorEventByUid(sensorEvent);
                        setStatus(setArmLevel);
                    }
                    break;
                case UP_LOAD_WHAT:
                    // A device report ends a pending progress bar too, but leaves the level bar's
                    // progress state as it is.
                    navigationWhiteBar.cancelLoadProgressBar();
                    int aramLevel = msg.arg1;
                    setStatus(aramLevel);
                    break;
                case ERROR_WHAT:
                    int errorCode = msg.arg1;
                    ToastUtil.toastError(errorCode);
                    break;
            }
        }
    };

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // The progress state is ended first, and messages are handled in order. A failure code
        // then follows as ERROR_WHAT with the code in arg1; success, or a null event, follows as
        // SUCCESS_WHAT.
        handler.sendEmptyMessage(CALL_BACK_WHAT);
        if (baseEvent != null && baseEvent.getResult() != ErrorCode.SUCCESS) {
            Message message = handler.obtainMessage();
            if (message != null) {
                message.what = ERROR_WHAT;
                message.arg1 = baseEvent.getResult();
                handler.sendMessage(message);
            }
        } else {
            handler.sendEmptyMessage(SUCCESS_WHAT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the request and drops queued messages so no handler case runs against a destroyed
        // page.
        if (alarmLevelSet != null) {
            alarmLevelSet.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        LoadTable.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, boolean hasData, int result) {
        // Only a successful load with data for the sensorEvent table requested in startLoad
        // redraws. Other tables, empty results and answers arriving after the page is finishing
        // are ignored.
        if (!isFinishingOrDestroyed() && result == ErrorCode.SUCCESS && hasData && loadTarget != null) {
            if ("sensorEvent".equals(loadTarget.tableName)) {
                sensorEvent = sensorEventDao.selSensorEventByUid(uid);
                setStatus(sensorEvent != null ? sensorEvent.getAlarmLevel() : 1);
            }
        }
    }
}
