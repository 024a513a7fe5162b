// Stand-in for the EZVIZ open SDK (com.videogo, not served by Maven Central): its collection helpers.
package com.videogo.util;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
