/*
 * Tests the search screen against two local servers: the platform server holds the drive's
 * objects, and a storage server holds the file bytes. setUp starts both and points the storage
 * manager at the storage server through a system property. It then starts the SDK, logs in and
 * hands the session to the cloud service. The first test searches across folders, downloads a hit
 * through DownService and compares the bytes, then searches a word without hits. The second checks
 * that results from an earlier search stay listed and can be opened after a search finds nothing.
 */
package com.velravik.cloud.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.ImageDetailActivity;
import com.velravik.cloud.activity.SearchFileActivity;
import com.velravik.cloud.adapter.CloudFileAdapter;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.service.DownService;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.oss.manager.OssManager;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.zenlavex.homemate.common.CameraInitSDK;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.oss.OssServer;
import standin.videoplatform.VideoPlatformServer;

/**
 * The personal cloud's file search: a key word typed in the search screen finds the drive's files
 * whose names hold it, in every folder (platform stand-in), and lists them; a hit's download
 * action fetches it from the storage (OSS stand-in); a key word without hits is answered with a
 * notice.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFileTest {
    private VideoPlatformServer platform;
    private OssServer oss;
    /**
     * 2500 bytes, all set to 3 in setUp. They are the uploaded content and the expected download.
     */
    private final byte[] photoBytes = new byte[2500];

    /**
     * Shared wait with a limit of 20000 for every polling step in this class.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        StandinCameraSession.waitFor(done, 20000);
    }

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        oss = new OssServer(0).start();
        // Points the storage manager at the local storage server. tearDown clears it so later
        // tests don't pick it up.
        System.setProperty(OssManager.OSS_ENDPOINT_PROPERTY, oss.url());
        java.util.Arrays.fill(photoBytes, (byte) 3);
        // the camera part starts the video SDK and the cloud module as the app does
        CameraInitSDK.getInstance().initVelravikSDK(RuntimeEnvironment.getApplication());
        StandinCameraSession.logIn(20000);
        // the camera screens hand the platform session to the cloud module
        new DeviceCloudServiceBiz().initCloudService(Velravik.getSession());
    }

    @After
    public void tearDown() {
        // Clears the property before stopping the servers, the reverse of setUp.
        System.clearProperty(OssManager.OSS_ENDPOINT_PROPERTY);
        oss.stop();
        platform.stop();
    }

    /**
     * Stores bytes on the storage server with a plain HTTP PUT to "<url>/<bucket>/<key>" and
     * requires status 200.
     */
    private void upload(String bucketAndKey, byte[] data) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(oss.url() + "/" + bucketAndKey).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(data);
        assertEquals(200, put.getResponseCode());
        put.disconnect();
    }

    @Test
    public void aKeyWordFindsTheDrivesFilesInEveryFolder() throws Exception {
        // garden.jpg is in the storage too (the OSS stand-in)
        upload("user-bucket/u-1001/obj-1.jpg", photoBytes);
        // The object name "obj-1.jpg" and path "/u-1001/" match the key uploaded above, so the
        // download later finds the bytes.
        platform.state().addCloudObject("garden.jpg", "0", photoBytes.length, 0, ".jpg", "obj-1.jpg", "oss.standin.example", "/u-1001/");
        // In folder "1005" and with a capital G, so a hit here shows the search crosses folders
        // and ignores case.
        platform.state().addCloudObject("Garden party.mp4", "1005", 90000, 0, ".mp4", "obj-2.mp4", "oss.standin.example", "/u-1001/");
        // Its name doesn't contain "garden", so it must not be listed.
        platform.state().addCloudObject("kitchen.jpg", "0", 2000, 0, ".jpg", "obj-3.jpg", "oss.standin.example", "/u-1001/");

        SearchFileActivity screen = Robolectric.buildActivity(SearchFileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.velravik_cloud_clear_et)).setText("garden");
        View search = screen.findViewById(R.id.header_cancel_or_search_tv);
        search.performClick();
        ListView results = screen.findViewById(R.id.search_result_lv);
        // Results arrive asynchronously; the list must be visible and have an adapter before it is
        // read.
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);

        ListAdapter found = results.getAdapter();
        assertTrue("no results were listed", found != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < found.getCount(); i++) {
            names.add(((DBCloudFileEntity) found.getItem(i)).getFile_name());
        }
        Collections.sort(names);
        // Names are sorted first. Uppercase sorts before lowercase, so "Garden party.mp4" comes
        // ahead of "garden.jpg".
        assertEquals(java.util.Arrays.asList("Garden party.mp4", "garden.jpg"), names);
        // The search button must be usable again once results are listed.
        assertTrue(search.isEnabled());

        // a hit's download action fetches the file from the storage into the download folder
        int photo = 0;
        // Result order is not fixed, so the photo's position is found by name.
        while (!"garden.jpg".equals(((DBCloudFileEntity) found.getItem(photo)).getFile_name())) {
            photo++;
        }
        // (the row's download button reports to the screen)
        screen.onChildSelected((DBCloudFileEntity) found.getItem(photo), CloudFileAdapter.HandlerType.DOWNLOAD);
        // Robolectric records started services. The loop skips any others until it reaches the
        // DownService intent, or returns null when none was started.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !DownService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertTrue("no download was started", download != null);
        // Recorded services don't run by themselves, so the test creates DownService from the
        // intent and delivers one start command (flags 0, start id 1).
        Robolectric.buildService(DownService.class, download).create().startCommand(0, 1);
        // The download folder path is built from the cloud user name and the file name.
        File local = new File(FileUtils.getDownloadFilePath(VelravikCloud.getVelravikCloud().getUserName(), "garden.jpg"));
        // The file is written asynchronously. The test waits until it is 2500 bytes long, then
        // compares every byte.
        waitFor(() -> local.length() == photoBytes.length);
        assertArrayEquals(photoBytes, java.nio.file.Files.readAllBytes(local.toPath()));

        // a key word no file holds: the screen says so and its button turns back to cancel
        ((EditText) screen.findViewById(R.id.velravik_cloud_clear_et)).setText("cellar");
        search.performClick();
        // A search without hits is answered with an alert dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After a fruitless search, the header button shows the cancel text again.
        assertEquals(screen.getString(R.string.velravik_cloud_cancel), ((TextView) search).getText().toString());
    }

    @Test
    public void aListedHitStillOpensAfterASearchWithoutHits() throws Exception {
        platform.state().addCloudObject("garden.jpg", "0", photoBytes.length, 0, ".jpg", "obj-1.jpg", "oss.standin.example", "/u-1001/");

        SearchFileActivity screen = Robolectric.buildActivity(SearchFileActivity.class).setup().get();
        EditText words = screen.findViewById(R.id.velravik_cloud_clear_et);
        View search = screen.findViewById(R.id.header_cancel_or_search_tv);
        ListView results = screen.findViewById(R.id.search_result_lv);
        words.setText("garden");
        search.performClick();
        // Waits for the first search's single hit to be listed before starting the second search.
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);

        words.setText("cellar");
        search.performClick();
        // Waits for the no-hit notice so that the second search has finished before the list is
        // checked.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // the earlier hit is still listed, and a tap on it opens the photo
        assertEquals(1, results.getAdapter().getCount());
        // Clicks position 0, id 0. The photo must open ImageDetailActivity, which shows up as the
        // next started activity.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertTrue("the photo did not open", opened != null);
        assertEquals(ImageDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
