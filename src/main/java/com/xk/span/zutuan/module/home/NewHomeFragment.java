/*
 * Builds the home screen as one vertical RecyclerView whose sections come from five adapters
 * chained into a single DelegateAdapter: convert link, platform icons, hot items, a title row and
 * category goods cards. Pull-to-refresh and load-more go through requestData, which calls the
 * presenter; the presenter answers through the public setters here and must end each request with
 * finishRefreshAndLoad, which clears the loading flag and settles the page number. Popups
 * (new-user gifts, ads) are queued in MainDialogManager and only started by showDialogList once
 * the convert-link guide state allows it. EventBus events trigger refreshes and bottom-popup
 * redraws.
 */
package com.xk.span.zutuan.module.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.renj.guide.highlight.HighLightViewHelp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragment;
import com.xk.span.zutuan.bean.NewHomeBeans;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.home.HomeNewUserFreeBean;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.module.home.adapter.HomeCategoryCardAdapter;
import com.xk.span.zutuan.module.home.adapter.NewHomeConvertLinkAdapter;
import com.xk.span.zutuan.module.home.adapter.NewHomeHotAdapter;
import com.xk.span.zutuan.module.home.adapter.NewHomeItemTitleAdapter;
import com.xk.span.zutuan.module.home.adapter.NewHomePlatformAdapter;
import com.xk.span.zutuan.module.home.presenter.NewHomePresenter;
import com.xk.span.zutuan.module.home.utils.ADUtils;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.main.ui.MainDialogManager;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.dialog.HomeTcDialog;
import com.xk.span.zutuan.module.main.ui.dialog.NewFreeDialog;
import com.xk.span.zutuan.module.message.activity.MessageTypeActivity;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.GuideUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles taps on the header views itself through onClick, by view id.
 */
public class NewHomeFragment extends BasePresenterFragment<NewHomePresenter>  implements View.OnClickListener {

    private LinearLayout flHomeTop;
    private ImageView switchVersion;
    private RelativeLayout rlHomeService;
    private RelativeLayout rlHomeMessage;
    private ImageView ivHomeMessageNew;
    private LinearLayout llHomePagerSearch;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FrameLayout flHomePop;

    private NewHomeConvertLinkAdapter convertLinkAdapter;
    private NewHomePlatformAdapter platformAdapter;
    private NewHomeHotAdapter hotAdapter;
    private NewHomeItemTitleAdapter itemTitleAdapter;
    private HomeCategoryCardAdapter cardAdapter;

    private RecommendHelp recommendHelp;

    /**
     * One-based page of recommended goods: reset to 1 on refresh, raised before each load-more
     * request, then adjusted by the step passed to finishRefreshAndLoad.
     */
    private int pageNum = 1;
    /**
     * Guards against overlapping requests; set in requestData and cleared only in
     * finishRefreshAndLoad.
     */
    private boolean loading = false;
    private boolean isConverting = false;
    /**
     * Set by canConvert and cleared by setIsConverting; while set, showDialogList(true) holds
     * dialogs back for non-new users whose guide is not broken.
     */
    private boolean isTryConverting = false;
    /**
     * While true, showDialogList(true) returns early; setWaitingShowAlert(false) retries it.
     */
    private boolean waitingShowAlert = false;
    /**
     * Non-null while the convert-link highlight guide is shown; this also blocks the dialog queue
     * for non-new users.
     */
    private HighLightViewHelp convertLinkHighLightViewHelp;
    /**
     * Time the highlight guide appeared, as DateUtils.getSimpleDateFormat1 text; cleared once a
     * hide is scheduled so the hide runs only once.
     */
    private String convertLinkShowTime;

