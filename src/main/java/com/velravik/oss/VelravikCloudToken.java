/*
 * Supplies cached cloud storage tokens of two kinds, device and personal, fetching a new one from
 * VelravikCloud only when needed. For each kind the getter checks, under that kind's lock, whether
 * the session's user differs from the cached user id. It also checks whether the cached token's
 * expire time has passed. If neither is true, it returns the cached token. The fetch helpers throw
 * TokenFaileException on a network error, a server error code or an empty token list. They cache
 * only the first token returned.
 */
package com.velravik.oss;

import android.text.TextUtils;

import com.velravik.oss.exception.TokenFaileException;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudTokenResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserDeviceCloudTokenResult;
import com.velravik.video.sdk.platform.entity.Session;

import java.util.List;

public class VelravikCloudToken {
    /**
     * Single shared instance; the cache fields are static anyway, so all callers see the same
     * tokens.
     */
    private static VelravikCloudToken util = null;
    private Object devCloudTokenLock; //设备云存储token同步锁
    private Object userCloudTokenLock;//个人云存储token同步锁
    /**
     * Each token kind keeps the user id its cached token belongs to, guarded by its own lock, so a
     * user switch seen by one getter does not hide it from the other.
     */
    private static String cacheUserID;//缓存的用户id
    private static String cacheUserCloudUserID;//个人云存储token缓存的用户id
    private static UserCloudToken cacheDeviceCloudToken;//缓存的设备云存储token
    private static UserCloudToken cacheUserCloudToken;//缓存的个人云存储token

    //懒汉式单例
    private VelravikCloudToken() {
        devCloudTokenLock = new Object();
        userCloudTokenLock = new Object();
    }

    //单例模式
    public static synchronized VelravikCloudToken newInstance() {
        // The synchronized method ensures only one instance is created even when first called from
        // several threads.
        if (util == null) {
            util = new VelravikCloudToken();
        }
        return util;
    }

    /**
     * 缓存逻辑是先判断是否登陆到不同账户，判断是否已经过期，未过期返回缓存，过期则获取一条新的
     *
     * @return token的正文
     */
    public UserCloudToken getDeviceCloudToken() throws TokenFaileException {

        //不同帐户需要更新token
        synchronized (devCloudTokenLock) {
            // The current session decides which user the token must belong to.
            Session session = Session.getSession();
            // On the first call there is no cached user, so the id is recorded and a token fetched
            // regardless of any cache.
            if (cacheUserID == null) {
                cacheUserID = session.getUserId();
                //如果第一次登陆就去获取token
                return doUserDeviceCloudToken(session);
            }
            if (!TextUtils.equals(cacheUserID, session.getUserId())) {
                //如果不是一个用户就去获取token
                cacheUserID = session.getUserId();
                return doUserDeviceCloudToken(session);
            }

            //开始相同用户的逻辑
            if (cacheDeviceCloudToken != null) {
                //第二次及以后登陆会直接给上一条token判断时间
                long serverTime = System.currentTimeMillis() / 1000;
                // Times are compared in seconds; e.g. an expire time of 1000 at current second
                // 1000 counts as expired and is refetched.
                if (serverTime >= cacheDeviceCloudToken.getCloudExpireTime()) {
                    //token过期
                    return doUserDeviceCloudToken(session);
                } else {
                    //没有过期
                    return cacheDeviceCloudToken;
                }
            }
            // Same user but nothing cached, e.g. because an earlier fetch threw, so fetch again.
            return doUserDeviceCloudToken(session);
        }
    }

    /**
     * Points the shared cloud client at the session's server before each request; on any failure
     * it throws before touching the cache, so the old token stays.
     */
    private UserCloudToken doUserDeviceCloudToken(Session session)
            throws TokenFaileException {
        VelravikCloud cloud = VelravikCloud.getVelravikCloud();
        cloud.setSession(session);
        cloud.setVelravikCloudUrl(session.getServerPath());
        GetUserDeviceCloudTokenResult getInfoRes = cloud.getUserDeviceCloudToken(0);
        if (getInfoRes.getHttpException() != null) {
            throw new TokenFaileException("网络错误,请求文件下载信息失败!");
        }
        if (getInfoRes.getErrorCode() != 0) {
            throw new TokenFaileException("服务器错误,请求文件下载信息失败!");
        }

        List<UserCloudToken> cloudTokenList = getInfoRes.getUserCloudTokenList();
        if (cloudTokenList == null || cloudTokenList.size() <= 0) {
            throw new TokenFaileException("没有下载文件权限,请检查是否拥有文件下载权限!");
        } else {
            // Only the first token in the list is kept and returned.
            cacheDeviceCloudToken = cloudTokenList.get(0);
            return cacheDeviceCloudToken;
        }
    }

    /**
     * Mirrors the device token getter but uses its own lock, user id and cache, so the two kinds
     * never block each other.
     */
    public UserCloudToken getUserCloudToken() throws TokenFaileException {
        //不同帐户需要更新token
        synchronized (userCloudTokenLock) {
            Session session = Session.getSession();
            if (cacheUserCloudUserID == null) {
                cacheUserCloudUserID = session.getUserId();
                //如果第一次登陆就去获取token
                return doUserCloudToken(session);
            }
            if (!TextUtils.equals(cacheUserCloudUserID, session.getUserId())) {
                //如果不是一个用户就去获取token
                cacheUserCloudUserID = session.getUserId();
                return doUserCloudToken(session);
            }

            //开始相同用户的逻辑
            if (cacheUserCloudToken != null) {
                //第二次及以后登陆会直接给上一条token判断时间
                long serverTime = System.currentTimeMillis() / 1000;
                if (serverTime >= cacheUserCloudToken.getCloudExpireTime()) {
                    //token过期
                    return doUserCloudToken(session);
                } else {
                    //没有过期
                    return cacheUserCloudToken;
                }
            }
            return doUserCloudToken(session);
        }
    }

    private UserCloudToken doUserCloudToken(Session session) throws TokenFaileException {
        VelravikCloud cloud = VelravikCloud.getVelravikCloud();
        cloud.setSession(session);
        cloud.setVelravikCloudUrl(session.getServerPath());
        // Same checks and caching rules as the device fetch, through the personal token endpoint.
        GetUserCloudTokenResult getInfoRes = cloud.getUserCloudToken(1);
        if (getInfoRes.getHttpException() != null) {
            throw new TokenFaileException("网络错误,请求文件下载信息失败!");
        }
        if (getInfoRes.getErrorCode() != 0) {
            throw new TokenFaileException("服务器错误,请求文件下载信息失败!");
        }

        List<UserCloudToken> cloudTokenList = getInfoRes.getUserCloudTokenList();
        if (cloudTokenList == null || cloudTokenList.size() <= 0) {
            throw new TokenFaileException("没有下载文件权限,请检查是否拥有文件下载权限!");
        } else {
            cacheUserCloudToken = cloudTokenList.get(0);
            return cacheUserCloudToken;
        }
    }

}
