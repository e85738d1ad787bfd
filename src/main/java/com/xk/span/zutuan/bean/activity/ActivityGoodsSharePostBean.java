/*
 * Carries an activity item's share data and makes it Parcelable, so it can go into a Parcel-based
 * container such as a Bundle. The data is an id, an image, four price strings, and an optional
 * share link and invite code. writeToParcel and the Parcel constructor are a pair that must list
 * the same eight fields in the same order. CREATOR is what the platform calls to rebuild instances
 * through that constructor.
 */
package com.xk.span.zutuan.bean.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityGoodsSharePostBean implements Parcelable {
    /**
     * Leaves ShareUrl and InviteCode null; writeString accepts null and readString gives null
     * back, so such a bean still round-trips.
     */
    public ActivityGoodsSharePostBean(long id, String itemImage, String discountPrice, String quanAmount, String subAmount, String finalPrice) {
        Id = id;
        ItemImage = itemImage;
        DiscountPrice = discountPrice;
        QuanAmount = quanAmount;
        SubAmount = subAmount;
        FinalPrice = finalPrice;
    }

    /**
     * Same as the six-argument form, but also fills the share link and invite code.
     */
    public ActivityGoodsSharePostBean(String shareUrl, String inviteCode, long id, String itemImage, String discountPrice, String quanAmount, String subAmount, String finalPrice) {
        ShareUrl = shareUrl;
        InviteCode = inviteCode;
        Id = id;
        ItemImage = itemImage;
        DiscountPrice = discountPrice;
        QuanAmount = quanAmount;
        SubAmount = subAmount;
        FinalPrice = finalPrice;
    }

    /**
     * ShareUrl : 被分享的链接  InviteCode : 被分享的邀请码
     */
    public String ShareUrl;
    public String InviteCode;

    public long Id;
    public String DiscountPrice;
    public String QuanAmount;
    public String SubAmount;
    public String ItemImage;
    public String FinalPrice;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a fixed sequence: two strings, the long Id, then five strings; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ShareUrl);
        dest.writeString(this.InviteCode);
        dest.writeLong(this.Id);
        dest.writeString(this.ItemImage);
        dest.writeString(this.DiscountPrice);
        dest.writeString(this.QuanAmount);
        dest.writeString(this.SubAmount);
        dest.writeString(this.FinalPrice);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; adding or moving a field in only one of
     * the two methods shifts every later read onto the wrong value.
     */
    protected ActivityGoodsSharePostBean(Parcel in) {
        this.ShareUrl = in.readString();
        this.InviteCode = in.readString();
        this.Id = in.readLong();
        this.ItemImage = in.readString();
        this.DiscountPrice = in.readString();
        this.QuanAmount = in.readString();
        this.SubAmount = in.readString();
        this.FinalPrice = in.readString();
    }

    /**
     * Static factory the platform needs for unparceling; newArray only allocates an array of nulls
     * for the caller to fill.
     */
    public static final Parcelable.Creator<ActivityGoodsSharePostBean> CREATOR = new Parcelable.Creator<ActivityGoodsSharePostBean>() {
        @Override
        public ActivityGoodsSharePostBean createFromParcel(Parcel source) {
            return new ActivityGoodsSharePostBean(source);
        }

        @Override
        public ActivityGoodsSharePostBean[] newArray(int size) {
            return new ActivityGoodsSharePostBean[size];
        }
    };
}
