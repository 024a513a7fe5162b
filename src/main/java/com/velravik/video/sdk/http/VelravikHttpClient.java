/*
 * Runs one HTTP request synchronously over HttpURLConnection and reports every outcome through a
 * Response instead of throwing. execute opens the connection with this client's timeouts, writes a
 * UTF-8 body for POST, and reads the reply text from either the normal or the error stream.
 * Non-2xx statuses and I/O failures are turned into HttpNetException kinds that are stored on the
 * response.
 */
package com.velravik.video.sdk.http;

import android.content.Context;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.exception.HttpNetException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.param.HttpMethod;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.utils.DanaLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 平台的HTTP客户端：同步执行一个请求并给出应答
 */
public class VelravikHttpClient {
	private static final String TAG = "VelravikHttpClient";

	private final Context context;
	/**
	 * Both values are in milliseconds: 10 s to connect and 20 s for each read.
	 */
	private int connectTimeout = 10 * 1000;
	private int readTimeout = 20 * 1000;

	protected VelravikHttpClient(Context context) {
		this.context = context;
	}

	public static VelravikHttpClient newApacheHttpClient(Context context) {
		return new VelravikHttpClient(context);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * New timeouts apply only to later execute calls, because each call reads these fields when it
	 * opens its connection.
	 */
	public void setTimeout(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	/**
	 * 同步执行，不要在主线程调用
	 */
	public Response execute(Request request) {
		// The response is created first, so each path, including the failing ones, returns this
		// same object with either text or an exception set.
		Response response = new Response(request);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setUseCaches(false);
			if (request.getMethod() == HttpMethod.Post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// With no body, a zero-length POST is sent and no Content-Type header is set.
				byte[] data = request.getHttpBody() == null ? new byte[0]
						: request.getHttpBody().getJson().getBytes("UTF-8");
				if (request.getHttpBody() != null) {
					conn.setRequestProperty("Content-Type", request.getHttpBody().getContentType());
				}
				// The fixed length must match the byte count exactly, so it is taken from the
				// encoded array rather than from the string length.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			} else {
				conn.setRequestMethod("GET");
			}
			int status = conn.getResponseCode();
			response.setHttpStatus(status);
			// Statuses of 400 and above are read from the error stream, which can be null; in that
			// case the text is set to an empty string. For example, a 404 keeps the server's error
			// page as text.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			response.setString(in == null ? "" : readAll(in));
			// Any status outside 200–299, such as 404 or 302, records ServerError together with
			// that status, while the body text read above is kept.
			if (status < 200 || status >= 300) {
				response.setException(new HttpNetException(HttpNetException.NetException.ServerError, status, null));
			}
		} catch (HttpException e) {
			response.setException(e);
		} catch (SocketTimeoutException e) {
			// Failures thrown before a status is known use 0 as the status.
			response.setException(new HttpNetException(HttpNetException.NetException.Timeout, 0, e));
		} catch (ConnectException | UnknownHostException e) {
			response.setException(new HttpNetException(HttpNetException.NetException.UnReachable, 0, e));
		} catch (IOException | IllegalArgumentException e) {
			// A malformed URL throws MalformedURLException, which is an IOException, so it is
			// reported here as UnReachable.
			response.setException(new HttpNetException(HttpNetException.NetException.UnReachable, 0, e));
		} finally {
			// The connection is released on every path, whether the request succeeded or failed.
			if (conn != null) {
				conn.disconnect();
			}
		}
		DanaLog.d(TAG, request + " -> " + response);
		return response;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
		} finally {
			// The stream is closed even if a read throws.
			in.close();
		}
		return bos.toString("UTF-8");
	}
}
