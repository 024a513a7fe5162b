/*
 * Validates and saves room additions and edits, and reports results to an AddOrModifyRoomContract
 * view through one Handler. Toasts, progress changes and image updates therefore reach the view on
 * the handler's thread. Adding always goes through a lazily created AddRoom request. Editing first
 * decides locally whether only the background URL needs writing through RoomDao, and sends a
 * ModifyRoom request only when floor or room details changed. Custom background images are
 * compressed on the thread pool and the file name is posted back, while destroy stops whichever
 * requests were created.
 */
package com.zenlavex.homemate.roomfloor.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.model.AddRoom;
import com.zenlavex.homemate.model.ModifyRoom;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.roomfloor.util.RoomImageUtil;
import com.zenlavex.homemate.util.BaseUtil;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;

public class AddOrModifyRoomPresenter implements AddOrModifyRoomContract.IPresenter {

    /**
     * Message codes handled in initHandler: a toast text in obj, a progress flag in arg1, and a
     * compressed image file name in obj.
     */
    private static final int WHAT_TOAST = 1;
    private static final int WHAT_SET_PROGRESS = 2;
    private static final int WHAT_ROOMBG_COMPRESS_UPDATE = 3;

    private Context mContext;
    private AddOrModifyRoomContract.IView mView;
    private Handler mHandler;
    private AddRoom mAddRoom;
    private ModifyRoom mModifyRoom;


    /**
     * The handler is created with no explicit Looper, so it binds to the calling thread's looper;
     * the presenter must be built on a thread that has one, normally the UI thread.
     */
    public AddOrModifyRoomPresenter(Context context, AddOrModifyRoomContract.IView view, String selectFamilyId) {
        mContext = context;
        mView = view;
        initHandler();
    }

    @Override
    public void compressSaveCustomBitmap(final String imageFileName, final String imageFilePath) {

        // Compression runs on the pool thread; only the file name is passed back, and the view is
        // told from handleMessage, not from this thread.
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                RoomImageUtil.compressSaveCustomBitmap(imageFilePath, imageFileName);
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = WHAT_ROOMBG_COMPRESS_UPDATE;
                    message.obj = imageFileName;
                    mHandler.sendMessage(message);
                }

            }
        });

    }

    @Override
    public void addRoom(Room room) {
        MyLogger.kLog().d("room:" + room);
        // A null room is treated as a programming error here, whereas modifyRoom only logs and
        // returns.
        if (room == null) {
            throw new NullPointerException("Room is null");
        }
        if (TextUtils.isEmpty(room.getRoomName())) {
            noticeToast(mContext.getResources().getString(R.string.room_name_empty_error));
            return;
        }
        // Progress is shown before the request and hidden in onAddRoomResult, whatever the result.
        setProgress(true);
        // The AddRoom instance is created once and reused for later additions.
        if (mAddRoom == null) {
            initAddRoom();
        }
        mAddRoom.addRoom(room);
    }

    @Override
    public void modifyRoom(Room room) {
        if (room == null) {
            MyLogger.kLog().e("room is null");
            return;
        }
        if (TextUtils.isEmpty(room.getRoomName())) {
            noticeToast(mContext.getResources().getString(R.string.room_name_empty_error));
            return;
        }
        //判断是否修改默认房间的信息，修改的话只更新URL
        if (FloorAndRoomTool.isDefaultRoom(room, FamilyManager.getCurrentFamilyId())) {
            RoomDao.getInstance().updateRoomUrl(room.getImgUrl(), room.getRoomId());
            if (mView != null) {
                mView.onModifyRoomSuccess();
            }
        } else {
            // When floor and room details are unchanged nothing is sent; the URL is written only
            // if it differs, and success is reported either way.
            if (!FloorAndRoomUtil.isRoomChanged(room)) {
                //层级或者房间信息未改动的情况，只修改Room背景URL
                if (FloorAndRoomUtil.isRoomUrlChanged(room)) {
                    RoomDao.getInstance().updateRoomUrl(room.getImgUrl(), room.getRoomId()); //update img_url
                }
                if (mView != null) {
                    mView.onModifyRoomSuccess();
                }
            } else {//更新层级或者房间信息
                //更新房间背景图地址
                RoomDao.getInstance().updateRoomUrl(room.getImgUrl(), room.getRoomId());
                setProgress(true);
                // initModifyRoom keeps an existing instance, so repeated edits reuse one
                // ModifyRoom.
                initModifyRoom();
                mModifyRoom.modifyRoom(room);
            }
        }
    }

    private void initAddRoom() {
        mAddRoom = new AddRoom(mContext) {
            @Override
            public void onAddRoomResult(Room room, int result) {
                MyLogger.kLog().d("room:" + room + ",result:" + result);
                // The request is stopped first, then progress is hidden for both success and
                // failure; error codes are turned into text by ErrorMessage and shown as a toast.
                mAddRoom.stopAddRoom();
                setProgress(false);
                if (result == ErrorCode.SUCCESS) {
                    if (mView != null) {
                        mView.onAddRoomSuccess();
                    }
                } else {
                    noticeToast(ErrorMessage.getError(mContext, result));
                }
            }
        };
    }

    private void initModifyRoom() {
        if (mModifyRoom == null) {
            mModifyRoom = new ModifyRoom(mContext) {

                @Override
                public void onModifyRoomResult(long serial, int result) {
                    MyLogger.kLog().d("result:" + result);
                    mModifyRoom.stopModify();
                    setProgress(false);
                    if (result == ErrorCode.SUCCESS) {
                        if (mView != null) {
                            mView.onModifyRoomSuccess();
                        }
                    } else if (result == ErrorCode.DATA_NOT_EXIST) {
                        // 数据不存在
                        ToastUtil.showToast(BaseUtil.getString(R.string.room_modify_data_not_exist));
                        if (mView != null) {
                            mView.onModifyRoomSuccess();
                        }
                    } else {
                        noticeToast(ErrorMessage.getError(mContext, result));
                    }
                }
            };
        }
    }

    @Override
    public void destroy() {
        if (mAddRoom != null) {
            mAddRoom.stopAddRoom();
        }

        if (mModifyRoom != null) {
            mModifyRoom.stopModify();
        }
    }

    /**
     * Posting through the handler lets callers on any thread request a toast; nothing happens if
     * the handler is missing.
     */
    private void noticeToast(String errMsg) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(WHAT_TOAST);
            msg.obj = errMsg;
            mHandler.sendMessage(msg);
        }
    }

    private void setProgress(boolean show) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(WHAT_SET_PROGRESS);
            // The flag is inverted for transport: 0 means show and 1 means hide, matched by the
            // arg1 == 0 test in handleMessage.
            msg.arg1 = show ? 0 : 1;
            mHandler.sendMessage(msg);
        }
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_TOAST:
                        // The view is called only while both view and context are present; a
                        // failure in the cast or in onToast is logged instead of propagating out
                        // of the handler.
                        if (mView != null && mContext != null) {
                            try {
                                String errMsg = (String) msg.obj;
                                mView.onToast(errMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                        }

                        break;
                    case WHAT_SET_PROGRESS:
                        if (mView != null) {
                            int arg1 = msg.arg1;
                            mView.setProgressView(arg1 == 0);
                        }
                        break;
                    case WHAT_ROOMBG_COMPRESS_UPDATE:
                        // String.valueOf on obj yields the file name set in
                        // compressSaveCustomBitmap.
                        if (msg.obj != null) {
                            String imageFileName = String.valueOf(msg.obj);
                            if (mView != null) {
                                mView.setCompressRoomImage(imageFileName);
                            }
                        }
                        break;
                }
            }
        };
    }
}
