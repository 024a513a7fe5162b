/*
 * Feeds a horizontal bar chart of weekly energy readings, where each row shows a bar scaled
 * against a rounded-up maximum and a label built from a "year_week" string. The constructor and
 * freshData both compute maxScale from the caller's list and then call packData. packData copies
 * that list between two blank leading rows and one blank trailing row, so each caller index sits
 * two positions later in the adapter. onCreateViewHolder sizes each label so that countScreen bars
 * fill the chart container. onBindViewHolder combines decodeFloatValue, maxScale and decodeData to
 * set each bar's progress and label.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CompareUtils;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.view.custom.RectProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 能耗每周适配
 */
public class EnergyWeekAdapter extends RecyclerView.Adapter<EnergyWeekAdapter.ViewHolder> {

    private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;
    //数据类似("2017_43","123",true)
    private List<EnergyUploadWeek> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    //设置屏幕中能同时显示的柱状图数量。
    private int countScreen = 4;
    private int mFontColor;
    /**
     * Top of the bar scale produced by calcuteMaxScale. Each bar's progress is its rounded energy
     * divided by this value, and when it is not positive every bar is drawn empty.
     */
    private float maxScale;
    /**
     * Set by packData to true once two adjacent caller entries have different year parts before
     * the "_". With fewer than two entries the loop does not run, and the previous value is kept.
     */
    private boolean isHaveDifYear;
    private FrameLayout chart_container;

