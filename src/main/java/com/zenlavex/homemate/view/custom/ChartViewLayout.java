/*
 * Builds an air-quality chart from an inflated layout. It holds a ChartFrameView scale, a
 * HorizontalChartListView showing bars from right to left, an empty-state panel and a background
 * view. setInitData chooses a chart adapter and a check index from adapterStyle, passing the list
 * height minus the scale's bottom padding. It then feeds the adapter's level labels to the scale,
 * which returns the left margin given to the list so the bars start after the labels. When the
 * list's selected item changes, the list position is turned into a data index by removing the
 * adapter's header fill, and that index is reported to OnItemSelectListener. freshAdapter later
 * swaps in new data and refreshes the labels in the same way.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.device.control.adapter.ChartBaseAdapter;
import com.zenlavex.homemate.device.control.adapter.ChartDayAdapter;
import com.zenlavex.homemate.device.control.adapter.ChartHourAdapter;
import com.zenlavex.homemate.device.control.adapter.ChartMonthAdapter;
import com.zenlavex.homemate.device.control.adapter.ChartWeekAdapter;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinHelper;

import java.util.List;

/**
 * 空气曲线图
 */

public class ChartViewLayout extends RelativeLayout {

    private ChartFrameView chart_container;
    private HorizontalChartListView horizontalList;
    /**
     * Null until setInitData is called with an adapterStyle from 0 to 3; the scroll callback, the
     * click handling and freshAdapter all use it.
     */
    private ChartBaseAdapter baseAdapter;
    private OnItemSelectListener onItemSelectListener;
    private RelativeLayout empty_layout;
    /**
     * Left offset returned by the scale, kept from the last setLevelText call.
     */
    private float paddingLeft;
    private CoFormalinHelper coFormalinHelper;
    private View chartViewBg;

    public ChartViewLayout(Context context) {
        super(context);
        init(context);
    }

