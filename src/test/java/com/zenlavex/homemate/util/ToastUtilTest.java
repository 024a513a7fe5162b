/*
 * Drives ToastUtil under Robolectric and reads back what was shown through ShadowToast, which
 * records toasts instead of drawing them. The null and count checks rely on Robolectric clearing
 * that record before each test, so every test starts with no toast.
 */
package com.zenlavex.homemate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.ble.FailType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The result toasts of every screen: an int is a string resource or a result code, success shows
 * nothing, and only the common codes are shown by toastCommonError.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ToastUtilTest {

    /**
     * Expected text is resolved from the same resources the app uses, so the assertions do not
     * depend on a hard-coded language.
     */
    private static String text(int resId) {
        return ViHomeApplication.getContext().getString(resId);
    }

    @Test
    public void resourceIdsAndResultCodesAreTold() {
        ToastUtil.showToast(R.string.network_error);
        assertEquals(text(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // The same int overload is expected to show the DATA_NOT_EXIST text for 26, not to look 26
        // up as a resource id.
        ToastUtil.showToast(26);
        assertEquals(text(R.string.DATA_NOT_EXIST), ShadowToast.getTextOfLatestToast());

        // With FailType.BLE the code 0x20 is expected to give the BLE user-not-exist text.
        ToastUtil.toastError(FailType.BLE, 0x20);
        assertEquals(text(R.string.ble_error_user_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successShowsNothing() {
        ToastUtil.toastError(0);
        ToastUtil.showError(0);
        // Code 0 from either toastError or showError records no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void onlyCommonCodesAreToldByToastCommonError() {
        assertTrue(ToastUtil.toastCommonError(8));
        assertEquals(text(R.string.OFFLINE_DEVICE), ShadowToast.getTextOfLatestToast());
        // 26 gets a text from showToast, yet toastCommonError returns false for it and shows
        // nothing, so only the code 8 toast is counted.
        assertFalse(ToastUtil.toastCommonError(26));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aToastFromABackgroundThreadIsShownOnTheMainThread() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("from worker");
            }
        });
        worker.start();
        // Joining first means the worker's call has happened before the main looper is idled.
        worker.join();
        // Running the main looper's queue is what makes the worker's toast appear; the assertion
        // would see nothing without it.
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
    }
}
