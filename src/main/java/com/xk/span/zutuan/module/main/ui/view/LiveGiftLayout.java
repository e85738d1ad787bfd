/*
 * Floats a heart up from the anchor each time addFavor is called. Each heart is a new ImageView
 * with a random colour. It scales in over 200 ms and then follows a random cubic curve for 2500 ms
 * to a random x at the top, fading as it goes. The view is removed when both animations end. Start
 * points come from getStartPoint, which maps the anchor's window position into this layout; before
 * the layout has a size, no heart is added.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.utils.DensityUtil;

import java.util.Random;

/**
 * 直播点赞飘心
 * Each addFavor sends one heart up from the anchor view (the like button) along a random curve,
 * fading out at the top of this layout. Without an anchor the hearts start at the bottom centre.
 */
public class LiveGiftLayout extends FrameLayout {

    /**
     * Fill colours; each heart takes one at random.
     */
    private static final int[] COLORS = {0xFFFF2B66, 0xFFFF5B3C, 0xFFFFB400, 0xFF2BA276, 0xFF2B92DE, 0xFF7353F4};
    private static final long DURATION = 2500;

    private final Random random = new Random();
    /**
     * Used for the view size, the drawable size and the position maths. Curve points are top-left
     * corners kept one heart size inside the edges.
     */
    private final int heartSize = DensityUtil.dip2px(28);
    private View ancher;

    public LiveGiftLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveGiftLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets hearts draw past this layout's bounds instead of being cut off at its edges.
        setClipChildren(false);
    }

    /**
     * 设置飘心起点
     */
    public void setAncher(View ancher) {
        this.ancher = ancher;
    }

    public void addFavor() {
        // Before layout the size is 0 and the random ranges below would be meaningless, so nothing
        // is added.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(createHeart(COLORS[random.nextInt(COLORS.length)]));
        addView(heart, new LayoutParams(heartSize, heartSize));

        PointF start = getStartPoint();
        // Random.nextInt needs a positive bound, which max guarantees. With width 300 and heart
        // 84, x falls in 0 to 215; a layout narrower than a heart gives x = 0.
        PointF end = new PointF(random.nextInt(Math.max(1, getWidth() - heartSize)), 0);
        // Control points at two thirds and one third of the start height keep the curve rising. A
        // start y of 600 gives control ys of 400 and 200 and an end y of 0.
        PointF control1 = new PointF(random.nextInt(Math.max(1, getWidth() - heartSize)), start.y * 2 / 3);
        PointF control2 = new PointF(random.nextInt(Math.max(1, getWidth() - heartSize)), start.y / 3);
        final Path path = new Path();
        path.moveTo(start.x, start.y);
        path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);

        // Placed at the start point before the scale-in, so the heart grows where the flight
        // begins.
        heart.setX(start.x);
        heart.setY(start.y);
        AnimatorSet enter = new AnimatorSet();
        enter.playTogether(ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.2f, 1f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.2f, 1f));
        enter.setDuration(200);
        enter.setInterpolator(new DecelerateInterpolator());

        ValueAnimator fly = ValueAnimator.ofFloat(0f, 1f);
        fly.setDuration(DURATION);
        // Starts slowly and speeds up toward the top.
        fly.setInterpolator(new AccelerateInterpolator(0.6f));
        final PathMeasure measure = new PathMeasure(path, false);
        final float[] position = new float[2];
        // The animated value is already interpolated. Both position along the path and fading
        // follow the accelerating curve, reaching alpha 0 at the end point.
        fly.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            measure.getPosTan(measure.getLength() * fraction, position, null);
            heart.setX(position[0]);
            heart.setY(position[1]);
            heart.setAlpha(1f - fraction);
        });

        AnimatorSet all = new AnimatorSet();
        // The flight only begins once the 200 ms scale-in ends, so each heart lives 2700 ms.
        all.playSequentially(enter, fly);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each heart when its animations end stops finished views from piling up
                // in the layout.
                removeView(heart);
            }
        });
        all.start();
    }

    /**
     * Top-left of a heart centred on the anchor, in this layout's coordinates.
     */
    private PointF getStartPoint() {
        // Default start: horizontally centred on the bottom edge.
        float x = (getWidth() - heartSize) / 2f;
        float y = getHeight() - heartSize;
        if (ancher != null && ancher.getWidth() > 0) {
            int[] own = new int[2];
            int[] anchor = new int[2];
            // The difference of the two window positions is the anchor's offset inside this
            // layout. With own (0, 200), anchor (500, 1700), anchor 100x100 and heart 84, the
            // start is (508, 1508).
            getLocationInWindow(own);
            ancher.getLocationInWindow(anchor);
            x = anchor[0] - own[0] + (ancher.getWidth() - heartSize) / 2f;
            y = anchor[1] - own[1] + (ancher.getHeight() - heartSize) / 2f;
            // Clamped so a heart never starts below this layout's bottom edge.
            y = Math.min(y, getHeight() - heartSize);
        }
        return new PointF(x, y);
    }

    private ShapeDrawable createHeart(int color) {
        // The heart is drawn in a 100 by 100 box; PathShape scales it to the drawable's bounds.
        float s = 100f;
        Path heart = new Path();
        heart.moveTo(s / 2, s * 0.9f);
        // Two cubic lobes run from the bottom tip up to the top dip and back down to the tip.
        heart.cubicTo(s * 0.05f, s * 0.55f, s * 0.05f, s * 0.1f, s / 2, s * 0.3f);
        heart.cubicTo(s * 0.95f, s * 0.1f, s * 0.95f, s * 0.55f, s / 2, s * 0.9f);
        heart.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(heart, s, s));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAntiAlias(true);
        // An intrinsic size lets the ImageView measure the drawable at heartSize.
        drawable.setIntrinsicWidth(heartSize);
        drawable.setIntrinsicHeight(heartSize);
        return drawable;
    }
}
