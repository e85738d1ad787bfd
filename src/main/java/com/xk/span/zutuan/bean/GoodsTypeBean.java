package com.xk.span.zutuan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;

import java.io.Serializable;

/**
 * 淘宝商品和京东商品
 */

public class GoodsTypeBean implements MultiItemEntity, Serializable {
    /**
     * Starts at 100; the TB and JD constructors set it to 1 or 2, and setItemType may change it.
     */
    private int itemType  = 100;
    /**
     * Separate public field from itemType: the constructors set both this one and the value
     * getItemType returns.
     */
    public int ItemType;
    public CommonGoodsBean TBItem;
    public CommonJdBean JDItem;

    public GoodsTypeBean(CommonGoodsBean tb){
        // 1 marks a TB item; JDItem stays null in this case.
        ItemType =1;
        itemType =1;
        this.TBItem =tb;
    }

    public GoodsTypeBean(){

    }

    public GoodsTypeBean(CommonJdBean jd){
        // 2 marks a JD item; TBItem stays null in this case.
        ItemType =2;
        itemType =2;
        this.JDItem=jd;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
