/*
 * Hosts video frames on a SurfaceView and relays the surface's lifecycle to any number of
 * registered render callbacks. The view forwards video size and aspect ratio to a MeasureHelper,
 * which decides the measured size. SurfaceHolder events arrive in the inner SurfaceCallback. It
 * stores the latest holder, format and size and hands every callback a SurfaceRenderHolder
 * wrapping that holder. A player uses that wrapper to attach itself to the surface. A callback
 * added after the surface already exists gets the stored events replayed, so registration order
 * relative to surface creation does not matter.
 */
package com.xk.span.zutuan.common.ui.activity.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SurfaceRenderView extends SurfaceView implements RenderView {
    private MeasureHelper measureHelper;

    private SurfaceCallback surfaceCallback;

    public SurfaceRenderView(Context context) {
        super(context);
        init(context);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The MeasureHelper keeps the video size and aspect ratio between calls, and onMeasure
        // reads it back on every layout pass.
        measureHelper = new MeasureHelper(this);

        surfaceCallback = new SurfaceCallback(this);
        // Surface events reach the registered render callbacks only through this listener, so it
        // is attached once per view during construction.
        getHolder().addCallback(surfaceCallback);
        //noinspection deprecation
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }

    public @Override
    void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes, such as those reported before a video is prepared, are ignored,
        // so the last valid size and layout stay in place.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
            // Fixing the holder's buffer to the video's pixel size makes the surface scale frames
            // to whatever size the view is measured at.
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    /**
     * Unlike setVideoSize, any value is passed through unchecked, and a layout pass is always
     * requested.
     */
    public @Override void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs go to the helper, and its result must then be stored with
        // setMeasuredDimension, as View requires of every onMeasure override.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {
        surfaceCallback.addCallback2(callback);
    }

    @Override
    public void removeRenderCallback(@NonNull RenderCallback callback) {
        surfaceCallback.removeCallback(callback);
    }

    @Override
    public boolean shouldWaitForResize() {
        // Always true for this view, while the texture-based view in this package answers false.
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    // -------------------------
    // Inner class
    // -------------------------

    private static final class SurfaceCallback implements SurfaceHolder.Callback {
        /**
         * The map is used as a set whose keys are the callbacks. ConcurrentHashMap iterates weakly
         * consistently, so a callback can add or remove callbacks during dispatch without a
         * ConcurrentModificationException. Adding the same callback twice keeps a single entry.
         */
        private Map<RenderCallback, Object> callbacks = new ConcurrentHashMap<>();

        private SurfaceHolder holder;
        /**
         * The view is held weakly, so the callback registered on its holder does not keep the view
         * reachable by itself.
         */
        private WeakReference<SurfaceRenderView> viewRef;

        /**
         * hasFormat is true only after surfaceChanged and before the next create or destroy. It
         * tells whether format, width and height hold real values.
         */
        private boolean hasFormat;
        private int format;
        private int width;
        private int height;

        public SurfaceCallback(@NonNull SurfaceRenderView view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Replays the current surface state to a late callback. For example, after surfaceChanged
         * reported 1280x720, holder is set and hasFormat is true, so the new callback first gets
         * onSurfaceCreated with 1280 and 720 and then onSurfaceChanged with the stored format.
         * Before any surface exists, it gets nothing until the framework reports one.
         */
        public void addCallback2(@NonNull RenderCallback callback) {
            callbacks.put(callback, callback);

            SurfaceRenderHolder renderHolder = null;
            if (holder != null) {
                renderHolder = new SurfaceRenderHolder(viewRef.get(), holder);
                callback.onSurfaceCreated(renderHolder, width, height);
            }

            if (hasFormat) {
                if (renderHolder == null){
                    // Reached only when no wrapper was built above. Because hasFormat is set only
                    // together with holder, this path wraps the same current holder.
                    renderHolder = new SurfaceRenderHolder(viewRef.get(), holder);
                }
                callback.onSurfaceChanged(renderHolder, format, width, height);
            }
        }

        public void removeCallback(@NonNull RenderCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            this.holder = holder;

            // A newly created surface has no format or size yet, so the state is reset and
            // callbacks receive 0 for width and height. Real values follow in surfaceChanged.
            hasFormat = false;
            format = 0;
            width = 0;
            height = 0;

            SurfaceRenderHolder renderHolder = new SurfaceRenderHolder(viewRef.get(), this.holder);
            for (RenderCallback callback: callbacks.keySet()) {
                callback.onSurfaceCreated(renderHolder, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The stored holder is cleared first, so the wrapper passed to onSurfaceDestroyed
            // holds a null SurfaceHolder.
            this.holder = null;

            hasFormat = false;
            format = 0;
            width = 0;
            height = 0;

            SurfaceRenderHolder renderHolder = new SurfaceRenderHolder(viewRef.get(), this.holder);
            for (RenderCallback callback: callbacks.keySet()) {
                callback.onSurfaceDestroyed(renderHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Every change also refreshes the stored state, which addCallback2 later replays to
            // callbacks registered afterwards.
            this.holder = holder;
            hasFormat = true;
            this.format = format;
            this.width = width;
            this.height = height;

            SurfaceRenderHolder renderHolder = new SurfaceRenderHolder(viewRef.get(), this.holder);
            for (RenderCallback callback: callbacks.keySet()) {
                callback.onSurfaceChanged(renderHolder, format, width, height);
            }
        }

    }

    private static final class SurfaceRenderHolder implements RenderHolder {
        private SurfaceRenderView renderView;
        private SurfaceHolder surfaceHolder;

        public SurfaceRenderHolder(@NonNull SurfaceRenderView renderView, @Nullable SurfaceHolder surfaceHolder) {
            this.renderView = renderView;
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void bindToPlayer(MediaPlayer mp) {
            if (mp != null) {
                // MediaPlayer.setDisplay takes the SurfaceHolder itself. A null player is ignored.
                mp.setDisplay(surfaceHolder);
            }
        }

        @Override
        public @NonNull RenderView getRenderView() {
            return renderView;
        }
    }
}
