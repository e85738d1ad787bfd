/*
 * Holds three NoticeContentBean notices as public fields; each is null until assigned.
 */
package com.xk.span.zutuan.bean.order;

import com.xk.span.zutuan.bean.NoticeContentBean;

public class TbOrderBottomNoticeBean {
    public NoticeContentBean DzNotice;
    public NoticeContentBean HhrNotice; // 合伙人
    public NoticeContentBean MfNotice;  // 免费
}
