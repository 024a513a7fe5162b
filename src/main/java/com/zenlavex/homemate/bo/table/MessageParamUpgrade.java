/*
 * Serializable holder for the parameters of an upgrade message: a title, an image URL and a link
 * URL, each a plain string with its own getter and setter, all three printed by toString.
 */
package com.zenlavex.homemate.bo.table;

import java.io.Serializable;

/**
 * 升级消息的参数：标题、图片和链接
 */
public class MessageParamUpgrade implements Serializable {

    private String title;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "MessageParamUpgrade{" + "title=" + title + ", " + "imageUrl=" + imageUrl + ", " + "url=" + url + "}";
    }
}
