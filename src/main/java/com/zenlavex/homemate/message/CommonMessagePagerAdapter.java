/*
 * Supplies one CommonMessageFragment page per CommonMessageType, in enum declaration order, each
 * titled with its type's name string. Positions map straight to values()[position], so reordering
 * the enum reorders the tabs. setPrimaryItem records the fragment currently in front, which
 * getmCurrentFragment returns.
 */
package com.zenlavex.homemate.message;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class CommonMessagePagerAdapter extends FragmentStatePagerAdapter {
    private int mSelectMessageType;
    private CommonMessageFragment mCurrentFragment;
    private Context mContext;
    public CommonMessagePagerAdapter(FragmentManager fm, int selectMessageType, Context context) {
        super(fm);
        this.mSelectMessageType = selectMessageType;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment whenever the pager asks; the pager may destroy and recreate
        // pages, and the type survives through the arguments set by newInstance.
        return CommonMessageFragment.newInstance(CommonMessageType.values()[position]);
    }

    @Override
    public int getCount() {
        return CommonMessageType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(CommonMessageType.values()[position].getMessageTypeNameResId());
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Other object types are ignored, so the field keeps the last message fragment that was
        // shown.
        if (object instanceof CommonMessageFragment) {
            mCurrentFragment = (CommonMessageFragment) object;
        }
    }

    /**
     * Returns null until the pager has set a primary item.
     */
    public CommonMessageFragment getmCurrentFragment() {
        return mCurrentFragment;
    }

    }
