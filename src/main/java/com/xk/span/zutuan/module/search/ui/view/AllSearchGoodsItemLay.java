/*
 * A list-row layout that shows one goods item from one of three search result types: setData for
 * AlisearchData items, bindTbGoods for TbGoodsSearchData results and bindTkGoods for TkSearchData
 * results. initViews must be called after the child views exist and before any bind method,
 * because the binders write into the fields it fills. Each binder sets the title, image, price,
 * shop name, sales count, a share click and a whole-row click. The first two also work out a
 * coupon-adjusted price and estimated earnings with CommissionCalculator. Because a row can be
 * rebound, each branch sets visibility both ways.
 */
package com.xk.span.zutuan.module.search.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.ImageLoader;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.ActivityUtil;
import com.xk.span.zutuan.common.util.BannerClickHandler;
import com.xk.span.zutuan.common.util.NumberUtils;
import com.xk.span.zutuan.common.ui.widget.SquareFrameLayout;
import com.xk.span.zutuan.model.AlisearchData;
import com.xk.span.zutuan.model.TbGoodsSearchData;
import com.xk.span.zutuan.model.TkSearchData;
import com.xk.span.zutuan.module.product.util.CommissionCalculator;
import com.xk.span.zutuan.module.share.ui.activity.GoodsShareActivity;
import com.xk.span.zutuan.module.user.session.UserSession;
import com.xk.span.zutuan.module.user.ui.activity.ProxyApplyActivity;

public class AllSearchGoodsItemLay extends LinearLayout {

    protected SquareFrameLayout goodsFrame;
    protected ImageView picView;
    protected TextView shopNameView;
    protected TextView titleView;
    protected TextView priceView;
    protected TextView originPriceView;
    protected TextView updateEstimateView;
    protected TextView estimateView;
    protected TextView buyCountView;
    protected TextView ticketView;
    protected View shareView;
    protected View bottomDivider;
    /**
     * Read only in initViews, so it has to hold its value before initViews runs.
     */
    private boolean hideDivider;

    public AllSearchGoodsItemLay(Context context) {
        super(context);
    }

    public AllSearchGoodsItemLay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllSearchGoodsItemLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViews() {
        goodsFrame = (SquareFrameLayout) findViewById(R.id.fl_goods);
        goodsFrame.setMeasureOrderBy(1);
        picView = (ImageView) findViewById(R.id.iv_goods_pic);
        titleView = (TextView) findViewById(R.id.tv_goods_name);
        priceView = (TextView) findViewById(R.id.tv_goods_price);
        originPriceView = (TextView) findViewById(R.id.tv_goods_origin_price);
        // The original price is drawn with a strike-through line.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        updateEstimateView = (TextView) findViewById(R.id.tv_update_estimate);
        estimateView = (TextView) findViewById(R.id.tv_goods_estimate);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        buyCountView = (TextView) findViewById(R.id.tv_buy_count);
        ticketView = (TextView) findViewById(R.id.tv_ticket);
        shareView = findViewById(R.id.fl_share);
        bottomDivider = findViewById(R.id.bottom_divider);
        bottomDivider.setVisibility(hideDivider ? GONE : VISIBLE);
    }

