/*
 * Holds the goods and the two amounts captured when the share was asked for, so they are still at
 * hand when the authorization result arrives later. Nothing is recomputed at callback time; the
 * stored values are passed on as they are.
 */
package com.xk.span.zutuan.widget;

import com.xk.span.zutuan.bean.JdGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;

    /**
     * JD authorization callback that opens the share page for the captured goods and amounts once
     * authorization succeeds.
     */
    class GoodsSearchViewJdShareListener implements JdAuthUtils.OnJdAuthorizationListener {
        /**
         * Supplies only the Context used to open the share page.
         */
        final GoodsSearchView goodsSearchView;
        final JdGoodsBean goodsBean;
        /**
         * Passed to GoodsShareUtils.goToPage in this order: the share amount first, then
         * finalPreMaskMaxMoney.
         */
        final double preMaskShareMoney;
        final double finalPreMaskMaxMoney;

        GoodsSearchViewJdShareListener(GoodsSearchView goodsSearchView,JdGoodsBean goodsBean,double preMaskShareMoney ,double finalPreMaskMaxMoney) {
            this.goodsSearchView = goodsSearchView;
            this.goodsBean = goodsBean;
            this.preMaskShareMoney = preMaskShareMoney;
            this.finalPreMaskMaxMoney = finalPreMaskMaxMoney;
        }

        @Override
        public void onJdAuthorizationSuccess() {
            // The trailing 1 is passed unchanged; its meaning lies in GoodsShareUtils.
            GoodsShareUtils.goToPage(goodsSearchView.getContext(), goodsBean, preMaskShareMoney, finalPreMaskMaxMoney, 1);
        }
    }
