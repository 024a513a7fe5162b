// State of the video platform stand-in (see VideoPlatformServer): one account with its login
// state and heartbeats, the verification code it sends, and the cameras bound to the account.
package standin.videoplatform;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class VideoPlatformState {
    /** A camera bound to the account. */
    public static class Camera {
        public final String deviceId;
        public final String name;
        public final String sn;
        public final String owner;
        public volatile boolean online;
        public volatile String lastCommand;

        Camera(String deviceId, String name, String sn, String owner, boolean online) {
            this.deviceId = deviceId;
            this.name = name;
            this.sn = sn;
            this.owner = owner;
            this.online = online;
        }
    }

    private final String username;
    private final String password;
    private final String userId;
    private final List<Camera> cameras = new ArrayList<>();
    private volatile boolean loggedIn;
    private volatile int heartbeats;
    private volatile String verificationCode = "123456";

    public VideoPlatformState(String username, String password, String userId) {
        this.username = username;
        this.password = password;
        this.userId = userId;
    }

    static VideoPlatformState withDefaults() {
        VideoPlatformState s = new VideoPlatformState("user@example.com", "secret1", "u-1001");
        s.addCamera("cam-0001", "Living room", "SN0001", true);
        s.addCamera("cam-0002", "Garden", "SN0002", false);
        return s;
    }

    public synchronized Camera addCamera(String deviceId, String name, String sn, boolean online) {
        Camera c = new Camera(deviceId, name, sn, username, online);
        cameras.add(c);
        return c;
    }

    public synchronized List<Camera> cameras() {
        return new ArrayList<>(cameras);
    }

    public synchronized Camera camera(String deviceId) {
        for (Camera c : cameras) {
            if (c.deviceId.equals(deviceId)) {
                return c;
            }
        }
        return null;
    }

    public String username() {
        return username;
    }

    public String password() {
        return password;
    }

    public String userId() {
        return userId;
    }

    public String likeName() {
        return "Demo user";
    }

    public String verificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String code) {
        this.verificationCode = code;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** Ends the session on the platform side (as when it times out). */
    public void expireSession() {
        loggedIn = false;
    }

    public int heartbeats() {
        return heartbeats;
    }

    void heartbeat() {
        heartbeats++;
    }

    /** The key a client logged in with this account sends: md5(user + ":" + md5(password)). */
    String accountKey() {
        return md5(username + ":" + md5(password));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
