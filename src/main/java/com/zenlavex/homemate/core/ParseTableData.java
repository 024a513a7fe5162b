/*
 * Turns JSON table data from the server into model objects, one parser per table or record kind.
 * parseData is the entry point: it matches the table name with exact string comparison and hands
 * the array to the matching parser, which returns a typed list. Most parsers deserialize the whole
 * array in one Gson call through a TypeToken, while a few walk the array element by element and
 * set fields by hand with org.json opt* defaults. Several parsers fill in or overwrite a uid on
 * each result, and getUpdateTimeSec is the shared timestamp helper for the hand-built records. The
 * class holds no state, and each method builds its own Gson instance, so calls need no particular
 * order.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.AppMyCenter;
import com.zenlavex.homemate.bo.AppMyCenterLanguage;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.AppNaviTabLanguage;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppProductTypeLanguage;
import com.zenlavex.homemate.bo.AppService;
import com.zenlavex.homemate.bo.AppServiceLanguage;
import com.zenlavex.homemate.bo.AppSetting;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Authority;
import com.zenlavex.homemate.bo.AuthorityDevice;
import com.zenlavex.homemate.bo.AuthorityRoom;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.bo.ControllerData;
import com.zenlavex.homemate.bo.ControllerPowerData;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.DayStatus;
import com.zenlavex.homemate.bo.DeleteLinkageFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.FamilyInvite;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.Greeting;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.bo.MonthStatus;
import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.bo.RealTimeStatus;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.bo.StandardIr;
import com.zenlavex.homemate.bo.StandardIrDevice;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.bo.energy.EnergyUpload;
import com.zenlavex.homemate.bo.energy.EnergyUploadDay;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.model.velravik.VelravikAccessTokenUserNameBean;
import com.zenlavex.homemate.model.velravik.ShareAccoutBean;
import com.zenlavex.homemate.model.family.AuthorityNew;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.sharedPreferences.DeviceModelIdCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据表解析
 */
public class ParseTableData {

    /**
     * Returns null when table is empty per StringUtil, when tableData is null or has no elements,
     * or when the name matches none of the branches, so callers must check for null. Matching is
     * exact and case-sensitive: "Device" falls through to null, and only "device" picks the device
     * parser. The element type of the returned list depends on the branch taken, hence List<?>.
     * The context parameter is not read anywhere in this body.
     */
    public static List<?> parseData(Context context, String uid, String table, JSONArray tableData) throws JSONException {
        List<?> dataList = null;
        // Because of this guard, every branch parser below receives an array with at least one
        // element, so the Gson-based branches get a list back rather than null.
        if (!StringUtil.isEmpty(table) && tableData != null && tableData.length() > 0) {
            if (table.equals("account")) {
                dataList = parseAccounts(tableData);
            } else if (table.equals("authorityNew")) {
                dataList = parseAuthorityNews(tableData);
            } else if (table.equals("authority")) {
                dataList = parseAuthoritys(tableData);
            } else if (table.equals("deviceStatus")) {
                // The uid is filled in only for statuses whose own uid is empty, and only when a
                // non-empty uid was passed. With uid "A", a status carrying "" becomes "A", while
                // one carrying "B" keeps "B".
                List<DeviceStatus> deviceStatuses = parseDeviceStatuses(tableData);
                if (!TextUtils.isEmpty(uid)) {
                    for (DeviceStatus deviceStatus : deviceStatuses) {
                        if (TextUtils.isEmpty(deviceStatus.getUid())) {
                            deviceStatus.setUid(uid);
                        }
                    }
                }
                dataList = deviceStatuses;
            } else if (table.equals("deviceJoinIn")) {
                dataList = parseDeviceJoinIns(uid, tableData);
            } else if (table.equals("device")) {
                // The same fill-in rule as the status branch applies. The per-device log call sits
                // inside the uid check, so nothing is logged when uid is empty.
                List<Device> devices = parseDevices(tableData);
                if (!TextUtils.isEmpty(uid)) {
                    for (Device device : devices) {
                        if (TextUtils.isEmpty(device.getUid())) {
                            device.setUid(uid);
                        }
                        MyLogger.kLog().d(device);
                    }
                }
                dataList = devices;
            } else if (table.equals("floor")) {
                dataList = parseFloors(uid, tableData);
            } else if (table.equals("room")) {
                dataList = parseRooms(uid, tableData);
                // The raw array is logged after parsing, so it appears even though parseRooms has
                // already logged each Room.
                MyLogger.llog().d("ParseData RoomList:" + tableData);
            } else if (table.equals("scene")) {
                dataList = parseScenes(uid, tableData);
            } else if (table.equals("sceneBind")) {
                dataList = parseSceneBinds(tableData);
            } else if (table.equals("remoteBind")) {
                dataList = parseRemoteBinds(tableData);
            } else if (table.equals("standardIrDevice")) {
                dataList = parseStandardIrDevices(tableData);
            } else if (table.equals("deviceIr")) {
                dataList = parseDeviceIrs(tableData);
            } else if (table.equals("standardIr")) {
                dataList = parseStandardIrs(tableData);
            } else if (table.equals("timing")) {
                dataList = parseTimings(uid, tableData);
            } else if (table.equals("cameraInfo")) {
                dataList = parseCameraInfos(uid, tableData);
            } else if (table.equals("gateway")) {
                dataList = parseGateways(uid, tableData);
            } else if (table.equals("userGatewayBind")) {
                dataList = parseUserGatewayBinds(tableData);
            } else if (table.equals("message")) {
                dataList = parseMessages(tableData);
            } else if (table.equals("messageCommon")) {
                dataList = parseMessageCommons(tableData);
            } else if (table.equals("messagePush")) {
                dataList = parseMessagePushes(tableData);
            } else if (table.equals("linkage")) {
                dataList = parseLinkages(uid, tableData);
            } else if (table.equals("linkageCondition")) {
                // An empty linkageId is passed, so any condition whose JSON lacks a linkageId, or
                // has it as JSON null, gets "" written into that element of tableData before
                // conversion.
                dataList = parseLinkageConditionList(uid, "", tableData);
            } else if (table.equals("linkageOutput")) {
                // Unlike the condition branch, nothing is added here for a missing linkageId;
                // parseLinkageOutput only puts the given id when StringUtil.isEmpty rejects it.
                dataList = parseLinkageOutputList(uid, "", tableData);
            } else if (table.equals("frequentlyMode")) {
                dataList = parseFrequentlyModes(tableData);
            } else if (table.equals("countdown")) {
                dataList = parseCountdowns(tableData);
            } else if (table.equals("theme")) {
                dataList = parseThemes(tableData);
            } else if (table.equals("authorizedUnlock")) {
                dataList = parseAuthUnlockData(tableData);
            } else if (table.equals("doorUser")) {
                dataList = parseDoorUserData(tableData);
            } else if (table.equals("dStatus")) {
                dataList = parseDayStatus(tableData);
            } else if (table.equals("mStatus")) {
                dataList = parseMonthStatus(tableData);
            } else if (table.equals("rStatus")) {
                dataList = parseRealTimeStatus(tableData);
            }
            // 安防
            else if (table.equals("security")) {
                // The argument order is the reverse of its neighbours, array first and uid second.
                // parseSecurityList sets this uid on every record, even when uid is null or empty.
                dataList = parseSecurityList(tableData, uid);
            }
            // 第三方账号
            else if (table.equals("thirdAccount")) {
                // Each account keeps its own uid, and the passed uid is used only where the JSON
                // has none. A bad element ends the list early; see parseThirdAccounts.
                dataList = parseThirdAccounts(uid, tableData);
            } else if (table.equals("kkDevice")) {
                dataList = parseKKDevices(tableData);
            } else if (table.equals("kkIr")) {
                dataList = parseKKIrs(tableData);
            }
            // 直播频道存储信息
            else if (table.equals("channelCollection")) {
                dataList = parseChannelCollections(tableData);
            } else if (table.equals("energyUpload")) {
                dataList = parseEnergyUploads(tableData);
            } else if (table.equals("energyUploadDay")) {
                dataList = parseEnergyUploadDays(tableData);
            } else if (table.equals("energyUploadWeek")) {
                dataList = parseEnergyUploadWeeks(tableData);
            } else if (table.equals("energyUploadMonth")) {
                dataList = parseEnergyUploadMonths(tableData);
            } else if (table.equals("timingGroup")) {
                // Unlike the device branches, a non-empty uid overwrites the uid of every timing
                // group, whatever the JSON held.
                dataList = parseTimingGroupList(uid, tableData);
            } else if (table.equals("deviceSetting")) {
                dataList = parseDeviceSettings(tableData);
            } else if (table.equals("statusRecord")) {
                dataList = parseStatusRecord(tableData);
            }

            //二次防区联动
            else if (table.equals("securityWarning")) {
                dataList = parseSecurityWarnings(tableData);
            } else if (table.equals("warningMember")) {
                dataList = parseWarningMembers(tableData);
            } else if (table.equals("sensorDataDay")) {
                dataList = parseAvgDays(tableData);
            } else if (table.equals("sensorDataWeek")) {
                dataList = parseAvgWeeks(tableData);
            } else if (table.equals("sensorDataMonth")) {
                dataList = parseAvgMonths(tableData);
            } else if (table.equals("sensorEvent")) {
                dataList = parseSensorEvent(tableData);
            } else if (table.equals("sensorDataLast")) {
                // The "sensorDataLast" table is mapped to SensorData records through
                // parseCoOrFormalinSensorData.
                dataList = parseCoOrFormalinSensorData(tableData);
            }
            // 家庭管理
            else if (table.equals("family")) {
                dataList = parseFamilies(tableData);
            } else if (table.equals("familyInvite")) {
                dataList = parseFamilInvites(tableData);
            } else if (table.equals("familyMember")) {
                dataList = parseFamilyUsers(tableData);
            } else if (table.equals("deviceBrand")) {
                dataList = parseDeviceBrand(tableData);
            }else if (table.equals("doorUserBind")) {
                dataList = parseDoorUserBinds(tableData);
            }

        }
        // Holds the parsed list, or stays null when the guard failed or no branch matched.
        return dataList;
    }

    /**
     * 解析账号信息表
     */
    private static List<Account> parseAccounts(JSONArray accountTableData) {
        // The anonymous TypeToken subclass keeps the generic type List<Account>, which erasure
        // would otherwise lose, so Gson builds Account elements rather than maps. A type mismatch
        // raises Gson's unchecked JsonSyntaxException, which is not caught here and so escapes
        // parseData.
        Gson gson = new Gson();
        return gson.fromJson(accountTableData.toString(), new TypeToken<List<Account>>() {
        }.getType());
    }

