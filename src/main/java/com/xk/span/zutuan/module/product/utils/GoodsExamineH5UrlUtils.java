/*
 * Builds an H5 link for a goods id by joining the query part of originH5Url onto the path of a
 * share target URL fetched from ShareUrlManager. It then substitutes the URL-encoded id for the
 * {itemid} placeholder. A single shared instance keeps the built template after the first
 * successful fetch, so later calls answer at once without a request. isRequesting stops a second
 * fetch from starting while one is in flight. The caller must set originH5Url before getH5Url can
 * succeed.
 */
package com.xk.span.zutuan.module.product.utils;

import android.text.TextUtils;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.utils.UrlReplace;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GoodsExamineH5UrlUtils {

    private static GoodsExamineH5UrlUtils instance;
    /**
     * Cached template with the {itemid} placeholder still in it; it stays empty until a fetch
     * succeeds and is set nowhere else.
     */
    private String examineH5Url = "";
    private boolean isRequesting;
    /**
     * Public and set from outside; only the part from its first '?' onward is used.
     */
    public String originH5Url = "";

    public static GoodsExamineH5UrlUtils getInstance() {
        if (instance == null) {
            instance = new GoodsExamineH5UrlUtils();
        }
        return instance;
    }

    public void getH5Url(final String goodsId, final CallBack callBack) {
        // Empty input and a failed share URL request report onFail. The other early returns below
        // call neither callback.
        if (TextUtils.isEmpty(originH5Url) || TextUtils.isEmpty(goodsId)) {
            if (callBack != null) {
                callBack.onFail();
            }
            return;
        }
        if (isRequesting) {
            return;
        }
        if (!TextUtils.isEmpty(examineH5Url)) {
            try {
                String encodeGoodsId = URLEncoder.encode(goodsId, "UTF-8");
                // URLEncoder uses form encoding, so a space in the id becomes '+'.
                String resultUrl = examineH5Url.replace("{itemid}", encodeGoodsId);
                if (callBack != null) {
                    callBack.onSuccess(resultUrl);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return;
        }

        if (!isRequesting) {
            isRequesting = true;
        }

        // Share URL type 7 supplies the target URL whose path is reused. goodsId and callBack are
        // those of the call that started the request; calls made while it is pending get no
        // answer.
        ShareUrlManager.getInstance().getShareUrlData(7, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareErro(Throwable e) {
                isRequesting = false;
                if (callBack != null) {
                    callBack.onFail();
                }
            }

            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean) {
                // isRequesting is reset in this callback and when the request fails. If the
                // request never calls back, all later calls return silently.
                isRequesting = false;
                String originTargetParamsUrl = null;
                // The '?' itself is kept, e.g. an origin of "A?id={itemid}" gives "?id={itemid}".
                int timeTagIndex = originH5Url.indexOf("?");
                if (timeTagIndex >= 0) {
                    originTargetParamsUrl = originH5Url.substring(timeTagIndex);
                }

                if (TextUtils.isEmpty(originTargetParamsUrl)) {
                    return;
                }
                String originTargetUrl = shareInfoBean.TargetUrl;
                if (TextUtils.isEmpty(originTargetUrl)) {
                    return;
                }

                String targetUrl = "";
                // Only the part of the target before '?' is kept. A target with no '?' leaves
                // targetUrl empty and ends here without caching, so the next call fetches again.
                // For example, target "B?s=1" with params "?id={itemid}" yields "B?id={itemid}".
                timeTagIndex = originTargetUrl.indexOf("?");
                if (timeTagIndex >= 0) {
                    targetUrl = originTargetUrl.substring(0, timeTagIndex);
                }

                if (TextUtils.isEmpty(targetUrl)) {
                    return;
                }
                String resultUrl = targetUrl + originTargetParamsUrl;
                // The joined URL passes through UrlReplace.urlReplace before being cached, so
                // later calls reuse the replaced form.
                examineH5Url = UrlReplace.urlReplace(MainApplication.getAppContext(), resultUrl);
                try {
                    String encodeGoodsId = URLEncoder.encode(goodsId, "UTF-8");
                    String result = examineH5Url.replace("{itemid}", encodeGoodsId);
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface CallBack {
        void onSuccess(String h5Url);

        void onFail();
    }
}
