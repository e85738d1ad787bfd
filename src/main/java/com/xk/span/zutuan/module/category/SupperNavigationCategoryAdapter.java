/*
 * Supplies one row to a parent RecyclerView; the row holds a tab strip and a ViewPager with one
 * SupperCategoryFragment page per category. setItemData builds the page fragments and rebuilds the
 * pager adapter and tab navigator. onBindViewHolder captures the row's views, applies the stored
 * height, and attaches the pager adapter when initFragmentAdapter could not yet do so. The page in
 * view is kept in currentFragment, updated by a page-change listener, and returned by
 * getCurrentFragment. Tab clicks switch the page and ask the host SupperNavigationFragment to
 * scroll to this row, and setMagicIndicatorTop raises the tab strip above the list.
 */
package com.xk.span.zutuan.module.category;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.navigation.SupperNavigateBean;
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

/**
 * 分类栏目加载的Adapter
 */
public class SupperNavigationCategoryAdapter extends ParentRecyclerViewAdapter {

    /**
     * The pager's and navigator's counts and the tab titles are read from this list. It must stay
     * parallel to fragments, which setItemData builds from the same list.
     */
    List<SupperNavigateBean.CatListBean> catListBeanList;
    /**
     * Null until the first bind; initFragmentAdapter attaches the adapter only once this is set.
     */
    ViewPager vpHomePager;
    //存放fragment的集合
    private List<ChildRecyclerViewInterface> fragments = new ArrayList<>();
    private FragmentStatePagerAdapter fragmentAdapter;
    private CommonNavigator commonNavigator;
    //当前ViewPager显示的fragment
    private ChildRecyclerViewInterface currentFragment;
    //当前VP的位置。注：当点击TAB的时候，VP切换的位置
    private int currentViewPagerPosition = 0;
    //高度
    private int itemViewHeight;
    /**
     * The row view from the last bind, kept so setItemViewHeight can resize it later; null before
     * any bind.
     */
    private View itemView;
    private ParentRecyclerView parentRecyclerView;

    private MagicIndicator miViewPager;

    private boolean isInitCategoryTitle = false;//是否初始化Tab（优化只改变数据时不需要初始化）

    public SupperNavigationCategoryAdapter(Context context, BaseXswFragment fragment, int configIndex) {
        super(context, fragment, new LinearLayoutHelper(), R.layout.supper_navigation_catogory_item, 1, configIndex);
    }

    /**
     * The page fragment currently in view. It stays null until a pager adapter with at least one
     * category has been attached to a bound ViewPager.
     */
    @Override
    public ChildRecyclerViewInterface getCurrentFragment() {
        return currentFragment;
    }

    public void setParentRecyclerView(ParentRecyclerView recyclerView) {
        this.parentRecyclerView = recyclerView;
    }

    /**
     * Only stores the height; it takes effect at the next bind.
     */
    public void setItemViewHeight(int itemViewHeight) {
        setItemViewHeight(itemViewHeight, false);
    }

    /**
     * With notify true the height is also applied to the row right away, provided a row has been
     * bound.
     */
    public void setItemViewHeight(int itemViewHeight, boolean notify) {
        this.itemViewHeight = itemViewHeight;
        if (notify && itemView != null) {
            applyItemViewHeight(itemView, itemViewHeight);
        }
    }

