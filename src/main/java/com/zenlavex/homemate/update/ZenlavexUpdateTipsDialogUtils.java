/*
 * Decides whether and how to prompt the user about an app update described by a server-supplied
 * string map, and shows the prompt. checkUpgrade picks a message for the phone's language, forces
 * the update when the installed version code is at or below oldVersion, and holds the prompt back
 * until the configured days have passed since the last one, unless forced.
 * showZenlavexUpdateTipsDialogNow skips the timing check and shows a normal prompt at once. Both
 * store the map in static state that the dialog's confirm button later reads to install a
 * downloaded package or start a download.
 */
package com.zenlavex.homemate.update;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.sharedPreferences.AppDownloadCache;
import com.zenlavex.homemate.sharedPreferences.ServerVersion;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import java.io.File;
import java.util.HashMap;

public class ZenlavexUpdateTipsDialogUtils {

    /**
     * Set by the public entry points; the dialog's confirm button relies on it having been set
     * first.
     */
    private static ZenlavexUpdateAgent mZenlavexUpdateAgent;

    /**
     * Keeps the last non-empty update map; a null or empty map leaves the previous one in place.
     */
    private static HashMap<String, String> updateInfos = new HashMap<>();

    /**
     * 获取升级信息中server返回的message，按系统语言选择
     *
     * @param context
     * @param mHashMap
     * @return
     */
    public static String getMessage(Context context, HashMap<String, String> mHashMap) {
        String message = null;
        if (mHashMap == null || mHashMap.isEmpty()) {
            return null;
        }
        // Mainland Chinese reads "message"; traditional Chinese falls back to English when its
        // text is empty; any other language reads English and falls back to "message".
        if (PhoneUtil.isCN()) {//普通话
            message = mHashMap.get(UpdateInfo.MESSAGE);
        } else {
            if (PhoneUtil.isTraditionalChinese()) {//繁体
                message = mHashMap.get(UpdateInfo.MESSAGE__ZH_RTW);
                if (TextUtils.isEmpty(message)) {
                    MyLogger.kLog().w("没有繁体升级说明，使用英文说明");
                    message = mHashMap.get(UpdateInfo.MESSAGE_EN);
                }
            } else { //英文
                message = mHashMap.get(UpdateInfo.MESSAGE_EN);
                if (message == null || message.length() == 0) {//如果英文不全，则补充中文
                    message = mHashMap.get(UpdateInfo.MESSAGE);
                }
            }
        }
        return message;
    }

    /**
     * 检查升级根据时间与判断服务器版本是否满足条件
     *
     * @param context
     * @param mHashMap
     * @return
     */
    public static UpgradeBo checkUpgrade(Context context, HashMap<String, String> mHashMap) {
        if (mZenlavexUpdateAgent == null) {
            mZenlavexUpdateAgent = ZenlavexUpdateAgent.getInstance(context);
        }
        if (mHashMap != null && mHashMap.size() > 0) {
            updateInfos = mHashMap;
        }
        boolean forceUpdate = false;
        String message = getMessage(context, mHashMap);
        int day = 0;
        if (mHashMap != null) {
            if (mHashMap.containsKey(UpdateInfo.OLD_VERSION) && mHashMap.get(UpdateInfo.OLD_VERSION) != null) {
                int oldVersion = ConverterUtils.toInt(mHashMap.get(UpdateInfo.OLD_VERSION));//后台设置旧版本号
                int localVersion = AppTool.getAppVersionCode(context);//本地版本号
                // With oldVersion 120 and an installed code of 118 the update is forced; a local
                // code of -1 never forces it.
                if (localVersion != -1 && localVersion <= oldVersion) {
                    forceUpdate = true;
                }
            }
            // With no day key the wait stays 0, so the time check never holds the prompt back;
            // values outside 0..30 become 7, e.g. 45 gives 7.
            if (mHashMap.containsKey(UpdateInfo.DAY)) {
                if (mHashMap.get(UpdateInfo.DAY) != null) {
                    day = ConverterUtils.toInt(mHashMap.get(UpdateInfo.DAY));//升级提示时间
                }
                if (day > 30 || day < 0) {//超出范围则默认7天
                    day = 7;
                }
            }
            if (mHashMap.containsKey(UpdateInfo.VERSION) && mHashMap.get(UpdateInfo.VERSION) != null) {
                int serverVersion = ConverterUtils.toInt(mHashMap.get(UpdateInfo.VERSION));//服务器上返回版本号
                int cacheVersion = ServerVersion.getServerVersion(context);
                // A higher server version is cached and shown at once with no time check; a
                // version already seen is shown only after the wait has passed.
                if (cacheVersion < serverVersion) {//没有缓存的服务器返回的版本号
                    ServerVersion.setServerVersion(context, serverVersion);
                } else {//有缓存版本号
                    long cacheTime = TimeCache.getVersionTime(context);
                    long currentTime = System.currentTimeMillis() / 1000;
                    // Elapsed seconds since the last prompt are compared with the wait in seconds:
                    // with day 7 (604800 s) and a prompt 3 days ago (259200 s), the result is
                    // negative, so null is returned unless forced.
                    if (currentTime - cacheTime - (day * 24 * 60 * 60) < 0 && !forceUpdate) {//时间不足不弹出版本提示
                        return null;
                    }
                }
            }
        }
        // Null is returned only when the prompt is held back; a null map still yields an object
        // with null content.
        UpgradeBo dialogModule = new UpgradeBo();
        dialogModule.forceUpgrade = forceUpdate;
        dialogModule.updContent = message;
        dialogModule.upgradeAllInfos = mHashMap;
        return dialogModule;
    }

