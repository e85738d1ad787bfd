/*
 * Null-guarded wrapper that passes url, cache flag and title to the player's setUp; a null player
 * is ignored.
 */
package com.xk.span.zutuan.utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频播放器设置
 */
public class SwitchUtil {

    /**
     * 设置播放地址、是否边播边缓存和标题
     */
    public static void optionPlayer(StandardGSYVideoPlayer player, String url, boolean cache, String title) {
        if (player == null) {
            return;
        }
        player.setUp(url, cache, title);
    }
}
