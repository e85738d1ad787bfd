/*
 * Holds one special topic of JD goods, with its title, description, H5 and PC images, Type, coupon
 * activities and goods lists.
 */
package com.xk.span.zutuan.bean.special;

import com.xk.span.zutuan.bean.GoodsTypeBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;

import java.util.List;

public class JdSpecialListBean {

    public String H5Image;
    public String Description;
    public String Title;
    public int Id;
    public String PCImage;
    public int Type;
    /**
     * Coupon entries for the topic; each gives Man and Jian amounts and a link.
     */
    public List<SpecialQuanBean> ActivityList;
    public List<CommonJdBean> Data;
    public List<GoodsTypeBean> itemData;

}
