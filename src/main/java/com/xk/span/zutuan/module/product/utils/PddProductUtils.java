/*
 * Gates Pdd product pages, sharing and purchases behind a user login check and a Pdd authorization
 * check, then routes to the matching page, dialog or Pdd link. Authorization counts as granted
 * when a cached auth code or pid is stored; otherwise the server is asked, and its result either
 * reports success or shows an authorization dialog and may jump to the authorization URL, with the
 * returned code and pid saved in both cases. Purchases start from a PddBuyBean the caller already
 * fetched: a failure code shows a toast, a price-comparison flag shows a dialog first, and
 * otherwise the schema URL is routed. The rest builds share text, JSON extras strings and a
 * pddopen URI, and requests special jump info.
 */
package com.xk.span.zutuan.module.product.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.PddBuyBean;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.bean.goods.PddAuthorizationBean;
import com.xk.span.zutuan.module.product.ui.view.PddAuthorizationDialog;
import com.xk.span.zutuan.module.product.ui.view.PddPriceComparisonDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.ui.activity.MGPlayerActivity;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.PddJinbaoUtil;
import com.xk.span.zutuan.utils.PhoneBrandUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ThirdAppJumpUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.exception.PddAuthException;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @name 拼多多商品工具类
 */
public class PddProductUtils {

    //////////////////////////////跳转详情,分享///////////////////////////////////////////
    public static void goGoodsDetailsPage(Context context, final String produceId) {
        // Passes null extras, so the details page opens with no extra data.
        goGoodsDetailsPage(context, produceId, null);
    }

    public static void goGoodsDetailsPage(final Context context, final String produceId, final String extrasData) {
        // The page opens only after authorization succeeds; onPddShowAuthDialog is empty, so when
        // the server reports no authorization nothing else happens here.
        isPddAuthorization(context, new OnPddAuthorizationListener() {
            @Override
            public void onPddShowAuthDialog() {
            }

            @Override
            public void onPddAuthorizationSuccess() {
                GoodsDetailsUtils.goToPageForPdd(context, produceId, extrasData);
            }
        });
    }

