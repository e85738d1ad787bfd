/*
 * Row of two image entries inflated from include_mulity_lay, whose pictures and click tags depend
 * on an integer type: 1 selects the jd images and tags, 2 the pdd ones. Each tap posts a string
 * tag through NavigationActivity.Event using the hot image's context.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.NavigationActivity;

public class HomeMulityLay extends FrameLayout {

    public HomeMulityLay(@NonNull Context context) {
        super(context);
        // Defaults to type 1.
        initLay(context, 1);
    }

    public HomeMulityLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The attribute constructors do not call initLay, so an instance created from XML stays
        // empty.
        super(context, attrs);
    }

    public HomeMulityLay(@NonNull Context context, int type) {
        super(context, null);
        initLay(context, type);
    }

    public HomeMulityLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * inflate with attachToRoot true returns this container, so the lookups search the newly added
     * children. A type other than 1 or 2 keeps the layout's own images, yet its clicks post the jd
     * tags, because the listeners below test only for type 2.
     */
    private void initLay(Context context, final int type){
        View view = LayoutInflater.from(context).inflate(R.layout.include_mulity_lay, this, true);
        final ImageView ivHomeHot = (ImageView) view.findViewById(R.id.iv_home_hot);
        final ImageView ivHome99= (ImageView) view.findViewById(R.id.iv_home_99);

        switch (type){
            case 1:
                ivHomeHot.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.home_jd_hot));
                ivHome99.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.home_jd_99));
                break;
            case 2:
                ivHomeHot.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.home_pdd_hot));
                ivHome99.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.home_pdd_nine));
        }

        ivHomeHot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 2) {
                    NavigationActivity.Event.post(ivHomeHot.getContext(), "frgment_home_pdd_hot_tag");
                } else {
                    NavigationActivity.Event.post(ivHomeHot.getContext(), "frgment_home_jd_hot_tag");
                }
            }
        });

        ivHome99.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 2) {
                    NavigationActivity.Event.post(ivHomeHot.getContext(), "frgment_home_pdd_99_tag");
                } else {
                    NavigationActivity.Event.post(ivHomeHot.getContext(), "frgment_home_jd_99_tag");
                }
            }
        });

    }
}
