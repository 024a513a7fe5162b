/*
 * Shows a one-button notice after the user leaves a family, then logs in again without choosing a
 * family. The pushed InfoPushMsg arrives as an intent extra in both onCreate and onNewIntent, and
 * dealInfoPushMsg builds the dialog from it. Dismissing the dialog, by its button or by Back,
 * starts the login. onLoginFinish then unregisters this listener, posts a HomeViewRefreshEvent and
 * closes the activity.
 */
package com.zenlavex.homemate.user.family;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import de.greenrobot.event.EventBus;

public class QuitFamilyDialogActivity extends BaseActivity implements OnLoginListener {

    /**
     * Holds the dialog for the message being shown. It is replaced each time a message is handled,
     * and the old one is dismissed before a new intent's message replaces it.
     */
    private CustomizeDialog familyInviteResponseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InfoPushMsg infoPushMsg = (InfoPushMsg) getIntent().getSerializableExtra("infoPushMsg");
        dealInfoPushMsg(infoPushMsg);
        HMStatusBarUtil.setTransparent(this);
    }

    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Dismissing the old dialog fires its dismiss listener, so a re-login starts for the
        // previous message before the new one is shown.
        if (familyInviteResponseDialog != null) {
            familyInviteResponseDialog.dismiss();
        }
        InfoPushMsg infoPushMsg = (InfoPushMsg)
                intent.getSerializableExtra("infoPushMsg");
        dealInfoPushMsg(infoPushMsg);
    }

    private void dealInfoPushMsg(InfoPushMsg infoPushMsg) {
        MyLogger.kLog().d("infoPushMsg:" + infoPushMsg);
        // Without a message there is nothing to show, so the activity closes at once.
        if (infoPushMsg == null) {
            MyLogger.kLog().e("InnfoPushMsg is null");
            finish();
        } else {
            familyInviteResponseDialog = new CustomizeDialog(this);
            familyInviteResponseDialog.setContentInCenter(true);
            String text = infoPushMsg.getText();
            // An empty push text falls back to the family_quit string, formatted with the name of
            // the family that FamilyDao returns for familyId. If that family or the message's old
            // family is missing, no dialog is shown and the activity closes.
            if (TextUtils.isEmpty(text)) {
                Family family = FamilyDao.getInstance().getFamily(familyId);
                Family oldFamily = infoPushMsg.getOldFamily();
                if (family == null || oldFamily == null) {
                    MyLogger.aLog().e("family " + family + ", oldFamily " + oldFamily);
                    finish();
                    return;
                }
                String currentFamilyName = family.getFamilyName();
                text = String.format(getString(R.string.family_quit), currentFamilyName);
            }
            // Every dismissal, whatever caused it, shows the progress dialog and logs in again
            // with the current server parameters.
            familyInviteResponseDialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            MyLogger.kLog().d("对话框消失");
                            showDialogNow();
                            Login login = Login.getInstance(mAppContext);
                            // The listener is added before login starts so that onLoginFinish
                            // receives the result.
                            login.addOnLoginListener(QuitFamilyDialogActivity.this);
                            LoginParam loginParam =
                                    LoginParam.getCurrentLoginServerParam(mAppContext);
                            // 不指定家庭重新登录
                            loginParam.familyId = null;
                            login.login(loginParam);
                        }
                    }
            );
            familyInviteResponseDialog.showSingleBtnDialog(text,
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            if (familyInviteResponseDialog != null) {
                                familyInviteResponseDialog.dismiss();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        MyLogger.kLog().d();
        if (familyInviteResponseDialog != null) {
            familyInviteResponseDialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public void onLoginFinish(int result) {
        Login.getInstance(mAppContext).removeOnLoginListener(this);
        // The listener is removed first, whatever the result. The refresh event is posted and the
        // activity finished only while it is still alive, so any login result, success or not,
        // ends with a refresh.
        if (!isFinishingOrDestroyed()) {
            EventBus.getDefault().post(
                    new HomeViewRefreshEvent(
                            2
                    )
            );
            dismissDialog();
            finish();
        }
    }
}
