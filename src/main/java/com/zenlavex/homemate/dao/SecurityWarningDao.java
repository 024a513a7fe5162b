/*
 * Stores alarm settings for a security zone in the securityWarning table. The base DAO is used as
 * a raw type, so inherited methods take and return BaseBo. The lookups therefore cast their result
 * to SecurityWarning, and insertData and getContentValues act only when the object is a
 * SecurityWarning. Each lookup keeps delFlag 0 and matches a different key: secWarningId, userId
 * with securityId, or familyId with securityId.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.SecurityWarning;

public class SecurityWarningDao extends AbstractBaseDao {

    public SecurityWarningDao() {
        tableName = "securityWarning";
    }

    /**
     * 根据secWarningId查找报警设置
     *
     * @param secWarningId
     */
    public SecurityWarning selSecurityWarning(String secWarningId) {
        String sqlWhere = String.format("%s=? and %s=? ", "secWarningId", "delFlag");
        String[] selectionArgs = new String[]{secWarningId, "0"};
        return (SecurityWarning) super.getData(sqlWhere, selectionArgs);
    }

    /**
     * 根据userId和securityId查找报警设置
     *
     * @param userId
     * @param securityId
     * @return
     */
    public SecurityWarning selSecurityWarning(String userId, String securityId) {
        String sqlWhere = String.format("%s=? and %s=? and %s=? ", "userId", "securityId", "delFlag");
        String[] selectionArgs = new String[]{userId, securityId, "0"};
        return (SecurityWarning) super.getData(sqlWhere, selectionArgs);
    }

    /**
     * 根据familyId和securityId查找报警设置
     *
     * @param familyId
     * @param securityId
     * @return
     */
    public SecurityWarning selSecurityWarningByFamilyid(String familyId, String securityId) {
        String sqlWhere = String.format("%s=? and %s=? and %s=? ", "familyId", "securityId", "delFlag");
        String[] selectionArgs = new String[]{familyId, securityId, "0"};
        return (SecurityWarning) super.getData(sqlWhere, selectionArgs);
    }

    @Override
    public void insertData(BaseBo bo) {
        // Objects of any other type are dropped without a write or an error.
        if (bo instanceof SecurityWarning) {
            SecurityWarning securityWarning = (SecurityWarning) bo;
            String sqlWhere = String.format("%s=? ", "secWarningId");
            String[] selectionArgs = new String[]{securityWarning.getSecWarningId()};
            super.insertData(securityWarning, sqlWhere, selectionArgs);
        }
    }

    @Override
    public ContentValues getContentValues(BaseBo bo) {
        // For an object that is not a SecurityWarning, only the base columns are returned.
        ContentValues values = getBaseContentValues(bo);
        if (bo instanceof SecurityWarning) {
            SecurityWarning securityWarning = (SecurityWarning) bo;
            values.put("secWarningId", securityWarning.getSecWarningId());
            values.put("familyId", securityWarning.getFamilyId());
            values.put("userId", securityWarning.getUserId());
            values.put("securityId", securityWarning.getSecurityId());
            // The warningType field is stored in the warning_type column, which getSingleData
            // reads back under the same name.
            values.put("warning_type", securityWarning.getWarningType());
        }
        return values;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        // Only these five columns are read. setCommonEnd is not called, so the common fields of
        // the result are left unset.
        SecurityWarning securityWarning = new SecurityWarning();
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String secWarningId = cursor.getString(cursor.getColumnIndex("secWarningId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String securityId = cursor.getString(cursor.getColumnIndex("securityId"));
        int warningType = cursor.getInt(cursor.getColumnIndex("warning_type"));
        securityWarning.setFamilyId(familyId);
        securityWarning.setSecWarningId(secWarningId);
        securityWarning.setUserId(userId);
        securityWarning.setSecurityId(securityId);
        securityWarning.setWarningType(warningType);
        return securityWarning;
    }
}
