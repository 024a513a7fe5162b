// Stand-in for the home server (TCP 10001) and the home gateway (TCP 8088): a plain local server
// that speaks the app's protocol, keeps a HomeState and answers commands from it.
package standin.homeserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Start with {@code new HomeServer(state).start(port)} (port 0 picks a free one) or
 * {@code java standin.homeserver.HomeServer [port [udpPort [httpPort]]]} (default 10001, 10000,
 * 8080), with startUdp(port) for the gateway search and startHttp(port) for the host lookup; it
 * listens on 127.0.0.1 only. Point the app at it with the system properties zenlavex.portal.url
 * (getPortalUrl()), zenlavex.server.port and zenlavex.gateway.port (getPort()),
 * zenlavex.gateway.udp.host ("127.0.0.1") and zenlavex.gateway.udp.port (getUdpPort()); its HTTP side
 * is also the app update server (zenlavex.update.url, HomeState.appUpdateVersion).
 * <p>
 * Cameras: 148 gives the video platform's token pair (HomeState.velravikAccessToken), 48 binds a
 * camera (deviceType "14": its gateway, device, cameraInfo and userGatewayBind rows), 72 unbinds a device's uid, 18 deletes a
 * device (HomeState.removeDevices), 73 renames a device or moves it to another room (HomeState.modifyDevice).
 * 97 sets a message push switch (HomeState.messagePushes), 104 changes a device's frequently used mode
 * (HomeState.frequentlyModes, the "frequentlyMode" table).
 * Commands: 0 gives a session id and its key ("pk"), 2 logs in, 201 lists the families, 147
 * gives the family's tables after the login, 4 reads a table, 32 is the heartbeat, 15 controls a
 * device and then sends a property report (cmd 42) to every logged-in session; 8, 10 and 13 add,
 * rename and delete a room, 117 arms or disarms (HomeState.securities), 191 creates a scene, 193 deletes one, 194/195/196
 * add/change/delete its device actions (HomeState.sceneBinds) and 197 runs one (its devices
 * controlled and reported as cmd 42), 130 gives a device's status records, 172 gives the messages
 * (HomeState.messageCommons); MixPad music: 302 a music control (recorded, a play/resume/pause then
 * reported as cmd 301 music_play_status, a volume as volume, a next/previous as music_current_song, the next or previous
 * of HomeState.localMusics), 303 a page of HomeState.localMusics, 304 deletes local
 * songs, 305 records the deleted songs reported, 306 gives the WiFi transfer page; 308 gives and 309
 * sets the scenes bound to a MixPad (HomeState.boundScenes); 28/29 add/change a panel's key
 * bindings (HomeState.remoteBinds) and report them (cmd 44/45 with the stored rows); device groups:
 * 264 creates a group and 265 changes one (HomeState.groups, groupMembers); timings: 55/210 add
 * one (its row in the reply), 59/211 change, 58/213 pause/start and 57/212 delete one; countdowns:
 * 109 adds, 110 changes, 112 pauses/starts and 111 deletes one (HomeState.timings, countdowns,
 * read back as the "timing" and "countdown" tables); accounts: 49/68 send a verification code by
 * SMS/email (HomeState.sentCodes), 50/69 check it, 51 registers the checked phone/email
 * (HomeState.accounts), 36 changes the signed-in account's password, 74 resets it after a code
 * check; 5 opens/closes joining for new devices (joinDevice reports a joined device as cmd 37;
 * the app's cmd 37 answer gets no reply, nor its cmd 82 acknowledgement of a push); 238 is voice control (a named device turned on/off,
 * else asked about); 313 a third-party platform request ("Device.Control" sets a cloud device's
 * values, "Skill.DeviceStatusRefresh" gives its status); cmd 15 of a floor heating, fresh-air unit,
 * AC panel or a curtain's stop, a water purifier's "wp control"/"temperature setting", an alarm
 * host's "start alarm"/"stop alarm", an RF child's "rf control": HomeState.controlByOrder;
 * 115 adds an IR hub's remote or an RF hub's child (HomeState.addChildDevice, its row in the reply);
 * 233 gives the hubs' family bind status and 215 binds the gateway to the family (HomeState.gatewayBound);
 * 208 gives the family's hubs' firmware upgrade status (HomeState.hubUpgradeStatuses);
 * devices (dev2): 98 controls a clothes horse and reports its status (cmd 99), 100 gives
 * clothes horse statuses, 101 sets its timers and reports them (cmd 102)
 * (HomeState.clotheShorseStatuses); 149 sets a detector's alarm level (HomeState.sensorEvents,
 * "sensorEvent" table); 163 gives a sensor's hourly averages (HomeState.sensorHourData); 185
 * sets a device parameter (HomeState.deviceSettings, "deviceSetting" table); 206 gives the
 * mains voltage of a distribution box's controllers and 169 one controller attribute
 * (HomeState.distributionBoxData); sendSensorDataReport sends a sensor's data (cmd 143); any other
 * command is answered with status 0.
 */
public class HomeServer {
    public static final int STATUS_OK = 0;
    public static final int STATUS_WRONG_PASSWORD = 12;
    public static final int STATUS_NOT_EXIST = 26;

    private final HomeState state;
    private final Map<String, String> sessionKeys = new ConcurrentHashMap<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final AtomicLong serial = new AtomicLong(1000);
    private ServerSocket serverSocket;
    private DatagramSocket udpSocket;
    private com.sun.net.httpserver.HttpServer httpServer;
    private volatile boolean running;

    public HomeServer(HomeState state) {
        this.state = state;
    }

    public HomeServer() {
        this(new HomeState());
    }

    public HomeState getState() {
        return state;
    }

    /** The commands received so far, decrypted. */
    public List<JSONObject> getReceived() {
        return received;
    }

