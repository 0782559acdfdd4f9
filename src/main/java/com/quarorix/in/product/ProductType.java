package com.quarorix.in.product;

/**
 * Each product reports, through ProductBase, the activity class it names.
 */
public interface ProductType {
    Class<?> getActivityClass();
}
