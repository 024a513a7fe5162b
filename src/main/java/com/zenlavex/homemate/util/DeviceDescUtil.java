/*
 * Looks up a model's localized product name: the model's description row supplies an id, then the
 * language table is queried for that id with broader and broader language codes.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;

/**
 * 设备描述（deviceDesc、deviceLanguage表）的查询
 */
public class DeviceDescUtil {

    /**
     * 型号对应的产品名称：先按手机语言（如en-US），再按国别码（如en），最后按中文查；都没有时返回null
     */
    public static String getProductName(Context context, String model) {
        DeviceDesc deviceDesc = new DeviceDescDao().selDeviceDesc(model);
        if (deviceDesc == null) {
            return null;
        }
        DeviceLanguageDao deviceLanguageDao = new DeviceLanguageDao();
        String language = PhoneUtil.getLocalLanguage(context);
        DeviceLanguage deviceLanguage = deviceLanguageDao.selDeviceLanguage(deviceDesc.getDeviceDescId(), language);
        if (deviceLanguage == null && language != null && language.contains("-")) {
            // Drops the region part, e.g. en-US becomes en; a language without a hyphen skips this
            // second query.
            language = language.substring(0, language.indexOf("-"));
            deviceLanguage = deviceLanguageDao.selDeviceLanguage(deviceDesc.getDeviceDescId(), language);
        }
        if (deviceLanguage == null) {
            // Chinese is the last fallback, and null is returned only if even that row is missing.
            deviceLanguage = deviceLanguageDao.selDeviceLanguage(deviceDesc.getDeviceDescId(), "zh");
        }
        return deviceLanguage == null ? null : deviceLanguage.getProductName();
    }
}
