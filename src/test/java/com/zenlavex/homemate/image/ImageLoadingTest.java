/*
 * Sets up the app's image loader the way the main screen does, then displays three pictures and
 * checks the result. One is a PNG written to the app's files dir, one is a PNG served from the
 * home server's portal files, and one is a portal path with no file behind it. show waits for the
 * loader's complete or failed callback and returns the view, and shown pulls the bitmap out of it.
 * Each picture's decoded width and height must equal what was encoded, and the missing one must
 * fall back to its default resource.
 */
package com.zenlavex.homemate.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/**
 * The app's image loader, set up as the main screen does: a local picture (as a room background
 * or a camera cover) and a picture from the portal (the stand-in home server's files) are shown in
 * their views; a portal picture that is missing leaves a round icon view with its default image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ImageLoadingTest {
    private StandinSession session;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        session = new StandinSession(app);
        // Both storage permissions are granted before the loader is set up or used.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Encodes a blank RGB image with the JVM's ImageIO. Only its size matters here, so the decoded
     * bitmap can be checked against width and height.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Shows uri in a new view through the app's loader; gives the view once loading ended. */
    private ImageView show(String uri) throws Exception {
        final ImageView view = new ImageView(app);
        // Stays null until one of the two callbacks runs; the wait below polls it.
        final AtomicReference<String> end = new AtomicReference<>();
        ImageLoader.getInstance().display(uri, view, new SimpleImageLoaderListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                end.set("complete");
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, Throwable cause) {
                end.set("failed");
            }
        });
        StandinSession.waitFor(() -> end.get() != null);
        // Requires "complete", so a load that fails also fails here rather than returning an empty
        // view.
        assertEquals("complete", end.get());
        return view;
    }

    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Anything other than a bitmap drawable, such as a placeholder, fails here.
        assertTrue(drawable instanceof BitmapDrawable);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void localAndPortalPicturesAreShown() throws Exception {
        // Must come before any display call; it is done once for the whole test.
        ImageLoader.getInstance().initImageConfig(app);

        File local = new File(app.getFilesDir(), "room_bg.png");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(png(40, 30));
        }
        Bitmap room = shown(show("file://" + local.getAbsolutePath()));
        assertEquals(40, room.getWidth());
        assertEquals(30, room.getHeight());

        // A file put under this key is served at the portal URL plus "files/" and the same key, as
        // the next line requests.
        session.server.getState().files.put("zhijia365/my/icon.png", png(20, 10));
        Bitmap icon = shown(show(session.server.getPortalUrl() + "files/zhijia365/my/icon.png"));
        assertEquals(20, icon.getWidth());
        assertEquals(10, icon.getHeight());

        final ImageView familyIcon = new ImageView(app);
        // No file sits at this path, and no listener is passed, so the wait is on the view getting
        // any drawable; the check then requires it to be the given default resource.
        ImageLoader.getInstance().displayCircleImg(session.server.getPortalUrl() + "files/none.png", familyIcon, R.drawable.icon_house_big);
        StandinSession.waitFor(() -> familyIcon.getDrawable() != null);
        assertNotNull(familyIcon.getDrawable());
        assertEquals(R.drawable.icon_house_big, shadowOf(familyIcon.getDrawable()).getCreatedFromResId());
    }
}
