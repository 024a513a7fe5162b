/*
 * Reported data per device, one entry per report. Each entry splits values into typed lists:
 * int32, double, string and byte values. Byte data is carried as strings.
 */
package com.velravik.video.sdk.platform.response.v4;

import java.util.List;

/**
 * 设备上报数据的应答：每个设备一项，device_data为各次上报
 */
public class GetDeviceReportDataResponse {
	public String device_id;
	public List<DeviceData> device_data;

	public static class DeviceData {
		public List<Integer> data_int32;
		public List<Double> data_double;
		public List<String> data_string;
		public List<String> data_byte;
	}
}
