/*
 * Builds each page of recommend cards, adding the user's own cards on page 1.
 * getHomeRecommendGoods picks the source: page 1 zips the goods request with the user-card
 * request, while later pages only map the goods request. In both cases fillCardList rewrites the
 * list in the stream before deliver hands it to the view. The four queues and the two id lists are
 * shared by every page. resetUserData refills the queues and empties the id lists on each page 1,
 * and later pages take from whatever is left. So page 1 must come first, or the queues are still
 * null and no placeholder gets replaced.
 */
package com.xk.span.zutuan.module.home.presenter;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.home.CardDataBean;
import com.xk.span.zutuan.bean.home.HomeCardUserDataListBean;
import com.xk.span.zutuan.bean.home.HomeCardWealGoodsBean;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.module.home.HomeRecommendGoodsFragment;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页推荐-精选商品
 * Pages the recommend card list. Page 1 also fetches the user's own cards (welfare, footprint,
 * guess-like, recommend), which fill the server's placeholder cards on this and later pages.
 */
public class HomeRecommendGoodsPresenter extends BasePresenter<HomeRecommendGoodsFragment> {

    private static final int PAGE_SIZE = 20;

    private RecommendHelp recommendHelp;
    /**
     * Page 1 as last delivered. The first request can finish before the fragment's list exists,
     * so the init call shows this instead of asking again.
     */
    private HomeRecommendGoodsBean firstPageCache;
    /**
     * Queues of the user's cards, one per placeholder kind. Placeholders take from the head with
     * remove(0), so the queues run down across pages until the next page 1 replaces them; they are
     * null before the first page 1 and whenever the user reply had no data.
     */
    private List<CardDataBean> wealGoodsBeans;
    private List<CardDataBean> footGoodsBeans;
    private List<CardDataBean> likeGoodsBeans;
    private List<CardDataBean> recommendGoodsBeans;
    /**
     * Both id lists survive across pages and are cleared only on page 1, so page 3 can still drop
     * a card that page 1 showed.
     */
    private final List<Integer> cardItemIdDataList = new LinkedList<>(); //已经添加的商品
    private final List<Integer> cardIdDataList = new LinkedList<>(); //已经添加的卡片
    /**
     * Counts the welfare cards placed since the last page 1; nextWealCard raises it and deliver
     * passes it on only for page 1.
     */
    private int wealGoodsShowCount;

    public HomeRecommendGoodsPresenter(HomeRecommendGoodsFragment mView, RecommendHelp recommendHelp) {
        super(mView);
        this.recommendHelp = recommendHelp;
    }

    /**
     * Swaps in a rebuilt fragment; callbacks read mView only when they fire, so a reply still
     * pending reaches the new view.
     */
    public void setView(HomeRecommendGoodsFragment mView) {
        this.mView = mView;
    }

