/*
 * Manages the "floor" table for each family. New floors get the next sequence number, re-inserted
 * floors keep their stored sequence, and every insert ends in replaceData with the values from
 * getContentValues. Reads are scoped by familyId and sorted by sequence, and one raw query walks
 * floor, room and device to find floors that hold devices. updateDefaultFloor clears the family's
 * current default floor before setting is_default_floor to 1 on the chosen one. The floor created
 * along with a family uses the familyId as its floorId, which selAllFloorsAndDefault and
 * getBuildDefaultFloor rely on. Four methods are plain aliases of others.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FloorDao extends AbstractBaseDao<Floor> {
    private static FloorDao ourInstance = new FloorDao();

    public static FloorDao getInstance() {
        return ourInstance;
    }

    private FloorDao() {
        super.tableName = "floor";
    }

    @Override
    public void insertData(Floor table) {
        // A null floor is logged and ignored instead of throwing.
        if (table == null) {
            MyLogger.llog().e("FloorDao floor is null ~");
            return;
        }
        String where = String.format("%s=? and %s=? ", "floorId", "delFlag");
        String[] whereArgs = {table.getFloorId(), String.valueOf(0)};
        // Reads the stored sequence of a live row (delFlag 0) with the same floorId. Any result
        // other than -1 overwrites the incoming value: stored 3 and incoming 0 writes the row with
        // 3, so refreshing a floor keeps its place in the order.
        int oldSequence = super.getArraySingleIntData("sequence", where, whereArgs);
        if (oldSequence != -1) {
            table.setSequence(oldSequence);
        }
        super.replaceData(table);
    }

    public void insFloor(String familyId, Floor floor) {
        String where = String.format("%s=? and %s=? ", "familyId", "delFlag");
        String[] whereArgs = {familyId, String.valueOf(0)};
        // Largest sequence among the family's live floors; floors with 0, 1 and 4 give 4, so the
        // new floor gets 5.
        int maxSequence = getMaxFieldValue("sequence", where, whereArgs);
        // When the helper returns Integer.MAX_VALUE the value is used as is, which also keeps the
        // +1 from overflowing into a negative number.
        if (maxSequence != Integer.MAX_VALUE) {
            maxSequence = maxSequence + 1;
        }
        floor.setSequence(maxSequence);
        // Goes through insertData, so if a live row with this floorId already exists, its old
        // sequence replaces the one just computed.
        insertData(floor);
    }

    @Override
    public ContentValues getContentValues(Floor floor) {
        ContentValues contentValues = getBaseContentValues(floor);
        // userId and familyId are left out of the map when they are empty, so no value for them is
        // written from here.
        if (!TextUtils.isEmpty(floor.getUserId())) {
            contentValues.put("userId", floor.getUserId());
        }
        if (!TextUtils.isEmpty(floor.getFamilyId())) {
            contentValues.put("familyId", floor.getFamilyId());
        }
        contentValues.put("floorId", floor.getFloorId());
        contentValues.put("floorName", floor.getFloorName());
        contentValues.put("is_default_floor", floor.getIsDefaultFloor());
        contentValues.put("sequence", floor.getSequence());
        return contentValues;
    }

    @Override
    public Floor getSingleData(Cursor cursor) {
        Floor floor = new Floor();
        setCommonEnd(cursor, floor);
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        floor.setFamilyId(familyId);
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        floor.setUserId(userId);
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        floor.setSequence(sequence);
        String floorId = cursor.getString(cursor.getColumnIndex("floorId"));
        floor.setFloorId(floorId);
        String floorName = cursor.getString(cursor.getColumnIndex("floorName"));
        floor.setFloorName(floorName);
        int is_default_floor = cursor.getInt(cursor.getColumnIndex("is_default_floor"));
        floor.setIsDefaultFloor(is_default_floor);
        return floor;
    }

    /**
     * 更新楼层
     *
     * @param list
     * @return
     */
    public long updateFloors(List<Floor> list) {
        long updateTime = 0;
        // A null or empty list skips the write and returns 0.
        if (null != list && !list.isEmpty()) {
            updateTime = updateListData(list);
        }
        return updateTime;
    }

    /**
     * 查询当前家庭的所有楼层
     *
     * @param currentFamilyId
     * @return
     */
    public List<Floor> selAllFloors(String currentFamilyId) {
        List<Floor> areaList;
        if (TextUtils.isEmpty(currentFamilyId)) {
            areaList = new ArrayList<Floor>();
        } else {
            // Floors sort by sequence, then by createTime when sequences are equal; the order
            // clause sits inside the where string, and delFlag is not filtered.
            String where = String.format("%s=? order by sequence,createTime asc", "familyId");
            String[] whereArgs = new String[]{currentFamilyId};
            areaList = getListData(where, whereArgs);
        }
        return areaList;
    }

    public List<Floor> getFloors(String familyId) {
        return selAllFloors(familyId);
    }

    public List<Floor> selectFloorsByFamily(String familyId) {
        return selAllFloors(familyId);
    }
    /**
     * 查询当前家庭的所有楼层和默认楼层
     *
     * @param familyId
     * @return
     */
    public List<Floor> selAllFloorsAndDefault(String familyId) {
        List<Floor> areaList;
        if (TextUtils.isEmpty(familyId)) {
            areaList = new ArrayList<Floor>();
        } else {
            // The floorId arm also returns the floor whose id equals the familyId. For family "F",
            // the result is its own floors plus any floor with id "F".
            String where = String.format("%s=? or %s=? order by sequence,createTime asc", "familyId", "floorId");
            String[] whereArgs = new String[]{familyId, familyId};
            areaList = getListData(where, whereArgs);
        }
        return areaList;
    }

    /**
     * 删除该家庭下的所有的楼层
     *
     * @param familyId
     */
    public void delAllFloorByFamilyId(String familyId) {
        // An empty id deletes nothing; matched rows are removed whatever their delFlag.
        if (!StringUtil.isEmpty(familyId)) {
            String where = String.format("%s=? ", "familyId");
            String[] whereArgs = new String[]{familyId};
            deleteData(where, whereArgs);
        }
    }

    /**
     * 更新楼层排序
     *
     * @param squence
     */
    public void updateFloorSequence(String squence, String floorId) {
        String where = String.format("%s= ?", "floorId");
        String[] whereArgs = {floorId};
        ContentValues values = new ContentValues();
        // The sequence is stored from the String argument as given.
        values.put("sequence", squence);
        super.updateColumn(values, where, whereArgs);
    }

    /**
     * 更新楼层昵称
     *
     * @param nickName
     * @param floorId
     */
    public void updateFloorNickName(String nickName, String floorId) {
        String where = String.format("%s= ?", "floorId");
        String[] whereArgs = {floorId};
        ContentValues values = new ContentValues();
        values.put("floorName", nickName);
        super.updateColumn(values, where, whereArgs);
    }

    /**
     * 查询每个家庭的floor数量
     *
     * @param familyId
     */
    public int selFamilyFloorCount(String familyId) {
        String where = String.format("%s=? ", "familyId");
        String[] whereArgs = {familyId};
        // Counts every row with this familyId, including rows whose delFlag is not 0.
        return getDataCount(where, whereArgs);
    }

    /**
     * 查询指定家庭下有设备的楼层
     *
     * @param familyId
     */
    public List<Floor> selFloorsHasDevices(String familyId) {
        // familyId is bound twice. A floor qualifies only if one of its live rooms in that family
        // holds at least one live device, so a floor whose rooms have no device rows is left out.
        String where = "select * from floor where familyId = ?  and floorId in (select floorId from room where familyId = ? and delFlag = 0 and roomId in(select roomId from device where delFlag = 0)) and delFlag = 0 order by sequence asc ";
        String[] whereArgs = new String[]{familyId, familyId};
        return getListDataByOriginalSql(where, whereArgs);
    }

    /**
     * 查询单个floor
     *
     * @param floorId
     * @return
     */
    public Floor selFloor(String floorId) {
        String where = String.format("%s=?", "floorId");
        String[] whereArgs = {floorId};
        return getData(where, whereArgs);
    }

    /**
     * 查询楼层名称
     *
     * @param floorId
     * @return
     */
    public String selFloorNameBy(String floorId) {
        String where = String.format("%s=? ", "floorId");
        String[] whereArgs = {floorId};
        // Returns only the floorName column, not a whole Floor.
        return getArraySingleData("floorName", where, whereArgs);
    }

    /**
     * 获取家庭的当前默认楼层
     * @param familyId
     * @return
     */
    public Floor getDefaultFloor(String familyId) {
        Floor floor = null;
        if (!TextUtils.isEmpty(familyId)) {
            String where = String.format("%s=? and %s=? ", "familyId", "is_default_floor");
            // A null or empty familyId returns null without querying.
            String[] whereArgs = {familyId, String.valueOf(1)};
            floor = getData(where, whereArgs);
        }
        return floor;
    }

    public void updateDefaultFloor(String floorId, String familyId) {
        // Clearing first and setting second means that re-choosing the current default leaves it
        // set: it goes to 0 and back to 1. With no current default, only the new floor is updated.
        Floor defaultFloor = getDefaultFloor(familyId);
        if (defaultFloor != null) {
            updateDefaultFloor(defaultFloor.getFloorId(), false);
        }
        updateDefaultFloor(floorId, true);
    }

    private void updateDefaultFloor(String floorId, boolean isDefaultFloor) {
        String where = String.format("%s= ?", "floorId");
        String[] whereArgs = {floorId};
        ContentValues values = new ContentValues();
        // Stored as 1 or 0, matching how getSingleData reads the column with getInt.
        values.put("is_default_floor", isDefaultFloor ? 1 : 0);
        super.updateColumn(values, where, whereArgs);
    }

    /**从本地室内楼层获取创建家庭时的默认楼层
     * 因为创建家庭时默认的楼层Id是familyId
     * @param familyId
     */
    public Floor getBuildDefaultFloor(String familyId) {
        String where = String.format("%s=? ", "floorId");
        String[] whereArgs = {familyId};
        return getData(where, whereArgs);
    }

    /**
     * 根据室内楼层的id删除室内楼层
     * @param floorId
     */
    public void delFloorByFloorId(String floorId) {
        // An empty id deletes nothing; matched rows are removed whatever their delFlag.
        if (!StringUtil.isEmpty(floorId)) {
            String where = String.format("%s=? ", "floorId");
            String[] whereArgs = new String[]{floorId};
            deleteData(where, whereArgs);
        }
    }

    public int getFloorCount(String familyId) {
        return selFamilyFloorCount(familyId);
    }

    public Floor getFloor(String floorId) {
        return selFloor(floorId);
    }
}
