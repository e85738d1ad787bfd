/*
 * Shows the detail page for one search-result item passed in the launching intent, optionally with
 * a promotion plan. onCreate calls bindGoods once, which fills the inherited views with pictures,
 * price, coupon, commission and sales count. The item and plan fields it reads stay in place for
 * the click handlers that run later. onBuyClick picks where to send the user from the plan's
 * result type, its coupon remark, whether a given app package is installed and the jump modes in
 * UserConfig. start and startWithPlan build the intent, and only startWithPlan supplies a plan.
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
import com.xk.span.zutuan.common.util.UrlConverter;
import com.xk.span.zutuan.common.util.UserConfig;
import com.xk.span.zutuan.common.ui.widget.ToastUtil;
import com.xk.span.zutuan.model.AlisearchData;
import com.xk.span.zutuan.module.product.helper.CommissionCalculator;
import com.xk.span.zutuan.module.product.helper.ItemApi;
import com.xk.span.zutuan.module.product.ui.activity.base.GoodsDetailBaseUIActivity;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsCommonPicsPagerAdapter;
import com.xk.span.zutuan.module.share.ui.activity.GoodsShareActivity;
import com.xk.span.zutuan.module.user.helper.UserSession;
import com.xk.span.zutuan.ui.activity.LingQuanActivity;

import java.util.ArrayList;

import model.TbSearchPlan;

public class AliSearchGoodsDetailActivity extends GoodsDetailBaseUIActivity {

    /**
     * Created fresh in initViews; only its couponJumpMode and itemJumpMode are read, and only when
     * the buy button is pressed.
     */
    private UserConfig settings;
    /**
     * Null when the "item" extra is missing; bindGoods then leaves every view untouched and each
     * click handler does nothing.
     */
    private AlisearchData.DataBean.PageListBean item;
    private TbSearchPlan.SearchPlanData searchPlan; // 推广计划数据
    /**
     * Stays 0.0 unless the plan's result type is 1; without a plan, updateBuyButton therefore
     * receives zero.
     */
    private double commission = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        settings = new UserConfig();
        // Both extras are read under the keys that start and startWithPlan write; start writes no
        // plan, so searchPlan is null in that case.
        item = (AlisearchData.DataBean.PageListBean) intent.getSerializableExtra("item");
        searchPlan = (TbSearchPlan.SearchPlanData) intent.getSerializableExtra("planData");
        bindGoods();
    }

    private void bindGoods() {
        if (item == null) {
            return;
        }

        // 图片
        ArrayList<String> picUrls = new ArrayList<>();
        String pictUrl = item.getPictUrl();
        picTagLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(pictUrl) && !pictUrl.startsWith("http")) {
            pictUrl = "http:" + pictUrl;
        }
        picUrls.add(pictUrl);
        GoodsCommonPicsPagerAdapter picsAdapter = new GoodsCommonPicsPagerAdapter(this, picUrls);
        picViewPager.setAdapter(picsAdapter);

        // 标题
        titleView.setText(item.getTitle());

        // 价格
        if (item.getCouponAmount() > 0) {
            // With a coupon, the discounted price is shown as the original price and the price
            // minus the coupon is shown to one decimal: 29.9 - 5 gives "24.9". If formatting
            // throws, the plain discounted price is shown instead.
            priceTagView.setText("券后");
            setOriginPrice(item.getZkPrice() + "");
            String price = String.valueOf(item.getZkPrice());
            try {
                price = String.format("%.1f", item.getZkPrice() - item.getCouponAmount());
            } catch (Exception e) {
            }
            setPrice(price);
            ticketLayout.setVisibility(View.VISIBLE);
            ticketView.setText(item.getCouponAmount() + "元");
        } else {
            // Without a coupon the discounted price is the only price shown, and the coupon row is
            // hidden.
            priceTagView.setText("折后");
            originPriceView.setVisibility(View.GONE);
            setPrice(item.getZkPrice() + "");
            ticketLayout.setVisibility(View.GONE);
        }

        // 佣金（按推广计划的佣金比例计算）
        if (searchPlan != null && searchPlan.getResultType() == 1) {
            // The plan rate is divided by 100 before the calculation, so a rate of 20 is passed as
            // 0.2. With no plan, or another result type, the share view keeps its inherited
            // visibility.
            double planRate = searchPlan.getPlanRate();
            commission = CommissionCalculator.calculateCommission(item.getZkPrice(), item.getCouponAmount(), planRate / 100.0, item.getFcb());
            if (commission > 0) {
                shareView.setVisibility(View.VISIBLE);
                shareView.setText(CommissionCalculator.formatCommission(commission));
            } else {
                shareView.setVisibility(View.GONE);
            }
        }

        // 推荐语（隐藏）
        recommendView.setVisibility(View.GONE);

        // 销量
        setSalesCount(item.getBiz30day());

        // 购买按钮
        updateBuyButton(0, commission);

        // The plan's link is recorded against the item id only for plans of result type 1 that
        // have a non-empty link.
        if (searchPlan != null && searchPlan.getResultType() == 1) {
            String tgUrl = searchPlan.getTgUrl();
            if (!TextUtils.isEmpty(tgUrl)) {
                ItemApi.recordTgUrl(item.getAuctionId(), tgUrl);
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
                ToastUtil.show("复制商品标题成功");
                ClipboardUtil.copy(title);
            }
        }
    }

    @Override
    protected void onRecommendClick() {

    }

    @Override
    protected void onExpandChanged(boolean expanded) {
        if (item != null && expanded) {
            loadDescriptionFromApi(item.getAuctionId(), item.getUserType());
        }
    }

    @Override
    protected void onBuyClick() {
        if (item == null) {
            return;
        }

        // The session check runs before any navigation; when it returns true, nothing is opened.
        if (UserSession.shouldIntercept()) return;

        if (searchPlan != null) {
            // Only result types 1 and 0 lead anywhere; any other value leaves the click without
            // effect.
            int resultType = searchPlan.getResultType();
            if (resultType == 1) {
                String tgUrl = searchPlan.getTgUrl();
                String quanRemark = searchPlan.getQuanRemark();
                // With an empty or null remark, the item detail page gets only the query part of
                // the link: "a?b=1" gives "b=1". A link with no "?", or one that ends in "?", is
                // passed unchanged.
                if (quanRemark == null || quanRemark.equals("")) {
                    // 只保留链接的查询参数部分
                    int indexOf = tgUrl == null ? -1 : tgUrl.indexOf("?");
                    if (indexOf >= 0 && indexOf + 1 < tgUrl.length()) {
                        tgUrl = tgUrl.substring(indexOf + 1);
                    }
                    BannerClickHandler loader = new BannerClickHandler(this);
                    loader.openItemDetail(this, item.getAuctionId(), tgUrl);
                } else {
                    // When the app with this package is installed, couponJumpMode 1 opens the
                    // coupon URL and any other mode converts the link and opens it with
                    // ACTION_VIEW. When it is not installed, LingQuanActivity receives the link
                    // under "twoTickUrl".
                    if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) { // 安装淘宝
                        if (settings.couponJumpMode == 1) {
                            BannerClickHandler loader = new BannerClickHandler(this);
                            loader.openCouponUrl(this, tgUrl);
                        } else {
                            UrlConverter converter = new UrlConverter();
                            String url = converter.convert(tgUrl);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    } else { // 未安装淘宝
                        Intent twoTickIntent = new Intent(this, LingQuanActivity.class);
                        twoTickIntent.putExtra("twoTickUrl", tgUrl);
                        startActivity(twoTickIntent);
                    }
                }
            } else if (resultType == 0) {
                String tgUrl = searchPlan.getTgUrl();
                if (tgUrl != null) {
                    // indexOf returns -1 when there is no "?", so substring(0) keeps the whole
                    // link; otherwise only the text after the first "?" remains.
                    tgUrl = tgUrl.substring(tgUrl.indexOf("?") + 1);
                }
                BannerClickHandler loader = new BannerClickHandler(this);
                loader.openItemDetail(this, item.getAuctionId(), tgUrl);
            }
        } else {
            // Without a plan, itemJumpMode 0 opens the item's auction URL, and any other mode
            // opens it through openAliSearchItem tagged "ali_search".
            if (settings.itemJumpMode == 0) {
                BannerClickHandler loader = new BannerClickHandler(this);
                loader.openItemUrl(this, item.getAuctionUrl());
            } else {
                BannerClickHandler loader = new BannerClickHandler(this);
                loader.openAliSearchItem(this, item, "ali_search");
            }
        }
    }

    public static void start(Context context, AlisearchData.DataBean.PageListBean item) {
        // Returns without launching when the session check intercepts. FLAG_ACTIVITY_NEW_TASK is
        // set for non-Activity contexts, because Android requires it when an activity is started
        // from outside an activity.
        if (UserSession.shouldIntercept()) return;
        Intent intent = new Intent(context, AliSearchGoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start, but it also passes the plan, which turns on commission display, link
     * recording and the plan-based buy routes.
     */
    public static void startWithPlan(Context context, AlisearchData.DataBean.PageListBean item, TbSearchPlan.SearchPlanData planData) {
        if (UserSession.shouldIntercept()) return;
        Intent intent = new Intent(context, AliSearchGoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        bundle.putSerializable("planData", planData);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
