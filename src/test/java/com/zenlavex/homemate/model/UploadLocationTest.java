package com.zenlavex.homemate.model;

import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.application.ViHomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A location upload (as the location presenter starts it after a fix) carries the user's name, id
 * and place in its query, so it goes out over https.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class UploadLocationTest {

    @Test
    public void theUploadGoesOverHttps() {
        final String[] sent = new String[1];
        new UploadLocation() {
            @Override
            public void uploadLoaction(String strUrl) {
                sent[0] = strUrl;
            }

            @Override
            public void onUploadLoactionResult(int errorCode, String errorMessage) {
            }
        }.startUploadLoaction("user@example.com", "device-1", "114.05", "22.54", "China", "Guangdong", "Shenzhen", 28800, 0);

        assertTrue(sent[0], sent[0].startsWith("https://api.vendor.example/uploadIocation/uploadLocation?userName=user@example.com&token=device-1&"));
    }
}
