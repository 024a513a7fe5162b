/*
 * Maps impact sensitivity levels to integer codes, with HIGH as 1, MIDDLE as 2 and LOW as 3, and
 * converts codes back to constants.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum ImpactLevel {
	HIGH(1),
	MIDDLE(2),
	LOW(3);
	
	private int level;
	
	ImpactLevel( int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
	
	/**
	 * Any code outside 1 to 3, for example 4, returns null, so callers must check the result.
	 */
	public static ImpactLevel getImpactLevel( int level) {
		if( HIGH.level == level) {
			return HIGH;
		} else if( MIDDLE.level == level) {
			return MIDDLE;
		} else if( LOW.level == level) {
			return LOW;
		} else {
			return null;
		}
	}
}
