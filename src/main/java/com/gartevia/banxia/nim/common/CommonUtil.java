/*
 * Small collection helpers of the UI kit.
 */
package com.gartevia.banxia.nim.common;

import java.util.Collection;

public class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
