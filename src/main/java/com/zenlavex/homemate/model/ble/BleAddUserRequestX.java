/*
 * Creates a lock user in two steps: the lock creates a user over BLE and returns its authorized
 * id, then a DoorUserBind built from that id, extAddr, uid and userId, with name applied, is added
 * on the server. If the server add fails, the new user is deleted from the lock and the server's
 * code is reported as SERVER; a lock failure is reported as BLE. request cancels earlier steps
 * before starting, and stopRequest also clears the listener so later results are ignored.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.BleAddUserRequest;
import com.zenlavex.homemate.ble.BleDeleteUserRequest;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.lock.ble.BleLockAddUserRequest;
import com.zenlavex.homemate.util.MyLogger;

public class BleAddUserRequestX {
    OnBleAddUserListener onBleAddUserListener;
    BleAddUserRequest bleAddUserRequest;
    BleDeleteUserRequest bleDeleteUserRequest;
    BleLockAddUserRequest bleLockAddUserRequest;

    public void setOnBleAddUserListener(OnBleAddUserListener onBleAddUserListener) {
        this.onBleAddUserListener = onBleAddUserListener;
    }


    /**
     * Cancelling first keeps a result from a previous request from mixing into this one.
     */
    public void request(String name, String extAddr, String uid, String userId) {
        cancel();
        requestAddBleUser(name, extAddr, uid, userId);
    }


    /**
     * 添加设备上的用户
     */
    private void requestAddBleUser(final String name, final String extAddr, final String uid, final String userId) {
        bleAddUserRequest = new BleAddUserRequest();
        bleAddUserRequest.setOnAddUserListener(new BleAddUserRequest.OnAddUserListener() {
            @Override
            public void onAddUser(int result, int authorized) {
                // The lock-assigned authorized id becomes the id used by the server add, the
                // rollback and onSuccess.
                if (result == 0) {
                    requestAddBleUserServer(authorized, name, extAddr, uid, userId);
                } else {
                    onFail(FailType.BLE, result);
                }
            }
        });
        bleAddUserRequest.request();
    }

    /**
     * 添加服务器用户失败，删除设备上的用户
     */
    private void requestDeleteBleUser(int userId, final int serverResult) {
        bleDeleteUserRequest = new BleDeleteUserRequest();
        bleDeleteUserRequest.setOnDeleteUserListener(new BleDeleteUserRequest.OnDeleteUserListener() {
            @Override
            public void onDeleteUser(int result) {
                // Whatever the delete result, the failure reports the server's code.
                MyLogger.hlog().d("the ble delete result is:" + result);
                onFail(FailType.SERVER, serverResult);
            }
        });
        bleDeleteUserRequest.request(userId);
    }

    /**
     * 添加服务器用户
     */
    private void requestAddBleUserServer(final int authorizedId, String name, String extAddr, String uid, String userId) {
        DoorUserBind doorUserBind = DoorUserBindHelper.getDoorUserBind(authorizedId, extAddr, uid, userId);
        // The name is set on the record built by the helper before it is sent.
        doorUserBind.setName(name);
        bleLockAddUserRequest = new BleLockAddUserRequest();
        bleLockAddUserRequest.setOnBleLockAddUserListener(new BleLockAddUserRequest.OnBleLockAddUserListener() {
            @Override
            public void onAddResult(int result) {
                if (result != ErrorCode.SUCCESS) {
                    MyLogger.hlog().e("创建用户失败");
                    requestDeleteBleUser(authorizedId, result);
                } else {
                    // Success reports the lock-assigned id, so a lock that returned 5 yields
                    // onSuccess(5).
                    onSuccess(authorizedId);
                }
            }
        });
        bleLockAddUserRequest.request(doorUserBind);
    }

    public void onSuccess(int result) {
        if (onBleAddUserListener != null) {
            onBleAddUserListener.onSuccess(result);
        }
    }

    public void onFail(FailType type, int result) {
        if (onBleAddUserListener != null) {
            onBleAddUserListener.onFail(type, result);
        }
    }

    /**
     * The rollback delete request is not stopped here.
     */
    private void cancel() {
        if (bleAddUserRequest != null) {
            bleAddUserRequest.stopProcessResult();
            bleAddUserRequest = null;
        }
        if (bleLockAddUserRequest != null) {
            bleLockAddUserRequest.stopProcessResult();
            bleLockAddUserRequest = null;
        }
    }

    /**
     * 当前页面失活，回调监听失活,外部需要暂停链路方法调用，清空回调的方法调用
     */
    public void stopRequest() {
        cancel();
        onBleAddUserListener = null;
    }

    public interface OnBleAddUserListener {
        void onSuccess(int result);

        void onFail(FailType failType, int result);
    }
}
