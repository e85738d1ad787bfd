package com.xk.span.zutuan.widget;

import com.xk.span.zutuan.bean.search.VipSearchGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.product.utils.WphProductUtils;

    /**
     * Same as GoodsSearchViewVipShareListener: on VIP authorization success it opens the share page using the ad
     * code.
     */
    class GoodsSearchViewVipSingleShareListener implements WphProductUtils.OnAuthorizationListener {
        final GoodsSearchView goodsSearchView;
        final VipSearchGoodsBean goodsBean;
        final double preMaskShareMoney;
        final double preMaskMaxMoney;

        GoodsSearchViewVipSingleShareListener(GoodsSearchView goodsSearchView,VipSearchGoodsBean goodsBean,double preMaskShareMoney,double preMaskMaxMoney) {
            this.goodsSearchView = goodsSearchView;
            this.goodsBean = goodsBean;
            this.preMaskShareMoney = preMaskShareMoney;
            this.preMaskMaxMoney = preMaskMaxMoney;
        }


        @Override
        public void success() {
            // Dereferences VpExtInfo, so the bean must carry it.
            GoodsShareUtils.vipGoToPage(goodsSearchView.getContext(), goodsBean
                    , preMaskShareMoney, preMaskMaxMoney, goodsBean.VpExtInfo.AdCode);
        }


        @Override
        public void showAuthDialog() {

        }
    }
