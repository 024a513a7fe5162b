/*
 * Creates a folder from the upload's folder-choice screen and checks both sides of it. On the
 * server there must be exactly one directory named "Holidays" in folder "0". On the screen, the
 * list must show that folder as its only entry. setUp follows the same order as the other cloud
 * screen tests: platform server, SDK, login, then the cloud service with the login's session.
 */
package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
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

import java.util.List;

import standin.videoplatform.VideoPlatformServer;
import standin.videoplatform.VideoPlatformState;

/**
 * A new folder of the personal cloud, made on the upload's folder choice screen: the platform
 * keeps it in the top folder, and the screen lists it to choose.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFolderCreateTest {
    /**
     * One server per test, started in setUp and stopped in tearDown.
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
    public void aNewFolderIsKeptAndListed() throws Exception {
        // The extras put the screen in upload mode with an empty JSON list of files and folder id
        // "0". That is the same folder the platform query at the end looks in.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), FileUploadDirChooseActivity.class);
        choose.putExtra(FileUploadDirChooseActivity.INTENT_KEY, FileUploadDirChooseActivity.INTENT_VALUE_UPLOAD);
        choose.putExtra("json", "[]");
        choose.putExtra("real_id", "0");
        FileUploadDirChooseActivity screen = Robolectric.buildActivity(FileUploadDirChooseActivity.class, choose).setup().get();
        // Runs the work the screen posted to the main looper during setup, so its first listing is
        // done before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        // This bottom button opens the new-folder dialog. The test then takes the latest dialog,
        // which is the one just opened.
        screen.findViewById(R.id.velravik_cloud_file_upload_bottom_btn1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.velravik_cloud_build_folder_name_et)).setText("Holidays");
        dialog.findViewById(R.id.velravik_cloud_build_folder_confirm).performClick();

        // Polls until exactly one object named "Holidays" is in folder "0". A second copy would
        // make the count 2, and the wait would run out.
        StandinCameraSession.waitFor(() -> platform.state().cloudObjects("0", "Holidays").size() == 1, 20000);
        List<VideoPlatformState.CloudObject> made = platform.state().cloudObjects("0", "Holidays");
        assertEquals(1, made.size());
        // The created object must be typed as a normal directory, using the number the SDK enum
        // gives for it.
        assertEquals(FileObjectType.NORMAL_DIR.getNum(), made.get(0).type);
        ListView list = screen.findViewById(R.id.velravik_cloud_choosedir_listview);
        // Refreshing the screen's list is a separate step from the server-side creation, so it
        // gets its own wait for a single entry.
        StandinCameraSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20000);
        ListAdapter folders = list.getAdapter();
        assertEquals(1, folders.getCount());
        assertEquals("Holidays", ((DBCloudFileEntity) folders.getItem(0)).getFile_name());
    }
}
