/*
 * Shows a paged list of group share messages for one selectable category, with pull-to-refresh,
 * load-more and a category bar that also opens as a dialog. The first load fetches the category
 * list into tkGroupClass and marks the first entry selected, then requests page 1. Later refreshes
 * and category taps change the shared groupId and pageNum that getData sends. Each fetched page is
 * appended to tkGroupItems and copied without repeats into filtrationGroupList, the list the
 * adapter draws. Swipe-menu actions (shield, top, cancel top) call the server and then change the
 * adapter's rows in place, matching rows by reference.
 */
package com.xk.span.zutuan.module.oks.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renj.pagestatuscontroller.IRPageStatusController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentLazy;
import com.xk.span.zutuan.bean.CheckGroupeWxBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.TkGroupItemBean;
import com.xk.span.zutuan.bean.TkGroupWxBean;
import com.xk.span.zutuan.bean.TkItemEvent;
import com.xk.span.zutuan.bean.TkItemTopEvent;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.home.ShiedGoodsBean;
import com.xk.span.zutuan.bean.oks.ShareMaterialCategoryBean;
import com.xk.span.zutuan.module.main.ui.fragment.OneKeyShareFragment;
import com.xk.span.zutuan.module.oks.activity.OKSWxMaterialActivity;
import com.xk.span.zutuan.module.oks.adapter.OKSWxAdapter;
import com.xk.span.zutuan.module.oks.adapter.OKSWxFlowAdapter;
import com.xk.span.zutuan.module.oks.dialog.WxGroupDialog;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.BubblePopView;
import com.xk.span.zutuan.widget.CustomTagFlowLayout;
import com.xk.span.zutuan.widget.PopupOksWxTextMenu;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnRefreshLoadMoreListener so the SmartRefreshLayout calls onRefresh and onLoadMore.
 * initListener dereferences mWxItemAdapter, mRefreshLayout and layoutManager, so it depends on
 * initView having run first.
 */
public class OKSWxFragment extends BaseFragmentLazy implements OnRefreshLoadMoreListener {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    private View mBackTop;
    private Fragment mParentFragment;
    private FrameLayout flContent;
    private ImageView ivMore;
    private FrameLayout flShade;
    private OKSWxAdapter mWxItemAdapter;
    private LinearLayout llCategory;
    CustomTagFlowLayout flowCategory;
    OKSWxFlowAdapter oksMaterialFlowAdapter;
    private ImageView ivCategory;
    private View viewLine1;
    private PopupOksWxTextMenu popupOksWxMenu;
    BubblePopView popupBubble;
    private WxGroupDialog mWxGroupDialog;
    /**
     * Category list shared with OKSWxFlowAdapter, which gets this instance at construction, so it
     * is cleared and refilled in place and never reassigned. Its isSelect flags mark the selected
     * category.
     */
    private List<TkGroupWxBean.DataBean> tkGroupClass = new ArrayList<>();
    /**
     * Every item fetched since the last page-1 reload, in arrival order; filtrationGroupList is
     * rebuilt from it.
     */
    private List<TkGroupItemBean.DataBean> tkGroupItems = new ArrayList<>();
    /**
     * Index of the selected category; each category fetch resets it to 0.
     */
    private int preSelectedPosition = 0;
    /**
     * Category id sent with every item request; clickGroupItem and getMaterialClassRefresh change
     * it, getMaterialCategoryFromServer does not.
     */
    private String groupId = "";
    /**
     * 1-based page number. Refresh and category taps reset it to 1, load-more raises it before the
     * request. On page 1 an empty or failed reply swaps in a status page; on later pages it only
     * marks no more data.
     */
    private int pageNum = 1;
    private LinearLayoutManager layoutManager;
    /**
     * Set true when getData starts and cleared by each of its callbacks; clickGroupItem reads it
     * before starting a new request.
     */
    private boolean mIsRequesting;
    /**
     * Set when the user is routed to a block settings page, so the next qualifying onResume
     * reloads categories, items and auth.
     */
    private boolean isResume = false;
    /**
     * Set when an item page or purchase is opened, so the next onResume returns early once and the
     * list keeps its place.
     */
    private boolean isGotoPage = false;
    /**
     * Last auth reply from authMore; it supplies the routes for the popup menu entries, which do
     * nothing while it is null.
     */
    private CheckGroupeWxBean.DataBean jumpData;
    /**
     * Pending 500 ms timer that shows the category bubble after a press.
     */
    Disposable mDisposable;

