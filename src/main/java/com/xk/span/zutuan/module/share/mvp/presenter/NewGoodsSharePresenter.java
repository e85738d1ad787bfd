/*
 * Drives a goods-sharing screen: it loads an item's share info, gets a buy link, shortens URLs and
 * fetches poster draw templates. It then paints the first poster to a file and pushes text
 * templates, comments, materials and mini-program data into the GoodsShareView. getCanvasData is
 * the entry point. itemType 1 resolves a share URL through ShareUrlManager and then runs the
 * four-stage RxJava chain in getTbGoodsShareInfo; other types go through getGoodsInfo, whose
 * buy-link callbacks end in drawAndSetData. Every stage reads and writes one shared, mutable
 * GoodsShareParam, so the order of stages matters. The constructor also starts a separate
 * download-link lookup, and its shortened result re-renders the share text once hasGetGoodsInfo is
 * true.
 */
package com.xk.span.zutuan.module.share.mvp.presenter;

import android.text.TextUtils;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.JdGoodsBean;
import com.xk.span.zutuan.bean.ShareModeBean;
import com.xk.span.zutuan.bean.SuningGoodsBean;
import com.xk.span.zutuan.bean.UserConfigBean;
import com.xk.span.zutuan.bean.event.ShareModeParam;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsPddBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.oks.OneShareDrawItemBean;
import com.xk.span.zutuan.bean.search.PddSearchBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareDrawListBean;
import com.xk.span.zutuan.bean.share.NewGoodsShareDrawListParm;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.bean.share.ShortUrlBean;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.share.mvp.view.GoodsShareView;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.share.util.ShareShortUtils;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.net.NetWorkUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for one share screen. It must be built with a non-null GoodsShareParam, because the
 * constructor writes into it right away.
 */
public class NewGoodsSharePresenter extends BasePresenter<GoodsShareView> {
    /**
     * Shared accumulator passed from stage to stage. It holds the caller's inputs (itemId,
     * itemType, quanKey, mJumpFromPage and others) and the results each request writes
     * (mNewGoodsShareInfoBean, tkl, goodsUrl, mgGoodsUrl, shareUrl, earnings). Later stages read
     * what earlier stages stored.
     */
    GoodsShareParam mGoodsShareParam;
    /**
     * 是否已获取到商品信息
     */
    boolean hasGetGoodsInfo = false;
    /**
     * Path of the painted poster, stored by the paint callback in getFirstPic when isWxCode is not
     * 0.
     */
    private String temMainMiniImgePath;
    /**
     * Path of the painted poster, stored by the paint callback in getFirstPic when isWxCode is 0.
     */
    private String tempMainWxImagePatch;
    /**
     * Read by getFirstPic in two places: it is part of the MD5 cache key, and it picks which of
     * the two path fields receives the painted file.
     */
    private int isWxCode = 0;
    /**
     * Painter tied to the cache name goodsShareCache; getFirstPic uses it to render draw items
     * into a poster file and get back its path.
     */
    private SharePainter mSharePainter = SharePainter.newInstance("goodsShareCache");
    /**
     * Tags from GoodsShareUtils.getShowTag, appended on each successful load and handed to both
     * text templates in setShareTextContent.
     */
    private List<String> tagsFilterAll = new ArrayList<>();
    /**
     * Path returned by getFirstPic on the last successful load. setGoodsShareMode reuses it to
     * rebuild the material list when the mode toggles.
     */
    private String mFirstPicPath;

    /**
     * Stores the app version, invite code, tkid and user token in the shared param once, so every
     * later request reads them from there. initAppLink then starts a download-link lookup that
     * runs on its own, apart from the goods load.
     */
    public NewGoodsSharePresenter(GoodsShareView view, GoodsShareParam goodsShareParam) {
        super(view);
        mGoodsShareParam = goodsShareParam;
        mGoodsShareParam.appVersion = AndroidUtils.getAppVersion();
        mGoodsShareParam.curInviteCode = MGUserUtils.getInviteCode();
        mGoodsShareParam.mTkid = PidDataUtils.getTkid();
        mGoodsShareParam.userToken = MGUserUtils.getUserToken();
        initAppLink();
    }

