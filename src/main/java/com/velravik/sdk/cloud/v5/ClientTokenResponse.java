/*
 * Response body whose single public field holds the client token string.
 */
package com.velravik.sdk.cloud.v5;

/**
 * v5云接口给客户端的访问令牌（body）
 */
public class ClientTokenResponse {
    public String client_token;
}
