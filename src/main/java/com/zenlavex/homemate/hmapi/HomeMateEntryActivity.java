/*
 * Entry screen opened from another app with a JSON "parameter" extra and an access token extra.
 * onCreate parses the JSON into ThirdAuthParameter and takes one of three paths. A "bind" view
 * sets up the account picker and hands a new ThirdAccount to the presenter. Otherwise an openid is
 * checked against the logged-in user, leading to the main or family-join screen, or a logout to
 * the login screen. Anything else restarts through LaunchActivity. The presenter reports back
 * through the HomeMateeEntryView callbacks, and a successful bind reopens the external app and
 * finishes every activity.
 */
package com.zenlavex.homemate.hmapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.service.VelravikService;
import com.google.gson.Gson;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.launch.LaunchActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.user.family.join.FamilyJoinActivity;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.List;

public class HomeMateEntryActivity extends BaseActivity implements HomeMateEntryContract.HomeMateeEntryView, AdapterView.OnItemClickListener {
    /**
     * Package and class of the external activity that goToCaizhiyunApp starts by explicit
     * component.
     */
    public static final String CAIZHIYUN_PACKET = "cn.net.cyberway";
    public static final String CAIZHIYUN_CLASS = "com.BeeFramework.activity.WebViewActivity";

    /**
     * Passed to that activity as the "weburl" extra.
     */
    public static final String CAIZHIYUN_H5 = "http://portal.example/oem/color_life/index.html";

    /**
     * The only source value accepted on the bind path; any other source restarts the app.
     */
    public static final String COLOR_LIFE_SOURCE = "colour_life";
    public static final String PARAMETER = "parameter";
    /**
     * Extra key for the Account handed to LoginActivity when auto login is wanted.
     */
    public static final String ACCOUNT = "accountObject";
    public static final String FAMILYID = "family_id";
    public static final String ACTION_TOKEN = "access_token"; // 获取从彩之云传递过来的Token
    /**
     * Value of homemate_view that selects the bind path.
     */
    public static final String BIND = "bind";
    /**
     * Static so AccountAdapter can colour -2 rows; it is set from the bind button each time
     * onCreate runs.
     */
    public static int text_color;
    private HomeMateEntryPresenter mHomeMateEntryPresenter;
    private NavigationBar navigationBar;
    private AccountAdapter mAccountAdapter;
    /**
     * Built only on the bind path; onNewIntent uses it to re-init the presenter and does nothing
     * while it is null.
     */
    private ThirdAccount mThirdAccount;

