/*
 * Request body whose single field, ShareId, is set by the constructor.
 */
package com.xk.span.zutuan.bean.oks;

/**
 * 分享微信成功统计
 */
public class OKSShareCountPostBean {

    public int ShareId;

    public OKSShareCountPostBean(int shareId) {
        this.ShareId = shareId;
    }
}
