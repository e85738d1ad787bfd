/*
 * Callback for PDD authorization that runs two steps in sequence. On success it requests the
 * exclusive link using goodsBean's activity_type and goods_sign. When that request reports
 * success, the returned string is opened through MGWebActivity with the search view's Context.
 */
package com.xk.span.zutuan.widget;

import com.xk.span.zutuan.bean.search.PddSearchBean;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;

    /**
     * PDD authorization callback; on success it requests the exclusive link for the goods and
     * opens it in a web page.
     */
    class GoodsSearchViewPddAuthListener implements PddProductUtils.OnPddAuthorizationListener {
        final GoodsSearchView goodsSearchView;
        /**
         * Read only at callback time, so its activity_type and goods_sign are taken as they stand
         * then.
         */
        final PddSearchBean goodsBean;

        GoodsSearchViewPddAuthListener(GoodsSearchView goodsSearchView,PddSearchBean goodsBean) {
            this.goodsSearchView = goodsSearchView;
            this.goodsBean = goodsBean;
        }


        @Override
        public void onPddAuthorizationSuccess() {
            // The final argument is null, so no handler of this listener's own is supplied besides
            // the success callback.
            PddProductUtils.jumpPddSpecial(goodsSearchView.getContext(), goodsBean.activity_type, goodsBean.goods_sign, new PddProductUtils.ResponsSuccessListener() {
                @Override
                public void onSuccess(String o) {//接收专享返回的链接
                    MGWebActivity.goToPage(goodsSearchView.getContext(), o);
                }
            }, null);
        }

        @Override
        public void onPddShowAuthDialog() {
        }
    }
