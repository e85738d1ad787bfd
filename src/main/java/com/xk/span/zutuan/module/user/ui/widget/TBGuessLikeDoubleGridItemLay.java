/*
 * Shows one row of two guess-you-like goods cards, left and right, bound from a
 * GuessLikeTBOGoodsItem. findViews must be called once after the row is inflated and before
 * setData, because the constructors do not look up the child cards.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.extension.GuessLikeTBOGoodsItem;
import com.xk.span.zutuan.module.product.ui.view.GoodsCommonGridItemLay;

/**
 *    猜你喜欢双列商品的自定义布局
 */
public class TBGuessLikeDoubleGridItemLay extends LinearLayout {

  // 左边的商品
  private GoodsCommonGridItemLay leftGoodsLay;
  // 右边的商品
  private GoodsCommonGridItemLay rightGoodsLay;

  public TBGuessLikeDoubleGridItemLay(Context context) {
    super(context);
  }

  public TBGuessLikeDoubleGridItemLay(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public TBGuessLikeDoubleGridItemLay(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  public void findViews(){
    leftGoodsLay = findViewById(R.id.item_goods_left);
    leftGoodsLay.findViews();

    rightGoodsLay = findViewById(R.id.item_goods_right);
    rightGoodsLay.findViews();
  }

  public void setData(GuessLikeTBOGoodsItem goodsItem)
  {
    // A missing item or missing left good returns early, so both cards keep whatever they showed
    // before.
    if(goodsItem == null || goodsItem.leftGoodsItem == null){
      return;
    }

    leftGoodsLay.setGoodsLikeData(goodsItem.leftGoodsItem);

    if(goodsItem.rightGoodsItem == null){
      // INVISIBLE rather than GONE keeps the right card's space, so a lone left good stays in its
      // own half of the row.
      rightGoodsLay.setVisibility(View.INVISIBLE);
    } else {
      rightGoodsLay.setVisibility(View.VISIBLE);
      rightGoodsLay.setGoodsLikeData(goodsItem.rightGoodsItem);
    }
  }

}
