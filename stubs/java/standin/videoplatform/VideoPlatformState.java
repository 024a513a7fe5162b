// State of the video platform stand-in (see VideoPlatformServer): one account with its login
// state and heartbeats, the verification code it sends, and the cameras bound to the account,
// the records the cameras uploaded to the cloud, the files of the account's cloud drive and the
// configs saved for smart devices.
package standin.videoplatform;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlatformState {
    /** A camera bound to the account. */
    public static class Camera {
        public final String deviceId;
        public volatile String name;
        public final String sn;
        public final String owner;
        public volatile boolean online;
        public volatile String lastCommand;
        /** The camera's model, as its device info gives it (an SC10: a model the app takes for its cameras). */
        public volatile String model = "SC10";
        /** The device_feature codes, comma-separated (e.g. "10,11": a battery camera that sleeps). */
        public volatile String features = "";
        /** The suspend level SetSuspend set: 0 awake, 1 asleep. */
        public volatile int suspendLevel;
        /**
         * The camera's cloud recording service as the platform keeps it: its state (0 not opened,
         * 1 opened, 2 expired), the plan it runs, the order that bought it and its start and end (ms).
         * A camera starts with none; a paid order opens it, and past its end it is expired.
         */
        public volatile int cloudState;
        public volatile int cloudPlan;
        public volatile String cloudOrder;
        public volatile long cloudStart;
        public volatile long cloudEnd;
        /** The firmware version the camera runs, as it last reported it. */
        public volatile String romVersion = "1.0.0";
        /** The newest firmware offered for the camera (null: none), where to get it, its MD5 and notes. */
        public volatile String newRomVersion;
        public volatile String romUrl;
        public volatile String romMd5;
        public volatile String romChangeLog;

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
    private final List<Camera> unbound = new ArrayList<>();
    private final Map<String, String> deviceConfigs = new HashMap<>();
    private volatile String accessToken;
    private volatile String tokenSecret;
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

    /**
     * A camera the platform knows (registered by its maker) but bound to no account yet, as one
     * just taken out of its box: UserDeviceAdd binds it to the account, UserDeviceDel frees it.
     */
    public synchronized Camera registerDevice(String deviceId, String sn, boolean online) {
        Camera c = new Camera(deviceId, "", sn, "", online);
        unbound.add(c);
        return c;
    }

    public synchronized Camera unboundDevice(String deviceId) {
        for (Camera c : unbound) {
            if (c.deviceId.equals(deviceId)) {
                return c;
            }
        }
        return null;
    }

    /** Binds a registered free camera to the account under the name; null if there is none. */
    synchronized Camera bind(String deviceId, String likeName) {
        Camera free = unboundDevice(deviceId);
        if (free == null) {
            return null;
        }
        unbound.remove(free);
        return addCamera(deviceId, likeName, free.sn, free.online);
    }

    /** Frees a camera of the account (it stays known to the platform); false if not bound. */
    synchronized boolean unbind(String deviceId) {
        Camera c = camera(deviceId);
        if (c == null) {
            return false;
        }
        cameras.remove(c);
        unbound.add(new Camera(c.deviceId, "", c.sn, "", c.online));
        return true;
    }

    /** An access token pair the platform issued for the account (to the home server, which hands it to the app). */
    public void grantAccessToken(String token, String secret) {
        this.accessToken = token;
        this.tokenSecret = secret;
    }

    /** Whether a session key is the account's: from its password or from a granted token pair. */
    boolean acceptsKey(String key) {
        return accountKey().equals(key)
                || (accessToken != null && md5(accessToken + ":" + md5(tokenSecret)).equals(key));
    }

    /** The config that a smart device's owner saved on the platform (its outlets' names). */
    public synchronized void setDeviceConfig(String deviceId, String config) {
        deviceConfigs.put(deviceId, config);
    }

    synchronized String deviceConfig(String deviceId) {
        return deviceConfigs.get(deviceId);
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

    /** A record a camera uploaded to the cloud storage: the object bucket/path on the storage host. */
    public static class CloudRecord {
        public final String deviceId;
        public final long startTime;
        public final int length;
        public final int type;
        public final String host;
        public final String bucket;
        public final String path;

        CloudRecord(String deviceId, long startTime, int length, int type, String host, String bucket, String path) {
            this.deviceId = deviceId;
            this.startTime = startTime;
            this.length = length;
            this.type = type;
            this.host = host;
            this.bucket = bucket;
            this.path = path;
        }
    }

    private final List<CloudRecord> cloudRecords = new ArrayList<>();

    /**
     * A camera reports a record it has uploaded to the cloud storage (type 1 plan, 2 alarm; host
     * "ip:port" of the storage).
     */
    public synchronized CloudRecord addCloudRecord(String deviceId, long startTime, int length, int type,
                                                   String host, String bucket, String path) {
        CloudRecord r = new CloudRecord(deviceId, startTime, length, type, host, bucket, path);
        cloudRecords.add(r);
        cloudRecords.sort((a, b) -> Long.compare(a.startTime, b.startTime));
        return r;
    }

    /** The camera's cloud records that start at or after the time, in time order. */
    public synchronized List<CloudRecord> cloudRecords(String deviceId, long from) {
        List<CloudRecord> list = new ArrayList<>();
        for (CloudRecord r : cloudRecords) {
            if (r.deviceId.equals(deviceId) && r.startTime >= from) {
                list.add(r);
            }
        }
        return list;
    }

    /** The camera's cloud record that holds the time, or null. */
    public synchronized CloudRecord cloudRecordAt(String deviceId, long time) {
        for (CloudRecord r : cloudRecords) {
            if (r.deviceId.equals(deviceId) && time >= r.startTime && time < r.startTime + r.length) {
                return r;
            }
        }
        return null;
    }

    /** An alarm message a camera reported (create time in ms). */
    public static class AlarmMessage {
        public final String deviceId;
        public final String msgId;
        public final String title;
        public final long createTime;

        AlarmMessage(String deviceId, String msgId, String title, long createTime) {
            this.deviceId = deviceId;
            this.msgId = msgId;
            this.title = title;
            this.createTime = createTime;
        }
    }

    private final List<AlarmMessage> alarmMessages = new ArrayList<>();

    /** A camera reports an alarm (motion, sound...) at the time. */
    public synchronized AlarmMessage addAlarmMessage(String deviceId, String title, long createTime) {
        AlarmMessage m = new AlarmMessage(deviceId, "msg" + (alarmMessages.size() + 1), title, createTime);
        alarmMessages.add(m);
        return m;
    }

    /** The camera's alarm messages created between the times, newest first, at most max. */
    public synchronized List<AlarmMessage> alarmMessages(String deviceId, long from, long to, int max) {
        List<AlarmMessage> list = new ArrayList<>();
        for (AlarmMessage m : alarmMessages) {
            if (m.deviceId.equals(deviceId) && m.createTime >= from && m.createTime <= to) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return list.size() > max ? new ArrayList<>(list.subList(0, max)) : list;
    }

    /** The end (ms) of the account's personal cloud drive service; 0: the account has none. */
    public volatile long driveEnd;

    /** A file of the account's personal cloud drive (dir "0" is the top directory). */
    public static class CloudObject {
        public final String id;
        public volatile String name;
        public volatile String dirId;
        public final long size;
        public final int type;
        public final String flag;
        public final long createTime;
        public final String cloudName;
        public final String siteUrl;
        public final String sitePath;

        CloudObject(String id, String name, String dirId, long size, int type, String flag, String cloudName,
                    String siteUrl, String sitePath) {
            this.id = id;
            this.name = name;
            this.dirId = dirId;
            this.size = size;
            this.type = type;
            this.flag = flag;
            this.createTime = System.currentTimeMillis() / 1000;
            this.cloudName = cloudName;
            this.siteUrl = siteUrl;
            this.sitePath = sitePath;
        }
    }

    private final List<CloudObject> cloudObjects = new ArrayList<>();
    private int cloudNames;

    /** Where the drive stores a new file: the storage host, its bucket and the account's folder. */
    public String storageHost() {
        return "oss.standin.example";
    }

    public String storageBucket() {
        return "user-bucket";
    }

    public String storageSitePath() {
        return "/" + userId + "/";
    }

    /** A new unique object name in the storage for a file about to be uploaded. */
    public synchronized String newCloudName(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return "obj-" + (++cloudNames) + (dot < 0 ? "" : fileName.substring(dot));
    }

    /** Registers an uploaded file on the drive; gives its new object id. */
    public synchronized CloudObject addCloudObject(String name, String dirId, long size, int type, String flag,
                                                   String cloudName, String siteUrl, String sitePath) {
        CloudObject o = new CloudObject(String.valueOf(1000 + cloudObjects.size()), name,
                dirId == null || dirId.isEmpty() ? "0" : dirId, size, type, flag, cloudName, siteUrl, sitePath);
        cloudObjects.add(o);
        return o;
    }

    /** The drive's file with the id, or null. */
    public synchronized CloudObject cloudObject(String id) {
        for (CloudObject o : cloudObjects) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /**
     * The drive's files in the directory, or, with a key word, its files anywhere whose names
     * hold the key word (case ignored).
     */
    public synchronized List<CloudObject> cloudObjects(String dirId, String keyWord) {
        List<CloudObject> list = new ArrayList<>();
        String key = keyWord == null ? "" : keyWord.toLowerCase(java.util.Locale.ROOT);
        for (CloudObject o : cloudObjects) {
            if (key.isEmpty() ? o.dirId.equals(dirId) : o.name.toLowerCase(java.util.Locale.ROOT).contains(key)) {
                list.add(o);
            }
        }
        return list;
    }

    /** A cloud service plan the platform sells: its type (4 camera), record type and price per 30 days. */
    public static class Plan {
        public final int serviceId;
        public final int serviceType;
        public final int recordType;
        public final String name;
        public final float rmbPerMonth;
        public final float usdPerMonth;

        Plan(int serviceId, int serviceType, int recordType, String name, float rmbPerMonth, float usdPerMonth) {
            this.serviceId = serviceId;
            this.serviceType = serviceType;
            this.recordType = recordType;
            this.name = name;
            this.rmbPerMonth = rmbPerMonth;
            this.usdPerMonth = usdPerMonth;
        }

        /** The price of num services for days days in the country's currency (CN: RMB, others USD). */
        public float fee(int days, int num, String country) {
            return Math.round(("CN".equalsIgnoreCase(country) ? rmbPerMonth : usdPerMonth) * days / 30f * num * 100) / 100f;
        }

        public static String currency(String country) {
            return "CN".equalsIgnoreCase(country) ? "RMB" : "USD";
        }
    }

    /** An order for a plan: for a camera (deviceId) or for the account; unpaid until payOrder. */
    public static class Order {
        public final String orderId;
        public final Plan plan;
        public final String deviceId;
        public final int days;
        public final int num;
        public final String country;
        public volatile boolean paid;

        Order(String orderId, Plan plan, String deviceId, int days, int num, String country) {
            this.orderId = orderId;
            this.plan = plan;
            this.deviceId = deviceId;
            this.days = days;
            this.num = num;
            this.country = country;
        }
    }

    private final List<Plan> plans = new ArrayList<>(java.util.Arrays.asList(
            new Plan(1, 4, 1, "7-day alarm recording", 10f, 1.99f),
            new Plan(2, 4, 2, "30-day continuous recording", 30f, 4.99f)));
    private final List<Order> orders = new ArrayList<>();

    /** The plans of a service type. */
    public synchronized List<Plan> plans(int serviceType) {
        List<Plan> list = new ArrayList<>();
        for (Plan p : plans) {
            if (p.serviceType == serviceType) {
                list.add(p);
            }
        }
        return list;
    }

    public synchronized Plan plan(int serviceId) {
        for (Plan p : plans) {
            if (p.serviceId == serviceId) {
                return p;
            }
        }
        return null;
    }

    /** A new unpaid order; null for an unknown plan. */
    public synchronized Order addOrder(int serviceId, String deviceId, int days, int num, String country) {
        Plan plan = plan(serviceId);
        if (plan == null) {
            return null;
        }
        Order o = new Order("order-" + (orders.size() + 1), plan, deviceId, days, num, country);
        orders.add(o);
        return o;
    }

    public synchronized Order order(String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /**
     * The billing's word that an order was paid (only a test calls it): the order's camera gets
     * its plan, opened from now or, if still opened, from its end, for the order's days.
     */
    public synchronized void payOrder(String orderId) {
        Order o = order(orderId);
        o.paid = true;
        Camera c = o.deviceId == null ? null : camera(o.deviceId);
        if (c != null) {
            long now = System.currentTimeMillis();
            long from = c.cloudState == 1 && c.cloudEnd > now ? c.cloudEnd : now;
            if (from == now) {
                c.cloudStart = now;
            }
            c.cloudState = 1;
            c.cloudPlan = o.plan.serviceId;
            c.cloudOrder = o.orderId;
            c.cloudEnd = from + o.days * 86400000L;
        }
    }

    /**
     * The account bought the camera's service (only a test calls it): an order of the plan for the
     * days, paid, whose service ran from start on (ms; long enough ago, it has ended).
     */
    public synchronized Order buyCloudService(String deviceId, int serviceId, long start, int days) {
        Order o = addOrder(serviceId, deviceId, days, 1, "US");
        payOrder(o.orderId);
        camera(deviceId).cloudStart = start;
        camera(deviceId).cloudEnd = start + days * 86400000L;
        return o;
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
