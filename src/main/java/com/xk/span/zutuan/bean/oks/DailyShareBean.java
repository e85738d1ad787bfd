/*
 * Response wrapper for the daily share feed: Code, Msg and Result describe the reply, and Data
 * holds the share entries. Each entry can carry goods items in ListItem and drawing layouts in
 * ListDrawItem, whose layers are described by OneShareDrawItemBean.
 */
package com.xk.span.zutuan.bean.oks;

import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

import java.util.List;

/**
 * 发现页每日分享bean
 */
public class DailyShareBean {

    /**
     * Code : 0
     * Msg :
     */

    public int Code;
    public String Msg;
    public boolean Result;
    public List<Data> Data;

    /**
     * One share post. HotSales is the only field with a start value, so a freshly built entry
     * holds an empty string there rather than null.
     */
    public static class Data {
        /**
         * Id : 35546500
         * ShareType : 1
         * CreateTime : 2018-07-09 19:49:00
         * Nick :
         * HeadImg :
         * Comment :
         * VideoUrl :
         * VideoPic :
         * TextCase :
         * IsItemList : 0
         * ListItem : [{"IsSaleOut":1,"IsTg":1,"IsItem":0}]
         * ListDrawItem : []
         * marked : 0
         * ShareCount : 3
         * HotSales : 0人聚划算了
         */

        public String HotSales = "";
        public int Id;
        public int ShareType;
        public String CreateTime;
        public String Nick;
        public String HeadImg;
        public String Comment;
        public String VideoUrl;
        public String VideoPic;
        public String TextCase;
        public int IsItemList;
        public List<ListItem> ListItem;
        public List<OneShareDrawItemBean> ListDrawItem;
        public int marked;
        public int ShareCount;
    }

    /**
     * A goods entry in a share post: Item holds the goods details as a HomeCardGoodsBean,
     * alongside the int flags.
     */
    public static class ListItem {
        /**
         * IsSaleOut : 1
         * IsTg : 1
         * IsItem : 0
         */

        public String Pic;
        public int IsSaleOut;
        public int IsTg;
        public int IsItem;
        public HomeCardGoodsBean Item;
    }
}
