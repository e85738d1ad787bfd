/*
 * Response body extending BaseResponseBean typed on itself; DrawItems and DrawItemsOrigin are each
 * lists of lists of ListDrawItemBean.
 */
package com.xk.span.zutuan.bean.share;

import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.oks.OneShareDrawItemBean;

import java.util.List;

public class NewGoodsShareDrawListBean extends BaseResponseBean<NewGoodsShareDrawListBean> {

    public List<List<OneShareDrawItemBean.ListDrawItemBean>> DrawItems;
    public List<List<OneShareDrawItemBean.ListDrawItemBean>> DrawItemsOrigin;

}
