/*
 * Carries one advertising or navigation entry for the home screen: an id, picture, title, sort
 * key, jump target, and int flags for login and authorization needs. Each LocalBannerBean-based
 * constructor copies its source's fields into this one shape, so every kind of local banner or
 * icon is handled the same way afterwards. The no-argument constructor leaves all fields for later
 * filling. getJumpType and getJumpUrl resolve the Jump*New fields against the older JumpType and
 * JumpUrl. equals, hashCode and getItemType let instances sit in sets, maps and a multi-item list
 * adapter.
 */
package com.xk.span.zutuan.bean.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.bean.local.LocalBannerBean;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.Objects;

public class BaseAdBean implements MultiItemEntity {

    public String ActivityIdNew;     //活动Id

    public int NeedPddAuth;     //是否拼多多登入

    public int IsShowJumpPic;

    public String JumpPic;     //跳转图标

    public int NeedAuth;     //是否需要淘宝联合登入

    public String Msg;

    public int CanJump;

    public int JumpTypeNew;     //地址跳转类型

    public String JumpUrlNew;     //地址跳转地址

    public int NeedJumpTip;
    public String BgColor;     //tab背景色

    public int BannerType;
    /**
     * Defaults to 99 for every constructor. setItemType is the only way to change the layout type
     * returned to the multi-item adapter.
     */
    private int itemType = 99;

    public long Id;     //id
    public int JumpType; // 链接类型
    public String JumpUrl;     //地址跳转地址
    public int IsTop;

    public String Title;     //标题

    public long SortId;     //广告位排序
    public String PicUrl;

    /**
     * NeedMTAuth, NeedJdAuth and BgImg are not set by any constructor here, so they stay 0 or null
     * unless assigned directly.
     */
    public int NeedMTAuth;     //是否需要美团登入

    public int NeedJdAuth;     //是否需要京东登入

    public int NeedLogin;     //是否需要登入

    public String BgImg;     //背景装饰图片地址

    public String WxAppId;


    public BaseAdBean() {
    }

    /**
     * Icon-list copy: includes CheckWxInfo, IsShowJumpPic and JumpPic, but not BgColor,
     * NeedJumpTip, IsTop or BannerType, which stay 0 or null. A null iconListBean throws
     * NullPointerException on the first read.
     */
    public BaseAdBean(LocalBannerBean.FirstIconListBean.IconListBean iconListBean) {
        this.Id = iconListBean.id;
        this.Msg = iconListBean.msg;
        this.SortId = iconListBean.sortId;
        this.Title = iconListBean.title;
        this.PicUrl = iconListBean.picUrl;
        this.JumpType = iconListBean.jumpType;
        this.JumpUrl = iconListBean.jumpUrl;
        this.JumpTypeNew = iconListBean.jumpTypeNew;
        this.JumpUrlNew = iconListBean.jumpUrlNew;
        this.NeedLogin = iconListBean.needLogin;
        this.NeedAuth = iconListBean.needAuth;
        this.NeedPddAuth = iconListBean.needPddAuth;
        this.ActivityIdNew = iconListBean.activityIdNew;
        this.CheckWxInfo = iconListBean.checkWxInfo;
        this.WxAppId = iconListBean.wxAppId;
        this.IsShowJumpPic = iconListBean.isShowJumpPic;
        this.JumpPic = iconListBean.jumpPic;
    }

