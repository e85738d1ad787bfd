/*
 * Runs short view animations: property animations for X translation and alpha,
 * ValueAnimator-driven width and height changes that rewrite layout params each frame, and
 * prebuilt legacy Animation objects for a shake, a slide-in, a favourite-click effect and an
 * endlessly pulsing scale. The methods that take a view first call clearAnimation so a running
 * legacy Animation does not overlap the new one. The overloads without a duration fix it at 300
 * ms.
 */
package com.xk.span.zutuan.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.xk.span.zutuan.R;

public class AnimationUtils {
	
	public static void animTranslationX(final View v, int translationX) {
		animTranslationX(v, translationX, 300);
	}

	/**
	 * translationX is an absolute target offset from the view's layout position, not a relative
	 * step; a null view is ignored.
	 */
	public static void animTranslationX(final View v, int translationX, final long time) {
		if (v == null) return;
		
		// clearAnimation stops only a legacy Animation set on the view, not earlier property
		// animations.
		v.clearAnimation();
		v.animate().translationX(translationX).setDuration(time).start();
	}
	
	/**
	 * View的宽度改变动画
	 * @param width1 开始宽度
	 * @param width2 结束宽度
	 */
	public static void animChangeViewWidth(final View v, int width1, int width2) {
		animChangeViewWidth(v, width1, width2, 300);
	}
	
	/**
	 * View的宽度改变动画
	 * @param width1 开始宽度
	 * @param width2 结束宽度
	 */
	public static void animChangeViewWidth(final View v, int width1, int width2, final long time) {
		if (v == null) return;
		
		v.clearAnimation();
		// The animator runs a 0..1 fraction and the listener maps it onto the width range, so the
		// width may grow or shrink.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        final int kc = width2 - width1;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear interpolation from width1 by a fraction of kc; for width1 100, width2 300
                // and fraction 0.25 this gives 200*0.25+100 = 150, with the cast dropping
                // fractional pixels.
                int mCurrentContentHeight =
                        (int)(kc * animation.getAnimatedFraction() + width1);
                // Reuses the view's existing layout params object and hands it back, since
                // setLayoutParams is what requests a new layout pass; the view must already have
                // layout params.
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.width = mCurrentContentHeight;
                v.setLayoutParams(lp);
            }
        });
        
        valueAnimator.setDuration(time);
        valueAnimator.start();
	}
	
	/**
	 * 获取View的高度改变动画
	 * @param height1	开始高度
	 * @param height2	结束高度
	 */
	public static ValueAnimator animChangeViewHeight(final View v, int height1, int height2) {
		return animChangeViewHeight(v, height1, height2, 300);
	}
	
	/**
	 * 获取View的高度改变动画
	 * @param height1	开始高度
	 * @param height2	结束高度
	 */
	public static ValueAnimator animChangeViewHeight(final View v, int height1, int height2, final long time) {
		// Returns null for a null view; otherwise the running animator is returned so callers can
		// cancel it or add listeners.
		if (v == null) return null;

		v.clearAnimation();
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
		final int h2 = height2;
		final int h1 = height1;
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Same linear mapping as the width animation, e.g. from 400 to 100 at fraction 0.5
				// gives -300*0.5+400 = 250.
				int h = (int)((h2 - h1) * animation.getAnimatedFraction() + h1);
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				lp.height = h;
				v.setLayoutParams(lp);
			}
		});
		valueAnimator.setDuration(time);
		valueAnimator.start();

		return valueAnimator;
	}
	
	public static void animAlphaChange(final View v, final float targetValue) {
		animAlphaChange(v, targetValue, 300);
	}
	
	public static void animAlphaChange(final View v, final float targetValue, int time) {
		if (v == null) return;
		
		// Skips work when the view already looks like it is in the target state; the check reads
		// only visibility, so a VISIBLE view with partial alpha and target 1 is left as it is.
		if (v.getVisibility() == View.VISIBLE && targetValue == 1 
				|| v.getVisibility() == View.GONE && targetValue == 0) {
			return;
		}
		
		v.clearAnimation();
		
		ViewPropertyAnimator viewPropertyAnimator = v.animate()
				.alpha(targetValue)
				.setDuration(time);
		
		viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Visibility changes only for exactly 1 or 0 (a fade-in also shows the view before it
				// starts); other targets change alpha but keep visibility, and a view at alpha 0 is
				// set GONE so it stops taking layout space.
				if (targetValue == 1.0f) {
					v.setVisibility(View.VISIBLE);
				} else if (targetValue == 0) {
					v.setVisibility(View.GONE);
				}
			}
		});
		
		// Making the view VISIBLE before starting lets the fade-in be seen; a GONE view would
		// otherwise change alpha while hidden.
		if (targetValue == 1.0f) {
			v.setVisibility(View.VISIBLE);
		}
		viewPropertyAnimator.start();
	}

	/**
	 * 晃动移动动画，默认晃动两次
	 */
	public static Animation shakeAnimation() {
		// Moves between 0 and -12 pixels on X only; CycleInterpolator(2) turns the 300 ms run into
		// two full sine swings, so the view shakes to both sides of its position and ends back at
		// 0.
		Animation ta = new TranslateAnimation(0, -12, 0, 0);
		ta.setInterpolator(new CycleInterpolator(2));
		ta.setDuration(300);
		return ta;
	}
	
	/**
	 * Slides the view in from one parent width to the left to its own position over 1.5 s,
	 * decelerating, and fillAfter keeps it at the end position once finished.
	 */
	public static Animation getIn(Context context) {
		// 动画效果
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		anim.setDuration(1500);
		anim.setFillAfter(true);

		Interpolator in = android.view.animation.AnimationUtils.loadInterpolator(
				context, android.R.anim.decelerate_interpolator);
		anim.setInterpolator(in);
		return anim;
	}

	/**
	 * 收藏点击动画
	 */
	public static void clickFavour(Context context, View v) {
		if (v == null) return;
		
		// The effect is defined by the R.anim.live_like_click resource; only the view is
		// null-checked.
		final Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.live_like_click);
		v.startAnimation(animation);
	}
	
	/**
	 * 开屏， 开始缩放动画
	 */
	public static void startSplashADScaleAnim(View view) {
		AnimationSet set = new AnimationSet(true);
		// 设置并行动画集
		// 缩放
		ScaleAnimation scale = new ScaleAnimation(1f, 0.7f, 1f, 0.7f,
				view.getWidth() / 2.0f, view.getHeight() / 2.0f);
		// Scales between 100% and 70%, reversing every 500 ms leg with no end, so the view pulses
		// until its animation is cleared.
		scale.setRepeatCount(Animation.INFINITE);
		scale.setRepeatMode(Animation.REVERSE);
		// 给动画集合添加动画
		set.addAnimation(scale);
		// 设置并行动画集属性
		set.setInterpolator(new LinearInterpolator());
		set.setDuration(500);
		// 动画执行完成保持动画结束的状态
		set.setFillAfter(true);
		// 动画结束之后不在初始化
		set.setFillBefore(false);
		set.setRepeatMode(Animation.REVERSE);
		set.setRepeatCount(Animation.INFINITE);
		// cancel and reset return the set to its initial state before startAnimation attaches it
		// to the view.
		set.cancel();
		set.reset();
		// 给控件设置动画
		view.startAnimation(set);
	}
}
