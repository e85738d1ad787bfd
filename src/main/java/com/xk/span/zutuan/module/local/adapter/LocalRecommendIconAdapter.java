/*
 * Shows a one-row block of icon categories, with one ViewPager page per category, each page drawn
 * by a RecommendIconMenuView. setItemData keeps the categories that have icons, records each one's
 * row count (five icons per row) in lines, and attaches or refreshes the pager adapter.
 * onBindViewHolder grabs the pager, indicator and container views on the first bind. While the
 * user swipes, onPageScrolled resizes the pager by blending the row counts of the current and
 * neighbouring pages, and slides a yellow indicator bar by changing its container's left padding.
 * currentPos, lines and radito are shared between the scroll callback and the height and indicator
 * calculations.
 */
package com.xk.span.zutuan.module.local.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.module.home.weight.RecommendIconMenuView;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

public class LocalRecommendIconAdapter extends BaseDelegateAdapter {

    private List<HomeBannersBean.IconCatBean> mIconMenuList = new ArrayList<>();
    public LinearLayout llIconMenu;
    /**
     * Pager height in pixels for the first page, equal to its row count times dip2px(62).
     */
    private int iconViewHeight;
    private float dHeght;
    /**
     * Becomes true once the pager has both the page-change listener and the adapter, so
     * onBindViewHolder does not attach them again.
     */
    private boolean isInitCategoryTitle = false;
    private boolean needResetMeasure = false;
    /**
     * Row count of each kept category, indexed by page position.
     */
    private List<Integer> lines = new ArrayList<>();
    private int currentPos = 0;
    private int nextPageLine = 0;
    /**
     * Progress fraction of the current swipe, written by both getNextPageHeight and
     * getIndicatorLeftPadding.
     */
    private float radito = 0;
    private LinearLayout indicatorRoot;
    private ViewPager vpIconPage;
    private PagerAdapter vpAdapter;
    /**
     * Indicator bar width in pixels; it stays 0 until the indicator container has been laid out.
     */
    private int mIndicatorWidth;

    public LocalRecommendIconAdapter(Context context, int number) {
        // The row uses LinearLayoutHelper with the local_recommend_icon_item layout, and number is
        // passed through to the base adapter.
        super(context, null, new LinearLayoutHelper(), R.layout.local_recommend_icon_item, 0, number);
    }

    /**
     * A null list is ignored and keeps the current data. Categories with an empty IconList are
     * dropped, so pages and lines line up only with the kept ones.
     */
    public void setItemData(List<HomeBannersBean.IconCatBean> list) {
        if (list == null) {
            return;
        }
        mIconMenuList.clear();
        for (HomeBannersBean.IconCatBean iconCatBean : list) {
            if (!iconCatBean.IconList.isEmpty()) {
                mIconMenuList.add(iconCatBean);
            }
        }
        needResetMeasure = true;
        for (int i = 0; i < mIconMenuList.size(); i++) {
            // Inserting at index i puts each kept category's row count at the same index as its
            // page.
            lines.add(i, getLineCount(mIconMenuList.get(i).IconList.size()));
        }
        initViewpagerAdapter();
        notifyDataSetChanged();
    }

