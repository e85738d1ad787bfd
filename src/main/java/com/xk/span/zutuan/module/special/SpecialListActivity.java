/*
 * Shows one special's goods list under a banner image and a horizontal row of Quan offers, with
 * pull-to-refresh and load-more paging. goPage packs specialId, specialType and needMat into the
 * Intent, initView reads them back, and initData sends the first request through requestData,
 * which picks the default or Jd endpoint by specialType. Both request paths turn the response's
 * Data into GoodsTypeBean items. On page 1 they rebuild the title, banner, Quan row and shareData;
 * on later pages they append items or mark the list as ended. The pageNum field is shared by both
 * paths. The share button that leads to shareSpecial is only shown after a successful first page
 * has set shareData.
 */
package com.xk.span.zutuan.module.special;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.GoodsTypeBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.special.JdSpecialListBean;
import com.xk.span.zutuan.bean.special.SpecialDataBean;
import com.xk.span.zutuan.bean.special.SpecialQuanBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.listener.OnGoodsClickListener;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ThirdAppJumpUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.GoodsSingleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专场列表
 * <p>
 * 已废弃
 */
@Deprecated
public class SpecialListActivity extends BaseXswActivity {

    /**
     * 默认专场
     */
    public static int SPECIAL_TYPE_DEFAULT = 0;

    /**
     * 京东专场
     */
    public static int SPECIAL_TYPE_JD = 1;

    private CommonTitle commonTitle;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private ImageView headerImageView;

    private RecyclerView quanView;

    private SpecialQuanListAdapter specialQuanAdapter;

    /**
     * Filled from the first successful page (banner image, Title, Description) and read by
     * shareSpecial, which can overwrite its title with a fallback.
     */
    private ShareData shareData;

    private int specialId;

    /**
     * One-based page index shared by both request paths: reset to 1 on refresh or retry, raised by
     * load-more, and lowered again when a later page fails so that page is asked for again.
     */
    private int pageNum = 1;

    private GoodsSingleAdapter specialListAdapter;

    /**
     * Back-to-top button, toggled by the scroll listener in initListener and hidden again when
     * tapped.
     */
    private ImageView mBackTop;

    /**
     * 专场类型 默认专场为0，京东专场为1
     */
    private int specialType;

    /**
     * 是否统计 默认 false
     */
    private boolean needMat;

    @Override
    protected void initView() {
        commonTitle = findViewById(R.id.common_title);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        mBackTop = findViewById(R.id.back_top);
        initPageStatusView(refreshLayout);
        StatusBarUtil.setActivityLightWhite(this);

        Intent mIntent = getIntent();

        // A missing specialId extra yields 0, which is still sent to the endpoint as is.
        specialId = mIntent.getIntExtra("specialId", 0);
        // Any value other than 0 or 1 makes requestData send nothing, so the loading view shown by
        // initData stays up.
        specialType = mIntent.getIntExtra("specialType", SPECIAL_TYPE_DEFAULT);
        needMat = mIntent.getBooleanExtra("needMat", false); //是否需要统计 默认false

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Inflated against the RecyclerView without attaching, so it gets list layout params while
        // the adapter, not the inflater, adds it as a header.
        headerImageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.special_list_header, recyclerView, false);

