/*
 * Fragment base for screens hosted by BaseFragmentActivity. Its view comes from a chain of
 * overridable builders, and the result is stored as the base view, the content view and, if not
 * yet set, the root view; clearing the base view in onDetach marks the fragment as detached.
 * Navigation either goes through the host activity's back stack or, in closePage, through the
 * fragment manager directly, finishing the activity when no earlier page remains. A device read
 * from the arguments bundle is copied into several fields and into a shared holder.
 */
package com.zenlavex.homemate.base;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.helper.CurrentDeviceHolder;
import com.zenlavex.homemate.util.MyLogger;

public abstract class NewBaseFragment extends BaseFragment {

    /**
     * Default animations in the order enter, exit, pop-enter and pop-exit, returned by
     * onFetchTransitionConfig unless a subclass overrides it.
     */
    protected static final  TransitionConfig   SLIDE_TRANSITION_CONFIG = new TransitionConfig(R.anim.slide_top_in, R.anim.slide_bottom_out,R.anim.slide_bottom_in,R.anim.slide_top_out);
    protected            View               mBaseView;

    protected View onCreateView() {
        return createView();
    }

    public final BaseFragmentActivity getBaseFragmentActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    public boolean isAttachedToActivity() {
        // Relies on mBaseView being set in onCreateView and cleared in onDetach, so this is false
        // before the view exists and after detaching.
        return !isRemoving() && mBaseView != null;
    }

    @Override public void onDetach() {
        super.onDetach();
        mBaseView = null;
    }

    protected void startFragment(NewBaseFragment fragment) {
        BaseFragmentActivity baseFragmentActivity = getBaseFragmentActivity();
        if (baseFragmentActivity != null) {
            // A request from a detached or removing fragment is only logged, so a late callback
            // cannot push a page through this path.
            if (isAttachedToActivity()) {
                baseFragmentActivity.startFragment(fragment);
            } else {
                MyLogger.kLog().w("fragment not attached:" + this);
            }
        } else {
            MyLogger.kLog().w("startFragment null:" + this);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calls the no-argument builder chain; if every builder returns null, setFitsSystemWindows
        // throws NullPointerException, so a subclass has to override one of them.
        View mBaseView = onCreateView();
        mBaseView.setFitsSystemWindows(true);
        this.mBaseView = mBaseView;
        contentView = mBaseView;
        // rootView keeps any value a subclass already set, while contentView is always replaced.
        if (rootView == null) {
            rootView = mBaseView;
        }
        return this.mBaseView;
    }


    protected void popBackStack() {
        // Delegates to the host, so when one entry or fewer remains the host consults
        // onLastFragmentFinish.
        getBaseFragmentActivity().popBackStack();
    }

    protected boolean translucentFull() {
        return false;
    }

    /**
     * Consulted by the host when this is the last back-stack entry: return a NewBaseFragment to
     * show it, an Intent to replace the activity, or null to finish; any other type raises Error.
     */
    public Object onLastFragmentFinish() {
        return null;
    }

    public TransitionConfig onFetchTransitionConfig() {
        return SLIDE_TRANSITION_CONFIG;
    }

    @Override public void onBarLeftClick(View v) {
        getBaseFragmentActivity().popBackStack();
    }


    public void showPermissionGranted(String permission) {
        MyLogger.kLog().i("permission:"+permission);
    }

    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {
        MyLogger.kLog().e("permission:"+permission+",isPermanentlyDenied:"+isPermanentlyDenied);
    }

    /**
     * Return true to consume the back press; false lets the host pop its stack.
     */
    public boolean onBackPressed() {
        return false;
    }

    public static final class TransitionConfig {
        public final int enter;
        public final int exit;
        public final int popenter;
        public final int popout;

        /**
         * The two-argument form sets exit and pop-enter to 0.
         */
        public TransitionConfig(int enter, int popout) {
            this(enter, 0, 0, popout);
        }

        public TransitionConfig(int enter, int exit, int popenter, int popout) {
            this.enter = enter;
            this.exit = exit;
            this.popenter = popenter;
            this.popout = popout;
        }
    }

    // The subclasses name the view builder createView(), createContentView() or initView(); each
    // falls through to the next, so a subclass overrides the one it uses.
    protected View contentView;
    protected View rootView;

    protected View createView() {
        return createContentView();
    }

    protected View createContentView() {
        return initView();
    }

    protected View initView() {
        return null;
    }

    public Context getHostContext() {
        return getActivity();
    }

    public Context getFragmentContext() {
        return getActivity();
    }

    public boolean isContentReady() {
        return contentView != null;
    }

    public boolean isFragmentActive() {
        // All four checks must hold; for example, an added fragment whose activity is finishing
        // counts as inactive.
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * 当前操作的设备（参数中的device），由initArguments设置
     */
    protected Device currentDevice;

    /**
     * 读取参数中的设备，同时记为当前操作的设备
     */
    protected void initArguments(Bundle bundle) {
        // Acts only when the bundle has a "device" entry; the value is written to the device field
        // inherited from BaseFragment, to currentDevice and to CurrentDeviceHolder, so code
        // reading the holder sees this device.
        if (bundle != null && bundle.containsKey("device")) {
            device = (Device) bundle.getSerializable("device");
            currentDevice = device;
            CurrentDeviceHolder.setCurrentDevice(currentDevice);
        }
    }

    /**
     * 提交成功后调用，子类按需要重写
     */
    protected void onSubmitted() {
    }

    /**
     * 没有attach到Activity时用Application的Context
     */
    public Context getSafeContext() {
        Context hostContext = getActivity();
        // Falls back to the application context when detached, so the result is null only if the
        // application also supplies none.
        return hostContext != null ? hostContext : ViHomeApplication.getAppContext();
    }

    /**
     * 打开下一个页面（放在宿主Activity的内容区域，可返回）
     */
    protected void showFragment(NewBaseFragment fragment) {
        startFragment(fragment);
    }

    /**
     * 关闭当前页面：返回上一个页面，没有上一个页面时关闭Activity
     */
    public void closePage() {
        // Pops only when more than one entry exists, like the host's rule that the last entry is
        // never popped; unlike the host, it finishes the activity directly without asking
        // onLastFragmentFinish, and the pop is queued rather than run at once.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * 返回：关闭当前页面
     */
    protected void goBack() {
        closePage();
    }

    /**
     * 参数中的设备，由readArguments设置
     */
    protected Device mDevice;

    /**
     * 应用的Context，没有attach时也可以用
     */
    protected Context appContext = ViHomeApplication.getAppContext();

    /**
     * 文字的字体，null时用系统字体
     */
    protected Typeface mFont;

    public Context getAppContext() {
        // appContext is captured when the fragment object is created; if it was null then, the
        // application context is read again here.
        return appContext != null ? appContext : ViHomeApplication.getAppContext();
    }

    public final BaseFragmentActivity getBaseActivity() {
        return getBaseFragmentActivity();
    }

    /**
     * 页面还在显示（已attach，Activity没有关闭），异步结果回来时先判断
     */
    protected boolean isWorking() {
        return isFragmentActive();
    }

    /**
     * 读取参数（设备）
     */
    protected void readArguments(Bundle bundle) {
        initArguments(bundle);
        // mDevice copies device after initArguments, so without a "device" entry it keeps whatever
        // device already held.
        mDevice = device;
    }

    /**
     * 打开下一个页面
     */
    protected void pushFragment(NewBaseFragment fragment) {
        startFragment(fragment);
    }

    /**
     * 关闭当前页面
     */
    protected void closeCurrentPage() {
        closePage();
    }
}
