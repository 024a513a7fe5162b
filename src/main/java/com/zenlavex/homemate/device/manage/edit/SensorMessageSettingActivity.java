/*
 * Shows and changes whether a lock user's open-door messages are pushed. refresh reads the user's
 * setting from MessagePushDao by family, lock device id and authorized id, and builds an unsaved
 * default when nothing is stored. It then draws the switch and the time and week rows. Toggling
 * the switch sends a copy of the current setting with only isPush changed through SetMessagePush.
 * Its callback closes the dialog, sets RESULT_OK or shows the error, and redraws.
 */
package com.zenlavex.homemate.device.manage.edit;

import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.util.MessagePushUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.WeekUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchButton;

/**
 * 门锁用户的消息推送设置：推送开关（isPush 0 推送，1 不推送），以及推送的时间段和星期。
 * Extras: "device" (the lock), and "ble_door_user" (DoorUserBind) or "authorizedId" (int) for the
 * lock user. A user with no stored setting starts from the default the member screen shows
 * (pushed, all day, every day). The screen answers RESULT_OK once a change is saved.
 */
public class SensorMessageSettingActivity extends BaseActivity implements SwitchButton.OnSwitchButtonOnOffListener {

    /**
     * MessagePush type of a lock user's open-door message
     */
    private static final int TYPE_LOCK_USER = 3;

    private NavigationBar navigationBar;
    private CustomItemView pushView;
    private CustomItemView timeView;
    private CustomItemView weekView;
    private Device device;
    private int authorizedId;
    private MessagePush messagePush;
    private SetMessagePush setMessagePush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_message_setting);
        device = (Device) getIntent().getSerializableExtra("device");
        // The int extra defaults to 0; when a "ble_door_user" extra is present, that user's
        // authorized id replaces it.
        authorizedId = getIntent().getIntExtra("authorizedId", 0);
        DoorUserBind bleUser = (DoorUserBind) getIntent().getSerializableExtra("ble_door_user");
        if (bleUser != null) {
            authorizedId = bleUser.getAuthorizedId();
        }
        if (device == null) {
            MyLogger.hlog().e("device must not be null");
            finish();
            return;
        }
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        pushView = (CustomItemView) findViewById(R.id.pushView);
        timeView = (CustomItemView) findViewById(R.id.timeView);
        weekView = (CustomItemView) findViewById(R.id.weekView);
        pushView.setOnRightCheckListener(this);
        // refresh runs after success and failure alike, so the rows end up showing whatever
        // MessagePushDao holds once the call returns.
        setMessagePush = new SetMessagePush() {
            @Override
            public void onSetMessagePushResult(int result, MessagePush messagePush) {
                dismissDialog();
                if (result == ErrorCode.SUCCESS) {
                    setResult(RESULT_OK);
                } else {
                    ToastUtil.showError(result);
                }
                refresh();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Tells the SetMessagePush helper to stop processing results before the activity is torn
        // down, since the callback touches views and setResult.
        if (setMessagePush != null) {
            setMessagePush.stopProcessResult();
        }
        super.onDestroy();
    }

    private void refresh() {
        messagePush = new MessagePushDao().selLockMessagePush(familyId, device.getDeviceId(), authorizedId);
        // With no stored record, the default is built in memory only; it reaches the helper only
        // if the user toggles the switch, which sends a copy of it.
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setFamilyId(familyId);
            messagePush.setUserId(userId);
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setAuthorizedId(authorizedId);
            messagePush.setIsPush(0);
            messagePush.setType(TYPE_LOCK_USER);
            messagePush.setStartTime("00:00:00");
            messagePush.setEndTime("00:00:00");
            messagePush.setWeek(255);
        }
        boolean isPush = messagePush.getIsPush() == 0;
        pushView.setRightCheck(isPush);
        // The time and week rows apply only while messages are pushed, so they are hidden whenever
        // isPush is anything but 0.
        timeView.setVisibility(isPush ? View.VISIBLE : View.GONE);
        weekView.setVisibility(isPush ? View.VISIBLE : View.GONE);
        // Equal start and end times mean the whole day.
        if (messagePush.getStartTime() != null && messagePush.getStartTime().equals(messagePush.getEndTime())) {
            timeView.setRightText(getString(R.string.lock_message_push_all_day));
        } else {
            timeView.setRightText(MessagePushUtil.getTimeInterval(mContext, messagePush));
        }
        weekView.setRightText(WeekUtil.getWeeks(mContext, messagePush.getWeek()));
    }

    @Override
    public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean isOn) {
        // messagePush is first set by refresh in onResume, so a switch event before then is
        // ignored.
        if (messagePush == null) {
            return;
        }
        // A new object is sent instead of editing messagePush, so the shown setting stays as it is
        // until refresh reloads it in the callback.
        MessagePush changed = new MessagePush();
        changed.setUid(messagePush.getUid() != null ? messagePush.getUid() : device.getUid());
        changed.setFamilyId(familyId);
        changed.setUserId(userId);
        changed.setTaskId(device.getDeviceId());
        changed.setAuthorizedId(authorizedId);
        changed.setType(messagePush.getType());
        changed.setStartTime(messagePush.getStartTime());
        changed.setEndTime(messagePush.getEndTime());
        changed.setWeek(messagePush.getWeek());
        // The switch is the inverse of isPush: on sends 0 (push), off sends 1.
        changed.setIsPush(isOn ? 0 : 1);
        showDialog();
        setMessagePush.setMessagePush(changed);
    }
}
