/*
 * Reply listing items shared to a group chat. DataBean equality and hashing use only MsgId, so
 * list removal and set lookups match entries by message id alone.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

import java.util.List;
import java.util.Objects;

/**
 * 群聊分享历史的商品列表
 */

public class TkGroupItemBean {

    public boolean Result;
    public int Code;
    public String Msg;
    public List<DataBean> Data;

    public static class DataBean {

        public int MsgId;
        public int TkId;
        public String GroupName;
        public int OrderCount;
        public int SpecialRate;
        public String MsgCTime;
        public HomeCardGoodsBean ItemInfo;
        public int IsTop;

        /**
         * Two entries with MsgId 42 are equal even if their GroupName or ItemInfo differ; an
         * instance of a subclass is never equal, because the classes must match exactly.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataBean dataBean = (DataBean) o;

            return MsgId == dataBean.MsgId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(MsgId);
        }
    }
}
