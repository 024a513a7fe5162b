/*
 * Routes push messages to screens while an activity is in the foreground: a message naming a
 * dialog activity starts it, and messages cached while the page was away are replayed on resume.
 * switchFamily logs in to the message's family, and the login callback saves that family and opens
 * the message's own page. The pending message waits in one field between switchFamily and
 * onLoginFinish. Every launch goes through startActivity, which passes the message as an extra.
 */
package com.zenlavex.homemate.common.infopush;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.message.MessageCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面在前台时接收推送消息：需要弹框的消息打开对应的对话框页面（PushDialogActivity等）；
 * 点击其他家庭的消息时先切换家庭再跳转到消息对应的页面。
 */
public class InfopushPresenter implements IInfopushPresenter, InfoPushManager.OnPushMessageListener, OnLoginListener {
    /**
     * Compared with the target class name to decide whether to add the main-tab extra.
     */
    private static final String MAIN_ACTIVITY = MainActivity.class.getName();
    private final Activity mActivity;
    private final Context mContext;
    private InfoPushMsg mSwitchFamilyMsg;

    public InfopushPresenter(Activity activity) {
        mActivity = activity;
        // Singletons are looked up with the application context, while launching activities uses
        // mActivity.
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onRegister() {
        InfoPushManager.getInstance(mContext).registerOnPushCommonListener(this);
    }

    @Override
    public void onUnRegister() {
        InfoPushManager.getInstance(mContext).unregisterOnPushCommonListener(this);
        // Also drops the login listener in case a family switch is still pending.
        Login.getInstance(mContext).removeOnLoginListener(this);
    }

    /**
     * 页面不在前台时缓存的消息，回到前台时显示
     */
    @Override
    public void onActivityResume() {
        // Copies the cached messages before clearing them, so the replay works on a snapshot;
        // messages without a dialog class are logged and dropped.
        List<InfoPushMsg> infoPushMsgs = new ArrayList<InfoPushMsg>(MessageCache.getInstance().getAllMessages().values());
        MessageCache.getInstance().clearAllMessages();
        for (InfoPushMsg infoPushMsg : infoPushMsgs) {
            onPushMessage(infoPushMsg);
        }
    }

    @Override
    public void onPushMessage(InfoPushMsg infoPushMsg) {
        // Only messages naming a dialog activity open anything; a null message is logged as null
        // and ignored.
        if (infoPushMsg == null || TextUtils.isEmpty(infoPushMsg.getShowDialogActivityUrl())) {
            MyLogger.kLog().w("No dialog for " + infoPushMsg);
            return;
        }
        startActivity(infoPushMsg.getShowDialogActivityUrl(), infoPushMsg);
    }

    /**
     * 切换到消息所属的家庭，登录成功后跳转到消息对应的页面
     */
    public void switchFamily(InfoPushMsg infoPushMsg) {
        // Only one pending switch is kept: a second call before the login finishes replaces the
        // first message.
        mSwitchFamilyMsg = infoPushMsg;
        Login login = Login.getInstance(mContext);
        LoginParam loginParam = LoginParam.switchOtherFamilyLoginServerParam(mContext, infoPushMsg.getFamilyId());
        // Added before the login starts, so a result reported during the call still arrives.
        login.addOnLoginListener(this);
        login.login(loginParam);
    }

    @Override
    public void onLoginFinish(int result) {
        // Removes the listener and clears the pending message first, so a later login not started
        // here finds no message and opens nothing.
        Login.getInstance(mContext).removeOnLoginListener(this);
        InfoPushMsg infoPushMsg = mSwitchFamilyMsg;
        mSwitchFamilyMsg = null;
        MyLogger.kLog().i("Switch family result:" + result + "," + infoPushMsg);
        if (result == ErrorCode.SUCCESS && infoPushMsg != null) {
            // Only on success is the new family saved as current before the jump; on failure the
            // message is discarded.
            FamilyManager.saveCurrentFamilyId(infoPushMsg.getFamilyId());
            toInfoPushJumpActivity(infoPushMsg, true);
        }
    }

    /**
     * 跳转到消息对应的页面
     *
     * @param isSwitchFamily 是否刚切换了家庭
     */
    public void toInfoPushJumpActivity(InfoPushMsg infoPushMsg, boolean isSwitchFamily) {
        if (infoPushMsg == null || TextUtils.isEmpty(infoPushMsg.getMsgActivityUrl())) {
            MyLogger.kLog().w("No activity for " + infoPushMsg);
            return;
        }
        MyLogger.kLog().d("isSwitchFamily:" + isSwitchFamily + ",url:" + infoPushMsg.getMsgActivityUrl());
        startActivity(infoPushMsg.getMsgActivityUrl(), infoPushMsg);
    }

    private void startActivity(String className, InfoPushMsg infoPushMsg) {
        try {
            Intent intent = new Intent();
            // ComponentName takes the package from the activity, so className must be a full class
            // name inside this app.
            intent.setComponent(new ComponentName(mActivity, className));
            intent.putExtra("infoPushMsg", infoPushMsg);
            // Only MainActivity gets selectMainTab, and only when the message names a tab.
            if (MAIN_ACTIVITY.equals(className) && !TextUtils.isEmpty(infoPushMsg.getSwitchTabFragmentUrl())) {
                intent.putExtra("selectMainTab", infoPushMsg.getSwitchTabFragmentUrl());
            }
            mActivity.startActivity(intent);
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
    }
}
