/*
 * Shows one incoming info-push message as a non-cancelable dialog over a transparent status bar,
 * and closes itself once the message is handled. The message arrives as the serializable intent
 * extra "infoPushMsg". PushPresenter chooses the dialog type and button text and receives each
 * button press. It then calls back here to show progress, to finish, or to react to a family
 * switch. The activity also listens on EventBus for a CloseMsgViewEvent with the same message key,
 * which closes it from elsewhere.
 */
package com.zenlavex.homemate.common.infopush;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.model.push.CloseMsgViewEvent;
import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

/**
 * 显示InfoPush Dialog的Activity
 */
public class PushDialogActivity extends BaseActivity implements PushContract
        .IPushView, DialogInterface.OnCancelListener {

    private PushPresenter mPushPresenter;
    private InfoPushMsg mInfoPushMsg;
    private CustomizeDialog mOneButtonDialog;
    private CustomizeDialog mTwoButtonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules closing, so with a missing extra the steps below still run and
        // the presenter receives null, which it logs.
        mInfoPushMsg = (InfoPushMsg) getIntent().getSerializableExtra("infoPushMsg");
        if (mInfoPushMsg == null) {
            finish();
        }
        HMStatusBarUtil.setTransparent(this);
        mPushPresenter = new PushPresenter(this, this);
        mPushPresenter.onShowDialog(mInfoPushMsg);
        // Registering lets onEventMainThread receive CloseMsgViewEvent; onDestroy undoes it.
        registerEvent(this);
    }

    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    @Override
    public void onShowOneButtonDialog(InfoPushMsg infoPushMsg, String dialogButtonText) {
        mOneButtonDialog = new CustomizeDialog(this);
        mOneButtonDialog.setContentInCenter(true);
        mOneButtonDialog.setOnCancelListener(this);
        mOneButtonDialog.setCancelable(false);
        // The dialog is dismissed before the presenter is told, because the presenter may start a
        // family switch and show a progress view instead of finishing at once.
        mOneButtonDialog.showSingleBtnDialog(infoPushMsg.getText(), new OnBtnClickL
                () {
            @Override
            public void onBtnClick() {
                mOneButtonDialog.dismiss();
                mPushPresenter.onClickMiddleButton(mInfoPushMsg);
            }
        });
    }

    @Override
    public void onShowTwoButtonDialog(final InfoPushMsg infoPushMsg, String dialogLeftButtonText, String
            dialogRightButtonText) {
        mTwoButtonDialog = new CustomizeDialog(this);
        mTwoButtonDialog.setMultipleBtnTextColor(ContextCompat.getColor(this, R.color.red), ContextCompat
                .getColor(this, R.color.green));
        mTwoButtonDialog.setMultipleBtnText(dialogLeftButtonText, dialogRightButtonText);
        mTwoButtonDialog.setOnCancelListener(this);
        mTwoButtonDialog.setCancelable(false);
        // Left and right presses go straight to the presenter without dismissing the dialog;
        // closing is left to onFinishActivity.
        mTwoButtonDialog.showMultipleBtnCustomDialog(infoPushMsg.getText(), 2, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mPushPresenter.onClickLeftButton(infoPushMsg);
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mPushPresenter.onClickRightButton(infoPushMsg);
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Both dialogs are set non-cancelable, and the presenter's handler for this call has an
        // empty body.
        mPushPresenter.onDialogCanceled(mInfoPushMsg);
    }

    @Override
    public void onFinishActivity() {
        //Dialog消失,finish Activity
        if (mOneButtonDialog != null) {
            mOneButtonDialog.dismiss();
        }
        if (mTwoButtonDialog != null) {
            mTwoButtonDialog.dismiss();
        }
        // Only a positive notify id cancels the notification here. The presenter cancels any id
        // other than -1, so an id of 0 is cancelled only there.
        if (mInfoPushMsg != null && mInfoPushMsg.getNotifyId() > 0) {
            InfoPushManager.getInstance(mAppContext).cancelNotify(mInfoPushMsg.getNotifyId());
        }
        finish();
    }

    @Override
    public void onShowProgressView(boolean show) {
        if (show) {
            showDialogNow();
        } else {
            dismissDialog();
        }
    }

    /**
     * Close push message view event.
     *
     * @param closeMsgViewEvent closeMsgViewEvent
     */
    public final void onEventMainThread(CloseMsgViewEvent closeMsgViewEvent) {
        // Matches by message key. A message with an empty key never matches, and an event for
        // another push leaves this dialog open. EventBus delivers it on the main thread because of
        // the onEventMainThread naming convention.
        if (mInfoPushMsg != null && !TextUtils.isEmpty(mInfoPushMsg.getMsgKey()) && mInfoPushMsg.getMsgKey().equals
                (closeMsgViewEvent.getInfoPushMsg().getMsgKey())) {
            MyLogger.kLog().d("Receive close activity event.");
            onFinishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
        // Lets the presenter stop listening for login results once the activity is gone.
        mPushPresenter.onDestroy();
    }


    @Override
    public void onSwitchFamilySuccess() {
        onShowProgressView(false);
        // 回到主页并标记已切换家庭
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("is_switch_family", true);
        startActivity(intent);
        onFinishActivity();
    }

    @Override
    public void onSwitchFamilyFailure() {
        onShowProgressView(false);
        onFinishActivity();
    }

}
