/*
 * Builds a popup window positioned relative to an anchor view, with two buttons: one opens a web
 * page at the URL from MGUserUtils, the other only closes the popup. Both buttons dismiss the
 * window. The constructor sizes it to wrap its content, and create overrides that with a fixed 340
 * by 100 dp. circularReveal animates the content as a circle growing out of the anchor's centre.
 */
package com.xk.span.zutuan.widget;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;

public class TbHelperPopup extends RelativePopupWindow {
    public TbHelperPopup(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_image_ai_pop, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //允许焦点
        setFocusable(true);
        //点击空白自动隐藏
        setOutsideTouchable(true);
        // A non-null background, here fully transparent, lets outside touches and the back key
        // dismiss the window on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));

        v.findViewById(R.id.tv_now_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor's context is captured, so the page opens from the context the
                // popup was created with.
                MGWebActivity.goToPage(context, MGUserUtils.getTbSearchImgUrl());
                dismiss();
            }
        });
        v.findViewById(R.id.tv_dismis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void circularReveal(final View anchor) {
        final View contentView = getContentView();
        // Posting waits until the content is attached and laid out, so screen locations are valid
        // and createCircularReveal can run on it.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] contentInOnScreen = new int[2];
                int[] anchorInOnScreen = new int[2];

                contentView.getLocationOnScreen(contentInOnScreen);
                anchor.getLocationOnScreen(anchorInOnScreen);

                //锚点View与内容View在屏幕上的位置差
                int offsetX = anchorInOnScreen[0] - contentInOnScreen[0];
                int offsetY = anchorInOnScreen[1] - contentInOnScreen[1];

                // The reveal centre is the anchor's middle, given in the content view's own
                // coordinates.
                int revalX = offsetX + anchor.getWidth() / 2;
                int revalY = offsetY + anchor.getHeight() / 2;
                float revalRadius;

                // A spec of 0 on both axes is UNSPECIFIED, so this measures the content at its
                // wrap size.
                contentView.measure(0, 0);
                int contentWidth = contentView.getMeasuredWidth();
                int contentHeight = contentView.getMeasuredHeight();

                // The radius reaches the farthest corner from the centre. For 300x100 content
                // centred at (50,120): hypot(max(50,250), max(120,-20)) = hypot(250,120) ≈ 277.
                revalRadius = (float) Math.hypot(Math.max(revalX, contentWidth - revalX), Math.max(revalY, contentHeight - revalY));

                Animator animator = ViewAnimationUtils.createCircularReveal(contentView, revalX, revalY, 0, revalRadius);
                animator.setDuration(500);
                animator.start();
            }
        });
    }

    public static TbHelperPopup create(Context context) {

        TbHelperPopup popup = new TbHelperPopup(context);
        // dp become pixels at the screen density, truncated by the cast; 340 dp at density 2 gives
        // 680 px.
        popup.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340, context.getResources().getDisplayMetrics()));
        popup.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics()));
        return popup;
    }


}
