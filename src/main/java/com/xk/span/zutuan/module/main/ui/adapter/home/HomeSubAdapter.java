/*
 * Binds a list of GoodsTypeBean rows, each wrapping a CommonGoodsBean in TBItem, to a RecyclerView
 * as either grid cards or list rows, and itemMode picks that layout for the whole adapter.
 * onCreateViewHolder inflates the layout that getItemViewType reports, and onBindViewHolder fills
 * the holder with the image, title, shop, coupon, prices, sales count and earnings labels. Prices
 * are integers that the code divides by 100.0 before formatting. The switchLabel overloads compute
 * and show the share earnings, which the binder writes back into the bean. For a presale item with
 * one unit, the binder then overwrites those labels with figures based on the deposit.
 */
package com.xk.span.zutuan.module.main.ui.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.GoodsTypeBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.common.ui.widget.RatioImageView;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.common.ui.widget.SquareImageView;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.CustomRecyclerAdapter;

import java.math.BigDecimal;
import java.util.List;

/**
 * The data list, inflater, context and click listener are inherited as mList, mLayoutInflater,
 * mContext and mListener. This class only decides the layout and the binding.
 */
public class HomeSubAdapter extends CustomRecyclerAdapter<GoodsTypeBean> {
    /**
     * These are the view type codes. getItemViewType returns itemMode, so itemMode must hold one
     * of these two values for a row to get a real layout.
     */
    private static final int TYPE_ITEM_GRID = 1;
    private static final int TYPE_ITEM_LIST = 2;

    /**
     * Every row shares this layout mode. It starts as grid and is changed only through
     * changeItemMode.
     */
    private int itemMode = TYPE_ITEM_GRID;

    /**
     * The fragment, context and data list go straight to the base adapter, and nothing is kept
     * here.
     */
    public HomeSubAdapter(Fragment fragment, Context context, List<GoodsTypeBean> data) {
        super(fragment, context, data);
    }

    /**
     * List-row version. It fills the share-earnings and missed-earnings labels of one holder and
     * returns the share amount for the caller to store. Callers pass a price that already has the
     * coupon subtracted, with 0 for quanAmount, so the coupon is counted only once. Both labels
     * start INVISIBLE with empty text, so a recycled row never keeps an old amount, and INVISIBLE
     * rather than GONE keeps the space reserved.
     */
    private double switchLabel(@NonNull ListGoodsItemHolder itemHolder, int userType, int discountPrice,
                               int quanAmount, int rate, int quanID) {
        String makeMoneyStr = "";
        String missMakeMoneyStr = "";
        int gradeMakeMoneyVisibility = View.INVISIBLE;
        int missMakeMoneyVisibility = View.INVISIBLE;
        double makeMoney = 0.0;
        double missMostMaxMoney = 0.0;

        // A userType of 0 or less gets no share label, and 0.0 is returned.
        if (userType > 0) {
            makeMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(discountPrice, quanAmount, rate);

            if (makeMoney > 0) {
                // The "店长赚" prefix needs both userType 3 and isProxyPartnerUser. Every other
                // positive amount reads "分享赚". For example, userType 3 that is not a proxy
                // partner, with makeMoney 1.5, gives "分享赚" followed by formatFloorPrice(1.5).
                if (userType == 3) {

                    boolean isProxyPartner = MGUserUtils.isProxyPartnerUser();
                    if (isProxyPartner) {
                        makeMoneyStr = "店长赚" + FormatUtils.formatFloorPrice(makeMoney);
                    } else {
                        makeMoneyStr = "分享赚" + FormatUtils.formatFloorPrice(makeMoney);
                    }
                } else {
                    makeMoneyStr = "分享赚" + FormatUtils.formatFloorPrice(makeMoney);
                }
                // The label becomes visible only for a positive amount. A zero or negative result
                // keeps it hidden but is still returned.
                gradeMakeMoneyVisibility = View.VISIBLE;
            }
        }

        // The missed-earnings label does not depend on userType, only on isNewProxyPartnerUser. It
        // runs shopCalcGoodsMakeMoney on the same three inputs.
        if (MGUserUtils.isNewProxyPartnerUser()) {
            missMostMaxMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(discountPrice, quanAmount, rate);
            if (missMostMaxMoney > 0) {
                missMakeMoneyStr = GoodsShareMakeUtils.formatUpdateGoodsMakeMoney(missMostMaxMoney);
                missMakeMoneyVisibility = View.VISIBLE;
            }
        }

        // Text and visibility are written together at the end, so each call resets both labels
        // whichever branches ran.
        itemHolder.tvGoodsShareMakeMoney.setVisibility(gradeMakeMoneyVisibility);
        itemHolder.tvGoodsShareMakeMoney.setText(makeMoneyStr);

        itemHolder.tvMissMakeMoney.setVisibility(missMakeMoneyVisibility);
        itemHolder.tvMissMakeMoney.setText(missMakeMoneyStr);

        // The raw calculator result is returned, not the floor-formatted text shown in the label.
        return makeMoney;
    }

