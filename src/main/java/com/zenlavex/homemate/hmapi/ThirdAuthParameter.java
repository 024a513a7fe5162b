/*
 * Holds the authorization values another app passes in when it opens this one; the private fields
 * have no setters, so only JSON parsing, which matches each key to the field of the same name,
 * fills them.
 */
package com.zenlavex.homemate.hmapi;

/**
 * 第三方app（彩之云）跳转过来时携带的授权参数，由json解析而来，字段名与json的key一致
 */
public class ThirdAuthParameter {

    private String homemate_view;
    private String source;
    private String application_id;
    private String openid;
    private String head_img_url;
    private String nickname;
    private String family_id;

    public String getHomemate_view() {
        return homemate_view;
    }

    public String getSource() {
        return source;
    }

    public String getApplication_id() {
        return application_id;
    }

    public String getOpenid() {
        return openid;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFamily_id() {
        return family_id;
    }
}
