/*
 * Entry screen for WeChat SDK callbacks, built on Umeng's WXCallbackActivity. An incoming request
 * routes the user by cached login status and current family, and a response goes to the parent
 * handler. Both paths finish this screen.
 */
package com.zenlavex.homemate.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        String userName = UserCache.getCurrentUserName(this);
        int loginStatus = UserCache.getLoginStatus(this, userName);
        Intent intent;
        // A cached status other than 0 or -1 leads to LoginActivity. Statuses 0 and -1 take the
        // main-screen path.
        if (loginStatus != 0 && loginStatus != -1) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
            // With no current family id, the family join screen opens instead and the MainActivity
            // intent is never started.
            if (TextUtils.isEmpty(FamilyManager.getCurrentFamilyId())) {
                FamilyManager.gotoFamilyJoinActivity(this);
                finish();
                return;
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Errors from the parent handler are logged and swallowed, so finish still runs.
        try {
            super.onResp(baseResp);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        finish();
    }

}
