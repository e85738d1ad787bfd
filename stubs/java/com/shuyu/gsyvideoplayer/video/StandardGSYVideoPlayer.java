/* Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, which is not served: the player view with
 * its controls. A layout's "start" view plays, pauses and resumes; its "thumb" frame holds the
 * cover image, shown until the video plays, and starts it on a tap. Without a layout of its own
 * it is just the video surface. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends GSYVideoView {
    private ViewGroup mThumbImageViewLayout;
    private TextView mTitleTextView;
    private ImageView mBackButton;
    private ImageView mFullscreenButton;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    protected boolean mShowFullAnimation = true;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Returns 0 in this stub, so nothing is inflated and only the video surface is shown,
        // unlike GSYVideoPlayer's StandardGSYVideoPlayer, which inflates its own layout with the
        // controls.
        return 0;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        View thumb = findByName("thumb");
        if (thumb instanceof ViewGroup) {
            setThumbLayout((ViewGroup) thumb);
        }
        View start = findByName("start");
        if (start != null) {
            start.setOnClickListener(v -> clickStartIcon());
        }
    }

    private void setThumbLayout(ViewGroup layout) {
        mThumbImageViewLayout = layout;
        layout.setOnClickListener(v -> {
            if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
                startPlayLogic();
                callBack("onClickStartThumb");
            }
        });
    }

    private void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            callBack("onClickStop");
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            callBack("onClickResume");
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
            callBack("onClickStartIcon");
        }
    }

    /** Like setUp; the cache path and headers are not used here. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    public void setThumbImageView(View view) {
        getThumbImageViewLayout().removeAllViews();
        mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The cover frame; without a "thumb" in the layout one is put just above the video surface. */
    public ViewGroup getThumbImageViewLayout() {
        if (mThumbImageViewLayout == null) {
            setThumbLayout(new FrameLayout(getContext()));
            mTextureViewContainer.addView(mThumbImageViewLayout, 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mThumbImageViewLayout;
    }

    /** The layout's "title" view; without one a detached view, so hiding it does nothing. */
    public TextView getTitleTextView() {
        if (mTitleTextView == null) {
            View view = findByName("title");
            mTitleTextView = view instanceof TextView ? (TextView) view : new TextView(getContext());
        }
        return mTitleTextView;
    }

    /** The layout's "back" view; without one a detached view. */
    public ImageView getBackButton() {
        if (mBackButton == null) {
            View view = findByName("back");
            mBackButton = view instanceof ImageView ? (ImageView) view : new ImageView(getContext());
        }
        return mBackButton;
    }

    /** The layout's "fullscreen" view; without one a detached view (this player has no full screen). */
    public ImageView getFullscreenButton() {
        if (mFullscreenButton == null) {
            View view = findByName("fullscreen");
            mFullscreenButton = view instanceof ImageView ? (ImageView) view : new ImageView(getContext());
        }
        return mFullscreenButton;
    }

    /** Full-screen options, kept for a full-screen mode this player does not have. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /** Puts this player's surface back on the video manager it plays through. */
    public void setSurfaceToPlay() {
        if (mSurface != null && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().setDisplay(mSurface);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        }
    }
}
