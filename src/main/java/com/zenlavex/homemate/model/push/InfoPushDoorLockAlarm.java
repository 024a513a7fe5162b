/*
 * Builds the push message for a door-lock alarm. It first runs the normal property-report parsing,
 * then sets the screens that the notification and the message list open. The popup is shown while
 * the app is in use but not after entering it. The message target is the lock record screen, or
 * the smart-lock screen when the device named in the push is a BLE lock.
 */
package com.zenlavex.homemate.model.push;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;

/**
 * Zenlavex-508门锁防消推送，依然走InfoPushPropertyReportInfo的流程，只是跳转Activity和弹窗消息应该有一些改变
 * Package：com.zenlavex.homemate.model.push
 */
public class InfoPushDoorLockAlarm extends InfoPushPropertyReportInfo {

    @Override
    public void processData() {
        // The parent parsing has to run first, because the device id and payload read below come
        // from it.
        super.processData();
        setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
        setMsgActivityUrl("com.zenlavex.homemate.security.SecurityMessageActivity");
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(true);
        PayloadData mPayloadData = getPayloadData();
        String msgSchemeUrl = "com.zenlavex.homemate.device.smartlock.LockRecordActivity";
        String deviceId = getDeviceId();
        // When the message carries no device id, the id in the payload data is used. With no id
        // from either source, the record screen stays the target.
        if (TextUtils.isEmpty(deviceId)) {
            if (mPayloadData != null) {
                deviceId = mPayloadData.getDeviceId();
            }
        }
        if (!TextUtils.isEmpty(deviceId)) {
            Device device = DeviceDao.getInstance().getDevice(deviceId);
            // A device id that finds no stored device is passed on as is, so the BLE check decides
            // alone whether the target changes.
            if (ProductManager.isBLELock(device)) {
                msgSchemeUrl = "com.zenlavex.homemate.device.smartlock.SmartLockActivity";
            }
        }
        setMsgSchemeUrl(msgSchemeUrl);
    }
}
