/*
 * Lets the user switch reminder pushes for the current family's ZigBee lamps on or off. The list
 * rows come from EnergySavingRemindSettingAdapter, built from the lamps sorted by room. Each
 * switch tap goes through onSwitchButtonOnOff, which flips the MessagePush tagged on the button
 * and hands it to SetMessagePush. The result callback then either reloads the list or rolls the
 * flip back. The isControlling flag allows one request at a time and is cleared only in that
 * callback.
 */
package com.zenlavex.homemate.device.energysavingremind;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：设备省电提醒的设置界面<br>
 */

public class EnergySavingRemindSettingActivity extends BaseActivity implements SwitchButton.OnSwitchButtonOnOffListener {

    private List<Device> devices;
    private DeviceDao deviceDao;
    private SetMessagePush setMessagePush;
    /**
     * True from the moment a push change is sent until onSetMessagePushResult runs; taps in
     * between are only logged.
     */
    private boolean isControlling;
    private EnergySavingRemindSettingAdapter deviceEnergyAdapter;
    private ListView devicesEnergySetListView;
    private SwitchButton currentControlSB;
    /**
     * The push last sent, kept so a failed request can undo its isPush flip.
     */
    private MessagePush currentMessagePush;
    private ArrayList<Device> tempDevices = new ArrayList<>();
    /**
     * Switch buttons keyed by push id, so the failure branch can flip back the button that sent a
     * given push.
     */
    private Map<String, SwitchButton> switchButtonMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.energy_saving_remind_setting_activity);
        // init must come first because refresh uses deviceDao and the list view that init sets up.
        init();
        refresh();
    }

    private void init() {
        deviceDao = DeviceDao.getInstance();
        devicesEnergySetListView = (ListView) findViewById(R.id.devicesEnergySetListView);
        initSensorTimerPush();
    }

    private void refresh() {
        devices = deviceDao.selZigbeeLampsDevices(familyId);
        devices = FloorAndRoomUtil.sortAllRoomDevices(devices);
        tempDevices.addAll(devices);

        // The first call creates the adapter, and later calls make it rebuild its rows from the
        // new device list.
        if (deviceEnergyAdapter == null) {
            deviceEnergyAdapter = new EnergySavingRemindSettingAdapter(mAppContext, this, devices);
            devicesEnergySetListView.setAdapter(deviceEnergyAdapter);
        } else {
            deviceEnergyAdapter.refresh(devices);
        }
    }


    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        // Reloads the devices whenever a view event reaches this screen.
        refresh();
    }

    @Override
    public void onClick(View v) {
    }

    public void initSensorTimerPush() {
        setMessagePush = new SetMessagePush() {

            @Override
            public void onSetMessagePushResult(int result, MessagePush messagePush) {
                MyLogger.aLog().d("onSetMessagePushResult() - result：" + result);
                // Cleared on both success and failure so the next tap is accepted.
                isControlling = false;
                if (result == ErrorCode.SUCCESS) {
                    // A type 11 change can decide whether the per-device rows are shown at all, so
                    // the list is rebuilt from the DAO.
                    if (messagePush != null && messagePush.getType() == 11) {
                        refresh();
                    }
                    ViewEvent.postViewEvent("messagePush");
                } else {//恢复原始页面效果
                    // Reverses the 0/1 flip made in onSwitchButtonOnOff, so the in-memory push
                    // matches its state before the request.
                    if (currentMessagePush != null) {
                        currentMessagePush.setIsPush(currentMessagePush.getIsPush() == 1 ? 0 : 1);
                    }
                    if (messagePush != null) {
                        // The button recorded for this push id is preferred, and the last tapped
                        // button is the fallback when no push comes back.
                        SwitchButton switchButton = switchButtonMap.get(messagePush.getPushId());
                        if (switchButton != null) {
                            boolean isOn = switchButton.isOn();
                            switchButton.setIsOn(!isOn, true);
                        }
                    } else if (currentControlSB != null) {
                        boolean isOn = currentControlSB.isOn();
                        currentControlSB.setIsOn(!isOn, true);
                    }
                    ToastUtil.toastError(result);
                }
                // Runs on both outcomes.
                dismissDialog();
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the current device list back through the DAO whenever the screen leaves the
        // foreground.
        deviceDao.updateListData(devices);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (setMessagePush != null) {
            // Stops result delivery so the callback does not touch this destroyed screen.
            setMessagePush.stopProcessResult();
        }
    }

    @Override
    public void onSwitchButtonOnOff(SwitchButton parent, View v, boolean isOn) {
        if (isControlling) {
            MyLogger.aLog().e("onSwitchButtonOnOff:" + isControlling);
        } else {
            isControlling = true;
            // The button is set to the opposite of the reported state at once, and a failed result
            // flips it back.
            parent.setIsOn(!isOn, true);
            MessagePush messagePush = (MessagePush) v.getTag();
            // Toggles between 1 and 0, and any value other than 1 becomes 1.
            if (messagePush.getIsPush() == 1) {
                messagePush.setIsPush(0);
            } else {
                messagePush.setIsPush(1);
            }
            setMessagePush.setMessagePush(messagePush);
            switchButtonMap.put(messagePush.getPushId(), parent);
            currentControlSB = parent;
            currentMessagePush = messagePush;
        }

    }
}
