/*
 * Tracks the app user's login state stored in UserCache, and performs logout and account data
 * deletion. Login checks read integer status codes by user name or hub uid. Only 0 counts as a
 * successful hub login, while isLogined accepts 0 or -1 as long as an MD5 password is stored.
 * Logging out writes status 2 for the user and for each hub of the current family, cancels
 * keep-alive jobs, removes the current user and clears heartbeat times, then closes socket
 * connectors on a new thread. A single instance holding the application context is created on the
 * first getInstance.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.core.keeplive.KeepLiveHepler;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.heartbeat.HeartbeatCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

public class UserManager {

    private static UserManager sUserManager;
    private Context mContext;

    private UserManager(Context context) {
        mContext = context;
    }

    /**
     * Returns the hub login state whether success.
     */
    public static boolean isHubLocalLoginSuccess(Context context, String uid) {
        // 获取主机的登录状态
        int logSoapStatus = UserCache.getLoginStatus(context, uid);
        // Compares against 0, so any other stored status, such as -1, counts as not successful
        // here.
        int feedbackCode = 0;
        return logSoapStatus == feedbackCode;
    }

    /**
     * The first null check is unsynchronized, and init repeats it under the class lock, so only
     * one instance is created. A null context fails only on that first creation.
     */
    public static UserManager getInstance(Context context) {
        if (sUserManager == null) {
            init(context);
        }

        return sUserManager;
    }

    /**
     * 初始化单例类.
     *
     * @param context 上下文.
     */
    private static synchronized void init(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        if (sUserManager == null) {
            // The application context is stored, so the singleton does not keep a shorter-lived
            // context alive.
            sUserManager = new UserManager(context.getApplicationContext());
        }
    }

    /**
     * 删除帐号数据.
     */
    public static void deleteAccountData(Context context, Account account) {
        // A null account does nothing. Otherwise every family of the account's user id has all its
        // data deleted, one family at a time.
        if (account != null) {
            List<Family> families = FamilyDao.getInstance().getFamilies(account
                    .getUserId());
            if (CollectionUtils.isNotEmpty(families)) {
                for (Family family : families) {
                    MyLogger.kLog().w("Start to delete family " + family);
                    FamilyManager.delFamilyAllData(context, family.getFamilyId());
                }
            }
        }
    }

    /**
     * true 是 false 否
     *
     * @return boolean
     */
    public boolean isLogined() {
        boolean ret = false;
        String userName = UserCache.getCurrentUserName(mContext);
        if (!TextUtils.isEmpty(userName)) {
            int logSoapStatus = UserCache.getLoginStatus(mContext, userName);
            // Example: status -1 with a stored password gives true, and status 0 with an empty
            // password gives false. An empty current user name gives false without reading any
            // status.
            if (logSoapStatus == 0 || logSoapStatus == -1) {
                ret = true;
            }
            if (ret) {
                String password = UserCache.getMd5Password(mContext, userName);
                if (TextUtils.isEmpty(password)) {
                    ret = false;
                }
            }
            MyLogger.kLog().d(userName + " is logined?" + ret);
        }

        return ret;
    }

    /**
     * Returns whether the current user's login succeeded.
     */
    public boolean isLoginSuccess() {
        return isHubLocalLoginSuccess(mContext, UserCache.getCurrentUserName(mContext));
    }

    /**
     * 退出帐号.
     *
     * @param userId 用户id
     */
    public void exitAccount(String userId) {
        // The user name and family id are read first because the current user name is removed
        // further down, and the family id is needed to find the hub uids to mark.
        String userName = UserCache.getCurrentUserName(mContext);
        String familyId = FamilyManager.getCurrentFamilyId();
        MyLogger.commLog().e("userId:" + userId + ",userName:" + userName + ",familyId:" + familyId);
        UserCache.setLoginStatus(mContext, userName, 2);
        List<String> uids = FamilyManager.getFamilyHubUids(familyId);
        if (CollectionUtils.isNotEmpty(uids)) {
            for (String uid : uids) {
                UserCache.setLoginStatus(mContext, uid, 2);
            }
        }
        KeepLiveHepler.cancelAllJobService(mContext);
        UserCache.removeCurrentUserName(mContext);
        UserCache.removeCurrentUserId(mContext);
        HeartbeatCache.clearAllHeartbeatTime();
        //断开socket连接
        new Thread(){
            @Override
            public void run() {
                if (mContext != null) {
                }
                MinaSocket.disConnectConnectors();
            }
        }.start();

    }

}
