/*
 * Describes one data change as plain data: the item and its unique id, the kind of change as
 * modifyType, the new value, the family, the data type and a free-form param. It declares no
 * serialVersionUID, so the JVM derives one from the class shape.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 数据修改记录
 */
public class DataModifyRecord extends BaseBo implements Serializable {

    private String param;
    private String itemUniqueId;
    /**
     * modifyType is a raw int with no constants or range check here.
     */
    private int modifyType;
    private String item;
    /**
     * value and param are kept as Strings exactly as received, with no parsing.
     */
    private String value;
    private String familyId;
    private String dataType;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getItemUniqueId() {
        return itemUniqueId;
    }

    public void setItemUniqueId(String itemUniqueId) {
        this.itemUniqueId = itemUniqueId;
    }

    public int getModifyType() {
        return modifyType;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @Override
    public String toString() {
        // Lists the seven fields from param to dataType in order, then appends the superclass's
        // toString.
        return "DataModifyRecord{" + "param=" + param + ", " + "itemUniqueId=" + itemUniqueId + ", " + "modifyType=" + modifyType + ", " + "item=" + item + ", " + "value=" + value + ", " + "familyId=" + familyId + ", " + "dataType=" + dataType + "}" + super.toString();
    }

    private int modifiedRecord;

    public void setModifiedRecord(int modifiedRecord) {
        this.modifiedRecord = modifiedRecord;
    }
}
