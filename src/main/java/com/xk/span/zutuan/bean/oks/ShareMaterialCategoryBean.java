/*
 * Share material category that can be parcelled. The parcel carries Id, ParId, Name, Sort and
 * mSelectedChildIndex in that order, and the Parcel constructor reads them back in the same order.
 */
package com.xk.span.zutuan.bean.oks;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShareMaterialCategoryBean implements Parcelable {

    public static final Creator<ShareMaterialCategoryBean> CREATOR = new Creator<ShareMaterialCategoryBean>() {
        @Override
        public ShareMaterialCategoryBean createFromParcel(Parcel in) {
            return new ShareMaterialCategoryBean(in);
        }

        @Override
        public ShareMaterialCategoryBean[] newArray(int size) {
            return new ShareMaterialCategoryBean[size];
        }
    };
    /**
     * Id : 21
     * ParId : 0
     * Name : 微商经典
     * Sort : 2
     * SecList : [{"Id":22,"Name":"二级品类","ParId":21,"Sort":3},{"Id":23,"Name":"22222","ParId":21,"Sort":1},{"Id":24,"Name":"22222","ParId":21,"Sort":2},{"Id":25,"Name":"谁破啊","ParId":21,"Sort":5},{"Id":26,"Name":"什么情况","ParId":21,"Sort":5}]
     */

    public int Id;
    public int ParId;
    public String Name;
    public int Sort;
    public List<ChildBean> SecList;

    /**
     * Not part of the sample payload; it starts at 0 and is kept across parcelling.
     */
    public int mSelectedChildIndex;

    public static class ChildBean {
        /**
         * Id : 22
         * Name : 二级品类
         * ParId : 21
         * Sort : 3
         */

        public int Id;
        public String Name;
        public int ParId;
        public int Sort;


    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here must match a read in the Parcel constructor at the same position. SecList is
     * not written, so a copy rebuilt from a parcel has SecList null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeInt(this.ParId);
        dest.writeString(this.Name);
        dest.writeInt(this.Sort);
        dest.writeInt(mSelectedChildIndex);
    }

    public ShareMaterialCategoryBean() {
    }

    /**
     * Public, unlike CatListBean's Parcel constructor, so other code can also build an instance
     * directly from a Parcel.
     */
    public ShareMaterialCategoryBean(Parcel in) {
        this.Id = in.readInt();
        this.ParId = in.readInt();
        this.Name = in.readString();
        this.Sort = in.readInt();
        this.mSelectedChildIndex = in.readInt();

    }
}
