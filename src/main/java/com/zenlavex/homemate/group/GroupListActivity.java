/*
 * Shows the current family's device groups in a list. Each onResume starts a background load that
 * walks every floor's rooms, collects their groups and posts them to the handler, which on the
 * main thread rebuilds listItems as one header plus one row per group and passes them to the
 * adapter. Tapping a row opens device settings for the group converted to a device, and the bar's
 * right button opens the add-member screen.
 */
package com.zenlavex.homemate.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.bo.group.GroupStatusUtil;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceGroupDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.group.list.adapter.GroupListAdapter;
import com.zenlavex.homemate.group.list.item.GroupHeaderItem;
import com.zenlavex.homemate.group.list.item.GroupItem;
import com.zenlavex.homemate.group.list.model.GroupListItem;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.manager.RoomFloorManager;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceListUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备组列表
 */
public class GroupListActivity extends BaseActivity {


    /**
     * The only message code the handler acts on; any other message is ignored.
     */
    private static final int MSG_UPDATE_GROUPS = 1;

    private GroupListAdapter adapter;
    private RecyclerViewEmptySupport recyclerView;
    private NavigationBar navigationBar;
    private View emptyView;
    private TextView emptyTipView;
    /**
     * Handed to the adapter at creation and again through setData, so the handler clears and
     * refills this same list instead of replacing it.
     */
    private List<GroupListItem> listItems = new ArrayList<>();
    private List<DeviceGroup> deviceGroups = new ArrayList<>();

    /**
     * Created with no looper argument while the activity is built on the main thread, so
     * handleMessage runs there and may touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_GROUPS:
                    navigationBar.cancelLoadProgressBar();
                    // The unchecked cast relies on loadGroups always posting a List of DeviceGroup
                    // as the message object.
                    deviceGroups = (List<DeviceGroup>) msg.obj;
                    if (listItems == null) {
                        listItems = new ArrayList<>();
                    } else {
                        listItems.clear();
                    }
                    // With no groups nothing is added, not even the header, so the adapter
                    // receives an empty list, the case the emptyView registered in onCreate is
                    // for.
                    if (CollectionUtils.isNotEmpty(deviceGroups)) {
                        listItems.add(new GroupHeaderItem(getResources().getString(R.string.color_temperature_group)));
                        for (DeviceGroup group : deviceGroups) {
                            // Each row gets the group, its name, a floor and room label for the
                            // current family, and the group's status looked up by group id; these
                            // lookups run on the main thread.
                            listItems.add(new GroupItem(group, group.getGroupName(),
                                    RoomFloorUtil.getFloorRoomName(group.getRoomId(), FamilyManager.getCurrentFamilyId()),
                                    DeviceStatusDao.getInstance().getStatusByGroupId(group.getGroupId())));
                        }
                    }
                    // Called even when the list is empty, so rows from an earlier load are
                    // removed.
                    adapter.setData(listItems);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);


        emptyView = findViewById(R.id.ll_empty_device);
        navigationBar = (NavigationBar) findViewById(R.id.bar);
        emptyTipView = (TextView) findViewById(R.id.tvEmptyTip);
        emptyTipView.setText(getResources().getString(R.string.group_empty_error));
        recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.recycleView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setEmptyView(emptyView);

        // No data is loaded here; onResume, which follows onCreate, triggers the first load.
        setupAdapter();
    }

    private void setupAdapter() {
        // The null guard keeps a single adapter and click listener however often this is called.
        if (adapter == null) {
            adapter = new GroupListAdapter(listItems);
            adapter.setOnItemClickListener(new GroupListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The click relies on the row view's tag holding that row's DeviceGroup.
                    AppLogger.uiLogger().debug("Click group:" + (DeviceGroup) view.getTag());
                    Intent intent = new Intent(GroupListActivity.this, BaseDeviceSettingActivity.class);
                    intent.putExtra("device", GroupStatusUtil.toDevice((DeviceGroup) view.getTag()));
                    intent.putExtra("is_set_group_member", true);
                    startActivity(intent);

                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    private void loadGroups() {
        // The progress bar stays visible until the handler processes the result and cancels it.
        navigationBar.showLoadProgressBar();
        // 在后台线程按楼层、房间查询设备组，结果交给主线程刷新列表
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<DeviceGroup> deviceGroups = new ArrayList<>();
                List<FloorItemModel> floorWithRoomsList = RoomFloorManager.getInstance().getFloorRooms(familyId, true);
                // A null floor list still leads to posting an empty result, so the progress bar is
                // cancelled and stale rows are cleared.
                if (null != floorWithRoomsList) {
                    for (FloorItemModel floors : floorWithRoomsList) {
                        List<Room> rooms = floors.getRooms();
                        for (Room room : rooms) {
                            // Each room's query result is converted by
                            // DeviceListUtil.toDeviceGroups and appended, so groups keep the floor
                            // and room order returned by the manager.
                            deviceGroups.addAll(DeviceListUtil.toDeviceGroups(DeviceGroupDao.getInstance().queryGroupsByRoom(FamilyManager.getCurrentFamilyId(), room.getRoomId(), 4, true)));
                        }
                    }
                }
                Message message = handler.obtainMessage(MSG_UPDATE_GROUPS);
                message.obj = deviceGroups;
                // Removing any queued but unhandled update before sending leaves at most one
                // pending update waiting in the queue.
                handler.removeMessages(MSG_UPDATE_GROUPS);
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made on screens opened from here appear when the
        // user comes back.
        loadGroups();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        // Opens the add-member screen after the base class has handled the bar's right-button
        // click.
        startActivity(new Intent(this, AddGroupMemberActivity.class));
    }


}
