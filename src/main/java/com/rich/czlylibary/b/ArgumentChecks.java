package com.rich.czlylibary.b;

import android.text.TextUtils;

import java.util.Collection;

/**
 * 参数校验：the checks throw IllegalArgumentException naming the bad parameter.
 */
public class ArgumentChecks {
    /** A required parameter: not null, not an empty text or list. */
    public static void checkNotEmpty(Object value, String name) {
        if (value == null
                || (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value))
                || (value instanceof Collection && ((Collection<?>) value).isEmpty())) {
            throw new IllegalArgumentException(name + " can not be empty");
        }
    }

    /** A page number or count: not negative. */
    public static void checkNotNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("value can not be negative: " + value);
        }
    }

    /** A range: start not negative and not after end. */
    public static void checkRange(int start, int end) {
        if (start < 0 || end < start) {
            throw new IllegalArgumentException("bad range: " + start + "-" + end);
        }
    }

    /** Whether the text is empty. */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
