/*
 * Holds the GetSdStatus reply body. The getters return its total and free SD card sizes exactly as
 * received, with no unit conversion.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvGetSdStatusResult extends DeviceExtendJsonResult {
	public Body body = new Body();


	public int getTotalSize() {
		return this.body.total_size;
	}

	public int getFreeSize() {
		return this.body.free_size;
	}

	/**
	 * 子对象以下划线规格（遵循服务器格式）
	 */
	public class Body {
		public int total_size;      //SD卡总容量
		public int free_size;            //SD卡剩余容量
	}
}
