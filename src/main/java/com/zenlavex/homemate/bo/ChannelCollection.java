package com.zenlavex.homemate.bo;

/**
 * 关注频道
 */
public class ChannelCollection extends BaseBo {
    /** 关注频道Id */
    public static final transient String CHANNEL_COLLECTION_ID = "channelCollectionId";
    /** 国家ID */
    public static final transient String COUNTRY_ID = "countryId";
    /** 频道ID */
    public static final transient String CHANNEL_ID = "channelId";
    /** 是否hd视频 */
    public static final transient String IS_HD = "isHd";
    /**
     * Fixed serialVersionUID; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -4881465143183894263L;
    /**
     * The column-name constants above must match these field names exactly, since they are the
     * same strings.
     */
    private String channelCollectionId;// 关注频道Id
    private String deviceId;// 设备ID
    private String countryId;// 国家Id
    private int channelId;// 频道Id
    /**
     * Stored as an int flag rather than a boolean, so callers compare against numeric values.
     */
    private int isHd;// 是否hd视频

    /**
     * @return the channelCollectionId
     */
    public String getChannelCollectionId() {
        return channelCollectionId;
    }

    /**
     * @param channelCollectionId the channelCollectionId to set
     */
    public void setChannelCollectionId(String channelCollectionId) {
        this.channelCollectionId = channelCollectionId;
    }

    /**
     * @return the deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the countryId
     */
    public String getCountryId() {
        return countryId;
    }

    /**
     * @param countryId the countryId to set
     */
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    /**
     * @return the channelId
     */
    public int getChannelId() {
        return channelId;
    }

    /**
     * @param channelId the channelId to set
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * @return the isHd
     */
    public int getIsHd() {
        return isHd;
    }

    /**
     * @param isHd the isHd to set
     */
    public void setIsHd(int isHd) {
        this.isHd = isHd;
    }

}
