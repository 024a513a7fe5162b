package com.zenlavex.homemate.util;

import java.util.Collection;

/**
 * 与{@link CollectionUtils}相同的判空规则
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return CollectionUtils.isNotEmpty(collection);
    }
}
