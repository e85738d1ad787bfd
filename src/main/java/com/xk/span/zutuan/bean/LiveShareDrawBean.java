package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.share.XsqgShareModel;

import java.util.List;

//{"CanDrawItem": 0, "Message": "直播间中上架的商品，点击已完成公开分享后即可获得抽奖机会~", "DrawItems": []}

/**
 * 直播分享获取领券宝中奖数据
 */

public class LiveShareDrawBean {

    /**
     * CanDrawItem : 0
     * Message : 直播间中上架的商品，点击已完成公开分享后即可获得抽奖机会~
     * DrawItems : []
     */

    public int CanDrawItem;
    public String Message;
    /**
     * May be empty when CanDrawItem is 0, as in the sample response.
     */
    public List<XsqgShareModel> DrawItems;


}
