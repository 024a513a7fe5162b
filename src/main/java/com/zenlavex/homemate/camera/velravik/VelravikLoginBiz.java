/*
 * Fetches an SDK login token from the app's own server for the current family, then signs the SDK
 * session in with it and reports the outcome through LoginVelravikCallBack. The constructor builds
 * the reply listener, getVelravikAccessToken sends the request, and the listener hands a usable
 * token pair to loginByAccessToken, whose SDK handler calls back. The loginCount field is the only
 * state shared between calls and limits each instance to one request until setLoginCount(0)
 * re-arms it. isLoginException is a separate helper that tells whether an SDK HttpException means
 * the login state is invalid.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;

/**
 * Description : 大拿 内部登陆使用业务逻辑类
 */


public class VelravikLoginBiz {

    /**
     * Receives the reply to the token request sent from getVelravikAccessToken; built once in the
     * constructor so every request reuses it.
     */
    private BaseResultListener mBaseResultListener;
    /**
     * Owner notified of every outcome; the listener and the SDK handler check it for null before
     * each call.
     */
    private LoginVelravikCallBack mLoginVelravikCallBack;
    private Context mContext;
    /**
     * Guards against retry loops: only the first getVelravikAccessToken call after construction or
     * setLoginCount(0) sends a request, every later call reports loginCountOut.
     */
    private int loginCount = 0 ;

    /**
     * initListener must run here, before any getVelravikAccessToken call, because the request
     * passes mBaseResultListener and would otherwise carry no listener.
     */
    public VelravikLoginBiz(LoginVelravikCallBack mLoginVelravikCallBack,Context mContext){
        this.mLoginVelravikCallBack = mLoginVelravikCallBack;
        this.mContext = mContext;
        initListener();
    }

    /**
     * Passing 0 allows one more token request; any other value blocks requests until reset.
     */
    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    /**
     * Events with another command number are ignored and produce no callback. A failed event, an
     * event of another type, a missing bean, or a null access token or secret each end in
     * getTokenFail. Empty strings pass the null checks and still go on to login.
     */
    private void initListener() {
        mBaseResultListener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // 148: 获取大拿登陆token的命令
                if(148 == baseEvent.getCmd()){
                    if(baseEvent.isSuccess()&&baseEvent instanceof VelravikGetTokenEvent){
                        VelravikGetTokenEvent event = (VelravikGetTokenEvent) baseEvent;
                        VelravikGetTokenBean velravikGetTokenBean = event.getVelravikGetTokenBean();
                        if(velravikGetTokenBean!=null
                                && velravikGetTokenBean.getAccessToken()!=null
                                && velravikGetTokenBean.getTokenSecret()!=null) {
                            loginByAccessToken(velravikGetTokenBean.getAccessToken(), velravikGetTokenBean.getTokenSecret());
                        }else {
                            if(mLoginVelravikCallBack!=null){
                                mLoginVelravikCallBack.getTokenFail();
                            }
                        }
                    }else {
                        if(mLoginVelravikCallBack!=null){
                            mLoginVelravikCallBack.getTokenFail();
                        }
                    }
                }
            }
        };
    }


    /**
     * The counter goes up before the request is sent, so a request that later fails still uses up
     * the attempt. Example: the first call moves loginCount from 0 to 1 and sends; a second call
     * before setLoginCount(0) goes straight to loginCountOut.
     */
    public void getVelravikAccessToken(){
        if(loginCount == 0) {
            loginCount ++;
            String familyId = FamilyManager.getCurrentFamilyId();
            // The token is requested for whatever family is current at call time, with an empty
            // second argument.
            DeviceApi.velravikGetAccessToken(familyId,"",mBaseResultListener);
        }else {
            mLoginVelravikCallBack.loginCountOut();
        }
    }


    /**
     * Each SDK outcome maps to exactly one callback: success to loginVelravikSuccess, both failure
     * kinds to loginVelravikFail; nothing here resets loginCount.
     */
    private void loginByAccessToken(String accessToken,String tokenSecret){
        Session.loginWithTokenAuth(0, accessToken,
                tokenSecret, AppType.ANDROID, null, null, new PlatformResultHandler() {

                    @Override
                    public void onSuccess(PlatformResult result) {
                        if(mLoginVelravikCallBack!=null){
                            mLoginVelravikCallBack.loginVelravikSuccess();
                        }
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult result, int errorCode) {
                        if(mLoginVelravikCallBack!=null){
                            mLoginVelravikCallBack.loginVelravikFail();
                        }
                    }

                    @Override
                    public void onOtherFailure(PlatformResult result, HttpException exception) {
                        // SDK exception such as request timeout, parsing response data error.
                        if(mLoginVelravikCallBack!=null){
                            mLoginVelravikCallBack.loginVelravikFail();
                        }
                    }
                });
    }



    /**
     * Returns true only for client-type exceptions whose ClientException reason string equals the
     * reason of LoginStatusError; server and other exception types return false. The cast relies
     * on client-type exceptions being HttpClientException instances. A null argument throws at
     * getType.
     */
    public boolean isLoginException(HttpException httpException){
        HttpException.ExceptionType exceptionType = httpException.getType();//获取异常类型，exceptionType == HttpException.ExceptionType.client 客户端错误
        if(exceptionType== HttpException.ExceptionType.client){
            HttpClientException httpClientException = (HttpClientException) httpException;
            HttpClientException.ClientException httpClientExceptionType = httpClientException.getExceptionType();
            if(httpClientExceptionType!=null){
                // Both reasons are logged before comparing, so a mismatch can be read from the
                // log.
                MyLogger.wlog().w("VelravikLoginBiz isLoginException ? clientException.reason = " + httpClientExceptionType.reason
                        +"; HttpClientException.ClientException.LoginStatusError.reason = " + HttpClientException.ClientException.LoginStatusError.reason);
            }
            // Compares by reason text rather than enum identity, so any ClientException carrying
            // the same reason also counts as a login error.
            if(httpClientExceptionType!=null && httpClientExceptionType.reason.equals(HttpClientException.ClientException.LoginStatusError.reason)){
                MyLogger.wlog().w(" 大拿登陆状态异常 ");
                return true;
            }
        }
        return false;
    }





}
