/*
 * Drives the status screen of a Bluetooth smart lock: a header that switches between danger,
 * warning, closed-door, protecting and no-hub layouts, an optional low-battery strip, and a list
 * of recent status records. A BleLockStatusPresenter created in createContentView loads the data
 * and reports back through the view and callback methods below. Each report checks isWorking()
 * first, so a result that arrives when the fragment is not working is only logged and no view is
 * touched. onResume re-reads the device from the database and then asks the presenter for records,
 * safety problems, battery state, device status and, for admins, firmware versions; onViewEvent
 * repeats part of this when database tables change. Clicks lead to temporary passwords (behind a
 * gesture check), the record history, problem details, hub setup and device settings.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.homemate.api.listener.ControlCallback;
import com.zenlavex.homemate.api.FrequentlyModeController;
import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.ble.status.BleStatusParser;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.ProductTypeFinder;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorCodeChecker;
import com.zenlavex.homemate.device.manage.add.DeviceAddTwoPageActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.smartlock.GestureActivity;
import com.zenlavex.homemate.device.smartlock.SmartLockActivity;
import com.zenlavex.homemate.device.smartlock.helper.SmartLockHelper;
import com.zenlavex.homemate.device.smartlock.ble.AddAlarmGateWayActivity;
import com.zenlavex.homemate.device.smartlock.ble.BleDeviceConfig2Activity;
import com.zenlavex.homemate.device.smartlock.ble.upgrade.BleUpgradeManager;
import com.zenlavex.homemate.device.smartlock.ble.CommonBleConnectActivity;
import com.zenlavex.homemate.device.smartlock.ble.temporarypassword.BleTemporaryPasswordFragment;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.preference.GestureLockUtil;
import com.zenlavex.homemate.preference.LockRequestHelper;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareUpGrateInfo;
import com.zenlavex.homemate.model.gateway.GatewayProcessCallback;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.security.adapters.SectionItem;
import com.zenlavex.homemate.uart.UartManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.TimeUtils;
import com.zenlavex.homemate.util.ArrayUtil;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.zenlavex.homemate.util.RecordStatusUtil;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.RecordListUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.TimeFormatUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both sides of the status contract, so the presenter gets this fragment twice: as the
 * view in its constructor and again through setCallback.
 */
