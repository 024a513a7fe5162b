// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served by Maven Central): a plain stand-in of the receiver the app
// extends. No push service runs; a broadcast carrying a MiPushMessage (extra "message") or a
// MiPushCommandMessage (extra "command") with extra "type" is handed to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_COMMAND = "command";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        Object command = intent.getSerializableExtra(EXTRA_COMMAND);
        if (message instanceof MiPushMessage) {
            MiPushMessage m = (MiPushMessage) message;
            if ("clicked".equals(type)) {
                onNotificationMessageClicked(context, m);
            } else if ("arrived".equals(type)) {
                onNotificationMessageArrived(context, m);
            } else {
                onReceivePassThroughMessage(context, m);
            }
        } else if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage c = (MiPushCommandMessage) command;
            if ("register".equals(c.getCommand()) && c.getResultCode() == 0 && !c.getCommandArguments().isEmpty()) {
                j.sRegId = c.getCommandArguments().get(0);
            }
            if ("register_result".equals(type)) {
                onReceiveRegisterResult(context, c);
            } else {
                onCommandResult(context, c);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
