/*
 * Integer codes for request destinations: GATEWAY is 0, and SERVER, derived from it, is 1.
 */
package com.zenlavex.homemate.model.base;

/**
 * @Description: 请求类型，用于标注请求的对象。
 */
public class RequestTarget {
    public static final int GATEWAY = 0;
    public static final int SERVER = GATEWAY + 1;
}
