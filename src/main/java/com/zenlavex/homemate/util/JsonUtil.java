/*
 * Converts between HashMaps and JSON-like strings: one direction builds a single-quoted text by
 * concatenation, the other parses a JSONObject whose keys are integer strings into an
 * Integer-keyed map.
 */
package com.zenlavex.homemate.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json相关工具
 */
public class JsonUtil {


    /**
     * HashMap转换为Json字符串
     *
     * @param hashMap 待转换的HashMap
     * @return 转换成的Json字符串
     */
    public static String hashMapToJson(HashMap hashMap) {

        String jsonStr = null;

        // A null or empty map yields null rather than "{}".
        if (hashMap != null && hashMap.size() > 0) {
            jsonStr = "{";

            Iterator iter = hashMap.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Keys and values go through string concatenation without escaping, in the map's
                // iteration order; {a=1} becomes {'a':'1'}.
                jsonStr = jsonStr + "'" + entry.getKey() + "':";
                jsonStr = jsonStr + "'" + entry.getValue() + "',";
            }
            // Cuts the comma appended after the last value; the earlier ones stay as separators.
            jsonStr = jsonStr.substring(0, jsonStr.lastIndexOf(","));
            jsonStr += "}";
        }

        return jsonStr;
    }

    /**
     * 解析多状态驱动的Json值，转换成HashMap，
     *
     * @param jsonStr 待解析的json字符串
     * @return 转换后的HashMap
     */

    public static HashMap<Integer, String> parseJSON2Map(String jsonStr) {

        if (jsonStr == null) {
            return null;
        }

        HashMap<Integer, String> hashMap = new HashMap<Integer, String>();

        try {

            JSONObject json = new JSONObject(jsonStr);


            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                // Every key must be a decimal integer string and every value a JSON string, since
                // parseInt and the String cast throw otherwise and only JSONException is caught
                // below.
                Integer key = Integer.parseInt(iterator.next());
                String value = (String) json.get(String.valueOf(key));

                hashMap.put(key, value);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            return null;
        }

        return hashMap;
    }
}
