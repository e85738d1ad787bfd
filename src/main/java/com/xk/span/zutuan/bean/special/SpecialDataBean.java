/*
 * Holds one special topic's data, with its title, description, images, Type, coupon activities and
 * goods lists.
 */
package com.xk.span.zutuan.bean.special;

import com.xk.span.zutuan.bean.GoodsTypeBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;

import java.io.Serializable;
import java.util.List;

public class SpecialDataBean implements Serializable {

    public List<SpecialQuanBean> ActivityList;
    public String H5Image;
    public String Description;
    public String Title;
    /**
     * Unlike JdSpecialListBean, Id is a long here, and the class implements Serializable.
     */
    public long Id;
    public String PCImage;
    public String NewSpecialImage;//专题列表图
    public int Type;
    public List<CommonGoodsBean> Data;
    public List<GoodsTypeBean> itemData;

}
