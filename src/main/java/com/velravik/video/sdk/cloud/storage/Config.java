package com.velravik.video.sdk.cloud.storage;

import com.velravik.video.sdk.platform.entity.Session;

/**
 * The settings that VelravikCloud.setVelravikCloudConfig applies in one call: the logged-in
 * session, the country, the core code (二次验证码), the cloud url and the api type.
 */
public class Config {
    private Session session;
    private String country;
    private String coreCode;
    private String velravikCloudUrl;
    private String apiType;

    public Config(Session session, String country, String coreCode, String velravikCloudUrl, String apiType) {
        this.session = session;
        this.country = country;
        this.coreCode = coreCode;
        this.velravikCloudUrl = velravikCloudUrl;
        this.apiType = apiType;
    }

    public Session getSession() {
        return session;
    }

    public String getCountry() {
        return country;
    }

    public String getCoreCode() {
        return coreCode;
    }

    public String getVelravikCloudUrl() {
        return velravikCloudUrl;
    }

    public String getApiType() {
        return apiType;
    }
}
