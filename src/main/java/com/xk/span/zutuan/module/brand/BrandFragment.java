/*
 * Lazily loaded list screen for one category of brand specials. A vlayout DelegateAdapter stacks a
 * top banner, a single title label and the BrandAdapter rows in one vertical RecyclerView.
 * Arguments from newInstance are read on first visibility, then requestData drives BrandPresenter,
 * with setBannerData, setListData and finishRefreshAndLoad as the entry points for results;
 * pageNum is the paging state those paths share. Sharing resolves a URL template once, caches it,
 * fills its placeholders per special and shows a bottom dialog whose poster entry paints an image
 * from server draw items.
 */
package com.xk.span.zutuan.module.brand;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragmentLazy;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.ShareFristPicBean;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.special.SpecialRecommendBean;
import com.xk.span.zutuan.bean.special.SpecialShareHaibaoPost;
import com.xk.span.zutuan.module.common.CommonTopBanner2Adapter;
import com.xk.span.zutuan.module.share.ui.dialog.HaiBaoShareDialog;
import com.xk.span.zutuan.module.share.ui.dialog.MgShareBottomDialog;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends BasePresenterFragmentLazy<BrandPresenter> {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private CommonTopBanner2Adapter commonTopBannerAdapter;
    private BrandLabelAdapter brandLabelAdapter;
    private BrandAdapter brandAdapter;

    /**
     * View types for the stacked sections. They must stay distinct because the DelegateAdapter is
     * built with shared item types; the two special types are public so BrandAdapter can read
     * them.
     */
    private final int ITEM_BANNER = 0;
    private final int ITEM_LABEL = 1;
    public final int ITEM_SPECIAL_ONE = 2;
    public final int ITEM_SPECIAL_TWO = 3;
    /**
     * 1-based page to request next; it is reset to 1 on refresh and moved by finishRefreshAndLoad.
     */
    private int pageNum = 1;
    private int pageType;
    private MgCatListBean mgCatListBean;
    private MgShareBottomDialog shareDialog;
    /**
     * Share URL template cached after the first lookup; it keeps its placeholders, which
     * showShareDialog fills in per special.
     */
    private String specialShareUrl;

    /**
     * Arguments travel in the Bundle so they survive fragment recreation; they are read in
     * onFirstUserVisible.
     */
    public static BrandFragment newInstance(MgCatListBean bean, int type) {

        Bundle args = new Bundle();
        args.putParcelable("mgCatListBean",bean);
        args.putInt("pageType",type);
        BrandFragment fragment = new BrandFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected BrandPresenter getPresenter() {
        return new BrandPresenter(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void initFragmentData() {

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(onAttachActivity,VirtualLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Passing true makes each sub-adapter's own view types be used directly across the whole
        // list, which is why ITEM_BANNER, ITEM_LABEL and the two special types all differ.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        commonTopBannerAdapter = new CommonTopBanner2Adapter(getActivity(),this,ITEM_BANNER);
        brandLabelAdapter = new BrandLabelAdapter(onAttachActivity,ITEM_LABEL);
        brandAdapter = new BrandAdapter(onAttachActivity, this);
        // Adding order is display order: banner on top, then the label, then the specials.
        delegateAdapter.addAdapter(commonTopBannerAdapter);
        delegateAdapter.addAdapter(brandLabelAdapter);
        delegateAdapter.addAdapter(brandAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void onFirstUserVisible() {
        Bundle bundle = getArguments();
        // Arguments are read only while mgCatListBean is unset, so the label list is built once. A
        // missing Bundle leaves it null, and requestData then shows the exception view.
        if (mgCatListBean == null && bundle != null){
            pageType = bundle.getInt("pageType",0);
            mgCatListBean = bundle.getParcelable("mgCatListBean");
            List<BrandLabelAdapter.BrandLabelData> labelDataList = new ArrayList<>();
            // pageType 1 selects the alternate label title and images; any other value, including
            // the default 0, uses the standard label.
            if (pageType == 1){
                labelDataList.add(new BrandLabelAdapter.BrandLabelData("京东专场",R.mipmap.brand_label_flag_jd,R.mipmap.brand_label_txt_jd));
            }else {
                labelDataList.add(new BrandLabelAdapter.BrandLabelData("品牌精选",R.mipmap.brand_label_flag,R.mipmap.brand_label_txt));
            }
            brandLabelAdapter.setDataList(labelDataList);
        }

        showLoadingView();
        requestData(true);
    }

    @Override
    protected void exceptionRefreshData() {
        requestData(true);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true);
            }
        });
    }

    private void requestData(boolean isRefresh) {
        if (mgCatListBean == null){
            showExceptionView();
            return;
        }
        // The banner is fetched only on a refresh of the category whose Id is -100; load-more
        // never refetches it.
        if (mgCatListBean.Id == -100 && isRefresh){
            mPresenter.getBanner(pageType);
        }
        // Load-more sends pageNum as finishRefreshAndLoad left it, while refresh always starts
        // over at page 1.
        if (isRefresh) pageNum = 1;
        mPresenter.getSpecialBrand(pageType,mgCatListBean.Id,pageNum);
    }

    @Override
    protected int initResId() {
        return R.layout.layout_list_fragment;
    }


    public void setBannerData(ArrayList<CommonBannerAdJumpBean> bannerAdJumpBeans) {
        // A null or empty banner list leaves the previous banner data in place.
        if (ListUtils.notEmpty(bannerAdJumpBeans)){
            commonTopBannerAdapter.setItemData(bannerAdJumpBeans);
        }
    }

    /**
     * A non-empty page replaces the rows on refresh or is appended on load-more, and it re-enables
     * loading more. An empty page only sets no-more-data, so a refresh that returns nothing keeps
     * the old rows.
     */
    public void setListData(boolean isRefresh, List<SpecialRecommendBean> dataList) {
        if (ListUtils.notEmpty(dataList)){
            if (isRefresh){
                brandAdapter.setDataList(dataList);
            }else {
                brandAdapter.addDataList(dataList);
            }
            refreshLayout.setNoMoreData(false);
        }else {
            refreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void finishRefreshAndLoad(int pageNum) {
        // The argument is a step added to the current page, so 1 after page 1 gives 2. The result
        // is clamped at 1, so a step of -1 from page 1 stays at 1. Both spinners are then stopped,
        // whichever one was running.
        this.pageNum += pageNum;
        if (this.pageNum < 1) this.pageNum = 1;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    /**
     * 分享专场
     */
    public void shareSpecial(int specialId, String title, String description, String
            picImage, int posterId, int needAuth) {
        // The cached template is reused, and ShareUrlManager is asked only while nothing usable is
        // cached.
        if (StringUtils.isNotNull(specialShareUrl)) {
            showShareDialog(specialShareUrl, specialId, title, description, picImage, posterId, needAuth);
        } else {
            ShareUrlManager.getInstance().getShareUrlData(108, new ShareUrlManager.SimpleShareUrlListener() {
                @Override
                public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean) {
                    // A null share info ends the flow with no toast; an empty TargetUrl is stored
                    // but reported as a failure.
                    if (shareInfoBean == null) {
                        return;
                    }
                    specialShareUrl = shareInfoBean.TargetUrl;
                    if (!TextUtils.isEmpty(specialShareUrl)) {
                        showShareDialog(specialShareUrl, specialId, title, description, picImage, posterId, needAuth);
                    } else {
                        ToastUtils.showToast("获取分享信息失败");
                    }
                }
            });
        }
    }


    /**
     * 显示分享弹框
     */
    public void showShareDialog(String specialShareUrl, int specialId, String title, String
            description, String picImage, int posterId, int needAuth) {
        // The parameter shadows the field, so these substitutions change only the local copy and
        // the cached template keeps {id} and {mi} for the next special. The placeholders are
        // filled before the login check.
        specialShareUrl = UrlReplace.urlReplace(getActivity(), specialShareUrl);
        specialShareUrl = specialShareUrl.replace("{id}", String.valueOf(specialId));
        specialShareUrl = specialShareUrl.replace("{mi}", MGUserUtils.getInviteCode());
        // Returns without showing the dialog when login is required, and, for specials with
        // needAuth 1, when channel recording is required.
        if (MGUserUtils.needMGUserLogin(getActivity())) {
            return;
        }
        if (needAuth == 1) {
            if (MGUserUtils.needChannelRecord()) {
                return;
            }
        }

        // Final copy so the click lambda below can capture the filled URL.
        final String targetUrl = specialShareUrl;
        // The dialog and its six platforms are built once and then reused; platformId 3 is the
        // poster entry, which is handled separately below.
        if (shareDialog == null) {
            List<MgShareBottomDialog.MgSharePlatformBean> platformList = new ArrayList<>(6);
            platformList.add(new MgShareBottomDialog.MgSharePlatformBean(1, MgShareBottomDialog.MgSharePlatformBean
                    .NAME_WE_CHAT, "微信", R.mipmap.mg_share_wx));
            platformList.add(new MgShareBottomDialog.MgSharePlatformBean(2, MgShareBottomDialog
                    .MgSharePlatformBean.NAME_WE_CHAT_MOMENTS, "朋友圈", R.mipmap.mg_share_wx_friend));
            platformList.add(new MgShareBottomDialog.MgSharePlatformBean(3, "HaiBao", "海报分享", R.mipmap.mg_share_haibao));
            platformList.add(new MgShareBottomDialog.MgSharePlatformBean(4, MgShareBottomDialog.MgSharePlatformBean
                    .NAME_QQ, "QQ", R.mipmap.mg_share_qq));
            platformList.add(new MgShareBottomDialog.MgSharePlatformBean(5, MgShareBottomDialog
                    .MgSharePlatformBean.NAME_QQ_QZONE, "QQ空间", R.mipmap.mg_share_qq_qzone));
            platformList.add(new MgShareBottomDialog.MgSharePlatformBean(6, "share_more_platform", "更多", R.mipmap.mg_share_more));
            shareDialog = MgShareBottomDialog.createDialog(onAttachActivity);
            shareDialog
                    .setDialogStyle(18, false, false, 5)
                    .setSharePlatformList(platformList);
        }
        // The click listener is replaced on every call because it captures this special's title,
        // image, poster id and filled URL; keeping the old listener would share the previous
        // special.
        shareDialog.setOnPlatformClickListener((platformBean, dialog) -> {
            if (platformBean.platformId == 3) {
                shareHaiBao(specialId, posterId, targetUrl);
            } else {
                // The other platforms share a link card, and the filled URL is passed both as the
                // target and as the last argument of ShareLinkInfo.create.
                ShareUtils.shareLink(platformBean.platformName, ShareLinkInfo.create(title, targetUrl, description, picImage, targetUrl), null);
            }
        });
        shareDialog.show();
    }

    /**
     * 分享品牌海报
     */
    private void shareHaiBao(int specialId,int pisterId,String targetUrl){
        // Posts the poster id and filled URL, receives draw items, paints them into a local image
        // and opens the poster dialog. The request is subscribed on the io scheduler, and no
        // observeOn is applied.
        Api.getMgItemApi()
                .getSpecialRecommend(new SpecialShareHaibaoPost(pisterId,targetUrl))
                .subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .subscribe(new ProgressSubscriber<ShareFristPicBean>(onAttachActivity) {
                    @Override
                    public void onSuccess(ShareFristPicBean shareFristPicBean) {

                        // The painter is keyed by special and poster ids, so special 12 with
                        // poster 5 gives special_share_12_5.
                        SharePainter.newInstance().paintShareNewUserPicBitmap(shareFristPicBean.DrawItems, "special_share_" + specialId +"_" + pisterId, new SharePainter.SimplePaintListener() {
                            @Override
                            public void onSuccess(int code, String shareImgPath) {
                                super.onSuccess(code, shareImgPath);
                                // The painter result is posted to the UI thread, and the dialog is
                                // skipped if the host activity was destroyed in the meantime.
                                onAttachActivity.runOnUiThread(() -> {
                                    if (!onAttachActivity.isDestroyed()) {
                                        HaiBaoShareDialog.newInstance(shareImgPath).show(getChildFragmentManager(), "specialShareHaibao");
                                    }
                                });
                            }

                            @Override
                            public void onFail(int code, String message) {
                                // The server message is preferred. Otherwise the toast shows the
                                // message text passed to onFail.
                                if (!TextUtils.isEmpty(shareFristPicBean.Message)) {
                                    ToastUtils.showToast(shareFristPicBean.Message);
                                } else {
                                    ToastUtils.showToast("" + message);
                                }
                            }
                        });
                    }
                });
    }
}
