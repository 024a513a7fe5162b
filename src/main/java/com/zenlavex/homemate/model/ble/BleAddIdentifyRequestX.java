/*
 * Adds a fingerprint or password to a lock user. addPwd first writes the credential to the lock
 * over BLE and then records it on the server, while addFinger goes straight to the server record.
 * If the server edit fails, the credential is deleted from the lock again and the server's code is
 * reported as a SERVER failure; a lock failure is reported as BLE. The step requests are kept in
 * fields so cancel and stopRequest can stop their result handling, and every outcome reaches the
 * caller only through OnBleAddIdentifyListener.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.BleAddIdentifyInfoRequest;
import com.zenlavex.homemate.ble.BleDeleteIdentifyInfoRequest;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;
import com.zenlavex.homemate.util.MyLogger;

public class BleAddIdentifyRequestX {
    OnBleAddIdentifyListener onBleAddIdentifyListener;
    private BleAddIdentifyInfoRequest bleAddIdentifyInfoRequest;
    private BleLockEditUserRequest bleLockEditUserRequest;
    private BleDeleteIdentifyInfoRequest bleDeleteIdentifyInfoRequest;

    /**
     * Record edited on the server; its authorized id is what onSuccess reports and what the
     * rollback delete targets.
     */
    DoorUserBind doorUserBind;

    public BleAddIdentifyRequestX(DoorUserBind doorUserBind) {
        this.doorUserBind = doorUserBind;
    }

    public void setDoorUserBind(DoorUserBind doorUserBind) {
        this.doorUserBind = doorUserBind;
    }

    public void setOnBleAddIdentifyListener(OnBleAddIdentifyListener onBleAddIdentifyListener) {
        this.onBleAddIdentifyListener = onBleAddIdentifyListener;
    }

    /**
     * Only the server step runs; itemName is passed on as the value written for item in the server
     * record.
     */
    public void addFinger(String item, String itemName) {
        requestAddPwdServer(doorUserBind, item, itemName);
    }

    /**
     * authorized, item and value go to the lock; itemName is used afterwards for the server
     * record.
     */
    public void addPwd(int authorized, String item, String value, String itemName) {
        requestAddIdentifyBle(authorized, item, value, itemName);
    }

    /**
     * 添加设备上的指纹或者密码
     *
     * @param authorized
     * @param item
     */
    private void requestAddIdentifyBle(int authorized, final String item, String value, final String itemName) {
        // Stops any edit or add request from an earlier call so its late result cannot start a
        // second server step or report into this flow.
        cancel();
        bleAddIdentifyInfoRequest = new BleAddIdentifyInfoRequest();
        bleAddIdentifyInfoRequest.setOnAddIdentifyInfoListener(new BleAddIdentifyInfoRequest.OnAddIdentifyInfoListener() {
            @Override
            public void onAddIdentifyInfo(int result, int regnbr) {
                // 0 means the lock accepted the credential; regnbr is not used here.
                if (result == 0) {
                    requestAddPwdServer(doorUserBind, item, itemName);
                } else {
                    // Reports the lock's own code, and the server is not touched.
                    onFail(FailType.BLE, result);
                }
            }
        });
        bleAddIdentifyInfoRequest.requestAddPwd(authorized, item, value);
    }

    /**
     * 添加服务器的指纹或者密码
     *
     * @param doorUserBind
     * @param item
     */
    private void requestAddPwdServer(final DoorUserBind doorUserBind, final String item, final String value) {
        bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int result) {
                // On success the listener gets the user's authorized id, not the result code.
                if (result == ErrorCode.SUCCESS) {
                    onSuccess(doorUserBind.getAuthorizedId());
                } else {
                    // Rollback carries the server result so the final failure reports the server's
                    // code rather than the delete's.
                    requestDeleteIdentifyBle(doorUserBind.getAuthorizedId(), item, result);
                }
            }
        });
        bleLockEditUserRequest.request(doorUserBind, item, value);
    }

    /**
     * 删除设备上的指纹或者密码
     *
     * @param authorized
     * @param item
     */
    private void requestDeleteIdentifyBle(int authorized, final String item, final int serverResult) {
        bleDeleteIdentifyInfoRequest = new BleDeleteIdentifyInfoRequest();
        bleDeleteIdentifyInfoRequest.setOnDeleteIdentifyInfoListener(new BleDeleteIdentifyInfoRequest.OnDeleteIdentifyInfoListener() {
            @Override
            public void onDeleteIdentifyInfo(int result) {
                // The delete result is only logged, and the failure always carries the earlier
                // server code.
                MyLogger.hlog().d("添加" + item + "失败，恢复结果:" + result);
                onFail(FailType.SERVER, serverResult);
                // Stops this request from handling further results once the rollback has been
                // reported.
                bleDeleteIdentifyInfoRequest.stopProcessResult();
            }

            @Override
            public void onPropertyReport(int result,String item) {

            }
        });
        bleDeleteIdentifyInfoRequest.request(authorized, item);
    }


    public void onSuccess(int result) {
        if (onBleAddIdentifyListener != null) {
            onBleAddIdentifyListener.onSuccess(result);
        }
    }

    /**
     * After stopRequest the listener is null, so failures are dropped without notice.
     */
    public void onFail(FailType type, int code) {
        if (onBleAddIdentifyListener != null) {
            onBleAddIdentifyListener.onFail(type, code);
        }
    }

    /**
     * Only the add and edit requests are stopped; a rollback delete that has started keeps
     * running.
     */
    private void cancel() {
        if (bleLockEditUserRequest != null) {
            bleLockEditUserRequest.stopProcessResult();
            bleLockEditUserRequest = null;
        }
        if (bleAddIdentifyInfoRequest != null) {
            bleAddIdentifyInfoRequest.stopProcessResult();
            bleAddIdentifyInfoRequest = null;
        }
    }

    /**
     * 当前页面失活，回调监听失活,外部需要暂停链路方法调用，清空回调的方法调用
     */
    public void stopRequest() {
        cancel();
        // Clearing the listener makes onSuccess and onFail no-ops for any result that still
        // arrives.
        onBleAddIdentifyListener = null;
    }

    public interface OnBleAddIdentifyListener {
        void onSuccess(int result);

        void onFail(FailType failType, int errorcode);
    }
}
