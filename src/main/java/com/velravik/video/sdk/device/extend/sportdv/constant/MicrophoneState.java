/*
 * Encodes the microphone state as CLOSE = 0 and OPEN = 1; getMicrophoneState returns null for any
 * other code, such as 2.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum MicrophoneState {
	CLOSE(0),
	OPEN(1);

	private int state;
	
	MicrophoneState( int state) {
		this.state = state;
	}
	
	public int getState() {
		return state;
	}
	
	public static MicrophoneState getMicrophoneState( int state) {
		if( CLOSE.state == state) {
			return CLOSE;
		} else if( OPEN.state == state) {
			return OPEN;
		} else {
			return null;
		}
	}
}