        //专场卷
        quanView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.special_list_quan, recyclerView, false);
        quanView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        specialListAdapter = new GoodsSingleAdapter();
        recyclerView.setAdapter(specialListAdapter);

        // The banner is added first and the Quan row second; both stay in the adapter for the
        // activity's life and are only shown or hidden through visibility.
        specialListAdapter.addHeaderView(headerImageView);
        specialListAdapter.addHeaderView(quanView);

        //点击统计
        specialListAdapter.setOnGoodsClickListener(true, new OnGoodsClickListener() {
            @Override
            public void onClick(int pos, int viewId, Object obj) {
                // This listener only sends tracking events, so when needMat is false it does
                // nothing at all.
                if (!needMat) {
                    return; //如果不需要统计 ，直接return
                }

                //商品跳转
                if (viewId == 1 && obj instanceof CommonGoodsBean) {
                    //点击统计
                    GeTuiStatisticsUtils.trackCustomEvent("_homeJgqBrandSpecialItemClicked", GeTuiStatisticsUtils.createParams("id", "" + ((CommonGoodsBean) obj).ItemId));
                } else if (viewId == 2 && obj instanceof CommonJdBean) {
                    //京东点击统计
                    GeTuiStatisticsUtils.trackCustomEvent("_homeJgqBrandSpecialItemClicked", GeTuiStatisticsUtils.createParams("id", "" + ((CommonJdBean) obj).ItemId));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The share button stays hidden until a first page succeeds and calls showRightTitleName,
        // so shareSpecial is never reached before shareData exists.
        commonTitle.hideRightTitleName();
        showLoadingView();
        requestData();
    }

    //mg统计
    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including when returning from another screen, tagged with the
        // current specialId.
        MgMatEventUtils.createMgMatEvent("oldSpecial", "oldSpecial",
                MgMatDataUtils.createMgMatMap("specialId", specialId));
    }

    /**
     * Plain holder for the picture, title and description used to build the share link.
     */
    static class ShareData {
        public String title;
        public String picImage;
        public String description;

        public ShareData(String picImage, String title, String description) {
            this.picImage = picImage;
            this.title = title;
            this.description = description;
        }
    }

    /**
     * specialType is read once from the Intent, so every page of one screen uses the same
     * endpoint.
     */
    private void requestData() {
        //专场类型 默认专场为0，京东专场为1
        if (specialType == SPECIAL_TYPE_DEFAULT) {
            requestDefaultData();
        } else if (specialType == SPECIAL_TYPE_JD) {
            requestJdData();
        }
    }

    //默认 专场数据
    private void requestDefaultData() {
        Api.getGoodsJsonApi().getDefaultSpecialData(specialId, pageNum)
                .map(specialDataBean -> {
                    if (specialDataBean != null) {
                        if (ListUtils.notEmpty(specialDataBean.Data)) {
                            List<GoodsTypeBean> types = new ArrayList<>();
                            for (CommonGoodsBean goodBean : specialDataBean.Data) {
                                GoodsTypeBean goodsTypeBean = new GoodsTypeBean(goodBean);
                                types.add(goodsTypeBean);
                            }
                            specialDataBean.itemData = types;
                        }
                    }
                    return specialDataBean;
                })
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<SpecialDataBean>() {
                    @Override
                    protected void onNetWorkException(NoNetworkException ex) {
                        // Refresh and load-more animations are both stopped, because either one
                        // may have started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed first page replaces the screen with the network error view; a
                        // failed later page lowers pageNum. Example: load-more raises pageNum to 3
                        // and fails, pageNum falls back to 2, and the next load-more asks for page
                        // 3 again.
                        if (pageNum == 1) {
                            showNetErrorView();
                        } else {
                            pageNum--;
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int status) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Same split as the network case, but with the general exception view for
                        // the first page.
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onSuccess(SpecialDataBean specialDataBean) {
                        showContentView();
                        if (pageNum == 1) {
                            // A first page counts as empty only when it has neither a banner image
                            // nor any goods, so a banner alone still shows content.
                            if (specialDataBean == null || (StringUtils.isNull(specialDataBean.NewSpecialImage) && ListUtils.isEmpty(specialDataBean.Data))) {
                                showEmptyView();
                            } else {
                                commonTitle.showRightTitleName();
                                shareData = new ShareData(specialDataBean.NewSpecialImage, specialDataBean.Title, specialDataBean.Description);

                                // The Quan row is rebuilt on each first page, so a refresh shows
                                // the latest offer list or hides the row.
                                setQuanInfo(specialDataBean.ActivityList);

                                if (StringUtils.isNotNull(specialDataBean.Title)) {
                                    commonTitle.setTitleName(specialDataBean.Title);
                                }

                                if (StringUtils.isNotNull(specialDataBean.NewSpecialImage)) {
                                    headerImageView.setVisibility(View.VISIBLE);
                                    ImageLoaderUtils.loadImage(SpecialListActivity.this, specialDataBean.NewSpecialImage, headerImageView);
                                } else {
                                    headerImageView.setVisibility(View.GONE);
                                }

                                // Load-more is turned back on here because an earlier refresh
                                // cycle may have ended paging with setNoMoreData(true).
                                refreshLayout.setNoMoreData(false);
                                // setNewData replaces every loaded item, so a refresh drops the
                                // pages loaded before it.
                                specialListAdapter.setNewData(specialDataBean.itemData);
                            }
                        } else {
                            // An empty later page ends paging; pageNum keeps the value it was
                            // raised to, and only a refresh or retry resets it to 1.
                            if (specialDataBean == null || ListUtils.isEmpty(specialDataBean.Data)) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                specialListAdapter.addData(specialDataBean.itemData);
                            }
                        }

                        // Both animations are stopped after every success, whichever gesture
                        // started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    //京东 专场数据
    private void requestJdData() {
        Api.getGoodsJsonApi().getJdSpecialList(specialId, pageNum)
                .map(jdSpecialListBean -> {
                    if (jdSpecialListBean != null) {
                        if (ListUtils.notEmpty(jdSpecialListBean.Data)) {
                            List<GoodsTypeBean> types = new ArrayList<>();
                            for (CommonJdBean goodBean : jdSpecialListBean.Data) {
                                GoodsTypeBean goodsTypeBean = new GoodsTypeBean(goodBean);
                                types.add(goodsTypeBean);
                            }
                            jdSpecialListBean.itemData = types;
                        }
                    }
                    return jdSpecialListBean;
                })
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<JdSpecialListBean>() {
                    @Override
                    protected void onNetWorkException(NoNetworkException ex) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Same failure rules as the default path: error view on page 1, pageNum
                        // rolled back on later pages.
                        if (pageNum == 1) {
                            showNetErrorView();
                        } else {
                            pageNum--;
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int status) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onSuccess(JdSpecialListBean jdSpecialListBean) {
                        showContentView();
                        if (pageNum == 1) {
                            // Same emptiness rule as the default path, with H5Image as the banner
                            // and emptiness judged on itemData, which the map step fills only when
                            // Data has items.
                            if (jdSpecialListBean == null || (StringUtils.isNull(jdSpecialListBean.H5Image) && ListUtils.isEmpty(jdSpecialListBean.itemData))) {
                                showEmptyView();
                            } else {
                                commonTitle.showRightTitleName();

                                // The H5Image that serves as the banner is also the picture
                                // offered for sharing.
                                shareData = new ShareData(jdSpecialListBean.H5Image, jdSpecialListBean.Title, jdSpecialListBean.Description);

                                setQuanInfo(jdSpecialListBean.ActivityList);

                                if (StringUtils.isNotNull(jdSpecialListBean.Title)) {
                                    commonTitle.setTitleName(jdSpecialListBean.Title);
                                }

                                if (StringUtils.isNotNull(jdSpecialListBean.H5Image)) {
                                    headerImageView.setVisibility(View.VISIBLE);
                                    ImageLoaderUtils.loadImage(SpecialListActivity.this, jdSpecialListBean.H5Image, headerImageView);
                                } else {
                                    headerImageView.setVisibility(View.GONE);
                                }

                                refreshLayout.setNoMoreData(false);
                                specialListAdapter.setNewData(jdSpecialListBean.itemData);
                            }
                        } else {
                            // Checks itemData rather than Data; map sets itemData only when Data
                            // has items.
                            if (jdSpecialListBean == null || ListUtils.isEmpty(jdSpecialListBean.itemData)) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                specialListAdapter.addData(jdSpecialListBean.itemData);
                            }
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    protected void exceptionRefreshData() {
        // A retry from the error or exception view always restarts from the first page.
        pageNum = 1;
        requestData();
    }

    @Override
    protected void initListener() {
        commonTitle.setOnBackClickListener(v -> finish());
        commonTitle.setOnTitleItemClickListener(v -> {

            // Only the right title item is handled; the share runs before the optional tracking
            // event, and shareSpecial may return early without sharing.
            if (v.getId() == R.id.tv_right) {
                //分享
                shareSpecial();

                //判断是否需要统计  true 代表需要统计
                if (needMat) {
                    //统计
                    GeTuiStatisticsUtils.trackCustomEvent("_homeJgqBrandSpecialShareClicked");
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager == null) {
                    return;
                }
                // The cast holds because initView installs a LinearLayoutManager on this list.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The button shows once the first visible adapter position is 7 or more, and hides
                // again at 6 or below.
                if (firstVisibleItemPosition > 6) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is advanced before the request and is rolled back if the request
                // fails.
                pageNum++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always goes back to page 1; the success path then replaces the list and
                // turns load-more back on.
                pageNum = 1;
                requestData();
            }
        });
        mBackTop.setOnClickListener(v -> {
            // Hidden right away instead of waiting for the scroll listener, which also hides it
            // once the top positions come into view.
            mBackTop.setVisibility(View.GONE);
            recyclerView.smoothScrollToPosition(0);
        });
    }

    private void setQuanInfo(List<SpecialQuanBean> quanInfo) {
        // An empty or null list only hides the row; the adapter made earlier is kept for later
        // refreshes.
        if (ListUtils.notEmpty(quanInfo)) {
            quanView.setVisibility(View.VISIBLE);
            // The adapter and its click listener are created once, on the first non-empty list;
            // later calls only swap the data.
            if (specialQuanAdapter == null) {
                specialQuanAdapter = new SpecialQuanListAdapter();
                quanView.setAdapter(specialQuanAdapter);
                specialQuanAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // The item is fetched by position from the adapter's data, and the instanceof
                    // check guards the cast.
                    Object objTag = adapter.getData().get(position);
                    if (objTag instanceof SpecialQuanBean) {
                        SpecialQuanBean specialQuanBean = (SpecialQuanBean) objTag;
                        reallyJumpQuan(specialQuanBean);
                    }
                });
            }
            specialQuanAdapter.setNewData(quanInfo);
        } else {
            quanView.setVisibility(View.GONE);
        }
    }

    private void reallyJumpQuan(SpecialQuanBean specialQuanBean) {
        // Nothing happens while needMGUserLogin returns true.
        if (MGUserUtils.needMGUserLogin(this)) {
            return;
        }
        // Jd specials pass through JdAuthUtils.authorization first, then a confirm dialog that
        // receives the saved no-show flag and saveJdJumpDialogNoShow to store the choice, before
        // jumpJd opens QuanUrl.
        if (specialType == SPECIAL_TYPE_JD) {
            JdAuthUtils.authorization(context, new JdAuthUtils.OnJdAuthorizationListener() {
                @Override
                public void onJdAuthorizationSuccess() {
                    ThirdAppJumpUtil.showCommonDialog(MGUserUtils.isJdJumpDialogNoShow(), "京东",
                            () -> ItemClickJumpUtils.jumpJd(SpecialListActivity.this, null,
                                    specialQuanBean.QuanUrl, 0, "", null), true,
                            MGUserUtils::saveJdJumpDialogNoShow);
                }
            });
        } else if (specialType == SPECIAL_TYPE_DEFAULT) {
            // Default specials also stop when needChannelRecord returns true; otherwise QuanUrl is
            // opened with jumpBc.
            if (MGUserUtils.needChannelRecord()) {
                return;
            }
            ItemClickJumpUtils.jumpBc(this, specialQuanBean.QuanUrl);
        }
    }

    private void shareSpecial() {
        // Both the login check and the channel record check must return false before the share
        // template is requested.
        if (MGUserUtils.needMGUserLogin(this)) {
            return;
        }
        if (MGUserUtils.needChannelRecord()) {
            return;
        }
        ShareUrlManager.getInstance().getShareUrlData(12,
                new ShareUrlManager.SimpleShareUrlListener() {
                    @Override
                    public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean) {
                        // A null share info returns silently, while an empty TargetUrl shows the
                        // failure toast instead.
                        if (shareInfoBean == null) {
                            return;
                        }
                        String targetUrl = shareInfoBean.TargetUrl;
                        if (!TextUtils.isEmpty(targetUrl)) {
                            // The template URL first goes through UrlReplace, then its {specialid}
                            // placeholder is replaced. Example: a target containing id={specialid}
                            // with specialId 35 becomes id=35.
                            targetUrl = UrlReplace.urlReplace(SpecialListActivity.this, targetUrl);
                            //替换标签
                            targetUrl = targetUrl.replace("{specialid}", String.valueOf(specialId));

                            final CommonBottomShareDialog bottomShareDialog = CommonBottomShareDialog.createDialog(SpecialListActivity.this);
                            String picImage = shareData.picImage;
                            // Any image text without "http" gets an "http:" prefix, so a value
                            // starting with // becomes an http URL.
                            if (!TextUtils.isEmpty(picImage) && !picImage.contains("http")) {
                                picImage = "http:" + picImage;
                            }

                            // An empty image falls back to a fixed icon URL, so the share always
                            // has a picture.
                            if (TextUtils.isEmpty(picImage)) {
                                picImage = "http://cdn.example/appicon/icon.png";
                            }
                            if (StringUtils.isNull(shareData.title)) {
                                // The fallback title is written into shareData itself, so later
                                // shares on this screen reuse it.
                                shareData.title = "专场";
                            }

                            // targetUrl is passed both as the second and the last argument, and
                            // the description is joined onto an empty string so a String is always
                            // passed.
                            bottomShareDialog.setShareLinkInfo(ShareLinkInfo.create(shareData.title
                                    , targetUrl
                                    , "" + shareData.description
                                    , picImage
                                    , targetUrl));
                            bottomShareDialog.show();
                        } else {
                            ToastUtils.showToast("获取分享信息失败");
                        }
                    }
                });
    }

    /**
     * 默认 无需统计
     *
     * @param context
     * @param specialId
     */
    public static void goPage(Context context, int specialId) {
        goPage(context, specialId, SPECIAL_TYPE_DEFAULT, false);
    }

    /**
     * 是否需要统计
     *
     * @param context
     * @param specialId
     * @param needMat   是否需要统计 默认 false
     */
    public static void goPage(Context context, int specialId, boolean needMat) {
        goPage(context, specialId, SPECIAL_TYPE_DEFAULT, needMat);
    }


    /**
     * 专场类型 默认 false 不需要统计
     *
     * @param context
     * @param specialId
     * @param specialType 专场类型 默认专场为0，京东专场为1
     */
    public static void goPage(Context context, int specialId, int specialType) {
        goPage(context, specialId, specialType, false);
    }

    /**
     * A null context is ignored. The extra keys must match the ones initView reads, and the three
     * shorter overloads call this one with specialType 0 and needMat false where they are not
     * given.
     */
    public static void goPage(Context context, int specialId, int specialType, boolean needMat) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SpecialListActivity.class);
        intent.putExtra("specialId", specialId);

        intent.putExtra("specialType", specialType); //专场类型 默认专场为0，京东专场为1

        intent.putExtra("needMat", needMat); //是否需要统计 默认false

        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    @Override
    public int initResId() {
        // Layout inflated for this activity, holding the title bar, refresh layout, list and
        // back-to-top button looked up in initView.
        return R.layout.special_list_old_activity;
    }
}
