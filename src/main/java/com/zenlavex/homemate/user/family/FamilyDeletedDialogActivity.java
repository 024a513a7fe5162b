/*
 * Shows a one-button dialog when a push message says the user was removed from a family, then
 * deletes that family's local data when the dialog closes. If the removed family was the one being
 * shown, it switches to the first remaining family of the current user by logging in again with
 * that family ID, or opens the join-family page when none remain; otherwise it posts a home
 * refresh event and closes. The activity registers itself as a login listener before that login
 * and removes itself in onDestroy, and onLoginFinish opens MainActivity.
 */
package com.zenlavex.homemate.user.family;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.model.family.FamilyDeletedPushMsg;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 被家庭删除的Dialog
 */
public class FamilyDeletedDialogActivity extends BaseActivity implements OnLoginListener {
    /**
     * The dialog currently shown; it is replaced on each new intent, and its dismiss listener does
     * all the deletion and switching work.
     */
    private CustomizeDialog familyInviteResponseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        processFamilyDelete(intent);
        HMStatusBarUtil.setTransparent(this);
    }


    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Dismissing the old dialog fires its dismiss listener, so the previous deletion is fully
        // handled before the new message builds a fresh dialog.
        if (familyInviteResponseDialog != null) {
            familyInviteResponseDialog.dismiss();
        }
        processFamilyDelete(intent);
    }


    private void processFamilyDelete(Intent intent) {
        InfoPushMsg infoPushMsg = (InfoPushMsg) intent.getSerializableExtra("infoPushMsg");
        final FamilyDeletedPushMsg familyDeletedPushMsg = (FamilyDeletedPushMsg) infoPushMsg;
        MyLogger.kLog().d("infoPushMsg:" + familyDeletedPushMsg);
        // Covers a missing extra: the activity closes without showing a dialog.
        if (familyDeletedPushMsg == null) {
            MyLogger.kLog().e("InnfoPushMsg is null");
            finish();
        } else {
            familyInviteResponseDialog = new CustomizeDialog(this);
            familyInviteResponseDialog.setContentInCenter(true);
            familyInviteResponseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //被家庭删除，那么将该家庭删除，然后将其切换到下一个家庭，如果已经没有家庭了，则跳转到创建\加入家庭页面。
                    Context context = ViHomeApplication.getContext();
                    String curFamilyId= FamilyManager.getCurrentFamilyId();
                    String curUserId=UserCache.getCurrentUserId(context);
                    MyLogger.kLog().d("curFamilyId:"+curFamilyId+",curUserId:"+curUserId+",familyDeletedPushMsg:"+familyDeletedPushMsg);
                    // Local data for the deleted family is removed first, before the family list
                    // is read below.
                    FamilyManager.delFamilyAllData(context,familyDeletedPushMsg.getDelFamilyId());
                    //判断当前正在展示的家庭正否和删除推送的家庭为同一个
                    if(StringUtil.isTextEqual(curFamilyId,familyDeletedPushMsg.getDelFamilyId())){
                        //判断家庭列表，获取一个新的家庭
                        List<Family> familyList=FamilyDao.getInstance().getFamilies(curUserId);
                        if(CollectionUtils.isEmpty(familyList)){
                            //跳转到家庭添加页面
                            FamilyManager.gotoFamilyJoinActivity(context);
                            // Closes right away here, since no login is started on this path and
                            // onLoginFinish will not come.
                            finish();
                        }else{
                            //取得新的家庭，然后切换到该家庭
                            Family family=familyList.get(0);
                            MyLogger.kLog().d("Switch family to "+family);
                            Login login = Login.getInstance(context);
                            LoginParam loginParam = LoginParam.getCurrentLoginServerParam(context);
                            loginParam.familyId = family.getFamilyId();
                            // Registered before login() so that onLoginFinish reaches this
                            // activity; onDestroy removes it again.
                            login.addOnLoginListener(FamilyDeletedDialogActivity.this);
                            login.login(loginParam);
                        }
                    }else{
                        EventBus.getDefault().post(new HomeViewRefreshEvent(2));
                        finish();
                    }
                }
            });
            // The single button only dismisses the dialog; the dismiss listener then does the
            // work.
            familyInviteResponseDialog.showSingleBtnDialog(familyDeletedPushMsg.getText(), new OnBtnClickL[]{
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            if (familyInviteResponseDialog != null) {
                                familyInviteResponseDialog.dismiss();
                            }
                        }
                    },
            });
        }


    }


    @Override
    public void onLoginFinish(int result) {
        // MainActivity is started whatever the result value is.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Login.getInstance(mAppContext).removeOnLoginListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back only logs, so the dialog button is the way to leave this screen.
        MyLogger.kLog().d();
    }
}
