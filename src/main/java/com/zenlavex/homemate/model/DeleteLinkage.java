/*
 * Deletes linkages through the server and then removes their local rows, either for one linkage id
 * or for every linkage that has a condition on a given device. In device mode,
 * deleteLinkage(deviceId) collects linkage ids from LinkageConditionDao and queues one request per
 * condition on a Handler. onEventMainThread then cleans the local tables. Linkages listed among
 * the current family's security ids keep their other conditions and their outputs, and lose only
 * their conditions on that device and their auto outputs. On failure, the result is refined from
 * the reply's fail list before the abstract onDeleteLinkageResult is called.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.os.Handler;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeleteLinkageFail;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteLinkageEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除联动处理类，调用控制层接口删除联动
 * 
 */
public abstract class DeleteLinkage extends BaseRequest {
	private Context mContext;
	/**
	 * Holds the last linkage id requested. Each queued request overwrites it, and onAsyncException
	 * reports whatever value it holds.
	 */
	private String mLinkageId;

	// 如果因为删除设备导致删除联动，那么此字段为true
	private boolean isLInkageDeviceDelete = false;

	// 用于保存被删除的设备ID
	private String deleteDeviceId;

	// 用于保存联动ID
	private List<String> linkageIds;

	public DeleteLinkage(Context context) {
		mContext = context;
	}


    /**
     * 删除联动
     *
     * @param uid
     * @param userName
     * @param linkageId
     */
    public void deleteLinkage(String uid, String userName, String linkageId) {
        final Command command = CmdManager.deleteLinkageCmd(mContext, uid,
                userName, linkageId);
        // Stored after the command is built, for use by onAsyncException.
        mLinkageId = linkageId;
        doRequestAsync(mContext, this, command);
    }

