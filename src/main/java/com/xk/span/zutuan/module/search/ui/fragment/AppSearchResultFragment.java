/*
 * Shows paged goods search results for one keyword, with theme entries mixed in every few rows, a
 * sort and filter bar, pull-to-refresh and load-more. Becoming visible, refreshing, or paging all
 * call requestPageData. On page 1 it also fetches the theme list. An empty key or an exact "mg+"
 * command key stops the goods search: the command opens a debug page or an info dialog. Any other
 * key goes to getGoodsInfo, which resolves the static isShowPdd flag once, then to requestData,
 * which loads the page into the adapter. The goods request and the theme request finish in either
 * order, and loadFinish decides which callback calls formatData to splice the themes in.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentLazy;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.search.AppSearchResultBean;
import com.xk.span.zutuan.bean.search.SearchIpInfo;
import com.xk.span.zutuan.bean.special.SpecialListBean;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.module.search.ui.adapter.SearchResultListAdapter;
import com.xk.span.zutuan.module.search.ui.view.SearchChooseWindow;
import com.xk.span.zutuan.module.search.ui.view.SearchFilterView;
import com.xk.span.zutuan.module.search.utils.SearchResultRecordUtils;
import com.xk.span.zutuan.module.test.DebugActivity;
import com.xk.span.zutuan.module.test.TestInnerLoginActivity;
import com.xk.span.zutuan.module.user.utils.MGPushUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.module.web.activity.MGWebFSTestActivity;
import com.xk.span.zutuan.module.web.activity.MGWebTestActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.bean.MgMatNetInfoBean;
import com.xk.span.zutuan.utils.statistics.utils.MgMatCommonManager;
import com.xk.span.zutuan.widget.CoustomLinearLayoutManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * App搜索结果
 */
public class AppSearchResultFragment extends BaseFragmentLazy implements SearchFilterView.OnFilterClickListener {
    private RecyclerView searchRecyclerView;
    private ImageView mBackTop;
    private SmartRefreshLayout mRefreshLayout;
    private String mSearchKey; // 搜索关键词
    private SearchResultListAdapter searchResultListAdapter;
    //主题数据
    private List<SpecialListBean> specialListBeanList;
    //搜索结果全部展示
    private View footerView;
    //筛选弹窗
    private SearchChooseWindow searchChooseWindow;
    private SearchFilterView searchFilterView;
    /**
     * Themes are spaced this many rows apart: the first goes to index 6, then 13, 20, 27 and so on
     * across all loaded pages.
     */
    private final int SPECIAL_INSERT_SPEC = 7; //主题插入间隔
    private int goodsType; //商品类型
    private double mStartPrice; //商品最低价格
    private double mEndPrice; //商品最高价格
    /**
     * One-based page index. onLoadMore increments it before requesting, and a failed later page
     * decrements it so the next load-more asks for the same page again.
     */
    private int pageNum = 1; //页数
    private int pageSize = 20; // 默认分页大小是20条
    /**
     * Sent with every request; onViewClick maps the bar's boolean to 1 or 0.
     */
    private int hasQuan = 0; // 是否拥有优惠券 0为不限制; 1为拥有优惠券
    /**
     * Sort code sent as the order argument; it comes from the ComprehensiveData code the user
     * picks, such as 0, 9 or 5.
     */
    private int order = 0; //排序方式
    /**
     * False while a goods request is in flight and true once it ends in success, empty or error.
     * requestSpecialList splices themes right away only when this is true; otherwise the goods
     * callback does the splice.
     */
    private boolean loadFinish = false;
    /**
     * Adapter index where the next theme goes. It is reset to 6 only for page 1 and moves forward
     * by SPECIAL_INSERT_SPEC per insertion, so appended pages continue the same spacing.
     */
    private int specialInsertPosition = 6;
    //判断是否切换到全搜
    private boolean autoJumpAllSearch = true;
    /**
     * Static, so every instance shares it. -1 means not yet resolved; getGoodsInfo stores the
     * looked-up value here and reuses it on later searches.
     */
    private static int isShowPdd = -1;//是否展示拼多多
    /**
     * Last visible position rounded down to a multiple of ten, kept so the scroll event fires only
     * when that bucket changes.
     */
    private int stopScrollLastIndex = 0;

    @Override
    protected void initFragmentData() {
    }

    @Override
    protected int initResId() {
        return R.layout.search_resule_fragment;
    }

