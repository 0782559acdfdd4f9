/*
 * Maps order product-type numbers to the names used for paying and tracking, and to the order
 * details each type needs.
 */
package com.quarorix.in.util;

/**
 * What an order's product type (0 lomo cards, 1 six-in-one prints, 2 T-shirt, 3 phone shell,
 * 4 photo book, 5 calendar) means for the order screens and their tracking.
 */
public class PayUtils {
    private static final String[] NAMES = {"lomo", "sixinpic", "tshirt", "pshell", "phbook", "calendar"};

    public static String getPayProductType(int productType) {
        // An out-of-range type, such as -1 or 6, gives an empty string rather than an exception.
        return productType >= 0 && productType < NAMES.length ? NAMES[productType] : "";
    }

    public static String getTrackType(int productType) {
        // Tracking uses the same names as paying.
        return getPayProductType(productType);
    }

    /**
     * Goods chosen by attributes (T-shirt size, phone model) rather than prints of photos.
     */
    public static boolean isPhysical(int productType) {
        return productType == 2 || productType == 3;
    }

    public static boolean hasOrderAttrs(int productType) {
        return isPhysical(productType);
    }

    /**
     * Only the T-shirt is ordered by size and count.
     */
    public static boolean hasSizeNum(int productType) {
        return productType == 2;
    }
}
