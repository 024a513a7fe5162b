/*
 * Decides how each info-push message is shown and what its button does, and runs a re-login when a
 * message asks to switch family. onShowDialog maps the message type to a one-button dialog and
 * cancels its notification. onClickMiddleButton acts on the type and then tells the view to
 * finish, except when it starts a family switch. That switch logs in again with the target family
 * id, and onLoginFinish reports success or failure to the view, which then closes.
 */
package com.zenlavex.homemate.common.infopush;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateService;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Presenter Push
 */
public class PushPresenter implements PushContract.IPushPresenter, OnLoginListener {

    private BaseActivity mBaseActivity;
    private PushContract.IPushView mIPushView;
    private Context mContext;
    private Login login;
    private LoginParam loginParam;
    /**
     * Target family id, set by switchAddFamily and read in onLoginFinish to save it as current
     * after a successful login.
     */
    private String switchFamilyId;

    public PushPresenter(BaseActivity baseActivity, PushContract.IPushView iPushView) {
        this.mBaseActivity = baseActivity;
        this.mContext = mBaseActivity.getApplicationContext();
        this.mIPushView = iPushView;
    }

    @Override
    public void onShowDialog(InfoPushMsg infoPushMsg) {
        if (infoPushMsg == null) {
            MyLogger.kLog().e("InfoPushMsg is null.");
        } else {
            // Only types 32, 36 and 38 get a one-button dialog. Type 32 uses the got-it text,
            // types 36 and 38 use the confirm text, and any other type shows none.
            switch (infoPushMsg.getInfoType()) {
                case 32:
                    mIPushView.onShowOneButtonDialog(infoPushMsg,
                            mBaseActivity.getString(R.string.got_it));
                    break;
                case 36:
                    mIPushView.onShowOneButtonDialog(infoPushMsg,
                            mBaseActivity.getString(R.string.confirm));
                    break;
                case 38:
                    mIPushView.onShowOneButtonDialog(infoPushMsg,
                            mBaseActivity.getString(R.string.confirm));
                    break;
                default:
                    break;
            }
            // -1 marks a message with no notification; any other id, including 0, is cancelled.
            if (infoPushMsg.getNotifyId() != -1) {
                InfoPushManager.getInstance(mContext).cancelNotify(infoPushMsg.getNotifyId());
            }
        }
    }

    @Override
    public void onClickLeftButton(InfoPushMsg infoPushMsg) {

    }

    @Override
    public void onClickRightButton(InfoPushMsg infoPushMsg) {

    }

    @Override
    public void onClickMiddleButton(InfoPushMsg infoPushMsg) {
        switch (infoPushMsg.getInfoType()) {
            case 32:
                break;
            case 36:
                // A family switch is tried only while MainActivity is not running; when it is
                // running, AppTool.getUserFamilyInfo is called instead and the dialog closes.
                if (!ActivityManager.getInstance().isActivityRunning(MainActivity.class.getName())) {
                    // result stays 0 when the message has no JSON data or its result field is
                    // missing or null. For example, {"result":1} with a non-empty family id starts
                    // a switch, while {"result":0} just closes the dialog.
                    int result = 0;
                    JSONObject jsonObject = infoPushMsg.getJsonObjectData();
                    if (jsonObject != null && !jsonObject.isNull("result") ) {
                        result = jsonObject.optInt("result");
                    }

                    if (!StringUtil.isEmpty(infoPushMsg.getFamilyId()) && result == 1) {
                        switchAddFamily(infoPushMsg.getFamilyId());
                        // Returning skips onFinishActivity below, so the activity stays open
                        // showing progress until onLoginFinish reports back.
                        return;
                    }
                } else {
                    AppTool.getUserFamilyInfo(mContext);
                }
                break;
            case 38:
                // Same-family messages open MainActivity on the home tab, named by its fragment
                // class; other messages only close the dialog.
                if (infoPushMsg.isSameFamily()) {
                    Intent intent = new Intent(mBaseActivity, MainActivity.class);
                    intent.putExtra("selectMainTab", "com.zenlavex.homemate.device.home.HomeFragment");
                    mBaseActivity.startActivity(intent);
                }
                break;
            default:
                break;
        }

        mIPushView.onFinishActivity();
    }

    /**
     * 根据infoPushMsg familyId 切换到该家庭
     */
    public void switchAddFamily(String switchFamilyId) {
        mIPushView.onShowProgressView(true);
        this.switchFamilyId = switchFamilyId;
        login = Login.getInstance(mContext);
        String userName = UserCache.getCurrentUserName(mContext);
        loginParam = LoginParam.getLoginServerParam(userName,
                UserCache.getMd5Password(mContext, userName), "");
        loginParam.familyId = switchFamilyId;
        // The listener is added before login starts so the result can reach onLoginFinish, which
        // removes it again.
        login.addOnLoginListener(this);

        login.login(loginParam);
    }

    @Override
    public void onDialogDismiss(InfoPushMsg infoPushMsg) {
        mIPushView.onFinishActivity();
    }

    @Override
    public void onDialogCanceled(InfoPushMsg infoPushMsg) {

    }

    @Override
    public void onLoginFinish(int result) {
        // Removes itself first so later login results do not reach this presenter.
        if (login != null) {
            login.removeOnLoginListener(this);
        }
        mIPushView.onShowProgressView(false);
        if (result == ErrorCode.SUCCESS) {
            // An empty target id skips saving but still counts as success.
            if (!StringUtil.isEmpty(switchFamilyId)) {
                FamilyManager.saveCurrentFamilyId(switchFamilyId);
            }
            EventBus.getDefault().post(new HomeViewRefreshEvent(2));
            mIPushView.onSwitchFamilySuccess();
        } else {
            ToastUtil.showToast(R.string.family_switch_failure);
            mIPushView.onSwitchFamilyFailure();
        }
    }

    protected void onDestroy() {
        // Removes this presenter as a login listener from the Login instance obtained with
        // RomUpdateService's context.
        Login.getInstance(RomUpdateService.mAppContext).removeOnLoginListener(this);
    }
}
