/*
 * Fetches and caches the personal cloud storage info for the current session user, turning the
 * asynchronous VelravikCloud call into a blocking one. getUserCloudInfo holds a lock while it
 * compares the session user with the cached user id. It reuses the cached info for the same user
 * and clears it when the user changes. Unlike the tokens, the cached info has no expiry check.
 * doUserCloudInfo takes the semaphore's single permit, starts the request, and blocks on a second
 * acquire until a callback releases it. It then returns whatever the callback left in the cache.
 */
package com.velravik.oss;

import android.text.TextUtils;

import com.velravik.oss.exception.TokenFaileException;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.List;
import java.util.concurrent.Semaphore;

public class VelravikUserCloudInfo {
    private static VelravikUserCloudInfo cloudInfo;
    private Object userCloudInfoLock; //MEA的同步锁
    private UserCloudInfo cacheUserCloudInfo;//缓存的MEA
    private String cacheUserID;//缓存的用户id
    private Semaphore semaphore;//同步信号量

    private VelravikUserCloudInfo() {
        userCloudInfoLock = new Object();
        semaphore = new Semaphore(1);
    }

    /**
     * DCL单例模式
     *
     * @return 一个单例对象：VelravikUserCloudInfo
     */
    public static VelravikUserCloudInfo getVelravikUserCloudInfo() {
        // Double-checked locking: the outer check skips the lock once the instance exists; the
        // inner check stops two threads that both saw null from creating two instances.
        if (cloudInfo == null) {
            synchronized (VelravikUserCloudInfo.class) {
                if (cloudInfo == null) {
                    cloudInfo = new VelravikUserCloudInfo();//也许发生指令重排
                }
            }
        }
        return cloudInfo;
    }

    /**
     * 获取MEA的标识
     *
     * @return MEA标识
     * @throws TokenFaileException
     */
    public UserCloudInfo getUserCloudInfo() throws TokenFaileException {

        // Every branch assigns this before the lock is released.
        UserCloudInfo token = null;
        //不同帐户需要更新MEA
        synchronized (userCloudInfoLock) {
            Session session = Session.getSession();//通过session对象获取用户ID
            if (cacheUserID == null) {//如果缓存用户ID为空则登陆一次，获取MEA
                cacheUserID = session.getUserId();
                token = doUserCloudInfo(session);
            } else {//缓存用户ID不为空则判断当前用户是否为上一个用户，同一个用户优先使用缓存的MEA,不同用户则获取新的MEA
                // For the same user a non-null cache is returned without any request.
                if (TextUtils.equals(cacheUserID, session.getUserId())) {
                    if (cacheUserCloudInfo != null) {
                        token = cacheUserCloudInfo;
                    } else {
                        token = doUserCloudInfo(session);
                    }
                } else {
                    cacheUserID = session.getUserId();
                    // Clearing first means a failed request for the new user returns null rather
                    // than the old user's info.
                    cacheUserCloudInfo = null;
                    token = doUserCloudInfo(session);
                }
            }
        }
        return token;
    }

    /**
     * 通过同步信号量获取MEA
     *
     * @param session session对象
     * @return MEA
     * @throws TokenFaileException
     */
    private UserCloudInfo doUserCloudInfo(Session session) throws TokenFaileException {
        VelravikCloud cloud = VelravikCloud.getVelravikCloud();
        cloud.setSession(session);
        cloud.setVelravikCloudUrl(session.getServerPath());
        //调用MEA同步信号量前先初始化
        //记录请求的response是否返回了
        try {
            // Takes the only permit, 1 to 0, so the later acquire must wait for a callback to give
            // it back.
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Every callback path releases the permit exactly once, whether the result is a success, a
        // failure or an empty list.
        cloud.getUserCloudInfo(1000, ServiceType.PERSONAL_CLOUD_STORAGE, null, null, new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult baseResult) {
                GetUserCloudInfoResult result = (GetUserCloudInfoResult) baseResult;
                List<UserCloudInfo> list = result.getUserCloudInfoList();
                // On an empty list or on failure, the previous cacheUserCloudInfo is kept and
                // returned, so it may be null; it is cleared when the user changes.
                if (list != null && list.size() != 0) {
                    cacheUserCloudInfo = list.get(0);
                    semaphore.release();
                } else {
                    semaphore.release();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult baseResult, HttpException e) {
                semaphore.release();
            }

            @Override
            public void onCommandExecFailure(PlatformResult baseResult, int errorCode) {
                semaphore.release();
            }
        });
        //如果没有后端传来信库量则在此处一直等待同步信号量
        try {
            // Blocks until a callback releases, 0 to 1, takes the permit back, 1 to 0, and the
            // next line returns it, 0 to 1, leaving one permit for the next request.
            semaphore.acquire();
            //归还许可，供下一次请求使用
            semaphore.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //返回MEA
        return cacheUserCloudInfo;
    }

}
