/*
 * Shows a live-product card from a HomeChannelLiveBean. The constructor inflates the layout and
 * binds its image and text views, and setGoodsInfo fills them. A click opens
 * GoodsLiveDetailsActivity for the bean's Id, then reports code 11 to the optional listener.
 * jumpBean is only stored and forwarded to the listener; it is never used for navigation here.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeChannelLiveBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.module.main.ui.activity.GoodsLiveDetailsActivity;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

public class HomeLiveGoodsCardView extends FrameLayout {

    private HomeChannelLiveBean homeCardLiveBean;
    private BaseAdBean jumpBean;

    private OnCardViewClickListener<HomeChannelLiveBean> onCardViewClickListener;
    private RadiusImageView ivPic;
    private TextView tvContext;
    private Context mCtx;

    public HomeLiveGoodsCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeLiveGoodsCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView(context);
    }

    private void initView(Context context) {
        //获取view
        LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_live_card, this, true);
        ivPic = findViewById(R.id.iv_pic);
        tvContext = findViewById(R.id.tv_content);

        // The details page opens only when a bean is set, but the listener is called either way,
        // possibly with null beans.
        setOnClickListener(v -> {
            handlerDefaultEvent(context);
            if (onCardViewClickListener != null) {
                onCardViewClickListener.onClick(11, jumpBean, homeCardLiveBean);
            }
        });
    }


    public void setOnCardViewClickListener(OnCardViewClickListener<HomeChannelLiveBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    private void handlerDefaultEvent(Context context) {
        if (homeCardLiveBean != null) {
            GoodsLiveDetailsActivity.goToPage(context, homeCardLiveBean.Id, true);
        }
    }

    /**
     * Both fields are replaced before the null check, so passing null clears what a click will use
     * while the previous image and text stay on screen.
     */
    public void setGoodsInfo(HomeChannelLiveBean homeCardLiveBean, BaseAdBean jumpBean) {
        this.jumpBean = jumpBean;
        this.homeCardLiveBean = homeCardLiveBean;
        if (this.homeCardLiveBean == null) {
            return;
        }
        ImageLoaderUtils.loadImage(mCtx, homeCardLiveBean.IndexPic, ivPic);
        // Recommend goes through StringUtils.handlerString before it is turned into a spannable
        // with the home_card_live_icon drawable.
        tvContext.setText(StringSpannableUtils.getSpannableLiveImgString(mCtx, StringUtils.handlerString(this.homeCardLiveBean.Recommend), R.drawable.home_card_live_icon));
    }
}
