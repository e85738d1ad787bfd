/*
 * Shows one picture tile with a tap-to-toggle select mark and keeps a path to a cached copy of the
 * picture. addImageUrl shows a rounded preview at once, then asks Glide for the full bitmap,
 * writes it to a cache file on an IO thread, and back on the main thread stores that file path and
 * reloads the picture from it. Each tap on the mark flips it and posts a
 * GoodsShareSelectChangeEvent, which carries no data, so receivers must read getSelect themselves.
 * A tap on the picture opens ImageZoomVPActivity with whatever path is held at that moment.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.event.GoodsShareSelectChangeEvent;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.DefAutoUnbindObserver;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class GoodsPicShareLayout extends FrameLayout {
    private ImageView ivPic;
    private ImageView ivSelect;
    private Context mContext;
    /**
     * Path returned by FileUtils.saveImageToCache, assigned only when that path is non-empty, so
     * it stays null until the background save finishes; getPatch and the picture click can see
     * null before then.
     */
    private String patch;

    public GoodsPicShareLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoodsPicShareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once whichever one a
     * caller uses.
     */
    public GoodsPicShareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches layout_pics directly to this FrameLayout, which is why
        // the returned view can be searched for the two children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_pics, this);
        ivPic = inflate.findViewById(R.id.iv_pic);
        ivSelect = inflate.findViewById(R.id.iv_select);
        ivSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivSelect.setSelected(!ivSelect.isSelected());
                EventBus.getDefault().post(new GoodsShareSelectChangeEvent());
            }
        });
        ivPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageZoomVPActivity.goToPage(mContext, patch);
            }
        });
    }

    /**
     * Changes the mark without posting GoodsShareSelectChangeEvent, unlike a tap, so a caller that
     * sets many tiles must trigger any recount itself.
     */
    public void setSelect(boolean isSelect) {
        if (ivSelect != null) {
            ivSelect.setSelected(isSelect);
            invalidate();
        }
    }

    public void addImageUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Returns before any Glide request is started for an activity that is already finishing.
        if (AndroidUtils.isActivityFinished(mContext)) {
            return;
        }
        // The rounded preview with radius argument 6 appears at once, while the separate bitmap
        // request below fetches the picture again for caching.
        ImageLoaderUtils.loadRoundedImage(mContext, imageUrl, ivPic, 6);
        GlideApp.with(mContext)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Writing the file is kept off the main thread by the IO scheduler, and
                        // the result is moved back to the main thread because the callback touches
                        // views.
                        Observable.just(bitmap).subscribeOn(Schedulers.io())
                                .map(new Function<Bitmap, String>() {
                                    @Override
                                    public String apply(Bitmap bitmap) {
                                        // The cache file name is the MD5 of the URL, so loading
                                        // the same URL twice writes the same name; if the MD5
                                        // comes back empty, the current time in milliseconds is
                                        // used instead, so each load gets a new name.
                                        String md5 = MD5Utils.getMD5(imageUrl);
                                        return FileUtils.saveImageToCache(bitmap
                                                , TextUtils.isEmpty(md5) ? "" + System.currentTimeMillis() : md5
                                                , "goodsShareCache");
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DefAutoUnbindObserver<String>() {
                                    @Override
                                    protected void onSuccess(String s) {
                                        // An empty path from the save leaves patch and the rounded
                                        // preview as they were.
                                        if (!TextUtils.isEmpty(s)) {
                                            patch = s;
                                            // Swaps the rounded preview for the cached file, so
                                            // the tile then shows exactly what getPatch points to.
                                            ImageLoaderUtils.loadImage(mContext, s, ivPic);
                                            invalidate();
                                        }
                                    }
                                });
                    }
                });
    }

    public String getPatch() {
        return patch;
    }

    public boolean getSelect() {
        return ivSelect.isSelected();
    }
}
