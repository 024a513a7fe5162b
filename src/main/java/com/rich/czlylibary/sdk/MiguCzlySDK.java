/*
 * Collects SDK configuration through chainable setters and stores each value in the CzlyInit
 * singleton. getInstance returns the one MiguCzlySDK held by an enum constant, which is created
 * when the enum is first used. init must run first, because it stores the CzlyInit that every
 * setter except setDebugMode writes to, and before that czlyInit is null. Several setters store
 * their value into differently named CzlyInit fields.
 */
package com.rich.czlylibary.sdk;

import android.app.Application;

import com.rich.czlylibary.manager.CzlyInit;

public class MiguCzlySDK {
    private CzlyInit czlyInit;

    public MiguCzlySDK init(Application application) {
        czlyInit = CzlyInit.getInstance().init(application);
        return this;
    }

    public MiguCzlySDK setAppId(String appId) {
        czlyInit.setBaseUrl(appId);
        return this;
    }


    /**
     * 设置渠道号
     */
    public MiguCzlySDK setChannel(String channel) {
        czlyInit.setChannel(channel);
        return this;
    }

    /**
     * 设置调试模式
     */
    public MiguCzlySDK setDebugMode(String logLevel) {
        // Goes to CzlyInit.getInstance() directly, so it works even before init.
        CzlyInit.getInstance().setLogLevel(logLevel);
        return this;
    }

    /**
     * 云端服务鉴权
     */
    public MiguCzlySDK setKey(String language) {
        czlyInit.setLanguage(language);
        return this;
    }

    /**
     * 开放平台标记用户
     */
    public MiguCzlySDK setPhoneNum(String userId) {
        czlyInit.setUserId(userId);
        return this;
    }

    /**
     * 云端服务鉴权
     */
    public MiguCzlySDK setPubKey(String secret) {
        czlyInit.setSecret(secret);
        return this;
    }

    /**
     * 开放平台获取token的参数值，即设备号
     */
    public MiguCzlySDK setSmartDeviceId(String deviceId) {
        czlyInit.setDeviceId(deviceId);
        return this;
    }

    /**
     * 设置子渠道号
     */
    public MiguCzlySDK setSubChannel(String version) {
        czlyInit.setVersion(version);
        return this;
    }

    /**
     * 开放平台获取token的参数值，用户身份唯一标识
     */
    public MiguCzlySDK setUid(String token) {
        czlyInit.setToken(token);
        return this;
    }

    private MiguCzlySDK() {
    }

    /**
     * The JVM initialises the enum constant once and thread-safely, so only one MiguCzlySDK
     * exists, and the private constructor keeps any others from being made.
     */
    private enum Instance {
        CZLYSDK;

        private MiguCzlySDK czlySDK;

        private Instance() {
            czlySDK = new MiguCzlySDK();
        }

        public MiguCzlySDK getCzlyInit() {
            return czlySDK;
        }
    }

    public static MiguCzlySDK getInstance() {
        return Instance.CZLYSDK.getCzlyInit();
    }


}
