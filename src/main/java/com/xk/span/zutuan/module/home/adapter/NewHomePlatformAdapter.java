/*
 * Shows a home-page row of platform ads in a horizontally scrolling two-row grid, plus an "all
 * platforms" link that opens a full-screen web page built from the stored H5 domain. The whole
 * BaseAdBean list is the adapter's single data element. Each bind builds a new inner adapter for
 * the grid, whose items hand their bean to ItemClickJumpUtils on tap. A flag keeps the spacing
 * decoration from being added more than once.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class NewHomePlatformAdapter extends SingleDelegateAdapter<List<BaseAdBean>> {
    /**
     * Set on the first bind, because addItemDecoration stacks: adding one on every rebind would
     * keep widening the gaps.
     */
    private boolean itemDecorationAdded = false;

    public NewHomePlatformAdapter(Context context, int viewType) {
        super(context, R.layout.new_home_platform, viewType);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder helper, int position, @NonNull List<BaseAdBean> item) {
        TextView allPlatformTv = helper.getView(R.id.all_plaform_tv);
        allPlatformTv.setOnClickListener(v->{
            String platformUrl = "https://{domain}/ishare/mmm/index.html#/list";
            // Replaces the {domain} placeholder with the H5 domain from PidDataUtils before
            // opening the page.
            platformUrl = UrlReplace.urlReplace(platformUrl, "{domain}", PidDataUtils.getH5Domain());
            MGWebFSActivity.goToPage(mContext, platformUrl, 1);
        });
        RecyclerView platformRecyclerView = helper.getView(R.id.platform_recycler_view);
        // A span count of 2 with HORIZONTAL orientation lays items in two rows that fill column by
        // column and scroll sideways.
        platformRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false));
        NewHomePlatformItemAdapter itemAdapter = new NewHomePlatformItemAdapter(mContext, 0);
        itemAdapter.setDataList(item);
        platformRecyclerView.setAdapter(itemAdapter);
        if (!itemDecorationAdded){
            itemDecorationAdded = true;
            // The horizontal gap is the width left after 353dp, divided by five. At density 3,
            // 353dp is 1059px, so a 1080px screen gives (1080 - 1059) / 5 = 4px; a screen narrower
            // than 353dp gives a negative gap. The vertical gap is 9dp.
            platformRecyclerView.addItemDecoration(new CustomItemDecoration((DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(353))/5, DensityUtil.dip2px(9)));
        }
    }

    @Override
    public int getItemCount() {
        if ((mDataList == null) || (mDataList.isEmpty())) {
            return 0;
        }

        List<BaseAdBean> data = mDataList.get(0);
        // A null or empty outer list, or a null or empty first element, hides the row.
        return (data == null) || (data.isEmpty()) ? 0 : 1;
    }

    /**
     * Gives every item the same right and bottom offset, including the last column and the last
     * row.
     */
    class CustomItemDecoration extends RecyclerView.ItemDecoration{
        private final int hSpace,vSpace;

        public CustomItemDecoration(int hSpace, int vSpace) {
            this.hSpace = hSpace;
            this.vSpace = vSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.right = hSpace;
            outRect.bottom = vSpace;
        }
    }

    /**
     * Binds each ad's picture, title and message, and forwards the whole bean to
     * ItemClickJumpUtils when the item is tapped.
     */
    class NewHomePlatformItemAdapter extends SingleDelegateAdapter<BaseAdBean>{
        public NewHomePlatformItemAdapter(Context context, int viewType) {
            super(context, R.layout.new_home_platform_item, viewType);
        }

        @Override
        protected void onBindViewHolder(BaseViewHolder baseViewHolder, int i, @NonNull BaseAdBean adBean) {
            ImageView platformIcon = baseViewHolder.getView(R.id.platform_icon);
            TextView platformTitle = baseViewHolder.getView(R.id.platform_title);
            TextView platformMsg = baseViewHolder.getView(R.id.platform_msg);

            ImageLoaderUtils.loadImage(mContext,adBean.PicUrl,platformIcon);
            platformTitle.setText(adBean.Title);
            platformMsg.setText(adBean.Msg);

            baseViewHolder.itemView.setOnClickListener(v->{
                ItemClickJumpUtils.adClick(mContext, adBean);
            });
        }
    }
}
