/*
 * Stores the members of each family in the "familyMember" table. Inserts and renames are keyed by
 * familyUserId, while listing and bulk deletion go by familyId. The single instance writes rows
 * with getContentValues and rebuilds them with getSingleData, both over the same seven columns
 * plus the common ones. Unlike FamilyDao.updateListData, the batch write here deletes nothing
 * first, so members absent from a new list stay in the table.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.FamilyUsers;

import java.util.List;

public class FamilyUsersDao extends AbstractBaseDao<FamilyUsers> {
    private static FamilyUsersDao ourInstance = new FamilyUsersDao();

    public static FamilyUsersDao getInstance() {
        return ourInstance;
    }

    private FamilyUsersDao() {
        super.tableName = "familyMember";
    }

    /**
     * Passes straight through to the inherited batch write and returns its result.
     */
    public long updateListData(List<FamilyUsers> list) {
        return super.updateListData(list);
    }

    /**
     * Removes every member row of the family, whatever its delFlag.
     */
    public void deleteFamilyUser(String familyId) {
        String where = String.format("%s=?", "familyId");
        String[] whereArgs = {familyId};
        deleteData(where, whereArgs);
    }

    public void deleteFamilyUserByFamilyUserId(String familyUserId) {
        String where = String.format("%s=?", "familyUserId");
        String[] whereArgs = {familyUserId};
        deleteData(where, whereArgs);
    }

    /**
     * 通过familyID和userID查到users表数据
     *
     * @param familyId
     * @param userId
     * @return
     */
    public FamilyUsers getFamilyUsersByUserIdAndFamilyId(String familyId, String userId) {
        // Note the argument order: familyId comes first, then userId. Rows with a nonzero delFlag
        // are never matched.
        String where = String.format("%s=? and %s=? and %s=?", "familyId", "userId", "delFlag");
        String[] whereArgs = {familyId, userId, String.valueOf(0)};
        return getData(where, whereArgs);
    }

    @Override
    public void insertData(FamilyUsers table) {
        // Inserts are matched on familyUserId alone, so the same user in two families gives two
        // separate rows.
        String where = String.format("%s=? ", "familyUserId");
        String[] whereArgs = {table.getFamilyUserId()};
        super.insertData(table, where, whereArgs);
    }

    @Override
    public ContentValues getContentValues(FamilyUsers data) {
        ContentValues values = getBaseContentValues(data);
        values.put("familyId", data.getFamilyId());
        values.put("userId", data.getUserId());
        values.put("familyUserId", data.getFamilyUserId());
        values.put("userType", data.getUserType());
        values.put("phone", data.getPhone());
        values.put("email", data.getEmail());
        values.put("nicknameInFamily", data.getNicknameInFamily());
        return values;
    }

    @Override
    public FamilyUsers getSingleData(Cursor cursor) {
        FamilyUsers familyUsers = new FamilyUsers();
        // Each column is looked up by name and must stay in step with getContentValues.
        setCommonEnd(cursor, familyUsers);
        String familyUserId = cursor.getString(cursor.getColumnIndex("familyUserId"));
        familyUsers.setFamilyUserId(familyUserId);
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        familyUsers.setFamilyId(familyId);
        int userType = cursor.getInt(cursor.getColumnIndex("userType"));
        familyUsers.setUserType(userType);
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        familyUsers.setUserId(userId);
        String phone = cursor.getString(cursor.getColumnIndex("phone"));
        familyUsers.setPhone(phone);
        String email = cursor.getString(cursor.getColumnIndex("email"));
        familyUsers.setEmail(email);
        String nickname = cursor.getString(cursor.getColumnIndex("nicknameInFamily"));
        familyUsers.setNicknameInFamily(nickname);

        return familyUsers;
    }

    public List<FamilyUsers> getFamiliyMembers(String familyID) {
        // There is no delFlag filter and no ordering, so flagged rows are included and the order
        // is whatever the inherited query gives.
        String where = String.format("%s=?", "familyId");
        String[] whereArgs = {familyID};
        return super.getListData(where, whereArgs);
    }

    public void deleteFamilyUser(String familyUserID, String familyID) {
        // Both ids must match, so a familyUserId stored under a different family is left alone.
        String where = String.format("%s=? and %s=?", "familyUserId", "familyId");
        String[] whereArgs = {familyUserID, familyID};
        deleteData(where, whereArgs);

    }

    /**
     * 根据家庭成员id来修改家庭成员名称
     *
     * @param familyUserid
     * @param nickName
     */
    public void updFamilyUserName(String familyUserid, String nickName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("nicknameInFamily", nickName);
        // Only nicknameInFamily is changed; the other columns of the matched row keep their
        // values.
        String where = "familyUserId=? ";
        super.updateColumn(contentValues, where, new String[]{familyUserid});
    }
}
