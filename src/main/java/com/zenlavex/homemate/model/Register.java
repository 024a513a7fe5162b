/*
 * Registers a new account and, on success, stores the user id, login status and credentials in
 * UserCache. The result then goes to the subclass and the listener. Both entry points save their
 * arguments in fields and call doRegister, which builds the command only from those fields. This
 * lets a location event or a key request resend the same registration later. When a send fails and
 * a key is needed, requestKey runs and onRequestKeyResult either retries or reports the failure;
 * otherwise a RegisterEvent with the error code is posted. Replies are accepted only for a pending
 * serial with command VIHOME_CMD_RST.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.event.RegisterEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

public abstract class Register extends BaseRequestServerKeyRequest {
    private Context mContext;
    /**
     * Written by the entry points and the location handler and read by doRegister. volatile makes
     * each write visible to whichever thread next builds the command.
     */
    private volatile String mUserName;
    private volatile String mEmail;
    private volatile String mPassword;
    private volatile String mCountry;

    public String getCountry() {
        return mCountry;
    }

    public String getState() {
        return mState;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * Set together with mCountry and mCity by register and by the location handler.
     */
    private volatile String mState;

    private volatile String mCity;

    public Register(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Country, state and city keep values from any earlier call or location event; they are not
     * cleared here.
     */
    public void startRegister(String userName, String email, String password) {
        mUserName = userName;
        mEmail = email;
        mPassword = password;
        doRegister();
    }

    public void register(String userName, String email, String password, String country, String state, String city) {
        mUserName = userName;
        mEmail = email;
        mPassword = password;
        mCountry = country;
        mState = state;
        mCity = city;
        doRegister();
    }

    private void doRegister() {
        Command cmd = CmdManager.registerCmd(mContext, mUserName, mEmail, mPassword, mCountry, mState, mCity);
        RequestConfig requestConfig = cmd.getRequestConfig();
        // The command's own RequestConfig object is changed in place before sending, so this send
        // goes out with state 2.
        requestConfig.state = 2;
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 获取国家，州，城市成功
     *
     * @param event
     */
    public final void onEventMainThread(LocationResultEvent event) {
        unregisterEvent(this);
        // The location result fills country, state and city and starts registration with them. The
        // user name, email and password must already be set by an earlier call.
        mCountry = event.getCountry();
        mState = event.getState();
        mCity = event.getCity();
        MyLogger.commLog().d("onEventMainThread()-mCountry:" + mCountry + ",mState:" + mState + ",mCity:" + mCity);
        doRegister();
    }

    /**
     * 进行注册Event数据处理
     *
     * @param event RegisterEvent
     */
    public final void onEventMainThread(RegisterEvent event) {
        long reSerial = event.getSerial();
        if ((!needProcess(reSerial))
                || event.getCmd() != Cmd.VIHOME_CMD_RST) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        stopRequest(reSerial);
        unregisterEvent(this);
        int result = event.getResult();
        if (result == ErrorCode.SUCCESS) {
            // With an empty user name, the email becomes the key for every UserCache write below.
            String userName = mUserName;
            if (TextUtils.isEmpty(mUserName)) {
                userName = mEmail;
            }
            String userId = event.getUserId();
            // The user id is stored only when the reply carries one, but login status and the
            // saved user are written on every success.
            if (!StringUtil.isEmpty(userId)) {
                UserCache.saveUserId(mContext, userName, userId);
                UserCache.setCurrentUserId(mContext, userId);
            }
            UserCache.setLoginStatus(mContext, userName, 0);
            //保存注册用户
            UserCache.saveUser(mContext, userName, mPassword, true);
        }
        // The subclass hook runs for every accepted reply, success or not, before the listener.
        onRegisterResult(result);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    public abstract void onRegisterResult(int result);

    @Override
    protected void onRequestKeyResult(int result) {
        // After a key request, success resends with the stored fields and failure is reported
        // through onRegisterResult; no RegisterEvent is posted in that case.
        if (result == ErrorCode.SUCCESS) {
            doRegister();
        } else {
            onRegisterResult(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // When the superclass reports that a key is needed, the failure is not reported yet;
        // onRequestKeyResult decides the outcome.
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            EventBus.getDefault().post(new RegisterEvent(Cmd.VIHOME_CMD_RST, serial, errorCode, null));
        }
    }
}
