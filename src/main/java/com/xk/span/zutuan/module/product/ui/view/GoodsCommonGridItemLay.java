/*
 * Grid cell for a recommended product. findViews binds the child views from the inflated layout,
 * and setGoodsLikeData fills them from a HomeLikeGoodsBean and sets the click handlers. The price
 * display depends on whether the coupon exceeds the final price. Only when it does not is the
 * user's earnings estimate computed, plus a shop estimate for new partner users. Both estimates
 * are kept in fields for the share button, and findViews must run first because every child field
 * starts null.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.HomeLikeGoodsBean;
import com.xk.span.zutuan.common.ui.widget.SquareFrameLayout;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.user.ui.activity.ProxyApplyActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class GoodsCommonGridItemLay extends LinearLayout {
    protected SquareFrameLayout flGoods;
    protected ImageView ivGoodsPic;
    protected ImageView ivGoodsEndState;
    protected ImageView ivExamineGoods;
    protected ImageView ivPopTop;
    protected ImageView ivGoodsVideo;
    protected LinearLayout llGoodsTags;
    protected ImageView ivNightOrder;
    protected TextView tvGoodsName;
    protected TextView tvGoodsPrice;
    protected TextView tvGoodsOriginPrice;
    protected View llGoodsEstimate;
    protected TextView tvUpdateEstimate;
    protected TextView tvGoodsEstimate;
    protected TextView tvBuyCount;
    protected TextView tvTicket;
    protected View flShare;
    private double shopGoodsMakeMoney;//店铺更多收益
    private double goodsMakeMoney;//商品收益
    private TextView orderTag;
    private TextView shopName;
    private TextView tv_shop_name;


    public void showTextIcon(boolean show){
        mShowTextIcon = show;
    }
    private boolean mShowTextIcon;
    public GoodsCommonGridItemLay(Context context) {
        super(context);
    }

    public GoodsCommonGridItemLay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsCommonGridItemLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this after the layout is inflated into this view and before binding data; it also
     * strikes through the original-price text once.
     */
    public void findViews() {
        flGoods = findViewById(R.id.fl_goods);
        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        ivGoodsEndState = findViewById(R.id.iv_goods_end_state);
        ivExamineGoods = findViewById(R.id.iv_examine_goods);
        ivPopTop = findViewById(R.id.iv_pop_top);
        ivGoodsVideo = findViewById(R.id.iv_goods_video);
        llGoodsTags = findViewById(R.id.ll_goods_tags);
        ivNightOrder = findViewById(R.id.iv_night_order);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvGoodsOriginPrice = findViewById(R.id.tv_goods_origin_price);
        tvGoodsOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        llGoodsEstimate = findViewById(R.id.ll_goods_estimate);
        tvUpdateEstimate = findViewById(R.id.tv_update_estimate);
        tvGoodsEstimate = findViewById(R.id.tv_goods_estimate);
        tvBuyCount = findViewById(R.id.tv_buy_count);
        tvTicket = findViewById(R.id.tv_ticket);
        flShare = findViewById(R.id.fl_share);
        orderTag = findViewById(R.id.order_tag);
        shopName = findViewById(R.id.shop_name);
        tv_shop_name = findViewById(R.id.tv_shop_name);
    }

    public void setGoodsLikeData(final HomeLikeGoodsBean data) {
        // A null bean returns at once, so the cell keeps whatever it showed before.
        if (data == null) {
            return;
        }
        final Context mContext = getContext();
        double mCouponPrice = data.coupon_amount;

        ImageLoaderUtils.loadImage(mContext, data.pict_url, ivGoodsPic);
        tvGoodsName.setText(data.title);

        if(shopName!=null){
            shopName.setText(data.shop_title);
        }
        // Both estimates are reset on each bind so that a reused cell does not carry the previous
        // product's amounts.
        goodsMakeMoney = 0;
        shopGoodsMakeMoney = 0;
        GoodsFromUtils.shopAddIcon(shopName,data.shop_title,data.user_type);

        double itemPrice = data.zk_final_price;
        double mCommissionRate = data.commission_rate;//佣金比例
        double surplusCouponPrice = data.coupon_start_fee; //满减门槛
        double discountPrice = itemPrice - mCouponPrice;//折扣价
        // A negative discount means the coupon is larger than the final price, e.g. a price of 30
        // with a coupon of 50. The price line then shows the rule as 满 threshold 减 amount, printed
        // as doubles such as 50.0, and no estimate is shown.
        if (discountPrice < 0) {
            tvGoodsPrice.setText("满" + surplusCouponPrice + "减" + mCouponPrice);
            tvGoodsOriginPrice.setVisibility(View.VISIBLE);
            tvGoodsEstimate.setVisibility(View.GONE);
            tvUpdateEstimate.setVisibility(View.GONE);
            // Proxy-logged-in users keep the estimate row's space with INVISIBLE; others collapse
            // it with GONE.
            if (ProxyUtils.isProxyLogin()) {
                llGoodsEstimate.setVisibility(View.INVISIBLE);
            } else {
                llGoodsEstimate.setVisibility(View.GONE);
            }
        } else {
            // 佣金和预估金额的计算
            double intItemPrice = itemPrice * 100d;
            // Price, rate and coupon are scaled by 100 before the earnings calculation, e.g. a
            // price of 19.9 becomes 1990.0. The values stay doubles and are not rounded.
            double intCommissionRate  = mCommissionRate * 100d;
            double intCouponPrice = mCouponPrice * 100d;
            goodsMakeMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(intItemPrice, intCouponPrice, intCommissionRate);
            // The estimate row appears only for a positive amount; zero or less hides the whole
            // row.
            if (goodsMakeMoney > 0) {
                llGoodsEstimate.setVisibility(View.VISIBLE);
                tvGoodsEstimate.setVisibility(View.VISIBLE);
                tvGoodsEstimate.setText(GoodsShareMakeUtils.formatGoodsMakeMoney(goodsMakeMoney));
                // 如果能赚钱，再确定是否能额外赚店主、大咖的钱
                if (MGUserUtils.isNewProxyPartnerUser()) {//不是新合作商 都 隐藏
                    // The shop estimate uses the same scaled inputs. When it is positive, tapping
                    // its text opens the proxy application page.
                    shopGoodsMakeMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(intItemPrice, intCouponPrice, intCommissionRate);
                    if (shopGoodsMakeMoney > 0) {
                        tvUpdateEstimate.setVisibility(View.VISIBLE);
                        tvUpdateEstimate.setText(GoodsShareMakeUtils.formatUpdateGoodsMakeMoney(shopGoodsMakeMoney));
                        tvUpdateEstimate.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProxyApplyActivity.goToPage(mContext);
                            }
                        });
                    } else {
                        tvUpdateEstimate.setVisibility(View.GONE);
                    }
                } else {
                    tvUpdateEstimate.setVisibility(GONE);
                }
            } else {
                llGoodsEstimate.setVisibility(View.GONE);
            }
            // The coupon is cast to int before the check, so 5.9 is passed as 5. The returned flag
            // and user_type choose the price prefix and the size passed to the spannable helper.
            int noCoupon = GoodsFromUtils.canUseQuan(itemPrice, discountPrice,(int)mCouponPrice);
            Pair<String, Integer> pair = GoodsFromUtils.getPricePrefix(1, data.user_type,noCoupon);
            tvGoodsPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pair.first + FormatUtils.formatFloorPrice(discountPrice, false), pair.second));

            // In this branch, the struck-through original price shows only when a coupon exists.
            tvGoodsOriginPrice.setVisibility(mCouponPrice != 0 ? View.VISIBLE : View.GONE);
        }
        // The original-price text is set for both branches; its visibility was chosen above.
        tvGoodsOriginPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1, data.user_type) + FormatUtils.formatFloorPrice(itemPrice, false));


        // The coupon badge shows only for positive coupons.
        if (mCouponPrice <= 0) {
            tvTicket.setVisibility(GONE);
        } else {
            tvTicket.setVisibility(VISIBLE);
            tvTicket.setText(FormatUtils.formatFloorPrice(mCouponPrice));
        }

        tvBuyCount.setText(FormatUtils.shopSaleCount(data.volume));

        // The shop estimate is captured as it is after this bind, while goodsMakeMoney is read
        // from the field at tap time.
        final double finalShopGoodsMakeMoney = shopGoodsMakeMoney;
        flShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing stops when a channel record is still needed; login is not checked here.
                if (MGUserUtils.needChannelRecord(mContext)) {
                    return;
                }
                GoodsShareUtils.goToPage(mContext, data, goodsMakeMoney, finalShopGoodsMakeMoney);
            }
        });

        // Opening the detail page needs a logged-in user and then a channel record; each check
        // returns early when it fails.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登录判断
                if (MGUserUtils.needMGUserLogin(mContext)) {
                    return;
                }
                // 渠道备案判断
                if (MGUserUtils.needChannelRecord(mContext)) {
                    return;
                }
                GoodsDetailsUtils.goToPage(mContext, data.itemId);
            }
        });
    }

}