	/**
	 * 删除联动: 删除与该设备相关的联动
	 * 
	 * @param deviceId
	 *            设备Id
	 */
	public void deleteLinkage(final String deviceId) {
		this.deleteDeviceId = deviceId;
		final String userName = UserCache.getCurrentUserName(mContext);

		final List<LinkageCondition> linkageConditionList = LinkageConditionDao.getInstance().
				selLinkageConditionsByDeviceId(deviceId);
		// Nothing in this class resets this flag, so every later reply on this instance takes the
		// device-mode cleanup path.
		isLInkageDeviceDelete = true;
		linkageIds = new ArrayList<String>();
		for (final LinkageCondition linkageCondition : linkageConditionList) {
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread that has one. With a delay of 0, each request is sent on a later turn of that
			// loop.
			Handler handler = new Handler();
			if (linkageCondition != null && !StringUtil.isEmpty(linkageCondition.getLinkageId())) {

				// Only the id list is deduplicated; two conditions of the same linkage each still
				// queue their own request.
				if (!linkageIds.contains(linkageCondition.getLinkageId())) {
					linkageIds.add(linkageCondition.getLinkageId());
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						deleteLinkage(linkageCondition.getUid(), userName, linkageCondition.
								getLinkageId());
					}
				}, 0);
			}
		}
	}

	/**
	 * 删除联动回调
	 * 
	 * @param event
	 */
	public final void onEventMainThread(DeleteLinkageEvent event) {
		final long reSerial = event.getSerial();
		if (needProcess(reSerial)
				&& event.getCmd() == Cmd.VIHOME_CMD_LINKAGE_SERVICE_DELETE) {
			unregisterEvent(this);
			if (!isUpdateData(reSerial, event.getResult())) {
				stopRequest(reSerial);
				int result = event.getResult();
				String uid = event.getUid();
				String linkageId = event.getLinkageId();
				if (result == ErrorCode.SUCCESS
						|| result == ErrorCode.DATA_NOT_EXIST) {
				
				
					// In device mode, every collected linkage is cleaned locally on the first
					// handled success, not just the one named in the event.
					if (isLInkageDeviceDelete) {
						// 1. 删除Linkage表相关的联动 2.需要区分删除的是开启的联动还是情景联动
						if (linkageIds != null && linkageIds.size() > 0) {
							final String familyId = FamilyManager.getCurrentFamilyId();
							List<String> securityIds = SecurityDao.getInstance()
									.selSecurityIdByFamilyId(familyId);
							// Example: with linkageIds [A, B] and B among the family's security
							// ids, A loses its Linkage row, all its conditions and all its
							// outputs. B loses its Linkage row, its conditions on deleteDeviceId
							// and its auto outputs, but keeps its other conditions and outputs.
							for (String deleteLinkageId : linkageIds) {
								// 删除LinkageOutput表相关联动
								deleteLinkageDB(deleteLinkageId, deleteDeviceId, !securityIds.contains(deleteLinkageId));
							} // end for each
						}
						
					} else {
						// In single-linkage mode, the full cleanup runs for the id taken from the
						// event.
						deleteLinkageDB(linkageId, null, true);
					}

					// 重置状态码，重新刷新界面
					result = ErrorCode.SUCCESS;
				}
				
				// 失败时按失败列表中的状态重置状态码
				if (result != ErrorCode.SUCCESS ) {
					// Scans the fail list in order and stops at the first DEVICE_OFFLINE or
					// DEVICE_NO_RESPONSE status. If no entry matches, or the list is empty, the
					// server's code is kept.
					List<DeleteLinkageFail> mDeleteLinkageFailList = event.getFailList();
					if (!CollectionUtils.isEmpty(mDeleteLinkageFailList)) {
						for (DeleteLinkageFail mDeleteLinkageFail : mDeleteLinkageFailList) {
						if (mDeleteLinkageFail.getStatus() == ErrorCode.DEVICE_OFFLINE) {
							result = ErrorCode.DEVICE_OFFLINE;
							break;
						}else if(mDeleteLinkageFail.getStatus()==ErrorCode.DEVICE_NO_RESPONSE){
							result=ErrorCode.DEVICE_NO_RESPONSE;
							break;
							}
						}
					}
				}
				
				MyLogger.hlog().d("the delete result is:" + result);
				onDeleteLinkageResult(uid, linkageId, result);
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
	 * 删除联动本地数据库
	 * @param linkageId 联动主键ID
	 * @param deleteDeviceId  被联动删除的设备ID
	 * @param needDeleteLinkageOutPut 是否需要删除联动输出
	 */
	private void deleteLinkageDB(String linkageId, String deleteDeviceId, boolean needDeleteLinkageOutPut) {

		MyLogger.wlog().i("delete linkage linkageId=" + linkageId);
		final LinkageDao linkageDao = new LinkageDao();
		// The Linkage row and its auto outputs are removed in every case. Only the scope of the
		// condition and output deletions depends on needDeleteLinkageOutPut.
		linkageDao.delLinkageByLinkageId(linkageId);
		// linkageConditionDao 删除数据库与这条deleteLinkage条件有关的记录
		LinkageConditionDao linkageConditionDao = LinkageConditionDao.getInstance();
		
		if (needDeleteLinkageOutPut) {
			// 刪除开启联动
			linkageConditionDao.delLinkageConditionByLinkageId(linkageId);
		} else {
			// 删除情景联动
			linkageConditionDao.delLinkageConditionByLinkageIdAndDeviceId(linkageId, deleteDeviceId);
		}
		// linkageOutputDao 删除数据库与这条deleteLinkage相关的outPut记录
		LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
		linkageOutputDao.delAutoOutPut(linkageId);
		if (needDeleteLinkageOutPut) {
			// 刪除開啟聯動相關聯輸出
			linkageOutputDao.delLinkageOutPutByLinkageId(linkageId);
		}
	}

	/**
	 * 删除联动回调
	 * 
	 * @param uid
	 * @param linkageId
	 * @param result
	 *            操作结果
	 */
	public abstract void onDeleteLinkageResult(String uid, String linkageId,
			int result);

	@Override
	protected final void onAsyncException(String uid, long serial, int errorCode) {
		// BIND_PARTIAL_SUCCESS is reported as FAIL. The posted event carries mLinkageId and null
		// for the remaining lists.
		if (errorCode == ErrorCode.BIND_PARTIAL_SUCCESS) {
			errorCode = ErrorCode.FAIL;
		}
		EventBus.getDefault().post(
				new DeleteLinkageEvent(uid, mLinkageId, 166, serial,
						errorCode, null,null));
	}

}
