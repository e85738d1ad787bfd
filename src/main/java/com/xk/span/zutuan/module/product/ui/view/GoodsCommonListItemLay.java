/*
 * Binds and fills one product row in a goods list: the row image, a rank badge, the title, the
 * shop name with a platform icon, video and presale markers, and tag icons. It also shows the
 * coupon-adjusted price, the estimated earnings and the recent sales count. findViews() must run
 * once after the layout is inflated, because setData() dereferences every view field it binds.
 * setData() can then be called again and again as the row is reused, so each call resets whatever
 * it may have changed before. hideBottomDivider() and showBottomDivider() record the divider state
 * in needHideDivider so it also holds if they run before findViews().
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.shop.ShopDetailsItemBean;
import com.xk.span.zutuan.common.ui.widget.SquareFrameLayout;
import com.xk.span.zutuan.common.ui.widget.VerticalImageSpan;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.user.ui.activity.ProxyApplyActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class GoodsCommonListItemLay extends LinearLayout {

    protected SquareFrameLayout flGoods;
    protected ImageView ivGoodsPic;
    protected ImageView ivGoodsEndState;
    protected ImageView ivExamineGoods;//验货优选
    protected ImageView ivPopTop;//人气爆款
    protected ImageView ivGoodsVideo;//商品视频
    protected LinearLayout llGoodsTags;

    protected ImageView ivNightOrder;
    protected TextView tvGoodsName;
    protected TextView tvGoodsPrice;
    protected TextView tvGoodsOriginPrice;

    protected View llGoodsEstimate; //预估赚
    protected TextView tvUpdateEstimate;
    protected TextView tvGoodsEstimate;

    protected TextView tvBuyCount;
    protected TextView tvTicket; //券
    protected View flShare;
    protected View bottomDivider;//底部分割线

    private TextView tv_shop_name;

    public void showTextIcon(boolean mShowTextIcon){
        this.mShowTextIcon = mShowTextIcon;
    }

    public GoodsCommonListItemLay(Context context) {
        super(context);
    }

    public GoodsCommonListItemLay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsCommonListItemLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //------------------------------------------- init start ---------------------------

    public void findViews() {
        flGoods = findViewById(R.id.fl_goods);
        flGoods.setMeasureOrderBy(1);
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
        // Makes the original price render with a strike-through line; this is set once here, not
        // per item.
        tvGoodsOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 原价文本的格式

        llGoodsEstimate = findViewById(R.id.ll_goods_estimate);
        tvUpdateEstimate = findViewById(R.id.tv_update_estimate);
        tvGoodsEstimate = findViewById(R.id.tv_goods_estimate);

        tvBuyCount = findViewById(R.id.tv_buy_count);
        tvTicket = findViewById(R.id.tv_ticket);
        flShare = findViewById(R.id.fl_share);
        bottomDivider = findViewById(R.id.bottom_divider);

        tv_shop_name = findViewById(R.id.tv_shop_name);

        // Applies any divider choice made through hideBottomDivider() or showBottomDivider()
        // before the views were bound.
        bottomDivider.setVisibility(needHideDivider ? GONE : VISIBLE);
    }

    //------------------------------------------- init end ---------------------------//

    //------------------------------------------- update view start ---------------------------//
    private boolean mShowTextIcon;
    /**
     * Kept as fields so the share click listener reads the values from the latest setData() call.
     * Both are reset per item, so a row that does not compute them passes 0.
     */
    private double goodsMakeMoney;
    private double shopGoodsMakeMoney;

    /**
     * A null item returns at once and leaves the previous item's content on the row. Every
     * listener set below captures this call's data, so a reused row always acts on its latest
     * item.
     */
    public void setData(final ShopDetailsItemBean data, String name, int position) {
        if (data == null) {
            return;
        }

        final Context context = this.getContext();

        // Only positions 0, 1 and 2 get a rank badge; the badge is made visible first so a reused
        // row that was hidden before shows it again.
        ivPopTop.setVisibility(VISIBLE);
        switch (position) {
            case 0:
                ivPopTop.setImageResource(R.drawable.pop_top1);
                break;
            case 1:
                ivPopTop.setImageResource(R.drawable.pop_top2);
                break;
            case 2:
                ivPopTop.setImageResource(R.drawable.pop_top3);
                break;
            default:
                ivPopTop.setVisibility(GONE);
                break;
        }

        tvGoodsName.setText(data.ItemTitle);

        // The coupon amount is kept as a string and parsed back with Integer.valueOf() in each
        // comparison below; amounts are in hundredths and divided by 100 for display.
        String ticketAmount = data.QuanAmount + "";// 券的金额
        String ticketStartFee = (data.QuanStartFee / 100) + ""; // 满减

        ImageLoaderUtils.loadImage(context, data.ItemImage, ivGoodsPic);

        String platform = data.ShopName;

        Drawable pic_platform = null;

        // IsTmall 0 and 1 pick the two platform icons; any other value leaves no icon, so the
        // plain shop name is shown.
        switch (data.IsTmall){
            case 0:
                pic_platform = context.getResources().getDrawable(R.mipmap.tb_icon);
                break;
            case 1:
                pic_platform = context.getResources().getDrawable(R.mipmap.tm_icon);
                break;
            default:
                break;
        }

        //显示淘宝天猫图标
        if (pic_platform != null) {
            // The icon is drawn as a 14dp square. The image span replaces the first two of the
            // three leading spaces, and the third space separates the icon from the shop name.
            pic_platform.setBounds(0, 0, DensityUtil.dip2px(14), DensityUtil.dip2px(14));
            SpannableString ss = new SpannableString("   " + platform);
            ss.setSpan(new VerticalImageSpan(pic_platform), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_shop_name.setText(ss);
        } else {
            tv_shop_name.setText(platform);
        }

       if (!TextUtils.isEmpty(data.VedioUrl)) {
            ivGoodsVideo.setVisibility(View.VISIBLE);  //视频
        } else {
            ivGoodsVideo.setVisibility(View.GONE);
        }

        // 预售、携券
        boolean isShowNightIcon = data.IsPresale != 1 && (StringUtils.isNotNull(data.QuanStartTime, data.ServerTime) && DateUtils.compareTime(data.QuanStartTime, data.ServerTime) == 1);

        if (isShowNightIcon && data.QuanStartTime != null && !data.QuanStartTime.isEmpty()) {
            ivNightOrder.setVisibility(View.VISIBLE);  //预售
        } else {
            ivNightOrder.setVisibility(View.GONE);
        }

        // 设置商品标签，每次都需要清空
        llGoodsTags.removeAllViews();
        // （淘宝聚划算，0 普通，1 聚划算）
        if (data.IsJHS == 1) {
            // The 聚划算 tag is a 30dp square icon added to the tag strip.
            ImageView jhsPic = new ImageView(getContext());
            int jhsWidth = DensityUtil.dip2px(30);
            jhsPic.setLayoutParams(new ViewGroup.LayoutParams(jhsWidth, jhsWidth));
            jhsPic.setImageResource(R.drawable.icon_ju);
            llGoodsTags.addView(jhsPic);
        }

        // Both values are reset so a row that skips the earnings calculation hands 0 to the share
        // page instead of the previous item's value.
        goodsMakeMoney = 0;
        shopGoodsMakeMoney = 0;

        // If the coupon is worth more than the discount price, a "满…减…" offer text replaces the
        // price and the earnings line is hidden. The amount taken off uses integer division, so a
        // coupon of 1050 shows as 减10.
        if (data.DiscountPrice - Integer.valueOf(ticketAmount) < 0) {
            tvGoodsPrice.setText("满" + ticketStartFee + "减" + Integer.valueOf(ticketAmount) / 100);
            tvGoodsOriginPrice.setVisibility(View.VISIBLE);
            llGoodsEstimate.setVisibility(View.GONE);
        } else {//折后价大于0的话，显示折后价

            goodsMakeMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(data.DiscountPrice, data.QuanAmount, data.Rate);

            if (goodsMakeMoney > 0) {
                llGoodsEstimate.setVisibility(View.VISIBLE);
                tvGoodsEstimate.setText(GoodsShareMakeUtils.formatGoodsMakeMoney(goodsMakeMoney));

                // Only new proxy partner users also see an upgrade estimate; tapping it opens the
                // proxy application page.
                if (MGUserUtils.isNewProxyPartnerUser()) {

                    shopGoodsMakeMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(data.DiscountPrice, data.QuanAmount, data.Rate);

                    if (shopGoodsMakeMoney > 0) {
                        tvUpdateEstimate.setVisibility(View.VISIBLE);
                        tvUpdateEstimate.setText(GoodsShareMakeUtils.formatUpdateGoodsMakeMoney(shopGoodsMakeMoney));
                        tvUpdateEstimate.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProxyApplyActivity.goToPage(context);

                            }
                        });
                    } else {
                        tvUpdateEstimate.setVisibility(View.GONE);
                    }

                } else {
                    tvUpdateEstimate.setVisibility(View.GONE);
                }
            } else {
                llGoodsEstimate.setVisibility(View.GONE);
            }
            // The shown price is the discount price less the coupon, in currency units. For
            // example, 2990 - 1000 = 1990 gives 19.90 before formatFloorPrice formats it.
            tvGoodsPrice.setText(FormatUtils.formatFloorPrice((data.DiscountPrice - Integer.valueOf(ticketAmount)) / 100.0));
            // The struck-through original price only makes sense when a coupon lowers the price,
            // so it is hidden when the coupon is 0.
            tvGoodsOriginPrice.setVisibility(Integer.valueOf(ticketAmount) != 0 ? VISIBLE : GONE);
        }
        tvGoodsOriginPrice.setText(FormatUtils.formatFloorPrice((data.DiscountPrice) / 100.0));
        // The coupon label and value share the parent of tvTicket, so both are hidden together
        // when there is no positive coupon.
        if (Integer.valueOf(ticketAmount) <= 0) {
            ((View) tvTicket.getParent()).setVisibility(GONE);//券 label and value
        } else {
            ((View) tvTicket.getParent()).setVisibility(VISIBLE);
            tvTicket.setText("¥" + data.QuanAmount / 100);
        }

        //最近售出
        tvBuyCount.setText(GoodsFromUtils.shopSaleCount(data.SaleCount));

        // The share click stops when needChannelRecord(context) returns true. Otherwise it reads
        // the earnings fields at click time, which hold this item's values because setData()
        // assigns them.
        flShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (MGUserUtils.needChannelRecord(context)) {
                    return;
                }

                GoodsShareUtils.goToPage(context, data, goodsMakeMoney,shopGoodsMakeMoney);

            }
        });

        // Opening the details page needs both the login check and the channel-record check to
        // pass, and only then is the click counted.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (MGUserUtils.needMGUserLogin(context)) return;
                if (MGUserUtils.needChannelRecord()) return;
                GoodsDetailsUtils.goToPage(context, data.ItemId);

                //浏览、点击次数统计
                ItemClickJumpUtils.itemClickNum(data.Id, data.ItemId, data.ItemTitle);
            }
        });
    }

    /**
     * Remembers the divider state so findViews() can apply it if hide or show ran before the views
     * were bound.
     */
    private boolean needHideDivider;

    //------------------------------------------- update view end -----------------------------

    public void hideBottomDivider() {
        // bottomDivider is null until findViews() runs, so only the flag is recorded in that case.
        if (bottomDivider != null) {
            bottomDivider.setVisibility(GONE);
        }
        needHideDivider = true;
    }

    public void showBottomDivider() {
        if (bottomDivider != null) {
            bottomDivider.setVisibility(VISIBLE);
        }
        needHideDivider = false;
    }

}
