/*
 * Selectable filter label that can nest child labels and passes between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order: label, labelId, parentId, isSelect as a byte, labelType, then the child list.
 * mCategoryExtra is not written to the parcel, so a copy read back has it null.
 */
package com.xk.span.zutuan.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 条件选项标签用到的实体，也可能用来排序
 */

public class CategoryLabelBean implements Parcelable {
    public String label;// 标签名字
    public String labelId;// 区域、区域点评、价格区间使用
    public boolean isSelect;// 是否被选中
    public int labelType;// 1：区域，2：区域点评，3：美味分类，4：价格区间
    public String parentId;
    /**
     * Child labels, written as a typed list and rebuilt with this class's CREATOR, so nesting can
     * go to any depth.
     */
    public List<CategoryLabelBean> secondCategroies;
    public CategoryExtra mCategoryExtra;

    public CategoryLabelBean() {

    }


    /**
     * Reads in exactly the order writeToParcel writes; reordering only one side shifts every later
     * read onto the wrong field.
     */
    protected CategoryLabelBean(Parcel in) {
        label = in.readString();
        labelId = in.readString();
        parentId = in.readString();
        // One byte, where any non-zero value reads as true.
        isSelect = in.readByte() != 0;
        labelType = in.readInt();
        // Rebuilds children recursively through CREATOR; a null list written by writeTypedList
        // reads back as null, not as an empty list.
        secondCategroies = in.createTypedArrayList(CREATOR);
    }


    /**
     * Lets Android recreate single instances and arrays of this class from a Parcel.
     */
    public static final Creator<CategoryLabelBean> CREATOR = new Creator<CategoryLabelBean>() {
        @Override
        public CategoryLabelBean createFromParcel(Parcel in) {
            return new CategoryLabelBean(in);
        }

        @Override
        public CategoryLabelBean[] newArray(int size) {
            return new CategoryLabelBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
        parcel.writeString(labelId);
        parcel.writeString(parentId);
        // Stored as byte 1 or 0, which the constructor's readByte() != 0 turns back into the
        // boolean.
        parcel.writeByte((byte) (isSelect ? 1 : 0));
        parcel.writeInt(labelType);
        parcel.writeTypedList(secondCategroies);
    }

    /**
     * Price bounds for a label; its parcel order is priceLow then priceHigh, and its Parcel
     * constructor reads them back in that order.
     */
    public static class CategoryExtra implements Parcelable {
        public long priceHigh;
        public long priceLow;

        public CategoryExtra() {

        }

        /**
         * Reads low before high to mirror writeToParcel; swapping the two lines would exchange the
         * bounds.
         */
        public CategoryExtra(Parcel in) {
            priceLow = in.readLong();
            priceHigh = in.readLong();

        }

        public static final Creator<CategoryExtra> CREATOR = new Creator<CategoryExtra>() {
            @Override
            public CategoryExtra createFromParcel(Parcel in) {
                return new CategoryExtra(in);
            }

            @Override
            public CategoryExtra[] newArray(int size) {
                return new CategoryExtra[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

            parcel.writeLong(priceLow);
            parcel.writeLong(priceHigh);

        }
    }

}
