package com.zenlavex.homemate.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.activity.base.BaseActivity.OnBaseActivityCallback;
import com.velravik.cloud.constant.SupportType;
import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.util.VelravikInitCache;
import com.zenlavex.homemate.util.MyLogger;
import com.videogo.openapi.EZOpenSDK;

/**
 * Holds the one-time setup of the EZ and Velravik camera SDKs; each init method skips work when its
 * SDK already reports being initialised.
 */
public class CameraInitSDK {

    private static CameraInitSDK instance = new CameraInitSDK();

    /**
     * 官方给的DANALE_CODE
     */
    public static  final String VELRAVIK_CODE = "YOUR_VELRAVIK_CODE";

    private CameraInitSDK() {

    }

    public static CameraInitSDK getInstance() {
        return instance;
    }

    /**
     * Calling this again is harmless: initLib only runs while EZOpenSDK.getInstance() is null or
     * throws.
     */
    public void initEZOpenSDK(Application application) {
        if (!isEZSDKHadInit()) {
            EZOpenSDK.initLib(application, Constant.EZ_APP_KEY, "");
        }
    }

    public void initVelravikSDK(Context application) {
        // Velravik.getContext() being non-null is the only init test, so a second call after success
        // does nothing.
        if (!isSDKHadInit()) {
            MyLogger.wlog().i("--Velravik SDK init--");
            DanaDevSession.setDebug(false);
            Velravik.initialize(application, ApiType.VIDEO, VELRAVIK_CODE);
            // Passes the same api type and code as Velravik.initialize above, with a callback whose
            // hooks are all empty.
            VelravikCloudModule.init(application, getVelravikBaseActivityCallBack(), ApiType.VIDEO, VELRAVIK_CODE);
            VelravikCloudModule.setFileMainDir("HomeMate");
            VelravikCloudModule.getInstance();
            VelravikCloudModule.supportType = SupportType.CAMERA;
            // The flag is written only after every init step above has returned; if one of them
            // throws, it is never saved.
            VelravikInitCache.saveVelravikInitFlag();
        }
    }

    private OnBaseActivityCallback getVelravikBaseActivityCallBack() {
        return new OnBaseActivityCallback() {
            @Override
            public void onCreateCallback(Activity activity) {}

            @Override
            public void onResumeCallback(Activity activity) {}

            @Override
            public void onPauseCallback(Activity activity) {}

            @Override
            public void onStopCallback(Activity activity) {}

            @Override
            public void onDestroyCallback(Activity activity) {}
        };
    }

    /**
     * Any exception from Velravik.getContext() is read as not initialised, so callers get false
     * instead of the error.
     */
    public boolean isSDKHadInit(){
        boolean isInit = false;
        try {
            if (Velravik.getContext() != null) {
                isInit = true;
            }
        } catch (Exception e) {
            isInit = false;
        }
        return isInit;
    }

    private boolean isEZSDKHadInit(){
        boolean isInit = false;
        try {
            if (EZOpenSDK.getInstance() != null) {
                isInit = true;
            }
        } catch (Exception e) {
            isInit = false;
        }
        return isInit;
    }
}
