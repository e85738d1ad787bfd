package com.xk.span.zutuan.bean;

import java.util.List;

public class OrderMenuBean {


    /**
     * code : 1
     * msg : 接口返回的错误文字描述
     * data : [[ListBean, ...], ...]
     */

    public int code;
    public String msg;
    /**
     * Nested list, one inner list per menu group.
     */
    public List<List<ListBean>> data;

    public static class ListBean {
        /**
         * img :
         * name : 电器城
         * pageUrl : com.mgfetch.example://mgflutter/tempPage?pageName=newAppliancePage&isCanBack=1
         * isTb : true
         * showSeparator : false
         */

        public String img;
        public String name;
        /**
         * Custom scheme link; callers must check it is supported before opening.
         */
        public String pageUrl; //mgfetch:// 类型，需要自行判断是否支持
        /**
         * Parsed as a boolean even though the comment describes it as 1 or 0.
         */
        public boolean isTb;     //1是跳转淘宝 0不是跳转淘宝
        public boolean showSeparator;
    }
}
