/*
 * Renders a live-stream card from either a HomeCardLiveBean or a LiveListBean. The constructor
 * inflates item_home_live_card into this view and binds the child views once; each setData call
 * then redraws the cover, the title, the description height and the live or ended state. The two
 * setData families mirror each other and differ only in their source fields (IndexPic and
 * WatchCount versus PicUrl and VirtualOnlineNum) and in the default for heightNoChange. One click
 * listener, set at construction, reads jumpBean and homeCardLiveBean at click time, so it uses
 * whatever setData stored last.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeCardLiveBean;
import com.xk.span.zutuan.bean.mglive.LiveListBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

public class HomeLiveCardView extends FrameLayout {

    /**
     * Only the HomeCardLiveBean overloads store this field. The LiveListBean overloads leave it
     * and jumpBean unchanged, so a click after them reports the values from the last
     * HomeCardLiveBean call.
     */
    private HomeCardLiveBean homeCardLiveBean;
    private LiveListBean liveListBean;
    private BaseAdBean jumpBean;

    private RadiusImageView ivGoodsPic;
    private TextView tvLook;
    private RelativeLayout rlStatusLiving;
    private TextView tvStatusEnd;
    private CustomLottieView lottFavor;
    private CustomLottieView lottTop;

    private OnCardViewClickListener<HomeCardLiveBean> onCardViewClickListener;

    private TextView tvLiveDesc;

    public void setOnCardViewClickListener(OnCardViewClickListener<HomeCardLiveBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    /**
     * Holds the last height mode passed to setData: true pins tvLiveDesc to a fixed height, false
     * lets it wrap its content.
     */
    public boolean heightNoChange;

    public HomeLiveCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeLiveCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        //获取view
        LayoutInflater.from(context).inflate(R.layout.item_home_live_card, this, true);
        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        rlStatusLiving = findViewById(R.id.rl_status_living);
        tvStatusEnd = findViewById(R.id.tv_status_end);
        lottTop = findViewById(R.id.lott_top);
        tvLook = findViewById(R.id.tv_look);
        lottFavor = findViewById(R.id.lott_favor);
        tvLiveDesc = findViewById(R.id.tv_live_desc);

        // This runs while both beans are still null. It only stores nulls, resets heightNoChange
        // to false and returns at the null check without touching any view.
        setData(homeCardLiveBean, jumpBean);

        // The navigation jump is skipped when jumpBean is null, but the listener is still called
        // with code 3 and may receive null beans.
        setOnClickListener(v -> {
            if (jumpBean != null) {
                ItemClickJumpUtils.adClick(context, jumpBean);
            }
            if (onCardViewClickListener != null) {
                onCardViewClickListener.onClick(3, jumpBean, homeCardLiveBean);
            }
        });
    }

    public void setData(HomeCardLiveBean homeCardLiveBean, BaseAdBean jumpBean) {
        setData(homeCardLiveBean, jumpBean, false);
    }

    /**
     * The fields are stored before the guard, so a null bean still replaces the previous state
     * while the views keep showing the old content.
     */
    public void setData(HomeCardLiveBean homeCardLiveBean, BaseAdBean jumpBean, boolean heightNoChange) {
        this.homeCardLiveBean = homeCardLiveBean;
        this.jumpBean = jumpBean;
        this.heightNoChange = heightNoChange;
        if (ivGoodsPic == null || homeCardLiveBean == null) {
            return;
        }

        // Both branches write the height because the same view can be rebound with a different
        // mode. Without the else branch, a view once pinned to DensityUtil.dip2px(40) would stay
        // pinned.
        if (heightNoChange) {
            ViewGroup.LayoutParams attributes = tvLiveDesc.getLayoutParams();
            attributes.height = DensityUtil.dip2px(40);
            tvLiveDesc.setLayoutParams(attributes);
        } else {
            ViewGroup.LayoutParams attributes = tvLiveDesc.getLayoutParams();
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvLiveDesc.setLayoutParams(attributes);
        }

        ImageLoaderUtils.loadImage(getContext(), homeCardLiveBean.IndexPic, ivGoodsPic);

        // PlanStatus 1 is the live state. Any other value hides the live badge and the favor
        // animation and shows the ended label, but leaves the visibility of lottTop untouched.
        if (homeCardLiveBean.PlanStatus == 1) {
            rlStatusLiving.setVisibility(VISIBLE);
            lottFavor.setVisibility(VISIBLE);
            tvStatusEnd.setVisibility(GONE);
            // Counts above 10000 are shown in units of ten thousand. For example, 25000 is cast to
            // float and divided to 2.5, FormatUtils.formatNumberSingle formats that, and W人观看 is
            // appended. Exactly 10000 falls to the plain branch as 10000人观看. The float cast keeps
            // the fraction that integer division would drop.
            if (homeCardLiveBean.WatchCount > 10000) {
                String format = FormatUtils.formatNumberSingle((float) homeCardLiveBean.WatchCount / 10000);
                tvLook.setText(format + "W人观看");
            } else {
                tvLook.setText(homeCardLiveBean.WatchCount + "人观看");
            }
            lottTop.setAnimation("live_card_top.json");
            lottFavor.setAnimation("live_card_favor.json");
        } else {
            rlStatusLiving.setVisibility(GONE);
            lottFavor.setVisibility(GONE);
            tvStatusEnd.setVisibility(VISIBLE);
        }

        tvLiveDesc.setText(homeCardLiveBean.Title);
    }

    /**
     * Defaults heightNoChange to true, unlike the HomeCardLiveBean overload, which defaults to
     * false.
     */
    public void setData(LiveListBean liveListBean) {
        setData(liveListBean, true);
    }

    public void setData(LiveListBean liveListBean, boolean heightNoChange) {
        this.liveListBean = liveListBean;
        this.heightNoChange = heightNoChange;
        if (ivGoodsPic == null || liveListBean == null) {
            return;
        }

        if (heightNoChange) {
            ViewGroup.LayoutParams attributes = tvLiveDesc.getLayoutParams();
            attributes.height = DensityUtil.dip2px(40);
            tvLiveDesc.setLayoutParams(attributes);
        } else {
            ViewGroup.LayoutParams attributes = tvLiveDesc.getLayoutParams();
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvLiveDesc.setLayoutParams(attributes);
        }

        ImageLoaderUtils.loadImage(getContext(), liveListBean.PicUrl, ivGoodsPic);

        if (liveListBean.PlanStatus == 1) {
            rlStatusLiving.setVisibility(VISIBLE);
            lottFavor.setVisibility(VISIBLE);
            tvStatusEnd.setVisibility(GONE);
            // Uses the same ten-thousand split as the other overload, applied to VirtualOnlineNum
            // instead of WatchCount.
            if (liveListBean.VirtualOnlineNum > 10000) {
                String format = FormatUtils.formatNumberSingle((float) liveListBean.VirtualOnlineNum / 10000);
                tvLook.setText(format + "W人观看");
            } else {
                tvLook.setText(liveListBean.VirtualOnlineNum + "人观看");
            }
            lottTop.setAnimation("live_card_top.json");
            lottFavor.setAnimation("live_card_favor.json");
        } else {
            rlStatusLiving.setVisibility(GONE);
            lottFavor.setVisibility(GONE);
            tvStatusEnd.setVisibility(VISIBLE);
        }

        tvLiveDesc.setText(liveListBean.Title);
    }
}
