/*
 * Fills a list with one row per DeviceAddState. Each row shows the device serial number and text
 * saying whether the current user, another user or nobody has added the device. Rows for unadded
 * devices show an add button, and a tap passes the device id to the AddDeviceClickListener given
 * to the constructor. changeData swaps in a new list and refreshes the view.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.LineView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 大拿设备添加成功、失败、无法添加设备列表适配器
 */
public class VelravikDeviceListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Never null after construction: setVelravikDeviceList replaces null with an empty list, so
     * getCount returns 0 instead of throwing.
     */
    private List<DeviceAddState> velravikDeviceList;
    private AddDeviceClickListener mAddDeviceClickListener;

    /**
     * Implemented by the owning screen; it receives the device id of the row whose add button was
     * tapped.
     */
    public interface AddDeviceClickListener {
        void addDevice(String deviceId);
    }

    public VelravikDeviceListAdapter(Context mContext, List<DeviceAddState> velravikDeviceList, AddDeviceClickListener addDeviceClickListener) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        setVelravikDeviceList(velravikDeviceList);
        mAddDeviceClickListener = addDeviceClickListener;
    }

    public void setVelravikDeviceList(List<DeviceAddState> velravikDeviceList) {
        if (velravikDeviceList == null) {
            this.velravikDeviceList = new ArrayList<DeviceAddState>();
        } else {
            // The caller's list is kept by reference, not copied, so later changes to it show up
            // after notifyDataSetChanged.
            this.velravikDeviceList = velravikDeviceList;
        }
    }

    /**
     * Use this rather than setVelravikDeviceList when the list is already on screen, because only
     * this method notifies the view.
     */
    public void changeData(List<DeviceAddState> velravikDeviceList) {
        setVelravikDeviceList(velravikDeviceList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return velravikDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return velravikDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a device when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row reuses the ViewHolder stored in its tag, which avoids repeating the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.add_fail_device_list_item, null);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            holder.tv_deviceid = (TextView) convertView.findViewById(R.id.tv_deviceid);
            holder.tv_add_state = (TextView) convertView.findViewById(R.id.tv_add_state);
            holder.divideLine = (LineView) convertView.findViewById(R.id.divideLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DeviceAddState deviceAddState = velravikDeviceList.get(position);
        //设备序列号（及设备ID）
        String deviceid = deviceAddState.getDeviceId();
        holder.tv_deviceid.setText(deviceid);
        // The add button shows only for NO_ADDED; each branch sets its visibility because a
        // recycled row may come from a different state.
        if (deviceAddState.getAddType() == AddType.ADDED_BY_ME) {
            holder.tv_add.setVisibility(View.GONE);
            holder.tv_add_state.setText(R.string.device_add_by_yourself);
        } else if (deviceAddState.getAddType() == AddType.ADDED_BY_OTHER) {
            holder.tv_add.setVisibility(View.GONE);
            String owenerName = deviceAddState.getOwnerName();
            // The owner name is masked by StringUtil before it goes into the message.
            holder.tv_add_state.setText(mContext.getString(R.string.device_had_add_by_other, StringUtil.hideUserNameMiddleWord(owenerName)));
        } else if (deviceAddState.getAddType() == AddType.NO_ADDED) {
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.tv_add_state.setText(R.string.had_not_add);
        }
        // Only the last row hides its divider; for example, with 3 devices rows 0 and 1 show it
        // and row 2 does not.
        if (position == velravikDeviceList.size() - 1) {
            holder.divideLine.setVisibility(View.GONE);
        } else {
            holder.divideLine.setVisibility(View.VISIBLE);
        }

        //添加设备
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddDeviceClickListener.addDevice(deviceAddState.getDeviceId());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_add;
        TextView tv_deviceid;
        TextView tv_add_state;
        LineView divideLine;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // BaseAdapter hands the observer to DataSetObservable, which throws
        // IllegalArgumentException for null.
        if (observer != null) { // 忽略空的observer
            super.unregisterDataSetObserver(observer);
        }
    }
}
