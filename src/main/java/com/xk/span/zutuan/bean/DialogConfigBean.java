/*
 * Bundles three dialog payloads; any that is not set stays null.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.user.TxWxBean;

public class DialogConfigBean {

    //微信二维码弹框
    public TxWxBean mTxWxBean;
    //淘客消息
    public TkNoticeBean mTkNoticeBean;
    //会员消息
    public UserPushBean mUserPushBean;

}
