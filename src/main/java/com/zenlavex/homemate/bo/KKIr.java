package com.zenlavex.homemate.bo;

/**
 * kk设备和已学习遥控数据表
 */
public class KKIr extends BaseBo {
    /**
     * Allowed values of keyType; bindDeviceId is only meaningful for a bound key.
     */
    public static final transient int KEYTYPE_NORMAL = 0; //普通按键
    public static final transient int KEYTYPE_BIND = 1;//绑定按键

    public static final transient String KKIRID = "kkIrId";
    public static final transient String RID = "rid";
    public static final transient String FORMAT = "format";

    public static final transient String SCODE = "scode";

    public static final transient String FREQ = "freq";

    /**
     * The key name keeps the field's spelling, pluse, and renaming it changes the key.
     */
    public static final transient String PLUSE = "pluse";

    public static final transient String FID = "fid";

    public static final transient String DCODE = "dcode";

    /**
     * The getter and setter names use a lowercase f, getfKey, so bean tools see the property as
     * fKey.
     */
    public static final transient String FKEY = "fKey";

    public static final transient String FNAME = "fName";
    /**
     * 0: 普通，1：绑定
     */
    public static final transient String KEYTYPE = "keyType";
    public static final transient String BINDDEVICEID = "bindDeviceId";
    public static final transient String SEQUENCE = "sequence";

    /**
     * 绑定的设备的ID。
     */

    private String bindDeviceId;


    private static final long serialVersionUID = 8338827935279163201L;

    /**
     * kk设备和已学习遥控数据记录id
     */
    private String kkIrId;

    /**
     * kk设备识别id
     */
    private int rid;

    /**
     * 数据格式
     */
    private int format;

    /**
     * 数据码值，原始数据
     */
    private String scode;

    /**
     * 遥控器发波频率
     */
    private int freq;

    /**
     * 数据码值，脉冲数据
     */
    private String pluse;

    /**
     * 对应的遥控器的FID
     */
    private int fid;

    /**
     * 设备通用码值
     */
    private String dcode;

    /**
     * 键值
     */
    private String fKey;

    /**
     * 键名
     */
    private String fName;
    /**
     * 按键类型。0：普通按键，1：绑定按键。
     */
    private int keyType;

    /**
     * DeviceId
     */
    private String deviceId;

    /**
     * 排序
     */
    private int sequence;

    /**
     * 获取kkIrId
     *
     * @return kkIrId
     */
    public String getKkIrId() {
        return kkIrId;
    }

    /**
     * 设置数据id
     *
     * @param kkIrId
     */
    public void setKkIrId(String kkIrId) {
        this.kkIrId = kkIrId;
    }


    /**
     * 获取dcode
     *
     * @return dcode
     */
    public String getDcode() {
        return dcode;
    }

    /**
     * 设置设备通码
     *
     * @param dcode
     */
    public void setDcode(String dcode) {
        this.dcode = dcode;
    }

    /**
     * 获取对应的遥控器的fid
     *
     * @return fid
     */
    public int getFid() {
        return fid;
    }

    /**
     * 设置对应的遥控器的fid
     *
     * @param fid
     */
    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * 获取fKey
     *
     * @return fKey
     */
    public String getfKey() {
        return fKey;
    }

    /**
     * 设置键值
     *
     * @param fKey
     */
    public void setfKey(String fKey) {
        this.fKey = fKey;
    }

    /**
     * 获取fName
     *
     * @return fName
     */
    public String getfName() {
        return fName;
    }

    /**
     * 设置键名
     *
     * @param fName
     */
    public void setfName(String fName) {
        this.fName = fName;
    }

    /**
     * 获取format
     *
     * @return format
     */
    public int getFormat() {
        return format;
    }

    /**
     * 设置数据格式
     *
     * @param format
     */
    public void setFormat(int format) {
        this.format = format;
    }

    /**
     * 获取pluse
     *
     * @return pluse
     */
    public String getPluse() {
        return pluse;
    }

    /**
     * 设置pluse
     *
     * @param pluse
     */
    public void setPluse(String pluse) {
        this.pluse = pluse;
    }

    /**
     * 获取rid
     *
     * @return rid
     */
    public int getRid() {
        return rid;
    }

    /**
     * 设置rid
     *
     * @param rid
     */
    public void setRid(int rid) {
        this.rid = rid;
    }

    /**
     * 获取scode
     *
     * @return scode
     */
    public String getScode() {
        return scode;
    }

    /**
     * 设置原始数据
     *
     * @param scode
     */
    public void setScode(String scode) {
        this.scode = scode;
    }

    /**
     * 获取freq
     *
     * @return freq
     */
    public int getFreq() {
        return freq;
    }

    /**
     * 设置发波频率
     *
     * @param freq
     */
    public void setFreq(int freq) {
        this.freq = freq;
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

    /**
     * 获取bindDeviceId
     *
     * @return bindDeviceId
     */
    public String getBindDeviceId() {
        return bindDeviceId;
    }

    /**
     * 设置bindDeviceId
     *
     * @param bindDeviceId
     */
    public void setBindDeviceId(String bindDeviceId) {
        this.bindDeviceId = bindDeviceId;
    }

    /**
     * 获取keyType
     *
     * @return keyType
     */
    public int getKeyType() {
        return keyType;
    }

    /**
     * 设置keyType
     *
     * @param keyType
     */
    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    /**
     * 获取sequence
     *
     * @return sequence
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * 设置sequence
     *
     * @param sequence
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
