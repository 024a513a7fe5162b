/*
 * Holds an IrData for a partial view refresh and is not a BaseEvent.
 */
package com.zenlavex.homemate.event;

import com.seldeno.app.data.IrData;

/** 部分刷新页面
 */

public class PartViewEvent {
	
	private IrData irData;
	
	/**
	 * Leaves irData null until setIrData is called.
	 */
	public PartViewEvent() {
		
	}

	public PartViewEvent(IrData irData) {
		this.irData = irData;
	}

	public IrData getIrData() {
		return irData;
	}

	public void setIrData(IrData irData) {
		this.irData = irData;
	}
	
}
