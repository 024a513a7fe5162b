// Stand-in for the EZVIZ open SDK (com.videogo, not served by Maven Central): a plain stand-in of the SDK's entry point.
// getInstance() is null until initLib(); no EZVIZ cloud is reachable, so device look-ups end in a
// BaseException (the callers' "device not found" path).
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

public class EZOpenSDK {
    public static final int ERROR_DEVICE_NOT_EXIST = 120002;
    private static EZOpenSDK sInstance;
    private final Application mApplication;
    private final String mAppKey;

    private EZOpenSDK(Application application, String appKey) {
        mApplication = application;
        mAppKey = appKey;
    }

    public static synchronized boolean initLib(Application application, String appKey, String loadLibraryAbsPath) {
        if (application == null || appKey == null) {
            return false;
        }
        sInstance = new EZOpenSDK(application, appKey);
        return true;
    }

    public static synchronized EZOpenSDK getInstance() {
        return sInstance;
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        throw new BaseException("device " + deviceSerial + " not found", ERROR_DEVICE_NOT_EXIST);
    }
}
