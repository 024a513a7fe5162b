/*
 * Lists a lock's door-user bindings with a tick for each one, taken from stored settings keyed by
 * bind id, and saves the ticks as 1 or 0 values. loadUsers picks where the bindings come from by
 * lock kind, fills doorUsers and visibleUsers, and builds the adapter. save reads that adapter, so
 * loadUsers must run first. A stored 1 ticks a binding and save writes 1 for each ticked binding,
 * so unchanged ticks are saved as they were loaded.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.device.smartlock.BaseLockRecordSettingFragment;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringParseUtil;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleLockRecordSettingFragment extends BaseLockRecordSettingFragment {
    private List<DoorUserBind> doorUsers;
    private List<DoorUserBind> visibleUsers;
    private DoorUserBindAdapter adapter;

    @Override
    protected void loadUsers() {
        // WiFi locks are looked up by uid, hub-bound locks by the device itself, and any other
        // lock by its ext address; the first check that matches is used.
        if (DeviceCapabilityChecker.getInstance().isWifiLock(device.getModel())) {
            doorUsers = DoorUserBindDao.getInstance().selectByUid(device.getUid());
        } else if (DeviceCapabilityChecker.isHubBoundLock(device)) {
            doorUsers = DoorUserBindDao.getInstance().selectByDevice(device);
        } else {
            doorUsers = DoorUserBindDao.getInstance().selectByExtAddr(device.getExtAddr());
        }
        visibleUsers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(doorUsers)) {
            for (DoorUserBind doorUserBind : doorUsers) {
                // Settings are keyed by device id and bind id. A missing row, or any value other
                // than 1, leaves the binding unticked.
                DeviceSetting deviceSetting = DeviceSettingDao.getInstance().selectSetting(device.getDeviceId(), doorUserBind.getBindId());
                if (deviceSetting != null) {
                    int visibility = StringParseUtil.parseInteger(deviceSetting.getParamValue());
                    if (1 == visibility) {
                        visibleUsers.add(doorUserBind);
                    }
                }
            }
        }
        adapter = new DoorUserBindAdapter(getActivity(), doorUsers,
                R.layout.item_lock_record_setting);
        adapter.setCheckedUsers(visibleUsers);
        listView.setAdapter(adapter);
    }

    @Override
    public void save() {
        super.save();
        // The checked list is read and logged before the empty check, so the adapter must exist
        // even when there are no bindings.
        List<DoorUserBind> invisibleUsers = adapter.getCheckedUsers();
        AppLogger.primary().e("the invisible door user:" + invisibleUsers);
        if (CollectionUtils.isEmpty(doorUsers)) {
            getActivity().finish();
        } else {
            boolean nullInvisibleUsers = CollectionUtils.isEmpty(invisibleUsers);
            Map<String, Integer> paramsMap = new HashMap<>();
            // For example, bindings X and Y with only Y ticked give {X:0, Y:1}; with nothing
            // ticked, every binding is written as 0.
            for (DoorUserBind doorUser : doorUsers) {
                if (nullInvisibleUsers || !invisibleUsers.contains(doorUser)) {
                    paramsMap.put(doorUser.getBindId(), 0);
                } else {
                    paramsMap.put(doorUser.getBindId(), 1);
                }
            }
            saveVisibility(paramsMap);
        }
    }
}
