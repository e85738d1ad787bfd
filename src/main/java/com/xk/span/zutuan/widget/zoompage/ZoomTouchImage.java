/*
 * Draws a bitmap through an image matrix made of three parts: mBaseMatrix fits the drawable to the
 * view's width, mSuppMatrix holds the user's zoom and pan, and mDrawMatrix is their product, which
 * the view draws with. onTouchEvent feeds a ScaleGestureDetector and a GestureDetector, which
 * change mSuppMatrix through zoom or postTranslate and then call applyMatrix to pull the picture
 * back onto the screen. A new drawable or a new size rebuilds the fit through resetMatrix and
 * drops the user's zoom. loadImage keeps the url and bitmap that downLoadImage later saves on an
 * IO thread.
 */
package com.xk.span.zutuan.widget.zoompage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Zoomable picture of the image viewer: fits the loaded bitmap to the width, zooms with two
 * fingers or a double tap (1x to 4x), pans while zoomed, and saves the bitmap to the gallery.
 */
public class ZoomTouchImage extends AppCompatImageView {
    /**
     * Upper bound of the user zoom on top of the fitted size; zoom clamps the total to between 1
     * and this value.
     */
    private static final float MAX_SCALE = 4f;

    public interface OnLoadImageListener {
        void onLoadedImage();

        void onLoadFail();

        void onLoadStart();
    }

    /**
     * Fit of the drawable to the view's width, rebuilt only by resetMatrix.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan relative to the fit; its MSCALE_X is the level getScale reads, which is 1
     * when untouched.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Base followed by supplement; held as a field so applyMatrix does not allocate on every touch
     * event.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch rectangle for the drawable's bounds after mapping through mDrawMatrix.
     */
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * Set only when Glide delivers a bitmap; downLoadImage refuses to save while it is null or
     * recycled.
     */
    private Bitmap mBitmap;
    private String mUrl;

    public ZoomTouchImage(Context context) {
        this(context, null);
    }

    public ZoomTouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with setImageMatrix, so the matrices below
        // decide all placement.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous scale event, so zoom receives
                // relative steps and clamps each one against the current level.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance since the last scroll event, with the sign opposite
                // to the finger's movement; negating them moves the picture with the finger, and
                // applyMatrix then cancels any part that would open a gap.
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Above 1.01 (allowing for float drift) a double tap returns to 1x by scaling with
                // 1/scale; otherwise it zooms to 2x around the tap. Example: at 3x the factor is
                // 1/3, which gives 1x.
                zoom(scale > 1.01f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Loads the picture; skipCache loads it past the memory and disk caches. The listener hears
     * the start, the success and the failure.
     */
    public void loadImage(String url, boolean skipCache, OnLoadImageListener listener) {
        mUrl = url;
        // asBitmap makes Glide deliver a Bitmap, which is kept for downLoadImage as well as shown.
        Glide.with(getContext()).asBitmap().load(ImageLoaderUtils.imageUrlHandler(url))
                .skipMemoryCache(skipCache)
                .diskCacheStrategy(skipCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        if (listener != null) {
                            listener.onLoadStart();
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Each newer load replaces the field, so downLoadImage saves the latest
                        // delivered bitmap.
                        mBitmap = resource;
                        // setImageBitmap leads into the setImageDrawable override below, which
                        // resets the zoom for the new picture.
                        setImageBitmap(resource);
                        if (listener != null) {
                            listener.onLoadedImage();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFail();
                        }
                    }
                });
    }

