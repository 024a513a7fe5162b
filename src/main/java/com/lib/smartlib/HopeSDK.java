/*
 * Static entry point of the SDK. init must run first: it stores the device id and app credentials
 * on static fields of RequestBodyFactory, which builds every request body here, and sets up
 * HttpClientManager2 and SmartConnection with the Android context. The instance methods then
 * either forward to SmartConnection (reconnect time, message callbacks, socket sends) or post HTTP
 * requests to baseUrl plus a path. The two HTTP senders pass any response body to onSuccess
 * whatever its status; only I/O errors reach onFailure.
 */
package com.lib.smartlib;

import android.content.Context;

import com.lib.smartlib.http.RequestBodyFactory;
import com.lib.smartlib.http.HttpClientManager2;
import com.lib.smartlib.callback.HttpCallback;
import com.lib.smartlib.callback.MsgCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HopeSDK {
    /**
     * Prefix for every HTTP request in the SDK, login included; paths given to httpSend should
     * start with a slash, as "/smartApi/x" gives baseUrl + "/smartApi/x".
     */
    public static final String baseUrl = "https://api.smarthome.example";
    private static String TAG = HopeLoginBusiness.class.getSimpleName();

    /**
     * Holder idiom: the instance is created on the first getInstance call.
     */
    private static class InstanceHolder {
        private static HopeSDK instance = new HopeSDK();
    }

    private HopeSDK() {
    }

    public static HopeSDK getInstance() {
        return HopeSDK.InstanceHolder.instance;
    }

    /**
     * 初始化接口
     * @param cid       设备ID
     * @param appKey    app key
     * @param appSecret app 密钥
     */
    public static void init(Context ctx,String cid, String appKey, String appSecret){
        RequestBodyFactory.cid = cid;
        RequestBodyFactory.appKey = appKey;
        RequestBodyFactory.appSecret = appSecret;

        HttpClientManager2.init(ctx);
        SmartConnection.getInstance().init(ctx);
    }

    /**
     * 设置是否打印调试信息
     * @param isDebug 是否调试
     */
    public static void setDebug(boolean isDebug){
        // The flag is stored on HttpClientManager2 statically, so it applies to every request the
        // SDK makes.
        HttpClientManager2.setDebug(isDebug);
    }

    /**
     * 设置 socket 服务 重连时间
     * @param time 重连时间
     */
    public void setReconnectTime(long time){
        SmartConnection.getInstance().setReconnectTime(time);
    }

    /**
     * 添加接收长连接消息回调
     * @param mcb 需处理回调 msgCallback
     */
    public void addMsgCallback(MsgCallback mcb){
        // Messages here arrive over the socket connection that HopeLoginBusiness opens through
        // SmartConnection.login.
        SmartConnection.getInstance().addMsgCallback(mcb);
    }

    /**
     * 清除指定的长连接消息回调
     * @param mcb 回调
     */
    public void removeMsgCallback(MsgCallback mcb){
        SmartConnection.getInstance().removeMsgCallback(mcb);
    }

    /**
     * 通过HTTP向服务器发送消息
     * @param url 服务器接口地址
     * @param jsonStr json请求包体字符串
     * @param callback 待处理回调
     */
    public void httpSend(String url, String jsonStr, final HttpCallback callback){
        //创建okhttp对象
        OkHttpClient mOkHttpClient = HttpClientManager2.getInstance().getOkHttpClient();

        //创建请求消息包体
        RequestBody body = RequestBodyFactory.create(jsonStr);
        //创建请求
        Request request = new Request.Builder()
                .url(HopeSDK.baseUrl + url)
                .post(body)
                .build();

        // Asynchronous: the method returns at once, and the callback runs on an OkHttp worker
        // thread.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException error) {
                callback.onFailure(error.toString());
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The status is not checked, so an error page or a 4xx/5xx body still reaches
                // onSuccess.
                String rspStr = response.body().string();

                callback.onSuccess(rspStr);
            }
        });
    }

    /**
     * 通过HTTP向服务器发送消息
     * @param url 服务器接口地址
     * @param jsonStr json请求包体字符串
     * @param imgFile 文件
     * @param filePostName 文件提交的key
     * @param formMediaType 文件提交的格式
     * @param callback 待处理回调
     */
    public void httpSendWithImage(String url, String jsonStr,File imgFile,String filePostName,String formMediaType, final HttpCallback callback){
        //创建okhttp对象
        OkHttpClient mOkHttpClient = HttpClientManager2.getInstance().getOkHttpClient();

        //创建请求消息包体
        RequestBody body = RequestBodyFactory.create(jsonStr, imgFile, filePostName, formMediaType);
        //创建请求
        Request request = new Request.Builder()
                .url(HopeSDK.baseUrl + url)
                .post(body)
                .build();

        // The body combines the JSON string with imgFile under the form key filePostName, using
        // formMediaType; the callbacks work as in httpSend.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException error) {
                callback.onFailure(error.toString());
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String rspStr = response.body().string();

                callback.onSuccess(rspStr);
            }
        });
    }

    /**
     * 通过socket提交数据
     * @param cmd   指令
     * @param jsonData json 数据字符串
     */
    public void tcpSend(int cmd, String jsonData){
        // Sent over the socket connection rather than HTTP; cmd selects the command type.
        SmartConnection.getInstance().send(cmd,jsonData);
    }

    /**
     * 获取设备ID
     * @return cid
     */
    public String getCID(){
        // Returns the cid that init stored.
        return RequestBodyFactory.cid;
    }

    /**
     * 获取SDK版本号
     * @return 版本号
     */
    public String getVersion(){
        // Fixed SDK version string, not read from build data.
        return "1.4";
    }

}
