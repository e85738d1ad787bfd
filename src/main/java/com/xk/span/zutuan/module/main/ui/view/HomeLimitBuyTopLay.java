/*
 * Header of the limited-time sale section: a scrolling row of time-slot tabs, a button opening
 * LimitBuyActivity, and a countdown to the next slot. bindViews must run first and fixes the tab
 * size at 80 by 55 dp and the centering offset at half the screen width. setData rebuilds the tabs
 * through createTabView, which records the selected tab in currentTabIndex. It then scrolls that
 * tab toward mid-screen. When the slot after it has not begun yet, setData also starts a countdown
 * to its start time.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.model.home.LimitBuyTopItem;
import com.xk.span.zutuan.module.main.ui.activity.LimitBuyActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HomeLimitBuyTopLay extends LinearLayout {

    private HorizontalScrollView tabScrollView;
    private LinearLayout tabContainer;
    private View moreButton;
    private View countDownContainer;
    private HomeLimitBuyCountDownView countDownView;

    /**
     * Row position of the tab whose isSelected is 0, or -1 before any such tab exists. setData
     * never resets it, so a list with no selected tab keeps the old position.
     */
    private int selectedTabIndex = -1;
    private int currentTabIndex = -1;

    private int tabWidth;
    private int tabHeight;
    /**
     * Half the screen width in pixels: the x position a scrolled tab's center is brought to.
     */
    private int centerOffset;

    private LimitBuyTopItem data;

    public HomeLimitBuyTopLay(Context context) {
        super(context);
    }

    public HomeLimitBuyTopLay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLimitBuyTopLay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindViews() {
        moreButton = findViewById(R.id.fl_limit_buy_more);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv_tab);
        tabContainer = (LinearLayout) findViewById(R.id.ll_tab);

        countDownContainer = findViewById(R.id.fl_count_down);
        countDownView = (HomeLimitBuyCountDownView) findViewById(R.id.tv_count_down);

        tabWidth = DensityUtil.dp2px(80f);
        tabHeight = DensityUtil.dp2px(55f);
        centerOffset = DensityUtil.getScreenWidth() / 2;
    }

    public void setData(LimitBuyTopItem limitBuyTopItem) {
        // A repeated instance, null, or an item with no tabs leaves the current tabs and countdown
        // as they are; tabInfos itself must not be null.
        if (this.data == limitBuyTopItem) return;

        if (limitBuyTopItem == null || limitBuyTopItem.tabInfos.isEmpty()) return;
        this.data = limitBuyTopItem;

        final Context context = getContext();
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LimitBuyActivity.start(getContext());
            }
        });

        if (tabContainer.getChildCount() > 0) {
            tabContainer.removeAllViews();
        }

        List<LimitBuyTopItem.LimitBuyTabInfo> tabInfos = limitBuyTopItem.tabInfos;

        int tabSize = tabInfos.size();

        for (int i = 0; i < tabSize; i++) {
            View tabView = createTabView(tabInfos.get(i), i);
            tabView.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, tabHeight));
            tabContainer.addView(tabView);
        }

        // createTabView already scrolls while tabs are still being added; this repeat runs 100 ms
        // later, once the whole row is in the container.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToTab(currentTabIndex);
            }
        }, 100);

        countDownContainer.setVisibility(GONE);
        // Counts down to the slot right after the selected one: with tab 2 selected, tab 3's time.
        // It needs both a selected tab and a next tab.
        int nextTabIndex = currentTabIndex + 1;

        if (currentTabIndex >= 0 && nextTabIndex < tabSize) {
            // Parsed in the device's default time zone; a time that fails to parse leaves the
            // countdown hidden.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                LimitBuyTopItem.LimitBuyTabInfo nextTabInfo = tabInfos.get(nextTabIndex);
                final long nextSaleTimestamp = format.parse(nextTabInfo.time).getTime();

                if (System.currentTimeMillis() < nextSaleTimestamp) {
                    countDownContainer.setVisibility(VISIBLE);
                    countDownView.startCountDown(nextSaleTimestamp, new HomeLimitBuyCountDownView.CountDownListener() {
                        @Override
                        public void onFinish() {
                            // Needs an Activity context; the check avoids touching views once the
                            // activity is finishing or destroyed.
                            Activity activity = (Activity) context;
                            if (activity.isFinishing() || activity.isDestroyed()) return;

                            countDownContainer.setVisibility(GONE);
                        }
                    });
                }
            } catch (ParseException ignored) {
            }
        }
    }

    private View createTabView(final LimitBuyTopItem.LimitBuyTabInfo tabInfo, int index) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View tabLayout = inflater.inflate(R.layout.item_limt_buy_tab, null);

        TextView timeText = (TextView) tabLayout.findViewById(R.id.tv_tab_time);
        TextView stateText = (TextView) tabLayout.findViewById(R.id.tv_tab_state);

        timeText.setText(tabInfo.simpleTime);
        stateText.setText(tabInfo.state);

        // Here isSelected 0 marks the selected tab, shown with white text on the tab drawable; the
        // other tabs get gray text on a transparent background.
        if (tabInfo.isSelected == 0) {
            selectedTabIndex = index;
            currentTabIndex = index;
            scrollToTab(currentTabIndex);

            timeText.setTextColor(Color.WHITE);
            stateText.setTextColor(Color.WHITE);

            tabLayout.setBackground(getContext().getResources().getDrawable(R.drawable.pic_limit_buy_tab));
        } else {
            try {
                timeText.setTextColor(Color.parseColor("#595959"));
                stateText.setTextColor(Color.parseColor("#474747"));
            } catch (Exception e) {
                timeText.setTextColor(Color.BLACK);
                stateText.setTextColor(Color.BLACK);
            }

            tabLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        tabLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(tabInfo);
            }
        });

        return tabLayout;
    }

    private void onTabClicked(LimitBuyTopItem.LimitBuyTabInfo tabInfo) {
        if (tabInfo == null) return;

        // The data's tabIndex is compared with a row position, so both must number tabs the same
        // way. Another tab opens LimitBuyActivity at that slot's time; the current tab only
        // re-centers.
        if (tabInfo.tabIndex != currentTabIndex) {
            LimitBuyActivity.startWithSaleTime(getContext(), tabInfo.time, 0);
        } else {
            scrollToTab(currentTabIndex);
        }
    }

    private void scrollToTab(int tabIndex) {
        if (tabIndex == -1) return;

        // targetX is the tab's center. With 240 px tabs and a 1080 px screen (offset 540), tab 1
        // gives 360, which is under half the screen, so the row scrolls to the start. Tab 3 gives
        // 840 and scrolls to 300, which puts its center mid-screen.
        int targetX = tabIndex * tabWidth + tabWidth / 2;
        int offset = targetX / centerOffset;

        if (offset == 0) {
            tabScrollView.smoothScrollTo(0, 0);
        } else {
            tabScrollView.smoothScrollTo(targetX - centerOffset, 0);
        }
    }
}
