/*
 * Group chat list reply; each DataBean holds group details and an isSelect flag that starts false.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

/**
 * 群聊列表
 */

public class TkGroupWxBean {

    public boolean Result;
    public int Code;
    public String Msg;
    public List<DataBean> Data;

    public static class DataBean {

        public String GroupAlias;
        public String GroupLogo;
        public String GroupId;
        public String GroupInitials;
        public int IsOfficial;
        public int TodayCollection;
        public boolean isSelect;
    }
}