    /**
     * Returns an empty string when StringUtils.isNotNull rejects itemId; goodsSign and zsDuoId go
     * into the map even when they are null or empty.
     */
    public static String getMGForPddJumpUrl(String itemId, String goodsSign, String zsDuoId) {
        String mgUrl = "";
        if (StringUtils.isNotNull(itemId)) {
            Map<String, Object> hashMap = new MapUtils<String, Object>()
                    .put("itemId", itemId)
                    .put("goodsSign", goodsSign)
                    .put("zsDuoId", zsDuoId)
                    .getMap();
            try {
                // The map is turned into JSON, URL-encoded as UTF-8 and put in place of the {data}
                // placeholder, so the whole JSON travels as one query value.
                mgUrl = "https://share.example/mgopen/index.html?data={data}".replace("{data}",
                        URLEncoder.encode(JsonUtils.mapToJson(hashMap), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so in practice this branch
                // is not reached; if it were, mgUrl stays empty.
                e.printStackTrace();
            }
        }
        return mgUrl;
    }

    public static String getDescription(String goodsTitle, String itemId, String goodsSign, String zsDuoId) {
        // MIUI devices get text asking the user to long-press, copy the link and search it in a
        // browser, while other devices get a tap-the-link prompt; both embed the same link from
        // getMGForPddJumpUrl.
        return PhoneBrandUtils.isMIUIDevice() ?
                (goodsTitle + "的自购佣金已恢复，长按复制链接( " + getMGForPddJumpUrl(itemId, goodsSign, zsDuoId) + " )到浏览器进行搜索，查看商品详情") :
                (goodsTitle + "的自购佣金已恢复，点击链接( " + getMGForPddJumpUrl(itemId, goodsSign, zsDuoId) + " )查看商品详情");
    }

    public static <T extends Serializable> void goGoodsSharePage(final Context context,
                                                                 final T goods,
                                                                 final double goodsMakeMoney,
                                                                 final double bestMakeMoney,
                                                                 final int jumpFromPage) {
        // Sharing is gated by the same login and authorization check as the details page; goods is
        // passed to GoodsShareUtils unchanged.
        isPddAuthorization(context, new OnPddAuthorizationListener() {
            @Override
            public void onPddShowAuthDialog() {

            }

            @Override
            public void onPddAuthorizationSuccess() {
                GoodsShareUtils.goToPage(context, goods, goodsMakeMoney, bestMakeMoney, jumpFromPage);
            }
        });
    }


    //////////////////////////////去拼多多购买///////////////////////////////////////////

    public static void buyGoods(final Context context, final PddBuyBean pddBuyBean, final CollectionListBean.CollectionBean collectionBean, final PddJumpTipDialogClickListener listener) {
        // Skips the authorization check and passes no comparison-collect listener.
        buyGoods(context, pddBuyBean, collectionBean, false, listener, null);
    }

    public static void buyGoods(final Context context, final PddBuyBean pddBuyBean, final CollectionListBean.CollectionBean collectionBean, boolean isLocalPddAuthCheck, final PddPriceComparisonDialog.OnAddCalenderAndCollectListener onAddCalenderAndCollectListener) {
        // Passes no jump-tip listener, so jumps and collect taps in the comparison dialog report
        // nothing to the caller.
        buyGoods(context, pddBuyBean, collectionBean, isLocalPddAuthCheck, null, onAddCalenderAndCollectListener);
    }

    /**
     * 去拼多多购买
     *
     * @param context                         上下文
     * @param pddBuyBean                      获取转链的值
     * @param collectionBean                  收藏的值
     * @param isCheckAuth                     是否检测拼多多授权
     * @param pddJumpTipDialogClickListener   跳转拼多多或比价中点击收藏时的回调
     * @param onAddCalenderAndCollectListener 比价中点击收藏弹框的回调
     */
    public static void buyGoods(final Context context,
                                final PddBuyBean pddBuyBean,
                                final CollectionListBean.CollectionBean collectionBean,
                                boolean isCheckAuth,
                                final PddJumpTipDialogClickListener pddJumpTipDialogClickListener,
                                final PddPriceComparisonDialog.OnAddCalenderAndCollectListener onAddCalenderAndCollectListener) {
        // The login gate runs whatever isCheckAuth is, so a logged-out user never reaches the
        // purchase.
        if (MGUserUtils.needMGUserLogin(context)) return;
        if (isCheckAuth) {
            // Login is already checked, so it is off here; the dialog flag is true, and the public
            // overload reuses it as the jump flag, so an unauthorized user sees the dialog and can
            // jump from it.
            isPddAuthorization(context, false, true, new OnPddAuthorizationListener() {
                @Override
                public void onPddShowAuthDialog() {
                }

                @Override
                public void onPddAuthorizationSuccess() {
                    // The purchase continues only on success; when the server reports no
                    // authorization, it is dropped.
                    reallyBuyGoods(context, pddBuyBean, collectionBean, pddJumpTipDialogClickListener, onAddCalenderAndCollectListener);
                }
            });
        } else {
            reallyBuyGoods(context, pddBuyBean, collectionBean, pddJumpTipDialogClickListener, onAddCalenderAndCollectListener);
        }
    }

    private static void reallyBuyGoods(final Context context,
                                       final PddBuyBean pddBuyBean,
                                       final CollectionListBean.CollectionBean collectionBean,
                                       final PddJumpTipDialogClickListener pddJumpTipDialogClickListener,
                                       final PddPriceComparisonDialog.OnAddCalenderAndCollectListener onAddCalenderAndCollectListener) {
        // A code of 0 means the PddBuyBean holds a usable link; any other code ends in a toast.
        if (pddBuyBean.code == 0) {
            // The comparison dialog needs PredictPromotionRate 1 and a profit that parses as a
            // float; -1 is the parse default, so "2.5" shows the dialog while "abc" or an empty
            // profit goes straight to goPdd.
            if (pddBuyBean.PredictPromotionRate == 1 && StringUtils.toFloat(pddBuyBean.profit, -1f) != -1f) {
                PddPriceComparisonDialog pddPriceComparisonDialog = PddPriceComparisonDialog.newInstance(context)
                        .setProfit(pddBuyBean.profit)
                        .setPddExtraData(collectionBean)
                        .setOnAddCalenderAndCollectListener(() -> {
                            if (onAddCalenderAndCollectListener != null) {
                                onAddCalenderAndCollectListener.onAddSuccess();
                            }
                        })
                        .setGoodsTitle(pddBuyBean.itemTitle);
                pddPriceComparisonDialog.setOnAuthorizationClick(new PddPriceComparisonDialog.OnPriceComparisionListener() {
                    @Override
                    public void onBuyClick(PddPriceComparisonDialog priceComparisonDialog, View view) {
                        // The dialog is dismissed before leaving for Pdd so it is not left over
                        // the page.
                        priceComparisonDialog.dismiss();
                        goPdd(context, pddBuyBean.SchemaUrl, pddJumpTipDialogClickListener, pddBuyBean.msg);
                    }

                    @Override
                    public void onWhatClick(PddPriceComparisonDialog priceComparisonDialog, View view) {
                        // Plays the comparison explanation video from PredictPromotionVideoUrl.
                        MGPlayerActivity.goToPage(context, "拼多多比价行为", pddBuyBean.PredictPromotionVideoUrl);
                    }

                    @Override
                    public void onCollect(PddPriceComparisonDialog priceComparisonDialog, View view) {
                        if (pddJumpTipDialogClickListener != null) {
                            // A collect tap is reported as onclick(false), which tells it apart
                            // from the onclick(true) sent after a jump.
                            pddJumpTipDialogClickListener.onclick(false);
                        }
                    }
                });
                pddPriceComparisonDialog.show();
            } else {
                goPdd(context, pddBuyBean.SchemaUrl, pddJumpTipDialogClickListener, pddBuyBean.msg);
            }
        } else {
            // Falls back to a fixed failure text when the response carries no message.
            String toastMsg = StringUtils.isNotNull(pddBuyBean.msg) ? pddBuyBean.msg : "链接获取失败";
            ToastUtils.showToast(toastMsg);
        }
    }

    private static void goPdd(Context context, String SchemaUrl, PddJumpTipDialogClickListener listener, String msg) {
        // Without a schema URL the listener is told right away and MGWebActivity is opened with
        // the response msg instead.
        if (TextUtils.isEmpty(SchemaUrl)) {
            if (listener != null) {
                listener.onclick(true);
            }
            MGWebActivity.goToPage(context, msg);
        } else {
            // MGRouter handles the schema URL and hands back a result; only a pdd/openPddUrl
            // result whose JSON data has jumpGo equal to 1 notifies the listener.
            MGRouter.route(context, executeResult -> {
                        if ("pdd".equals(executeResult.domain)) {
                            if ("openPddUrl".equals(executeResult.action)) {
                                Map<String, Object> map = JsonUtils.jsonToMap(executeResult.data);
                                // The data string is parsed into a map and jumpGo is read as an
                                // Integer.
                                int jumpGo = (Integer) map.get("jumpGo");
                                if (jumpGo == 1) {
                                    if (listener != null) {
                                        listener.onclick(true);
                                    }
                                }

                            }
                        }
                    },
                    SchemaUrl);
        }
    }

    /**
     * Receives true after a jump to Pdd or to the web page, and false when collect is tapped in
     * the comparison dialog.
     */
    public interface PddJumpTipDialogClickListener {
        void onclick(boolean isReopenDialog);
    }

    //////////////////////////////拼多多授权///////////////////////////////////////////
    public static void isPddAuthorization(Context context) {
        // Checks login, shows no dialog but allows the jump, with no listener, so an unauthorized
        // user is sent straight to the authorization URL.
        isPddAuthorization(context, true, false, true, null);
    }

    public static void isPddAuthorization(Context context, OnPddAuthorizationListener onPddAuthorizationFinish) {
        // Checks login and shows the dialog; since the dialog flag also serves as the jump flag, a
        // click on the dialog jumps to authorization.
        isPddAuthorization(context, true, true, onPddAuthorizationFinish);
    }

    /**
     * 拼多多授权
     *
     * @param context
     * @param isCheckLogin            是否验证是否登录
     * @param isShowDialog            是否显示弹框
     * @param onPddAuthorizationFinish 授权完成回调函数
     */
    public static void isPddAuthorization(Context context,
                                          final boolean isCheckLogin,
                                          final boolean isShowDialog,
                                          final OnPddAuthorizationListener onPddAuthorizationFinish) {
        // Returns without any callback when login is still required.
        if (isCheckLogin) {
            if (MGUserUtils.needMGUserLogin(context)) return;
        }
        //是否未授权
        boolean istUnAuth = TextUtils.isEmpty(MGUserUtils.getAuthPddCode())
                && TextUtils.isEmpty(MGUserUtils.getAuthPddPid());
        // Only when both the cached code and the cached pid are empty is the server asked.
        if (istUnAuth) {
            PddAuthorizationBean.PddAuthorizationPostBean pddAuthorizationPostBean = new PddAuthorizationBean.PddAuthorizationPostBean();
            // The post bean is sent with no fields set here; only onSuccess is overridden, so on a
            // request error the listener gets no callback and ProgressSubscriber handles the
            // error.
            Api.getUserApi().postCheckPddAuth(pddAuthorizationPostBean)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<PddAuthorizationBean.PddAuthorizationResultBean>(context) {
                        @Override
                        public void onSuccess(PddAuthorizationBean.PddAuthorizationResultBean resultBean) {
                            // isShowDialog is passed twice, so the dialog and the jump are on or
                            // off together.
                            pddAuthorizationResult(context, isShowDialog, isShowDialog, resultBean, onPddAuthorizationFinish);
                        }
                    });
        } else {
            // With a cached code or pid, success is reported at once, without a request.
            if (onPddAuthorizationFinish != null) {
                onPddAuthorizationFinish.onPddAuthorizationSuccess();
            }
        }
    }

    /**
     * Same as the public four-argument overload, but the jump flag is set apart from the dialog
     * flag.
     */
    private static void isPddAuthorization(Context context,
                                           final boolean isCheckLogin,
                                           final boolean isShowDialog,
                                           boolean isAuthJump,
                                           final OnPddAuthorizationListener onPddAuthorizationFinish) {
        if (isCheckLogin) {
            if (MGUserUtils.needMGUserLogin(context)) return;
        }
        //是否未授权
        boolean istUnAuth = TextUtils.isEmpty(MGUserUtils.getAuthPddCode())
                && TextUtils.isEmpty(MGUserUtils.getAuthPddPid());
        if (istUnAuth) {
            PddAuthorizationBean.PddAuthorizationPostBean pddAuthorizationPostBean = new PddAuthorizationBean.PddAuthorizationPostBean();
            Api.getUserApi().postCheckPddAuth(pddAuthorizationPostBean)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<PddAuthorizationBean.PddAuthorizationResultBean>(context) {
                        @Override
                        public void onSuccess(PddAuthorizationBean.PddAuthorizationResultBean resultBean) {
                            // The jump flag stays separate, so a caller can jump without showing
                            // the dialog.
                            pddAuthorizationResult(context, isShowDialog, isAuthJump, resultBean, onPddAuthorizationFinish);
                        }
                    });
        } else {
            if (onPddAuthorizationFinish != null) {
                onPddAuthorizationFinish.onPddAuthorizationSuccess();
            }
        }
    }

