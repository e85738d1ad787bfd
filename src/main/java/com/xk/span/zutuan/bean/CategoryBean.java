/*
 * Category that can be written to a Parcel, where a ParentId of 0 marks a top-level category.
 * writeToParcel and the Parcel constructor handle the fields in the same order: Id, Name,
 * ParentId, Icon, ItemSum.
 */
package com.xk.span.zutuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryBean implements Parcelable {

    public int Id;
    public String Name;
    public String Icon;
    //0时为一级，其他均二级
    public int ParentId;
    public int ItemSum;


    /**
     * Leaves every field at its default, so ParentId is 0 and the category counts as top level.
     */
    public CategoryBean() {
    }

    public CategoryBean(int id, String name, int parentId) {
        Id = id;
        Name = name;
        ParentId = parentId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ParentId is written before Icon, which is not the declaration order. The Parcel
        // constructor must read in exactly this order, or values land in the wrong fields.
        dest.writeInt(this.Id);
        dest.writeString(this.Name);
        dest.writeInt(this.ParentId);
        dest.writeString(this.Icon);
        dest.writeInt(this.ItemSum);
    }

    /**
     * Reads values back in writeToParcel's order and is reached through CREATOR.
     */
    protected CategoryBean(Parcel in) {
        this.Id = in.readInt();
        this.Name = in.readString();
        this.ParentId = in.readInt();
        this.Icon = in.readString();
        this.ItemSum = in.readInt();
    }

    /**
     * CREATOR rebuilds instances through the Parcel constructor and allocates typed arrays for the
     * Parcelable machinery.
     */
    public static final Parcelable.Creator<CategoryBean> CREATOR = new Parcelable.Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
            return new CategoryBean(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
