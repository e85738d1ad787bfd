/*
 * Decides which single promotional strip to show at the bottom of the home screen and inflates it
 * into a caller-supplied container. Callers feed data through the chained setters, then call
 * applyBottomPopData, which clears the container and walks a fixed priority order: unread notice,
 * login prompt, channel permission prompt, timed free offer, free-goods offer, ad banner, then
 * course push card. The first case that matches inflates its layout, wires its click handlers,
 * makes the container visible and returns. The currentShowPop field survives between calls, so a
 * re-render of the same strip does not send its "showed" statistics event again.
 */
package com.xk.span.zutuan.module.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragment;
import com.xk.span.zutuan.bean.NoticeContentBean;
import com.xk.span.zutuan.bean.UserPushBean;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.module.main.ui.view.newpeople.NewFreeHomeBottomTimeView;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.ui.dialog.ChannelRecordDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AnimationUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CircleImageView;
import com.xk.span.zutuan.widget.banner.BannerImageLoader;
import com.xk.span.zutuan.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomPopManager {
    /**
     * Identifiers stored in currentShowPop to record which strip is on screen; they are compared
     * only with each other, so the numbers themselves carry no meaning.
     */
    private final int BOTTOM_POP_NONE = 0;
    private final int BOTTOM_POP_LOGIN = 1;
    private final int BOTTOM_POP_PERMISSION = 2;
    private final int BOTTOM_POP_FREE = 3;
    private final int BOTTOM_POP_NOTIFY = 4;
    private final int BOTTOM_POP_SCHOOL = 5;
    private final int BOTTOM_POP_BOTTOM_ADS = 6;

    /**
     * Owned copy of the banner ads; the banner click handler indexes it by position, so its order
     * must match the URL list built from it.
     */
    private List<BaseAdBean> bottomBanners = new ArrayList<>();
    private HomeBannersBean.NoticeBean.BottomNoticeBean bottomNoticeBean;
    /**
     * Set to false once the user closes the ad banner and never reset here, so the banner stays
     * hidden for the rest of this manager's life even if new banners are supplied.
     */
    private boolean canShowBannerView = true;
    /**
     * Free-offer inputs: a positive expiry later than the server time selects the timed strip,
     * otherwise a positive goods count selects the plain free strip.
     */
    private int newFreeGoodsCount = 0;
    private long newFreeExpiredTime = 0;
    private long serverCurrentTime = 0;
    private UserPushBean userPushBean;
    private BasePresenterFragment fragment;
    private int allPeopleFreeCount = 0;
    private boolean showAllPeopleFree;
    private boolean showTodayNew;

    /**
     * Natural expanded width of the course card, captured after its first layout and used as the
     * target when it is expanded again.
     */
    private int schoolViewWidth;
    /**
     * Width the course card was last animated to; it survives re-renders so a rebuilt card keeps
     * its collapsed or expanded size. Zero means the user has not resized it yet.
     */
    private int schoolViewCurrentWidth;
    /**
     * True while the course card is collapsed to its small 38dp form; a tap then expands it
     * instead of opening its link.
     */
    private boolean schoolSmallStyle = false;

    //当前展示的pop
    private int currentShowPop = BOTTOM_POP_NONE;

    private HomeBottomPopManager() {
    }

    /**
     * Instances come only from this factory; each one keeps its own dismissal and display state.
     */
    public static HomeBottomPopManager newInstance() {
        return new HomeBottomPopManager();
    }

    /**
     * Copies the list instead of keeping the caller's reference. A null argument is rejected,
     * because ArrayList.addAll throws on null.
     */
    public HomeBottomPopManager setBottomBanner(List<BaseAdBean> bottomBanners) {
        this.bottomBanners.clear();
        this.bottomBanners.addAll(bottomBanners);
        return this;
    }

    public HomeBottomPopManager setBottomNoticeBean(HomeBannersBean.NoticeBean.BottomNoticeBean bottomNoticeBean) {
        this.bottomNoticeBean = bottomNoticeBean;
        return this;
    }

    public HomeBottomPopManager setAllPeopleFreeCount(int count) {
        this.allPeopleFreeCount = count;
        return this;
    }

    /**
     * The expiry and server time are only compared with each other and passed to the timer view,
     * so both must use the same unit and clock.
     */
    public HomeBottomPopManager setNewFreeExpiredTime(int newFreeGoodsCount, long newFreeExpiredTime, long serverCurrentTime) {
        this.newFreeGoodsCount = newFreeGoodsCount;
        this.newFreeExpiredTime = newFreeExpiredTime;
        this.serverCurrentTime = serverCurrentTime;
        return this;
    }


    public HomeBottomPopManager setUserPushBean(UserPushBean userPushBean) {
        this.userPushBean = userPushBean;
        return this;
    }

    /**
     * Entry point to call after the setters. The fragment is kept so the notice close handlers can
     * call back into this method and re-run the selection.
     */
    public void applyBottomPopData(BasePresenterFragment fragment, Context context, ViewGroup bottomPopLayout) {
        this.fragment = fragment;
        handlerHomeBottomPop(context, bottomPopLayout);
    }


    private void handlerHomeBottomPop(final Context context, final ViewGroup bottomPopLayout) {
        // The container is cleared and hidden before anything else, so a null context or no
        // matching case leaves it empty and hidden instead of showing stale content.
        bottomPopLayout.removeAllViews();
        bottomPopLayout.setVisibility(View.GONE);
        if (context == null) return;
        /*先检查通知，如果通知展示则不展示其他pop*/
        if (handlerNoticeAndOtherPop(context, bottomPopLayout)) return;
        // Any user without a stored mobile number gets the login strip; TextUtils.isEmpty treats
        // null and "" alike, so both count as logged out.
        if (TextUtils.isEmpty(MGUserUtils.getUserMobile())) {
            View bottomLoginPopView = inflate(context, bottomPopLayout, R.layout.home_bottom_pop_login);
            bottomLoginPopView.setOnClickListener(v -> {
                GeTuiStatisticsUtils.putLoginRegisterSource("首页-登录注册");
                UserQuickLoginActivity.goToPage(context);
            });
            bottomPopLayout.addView(bottomLoginPopView);
            bottomPopLayout.setVisibility(View.VISIBLE);
            currentShowPop = BOTTOM_POP_LOGIN;
            return;
        }

        // A channel check result of 1 shows the permission strip, whose tap opens the channel
        // record dialog.
        if (MGUserUtils.checkChannel() == 1) {
            View bottomPermissionPopView = inflate(context, bottomPopLayout, R.layout.home_bottom_pop_permission);
            bottomPermissionPopView.setOnClickListener(v -> {
                ChannelRecordDialog.createDialog(context).show();
                GeTuiStatisticsUtils.trackCustomEvent("_homeBottomAuthClicked");
            });
            bottomPopLayout.addView(bottomPermissionPopView);
            bottomPopLayout.setVisibility(View.VISIBLE);
            currentShowPop = BOTTOM_POP_PERMISSION;
            return;
        }

        // Example: expiry 1000 and server time 900 give a positive remainder, so the countdown
        // strip is shown; with server time 1000 or later the code falls through to the goods-count
        // check.
        if (newFreeExpiredTime > 0 && (newFreeExpiredTime - serverCurrentTime > 0)) {
            View newFreeTimerPopView = inflate(context, bottomPopLayout, R.layout.home_bottom_pop_free_timer);
            NewFreeHomeBottomTimeView timeView = newFreeTimerPopView.findViewById(R.id.time_view);
            timeView.refreshTime(newFreeExpiredTime, serverCurrentTime);
            newFreeTimerPopView.setOnClickListener(v -> {
                MGRouter.route(context, MGUserUtils.getFreeJumpUrl());
                GeTuiStatisticsUtils.trackCustomEvent("_homeBottomFreeClicked");
            });
            bottomPopLayout.addView(newFreeTimerPopView);
            bottomPopLayout.setVisibility(View.VISIBLE);
            // The "showed" event fires only when the previous render was not already a free strip,
            // so repeated refreshes count once.
            if (currentShowPop != BOTTOM_POP_FREE)
                GeTuiStatisticsUtils.trackCustomEvent("_homeBottomFreeShowed");
            currentShowPop = BOTTOM_POP_FREE;
            return;
        }

        if (newFreeGoodsCount > 0) {
            View newFreePopView = inflate(context, bottomPopLayout, R.layout.home_bottom_pop_free);
            newFreePopView.setOnClickListener(v -> {
                MGRouter.route(context, MGUserUtils.getFreeJumpUrl());
                GeTuiStatisticsUtils.trackCustomEvent("_homeBottomFreeClicked");
            });
            bottomPopLayout.addView(newFreePopView);
            bottomPopLayout.setVisibility(View.VISIBLE);
            if (currentShowPop != BOTTOM_POP_FREE)
                GeTuiStatisticsUtils.trackCustomEvent("_homeBottomFreeShowed");
            currentShowPop = BOTTOM_POP_FREE;
            return;
        }

        // Reached only when none of the earlier cases matched; the banner and course card have
        // lower priority than every strip above.
        handlerOtherPop(context, bottomPopLayout);
    }

    /**
     * Maps the current hour into a time slot and compares today's date and slot with the stored
     * ones. The result is true when either differs or when fewer than two shows were recorded for
     * the stored slot. Example: same day, same slot, stored count 2 gives false; stored count 1
     * gives true.
     */
    private boolean isShowTodayNew() {//超过两次不显示
        String currentDate = DateUtils.getCurrentDate();
        String timeHour = DateUtils.getDateFormat(System.currentTimeMillis(), "HH");
        int hour = StringUtils.toInt(timeHour);
        hour = hourConvert(hour);

        SpHelper spHelper = SpHelper.createCommon();
        String time = spHelper.getString("homeShowTodayNewTimeDay");
        int timeHour2 = spHelper.getInt("homeShowTodayNewTimeHour");
        int ii = spHelper.getInt("homeShowTodayNewCount");
        boolean timeFlag = true;
        if (!StringUtils.isNull(time) && time.equals(currentDate) && timeHour2 == hour) {
            timeFlag = false;
        }
        if (timeFlag || ii < 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records a show for the current date and slot. When the stored day and slot match the current
     * ones the count is incremented, otherwise it restarts at 1, so the limit in isShowTodayNew
     * applies per slot.
     */
    private void saveTodayNew() {
        String currentDate = DateUtils.getCurrentDate();
        String timeHour = DateUtils.getDateFormat(System.currentTimeMillis(), "HH");
        int hour = StringUtils.toInt(timeHour);
        hour = hourConvert(hour);

        SpHelper spHelper = SpHelper.createCommon();
        String time = spHelper.getString("homeShowTodayNewTimeDay");
        int timeHour2 = spHelper.getInt("homeShowTodayNewTimeHour");
        int ii = spHelper.getInt("homeShowTodayNewCount");
        boolean timeFlag = true;
        if (!StringUtils.isNull(time) && time.equals(currentDate) && timeHour2 == hour) {
            timeFlag = false;
        }
        // Date and slot are always overwritten with the current values, so the next comparison is
        // against this show.
        spHelper.putString("homeShowTodayNewTimeDay", currentDate).putInt("homeShowTodayNewTimeHour", hour);
        int count = 1;
        if (!timeFlag) {
            count = ii + 1;
        }
        spHelper.putInt("homeShowTodayNewCount", count).apply();
    }

    /**
     * Buckets an hour of the day into three slots. Hours 10 to 13 map to 10 and hours 14 to 19 map
     * to 14; every other hour maps to 20. Example: 9 maps to 20 and 15 maps to 14. Hours before 10
     * therefore share the slot of the previous evening.
     */
    private int hourConvert(int hour) {
        if (hour >= 10 && hour < 14) hour = 10;
        else if (hour >= 14 && hour < 20) hour = 14;
        else hour = 20;
        return hour;
    }

    /**
     * Returns true when a notice strip was shown, which makes the caller skip every lower-priority
     * strip. The notice is picked by user type: type 0 uses MfNotice, types 1 and 2 use HhrNotice,
     * types 3 to 5 use DzNotice. The notice needs a positive Id that differs from the last
     * dismissed Id.
     */
    private boolean handlerNoticeAndOtherPop(final Context context, final ViewGroup bottomPopLayout) {
        if (bottomNoticeBean != null) {
            // Only the most recently dismissed notice Id is remembered, so any notice with a new
            // Id is shown again.
            long popNoticeId = SpHelper.create("common").getLong("homePopNoticeId", 0);
            int userType = MGUserUtils.getUserType();
            if (userType == 0 && bottomNoticeBean.MfNotice != null && bottomNoticeBean.MfNotice.Id > 0 && popNoticeId != bottomNoticeBean.MfNotice.Id) {
                LinearLayout noticeLl = (LinearLayout) inflate(context, bottomPopLayout, R.layout.home_bottom_pop_notice);
                TextView tvContent = noticeLl.findViewById(R.id.tv_pop_notice);
                ImageView ivClose = noticeLl.findViewById(R.id.iv_pop_notice);
                NoticeContentBean bean = bottomNoticeBean.MfNotice;
                tvContent.setText(bean.Title);
                tvContent.setOnClickListener(v -> {
                    ItemClickJumpUtils.scrollNoticeClick(context, bean.JumpType, bean.TargetUrl, bean.Title, bean.Content);
                    GeTuiStatisticsUtils.trackCustomEvent("_homeBottomNoticeClicked");
                });
                ivClose.setOnClickListener(v -> {
                    SpHelper.create("common").putLong("homePopNoticeId", bean.Id).commit();
                    bottomPopLayout.removeAllViews();
                    bottomPopLayout.setVisibility(View.GONE);
                    applyBottomPopData(fragment, context, bottomPopLayout);
                });
                bottomPopLayout.addView(noticeLl);
                bottomPopLayout.setVisibility(View.VISIBLE);
                if (currentShowPop != BOTTOM_POP_NOTIFY)
                    GeTuiStatisticsUtils.trackCustomEvent("_homeBottomNoticeShowed");
                currentShowPop = BOTTOM_POP_NOTIFY;
                return true;
            } else if ((userType == 1 && bottomNoticeBean.HhrNotice != null && bottomNoticeBean.HhrNotice.Id > 0 && popNoticeId != bottomNoticeBean.HhrNotice.Id)
                    || (userType == 2 && bottomNoticeBean.HhrNotice != null && bottomNoticeBean.HhrNotice.Id > 0 && popNoticeId != bottomNoticeBean.HhrNotice.Id)) {
                LinearLayout noticeLl = (LinearLayout) inflate(context, bottomPopLayout, R.layout.home_bottom_pop_notice);
                TextView tvContent = noticeLl.findViewById(R.id.tv_pop_notice);
                ImageView ivClose = noticeLl.findViewById(R.id.iv_pop_notice);
                NoticeContentBean bean = bottomNoticeBean.HhrNotice;
                tvContent.setText(bean.Title);
                tvContent.setOnClickListener(v -> {
                    ItemClickJumpUtils.scrollNoticeClick(context, bean.JumpType, bean.TargetUrl, bean.Title, bean.Content);
                    GeTuiStatisticsUtils.trackCustomEvent("_homeBottomNoticeClicked");
                });
                ivClose.setOnClickListener(v -> {
                    SpHelper.create("common").putLong("homePopNoticeId", bean.Id).commit();
                    bottomPopLayout.removeAllViews();
                    bottomPopLayout.setVisibility(View.GONE);
                    applyBottomPopData(fragment, context, bottomPopLayout);
                });
                bottomPopLayout.addView(noticeLl);
                bottomPopLayout.setVisibility(View.VISIBLE);
                if (currentShowPop != BOTTOM_POP_NOTIFY)
                    GeTuiStatisticsUtils.trackCustomEvent("_homeBottomNoticeShowed");
                currentShowPop = BOTTOM_POP_NOTIFY;
                return true;
            } else if ((userType == 3 && bottomNoticeBean.DzNotice != null && bottomNoticeBean.DzNotice.Id > 0 && popNoticeId != bottomNoticeBean.DzNotice.Id)
                    || (userType == 4 && bottomNoticeBean.DzNotice != null && bottomNoticeBean.DzNotice.Id > 0 && popNoticeId != bottomNoticeBean.DzNotice.Id)
                    || (userType == 5 && bottomNoticeBean.DzNotice != null && bottomNoticeBean.DzNotice.Id > 0 && popNoticeId != bottomNoticeBean.DzNotice.Id)) {
                LinearLayout noticeLl = (LinearLayout) inflate(context, bottomPopLayout, R.layout.home_bottom_pop_notice);
                TextView tvContent = noticeLl.findViewById(R.id.tv_pop_notice);
                ImageView ivClose = noticeLl.findViewById(R.id.iv_pop_notice);
                NoticeContentBean bean = bottomNoticeBean.DzNotice;
                tvContent.setText(bean.Title);
                tvContent.setOnClickListener(v -> {
                    ItemClickJumpUtils.scrollNoticeClick(context, bean.JumpType, bean.TargetUrl, bean.Title, bean.Content);
                    GeTuiStatisticsUtils.trackCustomEvent("_homeBottomNoticeClicked");
                });
                ivClose.setOnClickListener(v -> {
                    SpHelper.create("common").putLong("homePopNoticeId", bean.Id).commit();
                    bottomPopLayout.removeAllViews();
                    bottomPopLayout.setVisibility(View.GONE);
                    applyBottomPopData(fragment, context, bottomPopLayout);
                });
                bottomPopLayout.addView(noticeLl);
                bottomPopLayout.setVisibility(View.VISIBLE);
                if (currentShowPop != BOTTOM_POP_NOTIFY)
                    GeTuiStatisticsUtils.trackCustomEvent("_homeBottomNoticeShowed");
                currentShowPop = BOTTOM_POP_NOTIFY;
                return true;
            }
        }
        // Also reached when bottomNoticeBean is null or the user type matches none of the
        // branches.
        return false;
    }


    //未处理过的banner，学校
    private void handlerOtherPop(final Context context, final ViewGroup bottomPopLayout) {
        // The banner has priority over the course card. After the close button runs,
        // canShowBannerView is false and bottomBanners is empty, so later renders go straight to
        // the course card.
        if (!ListUtils.isEmpty(bottomBanners) && canShowBannerView) {
            View bottomBannerView = inflate(context, bottomPopLayout, R.layout.home_bottom_pop_ad);
            BannerView bannerView = bottomBannerView.findViewById(R.id.banner_view);
            // URLs are added in list order, so a banner position maps directly to the same index
            // in bottomBanners for the click handler.
            List<String> urls = new ArrayList<>();
            for (BaseAdBean bean : bottomBanners) {
                urls.add(bean.PicUrl);
            }
            // Closing only hides the container; it does not re-run the selection, so the course
            // card is not shown until the next applyBottomPopData call.
            bottomBannerView.findViewById(R.id.iv_close).setOnClickListener(v -> {
                canShowBannerView = false;
                bottomPopLayout.removeAllViews();
                bottomPopLayout.setVisibility(View.GONE);
                bottomBanners.clear();
            });
            bannerView.setImageLoader(new BannerImageLoader(0));
            bannerView.setBannerStyle(BannerView.STYLE_NOT_INDICATOR, true)
                    .update(urls);
            bannerView.setOnBannerListener(position -> {
                BaseAdBean adBean = bottomBanners.get(position);
                ItemClickJumpUtils.adClick(context, adBean);
                GeTuiStatisticsUtils.trackCustomEvent("_homeBottomAdClicked");
            });
            bottomPopLayout.addView(bottomBannerView);
            bottomPopLayout.setVisibility(View.VISIBLE);
            currentShowPop = BOTTOM_POP_BOTTOM_ADS;
            return;
        }

        // The course push card needs a non-null bean with a positive Id. Title and subtitle are
        // only set when the course title is present; otherwise the layout's own text is left in
        // place.
        if (userPushBean != null && userPushBean.Id > 0) {
            final View schoolView = inflate(context, bottomPopLayout, R.layout.home_bottom_pop_school);
            final TextView tvTitle = schoolView.findViewById(R.id.tv_pop_school);
            final TextView tvTitle2 = schoolView.findViewById(R.id.tv_pop_school2);
            CircleImageView civ = schoolView.findViewById(R.id.civ_pop_school);
            ImageView iv = schoolView.findViewById(R.id.iv_pop_school);
            if (userPushBean.CourseInfo != null && StringUtils.isNotNull(userPushBean.CourseInfo.Title)) {
                tvTitle.setText(userPushBean.CourseInfo.Title);
                if (StringUtils.isNotNull(userPushBean.CourseInfo.SubTitle)) {
                    tvTitle2.setText(userPushBean.CourseInfo.SubTitle);
                    tvTitle2.setVisibility(View.VISIBLE);
                } else {
                    tvTitle2.setVisibility(View.GONE);
                }
            }
            if (StringUtils.isNotNull(userPushBean.FloatIcon)) {
                ImageLoaderUtils.loadImage(context, userPushBean.FloatIcon, civ);
            } else {
                civ.setImageResource(R.mipmap.user_push_dialog);
            }
            // The width is read after layout because getWidth is zero before then. It is skipped
            // while collapsed so the small width never replaces the expanded one, and the listener
            // removes itself so this runs once per inflated view.
            ViewTreeObserver vto = schoolView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!schoolSmallStyle)
                        schoolViewWidth = schoolView.getWidth();
                    schoolView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            schoolView.setOnClickListener(v -> {
                // Tapping the collapsed card expands it from 38dp back to the recorded width; when
                // no width was recorded, the screen width minus 12dp is used instead.
                if (schoolSmallStyle) {//正在展开
                    schoolSmallStyle = false;
                    if (schoolViewWidth <= 0)
                        schoolViewWidth = DensityUtil.getDisplayWidthPixels() - DensityUtil.dip2px(12);
                    AnimationUtils.animChangeViewWidth(schoolView, DensityUtil.dip2px(38), schoolViewWidth);
                    schoolViewCurrentWidth = schoolViewWidth;
                } else {
                    ItemClickJumpUtils.noticeClick(context, userPushBean.JumpType, userPushBean.JumpUrl);
                    GeTuiStatisticsUtils.trackCustomEvent("_homeBottomCollegeClicked");
                }
            });
            // The icon collapses the card to 38dp and records that width, so a later rebuild
            // restores the collapsed form.
            iv.setOnClickListener(v -> {
                schoolSmallStyle = true;
                if (schoolViewWidth <= 0)
                    schoolViewWidth = DensityUtil.getDisplayWidthPixels() - DensityUtil.dip2px(12);
                int smallWidth = DensityUtil.dip2px(38);
                AnimationUtils.animChangeViewWidth(schoolView, schoolViewWidth, smallWidth);
                schoolViewCurrentWidth = smallWidth;
            });
            // Restores the size from the last resize when the card is rebuilt. Being collapsed is
            // inferred by comparing the saved width with 38dp in pixels, so only those two widths
            // are expected here. The layout params are not null because inflate passes the
            // container as root.
            if (schoolViewCurrentWidth > 0) {//居然是固定宽度设计，最大占满屏幕（除去两边padding），和收缩宽度
                schoolSmallStyle = schoolViewCurrentWidth == DensityUtil.dip2px(38);
                ViewGroup.LayoutParams params = schoolView.getLayoutParams();
                params.width = schoolViewCurrentWidth;
                schoolView.setLayoutParams(params);
            }
            bottomPopLayout.addView(schoolView);
            bottomPopLayout.setVisibility(View.VISIBLE);
            if (currentShowPop != BOTTOM_POP_SCHOOL)
                GeTuiStatisticsUtils.trackCustomEvent("_homeBottomCollegeShowed");
            currentShowPop = BOTTOM_POP_SCHOOL;
            return;
        }

        // No strip matched, so the container stays empty and hidden and the next strip shown
        // counts as newly shown.
        currentShowPop = BOTTOM_POP_NONE;
    }

    /**
     * Inflates with the container as parent but without attaching, so the view gets layout params
     * suited to the container while each caller decides when to add it.
     */
    private View inflate(Context context, ViewGroup bottomPopLayout, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, bottomPopLayout, false);
    }
}
