/*
 * Static collection helpers: position lookups that walk a collection in iteration order, a
 * null-tolerant emptiness test and array-to-ArrayList copying.
 */
package com.netease.gacha.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class CollectionUtil {
    /**
     * Returns the zero-based position of the first element equal to item, or -1; item must be
     * non-null since equals is called on it. Looking up "b" in [a, b, c] gives 1.
     */
    public static <T> int indexOf(T item, Collection<T> collection) {
        int index = 0;
        for (T element : collection) {
            if (item.equals(element)) {
                return index;
            }

            index += 1;
        }
        return -1;
    }

    /**
     * Matches the first element whose comparison with item returns 0, walking in the same order as
     * indexOf.
     */
    public static <T> int indexOfWithComparator(T item, Collection<T> collection, Comparator<T> comparator) {
        int index = 0;
        for (T element : collection) {
            int compareResult = comparator.compare(item, element);
            if (compareResult == 0) {
                return index;
            }

            index += 1;
        }

        return -1;
    }


    public static<T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * A null array yields an empty list, never null.
     */
    public static <T> List<T> toArrayList(T[] array) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (T element : array) {
                list.add(element);
            }
        }

        return list;
    }
}
