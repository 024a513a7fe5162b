package com.seldeno.app.data;

import java.util.List;

/**
 * The IR data of the remotes asked for, one IrData per remote id.
 */
public class IrDataList implements SerializableEx {
	private static final long serialVersionUID = 1L;
	private List<IrData> irDataList;

	public List<IrData> getIrDataList() {
		return irDataList;
	}

	public void setIrDataList(List<IrData> irDataList) {
		this.irDataList = irDataList;
	}
}
