/*
 * Holds one device record on top of BaseBo: its names, type and subtype, room, brand, zigbee
 * address data (extended address, endpoint, profile, zone), Bluetooth address, IR device ID,
 * version and model. The public string constants give the key names of these fields. Besides plain
 * accessors, equals turns this object's null strings into "" and then compares a fixed set of
 * fields. toString adds readable create and update times, and getFloorId asks RoomDao for the
 * floor of the stored room on each call.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 设备
 */
public class Device extends BaseBo {
    /** 设备名 */
    public static final transient String DEVICE_NAME = "deviceName";
    /** 设备类型 */
    public static final transient String DEVICE_TYPE = "deviceType";
    /** 红外设备ID */
    public static final transient String IR_DEVICE_ID = "irDeviceId";
    /** 房间Id */
    public static final transient String ROOM_ID = "roomId";
    /** 版本号 */
    public static final transient String VERSION = "version";
    /** zigbee的分组id */
    public static final transient String ZONE_ID = "zoneId";
    /** 电器的品牌*/
    public static final transient String COMPANY = "company";
    /** app端查找设备的ID */
    public static final transient String APP_DEVICE_ID = "appDeviceId";
    /** zigbee的扩展地址 */
    public static final transient String EXT_ADDR = "extAddr";
    /** 端点 */
    public static final transient String END_POINT = "endpoint";
    /** zigbee的终端id */
    public static final transient String PROFILE_ID = "profileID";
    /** 排序 */
    public static final transient String SEQUENCE = "sequence";
    /** 蓝牙扩展地址 */
    public static final transient String BLUE_EXT_ADDR = "blueExtAddr";

    /** 用来区分是否是米家设备*/
    public static final transient String IS_PRESET = "isPreset";

    /**
     * 子类型
     */
    public static final transient String SUB_DEVICE_TYPE = "subDeviceType";

    /**
     * 设备型号
     *
     * @see DeviceDesc#MODEL
     */
    public static final transient String MODEL = "model";
    /**
     * A fixed value, so Java serialization does not derive one from the class layout; changing it
     * makes earlier serialized objects unreadable.
     */
    private static final long serialVersionUID = 3527617126903061461L;
    private String deviceId;// 设备ID
    private String deviceName;// 设备名
    private int deviceType;// 设备类型
    private int subDeviceType;// 子类型
    private String roomId;// 房间ID
    private String company;//设备的品牌
    private int appDeviceId;// app端查找设备的ID
    private String extAddr;// zigbee的扩展地址
    /**
     * Starts as an empty string, as model does, so a new object returns "" rather than null until
     * a setter passes null.
     */
    private String blueExtAddr = "";//蓝牙扩展地址
    private int isPreset;//用来区分是否是米家设备
    private int endpoint;// zigbee的端点
    private int profileID;// zigbee的终端id
    private String irDeviceId;// 红外设备ID
    /**
     * Transient, so it is left out of Java serialization and a deserialized copy has sequence 0;
     * toString still prints it.
     */
    private transient int sequence;// 排序
    private String version;// 版本号
    private String model = "";// 设备型号
    private int zoneId;// zigbee的分组id
    /**
     * Both flags are transient, so deserialized copies hold 0 here, yet equals compares them. A
     * copy that went through serialization therefore no longer equals an original whose flag is
     * non-zero.
     */
    private transient int commonFlag;
    private transient int saveReminderFalg;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

    public int getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(int endpoint) {
        this.endpoint = endpoint;
    }

    public int getProfileID() {
        return profileID;
    }

