/*
 * Shows hourly, daily, weekly and monthly averages for a CO, formaldehyde, temperature or humidity
 * sensor. The style extra picks the sensor, and four chart layouts share the screen with only one
 * visible at a time. onCreate reads cached rows from the local DAOs and gives the lists to the
 * charts. When the network is up, onResume starts a remote hourly query and three table loads;
 * their callbacks post messages to a main-thread handler that reloads the lists, refreshes the
 * charts and redraws the summary. The span buttons set currentFlag, which drives chart visibility
 * and the summary rows, and four loaded flags decide when the title bar's progress indicator is
 * dismissed.
 */
package com.zenlavex.homemate.device.control.coAndFormalin;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationHour;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationDayDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationMonthDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationWeekDao;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorAverageEvent;
import com.zenlavex.homemate.model.QuerySensorAverage;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ChartViewLayout;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类说明：一氧化碳、甲醛、温度、湿度ChartActivity
 */

public class CoFormalinSensorChartActivity extends BaseControlActivity implements EventDataListener, LoadTable.OnLoadTableListener, ChartViewLayout.OnItemSelectListener {
    /**
     * What values for messages sent to the handler below; every one except none has a matching
     * case in handleMessage, and the load callbacks only communicate through these codes.
     */
    private static final int DISSMIS_WHAT = 1;
    private static final int SUCCESS_WHAT = 2;
    private static final int FRESH_CHART_WHAT = 3;
    private static final int FRESH_HOUR_WHAT = 4;
    private static final int ERROR_WHAT = 5;


