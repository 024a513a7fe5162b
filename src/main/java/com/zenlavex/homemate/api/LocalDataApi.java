/*
 * Local-database facade: static methods look up devices, rooms, scenes, timings, linkages,
 * messages, sensor statistics and security records by forwarding to the matching DAO and returning
 * its result unchanged. Some DAOs are reached through a shared getInstance object, while others
 * are created with new on every call; this class keeps no state between calls. clearMessage and
 * setAllMessageSecurityRead write rather than read. The final group forwards to SceneLinkageTool
 * to list the condition types and devices usable in scenes and linkages, passing 2 for scenes and
 * 3 for linkages.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationDayDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationMonthDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationWeekDao;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.SecLeftCallCountDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.dao.WarningMemberDao;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;

import java.util.LinkedHashMap;
import java.util.List;

public class LocalDataApi extends ZenlavexApi {
    /**
     * Hides the field of the same name in ZenlavexApi; both are taken from the application at class
     * load.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * The list comes straight from the DAO for this uid; nothing here filters or copies it.
     */
    public static List<Device> getAllDevices(String uid) {
        return DeviceDao.getInstance().getAllDevices(uid);
    }

    /**
     * Both ids are handed to the DAO in the same order, family first, so the result is limited to
     * one room of one family.
     */
    public static List<Device> getDevicesByRoom(String familyId, String roomId) {
        return DeviceDao.getInstance().getDevicesByRoom(familyId, roomId);
    }

    /**
     * Calls the DAO's default-room query, so "no room" means whatever that query treats as the
     * default room.
     */
    public static List<Device> getNoRoomControlDevices(String uid) {
        return DeviceDao.getInstance().getDefaultRoomControlDevices(uid);
    }

    /**
     * uid is accepted but not forwarded. The lookup depends on deviceId alone, so the same
     * deviceId with two different uids runs the same query.
     */
    public static List<Device> getIRDeviceByDeviceId(String uid, String deviceId) {
        return DeviceDao.getInstance().getIRDeviceByDeviceId(deviceId);
    }

    /**
     * deviceType is an integer code that the DAO matches within the given family.
     */
    public static List<Device> getDevicesByDeviceType(String familyId, int deviceType) {
        return DeviceDao.getInstance().getDevicesByDeviceType(familyId, deviceType);
    }

    public static List<Floor> getAllFloors(String familyId) {
        return FloorDao.getInstance().selAllFloors(familyId);
    }

    public static List<Room> getAllRooms(String familyId) {
        return RoomDao.getInstance().selAllRooms(familyId);
    }

    /**
     * Only the floor id is used, with no family id, so floorId alone decides which rooms come
     * back.
     */
    public static List<Room> getRoomsByFloor(String floorId) {
        return RoomDao.getInstance().selRoomsByFloor(floorId);
    }

    /**
     * A new SceneDao is built on every call instead of reusing a shared instance. The other
     * methods that call new on a DAO behave the same way.
     */
    public static List<Scene> getAllScenes(String familyId) {
        return new SceneDao().selAllScenes(familyId);
    }

    public static List<SceneBind> getSceneBindsByScene(String sceneNo) {
        return new SceneBindDao().selSceneBindsByScene(sceneNo);
    }

    public static List<Timing> getAllTimings(String uid) {
        return new TimingDao().selAllTimings(uid);
    }

    /**
     * Narrows the timings for uid to those of a single device.
     */
    public static List<Timing> getTimingsByDevice(String uid, String deviceId) {
        return new TimingDao().selTimingsByDevice(uid, deviceId);
    }

    public static List<Linkage> getAllLinkages(String familyId) {
        return new LinkageDao().selAllLinkageByFamilyId(familyId);
    }

    /**
     * Conditions are read through the shared LinkageConditionDao, while outputs for the same
     * linkage use a fresh LinkageOutputDao.
     */
    public static List<LinkageCondition> getLinkageConditionsByLinkageId(String linkageId) {
        return LinkageConditionDao.getInstance().selLinkageConditionsByLinkageId(linkageId);
    }

    public static List<LinkageOutput> getLinkageOutputsByLinkageId(String linkageId) {
        return new LinkageOutputDao().selLinkageOutputs(linkageId);
    }

    /**
     * This and the next method are reverse lookups: they find the linkage rows that refer to a
     * device rather than the rows of one linkage.
     */
    public static List<LinkageCondition> getLinkageConditionsByDeviceId(String deviceId) {
        return LinkageConditionDao.getInstance().selLinkageConditionsByDeviceId(deviceId);
    }

    public static List<LinkageOutput> getLinkageOutputsByDeviceId(String deviceId) {
        return new LinkageOutputDao().selLinkageOutputsByDeviceId(deviceId);
    }

    /**
     * uid is not forwarded; all IR records stored for deviceId are returned.
     */
    public static List<DeviceIr> getDeviceIrs(String uid, String deviceId) {
        return DeviceIrDao.getInstance().selDeviceIrs(deviceId);
    }

    /**
     * Picks the one IR record matching both deviceId and command; uid plays no part in the lookup.
     */
    public static DeviceIr getDeviceIr(String uid, String deviceId, String command) {
        return DeviceIrDao.getInstance().selDeviceIr(deviceId, command);
    }

    public static Gateway getGatewayByUid(String uid) {
        return GatewayDao.getInstance().selGatewayByUid(uid);
    }

    public static Account getAccount(String userName) {
        return AccountDao.getInstance().selAccountdByUserName(userName);
    }

    /**
     * This overload returns every status row for a uid. The two-argument overload below ignores
     * uid and returns a single row for deviceId.
     */
    public static List<DeviceStatus> getDeviceStatus(String uid) {
        return DeviceStatusDao.getInstance().selDeviceStatuses(uid);
    }

    public static DeviceStatus getDeviceStatus(String uid, String deviceId) {
        return DeviceStatusDao.getInstance().selDeviceStatus(deviceId);
    }

    /**
     * The query runs by family id, as the parameter and the DAO method both show.
     */
    public static List<Device> getWifiDevicesByUserId(String familyId) {
        return DeviceDao.getInstance().getWifiDevicesByFamilyId(familyId);
    }

    public static List<Message> getMessagesByUserId(String userId) {
        return new MessageDao().selMessagesByUserId(userId);
    }

    /**
     * Adds a device filter to the per-user message query above.
     */
    public static List<Message> getDeviceMessage(String userId, String deviceId) {
        return new MessageDao().selMessagesByUserIdAndDeviceId(userId, deviceId);

    }

    /**
     * The push setting is resolved from all three ids, passed in the order user, family, device.
     */
    public static MessagePush getMessagePushByDeviceId(String userId, String familyId, String deviceId) {
        return new MessagePushDao().getMessagePushByDeviceId(userId, familyId, deviceId);
    }

    public static DeviceDesc getDeviceDesc(String model) {
        return new DeviceDescDao().selDeviceDesc(model);
    }

    /**
     * The descriptor id and the language key are both required to pick a single localized row.
     */
    public static DeviceLanguage getDeviceLanguage(String deviceDescId, String language) {
        DeviceLanguageDao deviceLanguageDao = new DeviceLanguageDao();
        return deviceLanguageDao.selDeviceLanguage(deviceDescId, language);
    }

    /**
     * Deletes rather than reads: it removes every locally stored message for userId through the
     * DAO.
     */
    public static void clearMessage(String userId) {
        new MessageDao().delMessagesByUserId(userId);
    }

    public static Device getDeviceById(String deviceId) {
        return DeviceDao.getInstance().getDevice(deviceId);
    }

    /**
     * A setting is identified by the pair of deviceId and paramId.
     */
    public static DeviceSetting getDeviceSetting(String deviceId, String paramId) {
        return DeviceSettingDao.getInstance().getDeviceSetting(deviceId, paramId);
    }

    public static List<DoorUserData> getDoorUserList(String deviceId) {
        return DoorUserDao.getInstance().getDoorUserList(deviceId);
    }

    /**
     * Takes the whole Device object rather than its id and returns the family's latest status
     * record for it.
     */
    public static StatusRecord getRecentRecord(String familyId, Device device) {
        return StatusRecordDao.getInstance().selLatestStatusRecordByDeviceId(familyId, device);
    }

    /**
     * Returns a LinkedHashMap, so iterating it yields the groups in the order the DAO inserted
     * them, each key mapping to its records.
     */
    public static LinkedHashMap<String, List<StatusRecord>> getShowRecord(String familyId, String deviceId) {
        return StatusRecordDao.getInstance().getShowRecord(familyId, deviceId);
    }

    /**
     * secType is an integer selecting which security entry of the family is returned.
     */
    public static Security getSecurity(String familyId, int secType) {
        return SecurityDao.getInstance().selSecurity(familyId, secType);
    }

    /**
     * The uid argument is passed to the DAO's by-device-id query.
     */
    public static CameraInfo getCameraInfo(String uid) {
        return new CameraInfoDao().selCameraInfoByDeviceId(uid);
    }

    /**
     * The remote id and the device id together select the stored IR data.
     */
    public static KKDevice getKKDevice(String rid, String deviceId) {
        return KKDeviceDao.getInstance().getIrData(rid, deviceId);
    }

    public static SensorData getSensorData(String uid) {
        return new SensorDataDao().selSensorDataByUid(uid);
    }

    public static SensorEvent getSensorEvent(String uid) {
        return new SensorEventDao().selSensorEventByUid(uid);
    }

    /**
     * familyId comes before deviceId here and in the DAO call. dataType chooses which sensor
     * series is returned.
     */
    public static List<SensorHourData> getSensorHourDatas(String familyId, String deviceId, int dataType) {
        return new SensorAverageDataDao().selSensorDataByDeviceIdAndFamilyId(familyId, deviceId, dataType);
    }

    /**
     * The day, week and month averages each have their own DAO and row type, but all are queried
     * by family and uid.
     */
    public static List<AvgConcentrationDay> getAvgConcentrationDays(String familyId, String uid) {
        return new AvgConcentrationDayDao().selAvgConcentrationDays(familyId, uid);
    }

    public static List<AvgConcentrationWeek> getAvgConcentrationWeeks(String familyId, String uid) {
        return new AvgConcentrationWeekDao().selAvgConcentrationWeeks(familyId, uid);
    }

    public static List<AvgConcentrationMonth> getAvgConcentrationMonths(String familyId, String uid) {
        return new AvgConcentrationMonthDao().selAvgConcentrationMonths(familyId, uid);
    }

    /**
     * Returns only the newest security message of the family.
     */
    public static MessageSecurity getLastMessageSecurity(String familyId) {
        return new MessageSecurityDao().selLatestMessage(familyId);
    }

    /**
     * Reports whether the DAO finds any unread security message for the family.
     */
    public static boolean isHaveUnReadMessageSecurity(String familyId) {
        return new MessageSecurityDao().isHaveUnRead(familyId);
    }

    /**
     * A write operation: it marks the family's security messages as read through the DAO.
     */
    public static void setAllMessageSecurityRead(String familyId) {
        new MessageSecurityDao().setReadByFamilyId(familyId);
    }

    /**
     * min is handed to the DAO's getMessage. The returned map keeps the DAO's group order.
     */
    public static LinkedHashMap<String, List<MessageSecurity>> getGreaterThanMin(String familyId, int min) {
        return new MessageSecurityDao().getMessage(familyId, min);
    }

    /**
     * count is handed to the DAO as the limit on how many security messages come back.
     */
    public static LinkedHashMap<String, List<MessageSecurity>> getNewMessageSecurityList(String familyId, int count) {
        return new MessageSecurityDao().getShowMessageLimit(familyId, count);
    }

    /**
     * startLocation is passed to the DAO's getLimitMaxAndMin as the starting point of the page.
     */
    public static LinkedHashMap<String, List<MessageSecurity>> getMessageSecurityAfterStartLocation(String familyId, int startLocation) {
        return new MessageSecurityDao().getLimitMaxAndMin(familyId, startLocation);
    }

    /**
     * Common messages are filtered by both user and family.
     */
    public static List<MessageCommon> getMessageCommons(String userId, String familyId) {
        return MessageCommonDao.getInstance().selMessageCommonsByUserId(userId, familyId);
    }

    /**
     * A security warning is found by user id together with security id.
     */
    public static SecurityWarning getSecurityWarning(String userId, String securityId) {
        return new SecurityWarningDao().selSecurityWarning(userId, securityId);
    }

    /**
     * The members returned are those stored under one secWarningId.
     */
    public static List<WarningMember> getWarningMemberList(String secWarningId) {
        return new WarningMemberDao().selWarningMembers(secWarningId);
    }

    public static SecLeftCallCount getSecLeftCallCount(String userId) {
        return new SecLeftCallCountDao().selSecLeftCallCount(userId);
    }

    /**
     * Countdowns and timing groups below are both scoped by uid and deviceId, each read through a
     * new DAO.
     */
    public static List<Countdown> getCountDownList(String uid, String deviceId) {
        return new CountdownDao().selCountdownsByDevice(uid, deviceId);
    }

    public static List<TimingGroup> getTimingGroupList(String uid, String deviceId) {
        return new TimingGroupDao().selTimingGroupsByDeviceId(uid, deviceId);
    }

    /**
     * 获取所有支持的场景联动条件类型
     *
     * @return 支持的场景联动条件类型
     */
    public static List<Integer> getSupportConditionTypes() {
        return SceneLinkageTool.getSupportConditionTypes();
    }

    /**
     * 获取对应条件类型下支持的设备列表
     *
     * @param conditionType 条件类型
     * @return 对应条件类型下的设备列表
     */
    public static List<Device> getSupportDeviceByConditionType(int conditionType) {
        return SceneLinkageTool.getDeviceByConditionType(conditionType);
    }

    /**
     * 获取场景联动选择条件后对应的的触发条件
     *
     * @param device        选择的设备
     * @param conditionType 条件类型
     * @return 场景联动条件的默认触发条件
     */
    public static List<LinkageCondition> getDefaultLinkageConditions(Device device, int conditionType) {
        return SceneLinkageTool.getDefaultLinkageConditions(device, conditionType);
    }

    public static List<Device> getSupportSceneDevices(String roomId) {
        // Passes null as selectDevices, meaning no devices have been selected yet.
        return getSupportSceneDevices(roomId, null);
    }

    /**
     * 获取房间下支持场景的设备列表
     *
     * @param roomId        房间id
     * @param selectDevices 已选择的设备列表
     * @return 当前房间下支持场景的设备列表
     */
    public static List<Device> getSupportSceneDevices(String roomId, List<Device> selectDevices) {
        // 2: 场景
        return SceneLinkageTool.getSupportDevices(2, roomId, selectDevices);
    }

    /**
     * 获取房间下支持联动的设备列表
     *
     * @param roomId 房间id
     * @return 当前房间下支持联动的设备列表
     */
    public static List<Device> getSupportLinkageDevices(String roomId) {
        // 3: 联动
        return SceneLinkageTool.getSupportDevices(3, roomId, null);
    }

}
