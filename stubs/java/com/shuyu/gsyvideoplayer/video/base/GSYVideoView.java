/* Stand-in for GSYVideoPlayer's GSYVideoView, which is not served: a player view that inflates
 * getLayoutId(), shows the video on a TextureView put into the layout's surface_container (or into
 * itself), and plays through its video manager's MediaPlayer. It keeps the play state, reports
 * events to the VideoAllCallBack and progress to the progress listener, handles audio focus, and
 * treats a double tap as touchDoubleUp and (with touch gestures on) a horizontal drag as a seek. */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYVideoView extends FrameLayout implements GSYMediaPlayerListener, View.OnTouchListener,
        TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int PROGRESS_INTERVAL = 300;

    protected Context mContext;
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl = "";
    protected String mTitle = "";
    protected long mSeekOnStart;
    protected boolean mStartAfterPrepared = true;
    protected boolean mHadPrepared;
    protected boolean mIsTouchWiget = true;
    protected boolean mReleaseWhenLossAudio = true;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected ViewGroup mTextureViewContainer;
    protected Surface mSurface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GestureDetector gestureDetector;
    private float downX;
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: onGankAudio(); break;
            case AudioManager.AUDIOFOCUS_LOSS: onLossAudio(); break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: onLossTransientAudio(); break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: onLossTransientCanDuck(); break;
            default: break;
        }
    };
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                int position = getGSYVideoManager().getCurrentPosition(), duration = getGSYVideoManager().getDuration();
                if (mGSYVideoProgressListener != null && duration > 0) {
                    mGSYVideoProgressListener.onProgress((int) (position * 100L / duration),
                            getGSYVideoManager().getBufferedPercentage(), position, duration);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        View container = findByName("surface_container");
        mTextureViewContainer = container instanceof ViewGroup ? (ViewGroup) container : this;
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(textureView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                callBack("onClickBlank");
                return true;
            }
        });
        setOnTouchListener(this);
    }

    protected View findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public GSYVideoBaseManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /**
     * The cacheWithPlay argument is ignored in this stub, unlike GSYVideoPlayer, which caches the
     * video to disk while it plays when it is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url == null ? "" : url;
        mTitle = title == null ? "" : title;
        mHadPrepared = false;
        if (mCurrentState != CURRENT_STATE_NORMAL && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** Whether losing the audio focus for good releases the video (true) or only pauses it. */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getCurrentPositionWhenPlaying() {
        boolean inUse = getGSYVideoManager().listener() == this;
        return inUse && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)
                ? getGSYVideoManager().getCurrentPosition() : 0;
    }

    /** Prepares the url on the video manager; playback starts when prepared if startAfterPrepared. */
    public void startPlayLogic() {
        if (mUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            callBack("onPlayError");
            return;
        }
        GSYVideoBaseManager manager = getGSYVideoManager();
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        manager.setDisplay(mSurface);
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        callBack("onStartPrepared");
        manager.prepare(getContext(), mUrl);
    }

    /** Starts playing a video that has been prepared with startAfterPrepared off. */
    public void startAfterPrepared() {
        if (!mHadPrepared) {
            mStartAfterPrepared = true;
            if (mCurrentState != CURRENT_STATE_PREPAREING) {
                startPlayLogic();
            }
            return;
        }
        if (getGSYVideoManager().listener() != this) {
            return;
        }
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        getGSYVideoManager().start();
        if (mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * The seek argument is ignored in this stub, unlike GSYVideoPlayer, which seeks back to the
     * saved position before restarting when seek is true.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops and releases the video; the next startPlayLogic prepares it again. */
    public void onVideoReset() {
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void release() {
        onVideoReset();
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        handler.removeCallbacks(progressTask);
        if (state == CURRENT_STATE_PLAYING) {
            handler.post(progressTask);
        }
    }

    protected void callBack(String event) {
        if (mVideoAllCallBack == null) {
            return;
        }
        Object[] objects = {mTitle, this};
        switch (event) {
            case "onStartPrepared": mVideoAllCallBack.onStartPrepared(mUrl, objects); break;
            case "onPrepared": mVideoAllCallBack.onPrepared(mUrl, objects); break;
            case "onAutoComplete": mVideoAllCallBack.onAutoComplete(mUrl, objects); break;
            case "onPlayError": mVideoAllCallBack.onPlayError(mUrl, objects); break;
            case "onClickBlank": mVideoAllCallBack.onClickBlank(mUrl, objects); break;
            case "onClickStartIcon": mVideoAllCallBack.onClickStartIcon(mUrl, objects); break;
            case "onClickStartThumb": mVideoAllCallBack.onClickStartThumb(mUrl, objects); break;
            case "onClickStop": mVideoAllCallBack.onClickStop(mUrl, objects); break;
            case "onClickResume": mVideoAllCallBack.onClickResume(mUrl, objects); break;
            case "onTouchScreenSeekPosition": mVideoAllCallBack.onTouchScreenSeekPosition(mUrl, objects); break;
            case "onEnterSmallWidget": mVideoAllCallBack.onEnterSmallWidget(mUrl, objects); break;
            case "onQuitSmallWidget": mVideoAllCallBack.onQuitSmallWidget(mUrl, objects); break;
            default: break;
        }
    }

    @Override
    public void onMediaPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPrepared = true;
        callBack("onPrepared");
        if (mStartAfterPrepared) {
            startAfterPrepared();
        }
    }

    @Override
    public void onMediaCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        callBack("onAutoComplete");
    }

    @Override
    public void onMediaError(int what, int extra) {
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_ERROR);
        callBack("onPlayError");
    }

    @Override
    public void onMediaReleased() {
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Called on a double tap: pauses a playing video and resumes a paused one. */
    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    protected void onGankAudio() {
    }

    protected void onLossAudio() {
        post(mReleaseWhenLossAudio ? this::release : this::onVideoPause);
    }

    protected void onLossTransientAudio() {
        onVideoPause();
    }

    protected void onLossTransientCanDuck() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mIsTouchWiget && getWidth() > 0
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            int duration = getGSYVideoManager().getDuration();
            long target = getGSYVideoManager().getCurrentPosition() + (long) ((event.getX() - downX) / getWidth() * duration);
            getGSYVideoManager().seekTo(Math.max(0, Math.min(duration, target)));
            callBack("onTouchScreenSeekPosition");
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().setDisplay(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }
}
