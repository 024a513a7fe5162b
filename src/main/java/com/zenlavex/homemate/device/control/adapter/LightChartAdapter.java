/*
 * Turns sensor averages keyed by time into one chart row per calendar day. processData sorts the
 * internal copy by date, groups readings under the part of each time string before the space, and
 * keeps the days in sorted order in datePosition. freshChart then builds a 24-slot hour map of
 * converted values for each day and tells NoDataListener whether any reading had a value.
 * onBindViewHolder looks up a day by position, picks a level count and unit from dataType, and
 * hands the hour map and the levels from getLevelDataType to ChartView. processData must run
 * before freshChart, which reads the groups it builds.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.sharedPreferences.CommonCache;
import com.zenlavex.homemate.util.BaseUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.view.custom.chartview.ChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:温湿度单天图表
 */
public class LightChartAdapter extends RecyclerView.Adapter<LightChartAdapter.ViewHolder> {

    /**
     * Private copy of the caller's list; sortData reorders this copy in place, not the caller's
     * list.
     */
    private List<SensorHourData> sensorHourDataList = new ArrayList<>();
    /**
     * Distinct date keys in sorted order of first appearance; adapter position i maps to
     * datePosition.get(i).
     */
    private List<String> datePosition = new ArrayList<>();//日期键
    //既有值的为true的Map
    private HashMap<Integer, Boolean> isHaveDataMap = new HashMap<>();
    private HashMap<String, List<SensorHourData>> dates = new HashMap<>();
    /**
     * For each date key, a map from hour 0..23 to the converted value or null. It is rebuilt by
     * freshChart and read at bind time.
     */
    private HashMap<String, HashMap<Integer, Float>> dateHashMap = new HashMap<>();
    private Context context;
    private LayoutInflater mInflater;
    private NoDataListener noDataListener;
    /**
     * Per the branches below, 5, 6 and 7 select light, temperature and humidity handling. Any
     * other value gets six levels, raw bounds and no unit text.
     */
    private int dataType;//数据类型


    /**
     * @param context           context
     * @param sensorHourDataLis 原始数据
     */
    public LightChartAdapter(Context context, List<SensorHourData> sensorHourDataLis, int dataType, NoDataListener onDataListener) {
        if (sensorHourDataLis != null) {
            sensorHourDataList.clear();
            sensorHourDataList.addAll(sensorHourDataLis);
        }

        this.context = context;
        this.dataType = dataType;
        this.noDataListener = onDataListener;
        mInflater = LayoutInflater.from(context);
        processData(sensorHourDataList);
        freshChart();
    }

    /**
     * A null list keeps the previous copy, but the grouping, the chart maps and the no-data
     * callback are still recomputed before the view is refreshed.
     */
    public void freshData(List<SensorHourData> sensorHourDataLis) {
        if (sensorHourDataLis != null) {
            sensorHourDataList.clear();
            sensorHourDataList.addAll(sensorHourDataLis);
        }
        processData(sensorHourDataList);
        freshChart();
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ChartView chartView;
        private TextView noDataTip;
        private TextView unitTip;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // dateHashMap and datePosition are built from the same keys of dates, so every position in
        // range finds a map here.
        String key = datePosition.get(i);
        HashMap<Integer, Float> integerFloatHashMap = dateHashMap.get(key);
        boolean isHaveData = isHaveData(integerFloatHashMap);
        if (isHaveData) {
            holder.unitTip.setText(getUnitTextByType());
            holder.unitTip.setVisibility(View.VISIBLE);
            holder.noDataTip.setVisibility(View.GONE);
            holder.chartView.setVisibility(View.VISIBLE);
            // Light uses 3 levels, which with its fixed bounds come out as 100, 50 and 0, the
            // values handleLightDataList buckets readings into. Temperature and humidity use 5
            // levels and other types 6. Only temperature sets the yellow line colors.
            int leveCount = 6;
            if (dataType == 7) {//湿度
                leveCount = 5;
            } else if (dataType == 6) {//温度
                leveCount = 5;
                holder.chartView.setChartLineColor(context.getResources().getColor(R.color.yellow_big)
                        , context.getResources().getColor(R.color.yellow_small), context.getResources().getColor(R.color.chart_line_yellow));
            } else if (dataType == 5) {//光照
                leveCount = 3;
            }
            //设置数据
            holder.chartView.setChartData(integerFloatHashMap, dataType, leveCount, getLevelDataType(dataType, integerFloatHashMap, leveCount));
        } else {
            holder.unitTip.setVisibility(View.GONE);
            holder.noDataTip.setVisibility(View.VISIBLE);
            holder.chartView.setVisibility(View.GONE);
        }

        // Recorded after each bind; getItemIsHaveData answers from this map.
        isHaveDataMap.put(i, isHaveData);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int arg1) {
        // 实例化展示的view
        View v = mInflater.inflate(R.layout.item_light_chart, viewGroup, false);
        // 实例化viewholder
        ViewHolder viewHolder = new ViewHolder(v);

        viewHolder.chartView = (ChartView) v.findViewById(R.id.chartView);
        viewHolder.noDataTip = (TextView) v.findViewById(R.id.noDataTip);
        viewHolder.unitTip = (TextView) v.findViewById(R.id.unitTip);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Equals the number of distinct dates, which matches the size of datePosition.
        return dateHashMap != null ? dateHashMap.size() : 0;
    }





