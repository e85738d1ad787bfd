/*
 * Implements every VideoAllCallBack callback of the GSY video player with an empty body. An
 * instance therefore ignores all player events, and a subclass overrides only the ones it needs.
 * Each callback receives the video url and the player's extra arguments.
 */
package com.xk.span.zutuan.widget;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class CoustomVideoAllCallListener implements VideoAllCallBack {
    /**
     * Preparation start and completion are both ignored here.
     */
    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    /**
     * Fullscreen variants are separate callbacks, so overriding only the non-fullscreen one leaves
     * fullscreen clicks ignored.
     */
    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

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
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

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

    /**
     * The three touch-seek callbacks for volume, position and light are independent, and each must
     * be overridden on its own.
     */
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
     * Playback errors are dropped unless a subclass overrides this.
     */
    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    /**
     * Like onClickBlank, the fullscreen blank-area click has its own empty hook.
     */
    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }
}
