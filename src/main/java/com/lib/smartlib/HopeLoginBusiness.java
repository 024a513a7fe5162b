/*
 * Singleton that signs a member in and out against the smart-home HTTP API and keeps the resulting
 * session token. login and openLogin post JSON through OkHttp asynchronously; when the reply's
 * code is 100000 they store tokenId, its MD5 and Base64 forms and memberId, pass the MD5 token and
 * memberId to SmartConnection.login, set isLogin, then call onSuccess. logout posts the Base64
 * token and clears the stored session whether the request succeeds or fails. All session fields
 * are written on OkHttp callback threads, not on the caller's thread.
 */
package com.lib.smartlib;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.smartlib.http.HttpClientManager2;
import com.lib.smartlib.http.RequestBodyFactory;
import com.lib.smartlib.http.encrypt.PasswordEncryptor;
import com.lib.smartlib.util.Base64Util;
import com.lib.smartlib.util.Md5Util;
import com.lib.smartlib.callback.ILoginCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HopeLoginBusiness {
    private static String TAG = HopeLoginBusiness.class.getSimpleName();

    /**
     * Raw tokenId from the last successful login; empty before login and after tokenClean.
     */
    private String mToken = "";
    /**
     * MD5 of mToken, handed to SmartConnection.login as the socket credential.
     */
    private String tokenMD5 = "";
    /**
     * Base64 of mToken; getToken returns it and logout sends it as the request body.
     */
    private String tokenBase64 = "";
    /**
     * memberId from the login reply, or 0 when no session is held.
     */
    private long deviceId = 0;
    /**
     * Set true only after a successful login or openLogin, and back to false by either logout
     * callback; tokenClean leaves it alone.
     */
    private boolean isLogin = false;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization runs only once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static HopeLoginBusiness instance = new HopeLoginBusiness();
    }

    private HopeLoginBusiness() {
    }

    public static HopeLoginBusiness getInstance() {
        return HopeLoginBusiness.InstanceHolder.instance;
    }

    /**
     * Resets the token fields and deviceId but not isLogin, so each caller clears isLogin itself.
     */
    private void tokenClean() {
        mToken = "";
        tokenMD5 = "";
        tokenBase64 = "";
        deviceId = 0;
    }

    /**
     * 获取token
     * @return tokenBase64
     */
    public String getToken() {
        // Empty string before any login and after logout.
        return tokenBase64;
    }

    /**
     * 返回是否登录
     * @return boolean， true: 是； false：否
     */
    public boolean isLogin(){
        return isLogin;
    }

    /**
     * 登录
     * @param loginAccount  登录有效账号
     * @param loginPasswd 登录账号密码
     * @param callback 需要处理对应回调 iLoginCallback
     */
    public void login(String loginAccount, String loginPasswd, final ILoginCallback callback){
        //创建okhttp对象
        OkHttpClient mOkHttpClient = HttpClientManager2.getInstance().getOkHttpClient();

        //创建请求消息包体
        JsonObject bodyJs = new JsonObject();
        bodyJs.addProperty("loginAccount",loginAccount);
        // The password passes through PasswordEncryptor.encrypt before it is sent; the account
        // goes as given.
        bodyJs.addProperty("loginPasswd", PasswordEncryptor.encrypt(loginPasswd));
        String bodyStr = bodyJs.toString();
        RequestBody body = RequestBodyFactory.create(bodyStr);
        //创建请求
        Request request = new Request.Builder()
                .url(HopeSDK.baseUrl+"/smartApi/member/login")
                .post(body)
                .build();

        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException error) {
                // Network errors report the exception text and leave the stored session unchanged.
                callback.onFailure(error.toString());
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The HTTP status is not checked here, unlike openLogin, so every response body
                // goes through JSON parsing.
                String rspStr = response.body().string();
                JsonParser parser = new JsonParser();
                // A non-JSON body or a missing code is reported to onFailure with the raw body.
                JsonObject jsObj;
                int c;
                try {
                    jsObj = parser.parse(rspStr).getAsJsonObject();
                    c = jsObj.get("code").getAsInt();
                } catch (RuntimeException e) {
                    callback.onFailure(rspStr);
                    return;
                }
                // Only code 100000 counts as success; any other code goes to onFailure with the
                // raw body.
                if(c == 100000){
                    // The token fields are filled before SmartConnection.login and onSuccess, so
                    // getToken already returns the new value inside onSuccess.
                    mToken = jsObj.getAsJsonObject("object").get("tokenId").getAsString();
                    tokenMD5 = Md5Util.md5(mToken);
                    // Base64 of the token's bytes in the platform default charset.
                    tokenBase64 = new String(Base64Util.encode(mToken.getBytes()));
                    deviceId = jsObj.getAsJsonObject("object").get("memberId").getAsLong();
                    SmartConnection.getInstance().login(tokenMD5, deviceId);

                    // Set after the socket login call and before onSuccess, so the callback sees
                    // isLogin as true.
                    isLogin = true;
                    callback.onSuccess(rspStr);
                }
                else{
                    callback.onFailure(rspStr);
                }
            }
        });
    }

    /**
     * 注销
     * @param callback 需要处理回调 iLoginCallback
     */
    public void logout(final ILoginCallback callback){
        //创建okhttp对象
        OkHttpClient mOkHttpClient = HttpClientManager2.getInstance().getOkHttpClient();

        //创建请求消息包体
        RequestBody body = RequestBodyFactory.create(tokenBase64);
        //发送请求并处理消息回调
        Request request = new Request.Builder()
                .url(HopeSDK.baseUrl+"/smartApi/member/logout")
                .post(body)
                .build();

        // The body is tokenBase64, which is an empty string if no login has succeeded.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException error) {
                // The callback runs before the session is cleared; the local session ends even
                // when the server cannot be reached.
                callback.onFailure(error.toString());
                tokenClean();
                isLogin = false;
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String rspStr = response.body().string();
                // Any HTTP response counts as success, whatever its status or body; isLogin is
                // still true while onSuccess runs.
                callback.onSuccess(rspStr);
                tokenClean();
                isLogin = false;
            }
        });

        // Runs on the caller's thread right after the request is queued, before any reply arrives.
        SmartConnection.getInstance().disconnect();
    }

    /**
     * 三方登录
     * @param userId       三方的用户ID
     * @param userAccount  三方的用户账号
     * @param callback 需处理回调 iLoginCallback
     */
    public void openLogin(String userId, String userAccount, final ILoginCallback callback){
        //创建okhttp对象
        OkHttpClient mOkHttpClient = HttpClientManager2.getInstance().getOkHttpClient();

        //创建请求消息包体
        JsonObject bodyJs = new JsonObject();
        // Third-party sign-in sends only the account and user id, with no password.
        bodyJs.addProperty("userAccount",userAccount);
        bodyJs.addProperty("userId",userId);
        String bodyStr = bodyJs.toString();
        RequestBody body = RequestBodyFactory.create(bodyStr);
        //创建请求
        Request request = new Request.Builder()
                .url(HopeSDK.baseUrl +"/smartApi/member/joining")
                .post(body)
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException error) {
                callback.onFailure(error.toString());
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // Only HTTP 200 is parsed; other statuses report response.message() instead of the
                // body.
                if(response.code()==200) {
                    String rspStr = response.body().string();

                    JsonParser parser = new JsonParser();
                    JsonObject jsObj;
                    int c;
                    try {
                        jsObj = parser.parse(rspStr).getAsJsonObject();
                        c = jsObj.get("code").getAsInt();
                    } catch (RuntimeException e) {
                        callback.onFailure(rspStr);
                        return;
                    }
                    if (c == 100000) {
                        // A missing or wrongly typed object, tokenId or memberId is reported to
                        // onFailure with the raw body, with no socket login and no change to
                        // isLogin.
                        try {
                            mToken = jsObj.getAsJsonObject("object").get("tokenId").getAsString();
                            tokenMD5 = Md5Util.md5(mToken);
                            tokenBase64 = new String(Base64Util.encode(mToken.getBytes()));
                            deviceId = jsObj.getAsJsonObject("object").get("memberId").getAsLong();
                        } catch (RuntimeException e) {
                            callback.onFailure(rspStr);
                            return;
                        }
                        // Same socket login as in login: the MD5 token and the member id.
                        SmartConnection.getInstance().login(tokenMD5, deviceId);

                        isLogin = true;
                        callback.onSuccess(rspStr);
                    } else {
                        callback.onFailure(rspStr);
                    }
                }
                else{
                    callback.onFailure(response.message());
                }
            }
        });
    }
}
