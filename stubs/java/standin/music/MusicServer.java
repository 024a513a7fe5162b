// Stand-in for the outside servers that the vendored SDKs call at fixed addresses: the music
// server of com.rich.czlylibary (paths /sportMusic/..., and /order/rest/qnx/... of the custom
// sheet service) and the IR code server of com.seldeno.api (path /service, parameter m), with the
// TV channel service next to it (/getOauthToken gives a session's token, /channel answers a
// remote's own channels and its operator's channel numbers). It holds a small catalogue (songs,
// sheets, tags, brands, remotes, keys with digits for TVs and set-top boxes, channels, AC states)
// and keeps the user's collection, the tokens given and saved AC states in memory. Point the code
// at it with the system properties "czly.server.url" (music) and "zenlavex.http.url" (IR and
// channels), which url() gives.
// Start: new MusicServer(0).start() in a test, or `main` (port argument, default 9921).
package standin.music;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class MusicServer {
    public static final String OK = "000000";

    /** id, name, singer id, singer, album id, album, tags, lyric line */
    private static final String[][] SONGS = {
            {"600001", "Morning Light", "9001", "Ada Lane", "7001", "First Album", "pop,morning", "the light comes in"},
            {"600002", "City Rain", "9001", "Ada Lane", "7001", "First Album", "pop,rain", "rain on the city"},
            {"600003", "Blue Hour", "9002", "Ben Hart", "7002", "Night Songs", "jazz,night", "the hour turns blue"},
            {"600004", "Slow River", "9002", "Ben Hart", "7002", "Night Songs", "jazz,relax", "a river runs slow"},
            {"600005", "Run Fast", "9003", "Cora Vex", "7003", "Sport Mix", "rock,sport", "run fast and far"},
            {"600006", "High Road", "9003", "Cora Vex", "7003", "Sport Mix", "rock,sport", "take the high road"},
            // a demo with no singer yet (the SDK leaves such songs out of sheets)
            {"600007", "Demo Take", "", "", "7001", "First Album", "demo", "la la la"}};
    /** id, title, type, songs */
    private static final String[][] SHEETS = {
            {"800001", "Easy Morning", "1", "600001,600007,600002,600004"},
            {"800002", "Workout", "2", "600005,600006"}};
    private static final String[][] BRANDS = {{"Midea", "美的"}, {"Gree", "格力"}, {"Sony", "索尼"}, {"TCL", "TCL"}};
    /** the operator's channels: name, number */
    private static final String[][] PUBLIC_CHANNELS = {{"News", "1"}, {"Movies", "25"}, {"Sport", "125"}};
    /** the digit keys of TV and set-top box code sets: the fid of digit i */
    private static final int[] DIGIT_FIDS = {56, 61, 66, 71, 76, 81, 86, 91, 96, 101};

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Set<String> collection = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Map<String, String> acStates = new ConcurrentHashMap<String, String>();
    /** token to the session it was given to */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public MusicServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public MusicServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The paths asked for so far (with m for IR requests). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public static void main(String[] args) throws IOException {
        MusicServer server = new MusicServer(args.length > 0 ? Integer.parseInt(args[0]) : 9921).start();
        System.out.println("music/IR stand-in at " + server.url()
                + "  (-Dczly.server.url=" + server.url() + " -Dzenlavex.http.url=" + server.url() + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            requests.add(path + (params.containsKey("m") ? "?m=" + params.get("m") : ""));
            if (path.startsWith("/media/")) {
                byte[] audio = audio(path.substring("/media/".length()));
                send(exchange, audio == null ? 404 : 200, "audio/mpeg", audio == null ? new byte[0] : audio);
                return;
            }
            JsonObject answer;
            if (path.endsWith("/getOauthToken")) {
                answer = token(params.get("sessionId"));
            } else if (path.endsWith("/channel")) {
                answer = channel(params);
            } else if (params.containsKey("m")) {
                answer = ir(params);
            } else if (path.startsWith("/sportMusic/") || path.startsWith("/order/rest/qnx/")) {
                answer = music(path, params, exchange.getRequestHeaders().getFirst("smartDeviceId"));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        String text = body.toString("UTF-8").trim();
        if (text.startsWith("{")) {
            JsonObject json = new Gson().fromJson(text, JsonObject.class);
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parse(text, params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A few bytes of "audio" for a song of the catalogue. */
    private static byte[] audio(String file) {
        String id = file.endsWith(".mp3") ? file.substring(0, file.length() - 4) : file;
        for (String[] s : SONGS) {
            if (s[0].equals(id)) {
                return ("ID3-" + s[0] + "-" + s[1]).getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- music

    private JsonObject result(String code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("resCode", code);
        json.addProperty("resMsg", msg);
        return json;
    }

    private JsonObject musicInfo(String[] s) {
        JsonObject json = new JsonObject();
        json.addProperty("musicId", s[0]);
        json.addProperty("musicName", s[1]);
        json.addProperty("singerId", s[2]);
        json.addProperty("singerName", s[3]);
        json.addProperty("albumsId", s[4]);
        JsonArray albums = new JsonArray();
        albums.add(s[5]);
        json.add("albumNames", albums);
        json.addProperty("length", "180");
        json.addProperty("listenUrl", url() + "/media/" + s[0] + ".mp3");
        json.addProperty("isCollection", collection.contains(s[0]) ? "1" : "0");
        return json;
    }

    private JsonObject songNew(String[] s) {
        JsonObject json = new JsonObject();
        json.addProperty("id", s[0]);
        json.addProperty("name", s[1]);
        json.addProperty("singerName", s[3]);
        json.addProperty("suggestPlayUrl", url() + "/media/" + s[0] + ".mp3");
        json.addProperty("strlyric", s[7]);
        JsonArray albums = new JsonArray();
        JsonObject album = new JsonObject();
        album.addProperty("id", s[4]);
        album.addProperty("name", s[5]);
        albums.add(album);
        json.add("albums", albums);
        JsonArray singers = new JsonArray();
        JsonObject singer = new JsonObject();
        singer.addProperty("id", s[2]);
        singer.addProperty("name", s[3]);
        singers.add(singer);
        json.add("singers", singers);
        JsonArray tags = new JsonArray();
        for (String tag : s[6].split(",")) {
            tags.add(tag);
        }
        json.add("tags", tags);
        return json;
    }

    private static String[] song(String id) {
        for (String[] s : SONGS) {
            if (s[0].equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static int intOf(Map<String, String> params, String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The songs of a search text by the search type (1 song, 2 album, 3 singer, 4 tag, 8 lyric, 5 all). */
    private static List<String[]> find(String text, int type) {
        String key = text == null ? "" : text.toLowerCase(Locale.ROOT);
        List<String[]> found = new ArrayList<String[]>();
        for (String[] s : SONGS) {
            boolean name = s[1].toLowerCase(Locale.ROOT).contains(key);
            boolean album = s[5].toLowerCase(Locale.ROOT).contains(key);
            boolean singer = s[3].toLowerCase(Locale.ROOT).contains(key);
            boolean tag = ("," + s[6] + ",").contains("," + key + ",");
            boolean lyric = s[7].contains(key);
            boolean hit = type == 1 ? name : type == 2 ? album : type == 3 ? singer : type == 4 ? tag
                    : type == 8 ? lyric : (name || album || singer || tag || lyric);
            if (hit) {
                found.add(s);
            }
        }
        return found;
    }

    private JsonObject music(String path, Map<String, String> params, String deviceId) {
        if (path.startsWith("/sportMusic/") && (deviceId == null || deviceId.isEmpty())) {
            return result("100002", "smartDeviceId invalid");
        }
        if (path.endsWith("/search/music/new/listbykey")) {
            int type = intOf(params, "type", 1);
            int pageIndex = Math.max(1, intOf(params, "pageIndex", 1));
            int pageSize = Math.max(1, intOf(params, "pageSize", 20));
            List<String[]> found = find(params.get("text"), type);
            JsonObject answer = result(OK, "成功");
            if (type == 6) {
                JsonArray suggests = new JsonArray();
                for (String[] s : found) {
                    suggests.add(s[1]);
                }
                answer.add("suggests", suggests);
                return answer;
            }
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < found.size() && i < pageIndex * pageSize; i++) {
                page.add(songNew(found.get(i)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", found.size());
            data.add("result", page);
            data.addProperty("resultType", type);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("rc", 0);
            rsp.add("data", data);
            String field = type == 1 ? "searchSong" : type == 2 ? "searchAlbum" : type == 3 ? "searchSinger"
                    : type == 4 ? "searchTag" : type == 7 ? "searchSingerSAM" : type == 8 ? "searchLyric" : "searchAll";
            answer.add(field, rsp);
            return answer;
        }
        if (path.endsWith("/search/music/listbykey")) {
            JsonObject answer = result(OK, "成功");
            JsonArray musics = new JsonArray();
            for (String[] s : find(params.get("key"), 5)) {
                musics.add(musicInfo(s));
            }
            answer.add("musics", musics);
            answer.addProperty("total", musics.size());
            return answer;
        }
        if (path.endsWith("/rest/music/get")) {
            String[] s = song(params.get("musicId"));
            if (s == null) {
                return result("300001", "music not found");
            }
            JsonObject answer = result(OK, "成功");
            answer.add("musicInfo", musicInfo(s));
            return answer;
        }
        if (path.endsWith("/rest/musicSheet/query")) {
            JsonObject answer = result(OK, "成功");
            JsonArray sheets = new JsonArray();
            for (String[] sheet : SHEETS) {
                JsonObject json = new JsonObject();
                json.addProperty("musicSheetId", sheet[0]);
                json.addProperty("title", sheet[1]);
                json.addProperty("typeId", sheet[2]);
                json.addProperty("musicCount", String.valueOf(sheet[3].split(",").length));
                sheets.add(json);
            }
            answer.add("musicSheets", sheets);
            answer.addProperty("total", sheets.size());
            return answer;
        }
        if (path.endsWith("/rest/musicSheet/music/query") || path.endsWith("/rest/collection/query")
                || path.endsWith("/rest/recommend/music") || path.endsWith("/listbyalbum.do")) {
            List<String> ids = new ArrayList<String>();
            if (path.endsWith("/rest/musicSheet/music/query")) {
                for (String[] sheet : SHEETS) {
                    if (sheet[0].equals(params.get("musicSheetId"))) {
                        Collections.addAll(ids, sheet[3].split(","));
                    }
                }
                if (ids.isEmpty()) {
                    return result("300002", "sheet not found");
                }
            } else if (path.endsWith("/rest/collection/query")) {
                synchronized (collection) {
                    ids.addAll(collection);
                }
            } else if (path.endsWith("/listbyalbum.do")) {
                for (String[] s : SONGS) {
                    if (s[4].equals(params.get("albumId"))) {
                        ids.add(s[0]);
                    }
                }
            } else {
                for (String[] s : SONGS) {
                    ids.add(s[0]);
                }
            }
            JsonObject answer = result(OK, "成功");
            JsonArray infos = new JsonArray();
            for (String id : ids) {
                String[] s = song(id);
                if (s != null) {
                    infos.add(musicInfo(s));
                }
            }
            answer.add("musicInfos", infos);
            answer.addProperty("total", infos.size());
            return answer;
        }
        if (path.endsWith("/rest/collection/add") || path.endsWith("/rest/collection/del")) {
            String[] ids = gson.fromJson(params.get("musicIds"), String[].class);
            if (ids == null || ids.length == 0) {
                return result("200001", "musicIds empty");
            }
            for (String id : ids) {
                if (song(id) == null) {
                    return result("300001", "music not found: " + id);
                }
            }
            for (String id : ids) {
                if (path.endsWith("/add")) {
                    collection.add(id);
                } else {
                    collection.remove(id);
                }
            }
            return result(OK, "成功");
        }
        if (path.endsWith("/rest/download/music/do")) {
            String[] s = song(params.get("musicId"));
            if (s == null) {
                return result("300001", "music not found");
            }
            JsonObject answer = result(OK, "成功");
            answer.addProperty("downUrl", url() + "/media/" + s[0] + ".mp3");
            return answer;
        }
        if (path.startsWith("/order/rest/qnx/")) {
            JsonObject answer = result(OK, "成功");
            answer.add("musicSheets", new JsonArray());
            answer.add("musicInfos", new JsonArray());
            answer.addProperty("total", 0);
            return answer;
        }
        return result("999999", "unknown api " + path);
    }

    // ---------------------------------------------------------------- TV channels

    /** A token for a session (status 1 without one). */
    private JsonObject token(String sessionId) {
        JsonObject answer = new JsonObject();
        if (sessionId == null || sessionId.isEmpty()) {
            answer.addProperty("status", 1);
            answer.addProperty("message", "sessionId required");
            return answer;
        }
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, sessionId);
        answer.addProperty("status", 0);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        answer.add("data", data);
        return answer;
    }

    /**
     * A remote's own channels (queryCustomChannel: none are kept here) or its operator's channel
     * numbers (queryChannelNumberPublic); status 2 for a token not given.
     */
    private JsonObject channel(Map<String, String> params) {
        JsonObject answer = new JsonObject();
        String m = params.get("m");
        if (!tokens.containsKey(String.valueOf(params.get("token")))) {
            answer.addProperty("status", 2);
            answer.addProperty("message", "invalid token");
            return answer;
        }
        JsonArray list = new JsonArray();
        if ("queryChannelNumberPublic".equals(m)) {
            for (String[] c : PUBLIC_CHANNELS) {
                JsonObject channel = new JsonObject();
                channel.addProperty("channelName", c[0]);
                channel.addProperty("channel", Integer.parseInt(c[1]));
                list.add(channel);
            }
        } else if (!"queryCustomChannel".equals(m)) {
            answer.addProperty("status", 1);
            answer.addProperty("message", "unknown method " + m);
            return answer;
        }
        answer.addProperty("status", 0);
        answer.add("data", list);
        return answer;
    }

    // ---------------------------------------------------------------- IR

    private JsonObject ir(Map<String, String> params) {
        String m = params.get("m");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", "success");
        int deviceType = intOf(params, "deviceType", 0);
        if ("getBrands".equals(m)) {
            JsonArray brands = new JsonArray();
            for (int i = 0; i < 2; i++) {
                String[] b = BRANDS[(deviceType + i) % BRANDS.length];
                JsonObject brand = new JsonObject();
                brand.addProperty("brandId", deviceType * 100 + i + 1);
                brand.addProperty("ename", b[0]);
                brand.addProperty("cname", b[1]);
                brands.add(brand);
            }
            answer.add("data", brands);
        } else if ("getRemoteIds".equals(m) || "getSTBRemoteIds".equals(m) || "getIPTVRemoteIds".equals(m)) {
            int brandId = intOf(params, "brandId", intOf(params, "spId", 0));
            JsonArray rids = new JsonArray();
            rids.add(brandId * 10 + 1);
            rids.add(brandId * 10 + 2);
            answer.add("data", rids);
        } else if ("getMKeys".equals(m)) {
            JsonArray list = new JsonArray();
            String rids = params.get("rids");
            if (rids == null || rids.isEmpty()) {
                answer.addProperty("status", 1);
                answer.addProperty("message", "rids required");
                return answer;
            }
            for (String rid : rids.split(",")) {
                JsonObject data = new JsonObject();
                data.addProperty("rid", Integer.parseInt(rid.trim()));
                data.addProperty("type", Integer.parseInt(rid.trim()) / 1000);
                data.addProperty("fre", 38000);
                JsonArray keys = new JsonArray();
                String[][] names = {{"1", "power"}, {"2", "vol+"}, {"3", "vol-"}};
                for (String[] k : names) {
                    JsonObject key = new JsonObject();
                    key.addProperty("fid", Integer.parseInt(k[0]));
                    key.addProperty("fkey", k[1]);
                    key.addProperty("fname", k[1]);
                    key.addProperty("pulse", "9000,4500,560,1690,560,560,560");
                    keys.add(key);
                }
                int id = Integer.parseInt(rid.trim());
                if (id / 1000 == 1 || id / 1000 == 2) {
                    // a set-top box or TV: its digit keys, each with its own pulse
                    for (int digit = 0; digit < DIGIT_FIDS.length; digit++) {
                        JsonObject key = new JsonObject();
                        key.addProperty("fid", DIGIT_FIDS[digit]);
                        key.addProperty("fkey", String.valueOf(digit));
                        key.addProperty("fname", String.valueOf(digit));
                        key.addProperty("pulse", "9000,4500," + (600 + digit) + ",560");
                        keys.add(key);
                    }
                }
                data.add("keys", keys);
                if (id / 1000 == 5) {
                    // an air conditioner: its code engine reads the code and the temperature range
                    JsonObject exts = new JsonObject();
                    exts.addProperty("1", String.valueOf(id & 0xff));
                    exts.addProperty("2", "16");
                    exts.addProperty("3", "30");
                    data.add("exts", exts);
                }
                list.add(data);
            }
            answer.add("data", list);
        } else if ("getCountry".equals(m)) {
            JsonArray list = new JsonArray();
            String[][] countries = {{"CN", "China"}, {"US", "United States"}};
            for (String[] c : countries) {
                JsonObject country = new JsonObject();
                country.addProperty("countryCode", c[0]);
                country.addProperty("countryName", c[1]);
                list.add(country);
            }
            answer.add("data", list);
        } else if ("getCity".equals(m)) {
            JsonObject city = new JsonObject();
            city.addProperty("cityId", 1201);
            city.addProperty("areaId", params.get("area") == null ? 0 : 120101);
            city.addProperty("provinceId", 12);
            city.addProperty("cityName", params.get("city"));
            city.addProperty("provinceName", params.get("province"));
            answer.add("data", city);
        } else if ("getSPList".equals(m)) {
            JsonArray list = new JsonArray();
            JsonObject sp = new JsonObject();
            sp.addProperty("spId", 1001);
            sp.addProperty("spName", "Cable TV");
            sp.addProperty("type", 0);
            list.add(sp);
            answer.add("data", list);
        } else if ("getIPTVBrandList".equals(m)) {
            JsonArray list = new JsonArray();
            JsonObject stb = new JsonObject();
            stb.addProperty("bid", 1101);
            stb.addProperty("bname", "Huawei");
            list.add(stb);
            answer.add("data", list);
        } else if ("getRemoteInfo".equals(m)) {
            JsonObject info = new JsonObject();
            info.addProperty("rid", intOf(params, "rid", 0));
            info.addProperty("type", deviceType);
            info.addProperty("frequency", "38000");
            answer.add("data", info);
        } else if ("saveAcStatus".equals(m)) {
            acStates.put(params.get("rid") + "/" + params.get("deviceId"), String.valueOf(params.get("status")));
            answer.add("data", null);
        } else if ("getAcStatus".equals(m) || "getAcDefaultStatus".equals(m)) {
            String state = acStates.get(params.get("rid") + "/" + params.get("deviceId"));
            answer.addProperty("data", state == null ? "{\"powerState\":1,\"modelType\":0,\"temp\":26,\"windSpeed\":0,\"udDirect\":0}" : state);
        } else {
            answer.addProperty("status", 1);
            answer.addProperty("message", "unknown method " + m);
        }
        return answer;
    }
}
