/*
 * Schedules a periodic Android job that runs HomeMateKeepLiveJobService, and provides the checks
 * that job uses to restart ViCenterService and MoonService when they are down. scheduleJobService
 * first cancels every job the app has pending, then registers one job under HOMEMATE_JOB_ID with a
 * two-minute period that needs any network but neither charging nor idle. Scheduling and
 * cancelling are skipped below API 21, which has no JobScheduler. The two start methods share one
 * pattern: validate inputs, ask AppTool whether the service runs, and if not start it through
 * ServiceHelper with the caller's label attached as an extra.
 */
package com.zenlavex.homemate.core.keeplive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenlavex.homemate.service.MoonService;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;

public class KeepLiveHepler {
    /**
     * Single id for the keep-alive job, so scheduling again with it replaces the earlier job.
     */
    public static final int HOMEMATE_JOB_ID = 1;
    //定时任务的执行时间间隔，单位毫秒
    public static final int KEEP_LIVE_INTERVAL_TIME = 2 * 60 * 1000;//2min

    /**
     * 判断是否支持JobService
     *
     * @return
     */
    public static boolean supportJobService() {
        int version = Build.VERSION.SDK_INT;
        return version >= Build.VERSION_CODES.LOLLIPOP;//版本大于等于21才开始支持
    }

    /**
     * 每个周期执行一次
     *
     * @param context
     * @return
     */
    public static boolean scheduleJobService(Context context) {
        if (!supportJobService()) {
            MyLogger.kLog().d("App don't support jobservice.");
            return false;
        }
        // cancelAll removes every job this app has scheduled, not only the keep-alive one, before
        // it is registered anew.
        cancelAllJobService(context);
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The target service must be declared with the job-service permission; otherwise
            // schedule throws and the catch below only logs it.
            JobInfo jobInfo = new JobInfo.Builder(HOMEMATE_JOB_ID, new ComponentName(context.getPackageName(), HomeMateKeepLiveJobService.class.getName()))
                    .setPeriodic(KEEP_LIVE_INTERVAL_TIME)//设置间隔多久后调度 Job
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)//设置 Job 所需的网络类型
                    .setRequiresCharging(false)//设置设备是否正在充电
                    .setRequiresDeviceIdle(false)//设置设备是否处于空闲状态
                    .build();
            jobScheduler.schedule(jobInfo);//开始一个定时任务
            // The interval is read back from the built JobInfo; 120000 ms becomes 120 seconds and
            // is logged as "2min 0sec ".
            int delaySeconds = (int) jobInfo.getIntervalMillis() / 1000;
            String delayTime = fromatTime(delaySeconds);
            MyLogger.kLog().i("Schedule job serivce.After " + delayTime);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // True only signals that the platform supports jobs; an exception in the try block is
        // logged and still yields true.
        return true;
    }

    /**
     * Splits a second count into hours, minutes and seconds and drops leading zero units; 3725
     * gives 1h, remainder 125, then 2 min and 5 sec, printed "1h 2min 5sec", while 45 prints
     * "45sec " with a trailing space.
     */
    private static String fromatTime(int seconds) {
        int hours = seconds / 3600;
        seconds = seconds - 3600 * hours;
        int minutes = seconds / 60;
        seconds = seconds % 60;
       return hours>0?hours+"h "+minutes+"min "+seconds+"sec":
               minutes>0?minutes+"min "+seconds+"sec ":seconds+"sec ";
    }

    /**
     * 取消所有正在进行的JobService
     *
     * @param context
     */
    public static void cancelAllJobService(Context context) {
        if (supportJobService()) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.cancelAll();
        }
    }


    /**
     * 开启进程提供服务
     *
     * @param intentSource
     * @return 不需要开启服务返回false,否则返回true，需要开启服务返回true
     */
    public static boolean startVicenterService(Context context, String intentSource) {
        // A null context or empty source label returns false without checking anything, which
        // callers read as nothing started.
        if (null == context || TextUtils.isEmpty(intentSource)) {
            return false;
        }
        boolean needStart = false;
        if (!AppTool.isServiceRunning(context, ViCenterService.class.getName())) {
            MyLogger.debugLog().e("VicenterService is not working,restart it.");
            Intent vicenterServiceIntent = new Intent(context, ViCenterService.class);
            // The extra key is used exactly as spelled; the receiving service must read the same
            // string.
            vicenterServiceIntent.putExtra("intentSourcce", intentSource);
            ServiceHelper.startService(context, vicenterServiceIntent);
            needStart = true;
        } else {
            MyLogger.debugLog().i("VicenterService is running...");
        }
        // True means a start was requested, not that the service is confirmed running.
        return needStart;
    }

    /**
     * 开启月球服务
     *
     * @param context
     * @param intentSource
     * @return 不需要开启服务返回false,否则返回true，需要开启服务返回true
     */
    public static boolean startMoonService(Context context, String intentSource) {
        // Mirrors startVicenterService for MoonService: same input checks, same extra key and the
        // same meaning of the return value.
        if (null == context || TextUtils.isEmpty(intentSource)) {
            return false;
        }
        boolean needStart = false;
        if (!AppTool.isServiceRunning(context, MoonService.class.getName())) {
            MyLogger.debugLog().e("MoonService is not working,restart it.");
            Intent vicenterServiceIntent = new Intent(context, MoonService.class);
            vicenterServiceIntent.putExtra("intentSourcce", intentSource);
            ServiceHelper.startService(context, vicenterServiceIntent);
            needStart = true;
        } else {
            MyLogger.debugLog().i("MoonService is running...");
        }
        return needStart;
    }
}
