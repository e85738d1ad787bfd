/* Stand-in for GSYVideoPlayer's GSYVideoHelper, which is not served: tracks which list item
 * (position and tag) is playing and can move its video into a small floating player in the
 * activity's bottom-right corner and back, continuing from the same position. There is no full
 * screen mode, so isFull() is false. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoHelper {
    private final Context context;
    private final StandardGSYVideoPlayer player;
    private GSYVideoHelperBuilder builder = new GSYVideoHelperBuilder();
    private StandardGSYVideoPlayer smallPlayer;
    private int playPosition = -1;
    private String playTag = "";

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        this.context = context;
        this.player = player;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.builder = builder;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPositionAndTag(int playPosition, String playTag) {
        this.playPosition = playPosition;
        this.playTag = playTag;
    }

    public boolean isSmall() {
        return smallPlayer != null && smallPlayer.getParent() != null;
    }

    public boolean isFull() {
        return false;
    }

    public void showSmallVideo(StandardGSYVideoPlayer small, Point size, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null || isSmall()) {
            return;
        }
        int position = player.getCurrentPositionWhenPlaying();
        player.onVideoPause();
        smallPlayer = small;
        if (small.getParent() != null) {
            ((ViewGroup) small.getParent()).removeView(small);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(small, new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
        small.setUp(builder.url != null ? builder.url : "", builder.cacheWithPlay, builder.videoTitle);
        small.setPlayTag(playTag);
        small.setPlayPosition(playPosition);
        small.setVideoAllCallBack(builder.videoAllCallBack);
        small.setSeekOnStart(position);
        small.startPlayLogic();
        if (builder.videoAllCallBack != null) {
            builder.videoAllCallBack.onEnterSmallWidget(builder.url, builder.videoTitle, small);
        }
    }

    public void smallVideoToNormal() {
        if (!isSmall()) {
            return;
        }
        StandardGSYVideoPlayer small = smallPlayer;
        int position = small.getCurrentPositionWhenPlaying();
        removeSmall();
        player.setSeekOnStart(position);
        player.startPlayLogic();
        if (builder.videoAllCallBack != null) {
            builder.videoAllCallBack.onQuitSmallWidget(builder.url, builder.videoTitle, small);
        }
    }

    /** Stops the tracked video (small or in the list) and forgets the playing item. */
    public void releaseVideoPlayer() {
        if (isSmall()) {
            removeSmall();
        }
        player.release();
        playPosition = -1;
        playTag = "";
    }

    private void removeSmall() {
        StandardGSYVideoPlayer small = smallPlayer;
        smallPlayer = null;
        small.release();
        if (small.getParent() != null) {
            ((ViewGroup) small.getParent()).removeView(small);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Options for the helper's players. Only the url, title, cache flag and callback apply here;
     * the full-screen options are kept for callers but have no full screen to act on.
     */
    public static class GSYVideoHelperBuilder {
        String url;
        String videoTitle = "";
        boolean cacheWithPlay;
        VideoAllCallBack videoAllCallBack;

        /**
         * These full-screen setters ignore their argument here, where the library stores the value
         * for its full-screen mode.
         */
        public GSYVideoHelperBuilder setHideActionBar(boolean hideActionBar) {
            return this;
        }

        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            return this;
        }

        public GSYVideoHelperBuilder setNeedLockFull(boolean needLockFull) {
            return this;
        }

        public GSYVideoHelperBuilder setAutoFullWithSize(boolean autoFullWithSize) {
            return this;
        }

        public GSYVideoHelperBuilder setShowFullAnimation(boolean showFullAnimation) {
            return this;
        }

        public GSYVideoHelperBuilder setLockLand(boolean lockLand) {
            return this;
        }

        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            this.cacheWithPlay = cacheWithPlay;
            return this;
        }

        public GSYVideoHelperBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
            this.videoAllCallBack = videoAllCallBack;
            return this;
        }

        public GSYVideoHelperBuilder setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public GSYVideoHelperBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
