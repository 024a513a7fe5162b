/*
 * Statistics reply: a list of entries, each an archive time and a metric value as strings.
 */
package com.velravik.video.sdk.platform.response.v4;

import java.util.List;
/**
 * 平台应答的body
 */
public class GetDeviceDataStatisticsResponse {
	public static class MetricData {
		public String archive_time;

	public String metric;

}

	public List<GetDeviceDataStatisticsResponse.MetricData> metric_data;

}
