/*
 * Binds a mixed list of browsing-history rows: live goods, deleted goods, an empty placeholder,
 * date separators, a "guess you like" header and two-product recommendation rows. The constructor
 * maps each view type to a layout, and convert dispatches on getItemType to a binder for that
 * type. The owning activity holds the list of checked ids. Checkboxes read that list on bind and
 * report changes back through changeCheckedId. setManagerStatus and setNewData store the
 * management mode and the platform type, then refresh the list. Binders and click handlers read
 * these fields when a row is bound or clicked.
 */
package com.xk.span.zutuan.module.footprint;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.footprint.FootPrintDateBean;
import com.xk.span.zutuan.bean.footprint.FootPrintGoodsBean;
import com.xk.span.zutuan.bean.footprint.FootPrintLikeGoodsBean;
import com.xk.span.zutuan.module.product.ui.view.GoodsCommonGridItemLay;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.QuanView;

import java.util.List;

public class FootPrintGoodsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * In mode 1 the checkboxes show, the action row hides, and the search-same and buy buttons
     * only toast managerClickMsg; any other value acts like 0.
     */
    private int managerStatus = 0; // 0 不可管理 1可以管理
    private String managerClickMsg;
    /**
     * Read by the like-header row: when true, the "no more data" text is hidden because there is
     * no history above it.
     */
    private boolean isEmptyFootPrintData = false;
    /**
     * Platform code used for the title icon, the search-same target and the detail-page routing;
     * jumpToDetailsPage handles 1, 2, 3, 4 and 7.
     */
    private int currentCheckedPlatformType = 1;

    /**
     * Source of the checked-id list and the sink for checkbox changes; the adapter keeps no
     * selection state of its own.
     */
    private FootPrintGoodsActivity activity;

    /**
     * Registers six type-to-layout pairs whose ids come from FootPrintItemTypeConstant; convert
     * must cast each type to the matching bean class.
     */
    public FootPrintGoodsAdapter(FootPrintGoodsActivity activity, List<MultiItemEntity> data) {
        super(data);
        addItemType(FootPrintItemTypeConstant.ITEM_TYPE_GOODS, R.layout.foot_print_goods_item);
        addItemType(FootPrintItemTypeConstant.ITEM_TYPE_GOODS_NONE, R.layout.foot_print_goods_none_item);
        addItemType(FootPrintItemTypeConstant.ITEM_TYPE_GOODS_EMPTY, R.layout.foot_print_goods_empty_item);
        addItemType(FootPrintItemTypeConstant.ITEM_TYPE_DATE, R.layout.foot_print_goods_date_item);
        addItemType(FootPrintItemTypeConstant.ITEM_TYPE_LIKE_HEADER, R.layout.foot_print_like_header_item);
        addItemType(FootPrintItemTypeConstant.ITEM_TYPE_LIKE_GOODS, R.layout.item_tb_guess_like_double_grid);
        this.activity = activity;
    }

    /**
     * Rebinds every row so checkboxes appear or disappear and the click handlers pick up the new
     * mode.
     */
    public void setManagerStatus(int managerStatus, String managerClickMsg) {
        this.managerStatus = managerStatus;
        this.managerClickMsg = managerClickMsg;
        notifyDataSetChanged();
    }

    /**
     * The fields are assigned before the library's setNewData runs, so rows bound during that
     * refresh already see the new platform and empty flag.
     */
    public void setNewData(boolean isEmptyFootPrintData, @Nullable List<MultiItemEntity> data, int currentCheckedPlatformType) {
        this.isEmptyFootPrintData = isEmptyFootPrintData;
        this.currentCheckedPlatformType = currentCheckedPlatformType;
        setNewData(data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        int itemType = item.getItemType();

        if (FootPrintItemTypeConstant.ITEM_TYPE_GOODS == itemType) { // 正常状态
            handlerFootPrintListGoods(helper, (FootPrintGoodsBean) item);
        } else if (FootPrintItemTypeConstant.ITEM_TYPE_GOODS_NONE == itemType) { // 已删除的宝贝
            handlerFootPrintListGoodsNone(helper, (FootPrintGoodsBean) item);
        } else if (FootPrintItemTypeConstant.ITEM_TYPE_GOODS_EMPTY == itemType) { // 空页面
        } else if (FootPrintItemTypeConstant.ITEM_TYPE_DATE == itemType) { // 时间颗粒状态
            // The date layout's root view is the TextView itself, so the cast on itemView holds
            // only while that layout's root stays a TextView.
            FootPrintDateBean footPrintDateBean = (FootPrintDateBean) item;
            ((TextView) helper.itemView).setText(footPrintDateBean.time);
        } else if (FootPrintItemTypeConstant.ITEM_TYPE_LIKE_HEADER == itemType) { // 猜你喜欢头部
            helper.setVisible(R.id.tv_no_more_data, !isEmptyFootPrintData);
        } else if (FootPrintItemTypeConstant.ITEM_TYPE_LIKE_GOODS == itemType) { // 猜你喜欢商品
            FootPrintLikeGoodsBean footPrintLikeGoodsBean = (FootPrintLikeGoodsBean) item;
            handlerFootPrintLikeGoods(helper, footPrintLikeGoodsBean);
        }
    }

    /**
     * Prices are in cents and divided by 100 for display. The checks run in a fixed order:
     * full-reduction text, then price-cut text, then coupon price, then plain price. For example,
     * Price 2990 and QuanPrice 1990 in the coupon branch give 19.9 before formatting, with 29.9
     * struck through.
     */
    private void handlerFootPrintListGoods(BaseViewHolder helper, FootPrintGoodsBean bean) {
        TextView tvGoodsTitle = helper.getView(R.id.tv_goods_title);
        CheckBox cbGoods = helper.getView(R.id.cb_goods);
        ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        TextView tvGoodsPrice = helper.getView(R.id.tv_goods_price);
        TextView tvGoodsOriginPrice = helper.getView(R.id.tv_goods_origin_price);
        QuanView qvQuanMoney = helper.getView(R.id.qv_quan_money);
        TextView tvSearchSame = helper.getView(R.id.tv_search_same);
        LinearLayout llGoBuy = helper.getView(R.id.ll_go_buy);
        TextView tvBuyReturn = helper.getView(R.id.tv_buy_return);
        TextView tvSaveMoney = helper.getView(R.id.tv_save_money);
        LinearLayout llManagerGone = helper.getView(R.id.ll_manager_gone);
        TextView tvCollect = helper.getView(R.id.tv_collect);
        TextView tvDiscount = helper.getView(R.id.tv_discount);

        tvGoodsTitle.setText(GoodsFromUtils.titleIcon(mContext, bean.Title, currentCheckedPlatformType, bean.IsTmall));
        ImageLoaderUtils.loadImage(mContext, bean.Pic, ivGoodsImg);
        // ManJian wins even when a coupon exists; the struck-through original price is shown only
        // if CouponPrice is positive.
        if (StringUtils.isNotNull(bean.ManJian)) { // 满减
            tvGoodsPrice.setText(bean.ManJian);
            if (bean.CouponPrice > 0) {
                tvGoodsOriginPrice.setVisibility(View.VISIBLE);
                TextViewUtils.setStrikeThrough(tvGoodsOriginPrice);
                tvGoodsOriginPrice.setText(GoodsFromUtils.getOriginalPricePrefix(bean.Platform, bean.IsTmall) + FormatUtils.formatFloorPrice(bean.Price / 100d, false));
            } else {
                tvGoodsOriginPrice.setVisibility(View.GONE);
            }
        } else if (StringUtils.isNotNull(bean.PaiJian)) { // 拍减
            tvGoodsOriginPrice.setVisibility(View.GONE);
            tvGoodsPrice.setText(bean.PaiJian);
        } else if (GoodsFromUtils.canUseQuan(bean.Price, bean.QuanPrice, bean.CouponPrice) > 0) { // 能领券
            tvGoodsPrice.setText("券后价：¥" + FormatUtils.formatFloorPrice(bean.QuanPrice / 100d, false));
            tvGoodsOriginPrice.setVisibility(View.VISIBLE);
            TextViewUtils.setStrikeThrough(tvGoodsOriginPrice);
            tvGoodsOriginPrice.setText(GoodsFromUtils.getOriginalPricePrefix(bean.Platform, bean.IsTmall) + FormatUtils.formatFloorPrice(bean.Price / 100d, false));
        } else { // 无优惠券
            // The platform price prefix is kept without its ¥ sign and joined to the amount with a
            // full-width colon.
            tvGoodsPrice.setText(GoodsFromUtils.getPricePrefix(bean.Platform, bean.IsTmall, 0).first.toString().replace("¥", "") + "：" + FormatUtils.formatFloorPrice(bean.Price / 100d));
            tvGoodsOriginPrice.setVisibility(View.GONE);
        }

        // 优惠券
        if (bean.CouponPrice > 0) {
            // With QuanDiscountType 1, CouponPrice is read as a discount rate (850 gives 8.5折);
            // otherwise it is a yuan amount (850 gives 8.5元). Both texts are set, and only their
            // visibility differs.
            qvQuanMoney.setVisibility(bean.QuanDiscountType == 1 ? View.GONE : View.VISIBLE);
            tvDiscount.setVisibility(bean.QuanDiscountType == 1 ? View.VISIBLE : View.GONE);
            tvDiscount.setText(FormatUtils.formatFloorPrice(bean.CouponPrice / 100d, false) + "折");
            qvQuanMoney.setValue(FormatUtils.formatFloorPrice(bean.CouponPrice / 100d, false) + "元");
        } else {
            tvDiscount.setVisibility(View.GONE);
            qvQuanMoney.setVisibility(View.GONE);
        }

        // 付款能赚多少钱
        if (bean.Commission > 0) {
            tvBuyReturn.setText("下单返");
            tvSaveMoney.setVisibility(View.VISIBLE);
            // Commission is also in cents, so 1250 is shown as 12.5 before the size styling is
            // applied.
            tvSaveMoney.setText(StringSpannableUtils.modifyPriceTextSize(FormatUtils.formatFloorPrice(bean.Commission / 100d), 0.8f, 0, 1));
        } else {
            tvBuyReturn.setText("立即下单");
            tvSaveMoney.setVisibility(View.GONE);
        }

        // 管理状态时：是否显示选择框
        if (managerStatus == 1) {
            cbGoods.setVisibility(View.VISIBLE);
            llManagerGone.setVisibility(View.GONE);

            // Clearing the listener first stops setChecked from firing a recycled holder's old
            // listener, which would change another bean's id in the activity.
            cbGoods.setOnCheckedChangeListener(null);
            cbGoods.setChecked(activity.getCheckIdList().contains(bean.Id));
            // The new listener captures this bean's Id, so later toggles update the right entry.
            cbGoods.setOnCheckedChangeListener((buttonView, isChecked) -> activity.changeCheckedId(isChecked, bean.Id));
        } else {
            cbGoods.setVisibility(View.GONE);
            llManagerGone.setVisibility(View.VISIBLE);
        }

        // 收藏按钮点击监听
        tvCollect.setSelected(bean.IsCollect == 1);
        tvCollect.setText(bean.IsCollect == 1 ? "已收藏" : "收藏");
        // The callback writes the returned flag back into the bean so a later rebind shows the new
        // state; the label and selection are set to fixed values, not derived from that flag.
        tvCollect.setOnClickListener(v -> {
            if (bean.IsCollect == 1) { // 去除收藏
                FootPrintNetHelp.newInstance().removeCollection(mContext, bean.ItemId, isCollect -> {
                    bean.IsCollect = isCollect;
                    tvCollect.setText("收藏");
                    tvCollect.setSelected(false);
                });
            } else { // 添加收藏
                FootPrintNetHelp.newInstance().addCollection(mContext, bean, isCollect -> {
                    bean.IsCollect = isCollect;
                    tvCollect.setText("已收藏");
                    tvCollect.setSelected(true);
                });
            }
        });

        // 搜索同款点击监听
        tvSearchSame.setOnClickListener(v -> {
            // In management mode the click is blocked with a toast before any navigation happens.
            if (managerStatus == 1) {
                ToastUtils.showToast(managerClickMsg);
                return;
            }
            SearchFindResultActivity.goToPage(mContext, bean.Title, currentCheckedPlatformType);
        });

        // 立即购买按钮点击监听
        llGoBuy.setOnClickListener(v -> {
            if (managerStatus == 1) {
                ToastUtils.showToast(managerClickMsg);
            } else {
                jumpToDetailsPage(bean);
            }
        });

        // 整个Item点击监听
        helper.itemView.setOnClickListener(v -> {
            if (managerStatus == 1) {
                // Toggling through setChecked fires the listener set above, which updates the
                // activity's checked list.
                cbGoods.setChecked(!activity.getCheckIdList().contains(bean.Id));
            } else {
                jumpToDetailsPage(bean);
            }
        });
    }

    /**
     * Routes by currentCheckedPlatformType. For type 1 the page opens only when needChannelRecord
     * returns false. Unmatched types open nothing, but the statistics event is sent in every case.
     */
    private void jumpToDetailsPage(FootPrintGoodsBean bean) {
        if (currentCheckedPlatformType == 1) { // 淘宝
            if (!MGUserUtils.needChannelRecord(mContext)) {
                GoodsDetailsUtils.goToPage(mContext, bean.ItemId);
            }
        } else if (currentCheckedPlatformType == 2) { // 京东
            GoodsDetailsUtils.goToPageForJd(mContext, bean.ItemId);
        } else if (currentCheckedPlatformType == 3) { // 拼多多
            PddProductUtils.goGoodsDetailsPage(mContext, bean.ItemId, PddProductUtils.pddExtrasString(bean.GoodsSign, bean.ZsDuoId));
        } else if (currentCheckedPlatformType == 4) {
            GoodsDetailsUtils.goToPageForSn(mContext, bean.ItemId, bean.supplierCode);
        } else if (currentCheckedPlatformType == 7) { // 抖音
            // The Douyin detail page receives detailUrl and rate packed as a JSON string.
            String extra = JsonUtils.mapToJson(new MapUtils<>()
                    .put("detailUrl", bean.DetailUrl)
                    .put("rate", bean.Rate)
                    .getMap());
            GoodsDetailsUtils.goToPageForDy(mContext, bean.ItemId, extra);
        }
        GeTuiStatisticsUtils.trackCustomEvent("_mineFootprintItemClicked");
    }

    /**
     * A deleted item has no actions: outside management mode its click does nothing, and in
     * management mode it behaves like the live row's checkbox.
     */
    private void handlerFootPrintListGoodsNone(BaseViewHolder helper, FootPrintGoodsBean bean) {
        CheckBox cbGoodsNone = helper.getView(R.id.cb_goods_none);
        // 管理状态时：是否显示选择框
        if (managerStatus == 1) {
            cbGoodsNone.setVisibility(View.VISIBLE);
            cbGoodsNone.setOnCheckedChangeListener(null);
            cbGoodsNone.setChecked(activity.getCheckIdList().contains(bean.Id));
            cbGoodsNone.setOnCheckedChangeListener((buttonView, isChecked) -> activity.changeCheckedId(isChecked, bean.Id));
        } else {
            cbGoodsNone.setVisibility(View.GONE);
        }

        // 整个Item点击监听
        helper.itemView.setOnClickListener(v -> {
            if (managerStatus == 1) cbGoodsNone.setChecked(!activity.getCheckIdList().contains(bean.Id));
        });
    }

    /**
     * Each recommendation row holds two products; findViews runs on every bind before data is set,
     * so each half has its views resolved.
     */
    private void handlerFootPrintLikeGoods(BaseViewHolder helper, FootPrintLikeGoodsBean bean) {
        GoodsCommonGridItemLay itemGoodsLeft = helper.getView(R.id.item_goods_left);
        itemGoodsLeft.findViews();
        GoodsCommonGridItemLay itemGoodsRight = helper.getView(R.id.item_goods_right);
        itemGoodsRight.findViews();

        itemGoodsLeft.setGoodsLikeData(bean.leftData);
        itemGoodsRight.setGoodsLikeData(bean.rightData);
    }

}
