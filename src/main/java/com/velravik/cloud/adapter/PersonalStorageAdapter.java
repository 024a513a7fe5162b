/*
 * Turns a list of integers into list rows that each show the number followed by "G", and
 * highlights one row as selected. setSelectedIndex stores a new selected position and triggers a
 * redraw, and getView then sets each visible row's selected state from that stored position.
 */
package com.velravik.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velravik.cloud.R;

import java.util.List;

public class PersonalStorageAdapter extends BaseAdapter {

    private Context ct;
    private List<Integer> danaServiceTypeList;
    /**
     * Position drawn as selected. It starts at 0, so the first row is highlighted until
     * setSelectedIndex is called; a value outside 0..getCount()-1 leaves no row selected.
     */
    private int index = 0;

    public PersonalStorageAdapter(Context ct, List<Integer> danaServiceTypeList) {
        super();
        this.ct = ct;
        this.danaServiceTypeList = danaServiceTypeList;
    }

    @Override
    public int getCount() {
        return danaServiceTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return danaServiceTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.velravik_cloud_personal_storage_item, null);
            holder = new ViewHolder();
            holder.mTv = (TextView) convertView.findViewById(R.id.velravik_cloud_tv_personal_storage);
            convertView.setTag(holder);
        }
        // Recycled rows carry their ViewHolder as the tag, so the findViewById lookup runs only
        // once for each inflated view.
        holder = (ViewHolder) convertView.getTag();

        Integer danaServiceType = danaServiceTypeList.get(position);
        // For example, the value 50 is shown as "50G".
        holder.mTv.setText(danaServiceType + "G");
        // The state is set in both branches because a recycled view still holds the selected state
        // of the row it showed before.
        if (index == position) {
            holder.mTv.setSelected(true);
        } else {
            holder.mTv.setSelected(false);
        }

        return convertView;
    }

    public void setSelectedIndex(int index){
        this.index = index;
        // The redraw calls getView for the visible rows, and that is how the new highlight
        // appears.
        notifyDataSetChanged();
    }


    class ViewHolder {
        public TextView mTv;
    }
}
