/*
 * Response data behind a buy action. It carries a target Url, a Tkl text, a message, two rate
 * values, a short link, a CanJump flag and popup text, and every field is public.
 */
package com.xk.span.zutuan.bean.goods;

/**
 * 商品详情接口数据：购买按钮
 */
public class GoodsDetailsBuyBean {


    /**
     * IsCom : 0
     * Url : https://ai.taobao.com/auth.htm?https%3A%2F%2Fdetail.tmall.com%2Fitem.htm%3Fid%3D586397523029%26pvid%3D84f117e9-8357-459a-9e45-674e7e68d108%26aldid%3D5pU1C2yY%26mm_PID_PLACEHOLDER%26app_pvid%3D59590_11.8.51.254_8602_1599617523236%26ptl%3Dfloor%3A0%3Btpp%3A0%3Bpvid%3A84f117e9-8357-459a-9e45-674e7e68d108%26xId%3D5pU1C2yY65tHdlP38qapidSXi7fAzST7gvPg1U3vl9gQmrysorXOOYZm8
     * Tkl : null
     * Msg :
     */

    public int IsCom;
    public String Url;
    /**
     * Tkl can be null, as it is in the sample response.
     */
    public String Tkl;
    public String Msg;
    public int Rate;


    /**
     * 淘宝短链 短链生成方式：500w用户复制淘口令去打找人代付的时候，如果查找不到商品/机器通过采集淘口令进行匹配的时候，可以采用短链
     */
    public String TbShortUrl;

    public int MinRate;

    /**
     * 是否能通过口令弹框直接跳转详情
     * 0-不能 1-能
     */
    public int CanJump;

    /**
     * 弹框描述
     */
    public String ComDes;
}
