/*
 * Keeps a list of preset rooms and a second list of the ones ticked, shown as CheckBoxes. Changes
 * to the ticks go through toggle or clearSelection, and both redraw the rows and recolour the
 * title bar's right text from selectedRooms.
 */
package com.zenlavex.homemate.roomfloor.room;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Preset rooms to add at once: a tap ticks or unticks a room, and the "add" button of the title
 * bar is grey while none is ticked.
 */
public class RoomSelectAdapter extends BaseAdapter {
    private final Context context;
    private final List<Room> rooms;
    /**
     * Rooms are matched by Room.equals, both when ticking and when reading the selection.
     */
    private final List<Room> selectedRooms = new ArrayList<>();
    private final NavigationBar navigationBar;

    public RoomSelectAdapter(Context context, List<Room> rooms, NavigationBar navigationBar) {
        this.context = context;
        this.rooms = rooms == null ? new ArrayList<Room>() : rooms;
        this.navigationBar = navigationBar;
        // Starts grey, as nothing is ticked yet.
        refreshNavigationBar();
    }

    /**
     * @return the ticked rooms, in list order
     */
    public List<Room> getSelectedRooms() {
        List<Room> result = new ArrayList<>();
        for (Room room : rooms) {
            // Walking the full list gives list order rather than tap order, and leaves out ticked
            // rooms no longer in the list.
            if (selectedRooms.contains(room)) {
                result.add(room);
            }
        }
        return result;
    }

    public void clearSelection() {
        selectedRooms.clear();
        notifyDataSetChanged();
        refreshNavigationBar();
    }

    public void toggle(int position) {
        Room room = rooms.get(position);
        // remove reports whether the room was ticked, and if it was not, the room is added, so two
        // taps on one room leave it unticked.
        if (!selectedRooms.remove(room)) {
            selectedRooms.add(room);
        }
        notifyDataSetChanged();
        refreshNavigationBar();
    }

    private void refreshNavigationBar() {
        if (navigationBar != null) {
            navigationBar.setRightTextColor(selectedRooms.isEmpty()
                    ? context.getResources().getColor(R.color.gray_shallow) : context.getResources().getColor(R.color.green));
        }
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Room getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckBox checkBox = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        checkBox.setPadding(padding, padding, padding, padding);
        checkBox.setGravity(Gravity.CENTER_VERTICAL);
        checkBox.setTextColor(Color.BLACK);
        Room room = getItem(position);
        checkBox.setText(room.getRoomName());
        // Clears any checked-change listener the reused box may hold before its state is set from
        // selectedRooms.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedRooms.contains(room));
        // The box flips itself on click, then toggle records the change and the redraw sets it
        // again from the list.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });
        return checkBox;
    }
}
