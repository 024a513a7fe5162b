package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

/**
 * An order created for a WeChat payment: the order and what WeChat needs to pay it.
 */
public class WeChatOrder implements Serializable {
    private TraceOrder data;
    private PayInfo payInfo;

    public TraceOrder getData() {
        return data;
    }

    public void setData(TraceOrder data) {
        this.data = data;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public String toString() {
        return "WeChatOrder{" + "data=" + data + ", " + "payInfo=" + payInfo + "}";
    }
}
