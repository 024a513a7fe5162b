/*
 * Stores and reads rows of the "linkage" table, and consults linkageCondition through
 * LinkageConditionDao and SQL joins. selAllLinkageByFamilyId loads the undeleted linkages of a
 * family and drops those whose device conditions point only at devices DeviceDao cannot find, with
 * type 4 conditions exempt; it then orders the rest by sequence. Sequence numbers live in the
 * linkageSequence column: selMinSequence and selMaxSequence read them, and
 * updLinkageByLoadDataHelper assigns them before a batch save. Raw queries mostly run under
 * DBHelper.LOCK and close their cursor in finally. This class has a public constructor and no
 * shared instance.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkageDao extends AbstractBaseDao<Linkage> {

    public LinkageDao() {
        tableName = "linkage";
    }

    /**
     * 根据familyId获取所有的联动并根据获取到的LinkageCondition进行适当清理并排序
     *
     * @param familyId
     * @return 返回一个List<Linkage>
     */
    public List<Linkage> selAllLinkageByFamilyId(String familyId) {
        List<Linkage> linkages = new ArrayList<>();
        // A blank familyId returns an empty list without querying.
        if (StringUtil.isEmpty(familyId)) {
            return linkages;
        }
        // The result is copied into the fresh list, which linkageListSort then reorders in place.
        List<Linkage> othleLinkageList = selAllOtherLinkageByFamilyId(familyId);
        linkages.addAll(othleLinkageList);

        linkages = linkageListSort(linkages);
        return linkages;
    }

    /**
     * 获取满足查询条件的linkage对象
     *
     * @param familyId
     * @return 返回一个List<Linkage>的列表
     */
    private List<Linkage> selAllOtherLinkageByFamilyId(String familyId) {
        // Expands to "select distinct linkage.* from linkage where linkage.familyId = ? and
        // linkage.delFlag = ? order by createTime ASC". Bound to familyId and "0", it returns only
        // undeleted rows.
        String selectSql = String.format("select distinct %s from %s where %s.%s = ? and %s.%s = ? order by %s ASC ", tableName + ".*", tableName,
                tableName, "familyId", tableName, "delFlag", "createTime");
        MyLogger.wlog().i(selectSql);
        String[] selections = {familyId, "0"};

        List<Linkage> linkages = null;
        LinkageConditionDao linkageConditionDao = LinkageConditionDao.getInstance();
        //如果条件和定时都没有就直接显示， 如果有设备条件和定时，看设备的删除状态，如果设备不存在，就不显示， 都没有删除方面的条件就直接显示，不需要改变linkage的删除状态
        linkages = super.getListDataByOriginalSql(selectSql, selections);
        MyLogger.hlog().d("linkages:" + linkages);

        List<Linkage> selLinkages = new ArrayList<Linkage>();
        if (!CollectionUtils.isEmpty(linkages)) {
            for (Linkage linkage : linkages) {
                List<LinkageCondition> linkageConditions = linkageConditionDao.selLinkageConditionsByLinkageId(linkage.getLinkageId());
                // A linkage for which getDeviceConditions yields nothing is kept without any
                // device lookup.
                List<LinkageCondition> deviceConditions = SceneLinkageTool.getDeviceConditions(linkageConditions);
                if (CollectionUtils.isEmpty(deviceConditions)) {
                    selLinkages.add(linkage);
                } else {
                    // A linkage is kept as soon as one condition passes, and the break stops
                    // further lookups and prevents adding the same linkage twice. For example,
                    // [type 0 with a missing device, type 3 with a present device] is kept by the
                    // second condition, while a linkage whose conditions all have missing devices
                    // is dropped.
                    for (LinkageCondition linkageCondition : deviceConditions) {
                        if (linkageCondition.getLinkageType() == 4) { // 类型4的条件不检查设备是否存在
                            selLinkages.add(linkage);
                            break;
                        } else {
                            String deviceId = linkageCondition.getDeviceId();
                            MyLogger.hlog().i("deviceId:" + deviceId);
                            // One DeviceDao lookup is made per checked condition per linkage, so
                            // the cost grows with both counts.
                            Device device = DeviceDao.getInstance().getDevice(deviceId);
                            if (device != null) { // 查找不到device 不添加到 list以显示
                                selLinkages.add(linkage);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return selLinkages;
    }

    /**
     * linkage排序
     *
     * @param linkages
     * @return 返回linkages
     */
    public List<Linkage> linkageListSort(List<Linkage> linkages) {
        // An in-place bubble sort ascending by getSequence. Swapping only on strictly greater
        // keeps equal sequences in the createTime order of the query. Sequences [3,1,2] become
        // [1,2,3] after the first pass. An empty list skips the loop because size() - 1 is -1.
        for (int i = 0; i < linkages.size() - 1; i++) {
            for (int j = 0; j < linkages.size() - 1 - i; j++) {
                Linkage temp;
                Linkage linkage = linkages.get(j);
                Linkage linkageNext = linkages.get(j + 1);
                if (linkage.getSequence() > linkageNext.getSequence()) {
                    temp = linkage;
                    linkages.set(j, linkageNext);
                    linkages.set(j + 1, temp);
                }
            }
        }
        return linkages;
    }

    /**
     * 查询familyId下所有Linkage最小的Sequence
     *
     * @param familyId
     */
    public int selMinSequence(String familyId) {
        // A result of 0 cannot tell a real minimum of 0 apart from a blank familyId, no rows, or a
        // failed query.
        int sequence = 0;
        if (!StringUtil.isEmpty(familyId)) {
            // Filters only on familyId, so rows marked deleted also take part in the minimum.
            String selectSql = String.format("select min(%s) as min from %s where %s = ? ", "linkageSequence", tableName, "familyId");
            String[] selection = {familyId};
            Cursor cursor = null;
            // The query runs under the shared lock, and the cursor is closed in finally even when
            // rawQuery throws.
            synchronized (DBHelper.LOCK) {
                try {
                    cursor = sDB.rawQuery(selectSql, selection);
                    if (cursor.moveToFirst()) {
                        sequence = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return sequence;
    }

    /**
     * 查询familyId下所有Linkage最大的Sequence
     *
     * @param familyId
     * @return 返回sequence, int
     */
    public int selMaxSequence(String familyId) {
        int sequence = 0;
        if (!StringUtil.isEmpty(familyId)) {
            // Like selMinSequence, it ignores delFlag and returns 0 on a blank id or an error;
            // updLinkageByLoadDataHelper builds on this value.
            String selectSql = String.format("select max(%s) as max from %s where %s = ? ", "linkageSequence", tableName, "familyId");
            String[] selection = {familyId};
            Cursor cursor = null;
            synchronized (DBHelper.LOCK) {
                try {
                    cursor = sDB.rawQuery(selectSql, selection);
                    if (cursor.moveToFirst()) {
                        sequence = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return sequence;
    }

    /**
     * 根据LinkageId获取Linkage
     *
     * @param linkageId
     * @return 返回一个Linkage
     */
    public Linkage selLinkageByLinkageId(String linkageId) {
        // No blank check here: the given id is bound as it is.
        String selectSql = String.format("%s=? ", "linkageId");
        String[] selections = {linkageId};
        return super.getData(selectSql, selections);
    }

    /**
     * 根据familyId获取所有Linkage数量
     *
     * @param familyId
     * @return 返回int
     */
    public int selLinkageCountByFamilyId(String familyId) {
        // Counts every row of the family, whatever its delFlag.
        String selectSql = String.format("%s = ? ", "familyId");
        String[] selections = {familyId};
        return getDataCount(selectSql, selections);
    }

    /**
     * 更新Linkage
     *
     * @param linkage
     */
    public void updLinkage(Linkage linkage) {
        if (linkage != null) {
            String[] whereArgs = {linkage.getLinkageId()};
            // Overwrites the columns from getContentValues for the matching linkageId. Columns
            // that getContentValues omits (a blank userId or familyId, or a sequence of -1) keep
            // their stored values.
            super.updateColumn(getContentValues(linkage), "linkageId = ?", whereArgs);
        } else {
            MyLogger.kLog().e("linkage is null.");
        }
    }

    /**
     * 更改联动排序.
     *
     * @param linkages
     */
    public void updLinkageSequence(List<Linkage> linkages) {

        if (linkages != null && !linkages.isEmpty()) {
            // The linkages must already carry their new sequences; this only writes them out.
            super.updateListData(linkages);
        }
    }

    /**
     * 保存联动列表：已有联动沿用原sequence，新联动取当前最大sequence加1.
     */
    public long updLinkageByLoadDataHelper(List<Linkage> linkages) {
        if (!CollectionUtils.isEmpty(linkages)) {
            // Finds the stored sequence of an existing undeleted row with the same id, so a
            // linkage that is already saved keeps its place.
            String sql = "select linkageSequence from linkage where linkageId = ? and delFlag = ?";
            // Maps each familyId to the last sequence handed out in this call. Because nothing is
            // saved until updateListData at the end, re-reading the max would give the same number
            // twice. With family F at max 5, new linkages a and b get 6 and then 7.
            Map<String, Integer> assigned = new HashMap<>();
            for (Linkage linkage : linkages) {
                Cursor cursor = sDB.rawQuery(sql, new String[]{linkage.getLinkageId(), "0"});
                int sequence = 0;
                if (cursor.moveToFirst()) {
                    sequence = cursor.getInt(0);
                } else {
                    Integer last = assigned.get(linkage.getFamilyId());
                    if (last != null) {
                        sequence = last + 1;
                    } else {
                        sequence = selMaxSequence(linkage.getFamilyId());
                        // The count tells an empty family apart from one whose max is really 0.
                        // With no rows, max 0 and count 0 give 0; with one row of sequence 0, max
                        // 0 and count 1 give 1. A blank familyId also starts at 0.
                        if (StringUtil.isEmpty(linkage.getFamilyId()) || selLinkageCountByFamilyId(linkage.getFamilyId()) <= 0) {
                            sequence = 0;
                        } else {
                            sequence++;
                        }
                    }
                    // Recorded only for new linkages; existing linkages keep their stored sequence
                    // and do not advance the counter.
                    assigned.put(linkage.getFamilyId(), sequence);
                }
                closeCursor(cursor);
                MyLogger.hlog().i("设置" + linkage.getLinkageName() + "sequence为:" + sequence);
                linkage.setSequence(sequence);
            }
        }
        // Called even when linkages is null or empty, since the guard covers only the sequence
        // loop.
        return super.updateListData(linkages);
    }

    /**
     * 删除linkage
     *
     * @param linkageId
     */
    public void delLinkageByLinkageId(String linkageId) {
        // Only the linkage row is deleted; its conditions stay in linkageCondition unless
        // LinkageConditionDao.delLinkageConditionByLinkageId is also called.
        if (!TextUtils.isEmpty(linkageId)) {
            String whereClause = String.format("%s=? ", "linkageId");
            String[] whereArgs = {linkageId};
            deleteData(whereClause, whereArgs);
        }
    }

    /**
     * 指定设备是否在任何联动中作为条件被使用.
     */
    public boolean hasLinkageByDeviceId(String deviceId) {
        if (!StringUtil.isEmpty(deviceId)) {
            Cursor cursor = null;
            synchronized (DBHelper.LOCK) {
                try {

                    // Returns true when at least one undeleted condition refers to the device and
                    // belongs to an undeleted linkage with a non-empty id; length(...) > 0
                    // excludes empty-string ids.
                    cursor = sDB.rawQuery("select linkage.linkageId from linkage ,linkageCondition where " +
                            "linkageCondition.linkageId = linkage.linkageId " +
                            "and length(linkage.linkageId) > 0 " +
                            "and linkageCondition.deviceId = ? " +
                            "and linkageCondition.delFlag = 0 " +
                            "and linkage.delFlag = 0", new String[]{deviceId});

                    MyLogger.commLog().d("deviceId = " + deviceId);
                    if (cursor.moveToFirst()) {
                        // Returning inside try still runs finally, so the cursor is closed.
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return false;
    }

    /**
     * 删除以指定设备作为条件的第一个联动.
     */
    public void delLinkageByDeviceId(String deviceId) {
        if (!StringUtil.isEmpty(deviceId)) {
            Cursor cursor = null;
            synchronized (DBHelper.LOCK) {
                try {
                    // Same join as hasLinkageByDeviceId. Only the linkage in the first row is
                    // deleted, physically with execSQL rather than by setting delFlag, and its
                    // condition rows are left in place.
                    cursor = sDB.rawQuery("select linkage.linkageId from linkage ,linkageCondition where " +
                            "linkageCondition.linkageId = linkage.linkageId " +
                            "and length(linkage.linkageId) > 0 " +
                            "and linkageCondition.deviceId = ? " +
                            "and linkageCondition.delFlag = 0 " +
                            "and linkage.delFlag = 0", new String[]{deviceId});

                    MyLogger.commLog().d("delLinkageByDeviceId() - deviceId = " + deviceId);
                    if (cursor.moveToFirst()) {
                        String linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
                        MyLogger.commLog().d("delLinkageByDeviceId() - linkageId = " + linkageId);
                        String sql = "delete from linkage where linkage.linkageId = ?";
                        sDB.execSQL(sql, new String[]{linkageId});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
    }

    @Override
    public void insertData(Linkage linkage) {
        super.replaceData(linkage);
    }

    @Override
    public ContentValues getContentValues(Linkage linkage) {
        ContentValues cv = getBaseContentValues(linkage);
        cv.put("linkageId", linkage.getLinkageId());
        cv.put("linkageName", linkage.getLinkageName());
        // A blank userId or familyId is left out, so an update through these values keeps the
        // stored column instead of blanking it.
        if (!TextUtils.isEmpty(linkage.getUserId())) cv.put("userId", linkage.getUserId());
        if (!TextUtils.isEmpty(linkage.getFamilyId())) cv.put("familyId", linkage.getFamilyId());
        cv.put("isPause", linkage.getIsPause());

        // A sequence of -1 leaves linkageSequence out, so the stored order survives an update.
        if (linkage.getSequence() != -1) {
            cv.put("linkageSequence", linkage.getSequence());
        }
        cv.put("conditionRelation", linkage.getConditionRelation());
        return cv;
    }

    @Override
    public Linkage getSingleData(Cursor cursor) {
        Linkage linkage = new Linkage();
        setCommonEnd(cursor, linkage);
        String linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
        String linkageName = cursor.getString(cursor.getColumnIndex("linkageName"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        int isPause = cursor.getInt(cursor.getColumnIndex("isPause"));
        // The linkageSequence column is read into the entity's sequence field.
        int sequence = cursor.getInt(cursor.getColumnIndex("linkageSequence"));
        String conditionRelation = cursor.getString(cursor.getColumnIndex("conditionRelation"));

        linkage.setLinkageId(linkageId);
        linkage.setLinkageName(linkageName);
        linkage.setUserId(userId);
        linkage.setFamilyId(familyId);
        linkage.setIsPause(isPause);
        linkage.setConditionRelation(conditionRelation);
        linkage.setSequence(sequence);
        return linkage;
    }

    /**
     * The undeleted linkages kept under a host's uid.
     */
    public List<Linkage> getLinkagesByUid(String uid) {
        // Filters on the uid column and on delFlag "0", so only undeleted rows under that uid are
        // returned.
        String sqlWhere = String.format("%s=? and %s=? ", "uid", "delFlag");
        String[] selectionArgs = new String[]{uid, "0"};
        return super.getListData(sqlWhere, selectionArgs);
    }
}
