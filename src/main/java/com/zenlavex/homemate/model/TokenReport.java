/*
 * Reports this phone's push token to the server as an asynchronous command and returns the outcome
 * through the abstract onTokenReportResult. The no-argument startTokenReport collects the system
 * language, the fixed OS name and the cached FCM token, then hands them to the three-argument
 * overload, which builds the command through CmdManager and sends it with doRequestAsync. Replies
 * and async failures both arrive as a TokenReportEvent on the main thread.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.TokenReportEvent;
import com.zenlavex.homemate.sharedPreferences.FcmCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

import de.greenrobot.event.EventBus;

/**
 * 推送Token配置
 */
public abstract class TokenReport extends BaseRequest {

    /**
     * Always the application context; the constructor's context argument is not stored.
     */
    private Context mContext = ViHomeApplication.getAppContext();
    private String mLanguage;
    private String mOs;
    private String mPhoneToken;

    public TokenReport(Context context) {
    }

    public void startTokenReport() {
        mLanguage = PhoneUtil.getLocalLanguage(mContext);
        mOs = "Android";
        mPhoneToken = FcmCache.getFcmToken();
        MyLogger.wlog().i("token report Fcm Token = " + mPhoneToken);
        // Falls back to the device ID when no FCM token is cached, so the server always receives
        // some identifier.
        if (TextUtils.isEmpty(mPhoneToken)) {
            mPhoneToken = PhoneUtil.getDeviceID(mContext);
            MyLogger.wlog().i("token report DeviceID Token = " + mPhoneToken);
        }
        startTokenReport(mLanguage, mOs, mPhoneToken);
    }

    /**
     * 上报推送Token
     *
     * @param language   手机系统语言
     * @param os         手机系统
     * @param phoneToken FcmToken或设备ID
     */
    public void startTokenReport(String language, String os, String phoneToken) {
        Command command = CmdManager.tokenReport(mContext, language, os, phoneToken);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(TokenReportEvent event) {
        long reSerial = event.getSerial();
        // Only handles the event when its serial is one this request is waiting for and its
        // command is the token report; any other event is just logged.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_TR) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onTokenReportResult(event.getResult());
        } else {
            MyLogger.commLog().e("Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, long serial, int error) {
        // Turns a send failure into the same event type, so failures reach onTokenReportResult
        // through onEventMainThread with the error as the result.
        EventBus.getDefault().post(new TokenReportEvent(Cmd.VIHOME_CMD_TR, serial, error));
    }


    public abstract void onTokenReportResult(int result);
}
