package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup to move a device (or group) to another room: a floor wheel (when the family has
 * several floors) and a room wheel of that floor, starting at the current room. Confirm hands the
 * picked floor and room to onSelect.
 */
public abstract class DeviceSetSelectRoomPopup extends CommonPopup {
    /**
     * Hub of the device whose room is set, null for a group.
     */
    protected final String uid;
    private final FloorAndRoomSelect mSelect;
    private List<Floor> mFloors = new ArrayList<>();
    private List<Room> mRooms = new ArrayList<>();
    private NumberPicker floorPicker;
    private NumberPicker roomPicker;

    public DeviceSetSelectRoomPopup(Context context) {
        this(context, null);
    }

    public DeviceSetSelectRoomPopup(Context context, String uid) {
        mCommonPopupContext = context;
        this.uid = uid;
        mSelect = new FloorAndRoomSelect(context) {
            @Override
            protected void onRoomSelect(Floor floor, Room room) {
                onSelect(floor, room);
            }

            @Override
            protected void onFloorSelect(String floorId, List<Room> rooms) {
                setRooms(rooms, null);
            }
        };
    }

    public abstract void onSelect(Floor floor, Room room);

    public void show(String roomId) {
        Context context = mCommonPopupContext;
        mSelect.initShowFloorAndRoomData(roomId);
        mFloors = mSelect.getAllFloors() == null ? new ArrayList<Floor>() : new ArrayList<>(mSelect.getAllFloors());
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        LinearLayout frame = PopupViews.frame(context, close);
        LinearLayout panel = PopupViews.panel(context, frame);
        TextView cancel = PopupViews.button(context, context.getString(R.string.cancel), close);
        TextView confirm = PopupViews.button(context, context.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmSelection();
            }
        });
        PopupViews.titleRow(context, panel, context.getString(R.string.select_room_title), cancel, confirm);
        LinearLayout wheels = new LinearLayout(context);
        String selectedFloorId = mSelect.getSelectedFloorId();
        int floorIndex = 0;
        for (int i = 0; i < mFloors.size(); i++) {
            if (mFloors.get(i).getFloorId().equals(selectedFloorId)) {
                floorIndex = i;
            }
        }
        if (mFloors.size() > 1) {
            String[] floorNames = new String[mFloors.size()];
            for (int i = 0; i < mFloors.size(); i++) {
                floorNames[i] = mFloors.get(i).getFloorName();
            }
            floorPicker = PopupViews.picker(context, 0, floorNames.length - 1, floorIndex);
            floorPicker.setDisplayedValues(floorNames);
            floorPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    mSelect.currentSelectFloor(mFloors.get(newVal).getFloorId());
                }
            });
            wheels.addView(floorPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } else {
            floorPicker = null;
        }
        roomPicker = new NumberPicker(context);
        roomPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(roomPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        String floorId = mFloors.isEmpty() ? null : mFloors.get(floorIndex).getFloorId();
        setRooms(mSelect.getRooms(floorId), mSelect.getSelectedRoomId());
        panel.addView(wheels);
        show(context, frame, true);
    }

    private void setRooms(List<Room> rooms, String selectedRoomId) {
        mRooms = rooms == null ? new ArrayList<Room>() : new ArrayList<>(rooms);
        if (roomPicker == null) {
            return;
        }
        String[] names = new String[Math.max(1, mRooms.size())];
        names[0] = "";
        int selected = 0;
        for (int i = 0; i < mRooms.size(); i++) {
            names[i] = mRooms.get(i).getRoomName();
            if (mRooms.get(i).getRoomId().equals(selectedRoomId)) {
                selected = i;
            }
        }
        // The shown values must be replaced while the range fits both the old and the new list.
        roomPicker.setDisplayedValues(null);
        roomPicker.setMinValue(0);
        roomPicker.setMaxValue(names.length - 1);
        roomPicker.setDisplayedValues(names);
        roomPicker.setValue(selected);
    }

    private void confirmSelection() {
        Floor floor = null;
        if (!mFloors.isEmpty()) {
            floor = mFloors.get(floorPicker == null ? 0 : floorPicker.getValue());
        }
        if (mRooms.isEmpty()) {
            onSelect(floor, null);
            return;
        }
        Room room = mRooms.get(roomPicker.getValue());
        mSelect.currentSelectRoom(room.getFloorId(), room.getRoomId());
    }
}
