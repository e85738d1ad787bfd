/*
 * Shows second-level category icons in a row sized to four per screen width. Each cell loads its
 * icon image and name. A tap hands the clicked category to an optional listener. setItemData
 * replaces the data and redraws.
 */
package com.xk.span.zutuan.module.main.ui.adapter.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.AllCategoryBean;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class ClassifyIconMenuAdapter extends BaseRecyclerAdapter<AllCategoryBean.SecCategoryBean> {
    /**
     * Kept in step with the base class's mList; setItemData updates both.
     */
    private List<AllCategoryBean.SecCategoryBean> list;

    /**
     * May be null; clicks are ignored until a listener is set.
     */
    private OnItemClick itemClick;
    /**
     * 设置item事件
     * @param itemClick
     */
    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public ClassifyIconMenuAdapter(Context context, List<AllCategoryBean.SecCategoryBean> list) {
        super(context, list);
        this.list = list;
    }

    /**
     * Replaces the list that binding reads through getList() and redraws the icons.
     */
    public void setItemData(List<AllCategoryBean.SecCategoryBean> items) {
        list = items;
        // Assigning mList too keeps getList(), which binding reads, on the new items rather than
        // the constructor's list.
        mList = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_home_icons, parent, false);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // Integer division: for example, a 1080px screen gives 270px cells, and any remainder
        // pixels go unused.
        int width = screenWidth / 4; // 设置每个条目的宽度为屏幕宽度的四分之一
        itemView.getLayoutParams().width = width;
        return new IconMenuHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, final int position) {
        // The bean is captured per bind, so the click listener below always reports the category
        // currently shown in this cell.
        final AllCategoryBean.SecCategoryBean iconListBean = getList().get(position);
        ImageView imageIv = holders.itemView.findViewById(R.id.item_img_iv);
        TextView titleTv = holders.itemView.findViewById(R.id.item_title_tv);
        ImageLoaderUtils.loadImage(holders.itemView.getContext(), iconListBean.Icon, imageIv);
        titleTv.setText(String.valueOf(iconListBean.Name));
        holders.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.itemClick(v, iconListBean);
                }
            }
        });
    }


    static class IconMenuHolder extends RecyclerView.ViewHolder {
        private ImageView ivMenu;
        private TextView tvMenu;

        public IconMenuHolder(View itemView) {
            super(itemView);
            ivMenu = (ImageView) itemView.findViewById(R.id.item_img_iv);
            tvMenu = (TextView) itemView.findViewById(R.id.item_title_tv);
        }
    }

    /**
     * Receives the tapped view and its category bean.
     */
    public interface OnItemClick {
        void itemClick(View view, AllCategoryBean.SecCategoryBean bean);
    }
}
