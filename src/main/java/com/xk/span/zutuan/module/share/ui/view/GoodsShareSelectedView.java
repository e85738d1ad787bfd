/*
 * Shows a four-column grid of text options, each of which can be switched on or off independently,
 * backed by a BaseQuickAdapter. Tapping a cell flips the checked flag of the matching element in
 * dataList, redraws every cell, and passes the whole list plus the toggled element to the
 * listener. setDataList must run before any tap, because the click handler indexes dataList. Text
 * colors are hex strings parsed for each cell on every bind.
 */
package com.xk.span.zutuan.module.share.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多选的分享选项网格
 */

public class GoodsShareSelectedView extends FrameLayout {

    private RecyclerView recyclerView;
    private ShareSelectedAdapter shareSelectedAdapter;
    /**
     * Holds the same SelectedData objects the adapter shows, so flipping checked here is what the
     * adapter renders after notify.
     */
    private List<SelectedData> dataList;

    public GoodsShareSelectedView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsShareSelectedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsShareSelectedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_goods_share_select, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_selected);
        // Nested scrolling is disabled so that the grid does not scroll on its own inside a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        shareSelectedAdapter = new ShareSelectedAdapter();
        GridLayoutManager manager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(shareSelectedAdapter);
        shareSelectedAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes dataList, which assumes the list and the adapter hold the same
            // items in the same order.
            SelectedData selectedData = dataList.get(position);
            selectedData.checked = !selectedData.checked;
            // Rebinds every cell, not just the tapped one, so both the icon state and the colors
            // refresh.
            shareSelectedAdapter.notifyDataSetChanged();
            if (onSelectedChangeListener != null) {
                onSelectedChangeListener.onSelectedChange(dataList, selectedData);
            }
        });
    }

    /**
     * Both values must be strings Color.parseColor accepts, such as "#554D4D". If the unselected
     * color is empty or null, all cells use the selected color.
     */
    public void setTagColor(String selectedTextColor, String unselectedTextColor) {
        if (shareSelectedAdapter != null) {
            shareSelectedAdapter.setTextColor(selectedTextColor, unselectedTextColor);
        }
    }

    private OnSelectedChangeListener onSelectedChangeListener;

    public void setOnSelectedChangeListener(OnSelectedChangeListener onSelectedChangeListener) {
        this.onSelectedChangeListener = onSelectedChangeListener;
    }

    public void setDataList(List<SelectedData> dataList) {
        if (dataList == null) {
            // A null list is replaced by an empty one, so dataList is non-null after this call.
            dataList = new ArrayList<>();
        }
        this.dataList = dataList;
        shareSelectedAdapter.replaceData(dataList);
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(List<SelectedData> dataList, SelectedData bean);
    }

    /**
     * One grid option: id is defined by the caller, content is the label, and checked defaults to
     * false.
     */
    public static class SelectedData {
        public int id;
        public String content;
        public boolean checked;

        public SelectedData(int id, String content) {
            this(id, content, false);
        }

        public SelectedData(int id, String content, boolean checked) {
            this.id = id;
            this.content = content;
            this.checked = checked;
        }
    }

    private class ShareSelectedAdapter extends BaseQuickAdapter<SelectedData, BaseViewHolder> {

        public ShareSelectedAdapter() {
            super(R.layout.activity_goods_share_select_item);
        }

        /**
         * The default color for every cell. Because unselectedTextColor starts as null, checked
         * and unchecked cells look alike until setTagColor supplies both colors.
         */
        private String selectedTextColor = "#554D4D";
        private String unselectedTextColor;

        @Override
        protected void convert(@NonNull BaseViewHolder holder, SelectedData item) {
            holder.setText(R.id.tv_because, item.content);
            ((ImageView) holder.getView(R.id.iv_because)).setSelected(item.checked);
            // The selected color is applied first as a fallback and replaced only when both colors
            // are set. For example, ("#FF0000", "#999999") makes checked cells red and unchecked
            // cells grey, while ("#FF0000", "") makes every cell red.
            holder.setTextColor(R.id.tv_because, Color.parseColor(selectedTextColor));
            if (!TextUtils.isEmpty(selectedTextColor) && !TextUtils.isEmpty(unselectedTextColor)) {
                holder.setTextColor(R.id.tv_because,
                    Color.parseColor(item.checked ? selectedTextColor : unselectedTextColor));
            }
        }

        public void setTextColor(String selectedTextColor, String unselectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            this.unselectedTextColor = unselectedTextColor;
        }
    }

}
