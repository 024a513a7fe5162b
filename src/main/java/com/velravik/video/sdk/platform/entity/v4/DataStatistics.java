/*
 * Immutable pair of an archive time and a metric, both as strings.
 */
package com.velravik.video.sdk.platform.entity.v4;

public class DataStatistics {
	private String archiveTime;
	private String metric;

	public DataStatistics(String archiveTime, String metric) {
		this.archiveTime = archiveTime;
		this.metric = metric;
	}

}
