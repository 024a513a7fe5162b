/*
 * Lists recording storage locations, each with an integer code and a host name, and converts a
 * code back to its location.
 */
package com.velravik.video.comm.constant;

/**
 * 录像存储位置
 * 
 */
public enum RecordStoreSite {
	SDCARD(1, ""), 
	HUAWEI(2, ""), // 华为
	S3(3, "s3.amazonaws.com"), // Amazon
	GOOGLE(4, ""), // Google
	ALIYUN(5, "oss-cn-qingdao.aliyuncs.com") ; // 阿里
	
	private final int num;
	private final String host ;
	
	private RecordStoreSite(int num, String host) {
		this.num = num ;
		this.host = host ;
	}
	
	public int getNum() {
		return num ;
	}
	
	public String getHost() {
		return host ;
	}
	
	/**
	 * 通过int值，获取录像存储位置
	 */
	public static RecordStoreSite getRecordStoreSite(int num) {
		// Compares against each constant's getNum in turn; the codes are distinct, so at most one
		// assignment takes effect.
		RecordStoreSite storeSite = null ;
		
		storeSite = num == SDCARD.getNum() ? SDCARD : storeSite ;
		storeSite = num == HUAWEI.getNum() ? HUAWEI : storeSite ;
		storeSite = num == S3.getNum() ? S3 : storeSite ;
		storeSite = num == GOOGLE.getNum() ? GOOGLE : storeSite ;
		storeSite = num == ALIYUN.getNum() ? ALIYUN : storeSite ;
		
		// Null when no constant matches, for example 0 or 6, so a caller must check it before
		// calling getHost.
		return storeSite;
	}
}
