/*
 * After JD authorization succeeds, requests a buy short link for the activity's current product.
 * It then either copies share text containing the link, or, after a confirmation dialog, opens the
 * link in the JD app, the isJx app or a WeChat mini program. The constructor's settings choose the
 * branch: isCopy and copyType pick copying, while isJx and miniProgramInfo pick the target. A
 * missing link or a server exception shows the coupon-expired toast.
 */
package com.xk.span.zutuan.module.product.ui.activity;

import android.text.TextUtils;

import com.xk.span.zutuan.bean.JdBuyBean;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ThreadAppPopUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.WxUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.net.URLEncoder;

class JdBuyAuthListener implements JdAuthUtils.OnJdAuthorizationListener {
    final boolean isBuy;
    final int isJx;
    final boolean isCopy;
    final int copyType;
    final SearchResponseData.JdExtension.MiniProgramInfo miniProgramInfo;
    final NewGoodsDetailsActivity activity;

    JdBuyAuthListener(NewGoodsDetailsActivity activity, boolean isBuy, int isJx, boolean isCopy, int copyType, SearchResponseData.JdExtension.MiniProgramInfo miniProgramInfo) {
        this.activity = activity;
        this.isBuy = isBuy;
        this.isJx = isJx;
        this.isCopy = isCopy;
        this.copyType = copyType;
        this.miniProgramInfo = miniProgramInfo;
    }

    @Override
    public void onJdAuthorizationSuccess() {
        // The single-argument URLEncoder.encode uses the platform default charset. A null or empty
        // JdQuanUrl is sent as an empty string.
        Api.getGoodsJsonApi().getJdGoodsBuy(URLEncoder.encode(activity.mGoodsDetailBean.BuyUrl),
                MGUserUtils.getUserToken(),
                TextUtils.isEmpty(activity.mGoodsDetailBean.JdQuanUrl) ? "" : activity.mGoodsDetailBean.JdQuanUrl,
                activity.livePlanId,
                String.valueOf(activity.productId),
                GoodsFromUtils.getBuyUseType(isBuy, activity.jumpFromPage),
                isJx)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<JdBuyBean>() {
                    @Override
                    public void onSuccess(JdBuyBean bean) {
                        // A null bean and an empty ShortURL both fall through to the
                        // expired-coupon toast.
                        if (null != bean && !TextUtils.isEmpty(bean.ShortURL)) {
                            try {
                                //复制
                                if (isCopy) {
                                    // copyType 0 copies the link text and any other value copies
                                    // the recommend text. The return keeps copy mode from opening
                                    // the jump dialog.
                                    if (copyType == 0) {
                                        AppClipboardUtils.copyText(activity.mGoodsDetailBean.getLinkCopy(bean.ShortURL), "复制成功");
                                    } else {
                                        AppClipboardUtils.copyText(activity.mGoodsDetailBean.getRecommendCopy(bean.ShortURL), "复制成功");
                                    }
                                    return;
                                }
                                //跳转链接
                                ThreadAppPopUtils.showJumpDialog(activity, "京东", isbuy -> {
                                    if (isbuy) {
                                        // With isJx 1 and mini-program info, the installed app is
                                        // preferred, then the mini program, then the plain JD buy.
                                        // For example, a Path of "p?u={url}" becomes "p?u="
                                        // followed by the short link.
                                        if (isJx == 1 && miniProgramInfo != null) {
                                            if (ItemClickJumpUtils.isJxIntall(activity)) {
                                                //已安装则直接打开app
                                                ItemClickJumpUtils.buyJX(activity, bean.ShortURL);
                                            } else {
                                                //跳转微信小程序
                                                if (StringUtils.isNotNull(miniProgramInfo.Path)) {
                                                    WxUtils.openWxMiniPage(activity,
                                                            miniProgramInfo.Path.replace("{url}", bean.ShortURL),
                                                            miniProgramInfo.AppName);
                                                } else {
                                                    ItemClickJumpUtils.buyJd(activity, bean.ShortURL);
                                                }
                                            }
                                        } else {
                                            ItemClickJumpUtils.buyJd(activity, bean.ShortURL);
                                        }
                                        // The scheme is recorded as jd whichever of the three
                                        // targets was used.
                                        activity.formBuyScheme = "jd";
                                    }
                                });
                            } catch (Exception e) {
                                // Exceptions thrown while copying or showing the dialog are only
                                // printed; no toast or view change follows.
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast("优惠券已经失效，看看其他宝贝吧");
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // Any server exception gives the same toast as a missing link, and the
                        // base onException is not called.
                        ToastUtils.showToast("优惠券已经失效，看看其他宝贝吧");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base error handling runs.
                        super.onError(e);
                    }
                });
    }
}
