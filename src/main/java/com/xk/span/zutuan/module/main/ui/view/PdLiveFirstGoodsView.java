/*
 * A card view that shows one product from either a regular goods bean or a JD bean, with image,
 * coupon, current price, original price and earnings. Money fields are in hundredths and are
 * divided by 100.0 before formatting. The two bean fields are the shared state: the click handler
 * reads them, and setting a JD bean clears the regular bean. A click goes to the external listener
 * if one is set. Otherwise it passes the user checks and then opens the regular bean's target, or
 * the JD detail page.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class PdLiveFirstGoodsView extends FrameLayout {
    private RadiusImageView rivPdGoodImg;
    private TextView tvPdGoodQuan;
    private TextView tvPdGoodName;
    private ShapeTextView tvPdGoodShare;
    private TextView tvPdGoodNew;
    private TextView tvPdGoodOld;
    /**
     * The last regular bean set. The click listener receives it, and it wins in the default click
     * route whenever it is non-null.
     */
    private CommonGoodsBean commonGoodsBean;
    /**
     * Used by the default click only when commonGoodsBean is null, which the JD setter ensures.
     */
    private CommonJdBean commonJdBean;
    private OnPdLiveGoodsClickListener onPdLiveGoodsClickListener;

    /**
     * When set, it replaces login checks and navigation entirely. It receives null after a JD bean
     * was set.
     */
    public interface OnPdLiveGoodsClickListener {
        void onClick(CommonGoodsBean bean);
    }

    public PdLiveFirstGoodsView(@NonNull Context context) {
        this(context, null);
    }

    public PdLiveFirstGoodsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends in initView, so the child views exist before any setter runs.
     */
    public PdLiveFirstGoodsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PdLiveFirstGoodsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated without a parent, so its root layout attributes are not applied.
        // addView then attaches it with FrameLayout defaults.
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.item_pdlive_first_goods, null);
        rivPdGoodImg = viewRoot.findViewById(R.id.riv_pd_good_img);
        tvPdGoodQuan = viewRoot.findViewById(R.id.tv_pd_good_quan);
        tvPdGoodName = viewRoot.findViewById(R.id.tv_pd_good_name);
        tvPdGoodShare = viewRoot.findViewById(R.id.tv_pd_good_share);
        tvPdGoodNew = viewRoot.findViewById(R.id.tv_pd_good_new);
        tvPdGoodOld = viewRoot.findViewById(R.id.tv_pd_good_old);
        // setFlags replaces every paint flag, so anti-aliasing is set again alongside the
        // strike-through.
        tvPdGoodOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        addView(viewRoot);
        viewRoot.setOnClickListener(v -> {
            if (onPdLiveGoodsClickListener != null) {
                onPdLiveGoodsClickListener.onClick(commonGoodsBean);
                return;
            }
            // Navigation stops whenever either user check returns true.
            if (MGUserUtils.needMGUserLogin(context)) {
                return;
            }
            if (MGUserUtils.needChannelRecord()) {
                return;
            }
            // The regular bean is checked first; setting a JD bean clears it.
            if (commonGoodsBean != null) {
                ItemClickJumpUtils.goodsClick(context, commonGoodsBean.JumpType, commonGoodsBean.ItemId, commonGoodsBean.JumpUrl);
            } else if (commonJdBean != null) {
                GoodsDetailsUtils.goToPageForJd(context, commonJdBean.ItemId);
            }

        });
    }

    /**
     * This does not clear commonJdBean, but the click handler checks this bean first.
     */
    public void setGoodData(CommonGoodsBean commonGoodsBean) {
        this.commonGoodsBean = commonGoodsBean;
        ImageLoaderUtils.loadImage(this, commonGoodsBean.ItemImage, rivPdGoodImg);
        int finalPrice = GoodsShareMakeUtils.calcGoodsDiscountPrice(commonGoodsBean.DiscountPrice, commonGoodsBean.ItemNum, commonGoodsBean.QuanAmount, commonGoodsBean.ShopJian);


        // Only exactly zero hides the coupon. For example, 500 becomes 5.0 before
        // formatFloorPrice, and "元券" is appended.
        if (commonGoodsBean.QuanAmount == 0) {
            tvPdGoodQuan.setVisibility(GONE);
        } else {
            tvPdGoodQuan.setVisibility(VISIBLE);
            String quanAmount = FormatUtils.formatFloorPrice(commonGoodsBean.QuanAmount / 100.0, false) + "元券";
            tvPdGoodQuan.setText(quanAmount);
        }


        // Multi-piece items get 9sp text built entirely by getPriceStringByMulti. Single items get
        // 12sp text, a prefix, and the span from handlerTextSizeAndBold.
        if (commonGoodsBean.ItemNum > 1) {
            tvPdGoodNew.setTextSize(9);
            tvPdGoodNew.setText(GoodsFromUtils.getPriceStringByMulti(commonGoodsBean.ItemNum, finalPrice / 100.0,
                    commonGoodsBean.IsTmall, commonGoodsBean.QuanAmount));
        } else {
            tvPdGoodNew.setTextSize(12F);
            Pair<String, Integer> pair = GoodsFromUtils.getPricePrefix(1, commonGoodsBean.IsTmall, commonGoodsBean.QuanAmount);
            tvPdGoodNew.setText(StringSpannableUtils.handlerTextSizeAndBold(pair.first + FormatUtils.formatFloorPrice(finalPrice / 100.0, false), pair.second, 9));
        }

        // The struck-through original price appears only for a single piece with a positive
        // coupon.
        if (commonGoodsBean.ItemNum == 1 && commonGoodsBean.QuanAmount > 0) {
            tvPdGoodOld.setVisibility(VISIBLE);
            String oldPrice = GoodsFromUtils.getOriginalPricePrefix(1, commonGoodsBean.IsTmall) +
                    FormatUtils.formatFloorPrice(commonGoodsBean.DiscountPrice / 100.0, false);
            tvPdGoodOld.setText(oldPrice);
        } else {
            tvPdGoodOld.setVisibility(GONE);
        }

        // The deposit is subtracted after the price text is set, so it changes only the earnings.
        // For example, 5000 minus a deposit of 1000 gives 4000 for the next step.
        if (commonGoodsBean.IsPresale == 1) {

            SpannableString spannableString = StringSpannableUtils.getSpannableString(getContext(),
                    "预售", commonGoodsBean.ItemTitle, 3F);
            tvPdGoodName.setText(spannableString);
            //计算最终尾款
            finalPrice = finalPrice - commonGoodsBean.PresaleDepositJian;
        } else {
            tvPdGoodName.setText(commonGoodsBean.ItemTitle);
        }


        // INVISIBLE keeps the label's space in the layout, unlike GONE.
        double makeMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(finalPrice, 0, commonGoodsBean.Rate);
        if (makeMoney > 0) {
            tvPdGoodShare.setVisibility(VISIBLE);
            tvPdGoodShare.setText(GoodsShareMakeUtils.getShareOrShopName() + FormatUtils.formatFloorPrice(makeMoney));
        } else {
            tvPdGoodShare.setVisibility(INVISIBLE);
        }

    }

    /**
     * Clearing commonGoodsBean sends the default click to the JD page and gives the listener null.
     */
    public void setGoodData(CommonJdBean commonJdBean) {
        this.commonJdBean = commonJdBean;
        this.commonGoodsBean = null;
        // The price here uses only the discount minus the coupon, with no piece count or shop
        // discount. For example, 3000 minus 500 gives 2500, shown from 25.0.
        int finalPrice = commonJdBean.getDiscountPrice() - commonJdBean.QuanAmount;

        ImageLoaderUtils.loadImage(this, commonJdBean.ItemImage, rivPdGoodImg);
        tvPdGoodName.setText(commonJdBean.ItemTitle);

        tvPdGoodNew.setTextSize(12F);
        Pair<String, Integer> pair = GoodsFromUtils.getPricePrefix(2, 0, commonJdBean.QuanAmount);
        tvPdGoodNew.setText(StringSpannableUtils.handlerTextSizeAndBold(String.valueOf(pair.first) +
                FormatUtils.formatFloorPrice(finalPrice / 100.0, false), pair.second, 9));

        // Visibility is not changed here, so this label keeps whatever visibility the previous
        // regular-bean call left.
        tvPdGoodOld.setText(GoodsFromUtils.getOriginalPricePrefix(2, 0) +
                FormatUtils.formatFloorPrice(commonJdBean.getDiscountPrice() / 100.0));

        if (commonJdBean.QuanAmount > 0) {
            tvPdGoodQuan.setText(FormatUtils.formatFloorPrice(commonJdBean.QuanAmount / 100.0) + "元券");
            tvPdGoodQuan.setVisibility(VISIBLE);
        } else {
            // Here a zero coupon leaves its space in the layout, whereas the regular path uses
            // GONE.
            tvPdGoodQuan.setVisibility(INVISIBLE);
        }

        // The JD earnings come from newCalcGoodsJdMakeMoney rather than the regular formula.
        double makeMoney = GoodsShareMakeUtils.newCalcGoodsJdMakeMoney(finalPrice, 0, commonJdBean.Rate);
        if (makeMoney > 0) {
            tvPdGoodShare.setVisibility(VISIBLE);
            tvPdGoodShare.setText(GoodsShareMakeUtils.getShareOrShopName() + FormatUtils.formatFloorPrice(makeMoney));
        } else {
            tvPdGoodShare.setVisibility(INVISIBLE);
        }

    }

    /**
     * Passing null brings back the default login checks and navigation.
     */
    public void setOnPdLiveGoodsClickListener(OnPdLiveGoodsClickListener onPdLiveGoodsClickListener) {
        this.onPdLiveGoodsClickListener = onPdLiveGoodsClickListener;
    }
}
