/*
 * Removes one credential item from a lock user, server first: the server record's item is set to
 * "", then the item is deleted from the lock. If the lock delete fails, the server item is
 * restored to the value captured in request before clearing, and the lock's code is reported as
 * BLE; a server failure is reported as SERVER with nothing to undo. For fingerprints a successful
 * delete response is not final, and the lock's property report decides between success and
 * rollback. authorizedId, extAddr and value are fields because the later rollback reads them.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.BleDeleteIdentifyInfoRequest;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;
import com.zenlavex.homemate.util.MyLogger;

public class BleDeleteIdentifyRequestX {
    OnBleDeleteIdentifyListener onBleDeleteIdentifyListener;
    private BleLockEditUserRequest bleLockEditUserRequest;
    private BleDeleteIdentifyInfoRequest bleDeleteIdentifyInfoRequest;
    /**
     * Separate field for the restore edit, so it does not replace the clearing request; cancel
     * does not stop it.
     */
    private BleLockEditUserRequest bleLockEditUserRequest1;
    private int authorizedId;
    private String extAddr;
    /**
     * Item value saved before clearing; if no local record is found it keeps whatever an earlier
     * request stored.
     */
    private String value;

    public void setOnBleDeleteIdentifyListener(OnBleDeleteIdentifyListener onBleDeleteIdentifyListener) {
        this.onBleDeleteIdentifyListener = onBleDeleteIdentifyListener;
    }

    public void request(int authorizedId, String item, String extAddr) {
        this.authorizedId = authorizedId;
        this.extAddr = extAddr;
        // Read before the server step runs, so the rollback can put the old value back.
        DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorizedId);
        if (doorUserBind != null) {
            value = DoorUserBindHelper.getvalue(doorUserBind, item);
        }
        cancel();
        requestDeleteItemServer(authorizedId, item, extAddr);
    }

    /**
     * 删除单个item
     *
     * @param authorized
     * @param item
     */
    private void requestDeleteIdentifyInfo(final int authorized, final String item) {
        bleDeleteIdentifyInfoRequest = new BleDeleteIdentifyInfoRequest();
        bleDeleteIdentifyInfoRequest.setOnDeleteIdentifyInfoListener(new BleDeleteIdentifyInfoRequest.OnDeleteIdentifyInfoListener() {
            @Override
            public void onDeleteIdentifyInfo(int result) {
                //删除指纹时有可能收到门锁的属性上报，若结果为成功，就不处理了，等待属性上报
                if (result == 0) {
                    // Non-fingerprint items finish on the delete response; fingerprints wait for
                    // onPropertyReport.
                    if (!DoorUserBindHelper.isFinger(item)) {
                        onSuccess(authorized, item);
                    }else {
                        MyLogger.hlog().d("等待主动上报的消息");
                    }
                } else {
                    // Restores the server item and reports this lock code as the failure.
                    resetItemServer(authorizedId, item, value, result);
                }
            }

            @Override
            public void onPropertyReport(int result,String item) {
                // item here is the report's own parameter, so success or rollback uses the item
                // the lock reports.
                if (result == 0) {
                    onSuccess(authorized, item);
                }else {
                    resetItemServer(authorizedId, item, value, result);
                }
            }
        });
        bleDeleteIdentifyInfoRequest.request(authorized, item);
    }

    /**
     * 服务器设置用户item权限为禁用
     *
     * @param authorizedId
     * @param item
     *                     需要更改的item
     */
    private void requestDeleteItemServer(int authorizedId, final String item, final String extAddr) {
        DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorizedId);
        bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int result) {
                if (result == ErrorCode.SUCCESS) {
                    requestDeleteIdentifyInfo(authorizedId, item);
                } else {
                    onFail(FailType.SERVER, result);
                }
            }
        });
        // An empty string clears the item on the server.
        bleLockEditUserRequest.request(doorUserBind, item, "");
    }

    /**
     * 服务器恢复用户item的权限
     *
     * @param authorizedId
     * @param item
     *                     需要更改的item
     */
    private void resetItemServer(int authorizedId, final String item, String value, final int bleResult) {
        DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorizedId);
        bleLockEditUserRequest1 = new BleLockEditUserRequest();
        bleLockEditUserRequest1.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int result) {
                // The restore result is only logged; the failure carries the lock's original code.
                MyLogger.hlog().d("删除失败，恢复" + item + "名字结果为:" + result);
                onFail(FailType.BLE, bleResult);
            }
        });
        bleLockEditUserRequest1.request(doorUserBind, item, value);
    }

    public void onSuccess(int result, String item) {
        if (onBleDeleteIdentifyListener != null) {
            onBleDeleteIdentifyListener.onSuccess(result, item);
        }
    }

    public void onFail(FailType type, int code) {
        if (onBleDeleteIdentifyListener != null) {
            onBleDeleteIdentifyListener.onFail(type, code);
        }
    }

    /**
     * The restore request in bleLockEditUserRequest1 is not stopped here.
     */
    private void cancel() {
        if (bleLockEditUserRequest != null) {
            bleLockEditUserRequest.stopProcessResult();
            bleLockEditUserRequest = null;
        }
        if (bleDeleteIdentifyInfoRequest != null) {
            bleDeleteIdentifyInfoRequest.stopProcessResult();
            bleDeleteIdentifyInfoRequest = null;
        }
    }

    /**
     * 当前页面失活，回调监听失活,外部需要暂停链路方法调用，清空回调的方法调用
     */
    public void stopRequest() {
        cancel();
        onBleDeleteIdentifyListener = null;
    }


    public interface OnBleDeleteIdentifyListener {
        void onSuccess(int result, String item);

        void onFail(FailType failType, int errorcode);
    }
}
