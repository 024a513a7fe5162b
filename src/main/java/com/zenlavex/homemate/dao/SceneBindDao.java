/*
 * Reads and writes the sceneBind table, which links a scene number to device actions (command,
 * values, frequency, pulse data, delay). Rows are keyed by uid plus sceneBindId. Most methods lock
 * on DBHelper.LOCK around the shared sDB handle and use transactions for batches. Failures are
 * printed and logged through MyLogger instead of reaching the caller. getContentValues and
 * getSingleData map objects to rows and back, and every insert, update and read here goes through
 * them. Deletion is either logical (delFlag set to 1) or physical, depending on the method.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.ConcatUtil;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 情景设备绑定表数据库操作类
 */
public class SceneBindDao extends AbstractBaseDao<SceneBind> {

    /**
     * Column name of the row key, concatenated into the SQL and where clauses below;
     * delSceneBindsByIds writes the same column name literally instead.
     */
    private String id = "sceneBindId";

    /**
     * Sets the inherited tableName that every sDB call and base-class helper in this class uses.
     */
    public SceneBindDao() {
        tableName = "sceneBind";
    }

    /**
     * Single insert with no transaction and no existence check; an error is logged and the row is
     * simply not written.
     */
    public void insSceneBind(SceneBind sceneBind) {
        synchronized (DBHelper.LOCK) {
            try {
                ContentValues contentValues = getContentValues(sceneBind);
                sDB.insert(tableName, null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 插入多条绑定数据
     */
    public void insSceneBinds(List<SceneBind> sceneBindList) {
        // A null or empty list returns before taking the lock or opening a transaction.
        if (sceneBindList == null || sceneBindList.isEmpty()) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                // All inserts share one transaction: if any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row of
                // this batch.
                sDB.beginTransaction();
                int size = sceneBindList.size();
                for (int i = 0; i < size; i++) {
                    SceneBind sceneBind = sceneBindList.get(i);
                    ContentValues contentValues = getContentValues(sceneBind);
                    sDB.insert(tableName, null, contentValues);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                // endTransaction runs in finally so the transaction is always closed, committing
                // only if setTransactionSuccessful was reached.
                sDB.endTransaction();
            }
        }
    }

    /**
     * 获取一条绑定数据。
     */
    public SceneBind selSceneBindById(String sceneBindId) {
        // Passes the key column name to ConcatUtil.getSelectSql and binds sceneBindId as the only
        // argument; this lookup runs without taking DBHelper.LOCK here and does not filter on uid
        // or delFlag.
        String seleteSql = ConcatUtil.getSelectSql(id);
        String[] selections = {sceneBindId};
        return getData(seleteSql, selections);
    }

    /**
     * 添加绑定数据。
     */
    public void setSceneBinds(List<SceneBind> sceneBindList) {
        // Upsert by uid plus sceneBindId: rows that exist are overwritten, the rest are inserted,
        // all in one transaction.
        if (sceneBindList == null || sceneBindList.isEmpty()) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                sDB.beginTransaction();
                String uid;
                String sceneBindId;
                SceneBind sceneBind;
                int size = sceneBindList.size();
                for (int i = 0; i < size; i++) {
                    sceneBind = sceneBindList.get(i);
                    uid = sceneBind.getUid();
                    sceneBindId = sceneBind.getSceneBindId();
                    // The concatenation "" + sceneBindId turns a null id into the text "null", so
                    // the lookup and the update below compare against that string.
                    Cursor cursor = sDB.rawQuery("select * from sceneBind where uid = ? and " + id + " = ? ", new String[]{uid, "" + sceneBindId});
                    // moveToFirst is true when at least one row matches, which chooses update over
                    // insert; for example, an incoming bind whose uid and id already exist
                    // replaces that row's columns in place.
                    if (cursor.moveToFirst()) {
                        sDB.update(tableName, getContentValues(sceneBind), "uid=? and " + id + "=?", new String[]{uid, "" + sceneBindId});
                    } else {
                        sDB.insert(tableName, null, getContentValues(sceneBind));
                    }
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * Merges a server batch: delFlag 1 deletes an existing row, any other delFlag updates or
     * inserts it.
     */
    public long updateSceneBinds(List<SceneBind> sceneBindList) {
        long updateTime = 0;
        if (sceneBindList == null || sceneBindList.isEmpty()) {
            return updateTime;
        }
        synchronized (DBHelper.LOCK) {
            try {
                sDB.beginTransaction();
                SceneBind sceneBind;
                int size = sceneBindList.size();
                for (int i = 0; i < size; i++) {
                    sceneBind = sceneBindList.get(i);
                    // The returned value is the largest updateTime seen across the whole list,
                    // including rows marked deleted and rows that were skipped; it is 0 for a null
                    // or empty list, or when the batch is rolled back.
                    updateTime = Math.max(updateTime, sceneBind.getUpdateTime());
                    // Read once per item so the branch below can decide between delete, update,
                    // insert or skip.
                    int delFlag = sceneBind.getDelFlag();
                    Cursor cursor = sDB.rawQuery("select * from sceneBind where uid = ? and " + id + " = ?", new String[]{sceneBind.getUid(), "" + sceneBind.getSceneBindId()});
                    if (cursor.moveToFirst()) {
                        // A row marked deleted is removed physically rather than stored with
                        // delFlag 1.
                        if (delFlag == 1) {
                            String sql = "delete from " + tableName + " where uid = ? and " + id + " = ?";
                            sDB.execSQL(sql, new String[]{sceneBind.getUid(), "" + sceneBind.getSceneBindId()});
                        } else {
                            sDB.update(tableName, getContentValues(sceneBind), "uid=? and " + id + "=?", new String[]{sceneBind.getUid(), "" + sceneBind.getSceneBindId()});
                        }
                    } else {
                        // A deleted marker for a row that is not stored locally needs no action
                        // and is skipped; for example, delFlag 1 with no match writes nothing but
                        // its updateTime still counts toward the result.
                        if (delFlag != 1) {
                            sDB.insert(tableName, null, getContentValues(sceneBind));
                        }
                    }
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                // Reset so the caller sees 0 whenever the batch is rolled back, not a partial
                // maximum.
                updateTime = 0;
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * 查询情景绑定的设备(包含排序的时间.)
     */
    public List<SceneBind> selSceneBindsByScene(String sceneNo) {
        List<SceneBind> sceneBindList = new ArrayList<>();
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                // Only rows with delFlag 0 for the scene, ascending by delayTime so earlier
                // actions come first; the result is an empty list, never null, when nothing
                // matches or the query fails.
                String sql = "select * from sceneBind where sceneNo = ? and delFlag = 0 order by delayTime";
                cursor = sDB.rawQuery(sql, new String[]{sceneNo});
                while (cursor.moveToNext()) {
                    SceneBind sceneBind = getSingleData(cursor);
                    sceneBindList.add(sceneBind);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sceneBindList;
    }

    /**
     * 查询情景绑定的设备,并且取出设备类型以及执行的顺序权重
     */
    public HashMap<Integer, Integer> selDeviceTypeAndWeightBySceneNo(String sceneNo) {
        HashMap<Integer, Integer> deviceTypeMap = new HashMap<Integer, Integer>();
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;

            // The inner query joins device and sceneBind on deviceId and uid, keeps non-deleted
            // rows of both tables for the scene, and sorts by delay descending; the outer query
            // collapses it to one row per deviceType and orders the groups by delay ascending.
            String sql = "select * from (select device.deviceType, sceneBind.delayTime from device ,sceneBind where device.deviceId = sceneBind.deviceId  and device.uid = sceneBind.uid  and sceneBind.delFlag = 0" +
                    "  and device.delFlag = 0  and sceneBind.sceneNo = ?" +
                    "  order by sceneBind.delayTime desc) " +
                    " group by deviceType order by delayTime asc ";

            try {
                cursor = sDB.rawQuery(sql, new String[]{sceneNo});
                while (cursor.moveToNext()) {
                    int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                    int delayTime = cursor.getInt(cursor.getColumnIndex("delayTime"));
                    // Delay dominates the weight and the device order breaks ties within a delay;
                    // for example, delayTime 3 and an order weight of 5 give 3 * 100 + 5 = 305.
                    int weight = delayTime * 100 + DeviceUtil.getDeviceOrderWeight(deviceType);//执行的权重(延迟乘以100+设备排序).
                    // HashMap keeps no insertion order, so the SQL ordering is not preserved in
                    // the map; callers must sort by the weight values.
                    deviceTypeMap.put(deviceType, weight);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return deviceTypeMap;
    }

    /**
     * 查询家庭下的zigbee灯类设备，取出设备类型以及执行的顺序权重，
     * 会将device和userGatewayBind两个表关联。
     *
     * @param familyId 家庭id
     */
    public HashMap<Integer, Integer> selDeviceTypeAndWeightByFamilySceneNo(String familyId) {
        HashMap<Integer, Integer> deviceTypeMap = new HashMap<Integer, Integer>();
        // The returned text is inserted verbatim into the in(...) clause of the query below.
        String zigbeeLampsStr = DeviceUtil.getZigbeeLampsSQL();
        String deviceTable = "device";
        String gatewayBindTable = "userGatewayBind";
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            // Expands to: select * from device,userGatewayBind where device.uid =
            // userGatewayBind.uid and device.uid = ? and device.deviceType in(lamp list) and
            // device.delFlag = userGatewayBind.delFlag and device.delFlag = 0, so the single bound
            // argument is compared with device.uid.
            String sql = String.format("select * from %s,%s where %s.%s = %s.%s and %s.%s = ? and %s.%s in(%s) and %s.%s = %s.%s and %s.%s = %d",
                    deviceTable, gatewayBindTable,
                    deviceTable, "uid", gatewayBindTable,
                    "uid", deviceTable, "uid",
                    deviceTable, "deviceType",
                    zigbeeLampsStr, deviceTable,
                    "delFlag",
                    gatewayBindTable, "delFlag",
                    deviceTable, "delFlag",
                    0);

            try {
                cursor = sDB.rawQuery(sql, new String[]{familyId});
                while (cursor.moveToNext()) {
                    int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                    // No delay term here, unlike the scene query; the weight is the device order
                    // weight alone.
                    int weight = DeviceUtil.getDeviceOrderWeight(deviceType);//执行的权重(设备排序).
                    // Every joined row for the same deviceType maps to the same weight, so
                    // repeated rows overwrite the key with an identical value and the map ends
                    // with one entry per type.
                    deviceTypeMap.put(deviceType, weight);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return deviceTypeMap;
    }

    /**
     * 查询一条SceneBind
     *
     * @param uid         用于验证
     * @param sceneBindId SceneBind对应的sceneBindId
     * @return SceneBind,没有则为null
     */
    public SceneBind selSceneBind(String uid, String sceneBindId) {
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                // Requires both uid and sceneBindId to match and skips logically deleted rows, so
                // a row with delFlag 1 yields null.
                String sql = "select * from sceneBind where uid = ? and " + id + " = ? and delFlag = 0";
                cursor = sDB.rawQuery(sql, new String[]{uid, "" + sceneBindId});
                if (cursor.moveToFirst()) {
                    // Returning inside try still runs finally, so the cursor is closed after
                    // getSingleData has copied the row into a new object.
                    return getSingleData(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return null;
    }

    public String selSceneNoBySceneBindId(String sceneBindId) {
        String sceneNo = null;
        // An empty or null id returns null without taking the lock or querying.
        if (!TextUtils.isEmpty(sceneBindId)) {
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;
                try {
                    // Matches on sceneBindId alone, without uid, and takes the first non-deleted
                    // row found.
                    String sql = "select sceneNo from sceneBind where " + id + " = ? and delFlag = 0";
                    cursor = sDB.rawQuery(sql, new String[]{sceneBindId});
                    if (cursor.moveToFirst()) {
                        sceneNo = cursor.getString(cursor.getColumnIndex("sceneNo"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return sceneNo;
    }

    /**
     * 更新情景绑定
     */
    public void updSceneBinds(List<SceneBind> sceneBindList) {
        // Update-only batch: rows with no matching uid plus sceneBindId are left absent, not
        // inserted, and the whole batch commits or rolls back together.
        if (sceneBindList == null || sceneBindList.size() == 0) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                sDB.beginTransaction();
                SceneBind sceneBind;
                int size = sceneBindList.size();
                for (int i = 0; i < size; i++) {
                    sceneBind = sceneBindList.get(i);
                    sDB.update(tableName, getContentValues(sceneBind), "uid=? and " + id + "=?", new String[]{sceneBind.getUid(), "" + sceneBind.getSceneBindId()});
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }

        }
    }


    /**
     * Single update with no transaction; a row that does not exist is not created.
     */
    public void updSceneBind(SceneBind sceneBind) {
        synchronized (DBHelper.LOCK) {
            String[] whereArgs = {sceneBind.getUid(), "" + sceneBind.getSceneBindId()};
            try {
                sDB.update(tableName, getContentValues(sceneBind), "uid=? and " + id + "=?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 物理删除sceneBindList
     */
    public void delSceneBindsByIds(List<String> ids) {
        // Physical delete by sceneBindId alone, across all uids, in one transaction.
        if (ids != null && !ids.isEmpty()) {
            synchronized (DBHelper.LOCK) {

                try {
                    sDB.beginTransaction();
                    int size = ids.size();
                    for (int i = 0; i < size; i++) {
                        String sceneBindId = ids.get(i);

                        // Each delete has its own try, so an exception on one id is logged and the
                        // loop continues, and the remaining deletes still commit.
                        try {
                            String whereClause = "sceneBindId = ?";
                            String whereArgs[] = {sceneBindId};
                            sDB.delete(tableName, whereClause, whereArgs);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }

                    }
                    sDB.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    sDB.endTransaction();
                }
            }
        }
    }

    /**
     * 逻辑删除sceneBindList
     */
    public void delSceneBinds(List<String> sceneBindIds) {
        // Logical delete: only delFlag becomes 1 and every other column, updateTime included,
        // keeps its value.
        if (sceneBindIds == null || sceneBindIds.isEmpty()) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                sDB.beginTransaction();
                int size = sceneBindIds.size();
                for (int i = 0; i < size; i++) {
                    String sceneBindId = sceneBindIds.get(i);
                    ContentValues values = new ContentValues();
                    values.put("delFlag", 1);
                    String whereArgs[] = {"" + sceneBindId};
                    // As in the physical delete, a failure on one id is logged and does not stop
                    // the rest of the batch from committing.
                    try {
                        sDB.update(tableName, values, id + "=?", whereArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 根据情景编号删除绑定的数据
     */
    public void delSceneBindsBySceneNo(String sceneNo) {
        // When StringUtil.isEmpty reports the scene number empty, nothing is deleted.
        if (!StringUtil.isEmpty(sceneNo)) {
            String seleteSql = String.format("%s = ?", "sceneNo");
            String[] selections = {sceneNo};
            // Delegates to the base class with "sceneNo = ?", matching every row of the scene
            // whatever its uid or delFlag.
            super.deleteData(seleteSql, selections);
        }

    }

    /**
     * 逻辑删除一条绑定信息
     */
    public void delSceneBind(String sceneBindId) {
        // Marks one row deleted by sceneBindId across all uids; an empty id does nothing.
        if (!StringUtil.isEmpty(sceneBindId)) {
            synchronized (DBHelper.LOCK) {
                ContentValues values = new ContentValues();
                values.put("delFlag", 1);
                String whereArgs[] = {"" + sceneBindId};
                try {
                    sDB.update(tableName, values, id + "=?", whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }


    @Override
    public void insertData(SceneBind bo) {
        // The generic insert path goes through the base class's replaceData rather than the plain
        // insert used by insSceneBind.
        super.replaceData(bo);
    }

    @Override
    public ContentValues getContentValues(SceneBind sceneBind) {
        // Base columns come from getBaseContentValues; the column names added here must match the
        // ones getSingleData reads back.
        ContentValues values = getBaseContentValues(sceneBind);
        values.put("sceneBindId", sceneBind.getSceneBindId());
        values.put("sceneNo", sceneBind.getSceneNo());
        values.put("deviceId", sceneBind.getDeviceId());
        values.put("actionName", sceneBind.getActionName());
        values.put("command", sceneBind.getCommand());
        values.put("value1", sceneBind.getValue1());
        values.put("value2", sceneBind.getValue2());
        values.put("value3", sceneBind.getValue3());
        values.put("value4", sceneBind.getValue4());
        values.put("freq", sceneBind.getFreq());
        values.put("pluseNum", sceneBind.getPluseNum());
        values.put("pluseData", sceneBind.getPluseData());
        values.put("delayTime", sceneBind.getDelayTime());
        return values;
    }

    @Override
    public SceneBind getSingleData(Cursor cursor) {
        SceneBind sceneBind = new SceneBind();
        // The explicit setDelFlag, setCreateTime and setUpdateTime calls below run after
        // setCommonEnd, so their values are the ones left on the object.
        setCommonEnd(cursor, sceneBind);
        String sceneBindId = cursor.getString(cursor.getColumnIndex("sceneBindId"));
        String sceneNo = cursor.getString(cursor.getColumnIndex("sceneNo"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String actionName = cursor.getString(cursor.getColumnIndex("actionName"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        int pluseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        String pluseData = cursor.getString(cursor.getColumnIndex("pluseData"));
        int delayTime = cursor.getInt(cursor.getColumnIndex("delayTime"));
        // Read from the cursor, so getSingleData works only on queries that return this column,
        // such as the select * queries in this class.
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));

        sceneBind.setSceneBindId(sceneBindId);
        sceneBind.setSceneNo(sceneNo);
        sceneBind.setDeviceId(deviceId);
        sceneBind.setActionName(actionName);
        // actionName is copied into name as well, so code that reads the name sees the action
        // label.
        sceneBind.setName(actionName);
        sceneBind.setCommand(command);
        sceneBind.setValue1(value1);
        sceneBind.setValue2(value2);
        sceneBind.setValue3(value3);
        sceneBind.setValue4(value4);
        sceneBind.setFreq(freq);
        sceneBind.setPluseNum(pluseNum);
        sceneBind.setPluseData(pluseData);
        sceneBind.setDelayTime(delayTime);
        sceneBind.setDelFlag(delFlag);
        sceneBind.setCreateTime(createTime);
        sceneBind.setUpdateTime(updateTime);
        return sceneBind;
    }


}
