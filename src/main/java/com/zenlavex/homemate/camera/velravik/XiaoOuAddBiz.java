/*
 * Adds a camera in a chain of asynchronous steps. addXiaoOu looks the device up through the SDK
 * session, unbinds it on the app's server, and binds it again with a camera type derived from its
 * product code and the family's stored access token. Only after a successful bind is the device
 * added to the SDK session under the given alias. Each step is started from the previous step's
 * success callback, and failures report addFail. SDK login errors during the lookup start a token
 * fetch through VelravikLoginBiz, whose failure callbacks also end in addFail.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;
import android.util.Log;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 小欧添加业务逻辑类
 */


public class XiaoOuAddBiz implements LoginVelravikCallBack{

    private static final String TAG = XiaoOuAddBiz.class.getSimpleName();
    private DeviceBind deviceBind;
    private DeviceUnbind deviceUnbind;
    private Context mContext;
    /**
     * Alias set by addXiaoOu and read later by the bind callback when the device is added to the
     * SDK.
     */
    private String mAlia;
    private OnXiaoOuAddCallBack mOnXiaoOuAddCallBack;
    private String familyId;
    /**
     * Read once in the constructor from preferences for the then-current family; it is "" if none
     * has been saved.
     */
    private String globalAccessToken;
    private String mUserName;
    /**
     * Filled by the lookup in addXiaoOu just before unbinding; the unbind callback reads its
     * product code, so the unbind must be started from that lookup.
     */
    private DeviceOtherInfo mDeviceOtherInfo;
    private VelravikLoginBiz mVelravikLoginBiz;

