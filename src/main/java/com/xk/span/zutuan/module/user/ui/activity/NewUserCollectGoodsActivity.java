/*
 * Shows the user's collected goods in one RecyclerView, with a platform tab bar, a management mode
 * for selecting and deleting items, and a hot-sale section below the collection list. The activity
 * is the view half of a presenter pair: tab switches, pull-to-refresh, load-more and retries all
 * call mPresenter.requestListData with the current platform id, the manager status and the
 * select-all box state. The presenter pushes results back through the UserCollectView callbacks
 * such as setNewCollectGoodsData, addHotSaleData and finishRefresh. Selected item ids are held by
 * the presenter and reached through getCheckIdList, which the select-all box, long press and
 * leaving management mode all edit.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.bean.collect.HotSaleTitleItem;
import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.module.footprint.CustomtClassicsFooter;
import com.xk.span.zutuan.module.user.mvp.presenter.NewUserCollectGoodsPresenter;
import com.xk.span.zutuan.module.user.mvp.view.UserCollectView;
import com.xk.span.zutuan.module.user.ui.adapter.NewGoodsCollectAdapter;
import com.xk.span.zutuan.module.user.ui.adapter.NewGoodsCollectHotSaleAdapter;
import com.xk.span.zutuan.module.user.ui.adapter.NewGoodsCollectHotSaleHeadAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class NewUserCollectGoodsActivity extends BasePresenterActivity<NewUserCollectGoodsPresenter> implements UserCollectView {

    private ImageView ivBack;
    private TextView tvManager;
    private TextView tvTabAll;
    private View viewTabAll;
    private TextView tvTabTb;
    private View viewTabTb;
    private TextView tvTabJd;
    private View viewTabJd;
    private TextView tvTabPdd;
    private View viewTabPdd;
    private TextView tvTabVIP;
    private View viewTabVIP;
    private TextView tvTabSn;
    private View viewTabSn;
    private RecyclerView rvGoodsList;
    private DelegateAdapter mDelegateAdapter;
    private NewGoodsCollectAdapter collectGoodsAdapter;
    private NewGoodsCollectHotSaleHeadAdapter hotSaleHeaderTitleAdapter;
    private NewGoodsCollectHotSaleAdapter mHotSaleAdapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llCheckedOperator;
    private CheckBox cbAllChecked;
    private TextView tvCheckedCount;
    private TextView tvCheckedDel;
    private View ivSearch;

    /**
     * Maps a platform id to its tab position, because the tabs are not in id order. getCatList
     * fills it, for example id 7 to position 4 and id 4 to position 6, and changePlatformType
     * reads it to move the indicator.
     */
    private ArrayMap<Integer, Integer> reallyIndexs = new ArrayMap<>();
    /**
     * Platform id currently shown, not a tab index; 0 is the "全部" tab. It is sent with every list
     * request, delete and search.
     */
    private int currentCheckedPlatformType = 0;
    /**
     * 管理状态
     * 0：未管理
     * 1：管理状态
     */
    private int managerStatus = 0;

    /**
     * Shown as a toast when a tab is clicked in management mode, and handed to the collection
     * adapter when the mode changes.
     */
    private final String managerClickMsg = "请先退出管理模式再进行操作哦~";
    //分页提示语
    private String refreshTip = "商品优惠数量有限，喜欢就赶快下单吧～";
    /**
     * Load-more footer built with refreshTip in initView.
     */
    private CustomtClassicsFooter mgClassicsFooter;

    /**
     * Returns without opening anything when MGUserUtils.needMGUserLogin is true. When
     * isActivityNotFinished is true, the context starts the page directly. Otherwise only a
     * context for which isActivityContext is false starts it, with FLAG_ACTIVITY_NEW_TASK, which
     * Android needs when starting from outside an activity. The "plat" extra picks the first tab
     * in initData.
     */
    public static void goToPage(Context context, Integer platformType) {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, NewUserCollectGoodsActivity.class);
            intent.putExtra("plat", platformType);
            context.startActivity(intent);
        } else {
            if (!isActivityContext(context)) {
                Intent intent = new Intent(context, NewUserCollectGoodsActivity.class);
                intent.putExtra("plat", platformType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same as the overload above but with no "plat" extra, so initData falls back to platform 0.
     */
    public static void goToPage(Context context) {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        if (isActivityNotFinished(context)) {
            context.startActivity(new Intent(context, NewUserCollectGoodsActivity.class));
        } else {
            if (!isActivityContext(context)) {
                Intent intent = new Intent(context, NewUserCollectGoodsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);//返回按钮
        tvManager = findViewById(R.id.tv_manager);//管理按钮

        tvTabAll = findViewById(R.id.tv_tab_all);//全部TAB按钮
        viewTabAll = findViewById(R.id.view_tab_all);//全部TAB互斥View按钮

        tvTabTb = findViewById(R.id.tv_tab_tb);//淘宝 TAB按钮
        viewTabTb = findViewById(R.id.view_tab_tb);//淘宝TAB互斥View按钮

        tvTabJd = findViewById(R.id.tv_tab_jd);//京东TAB按钮
        viewTabJd = findViewById(R.id.view_tab_jd);//京东TAB互斥View按钮

        tvTabPdd = findViewById(R.id.tv_tab_pdd);//拼多多TAB按钮
        viewTabPdd = findViewById(R.id.view_tab_pdd);//拼多多TAB互斥View按钮

        tvTabVIP = findViewById(R.id.tv_tab_vip);//VIP TAB按钮
        viewTabVIP = findViewById(R.id.view_tab_vip);//VIP TAB互斥View按钮

        tvTabSn = findViewById(R.id.tv_tab_sn);//苏宁TAB按钮
        viewTabSn = findViewById(R.id.view_tab_sn);//苏宁TAB互斥View按钮

        refreshLayout = findViewById(R.id.refresh_layout);//全局商品列表View容器
        rvGoodsList = findViewById(R.id.rv_goods_list);//全局商品列表view

        llCheckedOperator = findViewById(R.id.ll_checked_operator);//管理模式时,底部的操作view布局容器
        cbAllChecked = findViewById(R.id.cb_all_checked);//底部操作界面的全选按钮
        tvCheckedCount = findViewById(R.id.tv_checked_count);//底部操作界面的已选数显示
        tvCheckedDel = findViewById(R.id.tv_checked_del);//底部操作界面的删除按钮
        ivSearch = findViewById(R.id.iv_search);//商品搜索
        mMagicIndicator = findViewById(R.id.mi_view_pager);//导航指示器


        ivSearch.setOnClickListener(v -> {
            // Search opens filtered to the platform id currently shown.
            CollectSearchListActivity.goPage(this, currentCheckedPlatformType);
        });
        mgClassicsFooter = new CustomtClassicsFooter(this, refreshTip);
        refreshLayout.setRefreshFooter(mgClassicsFooter);
        initPageStatusView(refreshLayout);
        showLoadingView();
        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initData() {
        // 初始化导航
        initIndicator();

        // VirtualLayoutManager together with DelegateAdapter lets three separate adapters share
        // one vertical list.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this, VirtualLayoutManager.VERTICAL);
        rvGoodsList.setLayoutManager(layoutManager);
        rvGoodsList.setItemViewCacheSize(20);

        // Passing true tells vlayout that item view types are consistent across the sub-adapters,
        // so views of the same type can be reused between them.
        mDelegateAdapter = new DelegateAdapter(layoutManager, true);
        collectGoodsAdapter = new NewGoodsCollectAdapter(this);
        hotSaleHeaderTitleAdapter = new NewGoodsCollectHotSaleHeadAdapter(this);
        mHotSaleAdapter = new NewGoodsCollectHotSaleAdapter(this);
        // The order of addAdapter sets the display order: collected goods first, then the hot-sale
        // header, then the hot-sale items.
        mDelegateAdapter.addAdapter(collectGoodsAdapter);
        mDelegateAdapter.addAdapter(hotSaleHeaderTitleAdapter);
        mDelegateAdapter.addAdapter(mHotSaleAdapter);
        rvGoodsList.setAdapter(mDelegateAdapter);
        showLoadingView();
        // isRefresh is true because the default platform 0 equals the field's starting value 0.
        // Without it, opening on the "全部" tab would never send the first request.
        changePlatformType(getIntent().getIntExtra("plat", 0), true, false);
    }

    //导航模型
    private MagicIndicator mMagicIndicator;
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();

    /**
     * Builds the seven fixed tabs and records each id's position in reallyIndexs as it goes. The
     * counter i gives the position, so 抖音 with id 7 sits at position 4 and 唯品会 with id 5 at
     * position 5.
     */
    private List<MgCatListBean> getCatList() {
        List<MgCatListBean> models = new ArrayList<>();
        int i = 0;
        MgCatListBean catListBean = new MgCatListBean();
        catListBean.Id = 0;
        catListBean.Name = "全部";
        reallyIndexs.put(0, i++);
        models.add(catListBean);
        catListBean = new MgCatListBean();
        catListBean.Id = 1;
        catListBean.Name = "淘宝";
        reallyIndexs.put(1, i++);
        models.add(catListBean);
        catListBean = new MgCatListBean();
        catListBean.Id = 2;
        catListBean.Name = "京东";
        reallyIndexs.put(2, i++);
        models.add(catListBean);
        catListBean = new MgCatListBean();
        catListBean.Id = 3;
        catListBean.Name = "拼多多";
        reallyIndexs.put(3, i++);
        models.add(catListBean);

        catListBean = new MgCatListBean();
        catListBean.Id = 7;
        catListBean.Name = "抖音";
        reallyIndexs.put(7, i++);
        models.add(catListBean);

        catListBean = new MgCatListBean();
        catListBean.Id = 5;
        catListBean.Name = "唯品会";
        reallyIndexs.put(5, i++);
        models.add(catListBean);

        catListBean = new MgCatListBean();
        catListBean.Id = 4;
        catListBean.Name = "苏宁";
        reallyIndexs.put(4, i++);
        models.add(catListBean);
        return models;
    }

    /**
     * Adjust mode, where titles share the bar width, is turned on only for five or fewer tabs.
     * With the seven tabs built here it stays off, and each title gets 10dp of side padding so the
     * bar can scroll.
     */
    private void initIndicator() {
        final List<MgCatListBean> catList = getCatList();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        if (ListUtils.isEmpty(catList) || catList.size() <= 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return catList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context, 14, 16);
                titleView.setNormalColor(ResUtils.getColor(R.color.color_second_text));
                titleView.setSelectedColor(ResUtils.getColor(R.color.color_main_text));
                titleView.setText(catList.get(index).Name);
                titleView.setPadding(
                        ListUtils.isEmpty(catList) || catList.size() <= 5 ? 0 : DensityUtil.dip2px(10),
                        0,
                        ListUtils.isEmpty(catList) || catList.size() <= 5 ? 0 : DensityUtil.dip2px(10),
                        0
                );
                titleView.setBoldText(false, true);
                titleView.setOnClickListener(v -> {
                    // Passes the platform id, not the tab index. Through the two-argument overload
                    // isRefresh is false, so clicking the tab already shown sends no request.
                    changePlatformType(catList.get(index).Id, true);
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(DensityUtil.dip2px(2));
                indicator.setColors(Color.parseColor("#FD1F5D"), Color.parseColor("#FD1F5D"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // FragmentContainerHelper drives the indicator without a ViewPager; changePlatformType
        // moves it with handlePageSelected.
        mFragmentContainerHelper.attachMagicIndicator(mMagicIndicator);
    }

    /**
     * 平台类型切换
     *
     * @param currentCheckedPlatformType 平台类型
     * @param isNeedAutoScroll           是否自动滚动
     */
    final void changePlatformType(int currentCheckedPlatformType, boolean isNeedAutoScroll) {
        // Never forces a reload, so only a change of platform triggers a request.
        changePlatformType(currentCheckedPlatformType, false, isNeedAutoScroll);
    }

    /**
     * 平台类型切换
     *
     * @param currentCheckedPlatformType 平台类型
     * @param isRefresh                  是否刷新
     * @param isNeedAutoScroll           是否自动滚动
     */
    private void changePlatformType(int currentCheckedPlatformType, boolean isRefresh, boolean isNeedAutoScroll) {
        // In management mode a switch is refused with a toast, and nothing is reset or reloaded.
        if (managerStatus == 1) {
            ToastUtils.showToast(managerClickMsg);
        } else {
            // Resets the presenter's load list type to 0 on every call outside management mode,
            // even when the platform is unchanged.
            mPresenter.setCurrentLoadListType(0);
            // Ids above 7 fall back to the "全部" tab, for example 9 becomes 0.
            if (currentCheckedPlatformType > 7) {
                currentCheckedPlatformType = 0;
            }
            // Reloads only when the platform actually changes or a refresh is forced.
            if (this.currentCheckedPlatformType != currentCheckedPlatformType || isRefresh) {
                // Looks up the tab position for the id, for example id 4 to position 6, and moves
                // the indicator there.
                mFragmentContainerHelper.handlePageSelected(reallyIndexs.get(currentCheckedPlatformType), isNeedAutoScroll);
                this.currentCheckedPlatformType = currentCheckedPlatformType;
                rvGoodsList.scrollToPosition(0);
                // Hot-sale sections are cleared before the request so rows from the previous
                // platform don't stay on screen. The collection list is replaced later by
                // setNewCollectGoodsData.
                hotSaleHeaderTitleAdapter.clearDataList();
                mHotSaleAdapter.clearDataList();
                // true requests the first page, as in onRefresh; onLoadMore passes false for the
                // next page.
                mPresenter.requestListData(this.currentCheckedPlatformType, true, managerStatus, cbAllChecked.isChecked());
            }
        }
    }

    @Override
    public void setSelectAllChecked(boolean isChecked) {
        cbAllChecked.setChecked(isChecked);
    }

    @Override
    public void setSelctNum(int checkNum, int allCount) {
        // Shown as selected over total, for example "3/10".
        tvCheckedCount.setText(checkNum + "/" + allCount);
    }

    @Override
    public void showCompleteLaout(boolean isForceChange) {
        // Leaves management mode if it is on, or always when forced. changeManagerStatus then also
        // clears the selection.
        if (managerStatus == 1 || isForceChange) {
            managerStatus = 0;
            changeManagerStatus();
        }
    }

    @Override
    public void setManagerButtonVisible(boolean isVisible) {
        // The manager and search buttons are always shown or hidden together.
        tvManager.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ivSearch.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNewCollectGoodsData(boolean hasMore, List<GoodsListItem> goodsCollectList) {
        // The adapter gets the current platform id along with the page of goods and the hasMore
        // flag.
        collectGoodsAdapter.setNewData(hasMore, goodsCollectList, currentCheckedPlatformType);
    }

    @Override
    public void addCollectGoodsData(List<GoodsListItem> goodsCollectList) {
        collectGoodsAdapter.addDataList(goodsCollectList);
    }

    @Override
    public void finishRefresh() {
        // Ends both states, since the same callback closes either a pull-to-refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        refreshLayout.setNoMoreData(noMoreData);
    }

    @Override
    public void addHotSaleData(List<GoodsListItem> dataListBeans) {
        mHotSaleAdapter.addDataList(dataListBeans);
    }

    @Override
    public void setHotSaleHead(boolean isNullState) {
        // The header adapter holds a single HotSaleTitleItem as its only row; isNullState is
        // passed to showNoMoreDes.
        List<GoodsListItem> hotSaleTitleList = new ArrayList<>();
        hotSaleTitleList.add(new HotSaleTitleItem());
        hotSaleHeaderTitleAdapter.showNoMoreDes(isNullState);
        hotSaleHeaderTitleAdapter.setDataList(hotSaleTitleList);
    }

    @Override
    public void setShowHotSaleTitle(boolean show) {
        hotSaleHeaderTitleAdapter.showHotSaleTitle(show);
    }

    @Override
    public void setHotSaleData(List<GoodsListItem> dataListBeans) {
        mHotSaleAdapter.setDataList(dataListBeans);
    }

    @Override
    protected void exceptionRefreshData() {
        // Retry reloads the first page with the current platform, mode and select-all state.
        mPresenter.requestListData(currentCheckedPlatformType, true, managerStatus, cbAllChecked.isChecked());
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(v -> this.finish());
        tvManager.setOnClickListener(v -> updateMangerStatus());
        cbAllChecked.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // While the presenter reports isAllCheckButtonAuto, the box change is ignored and the
            // selection list is left as it is.
            if (mPresenter.isAllCheckButtonAuto()) {
                return;
            }
            // Select-all replaces the list with every id from getAllCollectGoodsIds, and
            // unselect-all empties it. The adapter is then redrawn so each row's check state
            // follows the list.
            List<String> checkIdList = mPresenter.getCheckIdList();
            if (isChecked) {
                checkIdList.clear();
                checkIdList.addAll(mPresenter.getAllCollectGoodsIds());
            } else {
                checkIdList.clear();
            }
            tvCheckedCount.setText(checkIdList.size() + "/" + mPresenter.getAllCount());
            collectGoodsAdapter.notifyDataSetChanged();
        });

        // Deletes the selected goods for the current platform id.
        tvCheckedDel.setOnClickListener(v -> mPresenter.delCheckedCollectGoods(currentCheckedPlatformType, managerStatus));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh clears the hot-sale sections and resets the load type, like a
                // platform switch but without scrolling to the top.
                hotSaleHeaderTitleAdapter.clearDataList();
                mHotSaleAdapter.clearDataList();
                mPresenter.setCurrentLoadListType(0);
                mPresenter.requestListData(currentCheckedPlatformType, true, managerStatus, cbAllChecked.isChecked());
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.requestListData(currentCheckedPlatformType, false, managerStatus, cbAllChecked.isChecked());
            }
        });
        collectGoodsAdapter.setOnCustomOnclickListener(new NewGoodsCollectAdapter.CustomClickListener() {
            @Override
            public void onItemClick(CollectionListBean.CollectionBean itemListBean) {
                // Reports the click to the presenter with the item's id and title, then logs a
                // custom statistics event.
                mPresenter.itemClickNum(0, itemListBean.ItemId, itemListBean.Title);
                GeTuiStatisticsUtils.trackCustomEvent("_mineCollectItemClicked");
            }

            @Override
            public void onLongItemClick(CollectionListBean.CollectionBean itemListBean) {
                // updateMangerStatus toggles the mode, so a long press outside management mode
                // turns it on and then marks the pressed item as selected.
                updateMangerStatus();
                changeCheckedId(true, itemListBean.ItemId);
                collectGoodsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Flips managerStatus between 0 and 1 and applies the new state to the views and adapter.
     */
    private void updateMangerStatus() {
        if (managerStatus == 0) {
            managerStatus = 1;
            changeManagerStatus();
        } else {
            managerStatus = 0;
            changeManagerStatus();
        }
    }

    /**
     * 改变管理模式,适配器
     */
    private void changeManagerStatus() {
        // Entering shows the bottom bar and "完成". Leaving unchecks select-all, hides the bar,
        // empties the selection list and resets the count, for example to "0/12". Both branches
        // pass the new status to the adapter.
        if (managerStatus == 1) {
            tvManager.setText("完成");
            llCheckedOperator.setVisibility(View.VISIBLE);
            collectGoodsAdapter.setManagerStatus(managerStatus, managerClickMsg);
        } else {
            tvManager.setText("管理");
            cbAllChecked.setChecked(false);
            llCheckedOperator.setVisibility(View.GONE);
            List<String> checkIdList = mPresenter.getCheckIdList();
            int allCount = mPresenter.getAllCount();
            checkIdList.clear();
            tvCheckedCount.setText(checkIdList.size() + "/" + allCount);
            collectGoodsAdapter.setManagerStatus(managerStatus, managerClickMsg);
        }
    }

    @Override
    protected NewUserCollectGoodsPresenter getPresenter() {
        // The presenter is created with this activity as its view.
        return new NewUserCollectGoodsPresenter(this);
    }

    /**
     * Selection ids are held by the presenter; these two methods pass calls straight through to
     * it.
     */
    public List<String> getCheckIdList() {
        return mPresenter.getCheckIdList();
    }

    public void changeCheckedId(boolean isChecked, String id) {
        mPresenter.changeCheckedId(isChecked, id);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int initResId() {
        return R.layout.new_goods_collect_activity;
    }
}
