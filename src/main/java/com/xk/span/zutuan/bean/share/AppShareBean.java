/*
 * Carries app share settings: a share text template and link, Integer-keyed ShareInfoBean entries
 * with action, target URL and display flags, and LinkInfoBean link types with timeouts.
 */
package com.xk.span.zutuan.bean.share;

import java.util.ArrayList;
import java.util.HashMap;

public class AppShareBean {
    public String ShareTemplate;//分享文案
    public String ShareUrl; //分享链接

    public HashMap<Integer, ShareInfoBean> ShareInfo;

    public ArrayList<LinkInfoBean> LinkInfo;

    public static class ShareInfoBean {
        public int ActionType;
        public String TargetUrl;
        public boolean NeedReplace;

        public boolean ShowTkl;//是否显示淘口令
        public boolean ShowUrl;//是否显示链接地址
    }

    public static class LinkInfoBean {
        public int LinkType;
        public long TimeOut;
    }
}
