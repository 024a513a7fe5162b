package com.zenlavex.homemate.device.velravik.record;

import static com.zenlavex.homemate.device.velravik.StandinCameraSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;
import com.zenlavex.homemate.device.velravik.timeview.TimeLineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

import standin.oss.OssServer;
import standin.videoplatform.VideoPlatformServer;

/**
 * The camera's record screen, cloud tab (the one it opens on): opened from the camera's live
 * screen, it lists the day's records the camera uploaded to the cloud (platform stand-in, files on
 * the OSS stand-in) and plays the first of them, for a camera whose service the test bought; for one
 * whose service has ended it offers the service, no day to step to and fetches no record.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordScreenTest {
    private VideoPlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = StandinCameraSession.startSignedIn();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** A record file as the camera uploads it: a key frame, an audio frame, a frame 3 s on. */
    private static byte[] recordFile() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("DANAREC1".getBytes(), 0, 8);
        packet(out, 1, 0, new byte[]{0, 0, 0, 1, 0x67, 1});
        packet(out, 2, 20, new byte[]{9});
        packet(out, 1, 3000, new byte[]{0, 0, 0, 1, 0x41, 2});
        return out.toByteArray();
    }

    private static void packet(ByteArrayOutputStream out, int type, long ts, byte[] data) {
        ByteBuffer b = ByteBuffer.allocate(14 + data.length).order(ByteOrder.nativeOrder());
        b.put((byte) type).put((byte) 1).putLong(ts).putInt(data.length).put(data);
        out.write(b.array(), 0, b.capacity());
    }

    private static void upload(OssServer oss, String bucketAndKey, byte[] data) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(oss.url() + "/" + bucketAndKey).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(data);
        assertEquals(200, put.getResponseCode());
        put.disconnect();
    }

    @Test
    public void anEndedServiceOffersItAndFetchesNoRecord() throws Exception {
        long now = System.currentTimeMillis();
        platform.state().buyCloudService("cam-0001", 1, now - 33 * 86400000L, 30);
        platform.state().addCloudRecord("cam-0001", now - 3600000L, 60000, 2, "127.0.0.1:1", "records", "cam-0001/a.dat");
        View fragment = StandinCameraSession.openCloudTab(StandinCameraSession.openLiveScreen());
        View nextDay = fragment.findViewById(R.id.tv_next_day);
        waitFor(() -> !nextDay.isShown());
        assertFalse(nextDay.isShown());
        assertTrue(fragment.findViewById(R.id.tv_open_cloud_service).isShown());
        assertFalse(platform.received().toString(), platform.received().toString().contains("UserDeviceRecordList"));
    }

    @Test
    public void theDaysCloudRecordsAreListedAndTheFirstPlays() throws Exception {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        OssServer oss = new OssServer(0).start();
        try {
            String host = "127.0.0.1:" + oss.port();
            // yesterday's record is not of the day; the day's first starts at 02:00
            upload(oss, "records/cam-0001/a.dat", recordFile());
            upload(oss, "records/cam-0001/b.dat", recordFile());
            platform.state().addCloudRecord("cam-0001", today - 7200000L, 60000, 1, host, "records", "cam-0001/a.dat");
            platform.state().addCloudRecord("cam-0001", today + 2 * 3600000L, 60000, 2, host, "records", "cam-0001/b.dat");
            platform.state().buyCloudService("cam-0001", 1, System.currentTimeMillis(), 365);

            View fragment = StandinCameraSession.openCloudTab(StandinCameraSession.openLiveScreen());
            View play = fragment.findViewById(R.id.tv_play);
            waitFor(play::isEnabled);
            assertTrue("the day's first record did not play", play.isEnabled());
            assertFalse(fragment.findViewById(R.id.tv_open_cloud_service).isShown());
            TimeLineView timeLine = fragment.findViewById(R.id.tlv_play_speed_state);
            long at = timeLine.getScrolledTime();
            assertTrue("the time line is not in the record: " + at, at >= 2 * 3600000L && at < 2 * 3600000L + 60000);
        } finally {
            oss.stop();
        }
    }
}
