/* Stand-in for SmartRefreshLayout 1.1.x, which is not served at the version the app uses:
 * what a header or footer must do for the layout that shows it. */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * The library's interface also has onInitialized, onReleased, onHorizontalDrag and
 * isSupportHorizontalDrag, which this stub leaves out.
 */
public interface RefreshInternal extends OnStateChangedListener {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    /** colors[0] is the background, colors[1] (if given) the text and icon colour. */
    void setPrimaryColors(@ColorInt int... colors);

    /** Called while the content is pulled or returns; offset is how far it is shown, in pixels. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when refreshing or loading starts. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when refreshing or loading ends; returns how long (ms) to stay shown afterwards. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
