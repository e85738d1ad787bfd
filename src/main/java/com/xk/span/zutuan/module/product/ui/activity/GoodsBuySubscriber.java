/*
 * Handles the buy-detail response for a product page. A non-null result is merged with the details
 * bean passed in and stamped with the constructor's server time. The merged bean fills the
 * activity, and then the extension data and the collection state are requested. The extension
 * response drives the examine-goods, hot-sale, tab-mode, warranty and shake-item views, and
 * finally triggers the notice fetch. Errors switch the activity to its exception or no-network
 * view, and all UI state written here lives on the activity passed in.
 */
package com.xk.span.zutuan.module.product.ui.activity;

import android.content.Context;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.GoodsDetailsExtensionBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.bean.goods.NewTbGoodsDetailsBean;
import com.xk.span.zutuan.bean.home.CommonGoodsDetailsBean;
import com.xk.span.zutuan.module.product.ui.view.BuySafeguardDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

class GoodsBuySubscriber extends ProgressSubscriber<GoodsDetailsBuyBean> {
    final NewTbGoodsDetailsBean tbGoodsDetailsBean;
    final long serverTime;
    final NewGoodsDetailsActivity activity;

    GoodsBuySubscriber(NewGoodsDetailsActivity activity, Context context, NewTbGoodsDetailsBean tbGoodsDetailsBean, long serverTime) {
        super(context);
        this.activity = activity;
        this.tbGoodsDetailsBean = tbGoodsDetailsBean;
        this.serverTime = serverTime;
    }

    @Override
    public void onSuccess(GoodsDetailsBuyBean bean) {
        // A null body is treated like a failure: the exception view is shown and neither follow-up
        // request is made.
        if(null == bean) {
            activity.showExceptionView();
            return;
        }
        //使用bean数据填充页面
        CommonGoodsDetailsBean detailsBean = new CommonGoodsDetailsBean(tbGoodsDetailsBean, bean);
        // The server time comes from the constructor, not from either response bean.
        detailsBean.ServerTime = serverTime;
        activity.initDetailsData(detailsBean);
        // The extension request starts after the page is filled and is not waited on, so the
        // collection-state call below runs straight away. Its last argument is fixed at 2.
        Api.getMgItemApi().getTbGoodsDetailsExtension(MGUserUtils.getUserToken(), activity.isStar, String.valueOf(activity.productId), AndroidUtils.getAppVersion(), 2).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<GoodsDetailsExtensionBean>() {
            @Override
            public void onSuccess(GoodsDetailsExtensionBean bean) {
                // A null extension response leaves the page as initDetailsData built it and also
                // skips getNotice.
                if (bean == null) {
                    return;
                }
                activity.mGoodsDetailView.addExtensionData(bean, detailsBean.IsExamineGoods);
                //审核商品
                GoodsDetailsExtensionBean.DataBean.ExamineGoodsTags tags = bean.Data.ExamineGoodsTags;
                // Examine tags show only when the goods are flagged 1. The title goes into the
                // hot-sale text view, which the hot-sale blocks below may overwrite.
                if (tags != null && detailsBean.IsExamineGoods == 1) {
                    activity.mFlExamineIcon.setVisibility(View.VISIBLE);
                    activity.mTvExamineTag.setText(tags.Tags);
                    activity.mTvHotSaleText.setText(tags.Title);
                    activity.mFlExamineIcon.setOnClickListener(view -> MGRouter.route(activity, tags.Url));
                }
                // The live flag is set when either the examine detail list is non-empty or the
                // goods are flagged 1. It is never cleared here.
                if (!ListUtils.isEmpty(bean.Data.ExamineGoodsDetail) || detailsBean.IsExamineGoods == 1) {
                    activity.isLiveGoods = true;
                }
                //热销标签
                if (null != bean.Data.SpecialInfo || null != bean.Data.HotSaleInfo || null != bean.Data.HotPushInfo) {
                    activity.mFlHotSale.setVisibility(View.VISIBLE);
                    //专场类型
                    if (null != bean.Data.SpecialInfo) {
                        activity.mTvHotSaleText.setText(bean.Data.SpecialInfo.SpecialName);
                        // The jump URL is kept as a view tag under the goods_hot_sale key.
                        activity.mFlHotSale.setTag(R.id.goods_hot_sale, bean.Data.SpecialInfo.JumpUrl);
                        activity.mIvImageHot.setVisibility(View.VISIBLE);
                    }
                    //热卖标签,文字和文字
                    if (null != bean.Data.HotPushInfo) {
                        activity.mTvHotSaleText.setText(bean.Data.HotPushInfo.HotSaleName1);
                        activity.mTvSaleHotRight.setText(bean.Data.HotPushInfo.HotSaleName2);
                        activity.mFlHotSale.setTag(R.id.goods_hot_sale, bean.Data.HotPushInfo.JumpUrl);
                        activity.mIvImageHot.setVisibility(View.GONE);
                    }
                    //热卖
                    if (null != bean.Data.HotSaleInfo) {
                        activity.mTvHotSaleText.setText(bean.Data.HotSaleInfo.HotSaleName1);
                        activity.mTvSaleHotRight.setText(bean.Data.HotSaleInfo.HotSaleName2);
                        activity.mFlHotSale.setTag(R.id.goods_hot_sale, bean.Data.HotSaleInfo.JumpUrl);
                        activity.mIvImageHot.setVisibility(View.GONE);
                    }
                }
                //如果都有就两个版本都显示
                if (!ListUtils.isEmpty(bean.Data.ExamineGoodsDetail) && !ListUtils.isEmpty(bean.Data.DetailImage)) {
                    // Both lists are non-empty, so the tab shows live and detail together.
                    activity.mGoodsTab.isShowLiveAndDetail();
                }
                //都没有时只显示单一模式
                if (ListUtils.isEmpty(bean.Data.DetailImage) && ListUtils.isEmpty(bean.Data.ExamineGoodsDetail)) {
                    if (activity.mGoodsTab != null) {
                        activity.mGoodsTab.showSingleModel();
                    }
                }
                //无忧购标签文字处理
                if (bean.Data.WarrantyLabel != null && !ListUtils.isEmpty(bean.Data.WarrantyLabel.Labels)) {
                    activity.mFlSafeguard.setVisibility(View.VISIBLE);
                    // The dialog is created only when labels exist, so otherwise
                    // mBuySafeguardDialog keeps its previous value.
                    activity.mBuySafeguardDialog = new BuySafeguardDialog(activity, bean.Data.WarrantyLabel, detailsBean);
                    activity.mTvSafeguard.setText(bean.Data.WarrantyLabel.ShowTitle);
                }
                //处理是否显示摇兜货
                if (bean.Data.IsShowDouHuo == 1 && AppConfigUtils.getInt("shake_send_open") == 1 && detailsBean.SourceType == 2) {
                    //摇兜货
                    activity.mIvLive.setVisibility(View.VISIBLE);
                }
                //获取公告
                activity.getNotice();
            }
        });
        //获取收藏状态
        activity.getCollectionState(activity.productPlatform, true);
    }

    @Override
    protected void onException(Throwable e, int code) {
        // Base handling runs first, then the page switches to its exception view.
        super.onException(e, code);
        activity.showExceptionView();
    }

    @Override
    protected void onNetWorkException(NoNetworkException e) {
        // Base handling runs first, then the page switches to its no-network view.
        super.onNetWorkException(e);
        activity.showNetErrorView();
    }
}