    /**
     * Tab-banner copy: takes BgColor, NeedJumpTip, IsTop and BannerType, but not CheckWxInfo,
     * IsShowJumpPic or JumpPic, which keep their defaults.
     */
    public BaseAdBean(LocalBannerBean.TCBannerListBean tabBean) {
        this.Id = tabBean.id;
        this.Msg = tabBean.msg;
        this.SortId = tabBean.sortId;
        this.Title = tabBean.title;
        this.PicUrl = tabBean.picUrl;
        this.JumpType = tabBean.jumpType;
        this.JumpUrl = tabBean.jumpUrl;
        this.JumpTypeNew = tabBean.jumpTypeNew;
        this.JumpUrlNew = tabBean.jumpUrlNew;
        this.BgColor = tabBean.bgColor;
        this.NeedLogin = tabBean.needLogin;
        this.NeedAuth = tabBean.needAuth;
        this.NeedPddAuth = tabBean.needPddAuth;
        this.ActivityIdNew = tabBean.activityIdNew;
        this.NeedJumpTip = tabBean.needJumpTip;
        this.IsTop = tabBean.isTop;
        this.BannerType = tabBean.bannerType;
        this.WxAppId = tabBean.wxAppId;
    }

    /**
     * Copies the same field set as the first icon-list constructor, read from the second icon
     * list's entry type.
     */
    public BaseAdBean(LocalBannerBean.SecondIconListBean.IconListBean secondIconListBean) {
        this.Id = secondIconListBean.id;
        this.Msg = secondIconListBean.msg;
        this.SortId = secondIconListBean.sortId;
        this.Title = secondIconListBean.title;
        this.PicUrl = secondIconListBean.picUrl;
        this.JumpType = secondIconListBean.jumpType;
        this.JumpUrl = secondIconListBean.jumpUrl;
        this.JumpTypeNew = secondIconListBean.jumpTypeNew;
        this.JumpUrlNew = secondIconListBean.jumpUrlNew;
        this.NeedLogin = secondIconListBean.needLogin;
        this.NeedAuth = secondIconListBean.needAuth;
        this.NeedPddAuth = secondIconListBean.needPddAuth;
        this.ActivityIdNew = secondIconListBean.activityIdNew;
        this.CheckWxInfo = secondIconListBean.checkWxInfo;
        this.WxAppId = secondIconListBean.wxAppId;
        this.IsShowJumpPic = secondIconListBean.isShowJumpPic;
        this.JumpPic = secondIconListBean.jumpPic;
    }

    /**
     * Bottom-banner copy whose field set matches the tab-banner constructor, assigned in a
     * different order.
     */
    public BaseAdBean(LocalBannerBean.FirstBottomBannerBean firstBottomBanner) {
        this.Id = firstBottomBanner.id;
        this.Msg = firstBottomBanner.msg;
        this.SortId = firstBottomBanner.sortId;
        this.Title = firstBottomBanner.title;
        this.PicUrl = firstBottomBanner.picUrl;
        this.JumpType = firstBottomBanner.jumpType;
        this.JumpUrl = firstBottomBanner.jumpUrl;
        this.JumpTypeNew = firstBottomBanner.jumpTypeNew;
        this.JumpUrlNew = firstBottomBanner.jumpUrlNew;
        this.NeedJumpTip = firstBottomBanner.needJumpTip;
        this.IsTop = firstBottomBanner.isTop;
        this.BgColor = firstBottomBanner.bgColor;
        this.NeedLogin = firstBottomBanner.needLogin;
        this.NeedAuth = firstBottomBanner.needAuth;
        this.NeedPddAuth = firstBottomBanner.needPddAuth;
        this.ActivityIdNew = firstBottomBanner.activityIdNew;
        this.WxAppId = firstBottomBanner.wxAppId;
        this.BannerType = firstBottomBanner.bannerType;
    }

