/*
 * Shows the detail page for an app search item passed in the launching intent, along with a shop
 * state and an optional promotion link and plan rate. onCreate calls bindGoods once. bindGoods
 * treats prices as integers in hundredths of a yuan and shows either an after-coupon price with
 * commission or a spend-and-save rule. The fields it fills stay in place for the later click
 * handlers. onBuyClick refuses items whose shop state is non-zero, then routes on whether the link
 * is null, empty or set, on whether a given app package is installed, and on the jump settings in
 * UserConfig.
 */
package com.xk.span.zutuan.module.product.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.xk.span.zutuan.common.util.AppInstallChecker;
import com.xk.span.zutuan.common.util.BannerClickHandler;
import com.xk.span.zutuan.common.util.ClipboardUtil;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.UrlConverter;
import com.xk.span.zutuan.common.util.UserConfig;
import com.xk.span.zutuan.common.ui.widget.ToastUtil;
import com.xk.span.zutuan.model.GoodsSearchData;
import com.xk.span.zutuan.module.product.helper.CommissionCalculator;
import com.xk.span.zutuan.module.product.helper.ItemApi;
import com.xk.span.zutuan.module.product.ui.activity.base.GoodsDetailBaseUIActivity;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsCommonPicsPagerAdapter;
import com.xk.span.zutuan.module.share.ui.activity.GoodsShareActivity;
import com.xk.span.zutuan.module.user.helper.UserSession;
import com.xk.span.zutuan.ui.activity.LingQuanActivity;

import java.util.ArrayList;

public class AppSearchGoodsDetailActivity extends GoodsDetailBaseUIActivity {

    private UserConfig settings;

    private GoodsSearchData.ResultBean.ItemsBean item;
    /**
     * A non-zero value blocks the buy click. It is also passed to updateBuyButton and, in one jump
     * mode, to openSearchItemWithState.
     */
    private int shopState = 0;
    /**
     * Null when launched through start. onBuyClick treats null and empty differently: an empty
     * link opens the search item directly, while null falls through to the jump-key and jump-mode
     * checks.
     */
    private String tgUrl;
    /**
     * Defaults to 0 when the extra is absent, which happens whenever the screen is launched
     * through start; it is used only in the commission calculation.
     */
    private int planRate;
    /**
     * Stays 0 when the coupon condition fails, so updateBuyButton then receives zero.
     */
    private double commission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化显示内容
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        settings = new UserConfig();

        /* 获取商品信息 */
        item = (GoodsSearchData.ResultBean.ItemsBean) intent.getSerializableExtra("item");
        shopState = intent.getIntExtra("shopState", 0);
        tgUrl = intent.getStringExtra("tgUrl");
        planRate = getIntent().getIntExtra("planRate", 0);

