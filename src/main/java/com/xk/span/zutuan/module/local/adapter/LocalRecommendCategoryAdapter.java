/*
 * Supplies one full-height row to a ParentRecyclerView: a MagicIndicator tab strip above a
 * ViewPager, with one child fragment per category. setItemData stores the categories, city id and
 * location and sets the row count to one. The bind that follows rebuilds the navigator and the
 * pager adapter, and getFragment creates and caches one fragment per category Id. The visible page
 * is tracked in currentFragment, which the sticky toggle, selectedFirstTab and getFirstView act
 * on. A banner stored by setBannerData goes to the next fragment created for Id -201.
 */
package com.xk.span.zutuan.module.local.adapter;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.module.local.LocalEleFragment;
import com.xk.span.zutuan.module.local.LocalLifeActivity;
import com.xk.span.zutuan.module.local.LocalMeiTuanFragment;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerViewInterface;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerViewAdapter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.jetbrains.annotations.NotNull;

public class LocalRecommendCategoryAdapter extends ParentRecyclerViewAdapter {
    /**
     * Stays 0 until setItemData sets it to 1, so the parent list shows no row before category data
     * arrives.
     */
    private int itemCount = 0;
    private ParentRecyclerView mParentRecyclerView;
    private View itemView;
    private int itemViewHeight;
    private MagicIndicator mMagicIndicator;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter commonNavigatorAdapter;
    private LocalLifeActivity mLocalLifeActivity;
    ViewPager vpItemContent;
    private Location mLocation;
    /**
     * Keyed by category Id, not by page position. It is cleared on every bind, so lookups after a
     * rebind build new fragment objects.
     */
    private SparseArray<ChildRecyclerViewInterface> fragments = new SparseArray<>();
    /**
     * Set once the banner has been handed to a fragment. setItemData and setBannerData reset it so
     * the next -201 fragment created receives the banner.
     */
    private boolean hasSetBanner = false;
    private List<BaseAdBean> mSecondBottomBanner;

    List<MgCatListBean> mgCatListBeans = new ArrayList<>();
    int currentViewPagerPosition;
    /**
     * Index of the last selected page, kept across binds.
     */
    private int mCurrentPos = 0;
    private boolean isSticky = false;
    private Integer mCityId;

    /**
     * The activity argument supplies the support FragmentManager that backs the pager adapter
     * created in onBindViewHolder.
     */
    public LocalRecommendCategoryAdapter(Context context, LocalLifeActivity recyclerView, int itemViewHeight, ParentRecyclerView mParentRecyclerView) {
        super(context, null, new LinearLayoutHelper(), R.layout.local_recommend_fragment_category_item, 0, itemViewHeight);
        mLocalLifeActivity = recyclerView;
        this.mParentRecyclerView = mParentRecyclerView;
    }

    /**
     * Only stores the height, which takes effect on the next bind.
     */
    public void setItemViewHeight(int itemViewHeight) {
        setItemViewHeight(itemViewHeight, false);
    }

    /**
     * With isImmediately true, a row that is already bound is resized at once; otherwise the
     * height waits for the next bind.
     */
    public void setItemViewHeight(int itemViewHeight, boolean isImmediately) {
        this.itemViewHeight = itemViewHeight;
        if (isImmediately && itemView != null) {
            applyItemViewHeight(itemView, itemViewHeight);
        }
    }

