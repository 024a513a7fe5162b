/*
 * Shows a caller-supplied list of ImageViews as pager pages. Each view is added to the pager's
 * container when its page is created and removed when the page is dropped.
 */
package com.velravik.cloud.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 云服务介绍轮播图: one page per banner image.
 */
public class ClounDesAdapter extends PagerAdapter {

    private Context ct;
    private List<ImageView> views;

    public ClounDesAdapter(Context ct, List<ImageView> views) {
        this.ct = ct;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = views.get(position);
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // A view can have only one parent, so each page must be removed in destroyItem before the
        // same view is added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
