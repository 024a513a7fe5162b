/*
 * Pairs doorbell responses with integer codes 0 to 2 and converts a code back to its response.
 */
package com.velravik.video.comm.constant;

public enum DoorbellAction {
	REFUSE(0), UNLOCK(1), IGNORE(2);

	private int num;

	private DoorbellAction(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static DoorbellAction getDoorbellAction(int num) {
		// Stays null when no code matches, for example 3.
		DoorbellAction bellAction = null;

		bellAction = num == REFUSE.num ? REFUSE : bellAction;
		bellAction = num == UNLOCK.num ? UNLOCK : bellAction;
		bellAction = num == IGNORE.num ? IGNORE : bellAction;

		return bellAction;
	}
}
