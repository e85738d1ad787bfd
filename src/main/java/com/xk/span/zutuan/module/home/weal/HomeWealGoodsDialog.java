/*
 * Shows a welfare goods dialog in one of two modes chosen by setData. With goods data and a
 * started activity, it shows the item card, a pay-then-return price line, a remaining-quota title
 * and two buttons. Otherwise it hides the card and shows a waiting message with a single
 * acknowledgement button. setData stores its arguments and lays them out if the views exist;
 * initViewAndData binds the views and replays setData with the stored values, so data may be set
 * before or after showing. Every button reports its click type with the current goods, quota and
 * activity flag, so the listener can tell which mode was active.
 */
package com.xk.span.zutuan.module.home.weal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.home.HomeCardWealBuyBean;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

/**
 * 首页福利商品详情
 */
public class HomeWealGoodsDialog extends BaseFragmentDialog {

    private OnClickListener onClickListener;
    public static final int CLICK_TYPE_EMPTY = 0;
    public static final int CLICK_TYPE_SOLID = 1;
    public static final int CLICK_TYPE_SEE = 2;

    private RadiusLinearLayout llGoodsInfo;
    private RadiusImageView ivGoodsImg;
    private TextView tvGoodsTitle;
    private RadiusTextView tvPayReturn;
    private TextView tvFinalPrice;
    private TextView tvStepShow;
    private TextView tvBottomDesc;
    private TextView tvDialogTitle;

    private RadiusTextView tvDialogEmpty, tvDialogSolid;
    private TextView tvSeeInfo;

    /**
     * Last values passed to setData; the button callbacks hand them to the listener.
     */
    private HomeCardWealBuyBean.ItemInfoBean goodsInfo;
    private String title;
    private int canBuyCount;
    private boolean activityStart;
    private String bottomDesc;
    private ImageView ivTopBg;

    @Override
    protected int getLayout() {
        return R.layout.home_weal_goods_dialog;
    }

    @Override
    protected void initViewAndData(View view) {
        ivTopBg = view.findViewById(R.id.iv_top_bg);
        tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        llGoodsInfo = view.findViewById(R.id.ll_goods_info);
        ivGoodsImg = view.findViewById(R.id.iv_goods_img);
        tvGoodsTitle = view.findViewById(R.id.tv_goods_title);
        tvPayReturn = view.findViewById(R.id.tv_pay_return);
        tvFinalPrice = view.findViewById(R.id.tv_final_price);
        tvStepShow = view.findViewById(R.id.tv_step_show);
        tvBottomDesc = view.findViewById(R.id.tv_bottom_desc);

        tvDialogEmpty = view.findViewById(R.id.tv_dialog_empty);
        tvDialogSolid = view.findViewById(R.id.tv_dialog_solid);
        tvSeeInfo = view.findViewById(R.id.tv_see_info);
        // Dismisses first, then notifies; the solid button leaves closing to the listener.
        tvDialogEmpty.setOnClickListener(v -> {
            dismiss();
            if (null != onClickListener) {
                onClickListener.onClick(this, CLICK_TYPE_EMPTY, goodsInfo, canBuyCount, activityStart);
            }
        });
        tvDialogSolid.setOnClickListener(v -> {
            if (null != onClickListener) {
                onClickListener.onClick(this, CLICK_TYPE_SOLID, goodsInfo, canBuyCount, activityStart);
            }
        });

        // Opens the rule dialog as a child of this one before notifying.
        tvSeeInfo.setOnClickListener(v -> {
            HomeWealRuleDialog.newInstance().show(getChildFragmentManager(), "homeWealRule");
            if (null != onClickListener) {
                onClickListener.onClick(this, CLICK_TYPE_SEE, goodsInfo, canBuyCount, activityStart);
            }
        });

        view.findViewById(R.id.iv_close_dialog).setOnClickListener(v -> {
            dismiss();
        });
        // Replays the stored values now that the views exist.
        setData(goodsInfo, canBuyCount, title, bottomDesc, activityStart);
    }

