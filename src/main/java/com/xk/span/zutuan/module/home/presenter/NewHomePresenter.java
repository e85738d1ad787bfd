/*
 * Loads and assembles the home feed for a NewHomeFragment and handles clipboard search results
 * shown at the top of it. Page 1 runs four requests at once: banner data (which first waits on a
 * user-config request for the new-user flag), the hot-like list, the user-specific card lists, and
 * the first page of recommended goods. combineLatest merges them into one NewHomeBeans for the
 * view. Later pages fetch only goods. Every goods page passes through cardListDataFull, which
 * fills placeholder cards from the user lists saved on page 1 and drops unsupported or
 * already-shown cards using id lists that page 1 resets, so page 1 must be loaded before any later
 * page. handleSeach builds a convert-link model, posts it to the view after a delay and caches it
 * in a field that getData hands to the view on its first successful page-1 load.
 */
package com.xk.span.zutuan.module.home.presenter;

import android.text.TextUtils;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.HomeUserConfigBean;
import com.xk.span.zutuan.bean.NewHomeBeans;
import com.xk.span.zutuan.bean.NewHomeCheckSearchRequestBean;
import com.xk.span.zutuan.bean.NewHomeCheckSearchResultBean;
import com.xk.span.zutuan.bean.NewHomeHotBean;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.CardDataBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.home.HomeCardUserDataListBean;
import com.xk.span.zutuan.bean.home.HomeCardWealGoodsBean;
import com.xk.span.zutuan.bean.home.HomeNewUserFreeBean;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.module.home.NewHomeFragment;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.LocalSupportUtils;
import com.xk.span.zutuan.utils.ServiceTimeUtils;
import com.xk.span.zutuan.utils.SmartSearchUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps feed state that lasts from one page-1 load through every later page: user card lists used
 * up front to back, ids of cards already shown, and a count of placed weal cards. mView comes from
 * BasePresenter.
 */
public class NewHomePresenter extends BasePresenter<NewHomeFragment> {
    /**
     * Receives timer delays for weal cards; each delay is worked out from the card's start or end
     * time and the server time.
     */
    private RecommendHelp recommendHelp;
    /**
     * Most recent convert-link model built by handleSeach. getData passes it to the view only on
     * the first successful page-1 load.
     */
    private NewHomeBeans.NewHomeConvertLink newHomeConvertLink;
    /**
     * Processed page-1 goods, set after the combined load and set back to null when a new page-1
     * load starts; the soft reference lets the runtime free it under memory pressure.
     */
    private SoftReference<HomeRecommendGoodsBean> firstCacheRecommendGoodsBean;
    /**
     * Weal cards for CardType 2 placeholders. This list and the three below are set only from a
     * page-1 user-data response that has Data, and listGoodsDataReplace takes cards from the front
     * with remove(0), so each card fills one placeholder across all pages.
     */
    private List<CardDataBean> wealGoodsBeans;
    private List<CardDataBean> footGoodsBeans;
    private List<CardDataBean> likeGoodsBeans;
    private List<CardDataBean> recommendGoodsBeans;
    /**
     * Holds non-zero CardItemId values; isRepeatingData adds to it and reads it, and page 1 clears
     * it.
     */
    private List<Integer> cardItemIdDataList = new LinkedList<>(); //已经添加到首页的商品
    /**
     * Holds non-zero CardId values of cards whose CardItemId is 0; also cleared on page 1.
     */
    private List<Integer> cardIdDataList = new LinkedList<>(); //已经添加到首页的卡片

    /**
     * Goes up once per weal card placed into the feed and down once per CardType 2 card dropped as
     * a duplicate; reset to 0 on page 1.
     */
    private int wealGoodsShowCount;
    /**
     * Stays false until the first successful page-1 load. After that, later page-1 loads give the
     * view a blank convert link instead of the cached one.
     */
    private boolean alreadyRequestSuccessed = false;

    public NewHomePresenter(NewHomeFragment view, RecommendHelp recommendHelp) {
        super(view);
        this.recommendHelp = recommendHelp;
    }

