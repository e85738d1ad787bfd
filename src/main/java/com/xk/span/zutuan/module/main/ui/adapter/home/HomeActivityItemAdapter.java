/*
 * Renders home activity banner modules. Each module's ShowType picks one of four prebuilt
 * containers whose image children get filled from the module's banner list. All containers are
 * hidden first, and getImageData returns the visibility for the chosen one: visible only when
 * there are enough banners for every child image. Image clicks jump through ItemClickJumpUtils and
 * report a statistics event whose name and parameters depend on isCp.
 */
package com.xk.span.zutuan.module.main.ui.adapter.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.autolayout.AutoImageView;

import java.util.List;

/**
 * 标签 item
 */
public class HomeActivityItemAdapter extends BaseQuickAdapter<HomeBannersBean.AcitivityBannerBean.BannerModuleListBean, BaseViewHolder> {

    /**
     * Left margin in pixels applied to every image after the first in a container.
     */
    private int paddingStart;

    /**
     * Switches between two aspect settings for four-image containers and between two statistics
     * events and sources.
     */
    private boolean isCp;

    public HomeActivityItemAdapter(@Nullable List<HomeBannersBean.AcitivityBannerBean.BannerModuleListBean> data, int paddingStart, boolean isCp) {
        super(R.layout.home_fragment_activity_item_item, data);
        this.isCp = isCp;
        this.paddingStart = paddingStart;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeBannersBean.AcitivityBannerBean.BannerModuleListBean item) {
        ViewGroup llFirst = holder.getView(R.id.ll_first);
        ViewGroup llSecond = holder.getView(R.id.ll_second);
        ViewGroup llThird = holder.getView(R.id.ll_third);
        ViewGroup llFourth = holder.getView(R.id.ll_fourth);
        //隐藏所有的
        llFirst.setVisibility(View.GONE);
        llSecond.setVisibility(View.GONE);
        llThird.setVisibility(View.GONE);
        llFourth.setVisibility(View.GONE);
        // Adapter position, later used in the theme-area statistics as the row number.
        int position = holder.getAdapterPosition();
        switch (item.ShowType) {
            case 1: {
                int visible = getImageData(position, llFirst, item);
                llFirst.setVisibility(visible);
            }
            break;
            case 2: {
                int visible = getImageData(position, llSecond, item);
                llSecond.setVisibility(visible);
            }
            break;
            case 3: {
                int visible = getImageData(position, llThird, item);
                llThird.setVisibility(visible);
            }
            break;
            case 4: {
                int visible = getImageData(position, llFourth, item);
                llFourth.setVisibility(visible);
            }
            break;
        }
    }

    /**
     * Returns GONE for an empty banner list, or for one shorter than the container's child count.
     * For example, 2 banners for a 3-image container hides it. Extra banners beyond the child
     * count are ignored.
     */
    private int getImageData(final int position, ViewGroup layout, final HomeBannersBean.AcitivityBannerBean.BannerModuleListBean item) {
        List<BaseAdBean> bannerList = item.BannerList;
        if (ListUtils.isEmpty(bannerList)) {
            return View.GONE;
        }
        int childCount = layout.getChildCount();
        if (bannerList.size() >= childCount) {
            for (int i = 0; i < childCount; i++) {
                BaseAdBean bean = bannerList.get(i);
                AutoImageView ivFirst = (AutoImageView) layout.getChildAt(i);
                // Only four-image containers get fixed sizing info; other counts keep the layout's
                // own sizing.
                if (childCount == 4) {
                    if (isCp) {
                        ivFirst.setAutoViewInfo(1, 87, 100);
                    } else {
                        ivFirst.setAutoViewInfo(1, 84, 108);
                    }
                }
                // The first image stays flush with the container edge; later ones are spaced by
                // paddingStart.
                if (i > 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivFirst.getLayoutParams();
                    params.leftMargin = paddingStart;
                    ivFirst.setLayoutParams(params);
                }
                ImageLoaderUtils.loadRoundedImage(mContext, bean.PicUrl, ivFirst, 4);
                // A final copy of the loop index is needed for the lambda, and it gives the
                // 1-based slot in the events.
                final int index = i;
                ivFirst.setOnClickListener(v -> {
                    ItemClickJumpUtils.adClick(mContext, bean);
                    if (isCp) {
                        GeTuiStatisticsUtils.putLoginRegisterSource("首页-瓷片区");
                        GeTuiStatisticsUtils.trackCustomEvent("_homeChipAdClicked", GeTuiStatisticsUtils.createParams()
                                .put("index", (index + 1) + "")
                                .put("id", bean.Id + "")
                                .getParamsValue());
                    } else {
                        GeTuiStatisticsUtils.putLoginRegisterSource("首页-主题活动");
                        // Position is reported as row-slot, both 1-based. For example, adapter
                        // position 1 and image index 2 give "2-3".
                        GeTuiStatisticsUtils.trackCustomEvent("_homeThemeAreaClicked", GeTuiStatisticsUtils.createParams()
                                .put("position", (position + 1) + "-" + (index + 1))
                                .put("id", bean.Id + "")
                                .getParamsValue());
                    }
                });
            }
            return View.VISIBLE;
        }
        return View.GONE;
    }

}
