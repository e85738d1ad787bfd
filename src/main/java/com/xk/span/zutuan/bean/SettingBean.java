/*
 * Settings data split into entries to hide and entries to show, each identified by Position.
 * ShowItemsBean extends ItemsBean and adds display text, a link and jump flags; IsUrl picks
 * between showing DisplayText (0) and opening Url in a web view (1).
 */
package com.xk.span.zutuan.bean;

import java.util.List;

/**
 * 产品对接webview，提供一些请求接口
 */
public class SettingBean {

    public List<NotShowItemsBean> NotShowItems;
    public List<ShowItemsBean> ShowItems;

    public static class NotShowItemsBean {
        public String Name;//任务名称
        public int Position;//任务id

    }

    public static class ShowItemsBean extends ItemsBean {
        public String Name;//任务名称
        public String dec;
        public String DisplayText;//如果IsUrl为0，DisplayText需要显示在界面上
        public int IsUrl;//0 需要展示数据。1：需要webview跳转
        public String Url;//webview Url。如果IsUrl==1，链接为Url
        public String Message;
        public String NameRight;//右侧标题
        public int Position;//任务id
        public int CanJump;//1 显示箭头  0：不显示
        public int JumpType;//跳转方式:1普通跳转 2跳入钉钉

        public ShowItemsBean() {

        }

        /**
         * Sets only Name and Position; every other field stays null or 0, so IsUrl is 0 and
         * CanJump is 0.
         */
        public ShowItemsBean(String name, int position) {
            this.Name = name;
            this.Position = position;
        }

        /**
         * Argument order differs from field order: nameRight comes second and message eighth, and
         * dec is not set here. Swapped String arguments still compile.
         */
        public ShowItemsBean(String name, String nameRight, String displayText, int isUrl, String url, int position, int canJump, String message, int jumpType) {
            this.Name = name;
            this.DisplayText = displayText;
            this.IsUrl = isUrl;
            this.Url = url;
            this.Position = position;
            this.CanJump = canJump;
            this.Message = message;
            this.JumpType = jumpType;
            this.NameRight = nameRight;
        }
    }
}
