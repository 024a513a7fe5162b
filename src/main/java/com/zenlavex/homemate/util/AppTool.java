/*
 * Static helpers for the Android app shell. They check foreground and background state against
 * times in seconds stored when the app went to the background, read package and version details
 * from the PackageManager, and probe running services, tasks and installed packages. They also
 * start, stop or broadcast to the app's own services and post events on the default EventBus.
 * Every method works only from the arguments and the app's caches, so there is no call order to
 * keep, apart from initApp, which sets up the databases.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.serial.SerialManage;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDescBaseDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.model.heartbeat.HeartBeatHelper;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.push.InfoPushService;
import com.zenlavex.homemate.service.MoonService;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.sharedPreferences.AppCache;
import com.zenlavex.homemate.sharedPreferences.KeyCache;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * App的所有相关操作请写在相应{@link AppTool}中.
 *
 */
public class AppTool {

    public static boolean isReleaseApp() {
        // Comes straight from a compile-time configuration flag in Conf, so no Context or runtime
        // check is involved.
        return Conf.MODE_RELEASE;
    }

    public static String getUUID() {
        // A random UUID such as "123e4567-e89b-12d3-a456-426614174000" is split on its four
        // hyphens, and the five groups are rejoined into a 32-character hex string.
        final String[] keys = UUID.randomUUID().toString().split("-");
        final StringBuffer sb = new StringBuffer();
        for (final String k : keys) {
            sb.append(k);
        }
        return sb.toString();
    }

    public static String getSource(Context context) {
        // The context is ignored, so every caller gets the same constant.
        return Constant.SOURCE;
    }

