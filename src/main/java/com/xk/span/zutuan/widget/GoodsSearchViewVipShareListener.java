/*
 * Callback for VIP authorization that keeps the goods and two amounts from when the share was
 * started. Once success() is called, it passes them together with the goods' ad code to
 * GoodsShareUtils.vipGoToPage, using the search view's Context.
 */
package com.xk.span.zutuan.widget;

import com.xk.span.zutuan.bean.search.VipSearchGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.product.utils.WphProductUtils;

    /**
     * VIP authorization callback; on success it opens the share page with the goods' ad code.
     */
    class GoodsSearchViewVipShareListener implements WphProductUtils.OnAuthorizationListener {
        final GoodsSearchView goodsSearchView;
        final VipSearchGoodsBean goodsBean;
        final double preMaskShareMoney;
        /**
         * Passed after preMaskShareMoney, in the order vipGoToPage takes them.
         */
        final double preMaskMaxMoney;

        GoodsSearchViewVipShareListener(GoodsSearchView goodsSearchView,VipSearchGoodsBean goodsBean,double preMaskShareMoney,double preMaskMaxMoney) {
            this.goodsSearchView = goodsSearchView;
            this.goodsBean = goodsBean;
            this.preMaskShareMoney = preMaskShareMoney;
            this.preMaskMaxMoney = preMaskMaxMoney;
        }


        @Override
        public void success() {
            // goodsBean.VpExtInfo must be non-null here, or this call throws.
            GoodsShareUtils.vipGoToPage(goodsSearchView.getContext(), goodsBean
                    , preMaskShareMoney, preMaskMaxMoney, goodsBean.VpExtInfo.AdCode);
        }


        @Override
        public void showAuthDialog() {

        }
    }
