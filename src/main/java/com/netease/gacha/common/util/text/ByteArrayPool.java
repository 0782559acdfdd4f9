package com.netease.gacha.common.util.text;

import android.os.Build;
import android.util.SparseArray;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * byte[] pool that limits the total size of the pooled buffers,
 * so it can be used as a global pool
 */
public class ByteArrayPool {
    /**
     * sizes mirrors the keys of buffers. Only one buffer is pooled per length, so recycling a
     * second array of the same length replaces the first.
     */
    private static TreeSet<Integer> sizes = new TreeSet<Integer>();
    private static SparseArray<SoftReference<byte[]>> buffers = new SparseArray<SoftReference<byte[]>>();
    private static Set<Integer> staleKeys = new HashSet<Integer>();

    public synchronized static byte[] obtain(int length) {
        // The match is strictly larger than length. With 100 and 128 pooled, obtain(100) returns
        // the 128-byte array, so callers may receive a longer array than requested.
        Integer item = findCeiling(sizes, length);
        byte[] ret;
        if (item == null) {
            ret = new byte[length];
        } else {
            ret = buffers.get(item).get();
            // If the soft reference was cleared, a new array of exactly length is allocated, and
            // the stale entry is still dropped.
            if (ret == null) {
                ret = new byte[length];
            }
            sizes.remove(item);
            buffers.remove(item);
        }

        return ret;
    }

    public synchronized static void recycle(byte[] array) {
        if (null == array) {
            return;
        }

        // This call also purges entries whose arrays have been collected.
        if (hasRoomFor(array.length)) {
            int n = array.length;
            sizes.add(n);
            buffers.put(n, new SoftReference<byte[]>(array));
        }
    }

    /**
     * @param n room buffers to add
     * @return true if we has not over size
     */
    private static boolean hasRoomFor(int n) {
        // Only live buffers count toward the limit. For example, with 20000 bytes pooled,
        // recycling 16384 gives 36384, which is more than 32768, so the array is not kept.
        int currentSize = 0;

        for (Integer i : sizes) {
            SoftReference<byte[]> ref = buffers.get(i);
            byte[] bytes = ref.get();
            if (null == bytes) {
                staleKeys.add(i);
            } else {
                currentSize += bytes.length;
            }
        }

        // Stale keys are removed after the loop, because removing them from sizes while iterating
        // over it would throw ConcurrentModificationException.
        for (Integer i : staleKeys) {
            sizes.remove(i);
            buffers.remove(i);
        }
        staleKeys.clear();

        // total pooled size is limited to 32 KB
        return currentSize + n <= 4 * 8 * 1024;
    }

    /**
     * find ancestor in TreeSet
     *
     * @param set TreeSet
     * @param n   item to find
     * @return the smallest element greater than n
     */
    private static Integer findCeiling(TreeSet<Integer> set, Integer n) {
        // TreeSet.higher needs API 9. The ascending scan returns the same element.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            for (Integer i : set) {
                if (i > n) {
                    return i;
                }
            }
            return null;
        } else {
            return set.higher(n);
        }
    }
}
