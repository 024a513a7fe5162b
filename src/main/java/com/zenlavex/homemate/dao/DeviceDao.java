/*
 * Reads and writes device rows in the "device" table through a single shared DeviceDao instance
 * built on AbstractBaseDao. Most family- or room-scoped queries join device rows to
 * userGatewayBind on uid so they can filter by familyId and roomId. Many results are cut down to
 * one row per deviceId and then run through the DeviceFilter chain held in the filter field.
 * Writes pass through insertData, which keeps stored sort order and skips stale deletion records.
 * Deletes remove device rows and then set delFlag to 1 in related tables, and several raw queries
 * hold DBHelper.LOCK while they run.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.filter.Filter;
import com.zenlavex.homemate.filter.device.DeviceFilter;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 设备信息表
 */
public class DeviceDao extends AbstractBaseDao<Device> {

    // 按房间查询设备时的查询类型
    public static final int TYPE_DEVICE_HOME = 1;   //家居设备
    /**
     * Query type for getDevicesByRoom(familyId, roomId, selType); a selType other than
     * TYPE_DEVICE_HOME or this value leaves both the type list and the order clause null.
     */
    public static final int TYPE_DEVICE_TV = 3;     //电视相关设备
    /**
     * 电视相关的设备类型
     */
    public static final String TV_DEVICE_TYPE = "0,1,2,3,5,8,9,10,14,19,21,26,29,33,34,36,37,38,39,42,43,46,47,48,49,52,56,109";

    /**
     * 电视相关的wifi设备类型
     */
    public static final String TV_WIFI_DEVICE_TYPE = "(14,29,43,52)";


    /**
     * Filter chain with one DeviceFilter. initFilter creates it, and filterBleDevices applies it
     * to query results; its return value is not used, so it only acts through the list it is
     * given.
     */
    private Filter<Device> filter;

    /**
     * 判断设备是否可以绑定，指定型号的设备不可绑定
     *
     * @param device 设备
     * @return 是否可以绑定
     */
    public static boolean isDevicecanBind(Device device) {
        // Binding is allowed by default, and a null device also gets true.
        boolean iscanbind = true;
        // Only a device whose model matches this exact string is reported as not bindable.
        if (device != null && StringUtil.isTextEqual("81dc0561b6dc496781b6cf69971a96c8", device.getModel())) {
            iscanbind = false;
        }
        return iscanbind;
    }

    /**
     * tableName tells the base class which table to use; it must be set before any query runs.
     */
    private DeviceDao() {
        tableName = "device";
        // Builds the filter now so that it exists before the first query result comes back.
        initFilter();
    }

    /**
     * Created when the class loads, so every caller of getInstance shares this instance and its
     * filter.
     */
    private static DeviceDao ourInstance = new DeviceDao();

    public static DeviceDao getInstance() {
        return ourInstance;
    }


    /**
     * Writes a device with replaceData. For a live record (delFlag 0) it stamps the current user
     * name and, when the row already exists and the incoming sequence is 0, copies the stored
     * sequence so the device keeps its place in the list. For a deletion record it compares
     * updateTime with the stored row: stored 1000 and incoming 900 means nothing is written; 1000
     * against 1000 logs a warning and still writes.
     */
    @Override
    public void insertData(Device baseBo) {
        // The existing row is looked up by deviceId alone, with no uid, and may be null for a new
        // device.
        Device device = getDevice(baseBo.getDeviceId());

        if (baseBo.getDelFlag() == 0) {
            String userName = UserCache.getCurrentUserName(context);
            baseBo.setUserName(userName);
            // Carrying the stored sequence over only happens when the row exists; a new device
            // keeps its incoming sequence of 0.
            if (device != null && baseBo.getSequence() == 0) {
                //排序号Seq更新成当前保存的数值，保证设备排序不被改变
                baseBo.setSequence(device.getSequence());
            }
        } else {
            //将删除记录判断更新时间
            if (device != null) {
                if (device.getUpdateTime() > baseBo.getUpdateTime()) {
                    MyLogger.kLog().d("old:" + device);
                    MyLogger.kLog().d("new:" + baseBo);
                    MyLogger.kLog().w("本地记录更新时间大于返回的更新时间");
                    // The stored record is newer, so the older deletion record is dropped before
                    // replaceData.
                    return;
                } else if (device.getUpdateTime() == baseBo.getUpdateTime()) {
                    //更新时间相等时仍然写入
                    MyLogger.kLog().w("本地记录更新时间等于返回的更新时间");
                }
            }
        }
        MyLogger.kLog().d(baseBo);
        // Reached for every live record and for every deletion record that is not older than the
        // stored row.
        super.replaceData(baseBo);
    }


    /**
     * Runs the joined query in the base class and keeps the first row for each deviceId in query
     * order. For example, if the join returns A (from one binding), A (from a second binding) and
     * B, the result is [A, B]. The kept rows then pass through the device filter.
     */
    @Override
    public List<Device> getListDataByMultiTable(String uniteTable, String motherTableidLabel,
                                                String childTableidLabel, String selectSql, String[] selections) {
        List<Device> deviceList = new ArrayList<Device>();
        List<Device> devices = super.getListDataByMultiTable(uniteTable, motherTableidLabel, childTableidLabel,
                selectSql, selections);
        // An empty or null base result leaves deviceList empty, and the filter still runs on it.
        if (CollectionUtils.isNotEmpty(devices)) {
            Set<String> deviceIds = new HashSet<String>();
            for (Device device : devices) {
                String deviceId = device.getDeviceId();
                // A HashSet check keeps this pass linear, however many duplicate join rows there
                // are.
                if (!deviceIds.contains(deviceId)) {
                    deviceIds.add(deviceId);
                    deviceList.add(device);
                }
            }
        }
        filterBleDevices(deviceList);
        return deviceList;
    }


    /**
     * 获取当前家庭房间下的设备数量
     *
     * @param familyId
     * @param roomId
     * @return
     */
    public int getCurrentFamilyRoomsDevice(String familyId, String roomId) {
        // Counts the devices in the given rooms of a family. roomId is placed into the IN clause
        // as given, so the caller passes a ready SQL list such as quoted ids; only familyId is
        // bound as a parameter.
        List<Device> devices = new ArrayList<>();
        String uniteTable = "userGatewayBind";
        String selectSql = String.format("%s = ? AND %s IN (%s)"
                , "familyId", "roomId", roomId);
        String[] selections = new String[]{familyId};
        List<Device> deviceList = getListDataByMultiTable(uniteTable, "uid"
                , "uid", selectSql, selections);

        List<String> deviceIds = new ArrayList<>();
        for (Device device : deviceList) {
            // Counts only devices that isMultipleMainDevice accepts with needDistribute false, and
            // counts each deviceId once.
            if (ProductManager.isMultipleMainDevice(device, false) && !deviceIds.contains(device.getDeviceId())) {
                // A deviceType of -1 keeps the device out of the count even when it passed the
                // main-device check.
                if (device.getDeviceType() == -1) {
                    continue;
                }

                devices.add(device);
                deviceIds.add(device.getDeviceId());
            }
        }
        return devices.size();
    }

    /**
     * 按查询类型获取当前家庭房间下的设备
     *
     * @param familyId
     * @param roomId
     * @return
     */
    public List<Device> getDevicesByRoom(String familyId, String roomId, int selType) {

        // Picks the device type list and the ORDER BY text for the chosen query type and hands
        // them to the five-argument getDevicesByRoom.
        String searchType = null;
        String order = null;
        switch (selType) {
            case TYPE_DEVICE_HOME:
                searchType = DeviceUtil.getHomeDeviceTypeSQL();
                order = DeviceUtil.getOrderBySQL();
                break;
            case TYPE_DEVICE_TV:
                // TV queries use the fixed TV_DEVICE_TYPE list and are sorted by deviceType only.
                searchType = TV_DEVICE_TYPE;
                order = String.format("order by %s", "deviceType");
                break;
        }
        // needDistribute is false here, so sub distribution boxes are dropped by
        // filterDuplicateDevices.
        return getDevicesByRoom(familyId, roomId, searchType, order, false);
    }

    /**
     * 获取当前家庭房间下的设备
     *
     * @param familyId
     * @param roomId
     * @return
     */
    public List<Device> getDevicesByRoom(String familyId, String roomId) {
        // A null roomId means the whole family. An empty roomId, or one that FloorAndRoomTool
        // treats as a default room, means all default room ids of the family. Any other value is
        // quoted as a single SQL literal.
        String selectSql = null;
        String[] selections = new String[]{familyId};
        if (roomId == null) {
            selectSql = String.format("%s = ?", "familyId");
        } else {
            String roomIds;
            if (TextUtils.isEmpty(roomId) || FloorAndRoomTool.isDefaultRoom(roomId, familyId)) {
                roomIds = FloorAndRoomTool.getDefaultRoomIdsSql(familyId);
            } else {
                // Apostrophes are doubled so the id stays one SQL string literal; a roomId of a'b
                // becomes 'a''b'.
                roomIds = "'" + roomId.replace("'", "''") + "'";
            }
            selectSql = String.format("%s = ? AND %s IN (%s)", "familyId",
                    "roomId", roomIds);
        }

        String uTable = "userGatewayBind";
        // Only familyId is bound; the room list is part of the SQL text.
        return getListDataByMultiTable(uTable, "uid",
                "uid", selectSql, selections);
    }

