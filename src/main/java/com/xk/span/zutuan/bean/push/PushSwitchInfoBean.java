/*
 * Response carrying on/off flags for each push category, the selected voice type, and the list of
 * voice options the server offers. The outer class is a plain holder and is not Parcelable. Only
 * the nested option entries implement Parcelable, writing and reading their four fields in
 * matching order.
 */
package com.xk.span.zutuan.bean.push;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * info：推送开关信息的返回类
 */

public class PushSwitchInfoBean {



    /**
     * OpenActivity : 1
     * OpenTeam : 1
     * OpenHotSale : 1
     * OpenTrade : 1
     */

    public int OpenActivity;
    public int OpenTeam;
    public int OpenHotSale;
    public int OpenTrade;
    public int VoiceType;  // 手机声系设置, 0是使用默认提示音
    /**
     * The list stays null if no voice options were set.
     */
    public ArrayList<VoiceConfigBean> VoiceConfig;   // 服务器可下发的手机里的已有的提示音


    /**
     * Each option can be parceled on its own, so one option or a list of options can be passed
     * between components without the outer response.
     */
    public static class VoiceConfigBean implements Parcelable {
        /**
         * VoiceType : 0
         * Title : 默认
         * Name :
         * IsCheck : 0
         */

        public int VoiceType;    //(0：默认。 1：收款提示-默认。 2：收款提示-来了老弟。 3：收款提示-又有一笔佣金到账，请注意查收。 4：您的余额可提现金额超过XX元。 5：新订单提醒。)
        public String Title;   //标题
        public String Name; //已入驻音效里的资源名称。可空
        public int IsCheck;   //是否有选中？（1=有，0=无）


        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order VoiceType, Title, Name, IsCheck must match the Parcel constructor below, or
         * values are read at the wrong positions.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.VoiceType);
            dest.writeString(this.Title);
            dest.writeString(this.Name);
            dest.writeInt(this.IsCheck);
        }

        public VoiceConfigBean() {
        }

        /**
         * Reads the four values back in the order they were written.
         */
        protected VoiceConfigBean(Parcel in) {
            this.VoiceType = in.readInt();
            this.Title = in.readString();
            this.Name = in.readString();
            this.IsCheck = in.readInt();
        }

        /**
         * This field must be named CREATOR for Android to rebuild options; it delegates to the
         * protected constructor.
         */
        public static final Parcelable.Creator<VoiceConfigBean> CREATOR = new Parcelable.Creator<VoiceConfigBean>() {
            @Override
            public VoiceConfigBean createFromParcel(Parcel source) {
                return new VoiceConfigBean(source);
            }

            @Override
            public VoiceConfigBean[] newArray(int size) {
                return new VoiceConfigBean[size];
            }
        };
    }
}
