/*
 * Base for the upgrade steps. It derives the local firmware path from the task option and checks
 * that the file exists and matches the expected MD5. It also forwards state events to the
 * callback, keyed by device id. Subclasses supply run and cancel.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.os.Environment;
import android.util.Log;

import com.velravik.video.sdk.utils.MD5Util;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;
import com.zenlavex.homemate.util.MyLogger;

import java.io.File;
import java.io.IOException;

/**
 * 固件升级开始
 */
public abstract class TaskHandler implements Runnable {

    protected static final String TAG = "TaskHandler";
    /**
     * When true, both file checks report failure, which forces a download.
     */
    protected static boolean isTestData = false;
    protected static final String SUFFIX = ".pk2";//后缀
    protected String mFileName;//升级文件名 版本号+md5
    /**
     * The constructor replaces this default with the option's download directory.
     */
    protected String mDownloadFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    protected String mFilePath;//文件路径
    protected ARomUpdateCallback mCallback;
    protected RomUpdateTaskOption mTaskOption;


    public TaskHandler(RomUpdateTaskOption taskOption, ARomUpdateCallback callback) {
        this.mTaskOption = taskOption;
        this.mCallback = callback;
        mDownloadFileDir = taskOption.downFileDir;
        // The name is the version, an underscore, the MD5 and the suffix: version 2.1 with MD5
        // ab12 gives 2.1_ab12.pk2. A new version or checksum therefore never reuses an older file.
        mFileName = mTaskOption.newestRomVersion + "_" + mTaskOption.fileMd5 + SUFFIX;
        mFilePath = mDownloadFileDir + File.separator + mFileName;
    }

    /**
     * 固件是否已经存在
     */
    protected boolean checkFirmwareExist() {
        if (isTestData) return false;
        File folderFile = new File(mFilePath);
        return folderFile.exists();
    }

    /**
     * 检查固件的md5
     */
    protected boolean checkFirmwareMd5() {
        if (isTestData) return false;
        File folderFile = new File(mFilePath);
        try {
            // An IOException while reading the file counts as a mismatch.
            return MD5Util.checkMD5(mTaskOption.fileMd5, folderFile);
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return false;
    }

    /**
     * Each call method does nothing without a callback and passes the device id as the object key.
     */
    public void callOnSuccess(RomUpdateState state) {//上层回调
        Log.v(TAG, "onSuccess " + mCallback);
        if (mCallback != null) {
            Log.v(TAG, "onSuccess: STATE = " + state + " ; objectKey = " + mTaskOption.deviceId);
            mCallback.onSuccess(mTaskOption.deviceId, state);
        }
    }

    public void callOnProgress(RomUpdateState state, long byteCount, long totalSize) {
        Log.v(TAG, "callOnProgress " + mCallback);
        if (mCallback != null) {
            Log.i(TAG, "onProgress: STATE = " + state + " ; objectKey = " + mTaskOption.deviceId + " ; byteCount = " + byteCount + " ; totalSize = " + totalSize);
            mCallback.onProgress(mTaskOption.deviceId, state, byteCount, totalSize);
        }
    }

    public void callOnFail(RomUpdateState state, RomUpdateException ex) {
        Log.v(TAG, "callOnFail " + mCallback);
        if (mCallback != null) {
            Log.d(TAG, "onFailure: STATE = " + state + " ; objectKey = " + mTaskOption.deviceId);
            mCallback.onFailure(mTaskOption.deviceId, state, ex);
        }
    }


    /**
     * 取消
     */
    public abstract void cancel();
}
