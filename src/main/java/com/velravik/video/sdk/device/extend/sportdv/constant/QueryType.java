/*
 * Two query directions, FORWARD coded 1 and BACKWARD coded 2, with a lookup from code to constant.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum QueryType {
	FORWARD(1),
	BACKWARD(2);
	
	private int type;
	
	QueryType( int type) {
		this.type = type;
	}
	
	public int getTypeValue() {
		return type;
	}
	
	/**
	 * Any code other than 1 or 2 throws IllegalArgumentException, so callers must catch it or
	 * check the value first.
	 */
	public static QueryType getQueryType( int type) {
		if( FORWARD.type == type) {
			return FORWARD;
		} else if( BACKWARD.type == type) {
			return BACKWARD;
		} else {
			throw new IllegalArgumentException( "not support type value");
		}
	}
}
