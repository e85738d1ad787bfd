/*
 * Lays out new-user goods cards. From a goods bean it works out a final price in hundredths of a
 * yuan, then derives the earning label, coupon chip, main price and struck-through original price
 * from it. Two flags decide whether the new-user badge and the earning label can appear.
 * setShowNewUserFlag swaps both flags and redraws every row. Tapping the price button opens goods
 * details, but only when MGUserUtils does not first require a login.
 */
package com.xk.span.zutuan.module.main.ui.adapter;

import android.support.annotation.NonNull;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DataUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

public class NewPeopleListAdapter extends BaseQuickAdapter<CommonGoodsBean, BaseViewHolder> {

    /**
     * Shows or hides the new-user badge on every row. It is read again on each bind.
     */
    private boolean isShowNewUserFlag;

    /**
     * Without a login the earning label is always hidden, whatever the computed amount.
     */
    private boolean userLogin;

    public NewPeopleListAdapter(boolean isShowNewUserFlag, boolean userLogin) {
        super(R.layout.new_people_list_activity_item);
        this.isShowNewUserFlag = isShowNewUserFlag;
        this.userLogin = userLogin;
    }

    /**
     * Both flags change together, and notifyDataSetChanged rebinds visible rows so the badge and
     * earning labels follow the new state at once.
     */
    public void setShowNewUserFlag(boolean isShowNewUserFlag, boolean userLogin) {
        this.isShowNewUserFlag = isShowNewUserFlag;
        this.userLogin = userLogin;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommonGoodsBean bean) {
        TextView tvGoodsTitle = holder.getView(R.id.tv_goods_title);
        RadiusImageView ivGoodsPic = holder.getView(R.id.iv_goods_pic);

        ImageView ivNewPeopleFlag = holder.getView(R.id.iv_new_people_flag);
        LinearLayout llQuan = holder.getView(R.id.ll_quan);
        TextView tvPdGoodShare = holder.getView(R.id.tv_pd_good_share);
        TextView tvGoPrice = holder.getView(R.id.tv_go_price);
        TextView tvAfterPrice = holder.getView(R.id.tv_after_price);
        TextView tvQuanPrice = holder.getView(R.id.tv_quan_price);
        TextView tvSrcPrice = holder.getView(R.id.tv_src_price);

        //显示原价
        TextViewUtils.setStrikeThrough(tvSrcPrice);

        if (isShowNewUserFlag) {
            ivNewPeopleFlag.setVisibility(View.VISIBLE);
        } else {
            ivNewPeopleFlag.setVisibility(View.GONE);
        }
        ImageLoaderUtils.loadImage(mContext, bean.ItemImage, ivGoodsPic);
        // Result is in hundredths of a yuan: later lines divide it by 100.0 before display.
        int amount = GoodsShareMakeUtils.calcGoodsDiscountPrice(bean.DiscountPrice, bean.ItemNum, bean.QuanAmount, bean.ShopJian);
        if (bean.IsPresale == 1) {
            tvGoodsTitle.setText(StringSpannableUtils.getSpannableString(mContext, "预售", bean.ItemTitle));
            // For presale goods the deposit deduction is taken off after the coupon and shop
            // reductions, so the earning and displayed price both use the lowered amount.
            amount -= bean.PresaleDepositJian;
        } else {
            tvGoodsTitle.setText(bean.ItemTitle + "");
        }
        // Earning is computed from the final amount, so presale deductions lower it too. Zero or a
        // negative result hides the label even when logged in.
        double makeMoneyAmount = GoodsShareMakeUtils.newCalcGoodsMakeMoney(amount, 0, bean.Rate);
        if (userLogin) {
            if (makeMoneyAmount > 0) {
                tvPdGoodShare.setVisibility(View.VISIBLE);
                tvPdGoodShare.setText("赚" + FormatUtils.formatFloorPrice(makeMoneyAmount, false) + "元");
            } else {
                tvPdGoodShare.setVisibility(View.GONE);
            }
        } else {
            tvPdGoodShare.setVisibility(View.GONE);
        }
        // Coupon amounts are in hundredths. For example, QuanAmount 500 is passed as 5.0 and shown
        // with a 元 suffix, while 0 or less hides the whole coupon chip.
        if (bean.QuanAmount <= 0) {
            llQuan.setVisibility(View.GONE);
        } else {
            llQuan.setVisibility(View.VISIBLE);
            tvQuanPrice.setText(FormatUtils.formatFloorPrice(bean.QuanAmount / 100.0, false) + "元");
        }
        // Multi-item offers get a prebuilt price string in a smaller 12sp font. Single items get a
        // 16sp prefix plus price, with size and bold applied to the prefix length returned by
        // getPricePrefix.
        if (bean.ItemNum > 1) {
            String priceString = GoodsFromUtils.getPriceStringByMulti(bean.ItemNum, (double) amount, bean.IsTmall, bean.QuanAmount);
            tvAfterPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvAfterPrice.setText(priceString);
        } else {
            tvAfterPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(1, bean.IsTmall, bean.QuanAmount);
            tvAfterPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePrefix.first + FormatUtils.formatFloorPrice(amount / 100.0, false), pricePrefix.second));
        }
        // The crossed-out original price only makes sense when a single item has a coupon lowering
        // it. Every other case hides it.
        if (bean.ItemNum == 1 && bean.QuanAmount > 0) {
            tvSrcPrice.setVisibility(View.VISIBLE);
            tvSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1, bean.IsTmall) + DataUtils.formatMoneyStr(bean.DiscountPrice, false));
        } else {
            tvSrcPrice.setVisibility(View.GONE);
        }
        tvGoPrice.setOnClickListener(v -> {
            if (!MGUserUtils.needMGUserLogin(mContext)) {
                GoodsDetailsUtils.goToPage(mContext, bean.ItemId);
            }
        });
    }
}
