/*
 * Integer codes that list entries return from getViewType to select how each row is rendered.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

public interface ViewItemType {

  int POST_COMMENT = 0;
  int POST_PLAIN_TEXT = 1;
  int POST_LOAD_MORE = 2;
  /**
   * Codes 3 and 9 are skipped, so the values do not form a dense range, though each listed value
   * is distinct.
   */
  int POST_SINGLE = 4;
  /**
   * Both PostDetailSeriesViewHolderItem and SeriesShieldViewHolderItem report this code.
   */
  int POST_SERIES = 5;
  int POST_SOFA = 6;
  int POST_IMG = 7;
  int POST_FOOTER = 8;
  int POST_BLANK = 10;
  int POST_TAG = 11;
  int POSAT_HEADER = 12;
  int POST_SWITCH_CHAPTER = 13;
  int POST_SHIELD_BLANK = 14;
  int POST_DETAIL_DIVIDER = 15;
  int POST_DETAIL_CHAPTER = 16;
  int POST_DETAIL_CHAPTER_FAKE = 17;
  int FAVOURITE_DETAIL_NO_PICTURE = 18;
  int FAVOURITE_DETAIL_ONE_PICTURE = 19;
  int FAVOURITE_DETAIL_TWO_PICTURE = 20;
  int FAVOURITE_DETAIL_THREE_PICTURE = 21;
  int FAVOURITE_DETAIL_ARTICLE = 22;
  int FAVOURITE_DETAIL_G_DAN_BELONG = 23;
  int DETAIL_SUPPORT_USER = 24;
  int SUPPORT_USER = 25;
  int WEBVIEW = 26;
  int POST_DETAIL_RANK = 27;
  int POST_DETAIL_RECOMMEND_POST = 28;
  int POST_DETAIL_RECOMMEND_POST_PIC = 29;
  int POST_DETAIL_RECOMMEND_POST_TXT = 30;
  int POST_DETAIL_FOLLOW_ITEM = 31;
  int POST_DETAIL_TITLE = 32;
  int POST_DETAIL_NEW_HEAD = 33;
  int POST_DETAIL_NEW_TAGS = 34;
  int POST_DETAIL_MASTER_SHIELD = 35;
  int POST_DETAIL_TOPIC_WEBVIEW = 36;
  /**
   * Set far outside the 0 to 36 run that the other codes occupy.
   */
  int POST_DETAIL_SUB_TITLE = 999;
}