    /**
     * The family id and access token are captured here, so a family switch after construction is
     * not reflected.
     */
    public XiaoOuAddBiz(Context context,String mUsername,OnXiaoOuAddCallBack onXiaoOuAddCallBack){
        this.mContext = context;
        this.mUserName = mUsername;
        this.mOnXiaoOuAddCallBack = onXiaoOuAddCallBack;
        familyId = FamilyManager.getCurrentFamilyId();
        globalAccessToken = VelravikSharePreference.getVelravikAccessTokenByFamilyId(mContext, familyId);
        mVelravikLoginBiz = new VelravikLoginBiz(this,context);
        initData();
    }
    private void initData() {
        // On a successful bind, the uid from the result is added to the SDK session under the
        // stored alias; any other result code reports addFail.
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(String uid, long serial, int result) {
                if (result == ErrorCode.SUCCESS) {
                    Log.i(TAG, uid + "绑定365成功");
                    addVelravikDevice(uid, mAlia);
                } else {
                    mOnXiaoOuAddCallBack.addFail();
                }
            }
        };
        deviceUnbind = new DeviceUnbind() {
            @Override
            public void onUnbindResult(String uid, long serial, int result) {
                if (result == ErrorCode.SUCCESS) {
                    // Binding happens only after the unbind succeeds, reusing the same uid and the
                    // product code kept from the lookup.
                    String modelId = mDeviceOtherInfo.getProductCode();
                    deviceBind.bindCamera(mContext, uid, mUserName, "", getCameraTypeByModel(modelId), modelId, globalAccessToken);
                    Log.i(TAG, uid + "解绑365成功");
                } else {
                    mOnXiaoOuAddCallBack.addFail();
                }
            }
        };
    }

    /**
     * 根据model获取相应的camerType值
     *
     * @param model modelId
     * @return camerType值
     */
    private int getCameraTypeByModel(String model) {
        if (!StringUtil.isEmpty(model)) {
            if (ProductManager.isSC20PTCamera(model)) {
                return 4;
            } else if (ProductManager.isSC30PTCamera(model)) {
                return 5;
            }
        }

        // Default type
        return 3;
    }

    /**
     * 加入设备
     *
     * @param deviceId 设备的deviceId
     */
    private void addVelravikDevice(final String deviceId, String alia) {
        mAlia = alia;
        // Last step of the chain: each SDK outcome maps to exactly one of addSuccess or addFail.
        Velravik.getSession().addDevice(0, deviceId, alia, null,
                new PlatformResultHandler() {

                    // 操作成功返回后触发
                    @Override
                    public void onSuccess(PlatformResult result) {
                        mOnXiaoOuAddCallBack.addSuccess();
                        MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 成功");
                    }

                    // 操作失败返回后触发
                    @Override
                    public void onCommandExecFailure(PlatformResult result,
                                                     int errorCode) {
                        mOnXiaoOuAddCallBack.addFail();
                        MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 失败");
                    }

                    // SDK 异常如请求超时、返回数据解析异常等触发
                    @Override
                    public void onOtherFailure(PlatformResult result, HttpException exception) {
                        mOnXiaoOuAddCallBack.addFail();
                        MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 失败");
                    }
                });
    }

    /**
     * 查询并对比大拿摄像头数据
     * 与之前大拿摄像头绑定相关
     *
     * @param deviceId 需要绑定的设备
     */
    public void addXiaoOu(final String deviceId, String alia) {
        // The alias is kept so the later bind callback can pass it on to addVelravikDevice.
        mAlia = alia;
        List<String> deviceIds = new ArrayList<String>();
        deviceIds.add(deviceId);
        Velravik.getSession().getDeviceOtherInfo(0,
                deviceIds, new PlatformResultHandler() {

                    @Override
                    public void onSuccess(PlatformResult result) {
                        GetDeviceOtherInfoResult resultMessage = (GetDeviceOtherInfoResult) result;
                        List<DeviceOtherInfo> deviceOtherInfoList = resultMessage.getDeviceOtherInfos();

                        // The first entry whose device id matches is used, and the return prevents
                        // addFail; an empty list or no match reports addFail.
                        for (DeviceOtherInfo deviceOtherInfo : deviceOtherInfoList) {
                            if (deviceOtherInfo.getDeviceId().equals(deviceId)) {
                                mDeviceOtherInfo = deviceOtherInfo;
                                deviceUnbind.unBind(mContext,deviceId);
                                return;
                            }
                        }
                        mOnXiaoOuAddCallBack.addFail();
                    }

                    @Override
                    public void onCommandExecFailure(
                            PlatformResult result, int errorCode) {
                        // Command code 1005 takes the same path as a LoginStatusError, starting a
                        // token fetch. Because loginCount is never reset here, a second login
                        // error on this instance ends in loginCountOut and then addFail.
                        if(errorCode == 1005){
                            mVelravikLoginBiz.getVelravikAccessToken();
                        }else {
                            mOnXiaoOuAddCallBack.addFail();
                        }
                    }

                    @Override
                    public void onOtherFailure(PlatformResult result,
                                               HttpException exception) {
                        // Only a client exception of exactly LoginStatusError starts a login;
                        // server errors and other client errors report addFail.
                        HttpException.ExceptionType exceptionType = exception.getType();//获取异常类型，exceptionType == HttpException.ExceptionType.client 客户端错误
                        if(exceptionType== HttpException.ExceptionType.client){
                            HttpClientException httpClientException = (HttpClientException) exception;
                            HttpClientException.ClientException clientException = httpClientException.getExceptionType();//获取客户端错误信息
                            if(clientException == HttpClientException.ClientException.LoginStatusError){//没有登陆或登陆状态不合法，推荐处理搜索为重新登陆SDK流程
                                mVelravikLoginBiz.getVelravikAccessToken();
                            }else {
                                mOnXiaoOuAddCallBack.addFail();
                            }
                        }else {
                            mOnXiaoOuAddCallBack.addFail();
                        }
                    }

                });
    }

    /**
     * Token failure, login failure and an exhausted login count all surface to the caller as the
     * same addFail.
     */
    @Override
    public void getTokenFail() {
        mOnXiaoOuAddCallBack.addFail();
    }

    @Override
    public void loginVelravikSuccess() {

    }

    @Override
    public void loginVelravikFail() {
        mOnXiaoOuAddCallBack.addFail();
    }

    @Override
    public void loginCountOut() {
        mOnXiaoOuAddCallBack.addFail();
    }
}
