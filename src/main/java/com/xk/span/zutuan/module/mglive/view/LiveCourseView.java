/*
 * Overlay view that inflates the course layout and controls two side images and its own
 * visibility. hide shows the left image and removes the right one, while hideAll sets the whole
 * view to GONE.
 */
package com.xk.span.zutuan.module.mglive.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.R;

public class LiveCourseView extends FrameLayout {

    private ImageView ivLeft;
    private ImageView ivRight;

    public LiveCourseView(@NonNull Context context) {
        this(context, null);
    }

    public LiveCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout to this view, so the returned view is this FrameLayout and the
        // images are looked up among its children.
        View view = inflater.inflate(R.layout.layout_live_course, this, true);
        ivLeft = view.findViewById(R.id.iv_left);
        ivRight = view.findViewById(R.id.iv_right);
    }

    public void step() {
    }

    public void hide() {
        // Leaves the left image showing and removes only the right one from layout.
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
    }

    public void hideAll() {
        // Hides the whole view, including both images, regardless of their own visibility.
        setVisibility(View.GONE);
    }
}
