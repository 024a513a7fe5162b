/*
 * Null-tolerant emptiness checks for collections, maps and object arrays, plus a shallow list
 * copy; each isNotEmpty negates the matching isEmpty, so null and empty are treated alike.
 */
package com.zenlavex.homemate.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合判空与浅拷贝
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    /**
     * 新建一个含相同元素的列表；null得到空列表
     */
    public static <T> List<T> clone(List<T> list) {
        // The copy is always a new ArrayList, so callers may modify it even when the input was
        // null; the elements themselves are shared, not copied.
        List<T> result = new ArrayList<>();
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }
}
