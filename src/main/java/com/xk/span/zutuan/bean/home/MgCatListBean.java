/*
 * A category entry that can be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor must use the same field order, Id, Name, ParentId, Icon, ItemSum, which differs from
 * the declaration order. CREATOR rebuilds instances through that constructor and allocates typed
 * arrays for Parcelable arrays.
 */
package com.xk.span.zutuan.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：模块分类列表数据
 */
public class MgCatListBean implements Parcelable {

    /**
     * Id : 17088
     * Name : 女装
     * Icon : /Resource/Picture/20180823/20180823143624_4799666.png
     * ItemSum : 4
     * ParentId : 0
     */

    public int Id;
    public String Name;
    public String Icon;
    public int ItemSum;
    public int ParentId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are read back by position, so swapping ParentId and Icon here without the same
        // change in the constructor would read an int where a string was written.
        dest.writeInt(this.Id);
        dest.writeString(this.Name);
        dest.writeInt(this.ParentId);
        dest.writeString(this.Icon);
        dest.writeInt(this.ItemSum);
    }

    public MgCatListBean() {
    }

    protected MgCatListBean(Parcel in) {
        this.Id = in.readInt();
        this.Name = in.readString();
        this.ParentId = in.readInt();
        this.Icon = in.readString();
        this.ItemSum = in.readInt();
    }

    public static final Creator<MgCatListBean> CREATOR = new Creator<MgCatListBean>() {
        @Override
        public MgCatListBean createFromParcel(Parcel source) {
            return new MgCatListBean(source);
        }

        @Override
        public MgCatListBean[] newArray(int size) {
            return new MgCatListBean[size];
        }
    };
}
