/*
 * Binds each grouped goods message (an item plus its group name and time) into a swipeable list
 * row, computing the prices shown through GoodsPriceCalcUtils. Two flags shape every bind:
 * isUserMode chooses between share-earnings and commission text, hides the right-hand panel and
 * blocks left swipe, while mCanLeftSwipe only applies outside user mode. Row buttons forward their
 * clicks, together with the row's item, to one SwipeMenuClickListener that the host sets. Setters
 * change only the flags, so rows show a new value once they are bound again.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.TkGroupItemBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.EasySwipeMenuLayout;
import com.xk.span.zutuan.widget.QuanPercentageView;
import com.xk.span.zutuan.widget.QuanView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OKSWxAdapter extends BaseQuickAdapter<TkGroupItemBean.DataBean, BaseViewHolder> {
    /**
     * Left swipe is on by default, but isCanLeftSwipe ignores this flag while isUserMode is true.
     */
    private boolean mCanLeftSwipe = true;
    private boolean isUserMode = true;
    private SwipeMenuClickListener swipeMenuClickListener;

    /**
     * Uses the same row layout as the two-argument constructor, always in user mode.
     */
    public OKSWxAdapter(@Nullable List<TkGroupItemBean.DataBean> data) {
        super(R.layout.item_oks_wx_list, data);
        isUserMode = true;
    }

    public OKSWxAdapter(@Nullable List<TkGroupItemBean.DataBean> data, boolean isUserMode) {
        super(R.layout.item_oks_wx_list, data);
        this.isUserMode = isUserMode;
    }

    public void setSwipeMenuClickListener(SwipeMenuClickListener swipeMenuClickListener) {
        this.swipeMenuClickListener = swipeMenuClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TkGroupItemBean.DataBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        QuanView qvQuan = helper.getView(R.id.qv_quan);
        QuanPercentageView qvPreCommission = helper.getView(R.id.qv_pre_commission);
        TextView tvDiscount = helper.getView(R.id.tv_discount);
        TextView tvDiscountPrice = helper.getView(R.id.tv_discount_price);
        TextView tvSale = helper.getView(R.id.tv_sale);
        TextView tvPromoteOrderCount = helper.getView(R.id.tv_promote_order_count);
        TextView tvDirectRateAndProfit = helper.getView(R.id.tv_direct_rate_and_profit);
        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.menu_layout);
        easySwipeMenuLayout.setCanLeftSwipe(isCanLeftSwipe());
        // BaseViewHolder.setGone shows the view when the flag is true, so a pinned item (IsTop 1)
        // offers only cancel-pin and any other item offers only pin.
        helper.setGone(R.id.tv_top_cancel,item.IsTop == 1);
        helper.setGone(R.id.tv_top,item.IsTop != 1);
        // The commission tag appears only for a logged-in user whose type is not 0.
        helper.setGone(R.id.qv_pre_commission,MGUserUtils.isUserLogin() && MGUserUtils.getUserType() != 0);
        if (MGUserUtils.isUserLogin()) {
            helper.setGone(R.id.right,!isUserMode);
        } else {
            helper.setGone(R.id.right,false);
        }
        TextView teamNameTv = helper.getView(R.id.tv_group_name);
        TextView timeTv = helper.getView(R.id.tv_time);

        ImageView ivTopLabel = helper.getView(R.id.iv_top_labe);
        ivTopLabel.setVisibility(item.IsTop == 1 ? View.VISIBLE : View.GONE);
        HomeCardGoodsBean itemInfo = item.ItemInfo;

        HomeCardGoodsBean.TbExtInfoBean tbExtInfo = itemInfo.TbExtInfo;
        HomeCardGoodsBean.AkcExtInfoBean akcExtInfo = itemInfo.AkcExtInfo;

        ImageView imageView = helper.getView(R.id.iv_pic);
        ImageLoaderUtils.loadImage(mContext, itemInfo.ItemImage, imageView);
        GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(itemInfo.DiscountPrice)
                .setRate(itemInfo.Rate)
                .setDirectRate(item.SpecialRate)
                .setGoodType(itemInfo.ItemType)
                .setItemNum(itemInfo.ItemNum)
                .setQuanAmount(itemInfo.QuanAmount)
                .setShopJian(itemInfo.ShopJian)
                .setShopMan(itemInfo.ShopMan)
                .setFinalPrice(itemInfo.FinalPrice)
                .setServerTime(itemInfo.ServerTime)
                .setQuanStartFee(itemInfo.QuanStartFee);
        // The Tmall flag and the AKC profit are optional, so they are passed on only when their
        // extra-info blocks exist.
        if (tbExtInfo != null) {
            goodPriceInfo.setIsTmall(tbExtInfo.IsTmall);
        }
        if (akcExtInfo != null) {
            goodPriceInfo.setAkcProfit(akcExtInfo.Profit);
        }
        GoodsPriceCalcUtils goodsPriceCalcUtils = goodPriceInfo.build();

        tvTitle.setText(StringSpannableUtils.cardTitleImage(mContext, itemInfo.ItemTitle,
                goodsPriceCalcUtils.isPreSale(), itemInfo.ItemType, goodsPriceCalcUtils.isTmall()));
        // A multi-piece item that is not pre-sale shows the per-piece price at 11sp bold. Every
        // other item shows the final price at 18sp, not bold, after a prefix.
        if (itemInfo.ItemNum > 1 && !goodsPriceCalcUtils.isPreSale()) {
            tvDiscountPrice.setTextSize(11);
            TextViewUtils.setBoldText(tvDiscountPrice, true);
            tvDiscountPrice.setText(StringSpannableUtils.handlerTextSize(goodsPriceCalcUtils.getNumPrice()));
        } else {
            TextViewUtils.setBoldText(tvDiscountPrice, false);
            tvDiscountPrice.setTextSize(18);
            int goodType = itemInfo.ItemType;

            int isTmall = goodsPriceCalcUtils.isTmall();
            int canUse = 0;
            // For ItemType 6 the discount value itself decides the price prefix. Other types ask
            // canUseQuan, giving it the origin price, the final price and the coupon amount.
            if (itemInfo.ItemType == 6) {
                canUse = itemInfo.Discount;
            } else {
                canUse = GoodsFromUtils.canUseQuan(goodsPriceCalcUtils.getOriginPriceDouble(), goodsPriceCalcUtils.getFinalPriceDouble(), itemInfo.QuanAmount);
            }
            final Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(goodType, isTmall, canUse);

            // The prefix goes in front of the final price, and the pair's second value and 11 are
            // passed on with that text to handlerTextSizeAndBold.
            tvDiscountPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(
                    pricePrefix.first + goodsPriceCalcUtils.getFinalPrice(),
                    pricePrefix.second,
                    11));
        }
        // Type 6 never shows a coupon. Its Discount is divided by 100.0 before formatting, so 850
        // becomes 8.5 and is followed by "折".
        if (itemInfo.ItemType == 6) {
            qvQuan.setVisibility(View.GONE);
            if (itemInfo.Discount > 0) {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(FormatUtils.formatFloorPrice(itemInfo.Discount / 100.0, false) + "折");
            } else {
                tvDiscount.setVisibility(View.GONE);
            }
        } else if (itemInfo.ItemType == 7) {
            // For type 7, QuanDiscountType 0 shows QuanAmount/100.0 as a yuan coupon and 1 shows
            // it as a discount. Any other type leaves both views as the last bind set them.
            if (itemInfo.QuanAmount != 0) {
                if (itemInfo.QuanDiscountType == 0) {
                    qvQuan.setVisibility(View.VISIBLE);
                    tvDiscount.setVisibility(View.GONE);
                    qvQuan.setValue("¥" + FormatUtils.formatUnFloorPrice(itemInfo.QuanAmount / 100.0));
                } else if (itemInfo.QuanDiscountType == 1) {
                    tvDiscount.setVisibility(View.VISIBLE);
                    qvQuan.setVisibility(View.GONE);
                    tvDiscount.setText(FormatUtils.formatUnFloorPrice(itemInfo.QuanAmount / 100.0) + "折");
                }
            } else {
                qvQuan.setVisibility(View.GONE);
                tvDiscount.setVisibility(View.GONE);
            }
        } else {
            // All other types show a coupon only when QuanAmount is positive, taking the amount
            // text from the price calculator.
            tvDiscount.setVisibility(View.GONE);
            if (itemInfo.QuanAmount > 0) {
                qvQuan.setVisibility(View.VISIBLE);
                qvQuan.setValue(goodsPriceCalcUtils.getQuanAmount() + "元");
            } else {
                qvQuan.setVisibility(View.GONE);
            }
        }
        // User mode shows the share earnings and non-user mode shows the commission. Both pass
        // Rate divided by 100 as the second value, except that type 6 passes an empty string in
        // non-user mode.
        if (isUserMode) {
            qvPreCommission.setValue("分享赚 ¥" + goodsPriceCalcUtils.getSharePrice(), String.valueOf(itemInfo.Rate / 100));
        } else {
            qvPreCommission.setValue("佣金 ¥" + goodsPriceCalcUtils.getLmRate(), itemInfo.ItemType == 6 ? "" : String.valueOf(itemInfo.Rate / 100));
        }

        // The promotion row is only for type 1 items outside user mode. The whole row and its
        // divider appear when the order count or SpecialRate is nonzero, and each part is hidden
        // when its own value is zero.
        if (itemInfo.ItemType == 1 && !isUserMode) {
            tvPromoteOrderCount.setText("推广量" + item.OrderCount);
            tvDirectRateAndProfit.setText(String.valueOf(item.SpecialRate / 100) + "%  " + goodsPriceCalcUtils.getDirectRate());
            helper.setGone(R.id.rl_bottom_root, item.OrderCount != 0 || item.SpecialRate != 0);
            helper.setGone(R.id.line, item.OrderCount != 0 || item.SpecialRate != 0);
            helper.setGone(R.id.rtv_rate_tag, item.SpecialRate != 0);
            helper.setGone(R.id.tv_direct_rate_and_profit, item.SpecialRate != 0);
            helper.setGone(R.id.tv_promote_order_count, item.OrderCount != 0);
        } else {
            helper.setGone(R.id.rl_bottom_root, false);
            helper.setGone(R.id.line, false);
        }

        teamNameTv.setText(item.GroupName);
        timeTv.setText(item.MsgCTime);
        tvSale.setText(GoodsFromUtils.shopSaleCount(itemInfo.SaleCount));
        // Listeners are set again on each bind so they capture this row's item. Shield, pin and
        // cancel-pin also close the swipe menu after the callback, even when no listener is set.
        helper.setOnClickListener(R.id.tv_shield, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeMenuClickListener != null) {
                    swipeMenuClickListener.onShield(v, item);
                }
                easySwipeMenuLayout.resetStatus();
            }
        });
        helper.setOnClickListener(R.id.tv_top, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeMenuClickListener != null) {
                    swipeMenuClickListener.onTop(v, item);
                }
                easySwipeMenuLayout.resetStatus();
            }
        });
        helper.setOnClickListener(R.id.tv_top_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeMenuClickListener != null) {
                    swipeMenuClickListener.onTopCancel(v, item);
                }
                easySwipeMenuLayout.resetStatus();
            }
        });

        // The detail button and the row content both report onContent, so the host sees one event
        // for either tap.
        helper.setOnClickListener(R.id.tv_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeMenuClickListener != null) {
                    swipeMenuClickListener.onContent(v, item);
                }
            }
        });

        helper.setOnClickListener(R.id.content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeMenuClickListener != null) {
                    swipeMenuClickListener.onContent(v, item);
                }
            }
        });
        helper.setOnClickListener(R.id.tv_goBuy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeMenuClickListener != null) {
                    swipeMenuClickListener.onGoBuy(v, item);
                }
            }
        });
    }

    /**
     * Takes effect only at the next bind, because convert reads it and nothing here refreshes the
     * list.
     */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        mCanLeftSwipe = canLeftSwipe;
    }

    public void setUserMode(boolean userMode) {
        isUserMode = userMode;
    }

    public boolean isUserMode() {
        return isUserMode;
    }

    /**
     * User mode always disables swiping, whatever setCanLeftSwipe set.
     */
    private boolean isCanLeftSwipe() {
        if (isUserMode) {//用户模式下不可以操作
            return false;
        }
        return mCanLeftSwipe;
    }

    /**
     * Type 6 items follow their own jump type, id and URL. Other items open the goods detail page
     * with their SpecialId passed as "specialId".
     */
    public void handleBuyClick(HomeCardGoodsBean itemBean) {
        if (itemBean.ItemType == 6) {
            ItemClickJumpUtils.goodsClick(mContext, itemBean.JumpType, itemBean.ItemId, itemBean.JumpUrl);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("specialId", itemBean.SpecialId);
            GoodsFromUtils.goToDetails(mContext, itemBean, params);
        }
    }

    /**
     * Receives the clicks from each row. Every method gets the clicked view and the data item
     * bound to that row.
     */
    public interface SwipeMenuClickListener {
        void onShield(View view, TkGroupItemBean.DataBean item);

        void onTop(View view, TkGroupItemBean.DataBean item);

        void onTopCancel(View view, TkGroupItemBean.DataBean item);

        void onContent(View view, TkGroupItemBean.DataBean item);

        void onGoBuy(View view, TkGroupItemBean.DataBean item);
    }
}
