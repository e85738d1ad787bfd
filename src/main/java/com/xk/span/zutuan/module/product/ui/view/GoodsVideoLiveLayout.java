/*
 * Wraps a GSY video player for one entry of a goods detail feed and moves it between the normal
 * view, a small floating window and full screen. initView binds the player, gives it a cover and a
 * lazy source when a bean is present, and builds a GSYVideoHelper with options for the small
 * window and full screen. A tap on the start icon posts an event carrying this layout and records
 * its position on the helper; player(true) records it too after starting playback. show depends on
 * that record, since only a non-negative play position lets it shrink or restore the video.
 * Detaching from the window releases the helper and every GSY video.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.GoodsDetailsExtensionBean;
import com.xk.span.zutuan.bean.event.GoodsDetailsLiveVideoEvent;
import com.xk.span.zutuan.utils.SwitchUtil;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.CoustomVideoAllCallListener;

import org.greenrobot.eventbus.EventBus;

public class GoodsVideoLiveLayout extends FrameLayout {
    public static final String TAG = "TT2";

    SwitchVideo gsyVideoPlayer;
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private boolean isAutoPlayer = false;


    /**
     * Position handed to the helper together with TAG when play starts; it also goes into the
     * helper's video title.
     */
    private int postion;
    private Context mCtx;
    private GoodsDetailsExtensionBean.DataBean.ExamineGoodsDetailBean bean;
    private StandardGSYVideoPlayer smallGsyBaseVideoPlayer;

    /**
     * This constructor leaves bean null, so initView sets no video source or cover. The helper
     * and builder passed in are replaced inside initView.
     */
    public GoodsVideoLiveLayout(Context context,int postion,GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        super(context);

        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
        this.postion = postion;
        initView(context);
    }

    public GoodsVideoLiveLayout(Context context,int postion,GoodsDetailsExtensionBean.DataBean.ExamineGoodsDetailBean bean) {
        super(context);

        // The fields are assigned before initView because initView reads bean to decide whether to
        // set a source and a cover.
        this.postion = postion;
        this.bean = bean;
        initView(context);
    }

    public GoodsVideoLiveLayout(@NonNull Context context) {
        this(context,null);
    }

    public GoodsVideoLiveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mCtx = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.item_goods_details_live, this, true);
        gsyVideoPlayer = rootView.findViewById(R.id.video_item_player);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without a bean, for instance from the AttributeSet constructor, the player gets only a
        // blank cover view and no URL.
        if (bean != null) {
        String url = bean.Content;
        ImageLoaderUtils.loadImage(context,bean.Cover,imageView);
        // The URL is applied twice, once through SwitchUtil and once through setUpLazy, both times
        // with the cache flag set.
        SwitchUtil.optionPlayer(gsyVideoPlayer, url,true,"");

        gsyVideoPlayer.setUpLazy(url, true, null, null, "");
        }

        //设置填充方式
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageView.getParent() != null) {
            ViewGroup vp = (ViewGroup) (imageView.getParent());
            vp.removeView(imageView);
        }
        gsyVideoPlayer.setThumbImageView(imageView);
        gsyVideoPlayer.getThumbImageViewLayout().setVisibility(View.VISIBLE);

        // These options apply to the helper's small and full-screen players: status and action
        // bars hidden, landscape locked, full-screen orientation chosen from the video size, and
        // caching while playing.
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setHideActionBar(true)
                .setHideStatusBar(true)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(true)
                .setLockLand(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                super.onQuitSmallWidget(url, objects);
                // Leaving the small window releases the helper's player, but only when a position
                // was recorded, that is, when the play position is non-negative.
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    smallVideoHelper.getPlayPosition();
                    smallVideoHelper.releaseVideoPlayer();

                }
            }
        });

        smallVideoHelper = new GSYVideoHelper(mCtx, gsyVideoPlayer);
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);

        // One small player is created for each layout and reused every time show(false) shrinks
        // the video.
        smallGsyBaseVideoPlayer = new StandardGSYVideoPlayer(getContext());


        gsyVideoPlayer.setVideoAllCallBack(new CoustomVideoAllCallListener() {
            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
                // Subscribers receive this layout as the one whose start icon was tapped.
                EventBus.getDefault().post(new GoodsDetailsLiveVideoEvent(GoodsVideoLiveLayout.this));
                // Recording the position and TAG here is what makes show() act on this video
                // later; the builder also gets a title and the tapped URL.
                smallVideoHelper.setPlayPositionAndTag(postion, TAG);
                gsySmallVideoHelperBuilder.setVideoTitle("title " + postion)
                    .setUrl(url);
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                super.onQuitSmallWidget(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                super.onClickBlankFullscreen(url, objects);
            }
        });
        gsyVideoPlayer.setSurfaceToPlay();
    }


    public void show(boolean show) {
        // Does nothing until a play position has been recorded, either by a start tap or by
        // player(true).
        if (smallVideoHelper.getPlayPosition() >= 0) {
            if (!show) {
                if (!smallVideoHelper.isSmall() && !smallVideoHelper.isFull()) {
                    // Example: at a density of 3, 150 dp is 450 px, so the small window is a
                    // 450x450 px square. It opens only when the video is neither already small nor
                    // full screen.
                    int size = CommonUtil.dip2px(mCtx, 150);
                    smallVideoHelper.showSmallVideo(smallGsyBaseVideoPlayer, new Point(size, size), true, true);

                }

            } else {
                if (smallVideoHelper.isSmall()) {
                    // The restore is posted, so it runs on a later turn of the message queue
                    // instead of inside the caller.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            smallVideoHelper.smallVideoToNormal();
                        }
                    });

                }
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(smallVideoHelper!=null) {
            smallVideoHelper.releaseVideoPlayer();
        }
        // GSYVideoManager is a shared manager, so this call stops whatever it is playing, not only
        // this layout's video.
        GSYVideoManager.releaseAllVideos();
    }

    public void player(boolean play) {
        if(play){
            // A preparing or playing video is left alone, and a paused one resumes; only other
            // states reach the start below. player(false) does nothing.
            if (gsyVideoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {
                return;
            }
            if (gsyVideoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                return;
            }
            if (gsyVideoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                gsyVideoPlayer.onVideoResume(true);
                return;
            }

            // The start is posted with no delay, so it runs after the current message, and the
            // position is recorded only after startPlayLogic returns.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(gsyVideoPlayer != null){
                        gsyVideoPlayer.startPlayLogic();
                        if (smallVideoHelper != null) {
                            smallVideoHelper.setPlayPositionAndTag(postion, TAG);
                        }
                    }
                }
            },0);
        }
    }

}
