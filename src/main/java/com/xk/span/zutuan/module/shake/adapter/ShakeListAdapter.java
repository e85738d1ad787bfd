/*
 * Binds each shake list item to a cell: goods title, poster nickname, like count, goods picture
 * and round avatar.
 */
package com.xk.span.zutuan.module.shake.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.shake.ShakeListBean;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.CircleImageView;

public class ShakeListAdapter extends BaseQuickAdapter<ShakeListBean, BaseViewHolder> {
    
    public ShakeListAdapter(int layoutResId) {
        super(layoutResId);
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShakeListBean shakeListBean) {
        helper.setText(R.id.tv_goods_title, shakeListBean.Title);
        helper.setText(R.id.tv_user_name, shakeListBean.Nick);
        // Appending an empty string turns the count into a String, so the text overload of setText
        // is used rather than one taking a resource id.
        helper.setText(R.id.tv_count, shakeListBean.Likes + "");
        
        ImageView goodsPic = helper.getView(R.id.iv_common_goods_pic);
        CircleImageView headPic = helper.getView(R.id.civ_user_header);
        
        ImageLoaderUtils.loadImage(mContext, shakeListBean.PicUrl, goodsPic);
        // Only the avatar gets a fallback drawable; the goods picture loads with none.
        ImageLoaderUtils.loadImage(mContext, shakeListBean.HeadImage, headPic, R.drawable.ic_default_user_avatar);
    }
}