    /**
     * 获取淘宝商品转链数据
     */
    public void getTbGoodsShareInfo(String goodsId, int goodsType, GoodsShareParam params) {
        // Set before the view check so that the poster cache key built in getFirstPic carries
        // jumpType 1 for this path; getGoodsInfo sets 0 instead.
        mGoodsShareParam.jumpType = 1;
        if (mView == null || !mView.isActivityNotFinished()) {
            return;
        }
        // First of four chained requests. zsDuoId is sent as 0 when empty and otherwise parsed as
        // a long. That parsing happens here, while the arguments are built, so a non-numeric value
        // throws out of this method before any request exists.
        Api.getMgItemApi().getGoodsShareInfo(goodsId, goodsType, params.mTkid, params.appVersion,
                params.suningCode, params.curInviteCode, params.goodsSign,
                TextUtils.isEmpty(params.zsDuoId) ? 0 : Long.parseLong(params.zsDuoId),
                params.quanKey, mGoodsShareParam.dyRate, mGoodsShareParam.dyDetailUrl)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<NewGoodsShareInfoBean, ObservableSource<GoodsDetailsBuyBean>>() {
                    @Override
                    public Observable<GoodsDetailsBuyBean> apply(NewGoodsShareInfoBean shareInfoBean) {
                        // When share info arrives with Data, the Data part is stored for the later
                        // stages, and the chain moves on to the buy-link request using the coupon,
                        // star, shake and live-plan fields from params.
                        if (shareInfoBean != null && shareInfoBean.Data != null) {
                            mGoodsShareParam.mNewGoodsShareInfoBean = shareInfoBean.Data;
                            return getTbMuBuy(goodsId, params.quanActivityId, params.isStar, params.quanKey, params.shakeId, params.livePlanId);
                        }
                        // This function runs on the io scheduler, so the error view is posted to
                        // the main thread. Returning an empty Observable ends the chain, so
                        // onSuccess below is not reached for this failure.
                        ExecUtils.runOnMain(() -> {
                            if (mView == null || !mView.isActivityNotFinished()) {
                                return;
                            }
                            mView.showCustomExceptionView(shareInfoBean == null ? "数据请求失败" : shareInfoBean.Msg, 12);
                        });
                        return Observable.empty();
                    }
                })
                .flatMap(new Function<GoodsDetailsBuyBean, Observable<ShortUrlBean>>() {
                    @Override
                    public Observable<ShortUrlBean> apply(GoodsDetailsBuyBean buyBean) {
                        // The buy response must carry both the token text (Tkl) and a short URL.
                        // If either is missing, the chain ends and the error view is shown with
                        // code 15.
                        if (buyBean != null && !TextUtils.isEmpty(buyBean.Tkl) && !TextUtils.isEmpty(buyBean.TbShortUrl)) {
                            mGoodsShareParam.tkl = buyBean.Tkl;
                            mGoodsShareParam.goodsUrl = buyBean.TbShortUrl;
                            // Earnings are computed from the stored item info and the Rate from
                            // the buy response. Unlike getGoodsInfo, this path stores max earnings
                            // without checking isShowMaxEarn.
                            GoodsPriceCalcUtils goodPriceInfo = GoodsShareUtils.getGoodPriceInfo(mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo, buyBean.Rate);
                            if (goodPriceInfo != null) {
                                mGoodsShareParam.goodsShareMoney = goodPriceInfo.getSharePriceDouble();
                                // An empty earn text falls back to "0元"; otherwise the text from
                                // getShareEarnText is used as is.
                                mGoodsShareParam.goodsMakeMoneyStr = TextUtils.isEmpty(GoodsShareUtils.getShareEarnText(mGoodsShareParam.goodsShareMoney)) ? "0元" : GoodsShareUtils.getShareEarnText(mGoodsShareParam.goodsShareMoney);
                                mGoodsShareParam.goodsShareMaxEarn = goodPriceInfo.getMaxPriceDouble();
                                mGoodsShareParam.goodsShareMaxEarnStr = goodPriceInfo.getMaxPrice() + "元";
                            }
                            // getTbGoodsInfo set mgGoodsUrl to the expanded share URL; for
                            // itemType 1, getShareCodeUrl now shortens it.
                            return getShareCodeUrl(mGoodsShareParam.mgGoodsUrl, mGoodsShareParam.itemType);
                        }
                        ExecUtils.runOnMain(() -> {
                            if (mView == null || !mView.isActivityNotFinished()) {
                                return;
                            }
                            mView.showCustomExceptionView(buyBean == null ? "数据请求失败" : buyBean.Msg, 15);
                        });
                        return Observable.empty();
                    }
                })
                .flatMap(new Function<ShortUrlBean, ObservableSource<NewGoodsShareDrawListBean>>() {
                    @Override
                    public ObservableSource<NewGoodsShareDrawListBean> apply(ShortUrlBean shortUrlBean) {
                        // A missing short URL only shows a toast and ends the chain. Unlike the
                        // other stages, no exception view is set here.
                        if (shortUrlBean != null && !TextUtils.isEmpty(shortUrlBean.ShortUrl)) {
                            mGoodsShareParam.mgGoodsUrl = shortUrlBean.ShortUrl;
                            // Draw templates are requested with shareUrl and the token text. The
                            // shortened mgGoodsUrl stored just above is used later, when
                            // getFirstPic paints the poster.
                            return getGoodsShareDrawList(mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo, mGoodsShareParam.shareUrl,
                                    mGoodsShareParam.mTkid, mGoodsShareParam.tkl, mGoodsShareParam.userToken, mGoodsShareParam.curInviteCode);
                        }
                        ToastUtils.showToast("转链失败");
                        return Observable.empty();
                    }
                })
                .map(new Function<NewGoodsShareDrawListBean, String>() {
                    @Override
                    public String apply(NewGoodsShareDrawListBean shareDrawListBean) {
                        // A null response or null Data maps to an empty path instead of ending the
                        // chain, so onSuccess still runs with "" after the error view has been
                        // posted.
                        if (shareDrawListBean == null || shareDrawListBean.Data == null) {
                            ExecUtils.runOnMain(() -> {
                                if (mView == null || !mView.isActivityNotFinished()) {
                                    return;
                                }
                                mView.showCustomExceptionView(shareDrawListBean == null ? "数据请求失败" : shareDrawListBean.Msg, 15);
                            });
                            return "";
                        }
                        // Painting happens here on the io thread, and getFirstPic returns the file
                        // path straight from SharePainter.
                        String firstPic = getFirstPic(shareDrawListBean);
                        return firstPic;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<String>(mView.getActivity()) {
                    @Override
                    public void onSuccess(String s) {
                        if (mView == null || !mView.isActivityNotFinished()) {
                            return;
                        }
                        // Marks the goods info as loaded, so that a later download-link shortening
                        // in initMgShortLink re-renders the text with the short link.
                        hasGetGoodsInfo = true;
                        mView.showContentView();
                        // Tags are added before the templates are set, because setShareTextContent
                        // passes this list to both of them.
                        tagsFilterAll.addAll(GoodsShareUtils.getShowTag(mGoodsShareParam));
                        mFirstPicPath = s;
                        setShareTextContent();
                        setShareTextComment();
                        // The material list and layout mode depend on the user's original-mode
                        // config, so that request follows the text setup and receives the painted
                        // path as the local material.
                        getUserConfig(s);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        if (mView == null || !mView.isActivityNotFinished()) {
                            return;
                        }
                        mView.showNetErrorView();
                    }

                    @Override
                    protected void onException(Throwable e, int erroCode) {
                        super.onException(e, erroCode);
                        if (mView == null || !mView.isActivityNotFinished()) {
                            return;
                        }
                        mView.showExceptionView();
                    }
                });
    }

    /**
     * Prefers DrawItems and falls back to DrawItemsOrigin when ListUtils.isEmpty reports DrawItems
     * as empty. Returns null for a null bean.
     */
    private List<List<OneShareDrawItemBean.ListDrawItemBean>> getDrawList(NewGoodsShareDrawListBean shareDrawListBean) {
        if (shareDrawListBean == null) {
            return null;
        } else {
            return ListUtils.isEmpty(shareDrawListBean.DrawItems) ? shareDrawListBean.DrawItemsOrigin : shareDrawListBean.DrawItems;
        }
    }

    /**
     * Gives the full poster list to the view on the main thread, then paints the first draw group
     * into a file and returns its path. Returns "" when there is no draw group or the activity has
     * finished.
     */
    final String getFirstPic(NewGoodsShareDrawListBean shareDrawListBean) {
        List<OneShareDrawItemBean.ListDrawItemBean> drawItemBeans = new ArrayList<>();
        ExecUtils.runOnMain(() -> mView.setPosterListData(shareDrawListBean.Data, mGoodsShareParam.mNewGoodsShareInfoBean.Materials, mGoodsShareParam));
        if (shareDrawListBean == null || shareDrawListBean.Data == null || ListUtils.isEmpty(getDrawList(shareDrawListBean.Data))) {
            return "";
        }
        if (mView == null || !mView.isActivityNotFinished()) {
            return "";
        }
        // Only the first group, at index 0, is painted here; the whole list already went to
        // setPosterListData.
        drawItemBeans.addAll(getDrawList(shareDrawListBean.Data).get(0));
        // The cache key is the MD5 of itemId, the user's unique id, isWxCode and jumpType joined
        // as one string. For example, itemId "123", user id "u9", isWxCode 0 and jumpType 1 give
        // the MD5 of "123u901".
        String code = MD5Utils.getMD5(String.valueOf(mGoodsShareParam.itemId + MGUserUtils.getUserUniqueId() + (isWxCode) + mGoodsShareParam.jumpType));
        // If MD5 yields an empty string, the current time in milliseconds is used, so the painter
        // never gets an empty key.
        if (TextUtils.isEmpty(code)) {
            code = String.valueOf(System.currentTimeMillis());
        }
        // itemType 1 and 7 embed the shortened mgGoodsUrl in the poster; all other types embed
        // goodsUrl from the buy link.
        String url = mGoodsShareParam.itemType == 1 || mGoodsShareParam.itemType == 7 ? mGoodsShareParam.mgGoodsUrl : mGoodsShareParam.goodsUrl;
        return mSharePainter.paintShareGoodsPicBitmap(drawItemBeans, code, url, new SharePainter.SimplePaintListener() {
            @Override
            public void onSuccess(int reqcode, String path) {
                super.onSuccess(reqcode, path);
                // isWxCode decides which field keeps the painted path: 0 goes to
                // tempMainWxImagePatch and anything else to temMainMiniImgePath.
                if (isWxCode == 0) {
                    tempMainWxImagePatch = path;
                } else {
                    temMainMiniImgePath = path;
                }
            }

            @Override
            public void onFail(int i, String errorMsg) {
                super.onFail(i, errorMsg);
                // Paint errors show up only as a toast. The caller still gets whatever path
                // paintShareGoodsPicBitmap returned.
                ToastUtils.showToast(errorMsg);
            }

            @Override
            public void onGetShareShortUrl(String shortUrl) {
            }
        });
    }

    /**
     * @param url      本地素材
     * @param IsOriWod 是否原始内容模式
     */
    private void setMaterialListData(String url, boolean IsOriWod) {
        // Builds the material list the user picks from: an optional local poster entry first, then
        // the server's materials in their own order.
        List<NewGoodsShareInfoBean.MaterialsBean> materialsBeans = new ArrayList<>();
        // The painted poster is added as a selected entry of MaterialType 4 only when original
        // mode is off and a path exists.
        if (!IsOriWod && StringUtils.isNotNull(url)) {
            NewGoodsShareInfoBean.MaterialsBean bean = new NewGoodsShareInfoBean.MaterialsBean();
            bean.IsSelected = 1;
            //本地素材
            bean.MaterialType = 4;
            bean.Url = url;
            materialsBeans.add(bean);
        }
        if (mGoodsShareParam != null && mGoodsShareParam.mNewGoodsShareInfoBean != null && !ListUtils.isEmpty(mGoodsShareParam.mNewGoodsShareInfoBean.Materials)) {
            // When url is null or empty, the first server material is marked selected instead.
            // This changes the shared bean's list itself, not a copy.
            if (StringUtils.isNull(url)) {
                mGoodsShareParam.mNewGoodsShareInfoBean.Materials.get(0).IsSelected = 1;
            }
            materialsBeans.addAll(mGoodsShareParam.mNewGoodsShareInfoBean.Materials);
        }
        mView.setMaterialListData(materialsBeans);
    }

    /**
     * Sets the group and circle text templates separately, so if one is missing it only shows a
     * toast and the other can still render. initMgShortLink calls this again after the download
     * link is shortened.
     */
    final void setShareTextContent() {
        if (mGoodsShareParam.mNewGoodsShareInfoBean.GroupShareTemplate != null) {
            mView.setGroupTemplateData(mGoodsShareParam.mNewGoodsShareInfoBean.GroupShareTemplate, mGoodsShareParam, tagsFilterAll);
        } else {
            ToastUtils.showToast("群模板内容请求失败");
        }
        if (mGoodsShareParam.mNewGoodsShareInfoBean.CircleShareTemplate != null) {
            mView.setCircleTemplateData(mGoodsShareParam.mNewGoodsShareInfoBean.CircleShareTemplate, mGoodsShareParam, tagsFilterAll);
        } else {
            ToastUtils.showToast("圈模板内容请求失败");
        }
    }

    /**
     * Comments are set only when the list is non-empty; otherwise the view keeps what it already
     * showed.
     */
    final void setShareTextComment() {
        if (!ListUtils.isEmpty(mGoodsShareParam.mNewGoodsShareInfoBean.Comments)) {
            mView.setCommentData(mGoodsShareParam.mNewGoodsShareInfoBean.Comments, mGoodsShareParam);
        }
    }

    /**
     * Packs the item info, link, token text, tkid, user token, referee code and current app
     * version into one parameter object and returns the draw-list request Observable.
     */
    private Observable<NewGoodsShareDrawListBean> getGoodsShareDrawList(HomeCardGoodsBean shareInfo, String goodsLink, int TkId, String Tkl, String UserToken, String RefereeCode) {
        NewGoodsShareDrawListParm drawListParm = new NewGoodsShareDrawListParm(shareInfo, goodsLink, Tkl, TkId, UserToken, RefereeCode, AndroidUtils.getAppVersion());
        return Api.getMgItemApi().getGoodsShareDrawList(drawListParm);
    }

    /**
     * 获取画布
     *
     * @param itemModel 商品信息
     */
    public void getCanvasData(Object itemModel) {
        if (mView == null || !mView.isActivityNotFinished()) {
            return;
        }
        // A non-empty id from the model replaces the one already in the param; otherwise the
        // existing itemId stays.
        String id = GoodsFromUtils.getGoodsItemId(itemModel);
        if (StringUtils.isNotNull(id)) mGoodsShareParam.itemId = id;
        mView.setItemId(mGoodsShareParam.itemId);
        // Reset so that initMgShortLink does not re-render text from the previous item's info
        // while the new item loads.
        hasGetGoodsInfo = false;
        // Routing: itemType 1 skips initParam and goes to getTbGoodsInfo. itemType 7 runs
        // initParam, then fetches URL config 110 in getGoodsLinkForDy and then calls getGoodsInfo.
        // Every other type runs initParam and goes straight to getGoodsInfo.
        if (mGoodsShareParam.itemType == 1) {
            getTbGoodsInfo();
        } else {
            initParam(itemModel);
            if (mGoodsShareParam.itemType == 7) {
                getGoodsLinkForDy();
            } else {
                getGoodsInfo(mGoodsShareParam.itemId, mGoodsShareParam.itemType, mGoodsShareParam);
            }
        }
    }

    /**
     * 抖音专用长链接
     */
    private void getGoodsLinkForDy() {
        // Loads share config 110 and builds the link from its TargetUrl. Goods info is requested
        // only after that link is stored, because the type 7 flow reads shareUrl and mgGoodsUrl
        // later.
        ShareUrlManager.getInstance().getShareUrlData(110, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean) {
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                String urlReplace = UrlReplace.urlReplace(mView.getActivity(), shareInfoBean.TargetUrl);
                // Fills both placeholders. For example, a TargetUrl ending in
                // "?id={itemid}&t={itemType}" with itemId 55 and itemType 7 becomes "?id=55&t=7";
                // the result serves as both shareUrl and mgGoodsUrl.
                mGoodsShareParam.shareUrl = urlReplace.replace("{itemid}", String.valueOf(mGoodsShareParam.itemId)).replace("{itemType}", String.valueOf(mGoodsShareParam.itemType));
                mGoodsShareParam.mgGoodsUrl = mGoodsShareParam.shareUrl;
                getGoodsInfo(mGoodsShareParam.itemId, mGoodsShareParam.itemType, mGoodsShareParam);
            }

            @Override
            public void onGetAppShareErro(Throwable e) {
                super.onGetAppShareErro(e);
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                // Tells a missing network apart from a server failure, so that the matching error
                // view is shown.
                if (!NetWorkUtils.isNetworkAvailable(mView.getActivity())) {
                    mView.showNetErrorView();
                } else {
                    ToastUtils.showToast("分享配置接口请求失败");
                    mView.showExceptionView();
                }
            }
        });
    }

    /**
     * Copies the type-specific fields that getGoodsShareInfo and the buy request need from the
     * model's concrete class. A model of any other type leaves the param unchanged.
     */
    private void initParam(Object itemModel) {
        if (itemModel instanceof SuningGoodsBean) {
            SuningGoodsBean mSuningGoodsBean = (SuningGoodsBean) itemModel;
            mGoodsShareParam.suningCode = mSuningGoodsBean.SupplierCode;
        } else if (itemModel instanceof PddSearchBean) {
            PddSearchBean searchBean = (PddSearchBean) itemModel;
            mGoodsShareParam.goodsSign = searchBean.goods_sign;
            mGoodsShareParam.zsDuoId = searchBean.zs_duo_id;
        } else if (itemModel instanceof GoodsDetailsPddBean) {
            GoodsDetailsPddBean pddBean = (GoodsDetailsPddBean) itemModel;
            mGoodsShareParam.goodsSign = pddBean.GoodsSign;
            mGoodsShareParam.zsDuoId = pddBean.ZsDuoId;
        } else if (itemModel instanceof CommonJdBean || itemModel instanceof JdGoodsBean) {
            // IsJx comes from whichever of the two bean types was passed. getGoodsInfo later sends
            // it as the Isjx entry of the buy request's extra JSON.
            mGoodsShareParam.IsJx = itemModel instanceof CommonJdBean ? ((CommonJdBean) itemModel).IsJx : ((JdGoodsBean) itemModel).IsJx;
        }
    }

    /**
     * True only when the proxy user type is 6 and the user type is not 5; getGoodsInfo uses this
     * to decide whether max earnings are filled in.
     */
    public boolean isShowMaxEarn() {
        int userType = MGUserUtils.getUserType();
        return ProxyUtils.getProxyUserType() == 6 &&
                userType != 5;
    }

    /**
     * 获取非淘宝商品的分享信息
     */
    private void getGoodsInfo(String goodsId, final int goodsType, final GoodsShareParam params) {
        // jumpType 0 becomes part of the poster cache key built in getFirstPic.
        mGoodsShareParam.jumpType = 0;
        if (mView == null || !mView.isActivityNotFinished()) {
            return;
        }
        // A single share-info request, unlike the chained itemType 1 flow. The buy link comes
        // afterwards through the GoodsFromUtils.multiBuyMsg callbacks rather than an Rx stage.
        Api.getMgItemApi().getGoodsShareInfo(goodsId, goodsType, params.mTkid, params.appVersion,
                params.suningCode, params.curInviteCode, params.goodsSign,
                TextUtils.isEmpty(params.zsDuoId) ? 0 : Long.parseLong(params.zsDuoId),
                params.quanKey, mGoodsShareParam.dyRate, mGoodsShareParam.dyDetailUrl)
                .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<NewGoodsShareInfoBean>(mView.getActivity()) {
            @Override
            public void onSuccess(NewGoodsShareInfoBean shareInfoBean) {
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                // ItemInfo is required because both the price calculation and the buy-link request
                // read it; without it, the error view is shown with code 13.
                if (shareInfoBean == null || shareInfoBean.Data == null || shareInfoBean.Data.ItemInfo == null) {
                    ExecUtils.runOnMain(() -> {
                        if (mView == null || !mView.isActivityNotFinished()) {
                            return;
                        }
                        mView.showCustomExceptionView(shareInfoBean == null ? "请求数据失败" : shareInfoBean.Msg, 13);
                    });
                    return;
                }
                mGoodsShareParam.mNewGoodsShareInfoBean = shareInfoBean.Data;
                //获取联盟广告位信息
                if (mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo.VpExtInfo != null) {
                    // When the item carries VpExtInfo, the caller's adCode is copied into it
                    // before the item info is passed to the buy request.
                    mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo.VpExtInfo.AdCode = mGoodsShareParam.adCode;
                }
                // Rate -1 is passed here, while the itemType 1 path uses the Rate from the buy
                // response. Both callers pass mGoodsShareParam as params, so
                // params.mNewGoodsShareInfoBean is the Data stored just above.
                GoodsPriceCalcUtils goodPriceInfo = GoodsShareUtils.getGoodPriceInfo(params.mNewGoodsShareInfoBean.ItemInfo, -1);
                if (goodPriceInfo != null) {
                    //先赋值默认方案
                    mGoodsShareParam.goodsShareMoney = goodPriceInfo.getSharePriceDouble();
                    mGoodsShareParam.goodsMakeMoneyStr = TextUtils.isEmpty(GoodsShareUtils.getShareEarnText(mGoodsShareParam.goodsShareMoney)) ? "0元" : GoodsShareUtils.getShareEarnText(mGoodsShareParam.goodsShareMoney);
                    // Max earnings are filled only when isShowMaxEarn accepts the user; otherwise
                    // those fields keep their earlier values.
                    if (isShowMaxEarn()) {
                        //后赋值最高收入方案
                        mGoodsShareParam.goodsShareMaxEarn = goodPriceInfo.getMaxPriceDouble();
                        mGoodsShareParam.goodsShareMaxEarnStr = goodPriceInfo.getMaxPrice() + "元";
                    }
                }
                // Extra data for the buy request, a map with one Isjx entry serialised by
                // JsonUtils.mapToJson.
                MapUtils mapUtils = new MapUtils();
                mapUtils.put("Isjx", mGoodsShareParam.IsJx);
                // Requests the buy link. Which Succeed overload fires is up to GoodsFromUtils: the
                // one-argument overload acts only for types other than 1 and 7, the two-argument
                // one only for type 7, and both end in drawAndSetData.
                GoodsFromUtils.multiBuyMsg(mView.getActivity(), GoodsFromUtils.getBuyUseType(false, mGoodsShareParam.mJumpFromPage), 0, mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo, new GoodsFromUtils.onBuyStrListener() {
                            @Override
                            public void error(String msg) {
                                if (mView == null || !mView.isActivityNotFinished()) {
                                    return;
                                }
                                if (!NetWorkUtils.isNetworkAvailable(mView.getActivity())) {
                                    mView.showNetErrorView();
                                } else {
                                    mView.showCustomExceptionView(StringUtils.isNull(msg) ? "请求数据失败" : msg, 13);
                                }
                            }

                            @Override
                            public void Succeed(String url) {
                                if (mView == null || !mView.isActivityNotFinished()) {
                                    return;
                                }
                                if (mGoodsShareParam.itemType != 1) {
                                    if (!TextUtils.isEmpty(url)) {
                                        if (mGoodsShareParam.itemType != 7) {
                                            // For ordinary types, the buy link serves as both the
                                            // painted URL and the template link.
                                            mGoodsShareParam.goodsUrl = url;
                                            mGoodsShareParam.shareUrl = url;
                                            // drawAndSetData is started on a new thread because
                                            // getShareCodeUrl runs right away on the calling
                                            // thread when it is invoked.
                                            ExecUtils.runOnNewThread(() -> drawAndSetData());
                                        }
                                    } else {
                                        ToastUtils.showToast("购买接口请求失败");
                                    }
                                }
                            }

                            @Override
                            public void Succeed(String url, String shareKlText) {
                                if (mView == null || !mView.isActivityNotFinished()) {
                                    return;
                                }
                                if (mGoodsShareParam.itemType != 1) {
                                    if (!TextUtils.isEmpty(url)) {
                                        if (mGoodsShareParam.itemType == 7) {
                                            // For type 7, the share text (dkl) comes with the URL,
                                            // and the long URL is shortened before it becomes
                                            // goodsUrl; shareUrl keeps the value set in
                                            // getGoodsLinkForDy.
                                            mGoodsShareParam.dkl = shareKlText;
                                            ShareShortUtils.getShortUrl(url, new ShareShortUtils.ShareShortUrlListener() {
                                                @Override
                                                public void onSuccess(String shortUrl) {
                                                    mGoodsShareParam.goodsUrl = shortUrl;
                                                    // drawAndSetData runs on whatever thread the
                                                    // short-URL listener calls back on.
                                                    drawAndSetData();
                                                }

                                                @Override
                                                public void onNetError(int erroState, String msg) {
                                                    ExecUtils.runOnMain(() -> {
                                                        // Only erroState -1 shows the network error view;
                                                        // other states show nothing.
                                                        if (erroState == -1) {
                                                            if (mView == null || !mView.isActivityNotFinished()) {
                                                                return;
                                                            }
                                                            mView.showNetErrorView();
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtils.showToast("购买接口请求失败");
                                    }
                                }
                            }
                        }, JsonUtils.mapToJson(mapUtils.getMap())
                );
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                super.onNetWorkException(e);
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                mView.showNetErrorView();
            }

            @Override
            protected void onException(Throwable e, int erroCode) {
                super.onException(e, erroCode);
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                mView.showExceptionView();
            }
        });

    }

    /**
     * 获取渲染模板
     */
    final void drawAndSetData() {
        // getShareCodeUrl runs as soon as this line executes, not when the chain is subscribed.
        // For types other than 1 and 7 it yields an empty bean, so the isNotNull check leaves
        // mgGoodsUrl unchanged; for type 7 the short link replaces it.
        getShareCodeUrl(mGoodsShareParam.mgGoodsUrl, mGoodsShareParam.itemType).flatMap(new Function<ShortUrlBean, Observable<NewGoodsShareDrawListBean>>() {
            @Override
            public Observable<NewGoodsShareDrawListBean> apply(@NonNull ShortUrlBean shortUrlBean) throws Exception {
                if (StringUtils.isNotNull(shortUrlBean.ShortUrl)) {
                    mGoodsShareParam.mgGoodsUrl = shortUrlBean.ShortUrl;
                }
                // Draw templates use shareUrl and tkl, which the type-specific paths set before
                // this point.
                return getGoodsShareDrawList(mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo,
                        mGoodsShareParam.shareUrl, mGoodsShareParam.mTkid, mGoodsShareParam.tkl,
                        mGoodsShareParam.userToken, mGoodsShareParam.curInviteCode);
            }
        }).subscribeOn(Schedulers.io()).map(new Function<NewGoodsShareDrawListBean, String>() {
            @Override
            public String apply(NewGoodsShareDrawListBean shareDrawListBean) throws Exception {
                // As in the itemType 1 chain, a missing draw list maps to "" after the error view
                // is posted, so onSuccess still runs.
                if (shareDrawListBean == null || shareDrawListBean.Data == null) {
                    ExecUtils.runOnMain(() -> {
                        if (mView == null || !mView.isActivityNotFinished()) {
                            return;
                        }
                        mView.showCustomExceptionView(shareDrawListBean == null ? "数据请求失败" : shareDrawListBean.Msg, 15);
                    });
                    return "";
                }
                return getFirstPic(shareDrawListBean);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<String>(mView.getActivity()) {
            @Override
            public void onSuccess(String s) {
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                hasGetGoodsInfo = true;
                mView.showContentView();
                tagsFilterAll.addAll(GoodsShareUtils.getShowTag(mGoodsShareParam));
                mFirstPicPath = s;
                setShareTextContent();
                setShareTextComment();
                // Unlike the itemType 1 path, there is no user-config request. The default layout
                // is shown, and materials are built with original mode treated as off.
                mView.showDefaultLayout();
                setMaterialListData(s, false);
                // Mini-program entries are set only on this path; the itemType 1 path never calls
                // setMiniProgramData.
                setMiniProgramData(mGoodsShareParam.mNewGoodsShareInfoBean.MiniProgramInfos);
            }

            @Override
            protected void onException(Throwable e, int erroCode) {
                super.onException(e, erroCode);
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                mView.showExceptionView();
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                super.onNetWorkException(e);
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                mView.showNetErrorView();
            }
        });
    }

    /**
     * 先获取淘宝商品分享链接，再获取商品分享信息
     */
    public void getTbGoodsInfo() {
        // Config 0 supplies the TargetUrl. Only {itemid} is filled in here, unlike the type 7
        // path, which also fills {itemType}. The result becomes both shareUrl and mgGoodsUrl
        // before the chain starts.
        ShareUrlManager.getInstance().getShareUrlData(0, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean) {
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                String shareUrlStr = UrlReplace.urlReplace(mView.getActivity(), shareInfoBean.TargetUrl);
                mGoodsShareParam.shareUrl = shareUrlStr.replace("{itemid}", String.valueOf(mGoodsShareParam.itemId));
                mGoodsShareParam.mgGoodsUrl = mGoodsShareParam.shareUrl;
                getTbGoodsShareInfo(mGoodsShareParam.itemId, mGoodsShareParam.itemType, mGoodsShareParam);
            }

            @Override
            public void onGetAppShareErro(Throwable e) {
                super.onGetAppShareErro(e);
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                if (!NetWorkUtils.isNetworkAvailable(mView.getActivity())) {
                    mView.showNetErrorView();
                } else {
                    ToastUtils.showToast("分享配置接口请求失败");
                    mView.showExceptionView();
                }
            }
        });
    }

    /**
     * The callback's own bean is not used. The download link is read from entry 82 of
     * ShareUrlManager's shareMapData, and nothing happens when that entry is absent.
     */
    private void initAppLink() {
        ShareUrlManager.getInstance().getShareUrlData(4, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean) {
                if (mView == null || !mView.isActivityNotFinished()) {
                    return;
                }
                AppShareBean.ShareInfoBean downData = ShareUrlManager.getInstance().shareMapData.get(82);
                if (downData != null) {
                    // The expanded link is stored first; initMgShortLink replaces it with the
                    // short form if shortening succeeds.
                    mGoodsShareParam.downloadUrl = UrlReplace.urlReplace(mView.getActivity(), downData.TargetUrl);
                    initMgShortLink(mGoodsShareParam.downloadUrl);
                }

            }
        });
    }

    /**
     * 设置小程序分享数据
     *
     * @param array
     */
    private void setMiniProgramData(List<NewGoodsShareInfoBean.ShareUrlsBean> array) {
        // A null or empty list only shows a toast, and the view keeps any mini-program data it
        // had.
        if (!ListUtils.isEmpty(array)) {
            mView.setMiniProgramData(array, mGoodsShareParam);
        } else {
            ToastUtils.showToast("小程序信息请求失败");
        }
    }

    private void initMgShortLink(String url) {
        ShareShortUtils.getShortUrl(url, new ShareShortUtils.ShareShortUrlListener() {
            @Override
            public void onSuccess(String shortUrl) {
                // downloadUrl is updated on the main thread even if the activity has finished. The
                // text is re-rendered only after goods info has loaded, because
                // setShareTextContent and setShareTextComment read mNewGoodsShareInfoBean.
                ExecUtils.runOnMain(() -> {
                    mGoodsShareParam.downloadUrl = shortUrl;
                    if (mView == null || !mView.isActivityNotFinished()) {
                        return;
                    }
                    if (hasGetGoodsInfo) {
                        setShareTextContent();
                        setShareTextComment();
                    }
                });
            }

            @Override
            public void onNetError(int erroState, String msg) {
                ExecUtils.runOnMain(() -> {
                    if (erroState == -1) {
                        if (mView == null || !mView.isActivityNotFinished()) {
                            return;
                        }
                        mView.showNetErrorView();
                    }
                });
            }
        });
    }


    /**
     * Wraps a ready short URL in a new ShortUrlBean and returns it as a one-item Observable, the
     * same shape getShareCodeUrl returns.
     */
    private Observable<ShortUrlBean> getItemUrl(String shortUrl) {
        ShortUrlBean urlBean = new ShortUrlBean();
        urlBean.ShortUrl = shortUrl;
        return Observable.just(urlBean);
    }

    /**
     * 执行转链接口
     *
     * @param ShakeId      红包雨Id
     * @param id           商品Id
     * @param quanActivity
     */
    final Observable<GoodsDetailsBuyBean> getTbMuBuy(String id, String quanActivity, int isTb, String QuanAddress, int ShakeId, int LivePlanId) {
        // QuanActivityId is added to the extra map only when StringUtils.isNotNull(QuanAddress,
        // quanActivity) passes.
        HashMap<String, Object> hashMap = new HashMap<>();
        if (StringUtils.isNotNull(QuanAddress, quanActivity)) {
            hashMap.put("QuanActivityId", quanActivity);
        }
        // isTb == 1 becomes the boolean flag. The invite code is read fresh from MGUserUtils
        // rather than from the param, and the buy-use type is computed with true here, against
        // false in getGoodsInfo.
        return Api.getJsonApi().getGoodsDetailsBuy(MGUserUtils.getInviteCode(), id, isTb == 1, ShakeId, LivePlanId, GoodsFromUtils.getBuyUseType(true, mGoodsShareParam.mJumpFromPage), mGoodsShareParam.mMBizSceneId, hashMap);
    }

    /* 为淘宝、抖音商品生成短链接
     */
    final Observable<ShortUrlBean> getShareCodeUrl(String url, int itemType) {
        // Returns a one-item Observable in every branch. The bean stays a new, empty ShortUrlBean
        // unless itemType is 1 or 7, the URL is non-empty and ShareShortUtils.mgShortLinksBean
        // returns a result.
        ShortUrlBean urlBean = new ShortUrlBean();
        if (itemType == 1 || itemType == 7) {
            if (StringUtils.isNull(url)) {
                return Observable.just(urlBean);
            }
            try {
                // The URL is UTF-8 form-encoded before shortening, e.g. "a?b=1" becomes
                // "a%3Fb%3D1"; this call runs when getShareCodeUrl itself runs.
                urlBean = ShareShortUtils.mgShortLinksBean(URLEncoder.encode(url, "utf-8"));
                return Observable.just(urlBean);
            } catch (Exception e) {
                e.printStackTrace();
                return Observable.just(urlBean);
            }
        } else {
            return Observable.just(urlBean);
        }
    }

    /**
     * Chooses the material list and layout from OriginDataShareConfig. A missing config, a Status
     * other than 1, or a request error all fall back to the default layout with the local poster.
     */
    private void getUserConfig(final String localMaterialUrl) {
        Api.getGoodsJsonApi().getUserConfig(MGUserUtils.getUserToken(), AndroidUtils.getAppVersion()).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<UserConfigBean>() {
                    @Override
                    public void onSuccess(UserConfigBean configBean) {
                        if (mView == null || !mView.isActivityNotFinished()) {
                            return;
                        }
                        if (configBean == null || configBean.OriginDataShareConfig == null) {
                            mView.showDefaultLayout();
                            setMaterialListData(localMaterialUrl, false);
                            return;
                        }
                        UserConfigBean.OriginDataShareConfig mOriginDataShareConfig = configBean.OriginDataShareConfig;
                        if (mOriginDataShareConfig == null || mOriginDataShareConfig.Status != 1) {
                            mView.showDefaultLayout();
                            setMaterialListData(localMaterialUrl, false);
                            return;
                        }
                        // A stored mode of -1 defers to the server's IsOpen flag; any other stored
                        // value turns original mode on only if it equals 1. For example, stored -1
                        // with IsOpen 1 gives on, and stored 0 with IsOpen 1 gives off.
                        boolean IsOriWod = MGUserUtils.getOriginalMode() == -1 ? mOriginDataShareConfig.IsOpen == 1 : MGUserUtils.getOriginalMode() == 1;
                        setMaterialListData(localMaterialUrl, IsOriWod);
                        mView.setLayoutOriginMode(IsOriWod, mOriginDataShareConfig);
                        // In original mode, updateGoodOriginalShareText hides the comment area and
                        // replaces the share text.
                        if (IsOriWod) {
                            updateGoodOriginalShareText(mGoodsShareParam.quanKey);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int erroCode) {
                        if (mView == null || !mView.isActivityNotFinished()) {
                            return;
                        }
                        mView.showDefaultLayout();
                        setMaterialListData(localMaterialUrl, false);
                    }
                });
    }


    /**
     * The server receives IsOpen 1 when isMode is false, and the local layout switches to original
     * mode in exactly that case. A response of "0" only shows a toast; any other response rebuilds
     * the materials from mFirstPicPath.
     */
    public void setGoodsShareMode(boolean isMode) {
        ShareModeParam mShareModeParam = new ShareModeParam();
        mShareModeParam.UserToken = MGUserUtils.getUserToken();
        mShareModeParam.IsOpen = !isMode ? 1 : 0;
        mShareModeParam.TkId = PidDataUtils.getTkid();
        Api.getGoodsJsonApi().getGoodsShareMode(mShareModeParam).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>(mView.getActivity(), true) {
                    @Override
                    public void onSuccess(String configBean) {
                        if (configBean.equals("0")) {
                            ToastUtils.showToast("设置失败");
                        } else {
                            setMaterialListData(mFirstPicPath, !isMode);
                            mView.setLayoutOriginMode(!isMode, null);
                            if (!isMode) {
                                // Turning original mode on also fetches the original text for the
                                // current coupon key.
                                updateGoodOriginalShareText(mGoodsShareParam.quanKey);
                            }
                        }
                    }

                    @Override
                    public void onException(Throwable e, int erroCode) {
                    }
                });
    }

    /**
     * 原生信息替换分享信息comment
     */
    private void updateGoodOriginalShareText(String quanKey) {
        // Hides the comment area first, then fetches share data for the item, adding QuanKey when
        // present. The view gets the text built by GoodsShareUtils only if that text is non-empty.
        mView.setCommentLayoutVisible(false);
        Map<String, Object> maps = new HashMap<>();
        if (StringUtils.isNotNull(quanKey)) {
            maps.put("QuanKey", quanKey);
        }
        Api.getGoodsJsonApi().getGoodsShareData(mGoodsShareParam.itemId, maps).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ShareModeBean>() {
            @Override
            public void onSuccess(ShareModeBean shareModeBean) {
                String originText = GoodsShareUtils.getReplaceOriginModeText(mGoodsShareParam, shareModeBean);
                if (!TextUtils.isEmpty(originText)) {
                    mView.setReplacedOriginText(originText);
                }
            }
        });
    }
}