    public void setProfileID(int profileID) {
        this.profileID = profileID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getAppDeviceId() {
        return appDeviceId;
    }

    public void setAppDeviceId(int appDeviceId) {
        this.appDeviceId = appDeviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getIrDeviceId() {
        return irDeviceId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * commonFlag and saveReminderFalg are not printed by toString.
     */
    public int getCommonFlag() {
        return commonFlag;
    }

    public void setCommonFlag(int commonFlag) {
        this.commonFlag = commonFlag;
    }

    public int getSaveReminderFalg() {
        return saveReminderFalg;
    }

    public void setSaveReminderFalg(int saveReminderFalg) {
        this.saveReminderFalg = saveReminderFalg;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSubDeviceType() {
        return subDeviceType;
    }

    public void setSubDeviceType(int subDeviceType) {
        this.subDeviceType = subDeviceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    public String getBlueExtAddr() {
        return blueExtAddr;
    }

    public void setBlueExtAddr(String blueExtAddr) {
        this.blueExtAddr = blueExtAddr;
    }

    public int getIsPreset() {
        return isPreset;
    }

    public void setIsPreset(int isPreset) {
        this.isPreset = isPreset;
    }

    @Override
    public String toString() {
        // uid, delFlag, createTime, updateTime and userName are read through inherited getters.
        // Each time is printed as raw milliseconds followed by the DateUtil text in parentheses.
        return "Device{" +
                "uid=" + getUid() +
                ", deviceName=" + deviceName +
                ", deviceId=" + deviceId +
                ", appDeviceId=" + appDeviceId +
                ", deviceType=" + deviceType +
                ", subDeviceType=" + subDeviceType +
                ", roomId=" + roomId +
                ", company='" + company + '\'' +
                ", delFlag=" + getDelFlag() +
                ", extAddr='" + extAddr + '\'' +
                ", blueExtAddr='" + blueExtAddr + '\'' +
                ", isPreset='" + isPreset + '\'' +
                ", endpoint=" + endpoint +
                ", irDeviceId=" + irDeviceId +
                ", sequence=" + sequence +
                ", version=" + version +
                ", model='" + model + '\'' +
                ", createTime=" + getCreateTime()+"("+ DateUtil.millisecondToDateString(getCreateTime()) + ")"+
                ", updateTime=" + getUpdateTime()+ "("+DateUtil.millisecondToDateString(getUpdateTime()) + ")"+
                ", userName=" + getUserName() +
                "} ";
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for null. Otherwise the argument is cast to Device with no type check, so
        // only Device objects should be passed.
        boolean result = false;
        if (o != null) {
            Device device1 = (Device) o;
            // These six checks replace null strings of this object, not of the argument, with "",
            // and the change remains after the call. So once equals has run, getRoomId and the
            // other five getters return "" instead of null. extAddr is not normalized.
            if (deviceId == null) {
                deviceId = "";
            }
            if (deviceName == null) {
                deviceName = "";
            }
            if (roomId == null) {
                roomId = "";
            }
            if (irDeviceId == null) {
                irDeviceId = "";
            }
            if (company == null) {
                company = "";
            }
            if (model == null) {
                model = "";
            }
            // The seven strings are compared with StringUtil.isTextEqual, and seven ints are
            // compared directly, including the transient commonFlag and saveReminderFalg.
            // subDeviceType, blueExtAddr, isPreset, sequence, version and every BaseBo field are
            // left out, so devices that differ only there count as equal.
            if (StringUtil.isTextEqual(deviceId, device1.getDeviceId())
                    && StringUtil.isTextEqual(extAddr, device1.getExtAddr())
                    && StringUtil.isTextEqual(deviceName, device1.getDeviceName())
                    && StringUtil.isTextEqual(roomId, device1.getRoomId())
                    && StringUtil.isTextEqual(irDeviceId, device1.getIrDeviceId())
                    && StringUtil.isTextEqual(company, device1.getCompany())
                    && StringUtil.isTextEqual(model, device1.getModel())
                    && endpoint == device1.getEndpoint()
                    && profileID == device1.getProfileID()
                    && appDeviceId == device1.getAppDeviceId()
                    && deviceType == device1.getDeviceType()
                    && zoneId == device1.getZoneId()
                    && commonFlag == device1.getCommonFlag()
                    && saveReminderFalg == device1.getSaveReminderFalg()
                ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The floor of the device's room (the device table keeps only the room).
     */
    public String getFloorId() {
        // Queries RoomDao on every call and keeps no result here. roomId is passed as stored,
        // which is "" rather than null once equals has run on this object.
        return com.zenlavex.homemate.dao.RoomDao.getInstance().selFloorIdBy(roomId);
    }
}