    /**
     * 获取当前家庭房间下的其他设备
     *
     * @param familyId
     * @param roomId
     * @return
     */
    public List<Device> getOtherDevicesByRoom(String familyId, String roomId) {
        // 设备类型在类型11列表中，或设备类型为93且子类型在类型14列表中的设备
        String typeSql = DeviceUtil.getTypeSQL(11);
        // Matches devices whose type is in list 11, or whose type is 93 and whose subDeviceType is
        // in list 14. Both lists come from DeviceUtil.getTypeSQL.
        String subTypeSql = DeviceUtil.getTypeSQL(14);
        // Sorted by type, then model, then creation time, all ascending.
        String order = String.format("order by %s asc, %s asc, %s asc",
                "deviceType", "model", "createTime");
        String roomIds;
        // Same room rule as getDevicesByRoom: an empty or default room expands to every default
        // room id of the family.
        if (TextUtils.isEmpty(roomId) || FloorAndRoomTool.isDefaultRoom(roomId, familyId)) {
            roomIds = FloorAndRoomTool.getDefaultRoomIdsSql(familyId);
        } else {
            roomIds = "'" + roomId.replace("'", "''") + "'";
        }

        // The ORDER BY text is put at the end of the selection string, after the closing bracket
        // of the type condition.
        String selectSql = String.format("%s = ? AND %s IN (%s) AND (%s IN (%s) OR (%s = %s and %s IN (%s))) %s",
                "familyId", "roomId", roomIds, "deviceType",
                typeSql, "deviceType", 93, "subDeviceType",
                subTypeSql, order);
        String[] selections = new String[]{familyId};
        String uTable = "userGatewayBind";
        List<Device> deviceList = getListDataByMultiTable(uTable, "uid",
                "uid", selectSql, selections);
        // needDistribute true keeps sub distribution boxes in this list.
        return filterDuplicateDevices(deviceList, true);
    }

    /**
     * 根据familyId和设备Id获取设备
     *
     * @param deviceId 设备Id
     * @param familyId 家庭Id
     * @return
     */
    public Device getDevice(String familyId, String deviceId) {
        // Finds one device in a family by deviceId through the userGatewayBind join; the device
        // must belong to a hub bound to that family.
        String uTable = "userGatewayBind";
        String selectSql = String.format("%s = ? AND %s = ? ", "familyId", "deviceId");
        String[] selections = new String[]{familyId, deviceId};
        List<Device> deviceList = getListDataByMultiTable(uTable, "uid", "uid",
                selectSql, selections);
        // Runs the device filter again on the list that getListDataByMultiTable has already
        // filtered.
        filterBleDevices(deviceList);
        List<Device> withoutRepetitionDeviceList = filterDuplicateDevices(deviceList, true);
        // Returns the first remaining device, or null when the join finds nothing or every row is
        // filtered out.
        return withoutRepetitionDeviceList == null || withoutRepetitionDeviceList.size() == 0
                ? null : withoutRepetitionDeviceList.get(0);
    }

    /**
     * 获取家庭下的其他设备
     *
     * @param familyId
     * @return
     */
    public List<Device> getOtherDevices(String familyId) {
        // 设备类型在类型11列表中，或设备类型为93且子类型在类型14列表中的设备
        String typeSql = DeviceUtil.getTypeSQL(11);
        // Same type rule as getOtherDevicesByRoom, across every room of the family.
        String subTypeSql = DeviceUtil.getTypeSQL(14);
        String order = String.format("order by %s asc, %s asc, %s asc",
                "deviceType", "model", "createTime");

        String uTable = "userGatewayBind";
        String selectSql = String.format("%s = ? AND (%s IN (%s) OR (%s = %s and %s IN (%s))) %s",
                "familyId", "deviceType", typeSql, "deviceType",
                93, "subDeviceType", subTypeSql, order);
        String[] selections = new String[]{familyId};
        List<Device> deviceList = getListDataByMultiTable(uTable, "uid",
                "uid", selectSql, selections);
        // Duplicates are dropped and sub distribution boxes are kept.
        return filterDuplicateDevices(deviceList, true);
    }

    /**
     * 获取某个房间的设备（需要排序）
     *
     * @param familyId
     * @param roomId
     * @param deviceTypes    查询的设备类型
     * @param order          排序SQL语句
     * @param needDistribute 是否返回子配电箱
     * @return
     */
    public List<Device> getDevicesByRoom(String familyId, String roomId, String deviceTypes, String order, boolean needDistribute) {
        // Room ids are resolved the same way as in the other room queries. Note that "allRoom" is
        // not empty, so unless it counts as a default room it is quoted as a literal here; the
        // branches below then replace the SQL that uses it.
        String roomIds;
        if (TextUtils.isEmpty(roomId) || FloorAndRoomTool.isDefaultRoom(roomId, familyId)) {
            roomIds = FloorAndRoomTool.getDefaultRoomIdsSql(familyId);
        } else {
            roomIds = "'" + roomId.replace("'", "''") + "'";
        }
        String tableName = this.tableName;

        String uTable = "userGatewayBind";
        // Default case: a specific room with a non-empty type list filters on family, room and
        // type.
        String selectSql = String.format("%s = ? AND %s IN (%s) AND %s IN (%s) %s", "familyId",
                "roomId", roomIds, "deviceType", deviceTypes, order);

        // Without a type list, "allRoom" filters on family only, and any other room on family and
        // room.
        if (TextUtils.isEmpty(deviceTypes)) {
            if ("allRoom".equals(roomId)) {
                selectSql = String.format("%s = ? %s", "familyId", order);
            } else {
                selectSql = String.format("%s = ? AND %s IN (%s) %s", "familyId",
                        "roomId", roomIds, order);
            }
        } else {
            // With a type list and "allRoom", the room condition is dropped and only family and
            // type are used.
            if ("allRoom".equals(roomId)) {
                selectSql = String.format("%s = ? AND %s IN (%s) %s", "familyId",
                        "deviceType", deviceTypes, order);
            }
        }

        String[] selections = new String[]{familyId};
        List<Device> deviceList = getListDataByMultiTable(uTable, "uid",
                "uid", selectSql, selections);
        // needDistribute decides whether sub distribution boxes survive the duplicate filter.
        return filterDuplicateDevices(deviceList, needDistribute);
    }

    /**
     * 获取某个房间的设备（需要排序）
     *
     * @param familyId       家庭Id
     * @param roomId         房间Id
     * @param uid            hubId
     * @param order          排序SQL语句
     * @param needDistribute 是否返回子配电箱
     * @return
     */
    public List<Device> getHubDevicesByRoom(String familyId, String roomId, String uid, String order, boolean needDistribute) {
        // Same room rule as getDevicesByRoom, limited to the devices of one hub.
        String roomIds;
        if (TextUtils.isEmpty(roomId) || FloorAndRoomTool.isDefaultRoom(roomId, familyId)) {
            roomIds = FloorAndRoomTool.getDefaultRoomIdsSql(familyId);
        } else {
            roomIds = "'" + roomId.replace("'", "''") + "'";
        }
        String uTable = "userGatewayBind";
        // uid is written with its table name because both joined tables have a uid column.
        // Placeholders bind familyId first and uid second, matching the order in selections.
        String selectSql = String.format("%s = ? AND %s IN (%s) AND %s.%s = ? %s", "familyId",
                "roomId", roomIds, uTable, "uid", order);
        String[] selections = new String[]{familyId, uid};
        List<Device> deviceList = getListDataByMultiTable(uTable, "uid",
                "uid", selectSql, selections);
        return filterDuplicateDevices(deviceList, needDistribute);
    }

    /**
     * 过滤并去除重复添加的设备
     *
     * @param deviceList
     * @return
     */
    private List<Device> filterDuplicateDevices(List<Device> deviceList, boolean needDistribute) {
        // Keeps devices that ProductManager.isMultipleMainDevice accepts for the given
        // needDistribute, one per deviceId, in input order. It returns a new list and leaves the
        // input untouched. The contains check on a list makes this quadratic in the number of
        // devices.
        List<Device> devices = new ArrayList<>();

        List<String> deviceIds = new ArrayList<>();
        for (Device device : deviceList) {
            if (ProductManager.isMultipleMainDevice(device, needDistribute) && !deviceIds.contains(device.getDeviceId())) {
                devices.add(device);
                deviceIds.add(device.getDeviceId());
            }
        }

        return devices;
    }

    /**
     * 获取家庭下所有主机的家居设备
     *
     * @param familyId
     * @return
     */
    public List<Device> getDefaultRoomControlDevices(String familyId) {
        //获取全部主机
        List<String> listUid = FamilyManager.getFamilyHubUids(familyId);
        // getStringSql turns the family's hub uids into an IN list; if that text is empty,
        // getDevicesByUidsAndTypes returns an empty list without querying.
        String sql = DeviceUtil.getStringSql(listUid);
        return getDevicesByUidsAndTypes(sql,
                DeviceUtil.getHomeDeviceTypeSQL(), null);
    }

    /**
     * 查找所有电视相关设备（包括Wi-Fi设备）
     *
     * @param familyId familyId
     * @return
     */
    public List<Device> selAllTVDevices(String familyId) {
        // Every TV related type in the family, sorted by deviceType, through the joined type
        // query.
        return getDevicesByDeviceTypes(familyId, TV_DEVICE_TYPE, String.format("order by %s", "deviceType"));
    }

