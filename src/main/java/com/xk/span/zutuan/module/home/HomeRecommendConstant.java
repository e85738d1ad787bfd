/*
 * Holds the integer codes for home recommend card types and theme styles, plus the goods image
 * aspect ratios.
 */
package com.xk.span.zutuan.module.home;

/**
 * 首页推荐常量
 */

public interface HomeRecommendConstant {
    //商品
    int CARD_TYPE_GOODS = 1;
    //福利
    int CARD_TYPE_WELFARE = 2;
    //直播
    int CARD_TYPE_LIVE = 3;
    //开工
    int CARD_TYPE_START = 4;
    //好券
    int CARD_TYPE_HOT_TOP = 5;
    //主题
    int CARD_TYPE_THEME = 6;
    //大家正在买
    int CARD_TYPE_TODAY_HOT = 7;
    //足迹
    int CARD_TYPE_FOOT = 8;
    //广告
    int CARD_TYPE_ADVERTISING=9;
    //默认喜欢
    int CARD_TYPE_LIKE = 10;
    //我的
    int CARD_TYPE_CHECK = 11;
    //广告
    int CARD_TYPE_AKC = 12;

    int CARD_TYPE_RECOMMEND = 13;
    //请求接口卡片
    int CARD_TYPE_NEW_USER = 99;


    int CARD_THEME_STYLE_TYPE_ONE = 1;

    int CARD_THEME_STYLE_TYPE_TWO = 2;

    int CARD_THEME_STYLE_TYPE_THREE = 3;
    /**
     * Each ratio is the width over the height of the pair at the same index below: 1/1 = 1, 3/4 =
     * 0.75 and 9/16 = 0.5625.
     */
    float[] GOODS_IMAGE_RATIO = {1f,0.75f,0.5625f};
    int[][] GOODS_IMAGE_RATIO_VALUE = {{1,1},{3,4},{9,16}};
}
