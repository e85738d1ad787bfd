/*
 * Transforms ViewPager pages so that the page in the middle is shown at full size and its
 * neighbours shrink toward a minimum scale and are dimmed. The position ViewPager passes is first
 * shifted by the pager's left padding, so the page sitting at the padding edge counts as position
 * 0. The layout math reads the pager's padding and width, so it needs one of the constructors that
 * take a ViewPager.
 */
package com.xk.span.zutuan.widget.transformer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public class MZScaleInTransformer implements ViewPager.PageTransformer {

    /**
     * Used when no scale is given: side pages keep 92% of their size.
     */
    private static final float DEFAULT_MIN_SCALE = 0.92f;
    private float mMinScale = DEFAULT_MIN_SCALE;
    /**
     * On by default; only the two-argument ViewPager constructor can turn dimming off.
     */
    private boolean enableAlpha = true;
    private ViewPager viewPager;

    public MZScaleInTransformer() {

    }

    public MZScaleInTransformer(float minScale) {
        this.mMinScale = minScale;
    }

    public MZScaleInTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public MZScaleInTransformer(ViewPager viewPager, boolean enableAlpha) {
        this.viewPager = viewPager;
        this.enableAlpha = enableAlpha;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        try {
            //增加透明度
            if(enableAlpha) {
                // Alpha falls as the page moves away but never drops below 0.5; position 0.3 gives
                // 0.7, and any |position| of 0.5 or more gives 0.5.
                float maxAlpha = Math.max(1 - Math.abs(position), 0.5f);
                // From API 23 on, a black foreground overlay darkens the page; on older versions
                // the view's own alpha is lowered instead.
                if(Build.VERSION.SDK_INT >= 23) {
                    //绘制到父视图的前面
                    int overlayAlpha = (int) (255 * (1 - maxAlpha));
                    String overlayAlphaHex = Integer.toHexString(overlayAlpha).toUpperCase();
                    // A value below 16, such as 10, gives the single digit "A", so it is padded to
                    // "0A" to keep an eight-digit ARGB string.
                    if(overlayAlphaHex.length() == 1) {
                        overlayAlphaHex = "0" + overlayAlphaHex;
                    }
                    view.setForeground(new ColorDrawable(Color.parseColor("#" + overlayAlphaHex + "000000")));
                }else {
                    view.setAlpha(maxAlpha);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        float leftInScreen = viewPager.getPaddingLeft();
        float rightInScreen = viewPager.getPaddingRight();

        // Left padding as a fraction of the content width; with 60 px padding on each side of a
        // 600 px pager this is 60 / 480 = 0.125.
        float rision = leftInScreen / (viewPager.getMeasuredWidth() - leftInScreen
                - rightInScreen);

        position -= rision;

        float onePagerWidth = view.getWidth();

        // Half the width a page loses at minimum scale; a 480 px page at 0.92 gives 0.08 × 480 / 2
        // = 19.2 px.
        float transformValue = (1 - mMinScale) * onePagerWidth / 2;

        // Pages a full page or more to the left sit at minimum scale, shifted right by
        // transformValue toward the centre page.
        if (position <= -1) {
            view.setTranslationX(transformValue);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);

        } else if (position <= 1) {
            // The extra scale on top of minimum is largest in the middle: position 0 gives 0.92 +
            // 0.08 = 1.0, ±0.5 gives 0.96 and ±1 gives 0.92.
            float scaleValue = (1 - mMinScale)
                    * Math.abs(1 - Math.abs(position));

            // Linear in position, so at -1 it equals the +19.2 px of the left branch and at 1 the
            // -19.2 px of the right branch.
            float translationValue = -transformValue * position;

            if (position <= -0.5) {
                // For positions from -1 to -0.5 this adds between 1 and 0; position -0.75 adds
                // |0.75 - 0.5| / 0.5 = 0.5.
                translationValue += Math.abs(Math.abs(position) - 0.5f) / 0.5f;
            } else if (position <= 0) {

            } else if (position >= 0.5) {
                translationValue -= Math.abs(Math.abs(position) - 0.5f) / 0.5f;
            } else {

            }
            view.setTranslationX(translationValue);

            view.setScaleX(mMinScale + scaleValue);
            view.setScaleY(mMinScale + scaleValue);

        } else {
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setTranslationX(-transformValue);
        }
    }
}
