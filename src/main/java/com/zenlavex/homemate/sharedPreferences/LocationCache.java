/*
 * Keeps two values per uid in the shared ViHome_SPF preferences: a boolean upload flag and the
 * millisecond time at which that flag was last written. Callers use them to tell whether the
 * location was marked as uploaded and whether at least a day has passed since. Every write of the
 * flag also stamps the current time. When nothing is stored yet, both readers seed a false flag
 * with a fresh stamp, so the first read starts the clock.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

/**
 * Description:位置记录到服务器是否上传的标志记录，根据标志和时间差来判断是否需要上传
 */
public class LocationCache {

    //记录的是当前保存的标志的值
    private static final String UPLOAD = "upload";
    //记录的是当前保存标志位的时间
    private static final String CURRENTTIME = "currenttime";
    //设置一天的时间差大小
    private static long ONEDAYTIME = 24 * 60 * 60 * 1000;

    /**
     * 保存标志的值
     * @param context
     * @param upload
     */
    public static void saveUploadFlag(Context context, boolean upload, String uid) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);// 生成一个SharedPreferences 对象，若文件存在，打开它，若不存在，创建它
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(uid + UPLOAD, upload);
            editor.putLong(uid + CURRENTTIME, System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * 获取标志的值
     * @param context
     * @param uid
     * @return
     */
    public static boolean getUploadFlag(Context context, String uid) {
        if (context != null) {
            boolean isSetFlag = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).contains(uid + UPLOAD);// 生成一个SharedPreferences 对象，若文件存在，打开它，若不存在，创建它
            if (!isSetFlag) {
                // Seeding also writes the current time, so a uid read for the first time starts
                // its one-day window now.
                saveUploadFlag(context, false, uid);
            }

            // lastTime and currentTime here only feed the log line; they do not affect the
            // returned flag.
            long lastTime = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getLong(uid + CURRENTTIME, 0);
            long currentTime = System.currentTimeMillis();

            MyLogger.commLog().d("getUploadFlag - lastTime = " + lastTime + " currentTime = " + currentTime);

            return context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getBoolean(uid + UPLOAD, false);// 生成一个SharedPreferences 对象，若文件存在，打开它，若不存在，创建它
        } else {
            return false;
        }
    }

    /**
     * 获取当前何保存标志与当前时间的差值是否大于一天
     * @param context
     * @param uid
     * @return
     */
    public static boolean getTimeLag(Context context, String uid) {
        if (context != null) {
            long lastTime = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getLong(uid + CURRENTTIME, 0);
            if (lastTime == 0) {
                // The seed stamps the stored time, but the local lastTime stays 0. This first call
                // therefore computes a lag equal to the current epoch time and returns true; the
                // next call measures from the fresh stamp.
                saveUploadFlag(context,false,uid);
            }
            long currentTime = System.currentTimeMillis();
            long timeLag = currentTime - lastTime;

            MyLogger.commLog().d("getUploadFlag - lastTime = " + lastTime + " currentTime = " + currentTime + " timeLag = " + timeLag + " ONEDAYTIME = "+ONEDAYTIME);

            // ONEDAYTIME is 86,400,000 ms. With lastTime 1,000 and now 86,401,000 the lag equals
            // it exactly and the method returns true; one millisecond earlier returns false. A
            // clock set back before lastTime gives a negative lag and false.
            if (timeLag < ONEDAYTIME) {
                MyLogger.commLog().d("timelag < ONEDAYTIME");
                return false;
            } else {
                MyLogger.commLog().d("timelag >= ONEDAYTIME");
                return true;
            }
        } else {
            return false;
        }
    }
}
