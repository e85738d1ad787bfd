/*
 * Provides a pull-to-refresh header that shows a looping frame animation inside an inflated
 * layout. The two-argument constructor inflates the layout, finds the image view, builds the
 * animation once and attaches it. onStateChanged then switches between a still image for the idle
 * and pulling states and the running animation for the release and refreshing states. Updates are
 * skipped when the hosting Activity is finishing or destroyed. setPrimaryColors uses only the
 * first supplied color, as the background.
 */
package com.xk.span.zutuan.widget.refresh;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.xk.span.zutuan.R;

/**
 * 描述：自定义下拉刷新控件
 */
public class MGRefreshHeader extends InternalAbstract implements RefreshHeader {

    /**
     * Holds either the still image or the animation, depending on the last refresh state handled.
     */
    private ImageView ivImageView;
    /**
     * Built once in the constructor and reused; onStateChanged stops and starts this same instance
     * rather than creating a new one.
     */
    private AnimationDrawable animationDrawable;

    public MGRefreshHeader(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor and the one-argument one that delegates to it inflate the layout and
     * build the animation; the protected three-argument constructor just calls super.
     */
    public MGRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflating with this view as root attaches the layout to the header, which is why
        // findViewById on the next line can find the image view.
        View.inflate(context, R.layout.layout_refresh_header, this);
        ivImageView = (ImageView) findViewById(R.id.iv_refresh_view);
        animationDrawable = initAnimation();
        ivImageView.setImageDrawable(animationDrawable);
    }

    /**
     * 初始化动画
     */
    private AnimationDrawable initAnimation() {
        // Twenty frames at 30 ms each give one cycle of 20 × 30 = 600 ms.
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_000), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_002), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_004), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_006), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_008), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_010), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_012), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_014), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_016), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_018), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_020), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_022), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_024), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_026), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_028), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_030), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_032), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_034), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_036), 30);
        animation.addFrame(getResources().getDrawable(R.mipmap.icon_038), 30);
        // Not one-shot, so the cycle repeats until stop() is called in onStateChanged.
        animation.setOneShot(false);
        return animation;
    }

    protected MGRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds nothing; the result is whatever the base implementation returns.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return super.onFinish(refreshLayout, success);
    }

    /**
     * Only the first color is used; a null or empty array leaves the background unchanged.
     */
    @Override
    public void setPrimaryColors(int... primaryColors) {
        if (primaryColors != null && primaryColors.length > 0) {
            setBackgroundColor(primaryColors[0]);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // A context that is not an Activity skips this check and always goes on to the switch.
        Context context = getContext();
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            if(activity.isFinishing() || activity.isDestroyed()){
                return;
            }
        }
        // None and PullDownToRefresh fall through to one branch that shows the still image; the
        // four release and refreshing states fall through to the branch that runs the animation.
        switch (newState) {
            case None://无状态
            case PullDownToRefresh://下拉刷新
                try {
                    animationDrawable.stop();
                    // clearAnimation clears a view animation, not the frame drawable, which is why
                    // the drawable is stopped separately first.
                    ivImageView.clearAnimation();
                    // Replacing the drawable detaches animationDrawable from the view, so the
                    // other branch must attach it again before starting.
                    ivImageView.setImageResource(R.mipmap.icon_021);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case ReleaseToRefresh://释放刷新
            case ReleaseToTwoLevel:
            case Refreshing://刷新中
            case RefreshReleased://释放刷新
                try {
                    // Re-attaching is needed after the still image was shown; calling start on an
                    // AnimationDrawable that is already running does not restart it, so passing
                    // through several of these states keeps one continuous loop.
                    ivImageView.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Other states, such as the finish states, leave the current image or running
            // animation as it is until None or PullDownToRefresh arrives.
            default:
                break;
        }
    }
}
