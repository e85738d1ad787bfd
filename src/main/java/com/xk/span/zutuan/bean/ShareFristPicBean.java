package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.oks.OneShareDrawItemBean;

import java.util.List;

/**
 * 分享第一步，查询是否创建分享秘钥
 */
public class ShareFristPicBean {

    /**
     * Both flags use 1 to mean enabled and 0 to mean disabled.
     */
    public int IsShowWxCode;//1：显示微信二维码 0：不展示
    public int CanDrawItem;//1:开启创建分享秘钥 0：不开放
    public String TKL;//淘口令
    public String Message;
    public List<OneShareDrawItemBean.ListDrawItemBean> DrawItems;//炫耀商品
    public int needAuth;//是否需要强制授权
}
