/*
 * Caches the BLE session key as a hex string in one static field that all callers share. When the
 * cache is empty, getKey fills it from the stored password of the gateway with the given MAC, and
 * only if that gateway is bound to the current family. getCurrentKey does the same using the
 * currently connected UART address. clearCurrentKey empties the cache so the next lookup reads the
 * database again.
 */
package com.zenlavex.homemate.ble.core;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.StringUtil;

public class BleSecretkey {

    private static String key = "";

    /**
     * Once key is set, the mac argument is ignored, and the same key is returned for any MAC until
     * clearCurrentKey runs.
     */
    public static String getKey(String mac) {
        if (StringUtil.isEmpty(key)) {
            key = getRemoteKey(mac);
        }
        return key;
    }


    /**
     * Returns an empty string if the gateway is unknown or not bound to the current family;
     * because the cache then stays empty, the next call looks it up again.
     */
    public static String getRemoteKey(String mac) {
        Gateway gateway = GatewayDao.getInstance().selGatewayByUid(mac);
        String key = "";
        if (gateway != null) {
            UserGatewayBind ugb = UserGatewayBindDao.getInstance().selUserGatewayBind(FamilyManager.getCurrentFamilyId(), gateway.getUid());
            if (ugb != null) {
                key = gateway.getPassword();
            }
        }
        return key;
    }

    public static String getCurrentKey() {
        if (!TextUtils.isEmpty(key)) {
            return key;
        } else {
            String currentMac = UARTManager.getInstance().getConnectedAddress();
            key = getKey(currentMac);
            return key;
        }
    }

    public static void clearCurrentKey() {
        key = "";
    }
}
