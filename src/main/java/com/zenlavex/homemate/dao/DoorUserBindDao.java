/*
 * Stores door-lock user bindings in the doorUserBind table, each identified by the lock's extAddr
 * and an authorizedId. Permanent users are read from this table within authorizedId 1–25, oldest
 * first. Temporary users come from AuthUnlockDao once the lock's device has been found by extAddr,
 * and getAllUsers and its aliases join the two lists. Inserts go through replaceData and reject an
 * authorizedId at or below 0. Deletions only set delFlag to 1, which lets getDoorUserBind still
 * resolve a user who was removed after a record was made.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ConcatUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DoorUserBindDao extends AbstractBaseDao<DoorUserBind> {

    private static DoorUserBindDao ourInstance = new DoorUserBindDao();

    public static DoorUserBindDao getInstance() {
        return ourInstance;
    }

    public DoorUserBindDao() {
        tableName = "doorUserBind";
    }

    /**
     * Permanent users come first, then temporary ones, and a null or empty part is skipped, so the
     * result is never null.
     */
    public List<DoorUserBind> getAllUsers(String extAddr) {

        List<DoorUserBind> users = getInstance().getDoorUsers(extAddr);
        List<DoorUserBind> tempUsers = getInstance().getTempDoorUsers(extAddr);
        List<DoorUserBind> doorUserBinds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(users)) {
            doorUserBinds.addAll(users);
        }
        if (!CollectionUtils.isEmpty(tempUsers)) {
            doorUserBinds.addAll(tempUsers);
        }
        return doorUserBinds;
    }


    public List<DoorUserBind> getDoorUsers(String extAddr) {
        String selectSql = ConcatUtil.getSelectSql("extAddr");
        // Limits results to authorizedId 1–25 as built by ConcatUtil, so the 26–30 band that
        // deleteDoorUserByExtAddr treats as temporary is not returned here.
        String betweenSql = ConcatUtil.getBetweenSql("authorizedId", 1, 25);
        String whereArgs[] = new String[]{extAddr};
        StringBuilder builder = new StringBuilder();
        builder.append(selectSql)
                .append(" and ")
                .append(betweenSql)
                .append(" order by ")
                .append("createTime")
                .append(" asc ");
        return super.getListData(builder.toString(), whereArgs);
    }

    /**
     * 获取有效用户
     *
     * @param extAddr
     * @return
     */
    public List<DoorUserBind> getValidUsers(String extAddr) {
        // Runs the same query as getDoorUsers, then removes every entry that
        // DoorUserBindHelper.isValidUser rejects.
        String selectSql = ConcatUtil.getSelectSql("extAddr");
        String betweenSql = ConcatUtil.getBetweenSql("authorizedId", 1, 25);
        String whereArgs[] = new String[]{extAddr};
        StringBuilder builder = new StringBuilder();
        builder.append(selectSql)
                .append(" and ")
                .append(betweenSql)
                .append(" order by ")
                .append("createTime")
                .append(" asc ");
        List<DoorUserBind> doorUserBinds = super.getListData(builder.toString(), whereArgs);
        if (!CollectionUtils.isEmpty(doorUserBinds)) {
            // Removal goes through the iterator, because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException.
            Iterator<DoorUserBind> iter = doorUserBinds.iterator();
            while (iter.hasNext()) {
                DoorUserBind doorUserBind = iter.next();
                if (!DoorUserBindHelper.isValidUser(doorUserBind)) {
                    MyLogger.hlog().i("过滤无效用户:" + doorUserBind);
                    iter.remove();
                }
            }
        }
        return doorUserBinds;
    }

    /**
     * Temporary users are not stored in this table. The device is looked up by extAddr, and
     * AuthUnlockDao appends that device's temporary available authorisations to users. An unknown
     * extAddr yields an empty list.
     */
    public List<DoorUserBind> getTempDoorUsers(String extAddr) {
        final List<DoorUserBind> users = new ArrayList<>();
        final Device device = DeviceDao.getInstance().getDeviceByColumn("extAddr", extAddr);
        if (device != null) {
            AuthUnlockDao.getInstance().getTemporaryAvailableAuthsByDeviceId(users, device.getDeviceId());
        }
        return users;
    }

    public DoorUserBind getDoorUser(String extAddr, int authorizedId) {
        String selectSql = ConcatUtil.getSelectSql("extAddr", "authorizedId");
        String whereArgs[] = new String[]{extAddr, "" + authorizedId};
        List<DoorUserBind> doorUserBinds = super.getListData(selectSql, whereArgs);
        // No order is given, so when several rows match, which one comes first is up to the
        // database; the result is null when none match.
        return !CollectionUtils.isEmpty(doorUserBinds) ? doorUserBinds.get(0) : null;
    }

    @Override
    public void insertData(DoorUserBind baseBo) {
        // Rows with an authorizedId of 0 or below are only logged and never written.
        if (baseBo.getAuthorizedId() <= 0) {
            MyLogger.hlog().e("门锁id小于0:" + baseBo);
        } else {
            MyLogger.hlog().d("DoorUserBind:" + baseBo);
            super.replaceData(baseBo);
        }
    }

    @Override
    public ContentValues getContentValues(DoorUserBind baseBo) {
        ContentValues cv = getBaseContentValues(baseBo);
        cv.put("bindId", baseBo.getBindId());
        cv.put("authorizedId", baseBo.getAuthorizedId());
        cv.put("name", baseBo.getName());
        cv.put("userId", baseBo.getUserId());
        cv.put("fp1", baseBo.getFp1());
        cv.put("fp2", baseBo.getFp2());
        cv.put("fp3", baseBo.getFp3());
        cv.put("fp4", baseBo.getFp4());
        cv.put("pwd1", baseBo.getPwd1());
        cv.put("pwd2", baseBo.getPwd2());
        cv.put("extAddr", baseBo.getExtAddr());
        return cv;
    }

    @Override
    public DoorUserBind getSingleData(Cursor cursor) {
        DoorUserBind data = new DoorUserBind();
        setCommonEnd(cursor, data);
        String extAddr = cursor.getString(cursor.getColumnIndex("extAddr"));
        int authorized = cursor.getInt(cursor.getColumnIndex("authorizedId"));
        String bindId = cursor.getString(cursor.getColumnIndex("bindId"));
        data.setAuthorizedId(authorized);
        data.setExtAddr(extAddr);
        data.setBindId(bindId);
        data.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        data.setName(cursor.getString(cursor.getColumnIndex("name")));
        data.setFp1(cursor.getString(cursor.getColumnIndex("fp1")));
        data.setFp2(cursor.getString(cursor.getColumnIndex("fp2")));
        data.setFp3(cursor.getString(cursor.getColumnIndex("fp3")));
        data.setFp4(cursor.getString(cursor.getColumnIndex("fp4")));
        data.setPwd1(cursor.getString(cursor.getColumnIndex("pwd1")));
        data.setPwd2(cursor.getString(cursor.getColumnIndex("pwd2")));
        return data;
    }

    /**
     * 删除用户
     *
     * @param extAddr
     * @param authorizedId
     */
    public void deleteDoorUser(String extAddr, int authorizedId) {
        // Soft delete of one user: delFlag becomes 1 for rows that match both extAddr and
        // authorizedId.
        final String[] whereArgs = new String[]{"1", extAddr, "" + authorizedId};
        String selectSql = String.format("UPDATE %s SET %s= ? where %s =? and %s =? ", tableName, "delFlag", "extAddr", "authorizedId");
        super.executeSql(selectSql, whereArgs);
    }

    /**
     * 按extAddr删除用户
     *
     * @param extAddr
     * @param tmpData 只删除临时用户
     */
    public void deleteDoorUserByExtAddr(String extAddr, boolean tmpData) {
        // By default every user of the lock is soft-deleted. With tmpData, only authorizedId 26 to
        // 30 inclusive is affected; for example, user 27 is marked deleted while user 3 is left as
        // it is.
        String[] whereArgs = new String[]{"1", extAddr};
        String selectSql = String.format("UPDATE %s SET %s= ? where %s =? ", tableName, "delFlag", "extAddr");
        if (tmpData) {
            whereArgs = new String[]{"1", extAddr, "26", "30"};
            selectSql = String.format("UPDATE %s SET %s= ? where " +
                            "%s =? and %s >= ? and %s <= ?",
                    tableName,
                    "delFlag",
                    "extAddr",
                    "authorizedId",
                    "authorizedId");
        }
        super.executeSql(selectSql, whereArgs);
    }

    public List<DoorUserBind> selectByExtAddr(String extAddr) {
        return getAllUsers(extAddr);
    }

    /**
     * device must not be null; its extAddr is used exactly as in selectByExtAddr.
     */
    public List<DoorUserBind> selectByDevice(Device device) {
        return getAllUsers(device.getExtAddr());
    }

    /**
     * The undeleted users of a lock that is known by its uid (a WiFi lock), oldest first.
     */
    public List<DoorUserBind> selectByUid(String uid) {
        // Unlike getDoorUsers, no authorizedId band is applied here, so every undeleted row for
        // the uid is returned.
        String selection = String.format("%s=? and %s=? order by %s asc", "uid", "delFlag", "createTime");
        String[] selectionArgs = new String[]{uid, "0"};
        return super.getListData(selection, selectionArgs);
    }

    /**
     * 记录发生时的门锁用户：同一门锁、同一用户编号的行（含已删除的）中，最近修改的一条未删除的，
     * 或在记录时间之后才删除的。recordTime is the record's createTime. Null when none qualifies.
     */
    public DoorUserBind getDoorUserBind(String extAddr, int authorizedId, long recordTime) {
        String selection = String.format("%s=? and %s=? order by %s desc", "extAddr", "authorizedId", "updateTime");
        String[] selectionArgs = new String[]{extAddr, String.valueOf(authorizedId)};
        List<DoorUserBind> doorUserBinds = super.getListData(selection, selectionArgs, true);
        // Rows arrive newest updateTime first. Example: a deleted row updated at 500 and a live
        // row updated at 300. With recordTime 400 the deleted row is returned, since it was
        // removed after the record. With recordTime 600 that row is skipped and the live row is
        // returned.
        for (DoorUserBind doorUserBind : doorUserBinds) {
            if (doorUserBind.getDelFlag() == 0 || doorUserBind.getUpdateTime() >= recordTime) {
                return doorUserBind;
            }
        }
        return null;
    }
}