    public void setData(final AlisearchData.DataBean.PageListBean item) {
        // A null item returns before anything is written, so the row keeps whatever the previous
        // bind showed.
        if (item == null) {
            return;
        }
        final Context context = getContext();
        titleView.setText(item.getTitle());
        String pictUrl = item.getPictUrl();
        if (!TextUtils.isEmpty(pictUrl) && !pictUrl.startsWith("http:")) {
            pictUrl = "http:" + pictUrl;
        }
        ImageLoader.fromContext(context)
                .loadUrl(pictUrl)
                .placeholder(R.drawable.pic_loading)
                .into(picView);
        // With no coupon, the discounted price is the final price. The original price is made
        // INVISIBLE so it keeps its space, and the coupon badge is removed entirely.
        if (item.getCouponAmount() == 0) {
            priceView.setText("" + item.getZkPrice());
            originPriceView.setVisibility(View.INVISIBLE);
            ticketView.setVisibility(View.GONE);
        } else {
            originPriceView.setVisibility(View.VISIBLE);
            originPriceView.setText(String.valueOf(item.getZkPrice()));

            ticketView.setVisibility(View.VISIBLE);
            ticketView.setText(item.getCouponAmount() + "");

            // If formatting throws, the plain discounted price stays as the shown value. For a
            // price of 59.9 and a coupon of 10, the value passed to format is 49.9.
            String finalPrice = String.valueOf(item.getZkPrice());
            try {
                finalPrice = String.format("", item.getZkPrice() - item.getCouponAmount());
            } catch (Exception e) {

            }
            priceView.setText("" + finalPrice);
        }

        String shopTitle = item.getShopTitle();
        if (!TextUtils.isEmpty(shopTitle)) {
            shopNameView.setVisibility(View.VISIBLE);
            shopNameView.setText(shopTitle);
        } else {
            shopNameView.setVisibility(View.GONE);
        }

        // Earnings are shown only when positive. The upgrade line is then added only for users
        // allowed to apply as a proxy, and only when its own estimate is also positive.
        double estimateEarn = CommissionCalculator.estimateEarn(item.getZkPrice(),
                item.getCouponAmount(), item.getTkRate(), item.getFcb());
        if (estimateEarn > 0) {
            estimateView.setVisibility(VISIBLE);
            estimateView.setText(CommissionCalculator.formatEarn(estimateEarn));

            if (UserSession.canApplyProxy()) {
                double updateEstimate = CommissionCalculator
                        .estimateUpgradeEarn(item.getZkPrice(),
                                item.getCouponAmount(), item.getTkRate(), item.getFcb());
                if (updateEstimate > 0) {
                    updateEstimateView.setVisibility(VISIBLE);
                    updateEstimateView.setText(CommissionCalculator.formatUpgradeEarn(updateEstimate));
                    // The listener is set again on every bind, so a reused row always opens the
                    // proxy page for the current context.
                    updateEstimateView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProxyApplyActivity.goToPage(context);
                        }
                    });
                } else {
                    updateEstimateView.setVisibility(GONE);
                }
            } else {
                updateEstimateView.setVisibility(GONE);
            }
        } else {
            estimateView.setVisibility(GONE);
            updateEstimateView.setVisibility(GONE);
        }

        // The sales count comes from biz30day, with a different suffix for userType 1 than for
        // every other user type.
        String biz30day = item.getBiz30day() + "";
        if (item.getUserType() == 1) {
            biz30day = biz30day + "";
        } else {
            biz30day = biz30day + "";
        }
        buyCountView.setText(biz30day);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsShareActivity.startWithAliGoods(context, item);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When interceptClick returns true, the click is consumed and nothing opens or is
                // recorded.
                if (UserSession.interceptClick()) {
                    return;
                }
                BannerClickHandler clickHandler = new BannerClickHandler(context);
                // The context is cast to Activity, so this row must be inflated with an Activity
                // context or the click throws a ClassCastException.
                clickHandler.openAliGoods((Activity) context, item);
                clickHandler.recordClick(0, item.getAuctionId());
            }
        });
    }

    //淘宝搜索
    public void bindTbGoods(final TbGoodsSearchData.ResultsBean item, final int position) {
        if (item == null) {
            return;
        }

        final Context context = getContext();
        titleView.setText(item.getTitle());
        ImageLoader.fromContext(context)
                .loadUrl(item.getPict_url())
                .centerCrop()
                .placeholder(R.drawable.pic_loading)
                .into(picView);

        String shopTitle = item.getShop_title();
        if (!TextUtils.isEmpty(shopTitle)) {
            shopNameView.setVisibility(View.VISIBLE);
            shopNameView.setText(shopTitle);
        } else {
            shopNameView.setVisibility(View.GONE);
        }

        // couponPrice stays 0 unless the coupon text holds two markers with at least one character
        // between them, and that text parses as a number.
        String couponInfo = item.getCoupon_info();
        double couponPrice = 0;
        if (!TextUtils.isEmpty(couponInfo)) {
            int length = couponInfo.length();
            int priceStartInex = couponInfo.indexOf("");
            int priceEndIndex = couponInfo.lastIndexOf("");
            // Both indices must lie inside the string. For a start index of 3 and an end index of
            // 6, substring(4, 6) takes the two characters in between. A parse failure falls back
            // to 0.0.
            if (priceStartInex >= 0 && priceStartInex < length && priceEndIndex >= 0 && priceEndIndex < length) {
                if (priceStartInex + 1 < priceEndIndex) {
                    couponPrice = NumberUtils.parseDouble(couponInfo.substring(priceStartInex + 1, priceEndIndex), 0.0);
                }
            }
        }

        // The parsed number is used only for arithmetic. The price shown and the struck-through
        // price keep the raw text from the item.
        double zkPrice = NumberUtils.parseDouble(item.getZk_final_price(), 0.0);
        if (couponPrice == 0) {
            priceView.setText("" + item.getZk_final_price());
            originPriceView.setVisibility(View.INVISIBLE);
            ticketView.setVisibility(View.GONE);
        } else {
            originPriceView.setVisibility(View.VISIBLE);
            originPriceView.setText(item.getZk_final_price());
            ticketView.setVisibility(View.VISIBLE);
            ticketView.setText(couponPrice + "");

            String finalPrice = String.valueOf(zkPrice);
            try {
                finalPrice = String.format("", zkPrice - couponPrice);
            } catch (Exception e) {

            }
            priceView.setText("" + finalPrice);
        }

        double commission_rate = NumberUtils.parseDouble(item.getCommission_rate(), 0.0);
        // The commission rate string defaults to 0.0 when it cannot be parsed, which makes the
        // estimate non-positive and hides both earnings lines. Both calculator calls pass the same
        // fixed last argument.
        double estimateEarn = CommissionCalculator.estimateEarn(
                zkPrice, couponPrice, commission_rate, 10000);
        if (estimateEarn > 0) {
            estimateView.setVisibility(VISIBLE);
            estimateView.setText(CommissionCalculator.formatEarn(estimateEarn));

            if (UserSession.canApplyProxy()) {
                double updateEstimate = CommissionCalculator
                        .estimateUpgradeEarn(zkPrice, couponPrice, commission_rate, 10000);
                if (updateEstimate > 0) {
                    updateEstimateView.setVisibility(VISIBLE);
                    updateEstimateView.setText(CommissionCalculator.formatUpgradeEarn(updateEstimate));
                    updateEstimateView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProxyApplyActivity.goToPage(context);
                        }
                    });
                } else {
                    updateEstimateView.setVisibility(GONE);
                }
            } else {
                updateEstimateView.setVisibility(GONE);
            }
        } else {
            estimateView.setVisibility(GONE);
            updateEstimateView.setVisibility(GONE);
        }

        // The sales count comes from volume, with a different suffix for user_type 1 than for
        // other user types.
        String volume = item.getVolume() + "";
        if (item.getUser_type() == 1) {
            volume = volume + "";
        } else {
            volume = volume + "";
        }
        buyCountView.setText(volume);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsShareActivity.startWithTbGoods(context, item);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.interceptClick()) {
                    return;
                }
                BannerClickHandler clickHandler = new BannerClickHandler(context);
                // The position is passed on to the handler along with the item. The click is
                // recorded under num_iid.
                clickHandler.openTbGoods((Activity) context, item, position);
                clickHandler.recordClick(0, item.getNum_iid());
            }
        });
    }

    //TOP_Search_Data
    public void bindTkGoods(final TkSearchData.ResultsBean item, final int type,
                            final String activityId, final String materialId) {

        if (item == null) {
            return;
        }

        final Context context = getContext();
        titleView.setText(item.getTitle());
        ImageLoader.fromContext(context)
                .loadUrl(item.getPict_url())
                .placeholder(R.drawable.pic_loading)
                .into(picView);

        // This source carries no coupon data, so only the discounted price is shown and the
        // earnings line is hidden.
        originPriceView.setVisibility(View.INVISIBLE);
        priceView.setText("" + item.getZk_final_price());
        estimateView.setVisibility(GONE);

        String shopTitle = item.getNick();
        if (!TextUtils.isEmpty(shopTitle)) {
            shopNameView.setVisibility(View.VISIBLE);
            shopNameView.setText(shopTitle);
        } else {
            shopNameView.setVisibility(View.GONE);
        }

        String volume = item.getVolume() + "";
        if (item.getUser_type() == 1) {
            volume = volume + "";
        } else {
            volume = volume + "";
        }
        buyCountView.setText(volume);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsShareActivity.startWithTkGoods(context, item);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.interceptClick()) {
                    return;
                }
                BannerClickHandler clickHandler = new BannerClickHandler(context);
                // The goods-detail path is used only for type 1 with a non-empty activityId and
                // when ActivityUtil.isAvailable reports true. In every other case the item opens
                // through openTkGoods.
                if (type == 1 && !TextUtils.isEmpty(activityId) &&
                        ActivityUtil.isAvailable(context, "")) {
                    // The detail key is num_iid converted to text and is passed on together with
                    // materialId.
                    String dettail = "" + item.getNum_iid();
                    clickHandler.openGoodsDetail((Activity) context, dettail, materialId);
                } else {
                    clickHandler.openTkGoods((Activity) context, item);
                }
                // The click is recorded in both branches, after the page has been opened.
                clickHandler.recordClick(0, item.getNum_iid());
            }
        });
    }
}
