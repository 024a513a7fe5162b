/*
 * Shows the account name and offers password change and logout. The name comes from the Account
 * extra, phone first and then email. When no Account is passed, it falls back to the userName
 * field inherited from BaseActivity. Logout closes the other activities, sends a server logout for
 * userName, stops unread feedback polling, then opens the login screen and finishes this one.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.feedback.FeedBackService;
import com.zenlavex.homemate.model.login.Logout;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 账号页面（“我的”页面点击头像进入）：显示账号，修改密码，退出登录。
 * Intent参数account为当前账号。
 */
public class UserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        Account account = (Account) getIntent().getSerializableExtra("account");
        String accountName = userName;
        if (account != null) {
            // With an Account whose phone is empty, the email is shown even when it is empty too.
            accountName = !TextUtils.isEmpty(account.getPhone()) ? account.getPhone() : account.getEmail();
        }
        ((TextView) findViewById(R.id.tv_user_account)).setText(accountName);
        findViewById(R.id.tv_user_change_password).setOnClickListener(this);
        findViewById(R.id.btn_user_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_user_change_password) {
            startActivity(new Intent(this, UserPasswordChangeActivity.class));
        } else if (v.getId() == R.id.btn_user_logout) {
            logout();
        }
    }

    /**
     * 退出登录：关闭其他页面，退出服务器账号，进入登录页面
     */
    private void logout() {
        // Done first, so that after this screen finishes the new login screen is left alone.
        ActivityManager.getInstance().popOtherActivity(this);
        // The logout request is not awaited; the screen moves to login whatever the server
        // answers.
        new Logout(mAppContext).logoutServer(userName);
        FeedBackService.stopObtainUnreadCount();
        MyLogger.commLog().d("exit login userName=" + userName);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
