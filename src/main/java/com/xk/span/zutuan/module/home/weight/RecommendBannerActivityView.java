/*
 * Shows one to four advertising images side by side, with the count chosen by a style number.
 * setBannerActivityData checks the style and the list, then shows the needed image slots and hides
 * the rest. It sets each slot's weight and margins through setLayoutParams, loads the pictures and
 * binds a click handler per slot. A click opens the ad through ItemClickJumpUtils and records a
 * tracking event carrying the slot's 1-based index and the ad's Id.
 */
package com.xk.span.zutuan.module.home.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.autolayout.AutoLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

import java.util.List;

public class RecommendBannerActivityView extends AutoLinearLayout {
   private RadiusImageView ivBannerImg1;
   private RadiusImageView ivBannerImg2;
   private RadiusImageView ivBannerImg3;
   private RadiusImageView ivBannerImg4;


   public RecommendBannerActivityView(Context context) {
      this(context, null);
   }

   public RecommendBannerActivityView(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public RecommendBannerActivityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView(context);
   }

   public RecommendBannerActivityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      initView(context);
   }

   private void initView(Context context) {
      LayoutInflater.from(context).inflate(R.layout.home_recommend_banner_activity_view, this, true);
      ivBannerImg1 = findViewById(R.id.iv_banner_img1);
      ivBannerImg2 = findViewById(R.id.iv_banner_img2);
      ivBannerImg3 = findViewById(R.id.iv_banner_img3);
      ivBannerImg4 = findViewById(R.id.iv_banner_img4);
   }

   /**
    * style is the number of slots to show and must lie in 1..4, and data must hold at least style
    * entries: for example, style 3 with two ads returns early. Each early return leaves the
    * previous images, visibility and listeners as they were. Entries beyond style are ignored.
    */
   public void setBannerActivityData(int style, List<BaseAdBean> data) {
      if (ivBannerImg1 == null) {
         return;
      }

      if (ListUtils.isEmpty(data)) {
         return;
      }

      if (style < 1 || style > 4) {
         return;
      }

      if (style > data.size()) {
         return;
      }

      if (ListUtils.notEmpty(data)) {
         switch (style) {

            case 1:
               showView(ivBannerImg1);
               goneView(ivBannerImg2, ivBannerImg3, ivBannerImg4);
               // The single slot uses weight 1 and no margins, so it receives all of the row's
               // spare width.
               setLayoutParams(ivBannerImg1, 0, 0, 1);

               BaseAdBean banner1 = data.get(0);
               ImageLoaderUtils.loadImage(getContext(), banner1.PicUrl, ivBannerImg1);

               setOnClickListener(1, ivBannerImg1, banner1);
               break;

            case 2:
               showView(ivBannerImg1, ivBannerImg2);
               goneView(ivBannerImg3, ivBannerImg4);
               // A 4dp margin on the inner side of each image leaves an 8dp gap between two
               // equal-weight halves.
               setLayoutParams(ivBannerImg1, 0, DensityUtil.dip2px(4), 1);
               setLayoutParams(ivBannerImg2, DensityUtil.dip2px(4), 0, 1);

               BaseAdBean bannerA = data.get(0);
               BaseAdBean bannerB = data.get(1);
               ImageLoaderUtils.loadImage(getContext(), bannerA.PicUrl, ivBannerImg1);
               ImageLoaderUtils.loadImage(getContext(), bannerB.PicUrl, ivBannerImg2);

               setOnClickListener(1, ivBannerImg1, bannerA);
               setOnClickListener(2, ivBannerImg2, bannerB);

               break;

            case 3:
               showView(ivBannerImg1, ivBannerImg2, ivBannerImg3);
               goneView(ivBannerImg4);
               setLayoutParams(ivBannerImg1, 0, 0, 1);
               // The middle image gets weight 2 and 4dp on both sides, so spare width is split
               // 1:2:1 and each of the two gaps is 4dp.
               setLayoutParams(ivBannerImg2, DensityUtil.dip2px(4), DensityUtil.dip2px(4), 2);
               setLayoutParams(ivBannerImg3, 0, 0, 1);

               ImageLoaderUtils.loadImage(getContext(), data.get(0).PicUrl, ivBannerImg1);
               ImageLoaderUtils.loadImage(getContext(), data.get(1).PicUrl, ivBannerImg2);
               ImageLoaderUtils.loadImage(getContext(), data.get(2).PicUrl, ivBannerImg3);

               setOnClickListener(1, ivBannerImg1, data.get(0));
               setOnClickListener(2, ivBannerImg2, data.get(1));
               setOnClickListener(3, ivBannerImg3, data.get(2));

               break;

            case 4:
               // All four slots are shown, so none needs hiding. The outer edges get no margin,
               // and every inner gap totals 8dp, 4dp from each neighbour.
               showView(ivBannerImg1, ivBannerImg2, ivBannerImg3, ivBannerImg4);

               setLayoutParams(ivBannerImg1, 0, DensityUtil.dip2px(4), 1);
               setLayoutParams(ivBannerImg2, DensityUtil.dip2px(4), DensityUtil.dip2px(4), 1);
               setLayoutParams(ivBannerImg3, DensityUtil.dip2px(4), DensityUtil.dip2px(4), 1);
               setLayoutParams(ivBannerImg4, DensityUtil.dip2px(4), 0, 1);

               ImageLoaderUtils.loadImage(getContext(), data.get(0).PicUrl, ivBannerImg1);
               ImageLoaderUtils.loadImage(getContext(), data.get(1).PicUrl, ivBannerImg2);
               ImageLoaderUtils.loadImage(getContext(), data.get(2).PicUrl, ivBannerImg3);
               ImageLoaderUtils.loadImage(getContext(), data.get(3).PicUrl, ivBannerImg4);
               setOnClickListener(1, ivBannerImg1, data.get(0));
               setOnClickListener(2, ivBannerImg2, data.get(1));
               setOnClickListener(3, ivBannerImg3, data.get(2));
               setOnClickListener(4, ivBannerImg4, data.get(3));

               break;
         }
      }

   }

   /**
    * @description:点击事件
    */
   private void setOnClickListener(final int position, View view, BaseAdBean value) {
      // This is a private overload taking a slot index and an ad, distinct from View's own
      // setOnClickListener. It replaces the listener on the given image, so rebinding a slot drops
      // the old ad. position is already 1-based and is reported as index, and a null ad is
      // reported with id 0L.
      view.setOnClickListener(v -> {
         ItemClickJumpUtils.adClick(getContext(), value);
         GeTuiStatisticsUtils.trackCustomEvent("_homeMoodAdClicked", GeTuiStatisticsUtils.createParams()
                 .put("index", position)
                 .put("id", value != null ? value.Id : 0L).getParamsValue());
      });
   }

   /**
    * @description: 修改间距
    */
   private void setLayoutParams(View view, int leftMargin, int rightMargin, int weight) {
      // The cast requires the image's layout params to be LinearLayout.LayoutParams, as they are
      // for a direct child of a LinearLayout. Calling view.setLayoutParams afterwards makes the
      // new weight and margins take effect on the next layout pass.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
      layoutParams.weight = weight;
      layoutParams.leftMargin = leftMargin;
      layoutParams.rightMargin = rightMargin;
      view.setLayoutParams(layoutParams);

   }

   /**
    * @description: 隐藏view
    */
   private void goneView(View... view) {
      for (View tagV : view) {
         tagV.setVisibility(View.GONE);
      }
   }

   /**
    * @description: 显示View
    */
   private void showView(View... view) {
      for (View tagV : view) {
         tagV.setVisibility(View.VISIBLE);
      }
   }

}
