/*
 * Click handler for one guide page: each instance keeps the pager, its page index and two layouts.
 * A click first moves the pager to that index, then lets GuideUtils.changeSelectedIndex update the
 * selection for the same index.
 */
package com.xk.span.zutuan.utils;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Holds the guide page state; a click shows page index and marks it selected through
 * GuideUtils.changeSelectedIndex.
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
      this.pager.setCurrentItem(this.index);
      GuideUtils.changeSelectedIndex(this.list, this.layout, this.indicatorLayout, this.index);
   }

   private final ViewPager pager;
   /**
    * Fixed page position for this listener, used for both calls so the pager and the selection
    * agree.
    */
   private final int index;
   private final List list;
   private final LinearLayout layout;
   private final LinearLayout indicatorLayout;

}
