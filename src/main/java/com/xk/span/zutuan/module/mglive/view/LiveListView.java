/*
 * Shows one live-stream list card: cover image, title, host avatar and nickname, and a status
 * badge driven by PlanStatus. Every constructor inflates live_list_view into this view, and
 * initView caches the children. setData copies a LiveListBean into them and can be called again
 * with another bean. The badge container is set visible before the status branch, so a bean with
 * an unknown status does not leave the badge hidden for later beans. Status 1 shows a label with
 * the live icon and a count, status 2 a start time, status 3 only a label, and any other value no
 * badge.
 */
package com.xk.span.zutuan.module.mglive.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.mglive.LiveListBean;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.CircleImageView;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;

/**
 * 直播列表view
 */
public class LiveListView extends FrameLayout{
    private RadiusImageView ivLiveImg;
    private RadiusLinearLayout llLiveStatus;
    private ImageView ivLiving;
    private TextView tvStatus,tvSeeCount,tvLiveTitle,tvUserNick;
    private CircleImageView ivUserImg;
    /**
     * Last bean given to setData, stored even when null.
     */
    private LiveListBean liveListBean;


    public LiveListView(@NonNull Context context) {
        this(context,null);
    }

    public LiveListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Needs API 21 because it forwards defStyleRes to the four-argument FrameLayout constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        // Attaching to this view makes the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.live_list_view, this, true);
        ivLiveImg = (RadiusImageView) findViewById(R.id.iv_live_img);
        llLiveStatus = (RadiusLinearLayout) findViewById(R.id.ll_status_bg);
        ivLiving = (ImageView) findViewById(R.id.iv_living);
        tvStatus = (TextView) findViewById(R.id.tv_live_status);
        tvSeeCount = (TextView) findViewById(R.id.tv_see_count);
        tvLiveTitle = (TextView) findViewById(R.id.tv_live_title);
        ivUserImg = (CircleImageView) findViewById(R.id.iv_user_img);
        tvUserNick = (TextView) findViewById(R.id.tv_user_nick);
        // At construction liveListBean is still null, so this returns at the null check without
        // drawing.
        setData(liveListBean);
    }

    public void setData(LiveListBean bean){
        this.liveListBean = bean;
        // ivLiveImg stands in for all cached views, since initView sets them together. A null bean
        // is still stored but leaves the views as they were.
        if(ivLiveImg == null || liveListBean == null){
            return;
        }
        ImageLoaderUtils.loadImage(getContext(), liveListBean.PicUrl, ivLiveImg);
        // The avatar falls back to ic_default_user_avatar, while the cover image uses the loader's
        // own default.
        ImageLoaderUtils.loadImage(getContext(), liveListBean.UserAvatar, ivUserImg, R.drawable.ic_default_user_avatar);
        tvLiveTitle.setText(liveListBean.Title);
        tvUserNick.setText(liveListBean.UserName);
        // 8dp in pixels, used as label padding.
        int margin = DensityUtil.dip2px(8);
        llLiveStatus.setVisibility(VISIBLE);
        if(liveListBean.PlanStatus == 1){
            tvStatus.setText("直播中");
            // Only right padding here, unlike the other statuses, which pad both sides.
            tvStatus.setPadding(0, 0, margin, 0);
            ivLiving.setVisibility(VISIBLE);
            ImageLoaderUtils.loadImageNoDefault(getContext(), R.mipmap.live_ing, ivLiving);
            // Above 10000 the count is scaled, e.g. 25000 gives 2.5, formatted by formatFloorPrice
            // and followed by W热度. Exactly 10000 shows 10000热度.
            if(liveListBean.HotValue > 10000){
                tvSeeCount.setText(FormatUtils.formatFloorPrice(liveListBean.HotValue / 10000.0 , false) + "W热度");
            }else {
                tvSeeCount.setText(liveListBean.HotValue + "热度");
            }
            tvSeeCount.setVisibility(VISIBLE);
            llLiveStatus.setBackgroundColor(ResUtils.getColor(R.color.color_main));
        }else if(liveListBean.PlanStatus == 2){
            tvStatus.setText("预告");
            tvStatus.setPadding(margin, 0, margin, 0);
            // StartTime is parsed as yyyy-MM-dd HH:mm:ss and only its clock part is shown. A start
            // at 20:30:00 appears as 20:30 after the DateDes text and a space.
            tvSeeCount.setText(StringUtils.handlerString(liveListBean.DateDes) + " "+ DateUtils.getDateFormat(DateUtils.formatToLong(liveListBean.StartTime,"yyyy-MM-dd HH:mm:ss"),"HH:mm"));
            ivLiving.setVisibility(GONE);
            tvSeeCount.setVisibility(VISIBLE);
            llLiveStatus.setBackgroundColor(ResUtils.getColor(R.color.color_second_main));
        }else if(liveListBean.PlanStatus == 3){
            tvStatus.setText("回放");
            tvStatus.setPadding(margin, 0, margin, 0);
            ivLiving.setVisibility(GONE);
            tvSeeCount.setVisibility(GONE);
            llLiveStatus.setBackgroundColor(Color.parseColor("#859EBC"));
        }else {
            // Unknown statuses hide the badge and the count line.
            llLiveStatus.setVisibility(GONE);
            tvSeeCount.setVisibility(GONE);
        }

    }

}
