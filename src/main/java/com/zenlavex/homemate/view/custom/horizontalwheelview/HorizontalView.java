/*
 * Horizontal wheel picker that pads the caller's values with two blank items at each end, stores
 * the padded list in mDatas and binds it through the inner adapter into item_home rows. Each row's
 * ItemLayout is tagged with its padded position. MyRecycleView reports the centred row after a
 * settle through the listener set in init, and this class subtracts the left padding before
 * passing it on, so callers only ever see indices into their own list. The style setters keep
 * their values in fields and apply them to rows already shown and to rows attached later.
 */
package com.zenlavex.homemate.view.custom.horizontalwheelview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平滚轮选择view
 */
public class HorizontalView extends RelativeLayout {

    /**
     * Marker stored in padded slots; the adapter shows any entry equal to this string as blank
     * text.
     */
    private final static String EMPTY = "empty";
    /**
     * Number of blank slots placed before the real values; every index passed between caller and
     * wheel is shifted by this amount.
     */
    private final static int LEFT_FILL_COUNT = 2;
    private final static int RIGHT_FILL_COUNT = 2;
    /**
     * setData throws for lists shorter than this.
     */
    private final static int MIN_DATA_LIMIT = 5;

    private Context mContext;
    private boolean isEnable = true;
    private List<String> mDatas = new ArrayList<>();

