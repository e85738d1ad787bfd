/*
 * Runs the app's first-run guides as chains of overlays: four highlights on the share screen, a
 * two-step home guide from the icon menu to the first goods card, two order highlights, a
 * four-page convert-link walkthrough added straight into the activity content view, and a two-step
 * old-user convert-link guide. Static fields hold the shared state: the highlight manager on
 * screen with a retry action, the convert-link page on screen, the home-switch mask, and one
 * pending guide action. While the mask is up, the home guides park themselves in
 * pendingGuideAction instead of showing, and any home guide already on screen is removed with its
 * retry parked; dismissing the mask runs the parked action. The home guides call syncDialogPause
 * when they show or are removed, so home dialogs pause while a mask or guide is up and resume
 * otherwise.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.example.guide.Guide;
import com.example.guide.GuideBuilder;
import com.renj.guide.RGuideViewManager;
import com.renj.guide.highlight.HighLightViewHelp;
import com.renj.guide.highlight.RHighLightPageParams;
import com.renj.guide.highlight.RHighLightViewParams;
import com.renj.guide.highlight.callback.OnHLDecorInflateListener;
import com.renj.guide.highlight.type.HighLightShape;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.income.MyIncomeInfo;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendBannerActivityAdapter;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendCategoryAdapter;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendIconAdapter;
import com.xk.span.zutuan.module.home.adapter.NewHomeConvertLinkAdapter;
import com.xk.span.zutuan.module.home.weight.RecommendIconMenuView;
import com.xk.span.zutuan.module.main.ui.MainDialogManager;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.share.ui.activity.AppShareActivity;
import com.xk.span.zutuan.module.user.ui.fragment.UserFragment;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.AppShareCodeGuideComponent;
import com.xk.span.zutuan.widget.AppShareDownloadGuideComponent;
import com.xk.span.zutuan.widget.AppShareGuideComponent;
import com.xk.span.zutuan.widget.AppShareRedPacketGuideComponent;
import com.xk.span.zutuan.widget.DetentionDialog;
import com.xk.span.zutuan.widget.HomeUserFreeCardView;
import com.xk.span.zutuan.widget.NewUserJumpTbDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 新手引导管理和工具
 */
public class GuideUtils {

    /**
     * Fully qualified class name that isGuideShowing compares with the runtime class of each
     * direct child of the content view, so a highlight overlay can be found without holding its
     * manager.
     */
    private static final String GUIDE_HIGHLIGHT_CLASS = "com.renj.guide.highlight.HighLightView";
    /** 新用户引导展示计数 */
    public static int newUserClickJumpGuide = 1;
    /** 当前正在显示的高亮引导管理器；便于首页切换引导弹出时悬挂/恢复 */
    private static HighLightViewHelp activeGuideManager;
    /** 当前高亮引导被悬挂时，需要恢复的入口（从头重走本引导链） */
    private static View activeConvertLinkGuide_placeholder_unused;
    /** 当前活动的新用户转链引导视图（悬挂时一并移除） */
    private static View activeConvertLinkGuide;
    /** 当前高亮引导被悬挂时，需要恢复的入口（从头重走本引导链） */
    private static Runnable activeGuideRetryAction;
    /** 首页切换引导遮罩；非空表示切换引导正在展示，其余引导禁止弹出 */
    private static View homeSwitchMaskView;
    /** 切换引导消失后待执行的引导入口 */
    private static Runnable pendingGuideAction;

    /**
     * @Description app 分享 动画
     */
    public static void initAppShareGuide(Activity activity, View guideMenuLayout, View childCode, View childRedPacket,
                                         View childDownloadLayout) {
        // The flag is written true when the first highlight is dismissed, so the share guide runs
        // until that first dismissal and never after.
        boolean isShow = SpHelper.createCommon().getBoolean("key_guide_appshare", false);
        // When the menu and all three sections are GONE nothing is shown and the flag stays unset,
        // so a later call can still start the guide.
        if (guideMenuLayout.getVisibility() == View.GONE && childCode.getVisibility() == View.GONE
                && childRedPacket.getVisibility() == View.GONE && childDownloadLayout.getVisibility() == View.GONE) {
        } else {
            if (isShow) {
                return;
            }

            // One-element array so the lambdas and the anonymous listener can change it; once
            // true, dismissing this step ends the chain instead of moving on to the code step.
            final boolean[] isJump = {false};

            GuideBuilder guideBuilder = new GuideBuilder();
            // Highlights the menu with padding 5 and corner 1 over a layer with alpha 150; every
            // later step repeats these settings on its own target.
            guideBuilder.setTargetView(guideMenuLayout).setAlpha(150)
                    .setHighTargetPadding(5).setHighTargetCorner(1);
            guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismiss() {
                    // Step order is menu, code, red packet, download, and each step starts the
                    // next only from its own onDismiss, so at most one step of the chain is on
                    // screen at a time.
                    if (!isJump[0]) {
                        appGuideCode(activity, childCode, childRedPacket, childDownloadLayout);
                    }
                    // Written on every dismissal, whether or not the user jumped, so skipping
                    // still counts as having seen the guide.
                    SpHelper.createCommon().putBoolean("key_guide_appshare", true).commit();
                }
            });
            final AppShareGuideComponent component = new AppShareGuideComponent();
            guideBuilder.addComponent(component);
            Guide guide = guideBuilder.createGuide();

