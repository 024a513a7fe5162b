/*
 * Feeds a horizontally scrolling RecyclerView chart in which each item is one column holding a
 * ChartViewItem segment and a time label for one list entry. getItemCount pads the list with
 * HEARD_FILL empty columns in front and END_FILL columns behind, and stores the total in
 * itemCount. onBindViewHolder and getArrayData then use itemCount to tell data columns from
 * filler. For a data column, getArrayData asks getPercent1 for the previous, current and next
 * entries' values, each normalised against the bounds read from CoFormalinHelper, and
 * ChartViewHelper turns those values into LineBeans so that neighbouring columns join up.
 * Subclasses supply the label text and may change the fill counts.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinHelper;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.charview.ChartViewHelper;
import com.zenlavex.homemate.view.custom.charview.ChartViewItem;
import com.zenlavex.homemate.view.custom.charview.LineBean;

import java.lang.reflect.Array;
import java.util.List;

public abstract class ChartBaseAdapter extends RecyclerView.Adapter<ChartBaseAdapter.ViewHolder> {
    /**
     * Values of adapterStyle: AVERAGE draws one averaged series, while MAX, MIN and 3 draw the
     * series chosen by mStyle, which is two series for mStyle 3 and 4.
     */
    private static final int AVERAGE = 0;
    private static final int MAX = 1;
    private static final int MIN = 2;

    public Context mContext;
    public int adapterStyle;
    /**
     * Selects the reading that getPercent1 uses: 1, 2, 3, 4 and 9 have branches, and any other
     * value yields "0".
     */
    public int mStyle;
    // 头部填充数据，交给adapter进行空数据填补
    public int HEARD_FILL = 3;
    //尾部填充数据
    public int END_FILL = 3;

    /**
     * Set only as a side effect of getItemCount; binding and getArrayData read it, so it is
     * current only after RecyclerView has asked for the count.
     */
    public int itemCount;

    private LayoutInflater mInflater;
    private int gradientHeight;
    /**
     * Bounds used to normalise each value as (value - MinValue) / (MaxValue - MinValue); they are
     * read again from the helper whenever the list is replaced.
     */
    private float MaxValue;
    private float MinValue;
    /**
     * Number of columns that share the visible chart width; see calcuteItemWidth.
     */
    private int countScreen;

    private List<? extends BaseAvgConcentration> concentrationHourList;

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * 是否跨年
     */
    public boolean isHaveDifYear;

    /**
     * Built once per adapter; calcuteLevel is rerun on each new list before the bounds are read
     * back.
     */
    private CoFormalinHelper coFormalinHelper;

    public ChartBaseAdapter(Context context, int adapterStyle, int countScreen, int mStyle, List<? extends BaseAvgConcentration> concentrationHourList, int gradientHeight) {
        this.coFormalinHelper = new CoFormalinHelper(context, mStyle);
        // Levels are computed from the list before the bounds are read, the same order that
        // freshConcentrationData keeps.
        this.coFormalinHelper.calcuteLevel(concentrationHourList, adapterStyle);
        this.mContext = context;
        this.adapterStyle = adapterStyle;
        this.mStyle = mStyle;
        float[] maxAndMinLevel = coFormalinHelper.getMaxAndMinLevelByStyle(adapterStyle);
        this.MaxValue = maxAndMinLevel[0];
        this.MinValue = maxAndMinLevel[1];
        this.gradientHeight = gradientHeight;
        this.countScreen = countScreen;
        this.concentrationHourList = concentrationHourList;
        mInflater = LayoutInflater.from(context);
        // Runs last, on the stored list. The fill counts are not read anywhere in this
        // constructor, so subclasses may set them after super().
        filterYear(this.concentrationHourList);
    }

    /**
     * Indexes the raw list directly, with no HEARD_FILL offset, and returns null when the list is
     * null or too short.
     */
    public BaseAvgConcentration getBaseAvgConcentration(int position) {
        if (this.concentrationHourList != null && this.concentrationHourList.size() > position) {
            return this.concentrationHourList.get(position);
        }
        return null;
    }

    /**
     * 刷新数据并填充数据
     *
     * @param concentrationHourList
     */
    public void freshConcentrationData(List<? extends BaseAvgConcentration> concentrationHourList) {
        // A null list is ignored, which leaves the previous data and bounds in place.
        if (concentrationHourList != null) {
            this.concentrationHourList = concentrationHourList;
            coFormalinHelper.calcuteLevel(this.concentrationHourList, adapterStyle);
            float[] maxAndMinLevel = coFormalinHelper.getMaxAndMinLevelByStyle(adapterStyle);
            this.MaxValue = maxAndMinLevel[0];
            this.MinValue = maxAndMinLevel[1];
            filterYear(this.concentrationHourList);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets isHaveDifYear by comparing the year part (the text before the first "-" or "_") of each
     * entry's time with that of the next entry, and stops at the first mismatch. For example, the
     * times "A-1" and "B-2" give "A" and "B", so the flag becomes true. Lists of fewer than two
     * entries, and pairs whose first time is null or has neither separator, leave the flag as it
     * was.
     */
    private void filterYear(List<? extends BaseAvgConcentration> concentrationHourList) {
        if (concentrationHourList != null) {
            int size = concentrationHourList.size();
            for (int i = 0; i < size - 1; i++) {
                String aDate = concentrationHourList.get(i).getTime();
                String beforeADate = concentrationHourList.get(i + 1).getTime();
                // The separator is picked from the first time of each pair and then applied to the
                // second time as well.
                if (aDate != null && aDate.contains("-")) {
                    String aYearStr = aDate.split("-")[0];
                    String beforeAYearStr = beforeADate.split("-")[0];
                    // A matching pair resets the flag to false, so when no mismatch exists, the
                    // last pair checked decides the result.
                    if (!aYearStr.equals(beforeAYearStr)) {
                        isHaveDifYear = true;
                        break;
                    } else {
                        isHaveDifYear = false;
                    }
                } else if (aDate != null && aDate.contains("_")) {
                    String aYearStr = aDate.split("_")[0];
                    String beforeAYearStr = beforeADate.split("_")[0];
                    if (!aYearStr.equals(beforeAYearStr)) {
                        isHaveDifYear = true;
                        break;
                    } else {
                        isHaveDifYear = false;
                    }
                }
            }
        }
    }


    public int getCountScreen() {
        return countScreen;
    }


    /**
     * The fill counts live in public fields so that subclasses can set them; these getters expose
     * the current values.
     */
    public int getHeardFill() {
        return HEARD_FILL;
    }

    public int getEndFill() {
        return END_FILL;
    }

    /**
     * 设置点击监听
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ChartBaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout, whatever the viewType.
        View view = mInflater.inflate(
                R.layout.item_chart_bar, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.title = (TextView) view
                .findViewById(R.id.time_tv);
        viewHolder.chartViewItem = (ChartViewItem) view
                .findViewById(R.id.bar);
        ViewGroup.LayoutParams lp = viewHolder.chartViewItem.getLayoutParams();
        // Sized so that countScreen columns fill the chart area, using the screen width at
        // creation time.
        int widthss = (int) calcuteItemWidth();
        lp.width = widthss;
        // The plain setTextSize reads 12 as scaled pixels.
        viewHolder.title.setTextSize(12);
        viewHolder.chartViewItem.setLayoutParams(lp);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Data columns run from HEARD_FILL to itemCount-1-END_FILL. For example, 10 entries with
        // fills of 3 give itemCount 16 and data at positions 3..12, with list index position - 3.
        if (position >= HEARD_FILL && position <= itemCount - 1 - END_FILL) {
            // The tag marks the holder as a data column. The click handler checks it because a
            // recycled holder keeps its old listener after being rebound as filler.
            holder.chartViewItem.setTag(position);
            holder.chartViewItem.setIsEmpty(false);
            // A new helper is made per bind with the current MaxValue, and it turns the normalised
            // points from getArrayData into LineBeans using gradientHeight.
            ChartViewHelper chartViewHelper = new ChartViewHelper(mContext, mStyle, MaxValue);
            List<LineBean> data = chartViewHelper.getLineBeanArrayList(getArrayData(this.concentrationHourList, position), MaxValue, gradientHeight);
            holder.chartViewItem.setLineBeanArrayList(data);
            holder.title.setVisibility(View.VISIBLE);
            // The label is computed from the list index, not from the adapter position.
            holder.title.setText(calcuteDataText(this.concentrationHourList, (position - HEARD_FILL)));
            if (mOnItemClickLitener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int tag = (int) holder.chartViewItem.getTag();
                        // The position is the one captured when this listener was bound.
                        if (isCanClick(position) && tag != -1)
                            mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });
            }

        } else {
            // Filler column: tag -1 disables any listener left from an earlier bind, and the item
            // is drawn empty with no label.
            holder.chartViewItem.setTag(-1);
            holder.chartViewItem.setIsEmpty(true);
            holder.title.setVisibility(View.GONE);
        }
    }

    /**
     * 是否可以点击
     *
     * @param position
     * @return
     */
    private boolean isCanClick(int position) {
        // Accepts any position from 1 to itemCount - 1, which is wider than the data range; filler
        // columns are kept out by the -1 tag instead.
        if (position >= 1 && position <= itemCount - 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no columns at all, filler included, and leaves itemCount at
        // its previous value.
        if (this.concentrationHourList == null || this.concentrationHourList.size() == 0) {
            return 0;
        }
        itemCount = this.concentrationHourList.size() + HEARD_FILL + END_FILL;
        return itemCount;
    }


    /**
     * 计算item的宽度
     *
     * @return
     */
    private float calcuteItemWidth() {
        // The usable width is the screen width less fixed margins of 50 dp on the left and 16 dp
        // on the right, split evenly. For example, a 1080 px screen with margins of 150 px and 48
        // px gives 882 / 7 = 126 px per column.
        float screenWidth = DisplayUtils.getScreenWidth(mContext);
        //左边固定宽度
        float marginLeft = DisplayUtils.dipToPx(mContext, 50);
        //右边固定宽度
        float marginRight = DisplayUtils.dipToPx(mContext, 16);
        float validityWidth = screenWidth - marginLeft - marginRight;
        return validityWidth / countScreen;
    }

    /**
     * 获得单个Item里面的数据
     *
     * @param listData
     * @param position
     * @return
     */
    public String[][] getArrayData(List<? extends BaseAvgConcentration> listData, int position) {
        // Returns one row per series, each holding three normalised strings: [2] is the previous
        // entry, [1] this entry and [0] the next entry. The first data column has no previous
        // point and the last has no next point, so those slots stay null. The result is null when
        // the list is null or no style branch matches.
        String[][] data = null;
        if (listData != null) {
            // First data column: list index 0 is the current point and index 1 is the next.
            if (position == HEARD_FILL) {
                // AVERAGE passes adapterStyle, which is 0, as the style, so getPercent1 reads the
                // average reading.
                if (adapterStyle == AVERAGE) {
                    data = new String[1][3];
                    data[0][2] = null;
                    data[0][1] = getPercent(listData, position - HEARD_FILL, adapterStyle);
                    data[0][0] = getPercent(listData, position - HEARD_FILL + 1, adapterStyle);
                } else if (adapterStyle == MAX || adapterStyle == MIN || adapterStyle == 3) {
                    //单值
                    if (mStyle == 1 || mStyle == 2) {
                        // Single-series readings always use style 0, whatever the adapterStyle.
                        data = new String[1][3];
                        data[0][2] = null;
                        data[0][1] = getPercent(listData, position - HEARD_FILL, 0);
                        data[0][0] = getPercent(listData, position - HEARD_FILL + 1, 0);
                    } else if (mStyle == 3 || mStyle == 4) {
                        // Temperature and humidity get two series: row 1 from the maximum (style
                        // 1) and row 0 from the minimum (style 2).
                        data = new String[2][3];
                        data[1][2] = null;
                        data[1][1] = getPercent(listData, position - HEARD_FILL, 1);
                        data[1][0] = getPercent(listData, position - HEARD_FILL + 1, 1);
                        data[0][2] = null;
                        data[0][1] = getPercent(listData, position - HEARD_FILL, 2);
                        data[0][0] = getPercent(listData, position - HEARD_FILL + 1, 2);

                    } else if (mStyle == 9) {
                        data = new String[1][3];
                        data[0][2] = null;
                        data[0][1] = getPercent(listData, position - HEARD_FILL, 0);
                        data[0][0] = getPercent(listData, position - HEARD_FILL + 1, 0);
                    }
                }

            } else if (position == itemCount - END_FILL - 1) {
                if (adapterStyle == AVERAGE) {
                    data = new String[1][3];
                    data[0][2] = getPercent(listData, position - HEARD_FILL - 1, adapterStyle);
                    data[0][1] = getPercent(listData, position - HEARD_FILL, adapterStyle);
                    data[0][0] = null;
                } else if (adapterStyle == MAX || adapterStyle == MIN || adapterStyle == 3) {
                    if (mStyle == 1 || mStyle == 2) {
                        data = new String[1][3];
                        data[0][2] = getPercent(listData, position - HEARD_FILL - 1, 0);
                        data[0][1] = getPercent(listData, position - HEARD_FILL, 0);
                        data[0][0] = null;
                    } else if (mStyle == 3 || mStyle == 4) {
                        data = new String[2][3];
                        data[1][2] = getPercent(listData, position - HEARD_FILL - 1, 1);
                        data[1][1] = getPercent(listData, position - HEARD_FILL, 1);
                        data[1][0] = null;
                        data[0][2] = getPercent(listData, position - HEARD_FILL - 1, 2);
                        data[0][1] = getPercent(listData, position - HEARD_FILL, 2);
                        data[0][0] = null;

                    } else if (mStyle == 9) {
                        data = new String[1][3];
                        data[0][2] = getPercent(listData, position - HEARD_FILL - 1, 0);
                        data[0][1] = getPercent(listData, position - HEARD_FILL, 0);
                        data[0][0] = null;
                    }
                }

            } else {
                // Middle columns take all three neighbouring points.
                if (adapterStyle == AVERAGE) {
                    data = new String[1][3];
                    data[0][2] = getPercent(listData, position - HEARD_FILL - 1, adapterStyle);
                    data[0][1] = getPercent(listData, position - HEARD_FILL, adapterStyle);
                    data[0][0] = getPercent(listData, position - HEARD_FILL + 1, adapterStyle);
                } else if (adapterStyle == MAX || adapterStyle == MIN || adapterStyle == 3) {
                    if (mStyle == 1 || mStyle == 2) {
                        data = new String[1][3];
                        data[0][2] = getPercent(listData, position - HEARD_FILL - 1, 0);
                        data[0][1] = getPercent(listData, position - HEARD_FILL, 0);
                        data[0][0] = getPercent(listData, position - HEARD_FILL + 1, 0);
                    } else if (mStyle == 3 || mStyle == 4) {
                        data = new String[2][3];
                        data[1][2] = getPercent(listData, position - HEARD_FILL - 1, 1);
                        data[1][1] = getPercent(listData, position - HEARD_FILL, 1);
                        data[1][0] = getPercent(listData, position - HEARD_FILL + 1, 1);
                        data[0][2] = getPercent(listData, position - HEARD_FILL - 1, 2);
                        data[0][1] = getPercent(listData, position - HEARD_FILL, 2);
                        data[0][0] = getPercent(listData, position - HEARD_FILL + 1, 2);
                    } else if (mStyle == 9) {
                        data = new String[1][3];
                        data[0][2] = getPercent(listData, position - HEARD_FILL - 1, 0);
                        data[0][1] = getPercent(listData, position - HEARD_FILL, 0);
                        data[0][0] = getPercent(listData, position - HEARD_FILL + 1, 0);
                    }
                }

            }
        }
        return data;
    }

    /**
     * Wraps getPercent1 and logs every value it returns.
     */
    public String getPercent(List<? extends BaseAvgConcentration> listData, int location, int style) {
        String s = getPercent1(listData, location, style);
        MyLogger.jLog().d("data=" + s);
        return s;
    }

    public String getPercent1(List<? extends BaseAvgConcentration> listData, int location, int style) {
        // The result is null for an index past the end or for an entry whose isNull() is true,
        // which draws no point. It is "0" for a null entry, a null list, an unknown mStyle or a
        // style with no branch, and otherwise the normalised value as a string.
        if (listData != null) {
            if (location >= listData.size()) {
                return null;
            }
            BaseAvgConcentration BaseAvgConcentration = listData.get(location);
            if (BaseAvgConcentration == null)
                return "0";
            if (BaseAvgConcentration.isNull()) {
                return null;
            }
            // CO rounds the average half up to a whole number before normalising; for example,
            // 12.6 with bounds 0 and 50 gives 13 / 50 = "0.26". HCHO divides the reading by 100
            // and rounds it to two decimals; for example, 1234 becomes 12.34 before normalising.
            if (mStyle == 1) {
                //co
                return (((int) ((BaseAvgConcentration.getAvgCO()) + 0.5f) - MinValue)
                        / (MaxValue - MinValue)) + "";

            } else if (mStyle == 2) {
                //hcho
                return ((((int) ((BaseAvgConcentration.getAvgHCHO() / 100f + 0.005f) * 100f) / 100f - MinValue)
                        / (MaxValue - MinValue)) + "");
            } else if (mStyle == 3) {
                //温度
                if (style == 0) {
                    // Temperature: the reading is divided by 10, 0.5 is added and the result is
                    // truncated to int, then normalised; the same form serves the average, maximum
                    // and minimum readings.
                    return "" + (((int) (BaseAvgConcentration.getAvgTemp() / 10 + 0.5f) - MinValue)
                            / (MaxValue - MinValue));
                } else if (style == 1) {
                    return "" + (((int) ((float) BaseAvgConcentration.getMaxTemp() / 10 + 0.5f) - MinValue)
                            / (MaxValue - MinValue));

                } else if (style == 2) {
                    return "" + (((int) ((float) BaseAvgConcentration.getMinTemp() / 10 + 0.5f) - MinValue)
                            / (MaxValue - MinValue));

                }
            } else if (mStyle == 4) {
                //湿度
                if (style == 0) {
                    // Humidity subtracts MinValue inside the int cast, so the offset value is
                    // truncated rather than the reading alone.
                    return "" + ((int) (BaseAvgConcentration.getAvgHumidity() + 0.5f - MinValue)
                            / (MaxValue - MinValue));

                } else if (style == 1) {
                    return "" + ((int) (BaseAvgConcentration.getMaxHumidity() + 0.5f - MinValue)
                            / (MaxValue - MinValue));

                } else if (style == 2) {
                    return "" + ((int) (BaseAvgConcentration.getMinHumidity() + 0.5f - MinValue)
                            / (MaxValue - MinValue));
                }
            } else if (mStyle == 9) {
                //配电箱
                if (style == 0) {
                    // Distribution box has only the average reading, normalised without rounding;
                    // styles 1 and 2 fall through to "0".
                    return "" + (BaseAvgConcentration.getAvgDistributionBox() - MinValue)
                            / (MaxValue - MinValue);
                }
            }
        }
        return "0";
    }


    /**
     * 计算时间文本
     *
     * @param listData
     * @param position
     * @return
     */
    public abstract String calcuteDataText(List<? extends BaseAvgConcentration> listData, int position);

    /**
     * Exposes the helper that holds the levels computed for the current list.
     */
    public CoFormalinHelper getCoFormalinHelper() {
        return coFormalinHelper;
    }


    /**
     * Receives the adapter position, which counts the filler columns, not the list index.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * The fields are assigned in onCreateViewHolder, not in this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ChartViewItem chartViewItem;
        public TextView title;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }
}
