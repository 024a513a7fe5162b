package com.zenlavex.homemate.common.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.smartscene.SmartSceneFragment;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The main screen at a phone's size, signed in to the stand-in home server: the tab bar lies at
 * the bottom, the open tab's page fills the room above it, the home tab's spinner turns only from
 * a tap on a light's item until the hub answers, and a tap on the scenes tab opens the scenes page
 * there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainScreenTabsTest {
    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void tabBarLiesBelowThePageAndATapSwitchesThePage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TabHost tabHost = (TabHost) home.findViewById(android.R.id.tabhost);
        View tabs = tabHost.getTabWidget();
        View content = home.findViewById(R.id.maincontent);
        View root = content.getRootView();

        int[] contentAt = new int[2];
        int[] tabsAt = new int[2];
        content.getLocationInWindow(contentAt);
        tabs.getLocationInWindow(tabsAt);
        assertTrue("the tab bar has no height", tabs.getHeight() > 0);
        assertEquals("the page ends where the tab bar starts", tabsAt[1], contentAt[1] + content.getHeight());
        assertEquals("the tab bar lies at the bottom", root.getHeight(), tabsAt[1] + tabs.getHeight());

        // The home tab's spinner turns only while a control runs: from a tap on the light's item until the hub answers.
        StandinSession.waitFor(() -> StandinSession.findText(root, "Light") != null);
        View spinner = home.findViewById(R.id.progressBar);
        assertFalse("the spinner turns with no control", spinner.isShown());
        synchronized (session.server.getState()) { // the hub answers once this is let go
            Finger.tap(StandinSession.findText(root, "Light"));
            assertTrue("no spinner while the light is switched", spinner.isShown());
        }
        StandinSession.waitFor(() -> !spinner.isShown());
        assertFalse("the spinner turns on after the answer", spinner.isShown());

        // The user taps the scenes tab (the second of four).
        Finger.tap(tabHost.getTabWidget().getChildTabViewAt(1));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SmartSceneFragment.class.getName(), tabHost.getCurrentTabTag());
        Fragment scenes = home.getFragmentManager().findFragmentByTag(SmartSceneFragment.class.getName());
        assertTrue(scenes.getView().isShown());
        assertEquals("the scenes page fills the room above the tab bar", content.getHeight(), scenes.getView().getHeight());
    }
}
