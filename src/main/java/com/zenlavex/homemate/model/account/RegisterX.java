/*
 * Runs account registration followed by an automatic login. register() stores the user name, the
 * email and the MD5 of the password. If country, state or city is missing, it subscribes to
 * EventBus and starts LocationService, and onEventMainThread(LocationResultEvent) fills them in
 * before calling Register.register; otherwise it registers at once. On success, the inner Register
 * callback deletes any local account with the same name or email, logs in with the same
 * credentials and updates the cached user list; onLoginFinish then reports SUCCESS or LOGIN_FAIL
 * to onRegisterXFinish. cancel() undoes the subscription and stops login and registration.
 */
package com.zenlavex.homemate.model.account;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.Register;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class RegisterX implements OnLoginListener {

    private Context mContext;
    private AccountDao mAccountDao;
    private Register mRegister;

    /**
     * Volatile because register() and the main-thread event handler write these fields, while the
     * Register and Login callbacks read them.
     */
    private volatile String mUserName;
    private volatile String mPassword;
    private volatile String mEmail;
    private volatile String mCountry;
    private volatile String mState;
    private volatile String mCity;

    public RegisterX(Context context) {
        mContext = context;
        initRegister();
        mAccountDao = AccountDao.getInstance();
    }

    private void initRegister() {
        mRegister = new Register(mContext) {
            @Override
            public void onRegisterResult(int result) {
                // onRegister always receives the raw registration result first, on success and on
                // failure.
                onRegister(result);
                if (result == ErrorCode.SUCCESS) {
                    //注册成功
                    if (!TextUtils.isEmpty(mUserName)) {
                        mAccountDao.delAccountByUserName(mUserName);
                    } else {
                        mAccountDao.delAccountByUserName(mEmail);
                    }
                    //保存相关信息到本地
                    doLoadUserInfo();
                    //更新用户列表
                    List<String> accounts = UserCache.getUserList(RegisterX.this.mContext);
                    if (!TextUtils.isEmpty(mUserName)) {
                        // A new name goes to index 0 only if it is absent, so the list stays free
                        // of duplicates with the newest first: [a, b] plus c becomes [c, a, b],
                        // while a second a leaves it unchanged.
                        if (!accounts.contains(mUserName)) {
                            accounts.add(0, mUserName);
                            UserCache.setUserList(RegisterX.this.mContext, accounts);
                        }
                    } else {
                        if (!TextUtils.isEmpty(mEmail) && !accounts.contains(mEmail)) {
                            accounts.add(0, mEmail);
                            UserCache.setUserList(RegisterX.this.mContext, accounts);
                        }
                    }
                } else {
                    // On a failed registration no login is attempted, and the registration code is
                    // passed on unchanged.
                    onRegisterXFinish(result);
                }
            }
        };
    }

    /**
     * 获取位置信息的回调方法
     *
     * @param event
     */
    public final void onEventMainThread(LocationResultEvent event) {
        try {
            // Unsubscribes after the first location result so that later location events do not
            // start a second registration; any exception here is logged and ignored.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        mCountry = event.getCountry();
        mState = event.getState();
        mCity = event.getCity();
        MyLogger.commLog().d("onEventMainThread()-mCountry:" + mCountry + ",mState:" + mState + ",mCity:" + mCity);
        // Only this country name is mapped, to "cn"; any other value is sent unchanged.
        if ("中国".equals(mCountry)) {
            mCountry = "cn";
        }
        mRegister.register(mUserName, mEmail, mPassword, mCountry, mState, mCity);
    }

    private void doLoadUserInfo() {
        // The listener is added before login() so the result cannot arrive before anyone is
        // listening.
        Login.getInstance(mContext).addOnLoginListener(this);
        //用注册的账号登录
        if (!TextUtils.isEmpty(mUserName)) {//用户输入的手机号码或用户名
            LoginParam params = LoginParam.getLoginServerParam(mUserName, mPassword, null, false);
            Login.getInstance(mContext).login(params);
        } else {
            LoginParam params = LoginParam.getLoginServerParam(mEmail, mPassword, null, false);
            Login.getInstance(mContext).login(params);
        }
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

    /**
     * 注册X接入
     *
     * @param userName
     * @param email
     * @param password
     */
    public final void register(String userName, String email, String password) {
        mUserName = userName;
        mEmail = email;
        // The password is hashed once here; Register and the later login both receive the hash,
        // not the plain text.
        mPassword = MD5.encryptMD5(password);
        // Location fields persist between calls, so a retry after a successful lookup skips
        // LocationService; a single empty field triggers a fresh lookup.
        if (TextUtils.isEmpty(mCountry) || TextUtils.isEmpty(mState) || TextUtils.isEmpty(mCity)) {
            locationPosition();
        } else {
            mRegister.register(mUserName, mEmail, mPassword, mCountry, mState, mCity);
        }
    }

    private void locationPosition() {
        // 定位获取国家、省、市
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ServiceHelper.startService(mContext, LocationService.class);
    }

    /**
     * 当前注册操作取消
     */
    public final void cancel() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Login.getInstance(mContext).removeOnLoginListener(this);
        Login.getInstance(mContext).cancelLogin();
        if (mRegister != null) {
            mRegister.release();
        }
    }

    @Override
    public void onLoginFinish(int result) {
        MyLogger.kLog().d("result:" + result);
        // Any non-success login code, for example a network error, is reported as
        // ErrorCode.LOGIN_FAIL.
        int newResult = 0;
        if (result == ErrorCode.SUCCESS) {
            newResult = ErrorCode.SUCCESS;
        } else {
            //登录失败时统一返回注册失败码
            newResult = ErrorCode.LOGIN_FAIL;
        }
        if (result != ErrorCode.SUCCESS) {
            //用户登陆失败.需要重新更新数据库信息
            String currentUserId = UserCache.getCurrentUserId(mContext);
            if (!TextUtils.isEmpty(currentUserId)) {
                MyLogger.kLog().e("Start to update account info:");
                Account account = new Account();
                account.setUserId(currentUserId);
                account.setEmail(mEmail);
                account.setCountry(mCountry);
                account.setState(mState);
                account.setCity(mCity);
                account.setUserName("");
                account.setFamilyId(currentUserId);
                List<Account> accounts = new ArrayList<>();
                accounts.add(account);
                mAccountDao.updateListData(accounts);
            }
        }
        onRegisterXFinish(newResult);
    }

    /**
     * Receives the raw registration result; onRegisterXFinish receives the final result after
     * login, or the registration error.
     */
    public abstract void onRegister(int result);

    public abstract void onRegisterXFinish(int result);

}
