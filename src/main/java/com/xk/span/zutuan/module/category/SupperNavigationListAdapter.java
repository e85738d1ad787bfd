/*
 * Renders each privilege group as one row of a vlayout linear section: a title, hidden when the
 * name is null, above a nested four-column grid of items. Clicks on grid items are forwarded to
 * the fragment's itemClick together with the haveRights value last set. setItemData replaces the
 * whole list and redraws every row.
 */
package com.xk.span.zutuan.module.category;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.navigation.SupperNavigateTopBean;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SupperNavigationListAdapter extends BaseDelegateAdapter {

    private SupperNavigationBaseFragment navigationFragment;
    private List<SupperNavigateTopBean> supperNavigationList = new ArrayList<>();
    /**
     * Read when a grid item is clicked, not when the row is bound, so a later setItemData changes
     * what existing rows pass on.
     */
    private int haveRights;

    public SupperNavigationListAdapter(Context context, SupperNavigationBaseFragment navigationFragment, int viewType) {
        super(context, navigationFragment, new LinearLayoutHelper(), R.layout.supper_navigation_fragment_item, 0, viewType);
        this.navigationFragment = navigationFragment;
    }


    public void setItemData(int haveRights, List<SupperNavigateTopBean> supperNavigateTopBeanList) {
        this.haveRights = haveRights;
        this.supperNavigationList = supperNavigateTopBeanList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each bind creates a new GridLayoutManager and InnerItemAdapter. A recycled holder
        // therefore always shows only the current group's items.
        SupperNavigateTopBean supperNavigateTopBean = supperNavigationList.get(position);
        holder.setText(R.id.tv_supper_title, supperNavigateTopBean.catName);
        holder.setVisible(R.id.ll_cat_name, StringUtils.isNotNull(supperNavigateTopBean.catName));
        RecyclerView rvSupperItem = holder.getView(R.id.rv_supper_item);
        // 设置不可以滚动
        rvSupperItem.setNestedScrollingEnabled(false);
        rvSupperItem.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        InnerItemAdapter innerItemAdapter = new InnerItemAdapter(navigationFragment, supperNavigateTopBean.itemList);
        innerItemAdapter.setOnItemClickListener((adapter, view, bannerPosition) -> {
            CommonBannerAdJumpBean item = (CommonBannerAdJumpBean) adapter.getItem(bannerPosition);
            navigationFragment.itemClick(haveRights, item);
        });
        rvSupperItem.setAdapter(innerItemAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields zero rows, so setItemData may be given null
        // without onBindViewHolder being reached.
        return ListUtils.isEmpty(supperNavigationList) ? 0 : supperNavigationList.size();
    }
}
