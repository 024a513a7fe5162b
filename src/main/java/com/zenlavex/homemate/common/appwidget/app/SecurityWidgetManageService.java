/*
 * Keeps the security widget supplied with the current family's records of sec types 0 and 1 and
 * passes its taps on to SecurityControl. A load on the background executor reads both records and
 * remembers the last one whose isArm is 0 in disarmedSecurity. The main-thread handler then
 * broadcasts the list to SecurityWidgetProvider. WidgetUpdateEvent types 0 and 9 reload; type 3
 * controls the record whose sec type equals the event position, and type 4 controls
 * disarmedSecurity. A ViewEvent touching the listed tables posts type 9, and a successful control
 * result reloads once the stored record is found again.
 */
package com.zenlavex.homemate.common.appwidget.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.appwidget.helper.WidgetHelper;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.ControlManager2;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.dao.ServiceInitializer;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.SecurityControl;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SecurityWidgetManageService extends Service {
    private Context context;


    public static String toServiceTag = "to_service";

    /**
     * The handler switches on this value to broadcast a list that loadData built.
     */
    private static final int MSG_UPDATE = 1;

    /**
     * Rebuilt on every load. controlSecurity searches it by sec type.
     */
    private List<Security> securityList;
    /**
     * Holds the last loaded record with isArm 0. A load that finds no such record leaves the
     * previous value in place.
     */
    private Security disarmedSecurity;
    private SecurityControl securityControl;

    private void initSecurityControl(){

        securityControl = new SecurityControl(this) {
            @Override
            public void onSecurityResult(String orderUid, int resultCode, Security security, int appliance, ArrayList<String> applianceIds) {
                // A nonzero code or a missing record shows an error toast for the code, and
                // nothing is reloaded.
                if (resultCode != 0 || security == null) {
                    ToastUtil.showError(resultCode);
                } else {
                    // 正在布防或撤防
                    Security protectedSecurity = SecurityDao.getInstance().selectSecurity(orderUid, security.getSecurityId());
                    if (protectedSecurity != null) {
                        int isArm = protectedSecurity.getIsArm();
                        String SecurityHintString = null;
                        if (isArm == 0) { // 0：撤防
                            if (security.getSecType() == 0
                                    || security.getSecType() == 1) {
                                SecurityHintString = getResources().getString(R.string.intelligent_scene_securityed);
                            }

                        } else if (isArm == 1) { // 1：布防
                            SecurityHintString = getResources().getString(R.string.intelligent_scene_unsecurity);
                        }
                        // The reload sends the updated isArm values to the widget along the same
                        // path a start command uses.
                        handler.postDelayed(loadDataRunnable, 0L);
                    }
                }
            }
        };
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound: returning null refuses any bind request.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = ViHomeProApp.getAppContext();
        ServiceInitializer.init(this);
        initSecurityControl();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.defaultLog().debug((Object)"onStartCommand");
        // Registration is checked because onStartCommand runs on every start, and EventBus rejects
        // a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler.postDelayed(loadDataRunnable, 0L);
        return super.onStartCommand(intent, flags, startId);
    }

    public final void onEventMainThread(WidgetUpdateEvent event) {

        WidgetHelper.prepare(context);
        if (event != null) {
            int type = event.getType();
            // Types 0 and 9 reload. Types 3 and 4 reset ControlManager2 before acting, and other
            // types are ignored.
            switch (type) {
                case 0:
                case 9:
                    handler.postDelayed(loadDataRunnable, 0L);
                    break;
                case 3:
                    ControlManager2.getInstance().reset();
                    controlSecurity(event.getPosition());
                    break;
                case 4:
                    ControlManager2.getInstance().reset();
                    disarmSecurity();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 发送修改数据源的广播
     *
     * @param context
     * @param securityList
     */
    private void sendSecurityUpdate(Context context, List<Security> securityList) {
        Intent intent = new Intent();
        intent.setClass(context, SecurityWidgetProvider.class);
        intent.setAction("action_security_update_ui");
        // The list is cast to ArrayList so that putExtra takes it as Serializable. When no user is
        // signed in, null is sent instead.
        intent.putExtra("securityWidgetList", (ArrayList) securityList);
        context.sendBroadcast(intent);
    }

    private void controlSecurity(int securityId) {
        // The event position is compared with each record's sec type, so position 0 or 1 picks the
        // record loaded with that type.
        AppLogger.widgetLog().debug((Object)("controlSafe securityType:" + securityId));
        if (ClickUtil.isFastClick()) {
            AppLogger.defaultLog().warn("onClick()-Click too fast,only do once.");
            return;
        }
        // securityList is filled by loadData; a click before the first load finishes finds it
        // unset and is ignored.
        if (securityList == null) {
            return;
        }
        for (Security security : securityList) {
            // Every matching record is handled. A record with isArm 0 ends the method at once,
            // while isArm 1 calls cancel and then sends control with the arguments 0, 1, 0.
            if (security.getSecType() == securityId) {
                String userName = UserCache.getCurrentUserName(this);
                if (security.getIsArm() == 0) { // 0：撤防
                    return;
                } else if (security.getIsArm() == 1) {
                    securityControl.cancel();
                    securityControl.control(FamilyManager.getCurrentFamilyId(), userName, security.getSecurityId(), 0, 1, 0);
                }

            }
        }
    }

    private void disarmSecurity() {
        AppLogger.widgetLog().debug((Object)("disArm security:" + disarmedSecurity));
        if (ClickUtil.isFastClick()) {
            AppLogger.defaultLog().warn("onClick()-Click too fast,only do once.");
            return;
        }
        // Acts only while the remembered record still has isArm 0. Control is sent with 1, 0, 0,
        // and cancel is not called first.
        if (disarmedSecurity != null && disarmedSecurity.getIsArm() == 0) {
            String userName = UserCache.getCurrentUserName(this);
            securityControl.control(FamilyManager.getCurrentFamilyId(), userName, disarmedSecurity.getSecurityId(), 1, 0, 0);
        }
    }


    /**
     * 主要用于 设置页界面刷新
     */
    public final void onEventMainThread(ViewEvent viewEvent) {
        AppLogger.defaultLog().debug((Object)("onEventMainThread()-event:" + viewEvent));
        WidgetHelper.prepare(context);
        int loadDataType = viewEvent.loadDataType;
        List<String> tableNames = viewEvent.tableNames;
        // A nonzero load type touching the security, device, gateway or account tables posts
        // WidgetUpdateEvent(9), which comes back here and triggers a reload.
        if (loadDataType != 0
                && tableNames != null
                && (tableNames.contains("security")
                || tableNames.contains("device")
                || tableNames.contains("gateway")
                || tableNames.contains("account")
        )
                ) {
            //发周期通知
            EventBus.getDefault().post(new WidgetUpdateEvent(9));
            AppLogger.defaultLog().debug((Object)("onEventMainThread()- 需要刷新 event:" + viewEvent));
        }
    }


    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            // With no signed-in user, a null list is broadcast and no load runs.
            if (StringUtil2.isEmpty(UserCache.getCurrentUserName(SecurityWidgetManageService.this))) {
                //无用户登陆  刷新 Widget 显示
                sendSecurityUpdate(SecurityWidgetManageService.this, null);
                return;
            }
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    };

    /**
     * This handler only forwards the list. securityList was already replaced by loadData on the
     * background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE:
                    List<Security> list = (List<Security>) msg.obj;
                    sendSecurityUpdate(SecurityWidgetManageService.this, list);
                    break;

                default:
                    break;
            }
        }
    };

    private void loadData() {
        AppLogger.defaultLog().debug((Object)"loadData");
        // Records are added in a fixed order, sec type 0 then 1. For example, when both have isArm
        // 0, disarmedSecurity ends up as the sec type 1 record.
        securityList = new ArrayList<>();
        String familyId = FamilyManager.getCurrentFamilyId();
        Security primarySecurity = loadPrimarySecurity(familyId);//获取第一个布防
        Security secondarySecurity = loadSecondarySecurity(familyId);//获取第二个布防
        if (primarySecurity != null) {
            if (primarySecurity.getIsArm() == 0) {
                disarmedSecurity = primarySecurity;
            }
            securityList.add(primarySecurity);
        }

        if (secondarySecurity != null) {
            if (secondarySecurity.getIsArm() == 0) {
                disarmedSecurity = secondarySecurity;
            }
            securityList.add(secondarySecurity);
        }
        // The list is posted to the handler so that the broadcast happens on the main thread.
        Message msg = handler.obtainMessage(MSG_UPDATE);
        msg.obj = securityList;
        handler.sendMessage(msg);
    }

    /**
     * 主布防
     */
    private Security loadPrimarySecurity(String familyId) {
        Security security = null;
        // An empty family id returns null without a query, so loadData builds an empty list.
        if (!StringUtil2.isEmpty(familyId)) {
            security = SecurityDao.getInstance().selectSecurity(familyId, 0);
        }
        return security;
    }

    /**
     * 副布防
     */
    private Security loadSecondarySecurity(String familyId) {
        Security security = null;
        // Same rule as the primary lookup, for sec type 1.
        if (!StringUtil2.isEmpty(familyId)) {
            security = SecurityDao.getInstance().selectSecurity(familyId, 1);
        }
        return security;
    }
}
