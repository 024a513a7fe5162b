/*
 * Deletes a lock user, server first and then on the lock. A server DATA_NOT_EXIST is treated as
 * success after the local record is removed. If the lock delete fails, the server user is restored
 * by setting delFlag back to 0 and the lock's code is reported as BLE. On success the local
 * DoorUserBind for extAddr and authorizedId is deleted before the listener is told. request stores
 * authorizedId and extAddr because the rollback and onSuccess read them.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.BleDeleteUserRequest;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.lock.ble.BleLockDeleteUserRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;
import com.zenlavex.homemate.util.MyLogger;

public class BleDeleteUserRequestX {
    OnBleDeleteUserListener onBleDeleteUserListener;
    BleDeleteUserRequest bleDeleteUserRequest;
    BleLockDeleteUserRequest bleLockDeleteUserRequest;
    BleLockEditUserRequest bleLockEditUserRequest;
    private int authorizedId;
    private String extAddr;

    public void setOnBleDeleteUserListener(OnBleDeleteUserListener onBleDeleteUserListener) {
        this.onBleDeleteUserListener = onBleDeleteUserListener;

    }

    public void request(int authorizedId, String extAddr, String uid, String userId) {
        this.authorizedId = authorizedId;
        this.extAddr = extAddr;
        cancel();
        // The server is updated before the lock, so the lock delete only runs after the server
        // agrees.
        requestDeleteBleUserServer(authorizedId, extAddr, uid, userId);
    }


    /**
     * 删除设备上的用户
     */
    private void requestDeleteBleUser(final int userId) {
        bleDeleteUserRequest = new BleDeleteUserRequest();
        bleDeleteUserRequest.setOnDeleteUserListener(new BleDeleteUserRequest.OnDeleteUserListener() {
            @Override
            public void onDeleteUser(int result) {
                // 0 means the lock removed the user; onSuccess then drops the local record.
                if (result == 0) {
                    onSuccess(userId);
                } else {
                    // Passes the lock's code so the final failure reports it after the server is
                    // restored.
                    requestEditBleUserServer(result);
                }
            }
        });
        bleDeleteUserRequest.request(userId);
    }

    /**
     * 删除服务器用户
     */
    private void requestDeleteBleUserServer(final int authorizedId, final String extAddr, final String uid, final String userId) {
        DoorUserBind doorUserBind = DoorUserBindHelper.getDoorUserBind(authorizedId, extAddr, uid, userId);
        bleLockDeleteUserRequest = new BleLockDeleteUserRequest();
        bleLockDeleteUserRequest.setOnBleLockDeleteUserListener(new BleLockDeleteUserRequest.OnBleLockDeleteUserListener() {
            @Override
            public void onDeleteResult(int result) {
                // When the user is already gone on the server, the local record is dropped and the
                // result becomes SUCCESS, so the flow still goes on to the lock delete.
                if (result == ErrorCode.DATA_NOT_EXIST){
                    //服务器上用户已不存在，按删除成功处理
                    DoorUserBindDao.getInstance().deleteDoorUser(extAddr, authorizedId);
                    result=ErrorCode.SUCCESS;
                }
                if (result != ErrorCode.SUCCESS) {
                    MyLogger.hlog().e("删除用户失败");
                    // The lock is not touched when the server delete fails.
                    onFail(FailType.SERVER, result);
                } else {
                    requestDeleteBleUser(authorizedId);
                }
            }
        });
        bleLockDeleteUserRequest.request(doorUserBind);
    }

    /**
     * 删除设备上的用户失败，恢复服务器用户
     */
    private void requestEditBleUserServer(final int bleResult) {
        // In the DATA_NOT_EXIST path the local record was already deleted before this lookup.
        DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorizedId);
        bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int result) {
                MyLogger.hlog().d("删除用户失败，服务器恢复结果为:" + result);
                // The restore result is only logged, and the failure reports the lock's code.
                onFail(FailType.BLE, bleResult);
            }
        });
        bleLockEditUserRequest.request(doorUserBind, "delFlag", 0);
    }

    public void onSuccess(int result) {
        // The local record is removed on every success, even when the listener is null.
        DoorUserBindDao.getInstance().deleteDoorUser(extAddr, authorizedId);
        if (onBleDeleteUserListener != null) {
            onBleDeleteUserListener.onSuccess(result);
        }
    }

    public void onFail(FailType type, int code) {
        if (onBleDeleteUserListener != null) {
            onBleDeleteUserListener.onFail(type, code);
        }
    }

    /**
     * The server delete request is not stopped here.
     */
    private void cancel() {
        if (bleLockEditUserRequest != null) {
            bleLockEditUserRequest.stopProcessResult();
            bleLockEditUserRequest = null;
        }
        if (bleDeleteUserRequest != null) {
            bleDeleteUserRequest.stopProcessResult();
            bleDeleteUserRequest = null;
        }
    }

    /**
     * 当前页面失活，回调监听失活,外部需要暂停链路方法调用，清空回调的方法调用
     */
    public void stopRequest() {
        cancel();
        onBleDeleteUserListener = null;
    }

    public interface OnBleDeleteUserListener {
        void onSuccess(int result);

        void onFail(FailType failType, int errorcode);
    }
}
