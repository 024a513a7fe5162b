package com.zenlavex.homemate.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.util.MyLogger;

public abstract class NewBaseFragment extends BaseFragment {

    protected static final  TransitionConfig   SLIDE_TRANSITION_CONFIG = new TransitionConfig(R.anim.slide_top_in, R.anim.slide_bottom_out,R.anim.slide_bottom_in,R.anim.slide_top_out);
    protected            View               mBaseView;

    protected abstract View onCreateView();

    public final BaseFragmentActivity getBaseFragmentActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    public boolean isAttachedToActivity() {
        return !isRemoving() && mBaseView != null;
    }

    @Override public void onDetach() {
        super.onDetach();
        mBaseView = null;
    }

    protected void startFragment(NewBaseFragment fragment) {
        BaseFragmentActivity baseFragmentActivity = getBaseFragmentActivity();
        if (baseFragmentActivity != null) {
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
        View mBaseView = onCreateView();
        mBaseView.setFitsSystemWindows(true);
        this.mBaseView = mBaseView;
        return this.mBaseView;
    }


    protected void popBackStack() {
        getBaseFragmentActivity().popBackStack();
    }

    protected boolean translucentFull() {
        return false;
    }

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

    public boolean onBackPressed() {
        return false;
    }

    public static final class TransitionConfig {
        public final int enter;
        public final int exit;
        public final int popenter;
        public final int popout;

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

}
