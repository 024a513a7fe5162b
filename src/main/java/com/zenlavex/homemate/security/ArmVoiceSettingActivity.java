/*
 * Settings screen for arm-related voice prompts. It works in one of two modes taken from the
 * "messageType" extra: 19 (arm/disarm voice) or 18 (device arm voice), each showing its own group
 * of option TextViews whose tags are numeric voice values. Tapping an option plays a preview,
 * marks it with a check drawable, and sends a MessagePush carrying that value through
 * SetMessagePush. Two switches write type 20 (vibration) and type 22 (repeat). The displayed state
 * is re-read from MessagePushDao on resume, on a messagePush table refresh and after every set
 * result, so the marks end up showing stored values.
 */
package com.zenlavex.homemate.security;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchButton;

public class ArmVoiceSettingActivity extends BaseActivity implements SwitchButton.OnSwitchButtonOnOffListener {
    private NavigationBar navigationBar;
    private MediaPlayHelper mediaPlayHelper;
    private ViewGroup viewGroup;
    /**
     * Also used as the MessagePush type written when a voice option is chosen.
     */
    private int messagePushType;
    private SoundManager soundManager;
    private SwitchButton switchButton;
    private SwitchButton mSbVoiceRepeat;
    private SetMessagePush setMessagePush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arm_select_voice);

        // initView must run before initListener, because initListener uses the switches that
        // initView finds.
        initData();
        initView();
        initListener();

    }

    private void initData() {
        mediaPlayHelper = new MediaPlayHelper(this);
        soundManager = SoundManager.getInstance();
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // 19: arm/disarm voice, 18: device arm voice
        messagePushType = getIntent().getIntExtra("messageType", 19);
        navigationBar.setCenterTitleText(messagePushType == 19 ? getResources().getString(R.string.arm_disarm_voice)
                : getResources().getString(R.string.device_arm_voice));
        findViewById(R.id.ll_arm_disarm).setVisibility(messagePushType == 19 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_device_arm).setVisibility(messagePushType == 18 ? View.VISIBLE : View.GONE);
        // Any value other than 19 selects the device-arm group, even though that group is only
        // made visible for 18.
        viewGroup = messagePushType == 19 ? (ViewGroup) findViewById(R.id.ll_arm_disarm) : (ViewGroup) findViewById(R.id.ll_device_arm);
        switchButton = (SwitchButton) findViewById(R.id.switchButton);
        mSbVoiceRepeat = (SwitchButton) findViewById(R.id.sbRepeat);
    }

    private void initListener() {
        switchButton.setOnSwitchButtonOnOffListener(this);
        mSbVoiceRepeat.setOnSwitchButtonOnOffListener(this);
        // Whatever the result code, the progress bar is hidden and both settings are re-read from
        // MessagePushDao. The screen therefore shows what is stored, not only what was tapped.
        setMessagePush = new SetMessagePush() {
            @Override
            public void onSetMessagePushResult(int result, MessagePush mMessagePush) {
                navigationBar.cancelLoadProgressBar();
                freshVoice();
                freshVoiceRepeat();
            }
        };
    }

    @Override
    protected void onRefresh(ViewEvent action) {
        // Refreshes only when the loaded tables include messagePush.
        if (isLoadedTables(action, "messagePush")) {
            freshVoice();
            freshVoiceRepeat();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshVoice();
        freshVoiceRepeat();
    }

    private void freshVoice() {
        MessagePush messagePush = new MessagePushDao().getParentsMessagePushByType(userId, familyId, messagePushType);
        // 20: vibration setting, on when isPush is 0
        MessagePush vabrationPush = new MessagePushDao().getParentsMessagePushByType(userId, familyId, 20);
        // A stored value is used only if it is above 1. A missing record, or a value of 0 or 1,
        // falls back to 2. For example, isPush 3 checks the option tagged "3", while isPush 1
        // checks "2".
        matchVoiceType(messagePush != null && messagePush.getIsPush() > 1 ? messagePush.getIsPush() : 2);
        // A missing vibration record is shown as on.
        switchButton.setIsOn(vabrationPush == null || vabrationPush.getIsPush() == 0);
    }

    private void freshVoiceRepeat() {
        // 22: voice repeat setting, on when isPush is 1
        MessagePush voiceRepeat = new MessagePushDao().getParentsMessagePushByType(userId, familyId, 22);
        // A missing repeat record is shown as off.
        boolean isRepeat = voiceRepeat != null && voiceRepeat.getIsPush() == 1;
        mSbVoiceRepeat.setIsOn(isRepeat);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a network connection the tap only shows a toast: nothing plays, is marked or is
        // sent.
        if (NetUtil.isNetworkEnable(this)) {
            // Only TextViews with a tag count as options. The tag must be a numeric String, or
            // parseInt throws NumberFormatException.
            if (v instanceof TextView) {
                Object object = v.getTag();
                if (object != null) {
                    String value = (String) object;
                    if (messagePushType == 19) {
                        // The preview goes through MediaPlayHelper in arm/disarm mode and through
                        // SoundManager in device-arm mode.
                        mediaPlayHelper.orderPalyEffect(Integer.parseInt(value));
                    }else if (messagePushType == 18) {
                        soundManager.playDeviceArmSound(Integer.parseInt(value));
                    }
                    // The mark is set at once, before the reply. The reply handler later redraws
                    // it from stored data.
                    matchVoiceType(Integer.parseInt(value));
                    setMessagePushType(messagePushType, Integer.parseInt(value));
                }
            }
        } else {
            ToastUtil.showToast(R.string.network_error);
        }
    }

    /**
     * isOn carries the raw setting value. For voice types it is the voice number, not a boolean.
     */
    private void setMessagePushType(int messagePushType, int isOn) {
        navigationBar.showLoadProgressBar();
        MessagePush messagePush = new MessagePush();
        messagePush.setFamilyId(familyId);
        messagePush.setIsPush(isOn);
        messagePush.setUserId(userId);
        messagePush.setType(messagePushType);
        setMessagePush.setMessagePush(messagePush);
    }

    /**
     * Walks the direct children of the active group, checks the TextView whose numeric tag equals
     * arming and clears all the others. It does nothing if viewGroup is null.
     */
    private void matchVoiceType(int arming) {
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            int i = 0;
            for (; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                Object object = childAt.getTag();
                if (object != null && childAt instanceof TextView) {

                    String value = (String) object;
                    int isOn = Integer.parseInt(value);
                    if (arming == isOn) {
                        setTextType(true, (TextView) childAt);
                    } else {
                        setTextType(false, (TextView) childAt);
                    }
                }
            }
        }
    }

    private void setTextType(boolean check, TextView textView) {
        if (check) {
            Drawable drawable;
            // fontColor is an inherited field. When it is set, the check drawable comes from
            // DrawableColorUtil; otherwise the default icon_choice is used.
            if (!TextUtils.isEmpty(fontColor)) {
                drawable = DrawableColorUtil.getInstance().getchoiceView(mContext);
            } else {
                drawable = getResources().getDrawable(R.drawable.icon_choice);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // check would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                        .getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onSwitchButtonOnOff(SwitchButton mSwitchButton, View v, boolean isOn) {
        // Vibration is inverted, with on sent as 0. Repeat is direct, with on sent as 1. Both
        // match how freshVoice and freshVoiceRepeat read them back.
        if (v.getId() == R.id.switchButton) {
            setMessagePushType(20,
                    isOn == true ? 0 : 1);
        } else if (v.getId() == R.id.sbRepeat) {
            setMessagePushType(22,
                    isOn == true ? 1 : 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any preview still playing and releases the media player when the screen is
        // destroyed.
        if (soundManager != null) {
            soundManager.stopSound();
        }
        if (mediaPlayHelper != null) {
            mediaPlayHelper.release();
        }
        if (setMessagePush != null) {
            setMessagePush = null;
        }
    }

}
