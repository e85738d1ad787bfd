/*
 * Shows a list of hot entries as a scrolling marquee in one home-page row and routes to an entry's
 * URL when it is tapped. The whole list is the adapter's single data element, and the row counts
 * only when that list is non-empty.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.NewHomeBeans;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.widget.marqueeView.MarqueeView;

import java.util.List;

public class NewHomeHotAdapter extends SingleDelegateAdapter<List<NewHomeBeans.NewHomeHot>> {
    public NewHomeHotAdapter(Context context, int viewType) {
        super(context, R.layout.new_home_hot, viewType);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder baseViewHolder, int i, @NonNull List<NewHomeBeans.NewHomeHot> newHomeHots) {
        MarqueeView mvHomePageNotice = baseViewHolder.getView(R.id.mv_home_page_notice);
        // A new marquee adapter is built on every bind, and its click handler looks up the tapped
        // position in the same list it was given.
        NewHomeHotMarqueeViewAdapter noticeAdapter = new NewHomeHotMarqueeViewAdapter();
        noticeAdapter.setItemDataList(newHomeHots);
        mvHomePageNotice.setMarqueeViewAdapter(noticeAdapter);
        noticeAdapter.setOnItemClickListener((position, adapter, view) -> {
            NewHomeBeans.NewHomeHot homeHot = newHomeHots.get(position);
            MGRouter.route(mContext, homeHot.getUrl());
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty outer list, or a null or empty first element, hides the row; only the
        // first element is examined.
        if ((mDataList == null) || (mDataList.isEmpty())) {
            return 0;
        }

        List<NewHomeBeans.NewHomeHot> data = mDataList.get(0);
        return (data == null) || (data.isEmpty()) ? 0 : 1;
    }
}
