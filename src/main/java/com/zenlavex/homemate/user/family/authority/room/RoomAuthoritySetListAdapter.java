/*
 * Binds a flat list that mixes two kinds of rows: floor header rows, whose model has no room, and
 * room rows, which carry an authority switch. One switch listener, passed in by the owner, is
 * shared by every row. Each switch is tagged with its row's model so the listener can tell which
 * room was toggled. The owner can swap the list and trigger a redraw through
 * resetRoomAuthorityAdapter.
 */
package com.zenlavex.homemate.user.family.authority.room;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.model.family.FloorRoomItemModel;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.List;

/**
 *   Room Authority List Adapter
 */
public class RoomAuthoritySetListAdapter extends BaseAdapter {

    /**
     * RoomListData
     * */
    private List<FloorRoomItemModel> roomListData = null;

    /**
     * The given list is stored as-is, so later edits to its items by the owner show up on the next
     * redraw.
     */
    public RoomAuthoritySetListAdapter(List<FloorRoomItemModel> roomList, SwitchButton.OnSwitchButtonOnOffListener onSwitchButtonOnOffListener) {
        this.roomListData = roomList;
        this.onSwitchButtonOnOffListener = onSwitchButtonOnOffListener;
    }

    /**
     *   Reset Adapter
     */
    public void resetRoomAuthorityAdapter(List<FloorRoomItemModel> roomList) {
        this.roomListData = roomList;
        notifyDataSetChanged();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // The list must be non-null by the time the ListView queries the count.
        return roomListData.size();
    }
    /**
     *   Get List Data
     */
    public List<FloorRoomItemModel> getListData() {
        // Returns the same list the adapter renders, so the owner sees the current authority flags
        // when it collects results.
        return roomListData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position) {
        return roomListData.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    /**
     * Attached once to each switch at inflation; recycled rows keep the same listener.
     */
    private SwitchButton.OnSwitchButtonOnOffListener onSwitchButtonOnOffListener;

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyHolder familyHolder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_room_authority_layout, null);
            familyHolder = new FamilyHolder();
            familyHolder.item_roomTv = (TextView) convertView.findViewById(R.id.tv_room_name);
            familyHolder.roomLayout = (RelativeLayout) convertView.findViewById(R.id.room_layout);
            familyHolder.item_floorTv = (TextView) convertView.findViewById(R.id.tv_floor_name);
            familyHolder.lineView = convertView.findViewById(R.id.splint_line);
            familyHolder.onOffButton = ((SwitchButton) convertView.findViewById(R.id.onOffButton));
            familyHolder.onOffButton.setOnSwitchButtonOnOffListener(onSwitchButtonOnOffListener);
            // Switches are set with setClickChangeState(false); the displayed state is set from
            // the model with setIsOn on every bind.
            familyHolder.onOffButton.setClickChangeState(false);
            convertView.setTag(familyHolder);
        } else {
            familyHolder = (FamilyHolder) convertView.getTag();
        }
        FloorRoomItemModel floorRoomItemModel = roomListData.get(position);
        // A null entry leaves the recycled row's views as they were, though its switch tag is
        // still cleared below.
        if (floorRoomItemModel != null) {
            Floor itemFloor = floorRoomItemModel.getFloor();
            Room itemRoom = floorRoomItemModel.getRoom();
            boolean isAuthroity = floorRoomItemModel.getIsAuthority();
            // A model without a room is a floor header: the room layout is hidden and the floor
            // name shown.
            if (itemRoom == null) {
                familyHolder.item_floorTv.setVisibility(View.VISIBLE);
                familyHolder.roomLayout.setVisibility(View.GONE);
                if (itemFloor != null) {
                    familyHolder.item_floorTv.setText(itemFloor.getFloorName());
                }
            } else {
                familyHolder.item_floorTv.setVisibility(View.GONE);
                familyHolder.roomLayout.setVisibility(View.VISIBLE);
                familyHolder.item_roomTv.setText(itemRoom.getRoomName());
                if (!isAuthroity) {
                    // The switch mirrors the model's authority flag.
                    familyHolder.onOffButton.setIsOn(false);
                } else {
                    familyHolder.onOffButton.setIsOn(true);
                }
                //show the split line only when the next item is also a room
                if ( (position + 1) < roomListData.size()) {
                    // Example: for [Floor A, Room 1, Room 2, Floor B, Room 3], Room 1 shows the
                    // line, Room 2 hides it because a header follows, and Room 3 hides it because
                    // it is the last row.
                    FloorRoomItemModel nextItemInfo = roomListData.get(position + 1);
                    if (nextItemInfo.getRoom() != null) {
                        familyHolder.lineView.setVisibility(View.VISIBLE);
                    }else {
                        familyHolder.lineView.setVisibility(View.GONE);
                    }
                }else {
                    familyHolder.lineView.setVisibility(View.GONE);
                }
            }
        }
        // Done on every bind so a recycled switch never points at the model of its previous row.
        familyHolder.onOffButton.setTag(floorRoomItemModel);
        return convertView;
    }


    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }



    /**
     * Cached in the row view's tag so recycled rows skip repeated view lookups.
     */
    private class FamilyHolder {
        /**
         * Room Name
         * */
        TextView item_roomTv;

        /**
         * Floor Name
         * */
        TextView item_floorTv;
        /**
         * Splint LineView
         * */
        View lineView;

        /**
         * RoomListItem Parent View
         * */
        RelativeLayout roomLayout;
        /**
         * OnOffButton
         * */
        SwitchButton onOffButton;
    }
}
