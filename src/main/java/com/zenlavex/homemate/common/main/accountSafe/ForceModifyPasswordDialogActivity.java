/*
 * Shows a two-button warning dialog that makes the user either log out or change the password.
 * onCreate reads safetyLevel from the intent and opens the dialog at once; the other lifecycle
 * callbacks only log. The logout button signs the user out. If MainActivity is running, it posts
 * events so MainActivity refreshes and then finishes this screen. Otherwise it stops services,
 * push and the socket and restarts at the login screen. The change button picks a password screen
 * from safetyLevel.
 */
package com.zenlavex.homemate.common.main.accountSafe;

import android.content.Intent;
import android.os.Bundle;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.LoginChecker;
import com.zenlavex.homemate.feedback.FeedBackService;
import com.zenlavex.homemate.model.login.LogoutManager;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.push.InfoPushService;
import com.zenlavex.homemate.push.PushManager;
import com.zenlavex.homemate.socket.SocketManager;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.user.UserPasswordChangeActivity;
import com.zenlavex.homemate.user.password.SelectVerificationActivity;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.ActivityStack;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

/**
 * @fileName ForceModifyPasswordDialogActivity
 * @packageName com.zenlavex.homemate.common.main.accountSafe
 */
public class ForceModifyPasswordDialogActivity extends BaseActivity {
    /**
     * Stays -1 when the intent has no extra. Only the value 2 changes which screen the
     * change-password button opens.
     */
    private int safetyLevel = -1;
    private CustomizeDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        safetyLevel = getIntent().getIntExtra("safetyLevel", -1);
        showForceModifyDialog();
        AppLogger.pageLogger().debug("");
    }

    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.pageLogger().debug("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.pageLogger().debug("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.pageLogger().debug("");
    }

    private void showForceModifyDialog() {
        dialog = new CustomizeDialog(ForceModifyPasswordDialogActivity.this);
        dialog.setContentInCenter(true);
        // The dialog is made non-cancelable so the user has to answer through one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setDialogTitleText(ForceModifyPasswordDialogActivity.this.getString(R.string.tips));
        final String logoutText = getString(R.string.user_logout);
        String positive = getString(R.string.user_password_chang);
        String warnFormat = getString(R.string.account_warn_tip);
        // The first listener belongs to the logout button and the second to the change-password
        // button; the false argument is passed as is.
        dialog.showTwoBtnCustomDialog2(warnFormat,false, logoutText, positive,  new OnBtnClickL() {//退出登录
            @Override
            public void onBtnClick() {
                AppLogger.accountLogger().warn((Object) ("exit account.userName:" + userName));
                LogoutManager logoutManager = new LogoutManager(mAppContext);
                logoutManager.logout(userName);
                FeedBackService.stopUpload();
                // When MainActivity is alive, its UI is updated through MainEvent(8) and
                // WidgetUpdateEvent(0), and only this activity is finished, without the service
                // and push teardown of the other branch.
                if (ActivityManager.getInstance().isActivityRunning(MainActivity.class.getName() )) {
                    //更新MainActivity相关UI
                    EventBus.getDefault().post(new MainEvent(8));
                    EventBus.getDefault().post(new WidgetUpdateEvent(0));
                    ActivityManager.getInstance().finishActivity(ForceModifyPasswordDialogActivity.class.getName());
                } else {
                    // With no MainActivity, the teardown happens here: services stop, the login
                    // check runs for the cached user id and push is unregistered. Then the login
                    // screen starts in a cleared task.
                    AppTool.stopService(mContext);
                    mContext.stopService(new Intent(mContext, InfoPushService.class));
                    LoginChecker.getInstance(mContext).check(UserCache.getCurrentUserId(mContext));
                    PushManager.getInstance(mContext).unregister();
                    // The socket disconnect runs on BackgroundExecutor instead of the click's UI
                    // thread.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            SocketManager.getInstance().disconnect();
                        }
                    });
                    ActivityStack.startActivityClearTask(ForceModifyPasswordDialogActivity.this, LoginActivity.class);
                }
            }
        }, new OnBtnClickL() {//修改密码
            @Override
            public void onBtnClick() {
                // safetyLevel 2 opens UserPasswordChangeActivity; any other value, including the
                // -1 default, opens SelectVerificationActivity. This listener itself neither
                // dismisses the dialog nor finishes the activity.
                if (safetyLevel == 2) {
                    ActivityStack.startActivity(ForceModifyPasswordDialogActivity.this, UserPasswordChangeActivity.class);
                } else {
                    ActivityStack.startActivity(ForceModifyPasswordDialogActivity.this, SelectVerificationActivity.class);
                }
            }
        });
    }
}
