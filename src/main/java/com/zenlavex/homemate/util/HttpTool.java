/*
 * Issues HTTP GET calls through a shared request helper and parses the JSON bodies into tokens,
 * codes, tips or online status. Every method builds its address as a base prefix, an endpoint name
 * and a query string, then calls request. The methods catch their own errors and return null, -1
 * or a fallback array instead of throwing.
 */
package com.zenlavex.homemate.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenlavex.homemate.data.ErrorCode;

/**
 * HTTP接口请求工具
 */
public class HttpTool {
    /**
     * Each request method appends its endpoint name and query string to this prefix.
     */
    public static final String ZENLAVEX_API_URL = "https://hub-api.example/";

    public static String VELRAVIK_API_URL = "https://auth-openapi.ictun.com/";

    /**
     * The body is read line by line and joined without separators. An IOException is logged and
     * returns whatever was read so far, which is "" if nothing arrived.
     */
    public static String request(String urlStr) {
        String result = "";
        // 获取一个httpget对象
        HttpGet httpRequest = new HttpGet(urlStr);
        // 获取一个默认的httpclient对象;相当于一个浏览器的实例
        HttpClient httpClient = new DefaultHttpClient();

        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        try {
            // 获取HttpResponse实例
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            inputStream = httpResponse.getEntity().getContent();
            bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String strLine = null;
            while ((strLine = bufferedReader.readLine()) != null) {
                // The loop builds the result by repeated string concatenation.
                result += strLine;
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } finally {
            // The raw stream is closed before the reader that wraps it. Each close has its own
            // catch, so a failure on the first does not skip the second.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
        return result;
    }

    public static String getAccessToken(String familyId) {
        String result = request(ZENLAVEX_API_URL + "getToken" + "?familyId=" + familyId);
        String accessToken = null;
        try {
            // Only the length of the body is logged, not its content.
            MyLogger.jLog().d("getToken result received, length:" + result.length());
            // An empty or non-JSON body, or a missing result.data.accessToken path, throws
            // JSONException, and the method returns null.
            JSONObject jsonObject = new JSONObject(result);
            jsonObject = jsonObject.getJSONObject("result");
            jsonObject = jsonObject.getJSONObject("data");
            accessToken = jsonObject.getString("accessToken");
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return accessToken;
    }

    public static String register(String phone) {
        String url = ZENLAVEX_API_URL + "regist" + "?phone=" + phone;
        String result = request(url);
        String code = null;
        JSONObject jsonObject;
        try {
            // The method returns result.code as a string, or null if any key is missing.
            jsonObject = new JSONObject(result);
            jsonObject = jsonObject.getJSONObject("result");
            code = jsonObject.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return code;
    }

    /**
     * @param language
     * @param tipsVersion
     * @return 如果返回值为null，表示失败
     */
    public static JSONObject getTips(String language, int tipsVersion) {
        JSONObject jsonObject;
        try {
            String result = request(ZENLAVEX_API_URL + "getTips" + "?language=" + language + "&tipsVersion=" + tipsVersion);
            jsonObject = new JSONObject(result);
            int errorCode = jsonObject.getInt("errorCode");
            // Any errorCode other than success falls through and returns null, as does any
            // exception.
            if (errorCode == ErrorCode.SUCCESS) {
                return jsonObject;
            }
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }

        return null;
    }

    public static int logout(String token) {
        // The method returns -1 when the body cannot be parsed or has no errorCode; otherwise it
        // returns the server's code.
        int errorCode = -1;
        String url = ZENLAVEX_API_URL + "logout" + "?token=" + token;
        JSONObject jsonObject;
        String result = request(url);
        try {
            jsonObject = new JSONObject(result);
            errorCode = jsonObject.getInt("errorCode");
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return errorCode;
    }

    /**
     * 获取设备在线状态
     *
     * @param uid
     * @return [errorCode，在线状态]，解析失败时为[1, 0]
     */
    public static int[] getDeviceOnline(String uid) {
        String url = ZENLAVEX_API_URL + "getDeviceOnlineStatus" + "?uid=" + uid;
        JSONObject jsonObject;
        String result = request(url);
        int[] errorOnline = new int[2];
        try {
            jsonObject = new JSONObject(result);
            int errorCode = jsonObject.getInt("errorCode");
            errorOnline[0] = errorCode;
            // The online value is read only on success. A failed call still returns its real error
            // code, with online set to 0.
            if (errorCode == ErrorCode.SUCCESS) {
                int online = jsonObject.getInt("online");
                errorOnline[1] = online;
            } else {
                errorOnline[1] = 0;
            }
            return errorOnline;
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // After any exception the result is forced to [1, 0], as the javadoc states.
        errorOnline[0] = 1;
        errorOnline[1] = 0;
        return errorOnline;
    }

}
