// Stand-in for the DevRing framework's collection helper (com.jalletia.devring).
package com.jalletia.devring.util;

import java.util.Collection;

public final class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
