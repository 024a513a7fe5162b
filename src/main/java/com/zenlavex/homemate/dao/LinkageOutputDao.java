/*
 * Stores and reads the outputs (the actions) of a linkage in the linkageOutput table, on top of
 * the shared DAO base. The joined read queries share one FROM/WHERE built by getFrom, which
 * left-joins each output to the device and scene its deviceId names, and they are sorted by
 * getOrder. Callers must bind getFrom's six placeholders in order, plus one more when getWhere is
 * appended. selLinkageResultByLinkageId runs the same join with fewer columns and folds the rows
 * into one summary entry per scene or per device type. Writes go through getContentValues and
 * reads through getSingleData.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.LinkageResult;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动输出结果数据存取对象
 */
public class LinkageOutputDao extends AbstractBaseDao<LinkageOutput> {

    /**
     * Table names that qualify columns in the joined queries; lTable matches the tableName set in
     * the constructor.
     */
    String dTable = "device";
    String sTable = "scene";
    String lTable = "linkageOutput";

    public LinkageOutputDao() {
        tableName = "linkageOutput";
    }

    /**
     * Deletes each id with its own one-row condition inside a single transaction under
     * DBHelper.LOCK. A null or empty list returns before taking the lock. An exception stops the
     * loop and is logged, and endTransaction still runs in finally.
     */
    public void delLinkageOutputs(List<String> linkageOutputIds) {
        if (linkageOutputIds == null || linkageOutputIds.isEmpty()) {
            return;
        }

        String selectSql = String.format("%s = ?", "linkageOutputId");

        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();
                for (String id : linkageOutputIds) {
                    String[] selections = new String[]{id};
                    deleteData(selectSql, selections);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                endTransaction();
            }
        }
    }

    /**
     * 根据联动Id查询联动结果
     *
     * @param linkageId 联动Id
     * @return List<LinkageOutput>
     */
    public List<LinkageOutput> selLinkageOutputs(String linkageId) {
        List<LinkageOutput> linkageOutputs = new ArrayList<>();
        // An empty linkageId skips the query, so the caller gets an empty list, never null.
        if (!StringUtil.isEmpty(linkageId)) {
            String selectSqlNew = getSelect(lTable + ".*") + getFrom() + getOrder();
            // Binds getFrom's placeholders in order: linkageId, output delFlag 0, the command for
            // the automation branch, the same command for the negated branch, then device delFlag
            // 0 and scene delFlag 0.
            String[] selectionsNew = {linkageId, "0", "automation control", "automation control", "0", "0"};
            //关联获取设备名和场景名称
            linkageOutputs = getListDataByOriginalSql(selectSqlNew, selectionsNew);
        }
        return linkageOutputs;
    }

    private String getSelect(String selectColumn) {
        return String.format("select %s ", selectColumn);
    }

    /**
     * Joins an output to a device whose deviceId or irDeviceId equals the output's deviceId, and
     * to a scene whose sceneNo equals it. A row is kept when it belongs to the linkage and is not
     * deleted, and either its command is automation control and neither join matched, or its
     * command is something else, a device or scene matched, and that device or scene has delFlag
     * 0. Example: an output whose only match is a device with delFlag 1 is dropped.
     */
    private String getFrom() {
        return String.format("from (%s left join %s on %s.%s is not null and (%s.%s = %s.%s or %s.%s = %s.%s))  left join %s on %s.%s = %s.%s where %s.%s = ? and %s.%s = ? " +
                        "and ((%s.%s == ? and %s.%s is null and %s.%s is null) or (%s.%s != ? " +
                        "and (%s.%s!='null' or %s.%s!='null') and (%s.%s = ? or %s.%s = ?))) "
                , lTable, dTable, lTable, "deviceId", lTable, "deviceId", dTable, "deviceId", lTable, "deviceId", dTable, "irDeviceId",
                sTable, lTable, "deviceId", sTable, "sceneNo",lTable, "linkageId", lTable, "delFlag",
                lTable, "command", sTable, "sceneNo", dTable, "deviceId", lTable, "command", sTable, "sceneNo",
                dTable, "deviceId", dTable, "delFlag", sTable, "delFlag");
    }

    /**
     * Adds one more condition, and so one more placeholder after getFrom's six. It must sit before
     * getOrder, because getOrder ends the statement.
     */
    private String getWhere(String tableName, String column) {
        return String.format(" and  %s.%s = ? ", tableName, column);
    }

    /**
     * Sorts by smallest delay first, then by room, scene name and device name.
     */
    private String getOrder() {
        return String.format("order by %s.%s asc,%s.%s asc,%s.%s asc,%s.%s asc", lTable, "delayTime",
                dTable, "roomId", sTable, "sceneName", dTable, "deviceName");
    }

    /**
     * 根据联动Id与输出类型查询联动结果
     *
     * @param linkageId  联动Id
     * @param outputType 输出类型
     * @return List<LinkageOutput>
     */
    public List<LinkageOutput> selLinkageOutputsByOutputType(String linkageId, int outputType) {
        List<LinkageOutput> linkageOutputs = new ArrayList<>();
        if (!StringUtil.isEmpty(linkageId)) {
            String selectSqlNew = getSelect(lTable + ".*") + getFrom() + getWhere(lTable, "outputType") + getOrder();
            // outputType is bound as text in seventh place, matching the placeholder that getWhere
            // added.
            String[] selectionsNew = {linkageId, "0", "automation control", "automation control", "0", "0", outputType + ""};

            linkageOutputs = getListDataByOriginalSql(selectSqlNew, selectionsNew);
        }
        return linkageOutputs;
    }

    /**
     * 根据设备Id查询联动结果
     *
     * @param deviceId 设备Id
     * @return List<LinkageOutput>
     */
    public List<LinkageOutput> selLinkageOutputsByDeviceId(String deviceId) {
        List<LinkageOutput> linkageOutputs = new ArrayList<>();
        if (!StringUtil.isEmpty(deviceId)) {
            // Reads the linkageOutput table alone, without the device and scene joins. Outputs are
            // therefore returned even when their device is deleted, sorted by delay.
            String selectSql = String.format("%s=? order by %s asc ", "deviceId", "delayTime");
            String[] selections = {deviceId};
            linkageOutputs = getListData(selectSql, selections);
        }
        return linkageOutputs;
    }

    /**
     * 根据联动Id查询信息
     *
     * @param linkageId 联动Id
     * @return List<LinkageResult>
     */
    public List<LinkageResult> selLinkageResultByLinkageId(String linkageId) {
        // scenePics holds the sceneNo values already emitted and deviceTypeList the device types
        // already emitted, so each one appears once in the result.
        List<Integer> deviceTypeList = new ArrayList<>();
        List<String> scenePics = new ArrayList<>();
        List<LinkageResult> linkageResults = new ArrayList<>();
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                // Selects only the columns the summary needs, through the same join and order as
                // selLinkageOutputs. Unlike the list queries, linkageId is bound without an empty
                // check.
                String select = String.format("%s.%s,%s.%s,%s.%s,%s.%s,%s.%s,%s.%s ", lTable,
                        "command", dTable, "model", dTable, "deviceType", sTable, "pic", sTable, "sceneNo", sTable, "onOffFlag");
                String selectSql = getSelect(select) + getFrom() + getOrder();
                String[] selections = {linkageId, "0", "automation control", "automation control", "0", "0"};
                cursor = sDB.rawQuery(selectSql, selections);
                while (cursor.moveToNext()) {
                    String command = cursor.getString(cursor.getColumnIndex("command"));
                    int pic = cursor.getInt(cursor.getColumnIndex("pic"));
                    String sceneNo = cursor.getString(cursor.getColumnIndex("sceneNo"));
                    int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                    int sceneOnOffFlag = cursor.getInt(cursor.getColumnIndex("onOffFlag"));
                    String model = cursor.getString(cursor.getColumnIndex("model"));
                    // Every automation-control row gets deviceType -1, so together they count as
                    // one device type and give a single entry.
                    if ("automation control".equals(command)) {//自动化
                        deviceType = -1;
                    }
                    // Example: rows for scene A, scene A, device type 5, device type 5, automation
                    // and automation give three entries: one for scene A, one for type 5 and one
                    // for type -1.
                    if ("scene control".equals(command)) {//如果是场景，每个sceneNo只保留一条
                        if (!scenePics.contains(sceneNo)) {
                            LinkageResult linkageResult = new LinkageResult(command, pic, deviceType, model, sceneOnOffFlag);
                            linkageResults.add(linkageResult);
                            scenePics.add(sceneNo);
                        }
                    } else {//如果是设备
                        if (!deviceTypeList.contains(deviceType)) {
                            LinkageResult linkageResult = new LinkageResult(command, pic, deviceType, model, sceneOnOffFlag);
                            linkageResults.add(linkageResult);
                            deviceTypeList.add(deviceType);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure partway through the loop is logged, and the entries gathered so far
                // are returned. Either way, the cursor is closed in finally.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return linkageResults;
    }

    /**
     * 根据uid和deviceIrId删除联动输出
     */
    public void delLinkageOutputByUidAndDeviceIrId(String uid, String deviceIrId) {
        // Nothing is deleted when uid is empty. deviceIrId is bound as given.
        if (!StringUtil.isEmpty(uid)) {
            synchronized (DBHelper.LOCK) {
                try {
                    // The subquery joins deviceIr on command and is matched with "in", so every
                    // id it returns is deleted.
                    sDB.execSQL("delete from " + tableName + " where uid = ? and linkageOutputId in (select " +
                                    "linkageOutputId from " + tableName + ",deviceIr where " + tableName + ".command = " +
                                    "deviceIr.command and deviceIr.deviceIrId = ? and deviceIr.delFlag = 0)",
                            new String[]{uid, deviceIrId});
                } catch (SQLException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * 根据联动Id删除所有相关输出
     *
     * @param linkageId 联动Id
     */
    public void delLinkageOutPutByLinkageId(String linkageId) {
        // Removes every output of the linkage. An empty id does nothing.
        if (!StringUtil.isEmpty(linkageId)) {
            String seleteSql = String.format("%s = ?", "linkageId");
            String[] selections = {linkageId};
            super.deleteData(seleteSql, selections);
        }
    }

    /**
     * 根据设备ID删除所有输出
     *
     * @param deviceId 设备ID
     */
    public void delAutoOutPut(String deviceId) {
        // Removes every output whose deviceId matches, across all linkages. An empty id does
        // nothing.
        if (!StringUtil.isEmpty(deviceId)) {
            String seleteSql = String.format("%s = ?", "deviceId");
            String[] selections = {deviceId};
            super.deleteData(seleteSql, selections);
        }
    }

    @Override
    public void insertData(LinkageOutput linkageOutput) {
        // Overrides the base insert so that every save of an output, new or existing, takes the
        // replaceData path.
        replaceData(linkageOutput);
    }

    @Override
    public ContentValues getContentValues(LinkageOutput linkageOutput) {
        // Starts from the base columns and adds each linkage-output field. These column names must
        // match the ones getSingleData reads back.
        ContentValues cv = getBaseContentValues(linkageOutput);
        cv.put("linkageOutputId", linkageOutput.getLinkageOutputId());
        cv.put("linkageId", linkageOutput.getLinkageId());
        cv.put("deviceId", linkageOutput.getDeviceId());
        cv.put("command", linkageOutput.getCommand());
        cv.put("value1", linkageOutput.getValue1());
        cv.put("value2", linkageOutput.getValue2());
        cv.put("value3", linkageOutput.getValue3());
        cv.put("value4", linkageOutput.getValue4());
        cv.put("outputType", linkageOutput.getOutputType());
        cv.put("delayTime", linkageOutput.getDelayTime());
        cv.put("freq",linkageOutput.getFreq());
        cv.put("pluseNum",linkageOutput.getPluseNum());
        cv.put("pluseData",linkageOutput.getPluseData());
            cv.put("actionName", linkageOutput.getActionName());
        return cv;
    }

    @Override
    public LinkageOutput getSingleData(Cursor cursor) {
        LinkageOutput linkageOutput = new LinkageOutput();
        // setCommonEnd fills the common columns before the table-specific ones. createTime is also
        // read and set here explicitly.
        setCommonEnd(cursor, linkageOutput);
        String linkageOutputId = cursor.getString(cursor.getColumnIndex("linkageOutputId"));
        String linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int delayTime = cursor.getInt(cursor.getColumnIndex("delayTime"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        int outputType = cursor.getInt(cursor.getColumnIndex("outputType"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        int pluseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        String pluseData = cursor.getString(cursor.getColumnIndex("pluseData"));
        String actionName=cursor.getString(cursor.getColumnIndex("actionName"));
        linkageOutput.setLinkageOutputId(linkageOutputId);
        linkageOutput.setLinkageId(linkageId);
        linkageOutput.setDeviceId(deviceId);
        linkageOutput.setCommand(command);
        linkageOutput.setValue1(value1);
        linkageOutput.setValue2(value2);
        linkageOutput.setValue3(value3);
        linkageOutput.setValue4(value4);
        linkageOutput.setDelayTime(delayTime);
        linkageOutput.setCreateTime(createTime);
        linkageOutput.setOutputType(outputType);
        linkageOutput.setFreq(freq);
        linkageOutput.setPluseNum(pluseNum);
        linkageOutput.setPluseData(pluseData);
        // The one actionName column fills both the name and the action name.
        linkageOutput.setName(actionName)  ;
        linkageOutput.setActionName(actionName);
        return linkageOutput;
    }
}
