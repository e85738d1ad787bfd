/*
 * Adds a cover picture and a video save action to the GSY standard player. loadCoverImage must run
 * first: it builds the cover ImageView once, registers it as the player's thumb view, stores the
 * video url, and loads the picture through Glide while passing the load's start, failure and
 * success to an OnLoadImageListener. saveVideo later reads that stored url, asks PermissionsUtils
 * for storage access and, in its callback, gives MGCommonService a target path made from the
 * FileUtils video folder and the url's MD5Utils value.
 */
package com.xk.span.zutuan.widget.zoompage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MGCommonService;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.io.FileNotFoundException;

/**
 * Video page of the image viewer: a player whose cover picture shows until the video plays, and
 * which can save its video to the public video folder.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {
    /**
     * Created on the first loadCoverImage and reused afterwards, so later loads replace the
     * picture in the same view instead of registering new thumb views.
     */
    private ImageView mCoverImage;
    /**
     * Set by loadCoverImage; it stays null until then, and saveVideo answers that with a toast
     * instead of downloading.
     */
    private String mVideoUrl;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows imageUrl as the cover (res, when not 0, while it loads) and remembers videoUrl for
     * saveVideo; skipCache loads the cover past the caches. The listener hears the cover's load.
     */
    public void loadCoverImage(String imageUrl, int res, String videoUrl, boolean skipCache,
            ZoomTouchImage.OnLoadImageListener listener) {
        mVideoUrl = videoUrl;
        // Only the first call builds and registers the view; later calls load into the same
        // ImageView.
        if (mCoverImage == null) {
            mCoverImage = new ImageView(getContext());
            mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            setThumbImageView(mCoverImage);
        }
        // onLoadStart fires before Glide is asked, so the listener hears the start even when Glide
        // answers at once from memory.
        if (listener != null) {
            listener.onLoadStart();
        }
        // skipCache true gives skipMemoryCache(true) and DiskCacheStrategy.NONE, so the picture is
        // fetched from its source again; false lets Glide store and reuse every cached form.
        Glide.with(getContext()).load(ImageLoaderUtils.imageUrlHandler(imageUrl))
                .skipMemoryCache(skipCache)
                .diskCacheStrategy(skipCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.ALL)
                .placeholder(res)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFail();
                        }
                        // Returning false lets Glide go on with its own failure handling for the
                        // target, so the listener only observes.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadedImage();
                        }
                        // False lets Glide put the drawable into mCoverImage as usual; returning
                        // true would leave the cover unset.
                        return false;
                    }
                })
                .into(mCoverImage);
    }

    /**
     * Downloads the video (named by the MD5 of its url) into the public video folder, with a
     * notification, once the storage permission is granted.
     */
    public void saveVideo() {
        // TextUtils.isEmpty covers both null (no loadCoverImage yet) and an empty url.
        if (TextUtils.isEmpty(mVideoUrl)) {
            ToastUtils.showToast("视频地址为空");
            return;
        }
        // Precondition, as the cast shows: the player's context must be a FragmentActivity.
        PermissionsUtils.getInstance().permissionsRequest((FragmentActivity) getContext(), PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
            try {
                // The path joins the FileUtils video folder, the url's MD5Utils value and ".mp4";
                // the toast after the download call only reports that the download was handed on.
                String filePath = FileUtils.getFileMGVideoPath() + MD5Utils.getMD5(mVideoUrl) + ".mp4";
                MGCommonService.downloadFile(getContext(), mVideoUrl, filePath, true);
                ToastUtils.showToast("视频开始下载，下拉通知栏查看进度!");
            } catch (FileNotFoundException e) {
                ToastUtils.showToast("视频保存失败");
            }
        });
    }
}
