/*
 * Marks a ViewHolder class with the layout it inflates. RUNTIME retention keeps it readable by
 * reflection, and the TYPE target limits it to classes.
 */
package com.netease.gacha.common.view.recycleview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The same binding as LayoutId, under the name some ViewHolders use (value or layoutId). The
 * adapters read both through LayoutIdReader.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ItemLayout {
    /**
     * Zero in both elements means unset. LayoutIdReader uses layoutId when it is non-zero, and
     * value otherwise.
     */
    int value() default 0;

    int layoutId() default 0;
}
