/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * SDK-internal list helpers (null collections count as empty). The boolean of groupBy and
 * transform drops the elements whose key or result is null.
 */
package com.netease.nimlib.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class CollectionUtil {

    /** A modifiable list of the items. */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static <T> void removeIf(Collection<T> items, Function<T, Boolean> predicate) {
        if (items == null) {
            return;
        }
        for (Iterator<T> iterator = items.iterator(); iterator.hasNext(); ) {
            if (predicate.apply(iterator.next())) {
                iterator.remove();
            }
        }
    }

    public static <T, K> Map<K, ArrayList<T>> groupBy(Collection<T> items, boolean skipNullKey, Function<T, K> keyOf) {
        Map<K, ArrayList<T>> groups = new LinkedHashMap<>();
        for (T item : orEmpty(items)) {
            K key = keyOf.apply(item);
            if (key == null && skipNullKey) {
                continue;
            }
            ArrayList<T> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(item);
        }
        return groups;
    }

    public static <T> void sort(List<T> items, Comparator<? super T> comparator) {
        if (items != null) {
            Collections.sort(items, comparator);
        }
    }

    public static <T, R> ArrayList<R> transform(Collection<T> items, boolean skipNull, Function<T, R> f) {
        ArrayList<R> result = new ArrayList<>();
        for (T item : orEmpty(items)) {
            R r = f.apply(item);
            if (r != null || !skipNull) {
                result.add(r);
            }
        }
        return result;
    }

    public static <T, R> List<R> map(Collection<T> items, Function<T, R> f) {
        return transform(items, false, f);
    }

    /** Both lists together, sorted by the comparator, cut to the first limit (0: no limit). */
    public static <T> List<T> mergeTop(Collection<T> a, Collection<T> b, int limit, Comparator<? super T> comparator) {
        List<T> merged = new ArrayList<>(orEmpty(a));
        merged.addAll(orEmpty(b));
        Collections.sort(merged, comparator);
        return limit > 0 && merged.size() > limit ? new ArrayList<>(merged.subList(0, limit)) : merged;
    }

    public static <T> List<T> filter(Collection<T> items, Function<T, Boolean> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : orEmpty(items)) {
            if (predicate.apply(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> T find(Collection<T> items, Function<T, Boolean> predicate) {
        for (T item : orEmpty(items)) {
            if (predicate.apply(item)) {
                return item;
            }
        }
        return null;
    }

    public static <T> int indexOf(List<T> items, Function<T, Boolean> predicate) {
        for (int i = 0; i < size(items); i++) {
            if (predicate.apply(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> items) {
        return !isEmpty(items);
    }

    public static int size(Collection<?> items) {
        return items == null ? 0 : items.size();
    }

    private static <T> Collection<T> orEmpty(Collection<T> items) {
        return items == null ? Collections.<T>emptyList() : items;
    }
}
