/*
 * No-op AnimationListener that callers subclass to override only the callbacks they need; every
 * method does nothing.
 */
package com.xk.span.zutuan.listener;

import android.view.animation.Animation;

/**
 * AnimationListener的空实现，只需重写用到的方法
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
