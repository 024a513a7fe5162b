/*
 * Holds the device list for the screen and reloads it. In mode 0 the list is read from the
 * database for the room in the current family, otherwise the list given at construction is
 * re-sorted. initDevices must run first: it sorts, has the view build its adapter and registers
 * with OOReport, which release undoes. Device reports and refreshes both redraw through the view.
 * It also handles list item taps by opening the control screen chosen for the tapped device's
 * type.
 */
package com.zenlavex.homemate.device.home.otherdevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.model.OOReport;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.util.DeviceSort;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

public class OtherDevicePresenter implements OtherDeviceContract.Presenter,AdapterView.OnItemClickListener, OOReport.OnDeviceOOReportListener {
    private OtherDeviceContract.IOtherDeviceView iOtherDeviceView;
    private Context context;
    private List<Device> otherDevices;

    /**
     * 房间
     */
    private Room room;
    /**
     * 调用的类型
     * <p>0为从房间页面进来调用</p>
     * <p>其他值使用传入的设备列表</p>
     */
    private int userType;

    /**
     * Room constructor: otherDevices stays null until initDevices loads it.
     */
    public OtherDevicePresenter(OtherDeviceContract.IOtherDeviceView iOtherDeviceView,Context context,Room room,int userType){
        this.iOtherDeviceView=iOtherDeviceView;
        this.context=context;
        this.room=room;
        this.userType=userType;
    }

    /**
     * List constructor: room stays null, so it needs a non-zero userType, because mode 0 reads
     * room.getRoomId().
     */
    public OtherDevicePresenter(OtherDeviceContract.IOtherDeviceView iOtherDeviceView,Context context,List<Device> otherDevices,int userType){
        this.iOtherDeviceView=iOtherDeviceView;
        this.context=context;
        this.otherDevices=otherDevices;
        this.userType=userType;
    }

    public List<Device> getOtherDevices(){
        return otherDevices;
    }

    public Room getRoom(){
        return room;
    }

    /**
     * 跳转到设备控制界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same sorted list the adapter draws from.
        Device device = otherDevices.get(position);
        MyLogger.kLog().d(device);
        // DeviceTool maps the device type to an activity class name, which is started with the
        // device as the "device" extra.
        String actionActivityName = DeviceTool.getControlActivityNameByDeviceType(device);
        Intent intent = new Intent();
        intent.putExtra("device", device);
        intent.setClassName(context, actionActivityName);
        context.startActivity(intent);
    }

    @Override
    public void initDevices() {
        if(userType==0){
            otherDevices = DeviceDao.getInstance().getOtherDevicesByRoom(FamilyCache.getCurrentFamilyId(), room.getRoomId());
        }
        // Sorting runs in both modes, so a passed-in list is reordered too.
        otherDevices = DeviceSort.sortOtherDevices(otherDevices);
        iOtherDeviceView.onInitDevices();
        // Registration follows onInitDevices, so a report arriving later finds the adapter in
        // place.
        OOReport.getInstance(context).registerOOReport(this);
    }

    @Override
    public void refreshDevices() {
        if(userType==0){
            otherDevices = DeviceDao.getInstance().getOtherDevicesByRoom(FamilyCache.getCurrentFamilyId(), room.getRoomId());
        }
        otherDevices = DeviceSort.sortOtherDevices(otherDevices);
        iOtherDeviceView.onRefreshDevices();
    }

    @Override
    public void onDeviceOOReport(OOReportEvent event) {
        MyLogger.commLog().d("event:" + event);
        // A report only redraws from the current list; it does not query the database again.
        iOtherDeviceView.onRefreshDevices();
    }

    @Override
    public void release() {
        OOReport.getInstance(context).removeOOReport(this);
    }
}
