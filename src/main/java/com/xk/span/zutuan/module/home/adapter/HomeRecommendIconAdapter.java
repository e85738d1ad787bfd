/*
 * Binds the home page block that holds a paged icon grid with category tabs and dot indicators,
 * plus a scrolling notice strip. setItemData filters the incoming categories, picks a row count,
 * rebuilds the pager adapter and requests a rebind. onBindViewHolder then stores the title,
 * indicator and pager views in fields, sizes the pager, and fills the notice marquee. Tab clicks
 * and page-change listeners both call changeSelectedIndex, which keeps the tab row, the dots and
 * the current page in step. A Handler advances the pager every 6000 ms while it is attached to the
 * window, and stops for good once the user has dragged it.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.module.home.weight.RecommendIconMenuView;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.PhoneBrandUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.banner.BannerScroller;
import com.xk.span.zutuan.widget.marqueeView.MarqueeView;
import com.xk.span.zutuan.widget.marqueeView.TextMarqueeAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 首页金刚区和公告跑马灯 adapter
 */
public class HomeRecommendIconAdapter extends BaseDelegateAdapter {
    /**
     * 九宫格数据
     */
    private List<HomeBannersBean.IconCatBean> iconMenuList = new ArrayList<>();
    /**
     * 跑马灯文案数据
     */
    private List<HomeBannersBean.NoticeBean.TkNoticeListBean> noticesList = new ArrayList<>();
    /**
     * viewPager adapter
     */
    private PagerAdapter vpAdapter;

    /**
     * Pager height in pixels, recomputed in onBindViewHolder from maxLines times 62dp.
     */
    private int iconViewHeight;

    /**
     * Tab row with titles at even child indexes and divider views at odd ones, as built by
     * createIconCatTitle.
     */
    private LinearLayout llIconTitle;
    /**
     * Row of dot indicators, one child per category in category order.
     */
    private LinearLayout llIconIndication;
    /**
     * Container of the whole icon section, hidden on bind when there are no categories.
     */
    public LinearLayout llIconMenu;
    /**
     * 金刚区VP
     */
    private ViewPager vpIconPage;
    /**
     * 初始化金刚区tab信息
     */
    private boolean isInitCategoryTitle = false;
    /**
     * 用户是否已拖动过金刚区，拖动过后停止自动滚动
     */
    private boolean isJgqDraggingAlready = false;

    /**
     * 控制金刚区自动滚动 正在拖动的状态
     */
    private boolean jgqDragging = false;

    /**
     * Scroller last installed into the pager by modifyViewPagerScrollTime; a new one is created on
     * each bind.
     */
    private BannerScroller mScroller;

    /**
     * Top offset of the block's root view inside its parent, captured after layout; zero until the
     * first layout callback.
     */
    private int iconHeight = 0;

    /**
     * Registers one linear-layout block inflated from home_recommend_icon_item under the given
     * viewType.
     */
    public HomeRecommendIconAdapter(Context context, BaseXswFragment fragment, int viewType) {
        super(context, fragment, new LinearLayoutHelper(), R.layout.home_recommend_icon_item, 0, viewType);
    }

    /**
     * Replaces both data sets and rebuilds the pager adapter before notifying, so the next bind
     * sees a fresh adapter. A null filter result becomes an empty list, so getCount and size
     * checks never see null; the notice list is stored exactly as passed.
     */
    public void setItemData(List<HomeBannersBean.IconCatBean> iconMenuList, List<HomeBannersBean.NoticeBean.TkNoticeListBean> mNoticesList) {
        List<HomeBannersBean.IconCatBean> filter = filter(iconMenuList);
        this.iconMenuList = (filter == null) ? new ArrayList<>() : filter;
        this.noticesList = mNoticesList;

        this.needResetMeasure = true;
        // maxLines is taken only from the first category. For example, 10 icons give 2 rows and 11
        // give 3; with no categories the previous value is kept.
        if (ListUtils.notEmpty(filter)) {
            List<BaseAdBean> iconList = filter.get(0).IconList;
            this.maxLines = (!ListUtils.notEmpty(iconList) || iconList.size() <= 10) ? 2 : 3;
        }

        // Resets isInitCategoryTitle and, if the views are already bound, rebuilds the tabs and
        // attaches the new adapter at once.
        initViewpagerAdapter();
        notifyDataSetChanged();
    }

