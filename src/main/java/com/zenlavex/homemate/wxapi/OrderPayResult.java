package com.zenlavex.homemate.wxapi;

import com.zenlavex.homemate.model.music.bo.TraceOrder;

import java.io.Serializable;

/**
 * The answer of the order query after a WeChat payment: the order with its pay status.
 */
public class OrderPayResult implements Serializable {
    private TraceOrder data;

    public TraceOrder getData() {
        return data;
    }
}
