/*
 * Groups the home page modules into one object, with one field per module plus a category list.
 * Every module class here has the same shape: a Name, an int Hide flag, a JumpUrl and a Data list
 * whose element type depends on the module. StarItems uses StarSingleBean, which has the same four
 * fields. The flash-sale module nests deepest: each LimitCurrentData session holds a list of
 * CurrentData, and each of those holds goods plus LeftSeconds. The cheap module is split by
 * category, and each category carries its own goods list.
 */
package com.xk.span.zutuan.bean.home;

import com.xk.span.zutuan.bean.GoodsLiveBean;
import com.xk.span.zutuan.bean.GoodsTypeBean;
import com.xk.span.zutuan.bean.shake.ShakeListBean;

import java.util.List;

/**
 * 说明：首页数据模块bean
 */
public class HomeDataModuleBean {
    //限时抢购
    public XsqgItems XsqgItems;
    public LiveItemsBean LiveItems;
    public StarSingleBean StarItems;
    public ShakeItemsBean ShakeItems;
    //分类
    public List<MgCatListBean> MgCatList;

    /**
     * 爆款好物
     */
    public HotSaleItemsBean HotSaleItems;
    /**
     * 一折起购模块数据
     */
    public CheapItemsBean CheapItems;

    public static class CheapItemsBean {
        /**
         * Name : 热销爆款一折起
         * Hide : 1
         * JumpUrl :
         */

        public String Name;
        public int Hide;
        public String JumpUrl;
        public List<DataCheapBean> Data;

        /**
         * One category inside the cheap module; its goods sit in Items, so the module's goods are
         * reached through Data and then Items.
         */
        public static class DataCheapBean {
            /**
             * CatId : 7
             * CatName : 居家
             * JumpUrl :
             */

            public int CatId;
            public String CatName;
            public String JumpUrl;
            public List<GoodsTypeBean> Items;
        }
    }

    /**
     * 热销爆款好物模块数据
     */
    public static class HotSaleItemsBean{
        /**
         * Name : 家居生活
         * Hide : 1
         * JumpUrl :
         */

        public String Name;
        public int Hide;
        public String JumpUrl;
        public List<GoodsTypeBean> Data;
    }

    /**
     * 微信闲逛模块数据
     */
    public static class ShakeItemsBean{
        /**
         * Name : 赚徐
         * Hide : 1
         * JumpUrl :
         */

        public String Name;
        public int Hide;
        public String JumpUrl;
        public List<ShakeListBean> Data;
    }

    /**
     * 好物首页直播模块数据
     */
    public static class LiveItemsBean{
        /**
         * Name : 直播
         * Hide : 1
         * JumpUrl :
         */

        public String Name;
        public int Hide;
        public String JumpUrl;
        public List<GoodsLiveBean> Data;
    }

    /**
     * 限时抢购数据
     */
    public static class XsqgItems {
        public String Name;
        public int Hide;
        public String JumpUrl;
        public List<LimitCurrentData> Data;
    }

    /**
     * One flash-sale session, with StartTime as a long and CurrentData as a list, whereas
     * HomeFirstSnappedBean keeps StartTime as a String and a single CurrentDataBean.
     */
    public static class LimitCurrentData {
        public long StartTime;
        public String StartHour;
        public String StatusStr;
        public List<CurrentData> CurrentData;
        public int Status;
        public int SpecialId;
        public int Type;
    }

    public static class CurrentData {
        public List<CommonGoodsBean> Data;
        public int LeftSeconds;
    }
}
