/*
 * Maps Authority records to and from the "authority" table through one shared instance. Inserts
 * are keyed on authorityId, reads fill the common fields through setCommonEnd and then the
 * authority columns, and deletes match both uid and userId.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Authority;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

public class AuthorityDao extends AbstractBaseDao<Authority> {
    /**
     * Eager singleton; the private constructor makes this the only instance.
     */
    private static AuthorityDao ourInstance = new AuthorityDao();

    public static AuthorityDao getInstance() {
        return ourInstance;
    }

    private AuthorityDao() {
        tableName = "authority";
    }

    @Override
    public void insertData(Authority authority) {
        // A null record is only logged, and nothing is written.
        if(authority == null) {
            MyLogger.llog().e("AuthorityDao authority is null ~");
        } else {
            // The authorityId selection is passed with the record to the inherited three-argument
            // insertData.
            String selectSql = String.format("%s=? ", "authorityId");
            String[] selections = {authority.getAuthorityId()};

            super.insertData(authority, selectSql, selections);
        }
    }

    @Override
    public ContentValues getContentValues(Authority authority) {
        // The common columns are added first, then the authority-specific columns.
        ContentValues cv = getBaseContentValues(authority);
        Authority data = authority;
        cv.put("authorityId", data.getAuthorityId());
        cv.put("userId", data.getUserId());
        cv.put("authorityLever", data.getAuthorityLever());
        cv.put("authorityType", data.getAuthorityType());
        cv.put("roomNo", data.getRoomNo());
        return cv;
    }

    @Override
    public Authority getSingleData(Cursor cursor) {
        // Fills the common fields, then the columns written by getContentValues.
        Authority data = new Authority();
        setCommonEnd(cursor, data);
        data.setAuthorityId(cursor.getString(cursor.getColumnIndex("authorityId")));
        data.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        data.setAuthorityLever(cursor.getInt(cursor.getColumnIndex("authorityLever")));
        data.setAuthorityType(cursor.getInt(cursor.getColumnIndex("authorityType")));
        data.setRoomNo(cursor.getString(cursor.getColumnIndex("roomNo")));
        return data;
    }

    /**
     * 根据设备的uid删除记录
     *
     * @param uid
     * @param userId
     */
    public void delAuthority(String uid,String userId) {
        if (!StringUtil.isEmpty(uid)) {
            // The userId argument is compared against the userId column.
            // An empty uid deletes nothing.
            String whereClause = String.format("%s=? and %s=?", "uid", "userId");
            String[] whereArgs = {uid,userId};
            deleteData(whereClause, whereArgs);
        }
    }
}
