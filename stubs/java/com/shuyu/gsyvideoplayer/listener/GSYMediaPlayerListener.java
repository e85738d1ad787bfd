/* Stand-in for GSYVideoPlayer's link between a video manager and the player view using it, which
 * is not served: the manager reports its MediaPlayer's events and pause/resume requests here. */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Lacks the library's buffering, seek, info and video-size callbacks.
 */
public interface GSYMediaPlayerListener {
    void onMediaPrepared();

    void onMediaCompletion();

    void onMediaError(int what, int extra);

    /** The manager's MediaPlayer was released or handed to another player. */
    void onMediaReleased();

    void onVideoPause();

    void onVideoResume();
}
