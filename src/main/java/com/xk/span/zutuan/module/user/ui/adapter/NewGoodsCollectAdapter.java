/*
 * Renders a user's collected goods as cards, plus an empty-collection header row, inside a
 * delegate adapter. In normal mode a tap on a card opens the goods detail page for its platform;
 * in manage mode the tap toggles the card's checkbox. Selection is not stored here: the owning
 * activity holds the checked item ids, and each bind and click reads or updates that list through
 * getCheckIdList and changeCheckedId. Each item's type field picks the row kind: header rows bind
 * nothing and goods rows are cast to GoodsItem. Prices arrive in hundredths and are divided by 100
 * before formatting.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.xk.span.zutuan.module.user.ui.activity.NewUserCollectGoodsActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.QuanView;

import java.util.List;

public class NewGoodsCollectAdapter extends SingleDelegateAdapter<GoodsListItem> {
    private NewUserCollectGoodsActivity activity;

    /**
     * Only the value 1 is tested, so any other value behaves as normal mode.
     */
    private int managerStatus = 0;//0 为正常模式 ，1为管理模式
    private String managerClickMsg;
    private CustomClickListener mOnCustomOnclickListener;
    private boolean isEmptyCollectItem = false;

    public NewGoodsCollectAdapter(NewUserCollectGoodsActivity activity) {
        super(activity, 0, 3);
        this.activity = activity;
    }

    /**
     * Redraws every row, so all checkboxes appear or disappear at once when the mode changes.
     */
    public void setManagerStatus(int managerStatus, String msg) {
        this.managerStatus = managerStatus;
        this.managerClickMsg = msg;
        notifyDataSetChanged();
    }

    public void setNewData(boolean isEmptyCollectItem, @Nullable List<GoodsListItem> data, int yuerStatus) {
        this.isEmptyCollectItem = isEmptyCollectItem;
        setDataList(data);
    }

    public void setOnCustomOnclickListener(CustomClickListener clickListener) {
        this.mOnCustomOnclickListener = clickListener;
    }

    /**
     * Fills one goods card from item.goodsInfo. Every visibility, text size and color is set on
     * both branches, because rows are recycled between presale, coupon and plain goods.
     */
    private void handlerCollectListGoods(BaseViewHolder viewHolder, GoodsItem item) {
        TextView goodsTitle = viewHolder.getView(R.id.tv_goods_title);
        CheckBox checkBox = viewHolder.getView(R.id.cb_goods);
        ImageView goodsImg = viewHolder.getView(R.id.iv_goods_img);
        TextView goodsPriceTv = viewHolder.getView(R.id.tv_goods_price);
        TextView originalPriceTv = viewHolder.getView(R.id.tv_goods_origin_price);
        QuanView quanValueTv = viewHolder.getView(R.id.qv_quan_value);
        TextView discountTv = viewHolder.getView(R.id.tv_discount);
        QuanView shareMoneyTv = viewHolder.getView(R.id.qv_earn);
        LinearLayout labelRootView = viewHolder.getView(R.id.ll_label_root);

        final CollectionListBean.CollectionBean goodsInfo = item.goodsInfo;

        // Returns before touching any view, so a row whose goodsInfo is null keeps the previous
        // item's content.
        if (goodsInfo == null) {
            return;
        }
        viewHolder.setText(R.id.tv_shop_name, goodsInfo.SellerNick);

        //预售减
        viewHolder.setText(R.id.rtv_presale_jian, "付定金立减" + FormatUtils.formatUnFloorPrice(goodsInfo.PresaleDepositJian / 100d) + "元");
        viewHolder.setGone(R.id.rtv_presale_jian, goodsInfo.IsPresale == 1 && goodsInfo.PresaleDepositJian != 0);

        viewHolder.setText(R.id.tv_sale_count, GoodsFromUtils.shopSaleCount(goodsInfo.SaleCount));

        goodsTitle.setText(StringSpannableUtils.cardTitleImage(activity, goodsInfo.Title, goodsInfo.IsPresale == 1, goodsInfo.Platform, goodsInfo.IsTmall));

        ImageLoaderUtils.loadImage(mContext, goodsInfo.Pic, goodsImg);

        // Presale goods show their presale price in the original-price slot without a
        // strikethrough, so the strike is removed there. All other goods strike through the
        // original price.
        if (goodsInfo.IsPresale != 1) {
            TextViewUtils.setStrikeThrough(originalPriceTv);
        } else {
            TextViewUtils.cancleStrikeThrough(originalPriceTv);
        }

        // Multi-piece, non-presale goods get a 15sp multi-price string built from QuanPrice in
        // yuan. Single pieces and presale goods get 18sp, with purple text for presale.
        if (goodsInfo.ItemNum > 1 && goodsInfo.IsPresale != 1) {//多件商品
            goodsPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);//字号
            goodsPriceTv.setText(GoodsFromUtils.getPriceStringByMulti(goodsInfo.ItemNum, (goodsInfo.QuanPrice / 100.00d), goodsInfo.Platform, goodsInfo.IsTmall, goodsInfo.QuanMoney, true, true));
            goodsPriceTv.setTextColor(Color.parseColor("#FD1F5D"));//颜色
        } else {//单件商品
            if (goodsInfo.IsPresale == 1) {
                goodsPriceTv.setTextColor(Color.parseColor("#B950E7"));//颜色
            } else {
                goodsPriceTv.setTextColor(Color.parseColor("#FD1F5D"));//颜色
            }
            goodsPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);//字号

            // For Platform 6 the prefix is chosen from Discount; for other platforms it is chosen
            // from whether canUseQuan accepts the Price, QuanPrice and QuanMoney.
            Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(goodsInfo.Platform, goodsInfo.IsTmall,
                    goodsInfo.Platform == 6 ? goodsInfo.Discount : GoodsFromUtils.canUseQuan(goodsInfo.Price, goodsInfo.QuanPrice, goodsInfo.QuanMoney),
                    goodsInfo.IsPresale);
            // The presale branch shows the deposit, for example PresaleDeposit 2000 shown as 20.0.
            // The last branch shows QuanPrice the same way, so 1999 becomes 19.99 before
            // formatting.
            if (goodsInfo.IsPresale == 1) {
                //预售前缀，预售定金，字号
                goodsPriceTv.setText(StringSpannableUtils.handlerTextSizeAndBold("" + pricePrefix.first +
                                FormatUtils.formatFloorPrice((goodsInfo.IsPresale == 1 ? goodsInfo.PresaleDeposit : goodsInfo.QuanPrice) / 100.0, false),
                        pricePrefix.second));
            } else if (!TextUtils.isEmpty(goodsInfo.ManJian)) {
                // A non-empty ManJian text replaces the price number and overrides the 18sp size
                // set above with 15sp.
                goodsPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);//字号
                goodsPriceTv.setText(goodsInfo.ManJian);
            } else {
                goodsPriceTv.setText(StringSpannableUtils.handlerTextSizeAndBold("" + pricePrefix.first +
                                FormatUtils.formatFloorPrice((goodsInfo.IsPresale == 1 ? goodsInfo.PresaleDeposit : goodsInfo.QuanPrice) / 100.0, false),
                        pricePrefix.second));
            }
        }

        // The coupon area appears only when QuanMoney is positive and the goods are not presale.
        // With QuanDiscountType 1 the amount is shown as a discount (QuanMoney 850 gives 8.5
        // before "折"); otherwise the coupon value view is shown instead.
        if (goodsInfo.QuanMoney > 0 && goodsInfo.IsPresale != 1) {//有券显示券值
            int isFromDiscount = goodsInfo.QuanDiscountType;//1:表示折扣
            quanValueTv.setVisibility(isFromDiscount == 1 ? View.GONE : View.VISIBLE);
            discountTv.setVisibility(isFromDiscount == 1 ? View.VISIBLE : View.GONE);
            discountTv.setText(FormatUtils.formatFloorPrice((goodsInfo.QuanMoney / 100.00d), false) + "折");

            quanValueTv.setValue(FormatUtils.formatFloorPrice((goodsInfo.QuanMoney / 100d), true));
            // The original price is hidden when there is no ManJian text and Price equals
            // QuanPrice, meaning the coupon leaves the price unchanged.
            originalPriceTv.setVisibility(TextUtils.isEmpty(goodsInfo.ManJian) && goodsInfo.Price == goodsInfo.QuanPrice ? View.GONE : View.VISIBLE);
            originalPriceTv.setText(GoodsFromUtils.getOriginalPricePrefix(goodsInfo.Platform, goodsInfo.IsTmall, false, goodsInfo.IsPresale) + FormatUtils.formatUnFloorPrice(goodsInfo.Price / 100.00d));
        } else {//没有券时,预售显示预售价,否则隐藏原价
            discountTv.setVisibility(View.GONE);
            quanValueTv.setVisibility(View.GONE);
            if (goodsInfo.IsPresale == 1) {//如果是预售显示预售价
                // Within this branch the ternary always picks PresalePrice, and the view shows
                // only when that price is positive.
                originalPriceTv.setVisibility(goodsInfo.PresalePrice > 0 ? View.VISIBLE : View.GONE);
                originalPriceTv.setText(GoodsFromUtils.getOriginalPricePrefix(goodsInfo.Platform, goodsInfo.IsTmall, false, goodsInfo.IsPresale)
                        + FormatUtils.formatUnFloorPrice((goodsInfo.IsPresale == 1 ? goodsInfo.PresalePrice : goodsInfo.Price) / 100.00d));
            } else {
                originalPriceTv.setVisibility(View.GONE);
            }
        }


        // The earnings are computed on PresalePrice for presale goods and on QuanPrice otherwise,
        // together with the item's Rate.
        double shareMoney = GoodsPriceCalcUtilsNew.getShareMoney(goodsInfo.Platform, (goodsInfo.IsPresale == 1 ? goodsInfo.PresalePrice : goodsInfo.QuanPrice), goodsInfo.Rate, 0);

        // A zero or negative result hides the earnings tag.
        if (shareMoney > 0) {
            shareMoneyTv.setVisibility(View.VISIBLE);
            shareMoneyTv.setValue("返", "¥" + GoodsPriceCalcUtilsNew.getSharePrice(shareMoney), "#22FD1F5D", "#FD1F5D", true);
        } else {
            shareMoneyTv.setVisibility(View.GONE);
        }
        if (managerStatus == 1) {//如果是管理模式
            checkBox.setVisibility(View.VISIBLE);
            // Detaching the listener before setChecked stops a recycled row's old listener from
            // writing this item's checked state under the previous item's id.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(activity.getCheckIdList().contains(goodsInfo.ItemId));
            // The new listener is attached only after the checked state is restored, so binding
            // itself never calls changeCheckedId.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> activity.changeCheckedId(isChecked, goodsInfo.ItemId));
        } else {//普通模式
            checkBox.setVisibility(View.GONE);
        }
        // Returning true consumes the long press, so the normal click handler does not also fire.
        // The custom listener is optional.
        viewHolder.itemView.setOnLongClickListener(v -> {
            if (mOnCustomOnclickListener != null) {
                mOnCustomOnclickListener.onLongItemClick(goodsInfo);
            }
            return true;
        });
        viewHolder.itemView.setOnClickListener(v -> {
            // The mode is read when the tap happens. In manage mode, flipping the checkbox fires
            // its change listener, which updates the activity's id list.
            if (managerStatus == 1) {//如果是管理模式
                checkBox.setChecked(!activity.getCheckIdList().contains(goodsInfo.ItemId));
            } else {//普通模式
                jumpToDetailsPage(goodsInfo);
            }
        });
    }

    /**
     * Returns early when login is required. Otherwise it dispatches on Platform and then notifies
     * onItemClick, even when no page was opened, such as platform 1 when a channel record is
     * needed, or a platform value not handled here.
     */
    private void jumpToDetailsPage(CollectionListBean.CollectionBean collectionBean) {
        //需要登录时直接返回
        if (MGUserUtils.needMGUserLogin(activity)) {
            return;
        }

        if (collectionBean.Platform == 1) {//淘宝
            // A Taobao detail page opens only when no channel record is needed.
            if (!MGUserUtils.needChannelRecord(mContext)) {
                GoodsDetailsUtils.goToPage(mContext, collectionBean.ItemId, collectionBean.IsStarItem);
            }
        } else if (collectionBean.Platform == 2) {//京东
            GoodsDetailsUtils.goToPageForJd(mContext, collectionBean.ItemId);
        } else if (collectionBean.Platform == 3) {//拼多多
            // The PDD detail page opens only from the authorization success callback; the
            // show-dialog callback does nothing here.
            PddProductUtils.isPddAuthorization(mContext, new PddProductUtils.OnPddAuthorizationListener() {
                @Override
                public void onPddShowAuthDialog() {
                }

                @Override
                public void onPddAuthorizationSuccess() {
                    PddProductUtils.goGoodsDetailsPage(mContext, collectionBean.ItemId, PddProductUtils.pddExtrasString(collectionBean.GoodsSign, collectionBean.ZsDuoId));
                }
            });
        } else if (collectionBean.Platform == 4) {//苏宁
            GoodsDetailsUtils.goToPageForSn(mContext, collectionBean.ItemId, collectionBean.SupplierCode);
        } else if (collectionBean.Platform == 5) {//唯品会
            GoodsDetailsUtils.goToPageForVip(mContext, collectionBean.ItemId);
        } else if (collectionBean.Platform == 7) {
            // Platform 7 passes its detail URL and rate as a JSON extras string.
            String extras = JsonUtils.mapToJson(new MapUtils().put("detailUrl", collectionBean.DetailUrl).put("rate", collectionBean.Rate).getMap());
            GoodsDetailsUtils.goToPageForDy(mContext, collectionBean.ItemId, extras);
        }
        if (mOnCustomOnclickListener != null) {
            mOnCustomOnclickListener.onItemClick(collectionBean);
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty header gets its own layout; every other view type uses the goods card layout.
        if (viewType == GoodsListItem.TYPE_EMPTY_ITEM_HEADER) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect_empty_header, parent, false));
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect_goods_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, final int position, @NonNull GoodsListItem itemData) {
        // Header rows have nothing to bind. Every other row must hold a GoodsItem, or the cast
        // throws.
        if (getItemViewType(position) != GoodsListItem.TYPE_EMPTY_ITEM_HEADER) {
            handlerCollectListGoods(holder, (GoodsItem) itemData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field is the view type, and onCreateViewHolder and onBindViewHolder
        // branch on it.
        return mDataList.get(position).type;
    }


    public interface CustomClickListener {
        void onItemClick(CollectionListBean.CollectionBean collect);

        void onLongItemClick(CollectionListBean.CollectionBean collect);
    }
}
