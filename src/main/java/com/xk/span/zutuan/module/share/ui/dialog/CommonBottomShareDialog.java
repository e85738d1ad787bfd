/*
 * Shows a full-width bottom sheet for sharing one piece of content (a picture, several pictures, a
 * link, a video or text) to QQ, WeChat, Moments, QZone or a "more" entry. It also offers buttons
 * to save pictures or a video and an optional custom action. Callers build it with createDialog,
 * then call one content setter and optionally setShareListener before show. Each setter stores its
 * values and updates views only if they already exist, and initViews applies the stored values
 * once the layout is inflated. onClick turns the tapped button into a platform name, chooses a
 * ShareUtils call from isSharingVideo and shareType, and then dismisses.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.share.ShareMultiPicInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.ShareVideoInfo;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.module.share.util.SystemSharePlatform;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MGCommonService;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;

import java.io.FileNotFoundException;

/**
 * @Description 使用方法: CommonBottomShareDialog dialog = CommonBottomShareDialog.createDialog(this);
 * dialog.setShareLinkInfo(mShareInfo);
 * dialog.show();
 */
@Deprecated
public class CommonBottomShareDialog extends BaseBottomAnimDialog implements View.OnClickListener {

    /**
     * Cached views stay null until inflateMainView runs, so every setter that touches them checks
     * for null first.
     */
    private TextView tvCancel;
    private View shareHaiBao;

    @Override
    protected View inflateMainView(ViewGroup dialogContent, LayoutInflater inflater) {
        // Inflating against dialogContent without attaching gives the root that container's layout
        // params; the view is then added by hand before initViews wires it.
        View view = inflater.inflate(R.layout.dialog_share_common_bottom, dialogContent, false);
        dialogContent.addView(view);
        initViews(view);
        return view;
    }

    @Override
    protected int getDialogWidth() {
        // Uses the full display width so the sheet spans the screen horizontally.
        return DensityUtil.getDisplayWidthPixels();
    }

    private void initViews(View root) {
        // Any tap on the root that no child button consumes dismisses the dialog.
        root.setOnClickListener(view -> CommonBottomShareDialog.this.dismiss());

        savePics = root.findViewById(R.id.save_pics);
        // 自定义分享
        otherView = root.findViewById(R.id.share_other);
        ivOther = (ImageView) root.findViewById(R.id.iv_other);
        tvOther = (TextView) root.findViewById(R.id.tv_other);
        tvCancel = (TextView) root.findViewById(R.id.tv_share_cancel);
        mLlShareMoreRoot = (LinearLayout) root.findViewById(R.id.share_more_platform);

        savePics.setOnClickListener(this);
        otherView.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // 保存图片
        savePics.setVisibility(showSaveImage ? View.VISIBLE : View.GONE);

        saveVideo = root.findViewById(R.id.save_video);
        saveVideo.setOnClickListener(this);
        shareVideo = root.findViewById(R.id.share_video);
        shareVideo.setOnClickListener(this);
        // The video buttons appear only if setShareVideoInfo was given a non-empty URL before
        // inflation. A later setShareVideoInfo call does not show them.
        if (shareVideoInfo != null && !TextUtils.isEmpty(shareVideoInfo.videoUrl)) {
            showShareVideo();
        } else {
            hideShareVideo();// 隐藏分享视频按钮
        }

        root.findViewById(R.id.share_qq).setOnClickListener(this);
        root.findViewById(R.id.share_weixin).setOnClickListener(this);
        root.findViewById(R.id.share_friends).setOnClickListener(this);
        root.findViewById(R.id.share_qq_zone).setOnClickListener(this);
        shareHaiBao = root.findViewById(R.id.share_haibao);
        // Uses the same id as mLlShareMoreRoot, so both fields refer to one view, and setShowMore
        // hides the whole more-platform row.
        moreView = root.findViewById(R.id.share_more_platform);
        moreView.setOnClickListener(this);

        // onlyShareVideo overrides the visibility chosen above: save stays visible and share-video
        // stays hidden even when the URL is empty.
        if (onlyShareVideo) {
            saveVideo.setVisibility(View.VISIBLE);
            shareVideo.setVisibility(View.GONE);
        }
        // Applies settings that setters stored before the views existed.
        setShowMore(isNeedMore);
        setShowShareHaiBao(showShareHaibao, showShareHaiBaoClick);
        setShowCancel(isNeedCancel, onCancelListener);
        setOtherOperation(otherMsg, otherImgResid, onOtherClickListener);
    }

