/*
 * Logs a user in to the server and then loads that user's data, reporting each stage to an
 * OnLoginServerListener. loginServer logs in directly when an earlier login succeeded and the
 * socket is connected; otherwise it first requests a server key through RequestKeyX, and
 * onServerKeyResult then starts the ClientLogin. After a successful login it queries the user's
 * families and picks the current family. It then deletes local families that were dropped or
 * belong to other accounts, saves the choice and starts LoadServer, whose finish callback ends the
 * run. loginServerState stays DOING until an end path sets DONE or cancelLoginServer sets IDLE.
 * The listener must be set before loginServer, because every path calls it without a null check.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.constant.HomeMateActionState;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadserver.OnLoadServerListener;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.model.base.OnRequestServerKeyListener;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.model.family.CheckFamilyChange;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.QueryFamilys;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录服务
 */
public class LoginServer implements OnRequestServerKeyListener, OnLoadServerListener {
    private Context context;
    private LoadServer loadServer;
    private ClientLogin clientLogin;
    /**
     * Written under the object lock but read without it in isLoginServerFinish, so volatile makes
     * each change visible across threads.
     */
    private volatile HomeMateActionState loginServerState;//登录服务状态
    /**
     * 登录服务回调
     */
    private OnLoginServerListener onLoginServerListener;
    /**
     * Kept for the whole run, because a retried key request reuses userName and getCurrentFamilyId
     * falls back to familyId and userName.
     */
    private LoginParam loginParam;
    /**
     * Start of the current run, used only by the elapsed-time log.
     */
    private long loginStartTime;

    /**
     * 上次登录的用户家庭信息
     */
    private List<Family> mLastFamilies;
    /**
     * 所有本地家庭信息(包括其他账号的家庭)
     */
    private List<Family> mLocalAllFamilies;
    /**
     * Created on the first successful login and reused by later runs.
     */
    private QueryFamilys mQueryFamilys;
    private RequestKeyX requestKeyX;
    /**
     * True only while a direct login without a new key is in flight, so one failed direct login
     * falls back to a key-backed login exactly once.
     */
    private volatile boolean isReuqestKeyAfterLoginFail;
    /**
     * Reset to -1 at the start of each run and set once the login step reaches success or a final
     * failure.
     */
    private int clientLoginResult = -1;

    public LoginServer(Context context) {
        this.context = context;
        requestKeyX = RequestKeyX.getInstance(context);
    }

    /**
     * Entry point for a run: it resets per-run state, snapshots local families and chooses the
     * direct or key-backed path.
     */
    public void loginServer(LoginParam param) {
        synchronized (this) {
            loginServerState = HomeMateActionState.DOING;
        }
        loginParam = param;
        MyLogger.kLog().d("Start to login server." + param);
        loginStartTime = System.currentTimeMillis();
        clientLoginResult = -1;
        // Drops the previous run's family data; mLastFamilies is refilled only after a successful
        // login.
        if (mLastFamilies != null) {
            mLastFamilies.clear();
        }
        if (mLocalAllFamilies != null) {
            mLocalAllFamilies.clear();
        }
        // Snapshot of every local family taken before login; delFamilies compares it with the
        // server list to find the same family id stored under another user.
        mLocalAllFamilies = FamilyDao.getInstance().getAllFamilies();

        // A direct login needs all three conditions checked in isLoginFirst; if any one fails, a
        // fresh key is requested first.
        if (isLoginFirst()) {
            // 已登录成功并且保持连接,直接登录
            // 登录失败时再请求服务器key重新登录
            MyLogger.kLog().i("User is login success and socket is connected,do search family action.");
            // Arms the single fallback: if this direct login fails for a reason other than the
            // network, processLoginServer requests a key and tries again.
            isReuqestKeyAfterLoginFail = true;
            clientLogin(param);
        } else {
            // 未登陆成功过或vicenter断开连接
            MyLogger.kLog().w("User is not login or socket is disconnect,do request server key action.");
            requestServerkey();
        }
    }

    /**
     * @return true表示已登录成功且连接正常,不请求key
     */
    private boolean isLoginFirst() {
        return UserManager.getInstance(context).isLoginSuccess()
                && MinaSocket.isServerConnected()
                && !TextUtils.isEmpty(UserCache.getCurrentUserId(context));
    }

