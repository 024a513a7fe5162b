/*
 * Sessions keep no settings of their own. Each call looks up the shared per-device state in a
 * static map keyed by device id, so every session for one id, channel sessions made from a parent
 * included, sees the same settings, card records and NVR channels. factoryReset puts a fresh entry
 * in that map for all of them at once. A channel session counts as connected only while its parent
 * is, and only a session without a parent connects itself when live video starts. Live video and
 * card playback share one frame thread per session, and starting either one stops the thread
 * before it. destroySession, stopLiveVideo, recordStop and a stop action also end that thread, and
 * destoryAllConnect destroys every session in the static list that connect fills.
 */
package com.velravik.video.jni;

/*
 * STAND-IN for the native device-session library of the camera SDK (libDanaDevSession), which
 * can't be had, and for the camera itself. It keeps one simulated camera per device id in memory:
 * connecting succeeds for any non-empty device id, every setting that is set is given back by the
 * matching get, live video and the SD card's playback send the camera's frames (H.264 units, a key
 * frame each second, 15 a second) to the receiver on the session's own thread, the SD card holds
 * the records put on it with recordToCard and plays back only where it holds one (to that
 * record's end), and the LAN search finds the cameras that
 * answer its UDP probe (standin.camera.LanCamera; none unless velravik.lan.search* are set). Result
 * codes follow the native library: 0 is success, any other value an error code.
 */

