/*
 * Deletes a camera first from the SDK session and then from the app's server, calling
 * deleteSuccess only when both succeed. deleteXiaoOuDevice keeps the device id, so that when a
 * missing session or a login error starts a token fetch, loginVelravikSuccess can run the deletion
 * again for the same device. Because VelravikLoginBiz allows one token request per instance, a
 * second login problem ends in loginCountOut and then deleteFail, which bounds the retry to one
 * cycle.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Description : 小欧删除逻辑处理
 */


public class XiaoOuDeleteBiz implements LoginVelravikCallBack{

    private Context mContext;
    private OnDeleteXiaoOuCallBack mOnDeleteXiaoOuCallBack;
    private VelravikLoginBiz mVelravikLoginBiz;
    /**
     * Device being deleted; a new call before login finishes replaces it, and the retry then
     * targets the new id.
     */
    private String mDeviceId;

    public XiaoOuDeleteBiz(Context context,OnDeleteXiaoOuCallBack onDeleteXiaoOuCallBack){
        this.mContext = context;
        this.mOnDeleteXiaoOuCallBack = onDeleteXiaoOuCallBack;
        mVelravikLoginBiz = new VelravikLoginBiz(this,mContext);
    }
    public void deleteXiaoOuDevice(final String deviceId){
        mDeviceId = deviceId;
        // Without a session there is nothing to delete with, so a login is started and
        // loginVelravikSuccess retries.
        if (Velravik.getSession() == null) {
            mVelravikLoginBiz.getVelravikAccessToken();
        } else {
            Velravik.getSession().deleteDevice(0, deviceId,
                    new PlatformResultHandler() {

                        @Override
                        public void onSuccess(PlatformResult result) {
                            // The server record is removed only after the SDK deletion succeeds.
                            // If the server call fails, the SDK side is already gone and
                            // deleteFail is reported. On success the uid is taken from the server
                            // event.
                            DeviceApi.deleteDevice(UserCache.getCurrentUserName(mContext),deviceId,new BaseResultListener(){
                                @Override
                                public void onResultReturn(BaseEvent baseEvent) {
                                    if( baseEvent.isSuccess()){
                                        mOnDeleteXiaoOuCallBack.deleteSuccess(baseEvent.getUid());
                                    }else {
                                        mOnDeleteXiaoOuCallBack.deleteFail();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCommandExecFailure(PlatformResult result,
                                                         int errorCode) {
                            // 1005 is handled like a login-state error: a token fetch starts and,
                            // on success, the deletion is retried.
                            if(errorCode == 1005){
                                mVelravikLoginBiz.getVelravikAccessToken();
                            }else {
                                mOnDeleteXiaoOuCallBack.deleteFail();
                            }
                        }

                        @Override
                        public void onOtherFailure(PlatformResult result,
                                                   HttpException exception) {
                            HttpException.ExceptionType exceptionType = exception.getType();//获取异常类型，exceptionType == HttpException.ExceptionType.client 客户端错误
                            // Only client exceptions of exactly LoginStatusError lead to a
                            // re-login; everything else reports deleteFail.
                            if(exceptionType== HttpException.ExceptionType.client){
                                HttpClientException httpClientException = (HttpClientException) exception;
                                HttpClientException.ClientException clientException = httpClientException.getExceptionType();//获取客户端错误信息
                                if(clientException == HttpClientException.ClientException.LoginStatusError){//没有登陆或登陆状态不合法，推荐处理搜索为重新登陆SDK流程
                                    mVelravikLoginBiz.getVelravikAccessToken();
                                }else {
                                    mOnDeleteXiaoOuCallBack.deleteFail();
                                }
                            }else {
                                mOnDeleteXiaoOuCallBack.deleteFail();
                            }
                        }
                    });
        }
    }

    @Override
    public void getTokenFail() {
        mOnDeleteXiaoOuCallBack.deleteFail();
    }

    /**
     * Retries with the stored id. If the retry hits another login error, getVelravikAccessToken
     * finds loginCount already at 1 and reports loginCountOut, so this does not loop.
     */
    @Override
    public void loginVelravikSuccess() {
        deleteXiaoOuDevice(mDeviceId);
    }

    @Override
    public void loginVelravikFail() {
        mOnDeleteXiaoOuCallBack.deleteFail();
    }

    /**
     * Reached on the second login attempt for this instance and reported as an ordinary
     * deleteFail.
     */
    @Override
    public void loginCountOut() {
        mOnDeleteXiaoOuCallBack.deleteFail();
    }
}
