/*
 * Supplies regex patterns for voice and phrase text, and InputFilters for text fields: one strips
 * emoji, the other keeps only CJK ideographs.
 */
package com.zenlavex.homemate.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框的过滤规则
 */
public class InputFilterUtil {
    /**
     * 语音播报的文字：中文、字母、数字、空格和常用标点
     */
    public static final String VOICE_TEXT_REGEX = "^[\\u4e00-\\u9fa5a-zA-Z0-9\\s，。！？、,.!?]+$";
    /**
     * 语句（说出的短语）：中文、字母和数字
     */
    public static final String STATEMENT_REGEX = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";

    /**
     * 去掉输入中的表情符号
     */
    public static InputFilter createFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the newly typed or pasted range is examined; text already in dest is left
                // alone.
                CharSequence input = source.subSequence(start, end);
                if (EmojiFilterUtil.containsEmoji(input.toString())) {
                    return EmojiFilterUtil.filterEmoji(input.toString());
                }
                // Returning null tells the framework to accept the input unchanged.
                return null;
            }
        };
    }

    /**
     * 只保留中文字符（唤醒词）
     */
    public static InputFilter createChineseFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char ch = source.charAt(i);
                    // The range covers basic CJK ideographs only, so Chinese punctuation such as
                    // full-width commas is removed too.
                    if (ch >= '\u4e00' && ch <= '\u9fa5') {
                        builder.append(ch);
                    } else {
                        changed = true;
                    }
                }
                // Pasting "ab中c" becomes "中"; input that is entirely Chinese returns null and is
                // kept as typed.
                return changed ? builder.toString() : null;
            }
        };
    }
}
