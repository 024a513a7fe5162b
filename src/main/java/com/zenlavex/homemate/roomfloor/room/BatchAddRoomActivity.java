/*
 * Lets the user pick several predefined rooms and add them in one request, or open a separate
 * screen to add a single custom room. Room names, types and image indexes come from three parallel
 * resource arrays. Names and types seed the selectable list. When the add request succeeds, each
 * returned room gets the image index whose type matches, saved through RoomDao. Tapping the bar's
 * right button sends the selected rooms, and the model's callback closes the screen with
 * RESULT_OK.
 */
package com.zenlavex.homemate.roomfloor.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.event.AddRoomsEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.model.AddRoomsModel;
import com.zenlavex.homemate.roomfloor.util.RoomImageUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

public class BatchAddRoomActivity extends BaseActivity {

    private ListView roomListView;
    private RoomSelectAdapter roomAdapter;
    /**
     * Parallel to roomTypes by index; buildDefaultRooms pairs the two only when their lengths
     * agree.
     */
    private String[] roomNames;
    private int[] roomTypes;
    /**
     * Indexed like roomTypes: entry i is the image index for rooms whose type is roomTypes[i].
     */
    private int[] roomImgIndexes;
    private AddRoomsModel addRoomsModel;
    private NavigationBar navBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_add_room_layout);
        // The arrays are read before the adapter is built because buildDefaultRooms reads
        // roomNames and roomTypes.
        roomNames = getResources().getStringArray(R.array.room_array);
        roomTypes = getResources().getIntArray(R.array.room_type_array);
        roomImgIndexes = getResources().getIntArray(R.array.room_img_index_array);
        roomListView = (ListView) findViewById(R.id.lVBatchRoom);
        navBar = (NavigationBar) findViewById(R.id.nb);
        findViewById(R.id.customIv).setOnClickListener(this);
        roomAdapter = new RoomSelectAdapter(this, buildDefaultRooms(), navBar);
        roomListView.setAdapter(roomAdapter);
        // The model must exist before the right bar button can be tapped, since onBarRightClick
        // calls it without a null check.
        initRoomModel();
        // Room icons are fetched on a background thread, and only when none are stored yet, which
        // keeps the download off the UI thread.
        if(!RoomImageUtil.hasExistRoomPictures()) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    //下载房间图标
                    RoomImageUtil.initBitmaps();
                }
            });
        }else{
            AppLogger.common().debug("");
        }
    }

    private void initRoomModel() {
        addRoomsModel = new AddRoomsModel() {
            @Override
            public void onEvent(BaseEvent event) {
                // The progress bar shown when the request was sent is hidden on success and on
                // failure alike.
                navBar.cancelLoadProgressBar();
                if (event.isSuccess()) {
                    if (event instanceof AddRoomsEvent) {
                        List<Room> rooms = ((AddRoomsEvent) event).getRooms();
                        applyRoomImages(rooms);
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    ToastUtil.showToast(event.getResult());
                }
            }
        };
    }


    /**
     * Scans the whole type table for every returned room. Each index whose type equals the room's
     * type sets the image URL to that index as text and persists it, so with duplicate types the
     * last match wins. Example: types [1,2,3], indexes [4,5,6] and a room of type 2 gives imgUrl
     * "5". Nothing changes when either array is missing or their lengths differ.
     */
    private void applyRoomImages(List<Room> rooms) {
        if (!CollectionUtils.isEmpty(rooms)) {
            for (Room room : rooms) {
                if (roomTypes != null && roomImgIndexes != null && roomTypes.length == roomImgIndexes.length) {
                    int roomCount = roomTypes.length;
                    for (int i = 0; i < roomCount; i++) {
                        if (roomTypes[i] == room.getRoomType()) {
                            room.setImgUrl(roomImgIndexes[i] + "");
                            RoomDao.getInstance().updateImgUrl(room.getImgUrl(), room.getRoomId());
                        }
                    }
                }
            }
        }

    }


    /**
     * Builds one unsaved Room per resource entry and uses its position as the id, so the third
     * entry gets id "2". Returns an empty list when the name or type array is absent or their
     * lengths differ.
     */
    private List<Room> buildDefaultRooms() {
        List<Room> rooms = new ArrayList<Room>();
        if (roomNames != null && roomTypes != null && roomNames.length == roomTypes.length) {
            int roomCount = roomNames.length;
            for (int i = 0; i < roomCount; i++) {
                Room room = new Room();
                room.setRoomId(i + "");
                room.setRoomType(roomTypes[i]);
                room.setRoomName(roomNames[i]);
                rooms.add(room);
            }
        }
        return rooms;

    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        List<Room> rooms = roomAdapter.getSelectedRooms();
        // With nothing selected, the tap does nothing and no progress bar is shown.
        if (!CollectionUtils.isEmpty(rooms)) {
            // The value of the it_floor_id extra is what gets passed as the family id.
            String familyId = getIntent().getStringExtra("it_floor_id");
            addRoomsModel.addRooms(userName, familyId, rooms);
            navBar.showLoadProgressBar();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.customIv) {
            // The selection is cleared before the single-room screen opens, so returning to this
            // screen finds nothing selected.
            roomAdapter.clearSelection();
            Intent intent = new Intent(this, AddOrModifyRoomActivity.class);
            intent.putExtra("family_id_key", getIntent().getStringExtra("family_id_key"));
            intent.putExtra("it_floor_id", getIntent().getStringExtra("it_floor_id"));
            intent.putExtra("it_sequence", getIntent().getIntExtra("it_sequence", 0));
            intent.putExtra("it_edit_type",getIntent().getIntExtra("it_edit_type", 0));
            startActivityForResult(intent,100 );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each time a child screen returns, the right bar text is set grey if nothing is selected
        // and to the theme's primary color otherwise.
        if (roomAdapter != null && navBar != null){
            List<Room> data1 = roomAdapter.getSelectedRooms();
            int activityPrimaryColor = ThemeManager.getInstance().getPrimaryColor();
            int grey_shallow = getResources().getColor(R.color.gray_shallow);

            navBar.setRightTextColor(data1.size() <= 0 ? grey_shallow : activityPrimaryColor);
        }
        // A room added on the custom screen also finishes this screen, passing RESULT_OK up to its
        // caller.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


}
