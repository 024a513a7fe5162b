/*
 * Binds a list of rooms to rows built in code, each a LinearLayout holding one TextView. The
 * selected room id lives here, and selectRoom moves the highlight by redrawing. The row, not its
 * text, carries the selected state, the Room tag and the shared click listener, so the listener
 * must read the tag from the view it is handed.
 */
package com.zenlavex.homemate.roomfloor.other;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Room;

import java.util.List;

/**
 * Room column of the floor and room popup: one row a room, the selected one highlighted. A tap
 * goes to the click listener, with the room in the tag R.id.tag_room.
 */
public class SelectRoomAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = 0xff40c4a0;

    private final Context mContext;
    /**
     * Kept by reference, and a null list gives no rows through getCount.
     */
    private final List<Room> mRooms;
    private String mSelectedRoomId;
    private final View.OnClickListener mOnClickListener;

    public SelectRoomAdapter(Context context, List<Room> rooms, String selectedRoomId, View.OnClickListener onClickListener) {
        mContext = context;
        mRooms = rooms;
        mSelectedRoomId = selectedRoomId;
        mOnClickListener = onClickListener;
    }

    public void selectRoom(String roomId) {
        mSelectedRoomId = roomId;
        notifyDataSetChanged();
    }

    public String getSelectedRoomId() {
        return mSelectedRoomId;
    }

    @Override
    public int getCount() {
        return mRooms == null ? 0 : mRooms.size();
    }

    @Override
    public Room getItem(int position) {
        return mRooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;
        TextView textView;
        // A recycled row is taken to have the shape built below, with the TextView as its first
        // child.
        if (convertView instanceof LinearLayout) {
            layout = (LinearLayout) convertView;
            textView = (TextView) layout.getChildAt(0);
        } else {
            layout = new LinearLayout(mContext);
            layout.setId(R.id.roomLinearLayout);
            textView = new TextView(mContext);
            // 14 dp in pixels, e.g. 28 at density 2.
            int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Room room = getItem(position);
        textView.setText(room.getRoomName());
        // Null room ids never match, so such a room stays unhighlighted.
        boolean selected = room.getRoomId() != null && room.getRoomId().equals(mSelectedRoomId);
        layout.setSelected(selected);
        textView.setTextColor(selected ? SELECTED_COLOR : Color.BLACK);
        // Rebound every time so a reused row reports its current room, not the one it last showed.
        layout.setTag(R.id.tag_room, room);
        layout.setOnClickListener(mOnClickListener);
        return layout;
    }
}
