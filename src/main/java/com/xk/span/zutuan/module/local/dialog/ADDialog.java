/*
 * Shows an image ad in an animated dialog. The ad bean must be set with setDataBean before
 * inflateMainView runs, because initView reads it without a null check. The image is loaded twice:
 * once through ImageLoaderUtils into the view, and once as a Glide bitmap whose width sizes the
 * view. Tapping the image opens the ad, and the no-hint row stores the current time before
 * dismissing.
 */
package com.xk.span.zutuan.module.local.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class ADDialog extends BaseAnimDialog implements View.OnClickListener {
    private final Activity context;

    public ADDialog(Activity context) {
        super(context);
        this.context = context;
    }

    private BaseAdBean newUserDialogBean;
    public void setDataBean(BaseAdBean bean) {
        newUserDialogBean = bean;
    }
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflate) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_adv, null);
        parent.addView(view);
        initView(view);
        return view;
    }
    private void initView(View v){
        ImageView mIvAdv = (ImageView) v.findViewById(R.id.iv_adv);
        if (!TextUtils.isEmpty(newUserDialogBean.PicUrl) && !newUserDialogBean.PicUrl.contains("http"))
            newUserDialogBean.PicUrl = "http:" + newUserDialogBean.PicUrl;
        String url = newUserDialogBean.PicUrl;
        // The instanceof test fails only when context is null. The lifecycle check skips the load
        // for a finishing or destroyed activity.
        if (context instanceof Activity) {
            if (!context.isDestroyed() && !context.isFinishing()) {
                ImageLoaderUtils.loadImageNoDefault(getContext(), url, mIvAdv);
            }
        }
        // The application context keeps this request independent of the activity.
        GlideApp.with(MainApplication.getAppContext())
                .asBitmap()
                .load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvAdv.getLayoutParams();
                // The width is the bitmap width passed through dip2px, capped at 80% of the real
                // display width. For example, on a 1080 px display a result of 1000 is cut to 864.
                params.width = Math.min(DensityUtil.dip2px(width), (int) (DensityUtil.getDisplayRealWidthPixels() * 0.8));
                params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
                // Adjusting the bounds with a WRAP_CONTENT height keeps the aspect ratio at the
                // chosen width.
                mIvAdv.setAdjustViewBounds(true);
                mIvAdv.setLayoutParams(params);
                mIvAdv.setImageBitmap(resource);
            }
        });

        findViewById(R.id.iv_adv).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_no_hint).setOnClickListener(this);
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getDisplayWidthPixels();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_adv:
                // The ad opens from the owner activity, so that activity must be alive. The dialog
                // is dismissed whether or not the ad opened.
                if(newUserDialogBean!=null && getOwnerActivity()!=null && !getOwnerActivity().isFinishing() && !getOwnerActivity().isDestroyed()){
                    ItemClickJumpUtils.adClick(getOwnerActivity(), newUserDialogBean);
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_no_hint:
                // The formatted current time is stored under LocalTcAdTime in the common store,
                // but only when an ad bean is set.
                if(newUserDialogBean!=null)
                    SpHelper.create("common")
                            .putString("LocalTcAdTime", DateUtils.getTimeTransformDate(System.currentTimeMillis()))
                            .commit();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // The activity may die during the 120 ms delay, so notDestroy is checked again when the
        // delayed task runs.
        ExecUtils.handler.postDelayed(() -> {
            if (ActivityUtils.notDestroy(ADDialog.this.context))
                super.show();
        },120);
    }
}
