package com.xk.span.zutuan.bean.mglive;

/**
 * Anchor profile as shown to a viewer, including the follow state and whether it is the viewer's
 * own profile.
 */
public class LivePersonInfoBean {

    public int FansCount;
    public int IsSelf;
    public int IsFollow;
    public int AnchordId;
    public String AnchorNick;
    public String AnchorAvatar;
}
