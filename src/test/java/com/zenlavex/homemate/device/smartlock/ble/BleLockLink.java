/*
 * Lets the app's own BLE code reach a BleLock through Robolectric's Bluetooth shadows. attach
 * readies the adapter, the permissions and a scan result, and registers a connection interceptor.
 * On each connection the app opens, connect builds a new UART service on that GATT, passes writes
 * on RX to lock.receive and turns the lock's output into TX change callbacks. Those callbacks run
 * on one daemon thread that is kept across reconnects. The connection itself is reported through
 * the main looper, so it arrives only when that looper runs.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.blelock.BleLock;

/**
 * Puts the stand-in lock (standin.blelock.BleLock) within the phone's reach under Robolectric's
 * Bluetooth: Bluetooth on, with LE and the app's permissions; a scan finds the lock; when the app
 * connects, the lock's GATT offers the UART service, each packet the app writes to its RX
 * characteristic goes to the lock, and what the lock sends comes back as TX notifications, on the
 * lock's own thread as a real link's callbacks do.
 */
final class BleLockLink {
    /**
     * The service and characteristic UUIDs offered on each connection; onCharacteristicWrite hands
     * a write to the lock only when its characteristic carries UART_RX.
     */
    private static final UUID UART_SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID UART_RX = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID UART_TX = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    /**
     * The descriptor hung on TX, the only characteristic declared with PROPERTY_NOTIFY.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BleLockLink() {
    }

    /**
     * Must run before the app scans or connects, since the scan result and the interceptor exist
     * only from here on; lock.getAddress() has to be a valid MAC or getRemoteDevice throws
     * IllegalArgumentException.
     */
    static void attach(Application app, BleLock lock) {
        // Older and newer Bluetooth permissions are all granted, so whichever set the app checks
        // at the running SDK level is held.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Application.BLUETOOTH_SERVICE)).getAdapter();
        // The shadow keeps enabled and state apart, so both are set for isEnabled() and getState()
        // to agree.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice device = adapter.getRemoteDevice(lock.getAddress());
        shadowOf(device).setName("T1");
        // one thread for the lock's notifications, kept over the app's reconnects
        final ExecutorService lockThread = Executors.newSingleThreadExecutor(r -> {
            // Daemon, so this thread, which is never shut down, does not keep the JVM alive after
            // the tests.
            Thread t = new Thread(r, "ble-lock");
            t.setDaemon(true);
            return t;
        });
        // The interceptor runs on every connectGatt, so each reconnect gets a new service and
        // callback wrapper and replaces the lock's output target, while lockThread stays the same.
        shadowOf(device).setGattConnectionInterceptor(gatt -> connect(gatt, lock, lockThread));
        // The lock shows up in the scan with an RSSI of -50 and a timestamp of 0.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0L));
    }

    private static void connect(final BluetoothGatt gatt, final BleLock lock, final ExecutorService lockThread) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        // The app's callback is read before setGattCallback replaces it at the end of the method;
        // the wrapper passes every event on to it.
        final BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(UART_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(UART_RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UART_TX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        // Returned to the app once it calls discoverServices.
        shadow.addDiscoverableService(service);
        // Without this the shadow refuses to enable notifications on TX.
        shadow.allowCharacteristicNotification(tx);

        // Each packet is its own task on the single lock thread, so packets arrive in order, and
        // the next setValue cannot overwrite tx before the app's callback for the current packet
        // has returned.
        lock.setOutput(value -> lockThread.execute(() -> {
            tx.setValue(value);
            app.onCharacteristicChanged(gatt, tx);
        }));
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                // The lock gets the packet before the app sees the write complete, so the lock's
                // reply may already be queued on lockThread. A checked exception from receive is
                // rethrown unchecked on the thread that delivered the write. Writes to other
                // characteristics reach only the app.
                if (UART_RX.equals(characteristic.getUuid())) {
                    try {
                        lock.receive(characteristic.getValue());
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                app.onCharacteristicWrite(g, characteristic, status);
            }
        });
        // the link comes up a moment after the app asks for it
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(lock.getAddress()));
    }
}
