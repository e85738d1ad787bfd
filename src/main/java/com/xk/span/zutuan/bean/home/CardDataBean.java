/*
 * Describes one card of the home feed: card id and type, jump and login flags, and one nested
 * payload field per card kind, each null unless filled. getNewUserFree in HomeBannersBean, for
 * example, builds a card with CardType 99 and only ItemInfo set.
 */
package com.xk.span.zutuan.bean.home;

public class CardDataBean {
    public int CardId;     //卡片Id-卡片排序
    public int CardItemId;
    public int CardType;     //卡片类型
    public String JumpUrl;
    public int JumpType;
    public int NeedAuth;
    public int NeedLogin;
    public int NeedPddAuth;
    public long ServerTime;
    public boolean IsBlank;

    //顶部轮播
    public BaseAdBean BannerInfo;
    //商品信息
    public HomeCardGoodsBean ItemInfo;
    //推广热榜
    public HomeCardHotGoodsBean HotPushItem;
    //热榜信息
    public HomeCardHotBean HotItem;
    //9.9包邮
    public HomeCardWealGoodsBean MgFreeItem;
    //淘宝直播
    public HomeCardLiveBean LiveItem;
    /**
     * Recommendation payload wrapping one goods item with its trace text.
     */
    public HomeCardRecommendsBean RecommendItem;
    //活动主题
    public HomeCardThemeBean ThemeSpecial;
    //频道直播
    public HomeChannelLiveBean ChannelLiveItem;
    //活动商品展示
    public HomeCardAkcSpecialBean AkcThemeSpecial;
    //星牌商品
    public HomeCardStarGoodsBean StarItem;
}
