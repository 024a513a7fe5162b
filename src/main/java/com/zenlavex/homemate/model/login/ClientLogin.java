/*
 * Logs in to either the cloud server or a single hub and reports the outcome through overridable
 * callbacks. login picks a local-only or remote-only config depending on whether the LoginParam
 * names a hub, then stores that param under the command's serial before sending. The success,
 * failure and async-exception handlers each remove the entry by serial, drop replies whose serial
 * is unknown, and branch on server versus hub. They write credentials, userId, login status and
 * socket mode to the caches, then call onLoginServerResult or onLoginHubResult, which subclasses
 * override along with onHubVersionIdChanged.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户端登陆.
 * <ul>
 * <li>登陆成功后将用户信息保存到用户缓存</li>
 * <li>登陆服务器结果回调{@link #onLoginServerResult(String, int)}</li>
 * <li>登陆网关结果回调{@link #onLoginHubResult(String, int)}</li>
 * </ul>
 */

public class ClientLogin extends BaseRequest {
    public static final int DEFAULT_FAMILY_INDEX = 1;//默认
    public static final String FAMILY_LIST = "familyList";
    public static final String GATEWAY_LIST = "gatewayList";
    public static final String SHOW_INDEX = "showIndex";

    /**
     * Pending login params keyed by command serial; a concurrent map because entries are added by
     * login and removed by the background-thread result handlers.
     */
    private ConcurrentHashMap<Long, LoginParam> loginParams = new ConcurrentHashMap<Long, LoginParam>();

    /**
     * Result processing is stopped before the params are cleared, so a reply for an earlier serial
     * finds no entry and is dropped.
     */
    public void cancelLogin() {
        stopProcessResult();
        loginParams.clear();
    }

    public ClientLogin(Context context) {
        loginParams.clear();
        mContext = context;
        // The command code is set once here and shared by every login this instance sends.
        cmd = 2;
    }

