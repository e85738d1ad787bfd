/*
 * A single image-and-price cell, four of which make up the new-user row. setIvGoodsImg stores the
 * image URL and price text, then pushes them into the inflated views when those exist. initView
 * calls it once with the stored fields, which are still null at that point in construction.
 */
package com.xk.span.zutuan.module.home.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

public class HomeRecommendNewView extends FrameLayout {
  private RadiusImageView ivGoodsImg;
  private TextView tvPrice;
  private String url;
  private String price;

  public HomeRecommendNewView(@NonNull Context context) {
    this(context, null);
  }

  public HomeRecommendNewView(@NonNull Context context,
                              @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeRecommendNewView(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public HomeRecommendNewView(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr,
                              int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.home_recommend_new_view, this, true);
    ivGoodsImg = findViewById(R.id.iv_new_img);
    tvPrice = findViewById(R.id.tv_price);
    setIvGoodsImg(url, price);
  }

  /**
   * newFreeData is the image URL handed to ImageLoaderUtils, and priceStr is shown as given. Both
   * are stored even when the image view is missing.
   */
  public void setIvGoodsImg(String newFreeData, String priceStr) {
    url = newFreeData;
    this.price = priceStr;
    if (ivGoodsImg != null) {
      ImageLoaderUtils.loadImage(getContext(), newFreeData, ivGoodsImg);
      tvPrice.setText(priceStr);
    }
  }
}
