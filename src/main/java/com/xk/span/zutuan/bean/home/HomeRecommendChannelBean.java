/*
 * Holds one recommended channel's content: two goods cards, a star module, a default ad module,
 * two int flags and a live list. It extends BaseResponseBean with itself as the type argument, so
 * wherever that base class uses its type parameter, the type is this class. The three card classes
 * share JumpType, JumpUrl, NeedLogin, NeedAuth, NeedPddAuth and a HomeCardGoodsBean list, and
 * ItemHotBean is the only one without StarName.
 */
package com.xk.span.zutuan.bean.home;

import com.xk.span.zutuan.bean.BaseResponseBean;

import java.util.List;

/**
 * 说明：精选推荐类
 */

public class HomeRecommendChannelBean extends BaseResponseBean<HomeRecommendChannelBean> {


    /**
     * ItemStar : {"StarName":"手机热销排行","JumpType":1,"JumpUrl":"","NeedLogin":0,"NeedAuth":0,"NeedPddAuth":0,"ItemList":[{"ItemId":"30812280","ItemTitle":"【预售】Apple/苹果 iPhone Xs 系列","ItemImage":"/Resource/video/mg/300/20190428193829943831.jpg","Rate":1500,"ShowPrice":959700,"LeftSeconds":1555647600}]}
     * ItemHot : {"JumpType":2,"JumpUrl":"","NeedLogin":0,"NeedAuth":0,"NeedPddAuth":0,"ItemList":[{"ItemId":"","ItemTitle":"【短袖系列】韩国男装新款插肩袖套头宽松男士短袖T恤","ItemImage":"/Resource/Picture/20190425/20190425180015_8993550.jpg","Rate":0,"ShowPrice":3600}]}
     * ItemStarModule : {"StarName":"爆款好物","JumpType":4,"JumpUrl":"","NeedLogin":0,"NeedAuth":0,"NeedPddAuth":0,"ItemList":[{"ItemId":"596935464927","ItemTitle":"儿童帐篷室内游戏屋女孩城堡小房子公主玩具屋宝宝分床神器过家家","ItemImage":"/Resource/Picture/20190610/20190610153256_8032659.jpg","Rate":4000,"ShowPrice":17900},{"ItemId":"558317871935","ItemTitle":"法国logo少女手提包女夏季2019新款包包质感小ck单肩斜跨链条小方包","ItemImage":"/Resource/Picture/20190606/20190606143124_0317723.png","Rate":0,"ShowPrice":17900}]}
     * IsShowItemStarModule : 1
     * IsDefaultModule : 0
     */

    public ItemStarBean ItemStar;
    public ItemHotBean ItemHot;
    public ItemStarModuleBean ItemStarModule;
    /**
     * A single ad object; the sample above shows IsDefaultModule as 0 and has no DefaultModule
     * key.
     */
    public BaseAdBean DefaultModule;
    /**
     * In the sample this flag is 1 and ItemStarModule is present with two items.
     */
    public int IsShowItemStarModule;
    public int IsDefaultModule;
    /**
     * Not in the sample; each element is a HomeChannelLiveBean with an id, title, index picture,
     * recommendation and item type.
     */
    public List<HomeChannelLiveBean> ItemLiveList;

    /**
     * Star card; its sample ItemList entry carries LeftSeconds, which the ItemHot and
     * ItemStarModule sample entries do not.
     */
    public static class ItemStarBean {
        /**
         * StarName : 手机热销排行
         * JumpType : 1
         * JumpUrl :
         * NeedLogin : 0
         * NeedAuth : 0
         * NeedPddAuth : 0
         * ItemList : [{"ItemId":"30812280","ItemTitle":"【预售】Apple/苹果 iPhone Xs 系列","ItemImage":"/Resource/video/mg/300/20190428193829943831.jpg","Rate":1500,"ShowPrice":959700,"LeftSeconds":1555647600}]
         */

        public String StarName;
        public int JumpType;
        public String JumpUrl;
        public int NeedLogin;
        public int NeedAuth;
        public int NeedPddAuth;
        public List<HomeCardGoodsBean> ItemList;
    }

    /**
     * Hot card; the only one of the three card classes without StarName.
     */
    public static class ItemHotBean {
        /**
         * JumpType : 2
         * JumpUrl :
         * NeedLogin : 0
         * NeedAuth : 0
         * NeedPddAuth : 0
         * ItemList : [{"ItemId":"","ItemTitle":"【短袖系列】韩国男装新款插肩袖套头宽松男士短袖T恤","ItemImage":"/Resource/Picture/20190425/20190425180015_8993550.jpg","Rate":0,"ShowPrice":3600}]
         */

        public int JumpType;
        public String JumpUrl;
        public int NeedLogin;
        public int NeedAuth;
        public int NeedPddAuth;
        public List<HomeCardGoodsBean> ItemList;
    }

    /**
     * Same fields as ItemStarBean; its sample holds two entries in ItemList.
     */
    public static class ItemStarModuleBean {
        /**
         * StarName : 爆款好物
         * JumpType : 4
         * JumpUrl :
         * NeedLogin : 0
         * NeedAuth : 0
         * NeedPddAuth : 0
         * ItemList : [{"ItemId":"596935464927","ItemTitle":"儿童帐篷室内游戏屋女孩城堡小房子公主玩具屋宝宝分床神器过家家","ItemImage":"/Resource/Picture/20190610/20190610153256_8032659.jpg","Rate":4000,"ShowPrice":17900},{"ItemId":"558317871935","ItemTitle":"法国logo少女手提包女夏季2019新款包包质感小ck单肩斜跨链条小方包","ItemImage":"/Resource/Picture/20190606/20190606143124_0317723.png","Rate":0,"ShowPrice":17900}]
         */

        public String StarName;
        public int JumpType;
        public String JumpUrl;
        public int NeedLogin;
        public int NeedAuth;
        public int NeedPddAuth;
        public List<HomeCardGoodsBean> ItemList;
    }
}
