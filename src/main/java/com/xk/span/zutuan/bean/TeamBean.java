/*
 * Team list reply: overall counts and contact fields, plus TeamList entries. Only TeamListBean
 * implements Serializable, so single members can be serialized while TeamBean itself cannot.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;
import java.util.List;

/**
 *团队列表
 */
public class TeamBean {

    public int Count;
    public int FansCount;
    public String Remark;
    public int StoreCount;
    public List<TeamListBean> TeamList;
    public String TkWxin;
    public String TutorKefu;

    public static class TeamListBean implements Serializable {
        public int Id;
        public String CTime;
        public String Mobile;
        public String BeiZhu;
        public String WexinNick;
        public String WexinTx;
        public int IsAutho;
        public int AddFansNum;
        public int Status;
        public String ShenFen;

    }
}
