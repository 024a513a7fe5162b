/*
 * Builds each outgoing protocol message as a Command. Each public builder fills a JSONObject with
 * its request fields and passes it, with a fixed command number, to getCommand. getCommand writes
 * serial, command number, version and debug info into that same object. It then chooses a gateway
 * or server session from the payload's uid, the request state and the cached socket mode. Finally
 * it encrypts the JSON with that session's key, or along the pk path, and puts the 42-byte head
 * from getHead in front. Builders log a JSON failure and return null; getCommand returns a Command
 * with no message bytes when it cannot get a key or encrypt.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.record.BleLockRecord;
import com.zenlavex.homemate.bo.AuthorityChangeDevice;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareVersionInfo;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.sharedPreferences.KeyCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.AuthorityJsonTool;
import com.zenlavex.homemate.util.CmdTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.LinkageTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议通用部分管理类.用于生成Command.
 */
public class CmdManager {

    private static final String TAG = CmdManager.class.getSimpleName();
    /**
     * Field names shared by every request: getCommand writes CMD, SERIAL and VER into each payload
     * and reads UID back out of it to decide the route, while reply builders put SERIAL and STATUS
     * themselves.
     */
    public static final String CMD = "cmd";
    public static final String VER = "ver";
    public static final String UID = "uid";
    public static final String SESSIONID = "SessionId";
    public static final String SERIAL = "serial";
    public static final String CRC = "CRC";
    public static final String STATUS = "status";
    /**
     * The two ASCII characters h and d, which getHead writes into bytes 0 and 1 of every packet
     * head.
     */
    private static final String HEAD = "hd";
    /**
     * 协议头长度
     */
    public static final int HEAD_LENGTH = 42;
    /**
     * Application context captured once when the class loads; builders that take no Context
     * parameter, such as the family, authority and voice builders, pass this one to getCommand.
     */
    private static Context context = ViHomeApplication.getContext();
    /**
     * Payload key for the client's last known update time; getCommand fills it for loadable
     * commands, and a few builders such as queryDataCmd and queryLastMessage set it themselves.
     */
    public static final String LASTUPDATETIME = "lastUpdateTime";
    public static final String HOMEMATE_DEBUG_INFO = "debugInfo";
    /**
     * Sentinel serial: when getCommand receives this value it draws a fresh serial from
     * AppTool.getSerial(). Reply builders pass the serial they received instead, so the answer
     * carries the request's serial.
     */
    public static int NULL_SERIAL = -1;

