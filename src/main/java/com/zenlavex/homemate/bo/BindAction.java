/*
 * A scene binding item built on Action: it adds the user, the scene and the binding details to a
 * device command and its four values. The short constructor passes the device, the order and the
 * values up to Action and stores the scene fields here. The long constructor chains to it and then
 * adds the item name, the bind ID and the item ID. Apart from that the class only holds fields,
 * and toString prints its own fields followed by Action's text.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * @ClassName: BindAction
 * @Description: 绑定behavior或actiom的类
 */
public class BindAction extends Action implements Serializable {
    private String uid;
    private String userName;
    private String sceneBindId;// 绑定ID
    private String sceneNo;// 情景编号
    private int deleteFlag;
    private String itemName;// 绑定behavior或action的名字
    private String bindId;
    private int itemId;

    public BindAction() {
    }

    /**
     * @param uid         用户ID
     * @param userName    用户名
     * @param sceneBindId 绑定ID
     * @param sceneNo     情景编号
     * @param deviceId    设备id
     * @param order       命令
     * @param value1      具体参数1
     * @param value2      具体参数2
     * @param value3      具体参数3
     * @param value4      具体参数4
     * @param delayTime   延时（未传给父类）
     * @param deleteFlag  删除标志
     */
    public BindAction(String uid, String userName, String sceneBindId, String sceneNo, String deviceId, String order,
                      int value1, int value2, int value3, int value4, int delayTime, int deleteFlag) {
        // Action's last argument is given null, and delayTime is not stored in this class either,
        // so a delay passed to either constructor is not held by the built object.
        super(deviceId, order, value1, value2, value3, value4, null);
        this.uid = uid;
        this.userName = userName;
        this.sceneBindId = sceneBindId;
        this.sceneNo = sceneNo;
        this.deleteFlag = deleteFlag;
    }

    public BindAction(String uid, String userName, String sceneBindId, String sceneNo, String deviceId, String order,
                      int value1, int value2, int value3, int value4, int delayTime, int deleteFlag,
                      String itemName, String bindId, int itemId) {
        // Delegating first sets Action's fields and the scene fields before the three item fields
        // below. When the short constructor is used instead, itemId stays 0 and itemName and
        // bindId stay null.
        this(uid, userName, sceneBindId, sceneNo, deviceId, order, value1, value2, value3, value4,
                delayTime, deleteFlag);
        this.itemName = itemName;
        this.bindId = bindId;
        this.itemId = itemId;
    }

    /**
     * These overrides read and write the uid and userName fields declared in this class, not any
     * field Action may keep under the same name.
     */
    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSceneBindId() {
        return sceneBindId;
    }

    public void setSceneBindId(String sceneBindId) {
        this.sceneBindId = sceneBindId;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
    /**
     * bindId, itemId, sceneBindId and sceneNo are printed without quotes, while uid, userName and
     * itemName are quoted.
     */
    @Override
    public String toString() {
        return "BindAction{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", bindId=" + bindId +
                ", itemId=" + itemId +
                ", sceneBindId=" + sceneBindId +
                ", sceneNo=" + sceneNo +
                ", deleteFlag=" + deleteFlag +
                ", itemName='" + itemName + '\'' +
                "} " + super.toString();
    }

}
