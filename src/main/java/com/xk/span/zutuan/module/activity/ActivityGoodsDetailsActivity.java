/*
 * Shows the detail page for one item in a limited-quantity subsidy activity and runs its purchase
 * flow. initData reads the activity id and the item id from the Intent. It fetches the buy link
 * first and then the activity details, and setGoodsDetailsData fills a RecyclerView header with
 * pictures, prices, commission, countdown and coupon before loading description images into the
 * list. Buying goes through clickBuyGoods, a server check, the cached or refetched buy data and a
 * jump dialog. After that, one reused ActivityBuyDialog is rewritten in place for the payment
 * countdown and give-up steps. Fields such as quanAfterPrice, activityStatus, goodsBuyBean and
 * popupTextBean are filled by the loads and read by the click handlers, so a buy click gets past
 * its first check only once the details have arrived.
 */
package com.xk.span.zutuan.module.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renj.pagestatuscontroller.IRPageStatusController;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.GoodsDetailsWebData;
import com.xk.span.zutuan.bean.ImgInfoBean;
import com.xk.span.zutuan.bean.ResponseCodeBean;
import com.xk.span.zutuan.bean.activity.ActivityGoodsBuyCheckBean;
import com.xk.span.zutuan.bean.activity.ActivityGoodsDetailsBean;
import com.xk.span.zutuan.bean.activity.ActivityGoodsDetailsPostBean;
import com.xk.span.zutuan.bean.activity.ActivityGoodsSharePostBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.common.ui.widget.VerticalImageSpan;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.product.utils.BuyToastUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ThreadAppPopUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.autolayout.AutoRelativeLayout;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is its own click listener for the top bar, bottom bar, buy button, coupon row and
 * upgrade hint. The loading, empty, error and network pages are shown through BaseXswActivity
 * calls, and the empty page's texts are adjusted in statusPageInflateFinish.
 */
public class ActivityGoodsDetailsActivity extends BaseXswActivity implements View.OnClickListener {

    /**
     * Amount to pay after the coupon and shop discount, kept in the server's integer units and
     * divided by 100 wherever it is shown: DiscountPrice * ItemNum - QuanAmount - ShopJian. It is
     * set in setGoodsDetailsData before setActivityInfo and the buy dialog read it.
     */
    protected double quanAfterPrice;
    /**
     * Feeds the picture ViewPager in the header; its count drives the page label.
     */
    private ActivityDetailsVPAdapter activityDetailsVPAdapter;

    private RecyclerView recyclerView;
    private ImageView ivTopBack,ivTopShare;
    private LinearLayout llBottomHome,llBottomShare;
    private RadiusTextView tvBuy;

    /**
     * Inflated separately and attached as the list adapter's header, so all price and status views
     * below live inside it rather than in the activity layout.
     */
    private View headerView;
    private ViewPager vpPics;
    private RadiusLinearLayout llBuy;
    private ImageView ivBuyHeader;
    private TextView tvBuyMessage;
    private RadiusTextView tvPicPage;
    private TextView tvPayPrice;
    private RadiusTextView tvActCount;
    private TextView tvActStatusDesc;
    private ActivityTimeView atvActView;
    private TextView tvForecastPrice;
    private TextView tvReallyPrice;
    private TextView tvQuanValue;
    private TextView tvSubsidiesPrice;
    private TextView tvUpMoney;
    private TextView tvPrice;
    private TextView tvOriginalPrice;
    private RadiusTextView tvMoneyShare;
    private RadiusTextView tvMoneyOther;
    private TextView tvGoodsTitle;
    private TextView tvGoodsHelp;

    private AutoRelativeLayout rlGoodsDetailsCoupon;
    private TextView tvCouponPrice;
    private TextView tvCouponTime;

    /**
     * Adapter whose header is headerView and whose body rows are description image URLs;
     * setNewData(null) clears those rows.
     */
    private ActivityDetailsListAdapter activityDetailsListAdapter;
    /**
     * Built in setActivityInfo and left null until details load, which is what the share click
     * checks. Its SubAmount string is also reused in the buy dialog text.
     */
    private ActivityGoodsSharePostBean goodsSharePostBean;
    /**
     * Activity goods id from the Intent extra "id", 0 when absent; it is sent with each activity
     * request.
     */
    private long id;
    /**
     * Copy of the last loaded data.Status. onClick lets 0 buy, answers 1 with a not-started toast
     * and any other value with an ended toast.
     */
    private int activityStatus;
    /**
     * Subscriber of the repeating buy-message timer; it is created once in showBuyToast and
     * disposed in onDestroy.
     */
    private ProgressSubscriber<Long> buyToastObserver;
    private String itemTitle;
    /**
     * Buy-link response from getGoodsDetailsBuy. It stays null if the first request failed, and
     * startBuyGoods then fetches it again.
     */
    private GoodsDetailsBuyBean goodsBuyBean;
    /**
     * Rate from the buy response, set only when CanJump is 1. Otherwise it stays 0, and
     * setGoodsDetailsData falls back to data.Rate.
     */
    private int goodsRate;
    /**
     * Created on the first buy click and reused for each later dialog step. Every step resets the
     * flags, texts and click listener before calling refreshInfo.
     */
    ActivityBuyDialog activityBuyDialog;
    /**
     * Texts for the dialog steps (home, payment and give-up pages). It is null until the details
     * load, and clickBuyGoods refuses to continue without it.
     */
    private ActivityGoodsDetailsBean.PopupTextBean popupTextBean;
    /**
     * Route opened when the paid button is tapped in the payment countdown dialog.
     */
    private String orderJumpUrl;
    /**
     * Item id from the Intent extra "itemId", used for the buy link and the description images.
     */
    private String itemId;