    public void modifyStatusBarStyle() {
        StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), false, ResUtils.getColor(R.color.color_white));
    }

    /**
     * Only assigned by newInstance.
     */
    private HomeSwithVersionListener listener;

    /**
     * Runs in this order: status bar, helper, view lookup, header padding, refresh switches,
     * EventBus registration, which onDestroy undoes.
     */
    @Override
    protected void initView() {

        modifyStatusBarStyle();
        // Made before initPresenter runs, so the presenter gets it for the welfare cards' timers.
        recommendHelp = RecommendHelp.newInstance(() -> requestData(true, true));

        flHomeTop = findViewById(R.id.fl_new_home_top);
        llHomePagerSearch = findViewById(R.id.ll_home_pager_search);
        switchVersion = findViewById(R.id.iv_new_home_switch);
        rlHomeService = findViewById(R.id.rl_new_home_service);
        rlHomeMessage = findViewById(R.id.rl_new_home_message);
        ivHomeMessageNew = findViewById(R.id.iv_new_home_message_new);
        refreshLayout = findViewById(R.id.smartRefresh);
        recyclerView = findViewById(R.id.recycler_view);
        flHomePop = findViewById(R.id.fl_home_pop);

        // Needs flHomeTop, so it must follow the lookups above.
        adjustTopView();

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        initPageStatusUtils(refreshLayout);

        // Registers the @Subscribe methods below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {

        llHomePagerSearch.setOnClickListener(this);
        switchVersion.setOnClickListener(this);
        rlHomeService.setOnClickListener(this);
        rlHomeMessage.setOnClickListener(this);
        // A pull refresh restarts at page 1 and also refetches new-user data with the timer task;
        // load more only asks for the next page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false, false);
            }
        });
    }

    @Override
    protected void initFragmentData() {
        // A single VirtualLayoutManager lays out every section adapter in the list.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(onAttachActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(virtualLayoutManager);
        convertLinkAdapter = new NewHomeConvertLinkAdapter(context, 0);
        platformAdapter = new NewHomePlatformAdapter(context, 1);
        hotAdapter = new NewHomeHotAdapter(context, 2);
        itemTitleAdapter = new NewHomeItemTitleAdapter(context, 3);
        cardAdapter = new HomeCategoryCardAdapter(getActivity(), this, recommendHelp, "新首页", R.color.transparent);


        // The addAdapter calls add the other sections in this order: platform, hot, title, then
        // goods cards.
        DelegateAdapter delegateAdapter = convertLinkAdapter.createDelegateAdapter(virtualLayoutManager);
        delegateAdapter.addAdapter(platformAdapter);
        delegateAdapter.addAdapter(hotAdapter);
        delegateAdapter.addAdapter(itemTitleAdapter);
        delegateAdapter.addAdapter(cardAdapter);

        recyclerView.setAdapter(delegateAdapter);

        // Created before the first request, since updateNewUserFreeData and setBottomData use it
        // with no null check.
        homeBottomPopManager = HomeBottomPopManager.newInstance();

        // Stays up until setGoodsData on page 1 picks content or empty view.
        showLoadingView();
        requestData(true, true);

        GuideUtils.newUserConvertLinkGuide(getActivity(), switchVersion);
    }

    /**
     * Pads the header below the status bar: with a 72 px status bar and 6 dp at density 3 (18 px),
     * the top padding is 90 px.
     */
    private void adjustTopView() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());

        flHomeTop.setPadding(0, statusBarHeight + DensityUtil.dip2px(6), 0, 0);
    }

    /**
     * Ignored while a request is pending. A refresh sets page 1, clears the recommend helper and
     * requests new-user data, passing 1 or 0 for the timer flag; load more raises the page first.
     * Either way the goods for pageNum are then requested.
     */
    private void requestData(boolean refresh, boolean needTimeTask) {
        if (loading) return;
        loading = true;
        if (refresh) {
            pageNum = 1;
            recommendHelp.resetData();
            mPresenter.getHomeNewUserFreeData(needTimeTask ? 1 : 0);

        } else {
            pageNum++;
        }
        mPresenter.getData(pageNum);
    }

    /**
     * Relies on recommendHelp having been built in initView.
     */
    @Override
    protected NewHomePresenter getPresenter() {
        return new NewHomePresenter(this, recommendHelp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_home_pager_search:
                SearchFindActivity.goToPageApp(getActivity());
                break;
            case R.id.iv_new_home_switch:
                // The listener is set only through newInstance; a fragment created by the empty
                // constructor has none here, so the tap is ignored.
                if (listener != null) listener.change();
                break;
            case R.id.rl_new_home_service:
                MGRouter.route(getActivity(), "mg://activity?action=toService");
                break;
            case R.id.rl_new_home_message:
                // When needMGUserLogin returns true, the message page is not opened.
                if (MGUserUtils.needMGUserLogin(getActivity())) break;
                MessageTypeActivity.goToPage(getActivity());
                break;
        }
    }

    /**
     * A retry from the error page does a full refresh.
     */
    @Override
    protected void exceptionRefreshData() {
        requestData(true, true);
    }

    /**
     * Called by the presenter at the end of a request. The step moves pageNum, and the result is
     * clamped to at least 1: page 1 with step -1 gives 0, then 1; page 3 with step -1 gives 2.
     * Both refresh and load-more animations are then ended.
     */
    @Override
    public void finishRefreshAndLoad(int step) {
        loading = false;
        pageNum += step;
        if (pageNum <= 0) {
            pageNum = 1;
        }
        finishRefresh();
    }

    /**
     * Undoes the EventBus registration and stops the helper's timer tasks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        recommendHelp.removeTimeTask();
    }

    @Subscribe
    public void updateBottom(EventBusActions.UpdateBottom event) {
        updateBottomPop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLoginOut(EventBusActions.AppLoginOut event) {
        requestData(true, true);
    }

    /**
     * Only tab 0 reacts; the null check skips events that arrive before initView, and the refresh
     * passes false so no timer task flag is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitStatusChange(EventBusActions.MainTabNeedRefresh event) {
        if (event.tab == 0) {
            if (refreshLayout != null) {
                requestData(true, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserStatusChange(EventBusActions.NewUserStatusChange change) {
        requestData(true, true);
    }

    /**
     * Passing false skips every guide check, so queued dialogs start after the usual delay.
     */
    @Subscribe
    public void newUserGuideEnd(EventBusActions.NewUserGuideEnd event) {
        showDialogList(false);
    }

    private HomeBottomPopManager homeBottomPopManager;

    /**
     * Does nothing before initFragmentData creates the manager.
     */
    private void updateBottomPop() {
        if (homeBottomPopManager != null)
            homeBottomPopManager.applyBottomPopData(this, getActivity(), flHomePop);
    }

    /**
     * Queues the new-user gift dialog (priority 99) only when items exist and NewFreeDialog allows
     * it. The item count, 0 for a null list, is always sent to the bottom-popup manager with the
     * expiry and server time.
     */
    public void updateNewUserFreeData(HomeNewUserFreeBean bean) {
        if (ListUtils.notEmpty(bean.Items)) {
            if (NewFreeDialog.isNeedShowDialog()) {
                NewFreeDialog dialog = NewFreeDialog.newInstance();
                dialog.setCommonGoodsBeans(bean.Items);
                MainDialogManager.addDialog("newFreeGoods", new MainDialogManager.DialogWapper(dialog, 99));
            }
        }
        homeBottomPopManager.setNewFreeExpiredTime(bean.Items == null ? 0 : bean.Items.size(), bean.ExpiredTime, bean.ServerTime);
    }

    private boolean tCBannerAlreadyShow; //弹窗广告只弹出一次

    /**
     * Runs once per fragment instance. It picks the ad after the last one stored by ADUtils,
     * wrapping round: last index 2 in a list of 3 gives 3, which is reset to 0; last index 0 gives
     * 1. If the list has changed, index 0 is used. The dialog is only queued when the stored date
     * text differs from today's.
     */
    public void setAlertData(List<BaseAdBean> popAlerts) {
        if (!tCBannerAlreadyShow && ListUtils.notEmpty(popAlerts)) {
            tCBannerAlreadyShow = true;
            int index = ADUtils.getLastAdIndex();
            // When isADChanged is true, the short-circuit skips the increment and the index
            // becomes 0 directly.
            if (ADUtils.isADChanged(popAlerts) || ++index >= popAlerts.size())
                index = 0;
            BaseAdBean baseAdBean = popAlerts.get(index);
            if (baseAdBean != null && baseAdBean.Id > 0) {
                SpHelper helper = SpHelper.create("common");
                String adTime = helper.getString("homeTcAdTime", "");
                String currTime = DateUtils.getTimeTransformDate(System.currentTimeMillis());
                if (!adTime.equals(currTime)) {
                    // Stores the chosen index, so the next rotation starts after it.
                    ADUtils.saveADInfo(popAlerts, index);
                    HomeTcDialog tcDialog = new HomeTcDialog(onAttachActivity);
                    tcDialog.setOwnerActivity(onAttachActivity);
                    tcDialog.setDataBean(baseAdBean);
                    MainDialogManager.addDialog("advertising", new MainDialogManager.DialogWapper(tcDialog, 99));
                }
            }
        }
        // Runs even when no ad was queued, so other queued dialogs still get started.
        showDialogList(true);
    }

    /**
     * With guide true it returns early for: a new user whose convert-link guide is not broken; a
     * non-new user with that guide unbroken while a convert attempt is pending or the highlight is
     * up; or while an alert is awaited. Otherwise, 500 ms later and only if still attached, it
     * marks home loading done on the host (cast to MainActivity) and starts the ordered dialogs.
     */
    private void showDialogList(boolean guide) {
        if (guide) {
            if (MGUserUtils.getIsNewUser() == 1) {
                if (!MGUserUtils.getUserConvertLinkGuideIsBreak()) {
                    return;
                }
            } else {
                if (!MGUserUtils.getUserConvertLinkGuideIsBreak()) {
                    if (isTryConverting) {
                        return;
                    }
                    if (convertLinkHighLightViewHelp != null) {
                        return;
                    }
                }
            }
            if (waitingShowAlert) return;
        }
        MainThreadHolder.postDelayed(() -> {
            if (getActivity() != null) {

                ((MainActivity) getActivity()).setHomeLoadFinish();
                MainDialogManager.startOrderShowDialog(getActivity());
            }
        }, 500);
    }

    private boolean bottomBannerAlreadyShow; //底部广告只弹出一次

    /**
     * Wraps the single item in a one-element list, which canConvert and setIsConverting test
     * through getItemCount.
     */
    public void setConvertLink(NewHomeBeans.NewHomeConvertLink data) {

        convertLinkAdapter.setDataList(Arrays.asList(data));

    }

    /**
     * A null bean or icon list clears the section.
     */
    public void setBanner(HomeBannersBean.IconCatBean iconCatBean) {
        if (iconCatBean != null && iconCatBean.IconList != null)
            platformAdapter.setDataList(Arrays.asList(iconCatBean.IconList));
        else
            platformAdapter.setDataList(null);
    }

    /**
     * Banners are handed over only on the first non-empty call per instance; the notice is
     * replaced every call and the popup redrawn.
     */
    public void setBottomData(List<BaseAdBean> popBottomBanners, HomeBannersBean.NoticeBean.BottomNoticeBean bottomNoticesBean) {
        if (!bottomBannerAlreadyShow && ListUtils.notEmpty(popBottomBanners)) {
            bottomBannerAlreadyShow = true;
            homeBottomPopManager.setBottomBanner(popBottomBanners);
        }
        homeBottomPopManager.setBottomNoticeBean(bottomNoticesBean);
        updateBottomPop();
    }

    public void setHot(List<NewHomeBeans.NewHomeHot> hot) {
        // Arrays.asList on a List gives a one-element list, so the hot adapter gets a single row
        // holding the whole list.
        hotAdapter.setDataList(Arrays.asList(hot));
    }

    /**
     * Relies on pageNum being set by requestData before the response. Page 1 replaces the cards
     * and sets the single title row, or shows the empty view when there are no goods; later pages
     * append.
     */
    public void setGoodsData(HomeRecommendGoodsBean data) {
        if (pageNum == 1) {
            if (ListUtils.notEmpty(data.Data)) {
                showContentView();
                itemTitleAdapter.setDataList(Arrays.asList(1));
                cardAdapter.setDataList(data.Data);
            } else {
                showEmptyView();
            }
        } else {
            cardAdapter.addDataList(data.Data);
        }
    }

    /**
     * Both are called because either gesture may be the one in progress.
     */
    public void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void setHiddenMessageNew(boolean hiddenMessageNew) {
        ivHomeMessageNew.setVisibility(hiddenMessageNew ? View.GONE : View.VISIBLE);
    }

    public NewHomeFragment() {
    }

    public static NewHomeFragment newInstance(HomeSwithVersionListener listener) {
        NewHomeFragment fragment = new NewHomeFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Clearing the wait retries showing the dialog queue.
     */
    public void setWaitingShowAlert(boolean waitingShowAlert) {
        this.waitingShowAlert = waitingShowAlert;
        if (!waitingShowAlert)
            showDialogList(true);
    }

    /**
     * Also sets isTryConverting, which holds back dialogs until setIsConverting runs. Returns true
     * only when the convert-link section has an item and its itemView is bound.
     */
    public boolean canConvert() {
        isTryConverting = true;
        return convertLinkAdapter.getItemCount() > 0 && convertLinkAdapter.itemView != null;
    }

    /**
     * Clears the pending attempt; when converting and the section has an item, it shows the
     * highlight guide and records its show time if one was created. The presenter is then told
     * whether a guide is up.
     */
    public void setIsConverting(boolean isConverting, String start) {
        this.isTryConverting = false;
        if (isConverting) {
            if (convertLinkAdapter.getItemCount() > 0) {
                convertLinkHighLightViewHelp = GuideUtils.oldUserConvertLinkGuide(convertLinkHighLightViewHelp, getActivity(), recyclerView, convertLinkAdapter);
                if (convertLinkHighLightViewHelp != null) {
                    convertLinkShowTime = DateUtils.getSimpleDateFormat1();
                }
            }
        }
        mPresenter.setIsConverting(isConverting, start, convertLinkHighLightViewHelp != null);
    }

    /**
     * Acts only while a guide is shown with a recorded time. The delay is the time difference plus
     * 3000 ms, floored at 0: a difference of -1200 gives 1800 ms. After it the guide is finished
     * and the presenter is told its state again.
     */
    public void hiddenCoverGuide(String start) {
        if (convertLinkShowTime != null && convertLinkHighLightViewHelp != null) {

            long delta = DateUtils.timeDiff(convertLinkShowTime, DateUtils.getSimpleDateFormat1()) + 3000;
            if (delta < 0) delta = 0;
            convertLinkShowTime = null;
            recyclerView.postDelayed(() -> {
                convertLinkHighLightViewHelp = GuideUtils.oldUserConvertLinkGuideFinish(convertLinkHighLightViewHelp, getActivity(), convertLinkAdapter, false);
                mPresenter.setIsConverting(isConverting, start, convertLinkHighLightViewHelp != null);
            }, delta);
        }
    }

    /**
     * Uses the same guide delay as hiddenCoverGuide, staying 0 when no show time is recorded, and
     * finishes the guide with a flag for whether a result item exists. The delay also goes to
     * handleSeach; when that returns true, the list scrolls to the top after the same delay.
     */
    public void setSearch(String type, SearchResponseData.ItemList itemList, String searchStr, int pageNum, boolean success) {


        long delta = 0;
        if (convertLinkShowTime != null) {
            delta = DateUtils.timeDiff(convertLinkShowTime, DateUtils.getSimpleDateFormat1()) + 3000;
            if (delta < 0) delta = 0;
            convertLinkShowTime = null;
            recyclerView.postDelayed(() -> {
                convertLinkHighLightViewHelp = GuideUtils.oldUserConvertLinkGuideFinish(convertLinkHighLightViewHelp, getActivity(), convertLinkAdapter, itemList != null);
            }, delta);
        }


        if (mPresenter.handleSeach(type, itemList, searchStr, pageNum, success, delta))
            recyclerView.postDelayed(() -> recyclerView.scrollToPosition(0), delta);
    }


    @Override
    protected int initResId() {
        return R.layout.new_home_fragment;
    }
}
