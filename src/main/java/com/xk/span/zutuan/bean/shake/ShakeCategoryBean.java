/*
 * Category record that can travel through an Android Parcel and compares by CatId alone.
 * writeToParcel and the Parcel constructor must handle Title, CatId and Type in the same order,
 * because the Parcel holds no field names and a mismatch would read values into the wrong fields.
 */
package com.xk.span.zutuan.bean.shake;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ShakeCategoryBean implements Parcelable {
    public static final Parcelable.Creator<ShakeCategoryBean> CREATOR = new Parcelable.Creator<ShakeCategoryBean>() {
        @Override
        public ShakeCategoryBean createFromParcel(Parcel source) {
            return new ShakeCategoryBean(source);
        }

        @Override
        public ShakeCategoryBean[] newArray(int size) {
            return new ShakeCategoryBean[size];
        }
    };

    public String Title;
    public int CatId;
    public int Type;


    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShakeCategoryBean that = (ShakeCategoryBean) o;

        // Two categories with the same CatId are equal even if Title or Type differ, so collection
        // lookups treat them as one entry.
        return CatId == that.CatId;
    }

    @Override
    public int hashCode() {

        // Hashes only CatId to stay consistent with equals; for example, two beans with CatId 5
        // get the same hash whatever their titles.
        return Objects.hash(CatId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Title);
        dest.writeInt(this.CatId);
        dest.writeInt(this.Type);
    }

    /**
     * The no-arg constructor leaves Title null and both ints at 0 until the fields are set.
     */
    public ShakeCategoryBean() {
    }

    protected ShakeCategoryBean(Parcel in) {
        this.Title = in.readString();
        this.CatId = in.readInt();
        this.Type = in.readInt();
    }
}
