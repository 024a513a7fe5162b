/*
 * Presenter for a room-management screen that loads the floor and room list on a thread pool, runs
 * add and delete requests for floors and rooms, and remembers each floor's expanded state.
 * Background tasks replace mFloorItemModels and then post a message; the Handler reads that field
 * when it handles the message and calls the view on its own thread. itemShowStateHashMap carries
 * expand state across reloads: a plain reload reapplies it, while a reload after adding a floor
 * rebuilds it so only the new floor is open. Deletion is two-step: delFloor or delRoom asks the
 * view to warn, and a confirm method starts the request, whose callback reloads or shows an error.
 */
package com.zenlavex.homemate.roomfloor.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.model.AddFloor;
import com.zenlavex.homemate.model.DeleteFloor;
import com.zenlavex.homemate.model.DeleteRoom;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomManagerPresenter implements RoomManagerContract.IPresenter {
    private static final String TAG = RoomManagerPresenter.class.getSimpleName();
    private Context mContext;
    private AddFloor mAddFloor;
    private DeleteFloor mDeleteFloor;
    private DeleteRoom mDeleteRoom;
    private List<FloorItemModel> mFloorItemModels = new ArrayList<>();
    private String selectFamilyId;
    private RoomManagerContract.IView mView;
    /**
     * Expand state keyed by floor id, kept across list reloads; it is cleared only by
     * resetShowStateHashMap, which addFloorUpdateUnfoldState calls.
     */
    private HashMap<String, Boolean> itemShowStateHashMap = new HashMap<>();

    /**
     * Message codes that background tasks send to the handler built in initHandler.
     */
    private static final int WHAT_SET_PROGRESS = 1;
    private static final int WHAT_TOAST = 2;
    private static final int WHAT_REFRESH_FLOOR_DATA = 3;

    /**
     * Handler() binds to the Looper of the thread that constructs the presenter, so construction
     * must happen on a thread with a Looper, normally the main thread.
     */
    private Handler mHandler;

    public RoomManagerPresenter(Context context, RoomManagerContract.IView view, String familyId) {
        mContext = context;
        mView = view;
        selectFamilyId = familyId;
        // Created here so setProgress, noticeToast and noticeRefreshData have a handler; each of
        // them drops its message when mHandler is null.
        initHandler();
    }

    public void initFloorAndRoomData() {
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool and replaces mFloorItemModels, which the handler reads later
                // when the refresh message is processed.
                mFloorItemModels = RoomManagerDao.getInstance().getRoomManagerListData(selectFamilyId, true);
                // Reapplies saved expand state before notifying; an empty list is sent too, so the
                // view drops a deleted last floor.
                if (mFloorItemModels != null) {
                    updateUnfoldState();
                    noticeRefreshData(WHAT_REFRESH_FLOOR_DATA);
                }
            }
        });
    }

    public void addFloorUpdateListShowState(final String addFloorId) {
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // Reload after a successful add: the new floor is unfolded, every other floor is
                // folded, and the saved state map is rebuilt to match.
                mFloorItemModels = RoomManagerDao.getInstance().getRoomManagerListData(selectFamilyId, true);
                addFloorUpdateUnfoldState(addFloorId);
                noticeRefreshData(WHAT_REFRESH_FLOOR_DATA);
            }
        });
    }

    @Override
    public void addFloor() {
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // The limit is 8 floors, and a null result counts as 0. With 3 existing floors,
                // the new floor is named for position 4.
                List<Floor> floors = FloorDao.getInstance().selAllFloors(selectFamilyId);
                int floorNum = 0;
                if (floors != null) {
                    floorNum = floors.size();
                }
                if (floorNum >= 8) {
                    String floorError = mContext.getResources().getString(R.string.floor_add_floor_max_error);
                    // Sent through the handler because this task runs on a pool thread.
                    noticeToast(floorError);
                } else {
                    setProgress(true);
                    // AddFloor is created on first use and reused afterwards.
                    if (mAddFloor == null) {
                        initAddFloor();
                    }
                    String floorName = FloorAndRoomUtil.getFloorName(floorNum + 1);
                    mAddFloor.startAddFloor(UserCache.getCurrentUserName(mContext), floorName, selectFamilyId);
                }
            }
        });
    }

    private void initAddFloor() {
        // The callback stops the request and hides progress. Success reloads with the new floor id
        // unfolded; failure shows the error text mapped from the result code.
        mAddFloor = new AddFloor(mContext) {
            @Override
            public void onAddFloorResult(Floor floor, int result) {
                stopAddFloor();
                setProgress(false);
                if (result == ErrorCode.SUCCESS) {
                    MyLogger.llog().i(TAG + " add floor success ! ");
                    addFloorUpdateListShowState(floor.getFloorId());
                } else {
                    mView.onToast(ErrorMessage.getError(mContext, result));
                }
            }
        };
    }

    private void initDeleteFloor() {
        // The callback cancels the request and hides progress, then reloads on success or shows
        // the mapped error when a view is attached.
        mDeleteFloor = new DeleteFloor(mContext) {
            @Override
            public void onDeleteFloorResult(long serial, int result, String floorId) {
                MyLogger.kLog().d("result:" + result + ",floorId:" + floorId);
                mDeleteFloor.cancel();
                setProgress(false);
                if (result == ErrorCode.SUCCESS) {
                    initFloorAndRoomData();
                } else {
                    if (mView != null) {
                        mView.onToast(ErrorMessage.getError(mContext, result));
                    }
                }
            }
        };
    }

    @Override
    public void delFloor(Floor floor) {
        // There are three outcomes. A floor with devices makes the view warn with true; a floor
        // with rooms but no devices warns with false; an empty floor is deleted immediately
        // without a warning. A null floor or empty floor id is only logged. The DAO checks run on
        // the calling thread.
        if (floor != null && !TextUtils.isEmpty(floor.getFloorId())) {
            boolean hasDevices = DeviceDao.getInstance().hasDevices(floor);
            if (hasDevices) {
                if (mView != null) {
                    mView.onDelFloorWarm(floor, true);
                }
            } else {
                List<String> roomIds = RoomDao.getInstance().selRoomIdsByFloor(floor.getFloorId());
                if (roomIds == null || roomIds.isEmpty()) {
                    confirmDelFloor(floor);
                } else {
                    if (mView != null) {
                        mView.onDelFloorWarm(floor, false);
                    }
                }

            }

        } else {
            MyLogger.kLog().e("floor error " + floor);
        }
    }

    private void initDeleteRoom() {
        // Both the success reload and the error toast are skipped when no view is attached;
        // progress is hidden either way.
        mDeleteRoom = new DeleteRoom(mContext) {
            @Override
            public void onDeleteRoomResult(String roomId, int result) {
                mDeleteRoom.stopDeleteRoom();
                setProgress(false);
                if (mView != null) {
                    if (result == ErrorCode.SUCCESS) {
                        initFloorAndRoomData();
                    } else {
                        mView.onToast(ErrorMessage.getError(mContext, result));
                    }
                }
            }
        };
    }

    @Override
    public void delRoom(Room room) {
        if (room == null) {
            MyLogger.kLog().e("room is null");
        } else {
            if (mView != null) {
                // The flag is true when the room has no devices (count 0 or below), letting the
                // view pick its warning.
                int deviceCount = FloorAndRoomUtil.getDeviceCountByRoomId(selectFamilyId, room.getRoomId());
                mView.onDelRoomWarm(room, deviceCount <= 0);
            }
        }
    }

    @Override
    public void confirmDelFloor(Floor floor) {
        // Progress is shown here and hidden by the DeleteFloor callback.
        setProgress(true);
        if (mDeleteFloor == null) {
            initDeleteFloor();
        }
        mDeleteFloor.startDeleteFloor(UserCache.getCurrentUserName(mContext), floor.getFloorId());
    }

    @Override
    public void confirmDelRoom(Room room) {
        setProgress(true);
        if (mDeleteRoom == null) {
            initDeleteRoom();
        }

        // An empty string is sent as the default room id when the family has none.
        String defaultRoomId = "";
        Room defaultRoom = RoomDao.getInstance().selFamilyDefaultRoom(selectFamilyId);
        if (defaultRoom != null) {
            defaultRoomId = defaultRoom.getRoomId();
        }
        mDeleteRoom.startDeleteRoom(UserCache.getCurrentUserName(mContext), room.getRoomId(), defaultRoomId);
    }

    public void onFloorMoveUpdate(List<FloorItemModel> results, int fromPosition, int toPosition) {
        // Each floor's sequence becomes its 1-based index in results.
        RoomManagerDao.getInstance().updFloorSequence(results);
    }

    public void onRoomMoveUpdate(int floorPosition, List<Room> mRooms) {
        // floorPosition indexes mFloorItemModels as last loaded. The cached item takes the new
        // room order before it is persisted, so later reads of the cache match the database.
        FloorItemModel floorItemModel = mFloorItemModels.get(floorPosition);//楼层数据
        floorItemModel.setRooms(mRooms);
        RoomManagerDao.getInstance().updRoomSequence(mRooms);
    }

    /***
     * 根据楼层是否能展开，记录添加楼层收缩/展开状态 信息
     *
     * @param addFloorId
     */
    public void addFloorUpdateUnfoldState(String addFloorId) {
        // Clears all saved states first, so the map ends up holding only floors of the fresh list.
        // An empty addFloorId leaves the map empty, and items keep the unfolded state set by the
        // DAO.
        resetShowStateHashMap();
        if (!StringUtil.isEmpty(addFloorId) && mFloorItemModels != null && mFloorItemModels.size() > 0) {
            for (FloorItemModel floorItem : mFloorItemModels) {
                if (floorItem != null && floorItem.floor != null) {
                    String floorId = floorItem.floor.getFloorId();
                    if (addFloorId.equals(floorId)) {
                        floorItem.unfold = true;
                        itemShowStateHashMap.put(floorId, true);
                    } else {
                        floorItem.unfold = false;
                        itemShowStateHashMap.put(floorId, false);
                    }
                }
            }
        }
    }

    /***
     * 根据数据源更新显示状态
     */

    public void updateUnfoldState() {
        // Floors missing from the map keep the DAO's unfold = true, so a floor seen for the first
        // time shows expanded. For example, map {A: false} with list [A, B] gives A folded and B
        // unfolded.
        for (FloorItemModel floorItem : mFloorItemModels) {
            if (floorItem != null && floorItem.floor != null) {
                String floorId = floorItem.floor.getFloorId();
                if (itemShowStateHashMap.containsKey(floorId)) {
                    floorItem.unfold = itemShowStateHashMap.get(floorId);
                }
            }
        }
    }

    /***
     * 记录楼层收缩/展开状态 信息
     *
     * @param currentFloorId
     */
    public void updateFloorUnfoldState(String currentFloorId, boolean isUnfold) {
        if (mFloorItemModels != null && !mFloorItemModels.isEmpty()) {
            for (FloorItemModel floorItem : mFloorItemModels) {
                // Updates the live item and records the choice, so the next initFloorAndRoomData
                // reload keeps it.
                if (floorItem != null && floorItem.floor != null && floorItem.floor.getFloorId().equals(currentFloorId)) {
                    floorItem.unfold = isUnfold;
                    itemShowStateHashMap.put(currentFloorId, isUnfold);
                }
            }
        }
    }

    /***
     * 重置Activity 楼层显示状态
     */
    public void resetShowStateHashMap() {
        if (itemShowStateHashMap != null) {
            itemShowStateHashMap.clear();
        }
    }

    /***
     * 设置加载进度视图状态
     *
     * @param isShow
     */
    private void setProgress(boolean isShow) {
        if (mHandler != null) {
            // The flag travels in the message's data Bundle under "showProgress" and is read back
            // in handleMessage.
            Message message = mHandler.obtainMessage(WHAT_SET_PROGRESS);
            Bundle bundle = message.getData();
            bundle.putBoolean("showProgress", isShow);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /***
     * 刷新数据
     */
    private void noticeRefreshData(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    /***
     * 弹框提醒
     *
     * @param content
     */
    private void noticeToast(String content) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(WHAT_TOAST);
            // The text travels as message.obj and is cast back to String in handleMessage.
            message.obj = content;
            mHandler.sendMessage(message);
        }
    }

    /***
     * 初始化handler
     */
    public void initHandler() {
        // Every view update from background work passes through here, and each branch does nothing
        // when mView is null. The refresh branch hands over mFloorItemModels as it is when the
        // message is handled, not when it was sent.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_SET_PROGRESS:
                        if (mView != null) {
                            Bundle bundle = msg.getData();
                            boolean isShowProgress = bundle.getBoolean("showProgress");
                            mView.setProgressView(isShowProgress);
                        }
                        break;
                    case WHAT_REFRESH_FLOOR_DATA:
                        List<FloorItemModel> mPresenterFloorItemModels = mFloorItemModels;
                        if (mView != null) {
                            mView.onRefreshFloorRooms(mPresenterFloorItemModels);
                        }
                        break;
                    case WHAT_TOAST:
                        if (mView != null) {
                            String content = (String) msg.obj;
                            mView.onToast(content);
                        }
                        break;
                }
            }
        };
    }
}
