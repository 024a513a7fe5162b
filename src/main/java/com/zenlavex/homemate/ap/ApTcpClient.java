/*
 * Keeps one process-wide TCP connection to a device and frames messages for it. getSendMessage
 * encrypts json and builds the header. send writes a framed message on the caller's thread.
 * connect opens the socket and starts a reading thread that splits the stream by the header's
 * length, decrypts each body and passes it to every listener. connect and close are synchronized
 * and share the socket and stream fields, and send has no stream to write to until connect
 * succeeds.
 */
package com.zenlavex.homemate.ap;

import com.zenlavex.homemate.core.AESCoder;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 与设备热点（AP）通信的TCP客户端（一个进程一个连接）。消息格式与服务器协议相同：
 * 42字节的头（"hd"、总长度、"pk"/"dk"、密文的CRC32、32字节的session）加AES加密的json。
 * 收到的每条消息解密后交给所有监听者。
 */
public class ApTcpClient {
    private static final int HEAD_LENGTH = 42;
    /**
     * Milliseconds allowed for the socket connect.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static ApTcpClient sInstance;

    /**
     * Copy-on-write so listeners can be added or removed from another thread, or from onReceive
     * itself, while the reading thread iterates.
     */
    private final List<OnTcpClientListener> mListeners = new CopyOnWriteArrayList<OnTcpClientListener>();
    /**
     * Volatile because send and the reading thread use these without the lock.
     */
    private volatile Socket mSocket;
    private volatile OutputStream mOutputStream;

    /**
     * 收到设备发来的消息（已解密的json）
     */
    public interface OnTcpClientListener {
        void onReceive(String data);
    }

    private ApTcpClient() {
    }

    public static synchronized ApTcpClient getInstance() {
        if (sInstance == null) {
            sInstance = new ApTcpClient();
        }
        return sInstance;
    }

    /**
     * 组装发送给设备的消息
     *
     * @param json         消息内容
     * @param protocolType "pk"（公钥加密，设备配置只用这种）或 "dk"
     * @return 消息，失败时为null
     */
    public static byte[] getSendMessage(String json, String protocolType) {
        // Only "pk" is accepted; "dk" is logged and yields null.
        if (!ApConstant.PROTOCOL_TYPE_PK.equals(protocolType)) {
            MyLogger.commLog().e("Unsupported protocol type:" + protocolType);
            return null;
        }
        try {
            byte[] content = AESCoder.encrypt(json.getBytes(UTF_8), null, true);
            if (content == null) {
                return null;
            }
            String crc32 = AppTool.getCrc32(content);
            // The total length counts header plus ciphertext, so 64 encrypted bytes give 106.
            int length = content.length + HEAD_LENGTH;
            byte[] message = new byte[length];
            message[0] = 'h';
            message[1] = 'd';
            StringUtil.intTobyte(message, length, 2);
            message[4] = (byte) protocolType.charAt(0);
            message[5] = (byte) protocolType.charAt(1);
            byte[] crc = StringUtil.hexStringToBytes(crc32);
            // Copies at most four CRC bytes into positions 6 to 9; a shorter result leaves the
            // rest zero.
            System.arraycopy(crc, 0, message, 6, Math.min(4, crc.length));
            // Positions 10 to 41 are the 32-byte session field, filled with spaces here.
            for (int i = 10; i < HEAD_LENGTH; i++) {
                message[i] = ' ';
            }
            System.arraycopy(content, 0, message, HEAD_LENGTH, content.length);
            return message;
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            return null;
        }
    }

    /**
     * 连接设备（阻塞，不能在主线程调用）。已连接时先关闭旧连接。
     */
    public synchronized boolean connect(String ip, int port) {
        // Closing first ends the old reading thread, whose readFully then throws on the closed
        // socket.
        close();
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            mSocket = socket;
            mOutputStream = socket.getOutputStream();
            // Each connection gets its own thread bound to that socket, so a thread never reads a
            // later connection's stream.
            startReceive(socket);
            return true;
        } catch (IOException e) {
            MyLogger.commLog().e(e);
            return false;
        }
    }

    private void startReceive(final Socket socket) {
        new Thread("ApTcpClient") {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] head = new byte[HEAD_LENGTH];
                    while (!socket.isClosed()) {
                        in.readFully(head);
                        // Reads the length from bytes 2 and 3 as a big-endian 16-bit value, at
                        // most 65535; a wrong mark or a length under 42 stops the thread without
                        // closing the socket.
                        int length = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
                        if (head[0] != 'h' || head[1] != 'd' || length < HEAD_LENGTH) {
                            MyLogger.commLog().e("Wrong message head,length:" + length);
                            break;
                        }
                        byte[] content = new byte[length - HEAD_LENGTH];
                        in.readFully(content);
                        boolean isPk = head[4] == 'p' && head[5] == 'k';
                        // A body that fails to decrypt is dropped, and reading goes on with the
                        // next header.
                        byte[] json = AESCoder.decrypt(content, null, isPk);
                        if (json != null) {
                            String data = new String(json, UTF_8).trim();
                            // Listeners run on this reading thread, not the main thread, and a
                            // slow listener delays the next message.
                            for (OnTcpClientListener listener : mListeners) {
                                listener.onReceive(data);
                            }
                        }
                    }
                } catch (Exception e) {
                    // End of stream, a closed socket or an exception thrown by a listener all land
                    // here and stop the loop.
                    MyLogger.commLog().w("Stop receiving:" + e);
                }
            }
        }.start();
    }

    public boolean send(byte[] message) {
        // Copied once so a concurrent close can't null it between the check and the write; the
        // method isn't synchronized, so it can run while connect holds the lock.
        OutputStream outputStream = mOutputStream;
        if (message == null || outputStream == null) {
            MyLogger.commLog().e("Could not send,message:" + message + ",outputStream:" + outputStream);
            return false;
        }
        try {
            outputStream.write(message);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            MyLogger.commLog().e(e);
            return false;
        }
    }

    public synchronized void close() {
        Socket socket = mSocket;
        // Fields are cleared before closing so a later send fails at once.
        mSocket = null;
        mOutputStream = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                MyLogger.commLog().e(e);
            }
        }
    }

    public void addOnReceiveMessageListener(OnTcpClientListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets each message once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(OnTcpClientListener listener) {
        mListeners.remove(listener);
    }
}
