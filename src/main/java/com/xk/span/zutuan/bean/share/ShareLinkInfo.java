/*
 * Holds the fields for sharing a link and offers factories that fill them. Both create overloads
 * mirror title into siteName and titleUrl into siteUrl, so on the instances they return the site
 * fields match the title fields. createLiveDraw builds a LiveShareDrawParam instead, mixing its
 * arguments with the current user's tkid, token and invite code and the app version, all read at
 * call time.
 */
package com.xk.span.zutuan.bean.share;

import com.xk.span.zutuan.bean.param.LiveShareDrawParam;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.utils.AndroidUtils;

/**
 * @ClassName: ShareLinkInfo
 * @Description: 分享link参数信息
 */
public class ShareLinkInfo {
    public String title;
    public String titleUrl;
    public String content;
    public String imageUrl;
    public String url;
    public String siteName;
    public String siteUrl;
    public String name;
    public int liveId;
    public String userAvatar;

    /**
     * name and userAvatar are not set here and stay null, and liveId stays 0.
     */
    public static ShareLinkInfo create(String title, String titleUrl, String content, String imageUrl, String url) {
        ShareLinkInfo shareLinkInfo = new ShareLinkInfo();
        shareLinkInfo.title = title;
        shareLinkInfo.siteName = title;
        shareLinkInfo.titleUrl = titleUrl;
        shareLinkInfo.siteUrl = titleUrl;
        shareLinkInfo.content = content;
        shareLinkInfo.imageUrl = imageUrl;
        shareLinkInfo.url = url;
        return shareLinkInfo;
    }

    /**
     * Same as the five-argument create, plus name.
     */
    public static ShareLinkInfo create(String title,
                                       String titleUrl,
                                       String content,
                                       String imageUrl,
                                       String url,
                                       String name) {
        ShareLinkInfo shareLinkInfo = new ShareLinkInfo();
        shareLinkInfo.title = title;
        shareLinkInfo.siteName = title;
        shareLinkInfo.titleUrl = titleUrl;
        shareLinkInfo.siteUrl = titleUrl;
        shareLinkInfo.content = content;
        shareLinkInfo.imageUrl = imageUrl;
        shareLinkInfo.url = url;
        shareLinkInfo.name = name;
        return shareLinkInfo;
    }

    /**
     * Reads user and app values through PidDataUtils, AndroidUtils and MGUserUtils at call time,
     * so the result reflects what those utilities return at that moment. TkId is turned into text
     * by string concatenation, so a tkid of 123 becomes "123".
     */
    public static LiveShareDrawParam createLiveDraw(String title, String coverUrl, String userName, int planId,String userAvatar) {
        LiveShareDrawParam liveShareDrawParam = new LiveShareDrawParam();
        liveShareDrawParam.TkId = PidDataUtils.getTkid() + "";
        liveShareDrawParam.Version = AndroidUtils.getAppVersion();
        liveShareDrawParam.UserToken = MGUserUtils.getUserToken();
        LiveShareDrawParam.Info info = new LiveShareDrawParam.Info();
        info.UserAvatar = userAvatar;
        info.Title = title;
        info.UserName = userName;
        info.PicUrl = coverUrl;
        info.PlanId = planId;
        info.InviteCode = MGUserUtils.getInviteCode();
        liveShareDrawParam.info = info;
        return liveShareDrawParam;
    }
}
