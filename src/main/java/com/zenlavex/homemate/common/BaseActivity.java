/*
 * Base activity for the app's screens. onCreate reads the current user, family and theme colour,
 * then registers with ActivityManager and EventBus; onResume reads the user and family again, and
 * onDestroy undoes the registrations and closes any dialogs. EventBus ViewEvent and UiEvent
 * deliveries reach the overridable onRefresh and onUIEvent only while the page is not closing. Two
 * wait dialogs are managed here, a ProgressDialogFragment that can be shown after a delay and a
 * CustomizecProgress, and each kind is kept to one instance.
 */
package com.zenlavex.homemate.common;

import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.user.LoginActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.event.UiEvent;
import com.zenlavex.homemate.data.IntentKey;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.permission.HMPermissionRequester;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.custom.progress.CustomizecProgress;

import de.greenrobot.event.EventBus;

/**
 * 界面基类：保存当前用户和家庭，管理等待框，接收数据刷新事件（ViewEvent）并交给onRefresh。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Tag under which the wait dialog fragment is added.
     */
    private static final String TAG_PROGRESS_DIALOG = "progressDialog";
    /**
     * showDialog延时显示等待框，请求在此时间内返回则不显示
     */
    private static final long SHOW_DIALOG_DELAY = 500;
    protected Context mAppContext;
    protected Context mContext;
    protected String userId;
    protected String userName;
    protected String familyId;
    /**
     * App配置的主题文字颜色
     */
    protected String fontColor;
    /**
     * 打开本页面的页面（Intent参数activity_from，完整类名）
     */
    protected String mActivitySource;

    /**
     * 申请定位权限，结果回调onPermissionsChecked
     */
    protected HMPermissionRequester mHMPermissionRequester;

    private String mPermissionDeniedStr;
    private String mPermissionRationaleStr;

    private ProgressDialogFragment mProgressDialogFragment;
    private CustomizecProgress mCustomizecProgress;
    /**
     * Main-looper handler, so the delayed show runs on the UI thread and onDestroy can drop
     * everything still pending.
     */
    private final Handler mDialogHandler = new Handler(Looper.getMainLooper());
    /**
     * Set first thing in onDestroy, so isFinishingOrDestroyed is true for any callback that
     * arrives during teardown.
     */
    private boolean isDestroyed;
    /**
     * 页面是否在前台（onResume之后、onPause之前）
     */
    protected boolean isResumed;

    /**
     * Reads the pending fields when it runs, so the listener and text from the last showDialog
     * call are the ones used.
     */
    private final Runnable mShowDialogRunnable = new Runnable() {
        @Override
        public void run() {
            showDialogNow(mPendingCancelClickListener, mPendingContent);
        }
    };
    /**
     * Written only by showDialog and read only by mShowDialogRunnable.
     */
    private ProgressDialogFragment.OnCancelClickListener mPendingCancelClickListener;
    private String mPendingContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contexts are set first because the cache reads below take mAppContext.
        mAppContext = getApplicationContext();
        mContext = this;
        userId = UserCache.getCurrentUserId(mAppContext);
        userName = UserCache.getCurrentUserName(mAppContext);
        familyId = FamilyManager.getCurrentFamilyId();
        fontColor = AppSettingUtil.getFontColor();
        // Null when the intent carries no such extra.
        mActivitySource = getIntent().getStringExtra(IntentKey.ACTIVITY_FROM);
        mHMPermissionRequester = new HMPermissionRequester(this);
        if (userDefaultStatusBar()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(mAppContext, R.color.navigation_bar_background));
        }
        // Paired with popActivity in onDestroy.
        ActivityManager.getInstance().pushActivity(this);
        // Guarded because EventBus throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the user and family fields are refreshed, and cleared in onPause before
        // super.onPause runs.
        isResumed = true;
        // 用户或家庭可能在其他界面切换过
        userId = UserCache.getCurrentUserId(mAppContext);
        userName = UserCache.getCurrentUserName(mAppContext);
        familyId = FamilyManager.getCurrentFamilyId();
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart call to ActivityManager is paired with the onStop call below.
        ActivityManager.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        // Pending delayed shows are removed before the dialogs are closed, so none can open after
        // teardown.
        mDialogHandler.removeCallbacksAndMessages(null);
        dismissDialog();
        cancelProgressDialog();
        // Paired with the registration in onCreate; events are no longer delivered after this
        // point.
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    /**
     * 是否使用默认的状态栏颜色，子类自己设置状态栏时返回false
     */
    protected boolean userDefaultStatusBar() {
        return true;
    }

    /**
     * 页面已关闭或正在关闭
     */
    public boolean isFinishingOrDestroyed() {
        // isFinishing also covers a page on which finish has been called but onDestroy has not yet
        // run.
        return isFinishing() || isDestroyed;
    }

    /**
     * 数据表加载完成后由EventBus在主线程通知
     */
    public final void onEventMainThread(ViewEvent event) {
        if (isFinishingOrDestroyed()) {
            MyLogger.kLog().w(this + " isFinishingOrDestroyed");
            return;
        }
        onRefresh(event);
    }

    /**
     * Same guard as for ViewEvent, but skipped events are not logged.
     */
    public final void onEventMainThread(UiEvent event) {
        if (!isFinishingOrDestroyed()) {
            onUIEvent(event);
        }
    }

    /**
     * 界面事件，子类按需要重写
     */
    protected void onUIEvent(UiEvent event) {
    }

    /**
     * 刷新界面，子类按需要重写
     *
     * @param event 加载了哪些表
     */
    protected void onRefresh(ViewEvent event) {
    }

    /**
     * event是否加载了tableNames中的任意一张表
     */
    protected boolean isLoadedTables(ViewEvent event, String... tableNames) {
        // Any null input gives false.
        if (event == null || event.tableNames == null || tableNames == null) {
            return false;
        }
        // Returns on the first match: an event that loaded tables a and b, asked about c and b,
        // returns true when it reaches b.
        for (String tableName : tableNames) {
            if (event.tableNames.contains(tableName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Guarded like the registration in onCreate; unregisterEvent is not guarded.
     */
    protected void registerEvent(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    protected void unregisterEvent(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 停止请求，不再处理它们的结果
     */
    protected void stopRequest(BaseRequest... requests) {
        // A null array and null entries are skipped; each other request has its result processing
        // stopped.
        if (requests != null) {
            for (BaseRequest request : requests) {
                if (request != null) {
                    request.stopProcessResult();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 导航栏左边按钮，默认返回
     */
    public void onBarLeftClick(View view) {
        // Default left bar button acts like the back key.
        onBackPressed();
    }

    /**
     * 导航栏右边按钮
     */
    public void onBarRightClick(View view) {
    }

    /**
     * Text shown by showPermissionDenied; while null or empty, no toast appears.
     */
    public void setmPermissionDeniedStr(String permissionDeniedStr) {
        mPermissionDeniedStr = permissionDeniedStr;
    }

    /**
     * Text for the dialog in showPermissionRationale; while null or empty, the request continues
     * without a dialog.
     */
    public void setmPermissionRationaleStr(String permissionRationaleStr) {
        mPermissionRationaleStr = permissionRationaleStr;
    }

    /**
     * mHMPermissionRequester的申请结果，子类按需要重写
     *
     * @param isFromCache 结果是否来自之前的申请（Dexter的申请结果为false）
     */
    public void onPermissionsChecked(MultiplePermissionsReport report, boolean isFromCache) {
    }

    public void showPermissionGranted(String permission) {
        MyLogger.kLog().i("permission:" + permission);
    }

    /**
     * 权限被拒绝时提示（提示文字由权限监听设置）
     */
    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {
        // The denial is logged even when no toast follows.
        MyLogger.kLog().w("permission:" + permission + ",isPermanentlyDenied:" + isPermanentlyDenied);
        if (!TextUtils.isEmpty(mPermissionDeniedStr)) {
            ToastUtil.showToast(mPermissionDeniedStr);
        }
    }

    /**
     * 需要说明为什么申请权限：有说明文字时先弹框，用户确认后继续申请，取消则放弃申请
     */
    public void showPermissionRationale(PermissionRequest permissionRequest, final PermissionToken permissionToken) {
        MyLogger.kLog().i("permissionRequest:" + permissionRequest);
        // Without rationale text, or on a closing page, no dialog is shown and the request simply
        // continues.
        if (TextUtils.isEmpty(mPermissionRationaleStr) || isFinishingOrDestroyed()) {
            permissionToken.continuePermissionRequest();
            return;
        }
        CustomizeDialog dialog = new CustomizeDialog(this);
        // The first listener cancels the permission request and the second continues it.
        dialog.showTwoBtnDialog(mPermissionRationaleStr, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                permissionToken.cancelPermissionRequest();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                permissionToken.continuePermissionRequest();
            }
        });
    }

    /**
     * 回到首页
     */
    public void startMainActivity() {
        // Opens the main page without finishing this one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * 未登录时提示去登录
     */
    public void showLoginDialog() {
        // No dialog on a closing page.
        if (isFinishingOrDestroyed()) {
            return;
        }
        CustomizeDialog dialog = new CustomizeDialog(this);
        // The first button's listener does nothing; the second opens LoginActivity.
        dialog.showTwoBtnCustomDialog(getString(R.string.login_tip), getString(R.string.login_now), new OnBtnClickL() {
            @Override
            public void onBtnClick() {
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 稍后显示等待框，请求很快返回时dismissDialog会取消显示
     */
    public void showDialog() {
        // With the 500 ms delay, a request that returns after 300 ms and calls dismissDialog never
        // shows a dialog; one that returns after 700 ms shows it from 500 ms until the dismiss.
        showDialog(null, null);
    }

    public void showDialog(ProgressDialogFragment.OnCancelClickListener onCancelClickListener, String content) {
        // Removing the pending show first means repeated calls restart the 500 ms wait instead of
        // queueing several shows.
        mDialogHandler.removeCallbacks(mShowDialogRunnable);
        mPendingCancelClickListener = onCancelClickListener;
        mPendingContent = content;
        mDialogHandler.postDelayed(mShowDialogRunnable, SHOW_DIALOG_DELAY);
    }

    public void showDialogNow() {
        showDialogNow(null, null);
    }

    public void showDialogNow(ProgressDialogFragment.OnCancelClickListener onCancelClickListener) {
        showDialogNow(onCancelClickListener, null);
    }

    public void showDialogNow(ProgressDialogFragment.OnCancelClickListener onCancelClickListener, String content) {
        // This path shows a dialog that the back key can cancel.
        showProgressDialogFragment(onCancelClickListener, content, true);
    }

    /**
     * 显示不能用返回键取消的等待框
     */
    public void showDialogNoBack(ProgressDialogFragment.OnCancelClickListener onCancelClickListener, String content) {
        showProgressDialogFragment(onCancelClickListener, content, false);
    }

    private void showProgressDialogFragment(ProgressDialogFragment.OnCancelClickListener onCancelClickListener, String content, boolean cancelable) {
        // Any pending delayed show is dropped so it cannot open a second dialog after this one.
        mDialogHandler.removeCallbacks(mShowDialogRunnable);
        if (isFinishingOrDestroyed()) {
            return;
        }
        // The previous dialog is closed so only one ProgressDialogFragment is held at a time.
        dismissDialog();
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(content);
        mProgressDialogFragment.setOnCancelClickListener(onCancelClickListener);
        mProgressDialogFragment.setCancelable(cancelable);
        try {
            // show can throw once the activity has saved its state; the error is logged and the
            // page goes on.
            mProgressDialogFragment.show(getFragmentManager(), TAG_PROGRESS_DIALOG);
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        }
    }

    public void dismissDialog() {
        // Also cancels a pending delayed show, so dismissing within 500 ms of showDialog prevents
        // the dialog from ever opening.
        mDialogHandler.removeCallbacks(mShowDialogRunnable);
        if (mProgressDialogFragment != null) {
            try {
                // dismissAllowingStateLoss also works after the activity has saved its state.
                mProgressDialogFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                MyLogger.kLog().e(e);
            }
            // Cleared even if dismissing threw, so a later show starts fresh.
            mProgressDialogFragment = null;
        }
    }

    /**
     * 显示可带取消按钮的进度框
     *
     * @param content    提示文字
     * @param cancelable 是否可以用返回键取消
     * @param callBack   点击取消按钮时回调
     * @param isVertical 是否使用竖直布局
     */
    public void showProgressDialog(String content, boolean cancelable, CustomizecProgress.ProgressCloseCallBack callBack, boolean isVertical) {
        // On a closing page, nothing is shown.
        if (isFinishingOrDestroyed()) {
            return;
        }
        // Any previous progress dialog is dismissed, so only one is held at a time.
        cancelProgressDialog();
        mCustomizecProgress = new CustomizecProgress(this, isVertical);
        mCustomizecProgress.setProgressText(content);
        mCustomizecProgress.setCancelable(cancelable);
        mCustomizecProgress.setProgressCloseCallBack(callBack);
        mCustomizecProgress.show();
    }

    /**
     * Does nothing when no progress dialog is held, so repeated calls are harmless.
     */
    public void cancelProgressDialog() {
        if (mCustomizecProgress != null) {
            mCustomizecProgress.dismiss();
            mCustomizecProgress = null;
        }
    }
}