    /**
     * Grid-card version with the same rules as the list overload. It also takes the bean so it can
     * record the missed-earnings amount on it.
     */
    private double switchLabel(CommonGoodsBean bean,@NonNull GridGoodsItemHolder itemHolder, int userType, int discountPrice,
                               int quanAmount, int rate, int quanID) {
        String makeMoneyStr = "";
        String missMakeMoneyStr = "";
        int gradeMakeMoneyVisibility = View.INVISIBLE;
        int missMakeMoneyVisibility = View.INVISIBLE;
        double makeMoney = 0.0;
        double missMostMaxMoney = 0.0;

        if (userType > 0) {
            makeMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(discountPrice, quanAmount, rate);

            if (makeMoney > 0) {
                if (userType == 3) {

                    boolean isProxyPartner = MGUserUtils.isProxyPartnerUser();
                    if (isProxyPartner) {
                        makeMoneyStr = "店长赚" + FormatUtils.formatFloorPrice(makeMoney);
                    } else {
                        makeMoneyStr = "分享赚" + FormatUtils.formatFloorPrice(makeMoney);
                    }
                } else {
                    makeMoneyStr = "分享赚" + FormatUtils.formatFloorPrice(makeMoney);
                }
                gradeMakeMoneyVisibility = View.VISIBLE;
            }
        }

        if (MGUserUtils.isNewProxyPartnerUser()) {
            missMostMaxMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(discountPrice, quanAmount, rate);
            if (missMostMaxMoney > 0) {
                missMakeMoneyStr = GoodsShareMakeUtils.formatUpdateGoodsMakeMoney(missMostMaxMoney);
                missMakeMoneyVisibility = View.VISIBLE;
            }
        }

        itemHolder.tvGoodsShareMakeMoney.setVisibility(gradeMakeMoneyVisibility);
        itemHolder.tvGoodsShareMakeMoney.setText(makeMoneyStr);

        itemHolder.tvMissMakeMoney.setVisibility(missMakeMoneyVisibility);
        itemHolder.tvMissMakeMoney.setText(missMakeMoneyStr);

        // This is stored even when the missed label is hidden. The field is 0.0 for users who are
        // not new proxy partners, and otherwise whatever shopCalcGoodsMakeMoney returned,
        // non-positive values included.
        bean.shareMostMaxMoney= missMostMaxMoney;

        return makeMoney;
    }