    /**
     * 对IconList进行过滤
     */
    private List<HomeBannersBean.IconCatBean> filter(List<HomeBannersBean.IconCatBean> iconMenuList) {
        // Builds a new bean and a new icon list for each category, so dropping icons does not
        // alter the caller's lists. Categories with no icons are dropped, but a category whose
        // icons are all ignored stays in the result with an empty list. On any exception the
        // unfiltered input is returned and reported through BuglyUtils.
        try {
            // Null or empty input is returned unchanged, which is why setItemData guards against a
            // null result.
            if (ListUtils.isEmpty(iconMenuList)) {
                return iconMenuList;
            }
            List<HomeBannersBean.IconCatBean> goodList = new ArrayList<>();
            for (HomeBannersBean.IconCatBean iconMenuBean : iconMenuList) {
                if (ListUtils.isEmpty(iconMenuBean.IconList)) {
                    continue;
                }
                HomeBannersBean.IconCatBean newBean = new HomeBannersBean.IconCatBean();
                newBean.id = iconMenuBean.id;
                newBean.CatName = iconMenuBean.CatName;
                newBean.IconList = new ArrayList<>();
                for (BaseAdBean adBean : iconMenuBean.IconList) {
                    if (ignore(adBean)) {
                        continue;
                    }
                    newBean.IconList.add(adBean);
                }
                goodList.add(newBean);
            }
            return goodList;
        } catch (Exception e) {
            BuglyUtils.postCatchedException(e, true);
            return iconMenuList;
        }
    }

