/*
 * Integer view type codes returned by the common blank, network error and subtitle rows.
 */
package com.netease.gacha.module.base.viewholder.item;

public interface CommonItemType {
    int TYPE_BLANK = -1;
    int TYPE_NET_ERROR = 404;
    int TYPE_SUBTITLE = 999;
}
