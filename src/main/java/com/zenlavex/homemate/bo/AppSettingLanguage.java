/*
 * Carries the text and links for one language of an app's settings, keyed by an id, an owner id
 * and a language string. The content covers company contact details, start text, app name, SMS and
 * e-mail content, and agreement, shop, advice, source and update-history links. Every field is a
 * String held through plain getters and setters. toString lists them all before appending BaseBo's
 * text.
 */
package com.zenlavex.homemate.bo;

/**
 * 多语言实体类
 *
 */

public class AppSettingLanguage extends BaseBo {

    /**
     * Each key constant equals its field's name; for example COMPANY_TEL is "companyTel". A field
     * rename needs the matching constant changed to keep them in step.
     */
    public static final transient String ID = "id";
    public static final transient String FACTORY_ID = "factoryId";
    public static final transient String LANGUAGE = "language";
    public static final transient String COMPANY_NAME = "companyName";
    public static final transient String COMPANY_CONTACT = "companyContact";
    public static final transient String COMPANY_TEL = "companyTel";
    public static final transient String COMPANY_MAIL = "companyMail";
    public static final transient String START_TXT = "startTxt";
    public static final transient String AGREEMENT_URL = "agreementUrl";
    public static final transient String SHOP_NAME = "shopName";
    public static final transient String SHOP_URL = "shopUrl";
    public static final transient String ADVICE_URL = "adviceUrl";
    public static final transient String APP_NAME = "appName";
    public static final transient String SMS_CTX = "smsCtx";
    public static final transient String EMAIL_CTX = "emailCtx";
    public static final transient String SOURCE_URL = "sourceUrl";
    public static final transient String UPDATE_HISTORY_URL = "updateHistoryUrl";

    /**
     * A fixed serial version lets serialized instances still deserialize after recompiling, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1213750199572014260L;
    private String id;
    private String factoryId;
    /**
     * Stored exactly as given; this class does not validate or normalize its format.
     */
    private String language;
    private String companyName;
    private String companyContact;
    private String companyTel;
    private String companyMail;
    private String startTxt;
    /**
     * All URL fields are plain strings and are not parsed or checked here.
     */
    private String agreementUrl;
    private String shopName;
    private String shopUrl;
    private String adviceUrl;
    private String appName;
    /**
     * smsCtx and emailCtx hold message content as plain strings. No placeholder handling happens
     * in this class.
     */
    private String smsCtx;
    private String emailCtx;
    private String sourceUrl;
    private String updateHistoryUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyContact() {
        return companyContact;
    }

    public void setCompanyContact(String companyContact) {
        this.companyContact = companyContact;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    public String getCompanyMail() {
        return companyMail;
    }

    public void setCompanyMail(String companyMail) {
        this.companyMail = companyMail;
    }

    public String getStartTxt() {
        return startTxt;
    }

    public void setStartTxt(String startTxt) {
        this.startTxt = startTxt;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getAdviceUrl() {
        return adviceUrl;
    }

    public void setAdviceUrl(String adviceUrl) {
        this.adviceUrl = adviceUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSmsCtx() {
        return smsCtx;
    }

    public void setSmsCtx(String smsCtx) {
        this.smsCtx = smsCtx;
    }

    public String getEmailCtx() {
        return emailCtx;
    }

    public void setEmailCtx(String emailCtx) {
        this.emailCtx = emailCtx;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getUpdateHistoryUrl() {
        return updateHistoryUrl;
    }

    public void setUpdateHistoryUrl(String updateHistoryUrl) {
        this.updateHistoryUrl = updateHistoryUrl;
    }

    @Override
    public String toString() {
        // Each value is single-quoted, so a null field shows as 'null' and an empty one as ''.
        // super.toString() then formats the inherited times through BaseBo, which replaces an
        // empty create or update time with "0" in the object as a side effect.
        return "AppSettingLanguage{" +
                "id='" + id + '\'' +
                ", factoryId='" + factoryId + '\'' +
                ", language='" + language + '\'' +
                ", companyName='" + companyName + '\'' +
                ", companyContact='" + companyContact + '\'' +
                ", companyTel='" + companyTel + '\'' +
                ", companyMail='" + companyMail + '\'' +
                ", startTxt='" + startTxt + '\'' +
                ", agreementUrl='" + agreementUrl + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopUrl='" + shopUrl + '\'' +
                ", adviceUrl='" + adviceUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", smsCtx='" + smsCtx + '\'' +
                ", emailCtx='" + emailCtx + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", updateHistoryUrl='" + updateHistoryUrl + '\'' +
                "} " + super.toString();
    }
}
