/*
 * Shows the user's browsing footprint of goods for one platform tab and one chosen date, loaded
 * page by page, and falls back to a recommendation list once the footprint runs out or is empty.
 * Tab changes only restyle the tabs and reset the calendar view; data is requested from the
 * calendar week-change listener, week-strip clicks, pull to refresh, load more, error retry or a
 * successful delete. FootPrintNetHelp calls back into footPrintListData, guessLikeListData,
 * footPrintDelSuccess and finishRefresh. pageNum, currentLastDate and currentLoadListType form one
 * shared paging cursor that every restart resets together. Manager mode keeps checkIdList in step
 * with loadFootPrintGoodsIds and blocks tab and date changes until it is left.
 */
package com.xk.span.zutuan.module.footprint;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.footprint.FootPrintDelPostBean;
import com.xk.span.zutuan.bean.footprint.FootPrintGoodsEmptyBean;
import com.xk.span.zutuan.bean.footprint.FootPrintLikeGoodsBean;
import com.xk.span.zutuan.bean.footprint.FootPrintLikeHeaderBean;
import com.xk.span.zutuan.common.ui.dialog.MgAlertDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.CalendarUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.calendar.MgCalendarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the view and the callback target for FootPrintNetHelp, so its public list
 * and delete methods are entry points for network results.
 */
public class FootPrintGoodsActivity extends BaseXswActivity {

    private ImageView ivBack;
    private TextView tvClean;
    private TextView tvManager;
    private TextView tvTabTb;
    private View viewTabTb;
    private TextView tvTabJd;
    private View viewTabJd;
    private TextView tvTabPdd;
    private View viewTabPdd;
    private TextView tvTabSn;
    private View viewTabSn;
    private TextView tvTabDy;
    private View viewTabDy;
    private RecyclerView rvCurrentDateWeek;
    private ImageView ivCalendarShow;
    private ImageView ivCalendarHide;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoodsList;
    private LinearLayout llCheckedOperator;
    private CheckBox cbAllChecked;
    private TextView tvCheckedCount;
    private TextView tvCheckedDel;
    /**
     * Total count from the latest footprint page; it is the denominator of the "selected/total"
     * label, not the number of loaded items.
     */
    private int allFootPrintCount;
    private MgCalendarView mgCalendarView;
    private CurrentWeekListAdapter currentWeekListAdapter;
    /**
     * Lower and upper bounds of the selectable window, set once in initData and used to reject
     * week-strip clicks outside it.
     */
    private CalendarUtils.DateInfoBean startDate;
    private CalendarUtils.DateInfoBean endDate;
    private FootPrintGoodsAdapter footPrintGoodsAdapter;
    private FootPrintNetHelp footPrintNetHelp;
    /**
     * Paging cursor returned by the server and sent back with the next footprint request; it is
     * reset to an empty string whenever paging restarts from page 1.
     */
    private String currentLastDate;
    /**
     * Date sent with footprint requests, built as year, month and day joined by hyphens; it stays
     * null until a week or a day is first chosen.
     */
    private String currentRequestDate;
    private CustomtClassicsFooter mgClassicsFooter;
    /**
     * Toast shown whenever a tab, calendar or week-strip action is refused because manager mode is
     * on.
     */
    private final String managerClickMsg = "请先退出管理模式再进行操作哦~";
    /**
     * Shared by the refresh footer, both calendar bounds and the week-strip range check.
     */
    private final String outTimeClickMsg = "足迹仅保留最近30天的记录，喜欢的商品请尽早下单哦";
    /**
     * Accepted values are 1, 2, 3, 4 and 7, matching the five tab click listeners; values below 1
     * or above 7 are turned into 1 before use.
     */
    private int currentCheckedPlatformType = 1;
    /**
     * Decides which endpoint requestListData calls, so load more continues whichever list is
     * currently being appended.
     */
    private int currentLoadListType = 0; //0:足迹列表，1:推荐列表
    /**
     * 1 while manager (select and delete) mode is on, 0 otherwise.
     */
    private int managerStatus = 0;
    /**
     * Next page to request; it is advanced after each non-empty page and set back to 1 when the
     * list restarts or switches between footprint and recommendations.
     */
    private int pageNum = 1;
    /**
     * Ids of every footprint item loaded so far; "all checked" means checkIdList has the same size
     * as this list.
     */
    private List<Integer> loadFootPrintGoodsIds = new ArrayList<>();
    /**
     * Ids the user has selected; getCheckIdList hands out this same list object.
     */
    private List<Integer> checkIdList = new ArrayList<>();
    /**
     * Raised around programmatic setChecked calls so the all-check listener ignores them instead
     * of rewriting the selection.
     */
    private boolean allCheckButtonAuto = false;