    /**
     * On the first call this creates the pager adapter, and attaches it with the scroll listener
     * if the pager view already exists. On later calls it reuses the adapter: it recomputes the
     * height from the first category, returns to page 0, re-sets the adapter so the pages rebuild,
     * and redraws the indicator.
     */
    private void initViewpagerAdapter() {
        if (vpAdapter == null) {
            vpAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return mIconMenuList.size();
                }

                @Override
                @NonNull
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    RecommendIconMenuView view =
                            new RecommendIconMenuView(mContext);
                    view.setBackgroundColor("#00ffffff");
                    view.setIconMenuData(mIconMenuList.get(position));
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }
            };
            // If no pager view has been bound yet, the flag stays false and onBindViewHolder
            // attaches the listener and adapter later.
            isInitCategoryTitle = false;

            if (vpIconPage != null) {
                vpIconPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        currentPos = position;
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        setVpHeight((int) getNextPageHeight(position, positionOffset, positionOffsetPixels));
                        setIndicatorLeft(position, positionOffset, positionOffsetPixels);
                    }
                });
                vpIconPage.setAdapter(vpAdapter);
                isInitCategoryTitle = true;
            }
        } else {
            if (ListUtils.notEmpty(mIconMenuList)) {
                int line = getLineCount(mIconMenuList.get(0).IconList.size());
                iconViewHeight = line * DensityUtil.dip2px(62);
            }
            currentPos = 0;
            if (vpIconPage != null) {
                vpIconPage.setAdapter(vpAdapter);
                setVpHeight(iconViewHeight);
                if (indicatorRoot != null) {
                    addIndicator(indicatorRoot);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // After the first bind has captured the pager, later binds do nothing; data changes reach
        // the pager through initViewpagerAdapter instead.
        if (vpIconPage != null)
            return;
        if (needResetMeasure) {
            //根据数据的个数重新设置高度
            if (ListUtils.notEmpty(mIconMenuList)) {
                // getItemCount is at most 1, so position is 0 and the starting height comes from
                // the first category.
                int line = getLineCount(mIconMenuList.get(position).IconList.size());
                iconViewHeight = line * DensityUtil.dip2px(62);
            }
        }

        RadiusLinearLayout radiusLinearLayout = holder.getView(R.id.ll_jgq_parent);
        if (ListUtils.isEmpty(mIconMenuList)) {
            radiusLinearLayout.setVisibility(View.GONE);
        } else {
            radiusLinearLayout.setVisibility(View.VISIBLE);
            // Rounds the container and shades it with three white tones of rising opacity.
            radiusLinearLayout.setShaderInfo(10, new int[]
                    {Color.parseColor("#66ffffff"), Color.parseColor("#b3ffffff"),
                            Color.parseColor("#ffffffff")}, 110);
            indicatorRoot = holder.getView(R.id.ll_icon_indication);
            addIndicator(indicatorRoot);

            llIconMenu = holder.getView(R.id.ll_icon_menu);
            if (ListUtils.notEmpty(mIconMenuList)) {
                llIconMenu.setVisibility(View.VISIBLE);
                vpIconPage = holder.getView(R.id.vp_icon_list);

                if (!isInitCategoryTitle) {
                    vpIconPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            currentPos = position;
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            setVpHeight((int) getNextPageHeight(position, positionOffset, positionOffsetPixels));
                            setIndicatorLeft(position, positionOffset, positionOffsetPixels);
                        }
                    });
                }
                if (vpAdapter == null) {
                    initViewpagerAdapter();
                    vpIconPage.setAdapter(vpAdapter);
                } else {
                    if (!isInitCategoryTitle) {
                        vpIconPage.setAdapter(vpAdapter);
                    }
                }
                setVpHeight(iconViewHeight);
            } else {
                llIconMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bar is only shown when there is more than one page. Its width is unknown until layout,
     * so it is added from a one-shot global-layout callback: for example, a 300px container with 3
     * pages gets a 100px bar, and moving through pages steps it by 100px.
     */
    private void addIndicator(LinearLayout indicatorRoot) {
        if (indicatorRoot == null) {
            return;
        }

        indicatorRoot.setVisibility(mIconMenuList.size() > 1 ? View.VISIBLE : View.GONE);
        indicatorRoot.removeAllViews();
        RadiusTextView indicatorText = new RadiusTextView(mContext);
        indicatorText.setBackgroundColor(Color.parseColor("#FED41E"));
        indicatorText.setRadius(10);
        indicatorRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the bar is added only once for each addIndicator
                // call.
                indicatorRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mIconMenuList.isEmpty()) {
                    return;
                }
                mIndicatorWidth = indicatorRoot.getWidth() / mIconMenuList.size();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mIndicatorWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.LEFT;
                indicatorRoot.addView(indicatorText, layoutParams);
            }
        });
    }


    /**
     * The cast requires the pager's parent to be a LinearLayout. When no layout params exist yet,
     * the new params use iconViewHeight rather than the height argument.
     */
    private void setVpHeight(int height) {
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) vpIconPage.getLayoutParams());
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iconViewHeight);
        } else {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
        }
        vpIconPage.setLayoutParams(layoutParams);
    }

    /**
     * onPageScrolled reports the left visible page as position. When it equals currentPos the
     * swipe goes forward: the target is the next page's rows (clamped at the last page) and the
     * ratio is the offset. When position is below currentPos the swipe goes back: the target is
     * the previous page and the ratio is 1 - offset. With u = dip2px(62), going from a 2-row page
     * to a 1-row page at offset 0.5 gives 2u + (1 - 2)·u·0.5 = 1.5u. When no branch matches, the
     * previous nextPageLine and radito are reused.
     */
    private float getNextPageHeight(int position, float positionOffset, int pixels) {
        if (currentPos == position) {
            if (currentPos + 1 >= lines.size()) {
                nextPageLine = lines.get(lines.size() - 1);
            } else {
                nextPageLine = lines.get(currentPos + 1);
            }
            radito = positionOffset;
        } else if (currentPos > position && pixels != 0) {
            if (currentPos - 1 < 0) {
                nextPageLine = lines.get(0);
            } else {
                nextPageLine = lines.get(currentPos - 1);
            }
            radito = 1 - positionOffset;
        } else if (currentPos < position && pixels != 0) {
            nextPageLine = lines.get(currentPos);
        }
        dHeght = (nextPageLine - lines.get(currentPos)) * DensityUtil.dip2px(62) * radito;
        return lines.get(currentPos) * DensityUtil.dip2px(62) + dHeght;
    }


    /**
     * Left padding equals currentPos·w + w·radito. For w = 100: going forward from page 1 at
     * offset 0.4 gives 140. Going back from page 2 with position 1 at offset 0.25 gives radito =
     * -0.75, so the padding is 125. When pixels is 0 and no branch matches, the radito left by
     * getNextPageHeight is used.
     */
    private float getIndicatorLeftPadding(int position, float positionOffset, int pixels) {
        if (mIndicatorWidth == 0) {
            return 0;// 指示器宽度尚未测量，不偏移
        }

        if (currentPos == position) {
            radito = positionOffset;
        } else if (currentPos > position&&pixels!=0) {
            radito = positionOffset - 1;
        } else if (currentPos < position&&pixels!=0) {
            radito = positionOffset;
        }

        return currentPos * mIndicatorWidth + mIndicatorWidth * radito;
    }

    private void setIndicatorLeft(int position, float positionOffset, int pixels) {
        if (indicatorRoot != null) {
            indicatorRoot.setPadding((int) getIndicatorLeftPadding(position, positionOffset, pixels), 0, 0, 0);
        }
    }

    /**
     * Returns the adapter's own list, so callers see later changes made by setItemData.
     */
    public List<HomeBannersBean.IconCatBean> getIconMenuList() {
        return mIconMenuList;
    }

    @Override
    public int getItemCount() {
        // One row while any category has icons; otherwise the whole block is removed.
        return (!ListUtils.isEmpty(mIconMenuList)) ? 1 : 0;
    }

    private int getLineCount(int iconlistSize) {
        // Ceiling of size/5: 7 icons give 1 + 1 = 2 rows, 10 give 2 rows, and 0 gives 0 rows.
        return iconlistSize / 5 + (iconlistSize % 5 > 0 ? 1 : 0);
    }
}
