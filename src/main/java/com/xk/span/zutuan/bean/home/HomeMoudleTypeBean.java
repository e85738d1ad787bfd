package com.xk.span.zutuan.bean.home;

/**
 * 说明：首页模块分类bean
 */
public class HomeMoudleTypeBean {
    /**
     * Id : 17088
     * Name : 女装
     * Icon : /Resource/Picture/20180823/20180823143624_4799666.png
     * ItemSum : 4
     * ParentId : 0
     * CatType : 0
     */

    public int Id;
    /**
     * Same fields as MgCatListBean plus CatType.
     */
    public String Name;
    public String Icon;
    public int ItemSum;
    public int ParentId;
    public int CatType;
}
