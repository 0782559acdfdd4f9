/*
 * Row type codes 0 to 3 that the series row items return from getViewType.
 */
package com.netease.gacha.module.userpage.viewholder.item;

public interface MySeriesItemType {

    int TYPE_SERIES_COUNT = 0;

    int TYPE_SERIES = 1;

    int TYPE_SERIES_BLANK = 2;

    int TYPE_SERIES_NET_ERROR = 3;

}