    /**
     * Builds the 42-byte packet head. Bytes 0–1 hold HEAD, bytes 2–3 the total packet length,
     * bytes 4–5 the two-character algorithm tag, bytes 6–9 the first four bytes decoded from the
     * dk hex string, and bytes 10–41 the session id. getCommand passes its CRC32 hex string as dk,
     * so the checksum sits in bytes 6–9; a 100-byte encrypted body arrives here as length 142.
     */
    private static byte[] getHead(int length, String algorithm, String dk,
                                  String sessionId) {
        byte[] hea = new byte[HEAD_LENGTH];
        char[] c = HEAD.toCharArray();
        hea[0] = (byte) c[0];
        hea[1] = (byte) c[1];
        // StringUtil.intTobyte writes the length starting at index 2; because the algorithm tag
        // begins at index 4, the length has two bytes to itself.
        StringUtil.intTobyte(hea, length, 2);
        char[] c1 = algorithm.toCharArray();
        hea[4] = (byte) c1[0];
        hea[5] = (byte) c1[1];
        // The hex string is decoded to raw bytes and copied from index 6 onward; only indexes 6 to
        // 9 reach the returned head, because the copy into bs further down stops after ten bytes.
        byte[] d = StringUtil.hexStringToBytes(dk);
        int tem = 6 + d.length;
        for (int i = 6; i < tem; i++) {
            hea[i] = d[i - 6];
        }
        // A null session id, which is what getCommand passes for pk-encrypted commands, becomes 32
        // spaces, so the session area still receives exactly 32 bytes.
        if (sessionId == null) {
            sessionId = "";
            for (int i = 0; i < 32; i++) {
                sessionId = sessionId + " ";
            }
        }
        // A fresh zeroed array is used so that only the first ten bytes of the scratch head carry
        // over; the session id is then laid over bytes 10 to 41.
        byte[] bs = new byte[HEAD_LENGTH];
        System.arraycopy(hea, 0, bs, 0, 10);
        // Exactly 32 bytes of the UTF-8 session id are copied to offsets 10–41, so the id must
        // encode to at least 32 bytes, and a longer id is cut at 32. An empty id leaves that area
        // zero and only logs a warning.
        if (!StringUtil.isEmpty(sessionId)) {
            byte[] bsId = new byte[0];
            try {
                bsId = sessionId.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            System.arraycopy(bsId, 0, bs, 10, 32);
        } else {
            MyLogger.commLog().w("getHead()-sessionId is empty");
        }
        return bs;
    }


    /**
     * 获取重连之后需要发送的命令
     *
     * @param obj
     * @param cmd
     * @param serial
     * @return
     */
    public static Command getReconnectCommand(Context context, JSONObject obj, int cmd, long serial, RequestConfig requestConfig) {
        // Rebuilds a command from a payload that was already assembled for an earlier send, using
        // the caller's command number, serial and optional routing config. getCommand writes cmd,
        // serial, ver and debugInfo back into that same object, so the earlier values are replaced
        // rather than duplicated. Any exception, not only a JSON one, is logged and turns into a
        // null result.
        try {
            return getCommand(context, obj, cmd, serial, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return null;
    }

    /**
     * 获取加载数据成功后发送的命令
     *
     * @param jsonObject
     * @param serial
     * @return
     */
    public static Command getCommandAfterLoadData(Context context, JSONObject jsonObject, long serial) {
        // Resends a stored payload after data loading finishes. The command number is read from
        // the payload's own cmd field, so a payload without an integer cmd throws inside the try
        // and the method returns null. No config is passed, so getCommand applies its default
        // routing rules.
        Command command = null;
        try {
            command = getCommand(context, jsonObject, jsonObject.getInt("cmd"), serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 返回上次登录用户/模式
     */
    public static Command rkCmd(Context context, String softwareVersion,
                                String sysVersion, String hardwareVersion, String language) {
        // Sends command 0 with the client's source from AppTool and the version and language
        // strings. The payload has no uid, so getCommand never looks up a gateway session for it
        // and marks its target as remote.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("source", AppTool.getSource(context));
            json.put("softwareVersion", softwareVersion);
            json.put("sysVersion", sysVersion);
            json.put("hardwareVersion", hardwareVersion);
            json.put("language", language);
            command = getCommand(context, json, 0, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 网关注册
     *
     * @param context
     * @param uid
     * @param familyId
     * @return
     */
    public static Command gatewayBindingCmd(Context context, String uid, String familyId) {
        // Command 215 with the hub language from PhoneUtil and the zone and daylight-saving
        // offsets that DateUtil reports at call time. The uid field carries the hub's id, so
        // getCommand routes by that hub's request state and cached socket mode.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("familyId", familyId);
            json.put("language", PhoneUtil.getHubLanguage(context));
            json.put("zoneOffset", DateUtil.getZoneOffset());
            json.put("dstOffset", DateUtil.getDstOffset());
            command = getCommand(context, json, 215, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 登录指令
     *
     * @param context
     * @param userName
     * @return
     */
    public static Command clCmd(Context context, String uid, String userName, String md5Password, int loginType) {
        // Login request, command 2, that sends the password string exactly as given;
        // clientLoginCmd and its siblings uppercase it first.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", userName);
            json.put("password", md5Password);
            json.put("type", loginType);
            command = getCommand(context, json, 2, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 查询收支统计
     *
     * @param context
     * @param uid
     * @param userName
     * @param lastUpdateTime
     * @return
     */
    public static Command queryStatisticsCmd(Context context, String uid, String userName, long lastUpdateTime, RequestConfig requestConfig) {
        // Command 3. A non-null requestConfig skips getCommand's CmdTool state lookup, so the
        // route comes from that config's state or target; null falls back to the default rules.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", userName);
            json.put("lastUpdateTime", lastUpdateTime);
            command = getCommand(context, json, 3, NULL_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 查询数据
     *
     * @param context
     * @param loadTarget
     * @param lastUpdateTime
     * @return
     */
    public static Command queryDataCmd(Context context, LoadTarget loadTarget, String userName, long lastUpdateTime,
                                       int pageIndex, String dataType, RequestConfig requestConfig) {
        // Paged table query, command 4, for one LoadTarget. deviceId and extAddr are added only
        // when non-empty, so a whole-table target sends neither. uid, familyId and tableName are
        // copied as they are; with org.json a null value leaves its key out instead of writing
        // null. A caller-supplied requestConfig is passed straight through to getCommand.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, loadTarget.uid);
            if (!TextUtils.isEmpty(loadTarget.deviceId)) {
                json.put("deviceId", loadTarget.deviceId);
            }
            if (!TextUtils.isEmpty(loadTarget.extAddr)) {
                json.put("extAddr", loadTarget.extAddr);
            }
            json.put("userName", userName);
            json.put(LASTUPDATETIME, lastUpdateTime);
            json.put("familyId", loadTarget.familyId);
            json.put("tableName", loadTarget.tableName);
            json.put("pageIndex", pageIndex);
            json.put("dataType", dataType);
            command = getCommand(context, json, 4, NULL_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 设备添加搜索
     *
     * @param context
     * @param familyId
     * @param type     0-wifi数据；1-电池数据
     * @return
     */
    public static Command deviceSearchCmd(Context context, String familyId, String userName, String type) {
        // Command 5 keyed by familyId with no uid, so getCommand marks it as a remote request.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            json.put("userName", userName);
            json.put("type", type);
            command = getCommand(context, json, 5, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 对时
     *
     * @param context
     * @param gatewayId
     * @param timezone  时区
     *                  <p>
     *                  如果手机和网关最后连接的服务器时区不同，就传手机的时区；否则传网关的时区。<br />调用{@link DateUtil#getZoneOffset()}获取系统时区(相对于GMT+0000)，例如：GMT+8->8*60*60*1000
     * @param dst       夏令时
     *                  <p>
     *                  (相对时区)夏令时(毫秒)，0表示没有夏令时<br />调用{@link DateUtil#getDstOffset()}获取夏令时。例如夏令时是1小时，值为1*60*60*1000
     * @param time      时间 ---1970年距离现在的毫秒数
     * @return
     */
    public static Command clockSynchronizationCmd(Context context, String gatewayId, String userName, String timezone, int dst, long time) {
        // Command 47. gatewayId is written under uid, which makes getCommand route the request by
        // that gateway. timezone travels as a string while dst and time are numbers.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", gatewayId);
            json.put("userName", userName);
            json.put("timezone", timezone);
            json.put("dst", dst);
            json.put("time", time);
            command = getCommand(context, json, 47, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改"我的"名字指令.
     *
     * @param context
     * @param userName
     * @param homeName
     * @return
     */
    public static Command modifyHomeNameCmd(Context context, String uid, String userName, String homeName) {
        // Command 11; uid makes getCommand route by that hub, and homeName is put as given.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", userName);
            json.put("homeName", homeName);
            command = getCommand(context, json, 11, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 添加楼层指令
     *
     * @param context
     * @param familyId
     * @param userName
     * @param floorName
     * @return
     */
    public static Command addFloorCmd(Context context, String familyId, String userName, String floorName) {
        // Command 7 with no uid, so it is sent as a remote request; the floor is attached to
        // familyId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            json.put("userName", userName);
            json.put("floorName", floorName);
            command = getCommand(context, json, 7, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改楼层指令
     *
     * @param context
     * @param userName
     * @param floorId
     * @param floorName
     */
    public static Command modifyFloorCmd(Context context, String userName, String floorId, String floorName) {
        // Command 9, identified only by floorId; there is no uid, so getCommand treats it as
        // remote.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("floorId", floorId);
            json.put("floorName", floorName);
            command = getCommand(context, json, 9, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除楼层指令
     *
     * @param context
     * @param userName
     * @param floorId
     */
    public static Command deleteFloorCmd(Context context, String userName, String floorId) {
        // Command 12, identified only by floorId and routed as remote because no uid is present.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("floorId", floorId);
            command = getCommand(context, json, 12, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 添加房间指令
     *
     * @param roomName
     * @param floorId
     * @param roomType
     */
    public static Command addRoomCmd(Context context, String userName, String roomName, String floorId, int roomType) {
        // Command 8; the room is placed under floorId, and roomType is sent as a number.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("roomName", roomName);
            json.put("floorId", floorId);
            json.put("roomType", roomType);
            command = getCommand(context, json, 8, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改房间指令
     *
     * @param userName
     * @param roomId
     * @param roomName
     * @param floorId
     * @param roomType
     */
    public static Command modifyRoomCmd(Context context, String userName, String roomId,
                                        String roomName, String floorId, int roomType) {
        // Command 10; every field, including roomType, is put on each call, so this builder cannot
        // leave a field unchanged by omission.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("roomId", roomId);
            json.put("roomName", roomName);
            json.put("floorId", floorId);
            json.put("roomType", roomType);
            command = getCommand(context, json, 10, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除房间指令
     *
     * @param roomId
     */
    public static Command deleteRoomCmd(Context context, String userName, String roomId) {
        // Command 13, identified only by roomId with no uid.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("roomId", roomId);
            command = getCommand(context, json, 13, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 添加网络摄像机
     *
     * @param context
     * @param uid
     * @param userName
     * @param type      IP摄像机连接类型：0：P2P模式，1：APMode模式，2：手机热点模式，3：路由器模式
     * @param cameraUid
     * @return
     */
    public static Command addCameraCmd(Context context, String uid, String userName, int type, String cameraUid) {
        // Command 54. Besides the given camera uid and connection type, it adds fixed user and
        // password fields.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("type", type);
            json.put("cameraUid", cameraUid);
            json.put("user", "admin");
            json.put("password", "123456");
            command = getCommand(context, json, 54, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 添加设备指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceName   设备名称
     * @param deviceType   设备类型
     * @param roomId       房间ID
     * @param preSetIRCode 遥控器设备时，用来区分预设的码库
     * @param deviceId     设备ID
     * @param company      设备所属品牌
     * @return
     */
    public static Command addDeviceCmd(Context context, String uid, String userName,
                                       String deviceName, int deviceType, String roomId, String preSetIRCode, String deviceId, String company) {
        // Command 17. deviceName and company are sent only when non-empty. deviceType is always
        // sent, but the value -1 suppresses roomId. irDeviceId is always put, so a null preset
        // code simply drops that key under org.json.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            if (!StringUtil.isEmpty(deviceName)) {
                json.put("deviceName", deviceName);
            }
            json.put("deviceType", deviceType);
            if (deviceType != -1) {
                json.put("roomId", roomId);
            }

            if (!TextUtils.isEmpty(company)) {
                json.put("company", company);
            }
            json.put("irDeviceId", preSetIRCode);
            command = getCommand(context, json, 17, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Same field rules as addDeviceCmd, but sent as command 115.
     */
    public static Command addAlloneDeviceCmd(Context context, String uid, String userName,
                                             String deviceName, int deviceType, String roomId, String preSetIRCode, String deviceId, String company) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            if (!StringUtil.isEmpty(deviceName)) {
                json.put("deviceName", deviceName);
            }
            json.put("deviceType", deviceType);
            if (deviceType != -1) {
                json.put("roomId", roomId);
            }

            if (!TextUtils.isEmpty(company)) {
                json.put("company", company);
            }
            json.put("irDeviceId", preSetIRCode);
            command = getCommand(context, json, 115, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Like addAlloneDeviceCmd, also command 115, with appDeviceId added as a number. The -1
     * deviceType rule for roomId applies here too.
     */
    public static Command addRfSonDeviceCmd(Context context, String uid, String userName, int appDeviceId,
                                            String deviceName, int deviceType, String roomId, String preSetIRCode, String deviceId, String company) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("appDeviceId", appDeviceId);
            json.put("deviceId", deviceId);
            if (!StringUtil.isEmpty(deviceName)) {
                json.put("deviceName", deviceName);
            }
            json.put("deviceType", deviceType);
            if (deviceType != -1) {
                json.put("roomId", roomId);
            }

            if (!TextUtils.isEmpty(company)) {
                json.put("company", company);
            }
            json.put("irDeviceId", preSetIRCode);
            command = getCommand(context, json, 115, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改设备指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param deviceName
     * @param deviceType
     * @param roomId     这里如果是null,则表示房间没有改变,如果不是null则表示房间变了
     * @param preSetIRCode
     * @param extAddr
     * @return
     */
    public static Command modifyDeviceCmd(Context context, String uid, String userName,
                                          String deviceId, String deviceName, int deviceType, String roomId, String preSetIRCode, String extAddr, int isPreset) {
        // Partial update: a field is sent only when it is set. Strings must be non-empty,
        // deviceType must differ from -1, roomId must be non-null and isPreset must be zero or
        // more. roomId is checked only for null, so an empty roomId is still sent, while an empty
        // deviceName is not. The command number depends on the hub: 14 when ProductManager's check
        // on uid is true, otherwise 73.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            if (!StringUtil.isEmpty(deviceName)) {
                json.put("deviceName", deviceName);
            }
            if (!StringUtil.isEmpty(deviceId)) {
                json.put("deviceId", deviceId);
            }
            if (!StringUtil.isEmpty(extAddr)) {
                json.put("extAddr", extAddr);
            }
            if (deviceType != -1) {
                json.put("deviceType", deviceType);
            }
            if (roomId != null) {
                json.put("roomId", roomId);
            }
            if (!StringUtil.isEmpty(preSetIRCode)) {
                json.put("irDeviceId", preSetIRCode);
            }
            if (isPreset >= 0) {
                json.put("isPreset", isPreset);
            }
            int cmd;
            if (ProductManager.getInstance().isVicenter300(uid)) {
                cmd = 14;
            } else {
                cmd = 73;
            }
            command = getCommand(context, json, cmd, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除设备
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param extAddr
     * @return
     */
    public static Command deleteDeviceCmd(Context context, String uid, String userName, String deviceId, String extAddr) {
        // Command 18. deviceId and extAddr are each optional, so the device can be named by either
        // key or by both.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            if (!StringUtil.isEmpty(deviceId)) {
                json.put("deviceId", deviceId);
            }
            if (!StringUtil.isEmpty(extAddr)) {
                json.put("extAddr", extAddr);
            }
            command = getCommand(context, json, 18, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改摄像头房间指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param deviceName
     * @param roomId
     * @param user
     * @param password
     * @return
     */
    public static Command modifyCameraRoomCmd(Context context, String uid, String userName,
                                              String deviceId, String deviceName, String roomId, String user, String password) {
        // Command 16. deviceId is always sent; name, roomId, user and password are sent only when
        // non-empty.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            if (!StringUtil.isEmpty(deviceName)) {
                json.put("deviceName", deviceName);
            }
            if (!StringUtil.isEmpty(roomId)) {
                json.put("roomId", roomId);
            }
            if (!StringUtil.isEmpty(user)) {
                json.put("user", user);
            }
            if (!StringUtil.isEmpty(password)) {
                json.put("password", password);
            }
            command = getCommand(context, json, 16, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 添加情景
     *
     * @param context
     * @param userName
     * @param sceneName
     * @param pic
     * @return
     */
    public static Command addSceneCmd(Context context, String userName,
                                      String familyId, String sceneName, int pic) {
        // Command 191 keyed by familyId with no uid, so getCommand routes it as remote.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("familyId", familyId);
            json.put("sceneName", sceneName);
            json.put("pic", pic);
            command = getCommand(context, json, 191, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改情景
     *
     * @param context
     * @param userName
     * @param sceneNo
     * @param sceneName
     * @param pic
     * @param lastUpdateTime
     * @return
     */
    public static Command modifySceneCmd(Context context, String userName, String sceneNo,
                                         String sceneName, int pic, int lastUpdateTime) {
        // Command 192. sceneName is sent only when non-empty and pic only when it is not -1, so a
        // caller can change either one alone; sceneNo is always sent.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("sceneNo", sceneNo);
            if (!StringUtil.isEmpty(sceneName)) {
                json.put("sceneName", sceneName);
            }
            if (pic != -1) {
                json.put("pic", pic);
            }
            command = getCommand(context, json, 192, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除情景
     *
     * @param context
     * @param userName
     * @param sceneNo
     * @param lastUpdateTime
     * @return
     */
    public static Command deleteSceneCmd(Context context, String userName, String sceneNo, int lastUpdateTime) {
        // Command 193, identified by sceneNo.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("sceneNo", sceneNo);
            command = getCommand(context, json, 193, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 情景启动决策 执行某个情景
     *
     * @param context
     * @param userName
     * @param sceneNo
     * @return
     */
    public static Command enableSceneService(Context context, String userName, String sceneNo) {
        // Command 197 for the scene given by sceneNo; there is no uid, so it goes through the
        // server session.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("sceneNo", sceneNo);
            json.put("userName", userName);
            command = getCommand(context, json, 197, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        return command;
    }

    /**
     * 情景服务绑定 添加设备到情景
     *
     * @param context
     * @param userName
     * @param sceneNo
     * @param sceneBinds
     * @return
     */
    public static Command addSceneBindCmd(Context context, String userName, String sceneNo, List<SceneBind> sceneBinds) {
        // Command 194. The bindings are turned into JSON by LinkageTool with the add flag true;
        // modifySceneBindCmd passes false, and deleteSceneBindCmd uses LinkageTool's separate
        // delete converter.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("sceneNo", sceneNo);
            json.put("sceneBindList", LinkageTool.getSceneBindJsonArray(sceneBinds, true));
            command = getCommand(context, json, 194, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改情景服务绑定设备状态指令
     *
     * @param context
     * @param userName
     * @param sceneNo
     * @param sceneBinds
     * @return
     */
    public static Command modifySceneBindCmd(Context context, String sceneNo, String userName, List<SceneBind> sceneBinds) {
        // Command 195. Its parameter order is sceneNo before userName, the reverse of
        // addSceneBindCmd, so callers must match that order.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("sceneNo", sceneNo);
            json.put("sceneBindList", LinkageTool.getSceneBindJsonArray(sceneBinds, false));
            command = getCommand(context, json, 195, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 情景服务绑定删除设备
     *
     * @param context
     * @param userName
     * @param sceneNo
     * @param sceneBinds
     * @return
     */
    public static Command deleteSceneBindCmd(Context context, String sceneNo, String userName, List<SceneBind> sceneBinds) {
        // Command 196, with the bindings converted by LinkageTool's delete converter; sceneNo
        // comes before userName, as in modifySceneBindCmd.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("sceneNo", sceneNo);
            json.put("sceneBindList", LinkageTool.getDeleteSceneBindJsonArray(sceneBinds));
            command = getCommand(context, json, 196, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 启动学习
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param order
     * @param fid      (电视:12,机顶盒:32,电扇:23,投影:81)
     * @param fKey     遥控器上的按键，例如：开关，换台++，换台- 等
     * @param fName    设备名，例如：三星
     * @return
     */
    public static Command startLearningCmd(Context context, String uid, String userName, String deviceId,
                                           String order, int fid, String fKey, String fName) {
        // Command 25. Each learning field is put as given, so any null string drops its key under
        // org.json.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("order", order);
            json.put("fid", fid);
            json.put("fKey", fKey);
            json.put("fName", fName);
            command = getCommand(context, json, 25, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 停止学习
     *
     * @param context
     * @param uid
     * @param userName
     * @param orderKey
     * @return
     */
    public static Command stopLearningCmd(Context context, String uid, String userName, String orderKey) {
        // Command 26; the orderKey argument is sent under the deviceId field.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", orderKey);
            command = getCommand(context, json, 26, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除红外指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param irDeviceId
     * @param keyId
     * @return
     */
    public static Command deleteIrCmd(Context context, String uid, String userName, String irDeviceId, String keyId) {
        // Command 27. irDeviceId goes out as deviceIrId and keyId as deviceId, each only when
        // non-empty.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            if (!StringUtil.isEmpty(irDeviceId)) {
                json.put("deviceIrId", irDeviceId);
            }
            if (!StringUtil.isEmpty(keyId)) {
                json.put("deviceId", keyId);
            }
            command = getCommand(context, json, 27, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 遥控器绑定-添加
     *
     * @param context
     * @param uid
     * @param userName
     * @param remoteBinds
     * @return
     */
    public static Command addRemoteBindCmd(Context context, String uid, String userName, List<RemoteBind> remoteBinds) {
        // List form, command 28. Each binding is written without remoteBindId and with its itemId.
        // The single-binding overload uses command 219 and a serializer that also carries
        // delayTime.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("remoteBindList", getRemoteBindJsonArray(remoteBinds, true));
            command = getCommand(context, json, 28, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 遥控器绑定-添加
     *
     * @param context
     * @param uid
     * @param userName
     * @param remoteBind
     * @return
     */
    public static Command addRemoteBindCmd(Context context, String uid, String userName, RemoteBind remoteBind) {
        // Single-binding form, command 219. It uses getRemoteJsonObject(RemoteBind), which adds
        // delayTime and never writes remoteBindId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("remoteBind", getRemoteJsonObject(remoteBind));
            command = getCommand(context, json, 219, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 遥控器修改按键指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param remoteBinds
     * @return
     */
    public static Command modifyRemoteBindCmd(Context context, String uid, String userName, List<RemoteBind> remoteBinds) {
        // List form, command 29. Each binding keeps its remoteBindId and gets no itemId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("remoteBindList", getRemoteBindJsonArray(remoteBinds, false));
            command = getCommand(context, json, 29, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 遥控器修改按键指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param remoteBind
     * @return
     */
    public static Command modifyRemoteBindCmd(Context context, String uid, String userName, RemoteBind remoteBind) {
        // Command 220. The binding's id travels only as deleteRemoteBindId, beside a remoteBind
        // object that carries no id; remoteBind must not be null.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deleteRemoteBindId", remoteBind.getRemoteBindId());
            json.put("remoteBind", getRemoteJsonObject(remoteBind));
            command = getCommand(context, json, 220, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 遥控器删除按键指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param remoteBindId
     * @return
     */
    public static Command deleteRemoteBindCmd(Context context, String uid, String userName, String remoteBindId) {
        // Single-id form, command 221, with the id sent directly as remoteBindId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("remoteBindId", remoteBindId);
            command = getCommand(context, json, 221, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 遥控器删除按键指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param remoteBindIds
     * @return
     */
    public static Command deleteRemoteBindCmd(Context context, String uid, String userName, List<String> remoteBindIds) {
        // List form, command 30. Each id is wrapped in its own object under remoteBindId; the list
        // must not be null.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("remoteBindList", getRemoteBindJsonArray(remoteBindIds));
            command = getCommand(context, json, 30, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 返回添加遥控器绑定结果
     *
     * @param context
     * @param uid
     * @param serial
     * @return
     */
    public static Command addRemoteBindResultCmd(Context context, String uid, long serial, int status) {
        // Reply to a gateway or server request. The received serial goes into the payload and into
        // getCommand, which keeps any value other than NULL_SERIAL, so the reply matches the
        // request. Command 44.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put(SERIAL, serial);
            json.put(STATUS, status);
            command = getCommand(context, json, 44, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 返回修改遥控器绑定结果
     *
     * @param context
     * @param uid
     * @param serial
     * @return
     */
    public static Command modifyRemoteBindResultCmd(Context context, String uid, long serial, int status) {
        // Same reply shape as addRemoteBindResultCmd, keeping the received serial; command 45.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put(SERIAL, serial);
            json.put(STATUS, status);
            command = getCommand(context, json, 45, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 返回删除遥控器绑定结果
     *
     * @param context
     * @param uid
     * @param serial
     * @return
     */
    public static Command deleteRemoteBindResultCmd(Context context, String uid, long serial, int status) {
        // Same reply shape as addRemoteBindResultCmd, keeping the received serial; command 46.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put(SERIAL, serial);
            json.put(STATUS, status);
            command = getCommand(context, json, 46, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * Serializes the bindings in list order. isAdd controls two things: remoteBindId is left out
     * when adding, and itemId is added only when adding. The list must not be null; an empty list
     * gives an empty array.
     */
    private static JSONArray getRemoteBindJsonArray(List<RemoteBind> remoteBinds, boolean isAdd) throws JSONException {
        JSONArray remoteBindJsonArray = new JSONArray();
        int size = remoteBinds.size();
        for (int i = 0; i < size; i++) {
            RemoteBind remoteBind = remoteBinds.get(i);
            JSONObject remoteJsonObject = getRemoteJsonObject(remoteBind, isAdd);
            // itemId exists only in the add form; the modify form identifies each binding by
            // remoteBindId instead.
            if (isAdd) {
                remoteJsonObject.put("itemId", remoteBind.getItemId());
            }
            remoteBindJsonArray.put(remoteJsonObject);
        }
        return remoteBindJsonArray;
    }

    /**
     * Writes fourteen binding fields, or fifteen with remoteBindId in modify form. The binding's
     * command is written under order, and its device type under deviceIdType.
     */
    private static JSONObject getRemoteJsonObject(RemoteBind remoteBind, boolean isAdd) throws JSONException {
        JSONObject remoteJsonObject = new JSONObject();
        if (!isAdd) {
            remoteJsonObject.put("remoteBindId", remoteBind.getRemoteBindId());
        }
        remoteJsonObject.put("deviceId", remoteBind.getDeviceId());
        remoteJsonObject.put("keyNo", remoteBind.getKeyNo());
        remoteJsonObject.put("keyAction", remoteBind.getKeyAction());
        remoteJsonObject.put("bindedDeviceId", remoteBind.getBindedDeviceId());
        remoteJsonObject.put("order", remoteBind.getCommand());
        remoteJsonObject.put("value1", remoteBind.getValue1());
        remoteJsonObject.put("value2", remoteBind.getValue2());
        remoteJsonObject.put("value3", remoteBind.getValue3());
        remoteJsonObject.put("value4", remoteBind.getValue4());
        remoteJsonObject.put("deviceIdType", remoteBind.getDeviceType());
        remoteJsonObject.put("actionName", remoteBind.getActionName());
        remoteJsonObject.put("freq", remoteBind.getFreq());
        remoteJsonObject.put("pluseNum", remoteBind.getPluseNum());
        remoteJsonObject.put("pluseData", remoteBind.getPluseData());
        return remoteJsonObject;
    }

    /**
     * Wraps each id in its own object so the delete payload has the same array-of-objects shape as
     * the add and modify lists.
     */
    private static JSONArray getRemoteBindJsonArray(List<String> remoteBindIds) throws JSONException {
        JSONArray remoteBindJsonArray = new JSONArray();
        int size = remoteBindIds.size();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("remoteBindId", remoteBindIds.get(i));
            remoteBindJsonArray.put(jsonObject);
        }
        return remoteBindJsonArray;
    }

    /**
     * Same fields as the add form of the two-argument serializer plus delayTime; used by the
     * single-binding add and modify commands.
     */
    private static JSONObject getRemoteJsonObject(RemoteBind remoteBind) throws JSONException {
        JSONObject remoteJsonObject = new JSONObject();
        remoteJsonObject.put("deviceId", remoteBind.getDeviceId());
        remoteJsonObject.put("keyNo", remoteBind.getKeyNo());
        remoteJsonObject.put("keyAction", remoteBind.getKeyAction());
        remoteJsonObject.put("bindedDeviceId", remoteBind.getBindedDeviceId());
        remoteJsonObject.put("order", remoteBind.getCommand());
        remoteJsonObject.put("value1", remoteBind.getValue1());
        remoteJsonObject.put("value2", remoteBind.getValue2());
        remoteJsonObject.put("value3", remoteBind.getValue3());
        remoteJsonObject.put("value4", remoteBind.getValue4());
        remoteJsonObject.put("deviceIdType", remoteBind.getDeviceType());
        remoteJsonObject.put("actionName", remoteBind.getActionName());
        remoteJsonObject.put("freq", remoteBind.getFreq());
        remoteJsonObject.put("pluseNum", remoteBind.getPluseNum());
        remoteJsonObject.put("pluseData", remoteBind.getPluseData());
        remoteJsonObject.put("delayTime", remoteBind.getDelayTime());
        return remoteJsonObject;
    }

    /**
     * 复位
     *
     * @param context
     * @param uid
     * @param userName
     * @param type     网关复位之后首次发起设备配置分离请求时，后台会判断该值是否为1 (0 插头/灯/mini红外网关, 1 风幕 2 多功能盒子 3 音乐盒子【不分番号类型】 4 音乐盒子【分番号】)。
     * @return
     */
    public static Command resetCmd(Context context, String uid, String userName, int type) {
        // Command 31; type is sent as a number next to the hub's uid.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("type", type);
            command = getCommand(context, json, 31, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 网关心跳
     *
     * @param context
     * @param uid
     * @param userName
     * @return
     */
    public static Command heartbeatGatewayCmd(Context context, String uid, String userName) {
        // Command 32 with the gateway uid, so getCommand routes it by that gateway.
        // heartbeatServerCmd uses the same number with an empty body.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            command = getCommand(context, json, 32, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 服务器心跳
     *
     * @param context
     * @return
     */
    public static Command heartbeatServerCmd(Context context) {
        // Command 32 with an empty body. With no uid, getCommand treats it as remote, which
        // separates it from heartbeatGatewayCmd.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            command = getCommand(context, json, 32, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改昵称
     *
     * @param context
     * @param nickname
     * @return
     */
    public static Command modifyNicknameCmd(Context context, String nickname) {
        // Command 70 with no uid, so it goes through the server session.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("nickname", nickname);
            command = getCommand(context, json, 70, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改密码
     *
     * @param context
     * @param oldPassword 老密码
     * @param newPassword 新密码
     * @return
     */
    public static Command modifyPasswordCmd(Context context, String oldPassword, String newPassword) {
        // Command 36. Both strings are uppercased before sending, so neither may be null; a
        // NullPointerException is not caught here.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("oldPassword", oldPassword.toUpperCase());
            json.put("newPassword", newPassword.toUpperCase());
            command = getCommand(context, json, 36, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 重置密码
     *
     * @param context
     * @param newPassword
     * @return
     */
    public static Command resetPasswordCmd(Context context, String newPassword) {
        // Command 74. The new password is uppercased, so it must not be null.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("password", newPassword.toUpperCase());
            command = getCommand(context, json, 74, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 返回设备配置结果，此条指令为了返回给网关设备配置的时候使用的。
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command newDeviceResultCmd(Context context, String uid, long serial, int status) {
        // Reply to a gateway, command 37. It keeps the received serial in the payload and in
        // getCommand so the gateway can match it.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put(SERIAL, serial);
            json.put(STATUS, status);
            command = getCommand(context, json, 37, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 服务器返回添加情景服务绑定的结果
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command addSceneBindResultCmd(Context context, String uid, long serial, int status) {
        // Reply keeping the received serial, command 39.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put(SERIAL, serial);
            json.put(STATUS, status);
            command = getCommand(context, json, 39, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 服务器返回修改情景服务绑定的结果
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command modifySceneBindResultCmd(Context context, String uid, long serial, int status) {
        // Reply keeping the received serial, command 40.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put(SERIAL, serial);
            json.put(STATUS, status);
            command = getCommand(context, json, 40, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 属性上报回应指令
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command propertyReportResultCmd(Context context, String uid, long serial, int status) {
        // Acknowledges a property report, command 42, echoing the report's serial.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put(SERIAL, serial);
            json.put(STATUS, status);
            command = getCommand(context, json, 42, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * APP返回服务器或网关是否接收指令结果
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command appToGatewayOrServer(Context context, String uid, int cmd, long serial, int status) {
        // Generic acknowledgement: the caller picks the command number and the received serial is
        // kept. The uid decides whether getCommand answers through the gateway or the server.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put(SERIAL, serial);
            json.put(STATUS, status);
            command = getCommand(context, json, cmd, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * APP返回服务器或网关是否接收指令结果
     *
     * @param context
     * @param cmd
     * @param serial
     * @param status
     * @param messageId
     * @return
     */
    public static Command returnInfoPushResultToServer(Context context, int cmd, String messageId, long serial, int status) {
        // Acknowledgement that carries messageId and no uid, so getCommand routes it through the
        // server session. The caller picks the command number.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(SERIAL, serial);
            json.put(STATUS, status);
            json.put("messageId", messageId);
            command = getCommand(context, json, cmd, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 返回启动学习结果
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command startLearningResultCmd(Context context, String uid, long serial, int status) {
        // Reply keeping the received serial, command 43.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put(SERIAL, serial);
            json.put(STATUS, status);
            command = getCommand(context, json, 43, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 48. It binds the device to whichever family FamilyManager reports as current at call
     * time; payload is nested as a JSON object.
     */
    public static Command deviceBindCmd(Context context, String uid, String deviceType, JSONObject payload) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("familyId", FamilyManager.getCurrentFamilyId());
            json.put("deviceType", deviceType);
            json.put("payload", payload);
            command = getCommand(context, json, 48, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Same as deviceBindCmd, command 48, with the ssid added.
     */
    public static Command deviceBindCmdWithSsid(Context context, String uid, String deviceType, String ssid, JSONObject payload) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("familyId", FamilyManager.getCurrentFamilyId());
            json.put("ssid", ssid);
            json.put("deviceType", deviceType);
            json.put("payload", payload);
            command = getCommand(context, json, 48, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 72. The uid is set on the returned Command again after getCommand, which has already
     * copied it from the payload.
     */
    public static Command deviceUnbindCmd(Context context, String uid) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            command = getCommand(context, json, 72, NULL_SERIAL, null);
            command.setUid(uid);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 66 with no uid, so getCommand routes it as remote.
     */
    public static Command queryUnbindCmd(Context context, String deviceType, String ssid) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("deviceType", deviceType);
            json.put("ssid", ssid);
            command = getCommand(context, json, 66, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 100. Each id becomes its own object with a deviceId key, in list order; the list
     * must not be null.
     */
    public static Command queryClotheShorseStatusCmd(Context context, List<String> deviceLists) {
        Command command = null;
        try {

            JSONArray deviceListArray = new JSONArray();
            for (int i = 0, N = deviceLists.size(); i < N; i++) {
                JSONObject deviceJson = new JSONObject();
                deviceJson.put("deviceId", deviceLists.get(i));
                deviceListArray.put(deviceJson);
            }

            JSONObject json = new JSONObject();
            json.put("deviceList", deviceListArray);
            command = getCommand(context, json, 100, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 49 with the phone number and request type; no uid, so it goes through the server
     * session.
     */
    public static Command getSmsCodeCmd(Context context, String phone, int getSmsType) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("type", getSmsType);
            command = getCommand(context, json, 49, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 50 with the phone number and code.
     */
    public static Command checkSmsCodeCmd(Context context, String phone, String code) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("phone", phone);
            command = getCommand(context, json, 50, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Returns null without building anything when the password is null or empty. Otherwise it
     * sends command 51 with the password uppercased and null country, state or city replaced by
     * empty strings, so those three keys are always present. phone and email are put as given, so
     * a null one drops its key.
     */
    public static Command registerCmd(Context context, String phone, String email,
                                      String md5Password, String country, String state, String city) {
        Command command = null;
        if (TextUtils.isEmpty(md5Password)) {
            // 密码为空时不生成指令
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("phone", phone);
                json.put("email", email);
                json.put("password", md5Password.toUpperCase());
                json.put("country", country == null ? "" : country);
                json.put("state", state == null ? "" : state);
                json.put("city", city == null ? "" : city);
                command = getCommand(context, json, 51, NULL_SERIAL, null);
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }

        return command;
    }

    /**
     * 三方注册（目前支持微信）
     *
     * @param context
     * @param thirdUserName
     * @param thirdId
     * @param registerType  注册第三方平台，如微信，0-自有账号，1-微信
     */
    public static Command thirdRegisterCmd(Context context, String thirdUserName, String thirdId, String token,
                                           int registerType, String file, String country, String state, String city) {
        // Command 121. Null country, state and city become empty strings, as in registerCmd; the
        // other fields are put as given.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("thirdUserName", thirdUserName);
            json.put("thirdId", thirdId);
            json.put("token", token);
            json.put("registerType", registerType);
            json.put("file", file);
            json.put("country", country == null ? "" : country);
            json.put("state", state == null ? "" : state);
            json.put("city", city == null ? "" : city);
            command = getCommand(context, json, 121, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;

    }

    /**
     * 三方绑定手机号（目前支持微信）
     *
     * @param context
     * @param userId        必传
     * @param thirdUserName 必传
     * @param thirdId
     * @param registerType  注册第三方平台，如微信，0-自有账号，1-微信
     */
    public static Command thirdBindCmd(Context context, String userId, String thirdUserName, String thirdId, String token,
                                       int registerType, String file) {
        // Command 122 linking a third-party identity to userId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("thirdUserName", thirdUserName);
            json.put("thirdId", thirdId);
            json.put("token", token);
            json.put("registerType", registerType);
            json.put("file", file);
            command = getCommand(context, json, 122, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 三方验证（目前支持微信）
     *
     * @param context
     * @param thirdId
     * @param registerType 注册第三方平台，如微信，0-自有账号，1-微信
     */
    public static Command thirdVerifyCmd(Context context, String thirdId, int registerType) {
        // Command 123 checking thirdId for the given registerType.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("thirdId", thirdId);
            json.put("registerType", registerType);
            command = getCommand(context, json, 123, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 三方解绑
     */
    public static Command thirdUnbindCmd(Context context, String thirdAccountId) {
        // Command 126, identified only by thirdAccountId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("thirdAccountId", thirdAccountId);
            command = getCommand(context, json, 126, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 67; the phone number is sent under the mobile key.
     */
    public static Command userBindCmd(Context context, int type, String phone, String email) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("mobile", phone);
            json.put("email", email);
            command = getCommand(context, json, 67, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 68 with the email address and request type.
     */
    public static Command getEmailCodeCmd(Context context, String email, int getEmailType) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("type", getEmailType);
            command = getCommand(context, json, 68, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 69 with the email address and code.
     */
    public static Command checkEmailCodeCmd(Context context, String email, String code) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("email", email);
            command = getCommand(context, json, 69, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 83 with the phone token, language and OS strings.
     */
    public static Command tokenReport(Context context,
                                      String language, String os, String phoneToken) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("language", language);
            json.put("os", os);
            json.put("phoneToken", phoneToken);
            command = getCommand(context, json, 83, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * message推送
     *
     * @param context
     * @param messagePush
     * @return
     */
    public static Command getMessagePushCmd(Context context, MessagePush messagePush) {
        // Command 97. The push's task id is sent under deviceId, and the push's uid drives
        // getCommand's routing.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, messagePush.getUid());
            json.put("type", messagePush.getType());
            json.put("deviceId", messagePush.getTaskId());
            json.put("authorizedId", messagePush.getAuthorizedId());
            json.put("startTime", messagePush.getStartTime());
            json.put("endTime", messagePush.getEndTime());
            json.put("week", messagePush.getWeek());
            json.put("isPush", messagePush.getIsPush());
            json.put("familyId", messagePush.getFamilyId());
            command = getCommand(context, json, 97, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 登录
     *
     * @param context
     * @param param   包含登录到广域网或局域网所需要的参数
     * @return
     */
    public static Command clientLoginCmd(Context context, LoginParam param, RequestConfig requestConfig) {
        // Command 2 built from LoginParam. familyId and hubUid are added only when non-empty.
        // hubUid goes under uid, which lets getCommand route the login through that hub's session
        // instead of the server's. Any exception, including a NullPointerException from a null
        // password, is logged and yields null.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", param.userName);
            json.put("password", param.md5Password.toUpperCase());
            if (!TextUtils.isEmpty(param.familyId)) {
                json.put("familyId", param.familyId);
            }
            json.put("type", param.loginType);
            if (!TextUtils.isEmpty(param.hubUid)) {
                json.put(UID, param.hubUid);
            }
            command = getCommand(context, json, 2, NULL_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 登录广域网
     *
     * @param context
     * @param userName
     * @param md5Password
     * @param familyId
     * @param loginType   LoginType.AFTER_REGISTER->注册后登录,LoginType.SAVED_USER->通过登录页面登录
     *                    Constant.LOGIN_TYPE_HUB_REGISTER->从注册网关界面登录
     * @return
     */
    public static Command clientLoginServerCmd(Context context, String userName, String md5Password, String familyId, int loginType) {
        // No uid is added, so getCommand treats this login as remote. Unlike clientLoginCmd, a
        // null password throws out of this method instead of returning null.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("password", md5Password.toUpperCase());
            if (!TextUtils.isEmpty(familyId)) {
                json.put("familyId", familyId);
            }
            json.put("type", loginType);
            command = getCommand(context, json, 2, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 登录到局域网
     *
     * @param context
     * @param uid
     * @param userName
     * @param md5Password
     * @param loginType   LoginType.AFTER_REGISTER->注册后登录,LoginType.SAVED_USER->通过登录页面登录
     *                    Constant.LOGIN_TYPE_HUB_REGISTER->从注册网关界面登录
     * @return
     */
    public static Command clientLoginGatewayCmd(Context context, String uid, String userName, String md5Password, int loginType) {
        // Always writes uid, so the route follows that hub's request state and cached socket mode;
        // the password is uppercased first.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("password", md5Password.toUpperCase());
            json.put("type", loginType);
            command = getCommand(context, json, 2, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 注销指令(局域网或广域网)
     *
     * @param context
     * @param userName
     * @param type     LoginType.AFTER_REGISTER->注册后登录
     *                 LoginType.SAVED_USER->通过登录页面登录
     *                 Constant.CLOUD_SERVICE_LOGIN_TYPE->通过云服务器登录成功
     *                 Constant.LOGIN_TYPE_HUB_REGISTER -> 从注册网关界面登录
     * @return
     */
    public static Command logoutCmd(Context context, String userName, String uid, int type) {
        // Command 56. uid is added only when non-empty. After building, the config's type is set
        // to 1, whereas getCommand's default config uses type 0; the target chosen by getCommand
        // is left as it is.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            if (!StringUtil.isEmpty(uid)) {
                json.put(UID, uid);
            }
            json.put("userName", userName);
            json.put("type", type);
            command = getCommand(context, json, 56, NULL_SERIAL, null);
            if (command != null) {
                command.getRequestConfig().type = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 注销指令
     *
     * @param context
     * @param userName
     * @param type     LoginType.AFTER_REGISTER->注册后登录
     *                 LoginType.SAVED_USER->通过登录页面登录
     *                 Constant.CLOUD_SERVICE_LOGIN_TYPE->通过云服务器登录成功
     *                 Constant.LOGIN_TYPE_HUB_REGISTER -> 从注册网关界面登录
     * @return
     */
    public static Command clientLogoutCmd(Context context, String userName, int type) {
        // Same command 56 with no uid and no change to the config, so it keeps the default type 0
        // and a remote target.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("type", type);
            command = getCommand(context, json, 56, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 控制设备指令
     *
     * @param context
     * @param uid           网关ID
     * @param userName      用户名
     * @param deviceId      设备ID
     * @param addrMode      0-按deviceId寻址控制设备，1-按groupId控制设备
     * @param groupId       多个设备放同一个组 ，向组发送广播将同时控制这些设备. addrMode 为 1 时有效
     * @param order
     * @param value1
     * @param value2
     * @param value3
     * @param delayTime
     * @param forAllDevice true:控制所有的设备,false:控制单个设备
     * @param requestConfig
     * @return
     */
    public static Command controlDeviceCmd(Context context, String uid, String userName, String deviceId, int addrMode,
                                           int groupId, String order, int value1, int value2, int value3, int value4,
                                           int delayTime, int qualityOfService, int defaultResponse,
                                           boolean forAllDevice, RequestConfig requestConfig) {
        // Command 15 for one device or a group. With addrMode 1 the groupId is always sent, but
        // addrMode itself is sent only when order is non-empty and is neither add group nor delete
        // group, compared ignoring case. With addrMode 0 neither key is sent. Example: addrMode 1,
        // order Add Group, groupId 5 sends groupId 5 and no addrMode.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            if (addrMode == 1) {
                if (!TextUtils.isEmpty(order)) {
                    if (!order.equalsIgnoreCase("add group") && !order.equalsIgnoreCase("delete group")) {
                        json.put("addrMode", addrMode);
                    }
                }
                json.put("groupId", groupId);
            }
            json.put("order", order);
            json.put("value1", value1);
            json.put("value2", value2);
            json.put("value3", value3);
            json.put("value4", value4);
            // For a whole-device control, the caller's delayTime is replaced by the light delay
            // that DeviceSettingDao stores for this deviceId, and forWholeDevice true is added.
            if (forAllDevice) {
                delayTime = DeviceSettingDao.getInstance().getLightDelayTime(deviceId);
                //控制所有设备
                json.put("forWholeDevice", forAllDevice);
            }
            json.put("delayTime", delayTime);
            json.put("qualityOfService", qualityOfService);
            json.put("defaultResponse", defaultResponse);
            command = getCommand(context, json, 15, NULL_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 控制单个设备指令
     * "qualityOfService":Zigbee指令才用到.服务器对指令的处理优先级。
     * "defaultResponse"：Zigbee指令才用到，是否要设备回复。
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param order
     * @param value1
     * @param value2
     * @param value3
     * @return
     */
    public static Command controlDeviceCmd(Context context, String uid, String userName, String deviceId,
                                           String order, int value1, int value2, int value3, int value4,
                                           int delayTime, int qualityOfService, int defaultResponse,
                                           int freq, int pluseNum, String pluseData) {
        // Variant without group addressing that also carries IR waveform data (freq, pluseNum,
        // pluseData). It passes no config, so getCommand uses its default routing.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("order", order);
            json.put("value1", value1);
            json.put("value2", value2);
            json.put("value3", value3);
            json.put("value4", value4);
            json.put("delayTime", delayTime);
            json.put("qualityOfService", qualityOfService);
            json.put("defaultResponse", defaultResponse);
            json.put("freq", freq);
            json.put("pluseNum", pluseNum);
            json.put("pluseData", pluseData);
            command = getCommand(context, json, 15, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }
    /**
     * 衣架控制
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param motorCtrl       电机控制，["up":升，"stop":停止，"down":降]
     * @param lightingCtrl    照明控制，["on":开，"off":关]
     * @param sterilizingCtrl 杀菌控制，["on":开，"off":关]
     * @param heatDryingCtrl  烘干加热控制，["on":开，"off":关]
     * @param windDryingCtrl  烘干风干控制，["on":开，"off":关]
     * @param mainSwitchCtrl  [
     *                        "on":开，【打开电源总开关】
     *                        "off":关【关闭电源总开关】
     *                        "lock":锁住电机所有按键，【电源锁为on状态，设备已开机，且安全锁、强制锁都为off状态。】
     *                        "unlock":解锁电机所有按键【电源锁为on状态，設備已開機，解除安全鎖/強制鎖後的狀態為on】
     * @param querState       [1->查询设备状态]
     * @return
     */
    public static Command clotheShorseControlCmd(Context context, String uid, String userName, String deviceId,
                                                 String motorCtrl, String lightingCtrl, String sterilizingCtrl,
                                                 String heatDryingCtrl, String windDryingCtrl, String mainSwitchCtrl,
                                                 String querState) {
        // Command 98. Every control field is put as given, so a null field drops out under
        // org.json; querState is sent under the key queryState.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("motorCtrl", motorCtrl);
            json.put("lightingCtrl", lightingCtrl);
            json.put("sterilizingCtrl", sterilizingCtrl);
            json.put("heatDryingCtrl", heatDryingCtrl);
            json.put("windDryingCtrl", windDryingCtrl);
            json.put("mainSwitchCtrl", mainSwitchCtrl);
            json.put("queryState", querState);
            command = getCommand(context, json, 98, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 104. name and order are sent only when non-empty; the four values are always sent.
     */
    public static Command setFrequentlyMode(Context context, String userName, String uid, String frequentlyModeId,
                                            String name, String order, int value1, int value2, int value3, int value4) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("frequentlyModeId", frequentlyModeId);
            if (!StringUtil.isEmpty(name)) {
                json.put("name", name);
            }
            if (!StringUtil.isEmpty(order)) {
                json.put("order", order);
            }
            json.put("value1", value1);
            json.put("value2", value2);
            json.put("value3", value3);
            json.put("value4", value4);
            command = getCommand(context, json, 104, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 衣架定时设置
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param lightingTime    照明时间，
     * @param sterilizingTime 杀菌时间，
     * @param heatDryingTime  烘干加热时间
     * @param windDryingTime  烘干风干时间
     * @return
     */
    public static Command clotheShorseTimeSetCmd(Context context, String userName, String uid,
                                                 String deviceId, int lightingTime, int sterilizingTime,
                                                 int heatDryingTime, int windDryingTime) {
        // Command 101. A time of -1 means leave it out. Example: lightingTime 10 with the other
        // three at -1 sends only lightingTime 10.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            if (lightingTime != -1) {
                json.put("lightingTime", lightingTime);
            }
            if (sterilizingTime != -1) {
                json.put("sterilizingTime", sterilizingTime);
            }
            if (heatDryingTime != -1) {
                json.put("heatDryingTime", heatDryingTime);
            }
            if (windDryingTime != -1) {
                json.put("windDryingTime", windDryingTime);
            }
            command = getCommand(context, json, 101, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 授权开锁
     *
     * @param context
     * @param userName
     * @param uid
     * @param deviceId
     * @param phone
     * @param time     密码有效期的时间间隔，以分钟为单位
     * @param number   密码使用次数,0为不限制
     * @return
     */
    public static Command authUnlock(Context context, String userName, String uid, String deviceId, String phone, int time, int number) {
        // Command 105 with the phone, the validity time and the use count as numbers.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("phone", phone);
            json.put("time", time);
            json.put("number", number);
            command = getCommand(context, json, 105, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 取消授权开锁指令
     *
     * @param context
     * @param userName
     * @param uid
     * @param authorizedId
     * @return
     */
    public static Command authCancelUnlock(Context context, String userName, String uid, String authorizedId) {
        // Command 106; authorizedId is sent under the key authorizedUnlockId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("authorizedUnlockId", authorizedId);
            json.put("userName", userName);
            command = getCommand(context, json, 106, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 清空记录
     *
     * @param context
     * @param userName
     * @param uid
     * @param type     清空记录的供应商识别码
     * @param deviceId
     * @return
     */
    public static Command authClearRecord(Context context, String userName, String uid, int type, String deviceId) {
        // Command 114; type and deviceId select which records to clear.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("type", type);
            json.put("deviceId", deviceId);
            command = getCommand(context, json, 114, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改姓名
     *
     * @param context
     * @param userName
     * @param uid
     * @param doorUserId
     * @param name
     * @return
     */
    public static Command authSetName(Context context, String userName, String uid, String doorUserId, String name) {
        // Command 107 naming the door user given by doorUserId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("doorUserId", doorUserId);
            json.put("name", name);
            json.put("userName", userName);
            command = getCommand(context, json, 107, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 多家庭-添加家庭
     * 格式：{"userId":"12345","familyName":"我的家庭"}
     *
     * @param userId
     * @param familyName
     * @return
     */
    public static Command addFamily(String userId, String familyName) {
        // Command 173, built with the class's static context because no Context is passed; there
        // is no uid, so it is sent as remote.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyName", familyName);
            command = getCommand(context, json, 173, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 多家庭-修改家庭
     * 格式：{“userId”:“12355”,"familyId":"22411","familyName":"我的家庭"}
     *
     * @param userId
     * @param familyId
     * @param familyName
     * @return
     */
    public static Command modifyFamily(String userId, String familyId, String familyName) {
        // Command 174 with userId, familyId and the new name.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            json.put("familyName", familyName);
            command = getCommand(context, json, 174, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改家庭成员-修改家庭成员在家庭中的昵称
     * 格式：{"familyUserId":"12355","nicknameInFamily":"我爸爸"}
     *
     * @param familyUserId
     * @param nickNameInFamily
     * @return
     */
    public static Command modifyMemberFamily(String familyUserId, String nickNameInFamily) {
        // Command 207; the nickname is sent under the key nicknameInFamily.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyUserId", familyUserId);
            json.put("nicknameInFamily", nickNameInFamily);
            command = getCommand(context, json, 207, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 查询权限-查询家庭中某用户的房间权限
     * 格式:{"userId":"12345","familyId":"22411"}
     *
     * @param userId
     * @param familyId
     * @return
     */
    public static Command queryFamilyRoomAuthority(String userId, String familyId) {
        // Command 234 asking for one user's room authority in a family.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            command = getCommand(context, json, 234, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改权限-修改管理员权限
     * 格式:{"userId":"12345","familyId":"22411","isAdmin":1}
     *
     * @param userId
     * @param familyId
     * @param isAdmin  是否是管理员 1：管理员， 0：非管理员
     * @return
     */
    public static Command modifyAdminAuthority(String userId, String familyId, int isAdmin) {
        // Command 231; isAdmin is sent as a number.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            json.put("isAdmin", isAdmin);
            command = getCommand(context, json, 231, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 查询权限-查询家庭中某用户的设备权限数据
     * 格式:{"userId":"12345","familyId":"22411"}
     *
     * @param userId
     * @param familyId
     * @return
     */
    public static Command queryFamilyDeviceAuthority(String userId, String familyId) {
        // Command 235 asking for one user's device authority in a family.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            command = getCommand(context, json, 235, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改权限-修改房间权限
     * 格式:{"userId":"12345","familyId":"22411","roomId":"1234",isAuthorized:1}
     *
     * @param userId
     * @param familyId
     * @param roomId
     * @param isAuthorized
     * @return
     */
    public static Command modifyAuthorityRoom(String userId, String familyId, String roomId, int isAuthorized) {
        // Command 236 setting isAuthorized for a single room.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            json.put("roomId", roomId);
            json.put("isAuthorized", isAuthorized);
            command = getCommand(context, json, 236, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改权限-修改设备权限
     *
     * @param userId
     * @param familyId
     * @param authorityChangeDevices
     * @return
     */
    public static Command modifyAuthorityDevice(String userId, String familyId, List<AuthorityChangeDevice> authorityChangeDevices) {
        // Command 237; AuthorityJsonTool converts the changed devices into the deviceList array.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            json.put("deviceList", AuthorityJsonTool.getModifyAuthorityDeviceJsonArray(authorityChangeDevices));
            command = getCommand(context, json, 237, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 查询家庭列表
     * 格式：{"userId":"12355","type":0}
     *
     * @param userId
     * @param type   查询类型，如果为0，就表示查userId拥有的家庭，如果为1，就表示查userId管理的家庭
     * @return
     */
    public static Command queryFamilys(String userId, int type) {
        // Command 201; type is sent as a number.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("type", type);
            command = getCommand(context, json, 201, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 多家庭-删除家庭
     * 格式:{"userId":"12345","familyId":"22411"}
     *
     * @param userId
     * @param familyId
     * @return
     */
    public static Command deleteFamily(String userId, String familyId) {
        // Command 175 with userId and familyId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            command = getCommand(context, json, 175, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 多家庭-退出家庭
     * 格式:{"userId":"12345","familyId":"22411"}
     *
     * @param userId
     * @param familyId
     * @return
     */
    public static Command leaveFamily(String userId, String familyId) {
        // Command 203 with userId and familyId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            command = getCommand(context, json, 203, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 多家庭-邀请成员
     *
     * @param userId
     * @param userName
     * @param familyId
     * @param userType
     * @param roomList
     * @param notSelectedDeviceList
     * @return
     */
    public static Command inviteFamily(String userId, String userName, String familyId, int userType, List<Room> roomList, List<Device> notSelectedDeviceList) {
        // Command 176. The authority object is added only for userType 1. Inside it, roomList and
        // deviceList appear only when their lists are non-null and non-empty, so userType 1 with
        // both lists empty sends an empty authority object.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("userName", userName);
            json.put("familyId", familyId);
            json.put("userType", userType);
            if (userType == 1) {
                JSONObject authorityJson = new JSONObject();
                if (roomList != null && roomList.size() > 0) {
                    //选中的房间
                    authorityJson.put("roomList", AuthorityJsonTool.getAuthorityRoomJsonArray(roomList));
                }
                if (notSelectedDeviceList != null && notSelectedDeviceList.size() > 0) {
                    //没有选中的设备
                    authorityJson.put("deviceList", AuthorityJsonTool.getAuthorityDeviceJsonArray(notSelectedDeviceList));
                }
                json.put("authority", authorityJson);
            }
            command = getCommand(context, json, 176, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 多家庭-邀请成员
     *
     * @param userId
     * @param userName
     * @param familyId
     * @param userType
     * @param roomList
     * @param notSelectedDeviceList
     * @param inviteJsonObject      包含其它的参数如presentation，headUrl等
     * @return
     */
    public static Command inviteFamily(String userId, String userName, String
            familyId, int userType, List<Room> roomList, List<Device> notSelectedDeviceList, JSONObject inviteJsonObject) {
        // Writes into the caller's inviteJsonObject, replacing any userId, userName, familyId,
        // userType or authority it holds. getCommand then adds cmd, serial, ver and debugInfo to
        // that same object. A null object is replaced by a new one. The authority rules match the
        // other overload.
        Command command = null;
        try {
            if (inviteJsonObject == null) {
                inviteJsonObject = new JSONObject();
            }
            inviteJsonObject.put("userId", userId);
            inviteJsonObject.put("userName", userName);
            inviteJsonObject.put("familyId", familyId);
            inviteJsonObject.put("userType", userType);
            if (userType == 1) {
                JSONObject authorityJson = new JSONObject();
                if (roomList != null && roomList.size() > 0) {
                    authorityJson.put("roomList", AuthorityJsonTool.getAuthorityRoomJsonArray(roomList));
                }
                if (notSelectedDeviceList != null && notSelectedDeviceList.size() > 0) {
                    authorityJson.put("deviceList", AuthorityJsonTool.getAuthorityDeviceJsonArray(notSelectedDeviceList));
                }
                inviteJsonObject.put("authority", authorityJson);
            }
            command = getCommand(context, inviteJsonObject, 176, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 多家庭-回复家庭邀请
     *
     * @param userId
     * @param familyId
     * @return
     */
    public static Command responseFamilyInvite(String userId, String familyId) {
        // Command 178 with userId and familyId; familyMemberResponseInviteCmd uses the same number
        // with familyInviteId and type instead.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            command = getCommand(context, json, 178, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 查询家庭成员
     * * 格式：{"userId":"12355","familyId":"22411"}
     *
     * @param userId
     * @param familyId
     * @return
     */
    public static Command queryFamilyUsers(String userId, String familyId) {
        // Command 179 listing the members of one family.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            command = getCommand(context, json, 179, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除家庭成员
     * * 格式：{"familyUserId":"22411"}
     *
     * @param familyUserId
     * @return
     */
    public static Command deleteFamilyUsers(String familyUserId) {
        // Command 202, identified only by familyUserId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyUserId", familyUserId);
            command = getCommand(context, json, 202, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 还原家庭信息
     * 格式：{"userId":"22411","familyId":"1234"}
     *
     * @param userId
     * @param familyId
     * @return
     */
    public static Command recoveryFamily(String userId, String familyId) {
        // Command 256 with userId and familyId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            command = getCommand(context, json, 256, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 180处排序
     *
     * @param context
     * @param userName 用户名
     * @param uid
     * @param idList   排序后的设备ID列表
     * @return
     */
    public static Command sortController(Context context, String userName, String uid, List<String> idList) {
        // Command 154. The id list is copied into deviceIdList in its given order.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            JSONArray arr = new JSONArray(idList);
            json.put("deviceIdList", arr);
            command = getCommand(context, json, 154, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 180处开关
     *
     * @param context
     * @param userName
     * @param uid
     * @param deviceId
     * @param isEnable
     * @return
     */
    public static Command onOffController(Context context, String userName, String uid, String deviceId, boolean isEnable) {
        // Command 155; isEnable is sent as a JSON boolean.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("isEnable", isEnable);
            command = getCommand(context, json, 155, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 180查询电源状态 可以放在指令内查询180的状态，但是一定不要在Activity或者Fragment的onDestory()中调用
     *
     * @param context
     * @param uid
     * @param deviceId
     * @return
     */
    public static Command queryControllerPower(Context context, String uid, String deviceId) {
        // Command 159 with uid and deviceId only, so no userName is sent.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("deviceId", deviceId);
            command = getCommand(context, json, 159, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 180有电量保护功能设置
     *
     * @param context
     * @param userName
     * @param uid
     * @param deviceId
     * @param isEnable   true保护开启，false保护关闭
     * @param protectVal 保护的阀值（单位毫安，采用整数， 无需手机计算）
     * @param protectTime
     */
    public static Command protectController(Context context, String userName, String uid, String deviceId,
                                            boolean isEnable, int protectVal, int protectTime) {
        // Command 156. The enable flag, threshold and time are sent together on each call.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("isEnable", isEnable);
            json.put("protectVal", protectVal);
            json.put("protectTime", protectTime);
            command = getCommand(context, json, 156, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 配电箱获取数据
     *
     * @param context
     * @param uid
     * @param deviceId
     * @param attributeId 属性ID，一年为1031，一天为1033
     * @return
     */
    public static Command queryDistributionBoxData(Context context, String uid, String deviceId, int attributeId) {
        // Command 169; attributeId selects which series is returned.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("deviceId", deviceId);
            json.put("attributeId", attributeId);
            command = getCommand(context, json, 169, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 配电箱总闸控制
     *
     * @param context
     * @param userName    用户名
     * @param uid
     * @param deviceId
     * @param generalGate 开关总闸 5开，4关
     * @return
     */
    public static Command setDistributionBoxMainBreak(Context context, String userName, String uid, String deviceId,
                                                      String generalGate) {
        // Command 245; generalGate is sent as a string, not a number.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("uid", uid);
            json.put("deviceId", deviceId);
            json.put("generalGate", generalGate);

            command = getCommand(context, json, 245, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 获取180处缓存数据
     *
     * @param context
     * @param uid
     * @param extAddr
     * @return
     */
    public static Command queryControllerData(Context context, String uid, String extAddr) {
        // Command 206, keyed by extAddr.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("extAddr", extAddr);
            command = getCommand(context, json, 206, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 获取配电箱缓存数据
     *
     * @param context
     * @param uid
     * @return
     */
    public static Command queryDistributionBoxCacheData(Context context, String uid, String deviceId, String extAddr) {
        // deviceId is sent only when extAddr is empty. extAddr is always put, but a null extAddr
        // drops that key under org.json, so a null extAddr sends deviceId alone. Command 170.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            if (TextUtils.isEmpty(extAddr)) {
                json.put("deviceId", deviceId);
            }
            json.put("extAddr", extAddr);
            command = getCommand(context, json, 170, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 门锁重新发送验证码
     *
     * @param context
     * @param userName
     * @param uid
     * @param deviceId
     * @param phone
     * @return
     */
    public static Command authResendUnlock(Context context, String userName, String uid, String deviceId, String phone) {
        // Command 108, sending the verification code again to the given phone.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("phone", phone);
            command = getCommand(context, json, 108, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 添加定时
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param name
     * @param order
     * @param value1
     * @param value2
     * @param value3
     * @param value4
     * @param hour
     * @param minute
     * @param second
     * @param week
     * @param freq     频率
     * @param pluseNum 脉冲数
     * @param pluseData  脉冲宽度数组
     * @return
     */
    public static Command addTimerCmd(Context context, String uid, String userName,
                                      String deviceId, String order, int value1, int value2, int value3,
                                      int value4, int hour, int minute, int second, int week,
                                      String name, int freq, int pluseNum, String pluseData) {
        // Command 55 with every field written, including the IR waveform fields. Unlike the Timing
        // overload, it cannot pick command 210.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("name", name);
            json.put("order", order);
            json.put("value1", value1);
            json.put("value2", value2);
            json.put("value3", value3);
            json.put("value4", value4);
            json.put("hour", hour);
            json.put("minute", minute);
            json.put("second", second);
            json.put("week", week);
            json.put("freq", freq);
            json.put("pluseNum", pluseNum);
            json.put("pluseData", pluseData);
            command = getCommand(context, json, 55, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 添加定时(数据是实体类)
     *
     * @param context
     * @param uid
     * @param userName
     * @param timing   实体类
     * @return
     */
    public static Command addTimerCmd(Context context, String uid, String userName, Timing timing) {
        // Copies the Timing and adds timingType, resourceId, typeId and isHD. timingType then
        // picks the command: 3 or 4 selects 210, any other value selects 55. Example: timingType 0
        // gives 55.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", timing.getDeviceId());
            json.put("name", timing.getName());
            json.put("order", timing.getCommand());
            json.put("value1", timing.getValue1());
            json.put("value2", timing.getValue2());
            json.put("value3", timing.getValue3());
            json.put("value4", timing.getValue4());
            json.put("hour", timing.getHour());
            json.put("minute", timing.getMinute());
            json.put("second", timing.getSecond());
            json.put("week", timing.getWeek());
            json.put("freq", timing.getFreq());
            json.put("pluseNum", timing.getPluseNum());
            json.put("pluseData", timing.getPluseData());
            json.put("timingType", timing.getTimingType());
            json.put("resourceId", timing.getResourceId());
            json.put("typeId", timing.getTypeId());
            json.put("isHD", timing.getIsHD());
            int cmd;
            int timingType = timing.getTimingType();
            if (timingType != 3 && timingType != 4) {
                cmd = 55;
            } else {
                // 定时类型3、4使用任务定时指令
                cmd = 210;
            }
            command = getCommand(context, json, cmd, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 添加红外按键指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param keyName
     * @param keyType
     * @param bindDeviceId
     * @param rid
     * @param fid
     * @return
     */
    public static Command addIrKey(Context context, String uid, String userName, String deviceId, String
            keyName, int keyType, String bindDeviceId, int rid, int fid) {
        // Command 63 with the key's name, type, bound device and the rid and fid numbers.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("keyName", keyName);
            json.put("keyType", keyType);
            json.put("bindDeviceId", bindDeviceId);
            json.put("rid", rid);
            json.put("fid", fid);
            command = getCommand(context, json, 63, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改红外按键指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceIrId
     * @param kkIrId
     * @param keyName
     * @return
     */
    public static Command modifyIrKey(Context context, String uid, String userName, String deviceIrId, String kkIrId, String
            keyName) {
        // Command 64. deviceIrId and kkIrId are sent only when non-empty; keyName is always put.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            if (!TextUtils.isEmpty(deviceIrId)) {
                json.put("deviceIrId", deviceIrId);
            }
            if (!TextUtils.isEmpty(kkIrId)) {
                json.put("kkIrId", kkIrId);
            }
            json.put("keyName", keyName);
            command = getCommand(context, json, 64, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除红外按键指令
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceIrId
     * @param kkIrId
     * @param type
     * @return
     */
    public static Command deleteIrKey(Context context, String uid, String userName, String deviceIrId, String kkIrId, int type) {
        // Command 65. Both ids and type are put on each call; unlike modifyIrKey, neither id is
        // optional.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceIrId", deviceIrId);
            json.put("kkIrId", kkIrId);
            json.put("type", type);
            command = getCommand(context, json, 65, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 返回执行结果
     *
     * @param uid
     * @param serial
     * @param cmd    指令号
     * @param status 执行状态，0成功，其他失败
     * @return
     */
    public static Command returnResult(Context context, String uid, long serial, int cmd, int status) {
        // Generic reply for any command number. It keeps the received serial through getCommand
        // but does not put serial into the payload itself; getCommand adds that key anyway, so the
        // payload still carries it.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put(STATUS, status);
            command = getCommand(context, json, cmd, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改定时
     *
     * @param context
     * @param uid
     * @param userName
     * @param timing   定时实体类
     * @return
     */
    public static Command modifyTimerCmd(Context context, String uid, String userName, Timing timing) {
        // Same type split as the Timing add: 3 or 4 gives 211, otherwise 59. Unlike the add, it
        // sends timingId and leaves out timingType, resourceId, typeId and isHD.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", timing.getDeviceId());
            json.put("timingId", timing.getTimingId());
            json.put("name", timing.getName());
            json.put("order", timing.getCommand());
            json.put("value1", timing.getValue1());
            json.put("value2", timing.getValue2());
            json.put("value3", timing.getValue3());
            json.put("value4", timing.getValue4());
            json.put("hour", timing.getHour());
            json.put("minute", timing.getMinute());
            json.put("second", timing.getSecond());
            json.put("week", timing.getWeek());
            json.put("freq", timing.getFreq());
            json.put("pluseNum", timing.getPluseNum());
            json.put("pluseData", timing.getPluseData());
            int cmd;
            int timingType = timing.getTimingType();
            if (timingType != 3 && timingType != 4) {
                cmd = 59;
            } else {
                cmd = 211;
            }
            command = getCommand(context, json, cmd, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除定时
     *
     * @param context
     * @param uid
     * @param userName
     * @param timing   实体类
     * @return
     */
    public static Command deleteTimerCmd(Context context, String uid, String userName,
                                         Timing timing) {
        // Sends only timingId. timingType 3 or 4 gives 212, otherwise 57.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("timingId", timing.getTimingId());
            int cmd;
            int timingType = timing.getTimingType();
            if (timingType != 3 && timingType != 4) {
                cmd = 57;
            } else {
                cmd = 212;
            }
            command = getCommand(context, json, cmd, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 启动停止定时
     *
     * @param context
     * @param uid
     * @param userName
     * @param timingType
     * @param timingId
     * @param isPause
     * @return
     */
    public static Command activateTimerCmd(Context context, String uid, String userName,
                                           int timingType, String timingId, int isPause) {
        // Takes timingType directly instead of a Timing. 3 or 4 gives 213, anything else 58;
        // isPause is sent as given.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("timingId", timingId);
            json.put("isPause", isPause);
            int cmd;
            if (timingType != 4 && timingType != 3) {
                cmd = 58;
            } else {
                cmd = 213;
            }
            command = getCommand(context, json, cmd, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 添加倒计时
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param order
     * @param value1
     * @param value2
     * @param value3
     * @param value4
     * @param time     倒计时时长
     * @param name
     * @param freq     频率
     * @param pluseNum 脉冲数
     * @param pluseData 脉冲宽度数组
     * @return
     */
    public static Command addCountdownCmd(Context context, String uid, String userName, String deviceId,
                                          String order, int value1, int value2, int value3, int value4, int time, String name,
                                          int freq, int pluseNum, String pluseData) {
        // Command 109 with the device, the action values, the duration in time and the IR waveform
        // fields.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("name", name);
            json.put("order", order);
            json.put("value1", value1);
            json.put("value2", value2);
            json.put("value3", value3);
            json.put("value4", value4);
            json.put("time", time);
            json.put("freq", freq);
            json.put("pluseNum", pluseNum);
            json.put("pluseData", pluseData);
            command = getCommand(context, json, 109, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改倒计时
     *
     * @param context
     * @param uid
     * @param userName
     * @param countdownId
     * @param order
     * @param value1
     * @param value2
     * @param value3
     * @param value4
     * @param time        倒计时时长
     * @param name
     * @param freq        频率
     * @param pluseNum    脉冲数
     * @param pluseData     脉冲宽度数组
     * @return
     */
    public static Command modifyCountdownCmd(Context context, String uid, String userName, String countdownId,
                                             String order, int value1, int value2, int value3, int value4, int time, String name,
                                             int freq, int pluseNum, String pluseData) {
        // Command 110, identified by countdownId, with every field rewritten.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("countdownId", countdownId);
            json.put("name", name);
            json.put("order", order);
            json.put("value1", value1);
            json.put("value2", value2);
            json.put("value3", value3);
            json.put("value4", value4);
            json.put("time", time);
            json.put("freq", freq);
            json.put("pluseNum", pluseNum);
            json.put("pluseData", pluseData);
            command = getCommand(context, json, 110, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除倒计时
     *
     * @param context
     * @param uid
     * @param userName
     * @param countdownId
     * @return
     */
    public static Command deleteCountdownCmd(Context context, String uid, String userName,
                                             String countdownId) {
        // Command 111, identified by countdownId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("countdownId", countdownId);
            command = getCommand(context, json, 111, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 启动停止倒计时
     *
     * @param context
     * @param uid
     * @param userName
     * @param countdownId
     * @param isPause
     * @return
     */
    public static Command activateCountdownCmd(Context context, String uid, String userName,
                                               String countdownId, int isPause) {
        // Command 112; isPause is sent as given.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("countdownId", countdownId);
            json.put("isPause", isPause);
            command = getCommand(context, json, 112, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 添加联动
     *
     * @param context
     * @param uid               网关uid
     * @param userName          用户名
     * @param familyId          家庭ID
     * @param linkageName       联动名称
     * @param conditionRelation 联动条件关系
     * @param conditions        联动条件列表
     * @param outputs           联动输出列表
     * @return
     */
    public static Command addLinkageCmd(Context context, String uid, String
            userName, String familyId, String linkageName, String conditionRelation,
                                        List<LinkageCondition> conditions, List<LinkageOutput> outputs) {
        // Command 164. The condition and output lists are converted by LinkageTool with the
        // add_linkage tag and left out when null or empty.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("familyId", familyId);
            json.put("linkageName", linkageName);
            json.put("conditionRelation", conditionRelation);
            if (conditions != null && conditions.size() > 0) {
                json.put("linkageConditionList", LinkageTool.getLinkageConditionJsonArray(conditions, "add_linkage"));
            }
            if (outputs != null && outputs.size() > 0) {
                json.put("linkageOutputList", LinkageTool.getLinkageOutputJsonArray(outputs, "add_linkage"));
            }
            command = getCommand(context, json, 164, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改联动
     *
     * @param context                     Context
     * @param uid                         网关ID
     * @param userName                    用户名
     * @param type                        修改类型. 0 linkageName/conditionRelation; 1 output; 2 触发条件
     * @param linkageId                   联动ID
     * @param linkageName                 联动名称. type为0时使用
     * @param conditionRelation           联动条件关系. type为0时使用
     * @param linkageConditionAddList     添加的联动条件列表. type为2时使用
     * @param linkageOutputAddList        添加的联动输出列表. type为1时使用
     * @param linkageConditionModifyList  修改的联动条件列表. type为2时使用
     * @param linkageOutputModifyList     修改的联动输出列表. type为1时使用
     * @param linkageConditionDeleteList  删除的联动条件列表. type为2时使用
     * @param linkageOutputDeleteJsonList 删除的联动输出列表. type为1时使用
     * @return
     */
    public static Command setLinkageCmd(Context context, String uid, String userName, int type, String linkageId,
                                        String linkageName, String conditionRelation, List<LinkageCondition> linkageConditionAddList,
                                        List<LinkageOutput> linkageOutputAddList, List<LinkageCondition> linkageConditionModifyList,
                                        List<LinkageOutput> linkageOutputModifyList, List<LinkageCondition> linkageConditionDeleteList,
                                        List<LinkageOutput> linkageOutputDeleteJsonList) {
        // Command 165. Each of the six lists is converted only when non-null and non-empty, using
        // the add_linkage, modify_linkage or delete_linkage tag that matches the list; linkageName
        // and conditionRelation are sent only when non-empty.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("type", type);
            json.put("linkageId", linkageId);
            if (!TextUtils.isEmpty(linkageName)) {
                json.put("linkageName", linkageName);
            }
            if (!TextUtils.isEmpty(conditionRelation)) {
                json.put("conditionRelation", conditionRelation);
            }
            if (linkageConditionAddList != null && linkageConditionAddList.size() > 0) {
                json.put("linkageConditionAddList", LinkageTool.getLinkageConditionJsonArray(linkageConditionAddList, "add_linkage"));
            }
            if (linkageConditionModifyList != null && linkageConditionModifyList.size() > 0) {
                json.put("linkageConditionModifyList", LinkageTool.getLinkageConditionJsonArray(linkageConditionModifyList, "modify_linkage"));
                // 联动类型为3时，uid改用该条件所属的uid
                LinkageCondition condition = linkageConditionModifyList.get(0);
                // Only the first modified condition is checked. Replacing uid here changes the
                // route, because getCommand reads uid from the payload to choose the session.
                if (condition.getLinkageType() == 3) {
                    json.put(UID, condition.getUid());
                }
            }
            if (linkageConditionDeleteList != null && linkageConditionDeleteList.size() > 0) {
                json.put("linkageConditionDeleteList", LinkageTool.getLinkageConditionJsonArray(linkageConditionDeleteList, "delete_linkage"));
            }
            if (linkageOutputAddList != null && linkageOutputAddList.size() > 0) {
                json.put("linkageOutputAddList", LinkageTool.getLinkageOutputJsonArray(linkageOutputAddList, "add_linkage"));
            }
            if (linkageOutputModifyList != null && linkageOutputModifyList.size() > 0) {
                json.put("linkageOutputModifyList", LinkageTool.getLinkageOutputJsonArray(linkageOutputModifyList, "modify_linkage"));
            }
            if (linkageOutputDeleteJsonList != null && linkageOutputDeleteJsonList.size() > 0) {
                json.put("linkageOutputDeleteList", LinkageTool.getLinkageOutputJsonArray(linkageOutputDeleteJsonList, "delete_linkage"));
            }
            command = getCommand(context, json, 165, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除联动
     *
     * @param context
     * @param uid
     * @param userName
     * @param linkageId
     * @return
     */
    public static Command deleteLinkageCmd(Context context, String uid, String userName,
                                           String linkageId) {
        // Command 166, identified by linkageId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("linkageId", linkageId);
            command = getCommand(context, json, 166, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 启动停止联动
     *
     * @param context
     * @param uid
     * @param userName
     * @param linkageId
     * @param isPause
     * @return
     */
    public static Command activateLinkageCmd(Context context, String uid, String userName,
                                             String linkageId, int isPause) {
        // Command 167; isPause is sent as given.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("linkageId", linkageId);
            json.put("isPause", isPause);
            command = getCommand(context, json, 167, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 布防撤防
     *
     * @param context
     * @param uid        网关uid
     * @param userName
     * @param securityId 布防联动的ID
     * @param isArm      1-布防；2-撤防
     * @param delay      延迟时间，单位是秒
     * @return
     */
    public static Command securityCmd(Context context, String uid, String userName, String securityId,
                                      int isArm, int delay) {
        // Command 117 with the gateway uid, so getCommand routes it by that gateway.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("securityId", securityId);
            json.put("isArm", isArm);
            json.put("delay", delay);
            command = getCommand(context, json, 117, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 改变主机室内外模式
     * 格式：{"familyId":"","userName":"","securityId":"","isArm":1,"delay":0,"checkOnline":1}
     *
     * @param context
     * @param userName
     * @param familyId
     * @param securityId 布防联动的ID
     * @param isArm      1-布防；2-撤防
     * @param delay      延迟时间，单位是秒
     * @param checkOnline
     * @return
     */
    public static Command newSecurityCmd(Context context,  String userName,String familyId, String securityId,
                                         int isArm, int delay, int checkOnline) {
        // Same command 117, keyed by familyId with no uid, so getCommand sends it as remote; it
        // also adds checkOnline.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            json.put("userName", userName);
            json.put("securityId", securityId);
            json.put("isArm", isArm);
            json.put("delay", delay);
            json.put("checkOnline", checkOnline);
            command = getCommand(context, json, 117, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 设置设备的参数
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param paramId   参数ID
     * @param paramType 参数类型 0：软件版本号、1：网络授权ID、2：网络唯一ID、3：网络节点短地址、4：网络信道、5：网络ID。
     * @param paramValue
     * @return
     */
    public static Command setDeviceParams(Context context, String userName, String uid, String deviceId,
                                          String paramId, int paramType, String paramValue) {
        // Command 185 with the parameter id, its type as a number and its value as a string.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("uid", uid);
            json.put("deviceId", deviceId);
            json.put("paramId", paramId);
            json.put("paramType", paramType);
            json.put("paramValue", paramValue);
            command = getCommand(context, json, 185, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        return command;
    }

    /**
     * 设置子设备的类型
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param subDeviceType 	0-----普通设备
     *                      1-----双色灯
     *                      2-----RGB灯
     *                      3-----rgbw
     * @return
     */
    public static Command setSubDeviceType(Context context, String userName, String uid, String deviceId, int subDeviceType) {
        // Command 218; subDeviceType is sent as a number.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("uid", uid);
            json.put("deviceId", deviceId);
            json.put("subDeviceType", subDeviceType);
            command = getCommand(context, json, 218, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        return command;
    }

    /**
     * 设置设备的亮度
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param brightness 亮度值
     * @param delay      延时
     * @return
     */
    public static Command brightnessControlCmd(Context context, String uid, String userName, String deviceId,
                                               int brightness, int delay) {
        // Command 150; the delay argument is sent under the key delayTime.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("brightness", brightness);
            json.put("delayTime", delay);
            command = getCommand(context, json, 150, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 查询网关是否可用
     * 格式：{"cmd":"86","uid":"","serial":1403253402}
     *
     * @param context
     * @param uid
     * @return
     */
    public static Command queryGatewayCmd(Context context, String uid) {
        // Command 86. A null uid becomes an empty string, so the uid key is still present in the
        // payload.
        Command command = null;
        try {
            if (uid == null) {
                uid = "";
            }
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            command = getCommand(context, json, 86, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 邀请成员
     *
     * @param context
     * @param userName
     * @param gatewayId
     * @param inviteType 邀请类型：0：使用userName发送邀请，1：使用gatewayId发送邀请
     * @return
     */
    public static Command inviteFamilyMemberCmd(Context context, String userName, int inviteType, String gatewayId) {
        // Command 93. inviteType is sent only when it is not 0, and uid only when gatewayId is
        // non-empty.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            if (inviteType != 0) {
                json.put("inviteType", inviteType);
            }
            if (!TextUtils.isEmpty(gatewayId)) {
                json.put("uid", gatewayId);
            }
            command = getCommand(context, json, 93, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除家庭成员。
     *
     * @param context
     * @param userName
     * @param inviteType 邀请类型：0：使用userName发送邀请，1：使用gatewayId发送邀请
     * @param userId     要删除用户的ID
     * @param gatewayId
     * @return
     */
    public static Command deleteFamilyMemberCmd(Context context, String userName,
                                                int inviteType, String userId, String gatewayId) {
        // Command 94, with the same rules as inviteFamilyMemberCmd plus userId when non-empty.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            if (inviteType != 0) {
                json.put("inviteType", inviteType);
            }
            if (!TextUtils.isEmpty(userId)) {
                json.put("userId", userId);
            }
            if (!TextUtils.isEmpty(gatewayId)) {
                json.put("uid", gatewayId);
            }
            command = getCommand(context, json, 94, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        return command;
    }

    /**
     * 回复家庭成员邀请
     * * 格式：{"cmd":"178","serial":-1,"familyInviteId":"12355","type":0}
     *
     * @param context
     * @param familyInviteId
     * @param type           回复类型:0->接受邀请，1->拒绝邀请
     * @return
     */
    public static Command familyMemberResponseInviteCmd(Context context, String familyInviteId, int type) {
        // Command 178 answering an invitation by familyInviteId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyInviteId", familyInviteId);
            json.put("type", type);
            command = getCommand(context, json, 178, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 获取天气信息
     *
     * @param context
     * @param userName
     * @param longitude
     * @param latitude
     * @return
     */
    public static Command queryWeatherCmd(Context context, String userName, double longitude, double latitude) {
        // Command 103; longitude and latitude are sent as JSON numbers.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            command = getCommand(context, json, 103, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 设置设备的开或亮的延时时间
     *
     * @param context
     * @param userName
     * @param deviceId
     * @param delayDalayTime 延时时间
     * @param isEnable       true：打开，false：关闭
     * @return
     */
    public static Command levelDelayTime(Context context, String uid, String userName, String deviceId,
                                         int delayDalayTime, boolean isEnable) {
        // Command 118; isEnable is a boolean and the delay is sent under delayTime.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("delayTime", delayDalayTime);
            json.put("isEnable", isEnable);
            command = getCommand(context, json, 118, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 查询设备功率
     *
     * @param context
     * @param uid
     * @param deviceId
     * @return
     */
    public static Command queryPower(Context context, String uid, String deviceId) {
        // Command 128 with uid and deviceId only.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("deviceId", deviceId);
            command = getCommand(context, json, 128, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 关延时时间（单位毫秒）
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param delayDalayTime 延时时间
     * @param isEnable       true：打开，false：关闭
     * @return
     */
    public static Command offDelayTime(Context context, String uid, String userName, String deviceId,
                                       int delayDalayTime, boolean isEnable) {
        // Command 119, the counterpart of levelDelayTime, with the same fields.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("delayTime", delayDalayTime);
            json.put("isEnable", isEnable);
            command = getCommand(context, json, 119, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 添加定时组
     * 包含:
     * timingGroup(TimingGroup结构)
     * timingList[](Task结构)
     * @param context
     * @param timingGroup 定时组
     * @param timingList  定时List
     * @return
     */
    public static Command addTimingGroupCmd(Context context, TimingGroup timingGroup, List<Timing> timingList) {
        // Command 133. Gson serializes the group and each timing. Each timing's command value is
        // then copied into order, and the command key stays in the object too. A timing whose
        // command is null or absent gets no order. A null timingList turns into the text null,
        // which JSONArray rejects, so the method logs and returns null.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            Gson gson = new Gson();
            String timingGroupGsonStr = gson.toJson(timingGroup);
            String timingList_GsonStr = gson.toJson(timingList);
            JSONArray jsonArray = new JSONArray(timingList_GsonStr);
            // Gson序列化后的字段名为command，协议中需要order，重新放入
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject _tempJson = jsonArray.getJSONObject(i);
                if (!_tempJson.isNull("command")) {
                    _tempJson.put("order", _tempJson.getString("command"));
                }
            }
            json.put("timingGroup", new JSONObject(timingGroupGsonStr));
            json.put("timingList", jsonArray);
            command = getCommand(context, json, 133, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 修改定时组
     * 包含:
     * timingGroup(TimingGroup结构)
     * timingList[](Task结构)
     * @param context
     * @param timingGroup 定时组
     * @param timingList  定时List
     */
    public static Command modifyTimingGroupCmd(Context context, TimingGroup timingGroup, List<Timing> timingList) {
        // Command 134, built the same way as addTimingGroupCmd, including the command-to-order
        // copy.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            Gson gson = new Gson();
            String timingGroupGsonStr = gson.toJson(timingGroup);
            String timingList_GsonStr = gson.toJson(timingList);
            JSONArray jsonArray = new JSONArray(timingList_GsonStr);
            // Gson序列化后的字段名为command，协议中需要order，重新放入
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject _tempJson = jsonArray.getJSONObject(i);
                if (!_tempJson.isNull("command")) {
                    _tempJson.put("order", _tempJson.getString("command"));
                }
            }
            json.put("timingGroup", new JSONObject(timingGroupGsonStr));
            json.put("timingList", jsonArray);
            command = getCommand(context, json, 134, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 删除定时组
     * @param context
     * @param timingGroupId 删除定时组ID
     */
    public static Command deleteTimingGroupCmd(Context context, String timingGroupId) {
        // Command 135, identified by timingGroupId only.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("timingGroupId", timingGroupId);
            command = getCommand(context, json, 135, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
           MyLogger.commLog().e(e);
        }
        return command;
    }
    /**
     * 启动停止定时组
     * @param context
     * @param timingGroupId 定时组ID
     * @param isPause 启动 0  ， 停止为 1 ， 593（所有时段定时组关闭），594（所有时段定时组都打开），595（所有事件定时组都关闭），596（所有事件定时组都打开）
     *                   647(所有事件定时组都关闭，用N3的各种不同操作触发（当前只用在配对N系列），用过N系列修改wifi名，修改密码，恢复出厂设置)
     *                   648(所有事件定时组都打开，用N3的各种不同操作触发（当前只用在配对N系列），用过N系列修改wifi名，修改密码，恢复出厂设置)

     */
    public static Command activateTimingGroupCmd(Context context, String timingGroupId, int isPause) {
        // Command 136; isPause is passed through unchecked.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("timingGroupId", timingGroupId);
            json.put("isPause", isPause);
            command = getCommand(context, json, 136, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
           MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 收藏频道
     * * {
     * "cmd": 139,
     * "serial": -1,
     * "uid": "12345",
     * "deviceId": "12345",
     * "channelId": "12345",
     * "isHd": 1,
     * "countryId": "12345",
     * "updateTime": "1479889856441",
     * "ver": "3.3.0",
     * "lastUpdateTime": "21453422123",
     * "debugInfo":""
     * }
     *
     * @param context
     * @param channelCollection
     * @return
     */
    public static Command collectChannel(Context context, ChannelCollection channelCollection) {
        // Command 139. Each channel field is copied from the ChannelCollection, and the
        // collection's uid steers getCommand's route.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", channelCollection.getUid());
            json.put("deviceId", channelCollection.getDeviceId());
            json.put("channelId", channelCollection.getChannelId());
            json.put("isHd", channelCollection.getIsHd());
            json.put("countryId", channelCollection.getCountryId());
            json.put("updateTime", channelCollection.getUpdateTime());
            command = getCommand(context, json, 139, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 取消收藏频道
     * * {
     * "cmd": 140,
     * "serial": -1,
     * "channelCollectionId": "12345",
     * "ver": "3.3.0",
     * "lastUpdateTime": "21453422123",
     * "debugInfo":""
     * }
     *
     * @param context
     * @param channelCollectionId
     * @return
     */
    public static Command cancelCollectChannel(Context context, String channelCollectionId) {
        // Command 140, identified by channelCollectionId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("channelCollectionId", channelCollectionId);
            command = getCommand(context, json, 140, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 查询wifi设备数据(插座)
     *
     * @param context
     * @param userName
     * @param userId
     * @param familyId
     * @param lastUpdateTime
     * @param pageIndex
     * @param dataType       查询的数据类型，0->最新数据，1->历史数据
     * @return
     */
    public static Command queryWifiDeviceData(Context context, String userName, String userId, String familyId,
                                              long lastUpdateTime, int pageIndex, String dataType) {
        // Command 147 with no uid, so it is sent as remote; lastUpdateTime comes from the caller.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("userId", userId);
            json.put("familyId", familyId);
            json.put("pageIndex", pageIndex);
            json.put("dataType", dataType);
            json.put(LASTUPDATETIME, lastUpdateTime);
            command = getCommand(context, json, 147, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 多家庭—邀请使用者
     * @param context
     * @param userName 邀请者username,随机串
     */
    public static Command inviteUserCmd(Context context, String userName) {
        // Command 141 carrying only userName.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            command = getCommand(context, json, 141, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 安防报警的设备发生变化后的记录查询
     * @param maxSequence 最大序列号
     * @param readCount 读取条数
     * @param minSequence 最小序列号
     *
     */
    public static Command statusRecordCmd(Context context, String uid, String familyId, String userName,
                                          String deviceId, int maxSequence, int minSequence, int readCount) {
        // Command 130, passing the preset config from RequestConfig.getOnlyRemoteConfig(), so
        // getCommand skips the CmdTool state lookup.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", userName);
            json.put("familyId", familyId);
            json.put("deviceId", deviceId);
            json.put("maxSequence", maxSequence);
            json.put("minSequence", minSequence);
            json.put("readCount", readCount);
            command = getCommand(context, json, 130, NULL_SERIAL, RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }


    /**
     * 根据用户ID查询所有家庭的所有用户消息
     */
    public static Command queryUserMessageCmd(Context context, String familyId, String type, String tableName,
                                              int maxSequence, int minSequence, int readCount) {
        // Command 172 with the same preset config; type is sent only when non-empty.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            if (!TextUtils.isEmpty(type)) {
                json.put("type", type);
            }
            json.put("tableName", tableName);
            json.put("maxSequence", maxSequence);
            json.put("minSequence", minSequence);
            json.put("readCount", readCount);
            command = getCommand(context, json, 172, NULL_SERIAL, RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 根据条件搜素消息
     */
    public static Command querySearchSpecialDataCmd(Context context, String familyId, JSONArray jsonConditionArray, int readCount) {
        // Command 250 with the same preset config; the condition array is nested unchanged.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            json.put("conditionList", jsonConditionArray);
            json.put("readCount", readCount);
            command = getCommand(context, json, 250, NULL_SERIAL, RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 137. A null token list leaves accessTokenList out, while an empty list sends an
     * empty array.
     */
    public static Command queryVelravikUserName(Context context, List<String> accessToken) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            if (accessToken != null) {
                JSONArray jsonArray = new JSONArray();
                for (String s : accessToken) {
                    jsonArray.put(s);
                }
                json.put("accessTokenList", jsonArray);
            }
            command = getCommand(context, json, 137, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 198; uid is added only when non-null.
     */
    public static Command queryShareUsers(Context context, String uid) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            if (uid != null) {
                json.put(UID, uid);
            }

            command = getCommand(context, json, 198, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 购买乐橙云服务
     * request为字符串形式的json，包含cmd(ApplyServiceAndBind)、request_id和body(device_id、chan_no、velravik_uid、service_id、time_len)
     */
    public static Command payVelravikCloudServer(Context context, int request_id, String velravikUid, int time_len, String deviceId, int chan_no) {
        // Command 168. Its request field is a JSON string, not an object: the nested object with
        // cmd, request_id and body is turned into text with toString before it is stored.
        // service_id is fixed at 10.
        Command command = null;
        try {
            JSONObject json = new JSONObject();

            JSONObject request = new JSONObject();
            request.put("cmd", "ApplyServiceAndBind");
            request.put("request_id", request_id);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("velravik_uid", velravikUid);
            jsonObject.put("service_id", 10);
            jsonObject.put("time_len", time_len);
            jsonObject.put("device_id", deviceId);
            jsonObject.put("chan_no", chan_no);
            request.put("body", jsonObject);

            json.put("request", request.toString());
            command = getCommand(context, json, 168, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 获取乐橙AccessToken
     * code: 获取乐橙AccessToken的code
     */
    public static Command getVelravikAccessToken(Context context, String familyId, String code) {
        // Command 148; familyId and code are each sent only when non-empty.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            if (!StringUtil.isEmpty(familyId)) {
                json.put("familyId", familyId);
            }
            if (!StringUtil.isEmpty(code)) {
                json.put("code", code);
            }
            command = getCommand(context, json, 148, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 设置主机设备实现安防报警推送
     */
    public static Command setSecurityWarning(Context context, String userId, String securityId, int warningType,
                                             List<WarningMember> warningMemberAddList,
                                             List<WarningMember> warningMemberModifyList,
                                             List<WarningMember> warningMemberDeleteList) {
        // Command 131. Each warning member list is converted by ParseTableData when non-null; an
        // empty list still sends an empty array, while null leaves the key out.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("securityId", securityId);
            json.put("warningType", warningType);
            if (warningMemberAddList != null) {
                JSONArray warningMemberAddArray = new JSONArray();
                for (WarningMember member : warningMemberAddList) {
                    JSONObject warningMemberJson = ParseTableData.getWarningMemberJSONObject(member);
                    warningMemberAddArray.put(warningMemberJson);
                }
                json.put("warningMemberAddList", warningMemberAddArray);
            }
            if (warningMemberModifyList != null) {
                JSONArray warningMemberModifyArray = new JSONArray();
                for (WarningMember member : warningMemberModifyList) {
                    JSONObject warningMemberJson = ParseTableData.getWarningMemberJSONObject(member);
                    warningMemberModifyArray.put(warningMemberJson);
                }
                json.put("warningMemberModifyList", warningMemberModifyArray);
            }
            if (warningMemberDeleteList != null) {
                JSONArray warningMemberDeleteArray = new JSONArray();
                for (WarningMember member : warningMemberDeleteList) {
                    JSONObject warningMemberJson = ParseTableData.getWarningMemberJSONObject(member);
                    warningMemberDeleteArray.put(warningMemberJson);
                }
                json.put("warningMemberDeleteList", warningMemberDeleteArray);
            }

            command = getCommand(context, json, 131, NULL_SERIAL, null);
            // Reads the cached latest update time for the securityWarning and the warningMember
            // tables of the current family and keeps the larger one; for 1000 and 2500 it keeps
            // 2500. The result is put into json after getCommand has run.
            LoadTarget loadTarget = LoadTarget.getFamilySingleTableTarget(FamilyManager.getCurrentFamilyId(), "securityWarning");
            long lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(context, loadTarget.getUpdateTimeKey());
            loadTarget = LoadTarget.getFamilySingleTableTarget(FamilyManager.getCurrentFamilyId(), "warningMember");
            lastUpdateTime = Math.max(lastUpdateTime, LoadTableCache.getTableLatestUpdateTime(context, loadTarget.getUpdateTimeKey()));
            json.put(LASTUPDATETIME, lastUpdateTime);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 获取主机设备实现安防报警拨号总次数
     */
    public static Command getSecurityCallCount(Context context) {
        // Command 132 with an empty body.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            command = getCommand(context, json, 132, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 检查升级
     */
    public static Command getCheckUpgradeStatus(Context context, String uid) {
        // Command 142 with the hub uid.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            command = getCommand(context, json, 142, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 检查所有家庭下所有绑定的主机设备升级状态
     */
    public static Command getCheckUpgradeStatusesCmd(Context context, String familyId) {
        // Command 208, keyed by familyId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            command = getCommand(context, json, 208, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 根据 familyId 查询家庭中消息表最新一条数据
     * @param familyId
     * @param lastUpdateTime 最后一条消息ID
     */
    public static Command queryLastMessage(Context context, String familyId, long lastUpdateTime) {
        // Command 171 with the preset config from RequestConfig.getOnlyRemoteConfig() and the
        // caller's lastUpdateTime.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            json.put(LASTUPDATETIME, lastUpdateTime);
            command = getCommand(context, json, 171, NULL_SERIAL, RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 设置S20报警器警报级别
     */
    public static Command setAlarmLevel(Context context, String userName, String uid,
                                        String deviceId, int alarmLevel, int delayTime) {
        // Command 149 with the preset config; the level and delay are sent as numbers.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("alarmLevel", alarmLevel);
            json.put("delayTime", delayTime);
            command = getCommand(context, json, 149, NULL_SERIAL, 
                    RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * S20设置报警器是否静音
     * delayTime:只调用一次后台属性上报的时候使用
     */
    public static Command setAlarmMute(Context context, String userName, String uid,
                                       String deviceId, int muteStatus, int delayTime) {
        // Command 152 with the preset config; muteStatus and delayTime are sent as numbers.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("muteStatus", muteStatus);
            json.put("delayTime", delayTime);
            command = getCommand(context, json, 152, NULL_SERIAL, 
                    RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 查询安防传感器24平均数据
     * uid:主机ID
     * familyId:家庭ID
     * deviceId:传感器ID
     * dataType:查询类型，1—24小时
     */
    public static Command querySensorAverage(Context context, String uid, String familyId, String deviceId, int dataType) {
        // Command 163 with the preset config; dataType selects the averaging window.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("familyId", familyId);
            json.put("deviceId", deviceId);
            json.put("dataType", dataType);
            command = getCommand(context, json, 163, NULL_SERIAL, 
                    RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 清除报警
     * uid:主机ID
     * deviceId:设备ID
     */

    public static Command clearArm(Context context, String uid, String deviceId, int delayTime) {
        // Command 151 with the preset config, uid, deviceId and delayTime.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("deviceId", deviceId);
            json.put("delayTime",delayTime);
            command = getCommand(context, json, 151, NULL_SERIAL,
                    RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 在LAN中搜索WIFI设备的当前所属Hub的家庭ID
     * uidList:uid列表
     */
    public static Command searchFamilyInLAN(Context context, List<String> uidList) {
        // Command 228 with the preset config. A null or empty uid list still sends an empty
        // uidList array.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            JSONArray uidJsonArray = new JSONArray();
            if (CollectionUtils.isNotEmpty(uidList)) {
                for (String uid : uidList) {
                    uidJsonArray.put(uid);
                }
            }
            json.put("uidList", uidJsonArray);
            command = getCommand(context, json, 228, NULL_SERIAL,
                    RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 请求Hub绑定状态
     * uidList:uid列表
     * 指令号：233
     */
    public static Command queryBindStatus(Context context, List<String> uidList) {
        // Command 233 with the preset config; the uid list is handled as in searchFamilyInLAN.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            JSONArray uidJsonArray = new JSONArray();
            if (CollectionUtils.isNotEmpty(uidList)) {
                for (String uid : uidList) {
                    uidJsonArray.put(uid);
                }
            }
            json.put("uidList", uidJsonArray);
            command = getCommand(context, json, 233, NULL_SERIAL,
                    RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 请求Hub的在线状态
     * familyId:家庭ID
     * 指令号：230
     */
    public static Command queryHubOnlineStatus(Context context, String familyId) {
        // Command 230 with the preset config, keyed by familyId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            command = getCommand(context, json, 230, NULL_SERIAL,
                    RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 生成指令：补充cmd、serial、ver、debugInfo等字段并加密组包
     *
     * @param context
     * @param jsonObject  指令内容
     * @param cmd
     * @param serial
     * @param requestConfig
     * @return
     */
    public static Command getCommand(Context context, JSONObject jsonObject, int cmd, long serial, RequestConfig requestConfig) throws
            JSONException {
        // Turns a filled payload into a ready-to-send Command. It resolves the serial, picks a
        // session id and a local or remote target, and adds the common fields. It then encrypts
        // the JSON with the key cached for that session, or along the pk path, and adds a head
        // with a CRC32 of the encrypted bytes. It writes into the caller's JSONObject. Missing key
        // or failed encryption returns the Command with serial, uid and config set but no message.
        Command command = new Command();
        // A serial of NULL_SERIAL asks for a new one; reply builders pass a received serial, which
        // is kept as it is.
        if (serial == NULL_SERIAL) {
            serial = AppTool.getSerial();
        }
        command.setSerial(serial);
        command.setJsonObject(jsonObject);
        command.setCmd(cmd);
        // A null payload returns early with serial and command number only: no uid, no routing
        // config and no message bytes.
        if (jsonObject == null) {
            MyLogger.commLog().e("jsonObject is empty.");
            return command;
        }
        String uid = null;
        // The payload's uid is the only input that ties the request to a particular hub; without
        // it the request is routed to the server.
        if (jsonObject.has(UID)) {
            uid = jsonObject.getString(UID);
        }
        boolean isDefaultConfig = false;
        int requestState;
        // With no config from the caller, CmdTool derives the request state from the command
        // number and payload, and a new config with type 0 is built. Only this default path can
        // reach the network-based branch below.
        if (requestConfig == null) {
            isDefaultConfig = true;
            requestState = CmdTool.getRequestState(cmd, jsonObject);
            requestConfig = new RequestConfig();
            requestConfig.state = requestState;
            requestConfig.type = 0;
        } else {
            requestState = requestConfig.state;
        }
        String sessionId = null;
        // These start as a remote, server-side choice; socketMode is read later only by the
        // missing-key log line.
        int socketMode = 1;
        boolean isLocal = false;
        boolean isPk = AppTool.isPkByCmd(cmd);
        // pk commands and the RK command skip session selection entirely: sessionId stays null,
        // isLocal stays false, and getHead later fills the session area with spaces.
        if (!isPk && cmd != Cmd.VIHOME_CMD_RK) {   // 如果命令需要用pk加密，就不必设置sessionId
            if (!StringUtil.isEmpty(uid)) {
                // State 1 forces the gateway session and marks the request local.
                if (requestState == 1) {
                    sessionId = SessionIdCache.getGatewaySessionId(context, uid);
                    isLocal = true;
                    socketMode = 0;
                } else if (requestState == 2) {
                    sessionId = SessionIdCache.getServerSessionId(context);
                    isLocal = false;
                    socketMode = 1;
                } else if (isDefaultConfig) {
                    /**未指定状态
                     *根据网络环境判断Socket的模式*/
                    socketMode = SocketModeCache.getSocketMode(context, uid);
                    int netState = NetUtil.judgeNetConnect(context);
                    // When NetUtil reports state 2, the request goes remote, and a cached mode of
                    // 0 is rewritten to 1. Example: cached mode 0 with network state 2 saves 1 and
                    // uses the server session.
                    if (netState == 2) {
                        if (socketMode == 0) {
                            //如果修改了模式,同步保存
                            SocketModeCache.saveSocketMode(context, uid, 1);
                        }
                        socketMode = 1;
                        isLocal = false;
                        sessionId = SessionIdCache.getServerSessionId(context);
                    } else {
                        // Cached mode 0 uses the gateway session only when UserManager reports a
                        // successful local login for this hub and MinaSocket has an open
                        // connection to it; otherwise it falls back to the server session and the
                        // cached mode stays 0.
                        if (socketMode == 0) {
                            if (UserManager.isHubLocalLoginSuccess(context, uid) && MinaSocket.isGatewayConnected(uid)) {
                                MyLogger.kLog().i("Hub" + uid + " is logined at local mode.");
                                sessionId = SessionIdCache.getGatewaySessionId(context, uid);
                                isLocal = true;
                            } else {
                                sessionId = SessionIdCache.getServerSessionId(context);
                                isLocal = false;
                            }
                        } else {
                            sessionId = SessionIdCache.getServerSessionId(context);
                            isLocal = false;
                        }
                    }
                } else {
                    // A caller-supplied config whose state is neither 1 nor 2 keeps its own
                    // target: 0 means the gateway session, any other value the server session.
                    if (requestConfig.target == 0) {
                        isLocal = true;
                    } else {
                        isLocal = false;
                    }
                    if (isLocal) {
                        sessionId = SessionIdCache.getGatewaySessionId(context, uid);
                    } else {
                        sessionId = SessionIdCache.getServerSessionId(context);
                    }
                }
            } else {    // 没有uid默认到后台
                // No uid means the server session, whatever the request state.
                isLocal = false;
                sessionId = SessionIdCache.getServerSessionId(context);
            }
        }

        command.setUid(uid);
        command.setSerial(serial);
        // These keys are written into the caller's object, so any cmd, serial, ver or debugInfo it
        // already held is replaced; ver is fixed at 3.3.0.
        jsonObject.put(CMD, cmd);
        jsonObject.put(SERIAL, serial);
        jsonObject.put(VER, "3.3.0");
        jsonObject.put(HOMEMATE_DEBUG_INFO, PhoneUtil.getPhoneDebugMsg(context));

        // For commands CmdTool marks as loadable, lastUpdateTime is replaced with the value
        // UpdateTimeCache holds under the current family's server update key, overriding any value
        // the builder set.
        if (CmdTool.canLoadCmd(cmd)) {
            String familyId = FamilyManager.getCurrentFamilyId();
            long lastUpdateTime = UpdateTimeCache.getUpdateTime(context, LoadTarget.getServerUpdateTimeKey(familyId));
            jsonObject.put(LASTUPDATETIME, lastUpdateTime);
        }


        // The final routing decision overwrites whatever target the caller's config held, so the
        // config on the Command reflects the route actually used.
        requestConfig.target = isLocal ? 0 : 1;
        command.setRequestConfig(requestConfig);

        // The payload is turned into text only here, so a change made to jsonObject after this
        // call does not reach the message bytes.
        String json = jsonObject.toString();
        byte[] content = new byte[0];
        try {
            content = json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        String dkKey = null;
        try {
            // The session key is looked up by the session id chosen above; pk commands look up
            // nothing and pass a null key to the encryption step.
            if (!isPk) {
                dkKey = KeyCache.getSecretKey(context, sessionId);
            }
            command.setCmd(cmd);
            // Without a key for a non-pk command, the Command is returned with no message and the
            // uid, socket mode, route and session id are logged.
            if (!isPk && StringUtil.isEmpty(dkKey)) {
                MyLogger.commLog().e("Can't obtain dk.uid:" + uid + ",socketMode:" + socketMode
                        + ",cmd:" + cmd + ",isLocal:" + isLocal + ",sessionId:" + sessionId + ",context:" + context + ",command:" + command);
                return command;
            }
            // Encrypts the UTF-8 bytes with the session key, or along the pk path when isPk is
            // set; a null result also ends with no message.
            content = AESCoder.encrypt(content, dkKey, isPk);
            if (content == null) {
                MyLogger.commLog().e("JsonBytes is empty after encrypt.");
                return command;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            return command;
        }
        // The CRC is taken over the encrypted bytes, not the plain JSON, and is stored both in
        // head bytes 6–9 and on the Command.
        String crc32 = AppTool.getCrc32(content);
        // Total packet size: for 100 encrypted bytes, length is 142, the head fills offsets 0–41
        // and the body fills 42–141.
        int length = content.length + HEAD_LENGTH;
        // The algorithm tag is pk or dk, matching the encryption path taken above.
        byte[] values = getHead(length, isPk ? "pk" : "dk", crc32, sessionId);
        byte[] buffer = new byte[length];
        System.arraycopy(values, 0, buffer, 0, HEAD_LENGTH);
        System.arraycopy(content, 0, buffer, HEAD_LENGTH, content.length);
        command.setMessage(buffer);
        command.setCmd(cmd);
        command.setCrc(crc32);
        return command;
    }

    /**
     * 根据家庭ID和用户ID加入家庭，用于LAN中设备发现的家庭显示
     *
     */
    public static Command joinFamily(String userId, String familyId) {
        // Command 226 with userId and familyId, built with the static context.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            command = getCommand(context, json, 226, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 根据用户名查询我管理的家庭
     *
     */
    public static Command queryAdminFamily(String userName) {
        // Command 240, keyed only by userName.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            command = getCommand(context, json, 240, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 根据familyId查询家庭信息
     *
     */
    public static Command queryFamilyByFamilyId(String familyId) {
        // Command 241, keyed only by familyId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            command = getCommand(context, json, 241, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * Command 232 with userId and familyId; the payload matches joinFamily's, but the command
     * number differs.
     */
    public static Command joinFamilyAsAdmin(String userId, String familyId) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("familyId", familyId);
            command = getCommand(context, json, 232, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 回复加入家庭申请
     *
     * @param familyJoinId
     * @param type       回复类型，0-接受申请，1-拒绝申请
     */
    public static Command joinFamilyResponse(String familyJoinId, int type) {
        // Command 227; type is the reply to the application given by familyJoinId.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyJoinId", familyJoinId);
            json.put("type", type);
            command = getCommand(context, json, 227, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 语音控制，后台代替云喇叭
     */
    public static Command voiceControl(String familyId, String userId, String token, String voiceInfo) {
        // Command 238. The voice text is nested in its own voice object beside familyId, userId
        // and token.
        Command command = null;
        try {
            JSONObject voice = new JSONObject();
            voice.put("text", voiceInfo);

            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            json.put("userId", userId);
            json.put("token", token);
            json.put("voice", voice);

            command = getCommand(context, json, 238, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 结束语音控制，后台代替云喇叭
     */
    public static Command endVoiceControl(String familyId, String token) {
        // Command 239 with familyId and token only.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("familyId", familyId);
            json.put("token", token);

            command = getCommand(context, json, 239, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return command;
    }

    /**
     * 蓝牙门锁远程授权指令
     */
    public static Command bleAuthUnlock(Context context, BleLockAuthUnLock unLock) {
        // Serializes the whole object with the project's Json helper and sends it as command 246.
        // A JSON failure is only printed, not passed to MyLogger.
        Command command = null;
        try {
            String json = Json.get().toJson(unLock);
            JSONObject jsonObject = new JSONObject(json);
            command = getCommand(context, jsonObject, 246, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }


    /**
     * 蓝牙门锁添加指定用户指令*
     */
    public static Command bleAuthAddUser(Context context, DoorUserBind lockUserBind) {
        // Removes delFlag and updateTimeSec from the serialized binding and sets familyId to the
        // current family. When ProductManager's check on the binding's uid is false, the preset
        // config from RequestConfig.getOnlyRemoteConfig() is passed; otherwise null lets
        // getCommand pick the route. Command 242.
        Command command = null;
        try {
            String json = Json.get().toJson(lockUserBind);
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.remove("delFlag");
            jsonObject.remove("updateTimeSec");
            jsonObject.put("familyId", FamilyManager.getCurrentFamilyId());
            RequestConfig requestConfig = null;
            if (!ProductManager.getInstance().isVicenter300(lockUserBind.getUid())) {
                // uid不是网关时，单独处理设置只走远程配置
                requestConfig = RequestConfig.getOnlyRemoteConfig();
            }
            command = getCommand(context, jsonObject, 242, NULL_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }


    /**
     * 蓝牙门锁删除指定用户指令
     */
    public static Command bleAuthDeleteUser(Context context, DoorUserBind lockUserBind) {
        // Command 243. Only delFlag is removed, so updateTimeSec stays in the payload, unlike
        // bleAuthAddUser; familyId is set to the current family.
        Command command = null;
        try {
            String json = Json.get().toJson(lockUserBind);
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.remove("delFlag");
            jsonObject.put("familyId", FamilyManager.getCurrentFamilyId());
            command = getCommand(context, jsonObject, 243, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 蓝牙编辑用户信息
     */

    public static Command bleAuthEditUser(Context context, DoorUserBind lockUserBind, Map<String, Object> itemMap) {
        // Command 244. With a non-null binding, its extAddr, authorizedId and uid are written
        // first. Each map entry is then added, and a null value becomes an empty string so its key
        // stays present. familyId is written last, so it overrides any familyId in the map, and a
        // uid in the map replaces the binding's uid and with it the route.
        Command command = null;
        try {
            JSONObject jsonObject = new JSONObject();
            if (lockUserBind != null) {
                jsonObject.put("extAddr", lockUserBind.getExtAddr());
                jsonObject.put("authorizedId", lockUserBind.getAuthorizedId());
                jsonObject.put(UID, lockUserBind.getUid());
            }
            if (!CollectionUtils.isEmpty(itemMap)) {
                for (Map.Entry<String, Object> entry : itemMap.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            jsonObject.put("familyId", FamilyManager.getCurrentFamilyId());
            command = getCommand(context, jsonObject, 244, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 蓝牙取消开门
     */

    public static Command bleCancelUnLock(Context context, Device device, int lockUserId) {
        // Command 247. The device's uid steers routing, and lockUserId is sent under userId;
        // device must not be null.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, device.getUid());
            json.put("deviceId", device.getDeviceId());
            json.put("userId", lockUserId);
            command = getCommand(context, json, 247, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 根据帐号查询账号注册类型*
     */
    public static Command queryAccountRegisterType(Context context, JSONArray accountArr) {
        // Command 252; the account array is nested unchanged and there is no uid.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("accountArr", accountArr);

            command = getCommand(context, json, 252, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 蓝牙门锁查询是否绑定
     */
    public static Command bleQueryBinding(Context context, String uid) {
        // Command 248. The null config leaves the route to getCommand's defaults for this uid.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            RequestConfig requestConfig = null;
            //默认两个都有
            command = getCommand(context, json, 248, NULL_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 以Json的形式提交同步数据
     */
    public static Command synchData(Context context, String userName, String tableName, JSONArray data) {
        // Command 253; the data array is nested unchanged, and the null config leaves routing to
        // getCommand.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("tableName", tableName);
            json.put("data", data);
            RequestConfig requestConfig = null;
            //默认两个都有
            command = getCommand(context, json, 253, NULL_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 更改网关验证密码，如锁的绑定状态与锁内记录的网关登录密码不一致
     * 需要调用此方法，更正密码设置
     */
    public static Command updateGateWayPassword(Context context, String uid, String blueExtAddr, String password) {
        // Command 257 with uid, blueExtAddr and password; the null config leaves routing to
        // getCommand.
        Command command = null;
        try {

            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("blueExtAddr", blueExtAddr);
            json.put("password", password);
            RequestConfig requestConfig = null;
            //默认两个都有
            command = getCommand(context, json, 257, NULL_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 上传 Deice 和 hub 的版本和类型
     */
    public static Command uploadFirmwareVersion(Context context, String uid,
                                                List<FirmwareVersionInfo> firmwareVersionInfoList) {
        // Command 254. Each firmware entry's type becomes a key holding its version, so two
        // entries with the same type keep the later version; the list must not be null.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            for (FirmwareVersionInfo firmwareVersionInfo : firmwareVersionInfoList) {
                json.put(firmwareVersionInfo.getType(), firmwareVersionInfo.getVersion());
            }
            command = getCommand(context, json, 254, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 查询设备固件最新的版本信息
     * 适用 蓝牙门锁
     */
    public static Command queryFirmwareVersion(Context context, String hubUid, String deviceId,
                                               String language, List<String> type) {
        // Command 255. uid and deviceId are sent only when non-empty. The type list must not be
        // null; an empty list sends an empty typeArr.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(hubUid)) {
                json.put(UID, hubUid);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                json.put("deviceId", deviceId);
            }
            JSONArray jsonArray = new JSONArray();
            for (String s : type) {
                jsonArray.put(s);
            }
            json.put("typeArr", jsonArray);
            json.put("language", language);
            RequestConfig requestConfig = null;
            //默认两个都有
            command = getCommand(context, json, 255, NULL_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }


    /**
     * 上传设备所有记录
     */
    public static Command uploadDeviceStatuRecord(Context context, String deviceId, int deviceType,
                                                  int tPage, int pageIndex, int count,
                                                  List<BleLockRecord> bleLockRecords) {
        // Command 251. Each record becomes an object whose authorizedId holds the record's user
        // id, next to type, time and mode. The record list must not be null; the paging numbers
        // are passed through unchecked.
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("deviceId", deviceId);
            json.put("deviceType", deviceType);
            json.put("tPage", tPage);
            json.put("pageIndex", pageIndex);
            json.put("count", count);
            JSONArray jsonArray = new JSONArray();
            for (BleLockRecord record : bleLockRecords) {
                JSONObject recordJson = new JSONObject();
                recordJson.put("authorizedId", record.getUserId());
                recordJson.put("type", record.getType());
                recordJson.put("time", record.getTime());
                recordJson.put("mode", record.getMode());
                jsonArray.put(recordJson);
            }
            json.put("allList", jsonArray);
            command = getCommand(context, json, 251, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

}
