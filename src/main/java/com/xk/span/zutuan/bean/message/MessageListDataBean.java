/*
 * Holds one message-list response: a text Message, a Status and PushType, and six lists, one per
 * kind of push, each with its own item bean. All six item beans carry Id, Title and Content; the
 * rest differ. UserSystemPush and BaoKuanPushBean add CardTitle and Pic, UserSystemPush also has
 * MsgType, ActivityPushBean adds IsExpired, and ProfitPushBean has an Icon but no CreateTime.
 */
package com.xk.span.zutuan.bean.message;

import java.util.List;

public class MessageListDataBean{

    public String Message;
    public int Status;
    public int PushType;
    /**
     * This field has the same name as its element type; Java keeps field and type names apart, so
     * inside this class UserSystemPush means the field in expressions and the nested class in type
     * positions.
     */
    public List<UserSystemPush> UserSystemPush;
    public List<BaoKuanPushBean> BaoKuanPush;
    public List<ActivityPushBean> ActivityPush;
    public List<ProfitPushBean> ProfitPush;
    public List<SystemPushBean> SystemPush;
    public List<InvitePushBean> InvitePush;

    public static class UserSystemPush {

        public String CardTitle;
        public String Content;
        public String CreateTime;
        public int Id;
        public int MsgType;
        public String Pic;
        public String Title;
        public String Url;
    }
    public static class BaoKuanPushBean {

        public String CardTitle;
        public String Content;
        public String CreateTime;
        public int Id;
        public String Pic;
        public String Title;
        public String Url;
    }
    public static class ActivityPushBean {

        public String Content;
        public String CreateTime;
        public int Id;
        public String Pic;
        public String Title;
        public String Url;
        public int IsExpired;
    }
    public static class ProfitPushBean {

        public int Id;
        public String Title;
        public String Content;
        public String Icon;
        public String Url;
    }
    public static class SystemPushBean {

        public int Id;
        public String Title;
        public String Content;
        public String CreateTime;
    }
    public static class InvitePushBean {

        public int Id;
        public String Title;
        public String Content;
        public String CreateTime;
        public String Url;
    }
}
