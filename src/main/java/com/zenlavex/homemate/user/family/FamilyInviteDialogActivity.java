/*
 * Shows a two-button dialog for a family push message taken from the intent extra "infoPushMsg",
 * then sends the user's choice to the server. Both onCreate and onNewIntent go through showInvite,
 * and a new intent dismisses the current dialog first, so one prompt is on screen at a time. The
 * first button callback refuses (1) and the second agrees (0). respond sends the reply for the
 * message type, and onResponseResult hides the progress dialog, refreshes family info after a
 * successful agree, toasts any error code and finishes. Pending requests are stopped in onDestroy.
 */
package com.zenlavex.homemate.user.family;

import android.content.Intent;
import android.os.Bundle;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.FamilyMemberResponse;
import com.zenlavex.homemate.model.family.FamilyInvitePushMsg;
import com.zenlavex.homemate.model.family.JoinFamilyResponse;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

/**
 * 家庭邀请的对话框（在app内收到推送时打开）：
 * 被邀请加入家庭（infoType 31）时回复邀请，有人申请加入家庭（infoType 35，管理员收到）时回复申请。
 * 回复类型：0 同意，1 拒绝。
 */
public class FamilyInviteDialogActivity extends BaseActivity {
    /**
     * The same value is sent with the request and checked again in onResponseResult to decide
     * whether family info must be reloaded.
     */
    private static final int TYPE_AGREE = 0;
    private static final int TYPE_REFUSE = 1;

    private CustomizeDialog mDialog;
    /**
     * Only one of these two is created per reply. Both are kept as fields so that onDestroy can
     * stop whichever one is still pending.
     */
    private FamilyMemberResponse mFamilyMemberResponse;
    private JoinFamilyResponse mJoinFamilyResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInvite(getIntent());
    }

    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this the earlier dialog would stay on screen while mDialog is pointed at the new
        // one, leaving it unreachable.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        showInvite(intent);
    }

    private void showInvite(Intent intent) {
        InfoPushMsg infoPushMsg = (InfoPushMsg) intent.getSerializableExtra("infoPushMsg");
        MyLogger.kLog().d("infoPushMsg:" + infoPushMsg);
        // instanceof is false for null as well, so a missing extra or any other push type closes
        // the activity without showing anything.
        if (!(infoPushMsg instanceof FamilyInvitePushMsg)) {
            finish();
            return;
        }
        final FamilyInvitePushMsg invitePushMsg = (FamilyInvitePushMsg) infoPushMsg;
        mDialog = new CustomizeDialog(this);
        mDialog.setContentInCenter(true);
        // Not cancelable, so the prompt is meant to be closed through one of the two button
        // callbacks.
        mDialog.setCancelable(false);
        mDialog.showTwoBtnDialog(invitePushMsg.getText(), new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The choice dialog is dismissed before respond, which shows the progress dialog
                // in its place.
                mDialog.dismiss();
                respond(invitePushMsg, TYPE_REFUSE);
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mDialog.dismiss();
                respond(invitePushMsg, TYPE_AGREE);
            }
        });
    }

    private void respond(FamilyInvitePushMsg invitePushMsg, final int type) {
        // The progress dialog stays up until onResponseResult dismisses it.
        showDialogNow();
        // A join application (35) is answered by its familyJoinId through JoinFamilyResponse.
        // Every other type is answered by familyInviteId through FamilyMemberResponse.
        if (invitePushMsg.getInfoType() == 35) {
            mJoinFamilyResponse = new JoinFamilyResponse() {
                @Override
                public void onJoinFamilyResponse(BaseEvent event) {
                    onResponseResult(event.getResult(), type);
                }
            };
            mJoinFamilyResponse.joinFamilyResponse(invitePushMsg.getFamilyJoinId(), type);
        } else {
            mFamilyMemberResponse = new FamilyMemberResponse(mAppContext) {
                @Override
                public void onFamilyMemberResponseResult(long serial, int result) {
                    onResponseResult(result, type);
                }
            };
            mFamilyMemberResponse.startResponse(invitePushMsg.getFamilyInviteId(), type);
        }
    }

    private void onResponseResult(int result, int type) {
        dismissDialog();
        MyLogger.kLog().i("result:" + result + ",type:" + type);
        // A successful refuse only finishes. A successful agree also reloads family data, because
        // the member or family list has changed.
        if (result == ErrorCode.SUCCESS) {
            if (type == TYPE_AGREE) {
                // 同意后家庭成员或家庭列表有变化，重新获取家庭信息
                AppTool.getUserFamilyInfo(mAppContext);
            }
        } else {
            ToastUtil.toastError(result);
        }
        // The activity finishes on every result, failures included, so a failed reply is not
        // retried from this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Either field may still be null if the user never pressed a button; both are passed to
        // stopRequest.
        stopRequest(mFamilyMemberResponse, mJoinFamilyResponse);
        super.onDestroy();
    }
}
