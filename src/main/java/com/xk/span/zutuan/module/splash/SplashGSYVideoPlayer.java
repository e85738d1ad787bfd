/*
 * A video player view for a splash guide video, extending the library's standard player with its
 * own layout and controls. When the layout is inflated it binds the views, disables the library's
 * touch gestures, registers itself as its own callback and binds a fixed video URL. The
 * play/pause, close, download and full-screen buttons drive the player and flip isFullScreen, and
 * the host is told about size changes through onScreenChangeListener. Playback callbacks show or
 * hide a default background and record start and end statistics events. The host is expected to
 * call startPlaying to begin and stopPlaying to pause, reset and release the player.
 */
package com.xk.span.zutuan.module.splash;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.utils.AndroidMediaUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.autolayout.AutoRelativeLayout;

public class SplashGSYVideoPlayer extends StandardGSYVideoPlayer implements VideoAllCallBack {

    /**
     * Single video source, used both for playback and, hashed, as the download file name.
     */
    private final String VIDEO_URL = "http://cdn.splash-video.example/App/guide_video.mp4";
    /**
     * Milliseconds the controller panel stays visible after a touch or after startPlaying before
     * it is hidden.
     */
    private final int SHOW_TIME_LENGTH = 1200;          //控制面板显示时间
    private ImageView ivCloseVideo;
    private ImageView ivDownVideo;
    private LinearLayout llController;
    private RelativeLayout rlSplashTop;
    private ImageView ivControllerVideo;
    private TextView tvTimeCurrent;
    private ProgressBar pbProgressVideo;
    private TextView tvTimeVideoTotal;
    private ImageView ivFullVideo;
    private ImageView ivDefaultBg;
    private AutoRelativeLayout rlSplashContent;
    /**
     * Makes the end-of-play statistics event fire only on the first completion for this view
     * instance.
     */
    private boolean isFirstFinish = true;

    private onScreenChangeListener onScreenChangeListener;

    public interface onScreenChangeListener {
        void onFullScreen(SplashGSYVideoPlayer splashGSYVideoPlayer);

        void onSmallScreen(SplashGSYVideoPlayer splashGSYVideoPlayer);
    }

    /**
     * In-layout full-screen state toggled by fullScreenPlaying and smallScreenPlaying; it is not
     * the library's window full-screen mode.
     */
    private boolean isFullScreen = false;
    private Handler handler = new Handler();

    public SplashGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScreenChangeListener(SplashGSYVideoPlayer.onScreenChangeListener onScreenChangeListener) {
        this.onScreenChangeListener = onScreenChangeListener;
    }

