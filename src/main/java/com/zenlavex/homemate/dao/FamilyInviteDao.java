/*
 * Maps family invitations to the "familyInvite" table through one shared instance.
 * getContentValues writes the invite id, family, sender, receiver and status on top of the common
 * base columns, and getSingleData reads the same columns back by name. insertData hands the base
 * insert familyInviteId as its only match condition.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.FamilyInvite;

public class FamilyInviteDao extends AbstractBaseDao<FamilyInvite> {
    private static FamilyInviteDao ourInstance = new FamilyInviteDao();

    public static FamilyInviteDao getInstance() {
        return ourInstance;
    }

    private FamilyInviteDao() {
        super.tableName = "familyInvite";
    }

    @Override
    public void insertData(FamilyInvite table) {
        // The trailing space in the clause does not change the match; only familyInviteId is
        // compared.
        String where = String.format("%s=? ", "familyInviteId");
        String[] whereArgs = {table.getFamilyInviteId()};
        super.insertData(table, where, whereArgs);
    }

    @Override
    public ContentValues getContentValues(FamilyInvite data) {
        ContentValues values = getBaseContentValues(data);
        values.put("familyInviteId", data.getFamilyInviteId());
        values.put("familyId", data.getFamilyId());
        values.put("sendUserId", data.getSendUserId());
        values.put("receiveUserId", data.getReceiveUserId());
        values.put("status", data.getStatus());
        return values;
    }

    @Override
    public FamilyInvite getSingleData(Cursor cursor) {
        FamilyInvite familyInvite = new FamilyInvite();
        // The status is read with getInt, and every column is looked up by name, so the names must
        // match those in getContentValues.
        setCommonEnd(cursor, familyInvite);
        String familyInviteId = cursor.getString(cursor.getColumnIndex("familyInviteId"));
        familyInvite.setFamilyInviteId(familyInviteId);
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        familyInvite.setFamilyId(familyId);
        String sendUserId = cursor.getString(cursor.getColumnIndex("sendUserId"));
        familyInvite.setSendUserId(sendUserId);
        String receiveUserId = cursor.getString(cursor.getColumnIndex("receiveUserId"));
        familyInvite.setReceiveUserId(receiveUserId);
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        familyInvite.setStatus(status);

        return familyInvite;
    }
}
