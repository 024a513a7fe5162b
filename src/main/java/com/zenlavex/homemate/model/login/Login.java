/*
 * Singleton that runs an account login against the server under a 60-second limit and delivers the
 * result on the main thread. login clears the current BLE key and arms a timeout message. It then
 * either posts a no-network result at once or restarts LoginServer with this object as the
 * listener; LoginServer's callbacks post WHAT_CALLBACK messages. The main-thread handler clears
 * all pending messages, reports the token on success, notifies every OnLoginListener and the
 * EventDataListener, and on success starts ViCenterService.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velravik.video.sdk.Velravik;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.core.BleSecretkey;
import com.zenlavex.homemate.core.keeplive.KeepLiveHepler;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.TokenReport;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

import java.util.Iterator;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 账号登录.
 * <p>
 * 登录服务器，登录完成或超时后回调监听器；登录成功后上报token并启动service。
 */
public class Login implements OnLoginServerListener {
    private static Login sLogin;
    private static final String LOCK = "loginLock";
    private Context context;
    private LoginServer loginServer;
    private Handler mHandler;
    private static final int WHAT_CALLBACK = 1;
    /**
     * In milliseconds, so 60000 is the 60-second limit.
     */
    public static final int LOGIN_TIMEOUT = 60000;
    private static final int WHAT_LOGIN_TIMEOUT = 12;
    private long loginStartTime;
    private EventDataListener eventDataListener;
    private ConcurrentHashSet<OnLoginListener> onLoginListeners = new ConcurrentHashSet<OnLoginListener>();

    private Login(Context context) {
        if (context != null) {
            // Keeps the application context, so the long-lived singleton does not hold a
            // shorter-lived context.
            this.context = context.getApplicationContext();
        } else {
            MyLogger.kLog().e("Could not get context by param");
            this.context = ViHomeApplication.getAppContext();
        }
        initCallbackHandler();
        loginServer = new LoginServer(this.context);
    }

    /**
     * The context from the first call is kept; later calls ignore their argument.
     */
    public static Login getInstance(Context context) {
        if (sLogin == null) {
            synchronized (LOCK) {
                if (sLogin == null) {
                    sLogin = new Login(context);
                }
            }
        }
        return sLogin;
    }

    public void login(LoginParam loginParam) {

        BleSecretkey.clearCurrentKey();
        loginStartTime = System.currentTimeMillis();
        MyLogger.kLog().d("loginParam:" + loginParam);
        // The timeout is armed before the network check, so the offline path also passes through
        // the handler, which clears it.
        startSetLoginTimeout();
        if (!NetUtil.isNetworkEnable(context)) {
            // Posts result code 319 without contacting the server; listeners are still notified
            // through the handler.
            sendCallbackMessage(319);
        } else {
            // Any running server login is cancelled before the same LoginServer instance is
            // reused.
            loginServer.cancelLoginServer();
            loginServer.setOnLoginServerListener(this);
            loginServer.loginServer(loginParam);
            if (AppTool.isHomeMateBySource()){
                // Failures of the video SDK logout are caught, including Errors, so they cannot
                // abort the server login already started.
                try {
                    if (Velravik.getContext() != null && Velravik.getSession() != null) {
                        MyLogger.wlog().i("登录账号，清除大拿SDK缓存的token和session信息");
                        Velravik.getSession().logout(0,null);
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public boolean isLoginging() {
        // True only while the timeout message is still queued; handling any result, the timeout
        // itself, or cancelLogin removes it.
        return mHandler != null && mHandler.hasMessages(WHAT_LOGIN_TIMEOUT);
    }

    public void cancelLogin() {
        MyLogger.kLog().e("Cancel login");
        // Removes the timeout and any queued result message, so nothing from this attempt is
        // delivered afterwards.
        mHandler.removeCallbacksAndMessages(null);
        loginServer.cancelLoginServer();
        RequestKeyX.getInstance(context).cancelAllRequestKey();//取消获取加密码
    }

    @Override
    public void onLoginServerFail(int result) {
        MyLogger.kLog().w("Fail to login server.result:" + result);
        sendCallbackMessage(result);
    }

    @Override
    public void onLoginServerSuccess(String userId) {
    }

    /**
     * Completion is signalled here rather than in onLoginServerSuccess, and it always reports 0
     * whatever result it receives.
     */
    @Override
    public void onLoadServerResult(int result) {
        sendCallbackMessage(0);
    }

    private void initCallbackHandler() {
        if (context == null) {
            MyLogger.kLog().e("context is null");
        }
        // The handler is bound to the main looper, so listeners and the service start run on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == WHAT_CALLBACK) {
                    int loginResult = msg.arg1;
                    if (loginResult == ErrorCode.SUCCESS) {
                        tokenReport();
                    }
                    // Cancelled before the callbacks run, so a listener that starts a new login
                    // inside onLoginFinish keeps its freshly armed timeout.
                    cancelLogin();
                    callback(loginResult);
                } else if (msg.what == WHAT_LOGIN_TIMEOUT) {
                    cancelLogin();
                    callback(ErrorCode.TIMEOUT);
                }
            }
        };
    }

    private void tokenReport() {
        new TokenReport(context) {
            @Override
            public void onTokenReportResult(int result) {

                MyLogger.kLog().d("result:" + result);
            }
        }.startTokenReport();
    }

    private void startSetLoginTimeout() {
        stopCheckLoginTimeout();
        mHandler.sendEmptyMessageDelayed(WHAT_LOGIN_TIMEOUT, LOGIN_TIMEOUT);// 60秒
    }

    private void stopCheckLoginTimeout() {
        mHandler.removeMessages(WHAT_LOGIN_TIMEOUT);
    }

    private void sendCallbackMessage(int loginResult) {
        Message msg = mHandler.obtainMessage(WHAT_CALLBACK);
        msg.arg1 = loginResult;
        mHandler.sendMessage(msg);
    }

    private void callback(int loginResult) {
        MyLogger.kLog().i("Login cost " + (System.currentTimeMillis() - loginStartTime) + "ms");
        if (CollectionUtils.isNotEmpty(onLoginListeners)) {
            Iterator<OnLoginListener> iterator = onLoginListeners.iterator();
            while (iterator.hasNext()) {
                OnLoginListener onLoginListener = iterator.next();
                if (onLoginListener != null) {
                    onLoginListener.onLoginFinish(loginResult);
                }
            }
        }
        if (eventDataListener != null) {
            // The code is wrapped in a BaseEvent, with null and 0 as its other two arguments.
            eventDataListener.onResultReturn(new BaseEvent(null, 0, loginResult));
        }
        if (loginResult == ErrorCode.SUCCESS) {
            //登录成功后，启动Service
            MyLogger.kLog().d("Start VicenterService");
            Intent intent = new Intent(context, ViCenterService.class);
            intent.putExtra("intentSourcce", getClass().getSimpleName());
            ServiceHelper.startService(context, intent);
        }
        // Scheduled after every result, success or failure.
        KeepLiveHepler.scheduleJobService(context);

    }

    public void addOnLoginListener(OnLoginListener onLoginListener) {
        // The set ignores null listeners and duplicates.
        if (onLoginListener != null) {
            onLoginListeners.add(onLoginListener);
        }
    }

    public void removeOnLoginListener(OnLoginListener onLoginListener) {
        if (CollectionUtils.isNotEmpty(onLoginListeners) && onLoginListener != null) {
            onLoginListeners.remove(onLoginListener);
        }
    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }
}
