/*
 * Shows a horizontally scrolling chart of sensor averages for one device and keeps a date label
 * and left/right arrows in step with the position shown. onCreate reads the device and data type
 * from the arguments. initViewData fills the adapter from the local DAO so stored data appears at
 * once, and initQuerySensorData then starts a remote query; onResultReturn puts that query's list
 * into the same adapter. currentIndex is shared by the today, left and right buttons, setSeletBg
 * and setDateTextView, and each change scrolls to it before the label and arrows are refreshed.
 * The adapter gets this fragment as its NoDataListener to switch between the list and the empty
 * tip, and an optional OnRefreshListener is told when the query starts and ends.
 */
package com.zenlavex.homemate.device.control;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.adapter.LightChartAdapter;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorAverageEvent;
import com.zenlavex.homemate.model.QuerySensorAverage;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.HorizontalNoScrollListView;

import java.util.List;

/**
 * 24 chart data
 */
public class Chart24DataFragment extends BaseFragment implements LightChartAdapter.NoDataListener, EventDataListener {

    /**
     * One row in the horizontal StaggeredGridLayoutManager, so items sit side by side and
     * scrollToPosition moves along a single line.
     */
    private static final int SPAN_COUNT = 1;
    private HorizontalNoScrollListView recycleView;
    private List<SensorHourData> sensorHourDataList;
    private TextView dateTextView;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView noDataTip;
    /**
     * Data type key passed to the DAO, the remote query and the adapter; it is 5 when the
     * arguments carry no "dataType".
     */
    private int dataTyle;
    private SensorAverageDataDao sensorAverageDataDao;
    private LightChartAdapter lightChartAdapter;
    private View view;
    private QuerySensorAverage querySensorAverage;
    private OnRefreshListener onRefreshListener;

