/*
 * Reads and writes rows of the gateway table through one shared DAO instance, with most lookups
 * keyed by the uid column. Writes go through insertData, which stamps the current user name on the
 * Gateway and hands it to replaceData. getContentValues and getSingleData map the same set of
 * columns in opposite directions, so a column added to one must also be added to the other. The
 * single-column readers share one pattern: an empty uid returns a default without a query, and
 * otherwise a bound uid selection reads one column. delGateway also clears the cached update time
 * for the uid before deleting its row.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * <p>Description: 网关表
 */

public class GatewayDao extends AbstractBaseDao<Gateway> {

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance; it fixes tableName to gateway for every inherited query.
     */
    private static GatewayDao ourInstance = new GatewayDao();

    public static GatewayDao getInstance() {
        return ourInstance;
    }

    private GatewayDao() {
        tableName = "gateway";
    }

    /**
     * 设置局域网网关IP
     *
     * @param uid 网关ID
     * @param ip  IP地址
     */
    public void updGatewayLocalIp(String uid, String ip) {
        // A null or empty uid or ip returns before any write, so this method never stores an empty
        // address.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(ip)) {
            return;
        }
        String selection = String.format("%s= ? ", "uid");
        String[] selectionArgs = {uid};
        ContentValues contentValues = new ContentValues();
        // Only localStaticIP is put, so the other columns of the matching rows keep their values.
        contentValues.put("localStaticIP", ip);
        updateColumn(contentValues, selection, selectionArgs);
    }

    /**
     * 按uid查找Gateway
     *
     * @param uid 网关ID
     * @return Gateway
     */
    public Gateway selGatewayByUid(String uid) {
        // Delegates with isUid true, so the lookup runs on the uid column rather than on userName.
        return selGatewayBuUidOrUserName(uid, true);
    }

    /**
     * 查找该家庭下的网关版本ID
     *
     * @param uid 网关ID
     * @return 网关版本ID
     */
    public int selVersionId(String uid) {
        // For an empty uid the result is -1: for example, uid "" logs an error and returns -1
        // without touching the database. For any other uid the value comes from
        // getArraySingleIntData.
        int versionId = -1;
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("selVersionId()-uid is null.");
            return versionId;
        }

        String selection = String.format("%s= ? ", "uid");
        String[] selectionArgs = {uid};
        versionId = getArraySingleIntData("versionID", selection, selectionArgs);
        return versionId;
    }

    /**
     * 根据UID查找model
     *
     * @return model
     */
    public String selModel(String uid) {
        // Returns null and logs an error when uid is null or empty; otherwise it reads the model
        // column of the row matching uid.
        String model = null;
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null.");
            return model;
        }
        String selection = String.format("%s= ? ", "uid");
        String[] selectionArgs = {uid};
        model = getArraySingleData("model", selection, selectionArgs);
        return model;
    }

    /**
     * 根据UID查找hubName
     *
     * @return homeName
     */
    public String selHubName(String uid) {
        // Reads the homeName column for the uid; an empty uid returns null after logging.
        String model = null;
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null.");
            return model;
        }
        String selection = String.format("%s= ? ", "uid");
        String[] selectionArgs = {uid};
        model = getArraySingleData("homeName", selection, selectionArgs);
        return model;
    }

    /**
     * 根据UID查找softwareVersion
     *
     * @return softwareVersion
     */
    public String selSoftwareVersion(String uid) {
        String softwareVersion = null;
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null.");
            return softwareVersion;
        }
        String selection = String.format("%s= ? ", "uid");
        String[] selectionArgs = {uid};
        softwareVersion = getArraySingleData("softwareVersion", selection, selectionArgs);
        return softwareVersion;
    }

    /**
     * 根据ID号或者用户名查找网关
     *
     * @param uidOrUserName 网关/用户名
     * @param isUid         true 查询网关,false 查询用户名
     */
    private Gateway selGatewayBuUidOrUserName(String uidOrUserName, boolean isUid) {
        Gateway gateway = null;
        // An empty key returns null without a query, so selGatewayByUid gives null for a blank
        // uid.
        if (StringUtil.isEmpty(uidOrUserName)) {
            return gateway;
        }
        String key = isUid ? "uid" : "userName";
        // The order by clause is carried in the where text after the placeholder, so rows that
        // share the key are sorted newest createTime first when getData reads them.
        String selection = String.format("%s= ?  order by %s desc ",
                key, "createTime");
        String[] selectionArgs = {uidOrUserName};
        gateway = getData(selection, selectionArgs);
        return gateway;
    }

    /**
     * 添加或编辑网关.
     */
    public void updGateway(Gateway gateway) {
        // Adding and editing share one path through insertData, which sets userName and then calls
        // replaceData.
        insertData(gateway);
    }

    /**
     * 删除网关。
     *
     * @param uid 网关ID
     */
    public void delGateway(Context context, String uid) {
        // A null or empty uid skips both the cache reset and the delete.
        if (!TextUtils.isEmpty(uid)) {
            // The cached update time for this uid is reset before the row is removed, so any
            // non-empty uid gets both steps.
            UpdateTimeCache.resetUpdateTime(context, uid);
            String selection = String.format("%s = ? ", "uid");
            String[] selectionArgs = {uid};
            // The delete statement is built by getDeleteSql and run with the uid bound as its
            // argument, not spliced into the SQL text.
            executeSql(getDeleteSql(selection), selectionArgs);
        }
    }

    @Override
    public void insertData(Gateway baseBo) {
        // userName is overwritten with the current user from UserCache, so any userName already
        // set on the passed Gateway is replaced.
        String currentUserName = UserCache.getCurrentUserName(context);
        baseBo.setUserName(currentUserName);
        MyLogger.kLog().d(baseBo);
        super.replaceData(baseBo);
    }

    @Override
    public ContentValues getContentValues(Gateway baseBo) {
        // Starts from the base values filled by getBaseContentValues and then adds each
        // gateway-specific column; these names must match the ones getSingleData reads.
        ContentValues contentValues = getBaseContentValues(baseBo);
        contentValues.put("gatewayId", baseBo.getGatewayId());
        contentValues.put("versionID", baseBo.getVersionID());
        contentValues.put("hardwareVersion", baseBo.getHardwareVersion());
        contentValues.put("softwareVersion", baseBo.getSoftwareVersion());
        contentValues.put("systemVersion", baseBo.getSystemVersion());
        contentValues.put("staticServerPort", baseBo.getStaticServerPort());
        contentValues.put("staticServerIP", baseBo.getStaticServerIP());
        contentValues.put("domainServerPort", baseBo.getDomainServerPort());
        contentValues.put("domainName", baseBo.getDomainName());
        contentValues.put("localStaticIP", baseBo.getLocalStaticIP());
        contentValues.put("localGateway", baseBo.getLocalGateway());
        contentValues.put("localNetMask", baseBo.getLocalNetMask());
        contentValues.put("dhcpMode", baseBo.getDhcpMode());
        contentValues.put("model", baseBo.getModel());
        contentValues.put("homeName", baseBo.getHomeName());
        contentValues.put("password", baseBo.getPassword());
        contentValues.put("timeZone", baseBo.getTimeZone());
        contentValues.put("dst", baseBo.getDst());
        contentValues.put("channel", baseBo.getChannel());
        contentValues.put("panID", baseBo.getPanID());
        contentValues.put("externalPanID", baseBo.getExternalPanID());
        // The securityKey property is stored under the column externalPasecurityKeyID, and
        // getSingleData reads it back from that same column.
        contentValues.put("externalPasecurityKeyID", baseBo.getSecurityKey());
        contentValues.put("coordinatorVersion", baseBo.getCoordinatorVersion());
        contentValues.put("masterSlaveFlag", baseBo.getMasterSlaveFlag());

        return contentValues;
    }

    @Override
    public Gateway getSingleData(Cursor cursor) {
        // Each index comes from getColumnIndex, which returns -1 for a name the cursor does not
        // have, so the cursor must carry every column read here.
        Gateway gateway = new Gateway();
        // setCommonEnd fills the shared base fields from the same cursor before the
        // gateway-specific ones are read.
        setCommonEnd(cursor, gateway);
        gateway.setGatewayId(cursor.getString(cursor.getColumnIndex("gatewayId")));
        gateway.setVersionID(cursor.getInt(cursor.getColumnIndex("versionID")));
        gateway.setHardwareVersion(cursor.getString(cursor.getColumnIndex("hardwareVersion")));
        gateway.setSoftwareVersion(cursor.getString(cursor.getColumnIndex("softwareVersion")));
        gateway.setCoordinatorVersion(cursor.getString(cursor.getColumnIndex("coordinatorVersion")));
        gateway.setSystemVersion(cursor.getString(cursor.getColumnIndex("systemVersion")));
        gateway.setStaticServerPort(cursor.getInt(cursor.getColumnIndex("staticServerPort")));
        gateway.setStaticServerIP(cursor.getString(cursor.getColumnIndex("staticServerIP")));
        gateway.setDomainServerPort(cursor.getInt(cursor.getColumnIndex("domainServerPort")));
        gateway.setDomainName(cursor.getString(cursor.getColumnIndex("domainName")));
        gateway.setLocalStaticIP(cursor.getString(cursor.getColumnIndex("localStaticIP")));
        gateway.setLocalGateway(cursor.getString(cursor.getColumnIndex("localGateway")));
        gateway.setLocalNetMask(cursor.getString(cursor.getColumnIndex("localNetMask")));
        gateway.setDhcpMode(cursor.getInt(cursor.getColumnIndex("dhcpMode")));
        gateway.setModel(cursor.getString(cursor.getColumnIndex("model")));
        gateway.setHomeName(cursor.getString(cursor.getColumnIndex("homeName")));
        gateway.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        gateway.setTimeZone(cursor.getString(cursor.getColumnIndex("timeZone")));
        gateway.setDst(cursor.getInt(cursor.getColumnIndex("dst")));
        gateway.setChannel(cursor.getInt(cursor.getColumnIndex("channel")));
        gateway.setPanID(cursor.getInt(cursor.getColumnIndex("panID")));
        gateway.setExternalPanID(cursor.getInt(cursor.getColumnIndex("externalPanID")));
        gateway.setSecurityKey(cursor.getString(cursor.getColumnIndex("externalPasecurityKeyID")));
        gateway.setMasterSlaveFlag(cursor.getInt(cursor.getColumnIndex("masterSlaveFlag")));

        return gateway;
    }
}
