// Stand-in for a BLE door lock (device type 107) on the app's BLE UART link: it takes the frames the
// app writes (55 AA, 4-byte length, 2-byte serial, attribute byte, AES payload, CRC32, all little
// endian; the payload is the command's JSON, encrypted with the app's own core/AESCoder, with the
// built-in key or the lock's session key as the attribute byte says), keeps the lock's users with
// their fingerprints and passwords, answers each command from that state, and sends the
// finger-input progress reports (cmd 161) as a finger is put on its reader and the report of a
// finger erased (cmd 164). It is not a lock: only
// what the app's commands ask is kept.
package standin.blelock;

import com.zenlavex.homemate.core.AESCoder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.zip.CRC32;

/**
 * A lock at one Bluetooth address. {@link #receive} takes each packet the app writes; answers and
 * reports go, in 20-byte notifications, to the output set with {@link #setOutput}.
 */
public class BleLock {
    /** command numbers (the "cmd" of the JSON payload) */
    public static final int CMD_TIME_SYNC = 3, CMD_DEVICE_INFO = 4, CMD_QUERY_USER = 7, CMD_ADD_USER = 8,
            CMD_DELETE_USER = 9, CMD_ADD_ITEM = 10, CMD_DELETE_ITEM = 11, CMD_CANCEL_FINGER = 12,
            CMD_FINGER_REPORT = 161, CMD_DELETE_FINGER_REPORT = 164, CMD_HAND_SHAKE = 170;
    /** statuses the lock answers with */
    public static final int OK = 0, FAIL = 1, FULL = 6, NOT_EXIST = 7, EXISTS = 0x25;
    /** finger-input report statuses: the finger is stored, one press read, one press not read */
    public static final int FINGER_DONE = 0, PRESS_READ = 48, PRESS_NOT_READ = 49;
    private static final int PACKET = 20;

    private final String address;
    private final int maxUsers;
    /** presses a finger needs before it is stored */
    private final int pressesPerFinger;
    private String sessionKey = "";
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private volatile Consumer<byte[]> output;
    private int reportSerial = 1;

    /** userId to the user's items (fp1..fp4, pwd1, pwd2) and their values; once the app is linked, read it through user() */
    public final Map<Integer, Map<String, String>> users = new TreeMap<>();
    /** every frame's JSON the app sent, in order */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    /** the finger being put in: user, item, presses read so far, finger */
    private int enrollUser = -1;
    private String enrollItem;
    private int enrollPresses;
    private String enrollFinger;

    public BleLock(String address, int maxUsers, int pressesPerFinger) {
        this.address = address;
        this.maxUsers = maxUsers;
        this.pressesPerFinger = pressesPerFinger;
    }

    public String getAddress() {
        return address;
    }

    /** The session key (hex) the app's SK frames are encrypted with. */
    public void setSessionKey(String hexKey) {
        sessionKey = hexKey == null ? "" : hexKey;
    }

    public void setOutput(Consumer<byte[]> output) {
        this.output = output;
    }

    /** A copy of a user's items (null: no such user). */
    public synchronized Map<String, String> user(int userId) {
        Map<String, String> user = users.get(userId);
        return user == null ? null : new LinkedHashMap<>(user);
    }

    public synchronized boolean isEnrolling() {
        return enrollUser >= 0;
    }

    /** One packet the app wrote; whole frames are answered. */
    public synchronized void receive(byte[] packet) throws Exception {
        pending.write(packet);
        byte[] data = pending.toByteArray();
        while (data.length >= 6) {
            if ((data[0] & 0xff) != 0x55 || (data[1] & 0xff) != 0xaa) {
                data = Arrays.copyOfRange(data, 1, data.length);
                continue;
            }
            int length = littleInt(data, 2, 4);
            if (length < 13) {
                data = Arrays.copyOfRange(data, 1, data.length);
                continue;
            }
            if (data.length < length) {
                break;
            }
            handleFrame(Arrays.copyOf(data, length));
            data = Arrays.copyOfRange(data, length, data.length);
        }
        pending.reset();
        pending.write(data);
    }

