/*
 * Walks from a bare Activity through ActivityTool.jumpControl to MagicCubeActivity, then through
 * its title menu to BaseDeviceSettingActivity, then through the country row to
 * CountryListActivity. Each screen is built from the intent the previous one started. The choice
 * is read back from AlloneCache, whose country code must be null before the pick, and from the
 * settings fragment's country row after the settings screen resumes. No MusicServer is started;
 * only the session's home server is used.
 */
package com.zenlavex.homemate.device.magiccube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.magiccube.add.CountryListActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.view.popup.SelectMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The IR hub's country, chosen from the hub's settings page (opened from the hub's screen): the
 * country list's choice is kept as the code library's country code, the first choice opens the
 * hub's screen again, and the settings page shows the chosen country back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class CountryChoiceTest {
    private static final String HUB_ID = "standindevice0000000000000irhub1";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        // RemoteAddTest sets up its hub with the same type and model.
        session.server.getState().addDevice(HUB_ID, "IR hub", 30);
        session.server.getState().devices.get(HUB_ID).put("model", "standincube");
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void chosenCountryIsKeptAndTheHubOpens() throws Exception {
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(HUB_ID) != null);
        // A plain Activity is the starting screen, giving jumpControl a context whose started
        // intent can be read back.
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityTool.jumpControl(home.get(), DeviceDao.getInstance().getDevice(HUB_ID));
        ActivityController<MagicCubeActivity> cube = Robolectric.buildActivity(MagicCubeActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();

        cube.get().findViewById(R.id.right_lly).performClick();
        // The menu opened by the title's right button is a PopupWindow, taken as the latest one
        // the application shadow recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.title_list);
        // Item 0 is checked to be the settings entry before it is clicked, so a reordered menu
        // fails here rather than opening the wrong screen.
        assertEquals(cube.get().getString(R.string.setting), ((SelectMenu) items.getAdapter().getItem(0)).getTitle());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        ActivityController<BaseDeviceSettingActivity> setting = Robolectric.buildActivity(BaseDeviceSettingActivity.class,
                shadowOf(cube.get()).getNextStartedActivity()).setup();
        // The hub's settings are a framework Fragment in settingContainer, so they are found
        // through getFragmentManager, not a support manager.
        Fragment hubSetting = setting.get().getFragmentManager().findFragmentById(R.id.settingContainer);

        // No country is cached at the start, so the pick below counts as a first choice, which is
        // the case that opens the hub's screen again.
        assertNull(AlloneCache.getCountryCode());
        hubSetting.getView().findViewById(R.id.countryView).performClick();
        ActivityController<CountryListActivity> countries = Robolectric.buildActivity(CountryListActivity.class,
                shadowOf(setting.get()).getNextStartedActivity()).setup();
        ListView list = countries.get().findViewById(R.id.device_lv);
        // row 0 is the located country's header; the second country is row 2
        list.getAdapter().getView(2, null, list).findViewById(R.id.rl_brand_layout).performClick();
        // The title bar's confirm button saves the selected row and closes the list, as the
        // asserts after it show.
        countries.get().findViewById(R.id.right_tv).performClick();

        assertEquals("Country code 2", AlloneCache.getCountryCode());
        assertTrue(countries.get().isFinishing());
        // The country list itself starts the hub's screen, checked here by class name and by the
        // device id it carries.
        Intent next = shadowOf(countries.get()).getNextStartedActivity();
        assertEquals(MagicCubeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HUB_ID, ((Device) next.getSerializableExtra("device")).getDeviceId());

        // The settings screen is paused and resumed so its fragment rereads the choice. The row
        // shows the country's name, while the cache holds its code.
        setting.pause().resume();
        TextView country = hubSetting.getView().findViewById(R.id.countryView).findViewById(R.id.rightText);
        assertEquals("Country 2", country.getText().toString());
        countries.pause().stop().destroy();
        setting.pause().stop().destroy();
        cube.pause().stop().destroy();
    }
}
