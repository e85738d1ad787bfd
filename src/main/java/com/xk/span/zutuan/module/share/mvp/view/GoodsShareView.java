/*
 * Declares the calls a goods-share screen offers to its presenter. The presenter hands it the item
 * id and the share parameters, and can ask whether the hosting activity is still running. It then
 * fills the poster, circle and group template, mini-program, material and comment sections from
 * loaded share data. When loading goes wrong it can switch to a custom exception view, and
 * otherwise to the default layout.
 */
package com.xk.span.zutuan.module.share.mvp.view;

import android.app.Activity;

import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.bean.UserConfigBean;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareDrawListBean;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;

import java.util.List;

public interface GoodsShareView extends IBaseView {

    void setItemId(String itemId);

    void setGoodsShareParam(GoodsShareParam goodsShareParam);

    boolean isActivityNotFinished();

    Activity getActivity();

    void setLayoutOriginMode(boolean isOrigin, UserConfigBean.OriginDataShareConfig shareConfig);

    void setCommentLayoutVisible(boolean visible);

    /**
     * The materials and param are declared final, so an implementation can capture them in
     * listeners or callbacks it creates here.
     */
    void setPosterListData(NewGoodsShareDrawListBean shareDrawListBean, final List<NewGoodsShareInfoBean.MaterialsBean> materialsBeans, final GoodsShareParam param);

    /**
     * The circle and group templates each receive their template bean, the shared param and a list
     * of image strings, so both sections can be filled the same way.
     */
    void setCircleTemplateData(NewGoodsShareInfoBean.CircleShareTemplateBean circleShareTemplateBean, GoodsShareParam param, List<String> images);

    void setGroupTemplateData(NewGoodsShareInfoBean.GroupShareTemplateBean circleShareTemplateBean, GoodsShareParam param, List<String> images);

    void setMiniProgramData(List<NewGoodsShareInfoBean.ShareUrlsBean> shareUrlsBeans, GoodsShareParam param);

    void setMaterialListData(List<NewGoodsShareInfoBean.MaterialsBean> materialsBeans);

    void setCommentData(List<NewGoodsShareInfoBean.CommentsBean> commentsBeans, GoodsShareParam param);

    void setReplacedOriginText(String text);

    /**
     * 显示自定义异常
     */
    void showCustomExceptionView(String text, int status);

    /**
     * 显示默认布局
     */
    void showDefaultLayout();


}
