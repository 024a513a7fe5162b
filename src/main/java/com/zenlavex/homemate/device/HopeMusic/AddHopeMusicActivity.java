/*
 * Shows the screen for adding background music. On "next" it shows a progress dialog and logs the
 * current account in to the music server through HopeMusicHelper, which reports back through three
 * callbacks. Success closes the screen. A refusal shows the server's message and a network failure
 * shows a fixed text; both leave the screen open so the user can try again.
 */
package com.zenlavex.homemate.device.HopeMusic;

import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 添加背景音乐的提示页：背景音乐在其服务器上用同一账号添加；点"下一步"以当前账号登录背景音乐服务器，
 * 登录成功后设备由服务器同步过来，关闭本页。
 */
public class AddHopeMusicActivity extends BaseActivity implements HopeMusicHelper.LoginHopeServerListener {

    private HopeMusicHelper hopeMusicHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hope_music);
        findViewById(R.id.nextButton).setOnClickListener(this);
        hopeMusicHelper = new HopeMusicHelper(this);
        hopeMusicHelper.setLoginHopeServerListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextButton) {
            showDialog();
            hopeMusicHelper.loginHopeServer();
        } else {
            // Any other click is handled by BaseActivity.
            super.onClick(v);
        }
    }

    @Override
    public void loginSuccess(String token) {
        dismissDialog();
        finish();
    }

    @Override
    public void loginFail(String msg) {
        dismissDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    public void netFail() {
        dismissDialog();
        ToastUtil.showToast(R.string.network_canot_work);
    }
}