    @BindView(R.id.btn_bind)
    Button btn_bind;
    @BindView(R.id.dropdownImageView)
    ImageView dropdownImageView;
    @BindView(R.id.ll_current_user)
    LinearLayout ll_current_user;
    @BindView(R.id.lv_usernames)
    ListView lv_usernames;
    @BindView(R.id.tv_current_user)
    TextView tv_current_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homemate_entry);
        ButterKnife.bind(this);
        text_color = btn_bind.getCurrentTextColor();
        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        // The activity itself is the left-bar listener; onClick maps the left_tv id to returning
        // to the external app.
        navigationBar.setBarLeftListener(this);

        MyLogger.wulog().d("进来绑定页面了");
        Intent intent = getIntent();
        String scheme = intent.getStringExtra(PARAMETER);
        mHomeMateEntryPresenter = new HomeMateEntryPresenter(mAppContext, this);
        String access_token = intent.getStringExtra(ACTION_TOKEN);
        // An empty or missing parameter skips to the else branch and restarts the app.
        if (!StringUtil.isEmpty(scheme)) {//此处的scheme为从彩之云跳转的第三方授权绑定
            Gson gson = new Gson();
            ThirdAuthParameter thirdAuthParameter = gson.fromJson(scheme, ThirdAuthParameter.class);
            // Example: a parameter whose homemate_view is "bind" and whose source is colour_life
            // takes this branch; the same JSON without that view but with an openid falls to the
            // next branch.
            if (null != thirdAuthParameter && BIND.equals(thirdAuthParameter.getHomemate_view())) {
                final String source = thirdAuthParameter.getSource();
                if (!StringUtil.isEqual(COLOR_LIFE_SOURCE, source) && !StringUtil.isEqual(COLOR_LIFE_SOURCE, source)) {
                    MyLogger.kLog().w(String.format("Unkonw app source:%s", source));
                    restartApp();
                    return;
                }
                String applicationId = thirdAuthParameter.getApplication_id();
                String openId = thirdAuthParameter.getOpenid();
                String userHeadImgUrl = thirdAuthParameter.getHead_img_url();
                String thirdUserName = thirdAuthParameter.getNickname();
                // Kept so goToLoginActivity can forward it under FAMILYID.
                familyId = thirdAuthParameter.getFamily_id();
                MyLogger.kLog().i(String.format("scheme:%s,source:%s,application_id:%s,openid:%s", scheme, source, applicationId, openId));
                // Click listeners are wired only here; the other paths leave the screen.
                ll_current_user.setOnClickListener(this);
                btn_bind.setOnClickListener(this);
                lv_usernames.setOnItemClickListener(this);
                if (thirdAuthParameter.getHomemate_view() != null) {
                    mThirdAccount = new ThirdAccount();
                    // The token comes from its own intent extra, not from the JSON parameter.
                    mThirdAccount.setToken(access_token);
                    mThirdAccount.setThirdId(openId);
                    mThirdAccount.setThirdUserName(thirdUserName);
                    mThirdAccount.setFile(userHeadImgUrl);
                    mHomeMateEntryPresenter.init(intent, mThirdAccount);
                }
            } else if (thirdAuthParameter != null && thirdAuthParameter.getOpenid() != null) {//此处的scheme为从彩之云跳转的更改智家365绑定的彩之云端
                // Maps the openid to a locally stored third account and compares that account's
                // userId with the cached current user id.
                ThirdAccount account = new ThirdAccountDao().getThirdAccount(thirdAuthParameter.getOpenid());
                String id = UserCache.getCurrentUserId(this);
                if (account != null && account.getUserId() != null&&id!=null&&account.getUserId().equals(id)) {
                    MyLogger.wulog().d("智家365已登录的账号和彩之云传递过来的一致");
                    // Both outcomes finish this screen; an empty family list goes to
                    // FamilyJoinActivity, otherwise to MainActivity.
                    if (FamilyManager.checkFamilyListIsEmpty(mAppContext)) {//家庭为空且没有关联家庭中心
                        String userId = UserCache.getCurrentUserId(mAppContext);
                        MyLogger.wulog().d(userId + " has none family,go to empty family view.");
                        //跳转到没有家庭 通知用户绑定或加入一个家庭界面
                        Intent intent2 = new Intent(this, FamilyJoinActivity.class);
                        startActivity(intent2);
                    } else { //有家庭或者关联了家庭中心
                        Intent intent1 = new Intent();
                        intent1.setClass(this, MainActivity.class);
                        startActivity(intent1);
                    }
                    finish();
                } else {
                    MyLogger.wulog().d("智家365已登录的账号和彩之云传递过来的不一致");
                    // A missing local record or a different user logs out and opens login, asking
                    // for auto login with this openid.
                    goToLoginActivity(true, thirdAuthParameter.getOpenid());
                }
            } else {
                MyLogger.kLog().w(String.format("thirdAuthParameter is null or Homemate_view is null"));
                restartApp();
            }
        } else {
            MyLogger.kLog().w(String.format("thirdAuthParameter is null"));
            restartApp();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only re-inits the presenter. getIntent is not replaced, so goToLoginActivity still
        // forwards the extras of the first intent.
        if (mHomeMateEntryPresenter != null && mThirdAccount != null) {
            mHomeMateEntryPresenter.init(intent, mThirdAccount);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ll_current_user) {
            // The direction is taken from the state before toggling: a closed list rotates the
            // arrow 180 degrees, an open one rotates it back.
            startAnim(!mHomeMateEntryPresenter.isShowUserList());
            mHomeMateEntryPresenter.showOrHideUserList();
        } else if (v == btn_bind) {
            // The progress dialog stays up until onBindSuccess or onBindFail dismisses it.
            showDialogNow();
            mHomeMateEntryPresenter.bindCurrentUser();
        } else if (v.getId() == R.id.left_tv) {
            goToCaizhiyunApp();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the account stored by AccountAdapter.getView under tag_thirdAccount.
        ThirdAccount thirdAccount = (ThirdAccount) view.getTag(R.id.tag_thirdAccount);
        // A -2 row leads to the login screen; selectUser still runs afterwards, even though
        // toLoginView has already called finish.
        if (thirdAccount.getRegisterType() == -2) {
            if (mHomeMateEntryPresenter.isShowUserList()) {
                startAnim(false);
            }
            toLoginView();
        } else {
            startAnim(false);
        }
        mHomeMateEntryPresenter.selectUser(thirdAccount);
    }

    private void startAnim(boolean showListAnim) {
        dropdownImageView.startAnimation(AnimationUtils.loadAnimation(HomeMateEntryActivity.this, showListAnim ? R.anim.rotate180_anim : R.anim.rotate_back_180_anim));
    }

    @Override
    public void onBindSuccess(ThirdAccount thirdAccount) {
        dismissDialog();
        // The error toast helper is reused with the SUCCESS code.
        ToastUtil.toastError(ErrorCode.SUCCESS);
        MyLogger.kLog().i("Success thirdAccount:" + thirdAccount);
        goToCaizhiyunApp();
    }

    /**
     * 跳转彩之云app
     */
    private void goToCaizhiyunApp() {
        try {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(CAIZHIYUN_PACKET, CAIZHIYUN_CLASS);
            intent.setComponent(cn);
            intent.putExtra("weburl", CAIZHIYUN_H5);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyLogger.wulog().e("跳转回彩之云app异常");
        }
        // Every activity is finished even when the external app could not be started;
        // ActivityNotFoundException is only logged.
        ActivityManager.getInstance().finishAllActivity();
    }

    @Override
    public void onBindFail(int errorCode) {
        dismissDialog();
        ToastUtil.toastError(errorCode);
        // Only a password error sends the user to log in again; other codes just show a toast.
        if (errorCode == ErrorCode.USER_PASSWORD_ERROR) {
            toLoginView();
        }
    }

    @Override
    public void onRefreshView(List<ThirdAccount> thirdAccounts) {
        // The adapter is created on the first refresh and reused afterwards through resetListData.
        if (mAccountAdapter == null) {
            mAccountAdapter = new AccountAdapter(mContext, thirdAccounts, mHomeMateEntryPresenter.getCurrentThirdId(), mHomeMateEntryPresenter.getCurrentUserName());
            lv_usernames.setAdapter(mAccountAdapter);
        } else {
            mAccountAdapter.resetListData(thirdAccounts, mHomeMateEntryPresenter.getCurrentThirdId(), mHomeMateEntryPresenter.getCurrentUserName());
        }
    }

    @Override
    public void onRefreshCurrentUser(ThirdAccount thirdAccount, boolean isBoundOtherUser) {
        // An account already bound to another user cannot be bound again, so the button is
        // disabled and the name greyed.
        btn_bind.setEnabled(!isBoundOtherUser);
        tv_current_user.setText(isBoundOtherUser ? ThirdAuthUtil.getItemText(mContext, thirdAccount) : thirdAccount.getUserName());
        tv_current_user.setTextColor(getResources().getColor(isBoundOtherUser ? R.color.font_white_gray : R.color.font_black));
    }

    @Override
    public void toLoginView() {
        this.goToLoginActivity(false, null);
    }

    /**
     * Tears down the session on a pool thread while LoginActivity starts at once, so the login
     * screen may appear before the teardown ends.
     */
    private void goToLoginActivity(final boolean isNeedAutoLogin, final String thirdId) {
        dismissDialog();
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                MinaSocket.disConnectConnectors();
                AppTool.stopService(mContext);
                UserManager.getInstance(mContext).exitAccount(UserCache.getCurrentUserId(mContext));
                InfoPushManager.getInstance(mContext).cancelAllNotification();
                LoadManage.getInstance().clearAllLoadedCount();
                releaseVelravikRes();
            }
        });
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("toMainSource", HomeMateEntryActivity.class.getSimpleName());
        // Forwards the original extras and the family id so the login flow can carry the binding
        // request on.
        intent.putExtra(PARAMETER, getIntent().getStringExtra(PARAMETER));
        intent.putExtra(ACTION_TOKEN, getIntent().getStringExtra(ACTION_TOKEN));
        intent.putExtra(FAMILYID, familyId);
        // Only the mismatched-openid path in onCreate asks for auto login.
        if (isNeedAutoLogin) {
            intent.putExtra(ACCOUNT, getAutoLoginAccount(thirdId));
        }
        startActivity(intent);
        finish();
    }

    /**
     * Returns null when thirdId is null, when no local record exists, or when the record has no
     * userId; otherwise returns AccountDao's account for that user, which may itself be null.
     */
    private Account getAutoLoginAccount(String thirdId) {
        if (thirdId != null) {
            ThirdAccount thirdAccount = new ThirdAccountDao().getThirdAccount(thirdId);
            if (thirdAccount != null && thirdAccount.getUserId() != null) {
                Account account = AccountDao.getInstance().selAccountByUserId(thirdAccount.getUserId());
                MyLogger.wulog().d("彩之云绑定账号account="+account);
                return account;
            }
        }
        return null;
    }

    @Override
    public void restartApp() {
        MyLogger.kLog().d();
        // Fallback for an unparseable, unknown or incomplete request: opens the launch screen and
        // closes this one.
        startActivity(new Intent(this, LaunchActivity.class));
        finish();
    }

    /**
     * 释放大拿资源
     */
    private void releaseVelravikRes() {
        try {
            // With a live video SDK context and session it logs out; otherwise it stops the SDK
            // service. Errors are logged only, since this runs inside the background teardown.
            if (Velravik.getContext() != null && Velravik.getSession() != null) {
                Velravik.getSession().logout(0, null);
            } else {
                mContext.stopService(new Intent(mContext, VelravikService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing before the presenter is released.
        dismissDialog();
        if (mHomeMateEntryPresenter != null) {
            mHomeMateEntryPresenter.release();
        }
    }
}
