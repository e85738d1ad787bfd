/*
 * Shows one special's page: a two-column staggered list of goods fetched 20 per page and filtered
 * by an optional keyword, headed by a banner row and a coupon row, and followed by related
 * specials once the goods run out. requestData resets to page one, clears the adapter and starts
 * getSpecialInfo and requestSpecialList together; both write into specialFirstPageData, and the
 * header rows are inserted at fixed positions so they stay first whichever response lands first.
 * When a goods page comes back with fewer than 20 items, requestRecommendList appends the related
 * specials and ends load-more; if there are no goods and no related specials, a text with two
 * tappable links replaces the list. The top-right button shares the special through a bottom
 * dialog, fetching and caching a URL template on first use and, for the poster option, drawing an
 * image before showing it.
 */
package com.xk.span.zutuan.module.special;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.base.SimpleMultiItemEntity;
import com.xk.span.zutuan.bean.ShareFristPicBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.special.SpecialInfoBean;
import com.xk.span.zutuan.bean.special.SpecialRecommendBean;
import com.xk.span.zutuan.bean.special.SpecialShareHaibaoPost;
import com.xk.span.zutuan.module.main.ui.activity.PdLiveActivity;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.module.share.ui.dialog.HaiBaoShareDialog;
import com.xk.span.zutuan.module.share.ui.dialog.MgShareBottomDialog;
import com.xk.span.zutuan.module.share.ui.dialog.MgShareBottomDialog.MgSharePlatformBean;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.special.adapter.NewSpecialListAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.LocalSupportUtils;
import com.xk.span.zutuan.utils.MgActivityCountUtils;
import com.xk.span.zutuan.utils.MgActivityManager;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewSpecialListActivity extends BaseXswActivity {
    private ImageView mBackTop;

    private ImageView ivBack;
    private TextView tvNoContent;
    private TextView tvTitle;
    private ImageView ivRight;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page index sent to the list API; load-more increments it, requestData resets it to
     * 1, and a failed later page steps it back.
     */
    private int pageNum = 1;
    private EditText etHomeSearchText;
    private TextView tvTopSearch;
    /**
     * Search term sent with every list request; the empty string asks for the special's full list.
     */
    private String keyword = "";

    /**
     * URL template cached after the first successful fetch in shareSpecial, so later shares skip
     * the network call.
     */
    private String specialShareUrl;
    private NewSpecialListAdapter newSpecialListAdapter;
    /**
     * Rows handed to the adapter for page one: banner and coupon rows from getSpecialInfo plus the
     * first page of goods; later pages bypass it and go straight to the adapter.
     */
    private List<SimpleMultiItemEntity> specialFirstPageData = new ArrayList<>();
    private int currentSpecialId;
    /*分享*/
    private MgShareBottomDialog shareDialog;
    private SpecialInfoBean currentSpecialInfoBean;
    private int currentPosterId;
    /**
     * Records whether page one returned any goods, so requestRecommendList can show the no-content
     * text only when the recommend list is empty as well.
     */
    private boolean hasSpecialListGoods = true;
    public static int SPECIAL_TYPE_DEFAULT = 0;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Registers this page with MgActivityCountUtils while returning the layout; onDestroy removes
     * it again.
     */
    @Override
    public int initResId() {
        MgActivityCountUtils.addPageActivity(this);
        return R.layout.special_list_activity;
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvNoContent = (TextView) findViewById(R.id.tv_no_content);
        etHomeSearchText = (EditText) findViewById(R.id.et_home_search_text);
        tvTopSearch = (TextView) findViewById(R.id.tv_top_search);
        mBackTop = findViewById(R.id.back_top);
        initPageStatusView(refreshLayout);
        StatusBarUtil.setActivityLightWhite(this);
        currentSpecialId = getIntent().getIntExtra("specialId", 0);
        // Two columns laid out vertically; the same adapter receives header, goods, title and
        // recommend rows.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        newSpecialListAdapter = new NewSpecialListAdapter(NewSpecialListActivity.this, currentSpecialId);
        recyclerView.setAdapter(newSpecialListAdapter);
    }

    @Override
    protected void initData() {
        ivRight.setVisibility(View.GONE);
        // Searching hides both the list and the no-content text behind the loading view, then
        // reloads from page one with the new keyword.
        tvTopSearch.setOnClickListener(v -> {
            showLoadingView();
            hidePage();
            keyword = etHomeSearchText.getText().toString();
            requestData();
        });

        // The first phrase plus its trailing space is 8 characters and the whole hint is 14, so 8
        // to 14 is exactly the second phrase.
        SpannableString spannableString = StringSpannableUtils.getColorSpannableString(context, 8, 14, "请输入商品标题 " + "搜隐藏优惠券", R.color.color_main);
        etHomeSearchText.setHint(spannableString);

        setNoContentPage();
        newSpecialListAdapter.refreshList();
        getSpecialInfo();
        requestSpecialList();
        //上一个页面存活
        Activity preActivity = MgActivityManager.getInstance().getPreActivity();
        if (preActivity != null && TextUtils.equals(preActivity.getClass().getSimpleName(), PdLiveActivity.class.getSimpleName())) {
            MgMatEventUtils.createMgMatEvent("brandChoiceSpecialClick", "brandChoice", MgMatDataUtils.createMgMatMap("specialId", currentSpecialId));
        }
    }

    /**
     * 获取""查看全部""文案
     */
    private void setNoContentPage() {
        StringBuilder sbNodata = new StringBuilder();
        sbNodata.append("抱歉，该专场内没有找到你搜索的商品\n您可以点击");
        // Each span's bounds are taken from the builder's length before and after appending its
        // text, so they stay right if the wording changes.
        int startIndex = sbNodata.length();
        sbNodata.append("查看全部商品");
        int endIndex = sbNodata.length();
        StringSpannableUtils.SpannableSizeModule viewAllModule = new StringSpannableUtils.SpannableSizeModule(startIndex, endIndex, 12, ResUtils.getColor(R.color.color_main), false, "http://checkAll", v -> {
            // Clears the search both in the field and in keyword before reloading, so the next
            // request asks for the special's full list.
            keyword = "";
            etHomeSearchText.setText("");
            requestData();
        }, true);

        sbNodata.append("\n或者，点击");
        int onlyGoodstartIndex = sbNodata.length();
        sbNodata.append("查找app内所有商品");
        int onlyGoodendIndex = sbNodata.length();
        StringSpannableUtils.SpannableSizeModule onlyGoodsAllModule = new StringSpannableUtils.SpannableSizeModule(onlyGoodstartIndex, onlyGoodendIndex, 12, ResUtils.getColor(R.color.color_main), false, "http://checkAll", v -> {
            // Reads keyword when tapped, so the app-wide search uses whatever term produced the
            // empty result.
            SearchFindResultActivity.goToPage(context, keyword, 1);
        }, true);
        List<StringSpannableUtils.SpannableSizeModule> list = new ArrayList<>(2);
        list.add(viewAllModule);
        list.add(onlyGoodsAllModule);
        tvNoContent.setText(StringSpannableUtils.getStringSizeColorSpannable(sbNodata.toString(), list));
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvNoContent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a view event on every resume, not just on first creation.
        MgMatEventUtils.createMgMatEvent("special", "special", MgMatDataUtils.createMgMatMap("specialId", currentSpecialId));
    }

    private void getSpecialInfo() {
        // Cleared synchronously before the request goes out, so the goods request started right
        // after in requestData appends into a fresh list.
        specialFirstPageData.clear();
        Api.getMgItemApi().getSpecialInfo(String.valueOf(currentSpecialId)).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<SpecialInfoBean>() {
            @Override
            public void onSuccess(SpecialInfoBean t) {
                if (t == null || t.Data == null) {
                    return;
                }
                currentSpecialInfoBean = t.Data;
                String bannerUrl = t.Data.SpecialImage;
                // IsShowShare of 0 hides the share button; any other value shows it with an
                // animated icon.
                if (currentSpecialInfoBean.IsShowShare == 0) {
                    ivRight.setVisibility(View.GONE);
                } else {
                    ivRight.setVisibility(View.VISIBLE);
                    GlideApp.with(MainApplication.getAppContext()).load(R.mipmap.right_top_share_anim).into(ivRight);
                }
                tvTitle.setText(currentSpecialInfoBean.SpecialName);
                currentPosterId = currentSpecialInfoBean.PosterId;
                if (!TextUtils.isEmpty(bannerUrl)) {
                    newSpecialListAdapter.setBannerAndQuanCount();
                    // Banner is always type 0 at index 0, ahead of any goods already appended by
                    // requestSpecialList.
                    specialFirstPageData.add(0, new SimpleMultiItemEntity(0, bannerUrl));
                }
                List quanMessage = t.Data.CouponList;
                if (!ListUtils.isEmpty(quanMessage)) {
                    newSpecialListAdapter.setBannerAndQuanCount();
                    // Coupons go after the banner when there is one: with a banner the row lands
                    // at index 1, without one at index 0.
                    specialFirstPageData.add(StringUtils.isNotNull(bannerUrl) ? 1 : 0, new SimpleMultiItemEntity(1, quanMessage));
                }
                newSpecialListAdapter.setNewData(specialFirstPageData);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * The list and the no-content text are mutually exclusive: true shows the list, false shows
     * the text.
     */
    private void showContentPage(boolean hasGoods) {
        refreshLayout.setVisibility(hasGoods ? View.VISIBLE : View.GONE);
        tvNoContent.setVisibility(hasGoods ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides both areas while a search is loading; whichever response arrives decides which comes
     * back.
     */
    private void hidePage() {
        refreshLayout.setVisibility(View.GONE);
        tvNoContent.setVisibility(View.GONE);
    }

    private void requestSpecialList() {
        // Requests 20 goods per page; a null response is mapped to an empty list so the subscriber
        // handles it as "no goods" rather than failing.
        Api.getMgItemApi().getSpecialList(String.valueOf(currentSpecialId), AndroidUtils.getAppVersion(), pageNum, 20, keyword).map(specialListBeanResultEntity -> {
            List<SimpleMultiItemEntity<HomeCardGoodsBean>> goodsList;
            if (specialListBeanResultEntity == null) {
                goodsList = new ArrayList<>();
            } else {
                goodsList = LocalSupportUtils.goodsSupportSpecial(specialListBeanResultEntity.Data, 2, currentSpecialId);
            }
            return goodsList;
        }).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<List<SimpleMultiItemEntity<HomeCardGoodsBean>>>() {

            @Override
            public void onSuccess(List<SimpleMultiItemEntity<HomeCardGoodsBean>> goodsBeanList) {
                // Page one: a short or empty page means the special has no more goods, so related
                // specials are requested and they finish the refresh; a full page of 20 means more
                // may follow, so load-more is re-enabled.
                if (pageNum == 1) {
                    // 每页商品数量20个
                    if (ListUtils.isEmpty(goodsBeanList) || goodsBeanList.size() < 20) {
                        if (ListUtils.notEmpty(goodsBeanList)) {
                            showContentView();
                            showContentPage(true);
                            specialFirstPageData.addAll(goodsBeanList);
                            hasSpecialListGoods = true;
                        } else {
                            hasSpecialListGoods = false;
                        }
                        newSpecialListAdapter.setNewData(specialFirstPageData);
                        requestRecommendList();
                    } else {
                        // Full first page: goods are appended after any header rows already in
                        // specialFirstPageData.
                        showContentView();
                        hasSpecialListGoods = true;
                        showContentPage(true);
                        // Re-enables load-more, which an earlier recommend request may have marked
                        // as finished.
                        refreshLayout.setNoMoreData(false);
                        specialFirstPageData.addAll(goodsBeanList);
                        newSpecialListAdapter.setNewData(specialFirstPageData);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // Later pages append directly to the adapter; a short or empty page triggers
                    // the related specials, so a total that is an exact multiple of 20 ends on an
                    // empty page.
                    showContentView();
                    if (ListUtils.isEmpty(goodsBeanList) || goodsBeanList.size() < 20) {
                        if (ListUtils.notEmpty(goodsBeanList)) {
                            newSpecialListAdapter.addData(goodsBeanList);
                        }
                        requestRecommendList();
                    } else {
                        newSpecialListAdapter.addData(goodsBeanList);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failure after page one only stops the spinners and keeps the rows already
                // shown. pageNum is stepped back, so the next load-more asks for that page
                // again.
                if (pageNum == 1) {
                    showNetErrorView();
                } else {
                    pageNum--;
                }
            }

            @Override
            protected void onException(Throwable e, int flag) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Same rule as the network case above, for any other failure: page one shows the
                // exception view, later pages step pageNum back.
                if (pageNum == 1) {
                    showExceptionView();
                } else {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Runs once the goods run out; on success it ends load-more for good, marking no more data
     * after a 250 ms delay.
     */
    private void requestRecommendList() {
        Api.getMgItemApi().getSpecialRecommend(String.valueOf(currentSpecialId),
                AndroidUtils.getAppVersion()).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<List<SpecialRecommendBean>>() {

                    @Override
                    public void onSuccess(List<SpecialRecommendBean> t) {
                        showContentView();
                        if (ListUtils.notEmpty(t)) {
                            showContentPage(true);
                            List<SimpleMultiItemEntity> data = new ArrayList<>();
                            // Title row of type 3 precedes one type 4 row per related special.
                            data.add(new SimpleMultiItemEntity(3, "- 相关专场 -"));
                            for (SpecialRecommendBean bean : t) {
                                data.add(new SimpleMultiItemEntity(4, bean));
                            }
                            // Count includes the title row: three related specials give four rows
                            // and a count of 4.
                            newSpecialListAdapter.setSpecialRecommendCount(t.size() + 1);
                            newSpecialListAdapter.addData(data);
                        } else if (!hasSpecialListGoods) {
                            // With no goods and no related specials, the no-content text with its
                            // two links replaces the list.
                            showContentPage(false);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore(250, true, true);
                    }

                    // Failures here only stop the spinners; goods already shown stay and load-more
                    // is not marked finished.
                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onException(Throwable e, int flag) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });

    }

    /**
     * Retry from the base class's error view reloads everything from page one.
     */
    @Override
    protected void exceptionRefreshData() {
        requestData();
    }

    private void requestData() {
        // Order matters: page 1 is set before the adapter is cleared and getSpecialInfo empties
        // specialFirstPageData, so the goods response rebuilds page one from scratch.
        pageNum = 1;
        newSpecialListAdapter.refreshList();
        getSpecialInfo();
        requestSpecialList();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(v -> finish());

        // Ignored until getSpecialInfo has stored the special's details; channel selection is
        // never forced from this button.
        ivRight.setOnClickListener(v -> {
            if (currentSpecialInfoBean == null) {
                return;
            }
            shareSpecial(currentSpecialId, currentSpecialInfoBean.SpecialName, currentSpecialInfoBean.Recommend, currentSpecialInfoBean.ShareImage, currentPosterId, 0);
            MgMatEventUtils.createMgMatEvent("specialShareClick", "special", MgMatDataUtils.createMgMatMap("specialId", currentSpecialId));
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 可以向上滚动时显示回到顶部按钮
                if (recyclerView.canScrollVertically(-1)) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before requesting it; a failed request steps pageNum
                // back.
                pageNum++;
                requestSpecialList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // Hides the button at once instead of waiting for the scroll listener, then scrolls
        // smoothly to the first row.
        mBackTop.setOnClickListener(v -> {
            mBackTop.setVisibility(View.GONE);
            recyclerView.smoothScrollToPosition(0);
        });

    }

    /**
     * Uses the cached template when present; otherwise fetches share URL data for type 108 and
     * shows the dialog once it arrives.
     */
    public void shareSpecial(int specialId, String specialName, String specialRecommend, String specialImage, int posterId, int isNeedChannelRecord) {
        if (StringUtils.isNotNull(specialShareUrl)) {
            showShareDialog(specialShareUrl, specialId, specialName, specialRecommend, specialImage, posterId, isNeedChannelRecord);
        } else {
            ShareUrlManager.getInstance().getShareUrlData(108, new ShareUrlManager.SimpleShareUrlListener() {
                @Override
                public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfo) {
                    // A null result leaves specialShareUrl unset, so the next tap fetches again.
                    if (shareInfo == null) {
                        return;
                    }
                    // Cached even when empty; an empty value shows a toast and is fetched again on
                    // the next tap.
                    specialShareUrl = shareInfo.TargetUrl;
                    if (!TextUtils.isEmpty(specialShareUrl)) {
                        showShareDialog(specialShareUrl, specialId, specialName, specialRecommend, specialImage, posterId, isNeedChannelRecord);
                    } else {
                        ToastUtils.showToast("获取分享信息失败");
                    }
                }
            });
        }
    }

    /**
     * 显示分享弹窗
     *
     * @param tempShareUrl        模板链接
     * @param shareSpecialId      分享专场id
     * @param specialName         专场名称
     * @param specialRecommend    专场推荐语
     * @param shareSpecialImage   分享图片
     * @param posterId            海报id
     * @param isNeedChannelRecord 是否需要选择channelRecord
     */
    public void showShareDialog(String tempShareUrl, int shareSpecialId, String specialName, String specialRecommend, String shareSpecialImage, int posterId, int isNeedChannelRecord) {
        tempShareUrl = UrlReplace.urlReplace(this, tempShareUrl);
        // Fills the {id} placeholder with the special's id and {mi} with the user's invite code,
        // e.g. id 42 turns "{id}" into "42".
        String realUrl = tempShareUrl.replace("{id}", String.valueOf(shareSpecialId)).replace("{mi}", MGUserUtils.getInviteCode());
        //未登录直接跳登录
        if (MGUserUtils.needMGUserLogin(this)) {
            return;
        }
        //需要强制选择渠道
        if (isNeedChannelRecord == 1 && MGUserUtils.needChannelRecord()) {
            // Returns without showing the dialog only when the caller asks for channel selection
            // with 1 and the user still needs one.
            return;
        }
        // The dialog and its six platforms are built once and reused; only the click listener
        // below is replaced on each call.
        if (shareDialog == null) {
            List<MgSharePlatformBean> list = new ArrayList<>(6);
            list.add(new MgSharePlatformBean(1, MgSharePlatformBean.NAME_WE_CHAT, "微信", R.mipmap.mg_share_wx));
            list.add(new MgSharePlatformBean(2, MgSharePlatformBean.NAME_WE_CHAT_MOMENTS, "朋友圈", R.mipmap.mg_share_wx_friend));
            list.add(new MgSharePlatformBean(3, "HaiBao", "海报分享", R.mipmap.mg_share_haibao));
            list.add(new MgSharePlatformBean(4, MgSharePlatformBean.NAME_QQ, "QQ", R.mipmap.mg_share_qq));
            list.add(new MgSharePlatformBean(5, MgSharePlatformBean.NAME_QQ_QZONE, "QQ空间", R.mipmap.mg_share_qq_qzone));
            list.add(new MgSharePlatformBean(6, "share_more_platform", "", R.mipmap.mg_share_more));
            shareDialog = MgShareBottomDialog.createDialog(this);
            shareDialog.setDialogStyle(18, false, false, 5).setSharePlatformList(list);
        }
        String finalRealUrl = realUrl;
        // Reassigned on every show so the listener captures this call's special, poster and URL
        // rather than a previous one.
        shareDialog.setOnPlatformClickListener((platformBean, dialog) -> {
            // Platform id 3 is the poster option; every other platform, including the "more"
            // entry, shares a link through ShareUtils by platform name.
            if (platformBean.platformId == 3) {
                shareHaiBao(shareSpecialId, posterId, finalRealUrl);
            } else {
                // The filled URL is passed twice, in the second and fifth arguments of
                // ShareLinkInfo.create.
                ShareLinkInfo shareLinkInfo = ShareLinkInfo.create(specialName, finalRealUrl, specialRecommend, shareSpecialImage, finalRealUrl);
                ShareUtils.shareLink(platformBean.platformName, shareLinkInfo, null);
            }
        });
        shareDialog.show();
    }

    private void shareHaiBao(int specialId, int posterId, String realUrl) {
        // Posts the poster id and filled URL; the returned drawing items are painted into an
        // image.
        Api.getMgItemApi().getSpecialRecommend(new SpecialShareHaibaoPost(posterId, realUrl)).subscribeOn(Schedulers.io()).subscribe(new ProgressSubscriber<ShareFristPicBean>(this) {
            @Override
            public void onSuccess(ShareFristPicBean t) {
                // The name joins the special and poster ids, e.g. special 42 with poster 7 gives
                // "special_share_42_7".
                SharePainter.newInstance().paintShareNewUserPicBitmap(t.DrawItems, "special_share_" + specialId + "_" + posterId, new SharePainter.SimplePaintListener() {
                    @Override
                    public void onSuccess(int paintCode, String imagePath) {
                        super.onSuccess(paintCode, imagePath);
                        // Showing the dialog is moved onto the UI thread, and skipped if the
                        // activity has finished meanwhile, since the fragment manager cannot be
                        // used then.
                        runOnUiThread(() -> {
                            if (isActivityFinished()) {
                                return;
                            }
                            //noinspection ConstantConditions
                            HaiBaoShareDialog.newInstance(imagePath).show(getSupportFragmentManager(), "specialShareHaibao");
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // Prefers the server's message from the poster response; otherwise shows
                        // the painter's error, with the empty-string concatenation always
                        // producing a non-null String.
                        if (!TextUtils.isEmpty(t.Message)) {
                            ToastUtils.showToast(t.Message);
                        } else {
                            ToastUtils.showToast(errorMessage + "");
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MgActivityCountUtils.removePageActivity(this);
    }

    /**
     * Opens the page with the default special type 0.
     */
    public static void goPage(Context context, int specialId) {
        goPage(context, specialId, SPECIAL_TYPE_DEFAULT);
    }

    public static void goPage(Context context, int specialId, int specialType) {
        // A null context is ignored; otherwise the id and type travel as the "specialId" and
        // "specialType" extras, and initView reads "specialId" with 0 as default.
        if (context == null) return;
        Intent intent = new Intent(context, NewSpecialListActivity.class);
        intent.putExtra("specialId", specialId);
        intent.putExtra("specialType", specialType);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }
}
