/*
 * Binds a list of floors to plain centred TextViews built in code. The selected floor id is kept
 * here, and selectFloor swaps it and redraws so the highlight moves. Every row carries its Floor
 * in a tag and shares one click listener, which reads the tag to know which floor was hit.
 */
package com.zenlavex.homemate.roomfloor.other;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;

import java.util.List;

/**
 * Floor column of the floor and room popup: one row a floor, the selected one highlighted. A
 * tap goes to the click listener, with the floor in the tag R.id.tag_floor.
 */
public class SelectFloorAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = 0xff40c4a0;

    private final Context mContext;
    /**
     * Held by reference, and a null list shows no rows, since getCount returns 0 and getItem is
     * then never reached.
     */
    private final List<Floor> mFloors;
    private String mSelectFloorId;
    private final View.OnClickListener mOnClickListener;

    public SelectFloorAdapter(Context context, List<Floor> floors, String selectFloorId, View.OnClickListener onClickListener) {
        mContext = context;
        mFloors = floors;
        mSelectFloorId = selectFloorId;
        mOnClickListener = onClickListener;
    }

    public void selectFloor(String floorId) {
        mSelectFloorId = floorId;
        notifyDataSetChanged();
    }

    public String getSelectFloorId() {
        return mSelectFloorId;
    }

    @Override
    public int getCount() {
        return mFloors == null ? 0 : mFloors.size();
    }

    @Override
    public Floor getItem(int position) {
        return mFloors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 14 dp in pixels, e.g. 42 at density 3.
        int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        textView.setId(R.id.floorNameTextView);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        Floor floor = getItem(position);
        textView.setText(floor.getFloorName());
        // A floor with a null id is never highlighted, even when the selected id is null too.
        boolean selected = floor.getFloorId() != null && floor.getFloorId().equals(mSelectFloorId);
        textView.setSelected(selected);
        textView.setTextColor(selected ? SELECTED_COLOR : Color.BLACK);
        // Set on each bind, because a recycled view still carries the tag of the floor it showed
        // before.
        textView.setTag(R.id.tag_floor, floor);
        textView.setOnClickListener(mOnClickListener);
        return textView;
    }
}