    /**
     * 解析账号信息表
     */
    public static Account parseAccount(JSONObject accountJson) throws JSONException {
        // A null result means either no input or a failed conversion: any exception from
        // Json.get().toObject is caught and logged, and the method then returns null.
        Account account = null;
        if (accountJson != null) {
            try {
                account = Json.get().toObject(accountJson.toString(), Account.class);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return account;
    }

    /**
     * 解析第三方账号表
     *
     * @param uid                用户id
     */
    private static List<ThirdAccount> parseThirdAccounts(String uid, JSONArray thirdAccountsTable) {
        // The try wraps the whole loop, so a JSONException from getJSONObject, for an element that
        // is not an object, stops the loop there and returns the accounts parsed before it. For
        // [obj, "x", obj] the result holds one account. Gson errors are not JSONException and pass
        // straight through.
        List<ThirdAccount> accounts = new ArrayList<ThirdAccount>();
        int len = thirdAccountsTable.length();
        try {
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = thirdAccountsTable.getJSONObject(i);
                ThirdAccount account = parseThirdAccount(uid, jsonObject);
                accounts.add(account);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return accounts;
    }

    /**
     * 解析第三方账号json格式
     *
     * @param uid               用户id
     */
    public static ThirdAccount parseThirdAccount(String uid, JSONObject thirdAccountTable) throws JSONException {

        // Gson reads the object text, and the given uid is applied only when the parsed account's
        // uid is empty, so a uid sent by the server wins.
        Gson gson = new Gson();
        ThirdAccount account = gson.fromJson(thirdAccountTable.toString(), ThirdAccount.class);
        if (TextUtils.isEmpty(account.getUid())) {
            account.setUid(uid);
        }
        return account;
    }


    /**
     * 解析新的账号关系表
     *
     * @param AuthorityNewsTable 账号关系表
     */
    private static List<AuthorityNew> parseAuthorityNews(JSONArray AuthorityNewsTable) {
        // Parses the whole array into AuthorityNew in one Gson call, with no uid handling.
        Gson gson = new Gson();
        return gson.fromJson(AuthorityNewsTable.toString(), new TypeToken<List<AuthorityNew>>() {
        }.getType());
    }

    /**
     * 解析账号关系表
     *
     * @param authoritysTable 账号关系表
     */
    private static List<Authority> parseAuthoritys(JSONArray authoritysTable) {
        // Parses the whole array into Authority records in one Gson call, with no uid handling.
        Gson gson = new Gson();
        return gson.fromJson(authoritysTable.toString(), new TypeToken<List<Authority>>() {
        }.getType());
    }

    /**
     * 解析账号关系表
     *
     * @param authorityTable 账号关系表
     */
    public static Authority parseAuthority(JSONObject authorityTable) throws JSONException {
        // Same null-on-failure pattern as parseAccount: a null JSON or any conversion exception
        // gives null, and the exception is only logged.
        Authority authority = null;
        if (authorityTable != null) {
            try {
                authority = Json.get().toObject(authorityTable.toString(), Authority.class);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return authority;
    }

    /**
     * 解析设备状态值
     */
    public static List<DeviceStatus> parseDeviceStatuses(JSONArray deviceStatusTableData) {
        // Each parsed status is logged one by one; the isNotEmpty check stops the loop from
        // running on a null result.
        Gson gson = new Gson();
        List<DeviceStatus> deviceStatuses = gson.fromJson(deviceStatusTableData.toString(),
                new TypeToken<List<DeviceStatus>>() {
                }.getType());
        if (CollectionUtils.isNotEmpty(deviceStatuses)) {
            for (DeviceStatus deviceStatus : deviceStatuses) {
                MyLogger.kLog().d(deviceStatus);
            }
        }
        return deviceStatuses;
    }


    /**
     * 解析设备状态值
     *
     * @param uid              用户Id
     */
    public static DeviceStatus parseDeviceStatus(String uid, JSONObject deviceStatusJson) throws JSONException {
        // Unlike the table path in parseData, which only fills blanks, a non-empty uid here
        // overwrites the status's own uid. With uid "A" and JSON uid "B", the result carries "A".
        Gson gson = new Gson();
        DeviceStatus deviceStatus = gson.fromJson(deviceStatusJson.toString(), DeviceStatus.class);
        if (!TextUtils.isEmpty(uid)) {
            deviceStatus.setUid(uid);
        }

        return deviceStatus;
    }

    /**
     * 解析设备入网表
     */
    private static List<DeviceJoinIn> parseDeviceJoinIns(String uid, JSONArray deviceJoinInsTable) {
        // Walks the array in order. A JSONException at one element stops the loop and returns the
        // join-ins parsed so far.
        List<DeviceJoinIn> deviceJoinIns = new ArrayList<DeviceJoinIn>();
        int len = deviceJoinInsTable.length();
        try {
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = deviceJoinInsTable.getJSONObject(i);
                DeviceJoinIn deviceJoinin = parseDeviceJoinin(uid, jsonObject);
                deviceJoinIns.add(deviceJoinin);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return deviceJoinIns;
    }

    /**
     * 解析设备入网表，json中带uid时以json中的为准
     *
     * @throws JSONException
     */
    public static DeviceJoinIn parseDeviceJoinin(String uid, JSONObject deviceJoinInJson) throws JSONException {
        // isNull is true both for a missing key and for JSON null, so the parameter uid is kept
        // only in those two cases. Any other value, even "", replaces it.
        if (!deviceJoinInJson.isNull("uid")) {
            uid = deviceJoinInJson.optString("uid");
        }
        // The opt* calls never throw: a missing key gives "" for strings and 0 for ints, so a bare
        // {} yields a join-in with zero counts and empty ids.
        String joinInId = deviceJoinInJson.optString("joinInId");
        int capabilities = deviceJoinInJson.optInt("capabilities");
        int activeType = deviceJoinInJson.optInt("activeType");
        int endpointNum = deviceJoinInJson.optInt("endpointNum");
        int actualNum = deviceJoinInJson.optInt("actualNum");
        int delFlag = deviceJoinInJson.optInt("delFlag");
        String extAddr = deviceJoinInJson.optString("extAddr");
        DeviceJoinIn deviceJoinIn = new DeviceJoinIn();
        deviceJoinIn.setUid(uid);
        deviceJoinIn.setJoinInId(joinInId);
        deviceJoinIn.setCapabilities(capabilities);
        deviceJoinIn.setActiveType(activeType);
        deviceJoinIn.setEndpointNum(endpointNum);
        // The time comes from updateTimeSec when present (seconds × 1000), otherwise from the
        // updateTime string, and is 0 when neither exists.
        deviceJoinIn.setUpdateTime(getUpdateTimeSec(deviceJoinInJson));
        deviceJoinIn.setDelFlag(delFlag);
        deviceJoinIn.setExtAddr(extAddr);
        deviceJoinIn.setActualNum(actualNum);
        return deviceJoinIn;
    }

    /**
     * 解析常用模式表
     */
    public static List<FrequentlyMode> parseFrequentlyModes(JSONArray frequentlyTableData) {
        // Converts the whole frequently-used-mode table with Gson; an empty array gives an empty
        // list.
        Gson gson = new Gson();

        return gson.fromJson(frequentlyTableData.toString(), new TypeToken<List<FrequentlyMode>>() {
        }.getType());
    }

    /**
     * 解析常用模式表
     */
    public static FrequentlyMode parseFrequentlyMode(JSONObject frequentlyTableData) throws JSONException {
        // Converts a single mode object's text with Gson; a shape mismatch throws
        // JsonSyntaxException.
        Gson gson = new Gson();
        return gson.fromJson(frequentlyTableData.toString(), FrequentlyMode.class);
    }

    /**
     * 授权开门 返回授权记录
     */
    public static List<AuthUnlockData> parseAuthUnlockData(JSONArray authUnlockTableData) {
        // Converts the authorized-unlock records in one Gson call; nothing is logged or changed.
        Gson gson = new Gson();
        return gson.fromJson(authUnlockTableData.toString(), new TypeToken<List<AuthUnlockData>>() {
        }.getType());
    }

    /**
     * 获取用户开门日志 （门锁）
     */
    public static List<DoorUserData> parseDoorUserData(JSONArray authUnlockTableData) {
        Gson gson = new Gson();
        // Each record is logged when the list has items; otherwise the whole list, empty or null,
        // is logged once so the outcome still shows in the log.
        List<DoorUserData> doorUserDataList = gson.fromJson(authUnlockTableData.toString(), new TypeToken<List<DoorUserData>>() {
        }.getType());
        if (CollectionUtils.isNotEmpty(doorUserDataList)) {
            for (DoorUserData doorUserData : doorUserDataList) {
                MyLogger.kLog().d(doorUserData);
            }
        } else {
            MyLogger.kLog().d(doorUserDataList);
        }
        return doorUserDataList;
    }

    /**
     * 获取电量统计数据
     */
    public static List<ControllerPowerData> parsePowerData(JSONArray jsonData) {
        // Not reached through parseData: callers pass the power-data array directly and get Gson's
        // list back unchanged.
        Gson gson = new Gson();
        return gson.fromJson(jsonData.toString(), new TypeToken<List<ControllerPowerData>>() {
        }.getType());
    }

    /**
     * 解析配电箱数据
     */
    public static DistributionBoxData parseDistributionBoxData(String jsonData) {
        Gson gson = new Gson();
        // Takes raw JSON text rather than an org.json object. Gson returns null for null input and
        // throws JsonSyntaxException for text that is not a matching object.
        return gson.fromJson(jsonData, DistributionBoxData.class);
    }

    /**
     * 解析传感器小时数据
     */
    public static List<SensorHourData> parseSensorData(JSONArray jsonData) {
        // Hourly sensor data, parsed for direct callers; this method is not wired into parseData's
        // table dispatch.
        Gson gson = new Gson();
        return gson.fromJson(jsonData.toString(), new TypeToken<List<SensorHourData>>() {
        }.getType());
    }


    /**
     * 解析实时状态数据
     */
    public static List<RealTimeStatus> parseRealTimeStatus(JSONArray realStatusTableData) {
        // Real-time status rows for the "rStatus" table, converted in a single Gson pass.
        Gson gson = new Gson();
        return gson.fromJson(realStatusTableData.toString(), new TypeToken<List<RealTimeStatus>>() {
        }.getType());
    }


    /**
     * 解析KK设备列表
     */
    public static List<KKDevice> parseKKDevices(JSONArray kkDeviceDatas) {
        Gson gson = new Gson();
        // KK device rows, parsed in one Gson call; the single-record form below takes a string
        // instead.
        return gson.fromJson(kkDeviceDatas.toString(), new TypeToken<List<KKDevice>>() {
        }.getType());
    }


    /**
     * 解析KK红外列表
     */
    public static List<KKIr> parseKKIrs(JSONArray kkIrDatas) {
        Gson gson = new Gson();
        // KK infrared code rows, converted the same way as the KK device list.
        return gson.fromJson(kkIrDatas.toString(), new TypeToken<List<KKIr>>() {
        }.getType());
    }

    /**
     * 解析KK设备详情
     */
    public static KKDevice parseKKDevice(String objDataStr) {
        Gson gson = new Gson();
        // Takes the record's JSON text directly, so callers holding a JSONObject must call
        // toString first.
        return gson.fromJson(objDataStr, KKDevice.class);
    }


    /**
     * 解析KK红外详情
     */
    public static KKIr parseKKIr(String objDataStr) {
        Gson gson = new Gson();
        // Single KK infrared record from raw text; a null string yields null from Gson.
        return gson.fromJson(objDataStr, KKIr.class);
    }



    /**
     * 解析设备设置
     */
    public static List<DeviceSetting> parseDeviceSettings(JSONArray deviceSettingDatas) {
        Gson gson = new Gson();
        // Device setting rows for the "deviceSetting" table, converted as a whole array.
        return gson.fromJson(deviceSettingDatas.toString(), new TypeToken<List<DeviceSetting>>() {
        }.getType());
    }

    /**
     * 解析新的家庭列表
     *
     * @param familysTable 家庭列表
     */
    public static List<Family> parseFamilies(JSONArray familysTable) {
        Gson gson = new Gson();
        // Family rows, converted in one pass; compare parseFamily, which unwraps a nested "family"
        // key.
        return gson.fromJson(familysTable.toString(), new TypeToken<List<Family>>() {
        }.getType());
    }

    /**
     * 解析新的家庭成员
     */
    public static List<FamilyUsers> parseFamilyUsers(JSONArray familysTable) {
        Gson gson = new Gson();
        // Family member rows for the "familyMember" table; each element becomes a FamilyUsers
        // record.
        return gson.fromJson(familysTable.toString(), new TypeToken<List<FamilyUsers>>() {
        }.getType());
    }


    /**
     * 解析 家庭成员权限  房间列表
     *
     * @param familysTable AuthorityRoom[] 表
     */
    public static List<AuthorityRoom> parseFamilyAuthroityRoomList(JSONArray familysTable) {
        Gson gson = new Gson();
        // Room permission rows for a family member; not dispatched by parseData, so callers pass
        // the array themselves.
        return gson.fromJson(familysTable.toString(), new TypeToken<List<AuthorityRoom>>() {
        }.getType());
    }

    /**
     * 解析 家庭成员权限  设备列表
     *
     * @param familysTable AuthorityDevice[] 表
     */

    public static List<AuthorityDevice> parseFamilyAuthroityDeviceList(JSONArray familysTable) {
        Gson gson = new Gson();
        // Device permission rows for a family member, parsed in the same way as the room
        // permission list.
        return gson.fromJson(familysTable.toString(), new TypeToken<List<AuthorityDevice>>() {
        }.getType());
    }

    /**
     * 解析新的家庭邀请列表
     *
     * @param familysTable 家庭邀请列表
     */
    public static List<FamilyInvite> parseFamilInvites(JSONArray familysTable) {
        Gson gson = new Gson();
        // Family invite rows, reached from parseData under the "familyInvite" table name.
        return gson.fromJson(familysTable.toString(), new TypeToken<List<FamilyInvite>>() {
        }.getType());
    }


    /**
     * 解析新的单个家庭
     *
     * @param payloadJsonObject 单个家庭
     */
    public static Family parseFamily(JSONObject payloadJsonObject) {
        Family family = null;
        // The family sits under a "family" key of the payload. optString returns that nested
        // object's JSON text, which Gson then parses. Result is null when the key is absent or
        // JSON null.
        if (!payloadJsonObject.isNull("family")) {
            Gson gson = new Gson();
            family = gson.fromJson(payloadJsonObject.optString("family"), Family.class);
        }
        return family;
    }


    /**
     * 解析状态记录
     */
    public static List<StatusRecord> parseStatusRecord(JSONArray jsonStatusRecords) {
        Gson gson = new Gson();

        // Status records are logged one per line after conversion; a null result skips the loop.
        List<StatusRecord> statusRecords = gson.fromJson(jsonStatusRecords.toString(), new TypeToken<List<StatusRecord>>() {
        }.getType());
        if (CollectionUtils.isNotEmpty(statusRecords)) {
            for (StatusRecord statusRecord : statusRecords) {
                MyLogger.kLog().d(statusRecord);
            }
        }
        return statusRecords;
    }

    /**
     * 电箱缓存
     */
    public static List<DistributionBoxCacheData> parseDistributionBoxCache(JSONArray tableData) {
        Gson gson = new Gson();
        // Distribution box cache rows, converted in one call for direct callers.
        return gson.fromJson(tableData.toString(), new TypeToken<List<DistributionBoxCacheData>>() {
        }.getType());
    }

    /**
     * 控制器记录
     */
    public static List<ControllerData> parseControllerData(JSONArray tableDate) {
        Gson gson = new Gson();
        // Controller records, converted in one call; the parameter holds the array even though its
        // name suggests a date.
        return gson.fromJson(tableDate.toString(), new TypeToken<List<ControllerData>>() {
        }.getType());
    }

    /**
     * 解析用电量表
     */
    public static List<EnergyUpload> parseEnergyUploads(JSONArray jsonEnergyUplaods){
        Gson gson = new Gson();

        // Electricity usage rows for the "energyUpload" table; the day, week and month variants
        // below follow the same single-call pattern.
        return gson.fromJson(jsonEnergyUplaods.toString(), new TypeToken<List<EnergyUpload>>() {
        }.getType());
    }


    /**
     * Day-granularity usage rows; identical to parseEnergyUploads except for the element type.
     */
    public static List<EnergyUploadDay> parseEnergyUploadDays (JSONArray jsonEnergyUplaodDays){
        Gson gson = new Gson();

        return gson.fromJson(jsonEnergyUplaodDays.toString(), new TypeToken<List<EnergyUploadDay>>() {
        }.getType());
    }

    /**
     * Week-granularity usage rows, built the same way as the day variant.
     */
    public static List<EnergyUploadWeek> parseEnergyUploadWeeks (JSONArray jsonEnergyUploadWeeks){
        Gson gson = new Gson();

        return gson.fromJson(jsonEnergyUploadWeeks.toString(), new TypeToken<List<EnergyUploadWeek>>() {
        }.getType());
    }

    /**
     * Month-granularity usage rows, built the same way as the day variant.
     */
    public static List<EnergyUploadMonth> parseEnergyUploadMonths (JSONArray jsonEnergyUplaodMonths){
        Gson gson = new Gson();

        return gson.fromJson(jsonEnergyUplaodMonths.toString(), new TypeToken<List<EnergyUploadMonth>>() {
        }.getType());
    }

    /**
     * 平均浓度，日，周，月
     */
    public static List<AvgConcentrationDay> parseAvgDays (JSONArray jsonAvgConcentrationDays){
        // Daily average concentration rows from the "sensorDataDay" table; week and month follow
        // below.
        Gson gson = new Gson();

        return gson.fromJson(jsonAvgConcentrationDays.toString(), new TypeToken<List<AvgConcentrationDay>>() {
        }.getType());
    }

    /**
     * Weekly average rows from the "sensorDataWeek" table.
     */
    public static List<AvgConcentrationWeek> parseAvgWeeks (JSONArray jsonAvgConcentrationWeeks){
        Gson gson = new Gson();

        return gson.fromJson(jsonAvgConcentrationWeeks.toString(), new TypeToken<List<AvgConcentrationWeek>>() {
        }.getType());
    }

    /**
     * Monthly average rows from the "sensorDataMonth" table.
     */
    public static List<AvgConcentrationMonth> parseAvgMonths (JSONArray jsonAvgConcentrationMonths){
        Gson gson = new Gson();

        return gson.fromJson(jsonAvgConcentrationMonths.toString(), new TypeToken<List<AvgConcentrationMonth>>() {
        }.getType());
    }


    /**
     * 解析最新的CO和甲醛数据表
     */
    public static List<SensorData> parseCoOrFormalinSensorData(JSONArray jsonSensorDataLasts) {
        Gson gson = new Gson();

        // The newest sensor readings become SensorData records; parseData routes the
        // "sensorDataLast" table here.
        return gson.fromJson(jsonSensorDataLasts.toString(), new TypeToken<List<SensorData>>() {
        }.getType());
    }

    /**
     * 解析传感器事件
     */
    public static List<SensorEvent> parseSensorEvent(JSONArray jsonSensorEvents){
        Gson gson = new Gson();
        // Sensor event rows from the "sensorEvent" table, converted with no post-processing.
        return gson.fromJson(jsonSensorEvents.toString(), new TypeToken<List<SensorEvent>>() {
        }.getType());
    }

    /**
     * 解析设备品牌
     */
    private static List<DeviceBrand> parseDeviceBrand(JSONArray jsonDeviceBrands){
        Gson gson = new Gson();
        // Private, so brand rows are reachable only through parseData's "deviceBrand" branch.
        return gson.fromJson(jsonDeviceBrands.toString(), new TypeToken<List<DeviceBrand>>() {
        }.getType());
    }

    /**
     * 解析每天的开关状态
     */
    public static List<DayStatus> parseDayStatus(JSONArray dayStatusTableData) {
        Gson gson = new Gson();
        // Per-day switch status rows from the "dStatus" table.
        return gson.fromJson(dayStatusTableData.toString(), new TypeToken<List<DayStatus>>() {
        }.getType());
    }


    /**
     * 解析每月个天是否有开关状态记录
     */
    public static List<MonthStatus> parseMonthStatus(JSONArray monthStatusTableData) {
        Gson gson = new Gson();
        // Per-month rows from the "mStatus" table, marking which days hold switch records.
        return gson.fromJson(monthStatusTableData.toString(), new TypeToken<List<MonthStatus>>() {
        }.getType());
    }

    /**
     * 解析设备表
     */
    public static List<Device> parseDevices(JSONArray deviceTableData) {
        Gson gson = new Gson();
        // No uid is applied here; parseData fills in blank uids after this returns.
        return gson.fromJson(deviceTableData.toString(), new TypeToken<List<Device>>() {
        }.getType());
    }

    /**
     * 解析设备表
     */
    public static Device parseDevice(String uid, JSONObject deviceJson) throws JSONException {
        Gson gson = new Gson();
        // A non-empty uid overwrites the device's own uid, as in parseDeviceStatus.
        Device device = gson.fromJson(deviceJson.toString(), Device.class);
        if (!TextUtils.isEmpty(uid)) {
            device.setUid(uid);
        }
        // For device types that ProductManager reports as CLH, a model id cached per uid replaces
        // the JSON model, but only when the cache holds a value StringUtil sees as non-empty. The
        // cache is read with the application context, not a caller-supplied one.
        if (ProductManager.getInstance().isCLH(device.getDeviceType())) {
            String modelId = DeviceModelIdCache.getDeviceModelId(ViHomeApplication.getAppContext(), uid);
            if (!StringUtil.isEmpty(modelId)) {
                device.setModel(modelId);
            }
        }
        return device;
    }


    public static ArrayList<ClotheShorseAllStatus> parseClotheShorseAllStatuses(JSONArray jsonData) {
        // Each element goes through parseClotheShorseAllStatus. A JSONException from getJSONObject
        // stops the loop and returns the statuses gathered so far as an ArrayList.
        ArrayList<ClotheShorseAllStatus> clotheShorseAllStatuses = new ArrayList<>();
        int len = jsonData.length();
        try {
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonData.getJSONObject(i);
                ClotheShorseAllStatus status = parseClotheShorseAllStatus(jsonObject);
                clotheShorseAllStatuses.add(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return clotheShorseAllStatuses;
    }


    public static ClotheShorseAllStatus parseClotheShorseAllStatus(JSONObject jsonData) throws JSONException {
        Gson gson = new Gson();
        // Plain Gson conversion of one status object's text.
        return gson.fromJson(jsonData.toString(), ClotheShorseAllStatus.class);
    }

    public static ClotheShorseCountdown parseClotheShorseTime(JSONObject jsonData) throws JSONException {
        Gson gson = new Gson();
        // Maps one object to a countdown record with Gson, with no uid or time handling.
        return gson.fromJson(jsonData.toString(), ClotheShorseCountdown.class);
    }

    public static Device parseIRDevice(String uid, JSONObject irDeviceJson) throws JSONException {
        // Each field is taken only when present and not JSON null; otherwise the default set just
        // above it stays. The JSON uid, when present, replaces the parameter.
        if (!irDeviceJson.isNull("uid")) {
            uid = irDeviceJson.optString("uid");
        }
        String deviceId = "";
        if (!irDeviceJson.isNull("deviceId")) {
            deviceId = irDeviceJson.optString("deviceId");
        }
        int endpoint = 0;
        if (!irDeviceJson.isNull("endpoint")) {
            endpoint = irDeviceJson.optInt("endpoint");
        }
        int profileID = 0;
        if (!irDeviceJson.isNull("profileID")) {
            profileID = irDeviceJson.optInt("profileID");
        }
        int appDeviceId = 0;
        if (!irDeviceJson.isNull("appDeviceId")) {
            appDeviceId = irDeviceJson.optInt("appDeviceId");
        }
        int deviceType = 0;
        if (!irDeviceJson.isNull("deviceType")) {
            deviceType = irDeviceJson.optInt("deviceType");
        }
        String roomId = "";
        if (!irDeviceJson.isNull("roomId")) {
            roomId = irDeviceJson.optString("roomId");
        }
        String irDeviceId = "";
        if (!irDeviceJson.isNull("irDeviceId")) {
            irDeviceId = irDeviceJson.optString("irDeviceId");
        }
        // company and model default to null rather than "" when absent, unlike the other string
        // fields.
        String company = null;
        if (!irDeviceJson.isNull("company")) {
            company = irDeviceJson.optString("company");
        }

        String model = null;
        if (!irDeviceJson.isNull("model")) {
            model = irDeviceJson.optString("model");
        }

        // createTime is derived from this raw updateTime string, while the updateTime field uses
        // getUpdateTimeSec, which prefers updateTimeSec. With {"updateTimeSec":60,
        // "updateTime":...} the updateTime becomes 60000 ms, and createTime comes from the string.
        String updateTime = irDeviceJson.optString("updateTime");
        int delFlag = irDeviceJson.optInt("delFlag");
        String extAddr = irDeviceJson.optString("extAddr");
        String deviceName = irDeviceJson.optString("deviceName");
        Device device = new Device();
        device.setUid(uid);
        device.setDeviceId(deviceId);
        device.setEndpoint(endpoint);
        device.setProfileID(profileID);
        device.setAppDeviceId(appDeviceId);
        device.setDeviceType(deviceType);
        device.setRoomId(roomId);
        device.setIrDeviceId(irDeviceId);
        device.setUpdateTime(getUpdateTimeSec(irDeviceJson));
        device.setCreateTime(DateUtil.dateStrToMillisecond(updateTime));
        device.setDelFlag(delFlag);
        device.setExtAddr(extAddr);
        device.setDeviceName(deviceName);
        device.setCompany(company);
        device.setModel(model);
        return device;
    }


    /**
     * 解析楼层记录
     */
    private static List<Floor> parseFloors(String uid, JSONArray floorTableData) {
        Gson gson = new Gson();
        // The uid parameter is not applied; floors keep whatever uid the JSON carries, and each is
        // logged.
        List<Floor> floors = gson.fromJson(floorTableData.toString(), new TypeToken<List<Floor>>() {
        }.getType());
        for (Floor floor : floors) {
            MyLogger.kLog().d(floor);
        }
        return floors;
    }


    /**
     * 解析楼层表
     *
     * @param floorJson 楼层的json格式
     * @throws JSONException
     */
    public static Floor parseFloor(JSONObject floorJson) throws JSONException {
        // Returns null for a null input, and also when Json.get().toObject throws; that exception
        // is only logged.
        Floor floor = null;
        if (floorJson != null) {
            try {
                floor = Json.get().toObject(floorJson.toString(), Floor.class);

            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return floor;
    }


    /**
     * 解析房间记录
     */
    private static List<Room> parseRooms(String uid, JSONArray roomTableData) {
        Gson gson = new Gson();
        // Like parseFloors: Gson conversion, each Room logged, and the uid parameter left
        // unapplied.
        List<Room> rooms = gson.fromJson(roomTableData.toString(), new TypeToken<List<Room>>() {
        }.getType());
        for (Room room : rooms) {
            MyLogger.kLog().d(room);
        }
        return rooms;
    }


    /**
     * 解析房间表
     *
     * @throws JSONException
     */
    public static Room parseRoom(JSONObject roomJson) throws JSONException {
        // Same null-on-failure pattern as parseFloor.
        Room room = null;
        if (roomJson != null) {
            try {
                room = Json.get().toObject(roomJson.toString(), Room.class);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return room;
    }


    // 情景表解析
    private static List<Scene> parseScenes(String uid, JSONArray sceneTableData) {
        Gson gson = new Gson();
        // Scenes are logged individually when the list is non-empty; uid is not applied to them.
        List<Scene> scenes = gson.fromJson(sceneTableData.toString(), new TypeToken<List<Scene>>() {
        }.getType());
        if (CollectionUtils.isNotEmpty(scenes)) {
            for (Scene scene : scenes) {
                MyLogger.kLog().d(scene);
            }
        }

        return scenes;
    }

    /**
     * 解析情景表
     */
    public static Scene parseScene(String uid, JSONObject sceneJson) throws JSONException {

        // Goes through the Json helper, while parseSceneServer below uses plain Gson for the same
        // Scene type. A null sceneJson throws here, since there is no null guard.
        return Json.get().toObject(sceneJson.toString(), Scene.class);
    }

    /**
     * 解析情景表
     *
     * @param payloadJsonObject 单个情景
     */
    public static Scene parseSceneServer(JSONObject payloadJsonObject) {
        Gson gson = new Gson();
        // Converts the whole payload object as a Scene, without unwrapping any nested key.
        return gson.fromJson(payloadJsonObject.toString(), Scene.class);
    }

    /**
     * 解析情景绑定表
     */
    public static List<SceneBind> parseSceneBinds(JSONArray sceneBindTableData) {
        // Per-element parse; a JSONException at one element ends the loop and returns the binds
        // parsed up to that point.
        List<SceneBind> sceneBinds = new ArrayList<SceneBind>();
        int len = sceneBindTableData.length();
        try {
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = sceneBindTableData.getJSONObject(i);
                SceneBind parseSceneBind = parseSceneBind(jsonObject);
                sceneBinds.add(parseSceneBind);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return sceneBinds;
    }

    public static List<BindFail> parseSceneBindFails(JSONArray sceneBindTableData) {
        // Builds a BindFail from sceneBindId and "status", unlike parseBindFail, which reads
        // errorCode and falls back to remoteBindId. Missing values give "" and 0.
        List<BindFail> bindFails = new ArrayList<BindFail>();
        int len = sceneBindTableData.length();
        try {
            for (int i = 0; i < len; i++) {
                BindFail bindFail = new BindFail();
                JSONObject jsonObject = sceneBindTableData.getJSONObject(i);
                String bindId = jsonObject.optString("sceneBindId");
                int status = jsonObject.optInt("status");
                bindFail.setBindId(bindId);
                bindFail.setResult(status);
                bindFails.add(bindFail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return bindFails;
    }

    /**
     * 解析情景绑定表
     */
    public static SceneBind parseSceneBind(JSONObject parseSceneBind) throws JSONException {
        // Logs the incoming object before conversion, so a record that fails in Gson still shows
        // in the log.
        MyLogger.commLog().d("jsonObject:" + parseSceneBind);
        Gson gson = new Gson();
        return gson.fromJson(parseSceneBind.toString(), SceneBind.class);
    }

    /**
     * 解析遥控绑定表
     *
     * @param remoteBindTableData 遥控绑定表
     */
    public static List<RemoteBind> parseRemoteBinds(JSONArray remoteBindTableData) {
        // Converts through the Json helper with an array class, and then logs each bind.
        List<RemoteBind> remoteBinds = Json.get().toList(remoteBindTableData.toString(), RemoteBind[].class);
        for (RemoteBind remoteBind : remoteBinds) {
            MyLogger.kLog().d(remoteBind);
        }
        return remoteBinds;
    }


    /**
     * 解析遥控绑定表
     *
     * @param payloadJsonObject 单个遥控绑定
     */
    public static RemoteBind parseRemoteBind(JSONObject payloadJsonObject) {
        RemoteBind remoteBind = null;
        // The bind is nested under "remoteBind"; null is returned when that key is absent or JSON
        // null.
        if (!payloadJsonObject.isNull("remoteBind")) {
            Gson gson = new Gson();
            remoteBind = gson.fromJson(payloadJsonObject.optString("remoteBind"), RemoteBind.class);
        }
        return remoteBind;
    }

    public static List<String> parseDeleteBinds(String uid, JSONArray sceneBindsArray) {
        // One id per element, in array order. Elements carrying neither id key contribute "".
        List<String> bindIds = new ArrayList<>();
        int len = sceneBindsArray.length();

        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = sceneBindsArray.optJSONObject(i);
            String bindId = parseDeleteBind(uid, jsonObject);
            bindIds.add(bindId);
        }
        return bindIds;
    }

    public static String parseDeleteBind(String uid, JSONObject sceneBindJson) {
        // sceneBindId wins; remoteBindId is read only when sceneBindId is empty or missing.
        // {"remoteBindId":"r1"} gives "r1", and {} gives "".
        String bindId = sceneBindJson.optString("sceneBindId", "");
        if (TextUtils.isEmpty(bindId)) {
            bindId = sceneBindJson.optString("remoteBindId", "");
        }
        return bindId;
    }

    public static List<BindFail> parseBindFails(String uid, JSONArray sceneBindsArray) {
        // One BindFail per element, in order; the uid parameter is passed along but not used by
        // parseBindFail.
        List<BindFail> bindFails = new ArrayList<>();
        int len = sceneBindsArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = sceneBindsArray.optJSONObject(i);
            BindFail bindFail = parseBindFail(uid, jsonObject);
            bindFails.add(bindFail);
        }
        return bindFails;
    }

    public static BindFail parseBindFail(String uid, JSONObject bindFailJson) {
        MyLogger.commLog().w("jsonObject:" + bindFailJson);
        // itemId defaults to -1 when missing or not numeric, while errorCode defaults to 0. The
        // bind id uses the same sceneBindId-then-remoteBindId fallback as parseDeleteBind.
        int itemId = bindFailJson.optInt("itemId", -1);
        String bindId = bindFailJson.optString("sceneBindId", "");
        if (TextUtils.isEmpty(bindId)) {
            bindId = bindFailJson.optString("remoteBindId", "");
        }
        int status = bindFailJson.optInt("errorCode");
        BindFail bindFail = new BindFail();
        bindFail.setItemId(itemId);
        bindFail.setBindId(bindId);
        bindFail.setResult(status);
        return bindFail;
    }

    /**
     * 解析标准红外设备表
     */
    private static List<StandardIrDevice> parseStandardIrDevices(JSONArray table) {
        Gson gson = new Gson();
        // Standard infrared device rows; private, so reachable only through parseData.
        return gson.fromJson(table.toString(), new TypeToken<List<StandardIrDevice>>() {
        }.getType());
    }

    /**
     * 解析标准红外码表
     */
    private static List<StandardIr> parseStandardIrs(JSONArray table) {
        Gson gson = new Gson();
        // Standard infrared code rows, converted in one Gson call.
        return gson.fromJson(table.toString(), new TypeToken<List<StandardIr>>() {
        }.getType());
    }

    /**
     * 解析设备红外码表
     */
    private static List<DeviceIr> parseDeviceIrs(JSONArray table) {
        Gson gson = new Gson();
        // Device infrared code rows for the table path, with no uid set on them.
        return gson.fromJson(table.toString(), new TypeToken<List<DeviceIr>>() {
        }.getType());
    }

    /**
     * 解析设备红外码表
     *
     * @param uid       用户ID
     * @param Irjson   红外表的json格式
     * @throws JSONException
     */
    public static DeviceIr parseDeviceIr(String uid, JSONObject Irjson) throws JSONException {
        // Unlike the table path, the given uid is always set here, even null, replacing any uid in
        // the JSON.
        Gson gson = new Gson();
        DeviceIr deviceIr = gson.fromJson(Irjson.toString(), DeviceIr.class);
        deviceIr.setUid(uid);
        return deviceIr;
    }

    /**
     * 解析定时表
     */
    public static List<Timing> parseTimings(String uid, JSONArray timingTableData) {
        Gson gson = new Gson();
        // A non-empty uid overwrites every timing's own uid; with an empty uid, the JSON values
        // stay.
        List<Timing> timings = gson.fromJson(timingTableData.toString(), new TypeToken<List<Timing>>() {
        }.getType());
        if (timings != null && !StringUtil.isEmpty(uid)) {
            for (Timing time : timings) {
                time.setUid(uid);
            }
        }
        return timings;
    }

    public static List<Timing> parseTimings(JSONArray timingTableData) {
        // Overload that never touches uid and returns Gson's list unchanged.
        Gson gson = new Gson();
        return gson.fromJson(timingTableData.toString(), new TypeToken<List<Timing>>() {
        }.getType());
    }

    /**
     * 解析定时表
     *
     * @throws JSONException
     */
    public static Timing parseTiming(JSONObject timingJson) throws JSONException {
        // Single timing object converted with Gson, with no uid handling.
        Gson gson = new Gson();
        return gson.fromJson(timingJson.toString(), Timing.class);
    }

    /**
     * 解析倒计时表
     *
     * @throws JSONException
     */
    public static Countdown parseCountdown(String uid, JSONObject countdownJson) throws JSONException {
        // The given uid always replaces the countdown's own uid, including when it is null.
        Gson gson = new Gson();
        Countdown countdown = gson.fromJson(countdownJson.toString(), Countdown.class);
        countdown.setUid(uid);
        return countdown;
    }

    private static List<Countdown> parseCountdowns(JSONArray countdownTableData) {
        // Table path for countdowns: the JSON uids are kept as they are.
        Gson gson = new Gson();
        return gson.fromJson(countdownTableData.toString(),
                new TypeToken<List<Countdown>>() {
                }.getType());
    }

    /**
     * 解析彩灯主题表
     */
    private static List<Theme> parseThemes(JSONArray themeTableData) {
        // Colour-light theme rows, converted in one pass.
        Gson gson = new Gson();
        return gson.fromJson(themeTableData.toString(),
                new TypeToken<List<Theme>>() {
                }.getType());
    }

    /**
     * 解析 cameraInfo 表
     */
    private static List<CameraInfo> parseCameraInfos(String uid, JSONArray cameraInfoTableData) {
        // Per-element walk through parseCameraInfo; a non-object element stops the loop with the
        // cameras parsed so far.
        List<CameraInfo> cameraInfos = new ArrayList<CameraInfo>();
        int len = cameraInfoTableData.length();
        try {
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = cameraInfoTableData.getJSONObject(i);
                CameraInfo cameraInfo = parseCameraInfo(uid, jsonObject);
                cameraInfos.add(cameraInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return cameraInfos;
    }

    /**
     * 解析摄像头信息
     */
    public static CameraInfo parseCameraInfo(String uid, JSONObject cameraJson) throws JSONException {
        // The uid is filled in only when the camera's own uid is empty, so a server-sent uid is
        // kept.
        Gson gson = new Gson();
        CameraInfo cameraInfo = gson.fromJson(cameraJson.toString(), CameraInfo.class);
        if (TextUtils.isEmpty(cameraInfo.getUid())) {
            cameraInfo.setUid(uid);
        }
        return cameraInfo;
    }

    /**
     * 解析联动
     */
    private static List<Linkage> parseLinkages(String uid, JSONArray linkageTableData) {
        // Each linkage is added and then logged. A JSONException at one element stops the loop and
        // keeps the earlier linkages.
        List<Linkage> linkages = new ArrayList<>();
        int len = linkageTableData.length();
        try {

            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = linkageTableData.getJSONObject(i);
                Linkage linkage = parseLinkage(uid, jsonObject);
                linkages.add(linkage);
                MyLogger.kLog().d(linkage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return linkages;
    }

    /**
     * 解析联动
     */
    public static Linkage parseLinkage(String uid, JSONObject linkageJson) throws JSONException {
        // A null object returns null without touching Gson; the uid parameter is not applied to
        // the result.
        if (linkageJson == null) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(linkageJson.toString(), Linkage.class);
    }


    /**
     * 解析联动条件
     *
     * @throws JSONException
     */
    public static LinkageCondition parseLinkageCondition(String uid, JSONObject linkageConditionJson)
            throws JSONException {
        // Converts through the Json helper; the uid parameter is not used.
        return Json.get().toObject(linkageConditionJson.toString(), LinkageCondition.class);
    }

    /**
     * 解析联动输出，linkageId不为空时写入json
     *
     * @throws JSONException
     */
    public static LinkageOutput parseLinkageOutput(String uid,
                                                   String linkageId,
                                                   JSONObject linkageOutputJson)
            throws JSONException {
        // This writes into the caller's JSONObject and overwrites any linkageId already in it, so
        // the passed id wins over the JSON's own value. The JSONArray element passed in stays
        // modified afterwards.
        if (!StringUtil.isEmpty(linkageId)) {
            linkageOutputJson.put("linkageId", linkageId);
        }
        return Json.get().toObject(linkageOutputJson.toString(), LinkageOutput.class);
    }

    /**
     * 解析联动条件列表
     */
    public static List<LinkageCondition> parseLinkageConditionList(String uid,
                                                                   String linkageId, JSONArray linkageConditionJsonArray) {
        // Returns null, not an empty list, for a null or empty array; callers must tell these
        // apart from a list that is merely short.
        if (linkageConditionJsonArray != null && linkageConditionJsonArray.length() > 0) {
            List<LinkageCondition> linkageConditions = new ArrayList<LinkageCondition>();
            int len = linkageConditionJsonArray.length();
            try {
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = linkageConditionJsonArray.getJSONObject(i);
                    // Fills linkageId only when missing or JSON null, so an existing value is
                    // kept, the opposite precedence to parseLinkageOutput. The write lands in the
                    // caller's array element.
                    if (jsonObject.isNull("linkageId"))
                        jsonObject.put("linkageId", linkageId);
                    LinkageCondition linkageCondition = parseLinkageCondition(uid,
                            jsonObject);
                    linkageConditions.add(linkageCondition);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            return linkageConditions;
        }
        return null;
    }

    /**
     * 解析联动条件删除列表
     */
    public static List<String> parseLinkageConditionDeleteList(String uid, JSONArray linkageConditionJsonArray) {
        // Collects linkageConditionId per element ("" when missing) and logs each with the array
        // length. Returns null for a null or empty array.
        if (linkageConditionJsonArray != null && linkageConditionJsonArray.length() > 0) {
            List<String> linkageConditionDeletes = new ArrayList<String>();
            int len = linkageConditionJsonArray.length();
            try {
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = linkageConditionJsonArray.getJSONObject(i);
                    String linkageConditionDeleteId = jsonObject.optString("linkageConditionId");
                    linkageConditionDeletes.add(linkageConditionDeleteId);
                    MyLogger.commLog().d("parseLinkageConditionDeleteList(" + len + ")-linkageConditionId:" + linkageConditionDeleteId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            return linkageConditionDeletes;
        }
        return null;
    }

    /**
     * 解析联动输出删除列表
     */
    public static List<LinkageFail> parseLinkageOutputDeleteList(String uid, JSONArray linkageOutputJsonArray) {
        // One LinkageFail per element. Returns null for a null or empty array, and a JSONException
        // stops the loop with the partial list.
        if (linkageOutputJsonArray != null && linkageOutputJsonArray.length() > 0) {
            List<LinkageFail> linkageOutputDeletes = new ArrayList<LinkageFail>();
            int len = linkageOutputJsonArray.length();
            try {
                for (int i = 0; i < len; i++) {
                    LinkageFail linkageFail = new LinkageFail();
                    JSONObject jsonObject = linkageOutputJsonArray.getJSONObject(i);
                    String linkageOutputId = jsonObject.optString("linkageOutputId");
                    // The key check uses has, so linkageConditionId replaces linkageOutputId
                    // whenever that key exists at all, whatever its value.
                    if (jsonObject.has("linkageConditionId")) {
                        linkageOutputId = jsonObject.optString("linkageConditionId");
                    }
                    // status defaults to 0 when missing, and is stored as the fail result.
                    int result = jsonObject.optInt("status", 0);
                    linkageFail.setLinkageId(linkageOutputId);
                    linkageFail.setResult(result);
                    linkageOutputDeletes.add(linkageFail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            return linkageOutputDeletes;
        }
        return null;
    }


    /**
     * 联动全部删除列表
     */
    public static List<String> parseLinkageDeleteSuccessList(JSONArray linkageOutputJsonArray) {
        // The elements are plain ids rather than objects; each is read with getString. Returns
        // null for a null or empty array.
        if (linkageOutputJsonArray != null && linkageOutputJsonArray.length() > 0) {
            List<String> linkageOutputDeletes = new ArrayList<String>();
            int len = linkageOutputJsonArray.length();
            try {
                for (int i = 0; i < len; i++) {
                    String uid = linkageOutputJsonArray.getString(i);
                    linkageOutputDeletes.add(uid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            return linkageOutputDeletes;
        }
        return null;
    }

    /**
     * 解析失败的所有联动
     */
    public static List<DeleteLinkageFail> parseLinkageDeleteFailList(JSONArray linkageOutputJsonArray) {
        // Reads uid and status from each object, with "" and 0 when missing. Returns null for a
        // null or empty array.
        if (linkageOutputJsonArray != null && linkageOutputJsonArray.length() > 0) {
            List<DeleteLinkageFail> linkageDeleteFails = new ArrayList<DeleteLinkageFail>();
            int len = linkageOutputJsonArray.length();
            try {
                for (int i = 0; i < len; i++) {
                    DeleteLinkageFail deleteLinkageFail = new DeleteLinkageFail();
                    JSONObject jsonObject = linkageOutputJsonArray.getJSONObject(i);
                    String uid = jsonObject.optString("uid");
                    int status = jsonObject.optInt("status");
                    deleteLinkageFail.setUid(uid);
                    deleteLinkageFail.setStatus(status);
                    linkageDeleteFails.add(deleteLinkageFail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            return linkageDeleteFails;
        }
        return null;
    }

    /**
     * 解析联动输出列表
     */
    public static List<LinkageOutput> parseLinkageOutputList(String uid,
                                                             String linkageId, JSONArray linkageOutputJsonArray) {
        // Every element goes through parseLinkageOutput with the same linkageId, so a non-empty
        // linkageId is written into all of them.
        if (linkageOutputJsonArray != null && linkageOutputJsonArray.length() > 0) {
            List<LinkageOutput> linkageOutputs = new ArrayList<LinkageOutput>();
            int len = linkageOutputJsonArray.length();
            try {
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = linkageOutputJsonArray.getJSONObject(i);
                    LinkageOutput linkageOutput = parseLinkageOutput(uid, linkageId,
                            jsonObject);
                    linkageOutputs.add(linkageOutput);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            return linkageOutputs;
        }
        return null;
    }

    /**
     * 解析网关表
     *
     * @param gatewayTableData 网关表
     * @param familyUid        网关Uid
     * @return 网关类列表
     */
    private static List<Gateway> parseGateways(String familyUid, JSONArray gatewayTableData) {
        Gson gson = new Gson();
        // Gateways with an empty uid receive familyUid; those with their own uid keep it.
        List<Gateway> gateways = gson.fromJson(gatewayTableData.toString(), new TypeToken<List<Gateway>>() {
        }.getType());
        if (CollectionUtils.isNotEmpty(gateways)) {
            for (Gateway gateway : gateways) {
                if (TextUtils.isEmpty(gateway.getUid())) {
                    gateway.setUid(familyUid);
                }
            }
        }
        return gateways;
    }

    /**
     * 解析网关表
     *
     * @param familyUid   家庭uid
     * @param gatewayJson gateway的json格式
     */
    public static Gateway parseGateway(String familyUid, JSONObject gatewayJson) throws JSONException {
        // The null check guards the fill-in, so a null from the Json helper is returned as null.
        Gateway gateway = Json.get().toObject(gatewayJson.toString(), Gateway.class);
        if (gateway != null && TextUtils.isEmpty(gateway.getUid())) {
            gateway.setUid(familyUid);
        }
        return gateway;
    }

    /**
     * 解析网关绑定表
     *
     * @param gatewayBindTable 网关绑定表
     * @return 网关绑定类
     */
    private static List<UserGatewayBind> parseUserGatewayBinds(JSONArray gatewayBindTable) {
        Gson gson = new Gson();
        // Gateway-bind rows, converted in one Gson call with no uid handling.
        return gson.fromJson(gatewayBindTable.toString(), new TypeToken<List<UserGatewayBind>>() {
        }.getType());
    }

    /**
     * 解析网关绑定表
     *
     * @param userGatewayJson 网关绑定的json格式
     * @return 网关绑定类
     */
    public static UserGatewayBind parseUserGatewayBind(JSONObject userGatewayJson) throws JSONException {
        // Same pattern as parseAccount: null input or any conversion exception gives null, and the
        // exception is logged.
        UserGatewayBind userGatewayBind = null;
        if (userGatewayJson != null) {
            try {
                userGatewayBind = Json.get().toObject(userGatewayJson.toString(), UserGatewayBind.class);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return userGatewayBind;
    }

    /**
     * 获取用户网关信息删除列表
     *
     * @param deleteTable 用户网关信息表
     * @return 删除的userId
     */
    public static List<Integer> parseDeleteList(JSONArray deleteTable) {
        // Each element gives its userId, 0 when missing. Returns null for a null or empty array,
        // and partial results if an element is not an object.
        if (deleteTable != null && deleteTable.length() > 0) {
            List<Integer> deleteIds = new ArrayList<Integer>();
            int len = deleteTable.length();
            try {
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = deleteTable.getJSONObject(i);
                    int userId = jsonObject.optInt("userId");
                    deleteIds.add(userId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            return deleteIds;
        }
        return null;
    }

    /**
     * 解析网关删除列表
     */
    public static List<String> parseGatewayDeleteList(String newUid, JSONArray deleteTable) {
        // Reuses parseGateways, so each element is read as a Gateway and blank uids become newUid.
        // With newUid "n", [{"uid":"g1"},{}] gives ["g1","n"].
        if (deleteTable != null && deleteTable.length() > 0) {
            List<String> deleteUIds = new ArrayList<String>();
            List<Gateway> gateways = parseGateways(newUid, deleteTable);
            if (gateways != null && !gateways.isEmpty()) {
                int size = gateways.size();
                for (int i = 0; i < size; i++) {
                    deleteUIds.add(gateways.get(i).getUid());
                }
            }
            return deleteUIds;
        }
        return null;
    }

    /**
     * 解析消息表， 转化成list集合
     */
    public static List<Message> parseMessages(JSONArray infoPushTableData) {
        // Element-by-element walk through parseMessage. A JSONException ends the loop and keeps
        // the messages already added.
        List<Message> devices = new ArrayList<Message>();
        int len = infoPushTableData.length();
        try {
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = infoPushTableData.getJSONObject(i);
                Message parseMessage = parseMessage(jsonObject);
                devices.add(parseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return devices;
    }

    /**
     * 解析消息表
     *
     * @param messageJson 上报infoPush的json格式
     * @throws JSONException
     */
    public static Message parseMessage(JSONObject messageJson)
            throws JSONException {
        // Fields are read by hand with opt* calls, so missing keys give "" or 0 rather than
        // failing.
        String messageId = messageJson.optString("messageId");
        String userId = messageJson.optString("userId");
        String deviceId = messageJson.optString("deviceId");
        String text = messageJson.optString("text");
        int readType = messageJson.optInt("readType");
        // time is read as an int and stored as is, separately from createTime and updateTime.
        int time = messageJson.optInt("time");
        int deviceType = messageJson.optInt("deviceType");
        int value1 = messageJson.optInt("value1");
        int value2 = messageJson.optInt("value2");
        int value3 = messageJson.optInt("value3");
        int value4 = messageJson.optInt("value4");
        // createTime stays 0 when the key is missing or JSON null; otherwise the string is
        // converted by DateUtil.
        long createTime = 0l;
        if (!messageJson.isNull("createTime")) {
            String createTimeString = messageJson.optString("createTime");
            createTime = DateUtil.dateStrToMillisecond(createTimeString);
        }
        int delFlag = 0;
        // delFlag is read only when the key exists; optInt still gives 0 for a present but
        // non-numeric value.
        if (messageJson.has("delFlag")) {
            delFlag = messageJson.optInt("delFlag");
        }
        Message infoPush = new Message();
        infoPush.setMessageId(messageId);
        infoPush.setUserId(userId);
        infoPush.setDeviceId(deviceId);
        infoPush.setText(text);
        infoPush.setReadType(readType);
        infoPush.setTime(time);
        infoPush.setDeviceType(deviceType);
        infoPush.setValue1(value1);
        infoPush.setValue2(value2);
        infoPush.setValue3(value3);
        infoPush.setValue4(value4);
        infoPush.setCreateTime(createTime);
        // updateTime comes from getUpdateTimeSec, which prefers updateTimeSec in seconds.
        infoPush.setUpdateTime(getUpdateTimeSec(messageJson));
        infoPush.setDelFlag(delFlag);
        return infoPush;
    }


    /**
     * 解析消息中心消息表
     */
    public static List<MessageCommon> parseMessageCommons(JSONArray jsonMsgCommons) {
        Gson gson = new Gson();

        // Message-centre rows converted in one pass, with no uid or time handling.
        return gson.fromJson(jsonMsgCommons.toString(), new TypeToken<List<MessageCommon>>() {
        }.getType());
    }


    /**
     * 解析消息中心json格式
     */
    public static MessageCommon parseMessageCommon(JSONObject messageCommonJson) throws JSONException {
        Gson gson = new Gson();
        // Single message-centre record converted with Gson.
        return gson.fromJson(messageCommonJson.toString(), MessageCommon.class);
    }


    /**
     * 解析消息中心消息表(每个功能最新的消息)
     */
    public static List<MessageLast> parseMessagesLast(JSONArray jsonMsgLasts) {
        Gson gson = new Gson();

        // The newest message per feature, as a list of MessageLast records.
        return gson.fromJson(jsonMsgLasts.toString(), new TypeToken<List<MessageLast>>() {
        }.getType());
    }


    public static List<MessageSecurity> parseUserMessage(JSONArray userMessageTableData) {

        // User message rows are read as MessageSecurity records; not dispatched by parseData.
        Gson gson = new Gson();
        return gson.fromJson(userMessageTableData.toString(), new TypeToken<List<MessageSecurity>>() {
        }.getType());
    }

    /**
     * 解析接收到的推送
     *
     * @param response 接收到的json格式
     */
    public static InfoPushMsg parseInfoPush(Context context, JSONObject response) throws JSONException {
        String cmd = response.optString("cmd");
        // getLong throws JSONException when serial is missing or not numeric, which aborts the
        // whole parse. Every other field is optional.
        long serial = response.getLong("serial");
        String messageId = response.optString("messageId");
        // The current family id from FamilyCache is the default; a non-null familyId in the push
        // replaces it.
        String familyId = FamilyCache.getCurrentFamilyId();
        if (!response.isNull("familyId")) {
            familyId = response.optString("familyId");
        }
        int infoType = response.optInt("infoType");
        int action = response.optInt("action");
        int pageId = response.optInt("pageId");
        String url = response.optString("url");
        String text = response.optString("text");
        // -1 stays when messageType is missing or JSON null, which keeps it apart from a sent 0.
        int messageType = -1;
        if (!response.isNull("messageType")) {
            messageType = response.optInt("messageType");
        }

        InfoPushMsg infoPush = new InfoPushMsg();
        // optString gives the data field as text, with a nested object's JSON text when it is an
        // object. That text is kept whole via setJsonData and also parsed for deviceId.
        String result = response.optString("data");

        if (!TextUtils.isEmpty(result)) {
            // A data value that is not an object's text, such as an array or a plain word, makes
            // this constructor throw JSONException out of parseInfoPush.
            JSONObject data = new JSONObject(result);
            if (!data.isNull("deviceId")) {
                String deviceId = data.optString("deviceId");
                infoPush.setDeviceId(deviceId);
            }
        }
        infoPush.setCmd(cmd);
        infoPush.setSerial(serial);
        // userId comes from UserCache for the given context, not from the push JSON.
        infoPush.setUserId(UserCache.getCurrentUserId(context));
        infoPush.setFamilyId(familyId);
        infoPush.setMessageId(messageId);
        infoPush.setText(text);
        infoPush.setInfoType(infoType);
        infoPush.setAction(action);
        infoPush.setPageId(pageId);
        infoPush.setUrl(url);
        // Every new push starts with its unread field set to 0 here.
        infoPush.setUnRead(0);
        infoPush.setMessageType(messageType);
        infoPush.setJsonData(result);

        return infoPush;
    }

    /**
     * 解析消息推送管理表
     */
    private static List<MessagePush> parseMessagePushes(JSONArray messagePushTableData) {
        Gson gson = new Gson();
        // Message push settings rows; private, so reachable only through parseData.
        return gson.fromJson(messagePushTableData.toString(), new TypeToken<List<MessagePush>>() {
        }.getType());
    }

    /**
     * 解析消息推送管理表
     */
    public static MessagePush parseMessagePush(JSONObject payloadJsonObject) throws JSONException {
        MessagePush messagePush = null;
        // The record is nested under "messagePush"; null is returned when that key is missing or
        // JSON null.
        if (!payloadJsonObject.isNull("messagePush")) {
            Gson gson = new Gson();
            messagePush = gson.fromJson(payloadJsonObject.optString("messagePush"), MessagePush.class);
        }
        return messagePush;
    }

    /**
     * 解析问候语记录
     *
     * @param greetingVersion  问候语的版本
     * @param greetingJsonData 问候语表
     */
    public static List<Greeting> parseGreetingList(int greetingVersion, JSONArray greetingJsonData) {
        // Returns null for a null or empty array. A non-object element stops the loop, returning
        // the greetings parsed so far.
        if (greetingJsonData != null && greetingJsonData.length() > 0) {
            List<Greeting> greetings = new ArrayList<Greeting>();
            int len = greetingJsonData.length();
            try {
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = greetingJsonData.getJSONObject(i);
                    Greeting parseGreeting = parseGreeting(greetingVersion, jsonObject);
                    greetings.add(parseGreeting);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            return greetings;
        }
        return null;
    }

    /**
     * 解析问候语表
     *
     * @param greetingVersion 问候语的版本
     * @param greetingJson    问候语表的json格式
     * @throws JSONException
     */
    public static Greeting parseGreeting(int greetingVersion, JSONObject greetingJson) throws JSONException {
        // Missing fields give 0 or "", and the passed greetingVersion is stamped on every greeting
        // of the batch.
        int week = greetingJson.optInt("week");
        String startTime = greetingJson.optString("startTime");
        String endTime = greetingJson.optString("endTime");
        String text = greetingJson.optString("text");

        Greeting greeting = new Greeting();
        greeting.setWeek(week);
        greeting.setStartTime(startTime);
        greeting.setEndTime(endTime);
        greeting.setText(text);
        greeting.setGreetingVersion(greetingVersion);
        return greeting;
    }

    /**
     * 解析设备描述表，失败时返回空列表
     */
    public static List<DeviceDesc> parseDeviceDescList(JSONArray jsonArray) {
        // Both catch blocks log the same way. Any failure, including a null jsonArray whose
        // toString throws inside the try, ends in a new empty list rather than null.
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonArray.toString(), new TypeToken<List<DeviceDesc>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        }
        return new ArrayList<DeviceDesc>();
    }

    /**
     * 解析设备描述表
     *
     * @throws JSONException
     */
    public static DeviceDesc parseDeviceDesc(JSONObject deviceJson) throws JSONException {
        Gson gson = new Gson();
        // No catch here, so Gson errors reach the caller.
        return gson.fromJson(deviceJson.toString(), DeviceDesc.class);
    }


    /**
     * 解析多语言的device表
     */
    public static List<DeviceLanguage> parseDeviceLanguageList(JSONArray jsonArray) {
        // Same fallback as parseDeviceDescList: any exception gives an empty list.
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonArray.toString(), new TypeToken<List<DeviceLanguage>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        }
        return new ArrayList<DeviceLanguage>();
    }

    /**
     * 解析多语言设备表
     *
     * @throws JSONException
     */
    public static DeviceLanguage parseDeviceLanguage(JSONObject json) throws JSONException {
        Gson gson = new Gson();
        // Single multi-language device record; errors propagate.
        return gson.fromJson(json.toString(), DeviceLanguage.class);
    }

    /**
     * 解析QRCode的表
     */
    public static List<QRCode> parseQRCodeList(JSONArray jsonArray) {
        // QR code rows, with the same empty-list fallback on any exception.
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonArray.toString(), new TypeToken<List<QRCode>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        }
        return new ArrayList<QRCode>();
    }

    /**
     * 解析QRCode表
     *
     * @throws JSONException
     */
    public static QRCode parseQRCode(JSONObject json) throws JSONException {
        Gson gson = new Gson();
        // Single QR code record; errors propagate.
        return gson.fromJson(json.toString(), QRCode.class);
    }


    /**
     * 解析安防表
     */
    public static List<Security> parseSecurityList(JSONArray jsonArray, String uid) {
        Gson gson = new Gson();
        // Every security record gets the given uid, replacing any JSON value even when uid is
        // null; only a null list skips the loop.
        List<Security> securitys = gson.fromJson(jsonArray.toString(), new TypeToken<List<Security>>() {
        }.getType());
        if (securitys != null) {
            for (Security security : securitys) {
                security.setUid(uid);
            }
        }
        return securitys;
    }


    /**
     * 解析定时组表
     *
     * @param timingGroupTableData 定时组表数据
     */
    public static List<TimingGroup> parseTimingGroupList(String uid, JSONArray timingGroupTableData) {
        Gson gson = new Gson();
        // A non-empty uid overwrites each group's uid; an empty uid leaves the JSON values.
        List<TimingGroup> timingGroups = gson.fromJson(timingGroupTableData.toString(), new TypeToken<List<TimingGroup>>() {
        }.getType());
        if (timingGroups != null && !StringUtil.isEmpty(uid)) {
            for (TimingGroup timingGroup : timingGroups) {
                timingGroup.setUid(uid);
            }
        }
        return timingGroups;
    }



    /**
     * 解析大拿第三方云access_token和userName的list
     */
    public static List<VelravikAccessTokenUserNameBean> parseVelravikAccessTokenList(JSONArray jsonArray) {
        // Returns null for a null or empty array. A record missing either key throws inside
        // parseVelravikUserName, which stops the loop with a partial list.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<VelravikAccessTokenUserNameBean> userNameBeanList = new ArrayList<>();
            int len = jsonArray.length();
            try {
                for (int i = 0; i < len; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    VelravikAccessTokenUserNameBean userNameBean = parseVelravikUserName(json);
                    userNameBeanList.add(userNameBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            return userNameBeanList;
        }
        return null;
    }


    /**
     * 解析大拿第三方云共享列表
     */
    public static List<ShareAccoutBean> parseVelravikAccoutBeanList(JSONArray jsonArray) {
        // Returns null for a null or empty array; each element maps to a ShareAccoutBean in order.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<ShareAccoutBean> accoutBeanList = new ArrayList<>();
            int len = jsonArray.length();
            try {
                for (int i = 0; i < len; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ShareAccoutBean accoutBean = parseVelravikShareAccoutBean(json);
                    accoutBeanList.add(accoutBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            return accoutBeanList;
        }
        return null;
    }


    /**
     * 解析大拿第三方云共享accessToken和账号绑定关系
     */
    public static VelravikAccessTokenUserNameBean parseVelravikUserName(JSONObject json) throws JSONException {
        // get throws JSONException when userName or accessToken is missing, and the cast needs the
        // value to be a JSON string.
        VelravikAccessTokenUserNameBean velravikAccessTokenUserNameBean = new VelravikAccessTokenUserNameBean();
        velravikAccessTokenUserNameBean.setUserName((String) json.get("userName"));
        velravikAccessTokenUserNameBean.setAccessToken((String) json.get("accessToken"));

        return velravikAccessTokenUserNameBean;
    }

    /**
     * 大拿第三方云共享列表单个实体解析
     */
    public static ShareAccoutBean parseVelravikShareAccoutBean(JSONObject json) throws JSONException {
        ShareAccoutBean shareAccoutBean = new ShareAccoutBean();
        // Unlike parseVelravikUserName, optString is used here, so missing fields become "" and
        // never throw.
        shareAccoutBean.setUserId(json.optString("userId"));
        shareAccoutBean.setUserName(json.optString("userName"));
        shareAccoutBean.setPhone(json.optString("phone"));
        shareAccoutBean.setEmail(json.optString("email"));

        return shareAccoutBean;
    }


    /**
     * 解析安防联动表
     */
    public static List<SecurityWarning> parseSecurityWarnings(JSONArray jsonArray) {
        // Security linkage rows from the "securityWarning" table.
        Gson gson = new Gson();
        return gson.fromJson(jsonArray.toString(), new TypeToken<List<SecurityWarning>>() {
        }.getType());
    }

    /**
     * 解析安防联动成员表
     */
    public static List<WarningMember> parseWarningMembers(JSONArray jsonArray) {
        // Security linkage member rows from the "warningMember" table.
        Gson gson = new Gson();
        return gson.fromJson(jsonArray.toString(), new TypeToken<List<WarningMember>>() {
        }.getType());
    }

    /**
     * 获取二次防区保存的成员
     */
    public static JSONObject getWarningMemberJSONObject(WarningMember warningMember) throws JSONException {
        // Works in the reverse direction: builds request JSON from a member, with the five keys
        // named here taken from its getters.
        JSONObject obj = new JSONObject();
        obj.put("warningMemberId", warningMember.getWarningMemberId());
        obj.put("secWarningId", warningMember.getSecWarningId());
        obj.put("memberSortNum", warningMember.getMemberSortNum());
        obj.put("memberName", warningMember.getMemberName());
        obj.put("memberPhone", warningMember.getMemberPhone());
        return obj;
    }

    /**
     * 二次防区  剩余拨号次数
     */
    public static SecLeftCallCount parseSecLeftCallCount(Context mContext, JSONObject obj) throws JSONException {
        SecLeftCallCount secLeftCallCount;
        Gson gson = new Gson();
        // The whole object is mapped to SecLeftCallCount; the context parameter is not read.
        secLeftCallCount = gson.fromJson(obj.toString(), SecLeftCallCount.class);
        return secLeftCallCount;
    }

    /**
     * 解析定时组表(推送)
     *
     * @param payloadJsonObject 单个定时组
     */
    public static TimingGroup parseTimingGroup(JSONObject payloadJsonObject)throws JSONException {
        // Fields are read by hand, with "" or 0 when missing. The JSON uid is used as is, with no
        // fallback.
        String timingGroupId=payloadJsonObject.optString("timingGroupId");
        String name=payloadJsonObject.optString("name");
        String uid=payloadJsonObject.optString("uid");
        String deviceId=payloadJsonObject.optString("deviceId");
        int isPause=payloadJsonObject.optInt("isPause");
        String createTime=payloadJsonObject.optString("createTime");
        int delFlag=payloadJsonObject.optInt("delFlag");

        TimingGroup timingGroup=new TimingGroup();
        timingGroup.setTimingGroupId(timingGroupId);
        timingGroup.setName(name);
        timingGroup.setUid(uid);
        timingGroup.setDeviceId(deviceId);
        timingGroup.setIsPause(isPause);
        // createTime converts the createTime string with DateUtil, while updateTime uses
        // getUpdateTimeSec.
        timingGroup.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        timingGroup.setUpdateTime(getUpdateTimeSec(payloadJsonObject));
        timingGroup.setDelFlag(delFlag);
        return timingGroup;
    }

    public static List<ChannelCollection> parseChannelCollections(JSONArray jsonArray) {
        Gson gson = new Gson();

        // Channel collection rows converted in one Gson call; parseChannelCollection below handles
        // a single object.
        return gson.fromJson(jsonArray.toString(), new TypeToken<List<ChannelCollection>>() {
        }.getType());
    }

    /**
     * 解析直播频道收藏
     */
    public static ChannelCollection parseChannelCollection(JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        // Single channel collection record converted with Gson; errors propagate.
        return gson.fromJson(jsonObject.toString(), ChannelCollection.class);
    }

    /**
     * 解析的公共配置数据信息
     */
    public static List<AppSetting> parseAppSettingInfos(JSONArray jsonArray) {
        List<AppSetting> appSettings;

        try {
            Gson gson = new Gson();
            // The parse sits inside the try, so any exception, including a null jsonArray, yields
            // an empty list. The other app configuration parsers below follow this same pattern.
            appSettings = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppSetting>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            appSettings = new ArrayList<>();
        }
        return appSettings;
    }

    /**
     * 解析多语言数据信息
     */
    public static List<AppSettingLanguage> parseAppSettingLanduages(JSONArray jsonArray) {
        List<AppSettingLanguage> appSettingLanguages;

        try {
            Gson gson = new Gson();
            // Multi-language setting rows; any failure gives an empty list.
            appSettingLanguages = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppSettingLanguage>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            appSettingLanguages = new ArrayList<>();
        }
        return appSettingLanguages;
    }

    /**
     * 解析版Tab配置表数据信息
     */
    public static List<AppNaviTab> parseNaviTabs(JSONArray jsonArray) {
        List<AppNaviTab> appNaviTabs;
        try {
            Gson gson = new Gson();
            // Navigation tab rows, with an empty list on any exception.
            appNaviTabs = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppNaviTab>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            appNaviTabs = new ArrayList<>();
        }

        return appNaviTabs;
    }


    /**
     * 解析版Tab多语言配置表数据信息
     */
    public static List<AppNaviTabLanguage> parseNaviTabLanguages(JSONArray jsonArray) {
        List<AppNaviTabLanguage> appNaviTabs;
        try {
            Gson gson = new Gson();
            // Tab language rows, converted with the same empty-list fallback.
            appNaviTabs = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppNaviTabLanguage>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            appNaviTabs = new ArrayList<>();
        }

        return appNaviTabs;
    }

    /**
     * 解析产品类型数据
     */
    public static List<AppProductType> parseAppProductTypes(JSONArray jsonArray) {
        List<AppProductType> appProductTypes;

        try {
            Gson gson = new Gson();
            // Product type rows, with the same empty-list fallback.
            appProductTypes = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppProductType>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            appProductTypes = new ArrayList<>();
        }
        return appProductTypes;
    }

    /**
     * 解析产品类型多语言数据
     */
    public static List<AppProductTypeLanguage> parseAppProductTypeLanguages(JSONArray jsonArray) {
        List<AppProductTypeLanguage> appProductTypes;

        try {
            Gson gson = new Gson();
            // Product type language rows, with the same empty-list fallback.
            appProductTypes = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppProductTypeLanguage>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            appProductTypes = new ArrayList<>();
        }
        return appProductTypes;
    }

    /**
     * 解析初始化版"我的"全部列表数据
     */
    public static List<AppMyCenter> parseAppMyCenters(JSONArray jsonArray) {
        List<AppMyCenter> appMyCenters;
        try {
            Gson gson = new Gson();
            // "My" centre rows, with the same empty-list fallback.
            appMyCenters = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppMyCenter>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            appMyCenters = new ArrayList<>();
        }
        return appMyCenters;
    }

    /**
     * 解析初始化版"我的"列表多语言数据
     */
    public static List<AppMyCenterLanguage> parseAppMyCenterLanguages(JSONArray jsonArray) {
        List<AppMyCenterLanguage> appMyCenters;
        try {
            Gson gson = new Gson();
            // "My" centre language rows, with the same empty-list fallback.
            appMyCenters = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppMyCenterLanguage>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            appMyCenters = new ArrayList<>();
        }
        return appMyCenters;
    }

    /**
     * 解析门锁用户绑定关系
     */
    public static List<DoorUserBind> parseDoorUserBinds(JSONArray doorUserBinds) {
        List<DoorUserBind> list = null;
        // A null array returns an empty list right away, and any conversion exception also gives
        // an empty list, so this method never returns null itself.
        if (null == doorUserBinds) {
            list = new ArrayList<>(0);
            return list;
        }
        try {
            list = Json.get().toList(doorUserBinds.toString(), DoorUserBind[].class);
        } catch (Exception e) {
            MyLogger.hlog().e(e);
            list = new ArrayList<>(0);
        }
        return list;
    }

    /**
     * 初始化设备服务列表数据
     */
    public static List<AppService> parseAppServices(JSONArray jsonArray) {
        List<AppService> appServices;
        try {
            Gson gson = new Gson();
            // Device service rows, with the same empty-list fallback.
            appServices = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppService>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            appServices = new ArrayList<>();
        }
        return appServices;
    }

    /**
     * 设备服务多语言列表数据
     */
    public static List<AppServiceLanguage> parseAppServiceLanguages(JSONArray jsonArray) {
        List<AppServiceLanguage> appServiceLanguages;
        try {
            Gson gson = new Gson();
            // Device service language rows, with the same empty-list fallback.
            appServiceLanguages = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppServiceLanguage>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            appServiceLanguages = new ArrayList<>();
        }
        return appServiceLanguages;
    }


    /**
     * 获取updateTime（毫秒）
     * 优先使用updateTimeSec（秒），没有时解析updateTime时间字符串
     */
    public static long getUpdateTimeSec(JSONObject object) {
        // The result is in milliseconds despite the name. {"updateTimeSec":120} gives 120000. With
        // only an updateTime string, DateUtil converts it. With neither, or a null object, the
        // result is 0.
        long updateTime = 0;
        if (object != null) {
            try {
                if (!object.isNull("updateTimeSec")) {
                    // getLong throws JSONException for a non-numeric value; the catch below logs
                    // it and the method returns 0.
                    updateTime = object.getLong("updateTimeSec") * 1000;
                } else if (!object.isNull("updateTime")) {
                    String updateTimeStr = object.optString("updateTime");
                    updateTime = DateUtil.dateStrToMillisecond(updateTimeStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return updateTime;
    }
}