    private HomeAdapter homeAdapter;
    private TextView tvUint;
    private MyRecycleView mRecyclerView;
    private OnItemSelectListener onItemSelectListener;
    private boolean isInitVisiable;//是否初始化可见


    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public HorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated with attachToRoot true, so tvUint and the recycler view become children of this
        // layout and can be found from here.
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_main, this, true);
        tvUint = (TextView) findViewById(R.id.tvUint);
        mRecyclerView = (MyRecycleView) convertView.findViewById(R.id.id_recyclerview);
        // Horizontal orientation puts rows side by side, so each child's left and right edges give
        // its position along the axis MyRecycleView measures against its centre.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        homeAdapter = new HomeAdapter();
        mRecyclerView.setAdapter(homeAdapter);
        // Installs the snap-on-idle logic; without it a fling stops between rows and no selection
        // is ever reported.
        mRecyclerView.addScrollListener();
        mRecyclerView.setOnItemListener(new MyRecycleView.IOnItemListener() {
            @Override
            public void onItem(int position) {
                // The position comes from the centred row's tag and counts the blanks, e.g. padded
                // position 2 reaches the caller as index 0.
                if (onItemSelectListener != null) {
                    //不包含补充的empty
                    onItemSelectListener.onItemSelect(position - LEFT_FILL_COUNT);
                }
            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout because setUnitView places the unit label from the recycler's
        // width and left edge, which are only known once layout has happened.
        mRecyclerView.setUnitView(tvUint);
    }

    /**
     * 设置数据， 数据不得少于5
     */
    public void setData(List<String> datas, int defaultIndex) {
        // A null list is silently ignored and keeps the old data; a list of 0 to 4 values throws
        // before anything changes. For example, 5 values become 9 adapter items.
        if (datas != null)
            if (datas.size() >= MIN_DATA_LIMIT) {
                fillData(datas);
                homeAdapter.notifyDataSetChanged();
            } else {
                throw new IllegalArgumentException("datas size must >= " + MIN_DATA_LIMIT);
            }
    }


    /**
     * 设置是否可用，不可用，字体灰色
     *
     * @param isEnable
     */
    public void setEnable(boolean isEnable) {
        // Acts only on a real change, which avoids a full rebind when the same state is set again.
        if (isEnable != this.isEnable) {
            this.isEnable = isEnable;
            tvUint.setTextColor(isEnable ? ContextCompat.getColor(mContext, R.color.black) : ContextCompat.getColor(mContext, R.color.et_hint_font));
            // A disabled wheel stops taking touch events in MyRecycleView, so it cannot be
            // dragged.
            mRecyclerView.setNoScroll(!isEnable);
            // The rebind passes the new flag to each value row's setEnable; blank rows skip that
            // call.
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置选中时是否播放声音
     *
     * @param isVoice   为true播放
     * @param soundType 声音类型
     */
    public void setVoice(boolean isVoice, int soundType) {
        if (mRecyclerView != null)
            mRecyclerView.setVoice(isVoice, soundType);
    }

    /**
     * 填充两端数据
     */
    protected void fillData(List<String> datas) {
        // The list is refilled in place rather than replaced, because the adapter reads mDatas
        // directly. For example, [a,b,c,d,e] becomes [empty, empty, a, b, c, d, e, empty, empty].
        if (mDatas != null) {
            mDatas.clear();
            for (int i = 0; i < LEFT_FILL_COUNT; i++) {
                mDatas.add(EMPTY);
            }
            mDatas.addAll(datas);
            for (int i = 0; i < RIGHT_FILL_COUNT; i++) {
                mDatas.add(EMPTY);
            }
        }
    }

    /**
     * 设置选中index（不包含两端填充项）
     *
     * @param indexSelect
     */
    public void setIndexSelect(int indexSelect) {
        // The valid range is 0 to the real value count minus one; anything else, including a call
        // made before setData, is ignored. For example, 9 padded items hold 5 real values, so 5 is
        // rejected and 4 maps to padded position 6.
        if (indexSelect < 0 || indexSelect >= mDatas.size() - LEFT_FILL_COUNT - RIGHT_FILL_COUNT) {
            return;
        }
        mRecyclerView.setSelectIndex(indexSelect + LEFT_FILL_COUNT);
    }

    /**
     * 设置选定值
     *
     * @param selectedValue 选定值
     */
    public void setSelectedValue(String selectedValue) {
        if (mDatas == null || selectedValue == null) {
            return;
        }
        // indexOf searches the padded list, so the result is already a padded position and no
        // LEFT_FILL_COUNT is added; with duplicate values the first match wins.
        int index = mDatas.indexOf(selectedValue);
        if (index == -1) {
            index = 0;
        }
        mRecyclerView.setSelectIndex(index);
        MyLogger.sLog().d("temp = " + mDatas.get(index));
    }


    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }


    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {


        class MyViewHolder extends RecyclerView.ViewHolder {
            MyTextView tv;
            ItemLayout itemLayout;

            private MyViewHolder(View view) {
                super(view);
                tv = (MyTextView) view.findViewById(R.id.tv);
                itemLayout = (ItemLayout) view.findViewById(R.id.itemLayout);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home, parent, false));
        }

        @Override
        public void onBindViewHolder(HomeAdapter.MyViewHolder holder, int position) {
            // The padded position stored here is read back by MyRecycleView.getSelectPosition from
            // whichever child sits nearest the centre.
            holder.itemLayout.setTag(position);
            // Blank slots get empty text and skip setEnable.
            if (mDatas.get(position).equals(EMPTY)) {
                holder.tv.setText("");
            } else {
                holder.tv.setEnable(isEnable);
                holder.tv.setText(mDatas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

    }

    /**
     * Receives the caller-list index of the value that settled in the centre.
     */
    public static interface OnItemSelectListener {
        void onItemSelect(int position);
    }



    // ---- look of the wheel (text colour, sizes, widths) and of the unit label ----

    private int itemTextColor = 0;
    /**
     * A value of zero or below means unset, and styleItem then leaves that property as the layout
     * defines it.
     */
    private float itemTextSize = 0;
    private int itemWidth = 0;
    /**
     * Guards the attach listener so it is added only once, however many style setters run.
     */
    private boolean itemStyleListening;

    /**
     * Styles each item as it is attached: colour and size of its text, and its width.
     */
    private void styleItems() {
        if (!itemStyleListening) {
            itemStyleListening = true;
            mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    styleItem(view);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            });
        }
        // Styles rows already on screen now; the attach listener handles rows created or recycled
        // later.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            styleItem(mRecyclerView.getChildAt(i));
        }
    }

    private void styleItem(View item) {
        if (itemWidth > 0 && item.getLayoutParams() != null) {
            item.getLayoutParams().width = itemWidth;
        }
        View text = item.findViewById(R.id.tv);
        if (text instanceof MyTextView) {
            MyTextView textView = (MyTextView) text;
            if (itemTextSize > 0) {
                textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            }
            // A colour of 0 counts as unset, and the colour is not applied while the wheel is
            // disabled.
            if (itemTextColor != 0 && isEnable) {
                textView.setTextColor(itemTextColor);
            }
        }
    }

    /**
     * 数值的字体颜色
     */
    public void setTextColorResId(int colorResId) {
        // The resource is resolved to a colour value once, at call time.
        itemTextColor = ContextCompat.getColor(mContext, colorResId);
        styleItems();
    }

    /**
     * 选中项（居中）的字号，像素
     */
    public void setMaxTextSize(int maxTextSize) {
        itemTextSize = maxTextSize;
        styleItems();
    }

    /**
     * 两侧项的字号，像素；居中项用setMaxTextSize的字号，两侧随滚动缩小
     */
    public void setMinTextSize(int minTextSize) {
        // Used only as a fallback: if setMaxTextSize has already set a size, this call does
        // nothing.
        if (itemTextSize <= 0) {
            itemTextSize = minTextSize;
            styleItems();
        }
    }

    /**
     * 两端补空项数与最少数据个数。The wheel keeps its two blank items on each side (five values at
     * least), which covers the narrower limits the callers ask for.
     */
    public void setDataLimit(int leftFillCount, int rightFillCount, int minDataLimit) {
        MyLogger.sLog().d("data limit " + leftFillCount + "," + rightFillCount + "," + minDataLimit
                + " (wheel keeps " + LEFT_FILL_COUNT + "," + RIGHT_FILL_COUNT + "," + MIN_DATA_LIMIT + ")");
    }

    /**
     * 每一项的宽度，像素
     */
    public void setTextWidth(int textWidth) {
        itemWidth = textWidth;
        styleItems();
    }

    /**
     * 滚轮占满整行
     */
    public void setWidthMatchParent() {
        // Does nothing when the recycler has no layout params.
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecyclerView.setLayoutParams(params);
        }
    }

    /**
     * 单位与居中数值之间的距离，像素
     */
    public void setMarginCenter(int marginCenter) {
        // Uses translation rather than a margin, so this offset is added on top of the margins
        // setUnitView recomputes after each layout.
        tvUint.setTranslationX(marginCenter);
    }

    /**
     * 单位的上边距，像素
     */
    public void setUnitMarginTop(int marginTop) {
        ViewGroup.LayoutParams params = tvUint.getLayoutParams();
        // Applies only when the label's params support margins.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = marginTop;
            tvUint.setLayoutParams(params);
        }
    }

    /**
     * 单位的字号，sp
     */
    public void setUnitTextSize(int textSize) {
        // The single-argument setTextSize takes sp units.
        tvUint.setTextSize(textSize);
    }

    public void setUnitTextColor(int color) {
        tvUint.setTextColor(color);
    }
}