    public HomeWealGoodsDialog setData(HomeCardWealBuyBean.ItemInfoBean goodsInfo, int canBuyCount, String title, String bottomDesc, boolean activityStart) {
        this.goodsInfo = goodsInfo;
        this.canBuyCount = canBuyCount;
        this.title = title;
        this.bottomDesc = bottomDesc;
        this.activityStart = activityStart;
        // Before initViewAndData the views are null, so only the fields are updated and the layout
        // waits for the replay.
        if (null == llGoodsInfo) {
            return this;
        }
        // The full card needs both a non-null item and a started activity; if either is missing,
        // the waiting layout is used.
        if (goodsInfo != null && activityStart) {
            llGoodsInfo.setVisibility(View.VISIBLE);
            ivTopBg.setVisibility(View.VISIBLE);
            tvStepShow.setVisibility(View.VISIBLE);
            tvDialogEmpty.setVisibility(View.VISIBLE);
            // Two buttons share the row: weight 1 with width 0 splits it with the secondary
            // button.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDialogSolid.getLayoutParams();
            layoutParams.weight = 1;
            layoutParams.width = 0;
            tvDialogSolid.setLayoutParams(layoutParams);

            tvGoodsTitle.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(GoodsFromUtils.getGoodsShopIconResId(1, 0)), null, null, null);
            tvGoodsTitle.setText(goodsInfo.ItemTitle);
            // FinalPrice is divided by 100.0 before formatting, so 990 becomes 9.9 before
            // formatFloorPrice; the same amount fills both halves of the pay-then-return text.
            String money = FormatUtils.formatFloorPrice(goodsInfo.FinalPrice / 100.0);
            tvPayReturn.setText("先付" + money + "，再返" + money);
            ImageLoaderUtils.loadImage(this, goodsInfo.ItemImage, ivGoodsImg);
            // This default replaces only the parameter, not the stored title field, so a later
            // replay still sees the original value and applies the default again.
            if (!StringUtils.isNotNull(title)) {
                title = "当前商品名单名额仅剩";
            }
            // Only the appended count is coloured: with the 10-character default and a count of 3,
            // the span runs from 10 to 11.
            String finalTitle = title + canBuyCount;
            tvDialogEmpty.setText("我再想想");
            tvDialogSolid.setText("马上抢 ");
            tvDialogTitle.setText(StringSpannableUtils.getColorSpannableString(getContext(),
                    title.length(),
                    finalTitle.length(),
                    title + canBuyCount,
                    R.color.color_main));
            tvBottomDesc.setText(!StringUtils.isNotNull(bottomDesc) ? "*每位用户每件商品每天仅可享受1份补贴，多拍无效～" : bottomDesc);
        } else {
            llGoodsInfo.setVisibility(View.GONE);
            ivTopBg.setVisibility(View.GONE);
            tvStepShow.setVisibility(View.GONE);
            tvDialogEmpty.setVisibility(View.GONE);
            // With the secondary button gone, the primary one drops its weight and takes a fixed
            // 198dp width.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDialogSolid.getLayoutParams();
            layoutParams.weight = 0;
            layoutParams.width = DensityUtil.dip2px(198f);
            tvDialogSolid.setLayoutParams(layoutParams);

            // Falls back to a built-in waiting message when StringUtils.isNotNull rejects the
            // title.
            tvDialogTitle.setText(!StringUtils.isNotNull(title) ? "不要心急，活动马上开始" : title);
            tvBottomDesc.setText(!StringUtils.isNotNull(bottomDesc) ? "*每位用户每件商品每天仅可享受1份补贴，多拍无效～" : bottomDesc);
            tvDialogSolid.setText("我知道了 ");
        }
        return this;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(310f);
    }

    public HomeWealGoodsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public static HomeWealGoodsDialog newInstance() {
        return new HomeWealGoodsDialog();
    }

    public interface OnClickListener {
        void onClick(HomeWealGoodsDialog dialog, int clickType, HomeCardWealBuyBean.ItemInfoBean goodsInfo, int canBuyCount, boolean activityStart);
    }
}