    /**
     * 判断当前数据是否有值
     *
     * @param integerFloatHashMap 待解析的数据
     * @return
     */
    private boolean isHaveData(HashMap<Integer, Float> integerFloatHashMap) {
        // Returns true once any hour slot is non-null. freshChart pre-fills all 24 slots with
        // null, so a day whose readings all had null averages counts as empty.
        boolean result = false;
        if (integerFloatHashMap != null) {
            Iterator<Map.Entry<Integer, Float>> iter = integerFloatHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Float> entry = iter.next();
                Float val = entry.getValue();
                if (val != null) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * 获取当前Item是否有数据
     * @param pos 下标索引
     * @return
     */
    public boolean getItemIsHaveData(int pos) {
        // A position that has never been bound returns false even if its day has data.
        return isHaveDataMap.containsKey(pos) ? isHaveDataMap.get(pos) : false;
    }

    public interface NoDataListener {
        void noData(boolean b);
    }

    public String getDateByPosition(int pos) {
        String time = "";
        // Turns a three-part key such as "2017-10-16" into "10/16". Other keys are returned
        // unchanged, and out-of-range positions give "".
        if (pos >= 0 && pos < getItemCount() && getItemCount() > 0) {
            time = datePosition.get(pos);
            String[] temTimes = time.split("-");
            if (temTimes.length == 3) {
                time = temTimes[1] + "/" + temTimes[2];
            }
        }
        return time;
    }

    private void processData(List<SensorHourData> sensorHourDataLis) {
        if (sensorHourDataLis != null) {
            // Sorting first makes datePosition list the days in ascending date order.
            sortData(sensorHourDataLis);
            dates.clear();
            datePosition.clear();
            for (SensorHourData temSensorHourData : sensorHourDataLis) {
                String timeStr = temSensorHourData.getTime();
                String[] dateTime = timeStr.split(" ");
                if (!datePosition.contains(dateTime[0])) {
                    datePosition.add(dateTime[0]);
                }
                if (dates.containsKey(dateTime[0])) {
                    dates.get(dateTime[0]).add(temSensorHourData);
                } else {
                    List<SensorHourData> sensorHourDataList = new ArrayList<>();
                    sensorHourDataList.add(temSensorHourData);
                    dates.put(dateTime[0], sensorHourDataList);
                }
            }
        }
    }

    /**
     * 升序排序
     *
     * @param sensorDatas 数据源
     */
    private void sortData(List<SensorHourData> sensorDatas) {
        if (sensorDatas != null) {
            // Collections.sort is stable, and readings on the same day compare as 0, so readings
            // within a day keep their input order. The time after the space is never compared.
            Collections.sort(sensorDatas, new Comparator<SensorHourData>() {
                @Override
                public int compare(SensorHourData lhs, SensorHourData rhs) {
                    int result = 1;
                    String tempTime1 = lhs.getTime();
                    String tempTime2 = rhs.getTime();
                    String[] timeData1 = tempTime1.split(" ");
                    String[] timeData2 = tempTime2.split(" ");
                    // Only the part before the space is split on "-" and compared numerically. The
                    // comparison falls back to 1 when the format does not match, so such pairs do
                    // not order consistently.
                    if (timeData1.length == timeData2.length && timeData1.length == 2) {
                        String[] dateColoum1 = timeData1[0].split("-");
                        String[] dateColoum2 = timeData2[0].split("-");
                        if (dateColoum1.length == dateColoum2.length && dateColoum1.length == 3) {
                            if (Integer.parseInt(dateColoum1[0]) != Integer.parseInt(dateColoum2[0])) {
                                result = Integer.parseInt(dateColoum1[0]) - Integer.parseInt(dateColoum2[0]);
                            } else if (Integer.parseInt(dateColoum1[1]) != Integer.parseInt(dateColoum2[1])) {
                                result = Integer.parseInt(dateColoum1[1]) - Integer.parseInt(dateColoum2[1]);
                            } else {
                                result = Integer.parseInt(dateColoum1[2]) - Integer.parseInt(dateColoum2[2]);
                            }
                        }
                    }
                    return result;
                }
            });
        }
    }

    /**
     * 把数据填充进去
     */
    private void freshChart() {
        // Starts from an empty map on each call. isNoData becomes false only if some reading on
        // any day has a non-null average.
        boolean isNoData = true;
        dateHashMap.clear();
        if (dates != null && dates.size() > 0) {
            Iterator<Map.Entry<String, List<SensorHourData>>> iter = dates.entrySet().iterator();
            while (iter.hasNext()) {
                HashMap<Integer, Float> chartNumberData = new HashMap<>();//每次都需要重新创建
                // Hours without a reading stay null, which the empty-day check in isHaveData
                // relies on.
                for (int i = 0; i < 24; i++) {
                    chartNumberData.put(i, null);
                }
                Map.Entry<String, List<SensorHourData>> entry = iter.next();
                String tempKey = entry.getKey();
                String[] tempLocalKey = tempKey.split(" ");
                List<SensorHourData> dataArray = entry.getValue();
                if (dataArray != null) {
                    int dataArraySize = dataArray.size();
                    for (int temmPosition = 0; temmPosition < dataArraySize; temmPosition++) {
                        SensorHourData temSensorHourData = dataArray.get(temmPosition);
                        Float temData = temSensorHourData.getAverage();
                        String timeStr = temSensorHourData.getTime();
                        if (timeStr.contains(" ")) {
                            String[] chartXAxis = timeStr.split(" ");
                            if (chartXAxis[1].contains(":")) {
                                // The hour is the text between the space and the first ":", so
                                // "2017-10-16 13:00" lands in slot 13. A later reading for the
                                // same hour overwrites an earlier one.
                                int chartXAxisNumber = Integer.parseInt(chartXAxis[1].split(":")[0]);
                                //存入临时的图标统计容器中
                                chartNumberData.put(chartXAxisNumber, processDataByType(temData));
                            }
                        }
                        if (temData != null) {
                            isNoData = false;
                        }
                    }
                }
                // Keys in dates already hold only the date part, so this split leaves the key
                // unchanged.
                dateHashMap.put(tempLocalKey[0], chartNumberData);
            }
        }
        //监听数据：如果为true就是无数据
        if (noDataListener != null) {
            // Called on every rebuild, including from the constructor, with true when no reading
            // had a value.
            noDataListener.noData(isNoData);
        }
    }

    /**
     * 获取数字刻度
     *
     * @param dataType              数据类型
     * @param chartNumberData       表数据
     * @param boxCount              一共有几个框
     */
    private List<Float> getLevelDataType(int dataType, HashMap<Integer, Float> chartNumberData, int boxCount) {
        // Returns boxCount levels from high to low, spaced by the range divided into boxCount - 1
        // gaps and rounded up. Temperature example: max 28 and min 20 become 30 and 18, the step
        // is ceil(12 / 4) = 3, and the levels are 30, 27, 24, 21, 18.
        List<Float> levelList = new ArrayList<>();
        if (chartNumberData != null) {
            if (dataType == 5) {//光照
                // Light values are bucketed in place in the map stored in dateHashMap. Each bucket
                // value maps to itself, so binding the same row again leaves them unchanged.
                handleLightDataList(chartNumberData);
            }
            float[] floatVlues = getMaxAndMin(dataType, chartNumberData);
            if (dataType == 7) {//湿度
                //在每条的数值的两端浮动值扩大2
                floatVlues[0] = (floatVlues[0] >= 99 ? 100 : floatVlues[0] + 2);//最大值额外的加2
                floatVlues[1] = (floatVlues[1] <= 1 ? 0 : floatVlues[1] - 2);//最小值额外的减2
            }
            //温度的两端都是绝对值差2
            if (dataType == 6) {
                floatVlues[0] += 2;//最大值额外的加2
                floatVlues[1] -= 2;//最小值额外的减2
            } else if (dataType == 5) {
                //计算间距
                int dataSize = boxCount;
                // Light bounds are fixed at 100 and 0 by getMaxAndMin. With 3 boxes the step is
                // ceil(100 / 2) = 50 and the top stays 100. The 1000 fallback applies only when
                // the top computes to 0.
                int dataSpace = (int) Math.ceil((floatVlues[0] - floatVlues[1]) / (dataSize - 1));
                floatVlues[0] = floatVlues[1] + (dataSize - 1) * dataSpace;//最大值
                floatVlues[1] = 0;
                if (floatVlues[0] == 0) {
                    floatVlues[0] = 1000;
                }
            }

            if (boxCount >= 1) {
                int boxItemCount = boxCount;
                // Because the step is rounded up, the top level can exceed the adjusted maximum.
                // For example, a range of 13 over 4 gaps gives step 4 and a top of min + 16.
                int dataSpace = (int) Math.ceil((floatVlues[0] - floatVlues[1]) / (boxItemCount - 1));
                for (int i = boxItemCount - 1; i >= 0; i--) {
                    levelList.add(floatVlues[1] + i * dataSpace);//刻度从高到低
                }
            }
        }
        return levelList;
    }

    /**
     * 获取当前类型的数据的最大值，最小值
     *
     * @param dataType
     * @param chartNumberData
     * @return
     */
    private float[] getMaxAndMin(int dataType, HashMap<Integer, Float> chartNumberData) {
        // Light returns fixed bounds of 100 and 0 without reading the data. For other types null
        // slots are skipped, and this is reached only for days with at least one non-null slot.
        float maxData = Float.MIN_VALUE, minData = Float.MAX_VALUE;
        if (dataType == 5) {
            return new float[]{100, 0};
        } else {
            Iterator<Map.Entry<Integer, Float>> iterator = chartNumberData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Float> entry = iterator.next();
                Object val = entry.getValue();
                if (val != null) {
                    float temValue = Float.parseFloat(val + "");
                    if (temValue > maxData) {
                        maxData = temValue;
                    }
                    if (temValue < minData) {
                        minData = temValue;
                    }
                }
            }
        }
        return new float[]{maxData, minData};
    }


    /**
     * 获取当前类型的单位文字
     *
     * @return
     */
    private String getUnitTextByType() {
        // Temperature text is formatted with the unit from CommonCache. Types other than 5, 6 and
        // 7 get an empty string.
        String unitStr = "";
        if (dataType == 6) {
            //温度
            unitStr = String.format(BaseUtil.getString(R.string.temperature_tip), CommonCache.getTemperatureUnit());
        } else if (dataType == 7) {
            //湿度
            unitStr = BaseUtil.getString(R.string.humidity_tip);
        } else if (dataType == 5) {
            //光敏
            unitStr = BaseUtil.getString(R.string.light_tip);
        }
        return unitStr;
    }


    /**
     * 根据数据类型处理数据类型
     *
     * @param temData
     */
    private Float processDataByType(Float temData) {
        if (temData != null) {
            //温度或者湿度
            if (dataType == 6 || dataType == 7) {
                // Temperature and humidity raw averages are divided by 100 and rounded half up to
                // an integer, so 2345 becomes 23. Other types pass through unchanged, and null
                // stays null.
                int data = (int) (temData / 100 + 0.5f);
                if (dataType == 6) {
                    // When the cached setting is not Celsius, the rounded integer is passed to
                    // MathUtil.geFahrenheitData.
                    if (!CommonCache.isCelsius()) {
                        //华氏度
                        temData = (float) MathUtil.geFahrenheitData(data);
                    } else {
                        temData = Float.parseFloat(data + "");
                    }
                } else {
                    //湿度
                    temData = Float.parseFloat(data + "");
                }
            }
        }
        return temData;
    }

    private void handleLightDataList(HashMap<Integer, Float> chartNumberData) {
        if (chartNumberData != null) {
            Iterator<Map.Entry<Integer, Float>> iterator = chartNumberData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Float> entry = iterator.next();
                Object val = entry.getValue();
                if (val != null) {
                    float temValue = Float.parseFloat(val + "");
                    // Values up to 10 become 0, values above 10 up to 100 become 50, and larger
                    // ones become 100.01. Null slots are left null.
                    if (temValue <= 10) {
                        entry.setValue(0f);
                    } else if (temValue > 10 && temValue <= 100) {
                        entry.setValue(50f);
                    } else {
                        entry.setValue(100.01f);
                    }
                }
            }
        }
    }


}
