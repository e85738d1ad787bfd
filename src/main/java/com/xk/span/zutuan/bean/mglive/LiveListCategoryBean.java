/*
 * Holds a live category id and name, and implements Parcelable so it can be passed between
 * screens. writeToParcel writes the id and then the name, and the Parcel constructor reads them
 * back in that order.
 */
package com.xk.span.zutuan.bean.mglive;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveListCategoryBean implements Parcelable {

    //    CategoryId   int	直播分类ID
    public int categoryId;
    //    CategoryName string	直播分类名称
    public String categoryName;

    public LiveListCategoryBean(int id, String name) {
        this.categoryId = id;
        this.categoryName = name;
    }

    /**
     * Lets a bean be created empty and filled in later.
     */
    public LiveListCategoryBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "LiveListCategoryBean{" +
                "categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int must come before the string, matching the read order in the Parcel constructor;
        // swapping only one side breaks unparcelling.
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
    }

    protected LiveListCategoryBean(Parcel in) {
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
    }

    /**
     * Found by name when unparcelling; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<LiveListCategoryBean> CREATOR = new Parcelable.Creator<LiveListCategoryBean>() {
        @Override
        public LiveListCategoryBean createFromParcel(Parcel source) {
            return new LiveListCategoryBean(source);
        }

        @Override
        public LiveListCategoryBean[] newArray(int size) {
            return new LiveListCategoryBean[size];
        }
    };
}