    @Override
    public int initResId() {
        return R.layout.activity_goods_details;
    }

    @Override
    protected void initView() {
        StatusBarUtil.transparencyBar(this,R.color.color_main);
        recyclerView = findViewById(R.id.recycler_view);

        ivTopBack = findViewById(R.id.iv_top_back);
        ivTopShare = findViewById(R.id.iv_top_share);
        llBottomHome = findViewById(R.id.ll_bottom_home);
        llBottomShare = findViewById(R.id.ll_bottom_share);
        tvBuy = findViewById(R.id.tv_buy);

        // Inflated with no parent so it can be handed to the adapter as a header; it is attached
        // before setAdapter.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_goods_details_header, null);

        vpPics = headerView.findViewById(R.id.vp_pics);
        llBuy = headerView.findViewById(R.id.ll_buy);
        ivBuyHeader = headerView.findViewById(R.id.iv_buy_header);
        tvBuyMessage = headerView.findViewById(R.id.tv_buy_message);
        tvPicPage = headerView.findViewById(R.id.tv_pic_page);
        tvPayPrice = headerView.findViewById(R.id.tv_pay_price);
        tvActCount = headerView.findViewById(R.id.tv_act_count);
        tvActStatusDesc = headerView.findViewById(R.id.tv_act_status_desc);
        atvActView = headerView.findViewById(R.id.atv_act_view);
        tvForecastPrice = headerView.findViewById(R.id.tv_forecast_price);
        tvReallyPrice = headerView.findViewById(R.id.tv_really_price);
        tvQuanValue = headerView.findViewById(R.id.tv_quan_value);
        tvSubsidiesPrice = headerView.findViewById(R.id.tv_subsidies_price);
        tvUpMoney = headerView.findViewById(R.id.tv_up_money);
        tvPrice = headerView.findViewById(R.id.tv_price);
        tvOriginalPrice = headerView.findViewById(R.id.tv_original_price);
        tvMoneyShare = headerView.findViewById(R.id.tv_money_share);
        tvMoneyOther = headerView.findViewById(R.id.tv_money_other);
        tvGoodsTitle = headerView.findViewById(R.id.tv_goods_title);
        rlGoodsDetailsCoupon = headerView.findViewById(R.id.rl_goods_details_coupon);
        tvCouponPrice = headerView.findViewById(R.id.tv_coupon_price);
        tvCouponTime = headerView.findViewById(R.id.tv_coupon_time);
        tvGoodsHelp = headerView.findViewById(R.id.tv_goods_help);


        // Both views start hidden. setBuyNullPageConfig and handlerUpgradeMessage show them only
        // when the loaded data calls for it.
        tvGoodsHelp.setVisibility(View.GONE);
        tvUpMoney.setVisibility(View.GONE);
        TextViewUtils.setStrikeThrough(tvOriginalPrice);

        activityDetailsVPAdapter = new ActivityDetailsVPAdapter(this);
        vpPics.setAdapter(activityDetailsVPAdapter);
        vpPics.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager positions are zero-based, so position 0 of 3 pictures reads 1/3.
                // Because this fires only on page changes, setGoodsDetailsData writes the initial
                // label itself.
                tvPicPage.setText(position + 1 + "/" + activityDetailsVPAdapter.getCount());
            }
        });

        activityDetailsListAdapter = new ActivityDetailsListAdapter();
        // Nested scrolling is turned off, so the list does not dispatch nested scroll events to a
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        activityDetailsListAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(activityDetailsListAdapter);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra yields id 0, which is still sent to the detail requests.
        id = intent.getLongExtra("id", 0);
        itemId = intent.getStringExtra("itemId");
        // The two run independently; the result of postActivityGoodsDetailsMat is never used.
        requestData();
        postActivityGoodsDetailsMat();
    }

    private void requestData() {
        // The loading page stays until the details request ends in content, empty, error or
        // network pages, or until the buy request hits a network error.
        showLoadingView();
        requestBuyData();
    }

    /**
     * Posts the activity id with the user token. Both callbacks are empty, so nothing on screen
     * depends on this request.
     */
    private void postActivityGoodsDetailsMat(){
        ActivityGoodsDetailsPostBean detailsPostBean = new ActivityGoodsDetailsPostBean(id, MGUserUtils.getUserToken());
        Api.getGoodsJsonApi().postActivityGoodsDetailsMat(detailsPostBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {

                    @Override
                    protected void onNetWorkException(NoNetworkException netWorkException) {

                    }

                    @Override
                    public void onSuccess(String data) {

                    }
                });
    }

    /**
     * First step of loading. Success and ordinary failures both continue to requestDetailsData;
     * only onNetWorkException stops the chain at the network page.
     */
    private void requestBuyData() {
        // An itemId that StringUtils.isNull reports as null is sent as "0".
        Api.getJsonApi().getGoodsDetailsBuy(MGUserUtils.getInviteCode(),
                StringUtils.isNull(itemId) ? "0" : itemId,
                false,
                0, 0, 0, 0, new HashMap()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<GoodsDetailsBuyBean>() {
            @Override
            public void onException(Throwable e, int code) {
                requestDetailsData();
            }

            @Override
            public void onSuccess(GoodsDetailsBuyBean data) {
                // The bean is stored even when CanJump is not 1, so reallyBuyGoods can later show
                // its Msg instead of refetching.
                goodsBuyBean = data;
                if (data != null) {
                    if (data.CanJump == 1) {
                        goodsRate = data.Rate;
                    } else {
                        ToastUtils.showToast(data.Msg);
                    }
                }
                requestDetailsData();
            }

            @Override
            protected void onNetWorkException(NoNetworkException netWorkException) {
                showNetErrorView();
            }
        });
    }

    /**
     * Loads the activity details. It also runs again when the countdown ends and after the
     * failed-check notice, so status, prices and buttons are redrawn from fresh data.
     */
    void requestDetailsData() {

        Api.getGoodsJsonApi().getActivityGoodsDetails(id, AndroidUtils.getAppVersion())
                .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ActivityGoodsDetailsBean>() {
            @Override
            public void onSuccess(ActivityGoodsDetailsBean data) {
                if (data == null) {
                    showEmptyView();
                } else {
                    // Kept for the dialog steps; a later null here makes clickBuyGoods stop with a
                    // toast.
                    popupTextBean = data.PopupText;
                    setGoodsDetailsData(data);
                }
            }

            @Override
            protected void onException(Throwable e, int code) {
                // Code 601 is shown as the empty page, whose texts statusPageInflateFinish
                // replaces; every other code gets the exception page, which retries through
                // exceptionRefreshData.
                if (code == 601) {
                    showEmptyView();
                } else {
                    showExceptionView();
                }
            }

            @Override
            protected void onNetWorkException(NoNetworkException netWorkException) {
                showNetErrorView();
            }
        });
    }

    private void setGoodsDetailsData(ActivityGoodsDetailsBean data) {
        int discountPrice = data.DiscountPrice;
        int quanAmount = data.QuanAmount;
        orderJumpUrl = data.OrderJumpUrl;

        ArrayList<String> banners = new ArrayList<>();
        // When ImageList is empty the single ItemImage becomes the only banner. The page label
        // then starts at 1/N for N banners.
        if (ListUtils.isEmpty(data.ImageList)) {
            banners.add(data.ItemImage);
        } else {
            banners.addAll(data.ImageList);
        }
        activityDetailsVPAdapter.setDataList(banners);
        if (ListUtils.notEmpty(banners)) {
            tvPicPage.setText("1" + "/" + banners.size());
            tvPicPage.setVisibility(View.VISIBLE);
        } else {
            tvPicPage.setVisibility(View.GONE);
        }

        itemTitle = data.ItemTitle;

        Drawable drawable;
        // Badge choice is checked in order: ItemType 1 first, then IsTmall 1, otherwise the
        // remaining icon. It is drawn 14dp square.
        if (data.ItemType == 1) {
            drawable = getResources().getDrawable(R.mipmap.goods_jd_icon);
        } else if (data.IsTmall == 1) {
            drawable = getResources().getDrawable(R.mipmap.tm_icon);
        } else {
            drawable = getResources().getDrawable(R.mipmap.tb_icon);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtil.dip2px(14), DensityUtil.dip2px(14));

            // Three leading spaces: the span covers characters 0 and 1 with the icon, and the
            // third space separates it from the title. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at its edges out of the span.
            SpannableString spannableString = new SpannableString("   " + itemTitle);
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            spannableString.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvGoodsTitle.setText(spannableString);
        } else {
            tvGoodsTitle.setText(itemTitle);
        }

        // Integer arithmetic, then widened to double. Example: DiscountPrice 1990, ItemNum 1,
        // QuanAmount 500 and ShopJian 100 give 1390; with SubAmount 300 the price shown below is
        // (1390 - 300) / 100 = 10.9 before formatting.
        quanAfterPrice = ((discountPrice * data.ItemNum) - quanAmount - data.ShopJian);
        //商品价格
        if (data.ItemNum > 1) {
            // With more than one unit, smaller text and the multi-count string replace the
            // prefixed price, and the struck original price is hidden.
            tvPrice.setTextSize(16);
            tvOriginalPrice.setVisibility(View.GONE);
            String priceString = GoodsFromUtils.getPriceStringByMulti(data.ItemNum,
                    (quanAfterPrice-data.SubAmount)  / 100.0, data.IsTmall,data.QuanAmount);
            tvPrice.setText(priceString);

        } else {

            // Single unit: larger text, with the prefix pair from getPricePrefix passed to
            // modifyPriceTextSize together with the 0.8 scale.
            tvPrice.setTextSize(24);
            // 根据前缀改变past大小
            Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(data.ItemType, data.IsTmall, data.QuanAmount);
            tvPrice.setText(StringSpannableUtils.modifyPriceTextSize(pricePrefix.first + FormatUtils.formatFloorPrice((quanAfterPrice-data.SubAmount) / 100.0, false), 0.8f, 0, pricePrefix.second));

            // The struck original price appears only when a coupon or shop discount lowers the
            // price. Here it is DiscountPrice alone, since ItemNum is at most 1 in this branch.
            if (quanAmount > 0||data.ShopJian>0) {
                tvOriginalPrice.setVisibility(View.VISIBLE);
                tvOriginalPrice.setText(GoodsFromUtils.getOriginalPricePrefix(data.ItemType, data.IsTmall)
                        + FormatUtils.formatFloorPrice(discountPrice / 100.0, false));
            } else {
                tvOriginalPrice.setVisibility(View.GONE);
            }
        }

        // 使用更新的比例赚取
        int uriRate = goodsRate;

        // Example: if the buy response left goodsRate at 0 because CanJump was not 1 or the
        // request failed, the detail's own Rate is used.
        if (uriRate <= 0) {
            uriRate = data.Rate;
        }
        //赚取金额
        double makeMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(data.DiscountPrice * data.ItemNum,
                data.QuanAmount+data.ShopJian, uriRate);
        // Both amounts use the total DiscountPrice * ItemNum, the combined QuanAmount + ShopJian
        // discount and the same rate. makeMoney is shown as the commission, and together with
        // maxMoney it feeds the upgrade hint.
        final double maxMoney = GoodsShareMakeUtils
                .shopCalcGoodsMaxMoney(data.DiscountPrice * data.ItemNum,
                        data.QuanAmount+data.ShopJian,uriRate);

        tvMoneyShare.setText("佣金" + FormatUtils.formatFloorPrice(makeMoney));
        // SubAmount is shown divided by 100, like the other server prices.
        tvMoneyOther.setText("平台补贴" + FormatUtils.formatFloorPrice(data.SubAmount/100.0));


        // Must run after quanAfterPrice is set, since it formats that value into the header and
        // into the share bean.
        setActivityInfo(data);

        // 处理升级赚取提示
        handlerUpgradeMessage(makeMoney, maxMoney);
        //优惠券信息
        if (data.QuanAmount <= 0) {
            // The coupon row is hidden for a QuanAmount of zero or less; otherwise it shows the
            // amount and the validity range.
            rlGoodsDetailsCoupon.setVisibility(View.GONE);
        } else {
            rlGoodsDetailsCoupon.setVisibility(View.VISIBLE);
            tvCouponPrice.setText(FormatUtils.formatFloorPrice(quanAmount / 100.0));
            tvCouponTime.setText(FormatUtils.formatCouponStrTime(data.QuanStartTime, data.QuanEndTime));
        }

        // 设置无商品提示配置信息
        setBuyNullPageConfig(data);

        //购买信息
        showBuyToast();
        // Only ItemType 0 loads description images. Other types clear the list, so rows from an
        // earlier load do not remain after a reload.
        if(data.ItemType==0){
            loadAliGoodsImageTextBackup(itemId);
        }else {
            activityDetailsListAdapter.setNewData(null);
        }
        // The content page is shown right away; the description images arrive later and fill the
        // list on their own.
        showContentView();
    }

    private void showBuyToast() {
        // The null check keeps reloads from starting a second timer. The first tick comes after
        // 1.5 s and the next ones every 8 s, each delivered on the main thread to show a buy
        // message in the header.
        if (buyToastObserver == null) {
            buyToastObserver = new ProgressSubscriber<Long>() {
                WeakReference<ActivityGoodsDetailsActivity> weakReference;

                @Override
                public void onSuccess(Long data) {
                    // Each tick wraps the activity and shows the message only while get() returns
                    // it.
                    weakReference = new WeakReference<>(ActivityGoodsDetailsActivity.this);
                    if (weakReference.get() != null) {
                        BuyToastUtils.showToast(llBuy, ivBuyHeader, tvBuyMessage);
                    }
                }
            };
            Observable.interval(1500, 8000, TimeUnit.MILLISECONDS, Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(buyToastObserver);
        }
    }

    private void setActivityInfo(ActivityGoodsDetailsBean data) {
        // The upfront payment is quanAfterPrice before SubAmount is subtracted; the forecast price
        // below subtracts it.
        tvPayPrice.setText(FormatUtils.formatFloorPrice(quanAfterPrice / 100.0));
        tvActCount.setText("限量" + data.SubCount + "件");
        String forecastPrice = FormatUtils.formatFloorPrice((quanAfterPrice-data.SubAmount) / 100.0);
        tvForecastPrice.setText(StringSpannableUtils.modifyPriceTextSize(forecastPrice, 0.8f, 0, 1));

        String reallyPrice = FormatUtils.formatFloorPrice((data.DiscountPrice) / 100.0D);
        tvReallyPrice.setText(StringSpannableUtils.modifyPriceTextSize(reallyPrice, 0.8f, 0, 1));

        String quanValue = FormatUtils.formatFloorPrice((data.QuanAmount + data.ShopJian) / 100.0);
        tvQuanValue.setText(StringSpannableUtils.modifyPriceTextSize(quanValue, 0.8f, 0, 1));

        String money = FormatUtils.formatFloorPrice((data.SubAmount) / 100.0);
        tvSubsidiesPrice.setText(StringSpannableUtils.modifyPriceTextSize(money, 0.8f, 0, 1));

        activityStatus = data.Status;
        // Status 0 counts down to the end and enables the gradient buy button. Status 1 counts
        // down to the start with a disabled-colour button. Any other value hides the countdown and
        // shows the ended state.
        if (data.Status == 0) {
            atvActView.setVisibility(View.VISIBLE);
            tvActStatusDesc.setText("距结束");
            atvActView.setCountDownTimeValue(data.LeftSecond);
            tvBuy.setText("马上抢");
            tvBuy.setShaderInfo(10, new int[]{ResUtils.getColor(R.color.color_main), ResUtils.getColor(R.color.color_main2)}, 330);
        } else if (data.Status == 1) {
            atvActView.setVisibility(View.VISIBLE);
            tvActStatusDesc.setText("距开始");
            atvActView.setCountDownTimeValue(data.LeftSecond);
            tvBuy.setText("即将开抢");
            tvBuy.setBackgroundColor(ResUtils.getColor(R.color.color_disable_main));
        } else {
            tvActStatusDesc.setText("活动已结束");
            atvActView.setVisibility(View.GONE);
            tvBuy.setText("活动已结束");
            tvBuy.setBackgroundColor(ResUtils.getColor(R.color.color_second_text2));
        }

        // Snapshot of formatted prices, rebuilt on every detail load. The share page uses it, and
        // so does the first buy dialog's SubAmount text.
        goodsSharePostBean = new ActivityGoodsSharePostBean(id,
                data.ItemImage,
                FormatUtils.formatFloorPrice(data.DiscountPrice / 100.0, false),
                FormatUtils.formatFloorPrice(data.QuanAmount / 100.0, false),
                FormatUtils.formatFloorPrice(data.SubAmount / 100.0, false),
                FormatUtils.formatFloorPrice((quanAfterPrice-data.SubAmount) / 100.0, false));

    }

    /**
     * 处理赚钱提示语
     *
     * @param makeMoney
     * @param maxMoney
     */
    private void handlerUpgradeMessage(double makeMoney, double maxMoney) {
        // Hides the hint when both amounts are zero, so no zero-value message is shown.
        if (makeMoney == 0 && maxMoney == 0) {
            tvUpMoney.setVisibility(View.GONE);
        } else {
            // 实际赚钱比例大于升级成代理商后的比例时，不显示升级提示信息
            if (goodsRate > 0 && ProxyUtils.getProxyUpdataRate() > 0
                    && goodsRate > ProxyUtils.getProxyUpdataRate()) {
                tvUpMoney.setVisibility(View.GONE);
            } else {
                // The placeholders {selfearn} and {upselfearn} in the configured text become the
                // current and maximum amounts. When the flag is not "1", the view keeps its
                // current visibility, which is GONE unless an earlier load showed it.
                if (MGUserUtils.getGoodsDetailIsShow().equals("1")) {
                    String text = MGUserUtils.getGoodsDetailText();
                    text = text.replace("{selfearn}", FormatUtils.formatFloorPrice(makeMoney, false));
                    text = text.replace("{upselfearn}", FormatUtils.formatFloorPrice(maxMoney, false));
                    // Checked after replacement, so empty configured text hides the view rather
                    // than showing a blank line.
                    if (TextUtils.isEmpty(text)) {
                        tvUpMoney.setVisibility(View.GONE);
                    } else {
                        tvUpMoney.setText(text);
                        tvUpMoney.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void setBuyNullPageConfig(ActivityGoodsDetailsBean data){
        ActivityGoodsDetailsBean.ItemNullConfigBean itemNullConfigBean = data.ItemNullConfig;
        // The help text is shown only when ItemNullConfig exists with Status 1; tapping it routes
        // to that config's JumpUrl. Every other case hides it.
        if(itemNullConfigBean!=null){
            if(itemNullConfigBean.Status==1){
                tvGoodsHelp.setVisibility(View.VISIBLE);
                tvGoodsHelp.setText(itemNullConfigBean.Remark);
                tvGoodsHelp.setOnClickListener(v -> MGRouter.route(ActivityGoodsDetailsActivity.this,itemNullConfigBean.JumpUrl));
            }else {
                tvGoodsHelp.setVisibility(View.GONE);
            }
        }else {
            tvGoodsHelp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void exceptionRefreshData() {
        // Retrying from the exception page restarts the whole chain, beginning with the buy-link
        // request.
        requestData();
    }

    @Override
    protected void statusPageInflateFinish(@NonNull IRPageStatusController controller, int pageType, @NonNull Object extra, View view) {
        // 101: 空页面
        if(pageType == 101){
            // Empty page for this screen: replaces its text with the removed-item message and
            // makes its back view visible.
            TextView tvEmpty = view.findViewById(R.id.tv_layout_empty);
            TextView tvEmptyBack = view.findViewById(R.id.tv_back_layout_empty);
            tvEmptyBack.setVisibility(View.VISIBLE);
            tvEmpty.setText("抱歉，该商品已经下架");
        }
    }

    @Override
    protected void initListener() {
        ivTopBack.setOnClickListener(this);
        ivTopShare.setOnClickListener(this);
        tvUpMoney.setOnClickListener(this);
        llBottomHome.setOnClickListener(this);
        llBottomShare.setOnClickListener(this);
        rlGoodsDetailsCoupon.setOnClickListener(this);
        tvBuy.setOnClickListener(this);

        // Long-pressing the title copies it when it is not null. Returning false leaves the long
        // click unconsumed.
        tvGoodsTitle.setOnLongClickListener(view -> {
            if (StringUtils.isNotNull(itemTitle)) {
                AppClipboardUtils.copyText(itemTitle, "复制商品标题成功", "复制商品标题失败");
            }
            return false;
        });

        // When the countdown ends, the details are reloaded so the new Status switches labels,
        // colours and buy behaviour.
        atvActView.setOnTimeFinishListener(() -> requestDetailsData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            // Both share entries open the share page only after setActivityInfo has built the
            // share bean; before that they show a load-failure toast.
            case R.id.iv_top_share:
            case R.id.ll_bottom_share:
                if (goodsSharePostBean != null) {
                    ActivityGoodsShareActivity.goPage(this, goodsSharePostBean);
                } else {
                    ToastUtils.showToast("数据加载失败");
                }
                break;
            case R.id.ll_bottom_home:
                MainActivity.goToPage(this);
                break;
            // The buy button and the coupon row take one path, gated by the status from the last
            // detail load.
            case R.id.tv_buy:
            case R.id.rl_goods_details_coupon:
                if (activityStatus == 0) {
                    clickBuyGoods();
                } else if (activityStatus == 1) {
                    ToastUtils.showToast("活动还未开始哦~");
                } else {
                    ToastUtils.showToast("很抱歉，活动已结束~");
                }
                break;

            // The upgrade hint opens the configured jump URL in the in-app web page.
            case R.id.tv_up_money:
                MGWebActivity.goToPage(this, MGUserUtils.getGoodsDetailJumpUrl());
                break;
            default:
                break;
        }
    }

    private void clickBuyGoods() {
        // Checks run in order: details loaded, user logged in, channel record not required. Each
        // can return early, and the login and channel helpers decide their own follow-up.
        if (popupTextBean == null) {
            ToastUtils.showToast("数据获取失败");
            return;
        }

        if (MGUserUtils.needMGUserLogin(this)) {
            return;
        }

        if (MGUserUtils.needChannelRecord()) {
            return;
        }

        // One dialog instance serves every step. Later steps rewrite its contents through the same
        // builder calls instead of creating new dialogs.
        if (activityBuyDialog == null) {
            activityBuyDialog = ActivityBuyDialog.newInstance();
        }
        // Every flag is reset because earlier steps may have changed them. The text combines the
        // upfront quanAfterPrice with the SubAmount to be returned.
        activityBuyDialog.setDescShow(true)
                .setWaitShow(false)
                .setEmptyBtShow(false)
                .setCloseShow(true)
                .setTitle("百万补贴小贴士")
                .setDescContent("先付款"+ FormatUtils.formatFloorPrice(quanAfterPrice / 100.0, false)
                        + "元，后返补贴"+goodsSharePostBean.SubAmount+"元")
                .setContent(popupTextBean.HomePageText)
                .setSolidContent("我知道了，去下单")
                .setOnClickListener((dialog, which) -> {
                    // Only the solid button goes on to the server check; other buttons leave the
                    // flow here.
                    if (which == ActivityBuyDialog.CLICK_TYPE_SOLID) {
                        checkBuyGoodsInfo();
                    }
                }).refreshInfo();
        activityBuyDialog.show(getSupportFragmentManager(), "buy");
    }

    private void checkBuyGoodsInfo(){
        // The check posts the same id and token as the other activity calls and shows a progress
        // indicator with the given text while it waits.
        Api.getGoodsJsonApi().postActivityGoodsDetailsBuyCheck(new ActivityGoodsDetailsPostBean(id, MGUserUtils.getUserToken()))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ActivityGoodsBuyCheckBean>(this,"加载中") {
                    @Override
                    public void onSuccess(ActivityGoodsBuyCheckBean data) {
                        // Status 1 passes LeftSeconds on to the jump step. Any other status
                        // rewrites the dialog into a notice with the server message, and its
                        // confirm button reloads the details and dismisses it.
                        if(data.Status==1){
                            //购物校验没有问题
                            startBuyGoods(data.LeftSeconds);
                        }else {
                            activityBuyDialog.setDescShow(false)
                                    .setWaitShow(false)
                                    .setEmptyBtShow(false)
                                    .setCloseShow(false)
                                    .setTitle("温馨提示")
                                    .setContent(data.Msg)
                                    .setSolidContent("确定")
                                    .setOnClickListener((dialog, which) -> {
                                        if (which == ActivityBuyDialog.CLICK_TYPE_SOLID) {
                                            requestDetailsData();
                                            dialog.dismiss();
                                        }
                                    }).refreshInfo();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        // Code 601 fails silently here, while other errors show a toast.
                        if(code!=601){
                            ToastUtils.showToast("请求数据失败");
                        }
                    }
                });
    }

    /**
     * Uses the cached buy response when there is one. Otherwise it refetches with itemId as is (no
     * "0" substitution) and continues in reallyBuyGoods.
     */
    void startBuyGoods(long leftSeconds) {
        if (goodsBuyBean != null) {
            reallyBuyGoods(leftSeconds);
        } else {
            Api.getJsonApi().getGoodsDetailsBuy(MGUserUtils.getInviteCode(),
                    itemId,
                    false,
                    0, 0, 0, 0, new HashMap()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<GoodsDetailsBuyBean>() {
                @Override
                public void onException(Throwable e, int code) {
                    if(code!=601){
                        ToastUtils.showToast("请求失败");
                    }
                }

                @Override
                public void onSuccess(GoodsDetailsBuyBean data) {
                    // Cached so later calls skip this request.
                    goodsBuyBean = data;
                    reallyBuyGoods(leftSeconds);
                }
            });
        }
    }

    private void reallyBuyGoods(long leftSeconds){
        // CanJump 1 shows a jump confirmation. On confirm the Url opens and, if leftSeconds is
        // positive, the dialog switches to the payment countdown. Example: when
        // confirmGiveUpDialog calls this with 0, the jump happens but no countdown is shown.
        if(goodsBuyBean.CanJump==1){
            ThreadAppPopUtils.showJumpDialog(this, "淘宝", isResult -> {
                if (isResult) {
                    ItemClickJumpUtils.jumpBc(this, goodsBuyBean.Url);
                    if (leftSeconds > 0) {
                        buyAfterDialogHint(leftSeconds);
                    }
                }
            });
        }else {
            // A buy response that does not allow the jump only shows its Msg.
            ToastUtils.showToast(goodsBuyBean.Msg);
        }
    }

    /**
     * 购买后弹窗提示
     *
     * @param leftSeconds 倒计时时长
     */
    private void buyAfterDialogHint(long leftSeconds) {
        // Turns the same dialog into a countdown of leftSeconds with four outcomes. Wait and
        // finish only dismiss; empty opens the give-up confirmation; solid dismisses and routes to
        // orderJumpUrl.
        activityBuyDialog
                .setDescShow(true)
                .setWaitShow(true)
                .setEmptyBtShow(true)
                .setCloseShow(false)
                .setTitle("付款倒计时")
                .setDescEndTime(leftSeconds)
                .setContent(popupTextBean.PaymentPageText)
                .setEmptyContent("放弃")
                .setSolidContent("已付款")
                .setWaitContent("再想想")
                .setOnClickListener((dialog, which) -> {
                    if (which == ActivityBuyDialog.CLICK_TYPE_WAIT) {
                        dialog.dismiss();
                    } else if (which == ActivityBuyDialog.CLICK_TYPE_EMPTY) {
                        confirmGiveUpDialog();
                    } else if (which == ActivityBuyDialog.CLICK_TYPE_SOLID) {
                        dialog.dismiss();
                        MGRouter.route(this, orderJumpUrl);
                    } else if (which == ActivityBuyDialog.CLICK_TYPE_FINISH) {
                        dialog.dismiss();
                    }
                }).refreshInfo();
    }

    /**
     * Give-up confirmation. Confirming dismisses and posts the give-up request; cancelling
     * dismisses and reruns startBuyGoods with 0, so the jump repeats without a new countdown.
     */
    private void confirmGiveUpDialog(){
        activityBuyDialog
                .setDescShow(false)
                .setWaitShow(false)
                .setEmptyBtShow(true)
                .setCloseShow(false)
                .setTitle("温馨提示")
                .setContent(popupTextBean.GiveupPageText)
                .setEmptyContent("确认放弃")
                .setSolidContent("取消，继续购买")
                .setOnClickListener((dialog, which) -> {
                    if (which == ActivityBuyDialog.CLICK_TYPE_EMPTY) {
                        dialog.dismiss();
                        confirmGiveUpBuy();
                    } else if (which == ActivityBuyDialog.CLICK_TYPE_SOLID) {
                        dialog.dismiss();
                        startBuyGoods(0);
                    }
                }).refreshInfo();
    }

    /**
     * Shows the server's message on success; network errors are ignored.
     */
    private void confirmGiveUpBuy(){
        ActivityGoodsDetailsPostBean detailsPostBean = new ActivityGoodsDetailsPostBean(id, MGUserUtils.getUserToken());
        Api.getGoodsJsonApi().postActivityGoodsDetailsGiveUp(detailsPostBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseCodeBean>() {
                    @Override
                    public void onSuccess(ResponseCodeBean data) {
                        ToastUtils.showToast(data.msg);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException netWorkException) {

                    }
                });
    }

    /**
     * Second source for description images. It sends the product id as JSON to a remote
     * description endpoint, parses the returned HTML with Jsoup and keeps the img sources.
     */
    protected void loadAliGoodsImageText(final String productId) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", String.valueOf(productId));
        paramsMap.put("type", String.valueOf(1));
        // Example: productId "123" becomes a JSON object with id "123" and type "1"; the key order
        // follows the HashMap.
        String data = JSONObject.toJSONString(paramsMap);
        String mJsonUrl = "https://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/";
        // The first subscribeOn, nearest the request, decides where the request and the map run.
        // observeOn moves the result to the main thread for the adapter.
        Api.getGoodsJsonApi().getGoodsDetails(mJsonUrl, data)
                .subscribeOn(Schedulers.io())
                .map(new Function<GoodsDetailsWebData, List<String>>() {
                    @Override
                    public List<String> apply(GoodsDetailsWebData goodsDetailsWebData) throws Exception {
                        List<String> resultList = new ArrayList<>();
                        // A null response, null data or empty description yields an empty list,
                        // which clears the rows below.
                        if (goodsDetailsWebData != null && goodsDetailsWebData.data != null
                                && StringUtils.isNotNull(goodsDetailsWebData.data.pcDescContent)) {
                            Document doc = Jsoup.parse(goodsDetailsWebData.data.pcDescContent);
                            if (doc != null) {
                                Elements imgElements = doc.getElementsByTag("img");
                                for (int i = 0; i < imgElements.size(); i++) {
                                    Element element = imgElements.get(i);
                                    String imgSrc = element.attr("src");
                                    if (!TextUtils.isEmpty(imgSrc)) {
                                        // A src with no "http" anywhere, for example one starting
                                        // with //, gets the http: prefix; any other src is kept as
                                        // is.
                                        if (!imgSrc.contains("http")) {
                                            imgSrc = "http:" + imgSrc;
                                        }
                                        // 不使用gif图片
                                        if (!imgSrc.contains(".gif")) {
                                            resultList.add(imgSrc);
                                        }
                                    }
                                }
                            }
                        }
                        return resultList;
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> data) {
                        // Both a non-empty list and an empty result replace the rows;
                        // setNewData(null) leaves only the header.
                        if (ListUtils.notEmpty(data)) {
                            activityDetailsListAdapter.setNewData(data);
                        } else {
                            activityDetailsListAdapter.setNewData(null);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // Errors also clear the rows, so the page ends with just the header.
                        activityDetailsListAdapter.setNewData(null);
                    }
                });
    }

    /**
     * 备用接口
     *
     * @param itemId
     */
    private void loadAliGoodsImageTextBackup(final String itemId) {

        // Primary image source: the backup endpoint's PicUrl list. An empty result or any error
        // falls through to loadAliGoodsImageText with the same id.
        Api.getGoodsJsonApi().getGoodsDetailsBackup(itemId).subscribeOn(Schedulers.io())
                .map(new Function<ArrayList<ImgInfoBean>, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> apply(ArrayList<ImgInfoBean> imgInfoBeans) throws Exception {
                        ArrayList<String> resultList = new ArrayList<>();
                        if (imgInfoBeans != null) {
                            for (int i = 0; i < imgInfoBeans.size(); i++) {
                                String imgSrc = imgInfoBeans.get(i).PicUrl;
                                // Empty URLs are skipped, so a list of only empty entries counts
                                // as empty and triggers the fallback.
                                if (!TextUtils.isEmpty(imgSrc)) {
                                    resultList.add(imgSrc);
                                }
                            }
                        }

                        return resultList;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> data) {
                        if (ListUtils.notEmpty(data)) {
                            activityDetailsListAdapter.setNewData(data);
                        } else {
                            loadAliGoodsImageText(itemId);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        loadAliGoodsImageText(itemId);
                    }
                });

    }

    /**
     * The extras use the keys initData reads. The Intent passes through
     * ActivityUtils.intentAddNewTask before the start.
     */
    public static void goPage(Context context,long id,String itemId) {
        Intent intent = new Intent(context, ActivityGoodsDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("itemId", itemId);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the repeating buy-message timer so it stops ticking after destruction; it is
        // null if the details never loaded.
        if(buyToastObserver!=null){
            buyToastObserver.dispose();
        }
    }
}
