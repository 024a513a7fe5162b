/*
 * Plain record for a KK device's learning data. It ties kkDeviceId and the searched rid to the
 * deviceId of the device the remote controls. It also holds a learning frequency, a type, an
 * extension string and the device's list of KKIr records. Only getters, setters and key-name
 * constants are defined; nothing here checks or links the values.
 */
package com.zenlavex.homemate.bo;

import java.util.List;

/**
 * KK设备信息表（学习）
 */
public class KKDevice extends BaseBo {

    /**
     * Key names for the matching fields. deviceId and kkIrList have no key constant here.
     */
    public static final transient String EXTS = "exts";

    public static final transient String FREQ = "freq";

    public static final transient String KK_DEVICE_ID = "kkDeviceId";

    public static final transient String RID = "rid";

    public static final transient String TYPE = "type";

    private static final long serialVersionUID = 9070961381973922732L;

    /**
     * 设备找到KKDevice的id
     */
    private String kkDeviceId;

    /**
     * 本次搜索红外遥控id
     */
    private int rid;

    /**
     * 遥控器控制匹配设备的DeviceId
     */
    private String deviceId;

    /**
     * 扩展字段
     */
    private String exts;

    /**
     * 学习频率
     */
    private int freq;

    /**
     * 类型
     */
    private int type;

    /**
     * KK设备的遥控信息列表
     */
    private transient List<KKIr> kkIrList;

    /**
     * 获取扩展字段值
     *
     * @return exts
     */
    public String getExts() {
        return exts;
    }

    /**
     * 设置扩展字段信息
     *
     * @param exts
     */
    public void setExts(String exts) {
        this.exts = exts;
    }

    /**
     * 获取学习频率值
     *
     * @return freq
     */
    public int getFreq() {
        return freq;
    }

    /**
     * 设置学习频率值
     *
     * @param freq
     */
    public void setFreq(int freq) {
        this.freq = freq;
    }

    /**
     * 获取kkDeviceId
     *
     * @return kkDeviceId
     */
    public String getKkDeviceId() {
        return kkDeviceId;
    }

    /**
     * 设置kkDeviceId
     *
     * @param kkDeviceId
     */
    public void setKkDeviceId(String kkDeviceId) {
        this.kkDeviceId = kkDeviceId;
    }

    /**
     * 获取rid红外遥控器识别id
     *
     * @return rid
     */
    public int getRid() {
        return rid;
    }

    /**
     * 设置rid红外遥控器识别id
     *
     * @param rid
     */
    public void setRid(int rid) {
        this.rid = rid;
    }

    /**
     * 获取type
     *
     * @return type
     */
    public int getType() {
        return type;
    }


    /**
     * 设置type
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取kk设备遥控数据列表
     *
     * @return kkIrList
     */
    public List<KKIr> getKkIrList() {
        // Returns the stored list itself, not a copy. It is null until setKkIrList is called, and
        // because the field is transient, serializers that honour that modifier, Gson by default
        // among them, leave it out.
        return kkIrList;
    }

    /**
     * 设置kk设备遥控数据列表
     *
     * @param kkIrList
     */
    public void setKkIrList(List<KKIr> kkIrList) {
        // Keeps the given list reference, so later changes made by the caller show through
        // getKkIrList.
        this.kkIrList = kkIrList;
    }

    /**
     * 获取deviceId
     *
     * @return
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置deviceId
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
