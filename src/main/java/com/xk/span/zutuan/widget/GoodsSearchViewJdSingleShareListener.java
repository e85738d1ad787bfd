package com.xk.span.zutuan.widget;

import com.xk.span.zutuan.bean.JdGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;

    /**
     * Same as GoodsSearchViewJdShareListener: after JD authorization succeeds it opens the share page with the
     * captured amounts.
     */
    class GoodsSearchViewJdSingleShareListener implements JdAuthUtils.OnJdAuthorizationListener {

        final GoodsSearchView goodsSearchView;
        final JdGoodsBean goodsBean;
        final double preMaskShareMoney;
        final double finalPreMaskMaxMoney;

        GoodsSearchViewJdSingleShareListener(GoodsSearchView goodsSearchView,JdGoodsBean goodsBean,double preMaskShareMoney ,double finalPreMaskMaxMoney) {
            this.goodsSearchView = goodsSearchView;
            this.goodsBean = goodsBean;
            this.preMaskShareMoney = preMaskShareMoney;
            this.finalPreMaskMaxMoney = finalPreMaskMaxMoney;
        }

        @Override
        public void onJdAuthorizationSuccess() {
            GoodsShareUtils.goToPage(goodsSearchView.getContext(), goodsBean, preMaskShareMoney, finalPreMaskMaxMoney, 1);
        }
    }
