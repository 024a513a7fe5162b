/*
 * Sends a delete-floor command and, when the reply comes back, removes the floor from FloorDao and
 * reports the outcome through the abstract onDeleteFloorResult. startDeleteFloor remembers the
 * floor id, so the handler can still delete locally when the server answers DATA_NOT_EXIST. cancel
 * deregisters the instance and stops the pending request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteFloorEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**删除楼层。
 */
public abstract class DeleteFloor extends BaseRequest {
	private static final String TAG = DeleteFloor.class.getSimpleName();

	private Context mContext;
	private String mFloorId;

	public DeleteFloor(Context context) {
		mContext = context;
	}
	/**
	 * 开始删除楼层
	 * @param userName
	 * @param floorId 楼层Id
	 */
	public void startDeleteFloor(String userName, String floorId) {
		// Kept for the DATA_NOT_EXIST case, where the handler does not take the floor id from the
		// event.
		this.mFloorId = floorId;
		final Command command = CmdManager.deleteFloorCmd(mContext,
				userName, floorId);
		doRequestAsync(mContext, this, command);
	}

	/**停止删除楼层
	 */
	public void cancel() {
		unregisterEvent(this);
		stopRequest();
	}
	
	/**删除楼层回调
	 * @param event
	 */
	public final void onEventMainThread(DeleteFloorEvent event) {

		final long reSerial = event.getSerial();
		if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_DF) {
			unregisterEvent(this);
			if (!isUpdateData(reSerial, event.getResult())) {
				stopRequest(reSerial);
				int result = event.getResult();
				// Stays an empty string for any result other than SUCCESS or DATA_NOT_EXIST, and
				// the callback then receives it as floorId.
				String floorId = "";
			
				if (result == ErrorCode.SUCCESS) {
					// On SUCCESS the id comes from the event. On DATA_NOT_EXIST it comes from
					// mFloorId, and the result is changed to SUCCESS.
					floorId = event.getFloorId(); 
					FloorDao.getInstance().delFloorByFloorId(floorId);
				} else if (result == ErrorCode.DATA_NOT_EXIST) {
					floorId = mFloorId; 
					result = ErrorCode.SUCCESS;
					FloorDao.getInstance().delFloorByFloorId(floorId);
				}
				
				if (result == ErrorCode.SUCCESS) {
					// The "floor" view event is posted only on the paths where the floor row was
					// deleted.
					ViewEvent.postViewEvent("floor");
				}
				
				onDeleteFloorResult( reSerial, result,floorId);
				if (eventDataListener != null) {
					eventDataListener.onResultReturn(event);
				}
			}
		} else {
			MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:"
					+ reSerial + ",serial:" + mSerials);
		}
	}

	/**删除楼层回调
	 * @param serial
	 * @param result
	 * @param floorId
	 */
	public abstract void onDeleteFloorResult(long serial, int result,String floorId);

	@Override
	protected final void onAsyncException(String uid, long serial,
			int errorCode) {
		// Posts the failure as a DeleteFloorEvent with a null floor id.
		EventBus.getDefault().post(
				new DeleteFloorEvent(Cmd.VIHOME_CMD_DF, serial, errorCode,
						null));
	}

}
