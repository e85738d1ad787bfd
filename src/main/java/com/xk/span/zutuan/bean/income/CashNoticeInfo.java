/*
 * Holds notice settings for the cash screen with a list of notice entries, and turns two int flags
 * into booleans for callers.
 */
package com.xk.span.zutuan.bean.income;

import java.util.List;

public class CashNoticeInfo {
    public static class NoticeInfo {
        public int Id;
        public int JumpType; //1 跳转外部浏览器，2跳转内部h5
        public String Title;
        public String Content;
        public String TargetUrl;
    }

    public String MsgUrl;

    public int IsShow;// 0不显示，1显示
    public String Url;
    public int IsUps;// 是否请求公告弹框，0：不请求，1：请求且展示弹框
    public int InAccountIsUp;// 是否入账多多点数，0：不入；1：入账
    public List<NoticeInfo> NoticeList;
    public String UpUrl;

    /**
     * True only when IsUps is exactly 1; 0 or any other value, such as 2, reads as no dialog.
     */
    public boolean isShowNoticeDialog() {
        return IsUps == 1;
    }

    /**
     * Uses the same rule for IsShow: only 1 shows the notice, and every other value hides it.
     */
    public boolean isShowNotice() {
        return IsShow == 1;
    }


}
