/*
 * Shows a distribution box: a data fragment at the top and a list of its sub-devices below,
 * ordered by DistributionBoxUtil. On each resume, judgeJump may redirect or finish the screen,
 * initData builds the deviceId-keyed maps and the adapter, the list is re-sorted and one power
 * query goes out per listed device. For a V1 box, a timer asks every 30 seconds for controller
 * data; the answers write mainsVoltage into DistributionBoxDao and re-sort the list. Property
 * reports, sort events and load-table results refresh the adapter, while leaving by back clears
 * cached box data for V2 boxes.
 */
package com.zenlavex.homemate.device.distributionbox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.ControllerData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.distributionbox.controller.ControllerActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControllerDataQueryEvent;
import com.zenlavex.homemate.event.ControllerSortEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.event.ErrorTipEvent;
import com.zenlavex.homemate.model.distributionbox.ControllerDataQuery;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.MyListView;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DistributionBoxActivity extends BaseControlActivity implements BaseResultListener, LoadTable.OnLoadTableListener {
    private ScrollView scrollView;
    private MyListView controllerList;
    private DistributionBoxItemAdapter controllerAdapter;
    public static final String KEY_IS_DISTRIBUTION = "key_is_distribution";
    private String extAddr;
    private DeviceStatusDao deviceStatusDao;
    private BaseFragment fragment;
    private NavigationBar navigationBar;
    /**
     * Every device sharing the box's extAddr, reloaded from DeviceDao on each initData.
     */
    private List<Device> deviceList = new ArrayList<>();
    private List<String> deviceIds = new ArrayList<>();//rlink 要显示的 子设备的deviceId
    /**
     * Status and device objects keyed by deviceId, shared with the adapter; a later put for the
     * same id replaces the old entry.
     */
    private LinkedHashMap<String, DeviceStatus> statusDatas = new LinkedHashMap<>();
    private LinkedHashMap<String, Device> deviceDatas = new LinkedHashMap<>();

    //列表中显示的已排序设备deviceId
    private List<String> deviceIdsCache = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_box);
        // The matching removeListener call is in onDestroy.
        LoadTable.getInstance(DistributionBoxActivity.this).addOnLoadTableListener(this);

        deviceStatusDao = DeviceStatusDao.getInstance();
        // The first run is immediate, then every 30000 ms; runs while the screen is not resumed do
        // nothing because the task checks isResumed.
        if (timer != null) {
            timer.schedule(task, 0, 30 * 1000);
        }
        MyLogger.jLog().d(device);
        initView();
    }

    /**
     * Lets judgeJump open SetMainBreakActivity only once; if the user comes back with the setting
     * still missing, the next resume finishes the screen.
     */
    private boolean isFirstResume = true;

    /**
     * Only a V2 main box with no "general_gate" setting is handled: a non-admin gets a toast and
     * the screen closes, an admin is sent to SetMainBreakActivity on the first resume, and a later
     * resume closes the screen. A null device always closes it.
     */
    private void judgeJump() {
        if (device != null) {
            if (DistributionBoxUtil.isV2MainDistriBox(device)) {
                DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(deviceId, "general_gate");
                if (deviceSetting == null) {
                    if (!FamilyManager.isAdminFamilyByCurrentFamily()) {
                        ToastUtil.showToast(R.string.no_set_main_break);
                        finish();
                        return;
                    }
                    if (!isFirstResume) {
                        finish();
                    } else {
                        isFirstResume = false;
                        Intent intent = new Intent(this, SetMainBreakActivity.class);
                        intent.putExtra("device", device);
                        intent.putExtra("from", "DistributionBoxActivity");
                        startActivity(intent);
                    }
                }
            }
        } else {
            finish();
        }

    }

    private void initView() {
        controllerList = (MyListView) findViewById(R.id.controllerList);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 20);
        isShowPopu = false;
        navigationBar.setRightImageVisibilityState(FamilyManager.isAdminFamilyByCurrentFamily() ? View.VISIBLE : View.INVISIBLE);

        // Only the V1 type gets DistributionBoxDataFragment; V2 and any other type get the V2
        // fragment.
        if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
            fragment = new DistributionBoxDataFragment();
        } else {
            fragment = new DistributionBoxV2DataFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of it being lost on restore. A recreated activity keeps its restored fragment instead.
        if (getFragmentManager().findFragmentById(R.id.fragmentContent) == null) {
            getFragmentManager().beginTransaction().add(R.id.fragmentContent, fragment).commitAllowingStateLoss();
        }

    }

    /**
     * The first call creates the adapter and, for a V1 box, sends one controller query. Later
     * calls re-sort and push the current statuses. Both click listeners are set again on every
     * call.
     */
    private void initData() {
        if (device != null) {
            extAddr = device.getExtAddr();
            deviceList = DeviceDao.getInstance().getDevicesByExtAddr(uid, extAddr, true);
            for (Device device : deviceList) {
                int endPoint = device.getEndpoint();
                // isContinue drops endpoints not shown for this box type.
                if (isContinue(endPoint)) continue;
                String deviceId = device.getDeviceId();
                DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(device.getDeviceId());
                deviceIds.add(deviceId);
                deviceDatas.put(deviceId, device);
                statusDatas.put(deviceId, deviceStatus);
            }
            if (controllerAdapter == null) {
                // Same list as sortDevice builds; sortDevice can't be called yet because it calls
                // setData on the adapter, which is still null.
                deviceIdsCache = DistributionBoxUtil.getSortDeviceIds(DistributionBoxDao.getInstance().getEableDeviceId(deviceList));
                controllerAdapter = new DistributionBoxItemAdapter(device.getDeviceId(), deviceIdsCache, deviceDatas, statusDatas);
                controllerList.setAdapter(controllerAdapter);

                if (this.device != null && this.device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
                    DeviceApi.queryControllerData(uid, extAddr, DistributionBoxActivity.this);
                }
            } else {
                sortDevice();
                controllerAdapter.setData(deviceIdsCache, statusDatas);
            }
        }
        controllerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows for the main break open device settings, and only for admins; for others
                // the tap does nothing. Every other row opens ControllerActivity.
                Device device = controllerAdapter.getItem(position);
                if (device != null && device.getDeviceId().equals(controllerAdapter.getMainBreakDeviceId())) {
                    if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                        Intent intent = new Intent(DistributionBoxActivity.this, BaseDeviceSettingActivity.class);
                        intent.putExtra("device", device);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(DistributionBoxActivity.this, ControllerActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }

            }
        });
        navigationBar.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSetDevice();
            }
        });
    }

    /**
     * Returns true when the endpoint should be skipped. For a V1 box, endpoints up to 1 are
     * skipped, so endpoint 2 is kept. For a V2 box, only 0 and below are skipped, so endpoint 1 is
     * kept. Any other type or a null device skips every endpoint.
     */
    private boolean isContinue(int endPoint) {
        if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
            if (endPoint > 1) return false;
        } else if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
            if (endPoint > 0) return false;
        }
        return true;
    }

    /**
     * Rebuilds deviceIdsCache from the enabled ids. The two separator views are hidden when
     * nothing is left to list.
     */
    private void sortDevice() {
        deviceIdsCache = DistributionBoxUtil.getSortDeviceIds(DistributionBoxDao.getInstance().getEableDeviceId(deviceList));
        MyLogger.jLog().d("deviceIdsCache=" + deviceIdsCache.size());
        if (deviceIdsCache.size() <= 0) {
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.line1).setVisibility(View.VISIBLE);
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
        }
        controllerAdapter.setData(deviceIdsCache);
    }

    @Override
    public void onResume() {
        super.onResume();
        judgeJump();
        initData();
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
        }
        // After initData the adapter exists for a non-null device, so the list is sorted again
        // with the latest DAO data.
        if (controllerAdapter != null) {
            sortDevice();
        }
        if (device != null) {
            DistributionBoxUtil.loadEnergyMonthDataByExtAddre(familyId, device.getUid(), device.getExtAddr());
        }
        // Runs last so it uses the deviceIdsCache just rebuilt.
        loopLoadPower();
    }

    /**
     * Handles the answers to loopLoadPower: each successful event is stored as the "power"
     * attribute of its own deviceId, then the list is redrawn.
     */
    private BaseResultListener baseResultListener = new BaseResultListener() {
        @Override
        public void onResultReturn(BaseEvent baseEvent) {
            if (baseEvent.isSuccess()) {
                DistributionBoxDataQueryEvent dataEvent = (DistributionBoxDataQueryEvent) baseEvent;
                DistributionBoxData boxData = dataEvent.getDistributionBoxData();
                DistributionBoxDao.getInstance().updateData(boxData.getDeviceId(), "power", boxData.getAttrValue());
                controllerAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 循环查询功率
     */
    private void loopLoadPower() {
        if (CollectionUtils.isEmpty(deviceIdsCache)) return;
        for (String deviceId : deviceIdsCache) {
            // One request per listed id, all with the same code; each answer arrives separately on
            // baseResultListener.
            DeviceApi.queryDistributionBoxData(uid, deviceId, 0x1042, baseResultListener);
        }
    }

    /**
     * 设备属性上报时刷新该设备的状态
     */
    @Override
    public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statsType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        // Reads the status again from the DAO rather than using the reported values; ids with no
        // stored status are ignored.
        DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            statusDatas.put(deviceId, deviceStatus);
            controllerAdapter.setData(deviceIdsCache, statusDatas);
        }
    }

    /**
     * TimerTask runs on the Timer's own background thread, so the query is sent from there and its
     * result comes back through onResultReturn.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (DistributionBoxActivity.this.isResumed && !TextUtils.isEmpty(extAddr) && device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
                DeviceApi.queryControllerData(uid, extAddr, DistributionBoxActivity.this);
            }
        }
    };

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Drops results that arrive once the screen is finishing or destroyed; the cast assumes
        // this listener is only passed to queryControllerData.
        if (!isFinishingOrDestroyed() && baseEvent.isSuccess()) {
            ControllerDataQueryEvent event = (ControllerDataQueryEvent) baseEvent;
            List<ControllerData> controllerDataList = event.getControllerDataList();
            updateData(controllerDataList);
        }
    }

    public void onEventMainThread(ControllerSortEvent event) {
        sortDevice();
    }

    public void onEventMainThread(ErrorTipEvent event) {
        if (controllerAdapter != null) {
            controllerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Voltage data is updated for the box first, then each controller's mainsVoltage is written,
     * and the list is re-sorted last so its order reflects the new values.
     */
    public void updateData(List<ControllerData> controllerDataList) {
        DistributionBoxDao.getInstance().updateVoltageData(extAddr, deviceId);

        if (controllerDataList != null && !controllerDataList.isEmpty()) {
            for (ControllerData data : controllerDataList) {
                DistributionBoxDao.getInstance().updateData(data.getDeviceId(), "mainsVoltage", data.getAttrValue());
            }
        }
        sortDevice();
    }

    @Override
    public void onBarLeftClick(View view) {
        // The toolbar back button and the system back key both clear the cache before leaving;
        // closing through finish elsewhere does not.
        deleteCacheData();
        super.onBarLeftClick(view);
    }

    @Override
    public void onBackPressed() {
        deleteCacheData();
        super.onBackPressed();
    }

    /**
     * Only V2 boxes have their DAO rows and adapter data removed.
     */
    private void deleteCacheData() {
        if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
            DistributionBoxDao.getInstance().deleteData(deviceId);
            if (controllerAdapter != null) {
                controllerAdapter.deleteData();
            }
        }
    }

    @Override
    public void onDestroy() {
        ControllerDataQuery.getInstance().unregisterEvent();
        LoadTable.getInstance(DistributionBoxActivity.this).removeListener(this);
        // Cancelling stops further scheduled queries and ends the timer thread.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, boolean hasNew, int errorCode) {
        // Redraws only when the load succeeded and brought new data.
        if (errorCode == ErrorCode.SUCCESS && hasNew) {
            controllerAdapter.notifyDataSetChanged();
        }
    }
}
