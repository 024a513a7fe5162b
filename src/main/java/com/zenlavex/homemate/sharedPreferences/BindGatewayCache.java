/*
 * Records which flow started gateway binding (register, login, or the add-new-gateway page) as one
 * int in ViHome_SPF, and answers which flow it was.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 绑定网关的保存SharedPreferences类
 */
public class BindGatewayCache {

    public static final int REGISTER = 0;//注册后绑定
    public static final int LOGIN = 1;//登录后绑定
    public static final int ADD_NEW_GATEWAY = 2;//绑定新网关页面绑定

    /**
     * Despite its name, this single key holds whichever of the three source values was saved last.
     */
    private static final String FROM_LOGIN = "fromLogin";

    public static void saveFromLogin(Context context) {
       from(context,LOGIN);
    }

    public static void saveFromRegister(Context context) {
        from(context, REGISTER);
    }

    public static void saveFromAddNewGateway(Context context) {
        from(context, ADD_NEW_GATEWAY);
    }

    /**
     * A null context makes the save a silent no-op.
     */
    private static void from(Context context,int value){
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(FROM_LOGIN, value);
            editor.commit();
        }
    }

    public static boolean isFromLogin(Context context) {
        return getSource(context)==LOGIN;
    }

    public static boolean isFromRegister(Context context) {
        return getSource(context)==REGISTER;
    }

    public static boolean isFromAddNewGateway(Context context) {
        return getSource(context)==ADD_NEW_GATEWAY;
    }

    /**
     * Falls back to LOGIN when nothing is saved or the context is null, so isFromLogin is true by
     * default.
     */
    private static int getSource(Context context){
        if (context != null) {
            return context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE).getInt(FROM_LOGIN, LOGIN);
        }
        return LOGIN;
    }
}
