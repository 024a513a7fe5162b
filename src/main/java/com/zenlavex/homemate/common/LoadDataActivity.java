/*
 * Logs in again with the current server's login parameters behind a progress dialog, then ends
 * itself. onCreate reads the goToMain extra, shows the dialog and calls loadData; with no network
 * it shows an error and finishes. Login then calls back onLoginFinish. On success it queries user
 * details for the current family and may open MainActivity; on failure it shows the error code.
 * Cancelling the dialog or destroying the activity removes the listener and cancels the login.
 */
package com.zenlavex.homemate.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;

/**
 * 加载账号数据Activity
 */
public class LoadDataActivity extends BaseActivity implements OnLoginListener,
        ProgressDialogFragment.OnCancelClickListener {

    private Login login;

    /**
     * Defaults to true, so a start without the extra still leads to MainActivity.
     */
    private boolean isGoToMain = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        init(intent);
        HMStatusBarUtil.setTransparent(LoadDataActivity.this);
        showDialogNow(this);
        loadData();

    }

    /**
     * 初始化入参数据。
     */
    private void init(Intent intent) {
        if (intent != null) {
            // 加载数据后是否进入主界面
            isGoToMain = intent.getBooleanExtra("goToMain", true);
            MyLogger.commLog().d("isGoToMain:" + isGoToMain);
        }
    }

    /**
     * 加载数据.
     */
    private void loadData() {
        if (NetUtil.isNetworkEnable(mAppContext)) {
            login = Login.getInstance(mAppContext);
            // The listener is added before login() starts and is removed in onLoginFinish or
            // onDestroy.
            login.addOnLoginListener(this);
            LoginParam loginParam = LoginParam.getCurrentLoginServerParam(mAppContext);
            login.login(loginParam);
        } else {
            // 网络不可用
            ToastUtil.toastError(ErrorCode.NET_DISCONNECT);
            finish();
        }
    }

    @Override
    public void onLoginFinish(int result) {
        MyLogger.commLog().d("result:" + result);
        // A result that arrives while the activity is finishing or destroyed is ignored.
        if (!isFinishingOrDestroyed()) {
            if (login != null) {
                login.removeOnLoginListener(this);
            }
            if (result == ErrorCode.SUCCESS) {
                // 登录成功，查询用户信息
                LoadUtil.queryUserMessage(0, FamilyManager.getCurrentFamilyId());

                if (isGoToMain) {
                    Intent intent = new Intent(LoadDataActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            } else {
                // 登录失败，提示错误信息
                ToastUtil.toastError(result);
            }
            // Both branches reach finish(), so the activity never outlives one login result.
            finish();
        }
    }

    @Override
    public void onCancelClick(View v) {
        // Finishing leads to onDestroy, which cancels the login still running.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (login != null) {
            login.removeOnLoginListener(this);
            login.cancelLogin();
        }
        super.onDestroy();
    }
}
