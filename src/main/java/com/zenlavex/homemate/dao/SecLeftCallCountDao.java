/*
 * Maps a user's remaining call count to the secLeftCallCount table. Rows are looked up by userId
 * with delFlag 0 and written through the base insertData, matched on secLeftCallCountId.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SecLeftCallCount;

public class SecLeftCallCountDao extends AbstractBaseDao<SecLeftCallCount> {

    public SecLeftCallCountDao() {
        tableName = "secLeftCallCount";
    }


    /**
     * 查询SecLeftCallCount
     *
     * @param userId
     * @return
     */
    public SecLeftCallCount selSecLeftCallCount(String userId) {
        String sqlWhere = String.format("%s=? and %s=? ", "userId", "delFlag");
        String[] selectionArgs = new String[]{userId, "0"};
        return super.getData(sqlWhere, selectionArgs);
    }


    @Override
    public void insertData(SecLeftCallCount bo) {
        String sqlWhere = String.format("%s=? ", "secLeftCallCountId");
        String[] selectionArgs = new String[]{bo.getSecLeftCallCountId()};
        super.insertData(bo, sqlWhere, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(SecLeftCallCount bo) {
        ContentValues values = getBaseContentValues(bo);
        values.put("secLeftCallCountId", bo.getSecLeftCallCountId());
        values.put("userId", bo.getUserId());
        values.put("leftCount", bo.getLeftCount());
        return values;
    }


    @Override
    public SecLeftCallCount getSingleData(Cursor cursor) {
        // Only these three columns are read. Unlike SceneDao and SecurityDao, setCommonEnd is not
        // called, so the common fields of the result stay unset.
        SecLeftCallCount secLeftCallCount = new SecLeftCallCount();
        String secLeftCallCountId = cursor.getString(cursor.getColumnIndex("secLeftCallCountId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        int leftCount = cursor.getInt(cursor.getColumnIndex("leftCount"));
        secLeftCallCount.setSecLeftCallCountId(secLeftCallCountId);
        secLeftCallCount.setUserId(userId);
        secLeftCallCount.setLeftCount(leftCount);
        return secLeftCallCount;
    }
}