    /**
     * Inflating with false leaves the attaching to the RecyclerView. Any viewType other than 1 or
     * 2 falls through to an EmptyViewHolder built from empty_view, and neither of
     * onBindViewHolder's own branches touches it.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM_GRID:
                return new GridGoodsItemHolder(mLayoutInflater.inflate(R.layout.item_common_goods_grid,
                        parent, false));
            case TYPE_ITEM_LIST:
                return new ListGoodsItemHolder(mLayoutInflater.inflate(R.layout.item_common_goods_list,
                        parent, false));
        }
        return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.empty_view, parent, false));
    }

    /**
     * Reads the row's bean and its TBItem, then fills whichever holder type it got. Visibilities
     * are mostly set in both directions because holders are recycled between rows with different
     * goods. The order matters: switchLabel runs before the presale block, so that block can
     * overwrite the earnings text for single-unit presale items.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GoodsTypeBean bean = mList.get(position);
        // TBItem and commonGoodsBean are the same object, so the later bean.TBItem reads see the
        // same values. Both layout branches dereference it.
        CommonGoodsBean commonGoodsBean = bean.TBItem;
        if (holder instanceof GridGoodsItemHolder) {
            final GridGoodsItemHolder gridHolder = (GridGoodsItemHolder) holder;

            // Grid cards load the image with default options, while list rows use rounded corners
            // and a fixed size.
            ImageLoaderUtils.loadImage(mContext, commonGoodsBean.ItemImage, gridHolder.ivGoodsPic);
            // TextUtils.isEmpty treats null and "" alike, so either one hides the video marker.
            if (TextUtils.isEmpty(commonGoodsBean.VedioUrl)) {
                gridHolder.ivGoodsVideo.setVisibility(View.GONE);
            } else {
                gridHolder.ivGoodsVideo.setVisibility(View.VISIBLE);
            }
            // An IsTg of exactly 1 shows the examine badge, and any other value hides it.
            if(commonGoodsBean.IsTg==1){
                gridHolder.ivExamineGoods.setVisibility(View.VISIBLE);
            }
            else{
                gridHolder.ivExamineGoods.setVisibility(View.GONE);
            }

            //赚得价格
            int shopNoUseQuanPrice=commonGoodsBean.DiscountPrice*commonGoodsBean.ItemNum - commonGoodsBean.QuanAmount- commonGoodsBean.ShopJian;//优惠后价格

            // Both prices are integer hundredths. For DiscountPrice 1990, ItemNum 2, QuanAmount
            // 500 and ShopJian 300, originalPrice is 3980 (shown as 39.80) and shopNoUseQuanPrice
            // is 3980 - 500 - 300 = 3180 (31.80). These are int products, so DiscountPrice times
            // ItemNum has to fit in an int.
            int disCountPrice=commonGoodsBean.DiscountPrice;
            int originalPrice=disCountPrice*commonGoodsBean.ItemNum;

            GoodsFromUtils.shopAddIcon(gridHolder.tvShopName,commonGoodsBean.ShopName,commonGoodsBean.IsTmall);
            GoodsFromUtils.shopIsPresell(gridHolder.tvGoodsTitle,commonGoodsBean.ItemTitle,commonGoodsBean.IsPresale,commonGoodsBean.ItemNum);
            // The coupon is already taken out of shopNoUseQuanPrice, so 0 goes in as quanAmount.
            // The returned amount is stored on the bean as shareMoney and overwritten on every
            // bind of this row.
            commonGoodsBean.shareMoney = switchLabel(commonGoodsBean,gridHolder, MGUserUtils.getUserType(), shopNoUseQuanPrice, 0, commonGoodsBean.Rate, 0);
            //如果购物券==0&&店铺劵==0
            if(commonGoodsBean.QuanAmount==0&&commonGoodsBean.ShopJian==0){
                ((View) gridHolder.tvGoodsTicket.getParent()).setVisibility(View.GONE);//券 label and value
                gridHolder.tvGoodsInitalPrice.setVisibility(View.GONE);//没有购物券隐藏原价
                //优惠价无拆字
                Pair<String,Integer> getStr = GoodsFromUtils.getPricePrefix(1,commonGoodsBean.IsTmall,commonGoodsBean.QuanAmount);
                // With no coupon of either kind, originalPrice equals shopNoUseQuanPrice, so
                // showing originalPrice gives the same figure. The whole coupon row is hidden
                // through the ticket's parent view.
                gridHolder.tvGoodsDiscountPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(getStr.first+FormatUtils.formatFloorPrice(originalPrice/100.0,false),getStr.second));

            }
            else {
                ((View) gridHolder.tvGoodsTicket.getParent()).setVisibility(View.VISIBLE);//优惠券
                gridHolder.tvGoodsInitalPrice.setVisibility(View.VISIBLE);
                // The ticket shows only QuanAmount. ShopJian is subtracted from the price but has
                // no label of its own, so a shop-only discount shows the formatted 0 here.
                gridHolder.tvGoodsTicket.setText(FormatUtils.formatFloorPrice(commonGoodsBean.QuanAmount/100.0));
                // Multi-unit items hide the struck-through original and show getPriceStringByMulti
                // text at 12sp with fake bold. Single units use 16sp without it. Size and bold are
                // set in both branches because a recycled view may carry either style.
                if(commonGoodsBean.ItemNum>1) {
                    gridHolder.tvGoodsInitalPrice.setVisibility(View.GONE);
                    gridHolder.tvGoodsDiscountPrice.setText(GoodsFromUtils.getPriceStringByMulti(commonGoodsBean.ItemNum,shopNoUseQuanPrice/100.0,commonGoodsBean.IsTmall,commonGoodsBean.QuanAmount));
                    gridHolder.tvGoodsDiscountPrice.setTextSize(12);
                    gridHolder.tvGoodsDiscountPrice.getPaint().setFakeBoldText(true);
                }
                else{
                    gridHolder.tvGoodsDiscountPrice.setTextSize(16);
                    gridHolder.tvGoodsDiscountPrice.getPaint().setFakeBoldText(false);
                    Pair<String,Integer> getStr = GoodsFromUtils.getPricePrefix(1,commonGoodsBean.IsTmall,commonGoodsBean.QuanAmount);
                    gridHolder.tvGoodsDiscountPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(getStr.first+FormatUtils.formatFloorPrice(shopNoUseQuanPrice/100.0,false),getStr.second));

                    //原价
                    gridHolder.tvGoodsInitalPrice.setVisibility(View.VISIBLE);
                    //设置原价是删除线
                    gridHolder.tvGoodsInitalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // Paint.setFlags replaces every flag, so anti-aliasing is added back here
                    // along with the strike-through that the constructor set alone. In the example
                    // above, this shows the prefix and 39.80 struck through alongside the 31.80
                    // discount price.
                    gridHolder.tvGoodsInitalPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1,commonGoodsBean.IsTmall)+ FormatUtils.formatFloorPrice(originalPrice/100.0,false));

                }
            }

            gridHolder.tvGoodsBuyCount.setText(GoodsFromUtils.shopSaleCount(commonGoodsBean.SaleCount));

            // The geyedan icon shows only when compareTime returns exactly -1 for ServerTime
            // against QuanStartTime, and any other result hides it. A single-unit presale item
            // hides it again further down regardless.
            if(DateUtils.compareTime(commonGoodsBean.ServerTime,commonGoodsBean.QuanStartTime)==-1){
                gridHolder.ivGeyedan.setVisibility(View.VISIBLE);
            }
            else{
                gridHolder.ivGeyedan.setVisibility(View.GONE);
            }
            // This block runs only for IsPresale 1 with exactly one unit, so multi-unit presale
            // items keep the normal prices. It recomputes earnings from the price minus the
            // deposit minus the coupon, again passing 0 as the coupon. For example, DiscountPrice
            // 10000, PresaleDepositJian 2000 and QuanAmount 1000 give a base of 7000. The new text
            // replaces what switchLabel set, and the label keeps the visibility switchLabel chose.
            if(bean.TBItem.IsPresale==1&&bean.TBItem.ItemNum==1){
                gridHolder.fl_presell_layout.setVisibility(View.VISIBLE);
                //定金
                GoodsFromUtils.shopSetUpText(gridHolder.tv_setUp_price,bean.TBItem.PresaleDepositJian);
                //赚客价格
                double zhuanMoney= GoodsShareMakeUtils.newCalcGoodsMakeMoney(bean.TBItem.DiscountPrice-bean.TBItem.PresaleDepositJian-bean.TBItem.QuanAmount,0,bean.TBItem.Rate);
                GoodsFromUtils.shopInHandsPrice(gridHolder.tv_in_hands_price,bean.TBItem.DiscountPrice,bean.TBItem.PresaleDepositJian,bean.TBItem.QuanAmount,zhuanMoney);


                // Here userType 3 alone picks the "店长赚" prefix, without the isProxyPartnerUser
                // check that switchLabel applies.
                if(MGUserUtils.getUserType()==3){
                    gridHolder.tvGoodsShareMakeMoney.setText("店长赚"+FormatUtils.formatFloorPrice(zhuanMoney));
                }
                else{
                    gridHolder.tvGoodsShareMakeMoney.setText("分享赚"+FormatUtils.formatFloorPrice(zhuanMoney));
                }
                // The missed figure passes the coupon separately and takes only the deposit off
                // the price. Users who are not new proxy partners keep what switchLabel set on
                // tvMissMakeMoney, which leaves it hidden for them.
                if(MGUserUtils.isNewProxyPartnerUser()){
                    double financeMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(commonGoodsBean.DiscountPrice- commonGoodsBean.PresaleDepositJian,commonGoodsBean.QuanAmount,commonGoodsBean.Rate);
                    if(financeMoney>0) {
                        String moneyStr = GoodsShareMakeUtils.formatUpdateGoodsMakeMoney(financeMoney);
                        gridHolder.tvMissMakeMoney.setVisibility(View.VISIBLE);
                        gridHolder.tvMissMakeMoney.setText(moneyStr);
                    }
                    else{
                        gridHolder.tvMissMakeMoney.setVisibility(View.INVISIBLE);
                    }
                }
                gridHolder.ivGeyedan.setVisibility(View.GONE);

            }
            else{
                // Every non-presale card hides the presale layout, because a grid holder may be
                // recycled from a presale row.
                gridHolder.fl_presell_layout.setVisibility(View.GONE);
            }

        } else if (holder instanceof ListGoodsItemHolder) {
            // List rows follow the grid logic with their own view ids. The differences are the
            // rounded image loading, the reset of the end-state icon and earnings container, the
            // truncated presale amount, and the absence of any presale layout.
            ListGoodsItemHolder listHolder = (ListGoodsItemHolder) holder;

            // RoundedCorners(6) gives a 6 pixel corner radius, and override(300, 300) asks Glide
            // for a 300 by 300 pixel target whatever the view size.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6)).override(300, 300);
            ImageLoaderUtils.loadImage(mContext, commonGoodsBean.ItemImage, listHolder.ivGoodsPic,options);
            if (TextUtils.isEmpty(commonGoodsBean.VedioUrl)) {
                listHolder.ivGoodsVideo.setVisibility(View.GONE);
            } else {
                listHolder.ivGoodsVideo.setVisibility(View.VISIBLE);
            }
            GoodsFromUtils.shopIsPresell(listHolder.tvGoodsTitle,commonGoodsBean.ItemTitle,commonGoodsBean.IsPresale,commonGoodsBean.ItemNum);
            GoodsFromUtils.shopAddIcon(listHolder.tvShopName,commonGoodsBean.ShopName,commonGoodsBean.IsTmall);
            if(bean.TBItem.IsTg==1){
                listHolder.ivExamineGoods.setVisibility(View.VISIBLE);
            }
            else{
                listHolder.ivExamineGoods.setVisibility(View.GONE);
            }


            // List rows always hide the end-state icon and always show the earnings container, so
            // neither carries over from another row.
            listHolder.ivGoodsEndState.setVisibility(View.GONE);
            listHolder.llMakeMoney.setVisibility(View.VISIBLE);

            //赚得价格=优惠后价格=单价*数量-优惠券-店铺劵
            int shopNoUseQuanPrice=commonGoodsBean.DiscountPrice*commonGoodsBean.ItemNum - commonGoodsBean.QuanAmount-commonGoodsBean.ShopJian;//优惠后价格=单价*数量-优惠券-店铺劵
            int originalPrice=commonGoodsBean.DiscountPrice*commonGoodsBean.ItemNum;//原价格=单价*数量


            // This calls the overload without the bean, so only grid binding records
            // shareMostMaxMoney, while shareMoney is stored here as well.
            commonGoodsBean.shareMoney = switchLabel(listHolder, MGUserUtils.getUserType(), shopNoUseQuanPrice, 0, commonGoodsBean.Rate, 0);
            //购物券==0&&店铺劵==0
            if(commonGoodsBean.QuanAmount==0&&commonGoodsBean.ShopJian==0){
                ((View) listHolder.tvGoodsTicket.getParent()).setVisibility(View.GONE);//券 label and value
                listHolder.tvGoodsInitalPrice.setVisibility(View.GONE);//没有购物券隐藏原价
                //优惠价无拆字
                Pair<String,Integer> getStr = GoodsFromUtils.getPricePrefix(1,commonGoodsBean.IsTmall,commonGoodsBean.QuanAmount);
                listHolder.tvGoodsDiscountPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(getStr.first+FormatUtils.formatFloorPrice(originalPrice/100.0,false),getStr.second));

            }
            //购物券!=0||店铺券!=0
            else {
                ((View) listHolder.tvGoodsTicket.getParent()).setVisibility(View.VISIBLE);//优惠券
                listHolder.tvGoodsInitalPrice.setVisibility(View.VISIBLE);
                listHolder.tvGoodsTicket.setText(FormatUtils.formatFloorPrice(commonGoodsBean.QuanAmount / 100.0));
                // Same quantity split as the grid card. More than one unit gets the
                // getPriceStringByMulti text at 12sp bold and no original price. One unit gets the
                // 16sp prefixed price plus the struck-through original.
                if (commonGoodsBean.ItemNum > 1) {
                    listHolder.tvGoodsInitalPrice.setVisibility(View.GONE);
                    listHolder.tvGoodsDiscountPrice.setText(GoodsFromUtils.getPriceStringByMulti(commonGoodsBean.ItemNum, shopNoUseQuanPrice / 100.0, commonGoodsBean.IsTmall, commonGoodsBean.QuanAmount));
                    listHolder.tvGoodsDiscountPrice.setTextSize(12);
                    listHolder.tvGoodsDiscountPrice.getPaint().setFakeBoldText(true);
                } else {
                    listHolder.tvGoodsDiscountPrice.setTextSize(16);
                    listHolder.tvGoodsDiscountPrice.getPaint().setFakeBoldText(false);
                    Pair<String, Integer> getStr = GoodsFromUtils.getPricePrefix(1, commonGoodsBean.IsTmall, commonGoodsBean.QuanAmount);
                    listHolder.tvGoodsDiscountPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(getStr.first + FormatUtils.formatFloorPrice(shopNoUseQuanPrice / 100.0, false), getStr.second));

                    //原价
                    listHolder.tvGoodsInitalPrice.setVisibility(View.VISIBLE);
                    //设置原价是删除线
                    listHolder.tvGoodsInitalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    listHolder.tvGoodsInitalPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1, commonGoodsBean.IsTmall) + FormatUtils.formatFloorPrice(originalPrice / 100.0, false));
                }
            }

            listHolder.tvGoodsBuyCount.setText(GoodsFromUtils.shopSaleCount(commonGoodsBean.SaleCount));

            // Same coupon-time rule as the grid card, and a single-unit presale item hides the
            // icon again below.
            if(DateUtils.compareTime(commonGoodsBean.ServerTime,commonGoodsBean.QuanStartTime)==-1){
                listHolder.ivGeyedan.setVisibility(View.VISIBLE);
            }
            else{
                listHolder.ivGeyedan.setVisibility(View.GONE);
            }
            // The list layout has no presale frame, so this block only rewrites the earnings
            // labels.
            if(bean.TBItem.IsPresale==1&&bean.TBItem.ItemNum==1){
                //赚客价格
                double zhuanMoney= GoodsShareMakeUtils.newCalcGoodsMakeMoney(bean.TBItem.DiscountPrice-bean.TBItem.PresaleDepositJian-bean.TBItem.QuanAmount,0,bean.TBItem.Rate);
                // This truncates to two decimals instead of rounding, so 12.3456 becomes 12.34 and
                // 0.999 becomes 0.99. Grid cards skip this step and hand the raw value to
                // formatFloorPrice.
                BigDecimal bd = new BigDecimal(zhuanMoney);
                BigDecimal bd2 = bd.setScale(2, BigDecimal.ROUND_DOWN);//保留两位小数，多余位舍去
                zhuanMoney = bd2.doubleValue();
                // As on the grid card, userType 3 alone picks the "店长赚" prefix here.
                if(MGUserUtils.getUserType()==3){
                    listHolder.tvGoodsShareMakeMoney.setText("店长赚"+FormatUtils.formatFloorPrice(zhuanMoney));
                }
                else{
                    listHolder.tvGoodsShareMakeMoney.setText("分享赚"+FormatUtils.formatFloorPrice(zhuanMoney));
                }

                // Same missed-earnings rule as the grid card: the deposit comes off the price and
                // the coupon is passed separately.
                if(MGUserUtils.isNewProxyPartnerUser()){
                    double financeMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(commonGoodsBean.DiscountPrice-commonGoodsBean.PresaleDepositJian,commonGoodsBean.QuanAmount,commonGoodsBean.Rate);
                    if(financeMoney>0) {
                        String moneyStr = GoodsShareMakeUtils.formatUpdateGoodsMakeMoney(financeMoney);
                        listHolder.tvMissMakeMoney.setVisibility(View.VISIBLE);
                        listHolder.tvMissMakeMoney.setText(moneyStr);
                    }
                    else{
                        listHolder.tvMissMakeMoney.setVisibility(View.INVISIBLE);
                    }
                }
                listHolder.ivGeyedan.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Only records the mode, and returns at once when the mode is unchanged. getItemViewType
     * reports the new value for rows laid out from then on, and any value other than 1 or 2 turns
     * those rows into empty views.
     */
    public void changeItemMode(int mode) {
        if (itemMode == mode) {
            return;
        }

        itemMode = mode;
    }

