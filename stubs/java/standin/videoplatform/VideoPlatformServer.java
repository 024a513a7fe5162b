// Stand-in for the video cloud platform (the CMS that the SDK's Session talks to over HTTP JSON:
// /apiv3/user, /v4/user/{device,home,reg,msg} and /v4/iot_user_device, plus /health and the HTTP
// DNS "/d"; the v4 cloud tokens at /v4/user/cloud; the OSS credentials of GetUserCloudToken/GetUserDeviceCloudToken). It keeps one account and its cameras in memory (VideoPlatformState) and answers the
// commands the code sends ({"action","request_id","session_key","body"} ->
// {"action","request_id","code","count","body"}): log in, heartbeat, log out, registration and
// verification codes, user info, the device lists, device details, the v4 DeviceCheckIsAdded and
// DeviceInfo queries by device_ids, a smart device's saved config (GetDeviceConfig), remote
// commands to a camera; the cameras' cloud records
// (GetDeviceServers, UserDeviceRecordList, UserDeviceGetRecordInfo: files on the OSS stand-in) and
// the personal cloud drive (GetUploadObjectInfo, ObjectAdd, GetObjectsList with key word search,
// GetDownLoadObjectInfo, ObjectModify); a camera's alarm messages (GetDevMsgList) and firmware check (DeviceRomCheck); binding a registered free camera to the account (UserDeviceAdd), freeing
// (UserDeviceDel) and renaming (UserDeviceEdit) one, a low-power camera's sleep (SetSuspend); the
// cloud store: plans, prices, orders (unpaid until a test pays them), the payment check, the pay
// web pages (under PAY_PATH), each camera's service state (none until a paid order opens it,
// expired past its end) and info, no free package, the account's personal cloud drive service
// (none unless a test sets VideoPlatformState.driveEnd); a
// session opened with a token pair the platform granted (grantAccessToken) counts as the account's.
// Other actions are answered with code 0 and an empty body. Point the code at it with
// useForPlatform(), which sets the settings the SDK reads (velravik.cms.host,
// velravik.cms.port, velravik.dns.server) before the SDK's classes load.
// Start: VideoPlatformServer.startForPlatform() in a test (before the SDK's classes are used),
// or `main` (port argument, default 9933).
package standin.videoplatform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPlatformServer {
    /** Platform codes the stand-in answers with. */
    public static final int OK = 0;
    public static final int SESSION_INVALID = 1001;
    public static final int BAD_ACCOUNT = 2001;
    public static final int BAD_CODE = 2002;
    public static final int NO_DEVICE = 3001;
    public static final int NO_RECORD = 3002;
    public static final int CLOUD_NOT_OPEN = 3003;
    public static final int NO_PLAN = 3004;
    public static final int NO_ORDER = 3005;
    public static final int ORDER_UNPAID = 3006;
    public static final int NO_PACKAGE = 3007;
    /** Where the pay web pages are (the path GetPayWebServers gives). */
    static final String PAY_PATH = "/pay";
    /** The address the app's order page watches for a trade's result. */
    static final String TRADE_RESULT = "http://velravik_pay_wap/?trade_status=";

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "video-platform-standin");
        t.setDaemon(true);
        return t;
    });
    private final VideoPlatformState state;
    private final List<String> log = new ArrayList<>();
    private volatile boolean running = true;

    private VideoPlatformServer(int port, VideoPlatformState state) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.state = state;
        pool.execute(this::acceptLoop);
    }

    /** Starts on the given port (0 = any free port) with the default account and two cameras. */
    public static VideoPlatformServer start(int port) throws IOException {
        return new VideoPlatformServer(port, VideoPlatformState.withDefaults());
    }

    /**
     * Starts a server for the SDK and points the SDK at it (useForPlatform). The SDK reads its
     * settings once per class loader, so a server started again in the same JVM reuses the port
     * of the previous one when it is free.
     */
    public static VideoPlatformServer startForPlatform() throws IOException {
        int port = Integer.getInteger("velravik.cms.port", 0);
        VideoPlatformServer server;
        try {
            server = start(port);
        } catch (IOException e) {
            server = start(0);
        }
        return server.useForPlatform();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String host() {
        return "http://127.0.0.1";
    }

    public VideoPlatformState state() {
        return state;
    }

    /** Actions received, in order ("/path action"). */
    public synchronized List<String> received() {
        return new ArrayList<>(log);
    }

    /**
     * Points the SDK at this server: the platform host and port, and its HTTP DNS. Must run before
     * the SDK's Session/ServerPorts classes are first used.
     */
    public VideoPlatformServer useForPlatform() {
        System.setProperty("velravik.cms.host", host());
        System.setProperty("velravik.cms.port", String.valueOf(port()));
        System.setProperty("velravik.dns.server", host() + ":" + port() + "/d");
        // The cloud storage service (VelravikCloud) is answered by this server too.
        System.setProperty("velravik.cloud.port", String.valueOf(port()));
        return this;
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (head == null) {
                return;
            }
            String[] lines = head.split("\r\n");
            String[] first = lines[0].split(" ");
            String method = first[0];
            String target = first.length > 1 ? first[1] : "/";
            int length = 0;
            for (String l : lines) {
                int i = l.indexOf(':');
                if (i > 0 && l.substring(0, i).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(l.substring(i + 1).trim());
                }
            }
            byte[] body = new byte[length];
            int off = 0;
            while (off < length) {
                int n = in.read(body, off, length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            int status = 200;
            String answer;
            String type = "application/json";
            if (path.startsWith(PAY_PATH + "/")) {
                // The pay web pages: HTML, or a trade result sent on to the app's watched address.
                answer = payPage(path.substring(PAY_PATH.length()), target, new String(body, StandardCharsets.UTF_8));
                status = answer.startsWith(TRADE_RESULT) ? 302 : 200;
                type = "text/html";
            } else if (path.equals("/health")) {
                answer = "{\"status\":\"ok\"}";
            } else if (path.equals("/d")) {
                // HTTP DNS: no name is rewritten, the SDK keeps the host it was given.
                answer = "{}";
            } else if ("POST".equals(method)) {
                answer = handle(path, new String(body, StandardCharsets.UTF_8));
            } else {
                status = 404;
                answer = "{}";
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            OutputStream os = c.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 302 ? " Found\r\nLocation: " + answer : " Not Found") + "\r\n"
                    + "Content-Type: " + type + "; charset=utf-8\r\n"
                    + "Content-Length: " + out.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            os.write(out);
            os.flush();
        } catch (IOException ignored) {
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int prev3 = 0, prev2 = 0, prev1 = 0, cur;
        while ((cur = in.read()) >= 0) {
            b.write(cur);
            if (prev3 == '\r' && prev2 == '\n' && prev1 == '\r' && cur == '\n') {
                return b.toString("ISO-8859-1");
            }
            prev3 = prev2;
            prev2 = prev1;
            prev1 = cur;
        }
        return b.size() == 0 ? null : b.toString("ISO-8859-1");
    }

    /**
     * The pay web pages. The order page (posted the app's order: session_key, country,
     * service_type, device_id or a renewal's cloud_info_id) lists the plans with their 30-day
     * prices, each with a pay link; the pay link places the order and answers the billing's word
     * on it (unpaid unless a test paid it) as the trade result the app's page watches for.
     */
    private String payPage(String page, String target, String post) {
        if (page.equals("/Danacloud/Order/add") || page.equals("/Danacloud/Order/update")) {
            JsonObject o;
            try {
                o = JsonParser.parseString(post).getAsJsonObject();
            } catch (RuntimeException e) {
                o = new JsonObject();
            }
            String key = str(o, "session_key");
            if (!state.acceptsKey(key)) {
                return "<html><body><p>Not signed in</p></body></html>";
            }
            String country = str(o, "country");
            VideoPlatformState.Camera renewed = cameraOfCloudInfo(str(o, "cloud_info_id"));
            String device = renewed != null ? renewed.deviceId : str(o, "device_id");
            StringBuilder html = new StringBuilder("<html><body><ul>");
            for (VideoPlatformState.Plan p : state.plans(intOf(o, "service_type"))) {
                html.append("<li>").append(p.name).append(": ").append(p.fee(30, 1, country)).append(' ')
                        .append(VideoPlatformState.Plan.currency(country)).append(" <a href=\"").append(PAY_PATH)
                        .append("/Danacloud/Order/pay?key=").append(key).append("&plan=").append(p.serviceId)
                        .append("&country=").append(country).append("&device=").append(encode(device)).append("\">Pay</a></li>");
            }
            return html.append("</ul></body></html>").toString();
        }
        if (page.equals("/Danacloud/Order/pay")) {
            java.util.Map<String, String> q = new java.util.HashMap<>();
            for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
                int eq = pair.indexOf('=');
                q.put(pair.substring(0, Math.max(eq, 0)), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            VideoPlatformState.Order order = state.acceptsKey(q.get("key"))
                    ? state.addOrder(Integer.parseInt(q.getOrDefault("plan", "0")), q.get("device"), 30, 1, q.get("country")) : null;
            if (order == null) {
                return "<html><body><p>No order placed</p></body></html>";
            }
            return TRADE_RESULT + (order.paid ? 1 : 0) + "&order_id=" + order.orderId;
        }
        return "<html><body><p>No such page</p></body></html>";
    }

    private static String encode(String s) {
        return java.net.URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /** Answers one platform command. */
    String handle(String path, String json) {
        JsonObject req;
        try {
            req = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply("", 0, 400, null, 0);
        }
        String action = str(req, "action");
        int requestId = req.has("request_id") ? req.get("request_id").getAsInt() : 0;
        String key = str(req, "session_key");
        JsonObject body = req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();
        synchronized (this) {
            log.add(path + " " + action);
        }
        switch (action) {
            case "UserAuth":
                if (!state.acceptsKey(key)) {
                    return reply(action, requestId, BAD_ACCOUNT, null, 0);
                }
                state.setLoggedIn(true);
                JsonObject auth = new JsonObject();
                auth.addProperty("user_id", state.userId());
                return reply(action, requestId, OK, auth, 0);
            case "UserHb":
                if (!state.isLoggedIn() || !state.acceptsKey(key)) {
                    return reply(action, requestId, SESSION_INVALID, null, 0);
                }
                state.heartbeat();
                return reply(action, requestId, OK, null, 0);
            case "UserLogout":
                state.setLoggedIn(false);
                return reply(action, requestId, OK, null, 0);
            case "UserRegGetCode":
            case "UserReg":
            case "UserForgetPwd":
            case "RequestVerifyCodeForLogin":
                return reply(action, requestId, OK, null, 0);
            case "UserRegCheck":
            case "VerifyUserName":
            case "CheckVerifyCodeForLogin":
            case "UserForgetPwdCheck":
                String code = firstOf(body, "active_code", "verify_code", "check_code", "code");
                return reply(action, requestId, state.verificationCode().equals(code) ? OK : BAD_CODE, null, 0);
            default:
                break;
        }
        if (!state.isLoggedIn() || !state.acceptsKey(key)) {
            return reply(action, requestId, SESSION_INVALID, null, 0);
        }
        switch (action) {
            case "UserInfo": {
                JsonObject o = new JsonObject();
                o.addProperty("user_name", state.username());
                o.addProperty("like_name", state.likeName());
                o.addProperty("sign_text", "");
                o.addProperty("photo_url", "");
                return reply(action, requestId, OK, o, 0);
            }
            case "UserDeviceList":
            case "MyDeviceList":
            case "FamilyDeviceList": {
                JsonArray list = new JsonArray();
                for (VideoPlatformState.Camera c : state.cameras()) {
                    list.add(cameraJson(c));
                }
                return reply(action, requestId, OK, list, list.size());
            }
            case "DeviceCheckIsAdded": {
                // v4: for each asked id, whether it exists, is added (1 = by this account) and online (1/2).
                JsonArray list = new JsonArray();
                for (JsonElement id : ids(body)) {
                    VideoPlatformState.Camera c = state.camera(id.getAsString());
                    VideoPlatformState.Camera free = state.unboundDevice(id.getAsString());
                    JsonObject o = new JsonObject();
                    o.addProperty("device_id", id.getAsString());
                    o.addProperty("is_exist", c == null && free == null ? 0 : 1);
                    // 1 added by this account, 2 not added (a registered free camera)
                    o.addProperty("is_added", c != null ? 1 : free != null ? 2 : 0);
                    o.addProperty("online", (c != null && c.online) || (free != null && free.online) ? 1 : 2);
                    o.addProperty("owner_name", c == null ? "" : c.owner);
                    o.addProperty("owner_like_name", c == null ? "" : c.owner);
                    o.addProperty("class_code", "60602");
                    list.add(o);
                }
                return reply(action, requestId, OK, list, list.size());
            }
            case "GetDeviceConfig": {
                // v4: the saved config of each asked device.
                JsonArray list = new JsonArray();
                for (JsonElement id : ids(body)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("device_id", id.getAsString());
                    o.addProperty("device_config", state.deviceConfig(id.getAsString()));
                    list.add(o);
                }
                return reply(action, requestId, OK, list, list.size());
            }
            case "UserDeviceDetailInfo":
            case "DeviceInfo": {
                if (body.has("device_ids")) {
                    // v4: the base info of each known camera among the asked ids.
                    JsonArray list = new JsonArray();
                    for (JsonElement id : ids(body)) {
                        VideoPlatformState.Camera c = state.camera(id.getAsString());
                        if (c == null) {
                            c = state.unboundDevice(id.getAsString());
                        }
                        if (c != null) {
                            JsonObject o = cameraJson(c);
                            o.addProperty("product_mode", c.model);
                            // the first version (/apiv3) gives the model as its product_code, v4 the product's number
                            o.add("product_code", path.startsWith("/v4") ? new JsonPrimitive(60602) : new JsonPrimitive(c.model));
                            o.addProperty("fac_name", "Stand-in");
                            o.addProperty("photo_path", "");
                            list.add(o);
                        }
                    }
                    return reply(action, requestId, OK, list, list.size());
                }
                VideoPlatformState.Camera c = state.camera(firstOf(body, "device_id"));
                if (c == null) {
                    return reply(action, requestId, NO_DEVICE, null, 0);
                }
                return reply(action, requestId, OK, cameraJson(c), 1);
            }
            case "UserDeviceAdd": {
                // binds a registered free camera to the account under its like_name
                VideoPlatformState.Camera c = state.bind(firstOf(body, "device_id"), firstOf(body, "like_name"));
                return reply(action, requestId, c == null ? NO_DEVICE : OK, null, 0);
            }
            case "SetSuspend": {
                // a low-power camera put to sleep (level 1) or woken (0)
                VideoPlatformState.Camera c = state.camera(firstOf(body, "device_id"));
                if (c == null) {
                    return reply(action, requestId, NO_DEVICE, null, 0);
                }
                c.suspendLevel = body.has("level") ? body.get("level").getAsInt() : 0;
                return reply(action, requestId, OK, null, 0);
            }
            case "UserDeviceDel":
                return reply(action, requestId, state.unbind(firstOf(body, "device_id")) ? OK : NO_DEVICE, null, 0);
            case "UserDeviceEdit": {
                VideoPlatformState.Camera c = state.camera(firstOf(body, "device_id"));
                if (c == null) {
                    return reply(action, requestId, NO_DEVICE, null, 0);
                }
                c.name = firstOf(body, "like_name");
                return reply(action, requestId, OK, null, 0);
            }
            case "IotRunCmd": {
                VideoPlatformState.Camera c = state.camera(firstOf(body, "device_id"));
                if (c == null) {
                    return reply(action, requestId, NO_DEVICE, null, 0);
                }
                JsonArray ints = body.has("arg_int32") && body.get("arg_int32").isJsonArray()
                        ? body.getAsJsonArray("arg_int32") : new JsonArray();
                c.lastCommand = firstOf(body, "cmd_id");
                JsonObject r = new JsonObject();
                r.addProperty("device_id", c.deviceId);
                r.addProperty("cmd_result", c.online ? 1 : 0);
                r.add("arg_int32", ints);
                r.add("arg_double", new JsonArray());
                r.add("arg_string", new JsonArray());
                r.add("arg_byte", new JsonArray());
                JsonArray a = new JsonArray();
                a.add(r);
                return reply(action, requestId, OK, a, 1);
            }
            case "GetDeviceServers": {
                // The cloud record server of each of the account's asked cameras: this server.
                JsonArray a = new JsonArray();
                for (JsonElement id : ids(body)) {
                    if (state.camera(id.getAsString()) != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("device_id", id.getAsString());
                        o.addProperty("server", "127.0.0.1");
                        o.addProperty("port", port());
                        o.addProperty("path", "/apiv3/dana_cloud_service");
                        a.add(o);
                    }
                }
                return reply(action, requestId, OK, a, a.size());
            }
            case "UserDeviceRecordList": {
                // The camera's cloud records from query_date on, page by page (page from 1); none
                // while its cloud service is not opened.
                if (!cloudOpened(firstOf(body, "device_id"))) {
                    return reply(action, requestId, CLOUD_NOT_OPEN, null, 0);
                }
                List<VideoPlatformState.CloudRecord> records = state.cloudRecords(firstOf(body, "device_id"),
                        body.has("query_date") ? body.get("query_date").getAsLong() : 0);
                int page = req.has("page") ? Math.max(1, req.get("page").getAsInt()) : 1;
                int size = req.has("total_num") ? Math.max(1, req.get("total_num").getAsInt()) : records.size();
                JsonArray a = new JsonArray();
                for (int i = (page - 1) * size; i < records.size() && a.size() < size; i++) {
                    VideoPlatformState.CloudRecord r = records.get(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("device_id", r.deviceId);
                    o.addProperty("chan_no", body.has("chan_no") ? body.get("chan_no").getAsInt() : 1);
                    o.addProperty("start_time", r.startTime);
                    o.addProperty("time_len", r.length);
                    o.addProperty("record_type", r.type);
                    a.add(o);
                }
                return reply(action, requestId, OK, a, records.size());
            }
            case "UserDeviceGetRecordInfo": {
                // Where the record holding begin_time is stored (not while the service is not opened).
                if (!cloudOpened(firstOf(body, "device_id"))) {
                    return reply(action, requestId, CLOUD_NOT_OPEN, null, 0);
                }
                VideoPlatformState.CloudRecord r = state.cloudRecordAt(firstOf(body, "device_id"),
                        body.has("begin_time") ? body.get("begin_time").getAsLong() : -1);
                if (r == null) {
                    return reply(action, requestId, NO_RECORD, null, 0);
                }
                JsonObject o = new JsonObject();
                o.addProperty("save_site", 5);
                o.addProperty("save_path", r.path);
                o.addProperty("pos_offset", 0);
                o.addProperty("video_type", 1);
                o.addProperty("audio_type", 1);
                o.addProperty("bucket", r.bucket);
                o.addProperty("host_name", r.host);
                o.addProperty("record_version", 1);
                o.addProperty("file_index", 0);
                o.addProperty("start_time", r.startTime);
                o.addProperty("time_len", r.length);
                JsonArray a = new JsonArray();
                a.add(o);
                return reply(action, requestId, OK, a, 1);
            }
            case "GetUploadObjectInfo": {
                // Where each named file is to be uploaded: a new object name in the account's folder.
                JsonArray a = new JsonArray();
                JsonArray names = body.has("object_names") && body.get("object_names").isJsonArray()
                        ? body.getAsJsonArray("object_names") : new JsonArray();
                for (JsonElement n : names) {
                    JsonObject o = new JsonObject();
                    o.addProperty("object_name", n.getAsString());
                    o.addProperty("cloud_object_name", state.newCloudName(n.getAsString()));
                    o.addProperty("site_path", state.storageSitePath());
                    o.addProperty("bucket", state.storageBucket());
                    o.addProperty("host_name", state.storageHost());
                    a.add(o);
                }
                return reply(action, requestId, OK, a, a.size());
            }
            case "ObjectAdd": {
                // An uploaded file is registered on the drive.
                VideoPlatformState.CloudObject added = state.addCloudObject(firstOf(body, "object_name"),
                        firstOf(body, "pre_dir_id"), body.has("object_size") ? body.get("object_size").getAsLong() : 0,
                        body.has("object_type") ? body.get("object_type").getAsInt() : 0, firstOf(body, "flag"),
                        firstOf(body, "cloud_object_name"), firstOf(body, "site_url"), firstOf(body, "site_path"));
                JsonObject o = new JsonObject();
                o.addProperty("object_id", added.id);
                JsonArray a = new JsonArray();
                a.add(o);
                return reply(action, requestId, OK, a, 1);
            }
            case "ObjectModify": {
                // Files of the drive renamed and/or moved: state 0 for each one found, 1 otherwise.
                JsonArray a = new JsonArray();
                JsonArray objects = body.has("objects") && body.get("objects").isJsonArray() ? body.getAsJsonArray("objects") : new JsonArray();
                for (JsonElement e : objects) {
                    JsonObject item = e.getAsJsonObject();
                    VideoPlatformState.CloudObject f = state.cloudObject(str(item, "object_id"));
                    if (f != null) {
                        if (item.has("object_name")) {
                            f.name = str(item, "object_name");
                        }
                        if (item.has("pre_dir_id")) {
                            f.dirId = str(item, "pre_dir_id");
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("object_id", str(item, "object_id"));
                    o.addProperty("state", f != null ? 0 : 1);
                    a.add(o);
                }
                return reply(action, requestId, OK, a, a.size());
            }
            case "GetObjectsList": {
                // The drive's files of a directory, or those whose names hold key_word.
                List<VideoPlatformState.CloudObject> found = state.cloudObjects(firstOf(body, "dir_id"), firstOf(body, "key_word"));
                int page = req.has("page") ? Math.max(1, req.get("page").getAsInt()) : 1;
                int size = req.has("total_num") ? Math.max(1, req.get("total_num").getAsInt()) : found.size();
                JsonArray a = new JsonArray();
                for (int i = (int) Math.min((long) (page - 1) * size, found.size()); i < found.size() && a.size() < size; i++) {
                    VideoPlatformState.CloudObject f = found.get(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", f.id);
                    o.addProperty("object_name", f.name);
                    o.addProperty("pre_dir_id", f.dirId);
                    o.addProperty("object_size", f.size);
                    o.addProperty("object_type", f.type);
                    o.addProperty("flag", f.flag);
                    o.addProperty("create_time", f.createTime);
                    o.addProperty("cloud_object_name", f.cloudName);
                    a.add(o);
                }
                return reply(action, requestId, OK, a, found.size());
            }
            case "GetDownLoadObjectInfo": {
                // Where each asked file of the drive is stored.
                JsonArray a = new JsonArray();
                JsonArray asked = body.has("object_ids") && body.get("object_ids").isJsonArray()
                        ? body.getAsJsonArray("object_ids") : new JsonArray();
                for (JsonElement id : asked) {
                    VideoPlatformState.CloudObject f = state.cloudObject(id.getAsString());
                    if (f != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("object_id", f.id);
                        o.addProperty("cloud_object_name", f.cloudName);
                        o.addProperty("host_name", f.siteUrl);
                        o.addProperty("site_path", f.sitePath);
                        o.addProperty("bucket", state.storageBucket());
                        a.add(o);
                    }
                }
                return reply(action, requestId, OK, a, a.size());
            }
            case "GetCloudSecurityTokens":
            case "GetMsgSecurityTokens": {
                // One token, signing the requested objects (or one object for a time point).
                JsonObject t = new JsonObject();
                t.addProperty("url_prefix", host() + ":" + port() + "/obj/");
                t.addProperty("url_suffix", "");
                t.addProperty("offset", 0);
                JsonArray signs = new JsonArray();
                JsonArray items = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : null;
                int n = items == null ? 1 : items.size();
                for (int i = 0; i < n; i++) {
                    JsonObject sign = new JsonObject();
                    sign.addProperty("name", items == null ? firstOf(body, "device_id") + "/0" : items.get(i).getAsString());
                    sign.addProperty("sign", "sig" + i);
                    sign.addProperty("ret_code", 0);
                    signs.add(sign);
                }
                t.add("sign_info", signs);
                JsonArray a = new JsonArray();
                a.add(t);
                return reply(action, requestId, OK, a, 1);
            }
            case "GetDevMsgList": {
                // The camera's alarm messages from start_time to end_time (ms), newest first, at
                // most total_num.
                JsonArray a = new JsonArray();
                for (VideoPlatformState.AlarmMessage m : state.alarmMessages(str(body, "device_id"),
                        body.has("start_time") ? body.get("start_time").getAsLong() : 0,
                        body.has("end_time") ? body.get("end_time").getAsLong() : Long.MAX_VALUE,
                        body.has("total_num") ? body.get("total_num").getAsInt() : Integer.MAX_VALUE)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("device_id", m.deviceId);
                    o.addProperty("msg_id", m.msgId);
                    o.addProperty("push_id", "push-" + m.msgId);
                    o.addProperty("msg_type", 1);
                    o.addProperty("msg_title", m.title);
                    o.addProperty("create_time", m.createTime);
                    a.add(o);
                }
                return reply(action, requestId, OK, a, a.size());
            }
            case "DeviceRomCheck": {
                // The firmware of each asked camera: the version it runs and the newest offered
                // (rom_status 1 when that is another version), with its download address.
                JsonArray a = new JsonArray();
                for (JsonElement id : ids(body)) {
                    VideoPlatformState.Camera c = state.camera(id.getAsString());
                    if (c != null) {
                        String newest = c.newRomVersion != null ? c.newRomVersion : c.romVersion;
                        JsonObject o = new JsonObject();
                        o.addProperty("device_id", c.deviceId);
                        o.addProperty("rom_cur_ver", c.romVersion);
                        o.addProperty("rom_ver", newest);
                        o.addProperty("rom_status", newest.equals(c.romVersion) ? 0 : 1);
                        o.addProperty("down_url", c.romUrl);
                        o.addProperty("rom_md5", c.romMd5);
                        o.addProperty("change_log", c.romChangeLog);
                        o.addProperty("create_time", System.currentTimeMillis() / 1000);
                        a.add(o);
                    }
                }
                return reply(action, requestId, OK, a, a.size());
            }
            case "DeviceGetCloudState": {
                // The cloud recording of each asked channel: the state of the account's camera's
                // service (0 not opened, 1 opened, 2 expired: past its end), not opened (0) for unknown ones.
                JsonArray a = new JsonArray();
                JsonArray asked = body.has("devices") && body.get("devices").isJsonArray() ? body.getAsJsonArray("devices") : new JsonArray();
                for (JsonElement e : asked) {
                    JsonObject d = e.getAsJsonObject();
                    String id = str(d, "device_id");
                    JsonObject r = new JsonObject();
                    r.addProperty("device_id", id);
                    r.addProperty("chan_no", d.has("chan_no") ? d.get("chan_no").getAsInt() : 1);
                    r.addProperty("state", state.camera(id) != null ? cloudState(state.camera(id)) : 0);
                    a.add(r);
                }
                return reply(action, requestId, OK, a, a.size());
            }
            case "GetUserCloudToken":
            case "GetUserDeviceCloudToken": {
                // Temporary OSS credentials of the personal / device cloud storage, valid one hour.
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                JsonObject t = new JsonObject();
                t.addProperty("cloud_keyId", "key-id");
                t.addProperty("cloud_keySecret", "key-secret");
                t.addProperty("cloud_token", "sts-token");
                t.addProperty("cloud_expireTime", f.format(new java.util.Date(System.currentTimeMillis() + 3600000L)));
                JsonArray a = new JsonArray();
                a.add(t);
                return reply(action, requestId, OK, a, 1);
            }
            case "GetDanaServicesList": {
                // The plans on sale for the service type.
                JsonArray a = new JsonArray();
                for (VideoPlatformState.Plan p : state.plans(body.has("service_type") ? body.get("service_type").getAsInt() : 0)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("service_id", p.serviceId);
                    o.addProperty("service_type", p.serviceType);
                    o.addProperty("service_state", p.recordType);
                    o.addProperty("service_name", p.name);
                    o.addProperty("desc", p.name);
                    a.add(o);
                }
                return reply(action, requestId, OK, a, a.size());
            }
            case "GetUserServicePricesInfo":
            case "UserGetUpdateCloudInfo": {
                // The price of num services of a plan for time_len days (a new one, or a renewal).
                VideoPlatformState.Plan p = state.plan(body.has("service_id") ? body.get("service_id").getAsInt() : 0);
                if (p == null) {
                    return reply(action, requestId, NO_PLAN, null, 0);
                }
                String country = firstOf(body, "country");
                JsonObject o = new JsonObject();
                o.addProperty("total_fee", p.fee(intOf(body, "time_len"), intOf(body, "num"), country));
                o.addProperty("currency", VideoPlatformState.Plan.currency(country));
                return reply(action, requestId, OK, o, 1);
            }
            case "UserOrderCloudAdd": {
                // A new unpaid order; a renewal's (cloud_info_id) is for the camera of that service.
                VideoPlatformState.Camera renewed = cameraOfCloudInfo(firstOf(body, "cloud_info_id"));
                String country = firstOf(body, "country");
                VideoPlatformState.Order order = state.addOrder(intOf(body, "service_id"),
                        renewed == null ? null : renewed.deviceId, intOf(body, "time_len"), intOf(body, "num"), country);
                if (order == null) {
                    return reply(action, requestId, NO_PLAN, null, 0);
                }
                JsonObject o = new JsonObject();
                o.addProperty("order_id", order.orderId);
                o.addProperty("subject", order.plan.name);
                o.addProperty("seller_id", "standin-seller");
                o.addProperty("total_fee", String.valueOf(order.plan.fee(order.days, order.num, country)));
                o.addProperty("notify_url", host() + ":" + port() + PAY_PATH + "/notify");
                return reply(action, requestId, OK, o, 1);
            }
            case "UserOrderCloudCheck": {
                // The app reports a payment: the billing's word on the order (unpaid unless paid).
                VideoPlatformState.Order order = state.order(firstOf(body, "order_id"));
                return reply(action, requestId, order == null ? NO_ORDER : order.paid ? OK : ORDER_UNPAID, null, 0);
            }
            case "GetPayWebServers": {
                // The pay web pages are served here, under PAY_PATH.
                JsonObject o = new JsonObject();
                o.addProperty("server", "127.0.0.1");
                o.addProperty("port", port());
                o.addProperty("path", PAY_PATH);
                JsonArray a = new JsonArray();
                a.add(o);
                return reply(action, requestId, OK, a, 1);
            }
            case "GetUserCloudInfo": {
                // The account's services of the type: each asked camera's (or every camera's) service.
                JsonArray a = new JsonArray();
                List<String> asked = new ArrayList<>();
                for (JsonElement id : ids(body)) {
                    asked.add(id.getAsString());
                }
                int type = intOf(body, "service_type");
                for (VideoPlatformState.Camera c : state.cameras()) {
                    VideoPlatformState.Plan p = state.plan(c.cloudPlan);
                    if (c.cloudState != 0 && p != null && p.serviceType == type && (asked.isEmpty() || asked.contains(c.deviceId))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", "cloud-" + c.deviceId);
                        o.addProperty("order_id", c.cloudOrder);
                        o.addProperty("service_id", p.serviceId);
                        o.addProperty("service_type", p.serviceType);
                        o.addProperty("service_state", p.recordType);
                        o.addProperty("service_name", p.name);
                        o.addProperty("device_id", c.deviceId);
                        o.addProperty("chan_no", 1);
                        o.addProperty("b_used", 1);
                        o.addProperty("time_len", (int) ((c.cloudEnd - c.cloudStart) / 86400000L));
                        o.addProperty("start_time", c.cloudStart / 1000);
                        o.addProperty("expire_time", c.cloudEnd / 1000);
                        a.add(o);
                    }
                }
                if (type == 1 && state.driveEnd > 0) {
                    // the account's personal cloud drive
                    JsonObject o = new JsonObject();
                    o.addProperty("id", "drive");
                    o.addProperty("service_type", 1);
                    o.addProperty("expire_time", state.driveEnd / 1000);
                    a.add(o);
                }
                return reply(action, requestId, OK, a, a.size());
            }
            case "GetFreeService":
                // The platform offers this account no free package.
                return reply(action, requestId, OK, new JsonArray(), 0);
            case "SetFreeService":
                return reply(action, requestId, NO_PACKAGE, null, 0);
            default:
                return reply(action, requestId, OK, null, 0);
        }
    }

    private boolean cloudOpened(String deviceId) {
        VideoPlatformState.Camera c = state.camera(deviceId);
        return c != null && cloudState(c) == 1;
    }

    /** The camera's cloud state as the platform reports it: an opened service past its end has expired (2). */
    private static int cloudState(VideoPlatformState.Camera c) {
        return c.cloudState == 1 && c.cloudEnd <= System.currentTimeMillis() ? 2 : c.cloudState;
    }

    /** The camera whose service has the id ("cloud-" + its device id), or null. */
    private VideoPlatformState.Camera cameraOfCloudInfo(String id) {
        return id.startsWith("cloud-") ? state.camera(id.substring(6)) : null;
    }

    private static int intOf(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    private static JsonArray ids(JsonObject body) {
        return body.has("device_ids") && body.get("device_ids").isJsonArray() ? body.getAsJsonArray("device_ids") : new JsonArray();
    }

    private static JsonObject cameraJson(VideoPlatformState.Camera c) {
        JsonObject o = new JsonObject();
        o.addProperty("device_id", c.deviceId);
        o.addProperty("like_name", c.name);
        o.addProperty("sn", c.sn);
        o.addProperty("device_type", 1);
        o.addProperty("channel_num", 1);
        o.addProperty("online", c.online ? 1 : 2);
        o.addProperty("owner_name", c.owner);
        o.addProperty("owner_like_name", c.owner);
        o.addProperty("get_type", 1);
        o.addProperty("share_type", 0);
        o.addProperty("is_like", 0);
        o.addProperty("class_code", "60602");
        o.addProperty("device_feature", c.features);
        o.addProperty("location", ",");
        o.addProperty("ipaddr", "127.0.0.1");
        return o;
    }

    private static String reply(String action, int requestId, int code, JsonElement body, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        o.addProperty("request_id", requestId);
        o.addProperty("code", code);
        o.addProperty("count", count);
        if (body != null) {
            o.add("body", body);
        }
        return new Gson().toJson(o);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String firstOf(JsonObject o, String... names) {
        for (String n : names) {
            if (o.has(n) && !o.get(n).isJsonNull()) {
                return o.get(n).getAsString();
            }
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9933;
        VideoPlatformServer server = start(port);
        System.out.println(String.format(Locale.ROOT,
                "video platform stand-in on %s:%d (account %s / %s); run the app with"
                        + " -Dvelravik.cms.host=%s -Dvelravik.cms.port=%d",
                server.host(), server.port(), server.state().username(), server.state().password(),
                server.host(), server.port()));
    }
}
