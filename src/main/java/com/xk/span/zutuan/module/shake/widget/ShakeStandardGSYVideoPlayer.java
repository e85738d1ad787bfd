/*
 * A video player view for a shake-style feed that plays muted-control video with a thumbnail
 * overlay, a tap-to-show play/pause icon and long-press detection. Touches go through onTouch,
 * which posts delayed Handler messages for the long press and for hiding the icon, then hands the
 * event to the base player. Player lifecycle callbacks come back to this same object, which
 * updates the overlay views and then forwards each event to an optional GSYSampleCallBack. The
 * views are found in onFinishInflate, so the icon and thumbnail logic depends on the layout from
 * getLayoutId having been inflated.
 */
package com.xk.span.zutuan.module.shake.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class ShakeStandardGSYVideoPlayer extends StandardGSYVideoPlayer implements VideoAllCallBack {

    private static final String TAG = "ShakeStandardGSYVideoPlayer";
    /**
     * Distance in pixels a finger may move from its down point before a pending long press is
     * cancelled.
     */
    private static final int TOUCH_SLOP = 10;
    private static final int WHAT_LONG_CLICK = 111;
    private static final int WHAT_GONE_VIEW = 112;

    private MyOnLongClickListener myOnLongClickListener;

    private int shakeId;
    private String videoUrl;

    private ProgressBar progressBar;
    private ImageView imageView;
    private ImageView ivPlayer;

    private float lastX;
    private float lastY;

    private GSYSampleCallBack gsySampleCallBack;

    /**
     * Delayed messages drive both the long press and the auto-hide of the play icon; removing a
     * message of one kind cancels only that pending action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_LONG_CLICK) {
                if (myOnLongClickListener != null) {
                    myOnLongClickListener.onLongClick(ShakeStandardGSYVideoPlayer.this);
                }
            } else if (msg.what == WHAT_GONE_VIEW) {
                ivPlayer.setVisibility(GONE);
            }
        }
    };

    /**
     * True while the thumbnail is showing and waiting for the first progress update; reset to true
     * on each new prepare so the thumbnail covers the video until playback really advances.
     */
    private boolean thumbImageIsShow = true;

    public ShakeStandardGSYVideoPlayer(Context context) {
        super(context);
        initView();
    }

    public ShakeStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShakeStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initView();
    }

    /**
     * Runs from every constructor, before inflation has found the child views, so the listener
     * below must not assume they exist when it is registered.
     */
    private void initView() {
        setIsTouchWiget(false);
        setOnTouchListener(this);
        setVideoAllCallBack(this);

        // The first progress tick after a prepare hides the thumbnail 150 ms later; the flag makes
        // later ticks skip this and only update the bars.
        ShakeStandardGSYVideoPlayer.this.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            if (thumbImageIsShow) {
                thumbImageIsShow = false;
                imageView.postDelayed(() -> imageView.setVisibility(GONE), 150);
            }
            if (progressBar != null) {
                progressBar.setProgress(progress);
                progressBar.setSecondaryProgress(secProgress);
            }
        });
    }

    public void setMatInfo(int shakeId, String videoUrl) {
        this.shakeId = shakeId;
        this.videoUrl = videoUrl;
    }

    public void setThumbImageUrl(String videoUrl, String imgUrl) {
        ImageLoaderUtils.loadImage(this, videoUrl, imageView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imageView = (ImageView) findViewById(R.id.image_page);
        ivPlayer = (ImageView) findViewById(R.id.iv_start_player);
        // Toggles playback and swaps the icon; any state other than paused counts as playing here,
        // so a tap pauses it.
        ivPlayer.setOnClickListener(view -> {
            if (getCurrentState() != CURRENT_STATE_PAUSE) {
                onVideoPause();
                setVideoPauseStatus();
            } else {
                onVideoResume();
                setVideoResumeStatus();
            }
        });

        // Returning false leaves the long click unconsumed.
        imageView.setOnLongClickListener(view -> {
            if (myOnLongClickListener != null) {
                myOnLongClickListener.onLongClick(this);
            }
            return false;
        });
    }

    /**
     * Cancels a pending hide so the pause icon stays visible while paused.
     */
    public void setVideoPauseStatus() {
        ivPlayer.setImageResource(R.mipmap.live_play_pause);
        handler.removeMessages(WHAT_GONE_VIEW);
    }

    /**
     * Shows the playing icon, then hides it after 500 ms through the handler.
     */
    public void setVideoResumeStatus() {
        ivPlayer.setImageResource(R.mipmap.live_playing);
        handler.sendEmptyMessageDelayed(WHAT_GONE_VIEW, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void touchDoubleUp() {

    }

    @Override
    protected void onGankAudio() {

    }

    @Override
    protected void onLossAudio() {

    }

    @Override
    protected void onLossTransientAudio() {

    }

    @Override
    protected void onLossTransientCanDuck() {

    }

    @Override
    public CustomVideoManager getGSYVideoManager() {
        CustomVideoManager.getCustomManager(getKey()).initContext(getContext().getApplicationContext());
        return CustomVideoManager.getCustomManager(getKey());
    }

    /**
     * The key joins a fixed prefix, the play position and the play tag, so each position/tag pair
     * maps to its own manager; for example position 3 and tag "feed" give
     * "ShakeStandardGSYVideoPlayer3feed". Unset values are only logged, not rejected.
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return "ShakeStandardGSYVideoPlayer"+mPlayPosition+mPlayTag;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to this view; lastX and lastY keep the down point for the move
        // check.
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下的时候
                lastX = x;
                lastY = y;
                // 请求父布局不拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // The long press fires only if no move, up or other action removes this message
                // within the system long-press timeout.
                handler.sendEmptyMessageDelayed(WHAT_LONG_CLICK, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // 允许父布局拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                // 只要这个时间滑动了足够的距离，则取消长按事件
                if (Math.abs(lastX - x) > TOUCH_SLOP || Math.abs(lastY - y) > TOUCH_SLOP) {
                    handler.removeMessages(WHAT_LONG_CLICK);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A hidden icon is shown and auto-hidden after 2000 ms; a visible icon during
                // playback is hidden at once with its pending hide cancelled; a visible icon while
                // paused stays put.
                if (ivPlayer.getVisibility() != VISIBLE) {
                    ivPlayer.setVisibility(VISIBLE);
                    handler.sendEmptyMessageDelayed(WHAT_GONE_VIEW, 2000);
                } else if (getCurrentState() == CURRENT_STATE_PLAYING) {
                    ivPlayer.setVisibility(GONE);
                    handler.removeMessages(WHAT_GONE_VIEW);
                }
                handler.removeMessages(WHAT_LONG_CLICK);
                break;
            default:
                // 请求父布局不拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                handler.removeMessages(WHAT_LONG_CLICK);
                break;
        }

        // The event is always passed on, so the base player still sees every touch after this
        // bookkeeping.
        return super.onTouch(v, event);
    }

    public void setMyOnLongClickListener(MyOnLongClickListener myOnLongClickListener) {
        this.myOnLongClickListener = myOnLongClickListener;
    }

    public void setGsySampleCallBack(GSYSampleCallBack gsySampleCallBack) {
        this.gsySampleCallBack = gsySampleCallBack;
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onStartPrepared(url,objects);
        }
        if (imageView != null) {
            thumbImageIsShow = true;
            imageView.setVisibility(VISIBLE);
            ivPlayer.setVisibility(GONE);
        }
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onPrepared(url,objects);
        }
        if (imageView != null) {
            ivPlayer.setVisibility(GONE);
        }
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickStartIcon(url,objects);
        }
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickStartError(url,objects);
        }
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickStop(url,objects);
        }
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickStopFullscreen(url,objects);
        }
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickResume(url,objects);
        }
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickResumeFullscreen(url,objects);
        }
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickSeekbar(url,objects);
        }
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickSeekbarFullscreen(url,objects);
        }
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        onVideoReset();
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        startPlayLogic();
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onAutoComplete(url,objects);
        }
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onEnterFullscreen(url,objects);
        }
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onQuitFullscreen(url,objects);
        }
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onQuitSmallWidget(url,objects);
        }
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onEnterSmallWidget(url,objects);
        }
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onTouchScreenSeekVolume(url,objects);
        }
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onTouchScreenSeekPosition(url,objects);
        }
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onTouchScreenSeekLight(url,objects);
        }
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        // The thumbnail is shown again to cover the failed video.
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
        }
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onPlayError(url,objects);
        }
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickStartThumb(url,objects);
        }
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickBlank(url,objects);
        }
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        if (gsySampleCallBack != null) {
            gsySampleCallBack.onClickBlankFullscreen(url,objects);
        }
    }

    /**
     * Receives the player on a long press, from either the delayed touch message or the
     * thumbnail's own long click.
     */
    public interface MyOnLongClickListener {

        void onLongClick(ShakeStandardGSYVideoPlayer shakeStandardGSYVideoPlayer);
    }
}