import com.velravik.video.sdk.device.entity.ExpandResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DanaDevSession {

    /** Error code of a call made before the session is connected. */
    public static final int ERR_NOT_CONNECTED = 2;
    /** Error code of a call with arguments the camera refuses. */
    public static final int ERR_PARAM = 3;

    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 2;

    public static String VIDEO_POLICY_SERVER = "policy.vendor.example";
    public static String CONN_POLICY_SERVER = "app-conn-policy.example";

    private static boolean debug;
    private static String accountUserId;
    private static State initState = State.idle;
    private static final List<DanaDevSession> sessions = new ArrayList<DanaDevSession>();
    private static final Map<String, Camera> cameras = new HashMap<String, Camera>();

    static {
        // The stand-in native library of stubs/jni (build/jni.sh) holds the native methods of
        // DanaPush, DanaRecordPlay, DanaRecordWriter and DanaRomUpdate. Without it on
        // java.library.path only those methods fail; the session itself needs no native code.
        try {
            System.loadLibrary("DanaDevSession");
        } catch (UnsatisfiedLinkError e) {
            // A JVM binds a library to one class loader; a second loader (e.g. another test
            // sandbox) loads its own copy.
            if (!loadCopy()) {
                System.err.println("DanaDevSession: native library not loaded: " + e.getMessage());
            }
        }
    }

    private static boolean loadCopy() {
        String name = System.mapLibraryName("DanaDevSession");
        for (String dir : String.valueOf(System.getProperty("java.library.path")).split(java.io.File.pathSeparator)) {
            java.io.File lib = new java.io.File(dir, name);
            if (lib.isFile()) {
                try {
                    java.io.File copy = java.io.File.createTempFile("DanaDevSession", ".so");
                    copy.deleteOnExit();
                    java.nio.file.Files.copy(lib.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    System.load(copy.getAbsolutePath());
                    return true;
                } catch (Throwable t) {
                    return false;
                }
            }
        }
        return false;
    }

    private final String deviceId;
    private final int channel;
    private final DanaDevSession parent;
    private int deviceType;
    private String localIp;
    private int localPort;
    private String localUser;
    private String localPass;
    private String onlineUser;
    private String onlinePass;
    private boolean liveConnectMode;
    private int connectState = STATE_IDLE;
    private int videoState = STATE_IDLE;
    private int audioState = STATE_IDLE;
    private int talkState = STATE_IDLE;
    private long connectTime;
    private boolean recording;
    /** the thread that sends the frames of the live video or of the card's playback; null: none */
    private volatile Thread frames;
    private volatile boolean framesPaused;
    private SessionErrorListener errorListener;
    private ExtendMethodListener extendMethodListener;

    public DanaDevSession(String deviceId) {
        this.deviceId = deviceId;
        this.channel = 0;
        this.parent = null;
    }

    public DanaDevSession(int channel, DanaDevSession parent) {
        this.deviceId = parent.deviceId;
        this.channel = channel;
        this.parent = parent;
    }

    // ---- the library ----

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setDebugInfo(String info) {
        if (debug) {
            System.out.println("DanaDevSession: " + info);
        }
    }

    public static void setConnPolicyServer(String server) {
        CONN_POLICY_SERVER = server;
    }

    public static void setVideoPolicyServer(String server) {
        VIDEO_POLICY_SERVER = server;
    }

    /** The account the sessions connect with; the library counts as started once it is set. */
    public static void setAccountInfo(String userId, String password) {
        accountUserId = userId;
        initState = userId == null ? State.idle : State.started;
    }

    public static State getInitState() {
        return initState;
    }

    public static void pretreatDeviceConnect(List<DevicePretreatInfo> infos) {
        if (infos == null) {
            return;
        }
        for (DevicePretreatInfo info : infos) {
            if (info != null && info.deviceId != null) {
                cameraOf(info.deviceId);
            }
        }
    }

    /**
     * The LAN search: a probe ("DANA_SEARCH <deviceType>") by UDP to the address that the settings
     * velravik.lan.searchHost / velravik.lan.searchPort name (none set: nothing is searched), and
     * each camera's JSON answer collected for a second (standin.camera.LanCamera answers so). An
     * empty list, never null.
     */
    public static List<LocalDeviceInfo> searchLanDevice(int deviceType) {
        List<LocalDeviceInfo> found = new ArrayList<LocalDeviceInfo>();
        String host = System.getProperty("velravik.lan.searchHost");
        int port = Integer.getInteger("velravik.lan.searchPort", 0);
        if (host == null || port <= 0) {
            return found;
        }
        try (java.net.DatagramSocket socket = new java.net.DatagramSocket()) {
            byte[] probe = ("DANA_SEARCH " + deviceType).getBytes("UTF-8");
            socket.send(new java.net.DatagramPacket(probe, probe.length, java.net.InetAddress.getByName(host), port));
            long end = System.currentTimeMillis() + 1000;
            byte[] buf = new byte[2048];
            while (System.currentTimeMillis() < end) {
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                java.net.DatagramPacket answer = new java.net.DatagramPacket(buf, buf.length);
                try {
                    socket.receive(answer);
                } catch (java.net.SocketTimeoutException e) {
                    break;
                }
                org.json.JSONObject o = new org.json.JSONObject(new String(answer.getData(), 0, answer.getLength(), "UTF-8"));
                LocalDeviceInfo info = new LocalDeviceInfo();
                info.deviceId = o.optString("device_id");
                info.channelNum = o.optInt("channel_num", 1);
                info.deviceType = o.optInt("device_type");
                info.ip = o.optString("ip");
                info.netmask = o.optString("netmask");
                info.p2pPort = o.optInt("p2p_port");
                info.sn = o.optString("sn");
                info.versionApi = o.optString("version_api");
                boolean known = false;
                for (LocalDeviceInfo f : found) {
                    known |= f.deviceId.equals(info.deviceId);
                }
                if (!known) {
                    found.add(info);
                }
            }
        } catch (Exception e) {
            setDebugInfo("searchLanDevice: " + e);
        }
        return found;
    }

    public static LocalDeviceInfo searchSpecialLanDevice(int deviceType, String deviceId) {
        return null;
    }

    /** Broadcasts the Wi-Fi settings to a camera in AP mode; none listens here. */
    public static int localSetWifiAp(int channel, WifiInfo wifi, NetInfo net) {
        return wifi == null || wifi.ssid == null ? ERR_PARAM : 0;
    }

    public static synchronized void destoryAllConnect() {
        for (DanaDevSession s : new ArrayList<DanaDevSession>(sessions)) {
            s.destroySession();
        }
    }

    public static synchronized int getConnectCount() {
        return sessions.size();
    }

    /**
     * The camera writes a record to its SD card, as it does by its record plan or on an alarm
     * (recordType 0 plan, 1 alarm); the card keeps its records in time order.
     */
    public static synchronized void recordToCard(String deviceId, long startTime, int length, int recordType) {
        List<RecordInfo> records = cameraOf(deviceId).records;
        RecordInfo r = new RecordInfo();
        r.startTime = startTime;
        r.length = length;
        r.recordType = recordType;
        int i = 0;
        while (i < records.size() && records.get(i).startTime <= startTime) {
            i++;
        }
        records.add(i, r);
    }

    private static synchronized Camera cameraOf(String deviceId) {
        Camera camera = cameras.get(deviceId);
        if (camera == null) {
            camera = new Camera();
            cameras.put(deviceId, camera);
        }
        return camera;
    }

    private Camera camera() {
        return cameraOf(deviceId);
    }

    private boolean connected() {
        return (parent != null ? parent.connectState : connectState) == STATE_STARTED;
    }

    // ---- connection ----

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setLocalIpAndPort(String ip, int port) {
        this.localIp = ip;
        this.localPort = port;
    }

    public void setLocalAuth(String user, String pass) {
        this.localUser = user;
        this.localPass = pass;
    }

    public void setOnlineAuth(String user, String pass) {
        this.onlineUser = user;
        this.onlinePass = pass;
    }

    public void setLiveConnectMode(boolean liveConnectMode) {
        this.liveConnectMode = liveConnectMode;
    }

    public int connect() {
        if (deviceId == null || deviceId.length() == 0) {
            return ERR_PARAM;
        }
        connectState = STATE_STARTED;
        connectTime = System.currentTimeMillis();
        synchronized (DanaDevSession.class) {
            if (!sessions.contains(this)) {
                sessions.add(this);
            }
        }
        return 0;
    }

    public int liveConnect(MsLiveConnectResult result) {
        int ret = connect();
        if (ret == 0 && result != null) {
            result.type = 0;
            result.playUrl = getMrl();
        }
        return ret;
    }

    public void destroySession() {
        stopFrames();
        connectState = STATE_IDLE;
        videoState = STATE_IDLE;
        audioState = STATE_IDLE;
        talkState = STATE_IDLE;
        recording = false;
        synchronized (DanaDevSession.class) {
            sessions.remove(this);
        }
    }

    public void setSessionErrorListener(SessionErrorListener listener) {
        this.errorListener = listener;
    }

    public void setExtendMethodListener(ExtendMethodListener listener) {
        this.extendMethodListener = listener;
    }

    public int getConnectState() {
        return connectState;
    }

    public int getVideoState() {
        return videoState;
    }

    public int getAudioState() {
        return audioState;
    }

    public int getTalkState() {
        return talkState;
    }

    /** 0 peer to peer, 1 relayed, 2 LAN: a local address given means LAN. */
    public int getConnectType() {
        return localIp != null ? 2 : 0;
    }

    public int getConnectInfo(ConnectInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        info.state = true;
        info.startTime = connectTime;
        info.type = getConnectType();
        return 0;
    }

    public String getMrl() {
        return "rtsp://127.0.0.1/" + deviceId + "/" + channel;
    }

    // ---- live video, audio and talk back ----

    public ExpandResult startLiveVideoByRtsp(int channel, VideoInfo info) {
        return startVideo(info);
    }

    public ExpandResult startLiveVideoByRaw(int channel, VideoInfo info, VideoRawReceiver receiver) {
        ExpandResult result = startVideo(info);
        if (result.getResult() == 0) {
            sendFrames(receiver, System.currentTimeMillis(), Long.MAX_VALUE);
        }
        return result;
    }

    private ExpandResult startVideo(VideoInfo info) {
        if (!connected() && parent == null) {
            connect(); // the library connects to the camera on its own to start live video
        }
        if (!connected()) {
            return new ExpandResult(ERR_NOT_CONNECTED, null);
        }
        videoState = STATE_STARTED;
        if (info != null) {
            camera().videoQuality = info.quality;
            info.fps = 15;
        }
        return new ExpandResult(0, null);
    }

    public int stopLiveVideo(int channel) {
        stopFrames();
        videoState = STATE_IDLE;
        return 0;
    }

    public int setChannel(int mode, int[] channels) {
        return connected() ? 0 : ERR_NOT_CONNECTED;
    }

    public int setChannelAdv(int mode, int[][] channels) {
        return connected() ? 0 : ERR_NOT_CONNECTED;
    }

    public ExpandResult startLiveAudio(int channel, AudioInfo info, AudioReceiver receiver) {
        if (!connected()) {
            return new ExpandResult(ERR_NOT_CONNECTED, null);
        }
        if (info != null) {
            info.audioCodec = 101;
            info.sampleRate = 8000;
            info.sampleBit = 16;
            info.track = AudioTrack.MONO.ordinal();
        }
        audioState = STATE_STARTED;
        return new ExpandResult(0, null);
    }

    public ExpandResult startLiveAudio(int channel, AudioRawReceiver receiver) {
        return startLiveAudio(channel, null, null);
    }

    public int stopLiveAudio(int channel) {
        audioState = STATE_IDLE;
        return 0;
    }

    public ExpandResult startTalkBack(int channel, int audioCodec, int sampleRate, int sampleBit, int track, TalkBackInfo info) {
        if (!connected()) {
            return new ExpandResult(ERR_NOT_CONNECTED, null);
        }
        talkState = STATE_STARTED;
        return new ExpandResult(0, null);
    }

    public boolean sendTalkBackData(int channel, byte[] data) {
        return talkState == STATE_STARTED;
    }

    public int stopTalkBack(int channel) {
        talkState = STATE_IDLE;
        return 0;
    }

    public int getVideoQualit(int channel, VideoQualityInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        info.videoQuality = camera().videoQuality;
        return 0;
    }

    public int setVideoQuality(int channel, int quality) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        camera().videoQuality = quality;
        return 0;
    }

    public boolean startRecord(String path) {
        recording = videoState == STATE_STARTED && path != null;
        return recording;
    }

    public void stopRecord() {
        recording = false;
    }

    // ---- PTZ ----

    public int ptzCtrl(int channel, int ptz) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        camera().lastPtz = ptz;
        return 0;
    }

    public int ptzCtrlWithParam(int channel, int cmd, int param1, int param2) {
        return ptzCtrl(channel, cmd);
    }

    // ---- settings: each get gives back what was last set ----

    public int getDeviceBaseinfo(int channel, DeviceBaseInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        Camera c = camera();
        info.deviceId = deviceId;
        info.deviceType = deviceType;
        info.channelNum = 1;
        info.apiVersion = "1.0";
        info.name = c.channelName;
        info.romVersion = c.romVersion;
        info.sdcardSize = c.sdSize;
        info.sdcardFree = c.sdFree;
        info.sn = deviceId;
        return 0;
    }

    public int getWifiInfo(int channel, WifiInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        copy(camera().wifi, info);
        return 0;
    }

    public int setWifiInfo(int channel, WifiInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        copy(info, camera().wifi);
        return 0;
    }

    public int getWifiList(int channel, List<WifiInfo> list) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        WifiInfo w = new WifiInfo();
        copy(camera().wifi, w);
        list.add(w);
        return 0;
    }

    public int setWifiAp(int channel, NetInfo net, WifiInfo wifi) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        copy(wifi, camera().wifi);
        copy(net, camera().net);
        return 0;
    }

    public int getAlarmInfo(int channel, AlarmInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        AlarmInfo a = camera().alarm;
        info.motionDetect = a.motionDetect;
        info.soundDetect = a.soundDetect;
        info.ioDetect = a.ioDetect;
        info.coverDetect = a.coverDetect;
        info.smogDetect = a.smogDetect;
        info.otherDetect = a.otherDetect;
        return 0;
    }

    public int setAlarmInfo(int channel, AlarmInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        AlarmInfo a = camera().alarm;
        a.motionDetect = info.motionDetect;
        a.soundDetect = info.soundDetect;
        a.ioDetect = info.ioDetect;
        a.coverDetect = info.coverDetect;
        a.smogDetect = info.smogDetect;
        a.otherDetect = info.otherDetect;
        return 0;
    }

    public int getColorInfo(int channel, ColorInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        ColorInfo c = camera().color;
        info.brightness = c.brightness;
        info.contrast = c.contrast;
        info.hue = c.hue;
        info.saturation = c.saturation;
        return 0;
    }

    public int setColorInfo(int channel, int videoRate, ColorInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        ColorInfo c = camera().color;
        c.brightness = info.brightness;
        c.contrast = info.contrast;
        c.hue = info.hue;
        c.saturation = info.saturation;
        return 0;
    }

    public int getOrientation(int channel, Orientation orientation) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        orientation.orientaion = camera().orientation;
        return 0;
    }

    public int setOrientation(int channel, Orientation orientation) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        camera().orientation = orientation.orientaion;
        return 0;
    }

    public int getNetInfo(int channel, NetInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        copy(camera().net, info);
        return 0;
    }

    public int setNetInfo(int channel, NetInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        copy(info, camera().net);
        return 0;
    }

    public int getPowerFrequency(int channel, PowerFrequency frequency) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        frequency.frequency = camera().powerFrequency;
        return 0;
    }

    public int setPowerFrequency(int channel, PowerFrequency frequency) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        if (frequency.frequency != 50 && frequency.frequency != 60) {
            return ERR_PARAM;
        }
        camera().powerFrequency = frequency.frequency;
        return 0;
    }

    public int getTimeInfo(int channel, TimeInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        TimeInfo t = camera().time;
        info.nowTime = System.currentTimeMillis() / 1000;
        info.timeZone = t.timeZone;
        info.ntpServer1 = t.ntpServer1;
        info.ntpServer2 = t.ntpServer2;
        return 0;
    }

    public int setTimeInfo(int channel, TimeInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        TimeInfo t = camera().time;
        t.nowTime = info.nowTime;
        t.timeZone = info.timeZone;
        t.ntpServer1 = info.ntpServer1;
        t.ntpServer2 = info.ntpServer2;
        return 0;
    }

    public int getOsdInfo(int channel, OsdInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        copy(camera().osd, info);
        return 0;
    }

    public int setOsdInfo(int channel, OsdInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        copy(info, camera().osd);
        return 0;
    }

    public String getChannelName(int channel) {
        return connected() ? camera().channelName : null;
    }

    public int setChannelName(int channel, String name) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        camera().channelName = name;
        return 0;
    }

    public int setUserPass(int channel, String userId, String userPass) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        camera().userPass = userPass;
        return 0;
    }

    public int factoryReset(int channel) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        synchronized (DanaDevSession.class) {
            cameras.put(deviceId, new Camera());
        }
        return 0;
    }

    public int reboot(int channel) {
        return connected() ? 0 : ERR_NOT_CONNECTED;
    }

    public int notifyRomUpdate(int channel) {
        return connected() ? 0 : ERR_NOT_CONNECTED;
    }

    public int notifyNoticeChange(int channel) {
        return connected() ? 0 : ERR_NOT_CONNECTED;
    }

    public int sendData(int channel, int dataCode, int dataType, int keyFrame, int timeStamp, int totalSeq, int seq,
                        byte[] data, int dataSize) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        return data == null || dataSize > data.length ? ERR_PARAM : 0;
    }

    // ---- SD card and its records ----

    public int formatSdcard(int channel) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        Camera c = camera();
        c.sdFree = c.sdSize;
        c.records.clear();
        return 0;
    }

    public int getSdcardStatus(int channel, SdcardStatus status) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        Camera c = camera();
        status.status = 1;
        status.hasSdSize = true;
        status.sdSize = c.sdSize;
        status.hasSdFree = true;
        status.sdFree = c.sdFree;
        status.hasFormatProgress = false;
        return 0;
    }

    public int setRecordPlan(int channel, RecordPlan plan) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        List<RecordPlan> plans = camera().recordPlans;
        for (int i = 0; i < plans.size(); i++) {
            if (plans.get(i).id == plan.id) {
                plans.set(i, copy(plan));
                return 0;
            }
        }
        plans.add(copy(plan));
        return 0;
    }

    public int getRecordPlan(int channel, List<RecordPlan> plans) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        for (RecordPlan p : camera().recordPlans) {
            plans.add(copy(p));
        }
        return 0;
    }

    /**
     * The records after (getType 1) or before (getType 0) the time stamp, at most num of them,
     * nearest first.
     */
    public int getRecordList(int channel, GetRecordListRequest request, List<RecordInfo> infos) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        List<RecordInfo> records = camera().records;
        if (request.getType == 1) {
            for (int i = 0; i < records.size() && infos.size() < request.num; i++) {
                if (records.get(i).startTime >= request.timeStamp) {
                    infos.add(records.get(i));
                }
            }
        } else {
            for (int i = records.size() - 1; i >= 0 && infos.size() < request.num; i--) {
                if (records.get(i).startTime < request.timeStamp) {
                    infos.add(records.get(i));
                }
            }
        }
        return 0;
    }

    public int recordPlayByRtsp(int channel, long timeStamp, AudioReceiver receiver) {
        return startRecordPlay(timeStamp);
    }

    public int recordPlayByVideoRaw(int channel, long timeStamp, VideoRawReceiver videoReceiver, AudioReceiver audioReceiver) {
        int ret = startRecordPlay(timeStamp);
        if (ret == 0) {
            sendFrames(videoReceiver, timeStamp, recordEnd(timeStamp));
        }
        return ret;
    }

    /** Plays the card from the time stamp on; refused where the card holds no record. */
    private int startRecordPlay(long timeStamp) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        if (recordEnd(timeStamp) < 0) {
            return ERR_PARAM;
        }
        videoState = STATE_STARTED;
        return 0;
    }

    /** The end of the card's record that holds the time stamp; -1 for none. */
    private long recordEnd(long timeStamp) {
        for (RecordInfo r : new ArrayList<RecordInfo>(camera().records)) {
            if (timeStamp >= r.startTime && timeStamp < r.startTime + r.length) {
                return r.startTime + r.length;
            }
        }
        return -1;
    }

    public int recordStop(int channel) {
        stopFrames();
        videoState = STATE_IDLE;
        return 0;
    }

    /** 0 plays on, 1 pauses, 2 stops the card's playback. */
    public int recordAction(int channel, int action) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        if (action == 2) {
            return recordStop(channel);
        }
        framesPaused = action == 1;
        return 0;
    }

    /**
     * Sends the camera's frames from the time stamp on to the receiver, on the session's own
     * thread and at their pace, until the end time or a stop; a pause holds them.
     */
    private synchronized void sendFrames(final VideoRawReceiver receiver, final long from, final long end) {
        stopFrames();
        if (receiver == null) {
            return;
        }
        framesPaused = false;
        frames = new Thread(new Runnable() {
            @Override
            public void run() {
                long ts = from;
                try {
                    for (int i = 0; ts < end && frames == Thread.currentThread(); i++) {
                        boolean key = i % 15 == 0;
                        receiver.onReceive(channel, 1, ts, key, new byte[]{0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) i});
                        do {
                            Thread.sleep(1000 / 15);
                        } while (framesPaused);
                        ts = from + (i + 1) * 1000L / 15;
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        }, "dana-frames-" + deviceId);
        frames.setDaemon(true);
        frames.start();
    }

    private synchronized void stopFrames() {
        if (frames != null) {
            frames.interrupt();
            frames = null;
        }
    }

    public int recordSetRate(int channel, int rate) {
        return connected() ? 0 : ERR_NOT_CONNECTED;
    }

    // ---- NVR channels ----

    public int danaNvrGetChannels(int type, List<Integer> channels) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        channels.addAll(camera().nvrChannels.keySet());
        return 0;
    }

    public int danaNvrGetChannelInfo(int channel, DanaNvrChannelInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        DanaNvrChannelInfo stored = camera().nvrChannels.get(channel);
        if (stored == null) {
            return ERR_PARAM;
        }
        info.deviceId = stored.deviceId;
        info.alias = stored.alias;
        info.type = stored.type;
        info.status = stored.status;
        info.recordSwitch = stored.recordSwitch;
        return 0;
    }

    public int danaNvrSetChannelInfo(int channel, DanaNvrChannelInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        camera().nvrChannels.put(channel, info);
        return 0;
    }

    public int danaNvrAddChannels(List<Integer> channels, List<Integer> result) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        for (Integer chn : channels) {
            if (!camera().nvrChannels.containsKey(chn)) {
                camera().nvrChannels.put(chn, new DanaNvrChannelInfo());
            }
            result.add(chn);
        }
        return 0;
    }

    public int danaNvrDelChannels(List<Integer> channels, List<Integer> result) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        for (Integer chn : channels) {
            if (camera().nvrChannels.remove(chn) != null) {
                result.add(chn);
            }
        }
        return 0;
    }

    // ---- smart-home sensors of a hub camera ----

    public int smartHomeMakePair(String sensorId) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        camera().sensors.put(sensorId, sensorId);
        return 0;
    }

    public int smartHomeDelMakePair(String sensorId) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        return camera().sensors.remove(sensorId) != null ? 0 : ERR_PARAM;
    }

    public int smartHomeSetSensorName(String sensorId, String sensorName) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        if (!camera().sensors.containsKey(sensorId)) {
            return ERR_PARAM;
        }
        camera().sensors.put(sensorId, sensorName);
        return 0;
    }

    public int smartHomeSetEvent(String sensorId, int eventId) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        return camera().sensors.containsKey(sensorId) ? 0 : ERR_PARAM;
    }

    // ---- doorbell motion detection ----

    public int ringSetMotionDetect(int channel, int flag, int regionCount, int[] regionArray, int detectLength, int stayTime) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        MotionDetectInfo m = camera().motion;
        m.setFlag = flag;
        m.regionCount = regionCount;
        m.regionArray = regionArray == null ? new int[0] : Arrays.copyOf(regionArray, regionArray.length);
        m.hasDetectLength = true;
        m.detectLength = detectLength;
        m.hasStayTime = true;
        m.stayTime = stayTime;
        return 0;
    }

    public int ringGetMotionDetect(int channel, MotionDetectInfo info) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        MotionDetectInfo m = camera().motion;
        info.setFlag = m.setFlag;
        info.regionCount = m.regionCount;
        info.regionArray = Arrays.copyOf(m.regionArray, m.regionArray.length);
        info.hasDetectLength = m.hasDetectLength;
        info.detectLength = m.detectLength;
        info.hasStayTime = m.hasStayTime;
        info.stayTime = m.stayTime;
        return 0;
    }

    public int ringSetMotionDetectTimePlan(int channel, MotionDetectPlan[] plans) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        camera().motionPlans = new ArrayList<MotionDetectPlan>(Arrays.asList(plans));
        return 0;
    }

    public int ringGetMotionDetectTimePlan(int channel, List<MotionDetectPlan> plans) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        plans.addAll(camera().motionPlans);
        return 0;
    }

    // ---- boundaries, layout, extend methods ----

    public int setBcInfo(int channel, List<BcInfo> infos) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        camera().bcInfos = new ArrayList<BcInfo>(infos);
        return 0;
    }

    public List<BcInfo> getBcInfo(int channel) {
        return connected() ? new ArrayList<BcInfo>(camera().bcInfos) : null;
    }

    public IrregularLayoutInfo getIrregularLayoutInfo(int channel) {
        if (!connected()) {
            return null;
        }
        IrregularLayoutInfo info = new IrregularLayoutInfo();
        info.matrixX = 1;
        info.matrixY = 1;
        info.layoutChannels = new int[][]{{1}};
        return info;
    }

    /**
     * Sends a request on the extend-method channel. The camera stand-in answers each JSON request
     * with a JSON answer of the same request id and command, code 0, through the session's
     * listener, or, as the native library does when none is set, the SDK's DeviceExtendDispatcher.
     */
    public int sendExtendMethods(int channel, byte[] data) {
        if (!connected()) {
            return ERR_NOT_CONNECTED;
        }
        ExtendMethodListener l = extendMethodListener != null ? extendMethodListener
                : com.velravik.video.sdk.device.extend.DeviceExtendDispatcher.getInstance();
        if (l != null && data != null) {
            try {
                org.json.JSONObject req = new org.json.JSONObject(new String(data, "UTF-8"));
                org.json.JSONObject ans = new org.json.JSONObject();
                ans.put("request_id", req.optInt("request_id"));
                ans.put("cmd", req.optString("cmd"));
                ans.put("code", 0);
                l.onExtendMethod(channel, ans.toString().getBytes("UTF-8"));
            } catch (Exception e) {
                l.onExtendMethod(channel, data);
            }
        }
        return 0;
    }

    /** Tells the session's listener that the link to the camera broke. */
    void notifySessionError() {
        connectState = STATE_IDLE;
        SessionErrorListener l = errorListener;
        if (l != null) {
            l.onSessionError();
        }
    }

    private static void copy(WifiInfo from, WifiInfo to) {
        to.ssid = from.ssid;
        to.authKey = from.authKey;
        to.encType = from.encType;
        to.signalIntensity = from.signalIntensity;
    }

    private static void copy(NetInfo from, NetInfo to) {
        to.ipType = from.ipType;
        to.ip = from.ip;
        to.netmask = from.netmask;
        to.gateway = from.gateway;
        to.dnsType = from.dnsType;
        to.dns1 = from.dns1;
        to.dns2 = from.dns2;
        to.port = from.port;
    }

    private static void copy(OsdInfo from, OsdInfo to) {
        to.isShowChannelName = from.isShowChannelName;
        to.channelNameX = from.channelNameX;
        to.channelNameY = from.channelNameY;
        to.isShowDateTime = from.isShowDateTime;
        to.dateTimeX = from.dateTimeX;
        to.dateTimeY = from.dateTimeY;
        to.dateFormat = from.dateFormat;
        to.timeFormat = from.timeFormat;
        to.dateTimeAttr = from.dateTimeAttr;
        to.isShowWeek = from.isShowWeek;
        to.isShowCustomText1 = from.isShowCustomText1;
        to.customText1 = from.customText1;
        to.customText1X = from.customText1X;
        to.customText1Y = from.customText1Y;
        to.isShowCustomText2 = from.isShowCustomText2;
        to.customText2 = from.customText2;
        to.customText2X = from.customText2X;
        to.customText2Y = from.customText2Y;
    }

    private static RecordPlan copy(RecordPlan p) {
        RecordPlan c = new RecordPlan();
        c.id = p.id;
        c.startTime = p.startTime;
        c.endTime = p.endTime;
        c.week = p.week == null ? new boolean[0] : Arrays.copyOf(p.week, p.week.length);
        c.status = p.status;
        return c;
    }

    /** What the simulated camera keeps. */
    private static class Camera {
        int videoQuality = 50;
        int lastPtz;
        String channelName = "Camera";
        String romVersion = "1.0.0";
        String userPass = "admin";
        long sdSize = 32L * 1024;
        long sdFree = 32L * 1024;
        int orientation;
        int powerFrequency = 50;
        WifiInfo wifi = new WifiInfo();
        NetInfo net = new NetInfo();
        AlarmInfo alarm = new AlarmInfo();
        ColorInfo color = new ColorInfo();
        TimeInfo time = new TimeInfo();
        OsdInfo osd = new OsdInfo();
        MotionDetectInfo motion = new MotionDetectInfo();
        List<MotionDetectPlan> motionPlans = new ArrayList<MotionDetectPlan>();
        List<RecordPlan> recordPlans = new ArrayList<RecordPlan>();
        List<RecordInfo> records = new ArrayList<RecordInfo>();
        List<BcInfo> bcInfos = new ArrayList<BcInfo>();
        Map<Integer, DanaNvrChannelInfo> nvrChannels = new HashMap<Integer, DanaNvrChannelInfo>();
        Map<String, String> sensors = new HashMap<String, String>();
    }

    // ---- the library's data types ----

    public enum State {
        idle, starting, started, stopped
    }

    public enum AudioTrack {
        MONO, STEREO
    }

    public interface VideoRawReceiver {
        void onReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data);
    }

    public interface AudioRawReceiver {
        void onReceive(int channel, int format, long timeStamp, byte[] data);
    }

    public interface AudioReceiver {
        void onReceiveAudio(byte[] data);
    }

    public interface SessionErrorListener {
        void onSessionError();
    }

    public interface ExtendMethodListener {
        void onExtendMethod(int channel, byte[] data);
    }

    public static class LocalDeviceInfo {
        public String deviceId;
        public int channelNum;
        public int deviceType;
        public String ip;
        public String netmask;
        public int p2pPort;
        public String sn;
        public String versionApi;
    }

    public static class DevicePretreatInfo {
        public String deviceId;
        public String userId;
        public String userPass;
        /** 1 when the device supports client media, else 0. */
        public int type;
    }

    public static class MsLiveConnectResult {
        public int type;
        public String playUrl;
    }

    public static class ConnectInfo {
        public boolean state;
        public long avgFlowSize;
        public long startTime;
        public long totalSize;
        public int ttl;
        public int type;
    }

    public static class VideoInfo {
        public int quality;
        public int fps;
    }

    public static class AudioInfo {
        public int audioCodec;
        public int sampleRate;
        public int sampleBit;
        public int track;

        public AudioTrack getAudioTrack() {
            return track == AudioTrack.STEREO.ordinal() ? AudioTrack.STEREO : AudioTrack.MONO;
        }
    }

    public static class TalkBackInfo {
    }

    public static class VideoQualityInfo {
        public int videoQuality;
    }

    public static class DeviceBaseInfo {
        public String apiVersion;
        public int channelNum;
        public String deviceId;
        public int deviceType;
        public String name;
        public String romVersion;
        public long sdcardFree;
        public long sdcardSize;
        public String sn;
    }

    public static class WifiInfo {
        public String ssid;
        public String authKey;
        public int encType;
        public int signalIntensity;
    }

    public static class NetInfo {
        public int ipType;
        public String ip;
        public String netmask;
        public String gateway;
        public int dnsType;
        public String dns1;
        public String dns2;
        public int port;
    }

    public static class AlarmInfo {
        public int motionDetect;
        public int soundDetect;
        public int ioDetect;
        public int coverDetect;
        public int smogDetect;
        public int otherDetect;
    }

    public static class ColorInfo {
        public int brightness;
        public int contrast;
        public int hue;
        public int saturation;
    }

    public static class Orientation {
        public int orientaion;
    }

    public static class PowerFrequency {
        public int frequency;
    }

    public static class TimeInfo {
        public long nowTime;
        public String timeZone;
        public String ntpServer1;
        public String ntpServer2;
    }

    public static class SdcardStatus {
        public int status;
        public int formatProgress;
        public boolean hasFormatProgress;
        public boolean hasSdSize;
        public long sdSize;
        public boolean hasSdFree;
        public long sdFree;
    }

    public static class RecordPlan {
        public int id;
        public String startTime;
        public String endTime;
        public boolean[] week;
        public int status;
    }

    public static class GetRecordListRequest {
        public long timeStamp;
        public int getType;
        public int num;
    }

    public static class RecordInfo {
        public long startTime;
        public int recordType;
        public int length;
    }

    public static class OsdInfo {
        public boolean isShowChannelName;
        public int channelNameX;
        public int channelNameY;
        public boolean isShowDateTime;
        public int dateTimeX;
        public int dateTimeY;
        public int dateFormat;
        public int timeFormat;
        public int dateTimeAttr;
        public boolean isShowWeek;
        public boolean isShowCustomText1;
        public String customText1;
        public int customText1X;
        public int customText1Y;
        public boolean isShowCustomText2;
        public String customText2;
        public int customText2X;
        public int customText2Y;
    }

    public static class DanaNvrChannelInfo {
        public String deviceId;
        public String alias;
        public int type;
        public int status;
        public int recordSwitch;
    }

    public static class MotionDetectInfo {
        public int setFlag;
        public int regionCount;
        public int[] regionArray = new int[0];
        public boolean hasDetectLength;
        public int detectLength;
        public boolean hasStayTime;
        public int stayTime;
    }

    public static class MotionDetectPlan {
        public int no;
        public int weekCount;
        public int[] weekArray;
        public String startTime;
        public String endTime;
        public int status;
    }

    public static class BcInfo {
        public int id;
        public byte[] data;
    }

    public static class IrregularLayoutInfo {
        public int matrixX;
        public int matrixY;
        public int chanPosChange;
        public int layoutChange;
        public int[][] layoutChannels;
    }
}
