/*
 * Pulls the Bluetooth user list from the lock at extAddr, then works through it one user at a time
 * against the local DoorUserBind records. An unbound user counts as synced at once, a bound user
 * with empty identifies is deleted from the lock, and any other bound user is edited. Each delete
 * or edit callback removes its user from bleUsers, records it in success or fails and re-enters
 * requestSynUserServer, so at most one delete or edit is in flight. An empty list ends the run
 * through onFinish; a failed pull reports through onFail.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.BleUserSyncRequest;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.lock.request.BleUserSync;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.model.lock.ble.BleLockDeleteUserRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙门锁用户同步：拉取门锁上的ble用户信息，与本地绑定信息比对后逐个同步
 */

public class BleUserSyncRequestX {

    BleUserSyncRequest bleUserSyncRequest;
    BleLockEditUserRequest bleLockEditUserRequest;
    BleLockDeleteUserRequest bleLockDeleteUserRequest;
    private List<BleUserSync.BleUser> bleUsers;
    OnBleUserSyncListener onBleUserSyncListener;
    String extAddr;
    /**
     * These accumulate over one sync run and are cleared by request and cancel.
     */
    private List<BleUserSync.BleUser> success = new ArrayList<>();
    private List<BleUserSync.BleUser> fails = new ArrayList<>();

    public void setOnBleUserSyncListener(OnBleUserSyncListener onBleUserSyncListener) {
        this.onBleUserSyncListener = onBleUserSyncListener;
    }

    /**
     * 请求同步用户
     *
     * @param extAddr
     */
    public void request(String extAddr) {
        // Calls stopProcessResult on any pull, edit or delete left from an earlier run and drops
        // those references before the new run starts.
        cancel();
        this.extAddr = extAddr;
        success.clear();
        fails.clear();
        requestSyncBleUser(extAddr);
    }

    /**
     * ble--用户拉取
     *
     * @param extAddr
     */
    private void requestSyncBleUser(String extAddr) {
        bleUserSyncRequest = new BleUserSyncRequest();
        bleUserSyncRequest.setOnUserSyncListener(new BleUserSyncRequest.OnUserSyncListener() {
            @Override
            public void onUserSync(int resultCode, List<BleUserSync.BleUser> bleUsers) {
                // Only result code 0 starts the per-user loop; any other code ends the run with
                // FailType.BLE and the received list is not kept.
                if (resultCode == 0) {
                    BleUserSyncRequestX.this.bleUsers = bleUsers;
                    //将用户信息同步到服务器
                    requestSynUserServer();
                } else {
                    onFail(FailType.BLE, resultCode);
                }
            }
        });
        bleUserSyncRequest.request(extAddr);
    }

    /**
     * 删除蓝牙用户
     *
     * @param bleUser
     * @param doorUserBind
     */
    private void requestDeleteBleUser(final BleUserSync.BleUser bleUser, DoorUserBind doorUserBind) {
        bleLockDeleteUserRequest = new BleLockDeleteUserRequest();
        bleLockDeleteUserRequest.setOnBleLockDeleteUserListener(new BleLockDeleteUserRequest.OnBleLockDeleteUserListener() {
            @Override
            public void onDeleteResult(int resultCode) {
                MyLogger.hlog().d("the ble delete result is:" + resultCode);
                // The user is removed before the result is checked, so a failed delete is not
                // picked up again as the head entry and repeated without end.
                if (bleUsers != null) {
                    bleUsers.remove(bleUser);
                }
                if (resultCode == 0) {
                    success.add(bleUser);
                } else {
                    fails.add(bleUser);
                }
                requestSynUserServer();
            }
        });
        bleLockDeleteUserRequest.request(doorUserBind);
    }

    /**
     * 逐个同步用户信息，全部处理完后回调结果
     */
    private void requestSynUserServer() {
        // A null or empty list, including the one left after the last user, ends the run; a pull
        // of three users reaches this else branch on the fourth call.
        if (bleUsers != null && bleUsers.size() > 0) {
            //先取第一个用户信息
            BleUserSync.BleUser bleUser = bleUsers.get(0);

            DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, bleUser.getUserId());
            // With no binding for this extAddr and user id there is nothing to change on the lock,
            // so the next user is handled at once by recursion, one stack frame per consecutive
            // unbound user.
            if (doorUserBind == null) {
                //如果没有绑定，直接算作同步成功
                bleUsers.remove(bleUser);
                success.add(bleUser);
                requestSynUserServer();
            } else {
                String identifies = bleUser.getIdentifies();
                if (StringUtil.isEmpty(identifies)) {
                    //删除蓝牙用户
                    requestDeleteBleUser(bleUser, doorUserBind);
                } else {
                    //编辑用户
                    requestEditUserServer(bleUser, doorUserBind);
                }
            }
        } else {
            onFinish(success, fails);
        }
    }

    /**
     * 编辑网关用户
     */
    private void requestEditUserServer(final BleUserSync.BleUser bleUser, DoorUserBind doorUserBind) {
        bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int resultCode) {
                if (bleUsers != null) {
                    bleUsers.remove(bleUser);
                }
                if (resultCode == 0) {
                    success.add(bleUser);
                } else {
                    fails.add(bleUser);
                }
                requestSynUserServer();
            }
        });
        String identifies = bleUser.getIdentifies();
        // Each comma-separated identify becomes a key with an empty string value, so "a,b,a" gives
        // the two keys a and b; identifies is non-empty here because empty ones go to delete
        // instead.
        String[] identifiesArr = identifies.split(",");
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < identifiesArr.length; i++) {
            String identify = identifiesArr[i];
            map.put(identify, "");
        }
        bleLockEditUserRequest.request(doorUserBind, map);
    }

    /**
     * 请求完成
     *
     * @param fails
     */
    public void onFinish(List<BleUserSync.BleUser> success, List<BleUserSync.BleUser> fails) {
        // Passes this object's own success and fails lists, not copies, and the next request or
        // cancel clears them.
        if (onBleUserSyncListener != null) {
            onBleUserSyncListener.onSuccess(success, fails);
        }
    }

    /**
     * 请求异常
     *
     * @param failType
     * @param resultCode
     */
    public void onFail(FailType failType, int resultCode) {
        if (onBleUserSyncListener != null) {
            onBleUserSyncListener.onFail(failType, resultCode);
        }
    }

    /**
     * Besides stopping each outstanding request, this clears both result lists; bleUsers and
     * extAddr are left as they are.
     */
    private void cancel() {
        if (bleUserSyncRequest != null) {
            bleUserSyncRequest.stopProcessResult();
            bleUserSyncRequest = null;
        }
        if (bleLockEditUserRequest != null) {
            bleLockEditUserRequest.stopProcessResult();
            bleLockEditUserRequest = null;
        }
        if (bleLockDeleteUserRequest != null) {
            bleLockDeleteUserRequest.stopProcessResult();
            bleLockDeleteUserRequest = null;
        }
        success.clear();
        fails.clear();
    }

    public void stopRequest() {
        cancel();
        // With the listener gone, onFinish and onFail report nothing, even if a callback still
        // arrives.
        onBleUserSyncListener = null;
    }

    public interface OnBleUserSyncListener {
        /**
         * 同步成功
         *
         * @param success 同步成功的用户列表
         * @param fails   同步失败的用户列表
         */
        void onSuccess(List<BleUserSync.BleUser> success, List<BleUserSync.BleUser> fails);

        void onFail(FailType failType, int resultCode);
    }


}
