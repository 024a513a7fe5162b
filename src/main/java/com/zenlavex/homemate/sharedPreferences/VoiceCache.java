/*
 * Stores voice-screen settings as single entries in the shared "ViHome_SPF" file: the first-click
 * flag, the shake and screen-on switches, and the shake sensitivity. Each setter commits
 * synchronously, and each getter falls back to false, or to 50 for sensitivity, when nothing has
 * been stored.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class VoiceCache {

    private static final String FIRST_CLICKED = "first_clicked";//是否首次点击
    private static final String ACCEPT_SHAKE = "accept_shake";//是否接受摇一摇
    private static final String SCREEN_ON = "screen_on";//是否保持屏幕点亮
    /**
     * Int key read with a default of 50 when unset.
     */
    private static final String SHAKE_SENSITIVITY = "shake_sensitivity";
    private static final String IS_RECONGINE = "isRecongine";

    /**
     * 记录已首次点击
     */
    public static void saveFirstClicked(Context mContext) {
        // Only ever stores true; no method in this class resets the flag, so once set it stays
        // set. The context must be non-null, as it is dereferenced before any check.
        SharedPreferences m_sharedata = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor editor = m_sharedata.edit();
            editor.putBoolean(FIRST_CLICKED, true);
            editor.commit();
        }
    }

    /**
     * Returns false until saveFirstClicked has run.
     */
    public static boolean getFirstClicked(Context mContext) {
        SharedPreferences m_sharedata = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            return m_sharedata.getBoolean(FIRST_CLICKED, false);
        } else {
            return false;
        }
    }


    /**
     * 是否接受摇一摇
     */
    public static void saveAcceptShake(Context mContext, boolean isAccept) {
        SharedPreferences m_sharedata = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor editor = m_sharedata.edit();
            editor.putBoolean(ACCEPT_SHAKE, isAccept);
            editor.commit();
        }
    }

    /**
     * Defaults to false, so shake stays off until saveAcceptShake(true) is called.
     */
    public static boolean getAcceptShake(Context mContext) {
        SharedPreferences m_sharedata = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            return m_sharedata.getBoolean(ACCEPT_SHAKE, false);
        } else {
            return false;
        }

    }

    /**
     * 保持屏幕点亮
     */
    public static void saveScreenOn(Context mContext, boolean isOn) {
        SharedPreferences m_sharedata = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor editor = m_sharedata.edit();
            editor.putBoolean(SCREEN_ON, isOn);
            editor.commit();
        }
    }

    /**
     * Defaults to false when saveScreenOn has never run.
     */
    public static boolean getScreenOn(Context mContext) {
        SharedPreferences m_sharedata = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            return m_sharedata.getBoolean(SCREEN_ON, false);
        } else {
            return false;
        }

    }

    /**
     * 摇一摇灵敏度
     */
    public static void saveShakeSensitivity(Context mContext, int diff) {
        // The value is stored as given with no range check, and getShakeSensitivity returns it
        // unchanged.
        SharedPreferences m_sharedata = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor editor = m_sharedata.edit();
            editor.putInt(SHAKE_SENSITIVITY, diff);
            editor.commit();
        }
    }

    /**
     * Returns 50 when no value has been saved.
     */
    public static int getShakeSensitivity(Context mContext) {
        SharedPreferences m_sharedata = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            return m_sharedata.getInt(SHAKE_SENSITIVITY, 50);
        } else {
            return 50;
        }

    }


}