    /**
     * Reuses the existing RecyclerView.LayoutParams when there are any, otherwise creates new
     * ones; the width is always forced to MATCH_PARENT. The cast requires the row to sit in a
     * RecyclerView.
     */
    private void applyItemViewHeight(View itemView, int itemViewHeight) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemViewHeight);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = itemViewHeight;
        }
        itemView.setLayoutParams(lp);
    }

    /**
     * 设置Magic Indicator Top (fix--> 盖住ListView)
     *
     * @param notify
     */
    public void setMagicIndicatorTop(boolean notify) {
        // Does nothing until a row has been bound, since the strip view is captured during the
        // bind.
        if (miViewPager == null) return;
        // With notify true the strip gets a white background and is raised by 2dp so it draws
        // above the list. With false it gets back the page background and zero elevation.
        if (notify) {
            miViewPager.setBackgroundColor(ResUtils.getColor(R.color.color_white));
            // setTranslationZ exists only from API 21, so on older devices only the background
            // changes.
            if (Build.VERSION.SDK_INT >= 21) {
                miViewPager.setTranslationZ(DensityUtil.dip2px(2));
            }
        } else {
            miViewPager.setBackgroundColor(ResUtils.getColor(R.color.color_main_bg));
            if (Build.VERSION.SDK_INT >= 21) {
                miViewPager.setTranslationZ(0);
            }
        }
    }

    /**
     * 设置集合数据
     *
     * @param catListBeanList
     */
    public void setItemData(int type, List<SupperNavigateBean.CatListBean> catListBeanList, String title) {
        // Old fragments are dropped before the new list is examined, so an empty list leaves no
        // pages and getItemCount then hides the row.
        fragments.clear();
        if (ListUtils.isEmpty(catListBeanList)) {
            this.catListBeanList = new ArrayList<>();
        } else {
            this.catListBeanList = catListBeanList;

            SupperCategoryFragment fragment;
            for (SupperNavigateBean.CatListBean bean : catListBeanList) {
                fragment = SupperCategoryFragment.newInstance(type, bean, title);
                // Each page receives the parent list at creation, so setParentRecyclerView must be
                // called before setItemData for the pages to get it.
                fragment.setParentRecyclerView(parentRecyclerView);
                fragments.add(fragment);
            }

            // A new non-empty list always starts on the first tab.
            currentViewPagerPosition = 0;
        }
        // Both adapters are rebuilt on every call, and notifyDataSetChanged makes the row bind
        // again with them.
        initFragmentAdapter();
        notifyDataSetChanged();
    }


    private void initFragmentAdapter() {
        // Pages are kept in the host fragment's child fragment manager. getItem casts each entry
        // to BaseXswFragment, so every entry in fragments must be one.
        fragmentAdapter = new FragmentStatePagerAdapter(mFragment.getChildFragmentManager()) {
            @Override
            public int getCount() {
                return catListBeanList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (BaseXswFragment) fragments.get(position);
            }
        };

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return catListBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#766D61"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#5D3402"));
                simplePagerTitleView.setText(catListBeanList.get(index).Name);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab click before the ViewPager is bound changes no page, but it still
                        // scrolls the host.
                        if (vpHomePager != null) {
                            vpHomePager.setCurrentItem(index);
                        }
                        //吸顶跳到MagicIndicator
                        if (mFragment != null) {
                            // The cast requires the host fragment to be a
                            // SupperNavigationFragment; any other host would throw
                            // ClassCastException on a tab click.
                            SupperNavigationFragment supperNavigationFragment = (SupperNavigationFragment) mFragment;
                            supperNavigationFragment.smoothScrollToCatListItem();
                        }
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setRoundRadius(DensityUtil.dip2px(2));
                linePagerIndicator.setColors(Color.parseColor("#5D3402"));
                return linePagerIndicator;
            }
        });

        // The flag records whether the adapter and page listener are attached. When the ViewPager
        // already exists they are attached here. Otherwise the flag stays false and
        // onBindViewHolder attaches them.
        isInitCategoryTitle = false;
        if (vpHomePager != null) {
            vpHomePager.setAdapter(fragmentAdapter);
            // fragments.get(0) needs at least one category; with an empty list it is skipped,
            // and getItemCount hides the item then.
            if (!fragments.isEmpty()) {
                currentFragment = fragments.get(0);
            }
            // Keeps the tab position and currentFragment in step with swipes and tab clicks; for
            // example, selecting page 2 makes fragments.get(2) the current fragment.
            vpHomePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentViewPagerPosition = position;
                    currentFragment = fragments.get(position);
                }
            });
            isInitCategoryTitle = true;
        }
    }

    /**
     * A row is bound only while getItemCount returns 1, so catListBeanList holds at least one
     * category and fragments, built from it, has an entry at 0.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        miViewPager = (MagicIndicator) holder.getView(R.id.mi_view_pager);
        vpHomePager = (ViewPager) holder.getView(R.id.vp_home_pager);
        itemView = holder.itemView;
        applyItemViewHeight(itemView, itemViewHeight);
        // When no adapter exists yet, the ViewPager has just been captured, so initFragmentAdapter
        // attaches the adapter, adds the listener and sets the flag itself. The two lines below
        // repeat the attach.
        if (fragmentAdapter == null) {
            initFragmentAdapter();
            vpHomePager.setAdapter(fragmentAdapter);
            currentFragment = fragments.get(0);
        } else if (!isInitCategoryTitle) {
            vpHomePager.setAdapter(fragmentAdapter);
            currentFragment = fragments.get(0);
        }

        if (!isInitCategoryTitle) {
            vpHomePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentViewPagerPosition = position;
                    currentFragment = fragments.get(position);
                }
            });
        }

        // The navigator and the pager are linked on every bind, so the tab strip follows the
        // pager's scrolling and selection.
        miViewPager.setNavigator(commonNavigator);
        ViewPagerHelper.bind(miViewPager, vpHomePager);
        // Restores the last tab without animation when it is still in range. For example, with
        // three categories and position 2 the pager opens on the third page, while a position past
        // the list's end is skipped.
        if (currentViewPagerPosition >= 0 && currentViewPagerPosition < catListBeanList.size())
            vpHomePager.setCurrentItem(currentViewPagerPosition, false);
    }

    @Override
    public int getItemCount() {
        // All categories share a single row: one item when there is data, none otherwise.
        return !ListUtils.isEmpty(catListBeanList) ? 1 : 0;
    }
}
