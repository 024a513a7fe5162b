/*
 * 配电箱控制器排序 screen: it lists the controllers that share the current device's extAddr, and the user
 * can reorder them by dragging, rename them or make one identify itself. onCreate loads the list
 * from the local DAOs and asks the server for controller data. Each successful result except the
 * identify command writes any voltage data and reloads the list through initData. Drops reorder
 * the adapter's id list. The right bar button sends deviceIds to the server as the new order and
 * closes the screen when the server accepts it.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.DistributionBoxApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.ControllerData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControllerDataQueryEvent;
import com.zenlavex.homemate.sharedPreferences.DistributionBoxCache;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DialogUtil;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dragsortlistview.DragSortListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 配电箱控制器排序
 *
 */
public class ControllerSortActivity extends BaseControlActivity implements BaseResultListener {

    private List<String> deviceIds = new ArrayList<>();
    private LinkedHashMap<String, DeviceStatus> statusDatas = new LinkedHashMap<>();
    private LinkedHashMap<String, Device> deviceDatas = new LinkedHashMap<>();
    private List<Device> deviceList = new ArrayList<>();// 原集合顺序
    private NavigationBar navigationBar;
    private DeviceStatusDao deviceStatusDao;
    private DragSortListView controllerList;
    private ControllerSortAdapter controllerAdapter;
    private String uid;
    private String extAddr;
    private Device searchDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller_sort);
        deviceStatusDao = DeviceStatusDao.getInstance();
        initView();
        initData();
        // Comes after initData because that call sets uid and extAddr; when device is null, both
        // are still null here.
        DeviceApi.queryControllerData(uid, extAddr, this);
    }

    private void initView() {
        controllerList = (DragSortListView) findViewById(R.id.controllerList);
        navigationBar= (NavigationBar) findViewById(R.id.navigationBar);
        int fontColor = DrawableColorUtil.getInstance().getFontColor();
        navigationBar.setLeftTextColor(fontColor);
        navigationBar.setRightTextColor(fontColor);
        isShowPopu = false;
    }

    private void initData() {
        // When device is null, nothing is loaded and no adapter is made.
        if (device != null) {
            uid = device.getUid();
            extAddr = device.getExtAddr();
            deviceList = DeviceDao.getInstance().getDevicesByExtAddr(uid, device.getExtAddr(), true);
            DeviceStatusDao deviceStatusDao = DeviceStatusDao.getInstance();
            DeviceDao deviceDao = DeviceDao.getInstance();
            // The enabled controllers of the box are picked from deviceList first and are then
            // ordered by DistributionBoxUtil.
            deviceIds = DistributionBoxUtil.getSortDeviceIds(DistributionBoxDao.getInstance().getEableDeviceId(deviceList));
            // On a reload the maps are not cleared, so the entries for listed ids are replaced and
            // entries for dropped ids stay behind.
            for (String deviceId : deviceIds) {
                DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(deviceId);
                deviceDatas.put(deviceId, deviceDao.getDevice(deviceId));
                statusDatas.put(deviceId, deviceStatus);
            }
            // The adapter, drop listener and drag are set up only once; later reloads pass the new
            // id list and status map through setData.
            if (controllerAdapter == null) {
                controllerList.setDropListener(onDrop);
                controllerAdapter = new ControllerSortAdapter(device.getDeviceId(), deviceIds, deviceDatas, statusDatas, this);
                controllerList.setAdapter(controllerAdapter);
                controllerList.setDragEnabled(true);
            } else {
                controllerAdapter.setData(deviceIds, statusDatas);
            }
            // Set again on every initData call, so each reload replaces the earlier listener.
            controllerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!ClickUtil.isFastDoubleClick()) {
                        final Device device = controllerAdapter.getItem(position);
                        final DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
                        dialogFragmentTwoButton.setTitle(mContext.getString(R.string.change_name));
                        // Fills the editor with the current name and allows at most 32 characters.
                        dialogFragmentTwoButton.setEditText(device.getDeviceName(), 32);
                        dialogFragmentTwoButton.setLeftButtonText(mContext.getString(R.string.cancel));
                        dialogFragmentTwoButton.setRightButtonText(mContext.getString(R.string.confirm));
                        dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
                            @Override
                            public void onLeftButtonClick(View view) {

                            }

                            @Override
                            public void onRightButtonClick(View view) {
                                String name = dialogFragmentTwoButton.getEditTextWithCompound();
                                // An empty name shows a toast and sends no request; the rename
                                // result comes back to onResultReturn, which reloads the list on
                                // success.
                                if (!TextUtils.isEmpty(name)) {
                                    showDialog();
                                    DeviceApi.modifyDevice(userName, uid, device.getDeviceId(), name, device.getDeviceType(), device.getRoomId(), device.getIrDeviceId(), null, ControllerSortActivity.this);
                                } else {
                                    ToastUtil.showToast(R.string.device_setting_name_empty);
                                }
                            }
                        });
                        dialogFragmentTwoButton.show(getFragmentManager(), "");
                    }
                }
            });
        }
    }

    /**
     * Removes before inserting, so to is the item's index in the final list: with [a,b,c,d],
     * drop(0,2) gives [b,c,d] and then [b,c,a,d]. When from equals to, the step is skipped and no
     * refresh happens.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            if (from != to) {
                Device device = controllerAdapter.getItem(from);
                controllerAdapter.remove(from);
                controllerAdapter.insert(device.getDeviceId(), to);
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the search icon is handled; its tag holds the row's Device, which is null when the
        // id had no device, and searchDevice() ignores that case.
        if (!ClickUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.searchView:
                    searchDevice = (Device) v.getTag(R.id.tag_device);
                    searchDevice();
                    break;
            }
        }
    }


    @Override
    public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statsType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        // Reads the status back from the local DAO rather than from the reported values; a null
        // status leaves the old entry and the view as they were.
        DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            statusDatas.put(deviceId, deviceStatus);
            controllerAdapter.setData(deviceIds, statusDatas);
        }
    }

    /**
     * 搜索哪一路控制器
     */
    private void searchDevice() {
        if (searchDevice != null) {
            showDialog();
            // The identify result arrives at onResultReturn, where the VIHOME_CMD_CD branch
            // handles it.
            DeviceControlApi.identify(uid, searchDevice.getDeviceId(), this);
        }
    }

    @Override
    public void onBarRightClick(View view) {
        // The progress dialog shows even when the list is empty; in that case the screen finishes
        // without a request.
        showDialog();
        if (!deviceIds.isEmpty()) {
            // Uses its own listener, so the sort result skips onResultReturn and its reload.
            DistributionBoxApi.sortController(uid, deviceIds, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    dismissDialog();
                    if (baseEvent.isSuccess()) {
                        // Only a success posts ControlerSortEvent and closes the screen; on
                        // failure the user stays here and sees the error.
                        EventBus.getDefault().post(new ControlerSortEvent());
                        finish();
                    }else {
                        ToastUtil.toastError(baseEvent.getResult());
                    }
                }
            });
        }else {
            finish();
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        dismissDialog();
        // An identify success marks searchDevice for the adapter's search animation, and it shows
        // the warning dialog only while DistributionBoxCache.isFindDevice(uid) is false.
        if (baseEvent.getCmd() == Cmd.VIHOME_CMD_CD) {
            if (baseEvent.isSuccess()) {
                if (controllerAdapter != null && searchDevice != null)
                    controllerAdapter.setAnimDevice(searchDevice.getDeviceId());
                boolean didNot = DistributionBoxCache.isFindDevice(uid);
                if (!didNot) {
                    DialogUtil.showWarningDialog(this, getString(R.string.controller_search_content), getString(R.string.subscribe_success_never),
                            getString(R.string.device_set_find_btn), uid);
                }
            }
        }else if (baseEvent.isSuccess()) {
            // Voltage data is first updated through updateVoltageData, then each returned
            // controller's mainsVoltage is stored, then the list reloads from the DAOs.
            if (baseEvent.getCmd() == Cmd.VIHOME_CMD_QUERY_POWERCONFIG_DEVICE) {
                List<ControllerData> controllerDatas = ((ControllerDataQueryEvent) baseEvent).getControllerDataList();
                //清空插座电压？
                DistributionBoxDao.getInstance().updateVoltageData(extAddr,deviceId);
                if (controllerDatas != null && !controllerDatas.isEmpty()) {
                    for (ControllerData controllerData : controllerDatas) {
                        DistributionBoxDao.getInstance().updateData(controllerData.getDeviceId(), "mainsVoltage",
                                controllerData.getAttrValue());
                    }
                }
            }
            initData();
        }
        // Every failure shows a toast, identify failures included, since the branches above handle
        // only success.
        if (!baseEvent.isSuccess()) {
            ToastUtil.toastError(baseEvent.getResult());
        }
    }

}