    public ChartViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_chartview_layout, this, true);
        // The child views exist only after the inflate above, so they are looked up here and
        // setLayoutManager runs last.
        findViews();
    }

    private void findViews() {
        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        chart_container = (ChartFrameView) findViewById(R.id.chart_container);
        horizontalList = (HorizontalChartListView) findViewById(R.id.horizontalList);
        chartViewBg = findViewById(R.id.chartViewBg);
        setLayoutManager();
    }

    public void setSelectColor(int selectColor) {
        horizontalList.setSelectTextColor(selectColor);
    }

    public void setUnSelectColor(int unSelectColor) {
        horizontalList.setUnSelectTextColor(unSelectColor);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setDrawBreak(boolean isDrawBreak) {
        chart_container.setIsDrawBreakLine(isDrawBreak);
    }

    /**
     * One colour is applied to the scale, the list and the background view so they read as a
     * single surface.
     */
    public void setBgColor(int colorId) {
        chart_container.setBackgroundColor(colorId);
        horizontalList.setBackgroundColor(colorId);
        chartViewBg.setBackgroundColor(colorId);
    }

    private void setLayoutManager() {
        // With a horizontal staggered grid, one span means a single row of items.
        int spanCount = 1;
        // 瀑布流水平时，设置的列为行
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        // 设置布局反向，即RecyclerView从右向左布局
        layoutManager.setReverseLayout(true);
        horizontalList.setLayoutManager(layoutManager);
        // Default check index, before setInitData replaces it for each adapterStyle.
        horizontalList.setCheckIndex(3);
        horizontalList.setOnItemScrollChangeListener(new HorizontalChartListView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
                if (onItemSelectListener != null) {
                    // Assumes setInitData has already created baseAdapter. For example, with a
                    // header fill of 3, list position 5 maps to data index 2, and that index goes
                    // both to the adapter lookup and to the listener.
                    int heardFill = baseAdapter.getHeardFill();
                    int selectPosition = position - heardFill;
                    BaseAvgConcentration baseAvgConcentration = baseAdapter.getBaseAvgConcentration(selectPosition);
                    onItemSelectListener.itemSelect(baseAvgConcentration, baseAdapter.adapterStyle, selectPosition);
                }
            }
        });

    }

    public void setCheckIndex(int checkIndex) {
        horizontalList.setCheckIndex(checkIndex);
    }

    private void setCheckPosition(int hour) {
        horizontalList.setCheckPosition(hour);

    }

    /**
     * Toggles between the chart (scale and list) and the empty panel, so only one is ever visible.
     */
    public void setShowNoData(boolean isNoData) {
        chart_container.setVisibility(isNoData ? GONE : VISIBLE);
        horizontalList.setVisibility(isNoData ? GONE : VISIBLE);
        empty_layout.setVisibility(isNoData ? VISIBLE : GONE);

    }

    public void setLeftLevelTextColor(int leftLevelTextColor) {
        chart_container.setLeftLevelTextColor(leftLevelTextColor);
    }

    /**
     * Null labels are ignored. The FrameLayout params replace the list's params with a full-size
     * box whose left margin equals the scale's label column plus its gap.
     */
    public void setLevelText(List<String> levelTextList) {
        if (chart_container != null && levelTextList != null) {
            paddingLeft = chart_container.setLevelText(levelTextList);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins((int) paddingLeft, 0, 0, 0);
            horizontalList.setLayoutParams(layoutParams);
        }
    }

    public void setLevelLineColor(int lineColor) {
        if (chart_container != null) {
            chart_container.setLevelLineColor(lineColor);
        }
    }

    public ChartBaseAdapter getBaseAdapter() {
        return baseAdapter;
    }

    public void setInitData(Context context, int adapterStyle, int mStyle, List<? extends BaseAvgConcentration> list) {
        if (horizontalList != null) {
            // Bar height is read at call time. For example, a 400 px list minus a 120 px bottom
            // padding leaves 280 px.
            int height = horizontalList.getHeight() - chart_container.getTextPaddingBottom();
            if (adapterStyle == 0) {
                // For the hourly style, mStyle 9 sets a check index of -5 and every other mStyle
                // sets 3.
                if (mStyle == 9) {
                    horizontalList.setCheckIndex(-5);
                } else {
                    horizontalList.setCheckIndex(3);
                }
                baseAdapter = new ChartHourAdapter(context, mStyle, list, height);
            } else if (adapterStyle == 1) {
                horizontalList.setCheckIndex(3);
                baseAdapter = new ChartDayAdapter(context, mStyle, list, height);
            } else if (adapterStyle == 2) {
                horizontalList.setCheckIndex(1);
                baseAdapter = new ChartWeekAdapter(context, mStyle, list, height);
            } else if (adapterStyle == 3) {
                horizontalList.setCheckIndex(1);
                baseAdapter = new ChartMonthAdapter(context, mStyle, list, height);
            }
            // For an adapterStyle outside 0–3 no new adapter is made, so this block reuses any
            // adapter from an earlier call, or is skipped if none exists.
            if (baseAdapter != null) {
                horizontalList.setAdapter(baseAdapter);
                coFormalinHelper = baseAdapter.getCoFormalinHelper();
                setLevelText(coFormalinHelper.getListLevel(baseAdapter.adapterStyle));
                baseAdapter.setOnItemClickLitener(new ChartBaseAdapter.OnItemClickLitener() {

                    @Override public void onItemClick(View view, int position) {
                        int showPosition = horizontalList.getPosition();
                        // A tapped item after the currently shown position (and not -1) is moved
                        // by adding the end fill; any other tap is moved by subtracting the header
                        // fill.
                        boolean needRealPosition =  showPosition != -1 & position > showPosition;
                        if (needRealPosition) {
                            horizontalList.setCheckPosition(position + baseAdapter.getEndFill());
                        } else {
                            horizontalList.setCheckPosition(position - baseAdapter.getHeardFill());
                        }
                    }
                });
            }
        }
    }

    /**
     * Requires an earlier setInitData, since it updates the existing adapter and reloads the scale
     * labels from that adapter's helper.
     */
    public void freshAdapter(List<? extends BaseAvgConcentration> list) {
        baseAdapter.freshConcentrationData(list);
        coFormalinHelper = baseAdapter.getCoFormalinHelper();
        setLevelText(coFormalinHelper.getListLevel(baseAdapter.adapterStyle));
    }

    public interface OnItemSelectListener {
        /**
         * Gets the data entry, the adapter's style and the data index with the header fill already
         * removed.
         */
        void itemSelect(BaseAvgConcentration concentration, int adapterStyle, int position);
    }
}
