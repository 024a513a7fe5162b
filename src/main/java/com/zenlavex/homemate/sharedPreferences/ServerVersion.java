/*
 * Saves and reads one integer server version under the "serverVersion" key of ViHome_SPF, shared
 * by every uid of the app. The getter returns 0 both when the context is null and when no version
 * was ever saved.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description:记录服务器版本信息
 */
public class ServerVersion {
    //服务器版本
    private static final String ServerVersion = "serverVersion";

    /**
     * 保存服务器版本
     * @param context
     * @param serverVersion 服务器版本
     */
    public static void setServerVersion(Context context,int serverVersion){
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(ServerVersion, serverVersion);
            // commit() writes synchronously, and its success result is ignored.
            editor.commit();
        }
    }

    /**
     * 查询服务器版本
     * @param context
     * @return
     */
    public static int getServerVersion(Context context){
        if (context != null) {
            return context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getInt(ServerVersion, 0);
        } else {
            return 0;
        }
    }
}
