/*
 * Writes one downloaded table's rows into the local database, and works out how long to wait
 * before checking a paged load for lost data. updateTableToDB picks the DAO by table name, casts
 * the untyped row list to that table's entity type and returns the time value the DAO reports.
 * getCheckLoseDataTime builds a delay from a fixed base plus extra time for network type, page
 * count and the product's wifi flag. Both methods are static and keep no state of their own.
 */
package com.zenlavex.homemate.core.load.loadtable;

import android.content.Context;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Authority;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.FamilyInvite;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.bo.StandardIr;
import com.zenlavex.homemate.bo.StandardIrDevice;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.bo.energy.EnergyUploadDay;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.AuthorityDao;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.ChannelCollectionDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationDayDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationMonthDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationWeekDao;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceBrandDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.DeviceJoinInDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FamilyInviteDao;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.dao.StandardIrDao;
import com.zenlavex.homemate.dao.StandardIrDeviceDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.dao.WarningMemberDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadDayDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadMonthDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadWeekDao;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;

/**
 * 加载数据
 *
 */
public class LoadDataHelper {

    /**
     * 更新指定表数据到数据库
     *  @param context   上下文对象
     * @param tableName 表名
     *
     * @param datas     需要更新到数据库的数据
     */
    public static long updateTableToDB(Context context, String uid, String tableName, List<?> datas) {
        // Stays 0 when the list is null or empty, or when the name matches none of the branches
        // below, and a name that is not in the chain is ignored without writing anything.
        long time = 0;
        // tableName is only compared inside this check, so a null name passes only with a null or
        // empty list; with rows present, the first equals call needs a non-null name.
        if (datas != null && !datas.isEmpty()) {
            // Matching is exact and case-sensitive, so "Device" or "device_status" would fall
            // through every branch and return 0.
            if (tableName.equals("account")) {
                // Casts like this one are unchecked because of generic erasure. A list whose
                // elements don't fit the table name passes here and fails with ClassCastException
                // only when the DAO reads an element.
                List<Account> accounts = (List<Account>) datas;
                // Each branch stores whatever time its DAO reports. The branches differ in method
                // name and in whether the DAO is the shared getInstance object or a new one, so a
                // new table has to follow its own DAO's entry point.
                time = AccountDao.getInstance().updateListData(accounts);
            } else if (tableName.equals("authority")) {
                List<Authority> authoritys = (List<Authority>) datas;
                time = AuthorityDao.getInstance().updateListData(authoritys);
            } else if (tableName.equals("deviceStatus")) {
                List<DeviceStatus> deviceStatuss = (List<DeviceStatus>) datas;
                time = DeviceStatusDao.getInstance().updateListData(deviceStatuss);
            } else if (tableName.equals("deviceJoinIn")) {
                List<DeviceJoinIn> deviceJoinIns = (List<DeviceJoinIn>) datas;
                time = DeviceJoinInDao.getInstance().updateListData(deviceJoinIns);
            } else if (tableName.equals("device")) {
                List<Device> devices = (List<Device>) datas;
                // Device rows are written together with the uid argument, as are standardIrDevice,
                // deviceIr and standardIr below; the other tables take only the list.
                time = DeviceDao.getInstance().updateListData(devices, uid);
            } else if (tableName.equals("floor")) {
                List<Floor> floors = (List<Floor>) datas;
                // Floor and room use their own updateFloors and updateRooms methods instead of
                // updateListData.
                time = FloorDao.getInstance().updateFloors(floors);
            } else if (tableName.equals("room")) {
                List<Room> rooms = (List<Room>) datas;
                time = RoomDao.getInstance().updateRooms(rooms);
            } else if (tableName.equals("scene")) {
                List<Scene> scenes = (List<Scene>) datas;
                // Scene, sceneBind, remoteBind, timing, cameraInfo and linkage create a new DAO
                // object on every call instead of using getInstance.
                time = new SceneDao().updateScenes(scenes);
            } else if (tableName.equals("sceneBind")) {
                List<SceneBind> sceneBinds = (List<SceneBind>) datas;
                time = new SceneBindDao().updateSceneBinds(sceneBinds);
            } else if (tableName.equals("remoteBind")) {
                List<RemoteBind> remoteBinds = (List<RemoteBind>) datas;
                time = new RemoteBindDao().updateListData(remoteBinds);
            } else if (tableName.equals("standardIrDevice")) {
                List<StandardIrDevice> standardIrDevices = (List<StandardIrDevice>) datas;
                time = StandardIrDeviceDao.getInstance().updateListData(standardIrDevices, uid);
            } else if (tableName.equals("deviceIr")) {
                List<DeviceIr> deviceIrs = (List<DeviceIr>) datas;
                time = DeviceIrDao.getInstance().updateListData(deviceIrs, uid);
            } else if (tableName.equals("standardIr")) {
                List<StandardIr> standardIrs = (List<StandardIr>) datas;
                time = StandardIrDao.getInstance().updateListData(standardIrs, uid);
            } else if (tableName.equals("timing")) {
                List<Timing> timingList = (List<Timing>) datas;
                time = new TimingDao().updateListData(timingList);
            } else if (tableName.equals("cameraInfo")) {
                List<CameraInfo> cameraInfos = (List<CameraInfo>) datas;
                time = new CameraInfoDao().updateListData(cameraInfos);
            } else if (tableName.equals("linkage")) {
                List<Linkage> linkageList = (List<Linkage>) datas;
                // Linkage rows go through a method written for this helper, not through
                // updateListData.
                time = new LinkageDao().updLinkageByLoadDataHelper(linkageList);
            } else if (tableName.equals("gateway")) {
                List<Gateway> gatewayList = (List<Gateway>) datas;
                time = GatewayDao.getInstance().updateListData(gatewayList);
            } else if (tableName.equals("userGatewayBind")) {
                List<UserGatewayBind> userGatewayBindList = (List<UserGatewayBind>) datas;
                time = UserGatewayBindDao.getInstance().updateListData(userGatewayBindList);
            } else if (tableName.equals("message")) {
                List<Message> messageList = (List<Message>) datas;
                // Message rows use updateMessage, while messageCommon and messagePush use
                // updateListData.
                time = new MessageDao().updateMessage(messageList);
            } else if (tableName.equals("messageCommon")) {
                List<MessageCommon> messageCommonList = (List<MessageCommon>) datas;
                time = MessageCommonDao.getInstance().updateListData(messageCommonList);
            } else if (tableName.equals("messagePush")) {
                List<MessagePush> messagePushList = (List<MessagePush>) datas;
                time = new MessagePushDao().updateListData(messagePushList);
            } else if (tableName.equals("linkageCondition")) {
                List<LinkageCondition> linkageConditionList = (List<LinkageCondition>) datas;
                time = LinkageConditionDao.getInstance().updateListData(linkageConditionList);
            } else if (tableName.equals("linkageOutput")) {
                List<LinkageOutput> linkageOutputList = (List<LinkageOutput>) datas;
                time = new LinkageOutputDao().updateListData(linkageOutputList);
            } else if (tableName.equals("frequentlyMode")) {
                List<FrequentlyMode> frequentlyModeList = (List<FrequentlyMode>) datas;
                time = new FrequentlyModeDao().updateListData(frequentlyModeList);
            } else if (tableName.equals("countdown")) {
                List<Countdown> countdownList = (List<Countdown>) datas;
                time = new CountdownDao().updateListData(countdownList);
            } else if (tableName.equals("authorizedUnlock")) {
                List<AuthUnlockData> authUnlockDatas = (List<AuthUnlockData>) datas;
                time = AuthUnlockDao.getInstance().updateListData(authUnlockDatas);
            } else if (tableName.equals("doorUser")) {
                List<DoorUserData> doorUserDatas = (List<DoorUserData>) datas;
                time = DoorUserDao.getInstance().updateListData(doorUserDatas);
            } else if (tableName.equals("security")) {
                List<Security> securityList = (List<Security>) datas;
                // Security rows are written through updSecuritys, and statusRecord below uses
                // updateStatusRecord.
                time = SecurityDao.getInstance().updSecuritys(securityList);
            } else if (tableName.equals("kkDevice")) {
                List<KKDevice> kkDevices = (List<KKDevice>) datas;
                time = KKDeviceDao.getInstance().updateListData(kkDevices);
            } else if (tableName.equals("thirdAccount")) {
                List<ThirdAccount> thirdAccounts = (List<ThirdAccount>) datas;
                time = new ThirdAccountDao().updateListData(thirdAccounts);
            } else if (tableName.equals("kkIr")) {
                List<KKIr> kkIrs = (List<KKIr>) datas;
                time = KKIrDao.getInstance().updateListData(kkIrs);
            } else if (tableName.equals("deviceSetting")) {
                List<DeviceSetting> settings = (List<DeviceSetting>) datas;
                time = DeviceSettingDao.getInstance().updateListData(settings);
            } else if (tableName.equals("statusRecord")) {
                List<StatusRecord> statusRecords = (List<StatusRecord>) datas;
                time = StatusRecordDao.getInstance().updateStatusRecord(statusRecords);
            } else if (tableName.equals("securityWarning")) {
                List<SecurityWarning> warnings = (List<SecurityWarning>) datas;
                time = new SecurityWarningDao().updateListData(warnings);
            } else if (tableName.equals("warningMember")) {
                List<WarningMember> warningMembers = (List<WarningMember>) datas;
                time = new WarningMemberDao().updateListData(warningMembers);
            } else if (tableName.equals("energyUploadDay")) {
                // The energy tables come in day, week and month forms, each with its own entity
                // and its own DAO singleton.
                List<EnergyUploadDay> energyUploadDays = (List<EnergyUploadDay>) datas;
                time = EnergyUploadDayDao.getInstance().updateListData(energyUploadDays);
            } else if (tableName.equals("energyUploadWeek")) {
                List<EnergyUploadWeek> energyUploadWeeks = (List<EnergyUploadWeek>) datas;
                time = EnergyUploadWeekDao.getInstance().updateListData(energyUploadWeeks);
            } else if (tableName.equals("energyUploadMonth")) {
                List<EnergyUploadMonth> energyUploadMonths = (List<EnergyUploadMonth>) datas;
                time = EnergyUploadMonthDao.getInstance().updateListData(energyUploadMonths);
            } else if (tableName.equals("timingGroup")) {
                List<TimingGroup> groups = (List<TimingGroup>) datas;
                time = new TimingGroupDao().updateListData(groups);
            } else if (tableName.equals("channelCollection")) {
                List<ChannelCollection> collections = (List<ChannelCollection>) datas;
                time = new ChannelCollectionDao().updateListData(collections);
            } else if (tableName.equals("sensorDataDay")) {
                // The three sensorData day, week and month names map to averaged concentration
                // entities, while sensorDataLast below maps to SensorData.
                List<AvgConcentrationDay> avgConcentrationDays = (List<AvgConcentrationDay>) datas;
                time = new AvgConcentrationDayDao().updateListData(avgConcentrationDays);
            } else if (tableName.equals("sensorDataWeek")) {
                List<AvgConcentrationWeek> avgConcentrationWeeks = (List<AvgConcentrationWeek>) datas;
                time = new AvgConcentrationWeekDao().updateListData(avgConcentrationWeeks);
            } else if (tableName.equals("sensorDataMonth")) {
                List<AvgConcentrationMonth> avgConcentrationMonths = (List<AvgConcentrationMonth>) datas;
                time = new AvgConcentrationMonthDao().updateListData(avgConcentrationMonths);
            } else if (tableName.equals("sensorEvent")) {
                List<SensorEvent> sensorEvents = (List<SensorEvent>) datas;
                time = new SensorEventDao().updateListData(sensorEvents);
            } else if (tableName.equals("sensorDataLast")) {
                List<SensorData> sensorDatas = (List<SensorData>) datas;
                time = new SensorDataDao().updateListData(sensorDatas);
            } else if (tableName.equals("family")) {
                List<Family> families = (List<Family>) datas;
                // Family rows are written against the user id read from UserCache through context,
                // not against the uid argument, and this is the only branch that uses context.
                time = FamilyDao.getInstance().updateListData(UserCache.getCurrentUserId(context), families);
            } else if (tableName.equals("familyInvite")) {
                List<FamilyInvite> families = (List<FamilyInvite>) datas;
                time = FamilyInviteDao.getInstance().updateListData(families);
            } else if (tableName.equals("familyMember")) {
                // The table name familyMember maps to FamilyUsers rows.
                List<FamilyUsers> families = (List<FamilyUsers>) datas;
                time = FamilyUsersDao.getInstance().updateListData(families);
            } else if (tableName.equals("deviceBrand")) {
                List<DeviceBrand> deviceBrands = (List<DeviceBrand>) datas;
                time = new DeviceBrandDao().updateListData(deviceBrands);
            } else if ("doorUserBind".equals(tableName)) {
                List<DoorUserBind> doorUserBinds = (List<DoorUserBind>) datas;
                time = DoorUserBindDao.getInstance().updateListData(doorUserBinds);
            }
        }
        return time;
    }

