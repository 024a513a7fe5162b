/*
 * RecyclerView that behaves as a snapping horizontal wheel, resizing and tinting each row by its
 * distance from the centre after every scroll step and layout. When scrolling stops, it
 * smooth-scrolls the nearest row exactly onto the centre. When that settle ends with no offset
 * left and was started by a drag rather than setSelectIndex, it shows the unit label, optionally
 * plays a sound and reports the padded position from the centred row's tag. noScroll turns off
 * touch handling, and isAutoScroll tells programmatic scrolls apart from user drags.
 */
package com.zenlavex.homemate.view.custom.horizontalwheelview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.util.PhoneUtil;

public class MyRecycleView extends RecyclerView {

    /**
     * Scaled down on narrow screens in init, as in ItemLayout; MAX_TEXT_SIZE is used here to
     * measure text width when placing the unit label.
     */
    private float MAX_TEXT_SIZE = 140;
    private float MIN_TEXT_SIZE = 60;
    //基准屏幕
    private int BASE_SCREEN_WIDTH = 1080;
    /**
     * Distance in pixels at which scale() reaches 0; init replaces the default with 60dp.
     */
    private int distranceFactor = 150;
    private IOnItemListener onItemListener;
    private View unitView;
    private boolean noScroll;
    private boolean isVoice;
    /**
     * Sound id passed to SoundManager when a drag settles with isVoice set.
     */
    private int soundType = 4;
    /**
     * 正在自动滑动，用于控制onItemListener.onItem()
     */
    private boolean isAutoScroll;


    public MyRecycleView(Context context) {
        super(context);
        init(context);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 设置选中时是否播放声音
     *
     * @param isVoice   是否播放声音
     * @param soundType 声音类型
     */
    public void setVoice(boolean isVoice, int soundType) {
        this.isVoice = isVoice;
        this.soundType = soundType;
    }

    public void setUnitView(View unitView) {
        this.unitView = unitView;
        Paint paint = new Paint();
        // Measures the width of "10" at the maximum size and puts the label's left edge a quarter
        // of that width right of the wheel's centre, with a fixed 43dp top margin.
        paint.setTextSize(MAX_TEXT_SIZE);
        float textWidth = paint.measureText("10");
        // getWidth() is 0 before layout, which is why HorizontalView calls this from onLayout.
        float centerX = getWidth() / 2.0F;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) unitView.getLayoutParams();
        float f = PhoneUtil.dip2px(getContext(), 10);
        int marginTop = PhoneUtil.dip2px(getContext(), 43);
        layoutParams.setMargins((int) (getLeft() + centerX + (textWidth / 4)), marginTop, 0, 0);
    }


    private void init(Context context) {
        //较正两个点的距离因子
        distranceFactor = PhoneUtil.dip2px(context, 60);
        //屏幕宽度小于基准屏幕时按比例缩小字体
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        if (width < BASE_SCREEN_WIDTH) {
            MAX_TEXT_SIZE = MAX_TEXT_SIZE / BASE_SCREEN_WIDTH * width;
            MIN_TEXT_SIZE = MAX_TEXT_SIZE * 3 / 7;
        }
    }


