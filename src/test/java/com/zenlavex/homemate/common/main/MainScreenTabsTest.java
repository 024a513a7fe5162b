package com.zenlavex.homemate.common.main;

import static org.junit.Assert.assertEquals;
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
 * the bottom, the open tab's page fills the room above it, and a tap on the scenes tab opens the
 * scenes page there.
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
    public void tabBarLiesBelowThePageAndATapSwitchesThePage() {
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

        // The user taps the scenes tab (the second of four).
        Finger.tap(tabHost.getTabWidget().getChildTabViewAt(1));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SmartSceneFragment.class.getName(), tabHost.getCurrentTabTag());
        Fragment scenes = home.getFragmentManager().findFragmentByTag(SmartSceneFragment.class.getName());
        assertTrue(scenes.getView().isShown());
        assertEquals("the scenes page fills the room above the tab bar", content.getHeight(), scenes.getView().getHeight());
    }
}
