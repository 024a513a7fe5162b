/*
 * Shows two switches for one detector device, one for its alarm mute state and one for app message
 * pushes, and sends the user's changes out. freshStatus reads both states from the local
 * MessagePushDao and SensorEventDao records. It reruns on resume, on view refresh, after a push
 * result and when a sensor report for this uid arrives. A toggle disables its switch and shows a
 * progress bar. The alarm result comes back through onResultReturn and the handler, while the push
 * result comes back through the SetMessagePush callback. onCreate must register with EventBus and
 * create that callback before any toggle, and onDestroy stops both requests and unregisters.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.model.detector.AlarmMuteSet;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchButton;

import de.greenrobot.event.EventBus;

/**
 * 检测设备推送设置页面
 */
public class DetectorWarningSetActivity extends BaseControlActivity implements EventDataListener, SwitchButton.OnSwitchButtonOnOffListener {
    /**
     * Message code that carries an alarm mute result from onResultReturn to the handler.
     */
    private static final int CALL_BACK_WHAT = 1;
    private SwitchButton alarmSetSb;
    private SwitchButton appPushSetSb;
    private NavigationBar navigationBar;
    private SetMessagePush setMessagePush;
    private SensorEventDao sensorEventDao;
    private AlarmMuteSet alarmMuteSet;

    /**
     * Bound to the looper of the thread that builds the activity, so the switch and progress bar
     * updates for a mute result run there; msg.arg1 holds the error code, and anything but
     * ErrorCode.SUCCESS shows an error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CALL_BACK_WHAT) {
                navigationBar.cancelLoadProgressBar();
                alarmSetSb.setEnabled(true);
                alarmSetSb.setAlpha(1);
                int result = msg.arg1;
                if (result != ErrorCode.SUCCESS) {
                    ToastUtil.toastError(result);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dector_warning_set_activity);
        sensorEventDao = new SensorEventDao();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        alarmSetSb = (SwitchButton) findViewById(R.id.alarmSetImageView);
        appPushSetSb = (SwitchButton) findViewById(R.id.appPushSetImageView);
        alarmSetSb.setOnSwitchButtonOnOffListener(this);
        appPushSetSb.setOnSwitchButtonOnOffListener(this);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);

        // The push callback must exist before any push toggle, since onSwitchButtonOnOff uses it
        // directly.
        initTimerPush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshStatus();
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        freshStatus();
    }

    /**
     * Re-enables both switches, then sets them from stored data. The push switch is on when the
     * type 9 record has isPush 0 or no record exists. The alarm switch is on when muteStatus is
     * non-zero or no record exists, so muteStatus 1 shows on and 0 shows off.
     */
    private void freshStatus() {
        appPushSetSb.setEnabled(true);
        appPushSetSb.setAlpha(1);
        alarmSetSb.setEnabled(true);
        alarmSetSb.setAlpha(1);
        MessagePushDao messagePushDao = new MessagePushDao();
        MessagePush messagePush = messagePushDao.getMessagePushByType(userId, familyId, device.getDeviceId(), 9);
        if (messagePush != null) {
            int push = messagePush.getIsPush();
            appPushSetSb.setIsOn(push == 0);
        } else {
            //没有推送设置，标记为-1
            appPushSetSb.setTag(Integer.valueOf(-1));
            appPushSetSb.setIsOn(true);
        }

        SensorEvent sensorEvent = sensorEventDao.selSensorEventByUid(uid);
        if (sensorEvent != null) {
            int mute = sensorEvent.getMuteStatus();
            alarmSetSb.setIsOn(mute != 0);
        } else {
            //没有报警状态，标记为-1
            alarmSetSb.setTag(Integer.valueOf(-1));
            alarmSetSb.setIsOn(true);
        }
    }

    /**
     * The result hides the progress bar and reloads both switches, which also re-enables the push
     * switch the toggle disabled; the result code is not checked.
     */
    public void initTimerPush() {
        setMessagePush = new SetMessagePush() {

            @Override
            public void onSetMessagePushResult(int result, MessagePush mp) {
                navigationBar.cancelLoadProgressBar();
                freshStatus();
            }
        };

    }

