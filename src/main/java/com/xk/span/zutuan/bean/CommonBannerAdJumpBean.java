/*
 * Banner or ad entry describing where a tap leads: link, jump type, login and authorization needs,
 * platform and mini-program id. It is Parcelable in one fixed field order. getJumpType and
 * getJumpUrl prefer the newer JumpTypeNew and JumpUrlNew fields when they are set.
 */
package com.xk.span.zutuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xk.span.zutuan.utils.StringUtils;

/**
 * 首页广告及图文banner实体类
 */
public class CommonBannerAdJumpBean implements Parcelable {

    public int Id;
    public String Name;
    public String Remark;
    public String Icon;
    public String JumpUrl;
    public int JumpType;
    public int NeedLogin;   //0-不需要登录  1-需要登录
    public int NeedAuth = -1; //0-不需要授权 1-需要授权 -1  未赋值
    public String PicUrl;
    public int SortId;
    public String Title;
    public String BgColor;
    public String XcxAppId;
    public int CatId;//分类id
    public int IsExclusive;//是否打开专属通道 1：打开，立即授权。0：正常流程
    public int PlatformType;//平台类型：0:正常推广链接，1：淘宝，2：拼多多，3：京东，4：苏宁,5:抖音
    public int NeedLoginStatus;//是否需登录（唤起时） 0：不需要；1：需要；
    public int NeedJdAuth;// 是否需要京东授权：0：不需要；1：需要
    public int NeedPddAuth;// 是否需要拼多多授权：0：不需要；1:需要  ;  暂时不启用
    public int NeedJumpTip; // 是否需跳到第三方应用商店判断 ：1显示，0不显示
    public String ActivityIdNew;    //活动id(配合平台类型使用，发生作用时会覆盖掉 ActivityId)
    public int JumpTypeNew; // (配合平台类型使用，大于0时起效 暂16  17淘宝活动)
    public String JumpUrlNew; // (配合平台类型使用     暂不启用)


    /**
     * Leaves NeedAuth at -1, the not-set marker, while NeedLogin and every other int start at 0.
     */
    public CommonBannerAdJumpBean() {
    }

    /**
     * Sets only the login and authorization needs; every other field keeps its default.
     */
    public CommonBannerAdJumpBean(int needLogin, int needAuth) {
        NeedLogin = needLogin;
        NeedAuth = needAuth;
    }







    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields are parceled, in this order.
        // Any change here must be mirrored in the Parcel constructor.
        dest.writeInt(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.Remark);
        dest.writeString(this.Icon);
        dest.writeString(this.JumpUrl);
        dest.writeInt(this.JumpType);
        dest.writeInt(this.NeedLogin);
        // NeedAuth is copied as it is, so the -1 marker survives a round trip.
        dest.writeInt(this.NeedAuth);
        dest.writeString(this.PicUrl);
        dest.writeInt(this.SortId);
        dest.writeString(this.Title);
        dest.writeString(this.BgColor);
        dest.writeString(this.XcxAppId);
        dest.writeInt(this.CatId);
        dest.writeInt(this.IsExclusive);
        dest.writeInt(this.PlatformType);
        dest.writeInt(this.NeedLoginStatus);
        dest.writeInt(this.NeedJdAuth);
        dest.writeInt(this.NeedPddAuth);
        dest.writeInt(this.NeedJumpTip);
        dest.writeString(this.ActivityIdNew);
        dest.writeInt(this.JumpTypeNew);
        dest.writeString(this.JumpUrlNew);
    }

    /**
     * Ints and strings alternate here, so a single misplaced read shifts every value that follows
     * it.
     */
    protected CommonBannerAdJumpBean(Parcel in) {
        this.Id = in.readInt();
        this.Name = in.readString();
        this.Remark = in.readString();
        this.Icon = in.readString();
        this.JumpUrl = in.readString();
        this.JumpType = in.readInt();
        this.NeedLogin = in.readInt();
        this.NeedAuth = in.readInt();
        this.PicUrl = in.readString();
        this.SortId = in.readInt();
        this.Title = in.readString();
        this.BgColor = in.readString();
        this.XcxAppId = in.readString();
        this.CatId = in.readInt();
        this.IsExclusive = in.readInt();
        this.PlatformType = in.readInt();
        this.NeedLoginStatus = in.readInt();
        this.NeedJdAuth = in.readInt();
        this.NeedPddAuth = in.readInt();
        this.NeedJumpTip = in.readInt();
        this.ActivityIdNew = in.readString();
        this.JumpTypeNew = in.readInt();
        this.JumpUrlNew = in.readString();
    }

    public static final Creator<CommonBannerAdJumpBean> CREATOR = new Creator<CommonBannerAdJumpBean>() {
        @Override
        public CommonBannerAdJumpBean createFromParcel(Parcel source) {
            return new CommonBannerAdJumpBean(source);
        }

        @Override
        public CommonBannerAdJumpBean[] newArray(int size) {
            return new CommonBannerAdJumpBean[size];
        }
    };

    public String getActivityIdNew() {
        return ActivityIdNew;
    }

    /**
     * Returns JumpTypeNew when it equals JumpType or is positive, otherwise JumpType. For example,
     * JumpType 3 with JumpTypeNew 16 gives 16, and JumpType 3 with JumpTypeNew 0 gives 3.
     */
    public int getJumpType() {
        return JumpTypeNew == JumpType ? JumpTypeNew : JumpTypeNew > 0 ? JumpTypeNew : JumpType;
    }

    /**
     * Uses JumpUrlNew when StringUtils.isNotNull accepts it, otherwise falls back to JumpUrl.
     */
    public String getJumpUrl() {
        return StringUtils.isNotNull(JumpUrlNew) ? JumpUrlNew : JumpUrl;
    }
}
