/*
 * Binds a list of ad entries to icon-and-title menu items. Tapping an item opens its ad and
 * records a tracking event. The setters tune binding and clicks: a background color is applied on
 * bind, while the click switch and category name are read at tap time.
 */
package com.xk.span.zutuan.module.home.weight;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import java.util.List;

public class RecommendIconMenuAdapter extends BaseQuickAdapter<BaseAdBean, BaseViewHolder> {
    private String mColor;
    private boolean isClick=true;
    public String catName;

    public RecommendIconMenuAdapter( Context context, List<BaseAdBean> data) {
        super(R.layout.recommend_top_icons_item, data);
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setBackgroundColor(String color) {
        mColor = color;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseAdBean item) {
        int position = helper.getAdapterPosition();
        ImageView ivIcon = (ImageView) helper.getView(R.id.item_img_iv);
        TextView tvTitle = (TextView) helper.getView(R.id.item_title_tv);
        // Color.parseColor throws IllegalArgumentException for an unrecognised color string. When
        // no color was set, the background is left untouched.
        if (StringUtils.isNotNull(mColor)) {
            helper.setBackgroundColor(R.id.mian_view, Color.parseColor(mColor));
        }
        ImageLoaderUtils.loadImage(mContext, item.PicUrl, ivIcon);
        tvTitle.setText(String.valueOf(item.Title));

        // isClick and catName are read when the tap happens, so setClick(false) also disables
        // items that are already bound. index is the bind-time adapter position plus one: for
        // example, position 0 reports "1".
        helper.itemView.setOnClickListener(v -> {
            if (!isClick){
                return;
            }
            ItemClickJumpUtils.adClick(mContext,item);
            GeTuiStatisticsUtils.trackCustomEvent("_homeJgqIconClicked",GeTuiStatisticsUtils.createParams()
                    .put("catTitle",""+catName)
                    .put("index",""+(position+1))
                    .put("title",""+item.Title)
                    .getParamsValue());
        });
    }
}
