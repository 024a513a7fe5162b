/*
 * Runs one GATT connection at a time to a device offering the UART service. connect opens the
 * link, and the connect callback sets mConnected and starts service discovery.
 * onServicesDiscovered keeps the RX characteristic, turns on TX notifications, reports ready and
 * calls nextRequest. nextRequest sends each queued BleDataHandler command on its own thread, and
 * write splits it into packets. Each packet waits on mWriteLock until the GATT callback for the
 * previous write clears mWritePending. Caller threads, send threads and the GATT callback thread
 * all share this state, so the flags are volatile and writes pass through the lock.
 */
package com.zenlavex.homemate.uart;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.utils.BleDataHandler;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.util.MyLogger;

import java.util.Arrays;
import java.util.UUID;

/**
 * The BLE link to a lock over the UART service (one RX characteristic the app writes, one TX
 * characteristic the lock notifies). Requests queued in BleDataHandler are sent one at a time in
 * 20-byte packets; received bytes go to BleDataHandler.receiveData.
 */
public class UARTManager {
    /**
     * The service UUID; its RX characteristic is written by the app and its TX characteristic
     * notifies the app.
     */
    private static final UUID UART_SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID UART_RX_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID UART_TX_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    /**
     * The standard Client Characteristic Configuration descriptor; writing to it turns TX
     * notifications on at the remote side.
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * 20 bytes is the write payload at the default ATT MTU of 23, less the 3-byte header; no
     * larger MTU is requested here.
     */
    private static final int PACKET_SIZE = 20;

    private static final UARTManager sInstance = new UARTManager();

    /**
     * Gets the connection changes of the lock link.
     */
    public interface OnConnectStateChangeListener {
        void onDeviceConnecting(BluetoothDevice device);

        void onDeviceConnected(BluetoothDevice device);

        void onDeviceReady(BluetoothDevice device);

        void onDeviceDisconnecting(BluetoothDevice device);

        void onDeviceDisconnected(BluetoothDevice device);

        void onDeviceNotSupported(BluetoothDevice device);
    }

    private OnConnectStateChangeListener mListener;
    private BluetoothGatt mGatt;
    private BluetoothDevice mDevice;
    private BluetoothGattCharacteristic mRx;
    /**
     * Set on the GATT callback thread and read from caller and send threads.
     */
    private volatile boolean mConnected;
    /**
     * Set before a send thread starts and cleared in its finally block.
     */
    private volatile boolean mSending;
    private volatile boolean mOTAUpdate;
    /**
     * Pause in ms after each packet; 0 or less sends the packets back to back.
     */
    private long mSleepInterval;
    private final Object mWriteLock = new Object();
    /**
     * Guarded by mWriteLock. It is true from a write or descriptor call until its callback, a
     * disconnect or a failure clears it.
     */
    private boolean mWritePending;

    public static UARTManager getInstance() {
        return sInstance;
    }

    private UARTManager() {
    }

    public void setOnConnectStateChangeListener(OnConnectStateChangeListener listener) {
        mListener = listener;
    }

    /** The pause between two 20-byte packets, in ms. */
    public void setmSleepInterval(long interval) {
        mSleepInterval = interval;
    }

    public boolean isOTAUpdate() {
        return mOTAUpdate;
    }

    public void setOTAUpdate(boolean otaUpdate) {
        mOTAUpdate = otaUpdate;
    }

