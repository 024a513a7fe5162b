package com.velravik.video.jni;

/*
 * STAND-IN for the native smart-link (Wi-Fi provisioning by broadcast) library of the camera SDK,
 * which can't be had. No camera listens on this machine, so a search finds none; the listener
 * type is what the search screens implement.
 */
public class DanaSmartLink {

    public interface SearchCallbackListener {
        /** A camera with this device id answered the search. */
        void onSearchCallback(String deviceId);
    }
}
