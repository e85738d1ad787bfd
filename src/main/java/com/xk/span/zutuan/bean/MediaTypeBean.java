/*
 * Parcelable media entry with a type, image and video URLs, a selected value and a skipCache flag,
 * so it can be passed between Android components.
 */
package com.xk.span.zutuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaTypeBean implements Parcelable {
    public int type;
    public String imageUrl;
    public String videoUrl;
    public int selected;//1选中

    public boolean skipCache;

    public MediaTypeBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misreads every later field.
     */
    protected MediaTypeBean(Parcel in) {
        type = in.readInt();
        imageUrl = in.readString();
        videoUrl = in.readString();
        selected = in.readInt();
        // The boolean travels as one byte, where any nonzero value means true.
        skipCache = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(imageUrl);
        dest.writeString(videoUrl);
        dest.writeInt(selected);
        dest.writeByte((byte) (skipCache ? 1 : 0));
    }

    /**
     * The Parcelable contract needs CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<MediaTypeBean> CREATOR = new Creator<MediaTypeBean>() {
        @Override
        public MediaTypeBean createFromParcel(Parcel in) {
            return new MediaTypeBean(in);
        }

        @Override
        public MediaTypeBean[] newArray(int size) {
            return new MediaTypeBean[size];
        }
    };
}
