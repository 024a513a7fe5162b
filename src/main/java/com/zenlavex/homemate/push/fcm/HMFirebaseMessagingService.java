/*
 * Firebase Cloud Messaging entry point for the app. Incoming messages are only logged, with the
 * data payload printed when it is non-empty. A new token is stored through PushTokenStore and,
 * when a user is logged in, reported via TokenReporter, whose result is ignored.
 */
package com.zenlavex.homemate.push.fcm;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.LoginChecker;
import com.zenlavex.homemate.data.PushTokenStore;
import com.zenlavex.homemate.model.TokenReporter;

public class HMFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.getFirebaseLog().verbose("HMFirebaseMessagingService 服务已启动");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Apart from logging, this method does not forward the message anywhere.
        super.onMessageReceived(remoteMessage);
        AppLogger.getFirebaseLog().verbose("HMFirebaseMessagingService onMessageReceived : " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            AppLogger.getFirebaseLog().verbose("HMFirebaseMessagingService remoteMessage.getData() = " + remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppLogger.getFirebaseLog().verbose("FCM token is  " + token);
        // A null or empty token is neither stored nor reported.
        if (!TextUtils.isEmpty(token)) {
            // Saved before the login check, so the token is kept even when no user is logged in
            // yet.
            PushTokenStore.saveFcmToken(token);

            LoginChecker checker = LoginChecker.getInstance(this);
            if (checker.isLoggedIn()) {
                // Anonymous subclass with an empty result callback, so the report outcome is
                // discarded.
                TokenReporter reporter = new TokenReporter(this) {
                    @Override
                    public void onTokenReportResult(int token_report_result) {
                    }
                };
                reporter.startTokenReport(token);
            }
        }
    }
}
