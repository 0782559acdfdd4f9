/*
 * View type numbers for the joined-circles list: subtitle and circle rows, permanent and other.
 */
package com.netease.gacha.module.circlemanage.viewholder.item;

public interface ItemType {
    public static final int PERMANENT_CIRCLE_SUBTITLE = 0;
    public static final int PERMANENT_CIRCLE = 1;
    public static final int OTHER_CIRCLE_SUBTITLE = 2;
    public static final int OTHER_CIRCLE = 3;
}
