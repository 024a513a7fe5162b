/*
 * Tabs of the coloured-light screen, one BaseColorfulFragment per page. onPageSelected must be
 * called on each page change so the leaving page and the new page are switched in that order.
 * currentPosition tracks which page holds the listeners, and page 0 is taken as active at the
 * start.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.app.Fragment;
import android.app.FragmentManager;

import com.zenlavex.homemate.common.adapter.MyFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩灯各页的分页：切换页面时，离开的一页initViews（保存状态、停止接收），新的一页initListeners。
 */
public class ColorfulPagerAdapter extends MyFragmentStatePagerAdapter {
    private final List<String> titles;
    private final List<BaseColorfulFragment> pages;
    private int currentPosition = 0;

    public ColorfulPagerAdapter(FragmentManager fragmentManager, List<String> titles, List<BaseColorfulFragment> pages) {
        super(fragmentManager, new ArrayList<Fragment>(pages));
        this.titles = titles;
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }

    public void onPageSelected(int position) {
        // Reselecting the current page, or an index outside pages, does nothing.
        if (position == currentPosition || position < 0 || position >= pages.size()) {
            return;
        }
        if (currentPosition < pages.size()) {
            pages.get(currentPosition).initViews();
        }
        currentPosition = position;
        pages.get(position).initListeners();
    }
}