    /**
     * Same steps as the public four-argument overload, except the ProgressSubscriber is built
     * without a Context.
     */
    public static void isPddAuthorizationUnLoading(Context context,
                                                   final boolean isCheckLogin,
                                                   final boolean isShowDialog,
                                                  final OnPddAuthorizationListener onPddAuthorizationFinish) {
        if (isCheckLogin) {
            if (MGUserUtils.needMGUserLogin(context)) return;
        }
        //是否未授权
        boolean istUnAuth = TextUtils.isEmpty(MGUserUtils.getAuthPddCode())
                && TextUtils.isEmpty(MGUserUtils.getAuthPddPid());
        if (istUnAuth) {
            PddAuthorizationBean.PddAuthorizationPostBean pddAuthorizationPostBean = new PddAuthorizationBean.PddAuthorizationPostBean();
            Api.getUserApi().postCheckPddAuth(pddAuthorizationPostBean)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<PddAuthorizationBean.PddAuthorizationResultBean>() {
                        @Override
                        public void onSuccess(PddAuthorizationBean.PddAuthorizationResultBean resultBean) {
                            pddAuthorizationResult(context, isShowDialog, isShowDialog, resultBean, onPddAuthorizationFinish);
                        }
                    });
        } else {
            if (onPddAuthorizationFinish != null) {
                onPddAuthorizationFinish.onPddAuthorizationSuccess();
            }
        }
    }

    /**
     * Always asks the server, whatever is cached, then saves the code and pid and reports success
     * without checking IsBeiAn.
     */
    public static void pddAuthorizationSaveCode(Context context, final OnPddAuthorizationListener onPddAuthorizationFinish) {
        PddAuthorizationBean.PddAuthorizationPostBean pddAuthorizationPostBean = new PddAuthorizationBean.PddAuthorizationPostBean();
        Api.getUserApi().postCheckPddAuth(pddAuthorizationPostBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<PddAuthorizationBean.PddAuthorizationResultBean>(context) {
                    @Override
                    public void onSuccess(PddAuthorizationBean.PddAuthorizationResultBean resultBean) {
                        MGUserUtils.savePddAuthCode(resultBean.AuthCode);
                        MGUserUtils.savePddAuthPid(resultBean.Pid);
                        if (onPddAuthorizationFinish != null) {
                            onPddAuthorizationFinish.onPddAuthorizationSuccess();
                        }
                    }
                });
    }

    /**
     * Takes the server's check result and decides between success and the authorization dialog,
     * then caches the code and pid.
     */
    private static void pddAuthorizationResult(final Context context,
                                               final boolean isShowAuthDialog,
                                               final boolean isAuthJump,
                                               PddAuthorizationBean.PddAuthorizationResultBean body,
                                               final OnPddAuthorizationListener onPddAuthorizationFinish) {
        // IsBeiAn equal to 1 is the only value taken as authorized.
        if (body.IsBeiAn == 1) {
            if (onPddAuthorizationFinish != null) {
                onPddAuthorizationFinish.onPddAuthorizationSuccess();
            }
        } else {
            PddAuthorizationDialog pddAuthorizationDialog = PddAuthorizationDialog.newInstance(context);
            // The dialog's button jumps only when jumping is allowed; otherwise a click does
            // nothing more here.
            pddAuthorizationDialog.setOnAuthorizationClickListener((authorizationDialog, view) ->
            {
                if (isAuthJump) {
                    // body.toString() is passed along as the message of the exception that may be
                    // reported later.
                    pddAuthorizationJump(context, body.BeAnUrl, body.Msg, body.toString());
                }
            });
            // With the dialog off, the jump happens at once if it is allowed.
            if (isShowAuthDialog) {
                pddAuthorizationDialog.show();
            } else {
                if (isAuthJump) {
                    pddAuthorizationJump(context, body.BeAnUrl, body.Msg, body.toString());
                }
            }

            // onPddShowAuthDialog fires in every unauthorized case, even when no dialog was shown.
            if (onPddAuthorizationFinish != null) {
                onPddAuthorizationFinish.onPddShowAuthDialog();
            }
        }
        // Saved in both branches; a non-empty AuthCode or Pid makes later checks succeed from the
        // cache without a request.
        MGUserUtils.savePddAuthCode(body.AuthCode);
        MGUserUtils.savePddAuthPid(body.Pid);
    }

    private static void pddAuthorizationJump(final Context context, String beAnUrl, String Msg, String exceptionMsg) {
        // With no URL, the server message is shown as a toast, no timestamp is written, and the
        // broadcast still follows.
        if (StringUtils.isNotNull(beAnUrl)) {
            if (AndroidUtils.isPddAppInstall()) {
                if (beAnUrl.startsWith("mg://")) {
                    MGRouter.route(context, beAnUrl);
                } else if (beAnUrl.startsWith("http")) {
                    MGWebActivity.goToPage(context, beAnUrl);
                } else {
                    // The confirm dialog can be skipped through the saved no-show flag, and its
                    // callback saves that flag.
                    ThirdAppJumpUtil.showCommonDialog(MGUserUtils.isPddJumpDialogNoShow(),
                            "拼多多",
                            () -> PddJinbaoUtil.openPdd(beAnUrl),
                            true,
                            MGUserUtils::savePddJumpDialogNoShow);
                }
            } else {
                // Without the Pdd app, every URL opens in MGWebActivity.
                MGWebActivity.goToPage(context, beAnUrl);
            }

            // The jump time stored here is what sendAuthBroadcast measures against.
            MGUserUtils.setLastPddAuthTime(System.currentTimeMillis());
        } else {
            ToastUtils.showToast(Msg);
        }
        // The 500 ms delay puts the broadcast and the possible report after the jump has started.
        MainThreadHolder.postDelayed(() -> sendAuthBroadcast(context, exceptionMsg), 500);
    }

    /**
     * Tells local receivers that a Pdd authorization jump happened, then may report a
     * PddAuthException.
     */
    private static void sendAuthBroadcast(Context context, String exceptionMsg) {
        final Intent oauthIntent =
                new Intent("com.xk.span.zutuan.action.OAUTH_PDD_ACTION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(oauthIntent);
        // After a jump the stored time is about 500 ms old, well under the 300000 ms limit, so a
        // report is sent; with no URL an older time counts, e.g. one 10 minutes old (600000 ms)
        // sends no report.
        long lastPddAuthTime = MGUserUtils.getLastPddAuthTime();
        long distance = System.currentTimeMillis() - lastPddAuthTime;
        // 跳转授权后 5 分钟内仍未授权时上报异常
        if (distance < 5 * 60 * 1000) {
            BuglyUtils.postCatchedException(new PddAuthException(exceptionMsg), true);
        }
    }

    /**
     * 拼多多授权回调
     */
    public interface OnPddAuthorizationListener {
        /**
         * Called when authorization is granted, from the cache or from the server.
         */
        void onPddAuthorizationSuccess();

        /**
         * Called whenever the server reports no authorization, whether or not a dialog was shown.
         */
        void onPddShowAuthDialog();
    }
    ///////////////专属跳转/////////////////////////////////////////////////////////////////

    /**
     * 获取拼多多专属跳转信息
     *
     * @param context
     * @param token
     * @param sign
     */
    public static void jumpPddSpecial(final Context context, int token, String sign, final ResponsSuccessListener listener,
                                      final ResponsFaiListener faiListener) {
        // Without login, the failure callback fires and no request is made.
        if (MGUserUtils.needMGUserLogin(context)) {
            if (faiListener != null) {
                faiListener.onFailed();
            }
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("userToken", MGUserUtils.getUserToken());
        int channelType = 0;
        // Token 10851 maps to channelType 14 and 10941 to 25; any other token sends 0.
        if (token == 10851) {
            channelType = 14;
        } else if (token == 10941) {
            channelType = 25;
        }
        map.put("channelType", channelType);
        map.put("goodsSign", sign);
        // isJump is sent as false.
        map.put("isJump", false);
        Api.getJsonApi().getPddSpecialJumpInfo(map).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BaseResponseBean>(context) {
                    @Override
                    public void onSuccess(@NonNull BaseResponseBean baseResponseBean) {
                        // On code 0, the response msg is handed to the listener as the schema URL.
                        if (baseResponseBean.code == 0) {
                            if (listener != null) {
                                listener.onSuccess(baseResponseBean.msg);
                            }
                        } else {
                            // A non-zero code shows the server message and then calls the failure
                            // listener.
                            ToastUtils.showToast(baseResponseBean.msg);
                            if (faiListener != null) {
                                faiListener.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling still runs before the toast and the failure
                        // callback.
                        super.onError(e);
                        ToastUtils.showToast(e.getMessage());
                        if (faiListener != null) {
                            faiListener.onFailed();
                        }
                    }
                });
    }

    /**
     * Receives the msg of a successful special-jump response.
     */
    public interface ResponsSuccessListener {
        void onSuccess(String SchemaUrl);
    }

    public interface ResponsFaiListener {
        void onFailed();
    }

    /**
     * Builds a two-field JSON string with Gson, e.g. {"goodsSign":"a","zsDuoId":"b"}.
     */
    public static String pddExtrasString(String goodsSign, String zsDuoId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("goodsSign", goodsSign);
        obj.addProperty("zsDuoId", zsDuoId);
        return obj.toString();
    }

    /**
     * Same as the two-field form, plus jumpFromPage as a number.
     */
    public static String pddExtrasString(String goodsSign, String zsDuoId, int jumpFrom) {
        JsonObject obj = new JsonObject();
        obj.addProperty("goodsSign", goodsSign);
        obj.addProperty("zsDuoId", zsDuoId);
        obj.addProperty("jumpFromPage", jumpFrom);
        return obj.toString();
    }

    /**
     * backUrl goes in already percent-encoded, while h5Url is appended as given, with no encoding.
     */
    public static String pddUriFormat(String h5Url) {
        return "pddopen://" + "?appKey=" + "YOUR_PDD_APP_KEY" + "&packageId=" +
                "com.xk.span.zutuan" + "&backUrl=" + "mgforpdd%3a%2f%2f" + "&h5Url=" + h5Url;
    }

    /**
     * True only for the two tokens that jumpPddSpecial maps to a non-zero channelType.
     */
    public static boolean isPddJumpH5(int token) {
        return token == 10851 || token == 10941;
    }
}
