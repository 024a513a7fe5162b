/*
 * Turns numeric platform and device error codes into text read from bundled markdown assets. The
 * language is Chinese when the system locale language is "zh" and English otherwise. Both tables
 * are filled together on the first lookup of either, and they stay in shared static fields.
 */
package com.velravik.cloud.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.velravik.video.sdk.Velravik;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ErrorCode {

	private static Map<Integer, String> platform = null;
	private static Map<Integer, String> device = null;

	public static String getPlatformErrorString(int errorCode) {
		if (platform == null) {
			// The locale is read only when the tables load, so they change language only when
			// loadErrorCode is called again.
			loadErrorCode();
		}
		String value = platform.get(errorCode);
		if (value == null) {
			// Unknown codes fall back to a generic label, for example "ErrorCode:42".
			value = "ErrorCode:" + errorCode;
		}
		return value;
	}

	public static String getDeviceErrorString(int errorCode) {
		if (device == null) {
			loadErrorCode();
		}
		String value = device.get(errorCode);
		if (value == null) {
			value = "ErrorCode:" + errorCode;
		}
		return value;
	}

	public static void loadErrorCode() {
		Context context = Velravik.getContext();
		if (context.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
			platform = loadErrorCodeFile(context, "error_code/error_code_apiv3_cn.md");
			device = loadErrorCodeFile(context, "error_code/error_code_device_cn.md");
		} else {
			platform = loadErrorCodeFile(context, "error_code/error_code_apiv3_en.md");
			device = loadErrorCodeFile(context, "error_code/error_code_device_en.md");
		}
	}

	private static Map<Integer, String> loadErrorCodeFile(Context context, String fileName) {
		Map<Integer, String> map = new HashMap<Integer, String>();
		try {
			AssetManager asset = context.getAssets();
			BufferedReader reader = new BufferedReader(new InputStreamReader(asset.open(fileName)));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// Only table-style rows are considered. Headings and prose without "|" are
				// skipped.
				if (!line.contains("|")) {
					continue;
				}
				String[] strs = line.split("\\|");
				// Rows that split into more than three fields are ignored.
				if (strs == null || strs.length < 1 || strs.length > 3) {
					continue;
				}
				// A row whose first field is not numeric is skipped. A parse failure, for example
				// on overflow, is logged and skipped as well.
				if (!TextUtils.isDigitsOnly(strs[0].trim())) {
					continue;
				}
				int errorCode = 0;
				try {
					errorCode = Integer.parseInt(strs[0].trim());
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				String describe = "";
				if (strs.length > 1) {
					// The last field is the description. "100 | Bad request" maps 100 to "Bad
					// request", and with three fields the middle one is dropped.
					describe = strs[strs.length - 1].trim();
				}
				map.put(errorCode, describe);
			}
			reader.close();
		} catch (IOException e) {
			// When the asset is missing or unreadable, the entries read so far are returned,
			// possibly none, so lookups fall back to the generic label.
			e.printStackTrace();
		}

		return map;
	}

}
