package com.velravik.sdk.platform.request.cloud;

import java.util.ArrayList;
public class GetCloudSecurityTokensRequest {
	public static class Request {
		private int num;

	public void setNum(int num) {
		this.num = num;
	}

	private long cur_time;

	public void setCur_time(long cur_time) {
		this.cur_time = cur_time;
	}

	private int chan_no;

	public void setChan_no(int chan_no) {
		this.chan_no = chan_no;
	}

	private String device_id;

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	private String prefix;

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	private ArrayList<String> items;

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

}

}
