/*
 * Shows one overall message-push switch followed by a switch per device, and sends each switch
 * change through the push setting request. refreshTimingMessageSetting loads the devices and hands
 * them to TimingMessageSettingAdapter, which builds the rows. It runs on resume, on view events
 * and after each request result. A tap reaches onSwitchButtonOnOff, which flips the tagged
 * MessagePush and sends it through setMessagePush. The result callback then clears isControlling,
 * reloads the list and closes the dialog, so only one request is pending at a time.
 */
package com.zenlavex.homemate.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.SwitchButton;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class TimingMessageSettingActivity extends BaseActivity implements SwitchButton.OnSwitchButtonOnOffListener {

    private ListView timingMessageSettingListView;
    private TimingMessageSettingAdapter timingMessageSettingAdapter;
    private DeviceDao deviceDao;
    private SetMessagePush setMessagePush;
    /**
     * True from an accepted switch tap until onSetMessagePushResult runs; taps in between are
     * dropped.
     */
    private boolean isControlling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_message_setting_activity);
        init();
    }

    private void init() {
        timingMessageSettingListView = (ListView) findViewById(R.id.timingMessageSettingListView);
        deviceDao = DeviceDao.getInstance();
        initTimerPush();
    }

    @Override
    protected void onResume() {
        // Rows are reloaded each time the screen comes back to the front, so settings changed
        // elsewhere show up.
        refreshTimingMessageSetting();
        super.onResume();
    }

    public void refreshTimingMessageSetting() {
        boolean isLogin = UserManager.getInstance(mAppContext).isLogined();
        MyLogger.aLog().d("refreshTimingMessageSetting isLogin" + isLogin);
        List<Device> devices = null;
        if (isLogin) {
            String userId = UserCache.getCurrentUserId(mAppContext);
            MyLogger.aLog().d("refreshTimingMessageSetting userId:" + userId);
            // Devices are queried by familyId and then ordered by floor and room through
            // FloorAndRoomUtil.
            devices = deviceDao.getTimingMessageSettingDevicesByUserId(familyId);
            devices = FloorAndRoomUtil.sortAllRoomDevices(devices);
            MyLogger.aLog().d("refreshTimingMessageSetting devices:" + devices);
        } else {
            ToastUtil.showToast(R.string.NOT_LOGIN_ERROR);
            // When not logged in the list becomes empty rather than keeping old rows, so the
            // adapter builds no rows at all.
            devices = new ArrayList<>();
        }
        // The adapter is created once; later calls rebuild its rows in place through refresh.
        if (timingMessageSettingAdapter == null) {
            timingMessageSettingAdapter = new TimingMessageSettingAdapter(mContext, this, devices);
            timingMessageSettingListView.setAdapter(timingMessageSettingAdapter);
        } else {
            timingMessageSettingAdapter.refresh(devices);
        }
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AllMessage_Settings_Back), null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until initTimerPush has run from init; result processing on the request is stopped
        // when the screen is destroyed.
        if (setMessagePush != null) {
            setMessagePush.stopProcessResult();
        }
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        refreshTimingMessageSetting();
    }

    public void initTimerPush() {
        setMessagePush = new SetMessagePush() {

            @Override
            public void onSetMessagePushResult(int result, MessagePush messagePush) {
                MyLogger.aLog().d("onSetMessagePushResult() - result：" + result);
                // Cleared before the reload so the next tap is accepted whether the request
                // succeeded or failed.
                isControlling = false;
                // Rows are rebuilt through the adapter on every result, success or not.
                refreshTimingMessageSetting();
                if (result != ErrorCode.SUCCESS) {
                    ToastUtil.toastError(result);
                }
                dismissDialog();
            }
        };
    }

    @Override
    public void onSwitchButtonOnOff(SwitchButton parent, View view, boolean on) {
        if (isControlling) {
            MyLogger.aLog().e("onSwitchButtonOnOff:" + isControlling);
            return;
        }
        isControlling = true;
        // The switch is set back to the opposite of on, so it keeps showing the old state while
        // the request runs; the adapter's switches also have click state change turned off.
        parent.setIsOn(!on, true);
        showDialog();
        // The adapter tags each switch with its row's MessagePush.
        MessagePush messagePush = (MessagePush) view.getTag();
        // Type 0 is the overall row and type 1 a device row; both flip isPush the same way and
        // differ only in the tracked stat event. An isPush of 1 becomes 0, and any other value
        // becomes 1.
        if (messagePush.getType() == 0) {
            StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AllMessage_Settings_All), null);
            if (messagePush.getIsPush() == 1) {
                messagePush.setIsPush(0);
            } else {
                messagePush.setIsPush(1);
            }
            setMessagePush.setMessagePush(messagePush);
        } else if (messagePush.getType() == 1) {
            StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AllMessage_Settings_About), null);
            if (messagePush.getIsPush() == 1) {
                messagePush.setIsPush(0);
            } else {
                messagePush.setIsPush(1);
            }
            setMessagePush.setMessagePush(messagePush);
        }
    }

}