            final Guide finalGuide = guide;
            // Posting defers the visibility check and the show until after the pending layout
            // pass, when the menu has its final position and the children their final visibility.
            guideMenuLayout.post(() -> {
                // When none of the later targets is visible there is no next step, so the dismiss
                // is treated as a jump and the component's button gets a finishing label.
                if (childCode.getVisibility() == View.GONE && childRedPacket.getVisibility() == View.GONE
                        && childDownloadLayout.getVisibility() == View.GONE) {
                    isJump[0] = true;
                    component.setText("我已学习");
                }

                finalGuide.show(activity);
            });
            // The jump button sets the flag before dismissing, so onDismiss stops the chain; the
            // preference flag is still written.
            component.setOnClickJump(view -> {
                isJump[0] = true;
                finalGuide.dismiss();
            });
        }
    }

    /**
     * @Description app 分享 动画
     */
    private static void appGuideCode(Activity activity, View code, View redPacket, View downloadLayout) {
        // Same jump flag as in the first step; when it is set, dismissing this step skips the
        // red-packet and download steps.
        final boolean[] isJump = {false};
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(code).setAlpha(150)
                .setHighTargetPadding(5).setHighTargetCorner(1);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                if (!isJump[0]) {
                    // Only the two remaining targets are handed on, and the red-packet step checks
                    // its own visibility before highlighting.
                    appGuideRed(activity, redPacket, downloadLayout);
                }
            }
        });
        final AppShareCodeGuideComponent component = new AppShareCodeGuideComponent();
        guideBuilder.addComponent(component);
        Guide guide = guideBuilder.createGuide();
        final Guide finalGuide = guide;
        // Shown after a post so the code view is laid out before the guide measures it.
        code.post(new Runnable() {
            @Override
            public void run() {
                finalGuide.show(activity);
            }
        });
        component.setOnClickJump(view -> {
            isJump[0] = true;
            finalGuide.dismiss();
        });
    }

    /**
     * @Description app 分享 动画
     */
    private static void appGuideRed(Activity activity, View red, View download) {
        final boolean[] isJump = {false};
        // A red-packet section that is GONE or INVISIBLE cannot be highlighted, so the step is
        // skipped: changeScroll still runs and the chain goes straight to download. The activity
        // must be an AppShareActivity, since both paths cast it.
        if (red.getVisibility() == View.GONE || red.getVisibility() == View.INVISIBLE) {
            ((AppShareActivity) activity).changeScroll();
            appGuideDownload(activity, download);
            return;
        }
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(red).setAlpha(150)
                .setHighTargetPadding(5).setHighTargetCorner(1);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                ((AppShareActivity) activity).changeScroll();
                // changeScroll runs on every dismissal before the jump check, so the page scrolls
                // even when the user ends the chain here; only the download step depends on the
                // flag.
                if (!isJump[0]) {
                    appGuideDownload(activity, download);
                }
            }
        });
        final AppShareRedPacketGuideComponent component = new AppShareRedPacketGuideComponent();
        guideBuilder.addComponent(component);
        Guide guide = guideBuilder.createGuide();
        // Location checking in the window is turned on for this step and the download step, not
        // for the first two.
        guide.setShouldCheckLocInWindow(true);
        final Guide finalGuide = guide;
        red.post(new Runnable() {
            @Override
            public void run() {
                finalGuide.show(activity);
            }
        });
        component.setOnClickJump(view -> {
            isJump[0] = true;
            finalGuide.dismiss();
        });
    }

    /**
     * @Description 下载
     */
    private static void appGuideDownload(Activity activity, View download) {
        // Final step of the chain: its dismiss listener does nothing and no jump button is wired,
        // so the chain ends when this highlight goes away.
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(download).setAlpha(150)
                .setHighTargetPadding(5).setHighTargetCorner(1);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });
        AppShareDownloadGuideComponent component = new AppShareDownloadGuideComponent();
        guideBuilder.addComponent(component);
        Guide guide = guideBuilder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        // Uses a 300 ms delay instead of a plain post; on both paths from appGuideRed,
        // changeScroll has just been called before this step is built.
        download.postDelayed(() -> guide.show(activity), 300);
    }

    /**
     * 新手引导第1步
     * 从金刚区开始
     */
    public static boolean newUserGuide(Activity activity, RecyclerView homeRecyclerView) {
        // 未强制展示引导时，按用户类型与引导状态决定是否退出
        if (!MGUserUtils.getShowGuide() &&
                (MGUserUtils.getUserType() == 0 || !MGUserUtils.getUserGuideIsShow() || MGUserUtils.getUserGuideIsBreak())) {
            // Leaves when guides are not forced and the user type is 0, the guide is not marked to
            // show, or it was broken off earlier; a forced guide skips all three checks.
            return false;
        }
        // Two helpers: guideViewManager carries the step-one overlays, while placeholderHLvh gets
        // no views and is only asked to remove in the scroll callback.
        HighLightViewHelp guideViewManager = RGuideViewManager.createHighLightViewHelp();
        HighLightViewHelp placeholderHLvh = RGuideViewManager.createHighLightViewHelp();
        // Tracked before anything is shown, so a home-switch mask that appears during the delay
        // below can suspend it; the retry clears the break flag and reruns this method from the
        // top, entry checks included.
        trackGuideManager(guideViewManager, activity, () -> {
            MGUserUtils.saveUserGuideIsBreak(false);
            newUserGuide(activity, homeRecyclerView);
        });
        // Raised once for every run that passes the entry checks, including reruns from the retry
        // action.
        newUserClickJumpGuide++;
        // The home list must be backed by a vlayout DelegateAdapter, or this cast throws.
        DelegateAdapter delegateAdapter = (DelegateAdapter) homeRecyclerView.getAdapter();
        boolean isScroll = false;
        // Placeholder target that is replaced by the icon adapter's llIconMenu when one is found;
        // if that field is null the check below returns false.
        View highView = new View(activity);
        List <HomeBannersBean.IconCatBean> iconMenuList = new ArrayList <>();
        if (delegateAdapter != null) {
            // Scans every sub-adapter: the last icon adapter found supplies the target and the
            // menu list, and a banner-activity adapter sets isScroll only while new-user goods are
            // stored.
            for (int i = 0; i < delegateAdapter.getAdaptersCount(); i++) {
                if (delegateAdapter.findAdapterByIndex(i) instanceof HomeRecommendIconAdapter) {
                    HomeRecommendIconAdapter bannerComponent = (HomeRecommendIconAdapter) delegateAdapter.findAdapterByIndex(i);
                    highView = bannerComponent.llIconMenu;
                    iconMenuList = bannerComponent.getIconMenuList();
                } else if (delegateAdapter.findAdapterByIndex(i) instanceof HomeRecommendBannerActivityAdapter &&
                        !TextUtils.isEmpty(MGUserUtils.getNewUserGoods())) {
                    isScroll = true;
                }
            }
        }
        // Returns false with no overlay when the list has no adapter; the loop above is skipped in
        // that case.
        if (delegateAdapter == null) {
            return false;
        }
        // Auto-remove is off, so the overlay stays until removeHighLightView is called; the move
        // from step one to its second panel is done by toggling views inside the decor.
        RHighLightPageParams lightBgStep1Params = RHighLightPageParams.create(activity)
                .setAutoRemoveAndShowNextView(false);
        if (highView == null) {
            return false;
        }
        if (isScroll) {
            // 如果有新手任务，先滚动到位置1
            RecycleScrollUtils.scrollToPosition(activity, homeRecyclerView, 1);
        }
        // Effectively final copy so the decor callbacks and the pager adapter can capture the
        // list.
        final List <HomeBannersBean.IconCatBean> finalIconMenuList = iconMenuList;
        // Main highlight over the icon menu; its decor holds a pager of icon pages, a title row, a
        // dot row and two panels, step 1 and step 2, swapped in place.
        RHighLightViewParams mainLight = RHighLightViewParams.create()
                .setHighView(highView)
                .setDecorLayoutId(R.layout.layout_guide_user_step_banner)
                .setHighLightShape(HighLightShape.RECTANGULAR)
                .setRadius(6)
                .setOnHLDecorInflateListener(view -> {
                    ViewPager vpIconList = (ViewPager) view.findViewById(R.id.vp_icon_list);
                    LinearLayout llIconTitle = (LinearLayout) view.findViewById(R.id.ll_icon_title);
                    LinearLayout llIconIndication = (LinearLayout) view.findViewById(R.id.ll_icon_indication);

                    LinearLayout llStep1 = (LinearLayout) view.findViewById(R.id.ll_step_1);
                    ImageView ivSetp1 = (ImageView) view.findViewById(R.id.iv_user_guide1);
                    LinearLayout llStep2 = (LinearLayout) view.findViewById(R.id.ll_user_guide2);
                    ImageView ivStep2 = (ImageView) view.findViewById(R.id.iv_user_guide2);
                    ImageLoaderUtils.loadImage(activity, R.mipmap.guide_new_user_scroll_step3, ivSetp1);
                    // 图标轮播展示
                    PagerAdapter pagerAdapter = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            // One page per icon category; an empty list gives a pager with no
                            // pages, and the early return below then leaves the title and dot rows
                            // empty.
                            return finalIconMenuList.size();
                        }

                        @Override
                        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                            return view == object;
                        }

                        @NonNull
                        @Override
                        public Object instantiateItem(@NonNull ViewGroup container, int position) {
                            RecommendIconMenuView recommendIconMenuView = new RecommendIconMenuView(activity);
                            // 设置数据
                            recommendIconMenuView.setIconMenuData(finalIconMenuList.get(position), false);
                            // The page view is both added to the container and returned as the
                            // key, which is why isViewFromObject compares by identity and
                            // destroyItem can cast the key back to a View.
                            container.addView(recommendIconMenuView);
                            return recommendIconMenuView;
                        }

                        @Override
                        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                            View item = (View) object;
                            container.removeView(item);
                        }
                    };
                    vpIconList.setAdapter(pagerAdapter);
                    // 图标轮播标题
                    llIconTitle.removeAllViews();
                    // Both rows are cleared before rebuilding, so a second inflation of the decor
                    // does not duplicate titles or dots.
                    llIconIndication.removeAllViews();
                    if (ListUtils.isEmpty(finalIconMenuList)) {
                        return;
                    }
                    // Builds one title and one dot per category; the title row is title 0, then a
                    // divider and a title for each later index, so it holds 2*size-1 children and
                    // title i sits at child 2*i, as changeSelectedIndex expects. With 3
                    // categories: title0, divider, title1, divider, title2.
                    int size = finalIconMenuList.size();
                    for (int i = 0; i < size; i++) {
                        HomeBannersBean.IconCatBean iconCatBean = finalIconMenuList.get(i);
                        // 顶部menu
                        final int index = i;
                        // Each title is a fixed 56 by 22 dp box with 14 sp text and a 2 dp top
                        // padding.
                        TextView textView = new TextView(activity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                DensityUtil.dip2px(56), DensityUtil.dip2px(22));
                        textView.setLayoutParams(layoutParams);
                        textView.setPadding(0, DensityUtil.dip2px(2), 0, 0);
                        textView.setTextSize(14);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        textView.setText(iconCatBean.CatName);
                        // A tap that changes the page also fires onPageSelected below, so tapping
                        // a title counts as the first page change just as a swipe does.
                        textView.setOnClickListener(v -> {
                            // 设置点击效果
                            vpIconList.setCurrentItem(index);
                            changeSelectedIndex(finalIconMenuList, llIconTitle, llIconIndication, index);
                        });
                        // Index 0 starts selected, with white text on the main-color pill and no
                        // divider before it; every later title starts unselected.
                        if (i == 0) {
                            textView.setTextColor(ResUtils.getColor(R.color.color_white));
                            textView.setBackgroundResource(R.drawable.radius96_main);
                        } else {
                            textView.setTextColor(ResUtils.getColor(R.color.color_main_text));
                            textView.setBackground(null);
                            View fengexian = LayoutInflater.from(activity).inflate(R.layout.home_good_goods_view_line, llIconTitle, false);
                            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) fengexian.getLayoutParams();
                            // With fewer than 4 categories each divider is a fixed 44 dp; with 4
                            // or more, width 0 and weight 1 make the dividers share the leftover
                            // row width equally.
                            if (size < 4) {
                                layoutParams1.width = DensityUtil.dip2px(44);
                                layoutParams1.weight = 0;
                            } else {
                                layoutParams1.width = 0;
                                layoutParams1.weight = 1;
                            }
                            fengexian.setLayoutParams(layoutParams1);
                            llIconTitle.addView(fengexian);
                        }
                        llIconTitle.addView(textView);

                        // 底部指示器
                        View indicationView = new View(activity);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                DensityUtil.dip2px(8), DensityUtil.dip2px(8));
                        // Dots are 8 by 8 dp; the first starts in the main color, and later ones
                        // are gray with a 10 dp left gap.
                        if (i == 0) {
                            indicationView.setBackgroundResource(R.drawable.radius96_main);
                        } else {
                            indicationView.setBackgroundResource(R.drawable.radius96_gray);
                            layoutParams2.leftMargin = DensityUtil.dip2px(10);
                        }
                        indicationView.setLayoutParams(layoutParams2);
                        llIconIndication.addView(indicationView);
                    }

                        // One listener is added for the whole pager, so changeSelectedIndex runs
                        // once on every page change. Its isFirst flag makes the step-one
                        // completion branch run once on the first swipe.
                        vpIconList.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                            // Per-listener flag, and a new listener is made on each decor
                            // inflation, so a fresh inflation allows the completion branch to run
                            // again.
                            private boolean isFirst = false;

                            @Override
                            public void onPageSelected(int position) {
                                changeSelectedIndex(finalIconMenuList, llIconTitle, llIconIndication, position);

                                if (!isFirst) {
                                    isFirst = true;
                                    // 第一步完成，看看是否有第2步
                                    if (TextUtils.isEmpty(MGUserUtils.getNewUserGoods())) {
                                        // 没有新手商品，结束引导
                                        guideViewManager.removeHighLightView();
                                        endGuideShowDialog();
                                    } else {
                                        // With new-user goods stored, the overlay stays up and
                                        // swaps panel 1 for panel 2; the move to the goods step
                                        // happens in the scroll listener, not here.
                                        llStep1.setVisibility(View.GONE);
                                        llStep2.setVisibility(View.VISIBLE);
                                        ImageLoaderUtils.loadImage(activity, R.mipmap.guide_new_user_scroll_step2, ivStep2);
                                    }
                                }
                            }
                        });
                        // This marks the guide as interrupted as soon as the decor is built,
                        // whatever the user does next.
                        MGUserUtils.saveUserGuideIsBreak(true);
                })
                .setOnDecorScrollListener((decorView, scrollX, scrollY) -> {
                    // Ignores scroll events until panel 2 is visible, which only happens after the
                    // first page change when goods are stored.
                    if (decorView == null || decorView.findViewById(R.id.ll_user_guide2) == null
                            || decorView.findViewById(R.id.ll_user_guide2).getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // 滚动到第二步
                    if (scrollX == 0) {
                        // A scrollX of 0 while panel 2 shows ends step one: the overlay is
                        // removed, the list scrolls to the first category item, and the goods step
                        // is posted to run after that scroll request.
                        guideViewManager.removeHighLightView();
                        RecyclerView skipRecyclerView = homeRecyclerView;
                        // skipPosition sums the item counts of every sub-adapter before the first
                        // HomeRecommendCategoryAdapter, giving that adapter's first flat position;
                        // sub-adapters with 1, 1 and 4 items before it give 6. With no category
                        // adapter it sums all items.
                        int skipPosition = 0;
                        DelegateAdapter skipDAdapter = (DelegateAdapter) skipRecyclerView.getAdapter();
                        if (skipDAdapter != null) {
                            for (int i = 0; i < skipDAdapter.getAdaptersCount(); i++) {
                                if (skipDAdapter.findAdapterByIndex(i) instanceof HomeRecommendCategoryAdapter) {
                                    break;
                                }
                                skipPosition += skipDAdapter.findAdapterByIndex(i).getItemCount();
                            }
                        }
                        // 滚动到商品分类模块的起始位置
                        RecycleScrollUtils.scrollToPosition(activity, homeRecyclerView, skipPosition);
                        // 再嵌套一层引导
                        placeholderHLvh.removeHighLightView();
                        // Posted so the goods step starts after the scroll request; that step
                        // retries itself every 300 ms until the first category view exists.
                        homeRecyclerView.post(() -> newUserGuideGoods(activity, homeRecyclerView));
                    }
                })
                .setOnHLDecorPositionCallback((leftMargin, topMargin, rect, params) -> {
                    // Places the decor's top at the highlight's top.
                    params.topMargin = rect.top;
                });
        // The list holds the skip-button decor and the main decor, both over highView, and is
        // handed to the manager in one call.
        List <RHighLightViewParams> lightBgStep2Params = new ArrayList <>();
        lightBgStep2Params.add(jumpNewUserGuide(activity, homeRecyclerView, highView, guideViewManager));
        lightBgStep2Params.add(mainLight);
        // 延时出现蒙版，需要先滚动时等待更久
        int delay = isScroll ? 900 : 500;
        // The mask check is made when the delay ends, not when it starts, so a mask that appeared
        // in the meantime still parks the guide.
        homeRecyclerView.postDelayed(() -> {
            Runnable runStep = () -> {
                guideViewManager
                        .addHighLightView(lightBgStep1Params, lightBgStep2Params)
                        .showHighLightView();
                // Synced right after showing, so the home dialogs pause and any open one is
                // dismissed while the overlay is up.
                syncDialogPause(activity);
            };
            if (homeSwitchMaskView != null) {
                // 首页切换引导正在展示，延后到其消失后再弹出
                pendingGuideAction = runStep;
            } else {
                runStep.run();
            }
        }, delay);
        // True means the guide was scheduled, not that it is on screen; it may still be parked
        // behind the mask.
        return true;
    }

    /**
     * 新手引导第2步，直接锁定金刚区后面第一个商品，引导去购买
     */
    private static void newUserGuideGoods(Activity activity, RecyclerView homeRecyclerView) {
        // The stored goods string gates this step; when it is empty there is nothing to buy, so
        // the end event is posted instead.
        if (TextUtils.isEmpty(MGUserUtils.getNewUserGoods())) {
            // 结束新手任务
            endGuideShowDialog();
            return;
        }
        HighLightViewHelp rCardGuideViewManager = RGuideViewManager.createHighLightViewHelp();
        // The retry reruns only this step, so a suspended goods step comes back without replaying
        // step one.
        trackGuideManager(rCardGuideViewManager, activity, () -> newUserGuideGoods(activity, homeRecyclerView));
        final RHighLightPageParams lightBgStep1Params = RHighLightPageParams.create(activity).setAutoRemoveAndShowNextView(false);
        DelegateAdapter delegateAdapter = (DelegateAdapter) homeRecyclerView.getAdapter();
        View highView = null;
        if (delegateAdapter != null) {
            // Keeps the first view of the last category adapter found; a null result goes down the
            // retry path below.
            for (int i = 0; i < delegateAdapter.getItemCount(); i++) {
                if (delegateAdapter.findAdapterByIndex(i) instanceof HomeRecommendCategoryAdapter) {
                    // 获取金刚区下面的第一个
                    HomeRecommendCategoryAdapter categoryAdapter = (HomeRecommendCategoryAdapter) delegateAdapter.findAdapterByIndex(i);
                    highView = categoryAdapter.getFirstView();
                }
            }
        } else {
            // Without an adapter the step returns and no retry is scheduled.
            return;
        }
        if (highView == null) {
            // 没找到，等待300ms重新再找
            homeRecyclerView.postDelayed(() -> newUserGuideGoods(activity, homeRecyclerView), 300);
            return;
        }
        final View finalView = highView;
        // Side decor over the same card, filled with a price text in the inflate callback.
        RHighLightViewParams lightStep1 = RHighLightViewParams.create()
                .setHighView(finalView)
                .setDecorLayoutId(R.layout.layout_guide_user_step_left_bg)
                .setHighLightShape(HighLightShape.RECTANGULAR)
                .setRadius(6)
                .setOnHLDecorInflateListener(view -> {
                    TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                    // The decor text comes from the stored goods JSON; when parsing gives null, a
                    // fixed fallback text is shown instead.
                    HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean itemListBean =
                            JsonUtils.parseObject(MGUserUtils.getNewUserGoods(), HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean.class);
                    if (itemListBean == null) {
                        tvContent.setText("淘宝先付3.2\n美逛再返3.2");
                        return;
                    }
                    GoodsPriceCalcUtils priceCalcUtils = new GoodsPriceCalcUtils
                            .GoodPriceInfo()
                            .setGoodType(itemListBean.ItemType)
                            .setDiscountPrice(itemListBean.DiscountPrice)
                            .setQuanAmount(itemListBean.QuanAmount)
                            .setItemNum(itemListBean.ItemNum)
                            .setRate(itemListBean.Rate)
                            .build();
                    // Both lines use the same getFinalPrice value, built from the item's type,
                    // discount price, coupon amount, item count and rate.
                    String content = "淘宝先付" + priceCalcUtils.getFinalPrice() +
                            "\n美逛再返" + priceCalcUtils.getFinalPrice();
                    tvContent.setText(content);
                })
                .setOnHLDecorPositionCallback((leftMargin, topMargin, rect, params) -> {
                    // Sets the decor's top to the card's top and its right margin to the card's
                    // left offset.
                    params.topMargin = rect.top;
                    params.rightMargin = rect.left;
                });
        // Main decor holds a free-card view sized to match the highlighted card; tapping that card
        // places the buy request.
        RHighLightViewParams mainLight = RHighLightViewParams.create()
                .setHighView(finalView)
                .setDecorLayoutId(R.layout.layout_guide_user_step_goods)
                .setHighLightShape(HighLightShape.RECTANGULAR)
                .setRadius(6)
                .setOnHLDecorInflateListener(new OnHLDecorInflateListener() {
                    @Override
                    public void onInflateFinish(View decorView) {
                        // One dialog per inflation, shown only when the buy request succeeds.
                        final NewUserJumpTbDialog newUserJumpTbDialog = new NewUserJumpTbDialog(activity);
                        HomeUserFreeCardView homeUserFreeCardView = (HomeUserFreeCardView) decorView.findViewById(R.id.goods_user_free);

                        // Posted so finalView has a measured width and height when they are copied
                        // into the card's layout params.
                        homeRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(finalView.getWidth(), finalView.getHeight());
                                homeUserFreeCardView.setLayoutParams(layoutParams);
                                homeUserFreeCardView.initInfo();
                                homeUserFreeCardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // When needChannelRecord is true the tap does nothing and
                                        // the overlay stays up.
                                        if (MGUserUtils.needChannelRecord()) {
                                            return;
                                        }
                                        // On success the dialog shows for 2500 ms, then the URL in
                                        // the response Msg is opened and the item id is saved.
                                        Api.getJsonApi().xrmdBuy(homeUserFreeCardView.getItemId(), MGUserUtils.getUserToken(), homeUserFreeCardView.getActivityId())
                                                .compose(RxUtil.rxScheduler())
                                                .subscribe(new ProgressSubscriber <GoodsDetailsBuyBean>(activity) {
                                                    @Override
                                                    public void onSuccess(GoodsDetailsBuyBean goodsDetailsBuyBean) {
                                                        newUserJumpTbDialog.show();
                                                        homeRecyclerView.postDelayed(() -> {
                                                            newUserJumpTbDialog.dismiss();
                                                            BcUtils.openUrl(activity, goodsDetailsBuyBean.Msg);
                                                            MGUserUtils.saveNewFreeGoodsId(homeUserFreeCardView.getItemIdL());
                                                        }, 2500);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // Errors get only ProgressSubscriber's own handling;
                                                        // the guide has already closed by then.
                                                        super.onError(e);
                                                    }
                                                });
                                        // These steps run right after subscribing, without waiting
                                        // for the response: the stored goods are cleared, step two
                                        // is announced, and the overlay is removed, which also
                                        // clears tracking through the remove listener.
                                        MGUserUtils.saveNewUserGoods("");
                                        // 第二步完成
                                        EventBus.getDefault().post(new EventBusActions.NewUserGuide());
                                        rCardGuideViewManager.removeHighLightView();
                                    }
                                });
                            }
                        });
                    }
                })
                .setOnHLDecorPositionCallback((leftMargin, topMargin, rect, params) -> {
                    params.leftMargin = rect.left;
                    params.topMargin = rect.top;
                });
        List <RHighLightViewParams> lightBgStep2Params = new ArrayList <>();
        // Three decors share the card as their target: the skip button, the side price text and
        // the main card.
        lightBgStep2Params.add(jumpNewUserGuide(activity, homeRecyclerView, highView, rCardGuideViewManager));
        lightBgStep2Params.add(lightStep1);
        lightBgStep2Params.add(mainLight);
        // 延时500ms再出现蒙版
        homeRecyclerView.postDelayed(() -> {
            Runnable runStep = () -> {
                rCardGuideViewManager.addHighLightView(lightBgStep1Params, lightBgStep2Params, 500).showHighLightView();
                syncDialogPause(activity);
            };
            // Same late mask check as in step one, so the goods step can be parked as well.
            if (homeSwitchMaskView != null) {
                // 首页切换引导正在展示，延后到其消失后再弹出
                pendingGuideAction = runStep;
            } else {
                runStep.run();
            }
        }, 500);
    }

    /**
     * 强制跳出流程
     */
    private static RHighLightViewParams jumpNewUserGuide(Activity activity, RecyclerView homeRecyclerView,
                                                         View view, HighLightViewHelp rCardGuideViewManager) {
        // One dialog per call, shared by the skip button; it is offered only once, while goods are
        // still stored.
        final DetentionDialog dialog = new DetentionDialog(activity);
        dialog.setOnCleanClick(new DetentionDialog.onCleanClick() {
            @Override
            public void onCleanClick(View view) {
                // Leaving from the dialog removes the overlay and posts the end event.
                rCardGuideViewManager.removeHighLightView();
                endGuideShowDialog();
            }

            @Override
            public void onGoClick(View view) {
                // Staying on removes this overlay, scrolls using the total item count as the
                // position, then after 500 ms starts the goods step, which looks for the category
                // card again.
                rCardGuideViewManager.removeHighLightView();
                RecycleScrollUtils.scrollToPosition(activity, homeRecyclerView, ((DelegateAdapter) homeRecyclerView.getAdapter()).getItemCount());
                // 再嵌套一层引导
                homeRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        newUserGuideGoods(activity, homeRecyclerView);
                    }
                }, 500);
            }
        });
        // 跳过按钮
        RHighLightViewParams lightBgStep2 = RHighLightViewParams.create()
                .setHighView(view)
                .setDecorLayoutId(R.layout.guide_jump_view)
                .setHighLightShape(HighLightShape.RECTANGULAR)
                .setOnHLDecorInflateListener(decorView -> {
                    View viewById = decorView.findViewById(R.id.iv_jump);
                    viewById.setOnClickListener(v -> {
                        // Without stored goods a skip ends the guide at once; with goods, the
                        // first skip shows the dialog and saves that fact, and any skip after that
                        // ends at once.
                        if (TextUtils.isEmpty(MGUserUtils.getNewUserGoods())) {
                            // 结束新手任务
                            rCardGuideViewManager.removeHighLightView();
                            endGuideShowDialog();
                        } else {
                            if (!MGUserUtils.getUserJumpClick()) {
                                dialog.show();
                                MGUserUtils.saveUserJumpClick(true);
                            } else {
                                rCardGuideViewManager.removeHighLightView();
                                endGuideShowDialog();
                            }
                        }
                    });
                })
                .setOnHLDecorPositionCallback((leftMargin, topMargin, rect, params) -> {
                });
        // The skip decor sits over the same view as the main highlight, and its position callback
        // leaves the params unchanged.
        return lightBgStep2;
    }

    /**
     * 强制跳出流程
     */
    private static RHighLightViewParams jumpNewUserGuide(Activity activity, View view, HighLightViewHelp guideViewManager) {
        // Simpler skip for the order guides: no dialog and no goods check, a tap removes the
        // overlay and posts the end event.
        RHighLightViewParams lightBgStep2 = RHighLightViewParams.create()
                .setHighView(view)
                .setDecorLayoutId(R.layout.guide_jump_view)
                .setHighLightShape(HighLightShape.RECTANGULAR)
                .setOnHLDecorInflateListener(decorView -> {
                    View viewById = decorView.findViewById(R.id.iv_jump);
                    viewById.setOnClickListener(v -> {
                        guideViewManager.removeHighLightView();
                        endGuideShowDialog();
                    });
                })
                .setOnHLDecorPositionCallback((leftMargin, topMargin, rect, params) -> {
                });
        return lightBgStep2;
    }

    /**
     * 新手指导，主要高亮交易
     */
    public static void newUserGuideOrder(Activity activity, View orderView) {
        // Not tracked and not checked against the mask, so this guide neither waits for the
        // home-switch mask nor gets a retry action.
        HighLightViewHelp rMainGuideViewManager = RGuideViewManager.createHighLightViewHelp();
        RHighLightPageParams lightBgStep1Params = RHighLightPageParams.create(activity).setAutoRemoveAndShowNextView(false);

        RHighLightViewParams mainLight = RHighLightViewParams.create()
                .setHighView(orderView)
                .setBorderShow(false)
                .setDecorLayoutId(R.layout.layout_guide_user_step_main)
                .setHighLightShape(HighLightShape.RECTANGULAR)
                .setRadius(6)
                .setOnHLDecorInflateListener(decorView -> {
                    View viewById = decorView.findViewById(R.id.tv_user);
                    viewById.setOnClickListener(view -> {
                        // The activity must be a MainActivity; after removing the overlay,
                        // setSelectIndex(4) is called and each UserFragment is asked for its order
                        // guide view.
                        MainActivity mainActivity = (MainActivity) activity;
                        rMainGuideViewManager.removeHighLightView();
                        mainActivity.setSelectIndex(4);
                        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                        // Only fragments already in the manager get the call; if no UserFragment
                        // is attached yet, the guide goes no further.
                        for (Fragment fragment : fragmentManager.getFragments()) {
                            if (fragment instanceof UserFragment) {
                                UserFragment userFragment = (UserFragment) fragment;
                                userFragment.getMyOrderGuideView();
                            }
                        }
                    });
                })
                .setOnHLDecorPositionCallback((leftMargin, topMargin, rect, params) -> {
                });
        List <RHighLightViewParams> lightBgStep2Params = new ArrayList <>();
        lightBgStep2Params.add(jumpNewUserGuide(activity, orderView, rMainGuideViewManager));
        lightBgStep2Params.add(mainLight);
        // Posted so orderView is laid out before the overlay measures it.
        orderView.post(new Runnable() {
            @Override
            public void run() {
                rMainGuideViewManager.addHighLightView(lightBgStep1Params, lightBgStep2Params).showHighLightView();
            }
        });
    }

    /**
     * 新手指导，主要高亮交易
     */
    public static void newUserGuideOrderStep2(Activity activity, View orderView, MyIncomeInfo.ProfitIconBean bean) {
        HighLightViewHelp rMainGuideViewManager = RGuideViewManager.createHighLightViewHelp();
        RHighLightPageParams lightBgStep1Params = RHighLightPageParams.create(activity).setAutoRemoveAndShowNextView(false);

        RHighLightViewParams mainLight = RHighLightViewParams.create()
                .setHighView(orderView)
                .setBorderShow(false)
                .setDecorLayoutId(R.layout.layout_guide_user_step_order)
                .setHighLightShape(HighLightShape.RECTANGULAR)
                .setRadius(6)
                .setOnHLDecorInflateListener(decorView -> {
                    decorView.findViewById(R.id.tv_click).setOnClickListener(view -> {
                        rMainGuideViewManager.removeHighLightView();
                        // The overlay is removed before routing, so it is gone when the target
                        // page opens.
                        MGRouter.route(activity, bean.JumpUrl);
                    });
                })
                .setOnHLDecorPositionCallback((leftMargin, topMargin, rect, params) -> {
                    // Places the decor's top at the highlight's top.
                    params.topMargin = rect.top;
                });
        List <RHighLightViewParams> lightBgStep2Params = new ArrayList <>();
        lightBgStep2Params.add(jumpNewUserGuide(activity, orderView, rMainGuideViewManager));
        lightBgStep2Params.add(mainLight);
        // Shown after 500 ms instead of a plain post; like the first order guide, it is not
        // tracked.
        orderView.postDelayed(() -> {
            rMainGuideViewManager.addHighLightView(lightBgStep1Params, lightBgStep2Params).showHighLightView();
        }, 500);
    }

    /**
     * 发出新手引导结束的通知
     */
    private static void endGuideShowDialog() {
        // Used on skip, cancel and final steps; listeners of this event decide what comes next.
        EventBus.getDefault().post(new EventBusActions.NewUserGuideEnd());
    }

    /**
     * Description 切换轮播页面的选中角标
     */
    static void changeSelectedIndex(List <HomeBannersBean.IconCatBean> iconMenuList, LinearLayout llIconTitle,
                                            LinearLayout llIconIndication, int checkedPos) {
        // An empty or null list leaves both rows as they are.
        if (ListUtils.isEmpty(iconMenuList)) {
            return;
        }
        int titleCount = iconMenuList.size();
        // Title children alternate with divider views: index 0 is the first title, then a divider
        // before each later title, so title i sits at child 2*i.
        for (int i = 0; i < titleCount; i++) {
            // Relies on the titles sitting at even indexes; with 3 categories they are children 0,
            // 2 and 4, and the dividers between them are skipped.
            TextView title = (TextView) llIconTitle.getChildAt(i * 2);
            // The dot row has no dividers, so dot i is child i.
            View iv = llIconIndication.getChildAt(i);
            // Exactly one title and one dot are highlighted; a checkedPos outside the list leaves
            // all of them unselected.
            if (i == checkedPos) {
                title.setTextColor(ResUtils.getColor(R.color.color_white));
                title.setBackgroundResource(R.drawable.radius96_main);
                iv.setBackgroundResource(R.drawable.radius96_main);
            } else {
                title.setTextColor(ResUtils.getColor(R.color.color_main_text));
                title.setBackground(null);
                iv.setBackgroundResource(R.drawable.radius96_gray);
            }
        }
    }

    /**
     * 新用户转链引导
     */
    public static boolean newUserConvertLinkGuide(Activity activity, ImageView focusView) {
        // The break flag is saved when the last page is closed, so after a full pass this returns
        // false from then on.
        if (MGUserUtils.getUserConvertLinkGuideIsBreak()) {
            return false;
        }
        // Only users whose new-user value is 1 see the pages, but true is returned for any user
        // not yet done, so the result does not tell whether anything was shown.
        if (MGUserUtils.getIsNewUser() == 1) {
            newUserConvertLinkGuideStep1(activity, focusView);
        }
        return true;
    }

    /**
     * Page 1 of 4; each page removes itself and adds the next, and activeConvertLinkGuide points
     * at the page currently added so suspendActiveGuides can take it off.
     */
    private static void newUserConvertLinkGuideStep1(final Activity activity, final ImageView focusView) {
        // 切换引导展示中，延后到其消失后再弹出
        if (homeSwitchMaskView != null) {
            // Parks a rerun of this page while the mask is up; the rerun checks the mask again.
            pendingGuideAction = () -> newUserConvertLinkGuideStep1(activity, focusView);
            return;
        }
        final View content = activity.findViewById(android.R.id.content);
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final FrameLayout container;
        // When content is not a FrameLayout, a new FrameLayout takes its place in the parent with
        // the same params and holds content at full size; newUserConvertLinkGuideRemove undoes
        // this.
        if (content instanceof FrameLayout) {
            container = (FrameLayout) content;
        } else {
            // 当Activity的根view 不是 FrameLayout时（比如RelativeLayout），就先用FrameLayout将其包裹进去，然后再添加蒙层
            container = new FrameLayout(activity);
            ViewGroup parent = (ViewGroup) content.getParent();
            parent.removeView(content);
            parent.addView(container, content.getLayoutParams());
            container.addView(content, new ViewGroup.LayoutParams(-1, -1));
        }
        // Inflated against the container for its layout params but not attached, then added as the
        // last child so it draws above the content.
        final View root1 = inflater.inflate(R.layout.layout_guide_new_user_convert_link_step_1, container, false);
        container.addView(root1);
        activeConvertLinkGuide = root1;
        // Synced after the field is set, so isGuideShowing reports true and the home dialogs
        // pause.
        syncDialogPause(activity);
        // step1.root  点击 空白区域 无效果
        root1.setOnClickListener(v -> {
        });
        //step1.root.convert_link_share  点击 分享
        root1.findViewById(R.id.convert_link_share).setOnClickListener(v -> {
            // The share and next buttons do the same thing: remove page 1 and show page 2 in the
            // same container.
            newUserConvertLinkGuideRemove(content, container, root1);
            newUserConvertLinkGuideStep2(inflater, content, container, focusView);
        });
        //step1.root.convert_link_next  点击 下一步
        root1.findViewById(R.id.convert_link_next).setOnClickListener(v -> {
            newUserConvertLinkGuideRemove(content, container, root1);
            newUserConvertLinkGuideStep2(inflater, content, container, focusView);
        });
    }

    private static void newUserConvertLinkGuideStep2(final LayoutInflater inflater, final View content,
                                                     final FrameLayout container, final ImageView focusView) {
        // Page 2; the copy and next buttons both remove it and move on to page 3.
        final View root2 = inflater.inflate(R.layout.layout_guide_new_user_convert_link_step_2, container, false);
        container.addView(root2);
        activeConvertLinkGuide = root2;
        // step2.root  点击 空白区域 无效果
        root2.setOnClickListener(v -> {
        });
        //step2.root.convert_link_copy  点击 复制链接
        root2.findViewById(R.id.convert_link_copy).setOnClickListener(v -> {
            newUserConvertLinkGuideRemove(content, container, root2);
            newUserConvertLinkGuideStep3(inflater, content, container, focusView);
        });
        //step2.root.convert_link_next  点击 下一步
        root2.findViewById(R.id.convert_link_next).setOnClickListener(v -> {
            newUserConvertLinkGuideRemove(content, container, root2);
            newUserConvertLinkGuideStep3(inflater, content, container, focusView);
        });
    }

    private static void newUserConvertLinkGuideStep3(final LayoutInflater inflater, final View content,
                                                     final FrameLayout container, final ImageView focusView) {
        // Page 3 has only a next button, which moves on to page 4.
        final View root3 = inflater.inflate(R.layout.layout_guide_new_user_convert_link_step_3, container, false);
        container.addView(root3);
        activeConvertLinkGuide = root3;
        // step3.root  点击 空白区域 无效果
        root3.setOnClickListener(v -> {
        });
        //step3.root.convert_link_next  点击 下一步
        root3.findViewById(R.id.convert_link_next).setOnClickListener(v -> {
            newUserConvertLinkGuideRemove(content, container, root3);
            newUserConvertLinkGuideStep4(inflater, content, container, focusView);
        });
    }

    private static void newUserConvertLinkGuideStep4(final LayoutInflater inflater, final View content,
                                                     final FrameLayout container, final ImageView focusView) {
        // Last page, whose finger image is placed over focusView before the page is laid out.
        final View root4 = inflater.inflate(R.layout.layout_guide_new_user_convert_link_step_4, container, false);
        container.addView(root4);
        activeConvertLinkGuide = root4;
        // step4.root  点击 空白区域 无效果
        root4.setOnClickListener(v -> {
        });
        int topMargin;
        int rightMargin;
        {
            // 定位focusView的位置，让手指图片指向focusView对应的位置
            // 手指图片的起始点为屏幕的右上角，所以只需要获取到focusView的topMargin和rightMargin即可
            int[] location = new int[2];
            focusView.getLocationOnScreen(location);
            // Distance from focusView's right edge to the screen's right edge: with a real screen
            // width of 1080, focusView at x 900 and width 120, the margin is 60; the top margin is
            // the view's screen y.
            rightMargin = DensityUtil.getDisplayRealWidthPixels() - location[0] - focusView.getWidth();
            topMargin = location[1];
        }
        // The picture must sit directly in a ConstraintLayout for this cast; the margins are
        // changed on its existing params object before the page's first layout pass.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                root4.findViewById(R.id.convert_link_pic4).getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        //step4.root.convert_link_switch  点击 结束引导
        root4.findViewById(R.id.convert_link_switch).setOnClickListener(v -> {
            // Both buttons end the same way: remove the page, post the end event, and save the
            // break flag so newUserConvertLinkGuide and oldUserConvertLinkGuide return early
            // afterwards.
            newUserConvertLinkGuideRemove(content, container, root4);
            endGuideShowDialog();
            MGUserUtils.saveUserConvertLinkGuideIsBreak(true);
        });
        //step4.root.convert_link_know  点击 我知道了
        root4.findViewById(R.id.convert_link_know).setOnClickListener(v -> {
            newUserConvertLinkGuideRemove(content, container, root4);
            endGuideShowDialog();
            MGUserUtils.saveUserConvertLinkGuideIsBreak(true);
        });
    }

    /**
     * Removes one page and, when content was wrapped, puts content back in its parent; it clears
     * activeConvertLinkGuide only if the field still points at this page.
     */
    private static void newUserConvertLinkGuideRemove(final View content, final FrameLayout container,
                                                      final View root) {
        if (activeConvertLinkGuide == root) {
            activeConvertLinkGuide = null;
        }
        // Synced after the field is cleared, so the home dialogs resume unless a highlight overlay
        // or the mask is still showing.
        if (root.getContext() instanceof Activity) {
            syncDialogPause((Activity) root.getContext());
        }
        if (content instanceof FrameLayout) {
            container.removeView(root);
        } else {
            container.removeView(root);
            // 之前添加了包裹层，移除蒙层后把原本的Activity根view添加回去
            View realContent = container.getChildAt(0);
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            parent.addView(realContent, container.getLayoutParams());
        }
    }

    /**
     * 首页切换引导蒙层
     */
    public static void homeSwitchGuide(Activity activity, ImageView focusView) {
        // Needs content to be a FrameLayout; unlike the convert-link pages, nothing is wrapped
        // here.
        final View content = activity.findViewById(android.R.id.content);
        // 如果root不是FrameLayout，则挂不上蒙层，直接退出
        if (!(content instanceof FrameLayout)) {
            return;
        }
        // 已有切换引导正在展示/待展示，避免重复发布
        if (homeSwitchMaskView != null) {
            // While a mask is up, a second call does nothing, so only one mask exists at a time.
            return;
        }
        // 直接展示蒙层；若其它引导恰好正在展示，悬挂它们以避免引导叠加，
        // 切换引导消失后再从头重走被悬挂的引导
        showHomeSwitchMaskInternal(activity, focusView);
        // Checked after the mask is added; isGuideShowing looks for the highlight class and the
        // convert-link page, so it reports guides that were already up and have to be suspended.
        if (isGuideShowing(activity)) {
            suspendActiveGuides();
        }
    }

    /**
     * 悬挂当前显示的高亮引导与转链引导，切换引导消失后从头重走被悬挂的引导
     */
    private static void suspendActiveGuides() {
        // The field is cleared before removeHighLightView, so the remove listener from
        // trackGuideManager sees a different manager and leaves the moved retry alone; that retry
        // replaces any action already parked.
        if (activeGuideManager != null) {
            HighLightViewHelp helper = activeGuideManager;
            activeGuideManager = null;
            if (activeGuideRetryAction != null) {
                pendingGuideAction = activeGuideRetryAction;
                activeGuideRetryAction = null;
            }
            helper.removeHighLightView();
        }
        // The convert-link page is detached straight from its parent, and no retry action is
        // parked for it here.
        if (activeConvertLinkGuide != null) {
            View convertGuide = activeConvertLinkGuide;
            activeConvertLinkGuide = null;
            ViewGroup parent = (ViewGroup) convertGuide.getParent();
            if (parent != null) {
                parent.removeView(convertGuide);
            }
        }
    }

    /**
     * Adds the mask page over the content, points its finger image at focusView with the same
     * margin math as convert-link page 4, and sets homeSwitchMaskView, which keeps the other home
     * guides back until the mask is dismissed.
     */
    private static void showHomeSwitchMaskInternal(final Activity activity, final ImageView focusView) {
        final View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return;
        }
        final FrameLayout container = (FrameLayout) content;
        final View root = LayoutInflater.from(activity).inflate(R.layout.layout_guide_home_switch, container, false);
        container.addView(root);
        // 点击空白处禁用，不会消失
        root.setOnClickListener(v -> {
        });
        // 手指图片指向 focusView，先计算focusView位置及屏幕大小
        final int[] location = new int[2];
        focusView.getLocationOnScreen(location);
        final int rightMargin = DensityUtil.getDisplayRealWidthPixels() - location[0] - focusView.getWidth();
        final int topMargin = location[1];
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                root.findViewById(R.id.home_switch_pic).getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        // 记录蒙层状态，锁住后续引导的弹出
        homeSwitchMaskView = root;
        // 消失后执行待展示的新手引导
        View.OnClickListener dismissListener = v -> {
            // Dismissal order: remove the page, clear the field, run the parked guide (which now
            // sees no mask and shows), then sync the dialogs.
            container.removeView(root);
            // Compared with this root so an old listener cannot clear a newer mask.
            if (homeSwitchMaskView == root) {
                homeSwitchMaskView = null;
            }
            runPendingGuide();
            syncDialogPause(activity);
        };
        // The know and action buttons share one listener and close the mask the same way.
        root.findViewById(R.id.home_switch_know).setOnClickListener(dismissListener);
        root.findViewById(R.id.home_switch_btn).setOnClickListener(dismissListener);
        // Synced after the field is set, so the home dialogs pause while the mask is up.
        syncDialogPause(activity);
    }

    /**
     * 首页新手引导（高亮/转链）是否处于展示中
     */
    private static boolean isGuideShowing(Activity activity) {
        // The convert-link page counts only while it is still attached to a parent.
        if (activeConvertLinkGuide != null && activeConvertLinkGuide.getParent() != null) {
            return true;
        }
        // With no activity only the convert-link page can be found, so a null activity gives false
        // here.
        if (activity == null) {
            return false;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) content;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Looks only at direct children of content and needs the exact class name, so a
                // subclass of the highlight view would not match.
                if (GUIDE_HIGHLIGHT_CLASS.equals(group.getChildAt(i).getClass().getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 首页新手引导出现时暂停首页弹框；无引导阻塞时恢复
     */
    private static void syncDialogPause(Activity activity) {
        // Activities that are not FragmentActivity are left alone.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity fa = (FragmentActivity) activity;
        // Blocking means a mask is up or a home guide is showing.
        boolean guideBlocking = homeSwitchMaskView != null || isGuideShowing(fa);
        if (guideBlocking) {
            // Pausing also dismisses the dialog already open; the resume branch passes the
            // opposite pair of flags with the same 99.
            MainDialogManager.setPauseShowDialog(true, false, 99, fa);
            MainDialogManager.dismissCurrentDialog();
        } else {
            MainDialogManager.setPauseShowDialog(false, true, 99, fa);
        }
    }

    /**
     * 跟踪高亮引导，记录当前管理器与重走入口，便于切换引导弹出时悬挂；结束后恢复弹框
     */
    private static void trackGuideManager(HighLightViewHelp helper, Activity activity, Runnable retryAction) {
        // A null helper is ignored and the current tracking stays as it is.
        if (helper == null) {
            return;
        }
        // Replaces any earlier tracking; only the latest helper and its retry are kept.
        activeGuideManager = helper;
        activeGuideRetryAction = retryAction;
        helper.setOnHLViewRemoveListener((isHighView, views) -> {
            // isHighView=false 表示引导视图被移除
            if (!isHighView) {
                // Compared by identity so an older helper being removed cannot clear newer
                // tracking; the dialogs are synced in either case.
                if (activeGuideManager == helper) {
                    activeGuideManager = null;
                    activeGuideRetryAction = null;
                }
                syncDialogPause(activity);
            }
        });
    }

    /**
     * 运行暂存的待展示新手引导（切换引导消失后触发）
     */
    private static void runPendingGuide() {
        // Cleared before running so the action can park itself again, for example behind a new
        // mask, without being wiped afterwards.
        Runnable action = pendingGuideAction;
        pendingGuideAction = null;
        if (action != null) {
            action.run();
        }
    }

    /**
     * 转链引导
     * 老用户
     */
    public static HighLightViewHelp oldUserConvertLinkGuide(HighLightViewHelp oldUserGuideManager, Activity activity, RecyclerView homeRecyclerView, NewHomeConvertLinkAdapter newHomeConvertLinkAdapter) {
        // Returns null when the guide is finished or the user is new; otherwise returns the new
        // helper, which the caller passes back to the finish step so it can be removed.
        if (MGUserUtils.getUserConvertLinkGuideIsBreak()) {
            return null;
        }
        // 新手引导中不进入
        if (MGUserUtils.getIsNewUser() == 1) {
            return null;
        }
        if (oldUserGuideManager != null) {
            // 先清除旧的引导，避免叠加
            oldUserGuideManager.removeHighLightView();
        }
        // 不在顶部时滚回顶部
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) homeRecyclerView.getLayoutManager();
        // The layout manager must be a LinearLayoutManager; the list is scrolled to the top only
        // when the first visible item is past position 0.
        if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
            homeRecyclerView.scrollToPosition(0);
        }
        // 转链part(step1)
        View highView = newHomeConvertLinkAdapter.itemView;
        // Not tracked and not checked against the mask, like the order guides.
        final HighLightViewHelp rMainGuideViewManager = RGuideViewManager.createHighLightViewHelp();
        RHighLightPageParams lightBgStep1Params = RHighLightPageParams.create(activity).setAutoRemoveAndShowNextView(false);
        RHighLightViewParams mainLight = RHighLightViewParams.create()
                .setHighView(highView)
                .setBorderShow(false)
                .setDecorLayoutId(R.layout.layout_guide_old_user_convert_link_step_1)
                .setHighLightShape(HighLightShape.RECTANGULAR)
                .setRadius(10)
                .setOnHLDecorInflateListener(decorView -> {
                })
                .setOnHLDecorPositionCallback((leftMargin, topMargin, rect, params) -> {
                    // The decor starts 40 dp above the bottom of the highlight, so it overlaps the
                    // card's lower part.
                    params.topMargin = rect.bottom - DensityUtil.dip2px(40);
                });
        // Posted so the scroll to the top is handled before the overlay measures the adapter's
        // view.
        homeRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                rMainGuideViewManager.addHighLightView(lightBgStep1Params, mainLight).showHighLightView();
            }
        });
        return rMainGuideViewManager;
    }

    /**
     * 老用户转链引导第二步
     */
    public static HighLightViewHelp oldUserConvertLinkGuideFinish(HighLightViewHelp oldUserGuideManager1, Activity activity,
                                                                  NewHomeConvertLinkAdapter newHomeConvertLinkAdapter, boolean isShow) {
        // The earlier step is removed first so the two overlays never stack.
        if (oldUserGuideManager1 != null) {
            oldUserGuideManager1.removeHighLightView();
        }
        // With isShow false the end event is posted and neither stored flag changes.
        if (!isShow) {
            endGuideShowDialog();
            return null;
        }
        View highView2 = newHomeConvertLinkAdapter.itemView;
        final HighLightViewHelp rMainGuideViewManager2 = RGuideViewManager.createHighLightViewHelp();
        // Each removal posts the end event; the first time the shown flag is saved, and on a later
        // time the break flag, after which oldUserConvertLinkGuide returns null.
        rMainGuideViewManager2.setOnHLViewRemoveListener((isHighView, views) -> {
            endGuideShowDialog();
            if (MGUserUtils.getUserConvertLinkGuideIsShowed()) {
                MGUserUtils.saveUserConvertLinkGuideIsBreak(true);
            } else {
                MGUserUtils.saveUserConvertLinkGuideIsShowed(true);
            }
        });
        // Built without setAutoRemoveAndShowNextView(false), unlike the other steps, so the
        // library's default applies to this page.
        RHighLightPageParams lightBgStep2Params = RHighLightPageParams.create(activity);
        RHighLightViewParams mainLight2 = RHighLightViewParams.create()
                .setHighView(highView2)
                .setBorderShow(false)
                .setDecorLayoutId(R.layout.layout_guide_old_user_convert_link_step_2)
                .setHighLightShape(HighLightShape.RECTANGULAR)
                .setRadius(10)
                .setOnHLDecorInflateListener(decorView -> {
                })
                .setOnHLDecorPositionCallback((leftMargin, topMargin, rect, params) -> {
                    // 40 - 30 is 10, so this decor starts 10 dp above the bottom of the highlight.
                    params.topMargin = rect.bottom - DensityUtil.dip2px(40 - 30);
                });
        highView2.post(new Runnable() {
            @Override
            public void run() {
                rMainGuideViewManager2.addHighLightView(lightBgStep2Params, mainLight2).showHighLightView();
            }
        });
        // Returned so the caller can remove this step itself.
        return rMainGuideViewManager2;
    }
}
