/*
 * Runs the IR requests GetBrands and GetMKeys against a MusicServer started once for the class,
 * with BaseHttpRequest pointed at it through a system property. Each request takes a Recorder that
 * keeps the result or error code and a done flag. await idles the main looper until done is set or
 * ten seconds pass. The server's request log is used to check which calls reached it.
 */
package com.seldeno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.zenlavex.common.http.BaseHttpRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.music.MusicServer;

/**
 * The IR code API (brands, keys) against the IR server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IrApiTest {
    private static MusicServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MusicServer(0).start();
        System.setProperty(BaseHttpRequest.HTTP_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(BaseHttpRequest.HTTP_URL_PROPERTY);
        server.stop();
    }

    static class Recorder<T> implements IRequestResult<T> {
        T result;
        Integer errorCode;
        /**
         * Set by either callback; await polls it until it turns true.
         */
        boolean done;

        @Override
        public void onSuccess(String msg, T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFail(Integer errorCode, String msg) {
            this.errorCode = errorCode;
            done = true;
        }

        Recorder<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Test
    public void brandsAndKeysComeFromTheServer() throws Exception {
        KookongSDK.init(RuntimeEnvironment.getApplication(), "app-key");
        GetBrands getBrands = new GetBrands();
        // Device type 5 is the only filter set; the server answers with two brands, the first with
        // id 501.
        getBrands.setDeviceType(5);
        Recorder<BrandList> brands = new Recorder<>();
        getBrands.request(brands);
        brands.await();
        assertNotNull(brands.result);
        assertEquals(2, brands.result.brandList.size());
        assertEquals(501, brands.result.brandList.get(0).brandId);
        // the language is filled in from the SDK's context and kept
        assertNotNull(getBrands.getLanCode());

        GetMKeys getMKeys = new GetMKeys();
        // Two remote ids, comma-separated, give one IrData each, in the given order.
        getMKeys.setRids("5011,5012");
        Recorder<IrDataList> keys = new Recorder<>();
        getMKeys.request(keys);
        keys.await();
        assertEquals(2, keys.result.getIrDataList().size());
        IrData first = keys.result.getIrDataList().get(0);
        assertEquals(5011, first.rid);
        assertEquals(38000, first.fre);
        // The pulse field is a comma-separated string of numbers; only its start is checked.
        assertTrue(first.keys.get(0).pulse.startsWith("9000,4500"));

        // The request log records path and query, so this shows that getMKeys went out as the m
        // parameter.
        assertTrue(server.requests().contains("/service?m=getMKeys"));
    }

    @Test
    public void aMissingRequiredParameterFailsWithoutAsking() throws Exception {
        KookongSDK.init(RuntimeEnvironment.getApplication(), "app-key");
        // The log size is taken first, since earlier requests from this class stay in it.
        int before = server.requests().size();
        Recorder<IrDataList> keys = new Recorder<>();
        // No rids are set, so the request fails through onFail with an error code, and the
        // unchanged log size shows nothing was sent.
        new GetMKeys().request(keys);
        keys.await();
        assertNotNull(keys.errorCode);
        assertNull(keys.result);
        assertEquals(before, server.requests().size());
    }
}