public class BleLockFragmentNew extends NewBaseFragment implements BleLockStatusContract.LockStatusView, BleLockStatusContract.LockStatusCallback {
    /**
     * Request code for GestureActivity; onActivityResult opens the temporary password page only
     * when this code comes back with RESULT_OK.
     */
    public static final int REQUEST_GESTURE = 1;
    public static int defaultRecordLimit = 6;
    /**
     * Stored as the content description of ll_records while the empty placeholder is shown; the
     * tv_record click compares against it so the history page is not opened when there are no
     * records.
     */
    private static final String EMPTY_TAG = "empty";
    @BindView(R.id.view_compat1)
    View view_compat1;
    @BindView(R.id.ll_tl_status_danger)
    LinearLayout mDangerHeaderLayout;
    @BindView(R.id.fl_t1_status_header)
    RelativeLayout fl_t1_status_header;
    @BindView(R.id.iv_t1_header_alarm_icon)
    ImageView iv_t1_header_alarm_icon;
    @BindView(R.id.iv_battery_level)
    ImageView iv_battery_level;
    @BindView(R.id.rl_icon_parent)
    RelativeLayout rl_icon_parent;
    @BindView(R.id.tv_danger_type_title)
    TextView tv_danger_type_title;
    @BindView(R.id.tv_danger_type_solve)
    TextView tv_danger_type_solve;
    @BindView(R.id.tv_t1_header_solution1)
    TextView tv_t1_header_solution1;
    @BindView(R.id.tv_t1_header_tip2)
    TextView tv_t1_header_tip2;
    @BindView(R.id.ll_t1_header_solution2)
    LinearLayout ll_t1_header_solution2;
    @BindView(R.id.tv_time_danger)
    TextView tv_time_danger;
    @BindView(R.id.t1_alarm_wave1)
    ImageView t1_alarm_wave1;
    @BindView(R.id.t1_alarm_wave2)
    ImageView t1_alarm_wave2;
    @BindView(R.id.t1_alarm_wave3)
    ImageView t1_alarm_wave3;
    @BindView(R.id.ll_t1_header_content)
    LinearLayout ll_t1_header_content;
    @BindView(R.id.iv_t1_header_bg)
    ImageView iv_t1_header_bg;
    @BindView(R.id.ll_lock_status)
    LinearLayout ll_lock_status;
    @BindView(R.id.tv_t1_normal_status1)
    TextView tv_t1_normal_status1;
    @BindView(R.id.tv_t1_normal_status2)
    TextView tv_t1_normal_status2;
    @BindView(R.id.tv_t1_normal_status3)
    TextView tv_t1_normal_status3;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.ll_t1_header_call_police)
    LinearLayout ll_t1_header_call_police;
    @BindView(R.id.tv_auth)
    TextView tv_auth;
    @BindView(R.id.ll_records)
    LinearLayout ll_records;
    @BindView(R.id.tv_record)
    TextView tv_record;
    @BindView(R.id.ll_tl_status_no_hub)
    RelativeLayout ll_tl_status_no_hub;
    @BindView(R.id.title_top_view)
    View title_top_view;
    @BindView(R.id.ll_low_battery)
    LinearLayout ll_low_battery;

    /**
     * Created once in createContentView; every load and refresh goes through it, and onDestroy
     * calls destroy on it.
     */
    private BleLockStatusPresenter statusPresenter;
    /**
     * Danger problem most recently shown by showDangerProblem; the tv_ignore click hands it to the
     * presenter, and it is null until a danger problem has been shown.
     */
    private LockSafetyProblem currentProblem;
    /**
     * Warning problem most recently shown by showWarnProblem; the solution buttons open its
     * details. The hub-lock branch for problem type 3 returns before this is set, so an older
     * value can remain.
     */
    private LockSafetyProblem warnProblem;
    /**
     * Built lazily by checkHubAndConnect and reused for later queries; onDestroy passes it to
     * RequestManager.stopRequests.
     */
    private GatewayProcessCallback hubStatusRequest;
    /**
     * Created only while null, so a later firmware result refills and reshows the same dialog
     * instead of creating another one.
     */
    private DialogFragmentTwoButton upgradeDialog;
    /**
     * Animates the three wave image views. Each header state starts it with its own drawable, and
     * showNoHubStatus and onStop stop it.
     */
    private AlarmWaveAnimator alarmWaveAnimator;
    /**
     * Paired by index with weekNamesEn; localizeWeekText swaps an English week name for the
     * Chinese entry at the same index.
     */
    private String[] weekNamesCn;
    private String[] weekNamesEn;
    /**
     * Set from a measurement each time the empty-record view is built and used in that view's
     * height calculation.
     */
    private int headerHeight;

    /**
     * 导航条
     */
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;

    /**
     * Builds the layout only on the first call. Once rootView exists it is returned as it is, so
     * binding, reading the "device" argument and creating the presenter each happen once per view.
     * The arguments are expected to carry a Serializable Device under "device".
     */
    @Override
    protected View createContentView() {
        if (rootView == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_ble_lock_status_records_new, null);
            // Binding has to come first because the navigation bar title and the wave views passed
            // to AlarmWaveAnimator are bound fields.
            ButterKnife.bind(this, linearLayout);
            device = (Device) getArguments().getSerializable("device");
            if (device != null) {
                navigationBar.setCenterTitleText(device.getDeviceName());
            }
            alarmWaveAnimator = new AlarmWaveAnimator(t1_alarm_wave1, t1_alarm_wave2, t1_alarm_wave3);
            weekNamesCn = getResources().getStringArray(R.array.weeks_message_cn);
            weekNamesEn = getResources().getStringArray(R.array.weeks_message_en);
            // The presenter gets the device and the callback here, before onResume issues any load
            // call that depends on them.
            statusPresenter = new BleLockStatusPresenter(getBaseActivity(), this);
            statusPresenter.setDevice(device);
            statusPresenter.setCallback(this);
            return linearLayout;
        } else {
            return rootView;
        }
    }

    @Override
    public void onStatusRecords(LinkedHashMap<String, List<StatusRecord>> records) {
        if (isWorking()) {
            showStatusRecords(records);
        } else {
            AppLogger.common().debug(this + " is not work");
        }
    }

    @Override
    public void showDangerProblem(LockSafetyProblem lockSafetyProblem) {
        if (isWorking()) {
            currentProblem = lockSafetyProblem;
            AppLogger.common().info("lockSafetyProblem:" + lockSafetyProblem);
            ll_tl_status_no_hub.setVisibility(View.GONE);
            mDangerHeaderLayout.setVisibility(View.VISIBLE);
            iv_t1_header_bg.setVisibility(View.GONE);
            fl_t1_status_header.setBackgroundResource(R.drawable.t1_header_alarm_bg);
            tv_auth.setVisibility(View.VISIBLE);// 开启临时授权
            ll_t1_header_content.setVisibility(View.VISIBLE);
            rl_icon_parent.setVisibility(View.VISIBLE);
            title_top_view.setVisibility(View.GONE);
            view_compat1.setVisibility(View.GONE);
            ll_lock_status.setVisibility(View.GONE);
            iv_battery_level.setVisibility(View.GONE);

            alarmWaveAnimator.start(R.drawable.wave_circle_shape);// 波环
            tv_danger_type_solve.setVisibility(View.VISIBLE);
            tv_t1_header_solution1.setVisibility(View.GONE);
            ll_t1_header_solution2.setVisibility(View.GONE);
            ll_t1_header_call_police.setVisibility(View.VISIBLE);
            tv_time_danger.setVisibility(View.VISIBLE);
            tv_danger_type_title.setText(lockSafetyProblem.getTitle());
            tv_danger_type_solve.setText(lockSafetyProblem.getTip());
            iv_t1_header_alarm_icon.setVisibility(View.VISIBLE);
            iv_t1_header_alarm_icon.setImageResource(R.drawable.t1_status_header_danger_icon);
            tv_danger_type_title.setTextColor(getResources().getColor(R.color.white));
            updateDangerTime(lockSafetyProblem);
        } else {
            AppLogger.common().debug(this + " is not work");
        }
    }

    @Override
    public void showWarnProblem(LockSafetyProblem lockSafetyProblem) {
        AppLogger.common().info("lockSafetyProblem:" + lockSafetyProblem);
        if (isWorking()) {
            if (device != null && lockSafetyProblem.getProblemType() == 3) {
                if (DeviceCapabilityChecker.getInstance().isBleHubLock(device.getModel())) {
                    DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
                    if (deviceStatus == null) {// 没有收到状态上报，即锁没有有效状态上报，使用默认
                        deviceStatus = new DeviceStatus();
                        deviceStatus.setDeviceId(device.getDeviceId());
                        deviceStatus.setUid(device.getUid());
                    }
                    showDeviceStatus(deviceStatus);
                    return;
                }
            }
            // Saved before the views change so the solution buttons open this problem's details.
            warnProblem = lockSafetyProblem;
            ll_tl_status_no_hub.setVisibility(View.GONE);
            mDangerHeaderLayout.setVisibility(View.VISIBLE);
            iv_t1_header_bg.setVisibility(View.GONE);
            fl_t1_status_header.setBackgroundResource(R.drawable.t1_header_bg);
            tv_auth.setVisibility(View.VISIBLE);// 开启临时授权
            rl_icon_parent.setVisibility(View.VISIBLE);
            ll_t1_header_content.setVisibility(View.VISIBLE);


            ll_lock_status.setVisibility(View.GONE);
            view_compat1.setVisibility(View.GONE);
            iv_battery_level.setVisibility(View.GONE);

            tv_time_danger.setVisibility(View.VISIBLE);
            updateDangerTime(lockSafetyProblem);
            iv_t1_header_alarm_icon.setVisibility(View.VISIBLE);
            iv_t1_header_alarm_icon.setImageResource(lockSafetyProblem.getIconResId());
            tv_danger_type_title.setText(lockSafetyProblem.getTitle());
            ll_t1_header_call_police.setVisibility(View.GONE);

            // Types 0, 1 and 2 show a single solution link, a red title and a semi-transparent red
            // wave. Type 4 shows the tip and a second tip row, colours the title with
            // stroke_auth_code and starts a yellow wave. Any other type leaves these views and the
            // wave as the previous state set them.
            switch (lockSafetyProblem.getProblemType()) {
                case 0:
                case 1:
                case 2:
                    title_top_view.setVisibility(View.VISIBLE);
                    tv_danger_type_solve.setVisibility(View.GONE);
                    ll_t1_header_solution2.setVisibility(View.GONE);
                    tv_t1_header_solution1.setVisibility(View.VISIBLE);
                    tv_danger_type_title.setTextColor(appContext.getResources().getColor(R.color.t1_warn_red));
                    alarmWaveAnimator.start(R.drawable.wave_circle_shape_red_alpha);
                    break;
                case 4:
                    title_top_view.setVisibility(View.GONE);
                    ll_t1_header_solution2.setVisibility(View.VISIBLE);
                    tv_danger_type_solve.setVisibility(View.VISIBLE);
                    tv_t1_header_solution1.setVisibility(View.GONE);
                    tv_danger_type_solve.setText(lockSafetyProblem.getTip());
                    tv_t1_header_tip2.setText(lockSafetyProblem.getTip2());
                    tv_danger_type_title.setTextColor(appContext.getResources().getColor(R.color.stroke_auth_code));
                    alarmWaveAnimator.start(R.drawable.wave_circle_shape_yellow);
                    break;
                default:
                    break;
            }

        } else {
            AppLogger.common().debug(this + " is not work");
        }
    }

    /**
     * Formats the problem's cast time with TimeUtils. An empty result also clears the left clock
     * drawable so no bare icon appears; any other text gets the white clock icon on the left.
     */
    private void updateDangerTime(LockSafetyProblem lockSafetyProblem) {
        String timeText = TimeUtils.formatProblemTime(lockSafetyProblem.getProblemCastTime());
        tv_time_danger.setText(timeText);
        if (TextUtils.isEmpty(timeText)) {
            tv_time_danger.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tv_time_danger.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time_white, 0, 0, 0);
        }
    }

    @Override
    public void showDeviceStatus(DeviceStatus deviceStatus) {
        AppLogger.common().info("deviceStatus:" + deviceStatus);
        if (isWorking()) {
            mDangerHeaderLayout.setVisibility(View.VISIBLE);// 显示danger_top_layout
            ll_tl_status_no_hub.setVisibility(View.GONE);
            title_top_view.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the space of the time line in the layout.
            tv_time_danger.setVisibility(View.INVISIBLE);
            tv_t1_header_solution1.setVisibility(View.GONE);
            ll_t1_header_solution2.setVisibility(View.GONE);
            ll_t1_header_call_police.setVisibility(View.GONE);
            tv_danger_type_solve.setVisibility(View.GONE);


            iv_battery_level.setVisibility(View.GONE);
            tv_auth.setVisibility(View.VISIBLE);// 开启临时授权
            title_top_view.setVisibility(View.VISIBLE);
            tv_danger_type_title.setTextColor(getResources().getColor(R.color.white));

            int lockStatus = BleStatusParser.getDoorState(deviceStatus.getValue2());// 门锁上报的状态
            int deviceStatusId = R.drawable.t1_header_bg;
            // Example: a door state of 0 on a non-WiFi model takes the closed branch, while a door
            // state of 1, or any state on a WiFi model, takes the protecting branch.
            if (lockStatus != 1 && (device == null || !DeviceCapabilityChecker.getInstance().isWifiLock(device.getModel()))) {// 关门
                // Posted, not immediate: the line widths are set after the next layout pass has
                // measured the three status texts.
                adjustLineWidths();
                tv_danger_type_title.setText(getResources().getString(R.string.t1_closed));
                alarmWaveAnimator.start(R.drawable.wave_circle_shape);
                iv_t1_header_alarm_icon.setImageResource(R.drawable.icon_t1_close);
                ll_lock_status.setVisibility(View.VISIBLE);
                // Looks up the push setting of type 23 for this device in the current family. When
                // the row exists and isPush is 0, the normal header with its content and icon is
                // shown. When there is no row or isPush is non-zero, the danger background is
                // used, the header content and icon are hidden and view_compat1 takes their place.
                MessagePush messagePush = new MessagePushDao().selectMessagePush(FamilyManager2.getCurrentFamilyId(), device, 23);
                if (messagePush != null && messagePush.getIsPush() == 0) {
                    fl_t1_status_header.setBackgroundResource(deviceStatusId);
                    ll_t1_header_content.setVisibility(View.VISIBLE);
                    rl_icon_parent.setVisibility(View.VISIBLE);
                    iv_t1_header_bg.setVisibility(View.GONE);
                    view_compat1.setVisibility(View.GONE);

                    // A value1 other than 1 is only logged; the layout chosen above is kept.
                    if (deviceStatus.getValue1() != 1) {
                        AppLogger.common().error("error");
                    }
                } else {
                    iv_t1_header_bg.setVisibility(View.INVISIBLE);
                    deviceStatusId = R.drawable.t1_status_header_danger_bg;
                    fl_t1_status_header.setBackgroundResource(deviceStatusId);
                    ll_t1_header_content.setVisibility(View.GONE);
                    rl_icon_parent.setVisibility(View.GONE);
                    view_compat1.setVisibility(View.VISIBLE);
                }

                int white = getResources().getColor(R.color.white);
                int whiteAlpha = getResources().getColor(R.color.white_alpha);
                // The lock flag and the anti-lock flag are also parsed from value2. A row is white
                // with a filled icon when its flag is 1; for any other value it uses white_alpha
                // text and a hollow circle.
                int lockValue = BleStatusParser.getLockedState(deviceStatus.getValue2());// 门锁上报的状态
                int deadlockValue = BleStatusParser.getAntiLockState(deviceStatus.getValue2());// 门锁上报的状态
                if (lockValue == 1) {// 锁舌锁住了
                    tv_t1_normal_status1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_perform, R.drawable.line_white_alpha, 0, R.drawable.line_white_alpha);
                    tv_t1_normal_status1.setText(appContext.getText(R.string.t1_locked));
                    tv_t1_normal_status1.setTextColor(white);
                } else {
                    tv_t1_normal_status1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hollow_circle, R.drawable.line_white_alpha, 0, R.drawable.line_white_alpha);
                    tv_t1_normal_status1.setText(appContext.getText(R.string.t1_unlock));
                    tv_t1_normal_status1.setTextColor(whiteAlpha);
                }

                if (deadlockValue == 1) {// 防撬锁住了
                    tv_t1_normal_status2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_perform, 0, 0, R.drawable.line_white_alpha);
                    tv_t1_normal_status2.setText(appContext.getText(R.string.lock_state_antilocked));
                    tv_t1_normal_status2.setTextColor(white);
                } else {
                    tv_t1_normal_status2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hollow_circle, 0, 0, R.drawable.line_white_alpha);
                    tv_t1_normal_status2.setText(appContext.getText(R.string.lock_state_unantilock));
                    tv_t1_normal_status2.setTextColor(whiteAlpha);
                }

                // Models without anti-lock hide the second row and its line; adjustLineWidths
                // applies the same check and leaves w2 out of its widest-text test.
                if (DeviceCapabilityChecker.lacksAntiLock(device)) {// 没有防撬锁
                    tv_t1_normal_status2.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                }

                // value4 is compared as a raw number: above 10 counts as high, and WiFi locks also
                // accept exactly 10. Example: 10 shows low on other models but high on a WiFi
                // lock, and 11 shows high on both.
                int battery = deviceStatus.getValue4();
                boolean batteryHigh = battery > 10;

                if (DeviceCapabilityChecker.getInstance().isWifiLock(device.getModel())) {
                    batteryHigh = battery >= 10;
                }
                if (batteryHigh) {// 电量high
                    tv_t1_normal_status3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_perform, 0, 0, R.drawable.line_white_alpha);
                    tv_t1_normal_status3.setText(appContext.getText(R.string.battery_high));
                    tv_t1_normal_status3.setTextColor(white);
                } else {// 电量low
                    // The low-battery icon is tinted through ThemeManager, and the line drawable
                    // goes at the bottom as in the other rows.
                    Drawable drawableLeft11 = ThemeManager.getInstance().tintDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_hollow_circle2));
                    Drawable drawableLeft2 = ContextCompat.getDrawable(getActivity(), R.drawable.line_white_alpha);
                    tv_t1_normal_status3.setCompoundDrawablesWithIntrinsicBounds(drawableLeft11, null, null, drawableLeft2);
                    tv_t1_normal_status3.setText(appContext.getText(R.string.battery_low));

                    // A stored font colour string overrides the text colour. If Color.parseColor
                    // rejects it, the exception is logged and the row keeps whatever colour it had
                    // before.
                    String mFontColor = AppSettingUtil.getFontColor();
                    if (!StringUtil2.isEmpty(mFontColor)) {
                        try {
                            tv_t1_normal_status3.setTextColor(Color.parseColor(mFontColor));
                        } catch (Exception e) {
                            AppLogger.upgrade().exception(e);
                        }
                    } else {
                        tv_t1_normal_status3.setTextColor(whiteAlpha);
                    }

                }
            } else {// 非关门，正在防护
                // smartC1 holds the isWifiLock result. These locks keep the plain header
                // background, show the battery icon and put the battery label under the title;
                // other models get the protecting background and the leave-home tip text.
                boolean smartC1 = DeviceCapabilityChecker.getInstance().isWifiLock(device.getModel());
                iv_t1_header_bg.setVisibility(View.GONE);
                view_compat1.setVisibility(View.GONE);

                // The protecting state runs the wave with the safe-animation drawable rather than
                // a circle shape.
                alarmWaveAnimator.start(R.drawable.t1_status_header_safe_anim_icon);
                if (smartC1) {
                    fl_t1_status_header.setBackgroundResource(R.drawable.t1_header_bg);
                } else {
                    fl_t1_status_header.setBackgroundResource(R.drawable.t1_header_protecting_bg);
                }
                iv_t1_header_alarm_icon.setImageResource(R.drawable.t1_status_header_safe_icon);
                iv_battery_level.setVisibility(smartC1 ? View.VISIBLE : View.GONE);

                ll_lock_status.setVisibility(View.GONE);
                ll_t1_header_content.setVisibility(View.VISIBLE);
                rl_icon_parent.setVisibility(View.VISIBLE);
                tv_danger_type_solve.setVisibility(View.VISIBLE);

                if (smartC1) {
                    tv_danger_type_title.setText(getResources().getString(R.string.ble_lock_protecting));
                    tv_danger_type_solve.setText(getResources().getString(R.string.battery));
                    updateBatteryLevel(deviceStatus);

                } else {
                    tv_danger_type_title.setText(getResources().getString(R.string.t1_protecting_when_leave_home));
                    tv_danger_type_solve.setText(getResources().getString(R.string.t1_protecting_when_leave_home_tip));
                }
            }
        } else {
            AppLogger.common().debug(this + " is not work");
        }
    }

    /**
     * 根据电量等级显示电池图标
     *
     * @param deviceStatus
     */
    private void updateBatteryLevel(DeviceStatus deviceStatus) {
        int level = BleStatusParser.getBatteryLevel(deviceStatus.getValue4());
        int resId;
        switch (level) {
            case 1:
                resId = R.drawable.c1_icon_battery1;
                break;
            case 2:
                resId = R.drawable.c1_icon_battery2;
                break;
            case 3:
                resId = R.drawable.c1_icon_battery3;
                break;
            default:
                resId = R.drawable.c1_icon_battery0;
                break;
        }
        iv_battery_level.setImageResource(resId);
    }


    /**
     * 调整锁状态间的横线长度
     */
    private void adjustLineWidths() {
        tv_t1_normal_status3.post(new Runnable() {
            @Override
            public void run() {
                int parentSinglePaddingWidth = ll_lock_status.getWidth();
                int w1 = tv_t1_normal_status1.getWidth();
                int w2 = tv_t1_normal_status2.getWidth();
                int w3 = tv_t1_normal_status3.getWidth();
                AppLogger.common().info("get text width.w1:" + w1 + ",w2:" + w2 + ",w3:" + w3 + ",parentW:" + parentSinglePaddingWidth);
                int textWidth;
                if (DeviceCapabilityChecker.lacksAntiLock(device)) {
                    textWidth = (w1 > w3) ? w1 : w3;
                } else {
                    textWidth = (w1 > w2) ? w1 : w2;
                    textWidth = (textWidth > w3) ? textWidth : w3;
                }

                if (parentSinglePaddingWidth > textWidth) {
                    // One LayoutParams object is shared by all four lines: width is the larger of
                    // w1 and w2 plus 2, height is 1. Example: w1=120, w2=150, w3=100 in a 400-wide
                    // row gives textWidth 150, and each line becomes 152 by 1.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((w1 > w2 ? w1 : w2) + 2, 1);
                    line1.setLayoutParams(layoutParams);
                    line2.setLayoutParams(layoutParams);
                    line3.setLayoutParams(layoutParams);
                    line4.setLayoutParams(layoutParams);
                }
            }
        });

    }

    @Override
    public void showNoHubStatus() {
        if (isWorking()) {
            mDangerHeaderLayout.setVisibility(View.GONE);
            fl_t1_status_header.setBackgroundResource(R.drawable.t1_status_header_no_hub_bg);
            tv_auth.setVisibility(View.GONE);// 开启临时授权
            alarmWaveAnimator.stop();
            ll_tl_status_no_hub.setVisibility(View.VISIBLE);
        } else {
            AppLogger.common().debug(this + " is not work");
        }
    }

    @Override
    public void showLowBatteryTip(boolean deviceBatteryLow) {
        if (device != null) {
            if (isWorking()) {
                if (deviceBatteryLow) {
                    int lastIgnoreTime = GestureLockUtil.getLowBatteryIgnoreTime(device.getDeviceId());
                    // lastIgnoreHour holds the seconds elapsed since the ignore time, not hours;
                    // it is compared against 24*60*60.
                    int lastIgnoreHour = (int) (System.currentTimeMillis() / 1000) - lastIgnoreTime;
                    // The creation time is divided by 1000 so it is in the same seconds unit as
                    // the stored ignore time before the two are compared.
                    int deviceCreateTime = (int) (ArrayUtil.getCreateTime(device) / 1000);
                    if (deviceCreateTime > lastIgnoreTime) {
                        AppLogger.common().info("设备创建时间大于上次记录的时间，认为此设备为新添加的设备，重新显示低电量");
                        GestureLockUtil.resetLowBatteryIgnoreTime(device.getDeviceId());
                        ll_low_battery.setVisibility(View.VISIBLE);
                    } else if (lastIgnoreHour > 24 * 60 * 60) {
                        ll_low_battery.setVisibility(View.VISIBLE);
                    } else {
                        AppLogger.common().info("未超过24小时，不显示低电量提醒.lastIgnoreTime:" + lastIgnoreTime);
                        ll_low_battery.setVisibility(View.GONE);
                    }
                } else {
                    ll_low_battery.setVisibility(View.GONE);
                }
            } else {
                AppLogger.common().debug(this + " is not work");
            }
        }
    }


    @Override
    public void onCommandResult(int result) {
        AppLogger.common().debug("result:" + result);
        if (ErrorCodeChecker.shouldReturnToMain(result)) {
            // 回到主页面
            AppLogger.common().debug("Finish other activity without MainActivity");
            ActivityManager.getInstance().finishActivitysWithout(new String[]{MainActivity.class.getName()});
        }
    }

    @Override
    public void onFirmwareVersionResult(int resultCode, List<FirmwareUpGrateInfo> firmwareUpdateInfos) {
        AppLogger.upgrade().verbose("needUpgrade:" + resultCode + ",firmwareUpdateInfos:" + firmwareUpdateInfos);
        AppLogger.upgrade().verbose("onQueryFirmwareVersion device:" + device);
        if (resultCode == 1 && device != null) {// 需要升级
            int isForceUpdate = 0;
            for (FirmwareUpGrateInfo firmwareUpGrateInfo : firmwareUpdateInfos) {
                if (isForceUpdate != 1) {
                    isForceUpdate = firmwareUpGrateInfo.isForce();
                }
            }

            if (isForceUpdate != 1 && !TimeUtils.isUpgradeTipExpired(device.getDeviceId())) {// 非强制升级，且前后相差不差过24小时，不显示
                AppLogger.upgrade().debug("前后相差不差过24小时，不显示");
            } else {
                showFirmwareUpgradeDialog(isForceUpdate, firmwareUpdateInfos);
            }
        }
    }

    /**
     * 显示版本升级提示框
     *
     * @param infos 版本升级对象
     */
    private void showFirmwareUpgradeDialog(final int isForceUpdate, final List<FirmwareUpGrateInfo> infos) {
        if (getActivity() != null && isFragmentVisible()) {
            if (device == null || CollectionUtils.isEmpty(infos)) {
                return;
            }
            String content = "";
            for (FirmwareUpGrateInfo info : infos) {
                info.getType();
                if (!TextUtils.isEmpty(info.getDescription())) {
                    content += info.getDescription();
                }
            }
            if (StringUtil2.isEmpty(content)) {// 后台没有返回升级信息，使用默认的升级信息
                content = getString(R.string.default_update_tips);
            }
            String messageText = getString(R.string.default_update_tips);
            if (!StringUtil2.isEmpty(content)) {
                messageText = getString(R.string.update_content) + "\n" + (StringUtil2.isEmpty(content) ? "" : content);
            }
            if (upgradeDialog == null) {
                upgradeDialog = new DialogFragmentTwoButton();
            }
            upgradeDialog.setTitle(getString(R.string.firmware_upgrade));
            upgradeDialog.setContent(messageText);

            // For a forced update the dialog cannot be cancelled with back or an outside touch,
            // and its left button closes the whole activity rather than postponing the update.
            if (isForceUpdate == 1) {
                upgradeDialog.setCancelable(false);
                upgradeDialog.setLeftButtonText(getString(R.string.cancel));

            } else {
                upgradeDialog.setLeftButtonText(getString(R.string.dialog_btn_later));
            }
            upgradeDialog.setRightButtonText(getString(R.string.update));
            upgradeDialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {

                @Override
                public void onLeftButtonClick(View view) {
                    upgradeDialog.dismiss();
                    LockRequestHelper.saveUpgradeTipTime(device.getDeviceId());
                    if (isForceUpdate == 1) {
                        AppLogger.upgrade().debug("强制升级，关闭页面");
                        getActivity().finish();
                    }
                }

                @Override
                public void onRightButtonClick(View view) {
                    upgradeDialog.dismiss();
                    LockRequestHelper.saveUpgradeTipTime(device.getDeviceId());
                    // Passes the force flag and the list on, so the settings page receives them as
                    // extras.
                    openDeviceSettings(isForceUpdate, infos);
                }
            });
            // If the dialog is already added, only its title, text and listener are updated above
            // and it is not shown a second time.
            if (!upgradeDialog.isAdded()) {
                upgradeDialog.show(getActivity().getFragmentManager(), null);
            } else {
                AppLogger.dialog().verbose("versionUpdateTipDialog is Added");
            }

        } else {
            AppLogger.upgrade().debug("getActivity:" + getActivity() + ",isFragmentVisible:" + isFragmentVisible());
        }
    }


    /**
     * 显示历史记录，或空闲时间段
     *
     * @param statusRecords
     */
    private void showStatusRecords(LinkedHashMap<String, List<StatusRecord>> statusRecords) {
        AppLogger.common().info("device:" + device);
        ll_records.removeAllViews();
        if (CollectionUtils.isEmpty(statusRecords)) {
            tv_record.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_record, 0, 0, 0);
            ll_records.addView(createEmptyRecordView());
            ll_records.setContentDescription(EMPTY_TAG);
        } else {
            ll_records.removeAllViews();
            ll_records.setContentDescription("");
            tv_record.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_record, 0, R.drawable.arrow_right_small, 0);
            boolean nextRecordIsSectionItem = false;
            boolean lastItem;
            List<Object> records = RecordListUtil.toRecordList(statusRecords);
            int size = records.size();
            for (int i = 0; i < size; i++) {
                Object object = records.get(i);
                // Only the final list element is flagged as last. These flags, together with the
                // section flag, decide in createStatusRecordView whether a record's connector line
                // is drawn.
                if (i < size - 1) {
                    nextRecordIsSectionItem = (records.get(i) instanceof SectionItem);
                    lastItem = false;
                } else {
                    lastItem = true;
                    nextRecordIsSectionItem = false;
                }
                if (object instanceof SectionItem) {
                    ll_records.addView(createUnStatusRecordView((SectionItem) object));
                } else {
                    StatusRecord record = (StatusRecord) object;
                    ll_records.addView(createStatusRecordView(record, nextRecordIsSectionItem, lastItem));
                }
            }
        }
    }

    /**
     * Inflates a date header row; its text goes through localizeWeekText so a Chinese locale shows
     * Chinese week names.
     */
    private View createUnStatusRecordView(SectionItem sectionItem) {
        View recordViewItem = View.inflate(getBaseActivity(), R.layout.unstatusrecord_item, null);
        TextView dateTextView = (TextView) recordViewItem.findViewById(R.id.dateTextView);
        dateTextView.setText(localizeWeekText(sectionItem.getDateText()));
        return recordViewItem;
    }

    /**
     * Acts only under a simplified or traditional Chinese locale and only when both arrays exist
     * with the same length. The first English week name found, in array order, is replaced
     * everywhere in the text by the Chinese entry at the same index. Example: if "Mon" sits at
     * index 0 in the English array, every "Mon" becomes the Chinese name at index 0. All other
     * text is returned unchanged.
     */
    private String localizeWeekText(String text) {
        if (DisplayUtil.isSimplifiedChinese() || DisplayUtil.isTraditionalChinese()) {
            if (weekNamesEn != null && weekNamesCn != null && weekNamesEn.length == weekNamesCn.length) {
                int size = weekNamesEn.length;
                for (int i = 0; i < size; i++) {
                    if (text.contains(weekNamesEn[i])) {
                        return text.replace(weekNamesEn[i], weekNamesCn[i]);
                    }
                }
            }
        }
        return text;
    }

    /**
     * Builds one record row. The edit icon is visible only to an admin, and only for a record
     * whose door user has an empty name, a delFlag of 0 and a record value4 other than 5. Clicking
     * it asks for a name and saves it through FrequentlyModeController.
     */
    private View createStatusRecordView(final StatusRecord record, boolean isSection, boolean isLast) {
        View recordViewItem = View.inflate(getBaseActivity(), R.layout.item_status_record, null);
        final TextView timeTextView = (TextView) recordViewItem.findViewById(R.id.timeText);
        final TextView statusTextView = (TextView) recordViewItem.findViewById(R.id.statusRecordText);
        ImageView circleImage = (ImageView) recordViewItem.findViewById(R.id.smail_circle);
        View lineImage = recordViewItem.findViewById(R.id.image_line1);
        LineView lineView = (LineView) recordViewItem.findViewById(R.id.line);

        ImageView memberEdit = (ImageView) recordViewItem.findViewById(R.id.memberEdit);

        // Record times are in seconds; the long literal makes the multiplication to milliseconds
        // long, so a large seconds value cannot overflow int.
        long time = record.getTime() * 1000L;
        timeTextView.setText(TimeFormatUtil.formatTime(time, false));
        statusTextView.setText(record.getText());
        memberEdit.setVisibility(View.INVISIBLE);
        final DoorUserData doorUser = record.getDoorUser();
        if (doorUser != null && TextUtils.isEmpty(doorUser.getName()) && doorUser.getDelFlag() == 0 && record.getValue4() != 5) {
            //非本家庭用户N-N X记录（未设置成员名称）
            if (FamilyManager2.isAdmin()) {
                memberEdit.setVisibility(View.VISIBLE);
                memberEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host activity is cast to SmartLockActivity, which supplies the user
                        // name, the progress dialog and the device used for the save.
                        final SmartLockActivity smartLockActivity = (SmartLockActivity) getActivity();
                        final DialogFragmentTwoButton button = new DialogFragmentTwoButton();
                        button.setTitle(String.format(appContext.getString(R.string.lock_member_set_tip), record.getValue2()));
                        // Opens with an empty edit field, given 32 as its second argument.
                        button.setEditText("", 32);
                        button.setLeftButtonText(appContext.getString(R.string.cancel));
                        button.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
                            @Override
                            public void onLeftButtonClick(View v) {

                            }

                            @Override
                            public void onRightButtonClick(View v) {
                                // An empty name leaves the dialog open and sends nothing; the left
                                // button has no action of its own.
                                if (TextUtils.isEmpty(button.getEditTextWithCompound())) {
                                    return;
                                }
                                // This local device comes from the activity and shadows the field
                                // for the save request only.
                                Device device = smartLockActivity.getDevice();
                                if (device != null) {
                                    smartLockActivity.showDialog();
                                    FrequentlyModeController.setDoorUserName(smartLockActivity.userName, device.getUid(), doorUser.getDoorUserId(), button.getEditTextWithCompound(), new ControlCallback() {
                                        @Override
                                        public void onResultReturn(BaseEvent baseEvent) {
                                            smartLockActivity.dismissDialog();
                                            // On success the records are reloaded so the new name
                                            // shows up; result 10277 shows the timeout toast and
                                            // any other failure shows the generic failure toast.
                                            if (baseEvent.getResult() == ErrorCode.SUCCESS) {
                                                statusPresenter.loadStatusRecords();
                                            } else if (baseEvent.getResult() == 10277) {
                                                ToastUtil.showToast(appContext.getString(R.string.TIMEOUT));
                                            } else {
                                                ToastUtil.showToast(appContext.getString(R.string.FAIL));
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        button.show(smartLockActivity.getFragmentManager(), "");
                    }
                });
            }
        }

        // The connector line is drawn only for a row that is neither flagged as a section nor
        // last; the small circle line is always shown.
        lineView.setVisibility(!isSection && !isLast ? View.VISIBLE : View.GONE);
        lineImage.setVisibility(View.VISIBLE);

        // Member records, as judged by RecordStatusUtil from value2 and value4, and records of
        // type 1 get a yellow circle and text; all others are grey.
        if (RecordStatusUtil.isMemberRecord(record.getValue2(), record.getValue4())
                || record.getType() == 1
                ) {
            circleImage.setBackgroundResource(R.drawable.hollow_circle_yellow_shape);
            statusTextView.setTextColor(appContext.getResources().getColor(R.color.stroke_auth_code));// yellow
        } else {
            circleImage.setBackgroundResource(R.drawable.hollow_circle_gray_shape);
            statusTextView.setTextColor(appContext.getResources().getColor(R.color.gray_line_color));
        }

        return recordViewItem;
    }


    /**
     * 创建空记录界面
     *
     * @return
     */
    private View createEmptyRecordView() {
        View view = View.inflate(getBaseActivity(), R.layout.layout_t1_record_empty, null);
        boolean isBleHubDevice = false;
        TextView tvHelpTip = (TextView) view.findViewById(R.id.tv_empty_view_help_tip);
        if (device != null && DeviceCapabilityChecker.getInstance().isBleHubLock(device.getModel())) {
            tvHelpTip.setVisibility(View.GONE);
            isBleHubDevice = true;
        } else {// 网关门锁
            isBleHubDevice = device != null && DeviceCapabilityChecker.hasBleHub(appContext, device.getUid());
            boolean isAdminUser = FamilyManager2.isAdmin();
            if (isBleHubDevice || !isAdminUser) {// 有网关 | 非管理员
                tvHelpTip.setVisibility(View.GONE);
            } else {// 无网关 & 管理员
                tvHelpTip.setVisibility(View.VISIBLE);
                tvHelpTip.setOnClickListener(this);
            }
        }

        // UNSPECIFIED specs measure the header at its natural size, independent of any parent
        // limits, so its height is known before layout.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        fl_t1_status_header.measure(widthMeasureSpec, heightMeasureSpec);
        headerHeight = fl_t1_status_header.getMeasuredHeight(); //获取高度

        int screenHeight = DisplayUtil.getScreenSize(getBaseActivity())[1];
        int statusHeight = StatusBarUtil.getStatusBarHeight(getBaseActivity());
        int barHeight = (int) getResources().getDimension(R.dimen.bar_height);
        int buttonHeight = (int) getResources().getDimension(R.dimen.button_height);
        int editHeight = (int) getResources().getDimension(R.dimen.et_height);
        int padddingHeight = (int) getResources().getDimension(R.dimen.t1_padding);
        // A freshly inflated view that is not attached reports height 0, so any positive computed
        // height below will be applied.
        int emptyViewH = view.getHeight();

        int tempLowHeight = 0;
        // The low-battery strip counts only if it is visible at the moment this view is built,
        // adding one edit height plus one padding.
        if (ll_low_battery != null) {
            int visibility = ll_low_battery.getVisibility();
            if (visibility == View.VISIBLE) {
                tempLowHeight = editHeight + padddingHeight;
            }
        }

        int emptyViewHeight;
        // Example, non-hub: screen 1920, status bar 72, bar 144, header 600, button 132, padding
        // 48 and no strip give 1920-72-144-600-132-144 = 828. A hub device also subtracts an edit
        // height and a fourth padding, so with an edit height of 120 the result is 660.
        if (isBleHubDevice) {//有网关
            emptyViewHeight = screenHeight - statusHeight - barHeight - headerHeight - buttonHeight - editHeight - padddingHeight * 4 - tempLowHeight;
        } else {
            emptyViewHeight = screenHeight - statusHeight - barHeight - headerHeight - buttonHeight - padddingHeight * 3 - tempLowHeight;
        }
        AppLogger.common().info("mHeaderHeight:" + headerHeight + ",emptyViewH:" + emptyViewH
                + ",emptyViewHeight:" + emptyViewHeight);

        if (emptyViewHeight > emptyViewH) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyViewHeight);
            view.setLayoutParams(layoutParams);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        navigationBar.setRightImageVisibilityState(FamilyManager2.isAdmin() ? View.VISIBLE : View.INVISIBLE);
        if (device != null) {
            Device dbDevice = DeviceManager.getInstance().selectDevice(device.getDeviceId());
            if (dbDevice != null) {
                device = dbDevice;
                statusPresenter.refreshStatus();// 初始化设置
                navigationBar.setCenterTitleText(device.getDeviceName());
                statusPresenter.loadStatusRecords();
                statusPresenter.loadSafetyStatus();
                statusPresenter.loadLowBatteryStatus();
                statusPresenter.loadDeviceStatus();
                if (FamilyManager2.isAdmin()) {
                    statusPresenter.queryFirmwareVersion();
                }
            } else {
                AppLogger.common().debug("device is null");
                closeCurrentPage();
            }
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        alarmWaveAnimator.stop();
    }

    /**
     * Used after the gesture check returns RESULT_OK; it pushes the temporary password fragment
     * with the current device.
     */
    private void openTemporaryPasswordPage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        BleTemporaryPasswordFragment fragment = new BleTemporaryPasswordFragment();
        fragment.setArguments(bundle);
        pushFragment(fragment);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        if (isWorking()) {
            statusPresenter.refreshStatus();
        }
    }

    @Override
    public void onViewEvent(ViewEvent event) {
        super.onViewEvent(event);
        if (event != null) {
            List<String> tables = event.tableNames;
            AppLogger.common().info(event + " tables data changed.\n" + device);
            if (!CollectionUtils.isEmpty(tables) && device != null) {
                Device updateDevice = DeviceManager.getInstance().selectDevice(device.getDeviceId());
                if (updateDevice == null) {
                    AppLogger.common().debug("ble lock deleted.");
                    closeCurrentPage();
                } else {
                    device = updateDevice;
                    navigationBar.setCenterTitleText(device.getDeviceName());
                    statusPresenter.refreshStatus();
                    if (statusPresenter != null && (tables.contains("statusRecord") || tables.contains("device") ||
                            (StringUtil2.isEqual(device.getUid(), event.uid) && tables.contains("message")))) {
                        statusPresenter.loadSafetyStatus();
                    }
                }
            }
        }
    }

    @OnClick({R.id.iv_no_hub_tip, R.id.tv_t1_header_solution1, R.id.tv_call_police,
            R.id.tv_t1_header_solution2, R.id.tv_ignore, R.id.tv_record, R.id.tv_auth, R.id.iv_low_battery_tip_close})
    public void onViewClicked(View view) {
        AppLogger.common().info("Click " + view);
        switch (view.getId()) {
            // Starting hub setup requires a device, an admin user and no firmware upload in
            // progress. A preset device goes to AddAlarmGateWayActivity directly when cached BLE
            // info exists for its address; without it, CommonBleConnectActivity connects first and
            // is told which class to open next. A device that is not preset goes through
            // addNewBleDevice.
            case R.id.iv_no_hub_tip:
                if (device == null) {
                    AppLogger.common().error("device is null.");
                    return;
                }

                if (!FamilyManager2.isAdmin()) {
                    AppLogger.common().debug("Not admin,could not connect ble");
                    return;
                }

                if (BleUpgradeManager.getInstance().isOtaUploading()) {
                    AppLogger.common().debug("ota uploading...");
                    ToastUtil.showToast(getString(R.string.rom_upgrading_try_later));
                    return;
                }

                if (device.getIsPreset() == 1) {
                    if (UartManager.getInstance().hasLocalBleInfo(device.getBlueExtAddr())) {
                        ActivityJumpUtil.jumpAct(getBaseActivity(), AddAlarmGateWayActivity.class, device);
                    } else {// 没有本地缓存，需要连接BLE
                        Intent intent = new Intent();
                        intent.putExtra("device", device);
                        intent.putExtra("activity_from", getBaseActivity().getClass().getName());
                        intent.putExtra("type_to_when_connect", AddAlarmGateWayActivity.class.getName());
                        ActivityJumpUtil.jumpAct(getBaseActivity(), CommonBleConnectActivity.class, intent);
                    }
                } else {
                    addNewBleDevice();
                }
                break;
            // A fast repeat click is ignored. A verified gesture that has not expired opens the
            // temporary password page at once; otherwise GestureActivity is started for
            // REQUEST_GESTURE from the activity's current fragment, and onActivityResult here
            // opens the page when that fragment is this one.
            case R.id.tv_auth:
                //开启临时授权,
                if (ClickUtil.isFastDoubleClick()) {// 点击太快,不处理点击事件
                    AppLogger.common().debug("fast double click,don't handle click event.");
                    return;
                } else {
                    if (GestureLockUtil.isGestureVerified() && !GestureLockUtil.isGestureExpired()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("device", device);
                        BleTemporaryPasswordFragment fragment = new BleTemporaryPasswordFragment();
                        fragment.setArguments(bundle);
                        pushFragment(fragment);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("device", device);
                        intent.setClass(getBaseActivity(), GestureActivity.class);
                        intent.putExtra("toMainSource", getClass().getName());
                        getBaseActivity().getCurrentFragment().startActivityForResult(intent, REQUEST_GESTURE);
                    }
                }
                break;
            case R.id.tv_call_police:
                DisplayUtil.callPolice(getActivity(), null);
                break;
            case R.id.tv_ignore:
                // Passes currentProblem, which stays null if no danger problem has been shown yet.
                statusPresenter.ignoreProblem(currentProblem);
                break;
            case R.id.tv_record:
                // Concatenating with an empty string turns a null description into text, so the
                // comparison never fails on null; the history opens only when the list is not the
                // empty placeholder.
                if (!ClickUtil.isFastDoubleClick() && !StringUtil2.isEqual(ll_records.getContentDescription() + "", EMPTY_TAG)) {
                    Intent intent = new Intent(getBaseActivity(), BleLockRecordActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
                break;
            case R.id.iv_low_battery_tip_close:
                if (device != null) {
                    // Saving the ignore time starts the 24-hour window that showLowBatteryTip
                    // checks before showing the strip again.
                    GestureLockUtil.saveLowBatteryIgnoreTime(device.getDeviceId());
                }
                if (ll_low_battery != null) {
                    ll_low_battery.setVisibility(View.GONE);
                }
                break;
            // Both solution buttons open BleLockSecurityProblemFragment with a one-item list
            // holding warnProblem.
            case R.id.tv_t1_header_solution1:
            case R.id.tv_t1_header_solution2:
                if (warnProblem != null) {
                    ArrayList<LockSafetyProblem> lockProblemList = new ArrayList<>();
                    lockProblemList.add(warnProblem);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", device);
                    bundle.putSerializable("lockProblems", lockProblemList);
                    BleLockSecurityProblemFragment securityProblemFragment = new BleLockSecurityProblemFragment();
                    securityProblemFragment.setArguments(bundle);
                    pushFragment(securityProblemFragment);
                } else {
                    AppLogger.common().debug("mWarnProblem is null.");
                }
                break;
            default:
                break;
        }
    }

    // 查询网关在线状态，有在线网关时进入蓝牙配置
    private void checkHubAndConnect() {

        if (hubStatusRequest == null) {
            // 回调方法
            hubStatusRequest = new GatewayProcessCallback() {
                @Override
                protected void onHubStatusResult(int resultCode, Map<String, Integer> hubOnlineStatusMap) {
                    super.onHubStatusResult(resultCode, hubOnlineStatusMap);
                    AppLogger.common().debug("result:" + resultCode + ",hubOnlineStatuses:" + hubOnlineStatusMap);
                    if (navigationBar != null) {
                        navigationBar.cancelLoadProgressBar(true);
                    }
                    BaseFragmentActivity activity = getBaseActivity();
                    if (activity == null) {
                        return;
                    }
                    if (resultCode == 0) {
                        boolean isOnline = false;
                        if (CollectionUtils.isNotEmpty(hubOnlineStatusMap)) {
                            for (Map.Entry<String, Integer> entry : hubOnlineStatusMap.entrySet()
                                    ) {
                                String hubId = entry.getKey();
                                int status = entry.getValue();
                                if (status == 1) {// 在线
                                    if (DeviceCapabilityChecker.isBleHub(hubId)) {
                                        // With cached BLE info the configuration page opens
                                        // directly; otherwise the connect page runs first and then
                                        // opens BleDeviceConfig2Activity.
                                        if (UartManager.getInstance().hasLocalBleInfo(device.getBlueExtAddr())) {
                                            ActivityJumpUtil.jumpAct(activity, BleDeviceConfig2Activity.class, device);
                                        } else {// 没有本地缓存，需要连接BLE
                                            Intent intent = new Intent();
                                            intent.putExtra("device", device);
                                            intent.putExtra("activity_from", activity.getClass().getName());
                                            intent.putExtra("type_to_when_connect", BleDeviceConfig2Activity.class.getName());
                                            ActivityJumpUtil.jumpAct(activity, CommonBleConnectActivity.class, intent);
                                        }
                                        isOnline = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!isOnline) {
                            ToastUtil.showToastRes(R.string.gateway_offline);
                        }


                    } else {
                        ToastUtil.showResultToast(resultCode);
                    }
                }

            };
        }
        // Called before every new query on the reused callback.
        hubStatusRequest.stopProcessResult();
        if (navigationBar != null) {
            navigationBar.showLoadProgressBar();
        }
        hubStatusRequest.queryHubStatus(FamilyManager2.getCurrentFamilyId());
    }

    /**
     * With a hub in the family, the online-hub check decides the next step. Without one, the
     * add-device page opens with the product type found by the "add_host.png" icon and 1, and this
     * lock is passed as ble_device.
     */
    private void addNewBleDevice() {
        if (ArrayUtil.hasHub()) {
            checkHubAndConnect();
        } else {
            AppProductType appProductType = new ProductTypeFinder().getProductTypeByIcon(familyId, "add_host.png", 1);
            Intent intent = new Intent(getBaseActivity(), DeviceAddTwoPageActivity.class);
            intent.putExtra("productType", appProductType);
            intent.putExtra("ble_device", device);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_empty_view_help_tip:
                SmartLockHelper.showEmptyRecordHelp(getBaseActivity(), device);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        openDeviceSettings(0, null);
    }

    /**
     * Firmware extras are attached only for a non-empty list. The cast to Serializable succeeds
     * only when the list's runtime class implements it, as ArrayList does.
     */
    protected void openDeviceSettings(int updateType, List<FirmwareUpGrateInfo> infos) {
        Intent intent = new Intent(getActivity(), BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        if (!CollectionUtils.isEmpty(infos)) {
            intent.putExtra("is_force_update", updateType);
            intent.putExtra("firmware_versions", (Serializable) infos);
        }
        startActivity(intent);
    }

    @Override
    public void onBarLeftClick(View v) {
        // MainActivity不存在时重新打开主页面
        if (ActivityManager.getInstance().isActivityRunning(MainActivity.class.getName())) {
            super.onBarLeftClick(v);
        } else {
            startActivity(new Intent(getBaseActivity(), MainActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GESTURE && resultCode == Activity.RESULT_OK) {
            openTemporaryPasswordPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statusPresenter.destroy();
        RequestManager.stopRequests(hubStatusRequest);
    }


}
