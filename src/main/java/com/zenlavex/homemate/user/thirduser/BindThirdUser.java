/*
 * Runs a bind through a ThirdBind created for each call, and holds a reference only to the latest
 * one. bind cancels any earlier ThirdBind first, then starts a new one with the app account turned
 * into a user id by UserCache. When ThirdBind reports back, a successful result reads the stored
 * third-party account by thirdId and passes it on; any other result passes null. The listener is
 * read only when a result arrives, so it can be set or replaced at any time.
 */
package com.zenlavex.homemate.user.thirduser;

import android.content.Context;

import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.ThirdBind;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 把第三方账号绑定到app账号，结果交给OnBindThirdUserListener（成功时带上绑定后的第三方账号）
 */
public class BindThirdUser {
    private final Context mContext;
    private OnBindThirdUserListener mListener;
    private ThirdBind mThirdBind;

    public interface OnBindThirdUserListener {
        void onBindResult(int result, ThirdAccount thirdAccount);
    }

    public BindThirdUser(Context context) {
        // Keeping the application context stops this helper from holding a screen in memory.
        mContext = context.getApplicationContext();
    }

    public void setOnBindThirdUserListener(OnBindThirdUserListener listener) {
        mListener = listener;
    }

    /**
     * @param userName      app账号
     * @param thirdUserName 第三方账号的昵称
     * @param thirdId       第三方账号id
     * @param token         第三方账号的token
     * @param registerType  第三方账号类型
     * @param file          第三方账号的头像
     */
    public void bind(String userName, String thirdUserName, final String thirdId, String token, int registerType, String file) {
        // The previous request is cancelled before mThirdBind is replaced, so a started ThirdBind
        // is never dropped without being cancelled.
        cancelBind();
        mThirdBind = new ThirdBind(mContext) {
            @Override
            public void onBindResult(int result) {
                // Only on success is the bound account read back from local storage, keyed by the
                // thirdId captured from the bind call.
                ThirdAccount thirdAccount = result == ErrorCode.SUCCESS ? new ThirdAccountDao().getThirdAccount(thirdId) : null;
                if (mListener != null) {
                    mListener.onBindResult(result, thirdAccount);
                }
            }
        };
        mThirdBind.startBind(UserCache.getUserId(mContext, userName), thirdUserName, thirdId, token, registerType, file);
    }

    /**
     * Does nothing when no bind is held; clearing the field makes a second call a no-op.
     */
    public void cancelBind() {
        if (mThirdBind != null) {
            mThirdBind.cancel();
            mThirdBind = null;
        }
    }
}
