/*
 * Shows one home-page advertisement as a card image. When the image is tapped, it runs the ad's
 * standard jump and then notifies an optional listener with the same bean as both data arguments.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

/**
 * des：首页广告位-卡片View
 */

public class HomeAdvertisingCardView extends FrameLayout {

    private Context mCtx;
    private RadiusImageView imageView;

    /**
     * The listener is read only when a tap happens, so it can be set before or after setGoodsInfo.
     * If it stays null, a tap runs only the ad jump.
     */
    public void setOnCardViewClickListener(OnCardViewClickListener<BaseAdBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    private OnCardViewClickListener<BaseAdBean> onCardViewClickListener;

    public HomeAdvertisingCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeAdvertisingCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView(context);
    }

    private void initView(Context mCtx) {
        LayoutInflater.from(mCtx).inflate(R.layout.item_home_new_goods_advertising_card, this, true);
        imageView = findViewById(R.id.iv_card_ad);
    }

    /**
     * Loads PicUrl into the image and replaces any earlier click handler, so a tap always refers
     * to the latest bean passed in.
     */
    public void setGoodsInfo(BaseAdBean baseAdBeans) {
        baseAdBean = baseAdBeans;
        ImageLoaderUtils.loadImage(mCtx, baseAdBeans.PicUrl, imageView);
        imageView.setOnClickListener(v -> {
            ItemClickJumpUtils.adClick(getContext(), baseAdBeans);
            if(onCardViewClickListener != null){
                // The first argument is always 9, and the same bean fills both remaining
                // parameters.
                onCardViewClickListener.onClick(9,baseAdBeans,baseAdBeans);
            }
        });

    }

    /**
     * Holds the bean from the latest setGoodsInfo call.
     */
    private BaseAdBean baseAdBean;
}
