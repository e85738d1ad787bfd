/*
 * Shows one goods card inside the newcomer coupon dialog: picture, title, share earnings, coupon
 * amount and post-coupon price. setGoodsInfo stores the dialog and the goods record and fills the
 * views. The "go" button checks login, opens the goods detail page for the stored item, and closes
 * the dialog if it is still showing. The guard in setDataInfo makes the call from initView do
 * nothing until goods are supplied.
 */
package com.xk.span.zutuan.module.main.ui.view.newpeople;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.module.main.ui.dialog.NewPeopleBackDialog;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

/**
 * 功能描述：  新人福利优惠券对话框 商品
 */
public class NewPeopleDialogGoodsView extends FrameLayout {
    private RadiusImageView ivGoodsPic;
    private TextView tvGoodsTitle, tvQuanPrice, tvAfterPrice, tvGoPrice;
    private LinearLayout llQuan;
    private ShapeTextView tvPdGoodShare;
    private CommonGoodsBean goodsInfo;
    private NewPeopleBackDialog newPeopleBackDialog;

    public NewPeopleDialogGoodsView(@NonNull Context context) {
        this(context, null);
    }

    public NewPeopleDialogGoodsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPeopleDialogGoodsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.new_people_dialog_goods_view, this, true);
        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        tvGoodsTitle = findViewById(R.id.tv_goods_title);
        tvPdGoodShare = findViewById(R.id.tv_pd_good_share);
        llQuan = findViewById(R.id.ll_quan);
        tvQuanPrice = findViewById(R.id.tv_quan_price);
        tvAfterPrice = findViewById(R.id.tv_after_price);
        tvGoPrice = findViewById(R.id.tv_go_price);
        // The login check runs first; when it reports that login is needed, neither navigation nor
        // dismissal happens.
        tvGoPrice.setOnClickListener(v -> {
            if (MGUserUtils.needMGUserLogin(context)) {
                return;
            }
            GoodsDetailsUtils.goToPage(context, goodsInfo.ItemId);
            // The dialog is closed only after navigation starts, and only if one was given and is
            // still showing.
            if (newPeopleBackDialog != null && newPeopleBackDialog.isShowing()) {
                newPeopleBackDialog.dismiss();
            }
        });
        setDataInfo();
    }


    public void setGoodsInfo(NewPeopleBackDialog dia, CommonGoodsBean tbGoodsInfoBean) {
        newPeopleBackDialog = dia;
        goodsInfo = tbGoodsInfoBean;
        setDataInfo();
    }

    private void setDataInfo() {
        // Returns until both the views are bound and a goods record has been set.
        if (tvGoodsTitle == null || goodsInfo == null) return;
        ImageLoaderUtils.loadImage(this, goodsInfo.ItemImage, ivGoodsPic);
        // Post-coupon price in hundredths; shown below divided by 100.0, so 1990 displays as 19.9
        // after formatting.
        int nowGoodsCouponPrice = GoodsShareMakeUtils.calcGoodsDiscountPrice(goodsInfo.DiscountPrice, goodsInfo.ItemNum, goodsInfo.QuanAmount, goodsInfo.ShopJian);
        if (goodsInfo.IsPresale == 1) {
            SpannableString spannableString = StringSpannableUtils.getSpannableString(getContext(), "预售", goodsInfo.ItemTitle);
            tvGoodsTitle.setText(spannableString);
            // Unlike the live list item, the deposit reduction is applied before both the earnings
            // and the price text, so both reflect it.
            nowGoodsCouponPrice -= goodsInfo.PresaleDepositJian;
        } else {
            tvGoodsTitle.setText("" + goodsInfo.ItemTitle);
        }
        //任务宝赚：
        double newShareMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(nowGoodsCouponPrice, 0, goodsInfo.Rate);
        // A non-positive earnings figure hides the earnings label entirely.
        if (newShareMoney > 0) {
            tvPdGoodShare.setVisibility(VISIBLE);
            tvPdGoodShare.setText("赚" + FormatUtils.formatFloorPrice(newShareMoney, false) + "元");
        } else {
            tvPdGoodShare.setVisibility(GONE);
        }
        // Zero or negative coupon amounts hide the coupon row; otherwise the amount is shown in
        // yuan, e.g. 550 gives 5.5 after formatting.
        if (goodsInfo.QuanAmount <= 0) {
            llQuan.setVisibility(GONE);
        } else {
            llQuan.setVisibility(VISIBLE);
            tvQuanPrice.setText(FormatUtils.formatFloorPrice(goodsInfo.QuanAmount / 100.0, false) + "元");
        }
        //优惠券后金额
        if (goodsInfo.ItemNum > 1) {
            // Multi-piece items show a per-piece price string at size 12, unit 2 (scaled pixels);
            // single pieces get a prefixed, styled price at size 18.
            String priceString = GoodsFromUtils.getPriceStringByMulti(goodsInfo.ItemNum, nowGoodsCouponPrice / 100.0, goodsInfo.IsTmall, goodsInfo.QuanAmount);
            tvAfterPrice.setTextSize(2, 12);
            tvAfterPrice.setText(priceString);
        } else {
            tvAfterPrice.setTextSize(2, 18);
            Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(1, goodsInfo.IsTmall, goodsInfo.QuanAmount);
            tvAfterPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePrefix.first + FormatUtils.formatFloorPrice(nowGoodsCouponPrice / 100.0, false), pricePrefix.second));
        }
    }
}
