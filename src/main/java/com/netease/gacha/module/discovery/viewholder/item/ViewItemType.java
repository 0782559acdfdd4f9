package com.netease.gacha.module.discovery.viewholder.item;

/**
 * View type codes for the discovery and search lists. A code picks which holder an adapter builds,
 * so codes used in the same adapter must differ.
 */
public interface ViewItemType {

    //热/最新/推荐 Banner
    int ITEM_BANNER = 0;
    //分类入口（目前只有热）
    int ITEM_HOTS_ENTRANCE = 1;
    //热门圈子
    int ITEM_HOT_CIRCLE = 3;
    //圈子内圈子
    int ITEM_HOT_CIRCLE_INNER_CIRCLE = 33;
    //新圈子
    int ITEM_NEW_CIRCLE = 4;
    //热门话题
    int ITEM_HOT_TOPIC = 10;
    //热门文章置顶
    int ITEM_HOT_ARTICLE_TOPS = 7;
    //热门文章
    int ITEM_HOT_ARTICLE = 8;
    //热门图片
    int ITEM_HOT_PIC = 9;
    //推荐用户
    int ITEM_HOT_USER = 21;
    //底部
    int ITEM_FOOTER = 11;
    /**
     * Circle shown inside the new-circles block.
     */
    int ITEM_NEW_CIRCLE_INNER_CIRCLE = 44;
    //圈子搜索结果
    int ITEM_SEARCH_CIRCLES = 12;
    //用户搜索结果
    int ITEM_SEARCH_USERS = 13;
    /**
     * Header and footer rows of the all-circles and all-users search lists.
     */
    int ITEM_SEARCH_ALL_AHEAD = 14;
    int ITEM_SEARCH_ALL_FOOTER = 15;
    //查看更多(通用)
    int ITEM_TITLE = 20;
    //推荐Coser
    int ITEM_HOT_INSERT_COS = 22;
    //推荐Coser
    int ITEM_HOT_INSERT_COS_SINGLE = 24;
    //精选话题
    int ITEM_HOT_G_DAN_FULL = 1901;
    /**
     * Half-width picks, left and right column.
     */
    int ITEM_HOT_G_DAN_HALF_LEFT = 1902;
    int ITEM_HOT_G_DAN_HALF_RIGHT = 1903;
    //g单更多
    int ITEM_MORE_HOT_G_DAN_FOOTER = 1909;
    /**
     * Alias for the picks footer, so both names give 1909.
     */
    int ITEM_HOT_G_DAN_MORE = ITEM_MORE_HOT_G_DAN_FOOTER;
    // 设置推荐用户

    int ITEM_HOT_USER_FIRST = 2101;
    /**
     * First, last and switch rows of the suggested-user block.
     */
    int ITEM_HOT_USER_LAST = 2102;
    int ITEM_HOT_USER_SWITCH = 2109;

    //更多热门圈子
    int ITEM_HOT_CIRCLE_MORE = 309;

    //热门圈子底部
    int ITEM_MORE_HOT_CIRCLE_FOOTER = 3309;

    // 单个热门圈
    int ITEM_HOT_CIRCLE_SINGLE = 333;

    // 热门boom
    int HOT_MORE = 23;

    // 专题
    int ITEM_SUBJECT_PIC = 35;

    // 专题头部
    int ITEM_HOT_HEADER = 37;

    // 精华 - 人气
    int ITEM_POPULAR_ONE = 31;
    /**
     * Second popularity layout.
     */
    int ITEM_POPULAR_TWO = 32;

    // 排行 - 时间
    int ITEM_RANK_LIST_TIME = 38;
    // 排行榜 - 文章
    int ITEM_TWO_BUTTON = 39;
    // 排行榜 - 三列图片
    int ITEM_THREE_BUTTON = 36;

    //推荐 - 图文
    int ITEM_DISCOVERY_RECOMMEND_PIC_VERTICAL = 26;
    //推荐 - 文章
    int ITEM_DISCOVERY_RECOMMEND_ARTICLE_VERTICAL = 27;
    //推荐 - 图文 - grid
    int ITEM_DISCOVERY_RECOMMEND_PIC_GRID = 28;
    //推荐 - 文章 - grid
    int ITEM_DISCOVERY_RECOMMEND_ARTICLE_GRID = 29;
    //推荐 - 热门title
    int ITEM_DISCOVERY_RECOMMEND_HOT_HRAD = 25;
    //推荐 - 触摸加载更多
    int ITEM_DISCOVERY_RECOMMEND_LOAD_MORE = 30;
    // 排行榜 - 图片样式
    int ITEM_RANK_LIST_PIC = 42;
    // 排行榜 - 顶部图片
    int ITEM_RANK_LIST_TOP_PIC = 41;
    // 排行榜 - 加载更多
    int ITEM_RANK_LIST_LOADMORE = 43;
    // 排行榜 - 统计
    int ITEM_RANK_LIST_CALCULATE = 44;

    /**
     * Load-more row shared by article, picture and cos lists.
     */
    int ITEM_ARTICLE_PIC_COS_LOADMORE = 45;

    // 收藏到g单
    int ITEM_COLLECT_TO_GBILL_HEAD = 16;
    /**
     * Foot and list rows of the collect-to-picks screen.
     */
    int ITEM_COLLECT_TO_GBILL_FOOT = 17;
    int ITEM_COLLECT_TO_GBILL_LIST = 18;


    //网络错误
    int ITEM_NET_ERROR = 99;
    //热门副标题
    int ITEM_HOT_SUB_TITLE = 999;

    //热门TOP3
    int ITEM_HOT_TOP_3 = 50;
}
