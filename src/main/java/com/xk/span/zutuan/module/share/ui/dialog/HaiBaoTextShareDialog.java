/*
 * Shows a share sheet for either a poster image or a link, plus an optional block of copyable
 * text. newInstance picks image mode when an image path is given, and otherwise link mode with
 * title, content and picture. initViewAndData hides or relabels the rows to match that mode, loads
 * the image and picks its scale type from the aspect ratios. onClick sends each button to close,
 * copy, save or copy-link, or a platform share through ShareUtils with the listener from
 * setShareListener, then dismisses. That listener should be set before a platform button is
 * tapped, or share results go to a null listener.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * 分享海报和文案的dialog
 */

public class HaiBaoTextShareDialog extends BaseFragmentDialog implements View.OnClickListener {

    /**
     * Shown in the copy block and copied verbatim by the copy button; may be set in either mode.
     */
    private String text;
    /**
     * A non-empty value puts the dialog in image mode; initViewAndData and onClick both branch on
     * it.
     */
    private String imagePath;

    /**
     * Passed unchanged to ShareUtils on every platform share; null until setShareListener is
     * called.
     */
    private PlatformActionListener actionListener;

    /**
     * Filled only in link mode by newInstance; link is also what the save button copies in that
     * mode.
     */
    private String linkWithTitle, link, linkWithContent, linkWithPic;
    /**
     * Kept as a field so the image callback and the posted runnable can reach the same view.
     */
    ImageView ivBg;

    @Override
    protected void initViewAndData(View view) {
        // With neither an image nor a link there is nothing to share, so the whole platform and
        // save row is hidden and its buttons get no click listeners.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(link)) {
            view.findViewById(R.id.items).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
            view.findViewById(R.id.tv_share_wx_f).setOnClickListener(this);
            view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
            view.findViewById(R.id.tv_share_sina).setOnClickListener(this);

            view.findViewById(R.id.tv_save).setOnClickListener(this);
        }
        if (TextUtils.isEmpty(text)) {
            view.findViewById(R.id.copys).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.text)).setText(text);
            view.findViewById(R.id.copy).setOnClickListener(this);
        }
        // In link mode the save button becomes a copy-link button; onClick makes the matching
        // choice by testing imagePath.
        if (!TextUtils.isEmpty(link)) {
            TextView tv_save = view.findViewById(R.id.tv_save);
            tv_save.setText("复制链接");
            tv_save.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.haibao_text_share_copy_link, 0, 0);
        }
        view.findViewById(R.id.close).setOnClickListener(this);
        if (!TextUtils.isEmpty(imagePath)) {
            ivBg = view.findViewById(R.id.iv_bg);
            // The callback receives the loaded image's width and height, which are compared with
            // the view's size below.
            ImageLoaderUtils.loadImageNoDefaultNoCache(getContext(), imagePath, ivBg, new ImageLoaderUtils.Callback() {
                @Override
                public void onResourceReady(int width, int height) {
                    // Posting defers the check until after layout, when the view's size is
                    // measured; a size of zero is skipped and the scale type stays as set in the
                    // layout.
                    ivBg.post(() -> {
                        int w = ivBg.getWidth();
                        int h = ivBg.getHeight();
                        if (w > 0 && h > 0) {
                            // Compares width-to-height ratios: an image of 1080x1920 (0.5625) in a
                            // 1000x1500 view (0.667) is narrower, so CENTER_INSIDE; a 1200x1200
                            // image (1.0) is wider, so FIT_END.
                            float whOld = (float) width / height;
                            float whNew = (float) w / h;
                            if (whOld > whNew) {
                                ivBg.setScaleType(ImageView.ScaleType.FIT_END);
                            } else {
                                ivBg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * A non-empty image path wins, and the link arguments are then ignored, so the dialog is only
     * ever in one mode; text is kept in both. Values go straight into fields, not into a Bundle.
     */
    public static HaiBaoTextShareDialog newInstance(String imagePathStr, String txt, String linkStr, String linkWithTitleStr, String linkWithContentStr, String linkWithPicStr) {
        HaiBaoTextShareDialog shareDialog = new HaiBaoTextShareDialog();
        if (!TextUtils.isEmpty(imagePathStr)) {
            shareDialog.imagePath = imagePathStr;
            shareDialog.text = txt;
        } else {
            shareDialog.text = txt;
            shareDialog.link = linkStr;
            shareDialog.linkWithTitle = linkWithTitleStr;
            shareDialog.linkWithContent = linkWithContentStr;
            shareDialog.linkWithPic = linkWithPicStr;
        }
        return shareDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // DialogFragment.show commits with commit(), which throws once the host's state is saved;
        // the fallback adds the same fragment with commitAllowingStateLoss so the dialog still
        // appears.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 平台分享结果监听
     *
     * @param actionListener
     */
    public void setShareListener(PlatformActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // Set by the platform branches below; the close, copy and save branches return before it
        // is read.
        String platform = "";
        boolean isShareImage = !TextUtils.isEmpty(imagePath);
        if (v.getId() == R.id.close) {
            dismiss();
            return;
        } else if (v.getId() == R.id.copy) {
            AppClipboardUtils.copyText(text);
            dismiss();
            return;
        } else if (v.getId() == R.id.tv_share_wx) {
            platform = Wechat.NAME;
        } else if (v.getId() == R.id.tv_share_wx_f) {
            platform = WechatMoments.NAME;
        } else if (v.getId() == R.id.tv_share_qq) {
            platform = QQ.NAME;
        } else if (v.getId() == R.id.tv_share_sina) {
            platform = SinaWeibo.NAME;
        } else if (v.getId() == R.id.tv_save) {
            if (isShareImage) {
                // Saving and dismissing run inside the callback handed to permissionsRequest, so
                // the dialog stays open until that callback runs.
                PermissionsUtils.getInstance().permissionsRequest(getActivity(), PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
                    //保存到相册
                    FileUtils.saveSelectedPicToGallery(getActivity(), imagePath, true);
                    dismiss();
                });
            } else {
                //复制链接
                AppClipboardUtils.copyText(link);
                dismiss();
            }
            return;
        }
        // Only the four platform buttons reach this point: image mode shares the file at
        // imagePath, and link mode builds a link card that passes link as both the second and the
        // fifth argument.
        if (isShareImage) {
            SharePicInfo sharePicInfo = SharePicInfo.create(imagePath);
            ShareUtils.shareImage(platform, sharePicInfo, actionListener);
        } else {
            ShareLinkInfo shareLinkInfo = ShareLinkInfo.create(linkWithTitle, link, linkWithContent, linkWithPic, link);
            ShareUtils.shareLink(platform, shareLinkInfo, actionListener);
        }
        dismiss();
    }

    @Override
    protected int getLayout() {
        return R.layout.haibao_text_share_dialog;
    }
}
