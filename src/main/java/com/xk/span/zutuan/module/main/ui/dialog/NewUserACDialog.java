/*
 * Shows a full-width promotional image dialog described by a GoldeggParam. The param must be set
 * with setNewUserACInfo before inflateMainView runs, since initView reads it once to start an
 * asynchronous image load. Tapping the image opens the param's Url through MGRouter. When
 * NeedLogin is 1 and no user is present, it goes to the quick login page first. Every tap path and
 * the close button dismiss the dialog.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.bean.param.GoldeggParam;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.widget.autolayout.AutoImageView;

public class NewUserACDialog extends BaseAnimDialog implements View.OnClickListener{

    private GoldeggParam newUserACInfo;
    public NewUserACDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup root, LayoutInflater inflater) {
        final View mainView= LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_new_user_ac,root,false);
        // The view is attached to root before initView, which looks up the click targets through
        // the dialog's own findViewById rather than through mainView.
        root.addView(mainView);
        initView(mainView);
        return mainView;
    }

    public void setNewUserACInfo(GoldeggParam newUserACInfo) {
        this.newUserACInfo = newUserACInfo;
    }

    private void initView(final View mainView){
        final AutoImageView mIvAdv=mainView.findViewById(R.id.iv_adv);
       if(newUserACInfo != null){
           //广告图片更新
           GlideApp.with(getContext())
                   .asBitmap()
                   .load(newUserACInfo.Pic)
                   .into(new SimpleTarget<Bitmap>() {
                       @Override
                       public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                           // The load finishes later, so by then the owner activity set in
                           // createACDialog may be finished or the dialog dismissed; in either
                           // case the bitmap is dropped.
                           if(AndroidUtils.isActivityFinished(getOwnerActivity())){
                               return;
                           }
                           if(!isShowing()) return;
                           final int bitmapWidth=resource.getWidth();
                           final int bitmapHeight=resource.getHeight();
                           // A bitmap with a zero or negative side is skipped and the view gets no
                           // image; otherwise its real width and height go to setAutoViewInfo
                           // before the bitmap is set.
                           if(bitmapWidth <=0 || bitmapHeight <=0){
                               return;
                           }
                           mIvAdv.setAutoViewInfo(1,bitmapWidth,bitmapHeight);
                           mIvAdv.setImageBitmap(resource);
                       }
                   });
       }

        findViewById(R.id.iv_adv).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getDisplayWidthPixels();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_adv:
                if(newUserACInfo != null){
                    int jumpType=newUserACInfo.NeedLogin;  //判断是否需要登录,1:需要登录；默认不需要登录
                    String url=newUserACInfo.Url;     //跳转的链接页
                    if(!TextUtils.isEmpty(url)){
                        // NeedLogin of 1 with no current user opens UserQuickLoginActivity with
                        // code 99 and the target url; any other value, or a logged-in user, routes
                        // directly.
                        if (jumpType == 1) {
                            if(!MGUserUtils.hasMGUser()){
                                UserQuickLoginActivity.goToPage(getContext(), 99,url);
                                dismiss();
                            }else{
                                MGRouter.route(getContext(),url);
                                dismiss();
                            }
                        } else {
                            MGRouter.route(getContext(),url);
                            dismiss();
                        }
                    }else{
                        dismiss();
                    }
                }else{

                    dismiss();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public static NewUserACDialog createACDialog(Activity context){
        NewUserACDialog dialog=new NewUserACDialog(context);
        // The owner activity set here is what the image callback checks before touching the view.
        dialog.setOwnerActivity(context);
        return dialog;
    }
}
