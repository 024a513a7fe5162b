/*
 * Lets the user create or edit a timed action for a device or scene, or a timing used as a linkage
 * condition. onCreate reads the intent extras into one Timing object. It gives the scene, device,
 * old timing and layout containers to a TimingContext and seeds the time picker and week view. The
 * picker, week view and action callbacks then write the user's choices straight into that Timing.
 * Saving either returns the Timing to the caller (type 5) or sends an add or modify request
 * through an inner subclass of AddTimer or ModifyTimer, whose result callback clears the
 * isRequesting flag, hides the progress dialog and closes the screen on success.
 */
package com.zenlavex.homemate.device.timing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.device.timing.strategy.IOnSetActionListener;
import com.zenlavex.homemate.model.AddTimer;
import com.zenlavex.homemate.model.DeleteTimer;
import com.zenlavex.homemate.model.ModifyTimer;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.MyTimePicker;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.WeekRepeatView;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.Calendar;
import java.util.Locale;

public class BaseTimingCreateActivity extends BaseActivity implements IOnSetActionListener, WeekRepeatView.OnSelectWeekListener, MyTimePicker.OnTimeChangedListener {

    public static final int MODIFY_TIMER = 0;
    public static final int ADD_TIMER = 1;
    private DeleteTimerControl deleteTimerControl;
    private ModifyTimerControl modifyTimerControl;
    private AddTimerControl addTimerControl;
    /**
     * Set just before an add, modify or delete request and cleared in its result callback, so
     * repeated taps send only one request at a time.
     */
    private boolean isRequesting;// 是否处于发送状态
    private Scene scene;
    private Device device;
    /**
     * The Timing being edited: the one passed in the intent, or a new empty one; every user choice
     * is written into this object before it is saved.
     */
    private Timing timing;
    private int timeStyle;
    private TimingContext mTimingContext;
    /**
     * Starts at -1, but initData replaces it with the intent's edit_type, which defaults to
     * ADD_TIMER; doTime sends nothing if the value is neither MODIFY_TIMER nor ADD_TIMER.
     */
    private int mTimingFlag = -1;
    private WeekRepeatView mWeekPetView;
    private LinearLayout mLLActionSwitch;
    private LinearLayout mLLViewGroup;
    private LinearLayout mLlCustomGroup;
    private TextView mTvAlloneTips;
    private TextView mTvDelete;
    private MyTimePicker mTmPk;
    private NavigationBar mNavBar;
    /**
     * Present only when an existing linkage condition is being edited; it shows the delete button
     * in type 5 and is passed back unchanged on save.
     */
    private LinkageCondition mLinkageCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_create);
        // initView must run before initData, which uses the TimingContext and the views it
        // creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTimingContext = new TimingContext(this);
        mLlCustomGroup = (LinearLayout) findViewById(R.id.llCustomGroup);
        mLLActionSwitch = (LinearLayout) findViewById(R.id.llActionSwitch);
        mLLViewGroup = (LinearLayout) findViewById(R.id.rlActionViewGroup);
        mTmPk = (MyTimePicker) findViewById(R.id.timePicker);
        mTmPk.setOnTimeChangedListener(this);
        Locale locale = getResources().getConfiguration().locale;
        // Makes the JVM default locale match the app's resource configuration, so later
        // locale-dependent formatting follows the configured language.
        Locale.setDefault(locale);
        mTvAlloneTips = (TextView) findViewById(R.id.alloneTimingTips);
        mTvDelete = (TextView) findViewById(R.id.tvDelete);
        mNavBar = (NavigationBar) findViewById(R.id.nbTitle);
        mNavBar.setRightTextVisibility(View.VISIBLE);
        mWeekPetView = (WeekRepeatView) findViewById(R.id.selectRepeatView);
    }

    private void initListener() {
        mWeekPetView.setOnSelectWeekListener(this);
        mTvDelete.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        Action action = (Action) intent.getSerializableExtra("action");
        Timing oldTiming = (Timing) intent.getSerializableExtra("timing");
        timeStyle = intent.getIntExtra("timing_type", 0);
        // A missing edit_type is treated as adding a new timer.
        mTimingFlag = intent.getIntExtra("edit_type", ADD_TIMER);
        device = (Device) intent.getSerializableExtra("device");
        scene = (Scene) intent.getSerializableExtra("scene");
        // Editing changes the passed-in object itself rather than a copy, so its hour, minute,
        // week and action are the starting values.
        timing = oldTiming != null ? oldTiming : new Timing();

        mLinkageCondition = (LinkageCondition) intent.getSerializableExtra("linkage_condition");

        mTimingContext.setOnSetActionListener(this);
        mTimingContext.setScene(scene);
        mTimingContext.setDevice(device);
        mTimingContext.setOldTiming(oldTiming);
        mTimingContext.setTimingType(timeStyle);
        // The TimingContext fills these containers with the action UI and was just registered as
        // able to call back this activity's setTimingAction.
        mTimingContext.setLayout(mLlCustomGroup, mLLActionSwitch, mLLViewGroup);
        mTimingContext.setTimingAction(action);

        timing.setTimingType(timeStyle);

        // timing type 5: timing used as a linkage condition
        if (timeStyle == 5 && oldTiming != null) {
            mTmPk.setCurretHourAndMinute(timing.getHour(), timing.getMinute());
        } else {
            // When adding, the picker starts at the current hour and minute; when modifying, at
            // the stored time. For example, adding at 14:05 shows 14:05, while editing a 07:30
            // timer shows 07:30.
            mTmPk.setCurretHourAndMinute(mTimingFlag == ADD_TIMER ? Calendar.getInstance()
                    .get(Calendar.HOUR_OF_DAY) : timing.getHour(), mTimingFlag == ADD_TIMER ? Calendar
                    .getInstance().get(Calendar.MINUTE) : timing.getMinute());
        }

        if (timeStyle == 5) {
            // In type 5 the delete button appears only when a linkage condition already exists;
            // otherwise it appears only when modifying.
            mTvDelete.setVisibility(mLinkageCondition == null ? View.GONE : View.VISIBLE);
            mNavBar.setLeftImage(R.drawable.nav_back_black_n);
            mNavBar.setCenterTitleText(getResources().getString(R.string.title_linkage_timing_create));
            mTvDelete.setText(R.string.linkage_condition_delete);
        } else {
            mTvDelete.setVisibility(mTimingFlag == ADD_TIMER ? View.GONE : View.VISIBLE);
            mNavBar.setCenterTitleText(mTimingFlag == ADD_TIMER ? getResources().getString(R.string.device_timing_add) : getResources().getString(R.string.device_timing_modify));
        }
        // Shows the stored week selection; later changes come back through onSelectWeek.
        mWeekPetView.refresh(timing.getWeek(), true);

        addTimerControl = new AddTimerControl(mAppContext);
        modifyTimerControl = new ModifyTimerControl(mAppContext);
        deleteTimerControl = new DeleteTimerControl(mAppContext);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelete:
                deleteTimer();
                break;
        }
    }

    @Override
    public void setTimingAction(Action action) {
        if (timing != null) {
            timing.setAction(action);
        }
        // The action is stored on the timing first, so isActionSet can check its command when
        // saving.
        initActionView(action);
    }

    private void initActionView(Action action) {
        // A null action leaves the tip's visibility as it was.
        if (action != null) {
            // The tip is shown only for a FAN device whose action name equals the
            // allone_electric_source string; every other case hides it.
            if (device != null && device.getDeviceType() == DeviceType.FAN
                    && action.getActionName().equals(getString(R.string.allone_electric_source))) {
                mTvAlloneTips.setVisibility(View.VISIBLE);
            } else {
                mTvAlloneTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request code 1 brings back an action chosen on another screen; it goes to the
                // TimingContext rather than directly onto the timing.
                if (resultCode == RESULT_OK && data != null) {
                    Action action = (Action) data.getSerializableExtra("action");
                    mTimingContext.setTimingAction(action);
                }
                break;
        }
    }

    @Override
    public void onSelectWeek(int weekNum) {
        if (timing != null) {
            timing.setWeek(weekNum);
        }
    }

    @Override
    public void onBarRightClick(View v) {
        // Taps that come too quickly after the last one are ignored, which also prevents a second
        // dialog or request.
        if (!ClickUtil.isFastDoubleClick()) {
            // As a linkage condition, the timing is returned to the caller with no network
            // request, and the caller saves it.
            if (timeStyle == 5) {
                Intent intent = new Intent();
                intent.putExtra("timing", timing);
                if (mLinkageCondition != null) {
                    intent.putExtra("linkage_condition", mLinkageCondition);
                }
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // A timing with no command cannot be saved; the toast explains why and the screen
                // stays open.
                if (!isActionSet()) {
                    ToastUtil.showToast(R.string.device_timing_action_not_set_error,
                            3,
                            0);
                    return;
                }
                // For DISTRIBUTION_BOX_V2 devices the user must confirm a warning first; choosing
                // cancel closes the screen without saving.
                if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
                    final CustomizeDialog customizeDialog = new CustomizeDialog(this);
                    customizeDialog.btnText(getString(R.string.cancel), getString(R.string.continueDo));
                    customizeDialog.showTwoBtnDialogNoBtnText(getString(R.string.distribox_timer_tip), true, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            customizeDialog.dismiss();
                            cancel();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            customizeDialog.dismiss();
                            doTime();
                        }
                    });
                } else {
                    doTime();
                }

            }
        }
    }

    private void doTime() {
        if (mTimingFlag == MODIFY_TIMER) {
            // 修改定时
            modifyTimer();
        } else if (mTimingFlag == ADD_TIMER) {
            // 添加定时
            addTimer();
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        cancel();
    }

    private void cancel() {
        finish();
    }

    private void addTimer() {
        // Ignored while another request is pending; the flag is reset in onAddTimerResult.
        if (!isRequesting) {
            isRequesting = true;
            showDialog();
            addTimerControl.startAddTiming(timing.getUid(), userName, timing);
        }
    }

    private void modifyTimer() {
        if (!isRequesting) {
            isRequesting = true;
            showDialog();
            modifyTimerControl.startModifyTiming(timing.getUid(), userName, timing);
        }
    }

    private void deleteTimer() {
        // For a linkage condition, deletion is only reported to the caller with
        // linkage_condition_del_flag; no request is sent here.
        if (timeStyle == 5) {
            Intent intent = new Intent();
            intent.putExtra("linkage_condition_del_flag", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (!isRequesting) {
                isRequesting = true;
                showDialog();
                deleteTimerControl.startDeleteTimer(timing.getUid(), userName, timing);
            }
        }
    }

    private class DeleteTimerControl extends DeleteTimer {

        private DeleteTimerControl(Context context) {
            super(context);
        }

        /**
         * Every result clears the request flag and the dialog first, so a failure lets the user
         * try again.
         */
        @Override
        public void onDeleteTimerResult(String uid, long serial, int result) {
            isRequesting = false;
            dismissDialog();
            if (result == ErrorCode.SUCCESS) {
                finish();
            } else if (result == ErrorCode.DATA_NOT_EXIST) {
                ToastUtil.showToast(R.string.device_timing_delete_success);
                finish();
            } else {
                // Any other error shows its message and keeps the screen open.
                ToastUtil.showToast(ErrorMessage.getError(mAppContext, result),
                        1,
                        0);
            }
        }
    }

    private class ModifyTimerControl extends ModifyTimer {

        private ModifyTimerControl(Context context) {
            super(context);
        }

        @Override
        public void onModifyTimerResult(String uid, long serial, int result) {
            isRequesting = false;
            dismissDialog();
            // Unlike adding, a successful modify shows a success toast before closing.
            if (result == ErrorCode.SUCCESS) {
                ToastUtil.showToast(getResources().getString(R.string.device_timing_modify_success),
                        3,
                        0);
                finish();
            } else if (result == ErrorCode.TIMING_EXIST) {
                MyLogger.kLog().d(" has exist same time timing,load device last data.");
                showExistDialog(true);
            } else if (result == ErrorCode.MODE_EXIST) {
                showExistDialog(false);
            } else {
                ToastUtil.showToast(ErrorMessage.getError(mAppContext, result),
                        1,
                        0);
            }
        }
    }

    private class AddTimerControl extends AddTimer {

        private AddTimerControl(Context context) {
            super(context);
        }

        @Override
        public void onAddTimerResult(String uid, long serial, int result, String timingId) {
            isRequesting = false;
            dismissDialog();
            // A successful add closes the screen without a toast.
            if (result == ErrorCode.SUCCESS) {
                finish();
            } else if (result == ErrorCode.TIMING_EXIST) {
                MyLogger.kLog().d(" has exist same time timing,load device last data.");
                showExistDialog(true);
            } else if (result == ErrorCode.MODE_EXIST) {
                showExistDialog(false);
            } else {
                ToastUtil.showToast(ErrorMessage.getError(mAppContext, result),
                        1,
                        0);
            }
        }
    }

    private boolean isActionSet() {
        // An action counts as set only when the timing's command is non-null and not empty.
        return timing != null && timing.getCommand() != null && !"".equals(timing.getCommand());
    }

    private void showExistDialog(boolean isTimer) {
        if (isTimer) {
            ToastUtil.showToast(R.string.TIMING_EXIST);
        } else {
            ToastUtil.showToast(R.string.MODE_EXIST);
        }
    }

    @Override
    public void onTimeChanged(MyTimePicker view, int hourOfDay, int minute) {
        // Each picker change is copied onto the timing right away, so the time saved is the one
        // last shown.
        timing.setHour(hourOfDay);
        timing.setMinute(minute);
    }
}
