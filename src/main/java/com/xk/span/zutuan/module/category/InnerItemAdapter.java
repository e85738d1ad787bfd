/*
 * Binds each CommonBannerAdJumpBean to one supper_navigation_fragment_item_1 row. The icon is
 * loaded through ImageLoaderUtils, and the name and remark are shown after passing through
 * StringUtils.handlerString.
 */
package com.xk.span.zutuan.module.category;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.autolayout.AutoImageView;

import java.util.List;

public class InnerItemAdapter extends BaseQuickAdapter<CommonBannerAdJumpBean, BaseViewHolder> {

    /**
     * Passed to ImageLoaderUtils as the load context for every row's icon.
     */
    private SupperNavigationBaseFragment navigationFragment;

    /**
     * The data may be null: SupperCategoryFragment builds this adapter with null and fills it
     * later through setNewData.
     */
    public InnerItemAdapter(SupperNavigationBaseFragment navigationFragment, @Nullable List<CommonBannerAdJumpBean> data) {
        super(R.layout.supper_navigation_fragment_item_1, data);
        this.navigationFragment = navigationFragment;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonBannerAdJumpBean item) {

        AutoImageView autoImageView = helper.getView(R.id.iv_supper_icon);
        ImageLoaderUtils.loadImage(navigationFragment, item.Icon, autoImageView);
        // Name and remark both go through handlerString before display instead of being set raw.
        helper.setText(R.id.tv_supper_brand, StringUtils.handlerString(item.Name));
        helper.setText(R.id.tv_supper_desc, StringUtils.handlerString(item.Remark));
    }

}
