/*
 * Shows the devices of one room, or a device list handed in by the caller, with a presenter owning
 * the list and an adapter reading it. init picks the source from the "uset_type" extra, builds the
 * presenter and calls initDevices, which calls back onInitDevices to attach the adapter and the
 * click listener. Later refreshes come from onResume, onRestart and device-table change events,
 * and end in onRefreshDevices. The screen closes itself when a refresh leaves the list empty, and
 * onDestroy releases the presenter's report registration.
 */
package com.zenlavex.homemate.device.home.otherdevice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

/**
 * 其他设备
 */
public class OtherDeviceActivity extends BaseActivity implements OtherDeviceContract.IOtherDeviceView {
    private ListView otherDevicesListView;
    private OtherDeviceAdapter otherDeviceAdapter;
    private OtherDevicePresenter otherDevicePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_device);
        init();
    }

    private void init() {
        otherDevicesListView = (ListView) findViewById(R.id.otherDevicesListView);
        Intent intent=getIntent();
        // The key is read as "uset_type" exactly; a missing extra gives 0, which selects room
        // mode.
        int userType=intent.getIntExtra("uset_type",0);
        if(userType==0){
            // Room mode passes only the room, and the presenter queries that room's devices itself
            // in initDevices.
            Room room=(Room)intent.getSerializableExtra("room");
            otherDevicePresenter=new OtherDevicePresenter(this,mContext,room,userType);
            otherDevicePresenter.initDevices();
        }else{
            // In any other mode the caller must put the device list itself under "devices"; the
            // cast is unchecked.
            List<Device> otherDevices=(List<Device>) intent.getSerializableExtra("devices");
            otherDevicePresenter=new OtherDevicePresenter(this,mContext,otherDevices,userType);
            otherDevicePresenter.initDevices();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so a first open loads and sorts the list twice: once in
        // initDevices and once here.
        otherDevicePresenter.refreshDevices();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is followed by onResume, so coming back to this screen refreshes twice in a
        // row.
        otherDevicePresenter.refreshDevices();
    }

    @Override
    public void onInitDevices() {
        // The adapter keeps no copy of the list and reads the presenter's current list on each
        // call.
        otherDeviceAdapter = new OtherDeviceAdapter(otherDevicePresenter);
        otherDevicesListView.setAdapter(otherDeviceAdapter);
        otherDevicesListView.setOnItemClickListener(otherDevicePresenter);
    }

    @Override
    public void onRefreshDevices() {
        // This relies on onInitDevices having run first, since the adapter is only created there.
        otherDeviceAdapter.notifyDataSetChanged();
        // An empty list after a refresh, for example after the last device of the room was
        // deleted, closes the screen.
        if(otherDevicePresenter.getOtherDevices().isEmpty()){
            finish();
        }
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        // Only change events that name the "device" table trigger a reload; other table changes
        // are ignored here.
        if (event != null && CollectionUtils.isNotEmpty(event.tableNames) && event.tableNames.contains("device")) {
            otherDevicePresenter.refreshDevices();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release removes the report listener that initDevices registered.
        if(otherDevicePresenter!=null)
        otherDevicePresenter.release();
    }
}
