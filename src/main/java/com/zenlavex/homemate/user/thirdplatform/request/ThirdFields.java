/*
 * Constant JSON key names, plus the version value "1", matching the fields the third-platform
 * request payloads in this package write.
 */
package com.zenlavex.homemate.user.thirdplatform.request;

/**
 * @Description: 字段协议
 */

public interface ThirdFields {
    String namespace = "namespace";
    String requestId = "requestId";
    String versionValue = "1";
    String version = "version";
    String userId = "userId";
    String familyId = "familyId";
    String clientId = "clientId";
    String pageSize ="pageSize";
    String pageNum ="pageNum";
    String request = "request";
}