    public static OKSWxFragment newInstance() {
        // Delegates with no hidden flag, position 0 and no child list.
        return newInstance(false, 0, null);
    }

    public static OKSWxFragment newInstance(boolean isHide, int position, ArrayList<ShareMaterialCategoryBean> childList) {
        OKSWxFragment fragment = new OKSWxFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        // Registration pairs with the unregister in onDestroyView.
        initArgumentsData();
        EventBus.getDefault().register(this);
        mParentFragment = getParentFragment();
        flContent = findViewById(R.id.fl_content);
        recyclerView = findViewById(R.id.recy);
        mBackTop = findViewById(R.id.back_top);
        mRefreshLayout = findViewById(R.id.swipe_refresh_widget);
        ivMore = findViewById(R.id.iv_category_more);
        flShade = findViewById(R.id.fl_shade);
        llCategory = findViewById(R.id.ll_category);
        flowCategory = findViewById(R.id.flow_category);
        ivCategory = findViewById(R.id.iv_category);
        viewLine1 = findViewById(R.id.view_line1);
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        // Zero finish duration hides the footer at once when finishLoadMore is called.
        footer.setFinishDuration(0);
        mRefreshLayout.setRefreshFooter(footer);
        // Status pages (loading, empty, error) are shown over flContent; the loading view stays
        // until getData's reply switches it.
        initPageStatusUtils(flContent);
        showLoadingView();
        // getExtraLayoutSpace returns 400dp in pixels, so rows that far beyond the visible area
        // are laid out ahead of scrolling.
        layoutManager = new LinearLayoutManager(onAttachActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return DensityUtil.dip2px(400f);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built on filtrationGroupList itself, so clearing and filling that list
        // changes what is drawn once the adapter is notified.
        mWxItemAdapter = new OKSWxAdapter(filtrationGroupList);
        recyclerView.setAdapter(mWxItemAdapter);
        // The flow adapter holds tkGroupClass, which is why every category update refills that
        // same list.
        oksMaterialFlowAdapter = new OKSWxFlowAdapter(getActivity(), tkGroupClass);
        flowCategory.setAdapter(oksMaterialFlowAdapter);
        categoryViewListener();
    }

    private void initArgumentsData() {
        getArguments();
    }

    @Override
    protected int initResId() {
        return R.layout.oks_choice_wx_fragment;
    }

    @Override
    protected void initFragmentData() {
        getMaterialCategoryFromServer();
        getUserAuth();
    }

    private void getUserAuth() {
        // Runs at startup for the current user id; the reply only matters when HasAuth is 0.
        Api.getMgItemApi().checkGroupAuth(MGUserUtils.getUserId()).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CheckGroupeWxBean>() {
                    @Override
                    public void onSuccess(CheckGroupeWxBean data) {
                        // A reply without Data leaves the adapter's mode as it is.
                        if (data.Data == null) return;
                        // HasAuth 0 switches the adapter to user mode; any other value leaves the
                        // current mode in place.
                        if (data.Data.HasAuth == 0) {
                            if (mWxItemAdapter != null) {
                                mWxItemAdapter.setUserMode(true);
                                mWxItemAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void initListener() {
        popupOksWxMenu = new PopupOksWxTextMenu(getActivity());
        popupBubble = new BubblePopView(getActivity());
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button appears once the first visible row index passes 4, that
                // is from index 5 onward, and hides again above that.
                if (layoutManager.findFirstVisibleItemPosition() > 4) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });
        mBackTop.setOnClickListener(v -> {
            mBackTop.setVisibility(View.GONE);
            // Scrolling to position 0 with offset 0 aligns the first row with the top of the list.
            layoutManager.scrollToPositionWithOffset(0, 0);
        });
        ivCategory.setOnClickListener(v -> expandSecondCategory());
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authMore(v);
            }
        });
        popupOksWxMenu.setOnItemClickListener(new PopupOksWxTextMenu.OnItemClickListener() {
            @Override
            public void onClickAssociationShield(View view) {
                if (jumpData != null) {
                    // Flag the return from the block page for a reload in onResume, since the
                    // blocked groups may have changed.
                    isResume = true;
                    MGRouter.route(getActivity(), jumpData.GroupBlockUrl);
                }
            }

            @Override
            public void onClickGoodsShield(View view) {
                if (jumpData != null) {
                    isResume = true;
                    MGRouter.route(getActivity(), jumpData.ItemBlockUrl);
                }
            }

            @Override
            public void onClickAddQun(View view) {
                // Unlike the two block routes this does not set isResume, so coming back from it
                // does not reload.
                if (jumpData != null) {
                    MGRouter.route(getActivity(), jumpData.AddGroupUrl);
                }
            }

            @Override
            public void onClickSwUser(View view, boolean isUserMode) {
                // The popup passes the new mode, and a full notify redraws every row in it.
                mWxItemAdapter.setUserMode(isUserMode);
                mWxItemAdapter.notifyDataSetChanged();
            }
        });
        mWxItemAdapter.setSwipeMenuClickListener(new OKSWxAdapter.SwipeMenuClickListener() {
            @Override
            public void onShield(View view, TkGroupItemBean.DataBean dataBean) {
                shieldItem(dataBean);
            }

            @Override
            public void onTop(View view, TkGroupItemBean.DataBean dataBean) {
                topItem(dataBean);
            }

            @Override
            public void onTopCancel(View view, TkGroupItemBean.DataBean dataBean) {
                cancelTop(dataBean);
            }

            @Override
            public void onContent(View view, TkGroupItemBean.DataBean data) {
                // Routing by ItemType: 3 asks only for Pdd authorization before opening; 2 needs
                // login and then JD authorization; 1 needs login and a channel record; any other
                // type needs login only. For example, ItemType 2 while logged in runs JD
                // authorization and opens the page on success. isGotoPage is set first, so the
                // next onResume skips its reload even when authorization stops the navigation.
                isGotoPage = true;
                if (data.ItemInfo.ItemType == 3) {
                    PddProductUtils.isPddAuthorization(getActivity(), new PddProductUtils.OnPddAuthorizationListener() {
                        @Override
                        public void onPddAuthorizationSuccess() {
                            OKSWxMaterialActivity.goToPage(getActivity(), data.ItemInfo);
                        }

                        @Override
                        public void onPddShowAuthDialog() {

                        }
                    });
                    return;
                }
                if (data.ItemInfo.ItemType != 1) {
                    if (MGUserUtils.needMGUserLogin(getContext())) return;
                    if (data.ItemInfo.ItemType == 2) {
                        JdAuthUtils.authorization(getContext(), new JdAuthUtils.OnJdAuthorizationListener() {
                            @Override
                            public void onJdAuthorizationSuccess() {
                                OKSWxMaterialActivity.goToPage(getActivity(), data.ItemInfo);
                            }
                        });
                        return;
                    }
                    OKSWxMaterialActivity.goToPage(getActivity(), data.ItemInfo);
                    return;
                }
                if (MGUserUtils.needMGUserLogin(getContext())) return;
                if (MGUserUtils.needChannelRecord()) return;
                OKSWxMaterialActivity.goToPage(getActivity(), data.ItemInfo);
            }

            @Override
            public void onGoBuy(View view, TkGroupItemBean.DataBean dataBean) {
                // Purchase handling is left to the adapter; the flag keeps the list from reloading
                // when the user returns.
                isGotoPage = true;
                mWxItemAdapter.handleBuyClick(dataBean.ItemInfo);
            }
        });
    }

    /**
     * Ignored when no user is logged in. Auth is checked fresh on each tap. HasAuth 1 opens the
     * menu above the category bar with the shade, passing the current user mode; any other value
     * forces user mode and requests the current groupId at the current pageNum.
     */
    private void authMore(View view) {
        if (!MGUserUtils.isUserLogin()) return;
        Api.getMgItemApi().checkGroupAuth(MGUserUtils.getUserId()).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CheckGroupeWxBean>() {
                    @Override
                    public void onSuccess(CheckGroupeWxBean data) {
                        if (data.Data == null) return;
                        CheckGroupeWxBean.DataBean info = data.Data;
                        // Stored before the branch so the menu entries have routes as soon as the
                        // menu opens.
                        jumpData = data.Data;
                        if (info.HasAuth == 1) {
                            popupOksWxMenu.showUpOnView(llCategory, flShade, mWxItemAdapter != null && mWxItemAdapter.isUserMode());
                        } else {
                            mWxItemAdapter.setUserMode(true);
                            getData(getActivity());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes isGotoPage once: the first resume after opening an item or buying only clears
        // the flag.
        if (isGotoPage) {
            isGotoPage = false;
            return;
        }
        if (isResume) {
            // Reloads only when the parent is OneKeyShareFragment and reports its wx group tab
            // selected; otherwise isResume stays set and a later resume tries again.
            if (mParentFragment != null && mParentFragment instanceof OneKeyShareFragment) {
                if (((OneKeyShareFragment) mParentFragment).isWxGroupSelect()) {
                    // The page is reset before the category refresh because that refresh ends in a
                    // getData call using pageNum.
                    pageNum = 1;
                    getMaterialClassRefresh();
                    getUserAuth();
                    isResume = false;
                    isGotoPage = false;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The text menu is dismissed whenever the fragment stops, so it is not left showing over a
        // stopped screen.
        if (popupOksWxMenu != null && popupOksWxMenu.isShowing()) {
            popupOksWxMenu.dismiss();
        }
    }

    /**
     * Copies the item's fields into a ShiedGoodsBean for the block request. Discount and Profit
     * are copied only when AkcExtInfo exists and IsTmall only when TbExtInfo exists; otherwise
     * they keep ShiedGoodsBean's defaults.
     */
    private void shieldItem(TkGroupItemBean.DataBean dataBean) {
        if (dataBean.ItemInfo == null) {
            return;
        }
        HomeCardGoodsBean itemInfo = dataBean.ItemInfo;
        ShiedGoodsBean shiedBean = new ShiedGoodsBean();
        shiedBean.FinalPrice = itemInfo.FinalPrice;
        shiedBean.ItemId = itemInfo.ItemId;
        shiedBean.ItemImage = itemInfo.ItemImage;
        shiedBean.ItemNum = itemInfo.ItemNum;
        shiedBean.ItemTitle = itemInfo.ItemTitle;
        shiedBean.ItemType = itemInfo.ItemType;
        shiedBean.QuanAmount = itemInfo.QuanAmount;
        shiedBean.Rate = itemInfo.Rate;
        if (itemInfo.AkcExtInfo != null) {
            shiedBean.Discount = itemInfo.Discount;
            shiedBean.Profit = itemInfo.AkcExtInfo.Profit;
        }
        shiedBean.SaleCount = itemInfo.SaleCount;
        if (itemInfo.TbExtInfo != null) {
            shiedBean.IsTmall = itemInfo.TbExtInfo.IsTmall;
        }
        Api.getMgItemApi().setTkBlockItem(new TkItemEvent(PidDataUtils.getTkid(), shiedBean)).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>(getActivity()) {
                    @Override
                    public void onSuccess(ResponseData data) {
                        // Code 0 means blocked: the row is removed. Any other code shows the
                        // server's Msg and leaves the list unchanged.
                        if (data.code == 0) {
                            List<TkGroupItemBean.DataBean> tempNeedRemoveList = new ArrayList<>();
                            for (TkGroupItemBean.DataBean currentData : mWxItemAdapter.getData()) {
                                // Rows are matched by reference (==), so only the exact instance
                                // that was swiped is removed.
                                if (currentData == dataBean) {
                                    tempNeedRemoveList.add(dataBean);
                                }
                            }
                            mWxItemAdapter.getData().removeAll(tempNeedRemoveList);
                            // It must leave tkGroupItems too, because filtratonGruopList copies
                            // every tkGroupItems entry missing from filtrationGroupList and would
                            // otherwise add the row back on the next page.
                            tkGroupItems.removeAll(tempNeedRemoveList);
                            mWxItemAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(data.Msg);
                        }
                    }
                });
    }

    /**
     * Sends the item id and type under the current tkid, then marks the matching row (by
     * reference) with IsTop 1 and redraws.
     */
    private void topItem(TkGroupItemBean.DataBean currentData) {
        if (currentData.ItemInfo == null) return;
        Api.getMgItemApi().setTkTopItem(new TkItemTopEvent(PidDataUtils.getTkid(), currentData.ItemInfo.ItemId, currentData.ItemInfo.ItemType))
                .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>(getActivity()) {
            @Override
            public void onSuccess(ResponseData data) {
                for (TkGroupItemBean.DataBean dataBean : mWxItemAdapter.getData()) {
                    if (dataBean == currentData) {
                        dataBean.IsTop = 1;
                    }
                }
                mWxItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Sends the same id and type as topItem to the delete endpoint. On code 0 the matching row's
     * IsTop goes back to 0; otherwise the server's Msg is shown. The list is redrawn in both
     * cases.
     */
    private void cancelTop(TkGroupItemBean.DataBean dataBean) {
        HomeCardGoodsBean itemInfo = dataBean.ItemInfo;
        if (itemInfo == null) return;
        int tkid = PidDataUtils.getTkid();
        Api.getMgItemApi().delTkTopItem(new TkItemTopEvent(tkid, itemInfo.ItemId, itemInfo.ItemType))
                .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>(getActivity()) {
            @Override
            public void onSuccess(ResponseData data) {
                if (data.code == 0) {
                    for (TkGroupItemBean.DataBean currentData : mWxItemAdapter.getData()) {
                        if (currentData == dataBean) {
                            currentData.IsTop = 0;
                        }
                    }
                } else {
                    ToastUtils.showToast(data.Msg);
                }
                mWxItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void refreshData() {
        // Any running refresh or load-more is ended first; autoRefresh then starts the header
        // refresh, which leads to onRefresh.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page 1 plus a category reload, which keeps the current group when it still exists and
        // then requests items.
        pageNum = 1;
        getMaterialClassRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request. getData gets no context here, unlike the category
        // tap path.
        pageNum += 1;
        getData(null);
    }

    /**
     * 获取分类列表数据，获取成功后再加载内容
     */
    private void getMaterialCategoryFromServer() {
        //默认选中第一个分类
        preSelectedPosition = 0;
        // Runs on first load and on retry from an error page. It does not set groupId, so the
        // first item request uses whatever groupId holds at that time.
        Api.getMgItemApi().getTkGroupList(AndroidUtils.getAppVersion()).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<TkGroupWxBean>() {
                    @Override
                    public void onSuccess(TkGroupWxBean data) {
                        // The reply is dropped when the host activity is already finishing, so no
                        // views are touched after it closes.
                        if (AndroidUtils.isActivityFinished(getActivity())) return;
                        if (data == null) {
                            return;
                        }
                        // A null reply returns before this clear and leaves the old categories in
                        // place; an empty Data list clears them and returns, and no item request
                        // is made.
                        if (!ListUtils.isEmpty(tkGroupClass)) tkGroupClass.clear();
                        if (ListUtils.isEmpty(data.Data)) {
                            return;
                        }
                        // The flag is set on the reply's object before it is copied, so the flow
                        // adapter draws index 0 as selected.
                        data.Data.get(preSelectedPosition).isSelect = true;
                        tkGroupClass.addAll(data.Data);
                        initIndicatorView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Reloads the categories but keeps the current groupId selected when it still exists. If it
     * has vanished, or groupId is still empty, the first category is selected and its id adopted,
     * so groupId always names a listed category after a non-empty reply. A null GroupId in the
     * reply never matches.
     */
    private void getMaterialClassRefresh() {
        preSelectedPosition = 0;
        Api.getMgItemApi().getTkGroupList(AndroidUtils.getAppVersion()).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<TkGroupWxBean>() {
                    @Override
                    public void onSuccess(TkGroupWxBean data) {
                        if (AndroidUtils.isActivityFinished(getActivity())) return;
                        if (data == null) {
                            // getData will not run on these early returns, so the refresh header
                            // has to be finished here or it would keep spinning.
                            mRefreshLayout.finishRefresh();
                            return;
                        }
                        if (!ListUtils.isEmpty(tkGroupClass)) tkGroupClass.clear();
                        if (ListUtils.isEmpty(data.Data)) {
                            mRefreshLayout.finishRefresh();
                            return;
                        }
                        tkGroupClass.addAll(data.Data);
                        for (TkGroupWxBean.DataBean currentData : tkGroupClass) {
                            // Every flag is reset before matching, so at most the entries whose
                            // GroupId equals groupId end up selected.
                            currentData.isSelect = currentData.GroupId != null && currentData.GroupId.equals(groupId);
                        }
                        boolean hasselect = false;
                        for (TkGroupWxBean.DataBean currentData : tkGroupClass) {
                            if (currentData.isSelect) {
                                hasselect = true;
                                break;
                            }
                        }
                        if (!hasselect) {
                            TkGroupWxBean.DataBean dataBean = tkGroupClass.get(0);
                            dataBean.isSelect = true;
                            groupId = dataBean.GroupId;
                            preSelectedPosition = 0;
                        }
                        // Categories are redrawn first, then items are requested for the settled
                        // groupId at the pageNum the caller set.
                        oksMaterialFlowAdapter.notifyDataChanged();
                        getData(getActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The refresh header is closed on failure; the current items stay in
                        // place.
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * 初始化指示器
     */
    private void initIndicatorView() {
        // The item request starts before the category bar is laid out, and both use the freshly
        // filled tkGroupClass.
        getData(null);
        setSecondCategoryData(true, tkGroupClass);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void categoryViewListener() {
        flowCategory.setOnTagClickListener((view, position, parent) -> {
            // A tag tap runs the same selection path as picking from the dialog.
            clickGroupItem(position);
            return false;
        });
        flowCategory.setCustomTouchListener(new CustomTagFlowLayout.onTouchListener() {
            @Override
            public void onTouchUp() {
                // Releasing the finger cancels the pending timer and hides the bubble, so a press
                // shorter than 500 ms never shows it.
                dispose();
                if (popupBubble != null && popupBubble.isShowing()) {
                    popupBubble.dismiss();
                }
            }

            @Override
            public void onTouchDown(View view, int position) {
                // Each press starts a 500 ms timer; when it fires, the bubble is shown next to the
                // pressed tag for that position in the flow adapter's data.
                mDisposable = Observable.just("delay").delay(500, TimeUnit.MILLISECONDS).compose(RxUtil.rxScheduler())
                        .subscribe(s -> {
                            popupBubble.showBubblePopView(view, position, oksMaterialFlowAdapter.getData());
                        });
            }
        });
    }

    /**
     * Does nothing when no timer exists or it has already ended, so it can be called on every
     * touch-up and in onDestroy.
     */
    final void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void clickGroupItem(int position) {
        // Only when no item request is in flight: exactly one category gets isSelect, the list
        // scrolls to the top, groupId and page 1 are set and page 1 is requested. For example,
        // tapping position 2 of 5 leaves only index 2 selected and requests that group's first
        // page.
        if (!mIsRequesting) {
            for (int i = 0; i < tkGroupClass.size(); i++) {
                tkGroupClass.get(i).isSelect = i == position;
            }
            oksMaterialFlowAdapter.notifyDataChanged();
            layoutManager.scrollToPositionWithOffset(0, 0);
            preSelectedPosition = position;
            groupId = tkGroupClass.get(position).GroupId;
            pageNum = 1;
            getData(getActivity());
            mIsRequesting = true;
        } else {
            ToastUtils.showToast("正在加载中");
            mIsRequesting = false;
        }
    }

    private void expandSecondCategory() {
        // Nothing opens while there are no categories.
        if (oksMaterialFlowAdapter == null || ListUtils.isEmpty(oksMaterialFlowAdapter.getData())) return;
        mWxGroupDialog = new WxGroupDialog(
                getActivity(), oksMaterialFlowAdapter.getData(),
                (view, position, parent) -> {
                    // The dialog is closed before the selection so the list update happens on the
                    // visible screen.
                    if (mWxGroupDialog != null) {
                        mWxGroupDialog.dismiss();
                    }
                    clickGroupItem(position);
                    return false;
                });
        mWxGroupDialog.show();
    }

    /**
     * 控制分类栏的显示隐藏
     */
    private void setSecondCategoryData(boolean isShow, List<TkGroupWxBean.DataBean> mCatetorySecondData) {
        // Three shown-cases: an empty list hides the bar, divider and expand icon and sets
        // flContent's bottom margin to 0; a single category whose GroupId StringUtils.isNull
        // accepts only hides the expand icon and leaves the bar as it is; otherwise all three are
        // shown and a 40dp bottom margin gives the bar room.
        if (isShow) {
            if (ListUtils.isEmpty(mCatetorySecondData)) {
                llCategory.setVisibility(View.GONE);
                viewLine1.setVisibility(View.GONE);
                ivCategory.setVisibility(View.GONE);
                FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) flContent.getLayoutParams();
                contentLayoutParams.bottomMargin = 0;
                flContent.setLayoutParams(contentLayoutParams);
            } else if (mCatetorySecondData.size() == 1 && StringUtils.isNull(mCatetorySecondData.get(0).GroupId)) {
                ivCategory.setVisibility(View.GONE);
            } else {
                ivCategory.setVisibility(View.VISIBLE);
                llCategory.setVisibility(View.VISIBLE);
                viewLine1.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) flContent.getLayoutParams();
                contentLayoutParams.bottomMargin = DensityUtil.dip2px(40);
                flContent.setLayoutParams(contentLayoutParams);
                oksMaterialFlowAdapter.notifyDataChanged();
            }
        } else {
            // Hidden mode does the same as the empty case: the bar parts are gone and the list
            // gets its full height.
            ivCategory.setVisibility(View.GONE);
            llCategory.setVisibility(View.GONE);
            viewLine1.setVisibility(View.GONE);
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) flContent.getLayoutParams();
            contentLayoutParams.bottomMargin = 0;
            flContent.setLayoutParams(contentLayoutParams);
        }
        // The square's word 全部群 shows with it.
        findViewById(R.id.tv_all_groups).setVisibility(ivCategory.getVisibility());
    }

    private void getData(Context context) {
        // The flag is set before the request so category taps during loading are refused; every
        // callback below clears it.
        mIsRequesting = true;
        Api.getMgItemApi().getTkGroupMsgList(groupId, pageNum, AndroidUtils.getAppVersion(), 0)
                .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<TkGroupItemBean>(context) {
            @Override
            public void onSuccess(TkGroupItemBean data) {
                mIsRequesting = false;
                // An empty reply on page 1 shows the empty page; on a later page it only tells the
                // footer there is no more data. For example, pageNum 3 coming back empty leaves
                // the list unchanged and shows no more data.
                if (data == null || ListUtils.isEmpty(data.Data)) {//数据为空，显示空页面或者提示没有更多数据了
                    if (pageNum == 1) {
                        showEmptyView();
                    } else {
                        mRefreshLayout.setNoMoreData(true);
                    }
                } else {
                    showContentView();
                    // A non-empty page reopens load-more in case an earlier page had set no more
                    // data.
                    mRefreshLayout.setNoMoreData(false);
                    // Both lists are cleared only on page 1, so a refresh or category change
                    // replaces rows while later pages append.
                    if (pageNum == 1 && !ListUtils.isEmpty(tkGroupItems)) {
                        tkGroupItems.clear();
                        filtrationGroupList.clear();
                    }
                    filtratonGruopList(data.Data);
                }
                // Refresh and load-more are both finished whichever action started the request, so
                // neither indicator is left running.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onException(Throwable e, int responseCode) {
                mIsRequesting = false;
                // A failure on page 1 swaps in the exception page; on later pages it only stops
                // load-more.
                if (pageNum == 1) {
                    showExceptionView();
                } else {
                    mRefreshLayout.setNoMoreData(true);
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                mIsRequesting = false;
                // Same split for a missing network: the network error page on page 1, no more data
                // after that.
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
     * Rows the adapter draws: tkGroupItems with entries already present skipped.
     */
    List<TkGroupItemBean.DataBean> filtrationGroupList = new ArrayList<>();

    /**
     * The new page is appended to tkGroupItems, then the whole list is scanned again and each
     * entry that contains() does not find is added. Items from earlier pages are skipped, so only
     * the new ones land at the end. Each call costs list size times list size.
     */
    private void filtratonGruopList(List<TkGroupItemBean.DataBean> data) {
        tkGroupItems.addAll(data);
        for (TkGroupItemBean.DataBean bean : tkGroupItems) {
            if (!filtrationGroupList.contains(bean)) {
                filtrationGroupList.add(bean);
            }
        }
        mWxItemAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the entries with IsTop 1 from the given list itself and returns that same list. For
     * example, [top, normal, top] becomes [normal].
     */
    private List<TkGroupItemBean.DataBean> filtrationItem(List<TkGroupItemBean.DataBean> data) {
        List<TkGroupItemBean.DataBean> tempSave = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).IsTop == 1) {
                tempSave.add(data.get(i));
            }
        }
        data.removeAll(tempSave);
        return data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending bubble timer so it cannot fire after the fragment is gone.
        dispose();
        mDisposable = null;
    }

    @Override
    protected void exceptionRefreshData() {
        // Retrying from an error page reloads the categories, which then request the first page of
        // items.
        getMaterialCategoryFromServer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in step with the register in initView, so no events reach a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
        // An open category dialog is closed here so it does not outlive the fragment's views.
        if (mWxGroupDialog != null && mWxGroupDialog.isShowing()) {
            mWxGroupDialog.dismiss();
        }
        mWxGroupDialog = null;
    }

    @Override
    protected void statusPageInflateFinish(@NonNull IRPageStatusController controller, int pageType, @NonNull Object object, View pageView) {
        // 101: empty page
        if (pageType == 101) {
            ((TextView) pageView.findViewById(R.id.tv_layout_empty)).setText("暂无分享内容");
        }
    }

    @Subscribe
    public void onOutLogin(EventBusActions.AppLoginOut out) {

    }
}
