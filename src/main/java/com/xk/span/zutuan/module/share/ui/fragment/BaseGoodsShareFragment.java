/*
 * Declares the contract for lazily loaded goods-share fragments: a subclass must both return and
 * accept its list of share materials as NewGoodsShareInfoBean.MaterialsBean items.
 */
package com.xk.span.zutuan.module.share.ui.fragment;

import com.xk.span.zutuan.base.mvp.BasePresenterFragmentLazy;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;

import java.util.List;

public abstract class BaseGoodsShareFragment extends BasePresenterFragmentLazy{
    public abstract List<NewGoodsShareInfoBean.MaterialsBean> getMaterialListData();

    public abstract void setMaterialListData(List<NewGoodsShareInfoBean.MaterialsBean> list);
}
