/*
 * Logs into the camera platform in two stages and reports the outcome to an optional callback.
 * getUerInfo or getVelravikAccessToken asks the app server for a token for the current family. The
 * answer comes back through onResultReturn, which checks the token and secret, keeps the token in
 * globalAccessToken and calls loginByAccessToken. That method signs into the platform session,
 * sets up the cloud service on success, and then calls loginVelravikSuccess or loginVelravikFail.
 * Subclasses must set mLoginStateCallBack to hear these outcomes; with it null, they are only
 * logged.
 */
package com.zenlavex.homemate.device.velravik;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 好蒙看登录 认证基类
 */
public class VelravikNeedLoginBaseActivity extends VelravikBaseActivity implements BaseResultListener {

    /**
     * Three outcomes. getTokenFail covers the token stage: a server failure, or a reply missing
     * the token or the secret. loginVelravikSuccess or loginVelravikFail cover the platform login
     * that follows a good token. One attempt calls exactly one of them.
     */
    public interface LoginStateCallBack {

        void getTokenFail();
        // 最终登录成功
        void loginVelravikSuccess();

        // 登录失败
        void loginVelravikFail();

    }

    /**
     * Set from the last good token reply before the platform login runs; it stays set even if that
     * login then fails.
     */
    protected String globalAccessToken;
    protected int loginCount = 0;
    /**
     * May be null; every call site checks it before use.
     */
    protected LoginStateCallBack mLoginStateCallBack;

    protected void getUerInfo() {
        getVelravikAccessToken();
    }

    protected void getVelravikAccessToken() {
        String familyId = FamilyManager.getCurrentFamilyId();
        // The reply arrives later in onResultReturn, because this activity is passed as the
        // listener.
        DeviceApi.velravikGetAccessToken(familyId, "", this);

    }

    protected void loginByAccessToken(String mAccessToken, String mTokenSecret) {

        // The handler has three paths: success, a command failure whose code is logged, and any
        // other failure carrying an HTTP exception. Both failure paths end in loginVelravikFail.
        Session.loginWithTokenAuth(0, mAccessToken, mTokenSecret,
                AppType.ANDROID, null, null, new PlatformResultHandler() {

                    @Override
                    public void onSuccess(PlatformResult result) {
                        MyLogger.wlog().i(" login velravik server success ");
                        // The cloud service is started from the session just opened, before the
                        // callback is told of success.
                        DeviceCloudServiceBiz deviceCloudServiceBiz = new DeviceCloudServiceBiz();
                        deviceCloudServiceBiz.initCloudService(Velravik.getSession());
                        if (mLoginStateCallBack != null)
                            mLoginStateCallBack.loginVelravikSuccess();
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult result, int i) {
                        MyLogger.wlog().i(" login velravik server fail i = " + i);
                        if (mLoginStateCallBack != null) {
                            mLoginStateCallBack.loginVelravikFail();
                        }
                    }

                    @Override
                    public void onOtherFailure(PlatformResult result,
                                               HttpException httpException) {
                        MyLogger.wlog().i(" login velravik server fail e = " + "onOtherFailure");
                        if (mLoginStateCallBack != null) {
                            mLoginStateCallBack.loginVelravikFail();
                        }
                    }
                });

    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Replies that arrive after the activity is finishing or destroyed are dropped, and no
        // callback runs.
        if (!isFinishingOrDestroyed()) {
            // Only the token command is handled; other commands pass through with no effect.
            switch (baseEvent.getCmd()) {
                //好蒙看获取access token
                case Cmd.VIHOME_CMD_GET_DANA_TOKEN:
                    if (baseEvent.isSuccess()) {
                        MyLogger.wlog().i(" get velravik accessToken success ");
                        VelravikGetTokenEvent event = (VelravikGetTokenEvent) baseEvent;
                        VelravikGetTokenBean velravikGetTokenBean = event.getVelravikGetTokenBean();
                        // A successful reply still counts as a token failure when the bean, the
                        // token or the secret is null, and no login is tried.
                        if (velravikGetTokenBean == null || velravikGetTokenBean.getAccessToken() == null || velravikGetTokenBean.getTokenSecret() == null) {
                            if (mLoginStateCallBack != null) {
                                mLoginStateCallBack.getTokenFail();
                            }
                            return;
                        }
                        globalAccessToken = velravikGetTokenBean.getAccessToken();
                        loginByAccessToken(velravikGetTokenBean.getAccessToken(),velravikGetTokenBean.getTokenSecret());
                    } else {
                        MyLogger.wlog().i(" get velravik accessToken fail ");
                        if (mLoginStateCallBack != null) {
                            mLoginStateCallBack.getTokenFail();
                        }
                    }
                    break;
            }
        }
    }

}
