/*
 * Activity base that hosts one fragment at a time in a FrameLayout built in code, with the id from
 * getContextViewId. startFragment swaps fragments in and adds each to the back stack under its
 * class's simple name, which the class-based pop methods later match. Back presses, title bar
 * clicks and permission results are forwarded to whichever NewBaseFragment fills the container.
 * When one back-stack entry or fewer remains, popBackStack asks that fragment through
 * onLastFragmentFinish whether to show another fragment, open an Intent or finish.
 */
package com.zenlavex.homemate.base;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.MyLogger;

public abstract class BaseFragmentActivity extends BaseActivity {
    private FrameLayout mFragmentContainer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentContainer = new FrameLayout(this);
        // The container gets the subclass id, so findFragmentById in getCurrentFragment and
        // replace in startFragment both target it.
        mFragmentContainer.setId(getContextViewId());
        setContentView(mFragmentContainer);
    }

    @Override
    public void onBackPressed() {
        NewBaseFragment baseFragment=getCurrentFragment();
        if (baseFragment!=null) {
            // The fragment handles back first; if it returns false the stack is popped, which also
            // happens when there is no current fragment.
            if(!baseFragment.onBackPressed()){
                popBackStack();
            }
        }else {
            popBackStack();
        }

    }

    public NewBaseFragment getCurrentFragment() {
        Fragment curFragment = getFragmentManager().findFragmentById(getContextViewId());
        // A fragment that is not a NewBaseFragment is treated like no fragment: it is logged and
        // null is returned.
        if (curFragment != null && curFragment instanceof NewBaseFragment) {
            return (NewBaseFragment) curFragment;
        } else {
            MyLogger.kLog().e("curFragment:" + curFragment);
            return null;
        }
    }

    public void startFragment(NewBaseFragment fragment) {
        MyLogger.kLog().d("Start fragment " + fragment);
        String tagName = fragment.getClass().getSimpleName();
        //SWITCH fragment
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The replace tag and the back-stack name are both the simple class name, so two instances
        // of one class share a name and popBackStack(Class) stops at the newest one.
        fragmentTransaction.replace(getContextViewId(), fragment, tagName);
        fragmentTransaction.addToBackStack(tagName);
        fragmentTransaction.commit();

        new ObjectAnimator();

    }

    public void popBackStack() {
        // With one entry or none, popping would empty the container, so the last fragment decides
        // what happens instead; for example, after a single startFragment the count is 1 and this
        // branch runs.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            NewBaseFragment fragment = getCurrentFragment();
            MyLogger.kLog().d("Finish activity");
            if (fragment == null) {
                finish();
                return;
            }
            Object toExec = fragment.onLastFragmentFinish();
            if (toExec != null) {
                if (toExec instanceof NewBaseFragment) {
                    NewBaseFragment mFragment = (NewBaseFragment) toExec;
                    // A returned fragment replaces the current one and is pushed, so the activity
                    // stays open.
                    startFragment(mFragment);
                } else if (toExec instanceof Intent) {
                    Intent intent = (Intent) toExec;
                    // Finishing before starting the Intent means the new activity takes the place
                    // of this one.
                    finish();
                    startActivity(intent);
                } else {
                    // Any other return type raises Error.
                    throw new Error("can not handle the result in onLastFragmentFinish");
                }
            } else {
                finish();
            }
        } else {
            MyLogger.kLog().d("pop back");
            try {
                // Runs the pop at once instead of queuing it; exceptions are logged and swallowed.
                getFragmentManager().popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void popBackStack(Class<? extends NewBaseFragment> fragmentClass) {
        try {
            // Flag 0 pops everything above the newest entry named after the class's simple name
            // and keeps that entry; if no entry has that name, nothing is popped.
            getFragmentManager().popBackStack(fragmentClass.getSimpleName(), 0);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void popBackStackInclusive(Class<? extends NewBaseFragment> fragmentClass) {
        try {
            // Same lookup, but POP_BACK_STACK_INCLUSIVE also removes the matched entry.
            getFragmentManager().popBackStack(fragmentClass.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected abstract int getContextViewId();

    @Override
    public void onBarLeftClick(View view) {
        NewBaseFragment newBaseFragment = getCurrentFragment();
        if (newBaseFragment != null) {
            newBaseFragment.onBarLeftClick(view);
        }
    }

    @Override
    public void onBarRightClick(View view) {
        NewBaseFragment newBaseFragment = getCurrentFragment();
        if (newBaseFragment != null) {
            newBaseFragment.onBarRightClick(view);
        }
    }

    @Override
    public void showPermissionGranted(String permission) {
        NewBaseFragment newBaseFragment=getCurrentFragment();
        if (newBaseFragment!=null) {
            newBaseFragment.showPermissionGranted(permission);
        }
    }

    @Override
    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {
        NewBaseFragment newBaseFragment=getCurrentFragment();
        if (newBaseFragment!=null) {
            newBaseFragment.showPermissionDenied(permission, isPermanentlyDenied);
        }
    }

    /**
     * 返回上一个页面，没有上一个页面时关闭
     */
    public void goBack() {
        popBackStack();
    }
}
