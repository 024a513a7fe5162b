/*
 * Common fields of a platform request. The public snake_case field names become the JSON keys when
 * the object is serialized by name, as JsonBody does. The static session key and app did are
 * copied into each request at construction, so set them before building requests.
 */
package com.velravik.video.sdk.platform.base;

/**
 * 平台请求的公共字段：命令名、请求号、会话密钥与分页
 * 登录成功后会话密钥存入sessionKey，之后的请求都带上它
 */
public class BaseRequest {
	private static volatile String sessionKey = "";
	private static volatile String appDid = "";

	public String action;
	public int request_id;
	public String session_key;
	public String app_did;
	public Integer page;
	public Integer total_num;

	public BaseRequest(String action, int requestId) {
		this.action = action;
		this.request_id = requestId;
		this.session_key = sessionKey;
		this.app_did = appDid;
	}

	public BaseRequest(String action, int requestId, int page, int totalNum) {
		this(action, requestId);
		this.page = page;
		this.total_num = totalNum;
	}

	public String getAppDid() {
		return app_did;
	}

	public void setAppDid(String appDid) {
		// Changes only this request's copy; setCurrentAppDid changes the value used by requests
		// built later.
		this.app_did = appDid == null ? "" : appDid;
	}

	public static String getSessionKey() {
		return sessionKey;
	}

	public static void setSessionKey(String key) {
		sessionKey = key == null ? "" : key;
	}

	public static void setCurrentAppDid(String did) {
		appDid = did == null ? "" : did;
	}
}
