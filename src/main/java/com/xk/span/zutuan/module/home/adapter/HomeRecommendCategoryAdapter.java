/*
 * Shows a single list item that hosts a ViewPager of child list fragments: a goods page is always
 * built, and a brand page is added when the "is_show_home_brand" config flag is true. initFragment
 * fills two maps, titleIndex from pager position to category type and fragments from type to
 * child. Both the pager adapter and the title clicks resolve pages through these maps.
 * onBindViewHolder caches the item's views in fields, which the sticky and tab methods null-check
 * before use. currentFragment tracks the visible child so the parent list can hand scrolling to it
 * through getCurrentFragment.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.module.home.HomeRecommendBrandFragment;
import com.xk.span.zutuan.module.home.HomeRecommendGoodsFragment;
import com.xk.span.zutuan.module.home.HomeRecommendListFragment;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerViewInterface;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerViewAdapter;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeRecommendCategoryAdapter extends ParentRecyclerViewAdapter {
    private final int CATEGORY_TYPE_ALL = 0;
    private final int CATEGORY_TYPE_LIVE = 1;
    private final int CATEGORY_TYPE_BRAND = 2;
    private final int CATEGORY_SHOW_TAB1 = 1;
    private final int CATEGORY_SHOW_TAB13 = 3;
    /**
     * Category type of the selected page, set only by changeSelected. Title clicks compare against
     * it to decide between switching page and scrolling back to the top.
     */
    private int currentFragmentType;
    /**
     * Holds CATEGORY_SHOW_TAB13 when the brand page exists and CATEGORY_SHOW_TAB1 otherwise.
     * onBindViewHolder shows the brand title only for TAB13.
     */
    private int categoryShowTab;
    /**
     * Maps pager position to category type. For example, position 1 maps to CATEGORY_TYPE_BRAND
     * when the brand page is shown.
     */
    private Map<Integer, Integer> titleIndex = new HashMap<>();
    /**
     * Maps category type to child fragment; its size is the pager's page count.
     */
    private Map<Integer, ChildRecyclerViewInterface> fragments = new HashMap<>();
    private ChildRecyclerViewInterface currentFragment;
    private LinearLayout llTitleView;
    private LinearLayout llAllTitle;
    private TextView tvAllTitle;
    private TextView tvAllFlag;
    private LinearLayout llBrandTitle;
    private TextView tvBrandTitle;
    private TextView tvBrandFlag;

    private ViewPager vpItemContent;
    private HomeRecommendListFragment homeRecommendListFragment;
    private View itemView;
    /**
     * Height applied to the item on every bind; it stays 0 until setItemViewHeight is called.
     */
    private int itemViewHeight;
    private View viewLine1;


    public HomeRecommendCategoryAdapter(Context context, HomeRecommendListFragment fragment, int type, RecommendHelp recommendHelp, ParentRecyclerView parentView) {
        super(context, fragment, new LinearLayoutHelper(), R.layout.home_recommend_fragment_category_item, 1, type);
        homeRecommendListFragment = fragment;
        initFragment(recommendHelp,parentView);
    }

    /**
     * Rebuilds the child fragments and rebinds only when refresh is false; when refresh is true
     * the pages are left untouched.
     */
    public void refreshPage(RecommendHelp recommendHelp, ParentRecyclerView parentView, boolean refresh) {
        if (!refresh) {
            initFragment(recommendHelp,parentView);
            notifyDataSetChanged();
        }
    }

    private void initFragment(RecommendHelp recommendHelp, ParentRecyclerView parentView) {
        // The goods page is always created and always sits at pager position 0.
        HomeRecommendGoodsFragment allFragment = HomeRecommendGoodsFragment.newInstance();
        allFragment.setRecommendHelp((HomeRecommendListFragment) mFragment, recommendHelp);
        allFragment.setParentRecyclerView(parentView);
        // Entries are put by key, so a repeated call replaces the fragment stored for each type.
        titleIndex.put(0, CATEGORY_TYPE_ALL);
        fragments.put(CATEGORY_TYPE_ALL, allFragment);

        // The brand page is added only when the config flag is true (it defaults to false), and it
        // takes pager position 1.
        boolean isShow = AppConfigUtils.getBoolean("is_show_home_brand", false);
        if (isShow) {
            HomeRecommendBrandFragment brandFragment = HomeRecommendBrandFragment.newInstance();
            brandFragment.setHomeRecommendListFragment((HomeRecommendListFragment) mFragment);
            brandFragment.setParentRecyclerView(parentView);
            titleIndex.put(1, CATEGORY_TYPE_BRAND);
            fragments.put(CATEGORY_TYPE_BRAND, brandFragment);
        }
        if (isShow) {
            categoryShowTab = CATEGORY_SHOW_TAB13;
        } else {
            categoryShowTab = CATEGORY_SHOW_TAB1;
        }
    }

    public void setItemViewHeight(int height) {
        setItemViewHeight(height, false);
    }

    /**
     * Stores the height for the next bind. It is applied at once only when isDifferentScreen is
     * true and an item has already been bound, because itemView is null before the first bind.
     */
    public void setItemViewHeight(int height, boolean isDifferentScreen) {
        this.itemViewHeight = height;
        if (isDifferentScreen && itemView != null) {
            applyItemViewHeight(itemView, height);
        }
    }

    /**
     * Forces full width and the given height, and creates RecyclerView layout params when the view
     * has none yet.
     */
    private void applyItemViewHeight(View itemView, int height) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
        }
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // These views are kept in fields so that changeStickyStatus, selectedFirstTab and the
        // click listeners can reach them outside the bind.
        itemView = holder.itemView;
        llTitleView = holder.getView(R.id.ll_list_title);
        llAllTitle = holder.getView(R.id.ll_all_list);
        tvAllTitle = holder.getView(R.id.tv_all_title);
        tvAllFlag = holder.getView(R.id.tv_all_flag);
        viewLine1 = holder.getView(R.id.view_line1);
        llBrandTitle = holder.getView(R.id.ll_brand_list);
        tvBrandTitle = holder.getView(R.id.tv_brand_title);
        tvBrandFlag = holder.getView(R.id.tv_brand_flag);
        vpItemContent = holder.getView(R.id.fl_item_content);

        applyItemViewHeight(itemView, itemViewHeight);

        // The off-screen limit equals the fragment count, so no child page is destroyed while the
        // user switches between them.
        vpItemContent.setOffscreenPageLimit(fragments.size());
        vpItemContent.setAdapter(new FragmentStatePagerAdapter(mFragment.getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Resolves the position through titleIndex and then fragments. With the brand page
                // shown, position 1 gives type 2, which is the brand fragment.
                return (Fragment) fragments.get(titleIndex.get(position));
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vpItemContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps currentFragment and the title highlight in step with swipes as well as
                // with title taps.
                currentFragment = fragments.get(titleIndex.get(position));
                changeSelected(titleIndex.get(position));
            }
        });
        // Each bind resets the item to the goods page.
        currentFragment = fragments.get(CATEGORY_TYPE_ALL);
        changeSelected(CATEGORY_TYPE_ALL);
        vpItemContent.setCurrentItem(0);

        // The title bar is only useful with more than one page, so it is hidden when only the
        // goods page exists.
        if (fragments.size() > 1) {
            setTitleClickListener();
            llTitleView.setVisibility(View.VISIBLE);

            if (categoryShowTab == CATEGORY_SHOW_TAB13) {
                llBrandTitle.setVisibility(View.VISIBLE);
                viewLine1.setVisibility(View.VISIBLE);
            }
        } else {
            llTitleView.setVisibility(View.GONE);
        }
    }

    private void setTitleClickListener() {
        // Tapping the tab that is already shown scrolls its list to the top; tapping the other tab
        // switches pages.
        llAllTitle.setOnClickListener(view -> {
            if (currentFragmentType == CATEGORY_TYPE_ALL) {
                if (currentFragment != null && currentFragment.getRecyclerView() != null) {
                    currentFragment.getRecyclerView().smoothScrollToPosition(0);
                }
            } else {
                vpItemContent.setCurrentItem(0);
            }
        });
        llBrandTitle.setOnClickListener(view -> {
            // With the two pages built here the size is 2, so brandIndex is 0 + 1 = 1, which
            // matches the position initFragment gives the brand type.
            int brandIndex = fragments.size() == 3 ? CATEGORY_TYPE_ALL + 2 : CATEGORY_TYPE_ALL + 1;
            if (currentFragmentType == CATEGORY_TYPE_BRAND) {
                if (currentFragment != null && currentFragment.getRecyclerView() != null) {
                    currentFragment.getRecyclerView().smoothScrollToPosition(0);
                }
            } else {
                vpItemContent.setCurrentItem(brandIndex);
            }
        });
    }

    /**
     * Records the type and sets the selected state of both title texts and both flags. Only the
     * live type asks the list fragment to show its float button.
     */
    private void changeSelected(int type) {
        currentFragmentType = type;
        if (type == CATEGORY_TYPE_ALL) {
            tvAllTitle.setSelected(true);
            tvAllFlag.setSelected(true);
            tvBrandTitle.setSelected(false);
            tvBrandFlag.setSelected(false);
            homeRecommendListFragment.changeFloatButton(false);
        } else if (type ==CATEGORY_TYPE_LIVE) {
            tvAllTitle.setSelected(false);
            tvAllFlag.setSelected(false);
            tvBrandTitle.setSelected(false);
            tvBrandFlag.setSelected(false);
            homeRecommendListFragment.changeFloatButton(true);
        } else {
            tvBrandTitle.setSelected(true);
            tvBrandFlag.setSelected(true);
            tvAllTitle.setSelected(false);
            tvAllFlag.setSelected(false);
            homeRecommendListFragment.changeFloatButton(false);
        }
    }

    /**
     * Whether the title bar is pinned at the top; the isSticky override returns it.
     */
    private boolean isSticky = false;

    @Override
    public boolean isSticky() {
        return this.isSticky;// 吸顶样式处理
    }

    public void changeStickyStatus(boolean isSticky) {
        // Returns early when the state is unchanged, so layout params are not reset on every call.
        if (this.isSticky == isSticky) {
            return;
        }
        this.isSticky = isSticky;
        // The float button is updated before the visibility check, so it follows the state even
        // when the title bar is hidden.
        homeRecommendListFragment.changeFloatButton(currentFragmentType == CATEGORY_TYPE_LIVE);
        if (llTitleView == null || llTitleView.getVisibility() == View.GONE) {
            return;
        }
        // When pinned, the bar gets a white background, hidden flags, a 46dp height and a 1dp
        // translationZ lift. When unpinned, it gets back the main background, the flags and a 72dp
        // height. setTranslationZ exists only from API 21, hence the version checks.
        if (isSticky) {
            llTitleView.setBackgroundColor(ResUtils.getColor(R.color.color_white));
            tvAllFlag.setVisibility(View.GONE);
            tvBrandFlag.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = llTitleView.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(46);
            llTitleView.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= 21) {
                llTitleView.setTranslationZ(DensityUtil.dip2px(1));
            }
        } else {
            llTitleView.setBackgroundColor(ResUtils.getColor(R.color.color_main_bg2));
            tvAllFlag.setVisibility(View.VISIBLE);
            tvBrandFlag.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = llTitleView.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(72);
            llTitleView.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= 21) {
                llTitleView.setTranslationZ(0);
            }
        }
        // Switching between pinned and unpinned returns the visible child list to its first item.
        if (currentFragment != null && currentFragment.getRecyclerView() != null) {
            currentFragment.getRecyclerView().scrollToPosition(0);
        }
    }

    public void selectedFirstTab() {
        if (vpItemContent != null) {
            // Jumps to the goods page without animation, then scrolls the current child to its
            // top.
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

    public View getFirstView() {
        if (currentFragment == null) {
            return null;
        }
        // Returns the second attached child of the visible list, or null when that list has fewer
        // than two children.
        return currentFragment.getRecyclerView().getChildAt(1);
    }
}