    /**
     * @param context         context
     * @param chart_container 柱状图容器，用于计算每一个柱状图的宽度
     * @param datas           待处理的数据
     */
    public EnergyWeekAdapter(Context context, final FrameLayout chart_container, List<EnergyUploadWeek> datas) {
        this.mContext = context;
        this.chart_container = chart_container;
        maxScale = calcuteMaxScale(getWeekMaxEnergy(datas));
        mInflater = LayoutInflater.from(context);
        String fontColor = AppSettingUtil.getFontColor();

        // When the setting is empty, mFontColor keeps its default 0, which Android reads as fully
        // transparent. That value is still applied to the label text and to the bar's check color.
        if (!TextUtils.isEmpty(fontColor)) {
            mFontColor = Color.parseColor(fontColor);
        }

        packData(countScreen, datas);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * A null list leaves the current rows and scale untouched. Otherwise the scale is recomputed
     * before repacking, so onBindViewHolder sees both in step.
     */
    public void freshData(List<EnergyUploadWeek> Datas) {
        if (Datas != null) {//非空时才更新
            maxScale = calcuteMaxScale(getWeekMaxEnergy(Datas));
            packData(countScreen, Datas);
            notifyDataSetChanged();
        }
    }

    /**
     * @return 获取一屏中需要显示的item数量
     */
    public int getCountScreen() {
        return countScreen;
    }

    @Override
    public int getItemCount() {
        // Includes the three padding rows, so a list of n weeks gives n + 3 rows.
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View arg0) {
            super(arg0);
        }

        public TextView title;

        //柱状条，其tag标记当前条目的索引，不可点击时为-1
        private RectProgressBar bar;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Rows whose entry reports inactive are drawn blank and tagged -1. The click listener is
        // not removed here, so a recycled holder can still carry a listener from an earlier bind;
        // the -1 tag is what stops it from firing.
        if (!mDatas.get(i).getIsActive()) {//判断是上一屏的不为活动状态
            viewHolder.bar.setTag(Integer.valueOf(-1));
            //显示为空白
            viewHolder.title.setText("");
            viewHolder.bar.setProgress(0);
        } else {
            viewHolder.bar.setTag(Integer.valueOf(i));
            int index = i;
            String data = mDatas.get(index).getEnergy();
            // The label is built from the padded list, so decodeData compares against the previous
            // padded row when deciding whether to print the year.
            viewHolder.title.setText(decodeData(mDatas, i));
            // Worked example: with a maximum energy of 12.345, maxScale is 15 and decodeFloatValue
            // gives "12.35", so progress is 12.35 / 15, about 0.82. A null energy or a
            // non-positive scale gives 0.
            if (maxScale > 0) {
                if (data != null) {
                    float currentWeekScale = Float.parseFloat(data);
                    viewHolder.bar.setProgress(Float.parseFloat(decodeFloatValue(currentWeekScale)) / maxScale);
                } else {
                    viewHolder.bar.setProgress(0);
                }
            } else {
                viewHolder.bar.setProgress(0);
            }

            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is read at click time rather than at bind time. The click also
                        // requires i to be in the range from isCanClick, which excludes the two
                        // leading padding rows.
                        int nowItemIndex = (int) viewHolder.bar.getTag();
                        if (isCanClick(i) && nowItemIndex != -1) {
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                        }
                    }
                });
            }
        }
    }

    /**
     * 计算每一个柱状图的宽度
     *
     * @return
     */
    private float calcuteItemWidth() {
        float itemWidth;
        if (chart_container != null) {
            float containerWidth = chart_container.getWidth();
            // A width of 0 means the container has not been laid out yet; the fallback assumes it
            // spans the screen less 45dp.
            if (containerWidth == 0) {
                containerWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dipToPx(mContext, 45);
            }
            float itemMargin = DisplayUtils.dipToPx(mContext, 4); //每一个柱状图的间距
            // Each of the countScreen bars gets an equal share after a 4dp gap per bar is
            // subtracted, truncated to whole pixels. For example, a 1080px container with 4dp =
            // 12px gives (1080 - 48) / 4 = 258.
            itemWidth = (int) ((containerWidth - countScreen * itemMargin) / countScreen);
        } else {
            itemWidth = DisplayUtils.dipToPx(mContext, 60);
        }
        return itemWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
        // 实例化展示的view
        View v = mInflater.inflate(R.layout.item_energy_bar, viewGroup, false);
        // 实例化viewholder
        ViewHolder viewHolder = new ViewHolder(v);

        viewHolder.bar = (RectProgressBar) v.findViewById(R.id.bar);
        viewHolder.title = (TextView) v.findViewById(R.id.textView);
        // The width is fixed when the holder is created, so a holder made before layout keeps the
        // fallback width when it is recycled.
        int boxItemWidth = (int) calcuteItemWidth();
        ViewGroup.LayoutParams lp = viewHolder.title.getLayoutParams();
        lp.width = boxItemWidth;
        viewHolder.title.setTextColor(mFontColor);
        viewHolder.bar.setCheckProgressColor(mFontColor);
        viewHolder.title.setLayoutParams(lp);
        return viewHolder;
    }

    /**
     * 是否能点击？
     *
     * @param position
     * @return
     */
    private boolean isCanClick(int position) {
        return position >= 2 && position <= mDatas.size() - 1;
    }

    /**
     * 每条柱状填充数据
     * 数据需要在头部加上两个空的条形图，同时在尾部添加一个空的条形图
     *
     * @param flag
     * @param datas
     */
    private void packData(int flag, List<EnergyUploadWeek> datas) {
        // A null list leaves the previous rows in place; otherwise the rows are rebuilt from
        // scratch around the caller's entries.
        if (datas != null) {//头部有两个空的，末尾有一个空的
            mDatas.clear();
            int fillCount = 2;
            for (int i = 0; i < fillCount; i++) {
                EnergyUploadWeek temp = new EnergyUploadWeek();
                mDatas.add(temp);
            }
            mDatas.addAll(datas);

            int fillTailCount = 1;
            for (int i = 0; i < fillTailCount; i++) {
                EnergyUploadWeek temp = new EnergyUploadWeek();
                mDatas.add(temp);
            }

            int size = datas.size();
            // Each caller entry needs a week string; element 0 of the split is the year compared
            // between neighbours.
            for (int i = 0; i < size - 1; i++) {
                String[] firstYearWeek = datas.get(i).getWeek().split("_");
                String[] nextYearWeek = datas.get(i + 1).getWeek().split("_");
                if (!firstYearWeek[0].equals(nextYearWeek[0])) {
                    isHaveDifYear = true;
                    break;
                } else {
                    isHaveDifYear = false;
                }
            }
        }
    }

    /**
     * pos indexes the padded list, so the caller's first week is at position 2, while positions 0,
     * 1 and the last hold padding entries.
     */
    public EnergyUploadWeek getEnergyUploadWeek(int pos) {
        return mDatas.get(pos);
    }


    /**
     * 荷载柱中的最大值
     *
     * @return
     */
    private float getWeekMaxEnergy(List<EnergyUploadWeek> baseEnergyLis) {
        float maxEnergy = 0;
        if (baseEnergyLis != null) {
            for (EnergyUploadWeek energyUploadWeek : baseEnergyLis) {
                String energy = energyUploadWeek.getEnergy();
                if (energy != null) {
                    float tempEnergy = Float.parseFloat(energy);
                    if (tempEnergy > maxEnergy) {
                        maxEnergy = tempEnergy;
                    }
                }
            }
        }
        return maxEnergy;
    }

    /**
     * 解析数据
     * 1.本周的数据显示为本周
     * 2.其他周显示为周一~周日的日期
     * 3.非今年的数据，在年份切换时需要在下方显示对应年份
     *
     * @param position 给定的索引
     * @return
     */
    private String decodeData(List<EnergyUploadWeek> mChartData, int position) {
        // Returns "" for a null list, an out-of-range position, or a week string that is null or
        // has no "_".
        String content = "";
        if (mChartData != null) {
            int totalNum = mChartData.size();
            if (position < totalNum && position >= 0) {
                String dateStr = mChartData.get(position).getWeek();
                if (dateStr != null && dateStr.contains("_")) {
                    StringBuffer stringBuffer = new StringBuffer();
                    String[] timeData = dateStr.split("_");
                    SimpleDateFormat sdf = new SimpleDateFormat("M/d");
                    Calendar c = Calendar.getInstance();
                    // 设置Calendar的周从周一开始算起
                    c.setFirstDayOfWeek(Calendar.MONDAY);
                    // 设置Calendar中周的第一天为周一
                    c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    // 设置一个周中最小的天数
                    c.setMinimalDaysInFirstWeek(1);

                    //seg1.设置日期
                    Date defaultDate = new Date();
                    // setTime resets the fields to the current moment and discards the DAY_OF_WEEK
                    // set above. Only the first-day and minimal-days settings carry into the week
                    // arithmetic below.
                    c.setTime(defaultDate);

                    //seg2.先看是否是本周
                    int currentYear = c.get(Calendar.YEAR);
                    String yearText = currentYear + "";
                    // Only a week matching both the current year and the current week number is
                    // labelled this_week. Any other week of this year gets a date range with no
                    // year line.
                    if (yearText.equals(timeData[0])) {
                        //是今年的数据,加载当前周
                        int currentWeek = c.get(Calendar.WEEK_OF_YEAR);
                        if (currentWeek == Integer.parseInt(timeData[1])) {
                            stringBuffer.append(mContext.getString(R.string.this_week));
                            content = stringBuffer.toString();
                        } else {
                            //需要计算周一和周日的日，而不是计算周一的日月
                            c.setFirstDayOfWeek(Calendar.MONDAY);
                            // Setting YEAR, DAY_OF_WEEK and WEEK_OF_YEAR makes Calendar resolve
                            // the Monday of that week. For example, "2017_43" resolves to Monday
                            // 16 October, and switching to SUNDAY stays in the same Monday-based
                            // week (22 October), giving "10/16~10/22".
                            c.set(Calendar.YEAR, Integer.parseInt(timeData[0]));
                            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                            c.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(timeData[1]));
                            stringBuffer.append(sdf.format(c.getTime()));
                            c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                            stringBuffer.append("~");
                            stringBuffer.append(sdf.format(c.getTime()));
                            content = stringBuffer.toString();
                        }
                    } else {
                        //1.周一到周日，需要计算算的是周一，和周日的日
                        c.setFirstDayOfWeek(Calendar.MONDAY);
                        c.set(Calendar.YEAR, Integer.parseInt(timeData[0]));
                        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        c.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(timeData[1]));
                        stringBuffer.append(sdf.format(c.getTime()));
                        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        stringBuffer.append("~");
                        stringBuffer.append(sdf.format(c.getTime()));
                        //2.仅仅在年份切换才加载年
                        if (position > 0) {
                            String perData = mChartData.get(position - 1).getWeek();
                            if (perData != null) {
                                String[] perTime = perData.split("_");
                                if (!perTime[0].equals(timeData[0])) {
                                    stringBuffer.append("\n");
                                    stringBuffer.append(timeData[0]);
                                }
                            }
                        } else {
                            stringBuffer.append("\n");
                            stringBuffer.append(timeData[0]);
                        }
                        content = stringBuffer.toString();
                    }
                }
            }
        }

        return content;
    }

    /**
     * 计算自适应的精准范围的尾差法
     *
     * @return
     */
    private float calcuteMaxScale(float baseMaxEnergy) {
        // The step depends on magnitude: 0.03 from 0.01 up to below 1, 0.003 below 0.01, and
        // otherwise 0.03 times 10 per digit of the integer part. The maximum is then rounded up to
        // the next multiple of that step unless it already is one.
        int intmaxEnergy = (int) baseMaxEnergy;
        String tempString = String.valueOf(intmaxEnergy);
        int tempStringLen = tempString.length();
        double maxScalePart = 0.03;//默认刻度
        float maxPowerScale = baseMaxEnergy;
        //0.03是最大值的近似范围，其他都是为了更加的适应。
        if (baseMaxEnergy < 1 && baseMaxEnergy >= 0.01F) {
            maxScalePart = 0.03;
        } else if (baseMaxEnergy < 0.01F) {
            maxScalePart = 0.003;
        } else {
            for (int i = 0; i < tempStringLen; i++) {
                maxScalePart *= 10;
            }
            // Above 10 the maximum is first raised to the next integer. Example: 12.345 has two
            // integer digits, so the step is 3; 12.345 becomes 13, (int)(13 / 3) = 4, and 4 * 3
            // differs from 13, so the scale is 5 * 3 = 15.
            if (baseMaxEnergy > 10) {
                baseMaxEnergy = (int) baseMaxEnergy + 1;
            }
        }
        // Example below 10: 5 uses step 0.3, and (int)(5 / 0.3) = 16, so the result is 17 * 0.3 =
        // 5.1.
        int powerValue1_3 = (int) (baseMaxEnergy / maxScalePart);
        if (CompareUtils.isEqual(powerValue1_3 * maxScalePart, baseMaxEnergy)) {
            maxPowerScale = baseMaxEnergy;
        } else {
            maxPowerScale = (float) ((powerValue1_3 + 1) * maxScalePart);
        }
        return maxPowerScale;
    }


    /**
     * 转换为纯数字的能耗值
     *
     * @param energy 需要转换的能耗值
     * @return
     */
    private String decodeFloatValue(float energy) {
        String result;
        if (energy >= 0.01F) {//保留两位小数，四舍五入
            // Rounds half up to hundredths as an integer string, then reinserts the point. For
            // example, 12.345 gives 1235 and "12.35", 0.05 gives 5 and "0.05", and 0.5 gives 50,
            // trimmed to "0.5".
            String decodeResult = (""+(int)(energy*100+0.5));
            int decodeResultLength;
            decodeResultLength = decodeResult.length();
            if (decodeResultLength == 1) {
                result = "0.0" + decodeResult;
            } else if (decodeResultLength == 2) {
                if (decodeResult.endsWith("0")) {
                    decodeResult = decodeResult.substring(0, 1);
                }
                result = "0." + decodeResult;
            } else {
                result = decodeResult.substring(0, decodeResultLength - 2) + "."
                        + decodeResult.substring(decodeResultLength - 2, decodeResultLength);
            }
        } else {//保留四位小数
            // Below 0.01 the value is rounded to ten-thousandths. For example, 0.0042 gives 42 and
            // "0.0042", 0.0003 gives 3 and "0.0003", and 0.005 gives 50 and "0.0050", which
            // deleteEndZero trims to "0.005".
            int tempDecodeFloatValue = (int) (energy * 10000 + 0.5);
            String decodeResult = (""+tempDecodeFloatValue);
            int decodeResultLength = decodeResult.length();
            if (decodeResultLength == 1) {
                result = "0.000" + decodeResult;
            } else {
                result = "0.00" + decodeResult;
            }
        }
        //把结尾的0过滤掉
        result = deleteEndZero(result);
        return result;
    }

    /**
     * 递归删除小数点后多余的0
     *
     * @param originalValue 待转换数据
     * @return
     */
    private String deleteEndZero(String originalValue) {
        // Strings without a point are returned unchanged, so whole numbers such as "10" keep their
        // zeros.
        if (originalValue.contains(".")) {
            //含有小数
            if (originalValue.endsWith("0")) {
                String newValue = originalValue.substring(0, originalValue.length() - 1);
                // Each call removes one trailing zero and recurses while more remain; once only
                // the point is left, it is removed too. For example, "3.00" becomes "3.0" and then
                // "3".
                if (newValue.endsWith("0")) {
                    originalValue = deleteEndZero(newValue);
                } else if (newValue.endsWith(".")) {
                    originalValue = newValue.substring(0, newValue.length() - 1);
                    return originalValue;
                } else {
                    originalValue = newValue;
                }
            }
        }
        return originalValue;
    }
}
