/*
 * Shows one live-stream card: a cover image, a title and a status badge whose label, icon, colour
 * and count line depend on the bean's PlanStatus. Every constructor inflates live_hot_list_view
 * into this view and caches its children in initView. setData then copies a LiveListBean into
 * those children, and it may be called again with another bean. The badge container is made
 * visible before the status branch, so a bean that hid it does not leave it hidden for the next
 * one.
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
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;

public class LiveHotListView extends FrameLayout{
    private RadiusImageView ivLiveImg;
    private RadiusLinearLayout llLiveStatus;
    private ImageView ivLiving;
    private TextView tvStatus,tvSeeCount,tvLiveTitle;
    /**
     * Last bean given to setData, kept even when null; it is null until the first call.
     */
    private LiveListBean liveListBean;


    public LiveHotListView(@NonNull Context context) {
        this(context,null);
    }

    public LiveHotListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveHotListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Needs API 21 because it forwards defStyleRes to the four-argument FrameLayout constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveHotListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        // The layout is attached straight to this view, so the findViewById calls below search its
        // own children.
        LayoutInflater.from(context).inflate(R.layout.live_hot_list_view, this, true);
        ivLiveImg = (RadiusImageView) findViewById(R.id.iv_live_img);
        llLiveStatus = (RadiusLinearLayout) findViewById(R.id.ll_status_bg);
        ivLiving = (ImageView) findViewById(R.id.iv_living);
        tvStatus = (TextView) findViewById(R.id.tv_live_status);
        tvSeeCount = (TextView) findViewById(R.id.tv_see_count);
        tvLiveTitle = (TextView) findViewById(R.id.tv_live_title);
        // During construction this field is still null, so the call returns at the null check and
        // nothing is drawn.
        setData(liveListBean);
    }

    /**
     * The bean is stored before the check, so a call made before the views exist is not lost. The
     * ivLiveImg test stands for all the cached views, since initView fills them together.
     */
    public void setData(LiveListBean bean){
        this.liveListBean = bean;
        if(ivLiveImg == null || liveListBean == null){
            return;
        }
        ImageLoaderUtils.loadImage(getContext(), liveListBean.PicUrl, ivLiveImg);
        tvLiveTitle.setText(liveListBean.Title);
        // 8dp in pixels, used as side padding for the status label in the 预告 and 回放 cases.
        int margin = DensityUtil.dip2px(8);
        llLiveStatus.setVisibility(VISIBLE);
        // Live now: the label is emptied and unpadded, so the badge shows only the live_ing icon.
        if(liveListBean.PlanStatus == 1){
            tvStatus.setText("");
            tvStatus.setPadding(0, 0, 0, 0);
            ivLiving.setVisibility(VISIBLE);
            ImageLoaderUtils.loadImageNoDefault(getContext(), R.mipmap.live_ing, ivLiving);
            // Counts above 10000 are scaled, e.g. 25000 gives 2.5, which goes through
            // formatFloorPrice with false and gets W热度 appended. Exactly 10000 takes the else
            // branch and shows 10000热度.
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
            // StartTime must match yyyy-MM-dd HH:mm:ss. Only its clock part is kept, so a start at
            // 20:30:00 shows as 20:30 after the DateDes text and a space.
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
            // Any other PlanStatus hides both the badge and the count line.
            llLiveStatus.setVisibility(GONE);
            tvSeeCount.setVisibility(GONE);
        }

    }

}
