/*
 * Binds a list of GoodsListItem rows to one of two layouts and fills goods rows from the
 * GoodsItem's goodsInfo. getItemViewType reads each item's own type, so onCreateViewHolder and
 * onBindViewHolder both pick from the same value: header rows get the empty-header layout and are
 * left unbound, and every other row becomes a goods card. Binding chooses the price text, colour,
 * size, strike-through, coupon or discount badge and rebate badge from the presale flag, ItemNum,
 * ManJian and QuanMoney. A tap checks login, opens a details page chosen by Platform, and then
 * tells the optional CustomClickListener.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.bean.collect.GoodsItem;
import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtilsNew;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.QuanView;

import java.util.List;

/**
 * 收藏搜索结果列表适配器
 */

public class CollectSearchListAdapter extends SingleDelegateAdapter<GoodsListItem> {
    /**
     * Optional callback for taps on goods rows; it may stay null because jumpToDetailsPage checks
     * it first.
     */
    private CustomClickListener mOnCustomOnclickListener;
    public CollectSearchListAdapter(Context context) {
        super(context, 0, 3);
    }

    /**
     * Hands the list, which may be null, straight to setDataList.
     */
    public void setNewData(@Nullable List<GoodsListItem> data) {
        setDataList(data);
    }

    public void setOnCustomOnclickListener(CustomClickListener onCustomOnclickListener) {
        mOnCustomOnclickListener = onCustomOnclickListener;
    }

