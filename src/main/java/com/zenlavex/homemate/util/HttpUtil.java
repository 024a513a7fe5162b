/*
 * Posts form parameters with Apache HttpClient and reduces the outcome to a single integer flag.
 * The connect and socket-read timeouts are both 5000 ms. Only the first line of the response body
 * is examined.
 */
package com.zenlavex.homemate.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpClient Post 提交获取数据
 */
public class HttpUtil {
    private static String TAG = HttpUtil.class.getSimpleName();
    /**
     * 超时时间，单位毫秒
     */
    private final static int readTimeOut = 5000;
    private final static int conTimeOut = 5000;

    /**
     * @param params 提交网页参数Map
     * @param path   提交到的网址
     * @return 1返回0，2返回非0，3状态码非200，4连接异常，5其他异常
     */
    public static int httpClientDoPost(Map<String, String> params, final String path) {
        // Each call builds a new client with its own timeouts.
        int flag;
        try {
            // 第一步：创建HttpClient对象,并设置超时
            HttpParams parameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(parameters, conTimeOut);
            HttpConnectionParams.setSoTimeout(parameters, readTimeOut);
            HttpClient httpClient = new DefaultHttpClient(parameters);

            // 第二步：创建代表请求的对象,参数是访问的服务器地址
            HttpPost httpPost = new HttpPost(path);
            //获取请求参数
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // A null params map throws inside the try and becomes flag 5.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                NameValuePair nameValuePair = new BasicNameValuePair(entry.getKey(), entry.getValue());
                params1.add(nameValuePair);
            }

            //使用HttpEntity设置post方法要传递的参数
            HttpEntity entity = new UrlEncodedFormEntity(params1, "gbk");
            // The form pairs were encoded as GBK, not UTF-8, so the server must decode them as
            // GBK.
            httpPost.setEntity(entity);

            // 第三步：执行请求，获取服务器发回的Response
            HttpResponse httpResponse = httpClient.execute(httpPost);

            // Any status other than 200 gives 3, and its body is not read.
            int code = httpResponse.getStatusLine().getStatusCode();
            //用于验证返回的数据是否是我想要的
            if (code == HttpStatus.SC_OK) {
                MyLogger.commLog().d("HttpClientDoPost返回了数据（但不确定数据是否正确）");
                //获得服务器返回数据
                HttpEntity entity_return = httpResponse.getEntity();
                //获取流
                InputStream stream = entity_return.getContent();
                // Only the first line is read. A multi-line body whose first line is "0" still
                // counts as success.
                String result = new BufferedReader(new InputStreamReader(
                        stream)).readLine();
                // Surrounding whitespace is trimmed, so " 0 " gives 1, while an empty body gives
                // null and then 2.
                if (result != null && result.trim().equals("0")) {
                    MyLogger.commLog().d("HttpClientDoPost返回正确数据0");
                    //用来判断返回的数据是否是我要的数据
                    flag = 1;
                } else {
                    MyLogger.commLog().d("HttpClientDoPost返回错误数据非0");
                    flag = 2;
                }
            } else {
                MyLogger.commLog().d("返回状态码错误，不是正确状态码200");
                flag = 3;
            }
        } catch (HttpHostConnectException e) {
            // HttpHostConnectException is caught before the general Exception, so a failure to
            // connect gives 4 instead of 5.
            MyLogger.commLog().e("连接域名服务异常" + e.toString());
            flag = 4;
        } catch (Exception e) {
            // Every other failure gives 5, including a read timeout and an unsupported encoding.
            MyLogger.commLog().d("超时异常" + e.toString());
            flag = 5;
        }
        return flag;
    }


}
