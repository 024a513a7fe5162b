/*
 * Holds one product type entry for a factory: its id, the id of a parent type through which types
 * can form a hierarchy, a level, a language, a name id and an optional custom name. It also holds
 * two icon URLs, a list order, a version code and a view URL. Every accessor only reads or writes
 * its own field, and the trailing constants equal the field names for code that refers to fields
 * by string.
 */
package com.zenlavex.homemate.bo;

/**
 * app的产品类型信息.<br>
 */
public class AppProductType extends BaseBo {

    private static final long serialVersionUID = -2817705678331661943L;
    /**
     * 项目中的工厂ID
     */
    private String factoryId;
    /**
     * 产品类型ID
     */
    private String productTypeId;
    /**
     * 修改版本号
     */
    private int verCode;
    /**
     * 语言
     */
    private String language;
    /**
     * 上级产品类型ID
     */
    private String preProductTypeId;
    /**
     * 默认名称ID
     */
    private String productNameId;
    /**
     * 小图标地址
     */
    private String smallIconUrl;
    /**
     * 大图标地址
     */
    private String detailIconUrl;
    /**
     * 客户端列表显示顺序
     */
    private int sequence;
    /**
     * 对应发给手机端的消息name
     */
    private String viewUrl;
    /**
     * 产品等级
     */
    private int level;
    /**
     * 自定义产品名称
     */
    private String customName;

    /**
     * 获得项目中的工厂ID
     *
     * @return
     */
    public String getFactoryId() {
        return factoryId;
    }

    /**
     * 设置项目中的工厂ID
     *
     * @param factoryId
     */
    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    /**
     * 获得产品类型ID
     *
     * @return
     */
    public String getProductTypeId() {
        return productTypeId;
    }

    /**
     * 设置产品类型ID
     *
     * @param productTypeId
     */
    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    /**
     * 获取修改版本号
     *
     * @return
     */
    public int getVerCode() {
        return verCode;
    }

    /**
     * 设置修改版本号
     *
     * @param verCode
     */
    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    /**
     * 获取语言
     *
     * @return
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 设置语言
     *
     * @param language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 获取上级产品类型ID
     *
     * @return
     */
    public String getPreProductTypeId() {
        return preProductTypeId;
    }

    /**
     * 设置上级产品类型ID
     *
     * @param preProductTypeId
     */
    public void setPreProductTypeId(String preProductTypeId) {
        this.preProductTypeId = preProductTypeId;
    }

    /**
     * 获取默认名称ID
     *
     * @return
     */
    public String getProductNameId() {
        return productNameId;
    }

    /**
     * 设置默认名称ID
     *
     * @param productNameId
     */
    public void setProductNameId(String productNameId) {
        this.productNameId = productNameId;
    }

    /**
     * 获取小图标地址
     *
     * @return
     */
    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    /**
     * 设置小图标地址
     *
     * @param smallIconUrl
     */
    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    /**
     * 获取大图标地址
     *
     * @return
     */
    public String getDetailIconUrl() {
        return detailIconUrl;
    }

    /**
     * 设置大图标地址
     *
     * @param detailIconUrl
     */
    public void setDetailIconUrl(String detailIconUrl) {
        this.detailIconUrl = detailIconUrl;
    }

    /**
     * 获取客户端列表显示顺序
     *
     * @return
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * 设置　客户端列表显示顺序
     *
     * @param sequence
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * 获取ViewUrl
     *
     * @return
     */
    public String getViewUrl() {
        return viewUrl;
    }

    /**
     * 设置ViewUrl
     *
     * @param viewUrl
     */
    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    /**
     * level and customName get no other handling in this class; nothing here derives them from
     * preProductTypeId or productNameId, so callers must set them directly.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    /**
     * Each constant equals its field name, with CUSTOMNAME standing for customName and LEVEL for
     * level; renaming a field leaves the constant's value unchanged.
     */
    public static final transient String FACTORY_ID = "factoryId";
    public static final transient String PRODUCT_TYPE_ID = "productTypeId";
    public static final transient String VER_CODE = "verCode";
    public static final transient String LANGUAGE = "language";
    public static final transient String PRE_PRODUCT_TYPE_ID = "preProductTypeId";
    public static final transient String PRODUCT_NAME_ID = "productNameId";
    public static final transient String SMALL_ICON_URL = "smallIconUrl";
    public static final transient String DETAIL_ICON_URL = "detailIconUrl";
    public static final transient String SEQUENCE = "sequence";
    public static final transient String VIEW_URL = "viewUrl";
    public static final transient String LEVEL = "level";
    public static final transient String CUSTOMNAME = "customName";
}
