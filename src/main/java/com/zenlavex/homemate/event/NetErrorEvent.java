/*
 * Serializable holder of a network error code, kept in a public mutable field.
 */
package com.zenlavex.homemate.event;

import java.io.Serializable;

public class NetErrorEvent implements Serializable {

    public int errorCode;

    public NetErrorEvent(int errorCode) {
        this.errorCode = errorCode;
    }
}
