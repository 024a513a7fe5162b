/*
 * Sends a delete-room command. On SUCCESS or DATA_NOT_EXIST, it moves the room's devices to a
 * default room, deletes the room locally and posts a HomeViewRefreshEvent. startDeleteRoom stores
 * the room id and the optional default room id, and the reply handler reads them back.
 * stopDeleteRoom deregisters the instance and stops the pending request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteRoomEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除房间。
 * 
 */
public abstract class DeleteRoom extends BaseRequest {
	private static final String TAG = DeleteRoom.class.getSimpleName();
	private Context mContext;
	private String mRoomId; // 房间id
	/**
	 * Only the three-argument startDeleteRoom changes this value. The two-argument one keeps
	 * whatever was set before, which starts as an empty string.
	 */
	private String defaultRoomid = "";

	public DeleteRoom(Context context) {
		mContext = context;
	}

	/**
	 * 开始删除房间。
	 * @param userName
	 * @param roomId    房间ID
	 */
	public void startDeleteRoom(String userName, String roomId) {
		this.mRoomId = roomId;
		final Command command = CmdManager.deleteRoomCmd(mContext, userName,
				roomId);
		doRequestAsync(mContext, this, command);
	}

	public void startDeleteRoom(String userName, String roomId,
			String defaultRoomid) {
		this.mRoomId = roomId;
		this.defaultRoomid = defaultRoomid;
		final Command command = CmdManager.deleteRoomCmd(mContext, userName,
				roomId);
		doRequestAsync(mContext, this, command);
	}

	/**
	 * 停止删除房间。
	 */
	public void stopDeleteRoom() {
		unregisterEvent(this);
		stopRequest();
	}

	/**
	 * 删除房间回调。
	 * 
	 * @param event
	 */
	public final void onEventMainThread(DeleteRoomEvent event) {
		long reSerial = event.getSerial();
		if (needProcess(reSerial)
				&& event.getCmd() == Cmd.VIHOME_CMD_DR) {
			unregisterEvent(this);
			if (!isUpdateData(reSerial, event.getResult())) {
				stopRequest(reSerial);
				int result = event.getResult();

				// 重置状态码，重新刷新界面
				if (result == ErrorCode.DATA_NOT_EXIST) {
					// The event is updated too, so eventDataListener and onDeleteRoomResult both
					// see SUCCESS.
					result = ErrorCode.SUCCESS;
					event.setResult(result);
				}
				if (result == ErrorCode.SUCCESS) {
					// 在删除房间前，要修改所有与该房间有关的设备
					DeviceDao.getInstance().updateDeviceRoomToDefault(mRoomId,
							defaultRoomid);
					RoomDao.getInstance().delRoom(mRoomId);
					EventBus.getDefault().post(
							new HomeViewRefreshEvent(1));
				}
				// The callback receives the stored room id, not a value from the event.
				onDeleteRoomResult(mRoomId, result);
				if (eventDataListener != null) {
					eventDataListener.onResultReturn(event);
				}
			} 
		} else {
			MyLogger.commLog().e(
					"onEventMainThread()-Serial not equal.reSerial:"
							+ reSerial + ",serial:" + mSerials);
		}
	}

	/**
	 * 删除房间回调。
	 * 
	 * @param roomId
	 *            房间ID
	 * @param result
	 *            操作结果
	 */
	public abstract void onDeleteRoomResult(String roomId, int result);

	@Override
	protected final void onAsyncException(String uid, long serial, int errorCode) {
		// Posts the failure as a DeleteRoomEvent with an empty room id.
		EventBus.getDefault().post(
				new DeleteRoomEvent(Cmd.VIHOME_CMD_DR, serial, errorCode, ""));

	}

}
