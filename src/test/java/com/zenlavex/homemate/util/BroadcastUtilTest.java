/*
 * Exercises BroadcastUtil's register, send and unregister calls with a receiver that only counts
 * its deliveries. Before each count the test idles the main looper, so any queued deliveries have
 * run. The second test registers directly through the Context and shows that
 * BroadcastUtil.unregisterBroadcast also removes a receiver it did not register.
 */
package com.zenlavex.homemate.util;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenlavex.homemate.application.ViHomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The in-app broadcasts that LoadUtil, AppTool and the requests send to ViCenterService and
 * BaseRequest: they reach receivers registered in the app and stop after unregistering, also for
 * a receiver that was registered with the system (NetChangeHelper).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class BroadcastUtilTest {

    private static class CountingReceiver extends BroadcastReceiver {
        /**
         * Number of onReceive calls; it is read only after the main looper has been idled.
         */
        int count;

        @Override
        public void onReceive(Context context, Intent intent) {
            count++;
        }
    }

    @Test
    public void inAppBroadcastsReachRegisteredReceiversUntilUnregistered() {
        Context context = ViHomeApplication.getContext();
        CountingReceiver receiver = new CountingReceiver();
        // The receiver is registered for this one action only.
        BroadcastUtil.recBroadcast(context, receiver, "LOADED_DATA42");

        BroadcastUtil.sendBroadcast(context, new Intent("LOADED_DATA42"));
        // A different action must not reach the receiver, so two sends still leave the count at 1.
        BroadcastUtil.sendBroadcast(context, new Intent("LOADED_DATA43"));
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(1, receiver.count);

        BroadcastUtil.unregisterBroadcast(receiver, context);
        // After unregistering, the same action adds nothing, and the count stays at 1.
        BroadcastUtil.sendBroadcast(context, new Intent("LOADED_DATA42"));
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(1, receiver.count);
    }

    @Test
    public void aSystemRegisteredReceiverIsUnregisteredToo() {
        Context context = ViHomeApplication.getContext();
        CountingReceiver receiver = new CountingReceiver();
        // RECEIVER_NOT_EXPORTED, together with setPackage on the send, keeps this broadcast inside
        // the app's own package.
        context.registerReceiver(receiver, new IntentFilter("net.changed"), Context.RECEIVER_NOT_EXPORTED);

        BroadcastUtil.unregisterBroadcast(receiver, context);
        context.sendBroadcast(new Intent("net.changed").setPackage(context.getPackageName()));
        ShadowLooper.shadowMainLooper().idle();
        // A count of 0 shows that the receiver, although registered outside BroadcastUtil, was
        // removed.
        assertEquals(0, receiver.count);
    }
}
