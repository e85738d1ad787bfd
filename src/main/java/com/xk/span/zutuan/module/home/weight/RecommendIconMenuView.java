/*
 * Shows a grid of icon buttons, five per row, inside an inflated layout. The host passes a
 * category of icons to setIconMenuData, which keeps at most the first 15 and binds them to a new
 * adapter on each call. A color set earlier through setBackgroundColor and the click flag are
 * handed to that adapter before it is attached.
 */
package com.xk.span.zutuan.module.home.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.List;

public class RecommendIconMenuView extends LinearLayout {

    private RecyclerView recyclerView;

    private HomeBannersBean.IconCatBean iconCatBean;

    private String mColor;

    public RecommendIconMenuView(Context context) {
        this(context, null);
    }

    public RecommendIconMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendIconMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_idon_menu_view, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        setIconMenuData(iconCatBean);
    }

    /**
     * A null category or an empty icon list leaves the current grid as it is. Otherwise the icons
     * are capped at three full rows: with 20 icons, subList(0, 15) keeps the first 15 as a view of
     * the same list. A new adapter replaces the old one on every call.
     */
    public void setIconMenuData(HomeBannersBean.IconCatBean iconCatBean,boolean isTitle) {
        if (iconCatBean != null && ListUtils.notEmpty(iconCatBean.IconList)) {
            this.iconCatBean = iconCatBean;
            List<BaseAdBean> iconList;
            if (iconCatBean.IconList.size() > 15) {
                iconList = iconCatBean.IconList.subList(0, 15);
            } else {
                iconList = iconCatBean.IconList;
            }
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
                RecommendIconMenuAdapter recommendIconMenuAdapter = new RecommendIconMenuAdapter(getContext(), iconList);
                if (StringUtils.isNotNull(mColor)) {
                    recommendIconMenuAdapter.setBackgroundColor(mColor);
                }
                recommendIconMenuAdapter.setClick(isTitle);
                recommendIconMenuAdapter.setCatName(iconCatBean.CatName);
                recyclerView.setAdapter(recommendIconMenuAdapter);
            }
        }
    }

    /**
     * Takes a String and only stores it, so it does not recolor the grid already shown; the color
     * reaches an adapter on the next setIconMenuData call and is skipped when
     * StringUtils.isNotNull rejects it.
     */
    public void setBackgroundColor(String color) {
        this.mColor = color;
    }

    /**
     * Same as the two-argument form with isTitle set to true.
     */
    public void setIconMenuData(HomeBannersBean.IconCatBean iconCatBean) {
        setIconMenuData(iconCatBean,true);
    }
}
