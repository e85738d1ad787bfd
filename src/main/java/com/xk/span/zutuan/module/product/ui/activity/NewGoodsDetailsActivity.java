/*
 * Shows the detail page of one product for several shopping platforms, chosen by the integer
 * productPlatform read from the launching Intent. initIntentData reads the Intent and its JSON
 * extras, then starts the loader for that platform. Each successful load turns the reply into a
 * CommonGoodsDetailsBean and passes it to initDetailsData, which fills the views and starts the
 * recommendation, banner and notice requests. The buy, share and copy actions all read the shared
 * mGoodsDetailBean and branch on its ItemType; most of them fetch a platform buy link from the
 * server before copying or opening it. A NestedScrollView listener keeps the tab bar, the toolbar
 * fade, the back-to-top button and recommendation paging in step with the scroll position, while
 * EventBus events switch the video view, the tab text and presale data.
 */
package com.xk.span.zutuan.module.product.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renj.pagestatuscontroller.IRPageStatusController;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.DyBuyBean;
import com.xk.span.zutuan.bean.GoodsDetailsBanner;
import com.xk.span.zutuan.bean.NewSnGoodsDetailsRecommendBean;
import com.xk.span.zutuan.bean.PddBuyBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.bean.SunningBuyUrlBean;
import com.xk.span.zutuan.bean.VipResponsData;
import com.xk.span.zutuan.bean.collect.CollectionCancelBean;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.bean.collect.CollectionStatusBean;
import com.xk.span.zutuan.bean.event.GoodsDetailsLiveVideoEvent;
import com.xk.span.zutuan.bean.event.GoodsDetailsPreselEndEvent;
import com.xk.span.zutuan.bean.event.PopTextClickEvent;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.bean.goods.GoodsRecommendBean;
import com.xk.span.zutuan.bean.goods.NewPddGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.NewTbGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.PddCommonDataBean;
import com.xk.span.zutuan.bean.home.CommonGoodsDetailsBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.request.SuningPgRequest;
import com.xk.span.zutuan.bean.shake.ShakeGoodsInfo;
import com.xk.span.zutuan.constant.MgDataManager;
import com.xk.span.zutuan.module.footprint.FootPrintNetHelp;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.product.ui.view.BuySafeguardDialog;
import com.xk.span.zutuan.module.product.ui.view.GoodsDetailView;
import com.xk.span.zutuan.module.product.ui.view.GoodsDetailsPicView;
import com.xk.span.zutuan.module.product.ui.view.GoodsRecommendView;
import com.xk.span.zutuan.module.product.ui.view.GoodsTitleLabeView;
import com.xk.span.zutuan.module.product.ui.view.GoodsVideoLiveLayout;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.shake.activity.ShakeVideoSelectedActivity;
import com.xk.span.zutuan.module.shop.ui.activity.ShopDetailActivity;
import com.xk.span.zutuan.module.special.NewSpecialListActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.CalendarReminderUtils;
import com.xk.span.zutuan.utils.CheckUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.MgActivityCountUtils;
import com.xk.span.zutuan.utils.MgActivityManager;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.ServiceTimeUtils;
import com.xk.span.zutuan.utils.SmartSearchUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ThreadAppPopUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.WxUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.GoodsTabLayout;
import com.xk.span.zutuan.widget.HorizontalScrollTextView;
import com.xk.span.zutuan.widget.IdeaScrollView;
import com.xk.span.zutuan.widget.PopupGoodsTextMenu;
import com.xk.span.zutuan.widget.banner.BannerView;
import com.xk.span.zutuan.widget.banner.OnBannerListener;
import com.xk.span.zutuan.widget.banner.UserCenterAdBannerImageLoader;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Function4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * The activity is its own click and long-click listener, so every view wired in initView is
 * handled by the id switches in onClick and onLongClick.
 */
public class NewGoodsDetailsActivity extends BaseXswActivity implements View.OnClickListener, View.OnLongClickListener {
    private RelativeLayout mToolbar;
    private ImageView mIvShare;
    private ImageView mIvBlack;
    private ImageView mIvMore;
    private LinearLayout mLlRoot;
    private FrameLayout mFlNotice;
    private FrameLayout mFlRecommend;
    TextView mTvHotSaleText;
    TextView mTvSaleHotRight;
    private TextView mTvGoodsTitle;
    private TextView mTvRecommend;
    private RadiusTextView mTvCopyRecommendLink;
    private FrameLayout mFlRecommendList;
    private HorizontalScrollTextView mTvGoodsNotice;
    private FrameLayout mFlGoodsPics;
    private FrameLayout mFlGoodsDetail;
    private FrameLayout mFlLiveGuide;
    private FrameLayout mFlShopDetails;
    private LinearLayout llShopInfo;
    private TextView mTvShopTitle;
    private TextView mTvShopDec;
    private TextView mTvShopServer;
    private TextView mtvShopDetailEntry;
    private TextView mTvShopExpress;
    private TextView mTvShopScore;
    private TextView mTvCouponDes;
    TextView mTvExamineTag;
    private ImageView mIvShopPic;
    private ImageView mIvTop;
    private TextView mTvPromotion;
    private View mMsg;
    private FrameLayout mFlMore;
    private GoodsTitleLabeView mGoodsTitleLabeView;
    private TextView mTvTicketPrice;
    private TextView mTvTicketOriginalPrice;
    TextView mTvSafeguard;
    FrameLayout mFlSafeguard;
    BuySafeguardDialog mBuySafeguardDialog;
    private FrameLayout mFlVideo;
    private LinearLayout llEmptyLayout;
    private TextView mTvSoldOut;
    private TextView mTvSuperShareMoney;
    private TextView mTvSuperPlatformShareMoney;
    private RadiusTextView mTvSingleShareMoney;
    private FrameLayout mFlUpdater;
    private TextView mTvUpdateText;
    private TextView mTvCopyTklBottom;
    private RadiusTextView mTvTklCopy;
    private TextView mTvHelp;
    private BannerView mBanner;
    private BannerView mBanner2;
    private FrameLayout mFlVideoMark;
    TextView mTvCollect;
    ImageView mIvImageHot;
    private TextView mTvExamineText;
    private TextView mTvButtonShareGet;
    private TextView mTvButtonBuyGet;
    private FrameLayout mFlGoodsTicket;
    private TextView mTvNowTicketPrice;
    private TextView mTvNowTicketTime;
    private FrameLayout mFlShade;
    private IdeaScrollView mScrollView2;
    private ConstraintLayout mClHeadTop;
    private RelativeLayout mRlEmptyTitle;
    /**
     * These are the scroll offsets at which the detail section and the recommendation list start,
     * each taken as the section top minus the toolbar height. initScrollState recomputes them on
     * every scroll because asynchronously loaded content keeps moving these sections.
     */
    private int goodsDetailsTop;
    private int goodsDetailsRe;
    private TextView mTvNowTicketCondition;
    ViewGroup mFlExamineIcon;
    /**
     * This is set only after the toolbar has been laid out, in a posted runnable. Until then it is
     * 0, so the scroll listener treats every position as already past the toolbar.
     */
    private int mToolbarHeight;
    RelativeLayout mFlHotSale;
    /**
     * This holds the detail data of the current goods and is null until a detail request succeeds;
     * most click handlers return early while it is null. initDetailsData stores it before checking
     * returnCode, so it can hold an item that is then shown as not available.
     */
    CommonGoodsDetailsBean mGoodsDetailBean;
    ImageView mIvLive;
    /**
     * A short tag is set here after a buy link is opened. onResume reports it once through
     * GoodsDetailsUtils.appOpenFromScheme and clears it, so only the first return after each buy
     * is reported.
     */
    String formBuyScheme = "";
    GoodsTabLayout mGoodsTab;
    /**
     * This is the recommendation page being requested. It goes up when the scroll reaches the
     * bottom and comes back down when that page returns empty or fails, so the next bottom scroll
     * asks for the same page again.
     */
    private int recommendPage = 1;
    private GoodsDetailsPicView mGoodsDetailsPicView;
    GoodsDetailView mGoodsDetailView;
    private GoodsVideoLiveLayout mVideoView;
    private GoodsRecommendView mGoodsDetailRecommendView;
    private int recommendPageSize = 50;
    /**
     * This is set when code, not the user, starts a scroll (the recommend tab or a popup text
     * event). The first later scroll callback that lands inside the detail section consumes it and
     * returns early, so the jump does not reset the tab to the detail state.
     */
    private boolean isPopClick = false;
    public String productId;
    private ViewGroup mClSuperMoney;
    private RelativeLayout rlComparePrice;
    private TextView tvCompareShare;
    private RadiusTextView rtvCollectAndWarn;
    boolean isLiveGoods;
    /**
     * livePlanId and jumpFromPage come from the JSON extras and are passed unchanged into the buy,
     * buy-link and share requests.
     */
    int livePlanId;
    int jumpFromPage;
    int productPlatform;//商品所属平台	int	true	用来区分淘宝、京东识别码 0、1-淘宝 2-京东 3-拼多多4-苏宁 7-抖音
    int tbGoodsIsCollection;//是否收藏 0-否，1-是
    int isStar;//1-尖货,0-非尖货（淘宝商品必传）
    private LinearLayout llShareMsg;
    private String jdMaterialUrl;
    private String pddGoodsSign;
    private String pddZsDuoId;
    /**
     * This is copied from PddBuyBean.PredictPromotionRate. When it is 1, the buy button shows the
     * coupon-based text and showNotice replaces the notice bar with the compare-price bar.
     */
    private int isPddComparePrice = 0;
    private String supplierCode;
    private String vipAdCode;
    private LinearLayout llBottomLayout;
    private int shakeId;
    private int specialId;
    private String quanKey;
    private int mBizSceneId;
    /**
     * This is true only until the first onResume, so the entry-source check there runs once for
     * each activity instance.
     */
    private boolean firstShowPage = true;
    private String dyDetailUrl;
    private int dyRate;


    @Override
    public int initResId() {
        // The page is registered with the page counter before the layout id is returned; onDestroy
        // removes it again.
        MgActivityCountUtils.addPageActivity(this);
        return R.layout.activity_new_goods_detail;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true, true);
        mToolbar = findViewById(R.id.toolbar);
        mIvLive = findViewById(R.id.iv_goods_live);
        mIvShare = findViewById(R.id.iv_goods_share);
        mRlEmptyTitle = findViewById(R.id.rl_empty_title);
        mIvBlack = findViewById(R.id.iv_black);
        mIvMore = findViewById(R.id.iv_goods_more);
        mLlRoot = findViewById(R.id.ll_root);
        mFlNotice = findViewById(R.id.fl_notice);
        mTvGoodsNotice = findViewById(R.id.tv_goods_notice);
        mMsg = findViewById(R.id.v_goods_msg);
        mGoodsTab = findViewById(R.id.view_tab);
        mIvImageHot = findViewById(R.id.iv_hot_img);
        mTvExamineText = findViewById(R.id.tv_examine_title);
        mTvSaleHotRight = findViewById(R.id.tv_hot_sale_right);
        mFlGoodsPics = findViewById(R.id.fl_goods_pic_list);
        mFlGoodsDetail = findViewById(R.id.fl_goods_detail);
        llShareMsg = (LinearLayout) findViewById(R.id.ll_share_msg);
        mFlShopDetails = findViewById(R.id.fl_shop_info);
        mTvShopTitle = findViewById(R.id.tv_shop_title);
        mIvShopPic = findViewById(R.id.iv_shop_pic);
        mIvTop = findViewById(R.id.iv_top);
        mTvShopDec = findViewById(R.id.tv_shop_ms);
        mTvShopExpress = findViewById(R.id.tv_shop_wl);
        mTvShopServer = findViewById(R.id.tv_shop_fw);
        mTvExamineTag = findViewById(R.id.tv_examine_tag);
        mBanner2 = findViewById(R.id.bv_ad_2);
        mTvTicketPrice = findViewById(R.id.tv_ticket_price);
        mTvPromotion = findViewById(R.id.tv_goods_promotion);
        mFlMore = findViewById(R.id.fl_more);
        mGoodsTitleLabeView = findViewById(R.id.title_labe);
        mFlLiveGuide = findViewById(R.id.fl_live_guide);
        mFlVideo = findViewById(R.id.video_full_container);
        llBottomLayout = findViewById(R.id.ll_bottom_layout);
        mTvTicketOriginalPrice = findViewById(R.id.tv_original_price);
        llEmptyLayout = findViewById(R.id.ll_empty_root);
        mTvSingleShareMoney = findViewById(R.id.tv_single_money);
        mTvSoldOut = findViewById(R.id.tv_sold_out);
        mFlVideoMark = findViewById(R.id.fl_video_mark);
        mBanner = findViewById(R.id.bv_ad);
        mFlShade = findViewById(R.id.fl_pop_shade);
        mClSuperMoney = (ViewGroup) findViewById(R.id.cl_super_money);
        mTvSuperShareMoney = findViewById(R.id.tv_super_sharemoney);
        mTvSafeguard = findViewById(R.id.tv_safeguard_text);
        mTvSuperPlatformShareMoney = findViewById(R.id.tv_super_share_platform);
        mTvGoodsTitle = findViewById(R.id.tv_goods_title);
        mFlGoodsTicket = findViewById(R.id.fl_goods_ticket);
        mTvNowTicketPrice = findViewById(R.id.tv_goods_ticket_price);
        mTvNowTicketCondition = findViewById(R.id.tv_ticket_condition);
        mClHeadTop = findViewById(R.id.cl_top_head);
        mTvNowTicketTime = findViewById(R.id.tv_ticket_time);
        mFlUpdater = findViewById(R.id.fl_user_update);
        mFlExamineIcon = (ViewGroup) findViewById(R.id.fl_examine_icon);
        mFlRecommend = findViewById(R.id.fl_recommend);
        mTvRecommend = findViewById(R.id.tv_recommend);
        mTvCopyRecommendLink = findViewById(R.id.tv_recommend_copy_link);
        mFlHotSale = findViewById(R.id.fl_hot_sale);
        mTvHotSaleText = findViewById(R.id.tv_hot_sale_text);
        mFlSafeguard = findViewById(R.id.fl_safeguard);
        mTvButtonShareGet = findViewById(R.id.tv_share_gain);
        mTvButtonBuyGet = findViewById(R.id.tv_buy_province);
        mTvUpdateText = findViewById(R.id.tv_update_text);
        mTvCopyTklBottom = findViewById(R.id.tv_copy_tkl_bottom);
        mTvTklCopy = findViewById(R.id.tv_copy_tkl);
        mTvHelp = findViewById(R.id.tv_help);
        mTvCollect = findViewById(R.id.tv_collect_bottom);
        mFlRecommendList = findViewById(R.id.fl_goods_recommend);
        rlComparePrice = findViewById(R.id.rl_compare_price);
        rtvCollectAndWarn = findViewById(R.id.rtv_collect_and_warn);
        tvCompareShare = findViewById(R.id.tv_compare_share);
        llShopInfo = (LinearLayout) findViewById(R.id.ll_shop_info);
        mTvShopScore = findViewById(R.id.tv_shop_score);
        mTvCouponDes = (TextView) findViewById(R.id.tv_coupon_des);

