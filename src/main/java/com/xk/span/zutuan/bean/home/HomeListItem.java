package com.xk.span.zutuan.bean.home;

/**
 * Row wrapper for the home list; type chooses the view. Values 19 and 20 are past the range listed
 * in the comment below.
 */
public class HomeListItem {
    /**
     * type:1 Banner
     * type:2 图标
     * type:3 平台广告
     * type:4 爆款列表
     * type:5 限时抢购 抢购数据
     * type:6 限时抢购 抢购数据item
     * type:7 限时抢购 抢购列表分割线
     * type:8 显示主题活动广告
     * type:9 新品上架
     * type:10 new_arr_single
     * type:11 new_arr_double
     * type:12 限时抢购单个item
     * type:13 限时抢购连接跳转
     * type:14 人气好物
     * type:15 每日必抢
     * type:16 自定义专场
     * type:17 探码公告
     * type:18 点击更多
     */

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_ICON = 2;
    public static final int TYPE_FESTIVAL_AD = 3;
    public static final int TYPE_STAR_SKU = 4;
    public static final int TYPE_LIMIT_BUY_TOP = 5;
    public static final int TYPE_LIMIT_BUY_ITEM = 6;
    public static final int TYPE_LIMIT_BUY_DIVIDER = 7;
    public static final int TYPE_THEME_AD = 8;
    public static final int TYPE_NEW_ARRIVAL_TOP = 9;
    public static final int TYPE_NEW_ARRIVAL_SINGLE = 10;
    public static final int TYPE_NEW_ARRIVAL_DOUBLE = 11;
    public static final int TYPE_LIMIT_BUY_SINGLE_ITEM = 12;
    public static final int TYPE_LIMIT_BUY_SPECIAL = 13;
    //人气
    public static final int TYPE_HOT_TIEM = 14;
    //每日必抢
    public static final int TYPE_LDD = 15;
    //自定义专场
    public static final int TYPE_SPECIAL = 16;
    //通知条广告
    public static final int TYPE_NOTICE = 17;
    //单个点击跳转至限时抢购更多
    public static final int TYPE_LIMIT_BUY_MORE = 18;
    //新人专享
    public static final int TYPE_NEW_USER_BANNER = 19;
    //首页限时抢购模块
    public static final int TYPE_LIMIT_SNAPPED_MOUDLE = 20;

    /**
     * Not final, so a row's view type can change after construction; adapters reading it must see
     * the current value.
     */
    public int type ;

    public HomeListItem(int type) {
        this.type = type;
    }
}
