/*
 * Central constants shared across the app: string keys whose values equal their own names, integer
 * verification-type codes, file-name suffixes and integer feature identifiers. There is no
 * behavior; callers read the fields directly.
 */
package com.velravik.util;

public class ConstantValue {

    public static final int INIT_DEVICES_SIZE = 1000;

    public static final String NEW_FAVO_IMAGE_PATH = "NEW_FAVO_IMAGE_PATH";

    // 选择国家的action
    public static final String SELECT_COUNTRY_ACTION = "SELECT_COUNTRY_ACTION";


    // Verify Type
    public static final int FORGOT_EMAIL = 0;
    public static final int FORGOT_PHONE = 1;
    public static final int REGIST_EMAIL = 2;
    public static final int REGIST_PHONE = 3;
    public static final int RESET_PASSWORD = 4;

    public static final String USERNAME = "USERNAME";
    public static final String VERIFY_TYPE = "VERIFY_TYPE";
    public static final String VERIFY_CODE = "VERIFY_CODE";
    public static final String COUNTRYCODE = "COUNTRYCODE";

    public static final String DEVICE = "DEVICE";
    public static final String FAVORITES = "FAVORITES";

    /**
     * Each suffix carries its leading dot, so it is appended straight to a base name, as FileUtil
     * does with PNG for thumbnail files.
     */
    public interface Suffix {
        String MP4 = ".mp4";
        String PNG = ".png";
        String DNAV = ".dnav";
        String JPEG = ".jpg";
    }

    /** 物镜 */
    public static final int DANAVIDEO_FEATURE_HAVE_ENLARGING_LENS = 4111;//物镜
    /** 变焦镜头 */
    public static final int DANAVIDEO_FEATURE_HAVE_ZOOM_LENS = 4110;//变焦镜头
    public static final int DANAVIDEO_FEATURE_HAVE_PSP = 4138;
    public static final int DANAVIDEO_FEATURE_HAVE_VISUALIZER = 4146;
}
