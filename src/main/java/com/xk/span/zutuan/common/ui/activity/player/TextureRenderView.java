/*
 * Hosts video frames on a TextureView and tells registered render callbacks when the view's
 * SurfaceTexture appears, resizes or is destroyed. Sizing works as in the surface-based view,
 * through a MeasureHelper fed with video size and aspect ratio. The inner TextureListener records
 * the current SurfaceTexture and size and wraps them in TextureRenderHolder objects. A player
 * binds to that wrapper by receiving a new Surface built on the texture. A callback added while a
 * texture exists gets the stored state replayed. The format reported to callbacks is always 0,
 * because a texture gives no pixel format.
 */
package com.xk.span.zutuan.common.ui.activity.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TextureRenderView extends TextureView implements RenderView {
    private MeasureHelper measureHelper;
    private TextureListener surfaceListener;

    public TextureRenderView(Context context) {
        super(context);
        init(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        measureHelper = new MeasureHelper(this);

        surfaceListener = new TextureListener(this);
        setSurfaceTextureListener(surfaceListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The two flags bracket the superclass call, in which the TextureView gives up its surface
        // texture when it leaves the window.
        surfaceListener.willDetachFromWindow2();
        super.onDetachedFromWindow();
        surfaceListener.didDetachFromWindow2();
    }

    public @Override void setVideoSize(int videoWidth, int videoHeight) {
        // Non-positive sizes are dropped. The texture buffer itself is not resized here; only the
        // measured size changes through the helper.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    public @Override void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    public RenderHolder getSurfaceHolder() {
        // Wraps whatever texture is current, which is null before onSurfaceTextureAvailable or
        // after a destroy that released it.
        return new TextureRenderHolder(this, surfaceListener.surfaceTexture);
    }

    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {
        surfaceListener.addCallback(callback);
    }

    @Override
    public void removeRenderCallback(@NonNull RenderCallback callback) {
        surfaceListener.removeCallback(callback);
    }

    @Override
    public boolean shouldWaitForResize() {
        // Always false for this view, in contrast with the surface-based view in this package.
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    // -------------------------
    // Inner class
    // -------------------------

    private static final class TextureRenderHolder implements RenderHolder {
        private TextureRenderView renderView;
        private SurfaceTexture surfaceTexture;

        public TextureRenderHolder(@NonNull TextureRenderView renderView, @Nullable SurfaceTexture surfaceTexture) {
            this.renderView = renderView;
            this.surfaceTexture = surfaceTexture;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void bindToPlayer(MediaPlayer mp) {
            if (mp == null) {
                return;
            }

            // getSurface returns null when no texture is present, so setSurface then receives
            // null.
            mp.setSurface(getSurface());
        }

        @Override
        public @NonNull RenderView getRenderView() {
            return renderView;
        }

        public @Nullable Surface getSurface() {
            if (surfaceTexture == null) {
                return null;
            }

            // A new Surface is built on every call, so each bind gets its own Surface object on
            // the same texture.
            return new Surface(surfaceTexture);
        }

    }

    private static final class TextureListener implements TextureView.SurfaceTextureListener {

        private SurfaceTexture surfaceTexture;
        /**
         * Never reassigned, so onSurfaceTextureDestroyed always returns true. The TextureView then
         * releases the texture, and this listener drops its reference.
         */
        private boolean releaseOnDestroy = true;
        private boolean willDetach = false;
        private boolean didDetach = false;

        /**
         * sizeChanged is true only between a size-change event and the next create or destroy. It
         * decides whether addCallback also replays onSurfaceChanged.
         */
        private boolean sizeChanged;
        private int width;
        private int height;

        /**
         * Keys serve as a set of callbacks. Iteration does not fail if a callback changes the map
         * during dispatch, and a repeated add keeps one entry.
         */
        private Map<RenderCallback, Object> callbacks = new ConcurrentHashMap<>();
        private WeakReference<TextureRenderView> viewRef;

        public TextureListener(@NonNull TextureRenderView view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * For a texture that exists and was resized to 640x360, a new callback gets
         * onSurfaceCreated with 640 and 360, then onSurfaceChanged with format 0 and the same
         * size. Right after the texture becomes available, the stored size is 0x0 and only
         * onSurfaceCreated is sent.
         */
        public void addCallback(@NonNull RenderCallback callback) {
            callbacks.put(callback, callback);

            TextureRenderHolder renderHolder = null;
            if (surfaceTexture != null) {
                renderHolder = new TextureRenderHolder(viewRef.get(), surfaceTexture);
                callback.onSurfaceCreated(renderHolder, width, height);
            }

            if (sizeChanged) {
                if (renderHolder == null) {
                    renderHolder = new TextureRenderHolder(viewRef.get(), surfaceTexture);
                }
                callback.onSurfaceChanged(renderHolder, 0, width, height);
            }
        }

        public void removeCallback(@NonNull RenderCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            this.surfaceTexture = surfaceTexture;
            // The width and height passed in by the framework are not kept. Callbacks see 0 and 0
            // until onSurfaceTextureSizeChanged reports a size.
            sizeChanged = false;
            this.width = 0;
            this.height = 0;

            TextureRenderHolder renderHolder = new TextureRenderHolder(viewRef.get(), this.surfaceTexture);
            for (RenderCallback callback: callbacks.keySet()) {
                callback.onSurfaceCreated(renderHolder, 0, 0);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            this.surfaceTexture = surface;
            sizeChanged = true;
            this.width = width;
            this.height = height;

            TextureRenderHolder renderHolder = new TextureRenderHolder(viewRef.get(), this.surfaceTexture);
            for (RenderCallback callback: callbacks.keySet()) {
                callback.onSurfaceChanged(renderHolder, 0, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Callbacks are notified while the texture is still stored, so they get a wrapper
            // around the texture that is being destroyed. The reference is dropped only
            // afterwards.
            this.surfaceTexture = surface;
            sizeChanged = false;
            this.width = 0;
            this.height = 0;

            TextureRenderHolder renderHolder = new TextureRenderHolder(viewRef.get(), this.surfaceTexture);
            for (RenderCallback callback: callbacks.keySet()) {
                callback.onSurfaceDestroyed(renderHolder);
            }
            if (releaseOnDestroy) {
                this.surfaceTexture = null;
            }

            Log.d("TextureRenderView", "onSurfaceTextureDestroyed: destroy: " + releaseOnDestroy);
            // Returning true tells the TextureView to release the SurfaceTexture itself after this
            // call.
            return releaseOnDestroy;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        public void willDetachFromWindow2() {
            Log.d("TextureRenderView", "willDetachFromWindow()");
            // Only sets the flag and logs; nothing in this listener reads willDetach or didDetach.
            willDetach = true;
        }

        public void didDetachFromWindow2() {
            Log.d("TextureRenderView", "didDetachFromWindow()");
            didDetach = true;
        }
    }
}
