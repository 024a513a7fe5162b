package com.zenlavex.homemate.common.appwidget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.appwidget.app.SceneWidgetManageService;
import com.zenlavex.homemate.common.appwidget.app.ScenesWidgetProvider;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The scene widget on the home screen, signed in to the stand-in home server: placing it starts
 * its service, which lists the family's scenes in the widget's grid; a tap on a scene's row goes
 * back to the provider and runs the scene on the home server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ScenesWidgetTest {
    private StandinSession session;

    @Test
    public void widgetListsTheScenesAndATapRunsOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        session = StandinSession.signedIn(app);
        JSONObject scene = session.server.getState().scenes.values().iterator().next();
        // the home screen places the widget: the provider draws it and starts its service, whose
        // factory (bound through the grid's remote adapter) shows the scenes the service loads
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int widgetId = widgets.createWidget(ScenesWidgetProvider.class, R.layout.appwidget_scenes);
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !SceneWidgetManageService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the widget started no scene service", started);
        Robolectric.buildService(SceneWidgetManageService.class, started).create().startCommand(0, 1);
        StandinSession.waitFor(() -> grid(widgets, widgetId).getAdapter() != null
                && grid(widgets, widgetId).getAdapter().getCount() == 1);
        ListView grid = grid(widgets, widgetId);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        View row = grid.getChildAt(0);
        assertNotNull(StandinSession.findText(row, scene.getString("sceneName")));

        // a tap on the row: the host marks a factory's row as a collection item (Robolectric's
        // adapter does not), so its fill-in intent fills the provider's click template
        RemoteViews rowViews = (RemoteViews) grid.getAdapter().getItem(0);
        rowViews.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        rowViews.reapply(app, row);
        grid.performItemClick(row, 0, grid.getAdapter().getItemId(0));
        StandinSession.waitFor(() -> ran(scene.optString("sceneNo")));
        assertTrue("the home server ran no scene", ran(scene.optString("sceneNo")));
    }

    private static ListView grid(ShadowAppWidgetManager widgets, int widgetId) {
        return widgets.getViewFor(widgetId).findViewById(R.id.gv_widget_scenes);
    }

    private boolean ran(String sceneNo) {
        for (JSONObject request : session.server.getReceived()) {
            if (request.optInt("cmd") == 197 && sceneNo.equals(request.optString("sceneNo"))) {
                return true;
            }
        }
        return false;
    }

    @After
    public void tearDown() {
        session.stop();
    }
}
