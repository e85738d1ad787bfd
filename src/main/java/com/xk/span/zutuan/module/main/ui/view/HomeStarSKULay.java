/*
 * Builds the star-item section of the home page: a swipeable pager with one goods card per item, a
 * page indicator and a "more" link. setData inflates a card for each entry in dataList, hands the
 * cards to a ViewPageAdapter and adds the PageIndicator as a page-change listener so it follows
 * swipes. findViews must be called first, because setData uses every view it looks up.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.adapter.ViewPageAdapter;
import com.xk.span.zutuan.common.ui.widget.FixedViewPager;
import com.xk.span.zutuan.common.ui.widget.PageIndicator;
import com.xk.span.zutuan.model.home.StarSKUItem;
import com.xk.span.zutuan.module.main.ui.activity.StarShopActivity;
import com.xk.span.zutuan.module.product.ui.view.GoodsCommonListItemLay;
import com.xk.span.zutuan.module.user.helper.InviteCodeHelper;

import java.util.ArrayList;
import java.util.List;

import model.Pid;

/**
 * @ClassName: HomeStarSKULay
 * @Description: 明星单品
 */
public class HomeStarSKULay extends LinearLayout {
    private TextView starNameView;
    private PageIndicator pageIndicator;
    private FixedViewPager viewPager;
    private View moreView;

    /**
     * Last item bound; setData compares by reference to skip rebinding the same object.
     */
    private StarSKUItem starSkuItem;

    public HomeStarSKULay(Context context) {
        super(context);
    }

    public HomeStarSKULay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeStarSKULay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void findViews() {
        viewPager = (FixedViewPager) findViewById(R.id.vp_goods);
        moreView = findViewById(R.id.fl_star_more);
        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        starNameView = (TextView) findViewById(R.id.tv_star_name);
    }

    public void setData(StarSKUItem starSKUItem) {
        if (this.starSkuItem == starSKUItem) {
            return;
        }
        // Null or empty data returns without touching the pager, so any pages bound earlier stay
        // visible.
        if (starSKUItem == null || starSKUItem.dataList.isEmpty()) {
            return;
        }

        this.starSkuItem = starSKUItem;

        // Assumes the view was inflated with an Activity context; any other context makes this
        // cast throw ClassCastException.
        final Activity activity = (Activity) getContext();

        List<View> views = new ArrayList<>();

        for (Pid.ItemModel model : starSKUItem.dataList) {
            GoodsCommonListItemLay itemLay = (GoodsCommonListItemLay) LayoutInflater.from(activity).inflate(R.layout.item_goods_common_list, null);
            itemLay.setPagerStyle();
            // Each card gets ViewPager.LayoutParams with MATCH_PARENT on both sides so it fills a
            // whole page.
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            itemLay.setLayoutParams(params);
            itemLay.findViews();
            itemLay.bindData(model, starSKUItem.dateTime, -1);
            views.add(itemLay);
        }

        viewPager.setAdapter(new ViewPageAdapter(views));

        // The indicator count equals the number of cards and starts at index 0; with three items
        // it has three positions and moves as the pager is swiped.
        pageIndicator.setup(views.size(), 0);
        viewPager.addOnPageChangeListener(pageIndicator);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "_starCommodity");
                StarShopActivity.start(activity, 0);
            }
        });

        // Uses the title from InviteCodeHelper when it is non-empty, otherwise falls back to the
        // fixed default label.
        String starTitle = InviteCodeHelper.getStarTitle();
        if (!TextUtils.isEmpty(starTitle)) {
            starNameView.setText(starTitle);
        } else {
            starNameView.setText("明星单品");
        }
    }
}
