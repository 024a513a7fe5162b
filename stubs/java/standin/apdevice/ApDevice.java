// Stand-in for a Wi-Fi device (socket, sensor, hanger...) in its set-up (AP) mode, as the app's
// ap/ApTcpClient reaches it through the device's own hotspot: a TCP server on 127.0.0.1 (the
// gateway the phone gets from the hotspot's DHCP) that reads the app's "hd" frames ("pk": AES with
// the built-in key, as ApTcpClient.getSendMessage builds them) and answers from its own state, in
// the same frames: cmd 0x4f (get device) with its model id, MAC and state; 0x50 (scan Wi-Fi) with
// one reply per network it sees; 0x51 (set Wi-Fi) keeps the SSID and password it is given and
// answers result 0; 0xa0 (measure) answers status 0 and, on a start, reports its readings (0x8f).
// Start: new ApDevice(modelId, mac).sees(ssid, rssi).start(port), on the port the app's setting
// zenlavex.ap.port names (ApConstant.SOCKET_PORT, 8295 by default), or 0 for a free one (getPort());
// stop() ends it and its connections.
package standin.apdevice;

import com.zenlavex.homemate.core.AESCoder;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.homeserver.Frame;

public class ApDevice {
    private static final int CMD_GET_DEVICE = 0x4f;
    private static final int CMD_SCAN_WIFI = 0x50;
    private static final int CMD_SET_WIFI = 0x51;
    private static final int CMD_REQUEST_MEASURE = 0xa0;
    private static final int CMD_MEASURE_DATA = 0x8f;

    private final String modelId;
    private final String mac;
    private final Map<String, Integer> networks = new LinkedHashMap<>();
    private volatile int coConcentration;
    private volatile int hchoConcentration;
    private volatile String ssid;
    private volatile String password;
    private volatile boolean measuring;
    private ServerSocket server;
    private final List<Socket> connections = new CopyOnWriteArrayList<>();

    public ApDevice(String modelId, String mac) {
        this.modelId = modelId;
        this.mac = mac;
    }

    /** A network the device sees, with its signal (0 to 100). */
    public ApDevice sees(String ssid, int rssi) {
        networks.put(ssid, rssi);
        return this;
    }

    /** What its sensor reads (CO and formaldehyde models). */
    public ApDevice reads(int co, int hcho) {
        coConcentration = co;
        hchoConcentration = hcho;
        return this;
    }

    public ApDevice start(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "standin-ap-device");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** The port it listens on (the one start was given, or the free one chosen for 0). */
    public int getPort() {
        return server.getLocalPort();
    }

    /** The home network it was given (null: none yet). */
    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public boolean isMeasuring() {
        return measuring;
    }

    public void stop() throws IOException {
        server.close();
        for (Socket socket : connections) {
            socket.close();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                connections.add(socket);
                Thread t = new Thread(() -> serve(socket), "standin-ap-device-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            for (Frame frame = Frame.read(in); frame != null; frame = Frame.read(in)) {
                if (!"pk".equals(frame.type) || !frame.crcOk) {
                    continue;
                }
                JSONObject request = new JSONObject(new String(AESCoder.decrypt(frame.body, null, true), StandardCharsets.UTF_8));
                answer(request, out);
            }
        } catch (Exception e) {
            // the app closed the connection
        }
    }

    private void answer(JSONObject request, OutputStream out) throws Exception {
        int cmd = request.getInt("cmd");
        switch (cmd) {
            case CMD_GET_DEVICE:
                send(out, new JSONObject().put("cmd", cmd).put("modelId", modelId).put("mac", mac).put("deviceState", 1));
                break;
            case CMD_SCAN_WIFI:
                for (Map.Entry<String, Integer> network : networks.entrySet()) {
                    send(out, new JSONObject().put("cmd", cmd).put("ssid", network.getKey()).put("rssi", network.getValue()));
                }
                break;
            case CMD_SET_WIFI:
                ssid = request.getString("ssid");
                password = request.optString("password");
                send(out, new JSONObject().put("cmd", cmd).put("result", 0));
                break;
            case CMD_REQUEST_MEASURE:
                measuring = request.optInt("cmdType") == 0;
                send(out, new JSONObject().put("cmd", cmd).put("serial", request.opt("serial")).put("status", 0));
                if (measuring) {
                    send(out, new JSONObject().put("cmd", CMD_MEASURE_DATA).put("serial", System.nanoTime() & 0x7fffffff)
                            .put("uid", mac).put("coConcentration", coConcentration).put("hchoConcentration", hchoConcentration));
                }
                break;
            default:
                break;
        }
    }

    private static synchronized void send(OutputStream out, JSONObject reply) throws Exception {
        byte[] body = AESCoder.encrypt(reply.toString().getBytes(StandardCharsets.UTF_8), null, true);
        out.write(Frame.encode("pk", null, body));
        out.flush();
    }
}
