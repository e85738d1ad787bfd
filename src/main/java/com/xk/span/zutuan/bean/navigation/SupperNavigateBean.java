/*
 * Holds the super-navigation payload: ad lists, banner ads, int flags, links and the category
 * list. Only the nested CatListBean can be parcelled. It writes its scalar fields and then its
 * icon list, and its Parcel constructor reads them back in that same order.
 */
package com.xk.span.zutuan.bean.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.home.BaseAdBean;

import java.util.List;

/**
 * 超级导航
 */
public class SupperNavigateBean {

    /**
     * 最新入口广告
     */
    public List<CommonBannerAdJumpBean> NewestList;

    /**
     * 优惠卡类广告
     */
    public List<CommonBannerAdJumpBean> OftenList;

    /**
     * banner广告
     */
    public List<BaseAdBean> BannerList;

    /**
     * 超级砍价深度介绍链接
     */
    public String BargainUrl;

    /**
     * 剩余签到天数
     */
    public int LeftDays;

    /**
     * 是否显示砍价活动
     */
    public int ShowKanJia;

    public String ShareUrl;


    /**
     * 品类导航列表
     */
    public List<CatListBean> CatList;

    /**
     * 是否拥有权益
     */
    public int HaveRights;

    /**
     * 人情卡激活说明
     */
    public String CardUrl;



    /**
     * A single category entry that can travel in a Parcel, unlike the outer class, so it can be
     * passed on its own.
     */
    public static class CatListBean implements Parcelable {

        /**
         * Rebuilds entries through the Parcel constructor, while newArray only allocates an array
         * of nulls.
         */
        public static final Creator<CatListBean> CREATOR = new Creator<CatListBean>() {
            @Override
            public CatListBean createFromParcel(Parcel in) {
                return new CatListBean(in);
            }

            @Override
            public CatListBean[] newArray(int size) {
                return new CatListBean[size];
            }
        };

        /**
         * Id
         */
        public int Id;

        /**
         * 品类名称
         */
        public String Name;

        /**
         * 是否是特殊品类
         */
        public int IsSpecial;

        /**
         * 图标
         */
        public List<CommonBannerAdJumpBean> IconList;
        public int SortId;


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here is the parcel format: SortId goes before IconList even though it is
         * declared after it. The constructor below must follow this sequence, or every later read
         * shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.Id);
            dest.writeString(this.Name);
            dest.writeInt(this.IsSpecial);
            dest.writeInt(this.SortId);
            dest.writeTypedList(this.IconList);
        }

        public CatListBean() {
        }

        protected CatListBean(Parcel in) {
            this.Id = in.readInt();
            this.Name = in.readString();
            this.IsSpecial = in.readInt();
            this.SortId = in.readInt();
            // Uses the creator of CommonBannerAdJumpBean, which must therefore be Parcelable, to
            // rebuild the list written by writeTypedList.
            this.IconList = in.createTypedArrayList(CommonBannerAdJumpBean.CREATOR);
        }
    }


}
