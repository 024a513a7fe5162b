/*
 * Huawei push receiver that turns token, pass-through message, notification event and connection
 * state callbacks into Intents and hands them to in-process listeners registered through
 * addListener. Tokens are also stored and reported. Notification events may launch an activity
 * after a short delay on the main thread. The listener list is static, shared by every receiver
 * instance, and guarded by one lock for add, remove and notify.
 */
package com.zenlavex.homemate.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.launch.LaunchActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.PushTokenStore;
import com.zenlavex.homemate.model.TokenReporter;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Huawei Message Reviver.
 */
public class HuaweiPushRevicer extends PushReceiver {
    public static final String TAG = "HuaweiPushRevicer";
    public static final String ACTION_UPDATE_UI = "action.updateUI";//更新UI通知
    /**
     * Used both as the action of the token Intent and as the extra key the token travels under.
     */
    public static final String ACTION_UPDATE_TOKEN = "action.updateToken";

    public interface UpdateListener {
        void onUiUpdate(Intent intent);
    }

    /**
     * Static, so registrations outlive any single receiver instance; a listener stays referenced
     * here until it is removed.
     */
    private static List<UpdateListener> listeners = new ArrayList<>();
    private static final Object listenersLock = new Object();

    public static void addListener(UpdateListener listener) {
        synchronized (listenersLock) {
            // There is no duplicate check, so adding the same listener twice makes it receive each
            // Intent twice.
            listeners.add(listener);
        }
    }

    public static void removeListener(UpdateListener listener) {
        synchronized (listenersLock) {
            // Removes only the first matching entry, as List.remove does.
            listeners.remove(listener);
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // extras is read without a null check, so this callback needs a non-null Bundle.
        String belongId = extras.getString("belongId");
        String content = "belongId is:" + belongId + " Token is:" + token;

        // Listeners get the token Intent first, before the token is saved or reported.
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_TOKEN);
        intent.putExtra(ACTION_UPDATE_TOKEN, token);
        notifyListeners(intent);

        // The UI log Intent is sent last, after the report has been started.
        Intent intent1 = new Intent();
        intent1.setAction(ACTION_UPDATE_UI);
        intent1.putExtra("log", content);
        AppLogger.getHuaweiLog().info("huawei token is:" + token);
        PushTokenStore.saveHuaweiToken(token);
        reportToken(context, token);
        notifyListeners(intent1);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The payload is decoded as UTF-8, and the Intent carries the whole text under "log".
            String content = "Receive a push pass message with the message:" + new String(msg, "UTF-8");
            Intent intent = new Intent();
            intent.setAction(HuaweiPushRevicer.ACTION_UPDATE_UI);
            intent.putExtra("log", content);
            AppLogger.getHuaweiLog().error(content);
            notifyListeners(intent);

        } catch (Exception e) {
            // Any failure inside the try block, whether in decoding or in a listener called by
            // notifyListeners, becomes a log Intent carrying the exception message.
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATE_UI);
            intent.putExtra("log", "Receive push pass message, exception:" + e.getMessage());
            notifyListeners(intent);
        }
        // Always returns false, whatever the outcome.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_UI);

        // Stays 0 for other event types, so the log text then shows notifyId:0.
        int notifyId = 0;
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            notifyId = extras.getInt("pushNotifyId", 0);
            // 0 is also the default for a missing id, so nothing is cancelled unless an id came
            // with the event.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        String message = extras.getString("pushMsg");
        String content = "Received event,notifyId:" + notifyId + " msg:" + message;
        intent.putExtra("log", content);
        AppLogger.getHuaweiLog().info(content);
        notifyListeners(intent);
        // Called for every event type, not only opens; it launches nothing unless pushMsg parses
        // to a JSON array that holds an object with a "message" key.
        showPushNotification(context, message);

        // The base class handles the event after the local handling above.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_UI);
        intent.putExtra("log", "The Push connection status is:" + pushState);
        notifyListeners(intent);
    }

    private static void notifyListeners(Intent intent) {
        synchronized (listenersLock) {
            // Callbacks run on the caller's thread while the lock is held. A listener must not
            // call addListener or removeListener from onUiUpdate, since the list is being iterated
            // directly.
            for (UpdateListener listener : listeners) {
                // addListener accepts null entries, so they are skipped here.
                if (listener != null) {
                    listener.onUiUpdate(intent);
                }
            }
        }
    }

    private void reportToken(Context context, String token) {
        // Each call builds a new reporter, and the result is only logged.
        TokenReporter reporter = new TokenReporter(context) {
            @Override
            public void onTokenReportResult(int result) {
                AppLogger.getPushLog().debug("result:" + result);
            }
        };
        reporter.startTokenReport(token);
    }

    private void showPushNotification(final Context context, final String message) {
        // Posting to the main looper runs the launch on the main thread, 200 ms later.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.getNotifyLog().debug("sendNotification is called. " + message);
                String resultMessage = "";
                // Expects a JSON array of objects, and the first object that has a "message" key
                // wins: for example, [{"a":1},{"message":"hi"}] gives "hi". A string that is not
                // an array fails to parse and leaves resultMessage empty.
                if (!StringUtil2.isEmpty(message)) {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(message);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.has("message")) {
                                    resultMessage = jsonObject.optString("message");
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // An empty result, whether from missing, unparsable or message-less input,
                // launches nothing.
                if (!TextUtils.isEmpty(resultMessage)) {
                    String className = ViCenterService.class.getName();
                    // If ViCenterService is not running, the app is opened through LaunchActivity;
                    // otherwise it goes straight to MainActivity.
                    final boolean isRunning = AppTool.isServiceRunning(context, className);
                    Intent mainActivityStarter;
                    if (!isRunning) {
                        mainActivityStarter = new Intent(context, LaunchActivity.class);
                    } else {
                        mainActivityStarter = new Intent(context, MainActivity.class);
                    }

                    // The context here is not an Activity, and starting an activity from such a
                    // context requires a new task.
                    mainActivityStarter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The extracted text is passed under the "message" key to whichever activity
                    // opens.
                    mainActivityStarter.putExtra("message", resultMessage);
                    context.startActivity(mainActivityStarter);
                }
            }
        }, 200);
    }

}