    /**
     * 处理 收藏搜索商品列表
     *
     * @param helper 视图帮助者
     * @param item   商品
     */
    private void handlerCollectListGoods(BaseViewHolder helper, GoodsItem item) {
        TextView title = helper.getView(R.id.tv_goods_title);
        ImageView goodsImg = helper.getView(R.id.iv_goods_img);
        TextView realprice = helper.getView(R.id.tv_goods_price);
        TextView oldprice = helper.getView(R.id.tv_goods_origin_price);
        QuanView quanValue = helper.getView(R.id.qv_quan_value);
        QuanView earn = helper.getView(R.id.qv_earn);
        LinearLayout llLabelRoot = helper.getView(R.id.ll_label_root);
        TextView discount = helper.getView(R.id.tv_discount);

        CollectionListBean.CollectionBean goods = item.goodsInfo;
        // With no goodsInfo the method returns before touching any view, so the row keeps whatever
        // it showed before.
        if (goods == null) return;

        helper.setText(R.id.tv_shop_name, goods.SellerNick);
        // Money fields are divided by 100 before formatting; for example PresaleDepositJian 500
        // becomes 5.0 inside "付定金立减…元". The text is set every time, and the next line decides
        // visibility.
        helper.setText(R.id.rtv_presale_jian, "付定金立减" + FormatUtils.formatUnFloorPrice(goods.PresaleDepositJian / 100D) + "元");
        // The deposit-reduction label shows only for presale goods whose reduction is not zero.
        helper.setGone(R.id.rtv_presale_jian, goods.IsPresale == 1 && goods.PresaleDepositJian != 0);
        helper.setText(R.id.tv_sale_count, GoodsFromUtils.shopSaleCount(goods.SaleCount));
        //名称
        title.setText(StringSpannableUtils.cardTitleImage(mContext, goods.Title, goods.IsPresale == 1, goods.Platform, goods.IsTmall));
        //照片
        ImageLoaderUtils.loadImage(mContext, goods.Pic, goodsImg);
        //价格
        // 预售不展示中划线
        if (goods.IsPresale != 1)
            TextViewUtils.setStrikeThrough(oldprice);
        else
            TextViewUtils.cancleStrikeThrough(oldprice);

        // Goods with more than one item that are not presale get a 15sp multi-item price string
        // built from QuanPrice/100.0.
        if (goods.ItemNum > 1 && goods.IsPresale != 1) {
            realprice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            realprice.setText(GoodsFromUtils.getPriceStringByMulti(goods.ItemNum, goods.QuanPrice / 100.0,
                    goods.Platform, goods.IsTmall, goods.QuanMoney, true, true));
            realprice.setTextColor(Color.parseColor("#FD1F5D"));
        } else {
            // Single items and presale goods use 18sp text, purple for the presale deposit and red
            // otherwise.
            if (goods.IsPresale == 1) {
                realprice.setTextColor(Color.parseColor("#B950E7")); // 设置定金 文字颜色
            } else
                realprice.setTextColor(Color.parseColor("#FD1F5D"));
            realprice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Platform 6 passes Discount to the prefix lookup, while other platforms pass the
            // result of canUseQuan on Price, QuanPrice and QuanMoney.
            Pair<String, Integer> prefix = GoodsFromUtils.getPricePrefix(goods.Platform, goods.IsTmall,
                    goods.Platform == 6 ? goods.Discount : GoodsFromUtils.canUseQuan(goods.Price, goods.QuanPrice, goods.QuanMoney), goods.IsPresale);
            // Inside this branch IsPresale is 1, so the ternary always picks PresaleDeposit; for
            // example 1990 gives 19.9 after dividing by 100.
            if (goods.IsPresale == 1)
                realprice.setText(StringSpannableUtils.handlerTextSizeAndBold(prefix.first + ""
                        + FormatUtils.formatFloorPrice((goods.IsPresale == 1 ? goods.PresaleDeposit : goods.QuanPrice) / 100.0, false), prefix.second));
            else {
                // A non-empty ManJian replaces the whole price text and shrinks it back to 15sp.
                if (!TextUtils.isEmpty(goods.ManJian)) {
                    realprice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    realprice.setText(goods.ManJian);
                } else
                    realprice.setText(StringSpannableUtils.handlerTextSizeAndBold(prefix.first + ""
                            + FormatUtils.formatFloorPrice((goods.IsPresale == 1 ? goods.PresaleDeposit : goods.QuanPrice) / 100.0, false), prefix.second));
            }
        }
        // The coupon area is used only when QuanMoney is positive and the goods are not presale.
        if (goods.QuanMoney > 0 && goods.IsPresale != 1) {
            // QuanDiscountType 1 shows the discount text (for example QuanMoney 850 gives 8.5 and
            // "折") instead of the coupon value. Both texts are always set.
            quanValue.setVisibility(goods.QuanDiscountType == 1 ? View.GONE : View.VISIBLE);
            discount.setVisibility(goods.QuanDiscountType == 1 ? View.VISIBLE : View.GONE);
            discount.setText(FormatUtils.formatFloorPrice(goods.QuanMoney / 100.0, false) + "折");
            quanValue.setValue(FormatUtils.formatFloorPrice(goods.QuanMoney / 100.0, true));
            // The original price is hidden only when there is no ManJian and the coupon left Price
            // equal to QuanPrice.
            oldprice.setVisibility(TextUtils.isEmpty(goods.ManJian) && goods.Price == goods.QuanPrice ? View.GONE : View.VISIBLE);
            oldprice.setText(GoodsFromUtils.getOriginalPricePrefix(goods.Platform, goods.IsTmall, false, goods.IsPresale)
                    + FormatUtils.formatUnFloorPrice(goods.Price / 100.0));
        } else {
            discount.setVisibility(View.GONE);
            quanValue.setVisibility(View.GONE);
            // With no coupon, only presale goods with a positive PresalePrice show an original
            // price, and here the ternary always picks PresalePrice.
            if (goods.IsPresale == 1) {
                oldprice.setVisibility(goods.PresalePrice > 0 ? View.VISIBLE : View.GONE);
                oldprice.setText(GoodsFromUtils.getOriginalPricePrefix(goods.Platform, goods.IsTmall, false, goods.IsPresale) +
                        FormatUtils.formatUnFloorPrice((goods.IsPresale == 1 ? goods.PresalePrice : goods.Price) / 100.0));
            } else oldprice.setVisibility(View.GONE);

        }

        // The rebate is based on PresalePrice for presale goods and QuanPrice otherwise. The badge
        // is hidden when the result is zero or below.
        double money = GoodsPriceCalcUtilsNew.getShareMoney(goods.Platform, goods.IsPresale == 1 ? goods.PresalePrice : goods.QuanPrice, goods.Rate, 0);
        if (money > 0) {
            earn.setVisibility(View.VISIBLE);
            earn.setValue("返", "¥" + GoodsPriceCalcUtilsNew.getSharePrice(money), "#22FD1F5D", "#FD1F5D", true);
        } else {
            earn.setVisibility(View.GONE);
        }
        // The click handler is set again on every bind, so it always captures this row's goods.
        helper.itemView.setOnClickListener(v -> {
            jumpToDetailsPage(goods);
        });
    }

