/*
 * Persists camera settings and per-family SDK login data as key/value pairs in the private
 * SharedPreferences file "ViHome_SPF". Keys are built by joining a camera uuid or a family id with
 * a fixed suffix or prefix, so several cameras and families share one file without clashing, while
 * the audio flag uses one fixed key. Setters write synchronously with commit and skip writing when
 * the context is null or the value is out of range. Getters fall back to a default in the same
 * cases.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Description : 记录大拿摄像头相关信息,以家庭id为前缀分割了存储内容
 */

public class VelravikSharePreference {

    /**
     * Stored without any uuid or family prefix, so one audio flag covers all cameras and families.
     */
    public static final String VELRAVIK_CAMERA_AUDIO_KEY = "VELRAVIK_CAMERA_AUDIO_KEY";

    /**
     * These four suffixes are joined to a family id with "-", for example family "f1" gives the
     * key "f1-accessToken".
     */
    public static final String VELRAVIK_USERNAME = "danaUserName";
    public static final String VELRAVIK_UID = "danaUID";
    public static final String ACCESSTOKEN = "accessToken";
    public static final String TOKENSECRET = "tokenSecret";

    /**
     * 设置截屏清晰度<br>
     * 以摄像头uuid为前缀分割
     *
     * @param context
     * @param uuid
     * @param frame
     */
    public static void setPictureFrame(Context context, String uuid, int frame) {
        // A null uuid becomes the text "null" in the key, so every such call shares
        // "null_PictureFrame".
        String key = uuid + "_PictureFrame";
        // A frame of 0 or below is not stored, so the getter keeps returning the earlier value or
        // 60.
        if (context != null && !StringUtil.isEmpty(key) && frame > 0) {
            SharedPreferences.Editor sp = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE).edit();
            sp.putInt(key, frame);
            sp.commit();
        }
    }

    /**
     * 获取截屏清晰度,默认60
     *
     * @param context
     * @return
     */
    public static int getPictureFrame(Context context, String uuid) {
        String key = uuid + "_PictureFrame";
        // 60 is returned when the context is null or nothing has been stored for this camera.
        int defaultDegree = 60;
        if (context != null && !StringUtil.isEmpty(key)) {
            defaultDegree = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE).getInt(key, defaultDegree);
        }
        return defaultDegree;
    }

    /**
     * Appended after the uuid with no separator, for example uuid "abc" gives "abcwifi" and
     * "abcgprs", so each camera keeps one quality per network type.
     */
    private static String WIFI = "wifi";
    private static String GPRS = "gprs";

    /**
     * 设置播放质量
     *
     * @param context
     * @param isWifiDefault 是否为WIFI
     */
    public static void setVideoQuality(Context context, String uuid, int quality,
                                       boolean isWifiDefault) {
        String key = isWifiDefault ? uuid + WIFI : uuid + GPRS;
        // A quality of 0 or below is dropped, the same rule as setPictureFrame.
        if (context != null && !StringUtil.isEmpty(key) && quality > 0) {
            SharedPreferences.Editor sp = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE).edit();
            sp.putInt(key, quality);
            sp.commit();
        }
    }

    /**
     * 获取播放质量
     *
     * @param context
     * @param uuid
     * @param isWifiDefault 是否为WIFI
     * @return
     */
    public static int getVideoQuality(Context context, String uuid,
                                      boolean isWifiDefault) {
        String key = isWifiDefault ? uuid + WIFI : uuid + GPRS;
        // Defaults differ by network: 90 under wifi, 60 otherwise.
        int defaultQuality = isWifiDefault ? 90 : 60;
        if (context != null && !StringUtil.isEmpty(key)) {
            defaultQuality = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE).getInt(key, defaultQuality);
        }
        return defaultQuality;
    }

    /**
     * Used as a prefix, for example uuid "abc" gives the key "tababc"; the tab value is stored
     * without range checks and reads back as 0 by default.
     */
    private static String VIDEO_RECORD_TAB_KEY = "tab";

    /**
     * @param context
     * @param uuid
     * @param tab
     * @see #VIDEO_RECORD_TAB_KEY
     */
    public static void setRecordFragmentTab(Context context, String uuid,
                                            int tab) {
        if (context != null) {
            SharedPreferences.Editor sp = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE).edit();
            sp.putInt((VIDEO_RECORD_TAB_KEY + uuid), tab);
            sp.commit();
        }

    }

    public static int getRecordFragmentTab(Context context, String uuid) {
        int tab = 0;
        if (context != null) {
            tab = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE).getInt((VIDEO_RECORD_TAB_KEY + uuid),
                    tab);
        }
        return tab;
    }

    /**
     * 存储大拿AccessToken ,以家庭ID为key值 前缀区分不同家庭的大拿登陆信息
     *
     * @param context
     * @param velravikGetTokenBean
     * @param familyId
     */
    public static void setVelravikAccessTokenByFamilyId(Context context, VelravikGetTokenBean velravikGetTokenBean, String familyId) {
        // Writes only when no token is stored yet for this family, and then writes all four fields
        // together. Example: with "t1" stored, a bean carrying "t2" changes nothing; with ""
        // stored, it is written. A null context reads as "" and then fails the inner check, so
        // nothing is written.
        if (TextUtils.isEmpty(getVelravikAccessTokenByFamilyId(context, familyId))) {
            if (context != null && velravikGetTokenBean != null) {
                SharedPreferences.Editor sp = context.getSharedPreferences("ViHome_SPF",
                        Context.MODE_PRIVATE).edit();
                sp.putString(familyId + "-" + VELRAVIK_USERNAME, velravikGetTokenBean.getDanaUserName());
                sp.putString(familyId + "-" + VELRAVIK_UID, velravikGetTokenBean.getDanaUID());
                sp.putString(familyId + "-" + ACCESSTOKEN, velravikGetTokenBean.getAccessToken());
                sp.putString(familyId + "-" + TOKENSECRET, velravikGetTokenBean.getTokenSecret());
                sp.commit();
            }
        }
    }


    /**
     * 获取大拿AccessToken ,以家庭ID为key值 前缀区分不同家庭的大拿登陆信息
     *
     * @param context
     * @param familyId
     */
    public static String getVelravikAccessTokenByFamilyId(Context context, String familyId) {
        // Gives "" both when the context is null and when nothing has been stored for the family.
        String access_token = "";
        if (context != null) {
            access_token = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE).getString(familyId + "-" + ACCESSTOKEN, "");
        }
        return access_token;
    }

    /**
     * 获取大拿Uid ,以家庭ID为key值 前缀区分不同家庭的大拿登陆信息
     *
     * @param context
     * @param userid
     */
    public static String getVelravikUid(Context context, String userid) {
        // Reads the same "-danaUID" key that the setter writes with a family id, so it returns a
        // value only when passed the id used at save time.
        String dana_uid = "";
        if (context != null) {
            dana_uid = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE).getString(userid + "-" + VELRAVIK_UID, "");
        }
        return dana_uid;
    }


    /**
     * 存储大拿摄像头音频监听开关
     *
     * @param context
     * @param isOpen
     */
    public static void saveVelravikCameraAudioState(Context context, boolean isOpen) {
        // Overwrites the single global flag that getVelravikCameraAudioState reads, false by
        // default.
        if (context != null) {
            SharedPreferences.Editor sp = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE).edit();
            sp.putBoolean(VELRAVIK_CAMERA_AUDIO_KEY, isOpen);
            sp.commit();
        }

    }

    /**
     * 获取大拿摄像头音频监听状态
     *
     * @param context
     * @return
     */
    public static boolean getVelravikCameraAudioState(Context context) {
        boolean isOpen = false;
        if (context != null) {
            isOpen = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE).getBoolean(VELRAVIK_CAMERA_AUDIO_KEY, false);
        }
        return isOpen;
    }

}
