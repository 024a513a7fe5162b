/*
 * Adapts a list of alarm sound numbers to a ListView of checkable rows, drawing each row from
 * item_alarm_select and marking the one whose value equals the stored selection. The screen calls
 * selectAlarmMediaType after a tap, which stores the new value and redraws every visible row.
 */
package com.zenlavex.homemate.device.alarmhost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.List;

/**
 * 报警声音列表（从0起的序号），选中的一行打勾。Each row's content description is its index, which
 * the screen reads back on a tap.
 */
public class SelectAlarmMediaTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> mediaTypes;
    private int selectedType;

    public SelectAlarmMediaTypeAdapter(Context context, List<Integer> mediaTypes, int selectedType) {
        this.context = context;
        this.mediaTypes = mediaTypes;
        this.selectedType = selectedType;
    }

    /**
     * The match is by value, not by row position, so a value absent from the list leaves no row
     * checked.
     */
    public void selectAlarmMediaType(int mediaType) {
        selectedType = mediaType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mediaTypes == null ? 0 : mediaTypes.size();
    }

    @Override
    public Integer getItem(int position) {
        return mediaTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_select, parent, false);
        }
        int mediaType = getItem(position);
        convertView.setContentDescription(String.valueOf(mediaType));
        ((TextView) convertView.findViewById(R.id.alarmItemName)).setText(context.getString(R.string.alarm_media_type_name, mediaType + 1));
        convertView.findViewById(R.id.alarmItemChecked).setVisibility(mediaType == selectedType ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