    /**
     * Returns at once when a link to a device with the same address is up. The address check here
     * is case-sensitive.
     */
    public synchronized void connect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        if (mConnected && mDevice != null && device.getAddress().equals(mDevice.getAddress())) {
            return;
        }
        // Closes the old link while mDevice still names the old device, so the listener's
        // disconnect events carry that device.
        disconnect();
        mDevice = device;
        if (mListener != null) {
            mListener.onDeviceConnecting(device);
        }
        try {
            // autoConnect false makes a direct attempt, and the callbacks go to mGattCallback.
            mGatt = device.connectGatt(ViHomeApplication.getContext(), false, mGattCallback);
        } catch (SecurityException e) {
            MyLogger.hlog().e(e);
            mGatt = null;
        }
        // A SecurityException or a null gatt is reported right away as disconnected, since no
        // callback will follow.
        if (mGatt == null && mListener != null) {
            mListener.onDeviceDisconnected(device);
        }
    }

    public synchronized void disconnect() {
        BluetoothDevice device = mDevice;
        // onDeviceDisconnecting fires only when a gatt exists.
        if (mGatt != null) {
            if (mListener != null && device != null) {
                mListener.onDeviceDisconnecting(device);
            }
            try {
                mGatt.disconnect();
                // After close the gatt is dropped; the next connect creates a new one.
                mGatt.close();
            } catch (SecurityException e) {
                MyLogger.hlog().e(e);
            }
            mGatt = null;
        }
        // onDeviceDisconnected fires only when the link had connected, so closing an attempt still
        // in progress reports disconnecting alone.
        boolean wasConnected = mConnected;
        mConnected = false;
        mRx = null;
        mSending = false;
        // Wakes any send thread that waits for a write callback that will no longer come.
        writeDone();
        mDevice = null;
        if (wasConnected && mListener != null && device != null) {
            mListener.onDeviceDisconnected(device);
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** True when the link is up to the lock of this address. */
    public boolean isConnected(String address) {
        String connected = getConnectedAddress();
        return mConnected && connected != null && address != null && connected.equalsIgnoreCase(address);
    }

    public String getConnectedAddress() {
        // Reads mDevice once, so a concurrent disconnect that nulls the field can't cause a
        // NullPointerException between the check and the use.
        BluetoothDevice device = mDevice;
        return mConnected && device != null ? device.getAddress() : null;
    }

    public BluetoothDevice getConnectedDevice() {
        return mConnected ? mDevice : null;
    }

    /** Sends the next queued request when the link is up and nothing is being sent. */
    public void nextRequest() {
        // Only one send runs at a time: this returns while the link is down or a send thread is
        // busy.
        if (!mConnected || mSending) {
            return;
        }
        final BleCommandObj command = BleDataHandler.getInstance().getRequestQueue().getNextRequestCommand();
        // A null command or message sends nothing and leaves mSending false.
        if (command == null || command.getMessage() == null) {
            return;
        }
        // Set on the calling thread before the thread starts, so a second call right after
        // returns.
        mSending = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    write(command.getMessage());
                } finally {
                    // Cleared in finally, so an exception in write does not block later sends.
                    mSending = false;
                }
                // Each call starts a new thread, so the queue drains one command after another
                // while it is not empty.
                if (BleDataHandler.getInstance().getRequestQueue().size() > 0) {
                    nextRequest();
                }
            }
        }, "uart-send").start();
    }

    /** Drops the requests that wait to be sent. */
    public void clearSend() {
        // Takes commands until size() reaches 0; a command already being written keeps going.
        BleRequestQueue queue = BleDataHandler.getInstance().getRequestQueue();
        while (queue.size() > 0) {
            queue.getNextRequestCommand();
        }
    }

    private void write(byte[] message) {
        // gatt and rx are read once, so a disconnect that clears the fields partway through a
        // message can't cause a NullPointerException. With no RX characteristic yet, nothing is
        // sent.
        BluetoothGatt gatt = mGatt;
        BluetoothGattCharacteristic rx = mRx;
        if (gatt == null || rx == null) {
            return;
        }
        // A 45-byte message goes out as 20, 20 and 5 bytes at offsets 0, 20 and 40; an empty
        // message sends nothing.
        for (int offset = 0; offset < message.length; offset += PACKET_SIZE) {
            byte[] packet = Arrays.copyOfRange(message, offset, Math.min(message.length, offset + PACKET_SIZE));
            synchronized (mWriteLock) {
                try {
                    // Waits for the previous write's callback, because a GATT client takes one
                    // operation at a time.
                    while (mWritePending) {
                        mWriteLock.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the message, and its remaining packets are not sent.
                    return;
                }
                rx.setValue(packet);
                // Set before the write, as its callback may come before the write returns.
                mWritePending = true;
                boolean written = false;
                try {
                    written = gatt.writeCharacteristic(rx);
                } catch (SecurityException e) {
                    MyLogger.hlog().e(e);
                }
                // When writeCharacteristic returns false no callback will come, so the flag is
                // cleared here. The rest of the message is dropped without notice.
                if (!written) {
                    mWritePending = false;
                    return;
                }
            }
            // Sleeps outside the lock, so callbacks can clear the flag during the pause.
            if (mSleepInterval > 0) {
                try {
                    Thread.sleep(mSleepInterval);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Clears the flag and wakes every waiter. It runs from the write callbacks, from disconnects
     * and from failure paths.
     */
    private void writeDone() {
        synchronized (mWriteLock) {
            mWritePending = false;
            mWriteLock.notifyAll();
        }
    }

    /**
     * Android calls these methods on a Binder thread, not on the main thread.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The status is not checked, so a failed write also frees the next packet.
            writeDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            writeDone();
        }
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();
            // The link counts as connected before discovery, but write sends nothing until
            // onServicesDiscovered sets mRx.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnected = true;
                if (mListener != null) {
                    mListener.onDeviceConnected(device);
                }
                try {
                    gatt.discoverServices();
                } catch (SecurityException e) {
                    MyLogger.hlog().e(e);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clears RX and wakes any waiting sender; the gatt itself stays in mGatt until
                // disconnect or the next connect.
                mConnected = false;
                mRx = null;
                writeDone();
                if (mListener != null) {
                    mListener.onDeviceDisconnected(device);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(UART_SERVICE_UUID);
            BluetoothGattCharacteristic tx = service != null ? service.getCharacteristic(UART_TX_UUID) : null;
            mRx = service != null ? service.getCharacteristic(UART_RX_UUID) : null;
            // If the service or either characteristic is missing, the device is reported as not
            // supported and never as ready.
            if (mRx == null || tx == null) {
                if (mListener != null) {
                    mListener.onDeviceNotSupported(gatt.getDevice());
                }
                return;
            }
            try {
                // setCharacteristicNotification only enables delivery on the phone; the CCCD write
                // below asks the device to send.
                gatt.setCharacteristicNotification(tx, true);
                BluetoothGattDescriptor descriptor = tx.getDescriptor(CCCD_UUID);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    synchronized (mWriteLock) {
                        // The descriptor write counts as a pending operation, so the first packet
                        // waits for onDescriptorWrite. If the call returns false, no callback
                        // comes and the flag is cleared.
                        mWritePending = true;
                        if (!gatt.writeDescriptor(descriptor)) {
                            mWritePending = false;
                        }
                    }
                }
            } catch (SecurityException e) {
                MyLogger.hlog().e(e);
                // Releases the flag if the exception came after it was set.
                writeDone();
            }
            // Ready is reported and sending starts even when the TX characteristic has no CCCD.
            if (mListener != null) {
                mListener.onDeviceReady(gatt.getDevice());
            }
            nextRequest();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Passes on only TX notifications; exceptions from receiveData are logged so they
            // don't escape the callback thread.
            if (UART_TX_UUID.equals(characteristic.getUuid())) {
                try {
                    BleDataHandler.getInstance().receiveData(gatt.getDevice().getAddress(), characteristic.getValue());
                } catch (Exception e) {
                    MyLogger.hlog().e(e);
                }
            }
        }
    };
}
