/*
 * Stores per-uid state for a universal remote: serialized IR code data, a TV power code, the
 * air-conditioner state string, a single-AC flag, and home-screen display settings. There is also
 * one country code that is not tied to any uid. Each value lives under a key built by getKey from
 * the uid and a fixed name, and the reads and writes go through BaseCache. isSingleAc reads the
 * stored IR data first and only falls back to the saved flag. setSingleAc also changes the home
 * display settings.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.text.TextUtils;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.util.MyLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.mina.util.Base64;

public class AlloneCache extends BaseCache {

    /**
     * 红外的code信息
     */
    private static final String ALL_ONE_KEY = "all_one_key";
    /**
     * 电视电源开
     */
    private static final String ALL_ONE_TV_POWER_KEY = "all_one_tv_power_key";
    /**
     * 空调状态码
     */
    private static final String ALL_ONE_AC_STATE = "all_one_ac_state";
    /**
     * 空调是否为单一空调
     */
    private static final String ALL_ONE_AC_SINGLE = "all_one_ac_single";
    /**
     * 全能遥控器是否是首页显示
     */
    private static final String ALL_ONE_HOME_SHOW = "all_one_home_show";
    /**
     * 全能遥控器在首页的显示高度
     */
    private static final String ALL_ONE_HOME_SHOW_TOP = "all_one_home_show_top";
    private static final String ALL_ONE_HOME_SHOW_BOTTOM = "all_one_home_show_bottom";
    private static final String ALL_ONE_COUNTRY_CODE = "all_one_country_code";

    /**
     * IrData is Java-serialized to bytes and Base64-encoded into a string, because the store only
     * holds strings; an IOException is logged and nothing is saved.
     */
    public static void saveIrData(IrData irData, String uid) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 用ObjectOutputStream 序列化irData
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 写入到内存
            oos.writeObject(irData);
            String irDataStr = new String(Base64.encodeBase64(baos.toByteArray()));
            putString(getKey(uid, ALL_ONE_KEY), irDataStr);
            oos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * Reverses saveIrData; it returns null when nothing is stored or when decoding or
     * deserializing fails.
     */
    public static IrData getIrData(String uid) {
        String irDataStr = getString(getKey(uid, ALL_ONE_KEY));
        if (irDataStr == null) {
            return null;
        }
        try {
            byte[] base64Bytes = Base64.decodeBase64(irDataStr.getBytes());
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            IrData irData = (IrData) ois.readObject();
            ois.close();
            bais.close();
            return irData;
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return null;
    }

    public static void saveTvPower(String uid, String data) {
        putString(getKey(uid, ALL_ONE_TV_POWER_KEY), data);
    }

    /**
     * The stored value is split at its last space into an integer frequency and a pulse string;
     * "38000 100,200" gives freq 38000 and pulse "100,200". An empty or absent value yields null.
     */
    public static AlloneControlData getTvPower(String uid) {
        String data = getString(getKey(uid, ALL_ONE_TV_POWER_KEY));
        AlloneControlData controlData;
        if (TextUtils.isEmpty(data)) {
            controlData = null;
        } else {
            int freq = Integer.parseInt(data.substring(0, data.lastIndexOf(" ")));
            String pluseData = data.substring(data.lastIndexOf(" ") + 1);
            controlData = new AlloneControlData(freq, pluseData);
        }
        return controlData;
    }

    /**
     * Stores an empty string, which getAcState returns just as it would for a missing state.
     */
    public static void saveAcState(String uid) {
        putString(getKey(uid, ALL_ONE_AC_STATE), "");
    }

    public static void saveAcState(String uid, String data) {
        putString(getKey(uid, ALL_ONE_AC_STATE), data);
    }

    public static String getAcState(String uid) {
        return getString(getKey(uid, ALL_ONE_AC_STATE), "");
    }

    public static void deleteIrData(String uid) {
        clear(getKey(uid, ALL_ONE_KEY));
    }

    public static boolean isHomeShow(String uid) {
        return getBoolean(getKey(uid, ALL_ONE_HOME_SHOW), false);
    }

    public static void setHomeShow(String uid, boolean isShow, int top, int bottom) {
        putBoolean(getKey(uid, ALL_ONE_HOME_SHOW), isShow);
        putInt(getKey(uid, ALL_ONE_HOME_SHOW_TOP), top);
        putInt(getKey(uid, ALL_ONE_HOME_SHOW_BOTTOM), bottom);
    }

    /**
     * 获取保存高度的Top
     *
     * @param uid
     * @return
     */
    public static int getViewTop(String uid) {
        return getInt(getKey(uid, ALL_ONE_HOME_SHOW_TOP), 0);
    }

    /**
     * 获取保存高度的Bottom
     *
     * @param uid
     * @return
     */
    public static int getViewBottom(String uid) {
        return getInt(getKey(uid, ALL_ONE_HOME_SHOW_BOTTOM), 0);
    }

    /**
     * Stored IR data, when present, decides the answer, and the saved flag is used only when there
     * is none.
     */
    public static boolean isSingleAc(String uid) {
        IrData irData = getIrData(uid);
        boolean singleAc;
        if (irData != null) {
            // 红外码类型为1时是单一空调
            singleAc = irData.type == 1;
        } else {
            singleAc = getBoolean(getKey(uid, ALL_ONE_AC_SINGLE), false);
        }
        return singleAc;
    }

    /**
     * Marking a uid as single AC also turns off its home display and resets its saved top and
     * bottom to 0.
     */
    public static void setSingleAc(String uid, boolean isSingle) {
        if (isSingle) {
            setHomeShow(uid, false, 0, 0);
        }
        putBoolean(getKey(uid, ALL_ONE_AC_SINGLE), isSingle);
    }

    /**
     * Has no uid in its key, so one country code is shared by all devices; it returns null when
     * unset.
     */
    public static String getCountryCode(){
        return getString(getKey(ALL_ONE_COUNTRY_CODE), null);
    }

    public static void setCountryCode(String countryCode){
        putString(getKey(ALL_ONE_COUNTRY_CODE), countryCode);
    }
}
