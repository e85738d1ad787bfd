/*
 * Builds one entry of a goods detail feed from a single layout, showing either text or an image.
 * The type given to the first constructor picks the branch. Type 1 puts content into the text view
 * and hides the image. Type 2 treats content as an image URL, fetches it once as a bitmap to read
 * its size, sizes the image view from that size, then loads the URL into the view. Any other type,
 * including the 0 left by the other two constructors, leaves the inflated layout as it is.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.autolayout.AutoImageView;

public class GoodsTextLiveLayout extends FrameLayout {
    private Context mCtx;
    private String content;
    private String pic;
    private int type;

    public GoodsTextLiveLayout(Context context,String content,int type) {
        super(context);

        // Both fields must be set before initView, because initView reads them only once and
        // nothing refreshes the view later.
        this.content = content;
        this.type = type;

        initView(context);
    }

    public GoodsTextLiveLayout(Context context,String pic) {
        super(context);

        this.pic = pic;

        initView(context);
    }

    public GoodsTextLiveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }


    private void initView(Context context) {
        mCtx = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.item_goods_details_live_text, this, true);
        AutoImageView ivPic = rootView.findViewById(R.id.iv_pic);
        ImageView ivNormPic = rootView.findViewById(R.id.iv_norm_pic);
        if (type == 2){
            ivPic.setVisibility(VISIBLE);
            // Glide will not start a load for a destroyed activity, so the image request is
            // skipped when the host activity is finishing.
            if (AndroidUtils.isActivityFinished(mCtx)) return;
            GlideApp.with(mCtx)
                    .asBitmap()
                    .load(content)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int intrinsicHeight = resource.getHeight();
                            int intrinsicWidth = resource.getWidth();
                            // Example on a 1080 px wide screen: a 600x800 bitmap is taller than
                            // wide and wider than 540, so it gets (1,1,2). A 400x300 bitmap
                            // reaches the next branch with (1,400,300). A 500x500 bitmap gets
                            // (1,1,1).
                            if (intrinsicWidth == intrinsicHeight){
                                ivPic.setAutoViewInfo(1,1,1);
                            }else if (intrinsicHeight > intrinsicWidth && DensityUtil.getDisplayWidthPixels()/2 < intrinsicWidth){
                                ivPic.setAutoViewInfo(1,1,2);
                            }else if(intrinsicWidth > intrinsicHeight && intrinsicWidth < 500){
                                ivPic.setAutoViewInfo(1,intrinsicWidth,intrinsicHeight);

                            }else {
                                ivPic.setAutoViewInfo(1,intrinsicWidth,intrinsicHeight);
                            }
                            Log.d("GoodsTextLiveLayout","width:"+intrinsicWidth+":h:"+intrinsicHeight+": url:"+content);
                            // The bitmap above is used only to read its dimensions; the image view
                            // gets the picture through this second load of the same URL.
                            ImageLoaderUtils.loadImage(mCtx,content,ivPic);
                        }
                    });

        }else if (type == 1){
            ivPic.setVisibility(GONE);
            TextView tvText = rootView.findViewById(R.id.tv_text);
            tvText.setText(content);
        }
    }



}
