/*
 * A LottieAnimationView that loads animations from the app's assets and loops them only on API
 * levels above 23. setAnimation opens the named asset as a JsonReader, sets the repeat count to
 * infinite or zero by SDK level and passes the reader to the base class. onAttachedToWindow starts
 * playback only on those same newer levels, so older levels load the animation but do not start it
 * here. A failed asset read is printed and no new animation is set.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.JsonReader;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CustomLottieView extends LottieAnimationView {

    public CustomLottieView(Context context) {
        this(context, null);
    }

    public CustomLottieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
    }

    @Override
    public void setAnimation(String assetName) {
        // Both branches open the asset the same way; only the repeat count differs.
        try {
            // Loop only above API 23; older versions play once
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                JsonReader reader = new JsonReader(new BufferedReader(new InputStreamReader(getContext().getAssets().open
                        (assetName))));
                setRepeatCount(LottieDrawable.INFINITE);
                setAnimation(reader,assetName);
            } else {
                JsonReader reader = new JsonReader(new BufferedReader(new InputStreamReader(getContext().getAssets().open
                        (assetName))));
                setRepeatCount(0);
                setAnimation(reader,assetName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses the same SDK check as setAnimation, so on older levels nothing starts playback when
        // the view is attached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            playAnimation();
        }
    }
}
