/*
 * List entry that can travel through an Android Parcel and compares by Id alone. writeToParcel and
 * the Parcel constructor handle fifteen fields in one shared order, with DownLoads before Shares
 * and Remark before IsLock in both. A new field must go at the same position in each, or every
 * later read shifts.
 */
package com.xk.span.zutuan.bean.shake;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ShakeListBean implements Parcelable {

    public static final Parcelable.Creator<ShakeListBean> CREATOR = new Parcelable.Creator<ShakeListBean>() {
        @Override
        public ShakeListBean createFromParcel(Parcel source) {
            return new ShakeListBean(source);
        }

        @Override
        public ShakeListBean[] newArray(int size) {
            return new ShakeListBean[size];
        }
    };

    public int Id;
    public String Nick;
    public String HeadImage;
    public int ShakeUserId;
    public String ItemId;
    public String Title;
    public String Recommend;
    public String VideoUrl;
    public String PicUrl;
    public int Likes;
    public int Shares;
    public int DownLoads;
    public int Status;
    public int IsLock;
    public String Remark;
    /**
     * ItemPic, ItemTitle and IsTmall are never written to or read from the Parcel, so a copy
     * rebuilt from one holds null, null and 0 for them.
     */
    public String ItemPic;
    public String ItemTitle;
    public int IsTmall;

    /**
     * The empty constructor leaves strings null and ints at 0.
     */
    public ShakeListBean() {
    }

    protected ShakeListBean(Parcel in) {
        this.Id = in.readInt();
        this.Nick = in.readString();
        this.HeadImage = in.readString();
        this.ShakeUserId = in.readInt();
        this.ItemId = in.readString();
        this.Title = in.readString();
        this.Recommend = in.readString();
        this.VideoUrl = in.readString();
        this.PicUrl = in.readString();
        this.Likes = in.readInt();
        // Reads DownLoads before Shares to match the write order, even though the fields are
        // declared the other way round.
        this.DownLoads = in.readInt();
        this.Shares = in.readInt();
        this.Status = in.readInt();
        this.Remark = in.readString();
        this.IsLock = in.readInt();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShakeListBean that = (ShakeListBean) o;

        // Entries with the same Id are equal whatever their other fields hold, so list lookups and
        // removals match on Id.
        return Id == that.Id;
    }

    @Override
    public int hashCode() {
        // Hashes Id alone, matching equals.
        return Objects.hash(Id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Nick);
        dest.writeString(this.HeadImage);
        dest.writeInt(this.ShakeUserId);
        dest.writeString(this.ItemId);
        dest.writeString(this.Title);
        dest.writeString(this.Recommend);
        dest.writeString(this.VideoUrl);
        dest.writeString(this.PicUrl);
        dest.writeInt(this.Likes);
        dest.writeInt(this.DownLoads);
        dest.writeInt(this.Shares);
        dest.writeInt(this.Status);
        dest.writeString(this.Remark);
        dest.writeInt(this.IsLock);
    }
}
