/*
 * Holds process-wide settings in one eagerly created instance: init stores the Application, and
 * the setters store values that HttpRequestRunner and CustomSheetRequestRunner read each time they
 * build a request, so a change applies to requests built afterwards. LocalMusicManager needs init
 * to have been called before any query, because it gets its ContentResolver from the stored
 * Application.
 */
package com.rich.czlylibary.manager;

import android.app.Application;

/**
 * SDK 初始化参数：the values the requests carry to the music server.
 */
public class CzlyInit {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * these same fields.
     */
    private static final CzlyInit INSTANCE = new CzlyInit();

    private Application application;
    private String baseUrl;
    private String channel;
    private String logLevel;
    private String language;
    private String userId;
    private String secret;
    private String deviceId;
    private String version;
    private String token;

    /**
     * Private so the single INSTANCE is the only object of this class.
     */
    private CzlyInit() {
    }

    public static CzlyInit getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this so further setup can be chained; calling it again replaces the stored
     * Application.
     */
    public CzlyInit init(Application application) {
        this.application = application;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    /**
     * Read by HttpRequestRunner.request into the "uid" header and by CustomSheetRequestRunner into
     * a "uid" form parameter; null leaves both out.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
