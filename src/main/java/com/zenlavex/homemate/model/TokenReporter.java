package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.TokenReportEvent;
import com.zenlavex.homemate.sharedPreferences.BaseCache;
import com.zenlavex.homemate.util.PhoneUtil;

import de.greenrobot.event.EventBus;

/**
 * Reports the phone's push token with the app language to the server (cmd 83), so pushes reach
 * this phone in its language. The answer goes to onTokenReportResult (0 when it succeeded).
 */
public abstract class TokenReporter extends BaseRequest {
    private static final String KEY_LAST_TOKEN = "lastReportedPushToken";

    public TokenReporter(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void startTokenReport(String token) {
        if (!TextUtils.isEmpty(token)) {
            BaseCache.putString(KEY_LAST_TOKEN, token);
        }
        Command command = CmdManager.tokenReport(mContext, PhoneUtil.getHubLanguage(mContext), "android", token);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Reports the token reported last again (e.g. after the language changed).
     */
    public void startTokenReport() {
        startTokenReport(BaseCache.getString(KEY_LAST_TOKEN));
    }

    public final void onEventMainThread(TokenReportEvent event) {
        long serial = event.getSerial();
        if (!needProcess(serial) || event.getCmd() != Cmd.VIHOME_CMD_TR) {
            return;
        }
        stopRequest(serial);
        unregisterEvent(this);
        onTokenReportResult(event.getResult());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new TokenReportEvent(Cmd.VIHOME_CMD_TR, serial, errorCode));
    }

    public abstract void onTokenReportResult(int result);
}