    private static void showDialog(final Activity activity, boolean isForce, String message) {
        DialogFragmentTwoButton darkModeDialog = new DialogFragmentTwoButton();
        // The forced style needs Wi-Fi as well: fixed text, no title, no left button and not
        // cancelable; otherwise a normal titled prompt with a "not now" button.
        if (isForce && NetUtil.isWifi(activity)) {//过低自动升级
            darkModeDialog.setContent(activity.getString(R.string.about_update_force_content));
            darkModeDialog.setCancelable(false);
        } else {//正常
            darkModeDialog.setTitle(activity.getString(R.string.about_update_tip));
            darkModeDialog.setContent(message);
            darkModeDialog.setLeftButtonText(activity.getString(R.string.about_update_not_now));
        }
        darkModeDialog.setRightButtonText(activity.getString(R.string.about_update_now));
        darkModeDialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {

            }

            @Override
            public void onRightButtonClick(View view) {
                if (updateInfos != null && updateInfos.size() > 0) {
                    File apkFile = mZenlavexUpdateAgent.downloadedFile(updateInfos);
                    long fileLen = 0;
                    if (apkFile != null) {
                        fileLen = apkFile.length();
                    }
                    MyLogger.kLog().d("Start to download apk to " + apkFile + ",fileLen:" + fileLen);
                    // The downloaded file is installed only if it exists, its name starts with the
                    // server version plus "_" (version 215 matches "215_x.apk") and the download
                    // cache marks it finished; otherwise a fresh download starts from the stored
                    // map.
                    if (apkFile != null && apkFile.exists()
                            && apkFile.getName().startsWith(updateInfos.get(UpdateInfo.VERSION) + "_")
                            && AppDownloadCache.getFinish(activity)) {                               //如果文件存在
                        MyLogger.kLog().i("Has downloaded finish apk,start to install apk" + apkFile);
                        mZenlavexUpdateAgent.startInstall(activity, apkFile);
                    } else {
                        mZenlavexUpdateAgent.startDownload(activity, updateInfos);
                    }
                }
            }
        });
        // The prompt time is saved before showing, so it counts even if showing fails;
        // checkUpgrade measures its day interval from this value.
        try {//保存一次弹出时间
            TimeCache.saveVersionTime(activity);
            darkModeDialog.show(activity.getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 服务器返回升级信息后立即弹出普通升级提示
     *
     * @param activity
     * @param mHashMap
     */
    public static void showZenlavexUpdateTipsDialogNow(Activity activity, HashMap<String, String> mHashMap) {
        if (mZenlavexUpdateAgent == null) {
            mZenlavexUpdateAgent = ZenlavexUpdateAgent.getInstance(activity);
        }
        if (mHashMap != null && mHashMap.size() > 0) {
            updateInfos = mHashMap;
        }
        // The version is cached as in checkUpgrade, but the time gap is never read, so this path
        // always shows the prompt, and always in the normal style.
        String message = getMessage(ViHomeApplication.getAppContext(), mHashMap);
        if (mHashMap != null) {
            if (mHashMap.containsKey(UpdateInfo.VERSION) && mHashMap.get(UpdateInfo.VERSION) != null) {
                int serverVersion = ConverterUtils.toInt(mHashMap.get(UpdateInfo.VERSION));//服务器上返回版本号
                int cacheVersion = ServerVersion.getServerVersion(activity);
                if (cacheVersion < serverVersion) {//没有缓存的服务器返回的版本号
                    ServerVersion.setServerVersion(activity, serverVersion);
                }
            }
        }
        showDialog(activity, false, message);
    }

}
