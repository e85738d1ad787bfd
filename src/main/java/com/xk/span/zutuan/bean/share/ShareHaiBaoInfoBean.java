/*
 * Groups the nested types for a poster share: HaiBaoShareBean joins one Config with a list of Draw
 * entries, each Draw holding text and a list of XsqgShareModel drawing elements, and
 * HaiBaoSharePostBean is the request body sent with an invite code. The outer class itself has no
 * fields.
 */
package com.xk.span.zutuan.bean.share;

import java.util.List;

/**
 * @ClassName: ShareHaiBaoInfoBean
 */
public class ShareHaiBaoInfoBean {

    public static class HaiBaoShareBean {
        public Config config;
        public List<Draw> draw;

    }

    public static class Config {
        public int showhaibao;
        public int showlink;
        public int showqrcode;
        public int showminiprogram;
        public int showappdownload;
        public String shareUrlText;
        public String appshareicon;
        public String appsharemaintitle;
        public String appsharesubtitle;
        public String miniprogramusername;
        public String miniprogramappid;
        public String miniprogrampath;
        public String appdownloadtext;
        public String content;
        public String title;
        public Course course;
    }

    public static class Course {
        public String url;
        public String title;
        public int isshow;
    }


    //添加图片id
    public static class Draw {
        public int id;
        public String text;
        public List<XsqgShareModel> list;
    }

    public static class HaiBaoSharePostBean {

        public String InviteCode;
        public String ShareUrl;
        public int IsProxy; //是否是分享推广工具包里的链接 是否是替换为商品自己的邀请码

        /**
         * Leaves ShareUrl null and IsProxy 0, the Java defaults.
         */
        public HaiBaoSharePostBean(String inviteCode) {
            InviteCode = inviteCode;
        }

        /**
         * Sets all three fields; use it when a share URL and the IsProxy value must be sent too.
         */
        public HaiBaoSharePostBean(String inviteCode, String shareUrl, int isProxy) {
            InviteCode = inviteCode;
            ShareUrl = shareUrl;
            IsProxy = isProxy;
        }
    }


}
