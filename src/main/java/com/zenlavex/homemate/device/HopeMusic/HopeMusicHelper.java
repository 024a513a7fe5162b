/*
 * Talks to the music server over HTTP for login and device lookup, and over a long-lived socket
 * for control commands. loginHopeServer stores the token it receives, and judgeIsHaveDevice needs
 * that token; startSocket also sets it and replaces any running socket. Each HTTP call runs on a
 * new thread and posts its outcome to the main looper, so the listeners run on the UI thread. The
 * socket, its listener and its data handler are kept under the instance lock.
 */
package com.zenlavex.homemate.device.HopeMusic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.nbhope.smarthomelib.app.type.AppCommandType;

import com.zenlavex.homemate.device.HopeMusic.socket.HopeSocket;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HOPE云音乐服务器：HTTP登录取token、查询账号下的设备，token到手后开长连接(HopeSocket)收发控制命令。
 * 服务器地址由系统属性hope.server.host / hope.server.httpPort / hope.server.socketPort给出。
 * 网络请求在后台线程执行，回调在主线程。
 */
public class HopeMusicHelper {

    /**
     * Read once from system properties when the class loads, with local defaults. post builds its
     * URL from serverHost and httpPort on every call, so later changes to these fields affect
     * later requests.
     */
    public static String serverHost = System.getProperty("hope.server.host", "127.0.0.1");

    public static int httpPort = Integer.getInteger("hope.server.httpPort", 8090);

    public static int socketPort = Integer.getInteger("hope.server.socketPort", 8091);

    /**
     * judgeIsHaveDevice 的 error：token无效或未登录，需要重新登录
     */
    private static final String ERROR_RELOGIN = "1";

    /**
     * Ten seconds, used for both the connect timeout and the read timeout in post.
     */
    private static final int TIMEOUT = 10 * 1000;

    private final Context mContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoginHopeServerListener loginHopeServerListener;

    private HopeSocket.ConnectServerListener connectServerListener;

    private HopeSocket hopeSocket;

    private Handler socketThreadHandler;

    /**
     * Set by a successful login or by startSocket. judgeIsHaveDevice reports a relogin error while
     * it is empty.
     */
    private String mToken;

    public HopeMusicHelper(Context context) {
        mContext = context;
    }

    public void setLoginHopeServerListener(LoginHopeServerListener loginHopeServerListener) {
        this.loginHopeServerListener = loginHopeServerListener;
    }

    public void setConnectServerListener(HopeSocket.ConnectServerListener connectServerListener) {
        this.connectServerListener = connectServerListener;
    }

