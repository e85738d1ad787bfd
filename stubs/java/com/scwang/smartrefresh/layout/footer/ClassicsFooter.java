/* Stand-in for SmartRefreshLayout 1.1.x, which is not served at the version the app uses:
 * the classic load-more footer, an arrow or a spinning ring beside a line of text per state. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class ClassicsFooter extends InternalAbstract implements RefreshFooter {

    /**
     * These texts are fixed Chinese strings here, whatever the locale, where the library reads
     * them from its localized string resources.
     */
    protected String mTextPulling = "上拉加载更多";
    protected String mTextRelease = "松开加载更多";
    protected String mTextLoading = "正在加载…";
    protected String mTextRefreshing = "正在刷新…";
    protected String mTextFinish = "加载完成";
    protected String mTextFailed = "加载失败";
    protected String mTextNothing = "没有更多数据了";

    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected int mFinishDuration = 500;
    protected boolean mNoMoreData;

    private final Glyph mArrow;
    private final Glyph mRing;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * attrs reaches only RelativeLayout here, while the library's footer also reads its own
     * attributes from it, such as the texts, title size, finish duration and colours.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setMinimumHeight(dp(60));

        mTitleText = new TextView(context);
        mTitleText.setId(View.generateViewId());
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(mTextPulling);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(CENTER_IN_PARENT);
        addView(mTitleText, lpTitle);

        mArrow = new Glyph(true, dp(2));
        mRing = new Glyph(false, dp(2));
        mArrowView = newIcon(context, mArrow);
        mProgressView = newIcon(context, mRing);
        mProgressView.setVisibility(GONE);
    }

    private ImageView newIcon(Context context, Glyph glyph) {
        ImageView view = new ImageView(context);
        view.setImageDrawable(glyph);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(20), dp(20));
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(LEFT_OF, mTitleText.getId());
        lp.rightMargin = dp(10);
        addView(view, lp);
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ClassicsFooter setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        super.setPrimaryColors(colors);
        if (colors != null && colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
            mArrow.setColor(colors[1]);
            mRing.setColor(colors[1]);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            stopProgress();
            mTitleText.setText(noMoreData ? mTextNothing : mTextPulling);
            mArrowView.setVisibility(noMoreData ? GONE : VISIBLE);
        }
        return true;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (mNoMoreData) return;
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        mProgressView.startAnimation(spin);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        stopProgress();
        if (mNoMoreData) return 0;
        mTitleText.setText(success ? mTextFinish : mTextFailed);
        return mFinishDuration;
    }

    private void stopProgress() {
        mProgressView.clearAnimation();
        mProgressView.setVisibility(GONE);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            mTitleText.setText(mTextNothing);
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText(mTextPulling);
                mArrowView.setVisibility(VISIBLE);
                mArrowView.setRotation(0);
                break;
            case ReleaseToLoad:
                mTitleText.setText(mTextRelease);
                mArrowView.setRotation(180);
                break;
            case LoadReleased:
            case Loading:
                mTitleText.setText(mTextLoading);
                break;
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                mArrowView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /** An upward arrow (turned for "release") or a three-quarter ring (spun while loading). */
    private static final class Glyph extends Drawable {
        private final boolean arrow;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Glyph(boolean arrow, int stroke) {
            this.arrow = arrow;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(0xff666666);
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            float inset = paint.getStrokeWidth();
            float l = b.left + inset, t = b.top + inset, r = b.right - inset, bo = b.bottom - inset;
            if (arrow) {
                float cx = b.exactCenterX(), head = (r - l) / 3;
                path.reset();
                path.moveTo(cx, bo);
                path.lineTo(cx, t);
                path.moveTo(cx - head, t + head);
                path.lineTo(cx, t);
                path.lineTo(cx + head, t + head);
                canvas.drawPath(path, paint);
            } else {
                canvas.drawArc(new RectF(l, t, r, bo), 0, 270, false, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
