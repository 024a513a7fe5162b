/*
 * Backs a device picker ListView. Each row shows a main device with its icon, name, an optional
 * floor-and-room label and a check box, and below it the child devices, which are inflated anew on
 * every bind. Checked and unselectable state are worked out at bind time by matching deviceId
 * against the lists the page passed in. Clicks only go to DeviceItemClickListener and change no
 * state here; the page hands back new or changed lists through refreshDevices.
 */
package com.zenlavex.homemate.device.bind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.util.ActionUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择设备的列表：每行一个主设备（勾选框cbDevice），其下是它的子设备（勾选框cbSubDevice，
 * 子设备按主设备的deviceId放在subDeviceMap中）。点击一行交给DeviceItemClickListener，
 * 由页面切换勾选状态后再调用refreshDevices。
 */
public class DevicesSelectAdapter extends BaseAdapter {

    /**
     * Called only for rows that are selectable. The view is the tapped main row or child row, and
     * the device is the one bound to it at the last getView.
     */
    public interface DeviceItemClickListener {
        void mainDeviceItemClick(View view, Device device);

        void subDeviceItemClick(View view, Device device);
    }

    private final LayoutInflater mInflater;
    private final DeviceItemClickListener mListener;
    /**
     * These fields hold the page's own lists, not copies. setData puts empty lists in place of
     * nulls, so getView never meets a null here.
     */
    private List<Device> mDevices = new ArrayList<>();
    private List<Device> mCheckedDevices = new ArrayList<>();
    /**
     * 显示但不能选择的设备，可为null
     */
    private List<Device> mUnableDevices;
    private String mRoomId;
    /**
     * Keyed by the main device's deviceId. A main device with no entry shows no children.
     */
    private LinkedHashMap<String, List<Device>> mSubDeviceMap = new LinkedHashMap<>();
    /**
     * 是否检查红外设备已学习按键，没学习的不能选择
     */
    private boolean isCheckDeviceIrCodes = true;
    /**
     * 编辑（多选）模式显示勾选框；非编辑模式（如小部件的单选）不显示
     */
    private boolean isEditMode = true;

    /**
     * @param selectType 选择的用途（权限、小组件为2），列表的显示不随它变化
     */
    public DevicesSelectAdapter(Context context, List<Device> devices, List<Device> checkedDevices, List<Device> unableDevices,
                                String roomId, LinkedHashMap<String, List<Device>> subDeviceMap,
                                DeviceItemClickListener listener, int selectType) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        setData(devices, checkedDevices, unableDevices, roomId, subDeviceMap);
    }

    /**
     * Turning the check off lets IR devices without learned keys be picked. The redraw applies the
     * change at once.
     */
    public void setIsCheckmDeviceIrCodes(boolean isCheck) {
        isCheckDeviceIrCodes = isCheck;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * @param dataChanged 设备列表换了（切换了楼层、房间、类型），否则只是勾选状态变了
     */
    public void refreshDevices(boolean dataChanged, List<Device> devices, List<Device> checkedDevices, List<Device> unableDevices,
                               String roomId, LinkedHashMap<String, List<Device>> subDeviceMap) {
        setData(devices, checkedDevices, unableDevices, roomId, subDeviceMap);
        // After a new floor, room or type, the invalidated notice tells the ListView that the old
        // data is no longer valid. A change in check state only needs the changed notice, which
        // redraws the rows in place.
        if (dataChanged) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
    }

    private void setData(List<Device> devices, List<Device> checkedDevices, List<Device> unableDevices,
                         String roomId, LinkedHashMap<String, List<Device>> subDeviceMap) {
        // Nulls become empty collections, so getCount and the lookups in getView need no null
        // checks. mUnableDevices stays nullable and isSelectable checks it.
        mDevices = devices == null ? new ArrayList<Device>() : devices;
        mCheckedDevices = checkedDevices == null ? new ArrayList<Device>() : checkedDevices;
        mUnableDevices = unableDevices;
        mRoomId = roomId;
        mSubDeviceMap = subDeviceMap == null ? new LinkedHashMap<String, List<Device>>() : subDeviceMap;
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Device getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_devices_select, parent, false);
        }
        final Device device = getItem(position);
        View mainView = convertView.findViewById(R.id.ll_main_device);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_device_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_device_name);
        TextView roomView = (TextView) convertView.findViewById(R.id.tv_device_room);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cbDevice);
        iconView.setImageResource(DeviceTool.getDeviceIcon(device, false));
        nameView.setText(device.getDeviceName());
        // 全部房间时显示设备所在的楼层房间
        if ("allRoom".equals(mRoomId)) {
            roomView.setVisibility(View.VISIBLE);
            roomView.setText(RoomFloorUtil.getRoomFloorName(device.getRoomId(), FamilyManager.getCurrentFamilyId()));
        } else {
            roomView.setVisibility(View.GONE);
        }
        checkBox.setChecked(isChecked(device));
        // The check state is set even when the box is hidden, so leaving single-select mode shows
        // the right ticks after the redraw.
        checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        bindClick(mainView, device, isSelectable(device), false);

        LinearLayout subLayout = (LinearLayout) convertView.findViewById(R.id.ll_sub_devices);
        // A recycled row may still hold another device's children, so it is cleared first. Child
        // views are never recycled; they are inflated fresh each time.
        subLayout.removeAllViews();
        List<Device> subDevices = mSubDeviceMap.get(device.getDeviceId());
        if (subDevices != null) {
            for (Device subDevice : subDevices) {
                View subView = mInflater.inflate(R.layout.item_devices_select_sub, subLayout, false);
                ((TextView) subView.findViewById(R.id.tv_sub_device_name)).setText(subDevice.getDeviceName());
                ((CheckBox) subView.findViewById(R.id.cbSubDevice)).setChecked(isChecked(subDevice));
                // Child check boxes stay visible in both modes; only the main device's box follows
                // isEditMode.
                bindClick(subView, subDevice, isSelectable(subDevice), true);
                subLayout.addView(subView);
            }
        }
        return convertView;
    }

    private void bindClick(View view, final Device device, boolean selectable, final boolean isSubDevice) {
        // An unselectable row is dimmed to 40% opacity and loses its listener, so a tap does
        // nothing. A recycled row that becomes selectable again gets a fresh listener and full
        // opacity.
        view.setEnabled(selectable);
        view.setAlpha(selectable ? 1.0f : 0.4f);
        if (!selectable) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (isSubDevice) {
                    mListener.subDeviceItemClick(v, device);
                } else {
                    mListener.mainDeviceItemClick(v, device);
                }
            }
        });
    }

    private boolean isChecked(Device device) {
        return contains(mCheckedDevices, device);
    }

    /**
     * A device in the unable list is never selectable. Otherwise, while the IR check is on, an IR
     * device is selectable only when ActionUtil.isAvailable accepts it, and a non-IR device
     * passes.
     */
    private boolean isSelectable(Device device) {
        if (mUnableDevices != null && contains(mUnableDevices, device)) {
            return false;
        }
        return !isCheckDeviceIrCodes || !DeviceUtil.isIrDevice(device) || ActionUtil.isAvailable(device);
    }

    /**
     * Matches by deviceId rather than equals, so separately loaded copies of one device count as
     * the same. A device with a null id never matches, null entries are skipped, and each call
     * scans the whole list.
     */
    private static boolean contains(List<Device> devices, Device device) {
        for (Device d : devices) {
            if (d != null && device.getDeviceId() != null && device.getDeviceId().equals(d.getDeviceId())) {
                return true;
            }
        }
        return false;
    }
}
