/*
 * Runs an endless chain of animated barrage items at the bottom of the layout. The chain starts
 * from the constructor. Each LiveBarrageView slides in from the left, rises by twice its own
 * height, fades out and is removed. When an item finishes sliding in, the next addBarrage is
 * scheduled 200 ms later, so a new item starts about every 1.4 s (1200 + 200 ms) while earlier
 * items are still rising. Each item lives about 5.2 s (1200 + 3500 + 500 ms), so up to about four
 * are on screen at once.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.xk.span.zutuan.listener.SimpleAnimationListener;

/**
 * 直播间弹幕
 */
public class LiveBarrageLayout extends FrameLayout {

    private FrameLayout.LayoutParams lp;

    public LiveBarrageLayout(@NonNull Context context) {
        // Both shorter constructors reach the three-argument one, so the chain starts however the
        // view is created.
        this(context, null);
    }

    public LiveBarrageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBarrageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        addBarrage();
    }

    private void init() {
    }

    public void addBarrage() {
        LiveBarrageView view = new LiveBarrageView(getContext());
        addView(view, getLp());
        // startAnimation attaches the animation, so getAnimation on the next line returns the
        // enter animation that gets the listener.
        view.startAnimation(enter());
        view.getAnimation().setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // fillAfter keeps each end position only until the next animation replaces it. The
                // rise starts from the slid-in spot, which is the view's own place; the fade keeps
                // the raised spot through translationY.
                view.startAnimation(move());
                view.getAnimation().setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        // For a 60 px tall item this is -120 px, the same offset move() ended at.
                        // Without it the item would jump back down when the alpha animation
                        // replaces move's fill.
                        view.setTranslationY(-2.0f * view.getHeight());
                        view.startAnimation(alpha());
                        if (view.getAnimation() != null) {
                            view.getAnimation().setAnimationListener(new SimpleAnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    super.onAnimationEnd(animation);
                                    // Removing the finished item keeps the children from piling up
                                    // as the chain runs.
                                    removeView(view);
                                }
                            });
                        }
                    }
                });

                // This is scheduled from the end of the slide-in, not from removal, which is why
                // several items overlap at different heights.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addBarrage();
                    }
                }, 200);
            }
        });
    }


    /**
     * Each call builds new params because every child needs its own instance. BOTTOM gravity
     * starts every item at the bottom edge, which move() then lifts it from.
     */
    private LayoutParams getLp() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        return lp;
    }

    private Animation enter() {
        // X runs from -1.0 times the item's own width to 0, and Y stays fixed. A 300 px wide item
        // starts at -300 px and reaches its place after 1200 ms at constant speed.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(1200);
        animation.setFillAfter(true);
        animation.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.linear_interpolator));
        return animation;
    }

    private Animation move() {
        // Y runs from 0 to -2.0 times the item's own height over 3500 ms, linearly. The offsets
        // are relative to the item itself, so taller items rise farther.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -2.0f);
        animation.setDuration(3500);
        animation.setFillAfter(true);
        animation.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.linear_interpolator));
        return animation;
    }

    public Animation alpha() {
        // Fades from opaque to fully transparent in 500 ms. fillAfter keeps it invisible until the
        // listener removes it.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }
}
