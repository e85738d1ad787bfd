/*
 * Renders one row of the fans ranking per bean: rank, nickname, masked phone, the current metric
 * and the avatar. The metric label and number format depend on the type field, so call setType
 * before rows bind. Rows already on screen keep their old text until they are rebound.
 */
package com.xk.span.zutuan.module.fans.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.fans.FansBoardListBean;
import com.xk.span.zutuan.module.fans.view.FansBoardFilterView;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * 粉丝排行列表
 * Rows are shown in server order, so the rank is the row position plus one. UserData is read by
 * the ranking type set through setType: a count, or an income in cents.
 */
public class FansBoardListAdapter extends BaseQuickAdapter<FansBoardListBean.PDataBean, BaseViewHolder> {

    /**
     * Index of 预估收益 in FansBoardFilterView.TYPE_NAMES, the only type whose UserData is money.
     */
    private static final int TYPE_INCOME = 2;
    /**
     * Defaults to 0, the first tab.
     */
    private int type;

    public FansBoardListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FansBoardListBean.PDataBean item) {
        // Subtracting the header count keeps the rank starting at 1 when headers are present; with
        // one header, adapter position 1 gives rank 1.
        holder.setText(R.id.tv_fans_rank, String.valueOf(holder.getAdapterPosition() - getHeaderLayoutCount() + 1));
        // With no nickname, the user id is shown instead: UserId 42 displays as 粉丝42.
        holder.setText(R.id.tv_fans_nick, TextUtils.isEmpty(item.WxNick) ? "粉丝" + item.UserId : item.WxNick);
        holder.setText(R.id.tv_fans_mobile, maskMobile(item.Mobile));
        // A type outside the array gives an empty label instead of an index error.
        String label = type >= 0 && type < FansBoardFilterView.TYPE_NAMES.length ? FansBoardFilterView.TYPE_NAMES[type] : "";
        // For income, UserData 1234 becomes 12.34 before formatting; other types show the raw
        // count.
        String value = type == TYPE_INCOME ? "¥" + FormatUtils.formatFloorPrice(item.UserData / 100.0, false) : String.valueOf(item.UserData);
        holder.setText(R.id.tv_fans_data, label + " " + value);
        ImageView ivHead = holder.getView(R.id.iv_fans_head);
        // The default avatar is set explicitly so a recycled row does not keep the previous user's
        // image.
        if (TextUtils.isEmpty(item.WxImg)) {
            ivHead.setImageResource(R.drawable.ic_default_user_avatar);
        } else {
            ImageLoaderUtils.loadCircleImage(mContext, item.WxImg, ivHead);
        }
    }

    /**
     * 13812345678 → 138****5678; other lengths are shown as they are.
     */
    private static String maskMobile(String mobile) {
        // A null number becomes an empty string.
        if (mobile == null || mobile.length() != 11) {
            return mobile == null ? "" : mobile;
        }
        // Keeps digits 0 to 2 and 7 to 10, so four middle digits are hidden.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
