/*
 * Binds one tab per CategoryWapperBean: the tabs split the screen width evenly, each shows its
 * selected label, and each gets a gradient background and an arrow. The look depends on three
 * states kept apart: mIsSticky, isOpen and each wrapper's isTagSelect. Only setSelected redraws
 * the list; the other two setters take effect at the next bind. Tab clicks go to the adapter's
 * child click listener.
 */
package com.xk.span.zutuan.module.local.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.local.CategoryLabelBean;
import com.xk.span.zutuan.bean.local.CategoryWapperBean;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.widget.radius.RadiusRelativeLayout;

import java.util.List;

/**
 * <pre>
 *     desc   : 标签按屏宽均分，至少按4个标签计算，左右各空出4dp
 * </pre>
 */
public class CategoryLabeLAdapter extends BaseQuickAdapter<CategoryWapperBean, BaseViewHolder> {

    /**
     * 是否粘性标签
     */
    private boolean mIsSticky = false;

    /**
     * 弹窗是否打开
     */
    private boolean isOpen = false;

    public CategoryLabeLAdapter(List<CategoryWapperBean> data) {
        super(R.layout.layout_category_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CategoryWapperBean item) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

        // Example: on a 1080px screen where 8dp is 24px, three tabs each get (1080-24)/4 = 264px
        // and leave spare room, while six tabs get 1056/6 = 176px. The cast assumes the parent is
        // a RecyclerView.
        layoutParams.width = (DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(8)) / (getData().size()>= 4  ?getData().size(): 4);

        layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
        helper.itemView.setLayoutParams(layoutParams);


        helper.setText(R.id.tv_category_label,
                getSelectLabel(item.mCategoryLabelBeans));
        RadiusRelativeLayout container = helper.getView(R.id.rl_category);
        // When not sticky, both gradient ends are the same color, so the tab looks flat; when
        // sticky, only the selected tab gets two distinct ends.
        container.setShaderInfo(10,new int[]{getStartColor(item),getEndColor(item)}  , 220);

        helper.addOnClickListener(R.id.rl_category);
        // Points up only for the selected tab while the popup is open.
        helper.setImageResource(R.id.iv_arrow,
                isOpen && item.isTagSelect ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
    }

    private int getStartColor(CategoryWapperBean item) {
        if (mIsSticky) {
            return Color.parseColor(item.isTagSelect ? "#FDE026" : "#F5F5F5");
        } else {
            return Color.parseColor("#ffffff");
        }
    }
    private int getEndColor(CategoryWapperBean item) {
        if (mIsSticky) {
            return Color.parseColor(item.isTagSelect ? "#FFCB57" : "#F5F5F5");
        } else {
            return Color.parseColor("#ffffff");
        }
    }

    /**
     * 可能会有子标签，递归取选中项，没有选中项时取第一个
     */
    private String getSelectLabel(List<CategoryLabelBean> beans) {
        // Example: in [A, B] with B selected and B's children [B1, B2] with B2 selected, the
        // result is B2. If no child of B is selected, the recursive call returns B1. If nothing at
        // the top is selected, the result is A. A null or empty list gives an empty string.
        if (beans == null || beans.isEmpty()) {
            return "";
        }
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isSelect) {
                if (ListUtils.isEmpty(beans.get(i).secondCategroies)) {
                    return beans.get(i).label;
                } else {
                    return getSelectLabel(beans.get(i).secondCategroies);
                }

            }
        }
        return beans.get(0).label;
    }

    /**
     * Does not refresh; the new state shows only after the list is bound again.
     */
    public void changeStickStatus(boolean sticky) {
        mIsSticky = sticky;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Marks exactly one tab when tabPosition is in range and none otherwise, then redraws every
     * tab.
     */
    public void setSelected(int tabPosition) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isTagSelect = i == tabPosition;
        }
        notifyDataSetChanged();
    }

}
