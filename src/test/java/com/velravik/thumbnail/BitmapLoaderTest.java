package com.velravik.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The alarm thumbnails' disk cache: a decoded frame is kept under its message id and read back
 * scaled down to about the size the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    @Test
    public void aThumbnailIsKeptByIdAndReadBackScaledDown() {
        BitmapLoader loader = BitmapLoader.getInstance(RuntimeEnvironment.getApplication());
        assertNull(loader.getBitmapFromDiskCache("msg-1", 100, 50));

        Bitmap frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        loader.putBitmapToDiskCache("msg-1", frame);
        Bitmap thumb = loader.getBitmapFromDiskCache("msg-1", 300, 160);
        assertNotNull(thumb);
        // halved twice: 320x180 still covers 300x160, a third halving would not
        assertEquals(320, thumb.getWidth());
        assertEquals(180, thumb.getHeight());
        assertNull(loader.getBitmapFromDiskCache("msg-2", 300, 160));
    }

    @Test
    public void theSampleSizeNeverGoesBelowTheRequestedSize() {
        assertEquals(1, BitmapLoader.sampleSize(640, 360, 640, 360));
        assertEquals(2, BitmapLoader.sampleSize(1280, 720, 600, 300));
        assertEquals(1, BitmapLoader.sampleSize(1280, 720, 0, 0));
        // the smaller side decides
        assertEquals(2, BitmapLoader.sampleSize(4000, 720, 100, 300));
    }
}
