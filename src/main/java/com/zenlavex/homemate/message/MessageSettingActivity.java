/*
 * Shows the message settings screen: a section appears only when the current family has devices of
 * its kind, and the screen holds the drink-water reminder switch. onCreate may retitle the
 * navigation bar, then init binds the views, makes this activity their click listener and creates
 * the SetMessagePush callback. onResume and onRefresh both call refreshMessageSetting to work out
 * again which sections show. Tapping the switch flips mDWRMessagePush's isPush, updates the switch
 * at once and sends the record. A failed result flips it back, so the record is shared by the
 * refresh, the click and the callback, and onDestroy stops the callback.
 */
package com.zenlavex.homemate.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.energysavingremind.EnergySavingRemindSettingActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchButton;
import com.tencent.stat.StatService;

import java.util.List;

public class MessageSettingActivity extends BaseActivity {

    /**
     * Created in initTimerPush and stopped in onDestroy; its result callback undoes the
     * drink-water toggle when the request fails.
     */
    private SetMessagePush mSetMessagePush;

    public static final String BAR_TITLE = "barTitle";
    /** 定时消息推送设置视图 */
    private View timingMessageSettingItem;

    /** 节能提醒视图 */
    private View energyRemindSettingItem;

    /** 空视图提示 */
    private View emptySetting;

    /** 消息设置总视图 */
    private View allMessageSetting;

