/*
 * Shows a paged, pull-to-refresh list of shareable material, filtered by a top-level category
 * picked in a horizontal tab strip and a second-level category picked in a collapsible tag panel,
 * with a banner header loaded separately. initView must run before initFragmentData and
 * initListener, because both use the views and the layoutManager that initView binds. On the
 * normal page the tab list comes from the server; a search page receives it through the arguments
 * set in newInstance, plus a keyword given to updateKeyword. Every list load goes through the
 * refresh layout: onRefresh resets pageNum to 1 and onLoadMore advances it. Both then call
 * getData, which reads the shared state mCurrentParentIndex, secondClassId, pageNum and mKeyword.
 */
package com.xk.span.zutuan.module.oks.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renj.pagestatuscontroller.IRPageStatusController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentLazy;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.oks.MaterailBean;
import com.xk.span.zutuan.bean.oks.ShareMaterialCategoryBean;
import com.xk.span.zutuan.module.oks.activity.MaterialActivity;
import com.xk.span.zutuan.module.oks.adapter.OKSMaterialFlowAdapter;
import com.xk.span.zutuan.module.oks.adapter.OKSMaterialRecyclerAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Implementing OnRefreshLoadMoreListener lets initListener register this fragment itself, so every
 * autoRefresh or pull gesture ends up in onRefresh or onLoadMore below.
 */
public class OKSMaterialFragment extends BaseFragmentLazy implements OnRefreshLoadMoreListener {

    /**
     * This search key is private, so only newInstance can turn a fragment into a search page; the
     * other two keys are public so callers can read the same argument names.
     */
    private static final String EXTRA_IS_SEARCH = "is_search_page";
    public static final String EXTRA_MATERIAL_CATEGORY = "material_category";
    public static final String EXTRA_CURRENT_INDEX = "current_index";

    private FrameLayout flContent;
    private MagicIndicator mIndicatorParentV;
    private LinearLayout llIndicator;
    private View mBackTop;
    private View mSearchV;
    private View mSearchVTop;

    private boolean mIsSearchPage;
    /**
     * Top-level categories, either from the arguments or replaced by the server response; null or
     * empty means no tab strip, and getData then sends category id -1.
     */
    ArrayList<ShareMaterialCategoryBean> mMaterialCategoryBean;
    /**
     * Index into mMaterialCategoryBean of the selected tab; it must stay below the list size when
     * initIndicatorView reads it, or get throws.
     */
    int mCurrentParentIndex;
    private OKSMaterialRecyclerAdapter mShareAdapter;

    protected RecyclerView recyclerView;
    protected SmartRefreshLayout mRefreshLayout;

    /**
     * Builds the normal (non-search) page with tab 0 and no category list, so initFragmentData
     * fetches the categories from the server.
     */
    public static OKSMaterialFragment newInstance() {
        return newInstance(false, 0, null);
    }