    public synchronized HomeServer start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        running = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "standin-homeserver-" + serverSocket.getLocalPort());
        t.setDaemon(true);
        t.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Also answers the gateway search (cmd 86, a "pk" packet by UDP) on this port of 127.0.0.1,
     * as a gateway on the LAN does on port 10000; the answer names this server's TCP port.
     */
    public synchronized HomeServer startUdp(int port) throws IOException {
        udpSocket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        final DatagramSocket socket = udpSocket;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                while (running && !socket.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        socket.receive(packet);
                        Frame frame = Frame.read(new java.io.ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
                        if (frame == null || frame.body.length == 0 || !frame.crcOk) {
                            continue;
                        }
                        byte[] plain = Crypto.decrypt(frame.body, null, "pk".equals(frame.type));
                        JSONObject request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
                        received.add(request);
                        if (request.optInt("cmd") != 86) {
                            continue;
                        }
                        JSONObject reply = new JSONObject();
                        reply.put("cmd", 86);
                        reply.put("serial", request.optLong("serial"));
                        reply.put("status", STATUS_OK);
                        reply.put("uid", state.gatewayUid);
                        reply.put("model", state.gatewayModel);
                        reply.put("servicePort", getPort());
                        reply.put("workType", "hub");
                        byte[] body = Crypto.encrypt(reply.toString().getBytes(StandardCharsets.UTF_8), null, true);
                        byte[] out = Frame.encode("pk", null, body);
                        socket.send(new DatagramPacket(out, out.length, packet.getAddress(), packet.getPort()));
                    } catch (Exception e) {
                        if (running && !socket.isClosed()) {
                            System.err.println("standin gateway search: " + e);
                        }
                    }
                }
            }
        }, "standin-gateway-udp");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /**
     * Also answers the server host lookup (GET /getHost of the portal) with this machine's
     * address: {"errorCode":0,"ip":"127.0.0.1"}.
     */
    public synchronized HomeServer startHttp(int port) throws IOException {
        httpServer = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        httpServer.createContext("/getHost", exchange -> {
            sendJson(exchange, "{\"errorCode\":0,\"ip\":\"127.0.0.1\"}");
        });
        // the app's global settings (skin colours...) of the app source changed since lastUpdateTime (seconds)
        httpServer.createContext("/getAppInfo", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|&)lastUpdateTime=(\\d+)").matcher(query == null ? "" : query);
            long since = m.find() ? Long.parseLong(m.group(1)) : 0;
            java.util.regex.Matcher source = java.util.regex.Pattern.compile("(?:^|&)source=([^&]*)").matcher(query == null ? "" : query);
            String factoryId = source.find() ? java.net.URLDecoder.decode(source.group(1), "UTF-8") : "";
            String body;
            try {
                body = new JSONObject().put("errorCode", 0).put("errorMessage", "")
                        .put("appSettingInfoList", state.portalRowsSince(state.appSettings, factoryId, since))
                        .put("appSettingLanguageList", state.portalRowsSince(state.appSettingLanguages, factoryId, since))
                        .put("appMyCenterList", state.portalRowsSince(state.appMyCenters, factoryId, since))
                        .put("appMyCenterLanguageList", state.portalRowsSince(state.appMyCenterLanguages, factoryId, since))
                        .put("appServiceList", state.portalRowsSince(state.appServices, factoryId, since))
                        .put("appServiceLanguageList", state.portalRowsSince(state.appServiceLanguages, factoryId, since))
                        .put("appProductTypeList", state.portalRowsSince(state.appProductTypes, factoryId, since))
                        .put("appProductTypeLanguageList", state.portalRowsSince(state.appProductTypeLanguages, factoryId, since)).toString();
            } catch (Exception e) {
                throw new IOException(e);
            }
            sendJson(exchange, body);
        });
        // the avatar service: POST source, userName, sessionId; gives the account's picture address
        // (HomeState.accountIcons, "" when it has none) to a signed-in session
        httpServer.createContext("/getAccountIcon", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            java.util.regex.Matcher user = java.util.regex.Pattern.compile("(?:^|&)userName=([^&]*)").matcher(form);
            java.util.regex.Matcher session = java.util.regex.Pattern.compile("(?:^|&)sessionId=([^&]*)").matcher(form);
            String userName = user.find() ? java.net.URLDecoder.decode(user.group(1), "UTF-8") : "";
            boolean signedIn = session.find() && sessionKeys.containsKey(java.net.URLDecoder.decode(session.group(1), "UTF-8"));
            String body;
            try {
                JSONObject reply = new JSONObject().put("errorCode", signedIn ? 0 : 1).put("errorMessage", signedIn ? "" : "not signed in");
                String file = state.accountIcons.get(userName.toLowerCase());
                body = reply.put("file", signedIn && file != null ? file : "").toString();
            } catch (Exception e) {
                throw new IOException(e);
            }
            sendJson(exchange, body);
        });
        // the pictures the portal keeps (HomeState.files), e.g. /files/zhijia365/my/icon.png
        httpServer.createContext("/files/", exchange -> {
            byte[] body = state.files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        // the app update server (zenlavex.update.url = getPortalUrl() + "androidapk/app_update.json"):
        // the offered version (HomeState.appUpdateVersion), its text and where its apk is
        httpServer.createContext("/androidapk/app_update.json", exchange -> {
            String apk = state.appUpdateApk;
            byte[] file = state.files.get("androidapk/" + apk);
            try {
                sendJson(exchange, new JSONObject().put("version", state.appUpdateVersion).put("name", apk)
                        .put("url", getPortalUrl() + "files/androidapk/" + apk).put("size", file == null ? 0 : file.length)
                        .put("message", state.appUpdateMessage).put("message_en", state.appUpdateMessage).toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        try {
            // the app's settings in English: the portal's pictures (e.g. the add-device list's icons) are under files/
            state.appSettingLanguages.put(new JSONObject().put("id", "standinsettinglanguage").put("factoryId", "ZhiJia365")
                    .put("language", "en").put("sourceUrl", getPortalUrl() + "files/").put("delFlag", 0).put("updateTime", "2026-01-01 00:00:00"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        httpServer.start();
        return this;
    }

    /** Answers an HTTP request with a JSON text. */
    private static void sendJson(com.sun.net.httpserver.HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    /** The portal address to set as zenlavex.portal.url, e.g. "http://127.0.0.1:8080/". */
    public String getPortalUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    public int getUdpPort() {
        return udpSocket.getLocalPort();
    }

    public synchronized void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        if (udpSocket != null) {
            udpSocket.close();
        }
        if (httpServer != null) {
            httpServer.stop(0);
        }
        for (Connection c : connections) {
            c.close();
        }
        connections.clear();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                final Connection c = new Connection(socket);
                connections.add(c);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        c.readLoop();
                    }
                }, "standin-homeserver-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    System.err.println("standin home server: " + e);
                }
            }
        }
    }

    /** Sends a property report of the device's status to every logged-in session. */
    public void sendPropertyReport(JSONObject status) throws Exception {
        JSONObject report = new JSONObject();
        report.put("cmd", 42);
        report.put("serial", serial.incrementAndGet());
        report.put("status", STATUS_OK);
        report.put("uid", status.optString("uid"));
        report.put("deviceId", status.optString("deviceId"));
        report.put("statusType", 0);
        report.put("value1", status.optInt("value1"));
        report.put("value2", status.optInt("value2"));
        report.put("value3", status.optInt("value3"));
        report.put("value4", status.optInt("value4"));
        report.put("updateTimeSec", System.currentTimeMillis() / 1000);
        broadcast(report);
    }

    /**
     * The invited account answers an invite (cmd 178: type 0 accepts, 1 refuses;
     * HomeState.answerFamilyInvite), and the family owner's signed-in sessions get the answer's push
     * (HomeState.familyInviteResponsePush). Gives the status.
     */
    public int answerFamilyInvite(String familyInviteId, int type) throws Exception {
        JSONObject push;
        int status;
        synchronized (state) {
            push = state.familyInviteResponsePush(familyInviteId, type);
            status = state.answerFamilyInvite(familyInviteId, type);
        }
        if (status == STATUS_OK) {
            for (Connection owner : connections) {
                if (owner.loggedIn && state.userName.equalsIgnoreCase(owner.account)) {
                    owner.send(push.put("serial", serial.incrementAndGet()), false);
                }
            }
        }
        return status;
    }

    JSONObject answer(Connection c, JSONObject request, String sessionId) throws Exception {
        int cmd = request.optInt("cmd");
        JSONObject reply = new JSONObject();
        reply.put("cmd", cmd);
        reply.put("serial", request.optLong("serial"));
        reply.put("status", STATUS_OK);
        if (request.has("uid")) {
            reply.put("uid", request.optString("uid"));
        }
        switch (cmd) {
            case 0: {
                reply.put("key", c.key);
                break;
            }
            case 2: {
                if (state.checkLogin(request.optString("userName"), request.optString("password"))) {
                    c.loggedIn = true;
                    c.account = request.optString("userName");
                    reply.put("userId", state.userIdOf(c.account));
                    reply.put("familyId", state.familyId);
                    reply.put("utc", System.currentTimeMillis() / 1000);
                } else {
                    reply.put("status", STATUS_WRONG_PASSWORD);
                }
                break;
            }
            case 32: {
                reply.put("utc", System.currentTimeMillis() / 1000);
                break;
            }
            case 4: {
                String tableName = request.optString("tableName");
                JSONArray rows = state.table(tableName);
                reply.put("uid", request.optString("uid", state.gatewayUid));
                reply.put("familyId", state.familyId);
                reply.put("tableName", tableName);
                reply.put("pageIndex", Math.max(1, request.optInt("pageIndex")));
                reply.put("tPage", 1);
                reply.put("allList", rows);
                break;
            }
            case 147: {
                // the family's data after the login: every table this server keeps, in one page
                // (pages count from 1)
                reply.put("userId", state.userId);
                reply.put("familyId", state.familyId);
                reply.put("tPage", 1);
                reply.put("pageIndex", Math.max(1, request.optInt("pageIndex")));
                JSONArray tableNames = new JSONArray();
                for (String table : new String[]{"device", "deviceStatus", "doorUser", "doorUserBind", "floor", "room", "scene", "userGatewayBind", "gateway", "account", "frequentlyMode", "cameraInfo", "security",
                        "sceneBind", "remoteBind", "deviceIr", "timing", "countdown", "linkage", "linkageCondition", "linkageOutput",
                        "authorizedUnlock", "deviceSetting", "sensorEvent", "messagePush"}) {
                    tableNames.put(table);
                    reply.put(table, state.table(table));
                }
                reply.put("tableNameList", tableNames);
                break;
            }
            case 15: {
                if ("ir control".equals(request.optString("order")) && "1".equals(request.optString("deviceId"))
                        && state.isIrHub(request.optString("uid"))) {
                    // a code tried while a remote is matched: the IR hub of the uid sends it
                    // itself (device "1"); no device's status changes, nothing is reported
                    reply.put("deviceId", "1");
                    break;
                }
                JSONObject status = state.controlByOrder(request.optString("deviceId"), request.optString("order"), request.optInt("value1"),
                        request.optInt("value2"), request.optInt("value3"), request.optInt("value4"));
                if (status == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    reply.put("deviceId", request.optString("deviceId"));
                    c.pendingReport = status;
                }
                break;
            }
            case 173: {
                // families (HomeState.moreFamilies): create one for userId; the reply carries its row
                reply.put("family", state.addFamily(request.optString("userId", state.userId), request.optString("familyName")));
                break;
            }
            case 174: {
                // rename a family its owner (userId) has; the reply carries its row
                JSONObject family = state.renameFamily(request.optString("userId"), request.optString("familyId"), request.optString("familyName"));
                if (family == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    reply.put("family", family);
                }
                break;
            }
            case 175:
            case 256: {
                // delete (175) or recover (256) a family its owner (userId) has
                if (!state.setFamilyDeleted(request.optString("userId"), request.optString("familyId"), cmd == 175)) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 203: {
                // a member (userId) leaves another owner's family
                if (!state.leaveFamily(request.optString("userId"), request.optString("familyId"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 240: {
                // the families the account of userName (phone or email) owns; 125: no such account
                JSONArray owned = state.familiesOwnedBy(request.optString("userName"));
                if (owned == null) {
                    reply.put("status", 125);
                } else {
                    reply.put("userId", state.userIdOf(request.optString("userName")));
                    reply.put("familyList", owned);
                }
                break;
            }
            case 226: {
                // a request of userId to join a family (HomeState.joinRequests), left to its owner
                synchronized (state) {
                    JSONObject family = state.moreFamilies.get(request.optString("familyId"));
                    if (family == null || family.optInt("delFlag") != 0) {
                        reply.put("status", STATUS_NOT_EXIST);
                    } else {
                        state.joinRequests.add(request.optString("userId") + " " + request.optString("familyId"));
                    }
                }
                break;
            }
            case 8: {
                // add a room: the reply carries the new room's row
                JSONObject room = state.addRoom(request.optString("roomName"), request.optString("floorId"),
                        request.optInt("roomType"));
                putRow(reply, room);
                reply.put("familyId", state.familyId);
                break;
            }
            case 192: {
                // modify a scene (name, picture)
                if (!state.modifyScene(request.optString("sceneNo"), request.optString("sceneName", null),
                        request.optInt("pic", -1))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 64: {
                // rename a learnt IR key
                if (request.has("deviceIrId") && !state.modifyIrKey(request.optString("deviceIrId"),
                        request.optString("keyName"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 201: {
                // the user's families (type 0) or its deleted ones (type 1); a newly registered account has none yet;
                // the status is HomeState.familyListStatus
                JSONArray families = state.familyList(request.optString("userId", state.userId), request.optInt("type"));
                reply.put("type", request.optInt("type"));
                reply.put("userId", request.optString("userId", state.userId));
                reply.put("familyList", families);
                reply.put("status", state.familyListStatus);
                break;
            }
            case 10: {
                // modify a room: the room's id and new name
                reply.put("roomId", request.optString("roomId"));
                reply.put("roomName", request.optString("roomName"));
                reply.put("floorId", request.optString("floorId"));
                reply.put("roomType", request.optInt("roomType"));
                break;
            }
            case 13: {
                // delete a room
                reply.put("roomId", request.optString("roomId"));
                break;
            }
            case 117: {
                // arm / disarm the family's security (HomeState.securities)
                if (!state.armSecurity(request.optString("securityId"), request.optInt("isArm"), request.optInt("delay"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                reply.put("familyId", request.optString("familyId"));
                break;
            }
            case 191: {
                // create a scene on the server
                JSONObject scene = new JSONObject();
                scene.put("sceneNo", "standinscene" + serial.incrementAndGet());
                scene.put("sceneName", request.optString("sceneName"));
                scene.put("pic", request.optInt("pic"));
                scene.put("familyId", request.optString("familyId"));
                scene.put("userId", state.userId);
                scene.put("onOffFlag", 2);
                scene.put("delFlag", 0);
                synchronized (state) {
                    state.scenes.put(scene.getString("sceneNo"), new JSONObject(scene.toString()));
                }
                reply.put("scene", scene);
                break;
            }
            case 197: {
                // run (enable) a scene: its devices are controlled and their property reports
                // (cmd 42) follow the reply
                List<JSONObject> switched = state.runScene(request.optString("sceneNo"));
                if (switched == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                for (int i = 0; switched != null && i < switched.size(); i++) {
                    c.pendingBroadcasts.add(switched.get(i).put("cmd", 42).put("status", STATUS_OK).put("statusType", 0));
                }
                reply.put("sceneNo", request.optString("sceneNo"));
                break;
            }
            case 193: {
                // delete a scene with its device actions
                if (!state.deleteScene(request.optString("sceneNo"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                reply.put("sceneNo", request.optString("sceneNo"));
                break;
            }
            case 194:
            case 195:
            case 196: {
                // add, change or delete a scene's device actions (HomeState.sceneBinds): the reply
                // carries the sceneNo, successList and failList
                putRow(reply, state.bindScene(cmd, request));
                break;
            }
            case 107: {
                // a lock user's new name
                if (!state.setDoorUserName(request.optString("doorUserId"), request.optString("name"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 246: {
                // a BLE lock's temporary password: the authorization, the user slot it binds, the code
                JSONObject auth = state.bleAuthUnlock(request);
                if (auth == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    for (String key : new String[]{"authorizedUnlock", "doorUserBind", "code"}) {
                        reply.put(key, auth.get(key));
                    }
                }
                break;
            }
            case 179: {
                // the family's members
                reply.put("fuList", state.familyUsers());
                break;
            }
            case 242: {
                // a user made on a BLE lock: its doorUserBind row
                JSONObject bind = state.addDoorUserBind(request);
                if (bind == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    reply.put("doorUserBind", bind);
                }
                break;
            }
            case 243: {
                // a user taken off a BLE lock
                if (!state.deleteDoorUserBind(request)) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 244: {
                // a BLE lock user's name, fingerprints, passwords or cards
                if (!state.editDoorUserBind(request)) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 130: {
                // the device's status records (the records the request's deviceId names), newest
                // sequence first: those below maxSequence and above minSequence (-1: no bound), at
                // most readCount
                List<JSONObject> records = new java.util.ArrayList<>();
                int max = request.optInt("maxSequence", -1);
                int min = request.optInt("minSequence", -1);
                for (int i = 0; i < state.statusRecords.length(); i++) {
                    JSONObject record = state.statusRecords.getJSONObject(i);
                    int sequence = record.optInt("sequence");
                    if (record.optString("deviceId").equals(request.optString("deviceId"))
                            && (max < 0 || sequence < max) && (min < 0 || sequence > min)) {
                        records.add(record);
                    }
                }
                records.sort((a, b) -> b.optInt("sequence") - a.optInt("sequence"));
                reply.put("statusRecordList", new JSONArray(records.subList(0, Math.min(records.size(),
                        request.optInt("readCount", records.size())))));
                break;
            }
            case 207: {
                // a family member's nickname in the family (familyUserId, nicknameInFamily)
                if (!state.renameFamilyMember(request.optString("familyUserId"), request.optString("nicknameInFamily"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                reply.put("familyUserId", request.optString("familyUserId"));
                break;
            }
            case 202: {
                // remove a member from the family (familyUserId), with its rights
                synchronized (state) {
                    JSONObject member = state.familyMembers.remove(request.optString("familyUserId"));
                    if (member == null) {
                        reply.put("status", STATUS_NOT_EXIST);
                    } else {
                        state.noAuthorityRooms.remove(member.optString("userId"));
                        state.noAuthorityDevices.remove(member.optString("userId"));
                    }
                }
                reply.put("familyUserId", request.optString("familyUserId"));
                break;
            }
            case 231: {
                // make a member admin (isAdmin 1) or not (0)
                if (!state.setFamilyAdmin(request.optString("userId"), request.optInt("isAdmin"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 234:
            case 235: {
                // a member's rights on the family's rooms (234) or devices (235)
                reply.put("userId", request.optString("userId"));
                reply.put("data", state.authorities(request.optString("userId"), cmd == 235));
                break;
            }
            case 236: {
                // let a member use a room (isAuthorized 1) or not (0)
                state.setAuthority(request.optString("userId"), false, request.optString("roomId"), request.optInt("isAuthorized") == 1);
                reply.put("roomId", request.optString("roomId"));
                reply.put("isAuthorized", request.optInt("isAuthorized"));
                break;
            }
            case 237: {
                // let a member use devices or not (deviceList of {deviceId, isAuthorized})
                JSONArray list = request.optJSONArray("deviceList");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    state.setAuthority(request.optString("userId"), true, item.optString("deviceId"), item.optInt("isAuthorized") == 1);
                }
                break;
            }
            case 176: {
                // invite an account to the family (HomeState.inviteFamilyMember); the reply names it,
                // and the invited account's signed-in sessions get the invite's push
                int status;
                String familyInviteId = null;
                synchronized (state) {
                    status = state.inviteFamilyMember(request);
                    if (status == STATUS_OK) {
                        familyInviteId = new java.util.ArrayList<>(state.familyInvites.keySet()).get(state.familyInvites.size() - 1);
                    }
                }
                reply.put("status", status);
                if (status == STATUS_OK) {
                    reply.put("userName", request.optString("userName"));
                    reply.put("nickname", "");
                    for (Connection invited : connections) {
                        if (invited.loggedIn && request.optString("userName").equalsIgnoreCase(invited.account)) {
                            invited.send(state.familyInvitePush(familyInviteId).put("serial", serial.incrementAndGet()), false);
                        }
                    }
                }
                break;
            }
            case 178: {
                // the invited account accepts (type 0) or refuses (1) an invite (familyInviteId)
                reply.put("status", answerFamilyInvite(request.optString("familyInviteId"), request.optInt("type")));
                break;
            }
            case 172: {
                // the user's messages of one table, newest first
                String tableName = request.optString("tableName");
                reply.put("tableName", tableName);
                reply.put("familyId", state.familyId);
                reply.put("data", "messageCommon".equals(tableName) ? state.messageCommons
                        : "messageSecurity".equals(tableName) ? state.messageSecurities : new JSONArray());
                break;
            }
            case 302: {
                // a MixPad music control {uid, order, value}: recorded; a play or resume is then
                // reported as the MixPad's play status (cmd 258, music_play_status 1), a pause as 0
                String order = request.optString("order");
                state.musicOrders.add(order);
                if ("play".equals(order) || "resume".equals(order) || "pause".equals(order)) {
                    c.pendingMusicStatus = new JSONObject().put("uid", request.optString("uid"))
                            .put("property", "music_play_status").put("value", "pause".equals(order) ? "0" : "1");
                }
                synchronized (state) {
                    if ("volume".equals(order)) {
                        // the MixPad keeps the volume it was given and reports it (property "volume")
                        state.musicVolume = request.optInt("value");
                        c.pendingMusicStatus = new JSONObject().put("uid", request.optString("uid"))
                                .put("property", "volume").put("value", String.valueOf(state.musicVolume));
                    }
                    if (("next".equals(order) || "previous".equals(order)) && state.localMusics.length() > 0) {
                        int count = state.localMusics.length();
                        state.currentMusic = ((state.currentMusic + ("next".equals(order) ? 1 : -1)) % count + count) % count;
                        JSONObject song = new JSONObject().put("progress", 0).put("music", state.localMusics.getJSONObject(state.currentMusic));
                        c.pendingMusicStatus = new JSONObject().put("uid", request.optString("uid"))
                                .put("property", "music_current_song").put("value", song.toString());
                    }
                }
                break;
            }
            case 303: {
                // a page of the MixPad's local songs (pages count from 0)
                int pageIndex = request.optInt("pageIndex");
                int pageSize = Math.max(1, request.optInt("pageSize", 20));
                JSONArray page = new JSONArray();
                for (int i = pageIndex * pageSize; i < Math.min(state.localMusics.length(), (pageIndex + 1) * pageSize); i++) {
                    page.put(state.localMusics.getJSONObject(i));
                }
                reply.put("totalCount", state.localMusics.length());
                reply.put("musicList", page);
                break;
            }
            case 304: {
                // delete local songs from the MixPad
                JSONArray ids = request.optJSONArray("musicIds");
                java.util.Set<String> deleted = new java.util.HashSet<>();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    deleted.add(ids.optString(i));
                }
                for (int i = state.localMusics.length() - 1; i >= 0; i--) {
                    if (deleted.contains(state.localMusics.getJSONObject(i).optString("musicId"))) {
                        state.localMusics.remove(i);
                    }
                }
                break;
            }
            case 305: {
                // the deleted local songs reported to the server
                JSONArray ids = request.optJSONArray("musicIds");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    state.reportedDeletedMusics.add(ids.optString(i));
                }
                break;
            }
            case 308: {
                // the scenes bound to a device (authorityType 2)
                JSONArray list = new JSONArray();
                List<String> bound = state.boundScenes.get(request.optString("uid"));
                if (bound != null) {
                    for (String sceneNo : bound) {
                        list.put(new JSONObject().put("objId", sceneNo).put("isAuthorized", 1));
                    }
                }
                reply.put("authorityList", list);
                break;
            }
            case 309: {
                // bind (isAuthorized 1) or unbind (0) scenes to a device
                List<String> bound = state.boundScenes.get(request.optString("uid"));
                if (bound == null) {
                    bound = new java.util.ArrayList<>();
                    state.boundScenes.put(request.optString("uid"), bound);
                }
                JSONArray list = request.optJSONArray("authorityList");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    String objId = item.optString("objId");
                    bound.remove(objId);
                    if (item.optInt("isAuthorized") == 1) {
                        bound.add(objId);
                    }
                }
                break;
            }
            case 238: {
                // voice control {voice: {text}}: the devices whose name the sentence holds; with one
                // device and "on"/"off" it is controlled (and reported, as cmd 15 does) and the reply
                // says so (askType 0); else the reply asks about the devices found (askType 1)
                String text = request.optJSONObject("voice") == null ? "" : request.getJSONObject("voice").optString("text");
                String lower = text.toLowerCase(java.util.Locale.ROOT);
                String command = lower.matches(".*\\boff\\b.*") ? "off" : lower.matches(".*\\bon\\b.*") ? "on" : null;
                JSONArray objects = new JSONArray();
                String names = "";
                for (JSONObject device : state.devices.values()) {
                    if (!device.optString("deviceName").isEmpty() && lower.contains(device.optString("deviceName").toLowerCase(java.util.Locale.ROOT))) {
                        JSONObject item = new JSONObject().put("controlType", 1).put("deviceId", device.optString("deviceId"));
                        if (command != null) {
                            item.put("action", new JSONObject().put("command", command));
                        }
                        objects.put(new JSONObject().put("item", item));
                        names = names.isEmpty() ? device.optString("deviceName") : names + ", " + device.optString("deviceName");
                    }
                }
                JSONObject dialoge = new JSONObject().put("type", objects.length() > 0 ? 2 : 0).put("objects", objects);
                int askType = 1;
                if (objects.length() == 0) {
                    askType = 0;
                    dialoge.put("text", "");
                } else if (objects.length() == 1 && command != null) {
                    String deviceId = objects.getJSONObject(0).getJSONObject("item").getString("deviceId");
                    JSONObject status = state.statuses.get(deviceId);
                    c.pendingReport = state.control(deviceId, "on".equals(command) ? 0 : 1, status.optInt("value2"),
                            status.optInt("value3"), status.optInt("value4"));
                    askType = 0;
                    dialoge.put("text", names + " turned " + command);
                } else {
                    dialoge.put("text", "What should " + names + " do?");
                }
                reply.put("askType", askType);
                reply.put("dialoge", dialoge);
                break;
            }
            case 306: {
                // WiFi song transfer: the MixPad's transfer page (address, port)
                reply.put("wirelessKey", "127.0.0.1");
                reply.put("wirelessTime", 8090);
                break;
            }
            case 264:
            case 265: {
                // a device group: 264 creates one, 265 changes its name/room and adds/deletes
                // members (addList, deleteList of {deviceId, uid}); a member whose device this
                // server doesn't know fails with status 26
                JSONObject group;
                if (cmd == 264) {
                    group = new JSONObject();
                    group.put("groupId", "standingroup" + serial.incrementAndGet());
                    group.put("groupType", request.optInt("groupType"));
                    group.put("familyId", request.optString("familyId", state.familyId));
                    group.put("userId", state.userId);
                    state.groups.put(group.getString("groupId"), group);
                    state.groupMembers.put(group.getString("groupId"), new CopyOnWriteArrayList<String>());
                } else {
                    group = state.groups.get(request.optString("groupId"));
                    if (group == null) {
                        reply.put("status", STATUS_NOT_EXIST);
                        break;
                    }
                }
                group.put("groupName", request.optString("groupName", group.optString("groupName")));
                group.put("roomId", request.optString("roomId", group.optString("roomId")));
                List<String> members = state.groupMembers.get(group.getString("groupId"));
                JSONArray successAdd = new JSONArray();
                JSONArray failAdd = new JSONArray();
                JSONArray addList = request.optJSONArray("addList");
                for (int i = 0; addList != null && i < addList.length(); i++) {
                    JSONObject member = new JSONObject(addList.getJSONObject(i).toString());
                    member.put("groupId", group.getString("groupId"));
                    if (state.devices.containsKey(member.optString("deviceId"))) {
                        if (!members.contains(member.optString("deviceId"))) {
                            members.add(member.optString("deviceId"));
                        }
                        successAdd.put(member.put("status", STATUS_OK));
                    } else {
                        failAdd.put(member.put("status", STATUS_NOT_EXIST));
                    }
                }
                JSONArray successDelete = new JSONArray();
                JSONArray failDelete = new JSONArray();
                JSONArray deleteList = request.optJSONArray("deleteList");
                for (int i = 0; deleteList != null && i < deleteList.length(); i++) {
                    String deviceId = deleteList.getJSONObject(i).optString("deviceId");
                    JSONObject deleted = new JSONObject().put("deviceId", deviceId);
                    if (members.remove(deviceId)) {
                        successDelete.put(deleted.put("status", STATUS_OK));
                    } else {
                        failDelete.put(deleted.put("status", STATUS_NOT_EXIST));
                    }
                }
                reply.put("group", group);
                reply.put("successAddList", successAdd);
                reply.put("failAddList", failAdd);
                reply.put("successDeleteList", successDelete);
                reply.put("failDeleteList", failDelete);
                break;
            }
            case 148: {
                // the video platform's access token for the family's cameras
                if (state.velravikAccessToken == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    reply.put("danaUserName", state.userName);
                    reply.put("danaUID", state.userId);
                    reply.put("accessToken", state.velravikAccessToken);
                    reply.put("tokenSecret", state.velravikTokenSecret);
                }
                break;
            }
            case 164: {
                // add an automation (HomeState.linkages, linkageConditions, linkageOutputs): the
                // reply carries its linkage row and its conditions' and outputs' rows
                putRow(reply, state.addLinkage(request));
                break;
            }
            case 167: {
                // pause or start an automation (HomeState.linkages' isPause)
                if (!state.activateLinkage(request.optString("linkageId"), request.optInt("isPause"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                reply.put("linkageId", request.optString("linkageId"));
                break;
            }
            case 7: {
                // add a floor (HomeState.floors): the reply carries its row
                putRow(reply, state.addFloor(request.optString("floorName")));
                break;
            }
            case 9: {
                // rename a floor: the reply carries its row
                JSONObject floor = state.renameFloor(request.optString("floorId"), request.optString("floorName"));
                if (floor == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    putRow(reply, floor);
                }
                break;
            }
            case 12: {
                // delete an added floor and its rooms
                synchronized (state) {
                    if (state.floors.remove(request.optString("floorId")) == null) {
                        reply.put("status", STATUS_NOT_EXIST);
                    }
                    state.rooms.values().removeIf(r -> r.optString("floorId").equals(request.optString("floorId")));
                }
                reply.put("floorId", request.optString("floorId"));
                break;
            }
            case 250: {
                // search the security records (HomeState.messageSecurities) by the
                // conditionList's devices and days
                JSONArray conditions = request.optJSONArray("conditionList");
                JSONObject condition = conditions == null || conditions.length() == 0 ? new JSONObject() : conditions.getJSONObject(0);
                reply.put("tableNameList", new JSONArray().put("messageSecurity"));
                reply.put("messageSecurity", state.searchMessageSecurities(condition));
                break;
            }
            case 165: {
                // change an automation's name / condition relation (HomeState.setLinkage) and its
                // conditions and outputs (setLinkageRows): the reply carries its id, name and
                // relation and the lists done
                JSONObject linkage = state.setLinkage(request);
                if (linkage == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    reply.put("type", request.optInt("type"));
                    for (String key : new String[]{"linkageId", "linkageName", "conditionRelation"}) {
                        reply.put(key, linkage.optString(key));
                    }
                    state.setLinkageRows(request, reply);
                }
                break;
            }
            case 166: {
                // delete an automation with its conditions and outputs
                if (!state.deleteLinkage(request.optString("linkageId"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                reply.put("linkageId", request.optString("linkageId"));
                break;
            }
            case 48: {
                // bind a device to the family: a camera (deviceType "14", payload {modelId, type, ...})
                // gets its gateway, device, camera (cameraInfo) and userGatewayBind rows
                if ("14".equals(request.optString("deviceType"))) {
                    JSONObject payload = request.optJSONObject("payload");
                    if (payload == null && request.optString("payload").startsWith("{")) {
                        payload = new JSONObject(request.optString("payload"));
                    }
                    JSONObject rows = state.bindCamera(request.optString("uid"), payload == null ? "" : payload.optString("modelId"),
                            payload == null ? 3 : payload.optInt("type", 3));
                    reply.put("gateway", rows.get("gateway"));
                    reply.put("device", rows.get("device"));
                    reply.put("camera", rows.get("camera"));
                    reply.put("userGatewayBind", rows.get("userGatewayBind"));
                }
                break;
            }
            case 215: {
                // bind the gateway found on the LAN to the family: its gateway and bind rows
                JSONObject rows = state.bindGateway(request.optString("uid"), request.optString("familyId"));
                if (rows == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    reply.put("gateway", rows.get("gateway"));
                    reply.put("userGatewayBind", rows.get("userGatewayBind"));
                }
                break;
            }
            case 208: {
                // the firmware upgrade status of the family's hubs
                reply.put("familyId", request.optString("familyId"));
                reply.put("upgradeStatuses", state.upgradeStatuses());
                break;
            }
            case 233: {
                // the family bind status of the hubs asked
                reply.put("bindList", state.bindStatuses(request.optJSONArray("uidList")));
                break;
            }
            case 115: {
                // add an IR hub's remote or an RF hub's child: the reply carries its device row
                JSONObject row = state.addChildDevice(request);
                putRow(reply, row);
                break;
            }
            case 72: {
                // unbind a device from any family (nothing bound is fine)
                state.removeDevices(request.optString("uid"), null);
                break;
            }
            case 73: {
                // modify a device: its name, type, room, IR device (the fields sent)
                if (!state.modifyDevice(request)) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    reply.put("deviceId", request.optString("deviceId"));
                }
                break;
            }
            case 104: {
                // change a device's frequently used mode (name, order, value1-4)
                if (!state.modifyFrequentlyMode(request)) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    reply.put("frequentlyModeId", request.optString("frequentlyModeId"));
                    reply.put("updateTime", System.currentTimeMillis() / 1000);
                }
                break;
            }
            case 97: {
                // set a message push switch (a sensor's, the energy saving reminders'...): the reply
                // carries its row as the server keeps it
                JSONObject push = state.setMessagePush(request, c.loggedIn ? state.userIdOf(c.account) : state.userId);
                reply.put("type", push.optInt("type"));
                reply.put("messagePush", push);
                break;
            }
            case 18: {
                // delete a device (deviceId) or all devices under the uid
                if (!state.removeDevices(request.optString("uid"), request.optString("deviceId"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 5: {
                // the gateway's device search: "open" lets new devices join (joinDevice), "close" ends it
                state.joinOpen = "open".equals(request.optString("type"));
                break;
            }
            case 37: {
                // the app's answer to a new device report: nothing to answer
                return null;
            }
            case 82: {
                // the app's acknowledgement of a push (its messageId): nothing to answer
                return null;
            }
            case 28:
            case 29: {
                // add / change a panel's key bindings; the gateway then reports the stored ones
                // (cmd 44 after an add, 45 after a change) with their successList
                JSONObject report = new JSONObject();
                report.put("cmd", cmd == 28 ? 44 : 45);
                report.put("status", STATUS_OK);
                report.put("uid", request.optString("uid"));
                report.put("successList", state.bindRemote(request, cmd == 28));
                report.put("failList", new JSONArray());
                c.pendingBroadcasts.add(report);
                break;
            }
            case 44:
            case 45: {
                // the app's answer to a key binding report: nothing to answer
                return null;
            }
            case 55:
            case 210:
            case 109: {
                // add a timing (55, 210 a task timing) or a countdown (109): the reply carries its row
                JSONObject row = cmd == 109 ? state.addTask(state.countdowns, "countdownId", request)
                        : state.addTask(state.timings, "timingId", request);
                putRow(reply, row);
                break;
            }
            case 59:
            case 211:
            case 58:
            case 213:
            case 110:
            case 112: {
                // change (59/211, 110) or pause/start (58/213, 112 with isPause) a timing or countdown
                boolean countdown = cmd == 110 || cmd == 112;
                String id = request.optString(countdown ? "countdownId" : "timingId");
                if (!state.modifyTask(countdown ? state.countdowns : state.timings, id, request)) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                reply.put("updateTimeSec", System.currentTimeMillis() / 1000);
                break;
            }
            case 57:
            case 212:
            case 111: {
                // delete a timing (57/212) or a countdown (111)
                Object removed = cmd == 111 ? state.countdowns.remove(request.optString("countdownId"))
                        : state.timings.remove(request.optString("timingId"));
                if (removed == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 49:
            case 68: {
                // send a verification code by SMS (phone) or email: type 0 to register, 1 to find a password
                reply.put("status", state.sendCode(request.optString(cmd == 49 ? "phone" : "email"), request.optInt("type")));
                break;
            }
            case 50:
            case 69: {
                // check the code sent to the phone (50) or email (69); the session may then register it or reset its password
                String contact = request.optString(cmd == 50 ? "phone" : "email");
                int status = state.checkCode(contact, request.optString("code"));
                if (status == STATUS_OK) {
                    c.verifiedContact = contact;
                }
                reply.put("status", status);
                break;
            }
            case 51: {
                // register the phone or email whose code this session checked
                String phone = request.optString("phone");
                String email = request.optString("email");
                String name = phone.isEmpty() ? email : phone;
                if (!name.equalsIgnoreCase(c.verifiedContact)) {
                    reply.put("status", 14);
                    break;
                }
                JSONObject account = state.register(phone, email, request.optString("password"));
                if (account == null) {
                    reply.put("status", 13);
                } else {
                    reply.put("userId", account.getString("userId"));
                }
                break;
            }
            case 36: {
                // change the signed-in account's password (old and new MD5)
                reply.put("status", c.loggedIn
                        ? state.setPassword(c.account, request.optString("oldPassword"), request.optString("newPassword"))
                        : 2);
                break;
            }
            case 74: {
                // reset the password of the signed-in account, or of the name whose code this session checked
                String name = c.verifiedContact == null ? null : c.loggedIn ? c.account : c.verifiedContact;
                reply.put("status", name == null ? 2 : state.setPassword(name, null, request.optString("password")));
                break;
            }
            case 98: {
                // a clothes horse control: then reported (cmd 99) with the clothes horse's new status
                JSONObject status = state.clotheShorseControl(request);
                if (status == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    reply.put("deviceId", request.optString("deviceId"));
                    c.pendingBroadcasts.add(status.put("cmd", 99).put("status", STATUS_OK));
                }
                break;
            }
            case 149: {
                // set a detector's alarm level
                if (!state.setAlarmLevel(request.optString("uid"), request.optString("deviceId"), request.optInt("alarmLevel"))) {
                    reply.put("status", STATUS_NOT_EXIST);
                }
                break;
            }
            case 206: {
                // the mains voltage of each controller (endpoint 2 and up) of the distribution box at extAddr
                JSONArray data = new JSONArray();
                for (JSONObject device : state.devices.values()) {
                    JSONObject values = state.distributionBoxData.get(device.optString("deviceId"));
                    if (values != null && device.optInt("endpoint") > 1
                            && device.optString("extAddr").equals(request.optString("extAddr"))) {
                        data.put(new JSONObject().put("deviceId", device.optString("deviceId"))
                                .put("attrValue", values.optInt("mainsVoltage")));
                    }
                }
                reply.put("extAddr", request.optString("extAddr"));
                reply.put("data", data);
                break;
            }
            case 169: {
                // one attribute of a distribution box controller
                JSONObject values = state.distributionBoxData.get(request.optString("deviceId"));
                String attributeId = String.valueOf(request.optInt("attributeId"));
                if (values == null || !values.has(attributeId)) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    reply.put("deviceId", request.optString("deviceId"));
                    reply.put("attributeId", request.optInt("attributeId"));
                    reply.put("attrValue", values.optInt(attributeId));
                }
                break;
            }
            case 185: {
                // set a device's parameter: the reply carries the setting's row
                JSONObject setting = state.setDeviceParam(request);
                if (setting == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    putRow(reply, setting);
                }
                break;
            }
            case 163: {
                // a sensor's hourly averages of one data type, oldest first: the day chart takes
                // the last day as today
                JSONArray data = new JSONArray();
                for (int i = state.sensorHourData.length() - 1; i >= 0; i--) {
                    JSONObject row = state.sensorHourData.getJSONObject(i);
                    if (row.optString("deviceId").equals(request.optString("deviceId"))
                            && row.optInt("dataType") == request.optInt("dataType")) {
                        data.put(new JSONObject().put("average", row.opt("average")).put("max", row.opt("max"))
                                .put("min", row.opt("min")).put("time", row.optString("time")));
                    }
                }
                reply.put("familyId", request.optString("familyId"));
                reply.put("deviceId", request.optString("deviceId"));
                reply.put("dataType", request.optInt("dataType"));
                reply.put("data", data);
                break;
            }
            case 101: {
                // set a clothes horse's timers: then reported (cmd 102) with its countdown times
                JSONObject countdown = state.clotheShorseTimeSet(request);
                if (countdown == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else {
                    c.pendingBroadcasts.add(countdown.put("cmd", 102).put("status", STATUS_OK));
                }
                break;
            }
            case 100: {
                // the status of the clothes horses of deviceList
                JSONArray statusList = new JSONArray();
                JSONArray deviceList = request.optJSONArray("deviceList");
                for (int i = 0; deviceList != null && i < deviceList.length(); i++) {
                    JSONObject status = state.clotheShorseStatuses.get(deviceList.getJSONObject(i).optString("deviceId"));
                    if (status != null) {
                        statusList.put(new JSONObject(status.toString()));
                    }
                }
                reply.put("statusList", statusList);
                break;
            }
            case 313: {
                // a third-party platform request (its JSON in "request"): "Device.Control" sets a
                // cloud device's four values as sent, "Skill.DeviceStatusRefresh" gives its status
                JSONObject platform = new JSONObject(request.optString("request", "{}"));
                String deviceId = platform.optString("deviceId");
                JSONObject status = state.statuses.get(deviceId);
                if (status == null) {
                    reply.put("status", STATUS_NOT_EXIST);
                } else if ("Device.Control".equals(platform.optString("namespace"))) {
                    state.control(deviceId, platform.optInt("value1"), platform.optInt("value2"),
                            platform.optInt("value3"), platform.optInt("value4"));
                } else if ("Skill.DeviceStatusRefresh".equals(platform.optString("namespace"))) {
                    reply.put("device", new JSONObject(status.toString()));
                }
                break;
            }
            default:
                break;
        }
        return reply;
    }

    /**
     * A ZigBee device in pairing mode asks the gateway to join: while the gateway's device search
     * is open (cmd 5 "open") it joins the family (a device row and its status, in the family's
     * room) and is reported as a new device (cmd 37 with its device and deviceStatus rows) to every
     * logged-in session; false when joining is closed.
     */
    public boolean joinDevice(String deviceId, String name, int deviceType) throws Exception {
        if (!state.joinOpen) {
            return false;
        }
        state.addDevice(deviceId, name, deviceType);
        JSONObject report = new JSONObject();
        report.put("cmd", 37);
        report.put("serial", serial.incrementAndGet());
        report.put("status", STATUS_OK);
        report.put("uid", state.gatewayUid);
        report.put("device", new JSONArray().put(new JSONObject(state.devices.get(deviceId).toString())));
        report.put("deviceStatus", new JSONArray().put(new JSONObject(state.statuses.get(deviceId).toString())));
        broadcast(report);
        return true;
    }

    /**
     * Sends a sensor's data report (cmd 143: {uid, deviceId, timestamp, temperature in tenths of a
     * degree, humidity, coConcentration, hchoConcentration, ...} as the sensor measured it) to every
     * logged-in session.
     */
    public void sendSensorDataReport(JSONObject data) throws Exception {
        JSONObject report = new JSONObject(data.toString());
        report.put("cmd", 143);
        report.put("serial", serial.incrementAndGet());
        report.put("status", STATUS_OK);
        if (!report.has("timestamp")) {
            report.put("timestamp", System.currentTimeMillis() / 1000);
        }
        broadcast(report);
    }

    /** Sends a MixPad property status report (cmd 301) of one property to every logged-in session. */
    public void sendDevicePropertyStatus(String uid, String property, String value) throws Exception {
        JSONObject report = new JSONObject();
        report.put("cmd", 301);
        report.put("serial", serial.incrementAndGet());
        report.put("status", STATUS_OK);
        report.put("uid", uid);
        report.put("deviceId", "");
        JSONArray statusList = new JSONArray();
        statusList.put(new JSONObject().put("property", property).put("value", value));
        report.put("statusList", statusList);
        broadcast(report);
    }

    /** Sends a report to every logged-in session. */
    private void broadcast(JSONObject report) throws Exception {
        for (Connection c : connections) {
            if (c.loggedIn) {
                c.send(report, false);
            }
        }
    }

    /** Puts each field of a row into a reply (the replies that carry a row as their own fields). */
    private static void putRow(JSONObject reply, JSONObject row) throws JSONException {
        for (java.util.Iterator<String> it = row.keys(); it.hasNext(); ) {
            String k = it.next();
            reply.put(k, row.get(k));
        }
    }

    final class Connection {
        final Socket socket;
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        final String key = sessionId.substring(0, 16);
        volatile boolean loggedIn;
        JSONObject pendingReport;
        JSONObject pendingMusicStatus;
        /** reports (with their cmd) to send to every logged-in session after the reply */
        final List<JSONObject> pendingBroadcasts = new CopyOnWriteArrayList<>();
        /** the name signed in on this session (cmd 2), and the phone/email whose code it checked (cmd 50/69) */
        String account;
        String verifiedContact;

        Connection(Socket socket) {
            this.socket = socket;
            sessionKeys.put(sessionId, key);
        }

        void readLoop() {
            try {
                InputStream in = socket.getInputStream();
                Frame frame;
                while ((frame = Frame.read(in)) != null) {
                    if (frame.body.length == 0 || !frame.crcOk) {
                        continue;
                    }
                    boolean pk = "pk".equals(frame.type);
                    String sessionKey = pk ? null : sessionKeys.get(frame.sessionId);
                    byte[] plain = Crypto.decrypt(frame.body, sessionKey, pk);
                    if (plain == null) {
                        continue;
                    }
                    JSONObject request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
                    received.add(request);
                    JSONObject reply = answer(this, request, frame.sessionId);
                    if (reply == null) {
                        continue;
                    }
                    send(reply, pk);
                    if (pendingReport != null) {
                        JSONObject status = pendingReport;
                        pendingReport = null;
                        sendPropertyReport(status);
                    }
                    for (JSONObject broadcast : pendingBroadcasts) {
                        pendingBroadcasts.remove(broadcast);
                        broadcast.put("serial", serial.incrementAndGet());
                        broadcast(broadcast);
                    }
                    if (pendingMusicStatus != null) {
                        JSONObject status = pendingMusicStatus;
                        pendingMusicStatus = null;
                        sendDevicePropertyStatus(status.optString("uid"), status.optString("property"), status.optString("value"));
                    }
                }
            } catch (java.net.SocketException e) {
                // the app closed the connection
            } catch (Exception e) {
                if (running) {
                    System.err.println("standin home server connection: " + e);
                }
            } finally {
                close();
                connections.remove(this);
            }
        }

        synchronized void send(JSONObject json, boolean pk) throws Exception {
            byte[] body = Crypto.encrypt(json.toString().getBytes(StandardCharsets.UTF_8), pk ? null : key, pk);
            OutputStream out = socket.getOutputStream();
            out.write(Frame.encode(pk ? "pk" : "dk", sessionId, body));
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10001;
        int udpPort = args.length > 1 ? Integer.parseInt(args[1]) : 10000;
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 8080;
        HomeServer server = new HomeServer().start(port).startUdp(udpPort).startHttp(httpPort);
        System.out.println("standin home server on 127.0.0.1:" + server.getPort() + " (gateway search on UDP "
                + server.getUdpPort() + ", host lookup at " + server.getPortalUrl() + ")"
                + " (account " + server.getState().userName + " / " + server.getState().password + ")");
        Thread.currentThread().join();
    }
}
