/*
 * Lists area entries, each a region name and dialing code, so the user can pick the area for a
 * phone number. The tapped entry goes to an optional selection listener. The listener can be set
 * or replaced at any time after construction, because each click reads the field when it fires,
 * not when the row was bound.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.AreaDataBean;
import com.xk.span.zutuan.module.user.interfaces.OnSelectAttributionListener;

import java.util.ArrayList;

public class MobileAttributionAdapter extends BaseRecyclerAdapter<AreaDataBean> {

    /**
     * Stays null until setOnSelectAttributionListener is called; taps before then do nothing.
     */
    private OnSelectAttributionListener onSelectAttributionListener;

    public MobileAttributionAdapter(Context context, ArrayList<AreaDataBean> dataList) {
        super(context, dataList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MobileAttributionHolder(mInflater.inflate(R.layout.item_mobile_attribution, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AreaDataBean attributionInfo = getItemData(position);
        // A null item skips binding entirely, so that row keeps whatever text and click handler it
        // had from its previous use.
        if (attributionInfo != null) {
            MobileAttributionHolder mobileAttributionHolder = (MobileAttributionHolder) holder;
            mobileAttributionHolder.countryName.setText(attributionInfo.Region);
            // The code is shown with a leading plus sign, so an AreaCode of 86 displays as "+86".
            mobileAttributionHolder.countryCode.setText("+" + attributionInfo.AreaCode);
            //  条目事件监听
            mobileAttributionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after binding still receives taps.
                    if (onSelectAttributionListener != null) {
                        onSelectAttributionListener.onSelected(attributionInfo);
                    }
                }
            });
        }
    }

    public void setOnSelectAttributionListener(OnSelectAttributionListener listener) {
        this.onSelectAttributionListener = listener;
    }

    static class MobileAttributionHolder extends RecyclerView.ViewHolder {

        public TextView countryName;
        public TextView countryCode;

        public MobileAttributionHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_country_name);
            countryCode = itemView.findViewById(R.id.tv_country_code);
        }
    }
}