    //传感器上报后需要更新ui
    public void onEventMainThread(SensorReportEvent sensorReportEvent) {
        navigationBar.cancelLoadProgressBar();
        //更新检测器报警设置
        if (sensorReportEvent != null) {
            SensorEvent sensorEvent = sensorReportEvent.getSensorEvent();
            // Reports for other devices only hide the progress bar.
            if (sensorEvent.getUid().equals(uid)) {
                freshStatus();
            }
        }
    }

    /**
     * Creates the AlarmMuteSet once and reuses it, with this activity as listener so results reach
     * onResultReturn; requests go with zero delay and the current user name.
     */
    private void setAlarmStatus(int muteSet) {
        if (alarmMuteSet == null) {
            alarmMuteSet = new AlarmMuteSet(this);
            alarmMuteSet.setEventDataListener(this);
        }
        int delay = 0;
        String userName = UserCache.getCurrentUserName(mAppContext);
        alarmMuteSet.startAlarmMuteSet(userName, uid, deviceId, muteSet, delay);
    }

    @Override
    public void onResultReturn(BaseEvent result) {
        int error = 0;
        if (result != null && result.getResult() != ErrorCode.SUCCESS) {
            error = result.getResult();
        }
        // Drops any result still queued so only the latest one updates the switch.
        handler.removeMessages(CALL_BACK_WHAT);
        Message msg = new Message();
        msg.what = CALL_BACK_WHAT;
        msg.arg1 = error;
        handler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending requests and clears queued messages so no result is handled after the
        // page is destroyed.
        if (alarmMuteSet != null) {
            alarmMuteSet.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (setMessagePush != null) {
            setMessagePush.stopProcessResult();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSwitchButtonOnOff(SwitchButton parent, View view, boolean isOn) {
        //网络没有连接
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
            return;
        }
        // Alarm toggle: the new mute value is the opposite of the stored one, so a stored
        // muteStatus of 1 sends 0 and a stored 0 sends 1.
        if (view.getId() == R.id.alarmSetImageView) {
            SensorEvent sensorEvent = sensorEventDao.selSensorEventByUid(uid);
            if (sensorEvent != null) {
                int mute = sensorEvent.getMuteStatus();
                navigationBar.showLoadProgressBar();
                // Stays disabled and half transparent until the handler receives the result.
                view.setEnabled(false);
                view.setAlpha(0.5f);
                setAlarmStatus(mute != 0 ? 0 : 1);
            } else {
                //没有报警状态时，标记为-1的按钮设置为0
                Object object = view.getTag();
                // With no stored record, only a switch tagged -1 by freshStatus sends a request,
                // and it always sends 0; a missing or different tag does nothing.
                if (null != object) {
                    try {
                        int flag = (Integer) object;
                        if (flag == -1) {
                            navigationBar.showLoadProgressBar();
                            view.setEnabled(false);
                            view.setAlpha(0.5f);
                            setAlarmStatus(0);
                        }
                    } catch (Exception e) {
                    }
                }

            }

        } else if (view.getId() == R.id.appPushSetImageView) {
            // Push toggle: uses the stored type 9 record, or a new one for this device with isPush
            // 0, then flips isPush, so a new record is sent with 1 and a stored 1 becomes 0.
            navigationBar.showLoadProgressBar();
            view.setAlpha(0.5f);
            view.setEnabled(false);
            MessagePushDao messagePushDao = new MessagePushDao();
            MessagePush messagePush = messagePushDao.getMessagePushByType(userId, familyId, device.getDeviceId(), 9);
            if (messagePush == null) {
                messagePush = new MessagePush();
                messagePush.setUid(device.getUid());
                messagePush.setTaskId(device.getDeviceId());
                messagePush.setIsPush(0);
                messagePush.setType(9);
                messagePush.setWeek(255);
            }
            if (messagePush.getIsPush() == 1) {
                messagePush.setIsPush(0);
            } else {
                messagePush.setIsPush(1);
            }
            setMessagePush.setMessagePush(messagePush);
        }
    }
}
