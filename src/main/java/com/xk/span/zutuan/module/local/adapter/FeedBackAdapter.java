/*
 * Renders each feedback string as a rounded, outlined chip, restyling the item_label root view on
 * every bind.
 */
package com.xk.span.zutuan.module.local.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.List;

public class FeedBackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedBackAdapter(@Nullable List<String> data) {
        super(R.layout.item_label, data);
    }

    /**
     * All styling is applied again on each bind, so a recycled view never keeps other settings.
     * The item_label root must be a RadiusTextView, or the casts throw.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ((RadiusTextView)helper.itemView).setBackgroundColor(Color.parseColor("#00000000"));
        ((RadiusTextView)helper.itemView).setSolidColor(Color.parseColor("#F04629"));
        ((RadiusTextView)helper.itemView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ((RadiusTextView)helper.itemView).setPadding(DensityUtil.dip2px(8),0,DensityUtil.dip2px(8),0);
        ((RadiusTextView)helper.itemView).setRadius(DensityUtil.dip2px(4));
        ((RadiusTextView)helper.itemView).setTextColor(Color.parseColor("#F04629"));
        // The cast assumes the parent hands out RecyclerView.LayoutParams. The 8dp right margin
        // spaces the chips, and the height follows the parent.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        layoutParams.rightMargin = DensityUtil.dip2px(8);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Setting the params again makes the view lay out with them.
        helper.itemView.setLayoutParams(layoutParams);
        ((RadiusTextView)helper.itemView).setText(item);
    }

}
