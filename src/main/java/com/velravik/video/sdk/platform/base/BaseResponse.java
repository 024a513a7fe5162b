/*
 * Platform reply decoded by field name. The body is kept as a raw JSON tree until the caller picks
 * a type through one of the getters.
 */
package com.velravik.video.sdk.platform.base;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台应答：code为0表示成功，body为命令的结果，列表时count为总数
 */
public class BaseResponse {
	public String action;
	public int request_id;
	public int code;
	public String msg;
	public int count;
	public JsonElement body;

	public String getBody() {
		return body == null || body.isJsonNull() ? null : body.toString();
	}

	public <T> T getBody(Class<T> clazz) {
		if (body == null || body.isJsonNull()) {
			return null;
		}
		return new Gson().fromJson(body, clazz);
	}

	public <T> List<T> getBodyAsList(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		// A missing or non-array body, for example a single object, gives an empty list rather
		// than null.
		if (body == null || !body.isJsonArray()) {
			return list;
		}
		Gson gson = new Gson();
		JsonArray array = body.getAsJsonArray();
		for (JsonElement e : array) {
			list.add(gson.fromJson(e, clazz));
		}
		return list;
	}
}
