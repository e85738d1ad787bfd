/*
 * Binds a tab strip that can stick while scrolling, built from an OtherProfitTab with
 * MagicIndicator. The first bind builds a CommonNavigator whose titles come from the bound tabs; a
 * FragmentContainerHelper moves the line indicator, since no ViewPager is attached. After that,
 * binds only swap the background, which updateSticky toggles by rebinding every item. Tab clicks
 * report the holder's adapter position and the tab's type to OnTabClickListener.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.income.OtherProfitTab;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class OtherProfitTabAdapter extends SingleDelegateAdapter<OtherProfitTab> {
    /**
     * Doubles as a built-once flag: once it is non-null, onBindViewHolder skips rebuilding, so
     * changes to the tab data after the first bind do not reach the navigator.
     */
    private MagicIndicator mMagicIndicator;
    /**
     * Null when the adapter is built with the one-argument constructor, in which case
     * onCreateLayoutHelper falls back to the base helper.
     */
    private StickyLayoutHelper mStickyLayoutHelper;
    OnTabClickListener mOnTabClickListener;
    private boolean mStickyNow;

    public OtherProfitTabAdapter(Context mContext, StickyLayoutHelper mStickyLayoutHelper) {
        super(mContext, R.layout.my_income_other_tab, 2);
        this.mStickyLayoutHelper = mStickyLayoutHelper;
    }

    public OtherProfitTabAdapter(Context mContext) {
        super(mContext, R.layout.my_income_other_tab, 2);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull OtherProfitTab data) {
        // Indicator already set up: only refresh the sticky background
        if (mMagicIndicator != null) {
            mMagicIndicator.setBackgroundResource(mStickyNow ? R.drawable.shape_my_income_other_tab_bg : 0);
            return;
        }
        // Stored before the empty-tabs check, so a first bind with no tabs still marks the
        // indicator as set up, and later binds take the early return.
        mMagicIndicator = holder.getView(R.id.mi_view_pager);
        final FragmentContainerHelper helper = new FragmentContainerHelper();
        CommonNavigator mCommonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles across the available width instead of scrolling them.
        mCommonNavigator.setAdjustMode(true);

        final CommonNavigatorAdapter mCommonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null tab list and an empty one both count as zero tabs.
                return ListUtils.isEmpty(data.tabs) ? 0 : data.tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                float textSize = 13;
                SimplePagerTitleView mSimplePagerTitleView = new ColorTransitionPagerTitleView(context, textSize, textSize);
                if (ListUtils.isEmpty(data.tabs))
                    return mSimplePagerTitleView;
                mSimplePagerTitleView.setNormalColor(Color.parseColor("#4A3221"));
                mSimplePagerTitleView.setSelectedColor(Color.parseColor("#4A3222"));
                mSimplePagerTitleView.setText(data.tabs.get(index).tabName);
                mSimplePagerTitleView.setPadding(0, 0, 0, 0);
                mSimplePagerTitleView.setBoldText(false, true);

                mSimplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-checks the captured data's tab list at click time before indexing
                        // into it.
                        if (ListUtils.notEmpty(data.tabs)) {
                            String tabType = data.tabs.get(index).tabType;
                            // No ViewPager drives the indicator, so the helper is told of the
                            // selection directly; false moves the indicator without animation.
                            helper.handlePageSelected(index, false);
                            if (mOnTabClickListener != null) {
                                // Reports the holder's current adapter position, not the tab
                                // index, together with the clicked tab's type.
                                mOnTabClickListener.onTabClick(holder.getAdapterPosition(), tabType);
                            }
                        }
                    }
                });
                return mSimplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator mLinePagerIndicator = new LinePagerIndicator(context);
                mLinePagerIndicator.setMode(1);
                mLinePagerIndicator.setLineHeight(DensityUtil.dip2px(4));
                mLinePagerIndicator.setRoundRadius(DensityUtil.dip2px(2));
                mLinePagerIndicator.setUseGradient(true);
                mLinePagerIndicator.setYOffset(DensityUtil.dip2px(12));
                mLinePagerIndicator.setColors(Color.parseColor("#F09D39"), Color.parseColor("#E77635"));
                return mLinePagerIndicator;
            }
        };
        // Returns before attaching the navigator when there are no tabs, which leaves the
        // indicator empty.
        if (mCommonNavigatorAdapter.getCount() == 0) {
            return;
        }
        mCommonNavigator.setAdapter(mCommonNavigatorAdapter);
        mMagicIndicator.setNavigator(mCommonNavigator);
        helper.attachMagicIndicator(mMagicIndicator);
    }

    public void updateSticky(boolean stickynow) {
        // Only a real change causes a rebind. The range covers every item, so each bind reapplies
        // the background through the early-return branch.
        if (mStickyNow != stickynow) {
            mStickyNow = stickynow;
            notifyItemRangeChanged(0, mDataList.size());
        }
    }

    public void setOnTabClickListener(OnTabClickListener l) {
        this.mOnTabClickListener = l;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Supplies the sticky helper from the two-argument constructor so the strip can stick
        // while scrolling; otherwise the base layout helper is used.
        if (mStickyLayoutHelper == null) {
            return super.onCreateLayoutHelper();
        }
        return mStickyLayoutHelper;
    }

    public interface OnTabClickListener {
        void onTabClick(int position, String type);
    }
}
