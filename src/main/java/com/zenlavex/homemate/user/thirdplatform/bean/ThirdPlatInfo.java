/*
 * Plain data holder for the details of one third-party platform entry: eight fields, each with a
 * getter and a setter, and no other logic. An instance reaches ThirdPlatInfoPresenter through
 * QueryThirdPlatInfoRequest, which takes it from a Gson-parsed response. That request hands the
 * presenter's callback either this object or null on failure, for display.
 */
package com.zenlavex.homemate.user.thirdplatform.bean;

/**
 * 第三方平台设备信息
 */

public class ThirdPlatInfo {

    /**
     * 技能名字 Google Asistant
     */
    private String skillName;

    /**技能ID **/
    private String skillNo;
    /**
     * 第三方应用ID
     */
    private String clientId;

    /**
     * 跳转地址
     */
    private String loginArgUrl;

    /**
     * log url
     */
    private String logoUrl;

    /**
     * 标记文本
     */
    private String skillProfile;
    /**
     * 公司
     */
    private String company;

    /**
     * flag
     **/
    private int flag;


    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLoginArgUrl() {
        return loginArgUrl;
    }

    public void setLoginArgUrl(String loginArgUrl) {
        this.loginArgUrl = loginArgUrl;
    }

    public String getSkillProfile() {
        return skillProfile;
    }

    public void setSkillProfile(String skillProfile) {
        this.skillProfile = skillProfile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Reads 0 until set, since an int field starts at 0; nothing in this class gives the value a
     * meaning.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * skillNo has no counterpart in ThirdPlatList, which otherwise shares this class's name, id,
     * URL and flag fields.
     */
    public String getSkillNo() {
        return skillNo;
    }

    public void setSkillNo(String skillNo) {
        this.skillNo = skillNo;
    }
}