    /**
     * 获取首页数据
     *
     * @param pageIndex
     */
    public void getData(final int pageIndex) {
        // Built before branching so both paths use the same request with a page size of 20.
        final Observable<HomeRecommendGoodsBean> homeRecommendGoodsObservable =
                Api.getMgItemApi().getHomeRecommendGoods(MGUserUtils.getUserToken(),
                        pageIndex, 20, AndroidUtils.getAppVersion());

        // Page 1 resets the dedupe id lists, the weal count and the cache first, so a refresh can
        // show cards that earlier pages had already used.
        if (pageIndex == 1) {
            wealGoodsShowCount = 0;
            cardIdDataList.clear();
            cardItemIdDataList.clear();
            firstCacheRecommendGoodsBean = null;

            /**
             * 获取用户是否已经完成注册首单，以及是否显示新手免单模块
             */
            final Observable<Integer> isNewUserSource = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(final ObservableEmitter<Integer> emitter) {
                    // Logged-in users get a server config: the first-order flag and free-jump URL
                    // are saved first, then IsShowNewUserFreeModule is emitted as the new-user
                    // value. Logged-out users go to the else branch.
                    if (MGUserUtils.isUserLogin()) {
                        Api.getGoodsJsonApi().getHomeConfig(MGUserUtils.getUserToken(), AndroidUtils.getAppVersion())
                                .compose(RxUtil.<HomeUserConfigBean>rxScheduler())
                                .subscribe(new ProgressSubscriber<HomeUserConfigBean>(NewHomePresenter.this) {
                                    @Override
                                    public void onSuccess(HomeUserConfigBean homeUserConfigBean) {
                                        //用户初始配置获取为空时直接首页无数据回调
                                        if (homeUserConfigBean == null) {
                                            // A null config puts the fragment into its empty state
                                            // and closes the refresh with code 0.
                                            mView.showEmptyView();
                                            mView.finishRefreshAndLoad(0);
                                            return;
                                        }
                                        MGUserUtils.saveCompleteFirstOrder(homeUserConfigBean.IsCompleteFirstOrder);
                                        MGUserUtils.saveFreeJumpUrl(homeUserConfigBean.NewFreeJumpUrl);
                                        emitter.onNext(homeUserConfigBean.IsShowNewUserFreeModule);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    protected void onNetWorkException(NoNetworkException e) {
                                        // Config errors go to the downstream subscriber in
                                        // bannerSource, whose onError replaces them with a default
                                        // banner.
                                        emitter.onError(e);
                                    }

                                    @Override
                                    public void onException(Throwable e, int errorCode) {
                                        emitter.onError(e);
                                    }
                                });

                    } else {
                        // Logged-out users always send 1 as IsNewUser.
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                }
            });
            /**
             * 由isNewUserSource的结果进行请求
             */
            final Observable<NewHomeBeans.NewHomeBanner> bannerSource = Observable.create(new ObservableOnSubscribe<NewHomeBeans.NewHomeBanner>() {
                @Override
                public void subscribe(final ObservableEmitter<NewHomeBeans.NewHomeBanner> emitter) {
                    // Waits for the new-user value, then uses it as IsNewUser in the banner
                    // request. Each failure path, whether from the config or the banner call,
                    // emits a default NewHomeBanner and completes, so combineLatest always gets a
                    // banner.
                    isNewUserSource.compose(RxUtil.<Integer>rxScheduler()).subscribe(new ProgressSubscriber<Integer>() {
                        @Override
                        public void onSuccess(Integer IsNewUser) {
                            // JsonUtils.setBannerQueryParams turns this map into the banner
                            // request parameters; getHomeNewUserFreeData builds its request the
                            // same way.
                            final Map<String, Object> map = new HashMap<>();
                            map.put("IsNewUser", IsNewUser);
                            map.put("Version", AndroidUtils.getAppVersion());
                            map.put("UserToken", MGUserUtils.getUserToken());
                            map.put("IsNewPage", 1);
                            Api.getGoodsJsonApi()
                                    .getHomeRecommendBanners(JsonUtils.setBannerQueryParams(map))
                                    .compose(RxUtil.<HomeBannersBean>rxScheduler())
                                    .subscribe(new ProgressSubscriber<HomeBannersBean>() {
                                        @Override
                                        public void onSuccess(HomeBannersBean result) {
                                            if (result != null) {
                                                HomeBannersBean.BannerBean bannerBean = result.Banner;
                                                HomeBannersBean.NoticeBean notice = result.Notice;
                                                HomeBannersBean.IconCatBean catBean = null;
                                                //只取第一组导航条数据
                                                if (bannerBean != null && bannerBean.IconCatList != null && bannerBean.IconCatList.size() > 0) {
                                                    catBean = bannerBean.IconCatList.get(0);
                                                    // Rearranges the icons so the first and second
                                                    // halves alternate; see adjustDataSource for a
                                                    // worked order.
                                                    catBean.IconList = adjustDataSource(catBean.IconList);
                                                }
                                                /**
                                                 * 整理新手免单数据
                                                 */
                                                CardDataBean newUserFreeCard = null;
                                                // Only the first entry of NewUserFreeItemList
                                                // becomes the new-user free card, through
                                                // getNewUserFree.
                                                HomeBannersBean.ResourceModuleBean resourceModule = result.ResourceModule;
                                                if (resourceModule != null && ListUtils.notEmpty(resourceModule.NewUserFreeItemList)) {
                                                    final List<HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean> newUserFreeItemList = resourceModule.NewUserFreeItemList;
                                                    newUserFreeCard = newUserFreeItemList.get(0).getNewUserFree();
                                                }

                                                // This runs only when result is non-null. A missing
                                                // Banner or Notice part leaves its values null.
                                                final NewHomeBeans.NewHomeBanner newHomeBanner =
                                                        new NewHomeBeans.NewHomeBanner(catBean,
                                                                bannerBean != null ? bannerBean.TCBannerList : null,
                                                                notice != null ? notice.BottomNotice : null,
                                                                bannerBean != null ? bannerBean.BottomBanner : null,
                                                                newUserFreeCard);
                                                emitter.onNext(newHomeBanner);
                                            } else {
                                                // A null body still yields a banner object, so
                                                // getData's success handler can read banner fields
                                                // without a null check.
                                                emitter.onNext(new NewHomeBeans.NewHomeBanner());
                                            }
                                            emitter.onComplete();
                                        }

                                        @Override
                                        protected void onNetWorkException(NoNetworkException e) {
                                            // Network failure also yields a default banner, so a
                                            // banner failure never blocks the rest of page 1.
                                            emitter.onNext(new NewHomeBeans.NewHomeBanner());
                                            emitter.onComplete();
                                        }

                                        @Override
                                        protected void onException(Throwable e, int errorCode) {
                                            emitter.onNext(new NewHomeBeans.NewHomeBanner());
                                            emitter.onComplete();
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Reached when the config request failed; the banner request is then
                            // skipped and a default banner is used.
                            emitter.onNext(new NewHomeBeans.NewHomeBanner());
                            emitter.onComplete();
                        }
                    });
                }
            });

            // Source for the hot-like list. Every outcome emits a list, possibly empty, and
            // completes.
            final Observable<List<NewHomeBeans.NewHomeHot>> hotSource = Observable.create(new ObservableOnSubscribe<List<NewHomeBeans.NewHomeHot>>() {
                @Override
                public void subscribe(final ObservableEmitter<List<NewHomeBeans.NewHomeHot>> emitter) {
                    /**
                     * 热门点赞
                     */
                    Api.getMgItemApi().getHotItems()
                            .subscribe(new ProgressSubscriber<NewHomeHotBean>() {
                                @Override
                                public void onSuccess(NewHomeHotBean newHomeHotBean) {
                                    if (newHomeHotBean != null) {
                                        final List<NewHomeHotBean.Item> hotLikeData = newHomeHotBean.Data;
                                        // A non-empty Data always emits the built list, even if
                                        // every item lacked ItemInfo and the list ends up empty.
                                        if (hotLikeData != null && hotLikeData.size() > 0) {
                                            final List<NewHomeBeans.NewHomeHot> newHomeHotBeanList = new ArrayList<>();
                                            for (NewHomeHotBean.Item item : hotLikeData) {
                                                NewHomeHotBean.Item.ItemInfo itemInfo = item.ItemInfo;
                                                if (itemInfo == null) {
                                                    continue;
                                                }
                                                int type
                                                        = itemTypeFromPlatform(itemInfo.Platform);
                                                // Share money is HotValue times the per-item amount
                                                // from GoodsShareMakeUtils, with FinalPrice divided
                                                // by 100.0 before the call, then cut to an int.
                                                // Example: HotValue 3 and a per-item amount of 1.5
                                                // give 4.5, which the cast cuts to 4.
                                                int shareMoney = (int) (item.HotValue * GoodsShareMakeUtils.dialogItemTypeShareMoney(type,
                                                        (itemInfo.FinalPrice / 100.0),
                                                        itemInfo.Rate,
                                                        true));
                                                // HotValue and shareMoney are turned into strings
                                                // here by concatenation with an empty string.
                                                newHomeHotBeanList.add(new NewHomeBeans.NewHomeHot("" + item.HotValue, itemInfo.ItemTitle, "" + shareMoney, itemInfo.JumpUrl));
                                            }
                                            emitter.onNext(newHomeHotBeanList);
                                            emitter.onComplete();
                                            return;
                                        }
                                    }
                                    // A null response or empty Data gives an empty list instead of
                                    // an error.
                                    emitter.onNext(Arrays.<NewHomeBeans.NewHomeHot>asList());
                                    emitter.onComplete();
                                }

                                @Override
                                protected void onNetWorkException(NoNetworkException e) {
                                    // Failures also emit an empty list, so combineLatest still
                                    // fires.
                                    emitter.onNext(Arrays.<NewHomeBeans.NewHomeHot>asList());
                                    emitter.onComplete();
                                }

                                @Override
                                protected void onException(Throwable e, int errorCode) {
                                    emitter.onNext(Arrays.<NewHomeBeans.NewHomeHot>asList());
                                    emitter.onComplete();
                                }
                            });
                }
            });

            /**
             * 请求用户相关的推荐商品（福利、足迹、猜你喜欢、推荐）
             */
            final Observable<HomeCardUserDataListBean> likeSource = Observable.create(new ObservableOnSubscribe<HomeCardUserDataListBean>() {
                @Override
                public void subscribe(final ObservableEmitter<HomeCardUserDataListBean> emitter) {
                    // When IsAppRecommendClosed() returns 1, the IMEI and utdid are sent as empty
                    // strings; otherwise the device values are read from the application context.
                    Api.getMgItemApi()
                            .getHomeRecommendUserDataList(MGUserUtils.getUserToken(),
                                    2,
                                    MGUserUtils.IsAppRecommendClosed() == 1 ? "" : AndroidUtils.getIMEI(MainApplication.getAppContext()),
                                    MGUserUtils.IsAppRecommendClosed() == 1 ? "" : AndroidUtils.getUtdid(MainApplication.getAppContext()),
                                    AndroidUtils.getAppVersion())
                            .subscribe(new ProgressSubscriber<HomeCardUserDataListBean>() {
                                @Override
                                public void onSuccess(HomeCardUserDataListBean t) {
                                    // The response is passed on unchanged; the combined handler
                                    // checks it and its Data for null before using them.
                                    emitter.onNext(t);
                                    emitter.onComplete();
                                }

                                @Override
                                protected void onNetWorkException(NoNetworkException e) {
                                    // Failures emit a new HomeCardUserDataListBean so that
                                    // combineLatest can still produce a page.
                                    emitter.onNext(new HomeCardUserDataListBean());
                                    emitter.onComplete();
                                }

                                @Override
                                protected void onException(Throwable e, int errorCode) {
                                    emitter.onNext(new HomeCardUserDataListBean());
                                    emitter.onComplete();
                                }
                            });
                }
            });

            // combineLatest waits until all four sources have emitted. The banner, hot and user
            // sources turn their own errors into fallback values, so only an error from the goods
            // request reaches onException.
            Observable.combineLatest(bannerSource, hotSource, likeSource, homeRecommendGoodsObservable,
                    new Function4<NewHomeBeans.NewHomeBanner, List<NewHomeBeans.NewHomeHot>, HomeCardUserDataListBean, HomeRecommendGoodsBean, NewHomeBeans>() {
                        // Only bundles the four results; all processing happens in the subscriber.
                        @Override
                        public NewHomeBeans apply(NewHomeBeans.NewHomeBanner banner,
                                                  List<NewHomeBeans.NewHomeHot> hotList,
                                                  HomeCardUserDataListBean userListBean,
                                                  HomeRecommendGoodsBean listBean) {
                            return new NewHomeBeans(banner, hotList, userListBean, listBean);
                        }
                    }).compose(RxUtil.<NewHomeBeans>rxScheduler())
                    .subscribe(new ProgressSubscriber<NewHomeBeans>() {
                        @Override
                        public void onSuccess(NewHomeBeans newHomeBeans) {
                            /**
                             * 获取用户相关数据
                             */
                            final HomeCardUserDataListBean userList = newHomeBeans.getUserList();
                            // The four user lists are replaced only when Data is present. Page 1
                            // does not clear them, so without Data the lists from the previous
                            // load stay in use.
                            if (userList != null && userList.Data != null) {
                                // The card lists sit one level down, in a nested
                                // HomeCardUserDataListBean.
                                HomeCardUserDataListBean data = userList.Data;
                                wealGoodsBeans = data.MgFreeItemList;
                                footGoodsBeans = data.FootItemList;
                                likeGoodsBeans = data.GuessLikeList;
                                recommendGoodsBeans = data.RecommendItemList;
                            }

                            /**
                             * 数据构建
                             * 存储首页商品缓存数据
                             */
                            final HomeRecommendGoodsBean list = newHomeBeans.getList();
                            // Must run after the user lists above are set, because it fills
                            // placeholder cards from them. It changes list.Data in place.
                            cardListDataFull(list);
                            final NewHomeBeans.NewHomeBanner banner = newHomeBeans.getBanner();
                            // banner is never null here, since every path in bannerSource emits a
                            // banner object.
                            final CardDataBean newUserFree = banner.getNewUserFree();
                            if (newUserFree != null) {
                                // The new-user free card goes in at the front after filtering, so
                                // it skips both the support check and the duplicate check. A
                                // missing list.Data is created first.
                                if (list.Data == null) {
                                    list.Data = new ArrayList<>();
                                }
                                list.Data.add(0, newUserFree);
                            }
                            // Cached even when the view has gone, because the null check on mView
                            // comes after this.
                            firstCacheRecommendGoodsBean = new SoftReference<HomeRecommendGoodsBean>(list);

                            // The view may have been detached while the requests ran; the
                            // presenter state above is still updated.
                            if (mView == null) {
                                return;
                            }

                            //顶部悬浮数据
                            mView.setAlertData(banner.getAlerAdBanners());
                            //底部悬浮数据
                            mView.setBottomData(banner.getBannerOfBottomModels(), banner.getNoticeModel());
                            //首次请求成功时使用缓存的转链结果，否则重置
                            if (!alreadyRequestSuccessed && newHomeConvertLink != null) {
                                // The cached model is used only on the first success and only if
                                // handleSeach has stored one. The flag set below makes every later
                                // page-1 load send a blank model.
                                mView.setConvertLink(newHomeConvertLink);
                            } else {
                                mView.setConvertLink(new NewHomeBeans.NewHomeConvertLink());
                            }
                            alreadyRequestSuccessed = true;
                            //导航条
                            mView.setBanner(banner.getIconCatList());
                            mView.setHot(newHomeBeans.getHot());
                            mView.setGoodsData(list);
                            // 0 tells the view the load succeeded; the failure handlers send -1.
                            mView.finishRefreshAndLoad(0);
                        }

                        @Override
                        protected void onNetWorkException(NoNetworkException e) {
                            if (mView == null) {
                                return;
                            }
                            if (pageIndex == 1) {
                                mView.showNetErrorView();
                            }
                            // -1 ends the refresh or load as a failure.
                            mView.finishRefreshAndLoad(-1);
                        }

                        @Override
                        protected void onException(Throwable e, int errorCode) {
                            if (mView == null) {
                                return;
                            }
                            if (pageIndex == 1) {
                                mView.showExceptionView();
                            }
                            mView.finishRefreshAndLoad(-1);
                        }
                    });
        } else {
            // Later pages only fetch goods. map runs cardListDataFull before the rxScheduler
            // transformer, so placeholders are filled from whatever is left of the page-1 lists,
            // and placeholders whose list is empty are dropped.
            homeRecommendGoodsObservable
                    .map(new Function<HomeRecommendGoodsBean, HomeRecommendGoodsBean>() {
                        @Override
                        public HomeRecommendGoodsBean apply(HomeRecommendGoodsBean bean) {
                            cardListDataFull(bean);
                            return bean;
                        }
                    }).compose(RxUtil.<HomeRecommendGoodsBean>rxScheduler())
                    .subscribe(new ProgressSubscriber<HomeRecommendGoodsBean>(this) {
                        @Override
                        public void onSuccess(HomeRecommendGoodsBean listBean) {
                            // Only the goods list is updated; banner, hot and convert-link data
                            // stay as page 1 set them.
                            mView.setGoodsData(listBean);
                            mView.finishRefreshAndLoad(0);
                        }

                        @Override
                        protected void onNetWorkException(NoNetworkException e) {
                            mView.finishRefreshAndLoad(-1);
                        }

                        @Override
                        protected void onException(Throwable e, int errorCode) {
                            mView.finishRefreshAndLoad(-1);
                        }
                    });
        }
    }

    /**
     * 转链前后设置手动状态
     *
     * @param isConvert 转链状态
     * @param pasteText 剪切板内容
     * @param isStart   转链开始，结束
     */
    public void setIsConverting(boolean isConvert, String pasteText, boolean isStart) {
        // A start with isConvert false changes nothing. Every other call sends a new model that
        // carries only the flag and the paste text, and the cached newHomeConvertLink is left as
        // it was.
        if (!isConvert && isStart) {
            return;
        }
        final NewHomeBeans.NewHomeConvertLink newHomeConvertLink = new NewHomeBeans.NewHomeConvertLink();
        newHomeConvertLink.isConverting = isConvert;
        newHomeConvertLink.pasteText = pasteText;
        mView.setConvertLink(newHomeConvertLink);
    }


    /**
     * 该方法只做简单的默认处理
     * 1.没有搜索结果且没有复制内容时不显示，isOk=false
     * 2.有复制字段并且可以重置信息时会清空item数据,isOk=true,resetModel=true
     * 3.获得转链结果isOk=true,resetModel=false
     *
     * @param pasteText   复制内容
     * @param item        搜索结果
     * @param isResetData 粘贴复制后是否重置转链结果和临时转链状态的显示
     * @return
     */
    public static SimpleHandleResult simpleHandleSearch(SearchResponseData.ItemList item, String pasteText, boolean isResetData) {
        // Works only from its arguments. Example: pasteText "abc" with isResetData true ignores
        // item and gives ok true, reset true; empty pasteText with a null item gives ok false,
        // reset false.
        boolean isResetModel = false;
        if (!TextUtils.isEmpty(pasteText) && isResetData) {
            //用户新按下粘贴剪切板，需要消除部分显示结果
            item = null;
            isResetModel = true;
        }
        // A non-empty pasteText always reaches the true return, so ok is false only when pasteText
        // is empty and item is null.
        if (item == null && TextUtils.isEmpty(pasteText)) {
            return new SimpleHandleResult(false, isResetModel);
        }
        return new SimpleHandleResult(true, isResetModel);
    }

    /**
     * 处理剪切板搜索结果
     * 1.有搜索结果或link内容时，延迟显示转链结果
     * 2.否则延迟显示剪切板内容，并请求检查搜索结果，按结果弹出对话框或提示
     *
     * @param platPasterText   剪切板内容
     * @param item             item
     * @param linkPasterText   剪切板link字段数据
     * @param bizSceneId       bizSceneId
     * @param isResetData      复制粘贴状态
     * @param postDelayedTimes 刷新延迟的时间
     */
    public boolean handleSeach(final String platPasterText,
                               final SearchResponseData.ItemList item,
                               final String linkPasterText,
                               final int bizSceneId,
                               final boolean isResetData,
                               long postDelayedTimes) {
        // The link text decides ok, while platPasterText is used for display and for the server
        // check.
        final SimpleHandleResult handleResult = simpleHandleSearch(item, linkPasterText, isResetData);
        final NewHomeBeans.NewHomeConvertLink newHomeConvertLink = new NewHomeBeans.NewHomeConvertLink();
        // ok path: the model carries the item unless reset is set, plus the link text and scene
        // id. It is sent to the view after postDelayedTimes milliseconds and cached for getData,
        // and the method returns true.
        if (handleResult.isOk()) {
            newHomeConvertLink.pasteText = platPasterText;
            newHomeConvertLink.item = handleResult.isResetModel() ? null : item;
            newHomeConvertLink.clUrl = linkPasterText;
            newHomeConvertLink.bizSceneId = bizSceneId;
            // View.postDelayed runs the Runnable on the main thread after the delay;
            // mView.getView() must not be null when this is called.
            mView.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setConvertLink(newHomeConvertLink);
                }
            }, postDelayedTimes);
            this.newHomeConvertLink = newHomeConvertLink;
            return true;
        } else {
            // Otherwise only the paste text is shown and cached, and the server is asked about
            // that text. The method returns false at once, before the check answers.
            newHomeConvertLink.pasteText = platPasterText;
            final NewHomeBeans.NewHomeConvertLink finalTempResult = newHomeConvertLink;
            mView.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setConvertLink(finalTempResult);
                }
            }, postDelayedTimes);
            this.newHomeConvertLink = newHomeConvertLink;
            Api.getMgItemApi().checkSearchResult(new NewHomeCheckSearchRequestBean(platPasterText))
                    .compose(RxUtil.<NewHomeCheckSearchResultBean>rxScheduler())
                    .subscribe(new ProgressSubscriber<NewHomeCheckSearchResultBean>() {
                        @Override
                        public void onSuccess(NewHomeCheckSearchResultBean bean) {
                            if (bean != null) {
                                final NewHomeCheckSearchResultBean.DataBean data = bean.Data;
                                if (data != null) {
                                    //部分平台显示无结果dialog
                                    final int showType = data.ShowType;
                                    // ShowType 1 opens the no-result dialog only for item types 5
                                    // and 3; other platforms fall through to the toast.
                                    if (showType == 1) {
                                        final int itemType = itemTypeFromPlatform(data.Platform);
                                        if (itemType == 5 || itemType == 3) {
                                            SmartSearchUtils.showSearchNoResult1Dialog(mView.getContext(), itemType);
                                            return;
                                        }
                                    } else if (showType == 2) {
                                        final String recommendText = data.Title;
                                        final String recommendJumpUrl = data.JumpUrl;
                                        // ShowType 2 needs both a Title and a JumpUrl to show its
                                        // dialog; a missing one falls through to the toast.
                                        if (!TextUtils.isEmpty(recommendText) && !TextUtils.isEmpty(recommendJumpUrl)) {
                                            SmartSearchUtils.showSearchNoResult2Dialog(mView.getContext(),
                                                    itemTypeFromPlatform(data.Platform),
                                                    recommendText,
                                                    data.JumpType,
                                                    recommendJumpUrl);
                                            return;
                                        }
                                    }
                                }
                                // Any response that did not open a dialog ends in a toast with the
                                // server Msg, or a fixed text when Msg is null.
                                final String msg = bean.Msg;
                                ToastUtils.showToast(msg == null ? "数据格式异常" : msg);
                            } else {
                                ToastUtils.showToast("数据格式异常");
                            }
                        }

                        @Override
                        protected void onNetWorkException(NoNetworkException e) {
                            // Failures show the exception's toString as a toast.
                            ToastUtils.showToast(e.toString());

                        }

                        @Override
                        protected void onException(Throwable e, int errorCode) {
                            ToastUtils.showToast(e.toString());
                        }
                    });
            return false;
        }
    }

    /**
     * 获取首页新手免单数据
     *
     * @param noCache 不使用缓存：1 否则0
     */
    public void getHomeNewUserFreeData(int noCache) {
        final Map<String, Object> map = new HashMap<>();
        map.put("UserToken", MGUserUtils.getUserToken());
        // noCache is sent as NoCache: 1 skips the server cache, 0 allows it.
        map.put("NoCache", noCache);
        Api.getGoodsJsonApi().getHomeNewUserFree(JsonUtils.setBannerQueryParams(map))
                .compose(RxUtil.<HomeNewUserFreeBean>rxScheduler())
                .subscribe(new ProgressSubscriber<HomeNewUserFreeBean>(this) {
                    @Override
                    public void onSuccess(HomeNewUserFreeBean result) {
                        // A null result is ignored, and onException below swallows errors, so a
                        // failure leaves the new-user data on screen as it was.
                        if (result == null) {
                            return;
                        }
                        mView.updateNewUserFreeData(result);
                    }

                    @Override
                    public void onException(Throwable e, int errorCode) {
                    }
                });
    }

    ///////////////// private method//////////////////////////////////////////////
    /**
     * 新增了首页推荐卡片所需要的新数据 提前在这里处理数据
     */
    private void cardListDataFull(final HomeRecommendGoodsBean listBean) {
        // Gets the server time from ServiceTimeUtils and works on listBean.Data in three passes:
        // fill placeholders, remove placeholders that could not be filled, remove unsupported and
        // duplicate cards. A server time of 0 falls back to the device clock.
        ServiceTimeUtils.serviceCurrentTimeSync(serviceTime -> {
            long currentTimeMillis = System.currentTimeMillis();
            long serverTime = serviceTime == 0 ? currentTimeMillis : serviceTime;
            // A null or empty Data list leaves everything as it was, including the dedupe lists.
            if (ListUtils.notEmpty(listBean.Data)) {
                List<CardDataBean> cardDataBeans = new ArrayList<>();
                for (int j = 0; j < listBean.Data.size(); j++) {
                    CardDataBean cardDataBean = listBean.Data.get(j);
                    // Every card gets the server time before any replacement; among replacement
                    // cards, only weal cards copy it over afterwards.
                    cardDataBean.ServerTime = serverTime;
                    //1.替换不支持本地处理的卡片数据
                    int cardType = cardDataBean.CardType;
                    // Placeholder types 2, 8, 10 and 13 are swapped in place by index. Cards that
                    // cannot be filled are collected rather than removed, so indexes j stay valid
                    // during the loop.
                    if (cardType == 2 ||
                            cardType == 8 ||
                            cardType == 10 ||
                            cardType == 13) {
                        listGoodsDataReplace(listBean.Data, cardDataBeans, cardDataBean, j, cardType);
                    } else if (cardType == 12) {
                        //2.秒杀卡片修改
                        final long reltimeToEndtime = cardDataBean.AkcThemeSpecial.EndTime - cardDataBean.ServerTime;
                        cardDataBean.AkcThemeSpecial.EndTime = System.currentTimeMillis() + reltimeToEndtime;
                    }
                }
                //2.删除本地已经替换的数据
                List<CardDataBean> itemRemoveList = new ArrayList<>();
                if (ListUtils.notEmpty(cardDataBeans)) {
                    for (CardDataBean card : cardDataBeans) {
                        // remove(Object) drops the first element equal to the collected card.
                        listBean.Data.remove(card);
                    }
                }
                cardDataBeans.clear();
                //3.删除不支持的卡片和重复数据
                for (CardDataBean card : listBean.Data) {
                    if (!(LocalSupportUtils.isCardSupport(card))) {
                        itemRemoveList.add(card);
                        continue;
                    }
                    if (isRepeatingData(card)) {
                        // A CardType 2 card dropped as a duplicate takes one off the weal count.
                        if (card.CardType == 2) {
                            wealGoodsShowCount--;
                        }
                        itemRemoveList.add(card);
                    }
                }
                // Removal waits until after the for-each, since changing the list during iteration
                // would throw ConcurrentModificationException.
                if (ListUtils.notEmpty(itemRemoveList)) {
                    for (CardDataBean card : itemRemoveList) {
                        listBean.Data.remove(card);
                    }
                }
            }
        });
    }

    /**
     * 处理不支持本地处理的卡片数据,在该方法内不做删减，防止引起异常
     */
    private void listGoodsDataReplace(List<CardDataBean> cardDataList, List<CardDataBean> cardDataBeans, CardDataBean cardDataBean, int position, int cardType) {
        // Each branch takes the next card from its list with remove(0) and puts it at the same
        // position, so the list size stays the same. When the source list is empty, the
        // placeholder goes into cardDataBeans for the caller to remove.
        if (cardType == 2) {
            if (ListUtils.notEmpty(wealGoodsBeans)) {
                CardDataBean mgFreeDataIntent = wealGoodsBeans.remove(0);
                mgFreeDataIntent.ServerTime = cardDataBean.ServerTime;
                HomeCardWealGoodsBean mgFreeCard = mgFreeDataIntent.MgFreeItem;
                //结束时间小于服务器时间不显示当前卡片
                if (mgFreeDataIntent.ServerTime > mgFreeCard.EndTime) {
                    cardDataBeans.add(cardDataBean);
                } else {
                    // Example with ServerTime 1,000, StartTime 5,000, EndTime 9,000: a type 1 card
                    // gets a 4,000 timer. With ServerTime 6,000 it is switched to type 2 and gets
                    // a 3,000 timer. A type 2 card always gets EndTime − ServerTime.
                    if (mgFreeCard.MgFreeCardType == 1) {
                        if (mgFreeDataIntent.ServerTime > mgFreeCard.StartTime) {
                            mgFreeCard.MgFreeCardType = 2;
                            //1.获取当前时间到活动结束需要的延时
                            recommendHelp.addNewWealTimeTask(mgFreeCard.EndTime - mgFreeDataIntent.ServerTime);
                        } else {
                            recommendHelp.addNewWealTimeTask(mgFreeCard.StartTime - mgFreeDataIntent.ServerTime);
                        }
                    } else if (mgFreeCard.MgFreeCardType == 2) {
                        recommendHelp.addNewWealTimeTask(mgFreeCard.EndTime - mgFreeDataIntent.ServerTime);
                    }
                    // Only a weal card that is placed adds to wealGoodsShowCount.
                    cardDataList.set(position, mgFreeDataIntent);
                    wealGoodsShowCount++;
                }
            } else {
                cardDataBeans.add(cardDataBean);
            }
        } else if (cardType == 8) {
            if (ListUtils.notEmpty(footGoodsBeans)) {
                CardDataBean footGoodsBean = footGoodsBeans.remove(0);
                // Footprint, guess-like and recommend replacements are placed as they come, with
                // no time check.
                cardDataList.set(position, footGoodsBean);
            } else {
                cardDataBeans.add(cardDataBean);
            }
        } else if (cardType == 10) {
            if (ListUtils.notEmpty(likeGoodsBeans)) {
                CardDataBean likeGoodsBean = likeGoodsBeans.remove(0);
                cardDataList.set(position, likeGoodsBean);
            } else {
                cardDataBeans.add(cardDataBean);
            }
        } else if (cardType == 13) {
            if (ListUtils.notEmpty(recommendGoodsBeans)) {
                CardDataBean recommendGoodsBean = recommendGoodsBeans.remove(0);
                cardDataList.set(position, recommendGoodsBean);
            } else {
                cardDataBeans.add(cardDataBean);
            }
        }
    }

    /**
     * 判断该数据是否在首页添加过
     *
     * @param cardDataBean 数据
     * @return true 代表该数据已经添加过
     */
    private boolean isRepeatingData(CardDataBean cardDataBean) {
        // A null card counts as a duplicate, so the caller removes it.
        if (cardDataBean == null) {
            return true;
        }
        int CardItemId = cardDataBean.CardItemId;
        int CardId = cardDataBean.CardId;
        // CardItemId comes first; CardId is checked only when CardItemId is 0. A card with both at
        // 0 is never a duplicate and leaves no record. The first sighting records the id, so which
        // copy survives depends on call order.
        if (CardItemId != 0) {
            if (cardItemIdDataList.contains(CardItemId)) {
                return true;
            } else {
                cardItemIdDataList.add(CardItemId);
            }
        } else if (CardId != 0) {
            if (cardIdDataList.contains(CardId)) {
                return true;
            } else {
                cardIdDataList.add(CardId);
            }
        }
        return false;
    }

    /**
     * 将前半部分与后半部分的数据交替排列
     */
    final List<BaseAdBean> adjustDataSource(List<BaseAdBean> dataList) {
        // Alternates the first half with the second half. Example: size 5 gives m = 3 and the
        // order of indexes 0, 3, 1, 4, 2; size 4 gives 0, 2, 1, 3. Lists of size 0 or 1 are
        // returned as the same object, larger ones as a new list.
        List<BaseAdBean> newDataList = new ArrayList<>();
        int size = dataList.size();
        if (size <= 1) {
            return dataList;
        }
        int m = (size + 1) / 2;
        for (int i = 0; i < m; i++) {
            newDataList.add(dataList.get(i));
            int j = m + i;
            if (j < size) {
                newDataList.add(dataList.get(j));
            }
        }
        return newDataList;
    }

    /**
     * Platforms 1 to 7 map to the same number, 8 to 28 and 9 to 29; any other value maps to 1.
     */
    final int itemTypeFromPlatform(int platform) {
        switch (platform) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 28;
            case 9:
                return 29;
            default:
                return 1;
        }
    }

    /**
     * Result of simpleHandleSearch. Both fields are set only in the constructor and only read
     * after that.
     */
    public static class SimpleHandleResult {
        private boolean ok;
        private boolean isResetModel;

        public SimpleHandleResult(boolean ok, boolean isResetModel) {
            this.ok = ok;
            this.isResetModel = isResetModel;
        }

        public boolean isOk() {
            return ok;
        }

        public boolean isResetModel() {
            return this.isResetModel;
        }
    }

}