    public static OKSMaterialFragment newInstance(boolean isSearchPage, int currentIndex, ArrayList<ShareMaterialCategoryBean> materialCategoryBeans) {
        OKSMaterialFragment fragment = new OKSMaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_SEARCH, isSearchPage);
        bundle.putParcelableArrayList(EXTRA_MATERIAL_CATEGORY, materialCategoryBeans);
        bundle.putInt(EXTRA_CURRENT_INDEX, currentIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // initArgumentsData assumes getArguments is non-null, which holds when the fragment is
        // created through newInstance.
        initArgumentsData();
        flContent = findViewById(R.id.fl_content);
        llIndicator = findViewById(R.id.ll_indicator);
        mIndicatorParentV = findViewById(R.id.indicator_parent);
        recyclerView = findViewById(R.id.recy);
        mBackTop = findViewById(R.id.back_top);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mSearchV = findViewById(R.id.iv_search);
        mSearchVTop = findViewById(R.id.iv_search_top);
        llCategory = findViewById(R.id.ll_category);
        flowCategory = findViewById(R.id.flow_category);
        ivCategory = findViewById(R.id.iv_category);
        viewShape = findViewById(R.id.view_shade);
        viewLine1 = findViewById(R.id.view_line1);
        viewLine2 = findViewById(R.id.view_line2);
        // The page status controller wraps flContent; the loading view stays until a category or
        // list callback switches it to content, empty or an error view.
        initPageStatusUtils(flContent);
        showLoadingView();
        // Both search buttons stay hidden until showSearchView runs after a successful category
        // fetch, so a search page never shows them.
        mSearchV.setVisibility(View.GONE);
        mSearchVTop.setVisibility(View.GONE);

        // Returning 400dp of extra layout space makes the manager lay out rows about that far
        // beyond the visible area, so they are bound before they scroll into view.
        layoutManager = new LinearLayoutManager(onAttachActivity, RecyclerView.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return DensityUtil.dip2px(400);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initArgumentsData() {
        Bundle bundle = getArguments();
        mIsSearchPage = bundle.getBoolean(EXTRA_IS_SEARCH, false);
        mMaterialCategoryBean = bundle.getParcelableArrayList(EXTRA_MATERIAL_CATEGORY);
        mCurrentParentIndex = bundle.getInt(EXTRA_CURRENT_INDEX);
    }

    @Override
    protected void initFragmentData() {
        // The adapter is created empty and attached before any request starts, so the banner and
        // list callbacks always find mShareAdapter non-null.
        mShareAdapter = new OKSMaterialRecyclerAdapter(onAttachActivity, new ArrayList<>(0));
        recyclerView.setAdapter(mShareAdapter);
        // A search page with categories builds tabs directly; without them it hides the strip and
        // clears the sub-category panel, relying on onActivityCreated to start the load.
        if (mIsSearchPage) {
            if (mMaterialCategoryBean != null && mMaterialCategoryBean.size() > 0) {
                initIndicatorView();
            } else {
                llIndicator.setVisibility(View.GONE);
                setSecondCategoryData(false, null);
            }
        } else {
            getMaterialCategoryFromServer();
        }

        //获取顶部广告
        Map<String, Object> param = new HashMap<>();
        param.put("bannerType", 7);
        param.put("Version", AndroidUtils.getAppVersion());

        Api.getGoodsJsonApi().getBanner(JsonUtils.setBannerQueryParams(param))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ArrayList<CommonBannerAdJumpBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CommonBannerAdJumpBean> bean) {
                        // Banners are stored as the adapter's header; onException does nothing, so
                        // on failure the list simply shows without a header.
                        mShareAdapter.setHeaderBanners(bean);
                        mShareAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onException(Throwable e, int code) {

                    }
                });
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Back-to-top appears from position 5 onward, i.e. once at least five rows have
                // scrolled above the first visible one.
                if (firstCompletelyVisibleItemPosition > 4) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }

