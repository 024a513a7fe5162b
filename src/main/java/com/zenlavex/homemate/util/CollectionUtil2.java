package com.zenlavex.homemate.util;

import java.util.Collection;
import java.util.Map;

/**
 * 与{@link CollectionUtils}相同的判空规则
 */
public class CollectionUtil2 {

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return CollectionUtils.isNotEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return CollectionUtils.isEmpty(map);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return CollectionUtils.isEmpty(map);
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return CollectionUtils.isNotEmpty(map);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return CollectionUtils.isNotEmpty(map);
    }
}
