/*
 * A frame layout that shows one media item, either as a zoomable image or as a video player, with
 * a loading spinner and a save control. After inflation it binds its child views and routes both
 * save controls to one handler. A later loadImage or loadVideo call sets type, which decides
 * whether saving asks for storage permission and downloads the image, or asks the video view to
 * save. The image view reports load start, success and failure through the listener interface so
 * the spinner can be shown and hidden, and setCurentState chooses which of image and video is
 * visible.
 */
package com.xk.span.zutuan.widget.zoompage;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.MediaTypeBean;
import com.xk.span.zutuan.common.ui.widget.MaterialProgressBar;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class ZoomTouchLoadingLayout extends FrameLayout  implements ZoomTouchImage.OnLoadImageListener  {
    private ZoomTouchImage mTouchIv;
    private MaterialProgressBar mMaterialPB;
    private SampleCoverVideo mSampleCoverVideo;
    private ImageView ivDownSave;
    private RadiusTextView rtvSave;
    // 0: download icon, 1: save button
    private int mode = 0;
    // 2: image, 3: video
    private int type;
    public ZoomTouchLoadingLayout(Context context) {
        super(context);
    }

    public ZoomTouchLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must exist in the inflated layout with the matching view class, or the cast or a
        // later call fails.
        mTouchIv = (ZoomTouchImage)findViewById(R.id.touch_iv);
        mMaterialPB = (MaterialProgressBar)findViewById(R.id.loading_pb);
        mSampleCoverVideo = (SampleCoverVideo)findViewById(R.id.sc_video);
        ivDownSave = (ImageView)findViewById(R.id.down_iv);
        rtvSave = (RadiusTextView) findViewById(R.id.rtv_save);
        ivDownSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPicAndVideo();
            }
        });
        rtvSave.setOnClickListener(v -> downloadPicAndVideo());
        // Applies the default mode only now, because setMode touches ivDownSave and rtvSave, which
        // are null until the lookups above have run.
        setMode(mode);
    }


    /**
     * Only type 2 takes the image path; any other value, including the initial 0 before any load
     * call, saves the video.
     */
    private void downloadPicAndVideo(){
        if(type == 2){
            // The cast requires the hosting context to be a FragmentActivity; the download runs
            // only in the callback passed to the permission request.
            PermissionsUtils.getInstance()
                    .permissionsRequest((FragmentActivity) getContext(), PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> mTouchIv.downLoadImage());
        }else{
            mSampleCoverVideo.saveVideo();
        }
    }
    public void setMode(int mode) {
        this.mode = mode;
        ivDownSave.setVisibility(mode==0?View.VISIBLE:View.GONE);
        // The text label copies the icon's visibility, so setMode(1) hides icon and label and
        // shows the rounded save button, while a mode other than 0 or 1 hides all three.
        findViewById(R.id.tv_down_save).setVisibility(ivDownSave.getVisibility());
        rtvSave.setVisibility(mode==1?View.VISIBLE:View.GONE);
    }

    @Deprecated
    public void loadImage(String url, boolean isLongImage){
        // The null check skips the call when the image view was never bound, which is the case
        // before onFinishInflate.
        if(mTouchIv != null) {
            type = 2;
            rtvSave.setText("保存图片");
            mTouchIv.loadImage(url,isLongImage, this);
        }
    }

    public void loadImage(MediaTypeBean mediaTypeBean, boolean isLongImage){
        if(mTouchIv != null && mediaTypeBean != null) {
            type = 2;
            rtvSave.setText("保存图片");
            mTouchIv.loadImage(mediaTypeBean.imageUrl,isLongImage, this);
        }
    }


    public void loadVideo(MediaTypeBean mediaTypeBean,int position,String tag, boolean isLongImage) {
        type = 3;
        rtvSave.setText("保存视频");
        // mediaTypeBean must be non-null here, as its fields are read directly; this view is
        // passed as the listener, so cover loading drives the same spinner.
        mSampleCoverVideo.loadCoverImage(mediaTypeBean.imageUrl,0,mediaTypeBean.videoUrl, isLongImage, this);
        mSampleCoverVideo.setUpLazy(mediaTypeBean.videoUrl, true, null, null, "");
        mSampleCoverVideo.getTitleTextView().setVisibility(View.GONE);
        mSampleCoverVideo.getBackButton().setVisibility(View.GONE);
        mSampleCoverVideo.getFullscreenButton().setVisibility(View.GONE);
        mSampleCoverVideo.setPlayTag(tag);
        //设置全屏的状态
        mSampleCoverVideo.setLockLand(true);
        mSampleCoverVideo.setPlayPosition(position);
        mSampleCoverVideo.setAutoFullWithSize(false);
        mSampleCoverVideo.setReleaseWhenLossAudio(false);
        mSampleCoverVideo.setShowFullAnimation(true);
        mSampleCoverVideo.setIsTouchWiget(false);
    }



    /**
     * Only switches visibility; type is left unchanged, so the save behaviour still follows the
     * last load call.
     */
    public void setCurentState(boolean isVideo){
        mTouchIv.setVisibility(isVideo?GONE:VISIBLE);
        mSampleCoverVideo.setVisibility(isVideo?VISIBLE:GONE);
    }

    @Override
    public void onLoadedImage() {
        mMaterialPB.setVisibility(GONE);
    }

    /**
     * The spinner is hidden on failure as on success, so it never stays visible after a finished
     * load.
     */
    @Override
    public void onLoadFail() {
        mMaterialPB.setVisibility(GONE);
    }

    @Override
    public void onLoadStart() {
        mMaterialPB.setVisibility(VISIBLE);
    }
}
