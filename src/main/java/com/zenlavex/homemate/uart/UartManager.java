package com.zenlavex.homemate.uart;

import com.zenlavex.homemate.ble.core.BleSecretkey;
import com.zenlavex.homemate.util.StringUtil;

/**
 * The lock link of {@link UARTManager} under the name some screens use, with the check whether
 * the phone keeps the lock's key locally.
 */
public class UartManager {
    private static final UartManager sInstance = new UartManager();

    public static UartManager getInstance() {
        return sInstance;
    }

    private UartManager() {
    }

    public boolean isConnected(String address) {
        return UARTManager.getInstance().isConnected(address);
    }

    /** True when the key of the lock at this address is known locally (bound in this family). */
    public boolean hasLocalBleInfo(String address) {
        return !StringUtil.isEmpty(address) && !StringUtil.isEmpty(BleSecretkey.getRemoteKey(address));
    }
}
