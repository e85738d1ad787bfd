/*
 * Holds two ShakeHomeItemView cards and fills them from a pair of beans, where either bean may be
 * null. setShakeInfo stores both beans and calls realSetData. initView also calls realSetData
 * after inflation, and because no beans are set yet, both cards start hidden until data arrives.
 */
package com.xk.span.zutuan.module.main.ui.view.shake;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.shake.ShakeListBean;

public class ShakeHomeListView extends FrameLayout {

    private ShakeHomeItemView shv1;
    private ShakeHomeItemView shv2;
    private ShakeListBean shakeInfo1;
    private ShakeListBean shakeInfo2;

    public ShakeHomeListView(@NonNull Context context) {
        this(context, null);
    }

    public ShakeHomeListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeHomeListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.shake_home_list_view, this, true);
        shv1 = findViewById(R.id.shv_1);
        shv2 = findViewById(R.id.shv_2);
        // Both beans are still null at this point, so this call hides both cards.
        realSetData();
    }

    public void setShakeInfo(ShakeListBean shakeInfo1, ShakeListBean shakeInfo2) {
        this.shakeInfo1 = shakeInfo1;
        this.shakeInfo2 = shakeInfo2;
        realSetData();
    }

    /**
     * Each slot is handled on its own. For example, setShakeInfo(a, null) binds a into shv1 and
     * shows it, and sets shv2 to GONE. The shv1 check skips everything if the views are not yet
     * inflated.
     */
    private void realSetData() {
        if (shv1 != null) {
            if (shakeInfo1 == null) {
                // GONE takes the card out of layout, and its old content is left untouched rather
                // than cleared.
                shv1.setVisibility(GONE);
            } else {
                // The card is bound before it is made visible, so it is never shown empty.
                shv1.setShakeInfo(shakeInfo1);
                shv1.setVisibility(VISIBLE);
            }
            if (shakeInfo2 == null) {
                shv2.setVisibility(GONE);
            } else {
                shv2.setShakeInfo(shakeInfo2);
                shv2.setVisibility(VISIBLE);
            }
        }
    }
}
