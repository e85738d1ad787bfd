/*
 * Binds each SpecialQuanBean in the horizontal Quan row to a card sized so three fit across the
 * screen, with its Man and Jian amounts formatted through FormatUtils.formatFloorPrice.
 */
package com.xk.span.zutuan.module.special;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.special.SpecialQuanBean;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.widget.autolayout.AutoLinearLayout;

/**
 * 描述  专场卷适配器
 */
public class SpecialQuanListAdapter extends BaseQuickAdapter<SpecialQuanBean, BaseViewHolder> {


    //item宽度：屏幕宽度减去36dp后三等分
    private final int itemViewWidth = (DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(36.0F)) / 3;

    public SpecialQuanListAdapter() {
        super(R.layout.special_list_header_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SpecialQuanBean item) {

        AutoLinearLayout quanLayout = helper.getView(R.id.ll_quan);
        // Existing params are reused so the layout's margins survive; only width and height
        // change. Example: a 1080px screen at density 3 gives (1080 - 108) / 3 = 324px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) quanLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(itemViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = itemViewWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        quanLayout.setLayoutParams(layoutParams);

        // Renders as 满{Man}元 and 减{Jian}元.
        helper.setText(R.id.tv_quan_man, "满" + FormatUtils.formatFloorPrice(item.Man, false) + "元");
        helper.setText(R.id.tv_quan_value, "减" + FormatUtils.formatFloorPrice(item.Jian, false) + "元");
    }
}
