/*
 * Runs the launch screen: it checks storage permissions, may show a launch ad with a countdown,
 * and then routes to login, the family-join screen or the main screen. Every transition goes
 * through one main-looper Handler. Timers, the ad-load timeout and taps all end in WHAT_ENTER,
 * which runs launchAPP. The countdown reschedules itself through WHAT_COUNTDOWN, and each message
 * carries the seconds left in arg1. Each path that leaves the screen clears all pending handler
 * messages before finishing, so a queued timer cannot start a second navigation.
 */
package com.zenlavex.homemate.common.launch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.ad.ADCache;
import com.zenlavex.homemate.common.ad.ADInfo;
import com.zenlavex.homemate.common.ad.ADModel;
import com.zenlavex.homemate.common.location.LocationPresenter;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.common.main.MainPresenter;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.image.ImageLoaderListener;
import com.zenlavex.homemate.model.UploadAdvClick;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.heartbeat.HeartbeatCache;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.sharedPreferences.AppCache;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.update.ZenlavexUpdateAgent;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.user.family.join.FamilyJoinActivity;
import com.zenlavex.homemate.user.store.StoreActivity;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * 启动应用
 */
public class LaunchActivity extends Activity implements View.OnClickListener {
    /**
     * Message codes for mHandler: WHAT_ENTER runs launchAPP, WHAT_COUNTDOWN ticks the ad
     * countdown, WHAT_TO_LOGIN opens login and finishes, and WHAT_FINISH_ACTIVITY clears messages
     * and finishes.
     */
    private final int WHAT_ENTER = 1;
    private static final int WHAT_COUNTDOWN = 3;
    private static final int WHAT_TO_LOGIN = 4;
    private static final int WHAT_FINISH_ACTIVITY = 5;
    /**
     * Fallback delay in milliseconds (5000 ms = 5 s). After it, WHAT_ENTER fires even if the ad
     * image has reported no result.
     */
    private static final int TIMEOUT_LOAD_AD = 5000;
    private Handler mHandler;
    /**
     * Wall-clock time taken in onCreate. enterMain logs the time elapsed since then.
     */
    private long mStartTime;
    /**
     * Application-level context from ViHomeProApp, used for the cache, stat and login calls.
     */
    private Context mAppContext;

    private LinearLayout ll_ad_layout;
    private ImageView ivLaunchAd;
    private TextView tv_countdown;

    /**
     * Receives the Dexter result for the two storage permissions and is created in
     * applyPermission.
     */
    private MultiplePermissionsListener multiplePermissionsListener;

    public LaunchActivity() {
        // The handler is bound to the main looper, so every message below runs on the UI thread
        // and may touch views.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == WHAT_ENTER) {
                    MyLogger.hlog().d("========enter========");
                    launchAPP();
                } else if (what == WHAT_COUNTDOWN) {
                    // arg1 holds the seconds left before this tick and is decremented first.
                    // startCountdown(3, 0) shows 2 at once, 1 after one second, then 0 after two
                    // seconds, and then enters. startCountdown(0, 0) drops to -1, skips the label
                    // update and enters immediately.
                    int countdown = msg.arg1;
                    MyLogger.hlog().d("========countdown========" + countdown);
                    countdown--;
                    if (countdown >= 0) {
                        setCountdownView(countdown);
                    }
                    if (countdown <= 0) {
                        stopCountdown();
                        noticeEnterMain();
                    } else {
                        // Schedules the next tick one second later with the decremented value.
                        startCountdown(countdown, 1 * 1000);
                    }
                } else if (what == WHAT_TO_LOGIN) {
                    // toLoginActivity(false) clears messages but does not finish, so finishing is
                    // done here.
                    toLoginActivity(false);
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    finish();
                } else if (what == WHAT_FINISH_ACTIVITY) {
                    // Clears all messages and finishes without opening another screen.
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    finish();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyLogger.commLog().i("=====================Start App=====================");
        // Taken before super.onCreate, so the cost logged in enterMain includes layout inflation
        // and the permission check.
        mStartTime = System.currentTimeMillis();
        mAppContext = ViHomeProApp.getAppContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        initView();
        // Starts the launch flow: the permission callback either enters directly or goes through
        // showAdInfo first.
        applyPermission();
        StatService.trackCustomEvent(this, "onLaunch");
    }

