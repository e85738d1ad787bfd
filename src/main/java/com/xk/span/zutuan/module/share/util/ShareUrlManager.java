/*
 * Keeps one process-wide cache of app share settings, loaded lazily from a single share-config
 * request and handed to callers through ShareUrlListener callbacks. Each public getter answers
 * from its cached field when that field is non-null; otherwise it calls getAppShareData with a
 * type code (0 map entry, 1 link list, 2 replace URL, 3 template) that picks which callback fires
 * when the response arrives. Every successful response overwrites all four cached fields at once,
 * so one request also fills the caches the other getters read. clearShareUrlCache nulls them all,
 * so the next getter of each kind requests again.
 */
package com.xk.span.zutuan.module.share.util;

import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.List;
import java.util.Map;

public class ShareUrlManager {

    /**
     * Created eagerly when the class loads; every caller shares this instance and so the same
     * cached fields.
     */
    private static ShareUrlManager shareUrlManager = new ShareUrlManager();

    //App分享基础数据
    public Map<Integer, AppShareBean.ShareInfoBean> shareMapData;//根据支付状态分享基础数据
    /**
     * As with the other cached fields, null means not loaded, so a response whose LinkInfo is null
     * makes every later getShareLinkData call request again.
     */
    private List<AppShareBean.LinkInfoBean> shareLinkList;//小程序跳转相关数据
    private String shareReplaceUrl;//商品分享，需要转链替代的链接
    private String goodsShareTemplate;//商品分享模板

    private ShareUrlManager() {
    }

    public static ShareUrlManager getInstance() {
        return shareUrlManager;
    }

    /**
     * 获取根据支付状态分享基础数据
     */
    public void getShareUrlData(int state, ShareUrlListener appShareUrlListener) {
        // A null map triggers a network fetch and the listener hears back asynchronously. Example:
        // getShareUrlData(5, l) with an empty cache runs getAppShareData(0, 5, l), stores the
        // response, then calls l.onGetAppShareUrlData only if shareMapData.get(5) is non-null.
        if (shareMapData == null) {
            getAppShareData(0, state, appShareUrlListener);
        } else {
            AppShareBean.ShareInfoBean shareInfoBean = shareMapData.get(state);
            // A missing entry for state gets no callback at all, neither data nor error.
            if (appShareUrlListener != null && shareInfoBean != null) {
                appShareUrlListener.onGetAppShareUrlData(shareInfoBean);
            }
        }
    }

    /**
     * 获取分享链接
     */
    public void getShareAppShareUrlData(ShareUrlListener appShareUrlListener) {
        if (shareMapData == null) {
            // This path goes through the three-argument overload with key 0, so it answers with
            // onGetAppShareUrlData for key 0, the same as a cached hit.
            getAppShareData(0, 0, appShareUrlListener);
        } else {
            AppShareBean.ShareInfoBean shareInfoBean = shareMapData.get(0);
            if (appShareUrlListener != null && shareInfoBean != null) {
                appShareUrlListener.onGetAppShareUrlData(shareInfoBean);
            }
        }
    }

    /**
     * 获取跳转小程序列表
     */
    public void getShareLinkData(ShareUrlListener shareLinkListener) {
        if (shareLinkList == null) {
            // The state argument is only read for type 0, so -100 has no effect here.
            getAppShareData(1, -100, shareLinkListener);
        } else {
            if (shareLinkListener != null) {
                shareLinkListener.onGetAppShareLinkData(shareLinkList);
            }
        }
    }

    public void getShareReplaceUrl(ShareUrlListener replaceUrlListener) {
        // The cached branch calls the listener without a null check, so callers must pass a
        // non-null listener; the same holds for getGoodsShareTemplate.
        if (shareReplaceUrl == null) {
            getAppShareData(2, -100, replaceUrlListener);
        } else {
            replaceUrlListener.onGetShareReplaceUrl(shareReplaceUrl);
        }
    }

    public void getGoodsShareTemplate(ShareUrlListener shareTemplateListener) {
        if (goodsShareTemplate == null) {
            getAppShareData(3, -100, shareTemplateListener);
        } else {
            shareTemplateListener.onGetGoodsShareTemplate(goodsShareTemplate);
        }
    }

