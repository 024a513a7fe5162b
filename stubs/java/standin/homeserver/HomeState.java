// Stand-in for the data the home server and the gateway keep: an account, a family, a gateway
// with a few devices and their tables (device, deviceStatus, account, family).
package standin.homeserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state that the commands read and change.
 */
public class HomeState {
    public String userName = "user@example.com";
    public String password = "123456";
    public String userId = "standinuser000000000000000000001";
    public String familyId = "standinfamily0000000000000000001";
    public String familyName = "Home";
    public String gatewayUid = "a0b1c2d3e4f5";
    public String gatewayModel = "standin-hub-model";
    public String roomId = "standinroom000000000000000000001";

    /** deviceId to its row of the device table */
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** deviceId to its row of the deviceStatus table */
    public final Map<String, JSONObject> statuses = new LinkedHashMap<>();
    /** roomId to its row of the room table */
    public final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    /** sceneNo to its row of the scene table */
    public final Map<String, JSONObject> scenes = new LinkedHashMap<>();
    /** deviceIrId to its row of the deviceIr table (learnt IR keys) */
    public final Map<String, JSONObject> deviceIrs = new LinkedHashMap<>();
    public String floorId = "standinfloor0000000000000000001";
    private int nextId = 1;
    /** rows of the user's messageCommon table that cmd 172 gives (none at the start) */
    public final JSONArray messageCommons = new JSONArray();
    /** rows of the statusRecord table (device records, e.g. a lock's) that cmd 130 gives, each with its deviceId */
    public final JSONArray statusRecords = new JSONArray();
    /** the MixPad's local songs that cmd 303 pages through (rows {musicId, title, singer, source, duration}); cmd 304 deletes from it */
    public final JSONArray localMusics = new JSONArray();
    /** the orders of the music controls (cmd 302) received, in order */
    public final List<String> musicOrders = new ArrayList<>();
    /** the music ids reported deleted (cmd 305) */
    public final List<String> reportedDeletedMusics = new ArrayList<>();
    /** device uid to the scene numbers bound to it (cmd 309 sets, cmd 308 gives) */
    public final Map<String, List<String>> boundScenes = new LinkedHashMap<>();
    /** groupId to its device group {groupId, groupName, roomId, groupType, familyId, userId} (cmd 264 adds, 265 sets) */
    public final Map<String, JSONObject> groups = new LinkedHashMap<>();
    /** groupId to the deviceIds of its members */
    public final Map<String, List<String>> groupMembers = new LinkedHashMap<>();

