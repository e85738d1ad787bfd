/*
 * Item summary that can travel through an Android Parcel. writeToParcel and the Parcel constructor
 * walk the seven fields in the same order, so a change to one must be mirrored in the other, or
 * later reads shift onto the wrong fields.
 */
package com.xk.span.zutuan.bean.shake;

import android.os.Parcel;
import android.os.Parcelable;

public class ShakeGoodsInfo implements Parcelable {

    public static final Parcelable.Creator<ShakeGoodsInfo> CREATOR = new Parcelable.Creator<ShakeGoodsInfo>() {
        @Override
        public ShakeGoodsInfo createFromParcel(Parcel source) {
            return new ShakeGoodsInfo(source);
        }

        @Override
        public ShakeGoodsInfo[] newArray(int size) {
            return new ShakeGoodsInfo[size];
        }
    };
    public String id;
    public String title;
    public String picUrl;
    public boolean isTian;
    /**
     * Both prices are kept as strings; nothing here parses them or checks them.
     */
    public String afterPrice;
    public String srcPrice;
    public int itemNum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.picUrl);
        // The boolean goes into the Parcel as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isTian ? (byte) 1 : (byte) 0);
        dest.writeString(this.afterPrice);
        dest.writeString(this.srcPrice);
        dest.writeInt(this.itemNum);
    }

    public ShakeGoodsInfo() {
    }

    protected ShakeGoodsInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.picUrl = in.readString();
        // Any nonzero byte reads back as true, so a written 1 restores isTian to true.
        this.isTian = in.readByte() != 0;
        this.afterPrice = in.readString();
        this.srcPrice = in.readString();
        this.itemNum = in.readInt();
    }
}
