/*
 * Groups four nested classes: two with no fields, whose type alone carries meaning, and two that
 * wrap an ArrayList of banner beans or hot-list beans.
 */
package com.xk.span.zutuan.bean.event;

import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.search.SearchHotListBean;

import java.util.ArrayList;

public class SearchEvent {
    /**
     * 数据变化
     */
    public static class UpdateSearchRecord {

    }

    /**
     * banner 数据
     */
    public static class BannerDataEvent {
        public ArrayList<CommonBannerAdJumpBean> headerBanners;

        /**
         * Stores the given list reference itself, so later changes to that list show here.
         */
        public BannerDataEvent(ArrayList<CommonBannerAdJumpBean> headerBanners) {
            this.headerBanners = headerBanners;
        }
    }

    /**
     * hot list data
     */
    public static class HotListDataEvent {
        public ArrayList<SearchHotListBean> hotList;

        public HotListDataEvent(ArrayList<SearchHotListBean> hotList) {
            this.hotList = hotList;
        }
    }

    /**
     * search close
     */
    public static class SearchCloseEvent {

    }

}
