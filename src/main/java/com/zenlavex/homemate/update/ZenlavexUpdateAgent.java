/*
 * Checks for and fetches app upgrades. update() reads JSON through Volley, turns it into a string
 * map and compares its "version" with the installed versionCode. It then calls every listener, or
 * passes false and an empty map when the request fails. startDownload queues a resumable NoHttp
 * download into getSavePath(), named by getApkName and reported to the static sDownloadListener.
 * isInstalled deletes apks that the installed version has reached. DownloadCache and UpdateCache
 * hold the downloading and downloaded flags, which these steps set and clear.
 */
package com.zenlavex.homemate.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.sharedPreferences.DownloadCache;
import com.zenlavex.homemate.sharedPreferences.UpdateCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * App升级：从升级地址读取升级信息（json：version、url、message等），版本号大于本地版本时通知监听者；
 * 下载apk到getSavePath()，文件名为“版本号_名称”，下载完成后由AppInstallActivity安装。
 */
public class ZenlavexUpdateAgent {
    /**
     * The request id passed to the download queue, which comes back in each callback's what.
     */
    private static final int WHAT_DOWNLOAD_APK = 1;
    private static final String APK_SUFFIX = ".apk";
    private static ZenlavexUpdateAgent sInstance;
    /**
     * Static and shared; startDownload passes the value held at that moment, so it must be set
     * before a download starts.
     */
    private static DownloadListener sDownloadListener;

    private final Context mContext;
    /**
     * CopyOnWriteArraySet lets listeners add or remove themselves during notifyListeners without a
     * ConcurrentModificationException, and it ignores duplicates.
     */
    private final Set<ZenlavexCheckUpdateListener> mListeners = new CopyOnWriteArraySet<ZenlavexCheckUpdateListener>();
    private DownloadQueue mDownloadQueue;
    /**
     * Goes from IDEL to CHECKING, then to CHECKED on success or back to IDEL on error. Only
     * CHECKING blocks a new check.
     */
    private int mUpdateState = UpdateConstant.UpdateState.IDEL;

    /**
     * 检查升级的结果
     */
    public interface ZenlavexCheckUpdateListener {
        /**
         * @param isCanUpdate   服务器版本是否大于本地版本
         * @param responseInfos 升级信息
         */
        void onUpdateReturned(boolean isCanUpdate, HashMap<String, String> responseInfos);
    }

    private ZenlavexUpdateAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ZenlavexUpdateAgent getInstance(Context context) {
        // Built from the first caller's context, kept as the application context.
        if (sInstance == null) {
            sInstance = new ZenlavexUpdateAgent(context);
        }
        return sInstance;
    }

    /**
     * apk（以及设备固件）的下载目录
     */
    public static String getSavePath() {
        Context context = ViHomeApplication.getAppContext();
        // getExternalFilesDir returns null when shared storage is not available, so internal
        // storage is used instead.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 下载apk时通知的监听（通知栏进度等）
     */
    public static void setNoHttpDownloadRequestDownloadListener(DownloadListener downloadListener) {
        sDownloadListener = downloadListener;
    }

    /**
     * 启动时调用：已安装的版本不低于下载的apk版本时，删除下载的apk并清除下载状态
     *
     * @param versionCode 当前安装的版本号
     */
    public static void isInstalled(Context context, int versionCode) {
        File[] files = new File(getSavePath()).listFiles();
        // listFiles returns null when the directory can't be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            int index = name.indexOf('_');
            // "105_app.apk" has '_' at 3 and version 105, and is deleted once versionCode is 105
            // or more. Files without ".apk" or without a prefix before '_' are kept.
            if (name.endsWith(APK_SUFFIX) && index > 0) {
                int apkVersion = ConverterUtils.toInt(name.substring(0, index));
                if (apkVersion <= versionCode) {
                    MyLogger.kLog().i("Installed " + name + ",delete it.");
                    file.delete();
                    // Both flags are cleared as soon as any such apk is removed.
                    UpdateCache.setBoolean(context, false);
                    DownloadCache.saveDownloadFlag(context, false);
                }
            }
        }
    }

