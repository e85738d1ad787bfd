/*
 * Feeds a RecyclerView with a mixed list of GoodsListItem rows, where each item's type field is
 * also its view type: 1 inflates a header with a title, 2 a fixed title row, 4 a double-grid goods
 * card, and anything else an UnKnownViewHolder. onCreateViewHolder picks the holder from that
 * type, and onBindViewHolder fills only goods cards and the header, taking the header text from
 * the title given to the constructor. addEmptyHeader prepends an EmptyGoodsHeaderItem to the list
 * the base adapter holds, shifting every row down by one position.
 */
package com.xk.span.zutuan.module.search.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.extension.EmptyGoodsHeaderItem;
import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.bean.extension.GuessLikeTBOGoodsItem;
import com.xk.span.zutuan.common.ui.widget.unknown.UnKnownItemView;
import com.xk.span.zutuan.common.ui.widget.unknown.UnKnownViewHolder;
import com.xk.span.zutuan.module.user.ui.widget.TBGuessLikeDoubleGridItemLay;

import java.util.List;

public class OrderEmptyAdapter extends BaseRecyclerAdapter<GoodsListItem> {


    /**
     * Optional header text; it stays null with the two-argument constructor, and the header then
     * keeps the text from its layout.
     */
    private String mTitle;

    public OrderEmptyAdapter(Context context, List<GoodsListItem> datas) {
        super(context, datas);
    }

    public OrderEmptyAdapter(Context context, List<GoodsListItem> datas, String title) {
        super(context, datas);
        this.mTitle = title;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null item reports view type 0, which falls to the default branch, as does any type
        // other than 1, 2 or 4.
        switch (viewType) {
            case 1:
                return new EmptyCollectHeaderHolder(mInflater.inflate(R.layout.item_search_result_empty_header, parent, false));
            case 2:
                return new GuessLikeTitleHolder(mInflater.inflate(R.layout.item_order_empty_guest_title, parent, false));
            case 4:
                return new GuessLikeTBGoodsItemHolder(mInflater.inflate(R.layout.item_tb_guess_like_double_grid, parent, false));
            default:
                return new UnKnownViewHolder(new UnKnownItemView(mContext));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GoodsListItem item = getItemData(position);
        // Type 4 items are cast to GuessLikeTBOGoodsItem and their holder view to
        // TBGuessLikeDoubleGridItemLay, so another class stored under type 4 would fail the cast.
        if (item != null && item.type == 4) {
            final GuessLikeTBOGoodsItem goodsItem = (GuessLikeTBOGoodsItem) item;
            ((TBGuessLikeDoubleGridItemLay) holder.itemView).setData(goodsItem);
        }
        if (holder instanceof EmptyCollectHeaderHolder) {
            // An empty or null title leaves whatever text the header layout already shows.
            if (!TextUtils.isEmpty(mTitle)) {
                ((EmptyCollectHeaderHolder) holder).tv_search_empty_header_title.setText(mTitle);
            }


        }
    }

    @Override
    public int getItemViewType(int position) {
        GoodsListItem item = getItemData(position);
        if (item != null) {
            return item.type;
        }
        return 0;
    }

    public void addEmptyHeader() {
        // Does nothing when the base list is null; calling it twice inserts two headers.
        if (mList == null) return;
        mList.add(0, new EmptyGoodsHeaderItem());
    }

    /*-------------------------------------------------Holder-------------------------------------------------*/


    /*
     头部标题holder
     */
    static class EmptyCollectHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView tv_search_empty_header_title;

        public EmptyCollectHeaderHolder(View itemView) {
            super(itemView);
            tv_search_empty_header_title = itemView.findViewById(R.id.tv_search_empty_header_title);
        }
    }


    /*
      猜你喜欢Holder
     */
    static class GuessLikeTitleHolder extends RecyclerView.ViewHolder {

        public GuessLikeTitleHolder(View itemView) {
            super(itemView);
        }
    }

    /*
     猜你喜欢Holder
     */
    static class GuessLikeTBGoodsItemHolder extends RecyclerView.ViewHolder {

        /**
         * The cast requires the root of item_tb_guess_like_double_grid to be a
         * TBGuessLikeDoubleGridItemLay; findViews runs once per created view, not on every bind.
         */
        public GuessLikeTBGoodsItemHolder(View itemView) {
            super(itemView);
            ((TBGuessLikeDoubleGridItemLay) itemView).findViews();

        }
    }


}
