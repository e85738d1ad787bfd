/*
 * Builds one marquee entry view per hot item, filling the count, title and profit labels from the
 * item's getters.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.NewHomeBeans;
import com.xk.span.zutuan.widget.marqueeView.MarqueeView;
import com.xk.span.zutuan.widget.marqueeView.MarqueeViewAdapter;

public class NewHomeHotMarqueeViewAdapter extends MarqueeViewAdapter<NewHomeBeans.NewHomeHot> {

    @Override
    public View getView(int position, MarqueeView parent, NewHomeBeans.NewHomeHot itemDate) {
        // A new view is inflated on every call with no parent, so the item layout's root layout_
        // attributes are not applied at inflation.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.new_home_hot_marquee_item, null);
        TextView tvCount = inflate.findViewById(R.id.count);
        TextView tvTitle = inflate.findViewById(R.id.title);
        TextView tvProfit = inflate.findViewById(R.id.profit);
        tvCount.setText(itemDate.getCount());
        tvTitle.setText(itemDate.getTitle());
        tvProfit.setText(itemDate.getProfit());
        return inflate;
    }
}
