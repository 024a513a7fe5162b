/*
 * Holds one ad-server reply: a status code, two display flags, the image and link URLs and an
 * update time. The fields have getters only, so their values arrive by deserialization rather than
 * through setters; toString lists every field for logging.
 */
package com.zenlavex.homemate.common.ad;

import java.io.Serializable;

/**
 * 广告信息（广告服务器getAdvInfo返回的json，由Gson解析）
 */
public class ADInfo implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 0表示查询成功
     */
    private int errorCode;
    /**
     * 是否显示启动页广告
     */
    private boolean showAdv;
    /**
     * 是否是推广目标用户（显示预存/商城入口）
     */
    private boolean target;
    /**
     * 广告图片url
     */
    private String image;
    /**
     * 点击广告跳转的url
     */
    private String url;
    /**
     * 广告更新时间
     */
    private long updateTime;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isShowAdv() {
        return showAdv;
    }

    public boolean isTarget() {
        return target;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "ADInfo{" +
                "errorCode=" + errorCode +
                ", showAdv=" + showAdv +
                ", target=" + target +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}
