/*
 * Shows a swipeable image banner over a row of indicator dots. Setup inflates the layout, builds a
 * fixed list of banner items, hands it to a pager adapter and jumps the pager to a far-off page.
 * Every page selection rebuilds the dots from the pager's current index modulo the item count, so
 * the highlighted dot follows the banner even though pager indexes keep growing.
 */
package com.zenlavex.homemate.service.itemView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlavex.homemate.service.adapter.BannerPagerAdapter;
import com.zenlavex.homemate.service.bean.BannerItem;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;

/**
 * banner 显示和轮播
 */
public class BannerTopView extends LinearLayout{

    /**
     * Fixed banner items; its size is the number of dots and the divisor that maps pager pages
     * back to items.
     */
    private ArrayList<BannerItem> bannerList;
    private View rootView;
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private BannerPagerAdapter bannerAdapter;

    public BannerTopView(Context context) {
        super(context);

        initView();
    }

    public BannerTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_service_topview, null);
        viewPager = rootView.findViewById(R.id.fragment_service_topview_banner);
        indicatorLayout = rootView.findViewById(R.id.fragment_service_topview_indicator);

        LinearLayout.LayoutParams params = new LayoutParams(-1, -1);
        addView(rootView, params);

        initBanners();
    }

    private void initBanners() {
        // The list must be filled before the adapter is built and before updateIndicators, which
        // divides by its size.
        bannerList = new ArrayList<>();
        bannerList.add(new BannerItem("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1571812074&di=8957d313881320eb048e593dcb688c17&imgtype=jpg&er=1&src=http%3A%2F%2F01.minipic.eastday.com%2F20170925%2F20170925144653_d41d8cd98f00b204e9800998ecf8427e_3.jpeg"));
        bannerList.add(new BannerItem("http://www.baidu.com"));
        bannerList.add(new BannerItem("http://www.baidu.com"));

        bannerAdapter = new BannerPagerAdapter(getContext(), bannerList);
        viewPager.setAdapter(bannerAdapter);
        // Start far from position 0 so the banner can be swiped in both directions
        viewPager.setCurrentItem(bannerList.size() * 1000);

        // With three items the pager starts at page 3000, and 3000 % 3 = 0, so the first dot is
        // highlighted initially.
        updateIndicators();


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateIndicators();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Rebuilds all dots instead of updating one, so the dot count always matches the current list
     * size.
     */
    private void updateIndicators() {
        indicatorLayout.removeAllViews();
        ImageView imageView;

        for (int index = 0; index < bannerList.size(); ++index) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LinearLayout.LayoutParams params = new LayoutParams(-2, -2);

            params.leftMargin = 2;
            params.rightMargin = 2;
            // Maps the pager index to an item: page 3004 with three items gives 1, so the second
            // dot uses the selected image.
            if (index == viewPager.getCurrentItem() % bannerList.size()) {
                imageView.setImageResource(R.drawable.carousel_2);
            } else {
                imageView.setImageResource(R.drawable.carousel_1);
            }

            indicatorLayout.addView(imageView, params);
        }
    }
}