        bindGoods();
    }

    private void bindGoods() {
        // An item id of 0 is handled like a missing item: no view is filled and an off-shelf toast
        // is shown.
        if (item != null && item.getItemid() != 0) {
            // 图片
            ArrayList<String> picUrls = new ArrayList<>();
            String vediourl = item.getVediourl();
            // With a video URL, the picture URL is listed twice, giving the pager two pages, and
            // the video URL is handed to the adapter. Without one, the tag is hidden and there is
            // a single page.
            if (!TextUtils.isEmpty(vediourl)) {
                picUrls.add(item.getPic());
                picTagLayout.setVisibility(View.VISIBLE);
            } else {
                picTagLayout.setVisibility(View.GONE);
            }
            picUrls.add(item.getPic());
            GoodsCommonPicsPagerAdapter picsAdapter = new GoodsCommonPicsPagerAdapter(this, picUrls);
            picsAdapter.setVideoUrl(vediourl);
            picViewPager.setAdapter(picsAdapter);

            // 标题
            titleView.setText(item.getShowtitle());

            // 原价
            setOriginPrice(item.getShowprice() % 100 == 0 ? item.getShowprice() / 100 + "" : item.getShowprice() / 100.0 + "");

            // The after-coupon price is shown only when the coupon's start fee does not exceed
            // ehyprice and the coupon does not exceed the shown price. Otherwise the price view
            // shows the spend-and-save rule.
            if (item.getQuanstartfee() <= item.getEhyprice() && (item.getShowprice() - item.getQuanamount()) >= 0) {
                // 券后价
                priceTagView.setVisibility(View.VISIBLE);
                double v = (item.getShowprice() / 100.0);
                // Shows an integer when the after-coupon price is a whole number of yuan, else a
                // decimal such as 9.5.
                if ((item.getShowprice() - item.getQuanamount()) % 100 == 0) {
                    setPrice((item.getShowprice() - item.getQuanamount()) / 100 + "");
                } else {
                    setPrice((item.getShowprice() - item.getQuanamount()) / 100.0 + "");
                }
                // 佣金
                commission = CommissionCalculator.calculateCommission(item.getShowprice(), item.getQuanamount(), planRate, 10000);
                if (commission > 0) {
                    shareView.setVisibility(View.VISIBLE);
                    shareView.setText(CommissionCalculator.formatCommission(commission));
                } else {
                    shareView.setVisibility(View.GONE);
                }
            } else {
                // 满减
                priceTagView.setVisibility(View.GONE);
                // The font is set in pixels from 18dp, because the rule text replaces the normal
                // price display.
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(18.0F));
                // Integer division truncates here: a start fee of 9950 and an amount of 1000 give
                // "满99减10".
                priceView.setText("满" + item.getQuanstartfee() / 100 + "减" + item.getQuanamount() / 100);
            }

            // The notice is set only for items whose isgyd is 1 and that carry a non-empty coupon
            // start time.
            if (item.getIsgyd() == 1 && !(item.getQuanstarttime() == null || item.getQuanstarttime().isEmpty())) {
                gydView.setText("券生效时间次日0点00分,先领券");
            }
            // 优惠券
            ticketLayout.setVisibility(View.VISIBLE);
            // The coupon row is shown for every listed item, with the amount truncated to whole
            // yuan: 550 shows "5元".
            ticketView.setText((item.getQuanamount() / 100) + "元");

            // 推荐语
            setRecommend(item.getRecommend());

            // 销量
            setSalesCount(item.getSealcount());

            // 购买按钮
            updateBuyButton(shopState, commission);

            // The link is recorded against the item id only when one was supplied and is
            // non-empty.
            if (!TextUtils.isEmpty(tgUrl)) {
                ItemApi.recordTgUrl(item.getItemid(), tgUrl);
            }
        } else {
            ToastUtil.show("该商品已下架!");
        }
    }

    @Override
    protected void onShareClick() {
        if (item != null) {
            GoodsShareActivity.start(this, item);
        }
    }

    @Override
    protected void onShareIconClick() {
        if (item != null) {
            GoodsShareActivity.start(this, item);
        }
    }

    @Override
    protected void onTitleLongClick() {
        if (item != null) {
            String title = item.getShowtitle();
            if (!TextUtils.isEmpty(title)) {
                ToastUtil.show("复制商品标题成功");
                ClipboardUtil.copy(title);
            }
        }
    }

    @Override
    protected void onRecommendClick() {
        if (item != null) {
            String recommend = item.getRecommend();
            if (!TextUtils.isEmpty(recommend)) {
                ToastUtil.show("文本复制成功");
                ClipboardUtil.copy(recommend);
            }
        }
    }

    @Override
    protected void onExpandChanged(boolean expanded) {
        if (item != null && expanded) {
            loadDescriptionFromApi(item.getItemid(), item.getIstmall());
        }
    }

    @Override
    protected void onBuyClick() {
        if (item == null) {
            return;
        }

        // 该商品不可购买
        if (shopState != 0) {
            return;
        }

        // The session check comes after the shop-state check, so blocked items return before it is
        // consulted.
        if (UserSession.shouldIntercept()) return;

        // With a non-empty link, the installed-app check and couponJumpMode pick the route, as on
        // the Ali screen. If the app is missing, LingQuanActivity receives the link under
        // "twoTickUrl".
        if (tgUrl != null) {
            if (!tgUrl.isEmpty()) {
                if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                    if (settings.couponJumpMode == 1) {
                        BannerClickHandler loader = new BannerClickHandler(this);
                        loader.openCouponUrl(this, tgUrl);
                    } else {
                        UrlConverter converter = new UrlConverter();
                        String url = converter.convert(tgUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } else {
                    Intent twoTickIntent = new Intent(this, LingQuanActivity.class);
                    twoTickIntent.putExtra("twoTickUrl", tgUrl);
                    startActivity(twoTickIntent);
                }
            } else {
                BannerClickHandler loader = new BannerClickHandler(this);
                loader.openSearchItem(this, item);
            }
        } else {
            // With no link at all, three conditions must hold together to open the item detail
            // with the configured jumpParam: a non-empty jumpKey, an isbaichuanjump flag of 1, and
            // the app installed. Otherwise itemJumpMode 0 opens the plain search item, and any
            // other mode passes the shop state along.
            if (!settings.jumpKey.isEmpty() && item.getIsbaichuanjump() == 1 && AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                BannerClickHandler loader = new BannerClickHandler(this);
                loader.openItemDetail(this, item.getItemid() + "", settings.jumpParam);
            } else {
                // 正常跳转
                if (settings.itemJumpMode == 0) {
                    BannerClickHandler loader = new BannerClickHandler(this);
                    loader.openSearchItem(this, item);
                } else {
                    BannerClickHandler loader = new BannerClickHandler(this);
                    loader.openSearchItemWithState(this, item, shopState);
                }
            }
        }
    }

    public static void start(Context context, GoodsSearchData.ResultBean.ItemsBean item, int shopState) {
        // Sends no link or plan rate, so the opened screen has a null tgUrl and a planRate of 0.
        // The new-task flag is needed for non-Activity contexts.
        if (UserSession.shouldIntercept()) return;
        Intent intent = new Intent(context, AppSearchGoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        bundle.putInt("shopState", shopState);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Adds the promotion link and the integer plan rate to the intent, which enables link
     * recording and a non-zero commission.
     */
    public static void startWithPlan(Context context, GoodsSearchData.ResultBean.ItemsBean item, int shopState, String tgUrl, int planRate) {
        if (UserSession.shouldIntercept()) return;
        Intent intent = new Intent(context, AppSearchGoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        bundle.putInt("shopState", shopState);
        bundle.putString("tgUrl",tgUrl);
        bundle.putInt("planRate",planRate);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
