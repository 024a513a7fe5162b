package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * The download policy of a song (may it be downloaded, at what price).
 */
public class DownloadPolicyInfo extends Result implements Serializable {
    private String policy;
    private String price;

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
