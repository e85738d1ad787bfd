/*
 * Builds one safeguard label row from a label bean by inflating its layout into this FrameLayout
 * and copying the label's name and description into its two text views.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.GoodsDetailsExtensionBean;

public class SafeguardLabeView extends FrameLayout {
    public SafeguardLabeView( @NonNull Context context, GoodsDetailsExtensionBean.DataBean.Labels labels) {
        super(context);
        // attachToRoot is true, so inflate returns this view itself and the lookups search the
        // children just added.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_safeguard_labe, this, true);
        TextView tv_labe_title1 =  inflate.findViewById(R.id.tv_labe_title1);
        TextView tv_labe_content =  inflate.findViewById(R.id.tv_labe_content);
        tv_labe_title1.setText(labels.LabelName);
        tv_labe_content.setText(labels.Describe);
    }
}
