package com.zenlavex.homemate.device.light.colorfullight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.view.custom.ColorfulLightTemperatureView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The colourful light pages: the presenter hands a state (the device's, or the action being
 * edited) to the colour page, which turns it into a colour with ColorConverter; edits made while
 * editing an action go into the action; a theme's collected colours are read and changed; the
 * temperature page's wheel is drawn, takes taps and turns to the lamp's temperature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ColorfulLightColorTest {

    /** The colour page as the presenter sees it: records each state and the colour it shows. */
    private static class ColourPage implements ColorfulLightContract.OnColorValueListener {
        final List<int[]> states = new ArrayList<>();
        final List<Integer> colours = new ArrayList<>();
        final List<Boolean> semi = new ArrayList<>();

        @Override
        public void applyState(int value1, int value2, int value3, int value4, int mode, boolean isSemiState) {
            states.add(new int[]{value1, value2, value3, value4, mode});
            semi.add(isSemiState);
            colours.add(ColorConverter.toStateColor(value3, value4));
        }

        @Override
        public void onThemeChanged(String themeId) {
        }

        @Override
        public void onSwitchChanged(boolean on) {
        }

        @Override
        public void onTemperatureChanged(int temperature) {
        }
    }

    private static Device lamp(String id) {
        Device device = new Device();
        device.setDeviceId(id);
        device.setUid("hub1");
        return device;
    }

    @Test
    public void actionStateIsShownAsItsColourAndEditsGoIntoTheAction() {
        ColourPage page = new ColourPage();
        ColorfulLightPresenter presenter = new ColorfulLightPresenter(RuntimeEnvironment.getApplication(), page);
        Action action = new Action("lamp1", "color control", 0, 120, 100, 0, null);
        presenter.init(lamp("lamp1"), action, 0, true);

        presenter.refreshState();
        assertEquals(1, page.states.size());
        assertEquals(0, page.states.get(0)[4]);
        assertEquals(false, page.semi.get(0));
        assertEquals(Color.RED, (int) page.colours.get(0));

        // A hue a third of the way round the wheel is green; no saturation is white.
        int green = ColorConverter.toColor(100, 85);
        assertEquals(255, Color.green(green));
        assertTrue(Color.red(green) < 10 && Color.blue(green) < 10);
        assertEquals(Color.WHITE, ColorConverter.toColor(0, 200));

        presenter.controlHue("color control", 170, 50);
        presenter.setBrightness(60, 0);
        assertEquals(170, action.getValue4());
        assertEquals(50, action.getValue3());
        assertEquals(60, action.getValue2());
        presenter.toggleOnOff();
        assertEquals(1, action.getValue1());
        assertEquals(2, page.states.size());
    }

    @Test
    public void reportedTemperatureStateOfThisLampOnlyReachesThePage() {
        ColourPage page = new ColourPage();
        ColorfulLightPresenter presenter = new ColorfulLightPresenter(RuntimeEnvironment.getApplication(), page);
        presenter.init(lamp("lamp1"), null, 0, false);

        DeviceStatus status = new DeviceStatus();
        status.setValue2(120);
        status.setValue3(2700);
        status.setValue4(1);
        presenter.onDeviceStatusChanged(lamp("other"), status, null);
        assertTrue(page.states.isEmpty());

        presenter.onDeviceStatusChanged(lamp("lamp1"), status, null);
        assertEquals(1, page.states.size());
        assertEquals(1, page.states.get(0)[4]);
        assertEquals(true, page.semi.get(0));
        int warm = page.colours.get(0);
        assertEquals(255, Color.red(warm));
        assertTrue(Color.blue(warm) < Color.green(warm));
        int daylight = ColorConverter.temperatureToColor(6500);
        assertTrue(Color.blue(daylight) > Color.blue(warm));
    }

    @Test
    public void themeCollectedColoursAndSettingsAreChangedOnACopy() throws Exception {
        Theme theme = new Theme();
        theme.setThemeId("theme1");
        theme.setNameType(2);
        theme.setThemeType(2);
        theme.setSpeed(40);
        theme.setAngle(90);
        theme.setColor("[[0,100],[85,100],[170,100],[42,0]]");

        assertEquals(Color.RED, ColorConverter.getCollectionColor(theme, 0));
        assertEquals(Color.WHITE, ColorConverter.getCollectionColor(theme, 3));
        int[] position = ColorConverter.getColorPosition(theme, 2);
        assertEquals(170, position[0]);
        assertEquals(100, position[1]);

        Theme changed = ColorConverter.updateCollectionColor(theme, 3, 0, 100);
        assertEquals(Color.RED, ColorConverter.getCollectionColor(changed, 3));
        assertEquals(Color.WHITE, ColorConverter.getCollectionColor(theme, 3));

        JSONObject setting = ColorConverter.buildSettingJson(theme, -1, ColorConverter.convertAngle(400), -1);
        assertEquals(360, setting.getInt("angle"));
        assertEquals(40, setting.getInt("speed"));
        assertEquals("theme1", setting.getString("themeId"));
        assertNull(ColorConverter.buildSettingJson(null, 1, 1, 1));
        assertNotNull(ColorConverter.buildDefaultJson(theme));
        assertEquals("40%", ColorConverter.getProgressText(theme, 40));
    }

    /**
     * The temperature page at a phone's size, its window drawn as on a screen: the wheel draws
     * its centre switch, and a tap on the switch a little off its middle switches the lamp.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void temperatureWheelDrawsItsSwitchAndATapOnItSwitchesTheLamp() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(R.layout.fragment_colorful_temperature_page);
        shadowOf(Looper.getMainLooper()).idle();
        ColorfulLightTemperatureView wheel = (ColorfulLightTemperatureView) screen.findViewById(R.id.colorfulLightTemperatureView);
        final int[] switched = {0};
        wheel.setOnCenterSwitchClickListener(() -> switched[0]++);
        View window = screen.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));

        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f + 20;
        float y = at[1] + wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, switched[0]);
    }

    /**
     * A lamp reports a new temperature while the wheel still turns to the one before: the wheel
     * turns on to the new one, and reports it where it stops.
     */
    @Test
    public void temperatureWheelEndsAtTheLastReportedTemperature() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ColorfulLightTemperatureView wheel = new ColorfulLightTemperatureView(screen, null);
        screen.setContentView(wheel);
        final List<Integer> reported = new ArrayList<>();
        wheel.setOnColorTemperatureChangeListener((value3, value4, isAction) -> reported.add(value3));
        wheel.initData(0, 120, 4600, 1, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        wheel.initData(0, 120, 2200, 1, true, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Integer.valueOf(2200), reported.get(reported.size() - 1));

        // put on the lower half without the change flag, then reported on the upper half: the
        // wheel turns there
        wheel.initData(0, 120, 4600, 0, false, true);
        wheel.initData(0, 120, 4600, 1, true, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, wheel.getValue4());
    }
}