    /**
     * 查找房间下电视相关设备（包括Wi-Fi设备）
     *
     * @param familyId familyId
     * @param roomId   roomId
     * @return List<Device>
     */
    public List<Device> selTVDevicesByRoom(String familyId, String roomId) {
        // Delegates with TYPE_DEVICE_TV, so the type list is TV_DEVICE_TYPE and the order is by
        // deviceType.
        return getDevicesByRoom(familyId, roomId, DeviceDao.TYPE_DEVICE_TV);
    }


    /**
     * 查询家庭下的Wi-Fi设备
     *
     * @param familyId   familyId
     * @param deviceType deviceType
     * @return
     */
    public List<Device> getWifiDevicesByFamilyId(String familyId, int... deviceType) {
        // Queries the device table once for each Wi-Fi device uid returned by FamilyManager.
        // familyId is only logged and is not used to narrow the query.
        List<Device> devices = new ArrayList<Device>();
        List<String> uids = FamilyManager.getFamilyHubWifiDeviceList();
        MyLogger.commLog().d("wifiDevices:" + uids + ",familyId:" + familyId);
        if (!uids.isEmpty()) {
            for (String uid : uids) {
                String selectSql;
                String[] selections;
                // Only the first varargs value is used as the type filter; any further types are
                // ignored.
                if (deviceType != null && deviceType.length > 0) {
                    int realDeviceType = deviceType[0];
                    selectSql = String.format("%s=? and %s= ? order by %s asc", "uid", "deviceType", "createTime");
                    selections = new String[]{uid, realDeviceType + ""};
                } else {
                    selectSql = String.format("%s=? order by %s asc", "uid", "createTime");
                    selections = new String[]{uid};
                }
                // Uses the base single-table query, so no userGatewayBind join and no per-deviceId
                // de-duplication are applied.
                devices.addAll(super.getListData(selectSql, selections));
            }
        }
        // The filter runs once over the combined list of all uids.
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 获取家庭下支持定时消息设置的设备
     *
     * @param familyId 家庭Id
     * @return
     */
    public List<Device> getTimingMessageSettingDevicesByUserId(String familyId) {
        // Builds one raw joined query for devices that support timing message settings. It matches
        // models starting with E10, three fixed models limited to the allone timing types from
        // DeviceUtil, device types 43, 29 and 101, and five further fixed models. Both tables need
        // delFlag 0.
        String userGatewayBindTable = "userGatewayBind";
        // The nine ? marks bind in order: familyId, the three models of the typed group, then the
        // five single models.
        String selectSql = "select * from " + tableName + "," + userGatewayBindTable +
                " where " + userGatewayBindTable + ".familyId = ? " +
                "and " + tableName + ".uid = " + userGatewayBindTable + ".uid" +
                " and (" + tableName + ".model like 'E10%' or (" +
                "(" + tableName + ".model = ? or " + tableName + ".model = ? or " + tableName + ".model = ? ) and " +
                tableName + ".deviceType in (" + DeviceUtil.getSupportTimingSettingAlloneDeviceType() + ")) " +
                "or " + tableName + ".deviceType in (" +
                "43, 29, 101" + ") or " +
                "" + tableName + ".model = ? or " + tableName + ".model = ? or " +
                "" + tableName + ".model = ? or " + tableName + ".model = ? or " +
                tableName + ".model = ? ) " +
                "and " + tableName + ".delFlag = 0" +
                " and " + userGatewayBindTable + ".delFlag = 0 " +
                "group by deviceId" + DeviceUtil.getOrderBySQL();
        MyLogger.wlog().i(selectSql);
        // The order of the entries must match the order of the ? marks in selectSql.
        String[] selections = new String[]{familyId, "ffd65d82eae248a8a8bc08a2cb688a2b",
                "32bede904a0f4b7a90f3d034e26fefb3", "cbf2ad4b5fd24f568ecabec7f07b0531",
                "cbf2ad4b5fd24f568ecabec7f07b0531", "41654594ee0a44838e94c1818d3f564b",
                "5ada958e51094db480eb2fa52964cdd0", "7bf71c67d8494a78977d659043284a52",
                "5f92953cb8414fc59de51d269443d0a9"
        };
        List<Device> devices = getListDataByOriginalSql(selectSql, selections);
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 获取所有的Uid对应的设备
     *
     * @param uid ID
     * @return List<Device>
     */
    public List<Device> getAllDevices(String uid) {
        // All rows with this uid, with no family join, then filtered.
        String selectSql = String.format("%s= ? ", "uid");
        String[] selections = new String[]{uid};
        List<Device> devices = super.getListData(selectSql, selections);
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 获取所有的UID对应的设备按设备类型升序
     *
     * @param uid ID
     * @return List<Device>
     */
    public List<Device> getAllDevicesOrderDeviceType(String uid) {
        // Same as getAllDevices but sorted by deviceType ascending.
        String selectSql = String.format("%s= ? order by %s ASC", "uid", "deviceType");
        String[] selections = new String[]{uid};
        List<Device> devices = super.getListData(selectSql, selections);
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 获取所有zigbee设备
     *
     * @param uid ID
     * @return List<Device>
     */
    public List<Device> getZigbeeDevices(String uid) {

        // Loads every device under a hub, then drops two kinds of rows. The first is an IR sub
        // device whose extAddr matches a type 11 device on the same hub; the second is any device
        // that isMultipleMainDevice rejects with needDistribute false. For example, a type 11
        // device at address X with an IR sub device also at X keeps the type 11 row (if it is a
        // main device) and drops the sub device.
        List<Device> allDevices = new ArrayList<>();
        String selectSql = String.format("%s = ?", "uid");
        String[] selections = new String[]{uid};
        List<Device> devices = getListData(selectSql, selections);
        if (CollectionUtils.isNotEmpty(devices)) {
            //红外设备的extAddr的过滤
            String irSelectSql = String.format("%s= ? and %s = ?", "uid", "deviceType");
            // Type 11 rows give the extAddr values of the IR transmitters on this hub.
            String[] irSelections = new String[]{uid, "11"};
            List<Device> irDevices = getListData(irSelectSql, irSelections);
            HashSet<String> irExtaddrs = new HashSet<>();
            if (CollectionUtils.isNotEmpty(irDevices)) {
                for (Device irDevice : irDevices) {
                    irExtaddrs.add(irDevice.getExtAddr());
                }
            }
            for (Device device : devices) {
                //过滤掉已经加入的红外子设备
                if (irExtaddrs.contains(device.getExtAddr()) && DeviceUtil.isIrDeviceByDeviceType(device.getDeviceType())
                        || !ProductManager.isMultipleMainDevice(device, false)) {
                    continue;
                }
                allDevices.add(device);
            }
            // Clearing the temporary set and the query list releases them early; the returned list
            // is separate.
            irExtaddrs.clear();
            devices.clear();
        }
        filterBleDevices(allDevices);
        return allDevices;
    }


    /**
     * 过滤zigbee
     *
     * @param devices 设备列表，处理后会被清空
     * @return List<Device>
     */
    public List<Device> filterZigbeeDevices(String uid, List<Device> devices) {
        // Applies the same IR address and main-device rules as getZigbeeDevices to a list the
        // caller already holds, and returns a new list. The caller's list is cleared afterwards,
        // so it must not be reused.
        List<Device> allDevices = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(devices)) {
            //红外设备的extAddr的过滤
            String irSelectSql = String.format("%s= ? and %s = ?", "uid", "deviceType");
            // The IR transmitter addresses are still read from the database for this uid, not
            // taken from the passed list.
            String[] irSelections = new String[]{uid, "11"};
            List<Device> irDevices = getListData(irSelectSql, irSelections);
            HashSet<String> irExtaddrs = new HashSet<>();
            if (CollectionUtils.isNotEmpty(irDevices)) {
                for (Device irDevice : irDevices) {
                    irExtaddrs.add(irDevice.getExtAddr());
                }
            }
            for (Device device : devices) {
                //过滤掉已经加入的红外子设备
                if (irExtaddrs.contains(device.getExtAddr()) && DeviceUtil.isIrDeviceByDeviceType(device.getDeviceType())
                        || !ProductManager.isMultipleMainDevice(device, false)) {
                    continue;
                }
                allDevices.add(device);
            }
            irExtaddrs.clear();
            // Clears the caller's list, as the Javadoc says.
            devices.clear();
        }
        filterBleDevices(allDevices);
        return allDevices;
    }


    /**
     * 根据uid查找设备，指定类型时查找该类型且appDeviceId为65533的设备
     *
     * @param uid ID
     * @return Device
     */
    public Device getWifiDeviceByUid(String uid, int... type) {
        // With no type it returns the first device row for the uid. With a type it also requires
        // that deviceType and appDeviceId 65533; only the first varargs value is used.
        String selectSql = String.format("%s= ? ", "uid");
        String[] selections = new String[]{uid};
        if (type != null && type.length > 0) {
            int realType = type[0];
            selectSql = String.format("%s= ? and %s = ? and %s = ?",
                    "uid", "deviceType", "appDeviceId");
            selections = new String[]{uid, realType + "", "65533"};
        }
        return getData(selectSql, selections);
    }

    /**
     * 根据familyId和设备类型查找设备
     *
     * @param familyId   familyId
     * @param deviceType deviceType
     * @return List<Device>
     */
    public List<Device> getDevicesByDeviceType(String familyId, int... deviceType) {
        // Joins the varargs types into a comma list, for example (1, 19, 38) becomes "1,19,38",
        // and queries the family with the DeviceUtil order. It then drops entries that
        // Device.equals finds equal and runs the filter once more. Empty or null varargs give an
        // empty list without a query.
        List<Device> devices = new ArrayList<Device>();

        if (deviceType != null && deviceType.length > 0) {
            int typeCount = deviceType.length;
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < typeCount; i++) {
                if (i == typeCount - 1) {
                    stringBuffer.append(deviceType[i]);
                } else {
                    stringBuffer.append(deviceType[i] + ",");
                }
            }
            String order = DeviceUtil.getOrderBySQL();
            List<Device> searcheDevices = getDevicesByDeviceTypes(familyId, stringBuffer.toString(), order);
            for (Device device : searcheDevices) {
                if (!devices.contains(device)) {
                    devices.add(device);
                }
            }

            filterBleDevices(devices);
        }

        return devices;
    }

    /**
     * 根据familyId和设备类型查找设备
     *
     * @param familyId
     * @param deviceType
     * @return
     */
    public List<Device> getDevicesByFamilyIdWidthType(String familyId, int... deviceType) {
        // Same comma list as getDevicesByDeviceType but returns the joined query result as it is,
        // with no extra equals-based pass and no further filter call.
        List<Device> devices = new ArrayList<Device>();

        if (deviceType != null && deviceType.length > 0) {
            int typeCount = deviceType.length;
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < typeCount; i++) {
                if (i == typeCount - 1) {
                    stringBuffer.append(deviceType[i]);
                } else {
                    stringBuffer.append(deviceType[i] + ",");
                }
            }
            String order = DeviceUtil.getOrderBySQL();
            devices = getDevicesByDeviceTypes(familyId, stringBuffer.toString(), order);
        }
        return devices;
    }

    /**
     * 当前家庭支持多条件场景的设备
     *
     * @param familyId                 familyId 家庭
     * @param supportMultiConditions   是否支持多条件
     * @param deviceType               查找的设备类型
     * @return
     */
    public List<Device> getSupportMultiCondionDevices(String familyId, boolean supportMultiConditions, int... deviceType) {
        // When supportMultiConditions is true, devices under hubs reported by
        // LibIntelligentSceneTool as lacking multi-condition support are removed from the result
        // list.
        List<Device> devices = getDevicesByDeviceType(familyId, deviceType);
        if (supportMultiConditions) {
            // 过滤不支持多条件的主机下的设备
            List<String> uids = LibIntelligentSceneTool.getNotSupportMultiConditionUids();
            filterSupportMultiConditionDevices(uids, devices);
        }
        return devices;
    }

    /**
     * 根据familyId和设备类型查找设备
     *
     * @param familyId   familyId
     * @param deviceType deviceType
     * @return List<Device>
     */
    public List<Device> getDevicesByDeviceTypes(String familyId, String deviceType, String order) {
        // Returns an empty list without a query when familyId or the type list is empty. The type
        // list is put into the SQL as text, so it must be a comma list of numbers.
        List<Device> devices = new ArrayList<>();
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(deviceType)) {
            return devices;
        }
        String uTable = "userGatewayBind";
        // Columns carry table names because familyId belongs to userGatewayBind and deviceType to
        // this device table.
        String selectSql = String.format("%s.%s = ? AND %s.%s IN (%s) ", uTable,
                "familyId", tableName,
                "deviceType", deviceType);
        // A null or empty order leaves the statement without an ORDER BY.
        if (!TextUtils.isEmpty(order)) {
            selectSql += order;
        }
        String[] selections = new String[]{familyId};
        return getListDataByMultiTable(uTable, "uid",
                "uid", selectSql, selections);
    }