    private DeviceDao deviceDao;
    private MessagePushDao messagePushDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_setting_activity);
        // The bar title changes only when the extra is present and non-empty; otherwise the
        // layout's own title stays.
        if (getIntent() != null && getIntent().getStringExtra(BAR_TITLE) != null) {
            String barTitle = getIntent().getStringExtra(MessageSettingActivity.BAR_TITLE);
            if (!TextUtils.isEmpty(barTitle)) {
                NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
                navigationBar.setCenterTitleText(barTitle);
            }
        }
        init();
    }

    /**
     * 初始化信息
     */
    private void init() {
        emptySetting = findViewById(R.id.emptySetting);
        allMessageSetting = findViewById(R.id.allMessageSetting);

        timingMessageSettingItem = findViewById(R.id.timingMessageSettingItem);
        // With this activity as the listener, clicks on these items reach the id switch in
        // onClick.
        timingMessageSettingItem.setOnClickListener(this);

        energyRemindSettingItem = findViewById(R.id.energyRemindSettingItem);
        energyRemindSettingItem.setOnClickListener(this);

        mVDrinkWaterSettingItem = findViewById(R.id.drinkWaterSettingItem);
        // The id onOffButton is the one the onClick switch matches for the drink-water toggle.
        mSbtnDrinkWaterSeting = (SwitchButton) findViewById(R.id.onOffButton);
        mSbtnDrinkWaterSeting.setOnClickListener(this);


        deviceDao = DeviceDao.getInstance();
        messagePushDao = new MessagePushDao();

        // Must run before any tap on the switch, because onClick calls
        // mSetMessagePush.setMessagePush without a null check.
        initTimerPush();
    }

    public void initTimerPush() {
        mSetMessagePush = new SetMessagePush() {
            @Override
            public void onSetMessagePushResult(int result, MessagePush messagePush) {
                MyLogger.aLog().d("onSetMessagePushResult() - result：" + result);
                if (result != ErrorCode.SUCCESS) {
                    ToastUtil.toastError(result);
                    // 设置失败，恢复原来的开关状态（isPush为0表示开启）
                    boolean isChecked = mDWRMessagePush.getIsPush() == 0;
                    if (isChecked) {
                        mDWRMessagePush.setIsPush(1);
                    } else {
                        mDWRMessagePush.setIsPush(0);
                    }
                    mSbtnDrinkWaterSeting.setIsOn(!isChecked, true);
                }
                // The dialog shown in onClick is closed on both success and failure.
                dismissDialog();
            }
        };
    }

    @Override
    protected void onResume() {
        // 在此处去刷新
        refreshMessageSetting();
        super.onResume();
    }

    public void refreshMessageSetting() {
        boolean isLogined = UserManager.getInstance(mAppContext)
                .isLogined();
        MyLogger.aLog().d("refreshMessageSetting isLogin" + isLogined);
        if (isLogined) {
            List<Device> timingDeviceList = deviceDao.getTimingMessageSettingDevicesByUserId(familyId);

            if (timingDeviceList.isEmpty()) {
                timingMessageSettingItem.setVisibility(View.GONE);
            } else {
                timingMessageSettingItem.setVisibility(View.VISIBLE);
            }

            int savingLampCount = deviceDao
                    .selZigbeeLampCount(familyId);
            if (savingLampCount < 1) {
                energyRemindSettingItem.setVisibility(View.GONE);
            } else {
                energyRemindSettingItem.setVisibility(View.VISIBLE);
            }

            // Only a family with type 101 devices gets the drink-water section, and only then is
            // the reminder record loaded.
            List<Device> waterPurificationList = deviceDao.getDevicesByFamilyIdWidthType(familyId
                    , 101);
            boolean hadPurification = CollectionUtils.isNotEmpty(waterPurificationList);
            if (hadPurification) {
                mVDrinkWaterSettingItem.setVisibility(View.VISIBLE);
                setDrinkWaterRemindView();
            } else {
                mVDrinkWaterSettingItem.setVisibility(View.GONE);
            }


            // The empty hint replaces the whole settings view only when all three sections are
            // hidden.
            if (timingDeviceList.isEmpty() && savingLampCount < 1 && !hadPurification) {
                allMessageSetting.setVisibility(View.GONE);
                emptySetting.setVisibility(View.VISIBLE);
            } else {
                allMessageSetting.setVisibility(View.VISIBLE);
                emptySetting.setVisibility(View.GONE);
            }
        } else {
            // When not logged in, no visibility changes are made; only the toast is shown.
            ToastUtil.showToast(R.string.NOT_LOGIN_ERROR);
        }
    }

    /**
     * Filled by setDrinkWaterRemindView, which runs only when a type 101 device exists; onClick
     * and the result callback read and write it.
     */
    private MessagePush mDWRMessagePush; //饮水机提醒
    private SwitchButton mSbtnDrinkWaterSeting;
    private View mVDrinkWaterSettingItem;

    private void setDrinkWaterRemindView() {
        // Loads the current user's type 21 push records for this family; only the first one is
        // used.
        List<MessagePush> dBMessagePushs = messagePushDao.getUserMessagePushesByType(
                UserCache.getCurrentUserId(this), familyId, 21);
        if (CollectionUtils.isNotEmpty(dBMessagePushs)) {
            mDWRMessagePush = dBMessagePushs.get(0);
        }
        // An empty query does not clear an earlier loaded record, so the default is built only
        // when no record has ever been set: on (isPush 0), week 255, both times 00:00:00.
        if (mDWRMessagePush == null) {
            MyLogger.wlog().w("mDWRMessagePush is null ,need init");
            mDWRMessagePush = new MessagePush();//默认开关
            mDWRMessagePush.setAuthorizedId(0);
            mDWRMessagePush.setEndTime("00:00:00");
            mDWRMessagePush.setIsPush(0);
            mDWRMessagePush.setStartTime("00:00:00");
            mDWRMessagePush.setType(21);
            mDWRMessagePush.setUserId(UserCache.getCurrentUserId(this));
            mDWRMessagePush.setWeek(255);
            mDWRMessagePush.setDelFlag(0);
        }
        // isPush 0 is shown as switched on.
        mSbtnDrinkWaterSeting.setIsOn(mDWRMessagePush.getIsPush() == 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timingMessageSettingItem:
                Intent intent = new Intent(this, TimingMessageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.energyRemindSettingItem:
                Intent energyIntent = new Intent(this, EnergySavingRemindSettingActivity.class);
                startActivity(energyIntent);
                break;
            case R.id.onOffButton: //饮水机提醒开关
                MyLogger.wlog().w("setting water purification drink water remind");
                showDialog();
                // Flips the stored state before any server reply; the callback reverses it if the
                // request fails.
                boolean drinkRemind = mDWRMessagePush.getIsPush() == 0;
                if (drinkRemind) {
                    mDWRMessagePush.setIsPush(1);
                } else {
                    mDWRMessagePush.setIsPush(0);
                }
                // The switch updates immediately and does not wait for the result.
                mSbtnDrinkWaterSeting.setIsOn(!drinkRemind, true);
                mSetMessagePush.setMessagePush(mDWRMessagePush);
                // 继续交给父类处理点击
            default:
                // The timing and energy cases end with break, so only the switch click (which
                // falls through) and unmatched ids reach the base handler.
                super.onClick(v);
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Records a custom statistics event before leaving; the bar's left button also comes
        // through here.
        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AllMessage_Settings_Back), null);
        super.onBackPressed();
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        // Runs after the base handling, so view events also re-evaluate the visible sections.
        refreshMessageSetting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSetMessagePush != null) {
            mSetMessagePush.stopProcessResult();
        }
    }
}