    /**
     * 过滤过程中 不需要显示出来的的icon
     *
     * @return true 忽略 false 不忽略
     */
    private boolean ignore(BaseAdBean bean) {
        // Returns true to drop the icon. The checks run in order, so a 信用卡 title is dropped on
        // every brand before the brand check is reached.
        if (bean == null) {
            return true;
        }
        if (isJumpForBxm(bean.getJumpUrl())) {
            // bxm跳转的icon不显示
            return true;
        }
        // 忽略信用卡
        if (!bean.Title.contains("信用卡")) {
            // oppo\oneplus忽略短剧
            if ((PhoneBrandUtils.isOPPO() || PhoneBrandUtils.isOnePlus()) && bean.Title.contains("短剧")) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    private boolean isJumpForBxm(String url) {
        return StringUtils.isNotNull(url) && url.startsWith("bxm://") && url.contains("android");
    }

    private void initViewpagerAdapter() {
        // Each page is a fresh RecommendIconMenuView for one category. getCount and
        // instantiateItem read the iconMenuList field at call time, so they use whichever list
        // setItemData stored last.
        vpAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return iconMenuList.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecommendIconMenuView view = new RecommendIconMenuView(mContext);
                view.setIconMenuData(iconMenuList.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are not recycled: a removed page is discarded and created again when it is
                // needed.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page key returned by instantiateItem is the view itself.
                return view == object;
            }
        };
        // Cleared so that a bind happening before the views exist will build the tabs and attach
        // this adapter.
        isInitCategoryTitle = false;
        // 视图已绑定时，直接刷新分类标题并设置adapter
        if (llIconTitle != null && vpIconPage != null) {
            createIconCatTitle();
            vpIconPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    changeSelectedIndex(llIconTitle, llIconIndication, position);
                }
            });
            vpIconPage.setAdapter(vpAdapter);
            isInitCategoryTitle = true;
        }
    }

    // 外部获取金刚区布局顶部位置
    public int getHeight() {
        // Returns the cached top offset from the last layout callback, not a measured height.
        return iconHeight;
    }

    /**
     * Set by setItemData and never cleared here, so every later bind recomputes iconViewHeight.
     */
    private boolean needResetMeasure = false;
    /**
     * Row count of the icon grid, 2 or 3; it starts at 3 until data arrives.
     */
    private int maxLines = 3;

    /**
     * Message code for the auto-scroll handler; all scheduling and cancelling uses this what
     * value.
     */
    private final int JGQ_AUTO_SCROLL = 3;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (needResetMeasure) {
            // Example: 3 rows give 3 × 62dp = 186dp, converted to pixels; any maxLines below 3
            // gives 124dp.
            iconViewHeight = (maxLines < 3 ? 2 : 3) * DensityUtil.dip2px(62);
        }
        final View llJgqParent = holder.getView(R.id.ll_jgq_parent);
        // The whole block is hidden only when both icons and notices are empty.
        if (ListUtils.isEmpty(this.iconMenuList) && ListUtils.isEmpty(this.noticesList)) {
            llJgqParent.setVisibility(View.GONE);
        } else {
            llJgqParent.setVisibility(View.VISIBLE);
            final ViewTreeObserver vto = llJgqParent.getViewTreeObserver();
            // The listener removes itself on the first layout pass, so iconHeight is read once per
            // bind, after the view has a position.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llJgqParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Logger.e("iconHeight " + iconHeight);
                    iconHeight = llJgqParent.getTop();
                }
            });
            // Views are kept in fields because tab clicks, page listeners and the handler use them
            // after bind returns.
            llIconMenu = (LinearLayout) holder.getView(R.id.ll_icon_menu);
            if (ListUtils.notEmpty(this.iconMenuList)) {
                llIconMenu.setVisibility(View.VISIBLE);
                llIconTitle = (LinearLayout) holder.getView(R.id.ll_icon_title);
                llIconIndication = (LinearLayout) holder.getView(R.id.ll_icon_indication);
                vpIconPage = (ViewPager) holder.getView(R.id.vp_icon_list);
                // The tabs and this full page listener are set up only on the first bind after an
                // adapter rebuild; later binds reuse them.
                if (!isInitCategoryTitle) {
                    createIconCatTitle();
                    vpIconPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            changeSelectedIndex(llIconTitle, llIconIndication, position);

                            // Only swipes made by the user are reported. Page changes from the
                            // handler or from tab clicks leave jgqDragging false. The index is
                            // sent 1-based.
                            if (jgqDragging) {
                                // 发送金刚区移动统计
                                GeTuiStatisticsUtils.trackCustomEvent("_homeJgqCategoryScrolled",
                                        GeTuiStatisticsUtils.createParams()
                                                .put("index", "" + (position + 1))
                                                .put("title", "" + iconMenuList.get(position).CatName)
                                                .getParamsValue());
                            }

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            // SETTLING is not handled, so jgqDragging stays true through the fling
                            // that follows a drag, until IDLE.
                            switch (state) {
                                case ViewPager.SCROLL_STATE_IDLE:
                                    jgqDragging = false;
                                    break;
                                case ViewPager.SCROLL_STATE_DRAGGING:
                                    jgqDragging = true;
                                    // This flag is never reset, so after the first drag,
                                    // startAutoScroll and the handler stop scheduling page turns.
                                    isJgqDraggingAlready = true;
                                    break;
                            }
                        }
                    });
                }
                // Covers a bind that happens before any setItemData call.
                if (vpAdapter == null) {
                    initViewpagerAdapter();
                    vpIconPage.setAdapter(vpAdapter);
                } else if (!isInitCategoryTitle) {
                    // adapter已存在但尚未设置到ViewPager时，在这里补上
                    vpIconPage.setAdapter(vpAdapter);
                }
                isInitCategoryTitle = true;

                // Applies iconViewHeight to the pager, creating layout params if the view has
                // none.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vpIconPage.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iconViewHeight);
                } else {
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = iconViewHeight;
                }
                vpIconPage.setLayoutParams(layoutParams);

                // Installs a scroller with an 800 ms duration, used for page animations, both
                // manual and automatic.
                modifyViewPagerScrollTime(vpIconPage, 800);

                // 视图离开窗口时停止自动滚动，重新进入窗口时恢复
                vpIconPage.removeOnAttachStateChangeListener(autoScrollAttachListener);
                // Removing first keeps the single listener instance from being registered twice
                // across rebinds.
                vpIconPage.addOnAttachStateChangeListener(autoScrollAttachListener);

                // Schedules the first page turn 6000 ms out; the removeMessages call inside
                // prevents pending turns from stacking on repeated binds.
                startAutoScroll();
            } else {
                llIconMenu.setVisibility(View.GONE);
            }

            // 跑马灯信息
            View viewAnnounceLine = holder.getView(R.id.view_notice_line);
            LinearLayout llMarquee = (LinearLayout) holder.getView(R.id.ll_notice);
            // A new marquee adapter is built on every bind, with one title per notice in list
            // order.
            if (ListUtils.notEmpty(this.noticesList)) {
                viewAnnounceLine.setVisibility(View.VISIBLE);
                llMarquee.setVisibility(View.VISIBLE);
                MarqueeView marqueeView = (MarqueeView) holder.getView(R.id.mv_home_page_notice);
                TextMarqueeAdapter marqueeViewAdapter = new TextMarqueeAdapter();

                List<String> dataList = new ArrayList<>();
                for (HomeBannersBean.NoticeBean.TkNoticeListBean noticeListBean : this.noticesList) {
                    dataList.add(noticeListBean.Title);
                }
                marqueeViewAdapter.setItemDataList(dataList);
                marqueeView.setMarqueeViewAdapter(marqueeViewAdapter);
                // position1 indexes noticesList directly, which relies on dataList holding one
                // title per notice in the same order.
                marqueeViewAdapter.setOnItemClickListener((position1, baseMarqueeAdapter, view) -> {
                    HomeBannersBean.NoticeBean.TkNoticeListBean noticeListBean = HomeRecommendIconAdapter.this.noticesList.get(position1);
                    ItemClickJumpUtils.noticeClick(HomeRecommendIconAdapter.this.mContext, noticeListBean.JumpType, noticeListBean.TargetUrl);
                    GeTuiStatisticsUtils.trackCustomEvent("_homeNoticeClicked");
                });
            } else {
                viewAnnounceLine.setVisibility(View.GONE);
                llMarquee.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 金刚区创建金刚区分类跟指示器
     */
    private void createIconCatTitle() {
        // Clears old children first, so rebuilding after new data does not append duplicates.
        llIconTitle.removeAllViews();
        llIconIndication.removeAllViews();

        if (ListUtils.isEmpty(iconMenuList)) {
            return;
        }

        int size = iconMenuList.size();
        for (int index = 0; index < size; index++) {
            final HomeBannersBean.IconCatBean bean = iconMenuList.get(index);
            final TextView tvTitle = new TextView(mContext);
            // Each tab is 56 × 22 dp. The first tab is drawn selected, matching page 0.
            tvTitle.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(56), DensityUtil.dip2px(22)));
            tvTitle.setPadding(0, DensityUtil.dip2px(2), 0, 0);
            tvTitle.setTextSize(14);
            //设置字体居中显示
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            tvTitle.setText(bean.CatName);
            final int finalIndex = index;
            // Clicking moves the pager and restyles right away; the page-change listener restyles
            // again when the page is selected.
            tvTitle.setOnClickListener(v -> {
                vpIconPage.setCurrentItem(finalIndex);
                changeSelectedIndex(llIconTitle, llIconIndication, finalIndex);

                GeTuiStatisticsUtils.putLoginRegisterSource("首页-金刚区-");
                GeTuiStatisticsUtils.trackCustomEvent("_homeJgqCategoryClicked",
                        GeTuiStatisticsUtils.createParams()
                                .put("index", "" + (finalIndex + 1))
                                .put("title", "" + bean.CatName)
                                .getParamsValue());
            });

            if (index == 0) {
                tvTitle.setTextColor(ResUtils.getColor(R.color.color_white));
                tvTitle.setBackgroundResource(R.drawable.radius96_main);
            } else {
                tvTitle.setTextColor(ResUtils.getColor(R.color.color_main_text));
                tvTitle.setBackground(null);
                // 添加一个分割线
                View viewLine = LayoutInflater.from(mContext).inflate(R.layout.home_good_goods_view_line, llIconTitle,false);
                // Dividers go before every tab except the first, so the children alternate title,
                // divider, title. For example, 3 categories give 5 children, with titles at 0, 2
                // and 4.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
                if (size < 4) {
                    // 分类少于4个时，分割线使用固定宽度
                    layoutParams.width = DensityUtil.dip2px(44);
                    layoutParams.weight = 0;
                } else {
                    // 分类较多时，分割线等分剩余宽度
                    layoutParams.width = 0;
                    layoutParams.weight = 1;
                }
                viewLine.setLayoutParams(layoutParams);

                llIconTitle.addView(viewLine);
            }
            llIconTitle.addView(tvTitle);

            // 创建指示器
            View indicationView = new View(mContext);
            // Dots are 8dp square; every dot after the first gets a 10dp left margin.
            LinearLayout.LayoutParams indicationLp = new LinearLayout.LayoutParams(DensityUtil.dip2px(8), DensityUtil.dip2px(8));
            if (index == 0) {
                indicationView.setBackgroundResource(R.drawable.radius96_main);
            } else {
                indicationView.setBackgroundResource(R.drawable.radius96_gray);
                indicationLp.leftMargin = DensityUtil.dip2px(10);
            }
            indicationView.setLayoutParams(indicationLp);
            llIconIndication.addView(indicationView);
        }
    }

    /**
     * Title i is read from child 2 × i, which matches the layout from createIconCatTitle. An index
     * outside 0 to size − 1 leaves every tab unselected.
     */
    private void changeSelectedIndex(LinearLayout llTitle, LinearLayout llIndication, int index) {
        if (ListUtils.isEmpty(iconMenuList)) {
            return;
        }
        int size = iconMenuList.size();
        // 标题与分割线交替排列，标题位于偶数下标
        for (int i = 0; i < size; i++) {
            TextView tvTitle = (TextView) llTitle.getChildAt(i * 2);
            View viewIndication = llIndication.getChildAt(i);
            if (i == index) {
                tvTitle.setTextColor(ResUtils.getColor(R.color.color_white));
                tvTitle.setBackgroundResource(R.drawable.radius96_main);
                viewIndication.setBackgroundResource(R.drawable.radius96_main);
            } else {
                tvTitle.setTextColor(ResUtils.getColor(R.color.color_main_text));
                tvTitle.setBackground(null);
                viewIndication.setBackgroundResource(R.drawable.radius96_gray);
            }
        }
    }

    /**
     * 用指定时长的BannerScroller替换ViewPager的mScroller，改变翻页滚动速度
     */
    private void modifyViewPagerScrollTime(ViewPager vp, int time) {
        if (vp == null) {
            return;
        }
        // Reflection replaces ViewPager's private mScroller field. If the lookup or the assignment
        // throws, the exception is swallowed and the pager keeps its current scroller.
        try {
            Field mField = ViewPager.class
                    .getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new BannerScroller(vp.getContext());
            mScroller.setDuration(time);
            mField.set(vp, mScroller);
        } catch (Exception e) {

        }
    }

    public List<HomeBannersBean.IconCatBean> getIconMenuList() {
        // Returns the live filtered list held by the adapter, not a copy.
        return iconMenuList;
    }

    @Override
    public int getItemCount() {
        // The block takes one row only when there is at least one category; notices alone do not
        // make it show.
        return !ListUtils.isEmpty(iconMenuList) ? 1 : 0;
    }

    private void startAutoScroll() {
        // Does nothing once the user has dragged. It also does nothing with a single category,
        // since there is no other page to turn to.
        if (!isJgqDraggingAlready) {
            if (iconMenuList.size() > 1) {
                handler.removeMessages(JGQ_AUTO_SCROLL);
                handler.sendEmptyMessageDelayed(JGQ_AUTO_SCROLL, 6000);
            }
        }
    }

    /**
     * Pauses scrolling when the pager leaves the window, so no message fires for a pager that is
     * off screen, and restarts it when the pager returns.
     */
    private final View.OnAttachStateChangeListener autoScrollAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            startAutoScroll();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            handler.removeMessages(JGQ_AUTO_SCROLL);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        /**
         * 金刚区自动滚动到下一页，用户拖动过后停止
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Checked before the message code, so a drag cancels the loop as soon as the next
            // message arrives.
            if (isJgqDraggingAlready) {
                handler.removeMessages(JGQ_AUTO_SCROLL);
                return;
            }
            if (msg.what == JGQ_AUTO_SCROLL) {
                if (null != vpIconPage) {
                    // Wraps from the last page to the first: with 4 categories, the pages go 0, 1,
                    // 2, 3, 0.
                    int nextIndex = vpIconPage.getCurrentItem();
                    if (nextIndex == iconMenuList.size() - 1) {
                        nextIndex = 0;
                    } else {
                        nextIndex++;
                    }
                    vpIconPage.setCurrentItem(nextIndex);
                }
                // Reschedules itself, so the loop runs every 6000 ms until a drag stops it or a
                // detach removes the pending message.
                handler.sendEmptyMessageDelayed(JGQ_AUTO_SCROLL, 6000);
            }
        }
    };
}
