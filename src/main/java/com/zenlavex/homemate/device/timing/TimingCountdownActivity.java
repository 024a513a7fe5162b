/*
 * Adds the device's countdowns to the timing list, in a second list within the same layout.
 * refreshTimings() is overridden, so every reload, including the one in onResume, also rereads
 * countdowns from CountdownDao. Adding goes through a minute picker. When the device has no
 * default action, the user is also sent to the action chooser, and its result comes back through
 * onActivityResult. Add, activate and delete share the isRequesting flag, so only one CountDownApi
 * request runs at a time; the shared ResultListener clears the flag and reloads both lists.
 */
package com.zenlavex.homemate.device.timing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.CountDownApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时和倒计时：定时列表之下加上设备的倒计时。倒计时以设备的默认动作（没有的在设备的动作页面选）、
 * 按分钟设定；点一条暂停或启用，长按删除。
 */
public class TimingCountdownActivity extends DeviceTimingListActivity {

    /**
     * 1440 minutes, so a countdown can run for at most 24 hours.
     */
    private static final int MAX_COUNTDOWN_MINUTES = 24 * 60;

    private final List<Countdown> countdowns = new ArrayList<>();
    private CountdownAdapter countdownAdapter;
    /**
     * Set before each CountDownApi call and cleared in ResultListener; while it is set, add,
     * activate and delete return at once.
     */
    private boolean isRequesting;
    /**
     * Keeps the picked minutes while the action chooser is open, since onActivityResult only
     * brings back the action.
     */
    private int countdownMinutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this subclass shows the countdown part of the shared layout.
        findViewById(R.id.countdownGroup).setVisibility(View.VISIBLE);
        findViewById(R.id.addCountdown).setOnClickListener(this);
        ListView countdownListView = (ListView) findViewById(R.id.countdownListView);
        countdownAdapter = new CountdownAdapter();
        countdownListView.setAdapter(countdownAdapter);
        countdownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activateCountdown(countdowns.get(position));
            }
        });
        countdownListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteCountdown(countdowns.get(position));
                // Returning true consumes the long press, so the row's click toggle does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    protected void refreshTimings() {
        super.refreshTimings();
        // Countdowns are skipped until onCreate has created the adapter; with no device the
        // countdown list stays empty.
        if (countdownAdapter != null) {
            countdowns.clear();
            if (device != null) {
                List<Countdown> list = new CountdownDao().selCountdownsByDevice(device.getUid(), device.getDeviceId());
                if (list != null) {
                    countdowns.addAll(list);
                }
            }
            countdownAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addCountdown) {
            showAddCountdownDialog();
        } else {
            // Other clicks, such as the add-timing button, go to the parent handler.
            super.onClick(v);
        }
    }

    private void showAddCountdownDialog() {
        final NumberPicker picker = new NumberPicker(this);
        // The picker offers 1 to 1440 minutes and starts at 30.
        picker.setMinValue(1);
        picker.setMaxValue(MAX_COUNTDOWN_MINUTES);
        picker.setValue(30);
        new AlertDialog.Builder(this)
                .setTitle(R.string.countdown_add)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addCountdown(picker.getValue(), null);
                    }
                })
                .show();
    }

    /**
     * 以action（为null时取设备的默认动作）添加倒计时，minutes为分钟数；设备没有默认动作时先打开设备的
     * 动作页面，选好的动作在onActivityResult里带回来再添加
     */
    void addCountdown(int minutes, Action action) {
        if (device == null || isRequesting) {
            return;
        }
        // The assignment inside the condition tries the device's default action; only when that is
        // also null is the chooser opened and this call ended. For example, picking 45 with no
        // default stores 45 and opens the chooser with request code 1.
        if (action == null && (action = BindTool.getDefaultAction(device)) == null) {
            countdownMinutes = minutes;
            ActivityTool.toSelectActionActivity(this, 1, 0, device, null);
            return;
        }
        Countdown countdown = new Countdown();
        countdown.setUid(device.getUid());
        countdown.setDeviceId(device.getDeviceId());
        if (action != null) {
            countdown.setCommand(action.getCommand());
            countdown.setValue1(action.getValue1());
            countdown.setValue2(action.getValue2());
            countdown.setValue3(action.getValue3());
            countdown.setValue4(action.getValue4());
        }
        // The picker value is stored unchanged, in minutes.
        countdown.setTime(minutes);
        isRequesting = true;
        CountDownApi.createCountDown(UserCache.getCurrentUserName(this), countdown, new ResultListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the action chooser; left without a pick, no countdown is added.
        Action action = data != null ? (Action) data.getSerializableExtra("action") : null;
        // The command check also drops an action returned without a command; addCountdown then
        // checks device and isRequesting again.
        if (requestCode == 1 && action != null && action.getCommand() != null) {
            addCountdown(countdownMinutes, action);
        }
    }

    private void activateCountdown(Countdown countdown) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // Same flip as for timings: isPause 0 is sent 1, and 1 is sent 0.
        CountDownApi.activateCountDownTask(countdown.getUid(), UserCache.getCurrentUserName(this),
                countdown.getCountdownId(), countdown.getIsPause() == 0 ? 1 : 0, new ResultListener());
    }

    private void deleteCountdown(Countdown countdown) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        CountDownApi.deleteCountDown(countdown.getUid(), UserCache.getCurrentUserName(this),
                countdown.getCountdownId(), new ResultListener());
    }

    private class ResultListener implements BaseResultListener.DataListener {
        @Override
        public void onResultReturn(BaseEvent baseEvent, Object data) {
            // Cleared before the finishing check, so the flag never stays set, even while the
            // activity is closing.
            isRequesting = false;
            if (isFinishing()) {
                return;
            }
            if (!baseEvent.isSuccess()) {
                ToastUtil.toastError(baseEvent.getResult());
            }
            // Reloads both timings and countdowns from the database on success and failure alike.
            refreshTimings();
        }
    }

    private class CountdownAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return countdowns.size();
        }

        @Override
        public Countdown getItem(int position) {
            return countdowns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(TimingCountdownActivity.this).inflate(R.layout.item_device_timing, parent, false);
            }
            Countdown countdown = getItem(position);
            TextView timeView = (TextView) convertView.findViewById(R.id.timingTime);
            TextView weekView = (TextView) convertView.findViewById(R.id.timingWeek);
            TextView actionView = (TextView) convertView.findViewById(R.id.timingAction);
            TextView switchView = (TextView) convertView.findViewById(R.id.timingSwitch);
            // The time column shows the time left, derived from the countdown's start time and its
            // length.
            timeView.setText(DateUtil.getRemainCountdownString(countdown.getStartTime(), countdown.getTime()));
            // The week column is hidden. A row tap toggles a countdown, so the switch here gets no
            // listener of its own.
            weekView.setVisibility(View.GONE);
            actionView.setText(DeviceTool.getActionName(TimingCountdownActivity.this, countdown));
            boolean isOn = countdown.getIsPause() == 1;
            switchView.setSelected(isOn);
            switchView.setText(isOn ? R.string.timing_on : R.string.timing_off);
            return convertView;
        }
    }
}
