/*
 * Shows a product taken from a Taobao search result and routes the buy button according to an
 * optional search plan. Both the result and the plan arrive as Serializable extras, and bindItem
 * runs once from onCreate without making any request of its own. The coupon amount is parsed from
 * the coupon text, and the after-coupon price and the rebate are derived from it. onBuyClick
 * chooses a link from the plan's result type and quanRemark, or from config.jumpMode when no plan
 * was passed.
 */
package com.xk.span.zutuan.module.product.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xk.span.zutuan.common.util.AppInstallChecker;
import com.xk.span.zutuan.common.util.BannerClickHandler;
import com.xk.span.zutuan.common.util.ClipboardUtil;
import com.xk.span.zutuan.common.util.NumberUtils;
import com.xk.span.zutuan.common.util.UrlConverter;
import com.xk.span.zutuan.common.util.UserConfig;
import com.xk.span.zutuan.common.ui.widget.ToastUtil;
import com.xk.span.zutuan.model.TbGoodsSearchData;
import com.xk.span.zutuan.module.product.helper.CommissionCalculator;
import com.xk.span.zutuan.module.product.helper.ItemApi;
import com.xk.span.zutuan.module.product.ui.activity.base.GoodsDetailBaseUIActivity;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsCommonPicsPagerAdapter;
import com.xk.span.zutuan.module.share.ui.activity.GoodsShareActivity;
import com.xk.span.zutuan.module.user.session.UserSession;
import com.xk.span.zutuan.ui.activity.LingQuanActivity;

import java.util.ArrayList;

import model.TbSearchPlan;

/**
 * 淘宝搜索商品详情页
 */
public class TbSearchGoodsDetailActivity extends GoodsDetailBaseUIActivity {

