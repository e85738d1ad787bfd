/*
 * Request parameters for a goods share drawing, built in one step by the constructor.
 */
package com.xk.span.zutuan.bean.share;

import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

public class NewGoodsShareDrawListParm {
    public HomeCardGoodsBean ItemInfo;     //商品信息
    public String ShareUrl;   //分享链接
    public String Tkl;        //淘口令
    public int TkId;
    public String UserToken;  //用户token
    public String InviteCode; //用户邀请码
    public String Version;    //app版本号

    /**
     * Copies the seven arguments into the same-named public fields with no checks, so nulls pass
     * through; the fields stay public and can be changed afterwards.
     */
    public NewGoodsShareDrawListParm(HomeCardGoodsBean itemInfo, String shareUrl, String tkl, int tkId, String userToken, String inviteCode, String version) {
        this.ItemInfo = itemInfo;
        this.ShareUrl = shareUrl;
        this.Tkl = tkl;
        this.TkId = tkId;
        this.UserToken = userToken;
        this.InviteCode = inviteCode;
        this.Version = version;
    }
}
