/*
 * Shows a navigation page built from one network response: a top banner, a list of titled
 * privilege groups and a category section, stacked as three vlayout sub-adapters inside one
 * DelegateAdapter on a ParentRecyclerView. The first time the fragment is shown, onHiddenChanged
 * builds the adapters once and then calls requestData. Pull-to-refresh, the error view's retry and
 * several EventBus events reuse that same request. Its success path, handlerRequestData, fills the
 * adapters, the rights header and the floating button, and sets the URLs that the click listeners
 * open. The height field and the scroll listeners keep each category item sized to the refresh
 * layout and switch its indicator state.
 */
package com.xk.span.zutuan.module.category;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.event.MgCardInterestGet;
import com.xk.span.zutuan.bean.navigation.SupperNavigateBean;
import com.xk.span.zutuan.bean.navigation.SupperNavigateTopBean;
import com.xk.span.zutuan.module.common.CommonTopBannerAdapter;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AnimationUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupperNavigationFragment extends SupperNavigationBaseFragment {

    private LinearLayout llContent;
    private LinearLayout llSearch;
    private SmartRefreshLayout refreshLayout;
    private ParentRecyclerView recyclerView;
    /**
     * Becomes true the first time the fragment is shown, so initData runs only once. The EventBus
     * handlers reload only when it is true, because the adapters exist only after initData.
     */
    private boolean alreadyLoadingData = false;
    private ImageView ivInterestFloat;
    private LinearLayout llNoInterests;
    private RadiusTextView tvInterestsBuy;
    private RadiusLinearLayout llInterests;

    /**
     * Last measured height of refreshLayout in pixels, used as the category item height. It stays
     * 0 until the layout has been measured.
     */
    private int height;
    private DelegateAdapter delegateAdapter;
    public CommonTopBannerAdapter commonTopBannerAdapter;
    public SupperNavigationListAdapter supperNavigationListAdapter;
    public SupperNavigationCategoryAdapter supperNavigationCategoryAdapter;
    /**
     * Holds the indicator state last sent to the category adapter from onScrolled.
     */
    private boolean magicIndicatorTop = false;


   public static SupperNavigationFragment newInstance() {
        return new SupperNavigationFragment();
    }


    @Override
    protected int initResId() {
        return R.layout.supper_navigation_fragment;
    }

    @Override
    protected void initView() {
        llContent = findViewById(R.id.ll_content);
        llSearch = findViewById(R.id.ll_common_title_right);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        ivInterestFloat = findViewById(R.id.interest_float_button);
        llNoInterests = findViewById(R.id.ll_no_interests);
        tvInterestsBuy = findViewById(R.id.tv_interests_buy);
        llInterests = findViewById(R.id.ll_interests);

        // Pull-to-refresh may start only when the recycler view reports it is scrolled to the top,
        // so a downward drag in mid-list scrolls the list instead. Load-more is always refused,
        // which matches setEnableLoadMore(false) below.
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return recyclerView.isScrollTop();
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });
        // The cast requires llContent's parent to be a RelativeLayout. The top margin equal to the
        // status bar height makes the content start below the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
        llContent.setLayoutParams(layoutParams);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        initPageStatusUtils(refreshLayout);
        // Registration here is paired with the unregister call in onDestroyView, so the @Subscribe
        // handlers only fire while the view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the layout manager, the three sub-adapters and the DelegateAdapter. It is called
     * once, from onHiddenChanged, before the first request, because handlerRequestData writes into
     * these adapters.
     */
    private void initData() {

        VirtualLayoutManager virtualLayoutManager = recyclerView.setLayoutManager(onAttachActivity);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        recyclerView.setItemViewCacheSize(20);
        commonTopBannerAdapter = new CommonTopBannerAdapter(getActivity(), this, 0);
        supperNavigationListAdapter = new SupperNavigationListAdapter(getActivity(), this, 1);
        supperNavigationCategoryAdapter = new SupperNavigationCategoryAdapter(getActivity(), this, 2);
        // 分类列表项高度取刷新布局的高度，未完成布局时等布局后再设置
        if (height <= 0) {
            height = refreshLayout.getHeight();
            if (height <= 0) {
                refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        height = refreshLayout.getHeight();
                        supperNavigationCategoryAdapter.setItemViewHeight(height);
                        // Removing itself keeps this listener to a single run. Later size changes
                        // are caught by the layout-change listener added in initListener.
                        refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                supperNavigationCategoryAdapter.setItemViewHeight(height);
            }
        } else {
            supperNavigationCategoryAdapter.setItemViewHeight(height);
        }

        supperNavigationCategoryAdapter.setParentRecyclerView(recyclerView);

        // The order of addAdapter calls sets the vertical order: banner, then privilege groups,
        // then categories. smoothScrollToCatListItem depends on the categories being last.
        delegateAdapter.addAdapter(commonTopBannerAdapter);
        delegateAdapter.addAdapter(supperNavigationListAdapter);
        delegateAdapter.addAdapter(supperNavigationCategoryAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // initFragmentData is empty, so this is where loading starts. It only runs on a switch to
        // visible while nothing has been loaded yet.
        if (!alreadyLoadingData && !hidden) {
            alreadyLoadingData = true;
            initData();
            // initData must come before requestData, since the success callback writes into the
            // adapters it creates.
            showLoadingView();
            requestData();
       }
    }

    @Override
    protected void initFragmentData() {
    }


    @Override
    protected void requestData() {
        Api.getUserApi().getNavigateList()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<SupperNavigateBean>() {
                    @Override
                    public void onSuccess(SupperNavigateBean data) {
                        // handlerRequestData already ends the refresh animation, so only the
                        // content view is switched here.
                        handlerRequestData(data);
                        showContentView();
                    }

                    @Override
                    protected void onException(Throwable e, int ex) {
                        // Both failure paths stop the refresh spinner before showing their error
                        // view. Otherwise a failed pull-to-refresh would keep spinning.
                        refreshLayout.finishRefresh();
                        showExceptionView();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        refreshLayout.finishRefresh();
                        showNetErrorView();
                    }
                });
    }

    private void handlerRequestData(SupperNavigateBean data) {
        // These URLs are read later by the click listeners and the card dialog. A response with
        // null values leaves those clicks doing nothing, because of the isNotNull checks.
        shareUrl = data.ShareUrl;
        openCardUrl = data.CardUrl;
        bargainUrl = data.BargainUrl;

        // The rights header is shown only for a logged-in user with HaveRights == 1. Any other
        // HaveRights value, or a logged-out user, shows the no-rights view.
        if (MGUserUtils.isUserLogin() && data.HaveRights == 1) {
            llNoInterests.setVisibility(View.GONE);
            llInterests.setVisibility(View.VISIBLE);
            // 所有信息加载完成之后，在去显示登录用户的剩余回馈天数 dialog
            SpHelper sp = SpHelper.create("common");
            String dialogInterestSp = sp.getString("interestPromoteDialog", "");
            // 判断是否已经显示过当天的弹窗提示
            if (!dialogInterestSp.equals(DateUtils.getTimeTransformDate(System.currentTimeMillis()))) {
                // 显示对话弹窗
                InterestPromoteDialog.newInstance(getActivity())
                        .setRemainingHintDays(data.LeftDays)
                        .setShareUrl(shareUrl)
                        .show();
            }

        } else {
            llNoInterests.setVisibility(View.VISIBLE);
            llInterests.setVisibility(View.GONE);
        }

        // The floating button is shown only when ShowKanJia == 1. changeFloatBannerParams does
        // nothing while the button is hidden.
        if (data.ShowKanJia == 1) {
            ivInterestFloat.setVisibility(View.VISIBLE);
        } else {
            ivInterestFloat.setVisibility(View.GONE);
        }
        // 顶部轮播图
        commonTopBannerAdapter.setItemData(data.BannerList);
        // A group is added only for a non-empty list, so the list adapter receives zero, one or
        // two groups. Frequent privileges always come before newest ones.
        List<SupperNavigateTopBean> supperNavigateTopBeanLists = new ArrayList<>();
        // 常用权益加入
        if (ListUtils.notEmpty(data.OftenList)) {
            supperNavigateTopBeanLists.add(new SupperNavigateTopBean("常用特权", data.OftenList));
        }
        // 最新权益加入
        if (ListUtils.notEmpty(data.NewestList)) {
            supperNavigateTopBeanLists.add(new SupperNavigateTopBean("新增特权", data.NewestList));
        }

        // HaveRights goes to both adapters, so their item clicks can pass it on. The list adapter
        // passes it to itemClick.
        supperNavigationListAdapter.setItemData(data.HaveRights, supperNavigateTopBeanLists);
        supperNavigationCategoryAdapter.setItemData(data.HaveRights, data.CatList, data.CardUrl);
        refreshLayout.finishRefresh();
    }

    @Override
    protected void exceptionRefreshData() {
        requestData();
    }


    @Override
    protected void initListener() {
        llSearch.setOnClickListener(v -> SearchFindActivity.goToPage(getActivity()));
        // Each of these three listeners first runs the login check and returns if it reports true.
        // After that it acts only when its URL from the last response is non-null.
        tvInterestsBuy.setOnClickListener(v -> {
            if (MGUserUtils.needMGUserLogin(getActivity())) {
                return;
            }
            if (StringUtils.isNotNull(openCardUrl)) {
                showCardInterestsDialog();
            }
        });
        llInterests.setOnClickListener(v -> {
            if (MGUserUtils.needMGUserLogin(getActivity())) {
                return;
            }
            if (StringUtils.isNotNull(shareUrl)) {
                MGWebActivity.goToPage(getActivity(), shareUrl);
            }
        });
        ivInterestFloat.setOnClickListener(v -> {
            if (MGUserUtils.needMGUserLogin(getActivity())) {
                return;
            }
            if (StringUtils.isNotNull(bargainUrl)) {
                MGWebActivity.goToPage(getActivity(), bargainUrl);
            }
        });
        // 刷新布局高度变化后，重新设置分类列表项高度
        refreshLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int newHeight = refreshLayout.getHeight();
            if (height != newHeight) {
                height = newHeight;
                if (supperNavigationCategoryAdapter != null) {
                    supperNavigationCategoryAdapter.setItemViewHeight(height, true);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 改变悬浮按钮位置
                changeFloatBannerParams(newState);
                // The category indicator is marked as pinned to the top only while the outer list
                // is scrolled to its end.
                if (SupperNavigationFragment.this.recyclerView.isScrollEnd()) {
                    supperNavigationCategoryAdapter.setMagicIndicatorTop(true);
                } else {
                    supperNavigationCategoryAdapter.setMagicIndicatorTop(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (SupperNavigationFragment.this.recyclerView.isScrollEnd() && !magicIndicatorTop) {
                    magicIndicatorTop = true;
                    supperNavigationCategoryAdapter.setMagicIndicatorTop(true);
                } else if (magicIndicatorTop) {
                    magicIndicatorTop = false;
                    supperNavigationCategoryAdapter.setMagicIndicatorTop(false);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }

    /**
     * No threadMode is given, so EventBus uses its default posting mode and this handler runs on
     * the thread that posts the event. It only sets the indicator to true, never back to false.
     */
    @Subscribe
    public void categoryListScrollStatusChange(EventBusActions.SupperCategoryListScrollStatusChange supperCategoryListScrollStatusChange) {
        // 改变悬浮按钮位置
        changeFloatBannerParams(supperCategoryListScrollStatusChange.newState);
        if (recyclerView.isScrollEnd()){
            supperNavigationCategoryAdapter.setMagicIndicatorTop(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitStatusChange(EventBusActions.MainTabNeedRefresh tabNeedRefresh) {
        // Reloads only for a tab value of 2, and only after the first load has created the
        // adapters.
        if (tabNeedRefresh.tab == 2) {
            if (refreshLayout != null && alreadyLoadingData) {
                requestData();
            }
        }
    }


    /**
     * State 0 is RecyclerView.SCROLL_STATE_IDLE. When idle, the button slides back to translationX
     * 0. While dragging or settling, it shifts 66dp (converted to pixels) to the right.
     */
    private void changeFloatBannerParams(int newState) {
        if (ivInterestFloat.getVisibility() != View.VISIBLE) {
            return;
        }
        if (newState == 0) {
            AnimationUtils.animTranslationX(ivInterestFloat, DensityUtil.dip2px(0));
        } else {
            AnimationUtils.animTranslationX(ivInterestFloat, DensityUtil.dip2px(66));
        }
    }

    public void smoothScrollToCatListItem() {
        if (recyclerView != null && supperNavigationCategoryAdapter != null) {
            // The last adapter position belongs to the category adapter because it was added last.
            // So this scrolls the outer list down to the category section.
            int itemCount = recyclerView.getLayoutManager().getItemCount();
            recyclerView.smoothScrollToPosition(itemCount - 1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLoginOut(EventBusActions.AppLoginOut appLoginOut) {
        // After logout, isUserLogin is false, so a reload switches the header to the no-rights
        // view.
        if (alreadyLoadingData) {
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCardInterests(MgCardInterestGet eventBusMgCardInterestGet) {
        if (alreadyLoadingData) {
            // autoRefresh plays the refresh animation and fires the OnRefreshListener set in
            // initListener, which calls requestData.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


}
