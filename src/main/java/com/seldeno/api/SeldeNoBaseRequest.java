/*
 * Base class for every request in this package. It adds four shared optional parameters: source,
 * appId, a random serial sn, and a sign computed from sn and the SDK's app key. Subclasses call
 * request with their own callback, and this override refreshes all four fields before handing off
 * to BaseHttpRequest. Because the fields are refilled on each call, a reused instance gets a new
 * sn and sign every time.
 */
package com.seldeno.api;

import com.hzy.tvmao.KookongSDK;
import com.seldeno.b.RequestSigner;
import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.common.debug.log.AppLogger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 基本请求参数。
 *
 */
@RestMethodUrl("https://ir.homeapi.example/")
@RestMethodExtUrlParam("service")

public abstract class SeldeNoBaseRequest<T> extends BaseHttpRequest<T> {
    /**
     * 当前app客户端标识，默认"android"
     */
    @OptionalParam("appId")
    private String appId = "android";
    /**
     * 当前数据签名的序列号
     */
    @OptionalParam("sn")
    private String sn;
    /**
     * 由sn和appKey生成的签名
     */
    @OptionalParam("sign")
    private String sign;
    /**
     * 来源标识，取自KookongSDK.getSource()
     */
    @OptionalParam("source")
    private String source;


    /**
     * Package-private, so only classes in com.seldeno.api can extend this base.
     */
    SeldeNoBaseRequest() {
    }

    @Override
    public void request(HttpCallBack<T> callback) {
        // The value is reset from KookongSDK on every call, so anything set earlier through
        // setSource is overwritten.
        setSource(KookongSDK.getSource());
        // This replaces the "android" default, so that default only shows up before the first
        // request.
        setAppId(KookongSDK.getAPPID());
        // Example: a 36-character UUID with its four hyphens removed becomes a 32-character hex
        // string. A new value is made for each call.
        setSn(UUID.randomUUID().toString().replace("-", ""));
        try {
            // Must follow setSn, because the signature is computed from the sn just stored. If
            // signing throws, the exception is logged, sign keeps its earlier value (null on a
            // first call), and the request still goes ahead.
            setSign(RequestSigner.sign(sn, KookongSDK.getAppKey()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            AppLogger.getInstance().logException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            AppLogger.getInstance().logException(e);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            AppLogger.getInstance().logException(e);
        }
        // Runs only after all four shared fields have been assigned.
        super.request(callback);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