    /**
     * Position is ignored, so at any moment every row in the adapter uses the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return itemMode;
    }

    /**
     * Holder for the list layout. Each view is looked up once by id in the constructor, and the
     * adapter's binder reads these private fields directly because this is an inner class.
     */
    private class ListGoodsItemHolder extends ContentViewHolder {

        private SquareImageView ivGoodsPic;
        private RatioImageView ivExamineGoods;
        private ImageView ivGoodsVideo;
        private ImageView ivGoodsEndState;
        private ImageView ivPopTop;
        private ImageView ivNightOrder;
        private TextView tvGoodsTitle;
        private TextView tvShopName;
        private ShapeTextView tvGoodsShareMakeMoney;//赚
        private ShapeTextView tvMissMakeMoney;
        private TextView tvGoodsInitalPrice;//原价
        private TextView tvGoodsDiscountPrice;//优惠价格
        private LinearLayout llMakeMoney;
        private TextView tvGoodsTicket;//购物券
        private TextView tvGoodsBuyCount;//购买量
        private FrameLayout flGoodsItemShare;//分享按钮
        private LinearLayout llCommoGoodsGrid;
        private ImageView ivGeyedan;

        public ListGoodsItemHolder(View view) {
            super(view);
            ivGoodsPic = findViewById(R.id.iv_list_goods_pic);
            ivExamineGoods=findViewById(R.id.iv_list_examine_goods);
            ivGoodsVideo = findViewById(R.id.iv_list_goods_video);
            ivGoodsEndState = findViewById(R.id.iv_list_goods_end_state);
            ivPopTop = findViewById(R.id.iv_list_pop_top);
            ivNightOrder = findViewById(R.id.iv_list_night_order);
            tvGoodsTitle = findViewById(R.id.tv_list_goods_title);
            tvShopName = findViewById(R.id.tv_list_goods_shop_name);
            tvGoodsShareMakeMoney = findViewById(R.id.tv_list_goods_share_make_money);

            tvMissMakeMoney = findViewById(R.id.tv_list_miss_make_money);
            tvGoodsInitalPrice = findViewById(R.id.tv_list_goods_inital_price);
            // Sets strike-through only and clears the paint's other flags. The single-unit binding
            // path later sets strike-through together with anti-aliasing.
            tvGoodsInitalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvGoodsDiscountPrice = findViewById(R.id.tv_list_goods_discount_price);
            llMakeMoney = findViewById(R.id.ll_list_make_money);
            tvGoodsTicket = findViewById(R.id.tv_list_goods_ticket);
            tvGoodsBuyCount = findViewById(R.id.tv_list_goods_buy_count);
            //分享
            flGoodsItemShare = findViewById(R.id.fl_list_goods_item_share);
            llCommoGoodsGrid = findViewById(R.id.ll_list_goods_grid);
            ivGeyedan=findViewById(R.id.iv_geyedan);
            // Registers the holder with ClickUtils for item clicks, plus the share frame, the
            // missed-earnings label and the ll_list_goods_grid container. That container is looked
            // up again by id here rather than taken from llCommoGoodsGrid.
            ClickUtils.register(this).addItemClickLister().addView(flGoodsItemShare).addView(tvMissMakeMoney)
                    .addView(findViewById(R.id.ll_list_goods_grid)).submit();
        }

