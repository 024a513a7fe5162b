/*
 * Settings screen for a percentage curtain that shows up to four saved frequent positions, a
 * scheduled-reminder switch and a turn-to button. onCreate reads the Device from the arguments,
 * onCreateView binds the items, onViewCreated sets up the reminder switch through refresh, and
 * onResume reloads the frequent modes each time the screen returns. The four cached FrequentlyMode
 * fields filled by refreshFrequentlyMode are what onClick passes to the percent editor.
 * messagePush is the one record that both the switch state and the server update work on.
 */
package com.zenlavex.homemate.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.PercentCurtainSetPercentActivity;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.ModelTool;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.List;

/**
 * 百分比窗帘的设置界面 常用状态 定时提醒 转向
 */
public class PercentCurtainSettingFragment extends BaseFragment {

    /**
     * Read from the "device" argument in onCreate; every later load and command uses its device id
     * and uid.
     */
    private Device device;
    /**
     * Reminder record for this device. isPush 0 shows the switch as on and 1 shows it as off, and
     * a successful update replaces it with the copy returned in the callback.
     */
    private MessagePush messagePush;

    private CustomItemView modeOne,//常用状态1
            modeTwo,//常用状态2
            modeThree,//常用状态3
            modeFour;//常用状态4
    private RelativeLayout turnToLayout;
    private CustomItemView remindView;
    private Button turnToBtn;
    /**
     * Created on the first turn-to press and reused afterwards, so its result callback is set up
     * once.
     */
    private ControlDevice mControlDevice;