        // Every view registered below reaches the onClick switch by its id, so a view added here
        // also needs a matching case there.
        mTvButtonBuyGet.setOnClickListener(this);
        mTvButtonShareGet.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        mIvLive.setOnClickListener(this);
        mFlNotice.setOnClickListener(this);
        mFlMore.setOnClickListener(this);
        mFlHotSale.setOnClickListener(this);
        mFlUpdater.setOnClickListener(this);
        findViewById(R.id.iv_top).setOnClickListener(this);
        mtvShopDetailEntry = findViewById(R.id.tv_shop_details);
        mtvShopDetailEntry.setOnClickListener(this);

        findViewById(R.id.iv_goods_share).setOnClickListener(this);
        findViewById(R.id.tv_copy_tkl).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.iv_black).setOnClickListener(this);
        findViewById(R.id.tv_recommend_copy_text).setOnClickListener(this);
        findViewById(R.id.fl_goods_ticket).setOnClickListener(this);
        findViewById(R.id.tv_recommend_copy_link).setOnClickListener(this);
        findViewById(R.id.tv_copy_tkl_bottom).setOnClickListener(this);
        findViewById(R.id.fl_safeguard).setOnClickListener(this);
        findViewById(R.id.fl_live_guide).setOnClickListener(this);
        findViewById(R.id.iv_close_notice).setOnClickListener(this);
        findViewById(R.id.tv_go_home).setOnClickListener(this);
        findViewById(R.id.toolbar_black).setOnClickListener(this);
        rtvCollectAndWarn.setOnClickListener(this);
        //复制商品标题、复制优惠券、复制购买地址
        mTvGoodsTitle.setOnLongClickListener(this);
        mTvButtonBuyGet.setOnLongClickListener(this);
        mFlGoodsTicket.setOnLongClickListener(this);

        mScrollView2 = findViewById(R.id.ns_goods_scroll);

        // The measured height is only known after layout, so it is read in a posted runnable;
        // mToolbarHeight stays 0 until that runs.
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                mToolbarHeight = mToolbar.getMeasuredHeight();
            }
        });
        // The offsets are computed once here and again on every scroll, because the section tops
        // change as the detail, picture and recommendation views fill in.
        initScrollState();//设置详情和推荐距离顶部的高度
        mGoodsTab.setListener(new GoodsTabLayout.onTabClickListener() {
            @Override
            public void onClickTab(View view, int state) {
                // The scroll is posted to the detail view so it runs after pending layout, when
                // the section tops used by scrollDetails and scrollRe are current.
                mGoodsDetailView.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (state) {
                            case GoodsTabLayout.GOODS_SHOP:
                                mScrollView2.scrollTo(0, 0);
                                break;
                            case GoodsTabLayout.GOODS_DETAIL:
                                scrollDetails();
                                break;
                            case GoodsTabLayout.GOODS_RE:
                                // This marks the jump as one started by code, so the scroll
                                // listener does not switch the tab straight back.
                                isPopClick = true;
                                scrollRe();
                                break;
                            case GoodsTabLayout.GOODS_MORE:
                                if (mGoodsDetailBean != null) {
                                    // The more tab opens the text menu only once detail data is
                                    // loaded, because the menu needs the item type.
                                    PopupGoodsTextMenu.createDetailsAndLive(NewGoodsDetailsActivity.this, productId, mGoodsTab.getMidText(), mGoodsDetailBean.ItemType).showLocationMore(view, mFlShade);
                                }
                                break;
                        }
                    }
                });

            }
        });
        mScrollView2.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // This stores the scroll position at which the toolbar was last unfolded. A non-zero
            // value means the unfold has already been applied, so later scrolls past the toolbar
            // return without repeating it.
            private int oldTotal = 0;
            Rect scrollRect = new Rect();

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 设置详情和推荐距离顶部的高度
                initScrollState();
                // Once a video view has been reported through EventBus, the result of
                // getLocalVisibleRect for it is passed to onShowSmalleView on every scroll.
                if (mVideoView != null) {
                    Rect rect = new Rect();
                    v.getHitRect(rect);
                    mFlVideoMark.getHitRect(rect);
                    mGoodsDetailView.onShowSmalleView(mVideoView, mVideoView.getLocalVisibleRect(rect));
                }
                v.getHitRect(scrollRect);
                if (mFlGoodsDetail != null) {
                    // Inside the detail section the detail tab is marked. After a jump started by
                    // code, the flag is cleared instead and the rest of this callback is skipped,
                    // including the toolbar updates.
                    if (scrollY > mFlGoodsDetail.getTop() && scrollY < mFlRecommendList.getTop()) {
                        if (isPopClick) {
                            isPopClick = false;
                            return;
                        }
                        mGoodsTab.changeState(GoodsTabLayout.GOODS_DETAIL);
                    }
                }
                if (mFlRecommendList != null) {
                    // Past the start of the recommendation list, the recommend tab is marked only
                    // when CheckUtils.checkVisibility returns -1 for the detail frame.
                    if (scrollY > mFlRecommendList.getTop()) {
                        if (CheckUtils.checkVisibility(mFlGoodsDetail) == -1) {
                            mGoodsTab.changeState(GoodsTabLayout.GOODS_RE);
                        }
                    }
                }
                // Above the toolbar height the page counts as the top section. The back-to-top
                // button shows only past 700 px of scroll, so between the toolbar height and 700
                // it keeps its last state.
                if (mToolbarHeight > scrollY) {
                    mGoodsTab.changeState(GoodsTabLayout.GOODS_SHOP);
                    mIvTop.setVisibility(View.GONE);
                }
                if (scrollY > 700) {
                    mIvTop.setVisibility(View.VISIBLE);
                }
                // 滑到底部时加载下一页推荐
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The bottom is reached when the offset equals content height minus viewport
                    // height; for content 5000 and viewport 1800 that is scrollY 3200. The page
                    // number is raised before the request so the request reads the new page, and
                    // the analytics value is page times 10, e.g. 20 for page 2.
                    recommendPage = recommendPage + 1;
                    getDetailsRecommend();
                    GoodsDetailsUtils.goodsDetailsRecommndlItemScrollClick((recommendPage * 10));
                }
                // Past the toolbar, toolbarUnfold runs once per crossing; below it the toolbar
                // fades with the scroll ratio and the round icon backgrounds come back.
                if (scrollY >= mToolbarHeight) {
                    if (oldTotal != 0) return;
                    toolbarUnfold();
                    oldTotal = scrollY;
                } else {
                    oldTotal = 0;
                    // For example, with a 120 px toolbar and scrollY 60 the scale is 0.5, so the
                    // toolbar is half transparent. The tab keeps its previous alpha, because it
                    // only follows the scale above 0.7 or below 0.3.
                    float scale = scrollY / (float) mToolbarHeight;
                    mToolbar.setAlpha(scale);
                    if (scale > 0.7) {
                        mGoodsTab.setAlpha(scale);
                    } else if (scale < 0.3) {
                        mGoodsTab.setAlpha(scale);
                    }
                    toolbarShrink();


                }

            }
        });
        mScrollView2.setOnScrollStatusListener(new IdeaScrollView.OnScrollStatusListener() {
            @Override
            public void onScrolling() {
            }

            @Override
            public void onScrollStop() {
                // When scrolling stops, playback restarts on the view the detail view currently
                // shows, but only after a video view has been reported.
                if (mVideoView != null) {
                    mGoodsDetailView.onStartPlayer(mGoodsDetailView.getShowView(), true);
                }
            }
        });
    }

    private void initScrollState() {
        // Subtracting the toolbar height makes each offset the scroll position at which a section
        // sits just under the toolbar. A section that starts within the toolbar height gives a
        // negative value.
        goodsDetailsTop = mFlGoodsDetail.getTop() - DensityUtil.getMeasureHeight(mToolbar);
        goodsDetailsRe = mFlRecommendList.getTop() - DensityUtil.getMeasureHeight(mToolbar);
    }

    public void scrollDetails() {
        //如果商品没有详情就直接跳转到实拍，防止越界
        if (goodsDetailsTop < 0) {
            // A negative offset means the detail frame starts within the toolbar height. In that
            // case the tab text is switched to 实拍 and the scroll uses the freshly read top inside
            // a posted runnable, after layout.
            mScrollView2.post(new Runnable() {
                @Override
                public void run() {
                    mGoodsTab.setDetailsText("实拍");
                    mScrollView2.scrollTo(0, mFlGoodsDetail.getTop() - DensityUtil.getMeasureHeight(mToolbar));
                    return;
                }
            });
            return;
        }
        // The scroll goes half a toolbar past the section top, which puts scrollY inside the
        // detail range the listener checks. For example, a detail top of 1500 with a 120 px
        // toolbar gives goodsDetailsTop 1380 and a scrollTo of 1440.
        mScrollView2.scrollTo(0, (goodsDetailsTop + (mToolbar.getHeight() / 2)));
    }

    private void scrollRe() {
        // This uses the same half-toolbar offset as scrollDetails, so scrollY lands past the
        // recommendation list top and the listener keeps the recommend tab.
        mScrollView2.scrollTo(0, (goodsDetailsRe + (mToolbar.getHeight() / 2)));
    }

    @Override
    public void onClick(View v) {
        // The base activity handles the click first; the switch below acts only on this page's
        // view ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_goods_share:
                GoodsDetailsUtils.goodsDetailsShareClick();
                goToShareGoods();
                break;
            case R.id.iv_goods_live:
                goToShakeVideo();
                break;
            case R.id.fl_notice://商品提示
                // The jump type, URL, title and content are the tag values that showNotice stored
                // on the frame.
                ItemClickJumpUtils.scrollNoticeClick(
                        this,
                        (Integer) mFlNotice.getTag(R.id.goods_notice_jumptype),
                        (String) mFlNotice.getTag(R.id.goods_notice_url),
                        (String) mFlNotice.getTag(R.id.goods_notice_title),
                        (String) mFlNotice.getTag(R.id.goods_notice_content));
                GoodsDetailsUtils.goodsDetailsNoticeClick();
                break;
            case R.id.fl_more:
                showMoreMenu(v);
                // Opening the menu also hides the message dot.
                mMsg.setVisibility(View.INVISIBLE);
                break;
            case R.id.fl_hot_sale:
                String hotSaleUrl = (String) mFlHotSale.getTag(R.id.goods_hot_sale);
                if (!TextUtils.isEmpty(hotSaleUrl)) {
                    MGRouter.route(this, hotSaleUrl);
                }
                GoodsDetailsUtils.goodsDetailsSpecialClick();//商品详情页点击h5的热销专区
                break;
            case R.id.fl_goods_ticket://优惠券点击
                GoodsDetailsUtils.goodsDetailsCouponClick();
                goToBuyGoods();
                break;
            case R.id.fl_live_guide:
                scrollDetails();
                mGoodsTab.changeState(GoodsTabLayout.GOODS_DETAIL);
                mFlLiveGuide.setVisibility(View.GONE);
                break;
            case R.id.fl_safeguard://保障
                if (mBuySafeguardDialog != null) mBuySafeguardDialog.show();
                break;
            case R.id.fl_user_update://升级
                goToUpdateLevelWeb();
                GoodsDetailsUtils.goodsDetailsUpdateClick();
                break;
            case R.id.iv_top://回到顶部
                mScrollView2.scrollTo(0, 0);
                break;
            case R.id.tv_go_home://去首页 未找到商品
                // The hot-sale H5 page is opened on the configured H5 domain, and then this page
                // closes.
                MGWebFSActivity.goToPage(this, UrlReplace.urlReplace("https://{domain}/nshare/rexiao/index.html#/index", "{domain}", PidDataUtils.getH5Domain()));
                finish();
                break;
            case R.id.tv_shop_details://进去当前宝贝的店铺
                goToShopDetails();
                break;
            case R.id.iv_close_notice://隐藏商品提示
                mFlNotice.setVisibility(View.GONE);
                break;
            case R.id.tv_buy_province://自购省
                GoodsDetailsUtils.goodsDetailsMySefBuyClick();
                if (mGoodsDetailBean != null) {
                    // The analytics event for the bottom buy button adds the goods sign for
                    // platform 3 and the supplier code for platform 4, each passed through
                    // StringUtils.handlerString.
                    MgMatDataUtils.MgMatMap map = MgMatDataUtils.createMgMatMap("itemId", productId)
                            .put("itemType", productPlatform)
                            .put("isNewUser", MGUserUtils.getIsNewUser());
                    if (productPlatform == 3) {
                        map.put("goodsSign", StringUtils.handlerString(pddGoodsSign));
                    }
                    if (productPlatform == 4) {
                        map.put("supplierCode", StringUtils.handlerString(mGoodsDetailBean.SnSupplierCode));//苏宁的商品专用
                    }
                    MgMatEventUtils.createMgMatEvent("itemDetailBottomBuyClick", "itemDetail", map);
                }

                goToBuyGoods();
                break;
            case R.id.tv_share_gain: //分享获得
                GoodsDetailsUtils.goodsDetailsBottomShareClick();
                if (mGoodsDetailBean != null) {
                    // The share button sends the same analytics fields as the buy button, under
                    // the share event name.
                    MgMatDataUtils.MgMatMap map = MgMatDataUtils.createMgMatMap("itemId", productId)
                            .put("itemType", productPlatform)
                            .put("isNewUser", MGUserUtils.getIsNewUser());
                    if (productPlatform == 3) {
                        map.put("goodsSign", StringUtils.handlerString(pddGoodsSign));
                    }
                    if (productPlatform == 4) {
                        map.put("supplierCode", StringUtils.handlerString(mGoodsDetailBean.SnSupplierCode));
                    }
                    MgMatEventUtils.createMgMatEvent("itemDetailBottomShareClick", "itemDetail", map);
                }
                goToShareGoods();
                break;
            case R.id.iv_black:
            case R.id.toolbar_black:
                finish();
                break;
            case R.id.tv_recommend_copy_link: //复制链接 区分淘口令复制
                copyRecommendAndLinkOrTkl();
                break;
            case R.id.rtv_collect_and_warn://收藏并加入首页推荐
                if (mGoodsDetailBean == null) return;
                // The bookmark is added only after the calendar entry succeeds (a toast if already
                // bookmarked). If calendar permission or the insert fails, nothing happens.
                PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_CALENDAR, "比价提醒功能", () -> {
                    // The calendar entry's description is built by PddProductUtils.getDescription
                    // from the item title, id, goods sign and ZsDuoId. The entry starts at the
                    // current time, and its outcome goes to CollectCalendarListener.
                    CalendarReminderUtils.addCalendar(this, "美逛比价提醒", PddProductUtils.getDescription(mGoodsDetailBean.ItemTitle, mGoodsDetailBean.ItemId, mGoodsDetailBean.GoodsSign, mGoodsDetailBean.ZsDuoId), System.currentTimeMillis(), 10,
                            0, new CollectCalendarListener(this));
                });
                break;
            case R.id.tv_recommend_copy_text://复制文案
                // The shown recommendation text is copied, trimmed.
                AppClipboardUtils.copyText(mTvRecommend.getText().toString().trim(), "复制成功");
                GoodsDetailsUtils.goodsDetailsCopyTextClick();

                break;
            case R.id.tv_copy_tkl://底层复制
                copyTkl();
                GoodsDetailsUtils.goodsDetailsCopyTklClick();
                break;
            case R.id.tv_help: //隐藏原因
                // The jump URL of the not-available configuration opens only when that
                // configuration is present.
                if (mGoodsDetailBean.ItemNullConfig != null) {
                    MGRouter.route(this, mGoodsDetailBean.ItemNullConfig.JumpUrl);
                }
                break;
            case R.id.tv_collect_bottom:
                // Passing false makes the bottom collect button toggle the bookmark with the plain
                // collect toast, not the calendar wording.
                collectTbGoods(false);//只有底层的收藏
                GoodsDetailsUtils.goodsDetailsBottomCollectClick();

                break;
            case R.id.tv_copy_tkl_bottom: //底层主页
                MainActivity.goToPage(this);
                GoodsDetailsUtils.goodsDetailsBottomTklClick();
                break;

        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_title:
                // Long-pressing the title copies it in full.
                AppClipboardUtils.copyText(mTvGoodsTitle.getText().toString(), "复制成功");
                break;
            case R.id.fl_goods_ticket:
            case R.id.tv_buy_province://自购省
                if (mGoodsDetailBean != null) {
                    // Long-pressing the coupon or the buy button opens the stored buy URL
                    // directly, but only for platforms 0 and 1; other platforms get no extra
                    // action here.
                    if (productPlatform == 1 || productPlatform == 0) {
                        ItemClickJumpUtils.jumpTbApp(this, mGoodsDetailBean.BuyUrl);
                    }
                }
                break;
        }
        // The base handler's result decides whether the long press counts as consumed.
        return super.onLongClick(v);
    }

    @Override
    protected void statusPageInflateFinish(@NonNull IRPageStatusController controller, int status, @NonNull Object tag, View pageView) {
        super.statusPageInflateFinish(controller, status, tag, pageView);
        // For status page 103, the inflated page gets a visible back icon that closes the
        // activity.
        if (status == 103) {
            pageView.findViewById(R.id.iv_erro_black).setVisibility(View.VISIBLE);
            pageView.findViewById(R.id.iv_erro_black).setOnClickListener(v -> {
                finish();
            });
        }
    }

    @Override
    protected void exceptionRefreshData() {
        // A retry reloads the goods of the latest intent, which onNewIntent keeps as the page's own.
        initIntentData(getIntent());
    }

    private void copyRecommendAndLinkOrTkl() {
        if (mGoodsDetailBean == null) {
            return;
        }
        // When the item is flagged isTbAutoPast, nothing is copied and the buy message is shown
        // instead.
        if (mGoodsDetailBean.isTbAutoPast()) {
            ToastUtils.showToast(mGoodsDetailBean.BuyMsg);
            return;
        }
        // Item types 0 and 1 copy a template built locally. Other types first need a buy link from
        // the server, which getCopyRecommendBuyUrl requests with copyType 1.
        if (mGoodsDetailBean.ItemType < 2) {
            GoodsDetailsUtils.goodsDetailsCopyTextAndTklClick();
            //复制模板
            AppClipboardUtils.copyText(mGoodsDetailBean.getTklTemplate(), "复制成功");
        } else {
            getCopyRecommendBuyUrl();
            GoodsDetailsUtils.goodsDetailsCopyLinkClick();
        }
    }

    private void getCopyRecommendBuyUrl() {
        // Item types 2, 3, 4 and 5 are handled here; any other type does nothing. Passing isCopy
        // true and isBuy false makes each buy helper copy its result instead of opening the link.
        if (mGoodsDetailBean.ItemType == 2) {
            buyJd(true, 1, false, mGoodsDetailBean.IsJx, mGoodsDetailBean.MiniProgramInfo);
        } else if (mGoodsDetailBean.ItemType == 4) {
            buySnUrl(true, 1, false);
        } else if (mGoodsDetailBean.ItemType == 3) {
            buyPdd(true, 1, false);
        } else if (mGoodsDetailBean.ItemType == 5) {
            buyVip(true, 1, false, mGoodsDetailBean.VIPAdcode);
        }
    }

    private void getCopyBuyUrl() {
        // The dispatch matches getCopyRecommendBuyUrl but passes copyType 0, which the Suning and
        // VIP helpers map to getLinkCopy instead of getRecommendCopy, and it also covers item type
        // 7.
        if (mGoodsDetailBean.ItemType == 2) {
            buyJd(true, 0, false, mGoodsDetailBean.IsJx, mGoodsDetailBean.MiniProgramInfo);
        } else if (mGoodsDetailBean.ItemType == 4) {
            buySnUrl(true, 0, false);
        } else if (mGoodsDetailBean.ItemType == 3) {
            buyPdd(true, 0, false);
        } else if (mGoodsDetailBean.ItemType == 5) {
            buyVip(true, 0, false, mGoodsDetailBean.VIPAdcode);
        } else if (mGoodsDetailBean.ItemType == 7) {
            buyDy(true, 0, false);
        }
    }

    /**
     * 收藏 & 添加日历
     *
     * @param addCalendar 是否添加定时提醒
     */
    final void collectTbGoods(boolean addCalendar) {
        if (mGoodsDetailBean == null) {
            return;
        }
        // The builder is filled in both branches but is only sent when adding; cancelling needs
        // the item id alone.
        CollectionListBean.CollectionBean.Builder
                builder = new CollectionListBean.CollectionBean.Builder();
        builder.setItemId(mGoodsDetailBean.ItemId)
                .setSellerNick(mGoodsDetailBean.ShopName)
                .setTitle(mGoodsDetailBean.ItemTitle)
                .setPic(mGoodsDetailBean.getGoodsUrl())
                .setPrice(mGoodsDetailBean.DiscountPrice)
                .setQuanPrice(mGoodsDetailBean.getQuanPriceValue(productPlatform))
                .setQuanMoney(mGoodsDetailBean.QuanAmount)
                .setSellerId(mGoodsDetailBean.SellerId)
                .setPlatForm(mGoodsDetailBean.ItemType)
                .setRate(mGoodsDetailBean.Rate)
                .setItemNum(mGoodsDetailBean.ItemNum)
                .setSaleCount(mGoodsDetailBean.SaleCount)
                .setIsStarItem(0)
                .setItemType(mGoodsDetailBean.SourceType);

        builder.setIsTmall(mGoodsDetailBean.IsTmall);
        builder.setIsPresale(mGoodsDetailBean.IsPresale);
        builder.setPresaleDeposit(mGoodsDetailBean.PresaleDeposit);
        builder.setPresalePrice(mGoodsDetailBean.PresalePrice);
        builder.setPresaleDepositJian(mGoodsDetailBean.PresaleDepositJian);
        builder.setGoodsSign(mGoodsDetailBean.GoodsSign);
        builder.setZsDuoId(mGoodsDetailBean.ZsDuoId);
        builder.setSupplierCode(mGoodsDetailBean.SnSupplierCode);
        builder.setManJian(mGoodsDetailBean.SnManJianPrice);

        // Platform 7 items also carry their detail URL and coupon discount type.
        if (productPlatform == 7) {
            builder.setDetailUrl(mGoodsDetailBean.DyDetailUrl);
            builder.setQuanDiscountType(mGoodsDetailBean.QuanType);
        }
        // 取消收藏
        if (tbGoodsIsCollection == 1) {
            // The current value of tbGoodsIsCollection picks the request: 1 cancels, any other
            // value adds. The local state changes only when the server returns CheckResult 1, so
            // after a failed call the next tap repeats the same request.
            Api.getUserApi().postCollectionCancel(new CollectionCancelBean(mGoodsDetailBean.ItemId))
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<ResponseData>() {
                        @Override
                        public void onSuccess(ResponseData data) {
                            // When isActivityNotFinished returns false, the UI is not touched
                            // because the page is already going away.
                            if (!isActivityNotFinished()) return;
                            if (data.CheckResult == 1) {
                                tbGoodsIsCollection = 0;
                                mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_goods_sc, 0, 0);
                            }
                            ToastUtils.showToast("已取消收藏");
                        }

                        @Override
                        public void onException(Throwable e, int errorCode) {
                            ToastUtils.showToast("操作失败!请重试");
                        }
                    });
        } else {
            //添加收藏
            Api.getUserApi().postCollectionAdd(builder.build())
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<ResponseData>() {
                        @Override
                        public void onSuccess(ResponseData data) {
                            if (!isActivityNotFinished()) {
                                return;
                            }
                            if (data.CheckResult == 1) {
                                tbGoodsIsCollection = 1;
                            }
                            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_goods_sc_select, 0, 0);
                            // addCalendar only changes the toast text; the request is the same
                            // either way.
                            ToastUtils.showToast(addCalendar ? "您已成功将商品添加收藏夹并设置提醒" : "收藏成功\n宝贝已加入【个人中心-我的收藏】");
                        }

                        @Override
                        public void onException(Throwable e, int errorCode) {
                            ToastUtils.showToast("操作失败!请重试");
                        }
                    });
        }
    }

    private void goToShakeVideo() {
        // This needs a product id and loaded detail data. The video page receives the title and
        // image, plus the original and after-coupon prices for source types 1 and 2.
        if (StringUtils.isNotNull(productId) && mGoodsDetailBean != null) {
            ShakeGoodsInfo info = new ShakeGoodsInfo();
            info.id = productId;
            info.isTian = true;
            if (mGoodsDetailBean != null) {
                info.title = mGoodsDetailBean.ItemTitle;
                info.picUrl = mGoodsDetailBean.ItemImage;
            }
            //价格
            if (mGoodsDetailBean.SourceType == 1) {
                info.srcPrice = GoodsFromUtils.getOriginalPricePrefix(
                        1,
                        mGoodsDetailBean.IsTmall) + FormatUtils.getNumber(mGoodsDetailBean.DiscountPrice);
                // The after-coupon price is DiscountPrice minus QuanAmount as stored in the bean,
                // formatted by FormatUtils.getNumber and prefixed with ¥; for example, 59 minus 10
                // gives the number 49.
                info.afterPrice = "¥" + FormatUtils.getNumber(mGoodsDetailBean.DiscountPrice - mGoodsDetailBean.QuanAmount);
            } else if (mGoodsDetailBean.SourceType == 2) {
                info.srcPrice = GoodsFromUtils.getOriginalPricePrefix(
                        1,
                        mGoodsDetailBean.IsTmall) + FormatUtils.getNumber(mGoodsDetailBean.DiscountPrice);
                info.afterPrice = "¥" + FormatUtils.getNumber(mGoodsDetailBean.DiscountPrice - mGoodsDetailBean.QuanAmount);
            }
            ShakeVideoSelectedActivity.goPage(this, productId, info);
        }
    }

    private void goToUpdateLevelWeb() {
        MGRouter.route(this, MGUserUtils.getGoodsDetailJumpUrl());
    }

    private void copyTkl() {
        if (mGoodsDetailBean == null) {
            return;
        }
        // This uses the same isTbAutoPast guard as the recommend copy. After it, types above 1
        // fetch a link with copyType 0, and types 0 and 1 copy the prepared command text.
        if (mGoodsDetailBean.isTbAutoPast()) {
            ToastUtils.showToast(mGoodsDetailBean.BuyMsg);
            return;
        }
        if (mGoodsDetailBean.ItemType > 1) {//其他平台复制链接
            getCopyBuyUrl();
        } else {//淘宝复制口令
            AppClipboardUtils.copyText(mGoodsDetailBean.getCopyTkl(), "复制成功");
        }
    }

    @Override
    protected void initData() {
        // The order matters. The picture view must exist before any detail data is applied,
        // initIntentData sets productPlatform and starts the requests, and initGoodsDetail reads
        // productPlatform for the bottom copy text.
        initGoodsPicFrameLayout();
        initIntentData(getIntent());
        initGoodsDetail();
    }

    private void goToShopDetails() {
        GoodsDetailsUtils.goodsDetailShakeClick();
        // The shop page opens for the seller id of the loaded item.
        ShopDetailActivity.goToPage(this, mGoodsDetailBean.SellerId);
    }

    /**
     * toolbar展开
     */
    private void toolbarUnfold() {
        // The unfolded state has a fully opaque bar and tab and icons without round backgrounds;
        // toolbarShrink puts the round backgrounds back.
        mToolbar.setAlpha(1);
        mGoodsTab.setAlpha(1);
        mIvBlack.setImageResource(R.mipmap.icon_shop_black_);
        mIvBlack.setBackground(null);
        mIvLive.setImageResource(R.mipmap.icon_shop_live_);
        mIvLive.setBackground(null);
        mIvShare.setImageResource(R.mipmap.icon_shop_share_);
        mIvShare.setBackground(null);
        mIvMore.setImageResource(R.mipmap.icon_shop_more_);
        mIvMore.setBackground(null);
    }

    /**
     * toolbar收缩
     **/
    private void toolbarShrink() {
        mIvBlack.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_oval_bg));
        mIvBlack.setImageResource(R.mipmap.icon_shop_black);
        mIvLive.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_oval_bg));
        mIvLive.setImageResource(R.mipmap.icon_shop_live);
        mIvShare.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_oval_bg));
        mIvShare.setImageResource(R.mipmap.icon_shop_share);
        mIvMore.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_oval_bg));
        mIvMore.setImageResource(R.mipmap.icon_shop_more);
    }

    /**
     * 初始淘宝商品详情数据
     */
    private void initTbGoodsDetailData(long serverTime) {
        // Platforms 0 and 1 load in two steps: this detail request, then the buy-info request in
        // getTbGoodsDetailBuyInfo, which needs the coupon activity id from the detail reply.
        getTbGoodsDetails(productId)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<NewTbGoodsDetailsBean>(this) {
                    @Override
                    public void onSuccess(NewTbGoodsDetailsBean data) {
                        if (data != null) {
                            getTbGoodsDetailBuyInfo(serverTime, data);
                        } else {
                            showExceptionView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        super.onException(e, code);
                        // Error code 601 shows the not-available layout, other errors show the
                        // exception page, and a missing network shows the network error page. The
                        // other platform loaders in this class use the same mapping.
                        if (code == 601) {
                            showGoodsNotAccessLayout();
                        } else {
                            showExceptionView();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        showNetErrorView();
                    }
                });
    }

    // 获取详情信息 购买方式、商品信息等
    private void getTbGoodsDetailBuyInfo(long serverTime, NewTbGoodsDetailsBean mNewTbGoodsDetailsBean) {
        // A reply without Data or ItemDetail shows the exception page instead of requesting buy
        // info.
        if (mNewTbGoodsDetailsBean.Data == null || mNewTbGoodsDetailsBean.Data.ItemDetail == null) {
            showExceptionView();
            return;
        }
        getTbMuBuy(productId, mNewTbGoodsDetailsBean.Data.ItemDetail.QuanActivityId).compose(RxUtil.rxScheduler())
                .subscribe(new GoodsBuySubscriber(this, this, mNewTbGoodsDetailsBean, serverTime));
    }

    /**
     * 更多按钮点击事件
     *
     * @param view
     */
    private void showMoreMenu(View view) {
        if (mGoodsDetailBean == null) return;
        // Item types above 1 get the general more menu; types 0 and 1 get the variant that also
        // takes the source type.
        if (mGoodsDetailBean.ItemType > 1) {
            PopupGoodsTextMenu.createMore(this, productId, mGoodsDetailBean.ItemType).showLocationMore(view, mFlShade);
        } else {
            // 淘宝
            PopupGoodsTextMenu.createTbMore(this, productId, mGoodsDetailBean.SourceType, mGoodsDetailBean.ItemType).showLocationMore(view, mFlShade);
        }
    }

    //苏宁的初始化数据
    private void initSnGoodsDetailData() {
        // Platform 4 loads with the supplier code from the Intent. On success the page is filled,
        // the bookmark state is fetched, and a footprint is recorded from a converted bean.
        Api.getMgItemApi().getNewSnGoodsDetail(String.valueOf(productId), AndroidUtils.getAppVersion(), 2, supplierCode)
                .map(CommonGoodsDetailsBean::new)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CommonGoodsDetailsBean>() {
                    @Override
                    public void onSuccess(CommonGoodsDetailsBean goodsDetailsBean) {
                        initDetailsData(goodsDetailsBean);
                        getCollectionState(productPlatform, false);
                        FootPrintNetHelp.newInstance().addFootPrintSn(GoodsDetailsUtils.compatibilitySnBean(goodsDetailsBean), goodsDetailsBean.getShareGet(), supplierCode);
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (errorCode == 601) {
                            showGoodsNotAccessLayout();
                        } else {
                            showExceptionView();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        showNetErrorView();
                    }
                });
    }

    //显示商品详情的显示价格状态
    private void showPddCompareStatus(PddBuyBean mPddBuyBean) {
        if (mPddBuyBean != null) {
            // A null buy bean keeps the previous isPddComparePrice value.
            isPddComparePrice = mPddBuyBean.PredictPromotionRate;
        }
        // With the compare-price flag, the button text comes from the coupon amount divided by 100
        // (e.g. 500 gives 5). Otherwise it comes from getMySefGetText, told whether the discount
        // price reaches the coupon threshold.
        String goodsBtnText = isPddComparePrice == 1 ? GoodsShareMakeUtils.formatGoodsMakeMoneyBySelf(mGoodsDetailBean.QuanAmount / 100) : mGoodsDetailBean.getMySefGetText(mGoodsDetailBean.DiscountPrice >= mGoodsDetailBean.QuanStartFee);
        mTvButtonBuyGet.setText(goodsBtnText);
        mTvButtonShareGet.setText(GoodsShareMakeUtils.formatGoodsMakeMoneyTab(mGoodsDetailBean.getShareGet()));
    }

    private void buyPdd(boolean isCopy, int copyType, boolean isBuy) {
        // The reply is handled by PddBuySubscriber, which receives the copy flag and copy type, so
        // the same request serves both copying and buying.
        Api.getGoodsJsonApi().getPddBuy(String.valueOf(productId), MGUserUtils.getUserToken(), livePlanId, GoodsFromUtils.getBuyUseType(isBuy, jumpFromPage), pddGoodsSign, pddZsDuoId)
                .compose(RxUtil.rxScheduler())
                .subscribe(new PddBuySubscriber(this, this, isCopy, copyType));
    }

    private void buySnUrl(boolean isCopy, int copyType, boolean isBuy) {
        // SnIsPg 1 selects the request that also sends SnPgUrl; both branches handle the reply in
        // the same way.
        if (mGoodsDetailBean.SnIsPg == 1) {
            //执行拍购逻辑
            Api.getJsonApi().getSuningPgbuy(new SuningPgRequest(mGoodsDetailBean.ItemId, mGoodsDetailBean.SnSupplierCode
                    , MGUserUtils.getInviteCode(), isBuy ? 1 : 0
                    , 1, mGoodsDetailBean.SnPgUrl
                    , mGoodsDetailBean.SnQuanUrl
                    , AndroidUtils.getAppVersion(), livePlanId, GoodsFromUtils.getBuyUseType(isBuy, jumpFromPage)))
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<SunningBuyUrlBean>(this) {
                        @Override
                        public void onSuccess(SunningBuyUrlBean suningBuyUrlBean) {
                            // In copy mode, copyType 0 copies getLinkCopy of the URL and any other
                            // value copies getRecommendCopy.
                            if (isCopy) {
                                if (copyType == 0) {
                                    AppClipboardUtils.copyText(mGoodsDetailBean.getLinkCopy(suningBuyUrlBean.Url), "复制成功");
                                } else {
                                    AppClipboardUtils.copyText(mGoodsDetailBean.getRecommendCopy(suningBuyUrlBean.Url), "复制成功");
                                }
                            } else {
                                if (mGoodsDetailBean != null) {
                                    mGoodsDetailBean.BuyUrl = suningBuyUrlBean.Url;
                                }
                                // In buy mode the URL is stored as BuyUrl and then opened by
                                // JumpType: 0 and unknown values open in the web page, 1 goes
                                // through WxUtils.openSuningMini and 2 through the router.
                                if (suningBuyUrlBean.JumpType == 0) {
                                    MGWebActivity.goToPage(NewGoodsDetailsActivity.this, suningBuyUrlBean.Url);
                                } else if (suningBuyUrlBean.JumpType == 1) {
                                    WxUtils.openSuningMini(NewGoodsDetailsActivity.this, suningBuyUrlBean.Url);
                                } else if (suningBuyUrlBean.JumpType == 2) {
                                    MGRouter.route(NewGoodsDetailsActivity.this, suningBuyUrlBean.Url);
                                } else {
                                    //其他的默认走H5
                                    MGWebActivity.goToPage(NewGoodsDetailsActivity.this, suningBuyUrlBean.Url);
                                }
                                // This tags the opened buy flow for the report in onResume.
                                formBuyScheme = "sn";
                            }

                        }

                        @Override
                        public void onException(Throwable e, int errorCode) {
                        }
                    });
        } else {
            Api.getJsonApi().getSuningbuy(mGoodsDetailBean.ItemId, mGoodsDetailBean.SnSupplierCode
                    , MGUserUtils.getInviteCode(), 1, isBuy ? 1 : 0, mGoodsDetailBean.SnQuanUrl
                    , AndroidUtils.getAppVersion(), livePlanId, GoodsFromUtils.getBuyUseType(isBuy, jumpFromPage))
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<SunningBuyUrlBean>(this) {
                        @Override
                        public void onSuccess(SunningBuyUrlBean suningBuyUrlBean) {
                            if (isCopy) {
                                if (copyType == 0) {
                                    AppClipboardUtils.copyText(mGoodsDetailBean.getLinkCopy(suningBuyUrlBean.Url), "复制成功");
                                } else {
                                    AppClipboardUtils.copyText(mGoodsDetailBean.getRecommendCopy(suningBuyUrlBean.Url), "复制成功");
                                }
                            } else {
                                if (mGoodsDetailBean != null) {
                                    mGoodsDetailBean.BuyUrl = suningBuyUrlBean.Url;
                                }
                                if (suningBuyUrlBean.JumpType == 0) {
                                    MGWebActivity.goToPage(NewGoodsDetailsActivity.this, suningBuyUrlBean.Url);
                                } else if (suningBuyUrlBean.JumpType == 1) {
                                    WxUtils.openSuningMini(NewGoodsDetailsActivity.this, suningBuyUrlBean.Url);
                                } else if (suningBuyUrlBean.JumpType == 2) {
                                    MGRouter.route(NewGoodsDetailsActivity.this, suningBuyUrlBean.Url);
                                } else {
                                    //其他的默认走H5
                                    MGWebActivity.goToPage(NewGoodsDetailsActivity.this, suningBuyUrlBean.Url);
                                }
                                formBuyScheme = "sn";
                            }

                        }

                    });
        }

    }


    private void initPddGoodsDetailsData() {
        // Platform 3 starts four requests together. zip waits for all four and fails as a whole if
        // any one fails, so a collection-status or notice error also ends in the error mapping
        // below.
        Observable.zip(
                Api.getMgItemApi().getNewPddGoodsDetail(String.valueOf(productId), AndroidUtils.getAppVersion(), 2, pddZsDuoId, pddGoodsSign, MGUserUtils.getAuthPddCode(), MGUserUtils.getAuthPddPid()),
                Api.getGoodsJsonApi().getPddBuy(String.valueOf(productId), MGUserUtils.getUserToken(), livePlanId, GoodsFromUtils.getBuyUseType(true, jumpFromPage), pddGoodsSign, pddZsDuoId),
                Api.getUserApi().getCollectionStatus(productId, productPlatform),
                Api.getGoodsJsonApi().getAllNotice(productPlatform, AndroidUtils.getAppVersion()), new Function4<NewPddGoodsDetailsBean, PddBuyBean, CollectionStatusBean, HomeBannersBean.NoticeBean.BottomNoticeBean, PddCommonDataBean>() {
            @NonNull
            @Override
            public PddCommonDataBean apply(@NonNull NewPddGoodsDetailsBean mNewPddGoodsDetailsBean, @NonNull PddBuyBean mPddBuyBean, @NonNull CollectionStatusBean mCollectionStatusBean, @NonNull HomeBannersBean.NoticeBean.BottomNoticeBean mBottomNoticeBean) throws Exception {
                PddCommonDataBean mPddCommonDataBean = new PddCommonDataBean();
                mPddCommonDataBean.mNewPddGoodsDetailsBean = mNewPddGoodsDetailsBean;
                mPddCommonDataBean.mPddBuyBean = mPddBuyBean;
                mPddCommonDataBean.mCollectionStatusBean = mCollectionStatusBean;
                mPddCommonDataBean.mBottomNoticeBean = mBottomNoticeBean;
                return mPddCommonDataBean;
            }
        })
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<PddCommonDataBean>(this) {
                    @Override
                    public void onSuccess(@NonNull PddCommonDataBean mPddCommonDataBean) {
                        // Only a detail reply that has Data fills the page. The buy bean, notice
                        // and collection state are applied after initDetailsData, so the button
                        // text and the notice can read mGoodsDetailBean.
                        if (mPddCommonDataBean.mNewPddGoodsDetailsBean != null && mPddCommonDataBean.mNewPddGoodsDetailsBean.Data != null) {
                            CommonGoodsDetailsBean detailsBean = new CommonGoodsDetailsBean(mPddCommonDataBean.mNewPddGoodsDetailsBean);
                            initDetailsData(detailsBean);
                            showPddCompareStatus(mPddCommonDataBean.mPddBuyBean);
                            // 设置底部
                            showNotice(mPddCommonDataBean.mBottomNoticeBean);
                            showCollectStatus(mPddCommonDataBean.mCollectionStatusBean, false);
                            FootPrintNetHelp.newInstance().addFootPrintPdd(detailsBean, detailsBean.getShareGet());
                        } else {
                            // Otherwise the server message is shown and the exception page
                            // replaces the content.
                            ToastUtils.showToast(mPddCommonDataBean.mNewPddGoodsDetailsBean.Msg);
                            showExceptionView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (errorCode == 601) {
                            showGoodsNotAccessLayout();
                        } else {
                            showExceptionView();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        showNetErrorView();
                    }
                });
    }

    //唯品会初始化数据
    private void initVipGoodsDetailsData() {
        // After filling the page, platform 5 also shows the share button and share icon again and
        // restyles the buy button.
        Api.getMgItemApi().getNewVipGoodsDetail(String.valueOf(productId), AndroidUtils.getAppVersion(), 2, vipAdCode)
                .map(CommonGoodsDetailsBean::new)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CommonGoodsDetailsBean>(this) {
                    @Override
                    public void onSuccess(CommonGoodsDetailsBean vipGoodsBean) {
                        initDetailsData(vipGoodsBean);
                        getCollectionState(productPlatform, false);
                        FootPrintNetHelp.newInstance().addFootPrintVIP(vipGoodsBean, vipGoodsBean.getShareGet());
                        mTvButtonShareGet.setVisibility(View.VISIBLE);
                        mIvShare.setVisibility(View.VISIBLE);
                        mTvButtonBuyGet.setBackground(ContextCompat.getDrawable(NewGoodsDetailsActivity.this, R.drawable.radius100_goods_buy));

                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (errorCode == 601) {
                            showGoodsNotAccessLayout();
                        } else {
                            showExceptionView();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        showNetErrorView();
                    }
                });
    }


    private void initDyGoodsDetailData() {
        // Platform 7 sends the detail URL and rate taken from the JSON extras.
        Api.getMgItemApi().getDyDetail(String.valueOf(productId), AndroidUtils.getAppVersion(), 2, dyDetailUrl, dyRate)
                .map(CommonGoodsDetailsBean::new)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CommonGoodsDetailsBean>(this) {
                    @Override
                    public void onSuccess(CommonGoodsDetailsBean vipGoodsBean) {
                        initDetailsData(vipGoodsBean);
                        getCollectionState(productPlatform, false);
                        FootPrintNetHelp.newInstance().addFootPrintDy(GoodsDetailsUtils.compatibilityDyBean(vipGoodsBean), vipGoodsBean.getShareGet());
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (errorCode == 601) {
                            showGoodsNotAccessLayout();
                        } else {
                            showExceptionView();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        showNetErrorView();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When notShowSearchDialog is 0, the clipboard is checked for a search on each resume.
        if (notShowSearchDialog == 0) {
            SmartSearchUtils.clipboardSearch(this);
        }
        if (!TextUtils.isEmpty(formBuyScheme)) {
            GoodsDetailsUtils.appOpenFromScheme(formBuyScheme);
            formBuyScheme = "";
        }
        boolean resume = false;
        // Only on the first resume, resume becomes true when the previous activity is the special
        // list page, or the main activity while both stored tab indexes are "0". Every later
        // resume reports false.
        if (firstShowPage) {
            Activity preActivity = MgActivityManager.getInstance().getPreActivity();
            if (preActivity != null) {
                String simpleName = preActivity.getClass().getSimpleName();
                if (TextUtils.equals(simpleName, NewSpecialListActivity.class.getSimpleName())) {
                    //从品牌大促页跳转过来
                    resume = true;
                } else if (TextUtils.equals(simpleName, MainActivity.class.getSimpleName())) {
                    //从主页跳转过来
                    if (TextUtils.equals(MgDataManager.get("mainTabIndex", false), String.valueOf(0)) &&
                            TextUtils.equals(MgDataManager.get("homeTabIndex", false), String.valueOf(0))) {
                        resume = true;
                    }
                }
            }
        }
        // The page-view event always carries the item id, platform and new-user flag, plus the
        // goods sign for platform 3 or the supplier code for platform 4.
        MgMatDataUtils.MgMatMap map = MgMatDataUtils.createMgMatMap("itemId", productId)
                .put("itemType", productPlatform)
                .put("isNewUser", MGUserUtils.getIsNewUser());
        if (productPlatform == 3) {
            map.put("goodsSign", StringUtils.handlerString(pddGoodsSign));
        }
        if (productPlatform == 4) {
            map.put("supplierCode", StringUtils.handlerString(supplierCode));//苏宁的商品专用
        }
        MgMatEventUtils.createMgMatEvent("itemDetail", "itemDetail", map, resume);
        firstShowPage = false;
    }

    private void initJdGoodsDetailsData() {
        // Platform 2 sends the material URL taken from the JSON extras.
        Api.getMgItemApi().getNewJdGoodsDetail(String.valueOf(productId), jdMaterialUrl, AndroidUtils.getAppVersion(), 2)
                .map(CommonGoodsDetailsBean::new)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CommonGoodsDetailsBean>(this) {
                    @Override
                    public void onSuccess(CommonGoodsDetailsBean appendValue) {
                        initDetailsData(appendValue);
                        getCollectionState(productPlatform, false);
                        FootPrintNetHelp.newInstance().addFootPrintJd(GoodsDetailsUtils.compatibilityJdBean(appendValue), appendValue.getShareGet());
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (errorCode == 601) {
                            showGoodsNotAccessLayout();
                        } else {
                            showExceptionView();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        showNetErrorView();
                    }
                });

    }


    final void initDetailsData(CommonGoodsDetailsBean value) {
        // A null bean is ignored and leaves the page as it was.
        if (value == null) {
            return;
        }

        // The content view is shown and the bean stored before the availability check. returnCode
        // 101 or an empty item id switches to the not-available layout and skips the rest.
        showContentView();
        mGoodsDetailBean = value;
        if (value.returnCode == 101 || StringUtils.isNull(value.ItemId)) {
            showGoodsNotAccessLayout();
            return;
        }
        if (mGoodsTab != null) {
            mGoodsTab.setTabViewPlatform(this, productPlatform);//tab文字切换
        }
        mTvGoodsTitle.setText(value.ItemTitle);
        // The recommendation frame appears only when Recommend text exists.
        mFlRecommend.setVisibility(TextUtils.isEmpty(value.Recommend) ? View.GONE : View.VISIBLE);
        mTvRecommend.setText(value.Recommend);
        mGoodsTitleLabeView.addData(mTvGoodsTitle, value);
        mTvSoldOut.setText(value.getSaleOutCountText());
        if (value.ItemNullConfig != null) {
            // The help link is visible only when the not-available configuration has Status 1.
            mTvHelp.setVisibility(value.ItemNullConfig.Status == 1 ? View.VISIBLE : View.GONE);
            mTvHelp.setText(value.ItemNullConfig.Remark);
        }
        // The shop block appears when showShop passes for the four shop fields.
        if (showShop(value)) {
            // 展示店铺信息
            mFlShopDetails.setVisibility(View.VISIBLE);
            mTvShopTitle.setText(value.ShopName);
            // Platform 7 has no logo or shop entry and shows four labelled scores instead, and its
            // info column gets a 12 dp left margin.
            if (productPlatform == 7) {
                mIvShopPic.setVisibility(View.GONE);
                mtvShopDetailEntry.setVisibility(View.GONE);
                mTvShopDec.setText(value.getShopDes(this, "商品体验 " + mGoodsDetailBean.ShopDescribe));
                mTvShopServer.setText(value.getShopDes(this, "卖家体验 " + mGoodsDetailBean.ShopScore));
                mTvShopExpress.setText(value.getShopDes(this, "物流体验 " + mGoodsDetailBean.ShopWl));
                mTvShopScore.setText(value.getShopDes(this, "卖家服务 " + mGoodsDetailBean.ShopService));
                FrameLayout.LayoutParams mClDetailsLayoutParams = (FrameLayout.LayoutParams) llShopInfo.getLayoutParams();
                mClDetailsLayoutParams.leftMargin = DensityUtil.dip2px(12);
                llShopInfo.setLayoutParams(mClDetailsLayoutParams);

            } else {
                ImageLoaderUtils.loadCircleImage(this, value.ShopLogo, mIvShopPic);
                mTvShopDec.setText(value.getMiaoSu(this));
                mTvShopServer.setText(value.getService(this));
                mTvShopExpress.setText(value.getDelivery(this));
            }

        }


        // The super-commission block is invisible when the super amount is 0 or the proxy user
        // type is not 6. The next check replaces it with the single-commission label when the
        // share earning is above 0, the user type is not 0 and the proxy type is not 6.
        mClSuperMoney.setVisibility(value.getSuperShareGet() == 0.00 || ProxyUtils.getProxyUserType() != 6 ? View.INVISIBLE : View.VISIBLE);
        mTvSuperShareMoney.setText("佣金¥" + value.getSuperShareGet());
        mTvSuperPlatformShareMoney.setText("平台补贴¥" + value.getPlatformGet());
        if (value.getShareGet() > 0.00 && MGUserUtils.getUserType() != 0 && ProxyUtils.getProxyUserType() != 6) {
            mClSuperMoney.setVisibility(View.GONE);
            mTvSingleShareMoney.setVisibility(View.VISIBLE);
            mTvSingleShareMoney.setText("佣金¥" + value.getShareGet());
        }
        // The button texts depend on the platform. Platform 3 is left alone here because
        // showPddCompareStatus sets its text after this call. Platforms 7, 1 and 4 pass whether
        // the final price differs from the discount price (4 also when a threshold discount
        // exists), and the others pass whether the discount price reaches the coupon threshold.
        if (productPlatform == 3) {

        } else if (productPlatform == 7) {
            // Without share earnings, the platform 7 buttons use text size 14 instead of 13.
            mTvButtonBuyGet.setTextSize((value.getShareGet() == 0) ? 14 : 13);//如果抖音没有分享赚，按钮需要放大
            mTvButtonShareGet.setTextSize((value.getShareGet() == 0) ? 14 : 13);
            mTvButtonBuyGet.setText(value.getDySelGetText(mGoodsDetailBean.QuanType, value.dyFinnalPrice != value.DiscountPrice));
            mTvButtonShareGet.setText(GoodsShareMakeUtils.formatGoodsMakeMoneyTabForDy(value.getShareGet()));
        } else if (productPlatform == 1) {
            mTvButtonBuyGet.setText(value.getMySefGetText(value.TbFinalPrice != value.DiscountPrice));
            mTvButtonShareGet.setText(GoodsShareMakeUtils.formatGoodsMakeMoneyTab(value.getShareGet()));
        } else if (productPlatform == 4) {
            mTvButtonBuyGet.setText(value.getMySefGetText(StringUtils.isNotNull(value.SnManJianPrice) || value.SnFinalPrice != value.DiscountPrice));
            mTvButtonShareGet.setText(GoodsShareMakeUtils.formatGoodsMakeMoneyTab(value.getShareGet()));
        } else {
            mTvButtonBuyGet.setText(value.getMySefGetText(value.DiscountPrice >= value.QuanStartFee));
            mTvButtonShareGet.setText(GoodsShareMakeUtils.formatGoodsMakeMoneyTab(value.getShareGet()));
        }

        String upgradeText = value.getUpdateText();
        mFlUpdater.setVisibility(TextUtils.isEmpty(upgradeText) ? View.GONE : View.VISIBLE);
        mTvUpdateText.setText(upgradeText);
        //优惠券gone掉
        boolean biofuCoupon = !TextUtils.isEmpty(value.DEQuanTxt);
        // The coupon frame is hidden only when there is no DEQuanTxt and QuanAmount is 0.
        mFlGoodsTicket.setVisibility(!biofuCoupon && value.QuanAmount == 0 ? View.GONE : View.VISIBLE);
        mTvCouponDes.setText(biofuCoupon ? value.DEQuanTxt : value.QuanType == 1 ? "折扣券" : "优惠券");
        // The amount is divided by 100.0 before formatting: type 1 shows it followed by 折 (850
        // gives 8.5), and other types show it after ¥ (1000 gives 10).
        mTvNowTicketPrice.setText(biofuCoupon ? "" : value.QuanType == 1 ? FormatUtils.formatUnFloorPrice((value.QuanAmount / 100.0)) + "折" : "¥" + FormatUtils.formatUnFloorPrice((value.QuanAmount / 100.0)));
        // The threshold is divided by 100, so 10000 shows as 满100可用. The line is hidden for
        // DEQuanTxt coupons or a threshold of 0.
        mTvNowTicketCondition.setText("满" + value.QuanStartFee / 100 + "可用");
        mTvNowTicketCondition.setVisibility(biofuCoupon || value.QuanStartFee == 0 ? View.GONE : View.VISIBLE);
        mTvNowTicketTime.setText(FormatUtils.formatCouponTime(String.valueOf(value.QuanStartTime),
                String.valueOf(value.QuanEndTime)));
        SpannableStringBuilder quanPrice = value.getQuanPrice();
        SpannableStringBuilder discountPrice = value.getDiscountPrice();
        mTvTicketPrice.setText(quanPrice);
        mTvTicketOriginalPrice.setText(discountPrice);
        // The struck original price is hidden when its trimmed text equals the coupon price text.
        mTvTicketOriginalPrice.setVisibility(TextUtils.equals(quanPrice.toString().trim(), discountPrice.toString().trim()) ? View.GONE : View.VISIBLE);
        // Types above 1 copy a link and types 0 and 1 a command, matching
        // copyRecommendAndLinkOrTkl.
        mTvCopyRecommendLink.setText(value.ItemType > 1 ? "复制文案和链接" : "复制文案和口令");
        if (mGoodsDetailsPicView != null) {
            mGoodsDetailsPicView.addData(value);
        }
        // Only platform 7 feeds detail images into the detail view here.
        if (productPlatform == 7) {
            mGoodsDetailView.addImageDetail(value.DetailImageList);
        }

        mTvPromotion.setVisibility(TextUtils.isEmpty(value.Promotiontext) ? View.GONE : View.VISIBLE);
        mTvPromotion.setText(TextUtils.isEmpty(value.Promotiontext) ? "" : value.Promotiontext);

        //添加一个直播的标记
        if (mGoodsDetailBean.IsExamineGoods == 1) {
            if (mGoodsDetailsPicView != null) {
                mGoodsDetailsPicView.addLiveBg();
            }
        }
        // Follow-up loads start here: recommendations, ad banners, and the notice for every
        // platform except 1 and 3 (platform 3 gets its notice from the zipped request).
        getDetailsRecommend();
        getBanner();
        if (productPlatform != 1 && productPlatform != 3) {
            getNotice();
        }
    }

    private boolean showShop(CommonGoodsDetailsBean value) {
        return StringUtils.isNotNull(value.ShopName, value.ShopWl, value.ShopService, value.ShopDescribe);
    }

    /**
     * 商品未上架显示开启
     */
    private void showGoodsNotAccessLayout() {
        // The empty layout with its own title bar is shown, the content, header and bottom bar are
        // hidden, and the scroll view is made to fill its parent. Recommendations and notices
        // still load, and the footprint for this id and platform is updated.
        llEmptyLayout.setVisibility(View.VISIBLE);
        mLlRoot.setVisibility(View.GONE);
        mClHeadTop.setVisibility(View.GONE);
        llBottomLayout.setVisibility(View.GONE);
        mRlEmptyTitle.setVisibility(View.VISIBLE);
        mScrollView2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //用于查看是否有推荐商品
        getDetailsRecommend();
        getNotice();
        FootPrintNetHelp.newInstance().updateFootPrint(productId, productPlatform);
    }

    /**
     * 获得当前商品的收藏状态
     *
     * @param platform 商品所属平台
     * @param isTb     是否为淘宝收藏
     */
    final void getCollectionState(int platform, boolean isTb) {
        // Platforms 2, 4, 5 and 7 call this after their detail load; platform 3 gets the same
        // status inside its zipped request.
        Api.getUserApi().getCollectionStatus(productId, platform)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CollectionStatusBean>() {

                    @Override
                    public void onSuccess(CollectionStatusBean statusBean) {
                        showCollectStatus(statusBean, isTb);
                    }

                    @Override
                    public void onException(Throwable e, int errorCode) {
                        if (!isActivityNotFinished()) {
                            return;
                        }
                    }
                });
    }

    private void showCollectStatus(CollectionStatusBean statusBean, boolean isTb) {
        // Nothing happens once the activity is finishing. A null bean keeps the current collection
        // state, and with isTb the footprint is recorded with whatever state is current.
        if (!isActivityNotFinished()) return;
        if (statusBean != null) {
            tbGoodsIsCollection = statusBean.IsCollection;
            int sc = tbGoodsIsCollection == 1 ? R.mipmap.icon_goods_sc_select : R.mipmap.icon_goods_sc;
            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, sc, 0, 0);
        }
        if (isTb) {
            FootPrintNetHelp.newInstance().addFootPrintNew(tbGoodsIsCollection, mGoodsDetailBean);
        }
    }

    /**
     * 获得推荐信息
     */
    private void getDetailsRecommend() {
        // This returns until initGoodsDetail has created the recommendation view. Platform codes
        // without a case, including 0 and 1, use the general recommend request.
        if (mGoodsDetailRecommendView == null) return;
        switch (productPlatform) {
            default:
                getTbRecommend();
                break;
            case 2:
                getJdRecommend();
                break;
            case 3:
                getPddRecommend();
                break;
            case 4:
                getSnRecommend();
                break;
            case 5:
                getVipRecommend();
                break;
            case 7:
                getDyRecommend();
                break;
        }
    }

    private void getVipRecommend() {
        Api.getMgItemApi().getGoodsDetailsVip(String.valueOf(productId), specialId, recommendPage)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsRecommendBean>() {
                    @Override
                    public void onSuccess(GoodsRecommendBean goodsRecommendBean) {
                        // An empty page moves recommendPage back by one, and onError does the
                        // same, so the next bottom scroll retries that page. Each recommend loader
                        // below follows this pattern.
                        if (ListUtils.notEmpty(goodsRecommendBean.Data)) {
                            mGoodsDetailRecommendView.addData(goodsRecommendBean.Data, recommendPage);
                        } else {
                            recommendPage = recommendPage - 1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recommendPage = recommendPage - 1;
                    }
                });
    }

    private void getDyRecommend() {
        Api.getMgItemApi().getGoodsDetailsDy(recommendPage)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsRecommendBean>() {
                    @Override
                    public void onSuccess(GoodsRecommendBean goodsRecommendBean) {
                        if (ListUtils.notEmpty(goodsRecommendBean.Data)) {
                            mGoodsDetailRecommendView.addData(goodsRecommendBean.Data, recommendPage);
                        } else {
                            recommendPage = recommendPage - 1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recommendPage = recommendPage - 1;
                    }
                });
    }


    private void getPddRecommend() {
        Api.getMgItemApi().getGoodsDetailsPdd(pddGoodsSign, specialId, recommendPage, MGUserUtils.getAuthPddCode(), MGUserUtils.getAuthPddPid())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsRecommendBean>() {
                    @Override
                    public void onSuccess(GoodsRecommendBean goodsRecommendBean) {
                        if (ListUtils.notEmpty(goodsRecommendBean.Data)) {
                            mGoodsDetailRecommendView.addData(goodsRecommendBean.Data, recommendPage);
                        } else {
                            recommendPage = recommendPage - 1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recommendPage = recommendPage - 1;
                    }
                });
    }

    private void getSnRecommend() {
        //Sn的有单独的推荐需求了
        Api.getMgItemApi().getGoodsDetailsSn(String.valueOf(productId), 2, supplierCode, AndroidUtils.getAppVersion(), recommendPage)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<NewSnGoodsDetailsRecommendBean>() {
                    @Override
                    public void onSuccess(NewSnGoodsDetailsRecommendBean goodsRecommendBean) {
                        if (ListUtils.notEmpty(goodsRecommendBean.Data)) {
                            // The view for this platform takes the whole reply bean instead of its
                            // Data list.
                            mGoodsDetailRecommendView.addData(goodsRecommendBean, recommendPage);
                        } else {
                            recommendPage = recommendPage - 1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recommendPage = recommendPage - 1;
                    }
                });
    }

    private void getJdRecommend() {
        Api.getMgItemApi().getGoodsDetailsJd(String.valueOf(productId), specialId, recommendPage)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsRecommendBean>() {
                    @Override
                    public void onSuccess(GoodsRecommendBean goodsRecommendBean) {
                        if (ListUtils.notEmpty(goodsRecommendBean.Data)) {
                            mGoodsDetailRecommendView.addData(goodsRecommendBean.Data, recommendPage);
                        } else {
                            recommendPage = recommendPage - 1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recommendPage = recommendPage - 1;
                    }
                });
    }

    private void getTbRecommend() {
        Map<String, Object> map = new HashMap<>();
        map.put("specialId", specialId);
        map.put("itemId", productId);
        map.put("deviceType", 2);
        // When the app recommend setting is 1, the device identifiers are sent as empty strings.
        map.put("imei", MGUserUtils.IsAppRecommendClosed() == 1 ? "" : AndroidUtils.getIMEI(this));
        map.put("utdId", MGUserUtils.IsAppRecommendClosed() == 1 ? "" : AndroidUtils.getUtdid(this));
        map.put("pageIndex", recommendPage);
        // Only this recommend request sends an explicit page size, 50.
        map.put("pageSize", recommendPageSize);
        Api.getMgItemApi().getGoodsDetailsRecommend(map)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsRecommendBean>() {
                    @Override
                    public void onSuccess(GoodsRecommendBean goodsRecommendBean) {
                        if (ListUtils.notEmpty(goodsRecommendBean.Data)) {
                            mGoodsDetailRecommendView.addData(goodsRecommendBean.Data, recommendPage);
                        } else {
                            recommendPage = recommendPage - 1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recommendPage = recommendPage - 1;
                    }
                });
    }

    /**
     * This is used when the notice is not part of the platform's detail request; the result goes
     * through showNotice.
     */
    final void getNotice() {
        Api.getGoodsJsonApi().getAllNotice(productPlatform, AndroidUtils.getAppVersion())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<HomeBannersBean.NoticeBean.BottomNoticeBean>() {
                    @Override
                    public void onSuccess(HomeBannersBean.NoticeBean.BottomNoticeBean bottomNoticeBean) {
                        // 设置底部
                        showNotice(bottomNoticeBean);
                    }
                });
    }

    /***
     * 设置底部提示的显示数据
     */
    private void showNotice(HomeBannersBean.NoticeBean.BottomNoticeBean bottomNoticeBean) {
        // A null reply leaves the notice area untouched.
        if (bottomNoticeBean != null) {
            int type = MGUserUtils.getUserType();
            String content = "";
            int jumpType = 0;
            String targetUrl = "";
            String title = "";
            // The notice variant follows the user type: 0 uses MfNotice, 1 and 2 use HhrNotice,
            // and 3 to 5 use DzNotice. Any other type, or a missing variant, leaves all four
            // values empty.
            if ((type == 0 && bottomNoticeBean.MfNotice != null)) {
                content = bottomNoticeBean.MfNotice.Content;
                jumpType = bottomNoticeBean.MfNotice.JumpType;
                targetUrl = bottomNoticeBean.MfNotice.TargetUrl;
                title = bottomNoticeBean.MfNotice.Title;
            } else if ((type == 1 && bottomNoticeBean.HhrNotice != null) || (type == 2 && bottomNoticeBean.HhrNotice != null)) {
                content = bottomNoticeBean.HhrNotice.Content;
                jumpType = bottomNoticeBean.HhrNotice.JumpType;
                targetUrl = bottomNoticeBean.HhrNotice.TargetUrl;
                title = bottomNoticeBean.HhrNotice.Title;
            } else if ((type == 3 && bottomNoticeBean.DzNotice != null) || (type == 4 && bottomNoticeBean.DzNotice != null) || (type == 5 && bottomNoticeBean.DzNotice != null)) {
                content = bottomNoticeBean.DzNotice.Content;
                jumpType = bottomNoticeBean.DzNotice.JumpType;
                targetUrl = bottomNoticeBean.DzNotice.TargetUrl;
                title = bottomNoticeBean.DzNotice.Title;
            }

            // The values are stored as tags so the fl_notice click handler can read them later.
            mFlNotice.setTag(R.id.goods_notice_content, content);
            mFlNotice.setTag(R.id.goods_notice_jumptype, jumpType);
            mFlNotice.setTag(R.id.goods_notice_url, targetUrl);
            mFlNotice.setTag(R.id.goods_notice_title, title);

            // For platform 3, with the compare-price flag set and a non-zero share earning, the
            // compare bar replaces both the notice and the live guide, and nothing else is shown.
            if (productPlatform == 3 && isPddComparePrice == 1 && mGoodsDetailBean != null && mGoodsDetailBean.getShareGet() != 0) {
                mFlLiveGuide.setVisibility(View.GONE);
                mFlNotice.setVisibility(View.GONE);
                rlComparePrice.setVisibility(View.VISIBLE);
                tvCompareShare.setText(String.format("收藏后购买，返现%s", FormatUtils.formatFloorPrice(mGoodsDetailBean.getShareGet())));
                return;
            }

            // Otherwise the choice runs in order: a titled notice; else, for live goods, the guide
            // for 5 seconds; else the once-a-day share message.
            if (!TextUtils.isEmpty(title)) {
                mFlNotice.setVisibility(View.VISIBLE);
                mFlLiveGuide.setVisibility(View.GONE);
                mTvGoodsNotice.setText(StringUtils.replaceHtml(title));
                GoodsDetailsUtils.goodsDetailsNoticeShowClick();
            } else if (isLiveGoods) {


                mFlLiveGuide.setVisibility(View.VISIBLE);
                mFlLiveGuide.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFlLiveGuide.setVisibility(View.GONE);
                    }
                }, 5000);
            } else {
                //显示分享赚消息
                showShareMsg();
            }
        }
    }

    private void showShareMsg() {
        if (mGoodsDetailBean == null) return;
        String word = "detailsShareMsg";
        // The last show date is kept under detailsShareMsg in the common preferences, so the
        // message appears at most once per formatted day. It shows only for user types other than
        // 0, item types other than 5, with an item id and a non-zero share earning, and hides
        // after 10 seconds.
        String string = SpHelper.create("common").getString(word, "");
        String day = DateUtils.getTimeTransformDate(System.currentTimeMillis());
        if (mGoodsDetailBean == null) return;
        if (!string.equals(day) && MGUserUtils.getUserType() != 0 && mGoodsDetailBean.ItemType != 5 && StringUtils.isNotNull(mGoodsDetailBean.ItemId)) {
            if (mGoodsDetailBean.getShareGet() != 0) {
                llShareMsg.setVisibility(View.VISIBLE);
                SpHelper.create("common").putString(word, DateUtils.getTimeTransformDate(System.currentTimeMillis())).commit();
                llShareMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llShareMsg.setVisibility(View.GONE);
                    }
                }, 10000);
            }
        }
    }


    /**
     * 详情页的广告数据
     */
    private void getBanner() {
        Api.getGoodsJsonApi().getDetailBanner(AndroidUtils.getAppVersion())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsDetailsBanner>() {
                    @Override
                    public void onSuccess(GoodsDetailsBanner detailBanner) {
                        // For the top banners, the picture URLs go to the banner view, and a click
                        // looks up the bean by position, ignoring positions outside the list.
                        if (!ListUtils.isEmpty(detailBanner.HFBanner)) {
                            mBanner.setVisibility(View.VISIBLE);
                            mBanner.setImageLoader(new UserCenterAdBannerImageLoader());
                            List<CommonBannerAdJumpBean> hfBnnaerList = detailBanner.HFBanner;
                            ArrayList<String> list = new ArrayList<>();
                            for (CommonBannerAdJumpBean bean :
                                    hfBnnaerList) {
                                list.add(bean.PicUrl);
                            }
                            mBanner.setData(list);
                            mBanner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    if (hfBnnaerList == null || hfBnnaerList.isEmpty() || hfBnnaerList.size() <= position) {
                                        return;
                                    }
                                    CommonBannerAdJumpBean bean = hfBnnaerList.get(position);
                                    ItemClickJumpUtils.adClick(NewGoodsDetailsActivity.this, bean);
                                    GoodsDetailsUtils.goodsDetailsAdClick();
                                }
                            });
                        }

                        if (!ListUtils.isEmpty(detailBanner.GuideBanner)) {
                            CommonBannerAdJumpBean info;
                            // Both branches pick the last entry of GuideBanner, since with a
                            // single entry index 0 is also the last.
                            if (detailBanner.GuideBanner.size() > 1) {
                                info = detailBanner.GuideBanner.get(detailBanner.GuideBanner.size() - 1);
                            } else {
                                info = detailBanner.GuideBanner.get(0);
                            }
                            if (!TextUtils.isEmpty(info.getJumpUrl())) {
                                // The guide image is added only when it has a jump URL and neither
                                // IsActivity nor IsPresale is 1.
                                if (mGoodsDetailBean.IsActivity != 1 && mGoodsDetailBean.IsPresale != 1) {
                                    mGoodsDetailsPicView.addBannerImage(info, mGoodsDetailBean.IsActivity, mGoodsDetailBean.IsPresale);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Subscribe
    public void onVideoChange(@NotNull GoodsDetailsLiveVideoEvent event) {
        // The video view reported by the detail view is stored here; the scroll listener and the
        // scroll-stop handler act only once it is set.
        mVideoView = event.view;
    }

    @Subscribe
    public void onPopClick(PopTextClickEvent event) {
        // This scrolls to the details by code; the flag keeps the listener from rewriting the tab,
        // and the tab's middle text follows the chosen index.
        isPopClick = true;
        scrollDetails();
        if (mGoodsDetailView != null)
            mGoodsDetailView.changeState(event.index);
        topTextChange(event.index);
    }

    @Subscribe
    public void PresellEndFinish(GoodsDetailsPreselEndEvent event) {
        // A presale-end event refills the page with the bean it carries.
        initDetailsData(event.commonGoodsDetailsBean);
    }


    public void topTextChange(int text) {
        // Index 1 shows 详情; every other value shows 实拍.
        String s = text == 1 ? "详情" : "实拍";
        mGoodsTab.setMidText(s);
    }


    private void goToBuyGoods() {
        if (mGoodsDetailBean == null) {
            return;
        }
        switch (mGoodsDetailBean.ItemType) {
            case 0:
            case 1:
                // Types 0 and 1 open the stored BuyUrl once the jump dialog is confirmed, and an
                // empty URL shows BuyMsg instead. The first clipboard entry is cleared after the
                // jump.
                if (TextUtils.isEmpty(mGoodsDetailBean.BuyUrl)) {

                    ToastUtils.showToast(mGoodsDetailBean.BuyMsg);

                } else {
                    ThreadAppPopUtils.showJumpDialog(this, "淘宝", isJump -> {
                        if (isJump) {
                            ItemClickJumpUtils.jumpBc(this, mGoodsDetailBean.BuyUrl);
                            AppClipboardUtils.clearClipboardFirstData();
                            formBuyScheme = "taobao";
                        }
                    });
                }

                break;
            case 2:
                // Types 2 and 3 request the link at once, while 4, 5 and 7 ask through the jump
                // dialog first. Each call passes isCopy false and isBuy true.
                buyJd(false, 1, true, mGoodsDetailBean.IsJx, mGoodsDetailBean.MiniProgramInfo);
                break;
            case 3:
                buyPdd(false, 1, true);
                break;
            case 4:
                ThreadAppPopUtils.showJumpDialog(this, "苏宁", isJump -> {
                    if (isJump) {
                        buySnUrl(false, 1, true);
                    }
                });
                break;
            case 5:
                ThreadAppPopUtils.showJumpDialog(this, "唯品会", isJump -> {
                    if (isJump) {
                        buyVip(false, 1, true, mGoodsDetailBean.VIPAdcode);
                    }
                });
                break;
            case 7:
                ThreadAppPopUtils.showJumpDialog(this, "抖音", isJump -> {
                    if (isJump) {
                        buyDy(false, 1, true);
                    }
                });
                break;
        }
    }

    /**
     * 是否唤起京东APP
     */
    private void buyJd(final boolean isCopy, int copyType, boolean isBuy, int isJx, SearchResponseData.JdExtension.MiniProgramInfo miniProgramInfo) {
        // A login is required, and needMGUserLogin returning true stops here. Copying or buying
        // then continues in JdBuyAuthListener after authorization.
        if (MGUserUtils.needMGUserLogin(NewGoodsDetailsActivity.this.context)) {
            return;
        }
        //京东的是在自己的页面复制
        JdAuthUtils.authorization(this, new JdBuyAuthListener(this, isBuy, isJx, isCopy, copyType, miniProgramInfo));
    }

    private void buyVip(final boolean isCopy, int copyType, boolean isBuy, String vipAdcode) {
        Api.getGoodsJsonApi().getVipGoodsUrl(MGUserUtils.getUserToken(), String.valueOf(productId), GoodsFromUtils.getBuyUseType(isBuy, jumpFromPage), vipAdcode)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<VipResponsData>() {
                    @Override
                    public void onSuccess(VipResponsData data) {
                        // In copy mode, copyType 0 copies getLinkCopy and other values copy
                        // getRecommendCopy. In buy mode, Code 0 routes to SchemaUrl and any other
                        // code shows Msg; the scheme tag is set in both cases.
                        if (isCopy) {
                            //复制逻辑
                            if (copyType == 0) {
                                AppClipboardUtils.copyText(mGoodsDetailBean.getLinkCopy(data.Url), "复制成功");
                            } else {
                                AppClipboardUtils.copyText(mGoodsDetailBean.getRecommendCopy(data.Url), "复制成功");
                            }
                        } else {
                            //购买逻辑
                            if (mGoodsDetailBean != null) {
                                mGoodsDetailBean.BuyUrl = data.Url;
                            }
                            if (data.Code == 0) {
                                MGRouter.route(context, data.SchemaUrl);
                            } else {
                                ToastUtils.showToast(data.Msg);
                            }
                            formBuyScheme = "vip";
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    public void buyDy(boolean isCopy, int copyType, boolean isBuy) {
        GoodsFromUtils.dyGoodsBuy(context, mGoodsDetailBean.DyDetailUrl, mGoodsDetailBean.ItemId, (DyBuyBean data) -> {
            // Copying needs a non-empty password in the reply. Prices are stored in hundredths, so
            // they are divided by 100d, and an ItemNum above 1 uses the multi-piece price text.
            if (isCopy) {
                if (StringUtils.isNotNull(data.password)) {
                    String dyOpen = AppConfigUtils.getString("dyKl");
                    String discountPrice = mGoodsDetailBean.ItemNum > 1 ? GoodsFromUtils.getPriceStringByMulti(mGoodsDetailBean.ItemNum, mGoodsDetailBean.dyFinnalPrice / 100d, mGoodsDetailBean.ItemType, 0, mGoodsDetailBean.QuanAmount, true, false) : FormatUtils.formatFloorPrice(mGoodsDetailBean.dyFinnalPrice / 100d, true);
                    String s = GoodsShareMakeUtils.getDyklTemplate(dyOpen, mGoodsDetailBean.ItemTitle, FormatUtils.formatFloorPrice(mGoodsDetailBean.ReservePrice / 100d, true), discountPrice, data.password);
                    AppClipboardUtils.copyText(s, "复制成功");
                }
            } else {
                try {
                    // Buy mode opens deepLink as a VIEW intent in a new task, and an empty link
                    // does nothing. If starting the intent fails, a missing app leads to a toast
                    // and the ShareLink in the browser, while an installed app leads to a failure
                    // toast.
                    if (StringUtils.isNull(data.deepLink)) {
                        return;
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data.deepLink));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(i);
                } catch (Exception e) {
                    if (!AndroidUtils.checkAppInstalled(context, "com.ss.android.ugc.aweme")) {
                        ToastUtils.showToast("未安装抖音APP");
                        AndroidUtils.openBrowser(NewGoodsDetailsActivity.this, data.ShareLink);
                    } else {
                        ToastUtils.showToast("打开抖音APP失败");
                    }
                }
            }
        });
    }

    /**
     * 分享赚按钮点击事件
     */
    private void goToShareGoods() {
        if (mGoodsDetailBean == null) {
            return;
        }
        switch (mGoodsDetailBean.ItemType) {
            case 0://淘宝和天猫
            case 1:
                // Types 0 and 1 pass the share data as a JSON string built from this map; quanKey
                // is normalized by StringUtils.handlerString.
                MapUtils map = new MapUtils();
                map.put("goodsShareMoney", mGoodsDetailBean.getShareGet());
                map.put("goodsMaxMoney", mGoodsDetailBean.getMaxMoneyGet());
                map.put("livePlanId", livePlanId);
                map.put("shakeDetails", shakeId);
                map.put("isStar", isStar);
                map.put("jumpFromPage", jumpFromPage);
                map.put("QuanActivityId", mGoodsDetailBean.QuanActivityId);
                map.put("quanKey", StringUtils.handlerString(quanKey));
                GoodsShareUtils.goToPage(
                        this,
                        mGoodsDetailBean,
                        JsonUtils.mapToJson(map.getMap()));
                break;
            case 2://京东
                // The other types pass a converted bean with the share and maximum earnings and
                // the source page; type 7 passes only the item id, rate and detail URL.
                GoodsShareUtils.goToPage(this,
                        GoodsDetailsUtils.compatibilityJdBean(mGoodsDetailBean),
                        mGoodsDetailBean.getShareGet(),
                        mGoodsDetailBean.getMaxMoneyGet(),
                        jumpFromPage);
                break;
            case 3:
                //拼多多
                GoodsShareUtils.goToPage(this,
                        GoodsDetailsUtils.compatibilityPddBean(mGoodsDetailBean, mGoodsDetailBean.GoodsSign, mGoodsDetailBean.ZsDuoId),
                        mGoodsDetailBean.getShareGet(),
                        mGoodsDetailBean.getMaxMoneyGet(),
                        jumpFromPage);
                break;
            case 4:
                //苏宁
                GoodsShareUtils.goToPage(this, GoodsDetailsUtils.compatibilitySnBean(mGoodsDetailBean), mGoodsDetailBean.getShareGet(), mGoodsDetailBean.getMaxMoneyGet(), jumpFromPage);
                break;
            case 5:
                //唯品会
                GoodsShareUtils.vipGoToPage(this, GoodsDetailsUtils.compatibityVipBean(mGoodsDetailBean), mGoodsDetailBean.getShareGet(), mGoodsDetailBean.getMaxMoneyGet(), jumpFromPage, mGoodsDetailBean.VIPAdcode);
                break;

            case 7:
                GoodsShareUtils.goToShareForDy(this, mGoodsDetailBean.ItemId, mGoodsDetailBean.Rate, mGoodsDetailBean.DyDetailUrl);
                break;
        }
    }

    /**
     * 商品参数初始化
     *
     * @param productId 商品id
     */
    private Observable<NewTbGoodsDetailsBean> getTbGoodsDetails(String productId) {
        HashMap<String, Object> map = new HashMap<>();
        // QuanKey is sent only when the JSON extras set it.
        if (StringUtils.isNotNull(quanKey)) {
            map.put("QuanKey", quanKey);
        }
        return Api.getMgItemApi().getNewTbGoodsDetail(isStar, String.valueOf(productId), AndroidUtils.getAppVersion(), 2, map);
    }

    /**
     * 详情购买文案
     */
    private Observable<GoodsDetailsBuyBean> getTbMuBuy(String productId, String QuanActivityId) {
        HashMap<String, Object> map = new HashMap<>();
        // QuanActivityId is added only when both it and quanKey are set. isStar is sent as a
        // boolean that is true for 1.
        if (StringUtils.isNotNull(quanKey, QuanActivityId)) {
            map.put("QuanActivityId", QuanActivityId);
        }
        return Api.getJsonApi().getGoodsDetailsBuy(MGUserUtils.getInviteCode(), productId, isStar == 1, shakeId, livePlanId, GoodsFromUtils.getBuyUseType(true, jumpFromPage), mBizSceneId, map);
    }


    private void initGoodsDetail() {
        // Both views are created here in code; getDetailsRecommend does nothing until the
        // recommendation view exists.
        mFlGoodsDetail.addView(mGoodsDetailView = new GoodsDetailView(this));
        mFlRecommendList.addView(mGoodsDetailRecommendView = new GoodsRecommendView(this));
        mTvCollect.setVisibility(View.VISIBLE);
        mTvTklCopy.setText(getCopyText());//底层的复制文字
    }

    private String getCopyText() {
        // The text depends on productPlatform, so this must run after initIntentData.
        if (productPlatform == 1 || productPlatform == 0) {
            return "复制口令";
        } else if (productPlatform == 7) {
            return "复制抖口令";
        } else {
            return "复制链接";
        }
    }


    private void initGoodsPicFrameLayout() {
        mFlGoodsPics.addView(mGoodsDetailsPicView = new GoodsDetailsPicView(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so exceptionRefreshData retries the
        // latest goods.
        setIntent(intent);
        initIntentData(intent);
    }

    /***
     * @param intent 获得页面的传递数据
     */
    private void initIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        // The platform defaults to 1 when the extra is missing.
        productPlatform = intent.getIntExtra("productPlatform", 1);
        String extras = intent.getStringExtra("extrasData");
        JSONObject object = null;
        // Only a string that starts with { and ends with } is parsed; any other extras leave the
        // fields filled from the JSON at their current values.
        if (StringUtils.isNotNull(extras) && extras.startsWith("{") && extras.endsWith("}")) {
            //表示是个json串
            object = JSONObject.parseObject(extras);

            if (object != null) {
                shakeId = object.getIntValue("shakeDetails");
                livePlanId = object.getIntValue("livePlanId");
                specialId = object.getIntValue("specialId");
                jumpFromPage = object.getIntValue("jumpFromPage");
                quanKey = StringUtils.handlerString(object.getString("quanKey"));
                jdMaterialUrl = object.getString("materialUrl");
                pddGoodsSign = object.getString("goodsSign");
                pddZsDuoId = object.getString("zsDuoId");
                mBizSceneId = object.getIntValue("BizSceneId");
                vipAdCode = object.getString("adCode");
            }
        }
        // Every platform reads productId from the Intent. Platform 4 also reads the supplier code,
        // platform 7 the rate and detail URL from the JSON, and the remaining platforms the isStar
        // flag.
        if (productPlatform == 4) {
            //苏宁获得单独的商品id
            productId = intent.getStringExtra("productId");
            supplierCode = intent.getStringExtra("supplierCode");
        } else if (productPlatform == 2) {
            //京东
            productId = intent.getStringExtra("productId");
        } else if (productPlatform == 3) {
            //拼多多
            productId = intent.getStringExtra("productId");

        } else if (productPlatform == 7) {
            //抖音
            productId = intent.getStringExtra("productId");
            if (object != null) {
                dyRate = object.getIntValue("rate");
                dyDetailUrl = object.getString("detailUrl");
            }
        } else {
            productId = intent.getStringExtra("productId");
            isStar = intent.getIntExtra("isStar", 0);
        }
        if (productPlatform == 1 || productPlatform == 0) {
            // Platforms 0 and 1 first ask for the server time and fall back to the device clock
            // when it comes back as 0. Each other known code starts its own loader, and unknown
            // codes start none.
            ServiceTimeUtils.serviceCurrentTime(new ServiceTimeUtils.OnServiceCurrentTime() {
                @Override
                public void currentTime(long serverTime) {
                    initTbGoodsDetailData(serverTime == 0 ? System.currentTimeMillis() : serverTime);
                }
            });
        } else if (productPlatform == 2) {
            initJdGoodsDetailsData();
        } else if (productPlatform == 3) {
            initPddGoodsDetailsData();
        } else if (productPlatform == 4) {
            initSnGoodsDetailData();
        } else if (productPlatform == 5) {
            //唯品会
            initVipGoodsDetailsData();
        } else if (productPlatform == 7) {
            initDyGoodsDetailData();//抖音的详情
        }
        // The guard is needed because onNewIntent runs this again on the same instance; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * These public hooks let other code hide the live icon, set the tab's middle text or set the
     * details tab text.
     */
    public void hideTopView() {
        mIvLive.setVisibility(View.GONE);
    }

    public void singleLiveTopView() {
        mGoodsTab.setMidText("实拍");
    }

    public void setDetailsText(String text) {
        mGoodsTab.setDetailsText(text);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in initResId and initIntentData.
        MgActivityCountUtils.removePageActivity(this);
        EventBus.getDefault().unregister(this);
    }

}
