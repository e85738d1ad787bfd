/*
 * Plays one video from a URL passed in the start intent, with an optional title, cover image and
 * aspect ratio. goToPage builds the intent, and initData reads the extras, sizes the video frame,
 * attaches a MediaController and starts loading. The prepared, completion and error listeners then
 * turn off the loading bar and the cover. onPause and onResume share playPosition so playback
 * continues from the same point, and onDestroy stops playback.
 */
package com.xk.span.zutuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * 视频播放页
 */
public class MGPlayerActivity extends BaseXswActivity {
    /**
     * Extra keys written by goToPage and read back by initData, so both sides must use these same
     * constants.
     */
    private static final String EXTRA_VIDEO_TITLE = "videoTitle";
    private static final String EXTRA_VIDEO_URL = "videoUrl";
    private static final String EXTRA_RATIO = "ratio";
    private static final String EXTRA_COVER = "cover";

    private VideoView videoView;
    private ImageView ivCover;
    private ProgressBar pbLoading;
    private FrameLayout flVideo;
    /**
     * Milliseconds saved in onPause when the video was playing; 0 means onResume has nothing to
     * restore.
     */
    private int playPosition;

    @Override
    public int initResId() {
        return R.layout.activity_mg_player;
    }

    @Override
    protected void initView() {
        StatusBarUtil.transparencyBar(this);
        videoView = findViewById(R.id.video_view);
        ivCover = findViewById(R.id.iv_cover);
        pbLoading = findViewById(R.id.pb_loading);
        flVideo = findViewById(R.id.fl_video);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_VIDEO_TITLE);
        String videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);
        // A missing ratio reads as -1, which skips the resize below and keeps the layout's own
        // height.
        float ratio = intent.getFloatExtra(EXTRA_RATIO, -1f);
        String cover = intent.getStringExtra(EXTRA_COVER);
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "" : title);
        // The cover is shown only when a URL was passed, and it stays until the player is
        // prepared.
        if (!TextUtils.isEmpty(cover)) {
            ivCover.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(this, cover, ivCover);
        }
        //宽高比大于0时按比例显示，否则铺满
        if (ratio > 0) {
            // Example: on a 1080 px wide screen, a ratio of 1.6 gives a height of (int)(1080 /
            // 1.6) = 675 px.
            int width = getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams params = flVideo.getLayoutParams();
            params.height = (int) (width / ratio);
            flVideo.setLayoutParams(params);
        }
        MediaController controller = new MediaController(this);
        // Anchoring to flVideo places the controller over the video frame, not over the whole
        // screen.
        controller.setAnchorView(flVideo);
        videoView.setMediaController(controller);
        // The cover and the loading bar stay up until the player is prepared, so the frame is
        // never blank, and playback then starts on its own.
        videoView.setOnPreparedListener(mp -> {
            pbLoading.setVisibility(View.GONE);
            ivCover.setVisibility(View.GONE);
            videoView.start();
        });
        // show(0) keeps the controller visible with no timeout after the end, so the user can
        // replay.
        videoView.setOnCompletionListener(mp -> controller.show(0));
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and only the toast appears.
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            pbLoading.setVisibility(View.GONE);
            ToastUtils.showToast("视频播放失败");
            return true;
        });
        // The loading bar goes on before the URI is set, and only the prepared or error listener
        // hides it again.
        pbLoading.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only while playing, so a video the user had paused is not
        // restarted by onResume.
        if (videoView.isPlaying()) {
            playPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved position is reset to 0 after use, so a later resume with no pause in between
        // does not seek again.
        if (playPosition > 0) {
            videoView.seekTo(playPosition);
            videoView.start();
            playPosition = 0;
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Playback is stopped before super.onDestroy so the player is released while the view
            // still exists.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    public static void goToPage(Context context, String videoTitle, String videoUrl) {
        // A -1 ratio and an empty cover mean the frame keeps the layout height and no cover is
        // shown.
        goToPage(context, videoTitle, videoUrl, -1f, "");
    }

    /**
     * @param ratio 视频宽高比，小于等于0时铺满
     * @param cover 视频封面
     */
    public static void goToPage(Context context, String videoTitle, String videoUrl, float ratio, String cover) {
        //没有视频地址不打开
        if (context == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(context, MGPlayerActivity.class);
        ActivityUtils.intentAddNewTask(context, intent);
        intent.putExtra(EXTRA_VIDEO_TITLE, videoTitle);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_RATIO, ratio);
        intent.putExtra(EXTRA_COVER, cover);
        context.startActivity(intent);
    }
}