    /**
     * 根据uid列表和设备类型查找设备
     *
     * @param uidsSql    UIDsql语句
     * @param deviceType deviceType
     * @return List<Device>
     */
    public List<Device> getDevicesByUidsAndTypes(String uidsSql, String deviceType, String order) {
        // uidsSql goes straight into the IN clause, so it must already be a list of quoted uids.
        // Empty uid or type text returns an empty list without a query.
        List<Device> devices = new ArrayList<Device>();
        if (TextUtils.isEmpty(uidsSql) || TextUtils.isEmpty(deviceType)) {
            return devices;
        }
        String selectSql = String.format("%s in (%s) and %s in (%s) ", "uid", uidsSql, "deviceType", deviceType);
        if (!TextUtils.isEmpty(order)) {
            selectSql += order;
        }
        // Every value is in the SQL text, so no selection arguments are passed.
        devices = super.getListData(selectSql, null);
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 获取同一主机下指定类型的小方或RF子设备
     *
     * @param device     主设备
     * @param deviceType 设备类型
     * @return Device
     */
    public List<Device> getAlloneTvDevices(Device device, int deviceType) {
        // Chooses the model by hub kind: one fixed model by default, another when ProductManager
        // reports an RF device. It then lists devices of that model and type under the same uid.
        String model = "ffd65d82eae248a8a8bc08a2cb688a2b";
        if (ProductManager.isRFDevice(device)) {
            model = "32bede904a0f4b7a90f3d034e26fefb3";
        }
        String orderBy = DeviceUtil.getOrderBySQL();
        String selectSql = String.format("%s= ? and %s= ? and %s = ? %s", "uid", "deviceType", "model", orderBy);
        // device must not be null, since its uid is read here.
        String[] selections = new String[]{device.getUid(), deviceType + "", model};
        List<Device> devices = super.getListData(selectSql, selections);
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 统计家庭下开着的zigbee灯数量
     *
     * @param familyId 家庭id
     * @return
     */
    public int getOnLightDeviceCount(String familyId) {

        // 仅在10点到15点之间统计
        int count = 0;
        // Counts only when the local hour is from 10 to 15 inclusive, so from 10:00 to 15:59;
        // outside that it returns 0 without touching the database.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (!(hour >= 10 && hour <= 15)) {
            return count;
        }

        // 已存在类型为11的推送消息时不再统计
        StringBuffer msgStringBuffer = new StringBuffer();
        // Counts live pushed messages of type 11 for the family; any such message stops the lamp
        // count.
        msgStringBuffer.append("select count(*) from messagePush where familyId = ? and delFlag = %s and isPush = %s and type = %s order by %s desc");
        String msgSql = String.format(msgStringBuffer.toString()
                , 0, 1
                , 11
                , "updateTime");

        StringBuffer stringBuffer = new StringBuffer();
        // Counts live lamp devices of the family whose deviceStatus.value1 is 0. It excludes
        // devices whose deviceId appears in a sub-select on a fixed model with deviceType other
        // than 19, and devices already named as taskId in a live pushed message of type 12.
        stringBuffer.append("select count(*) ")
                .append("from ")
                .append("userGatewayBind,device,deviceStatus ")
                .append("where userGatewayBind.familyId = ? ")
                .append("and userGatewayBind.delFlag = %s ")
                .append("and device.delFlag = %s ")
                .append("and deviceStatus.delFlag = %s ")
                .append("and userGatewayBind.uid = device.uid ")
                .append("and device.deviceId = deviceStatus.deviceId ")
                .append("and device.deviceType in (%s) ")
                .append("and deviceStatus.value1 = %s ")
                .append("and device.deviceId not in ")
                .append("(select device.deviceId from userGatewayBind,device ")
                .append("where userGatewayBind.familyId = ? ")
                .append("and userGatewayBind.uid = device.uid ")
                .append("and device.model = ? ")
                .append("and device.delFlag = %s ")
                .append("and userGatewayBind.delFlag = %s ")
                .append("and device.deviceType != %s) ")
                .append("and device.deviceId not in ")
                .append("(select messagePush.taskId from messagePush ")
                .append("where messagePush.familyId = ? ")
                .append("and messagePush.isPush = %s ")
                .append("and messagePush.type = %s ")
                .append("and messagePush.delFlag = %s)");
        // 查询设备的语句
        String selectSql = String.format(stringBuffer.toString(),
                0, 0, 0,
                DeviceUtil.getZigbeeLampsSQL(), 0, 0,
                0, 19, 1,
                12, 0);

        MyLogger.kLog().d("selectSql:" + selectSql);
        Cursor msgPushCursor = null;
        Cursor cursor = null;
        // Both reads run under DBHelper.LOCK inside one transaction; endTransaction sits in
        // finally so the transaction is closed even after an exception.
        synchronized (DBHelper.LOCK) {
            try {
                boolean isNeedRemind = true;
                beginTransaction();
                msgPushCursor = getDB().rawQuery(msgSql, new String[]{familyId});
                //已有推送消息时不再统计
                if (cursorMoveToFirst(msgPushCursor)) {
                    int msgCount = msgPushCursor.getInt(0);
                    if (msgCount > 0) {
                        isNeedRemind = false;
                    }
                }
                if (isNeedRemind) {
                    // Bind order: familyId for the outer join, familyId and the fixed model for
                    // the first sub-select, familyId for the message sub-select.
                    cursor = getDB().rawQuery(selectSql, new String[]{familyId, familyId,
                            "e1b7b3a1a82b4beda41481a3943d941d", familyId});
                    if (cursorMoveToFirst(cursor)) {
                        count = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
                // On an exception the count keeps whatever value it already had, which is 0 unless
                // the second query already returned.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(msgPushCursor);
                closeCursor(cursor);
                endTransaction();
            }
        }

        return count;
    }

    /**
     * 判断主机下是否没有设备
     *
     * @param uid
     * @return 是否为空
     */
    public boolean isEmptyDevice(String uid) {
        // An empty uid reports no devices without a query; otherwise any row with that uid counts
        // as a device.
        boolean result = true;
        if (!StringUtil.isEmpty(uid)) {
            String selectSql = String.format("%s= ? ", "uid");
            String[] selections = new String[]{uid};
            if (super.isDataExist(selectSql, selections)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 判断当前家庭设备是否都是空的
     *
     * @param familyId
     * @return 是否为空
     */
    public boolean isFamilyEmptyDevice(String familyId) {
        // Joins on userGatewayBind with both delFlag values at 0, then filters; only rows that
        // survive the filter count. An empty familyId returns true.
        boolean result = true;
        if (!StringUtil.isEmpty(familyId)) {
            String selectSql = "select * from " + tableName
                    + " inner join userGatewayBind on device.uid = userGatewayBind.uid"
                    + " where userGatewayBind.familyId = ? and userGatewayBind.delFlag = 0"
                    + " and device.delFlag = 0";
            String[] selections = new String[]{familyId};
            List<Device> devices = super.getListDataByOriginalSql(selectSql, selections);
            filterBleDevices(devices);
            if (devices != null && devices.size() > 0) {
                result = false;
            }
        }

        return result;
    }

    /**
     * 查找zigbee灯
     *
     * @param familyId familyId
     * @return List<Device>
     */
    public List<Device> selZigbeeLampsDevices(String familyId) {
        // Lamp devices of the family, ordered by DeviceUtil, kept only if isMultipleMainDevice
        // accepts them with needDistribute false, and one per deviceId.
        List<Device> devices = new ArrayList<>();
        String typeSql = DeviceUtil.getZigbeeLampsSQL();
        String order = DeviceUtil.getOrderBySQL();
        String uniteTable = "userGatewayBind";
        String sql = String.format("%s.%s = ? AND %s.%s IN(%s)" + order,
                uniteTable, "familyId",
                "device", "deviceType", typeSql);
        String[] selections = new String[]{familyId};
        List<Device> deviceList = getListDataByMultiTable(uniteTable, "uid"
                , "uid", sql, selections);
        List<String> deviceIds = new ArrayList<>();
        for (Device device : deviceList) {
            if (ProductManager.isMultipleMainDevice(device, false) && !deviceIds.contains(device.getDeviceId())) {
                devices.add(device);
                deviceIds.add(device.getDeviceId());
            }
        }
        return devices;
    }

    public List<Device> selZigbeeLamsDeviceByFamilyId(String familyId) {
        // Uses the fixed types 0, 1, 19 and 38 with no main-device check, so its count can differ
        // from selZigbeeLampCount.
        return getDevicesByFamilyIdWidthType(familyId, 0, 1, 19, 38);
    }

    /**
     * 查找zigbee灯
     *
     * @param familyId familyId
     * @return int 灯个数
     */
    public int selZigbeeLampCount(String familyId) {
        // Size of selZigbeeLampsDevices, which is 0 for an empty list.
        List<Device> devices = selZigbeeLampsDevices(familyId);
        int count = 0;
        if (!devices.isEmpty()) {
            count = devices.size();
        }
        return count;
    }

    /**
     * Size of selZigbeeLamsDeviceByFamilyId, so it counts types 0, 1, 19 and 38 without the
     * main-device check.
     */
    public int selZigbeeLampCountByFamilyId(String familyId) {
        List<Device> devices = selZigbeeLamsDeviceByFamilyId(familyId);
        int count = 0;
        if (!devices.isEmpty()) {
            count = devices.size();
        }
        return count;
    }

    /**
     * 获取小方或RF主机下指定类型的子设备数量
     *
     * @param deviceType
     * @param userName
     * @return
     */
    public int getAlloneOrRfHubSonCount(int deviceType, String userName, String model) {
        // Counts rows with this type, appDeviceId 65533, model and userName; uid is not part of
        // the match.
        String selectSql = String.format("%s= ? and %s= ? and %s = ? and %s = ?", "deviceType", "appDeviceId", "model", "userName");
        String[] selections = new String[]{deviceType + "", "65533", model, userName};
        return super.getDataCount(selectSql, selections);
    }

    /**
     * 查询设备信息
     *
     * @param deviceId 根据
     * @return Device
     */
    public Device getDevice(String deviceId) {
        // Matches on deviceId alone across every hub and returns what getData gives for that
        // selection, or null when nothing matches.
        String selectSql = String.format("%s= ? ", "deviceId");
        String[] selections = new String[]{deviceId};
        return getData(selectSql, selections);
    }

    /**
     * 查询irDeviceId设备信息
     *
     * @param deviceType 设备类型类型
     * @param irdeviceId 红外deviceId
     * @return Device
     */
    public Device getDeviceByTypeAndIr(int deviceType, String irdeviceId) {
        // Looks up by type and irDeviceId; the type is bound as text.
        String selectSql = String.format("%s= ? and %s= ?", "deviceType", "irDeviceId");
        String[] selections = new String[]{deviceType + "", irdeviceId};
        return getData(selectSql, selections);
    }

    /**
     * 获取所属设备
     *
     * @param model      设备的model
     * @param deviceType 设备类型
     * @param uid        uid
     * @return Device
     */
    public Device getBelongDevice(String model, int deviceType, String uid) {
        // First device with this model and type under the given hub.
        String selectSql = String.format("%s= ? and %s = ? and %s = ?", "model", "deviceType", "uid");
        String[] selections = new String[]{model, deviceType + "", uid};
        return super.getData(selectSql, selections);
    }

    /**
     * 查询deviceType
     *
     * @param deviceId 根据
     * @return 设备类型，设备不存在时返回-1
     */
    public int getDeviceType(String deviceId) {
        // -1 is returned for a missing device, so callers must not treat -1 as a real type.
        Device device = getDevice(deviceId);
        return device != null ? device.getDeviceType() : -1;
    }

    /**
     * 是否为红外子设备
     *
     * @param deviceId 设备ID
     * @return 是红外子设备 true
     */
    public boolean isIrDevice(String deviceId) {
        // The sub-select reads the extAddr of deviceId only when that device is not type 11. The
        // outer test then looks for any row with appDeviceId 10 at that address. The binding order
        // "10", deviceId, "11" follows the three ? marks.
        String selectSql = String.format("%s= ? and %s = (SELECT %s FROM %s WHERE %s=? and %s != ? )", "appDeviceId", "extAddr", "extAddr", "device", "deviceId", "deviceType");
        String[] selections = new String[]{"10", deviceId, "11"};
        return super.isDataExist(selectSql, selections);
    }

    /**
     * 两个设备是否属于同一个红外转发器（extAddr相同）
     *
     * @param deviceId
     * @param deviceId2
     * @return 为同一套
     */
    public boolean isEqualIrRepeater(String deviceId, String deviceId2) {
        // Both devices must have a type in 6, 5, 32 or 33 and the same non-empty extAddr. For
        // example, two rows of type 5 at address A give true; if one id is missing or has another
        // type, its extAddr is empty and the result is false.
        boolean result = true;
        // Both lookups run under one hold of DBHelper.LOCK, so they happen back to back.
        synchronized (DBHelper.LOCK) {
            String deviceTypes = "6,5,32,33";
            String selectSql = String.format("%s = ? and %s in (%s)", "deviceId", "deviceType", deviceTypes);
            String[] selections = new String[]{deviceId};
            String[] selections1 = new String[]{deviceId2};
            String extAddr = super.getArraySingleData("extAddr", selectSql, selections);
            String extAddr2 = super.getArraySingleData("extAddr", selectSql, selections1);
            if (StringUtil.isEmpty(extAddr) || StringUtil.isEmpty(extAddr2) || !extAddr.equals(extAddr2)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 检查是否有此设备
     *
     * @param familyId   familyId
     * @param deviceType 设备类型
     * @return 是否存在
     */
    public boolean hasDevice(String familyId, int... deviceType) {
        boolean result = false;
        // Null varargs give false; empty varargs reach getDevicesByFamilyIdWidthType, which
        // returns an empty list, so the result is also false.
        if (!StringUtil.isEmpty(familyId) && deviceType != null) {
            List<Device> devices = getDevicesByFamilyIdWidthType(familyId, deviceType);
            if (!devices.isEmpty()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 检查是否有此设备
     *
     * @param familyId                 familyId 家庭
     * @param supportMultiConditions   是否支持多条件
     * @param deviceType               查找的设备类型
     * @return
     */
    public boolean hasDevice(String familyId, boolean supportMultiConditions, int... deviceType) {
        // Without multi-condition support this is the plain hasDevice. With it, devices under
        // unsupported hubs are removed before checking whether any remain.
        boolean result = false;
        if (!supportMultiConditions) {
            result = hasDevice(familyId, deviceType);
        } else if (!StringUtil.isEmpty(familyId) && deviceType != null) {
            List<Device> devices = getDevicesByFamilyIdWidthType(familyId, deviceType);
            // 过滤不支持多条件的主机下的设备
            List<String> uids = LibIntelligentSceneTool.getNotSupportMultiConditionUids();
            filterSupportMultiConditionDevices(uids, devices);
            if (!devices.isEmpty()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 过滤不支持多条件联动的设备
     *
     * @param uids    不支持多条件联动的uid
     * @param devices 未去重的所有设备列表
     */
    private void filterSupportMultiConditionDevices(List<String> uids, List<Device> devices) {
        // Removes in place through the iterator, so the caller's list changes. uids must be
        // non-null when devices is non-empty.
        if (!CollectionUtils.isEmpty(devices)) {   // 过滤不支持多条件的主机子设备
            Iterator<Device> iterator = devices.iterator();
            while (iterator.hasNext()) {
                Device device = iterator.next();
                if (uids.contains(device.getUid())) {
                    MyLogger.hlog().d("过滤掉低版本主机设备：" + device);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 检查此主机是否有此类设备
     *
     * @param uid        hubId
     * @param deviceType 设备类型
     * @return 是否存在
     */
    public boolean isHubHasDevice(String uid, int... deviceType) {
        // The uid is quoted with apostrophes doubled before it goes into the IN clause. Empty
        // varargs give an empty type list, so getDevicesByUidsAndTypes returns no devices and the
        // result is false.
        boolean result = false;
        if (!StringUtil.isEmpty(uid) && deviceType != null) {
            int typeCount = deviceType.length;
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < typeCount; i++) {
                if (i == typeCount - 1) {
                    stringBuffer.append(deviceType[i]);
                } else {
                    stringBuffer.append(deviceType[i] + ",");
                }
            }
            List<Device> devices = getDevicesByUidsAndTypes("'" + uid.replace("'", "''") + "'", stringBuffer.toString(), "");
            if (!devices.isEmpty()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 查询可添加到联动条件的小方设备（排除已被其他联动使用的）
     *
     * @param familyId familyId
     * @return List<Device>
     */
    public List<Device> selUnBindAlloneDeviceCount(String familyId, String linkageId) {
        // Returns the family's type 30 devices whose deviceId is not used by a live
        // linkageCondition of another linkage. Conditions that belong to linkageId itself do not
        // exclude a device, so devices already in the linkage being edited stay selectable. A null
        // linkageId becomes an empty string, so conditions from every linkage with a non-empty id
        // exclude their devices.
        linkageId = linkageId == null ? "" : linkageId;
        String userGatewayBindTable = "userGatewayBind";
        String linkageCondition = "linkageCondition";
        String selectSqlNew = String.format("select %s from %s,%s where %s.%s = ? and %s.%s = %s.%s and %s.%s = ? and %s.%s not in (select %s.%s from %s,%s,%s where %s.%s = ? and %s.%s = %s.%s and %s.%s = ? and %s.%s = ? and %s.%s = ? and %s.%s = ? and %s.%s = %s.%s and %s.%s <> ?)", tableName + ".*", tableName, userGatewayBindTable, userGatewayBindTable, "familyId", tableName, "uid", userGatewayBindTable, "uid", tableName, "deviceType", tableName, "deviceId", tableName, "deviceId", tableName, userGatewayBindTable, linkageCondition, userGatewayBindTable, "familyId", tableName, "uid", userGatewayBindTable, "uid", tableName, "deviceType", tableName, "delFlag", userGatewayBindTable, "delFlag", linkageCondition, "delFlag", tableName, "deviceId", linkageCondition, "deviceId", linkageCondition, "linkageId");
        // Bind order: familyId and type 30 for the outer query, then familyId, type 30, three
        // delFlag 0 values, and the linkageId to keep out.
        String[] selectionsNew = new String[]{familyId, "30", familyId, "30", "0", "0", "0", linkageId};
        MyLogger.wlog().i("查询可添加的小方：" + selectSqlNew);
        List<Device> alloneList = super.getListDataByOriginalSql(selectSqlNew, selectionsNew);
        List<Device> resultDeviceList = new ArrayList<Device>();
        for (Device device : alloneList) {
            // Drops entries that Device.equals finds equal, keeping the first; the list is
            // returned, not a count.
            if (!resultDeviceList.contains(device)) {
                resultDeviceList.add(device);
            }
        }
        return resultDeviceList;
    }

    /**
     * 根据uid和userName查询摄像头
     *
     * @param uid      uid
     * @param userName userName
     * @return 摄像头的信息
     */
    public List<Device> getCameraInfos(String uid, String userName) {
        // Type 14 devices for this user name and hub, with no filter applied.
        String selectSql = String.format("%s= ? and %s= ? and %s= ? ", "userName", "deviceType", "uid");
        String[] selections = new String[]{userName, "14", uid};
        return super.getListData(selectSql, selections);
    }

    /**
     * @param extAddr
     * @param endpoint
     * @return
     */
    public Device getDeviceByExtAddrAndPoint(String uid, String extAddr, int endpoint) {
        // Returns null without a query for an empty extAddr. The endpoint is bound as text, and
        // one row is returned for the uid, address and endpoint.
        Device device = null;
        if (TextUtils.isEmpty(extAddr)) {
            return null;
        }
        String selectSql = String.format("%s = ? and %s = ? and %s = ?",
                "uid", "extAddr", "endpoint");
        String selections[] = {uid, extAddr, endpoint + ""};

        device = super.getData(selectSql, selections);
        return device;
    }

    /**
     * 根据familyId和DeviceExt 获取设备
     *
     * @param familyId
     * @param deviceExt
     * @return
     */
    public List<Device> getDevicesByFamilyIdAndExtAddr(String familyId, String deviceExt) {
        // Returns null, not an empty list, when familyId or deviceExt is empty.
        List<Device> listDataByMultiTable = null;
        if (!TextUtils.isEmpty(familyId) && !TextUtils.isEmpty(deviceExt)) {
            String uTable = "userGatewayBind";
            String selectSql = String.format("%s = ? and %s = ?", "familyId", "extAddr");
            String selections[] = {familyId, deviceExt};
            listDataByMultiTable = getListDataByMultiTable(uTable, "uid", "uid", selectSql, selections);
        }

        return listDataByMultiTable;
    }

    /**
     * @param extAddr
     * @param isSort  传入任意值时按endpoint升序
     * @return
     */
    public List<Device> getDevicesByExtAddr(String uid, String extAddr, boolean... isSort) {
        // Passing any value for isSort, even false, switches on sorting by endpoint. An empty
        // extAddr returns a new empty list without a query.
        List<Device> devices = null;
        if (TextUtils.isEmpty(extAddr)) {
            return new ArrayList<Device>();
        }
        String selectSql = String.format("%s = ? and %s = ?",
                "uid", "extAddr");
        String selections[] = {uid, extAddr};
        if (isSort != null && isSort.length > 0) {
            selectSql = String.format("%s = ? and %s = ? order by %s asc",
                    "uid", "extAddr", "endpoint");
        }

        devices = super.getListData(selectSql, selections);
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 根据extAddr,deviceType.
     *
     * @param uid
     * @param extAddr
     * @param deviceType
     * @return
     */
    public Device getDeviceByExtAddrAndDeviceType(String uid, String extAddr, int deviceType) {
        // First device at this hub and address with the given type; used by getRgbwMainDeviceId
        // with type 19.
        String selectSql = String.format("%s= ? and %s = ? and %s = ?",
                "uid", "extAddr", "deviceType");
        String[] selections = new String[]{uid, extAddr, deviceType + ""};
        return super.getData(selectSql, selections);
    }

    /**
     * 根据蓝牙Extaddr查找蓝牙锁设备
     *
     * @param extAddr
     * @return
     */
    public Device getBleLockByBlueExtAddr(String extAddr) {
        // Matches on blueExtAddr and type 107 across all hubs.
        String selectSql = String.format("%s = ? and %s = ?", "blueExtAddr", "deviceType");
        String[] selections = new String[]{extAddr, "107"};
        return super.getData(selectSql, selections);
    }

    /**
     * 根据某个字段的值查询，取更新时间最新的数据
     *
     * @param sortColumnName 字段名
     * @param value          字段值
     * @return Device
     */
    public Device getDeviceByColumn(String sortColumnName, String value) {
        // sortColumnName goes into the SQL text, so it must be a real column name; the value is
        // bound. Sorting by updateTime descending lets getData return the newest match as its
        // first row.
        String selectSql = String.format("%s = ? order by %s desc ", sortColumnName, "updateTime");
        String[] selections = new String[]{value};
        return super.getData(selectSql, selections);
    }

    /**
     * 通过extaddr获取除类型11以外的所有设备
     *
     * @param uid
     * @param extAddr
     * @return
     */
    public List<Device> getIRSunDeviceByExtAddr(String uid, String extAddr) {
        // Every device at the address except the type 11 row; an empty extAddr returns an empty
        // list.
        if (TextUtils.isEmpty(extAddr)) {
            return new ArrayList<Device>();
        }
        String selectSql = String.format("%s= ? and %s = ? and %s <> ?", "uid", "extAddr", "deviceType");
        String[] selections = new String[]{uid, extAddr, "11"};
        return super.getListData(selectSql, selections);
    }

    /**
     * 通过extaddr获取红外设备
     *
     * @param uid
     * @param extAddr
     * @return
     */
    public Device getIRDeviceByExtAddr(String uid, String extAddr) {
        // The type 11 row at this hub and address, or null.
        String selectSql = String.format("%s = ? and %s = ? and %s = ?", "uid", "extAddr", "deviceType");
        String[] selections = new String[]{uid, extAddr, "11"};
        return super.getData(selectSql, selections);
    }

    /**
     * 查询套子下除设备类型为30的子设备，按类型分组排列
     *
     * @param device
     * @return Device
     */
    public List<Device> getAlloneSunDevice(Device device) {
        // Loads the devices that share appDeviceId, model and uid with the given device, except
        // type 30. It groups them in the fixed order AC, fan, speaker box, set-top box, TV, TV
        // box, projector and self-defined IR; any other type is dropped. Order inside each group
        // follows the query, and the whole method holds DBHelper.LOCK.
        synchronized (DBHelper.LOCK) {
            List<Device> devices = new ArrayList<Device>();
            List<Device> acs = new ArrayList<Device>();
            List<Device> fans = new ArrayList<Device>();
            List<Device> speakerBoxes = new ArrayList<Device>();
            List<Device> stbs = new ArrayList<Device>();
            List<Device> tvs = new ArrayList<Device>();
            List<Device> tvBoxes = new ArrayList<Device>();
            List<Device> projectors = new ArrayList<Device>();
            List<Device> self = new ArrayList<Device>();
            String selectSql = String.format("%s= ? and %s = ? and %s =? and %s <> ?", "appDeviceId", "model", "uid", "deviceType");
            // device must not be null; its appDeviceId, model and uid are the match keys.
            String[] selections = new String[]{device.getAppDeviceId() + "", device.getModel(), device.getUid(), "30"};
            List<Device> deviceList = super.getListData(selectSql, selections);
            for (Device device1 : deviceList) {
                int deviceType = device1.getDeviceType();
                switch (deviceType) {
                    case DeviceType.AC:
                        acs.add(device1);
                        break;
                    case DeviceType.TV:
                        tvs.add(device1);
                        break;
                    case DeviceType.SPEAKER_BOX:
                        speakerBoxes.add(device1);
                        break;
                    case DeviceType.STB:
                        stbs.add(device1);
                        break;
                    case DeviceType.SELF_DEFINE_IR:
                        self.add(device1);
                        break;
                    case DeviceType.FAN:
                        fans.add(device1);
                        break;
                    case DeviceType.TV_BOX:
                        tvBoxes.add(device1);
                        break;
                    case DeviceType.PROJECTOR:
                        projectors.add(device1);
                        break;
                    default:
                        break;
                }
            }

            // Appending group by group fixes the display order, whatever the row order in the
            // table.
            devices.addAll(acs);
            devices.addAll(fans);
            devices.addAll(speakerBoxes);
            devices.addAll(stbs);
            devices.addAll(tvs);
            devices.addAll(tvBoxes);
            devices.addAll(projectors);
            devices.addAll(self);
            return devices;
        }
    }

    /**
     * 查询红外设备下除设备类型为11的所有子设备
     *
     * @param deviceId deviceId
     * @return Device
     */
    public List<Device> getIRDeviceByDeviceId(String deviceId) {
        // Finds the device, then every other device at its uid and address except the type 11 row.
        // A missing deviceId gives an empty list.
        List<Device> devices = new ArrayList<>();
        Device device = getDevice(deviceId);
        if (device != null) {
            devices = getIRSunDeviceByExtAddr(device.getUid(), device.getExtAddr());
        }
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 查询主机下除指定类型外的所有设备
     *
     * @param uid        uid
     * @param deviceType deviceType
     * @return Device
     */
    public List<Device> getAlloneOrRfChildDeviceByUid(String uid, int deviceType) {
        // Every device on the hub except the given type, then filtered.
        String selectSql = String.format("%s= ? and %s != ?", "uid", "deviceType");
        String[] selections = new String[]{uid, deviceType + ""};
        List<Device> devices = super.getListData(selectSql, selections);
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 统计指定uid、extAddr和设备类型的设备数量
     *
     * @param uid        uid
     * @param extAddr    extAddr
     * @param deviceType 设备类型
     */
    public int getDeviceCount(String uid, String extAddr, int deviceType) {
        // Counts after filtering, so filtered-out rows do not count; an empty result gives 0.
        String selectSql = String.format("%s= ? and %s = ? and %s = ?",
                "uid", "extAddr", "deviceType");
        String[] selections = new String[]{uid, extAddr, deviceType + ""};
        List<Device> devices = super.getListData(selectSql, selections);
        filterBleDevices(devices);
        return !CollectionUtils.isEmpty(devices) ? devices.size() : 0;
    }

    /**
     * 某个家庭下属于默认房间的设备房间Id
     *
     * @param familyId
     * @return
     */
    public List<String> getDefaultRoomIdsByFamilyId(String familyId) {
        // Collects the distinct roomId values of the family's live devices that fall in a default
        // room. A room counts as default when it is not a live room with roomType above -1, or it
        // is a live room with roomType -1, or its id is "0", empty or the familyId itself.
        List<String> roomIds = new ArrayList<String>();

        if (!TextUtils.isEmpty(familyId)) {
            // Format values in order: device delFlag 0; userGatewayBind delFlag 0; room delFlag 0
            // and roomType above -1; room delFlag 0 and roomType equal to -1.
            String selectSql = String.format("select roomId " +
                            "from device " +
                            "where delFlag = %s " +
                            "and uid in (select uid from userGatewayBind where familyId = ? and delFlag = %s) " +
                            "and ((roomId not in (select roomId from room,floor where floor.familyId = ?" +
                            " and floor.floorId = room.floorId and room.delFlag = floor.delFlag " +
                            "and room.delFlag = %s and roomType > %s)) or (roomId in (select roomId from room,floor " +
                            "where floor.familyId = ? and floor.floorId = room.floorId and room.delFlag = floor.delFlag " +
                            "and room.delFlag = %s and roomType = %s)) or (roomId in (?,'',?)))",
                    0,
                    0, 0,
                    -1,
                    0, -1);

            // The five ? marks bind familyId for the hub, familyId for each of the two room
            // sub-selects, then "0" and familyId for the literal room id list.
            String[] selections = new String[]{familyId, familyId, familyId, "0", familyId};
            Cursor cursor = null;
            synchronized (DBHelper.LOCK) {
                try {
                    cursor = getDB().rawQuery(selectSql, selections);
                    while (cursorMoveToNext(cursor)) {
                        String roomId = getString(cursor, "roomId");
                        // A roomId shared by several devices is added only once, in first-seen
                        // order.
                        if (!roomIds.contains(roomId)) {
                            roomIds.add(roomId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    closeCursor(cursor);
                }
            }
        }

        return roomIds;
    }


    /**
     * 楼层下是否有设备
     *
     * @param floor
     * @return
     */
    public boolean hasDevices(Floor floor) {
        // A null floor or empty floorId gives false. Otherwise the floor has devices when at least
        // one live device in a live room of that floor is left after filtering.
        boolean result = true;
        int deviceCount = 0;
        if (floor != null && !TextUtils.isEmpty(floor.getFloorId())) {
            String floorId = floor.getFloorId();
            String roomTable = "room";
            String selectSql = "select * from device," + roomTable + " where device.roomId" +
                    " = " + roomTable + ".roomId and " + roomTable + ".floorId = ? and " + roomTable + ".delFlag = 0" +
                    " and device.delFlag = 0";
            String[] selections = new String[]{floorId};
            List<Device> devices = super.getListDataByOriginalSql(selectSql, selections);
            filterBleDevices(devices);
            deviceCount = devices == null ? 0 : devices.size();

            if (deviceCount <= 0) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 更新Device
     *
     * @param device
     */
    public void updateDevice(Device device) {
        // Writes every column from getContentValues to the row matching both uid and deviceId; a
        // null device does nothing.
        if (device != null) {
            String selectSql = String.format("%s= ? and %s = ? ", "uid", "deviceId");
            String[] selections = new String[]{device.getUid(), device.getDeviceId()};
            super.updateColumn(getContentValues(device), selectSql, selections);
        }
    }

    /***
     * 根据deviceId更新Device的Uid
     * @param deviceId
     * @param newUid
     */
    public void updateDeviceByDeviceId(String deviceId, String newUid) {
        // Moves a device to another hub by rewriting only uid. An empty newUid is still written,
        // but a null one is not.
        if (!TextUtils.isEmpty(deviceId) && newUid != null) {
            String selectSql = String.format(" %s = ? ", "deviceId");
            String[] selections = new String[]{deviceId};
            ContentValues cv = new ContentValues();
            cv.put("uid", newUid);
            super.updateColumn(cv, selectSql, selections);
        }
    }

    /**
     * 删除某个设备以及关联
     *
     * @param deviceId
     */
    public void delDeviceById(String deviceId) {
        // Reads the row first because delete needs its uid, address, appDeviceId, type and model;
        // an unknown deviceId does nothing.
        Device device = getDevice(deviceId);
        if (device != null) {
            delete(device.getUid(), device.getExtAddr(), deviceId, device.getAppDeviceId(), device.getDeviceType(), device.getModel());
        }
    }

    /**
     * 删除设备
     *
     * @param deviceId
     */
    public void delDeviceByDeviceId(String deviceId) {
        // The row is read before deletion so its type can drive the related cleanup. If it does
        // not exist, the delete still runs but no related rows are marked.
        Device device = getDevice(deviceId);
        String selectSql = String.format("%s= ? ", "deviceId");
        String[] selections = new String[]{deviceId};
        super.deleteData(selectSql, selections);
        if (device != null) {
            deleteDevice(deviceId, device.getDeviceType());
        }
    }

    /**
     * 删除设备
     *
     * @param device
     */
    public void deleteNewDevice(Device device) {
        // Deletes every row at the device's uid, address and endpoint, then marks related rows. A
        // missing uid or address, or a negative endpoint, does nothing.
        MyLogger.kLog().w("Delete device:" + device);
        if (device != null && !TextUtils.isEmpty(device.getUid()) &&
                !TextUtils.isEmpty(device.getExtAddr()) && device.getEndpoint() >= 0) {
            String selectSql = String.format("%s= ? and %s = ? and %s = ?", "uid", "extAddr", "endpoint");
            String[] selections = new String[]{device.getUid(), device.getExtAddr(), device.getEndpoint() + ""};
            super.deleteData(selectSql, selections);
            deleteDevice(device.getDeviceId(), device.getDeviceType());
        }
    }

    /**
     * 删除设备
     *
     * @param uid
     */
    public void delDeviceByUid(String uid) {
        String selectSql = String.format("%s= ? ", "uid");
        String[] selections = new String[]{uid};
        super.deleteData(selectSql, selections);
    }

    /**
     * 删除设备以及与之关联的内容
     *
     * @param uid           hub ID
     * @param extAddr       设备地址
     * @param deviceId      设备ID
     * @param appDeviceId   appDeviceId
     * @param deviceType    设备类型
     * @param model         设备型号
     */
    private void delete(String uid, String extAddr, String deviceId, int appDeviceId, int deviceType, String model) {
        // A temporary Device carries only the fields the ProductManager, DeviceUtil and
        // DistributionBoxUtil checks read, so the delete rule can be chosen without another query.
        Device device = new Device();
        device.setDeviceId(deviceId);
        device.setExtAddr(extAddr);
        device.setDeviceType(deviceType);
        device.setAppDeviceId(appDeviceId);
        device.setModel(model);

        // Default rule: delete every row sharing uid and extAddr, so all endpoints of one address
        // go together.
        String selectSql = String.format("%s= ? and %s= ?", "uid", "extAddr");
        String[] selections = new String[]{uid, extAddr};
        // IR sub devices, allone or RF hub sub devices, devices with no address, VRV AC devices
        // and sub distribution boxes share an address with other rows, so only the single deviceId
        // row is deleted.
        if (DeviceUtil.isIrDevice(device) || ProductManager.isAlloneOrRfHubSunDevice(device) ||
                TextUtils.isEmpty(extAddr) || ProductManager.isVrvAc(device) ||
                DistributionBoxUtil.isAllSunDistributionBox(device)) {//红外子设备、套子子设备，根据deviceID
            if (ProductManager.isAlloneOrRfHubSunDevice(device)) {

                // Allone or RF hub sub devices also have their cached IR data removed.
                AlloneCache.deleteIrData(deviceId);
            }
            selectSql = String.format("%s= ? ", "deviceId");
            selections = new String[]{deviceId};
        }
        super.deleteData(selectSql, selections);
        deleteDevice(deviceId, deviceType);
    }

    /**
     * Marks rows tied to the device as deleted (delFlag 1) in deviceStatus, timing, sceneBind and
     * frequentlyMode. In remoteBind it matches on deviceId when the device is a scene keypad or
     * remote, and on bindedDeviceId for any other type. The loop variable tableName hides the
     * field only inside the loop.
     */
    private void deleteDevice(String deviceId, int deviceType) {
        String[] tableNames = {"deviceStatus", "timing", "sceneBind", "frequentlyMode"};
        String selections[] = {"1", deviceId};
        for (String tableName : tableNames) {
            String selectSql = String.format("UPDATE %s SET %s= ? where %s =?", tableName, "delFlag", "deviceId");
            super.executeSql(selectSql, selections);
        }
        String selectSql;
        if (deviceType == DeviceType.SCENE_KEYPAD || deviceType == DeviceType.REMOTE) {
            selectSql = String.format("UPDATE %s SET %s= ? where %s =?", "remoteBind", "delFlag", "deviceId");
            super.executeSql(selectSql, selections);
        } else {
            selectSql = String.format("UPDATE %s SET %s= ? where %s =? ", "remoteBind", "delFlag", "bindedDeviceId");
            super.executeSql(selectSql, selections);
        }
    }

    /**
     * 获取彩光所绑定的主灯id，如果无返回自己
     *
     * @param deviceId deviceId
     * @return deviceId
     */
    public String getRgbwMainDeviceId(String deviceId) {
        // For a sky RGBW device whose type is not RGB, this returns the type 19 device at the same
        // hub and address when one exists; otherwise it returns the id it was given.
        Device device = getDevice(deviceId);
        Device rgbDevice = null;
        if (ProductManager.isSkyRGBW(device) && device.getDeviceType() != DeviceType.RGB) {
            rgbDevice = getDeviceByExtAddrAndDeviceType(device.getUid(),
                    device.getExtAddr(), 19);
        }
        return rgbDevice != null ? rgbDevice.getDeviceId() : deviceId;
    }

    /**
     * 查询P2P摄像机
     *
     * @param familyId
     * @return
     */
    public List<Device> selP2PCamera(String familyId) {
        List<Device> devices = new ArrayList<>();
        if (StringUtil.isEmpty(familyId)) {
            return devices;
        }
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                // Joins device, cameraInfo and userGatewayBind. It keeps cameraInfo type 0 rows of
                // the family whose three delFlag values equal the device delFlag, which must be 0,
                // and groups by deviceId so each camera appears once.
                String sql = String.format("SELECT * FROM %s,%s,%s WHERE %s.%s = %s.%s AND %s.%s = ? AND %s.%s = %s.%s AND %s.%s = %d AND %s.%s = %s.%s AND %s.%s = %s.%s AND %s.%s = %d GROUP BY %s.%s",
                        "device",
                        "cameraInfo",
                        "userGatewayBind",
                        "device", "uid", "userGatewayBind", "uid",
                        "userGatewayBind", "familyId",
                        "device", "deviceId", "cameraInfo", "deviceId",
                        "cameraInfo", "type", 0,
                        "device", "delFlag", "userGatewayBind", "delFlag",
                        "device", "delFlag", "cameraInfo", "delFlag",
                        "device", "delFlag", 0,
                        "device", "deviceId");

                cursor = getDB().rawQuery(sql, new String[]{familyId});
                // Each row is mapped with getSingleData, which reads device columns by name from
                // the joined row.
                while (cursor.moveToNext()) {
                    Device device = getSingleData(cursor);
                    devices.add(device);
                }
            } catch (Exception e) {
                // On an error the devices read so far are kept and still filtered.
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }

        filterBleDevices(devices);
        return devices;
    }

    @Override
    public ContentValues getContentValues(Device baseBo) {
        // Base columns come first; the device columns listed here must match the ones
        // getSingleData reads so that a saved row can be read back whole.
        ContentValues cv = getBaseContentValues(baseBo);
        cv.put("deviceId", baseBo.getDeviceId());
        cv.put("extAddr", baseBo.getExtAddr());
        cv.put("endpoint", baseBo.getEndpoint());
        cv.put("profileID", baseBo.getProfileID());
        cv.put("deviceName", baseBo.getDeviceName());
        cv.put("appDeviceId", baseBo.getAppDeviceId());
        cv.put("deviceType", baseBo.getDeviceType());
        cv.put("zoneId", baseBo.getZoneId());
        cv.put("roomId", baseBo.getRoomId());
        cv.put("irDeviceId", baseBo.getIrDeviceId());
        cv.put("company", baseBo.getCompany());
        cv.put("model", baseBo.getModel());
        cv.put("sequence", baseBo.getSequence());
        cv.put("subDeviceType", baseBo.getSubDeviceType());
        cv.put("version", baseBo.getVersion());
        cv.put("blueExtAddr", baseBo.getBlueExtAddr());
        cv.put("isPreset", baseBo.getIsPreset());
        return cv;
    }

    @Override
    public Device getSingleData(Cursor cursor) {
        Device device = new Device();
        // setCommonEnd fills the shared base fields before the device-specific columns are read by
        // name.
        setCommonEnd(cursor, device);
        device.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        device.setEndpoint(cursor.getInt(cursor.getColumnIndex("endpoint")));
        device.setProfileID(cursor.getInt(cursor.getColumnIndex("profileID")));
        device.setAppDeviceId(cursor.getInt(cursor.getColumnIndex("appDeviceId")));
        device.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
        device.setZoneId(cursor.getInt(cursor.getColumnIndex("zoneId")));
        device.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
        device.setIrDeviceId(cursor.getString(cursor.getColumnIndex("irDeviceId")));
        device.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
        device.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
        device.setCompany(cursor.getString(cursor.getColumnIndex("company")));
        device.setModel(cursor.getString(cursor.getColumnIndex("model")));
        device.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        device.setSubDeviceType(cursor.getInt(cursor.getColumnIndex("subDeviceType")));
        device.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        device.setBlueExtAddr(cursor.getString(cursor.getColumnIndex("blueExtAddr")));
        device.setIsPreset(cursor.getInt(cursor.getColumnIndex("isPreset")));
        return device;
    }

    /**
     * 把某个房间的设备移动到新房间
     *
     * @param currentRoomId
     */
    public void updateDeviceRoomToDefault(String currentRoomId, String defaultRoomId) {
        // Moves every device with currentRoomId to defaultRoomId, matching on roomId alone.
        String selectSql = String.format("%s= ?", "roomId");
        String[] selections = new String[]{currentRoomId};
        ContentValues cv = new ContentValues();
        cv.put("roomId", defaultRoomId);
        super.updateColumn(cv, selectSql, selections);
    }

    /**
     * 通过过滤器过滤设备列表（如蓝牙设备）
     *
     * @param devices 设备
     */
    private void filterBleDevices(List<Device> devices) {
        // initFilter is called again so the filter exists even if the field is still null.
        initFilter();
        filter.filter(devices);
    }

    /**
     * Builds the filter chain once; later calls see a non-null field and leave it as it is.
     */
    private void initFilter() {
        if (filter == null) {
            filter = new Filter<>();
            filter.addFilter(new DeviceFilter());
        }
    }
}
