/*
 * Keeps the local "family" table in step with each user's list of families. Rows are written
 * through getContentValues, read back through getSingleData, and looked up, updated or deleted by
 * familyId or userId. All callers share the one instance from getInstance, whose constructor sets
 * the table name that the inherited query, insert, update and delete helpers build on.
 * updateListData replaces a user's rows by deleting them before the inherited batch write.
 * delFamilyAllData clears a family's rows from five other tables inside one locked transaction. Of
 * the update methods, only updateFamilyUrl posts a HomeViewRefreshEvent.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FamilyDao extends AbstractBaseDao<Family> {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one DAO.
     */
    private static FamilyDao ourInstance = new FamilyDao();

    public static FamilyDao getInstance() {
        return ourInstance;
    }

    private FamilyDao() {
        // Every inherited helper builds its SQL against this table name, so it has to be set
        // before any other call.
        super.tableName = "family";
    }

    /**
     * Deletes all of the user's rows first, whatever their delFlag, so families missing from the
     * list disappear locally. The inherited batch write then stores the list and its long result
     * is returned unchanged; an empty list leaves the user with no rows.
     */
    public long updateListData(String userId, List<Family> list) {
        deleteAllFamily(userId);
        return super.updateListData(list);
    }


    /**
     * 删除该用户下未被删除的指定家庭记录
     *
     * @param userId
     * @param userFamilyId
     */
    public void deleteFamily(String userId, String userFamilyId) {
        // Both ids are required; if either is null or empty the method only logs and deletes
        // nothing.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userFamilyId)) {
            MyLogger.kLog().e("userId:" + userId + ",userFamilyId:" + userFamilyId);
            return;
        }
        String where = String.format("%s=? and %s=? and %s=?", "userId", "familyId", "delFlag");
        // The third argument, 0, limits the delete to rows whose delFlag is 0, so rows already
        // flagged as deleted are kept.
        String[] whereArgs = {userId, userFamilyId, String.valueOf(0)};
        deleteData(where, whereArgs);
    }

    /**
     * familyId不存在就插入该familyId到表中
     * @param family
     */
    public void insFamilyIfNoExist(Family family) {
        // The lookup matches familyId alone, so a row for the same family stored under another
        // userId also counts as existing and blocks the insert.
        Family localFamily=getFamily(family.getFamilyId());
        if (localFamily==null){
            insertData(family);
        }
    }

    @Override
    public void insertData(Family table) {
        // The base insert gets familyId as its only match condition; userId plays no part in it.
        String where = String.format("%s=?", "familyId");
        String[] whereArgs = {table.getFamilyId()};
        super.insertData(table, where, whereArgs);
    }

    @Override
    public ContentValues getContentValues(Family data) {
        // Starts from the common columns filled by getBaseContentValues and adds the family
        // fields. These column names must stay identical to the ones read back in getSingleData.
        ContentValues values = getBaseContentValues(data);
        values.put("familyId", data.getFamilyId());
        values.put("pic", data.getPic());
        values.put("creator", data.getCreator());
        values.put("showIndex", data.getShowIndex());
        values.put("familyName", data.getFamilyName());
        values.put("email", data.getEmail());
        values.put("phone", data.getPhone());
        values.put("userId", data.getUserid());
        values.put("sequence", data.getSequence());
        values.put("isAdmin", data.getIsAdmin());
        values.put("nicknameInFamily", data.getNickname_in_family());
        values.put("userType", data.getUserType());
        return values;
    }

    public Family getFamily(String familyId) {
        Family result=null;
        // A null or empty id skips the query and returns null; otherwise the inherited single-row
        // lookup is used.
        if (!TextUtils.isEmpty(familyId)) {
            String where = String.format("%s=?", "familyId");
            String[] whereArgs = new String[]{String.valueOf(familyId)};
            result = super.getData(where, whereArgs);
        }
        return result;
    }

    public List<Family> getFamiliesByFamilyId(String familyId) {
        // An empty id yields an empty list rather than null.
        List areaList = new ArrayList();
        if (!TextUtils.isEmpty(familyId)) {
            String where = String.format("%s=?", "familyId");
            String[] whereArgs = new String[]{String.valueOf(familyId)};
            areaList = super.getListData(where, whereArgs);
        }
        return areaList;
    }

    public List<Family> getAllFamilies() {
        // Empty where clause with null arguments, so the query is filtered neither by user nor by
        // delFlag.
        return super.getListData("", null);
    }

    public List<Family> getFamilies(String uid) {
        List<Family> areaList;
        if (TextUtils.isEmpty(uid)) {
            areaList = new ArrayList<Family>();
        } else {
            // The "order by sequence asc" clause rides inside the where string, so rows come back
            // sorted: stored sequences 2, 0, 1 are returned as 0, 1, 2.
            String where = String.format("%s=? order by %s asc", "userId", "sequence");
            String[] whereArgs = new String[]{uid};
            areaList = super.getListData(where, whereArgs);
        }
        return areaList;
    }

    @Override
    public Family getSingleData(Cursor cursor) {
        Family family = new Family();
        // Common columns go through setCommonEnd first. Each later read looks its column up by
        // name, so renaming a column means changing it here and in getContentValues together.
        setCommonEnd(cursor, family);
        String creator = cursor.getString(cursor.getColumnIndex("creator"));
        family.setCreator(creator);
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        family.setFamilyId(familyId);
        String familyName = cursor.getString(cursor.getColumnIndex("familyName"));
        family.setFamilyName(familyName);
        String pic = cursor.getString(cursor.getColumnIndex("pic"));
        family.setPic(pic);
        int showIndex = cursor.getInt(cursor.getColumnIndex("showIndex"));
        family.setShowIndex(showIndex);
        int is_admin = cursor.getInt(cursor.getColumnIndex("isAdmin"));
        family.setIsAdmin(is_admin);
        String email = cursor.getString(cursor.getColumnIndex("email"));
        family.setEmail(email);
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        family.setSequence(sequence);
        String userid = cursor.getString(cursor.getColumnIndex("userId"));
        family.setUserid(userid);
        String phone = cursor.getString(cursor.getColumnIndex("phone"));
        family.setPhone(phone);
        String nickNameInFamily = cursor.getString(cursor.getColumnIndex("nicknameInFamily"));
        family.setNickname_in_family(nickNameInFamily);
        int userType = cursor.getInt(cursor.getColumnIndex("userType"));
        family.setUserType(userType);

        return family;
    }

    /**
     * 根据familyId更新家庭图片url
     *
     * @param familiesUrl
     * @param familyId
     */
    public void updateFamilyUrl(String familiesUrl, String familyId) {
        String where = String.format("%s= ?", "familyId");
        String[] whereArgs = {familyId};
        ContentValues values = new ContentValues();
        values.put("pic", familiesUrl);
        super.updateColumn(values, where, whereArgs);
        // After the column update, a HomeViewRefreshEvent with 2 is posted on the default
        // EventBus; the name and user-type updates post nothing.
        EventBus.getDefault().post(new HomeViewRefreshEvent(2));
    }

    /*
    * 更新家庭角色
    * */
    public void updateFamilyUserType(String familyId, int userType) {
        String where = String.format("%s= ?", "familyId");
        String[] whereArgs = {familyId};
        ContentValues values = new ContentValues();
        values.put("userType", userType);
        super.updateColumn(values, where, whereArgs);
    }

    /**
     * 更新家庭名称
     *
     * @param familyName
     * @param familyId
     */
    public void updateFamilyName(String familyName, String familyId) {
        String where = String.format("%s= ?", "familyId");
        String[] whereArgs = {familyId};
        ContentValues values = new ContentValues();
        values.put("familyName", familyName);
        super.updateColumn(values, where, whereArgs);
    }

    /**
     * Matches familyId only, so rows of every user and every delFlag for that family are removed,
     * unlike the two-argument overload.
     */
    public void deleteFamily(String familyId) {
        String where = String.format("%s=?", "familyId");
        String[] whereArgs = {familyId};
        deleteData(where, whereArgs);
    }

    /**
     * 删除该家庭下所有的本地数据
     * @param familyId
     */
    public void delFamilyAllData(String familyId) {
        String[] arg;
        String sql;
        arg = new String[]{familyId};
        // Holding DBHelper.LOCK keeps other code that takes the same lock out of the database
        // while the five deletes run. The family rows and the member rows themselves are not
        // deleted here.
        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();
                sql = String.format("delete from %s where %s = ? ",
                        "scene", "familyId");
                getDB().execSQL(sql, arg);
                sql = String.format("delete from %s where %s = ? ",
                        "linkage", "familyId");
                getDB().execSQL(sql, arg);
                sql = String.format("delete from %s where %s = ? ",
                        "floor", "familyId");
                getDB().execSQL(sql, arg);
                sql = String.format("delete from %s where %s = ? ",
                        "userGatewayBind", "familyId");
                getDB().execSQL(sql, arg);
                sql = String.format("delete from %s where %s = ? ",
                        "security", "familyId");
                getDB().execSQL(sql, arg);
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                endTransaction();
            }
        }
    }

    public void deleteAllFamily(String userId) {
        // There is no delFlag condition, so every row of the user is removed.
        String where = String.format("%s=?", "userId");
        String[] whereArgs = {userId};
        deleteData(where, whereArgs);
    }
}