    /**
     * Frequent modes at indexes 1 to 4, reloaded on every resume and passed to the editor by
     * onClick; each may be null.
     */
    private FrequentlyMode frequentlyMode_one;
    private FrequentlyMode frequentlyMode_two;
    private FrequentlyMode frequentlyMode_three;
    private FrequentlyMode frequentlyMode_four;
    private FrequentlyModeDao frequentlyModeDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView and onResume, which both read device; a missing "device"
        // argument leaves it null and the later device calls would fail.
        device = (Device) getArguments().getSerializable("device");
        frequentlyModeDao = new FrequentlyModeDao();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound remindView, which refresh configures.
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_percent_curtain_setting, container, false);
        modeFour = v.findViewById(R.id.modeFour);
        modeThree = v.findViewById(R.id.modeThree);
        modeTwo = v.findViewById(R.id.modeTwo);
        modeOne = v.findViewById(R.id.modeOne);
        turnToLayout = v.findViewById(R.id.turnTo_layout);
        remindView = v.findViewById(R.id.scheduled_reminders);
        turnToBtn = v.findViewById(R.id.unitView_btn);

        modeOne.setOnClickListener(this);
        modeTwo.setOnClickListener(this);
        modeThree.setOnClickListener(this);
        modeFour.setOnClickListener(this);

        // The turn-to button has its own listener, so it never reaches onClick and the percent
        // editor.
        turnToBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlDevice();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreateView lets values changed in
        // PercentCurtainSetPercentActivity show when the user comes back.
        refreshFrequentlyMode();
    }

    @Override
    public void onClick(View v) {
        // Every click opens the percent editor with the device. A mode item adds its cached
        // FrequentlyMode, and any other id starts the activity without that extra.
        Intent intent = new Intent();
        intent.putExtra("device", device);
        intent.setClass(getActivity(), PercentCurtainSetPercentActivity.class);
        switch (v.getId()) {
            case R.id.modeOne:
                intent.putExtra("frequentlyMode", frequentlyMode_one);
                break;
            case R.id.modeTwo:
                intent.putExtra("frequentlyMode", frequentlyMode_two);
                break;
            case R.id.modeThree:
                intent.putExtra("frequentlyMode", frequentlyMode_three);
                break;
            case R.id.modeFour:
                intent.putExtra("frequentlyMode", frequentlyMode_four);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * 刷新常用状态项
     */
    private void refreshFrequentlyMode() {
        frequentlyMode_one = frequentlyModeDao.getFrequentlyMode(device.getDeviceId(), 1);
        frequentlyMode_two = frequentlyModeDao.getFrequentlyMode(device.getDeviceId(), 2);
        frequentlyMode_three = frequentlyModeDao.getFrequentlyMode(device.getDeviceId(), 3);
        frequentlyMode_four = frequentlyModeDao.getFrequentlyMode(device.getDeviceId(), 4);
        // The whole list is fetched separately to check that exactly four modes exist. With any
        // other count, or null, all four items are hidden even if some index lookups returned a
        // mode.
        List<FrequentlyMode> frequentlyModes = frequentlyModeDao.getFrequentlyModes(device.getDeviceId());
        if (frequentlyModes == null || frequentlyModes.size() != 4) {
            modeOne.setVisibility(View.GONE);
            modeTwo.setVisibility(View.GONE);
            modeThree.setVisibility(View.GONE);
            modeFour.setVisibility(View.GONE);
        } else {
            // Each shown item has the mode name on the left and its first value as display text on
            // the right; for example, value1 50 gives "50%".
            if (frequentlyMode_one != null) {
                modeOne.setVisibility(View.VISIBLE);
                modeOne.setLeftText(frequentlyMode_one.getName());
                modeOne.setRightText(valueToPercent(frequentlyMode_one.getValue1()));
            } else {
                modeOne.setVisibility(View.GONE);
            }

            if (frequentlyMode_two != null) {
                modeTwo.setVisibility(View.VISIBLE);
                modeTwo.setLeftText(frequentlyMode_two.getName());
                modeTwo.setRightText(valueToPercent(frequentlyMode_two.getValue1()));
            } else {
                modeTwo.setVisibility(View.GONE);
            }

            if (frequentlyMode_three != null) {
                modeThree.setVisibility(View.VISIBLE);
                modeThree.setLeftText(frequentlyMode_three.getName());
                modeThree.setRightText(valueToPercent(frequentlyMode_three.getValue1()));
            } else {
                modeThree.setVisibility(View.GONE);
            }

            if (frequentlyMode_four != null) {
                modeFour.setVisibility(View.VISIBLE);
                modeFour.setLeftText(frequentlyMode_four.getName());
                modeFour.setRightText(valueToPercent(frequentlyMode_four.getValue1()));
            } else {
                modeFour.setVisibility(View.GONE);
            }
        }
        // Only Wi-Fi curtains get the reminder switch. For them the turn-to row is shown unless
        // ModelTool.isSupportSDTC accepts the model, and both rows are hidden for every other
        // model.
        if (ProductManager.isWifiCurtain(device.getModel())) {
            if(ModelTool.isSupportSDTC(device.getModel())){
                turnToLayout.setVisibility(View.GONE);
            }else {
                turnToLayout.setVisibility(View.VISIBLE);
            }
            remindView.setVisibility(View.VISIBLE);
        } else {
            turnToLayout.setVisibility(View.GONE);
            remindView.setVisibility(View.GONE);
        }

    }

    /**
     * Maps a position value to display text: 0 gives the all_off string, 100 the all_on string,
     * and anything else the number with a percent sign, so 35 becomes "35%".
     */
    private String valueToPercent(int value) {
        String strValue;
        if (value == 0) {
            strValue = getString(R.string.all_off);
        } else if (value == 100) {
            strValue = getString(R.string.all_on);
        } else {
            strValue = value + "%";
        }
        return strValue;
    }

    /**
     * 根据数据库中的消息推送信息刷新提醒开关
     */
    public void refresh() {
        // Looks up the record by user, family and device. When none exists, a default is built
        // locally with isPush 0 (switch on) and a zero start and end time.
        MessagePushDao messagePushDao = new MessagePushDao();
        messagePush = messagePushDao.getMessagePushByDeviceId(userId, familyId, device.getDeviceId());
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setStartTime("00:00:00");
            messagePush.setEndTime("00:00:00");
        }
        // Type is set to 1 on both a loaded and a newly built record before it is shown or sent.
        messagePush.setType(1);

        // Must run before setRightCheck, so that a parent type 0 record with isPush 1 also shows
        // this switch as off.
        setMessagePushOnOff();//判断是否关闭了消息

        remindView.setRightCheck(messagePush.getIsPush() == 0);
        remindView.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {

            @Override
            public void onSwitchButtonOnOff(SwitchButton v, View itemView, boolean onOff) {
                // The progress indicator stays until the SetMessagePush callback dismisses it.
                showTitleProgress();
                SetMessagePush setMessagePush = new SetMessagePush() {

                    @Override
                    public void onSetMessagePushResult(int result,
                                                       MessagePush messagePush) {
                        dismissTitleBarProgress();
                        // On success, the returned record replaces the field and the parent check
                        // runs again before the switch is redrawn. A null record leaves the field
                        // in its locally flipped state, and a failure only shows an error toast.
                        if (result == ErrorCode.SUCCESS) {
                            if (messagePush != null) {
                                PercentCurtainSettingFragment.this.messagePush = messagePush;
                                setMessagePushOnOff();
                                remindView.setRightCheck(PercentCurtainSettingFragment.this.messagePush.getIsPush() == 0);
                            }

                        } else {
                            ToastUtil.toastError(result);
                        }
                        stopProcessResult();
                    }
                };
                // The local record is flipped before sending, so the request carries the new
                // state: isPush 1 becomes 0 and any other value becomes 1.
                if (messagePush.getIsPush() == 1) {
                    messagePush.setIsPush(0);
                } else {
                    messagePush.setIsPush(1);
                }
                setMessagePush.setMessagePush(messagePush);
            }
        });
    }

    public void controlDevice() {
        // The button is disabled and greyed first, so repeated taps cannot start more commands
        // while one is pending.
        showTitleProgress();
        if (turnToBtn != null) {
            turnToBtn.setClickable(false);
            turnToBtn.setBackgroundResource(R.drawable.button_green_disable);
        }
        // Created lazily once; later presses reuse the same instance and its callback.
        if (mControlDevice == null) {
            mControlDevice = new ControlDevice(mAppContext) {
                @Override
                public void onControlDeviceResult(String uid, String deviceId,
                                                  int result) {
                    dismissTitleBarProgress();

                    if (turnToBtn != null) {
                        turnToBtn.setClickable(true);
                        // A non-empty font colour selects the skinned green selector; otherwise
                        // the default selector is restored.
                        String fontColor = AppSettingUtil.getFontColor();
                        if (!TextUtils.isEmpty(fontColor)) {
                            turnToBtn.setBackgroundDrawable(DrawableColorUtil.getInstance().getSkeletonSmallGreenSelector(mContext));
                        } else {
                            turnToBtn.setBackgroundResource(R.drawable.lock_open_selector);
                        }
                    }

                    if (result == ErrorCode.SUCCESS) {
                        ToastUtil.showToast(R.string.curtain_halves_setting_success);
                    } else {
                        ToastUtil.toastError(result);
                    }
                }
            };
        }
        // Sends the turn-to command for this device; the outcome arrives in onControlDeviceResult
        // above.
        mControlDevice.curtainPercentTurnTo(device.getUid(), device.getDeviceId());
    }

    /**
     * 功能描述 :检查是否关闭了消息推送
     *
     */
    private void setMessagePushOnOff() {
        // Reads the parent push record of type 0. The device record is set to 1 only when that
        // record exists with isPush 1; otherwise its value is left as it is.
        MessagePushDao messagePushDao = new MessagePushDao();
        MessagePush messagePushAll = messagePushDao.getParentsMessagePushByType(userId, familyId, 0);
        if (messagePushAll != null && messagePushAll.getIsPush() == 1) {
            messagePush.setIsPush(1);
        }
    }


    public void showTitleProgress() {
        // The host must be a BaseDeviceSettingActivity or the cast throws; a null activity, as
        // after detaching, skips the call.
        BaseDeviceSettingActivity baseSettingActivity = (BaseDeviceSettingActivity) getActivity();
        if (baseSettingActivity != null) {
            baseSettingActivity.showNavigationBarProgress();
        }
    }

    /**
     * Uses the same host cast and null check as showTitleProgress and hides the indicator it
     * showed.
     */
    public void dismissTitleBarProgress() {
        BaseDeviceSettingActivity baseSettingActivity = (BaseDeviceSettingActivity) getActivity();
        if (baseSettingActivity != null) {
            baseSettingActivity.dismissNavigationBarProgress();
        }
    }
}
