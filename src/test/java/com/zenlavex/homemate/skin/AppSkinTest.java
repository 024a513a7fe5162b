package com.zenlavex.homemate.skin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppSetting;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.group.GroupMemberManagerActivity;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeState;

/**
 * The app's skin comes from the portal (the stand-in home server's getAppInfo): the app centre
 * service fetches the app setting of the app's source and keeps it; an OEM build's screens opened
 * then draw with its colours (the title bar's "Save"), the app's own source keeps its fixed colour,
 * and a newer skin on the portal replaces the kept one on the next fetch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AppSkinTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        Constant.SOURCE = "ZhiJia365";
        session.stop();
    }

    private static JSONObject skin(String source, String color, String updateTime) throws Exception {
        return new JSONObject().put("id", "standinappsetting" + source).put("factoryId", source).put("platform", "Android")
                .put("fontColor", color).put("topicColor", color).put("bgColor", "#FFFFFF").put("delFlag", 0)
                .put("updateTime", updateTime);
    }

    /** The service's fetch, as it runs when the service starts; gives the setting then kept. */
    private static AppSetting fetch(ViCenterService service, String fontColor) throws Exception {
        service.getAppSettingInfo(RuntimeEnvironment.getApplication());
        StandinSession.waitFor(() -> ViHomeApplication.sAppSetting != null
                && fontColor.equals(ViHomeApplication.sAppSetting.getFontColor()));
        return ViHomeApplication.sAppSetting;
    }

    private static int saveColor() {
        ActivityController<GroupMemberManagerActivity> controller = Robolectric.buildActivity(GroupMemberManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupMemberManagerActivity.class)).setup();
        TextView save = controller.get().findViewById(R.id.right_tv);
        int color = save.getCurrentTextColor();
        controller.pause().stop().destroy();
        return color;
    }

    @Test
    public void screensDrawWithThePortalsSkin() throws Exception {
        ViCenterService service = Robolectric.buildService(ViCenterService.class).create().get();
        state.appSettings.put(skin("ZhiJia365", "#1E90FF", "2026-12-01 10:00:00"));
        state.appSettings.put(skin("StandinOem", "#8B008B", "2026-12-01 11:00:00"));

        // the app's own source keeps its fixed colour whatever the portal sends
        assertEquals("#1E90FF", fetch(service, "#1E90FF").getTopicColor());
        assertEquals(Color.parseColor("#F18F00"), saveColor());

        // an OEM build (its source set before use) draws with its skin from the portal
        UserApi.init("StandinOem", -1);
        fetch(service, "#8B008B");
        assertEquals(Color.parseColor("#8B008B"), saveColor());

        // the portal's skin changes: the newer row replaces the one kept
        state.appSettings.put(skin("StandinOem", "#2E8B57", "2026-12-02 10:00:00"));
        state.appSettings.remove(1);
        fetch(service, "#2E8B57");
        assertEquals(Color.parseColor("#2E8B57"), saveColor());
    }
}
