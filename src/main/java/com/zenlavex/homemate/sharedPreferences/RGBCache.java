/*
 * Persists RGB-light settings in ViHome_SPF: level and off delay times per uid and device, five
 * color strings per device by position, and a hint-visibility flag per uid. The delay methods
 * fetch the application context themselves, while the color and hint methods take a context
 * argument. Keys are built by plain concatenation. clear() finds them again by prefix and by a
 * pattern on the color keys, and removes them in one editor applied asynchronously.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

public class RGBCache {

    private static final String COLOR = "color";
    /**
     * COLOR_SHOW has the same value as COLOR, so the hint key uid + "color" follows the same
     * naming as a color key devId + "color" + position.
     */
    private static final String COLOR_SHOW = "color";
    private static final String LEVEL_DELAY_TIME = "LEVEL_DELAY_TIME";
    private static final String OFF_DELAY_TIME = "OFF_DELAY_TIME";
    private static final String TAG = RGBCache.class.getSimpleName();

    /**
     * 清除缓存
     */
    public static void clear() {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Only the RGB keys written by this class are removed; other state in ViHome_SPF
                // is kept.
                for (String key : sp.getAll().keySet()) {
                    if (key.startsWith(LEVEL_DELAY_TIME) || key.startsWith(OFF_DELAY_TIME)
                            || key.matches(".+" + COLOR + "-?\\d*")) {
                        editor.remove(key);
                    }
                }
                // apply() updates the in-memory map at once and writes to disk in the background,
                // unlike the commit() used by the setters.
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 保存当前 rgb 渐变延时时间
     *
     * @param uid
     * @param devId
     * @param levelDelayTime
     */
    public static void saveLevelDelayTime(String uid, String devId, int levelDelayTime) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null && !StringUtil.isEmpty(uid) && !StringUtil.isEmpty(devId)) {
            try {
                SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(getLevelDelayTimekey(uid, devId), levelDelayTime);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }

        }
    }

    /**
     * 获取当前的 rgb 渐变延时时间
     *
     * @return
     */
    public static int getLevelDelayTime(String uid, String devId) {
        Context context = ViHomeApplication.getAppContext();
        int time = 0;
        if (context != null && !StringUtil.isEmpty(uid) && !StringUtil.isEmpty(devId)) {
            // 0 comes back when the context is missing, either id is empty or no delay was saved,
            // so a stored 0 and no value read the same.
            time = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getInt(getLevelDelayTimekey(uid, devId), 0);

        }
        return time;

    }

    /**
     * 保存当前 rgb 渐关延时时间
     *
     * @param uid
     * @param devId
     * @param offDelayTime
     */
    public static void saveOffDelayTime(String uid, String devId, int offDelayTime) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null && !StringUtil.isEmpty(uid) && !StringUtil.isEmpty(devId)) {
            try {
                SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(getOffDelayTimekey(uid, devId), offDelayTime);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }

        }
    }

    /**
     * 获取当前的 rgb 渐关延时时间
     *
     * @return
     */
    public static int getOffDelayTime(String uid, String devId) {
        Context context = ViHomeApplication.getAppContext();
        int time = 0;
        if (context != null && !StringUtil.isEmpty(uid) && !StringUtil.isEmpty(devId)) {
            // Same defaults as the level delay: 0 for a missing context, empty ids or no saved
            // value.
            time = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getInt(getOffDelayTimekey(uid, devId), 0);

        }
        return time;

    }

    private static String getLevelDelayTimekey(String uid, String devId) {
        // Concatenated without a separator: uid "a1" and devId "b2" give "LEVEL_DELAY_TIMEa1b2".
        return LEVEL_DELAY_TIME + uid + devId;
    }

    private static String getOffDelayTimekey(String uid, String devId) {
        return OFF_DELAY_TIME + uid + devId;
    }

    /**
     * 获取屏幕上方显示的5个颜色的位置
     *
     * @param context
     * @param position 位置
     * @return
     */
    public static String getRGBFiveColor(Context context, String devId, int position) {
        if (context == null) {
            return "";
        } else {
            // Unlike the setter, the getter does not check devId, so a null devId reads the key
            // "nullcolor" + position; a missing entry returns "".
            return context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getString(devId + COLOR + position, "");
        }
    }

    /**
     * 设置屏幕上方显示的5个颜色的位置
     *
     * @param context  上下文
     * @param position 颜色位置
     * @param color    颜色值
     */
    public static void setRGBFiveColor(Context context, String devId, int position, String color) {
        if (context != null && !StringUtil.isEmpty(devId)) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The position is appended as a decimal: devId "d7" and position 2 give "d7color2",
            // which the clear() pattern matches.
            editor.putString(devId + COLOR + position, color);
            editor.commit();
        }
    }

    /**
     * 获取RGB颜色提示UI点是否显示
     *
     * @param context 上下文
     * @param uid     用户id
     * @return true为显示提示, false为不显示提示
     */
    public static boolean getRgbIsShow(Context context, String uid) {
        if (context != null) {
            // The flag defaults to false, so the hint stays hidden until setRgbIsShow stores true.
            return context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getBoolean(uid + COLOR_SHOW, false);
        } else {
            return false;
        }
    }

    /**
     * 设置RGB颜色提示UI点是否显示
     *
     * @param context  上下文
     * @param uid      用户id
     * @param isOrShow 为真显示提示, 为假不显示提示
     */
    public static void setRgbIsShow(Context context, String uid, boolean isOrShow) {
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(uid + COLOR_SHOW, isOrShow);
            editor.commit();
        }
    }


}