    /**
     * 请求服务器key用于Vicenter登录
     */
    private void requestServerkey() {
        // A key-backed login is the last attempt, so the fallback flag is cleared before the
        // request is made.
        isReuqestKeyAfterLoginFail = false;
        // Registered before the request so the result is not missed; it is removed again in
        // onServerKeyResult or cancelRequestKey.
        requestKeyX.addRequestServerKeyListener(this);
        requestKeyX.requestServerKey(loginParam.userName, false);
    }

    @Override
    public final void onLoadServerFinish(List<String> tables, int result) {
        showLoginServerCostTimtLog();
        onLoginServerListener.onLoadServerResult(result);
        loadServer.removeListener(this);
        synchronized (this) {
            loginServerState = HomeMateActionState.DONE;
        }
    }

    @Override
    public final void onServerKeyResult(String key, int result) {
        MyLogger.kLog().d("key:" + key + ",result:" + result);
        requestKeyX.removeRequestServerKeyListener(this);
        if (result == ErrorCode.SUCCESS) {
            clientLogin(loginParam);
        } else {
            synchronized (this) {
                loginServerState = HomeMateActionState.DONE;
            }
            showLoginServerCostTimtLog();
            clientLoginResult = result;
            onLoginServerListener.onLoginServerFail(result);
        }
    }

    private void clientLogin(LoginParam param) {
        // Each attempt gets a new ClientLogin, and the field always points to the latest one so
        // cancelClientLogin reaches it.
        clientLogin = new ClientLogin(context) {
            @Override
            public void onLoginServerResult(String userId, int result) {
                cancelClientLogin();
                processLoginServer(userId, result);
            }
        };
        clientLogin.login(param);
    }

    private void processLoginServer(String userId, int result) {
        MyLogger.kLog().d("userId:" + userId + ",result:" + result);
        // When the device reports no network, any result becomes NET_DISCONNECT, even SUCCESS.
        // This also blocks the key retry below.
        if (result != ErrorCode.NET_DISCONNECT && !NetUtil.isNetworkEnable(context)) {
            result = ErrorCode.NET_DISCONNECT;
        }
        // On success the listener is told first, then the family query starts; the run stays DOING
        // until the data load or family handling ends it.
        if (result == ErrorCode.SUCCESS) {
            clientLoginResult = result;
            onLoginServerListener.onLoginServerSuccess(userId);
            queryFamilies(userId);
        } else if (isReuqestKeyAfterLoginFail && result != ErrorCode.NET_DISCONNECT) {
            // 不是因为网络连接问题导致登录失败,再次请求key登录
            isReuqestKeyAfterLoginFail = false;
            requestServerkey();
        } else {
            isReuqestKeyAfterLoginFail = false;
            synchronized (this) {
                loginServerState = HomeMateActionState.DONE;
            }
            clientLoginResult = result;
            showLoginServerCostTimtLog();
            onLoginServerListener.onLoginServerFail(result);
            if (loadServer != null) {
                loadServer.cancelQueryData();
            }
        }
    }

    private void queryFamilies(String userId) {
        // The callback ignores events that are not QueryFamilyEvent, so such a result never ends
        // the run.
        if (mQueryFamilys == null) {
            mQueryFamilys = new QueryFamilys() {
                @Override
                public void onQueryFamilysResult(BaseEvent baseEvent) {
                    if (baseEvent instanceof QueryFamilyEvent) {
                        processFamily((QueryFamilyEvent) baseEvent);
                    }
                }
            };
        }
        // The user's stored families are read before the server query; delFamilies and
        // noticeFamilyChange later compare them with the new list.
        mLastFamilies = FamilyDao.getInstance().getFamilies(userId);
        mQueryFamilys.queryFamilys(userId, 0);
    }