    /**
     * 获取检测丢失数据时间.
     *
     * @param context   上下文对象
     * @param totalPage 总页数
     * @return 延时时间(毫秒)
     */
    public static long getCheckLoseDataTime(Context context, String uid, int dataType, int totalPage) {
        // The base wait is 3000 ms, and each later step only adds to it.
        long time = 3000L;//3秒
        // The numeric codes from NetUtil.judgeNet are used as they stand. Only codes 1, 4, 5, 6
        // and 7 change the delay, and any other code adds nothing.
        int netType = NetUtil.judgeNet(context);
        // Code 1 adds a second only when SocketModeCache reports that this uid is not in local
        // mode; in local mode code 1 adds nothing.
        if (netType == 1 && !SocketModeCache.isLocal(context, uid)) {
            time += 1000L;
        } else if (netType == 4) {
            time += 3000L;
        } else if (netType == 5 || netType == 6 || netType == 7) {
            time += 1000L;
        }
        // Only data type 0 grows with page count. The integer division adds one second per full
        // five pages, so 4 pages add 0, 12 pages add 2000 ms and 15 pages add 3000 ms.
        if (dataType == 0) {
            time += (long) (totalPage / 5 * 1000);//每5页多加1秒.
        }
        // A wifi flag of 2 for this uid adds 1500 ms on top of everything else.
        if (ProductManager.getInstance().getWifiFlag(uid) == 2) {
            time += 1500L;
        }
        // Example: network code 4, data type 0, 12 pages and wifi flag 2 give 3000 + 3000 + 2000 +
        // 1500 = 9500 ms. Code 1 in local mode, with a data type other than 0 and a different
        // flag, stays at 3000 ms.
        return time;
    }
}
