/*
 * Maps message type codes to UI categories in both directions: 1 public messages, 2 upgrade
 * notices, 3 care pushes, 4 security info, 5 operation info. It also builds the type SQL fragment
 * for a category with DeviceUtil.getTypeSQL. For upgrade-banner messages (type 47) it parses a
 * JSON rule that decides whether to hide the message, and JSON params that give its title, image
 * and link. getMessageTypeArray and getCommonMessageIndex hold the same code sets and must be
 * changed together.
 */
package com.zenlavex.homemate.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.table.MessageParamUpgrade;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {

    /**
     * Index 0 ("all") and unknown indexes pass an empty array to getTypeSQL.
     */
    public static String getMessageTypes(int messageTypeIndex) {
        int[] msgTypeArray = getMessageTypeArray(messageTypeIndex);
        return DeviceUtil.getTypeSQL(msgTypeArray);
    }

    /**
     * Lets isEmptyValue treat the literal text "null" in a field as absent.
     */
    private static final String NULL_STR = "null";

    /**
     * For example, index 2 gives {8, 14, 15, 22, 47}, the codes that getCommonMessageIndex maps
     * back to 2.
     */
    private static int[] getMessageTypeArray(int messageTypeIndex) {
        List<Integer> typeList = new ArrayList<Integer>();
        switch (messageTypeIndex) {
            case 0:
                //全部
                break;
            case 1:
                //公共消息
                typeList.add(19);
                break;
            case 2:
                //升级通知
                typeList.add(8);
                typeList.add(14);
                typeList.add(15);
                typeList.add(22);
                typeList.add(47);
                break;
            case 3:
                //关怀推送
                typeList.add(25);
                break;
            case 4:
                //安防信息
                typeList.add(5);
                typeList.add(12);
                typeList.add(13);
                typeList.add(20);
                typeList.add(30);
                typeList.add(40);
                typeList.add(41);
                typeList.add(42);
                typeList.add(43);
                typeList.add(44);
                typeList.add(45);
                break;
            case 5:
                //操作信息
                typeList.add(0);
                typeList.add(1);
                typeList.add(3);
                typeList.add(4);
                typeList.add(10);
                typeList.add(11);
                typeList.add(24);
                break;
            default:
                break;
        }
        // Unboxes the list into a primitive array in the same order.
        int[] typeArray = new int[typeList.size()];
        for (int i = 0; i < typeArray.length; i++) {
            typeArray[i] = typeList.get(i);
        }
        return typeArray;
    }

    /**
     * The inverse of getMessageTypeArray: for example, type 14 gives 2. Unlisted types give 0, the
     * same index as "all".
     */
    public static int getCommonMessageIndex(int type) {

        switch (type) {
            case 19:
                return 1;
            case 8:
            case 14:
            case 15:
            case 22:
            case 47:
                return 2;
            case 25:
                return 3;
            case 5:
            case 12:
            case 13:
            case 20:
            case 30:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
                return 4;
            case 0:
            case 1:
            case 3:
            case 4:
            case 10:
            case 11:
            case 24:
                return 5;
        }
        return 0;
    }

    /**
     * 是否过滤掉升级爆栏消息
     */
    public static boolean needFilterMessage(MessageCommon commonMessage, String version) {
        //只有升级爆栏信息才被过滤
        if (commonMessage != null
                && commonMessage.getInfoType() == 47) {
            // The rule is expected to be a JSON object whose "os" and "ver" fields are arrays of
            // strings.
            String rule = commonMessage.getRule();
            if (!TextUtils.isEmpty(rule)) {
                try {
                    JSONObject rulesJSONObject = new JSONObject(rule);
                    String os = rulesJSONObject.optString("os");
                    String ver = rulesJSONObject.optString("ver");
                    //是否满足系统版本限制
                    boolean systemMatch = true;
                    // A missing, empty or "null" os value means no OS restriction, and so does an
                    // empty array, because systemMatch stays true.
                    if (!isEmptyValue(os)) {
                        // optString returns the array's JSON text, which is parsed again here and
                        // turned into a List<String> with Gson.
                        JSONArray oArray = new JSONArray(os);
                        Gson gson = new Gson();
                        List<String> systemList = gson.fromJson(oArray.toString(),
                                new TypeToken<List<String>>() {
                                }.getType());
                        if (CollectionUtils.isNotEmpty(systemList)) {
                            systemMatch = false;
                            for (String system : systemList) {
                                MyLogger.wlog().i("system type = " + system);
                                // The OS matches if any entry equals "Android", ignoring case.
                                if ("Android".equalsIgnoreCase(system)) {
                                    systemMatch = true;
                                }
                            }
                        }
                    }
                    //是否满足版本限制
                    boolean versionMatch = true;
                    if (!isEmptyValue(ver)) {
                        JSONArray vArray = new JSONArray(ver);
                        Gson gson = new Gson();
                        List<String> versionList = gson.fromJson(vArray.toString(),
                                new TypeToken<List<String>>() {
                                }.getType());
                        if (CollectionUtils.isNotEmpty(versionList)) {
                            versionMatch = false;
                            for (String regVersion : versionList) {
                                MyLogger.wlog().i("support version = " + regVersion);
                                // The version needs an exact text match: ver ["3.1.0"] with
                                // version "3.1" does not match, so the message is filtered.
                                if (TextUtils.equals(version, regVersion)) {
                                    versionMatch = true;
                                }
                            }
                        }
                    }
                    // The message is hidden if either restriction fails.
                    if (!systemMatch || !versionMatch) {
                        return true;
                    }
                } catch (JSONException e) {
                    // A malformed rule falls through to false, so the message is shown.
                    e.printStackTrace();
                }
            }
        }
        // A null message, a type other than 47 or an empty rule also gives false.
        return false;
    }

    /**
     * 解析升级爆栏通知
     */
    public static MessageParamUpgrade getMessageUpgrade(MessageCommon commonMessage) {
        // Returns null for a null message, empty params or bad JSON; missing keys become empty
        // strings through optString.
        if (commonMessage != null) {
            String params = commonMessage.getParams();
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    MessageParamUpgrade messageParamUpgrade = new MessageParamUpgrade();
                    messageParamUpgrade.setTitle(jsonObject.optString("title"));
                    messageParamUpgrade.setImageUrl(jsonObject.optString("imageUrl"));
                    messageParamUpgrade.setUrl(jsonObject.optString("url"));
                    return messageParamUpgrade;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Used for any string value, not only URLs.
     */
    public static boolean isEmptyValue(String url) {
        return TextUtils.isEmpty(url)
                || NULL_STR.equals(url);
    }

}
