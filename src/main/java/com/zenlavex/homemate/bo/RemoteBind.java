/*
 * Binds a key of a remote to an action. It records which key and key action, which device is
 * bound, and an item id and device type, while the Action superclass holds the command and its
 * four values. The longer constructor delegates to the shorter one and then adds the item id, and
 * clone makes a copy through the superclass clone.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.MyLogger;

import java.io.Serializable;

/**
 * @description 遥控绑定类
 */
public class RemoteBind extends Action implements Serializable ,Cloneable{

    private static final long serialVersionUID = 7146322875093921076L;
    public static final transient String REMOTE_BIND = "remoteBind";
    public static final transient String REMOTE_BINDLIST = "remoteBindList";
    public static final transient String REMOTE_BINDID = "remoteBindId";
    public static final transient String DELETE_REMOTE_BIND_ID = "deleteRemoteBindId";
    public static final transient String BINDED_DEVICEID = "bindedDeviceId";
    public static final transient String ITEM_ID = "itemId";
    public static final transient String KEY_NO = "keyNo";
    public static final transient String KEY_ACTION = "keyAction";
    /**
     * KEY_DEVICE_TYPE holds the text "deviceIdType", while the field it goes with is named
     * deviceType.
     */
    public static final transient String KEY_DEVICE_TYPE = "deviceIdType";
    private String remoteBindId;
    private String bindedDeviceId;
    private int keyNo;
    private int keyAction;
    private int itemId;
    /**
     * No constructor sets this field, so it stays 0 until setDeviceType is called.
     */
    private int deviceType;


    public RemoteBind() {
    }

    public RemoteBind(String uid, String userName, int itemId, String remoteBindId,
                      String deviceId, int keyNo, int keyAction,String bindedDeviceId,
                      String command, int value1, int value2, int value3, int value4,  int delFlag, Long updateTime) {
        // The shorter constructor sets everything except itemId, which is assigned afterwards.
        // itemId stays 0 when the shorter constructor is used directly.
        this(uid, userName, remoteBindId, deviceId, keyNo, keyAction,bindedDeviceId, command, value1, value2, value3, value4,delFlag,updateTime);
        this.itemId = itemId;
    }

    public RemoteBind(String uid, String userName, String remoteBindId,
                      String deviceId, int keyNo, int keyAction,String bindedDeviceId,
                      String command, int value1, int value2, int value3,int value4,  int delFlag, Long updateTime) {
        // The device id, command and four values go to the Action constructor, which has to run
        // first. uid, user name and delete flag are then set through inherited setters.
        super(deviceId, command, value1, value2, value3, value4, null);
        setUid(uid);
        setUserName(userName);
        setDelFlag(delFlag);
        this.remoteBindId = remoteBindId;
        this.keyNo = keyNo;
        this.keyAction = keyAction;
        this.bindedDeviceId = bindedDeviceId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getRemoteBindId() {
        return remoteBindId;
    }

    public void setRemoteBindId(String remoteBindId) {
        this.remoteBindId = remoteBindId;
    }

    public int getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }

    public int getKeyAction() {
        return keyAction;
    }

    public void setKeyAction(int keyAction) {
        this.keyAction = keyAction;
    }

    public String getBindedDeviceId() {
        return bindedDeviceId;
    }

    public void setBindedDeviceId(String bindedDeviceId) {
        this.bindedDeviceId = bindedDeviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        // remoteBindId and bindedDeviceId are printed without quotes, then the Action text is
        // appended.
        return "RemoteBind{" +
                "remoteBindId=" + remoteBindId +
                ", itemId=" + itemId +
                ", keyNo=" + keyNo +
                ", keyAction=" + keyAction +
                ", bindedDeviceId=" + bindedDeviceId +
                ", deviceType=" + deviceType +
                "} " + super.toString();
    }

    @Override
    public RemoteBind clone()  {
        // If super.clone throws CloneNotSupportedException, the stack trace is printed, the error
        // is logged, and null is returned. Callers therefore receive null rather than an
        // exception.
        RemoteBind o=null;
        try{
            o=(RemoteBind)super.clone();
        }catch(CloneNotSupportedException e)  {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return o;
    }

}
