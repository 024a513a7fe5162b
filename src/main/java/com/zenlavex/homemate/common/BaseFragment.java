/*
 * Base fragment for the app's pages. It keeps the host activity's contexts and the current user
 * and family, registers with EventBus for its lifetime, and forwards ViewEvents to onViewEvent
 * only while added. onVisible fires when the fragment resumes unhidden or is unhidden while
 * resumed. Wait dialogs and the login prompt are passed on to the host BaseActivity and do nothing
 * when the host is anything else.
 */
package com.zenlavex.homemate.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类：保存当前用户和家庭，等待框和登录提示交给所在的BaseActivity，
 * 数据表加载完成（ViewEvent）时调用onViewEvent。
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Public tag constant for this class.
     */
    public static final String TAG = "BaseFragment";
    protected Context mAppContext;
    protected Context context;
    protected Activity mActivity;
    protected String userId;
    protected String userName;
    protected String familyId;
    /**
     * 设备页面当前的设备，由子类从参数中读取
     */
    protected Device device;
    /**
     * 宿主Activity（同context），部分页面用这个名字
     */
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is stored under three names because subclasses use different ones.
        mActivity = activity;
        context = activity;
        mContext = activity;
        mAppContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the application context when onAttach has not set one.
        if (mAppContext == null) {
            mAppContext = ViHomeApplication.getAppContext();
        }
        userId = UserCache.getCurrentUserId(mAppContext);
        userName = UserCache.getCurrentUserName(mAppContext);
        familyId = FamilyManager.getCurrentFamilyId();
        // Guarded because EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume because the user or family may have changed on another page.
        userId = UserCache.getCurrentUserId(mAppContext);
        userName = UserCache.getCurrentUserName(mAppContext);
        familyId = FamilyManager.getCurrentFamilyId();
        // A hidden fragment gets onVisible later, from onHiddenChanged.
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible while resumed counts; hiding never calls onVisible.
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 数据表加载完成后由EventBus在主线程通知
     */
    public void onEventMainThread(ViewEvent event) {
        // Events that arrive once the fragment is no longer added are dropped.
        if (!isAdded()) {
            return;
        }
        onViewEvent(event);
    }

    /**
     * 数据表变化，子类按需要刷新
     */
    public void onViewEvent(ViewEvent event) {
    }

    /**
     * 页面显示出来
     */
    public void onVisible() {
    }

    /**
     * 刷新页面
     */
    public void onRefresh() {
    }

    /**
     * 数据（如联动表）变化后刷新，默认同onRefresh
     */
    public void refresh() {
        // Default refresh just calls onRefresh.
        onRefresh();
    }

    /**
     * 所在页面传入的数据
     */
    public void setData(Bundle data) {
    }

    /**
     * 所在页面的返回按钮（或返回键）交给当前Fragment处理
     */
    public void onLeftButtonClick(View view) {
    }

    /**
     * 页面已添加且正在显示
     */
    public boolean isFragmentVisible() {
        // True only when added, shown and not marked invisible through the user-visible hint.
        return isAdded() && isVisible() && getUserVisibleHint();
    }

    /**
     * 缓存的根布局再次返回前，先从原来的父布局中移除
     */
    protected void removeRootView(View rootView) {
        // A view can have only one parent, and adding one that still has a parent throws, so a
        // cached root view is detached first.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void onBarLeftClick(View view) {
        // The activity is null once the fragment is detached, and then nothing happens.
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void onBarRightClick(View view) {
    }

    private BaseActivity getHostActivity() {
        Activity activity = getActivity();
        // Any host that is not a BaseActivity, including none, is logged and gives null, so the
        // dialog methods below then do nothing.
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }
        MyLogger.kLog().w("activity:" + activity);
        return null;
    }

    public void showDialog() {
        BaseActivity activity = getHostActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    public void showDialog(ProgressDialogFragment.OnCancelClickListener onCancelClickListener, String content) {
        BaseActivity activity = getHostActivity();
        if (activity != null) {
            activity.showDialog(onCancelClickListener, content);
        }
    }

    public void dismissDialog() {
        BaseActivity activity = getHostActivity();
        if (activity != null) {
            activity.dismissDialog();
        }
    }

    public void showLoginDialog() {
        BaseActivity activity = getHostActivity();
        if (activity != null) {
            activity.showLoginDialog();
        }
    }
}