        /**
         * Passes the clicked view and position to the adapter's mListener. When no listener is
         * set, the click has no effect.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (mListener != null) {
                mListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Holder for the grid card. Besides the views the list holder has, it also holds the presale
     * frame with its deposit and in-hand price texts, and its share button is an ImageView rather
     * than a FrameLayout.
     */
    private class GridGoodsItemHolder extends ContentViewHolder {
        private ImageView ivGoodsPic;
        private RatioImageView ivExamineGoods;
        private ImageView ivGoodsVideo;
        private ImageView ivGoodsEndState;
        private ImageView ivPopTop;
        private ImageView ivNightOrder;
        private TextView tvGoodsTitle;
        private TextView tvShopName;
        private ShapeTextView tvGoodsShareMakeMoney;//赚客币
        private ShapeTextView tvMissMakeMoney;
        private TextView tvGoodsInitalPrice;//原价
        private TextView tvGoodsDiscountPrice;//优惠价格
        private LinearLayout llMakeMoney;//赚客币
        private TextView tvGoodsTicket;//购物券
        private TextView tvGoodsBuyCount;//购买量
        private ImageView ivGoodsItemShare;//分享按钮
        private LinearLayout llCommoGoodsGrid;
        private ImageView ivGeyedan;
        private ViewGroup fl_presell_layout;
        private TextView tv_setUp_price;
        private TextView tv_in_hands_price;

