/*
 * Pairs each recording quality code, 1 through 9, with a readable label of the form
 * height*frame-rate, and turns codes back into constants.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum RecordQuality {
	VGA(1, "VGA"),
	Q_720_30(2, "720*30"),
	Q_720_60(3, "720*60"),
	Q_1080_30(4, "1080*30"),
	Q_1080_60(5, "1080*60"),
	Q_2000_30(6, "2K*30"),
	Q_2000_60(7, "2K*60"),
	Q_4000_30(8, "4K*30"),
	Q_4000_60(9, "4K*60");
	
	/**
	 * Integer code matched in getRecordQuality; each constant's code is unique, so at most one
	 * constant matches.
	 */
	int quality;
	/**
	 * Label for display only; the lookup never uses it, so it can change without affecting code
	 * matching.
	 */
	String description;
	
	RecordQuality( int quality, String description) {
		this.quality = quality;
		this.description = description;
	}
	
	public int getQuality() {
		return quality;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * Checks constants in declaration order; for example, 5 returns Q_1080_60, while 0 or 10
	 * returns null, so callers must handle a missing match.
	 */
	public static RecordQuality getRecordQuality( int quality) {
		if( VGA.quality == quality) {
			return VGA;
		} else if( Q_720_30.quality == quality) {
			return Q_720_30;
		} else if( Q_720_60.quality == quality) {
			return Q_720_60;
		} else if( Q_1080_30.quality == quality) {
			return Q_1080_30;
		} else if( Q_1080_60.quality == quality) {
			return Q_1080_60;
		} else if( Q_2000_30.quality == quality) {
			return Q_2000_30;
		} else if( Q_2000_60.quality == quality) {
			return Q_2000_60;
		} else if( Q_4000_30.quality == quality) {
			return Q_4000_30;
		} else if( Q_4000_60.quality == quality) {
			return Q_4000_60;
		} else {
			return null;
		}
	}
}
