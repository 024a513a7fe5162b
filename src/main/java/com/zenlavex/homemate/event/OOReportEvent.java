package com.zenlavex.homemate.event;

/** 延时状态上报事件
 */

public class OOReportEvent extends BaseEvent {
	/**
	 * 设备的uid
	 */
    private String uid;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 海外设备状态
     **/
    private int  ooStatus;

    /**
     * 是否是HUb或者服务器上报
     */
    private boolean isHubOrServerReport;
    /**
     * 构造函数
     * @param uid 设备的uid
     * @param deviceId 设备ID
     * @param ooStatus 海外设备状态
     * @param serial 序列号
     * @param isHubOrServerReport 是否是Hub or server 上报
     */
    public OOReportEvent(String uid, String deviceId,
                         int ooStatus, long serial, boolean isHubOrServerReport) {
        // The cmd is fixed here rather than passed in, and the result is always 0.
        super(53, serial, 0);
        this.uid = uid;
        this.deviceId = deviceId;
        this.ooStatus = ooStatus;
        this.isHubOrServerReport= isHubOrServerReport;
    }
    
    /**
     * Returns the uid held by this class, which overrides the base value.
     */
    @Override
    public String getUid() {
    	return uid;
    }
    
    public String getDeviceId() {
    	return deviceId;
    }
    
    public int getOoStatus() {
    	return ooStatus;
    }
    
    public boolean isHubOrServerReport(){
    	return isHubOrServerReport;
    }

	@Override
	public String toString() {
		// Prints the serial and result from BaseEvent as well as the fields above.
		return "OOReportEvent [uid=" + uid + ", deviceId=" + deviceId
				+ ", ooStatus=" + ooStatus + ", isHubOrServerReport="
				+ isHubOrServerReport + ", serial=" + serial + ", result="
				+ result + "]";
	}

    /**
     * An online/offline event made by the app itself (no serial).
     */
    public static OOReportEvent getOOReportEvent(String uid, String deviceId, int ooStatus, boolean isHubOrServerReport) {
        return new OOReportEvent(uid, deviceId, ooStatus, -1, isHubOrServerReport);
    }
}
