/* Stand-in for GSYVideoPlayer's GSYVideoProgressListener, which is not served: called about three
 * times a second while playing with the played and buffered percentages and the position and
 * duration in milliseconds. */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
