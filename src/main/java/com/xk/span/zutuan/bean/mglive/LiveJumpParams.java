/*
 * Carries the values a live screen needs when it is opened: plan id, entry type, host and live
 * status, push, pull and replay URLs, title, cover, user name, avatar and isSelf. It implements
 * Parcelable so it can travel inside an Intent or Bundle. writeToParcel and the Parcel constructor
 * must handle the fields in the same order and with the same types. CREATOR rebuilds the object
 * through that constructor.
 */
package com.xk.span.zutuan.bean.mglive;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveJumpParams implements Parcelable {



    public int livePlanId;
    /**
     * 1；分享直播跳转 2：个人中心直接跳转直播页 3：开播按钮跳转直播页 4：查看直播跳转
     */
    public int userType;
    public int hostStatus;
    public int liveStatus;
    public String pushUrl;
    public String pullUrl;
    public String replayUrl;
    public String title;
    public String picUrl;
    public String userName;
    public String userAvatar;
    public int isSelf;
    @Override
    public String toString() {
        // Lists every field, for logging.
        return "LiveJumpParams{" +
                "livePlanId=" + livePlanId +
                ", userType=" + userType +
                ", hostStatus=" + hostStatus +
                ", liveStatus=" + liveStatus +
                ", pushUrl='" + pushUrl + '\'' +
                ", pullUrl='" + pullUrl + '\'' +
                ", replayUrl='" + replayUrl + '\'' +
                ", title='" + title + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", isSelf='" + isSelf + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here sets the parcel layout: four ints, then seven strings, then isSelf last.
        // The Parcel constructor reads them back in the same sequence, so any change must be made
        // in both places.
        dest.writeInt(this.livePlanId);
        dest.writeInt(this.userType);
        dest.writeInt(this.hostStatus);
        dest.writeInt(this.liveStatus);
        dest.writeString(this.pushUrl);
        dest.writeString(this.pullUrl);
        dest.writeString(this.replayUrl);
        dest.writeString(this.title);
        dest.writeString(this.picUrl);
        dest.writeString(this.userName);
        dest.writeString(this.userAvatar);
        dest.writeInt(this.isSelf);
    }

    /**
     * Needed to build params in code, because declaring the Parcel constructor removes the
     * implicit default constructor.
     */
    public LiveJumpParams() {
    }

    protected LiveJumpParams(Parcel in) {
        this.livePlanId = in.readInt();
        this.userType = in.readInt();
        this.hostStatus = in.readInt();
        this.liveStatus = in.readInt();
        this.pushUrl = in.readString();
        this.pullUrl = in.readString();
        this.replayUrl = in.readString();
        this.title = in.readString();
        this.picUrl = in.readString();
        this.userName = in.readString();
        this.userAvatar = in.readString();
        this.isSelf = in.readInt();
    }

    /**
     * Android finds this static field by name when unparcelling; newArray creates the typed
     * arrays.
     */
    public static final Creator<LiveJumpParams> CREATOR = new Creator<LiveJumpParams>() {
        @Override
        public LiveJumpParams createFromParcel(Parcel source) {
            return new LiveJumpParams(source);
        }

        @Override
        public LiveJumpParams[] newArray(int size) {
            return new LiveJumpParams[size];
        }
    };
}
