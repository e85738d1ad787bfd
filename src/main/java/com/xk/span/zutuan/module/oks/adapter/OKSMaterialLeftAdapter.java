/*
 * Shows a list of group aliases in which the selected group gets highlighted text and background;
 * taps on the text go to the child-click listener.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.TkGroupWxBean;

import java.util.List;

public class OKSMaterialLeftAdapter extends BaseQuickAdapter<TkGroupWxBean.DataBean,BaseViewHolder> {
    public OKSMaterialLeftAdapter(@Nullable List<TkGroupWxBean.DataBean> data) {
        super(R.layout.item_oks_material_left_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TkGroupWxBean.DataBean item) {
        TextView tv = helper.getView(R.id.tv_text);
        tv.setText(item.GroupAlias);
        // Selected rows use color_red_3e on color_main_bg and the others use textColor on white.
        // Both properties are set on every bind, so recycled rows drop old highlighting.
        tv.setTextColor(getColor(item.isSelect?R.color.color_red_3e:R.color.textColor));
        tv.setBackgroundColor(getColor(item.isSelect?R.color.color_main_bg:R.color.white));
        helper.addOnClickListener(R.id.tv_text);
    }

    /**
     * Resolves a color resource against the adapter's context.
     */
    @ColorInt
    private int getColor(int resId) {
        return ContextCompat.getColor(mContext,resId);
    }
}
