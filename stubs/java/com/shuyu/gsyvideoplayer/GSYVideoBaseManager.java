/* Stand-in for GSYVideoPlayer's video manager base, which is not served: owns one Android
 * MediaPlayer, plays a url on the surface it is given, and reports to the one player view that
 * uses it at a time (a new user takes it over from the previous one). It also remembers the play
 * tag and position of the list item playing. */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/**
 * The library's manager drives a pluggable player core, IjkPlayer by default, while this one calls
 * Android's MediaPlayer directly.
 */
public class GSYVideoBaseManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Context context;
    private MediaPlayer mediaPlayer;
    private GSYMediaPlayerListener listener;
    private Surface surface;
    private int bufferPercent;
    private String playTag = "";
    private int playPosition = -22;

    protected GSYVideoBaseManager() {
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener newListener) {
        GSYMediaPlayerListener old = listener;
        listener = newListener;
        if (old != null && old != newListener) {
            old.onMediaReleased();
        }
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /** Starts preparing url; the listener hears onMediaPrepared or onMediaError. */
    public void prepare(Context caller, String url) {
        releasePlayerOnly();
        bufferPercent = 0;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setDataSource(context != null ? context : caller.getApplicationContext(), Uri.parse(url));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            releasePlayerOnly();
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onMediaError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public int getBufferedPercentage() {
        return bufferPercent;
    }

    /** Releases the MediaPlayer and tells the player view using it. */
    public void releaseMediaPlayer() {
        releasePlayerOnly();
        GSYMediaPlayerListener old = listener;
        listener = null;
        if (old != null) {
            old.onMediaReleased();
        }
    }

    private void releasePlayerOnly() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null && mp == mediaPlayer) {
            listener.onMediaPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null && mp == mediaPlayer) {
            listener.onMediaCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null && mp == mediaPlayer) {
            listener.onMediaError(what, extra);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }
}
