/*
 * Wraps a list of category labels with selection, sort and menu-expansion state, and parcels all
 * four fields. The Parcel constructor reads them in the order writeToParcel writes: the label
 * list, the isTagSelect byte, sortType, then the showSecondCategory byte.
 */
package com.xk.span.zutuan.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 区域实体 包裹实体
 */

public class CategoryWapperBean implements Parcelable {
    public List<CategoryLabelBean> mCategoryLabelBeans;
    public boolean isTagSelect;//标签是否被选中
    public int sortType;// 排序方式(综合排序、销量由高到低、距离由近到远、起送价最低)
    public boolean showSecondCategory;//标记是否展开了二级菜单

    public CategoryWapperBean() {

    }


    protected CategoryWapperBean(Parcel in) {
        // Rebuilds labels through CategoryLabelBean.CREATOR, so each label's own parcel rules
        // apply, child labels included.
        mCategoryLabelBeans = in.createTypedArrayList(CategoryLabelBean.CREATOR);
        isTagSelect = in.readByte() != 0;
        sortType = in.readInt();
        // A non-zero byte reads as true, to match the 1 or 0 that writeToParcel writes.
        showSecondCategory = in.readByte() != 0;

    }

    public static final Creator<CategoryWapperBean> CREATOR = new Creator<CategoryWapperBean>() {
        @Override
        public CategoryWapperBean createFromParcel(Parcel in) {
            return new CategoryWapperBean(in);
        }

        @Override
        public CategoryWapperBean[] newArray(int size) {
            return new CategoryWapperBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(mCategoryLabelBeans);
        parcel.writeByte((byte) (isTagSelect ? 1 : 0));
        parcel.writeInt(sortType);
        parcel.writeByte((byte) (showSecondCategory ? 1 : 0));

    }
}
