/*
 * Null-or-empty checks for text, collections and maps.
 */
package com.gartevia.banxia.util;

import java.util.Collection;
import java.util.Map;

public class EmptyUtil {
    /**
     * Null, zero-length text, an empty Collection and an empty Map count as empty; any other
     * object, including an empty array, is never empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
