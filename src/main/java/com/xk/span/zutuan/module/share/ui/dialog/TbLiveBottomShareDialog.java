/*
 * A full-width bottom sheet that previews a share image and shares it through ShareUtils.
 * setSharePicInfo must be called before the view is inflated, because initViews loads
 * sharePicInfo.picPath into the preview. The two WeChat buttons share straight away without a
 * callback. Other known ids map to a platform name, and one shared call passes that name to
 * ShareUtils with a listener that ignores every result. Every click path ends by dismissing the
 * dialog.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.HashMap;

public class TbLiveBottomShareDialog extends BaseBottomAnimDialog implements View.OnClickListener {
    /**
     * Platform name passed for the share_other button, alongside the platform NAME constants.
     */
    private static final String SHARE_OTHER = "share_other";
    private final Context mContext;
    private SharePicInfo sharePicInfo;
    private String imagePatch;
    private ImageView ivBg;

    public TbLiveBottomShareDialog(Context context) {
        super(context);
        mContext =  context;
    }

    /**
     * Attaches the inflated layout to root itself, because it inflates with attachToRoot set to
     * false.
     */
    @Override
    protected View inflateMainView(ViewGroup root, LayoutInflater inflater ) {
        View view = inflater.inflate(R.layout.dialog_share_tblive,root,false);
        root.addView(view);
        initViews(view);
        return view;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getDisplayWidthPixels();
    }
    /**
     * Only the close button and the two WeChat buttons get click listeners here.
     */
    private void initViews(View v){
        v.findViewById(R.id.close).setOnClickListener(this);
        v.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        v.findViewById(R.id.tv_share_wx_f).setOnClickListener(this);

        ivBg = v.findViewById(R.id.iv_bg);

        // Shows the image to be shared as a rounded preview.
        ImageLoaderUtils.loadRoundedImage(mContext,sharePicInfo.picPath, ivBg,6);

    }
    @Override
    public void onClick(View v) {
        // Stays null for ids that have no case. That null platform is still
        // passed to ShareUtils.shareImage below.
        String platformName = null;
        switch (v.getId()){
            //取消
            case R.id.close:
            // Close and cancel dismiss without sharing anything.
            case R.id.tv_share_cancel:
                dismiss();
                return;

            case R.id.tv_share_wx_f:
                // The two WeChat buttons share once and then return, skipping the common share call
                // below.
                ShareUtils.shareImage(WechatMoments.NAME, sharePicInfo,null);
                dismiss();
                return;
            case R.id.tv_share_wx:
                ShareUtils.shareImage(Wechat.NAME, sharePicInfo,null);
                dismiss();
                return;
            //微信好友
            case R.id.share_weixin:
                platformName = Wechat.NAME;
                break;

            //朋友圈
            case R.id.share_friends:
                platformName = WechatMoments.NAME;
                break;

            //QQ好友
            case R.id.share_qq:
                platformName = QQ.NAME;
                break;
            //QQ空间
            case R.id.share_qq_zone:
                platformName = QZone.NAME;
                break;
            //其他
            case R.id.share_other:
                platformName = SHARE_OTHER;
                break;

            //其他平台
            case R.id.share_more_platform:
                platformName = "share_more_platform";
                break;
        }
        // All three callbacks are empty, so the outcome of the share is not acted on, and the
        // dialog dismisses right after the call.
        ShareUtils.shareImage(platformName, sharePicInfo, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        dismiss();
    }

    /**
     * Sends img as plain text with a fixed subject to a named QQ component. FLAG_ACTIVITY_NEW_TASK
     * lets a non-activity context start it.
     */
    private static void shareQQ(Context activity, String img) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        shareIntent.putExtra(Intent.EXTRA_TEXT, img);
        // Adding flag for opening the application in New Task
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setComponent(new ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity"));
        activity.startActivity(shareIntent);
    }

    public void setSharePicInfo(SharePicInfo sharePicInfo) {
        this.sharePicInfo = sharePicInfo;
    }

    /**
     * Single-method callback with a dismiss() method.
     */
    public interface onClickDismiss{
        void dismiss();
    }

}
