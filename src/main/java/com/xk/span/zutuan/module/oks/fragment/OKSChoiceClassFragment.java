/*
 * Shows one category's paged list of share goods for one platform in a pull-to-refresh
 * RecyclerView. getListData requests page pageNum; a returned page has ids already seen since page
 * 1 removed, then all its ids go in one mark-status query, and updateList appends the page to the
 * adapter. pageNum and cardIdDataList are shared by the refresh, load-more, visibility and
 * platform-switch paths, and pageNum is set to 1 before every full reload. Login-out and
 * bottom-update events only set needRefresh, which the next onUserVisible turns into one reload
 * from page 1.
 */
package com.xk.span.zutuan.module.oks.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renj.pagestatuscontroller.IRPageStatusController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentLazy;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.oks.DailyShareBean;
import com.xk.span.zutuan.bean.oks.ItemGoodMarkIdPara;
import com.xk.span.zutuan.module.oks.adapter.OKSChoiceRecyclerAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OKSChoiceClassFragment extends BaseFragmentLazy implements OnRefreshLoadMoreListener {

    private View mBackTop;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView recyclerView;
    private OKSChoiceRecyclerAdapter mShareAdapter;
    /**
     * 1-based page to request; the value 1 means a full reload, clearing the seen ids at request
     * time and the adapter when data arrives, while higher values append.
     */
    private int pageNum = 1;
    private int classId = 0;
    private int platformId = 0;
    private FrameLayout flContent;
    /**
     * Set by the event handlers and consumed in onUserVisible, so the reload waits until the page
     * is shown.
     */
    private boolean needRefresh = false;
    /**
     * Ids of every item kept since the last page-1 request, so isRepeatingData can drop items
     * repeated on later pages.
     */
    private List<Integer> cardIdDataList = new LinkedList<>();

    private int preIndex; // 上一次更新时Item的Index
    private LinearLayoutManager layoutManager;
    /**
     * Last reported group of five, so scrolling within one group sends no new event; positions are
     * never negative, so the first scroll always reports.
     */
    private int stopScrollLastIndex = -1;

    /**
     * initView reads these arguments and calls getInt on the result of getArguments, so pages must
     * be made here rather than with the bare constructor.
     */
    public static OKSChoiceClassFragment newInstance(int classId, int platformId) {
        OKSChoiceClassFragment fragment = new OKSChoiceClassFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classId", classId);
        bundle.putInt("platformId", platformId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initResId() {
        return R.layout.oks_choice_class_fragment;
    }

    @Override
    protected void initView() {
        flContent = findViewById(R.id.fl_content);
        recyclerView = findViewById(R.id.recy);
        mBackTop = findViewById(R.id.back_top);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initPageStatusUtils(flContent);
        showLoadingView();
        Bundle arguments = getArguments();
        classId = arguments.getInt("classId", 0);
        platformId = arguments.getInt("platformId", 0);
        // Laying out 400dp beyond the visible area binds items before they scroll into view.
        layoutManager = new LinearLayoutManager(onAttachActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return DensityUtil.dip2px(400);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initFragmentData() {
        mShareAdapter = new OKSChoiceRecyclerAdapter(onAttachActivity, new ArrayList<>(0));
        recyclerView.setAdapter(mShareAdapter);
        categoryViewListener();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        getListData();
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button shows only once the first visible item is past index 4.
                if (layoutManager.findFirstVisibleItemPosition() > 4) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
                // 统计滚动到最后一个
                int currentLastIndex = layoutManager.findLastVisibleItemPosition()/5 * 5;
                // The last visible position is rounded down to a multiple of five, e.g. 12 and 14
                // both give 10, so one event is sent per group reached.
                if (stopScrollLastIndex != currentLastIndex) {
                    GeTuiStatisticsUtils.trackCustomEvent("_onekeyItemScrolled",
                            GeTuiStatisticsUtils.createParams("index", "" + currentLastIndex));
                }
                stopScrollLastIndex = currentLastIndex;

            }
        });
        mBackTop.setOnClickListener(view -> {
            mBackTop.setVisibility(View.GONE);
            // Offset 0 places item 0 flush with the top.
            layoutManager.scrollToPositionWithOffset(0, 0);
        });
    }

    @Override
    protected void exceptionRefreshData() {
        // Retries with the current pageNum.
        getListData();
    }

    @Override
    protected void statusPageInflateFinish(@NonNull IRPageStatusController statusPageController, int type, @NonNull Object status, View view) {
        //系统状态页面显示完成时调用
        if (type == 101) {
            TextView tvEmpty = view.findViewById(R.id.tv_layout_empty);
            ImageView ivEmpty = view.findViewById(R.id.iv_layout_empty);
            tvEmpty.setText("暂无分享内容");
        }
    }

    /**
     * Requests banners with bannerType 6 and the app version and hands them to the adapter's
     * header; a failure is ignored and leaves the header as it was.
     */
    public void banner() {

        Map<String, Object> map = new HashMap<>();
        map.put("bannerType", 6);
        map.put("Version", AndroidUtils.getAppVersion());
        Api.getGoodsJsonApi()
                .getBanner(JsonUtils.setBannerQueryParams(map))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ArrayList<CommonBannerAdJumpBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CommonBannerAdJumpBean> listBanners) {
                        mShareAdapter.setHeaderBanners(listBanners);
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                    }
                });
    }

    private void getListData() {
        // A null context goes to ProgressSubscriber; onRefreshClass passes one instead.
        getListData(null);
    }

    private void getListData(Context context) {
        // The seen-id set is cleared when the page-1 request starts, not when its reply arrives.
        if (pageNum == 1) {
            cardIdDataList.clear();
        }
        Api.getMgItemApi().getOneKeyGoodsShareList(MGUserUtils.getUserToken(), "" + platformId, "" + classId, pageNum, AndroidUtils.getAppVersion())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<DailyShareBean>(context) {
                    @Override
                    public void onSuccess(DailyShareBean dailyShareBean) {
                        // A missing body goes to updateList(null), which shows the empty page on
                        // page 1 or ends load-more on later pages.
                        if (dailyShareBean != null && dailyShareBean.Data != null) {
                            List<DailyShareBean.Data> listBeans = dailyShareBean.Data;
                            getCurrentPageMarkStatusById(listBeans);
                        } else {
                            updateList(null);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // A page-1 failure shows the error view; a later page failing only stops
                        // further load-more and keeps the loaded items.
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        // Both indicators are finished because one request serves both
                        // pull-to-refresh and load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (pageNum == 1) {
                            showNetErrorView();
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * 一次性传一页商品id查询标记状态
     */
    private void getCurrentPageMarkStatusById(List<DailyShareBean.Data> list) {
        ArrayList<Integer> listId = new ArrayList<>();
        // Repeats are removed from list in place before ids are collected, so neither the mark
        // query nor updateList sees them.
        cardListDataHandler(list);
        for (DailyShareBean.Data data : list) {
            listId.add(data.Id);
        }
        ItemGoodMarkIdPara itemGoodMarkIdPara = new ItemGoodMarkIdPara();
        itemGoodMarkIdPara.userToken = MGUserUtils.getUserToken();
        itemGoodMarkIdPara.ids = listId;
        Api.getMgItemApi()
                .getItemGoodsMarkIdList(itemGoodMarkIdPara)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BaseResponseBean<List<Integer>>>() {
                    @Override
                    public void onSuccess(@NonNull BaseResponseBean<List<Integer>> listBaseResponseBean) {
                        // Marks are written into the same item objects that updateList then adds.
                        updateMarkedId(listBaseResponseBean, list);
                        updateList(list);
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // When the mark query fails, the page is still shown, with the marks the
                        // list itself carries.
                        updateList(list);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        updateList(list);
                    }
                });
    }

    private void updateList(List<DailyShareBean.Data> dataList) {
        // The adapter count before adding is where the new items start; on page 1 it is read
        // before clearData.
        preIndex = mShareAdapter.getItemCount();
        // Empty covers null and a page emptied by de-duplication, so a page made only of repeats
        // ends load-more.
        if (ListUtils.isEmpty(dataList)) {
            if (pageNum == 1) {
                showEmptyView();
            } else {
                mRefreshLayout.setNoMoreData(true);
            }
        } else {
            showContentView();
            mRefreshLayout.setNoMoreData(false);
            if (pageNum == 1) {
                // Old items are cleared only once the new page has arrived, so a failed refresh
                // keeps what was shown.
                mShareAdapter.clearData();
            }
            mShareAdapter.addAll(dataList);
            mShareAdapter.notifyItemRangeChanged(preIndex, dataList.size());
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Returns true for an id seen since page 1, otherwise records it; id 0 is never recorded or
     * treated as a repeat, so items without an id are all kept. Example: ids 5, 7, 5 give false,
     * false, true.
     */
    private boolean isRepeatingData(DailyShareBean.Data data) {
        if (data.Id != 0) {
            if (cardIdDataList.contains(data.Id)) {
                return true;
            }
            cardIdDataList.add(data.Id);
            return false;
        }
        return false;
    }

    private void cardListDataHandler(List<DailyShareBean.Data> dataList) {
        if (ListUtils.notEmpty(dataList)) {
            // Repeats are gathered first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            List<DailyShareBean.Data> repeatingData = new ArrayList<>();
            for (DailyShareBean.Data data : dataList) {
                if (isRepeatingData(data)) {
                    repeatingData.add(data);
                }
            }
            if (ListUtils.notEmpty(repeatingData)) {
                for (DailyShareBean.Data data : repeatingData) {
                    dataList.remove(data);
                }
            }
        }
    }

    /**
     * Sets marked to 1 for items whose Id is in the reply and 0 otherwise, e.g. reply [3, 8] with
     * items 3 and 4 gives 1 and 0; a null or empty reply leaves the items' own marks.
     */
    private void updateMarkedId(BaseResponseBean<List<Integer>> listBaseResponseBean, List<DailyShareBean.Data> dataList) {
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        if (listBaseResponseBean == null || ListUtils.isEmpty(listBaseResponseBean.Data)) {
            return;
        }
        for (DailyShareBean.Data s: dataList) {
            s.marked = listBaseResponseBean.Data.contains(s.Id) ? 1 : 0;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from page 1.
        pageNum = 1;
        getListData();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (needRefresh) {
            // Cleared before loading, so several events before the page is shown cause one reload.
            needRefresh = false;
            pageNum = 1;
            getListData();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The callbacks read pageNum when they run, so it tells them whether this was a first or a
        // later page.
        pageNum++;
        getListData();
    }
    //用户登录退出事件换账号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(EventBusActions.AppLoginOut loginMsg) {
        // Only marks the list for reload when the page is next shown.
        needRefresh = true;
    }

    //更新底部标签
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(EventBusActions.UpdateBottom loginMsg) {
        needRefresh = true;
    }

    //切换平台时更新列表
    public void onRefreshClass(int classId, int platformId) {
        // Only a platform change reloads; a call with the same platformId returns at once, even
        // when classId differs, and keeps the old classId.
        if (this.platformId == platformId) {
            return;
        }
        this.classId = classId;
        this.platformId = platformId;
        pageNum = 1;
        // mRefreshLayout is null until initView runs, so a page not built yet only stores the new
        // ids and uses them in its first load.
        if (mRefreshLayout != null) {
            getListData(context);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter's pool and stops event delivery to this view.
        mShareAdapter.closePool();
        EventBus.getDefault().unregister(this);
    }

    private void categoryViewListener() {

    }

}
