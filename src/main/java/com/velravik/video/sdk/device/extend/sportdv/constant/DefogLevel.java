/*
 * Maps defog strengths to integer codes, with HIGH as 1, MIDDLE as 2 and LOW as 3, and converts
 * codes back to constants.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum DefogLevel {
	HIGH(1),
	MIDDLE(2),
	LOW(3);
	
	private int level;
	
	DefogLevel( int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * Compares the code with each constant in turn; any value outside 1 to 3, such as 0, returns
	 * null rather than throwing.
	 */
	public static DefogLevel getDefogLevel( int level) {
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
