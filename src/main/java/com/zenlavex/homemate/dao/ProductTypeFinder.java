/*
 * Finds the first product type of a given level whose name, in a given language, equals the wanted
 * name. It loads the candidate types for the channel, language, level and the running app's
 * version code. It then looks up each type's localized name in turn until one matches.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppProductTypeLanguage;
import com.zenlavex.homemate.util.AppTool;

import java.util.List;

/**
 * 按产品名称查找产品类型（appProductType、appProductTypeLanguage表）
 */
public class ProductTypeFinder {

    /**
     * @param level       产品类型的级别
     * @param language    产品名称的语言
     * @param productName 产品名称
     * @param factoryId   渠道
     * @return 名称相同的第一个产品类型，没有时为null
     */
    public AppProductType findProductType(int level, String language, String productName, String factoryId) {
        if (productName == null) {
            return null;
        }
        int verCode = AppTool.getAppVersionCode(ViHomeApplication.getContext());
        List<AppProductType> productTypes = new AppProductTypeDao().getProductTypes(factoryId, language, verCode, level);
        if (productTypes == null) {
            return null;
        }
        AppProductTypeLanguageDao languageDao = new AppProductTypeLanguageDao();
        for (AppProductType productType : productTypes) {
            AppProductTypeLanguage productTypeLanguage = languageDao.getProductTypeLanguage(productType.getProductNameId(), language);
            // Types with no name row in that language are skipped. The comparison is exact and
            // case-sensitive, so the first match in list order wins.
            if (productTypeLanguage != null && productName.equals(productTypeLanguage.getProductName())) {
                return productType;
            }
        }
        return null;
    }
}
