/*
 * String keys that name each tracked user action when an event is created. Every value equals its
 * field name, and the existing notes give the screen and action each key records. Several values,
 * such as shareItem and shareMiniprogram, also appear as page keys in MgMatPageKey, so one string
 * can name both a page and an event.
 */
package com.xk.span.zutuan.utils.statistics.constant;

/**
 * Interface fields are implicitly public, static and final. Because these are compile-time string
 * constants, they are copied into calling classes when those compile, so a changed value reaches
 * callers only after they are rebuilt.
 */
public interface MgMatEventKey {

    //首页事件Key
    public static final String homeCategoryClick = "homeCategoryClick";//首页--顶部分类--点击
    /**
     * The scroll keys are documented with an index attribute. MgListScrollHelp sends events whose
     * only attribute is "index", rounded down to a multiple of ten, such as 30 for item 37.
     */
    public static final String homeCategoryScroll = "homeCategoryScroll";//首页--顶部分类--滑动event：index
    public static final String homeCategoryItemScroll = "homeCategoryItemScroll";//首页--顶部分类--商品列表滑动event：index
    public static final String homeChoiceCardShow = "homeChoiceCardShow";//首页--精选卡片--曝光
    public static final String homeChoiceCardClick = "homeChoiceCardClick";//首页--精选卡片--点击
    public static final String homeChoiceItemShow = "homeChoiceItemShow";//首页--精选商品--曝光
    public static final String homeChoiceItemClick = "homeChoiceItemClick";//首页--精选商品--点击
    public static final String homeChoiceModuleShow = "homeChoiceModuleShow";//首页--精选模块--曝光
    public static final String homeChoiceListScroll = "homeChoiceListScroll";//首页--精选商品列表--滑动event：index
    public static final String homeNavSearchClick = "homeNavSearchClick";//首页--顶部搜索--点击
    public static final String homeBottomLatestClick = "homeBottomLatestClick";//首页--底部最新100--点击
    public static final String homeBottomLatestShow = "homeBottomLatestShow";//首页--底部最新100--曝光
    public static final String homeCheckModuleShow = "homeCheckModuleShow";//首页--查阅模块--曝光
    public static final String specialShareClick= "specialShareClick";//首页-轮播活动--分享 --点击
    //查阅界面
    public static final String checkListItemClick = "checkListItemClick";//查阅--item点击item_pos ：商品的位置n 【表示第几位】

    //分享商品
    public static final String shareItem = "shareItem";//分享--曝光
    //分享
    public static final String shareItemShareToQQClick = "shareItemShareToQQClick";//分享--QQ点击
    /**
     * Each share target has its own click key rather than one key with a target attribute, so
     * adding a target means adding a constant.
     */
    public static final String shareItemShareToTimelineClick = "shareItemShareToTimelineClick";//分享--朋友圈点击
    public static final String shareItemShareToWechatClick = "shareItemShareToWechatClick";//分享--微信点击
    public static final String shareItemYunFaDanClick = "shareItemYunFaDanClick";//分享--云发单点击
    public static final String shareItemOriginalSwitchClick = "shareItemOriginalSwitchClick";//分享--模式切换查看原文点击。切换：点击（进入原文）/取消 p1

    //分享小程序
    public static final String shareMiniprogram = "shareMiniprogram";//分享--曝光
    //分享小程序
    public static final String shareMiniprogramYiJianFaQunClick= "shareMiniprogramYiJianFaQunClick";//分享小程序--发群
    public static final String shareMiniprogramShareToWechatClick= "shareMiniprogramShareToWechatClick";//分享--微信点击

    //分享--设置
    public static final String shareHaibaoSetting = "shareHaibaoSetting";
    //分享--编辑
    public static final String shareEditRecommendText = "shareEditRecommendText";
    //分享--视频
    public static final String shareItemShareVideoClick ="shareItemShareVideoClick";//分享--视频
    //一键买过
    public static final String oneClickItemDetailClick = "oneClickItemDetailClick";//一键买过--item详情点击
    public static final String oneClickItemShareClick = "oneClickItemShareClick";//一键买过--分享点击
    //搜索购
    public static final String searchResultSearchClick = "searchResultSearchClick";//搜索购--搜索点击
    public static final String searchResultItemClick = "searchResultItemClick";//搜索购--item详情点击
    public static final String searchResultItemShare = "searchResultItemShare";//搜索购--分享点击
    //搜索tips
    public static final String searchAlertShow = "searchAlertShow";//搜索购--搜索弹窗，有结果时   曝光
    /**
     * These three keys share the search-tips group with searchAlertShow and share the prefix of
     * the page key searchItemAlert.
     */
    public static final String searchItemAlertBuyClick = "searchItemAlertBuyClick";
    public static final String searchItemAlertDetailClick = "searchItemAlertDetailClick";
    public static final String searchItemAlertLinkClick = "searchItemAlertLinkClick";
    //精选特卖
    public static final String brandChoiceSpecialClick = "brandChoiceSpecialClick";//精选特卖
    //往期特价
    public static final String specialItemClick = "specialItemClick";//往期特价--市场品牌名称点击
    /**
     * Show and click keys come in pairs that differ only in their suffix, so exposure and click
     * counts for the same element line up once Show or Click is stripped.
     */
    public static final String specialItemShow = "specialItemShow";//往期特价--市场品牌名称曝光
    //往期特卖
    public static final String specialRecommendItemClick = "specialRecommendItemClick";//往期特卖--小编推荐商品头像点击
    public static final String specialRecommendItemShow = "specialRecommendItemShow";//往期特卖--小编推荐商品头像曝光
    public static final String specialRecommendItemShareClick = "specialRecommendItemShareClick";//往期特卖--列表商品分享点击

    //商品详情页-底部
    //小程序购买
    public static final String itemDetailBottomBuyClick = "itemDetailBottomBuyClick";//商品详情页--底部--小程序购买--点击
    //小程序分享
    public static final String itemDetailBottomShareClick = "itemDetailBottomShareClick";//商品详情页--底部--小程序购买--分享

}
