/*
 * Sends a command that deletes learned IR data. On a SUCCESS or DATA_NOT_EXIST reply, it removes
 * the matching local records: the device IR entry and its linkage outputs when deviceIrId was
 * given, and the KKIr entry when kkIrId was given. Both ids may be set in one request, and either
 * may be null to skip its part. The outcome goes to the abstract onDeleteIrKeyResult and to any
 * eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteIrKeyEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 红外学习，二进制删除
 * 
 */
public abstract class DeleteIrKey extends BaseRequest {
	private Context mContext;
	private String mDeviceIrId;
	private String kkIrId;
	private String mUid;
	/**
	 * Checked in the reply handler: 1 removes the KKIr pulse data, and any other value removes the
	 * KKIr entry by its ir id.
	 */
	private int type;

	public DeleteIrKey(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * @param userName
	 *            用户名
	 * @param uid
	 *            网关Mac地址
	 * @param deviceIrId
	 *            红外遥控器标识(十六进制值)
	 * @param kkIrId
	 *            红外学习按键标识(十六进制值)
	 * @param type
	 *            学习类型1遥控器学习2快捷键学习
	 */
	public void startDeleteIrKey(String userName, String uid,
			String deviceIrId, String kkIrId, int type) {
		this.mUid = uid;
		this.mDeviceIrId = deviceIrId;
		this.kkIrId = kkIrId;
		this.type = type;
		Command command = CmdManager.deleteIrKey(mContext, uid, userName,
				deviceIrId, kkIrId, type);
		doRequestAsync(mContext, this, command);
	}

	/**
	 * 删除结果回调
	 * 
	 * @param event
	 *            DeleteIrKeyEvent
	 */
	public final void onEventMainThread(DeleteIrKeyEvent event) {
		final long reSerial = event.getSerial();
		if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_DIK) {
			unregisterEvent(this);
			if (!isUpdateData(reSerial, event.getResult())) {
				stopRequest(reSerial);
				int result = event.getResult();
				if (result == ErrorCode.SUCCESS || result == ErrorCode.DATA_NOT_EXIST) {
					if (mDeviceIrId != null) {
						String uid = event.getUid();
						// Linkage outputs are matched on the uid and deviceIrId from the event,
						// while the DeviceIr row is deleted by the stored mDeviceIrId.
						String deviceIrId = event.getDeviceIrId();
						new LinkageOutputDao()
								.delLinkageOutputByUidAndDeviceIrId(uid,
										deviceIrId);
						//删除本地数据
						DeviceIrDao.getInstance().delDeviceIr(mDeviceIrId);
					}
					if(kkIrId != null) {
						if (type == 1) {
							KKIrDao.getInstance().deleteKKIrPluse(kkIrId);
						} else {
							KKIrDao.getInstance().delIrByIrId(kkIrId);
						}
					}
					// 重置状态码，重新刷新界面
					result = ErrorCode.SUCCESS;
					// The event is updated too, so eventDataListener sees SUCCESS just as the
					// callback does.
					event.setResult(result);
				}
				// The uid passed is the one stored by startDeleteIrKey, not the event's.
				onDeleteIrKeyResult(mUid, reSerial, result);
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

	@Override
	protected final void onAsyncException(String uid, long serial, int errorCode) {
		// Posts the failure as a DeleteIrKeyEvent with empty strings and 0 for the remaining
		// fields.
		EventBus.getDefault().post(
				new DeleteIrKeyEvent(Cmd.VIHOME_CMD_DIK, serial, errorCode, "",
						"", "", 0));
	}

	/**
	 * 删除IR按键结果回调
	 * 
	 * @param uid
	 * @param serial
	 *            操作序列号
	 * @param result
	 *            结果
	 */
	public abstract void onDeleteIrKeyResult(String uid, long serial,
			int result);
}
