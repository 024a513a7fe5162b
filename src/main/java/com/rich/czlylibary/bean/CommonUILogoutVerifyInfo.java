package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Answer of the common logout check: the page to open.
 */
public class CommonUILogoutVerifyInfo extends Result implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
