/*
 * Serializable reply that declares no fields; toString gives only the class name followed by empty
 * braces.
 */
package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * 查询成员信息的响应
 */
public class BleQueryMemberInfoResponse implements Serializable {


    @Override
    public String toString() {
        return "BleQueryMemberInfoResponse{" + "" + "}";
    }
}
