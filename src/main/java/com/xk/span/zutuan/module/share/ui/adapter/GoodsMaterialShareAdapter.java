/*
 * Shows share materials in one of two layouts chosen by mode: 0 shows a picture with a type label,
 * 1 shows the material's text, and any other value hides both. MaterialType 4 swaps the
 * description for a poster-settings button. Type 3 adds a video badge and loads the cover instead
 * of the URL.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class GoodsMaterialShareAdapter extends BaseQuickAdapter<NewGoodsShareInfoBean.MaterialsBean, BaseViewHolder> {

    private  int mode = 0;
    private int skipCache = 1;

    public GoodsMaterialShareAdapter(@Nullable List<NewGoodsShareInfoBean.MaterialsBean> data) {
        super(R.layout.item_share_goods_material, data);
    }

    public GoodsMaterialShareAdapter(@Nullable List<NewGoodsShareInfoBean.MaterialsBean> data, int mode) {
        super(R.layout.item_share_goods_material, data);
        this.mode = mode;
    }

    public void setMode(int mode) {
        // Does not rebind rows, so callers must refresh the adapter for the change to show.
        this.mode = mode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewGoodsShareInfoBean.MaterialsBean item) {
        ImageView ivSelect = helper.getView(R.id.iv_select);
        ImageView ivGoodsShare = helper.getView(R.id.iv_goods_share_pic);
        // setGone shows the view when the condition holds and hides it otherwise. For example,
        // type 4 shows the poster-settings button and hides the description.
        helper.setGone(R.id.rv_poster_setting, item.MaterialType == 4);
        helper.setGone(R.id.rv_material_des, item.MaterialType != 4);
        helper.setGone(R.id.iv_video, item.MaterialType == 3);
        helper.setGone(R.id.fl_pic_root, mode == 0);
        helper.setGone(R.id.rl_text_root, mode == 1);
        // Only IsSelected == 1 marks the checkbox as selected.
        ivSelect.setSelected(item.IsSelected == 1);
        if (mode == 0) {
            String imageUrl;
            if (item.MaterialType == 3) {
                imageUrl = item.Cover;
            } else {
                imageUrl = item.Url;
            }

            helper.setText(R.id.rv_material_des, getMaterialDes(item.MaterialType));
            // Local paths load as files with the request from getGlideRequest; anything else loads
            // as a URL. Both use the application context.
            if (ImageLoaderUtils.isLocalPath(imageUrl)) {
                ImageLoaderUtils.loadImageWithFile(mContext.getApplicationContext(), imageUrl, ivGoodsShare,
                        ImageLoaderUtils.getGlideRequest());
            } else {
                ImageLoaderUtils.loadImage(mContext.getApplicationContext(), imageUrl, ivGoodsShare);
            }
        } else if (mode == 1) {
            helper.setText(R.id.tv_jumppath, item.text);
        }

        // The three child click targets are registered in every mode.
        helper.addOnClickListener(R.id.rv_poster_setting);
        helper.addOnClickListener(R.id.ll_share_material_root);
        helper.addOnClickListener(R.id.iv_select);
    }

    private String getMaterialDes(int materialType) {
        switch (materialType) {
            case 1:  //官方图
                return "官方图";
            case 2:  //素材图
                return "素材图";
            case 3:  //视频
                return "视频";
            // Unknown types, including 4, fall back to the type 2 label. For type 4 the label is
            // hidden anyway.
            default:
            	return "素材图";
        }
    }


}
