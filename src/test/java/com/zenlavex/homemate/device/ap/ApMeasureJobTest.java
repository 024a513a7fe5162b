package com.zenlavex.homemate.device.ap;

import static com.zenlavex.homemate.device.ap.HotspotPhone.started;
import static com.zenlavex.homemate.device.ap.HotspotPhone.startedInTime;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApTcpClient;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.List;

import standin.apdevice.ApDevice;

/**
 * Measuring with a CO sensor through its hotspot: the phone had no Wi-Fi when the home screen
 * opened, so after it joins the sensor's hotspot the connect step offers measuring; "measure"
 * starts the stand-in sensor and its reading shows in the middle of the dial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ApMeasureJobTest {
    /** The CO sensor's model (ApConfig2Activity offers its measuring when the phone had no Wi-Fi). */
    private static final String CO_SENSOR = "33abb25852a6470d81143696b4ed9294";

    private StandinSession session;
    private ApDevice device;

    @Before
    public void setUp() throws Exception {
        device = HotspotPhone.serving(new ApDevice(CO_SENSOR, "accf23c0c0c0").reads(35, 0));
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ApTcpClient.getInstance().close();
        device.stop();
        session.stop();
    }

    @Test
    public void coSensorReadingShowsOverItsHotspot() throws Exception {
        // the phone is on mobile data when the home screen opens, then joins the sensor's hotspot
        Robolectric.buildActivity(MainActivity.class).setup();
        HotspotPhone.joinHotspot();
        Robolectric.buildActivity(ApConfig2Activity.class, started(ApConfig2Activity.class)).setup();
        Activity connected = Robolectric.buildActivity(ApConfig3Activity.class, startedInTime(ApConfig3Activity.class)).setup().get();

        connected.findViewById(R.id.apMeasure).performClick();
        Activity measure = Robolectric.buildActivity(ApMeasureActivity.class, started(ApMeasureActivity.class)).setup().get();
        StandinSession.waitFor(device::isMeasuring);
        View dial = measure.findViewById(R.id.armCircleBar);
        StandinSession.waitFor(() -> drawnText(dial).contains("35"));
        assertTrue(drawnText(dial).toString(), drawnText(dial).contains("35"));
    }

    private static List<String> drawnText(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 480);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
