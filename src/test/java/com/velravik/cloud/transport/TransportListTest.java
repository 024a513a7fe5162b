/*
 * Drives the cloud module end to end under Robolectric against local video-platform and OSS
 * servers. The first test picks a photo, lets the folder-choice screen start the upload service,
 * and checks that the bytes reach the bucket and the platform's object list. It then opens the
 * main screen's transfer page, checks the finished list, and deletes the entry through edit mode.
 * The second test passes a 2 GiB sparse file through the file-list extra and checks the size
 * carried in the upload service's JSON. Both tests share the servers, the endpoint property and
 * the logged-in session, which are built before each test and torn down after it.
 */
package com.velravik.cloud.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.FileUploadDirChooseActivity;
import com.velravik.cloud.activity.MainActivity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.UploadEntity;
import com.velravik.cloud.domain.TransportEntity;
import com.velravik.cloud.fragment.LoadFragment;
import com.velravik.cloud.fragment.LocalFileFragment.GridItemEntity;
import com.velravik.cloud.fragment.TransportListFragment;
import com.velravik.cloud.service.UploadService;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.oss.OssServer;
import standin.videoplatform.VideoPlatformServer;

/**
 * The personal cloud's transport list: a photo chosen for upload goes up to the OSS stand-in
 * through the upload service and then stands in the upload page's list of finished transports,
 * from which the list's edit mode deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportListTest {
    /**
     * Started fresh for each test; the tests read its state for cloud objects, and one test moves
     * its driveEnd forward.
     */
    private VideoPlatformServer platform;
    /**
     * Port 0 lets a free port be picked; its url becomes the OSS endpoint property, and the first
     * test reads uploaded objects back from it.
     */
    private OssServer oss;

    /**
     * Polls done with a 20 000 ms limit through the shared camera-session helper; each caller
     * asserts the same condition again afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        StandinCameraSession.waitFor(done, 20000);
    }

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        oss = new OssServer(0).start();
        // Set before the SDK and the session start, so anything that uploads sees the local
        // server's address; tearDown clears it so later tests in the same JVM do not see it.
        System.setProperty(OssManager.OSS_ENDPOINT_PROPERTY, oss.url());
        // the camera part starts the video SDK and the cloud module as the app does
        CameraInitSDK.getInstance().initVelravikSDK(RuntimeEnvironment.getApplication());
        // Logging in must come first, because initCloudService is handed Velravik.getSession() as
        // it is at the moment of the call.
        StandinCameraSession.logIn(20000);
        // the camera screens hand the platform session to the cloud module
        new DeviceCloudServiceBiz().initCloudService(Velravik.getSession());
    }

    @After
    public void tearDown() {
        // The property is cleared first, then the servers stop in the reverse of their start
        // order.
        System.clearProperty(OssManager.OSS_ENDPOINT_PROPERTY);
        oss.stop();
        platform.stop();
    }

    @Test
    public void anUploadedPhotoStandsInTheUploadList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "garden.jpg");
        // 3000 bytes, all set to 5, form the content that the bucket copy is later compared
        // against byte for byte.
        byte[] content = new byte[3000];
        Arrays.fill(content, (byte) 5);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(content);
        }
        // The grid entry carries the path, name, extension, image type, the true flag as passed,
        // and the 3000-byte size.
        GridItemEntity chosen = new GridItemEntity(photo.getAbsolutePath(), "garden.jpg", ".jpg",
                GridItemEntity.FILE_IMAGE, true, content.length);
        Intent choose = new Intent(app, FileUploadDirChooseActivity.class);
        choose.putExtra(FileUploadDirChooseActivity.INTENT_KEY, FileUploadDirChooseActivity.INTENT_VALUE_UPLOAD);
        // The explicit TypeToken makes Gson write the list as List<GridItemEntity>, and the list
        // goes under the "json" extra.
        choose.putExtra("json", new Gson().toJson(Arrays.asList(chosen), new TypeToken<List<GridItemEntity>>() {
        }.getType()));
        FileUploadDirChooseActivity dirScreen = Robolectric.buildActivity(FileUploadDirChooseActivity.class, choose).setup().get();
        // Runs the main-looper tasks queued during setup before the upload button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dirScreen.findViewById(R.id.velravik_cloud_file_upload_bottom_btn2).performClick();

        // Robolectric records every startService call; this loop skips other services started
        // during setup until it reaches the UploadService intent, leaving null if there is none.
        Intent upload = shadowOf(app).getNextStartedService();
        while (upload != null && !UploadService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(app).getNextStartedService();
        }
        assertNotNull("no upload was started", upload);
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and given one start command with flags 0 and start id 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // Polls the platform's object list for "0"/"garden" until it holds one entry; the next
        // line asserts it, so a timeout fails there.
        waitFor(() -> platform.state().cloudObjects("0", "garden").size() == 1);
        assertEquals(1, platform.state().cloudObjects("0", "garden").size());
        String cloudName = platform.state().cloudObjects("0", "garden").get(0).cloudName;
        // The object key is u-1001/ plus the cloud name the platform assigned, and the bytes
        // stored in user-bucket must equal the 3000 written.
        assertArrayEquals(content, oss.object("user-bucket", "u-1001/" + cloudName));

        // The click is expected to have started MainActivity; its intent is replayed to build the
        // real screen.
        Intent main = shadowOf(dirScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_up_down_load)).setChecked(true);
        // Idling lets the tab switch from the checked radio button take effect before the upload
        // page is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the lambda hand out the list it found; the condition stores the
        // list and tests it in one step.
        final ListView[] uploaded = new ListView[1];
        waitFor(() -> (uploaded[0] = uploadedList(screen)) != null && uploaded[0].getAdapter() != null);
        assertNotNull("the upload page did not load", uploaded[0]);
        ListAdapter list = uploaded[0].getAdapter();
        // Exactly one finished upload is expected; each item is a TransportEntity, from which the
        // file name is read.
        assertEquals(1, list.getCount());
        assertEquals("garden.jpg", ((TransportEntity) list.getItem(0)).getFile_name());
        // the upload service and the upload page pass their notices inside the app only
        Intent notice = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever");
        // Checked two ways: no broadcast recorded by the application carries this action, and no
        // receiver registered with the application matches it.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse(notice.getAction().equals(sent.getAction()));
        }
        assertFalse(shadowOf(app).hasReceiverForIntent(notice));

        // edit the upload page, select all and delete: the finished upload leaves the list
        screen.findViewById(R.id.velravik_cloud_transport_title_2_rl).performClick();
        // Runs the tasks posted by the tab click before the title bar is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup titleBar = screen.findViewById(R.id.velravik_cloud_transport_main_titlebar);
        String edit = screen.getString(R.string.velravik_cloud_transport_list_main_edit);
        // The edit button is found by its text among the title bar's visible TextView children,
        // and each match is clicked.
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            View child = titleBar.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE && edit.contentEquals(((TextView) child).getText())) {
                child.performClick();
            }
        }
        // Walks up from the list until a parent contains the bottom delete button, so the page's
        // bottom bar is found whatever the layout depth.
        ViewGroup page = (ViewGroup) uploaded[0].getParent();
        while (page.findViewById(R.id.velravik_cloud_downlist_bottom_del_btn) == null) {
            page = (ViewGroup) page.getParent();
        }
        // Edit mode shows the bottom bar; select-all followed by delete removes every row.
        assertEquals(View.VISIBLE, page.findViewById(R.id.velravik_cloud_downlist_bottom_rl).getVisibility());
        ((CheckBox) page.findViewById(R.id.velravik_cloud_downlist_bottom_select_all_cb)).setChecked(true);
        page.findViewById(R.id.velravik_cloud_downlist_bottom_del_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the adapter and the database's uploaded list for this user (argument 0, as passed)
        // must be empty after the delete.
        assertEquals(0, uploaded[0].getAdapter().getCount());
        assertTrue(DBService.getUploadedTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 0).isEmpty());
    }

    @Test
    public void aLongVideoFromAnotherModuleGoesUpWithItsWholeSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Moves the platform's driveEnd to one day past now before the upload.
        platform.state().driveEnd = System.currentTimeMillis() + 86400000L;
        File video = new File(app.getCacheDir(), "trip.mp4");
        try (RandomAccessFile out = new RandomAccessFile(video, "rw")) {
            // setLength gives a 2 147 483 648-byte file without writing data; 1L << 31 is one past
            // Integer.MAX_VALUE, so the size survives only if it is carried as a long.
            out.setLength(1L << 31);
        }
        Intent choose = new Intent(app, FileUploadDirChooseActivity.class);
        // The path comes through the string-list extra, as another module would pass it, rather
        // than through the JSON grid list.
        choose.putStringArrayListExtra(FileUploadDirChooseActivity.EXTRA_UPLOAD_FILE_LIST,
                new ArrayList<>(Arrays.asList(video.getAbsolutePath())));
        FileUploadDirChooseActivity dirScreen = Robolectric.buildActivity(FileUploadDirChooseActivity.class, choose).setup().get();
        ListView folders = dirScreen.findViewById(R.id.velravik_cloud_choosedir_listview);
        // Waits until the folder list has an adapter, so the click acts on a loaded screen.
        waitFor(() -> folders.getAdapter() != null);
        dirScreen.findViewById(R.id.velravik_cloud_file_upload_bottom_btn2).performClick();

        Intent upload = shadowOf(app).getNextStartedService();
        while (upload != null && !UploadService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(app).getNextStartedService();
        }
        assertNotNull("no upload was started", upload);
        // Decodes the upload list from the service intent's JSON extra.
        List<UploadEntity> sent = new Gson().fromJson(upload.getStringExtra("JSON_LIST_OF_UPLOADENTITY_KEY"),
                new TypeToken<List<UploadEntity>>() {
                }.getType());
        // 2 147 483 648 must arrive unchanged; if the value were narrowed to int, it would read as
        // -2 147 483 648.
        assertEquals(1L << 31, sent.get(0).getFile_size());
        // Removes the large file from the cache directory.
        video.delete();
    }

    /** The finished-transport list of the transport screen's upload page, once it is shown. */
    private static ListView uploadedList(MainActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoadFragment && f.isAdded()) {
                List<Fragment> pages = f.getChildFragmentManager().getFragments();
                for (Fragment page : pages) {
                    // The page is picked when its index in the child fragment list equals
                    // TRANSPORT_UPLOAD, so this relies on the pages being added in that order.
                    if (page instanceof TransportListFragment && page.getView() != null
                            && pages.indexOf(page) == TransportListFragment.TRANSPORT_UPLOAD) {
                        return page.getView().findViewById(R.id.velravik_cloud_completelist_listview);
                    }
                }
            }
        }
        // Returns null until the page exists and has a view; the caller keeps polling.
        return null;
    }
}
