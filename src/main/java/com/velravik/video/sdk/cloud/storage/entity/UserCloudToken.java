/*
 * Holds a temporary object-storage credential as a serializable bean: a key id, a key secret, a
 * session token and an expiry, each read and written through plain accessors.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import java.io.Serializable;

/**
 * 访问对象存储的临时凭证; cloudExpireTime in seconds
 */
public class UserCloudToken implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cloudKeyId;
    private String cloudKeySecret;
    private String cloudToken;
    /**
     * Because this counts seconds, compare it with System.currentTimeMillis() / 1000 rather than
     * the raw millisecond clock; 0 means it was never set.
     */
    private long cloudExpireTime;

    public String getCloudKeyId() {
        return cloudKeyId;
    }

    public void setCloudKeyId(String cloudKeyId) {
        this.cloudKeyId = cloudKeyId;
    }

    public String getCloudKeySecret() {
        return cloudKeySecret;
    }

    public void setCloudKeySecret(String cloudKeySecret) {
        this.cloudKeySecret = cloudKeySecret;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public void setCloudToken(String cloudToken) {
        this.cloudToken = cloudToken;
    }

    public long getCloudExpireTime() {
        return cloudExpireTime;
    }

    public void setCloudExpireTime(long cloudExpireTime) {
        this.cloudExpireTime = cloudExpireTime;
    }
}
