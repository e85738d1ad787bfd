/*
 * Shows one product card on the recommend channel: an image, a price line, an optional rebate
 * label and, for ranked lists, a rank badge. Every constructor inflates the view's own layout.
 * Callers then use setHotGoodsData, which shows the badge, or setStarGoodsData, which hides it.
 * Both go through setGoodsInfo for the shared image, price and rebate rendering, and every price
 * figure there comes from a GoodsPriceCalcUtils built from the bean's price fields.
 */
package com.xk.span.zutuan.module.home.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import me.grantland.widget.AutofitTextView;

public class HomeRecommendChannelGoodView extends FrameLayout {
   private RadiusTextView tvHotAbel;
   private RadiusImageView ivGoodsImg;
   private RadiusTextView tvShareMoney;
   private AutofitTextView tvPrice;
   private HomeCardGoodsBean hotGoodsData;
   private HomeCardGoodsBean homeCardStarGoodsBean;

   public HomeRecommendChannelGoodView(@NonNull Context context) {
      this(context, null);
   }

   public HomeRecommendChannelGoodView(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public HomeRecommendChannelGoodView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView(context);
   }

   public HomeRecommendChannelGoodView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      initView(context);
   }

   private void initView(Context context) {
      LayoutInflater.from(context).inflate(R.layout.home_recommend_channel_good_view, this, true);
      tvHotAbel = findViewById(R.id.tv_hot_abel);
      ivGoodsImg = findViewById(R.id.iv_goods_img);
      tvShareMoney = findViewById(R.id.tv_share_money);
      tvPrice = findViewById(R.id.tv_price);
   }

   /**
    * op becomes the badge text directly: for example, op 3 shows "Top3". The bean is stored even
    * when the views are missing.
    */
   public void setHotGoodsData(HomeCardGoodsBean hotGoodsBean, int op) {
      hotGoodsData = hotGoodsBean;
      // The views are only touched when tv_share_money was found in the inflated layout.
      if (tvShareMoney != null) {
         setGoodsInfo(hotGoodsBean);
         tvHotAbel.setVisibility(VISIBLE);
         tvHotAbel.setText("Top" + op);
      }
   }

   public void setStarGoodsData(HomeCardGoodsBean homeCardStarGoods) {
      homeCardStarGoodsBean = homeCardStarGoods;
      if (tvShareMoney != null) {
         setGoodsInfo(homeCardStarGoods);
         tvHotAbel.setVisibility(GONE);
      }
   }

   private void setGoodsInfo(HomeCardGoodsBean homeCardGoodsBean) {
      ImageLoaderUtils.loadImage(getContext(), homeCardGoodsBean.ItemImage, ivGoodsImg);
      // The calculator is built with good type 1 and the bean's DiscountPrice, FinalPrice,
      // QuanAmount, ShopJian, Rate, ItemNum and ShopMan. Every price string shown below is read
      // from it.
      GoodsPriceCalcUtils priceUtils=new GoodsPriceCalcUtils.GoodPriceInfo()
              .setGoodType(1)
              .setDiscountPrice(homeCardGoodsBean.DiscountPrice)
              .setFinalPrice(homeCardGoodsBean.FinalPrice)
              .setQuanAmount(homeCardGoodsBean.QuanAmount)
              .setShopJian(homeCardGoodsBean.ShopJian)
              .setRate(homeCardGoodsBean.Rate)
              .setItemNum(homeCardGoodsBean.ItemNum)
              .setShopMan(homeCardGoodsBean.ShopMan)
              .build();

      // With more than one item (ItemNum 2 or higher), the multi-item price text is shown, and the
      // autofit view may shrink it down to 8. Otherwise, the final price gets a prefix chosen from
      // ItemType, the Tmall flag and QuanAmount, and the pair's integer plus the value 10 are
      // passed to handlerTextSizeAndBold to style the string.
      if (homeCardGoodsBean.ItemNum>1){
         tvPrice.setTextSize(14);
         tvPrice.setMinTextSize(8);
         tvPrice.setText(priceUtils.getNumPrice());
      }else {
         tvPrice.setTextSize(14);
         Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(homeCardGoodsBean.ItemType, priceUtils.isTmall(), homeCardGoodsBean.QuanAmount);
         tvPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePrefix.first +priceUtils.getFinalPrice(),pricePrefix.second,10));
      }
      String sharePrice = priceUtils.getSharePrice();
      // The rebate label appears only when StringUtils considers the calculator's share price
      // non-null: for example, "1.50" shows "再返¥1.50". Otherwise the label is set to GONE, so it
      // takes no space in the layout.
      if (StringUtils.isNotNull(sharePrice)) {
         tvShareMoney.setVisibility(VISIBLE);
         tvShareMoney.setText("再返¥" + sharePrice);
      } else {
         tvShareMoney.setVisibility(GONE);
      }

   }

}