    public void setOnItemListener(IOnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setNoScroll(boolean isOnScroll) {
        this.noScroll = isOnScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While disabled, touches are not consumed, so the list cannot be dragged or flung.
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A disabled wheel never intercepts touches.
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Rescales rows on every scroll step so size and colour follow the finger continuously.
        draw();
    }

    public void addScrollListener() {
        OnScrollListener onScrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当CycleView闲置时
                if (newState == SCROLL_STATE_IDLE) {
                    //停止移动或点击事件时也会被调用

                    int byX = (int) getNeedScrollX();
                    // If the nearest row is off-centre, scrolls by that offset; the next idle
                    // state comes back here with offset 0, and only then is a selection reported.
                    // For example, a row centre 30 px right of the middle gives byX = 30, and
                    // smoothScrollBy moves the content 30 px left. The int cast drops fractions of
                    // a pixel.
                    if (byX != 0) {
                        smoothScrollBy(byX, 0);
                    } else if (onItemListener != null) {
                        // Skipped after a setSelectIndex scroll, so a programmatic selection is
                        // not echoed back as a user one; the next drag clears the flag.
                        if (!isAutoScroll) {
                            if (unitView != null)
                                unitView.setVisibility(View.VISIBLE);
                            if (isVoice) {
                                SoundManager.getInstance().playSound(soundType);
                            }
                            onItemListener.onItem(getSelectPosition());
                        }
                    }

                } else if (newState == SCROLL_STATE_DRAGGING) {
                    // A new drag marks the next settle as user-driven and hides the unit label
                    // while moving.
                    isAutoScroll = false;
                    if (unitView != null)
                        unitView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        //使用addOnScrollListener，不覆盖其他滑动监听
        addOnScrollListener(onScrollListener);
    }

    /**
     * @param index 选中的位置（包含两端填充项）
     */
    public void setSelectIndex(final int index) {
        int state = getScrollState();
        if (getChildCount() > 0 && state == SCROLL_STATE_IDLE) {
            int currentIndex = getSelectPosition();
            // The offset is row width times the gap in padded positions, assuming every row has
            // the first child's width. For example, current 4, target 6 and width 100 give dx =
            // 200, moving two rows left. A call made while scrolling, with rows present, is
            // ignored.
            int dx = -(currentIndex - index) * getChildAt(0).getWidth();
            if (dx != 0) {
                isAutoScroll = true;
                smoothScrollBy(dx, 0);
            }
        } else if (getChildCount() == 0) {
            // When no rows exist yet, such as right after setData, the request is retried once
            // after 200 ms; if the wheel is still empty or scrolling then, it is dropped.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getChildCount() > 0 && getScrollState() == SCROLL_STATE_IDLE) {
                        int currentIndex = getSelectPosition();
                        int dx = -(currentIndex - index) * getChildAt(0).getWidth();
                        if (dx != 0) {
                            isAutoScroll = true;
                            smoothScrollBy(dx, 0);
                        }
                    }
                }
            }, 200);
        }

    }

    /**
     * 获取选中的Item位置
     *
     * @return
     */
    private int getSelectPosition() {
        //item中距离
        int temp = Integer.MAX_VALUE;
        // Stays 0 when there are no children or the nearest one has no Integer tag.
        int selectPosition = 0;
        int childCount = getChildCount();
        for (int j = 0; j < childCount; j++) {
            View childView = getChildAt(j);
            float childViewCenterX = getCenterX(childView);
            float value = childViewCenterX - getWidth() / 2.0F;
            // Distances are truncated to int, so on a tie the earlier child wins.
            int distance = (int) Math.abs(value);
            if (distance < temp) {
                temp = distance;
                Object object = childView.getTag();
                if (object instanceof Integer) {
                    selectPosition = ((Integer) object).intValue();
                }
            }
        }
        return selectPosition;
    }

    /**
     * 当滑动最小距离
     *
     * @return
     */
    private float getNeedScrollX() {
        float temp = Float.MAX_VALUE, move = 0;
        int childCount = getChildCount();
        for (int j = 0; j < childCount; j++) {
            View childView = getChildAt(j);
            float childViewCenterX = getCenterX(childView);
            float value = childViewCenterX - getWidth() / 2.0F;
            // Keeps the signed offset of the nearest row's centre, positive when the row is right
            // of the middle; the result is 0 with no children.
            float distance = Math.abs(value);
            if (distance < temp) {
                temp = distance;
                move = value;
            }
        }
        return move;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rescales after layout too, so rows are sized correctly before any scroll happens.
        draw();
    }

    /**
     * 根据中心距比例缩放item
     */
    private void draw() {
        //控件中心
        float centerX = getWidth() / 2.0F;
        int chileCount = getChildCount();
        for (int i = 0; i < chileCount; i++) {
            View childView = getChildAt(i);
            float childCenterX = getCenterX(childView);

            if (childView instanceof ItemLayout) {
                ItemLayout itemLayout = (ItemLayout) childView;

                //距离距离每个Item有多远的距离
                float distance = Math.abs(childCenterX - centerX);

                // A row's size reaches its minimum at distranceFactor from the centre, and its
                // colour turns fully gray at twice that distance.
                itemLayout.setTextSize(scale(distance), scaleTextColor(distance));
            }
        }
    }

    /**
     * 获取x中点
     * @param view
     * @return
     */
    private float getCenterX(View view) {
        float left = view.getLeft();
        float right = view.getRight();
        return left + (right - left) / 2;
    }

    /**
     * 用-x^2+1的函数曲线来控制每一个单元格的缩放
     * 该函数为中间大，两侧小的效果
     *
     * @param distance 距离距离每个Item有多远的距离
     * @return
     */
    private float scale(float distance) {
        // Computes 1 - (distance/factor)^2, clamped at 0. For example, with a factor of 180,
        // distance 90 gives 0.75, and 180 or more gives 0.
        float value = -(float) Math.pow(distance / (distranceFactor), 2) + 1;
        value = value < 0 ? 0 : value;
        return value;
    }

    private float scaleTextColor(float distance) {
        // Same curve over twice the width; with a factor of 180, distance 180 gives 1 - 0.25 =
        // 0.75.
        float value = -(float) Math.pow(distance / (distranceFactor * 2), 2) + 1;
        value = value < 0 ? 0 : value;
        return value;
    }

    /**
     * Receives the padded position of the row centred after a user-driven settle.
     */
    interface IOnItemListener {
        void onItem(int position);
    }
}
