/*
 * Tells whether a device model id belongs to one of three fixed feature groups by checking it
 * against hard-coded lists. Each getter builds a new ArrayList on every call, so callers may
 * change the result without affecting later checks. Every id in the SDTC list also heads the S_LMR
 * list, so those models pass both checks.
 */
package com.zenlavex.homemate.util;

import java.util.ArrayList;
import java.util.List;

/**
 * modelId 工具类
 */
public class ModelTool {

    /**支持声东击西*/
    public static List<String> getSupportSDTCModels() {
        List<String> models = new ArrayList<>();
        models.add("5ada958e51094db480eb2fa52964cdd0");
        models.add("5f92953cb8414fc59de51d269443d0a9");
        models.add("8dc51527d99547a1a0fb5fed993ca01d");
        models.add("c8daea86aa9c415aa524365775b1218c");
        return models;
    }

    /**支持声东击西*/
    public static boolean isSupportSDTC(String modelId) {
        // Null or empty ids return false before any list is built; otherwise contains does an
        // exact, case-sensitive string match.
        if (StringUtil.isEmpty(modelId)) {
            return false;
        }
        List<String> models = getSupportSDTCModels();
        return models.contains(modelId);
    }

    /**支持 S_LMR 的型号*/
    public static List<String> getSupportSLMR() {
        List<String> models = new ArrayList<>();
        models.add("5ada958e51094db480eb2fa52964cdd0");
        models.add("5f92953cb8414fc59de51d269443d0a9");
        models.add("8dc51527d99547a1a0fb5fed993ca01d");
        models.add("c8daea86aa9c415aa524365775b1218c");
        models.add("d87f64b6918e40b79055e9d0fce26005");
        models.add("c3671040423c4cc18b9360b5ee50e633");
        return models;
    }

    public static boolean isSupportSLMR(String modelId) {
        if (StringUtil.isEmpty(modelId)) {
            return false;
        }
        // The list is rebuilt for each check, so a lookup costs one small allocation and a linear
        // scan.
        List<String> models = getSupportSLMR();
        return models.contains(modelId);
    }

    /**仅支持反转的安防产品*/
    public static List<String> getSupportReverseOnly() {
        List<String> models = new ArrayList<>();
        models.add("4b8344b2291d4fb8a335c80887a31974");
        models.add("ab14dd765de54f199d40221d3d4a1dcd");
        models.add("a9241f3104c1422b82c7ad2cbd5d6fe0");
        models.add("e04b8c08ed8942ec9949a2b67a0da1ef");
        models.add("093199ff04984948b4c78167c8e7f47e");
        return models;
    }

    /**仅支持反转的安防产品*/
    public static boolean isSupportReverseOnly(String modelId) {
        if (StringUtil.isEmpty(modelId)) {
            return false;
        }
        // Follows the same empty-id rule and exact matching as the other two checks.
        List<String> models = getSupportReverseOnly();
        return models.contains(modelId);
    }
}
