/*
 * Reports a click on one goods item to the server as fire-and-forget. The five arguments are
 * packed into a MatGoodsClickBean and posted through MgItemApi on RxUtil's schedulers.
 */
package com.xk.span.zutuan.utils.statistics;

import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.mat.MatGoodsClickBean;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class MgMatUtils {

    /** 商品点击 */
    public static void matGoodsClick(int goodsId, int shopId, String goodsName, String goodsImage, int sortNo){
        // Every callback is empty, so success, network loss and other errors all end silently, and
        // the caller gets no result.
        Api.getMgItemApi().matGoodsClick(new MatGoodsClickBean(goodsId, shopId, goodsName, goodsImage, sortNo))
            .compose(RxUtil.<BaseResponseBean>rxScheduler())
            .subscribe(new ProgressSubscriber<BaseResponseBean>() {
                @Override
                public void onSuccess(BaseResponseBean response) {}
                @Override
                protected void onNetWorkException(NoNetworkException e) {}
                @Override
                protected void onException(Throwable ce, int code) {}
            });
    }
}
