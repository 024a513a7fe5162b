package com.zenlavex.homemate.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.model.ObtainServerHost;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.MD5;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.homeserver.HomeServer;
import standin.homeserver.HomeState;

/**
 * The app connected to the stand-in home server on 127.0.0.1 the way it starts: the portal's host
 * lookup, the socket, then the sign-in through Login.
 */
public class StandinSession {
    public final HomeServer server;
    private final Context context;

    public StandinSession(Context context) throws Exception {
        this.context = context;
        resetSingletons();
        server = new HomeServer().start(0).startHttp(0);
        System.setProperty("zenlavex.portal.url", server.getPortalUrl());
        System.setProperty("zenlavex.avatar.url", server.getPortalUrl());
        System.setProperty("zenlavex.server.port", String.valueOf(server.getPort()));
        System.setProperty("zenlavex.gateway.port", String.valueOf(server.getPort()));
        // a lookup that times out (322) on a loaded machine is asked once more, as the app's
        // start asks again; any other failure stands
        final AtomicInteger lookup = new AtomicInteger(322);
        for (int attempt = 0; attempt < 2 && lookup.get() == 322; attempt++) {
            lookup.set(-99);
            new ObtainServerHost() {
                @Override
                public void onServerHost(String userName, String ip, int errorCode) {
                    lookup.set(errorCode);
                }
            }.obtain(context, server.getState().userName, 0, null, null, null, false);
            waitForIdle(() -> lookup.get() != -99);
        }
        assertEquals(0, lookup.get());
        MinaSocket.initSocket();
        assertEquals(0, MinaSocket.connectServer("127.0.0.1"));
    }

    /**
     * Login is a singleton bound to the application and main looper it was made with, and so is
     * the default EventBus's main-thread poster; each test has a new application, so it starts
     * (and leaves) them unmade, as the app starts.
     */
    private static void resetSingletons() {
        try {
            java.lang.reflect.Field login = Login.class.getDeclaredField("sLogin");
            login.setAccessible(true);
            login.set(null, null);
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits up to 20 s for done while the UI clock runs no faster than the real one, so that the
     * app's timeouts last on a loaded machine as long as the stand-in servers' replies may take.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        long last = System.currentTimeMillis();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - last, 50)));
            last = now;
        }
    }

    /** The first view under view (itself included) that is a TextView showing text; null for none. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a view shows on screen: its shown, sized text views, in order, each followed by "|". */
    public static String shownTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return view.getHeight() > 0 ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The texts each row of a list shows on screen (as shownTexts), each row followed by ";". */
    public static String shownRows(ViewGroup list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(shownTexts(list.getChildAt(i))).append(";");
        }
        return rows.toString();
    }

    /** As waitFor, but the UI clock stands still (for a wait that races one of the app's timeouts). */
    public static void waitForIdle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Signs in with a plain password; gives Login's result (-99: none came). The UI clock stands
     * still meanwhile, so that on a loaded machine the login's own timeouts cannot run out before
     * the stand-in server's replies arrive.
     */
    public int signIn(String userName, String password) throws InterruptedException {
        final AtomicInteger result = new AtomicInteger(-99);
        Login login = Login.getInstance(context);
        login.addOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginFinish(int r) {
                result.set(r);
            }
        });
        LoginParam param = new LoginParam();
        param.userName = userName;
        param.md5Password = MD5.encryptMD5(password);
        login.login(param);
        waitForIdle(() -> result.get() != -99);
        return result.get();
    }

    /** A session on a new stand-in home server, signed in with the stand-in family's account. */
    public static StandinSession signedIn(Context context) throws Exception {
        StandinSession session = new StandinSession(context);
        session.signInAsFamily();
        return session;
    }

    /**
     * Signs in with the account of the server's state and checks that it succeeded; a sign-in
     * that times out (322) on a loaded machine is tried once more, as a user would.
     */
    public void signInAsFamily() throws InterruptedException {
        HomeState state = server.getState();
        int result = signIn(state.userName, state.password);
        if (result == 322) {
            result = signIn(state.userName, state.password);
        }
        assertEquals(0, result);
    }

    public void stop() {
        System.clearProperty("zenlavex.portal.url");
        System.clearProperty("zenlavex.avatar.url");
        System.clearProperty("zenlavex.server.port");
        System.clearProperty("zenlavex.gateway.port");
        MinaSocket.disConnectConnectors();
        server.stop();
        resetSingletons();
    }
}
