/*
 * Lists a lock's door users with a checkbox for each one, ticked from the stored per-user device
 * settings, and writes the ticks back as 1 or 0 values. loadUsers fills the doorUsers and
 * visibleUsers fields and builds the adapter. save later reads the adapter's checked list, so
 * loadUsers must have run first. A stored value of 1 ticks a user and save writes 1 for each
 * ticked user, so unchanged ticks are saved as they were loaded.
 */
package com.zenlavex.homemate.device.smartlock;

import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringParseUtil;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmartLockRecordSettingFragment extends BaseLockRecordSettingFragment {
    private List<DoorUserData> doorUsers;
    private List<DoorUserData> visibleUsers;
    private DoorUserAdapter adapter;

    @Override
    protected void loadUsers() {
        // Users are removed through the iterator so the list can shrink while it is walked;
        // removing inside a for-each loop would throw ConcurrentModificationException.
        doorUsers = DoorUserDao.getInstance().selectDoorUsers(device.getDeviceId());
        if (!CollectionUtils.isEmpty(doorUsers)) {
            Iterator<DoorUserData> iterator = doorUsers.iterator();
            while (iterator.hasNext()) {
                DoorUserData doorUser = iterator.next();
                // type 4: temporary user
                if (4 == doorUser.getType()) {
                    AppLogger.primary().d("filter temp user：" + doorUser);
                    iterator.remove();
                }
            }
        }
        visibleUsers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(doorUsers)) {
            for (DoorUserData data : doorUsers) {
                // A user with no stored setting, or with any value other than 1 (for example "0"),
                // starts unticked.
                DeviceSetting deviceSetting = DeviceSettingDao.getInstance().selectSetting(device.getDeviceId(), data.getDoorUserId());
                if (deviceSetting != null) {
                    int visibility = StringParseUtil.parseInteger(deviceSetting.getParamValue());
                    if (1 == visibility) {
                        visibleUsers.add(data);
                    }
                }
            }
        }
        // The adapter gets the filtered list, so type-4 users are not shown and save writes
        // nothing for them.
        adapter = new DoorUserAdapter(getActivity(), doorUsers,
                R.layout.item_lock_record_setting);
        adapter.setCheckedUsers(visibleUsers);
        listView.setAdapter(adapter);
    }

    @Override
    public void save() {
        super.save();
        // With no users there is nothing to write, so the hosting activity closes straight away.
        if (CollectionUtils.isEmpty(doorUsers)) {
            getActivity().finish();
        } else {
            List<DoorUserData> invisibleUsers = adapter.getCheckedUsers();
            boolean nullInvisibleUsers = CollectionUtils.isEmpty(invisibleUsers);
            AppLogger.primary().e("the invisible door user:" + invisibleUsers);
            Map<String, Integer> paramsMap = new HashMap<>();
            // Every listed user gets an entry. For example, users A, B and C with only B ticked
            // give {A:0, B:1, C:0}, and an empty tick list makes every value 0.
            for (DoorUserData doorUser : doorUsers) {
                if (nullInvisibleUsers || !invisibleUsers.contains(doorUser)) {
                    paramsMap.put(doorUser.getDoorUserId(), 0);
                } else {
                    paramsMap.put(doorUser.getDoorUserId(), 1);
                }
            }
            saveVisibility(paramsMap);
        }
    }
}
