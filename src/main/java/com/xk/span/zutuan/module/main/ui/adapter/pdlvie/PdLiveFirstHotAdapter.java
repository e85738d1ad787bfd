/*
 * Shows caller-built hot-goods views as a single pager row, with a "see more" link back into the
 * owning fragment. setHotGoodsData stores the views together with optional start and end views. On
 * bind, a non-null start view selects the setViews overload that takes the start and end views;
 * otherwise the overload with a boolean and a number is used. The row exists only while at least
 * one view is held.
 */
package com.xk.span.zutuan.module.main.ui.adapter.pdlvie;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.module.main.ui.fragment.PdLiveFirstFragment;
import com.xk.span.zutuan.module.main.ui.view.PdLiveFirstHotView;
import com.xk.span.zutuan.widget.loopviewpager.IndicatorViewPager;

import java.util.ArrayList;

public class PdLiveFirstHotAdapter extends BaseDelegateAdapter {

    private ArrayList<PdLiveFirstHotView> pdLiveFirstHotViews;

    /**
     * Set by casting the constructor's fragment, so building this adapter with any other
     * BaseXswFragment throws ClassCastException.
     */
    private PdLiveFirstFragment pdLiveFirstFragment;

    /**
     * Together with mEndView, passed to the pager as the extra views. A null start selects the
     * other setViews overload in onBindViewHolder.
     */
    private PdLiveFirstHotView mStartView;

    private PdLiveFirstHotView mEndView;

    public PdLiveFirstHotAdapter(Context context, BaseXswFragment fragment, LayoutHelper layoutHelper, int viewType, int itemCount, int spanCount) {
        super(context, fragment, layoutHelper, viewType, itemCount, spanCount);
        pdLiveFirstHotViews = new ArrayList<>();
        pdLiveFirstFragment = (PdLiveFirstFragment) fragment;
    }

    /**
     * The list is copied, but the view objects are shared with the caller. Null clears the list
     * while still storing start and end.
     */
    public void setHotGoodsData(ArrayList<PdLiveFirstHotView> pdLiveFirstHotViews, PdLiveFirstHotView start,
                                PdLiveFirstHotView end) {
        if (pdLiveFirstHotViews != null) {
            this.pdLiveFirstHotViews.clear();
            this.pdLiveFirstHotViews.addAll(pdLiveFirstHotViews);
        } else {
            this.pdLiveFirstHotViews.clear();
        }
        mStartView = start;
        mEndView = end;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        IndicatorViewPager indicatorViewPager = (IndicatorViewPager) holder.getView(R.id.ivp_pd_hot);
        // The listener is set again on every bind and calls goSingleHot on the owning fragment.
        holder.setOnClickListener(R.id.ll_see_more, v -> pdLiveFirstFragment.goSingleHot());

        // Only mStartView is checked; mEndView is passed as it is, even when null.
        if (mStartView != null) {
            indicatorViewPager.setViews(pdLiveFirstHotViews, mStartView, mEndView);
        } else {
            indicatorViewPager.setViews(pdLiveFirstHotViews, false, 3000);
        }

    }

    @Override
    public int getItemCount() {
        // One row holds all views, and there is no row when none are held.
        return pdLiveFirstHotViews.size() > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
