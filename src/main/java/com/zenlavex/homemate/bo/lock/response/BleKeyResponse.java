/*
 * Serializable reply that carries one string, privateKey, set and read through plain accessors;
 * toString prints the value as held.
 */
package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * 获取密钥的响应
 */
public class BleKeyResponse implements Serializable {

    private String privateKey;

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    @Override
    public String toString() {
        return "BleKeyResponse{" + "privateKey=" + privateKey + "}";
    }
}
