package com.zenlavex.homemate.ble.utils;

import com.zenlavex.homemate.ble.constant.BleMode;
import com.zenlavex.homemate.ble.core.BleProcessPayload;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleInfoEvent;
import com.zenlavex.homemate.uart.BleRequestQueue;
import com.zenlavex.homemate.uart.ParserUtils;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public class BleDataHandler {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one buffer and one request queue.
     */
    private static BleDataHandler ourInstance = new BleDataHandler();
    private static final int PACKET_SIZE = 20;//packet size
    private static final int TIME_OUT = 1000;//timeout between packets while parsing

    /**
     * Passed with every packet to BleProcessPayload, so a mode change affects how later packets
     * are processed.
     */
    private BleMode bleMode = BleMode.NORMAL;//normal mode by default
    private BluetoothBuffer buffer = new BluetoothBuffer();
    private BleProcessPayload bleProcessPayload;
    private BleRequestQueue requestQueue = new BleRequestQueue();
    private long lastPacketTime;//time the last packet arrived

    public static BleDataHandler getInstance() {
        return ourInstance;
    }

    private BleDataHandler() {
    }

    /**
     * The command is queued first, then UARTManager is asked to send the next queued request.
     */
    public void send(BleCommandObj request) {
        requestQueue.addRequestCommand(request);
        UARTManager.getInstance().nextRequest();
    }

    /**
     * Returns the request queue
     *
     * @return
     */
    public BleRequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void clearSend() {
        UARTManager.getInstance().clearSend();
    }

    /**
     * The gap is strictly greater than TIME_OUT, so a packet arriving exactly 1000 ms after the
     * previous one still joins the buffered data.
     */
    private boolean isTimeOut() {
        return System.currentTimeMillis() - lastPacketTime > TIME_OUT;
    }

    public BleMode getBleMode() {
        return bleMode;
    }

    public void setBleMode(BleMode bleMode) {
        this.bleMode = bleMode;
    }

    /**
     * Data received from the device
     *
     * @param address bluetooth address the data came from
     * @param payload data
     * @throws Exception
     */
    public boolean receiveData(String address, byte[] payload) throws Exception {
        //log all raw data
        MyLogger.hlog().d("receiveData address:" + address + ", byte:" + ParserUtils.parse(payload));
        BleInfoEvent bleInfoEvent = new BleInfoEvent();
        bleInfoEvent.info = "size:" + payload.length + "," + ParserUtils.parse(payload) + "\n";
        EventBus.getDefault().post(bleInfoEvent);

        // A partial packet is dropped only if data is waiting and more than TIME_OUT ms have
        // passed since the previous packet. This keeps a stale fragment from being joined to a new
        // packet.
        if (buffer.getBufferSize() > 0 && isTimeOut()) {
            //too long since the previous packet, drop the buffered data
            BleInfoEvent event = new BleInfoEvent();
            event.info = "\u4e0e\u4e0a\u6b21\u6570\u636e\u5305\u95f4\u9694\u8d85\u65f6\uff0c\u4e22\u5f03\uff1a"
                    + ParserUtils.parse(buffer.getBuffer());
            EventBus.getDefault().post(event);
            MyLogger.hlog().w("\u4e0e\u4e0a\u6b21\u6570\u636e\u5305\u95f4\u9694\u8d85\u65f6\uff0c\u4e22\u5f03\uff1a"
                    + ParserUtils.parse(buffer.getBuffer()));
            buffer.release();
        }

        // Updated only after the timeout check, so that check compares against the previous packet
        // and not this one.
        lastPacketTime = System.currentTimeMillis();

        //1.store the data in the buffer first
        buffer.appendBuffer(payload);

        //2.split usable packets out of the received data and process them
        splitPacketOnce(address, buffer);
        return true;
    }

    /**
     * Reads the expected packet length from the header
     *
     * @param payload data
     * @return bytesToInt
     */
    private int getDesiredLength(byte[] payload) {
        // The length is read little-endian from the header starting at index 2, right after the
        // two header bytes.
        int bytesToInt = ByteUtils.bytesToIntLittle(payload, 2, 4);
        MyLogger.hlog().i("receive data desired length:" + bytesToInt);
        return bytesToInt;
    }

    /**
     * Deserializes a single packet split out of the buffer
     *
     * @param address     bluetooth address
     * @param packetArray packet
     */
    private void process(String address, byte[] packetArray) {
        // The processor is created on the first complete packet and then reused.
        if (bleProcessPayload == null) {
            bleProcessPayload = new BleProcessPayload();
        }
        bleProcessPayload.process(bleMode, address, packetArray);
    }

    private boolean isHead(byte[] payload) {
        return isHead(payload, 0);
    }

    private boolean isHead(byte[] payload, int offset) {
        boolean isHead = false;
        if (payload != null && payload.length > 0) {
            // Two bytes are needed, at offset and offset + 1. An offset on the last byte or beyond
            // returns false instead of reading out of bounds.
            if (offset >= payload.length-1) {
                MyLogger.hlog().e("[isHead] offset\u5bfc\u81f4\u6570\u7ec4\u8d8a\u754c, offset:" + offset + ",head:" + payload.length);
                return isHead;
            }
            if ((payload[offset] & 0xff) == 0x55 && (payload[offset + 1] & 0xff) == 0xAA) {
                isHead = true;
            }
        }
        return isHead;
    }

    private void splitPacketOnce(String address, BluetoothBuffer buff) {
        if (buff == null || buff.getBufferSize() <= 0) {
            return;
        }

        // Fewer than 6 bytes cannot hold the header plus the length field, so the data stays
        // buffered until more arrives.
        if (buff.getBufferSize() < 6) {
            MyLogger.hlog().i("\u5f53\u524d\u6570\u636e\u5305\u957f\u5ea6\u5c11\u4e8e\u5934\u6570\u636e\u957f\u5ea6\uff0c\u4e0d\u5904\u7406");
            return;
        }

        byte[] buffer = buff.getBuffer();
        //1.if the data does not start with a header, drop everything before the next header
        if (!isHead(buffer)) {
            // If a header starts at index i, the i bytes before it are dropped. If the scan
            // reaches the last pair without a match, the whole buffer is dropped.
            for (int i = 0; i < buffer.length - 1; i++) {
                if (isHead(buffer, i)) {
                    MyLogger.hlog().i("\u4e22\u5f03\u6570\u636e\u5934\u4e4b\u524d\u7684\u6570\u636e\uff1a" + ParserUtils.parse(buff.getFrontBuffer(i)));
                    buff.releaseFrontBuffer(i);
                    break;
                } else {
                    if (i == buffer.length - 2) {
                        MyLogger.hlog().i("\u6b64\u6570\u636e\u5305\u4e2d\u6ca1\u6709\u6570\u636e\u5934\uff0c\u5168\u90e8\u4e22\u5f03");
                        buff.releaseFrontBuffer(buffer.length);
                    }
                }
            }

            // The recursion checks again from the new front. If fewer than 6 bytes remain, it
            // stops and waits.
            splitPacketOnce(address, buff);
            return;
        }

        //2.get the expected length and check whether the packet is complete
        int desireLen = getDesiredLength(buffer);
        // A non-positive length, or one larger than the data buffered so far, means the packet is
        // not complete. The buffer is left as it is until the next receiveData call.
        if (desireLen <= 0 || desireLen > buff.getBufferSize()) {
            BleInfoEvent bleInfoEvent = new BleInfoEvent();
            bleInfoEvent.info = "\u671f\u671b\uff1a" + desireLen + ",\u5f53\u524d\uff1a" + buff.getBufferSize();
            EventBus.getDefault().post(bleInfoEvent);
            MyLogger.hlog().i("\u671f\u671b\u957f\u5ea6\uff1a" + desireLen + ",\u5f53\u524d\u63a5\u6536\u957f\u5ea6\uff1a" + buff.getBufferSize() + ",\u7ee7\u7eed\u7b49\u5f85");
            return;
        }

        //3.a complete packet is available, take it out
        byte[] packetArray = buff.getFrontBuffer(desireLen);
        MyLogger.hlog().i("\u62c6\u5206\u51fa\u4e00\u4e2a\u5b8c\u6574\u5305");

        //4.remove the packet from the buffer, rounded up to whole 20-byte frames
        int size = 0;
        // The packet is released in whole 20-byte frames, so the padding in its last frame goes
        // too. For example, a length of 45 releases 3 frames (60 bytes), and a length of 40
        // releases exactly 2 frames (40 bytes).
        if (desireLen % PACKET_SIZE == 0) {
            size = desireLen / PACKET_SIZE;
        } else {
            size = desireLen / PACKET_SIZE + 1;
        }
        // The padding is released before processing, so the next split starts at the next frame
        // boundary.
        buff.releaseFrontBuffer(size * PACKET_SIZE);

        //5.deserialize
        process(address, packetArray);

        //6.split further packets from the remaining data
        splitPacketOnce(address, buff);
    }

}
