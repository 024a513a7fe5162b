/*
 * Registers a user through an external account, fills in country, state and city first, then logs
 * the new user in and reports one final result. startRegister starts LocationService when any of
 * the three is empty and registers from the LocationResultEvent handler; register takes them from
 * the caller and sends at once. On a successful reply, the local account and external-account rows
 * are replaced, the user is saved in UserCache and a login is started. onRegisterResult is then
 * called from onLoginFinish with the login result. A failed reply calls onRegisterResult directly.
 * A send failure that needs a server key requests one first and retries through
 * onRequestKeyResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.event.ThirdRegisterEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 注册第三方账号
 */
public abstract class ThirdRegister extends BaseRequestServerKeyRequest implements OnLoginListener {

    private Context context;

    private volatile String mThirdUserName;
    private volatile String thirdId;
    private volatile String token;
    private volatile int registerType;
    private volatile String file;
    private AccountDao accountDao;
    private ThirdAccountDao thirdAccountDao;
    private volatile String mCountry;
    private volatile String mState;
    private volatile String mCity;

    /**
     * The get and getm getters return the same fields; all three stay null until a location result
     * or register supplies them.
     */
    public String getCountry() {
        return mCountry;
    }

    public String getState() {
        return mState;
    }

    public String getCity() {
        return mCity;
    }

    public String getmCountry() {
        return mCountry;
    }

    public String getmState() {
        return mState;
    }

    public String getmCity() {
        return mCity;
    }

    private String mPassword;

    public ThirdRegister(Context context) {
        super(context);
        this.context = context;
        accountDao = AccountDao.getInstance();
        thirdAccountDao = new ThirdAccountDao();
    }

    /**
     * 注册第三方账号，没有位置信息时先定位
     *
     * @param thirdUserName    第三方账号注册的用户名字
     * @param thirdId      第三方账号注册的id
     * @param token        第三方账号注册的token
     * @param registerType 第三方账号注册类型
     * @param file         第三方账户注册用户图像
     */
    public void startRegister(String thirdUserName, String thirdId, String token, int registerType, String file) {
        this.mThirdUserName = thirdUserName;
        this.thirdId = thirdId;
        this.token = token;
        this.registerType = registerType;
        this.file = file;

        // Example: country and state are known but city is empty, so locating runs and the command
        // goes out only when the location event arrives; with all three filled, it is sent at
        // once.
        if (TextUtils.isEmpty(mCountry) || TextUtils.isEmpty(mState) || TextUtils.isEmpty(mCity)) {
            locationPosition();
        } else {
            doRegister();
        }
    }

    /**
     * 注册第三方账号
     *
     * @param thirdUserName    第三方账号注册的用户名字
     * @param thirdId      第三方账号注册的id
     * @param token        第三方账号注册的token
     * @param registerType 第三方账号注册的类型
     * @param file         第三方账户注册的用户图像
     */
    public void register(String thirdUserName, String thirdId, String token, int registerType, String file,
                         String country, String state, String city) {
        this.mThirdUserName = thirdUserName;
        this.thirdId = thirdId;
        this.token = token;
        this.registerType = registerType;
        this.file = file;
        this.mCountry = country;
        this.mState = state;
        this.mCity = city;
        doRegister();
    }

    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
        // Also removes the login listener, which doLoadUserInfo adds after a successful reply.
        Login.getInstance(mContext).removeOnLoginListener(this);
    }

    private void doRegister() {
        Command command = CmdManager.thirdRegisterCmd(mContext, mThirdUserName, thirdId, token, registerType, file, mCountry, mState, mCity);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * 定位
     */
    private void locationPosition() {
        // The isRegistered check is needed because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ServiceHelper.startService(mContext, LocationService.class);
    }


    /**
     * 接收的定位结果
     *
     * @param event
     */
    public final void onEventMainThread(LocationResultEvent event) {
        // Any LocationResultEvent sends the register command with whatever values it carries,
        // empty ones included.
        mCountry = event.getCountry();
        mState = event.getState();
        mCity = event.getCity();
        MyLogger.commLog().d("onLocation()-mCountry:" + mCountry + ",mState:" + mState + ",mCity:" + mCity);
        doRegister();
    }

    public final void onEventMainThread(ThirdRegisterEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_THIRD_REG) {
            stopRequest(serial);
            unregisterEvent(this);

            if (event.getResult() == ErrorCode.SUCCESS) {
                String userId = event.account.getUserId();
                String password = event.account.getPassword();
                String familyId = event.account.getFamilyId();
                // The family id falls back to the user id when the reply leaves it empty, so the
                // stored account always has one.
                if (TextUtils.isEmpty(familyId)) {
                    MyLogger.commLog().e("onEventMainThread()-account table not set family value." +
                            "User current account userId " + userId + "\\n" + event.account);
                    event.account.setFamilyId(userId);
                }
                // Existing rows for this user id and this third id are deleted before the returned
                // ones are inserted.
                accountDao.delAccount(userId);
                thirdAccountDao.delAccountByThirdId(event.thirdAccount.getThirdId());

                // The login is started before the new rows are inserted and before UserCache is
                // updated; its result comes through onLoginFinish, which reports the outcome on
                // this path.
                doLoadUserInfo(userId, password);

                mPassword = event.account.getPassword();

                //账号表
                accountDao.insertData(event.account);
                //第三方账号表
                thirdAccountDao.insertData(event.thirdAccount);

                // The new user becomes the current user in UserCache, with login status 0 and the
                // password from the reply.
                UserCache.saveUserId(mContext, userId, userId);
                UserCache.setCurrentUserId(mContext, userId);
                UserCache.setLoginStatus(mContext, userId, 0);
                UserCache.saveUser(mContext, userId, password, false);

            } else {
                // Only the failure path reports here; on success the report comes from
                // onLoginFinish instead.
                onRegisterResult(event.getResult());
            }

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }

        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    private void doLoadUserInfo(String userId, String password) {
        Login.getInstance(mContext).addOnLoginListener(this);
        Login.getInstance(mContext).login(LoginParam.getLoginServerParam(userId, password, null));
    }

    @Override
    public void onLoginFinish(int result) {
        // The listener is removed first, so a later login started elsewhere does not reach this
        // object.
        Login.getInstance(mContext).removeOnLoginListener(this);
        if (result == ErrorCode.SUCCESS) {
            result = ErrorCode.SUCCESS;
        }
        // The login result is passed on as the registration result, so a registration that
        // succeeded can still be reported with a login failure code.
        onRegisterResult(result);
    }

    @Override
    protected void onRequestKeyResult(int result) {
        if (result == ErrorCode.SUCCESS) {
            doRegister();
        } else {
            onRegisterResult(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int state) {
        // When a server key is needed, no event is posted: requestKey runs, and onRequestKeyResult
        // either resends through doRegister or reports the failure.
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            ThirdRegisterEvent thirdRegisterEvent = new ThirdRegisterEvent(Cmd.VIHOME_CMD_THIRD_REG,
                    serial, state, null, null);
            // The null account and null third account are read by the handler only when the result
            // is SUCCESS.
            EventBus.getDefault().post(thirdRegisterEvent);
        }
    }

    public abstract void onRegisterResult(int result);
}
