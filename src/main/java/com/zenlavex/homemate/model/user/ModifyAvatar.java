/*
 * Uploads an image as a multipart POST, either as a family icon or as an account avatar, and
 * reports the server's reply through the abstract onModifyAccountIconResult. modifyFamilyIcon and
 * modifyAccountIcon each build their own form fields and pass them to modifyIcon, which sends the
 * request on a fresh client and parses the JSON reply. modifyIcon tells the two replies apart by
 * comparing the URL with URL_FAMILY_ICON, because the family endpoint returns the image under pic
 * and the account endpoint returns it under file. Each upload ends in one call to
 * onModifyAccountIconResult.
 */
package com.zenlavex.homemate.model.user;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.MyLogger;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 上传修改后的账户头像或家庭图标
 */

public abstract class ModifyAvatar {

    /**
     * 上传图片url地址
     */
    public static final String URL_ACCOUNT_ICON = "https://avatar.example/modifyAccountIcon";
    /**
     * modifyIcon compares the request URL against this constant to decide which reply field holds
     * the image.
     */
    public static final String URL_FAMILY_ICON = "https://avatar.example/modifyFamilyIcon";

    /**
     * 修改家庭图标
     *
     * @param familyId  家庭ID
     * @param sessionId 成功登录后返回的唯一凭证
     * @param data      图片文件
     * @param md5       图片文件md5校验码
     */
    public void modifyFamilyIcon(String familyId, String sessionId, File data, String md5) {

        final RequestParams params = new RequestParams();

        params.put("familyId", familyId);
        params.put("sessionId", sessionId);

        // If the file can't be opened, the exception is only logged and the request is sent
        // without a data part.
        try {
            params.put("data", data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        params.put("md5", md5);
        modifyIcon(URL_FAMILY_ICON, params);
    }


    /**
     * 修改账户头像信息
     *
     * @param source    来源
     * @param userName  用户名
     * @param sessionId 成功登录后返回的唯一凭证
     * @param picType   图片类型
     * @param md5       图片文件md5校验码
     * @param data      图片文件
     */
    public void modifyAccountIcon(String source, String userName, String sessionId, String
            picType, File data, String md5) {

        final RequestParams params = new RequestParams();
        params.put("Content-Type", "multipart/form-data");

        params.put("source", source);
        params.put("userName", userName);
        params.put("sessionId", sessionId);
        params.put("picType", picType);
        try {
            params.put("data", data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        params.put("md5", md5);

        modifyIcon(URL_ACCOUNT_ICON, params);
    }

    /**
     * Public, so a caller can post any RequestParams to any URL. Only a case-insensitive match
     * with URL_FAMILY_ICON switches parsing to the pic field.
     */
    public void modifyIcon(final String url, RequestParams params) {
        // 参数中含登录凭证 sessionId，不写入日志
        MyLogger.kLog().d("url:" + url);
        // A new client for every call, held only in this local variable, so uploads can overlap
        // and none can be cancelled from this class.
        AsyncHttpClient client = new AsyncHttpClient();
        // 60 seconds, for both connecting and waiting for the response.
        client.setTimeout(60 * 1000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultString = new String(responseBody);
                MyLogger.commLog().i(resultString);
                String file = "";
                int errorCode = ErrorCode.FAIL;
                String errorMessage = "";
                if (resultString.length() == 0) {
                    onModifyAccountIconResult(file, errorCode, errorMessage);
                } else {
                    JSONObject result = null;
                    try {
                        result = new JSONObject(resultString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                    if (result != null) {
                        try {
                            // Example: {"errorCode":0,"errorMessage":"ok"} sent to the family URL
                            // gives file "" (optString returns an empty string when pic is absent)
                            // and message ok. Sent to the account URL, getString("file") throws
                            // instead, so the code stays 0 and the message stays empty.
                            errorCode = result.getInt("errorCode");
                            if (url.equalsIgnoreCase(URL_FAMILY_ICON)) {
                                file = result.optString("pic");
                            } else {
                                file = result.getString("file");
                            }
                            errorMessage = result.getString("errorMessage");
                            MyLogger.commLog().i(errorMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                    }

                    onModifyAccountIconResult(file, errorCode, errorMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyLogger.commLog().i("接口访问失败，statusCode为：" + statusCode);
                // Non-2xx statuses and network errors map to SOCKET_EXCEPTION with an empty file
                // and message.
                onModifyAccountIconResult("", ErrorCode.SOCKET_EXCEPTION, "");
            }
        });
    }

    /**
     * 处理修改头像返回信息
     *
     * @param file         服务端返回的文件信息
     * @param errorCode    调用结果码，258表示网络连接错误
     * @param errorMessage 服务端返回的错误信息
     */
    public abstract void onModifyAccountIconResult(String file, int errorCode, String errorMessage);
}
