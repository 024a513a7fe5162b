package com.zenlavex.homemate.ble.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * The phone's Bluetooth for the BLE locks: whether it has BLE, whether it is on, and asking the
 * user to turn it on.
 */
public class BluetoothUtils {
    /**
     * The request code of the "turn Bluetooth on" screen, seen again in onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    private final Context mContext = ViHomeApplication.getAppContext();

    public BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    /**
     * True when the phone has Bluetooth Low Energy.
     */
    public boolean checkAvailability() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && getBluetoothAdapter() != null;
    }

    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Opens the system screen that turns Bluetooth on, unless it is on already.
     */
    public void askUserToEnableBluetoothIfNeeded(Activity activity) {
        if (isBluetoothOn() || activity == null) {
            return;
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        try {
            activity.startActivityForResult(intent, REQUEST_ENABLE_BT);
        } catch (SecurityException e) {
            // without the Bluetooth permission the screen can't be asked for
        }
    }
}
