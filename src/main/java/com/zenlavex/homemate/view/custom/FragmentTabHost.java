/*
 * Binds each tab of a TabHost to a fragment class. setup takes the FragmentManager and container;
 * addTab records one TabInfo per tag and gives the tab an empty placeholder view. Tab changes
 * arrive in onTabChanged, which the host registers on itself and then passes on to the caller's
 * listener. doTabChanged hides the fragment of mLastTab and adds or shows the new tab's fragment
 * in one transaction, so only the current tab's fragment is visible. Fragments are switched only
 * while attached to a window, and setup must run before addTab, which uses its context and
 * manager.
 */
package com.zenlavex.homemate.view.custom;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * TabHost whose tabs are android.app.Fragments, shown in the container of setup. A tab's
 * fragment is made when it is first shown (or preloaded) and then only hidden and shown, so it
 * keeps its state while another tab is in front.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * One entry per addTab call, in adding order; doTabChanged looks tabs up here by tag and
     * preLoadTabFragment by index.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabHost.OnTabChangeListener mOnTabChangeListener;
    /**
     * Tab whose fragment is shown; null until the first change, so the first transaction hides
     * nothing.
     */
    private TabInfo mLastTab;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; tab changes made while false touch
     * no fragments.
     */
    private boolean mAttached;

    /**
     * Tag, fragment class and arguments of one tab; fragment stays null until it is found by tag
     * or instantiated.
     */
    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * TabHost wants content for every tab; this gives an empty, zero-size view because the real
     * content is the fragment in the container.
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param containerId the view that holds the fragments of the tabs
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        // super.setup finds the tab widget and content views by their ids, so it must run before
        // any tab is added.
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // An id lets the framework save and restore this view's state, including the current tab.
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }
        // The host listens to itself; a caller's listener goes through the override below and is
        // kept apart.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new DummyTabFactory(mContext));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);
        // Before attachment, a fragment kept by the manager is picked up later by
        // findFragmentByTag in doTabChanged or preLoadTabFragment.
        if (mAttached) {
            // A fragment left from a saved state is taken over and hidden.
            info.fragment = mFragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isHidden()) {
                mFragmentManager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
            }
        }
        mTabs.add(info);
        // Adding the first spec makes it the current tab and fires onTabChanged, so the TabInfo
        // must already be in mTabs.
        addTab(tabSpec);
    }

    /**
     * Makes the fragment of the tab at index now, hidden, so that it is ready when shown.
     */
    public void preLoadTabFragment(int index) {
        // An out-of-range index, or no manager because setup has not run, returns without change.
        if (index < 0 || index >= mTabs.size() || mFragmentManager == null) {
            return;
        }
        TabInfo info = mTabs.get(index);
        if (info.fragment == null) {
            info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        }
        if (info.fragment == null) {
            info.fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.add(mContainerId, info.fragment, info.tag);
            // The current tab's fragment stays visible; for example, preloading index 2 while tab
            // 0 is shown adds that fragment hidden.
            if (info != mLastTab) {
                ft.hide(info.fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * @return the fragment of the current tab, null before it was made
     */
    public Fragment getFragment() {
        return mLastTab == null ? null : mLastTab.fragment;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        if (mFragmentManager == null) {
            return;
        }
        String currentTab = getCurrentTabTag();
        // With null, doTabChanged begins a transaction only if the current tab differs from
        // mLastTab.
        FragmentTransaction ft = doTabChanged(currentTab, null);
        if (ft != null) {
            ft.commitAllowingStateLoss();
            // Runs the switch at once, so the current fragment exists as soon as the host is
            // shown.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // While detached the fragments are left alone; onAttachedToWindow applies the current tab
        // later.
        if (mAttached && mFragmentManager != null) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commitAllowingStateLoss();
            }
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * Returns ft unchanged when the tag is unknown or already current; otherwise returns ft, or a
     * new transaction when ft is null, that hides the old fragment and shows or adds the new one.
     * The caller commits it.
     */
    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        // No break: if two tabs share a tag, the last one added wins.
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        if (newTab == null) {
            return ft;
        }
        if (mLastTab != newTab) {
            if (ft == null) {
                ft = mFragmentManager.beginTransaction();
            }
            if (mLastTab != null && mLastTab.fragment != null) {
                ft.hide(mLastTab.fragment);
            }
            // A fragment the manager still holds under this tag, for example after recreation, is
            // reused rather than made a second time.
            if (newTab.fragment == null) {
                newTab.fragment = mFragmentManager.findFragmentByTag(newTab.tag);
            }
            if (newTab.fragment == null) {
                newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
                ft.add(mContainerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            // Set before the commit, so a repeated call for the same tag returns at once.
            mLastTab = newTab;
        }
        return ft;
    }
}