    private void initView() {
        ll_ad_layout = (LinearLayout) findViewById(R.id.ll_ad_layout);
        ivLaunchAd = (ImageView) findViewById(R.id.iv_launch_ad);
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);
    }

    private void applyPermission() {
        multiplePermissionsListener = new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // If any storage permission is denied, the ad is skipped and the app enters at
                // once. The ad is only tried when both permissions are granted.
                if (report.getDeniedPermissionResponses() != null && report.getDeniedPermissionResponses().size() > 0) {
                    MyLogger.kLog().w("没有SDCard权限");
                    mHandler.sendEmptyMessage(WHAT_ENTER);
                } else {
                    MyLogger.kLog().i("有SDCard权限");
                    showAdInfo();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                MyLogger.kLog().d(permissions + ",permissionToken:" + token);
                // A non-null token resumes the system request, whose result then arrives in
                // onPermissionsChecked. Without a token the request cannot go on, so the launch
                // proceeds.
                if (token != null) {
                    token.continuePermissionRequest();
                } else {
                    mHandler.sendEmptyMessage(WHAT_ENTER);
                }
            }
        };
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(multiplePermissionsListener)
                .withErrorListener(new SampleErrorListener())
                .check();
    }


    private void showAdInfo() {
        // The ad is shown only when ADModel allows it and the current user's cached ad exists and
        // is targeted. Every other branch calls startCountdown(0, 0), which enters on the next
        // handler pass.
        if (ADModel.showLaunchAD(this)) {
            ADInfo adInfo = ADCache.getADInfo(mAppContext, UserCache.getCurrentUserId(mAppContext));
            if (adInfo != null && adInfo.isTarget()) {
                //曝光次数

                StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_Ad_show), null);
                String url = adInfo.getImage();
                ImageLoader.getInstance().initImageConfig(mAppContext);
                // Posted before the image load begins, as a timeout: if the image neither loads
                // nor fails within 5 s, launchAPP runs anyway. The failure and cancel callbacks
                // remove this timeout and enter at once instead.
                mHandler.sendEmptyMessageDelayed(WHAT_ENTER, TIMEOUT_LOAD_AD);
                ImageLoader.getInstance().display(url, ivLaunchAd, new ImageLoaderListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, Throwable failReason) {
                        mHandler.removeMessages(WHAT_ENTER);
                        startCountdown(0, 0);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Only after the image has loaded does the ad layout become visible and do
                        // the image and countdown label start taking taps.
                        ll_ad_layout.setVisibility(View.VISIBLE);
                        ivLaunchAd.setOnClickListener(LaunchActivity.this);
                        tv_countdown.setOnClickListener(LaunchActivity.this);
                        ADModel ADModel = new ADModel(LaunchActivity.this);
                        if (ADModel != null) {
                            // Value is in seconds. At 0 or less the label is hidden and
                            // startCountdown enters straight away, as traced in the handler.
                            int countDownTime = ADModel.getLaunchAdTime(LaunchActivity.this);//单位为秒
                            tv_countdown.setVisibility(countDownTime <= 0 ? View.GONE : View.VISIBLE);
                            startCountdown(countDownTime, 0);
                        } else {
                            MyLogger.wulog().e("无法查询到广告持续时间，默认1s");
                            startCountdown(0, 0);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        mHandler.removeMessages(WHAT_ENTER);
                        startCountdown(0, 0);
                    }
                });
            } else {
                startCountdown(0, 0);
            }
        } else {
            MyLogger.wulog().i("showAdInfo() false");
            startCountdown(0, 0);
        }
    }

    /**
     * Routes the user. A logged-in user with a new enough stored version gets a background login
     * and the main or family screen. An older stored version is sent to login. A user who never
     * logged in gets ViCenterService started, and login opens via WHAT_TO_LOGIN.
     */
    private void launchAPP() {
        MyLogger.kLog().d();
        long startTime = System.currentTimeMillis();
        //1、判断用户登录以及版本信息
        boolean isLogined = UserManager.getInstance(mAppContext).isLogined();
        if (AppTool.isFirstLaunchApp(mAppContext)) {
            MyLogger.kLog().d("第一次启动app");
        } else if (AppTool.isUpdatedApp(mAppContext)) {
            MyLogger.kLog().d("升级app后第一次打开app");
        }
        //2、清理心跳时间
        HeartbeatCache.clearAllHeartbeatTime();
        if (isLogined) {
            MyLogger.kLog().i("用户登录过，进入首页");
            //用户登录过，且是从低版本升级上来的
            int lastAppVerCode = AppCache.getAppVersion(mAppContext);
            int curAppVerCode = AppTool.getAppVersionCode(mAppContext);
            MyLogger.kLog().d("curAppVerCode:" + curAppVerCode + ",lastAppVerCode:" + lastAppVerCode);
            //app版本23000300家庭功能初次上线，lastAppVerCode<23000300 && lastAppVerCode<curAppVerCode说明App版本升级了
            if (lastAppVerCode < 23000300 && lastAppVerCode < curAppVerCode) {
                MyLogger.kLog().w("用户从低版本升级，低版本不支持家庭，跳转到登录页面重新登录。");
                toLoginActivity(true);
                // Returning here skips the active flag, the presenter flag resets and the install
                // check at the end of the method.
                return;
            }
            //进入首页
            else {
                TimeCache.clear(mAppContext);
                String userName = UserCache.getCurrentUserName(mAppContext);
                String md5Password = UserCache.getMd5Password(mAppContext, userName);
                // Built from the cached user name, its MD5 password and the current family id.
                LoginParam loginParam = LoginParam.getLoginServerParam(userName, md5Password, FamilyManager.getCurrentFamilyId());
                loginParam.needSaveLastLoginUserName = true;
                loginParam.startApp = true;
                //不需要等待登录结果，直接进入首页
                LoadUtil.noticeLogin(mAppContext, loginParam, LaunchActivity.class.getSimpleName());
                enterMain(1);
                //释放资源
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                finish();
            }
        } else {//用户没有登录过
            //启动ViCenterService服务
            Intent intent = new Intent(this, ViCenterService.class);
            intent.putExtra("intentSourcce", getClass().getSimpleName());
            ServiceHelper.startService(this, intent);

            // Sent rather than called directly, so the login screen opens on a later handler pass,
            // after the rest of this method has run.
            mHandler.sendEmptyMessage(WHAT_TO_LOGIN);
        }
        // Runs for the logged-in and never-logged-in branches, but not for the forced re-login
        // branch that returned above.
        ViHomeApplication.getInstance().setIsActive(true);
        MainPresenter.isCheckedUnbindDevice = false;
        LocationPresenter.alreadShowLocationDialog = false;
        jugdeInstall();
        MyLogger.kLog().i("Cost " + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityManager.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager.getInstance().onStop();
    }


    @Override
    public void onClick(View v) {
        // Tapping the ad image opens the store page for the ad. Tapping the countdown label skips
        // the rest of the wait.
        switch (v.getId()) {
            case R.id.iv_launch_ad:
                ADInfo adInfo = ADCache.getADInfo(mAppContext, UserCache.getCurrentUserId(mAppContext));
                // Tapping does nothing when ADModel.canGotoAD rejects the cached ad, and the
                // countdown keeps running.
                if (ADModel.canGotoAD(adInfo)) {
                    //点击次数
                    StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_Ad_Click), null);
                    MyLogger.kLog().i("用户点击了广告，进入广告页面。");
                    UploadAdvClick.upload(1, 1);
                    stopCountdown();
                    // enterMain starts the main or family-join screen first, so StoreActivity,
                    // started next, opens after it.
                    enterMain(1);
                    //释放资源
                    if (mHandler != null) {
                        // Clears the 5 s timeout and any tick, so launchAPP cannot also run after
                        // this navigation.
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    Intent intent = new Intent(this, StoreActivity.class);
                    intent.putExtra("adInfo", ADCache.getADInfo(mAppContext, UserCache.getCurrentUserId(mAppContext)));
                    startActivity(intent);
                    finish();
                } else {
                    MyLogger.kLog().w("不处理点击广告事件或者不显示广告");
                }
                break;
            case R.id.tv_countdown:
                stopCountdown();
                noticeEnterMain();
                break;
            default:
                break;
        }
    }


    /**
     * 开始倒数，延时发送倒数信号
     *
     * @param countdown   剩余秒数
     * @param delayMillis 延时毫秒数
     */
    private void startCountdown(int countdown, long delayMillis) {
        try {
            // Removing first keeps at most one countdown message queued, so a restart replaces the
            // current tick instead of doubling its rate.
            mHandler.removeMessages(WHAT_COUNTDOWN);
            Message msg = mHandler.obtainMessage(WHAT_COUNTDOWN);
            msg.arg1 = countdown;
            mHandler.sendMessageDelayed(msg, delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.hlog().e(e);
        }
    }


    /**
     * 移除倒数信号
     */
    private void stopCountdown() {
        mHandler.removeMessages(WHAT_COUNTDOWN);
    }


    /**
     * 设置倒数时间
     *
     * @param countdown
     */
    private void setCountdownView(int countdown) {
        // Fills the launch_countdown format string with the seconds left.
        tv_countdown.setText(String.format(getString(R.string.launch_countdown), countdown));
    }


    /**
     * 启动页面计时结束后，发送进入主页面信号
     */
    private void noticeEnterMain() {
        // Removing first ensures that a pending 5 s timeout and this message cannot both run
        // launchAPP.
        mHandler.removeMessages(WHAT_ENTER);
        mHandler.sendEmptyMessage(WHAT_ENTER);
    }

    private void jugdeInstall() {
        // Passes the current version code to the update agent on each launch that reaches
        // launchAPP's end.
        ZenlavexUpdateAgent.isInstalled(getApplicationContext(), AppTool.getAppVersionCode(getApplicationContext()));
    }

    private void enterMain(int viewType) {
        // A user with no family goes to FamilyJoinActivity, and viewType is not used.
        if (FamilyManager.checkFamilyListIsEmpty(mAppContext)) {
            String userId = UserCache.getCurrentUserId(mAppContext);
            MyLogger.kLog().d(userId + " has none family,go to empty family view.");
            Intent intent = new Intent(this, FamilyJoinActivity.class);
            startActivity(intent);
        } else {
            boolean toVoiceActivity = getIntent().getBooleanExtra("is_voice_control", false);

            Intent intent = new Intent(this, MainActivity.class);
            // The same viewType value is sent under four keys. Both callers in this class pass 1.
            intent.putExtra("bottomTabType", viewType);
            intent.putExtra("gatewayUids", viewType);
            intent.putExtra("loginResult", viewType);
            intent.putExtra("loginServerResult", viewType);
            intent.putExtra("startApp", true);
            intent.putExtra("toMainSource", LaunchActivity.class.getSimpleName());
            // The voice-control flag and any non-empty message extra from the launching intent are
            // forwarded to MainActivity.
            intent.putExtra("is_voice_control", toVoiceActivity);
            if (getIntent().getExtras() != null
                    && !StringUtil.isEmpty(getIntent().getExtras().getString("message"))) {
                intent.putExtra("message", getIntent().getExtras().getString("message"));
            }
            startActivity(intent);
        }
        MyLogger.commLog().d("cost " + (System.currentTimeMillis() - mStartTime) + "ms");
    }

    /**
     * 进入登录页面
     *
     * @param finish 是否销毁此页面
     */
    private void toLoginActivity(boolean finish) {
        // Clears every pending message, including the ad timeout and the countdown, before opening
        // login.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login_entry", "GuideActivity");
        intent.putExtra("launch", true);
        intent.putExtra("toMainSource", LaunchActivity.class.getSimpleName());
        startActivity(intent);
        overridePendingTransition(R.anim.login_enter, R.anim.login_enter);
        // Only the forced re-login path passes true. The WHAT_TO_LOGIN handler passes false and
        // finishes itself.
        if (finish) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the AppCache.getAppVersion read in launchAPP, which decides whether a
        // logged-in user must log in again.
        AppCache.saveAppVersion(mAppContext);
        MyLogger.kLog().d();
    }

    @Override
    public void onBackPressed() {
        // 启动页不响应返回键
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogger.kLog().d();
        if (mHandler != null) {
            // Drops all queued messages, so no timer can start another screen after the activity
            // is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