    public void login(LoginParam loginParam) {
        RequestConfig requestConfig;
        // A non-empty hubUid means a hub login, which uses only the local connection; otherwise
        // only the remote server is used.
        if (loginParam.isLoginHub()) {
            requestConfig = RequestConfig.getOnlyLocalConfig();
        } else {
            requestConfig = RequestConfig.getOnlyRemoteConfig();
        }
        Command command = CmdManager.clientLoginCmd(mContext, loginParam, requestConfig);
        // The param is stored before sending, so the handlers can find it by serial even when the
        // reply arrives quickly.
        loginParams.put(command.getSerial(), loginParam);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onBackgroundThreadSuccessResult(BaseEvent baseEvent) {
        MyLogger.kLog().i(baseEvent);
        // remove rather than get, so each serial is handled once; a duplicate or late reply gets
        // null and returns early.
        LoginParam loginParam = loginParams.remove(baseEvent.getSerial());
        if (loginParam == null) {
            MyLogger.commLog().e("Could not get loginParam from " + loginParams);
            return;
        }
        // Credentials are saved on both the server and the hub success paths, before the branch.
        UserCache.saveUser(mContext, loginParam.userName, loginParam.md5Password, loginParam.needSaveLastLoginUserName);
        JSONObject payloadJson = baseEvent.getPayloadJson();
        // optString yields an empty string when userId is absent; the current user id is then left
        // unchanged, but the two saves below still store the empty value.
        String userId = payloadJson.optString("userId");
        if (!TextUtils.isEmpty(userId)) {//登录成功，更新当前的userId
            UserCache.setCurrentUserId(mContext, userId);
        }
        UserCache.saveUserId(mContext, loginParam.userName, userId);//保存登录成功后获取到的userId
        UserCache.saveUserIdToUserName(mContext, userId, loginParam.userName);//保存userId与userName的对应关系
        UserCache.setLoginStatus(mContext, loginParam.userName, 0);
        if (isServerLoginResult(loginParam)) {
            onLoginServerResult(userId, 0);
        } else {
            String hubUid = payloadJson.optString("uid");
            SocketModeCache.saveSocketMode(mContext, hubUid, 0);
            UserCache.setLoginStatus(mContext, hubUid, 0);

            //重置网关
            int versionId = payloadJson.optInt("versionID", -1);
            boolean isResetHub = GatewayTool.isResetGateway(mContext, hubUid, versionId);
            if (isResetHub) {
                onHubVersionIdChanged(hubUid, true);
            }

            //处理登录网关成功信息
            onLoginHubResult(hubUid, baseEvent.getResult());
        }
    }

    /**
     * 处理主机家庭信息,主机返回了默认的家庭信息，用主机的当前家庭ID，匹配loginParam的familyId.
     *
     * @param loginParam
     * @param userId
     * @param uid
     * @param familyList
     */
    private int processHubFamilyList(LoginParam loginParam, String userId, String uid, JSONArray familyList) {
        // Only the first non-null entry is processed. If loginParam has no familyId, the family is
        // adopted as current only when this user created it; otherwise the result is LOGIN_FAIL.
        // If loginParam has a familyId and the family matches it, the family becomes the global
        // current one when that differs; a mismatch such as param "A" versus hub "B" yields
        // HUB_BOUND_OTHER_FAMILY.
        JSONObject familyJson;
        int errorCode = ErrorCode.SUCCESS;
        for (int i = 0, length = familyList.length(); i < length; i++) {
            familyJson = familyList.optJSONObject(i);
            MyLogger.kLog().i("New family." + familyJson);
            if (familyJson == null) {
                MyLogger.commLog().e(i + "json is error." + familyList);
                continue;
            }
            Family family = parseFamily(userId, familyJson);
            if (family != null) {
                if (TextUtils.isEmpty(loginParam.familyId)) {
                    String creator = family.getCreator();
                    if (userId.equals(creator)) {
                        //如果familyId不一致，会影响主机，导致无法刷新主机数据。
                        MyLogger.kLog().e("登录主机没有找到familyId，设置主机返回的familyId为当前全局familyId");
                        FamilyManager.saveCurrentFamilyId(family.getFamilyId());
                        FamilyManager.saveFamilyId(userId, family.getFamilyId());
                        FamilyDao.getInstance().insFamilyIfNoExist(family);
                        // The param's familyId is updated so later hub data refreshes use the
                        // family returned by the hub.
                        loginParam.familyId = family.getFamilyId();//刷新主机数据需要当前的familyId
                    } else {
                        MyLogger.kLog().w("当前账号为成员账号，登录主账号的主机成功，认为此主机不属于当前家庭");
                        errorCode = ErrorCode.LOGIN_FAIL;//当前账号不是主账号，没有家庭。
                    }
                } else {
                    if (loginParam.familyId.equals(family.getFamilyId())) {
                        String currentFamilyId = FamilyManager.getCurrentFamilyId();
                        if (TextUtils.isEmpty(currentFamilyId) || !currentFamilyId.equals(loginParam.familyId)) {//当前全局familyId应该是切换后的familyId
                            MyLogger.kLog().w("当前登录的familyId:" + loginParam.familyId + "与本地保存的当前familyId：" + currentFamilyId + "不一致，使用主机返回的家庭。\nfamilyId" + family);
                            FamilyManager.saveCurrentFamilyId(family.getFamilyId());//当前登录的familyId，即将成为当前全局familyId。
                            FamilyManager.saveFamilyId(userId, family.getFamilyId());//当前登录的familyId，即将成为当前全局familyId。
                        }
                    } else {
                        MyLogger.kLog().e(uid + "主机属于" + family + "家庭，不在当前家庭。当前家庭：" + loginParam.familyId);
                        errorCode = ErrorCode.HUB_BOUND_OTHER_FAMILY;//当前家庭与登录成功的主机所在的家庭不一致。
                    }
                }
                // compatLocalHub runs for every parsed family, including the two error branches.
                FamilyManager.compatLocalHub(userId, family.getFamilyId(), uid);
            }
            // This break sits after the null-entry check, so the first non-null JSON entry ends
            // the loop whatever its outcome.
            break;//只处理第一个有效的家庭。
        }
        return errorCode;
    }

    private Family parseFamily(String userId, JSONObject familyJson) {
        // The object is turned back into a string and parsed into a Family; userid and delFlag 0
        // then overwrite whatever the payload held.
        Family family = Json.get().toObject(familyJson.toString(), Family.class);
        family.setUserid(userId);
        family.setDelFlag(0);
        return family;
    }

    @Override
    protected void onBackgroundThreadFailResult(BaseEvent baseEvent) {
        LoginParam loginParam = loginParams.remove(baseEvent.getSerial());
        if (loginParam == null) {
            MyLogger.kLog().e("Could not get loginParam from " + loginParams + " by serial:" + baseEvent.getSerial());
            return;
        }
        if (isServerLoginResult(loginParam)) {//登录云端失败
            // A server failure drops the server session before the status is recorded.
            MinaSocket.disconnect("server");//清除tcp会话中服务器标记
            //处理登录失败信息
            if (baseEvent.getResult() == ErrorCode.USER_PASSWORD_ERROR) {
                UserCache.setLoginStatus(mContext, loginParam.userName, 12);
            } else {
                UserCache.setLoginStatus(mContext, loginParam.userName, -1);
            }
            onLoginServerResult(null, baseEvent.getResult());
        } else {
            MyLogger.kLog().d("hub loginParam:" + loginParam);

            processLoginHubFailResult(loginParam, baseEvent);
        }
    }

    private void processLoginHubFailResult(LoginParam loginParam, BaseEvent baseEvent) {
        // The flag defaults to true in LoginParam, so a failed hub login normally closes that
        // hub's socket.
        if (loginParam.disconnSocketIfLoginFail) {
            MinaSocket.disconnect(loginParam.hubUid);
        }
        // For example, with the server logged in and connected, a failed hub login changes no
        // cached status and only the callback runs. A password error is stored as 12; a binding
        // error as 1, and the two not-bound cases also mark the gateway online. Any other error
        // sets socket mode 1 and status -1.
        if (!UserManager.getInstance(mContext).isLoginSuccess() || !MinaSocket.isServerConnected()) {//只有当服务器未登录成功或未连接时，才更新网关登录状态。
            if (baseEvent.getResult() == ErrorCode.USER_PASSWORD_ERROR) {
                UserCache.setLoginStatus(mContext, loginParam.hubUid, 12);
            } else if (baseEvent.getResult() == ErrorCode.HUB_BOUND_OTHER_FAMILY || baseEvent.getResult() == ErrorCode.GATEWAY_NOT_BINDED ||  baseEvent.getResult() == ErrorCode.USER_NOT_BINDED) {
                UserCache.setLoginStatus(mContext, loginParam.hubUid, 1);
                if (baseEvent.getResult() != ErrorCode.HUB_BOUND_OTHER_FAMILY) {
                    GatewayOnlineCache.setOnline(mContext, loginParam.hubUid);
                }
            } else {
                SocketModeCache.saveSocketMode(mContext, loginParam.hubUid, 1);
                UserCache.setLoginStatus(mContext, loginParam.hubUid, -1);
            }
        }
        onLoginHubResult(loginParam.hubUid, baseEvent.getResult());
    }

    private boolean isServerLoginResult(LoginParam loginParam) {
        // A null param is treated as a hub result, not a server result.
        return loginParam != null && !loginParam.isLoginHub();
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        LoginParam loginParam = loginParams.remove(serial);
        if (loginParam == null) {
            MyLogger.commLog().e("Could not get loginParam from " + loginParams + " by serial:" + serial);
            return;
        }
        if (result == ErrorCode.TIMEOUT) {
            result = ErrorCode.TIMEOUT_CL;
        }

        if (loginParam.isLoginHub()) {
            onLoginHubResult(loginParam.hubUid, result);
        } else {
            onLoginServerResult(null, result);
        }
    }

    /**
     * An empty hook that subclasses override; it is called only when a successful hub login
     * reports a reset.
     */
    protected void onHubVersionIdChanged(String hubUid, boolean isLocal) {
    }

    public boolean processOldHubLoginResult(String uid, int result) {
        return false;
    }

    /**
     * 服务器登录结果.
     *
     * @param userId 服务器登录成功，返回userId，登录失败返回null
     * @param result 错误码
     */
    public void onLoginServerResult(String userId, int result) {

    }

    /**
     * 登陆网关结果回调.
     *
     * @param uid    网关uid
     * @param result 登录结果
     */
    public void onLoginHubResult(String uid, int result) {

    }
}
