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
    /** false while the gateway is bound to no family (a new hub on the LAN); cmd 215 binds it to the family */
    public boolean gatewayBound = true;
    /** hub uid to its firmware upgrade status as the server knows it (0: upgrading, 1: done); cmd 208 gives the family's */
    public final Map<String, Integer> hubUpgradeStatuses = new LinkedHashMap<>();
    public String roomId = "standinroom000000000000000000001";

    /** deviceId to its row of the device table */
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** camera uid to its row of the cameraInfo table {cameraInfoId, deviceId, uid, cameraUid, type (3-5: the video platform's cameras), user, password}; cmd 48 binds one */
    public final Map<String, JSONObject> cameraInfos = new LinkedHashMap<>();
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
    /** the place in localMusics of the song the MixPad plays (-1: none); cmd 302 "next"/"previous" moves it */
    public int currentMusic = -1;
    /** the MixPad's volume (0-100; -1: none given yet); cmd 302 "volume" sets it */
    public int musicVolume = -1;
    /** the orders of the music controls (cmd 302) received, in order */
    public final List<String> musicOrders = new ArrayList<>();
    /** the music ids reported deleted (cmd 305) */
    public final List<String> reportedDeletedMusics = new ArrayList<>();
    /** device uid to the scene numbers bound to it (cmd 309 sets, cmd 308 gives) */
    public final Map<String, List<String>> boundScenes = new LinkedHashMap<>();
    /** remoteBindId to a panel key's binding {remoteBindId, uid, deviceId, keyNo, keyAction, bindedDeviceId, order, value1..4} (cmd 28 adds, 29 changes) */
    public final Map<String, JSONObject> remoteBinds = new LinkedHashMap<>();
    /** groupId to its device group {groupId, groupName, roomId, groupType, familyId, userId} (cmd 264 adds, 265 sets) */
    public final Map<String, JSONObject> groups = new LinkedHashMap<>();
    /** groupId to the deviceIds of its members */
    public final Map<String, List<String>> groupMembers = new LinkedHashMap<>();
    /** rows of the appSetting table (the skin: fontColor, topicColor, bgColor... of a factoryId and platform; updateTime "yyyy-MM-dd HH:mm:ss") that the portal's getAppInfo gives */
    public final JSONArray appSettings = new JSONArray();
    /** the pictures the portal serves under /files/: path to content */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** the app version the update server offers (its versionCode; the app compares it with its own), its apk's name (served from files as "androidapk/" + name) and the update's text */
    public volatile int appUpdateVersion;
    public volatile String appUpdateApk = "app.apk";
    public volatile String appUpdateMessage = "";
    /** the avatar service's pictures: account name (lower case) to its picture's address */
    public final Map<String, String> accountIcons = new java.util.concurrent.ConcurrentHashMap<>();

    /** rows of the appSettingLanguage table that getAppInfo gives: the app's texts and addresses per language {id, factoryId, language, appName, sourceUrl (where the portal's pictures are, e.g. getPortalUrl() + "files/"), delFlag, updateTime} */
    public final JSONArray appSettingLanguages = new JSONArray();
    /** rows of the appMyCenter table that getAppInfo gives: the "my" tab's items {myCenterId, factoryId, groupIndex, sequence, verCode, iconUrl, viewId, delFlag, updateTime} */
    public final JSONArray appMyCenters = new JSONArray();
    /** the names of those items per language {id, myCenterId, language, name, delFlag, updateTime} */
    public final JSONArray appMyCenterLanguages = new JSONArray();
    /** rows of the appService table (the services page) {id, factoryId, groupId, groupIndex, sequence, verCode, viewId e.g. "url|json|[{language, url}]", delFlag, updateTime} */
    public final JSONArray appServices = new JSONArray();
    /** the names of the services and of their groups per language {id, serviceId (a service's id or a groupId), language, name, delFlag, updateTime} */
    public final JSONArray appServiceLanguages = new JSONArray();
    /**
     * rows of the appProductType table that getAppInfo gives, the add-device list {productTypeId,
     * factoryId, language, verCode, level (1 a kind, 2 a product of it), preProductTypeId,
     * productNameId, smallIconUrl, sequence, viewUrl (the add flow: "homemate://addDevice/" and its
     * scheme), delFlag, updateTime}: at first the products of PRODUCT_TYPES
     */
    public final JSONArray appProductTypes = new JSONArray();
    /** the names of the product types per language {id, productNameId, language, productName, delFlag, updateTime} */
    public final JSONArray appProductTypeLanguages = new JSONArray();
    /**
     * {productTypeId, its kind ("" for a kind), English name, scheme of its add flow ("" for a kind
     * that lists its products)}: a product for each add flow of the app
     */
    private static final String[][] PRODUCT_TYPES = {
            {"hub", "", "Hubs", ""},
            {"smartHub", "hub", "Smart hub", "host/hostDefault"},
            {"alarmHub", "hub", "Alarm hub", "host/alarmHost"},
            {"lighting", "", "Lighting", ""},
            {"zigbeeLight", "lighting", "ZigBee light", "light/lightDefault"},
            {"switch", "", "Switches", ""},
            {"smartSwitch", "switch", "Smart switch", "switch/switchDefault"},
            {"relayModule", "switch", "Relay module", "switch/insert_module_relay"},
            {"socket", "", "Sockets", ""},
            {"wifiSocket", "socket", "Wi-Fi socket", "socket/s20c"},
            {"zigbeeSocket", "socket", "ZigBee socket", "socket/otheroutlet"},
            {"curtain", "", "Curtains", ""},
            {"zigbeeCurtain", "curtain", "ZigBee curtain motor", "curtainmotor/zigebee"},
            {"wifiCurtain", "curtain", "Wi-Fi curtain motor", "curtainmotor/wifi"},
            {"remote", "", "Remotes", ""},
            {"wifiIrHub", "remote", "Wi-Fi IR hub", "remote/xiaofang"},
            {"zigbeeIrHub", "remote", "ZigBee IR hub", "remote/zigbeeallone"},
            {"sensor", "", "Sensors", ""},
            {"doorSensor", "sensor", "Door sensor", "sensor/doorsensor"},
            {"motionSensor", "sensor", "Motion sensor", "sensor/motionsensor"},
            {"smokeSensor", "sensor", "Smoke sensor", "sensor/hmsmoke"},
            {"climateSensor", "sensor", "Temperature and humidity sensor", "sensor/hmtemp"},
            {"coDetector", "sensor", "CO detector", "sensor/co"},
            {"hchoDetector", "sensor", "Formaldehyde detector", "sensor/hcho"},
            {"distributionBox", "", "Distribution box", ""},
            {"zoneModule", "distributionBox", "Zone module", "distbox/distboxDefault"},
            {"mainModule", "distributionBox", "Main control module", "controlbox/controlboxDefault"},
            {"lock", "", "Door locks", ""},
            {"zigbeeLock", "lock", "ZigBee lock", "smartlock/lockDefault"},
            {"bleLock", "lock", "Bluetooth lock", "smartlock/t1"},
            {"camera", "", "Cameras", ""},
            {"cloudCamera", "camera", "Cloud camera", "camera/xiaoou"},
            {"panTiltCamera", "camera", "Pan-tilt camera", "camera/sc30pt"},
            {"serialCamera", "camera", "Camera by serial number", "camera/yingshi"},
            {"clothesHorse", "", "Clothes horse", "hanger/liangba"},
            {"waterPurifier", "", "Water purifier", "water/water_purification"},
            {"music", "", "Background music", "sound/soundDefault"},
            {"robot", "", "Robot", "robot/robotDefault"}};

    private void addProductTypes() throws JSONException {
        for (int i = 0; i < PRODUCT_TYPES.length; i++) {
            String[] p = PRODUCT_TYPES[i];
            appProductTypes.put(new JSONObject().put("productTypeId", p[0]).put("factoryId", "ZhiJia365").put("language", "en")
                    .put("verCode", 0).put("level", p[1].isEmpty() ? 1 : 2).put("preProductTypeId", p[1])
                    .put("productNameId", "name" + p[0]).put("smallIconUrl", p[0] + ".png").put("sequence", i)
                    .put("viewUrl", p[3].isEmpty() ? "" : "homemate://addDevice/" + p[3]).put("delFlag", 0)
                    .put("updateTime", "2026-01-01 00:00:00"));
            appProductTypeLanguages.put(new JSONObject().put("id", "language" + p[0]).put("productNameId", "name" + p[0])
                    .put("language", "en").put("productName", p[2]).put("delFlag", 0).put("updateTime", "2026-01-01 00:00:00"));
        }
    }

    /**
     * The rows of a portal table updated after sinceSec (seconds; 0 gives all); rows that name a
     * factoryId only for the app source factoryId.
     */
    public synchronized JSONArray portalRowsSince(JSONArray table, String factoryId, long sinceSec) throws JSONException {
        JSONArray rows = new JSONArray();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < table.length(); i++) {
            JSONObject row = table.getJSONObject(i);
            if (row.has("factoryId") && !row.optString("factoryId").equals(factoryId)) {
                continue;
            }
            try {
                if (format.parse(row.optString("updateTime")).getTime() / 1000 > sinceSec) {
                    rows.put(row);
                }
            } catch (java.text.ParseException e) {
                rows.put(row);
            }
        }
        return rows;
    }
    /** accounts that cmd 51 registered or whose password cmd 36/74 set: name (phone or email, lower case) to {userId, phone, email, password (MD5 hex)} */
    public final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** the verification codes sent (cmd 49 by SMS, 68 by email) and not used yet: phone or email (lower case) to its code */
    public final Map<String, String> sentCodes = new LinkedHashMap<>();
    /** timingId to its row of the timing table (cmd 55/210 add, 59/211 change, 57/212 delete, 58/213 pause) */
    public final Map<String, JSONObject> timings = new LinkedHashMap<>();
    /** countdownId to its row of the countdown table (cmd 109 adds, 110 changes, 111 deletes, 112 pauses) */
    public final Map<String, JSONObject> countdowns = new LinkedHashMap<>();
    /**
     * securityId to the family's security rows {securityId, familyId, name, secType (0 at home, 1 away),
     * isArm (0 armed, 1 disarmed, 2 away's arming delay running), isOccurred, type, delFlag}
     */
    public final Map<String, JSONObject> securities = new LinkedHashMap<>();

    private void addSecurity(String securityId, int secType) {
        try {
            securities.put(securityId, new JSONObject().put("securityId", securityId).put("familyId", familyId)
                    .put("name", "").put("secType", secType).put("isArm", 1).put("isOccurred", 0).put("type", 0).put("delFlag", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Arms the security securityId (isArm 0; away with a delay first counts the delay down, isArm 2)
     * and disarms the family's other one, or disarms both (isArm 1) (cmd 117); false for an unknown
     * securityId.
     */
    public synchronized boolean armSecurity(String securityId, int isArm, int delay) throws JSONException {
        JSONObject security = securities.get(securityId);
        if (security == null) {
            return false;
        }
        for (JSONObject row : securities.values()) {
            row.put("isArm", 1).put("isOccurred", 0);
        }
        if (isArm == 0) {
            security.put("isArm", security.optInt("secType") == 1 && delay > 0 ? 2 : 0);
        }
        return true;
    }
    /** The locks' users (doorUser rows: doorUserId, deviceId, authorizedId, type, name). */
    public final Map<String, JSONObject> doorUsers = new LinkedHashMap<>();

    /** Renames a lock user (cmd 107); false for a doorUserId this server doesn't know. */
    public synchronized boolean setDoorUserName(String doorUserId, String name) {
        JSONObject user = doorUsers.get(doorUserId);
        if (user == null) {
            return false;
        }
        try {
            user.put("name", name).put("updateTime", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
    /** The BLE locks' temporary passwords: authorizedUnlock rows by authorizedUnlockId, and the lock user slots they take (doorUserBind rows by bindId) (cmd 246). */
    public final Map<String, JSONObject> authorizedUnlocks = new LinkedHashMap<>();
    public final Map<String, JSONObject> doorUserBinds = new LinkedHashMap<>();
    /** the lock's temporary codes by authorizedUnlockId */
    public final Map<String, String> authCodes = new LinkedHashMap<>();

    /**
     * A BLE lock's (type 107) temporary password (cmd 246: deviceId, uid, userId = the lock's user
     * slot, number of uses, effectTime in minutes, startTime, phone): the lock takes a new 6-digit
     * code in that slot; returns {authorizedUnlock, doorUserBind, code}, or null for no BLE lock.
     */
    public synchronized JSONObject bleAuthUnlock(JSONObject request) throws JSONException {
        JSONObject device = devices.get(request.optString("deviceId"));
        if (device == null || device.optInt("deviceType") != 107) {
            return null;
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        int slot = request.optInt("userId");
        JSONObject auth = new JSONObject().put("authorizedUnlockId", "standinauthunlock" + (authorizedUnlocks.size() + 1))
                .put("uid", device.optString("uid")).put("deviceId", device.optString("deviceId")).put("authorizedId", slot)
                .put("phone", request.optString("phone")).put("time", request.optInt("effectTime")).put("number", request.optInt("number"))
                .put("startTime", request.optInt("startTime")).put("unlockNum", 0).put("authorizeStatus", 0).put("delFlag", 0)
                .put("createTime", now).put("updateTime", now);
        authorizedUnlocks.put(auth.getString("authorizedUnlockId"), auth);
        String bindId = doorUserBindId(device.optString("extAddr"), slot);
        JSONObject bind = new JSONObject().put("bindId", bindId).put("uid", device.optString("uid"))
                .put("extAddr", device.optString("extAddr")).put("authorizedId", slot).put("userId", "").put("name", "")
                .put("delFlag", 0).put("createTime", now).put("updateTime", now);
        doorUserBinds.put(bindId, bind);
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        authCodes.put(auth.getString("authorizedUnlockId"), code);
        return new JSONObject().put("authorizedUnlock", auth).put("doorUserBind", bind).put("code", code);
    }

    /**
     * The family's members after its owner (familyUsers() gives the owner first): familyUserId to
     * {familyUserId, familyId, userId, userType (0 admin, 1 member), phone, email, userName,
     * nicknameInFamily, delFlag}; cmd 207 renames one, 202 removes one, 231 makes one admin or not.
     */
    public final Map<String, JSONObject> familyMembers = new LinkedHashMap<>();
    /** a member's userId to the roomIds (cmd 236, 234) and deviceIds (cmd 237, 235) it may not use */
    public final Map<String, java.util.Set<String>> noAuthorityRooms = new LinkedHashMap<>();
    public final Map<String, java.util.Set<String>> noAuthorityDevices = new LinkedHashMap<>();
    /** invites not answered yet (cmd 176): familyInviteId to {familyInviteId, familyId, userId, userName, userType, authority} */
    public final Map<String, JSONObject> familyInvites = new LinkedHashMap<>();

    /** Adds an account (name: its phone or email) to the family as a member (userType 1) or admin (0); returns its row. */
    public synchronized JSONObject addFamilyMember(String memberUserId, String name, String nickname, int userType) throws JSONException {
        boolean phone = name.matches("[0-9+]+");
        JSONObject row = new JSONObject().put("familyUserId", newId("standinfamilyuser")).put("familyId", familyId)
                .put("userId", memberUserId).put("userType", userType).put("phone", phone ? name : "")
                .put("email", phone ? "" : name).put("userName", name).put("nicknameInFamily", nickname).put("delFlag", 0);
        familyMembers.put(row.getString("familyUserId"), row);
        return new JSONObject(row.toString());
    }

    /** The member row of a userId (null for the owner or none). */
    public synchronized JSONObject familyMemberOf(String memberUserId) {
        for (JSONObject row : familyMembers.values()) {
            if (row.optString("userId").equals(memberUserId)) {
                return row;
            }
        }
        return null;
    }

    /** Sets a member's nickname in the family (cmd 207); false for no such member. */
    public synchronized boolean renameFamilyMember(String familyUserId, String nickname) throws JSONException {
        JSONObject row = familyMembers.get(familyUserId);
        if (row != null) {
            row.put("nicknameInFamily", nickname);
        }
        return row != null;
    }

    /** Makes a member admin (userType 0) or not (1) (cmd 231: userId, isAdmin); false for no such member. */
    public synchronized boolean setFamilyAdmin(String memberUserId, int isAdmin) throws JSONException {
        JSONObject row = familyMemberOf(memberUserId);
        if (row != null) {
            row.put("userType", isAdmin == 1 ? 0 : 1);
        }
        return row != null;
    }

    /** The family's rooms (cmd 234) or devices (cmd 235) with isAuthorized for a member: {floorId, floorName, roomId, roomName[, deviceId, deviceName], isAuthorized}. */
    public synchronized JSONArray authorities(String memberUserId, boolean devicesToo) throws JSONException {
        JSONArray list = new JSONArray();
        java.util.Set<String> off = (devicesToo ? noAuthorityDevices : noAuthorityRooms).getOrDefault(memberUserId, new java.util.HashSet<String>());
        for (JSONObject row : devicesToo ? devices.values() : rooms.values()) {
            JSONObject room = rooms.get(row.optString("roomId"));
            String roomFloorId = room == null ? "" : room.optString("floorId");
            JSONObject item = new JSONObject().put("floorId", roomFloorId).put("floorName", floorId.equals(roomFloorId) ? "1F" : "")
                    .put("roomId", row.optString("roomId")).put("roomName", room == null ? "" : room.optString("roomName"));
            String id = devicesToo ? row.optString("deviceId") : row.optString("roomId");
            if (devicesToo) {
                item.put("deviceId", id).put("deviceName", row.optString("deviceName"));
            }
            list.put(item.put("isAuthorized", off.contains(id) ? 0 : 1));
        }
        return list;
    }

    /** Lets a member use an object (a roomId, or a deviceId with devices true) or not (cmd 236, 237). */
    public synchronized void setAuthority(String memberUserId, boolean isDevice, String objId, boolean authorized) {
        Map<String, java.util.Set<String>> table = isDevice ? noAuthorityDevices : noAuthorityRooms;
        java.util.Set<String> off = table.computeIfAbsent(memberUserId, k -> new java.util.LinkedHashSet<String>());
        if (authorized) {
            off.remove(objId);
        } else {
            off.add(objId);
        }
    }

    /**
     * An invite to the family (cmd 176: userName = the invited account's phone or email, userType,
     * authority {roomList, deviceList} of the rooms and devices it may not use): 31 for no such
     * account, 32 for the owner, 33 for a member; else kept in familyInvites. Gives the status.
     */
    public synchronized int inviteFamilyMember(JSONObject request) throws JSONException {
        String name = request.optString("userName");
        if (name.equalsIgnoreCase(userName)) {
            return 32;
        }
        JSONObject account = accounts.get(name.toLowerCase());
        if (account == null) {
            return 31;
        }
        if (familyMemberOf(account.optString("userId")) != null) {
            return 33;
        }
        JSONObject invite = new JSONObject().put("familyInviteId", newId("standinfamilyinvite")).put("familyId", familyId)
                .put("userId", account.optString("userId")).put("userName", name).put("userType", request.optInt("userType", 1))
                .put("authority", request.optJSONObject("authority") == null ? new JSONObject() : request.getJSONObject("authority"));
        familyInvites.put(invite.getString("familyInviteId"), invite);
        return 0;
    }

    /**
     * The push (cmd 82, infoType 31) that tells the invited account of an invite: its text and, in
     * data, the familyInviteId, the family and the inviting owner.
     */
    public synchronized JSONObject familyInvitePush(String familyInviteId) throws JSONException {
        JSONObject invite = familyInvites.get(familyInviteId);
        JSONObject data = new JSONObject().put("familyInviteId", familyInviteId).put("familyId", familyId)
                .put("familyName", familyName).put("userId", userId).put("userName", userName);
        return new JSONObject().put("cmd", 82).put("status", 0).put("messageId", newId("standinmessage")).put("infoType", 31)
                .put("familyId", invite.getString("familyId")).put("text", userName + " invites you to the family " + familyName)
                .put("data", data.toString());
    }

    /**
     * The push (cmd 82, infoType 32) that tells the family's owner how the invited account answered
     * an invite (type 0 accepts, 1 refuses): its text and, in data, the family and the result (1 for
     * accepted, 0 for refused); null for no such invite.
     */
    public synchronized JSONObject familyInviteResponsePush(String familyInviteId, int type) throws JSONException {
        JSONObject invite = familyInvites.get(familyInviteId);
        if (invite == null) {
            return null;
        }
        JSONObject data = new JSONObject().put("familyInviteId", familyInviteId).put("familyId", invite.getString("familyId"))
                .put("familyName", familyName).put("userId", invite.getString("userId")).put("userName", invite.getString("userName"))
                .put("result", type == 0 ? 1 : 0);
        return new JSONObject().put("cmd", 82).put("status", 0).put("messageId", newId("standinmessage")).put("infoType", 32)
                .put("familyId", invite.getString("familyId"))
                .put("text", invite.getString("userName") + (type == 0 ? " accepted" : " refused") + " your invite to the family " + familyName)
                .put("data", data.toString());
    }

    /** The invited account answers an invite (cmd 178: familyInviteId, type 0 accepts, 1 refuses): 26 for no such invite. */
    public synchronized int answerFamilyInvite(String familyInviteId, int type) throws JSONException {
        JSONObject invite = familyInvites.remove(familyInviteId);
        if (invite == null) {
            return 26;
        }
        if (type == 0) {
            String memberUserId = invite.getString("userId");
            addFamilyMember(memberUserId, invite.getString("userName"), "", invite.getInt("userType"));
            JSONObject authority = invite.getJSONObject("authority");
            for (String list : new String[]{"roomList", "deviceList"}) {
                JSONArray items = authority.optJSONArray(list);
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    boolean isDevice = "deviceList".equals(list);
                    setAuthority(memberUserId, isDevice, item.optString(isDevice ? "deviceId" : "roomId"), item.optInt("isAuthorized") == 1);
                }
            }
        }
        return 0;
    }

    /** The family's members (cmd 179 fuList): the account signed in, as the family's creator. */
    public synchronized JSONArray familyUsers() throws JSONException {
        JSONArray list = new JSONArray().put(new JSONObject().put("familyUserId", "standinfamilyuser" + userId).put("familyId", familyId)
                .put("userId", userId).put("userType", 0).put("email", userName).put("userName", userName)
                .put("nicknameInFamily", "Owner").put("delFlag", 0));
        // then the other members (familyMembers)
        for (JSONObject row : familyMembers.values()) {
            list.put(new JSONObject(row.toString()));
        }
        return list;
    }

    /**
     * A user the app made on a BLE lock (cmd 242: extAddr, authorizedId = the lock's user id,
     * userId, name): the lock's doorUserBind row for it; null for no BLE lock of that extAddr.
     */
    public synchronized JSONObject addDoorUserBind(JSONObject request) throws JSONException {
        JSONObject lock = null;
        for (JSONObject d : devices.values()) {
            if (d.optInt("deviceType") == 107 && d.optString("extAddr").equals(request.optString("extAddr"))) {
                lock = d;
            }
        }
        if (lock == null) {
            return null;
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        int slot = request.optInt("authorizedId");
        String bindId = doorUserBindId(lock.optString("extAddr"), slot);
        JSONObject bind = new JSONObject().put("bindId", bindId).put("uid", lock.optString("uid"))
                .put("extAddr", lock.optString("extAddr")).put("authorizedId", slot).put("userId", request.optString("userId"))
                .put("name", request.optString("name")).put("delFlag", 0).put("createTime", now).put("updateTime", now);
        doorUserBinds.put(bindId, bind);
        return bind;
    }

    /** The bindId of a BLE lock's user: the lock's extAddr and the user's id on the lock. */
    public static String doorUserBindId(String extAddr, int authorizedId) {
        return "standinbind" + extAddr + authorizedId;
    }

    /** Takes a BLE lock's user off the server (cmd 243: extAddr, authorizedId); false for no such user. */
    public synchronized boolean deleteDoorUserBind(JSONObject request) {
        return doorUserBinds.remove(doorUserBindId(request.optString("extAddr"), request.optInt("authorizedId"))) != null;
    }

    /** Sets items (name, fp1..fp4, pwd1, pwd2, rf1, rf2) of a BLE lock's user (cmd 244); false for no such user. */
    public synchronized boolean editDoorUserBind(JSONObject request) throws JSONException {
        JSONObject bind = doorUserBinds.get(doorUserBindId(request.optString("extAddr"), request.optInt("authorizedId")));
        if (bind == null) {
            return false;
        }
        for (String item : new String[]{"name", "fp1", "fp2", "fp3", "fp4", "pwd1", "pwd2", "rf1", "rf2"}) {
            if (request.has(item)) {
                bind.put(item, request.optString(item));
            }
        }
        bind.put("updateTime", String.valueOf(System.currentTimeMillis() / 1000));
        return true;
    }
    /** true while the gateway lets new ZigBee devices join (cmd 5 "open" until "close") */
    public volatile boolean joinOpen;

    public HomeState() {
        addDevice("standindevice00000000000000light", "Light", 0);
        addDevice("standindevice0000000000000socket", "Socket", 43);
        addDevice("standindevice0000000000000curtain", "Curtain", 34);
        addSecurity("standinsecurity000000000000home1", 0);
        addSecurity("standinsecurity000000000000away1", 1);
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
            addProductTypes();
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

    /**
     * The family's automations (cmd 164 adds one, 166 deletes one), by linkageId, their conditions
     * by linkageConditionId and their outputs (the devices' actions) by linkageOutputId.
     */
    public final Map<String, JSONObject> linkages = new LinkedHashMap<>();
    public final Map<String, JSONObject> linkageConditions = new LinkedHashMap<>();
    public final Map<String, JSONObject> linkageOutputs = new LinkedHashMap<>();

    /**
     * Adds an automation (cmd 164) with the request's conditions and outputs, each given its id;
     * returns {linkage, linkageConditionList, linkageOutputList} with the stored rows.
     */
    public synchronized JSONObject addLinkage(JSONObject request) throws JSONException {
        JSONObject linkage = new JSONObject();
        String linkageId = newId("standinlinkage");
        linkage.put("linkageId", linkageId);
        linkage.put("linkageName", request.optString("linkageName"));
        linkage.put("conditionRelation", request.optString("conditionRelation"));
        linkage.put("familyId", request.optString("familyId"));
        linkage.put("userName", request.optString("userName"));
        linkage.put("isPause", 0);
        linkage.put("delFlag", 0);
        linkages.put(linkageId, linkage);
        JSONObject added = new JSONObject().put("linkage", new JSONObject(linkage.toString()));
        for (String kind : new String[]{"linkageCondition", "linkageOutput"}) {
            JSONArray stored = new JSONArray();
            JSONArray list = request.optJSONArray(kind + "List");
            for (int i = 0; list != null && i < list.length(); i++) {
                stored.put(addLinkageRow(kind, linkageId, list.getJSONObject(i)));
            }
            added.put(kind + "List", stored);
        }
        return added;
    }

    /** Stores a condition or output ("linkageCondition"/"linkageOutput") of an automation under a new id; gives its row. */
    private JSONObject addLinkageRow(String kind, String linkageId, JSONObject request) throws JSONException {
        JSONObject row = new JSONObject(request.toString());
        row.put(kind + "Id", newId("standin" + kind));
        row.put("linkageId", linkageId);
        row.put("delFlag", 0);
        ("linkageOutput".equals(kind) ? linkageOutputs : linkageConditions).put(row.getString(kind + "Id"), row);
        return new JSONObject(row.toString());
    }

    /**
     * Adds, changes and deletes an automation's conditions and outputs (cmd 165's
     * linkageConditionAddList, ...ModifyList, ...DeleteList and the linkageOutput ones); the reply
     * gets each list given with the stored rows, a delete list with the ids deleted (status 26 for
     * an unknown one).
     */
    public synchronized void setLinkageRows(JSONObject request, JSONObject reply) throws JSONException {
        String linkageId = request.optString("linkageId");
        for (String kind : new String[]{"linkageCondition", "linkageOutput"}) {
            Map<String, JSONObject> rows = "linkageOutput".equals(kind) ? linkageOutputs : linkageConditions;
            for (String change : new String[]{"Add", "Modify", "Delete"}) {
                JSONArray list = request.optJSONArray(kind + change + "List");
                JSONArray done = new JSONArray();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject row = list.getJSONObject(i);
                    String id = row.optString(kind + "Id");
                    if ("Add".equals(change)) {
                        done.put(addLinkageRow(kind, linkageId, row));
                    } else if ("Delete".equals(change)) {
                        done.put(new JSONObject().put(kind + "Id", id).put("status", rows.remove(id) == null ? 26 : 0));
                    } else if (rows.containsKey(id)) {
                        done.put(new JSONObject(putAll(rows.get(id), row).toString()));
                    }
                }
                if (list != null) {
                    reply.put(kind + change + "List", done);
                }
            }
        }
    }

    /** Deletes an automation with its conditions and outputs (cmd 166); false for an unknown one. */
    public synchronized boolean deleteLinkage(String linkageId) {
        linkageConditions.values().removeIf(r -> linkageId.equals(r.optString("linkageId")));
        linkageOutputs.values().removeIf(r -> linkageId.equals(r.optString("linkageId")));
        return linkages.remove(linkageId) != null;
    }

    /** Pauses (isPause 1) or starts (0) an automation (cmd 167); false for an unknown one. */
    public synchronized boolean activateLinkage(String linkageId, int isPause) throws JSONException {
        JSONObject linkage = linkages.get(linkageId);
        if (linkage == null) {
            return false;
        }
        linkage.put("isPause", isPause);
        return true;
    }

    /** The family's floors beyond the first (floorId "1F"), by floorId: added by cmd 7. */
    public final Map<String, JSONObject> floors = new LinkedHashMap<>();
    /** The first floor's name as cmd 9 last set it (null: "1F"). */
    public String firstFloorName;

    /** Adds a floor of the family (cmd 7); returns its row. */
    public synchronized JSONObject addFloor(String floorName) throws JSONException {
        JSONObject f = new JSONObject();
        f.put("floorId", newId("standinfloor"));
        f.put("floorName", floorName);
        f.put("familyId", familyId);
        f.put("userName", userName);
        f.put("delFlag", 0);
        floors.put(f.getString("floorId"), f);
        return new JSONObject(f.toString());
    }

    /** Renames a floor (cmd 9); returns its row, null for an unknown floor. */
    public synchronized JSONObject renameFloor(String id, String floorName) throws JSONException {
        if (floorId.equals(id)) {
            firstFloorName = floorName;
            return new JSONObject().put("floorId", id).put("floorName", floorName).put("familyId", familyId).put("delFlag", 0);
        }
        JSONObject f = floors.get(id);
        return f == null ? null : new JSONObject(f.put("floorName", floorName).toString());
    }

    /** The family's security records (the "messageSecurity" messages: cmd 172 gives them, 250 searches them), newest last. */
    public final JSONArray messageSecurities = new JSONArray();

    /**
     * The security records that one search condition of cmd 250 asks for: of its "device" list's
     * devices (all without one), of its "date" list's days (yyyy-MM-dd here; all without one), newest first.
     */
    public synchronized JSONArray searchMessageSecurities(JSONObject condition) throws JSONException {
        java.util.Set<String> deviceIds = new java.util.HashSet<>();
        java.util.Set<String> days = new java.util.HashSet<>();
        JSONArray device = condition.optJSONArray("device");
        JSONArray date = condition.optJSONArray("date");
        for (int i = 0; device != null && i < device.length(); i++) {
            deviceIds.add(device.getJSONObject(i).optString("deviceId"));
        }
        for (int i = 0; date != null && i < date.length(); i++) {
            days.add(date.getJSONObject(i).optString("day"));
        }
        java.text.SimpleDateFormat dayFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        JSONArray found = new JSONArray();
        for (int i = messageSecurities.length() - 1; i >= 0; i--) {
            JSONObject m = messageSecurities.getJSONObject(i);
            String day = dayFormat.format(new java.util.Date(m.optLong("time") * 1000));
            if ((deviceIds.isEmpty() || deviceIds.contains(m.optString("deviceId"))) && (days.isEmpty() || days.contains(day))) {
                found.put(new JSONObject(m.toString()));
            }
        }
        return found;
    }

    /**
     * Changes an automation's name and condition relation (cmd 165, type 0; an empty value keeps
     * it); gives its row, null for an unknown automation.
     */
    public synchronized JSONObject setLinkage(JSONObject request) throws JSONException {
        JSONObject linkage = linkages.get(request.optString("linkageId"));
        if (linkage == null) {
            return null;
        }
        for (String key : new String[]{"linkageName", "conditionRelation"}) {
            if (!request.optString(key).isEmpty()) {
                linkage.put(key, request.optString(key));
            }
        }
        return new JSONObject(linkage.toString());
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

    /**
     * Adds (cmd 28) or changes (cmd 29, by remoteBindId) the key bindings of the request's
     * remoteBindList; gives the stored rows (an unknown remoteBindId is left out).
     */
    public synchronized JSONArray bindRemote(JSONObject request, boolean add) throws JSONException {
        JSONArray stored = new JSONArray();
        JSONArray list = request.optJSONArray("remoteBindList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = new JSONObject(list.getJSONObject(i).toString());
            if (add) {
                row.put("remoteBindId", newId("standinremotebind"));
            } else if (!remoteBinds.containsKey(row.optString("remoteBindId"))) {
                continue;
            }
            row.put("uid", request.optString("uid"));
            row.put("userName", request.optString("userName"));
            row.put("delFlag", 0);
            row.put("updateTimeSec", System.currentTimeMillis() / 1000);
            remoteBinds.put(row.getString("remoteBindId"), row);
            stored.put(new JSONObject(row.toString()));
        }
        return stored;
    }

    /** sceneBindId to a scene's device action {sceneBindId, sceneNo, uid, deviceId, order, value1..4, delayTime, ...} (cmd 194 adds, 195 changes, 196 deletes) */
    public final Map<String, JSONObject> sceneBinds = new LinkedHashMap<>();

    /**
     * Adds (cmd 194), changes (195) or deletes (196) the request's sceneBindList of a scene; gives
     * {sceneNo, successList, failList}: the stored rows (the deleted ids), and those of an unknown
     * scene or bind with status 26.
     */
    public synchronized JSONObject bindScene(int cmd, JSONObject request) throws JSONException {
        String sceneNo = request.optString("sceneNo");
        JSONArray success = new JSONArray();
        JSONArray fail = new JSONArray();
        JSONArray list = request.optJSONArray("sceneBindList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = new JSONObject(list.getJSONObject(i).toString());
            JSONObject stored = sceneBinds.get(row.optString("sceneBindId"));
            if (cmd == 194 && scenes.containsKey(sceneNo)) {
                row.put("sceneBindId", newId("standinscenebind")).put("sceneNo", sceneNo).put("delFlag", 0);
                sceneBinds.put(row.getString("sceneBindId"), row);
                success.put(new JSONObject(row.toString()));
            } else if (cmd == 195 && stored != null) {
                success.put(new JSONObject(putAll(stored, row).toString()));
            } else if (cmd == 196 && stored != null) {
                sceneBinds.remove(row.optString("sceneBindId"));
                success.put(new JSONObject().put("sceneBindId", row.optString("sceneBindId")));
            } else {
                fail.put(row.put("status", 26));
            }
        }
        return new JSONObject().put("sceneNo", sceneNo).put("successList", success).put("failList", fail);
    }

    /** Puts each field of from into row (a changed row); gives row. */
    private static JSONObject putAll(JSONObject row, JSONObject from) throws JSONException {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            row.put(key, from.get(key));
        }
        return row;
    }

    /** Deletes a scene with its device actions (cmd 193); false for an unknown scene. */
    public synchronized boolean deleteScene(String sceneNo) {
        sceneBinds.values().removeIf(r -> sceneNo.equals(r.optString("sceneNo")));
        return scenes.remove(sceneNo) != null;
    }

    /**
     * Runs a scene (cmd 197): each of its device actions controls its device (controlByOrder; a
     * delayTime is not waited for); gives the devices' new statuses, null for an unknown scene.
     */
    public synchronized List<JSONObject> runScene(String sceneNo) {
        if (!scenes.containsKey(sceneNo)) {
            return null;
        }
        List<JSONObject> switched = new ArrayList<>();
        for (JSONObject bind : sceneBinds.values()) {
            if (sceneNo.equals(bind.optString("sceneNo"))) {
                JSONObject status = controlByOrder(bind.optString("deviceId"), bind.optString("order"), bind.optInt("value1"),
                        bind.optInt("value2"), bind.optInt("value3"), bind.optInt("value4"));
                if (status != null) {
                    switched.add(status);
                }
            }
        }
        return switched;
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

    /**
     * Stores a timing (cmd 55/210) or a countdown (cmd 109) from the request's fields under a new
     * id (idKey "timingId" or "countdownId"); returns a copy of its row.
     */
    public synchronized JSONObject addTask(Map<String, JSONObject> table, String idKey, JSONObject request) {
        try {
            JSONObject row = new JSONObject(request.toString());
            row.remove("cmd");
            row.remove("serial");
            row.put(idKey, newId("standin" + idKey.replace("Id", "")));
            row.put("isPause", 1);
            row.put("delFlag", 0);
            row.put("startTime", System.currentTimeMillis() / 1000);
            row.put("updateTimeSec", System.currentTimeMillis() / 1000);
            table.put(row.getString(idKey), row);
            return new JSONObject(row.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Changes a stored timing or countdown with the request's fields (cmd 59/211, 110; a pause
     * 58/213, 112 sets isPause, and a countdown started again counts from now); false for an
     * unknown one.
     */
    public synchronized boolean modifyTask(Map<String, JSONObject> table, String id, JSONObject request) {
        JSONObject row = table.get(id);
        if (row == null) {
            return false;
        }
        try {
            for (java.util.Iterator<String> it = request.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!"cmd".equals(k) && !"serial".equals(k)) {
                    row.put(k, request.get(k));
                }
            }
            if (request.optInt("cmd") == 59 || request.optInt("cmd") == 211) {
                row.put("isPause", 1); // a changed timing is in use, as the app's ModifyTimer stores it
            }
            if (request.has("isPause") && request.optInt("isPause") == 1 && row.has("countdownId")) {
                row.put("startTime", System.currentTimeMillis() / 1000);
            }
            row.put("updateTimeSec", System.currentTimeMillis() / 1000);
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
        JSONObject account = name == null ? null : accounts.get(name.toLowerCase());
        if (account != null) {
            // a registered account, or one whose password was set: its MD5 password
            return sentPassword != null && sentPassword.equalsIgnoreCase(account.optString("password"));
        }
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
            // the account's name is its email (the verification screens offer it for a code)
            a.put("email", userName);
            a.put("delFlag", 0);
            rows.add(a);
        } else if ("family".equals(tableName)) {
            rows.add(family());
        } else if ("room".equals(tableName)) {
            rows.addAll(rooms.values());
        } else if ("scene".equals(tableName)) {
            rows.addAll(scenes.values());
        } else if ("sceneBind".equals(tableName)) {
            rows.addAll(sceneBinds.values());
        } else if ("deviceIr".equals(tableName)) {
            rows.addAll(deviceIrs.values());
        } else if ("sensorEvent".equals(tableName)) {
            rows.addAll(sensorEvents.values());
        } else if ("deviceSetting".equals(tableName)) {
            rows.addAll(deviceSettings.values());
        } else if ("timing".equals(tableName)) {
            rows.addAll(timings.values());
        } else if ("doorUser".equals(tableName)) {
            rows.addAll(doorUsers.values());
        } else if ("authorizedUnlock".equals(tableName)) {
            rows.addAll(authorizedUnlocks.values());
        } else if ("doorUserBind".equals(tableName)) {
            rows.addAll(doorUserBinds.values());
        } else if ("frequentlyMode".equals(tableName)) {
            rows.addAll(frequentlyModes.values());
        } else if ("countdown".equals(tableName)) {
            rows.addAll(countdowns.values());
        } else if ("security".equals(tableName)) {
            rows.addAll(securities.values());
        } else if ("linkage".equals(tableName)) {
            rows.addAll(linkages.values());
        } else if ("linkageCondition".equals(tableName)) {
            rows.addAll(linkageConditions.values());
        } else if ("linkageOutput".equals(tableName)) {
            rows.addAll(linkageOutputs.values());
        } else if ("remoteBind".equals(tableName)) {
            rows.addAll(remoteBinds.values());
        } else if ("messagePush".equals(tableName)) {
            rows.addAll(messagePushes.values());
        } else if ("gateway".equals(tableName) && gatewayBound) {
            // the family's gateway: its uid and model
            rows.add(new JSONObject().put("uid", gatewayUid).put("model", gatewayModel).put("userName", userName)
                    .put("familyId", familyId).put("delFlag", 0));
        } else if ("userGatewayBind".equals(tableName) && gatewayBound) {
            // the user's bind to the gateway in the family (the device lists join on it by uid)
            JSONObject b = new JSONObject();
            b.put("bindId", "standinbind" + gatewayUid);
            b.put("uid", gatewayUid);
            b.put("userId", userId);
            b.put("familyId", familyId);
            b.put("userType", 0);
            b.put("delFlag", 0);
            rows.add(b);
        } else if ("cameraInfo".equals(tableName)) {
            rows.addAll(cameraInfos.values());
        } else if ("floor".equals(tableName)) {
            JSONObject f = new JSONObject();
            f.put("floorId", floorId);
            f.put("floorName", firstFloorName == null ? "1F" : firstFloorName);
            f.put("familyId", familyId);
            f.put("delFlag", 0);
            rows.add(f);
            rows.addAll(floors.values());
        }
        if ("userGatewayBind".equals(tableName)) {
            // a camera is its own gateway: the user's bind to each camera of the family
            for (String cameraUid : cameraInfos.keySet()) {
                rows.add(userGatewayBind(cameraUid));
            }
        }
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.put(new JSONObject(row.toString()));
        }
        return array;
    }

    /** The user's bind row to a camera of the family (a camera is its own gateway). */
    private JSONObject userGatewayBind(String uid) throws JSONException {
        return new JSONObject().put("bindId", "standinbind" + uid).put("uid", uid).put("userId", userId)
                .put("familyId", familyId).put("userType", 0).put("delFlag", 0);
    }

    /**
     * The families besides the one above (familyId): the account's further families (cmd 173
     * creates one) and other owners' families; familyId to its row {familyId, familyName, creator
     * (the owner's userId), userId (the same), delFlag (1 once cmd 175 deleted it; cmd 256 recovers it)}.
     */
    public final Map<String, JSONObject> moreFamilies = new LinkedHashMap<>();
    /** familyId (of moreFamilies) to the userIds of its members besides its owner (cmd 203 takes one out) */
    public final Map<String, List<String>> moreFamilyMembers = new LinkedHashMap<>();
    /** the requests to join a family (cmd 226) waiting for its owner's answer, each "userId familyId" */
    public final List<String> joinRequests = new ArrayList<>();
    /** true once cmd 175 deleted the family above (familyId); cmd 256 recovers it */
    public boolean familyDeleted;
    /** the status cmd 201 answers with (0: the family list); another fails the query */
    public int familyListStatus;

    /** Adds a family of an owner (cmd 173) to moreFamilies; returns a copy of its row. */
    public synchronized JSONObject addFamily(String creatorId, String name) throws JSONException {
        JSONObject f = new JSONObject().put("familyId", newId("standinfamily")).put("familyName", name)
                .put("creator", creatorId).put("userId", creatorId).put("delFlag", 0);
        moreFamilies.put(f.getString("familyId"), f);
        moreFamilyMembers.put(f.getString("familyId"), new ArrayList<>());
        return new JSONObject(f.toString());
    }

    /**
     * The families of a user (cmd 201): type 0 those it owns or is a member of (a member's with
     * userType 1), type 1 its own deleted ones, which it may recover.
     */
    public synchronized JSONArray familyList(String ofUserId, int type) throws JSONException {
        JSONArray list = new JSONArray();
        if (ofUserId.equals(userId) && familyDeleted == (type == 1)) {
            list.put(family().put("creator", userId).put("delFlag", familyDeleted ? 1 : 0));
        }
        for (JSONObject f : moreFamilies.values()) {
            boolean own = ofUserId.equals(f.optString("creator"));
            boolean member = moreFamilyMembers.get(f.optString("familyId")).contains(ofUserId);
            if (type == 1 ? own && f.optInt("delFlag") == 1 : f.optInt("delFlag") == 0 && (own || member)) {
                list.put(new JSONObject(f.toString()).put("userType", own ? 0 : 1));
            }
        }
        return list;
    }

    /** The row of a family the user owns (the family above or one of moreFamilies), deleted or not; null for none. */
    private JSONObject ownFamily(String ofUserId, String id) throws JSONException {
        if (familyId.equals(id)) {
            return ofUserId.equals(userId) ? family() : null;
        }
        JSONObject f = moreFamilies.get(id);
        return f != null && ofUserId.equals(f.optString("creator")) ? f : null;
    }

    /** Renames a family its owner has (cmd 174); returns its row, null for no such family. */
    public synchronized JSONObject renameFamily(String ofUserId, String id, String name) throws JSONException {
        JSONObject f = ownFamily(ofUserId, id);
        if (f == null) {
            return null;
        }
        if (familyId.equals(id)) {
            familyName = name;
        }
        return new JSONObject(f.put("familyName", name).toString());
    }

    /** Deletes (cmd 175) or recovers (cmd 256) a family its owner has; false for no such family. */
    public synchronized boolean setFamilyDeleted(String ofUserId, String id, boolean deleted) throws JSONException {
        JSONObject f = ownFamily(ofUserId, id);
        if (f == null) {
            return false;
        }
        if (familyId.equals(id)) {
            familyDeleted = deleted;
        }
        f.put("delFlag", deleted ? 1 : 0);
        return true;
    }

    /** Takes a member out of another owner's family (cmd 203); false when it is no member there. */
    public synchronized boolean leaveFamily(String memberId, String id) {
        List<String> members = moreFamilyMembers.get(id);
        return members != null && members.remove(memberId);
    }

    /**
     * The families the account of a name (phone or email) owns (cmd 240), each with the owner's
     * email and phone; null for no such account.
     */
    public synchronized JSONArray familiesOwnedBy(String name) throws JSONException {
        if (!hasAccount(name)) {
            return null;
        }
        JSONArray list = new JSONArray();
        String ownerId = userIdOf(name);
        JSONObject account = accounts.get(name.toLowerCase());
        JSONObject owner = new JSONObject().put("email", account == null ? userName : account.optString("email"))
                .put("phone", account == null ? "" : account.optString("phone"));
        for (JSONObject f : moreFamilies.values()) {
            if (ownerId.equals(f.optString("creator")) && f.optInt("delFlag") == 0) {
                list.put(new JSONObject(f.toString()).put("email", owner.get("email")).put("phone", owner.get("phone")));
            }
        }
        if (ownerId.equals(userId) && !familyDeleted) {
            list.put(family().put("creator", userId).put("email", owner.get("email")).put("phone", owner.get("phone")));
        }
        return list;
    }

    public synchronized JSONObject family() throws JSONException {
        JSONObject f = new JSONObject();
        f.put("familyId", familyId);
        f.put("familyName", familyName);
        f.put("userId", userId);
        f.put("delFlag", 0);
        return f;
    }

    /** True when the name (phone or email) signs in to an account. */
    public synchronized boolean hasAccount(String name) {
        return name != null && !name.isEmpty() && (name.equalsIgnoreCase(userName) || accounts.containsKey(name.toLowerCase()));
    }

    /** The userId of the account of a name (the family owner's for an unknown name). */
    public synchronized String userIdOf(String name) {
        JSONObject account = name == null ? null : accounts.get(name.toLowerCase());
        return account == null ? userId : account.optString("userId");
    }

    /**
     * Sends a new 6-digit code to a phone or email (cmd 49/68): type 0 to register a name that has
     * no account yet (else 13), any other type for an account's name (else 16). Gives the status.
     */
    public synchronized int sendCode(String contact, int type) {
        if (contact == null || contact.isEmpty()) {
            return 1;
        }
        boolean exists = hasAccount(contact);
        if (type == 0 && exists) {
            return 13;
        }
        if (type != 0 && !exists) {
            return 16;
        }
        sentCodes.put(contact.toLowerCase(), String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
        return 0;
    }

    /** Checks the code sent to a contact (cmd 50/69): 0 (the code is used up), 15 a wrong code, 14 none sent. */
    public synchronized int checkCode(String contact, String code) {
        String sent = contact == null ? null : sentCodes.get(contact.toLowerCase());
        if (sent == null) {
            return 14;
        }
        if (!sent.equals(code)) {
            return 15;
        }
        sentCodes.remove(contact.toLowerCase());
        return 0;
    }

    /** Registers a new account by phone or email (cmd 51); null when the name has one already. */
    public synchronized JSONObject register(String phone, String email, String md5Password) throws JSONException {
        String name = phone != null && !phone.isEmpty() ? phone : email;
        if (name == null || name.isEmpty() || hasAccount(name)) {
            return null;
        }
        JSONObject account = new JSONObject();
        account.put("userId", newId("standinuser"));
        account.put("phone", phone == null ? "" : phone);
        account.put("email", email == null ? "" : email);
        account.put("password", md5Password);
        accounts.put(name.toLowerCase(), account);
        return account;
    }

    /**
     * Sets an account's password (MD5 hex; cmd 36 with the old one, cmd 74 after a code check
     * with oldMd5Password null): 0, 16 no such account, 12 a wrong old password.
     */
    public synchronized int setPassword(String name, String oldMd5Password, String newMd5Password) throws JSONException {
        if (!hasAccount(name)) {
            return 16;
        }
        if (oldMd5Password != null && !checkLogin(name, oldMd5Password)) {
            return 12;
        }
        JSONObject account = accounts.get(name.toLowerCase());
        if (account == null) {
            account = new JSONObject().put("userId", userId).put("email", userName);
            accounts.put(name.toLowerCase(), account);
        }
        account.put("password", newMd5Password);
        return 0;
    }

    /** a sensor's hourly averages that cmd 163 gives, newest first: rows {deviceId, dataType (1 CO, 2 formaldehyde, 3 temperature, 4 humidity), average, max, min, time "yyyy-MM-dd HH:00:00"} */
    public final JSONArray sensorHourData = new JSONArray();

    /** deviceId to a detector's row of the sensorEvent table {sensorEventId, uid, deviceId, alarmLevel, ...} (cmd 149 sets the alarm level) */
    public final Map<String, JSONObject> sensorEvents = new LinkedHashMap<>();

    /** Sets a detector's alarm level (cmd 149, 1 to 3); false for an unknown device. */
    public synchronized boolean setAlarmLevel(String uid, String deviceId, int alarmLevel) throws JSONException {
        if (!devices.containsKey(deviceId) || alarmLevel < 1 || alarmLevel > 3) {
            return false;
        }
        JSONObject row = sensorEvents.get(deviceId);
        if (row == null) {
            row = new JSONObject().put("sensorEventId", newId("standinsensorevent")).put("uid", uid)
                    .put("deviceId", deviceId).put("powerStatus", 1).put("deviceStatus", 0).put("delFlag", 0);
            sensorEvents.put(deviceId, row);
        }
        row.put("alarmLevel", alarmLevel).put("updateTimeSec", System.currentTimeMillis() / 1000);
        return true;
    }

    /** True when the uid is an IR hub's: an IR hub (type 30) or an RF hub (67) of the family has it. */
    public synchronized boolean isIrHub(String uid) {
        for (JSONObject d : devices.values()) {
            if (uid.equals(d.optString("uid")) && (d.optInt("deviceType") == 30 || d.optInt("deviceType") == 67)) {
                return true;
            }
        }
        return false;
    }

    /** the RF codes the RF hub sent for its children (cmd 15 "rf control"), each "deviceId value1" */
    public final List<String> rfKeysSent = new ArrayList<>();

    /**
     * deviceId to a distribution box controller's measured values: "mainsVoltage" (cmd 206 gives it
     * for the controllers of a box's extAddr) and, under their attribute id in decimal (e.g.
     * "4162", 0x1042 the power in tenths of a watt), the attributes cmd 169 gives
     */
    public final Map<String, JSONObject> distributionBoxData = new LinkedHashMap<>();

    /** deviceId + " " + paramId to its row of the deviceSetting table {settingId, uid, deviceId, paramId, paramType, paramValue} (cmd 185 sets one) */
    public final Map<String, JSONObject> deviceSettings = new LinkedHashMap<>();

    /** Sets a parameter of a device (cmd 185), e.g. an alarm host's "keep_time"; returns its row, or null for an unknown device. */
    public synchronized JSONObject setDeviceParam(JSONObject request) throws JSONException {
        String deviceId = request.optString("deviceId");
        if (!devices.containsKey(deviceId)) {
            return null;
        }
        String key = deviceId + " " + request.optString("paramId");
        JSONObject row = deviceSettings.get(key);
        if (row == null) {
            row = new JSONObject().put("settingId", newId("standinsetting")).put("uid", request.optString("uid"))
                    .put("deviceId", deviceId).put("paramId", request.optString("paramId")).put("delFlag", 0);
            deviceSettings.put(key, row);
        }
        row.put("paramType", request.optInt("paramType")).put("paramValue", request.optString("paramValue"))
                .put("updateTimeSec", System.currentTimeMillis() / 1000);
        return new JSONObject(row.toString());
    }

    /** deviceId to a clothes horse's status {uid, deviceId, motorState, motorPosition, lightingState, ...} (cmd 98 controls, 99 reports, 100 gives) */
    public final Map<String, JSONObject> clotheShorseStatuses = new LinkedHashMap<>();

    /**
     * Controls a clothes horse (a device of type 52, cmd 98): motorCtrl "up" runs it to the top
     * (motorPosition 0), "down" to the bottom (100), "stop" stops it where it is; lightingCtrl,
     * sterilizingCtrl, heatDryingCtrl, windDryingCtrl and mainSwitchCtrl set their state. Returns its
     * new status, or null for a device that is no clothes horse.
     */
    public synchronized JSONObject clotheShorseControl(JSONObject request) throws JSONException {
        String deviceId = request.optString("deviceId");
        JSONObject device = devices.get(deviceId);
        if (device == null || device.optInt("deviceType") != 52) {
            return null;
        }
        JSONObject s = clotheShorseStatuses.get(deviceId);
        if (s == null) {
            s = new JSONObject().put("uid", device.optString("uid")).put("deviceId", deviceId)
                    .put("motorState", "stop").put("motorPosition", 0).put("online", 1);
            clotheShorseStatuses.put(deviceId, s);
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String motor = request.optString("motorCtrl");
        if ("up".equals(motor) || "down".equals(motor) || "stop".equals(motor)) {
            s.put("motorState", "stop").put("motorStateTime", time);
            if (!"stop".equals(motor)) {
                s.put("motorPosition", "up".equals(motor) ? 0 : 100).put("motorPositionTime", time);
            }
        }
        for (String ctrl : new String[]{"lighting", "sterilizing", "heatDrying", "windDrying", "mainSwitch"}) {
            String value = request.optString(ctrl + "Ctrl");
            if (!value.isEmpty()) {
                s.put(ctrl + "State", value).put(ctrl + "StateTime", time);
            }
        }
        return new JSONObject(s.toString());
    }

    /**
     * A control (cmd 15) of a floor heating (type 112: "on"/"off" set/clear bit 3 of value1,
     * "temperature setting" puts the sent value2 (set temperature - 10) in the low 5 bits of value2,
     * whose high byte is the measured temperature), a fresh-air unit (type 108: value1 on/off and
     * value2 modes as sent, value3/value4 its PM2.5/CO2 readings kept), an AC panel or VRV AC (type
     * 36: the app sends the whole state, set as sent) or a curtain's "stop" (it stays where it is);
     * null for any other device or order.
     */
    private JSONObject controlClimateOrCurtain(String deviceId, String order, int value1, int value2, int value3, int value4) {
        JSONObject s = statuses.get(deviceId);
        JSONObject d = devices.get(deviceId);
        int type = d == null ? -1 : d.optInt("deviceType");
        if (type == 112) {
            int v1 = s.optInt("value1");
            int v2 = s.optInt("value2");
            if ("on".equals(order)) {
                v1 |= 8;
            } else if ("off".equals(order)) {
                v1 &= ~8;
            } else if ("temperature setting".equals(order)) {
                v2 = (v2 & ~0x1f) | (value2 & 0x1f);
            }
            return control(deviceId, v1, v2, s.optInt("value3"), s.optInt("value4"));
        } else if (type == 108) {
            return control(deviceId, value1, value2, s.optInt("value3"), s.optInt("value4"));
        } else if (type == 36) {
            return control(deviceId, value1, value2, value3, value4);
        } else if ("stop".equals(order) && java.util.Arrays.asList(3, 4, 8, 34, 35, 37, 39, 42, 105, 106, 109, 110, 111).contains(type)) {
            return control(deviceId, s.optInt("value1"), s.optInt("value2"), s.optInt("value3"), s.optInt("value4"));
        }
        return null;
    }

    /**
     * Adds a remote of an IR hub or a child of an RF hub (cmd 115: uid, deviceType, deviceName,
     * roomId, irDeviceId, company, appDeviceId); it takes the model of its hub (the IR hub, type 30,
     * of the uid). Returns its device row.
     */
    public synchronized JSONObject addChildDevice(JSONObject request) {
        try {
            String deviceId = newId("standinremote");
            String uid = request.optString("uid", gatewayUid);
            String model = "";
            for (JSONObject other : devices.values()) {
                if (uid.equals(other.optString("uid")) && other.optInt("deviceType") == 30) {
                    model = other.optString("model");
                }
            }
            addDevice(deviceId, request.optString("deviceName"), request.optInt("deviceType"));
            JSONObject d = devices.get(deviceId);
            d.put("uid", uid);
            d.put("model", model);
            d.put("roomId", request.optString("roomId", roomId));
            d.put("irDeviceId", request.optString("irDeviceId"));
            d.put("company", request.optString("company"));
            d.put("appDeviceId", request.optInt("appDeviceId"));
            return new JSONObject(d.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds a device in a room of its own (not the living room, whose device count the start
     * shows), with its model and status values: for a device's control test, before the sign-in.
     */
    public synchronized void addDeviceInRoom(String roomName, String deviceId, String name, int deviceType, String model,
                                             int value1, int value2, int value3, int value4) {
        try {
            addDevice(deviceId, name, deviceType);
            devices.get(deviceId).put("roomId", addRoom(roomName, floorId, 0).getString("roomId")).put("model", model);
            control(deviceId, value1, value2, value3, value4);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets a clothes horse's timers in minutes (cmd 101: lightingTime, sterilizingTime,
     * heatDryingTime, windDryingTime; -1 keeps one); returns its countdown {uid, deviceId and the
     * four times}, or null for a device that is no clothes horse.
     */
    public synchronized JSONObject clotheShorseTimeSet(JSONObject request) throws JSONException {
        JSONObject device = devices.get(request.optString("deviceId"));
        if (device == null || device.optInt("deviceType") != 52) {
            return null;
        }
        JSONObject s = clotheShorseStatuses.get(device.optString("deviceId"));
        if (s == null) {
            s = new JSONObject().put("uid", device.optString("uid")).put("deviceId", device.optString("deviceId"))
                    .put("motorState", "stop").put("motorPosition", 0).put("online", 1);
            clotheShorseStatuses.put(device.optString("deviceId"), s);
        }
        JSONObject countdown = new JSONObject().put("uid", s.optString("uid")).put("deviceId", s.optString("deviceId"));
        for (String time : new String[]{"lightingTime", "sterilizingTime", "heatDryingTime", "windDryingTime"}) {
            if (request.optInt(time, -1) != -1) {
                s.put(time, request.optInt(time));
            }
            countdown.put(time, s.optInt(time));
        }
        return countdown;
    }

    /**
     * A control of a device by its order (cmd 15): a water purifier's "wp control" sets the status
     * bit value1 of its value1 to value2 (bit 0 power, 1 lock, 2 cold mode ... 13 continuous
     * heating), its "temperature setting" puts value3 in bits 16-23 of value1; an alarm host's "start
     * alarm" / "stop alarm" set value1 to 1 / 0; an RF child's "rf control" is recorded (rfKeysSent); any other order sets
     * the four values as sent. Returns the new status row, or null for an unknown device.
     */
    public synchronized JSONObject controlByOrder(String deviceId, String order, int value1, int value2, int value3, int value4) {
        JSONObject s = statuses.get(deviceId);
        JSONObject climate = s == null ? null : controlClimateOrCurtain(deviceId, order, value1, value2, value3, value4);
        if (climate != null) {
            return climate;
        }
        boolean waterPurifier = s != null && devices.get(deviceId).optInt("deviceType") == 101;
        if (waterPurifier && "wp control".equals(order)) {
            int bits = s.optInt("value1");
            bits = value2 == 1 ? bits | (1 << value1) : bits & ~(1 << value1);
            return control(deviceId, bits, s.optInt("value2"), s.optInt("value3"), s.optInt("value4"));
        }
        if (s != null && "rf control".equals(order)) {
            // an RF hub's child has no status: the hub sends the key's code (value1); recorded in rfKeysSent
            rfKeysSent.add(deviceId + " " + value1);
            return control(deviceId, s.optInt("value1"), s.optInt("value2"), s.optInt("value3"), s.optInt("value4"));
        }
        if (s != null && ("start alarm".equals(order) || "stop alarm".equals(order))) {
            // an alarm host sounds (value1 1) or stops (0)
            return control(deviceId, "start alarm".equals(order) ? 1 : 0, s.optInt("value2"), s.optInt("value3"), s.optInt("value4"));
        }
        if (waterPurifier && "temperature setting".equals(order)) {
            int bits = (s.optInt("value1") & ~(0xFF << 16)) | ((value3 & 0xFF) << 16);
            return control(deviceId, bits, s.optInt("value2"), s.optInt("value3"), s.optInt("value4"));
        }
        return control(deviceId, value1, value2, value3, value4);
    }

    /** The video platform's access token pair for the family's cameras that cmd 148 gives (null: none). */
    public String velravikAccessToken;
    public String velravikTokenSecret;

    /**
     * Binds a camera (cmd 48, deviceType "14") to the family: the camera is its own gateway, and
     * its row of the device table has the camera's id as uid and extAddr; binding again replaces
     * the row. Returns {gateway, device, camera (its cameraInfo row), userGatewayBind} rows. The
     * camera's type is 3 (one of the video platform's cameras).
     */
    public synchronized JSONObject bindCamera(String uid, String modelId) {
        return bindCamera(uid, modelId, 3);
    }

    /** As above, with the camera's type (cmd 48's payload type; 3-5 are the video platform's cameras). */
    public synchronized JSONObject bindCamera(String uid, String modelId, int type) {
        try {
            removeDevices(uid, null);
            JSONObject d = new JSONObject();
            d.put("deviceId", newId("standincamera"));
            d.put("uid", uid);
            d.put("userName", userName);
            d.put("deviceName", "Camera");
            d.put("deviceType", 14);
            d.put("model", modelId);
            d.put("roomId", roomId);
            d.put("extAddr", uid);
            d.put("endpoint", 1);
            d.put("delFlag", 0);
            devices.put(d.getString("deviceId"), d);
            JSONObject g = new JSONObject();
            g.put("uid", uid);
            g.put("model", modelId);
            g.put("userName", userName);
            g.put("familyId", familyId);
            g.put("delFlag", 0);
            JSONObject info = new JSONObject().put("cameraInfoId", newId("standincamerainfo")).put("deviceId", d.getString("deviceId"))
                    .put("uid", uid).put("cameraUid", uid).put("type", type).put("user", userName).put("password", "").put("delFlag", 0);
            cameraInfos.put(uid, info);
            return new JSONObject().put("gateway", g).put("device", new JSONObject(d.toString()))
                    .put("camera", new JSONObject(info.toString())).put("userGatewayBind", userGatewayBind(uid));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Binds the gateway to the family (cmd 215: uid, familyId); returns its {gateway, userGatewayBind}
     * rows, or null for another uid or family.
     */
    public synchronized JSONObject bindGateway(String uid, String toFamilyId) throws JSONException {
        if (!gatewayUid.equals(uid) || !familyId.equals(toFamilyId)) {
            return null;
        }
        gatewayBound = true;
        return new JSONObject().put("gateway", table("gateway").getJSONObject(0))
                .put("userGatewayBind", table("userGatewayBind").getJSONObject(0));
    }

    /** The upgrade status of the family's hubs that this server knows (cmd 208): {uid, upgradeStatus} rows. */
    public synchronized JSONArray upgradeStatuses() throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> hub : hubUpgradeStatuses.entrySet()) {
            if (!hub.getKey().equals(gatewayUid) || gatewayBound) {
                list.put(new JSONObject().put("uid", hub.getKey()).put("upgradeStatus", hub.getValue()));
            }
        }
        return list;
    }

    /**
     * The bind status of the gateway among the uids asked (cmd 233 uidList): {uid, userId, familyId}
     * while it is bound, {uid} alone while it is bound to no family; other uids are not known here.
     */
    public synchronized JSONArray bindStatuses(JSONArray uids) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; uids != null && i < uids.length(); i++) {
            if (gatewayUid.equals(uids.optString(i))) {
                JSONObject row = new JSONObject().put("uid", gatewayUid);
                list.put(gatewayBound ? row.put("userId", userId).put("familyId", familyId) : row);
            }
        }
        return list;
    }

    /** frequentlyModeId to its row of the frequentlyMode table (a device's frequently used modes {frequentlyModeId, deviceId, uid, modeId, name, command, value1-4}; cmd 104 changes one) */
    public final Map<String, JSONObject> frequentlyModes = new LinkedHashMap<>();

    /** the message push switches (cmd 97): "userId type deviceId authorizedId" to its messagePush row */
    public final Map<String, JSONObject> messagePushes = new LinkedHashMap<>();

    /**
     * Sets a user's message push switch (cmd 97: type, deviceId, authorizedId, isPush, startTime,
     * endTime, week, familyId (the family's when not sent)); the same switch sent again keeps its
     * pushId. Returns a copy of its row.
     */
    public synchronized JSONObject setMessagePush(JSONObject request, String pushUserId) {
        try {
            String key = pushUserId + " " + request.optInt("type") + " " + request.optString("deviceId") + " " + request.optInt("authorizedId");
            JSONObject push = messagePushes.get(key);
            if (push == null) {
                push = new JSONObject().put("pushId", newId("standinpush")).put("userId", pushUserId)
                        .put("type", request.optInt("type")).put("taskId", request.optString("deviceId"))
                        .put("authorizedId", request.optInt("authorizedId")).put("delFlag", 0);
                messagePushes.put(key, push);
            }
            push.put("familyId", request.optString("familyId", familyId)).put("uid", request.optString("uid"))
                    .put("isPush", request.optInt("isPush")).put("startTime", request.optString("startTime"))
                    .put("endTime", request.optString("endTime")).put("week", request.optInt("week"));
            return new JSONObject(push.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Changes a frequently used mode (cmd 104: frequentlyModeId, name, order, value1-4); false for an unknown one. */
    public synchronized boolean modifyFrequentlyMode(JSONObject request) {
        JSONObject mode = frequentlyModes.get(request.optString("frequentlyModeId"));
        if (mode == null) {
            return false;
        }
        try {
            mode.put("name", request.optString("name", mode.optString("name")));
            mode.put("command", request.optString("order", mode.optString("command")));
            for (String value : new String[]{"value1", "value2", "value3", "value4"}) {
                mode.put(value, request.optInt(value));
            }
            return true;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Changes a device's row with the fields sent (cmd 73: deviceName, deviceType, roomId, irDeviceId); false for an unknown device. */
    public synchronized boolean modifyDevice(JSONObject request) {
        JSONObject device = devices.get(request.optString("deviceId"));
        if (device == null) {
            return false;
        }
        try {
            for (String key : new String[]{"deviceName", "deviceType", "roomId", "irDeviceId"}) {
                if (request.has(key)) {
                    device.put(key, request.get(key));
                }
            }
            return true;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Removes the device (deviceId given) or every device under the uid (cmd 18, 72); false if none was there. */
    public synchronized boolean removeDevices(String uid, String deviceId) {
        boolean removed = false;
        for (java.util.Iterator<JSONObject> it = devices.values().iterator(); it.hasNext(); ) {
            JSONObject d = it.next();
            if (deviceId != null && deviceId.length() > 0 ? deviceId.equals(d.optString("deviceId")) : uid.equals(d.optString("uid"))) {
                it.remove();
                statuses.remove(d.optString("deviceId"));
                cameraInfos.remove(d.optString("uid"));
                removed = true;
            }
        }
        return removed;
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
