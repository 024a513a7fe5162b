// Stand-in for a camera on the LAN as the camera SDK's LAN search finds it (the native library's
// search, here DanaDevSession.searchLanDevice): it listens by UDP on 127.0.0.1 and answers each
// probe ("DANA_SEARCH <deviceType>") for its type (or type 9, all) with its device info as JSON.
// Start: new LanCamera(deviceId, sn).start().useForSearch() points the search at it (the settings
// velravik.lan.searchHost / velravik.lan.searchPort); stop() ends it and clears them.
package standin.camera;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class LanCamera {
    /** DeviceType IPC and ALL of the platform's numbering. */
    private static final int IPC = 7;
    private static final int ALL = 9;

    private final String deviceId;
    private final String sn;
    private DatagramSocket socket;
    private volatile int probes;

    public LanCamera(String deviceId, String sn) {
        this.deviceId = deviceId;
        this.sn = sn;
    }

    public LanCamera start() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::answerLoop, "standin-lan-camera");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public LanCamera useForSearch() {
        System.setProperty("velravik.lan.searchHost", "127.0.0.1");
        System.setProperty("velravik.lan.searchPort", String.valueOf(socket.getLocalPort()));
        return this;
    }

    /** Probes answered so far. */
    public int probes() {
        return probes;
    }

    public void stop() {
        System.clearProperty("velravik.lan.searchHost");
        System.clearProperty("velravik.lan.searchPort");
        socket.close();
    }

    private void answerLoop() {
        byte[] buf = new byte[256];
        while (!socket.isClosed()) {
            try {
                DatagramPacket probe = new DatagramPacket(buf, buf.length);
                socket.receive(probe);
                String[] words = new String(probe.getData(), 0, probe.getLength(), StandardCharsets.UTF_8).trim().split(" ");
                if (words.length != 2 || !"DANA_SEARCH".equals(words[0])) {
                    continue;
                }
                int type = Integer.parseInt(words[1]);
                if (type != IPC && type != ALL) {
                    continue;
                }
                probes++;
                JSONObject o = new JSONObject();
                o.put("device_id", deviceId);
                o.put("channel_num", 1);
                o.put("device_type", IPC);
                o.put("ip", "127.0.0.1");
                o.put("netmask", "255.0.0.0");
                o.put("p2p_port", socket.getLocalPort());
                o.put("sn", sn);
                o.put("version_api", "1.0");
                byte[] out = o.toString().getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(out, out.length, probe.getSocketAddress()));
            } catch (Exception e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }
}
