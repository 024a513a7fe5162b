/*
 * Renames a cloud file end to end against a local platform server the test starts. setUp brings up
 * that server, starts the SDK, logs in, and only then hands the login's session to the cloud
 * service. The test adds one object, finds it through the search screen, and asks the screen to
 * rename it. It then confirms a new base name in the dialog. It passes once both the server's
 * object and the listed entity are called "roses.jpg" and the dialog has closed.
 */
package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velravik.cloud.R;
import com.velravik.cloud.adapter.CloudFileAdapter;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.video.sdk.Velravik;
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
import org.robolectric.shadows.ShadowDialog;

import standin.videoplatform.VideoPlatformServer;
import standin.videoplatform.VideoPlatformState;

/**
 * Renaming a file of the personal cloud from the file search screen: the rename dialog keeps the
 * extension out of the edited name, the platform renames the file, and the list shows the new name.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFileRenameTest {
    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server and its own
     * objects.
     */
    private VideoPlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        CameraInitSDK.getInstance().initVelravikSDK(RuntimeEnvironment.getApplication());
        StandinCameraSession.logIn(20000);
        new DeviceCloudServiceBiz().initCloudService(Velravik.getSession());
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void aFoundFileIsRenamedOnTheDrive() throws Exception {
        // The object is called "garden.jpg" with suffix ".jpg", so the search word "garden" finds
        // it. The test keeps this reference to watch the server-side name change after the rename.
        VideoPlatformState.CloudObject photo = platform.state().addCloudObject("garden.jpg", "0", 2500, 0, ".jpg",
                "obj-1.jpg", "oss.standin.example", "/u-1001/");

        SearchFileActivity screen = Robolectric.buildActivity(SearchFileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.velravik_cloud_clear_et)).setText("garden");
        screen.findViewById(R.id.header_cancel_or_search_tv).performClick();
        ListView results = screen.findViewById(R.id.search_result_lv);
        // Search results arrive asynchronously, so the test polls until the adapter exists and
        // holds exactly the one hit before it reads item 0.
        StandinCameraSession.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1, 20000);
        ListAdapter found = results.getAdapter();
        DBCloudFileEntity file = (DBCloudFileEntity) found.getItem(0);

        // (the row's rename button reports to the screen)
        screen.onChildSelected(file, CloudFileAdapter.HandlerType.RENAME);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.velravik_cloud_build_folder_name_et);
        // The dialog edits only the base name. "garden.jpg" shows as "garden", and confirming
        // "roses" must come back as "roses.jpg" with the suffix added again.
        assertEquals("garden", name.getText().toString());
        name.setText("roses");
        dialog.findViewById(R.id.velravik_cloud_build_folder_confirm).performClick();

        // The platform is waited on first, then the local entity. The list is read again through
        // getItem(0), so the row the adapter now serves must also carry the new name.
        StandinCameraSession.waitFor(() -> "roses.jpg".equals(photo.name), 20000);
        assertEquals("roses.jpg", photo.name);
        StandinCameraSession.waitFor(() -> "roses.jpg".equals(file.getFile_name()), 20000);
        assertEquals("roses.jpg", ((DBCloudFileEntity) found.getItem(0)).getFile_name());
        // Confirming the rename must also dismiss the dialog.
        assertTrue(!dialog.isShowing());
    }
}
