/*
 * Parses the MixPad "wakeup" parameter into a WakeUpWordData and writes it back, filling defaults
 * for missing words and sensitivities. The set flags on the data decide whether a sensitivity is
 * written, so a text parsed without sensitivities is written back without them. The reset helpers
 * change the given object in place and return it.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.mixpad.WakeUpWordData;

/**
 * MixPad的两个唤醒词和各自的灵敏度，与设备参数"wakeup"的文本互相转换。文本为
 * "词1[:灵敏度1]/词2[:灵敏度2]"，没有设置的灵敏度不写。
 */
public class WakeUpWordUtil {
    public static final String DEFAULT_FIRST_WORD = "你好管家";
    public static final String DEFAULT_SECOND_WORD = "管家你好";
    public static final String DEFAULT_SENSITIVITY = "50";
    private static final String WORD_SEPARATOR = "/";
    private static final String SENSITIVITY_SEPARATOR = ":";

    /**
     * 从参数文本（词之间的"/"两边可以有空格）读出唤醒词数据；没有的词和灵敏度用默认值
     */
    public static WakeUpWordData getWakeUpWordData(Device device, String wakeUpWordText) {
        // Starts from defaults with both set flags false, so anything the text lacks keeps its
        // default and is not written back.
        WakeUpWordData data = new WakeUpWordData(false, false, DEFAULT_FIRST_WORD, DEFAULT_SECOND_WORD,
                DEFAULT_SENSITIVITY, DEFAULT_SENSITIVITY);
        if (wakeUpWordText == null || wakeUpWordText.trim().isEmpty()) {
            return data;
        }
        // The -1 limit keeps empty parts, so "Hi/" gives ["Hi", ""] and the second word stays at
        // its default. Parts after the second, as in "A/B/C", are ignored.
        String[] words = wakeUpWordText.split(WORD_SEPARATOR, -1);
        String[] first = split(words[0]);
        if (!first[0].isEmpty()) {
            data.setFirstWakeupWord(first[0]);
        }
        if (first[1] != null) {
            data.setFirstSensitivity(first[1]);
            data.setFirstSensitivitySet(true);
        }
        if (words.length > 1) {
            String[] second = split(words[1]);
            if (!second[0].isEmpty()) {
                data.setSecondWakeupWord(second[0]);
            }
            if (second[1] != null) {
                data.setSecondSensitivity(second[1]);
                data.setSecondSensitivitySet(true);
            }
        }
        return data;
    }

    /**
     * @return {词, 灵敏度（没有时为null）}
     */
    private static String[] split(String part) {
        String text = part.trim();
        // Example: " Hi:60 " trims to "Hi:60"; the last colon is at 2 and "60" is all digits,
        // giving {"Hi", "60"}. "Hi:abc", and ":60" with its colon at index 0, stay whole as the
        // word with no sensitivity.
        int index = text.lastIndexOf(SENSITIVITY_SEPARATOR);
        if (index > 0) {
            String sensitivity = text.substring(index + 1).trim();
            if (!sensitivity.isEmpty() && sensitivity.matches("\\d+")) {
                return new String[]{text.substring(0, index).trim(), sensitivity};
            }
        }
        return new String[]{text, null};
    }

    /**
     * 设置给设备的参数文本
     */
    public static String getWakeUpWordText(WakeUpWordData data) {
        StringBuilder builder = new StringBuilder();
        // This matches the parser: word "Hi" with sensitivity 60 set and word "Hello" without one
        // gives "Hi:60/Hello". The slash is always written, even when both words are empty.
        builder.append(data.getFirstWakeupWord() != null ? data.getFirstWakeupWord().trim() : "");
        if (data.isFirstSensitivitySet() && data.getFirstSensitivity() != null) {
            builder.append(SENSITIVITY_SEPARATOR).append(data.getFirstSensitivity());
        }
        builder.append(WORD_SEPARATOR);
        builder.append(data.getSecondWakeupWord() != null ? data.getSecondWakeupWord().trim() : "");
        if (data.isSecondSensitivitySet() && data.getSecondSensitivity() != null) {
            builder.append(SENSITIVITY_SEPARATOR).append(data.getSecondSensitivity());
        }
        return builder.toString();
    }

    /**
     * 灵敏度恢复默认（唤醒词不变），恢复后两个灵敏度都写给设备
     */
    public static WakeUpWordData resetSensitivity(Device device, WakeUpWordData data) {
        // With null data the defaults are built first, so the result carries the default words
        // too; otherwise the caller's object is changed and returned.
        WakeUpWordData result = data != null ? data : getWakeUpWordData(device, null);
        result.setFirstSensitivity(DEFAULT_SENSITIVITY);
        result.setSecondSensitivity(DEFAULT_SENSITIVITY);
        result.setFirstSensitivitySet(true);
        result.setSecondSensitivitySet(true);
        return result;
    }

    /**
     * 唤醒词恢复默认（灵敏度不变）
     */
    public static WakeUpWordData resetWakeUpWords(WakeUpWordData data) {
        WakeUpWordData result = data != null ? data : getWakeUpWordData(null, null);
        // The set flags are left as they were, so each sensitivity is still written or omitted as
        // before.
        result.setFirstWakeupWord(DEFAULT_FIRST_WORD);
        result.setSecondWakeupWord(DEFAULT_SECOND_WORD);
        return result;
    }
}