    /**
     * 以当前账号登录，成功时回调loginSuccess(token)；服务器拒绝时loginFail；连不上服务器时netFail
     */
    public void loginHopeServer() {
        // The name and stored password are read on the calling thread; missing values are sent as
        // empty strings.
        final String userName = UserCache.getCurrentUserName(mContext);
        final String password = UserCache.getMd5Password(mContext, userName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("UserName", userName == null ? "" : userName);
                    params.put("Password", password == null ? "" : password);
                    JSONObject reply = post(request(AppCommandType.APPCOMMAND_TYPE_LOGIN, null, params));
                    // A token counts only when Result is "Success" and Data holds a Token.
                    // Otherwise it becomes null and is reported as a refusal with the reply's
                    // message.
                    final String token = isSuccess(reply) ? data(reply).optString("Token", null) : null;
                    final String message = message(reply);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loginHopeServerListener == null) {
                                return;
                            }
                            if (!StringUtil.isEmpty(token)) {
                                // The token is stored on the main thread before the listener runs,
                                // so the listener can use it at once.
                                mToken = token;
                                loginHopeServerListener.loginSuccess(token);
                            } else {
                                loginHopeServerListener.loginFail(message);
                            }
                        }
                    });
                } catch (IOException | JSONException e) {
                    MyLogger.wulog().w("hope login " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loginHopeServerListener != null) {
                                loginHopeServerListener.netFail();
                            }
                        }
                    });
                }
            }
        }, "HopeLogin").start();
    }

    /**
     * 查询该设备是否还在本账号下；未登录或token失效时回调error("1")
     */
    public void judgeIsHaveDevice(final String deviceId, final JudgeIsHaveListener listener) {
        // The token is copied before the thread starts. If there is none, error("1") is called
        // directly on the caller's thread instead of being posted.
        final String token = mToken;
        if (StringUtil.isEmpty(token)) {
            listener.error(ERROR_RELOGIN);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean have = false;
                String error = null;
                try {
                    // Any reply whose Result is not "Success" is reported as ERROR_RELOGIN.
                    JSONObject reply = post(request("DeviceList", token, new JSONObject()));
                    if (isSuccess(reply)) {
                        JSONArray devices = data(reply).optJSONArray("DeviceList");
                        for (int i = 0; devices != null && i < devices.length(); i++) {
                            JSONObject item = devices.optJSONObject(i);
                            // String.valueOf makes a null deviceId compare as "null" instead of
                            // throwing. For deviceId "abc", only an entry whose DeviceId is "abc"
                            // matches.
                            if (item != null && String.valueOf(deviceId).equals(item.optString("DeviceId"))) {
                                have = true;
                                break;
                            }
                        }
                    } else {
                        error = ERROR_RELOGIN;
                    }
                } catch (IOException | JSONException e) {
                    // The exception's text becomes the error, so callers can tell it apart from
                    // "1" only by its value.
                    error = e.toString();
                }
                final boolean fHave = have;
                final String fError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fError != null) {
                            listener.error(fError);
                        } else {
                            listener.isHave(fHave);
                        }
                    }
                });
            }
        }, "HopeDeviceList").start();
    }

    public synchronized void startSocket(Context context, String token) {
        // The old socket is stopped first, so at most one socket runs. The listener and handler
        // set earlier are passed to the new socket.
        stopSocket();
        mToken = token;
        hopeSocket = new HopeSocket(serverHost, socketPort, token);
        hopeSocket.setConnectServerListener(connectServerListener);
        hopeSocket.setHandler(socketThreadHandler);
        hopeSocket.start();
    }

    /**
     * 服务器数据以what=257发给此Handler
     */
    public synchronized void setSocketThreadHandler(Handler handler) {
        // The handler is kept for sockets started later and is also handed to a socket that is
        // already running.
        socketThreadHandler = handler;
        if (hopeSocket != null) {
            hopeSocket.setHandler(handler);
        }
    }

    public synchronized void stopSocket() {
        if (hopeSocket != null) {
            hopeSocket.stop();
            hopeSocket = null;
        }
    }

    /**
     * 经长连接发送一条命令
     */
    public void commondSend(final String cmd) {
        final HopeSocket socket;
        synchronized (this) {
            // Only the reference is read under the lock, so the send, which runs on its own
            // thread, does not hold the lock.
            socket = hopeSocket;
        }
        // If no socket has been started, the command is logged and dropped, not queued.
        if (socket == null) {
            MyLogger.wulog().w("hope socket not started, drop " + cmd);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                socket.send(cmd);
            }
        }, "HopeSend").start();
    }

    /**
     * 请求设备当前播放状态，回复经长连接返回
     */
    public void initState(String deviceId, String token) {
        try {
            JSONObject params = new JSONObject();
            params.put("DeviceId", deviceId);
            // This request goes over the socket, not HTTP, so the reply arrives through the
            // socket's handler.
            commondSend(request("MusicPlayState", token, params).toString());
        } catch (JSONException e) {
            MyLogger.wulog().e(e);
        }
    }

    /**
     * Builds the envelope used by both HTTP and the socket: {"Cmd": cmd, "Token": token or "",
     * "Params": params}. Login sends Token "" because it has no token yet.
     */
    static JSONObject request(String cmd, String token, JSONObject params) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Cmd", cmd);
        json.put("Token", token == null ? "" : token);
        json.put("Params", params);
        return json;
    }

    static boolean isSuccess(JSONObject reply) {
        return "Success".equals(reply.optString("Result"));
    }

    static JSONObject data(JSONObject reply) {
        JSONObject data = reply.optJSONObject("Data");
        // A missing Data, or one that is not an object, becomes an empty object, so callers can
        // use the opt getters without null checks.
        return data != null ? data : new JSONObject();
    }

    static String message(JSONObject reply) {
        // Prefers Data.Message and falls back to the Result text: {"Result":"Fail"} gives "Fail".
        return data(reply).optString("Message", reply.optString("Result"));
    }

    /**
     * 向HOPE服务器的HTTP接口POST一条JSON命令，返回回复的JSON
     */
    static JSONObject post(JSONObject body) throws IOException, JSONException {
        URL url = new URL("http://" + serverHost + ":" + httpPort + "/api");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any status other than 200 is thrown as an IOException, which the callers report like
            // a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            // The connection is released in every case, including when the status check or the
            // parsing throws.
            conn.disconnect();
        }
    }

    /**
     * Login outcome, always delivered on the main thread: success with the token, a refusal with
     * the server's message, or failure to reach the server or parse its reply.
     */
    public interface LoginHopeServerListener {
        void loginSuccess(String token);

        void loginFail(String msg);

        void netFail();
    }

    /**
     * Device-check outcome. error receives "1" for relogin or an exception's text, and is called
     * on the caller's thread when there is no token.
     */
    public interface JudgeIsHaveListener {
        void isHave(boolean have);

        void error(String error);
    }
}