        public GridGoodsItemHolder(View view) {
            super(view);
            ivGoodsPic = findViewById(R.id.iv_common_goods_pic);
            ivExamineGoods=findViewById(R.id.iv_common_examine_goods);
            ivGoodsVideo = findViewById(R.id.iv_common_goods_video);
            ivGoodsEndState = findViewById(R.id.iv_common_goods_end_state);
            ivPopTop = findViewById(R.id.iv_common_pop_top);
            ivNightOrder = findViewById(R.id.iv_common_night_order);
            tvGoodsTitle = findViewById(R.id.tv_common_goods_title);
            tvShopName = findViewById(R.id.tv_common_goods_shop_name);
            tvGoodsShareMakeMoney = findViewById(R.id.tv_common_goods_share_make_money);

            tvMissMakeMoney = findViewById(R.id.tv_common_miss_make_money);
            tvGoodsInitalPrice = findViewById(R.id.tv_common_goods_inital_price);
            // Same strike-through-only flag as the list holder, and single-unit binding adds
            // anti-aliasing back.
            tvGoodsInitalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvGoodsDiscountPrice = findViewById(R.id.tv_common_goods_discount_price);
            llMakeMoney = findViewById(R.id.ll_common_make_money);
            tvGoodsTicket = findViewById(R.id.tv_common_goods_ticket);
            tvGoodsBuyCount = findViewById(R.id.tv_common_goods_buy_count);

            ivGoodsItemShare = findViewById(R.id.iv_common_goods_item_share);
            llCommoGoodsGrid = findViewById(R.id.ll_common_goods_grid);
            ivGeyedan=findViewById(R.id.iv_geyedan);

            fl_presell_layout= findViewById(R.id.fl_presell_layout);
            tv_setUp_price=findViewById(R.id.tv_setUp_price);
            tv_in_hands_price=findViewById(R.id.tv_in_hands_price);

            // Registers the share icon, the card container and the missed-earnings label as click
            // targets along with the item itself.
            ClickUtils.register(this).addItemClickLister().addView(ivGoodsItemShare).addView(llCommoGoodsGrid)
                    .addView(tvMissMakeMoney).submit();
        }

        /**
         * Same forwarding as the list holder: the view and position reach mListener only when one
         * is set.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (mListener != null) {
                mListener.onItemClick(view, position);
            }
        }
    }
}