    public static String getApplicationName(Context context) {
        String applicationName = null;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            // Any failure, including a label that is not a String and so fails the cast, falls
            // back to the SOURCE constant, so the result is never null from this path.
            applicationName = Constant.SOURCE;
        }
        return applicationName;
    }

    public static void notifyMainToGoToLoginActivity() {
        MyLogger.kLog().d("Notice MainActivity go to LoginActivity");
        // Subscribers on the default EventBus receive a MainEvent built with true; this method
        // only posts it and does not wait for any handling.
        EventBus.getDefault().post(new MainEvent(true));
    }

    /**
     * app回到前台时, 判断是否需要重新登录.
     *
     * @return app不可见的时间差大于3min(180s)且超过心跳时间, 或不少于30min时需要登录.
     */
    public static boolean isLoginWhenAppToForeground() {
        boolean isLogin = false;
        // The stored time is in seconds; a value of zero or less means no background start was
        // recorded, and the method then returns false.
        long bgTime = TimeCache.getStartBackgroundTime(ViHomeApplication.getAppContext());
        if (bgTime > 0) {
            long curTime = System.currentTimeMillis() / 1000;
            long dTime = curTime - bgTime;// s
            String userId = UserCache.getCurrentUserId(ViHomeApplication.getAppContext());
            MyLogger.commLog().d("app在后台停留时间:" + dTime + "s,app上一次回到后台的时间:" + bgTime
                    + "s,,userId:" + userId);
            // Example: after 200 s away, login is needed only if the heartbeat interval for this
            // user has also passed; after 1800 s or more it is needed regardless of the heartbeat.
            isLogin = (dTime > 180
                    && HeartBeatHelper.isMorethanHeartbeatTime(userId)) || (dTime >= 30 * 60);
        }
        return isLogin;
    }

    public static boolean isHeartbeatWhenAppToForeground() {
        boolean isLogin = false;
        long bgTime = TimeCache.getStartBackgroundTime(ViHomeApplication.getAppContext());
        if (bgTime > 0) {
            long curTime = System.currentTimeMillis() / 1000;
            long dTime = curTime - bgTime;// s
            MyLogger.commLog().d("isHeartbeatWhenAppToForeground()-dTime:" + dTime + "s,bgTime:"
                    + bgTime + "s");
            // Same background timestamp as the login check, but with a single plain threshold:
            // more than 300 seconds away (5 minutes) asks for a heartbeat.
            isLogin = dTime > 300;
        }
        return isLogin;
    }

    public static boolean isAppOnForeground(Context context) {
        // The app's own ActivityManager singleton is asked first; the system process list is
        // scanned only when it reports false.
        boolean isOnFore = ActivityManager.getInstance().isAppOnForeground();
        if (!isOnFore) {
            try {
                android.app.ActivityManager activityManager = (android.app.ActivityManager) context
                        .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                String packageName = context.getApplicationContext().getPackageName();
                List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses != null) {
                    for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        if (null != appProcess && !TextUtils.isEmpty(appProcess.processName)) {
                            // The process is matched by name against the package name, so only the
                            // main process counts, not processes with a ":suffix" name.
                            if (appProcess.processName.equals(packageName)) {
                                // Both FOREGROUND and VISIBLE importance count as being on the
                                // foreground.
                                if (appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                        || appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                                    isOnFore = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            MyLogger.commLog().e(e);
            } catch (Error error) {
                error.printStackTrace();
            }
        }
        MyLogger.kLog().d("App is on foreground :" + isOnFore);
        return isOnFore;
    }

    public static String getProcessName() {
        String processName = null;
        BufferedReader mBufferedReader = null;
        try {
            // /proc/<pid>/cmdline holds the process name followed by NUL bytes; trim() strips
            // those trailing control characters.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            mBufferedReader = new BufferedReader(new FileReader(file));
            processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            // Any read failure, including an empty file that makes readLine return null, yields
            // null rather than a partial name.
            return null;
        }
        return processName;
    }

    /**
     * 判断activity是否前台.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is requested, and its top activity's full class name must equal
        // className exactly, so a simple class name never matches.
        List<android.app.ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            MyLogger.commLog().d("isForeground() - 顶层类名：" + cpn.getClassName() + " 当前类名：" + className);
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFirstLaunchApp(Context context) {
        // A stored version of -1 marks that no version has been cached yet.
        return AppCache.getAppVersion(context) == -1;
    }

    public static boolean isUpdatedApp(Context context) {
        // On a first launch the cached -1 is below any real versionCode, so this also returns true
        // then; if the current code cannot be read it is -1, and this returns false.
        return AppCache.getAppVersion(context) < getAppVersionCode(context);
    }

    public static String getCrc32(byte[] buf) {
        if (buf == null) {
            return null;
        }
        Checksum checksum = new CRC32();
        checksum.update(buf);
        long checksum_res = checksum.getValue();
        // The CRC is an unsigned 32-bit value held in a long, so its hex form has at most 8
        // digits.
        String crc = Long.toHexString(checksum_res).toUpperCase();
        StringBuffer stringBuffer = new StringBuffer();
        // Left-pads with zeros to exactly 8 characters; for example, a checksum of 0x1A2B becomes
        // "1A2B" and then "00001A2B".
        int count = 8 - crc.length();//补齐8位
        for (int i = 0; i < count; i++) {
            stringBuffer.append("0");
        }
        stringBuffer.append(crc);
        return stringBuffer.toString();
    }

    public static String getPhoneCompany() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取3分钟内未使用过的无符号int随机数.
     */
    public static synchronized long getSerial() {
        long serial = 0L;
        SerialManage serialManage = SerialManage.getInstance();
        // Tries up to five draws; if all five are already known to SerialManage, the last drawn
        // value is returned anyway and logged as reused.
        for (int i = 0; i < 5; i++) {
            try {
                // The 1 ms sleep between draws is interrupt-tolerant; an interrupt is swallowed
                // and the draw still happens.
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
            // Math.random() is in [0,1), so the value is in [1, Integer.MAX_VALUE + 1), and the
            // int cast truncates it to 1..Integer.MAX_VALUE; the serial is never zero or negative.
            serial = (int) (Math.random() * Integer.MAX_VALUE + 1);
            if (!serialManage.isContain(serial)) {
                break;
            } else {
                MyLogger.commLog().e("getSerial()-3min内使用过serial:" + serial);
            }
        }
        return serial;
    }

    /**
     * 获取app的当前versionCode.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            PackageManager manager = context.getPackageManager();
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // -1 signals that the package info could not be read, and isUpdatedApp relies on that
        // value.
        return packageInfo != null ? packageInfo.versionCode : -1;
    }

    /**
     * 初始化APP参数（初始化DB、清空KeyCache等数据）
     */
    public static void initApp(Context context) {
        // Switching to the application context means the DAOs and KeyCache receive the
        // process-wide context, not the caller's Activity.
        context = context.getApplicationContext();
        BaseDao.initDB(context);
        DeviceDescBaseDao.initDB(context);
        // KeyCache is cleared after both databases are initialised, so every app start begins with
        // an empty key cache.
        KeyCache.clear(context);
    }

    /**
     * 检测service是否运行
     *
     * @param context
     * @param serviceName
     * @return true ：运行 
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isWork = false;
        if (context == null || TextUtils.isEmpty(serviceName)) {
            MyLogger.commLog().e(
                    "isServiceRunning()-context:" + context + ",serviceName:" + serviceName);
            return isWork;
        }
        android.app.ActivityManager myAM = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; serviceName must be a fully qualified
        // class name, because it is compared with ComponentName.getClassName().
        List<android.app.ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(Integer.MAX_VALUE);
        if (myList == null) {
            return isWork;
        }
        int count = myList.size();
        try {
            for (int i = 0; i < count; i++) {
                String mName = myList.get(i).service.getClassName().toString();
                if (mName.equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
            // The list returned by the system is cleared once scanned; this has no effect on the
            // result.
            myList.clear();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return isWork;
    }

    /**
     * 停止所有常驻后台的service.
     *
     * @param context
     */
    public static void stopService(Context context) {
        if (context != null) {
            // The same three background services are stopped on every call; a null context makes
            // this a no-op.
            context.stopService(new Intent(context, ViCenterService.class));
            context.stopService(new Intent(context, InfoPushService.class));
            context.stopService(new Intent(context, MoonService.class));
        }
    }

    /**
     * 判断service是否需要停止.
     *
     * @param context
     * @return true:停止service;default true.
     */
    public static boolean isStopService(Context context) {
        // Defaults to stopping: a null context counts as a reason to stop, and so does a user who
        // is not logged in.
        return context == null || !UserManager.getInstance(context).isLogined();
    }

    /**
     * 退出APP.
     *
     * @param context
     */
    public static void exitApp(Context context) {
        // Exiting only stops the resident services; no Activity is finished here.
        AppTool.stopService(context);
    }

    /**
     * 双击退出APP.
     *
     * @param context
     */
    public static void doubleClickExitApp(Context context) {
        MyLogger.commLog().d();
        if (context != null) {
            // Uses the same "viCenter_action" broadcast as getUserFamilyInfo; the receiver tells
            // the requests apart by which boolean extra is set.
            Intent intent = new Intent("viCenter_action");
            intent.putExtra("doubleClickExitApp", true);
            BroadcastUtil.sendBroadcast(context, intent);
        }
    }

    /**
     * 发送广播获取用户家庭信息.
     */
    public static void getUserFamilyInfo(Context context) {
        if (context != null) {
            Intent intent = new Intent("viCenter_action");
            intent.putExtra("getUserFamilyInfo", true);
            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            MyLogger.kLog().w("context is null.");
        }
    }

    /**
     * 获取版本名称.
     *
     * @param context
     */
    public static String getAppVersionName(Context context) {
        PackageInfo pkInfo = null;
        try {
            PackageManager pkManager = context.getPackageManager();
            if (pkManager != null) {
                pkInfo = pkManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }catch (Exception e){
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // An empty string, never null, is returned when the package manager is missing or the
        // lookup fails.
        return pkInfo == null ? "" : pkInfo.versionName;
    }

    /**
     * 判断是否是PK版. 
     *
     * @param protocolType
     * @return
     */
    public static boolean isPk(String protocolType) {
        return "pk".equals(protocolType);
    }

	/**
     * 判断是否是PK版. 
     * @param cmd
     * @return
     */
    public static boolean isPkByCmd(int cmd) {
        // True for either the RK or the UDP command code; any other command is not treated as the
        // PK variant.
        return cmd == Cmd.VIHOME_CMD_RK || Cmd.VIHOME_CMD_UDP == cmd;
    }

    /**
     * 获取屏幕的宽高像素.
     *
     * @param activity
     * @return
     */
    public static int[] getScreenPixels(Activity activity) {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        int screenWidth = displaysMetrics.widthPixels;
        int screenHeight = displaysMetrics.heightPixels;
        // Element 0 is the width and element 1 the height, in pixels of the default display.
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * 验证码格式验证.
     * <ul>
     * <p/>
     * <li>4个</li>
     * </ul>
     *
     * @param authCode
     * @return true:验证码正确;false:验证码不正确;
     */
    public static boolean isAuthCodeOk(String authCode) {
        // Only the length is logged, not the code itself; a null code logs as 0.
        MyLogger.commLog().d("isAuthCodeOk authCode length:" + (authCode != null ? authCode.length() : 0));
        // Only the length is checked, so any 4 characters pass; for example, "12a4" is accepted
        // and "123" is rejected.
        return !StringUtil.isEmpty(authCode) && authCode.length() == 4;
    }

    /**
     * 安装APP.
     *
     * @param context
     * @param downloadFile
     */
    public static void installApk(Context context, File downloadFile) {
        // Nothing happens if the file is missing; downloadFile itself must not be null.
        if (downloadFile.exists()) {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets the installer start from a non-Activity context such as
            // a service or the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(downloadFile),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * 微信是否已安装.
     *
     * @return true:已安装
     */
    public static boolean isWechatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 新浪是否已安装.
     *
     * @param context
     * @return true:已安装
     */
    public static boolean isSinaInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibo");
    }

    /**
     * QQ是否已安装.
     *
     * @param context
     * @return true:已安装
     */
    public static boolean isQQInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 彩生活是否已安装.
     *
     * @param context
     * @return true:已安装
     */
    public static boolean isColourLifeInstalled(Context context) {
        return isAppInstalled(context, "cn.net.cyberway");
    }

    /**
     * 指定的App是否已安装.
     *
     * @param context      {@link Context}
     * @param packageAppId 包名
     * @return true:已安装;false:未安装
     */
    public static boolean isAppInstalled(Context context, String packageAppId) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(packageAppId, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }catch (Exception e){
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }catch (Error error){
            error.printStackTrace();
        }
        // Installed means the PackageManager returned info; NameNotFoundException, any other
        // Exception and any Error all end up as false.
        return packageInfo != null;
    }

    /**
     * 判断内存是否不足
     *
     * @param context
     * @return true:低内存 (内存不足 <br/>
     * ex:可用内存是 219M,总共内存是 618M,当达到临界值150M的时候就是低内存)
     */
    public static boolean isLowMemory(Context context) {
        boolean lowMemory = false;
        try {
            android.app.ActivityManager activityManager = (android.app.ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            // Reports the system's own lowMemory flag, which the platform sets against its
            // threshold; any failure reports false.
            lowMemory = info.lowMemory;
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return lowMemory;
    }

    /**
     * 回到桌面
     *
     * @param context
     */
    public static void goDesktop(Context context) {
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            // An ACTION_MAIN intent with CATEGORY_HOME opens the launcher; failures such as a
            // non-Activity context without a task flag are logged and swallowed.
            home.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(home);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 显示主页面加载进度条.
     */
    public static void showHomeProgressView() {
        // Shown and hidden by posting MainEvent with two different integer codes; the main
        // screen's subscriber acts on them.
        EventBus.getDefault().post(new MainEvent(9));
    }

    /**
     * 隐藏主页面加载进度条.
     */
    public static void hideHomeProgresView() {
        EventBus.getDefault().post(new MainEvent(10));
    }

    /**
     * 判断屏幕是否亮着
     *
     * @param context
     * @return true:锁屏;false:亮屏
     */
    public static boolean isScreenOff(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager != null) {
            // Returns true while the keyguard restricts input, that is, while the lock screen is
            // shown; if the keyguard service is unavailable, the result is false.
            return mKeyguardManager.inKeyguardRestrictedInputMode();
        }
        return false;
    }

    public static boolean isHomeMate(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        // The package name is compared ignoring case.
        return packageName != null && packageName.equalsIgnoreCase("com.zenlavex.homemate");
    }

    public static boolean isHomeMateBySource() {
        // Checks the build's source constant instead of the package name, so the result is the
        // same for every Context.
        return StringUtil.isTextEqual("ZhiJia365", Constant.SOURCE);
    }
}
