/*
 * PagerAdapter over a list of framework Fragments. During one pager update, instantiateItem and
 * destroyItem gather their adds and removes into one transaction, and finishUpdate commits it and
 * runs it at once. setPrimaryItem moves the menu and user-visible flags to the page in front.
 * After refresh replaces the list, the pager asks getItemPosition for each page and drops pages no
 * longer listed.
 */
package com.zenlavex.homemate.common.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager中显示一组（框架）Fragment：离开的页面被移除，列表可以整体刷新。
 */
public class MyFragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private List<Fragment> mFragments;
    /**
     * The transaction shared by instantiateItem and destroyItem during one pager update; it is
     * null between updates.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * The page last made primary; every other page keeps its menu visibility and user-visible hint
     * off.
     */
    private Fragment mCurrentPrimaryItem;

    public MyFragmentStatePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mFragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    /**
     * 换成新的页面列表
     */
    public void refresh(List<Fragment> fragments) {
        mFragments = fragments != null ? fragments : new ArrayList<Fragment>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // indexOf compares with equals: a fragment still listed reports its new index, one that
        // was removed yields POSITION_NONE so the pager destroys it. For example, after refresh
        // from [A, B, C] to [A, C], C reports 1 and B reports POSITION_NONE.
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        // Opened lazily so all changes of one update share a single transaction.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // An already added fragment is not added again, since FragmentManager rejects adding the
        // same instance twice.
        if (!fragment.isAdded()) {
            mCurTransaction.add(container.getId(), fragment);
        }
        // New side pages start hidden from menus and marked not user-visible until setPrimaryItem
        // picks them.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // The fragment is removed, not detached, so its view and state go when the page leaves the
        // pager's range.
        mCurTransaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The flags flip only when the primary page changes, so repeated calls for the same page
        // do nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, at the cost of leaving these changes out of that saved state.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            // Running pending transactions at once gives the added fragments their views before
            // the pager matches views to pages.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches when the fragment's root view is the given view; a fragment without a
        // view yet matches nothing.
        return ((Fragment) object).getView() == view;
    }
}
