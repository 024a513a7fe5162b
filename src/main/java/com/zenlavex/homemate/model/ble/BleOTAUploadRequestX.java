/*
 * Uploads an OTA image in packets of at most ONE_PACKET_SIZE bytes: request sends the slice at
 * offset, and each successful send advances offset by the bytes the packet request returns and
 * calls request again, until offset reaches the file length and onSuccess fires. One
 * BleOTAUploadRequest is created on first use and reused for every packet. Progress adds offset to
 * the bytes written of the current packet, subtracts DIFF_OFFSET and floors at 0. A failure
 * reports the code with the offset reached, and otaType is passed to every listener call.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.BleOTAUploadRequest;
import com.zenlavex.homemate.util.MyLogger;

public class BleOTAUploadRequestX {
    /**
     * 计算上报进度时减去的字节数
     */
    public static final int DIFF_OFFSET = 29;
    /**
     * OTA分包单次发送文件大小
     */
    public static final int ONE_PACKET_SIZE = 128;
    private onUploadListener onUploadListener;
    private byte[] file;
    private int otaType;
    private int offset = 0;
    private BleOTAUploadRequest bleOTAUploadRequest;

    public BleOTAUploadRequestX(byte[] file, int otaType) {
        this.otaType = otaType;
        this.file = file;
    }

    public void setFile(byte[] file) {
        // A new file starts from the beginning.
        this.offset = 0;
        this.file = file;
    }

    /**
     * Lets the caller resume from a given byte position before calling request.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public byte[] getBytes() {
        // For a 300-byte file at offset 256, the length is min(44, 128) = 44, so the last packet
        // is 44 bytes.
        int length = Math.min(file.length - offset, ONE_PACKET_SIZE);
        return copy(file, offset, length);
    }

    private byte[] copy(byte[] value, int offset, int length) {
        byte[] copy;
        // An offset equal to the length gives an empty array; a null array or a larger offset
        // gives null.
        if (value != null && offset <= value.length) {
            int maxLength = Math.min(value.length - offset, length);
            copy = new byte[maxLength];
            System.arraycopy(value, offset, copy, 0, maxLength);
        } else {
            copy = null;
        }
        return copy;
    }

    public void setOnUploadListener(onUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }


    public void request() {
        // Reaching or passing the file length ends the loop and reports success.
        if (offset >= file.length) {
            MyLogger.hlog().e("the file upload finish");
            onSuccess();
        } else {
            // The request and its listener are built once, and later packets reuse them.
            if (bleOTAUploadRequest == null) {
                bleOTAUploadRequest = new BleOTAUploadRequest();
                bleOTAUploadRequest.setOnOTAUploadListener(new BleOTAUploadRequest.OnOTAUploadListener() {
                    @Override
                    public void onResult(int result, byte[] sendLength) {
                        if (result == 0) {
                            // A null slice leaves offset unchanged, so the next request resends
                            // the same slice.
                            if (sendLength == null) {
                                MyLogger.hlog().e("error: the data is null");
                            } else {
                                // Advances by the length actually returned, which can be under 128
                                // on the last packet.
                                offset = offset + sendLength.length;
                            }
                            MyLogger.hlog().i("分包发送完成,继续发送" + offset + "," + file.length);
                            request();
                        } else {
                            // offset here is the count of bytes confirmed before the failing
                            // packet.
                            onFail(result, offset);
                        }
                    }

                    @Override
                    public void onProgress(String extaddr, long totalWritten, long totalSize) {
                        // With offset 256 and totalWritten 40 this gives 256 + 40 - 29 = 267;
                        // early values under 29 are clamped to 0.
                        long prg = (offset + totalWritten) - DIFF_OFFSET;
                        MyLogger.hlog().i("分包的进度：" + offset + "," + totalWritten + ">>>" + totalSize);
                        if (prg <= 0) {
                            prg = 0;
                        }
                        onUploadProgress(prg, file.length);
                    }
                });
            }
            bleOTAUploadRequest.request(getBytes());
        }
    }


    protected void onUploadProgress(long progress, long total) {
        MyLogger.wulog().i("onUploadProgress " + progress);
        if (onUploadListener != null) {
            onUploadListener.onProgress(progress, total, otaType);
        } else {
            MyLogger.wulog().i("onUploadListener is null");
        }
    }

    protected void onSuccess() {
        if (onUploadListener != null) {
            onUploadListener.onSuccess(otaType);
        }
    }

    protected void onFail(int result, long progress) {
        if (onUploadListener != null) {
            onUploadListener.onFail(result, progress, otaType);
        }
    }

    public interface onUploadListener {
        void onProgress(long progress, long total, int otaType);

        void onSuccess(int otaType);

        void onFail(int resultCode, long progress, int otaType);
    }

}
