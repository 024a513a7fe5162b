/*
 * Builds the rows of the device list widget from a list of WidgetItem entries. Each row looks up
 * its device by id for the name, turns the item's status into an on or off label, and tags the row
 * with its position so the click template can tell which row was tapped. The list changes only
 * through setWidgetItems.
 */
package com.zenlavex.homemate.common.appwidget.app;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.WidgetItem;
import com.zenlavex.homemate.dao.DeviceDao;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备小部件的列表：每行显示设备名称和开关状态（status为"0"表示开）。
 * 点击行时把位置（position）填入DevicesWidgetProvider的点击模板。
 */
public class DevicesViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context mContext;
    /**
     * Starts empty, so the widget shows no rows until setWidgetItems is called.
     */
    private List<WidgetItem> mWidgetItems = new ArrayList<WidgetItem>();

    public DevicesViewsFactory(Context context) {
        mContext = context;
    }

    public void setWidgetItems(List<WidgetItem> widgetItems) {
        // A copy is kept, so later changes to the caller's list do not alter the rows until the
        // list is set again.
        mWidgetItems = widgetItems != null ? new ArrayList<WidgetItem>(widgetItems) : new ArrayList<WidgetItem>();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return mWidgetItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_device);
        // A position outside the list gets an empty row instead of an exception.
        if (position < 0 || position >= mWidgetItems.size()) {
            return views;
        }
        WidgetItem widgetItem = mWidgetItems.get(position);
        // A device missing from the database gives an empty name rather than failing.
        Device device = DeviceDao.getInstance().getDevice(widgetItem.getDeviceId());
        views.setTextViewText(R.id.tv_widget_device_name, device != null ? device.getDeviceName() : "");
        // Only the exact string "0" counts as on; null or any other value shows off.
        boolean isOn = "0".equals(widgetItem.getStatus());
        views.setTextViewText(R.id.tv_widget_device_status,
                mContext.getString(isOn ? R.string.widget_device_on : R.string.widget_device_off));
        Intent fillInIntent = new Intent();
        // The extra is merged into the pending intent template the widget provider sets on the
        // list, so each click carries its row index.
        fillInIntent.putExtra("position", position);
        views.setOnClickFillInIntent(R.id.ll_widget_device_item, fillInIntent);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change whenever the list changes; hence they are not stable.
        return false;
    }
}