    private TbGoodsSearchData.ResultsBean item;
    private UserConfig config;
    /**
     * Null when the page is launched through the one-argument start; then no rebate is shown and
     * buying depends on jumpMode.
     */
    private TbSearchPlan.SearchPlanData planData;
    /**
     * Stays 0 unless the plan has result type 1, and is passed to updateBuyButton either way.
     */
    private double rebateAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        config = new UserConfig();
        this.item = (TbGoodsSearchData.ResultsBean) intent.getSerializableExtra("item");
        this.planData = (TbSearchPlan.SearchPlanData) intent.getSerializableExtra("planData");
        bindItem();
    }

    private void bindItem() {
        // A missing item leaves every view unfilled, with no toast.
        if (item == null) {
            return;
        }
        ArrayList<String> picUrls = new ArrayList<>();
        // This page has no video: the tag is hidden and there is a single picture.
        picTagLayout.setVisibility(View.GONE);
        picUrls.add(item.getPict_url());
        GoodsCommonPicsPagerAdapter pagerAdapter = new GoodsCommonPicsPagerAdapter(this, picUrls);
        picViewPager.setAdapter(pagerAdapter);
        //标题
        titleView.setText(item.getTitle());
        //优惠券
        String coupon_info = item.getCoupon_info();
        double coupon_mj = 0;
        if (!TextUtils.isEmpty(coupon_info)) {
            int length = coupon_info.length();
            int a = coupon_info.indexOf("减");
            int b = coupon_info.lastIndexOf("元");
            // The amount is read between the first "减" and the last "元", and a + 1 < b keeps the
            // slice non-empty. For "满20元减5元", a = 4 and b = 6, which gives "5" and then 5.0.
            // Missing markers or unparseable text leave 0.
            if (a >= 0 && a < length && b >= 0 && b < length && a + 1 < b) {
                coupon_mj = NumberUtils.toDouble(coupon_info.substring(a + 1, b), 0);
            }
        }
        // The price string is parsed with 0 as the fallback, so a bad value prices the item at 0.
        double zk_final_price = NumberUtils.toDouble(item.getZk_final_price(), 0);
        // With a coupon, 29.9 - 5.0 is formatted to "24.90", and the ticket shows the double as
        // "5.0元".
        if (coupon_mj > 0) {
            priceTagView.setText("券后");
            setOriginPrice(item.getZk_final_price()); //原价
            String priceStr = String.valueOf(zk_final_price);
            // If formatting fails, the unformatted price string shown before the coupon is kept.
            try {
                priceStr = String.format("%.2f", zk_final_price - coupon_mj);
            } catch (Exception ignored) {
            }
            setPrice(priceStr);
            ticketLayout.setVisibility(View.VISIBLE);
            ticketView.setText(coupon_mj + "元"); //优惠券
        } else {
            // Without a coupon the raw price string is shown as the discounted price, and the
            // original price and the coupon row are hidden.
            priceTagView.setText("折后");
            setPrice(item.getZk_final_price());
            originPriceView.setVisibility(View.GONE);
            ticketLayout.setVisibility(View.GONE);
        }

        //方案赚钱
        if (planData != null && planData.getResultType() == 1) {
            // 计算返利金额
            rebateAmount = CommissionCalculator.calculate(
                    zk_final_price,
                    coupon_mj,
                    planData.getPlanRate() / 100.0,
                    10000
            );
            // 显示/隐藏分享赚钱按钮
            if (rebateAmount > 0) {
                // The rebate is computed above from yuan amounts, with the plan rate divided by
                // 100 and a fixed proportion of 10000. The button is shown only when the rebate is
                // positive.
                shareView.setVisibility(View.VISIBLE);
                shareView.setText(CommissionCalculator.format(rebateAmount));
            } else {
                shareView.setVisibility(View.GONE);
            }
        }

        //描述
        setRecommend(item.getItem_description());
        //销量
        setSalesCount(item.getVolume());
        //购买按钮
        updateBuyButton(0, rebateAmount);

        // The plan link is saved under num_iid only for result type 1 with a non-empty link.
        if (planData != null && planData.getResultType() == 1) {
            String tgUrl = planData.getTgUrl();
            if (!TextUtils.isEmpty(tgUrl)) {
                ItemApi.saveTgUrl(item.getNum_iid(), tgUrl);
            }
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
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                ToastUtil.showShort("复制商品标题成功");
                ClipboardUtil.copy(title);
            }
        }
    }

    @Override
    protected void onRecommendClick() {
        if (item != null) {
            String recommend = item.getItem_description();
            if (!TextUtils.isEmpty(recommend)) {
                ToastUtil.showShort("文本复制成功");
                ClipboardUtil.copy(recommend);
            }
        }
    }

    @Override
    protected void onExpandChanged(boolean expanded) {
        if (item != null && expanded) {
            // The user type goes in the second argument of the description request.
            int user_type = item.getUser_type();
            loadDescriptionFromApi(item.getNum_iid(), user_type);
        }
    }

    @Override
    protected void onBuyClick() {
        if (item == null) {
            return;
        }
        if (UserSession.needLogin()) {
            return;
        }
        if (planData != null) {
            int resultType = planData.getResultType();
            // Result type 1 uses the plan's link. A non-empty quanRemark sends it through the same
            // Taobao-installed, openInTaobao and LingQuanActivity routing as the product page.
            if (resultType == 1) {
                String tgUrl = planData.getTgUrl();
                String quanRemark = planData.getQuanRemark();
                // An empty quanRemark sends only the query part of tgUrl together with the item
                // id. A tgUrl with no "?" or nothing after it is passed through whole. A null
                // tgUrl is passed through as it is.
                if (quanRemark != null && !quanRemark.equals("")) {
                    if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                        if (config.openInTaobao == 1) {
                            new BannerClickHandler(TbSearchGoodsDetailActivity.this).openUrl(TbSearchGoodsDetailActivity.this, tgUrl);
                        } else {
                            String goodsUrl = new UrlConverter().convert(tgUrl);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(goodsUrl)));
                        }
                    } else {
                        Intent tickIntent = new Intent(TbSearchGoodsDetailActivity.this, LingQuanActivity.class);
                        tickIntent.putExtra("twoTickUrl", tgUrl);
                        startActivity(tickIntent);
                    }
                } else {
                    // 只保留 tgUrl 中 ? 之后的参数部分
                    int dot = tgUrl == null ? -1 : tgUrl.indexOf("?");
                    // For example, "s.click?e=abc" has dot = 7, which becomes "e=abc".
                    if (dot >= 0 && dot + 1 < tgUrl.length()) {
                        tgUrl = tgUrl.substring(dot + 1);
                    }
                    new BannerClickHandler(this).openItemWithTgUrl(this, item.getNum_iid(), tgUrl);
                }
            } else if (resultType == 0) {
                // Result type 0 opens by id with an empty third argument; any other type opens the
                // item's coupon click URL.
                new BannerClickHandler(this).openItemById(this, item.getNum_iid(), "");
            } else {
                new BannerClickHandler(this).openCouponUrl(this, item.getCoupon_click_url());
            }
        } else {
            // With no plan, jumpMode 0 opens the coupon click URL, and any other mode opens the
            // search item with the "api_search" tag.
            if (config.jumpMode == 0) {
                new BannerClickHandler(this).openCouponUrl(this, item.getCoupon_click_url());
            } else {
                new BannerClickHandler(TbSearchGoodsDetailActivity.this).openSearchItem(this, item, "api_search");
            }
        }
    }

    /**
     * Launches without a plan, so neither the rebate nor the plan link is ever used.
     */
    public static void start(Context context, TbGoodsSearchData.ResultsBean item) {
        if (UserSession.needLogin()) {
            return;
        }
        Intent intent = new Intent(context, TbSearchGoodsDetailActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        intent.putExtras(args);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes the plan along so that binding and buying can use its result type, rate and link.
     * FLAG_ACTIVITY_NEW_TASK is set for non-Activity contexts.
     */
    public static void start(Context context, TbGoodsSearchData.ResultsBean item, TbSearchPlan.SearchPlanData planData) {
        if (UserSession.needLogin()) {
            return;
        }
        Intent intent = new Intent(context, TbSearchGoodsDetailActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        args.putSerializable("planData", planData);
        intent.putExtras(args);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
