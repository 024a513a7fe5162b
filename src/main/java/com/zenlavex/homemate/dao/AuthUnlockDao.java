/*
 * Stores and queries door-unlock authorization records in the "authorizedUnlock" table through one
 * shared instance. getContentValues and getSingleData map an AuthUnlockData to and from column
 * values, with the common columns handled by the BaseDao helpers. Most lookups select records for
 * a device with authorizeStatus 0. A join with the doorUserBind table finds records for
 * authorizedId 26 to 30, and isAvailableData checks each one's time window and use count. The same
 * 26 to 30 range limits the temporary-user variant of delAuthUnlock.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthUnlockDao extends AbstractBaseDao<AuthUnlockData> {
    /**
     * Eager singleton created when the class loads; the private constructor stops other instances,
     * so every caller shares this one.
     */
    private static AuthUnlockDao ourInstance = new AuthUnlockDao();

    public static AuthUnlockDao getInstance() {
        return ourInstance;
    }

    private AuthUnlockDao() {
        // The inherited helpers and the join query below build their SQL from this table name.
        tableName = "authorizedUnlock";
    }

    /**
     * 可授权队列
     *
     * @param deviceId
     * @return
     */
    public List<AuthUnlockData> getAvailableAuths(String deviceId) {
        // The status is bound as the string "0", and the newest createTime comes first. The where
        // clause and arguments go to the inherited getListData.
        String selectSql = String.format("%s=? and %s=? order by %s desc",
                "deviceId", "authorizeStatus", "createTime");
        String[] selections = {deviceId, "0"};
        return super.getListData(selectSql, selections);
    }

    /**
     * 获取临时用户的可用授权
     *
     * @param doorUserBinds
     * @param deviceId
     * @return
     */
    public List<AuthUnlockData> getTemporaryAvailableAuthsByDeviceId(List<DoorUserBind> doorUserBinds, String deviceId) {
        List<AuthUnlockData> authUnlockDatas = new ArrayList<AuthUnlockData>();
        // The device supplies the extAddr bound in the join. If no device is found, or deviceId is
        // empty, the method returns an empty list.
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        if (device != null) {
            List<String> ids = new ArrayList<String>();
            // Keeps one record per authorizedId so that a newer record for the same id can replace
            // an older one in the result list.
            Map<Integer, AuthUnlockData> authUnlockDataMap = new HashMap<Integer, AuthUnlockData>();
            if (!StringUtil.isEmpty(deviceId)) {
                String doorUserBindTable = "doorUserBind";
                DoorUserBindDao doorUserBindDao = DoorUserBindDao.getInstance();
                // Holds the same lock that releaseDB takes, so the shared database cannot be
                // closed while this cursor is being read.
                synchronized (DBHelper.LOCK) {
                    Cursor cursor = null;
                    try {
                        // The join keeps rows whose authorizedId matches in both tables and whose
                        // status is 0. It binds deviceId and the doorUserBind extAddr to the two
                        // placeholders and limits authorizedId to 26..30 inclusive. It also
                        // requires matching uid and delFlag in both tables and
                        // authorizedUnlock.delFlag 0, and it orders by createTime ascending.
                        String sql = String.format("SELECT * FROM %s,%s WHERE %s.%s = %s.%s AND %s.%s = %d AND %s.%s = ? AND %s.%s = ? AND %s.%s >= %d and %s.%s <=%d AND %s.%s = %s.%s AND %s.%s = %s.%s AND %s.%s = %d ORDER BY %s.%s",
                                doorUserBindTable, tableName,
                                doorUserBindTable, "authorizedId", tableName, "authorizedId",
                                tableName, "authorizeStatus", 0,
                                tableName, "deviceId",
                                doorUserBindTable, "extAddr",
                                tableName, "authorizedId", 26, tableName, "authorizedId", 30,
                                tableName, "uid", doorUserBindTable, "uid",
                                tableName, "delFlag", doorUserBindTable, "delFlag",
                                tableName, "delFlag", 0,
                                tableName, "createTime"
                        );
                        // The argument order must match the placeholders: deviceId first, then the
                        // device's extAddr.
                        cursor = getDB().rawQuery(sql, new String[]{deviceId, device.getExtAddr()});
                        while (cursor.moveToNext()) {
                            AuthUnlockData authUnlockData = getSingleData(cursor);
                            // Skips a row with an empty authorizedUnlockId or one that
                            // isAvailableData rejects: expired, status not 0, or use count
                            // reached.
                            if (authUnlockData != null && !TextUtils.isEmpty(authUnlockData.getAuthorizedUnlockId()) && isAvailableData(authUnlockData)) {
                                // The same cursor row is also parsed as a DoorUserBind, because
                                // SELECT * returns the columns of both tables.
                                DoorUserBind doorUserBind = doorUserBindDao.getSingleData(cursor);
                                // The ids list removes duplicates. It holds authorizedUnlockIds
                                // and, below, bindIds as well.
                                if (doorUserBind != null && !TextUtils.isEmpty(doorUserBind.getBindId()) && !ids.contains(authUnlockData.getAuthorizedUnlockId())) {
                                    ids.add(authUnlockData.getAuthorizedUnlockId());
                                    if(authUnlockDataMap.containsKey(authUnlockData.getAuthorizedId())) {
                                        AuthUnlockData tmpData = authUnlockDataMap.get(authUnlockData.getAuthorizedId());
                                        // Newest updateTime wins per authorizedId. Example: rows
                                        // for authorizedId 27 with updateTime 100, then 200: the
                                        // second replaces the first. If the later row had 50
                                        // instead, it would be skipped. With equal times, the
                                        // later row replaces the earlier one.
                                        if (tmpData.getUpdateTime() > authUnlockData.getUpdateTime()) {
                                            continue;
                                        } else {
                                            authUnlockDatas.remove(tmpData);
                                        }
                                    }
                                    authUnlockDataMap.put(authUnlockData.getAuthorizedId(), authUnlockData);
                                    authUnlockDatas.add(authUnlockData);
                                    // doorUserBinds is an optional output list: when it is null,
                                    // only the authorization list is built. Each bindId is added
                                    // at most once.
                                    if (doorUserBinds != null && !ids.contains(doorUserBind.getBindId())) {
                                        ids.add(doorUserBind.getBindId());
                                        doorUserBinds.add(doorUserBind);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // On any exception, the stack trace is printed and whatever was collected
                        // so far is returned.
                        e.printStackTrace();
                    } finally {
                        DBHelper.closeCursor(cursor);
                    }
                }
                ids.clear();
            }
        }

        return authUnlockDatas;
    }

    /**
     * 可授权队列一个最新
     *
     * @param authorized
     * @return
     */
    public AuthUnlockData getAvailableAuth(int authorized, String deviceId) {
        // The int id is bound as a string. The query orders the newest createTime first and hands
        // that ordered selection to the inherited getData.
        String selectSql = String.format("%s=? and %s=? and %s=? order by %s desc",
                "authorizedId", "deviceId", "authorizeStatus", "createTime");
        String[] selections = {authorized + "", deviceId, "0"};

        return super.getData(selectSql, selections);
    }
    /**
     * Looks up by authorizedUnlockId alone, with no status or device filter.
     */
    public AuthUnlockData getAuthUnlockData(String authorizedUnlockId) {
        String selectSql = String.format("%s=?",
                "authorizedUnlockId");
        String[] selections = {authorizedUnlockId};

        return super.getData(selectSql, selections);
    }
    /**
     * 可授权队列一个最新
     *
     * @param deviceId
     * @return
     */
    public AuthUnlockData getAvailableAuth(String deviceId) {
        String selectSql = String.format("%s=? and %s=? order by %s desc",
                "deviceId", "authorizeStatus", "createTime");
        String[] selections = {deviceId, "0"};

        return super.getData(selectSql, selections);
    }


    /**
     * A null argument deletes nothing. Otherwise both deviceId and authorizedUnlockId must match.
     */
    public void delAuthUnlock(AuthUnlockData authUnlockData) {

        if (authUnlockData != null) {
            String selectSql = String.format("%s=? and %s=? ", "deviceId", "authorizedUnlockId");
            String[] selections = {authUnlockData.getDeviceId(), authUnlockData.getAuthorizedUnlockId()};

            super.deleteData(selectSql, selections);
        }
    }

    /**
     * 删除未失效授权 包括临时用户授权
     *
     * @param deviceId
     * @param isTempUser 临时用户
     */
    public void delAuthUnlock(String deviceId, boolean isTempUser) {
        // An empty deviceId deletes nothing. Without isTempUser, every record for the device is
        // deleted, whatever its status.
        if (!TextUtils.isEmpty(deviceId)) {
            String selectSql = String.format("%s=?", "deviceId");
            String[] selections = {deviceId};
            // For temporary users, deletion narrows to authorizedId 26..30 inclusive, the same
            // range the join query reads.
            if (isTempUser) {
                selectSql = String.format("%s=? and %s >= ? and %s <= ?", "deviceId", "authorizedId", "authorizedId");
                selections = new String[]{deviceId, "26", "30"};
            }
            super.deleteData(selectSql, selections);
        }

    }


    public void delAuthUnlockByAuthorizedUnlockId(String authorizedUnlockId) {
        // An empty id deletes nothing.
        if (!StringUtil.isEmpty(authorizedUnlockId)) {
            String selectSql = String.format("%s=? ", "authorizedUnlockId");
            String[] selections = {authorizedUnlockId};
            super.deleteData(selectSql, selections);
        }
    }

    /**
     * Valid when the elapsed time since startTime, in the units of DateUtil.getUTCTime, is under
     * time*60, status is 0, and number is 0 (no limit) or exceeds unlockNum. Example: startTime
     * 1000 and time 5 give a limit of 300. At now 1250, 250 < 300, so the record is valid; at now
     * 1300 it is not.
     */
    public boolean isAvailableData(AuthUnlockData authUnlockData) {
        if (authUnlockData != null) {
            long startTime = authUnlockData.getStartTime();
            int time = authUnlockData.getTime();
            long nowTime = DateUtil.getUTCTime();
            long diffTime = nowTime - startTime;
            if (diffTime < time * 60 && authUnlockData.getAuthorizeStatus()
                    == 0
                    && (authUnlockData.getNumber() == 0 || authUnlockData.getNumber() > authUnlockData.getUnlockNum())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void insertData(AuthUnlockData baseBo) {
        // Unlike the other DAOs here, insertion goes through the inherited replaceData with no
        // where clause.
        super.replaceData(baseBo);
    }

    @Override
    public ContentValues getContentValues(AuthUnlockData baseBo) {
        // The common columns come first, then the table-specific ones.
        ContentValues cv = getBaseContentValues(baseBo);
        cv.put("authorizedUnlockId", baseBo.getAuthorizedUnlockId());
        cv.put("deviceId", baseBo.getDeviceId());
        cv.put("authorizedId", baseBo.getAuthorizedId());
        cv.put("phone", baseBo.getPhone());
        cv.put("time", baseBo.getTime());
        cv.put("number", baseBo.getNumber());
        cv.put("startTime", baseBo.getStartTime());
        cv.put("unlockNum", baseBo.getUnlockNum());
        cv.put("authorizeStatus", baseBo.getAuthorizeStatus());
        cv.put("isSmsResend", baseBo.getIsSmsResend());
        cv.put("authorizer", baseBo.getAuthorizer());
        return cv;
    }


    @Override
    public AuthUnlockData getSingleData(Cursor cursor) {
        // Reads back the same columns that getContentValues writes, including the common fields
        // through setCommonEnd.
        AuthUnlockData authUnlockData = new AuthUnlockData();
        setCommonEnd(cursor, authUnlockData);
        authUnlockData.setAuthorizedUnlockId(cursor.getString(cursor
                .getColumnIndex("authorizedUnlockId")));
        authUnlockData.setAuthorizedId(cursor.getInt(cursor.getColumnIndex("authorizedId")));
        authUnlockData.setAuthorizeStatus(cursor.getInt(cursor.getColumnIndex("authorizeStatus")));
        authUnlockData.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        authUnlockData.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
        authUnlockData.setTime(cursor.getInt(cursor.getColumnIndex("time")));
        authUnlockData.setUnlockNum(cursor.getInt(cursor.getColumnIndex("unlockNum")));
        authUnlockData.setStartTime(cursor.getInt(cursor.getColumnIndex("startTime")));
        authUnlockData.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        authUnlockData.setIsSmsResend(cursor.getInt(cursor.getColumnIndex("isSmsResend")));
        authUnlockData.setAuthorizer(cursor.getString(cursor.getColumnIndex("authorizer")));
        return authUnlockData;
    }
}
