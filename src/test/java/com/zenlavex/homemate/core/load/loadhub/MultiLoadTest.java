/*
 * Checks that a hub load requested while no network is active reports its result once to the
 * registered listener. The network is removed in the shadow ConnectivityManager, a listener that
 * records each callback is attached, the load starts, and the main looper is drained so posted
 * callbacks run before the assertion.
 */
package com.zenlavex.homemate.core.load.loadhub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenlavex.homemate.application.ViHomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading hubs' data: a load asked for while the network is off tells its listeners it failed
 * (319).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MultiLoadTest {

    @Test
    public void loadWithoutNetworkReportsTheFailure() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes getActiveNetworkInfo return null, which is how the load sees
        // that there is no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final List<String> results = new ArrayList<>();
        MultiLoad multiLoad = MultiLoad.getInstance(context);
        multiLoad.setOnMultiLoadListener(new OnMultiLoadListener() {
            @Override
            public void onMultiLoadFinish(String uid, int result, List<String> tableNames) {
                // Each callback adds one "uid:result" entry, so the exact string check below also
                // proves that only one callback arrived.
                results.add(uid + ":" + result);
            }
        });
        multiLoad.load("f0e1d2c3b4a5");
        // Idling runs everything queued on the main looper, so a callback posted there has arrived
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[f0e1d2c3b4a5:319]", results.toString());
    }
}
