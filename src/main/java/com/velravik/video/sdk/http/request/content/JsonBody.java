/*
 * Request body whose JSON text is computed once, at construction.
 */
package com.velravik.video.sdk.http.request.content;

import com.google.gson.Gson;

/**
 * 以JSON方式发送的请求体，对象按字段名序列化
 */
public class JsonBody {
	public static final String CONTENT_TYPE = "application/json; charset=utf-8";

	private final String json;

	public JsonBody(Object model) {
		// A String is taken as ready-made JSON and sent unchanged, so text like {"a":1} is not
		// quoted again; any other object goes through a default Gson.
		this.json = model instanceof String ? (String) model : new Gson().toJson(model);
	}

	public String getJson() {
		return json;
	}

	public String getContentType() {
		return CONTENT_TYPE;
	}

	@Override
	public String toString() {
		return json;
	}
}
