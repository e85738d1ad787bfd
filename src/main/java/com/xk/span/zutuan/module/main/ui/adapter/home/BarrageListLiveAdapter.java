/*
 * Drives a live-stream barrage list that seems endless. It reports Integer.MAX_VALUE items and
 * maps each position back onto the real data with a modulo, so the same messages cycle. Each
 * message's type picks its look: a like or a share gets an icon and an orange action phrase, type
 * 3 shows a buy button, and any other type shows a "buying" label over an image background.
 */
package com.xk.span.zutuan.module.main.ui.adapter.home;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.BarrageBean;

import java.util.List;

/**
 * 直播弹幕
 */
public class BarrageListLiveAdapter extends BaseQuickAdapter<BarrageBean, BaseViewHolder> {
    public BarrageListLiveAdapter(@Nullable List<BarrageBean> data) {
        super(R.layout.item_barrage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BarrageBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivState = helper.getView(R.id.iv_state);
        TextView tvButton = helper.getView(R.id.tv_text_buy);
        TextView tv_text_buying = helper.getView(R.id.tv_text_buying);

        // Every branch sets all three optional views visible or gone, because recycled rows would
        // otherwise keep the previous message's state.
        switch (item.type) {
            case 2:

                tv_text_buying.setVisibility(View.GONE);
                tvButton.setVisibility(View.GONE);

                ivState.setVisibility(View.VISIBLE);

                SpannableString spanContent = new SpannableString(item.name + " 点赞了这个商品");
                // The span runs from the end of the name to the end of the text, so only the
                // action phrase (and its leading space) turns orange and the name keeps the
                // default color.
                spanContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8F28")), item.name.length(), spanContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvName.setText(spanContent);
                ivState.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.live_icon_1));

                break;
            case 1:

                tv_text_buying.setVisibility(View.GONE);
                tvButton.setVisibility(View.GONE);
                ivState.setVisibility(View.VISIBLE);

                SpannableString shareGoods = new SpannableString(item.name + " 分享了这个商品");
                shareGoods.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8F28")), item.name.length(), shareGoods.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvName.setText(shareGoods);
                ivState.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.iv_live_share));
                break;
            case 3:

                ivState.setVisibility(View.GONE);
                tv_text_buying.setVisibility(View.GONE);
                tvButton.setVisibility(View.VISIBLE);

                tvName.setText(item.name);
                break;
            // Covers every type other than 1, 2 and 3, including 0.
            default:
                ivState.setVisibility(View.GONE);

                tv_text_buying.setVisibility(View.VISIBLE);
                tvButton.setVisibility(View.GONE);
                tv_text_buying.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.live_icon_bg));

                tvName.setText(item.name);
                break;
        }
    }

    @Nullable
    @Override
    public BarrageBean getItem(int position) {
        // Wraps the position onto real data. For example, with 5 messages position 12 gives index
        // 2. Data must not be empty when this is called.
        int finP = position % getData().size();
        return getData().get(finP);
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount() + getData().size();
        // Falls back to 1 so the modulo never divides by zero on an empty adapter. For example,
        // with 0 headers and 3 items, position 7 becomes 1.
        int finalP = headerCount <= 0 ? 1 : headerCount;
        return super.getItemViewType(position % finalP);
    }

    @Override
    public int getItemCount() {
        // Reporting the largest int lets the list keep scrolling and reuse messages through the
        // modulo mapping above.
        return Integer.MAX_VALUE;
    }

}