    /**
     * Copies the same fields as the first bottom-banner constructor, read from the second bottom
     * banner.
     */
    public BaseAdBean(LocalBannerBean.SecondBottomBannerBean secondBottomBannerBean) {
        this.Id = secondBottomBannerBean.id;
        this.Msg = secondBottomBannerBean.msg;
        this.SortId = secondBottomBannerBean.sortId;
        this.Title = secondBottomBannerBean.title;
        this.PicUrl = secondBottomBannerBean.picUrl;
        this.JumpType = secondBottomBannerBean.jumpType;
        this.JumpUrl = secondBottomBannerBean.jumpUrl;
        this.JumpTypeNew = secondBottomBannerBean.jumpTypeNew;
        this.JumpUrlNew = secondBottomBannerBean.jumpUrlNew;
        this.NeedJumpTip = secondBottomBannerBean.needJumpTip;
        this.IsTop = secondBottomBannerBean.isTop;
        this.BgColor = secondBottomBannerBean.bgColor;
        this.NeedLogin = secondBottomBannerBean.needLogin;
        this.NeedAuth = secondBottomBannerBean.needAuth;
        this.NeedPddAuth = secondBottomBannerBean.needPddAuth;
        this.ActivityIdNew = secondBottomBannerBean.activityIdNew;
        this.WxAppId = secondBottomBannerBean.wxAppId;
        this.BannerType = secondBottomBannerBean.bannerType;
    }

    /**
     * Activity-banner copy: unlike the other banner constructors it sets neither Msg nor
     * ActivityIdNew, so both stay null.
     */
    public BaseAdBean(LocalBannerBean.AcitivityBannerBean.BannerListBean bannerListBean) {
        this.Id = bannerListBean.id;
        this.SortId = bannerListBean.sortId;
        this.Title = bannerListBean.title;
        this.PicUrl = bannerListBean.picUrl;
        this.JumpType = bannerListBean.jumpType;
        this.JumpUrl = bannerListBean.jumpUrl;
        this.JumpTypeNew = bannerListBean.jumpTypeNew;
        this.JumpUrlNew = bannerListBean.jumpUrlNew;
        this.NeedJumpTip = bannerListBean.needJumpTip;
        this.IsTop = bannerListBean.isTop;
        this.BgColor = bannerListBean.bgColor;
        this.NeedLogin = bannerListBean.needLogin;
        this.NeedAuth = bannerListBean.needAuth;
        this.NeedPddAuth = bannerListBean.needPddAuth;
        this.WxAppId = bannerListBean.wxAppId;
        this.BannerType = bannerListBean.bannerType;
    }

    /**
     * Builds an entry that carries only the login and authorization flags. Every other field keeps
     * its default, and itemType is 99.
     */
    public BaseAdBean(int NeedLogin, int NeedAuth) {
        this.NeedLogin = NeedLogin;
        this.NeedAuth = NeedAuth;
    }

    public int CheckWxInfo;     //是否需要微信授权登入

    public String getActivityIdNew() {
        return ActivityIdNew;
    }

    /**
     * Returns JumpTypeNew when it equals JumpType or is positive, otherwise JumpType. For example,
     * JumpType 3 with JumpTypeNew 0 gives 3, JumpTypeNew 5 gives 5 whatever JumpType is, and
     * JumpTypeNew -1 with JumpType 2 gives 2.
     */
    public int getJumpType() {
        if (JumpTypeNew == JumpType) {
            return JumpTypeNew;
        } else if (JumpTypeNew > 0) {
            return JumpTypeNew;
        } else {
            return JumpType;
        }
    }

    /**
     * Prefers JumpUrlNew whenever StringUtils.isNotNull accepts it; otherwise it returns JumpUrl,
     * which may itself be null.
     */
    public String getJumpUrl() {
        return StringUtils.isNotNull(JumpUrlNew) ? JumpUrlNew : JumpUrl;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Equality uses only the raw JumpType, Id, JumpUrl and PicUrl. The Jump*New fields, Title and
     * the flags are ignored, so entries differing only there count as duplicates. The getClass
     * check means a subclass instance never equals a plain BaseAdBean.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BaseAdBean baseAdBean = (BaseAdBean) obj;
        return JumpType == baseAdBean.JumpType && Id == baseAdBean.Id &&Objects.equals(JumpUrl, baseAdBean.JumpUrl) && Objects.equals(PicUrl, baseAdBean.PicUrl) ;
    }

    /**
     * Hashes exactly the four fields compared in equals. A change to either method must be
     * mirrored in the other so that equal objects keep equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(JumpType, JumpUrl, Id, PicUrl);
    }
}
