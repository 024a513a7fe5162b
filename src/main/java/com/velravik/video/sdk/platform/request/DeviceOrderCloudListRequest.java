/*
 * Builds a paged "DeviceOrderCloudList" call over a list of device channels, limited by a start
 * and end time.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;
import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;
public class DeviceOrderCloudListRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public List<DeviceChannel> device_channel_list;
		/**
		 * Both times are longs copied as given. Nothing here orders or checks them against each
		 * other.
		 */
		public long start_time;
		public long end_time;
		/**
		 * Paging uses page_num and page_size. DeviceRomCheckRequest uses start_index instead.
		 */
		public int page_num;
		public int page_size;
	}

	public DeviceOrderCloudListRequest(int requestId, List<DeviceChannel> deviceChannelList, long startTime, long endTime, int pageNum, int pageSize) {
		super("DeviceOrderCloudList", requestId);
		body.device_channel_list = deviceChannelList;
		body.start_time = startTime;
		body.end_time = endTime;
		body.page_num = pageNum;
		body.page_size = pageSize;
	}

}
