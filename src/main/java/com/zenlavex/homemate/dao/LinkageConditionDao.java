/*
 * Stores and reads linkage conditions in the "linkageCondition" table. It uses the generic helpers
 * inherited from AbstractBaseDao and one shared instance created when the class loads. Each query
 * builds a where clause with String.format, binds the ids as ? arguments and sorts by createTime
 * ascending. getInSql builds the numeric IN list that splits conditions by linkageType into a
 * timing set and a device set. getContentValues and getSingleData map the entity to and from
 * columns, and delLinkageConditions deletes a batch inside one transaction while holding
 * DBHelper.LOCK.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LinkageConditionDao extends AbstractBaseDao<LinkageCondition> {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to obtain it.
     */
    private static LinkageConditionDao ourInstance = new LinkageConditionDao();

    public static LinkageConditionDao getInstance() {
        return ourInstance;
    }

    private LinkageConditionDao() {
        tableName = "linkageCondition";
    }

    /**
     * 根据联动ID查询该联动底下所有条件
     *
     * @param linkageId
     * @return 返回一个List<LinkageCondition>
     */
    public List<LinkageCondition> selLinkageConditionsByLinkageId(String linkageId) {
        // Starts as an empty list, so a blank linkageId returns an empty list rather than null.
        List<LinkageCondition> linkageConditions = new ArrayList<>();
        if (!StringUtil.isEmpty(linkageId)) {
            // The id stays a ? placeholder bound from whereArgs, and ordering by createTime
            // returns conditions in the order they were created.
            String selectSql = String.format("%s = ? order by %s asc", "linkageId", "createTime");
            String[] whereArgs = {linkageId};
            linkageConditions = super.getListData(selectSql, whereArgs);
        }
        return linkageConditions;
    }

    /**
     * 根据设备ID查询该设备作为条件的所有联动条件
     *
     * @param deviceId
     * @return 返回一个List<LinkageCondition>
     */
    public List<LinkageCondition> selLinkageConditionsByDeviceId(String deviceId) {
        List<LinkageCondition> linkageConditions = new ArrayList<>();
        if (!StringUtil.isEmpty(deviceId)) {
            String selectSql = String.format("%s = ? ORDER BY %s ASC", "deviceId", "createTime");
            String[] whereArgs = {deviceId};
            linkageConditions = super.getListData(selectSql, whereArgs);
        }
        return linkageConditions;
    }

    /**
     * 根据UID查询一个List<LinkageCondition>
     *
     * @param uid
     * @return
     */
    private List<LinkageCondition> selLinkageConditionsByUid(String uid) {
        List<LinkageCondition> linkageConditions = new ArrayList<>();
        if (!StringUtil.isEmpty(uid)) {
            String selectSql = String.format("%s = ? ORDER BY %s ASC", "uid", "createTime");
            String[] whereArgs = {uid};
            linkageConditions = super.getListData(selectSql, whereArgs);
        }
        return linkageConditions;
    }


    /**
     * 获取List<String> linkageIds
     *
     * @param uid
     * @return
     */
    public List<String> selLinkageIdsByUid(String uid) {
        // Holds linkage ids, not conditions.
        List<String> linkageConditions = new ArrayList<>();
        if (!StringUtil.isEmpty(uid)) {
            List<LinkageCondition> listLinkageCond = selLinkageConditionsByUid(uid);
            if (!CollectionUtils.isEmpty(listLinkageCond)) {
                for (LinkageCondition linkageCond : listLinkageCond) {
                    // The contains check removes duplicates and keeps first appearance in
                    // createTime order: conditions with linkage ids A, B, A give [A, B]. contains
                    // is a linear scan, so the cost grows with the square of the row count.
                    if (!linkageConditions.contains(linkageCond.getLinkageId())) {
                        linkageConditions.add(linkageCond.getLinkageId());
                    }
                }
            }
        }
        return linkageConditions;
    }

    /**
     * 根据设备ID和LinkageId查询该设备所有联动
     *
     * @param linkageId
     * @param deviceId
     * @return 返回一个List<LinkageCondition>
     */
    public List<LinkageCondition> selLinkageConditionsByDeviceIdAndLinkageId(String deviceId, String linkageId) {
        // Starts as null, so a blank id returns null here, unlike the by-linkage and by-device
        // methods that return an empty list; callers must null-check.
        List<LinkageCondition> linkageConditions = null;
        if (!StringUtil.isEmpty(linkageId) && !StringUtil.isEmpty(deviceId)) {
            String selectSql = String.format("%s = ? AND %s = ? ORDER BY %s ASC", "linkageId", "deviceId", "createTime");
            String[] whereArgs = {linkageId, deviceId};
            // The arguments follow the placeholder order, linkageId then deviceId, which is the
            // reverse of the parameter order.
            linkageConditions = super.getListData(selectSql, whereArgs);
        }
        return linkageConditions;
    }

    /**
     * 根据LinkageId查询该设备所有定时
     *
     * @param linkageId
     * @return 返回一个List<LinkageCondition>
     */
    public List<LinkageCondition> selTimeConditionsByLinkageId(String linkageId) {
        List<LinkageCondition> linkageConditions = null;
        if (!StringUtil.isEmpty(linkageId)) {
            // getInSql(1, 2) yields "1,2", so the clause becomes "linkageId = ? AND linkageType in
            // (1,2) ORDER BY createTime ASC".
            String selectSql = String.format("%s = ? AND %s in (%s) ORDER BY %s ASC", "linkageId", "linkageType",
                    getInSql(1, 2), "createTime");
            String[] whereArgs = {linkageId};
            linkageConditions = super.getListData(selectSql, whereArgs);
        }
        return linkageConditions;
    }

    /**
     * 根据LinkageId查询该设备所有条件
     *
     * @param linkageId
     * @return 返回一个List<LinkageCondition>
     */
    public List<LinkageCondition> selDeviceConditionsByLinkageId(String linkageId) {
        List<LinkageCondition> linkageConditions = null;
        if (!StringUtil.isEmpty(linkageId)) {

            // getInSql(0, 3, 4) yields "0,3,4". Together with 1 and 2 above, types 0 to 4 are
            // split between the two methods, and any other type is returned by neither.
            String selectSql = String.format("%s = ? AND %s IN (%s) ORDER BY %s ASC", "linkageId", "linkageType"
                    , getInSql(0, 3, 4), "createTime");
            String[] whereArgs = {linkageId};
            linkageConditions = super.getListData(selectSql, whereArgs);
        }
        return linkageConditions;
    }

    /**
     * Joins the values with commas for inlining into SQL; (0, 3, 4) builds "0,3,4," and the
     * substring drops the trailing comma. When CollectionUtils.isEmpty reports the array empty,
     * the result is "".
     */
    private String getInSql(Integer... ints) {
        String result = "";
        if (!CollectionUtils.isEmpty(ints)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ints.length; i++) {
                builder.append(ints[i]).append(",");
            }
            result = builder.substring(0, builder.length() - 1);
        }
        return result;
    }

    /**
     * 根据传进来的联动条件查询判断该联动是否存在
     *
     * @param linkageCondition 联动
     * @return 判断该联动是否存在
     */
    public LinkageCondition isLinkageConditionExist(LinkageCondition linkageCondition) {
        LinkageCondition linkageCond = null;
        if (linkageCondition != null) {
            // Matches on five columns at once; the int fields condition, value and keyAction are
            // turned into strings with + "" so they can be bound as arguments. Returns the
            // matching row or null, and returns null when the argument is null.
            String selectSql = String.format("%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ? ORDER BY %s ASC"
                    , "linkageId", "deviceId", "condition", "value", "keyAction", "createTime");
            String[] whereArgs = {linkageCondition.getLinkageId(), linkageCondition.getDeviceId(), linkageCondition.getCondition() +
                    "", linkageCondition.getValue() + "", linkageCondition.getKeyAction() + ""};
            linkageCond = super.getData(selectSql, whereArgs);
        }
        return linkageCond;
    }

    /**
     * 删除传进来的List<LinkageConditionId>并根据表中linkageConditionId来删除
     *
     * @param linkageConditionIds 联动条件ID列表
     */
    public void delLinkageConditions(List<String> linkageConditionIds) {
        if (linkageConditionIds != null && !linkageConditionIds.isEmpty()) {
            String selectSql = String.format("%s = ?", "linkageConditionId");
            // The lock is held for the whole transaction, so other code synchronizing on
            // DBHelper.LOCK cannot interleave. endTransaction in finally runs even when a delete
            // throws.
            synchronized (DBHelper.LOCK) {
                try {
                    beginTransaction();
                    for (String linkageConditionId : linkageConditionIds) {
                        String[] whereArgs = {linkageConditionId};
                        deleteData(selectSql, whereArgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    endTransaction();
                }
            }
        }
    }

    /**
     * 根据linkageId查询该联动并删除该联动下面所有条件数据
     *
     * @param linkageId 联动ID
     */
    public void delLinkageConditionByLinkageId(String linkageId) {
        if (!StringUtil.isEmpty(linkageId)) {
            // Removes every condition row of the linkage in one delete.
            String seleteSql = String.format("%s = ?", "linkageId");
            String[] selections = {linkageId};
            super.deleteData(seleteSql, selections);
        }
    }

    /**
     * Deletes only the rows that match both the linkage and the device; a blank id in either
     * argument skips the delete.
     */
    public void delLinkageConditionByLinkageIdAndDeviceId(String linkageId, String deviceId) {
        if (!StringUtil.isEmpty(linkageId) && !StringUtil.isEmpty(deviceId)) {
            String seleteSql = String.format("%s = ? and %s = ?", "linkageId", "deviceId");
            String[] selections = {linkageId, deviceId};
            super.deleteData(seleteSql, selections);
        }
    }

    @Override
    public void insertData(LinkageCondition linkageCondition) {
        super.replaceData(linkageCondition);
    }

    @Override
    public ContentValues getContentValues(LinkageCondition linkageCondition) {
        // The keys here must match the column names read back in getSingleData.
        ContentValues cv = getBaseContentValues(linkageCondition);
        cv.put("linkageConditionId", linkageCondition.getLinkageConditionId());
        cv.put("linkageId", linkageCondition.getLinkageId());
        cv.put("linkageType", linkageCondition.getLinkageType());
        cv.put("deviceId", linkageCondition.getDeviceId());
        cv.put("statusType", linkageCondition.getStatusType());
        cv.put("value", linkageCondition.getValue());
        cv.put("condition", linkageCondition.getCondition());
        cv.put("authorizedId", linkageCondition.getAuthorizedId());
        cv.put("keyNo", linkageCondition.getKeyNo());
        cv.put("keyAction", linkageCondition.getKeyAction());
        return cv;
    }

    @Override
    public LinkageCondition getSingleData(Cursor cursor) {
        LinkageCondition linkageCondition = new LinkageCondition();
        // The common base fields are filled from the cursor before the condition-specific columns.
        setCommonEnd(cursor, linkageCondition);
        String linkageConditionId = cursor.getString(cursor.getColumnIndex("linkageConditionId"));
        String linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
        // getColumnIndex returns -1 for a column absent from the cursor, so each of these reads
        // relies on the query having selected all columns.
        int linkageType = cursor.getInt(cursor.getColumnIndex("linkageType"));
        int condition = cursor.getInt(cursor.getColumnIndex("condition"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String authorizedId = cursor.getString(cursor.getColumnIndex("authorizedId"));
        int statusType = cursor.getInt(cursor.getColumnIndex("statusType"));
        int value = cursor.getInt(cursor.getColumnIndex("value"));
        int keyNo = cursor.getInt(cursor.getColumnIndex("keyNo"));
        int keyAction = cursor.getInt(cursor.getColumnIndex("keyAction"));
        linkageCondition.setLinkageConditionId(linkageConditionId);
        linkageCondition.setLinkageId(linkageId);
        linkageCondition.setLinkageType(linkageType);
        linkageCondition.setCondition(condition);
        linkageCondition.setDeviceId(deviceId);
        linkageCondition.setStatusType(statusType);
        linkageCondition.setValue(value);
        linkageCondition.setKeyNo(keyNo);
        linkageCondition.setKeyAction(keyAction);
        linkageCondition.setAuthorizedId(authorizedId);
        return linkageCondition;
    }
}