    /**
     * Adapter position on screen; onClick clamps it to 0 through itemCount - 1, and initViewData
     * and onResultReturn reset it to the last item when there is data.
     */
    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorAverageDataDao = new SensorAverageDataDao();
        // device and familyId are inherited fields; getArguments() must be non-null, so the
        // fragment needs a "device" entry set before it is attached.
        device = (Device) getArguments().getSerializable("device");
        dataTyle = getArguments().getInt("dataType", 5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so findView and its click wiring run only once; later calls
        // pass the same view to removeRootView before returning it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_char24data_setting, container,
                    false);
            findView();
        }
        removeRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViewData must run first: it creates lightChartAdapter, which onResultReturn and
        // onClick use.
        initViewData();
        initQuerySensorData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void findView() {
        recycleView = (HorizontalNoScrollListView) view.findViewById(R.id.recycleView);
        dateTextView = (TextView) view.findViewById(R.id.dateTextView);
        leftImageView = (ImageView) view.findViewById(R.id.leftImageView);
        rightImageView = (ImageView) view.findViewById(R.id.rightImageView);
        noDataTip = (TextView) view.findViewById(R.id.noDataTip);
        // All three buttons use this fragment as listener; onClick picks the case by view id.
        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);

        TextView btn = (TextView) view.findViewById(R.id.btnToday);

        Drawable backGround = DrawableColorUtil.getInstance().getColorFilterView(getActivity().getResources()
                .getDrawable(R.drawable.btn_today));
        btn.setBackgroundDrawable(backGround);
        btn.setOnClickListener(this);

    }


    private void initViewData() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(staggeredGridLayoutManager);
        // With no device the list stays as it was (null on first run) and the adapter is built
        // with it.
        if (device != null) {
            sensorHourDataList = sensorAverageDataDao.selSensorDataByDeviceIdAndFamilyId(familyId, device.getDeviceId(), dataTyle);
        }
        lightChartAdapter = new LightChartAdapter(getActivity(), sensorHourDataList, dataTyle, this);
        recycleView.removeAllViews();
        recycleView.setAdapter(lightChartAdapter);
        // Starts on the newest item, e.g. 7 items give currentIndex 6.
        if (lightChartAdapter.getItemCount() > 0) {
            currentIndex = lightChartAdapter.getItemCount() - 1;
            recycleView.scrollToPosition(currentIndex);
        }
        setSeletBg();
    }

    public void setOnRefreshListener(OnRefreshListener callBackListener) {
        this.onRefreshListener = callBackListener;
    }

    @Override
    public void onClick(View view) {
        int pagerSize = lightChartAdapter.getItemCount();
        switch (view.getId()) {
            case R.id.btnToday:
                // Today jumps to the last item, or to 0 when the adapter is empty.
                currentIndex = pagerSize > 0 ? pagerSize - 1 : 0;
                recycleView.scrollToPosition(currentIndex);
                setSeletBg();
                break;
            case R.id.leftImageView:
                currentIndex--;
                if (currentIndex < 0)
                    currentIndex = 0;
                recycleView.scrollToPosition(currentIndex);
                setSeletBg();
                break;
            case R.id.rightImageView:
                currentIndex++;
                // With 5 items, pressing right at index 4 keeps 4; with no items the index becomes
                // -1, which setDateTextView turns into empty text.
                if (currentIndex >= pagerSize)
                    currentIndex = pagerSize - 1;
                recycleView.scrollToPosition(currentIndex);
                setSeletBg();
                break;
        }
        // The base handler runs after the local case handling.
        super.onClick(view);
    }

    /**
     * Refreshes the date label, then the arrows: with 5 items, index 0 disables left, index 4
     * disables right, and other indexes enable both; 0 or 1 items disable both.
     */
    private void setSeletBg() {
        int pagerSize = lightChartAdapter.getItemCount();
        setDateTextView(currentIndex, null);
        if (pagerSize > 1) {
            if (currentIndex == 0) {
                leftImageView.setEnabled(false);
                rightImageView.setEnabled(true);
            } else if (currentIndex == pagerSize - 1) {
                leftImageView.setEnabled(true);
                rightImageView.setEnabled(false);
            } else {
                leftImageView.setEnabled(true);
                rightImageView.setEnabled(true);
            }
        } else {
            leftImageView.setEnabled(false);
            rightImageView.setEnabled(false);
        }
    }


    /**
     * 初始化查询传感器数据
     */
    private void initQuerySensorData() {
        // A new query object is made on each call and the fragment registers as its listener
        // before querying, so the result reaches onResultReturn.
        querySensorAverage = new QuerySensorAverage(getActivity());
        querySensorAverage.setEventDataListener(this);
        if (device != null) {
            querySensorAverage.querySensor(device.getUid(), familyId, device.getDeviceId(), dataTyle);
        }
        // The listener is only told if setOnRefreshListener was called before onActivityCreated.
        if (onRefreshListener != null) {
            onRefreshListener.onShowFreshing(true);
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Results that arrive after the fragment is detached, or that are not SensorAverageEvent,
        // are ignored; the refresh indicator is stopped before the result code is checked.
        if (isAdded() && baseEvent instanceof SensorAverageEvent) {
            if (onRefreshListener != null) {
                onRefreshListener.onShowFreshing(false);
            }
            if (baseEvent.getResult() == ErrorCode.SUCCESS) {

                // On success the remote list replaces the DAO list and the view jumps to the
                // newest item; on failure the current data stays and only a toast shows.
                sensorHourDataList = ((SensorAverageEvent) baseEvent).getDataList();
                lightChartAdapter.freshData(sensorHourDataList);
                if (lightChartAdapter.getItemCount() > 0) {
                    currentIndex = lightChartAdapter.getItemCount() - 1;
                    recycleView.scrollToPosition(currentIndex);
                }
                setSeletBg();
            } else {
                ToastUtil.toastError(baseEvent.getResult());
            }
        }
    }

    @Override
    public void noData(boolean isNoData) {
        if (isNoData) {
            noDataTip.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
        } else {
            noDataTip.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A non-null time is shown as given; with null the date comes from the adapter at postion, and
     * all callers here pass null.
     */
    private void setDateTextView(int postion, String time) {
        int pagerSize = lightChartAdapter.getItemCount();
        if (time == null) {
            // Guards against an empty adapter and the -1 index that rightImageView can leave.
            dateTextView.setText(pagerSize > 0 && postion >= 0 ? lightChartAdapter.getDateByPosition(postion) : null);
        } else {
            dateTextView.setText(time);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the query started in initQuerySensorData when the fragment is destroyed.
        if (querySensorAverage != null) querySensorAverage.stopQuery();
    }

    /**
     * Implemented by the host to show (true) or hide (false) a loading indicator while the sensor
     * query runs.
     */
    public interface OnRefreshListener {
        void onShowFreshing(boolean isShow);
    }
}
