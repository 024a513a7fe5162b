/*
 * Maps an account to its avatar URL in a separate "user_pic" preferences file, using the account
 * string itself as the key. getPicUrl returns "" when the context is null or the account has no
 * saved URL.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

/**
 * 记录用户头像。
 */
public class PicCache {
    //头像记录文件
    private static final String SHAREDPREFERENCES_KEY = "user_pic";

    /**
     * 保存用户头像的url
     *
     * @param context
     * @param account
     * @param picUrl  头像的url
     */
    public static void savePic(Context context, String account, String picUrl) {
        // The account and URL are logged before the null-context check, so they appear in the log
        // even when nothing is saved.
        MyLogger.kLog().d("userName:" + account + ",picUrl:" + picUrl);
        if (context != null) {
            SharedPreferences share = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
            //获取editor
            SharedPreferences.Editor editor = share.edit();
            editor.putString(account, picUrl);//保存用户头像的url
            //提交生成的文件
            editor.commit();
        }

    }

    /**
     * 根据用户名获取用户头像url
     *
     * @param context
     * @param account
     * @return
     */
    public static String getPicUrl(Context context, String account) {
        if (context == null) {
            return "";
        } else {
            return
                    context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE)
                            .getString(account, "");
        }
    }
}
