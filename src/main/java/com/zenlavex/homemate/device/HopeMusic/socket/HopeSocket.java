/*
 * Keeps a reconnecting, line-based JSON connection on one daemon thread. start launches loop,
 * which connects, sends the login command and starts a heartbeat thread tied to that socket. It
 * then forwards each non-blank line to the current Handler until the stream ends, an I/O error
 * occurs or stop is called. After that it closes the socket, reports disconnection and waits
 * before the next attempt. The socket field is the shared state: send, the heartbeat and
 * closeSocket all read or clear it. The Handler and listener are read at the moment of each event,
 * so ones set after start only see later events.
 */
package com.zenlavex.homemate.device.HopeMusic.socket;

import android.os.Handler;
import android.os.Message;

import cn.nbhope.smarthomelib.app.type.AppCommandType;

import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 与HOPE云音乐服务器的长连接：一行一个JSON。连上后先发登录(带token)，之后每30秒发一次心跳；
 * 收到的每一行以what=257交给设置的Handler；断线后每5秒重连，直到stop。
 */
public class HopeSocket {

    public static final int MSG_SERVER_DATA = 257;

    /**
     * A connect that times out throws an IOException, which counts as a failed attempt and leads
     * to a retry.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private static final long HEART_TICK_PERIOD = 30 * 1000;

    private static final long RECONNECT_DELAY = 5 * 1000;

    private final String host;

    private final int port;

    private final String token;

    private Handler handler;

    private ConnectServerListener connectServerListener;

    /**
     * volatile because stop sets it on the caller's thread while the reader and heartbeat threads
     * poll it.
     */
    private volatile boolean stopped;

    /**
     * Non-null only while connected; the heartbeat compares its identity to know whether its own
     * connection is still current.
     */
    private volatile Socket socket;

    /**
     * Guarded by the instance lock; non-null means a loop thread was started and stop has not been
     * called since.
     */
    private Thread readThread;

    public HopeSocket(String host, int port, String token) {
        this.host = host;
        this.port = port;
        this.token = token;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setConnectServerListener(ConnectServerListener connectServerListener) {
        this.connectServerListener = connectServerListener;
    }

    public synchronized void start() {
        // A second start while running does nothing.
        if (readThread != null) {
            return;
        }
        stopped = false;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "HopeSocket");
        readThread.setDaemon(true);
        readThread.start();
    }

    public synchronized void stop() {
        stopped = true;
        // Closing the socket makes a blocked readLine fail, and the interrupt wakes a loop
        // sleeping between attempts; both are needed because the thread can be in either place.
        closeSocket();
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
    }

    /**
     * 发送一行命令；未连接时丢弃并返回false
     */
    public boolean send(String json) {
        // Reads the field once, so a concurrent close cannot turn it null between the check and
        // its use.
        Socket s = socket;
        if (s == null || json == null) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            // Writes are serialized on the instance, so a heartbeat and a command from another
            // thread never mix bytes within a line.
            synchronized (this) {
                out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            MyLogger.wulog().e(e);
            // A failed write drops the connection; the reader then fails or sees the end of the
            // stream, and the loop reconnects.
            closeSocket();
            return false;
        }
    }

    private void loop() {
        // The first attempt connects at once; every later one reports onReConnecting and waits
        // first.
        boolean first = true;
        while (!stopped) {
            if (!first) {
                if (connectServerListener != null) {
                    connectServerListener.onReConnecting();
                }
                try {
                    Thread.sleep(RECONNECT_DELAY);
                } catch (InterruptedException e) {
                    // Interrupted by stop, so leave without reconnecting.
                    return;
                }
                if (stopped) {
                    return;
                }
            }
            first = false;
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                // Published only after connect succeeds, so send returns false while connecting.
                socket = s;
                // If the JSON cannot be built, command returns null and send skips it.
                send(command(AppCommandType.APPCOMMAND_TYPE_LOGIN));
                if (connectServerListener != null) {
                    connectServerListener.onConnected();
                }
                // The heartbeat stops by itself once socket no longer refers to this connection,
                // and is also interrupted when reading ends normally.
                Thread heart = startHeartTick(s);
                BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while (!stopped && (line = reader.readLine()) != null) {
                    if (line.trim().length() == 0) {
                        continue;
                    }
                    Handler h = handler;
                    if (h != null) {
                        // The raw line is the message obj; whoever handles the message does the
                        // parsing.
                        Message msg = h.obtainMessage(MSG_SERVER_DATA, line);
                        h.sendMessage(msg);
                    }
                }
                // Skipped on IOException; the heartbeat then ends at its next wake, because
                // closeSocket has cleared the field.
                heart.interrupt();
            } catch (IOException e) {
                MyLogger.wulog().w("hope socket " + e);
            }
            // Runs after both a normal end of stream and errors, including a failed connect, so
            // onDisconnected is also reported for attempts that never connected.
            closeSocket();
            if (connectServerListener != null) {
                connectServerListener.onDisconnected();
            }
        }
    }

    private Thread startHeartTick(final Socket s) {
        Thread heart = new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread sleeps a full period before sending, so the first heartbeat goes out
                // one period after connecting.
                while (!stopped && socket == s) {
                    try {
                        Thread.sleep(HEART_TICK_PERIOD);
                    } catch (InterruptedException e) {
                        return;
                    }
                    send(command(AppCommandType.APPCOMMAND_TYPE_HEARTTICK));
                }
            }
        }, "HopeSocketHeart");
        heart.setDaemon(true);
        heart.start();
        return heart;
    }

    private String command(String cmd) {
        try {
            JSONObject json = new JSONObject();
            json.put("Cmd", cmd);
            // A null token is sent as an empty string.
            json.put("Token", token == null ? "" : token);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private void closeSocket() {
        // Cleared before closing, so other threads stop using the socket before it goes away.
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // 已关闭
            }
        }
    }

    public interface ConnectServerListener {
        void onReConnecting();

        void onConnected();

        void onDisconnected();
    }
}
