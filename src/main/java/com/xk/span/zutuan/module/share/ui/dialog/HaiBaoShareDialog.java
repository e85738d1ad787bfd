/*
 * Shows a poster image from the string passed to newInstance and lets the user share it to WeChat,
 * WeChat Moments, QQ or QZone through ShareSDK, or save it to the gallery. Each share button wraps
 * that string with SharePicInfo.create, passes it with the listener from setShareListener, then
 * dismisses.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * 海报分享对话框
 */

public class HaiBaoShareDialog extends BaseFragmentDialog implements View.OnClickListener {
    private ImageView ivBg;
    private String data;
    private PlatformActionListener actionListener;

    @Override
    protected void initViewAndData(View view) {
        view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wx_f).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq_f).setOnClickListener(this);
        view.findViewById(R.id.tv_save).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        // With arguments but an empty string, setup stops before loading; with no arguments, data
        // stays null and is still handed to the image loader.
        if (getArguments() != null) {
            data = getArguments().getString("data", "");
            if (TextUtils.isEmpty(data)) return;
        }
        ImageLoaderUtils.loadImageNoDefaultNoCache(getContext(), data, ivBg);
    }

    public static HaiBaoShareDialog newInstance(String data) {
        HaiBaoShareDialog dialog = new HaiBaoShareDialog();
        Bundle bundle = new Bundle();
        // The string travels in the arguments Bundle, which the framework restores when it
        // recreates the fragment.
        bundle.putString("data", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the normal show throws, for example after the activity saved its state, the dialog is
        // added with commitAllowingStateLoss so it still appears, though that transaction can be
        // lost on restore.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public void setShareListener(PlatformActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // With no image string every button does nothing, including close.
        if (TextUtils.isEmpty(data)) return;
        switch (v.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            case R.id.tv_share_wx://微信
                // actionListener is passed as it stands and is null when setShareListener was
                // never called.
                ShareUtils.shareImage(Wechat.NAME, SharePicInfo.create(data), actionListener);
                dismiss();
                break;
            case R.id.tv_share_wx_f://朋友圈
                ShareUtils.shareImage(WechatMoments.NAME, SharePicInfo.create(data), actionListener);
                dismiss();
                break;
            case R.id.tv_share_qq://qq
                ShareUtils.shareImage(QQ.NAME, SharePicInfo.create(data), actionListener);
                dismiss();
                break;
            case R.id.tv_share_qq_f://qq空间
                ShareUtils.shareImage(QZone.NAME, SharePicInfo.create(data), actionListener);
                dismiss();
                break;
            case R.id.tv_save:
                // Saving waits for storage permission; the dialog dismisses only inside the
                // granted callback, so it stays open if that callback does not run.
                PermissionsUtils.getInstance().permissionsRequest(getActivity(), PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能",
                        () -> {
                            FileUtils.saveSelectedPicToGallery(getActivity(), data, true);
                            dismiss();
                        });
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.haibao_share_dialog;
    }

}
