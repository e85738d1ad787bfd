package com.xk.span.zutuan.constant;

import java.util.Arrays;
import java.util.List;

/**
 * 本版本能展示的首页卡片类型和商品平台类型，其他类型不展示
 */
public interface LocalSupportConstant {

    /**
     * 首页推荐卡片：1商品 2福利 4明星商品 5热门 6主题 7今日热推 8足迹&猜你喜欢 9通用广告 10默认喜欢 11直播 12直达会场 13推荐商品 99新手引导
     */
    List<Integer> LOCAL_CARD_TYPE = Arrays.asList(1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 99);

    /**
     * 猜你喜欢卡片：8足迹&猜你喜欢 10默认喜欢
     */
    List<Integer> LOCAL_CARD_TYPE_GUESS_LIKE = Arrays.asList(8, 10);

    /**
     * 商品平台：1淘宝 2京东 3拼多多 4苏宁 5唯品会 6饿了么 7/8/9抖音 18微店
     */
    List<Integer> LOCAL_GOODS_TYPE = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 18);
}
