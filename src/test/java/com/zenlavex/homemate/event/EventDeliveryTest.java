/*
 * Checks that the events posted on the app's default EventBus reach a main-thread subscriber with
 * their fields intact. Registration happens inside the test, and unregistering happens after it,
 * so the shared bus holds the receiver only while the test runs.
 */
package com.zenlavex.homemate.event;

import static org.junit.Assert.assertEquals;

import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

/**
 * The events of event/ go from the part that posts them to the onEvent* subscribers of another,
 * with the fields that the receivers read.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDeliveryTest {

    private final Receiver receiver = new Receiver();

    public static class Receiver {
        HomeViewRefreshEvent refresh;
        HubUpgradeEvent upgrade;

        public void onEventMainThread(HomeViewRefreshEvent event) {
            refresh = event;
        }

        public void onEventMainThread(HubUpgradeEvent event) {
            upgrade = event;
        }
    }

    /**
     * The default bus is one shared instance, so the receiver is unregistered here to keep it from
     * outliving this test.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(receiver);
    }

    @Test
    public void postedEventsReachTheMainThreadSubscriber() {
        EventBus.getDefault().register(receiver);
        EventBus.getDefault().post(new HomeViewRefreshEvent(2));
        HubUpgradeEvent upgrade = new HubUpgradeEvent("hub1", 138, 0);
        EventBus.getDefault().post(upgrade);
        // Runs whatever is queued on the main looper, so a delivery that was queued rather than
        // made at once has still reached the receiver before the asserts read it.
        ShadowLooper.shadowMainLooper().idle();

        assertEquals(2, receiver.refresh.getChangeType());
        assertEquals("hub1", receiver.upgrade.getUid());
        assertEquals(138, receiver.upgrade.getCmd());
        assertEquals(0, receiver.upgrade.getUpgradeStatus());
        // The event was built with three arguments, and its serial reads as -1 afterwards.
        assertEquals(-1L, receiver.upgrade.getSerial());
    }
}
