/*
 * Builds pages as the ViewPager asks: instantiateItem makes a view per position and starts its
 * photo loading, destroyItem cancels that view's download when the page leaves, and setPrimaryItem
 * tells the listener about the current page's task whenever the current page changes.
 */
package com.velravik.cloud.ui.widget.UrlTouchImageView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.oss.OssHttpClient;

import java.util.List;

/**
 * One UrlTouchImageView page per cloud photo. The page shown as primary item reports the download
 * task of its photo to the listener, so that the screen can cancel it when the user leaves.
 */
public class UrlPagerAdapter extends PagerAdapter {

    public interface OnTaskHandlerSelectedListener {
        void onTaskHandler(OssHttpClient.Handler handler);
    }

    private final Context mContext;
    private final List<DBCloudFileEntity> mResources;
    private OnTaskHandlerSelectedListener mListener;
    private UrlTouchImageView mCurrentView;

    public UrlPagerAdapter(Context context, List<DBCloudFileEntity> resources) {
        this.mContext = context;
        this.mResources = resources;
    }

    public void setOnTaskHandlerSelectedListener(OnTaskHandlerSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        UrlTouchImageView iv = new UrlTouchImageView(mContext);
        iv.setUrl(mResources.get(position), null);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        collection.addView(iv, 0);
        return iv;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem is called on every layout pass; comparing with the last view reports each
        // page change once. The handler passed on may be null, as the check in destroyItem allows.
        if (mCurrentView != object) {
            mCurrentView = (UrlTouchImageView) object;
            if (mListener != null) {
                mListener.onTaskHandler(mCurrentView.getTaskHandler());
            }
        }
    }

    public UrlTouchImageView getCurrentView() {
        return mCurrentView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        UrlTouchImageView iv = (UrlTouchImageView) view;
        // Cancels the page's download before removing it, so photos scrolled away stop loading; a
        // page without a task is just removed.
        if (iv.getTaskHandler() != null) {
            iv.getTaskHandler().cancel();
        }
        collection.removeView(iv);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns.
        return view == object;
    }
}