    private void processFamily(QueryFamilyEvent baseEvent) {
        String userId;
        // When the query failed, the user id comes from the cache and not from the event.
        if (baseEvent.isSuccess()) {
            userId = baseEvent.getUserId();
        } else {
            userId = UserCache.getCurrentUserId(context);
        }
        // Read before saveFamilyId below overwrites it, so noticeFamilyChange can tell whether the
        // current family changed.
        String oldFamilyId = FamilyManager.getFamilyId(userId);
        String curFamilyId = getCurrentFamilyId(userId, baseEvent);
        List<Family> oldFamilies = mLastFamilies;
        List<Family> newFamilies = baseEvent.getFamilyList();

        // With a family chosen, the stale local families are removed only when the server list is
        // known. The id is then stored and the data load started, which keeps the run open until
        // onLoadServerFinish.
        if (!TextUtils.isEmpty(curFamilyId)) {
            if (baseEvent.isSuccess()) {
                //清除以前数据
                delFamilies(userId, newFamilies);
            }
            //保存当前家庭Id到数据库中
            FamilyManager.saveFamilyId(userId, curFamilyId);
            //记住当前家庭
            FamilyManager.saveCurrentFamilyId(curFamilyId);
            loadServerData(userId, curFamilyId);

        } else {
            //获取不到当前家庭Id
            MyLogger.kLog().e("Could not get current familyId,callback now.");
            //如果获取不到当前家庭Id，就需要提示检查家庭列表
            CheckFamilyChange.noticeFamilyChanged(userId);
            // No family could be chosen, so the query's own result is reported as the load result
            // and the run ends without loading data.
            onLoginServerListener.onLoadServerResult(baseEvent.getResult());
            synchronized (this) {
                loginServerState = HomeMateActionState.DONE;
            }
        }
        // The change check runs only when a server list was fetched, whichever branch was taken
        // above.
        if (baseEvent.isSuccess()) {
            noticeFamilyChange(oldFamilyId, curFamilyId, oldFamilies, newFamilies);
        }
    }

    private void noticeFamilyChange(String oldFamilyId, String curFamilyId, List<Family> oldFamilies, List<Family> newFamilies) {
        // Defaults to notifying and is cleared only when the same family is found in both lists
        // with the same creator, user type and admin flag.
        boolean noticeFamilyChanged = true;
        // Example: old and new both contain family "f1", still current, with equal creator,
        // userType and isAdmin, so no event is posted. An empty list, a different current id or
        // any differing field posts the refresh event.
        if (CollectionUtils.isNotEmpty(oldFamilies) && CollectionUtils.isNotEmpty(newFamilies)
                && StringUtil.isEqual(oldFamilyId, curFamilyId)) {
            Family oldTmpFamily = null;
            Family newTmpFamily = null;
            for (Family oldFamily : oldFamilies) {
                if (StringUtil.isEqual(oldFamilyId, oldFamily.getFamilyId())) {
                    oldTmpFamily = oldFamily;
                    break;
                }
            }
            for (Family newFamily : newFamilies) {
                if (StringUtil.isEqual(curFamilyId, newFamily.getFamilyId())) {
                    newTmpFamily = newFamily;
                    break;
                }
            }
            if (oldTmpFamily != null && newTmpFamily != null
                    && StringUtil.isEqual(oldTmpFamily.getCreator(), newTmpFamily.getCreator())
                    && oldTmpFamily.getUserType() == newTmpFamily.getUserType()
                    && oldTmpFamily.getIsAdmin() == newTmpFamily.getIsAdmin()) {
                noticeFamilyChanged = false;
            }
        }
        MyLogger.kLog().d("noticeFamilyChanged:" + noticeFamilyChanged);
        if (noticeFamilyChanged) {
            //权限变化通知
            EventBus.getDefault().post(new HomeViewRefreshEvent(2));
        }
    }

