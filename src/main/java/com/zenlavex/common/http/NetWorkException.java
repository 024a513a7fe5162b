package com.zenlavex.common.http;

/**
 * A request that can't be built or sent: a missing required parameter, a bad address, no reply.
 */
public class NetWorkException extends Exception {
    private final int code;

    public NetWorkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
