/*
 * Holds one banner image URL, set once in the constructor; toString includes the URL.
 */
package com.zenlavex.homemate.service.bean;

/**
 * 服务页轮播图的一项：图片地址
 */
public class BannerItem {
    private String imageUrl;

    public BannerItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "BannerItem{imageUrl='" + imageUrl + "'}";
    }
}
