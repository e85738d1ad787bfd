package com.xk.span.zutuan.utils;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Holds the guide page state and passes every click to GuideUtils.lambdaNull6 along with the
 * clicked view.
 */
public final class GuideClickListener implements View.OnClickListener {
  public GuideClickListener(ViewPager pager, int index, List list, LinearLayout layout, LinearLayout indicatorLayout) {
      this.pager = pager;
      this.index = index;
      this.list = list;
      this.layout = layout;
      this.indicatorLayout = indicatorLayout;
   }

   @Override
   public final void onClick(View view) {
      GuideUtils.lambdaNull6(this.pager, this.index, this.list, this.layout, this.indicatorLayout, view);
   }

   private final ViewPager pager;
   private final int index;
   private final List list;
   private final LinearLayout layout;
   private final LinearLayout indicatorLayout;

}