    private NavigationBar nb_title;
    private TextView chart_max_tv, chart_min_tv, chart_title;
    private RelativeLayout average_layout;
    private View average_line;
    private LinearLayout tem_hum_chart_layout;
    private RelativeLayout range_layout;
    private SensorAverageDataDao sensorAverageDataDao;
    private ChartViewLayout chartHourLayout;
    private ChartViewLayout chartDayLayout;
    private ChartViewLayout chartWeekLayout;
    private ChartViewLayout chartMonthLayout;
    private TextView concentration_average_row;
    private TextView concentration_average;
    private TextView concentration_arm_levle;
    private TextView concentration_range;
    private TextView concentration_range_row;
    private AvgConcentrationDayDao concentrationDayDao;
    private AvgConcentrationWeekDao concentrationWeekDao;
    private AvgConcentrationMonthDao concentrationMonthDao;
    private TextView hour_btn, day_btn, week_btn, month_btn;
    private Drawable defaultDrawable;//未选中的背景drawable
    private Drawable slectedDrawable;//选中的背景drawable
    private int currentFlag = -1;//当前状态标识，类型Btn的点击需要重置背景色用
    /**
     * Cached day, week and month rows, read from their DAOs in onCreate and read again whenever
     * the matching table load succeeds with data; the helpers that read them accept a null list.
     */
    private List<AvgConcentrationDay> concentrationDayList;
    private List<AvgConcentrationWeek> concentrationWeekList;
    private List<AvgConcentrationMonth> concentrationMonthList;
    private CoFormalinHelper coFormalinHelper;
    /**
     * Created only in onResume when the network is available, so it stays null otherwise;
     * onDestroy checks for that before stopping it.
     */
    private QuerySensorAverage querySensorAverage;
    /**
     * The loaded flags start true so that, before any request, setConcentrationLayout updates the
     * no-data state and the all-loaded check can pass; each is set false when its request starts
     * and true when its callback arrives.
     */
    private boolean isLoadedHourData = true;
    private boolean isLoadedDayData = true;
    private boolean isLoadWeekData = true;
    private boolean isLoadMonthData = true;
    /**
     * Hour rows built by filterHourAverage; this one list instance is cleared and refilled rather
     * than replaced, so the chart gets the same reference in initHourRecycle and freshAdapter.
     */
    private List<AvgConcentrationHour> concentrationHourList = new ArrayList<AvgConcentrationHour>();
    private int dataType;
    /**
     * Index last chosen in each chart, recorded by itemSelect and used by setConcentrationLayout
     * to show that row's values below the chart; each starts at 0.
     */
    private int oldHourSelectPosition;
    private int oldDaySelectPosition;
    private int oldWeekSelectPosition;
    private int oldMonthSelectPosition;
    /**
     * Device type style: 1 CO, 2 formaldehyde, 3 temperature, 4 humidity
     */
    private int mStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_formalin_chart);
        // This registration is undone in onDestroy; table load results arrive through
        // onLoadTableFinish.
        LoadTable.getInstance(getApplicationContext()).addOnLoadTableListener(this);
        defaultDrawable = mContext.getResources().getDrawable(R.drawable.bg_time_non);
        // The selected-button background is passed through DrawableColorUtil once here;
        // setTimeBottom then swaps these two drawables onto the span buttons.
        slectedDrawable = DrawableColorUtil.getInstance().
                getColorFilterView(mContext.getResources().getDrawable(R.drawable.bg_time_current));
        // Style defaults to 1 when the extra is missing; every style branch below, and the helper
        // built next, is keyed on it.
        mStyle = getIntent().getIntExtra("style", 1);
        coFormalinHelper = new CoFormalinHelper(this, mStyle);
        sensorAverageDataDao = new SensorAverageDataDao();
        concentrationDayDao = new AvgConcentrationDayDao();
        concentrationWeekDao = new AvgConcentrationWeekDao();
        concentrationMonthDao = new AvgConcentrationMonthDao();
        nb_title = (NavigationBar) findViewById(R.id.navigationBar);
        tem_hum_chart_layout = (LinearLayout) findViewById(R.id.tem_hum_chart_layout);
        average_layout = (RelativeLayout) findViewById(R.id.average_layout);
        range_layout = (RelativeLayout) findViewById(R.id.range_layout);
        chart_title = (TextView) findViewById(R.id.chart_title);
        chartHourLayout = (ChartViewLayout) findViewById(R.id.chartHourLayout);
        chartDayLayout = (ChartViewLayout) findViewById(R.id.chartDayLayout);
        chartWeekLayout = (ChartViewLayout) findViewById(R.id.chartWeekLayout);
        chartMonthLayout = (ChartViewLayout) findViewById(R.id.chartMonthLayout);
        // The topic color string from app settings is parsed once and used as the selection color
        // of all four charts; Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        int topticColor = Color.parseColor(AppSettingUtil.getTopicColor());
        chartHourLayout.setSelectColor(topticColor);
        chartDayLayout.setSelectColor(topticColor);
        chartWeekLayout.setSelectColor(topticColor);
        chartMonthLayout.setSelectColor(topticColor);
        // Must run after the four chart views are found, since it edits their layout params.
        setChartLayoutHeight();
        chartHourLayout.setCheckIndex(3);
        chartDayLayout.setCheckIndex(3);
        chartWeekLayout.setCheckIndex(1);
        chartMonthLayout.setCheckIndex(1);
        chartHourLayout.setOnItemSelectListener(this);
        chartDayLayout.setOnItemSelectListener(this);
        chartWeekLayout.setOnItemSelectListener(this);
        chartMonthLayout.setOnItemSelectListener(this);
        chart_max_tv = (TextView) findViewById(R.id.chart_max_tv);
        chart_min_tv = (TextView) findViewById(R.id.chart_min_tv);
        concentration_average_row = (TextView) findViewById(R.id.concentration_average_row);
        concentration_average = (TextView) findViewById(R.id.concentration_average);
        concentration_arm_levle = (TextView) findViewById(R.id.concentration_arm_levle);
        concentration_range = (TextView) findViewById(R.id.concentration_range);
        concentration_range_row = (TextView) findViewById(R.id.concentration_range_row);
        average_line = findViewById(R.id.average_line);
        // Styles 3 and 4 have no alarm level badge, so the badge and its divider are hidden;
        // setBottomData can also hide the badge later for empty rows.
        if (mStyle == 3 || mStyle == 4) {
            concentration_arm_levle.setVisibility(View.GONE);
            average_line.setVisibility(View.GONE);
        } else {
            average_line.setVisibility(View.VISIBLE);
            concentration_arm_levle.setVisibility(View.VISIBLE);
        }
        hour_btn = (TextView) findViewById(R.id.hour_btn);
        day_btn = (TextView) findViewById(R.id.day_btn);
        week_btn = (TextView) findViewById(R.id.week_btn);
        month_btn = (TextView) findViewById(R.id.month_btn);
        // Tags 0 to 3 are the span indexes that onClick passes to setTimeBottom; they match the
        // currentFlag values and the adapter styles given in the init methods.
        hour_btn.setTag(0);
        day_btn.setTag(1);
        week_btn.setTag(2);
        month_btn.setTag(3);
        hour_btn.setOnClickListener(this);
        day_btn.setOnClickListener(this);
        week_btn.setOnClickListener(this);
        month_btn.setOnClickListener(this);
        // Local hourly rows are read first so the hour chart has content before any network
        // result; the data type comes from the helper's mapping of the style.
        List<SensorHourData> sensorHourDatas = sensorAverageDataDao.selSensorDataOrderDesc(familyId, deviceId, coFormalinHelper.getDataTypeByDeviceType(mStyle));
        coFormalinHelper.handleLocalHourData(sensorHourDatas);
        // Fills concentrationHourList before initHourRecycle hands that list to the hour chart, so
        // this order must be kept.
        filterHourAverage(sensorHourDatas);
        // Day, week and month lists come only from local tables here; startLoadData refreshes them
        // later when the network is available.
        concentrationDayList = concentrationDayDao.selAvgConcentrationDays(familyId, uid);
        concentrationWeekList = concentrationWeekDao.selAvgConcentrationWeeks(familyId, uid);
        concentrationMonthList = concentrationMonthDao.selAvgConcentrationMonths(familyId, uid);
        initHourRecycle();
        initDayRecycle();
        initWeekRecycle();
        initMonthRecycle();
    }


    @Override
    protected void onResume() {
        super.onResume();
        setTitle();
        // Each resume switches back to the hour span; the first call always applies its colors
        // because currentFlag starts at -1.
        setTimeBottom(0);
        setChartVisiable();
        // Without a network neither request starts, so the loaded flags keep their values and the
        // progress bar is never shown.
        if (NetUtil.isNetworkEnable(this)) {
            initQuerySensorData();
            startLoadData();
        }
        // Runs after the loads are started, so any span whose flag was just set false skips its
        // no-data update until its results arrive.
        setConcentrationLayout(currentFlag);
    }


    private void initQuerySensorData() {
        // A new query object is made on each resume; its result comes back through onResultReturn,
        // which sets isLoadedHourData back to true.
        querySensorAverage = new QuerySensorAverage(this);
        querySensorAverage.setEventDataListener(this);
        querySensorAverage.querySensor(uid, familyId, deviceId, mStyle);
        isLoadedHourData = false;

    }


    /**
     * 设置图表布局的高度
     * 甲醛，一氧化碳高度为320
     * 温度，湿度高度380
     */
    private void setChartLayoutHeight() {
        int height = DisplayUtils.dipToPx(this, 320);
        if (mStyle == 3 || mStyle == 4) {
            height = DisplayUtils.dipToPx(this, 380);
        }
        // These casts require each chart's parent to give FrameLayout params; any other params
        // type throws ClassCastException. Setting the params back makes each view lay out again at
        // the new height.
        FrameLayout.LayoutParams hourLayoutParams = (FrameLayout.LayoutParams) chartHourLayout.getLayoutParams();
        FrameLayout.LayoutParams dayLayoutParams = (FrameLayout.LayoutParams) chartDayLayout.getLayoutParams();
        FrameLayout.LayoutParams weekLayoutParams = (FrameLayout.LayoutParams) chartWeekLayout.getLayoutParams();
        FrameLayout.LayoutParams monthLayoutParams = (FrameLayout.LayoutParams) chartMonthLayout.getLayoutParams();
        hourLayoutParams.height = height;
        dayLayoutParams.height = height;
        weekLayoutParams.height = height;
        monthLayoutParams.height = height;
        chartHourLayout.setLayoutParams(hourLayoutParams);
        chartDayLayout.setLayoutParams(dayLayoutParams);
        chartWeekLayout.setLayoutParams(weekLayoutParams);
        chartMonthLayout.setLayoutParams(monthLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // The base class also handles the click before the span buttons are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.hour_btn:
            case R.id.day_btn:
            case R.id.week_btn:
            case R.id.month_btn:
                // Order matters: setTimeBottom updates currentFlag, which setChartVisiable and
                // setConcentrationLayout then read.
                setTimeBottom((Integer) v.getTag());
                setChartVisiable();
                setConcentrationLayout(currentFlag);
                break;
        }
    }

    private void setTitle() {
        // Styles 1 and 2 hide the max/min legend; styles 3 and 4 show it with temperature or
        // humidity labels. Any other style leaves the titles as they are.
        switch (mStyle) {
            case 1:
                nb_title.setCenterTitleText(getString(R.string.co));
                chart_title.setText(getString(R.string.co_chart_title));
                tem_hum_chart_layout.setVisibility(View.GONE);
                break;
            case 2:
                nb_title.setCenterTitleText(getString(R.string.formalin));
                chart_title.setText(getString(R.string.formalin_chart_title));
                tem_hum_chart_layout.setVisibility(View.GONE);
                break;
            case 3:
                nb_title.setCenterTitleText(getString(R.string.tem));
                chart_title.setText(getString(R.string.tem_chart_title));
                tem_hum_chart_layout.setVisibility(View.VISIBLE);
                chart_max_tv.setText(getString(R.string.chart_tem_max));
                chart_min_tv.setText(getString(R.string.chart_tem_min));
                break;
            case 4:
                nb_title.setCenterTitleText(getString(R.string.hum));
                chart_title.setText(getString(R.string.hum_chart_title));
                tem_hum_chart_layout.setVisibility(View.VISIBLE);
                chart_max_tv.setText(getString(R.string.chart_hum_max));
                chart_min_tv.setText(getString(R.string.chart_hum_min));
                break;
        }
    }

    /**
     * 判断list中是否所有对象中的数据都是无效的
     */
    private boolean isAllDataInvalid(List<? extends BaseAvgConcentration> list) {
        // A null or empty list counts as all invalid, so the chart is told to show no data; the
        // first row whose isNull is false returns false at once.
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                BaseAvgConcentration baseAvgConcentration = list.get(i);
                if (!baseAvgConcentration.isNull()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The parameter shadows the field of the same name; callers pass currentFlag. For the chosen
     * span this updates the no-data state unless that span is still loading, picks the summary
     * labels by style, and shows the remembered row. An empty label hides its row: for example
     * style 3 in the hour span sets an average label and an empty range, so range_layout is
     * hidden.
     */
    private void setConcentrationLayout(int currentFlag) {
        String content_average = "";
        String content_range = "";
        switch (currentFlag) {
            case 0:
                tem_hum_chart_layout.setVisibility(View.GONE);
                // While the hour query is pending, the chart's no-data state is left as it was.
                if (isLoadedHourData) {
                    chartHourLayout.setShowNoData(isAllDataInvalid(concentrationHourList));
                }
                if (mStyle == 1 || mStyle == 2) {
                    content_average = getString(R.string.hour_average);
                    content_range = getString(R.string.hour_range);
                } else if (mStyle == 3) {
                    content_average = getString(R.string.hour_tem_average);
                    content_range = "";
                } else if (mStyle == 4) {
                    content_average = getString(R.string.hour_hum_average);
                    content_range = "";
                }
                // Uses the index remembered by itemSelect; an index at or past the end yields
                // null, which setBottomData shows as no data.
                setBottomData(getObjectByPosition(concentrationHourList, oldHourSelectPosition));
                break;
            case 1:
                if (isLoadedDayData) {
                    chartDayLayout.setShowNoData(isAllDataInvalid(concentrationDayList));
                }
                if (mStyle == 1 || mStyle == 2) {
                    content_average = getString(R.string.day_average);
                    content_range = getString(R.string.day_range);
                    tem_hum_chart_layout.setVisibility(View.GONE);
                } else if (mStyle == 3) {
                    content_average = "";
                    content_range = getString(R.string.day_tem_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);
                } else if (mStyle == 4) {
                    content_average = "";
                    content_range = getString(R.string.day_hum_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);
                }
                setBottomData(getObjectByPosition(concentrationDayList, oldDaySelectPosition));
                break;
            case 2:
                if (isLoadWeekData) {
                    chartWeekLayout.setShowNoData(isAllDataInvalid(concentrationWeekList));
                }
                if (mStyle == 1 || mStyle == 2) {
                    content_average = getString(R.string.week_average);
                    content_range = getString(R.string.week_range);
                } else if (mStyle == 3) {
                    content_average = "";
                    content_range = getString(R.string.week_tem_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);
                } else if (mStyle == 4) {
                    content_average = "";
                    content_range = getString(R.string.week_hum_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);
                }
                setBottomData(getObjectByPosition(concentrationWeekList, oldWeekSelectPosition));
                break;
            case 3:
                if (isLoadMonthData) {
                    chartMonthLayout.setShowNoData(isAllDataInvalid(concentrationMonthList));
                }
                if (mStyle == 1 || mStyle == 2) {
                    content_average = getString(R.string.month_average);
                    content_range = getString(R.string.month_range);
                } else if (mStyle == 3) {
                    content_average = "";
                    content_range = getString(R.string.month_temp_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);
                } else if (mStyle == 4) {
                    content_average = "";
                    content_range = getString(R.string.month_hum_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);
                }
                setBottomData(getObjectByPosition(concentrationMonthList, oldMonthSelectPosition));
                break;

        }
        // A flag outside 0 to 3 leaves both labels empty, so both summary rows are hidden.
        if (StringUtil.isEmpty(content_average)) {
            average_layout.setVisibility(View.GONE);
        } else {
            average_layout.setVisibility(View.VISIBLE);
            concentration_average_row.setText(content_average);
        }

        if (StringUtil.isEmpty(content_range)) {
            range_layout.setVisibility(View.GONE);
        } else {
            range_layout.setVisibility(View.VISIBLE);
            concentration_range_row.setText(content_range);
        }
    }

    private BaseAvgConcentration getObjectByPosition(List<? extends BaseAvgConcentration> list, int position) {
        // Returns null for a null list or for an index at or beyond its size.
        if (list != null && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    private void setChartVisiable() {
        // Only the chart matching currentFlag stays visible; a value outside 0 to 3 hides all
        // four.
        chartHourLayout.setVisibility(currentFlag == 0 ? View.VISIBLE : View.GONE);
        chartDayLayout.setVisibility(currentFlag == 1 ? View.VISIBLE : View.GONE);
        chartWeekLayout.setVisibility(currentFlag == 2 ? View.VISIBLE : View.GONE);
        chartMonthLayout.setVisibility(currentFlag == 3 ? View.VISIBLE : View.GONE);
    }

    private void setTimeBottom(int flag) {
        // A click on the active span changes nothing here. Otherwise the selected button gets
        // white text and the tinted drawable, and the other three get black text and the default
        // drawable, so one drawable object is shared by several buttons.
        if (flag != currentFlag) {
            currentFlag = flag;
            int black_color = getResources().getColor(R.color.black);
            int white_color = getResources().getColor(R.color.white);
            //set flag color
            hour_btn.setTextColor(flag == 0 ? white_color : black_color);
            day_btn.setTextColor(flag == 1 ? white_color : black_color);
            week_btn.setTextColor(flag == 2 ? white_color : black_color);
            month_btn.setTextColor(flag == 3 ? white_color : black_color);
            //set flag background
            hour_btn.setBackgroundDrawable(flag == 0 ? slectedDrawable : defaultDrawable);
            day_btn.setBackgroundDrawable(flag == 1 ? slectedDrawable : defaultDrawable);
            week_btn.setBackgroundDrawable(flag == 2 ? slectedDrawable : defaultDrawable);
            month_btn.setBackgroundDrawable(flag == 3 ? slectedDrawable : defaultDrawable);
        }
    }


    private void initHourRecycle() {
        // The second argument is the adapter style, 0 hour, 1 day, 2 week, 3 month, matching the
        // adapterStyle values that itemSelect tells apart.
        chartHourLayout.setInitData(this, 0, mStyle, concentrationHourList);
    }

    private void initDayRecycle() {
        chartDayLayout.setInitData(this, 1, mStyle, concentrationDayList);
    }

    private void initWeekRecycle() {
        chartWeekLayout.setInitData(this, 2, mStyle, concentrationWeekList);
    }

    private void initMonthRecycle() {
        chartMonthLayout.setInitData(this, 3, mStyle, concentrationMonthList);
    }

    /**
     * 显示选中项的平均值和范围
     */
    private void setBottomData(BaseAvgConcentration baseAvgConcentration) {
        // A null row, from an index past the end, and a row marked isNull both hide the level
        // badge and show no data in both fields.
        if (baseAvgConcentration != null) {
            if (baseAvgConcentration.isNull()) {
                concentration_arm_levle.setVisibility(View.GONE);
                concentration_average.setText(getString(R.string.no_data));
                concentration_range.setText(getString(R.string.no_data));
            } else {
                // Each style keeps its values on its own scale; the branches below convert them
                // for display.
                if (mStyle == 1) {
                    coFormalinHelper.setLevelBackColorByAvg(concentration_arm_levle, baseAvgConcentration.getAvgCO());
                    // The CO average is rounded half up to a whole ppm: 12.4 + 0.5 = 12.9, cast to
                    // 12, while 12.5 becomes 13. The range shows min and max as stored.
                    concentration_average.setText(CoFormalinUtils.deleteEndZero((int) (baseAvgConcentration.getAvgCO() + 0.5f) + "") + "ppm");
                    concentration_range.setText(baseAvgConcentration.getMinCO() + "~" + baseAvgConcentration.getMaxCO() + "ppm");
                } else if (mStyle == 2) {
                    // Formaldehyde values are divided by 100 for display in mg/m³, and the level
                    // helper is given the average on that same scale.
                    coFormalinHelper.setLevelBackColorByAvg(concentration_arm_levle, baseAvgConcentration.getAvgHCHO()/100f);
                    // The average is rounded to two decimals: 127.6 / 100 = 1.276, + 0.005 =
                    // 1.281, × 100 = 128.1, cast to 128, / 100 = 1.28. Min and max are only
                    // divided by 100, so 5 gives 0.05.
                    concentration_average.setText(CoFormalinUtils.deleteEndZero((int)((baseAvgConcentration.getAvgHCHO()/100f+0.005f)*100f)/100f + "") + "mg/m³");
                    concentration_range.setText(CoFormalinUtils.deleteEndZero((baseAvgConcentration.getMinHCHO()/100f) + "")+"~" +CoFormalinUtils.deleteEndZero(baseAvgConcentration.getMaxHCHO()/100f+"")+"mg/m³");
                } else if (mStyle == 3) {
                    // Temperature is divided by 10 and rounded with + 0.5 and an int cast: 256
                    // gives 25.6 + 0.5 = 26.1, cast to 26. The cast truncates toward zero, so -26
                    // gives -2.6 + 0.5 = -2.1, cast to -2.
                    concentration_average.setText(CoFormalinUtils.deleteEndZero((int)(baseAvgConcentration.getAvgTemp()/10f+0.5f) + "") + "℃");
                    concentration_range.setText((int) (baseAvgConcentration.getMinTemp()/10f+0.5f) + "~" + (int)(baseAvgConcentration.getMaxTemp()/10f+0.5f) + "℃");
                } else if (mStyle == 4) {
                    // Humidity is used unscaled and rounded with + 0.5 and an int cast: 47.5 gives
                    // 48.
                    concentration_average.setText(CoFormalinUtils.deleteEndZero((int)(baseAvgConcentration.getAvgHumidity()+0.5f) + "") + "%");
                    concentration_range.setText((int) (baseAvgConcentration.getMinHumidity()+0.5f) + "~" + (int)(baseAvgConcentration.getMaxHumidity()+0.5f) + "%");
                }
            }

        } else {
            concentration_arm_levle.setVisibility(View.GONE);
            concentration_average.setText(getString(R.string.no_data));
            concentration_range.setText(getString(R.string.no_data));
        }

    }

    private void filterHourAverage(List<SensorHourData> sensorHourDataList) {
        // The shared hour list is cleared first, so each call replaces the previous hours instead
        // of appending to them.
        concentrationHourList.clear();
        for (SensorHourData sensorHourData : sensorHourDataList) {
            AvgConcentrationHour avgConcentrationHour = new AvgConcentrationHour();
            // A row missing any of average, max or min becomes a placeholder with only its hour
            // set and isNull true, which isAllDataInvalid and setBottomData treat as empty.
            if (sensorHourData.getAverage() == null || sensorHourData.getMax() == null || sensorHourData.getMin() == null) {
                avgConcentrationHour.setNull(true);
                avgConcentrationHour.setHour(sensorHourData.getTime());
                concentrationHourList.add(avgConcentrationHour);
                continue;
            }
            avgConcentrationHour.setNull(false);
            // Max and min are truncated to int, while the average is kept as given. Only the
            // fields for the current style are filled, so a style outside 1 to 4 yields rows with
            // just the hour and isNull false.
            float max = sensorHourData.getMax();
            float min = sensorHourData.getMin();
            if (mStyle == 1) {
                avgConcentrationHour.setAvgCO(sensorHourData.getAverage());
                avgConcentrationHour.setMaxCO((int) max);
                avgConcentrationHour.setMinCO((int) min);
            } else if (mStyle == 2) {
                avgConcentrationHour.setAvgHCHO(sensorHourData.getAverage());
                avgConcentrationHour.setMaxHCHO((int) max);
                avgConcentrationHour.setMinHCHO((int) min);
            } else if (mStyle == 3) {
                avgConcentrationHour.setAvgTemp(sensorHourData.getAverage());
                avgConcentrationHour.setMaxTemp((int) max);
                avgConcentrationHour.setMinTemp((int) min);
            } else if (mStyle == 4) {
                avgConcentrationHour.setAvgHumidity(sensorHourData.getAverage());
                avgConcentrationHour.setMaxHumidity((int) max);
                avgConcentrationHour.setMinHumidity((int) min);
            }
            avgConcentrationHour.setHour(sensorHourData.getTime());
            concentrationHourList.add(avgConcentrationHour);
        }
        // The final list runs in the reverse of the input order.
        Collections.reverse(concentrationHourList);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Any event, whether it succeeds or fails, ends the hour request; if the three table loads
        // are also done, the progress bar is dismissed.
        isLoadedHourData = true;
        if (isLoadedHourData && isLoadedDayData && isLoadWeekData && isLoadMonthData) {
            handler.sendEmptyMessage(DISSMIS_WHAT);
        }
        if (baseEvent instanceof SensorAverageEvent) {
            if (baseEvent.getResult() == ErrorCode.SUCCESS) {
                // A null list on success leaves the current hour rows and the chart untouched.
                List<SensorHourData> sensorHourDataList = ((SensorAverageEvent) baseEvent).getDataList();
                if (sensorHourDataList != null) {
                    // The rows are rebuilt here, and the chart and summary are refreshed when the
                    // handler processes FRESH_HOUR_WHAT.
                    filterHourAverage(sensorHourDataList);
                    handler.sendEmptyMessage(FRESH_HOUR_WHAT);
                }
            } else {
                // Failures carry the result code in arg1 so the handler can show it as an error
                // toast.
                Message message = handler.obtainMessage();
                if (message != null) {
                    message.what = ERROR_WHAT;
                    message.arg1 = baseEvent.getResult();
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs
     * messages on the main thread's looper; both load callbacks reach the views only by sending
     * messages here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISSMIS_WHAT:
                    nb_title.cancelLoadProgressBar();
                    break;
                case SUCCESS_WHAT:
                    String tableName = (String) msg.obj;
                    if (tableName != null) {
                        // Only the table named in the message is read again from its DAO and
                        // pushed to its chart; the summary is then redrawn for whichever span is
                        // showing, even when the name matches none of the three.
                        if ("sensorDataDay".equals(tableName)) {
                            concentrationDayList = concentrationDayDao.selAvgConcentrationDays(familyId, uid);
                            chartDayLayout.freshAdapter(concentrationDayList);
                        } else if ("sensorDataWeek".equals(tableName)) {
                            concentrationWeekList = concentrationWeekDao.selAvgConcentrationWeeks(familyId, uid);
                            chartWeekLayout.freshAdapter(concentrationWeekList);
                        } else if ("sensorDataMonth".equals(tableName)) {
                            concentrationMonthList = concentrationMonthDao.selAvgConcentrationMonths(familyId, uid);
                            chartMonthLayout.freshAdapter(concentrationMonthList);
                        }
                        setConcentrationLayout(currentFlag);
                    }
                    break;
                case FRESH_HOUR_WHAT:
                    chartHourLayout.freshAdapter(concentrationHourList);
                    setConcentrationLayout(currentFlag);
                    break;
                case ERROR_WHAT:
                    int result = msg.arg1;
                    ToastUtil.toastError(result);
                    break;
            }
        }
    };

    private void startLoadData() {
        // Clears the three table flags before loading, so the progress bar stays until
        // onLoadTableFinish has reported each table. The hour flag is cleared in
        // initQuerySensorData, which onResume calls first.
        nb_title.showLoadProgressBar();
        isLoadedDayData = false;
        isLoadWeekData = false;
        isLoadMonthData = false;
        LoadTable.getInstance(getApplicationContext()).load(getLoadParam("sensorDataDay"));
        LoadTable.getInstance(getApplicationContext()).load(getLoadParam("sensorDataWeek"));
        LoadTable.getInstance(getApplicationContext()).load(getLoadParam("sensorDataMonth"));
    }

    private LoadParam getLoadParam(String tableName) {
        // Parameters for loading one named table for this family, device and user.
        return LoadParam.getLoadDeviceSingleTableParam(mAppContext, familyId, deviceId, tableName, uid);
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, boolean hasData, int result) {
        // Results that arrive while the activity is finishing or destroyed are dropped.
        if (!isFinishingOrDestroyed()) {
            if (loadTarget != null) {
                // A table name not listed here changes no flag, but it still goes through the
                // dismiss check and may send SUCCESS_WHAT, which then only redraws the summary.
                if ("sensorDataDay".equals(loadTarget.tableName)) {
                    isLoadedDayData = true;
                } else if ("sensorDataWeek".equals(loadTarget.tableName)) {
                    isLoadWeekData = true;
                } else if ("sensorDataMonth".equals(loadTarget.tableName)) {
                    isLoadMonthData = true;
                }
                if (isLoadedHourData && isLoadedDayData && isLoadWeekData && isLoadMonthData) {
                    handler.sendEmptyMessage(DISSMIS_WHAT);
                }
                if (result == ErrorCode.SUCCESS) {
                    // A refresh is posted only for a successful load with data for the current
                    // user; any other result just updates the flags.
                    if (StringUtil.isTextEqual(loadTarget.uid, uid) && hasData) {
                        Message message = handler.obtainMessage();
                        if (message != null) {
                            message.what = SUCCESS_WHAT;
                            message.obj = loadTarget.tableName;
                            handler.sendMessage(message);
                        }
                    }
                }
            } else {
                // A null target carries no table name, so no flag can be set; the progress bar is
                // dismissed directly.
                handler.sendEmptyMessage(DISSMIS_WHAT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending hour query, drops queued handler messages so none reach the views
        // after destruction, and unregisters from LoadTable to match the registration in onCreate.
        if (querySensorAverage != null) {
            querySensorAverage.stopQuery();
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        LoadTable.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void itemSelect(BaseAvgConcentration baseAvgConcentration, int adapterStyle, int index) {
        // Shows the chosen row at once, then stores its index per chart, so returning to that span
        // or a data refresh shows the same row again.
        setBottomData(baseAvgConcentration);
        if (adapterStyle == 0) {
            oldHourSelectPosition = index;
        } else if (adapterStyle == 1) {
            oldDaySelectPosition = index;
        } else if (adapterStyle == 2) {
            oldWeekSelectPosition = index;
        } else if (adapterStyle == 3) {
            oldMonthSelectPosition = index;
        }
    }


}