    /**
     * 获取当前家庭Id
     *
     * @param userId    用户id
     */
    private String getCurrentFamilyId(String userId, QueryFamilyEvent baseEvent) {

        // Looks up the last family in order: the id passed in loginParam, then the id saved for
        // userId, then the id saved under loginParam.userName.
        String lastFamilyId = null;
        if (loginParam != null) {
            lastFamilyId = loginParam.familyId;
        }

        if (TextUtils.isEmpty(lastFamilyId)) {
            lastFamilyId = FamilyManager.getFamilyId(userId);
        }
        if (TextUtils.isEmpty(lastFamilyId)) {
            //userId换了，使用登录名获取lastFamilyId
            MyLogger.kLog().w("Could not get familyId by " + userId + ",try use " + loginParam.userName);
            lastFamilyId = FamilyManager.getFamilyId(loginParam.userName);
        }
        MyLogger.kLog().d("userId:" + userId + ",lastFamilyId:" + lastFamilyId);
        String currentFamilyId = null;
        // Server list case: the last family is kept if it is still listed, otherwise the first
        // listed family is used. An empty list yields null, which processFamily treats as no
        // current family.
        if (baseEvent.isSuccess()) {
            //从服务器获取到家庭列表
            List<Family> families = baseEvent.getFamilyList();
            if (CollectionUtils.isNotEmpty(families)) {
                if (!TextUtils.isEmpty(lastFamilyId)) {
                    //从家庭列表中查找上次家庭Id
                    for (Family family : families) {
                        if (lastFamilyId.equals(family.getFamilyId())) {
                            currentFamilyId = lastFamilyId;
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(currentFamilyId)) {
                    //从家庭列表中获取第一个家庭Id
                    currentFamilyId = families.get(0).getFamilyId();
                }
            }
        } else {
            //从服务器获取不到家庭列表，需要从本地获取
            final List<Family> families = FamilyDao.getInstance().getFamilies(userId);
            if (CollectionUtils.isNotEmpty(families)) {
                boolean hasLastFamily = false;
                //从本地家庭列表中查找上次家庭Id
                for (Family family : families) {
                    if (StringUtil.isEqual(lastFamilyId, family.getFamilyId())) {
                        hasLastFamily = true;
                        break;
                    }
                }
                // Only a remembered family missing from the local list gives way to the first one.
                if (!hasLastFamily) {
                    //从本地家庭列表中获取第一个家庭Id
                    lastFamilyId = families.get(0).getFamilyId();
                }
            }
            currentFamilyId = lastFamilyId;
        }
        return currentFamilyId;

    }

    /**
     * 删除家庭及其数据,仅针对以前家庭删除
     *
     * @param userId     用户id
     * @param curFamilys 最新家庭列表
     */
    private void delFamilies(String userId, List<Family> curFamilys) {
        // Families the user had before login that are missing from the server list.
        List<Family> mDelFamilys = getDeleteFamily(mLastFamilies, curFamilys);

        // 检查最新家庭信息中是否包含有本地其他账号的家庭(同一家庭id属于不同用户)
        List<Family> othersFamilys = getFamilyFromOtherAccount(mLocalAllFamilies, curFamilys);
        // The two sources can name the same family id more than once; the loop below removes each
        // id only once.
        mDelFamilys.addAll(othersFamilys);

        // 删除以前家庭及其数据
        if (CollectionUtils.isNotEmpty(mDelFamilys)) {
            // Example: "f1" dropped from the user's list and also stored under another account
            // appears twice, yet delFamilyAllData runs for it once.
            List<String> familyIdList = new ArrayList<>();
            String familyId;
            for (Family delFamily : mDelFamilys) {
                familyId = delFamily.getFamilyId();
                //同一家庭id只删除一次
                if (!familyIdList.contains(familyId)) {
                    familyIdList.add(familyId);
                    FamilyManager.delFamilyAllData(context, familyId);
                }
            }
        }

        // 更新联机获取的家庭
        FamilyDao.getInstance().updateListData(userId, curFamilys);
    }

    /**
     * 获取被删除的家庭:以前家庭中的家庭id在最新家庭列表中不存在则判断该家庭被删除了。
     *
     * @param oldFamilys 以前家庭列表
     * @param curFamilys 当前最新家庭列表
     * @return 被删除的家庭列表
     */
    private List<Family> getDeleteFamily(List<Family> oldFamilys, List<Family> curFamilys) {
        // Matches by family id only. Example: old [A, B] and current [B, C] returns [A]. An empty
        // current list marks every old family as deleted.
        List<Family> mDelFamilys = new ArrayList<>();
        for (Family oldFamily : oldFamilys) {
            MyLogger.kLog().d("oldFamily:" + oldFamily);
            // 以前家庭id
            String oldFamilyId = oldFamily.getFamilyId();
            Boolean delFamilyF = true;
            for (Family curFamily : curFamilys) {
                MyLogger.kLog().d("curFamily:" + curFamily);
                String curFamilyId = curFamily.getFamilyId();
                if (oldFamilyId.equals(curFamilyId)) {
                    delFamilyF = false;
                    break;
                }
            }

            if (delFamilyF) {
                MyLogger.kLog().w("Delete " + oldFamily);
                mDelFamilys.add(oldFamily);
            }

        }
        return mDelFamilys;
    }

    /**
     * 最新家庭信息与所有在本地的家庭信息(包括其他账号的家庭)比较,找出与最新家庭列表中家庭ID相同但用户id不同的本地家庭
     *
     * @return 如果最新家庭中没有其他账号的家庭信息则返回空列表
     */
    private List<Family> getFamilyFromOtherAccount(List<Family> allFamilys, List<Family> curFamilys) {
        // Example: the server lists "f1" for user u1, and local data holds "f1" for both u1 and
        // u2, so only the u2 record is returned. An empty server list returns an empty list.
        List<Family> otherFamilys = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(curFamilys)) {
            for (Family curFamily : curFamilys) {
                final String curFamilyId = curFamily.getFamilyId();
                for (Family family : allFamilys) {
                    if (StringUtil.isEqual(curFamilyId, family.getFamilyId())
                            && !StringUtil.isEqual(curFamily.getUserid(), family.getUserid())) {
                        MyLogger.kLog().w("Need to delete family:" + family);
                        otherFamilys.add(family);
                    }
                }
            }
        }
        return otherFamilys;
    }

    /**
     * 请求数据
     *
     * @param userId   用户Id
     * @param familyId 家庭Id
     */
    private void loadServerData(String userId, String familyId) {
        MyLogger.kLog().d("Start to load server data.");
        // Obtained on first use; processLoginServer and cancelLoad check it for null because it
        // stays unset until a family is chosen.
        if (loadServer == null) {
            loadServer = LoadServer.getInstance(context);
        }
        // 取消之前的请求后再重新加载
        loadServer.cancelQueryData();
        // Added after the cancel above; it is removed in onLoadServerFinish or cancelLoad.
        loadServer.addOnLoadServerListener(this);
        LoadParam param = LoadParam.getLoadServerParam(context, userId, familyId);
        loadServer.loadServer(param);
    }

    /**
     * Only detaches this object from RequestKeyX; nothing here cancels the key request itself.
     */
    private void cancelRequestKey() {
        requestKeyX.removeRequestServerKeyListener(this);
    }

    private void cancelClientLogin() {
        if (clientLogin != null) {
            clientLogin.cancelLogin();
        }
    }

    private void cancelLoad() {
        if (loadServer != null) {
            loadServer.removeListener(this);
            loadServer.cancelQueryData();
        }
    }

    /**
     * Stops all three stages and sets IDLE, which isLoginServerFinish counts as finished; the
     * listener is not called.
     */
    public void cancelLoginServer() {
        MyLogger.kLog().w("");
        cancelRequestKey();
        cancelClientLogin();
        cancelLoad();
        synchronized (this) {
            loginServerState = HomeMateActionState.IDLE;
        }
    }

    /**
     * Elapsed time since loginServer started the current run.
     */
    private void showLoginServerCostTimtLog() {
        MyLogger.kLog().i("Login server cost " + (System.currentTimeMillis() - loginStartTime) + "ms");
    }

    /**
     * @return 获取登录结果
     */
    public int getClientLoginResult() {
        // Returns -1 while no login result exists. After a successful login it stays SUCCESS even
        // if the data load then fails; otherwise it holds the final failure code.
        return clientLoginResult;
    }

    public boolean isLoginServerFinish() {
        MyLogger.kLog().d("loginServerState:" + loginServerState);
        // True for DONE and IDLE, and also before any run, because the state then is still null,
        // which is not DOING.
        return loginServerState != HomeMateActionState.DOING;
    }

    /**
     * 登录服务监听
     */
    public void setOnLoginServerListener(OnLoginServerListener onLoginServerListener) {
        // Required before loginServer, since the callbacks call this listener without checking for
        // null.
        this.onLoginServerListener = onLoginServerListener;
    }
}
