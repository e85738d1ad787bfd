/*
 * A bottom sheet that shares product material to WeChat chat, WeChat Moments or QQ, or saves it to
 * the device. The constructor stores the text, picture and video lists. When the views are built,
 * the first text is copied to the clipboard. On a click, the first non-empty kind of content is
 * shared, checked in order: pictures, then videos, then text. Pictures are first loaded as bitmaps
 * with Glide and written to an internal cache; the cached paths then replace the URL list, and the
 * clicked id picks the target. Videos use the first URL and cover, and are downloaded first only
 * for WeChat chat and for saving.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.share.ShareMultiPicInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.ShareVideoInfo;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MGCommonService;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class  TkMaterialBottomShareDialog extends BaseBottomAnimDialog implements View.OnClickListener {
    /**
     * Held as an Activity so that the video save path can cast it to FragmentActivity for the
     * storage permission request; any other Activity type would throw there.
     */
    private final Activity mContext;
    /**
     * Only element 0 is ever read, both for the clipboard and for text sharing.
     */
    private List<String> mTextList;
    /**
     * The constructor sets picPathList to the incoming picture URLs; a successful load in onClick
     * replaces them with local cache file paths.
     */
    ShareMultiPicInfo shareMultiPicInfo;
    /**
     * Only index 0 is used; when this list is non-empty, videoCovers must also be non-empty, or
     * get(0) throws.
     */
    private List<String> videos;
    private List<String> videoCovers;
    private LinearLayout mLlSavePic;

    public TkMaterialBottomShareDialog(Activity context, List<String> sharemultiinfo, List<String> goodPicList, List<String> videos, List<String> videoCovers) {
        super(context);
        this.mContext = context;
        this.mTextList = sharemultiinfo;
        shareMultiPicInfo = new ShareMultiPicInfo();
        shareMultiPicInfo.picPathList = goodPicList;
        this.videos = videos;
        this.videoCovers = videoCovers;
    }


    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        // The view is inflated without attaching and then added by hand, so the parent receives it
        // exactly once.
        View mainView = inflater.inflate(R.layout.dialog_share_material_bottom, parent, false);
        parent.addView(mainView);
        initViews(mainView);
        return mainView;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getDisplayWidthPixels();
    }


    private void initViews(View view) {
        view.findViewById(R.id.ll_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_wx).setOnClickListener(this);
        view.findViewById(R.id.ll_wx_friend).setOnClickListener(this);
        mLlSavePic = view.findViewById(R.id.ll_save_pic);
        mLlSavePic.setOnClickListener(this);

        view.findViewById(R.id.tv_app_share_cancel).setOnClickListener(this);
        // The save entry is hidden only when there are no pictures and no videos but text exists;
        // with all three lists empty it stays visible.
        if (ListUtils.isEmpty(shareMultiPicInfo.picPathList) && ListUtils.isEmpty(videos) && !ListUtils.isEmpty(mTextList)) {
            mLlSavePic.setVisibility(View.GONE);
        }
        if (!ListUtils.isEmpty(mTextList)) {
            // This runs when the views are built, not on a click, so the first text is on the
            // clipboard whichever option the user then picks.
            AppClipboardUtils.copyText(mTextList.get(0), "文案已复制");
        }
    }

    @Override
    public void onClick(View v) {
        // Kept in a local variable so the asynchronous picture subscriber can switch on the
        // clicked id after loading finishes.
        int id = v.getId();
        // Cancel is handled before any content branch, so it closes the dialog without starting a
        // download.
        if (v.getId() == R.id.tv_app_share_cancel) {
            dismiss();
            return;
        }
        if (!ListUtils.isEmpty(shareMultiPicInfo.picPathList)) {
            Observable.just(shareMultiPicInfo.picPathList)
                    .map(new Function<List<String>, List<Bitmap>>() {
                        @Override
                        public List<Bitmap> apply(List<String> urls) throws Exception {
                            List<Bitmap> list = new ArrayList<>();
                            // Each URL is loaded in turn; get() blocks until Glide delivers the
                            // bitmap or fails.
                            for (String url : urls) {
                                try {
                                    Bitmap bitmap = GlideApp.with(TkMaterialBottomShareDialog.this.mContext)
                                            .asBitmap()
                                            .load(url)
                                            .submit()
                                            .get();
                                    list.add(bitmap);
                                } catch (Exception e) {
                                    // A failed URL is logged and skipped, so the result can be
                                    // shorter than the input; for example, 3 URLs with one failure
                                    // give 2 bitmaps.
                                    e.printStackTrace();
                                }
                            }
                            return list;
                        }
                    })
                    .map(new Function<List<Bitmap>, List<String>>() {
                        @Override
                        public List<String> apply(List<Bitmap> bitmaps) throws Exception {
                            List<String> list = new ArrayList<>();
                            for (Bitmap bitmap : bitmaps) {
                                // The nanoTime value serves as the file name, which keeps files
                                // written in the same loop distinct inside the goodsShareCache
                                // folder.
                                String internalCacheFilePath = FileUtils.saveImageToInternalCache(bitmap, String.valueOf(System.nanoTime()), "goodsShareCache");
                                list.add(internalCacheFilePath);
                            }
                            return list;
                        }
                    })
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<List<String>>(mContext) {
                        @Override
                        public void onSuccess(List<String> list) {
                            // From here on, shares and saves use the local cache paths, not the
                            // original URLs.
                            shareMultiPicInfo.picPathList = list;
                            // An empty list means every load failed or there was nothing to load,
                            // so the user sees a toast and nothing is shared.
                            if (ListUtils.isEmpty(shareMultiPicInfo.picPathList)) {
                                Toast.makeText(mContext, "图片获取失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                dismiss();
                                return;
                            }

                            switch (id) {
                                case R.id.ll_wx:
                                    // The WeChat share is posted 200 ms later, while dismiss()
                                    // below runs at once, so the dialog is already closing when
                                    // the share starts.
                                    MainThreadHolder.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ShareUtils.shareArrayImage(mContext, Wechat.NAME, shareMultiPicInfo);
                                        }
                                    },200);

                                    dismiss();
                                    break;
                                case R.id.ll_wx_friend:
                                    // Moments gets a single image only; with 2 or more cached
                                    // paths it shows a toast instead, for example 3 paths share
                                    // nothing.
                                    if (list.size() == 1) {
                                        SharePicInfo sharePicInfo = new SharePicInfo();
                                        sharePicInfo.picPath = list.get(0);
                                        ShareUtils.shareImage(WechatMoments.NAME, sharePicInfo, null);
                                    } else {
                                        ToastUtils.showToast("图片分享到朋友圈最多选择一张");
                                    }
                                    dismiss();
                                    break;
                                case R.id.ll_qq:
                                    ShareUtils.shareArrayImage(mContext, QQ.NAME, shareMultiPicInfo);
                                    dismiss();
                                    break;
                                case R.id.ll_save_pic:
                                    FileUtils.saveSelectedPicToGallery(mContext, shareMultiPicInfo.picPathList);
                                    ToastUtils.showToast("保存成功，可前往相册进行查看");
                                    dismiss();
                                    break;
                            }
                            // Runs after every case and also closes the dialog when the id matched
                            // none of them.
                            dismiss();
                        }
                    });
        } else if (!ListUtils.isEmpty(videos)) {
            // Only the first video and its matching first cover are shared.
            String shareUrl = videos.get(0);
            String videoCover = videoCovers.get(0);
            ShareVideoInfo shareVideoInfo = ShareVideoInfo.create(shareUrl, videoCover, "", "");
            switch (id) {
                case R.id.ll_wx:
                    // The file name comes from the MD5 of the URL, so the same URL always maps to
                    // the same "<md5>.mp4" file in the internal video folder.
                    String md5 = MD5Utils.getMD5(shareUrl);
                    try {
                        String localFileName = FileUtils.getFileMGVideoInternalPath() + md5 + ".mp4";
                        // The file name itself passes through unchanged; the io scheduler only
                        // moves the download request off the calling thread.
                        Observable.just(localFileName)
                                .subscribeOn(Schedulers.io())
                                .subscribe(new ProgressSubscriber<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        FileUtils.saveFileFromNet(localFileName, shareUrl, new ProgressSubscriber<SaveFileBean>() {
                                            @Override
                                            public void onSuccess(SaveFileBean saveFileBean) {
                                                // An empty path is the failure signal, so the
                                                // message is shown and no share is attempted.
                                                if (TextUtils.isEmpty(saveFileBean.path)) {//证明保存失败了
                                                    ToastUtils.showToast(saveFileBean.msg);
                                                    return;
                                                }
                                                // The WeChat share is posted back to the main thread
                                                // once the file is on disk.
                                                MainThreadHolder.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ShareUtils.shareVideo(shareVideoInfo, Wechat.NAME);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // dismiss() runs right after subscribing, so the dialog closes before the
                    // download completes.
                    dismiss();
                    break;
                case R.id.ll_wx_friend:
                    // Moments and QQ get the remote video URL directly, with no download.
                    ShareUtils.shareVideo(shareVideoInfo, WechatMoments.NAME);
                    dismiss();
                    break;
                case R.id.ll_qq:
                    ShareUtils.shareVideo(shareVideoInfo, QQ.NAME);
                    dismiss();
                    break;
                case R.id.ll_save_pic:
                    // The download starts only in the callback after storage permission is
                    // granted, and it targets the public video folder rather than the internal one
                    // used for WeChat chat.
                    PermissionsUtils.getInstance()
                            .permissionsRequest((FragmentActivity) TkMaterialBottomShareDialog.this.mContext, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
                                String md5s = MD5Utils.getMD5(shareUrl);
                                // If the MD5 is empty, no file name is built and nothing is
                                // downloaded.
                                if (!TextUtils.isEmpty(md5s)) {
                                    try {
                                        String finalName = FileUtils.getFileMGVideoPath() + md5s + ".mp4";
                                        MGCommonService.downloadFile(mContext, shareUrl, finalName, true);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    dismiss();
                    break;
                case R.id.tv_app_share_cancel:
                    dismiss();
                    break;
            }
        } else if (!ListUtils.isEmpty(mTextList)) {
            // The text branch runs only with no pictures and no videos, which is also when
            // initViews hid the save entry, so there is no save case here.
            String text = mTextList.get(0);
            switch (id) {
                case R.id.ll_wx:
                    ShareUtils.shareText(mContext, Wechat.NAME, ShareLinkInfo.create("", "", text, "http://cdn.example/appicon/app_icon.jpg", ""), actionListener);
                    dismiss();
                    break;
                case R.id.ll_wx_friend:
                    ShareUtils.shareText(mContext, WechatMoments.NAME, ShareLinkInfo.create("", "", text, "http://cdn.example/appicon/app_icon.jpg", ""), actionListener);
                    dismiss();
                    break;
                case R.id.ll_qq:
                    ShareUtils.shareText(mContext, QQ.NAME, ShareLinkInfo.create("", "", text, "http://cdn.example/appicon/app_icon.jpg", ""), actionListener);
                    dismiss();
                    break;
                case R.id.tv_app_share_cancel:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * All three callbacks are empty, so share results are not reported to the user.
     */
    PlatformActionListener actionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };
}
