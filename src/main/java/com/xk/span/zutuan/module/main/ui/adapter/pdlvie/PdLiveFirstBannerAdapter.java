/*
 * Shows banner ads as a single pager row in a vlayout delegate adapter. setBannerData replaces the
 * held beans and refreshes. Each bind then rebuilds one ImageView per bean, each of which opens
 * its ad through ItemClickJumpUtils.adClick. With more than one banner it also builds the two
 * copies that are handed to the pager. The row exists only while at least one bean is held.
 */
package com.xk.span.zutuan.module.main.ui.adapter.pdlvie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.loopviewpager.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

public class PdLiveFirstBannerAdapter extends BaseDelegateAdapter {

    /**
     * Owned list whose contents setBannerData replaces; the field itself is never reassigned, so a
     * caller changing its own list later does not affect what is shown.
     */
    private ArrayList<CommonBannerAdJumpBean> bannerBeans;

    public PdLiveFirstBannerAdapter(Context context, BaseXswFragment fragment, LayoutHelper layoutHelper, int viewType, int itemCount, int spanCount) {
        super(context, fragment, layoutHelper, viewType, itemCount, spanCount);
        bannerBeans = new ArrayList<>();
    }

    /**
     * Null is treated like an empty list. With no beans, getItemCount drops to 0 and the banner
     * row disappears after the refresh.
     */
    public void setBannerData(List<CommonBannerAdJumpBean> data) {
        if (data != null) {
            bannerBeans.clear();
            bannerBeans.addAll(data);
        } else {
            bannerBeans.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        IndicatorViewPager indicatorViewPager = (IndicatorViewPager) holder.getView(R.id.ivp_pd_banner);

        ImageView imageView;
        // All page views are created anew on every bind; nothing from an earlier bind is reused.
        List<View> listData = new ArrayList<>();
        for (int i = 0; i < bannerBeans.size(); i++) {
            // Kept as a final local so each click lambda captures its own bean rather than
            // whatever the loop reaches last.
            final CommonBannerAdJumpBean bean = bannerBeans.get(i);
            imageView = new ImageView(mContext);

            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.loadRoundedImage(mFragment, bean.PicUrl, imageView, 5);
            listData.add(imageView);

            imageView.setOnClickListener(v -> ItemClickJumpUtils.adClick(mContext, bean));
        }

        // Extra copies of the last and first banners let the pager loop seamlessly
        if (bannerBeans.size() > 1) {
            // Reassigning imageView here does not disturb the last loop view, which is already
            // stored in listData.
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Example: with banners A, B, C, this view shows C and imageView0 shows A, and both
            // are passed alongside [A, B, C].
            ImageLoaderUtils.loadRoundedImage(mFragment, bannerBeans.get(bannerBeans.size() - 1).PicUrl, imageView, 5);
            imageView.setOnClickListener(v -> {
                // The bean is looked up when the click happens, not at bind time, so it follows
                // whatever list setBannerData has installed since.
                CommonBannerAdJumpBean jumpBean = bannerBeans.get(bannerBeans.size() - 1);
                ItemClickJumpUtils.adClick(mContext, jumpBean);
            });

            ImageView imageView0 = new ImageView(mContext);
            imageView0.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView0.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoaderUtils.loadRoundedImage(mFragment, bannerBeans.get(0).PicUrl, imageView0, 5);
            imageView0.setOnClickListener(v -> {
                CommonBannerAdJumpBean jumpBean = bannerBeans.get(0);
                ItemClickJumpUtils.adClick(mContext, jumpBean);
            });

            indicatorViewPager.setViews(listData, imageView, imageView0);
        } else {
            // Reached with exactly one banner, because with none getItemCount is 0 and no bind
            // happens.
            indicatorViewPager.setViews(listData, false, 5000);
        }
    }

    @Override
    public int getItemCount() {
        // At most one row, since all banners share one pager.
        return bannerBeans.size() > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 0; the hot adapter returns 1 and the brand list 3, so each adapter's rows
        // keep a distinct type.
        return 0;
    }
}