    /**
     * Existing layout params are reused so their other fields are kept, and only the width and
     * height are overwritten. The width is always forced to MATCH_PARENT.
     */
    private void applyItemViewHeight(View itemView, int itemViewHeight) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    itemViewHeight
            );
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = itemViewHeight;
        }
        itemView.setLayoutParams(params);
    }

    /**
     * The tab strip shows only with two or more categories. A null list leaves the visibility
     * unchanged. This must run after bind has assigned mMagicIndicator.
     */
    private void setMagicIndicatorVisible(List<MgCatListBean> mgCatListBeans) {
        if (mgCatListBeans == null) {
            return;
        }

        if (mgCatListBeans.size() > 1) {
            mMagicIndicator.setVisibility(View.VISIBLE);
        } else {
            mMagicIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Returns -1 while no row has been bound; otherwise returns the row's top within its parent.
     */
    public int getTop() {
        if (itemView != null) {
            return itemView.getTop();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        itemView = holder.itemView;
        vpItemContent = (ViewPager) holder.getView(R.id.fl_item_content);
        mMagicIndicator = (MagicIndicator) holder.getView(R.id.mi_view_pager);
        applyItemViewHeight(itemView, itemViewHeight);

        commonNavigator = new CommonNavigator(mContext);
        // With five or fewer categories, adjust mode spreads the titles across the full width.
        // With more, the strip scrolls instead.
        if (ListUtils.isEmpty(mgCatListBeans) || mgCatListBeans.size() <= 5) {
            commonNavigator.setAdjustMode(true);
        }
        setMagicIndicatorVisible(mgCatListBeans);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mgCatListBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context, 14, 16);
                simplePagerTitleView.setNormalColor(ResUtils.getColor(R.color.color_second_text));
                simplePagerTitleView.setSelectedColor(ResUtils.getColor(R.color.color_main_text));
                simplePagerTitleView.setText(mgCatListBeans.get(index).Name);
                // Side padding applies only in the scrolling case: for 6 categories each title
                // gets dip2px(10) on the left and right, and for 5 it gets 0.
                simplePagerTitleView.setPadding(ListUtils.isEmpty(mgCatListBeans) ? 0 :
                                (mgCatListBeans.size() > 5 ? DensityUtil.dip2px(10) : 0), 0,
                        ListUtils.isEmpty(mgCatListBeans) ? 0 :
                                (mgCatListBeans.size() > 5 ?
                                        DensityUtil.dip2px(10) : 0), 0);
                simplePagerTitleView.setBoldText(false, true);
                // The click records the index and switches the page; the page-change listener
                // below does the fragment bookkeeping.
                simplePagerTitleView.setOnClickListener(view -> {
                    if (vpItemContent != null) {
                        currentViewPagerPosition = index;
                        vpItemContent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(DensityUtil.dip2px(2));
                indicator.setUseGradient(true);
                indicator.setYOffset(DensityUtil.dip2px(2));
                indicator.setXOffset(DensityUtil.dip2px(7));
                indicator.setColors(Color.parseColor("#FDE026"), Color.parseColor("#FFCB57"));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        mMagicIndicator.setNavigator(commonNavigator);
        // The cache is cleared before the new pager adapter is attached, so getFragment builds
        // fragments for the current list rather than returning fragments tied to an earlier one.
        fragments.clear();
        // A limit equal to the category count keeps every page alive, so their fragments stay
        // attached once created.
        vpItemContent.setOffscreenPageLimit(mgCatListBeans.size());
        vpItemContent.setAdapter(new FragmentStatePagerAdapter(mLocalLifeActivity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // The cast holds because both LocalEleFragment and LocalMeiTuanFragment are
                // created here as Fragments implementing ChildRecyclerViewInterface.
                return (Fragment) getFragment(i);
            }

            @Override
            public int getCount() {
                return mgCatListBeans.size();
            }
        });
        vpItemContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The previous fragment's category layout is closed, then the fragment cached
                // under the new page's Id becomes current. If no fragment has been created yet for
                // that Id, currentFragment becomes null. When not sticky, the new page scrolls
                // back to its top.
                mCurrentPos = position;
                MgCatListBean bean = mgCatListBeans.get(position);
                if (currentFragment != null) {
                    currentFragment.closeCategoryLayout();
                }
                currentFragment = fragments.get(bean.Id);
                if (!isSticky && currentFragment != null) {
                    currentFragment.scrollToTop();
                }
            }
        });
        ViewPagerHelper.bind(mMagicIndicator, vpItemContent);
        // Guards against a shorter list after a rebind; for example, a stored position of 4 with a
        // new list of 3 falls back to 0.
        if (mCurrentPos >= mgCatListBeans.size()) {
            mCurrentPos = 0;
        }
        // The fragment is created eagerly so that currentFragment is set before the pager
        // instantiates its pages. An empty list leaves it null.
        currentFragment = mgCatListBeans.isEmpty() ? null : getFragment(mCurrentPos);
        // mCurrentPos survives rebinds, so the last chosen tab is restored without animation. It
        // falls back to the first tab when the new list is shorter.
        vpItemContent.setCurrentItem(mCurrentPos, false);
    }

    private ChildRecyclerViewInterface currentFragment;

    @NotNull
    private ChildRecyclerViewInterface getFragment(int i) {
        MgCatListBean bean = mgCatListBeans.get(i);
        ChildRecyclerViewInterface childRecyclerViewInterface = fragments.get(bean.Id);
        if (childRecyclerViewInterface != null) {
            return childRecyclerViewInterface;
        }
        // Id -201 gets a LocalEleFragment, which receives no category Id or city id. Its category
        // area is shown whenever the list is non-empty, whereas the other fragments show it only
        // with two or more categories.
        if (bean.Id == -201) {
            childRecyclerViewInterface = LocalEleFragment.newInstance();
            LocalEleFragment fragment = (LocalEleFragment) childRecyclerViewInterface;
            fragment.setItemData(mLocalLifeActivity, mLocation, isSticky);
            fragment.setCategoryVisible(mgCatListBeans.size() > 0);
            fragment.setParentRecyclerView(mParentRecyclerView);
            fragments.put(bean.Id, childRecyclerViewInterface);
            // the banner is handed to one fragment only
            if (!hasSetBanner && mSecondBottomBanner != null) {
                hasSetBanner = true;
                fragment.setBannerData(mSecondBottomBanner);
            }
        } else {
            childRecyclerViewInterface = LocalMeiTuanFragment.newInstance();
            LocalMeiTuanFragment fragment = (LocalMeiTuanFragment) childRecyclerViewInterface;
            fragment.setCategoryVisible(mgCatListBeans.size() > 1);
            // Each LocalMeiTuanFragment is built for its own category Id and the stored city id.
            fragment.setItemData(mLocalLifeActivity, mLocation, bean.Id, mCityId, isSticky);
            fragment.setParentRecyclerView(mParentRecyclerView);
            fragments.put(bean.Id, childRecyclerViewInterface);
        }
        return childRecyclerViewInterface;
    }

    /**
     * Returns the tab strip view itself, not a number. It is null before the first bind.
     */
    public View getCategoryHeight() {
        return mMagicIndicator;
    }

    @Override
    public boolean isSticky() {
        return isSticky;
    }

    /**
     * Does nothing when the state is unchanged. Otherwise it forwards the state to the current
     * fragment, paints the strip white while sticky, and scrolls the current list back to its
     * first item.
     */
    public void changeStickyStatus(boolean isSticky) {
        if (this.isSticky == isSticky) return;
        this.isSticky = isSticky;
        if (currentFragment != null) {
            currentFragment.changeStickyStatus(isSticky);
        }
        if (mMagicIndicator != null) {
            mMagicIndicator.setBackgroundColor(ResUtils.getColor(isSticky ? R.color.color_white : R.color.color_main_bg2));
        }
        if (currentFragment != null && currentFragment.getRecyclerView() != null) {
            currentFragment.getRecyclerView().scrollToPosition(0);
        }
    }

    /**
     * Jumps to page 0 without animation, then scrolls the current fragment's list to its start.
     */
    public void selectedFirstTab() {
        if (vpItemContent != null) {
            vpItemContent.setCurrentItem(0, false);
        }
        if (currentFragment != null && currentFragment.getRecyclerView() != null) {
            currentFragment.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public ChildRecyclerViewInterface getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Returns the second child (index 1) of the current fragment's RecyclerView. The result is
     * null when there is no current fragment or when fewer than two children are laid out.
     */
    public View getFirstView() {
        if (currentFragment == null) {
            return null;
        }
        RecyclerView recyclerView = currentFragment.getRecyclerView();
        return recyclerView.getChildAt(1);
    }

    /**
     * The categories are copied into the adapter's own list, so later changes to the caller's list
     * do not affect it. notifyDataSetChanged then triggers the rebind that rebuilds the tabs and
     * pages.
     */
    public void setItemData(Location location, List<MgCatListBean> mgCatListBeans, Integer cityId) {
        mCityId = cityId;
        this.mgCatListBeans.clear();
        this.mgCatListBeans.addAll(mgCatListBeans);
        itemCount = 1;
        //设置轮播图之前需要置为false
        hasSetBanner = false;
        this.mLocation = location;
        notifyDataSetChanged();
    }

    /**
     * Is always 0 or 1, because this adapter hosts at most one row.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Only stores the banner for the next -201 fragment that getFragment creates; fragments that
     * already exist are not updated.
     */
    public void setBannerData(List<BaseAdBean> mSecondBottomBanner) {
        this.mSecondBottomBanner = mSecondBottomBanner;
        this.hasSetBanner = false;
    }
}
