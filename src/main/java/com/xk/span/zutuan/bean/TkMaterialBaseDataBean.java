/*
 * Shared fields for group share material entries, extended by the DataBean classes of
 * TkMaterialCardCouponContentBean and TkMaterialContentBean.
 */
package com.xk.span.zutuan.bean;

/**
 *微信群聊分享 素材库基础数据bean
 */
public class TkMaterialBaseDataBean {
    public int Id;
    public int MsgType;
    public String MsgContent;
    public String MsgCTime;
    public int Platform;
    public String  VideoCover;

    public boolean isSelect;
}
