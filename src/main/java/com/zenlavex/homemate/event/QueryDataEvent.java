/*
 * Carries a data-query reply in one of two shapes. The first constructor wraps a ReadDataResult:
 * it copies that object's cmd, serial, uid and result into the base, keeps its uid locally, and
 * leaves the table, paging and JSON-array fields at their defaults. The second constructor takes
 * the table, paging and array values directly and leaves readDataResult null.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.core.load.ReadDataResult;

import org.json.JSONArray;

/**
 * Query device data returns the event
 * Query satellite data return event
 */
public class QueryDataEvent extends BaseEvent {
    private ReadDataResult readDataResult;
    private String uid;
    private String tableName;
    private int pageIndex;
    private int tPage;
    private String dataType;
    private JSONArray allJsonArray;
    private JSONArray addJsonArray;
    private JSONArray modifyJsonArray;
    private JSONArray deleteJsonArray;

    public QueryDataEvent(ReadDataResult readDataResult) {
        // Dereferences readDataResult for four fields, so a null argument throws
        // NullPointerException here.
        super(readDataResult.cmd, readDataResult.serial, readDataResult.uid, readDataResult.result);
        this.readDataResult = readDataResult;
        this.uid = readDataResult.uid;
    }

    public QueryDataEvent(String uid, String tableName, int pageIndex, int tPage, int cmd, long serial, int result, String dataType, JSONArray allJsonArray, JSONArray addJsonArray,
                          JSONArray updateJsonArray, JSONArray deleteJsonArray) {
        super(cmd, serial, result);
        this.uid = uid;
        this.tableName = tableName;
        this.pageIndex = pageIndex;
        this.tPage = tPage;
        this.dataType = dataType;
        this.allJsonArray = allJsonArray;
        this.addJsonArray = addJsonArray;
        // The updateJsonArray argument is stored as modifyJsonArray and read back by
        // getModifyJsonArray.
        this.modifyJsonArray = updateJsonArray;
        this.deleteJsonArray = deleteJsonArray;
    }

    /**
     * Returns this class's uid. After the ReadDataResult constructor it is the uid the base got.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public String getTableName() {
        return tableName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int gettPage() {
        return tPage;
    }

    public JSONArray getAllJsonArray() {
        return allJsonArray;
    }

    public JSONArray getAddJsonArray() {
        return addJsonArray;
    }

    public JSONArray getModifyJsonArray() {
        return modifyJsonArray;
    }

    public JSONArray getDeleteJsonArray() {
        return deleteJsonArray;
    }

    public String getDataType() {
        return dataType;
    }

    public ReadDataResult getReadDataResult() {
        return readDataResult;
    }

    /**
     * Prints only readDataResult plus the base string. An event built with the second constructor
     * therefore shows readDataResult=null and none of its table or array data.
     */
    @Override
    public String toString() {
        return "QueryDataEvent{" +
                "readDataResult=" + readDataResult +
                "} " + super.toString();
    }
}
