/*
 * Shows a device's energy use: a horizontal week list backed by EnergyWeekAdapter, which is also
 * given the chart container, plus today's and this month's totals. onCreate first fills the screen
 * from the local database through refreshEnergy, then asks LoadTable for this device's three
 * energy tables. When onRefresh sees those tables reported as loaded, it runs refreshEnergy again,
 * so one method serves both the stored and the fresh data.
 */
package com.zenlavex.homemate.device.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.energy.EnergyUploadDay;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.energy.EnergyUploadDayDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadMonthDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadWeekDao;
import com.zenlavex.homemate.device.control.adapter.EnergyWeekAdapter;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.List;

/**
 * 用电统计（插座、配电箱）：按周的柱状图，以及今天和本月的用电量。
 * The records are the device's energyUploadDay/Week/Month tables; they are loaded from the
 * server on opening and the screen is refreshed when they arrive.
 */
public class EnergyStatisticActivity extends BaseActivity {

    /**
     * Names of the tables requested in onCreate and checked in onRefresh; a table added here is
     * both loaded and waited for.
     */
    private static final String[] ENERGY_TABLES = {"energyUploadDay", "energyUploadWeek", "energyUploadMonth"};

    private Device device;
    private EnergyWeekAdapter weekAdapter;
    private TextView dayEnergyTextView;
    private TextView monthEnergyTextView;
    private FrameLayout chartContainer;
    private RecyclerView weekRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_statistic);
        // Every later step dereferences the device, so without the extra the activity closes; the
        // return is needed because finish() does not end onCreate.
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        ((NavigationBar) findViewById(R.id.navigationBar)).setCenterTitleText(device.getDeviceName());
        dayEnergyTextView = (TextView) findViewById(R.id.dayEnergyTextView);
        monthEnergyTextView = (TextView) findViewById(R.id.monthEnergyTextView);
        chartContainer = (FrameLayout) findViewById(R.id.chart_container);
        weekRecyclerView = (RecyclerView) findViewById(R.id.weekRecyclerView);
        weekRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Draws what the database already holds so the screen is not blank while the server load
        // runs.
        refreshEnergy();
        for (String table : ENERGY_TABLES) {
            // One load per table, scoped to the current family and this device.
            LoadParam loadParam = LoadParam.getLoadDeviceSingleTableParam(mAppContext, familyId, device.getDeviceId(), table);
            LoadTable.getInstance(mAppContext).load(loadParam);
        }
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        // Other refresh events are ignored; only an event that isLoadedTables matches to these
        // tables triggers a reload.
        if (isLoadedTables(event, ENERGY_TABLES)) {
            refreshEnergy();
        }
    }

    void refreshEnergy() {
        String deviceId = device.getDeviceId();
        List<EnergyUploadWeek> weeks = EnergyUploadWeekDao.getInstance().selEnergyUploadWeeks(familyId, deviceId);
        // The adapter is built once, on the first call, with the chart container; later calls only
        // hand it the new week list.
        if (weekAdapter == null) {
            weekAdapter = new EnergyWeekAdapter(this, chartContainer, weeks);
            weekRecyclerView.setAdapter(weekAdapter);
        } else {
            weekAdapter.freshData(weeks);
        }
        List<EnergyUploadDay> days = EnergyUploadDayDao.getInstance().selEnergyUploadDays(familyId, deviceId);
        // The last row the DAO returns is shown; e.g. three rows give the third row's energy, and
        // a null or empty list shows 0.
        dayEnergyTextView.setText(getString(R.string.energy_today_kwh, days != null && !days.isEmpty()
                ? days.get(days.size() - 1).getEnergy() : "0"));
        List<EnergyUploadMonth> months = EnergyUploadMonthDao.getInstance().selEnergyUploadMonths(familyId, deviceId);
        // Same rule for the month: the last returned row, or 0 when there is none.
        monthEnergyTextView.setText(getString(R.string.energy_month_kwh, months != null && !months.isEmpty()
                ? months.get(months.size() - 1).getEnergy() : "0"));
    }
}