                // Integer division buckets the last visible position into groups of five, e.g. 13
                // / 5 * 5 = 10 and 14 gives 10 too, so the event fires only when the bucket
                // changes, as at 15; because stopScrollLastIndex starts at 0, positions 0 to 4
                // never fire.
                int lastIndex = layoutManager.findLastVisibleItemPosition() / 5 * 5;
                if (stopScrollLastIndex != lastIndex) {
                    GeTuiStatisticsUtils.trackCustomEvent("_onekeyMaterialScrolled",
                            GeTuiStatisticsUtils.createParams("index", "" + lastIndex));
                }
                stopScrollLastIndex = lastIndex;
            }
        });
        if (!mIsSearchPage) {
            // Both search buttons open MaterialActivity with the current tab index and category
            // list; they are wired only on the normal page.
            mSearchV.setOnClickListener(v -> {
                MaterialActivity.start(getActivity(), mCurrentParentIndex, mMaterialCategoryBean);
                GeTuiStatisticsUtils.trackCustomEvent("_onekeyMaterialFloatSearchClicked");
            });

            mSearchVTop.setOnClickListener(v -> {
                MaterialActivity.start(getActivity(), mCurrentParentIndex, mMaterialCategoryBean);
                GeTuiStatisticsUtils.trackCustomEvent("_onekeyMaterialNavSearchClicked");
            });
        }
        mBackTop.setOnClickListener(v -> {
            mBackTop.setVisibility(View.GONE);
            // Jumps straight to position 0 without animated scrolling, and hides the button at
            // once instead of waiting for onScrolled.
            layoutManager.scrollToPositionWithOffset(0, 0);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A search page starts its first list load here, without waiting for any category fetch.
        if (mIsSearchPage) {
            refreshData();
        }
    }

    private String mKeyword = "";

    /**
     * The keyword is ignored outside the search page, where it stays empty; storing it does not
     * reload, so the caller must follow with refreshData for getData to send it.
     */
    public void updateKeyword(String keyword) {
        if (mIsSearchPage) {
            mKeyword = keyword;
        }
    }

    public void refreshData() {
        // Finishing both states first lets autoRefresh start even when a refresh or load-more
        // indicator is still running.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.autoRefresh();
    }

    /**
     * Sub-category id sent to the server; the tab click handler sets it to 0 when the chosen tab
     * has no sub-categories.
     */
    int secondClassId = 0;
    private int pageNum = 1;
    /**
     * Last five-row bucket reported by the scroll listener, kept to avoid sending the same bucket
     * twice.
     */
    private int stopScrollLastIndex = 0;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNum++;
        getData();
    }

    private void getMaterialCategoryFromServer() {
        Api.getGoodsJsonApi().getMaterialCategory().compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ArrayList<ShareMaterialCategoryBean>>() {
            @Override
            public void onSuccess(ArrayList<ShareMaterialCategoryBean> bean) {
                // A response that arrives after the host activity is finishing is dropped, so no
                // views are touched.
                if (AndroidUtils.isActivityFinished(getActivity())) {
                    return;
                }
                llIndicator.setVisibility(View.VISIBLE);
                showSearchView();
                // The new list replaces any argument list before initIndicatorView reads it; an
                // empty response makes initIndicatorView hide the strip and load with category id
                // -1.
                mMaterialCategoryBean = bean;
                initIndicatorView();
            }

            @Override
            public void onException(Throwable e, int code) {
                // Both failure paths hide the tabs and the sub-category panel and show an error
                // view; exceptionRefreshData retries this fetch.
                llIndicator.setVisibility(View.GONE);
                setSecondCategoryData(false, null);
                showExceptionView();
            }

            @Override
            protected void onNetWorkException(NoNetworkException networkException) {
                llIndicator.setVisibility(View.GONE);
                setSecondCategoryData(false, null);
                showNetErrorView();
            }
        });
    }

    private void initIndicatorView() {
        if (mMaterialCategoryBean != null && !mMaterialCategoryBean.isEmpty()) {
            llIndicator.setVisibility(View.VISIBLE);
        } else {
            llIndicator.setVisibility(View.GONE);
            setSecondCategoryData(false, null);
            mRefreshLayout.autoRefresh();
            return;
        }
        Activity activity = getActivity();
        // Without an attached activity the navigator cannot be built, so the tabs stay unset and
        // no load is started from here.
        if (activity == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mMaterialCategoryBean == null ? 0 : mMaterialCategoryBean.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#9D9D9D"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E64771"));
                // The dp value is converted to pixels and passed with the pixel unit, so the title
                // size is 12dp on every screen density.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(12));
                simplePagerTitleView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                simplePagerTitleView.setText(mMaterialCategoryBean.get(i).Name);
                simplePagerTitleView.setOnClickListener(v -> {
                    // The clicked tab becomes current and its first sub-category, if any, becomes
                    // secondClassId; with none, the id is reset to 0 and the panel is hidden.
                    mCurrentParentIndex = i;
                    commonNavigator.onPageSelected(i);
                    List<ShareMaterialCategoryBean.ChildBean> ChildBean = mMaterialCategoryBean.get(mCurrentParentIndex).SecList;
                    if (!ListUtils.isEmpty(ChildBean)) {
                        secondClassId = ChildBean.get(0).Id;
                        setSecondCategoryData(true, ChildBean);
                    } else {
                        secondClassId = 0;
                        setSecondCategoryData(false, null);
                    }
                    // refreshData finishes any running refresh or load-more, then runs onRefresh,
                    // which resets pageNum to 1 and requests with the new category ids.
                    refreshData();
                    GeTuiStatisticsUtils.trackCustomEvent("_onekeyMateriaCategoryClicked",
                            GeTuiStatisticsUtils.createParams()
                                    .put("index", "" + (i + 1))
                                    .put("title", mMaterialCategoryBean.get(i).Name)
                                    .getParamsValue());
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator view is supplied, so the selected tab stands out only by its
                // selected title color.
                return null;
            }
        });
        mIndicatorParentV.setNavigator(commonNavigator);
        // After the navigator is set, the current tab's sub-categories fill the panel;
        // setSecondCategoryData with true calls autoRefresh whether this list is empty or not,
        // which starts the first list load.
        List<ShareMaterialCategoryBean.ChildBean> childBeans = mMaterialCategoryBean.get(mCurrentParentIndex).SecList;
        setSecondCategoryData(true, childBeans);
        commonNavigator.onPageSelected(mCurrentParentIndex);
        // The panel listeners are attached only once tabs exist, since a page without categories
        // never shows the panel.
        categoryViewListener();
    }

    private void categoryViewListener() {
        ivCategory.setOnClickListener(v -> {
            // The arrow toggles the panel based on currentIsExpand, which only
            // expandOrContractSecondCategory updates.
            if (currentIsExpand) {
                expandOrContractSecondCategory(false);
            } else {
                expandOrContractSecondCategory(true);
            }
        });

        // Tapping the shade behind an expanded panel collapses it.
        viewShape.setOnClickListener(v -> expandOrContractSecondCategory(false));

        flowCategory.setOnTagClickListener((view, position, parent) -> {
            // An empty selection means the tap deselected the already-selected tag, so the tag is
            // selected again and the panel closes without reloading.
            if (flowCategory.getSelectedList().size() <= 0) {
                oksMaterialFlowAdapter.setSelectedList(position);
                expandOrContractSecondCategory(false);
            } else {
                // While a list request is running the tap is refused: a toast is shown and the
                // previous tag is re-selected, so secondClassId stays the same.
                if (mIsRequesting) {
                    ToastUtils.showToast("正在加载中");
                    oksMaterialFlowAdapter.setSelectedList(preSelectedPosition);
                    expandOrContractSecondCategory(false);
                } else {
                    // The list is scrolled to the top before reloading, so the new first page is
                    // shown from its start; secondClassId is read from the same list the adapter
                    // shows.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    secondClassId = categoryBeanList.get(position).Id;
                    mRefreshLayout.autoRefresh();
                    expandOrContractSecondCategory(false);
                }
            }
            // The tapped position is stored in every branch and is what the in-flight branch
            // restores on a later tap.
            preSelectedPosition = position;
            return false;
        });
    }

    private LinearLayoutManager layoutManager;
    private LinearLayout llCategory;
    private TagFlowLayout flowCategory;
    private ImageView ivCategory;
    private View viewShape;
    private View viewLine1;
    private View viewLine2;
    private OKSMaterialFlowAdapter oksMaterialFlowAdapter;
    /**
     * The flow adapter is built on this same list, so setSecondCategoryData fills it in place with
     * clear and addAll instead of replacing it.
     */
    private List<ShareMaterialCategoryBean.ChildBean> categoryBeanList = new ArrayList<>();
    private boolean currentIsExpand = false;
    /**
     * Set true when getData starts and false in each of its callbacks.
     */
    private boolean mIsRequesting;
    private int preSelectedPosition = 0;

    private void expandOrContractSecondCategory(boolean isExpand) {
        currentIsExpand = isExpand;
        if (isExpand) {
            // The cast requires the panel's parent to be a FrameLayout; WRAP_CONTENT lets the
            // panel grow to show every tag row.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llCategory.getLayoutParams();
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            llCategory.setLayoutParams(layoutParams);
            ivCategory.setImageResource(R.mipmap.oks_arrow_top);
            viewShape.setVisibility(View.VISIBLE);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llCategory.getLayoutParams();
            // The collapsed height of 40dp equals the top margin given to flContent when the panel
            // is shown, so the closed bar sits exactly above the list.
            layoutParams.height = DensityUtil.dip2px(40);
            llCategory.setLayoutParams(layoutParams);
            ivCategory.setImageResource(R.mipmap.oks_arrow_bottom);
            viewShape.setVisibility(View.GONE);
        }
    }

    /**
     * 二级类别
     */
    final void setSecondCategoryData(boolean hasCategory, List<ShareMaterialCategoryBean.ChildBean> data) {
        if (hasCategory) {
            // The adapter is created once, on the first call with true, and is reused for later
            // tabs.
            if (oksMaterialFlowAdapter == null) {
                oksMaterialFlowAdapter = new OKSMaterialFlowAdapter(getActivity(), categoryBeanList);
                flowCategory.setAdapter(oksMaterialFlowAdapter);
            }
            // A tab without sub-categories hides the panel, removes the list's top margin and
            // still reloads; secondClassId is left as it was.
            if (ListUtils.isEmpty(data)) {
                llCategory.setVisibility(View.GONE);
                viewLine1.setVisibility(View.GONE);
                viewLine2.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams2 = ((FrameLayout.LayoutParams) flContent.getLayoutParams());
                layoutParams2.topMargin = 0;
                flContent.setLayoutParams(layoutParams2);
                mRefreshLayout.autoRefresh();
            } else {
                llCategory.setVisibility(View.VISIBLE);
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams2 = ((FrameLayout.LayoutParams) flContent.getLayoutParams());
                layoutParams2.topMargin = DensityUtil.dip2px(40);
                flContent.setLayoutParams(layoutParams2);
                categoryBeanList.clear();
                categoryBeanList.addAll(data);
                // Selecting tag 0 and taking its id keeps the highlighted tag and the request
                // parameter in step; for example, a list whose first child has Id 12 sends
                // secondClassId 12.
                oksMaterialFlowAdapter.setSelectedList(0);
                oksMaterialFlowAdapter.notifyDataChanged();
                secondClassId = categoryBeanList.get(0).Id;
                mRefreshLayout.autoRefresh();
            }
        } else {
            // With false the panel is hidden but no reload starts and secondClassId is untouched;
            // callers start the load themselves or show an error view.
            llCategory.setVisibility(View.GONE);
            viewLine1.setVisibility(View.GONE);
            viewLine2.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams2 = ((FrameLayout.LayoutParams) flContent.getLayoutParams());
            layoutParams2.topMargin = 0;
            flContent.setLayoutParams(layoutParams2);
        }
    }

    private void showSearchView() {
        mSearchV.setVisibility(View.VISIBLE);
        mSearchVTop.setVisibility(View.VISIBLE);
    }

    private void getData() {
        mIsRequesting = true;
        int categoryId;
        // The category id is -1 when there is no list or the index is past its end, e.g. index 2
        // with two categories.
        if (mMaterialCategoryBean != null && mMaterialCategoryBean.size() > mCurrentParentIndex) {
            categoryId = mMaterialCategoryBean.get(mCurrentParentIndex).Id;
        } else {
            categoryId = -1;
        }
        Api.getGoodsJsonApi().getMaterialShare(PidDataUtils.getOpenProxyType(), MGUserUtils.getUserType(), pageNum, categoryId, secondClassId, mKeyword)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<MaterailBean>() {
                    @Override
                    public void onSuccess(MaterailBean bean) {
                        mIsRequesting = false;
                        if (bean != null && !ListUtils.isEmpty(bean.ShareModel)) {
                            showContentView();
                            mRefreshLayout.setNoMoreData(false);
                            // Only page 1 clears the adapter, so load-more pages are appended
                            // after the rows already shown.
                            if (pageNum == 1) {
                                mShareAdapter.clear();
                            }
                            mShareAdapter.addAll(bean.ShareModel);
                            mShareAdapter.notifyDataSetChanged();
                        } else {
                            // An empty first page shows the empty view; an empty later page marks
                            // that no more data is available, which stops further load-more.
                            if (pageNum == 1) {
                                showEmptyView();
                            } else {
                                mRefreshLayout.setNoMoreData(true);
                            }
                        }
                        // Both indicators are finished in every callback, since the request may
                        // have come from either a refresh or a load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        mIsRequesting = false;
                        // Errors follow the same page rule: a full error view on page 1, and only
                        // "no more data" on later pages so the rows already loaded stay visible.
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException networkException) {
                        mIsRequesting = false;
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

    @Override
    protected void exceptionRefreshData() {
        // Retrying from an error view fetches the categories again; on success this rebuilds the
        // tabs, which in turn reloads the list.
        getMaterialCategoryFromServer();
    }

    @Override
    protected void statusPageInflateFinish(@NonNull IRPageStatusController statusUtils, int status, @NonNull Object obj, View inflateView) {
        // Only the empty view's text is changed; every other status keeps its inflated layout as
        // it is.
        switch (status) {
            // empty page
            case 101:
                ((TextView) inflateView.findViewById(R.id.tv_layout_empty)).setText("暂无分享内容");
                break;
            default:
                break;
        }
    }

    @Override
    protected int initResId() {
        return R.layout.oks_material_fragment;
    }

}
