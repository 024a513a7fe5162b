/*
 * Carries one message record with its id, classification and sequence numbers, text, read and push
 * flags, device details, a time, four integer values, a rule, and the owning family and user. Its
 * parameters are held both as a raw string and as an optional MessageParamUpgrade object. The
 * class holds data only: it keeps no link between the two forms of the parameters and adds no
 * equals, hashCode or toString of its own.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.bo.table.MessageParamUpgrade;

/**
 * @description 消息, 消息可关联消息参数
 */
public class MessageCommon extends BaseBo {
    private static final long serialVersionUID = -8017847660877932811L;

    /**
     * Key texts for some of the fields. familyId, deviceId, userId, value1 to value4 and
     * messageParamUpgrade have no key here. VERSION and OS hold "ver" and "os", which match no
     * field of this class.
     */
    public static final transient String MESSAGE_COMMON_ID = "messageCommonId"; //消息ID
    public static final transient String TYPE = "type"; //消息分类
    public static final transient String INFOTYPE = "infoType";
    public static final transient String SEQUENCE = "sequence";
    public static final transient String TEXT = "text";
    public static final transient String READ_TYPE = "readType";
    public static final transient String DEVICE_TYPE = "deviceType";
    public static final transient String TIME = "time";
    public static final transient String VERSION = "ver";
    public static final transient String IS_PUSH = "isPush";
    public static final transient String CLASSIFIEDSEQUENCE = "classifiedSequence";
    public static final transient String RULE = "rule";
    public static final transient String OS = "os";
    public static final transient String PARAMS = "params";



    /**
     * With no constructor declared, int fields start at 0 and String fields at null until set.
     */
    private int type; //消息分类
    private int infoType;
    private int sequence;
    private int classifiedSequence;
    private String text;
    private int readType; //是否已读
    private int deviceType;
    /**
     * Stored as an int, so a value above Integer.MAX_VALUE cannot be held.
     */
    private int time;
    private String familyId;
    private String messageCommonId; //消息ID
    private String deviceId;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int isPush; //是否需要推送
    /**
     * Kept as plain text. Setting it does not touch messageParamUpgrade, and setting that object
     * does not change this string, so callers must fill both when both are needed.
     */
    private String params;
    private String rule;
    private MessageParamUpgrade messageParamUpgrade;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Declared after its accessors. Field order in a Java class body has no effect, so this field
     * works like the others.
     */
    private String userId;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getMessageCommonId() {
        return messageCommonId;
    }

    public void setMessageCommonId(String messageCommonId) {
        this.messageCommonId = messageCommonId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }


    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClassifiedSequence() {
        return classifiedSequence;
    }

    public void setClassifiedSequence(int classifiedSequence) {
        this.classifiedSequence = classifiedSequence;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * Returns whatever object was last set, or null if none was.
     */
    public MessageParamUpgrade getMessageParamUpgrade() {
        return messageParamUpgrade;
    }

    public void setMessageParamUpgrade(MessageParamUpgrade messageParamUpgrade) {
        this.messageParamUpgrade = messageParamUpgrade;
    }
}