    public SplashGSYVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.spalsh_control_video;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registers this view as its own touch listener so the onTouch override can reveal the
        // controller panel.
        this.setOnTouchListener(this);
        rlSplashTop = findViewById(R.id.rl_splash_top);
        rlSplashContent = findViewById(R.id.rl_splash_video);
        ivCloseVideo = findViewById(R.id.iv_close_video);
        ivDownVideo = findViewById(R.id.iv_down_video);
        llController = findViewById(R.id.ll_splash_controller);
        ivControllerVideo = findViewById(R.id.iv_controller_video);
        tvTimeCurrent = findViewById(R.id.tv_time_current);
        pbProgressVideo = findViewById(R.id.pb_progress_video);
        tvTimeVideoTotal = findViewById(R.id.tv_time_video_total);
        ivFullVideo = findViewById(R.id.iv_full_video);
        ivDefaultBg = findViewById(R.id.iv_default_bg);
        // Turns off the library's touch gestures on the non-full-screen view; the matching seek,
        // volume and brightness callbacks below are also empty.
        this.setIsTouchWiget(false);
        this.setVideoAllCallBack(this);
        setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            // Guards against progress arriving before the views are bound.
            if (null != pbProgressVideo) {
                pbProgressVideo.setProgress(progress);
                pbProgressVideo.setSecondaryProgress(secProgress);
                tvTimeVideoTotal.setText(CommonUtil.stringForTime(duration));
                // progress is a percentage, so the current time is progress/100 of the duration;
                // for example, 25 with a duration of 80000 gives 20000.
                tvTimeCurrent.setText(CommonUtil.stringForTime((int) (progress / 100f * duration)));
            }
        });

        // The second argument asks the library to cache while playing; the title is left empty.
        this.setUp(VIDEO_URL, true, "");

        // Close pauses and rewinds to the start, clears the progress bar and covers the video with
        // the default background, but it does not release the player.
        ivCloseVideo.setOnClickListener(view -> {
            onVideoPause();
            onVideoReset();
            ivControllerVideo.setImageResource(R.mipmap.live_play_pause);
            pbProgressVideo.setProgress(0);
            pbProgressVideo.setSecondaryProgress(0);
            ivDefaultBg.setVisibility(VISIBLE);
        });
        // Playing pauses, paused resumes, and any other state (idle, completed, error) is reset
        // and started again from the beginning.
        ivControllerVideo.setOnClickListener(view -> {
            if (getCurrentState() == CURRENT_STATE_PLAYING) {
                onVideoPause();
                ivControllerVideo.setImageResource(R.mipmap.live_play_pause);
            } else if (getCurrentState() == CURRENT_STATE_PAUSE) {
                onVideoResume();
                ivControllerVideo.setImageResource(R.mipmap.live_playing);
            } else {
                onVideoReset();
                startPlayLogic();
                ivControllerVideo.setImageResource(R.mipmap.live_playing);
            }
        });
        ivDownVideo.setOnClickListener(view -> {
            // The download runs only when hasPermission returns true for storage; otherwise the
            // click does nothing.
            if (PermissionsUtils.getInstance().hasPermission(mContext, PermissionsUtils.TYPE_STORAGE)){
                downLoadVideo();
            }
        });
        ivFullVideo.setOnClickListener(view -> {
            if (isFullScreen) {
                smallScreenPlaying();
            } else {
                fullScreenPlaying();
            }
        });
    }

    public void fullScreenPlaying() {
        isFullScreen = true;
        // The cast requires the content layout's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlSplashContent.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = DensityUtil.dip2px(0);
        layoutParams.bottomMargin = DensityUtil.dip2px(0);
        rlSplashContent.setLayoutParams(layoutParams);
        // Full screen fills the parent with zero margins, hides the top bar and swaps the button
        // icon before notifying the listener.
        rlSplashContent.setAutoViewInfo(-1, 0, 0);
        ivFullVideo.setImageResource(R.drawable.shrink_screen_icon);
        rlSplashTop.setVisibility(GONE);
        if (null != onScreenChangeListener) {
            onScreenChangeListener.onFullScreen(this);
        }
    }

    public void smallScreenPlaying() {
        isFullScreen = false;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlSplashContent.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        // Small mode restores the 100 dp top and 200 dp bottom margins and the values passed to
        // setAutoViewInfo, the reverse of fullScreenPlaying.
        layoutParams.topMargin = DensityUtil.dip2px(100);
        layoutParams.bottomMargin = DensityUtil.dip2px(200);
        rlSplashContent.setLayoutParams(layoutParams);
        rlSplashContent.setAutoViewInfo(0, 450, 960);
        ivFullVideo.setImageResource(R.drawable.full_screen_icon);
        rlSplashTop.setVisibility(VISIBLE);
        if (null != onScreenChangeListener) {
            onScreenChangeListener.onSmallScreen(this);
        }
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        // Returns to the small layout before resetting, so the next playback starts in small mode.
        if (isFullScreen) {
            smallScreenPlaying();
        }
        // After a reset the controller click goes to its last branch, so another tap restarts the
        // video from the beginning.
        onVideoReset();
        pbProgressVideo.setProgress(0);
        pbProgressVideo.setSecondaryProgress(0);
        ivDefaultBg.setVisibility(VISIBLE);
        if (isFirstFinish) {
            isFirstFinish = false;
            GeTuiStatisticsUtils.trackCustomEvent("_launchGuideVideoEndPlay");
        }
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        // The default background covers the view while the video is preparing, and onPrepared
        // hides it again; the begin event is recorded each time preparation starts.
        if (null != ivDefaultBg) {
            ivDefaultBg.setVisibility(VISIBLE);
        }
        GeTuiStatisticsUtils.trackCustomEvent("_launchGuideVideoBeginPlay");
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        if (null != ivDefaultBg) {
            ivDefaultBg.setVisibility(GONE);
        }
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
    }

    /**
     * Left empty so a double tap triggers none of the base class's double-tap actions.
     */
    @Override
    protected void touchDoubleUp() {
    }

    /**
     * 下载视频到相册
     */
    private void downLoadVideo() {
        // Hashing the URL gives the same local file name for the same video on every download;
        // nothing is downloaded if the hash comes back empty.
        String md5FileName = MD5Utils.getMD5(VIDEO_URL);
        if (!TextUtils.isEmpty(md5FileName)) {
            try {
                String inLocalPath = FileUtils.getFileMGVideoPath()
                        + md5FileName + ".mp4";
                FileUtils.saveFileFromNet(inLocalPath, VIDEO_URL, true, new DefObserver<SaveFileBean>() {
                    @Override
                    protected void onSuccess(SaveFileBean saveFileBean) {
                        // Only code 1 counts as success: the observer is detached, a toast is
                        // shown and the file is added to the media store so it shows in the
                        // gallery, while other codes do nothing.
                        if (saveFileBean.code == 1) {
                            unbind();
                            ToastUtils.showToast("下载成功");
                            AndroidMediaUtils.insertVideoToMedia(inLocalPath);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                        unbind();
                        ToastUtils.showToast("下载失败，请稍后重试");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a press while the panel is hidden shows it and schedules one hide after
        // SHOW_TIME_LENGTH, so presses while it is visible schedule no extra hides.
        if (event.getAction() == MotionEvent.ACTION_DOWN && llController.getVisibility() != VISIBLE) {
            llController.setVisibility(VISIBLE);
            handler.postDelayed(() -> llController.setVisibility(GONE), SHOW_TIME_LENGTH);
        }
        // Delegating to super keeps the base player's own touch handling running.
        return super.onTouch(v, event);
    }

    public void startPlaying() {
        startPlayLogic();
        ivControllerVideo.setImageResource(R.mipmap.live_playing);
        // The panel is hidden SHOW_TIME_LENGTH after playback starts.
        handler.postDelayed(() -> llController.setVisibility(GONE), SHOW_TIME_LENGTH);
    }

    public void stopPlaying() {
        onVideoPause();
        onVideoReset();
        // release frees the player after it has been paused and reset; the host calls this when
        // the splash video is no longer needed.
        release();
        ivControllerVideo.setImageResource(R.mipmap.live_play_pause);
    }
}
