package com.zenlavex.homemate.user.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.sharedPreferences.PicCache;
import com.zenlavex.homemate.user.AppServiceActivity;
import com.zenlavex.homemate.user.AppWebViewActivity;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.user.PersonalFragment;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.UserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.homeserver.HomeState;

/**
 * The "my" tab, signed in to the stand-in home server: it shows the user's picture from the
 * avatar service; its items come from the portal (getAppInfo); the services item opens the services page, a service opens its web page on the
 * portal in the app's web screen; the account row opens the account page, and signing out there
 * logs out of the server (cmd 56) and goes back to the sign-in screen. At a phone's size the
 * tab, the account row and the sign-out button are tapped where they lie.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PersonalTabJobsTest {
    private StandinSession session;
    private HomeState state;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private Intent started(Class<? extends Activity> screen) {
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not opened");
    }

    private static View laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void myTabOpensAServicePageAndSignsOut() throws Exception {
        // The portal: a "Services" item in the "my" list, one service in a group, its page.
        String page = session.server.getPortalUrl() + "files/zhijia365/service/help.html";
        state.files.put("zhijia365/service/help.html", "<html><body>Help</body></html>".getBytes(StandardCharsets.UTF_8));
        state.appSettingLanguages.put(new JSONObject().put("id", "sl1").put("factoryId", "ZhiJia365").put("language", "en")
                .put("sourceUrl", session.server.getPortalUrl() + "files/").put("delFlag", 0).put("updateTime", "2026-12-01 10:00:00"));
        state.appMyCenters.put(new JSONObject().put("myCenterId", "my1").put("factoryId", "ZhiJia365").put("groupIndex", 1)
                .put("sequence", 1).put("verCode", 0).put("iconUrl", "service.png").put("viewId", "id|service")
                .put("delFlag", 0).put("updateTime", "2026-12-01 10:00:00"));
        state.appMyCenterLanguages.put(new JSONObject().put("id", "myl1").put("myCenterId", "my1").put("language", "en")
                .put("name", "Services").put("delFlag", 0).put("updateTime", "2026-12-01 10:00:00"));
        String urls = new JSONArray().put(new JSONObject().put("language", "en").put("url", page)).toString();
        state.appServices.put(new JSONObject().put("id", "svc1").put("factoryId", "ZhiJia365").put("groupId", "grp1")
                .put("groupIndex", 1).put("sequence", 1).put("verCode", 0).put("iconUrl", "help.png")
                .put("viewId", "url|json|" + urls).put("delFlag", 0).put("updateTime", "2026-12-01 10:00:00"));
        state.appServiceLanguages.put(new JSONObject().put("id", "svcl1").put("serviceId", "svc1").put("language", "en")
                .put("name", "Help").put("delFlag", 0).put("updateTime", "2026-12-01 10:00:00"));
        state.appServiceLanguages.put(new JSONObject().put("id", "svcl2").put("serviceId", "grp1").put("language", "en")
                .put("name", "Support").put("delFlag", 0).put("updateTime", "2026-12-01 10:00:00"));
        // The avatar service keeps the user's picture.
        String avatar = session.server.getPortalUrl() + "files/zhijia365/avatar/user.png";
        state.accountIcons.put(state.userName.toLowerCase(), avatar);
        // The app centre service fetches the portal's settings, as when it starts.
        Robolectric.buildService(ViCenterService.class).create().get().getAppSettingInfo(RuntimeEnvironment.getApplication());
        StandinSession.waitFor(() -> new com.zenlavex.homemate.dao.AppServiceLanguageDao().getServiceLanguage("grp1", "en") != null);

        // The user taps the bottom bar's "my" tab (the last of the four).
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TabHost tabHost = (TabHost) home.findViewById(android.R.id.tabhost);
        Finger.tap(tabHost.getTabWidget().getChildTabViewAt(3));
        idle();
        assertEquals(PersonalFragment.class.getName(), tabHost.getCurrentTabTag());
        Fragment personal = home.getFragmentManager().findFragmentByTag(PersonalFragment.class.getName());
        // A tab's page has no back item: the bar's left corner shows none, and a tap there leaves the main screen open.
        View bar = personal.getView().findViewById(R.id.nb_title);
        assertFalse("the bar shows a back item", bar.findViewById(R.id.left_iv).isShown() || bar.findViewById(R.id.left_tv).isShown());
        Finger.tap(bar.findViewById(R.id.left_lly));
        assertFalse("the main screen closed", home.isFinishing());
        assertEquals(state.userName, ((TextView) personal.getView().findViewById(R.id.tv_personal_userName)).getText().toString());
        // The tab asks the avatar service for the user's picture and keeps its address.
        StandinSession.waitFor(() -> avatar.equals(PicCache.getPicUrl(home, state.userId)));
        assertEquals(avatar, PicCache.getPicUrl(home, state.userId));
        ListView items = (ListView) laidOut(personal.getView().findViewById(R.id.lv_personal));
        assertEquals(1, items.getAdapter().getCount());
        View servicesRow = items.getChildAt(0);
        assertEquals("Services", ((TextView) servicesRow.findViewById(R.id.nameTextView)).getText().toString());

        // "Services" opens the services page: the group and its service; the service opens its page.
        servicesRow.findViewById(R.id.personalItemLayout).performClick();
        AppServiceActivity services = Robolectric.buildActivity(AppServiceActivity.class, started(AppServiceActivity.class)).setup().get();
        RecyclerView grid = (RecyclerView) laidOut(services.findViewById(R.id.id_recyclerview));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Support", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("Help", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_group_item_name)).getText().toString());
        grid.getChildAt(1).findViewById(R.id.ll_group_item).performClick();
        Intent toPage = started(AppWebViewActivity.class);
        AppWebViewActivity web = Robolectric.buildActivity(AppWebViewActivity.class, toPage).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.webViewLayout)).getChildAt(0);
        assertEquals(page, Shadows.shadowOf(webView).getLastLoadedUrl());

        // Back on the "my" tab the account row opens the account page; signing out there logs out.
        Thread.sleep(600);
        Finger.tap(personal.getView().findViewById(R.id.iv_personal_user_layout));
        UserActivity user = Robolectric.buildActivity(UserActivity.class, started(UserActivity.class)).setup().get();
        Finger.tap(user.findViewById(R.id.btn_user_logout));
        boolean[] loggedOut = new boolean[1];
        StandinSession.waitFor(() -> {
            for (JSONObject request : session.server.getReceived()) {
                loggedOut[0] |= request.optInt("cmd") == 56 && state.userName.equals(request.optString("userName"));
            }
            return loggedOut[0];
        });
        assertTrue("signing out sent no logout", loggedOut[0]);
        assertNotNull(started(LoginActivity.class));
        assertTrue(user.isFinishing());
    }
}
