/*
 * Lazily created singleton that drives the security screen. It asks the model for the family's
 * sensor list and pushes the result into whichever SecurityView is attached. It also sends arm and
 * disarm requests, shows a confirmation dialog that resends the request when hubs report offline,
 * and routes device clicks to the matching activity. On construction it registers for OO and
 * property reports, which post a tab-refresh event unless isWaitFresh is set; removeListener
 * undoes that registration. Each freshRecyclerView callback that receives a non-empty list
 * rewrites the shared state: mDataArrayList, securityDeviceIdList and mIsCanSecurity.
 */
package com.zenlavex.homemate.security.presenter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.LocalSecuritySort;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LocalSecuritySortDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.alarmhost.AlarmHostActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.device.smartlock.SmartLockActivity;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.model.OOReport;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.security.SecurityMessageActivity;
import com.zenlavex.homemate.security.SecuritySettingActivity;
import com.zenlavex.homemate.security.adapters.Head;
import com.zenlavex.homemate.security.model.IModelInter;
import com.zenlavex.homemate.security.model.SecurityModelImp;
import com.zenlavex.homemate.security.view.SecurityView;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.BaseUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.TimingCountdownUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class SecurityPresenter implements OnNewPropertyReportListener, OOReport.OnDeviceOOReportListener {

    private static final String TAG = "SecurityPresenter";

    private SecurityView securityView;

    /**
     * Public and mutable; every non-empty load clears it and refills it with the device ids of the
     * Device elements in the latest list, in list order.
     */
    public List<String> securityDeviceIdList = new ArrayList<>();

    private IModelInter modelInter;

    /**
     * Holds the last non-empty list from the model, with a Head at index 0. An empty or null
     * result leaves the previous list in place.
     */
    private List<Object> mDataArrayList;

    private TimingDao timingDao;

    /**
     * Written only when a non-empty list arrives, so it keeps its earlier value after an empty
     * load.
     */
    private boolean mIsCanSecurity; //标记是否能获取到实时状态

    private SoundManager soundManager;
    private Context appContext;

    /**
     * Marked volatile so that the double-checked locking in getInstance never hands another thread
     * a partly constructed presenter.
     */
    private static volatile SecurityPresenter instance = null;

    private int topicColor;

    /**
     * Read once at construction. save and delete of sort entries use this cached id even if the
     * signed-in user changes later.
     */
    private String userIsd;


    private LocalSecuritySortDao localSecuritySortDao;

    /**
     * While true, both report callbacks return without posting a tab refresh or showing lock
     * toasts.
     */
    private boolean isWaitFresh;


    /**
     * Runs once per instance. The listener registrations made here stay active until
     * removeListener is called, regardless of which view is attached.
     */
    private SecurityPresenter() {
        appContext = ViHomeProApp.getContext();
        OOReport.getInstance(appContext).registerOOReport(this);
        //注册上报回调
        PropertyReport.getInstance(appContext).registerNewPropertyReport(this);
        modelInter = new SecurityModelImp();
        soundManager = SoundManager.getInstance();
        // Parsed once and used later to colour the offline hub names in the dialog.
        topicColor = Color.parseColor(AppSettingUtil.getTopicColor());
        userIsd = UserCache.getCurrentUserId(appContext);
        localSecuritySortDao = new LocalSecuritySortDao();
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SecurityPresenter getInstance() {
        if (instance == null) {
            synchronized (SecurityPresenter.class) {
                if (instance == null) {
                    instance = new SecurityPresenter();
                }
            }
        }
        return instance;
    }


    /**
     * Clears only the static reference. removeListener is the separate step that detaches the old
     * instance from the report sources.
     */
    public static void destoryInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public void setSecurityView(SecurityView securityView) {
        this.securityView = securityView;
    }

    public boolean getWaitFresh() {
        return isWaitFresh;
    }

    public void setWaitFresh(boolean waitFresh) {
        isWaitFresh = waitFresh;
    }

    public void goToSecurityRecordActivity(Context ctx) {
        Intent intent = new Intent(ctx, SecurityMessageActivity.class);
        ctx.startActivity(intent);
    }

    public void goToSecuritySet(Context ctx) {
        Intent intent = new Intent(ctx, SecuritySettingActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Returns null only when modelInter is null, but the constructor always sets it and nothing
     * reassigns it. isGet is always passed as false from here.
     */
    public ArrayList<Object> getDefaultList(String familyId) {
        ArrayList<Object> list = null;
        if (modelInter != null) {
            return modelInter.getDefaultList(false, familyId);
        }
        return list;
    }


    /**
     * onLineType is forwarded as the model's checkOnline flag; the retry from the offline dialog
     * passes 0 here.
     */
    public void setSecurityStatus(final Context ctx, final String familyId, final int securityType, int onLineType) {
        modelInter.setSecurityRequest(ctx, familyId, securityType, onLineType, new IModelInter.OnSecurityCompleteListener() {

            @Override
            public void onSecurityCompete(Security security) {
                MyLogger.wulog().i("onSecurityCompete");
                // Any playing sound is stopped first, so a new security sound never overlaps an
                // earlier one.
                soundManager.stopSound();

                // The sound plays only in the CN build, and only when the user's type-19 push
                // setting exists and its isPush value is not 1; that isPush value is handed to the
                // sound manager. soundType falls back to 2 when security is null.
                if (PhoneUtil.isCN()) {
                    int soundType = 2;
                    if (security != null) {
                        soundType = security.getSecType();
                    }
                    MessagePushDao messagePushDao = new MessagePushDao();
                    MessagePush messagePush = messagePushDao.getParentsMessagePushByType(UserCache.getCurrentUserId(ctx), familyId, 19);
                    if (messagePush != null && messagePush.getIsPush() != 1) {
                        soundManager.playSecuritySound(messagePush.getIsPush(), soundType);
                    }
                }
                // isArm equal to 2 makes freshRecyclerView show status 5 in place of the value in
                // the head.
                boolean isOutSecuity = false;
                if (security != null && security.getIsArm() == 2) {
                    isOutSecuity = true;
                }
                freshRecyclerView(familyId, userIsd, isOutSecuity, true);

                notifyFreshSecurityTabStatus();
            }

            @Override
            public void onHubOffline(final int securityType, int count, List<String> offLineList) {
                String tipBtnStr = "";
                String tipStr = "";
                String rightBtnStr = "";
                String hubNamesStr = "";
                SpannableStringBuilder hubName_style = null;
                // 1、2 为布防类操作，其余为撤防
                if (count == 1) {
                    if (securityType == 1 || securityType == 2) {
                        tipBtnStr = ctx.getString(R.string.continue_security);
                    } else {
                        tipBtnStr = ctx.getString(R.string.continue_disarm);
                    }
                    rightBtnStr = ctx.getString(R.string.continueDo);
                    if (securityType == 1 || securityType == 2) {
                        tipStr = ctx.getString(R.string.hub_offline_security_tip);
                    } else {
                        tipStr = ctx.getString(R.string.hun_offline_disarm_tip);
                    }
                } else if (count > 1 && offLineList != null && offLineList.size() > 0) {
                    if (securityType == 1 || securityType == 2) {
                        tipBtnStr = ctx.getString(R.string.continue_security);
                    } else {
                        tipBtnStr = ctx.getString(R.string.continue_disarm);
                    }
                    rightBtnStr = ctx.getString(R.string.continueDo);
                    if (securityType == 1 || securityType == 2) {
                        tipStr = ctx.getString(R.string.hubs_offline_security_tip);
                    } else {
                        tipStr = ctx.getString(R.string.hubs_offline_disarm_tip);
                    }
                    hubNamesStr = getHubName(offLineList);
                    hubName_style = new SpannableStringBuilder(hubNamesStr);
                    // The span covers the whole names string, including the newline that follows
                    // each name.
                    hubName_style.setSpan(new ForegroundColorSpan(topicColor), 0, hubNamesStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                final CustomizeDialog customizeDialog = new CustomizeDialog(ctx);
                // The right button dismisses the dialog and calls setSecurityStatus again with
                // checkOnline 0. That new request gets its own listener from this method.
                customizeDialog.showTwoBtnCustomDialog(hubNamesStr, false, rightBtnStr, null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        setSecurityStatus(ctx, familyId, securityType, 0);
                    }
                });
                customizeDialog.specialTextShow(tipBtnStr, tipStr, hubName_style);
            }
        });
    }

    /**
     * Resolves each uid to a hub device and appends its name followed by a newline; uids with no
     * device are skipped. For example, ["a","b"] with names Hub1 and Hub2 gives "Hub1\nHub2\n". A
     * null list gives "".
     */
    private String getHubName(List<String> offList) {
        Device device;
        StringBuffer hubName_buf = new StringBuffer("");
        if (offList != null) {
            for (String uid : offList) {
                device = DeviceTool.getHubDeviceInfo(uid);
                if (device != null) {
                    hubName_buf.append(device.getDeviceName());
                    hubName_buf.append("\n");
                }
            }
        }
        return hubName_buf.toString();
    }

    /**
     * Precondition: the view's default tag holds a non-null Device. A second click that falls
     * inside ClickUtil's fast-click window is only logged.
     */
    public void goToSecuritySensorActivity(Context ctx, View view) {
        if (ClickUtil.isFastDoubleClick()) {
            MyLogger.commLog().w("Click too fast,only do once.");
        } else {
            Device device = (Device) view.getTag();
            MyLogger.kLog().d(device);
            int deviceType = device.getDeviceType();
            if (deviceType == DeviceType.INFRARED_SENSOR ||
                    deviceType == DeviceType.MAGNETIC ||
                    deviceType == DeviceType.MAGNETIC_WINDOW ||
                    deviceType == DeviceType.MAGNETIC_DRAWER ||
                    deviceType == DeviceType.MAGNETIC_OTHER ||
                    deviceType == DeviceType.SMOKE_SENSOR ||
                    deviceType == DeviceType.FLAMMABLE_GAS ||
                    deviceType == DeviceType.CO_SENSOR ||
                    deviceType == DeviceType.WATER_SENSOR ||
                    deviceType == DeviceType.SOS_SENSOR ||
                    deviceType == DeviceType.SENSOR_MODULE
                    ) {
                Intent intent = new Intent();
                intent.setClassName(ctx, SensorStatusRecordActivity.class.getName());
                intent.putExtra("device", device);
                ctx.startActivity(intent);
            } else if (deviceType == DeviceType.LOCK) {
                if (ProductManager.isSmartLock(device)) {
                    Intent intent = new Intent(ctx, LockRecordActivity.class);
                    intent.putExtra("device", device);
                    ctx.startActivity(intent);
                } else if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                    Intent intent = new Intent(ctx, BaseDeviceSettingActivity.class);
                    intent.putExtra("device", device);
                    ctx.startActivity(intent);
                }
            } else if (deviceType == DeviceType.BLE_LOCK) {
                Intent intent = new Intent(ctx, SmartLockActivity.class);
                intent.putExtra("device", device);
                ctx.startActivity(intent);
            } else if (deviceType == DeviceType.ALARM_DEVICE) {
                //安防主机界面
                Intent intent = new Intent(ctx, AlarmHostActivity.class);
                intent.putExtra("device", device);
                ctx.startActivity(intent);
            } else {
                // Every device type not matched above goes to the model's generic control screen.
                modelInter.goToDeviceControlActivity(ctx, device);
            }
        }
    }


    public void goToAddDevice(Context ctx, Bundle bundle) {
        modelInter.goToAddDevice(ctx, bundle);
    }

    /**
     * The device is read from the R.id.tag_device keyed tag, not the default tag used by
     * goToSecuritySensorActivity. If that tag is missing, nothing happens.
     */
    public void lockControl(Context context, final FragmentManager fragmentManager, String userId, String userName, View v) {
        // 判断邮箱和手机是否全都为空
        Account account = AccountDao.getInstance().selAccountByUserId(userId);
        // The warning appears only when an account is found and both its email and phone are
        // empty. A missing account falls through to the unlock dialog.
        if (account != null && TextUtils.isEmpty(account.getEmail()) && TextUtils.isEmpty(account.getPhone())) {
            CustomizeDialog customizeDialog = new CustomizeDialog(context);
            customizeDialog.showSingleKnowBtnDialog(BaseUtil.getString(R.string.lock_phone_email_empty));
        } else {
            final Device device = (Device) v.getTag(R.id.tag_device);
            if (device != null) {
                final String uid = device.getUid();
                final String deviceId = device.getDeviceId();
                modelInter.showOpenLockDialog(context,userName,uid,deviceId);
            }
        }
    }


    /**
     * 刷新列表
     */
    public void freshRecyclerView(final String familyId, String userId, final boolean isoutSecurityReading, final boolean isNowRefresh) {
        // The pinned sort entries are read synchronously before the request is sent. The same list
        // is passed to the model and to the view.
        final List<LocalSecuritySort> sortFirstDeviceId = getSortFirstDeviceId(familyId, userId);
        modelInter.getData(familyId, sortFirstDeviceId, new IModelInter.OnDataCompleteListener() {

            @Override
            public void onLoadComplete(boolean isCanSecurity, ArrayList<Object> dataArrayList) {
                // A null or empty list, or no attached view, leaves every field untouched and
                // renders nothing.
                if (dataArrayList != null && dataArrayList.size() > 0 && securityView != null) {
                    mDataArrayList = dataArrayList;
                    securityView.freshSensorList(sortFirstDeviceId, dataArrayList, isNowRefresh);
                    Head head = (Head) mDataArrayList.get(0);
                    // If isCanSecurity is false, the status stays 0. If it is true, the head's
                    // value is used, unless isoutSecurityReading forces 5. For example, a head
                    // value of 1 with isoutSecurityReading true gives 5.
                    int mCurrentSecurity = 0;
                    mIsCanSecurity = isCanSecurity;
                    if (isCanSecurity) {
                        mCurrentSecurity = head.getmCurrentSecurity();
                        if (isoutSecurityReading) {
                            mCurrentSecurity = 5;
                        }
                    }

                    // The list is rebuilt from scratch. Only Device elements contribute ids; the
                    // Head and any other element types are skipped.
                    securityDeviceIdList.clear();
                    for (Object object : mDataArrayList) {
                        if (object instanceof Device) {
                            securityDeviceIdList.add(((Device) object).getDeviceId());
                        }

                    }
                    MyLogger.wulog().i("freshRecyclerView mCurrentSecurity=" + mCurrentSecurity);
                    // The head's start time is passed even when the status was left at 0.
                    securityView.setSecurityViewStatus(mCurrentSecurity, head.getStartTime());
                }
            }
        });
    }


    /**
     * Stores a pinned device under the current family and the cached user, stamped with the
     * current time. The DAO is recreated here if it is missing.
     */
    public void saveSortFirstDeviceId(String deviceId) {
        if (localSecuritySortDao == null) {
            localSecuritySortDao = new LocalSecuritySortDao();
        }
        LocalSecuritySort localSecuritySort = new LocalSecuritySort();
        localSecuritySort.setDeviceId(deviceId);
        localSecuritySort.setFamilyId(FamilyManager.getCurrentFamilyId());
        localSecuritySort.setUserId(userIsd);
        localSecuritySort.setUpdateTime(System.currentTimeMillis());
        localSecuritySortDao.insertData(localSecuritySort);
    }

    public void deleteSortFirstDeviceId(String deviceId) {
        if (localSecuritySortDao == null) {
            localSecuritySortDao = new LocalSecuritySortDao();
        }
        // Removes the entry that matches the current family, the cached user id and deviceId.
        localSecuritySortDao.deleteData(FamilyManager.getCurrentFamilyId(), userIsd, deviceId);
    }

    /**
     * Unlike save and delete, this uses the familyId and userId passed in, and it queries through
     * a new DAO on each call.
     */
    public List<LocalSecuritySort> getSortFirstDeviceId(String familyId, String userId) {
        return new LocalSecuritySortDao().selSecuritySortDevice(familyId, userId);
    }

    public boolean getIsCanSecurity() {
        return mIsCanSecurity;
    }


    public void notifyFreshSecurityTabStatus() {
        MyLogger.wulog().i("通知MainActivity刷新安防tab红点 ");
        // Posts ViewEvent(8) on the default EventBus; any subscribers to that event do the actual
        // tab update.
        EventBus.getDefault().post(new ViewEvent(8));
    }


    @Override
    public void onDeviceOOReport(OOReportEvent ooRptEvent) {
        // Posts only when the reported device exists in the local device table and is a security
        // device type.
        if (!isWaitFresh) {
            DeviceDao deviceDao = DeviceDao.getInstance();
            Device device = deviceDao.getDevice(ooRptEvent.getDeviceId());
            if (device != null && DeviceUtil.isSecurityDevice(device.getDeviceType())) {
                notifyFreshSecurityTabStatus();
            }
        }
    }

    /**
     * 处理属性上报：安防设备上报时刷新安全tab状态，并处理门锁上报
     *
     * @param device        属性所属的设备.
     * @param deviceStatus  设备状态.
     * @param payloadData   属性上报的数据.
     */
    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // Lock toasts are handled only inside this branch, so they too are suppressed while
        // isWaitFresh is set or when the device is not a security type.
        if (!isWaitFresh && device != null && DeviceUtil.isSecurityDevice(device.getDeviceType())) {
            notifyFreshSecurityTabStatus();//刷新首页安全Tab状态判断
            processLock(device, deviceStatus);
        }
    }

    /**
     * 收到门锁上报，这里弹出Toast
     *
     * @param device
     * @param deviceStatus
     */
    private void processLock(Device device, DeviceStatus deviceStatus) {
        // Applies only to LOCK devices that are not smart locks. value1 of 0 shows the opened
        // toast, 1 shows the closed toast, and any other value shows nothing.
        if (device != null && deviceStatus != null && device.getDeviceType() == DeviceType.LOCK &&
                !ProductManager.isSmartLock(device)) {
            int status = deviceStatus.getValue1();
            if (status == 0) {
                ToastUtil.showToast(R.string.lock_opened);
            } else if (status == 1) {
                ToastUtil.showToast(R.string.lock_closed);
            }
        }
    }

    /**
     * 注销上报监听
     */
    public void removeListener() {
        // appContext is fetched again if it is null; unregistering is skipped only when no context
        // can be obtained at all.
        if (appContext == null) {
            appContext = ViHomeProApp.getContext();
        }
        if (appContext != null) {
            OOReport.getInstance(appContext).removeOOReport(this);
            PropertyReport.getInstance(appContext).unregisterNewPropertyReport(this);
        }
    }

    public void loadMessageLastData(Context context) {
        modelInter.loadMessageLastFromServer(context);
    }

    public void showDialog(Context context) {
        modelInter.showTipDialog(context);
    }
    /**
     * Walks the closest security timings in order and stops at the first one whose next trigger
     * time makes DateUtil.getTimingDateFormat return 0. That timing's 24-hour time, a space and
     * its action name become the text. If no timing matches, an empty string is sent. securityView
     * is used here without a null check, so a view must be attached before this is called.
     */
    public void refreshSecurityTiming(Activity activity, String familyId){
        if(timingDao == null){
            timingDao = new TimingDao();
        }
        List<Timing> timings = timingDao.selSecurityTimingClosest(familyId);
        String security_timing = "";
        if(!CollectionUtils.isEmpty(timings)){
            Iterator<Timing> iterator = timings.iterator();
            while(iterator.hasNext()){
                Timing timing = iterator.next();
                // The next trigger time is wrapped in a Calendar because the date-format check
                // takes a Calendar.
                long timeInMills = TimingCountdownUtil.getLatestTimeInMills(timing);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timeInMills);
                int tag = DateUtil.getTimingDateFormat(cal);
                if(tag==0){
                    StringBuffer sb = new StringBuffer();
                    String st = TimeUtil.getTime24(activity,timing.getHour(), timing.getMinute());
                    String actionName = DeviceTool.getActionName(activity, timing);
                    sb.append(st);
                    sb.append(" ");
                    sb.append(actionName);
                    security_timing = sb.toString();
                    break;
                }
            }
        }
        securityView.setSecurityTiming(security_timing);
    }
}
