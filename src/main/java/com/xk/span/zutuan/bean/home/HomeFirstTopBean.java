/*
 * Carries the home page's icon list and five banner lists, each element a BaseAdBean subclass that
 * declares no fields of its own. Two of these classes, SJBannerListBean and HFBannerListBean,
 * override equals and hashCode to compare by the inherited Id and Title, so their elements match
 * by value in lists, sets and maps. XRBannerList and TCBannerList share the TCBannerBean type.
 */
package com.xk.span.zutuan.bean.home;

import java.util.List;
import java.util.Objects;

/**
 * 说明：首页第一项icon轮播及菜单导航bean
 */
public class HomeFirstTopBean {

    public List<IconListBean> IconList;
    public List<SJBannerListBean> SJBannerList;
    public List<DFBannerListBean> DFBannerList;
    public List<HFBannerListBean> HFBannerList;
    public List<TCBannerBean> XRBannerList;
    public List<TCBannerBean> TCBannerList;

    public static class IconListBean extends BaseAdBean{
        /**
         * Id : 41
         * Title : 9块9特卖
         * LinkUrl :
         * LinkType : 0
         * LoginStatus : 0
         */
    }

    public static class SJBannerListBean extends BaseAdBean{
        /**
         * Id : 41
         * Title : 9块9特卖
         * LinkUrl :
         * LinkType : 0
         * LoginStatus : 0
         */

        @Override
        public boolean equals(Object o) {
            // Returns true at once for the same reference; null or a different runtime class gives
            // false, so a subclass instance never equals this one.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SJBannerListBean that = (SJBannerListBean) o;
            // Two banners with the same Id and Title are equal even when every other field
            // differs.
            return Id == that.Id &&
                    Objects.equals(Title, that.Title);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal banners always share a
            // hash code.
            return Objects.hash(Id, Title);
        }
    }

    public static class DFBannerListBean extends BaseAdBean{
        /**
         * Id : 41
         * Title : 9块9特卖
         * LinkUrl :
         * LinkType : 0
         * LoginStatus : 0
         */
    }

    public static class HFBannerListBean extends BaseAdBean{
        /**
         * Id : 41
         * Title : 9块9特卖
         * LinkUrl :
         * LinkType : 0
         * LoginStatus : 0
         */

        @Override
        public boolean equals(Object o) {
            // Same rules as SJBannerListBean.equals: same reference is true, and null or another
            // class is false.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            HFBannerListBean that = (HFBannerListBean) o;
            // Only Id and Title decide equality; other fields are ignored.
            return Id == that.Id &&
                    Objects.equals(Title, that.Title);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals so hash-based collections stay consistent.
            return Objects.hash(Id, Title);
        }
    }

    public static class TCBannerBean extends BaseAdBean{
        /**
         * Id : 41
         * Title : 9块9特卖
         * LinkUrl :
         * LinkType : 0
         * LoginStatus : 0
         */
    }
}
