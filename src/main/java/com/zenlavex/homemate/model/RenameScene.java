/*
 * Renames a scene by running a one-off ModifyScene with the current user name, scene number, new
 * name, picture and last update time. Its result is passed on to onRenameResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 重命名场景：通过修改场景（cmd 192）发送新的名称，成功后ModifyScene更新本地场景表。
 */
public abstract class RenameScene {
    private final Context mContext;

    public RenameScene(Context context) {
        mContext = context;
    }

    /**
     * @param imgUrl 场景图片，名称以外的字段不修改
     */
    public void rename(Context context, String sceneNo, String sceneName, int pic, String imgUrl, int lastUpdateTime) {
        // A null context falls back to the one given at construction.
        Context ctx = context != null ? context : mContext;
        new ModifyScene(ctx) {
            @Override
            public void onModifySceneResult(String uid, int result) {
                onRenameResult(uid, result);
            }
        }.modifyScene(UserCache.getCurrentUserName(ctx), sceneNo, sceneName, pic, lastUpdateTime);
    }

    public abstract void onRenameResult(String uid, int result);
}
