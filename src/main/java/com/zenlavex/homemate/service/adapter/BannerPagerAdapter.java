/*
 * Feeds a ViewPager banner that seems endless: it reports Integer.MAX_VALUE pages and maps each
 * page to an item with position % size. Each page is a new ImageView, filled from the item's image
 * URL, and is removed when the pager destroys it.
 */
package com.zenlavex.homemate.service.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.service.bean.BannerItem;

import java.util.List;

/**
 * 服务页的轮播图：页数不限，第position页显示第position % size张图
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<BannerItem> mBannerItems;

    public BannerPagerAdapter(Context context, List<BannerItem> bannerItems) {
        mContext = context;
        mBannerItems = bannerItems;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so instantiateItem is never called with a size of
        // 0 to divide by.
        return mBannerItems == null || mBannerItems.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 items, page 7 shows item 7 % 3 = 1.
        BannerItem bannerItem = mBannerItems.get(position % mBannerItems.size());
        ImageLoader.getInstance().display(bannerItem.getImageUrl(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
