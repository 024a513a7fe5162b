/*
 * Shows a Wi-Fi picker that mixes Section titles with ScanResult or EntityWifi entries, all in one
 * row layout. A tick marks the entry whose SSID equals the checked SSID. Both setters redraw the
 * list, and the caller finds the end of the selectable part through getCheckedPosition.
 */
package com.zenlavex.homemate.device.manage.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.EntityWifi;
import com.zenlavex.homemate.device.ap.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi选择列表：Section为分组标题（可用、不可用），其余为ScanResult或EntityWifi；当前选中的
 * SSID打勾。Rows from the "unavailable" title on cannot be chosen; getCheckedPosition gives that
 * title's position, or -1 when every network is usable.
 */
public class WifiListAdapter extends BaseAdapter {

    private final Context context;
    private List<Object> wifiList = new ArrayList<>();
    private String checkedSsid;

    public WifiListAdapter(Context context) {
        this.context = context;
    }

    public void setWifiList(List<Object> wifiList) {
        // The list is kept by reference, not copied; null becomes empty.
        this.wifiList = wifiList != null ? wifiList : new ArrayList<Object>();
        notifyDataSetChanged();
    }

    public void setCheckedSsid(String checkedSsid) {
        this.checkedSsid = checkedSsid;
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first INVALIDE section by a linear scan. For example, [valid title,
     * A, B, invalid title, C] gives 3.
     */
    public int getCheckedPosition() {
        for (int i = 0; i < wifiList.size(); i++) {
            Object item = wifiList.get(i);
            if (item instanceof Section && ((Section) item).getType() == Section.INVALIDE) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any other item type has no SSID, which leaves the name empty and the tick hidden.
     */
    private static String getSsid(Object item) {
        if (item instanceof ScanResult) {
            return ((ScanResult) item).SSID;
        } else if (item instanceof EntityWifi) {
            return ((EntityWifi) item).getSsid();
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wifi_list, parent, false);
        }
        Object item = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.wifiName);
        View checkedView = convertView.findViewById(R.id.wifiChecked);
        // All rows share one layout, so the tick visibility is set in both branches; otherwise a
        // recycled row could keep a stale tick.
        if (item instanceof Section) {
            nameView.setText(((Section) item).getType() == Section.VALIDE ? R.string.wifi_list_valid : R.string.wifi_list_invalid);
            checkedView.setVisibility(View.INVISIBLE);
        } else {
            String ssid = getSsid(item);
            nameView.setText(ssid);
            // A null checked SSID never matches, so nothing is ticked until setCheckedSsid is
            // called.
            checkedView.setVisibility(ssid != null && ssid.equals(checkedSsid) ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }
}
