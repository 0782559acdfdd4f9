/*
 * Runtime-visible class annotation that gives the layout resource a ViewHolder class inflates;
 * layoutId is 0 when left out.
 */
package com.netease.gacha.common.view.recycleview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过这个注解将ViewHolder绑定到layout id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutId {
    int layoutId() default 0;
}