    @Override
    public int initResId() {
        return R.layout.foot_print_goods_activity;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvClean = findViewById(R.id.tv_clean);
        tvManager = findViewById(R.id.tv_manager);
        tvTabTb = findViewById(R.id.tv_tab_tb);
        viewTabTb = findViewById(R.id.view_tab_tb);
        tvTabJd = findViewById(R.id.tv_tab_jd);
        viewTabJd = findViewById(R.id.view_tab_jd);
        tvTabPdd = findViewById(R.id.tv_tab_pdd);
        viewTabPdd = findViewById(R.id.view_tab_pdd);
        tvTabDy = findViewById(R.id.tv_tab_dy);
        viewTabDy = findViewById(R.id.view_tab_dy);
        tvTabSn = findViewById(R.id.tv_tab_sn);
        viewTabSn = findViewById(R.id.view_tab_sn);
        rvCurrentDateWeek = findViewById(R.id.rv_current_date_week);
        ivCalendarShow = findViewById(R.id.iv_calendar_show);
        ivCalendarHide = findViewById(R.id.iv_calendar_hide);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvGoodsList = findViewById(R.id.rv_goods_list);
        llCheckedOperator = findViewById(R.id.ll_checked_operator);
        cbAllChecked = findViewById(R.id.cb_all_checked);
        tvCheckedCount = findViewById(R.id.tv_checked_count);
        tvCheckedDel = findViewById(R.id.tv_checked_del);
        mgCalendarView = findViewById(R.id.calendar_view);
        // Lets the base class manage loading and error states over the refresh layout; the loading
        // view stays until the first footprint page arrives.
        initPageStatusView(refreshLayout);
        showLoadingView();
        // The footer is given the 30-day message so the end of the list explains why older records
        // are missing.
        mgClassicsFooter = new CustomtClassicsFooter(this, outTimeClickMsg);
        refreshLayout.setRefreshFooter(mgClassicsFooter);
        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initData() {
        // The end bound uses the current month's year and month with today's day, and the start
        // bound comes from the date 29 days earlier.
        int[] currentTime = CalendarUtils.getCurrentMonth();
        int currentDay = CalendarUtils.getCurrentDayOfMonth();
        // the calendar covers the last 30 days, today included
        int[] thirtyTime = CalendarUtils.getCalendarInfo(DateUtils.dateChange(System.currentTimeMillis(), 0, 0, -29, 0, 0, 0));
        startDate = new CalendarUtils.DateInfoBean(thirtyTime[0], thirtyTime[1], thirtyTime[2]);
        endDate = new CalendarUtils.DateInfoBean(currentTime[0], currentTime[1], currentDay);
        mgCalendarView.setStartAndEndDate(startDate, outTimeClickMsg, endDate, outTimeClickMsg);

        rvCurrentDateWeek.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        currentWeekListAdapter = new CurrentWeekListAdapter();
        rvCurrentDateWeek.setAdapter(currentWeekListAdapter);

        rvGoodsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        footPrintGoodsAdapter = new FootPrintGoodsAdapter(this, new ArrayList<>());
        rvGoodsList.setAdapter(footPrintGoodsAdapter);

        footPrintNetHelp = FootPrintNetHelp.newInstance();
        // The forced flag is needed because the field has just been set to the same value, so
        // without it the tab styling and calendar reset would be skipped.
        currentCheckedPlatformType = getIntent().getIntExtra("showTab", 1);
        changePlatformType(currentCheckedPlatformType, true);
    }

    /**
     * Used by tab clicks; it restyles only when the tab actually changes.
     */
    private void changePlatformType(int selectedPlatformType) {
        changePlatformType(selectedPlatformType, false);
    }

    private void changePlatformType(int selectedPlatformType, boolean isedit) {
        // Tab switching is refused in manager mode so the selection never mixes platforms.
        if (managerStatus == 1) {
            ToastUtils.showToast(managerClickMsg);
            return;
        }
        int checkedPlatformType = selectedPlatformType;
        if (checkedPlatformType < 1 || checkedPlatformType > 7) {
            checkedPlatformType = 1;
        }
        // Each branch selects one tab text, shows its indicator and hides the other four; the
        // final else branch styles tvTabTb.
        if (currentCheckedPlatformType != checkedPlatformType || isedit) {
            if (checkedPlatformType == 2) {
                tvTabJd.setSelected(true);
                viewTabJd.setVisibility(View.VISIBLE);
                tvTabTb.setSelected(false);
                viewTabTb.setVisibility(View.GONE);
                tvTabPdd.setSelected(false);
                viewTabPdd.setVisibility(View.GONE);
                tvTabDy.setSelected(false);
                viewTabDy.setVisibility(View.GONE);
                tvTabSn.setSelected(false);
                viewTabSn.setVisibility(View.GONE);
            } else if (checkedPlatformType == 3) {
                tvTabPdd.setSelected(true);
                viewTabPdd.setVisibility(View.VISIBLE);
                tvTabJd.setSelected(false);
                viewTabJd.setVisibility(View.GONE);
                tvTabTb.setSelected(false);
                viewTabTb.setVisibility(View.GONE);
                tvTabDy.setSelected(false);
                viewTabDy.setVisibility(View.GONE);
                tvTabSn.setSelected(false);
                viewTabSn.setVisibility(View.GONE);
            } else if (checkedPlatformType == 4) {
                tvTabSn.setSelected(true);
                viewTabSn.setVisibility(View.VISIBLE);
                tvTabJd.setSelected(false);
                viewTabJd.setVisibility(View.GONE);
                tvTabTb.setSelected(false);
                viewTabTb.setVisibility(View.GONE);
                tvTabPdd.setSelected(false);
                viewTabPdd.setVisibility(View.GONE);
                tvTabDy.setSelected(false);
                viewTabDy.setVisibility(View.GONE);
            } else if (checkedPlatformType == 7) {
                tvTabDy.setSelected(true);
                viewTabDy.setVisibility(View.VISIBLE);
                tvTabPdd.setSelected(false);
                viewTabPdd.setVisibility(View.GONE);
                tvTabJd.setSelected(false);
                viewTabJd.setVisibility(View.GONE);
                tvTabTb.setSelected(false);
                viewTabTb.setVisibility(View.GONE);
                tvTabSn.setSelected(false);
                viewTabSn.setVisibility(View.GONE);
            } else {
                tvTabTb.setSelected(true);
                viewTabTb.setVisibility(View.VISIBLE);
                tvTabJd.setSelected(false);
                viewTabJd.setVisibility(View.GONE);
                tvTabPdd.setSelected(false);
                viewTabPdd.setVisibility(View.GONE);
                tvTabDy.setSelected(false);
                viewTabDy.setVisibility(View.GONE);
                tvTabSn.setSelected(false);
                viewTabSn.setVisibility(View.GONE);
            }
            currentCheckedPlatformType = checkedPlatformType;
            // No request is made here; the list reloads only when the calendar or week strip later
            // reports a date.
            mgCalendarView.resetCalendarView();
        }
    }

    /**
     * Called per item toggle; it keeps the all-check box and the count label in step with the
     * selection.
     */
    public void changeCheckedId(boolean isChecked, int itemGoodsId) {
        int goodsId = itemGoodsId;
        if (isChecked) {
            checkIdList.add(goodsId);
        } else {
            // The cast to Integer makes this remove by value; with a plain int it would remove by
            // index and could throw or drop the wrong id.
            checkIdList.remove((Integer) goodsId);
        }
        allCheckButtonAuto = true;
        // For example, with 3 items loaded and 3 selected the box turns on, and unchecking one
        // gives 2 of 3 and turns it off, all without triggering the listener.
        if (checkIdList.size() == loadFootPrintGoodsIds.size()) {
            cbAllChecked.setChecked(true);
        } else {
            cbAllChecked.setChecked(false);
        }
        allCheckButtonAuto = false;
        // Shows selected ids over the server total, for example "2/15", even when fewer items are
        // loaded.
        tvCheckedCount.setText(checkIdList.size() + "/" + allFootPrintCount);
    }

    public List<Integer> getCheckIdList() {
        return checkIdList;
    }

    /**
     * The footprint request sends the tab, the chosen date, the page and the cursor; the
     * recommendation request needs only the page.
     */
    private void requestListData() {
        if (currentLoadListType == 0) {
            footPrintNetHelp.getFootPrintList(this, currentCheckedPlatformType, currentRequestDate, pageNum, currentLastDate);
        } else {
            footPrintNetHelp.getGuessLikeList(this, pageNum);
        }
    }

    /**
     * Handles one footprint page: a first page replaces the adapter data, a later page appends to
     * it, and an empty or final page switches paging to recommendations unless recommendations are
     * closed.
     */
    public void footPrintListData(FootPrintNetHelp.FootPrintGoodsListInfo footPrintGoodsListInfo) {
        // Cleared on every result so a previous "no more data" state does not block load more
        // after a restart.
        refreshLayout.setNoMoreData(false);
        currentLastDate = footPrintGoodsListInfo.lastDate;
        allFootPrintCount = footPrintGoodsListInfo.allFootPrintCount;
        if (footPrintGoodsListInfo.isFirstPage) {
            // An empty first page leaves nothing to manage, so manager mode is left, the manage
            // button is hidden and both id lists are emptied.
            if (footPrintGoodsListInfo.isEmpty) {
                pageNum = 1;
                currentLastDate = "";
                if (managerStatus == 1) {
                    managerStatus = 0;
                    changeManagerStatus();
                }
                tvManager.setVisibility(View.GONE);
                checkIdList.clear();
                loadFootPrintGoodsIds.clear();
                // The empty placeholder is added to the same list the adapter receives below, so
                // it shows in place of goods.
                footPrintGoodsListInfo.footPrintDateBeanList.add(new FootPrintGoodsEmptyBean());
                // When this returns 1 there is nothing more to load, so load more is turned off;
                // otherwise the header is appended and recommendation page 1 is requested at once.
                if (MGUserUtils.IsAppRecommendClosed() == 1) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    currentLoadListType = 1;
                    footPrintGoodsListInfo.footPrintDateBeanList.add(new FootPrintLikeHeaderBean());
                    footPrintNetHelp.getGuessLikeList(FootPrintGoodsActivity.this, pageNum);
                }
            } else {
                // For example pageNum goes from 1 to 2, but if the server reports no next page it
                // is put back to 1 so the recommendation request starts from its own first page.
                pageNum = pageNum + 1;
                currentLoadListType = 0;
                tvManager.setVisibility(View.VISIBLE);
                if (footPrintGoodsListInfo.noNextPage) {
                    pageNum = 1;
                    currentLastDate = "";
                    if (MGUserUtils.IsAppRecommendClosed() == 1) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        currentLoadListType = 1;
                        footPrintGoodsListInfo.footPrintDateBeanList.add(new FootPrintLikeHeaderBean());
                        footPrintNetHelp.getGuessLikeList(FootPrintGoodsActivity.this, pageNum);
                    }
                }
                // A first page replaces the loaded ids; in select-all mode every new id is
                // selected, otherwise ids that are no longer loaded are dropped from the
                // selection.
                loadFootPrintGoodsIds.clear();
                loadFootPrintGoodsIds.addAll(footPrintGoodsListInfo.loadFootPrintGoodsIds);
                if (managerStatus == 1 && cbAllChecked.isChecked()) {
                    checkIdList.clear();
                    checkIdList.addAll(loadFootPrintGoodsIds);
                } else {
                    checkIdList.retainAll(loadFootPrintGoodsIds);
                }
                tvCheckedCount.setText(checkIdList.size() + "/" + allFootPrintCount);
                allCheckButtonAuto = true;
                if (checkIdList.size() == loadFootPrintGoodsIds.size()) {
                    cbAllChecked.setChecked(true);
                } else {
                    cbAllChecked.setChecked(false);
                }
                allCheckButtonAuto = false;
            }
            // The adapter gets the tab type with the data.
            footPrintGoodsAdapter.setNewData(footPrintGoodsListInfo.isEmpty, footPrintGoodsListInfo.footPrintDateBeanList, currentCheckedPlatformType);
            // Replaces the loading view shown since initView.
            showContentView();
        } else {
            // A later empty page ends the footprint list the same way, but the manager state and
            // loaded ids are kept.
            if (footPrintGoodsListInfo.isEmpty) {
                pageNum = 1;
                currentLastDate = "";
                if (MGUserUtils.IsAppRecommendClosed() == 1) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    currentLoadListType = 1;
                    footPrintGoodsListInfo.footPrintDateBeanList.add(new FootPrintLikeHeaderBean());
                    footPrintNetHelp.getGuessLikeList(FootPrintGoodsActivity.this, pageNum);
                }
            } else {
                pageNum = pageNum + 1;
                currentLoadListType = 0;
                if (footPrintGoodsListInfo.noNextPage) {
                    pageNum = 1;
                    currentLastDate = "";
                    if (MGUserUtils.IsAppRecommendClosed() == 1) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        currentLoadListType = 1;
                        footPrintGoodsListInfo.footPrintDateBeanList.add(new FootPrintLikeHeaderBean());
                        footPrintNetHelp.getGuessLikeList(FootPrintGoodsActivity.this, pageNum);
                    }
                }
                // Later pages extend the loaded ids, and select-all extends the selection to them
                // so the box stays truthful.
                loadFootPrintGoodsIds.addAll(footPrintGoodsListInfo.loadFootPrintGoodsIds);
                if (managerStatus == 1 && cbAllChecked.isChecked()) {
                    checkIdList.addAll(footPrintGoodsListInfo.loadFootPrintGoodsIds);
                }
                tvCheckedCount.setText(checkIdList.size() + "/" + allFootPrintCount);
            }
            footPrintGoodsAdapter.addData(footPrintGoodsListInfo.footPrintDateBeanList);
        }
    }

    /**
     * Appends recommendation pages; an empty page ends paging and sets the list type back to
     * footprint so the next restart begins there.
     */
    public void guessLikeListData(boolean isEmpty, List<FootPrintLikeGoodsBean> guessGoodsBeanList) {
        if (isEmpty) {
            pageNum = 1;
            currentLoadListType = 0;
            refreshLayout.setNoMoreData(true);
        } else {
            pageNum = pageNum + 1;
            currentLoadListType = 1;
            footPrintGoodsAdapter.addData(guessGoodsBeanList);
        }
    }

    /**
     * Both indicators are stopped because the callback does not say whether a refresh or a load
     * more was running.
     */
    public void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Retry from the base class error view restarts the footprint list from page 1.
     */
    @Override
    protected void exceptionRefreshData() {
        pageNum = 1;
        currentLastDate = "";
        currentLoadListType = 0;
        requestListData();
    }

    private void delCheckedFootPrint() {
        // Nothing is sent when no item is selected.
        if (checkIdList.size() <= 0) {
            ToastUtils.showToast("您还没有选中足迹哦~");
        } else {
            MgAlertDialog.createAlertDialog(this, "提示", "是否确认删除选中足迹？", "确认删除", "我再想想", alertDialog -> {
                // The second argument is 0 for a selective delete, while clearFootPrint passes 1
                // with an empty id list.
                footPrintNetHelp.postFootPrintDel(FootPrintGoodsActivity.this, new FootPrintDelPostBean(currentCheckedPlatformType, 0, checkIdList));
                alertDialog.dismiss();
            }, alertDialog -> alertDialog.dismiss()).show();
        }
    }

    private void clearFootPrint() {
        MgAlertDialog.createAlertDialog(this, "提示", "是否确认清空足迹？", "确认清空", "我再想想", alertDialog -> {
            footPrintNetHelp.postFootPrintDel(FootPrintGoodsActivity.this, new FootPrintDelPostBean(currentCheckedPlatformType, 1, new ArrayList<>()));
            alertDialog.dismiss();
        }, alertDialog -> alertDialog.dismiss()).show();
    }

    /**
     * Runs after a delete request succeeds; the selection is dropped, a full clear also leaves
     * manager mode, and the list reloads from page 1.
     */
    public void footPrintDelSuccess(boolean isAll) {
        checkIdList.clear();
        if (isAll) {
            managerStatus = 0;
            changeManagerStatus();
        }
        pageNum = 1;
        currentLastDate = "";
        currentLoadListType = 0;
        requestListData();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(view -> FootPrintGoodsActivity.this.finish());
        // Toggles manager mode and lets changeManagerStatus update the views.
        tvManager.setOnClickListener(view -> {
            if (managerStatus == 0) {
                managerStatus = 1;
                changeManagerStatus();
            } else {
                managerStatus = 0;
                changeManagerStatus();
            }
        });
        tvClean.setOnClickListener(view -> clearFootPrint());
        // Only user taps get past the guard; they select every loaded id or none, and the adapter
        // is fully redrawn so each item checkbox follows.
        cbAllChecked.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (allCheckButtonAuto) {
                return;
            }
            if (isChecked) {
                checkIdList.clear();
                checkIdList.addAll(loadFootPrintGoodsIds);
            } else {
                checkIdList.clear();
            }
            tvCheckedCount.setText(checkIdList.size() + "/" + allFootPrintCount);
            footPrintGoodsAdapter.notifyDataSetChanged();
        });
        tvCheckedDel.setOnClickListener(view -> delCheckedFootPrint());
        tvTabTb.setOnClickListener(view -> changePlatformType(1));
        tvTabJd.setOnClickListener(view -> changePlatformType(2));
        tvTabPdd.setOnClickListener(view -> changePlatformType(3));
        tvTabSn.setOnClickListener(view -> changePlatformType(4));
        tvTabDy.setOnClickListener(view -> changePlatformType(7));
        ivCalendarShow.setOnClickListener(view -> {
            if (managerStatus == 1) {
                ToastUtils.showToast(managerClickMsg);
                return;
            }
            // The hide button is shown only once the calendar reports it is showing.
            mgCalendarView.changeShowStatus(true, isShow -> ivCalendarHide.setVisibility(View.VISIBLE));
        });
        ivCalendarHide.setOnClickListener(view -> {
            if (managerStatus == 1) {
                ToastUtils.showToast(managerClickMsg);
                return;
            }
            ivCalendarHide.setVisibility(View.GONE);
            mgCalendarView.changeShowStatus(false, null);
        });
        // When the calendar moves to a week, the week strip is refilled, the calendar is collapsed
        // and the list reloads from page 1 for that week's Monday.
        mgCalendarView.setOnCurrentWeekChangeListener((dateList, mondayDateInfoBean) -> {
            currentWeekListAdapter.setSelectedDate(mondayDateInfoBean, false);
            currentWeekListAdapter.setNewData(dateList);
            ivCalendarHide.setVisibility(View.GONE);
            mgCalendarView.changeShowStatus(false, 120, null);
            pageNum = 1;
            currentLastDate = "";
            currentLoadListType = 0;
            currentRequestDate = mondayDateInfoBean.getYear() + "-" + mondayDateInfoBean.getMonty() + "-" + mondayDateInfoBean.getDay();
            requestListData();
        });
        // Day taps in the week strip are handled only when the item's getCurrentMonth() is 0, and
        // are rejected with the 30-day message unless compare(startDate) is at most 0 and
        // compare(endDate) is at least 0.
        currentWeekListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (managerStatus == 1) {
                ToastUtils.showToast(managerClickMsg);
                return;
            }
            CalendarUtils.DateInfoBean currentChooseBean = currentWeekListAdapter.getData().get(position);
            if (currentChooseBean.getCurrentMonth() == 0) {
                if(currentChooseBean.compare(startDate)>0){
                    ToastUtils.showToast(outTimeClickMsg);
                }else{
                    if(currentChooseBean.compare(endDate)<0){
                        ToastUtils.showToast(outTimeClickMsg);
                    }else{
                        // Both the strip and the calendar are updated so they show the same
                        // selected day before the reload.
                        currentWeekListAdapter.setSelectedDate(currentChooseBean, true);
                        mgCalendarView.setSelectedDate(currentChooseBean);
                        pageNum = 1;
                        currentLastDate = "";
                        currentLoadListType = 0;
                        currentRequestDate = currentChooseBean.getYear() + "-" + currentChooseBean.getMonty() + "-" + currentChooseBean.getDay();
                        requestListData();
                    }
                }
            }

        });
        // Refresh restarts the footprint list from page 1, while load more reuses the current
        // cursor and list type.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                currentLastDate = "";
                currentLoadListType = 0;
                requestListData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestListData();
            }
        });
    }

    /**
     * Applies managerStatus to the views; callers set the field first and then call this.
     */
    private void changeManagerStatus() {
        if (managerStatus == 1) {
            tvManager.setText("完成");
            tvClean.setVisibility(View.VISIBLE);
            llCheckedOperator.setVisibility(View.VISIBLE);
            // Entering manager mode locks the calendar and collapses it so the date cannot change
            // during selection.
            mgCalendarView.setClickEnable(false, managerClickMsg);
            ivCalendarHide.setVisibility(View.GONE);
            mgCalendarView.changeShowStatus(false, 120, null);
            footPrintGoodsAdapter.setManagerStatus(managerStatus, managerClickMsg);
        } else {
            tvManager.setText("管理");
            tvClean.setVisibility(View.GONE);
            // This setChecked is not guarded, so a checked box fires the all-check listener, which
            // clears the selection and redraws the adapter before the explicit clear below.
            cbAllChecked.setChecked(false);
            llCheckedOperator.setVisibility(View.GONE);
            checkIdList.clear();
            tvCheckedCount.setText(checkIdList.size() + "/" + allFootPrintCount);
            mgCalendarView.setClickEnable(true, managerClickMsg);
            footPrintGoodsAdapter.setManagerStatus(managerStatus, managerClickMsg);
        }
    }


    /**
     * Opens the screen on tab 1.
     */
    public static void goPage(Context context) {
        goPage(context, 1);
    }

    public static void goPage(Context context, int showTab) {
        // A null context is ignored, so nothing starts.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FootPrintGoodsActivity.class);
        intent.putExtra("showTab", showTab);
        // The intent is passed through ActivityUtils before it is started with the given context.
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }
}