    /**
     * Saves the loaded picture to the public picture folder and the gallery.
     */
    public void downLoadImage() {
        // A load that has not finished or has failed, or a bitmap recycled since, ends here with a
        // toast.
        if (mBitmap == null || mBitmap.isRecycled()) {
            ToastUtils.showToast("图片加载未完成!");
            return;
        }
        // Copied into locals so the background callable works on this bitmap and name even if a
        // later loadImage replaces the fields.
        Bitmap bitmap = mBitmap;
        String name = MD5Utils.getMD5(mUrl);
        //noinspection ResultOfMethodCallIgnored
        Observable.fromCallable(() -> {
            String path = FileUtils.savePicToGallery(getContext(), bitmap, name);
            return path == null ? "" : path;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    // An empty path means savePicToGallery returned null; an exception thrown
                    // inside it reaches the error consumer instead, which shows the same toast.
                    if (path.isEmpty()) {
                        ToastUtils.showToast("保存失败");
                    } else {
                        // Only a file that was actually written is passed to saveSendMediaStore.
                        FileUtils.saveSendMediaStore(path);
                        ToastUtils.showToast("保存成功!");
                    }
                }, e -> ToastUtils.showToast("保存失败"));
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mSuppMatrix != null) { // null while the super constructor sets a src
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the width the fit depends on, so the fit is rebuilt and the user's
        // zoom dropped.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable the matrices have nothing to move, so touches go to ImageView's own
        // handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // While a pinch is in progress the gesture detector is skipped, so two-finger movement is
        // not also read as a scroll or a double tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // While zoomed the pager must not take the drag away.
        if (getParent() != null) {
            // Two fingers, or any zoom above 1.01x, keep the parent from intercepting; at 1x with
            // one finger the parent may take the drag.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Only the x scale is read; it matches y because zoom always scales both axes by the same
        // factor and nothing rotates the matrix.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the factor so the resulting level stays within 1 to MAX_SCALE. Example: at 3x a
        // factor of 2 becomes 4/3, giving 4x; at 1.2x a factor of 0.5 becomes 1/1.2, giving 1x.
        factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Fits the picture to the view's width (centred when shorter than the view, top when longer). */
    private void resetMatrix() {
        Drawable d = getDrawable();
        // Both matrices are reset before the early return, so a view without size or drawable
        // starts from identity and any earlier zoom is gone.
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        // Width 0 (before layout) or a drawable without an intrinsic size would give a zero or
        // infinite scale; onSizeChanged calls this again once the view has a size.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: in a 1000x1500 view, a 500x1000 picture gets scale 2 and height 2000, taller
        // than the view, so it sits at the top; a 500x250 picture gets height 500 and is moved
        // down by (1500 - 500) / 2 = 500.
        float scale = (float) getWidth() / d.getIntrinsicWidth();
        float height = d.getIntrinsicHeight() * scale;
        mBaseMatrix.postScale(scale, scale);
        mBaseMatrix.postTranslate(0, height < getHeight() ? (getHeight() - height) / 2 : 0);
        applyMatrix();
    }

    /** Keeps the picture on screen: no gaps at the edges it covers, centred on the ones it does not. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The drawable's rectangle is mapped through the base and then the user matrix to find
        // where it would land on screen.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);
        // For each axis, a picture no larger than the view is centred, and a larger one is shifted
        // only when an edge has moved inside the view, by exactly that gap. Example: 2000 wide in
        // a 1000 view with left at 100 gives dx = -100; with right at 900 it gives dx = 100.
        float dx = mRect.width() <= getWidth() ? (getWidth() - mRect.width()) / 2 - mRect.left
                : mRect.left > 0 ? -mRect.left : mRect.right < getWidth() ? getWidth() - mRect.right : 0;
        float dy = mRect.height() <= getHeight() ? (getHeight() - mRect.height()) / 2 - mRect.top
                : mRect.top > 0 ? -mRect.top : mRect.bottom < getHeight() ? getHeight() - mRect.bottom : 0;
        // The correction also goes into mSuppMatrix, so the next gesture starts from the corrected
        // position and not the drifted one.
        mSuppMatrix.postTranslate(dx, dy);
        mDrawMatrix.postTranslate(dx, dy);
        setImageMatrix(mDrawMatrix);
    }
}
