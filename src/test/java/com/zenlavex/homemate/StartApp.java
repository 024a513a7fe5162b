package com.zenlavex.homemate;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.launch.LaunchActivity;
import com.zenlavex.homemate.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import standin.homeserver.HomeServer;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the app under Robolectric, from
 * the Application named in the manifest and the launcher activity on, follows each screen that one
 * screen starts, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The stand-in home server on 127.0.0.1; these settings point the app's host lookup and
        // sockets at it (the code's own addresses stay the defaults).
        HomeServer server = new HomeServer().start(0).startHttp(0).startUdp(0);
        System.setProperty("zenlavex.portal.url", server.getPortalUrl());
        System.setProperty("zenlavex.server.port", String.valueOf(server.getPort()));
        System.setProperty("zenlavex.gateway.port", String.valueOf(server.getPort()));
        System.setProperty("zenlavex.gateway.udp.host", "127.0.0.1");
        System.setProperty("zenlavex.gateway.udp.port", String.valueOf(server.getUdpPort()));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        // The user allows the storage permissions that LaunchActivity asks for through Dexter;
        // otherwise Dexter's own screen waits for an answer that never comes under Robolectric.
        shadowApp.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent next = new Intent(app, LaunchActivity.class);
        for (int screen = 0; next != null && screen < 6; screen++) {
            Activity activity = show(next);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            if (activity instanceof LoginActivity) {
                // The user types the stand-in account and taps the login button.
                ((EditText) activity.findViewById(R.id.et_login_user_name)).setText(server.getState().userName);
                ((EditText) activity.findViewById(R.id.et_login_password)).setText(server.getState().password);
                System.out.println("  types " + server.getState().userName + " / " + server.getState().password + ", clicks #btn_login");
                activity.findViewById(R.id.btn_login).performClick();
            }
            // Screens go on from server answers on other threads: wait for the next one a while.
            for (long end = System.currentTimeMillis() + 15000;
                    shadowApp.peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            next = shadowApp.getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("  starts " + next + " (outside the app)");
                next = null;
            }
        }
        server.stop();
    }

    private static Activity show(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Prints the shown views that carry text, and the ids of the others that are shown. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() != View.NO_ID && view.getId() > 0x7f000000
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + ": " + (text == null ? "" : text));
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        } else if (id != null) {
            System.out.println(indent + view.getClass().getSimpleName() + " #" + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), id != null ? indent + "  " : indent);
            }
        }
    }
}
