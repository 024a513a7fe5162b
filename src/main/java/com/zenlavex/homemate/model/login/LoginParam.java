/*
 * Serializable bundle of login inputs shared by server and hub logins, where a non-empty hubUid
 * marks a hub login. The static factories take the user name, MD5 password and family id as
 * arguments or read them from the caches. All of them end in getloginPararm, which sets loginType.
 * ClientLogin reads these fields to choose the connection and may overwrite familyId after a hub
 * reply.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.io.Serializable;

public class LoginParam implements Serializable {

    /**
     * 登录成功后是否保存最后登录的用户名，false:不保存用户名
     */
    public boolean needSaveLastLoginUserName = true;
    /**
     * 用于判断是否是app启动时的登录
     */
    public boolean startApp = false;
    /**
     * true:代表由登录界面触发的登录
     */
    public boolean isFromLoginView = false;

    /**
     * 如果是使用该参数登录，一定要保证该参数不为空，且是定位或切换后的familyId
     */
    public String familyId;
    public String userName;
    public String md5Password;

    public String hubUid;

    /**
     * Defaults to 3, the value the factory uses for hub logins; an instance created with new keeps
     * 3 even when hubUid is empty.
     */
    public int loginType = 3;

    /**
     * 当登录失败（如，用户不是该家庭成员）时，是否断开连接.
     *
     * @see ClientLogin#processLoginHubFailResult
     */
    public boolean disconnSocketIfLoginFail = true;

    /**
     * 当服务器登录失败时，是否依然登录网关.
     */
    public boolean isLoginHubIfServerFail = true;


    /**
     * 判断是否登录指定网关
     *
     * @return true:登录指定网关 false:登录服务器
     * @see #getLoginHubParam(String, String, String, String)
     */
    public boolean isLoginHub() {
        // An empty string counts the same as null, so hubUid "" means a server login.
        return !TextUtils.isEmpty(hubUid);
    }

    /**
     * 获取登录网关的请求参数.
     *
     * @param hubUid
     * @see #getCurrentLoginHubParam(Context, String)
     */
    public static LoginParam getLoginHubParam(String hubUid, String userName, String md5Password, String familyId) {
        // Hub params always set isLoginHubIfServerFail to true.
        return getloginPararm(hubUid, userName, md5Password, familyId, true);
    }

    /**
     * 获取登录服务器params.
     */
    public static LoginParam getLoginServerParam(String userName, String md5Password, String familyId) {
        // This overload always passes true for isLoginHubIfServerFail.
        return getloginPararm(null, userName, md5Password, familyId, true);
    }

    /**
     * 获取登录服务器params，并指定服务器登录失败时是否依然登录网关.
     */
    public static LoginParam getLoginServerParam(String userName, String md5Password, String familyId, boolean loginHubIfServerFail) {
        return getloginPararm(null, userName, md5Password, familyId, loginHubIfServerFail);
    }

    /**
     * 获取登录当前服务器的LoginParam
     *
     * @param context
     */
    public static LoginParam getCurrentLoginServerParam(Context context) {
        String userName = UserCache.getCurrentUserName(context);
        // The stored password is looked up by the cached current user name, so both come from the
        // same account.
        String md5Password = UserCache.getMd5Password(context, userName);
        String familyId = FamilyManager.getCurrentFamilyId();
        return getLoginServerParam(userName, md5Password, familyId);
    }

    /**
     * 获取登录切换家庭后服务器的LoginParam
     *
     * @param context
     */
    public static LoginParam switchOtherFamilyLoginServerParam(Context context, String fmilyId) {
        String userName = UserCache.getCurrentUserName(context);
        String md5Password = UserCache.getMd5Password(context, userName);
        // Builds the same params as the current-server factory, except that the family id comes
        // from the caller instead of the cache.
        String familyId = fmilyId;
        return getLoginServerParam(userName, md5Password, familyId);
    }

    /**
     * 获取当前家庭主机{@code hubUid}的LoginParam
     *
     * @param context
     * @param hubUid
     */
    public static LoginParam getCurrentLoginHubParam(Context context, String hubUid) {
        String userName = UserCache.getCurrentUserName(context);
        String md5Password = UserCache.getMd5Password(context, userName);
        String familyId = FamilyManager.getCurrentFamilyId();
        return getLoginHubParam(hubUid, userName, md5Password, familyId);
    }

    private static LoginParam getloginPararm(String hubUid, String userName, String md5Password, String familyId, boolean loginHubIfServerFail) {
        LoginParam loginParam = new LoginParam();
        loginParam.hubUid = hubUid;
        loginParam.userName = userName;
        loginParam.md5Password = md5Password;
        loginParam.familyId = familyId;
        // For example, a null hubUid gives loginType 4 and "hub-1" gives 3; the other flags keep
        // their field defaults.
        if (TextUtils.isEmpty(hubUid)) {
            loginParam.loginType = 4;
        } else {
            loginParam.loginType = 3;
        }
        loginParam.isLoginHubIfServerFail = loginHubIfServerFail;
        return loginParam;
    }

    @Override
    public String toString() {
        // A non-null password is printed as "***"; isLoginHubIfServerFail is not included in the
        // output.
        return "LoginParam{" +
                "needSaveLastLoginUserName=" + needSaveLastLoginUserName +
                ", startApp=" + startApp +
                ", isFromLoginView=" + isFromLoginView +
                ", familyId='" + familyId + '\'' +
                ", userName='" + userName + '\'' +
                ", md5Password='" + (md5Password == null ? null : "***") + '\'' +
                ", hubUid='" + hubUid + '\'' +
                ", loginType=" + loginType +
                ", disconnSocketIfLoginFail=" + disconnSocketIfLoginFail +
                '}';
    }
}