    public HomeState() {
        addDevice("standindevice00000000000000light", "Light", 0);
        addDevice("standindevice0000000000000socket", "Socket", 43);
        addDevice("standindevice0000000000000curtain", "Curtain", 34);
        addRoom("Living room", floorId, 1);
        try {
            JSONObject room = rooms.remove(rooms.keySet().iterator().next());
            room.put("roomId", roomId);
            rooms.put(roomId, room);
            JSONObject scene = new JSONObject();
            scene.put("sceneNo", "standinscene00000000000000000001");
            scene.put("sceneName", "Home");
            scene.put("pic", 1);
            scene.put("uid", gatewayUid);
            scene.put("familyId", familyId);
            scene.put("userName", userName);
            scene.put("delFlag", 0);
            scenes.put(scene.getString("sceneNo"), scene);
            JSONObject ir = new JSONObject();
            ir.put("deviceIrId", "standindeviceir0000000000000001");
            ir.put("uid", gatewayUid);
            ir.put("keyName", "Power");
            ir.put("delFlag", 0);
            deviceIrs.put(ir.getString("deviceIrId"), ir);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newId(String prefix) {
        String n = String.valueOf(nextId++);
        StringBuilder sb = new StringBuilder(prefix);
        while (sb.length() + n.length() < 32) {
            sb.append('0');
        }
        return sb.append(n).toString();
    }

    /** Adds a room of the family (cmd 8); returns its row. */
    public synchronized JSONObject addRoom(String roomName, String roomFloorId, int roomType) {
        try {
            JSONObject r = new JSONObject();
            r.put("roomId", newId("standinroom"));
            r.put("roomName", roomName);
            r.put("floorId", roomFloorId);
            r.put("roomType", roomType);
            r.put("familyId", familyId);
            r.put("userName", userName);
            r.put("delFlag", 0);
            rooms.put(r.getString("roomId"), r);
            return new JSONObject(r.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Renames a scene / changes its picture (cmd 192); false for an unknown scene. pic -1 keeps it. */
    public synchronized boolean modifyScene(String sceneNo, String sceneName, int pic) {
        JSONObject scene = scenes.get(sceneNo);
        if (scene == null) {
            return false;
        }
        try {
            if (sceneName != null && sceneName.length() > 0) {
                scene.put("sceneName", sceneName);
            }
            if (pic != -1) {
                scene.put("pic", pic);
            }
            return true;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Renames a learnt IR key (cmd 64); false for an unknown key. */
    public synchronized boolean modifyIrKey(String deviceIrId, String keyName) {
        JSONObject ir = deviceIrs.get(deviceIrId);
        if (ir == null) {
            return false;
        }
        try {
            ir.put("keyName", keyName);
            return true;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void addDevice(String deviceId, String name, int deviceType) {
        try {
            JSONObject d = new JSONObject();
            d.put("deviceId", deviceId);
            d.put("uid", gatewayUid);
            d.put("userName", userName);
            d.put("deviceName", name);
            d.put("deviceType", deviceType);
            d.put("roomId", roomId);
            d.put("extAddr", deviceId.substring(deviceId.length() - 8));
            d.put("endpoint", 1);
            d.put("delFlag", 0);
            devices.put(deviceId, d);
            JSONObject s = new JSONObject();
            s.put("statusId", "status-" + deviceId);
            s.put("deviceId", deviceId);
            s.put("uid", gatewayUid);
            s.put("value1", 1);
            s.put("value2", 0);
            s.put("value3", 0);
            s.put("value4", 0);
            s.put("online", 1);
            s.put("delFlag", 0);
            statuses.put(deviceId, s);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the password sent (plain or its MD5 in hex) is the account's. */
    public synchronized boolean checkLogin(String name, String sentPassword) {
        if (name == null || !name.equalsIgnoreCase(userName) || sentPassword == null) {
            return false;
        }
        return sentPassword.equals(password) || sentPassword.equalsIgnoreCase(md5(password));
    }

    /** Sets the values of a device; returns its new status row, or null for an unknown device. */
    public synchronized JSONObject control(String deviceId, int value1, int value2, int value3, int value4) {
        JSONObject s = statuses.get(deviceId);
        if (s == null) {
            return null;
        }
        try {
            s.put("value1", value1);
            s.put("value2", value2);
            s.put("value3", value3);
            s.put("value4", value4);
            s.put("updateTimeSec", System.currentTimeMillis() / 1000);
            return new JSONObject(s.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a table, or an empty list for a table this stand-in doesn't keep. */
    public synchronized JSONArray table(String tableName) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        if ("device".equals(tableName)) {
            rows.addAll(devices.values());
        } else if ("deviceStatus".equals(tableName)) {
            rows.addAll(statuses.values());
        } else if ("account".equals(tableName)) {
            JSONObject a = new JSONObject();
            a.put("userId", userId);
            a.put("userName", userName);
            a.put("delFlag", 0);
            rows.add(a);
        } else if ("family".equals(tableName)) {
            rows.add(family());
        } else if ("room".equals(tableName)) {
            rows.addAll(rooms.values());
        } else if ("scene".equals(tableName)) {
            rows.addAll(scenes.values());
        } else if ("deviceIr".equals(tableName)) {
            rows.addAll(deviceIrs.values());
        } else if ("userGatewayBind".equals(tableName)) {
            // the user's bind to the gateway in the family (the device lists join on it by uid)
            JSONObject b = new JSONObject();
            b.put("bindId", "standinbind" + gatewayUid);
            b.put("uid", gatewayUid);
            b.put("userId", userId);
            b.put("familyId", familyId);
            b.put("userType", 0);
            b.put("delFlag", 0);
            rows.add(b);
        } else if ("floor".equals(tableName)) {
            JSONObject f = new JSONObject();
            f.put("floorId", floorId);
            f.put("floorName", "1F");
            f.put("familyId", familyId);
            f.put("delFlag", 0);
            rows.add(f);
        }
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.put(new JSONObject(row.toString()));
        }
        return array;
    }

    public synchronized JSONObject family() throws JSONException {
        JSONObject f = new JSONObject();
        f.put("familyId", familyId);
        f.put("familyName", familyName);
        f.put("userId", userId);
        f.put("delFlag", 0);
        return f;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
