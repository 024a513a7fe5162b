/*
 * Lists the cloud-storage states a device can have, from unsupported to opened, expiring or
 * expired.
 */
package com.velravik.cloud;

public enum CloudDetailState {
    /**
     * 即将过期
     */
    NEAR_EXPIRE,
    /**
     * 已经过期
     */
    HAS_EXPIRED,
    /**
     * 未开通
     */
    NOT_OPEN,
    /**
     * 正常开通
     */
    OPENED_NORMAL,

    /**
     * 不支持云存储
     */
    NOT_SUPPORT;
}
