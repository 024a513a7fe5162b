/*
 * A v4 request named GetCloudSecurityTokens whose public body carries the query;
 * CloudService.getCloudSecurityTokens wraps the caller's Request in one and sends it as a JSON
 * body.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.ArrayList;

/**
 * 请求云录像对象的下载凭证：按时间点（cur_time、num）或按对象前缀与对象名（prefix、items）
 */
public class GetCloudSecurityTokensRequest extends V4BaseRequest {

	public Request body;

	public GetCloudSecurityTokensRequest(int requestId, Request body) {
		super("GetCloudSecurityTokens", requestId);
		this.body = body;
	}

	/**
	 * Setters only; any field left unset keeps its default of null or 0, so a caller fills just
	 * the group of fields its query uses.
	 */
	public static class Request {
		private String device_id;
		private int chan_no;
		private long cur_time;
		private int num;
		private String prefix;
		private ArrayList<String> items;

		public void setDevice_id(String device_id) {
			this.device_id = device_id;
		}

		public void setChan_no(int chan_no) {
			this.chan_no = chan_no;
		}

		public void setCur_time(long cur_time) {
			this.cur_time = cur_time;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		public void setItems(ArrayList<String> items) {
			this.items = items;
		}
	}
}