    public void addZenlavexCheckUpdateListener(ZenlavexCheckUpdateListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeZenlavexCheckUpdateListener(ZenlavexCheckUpdateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 检查升级
     *
     * @param updateUrl 升级信息地址
     */
    public void update(String updateUrl) {
        // An empty URL or a check in progress returns without notifying listeners.
        if (TextUtils.isEmpty(updateUrl) || mUpdateState == UpdateConstant.UpdateState.CHECKING) {
            MyLogger.kLog().w("updateUrl:" + updateUrl + ",updateState:" + mUpdateState);
            return;
        }
        mUpdateState = UpdateConstant.UpdateState.CHECKING;
        StringRequest request = new StringRequest(updateUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mUpdateState = UpdateConstant.UpdateState.CHECKED;
                HashMap<String, String> infos = parseUpdateInfos(response);
                int serverVersion = ConverterUtils.toInt(infos.get(UpdateInfo.VERSION));
                int localVersion = AppTool.getAppVersionCode(mContext);
                // A server "120" against local 118 gives true; equal versions give false.
                boolean isCanUpdate = serverVersion > localVersion;
                MyLogger.kLog().d("serverVersion:" + serverVersion + ",localVersion:" + localVersion);
                notifyListeners(isCanUpdate, infos);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Back to IDEL, so the check can be tried again.
                mUpdateState = UpdateConstant.UpdateState.IDEL;
                MyLogger.kLog().e("Fail to get update info." + error);
                notifyListeners(false, new HashMap<String, String>());
            }
        });
        ViHomeApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Each top-level value goes through optString, so numbers and nested objects become text.
     * Invalid JSON fails in the constructor and yields an empty map, as does empty input.
     */
    static HashMap<String, String> parseUpdateInfos(String response) {
        HashMap<String, String> infos = new HashMap<String, String>();
        if (TextUtils.isEmpty(response)) {
            return infos;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                infos.put(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
        }
        return infos;
    }

    private void notifyListeners(boolean isCanUpdate, HashMap<String, String> infos) {
        for (ZenlavexCheckUpdateListener listener : mListeners) {
            listener.onUpdateReturned(isCanUpdate, infos);
        }
    }

    /**
     * 升级信息对应的apk文件（可能还没有下载或没有下载完）
     */
    public File downloadedFile(HashMap<String, String> updateInfos) {
        // A null map or a missing version gives null; the returned file may not exist yet.
        if (updateInfos == null || TextUtils.isEmpty(updateInfos.get(UpdateInfo.VERSION))) {
            return null;
        }
        return new File(getSavePath(), getApkName(updateInfos));
    }

    /**
     * Version "120" with name "homemate" gives "120_homemate.apk", and no name gives
     * "120_app.apk". Because the version comes first, before the first '_', isInstalled can parse
     * it back.
     */
    private static String getApkName(HashMap<String, String> updateInfos) {
        String name = updateInfos.get(UpdateInfo.NAME);
        if (TextUtils.isEmpty(name)) {
            name = "app";
        }
        if (!name.endsWith(APK_SUFFIX)) {
            name += APK_SUFFIX;
        }
        return updateInfos.get(UpdateInfo.VERSION) + "_" + name;
    }

    /**
     * 断点下载apk
     */
    public void startDownload(Context context, HashMap<String, String> updateInfos) {
        String url = updateInfos != null ? updateInfos.get(UpdateInfo.URL) : null;
        if (TextUtils.isEmpty(url)) {
            MyLogger.kLog().e("No apk url:" + updateInfos);
            return;
        }
        if (mDownloadQueue == null) {
            // A queue with a single worker, created on first use.
            mDownloadQueue = NoHttp.newDownloadQueue(1);
        }
        // Cancels any earlier download, then marks the state as downloading but not yet
        // downloaded.
        mDownloadQueue.cancelAll();
        UpdateCache.setBoolean(context, false);
        DownloadCache.saveDownloadFlag(context, true);
        // Range true resumes a partly downloaded file, and deleteOld false keeps an existing file.
        DownloadRequest request = NoHttp.createDownloadRequest(url, getSavePath(), getApkName(updateInfos), true, false);
        mDownloadQueue.add(WHAT_DOWNLOAD_APK, request, sDownloadListener);
    }

    /**
     * 安装apk（AppInstallActivity会先申请安装权限）
     */
    public void startInstall(Context context, File apkFile) {
        Intent intent = new Intent(context, AppInstallActivity.class);
        // File is Serializable, so it travels as a serializable extra.
        intent.putExtra("appApkFile", apkFile);
        // Needed because the context may be the application context and not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
