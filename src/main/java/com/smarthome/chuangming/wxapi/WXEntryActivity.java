/*
 * Receives WeChat SDK callbacks via the Umeng callback activity: a request opens the main or login
 * screen based on the current user's cached login status, and a response goes to the parent
 * handler, with exceptions logged, before the activity closes.
 */
package com.smarthome.chuangming.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.homemate.common.main.MainActivity;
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
	public void onReq(BaseReq req) {
		String userName = UserCache.getCurrentUserName(this);
		int loginStatus = UserCache.getLoginStatus(this, userName);
		Intent i = null;
		// Only status 0 or -1 leads to the main screen; every other value sends the user to log
		// in.
		if (loginStatus == 0 || loginStatus == -1) {
			i = new Intent(this, MainActivity.class);
		} else {
			i = new Intent(this, LoginActivity.class);
		}
		startActivity(i);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		try{
			super.onResp(resp);
		}catch(Exception e){
			e.printStackTrace();
			MyLogger.commLog().e(e);
		}
		finish();
	}
}