    @Override
    protected void initView() {
        // The RecyclerView cast is explicit while the other lookups rely on findViewById's
        // inferred generic type.
        searchRecyclerView = (RecyclerView) findViewById(R.id.search_recycler);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mBackTop = findViewById(R.id.back_top);
        searchFilterView = findViewById(R.id.fl_filter);
        // The page status views are bound to the refresh layout. The loading view stays until the
        // first response reaches showContentView or an error view.
        initPageStatusUtils(mRefreshLayout);
        showLoadingView();
        // Each option pairs the order code passed to the search API with a long label and a short
        // label; the first entry, code 0, matches the initial value of order.
        List<SearchFilterView.ComprehensiveData> comprehensiveDataList = new ArrayList();
        comprehensiveDataList.add(new SearchFilterView.ComprehensiveData(0,
                "综合", "综合"));
        comprehensiveDataList.add(new SearchFilterView.ComprehensiveData(9,
                "券面额从高到低", "券面额"));
        comprehensiveDataList.add(new SearchFilterView.ComprehensiveData(5,
                "佣金从高到低", "佣金"));
        searchFilterView.setShowFilter(true, false)
                .setForeView(mRefreshLayout)
                .setComprehensiveDataList(comprehensiveDataList)
                .setOnFilterClickListener(this);
        //绑定结果数据
        searchResultListAdapter = new SearchResultListAdapter(1, new ArrayList<MultiItemEntity>());
        searchRecyclerView.setLayoutManager(new CoustomLinearLayoutManger(getContext()));
        // Tapping the end-of-results footer switches the host to tab 0 with the current key. It
        // does nothing unless the host is a SearchFindResultActivity.
        View.OnClickListener onClickListener = v -> {
            if (onAttachActivity instanceof SearchFindResultActivity) {
                //切换到淘宝
                ((SearchFindResultActivity) onAttachActivity).changeTab(0, mSearchKey);
            }
        };
        // The footer is inflated once and reused. requestData always removes it before adding it
        // again, so it never appears twice.
        footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_app_search_no_more, searchRecyclerView, false);
        footerView.setOnClickListener(onClickListener);
        searchRecyclerView.setAdapter(searchResultListAdapter);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The key is read from the arguments set by newInstance. If there are none, mSearchKey
        // keeps its current value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchKey = bundle.getString("key");
        }
        pageNum = 1;
        // Requests directly on first show, while later shows go through autoRefresh, which ends in
        // onRefresh and the same requestPageData call.
        requestPageData();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument key overwrites mSearchKey every time the fragment becomes visible
            // again.
            mSearchKey = bundle.getString("key");
        }
        pageNum = 1;
        // autoRefresh runs the refresh animation and calls onRefresh, which sets page 1 again,
        // scrolls to the top and requests.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        //滑动监听
        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager == null) {
                    return;
                }
                // The back-to-top button shows only once the first visible row is past index 6.
                int i = manager.findFirstVisibleItemPosition();
                if (i > 6) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
                // Integer division truncates, so last visible positions 30 to 39 all give 30. The
                // event fires only when the rounded value changes, for example from 20 to 30.
                int lastIndex = manager.findLastVisibleItemPosition() / 10 * 10;
                if (stopScrollLastIndex != lastIndex) {
                    GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemScrolled", GeTuiStatisticsUtils.createParams("index", lastIndex + ""));
                }
                // Stored after the check so the next scroll compares against this bucket.
                stopScrollLastIndex = lastIndex;
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request. Both failure handlers in requestData undo it
                // when the page is greater than 1.
                pageNum++;
                requestPageData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // Jumps to the top before page 1 replaces the adapter data.
                searchRecyclerView.scrollToPosition(0);
                requestPageData();
            }
        });
        mBackTop.setOnClickListener(v -> {
            mBackTop.setVisibility(View.GONE);
            searchRecyclerView.smoothScrollToPosition(0);
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewClick(SearchFilterView.CallBackData callBackData) {
        // The bar reports either a filter tap, which opens the filter window, or a sort change,
        // which carries hasQuan and orderBy.
        if (callBackData.isFilter) {
            //筛选
            if (searchChooseWindow == null) {
                // The window is created once and kept, so its listener and the user's choices
                // survive between openings.
                searchChooseWindow = new SearchChooseWindow(getActivity());
                searchChooseWindow.setOnViewClickListener(data -> {
                    goodsType = data.chooseListData.goodType;
                    mStartPrice = data.lowPrice;
                    mEndPrice = data.heightPrice;
                    // A filtered search that finds nothing shows the empty view instead of
                    // switching tabs.
                    autoJumpAllSearch = false;
                    mRefreshLayout.autoRefresh();
                });
                searchChooseWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                searchChooseWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
            searchChooseWindow.showChooseWindow(getActivity());
        } else {
            //切换排序
            hasQuan = callBackData.hasQuan ? 1 : 0;
            order = callBackData.orderBy;
            mRefreshLayout.autoRefresh();
        }
    }


    /**
     * 数据预设
     */
    public void appSearch(String mKey) {
        // Does nothing if the fragment is not attached or its views are not yet built. Otherwise
        // it stores the new key, re-enables the automatic tab switch and resets the filter fields
        // and the window. It starts no request itself.
        if (!isAdded() || mRefreshLayout == null) {
            return;
        }
        mSearchKey = mKey;
        autoJumpAllSearch = true;
        //重置筛选条件
        goodsType = 0;
        mStartPrice = 0d;
        mEndPrice = 0d;
        if (searchChooseWindow != null) {
            searchChooseWindow.resetInfo();
        }
    }

    private void requestPageData() {
        // Themes are fetched only for page 1, in parallel with the goods request. The insert
        // position is reset first so formatData starts again at index 6.
        if (pageNum == 1) {
            //主题列表只请求第一页
            specialInsertPosition = 6;
            requestSpecialList();
        }
        // Both refresh and load-more are finished here because this path can be reached from
        // either gesture, and the spinner would keep running otherwise.
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastUtils.showToast("请复制商品标题搜索");
            showEmptyView();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        // Matching is exact and case-sensitive on the whole key, so a command with surrounding
        // text goes to the normal goods search.
        if (mSearchKey.equals("mg+pid") ||
                mSearchKey.equals("mg+token") ||
                mSearchKey.equals("mg+devicetoken") ||
                mSearchKey.equals("mg+reset@ensure") ||
                mSearchKey.equals("mg+app") ||
                mSearchKey.equals("mg+oi") ||
                mSearchKey.equals("mg+clearuser") ||//清除用户个人信息
                mSearchKey.equals("mg+oi_ic") ||
                mSearchKey.equals("mg+my_ic") ||
                mSearchKey.equals("mg+clearall") ||
                mSearchKey.equals("mg+push") ||
                mSearchKey.equals("mg+clearproxy") ||//清除代理信息
                mSearchKey.equals("mg+pr") ||//获取代理佣金比
                mSearchKey.equals("mg+ur") ||//获取用户佣金比
                mSearchKey.equals("mg+ar") ||//获取联盟技术佣金比
                mSearchKey.equals("mg+sr") ||//获取店长佣金比
                mSearchKey.equals("mg+key") ||//获取口令
                mSearchKey.equals("mg+web") ||//webview测试
                mSearchKey.equals("mg+fweb") ||//全屏webview测试
                mSearchKey.equals("mg+testLogin") ||//测试内部登录
                mSearchKey.equals("mg+debug") ||//debug页面
                mSearchKey.equals("mg+tbs")//调试tbs页面
        ) {
            // Only the refresh state is finished on this path; no goods request is made.
            mRefreshLayout.finishRefresh();
            showMGSearchKey(mSearchKey);
        } else {
            //搜索商品列表
            getGoodsInfo();
        }
    }


    /**
     * Copies the response's request metadata onto every item, changing the beans in place, and
     * returns that same PData list. A null response or empty PData gives a new empty list.
     */
    private List<CommonGoodsBean> copySpecialValue(AppSearchResultBean resultBean) {
        if (resultBean == null || ListUtils.isEmpty(resultBean.PData)) {
            return new ArrayList<>();
        }
        List<CommonGoodsBean> data = resultBean.PData;
        for (CommonGoodsBean bean : data) {
            bean.RequestId = resultBean.RequestId;
            bean.RequestMisc = resultBean.RequestMisc;
            bean.BizSceneId = resultBean.BizSceneId;
        }
        return data;
    }

    /**
     * Collects item ids in page order for the per-page record upload; a null or empty list gives
     * an empty list.
     */
    private List<Integer> getIds(List<CommonGoodsBean> list) {
        List<Integer> ids = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return ids;
        }
        for (CommonGoodsBean bean : list) {
            ids.add(bean.Id);
        }
        return ids;
    }

    /**
     * The argument is passed to the search call as its last parameter. The key, sort, filter and
     * paging fields are read when the call is made.
     */
    private void requestData(int isShowPdd) {
        // Cleared so a theme response that arrives meanwhile leaves the splice to this request's
        // success path.
        loadFinish = false;
        Api.getGoodsJsonApi().getAppSeashResult(
                mSearchKey,
                order,
                goodsType,
                pageNum,
                pageSize,
                mStartPrice,
                mEndPrice,
                hasQuan,
                isShowPdd
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<AppSearchResultBean>() {
                    @Override
                    public void onSuccess(AppSearchResultBean resultBean) {
                        if (resultBean != null) {
                            // The search record is uploaded only for the first page, while the
                            // upload below runs for every non-null page.
                            if (pageNum == 1) {
                                //shell 记录
                                SearchResultRecordUtils.uploadSearchResultRecordForApp(
                                        1,
                                        mSearchKey,
                                        resultBean.TotalCount
                                );
                            }
                            //mat record
                            SearchResultRecordUtils.uploadMatForApp(
                                    1,
                                    mSearchKey,
                                    resultBean.TotalCount,
                                    resultBean.RequestId,
                                    resultBean.RequestMisc,
                                    getIds(resultBean.PData)
                            );
                        }
                        // The content view is shown before the empty check, so later paths replace
                        // it with the empty view or leave it showing the list.
                        showContentView();
                        // An empty page 1 either switches the host to tab 0 after resetting the
                        // filters, or shows the empty view. An empty later page only adds the
                        // footer. Every empty case disables load-more and ends both spinners.
                        if (resultBean == null || ListUtils.isEmpty(resultBean.PData)) {
                            if (pageNum == 1) {
                                if (autoJumpAllSearch && onAttachActivity instanceof SearchFindResultActivity) {
                                    //是否切换成全搜
                                    ToastUtils.showToast("搜高佣暂无相关商品，已为您自动切换至淘宝");
                                    goodsType = 0;
                                    mStartPrice = 0d;
                                    mEndPrice = 0d;
                                    if (searchChooseWindow != null) {
                                        searchChooseWindow.resetInfo();
                                    }
                                    //全搜索
                                    ((SearchFindResultActivity) onAttachActivity).changeTab(0, mSearchKey);
                                } else {
                                    showEmptyView();
                                }
                            } else {
                                //没有数据了 使用footview
                                searchResultListAdapter.removeFooterView(footerView);
                                searchResultListAdapter.addFooterView(footerView);
                            }
                            mRefreshLayout.setNoMoreData(true);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            loadFinish = true;
                            return;
                        }
                        // A short page means the last page. With pageSize 20, a page of 13 items
                        // adds the footer and disables load-more, while a full page of 20 removes
                        // the footer and enables load-more again.
                        if (resultBean.PData.size() < pageSize) {
                            //加载数据已经到底 使用footview覆盖
                            searchResultListAdapter.removeFooterView(footerView);
                            searchResultListAdapter.addFooterView(footerView);
                            //设置不可加载更多
                            mRefreshLayout.setNoMoreData(true);
                        } else {
                            //移除footer，重置状态
                            searchResultListAdapter.removeFooterView(footerView);
                            mRefreshLayout.setNoMoreData(false);
                        }
                        List<CommonGoodsBean> results = copySpecialValue(resultBean);
                        List<MultiItemEntity> resultList = new ArrayList<>();
                        resultList.addAll(results);
                        // Page 1 replaces the adapter contents and later pages append, so
                        // formatData always works on the full accumulated list.
                        if (pageNum == 1) {
                            searchResultListAdapter.setNewData(resultList);
                        } else {
                            searchResultListAdapter.addData(resultList);
                        }
                        // Runs after the data is in place so themes that are already fetched are
                        // spliced at their positions.
                        formatData();
                        loadFinish = true;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable throwable, int i) {
                        loadFinish = true;
                        // A failed first page shows the exception view. A failed later page rolls
                        // pageNum back and keeps the loaded rows.
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            pageNum--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        loadFinish = true;
                        // Same handling as onException, but a failed first page shows the
                        // no-network view.
                        if (pageNum == 1) {
                            showNetErrorView();
                        } else {
                            pageNum--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    protected void exceptionRefreshData() {
        // The retry from an error view is a full refresh: autoRefresh leads to onRefresh, which
        // requests page 1.
        mRefreshLayout.autoRefresh();
    }

    private void requestSpecialList() {
        Api.getMgItemApi().getSearchSpecialList(mSearchKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<SpecialListBean>>() {
                    @Override
                    public void onSuccess(ArrayList<SpecialListBean> specialListBeans) {
                        // The list is stored even while a goods request is still running;
                        // requestData's success path will use it later.
                        specialListBeanList = specialListBeans;
                        if (loadFinish) {
                            formatData();
                        }
                    }
                });
    }

    private void formatData() {
        // Returns without changes if there are no themes left or no goods loaded yet.
        if (ListUtils.isEmpty(specialListBeanList)) {
            return;
        }
        // The list returned by getData is edited in place, and the adapter is notified once at the
        // end.
        List<MultiItemEntity> resultList = searchResultListAdapter.getData();
        if (ListUtils.isEmpty(resultList)) {
            return;
        }
        int time = 0;
        for (SpecialListBean specialListBean : specialListBeanList) {
            // A theme is inserted only while the list holds at least specialInsertPosition items,
            // so inserting at exactly the list size appends it. The loop stops at the first theme
            // that does not fit, and the rest wait for the next page.
            if (resultList.size() < specialInsertPosition) {
                break;
            }
            // Example with a first page of 20 goods: a theme goes in at 6 (size 21), then at 13
            // (size 22), then at 20 (size 23). The next position, 27, exceeds 23, so three themes
            // are used.
            resultList.add(specialInsertPosition, specialListBean);
            specialInsertPosition = specialInsertPosition + SPECIAL_INSERT_SPEC;
            time++;
        }
        // Inserted themes are removed from the head of the list so a later call, after another
        // page is appended, continues with the next unused ones.
        if (time > 0) {
            for (int i = 0; i < time; i++) {
                if (ListUtils.notEmpty(specialListBeanList)) {
                    specialListBeanList.remove(0);
                }
            }
        }
        searchResultListAdapter.notifyDataSetChanged();
    }


    /**
     * 搜索商品信息
     */
    private void getGoodsInfo() {
        // The first search resolves isShowPdd from the device IP. With no IP the request goes out
        // with 0 and nothing is stored, so the next search tries again. A lookup that returns null
        // or fails also sends 0 without storing it.
        if (isShowPdd == -1) {
            String ip = "";
            MgMatNetInfoBean mgMatNetInfoBean = MgMatCommonManager.getInstance().getMgMatNetInfo(null);
            if (mgMatNetInfoBean != null) {
                ip = mgMatNetInfoBean.ip;
            }
            if (StringUtils.isNull(ip)) {
                requestData(0);
                return;
            } else {
                //获取是否可以展示拼多多
                Api.getGoodsJsonApi()
                        .getAppIpInfo(ip)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<SearchIpInfo>() {
                            @Override
                            public void onSuccess(@NonNull SearchIpInfo ipInfo) {
                                if (ipInfo != null) {
                                    // Only a successful lookup stores the value, so later searches
                                    // skip the IP call.
                                    isShowPdd = ipInfo.IsShowPdd;
                                    requestData(ipInfo.IsShowPdd);
                                } else {
                                    requestData(0);
                                }
                            }

                            @Override
                            protected void onException(Throwable e, int code) {
                                super.onException(e, code);
                                requestData(0);
                            }
                        });
            }
        } else {
            // The stored value is reused for every later search in the process.
            requestData(isShowPdd);
        }
    }

    //显示data，mg搜索指令
    private void showMGSearchKey(String mSearchKey) {
        // These five commands open a page and return before any dialog is built.
        if (TextUtils.equals(mSearchKey, "mg+web")) {
            MGWebTestActivity.goToWebTestPage(onAttachActivity);
            return;
        }
        if (TextUtils.equals(mSearchKey, "mg+fweb")) {
            MGWebFSTestActivity.goToWebTestPage(onAttachActivity);
            return;
        }
        if (TextUtils.equals(mSearchKey, "mg+testLogin")) {
            TestInnerLoginActivity.goPage(getActivity());
            return;
        }

        if (TextUtils.equals(mSearchKey, "mg+tbs")) {
            MGWebActivity.goToPage(getActivity(),"http://debugtbs.qq.com");
            return;
        }

        if (TextUtils.equals(mSearchKey, "mg+debug")) {
            DebugActivity.goPage(getActivity());
            return;
        }

        // Every other command shows one dialog and writes its result into text_ptpid. Commands
        // that copy a value also put it on the clipboard with a confirmation message.
        Dialog dialog = new AlertDialog.Builder(onAttachActivity).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_pid);
        TextView tvPTPID = window.findViewById(R.id.text_ptpid);

        switch (mSearchKey) {
            case "mg+pid":
                String pid = PidDataUtils.getPid();
                tvPTPID.setText(pid);
                AppClipboardUtils.copyText(pid, "用户pid复制成功");
                break;
            case "mg+token":
                String mgToken = PidDataUtils.getToken();
                tvPTPID.setText(mgToken);
                AppClipboardUtils.copyText(mgToken, "用户token复制成功");
                break;
            case "mg+my_cc":
                String customCode = MGUserUtils.getCustomCode();
                tvPTPID.setText("我的自定义邀请码：" + customCode);
                AppClipboardUtils.copyText(customCode, "自定义邀请码复制成功");
                break;
            case "mg+devicetoken":
                String pushDeviceToken = MGPushUtils.getPushDeviceToken();
                tvPTPID.setText(pushDeviceToken);
                AppClipboardUtils.copyText(pushDeviceToken, "设备token复制成功");
                break;
            case "mg+reset@ensure":
                tvPTPID.setText("重置成功，重新进入");
                PidDataUtils.removeToken();
                ToastUtils.showToast("激活口令重置成功");
                break;
            case "mg+app":
                // The environment and version code are fixed text in this string; only the version
                // name and channel are read at runtime.
                String appInfo = "environment: release" + "\n versionCode: 52501" + "\n versionName: " + AndroidUtils.getAppVersion() + "\n channel: " + MainApplication.mChannelName;
                tvPTPID.setText(appInfo);
                AppClipboardUtils.copyText(appInfo, "app信息复制成功");
                break;

            case "mg+clearuser": //清除用户基本信息
                MGUserUtils.clearUserInfo();
                ProxyUtils.clearProxyInfo();
                tvPTPID.setText("清除用户信息成功");
                ToastUtils.showToast("清除用户信息成功");
                break;
            case "mg+clearall": //清除所有信息
                MGUserUtils.clearUserInfo();
                ProxyUtils.clearProxyInfo();
                PidDataUtils.clearPidData();
                tvPTPID.setText("清除全部信息成功,app重启中...");
                ToastUtils.showToast("清除全部信息成功,app重启中...");
                // The restart is posted 1000 ms later, so the dialog and toast appear before it
                // runs.
                MainThreadHolder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtils.restartAPP(onAttachActivity);
                    }
                }, 1000);
                break;
            case "mg+my_ic":
                String defaultCode = MGUserUtils.getDefaultCode();
                tvPTPID.setText("我的邀请码：" + defaultCode);
                AppClipboardUtils.copyText(defaultCode, "邀请码复制成功");
                break;
            case "mg+push":
                String deviceToken = MGPushUtils.getPushDeviceToken();
                tvPTPID.setText("push_token：" + deviceToken);
                AppClipboardUtils.copyText(deviceToken, "push_token复制成功");
                break;

            case "mg+clearproxy":
                ProxyUtils.clearProxyInfo();
                tvPTPID.setText("清除代理信息成功");
                ToastUtils.showToast("清除代理信息成功");
                break;
            case "mg+pr":
                // Each stored rate is divided by 100 before the percent sign is added.
                tvPTPID.setText("代理佣金比：" + (ProxyUtils.getProxyRate() / 100) + "%");
                break;
            case "mg+ur":
                tvPTPID.setText("用户佣金比：" + (ProxyUtils.getUserRate() / 100) + "%");
                break;
            case "mg+ar":
                tvPTPID.setText("联盟技术佣金比：" + (ProxyUtils.getAliRate() / 100) + "%");
                break;
            case "mg+sr":
                tvPTPID.setText("店长佣金比：" + (ProxyUtils.getShopRate() / 100) + "%");
                break;
            case "mg+key":
                String keyWord = PidDataUtils.getKouLing();
                tvPTPID.setText("口令：" + keyWord);
                AppClipboardUtils.copyText(keyWord, "口令复制成功");
                break;
            default:
                break;
        }

    }

    /**
     * The key is saved under "key", which onFirstUserVisible and onUserVisible read back into
     * mSearchKey.
     */
    public static AppSearchResultFragment newInstance(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        AppSearchResultFragment fragment = new AppSearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
