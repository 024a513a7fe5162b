/*
 * Adds a shared on/off button and dimming overlay to the light fragments, and routes seek bar
 * drags into the base class's throttled control path. initView must run before any status update
 * or click, because initSwithStatus and onClick use the views it finds. Reports for this device
 * update the switch when statusType is 0, and redraw everything only when isRefreshStatus allows.
 * The button's tag holds the current on state and stays null until a status is first drawn.
 */
package com.zenlavex.homemate.device.light;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.MyLogger;

public abstract class BaseLightFragment extends BaseLightControlFragment implements OnPropertyReportListener, View.OnClickListener {

    protected ImageView onOffBtn;
    protected View alphaBg;
    private View toggleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initView(View parentView) {
        onOffBtn = (ImageView) parentView.findViewById(R.id.onOffBtn);
        onOffBtn.setOnClickListener(this);
        alphaBg = parentView.findViewById(R.id.alphaBg);
        toggleView = parentView.findViewById(R.id.toggleView);
        // The toggle view is hidden for every light that uses this base.
        toggleView.setVisibility(View.GONE);
    }


    @Override
    protected void initSwithStatus(int value1) {
        // A value1 of 0 counts as on: the tag becomes true and the overlay hides. Any other value
        // counts as off and shows the overlay.
        if (value1 == 0) {//设备开
            onOffBtn.setTag(true);
            onOffBtn.setBackgroundResource(R.drawable.btn_xinfeng_power_unselected);
            alphaBg.setVisibility(View.GONE);
        } else {//设备关
            onOffBtn.setTag(false);
            onOffBtn.setBackgroundResource(R.drawable.btn_xinfeng_power_selected);
            alphaBg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onOffBtn:
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // The per-device delay setting is looked up by rgbDeviceId and passed with both
                // the on and off commands.
                int delayTime = DeviceSettingDao.getInstance().getLightDelayTime(rgbDeviceId);
                // A null tag means no status has been drawn yet, so the click only reads the
                // setting and does nothing else.
                if (onOffBtn.getTag() != null) {
                    showDialog();
                    SoundManager.getInstance().playSound(3);
                    boolean switchStatus = (boolean) onOffBtn.getTag();
                    if (switchStatus) {
                        // Turning off draws the off state before sending. Turning on waits for a
                        // report or result, and a timeout restores the stored state.
                        initSwithStatus(1);
                        controlDevice.off(uid, deviceId, 1, delayTime);
                    } else {
                        controlDevice.on(uid, deviceId, delayTime);
                    }
                }
                break;
        }
    }

    /**
     * 设备状态上报监听回调
     */
    @Override
    public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statusType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        // Reports for other devices, and any report when no device was given, are ignored.
        if (device == null || !this.uid.equals(uid) || !this.deviceId.equals(deviceId)) {
            return;
        }
        if (!isAdded() && !isResumed()) {// 确保Activity AttachToWindow
            MyLogger.commLog().e("onPropertyReport()-" + this + " fragment is removed.");
            return;
        }
        if (statusType == 0) {
            initSwithStatus(value1);
        }
        if (isRefreshStatus()) {
            MyLogger.jLog().d();
            initStatus();
        }
    }

    /**
     * Connects the generic seek bar throttling to this fragment. Drag state goes to isMoving,
     * values go to the single-value sendControlMessage, and a touch start cancels the pending
     * refresh.
     */
    public class SeekBarListener extends BaseSeekBarListener {

        @Override
        public void callBackIsMoving(boolean isMove) {
            BaseLightFragment.this.isMoving = isMove;
        }

        @Override
        public void callBackSeekBar(SeekBar seekBar) {

        }

        public void callBackControl(int value, boolean isNeedBackReport) {
            BaseLightFragment.this.sendControlMessage(value, isNeedBackReport);
        }

        public void callBackCancelControl() {
            BaseLightFragment.this.cancelDelayRefreshMessage();
        }
    }
}
