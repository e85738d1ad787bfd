package com.xk.span.zutuan.utils.statistics.constant;

//埋点页面Key
public interface MgMatPageKey {
    //分享界面
    static final String shareMiniprogram = "shareMiniprogram";//分享小程序
    /**
     * Several page keys share their string value with an event key of the same name; the two sets
     * are separate namespaces.
     */
    static final String shareItem = "shareItem";
    static final String checkDetail = "checkDetail";
    static final String shareHaibaoSetting = "shareHaibaoSetting";//海报设置
    static final String shareEditRecommendText ="shareEditRecommendText";//编辑推荐语
    //查阅界面
    static final String checkList = "checkList";
    //首页
    static final String home = "home";//首页
    /**
     * Values are sent as-is and must match what the server expects for page names.
     */
    static final String mine = "mine";//我的
    //一键买过
    static final String oneClickItem = "oneClickItem";
    //搜索购
    static final String search = "search";//搜索购
    static final String searchResult = "searchResult";
    static final String searchItemAlert = "searchItemAlert";
    //商品详情页
    static final String itemDetail = "itemDetail";//商品详情页
    //精选特卖
    static final String brandChoice = "brandChoice";//精选特卖
    //精选会场
    static final String special = "special";//精选会场
    //往期特卖
    static final String oldSpecial = "oldSpecial";//往期特卖
    //购物发单
    static final String buySlower = "buySlower";
    //一键回购
    static final String oneKey = "oneKey";//一键回购
    //学院专区
    static final String college = "college";//学院专区
}
