/*
 * getHost and getPort cut a URL string into host and port text, dnsAnalysisByNative resolves one
 * name through the system resolver, and dnsAnalysisByVelravik asks an HTTP DNS server for several
 * names in one GET. Both lookups block the calling thread and report errors as null rather than
 * throwing.
 */
package com.velravik.video.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velravik.video.sdk.platform.constant.VelravikDnsServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址的主机/端口解析与域名解析（本机解析或平台的HTTP DNS）
 */
public class DnsAnalysisUtil {

	/** "https://host:port/path" 中的host */
	public static String getHost(String url) {
		if (url == null) {
			return null;
		}
		String s = url;
		// Text up to and including "://" is dropped when present.
		int scheme = s.indexOf("://");
		if (scheme >= 0) {
			s = s.substring(scheme + 3);
		}
		int end = s.length();
		for (char c : new char[] { ':', '/', '?' }) {
			int i = s.indexOf(c);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		return s.substring(0, end);
	}

	/** 地址中的端口；没有写明时按协议给出默认端口 */
	public static String getPort(String url) {
		if (url == null) {
			return null;
		}
		String s = url;
		int scheme = s.indexOf("://");
		// The default port depends on whether the whole text starts with "https", so a URL with no
		// scheme gets 80.
		boolean https = url.startsWith("https");
		if (scheme >= 0) {
			s = s.substring(scheme + 3);
		}
		int slash = s.indexOf('/');
		if (slash >= 0) {
			s = s.substring(0, slash);
		}
		int colon = s.indexOf(':');
		if (colon >= 0) {
			return s.substring(colon + 1);
		}
		return https ? "443" : "80";
	}

	/** 本机解析域名，失败返回null */
	public static String dnsAnalysisByNative(String host) {
		if (host == null || host.length() == 0) {
			return null;
		}
		try {
			// An IP literal comes back as is; any lookup error becomes null.
			return InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 向平台的HTTP DNS服务器查询多个域名，应答为 {"host":"ip",...}；失败返回null
	 */
	public static Map<String, String> dnsAnalysisByVelravik(VelravikDnsServer server, List<String> hosts) {
		HttpURLConnection conn = null;
		try {
			// Hosts are joined with commas into one dn value, e.g. [a.com, b.com] is sent as
			// dn=a.com%2Cb.com; a null list throws inside the try and so yields null.
			StringBuilder q = new StringBuilder();
			for (String h : hosts) {
				if (q.length() > 0) {
					q.append(',');
				}
				q.append(h);
			}
			URL url = new URL(server.getServer() + "?dn=" + URLEncoder.encode(q.toString(), "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			// Connecting and reading are each limited to 4 seconds.
			conn.setConnectTimeout(4000);
			conn.setReadTimeout(4000);
			// Any status other than 200 gives null, not an empty map.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
			// The whole body is buffered, decoded as UTF-8 and parsed as one JSON object.
			JsonObject obj = new Gson().fromJson(bos.toString("UTF-8"), JsonObject.class);
			Map<String, String> result = new HashMap<String, String>();
			// Only the hosts asked for are copied; missing or JSON-null entries are skipped, so
			// the map may be partial or empty, and an object value makes getAsString throw,
			// turning the whole call into null.
			for (String h : hosts) {
				if (obj != null && obj.has(h) && !obj.get(h).isJsonNull()) {
					result.put(h, obj.get(h).getAsString());
				}
			}
			return result;
		} catch (Exception e) {
			DanaLog.d("DnsAnalysisUtil", "dns by " + server + " failed: " + e);
			return null;
		} finally {
			// The connection is released on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
