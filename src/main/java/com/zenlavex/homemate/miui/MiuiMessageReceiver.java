/*
 * Receives MiPush SDK callbacks for pass-through messages, notification arrivals and clicks, and
 * command and registration results. Each callback is written as a timestamped line at the head of
 * the shared logList. The instance fields keep the latest registration id, alias, account, topic
 * and accept-time window taken from these callbacks. A successful register result stores the push
 * token and, if a user is logged in, reports it to the server through tokenReport. A clicked
 * notification whose extras carry a non-empty "message" goes through toMainActivity to
 * LaunchActivity or MainActivity, depending on whether ViCenterService is running.
 */
package com.zenlavex.homemate.miui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.launch.LaunchActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.LoginChecker;
import com.zenlavex.homemate.prefs.PushTokenStore;
import com.zenlavex.homemate.support.NotifyUtil;
import com.zenlavex.homemate.model.TokenReporter;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.util.AppTool;
import com.smarthome.mumbiplug.R;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.j;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiuiMessageReceiver extends PushMessageReceiver {

    /**
     * Entries are inserted at index 0, so the list reads newest first. It is static, so every
     * receiver instance adds to the same list. Being copy-on-write, it can be iterated while
     * callbacks add to it without a ConcurrentModificationException.
     */
    public static List<String> logList = new CopyOnWriteArrayList<>();
    /**
     * The latest values reported by the push callbacks. Command results set them only when the
     * result code is 0, and message callbacks set them when the message carries a topic or alias.
     */
    private String mRegId;
    private String mAlias;
    private String mAccount;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate(){
        //设置日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd hh:mm:ss");
        return dateFormat.format(new Date());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        AppLogger.pushLog().debug((Object) ("onReceivePassThroughMessage is called. " + message.toString()));
        String log = context.getString(R.string.recv_passthrough_message, message.getContent());
        logList.add(0, getSimpleDate() + " " + log);
        // A topic takes precedence: the alias is recorded only when the message has no non-empty
        // topic. The same rule appears in all three message callbacks.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Map<String, String> extraMap = message.getExtra();
        String extra = extraMap.get("message");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        AppLogger.pushLog().debug((Object) ("onNotificationMessageClicked is called. " + message.toString()));
        String log = context.getString(R.string.click_notification_message, message.getContent());
        logList.add(0, getSimpleDate() + " " + log);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Map<String, String> extras = message.getExtra();
        String extra = extras.get("message");
        // Only the click callback acts on the payload. A non-empty "message" extra is handed to
        // toMainActivity; without it the click is only logged.
        if (extras != null && !TextUtils.isEmpty(extra)) {
            toMainActivity(context, extras.get("message"));
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        AppLogger.pushLog().debug((Object) ("onNotificationMessageArrived is called. " + message.toString()));
        String log = context.getString(R.string.arrive_notification_message, message.getContent());
        logList.add(0, getSimpleDate() + " " + log);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Map<String, String> extraMap = message.getExtra();
        String extra = extraMap.get("message");
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        AppLogger.pushLog().debug((Object) ("onCommandResult is called. " + message.toString()));
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null instead of throwing. An empty or null list gives null for
        // both, and a one-element list gives null only for cmdArg2.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        // Each known command keeps its first argument, and accept-time also keeps its second, only
        // when the result code is 0. On failure the log text carries the reason instead. Any other
        // command logs just its reason.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.push_register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.set_alias_success, mAlias);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.set_account_success, mAccount);
            } else {
                log = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.unset_account_success, mAccount);
            } else {
                log = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            log = message.getReason();
        }

        // Uses four spaces after the timestamp, unlike the single space used by the message
        // callbacks.
        logList.add(0, getSimpleDate() + "    " + log);
        AppLogger.pushLog().debug((Object) ("onReceiveRegisterResult is called. " + log));
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        AppLogger.pushLog().debug((Object) ("onReceiveRegisterResult is called. " + message.toString()));
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // The token that is saved and reported comes from j.o(context), while mRegId keeps
                // the command's first argument.
                String regId = j.o(context);
                PushTokenStore.saveMiuiToken(regId);
                AppLogger.pushLog().debug((Object) ("save MIUI token:" + mRegId));
                // The token is stored before reporting, so it is kept even when tokenReport sends
                // nothing because no one is logged in.
                tokenReport(context, regId);
                log = context.getString(R.string.register_success);
            } else {

                log = context.getString(R.string.push_register_fail);
            }
        } else {
            log = message.getReason();
        }
        AppLogger.pushLog().debug((Object) ("onReceiveRegisterResult is called. " + log));
    }

    /**
     * token回报服务器
     */
    private void tokenReport(Context context, String token) {
        // Nothing is sent unless a user is logged in. The upload result is only logged and never
        // retried here.
        if (LoginChecker.getInstance(context).isLoggedIn()) {
            NotifyUtil.saveAppName(context.getResources().getString(com.velravik.cloud.R.string.app_name));
            TokenReporter reporter = new TokenReporter(context) {
                @Override
                public void onTokenReportResult(int result) {
                    AppLogger.reportLog().debug((Object) ("result:" + result));
                }
            };
            reporter.startTokenReport(token);
        }
    }

    private void toMainActivity(final Context context, final String message) {
        AppLogger.pushLog().debug((Object) ("sendNotification is called. " + message));
        Intent intent;
        // If ViCenterService is not running, the click opens LaunchActivity; otherwise it opens
        // MainActivity. Either way the payload travels as the "message" extra.
        if (!AppTool.isServiceRunning(context, ViCenterService.class.getName())) {
            intent = new Intent(context, LaunchActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // startActivity from a non-Activity context, such as the one a receiver gets, requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }
}