    /**
     * 跳转到 相应的商品详情页
     *
     * @param goods 商品
     */
    private void jumpToDetailsPage(CollectionListBean.CollectionBean goods) {
        // When login is needed the method returns, so neither navigation nor the custom listener
        // runs.
        if (MGUserUtils.needMGUserLogin(mContext)) {
            return;
        } else {
            // Platform 1 opens the page only when needChannelRecord returns false.
            if (goods.Platform == 1) {
                if(MGUserUtils.needChannelRecord(mContext)){
                }else {
                    GoodsDetailsUtils.goToPage(mContext, goods.ItemId, goods.IsStarItem);
                }

            } else if (goods.Platform == 2) {
                GoodsDetailsUtils.goToPageForJd(mContext, goods.ItemId);
            } else if (goods.Platform == 3) {
                // The details page opens only from the authorisation success callback; the
                // show-dialog callback does nothing here.
                PddProductUtils.isPddAuthorization(mContext, new PddProductUtils.OnPddAuthorizationListener() {
                    @Override
                    public void onPddAuthorizationSuccess() {
                        PddProductUtils.goGoodsDetailsPage(mContext, goods.ItemId, PddProductUtils.pddExtrasString(goods.GoodsSign, goods.ZsDuoId));
                    }

                    @Override
                    public void onPddShowAuthDialog() {

                    }
                });
            } else if (goods.Platform == 4) {
                GoodsDetailsUtils.goToPageForSn(mContext, goods.ItemId, goods.SupplierCode);
            } else if (goods.Platform == 5) {
                GoodsDetailsUtils.goToPageForVip(mContext, goods.ItemId);
            } else if (goods.Platform == 7) {
                // Platform 7 passes DetailUrl and Rate as a JSON object under the keys "detailUrl"
                // and "rate".
                String ext = JsonUtils.mapToJson(new MapUtils<String, Object>().put(
                        "detailUrl", goods.DetailUrl).put("rate", goods.Rate).getMap());
                GoodsDetailsUtils.goToPageForDy(mContext, goods.ItemId, ext);
            }
        }
        // This runs for every Platform value once the login check passes, including values with no
        // branch above, such as 6.
        if (mOnCustomOnclickListener != null) {
            mOnCustomOnclickListener.onItemClick(goods);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than the empty header uses the goods layout.
        if (viewType == GoodsListItem.TYPE_EMPTY_ITEM_HEADER) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect_empty_header, parent, false));
        } else {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect_goods_item, parent, false));
        }
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull GoodsListItem item) {
        if (getItemViewType(position) == GoodsListItem.TYPE_EMPTY_ITEM_HEADER) {
            return;
        }
        // The cast needs every non-header item to be a GoodsItem; any other subclass throws
        // ClassCastException.
        handlerCollectListGoods(holder, (GoodsItem) item);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so the view type always follows the data at that
        // position.
        return mDataList.get(position).type;
    }

    /**
     * Receives the tapped goods after the login check and the platform routing.
     */
    public interface CustomClickListener {
        void onItemClick(CollectionListBean.CollectionBean goods);
    }
}
