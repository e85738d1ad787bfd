/*
 * Carries one push message's texts, jump target, task and event ids, device token, voice choice
 * and image fields, and lets it cross Android component boundaries as a Parcelable. writeToParcel
 * writes the twenty fields in one fixed order, the Parcel constructor reads them back in that same
 * order, and CREATOR calls that constructor to rebuild an instance. Anything that adds, removes or
 * reorders a field must change both sides together.
 */
package com.xk.span.zutuan.bean.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushDataBean implements Parcelable {


    /**
     * Title : 111111
     * Text : cdsvsefvsevvvvvvvvv
     * Content : sdvsdvsevsev
     * DisplayType : 1
     * JumpFrom : tb
     * JumpType : 2
     * JumpUrl : h5.m.taobao.com/awp/core/detail.htm?id=547123293265
     * PushTitle : 辅助色发生的
     * PushType : 1
     * TaskRecordId : 100356990
     * DeviceType : 5
     * EventId : 1-10381564963607-100356990-000000000000000-0000000000000000
     * TaskId : 1038156496
     * DeviceToken : XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX,000000000000000,0000000000000000
     */

    public String Title;
    public String Text;
    public String Content;
    public int DisplayType;
    public String JumpFrom;
    public int JumpType;
    public String JumpUrl;
    public String PushTitle;
    public int PushType;
    /**
     * TaskRecordId is kept as text, while TaskId below is an int, so the two ids cannot be
     * compared without a conversion.
     */
    public String TaskRecordId;
    public int DeviceType;
    public String EventId;
    /**
     * As an int, TaskId holds at most 2147483647; the sample value 1038156496 fits.
     */
    public int TaskId;
    public String DeviceToken;
    public int OnLinePush;    // 1：在线推送 0：非在线推送
    public int VoiceType; // 声系设置-类型(0：默认。 1：收款提示-默认。 2：收款提示-来了老弟。 3：收款提示-又有一笔佣金到账，请注意查收。 4：您的余额可提现金额超过XX元。 5：新订单提醒。)
    public String VoiceName;  // 已入驻音效里的资源名称。可空

    //图片推送相关字段
    public String BigText;
    public String Thumb;
    public String MediaUrl;


    /**
     * Only the first fourteen fields appear in this text, up to DeviceToken; OnLinePush,
     * VoiceType, VoiceName and the three image fields are not printed.
     */
    @Override
    public String toString() {
        return "PushDataBean{" +
                "Title='" + Title + '\'' +
                ", Text='" + Text + '\'' +
                ", Content='" + Content + '\'' +
                ", DisplayType=" + DisplayType +
                ", JumpFrom='" + JumpFrom + '\'' +
                ", JumpType=" + JumpType +
                ", JumpUrl='" + JumpUrl + '\'' +
                ", PushTitle='" + PushTitle + '\'' +
                ", PushType=" + PushType +
                ", TaskRecordId='" + TaskRecordId + '\'' +
                ", DeviceType=" + DeviceType +
                ", EventId='" + EventId + '\'' +
                ", TaskId=" + TaskId +
                ", DeviceToken='" + DeviceToken + '\'' +
                '}';
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format. The constructor below must read each value at the
     * same position with the same type. If one side changes alone, every later value is read out
     * of place: for example, reading an int where a string was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Title);
        dest.writeString(this.Text);
        dest.writeString(this.Content);
        dest.writeInt(this.DisplayType);
        dest.writeString(this.JumpFrom);
        dest.writeInt(this.JumpType);
        dest.writeString(this.JumpUrl);
        dest.writeString(this.PushTitle);
        dest.writeInt(this.PushType);
        dest.writeString(this.TaskRecordId);
        dest.writeInt(this.DeviceType);
        dest.writeString(this.EventId);
        dest.writeInt(this.TaskId);
        dest.writeString(this.DeviceToken);
        dest.writeInt(this.OnLinePush);
        dest.writeInt(this.VoiceType);
        dest.writeString(this.VoiceName);
        dest.writeString(this.BigText);
        dest.writeString(this.Thumb);
        dest.writeString(this.MediaUrl);
    }

    /**
     * The empty constructor lets callers create an instance and then set the public fields
     * directly.
     */
    public PushDataBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, ints at ints and strings at strings. A null
     * string written there comes back as null.
     */
    protected PushDataBean(Parcel in) {
        this.Title = in.readString();
        this.Text = in.readString();
        this.Content = in.readString();
        this.DisplayType = in.readInt();
        this.JumpFrom = in.readString();
        this.JumpType = in.readInt();
        this.JumpUrl = in.readString();
        this.PushTitle = in.readString();
        this.PushType = in.readInt();
        this.TaskRecordId = in.readString();
        this.DeviceType = in.readInt();
        this.EventId = in.readString();
        this.TaskId = in.readInt();
        this.DeviceToken = in.readString();
        this.OnLinePush = in.readInt();
        this.VoiceType = in.readInt();
        this.VoiceName = in.readString();
        this.BigText = in.readString();
        this.Thumb = in.readString();
        this.MediaUrl = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to unmarshal the type.
     * createFromParcel hands the Parcel to the protected constructor, and newArray gives typed
     * arrays for parceled lists.
     */
    public static final Parcelable.Creator<PushDataBean> CREATOR = new Parcelable.Creator<PushDataBean>() {
        @Override
        public PushDataBean createFromParcel(Parcel source) {
            return new PushDataBean(source);
        }

        @Override
        public PushDataBean[] newArray(int size) {
            return new PushDataBean[size];
        }
    };
}