    private void handleFrame(byte[] frame) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(frame, 0, frame.length - 4);
        if (crc.getValue() != (littleInt(frame, frame.length - 4, 4) & 0xffffffffL)) {
            return;
        }
        int attribute = frame[8] & 0xff;
        boolean ack = (attribute & 0x40) != 0;
        boolean sk = (attribute & 0x20) != 0;
        byte[] payload = Arrays.copyOfRange(frame, 9, frame.length - 4);
        byte[] plain = sk ? AESCoder.decrypt(payload, hexBytes(sessionKey)) : AESCoder.decrypt(payload, "", true);
        JSONObject request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
        received.add(request);
        int serial = littleInt(frame, 6, 2);
        int cmd = request.optInt("cmd");
        if (ack || cmd == CMD_FINGER_REPORT || cmd == CMD_DELETE_FINGER_REPORT) {
            // the app's acknowledgement of a report
            return;
        }
        JSONObject reply = answer(cmd, request);
        reply.put("cmd", cmd).put("serial", serial);
        send(reply, serial, sk, true, false);
        if (cmd == CMD_DELETE_ITEM && request.optString("item").startsWith("fp") && reply.optInt("status") == OK) {
            // the finger's template is erased from the reader
            sendReport(new JSONObject().put("cmd", CMD_DELETE_FINGER_REPORT).put("status", OK));
        }
    }

    private JSONObject answer(int cmd, JSONObject request) throws Exception {
        JSONObject reply = new JSONObject();
        int userId = request.optInt("userId", -1);
        String item = request.optString("item", "");
        switch (cmd) {
            case CMD_HAND_SHAKE:
            case CMD_TIME_SYNC:
                return reply.put("status", OK);
            case CMD_DEVICE_INFO:
                return reply.put("status", OK).put("userNum", users.size()).put("maxUserNum", maxUsers);
            case CMD_ADD_USER: {
                for (int id = 1; id <= maxUsers; id++) {
                    if (!users.containsKey(id)) {
                        users.put(id, new LinkedHashMap<>());
                        return reply.put("status", OK).put("userId", id);
                    }
                }
                return reply.put("status", FULL);
            }
            case CMD_DELETE_USER:
                return reply.put("status", users.remove(userId) != null ? OK : NOT_EXIST).put("userId", userId);
            case CMD_QUERY_USER: {
                org.json.JSONArray list = new org.json.JSONArray();
                for (Map.Entry<Integer, Map<String, String>> user : users.entrySet()) {
                    if (userId < 0 || user.getKey() == userId) {
                        list.put(new JSONObject().put("userId", user.getKey())
                                .put("identifies", String.join(",", user.getValue().keySet())));
                    }
                }
                return reply.put("status", OK).put("users", list);
            }
            case CMD_ADD_ITEM: {
                Map<String, String> user = users.get(userId);
                if (user == null) {
                    return reply.put("status", NOT_EXIST);
                }
                if (item.startsWith("fp")) {
                    if (user.containsKey(item) || isEnrolling()) {
                        return reply.put("status", FAIL);
                    }
                    enrollUser = userId;
                    enrollItem = item;
                    enrollPresses = 0;
                    enrollFinger = null;
                    return reply.put("status", OK).put("valid_nbr", pressesPerFinger);
                }
                String value = request.optString("value", "");
                if (value.isEmpty() || holds(value)) {
                    return reply.put("status", value.isEmpty() ? FAIL : EXISTS);
                }
                user.put(item, value);
                return reply.put("status", OK).put("valid_nbr", 0);
            }
            case CMD_DELETE_ITEM: {
                Map<String, String> user = users.get(userId);
                return reply.put("status", user != null && user.remove(item) != null ? OK : NOT_EXIST);
            }
            case CMD_CANCEL_FINGER: {
                boolean was = enrollUser == userId;
                if (was) {
                    enrollUser = -1;
                }
                return reply.put("status", was ? OK : FAIL).put("userId", userId);
            }
            default:
                return reply.put("status", FAIL);
        }
    }

    /** True when some user holds this value (a password, a card, a finger). */
    private boolean holds(String value) {
        for (Map<String, String> user : users.values()) {
            if (user.containsValue(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A finger put on the reader while the app has asked for one: each press is read (report 48
     * with the presses read so far) until the finger is stored (report 0); a finger some user
     * already has is refused (report 0x25). Returns false when no finger is being put in.
     */
    public synchronized boolean pressFinger(String finger) throws Exception {
        if (enrollUser < 0) {
            return false;
        }
        JSONObject report = new JSONObject().put("cmd", CMD_FINGER_REPORT).put("cur_sum_nbr", String.valueOf(pressesPerFinger));
        if (holds(finger) || (enrollFinger != null && !enrollFinger.equals(finger))) {
            report.put("status", holds(finger) ? EXISTS : PRESS_NOT_READ).put("cur_valid_nbr", enrollPresses);
        } else {
            enrollFinger = finger;
            enrollPresses++;
            report.put("status", PRESS_READ).put("cur_valid_nbr", enrollPresses);
            sendReport(report);
            if (enrollPresses < pressesPerFinger) {
                return true;
            }
            users.get(enrollUser).put(enrollItem, finger);
            enrollUser = -1;
            report = new JSONObject().put("cmd", CMD_FINGER_REPORT).put("status", FINGER_DONE)
                    .put("cur_valid_nbr", enrollPresses).put("cur_sum_nbr", String.valueOf(pressesPerFinger));
        }
        sendReport(report);
        return true;
    }

    private void sendReport(JSONObject report) throws Exception {
        int serial = reportSerial++ & 0xffff;
        report.put("serial", serial);
        send(report, serial, !sessionKey.isEmpty(), false, true);
    }

    /** Frames the JSON (padded to whole 20-byte packets, as the app reads them) and sends it. */
    private void send(JSONObject json, int serial, boolean sk, boolean ackFlag, boolean ackRequire) throws Exception {
        byte[] plain = json.toString().getBytes(StandardCharsets.UTF_8);
        byte[] payload = sk ? AESCoder.encrypt(plain, hexBytes(sessionKey)) : AESCoder.encrypt(plain, "", true);
        int length = 13 + payload.length;
        byte[] frame = new byte[(length + PACKET - 1) / PACKET * PACKET];
        frame[0] = 0x55;
        frame[1] = (byte) 0xaa;
        putLittle(length, frame, 2, 4);
        putLittle(serial, frame, 6, 2);
        int cmd = json.optInt("cmd");
        frame[8] = (byte) ((ackRequire ? 0x80 : 0) | (ackFlag ? 0x40 : 0) | (sk ? 0x20 : 0) | (cmd & 0x1f));
        System.arraycopy(payload, 0, frame, 9, payload.length);
        CRC32 crc = new CRC32();
        crc.update(frame, 0, length - 4);
        putLittle((int) crc.getValue(), frame, length - 4, 4);
        Consumer<byte[]> out = output;
        if (out == null) {
            return;
        }
        for (int offset = 0; offset < frame.length; offset += PACKET) {
            out.accept(Arrays.copyOfRange(frame, offset, offset + PACKET));
        }
    }

    private static int littleInt(byte[] b, int offset, int length) {
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (b[offset + i] & 0xff);
        }
        return value;
    }

    private static void putLittle(int value, byte[] b, int offset, int length) {
        for (int i = 0; i < length; i++) {
            b[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static byte[] hexBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