    /**
     * Requests the whole share config and answers with one kind of data: type 0 looks up
     * shareState in the map, types 1 to 3 pass the list, replace URL or template as received,
     * which may be null. Any other type code still refreshes the cache but calls nothing.
     */
    private void getAppShareData(int shareDateType, int shareState, ShareUrlListener shareUrlListener) {
        Api.getUserApi()
                .postAppShareAsyn()
                .compose(RxUtil.<AppShareBean>rxScheduler())
                .subscribe(new ProgressSubscriber<AppShareBean>() {
                    @Override
                    public void onSuccess(AppShareBean appShareBean) {
                        // A null body neither updates the cache nor calls the listener, not even
                        // onGetAppShareErro.
                        if (appShareBean == null) {
                            return;
                        }
                        // All four fields are replaced together, nulls included, so a field loaded
                        // earlier can turn back to null and be fetched again later.
                        shareLinkList = appShareBean.LinkInfo;
                        shareMapData = appShareBean.ShareInfo;
                        shareReplaceUrl = appShareBean.ShareUrl;
                        goodsShareTemplate = appShareBean.ShareTemplate;

                        if (shareUrlListener != null) {
                            switch (shareDateType) {
                                case 0:
                                    if (shareMapData != null) {
                                        AppShareBean.ShareInfoBean shareInfoBean = shareMapData.get(shareState);
                                        if (shareInfoBean != null) {
                                            shareUrlListener.onGetAppShareUrlData(shareInfoBean);
                                        }
                                    }
                                    break;
                                case 1:
                                    shareUrlListener.onGetAppShareLinkData(shareLinkList);
                                    break;
                                case 2:
                                    shareUrlListener.onGetShareReplaceUrl(shareReplaceUrl);
                                    break;
                                case 3:
                                    shareUrlListener.onGetGoodsShareTemplate(goodsShareTemplate);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber handles the error first; the cache stays as it was,
                        // so a later call requests again.
                        super.onError(e);
                        if (shareUrlListener != null) {
                            shareUrlListener.onGetAppShareErro(e);
                        }
                    }
                });
    }

    /**
     * Same request and caching as the three-argument overload, but type 0 reports the TargetUrl of
     * the map entries under keys 82, 80 and 81 through onGetAppShareActiviy.
     */
    private void getAppShareData(int shareDateType, ShareUrlListener shareUrlListener) {
        Api.getUserApi()
                .postAppShareAsyn()
                .compose(RxUtil.<AppShareBean>rxScheduler())
                .subscribe(new ProgressSubscriber<AppShareBean>() {
                    @Override
                    public void onSuccess(AppShareBean appShareBean) {
                        if (appShareBean == null) {
                            return;
                        }
                        shareLinkList = appShareBean.LinkInfo;
                        shareMapData = appShareBean.ShareInfo;
                        shareReplaceUrl = appShareBean.ShareUrl;
                        goodsShareTemplate = appShareBean.ShareTemplate;

                        if (shareUrlListener != null) {
                            switch (shareDateType) {
                                case 0:
                                    if (shareMapData != null) {
                                        AppShareBean.ShareInfoBean pyramidShareInfoBean = shareMapData.get(82);
                                        AppShareBean.ShareInfoBean bargainShareInfoBean = shareMapData.get(80);
                                        AppShareBean.ShareInfoBean groupShareInfoBean = shareMapData.get(81);
                                        // All three entries must exist; if any is missing the
                                        // listener gets nothing.
                                        if (pyramidShareInfoBean != null && bargainShareInfoBean != null && groupShareInfoBean != null) {
                                            shareUrlListener.onGetAppShareActiviy(pyramidShareInfoBean.TargetUrl, bargainShareInfoBean.TargetUrl, groupShareInfoBean.TargetUrl);
                                        }
                                    }
                                    break;
                                case 1:
                                    shareUrlListener.onGetAppShareLinkData(shareLinkList);
                                    break;
                                case 2:
                                    shareUrlListener.onGetShareReplaceUrl(shareReplaceUrl);
                                    break;
                                case 3:
                                    shareUrlListener.onGetGoodsShareTemplate(goodsShareTemplate);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (shareUrlListener != null) {
                            shareUrlListener.onGetAppShareErro(e);
                        }
                    }
                });
    }

    /**
     * After this each getter finds null and issues a new request.
     */
    public void clearShareUrlCache() {
        shareMapData = null;
        shareLinkList = null;
        shareReplaceUrl = null;
        goodsShareTemplate = null;
    }

    //==============分享链接监听==============
    public interface ShareUrlListener {
        void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean);

        void onGetAppShareLinkData(List<AppShareBean.LinkInfoBean> shareLinkList);

        /**
         * Called only when the request fails; a null body or a missing map entry does not call it.
         */
        void onGetAppShareErro(Throwable e);

        void onGetShareReplaceUrl(String url);

        void onGetGoodsShareTemplate(String template);

        void onGetAppShareActiviy(String pyramidShareUrl, String bargainShareUrl, String groupShareUrl);
    }

    /**
     * 便于使用
     */
    public static class SimpleShareUrlListener implements ShareUrlListener {
        @Override
        public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean) {
        }

        @Override
        public void onGetAppShareLinkData(List<AppShareBean.LinkInfoBean> shareLinkList) {
        }

        /**
         * Errors are dropped unless a subclass overrides this.
         */
        @Override
        public void onGetAppShareErro(Throwable e) {
        }

        @Override
        public void onGetShareReplaceUrl(String url) {
        }

        @Override
        public void onGetGoodsShareTemplate(String template) {
        }

        @Override
        public void onGetAppShareActiviy(String pyramidShareUrl, String bargainShareUrl, String groupShareUrl) {
        }
    }

    //========公开相关方法========================================================
    public String getShareReplaceUrl() {
        // Null until a request succeeds with a non-null ShareUrl or a value is set.
        return shareReplaceUrl;
    }

    /**
     * A non-null value here makes getShareReplaceUrl(listener) answer without a request.
     */
    public void setShareReplaceUrl(String shareReplaceUrl) {
        this.shareReplaceUrl = shareReplaceUrl;
    }

    public String getGoodsShareTemplate() {
        return goodsShareTemplate;
    }

    public void setGoodsShareTemplate(String goodsShareTemplate) {
        this.goodsShareTemplate = goodsShareTemplate;
    }

    public List<AppShareBean.LinkInfoBean> getShareLinkList() {
        return shareLinkList;
    }

    public void setShareLinkList(List<AppShareBean.LinkInfoBean> shareLinkList) {
        this.shareLinkList = shareLinkList;
    }

    public Map<Integer, AppShareBean.ShareInfoBean> getShareMapData() {
        return shareMapData;
    }

    /**
     * Passing null makes the next getShareUrlData or getShareAppShareUrlData call fetch again.
     */
    public void setShareMapData(Map<Integer, AppShareBean.ShareInfoBean> shareMapData) {
        this.shareMapData = shareMapData;
    }
}
