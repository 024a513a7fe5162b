/*
 * Reacts to unlock, screen-on, screen-off, system-dialog-close and a custom repeating-alarm
 * action. On unlock or screen-on it records that the screen is on. For a logged-in user it then
 * reloads data or checks for hub upgrades if the app is in front, or starts the background service
 * if it is not. On screen-off it records the screen state and, if the app was in front, when
 * backgrounding began. On the alarm action it starts the service, falling back to a heartbeat and
 * a second service if that start fails.
 */
package com.zenlavex.homemate.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.keeplive.KeepLiveHepler;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.EventManage;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.gateway.HubHelper;
import com.zenlavex.homemate.model.gateway.upgrade.CheckHubUpgrade;
import com.zenlavex.homemate.model.heartbeat.HeartBeatX;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.sharedPreferences.VoiceCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Receiver of system broadcast and self define broadcast.
 */
public class HomeMateReceiver extends BroadcastReceiver {

    /**
     * Application context taken once in the constructor; caches, foreground checks and the network
     * check use it rather than the broadcast's context.
     */
    private Context mAppContext;
    /**
     * Created lazily by doHeartBeat and reused for later alarms handled by this receiver instance.
     */
    private HeartBeatX heartBeatX;

    public HomeMateReceiver() {
        this.mAppContext = ViHomeApplication.getAppContext();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        MyLogger.debugLog().d("action:" + action);
        if (Intent.ACTION_USER_PRESENT.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {//解锁或者屏幕点亮
            VoiceCache.saveScreenOn(mAppContext, true);
            // Logged-out users get no reload, upgrade check or service start, only a warning.
            if (UserManager.getInstance(context).isLogined()) {
                MyLogger.debugLog().d("deblocking.");
                if (AppTool.isAppOnForeground(mAppContext)) {
                    // Read once here so that both upgrade-check branches below use the same
                    // current family.
                    String familyId = FamilyManager.getCurrentFamilyId();
                    if (AppTool.isLoginWhenAppToForeground()) {//重新加载数据
                        MyLogger.debugLog().d("Start to reload data when user open screen or deblocking.");
                        // A reload takes priority; in that case no hub upgrade check is started
                        // from here.
                        EventManage.noticeLoadData(null);
                    } else if (AppTool.isHeartbeatWhenAppToForeground()) {
                        MyLogger.debugLog().d("Start to do heartbeat when user open screen or deblocking.");
                        checkHubUpgrade(familyId);
                    } else {
                        checkHubUpgrade(familyId);
                    }
                } else {
                    // App is in the background, so only the background service is started, tagged
                    // with this receiver's simple name as the caller.
                    KeepLiveHepler.startVicenterService(context, HomeMateReceiver.class.getSimpleName());
                }
            } else {
                MyLogger.debugLog().w("User is logout or not exist.");
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            VoiceCache.saveScreenOn(mAppContext, false);
            // The background start time is saved only when the app was in front at screen-off.
            if (AppTool.isAppOnForeground(mAppContext)) {
                MyLogger.debugLog().w("Screen off.User lock the phone.");
                TimeCache.saveStartBackgroundTime(mAppContext);
            }
        } else if ("HOMEMATE_REPEATE_ALARM".equals(action)) {
            if (UserManager.getInstance(context).isLogined()) {
                // The boolean result decides the fallback: only a false return triggers the
                // heartbeat and the second service start.
                if (!KeepLiveHepler.startVicenterService(context, HomeMateReceiver.class.getSimpleName())) {//启动服务
                    doHeartBeat(context);//启动服务失败时执行心跳
                    KeepLiveHepler.startMoonService(context, HomeMateReceiver.class.getSimpleName());
                }
            } else {
                MyLogger.kLog().w("User has been logout.");
            }
        }
    }


    private void checkService(Context context) {
    }

    /**
     * Does nothing when the family id is null or empty or no network is available;
     * TextUtils.isEmpty treats null as empty.
     */
    private void checkHubUpgrade(final String familyId) {
        if (!TextUtils.isEmpty(familyId) && NetUtil.isNetworkEnable(mAppContext)) {
            CheckHubUpgrade checkHubUpgrade = new CheckHubUpgrade(mAppContext) {
                @Override
                protected void onHubUpgradeStatus(List<HubUpgradeState> hubUpgradeStates, int result) {
                    super.onHubUpgradeStatus(hubUpgradeStates, result);
                    // Stops checking as soon as the first status result arrives, whatever that
                    // result is.
                    stopCheckUpgrade();
                    // A failed result or a null or empty list leaves the UI unchanged.
                    if (result == ErrorCode.SUCCESS && CollectionUtils.isNotEmpty(hubUpgradeStates)) {
                        for (HubUpgradeState hubUpgradeState : hubUpgradeStates) {
                            if (hubUpgradeState.upgradeStatus == 0) {//可升级
                                MyLogger.kLog().d(hubUpgradeState);
                                HubHelper.toHubHupgradeView(hubUpgradeState.uid, hubUpgradeState.upgradeStatus);
                                // Stops at the first upgradable hub, so each result opens at most
                                // one upgrade view.
                                break;
                            }
                        }
                    }
                }
            };
            // Results come back through onHubUpgradeStatus above.
            checkHubUpgrade.checkFamilyHubUpgrade(familyId);
        }
    }

    /**
     * Starts a heartbeat on the shared HeartBeatX, creating it on the first call with the
     * broadcast's context.
     */
    private void doHeartBeat(Context context) {
        if (heartBeatX == null) {
            heartBeatX = new HeartBeatX(context);
        }
        heartBeatX.startHeartBeat();
    }
}