    public void showShareVideo() {
        // Only saveVideo is checked because both video views are looked up together in initViews.
        if (saveVideo != null) {
            saveVideo.setVisibility(View.VISIBLE);
            shareVideo.setVisibility(View.VISIBLE);
        }
    }

    public void hideShareVideo() {
        if (saveVideo != null) {
            saveVideo.setVisibility(View.GONE);
            shareVideo.setVisibility(View.GONE);
        }
    }

    private boolean showShareHaibao = false;
    private View.OnClickListener showShareHaiBaoClick;

    /**
     * The flag and listener are stored so initViews can apply them later. The lambda ignores taps
     * while the listener is null.
     */
    public void setShowShareHaiBao(boolean show, final View.OnClickListener onClick) {
        showShareHaibao = show;
        showShareHaiBaoClick = onClick;
        if (shareHaiBao != null) {
            shareHaiBao.setVisibility(show ? View.VISIBLE : View.GONE);
            shareHaiBao.setOnClickListener(view -> {
                if (onClick != null) {
                    onClick.onClick(view);
                }
            });
        }

    }

    private String otherMsg;
    private int otherImgResid;
    private ImageView ivOther;
    private TextView tvOther;
    public OnOtherClickListener onOtherClickListener;
    private View otherView;

    /**
     * The other entry shows only when StringUtils.isNotNull accepts the message. The icon resource
     * is applied only in that case.
     */
    public void setOtherOperation(String otherMsg, int imgResid, OnOtherClickListener onOtherClickListener) {
        this.otherMsg = otherMsg;
        this.otherImgResid = imgResid;
        this.onOtherClickListener = onOtherClickListener;
        if (otherView != null) {
            if (StringUtils.isNotNull(otherMsg)) {
                otherView.setVisibility(View.VISIBLE);
                tvOther.setText(otherMsg);
                ivOther.setImageResource(otherImgResid);
            } else {
                otherView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Defaults to true, so the more entry shows unless setShowMore(false) is called.
     */
    private boolean isNeedMore = true;
    private View moreView;

    /**
     * 是否需要展示更多按钮，默认展示，true展示，false隐藏
     *
     * @param show
     */
    public void setShowMore(boolean show) {
        isNeedMore = show;
        if (moreView != null) {
            moreView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Defaults to false, so the cancel button stays hidden until setShowCancel(true, ...) is
     * called.
     */
    private boolean isNeedCancel = false;
    private OnCancelListener onCancelListener;

    /**
     * 是否需要取消按钮，默認不展示，true展示，false隐藏
     *
     * @param show
     * @param onCancelListener
     */
    public void setShowCancel(boolean show, OnCancelListener onCancelListener) {
        isNeedCancel = show;
        this.onCancelListener = onCancelListener;
        if (tvCancel != null) {
            tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // While no content setter has run, every button is refused, including cancel.
        // setShareVideoInfo alone leaves shareType at -1, so a video-only dialog also needs
        // onlyShareVideo.
        if (shareType < 0) {
            ToastUtils.showToast("分享信息不能为空!");
            return;
        }
        String platform = null;
        switch (view.getId()) {
            case R.id.save_video:
                // When login is required, the click returns without dismissing, so the sheet stays
                // open behind the login flow.
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                if (shareVideoInfo != null && !TextUtils.isEmpty(shareVideoInfo.videoUrl)) {
                    // The download runs only in the callback after storage permission is granted.
                    // The file name is the MD5 of the URL plus ".mp4", so the same URL always maps
                    // to the same file.
                    PermissionsUtils.getInstance().permissionsRequest(BaseXswActivity.context, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
                        String fileName = MD5Utils.getMD5(shareVideoInfo.videoUrl);
                        if (!TextUtils.isEmpty(fileName)) {
                            String filePath;
                            try {
                                filePath = FileUtils.getFileMGVideoPath() + fileName + ".mp4";
                                MGCommonService.downloadFile(getContext(), shareVideoInfo.videoUrl, filePath, true);
                                ToastUtils.showToast("视频开始下载，下拉通知栏查看进度!");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast("视频链接为空!");
                }
                // Dismisses right away, without waiting for the permission result or the download.
                dismiss();
                return;
            case R.id.share_video://分享视频
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                // This does not share anything. It switches the dialog into video mode and leaves
                // it open, so the next platform tap goes through ShareUtils.shareVideo.
                hideShareVideo();//隐藏分享视频按钮
                savePics.setVisibility(View.GONE);//隐藏保存到相册按钮
                isSharingVideo = true;
                return;
            case R.id.save_pics:
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                PermissionsUtils.getInstance().permissionsRequest(BaseXswActivity.context, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
                    savePicsToGallery();
                });
                return;
            case R.id.tv_share_cancel:
                // The dialog is dismissed before the cancel listener runs, and the listener
                // receives this dialog.
                dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(this);
                }
                return;
            case R.id.share_other:
                // This is a local marker, caught by the check below before any ShareUtils call.
                platform = "share_other";
                break;
            case R.id.share_qq:
                platform = QQ.NAME;
                break;
            case R.id.share_weixin:
                platform = Wechat.NAME;
                break;
            case R.id.share_friends:
                platform = WechatMoments.NAME;
                break;
            case R.id.share_qq_zone:
                platform = QZone.NAME;
                break;
            case R.id.share_more_platform:
                // This marker string is passed to ShareUtils like a real platform name.
                platform = "share_more_platform";
                break;
        }
        // The custom action skips sharing entirely and only calls the listener and dismisses.
        if (TextUtils.equals("share_other", platform)) {
            if (onOtherClickListener != null) {
                onOtherClickListener.onClick();
            }
            dismiss();
            return;
        }
        // Video mode, entered through the share-video button, takes precedence over whatever
        // shareType was set.
        if (isSharingVideo) {
            ShareUtils.shareVideo(shareVideoInfo, platform, actionListener);
        } else {
            switch (shareType) {
                case 0:
                    ShareUtils.shareImage(platform, sharePicInfo, actionListener);
                    break;
                case 1:
                    if (TextUtils.equals(SinaWeibo.NAME, platform)) {
                        // This clears the content field on the caller's object itself, so later
                        // shares of the same object also go out without it.
                        shareMultiPicInfo.content = "";
                    }
                    // The WeChat dialog flag matters only for Moments. For every other platform
                    // false is passed.
                    ShareUtils.shareArrayImage(getContext(), platform, shareMultiPicInfo, TextUtils.equals(WechatMoments.NAME, platform) ? isShowWxDialog : false);
                    if (actionListener != null) {
                        // Completion is reported as soon as the call returns, with a
                        // SystemSharePlatform and action code 9, rather than after a platform
                        // result.
                        actionListener.onComplete(new SystemSharePlatform(), 9, null);
                    }
                    break;
                case 2:
                    ShareUtils.shareLink(platform, shareLinkInfo, actionListener);
                    break;
                case 3:
                    ShareUtils.shareVideo(shareVideoInfo, platform, actionListener);
                    break;
                case 4:
                    // Text sharing reuses shareLinkInfo. Any other shareType value shares nothing
                    // but still dismisses below.
                    ShareUtils.shareText(getContext(), platform, shareLinkInfo, actionListener);
            }
        }
        dismiss();
    }

    // 分享到朋友圈时是否显示弹框
    public boolean isShowWxDialog = false;

    /**
     * Read only in the multi-picture branch of onClick, and only when the platform is Moments.
     */
    public void setShowWxDialog(boolean isShowWxDialog) {
        this.isShowWxDialog = isShowWxDialog;
    }

    private final Context context;
    private LinearLayout mLlShareMoreRoot;// 更多平台
    private PlatformActionListener actionListener;
    private SharePicInfo sharePicInfo;
    private ShareMultiPicInfo shareMultiPicInfo;
    private ShareLinkInfo shareLinkInfo;
    private ShareVideoInfo shareVideoInfo;
    private View savePics;
    private View saveVideo;
    private View shareVideo;
    private String savePicDirName;
    private boolean showMore = true;// 是否需要更多
    /**
     * The last content setter called decides the type. Earlier info fields are kept but are not
     * used for sharing.
     */
    private int shareType = -1;// -1 未设置；0 图片；1 多图；2 链接；3 视频；4 文字
    private boolean showSaveImage = false;
    private boolean isSharingVideo;// 是否正在分享视频
    private boolean onlyShareVideo;// 是否只分享视频

    /**
     * Private so that instances come from createDialog.
     */
    private CommonBottomShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Switches the dialog to single-picture mode and shows the save button only when asked.
     */
    public void setSharePicInfo(SharePicInfo sharePicInfo, boolean showSaveImage) {
        this.sharePicInfo = sharePicInfo;
        this.showSaveImage = showSaveImage;
        shareType = 0;
        if (savePics != null) {
            savePics.setVisibility(showSaveImage ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Single-picture share without a save button.
     */
    public void setSharePicInfo(SharePicInfo sharePicInfo) {
        setSharePicInfo(sharePicInfo, false);
    }

    /**
     * Multi-picture mode always enables the save-to-gallery button.
     */
    public void setShareMultiPicInfo(ShareMultiPicInfo shareMultiPicInfo) {
        this.shareMultiPicInfo = shareMultiPicInfo;
        showSaveImage = true;
        shareType = 1;
        if (savePics != null) {
            savePics.setVisibility(View.VISIBLE);
        }
    }

    public void setSavePicDirName(String picDirName) {
        this.savePicDirName = picDirName;
    }

    /**
     * Link mode. The same field is reused by setShareTextInfo.
     */
    public void setShareLinkInfo(ShareLinkInfo shareLinkInfo) {
        this.shareLinkInfo = shareLinkInfo;
        shareType = 2;
    }

    public void setShareTextInfo(ShareLinkInfo shareLinkInfo) {
        this.shareLinkInfo = shareLinkInfo;
        shareType = 4;
    }

    /**
     * Leaves shareType unchanged. Call it before show so initViews can decide the video buttons,
     * and pair it with onlyShareVideo or a content setter.
     */
    public void setShareVideoInfo(ShareVideoInfo shareVideoInfo) {
        this.shareVideoInfo = shareVideoInfo;
    }

    /**
     * Sets video as the share type and keeps only the save-video button visible. It applies at
     * once if the views exist, or later through initViews.
     */
    public void onlyShareVideo() {
        this.onlyShareVideo = true;
        shareType = 3;
        if (saveVideo != null) {
            saveVideo.setVisibility(View.VISIBLE);
        }
        if (shareVideo != null) {
            shareVideo.setVisibility(View.GONE);
        }
    }

    private void savePicsToGallery() {
        // When both are set, multi-picture info takes precedence, and the single picture is never
        // saved. Nothing is saved when the relevant list or path is absent.
        if (shareMultiPicInfo != null) {
            if (shareMultiPicInfo.picPathList != null) {
                // 多张图片时传递列表
                FileUtils.saveSelectedPicToGallery(context, shareMultiPicInfo.picPathList, true);
            }
        } else if (sharePicInfo != null) {
            if (StringUtils.isNotNull(sharePicInfo.picPath)) {
                // 只有一张图片
                FileUtils.saveSelectedPicToGallery(context, sharePicInfo.picPath);
            }
        }
    }

    /**
     * Called after the dialog has been dismissed by its cancel button.
     */
    public interface OnCancelListener {
        void onClick(CommonBottomShareDialog dialog);
    }

    /**
     * Called for the custom entry set up by setOtherOperation, just before the dialog dismisses.
     */
    public interface OnOtherClickListener {
        void onClick();
    }

    /**
     * Receives the ShareUtils results for single picture, link, video and text, and the immediate
     * completion call for multiple pictures.
     */
    public void setShareListener(PlatformActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Creates the dialog without showing it. Callers configure it and then call show.
     */
    public static CommonBottomShareDialog createDialog(Context context) {
        CommonBottomShareDialog dialog = new CommonBottomShareDialog(context);
        return dialog;
    }
}