    /**
     * @param isInit true when the fragment's list has just been built; page 1 then comes from the
     *               cache when there is one
     */
    public void getHomeRecommendGoods(boolean isInit, final int pageIndex) {
        // An init call for page 1 with a cached page makes no request and shows the cache with the
        // current welfare count; without a cache, or when not init, the request is made.
        if (isInit && pageIndex == 1 && firstPageCache != null) {
            deliver(firstPageCache, pageIndex);
            return;
        }
        Observable<HomeRecommendGoodsBean> goodsSource = Api.getMgItemApi()
                .getHomeRecommendGoods(MGUserUtils.getUserToken(), pageIndex, PAGE_SIZE, AndroidUtils.getAppVersion());
        Observable<HomeRecommendGoodsBean> source;
        if (pageIndex == 1) {
            // When the user has switched recommendations off, the IMEI and utdid go out as empty
            // strings.
            boolean recommendClosed = MGUserUtils.IsAppRecommendClosed() == 1;
            // A failed user-card request only leaves the placeholders empty.
            Observable<HomeCardUserDataListBean> userSource = Api.getMgItemApi()
                    .getHomeRecommendUserDataList(MGUserUtils.getUserToken(), 2,
                            recommendClosed ? "" : AndroidUtils.getIMEI(MainApplication.getAppContext()),
                            recommendClosed ? "" : AndroidUtils.getUtdid(MainApplication.getAppContext()),
                            AndroidUtils.getAppVersion())
                    .onErrorReturnItem(new HomeCardUserDataListBean());
            // zip emits only once both replies arrive. resetUserData must run before fillCardList,
            // because the fill drains the fresh queues and records ids in the id lists it has just
            // emptied.
            source = Observable.zip(goodsSource, userSource, (goods, user) -> {
                resetUserData(user.Data);
                fillCardList(goods);
                return goods;
            });
        } else {
            // A later page only fills from what page 1 left in the queues and dedupes against
            // every id seen since then.
            source = goodsSource.map(goods -> {
                fillCardList(goods);
                return goods;
            });
        }
        source.compose(RxUtil.<HomeRecommendGoodsBean>rxScheduler())
                .subscribe(new ProgressSubscriber<HomeRecommendGoodsBean>(this) {
                    @Override
                    public void onSuccess(HomeRecommendGoodsBean bean) {
                        // Only page 1 is cached; it is the page an init call can ask for again.
                        if (pageIndex == 1) {
                            firstPageCache = bean;
                        }
                        deliver(bean, pageIndex);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (mView == null) {
                            return;
                        }
                        // Only a failed page 1 swaps the list for an error page; a failed later
                        // page keeps what is shown, and -1 goes to finishRefreshAndLoad.
                        if (pageIndex == 1) {
                            mView.showNetErrorView();
                        }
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
    }

    private void deliver(HomeRecommendGoodsBean bean, int pageIndex) {
        // A null view means the fragment is gone, and the result is dropped; the cache and the
        // queues are already updated.
        if (mView == null) {
            return;
        }
        mView.setGoodsData(bean);
        if (pageIndex == 1) {
            // The welfare count goes out only with page 1.
            mView.setWealGoodsData(wealGoodsShowCount);
        }
        mView.finishRefreshAndLoad(0);
    }

    private void resetUserData(HomeCardUserDataListBean data) {
        wealGoodsShowCount = 0;
        cardIdDataList.clear();
        cardItemIdDataList.clear();
        // A null user reply leaves all four queues null, so next() and nextWealCard() return null
        // and every placeholder keeps the server's card.
        wealGoodsBeans = data == null ? null : data.MgFreeItemList;
        footGoodsBeans = data == null ? null : data.FootItemList;
        likeGoodsBeans = data == null ? null : data.GuessLikeList;
        recommendGoodsBeans = data == null ? null : data.RecommendItemList;
    }

    /**
     * Fills each placeholder (2 welfare, 8 footprint, 10 guess-like, 13 recommend) with the next
     * user card of its kind, then drops what can't be shown and cards already on the page.
     */
    private void fillCardList(HomeRecommendGoodsBean bean) {
        // A null list becomes empty and returns at once, since there is nothing to replace or
        // dedupe.
        if (bean.Data == null) {
            bean.Data = new ArrayList<>();
            return;
        }
        // Read once per page so every welfare card in the page is timed against the same instant
        // when the server sends no ServerTime.
        long now = System.currentTimeMillis();
        for (int i = 0; i < bean.Data.size(); i++) {
            CardDataBean card = bean.Data.get(i);
            if (card == null) {
                continue;
            }
            CardDataBean replace = null;
            // Example: with one footprint card queued and two type 8 placeholders on the page, the
            // first takes that card and the second keeps the server's card for filterCardData to
            // judge.
            if (card.CardType == 2) {
                replace = nextWealCard(now);
            } else if (card.CardType == 8) {
                replace = next(footGoodsBeans);
            } else if (card.CardType == 10) {
                replace = next(likeGoodsBeans);
            } else if (card.CardType == 13) {
                replace = next(recommendGoodsBeans);
            }
            if (replace != null) {
                bean.Data.set(i, replace);
            }
        }
        // Filtering comes before the duplicate check, so a card that filterCardData removes never
        // records its id.
        RecommendHelp.filterCardData(bean.Data);
        // Repeats are collected first and removed afterwards, because removing inside the for-each
        // would throw ConcurrentModificationException.
        List<CardDataBean> repeated = new ArrayList<>();
        for (CardDataBean card : bean.Data) {
            if (isRepeatingData(card)) {
                repeated.add(card);
            }
        }
        bean.Data.removeAll(repeated);
    }

    /**
     * An ended welfare card is skipped. A live one counts as shown and sets the timer for its next
     * change: its start if not started yet, otherwise its end.
     */
    private CardDataBean nextWealCard(long now) {
        // A welfare entry without MgFreeItem, or one that has ended, is still removed from the
        // queue, so it is never offered again.
        while (ListUtils.notEmpty(wealGoodsBeans)) {
            CardDataBean card = wealGoodsBeans.remove(0);
            HomeCardWealGoodsBean weal = card.MgFreeItem;
            if (weal == null) {
                continue;
            }
            // A ServerTime of 0 falls back to the device clock taken in fillCardList.
            long serverTime = card.ServerTime == 0 ? now : card.ServerTime;
            if (serverTime > weal.EndTime) {
                continue;
            }
            // Type 1 is a card that has not started. Example: StartTime 1000, EndTime 5000,
            // serverTime 3000 turns it into type 2, and the timer is set to 5000 - 3000 = 2000 in
            // the units of those times; at serverTime 500 it stays type 1, and the timer is set to
            // 1000 - 500 = 500.
            if (weal.MgFreeCardType == 1 && serverTime > weal.StartTime) {
                weal.MgFreeCardType = 2;
            }
            if (recommendHelp != null) {
                recommendHelp.addNewWealTimeTask(weal.MgFreeCardType == 1 ? weal.StartTime - serverTime : weal.EndTime - serverTime);
            }
            // Only a card that is actually placed is counted.
            wealGoodsShowCount++;
            return card;
        }
        return null;
    }

    /**
     * Takes the head of the queue, so each user card fills at most one placeholder; a null or
     * empty queue gives null.
     */
    private static CardDataBean next(List<CardDataBean> list) {
        return ListUtils.notEmpty(list) ? list.remove(0) : null;
    }

    /**
     * Records ids as it goes, so the first page showing an id keeps it.
     */
    private boolean isRepeatingData(CardDataBean card) {
        // A nonzero CardItemId decides on its own, and CardId is used only when the item id is 0;
        // a card with both ids at 0 is never a repeat.
        if (card.CardItemId != 0) {
            if (cardItemIdDataList.contains(card.CardItemId)) {
                return true;
            }
            cardItemIdDataList.add(card.CardItemId);
        } else if (card.CardId != 0) {
            if (cardIdDataList.contains(card.CardId)) {
                return true;
            }
            cardIdDataList.add(card.CardId);
        }
        return false;
    }
}
