/*
 * Feeds the empty-search-result RecyclerView with GoodsListItem rows whose type field is also the
 * view type: 1 inflates a header, 2 a fixed title row, 4 a double-grid goods card, and any other
 * value an UnKnownViewHolder. onCreateViewHolder chooses the holder from that type, and
 * onBindViewHolder fills goods cards from their item and gives the header its optional title and a
 * go-home button. That button opens MainActivity on the home tab and closes the current screen.
 * addEmptyHeader prepends an EmptyGoodsHeaderItem to the base adapter's list, shifting every
 * existing row down by one.
 */
package com.xk.span.zutuan.module.search.ui.adapter;

import android.app.Activity;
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
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.user.ui.widget.TBGuessLikeDoubleGridItemLay;

import java.util.List;

public class SearchEmptyAdapter extends BaseRecyclerAdapter<GoodsListItem> {


    /**
     * Optional header text; null with the two-argument constructor, in which case the header keeps
     * its layout text.
     */
    private String mTitle;

    public SearchEmptyAdapter(Context context, List<GoodsListItem> datas) {
        super(context, datas);
    }

    public SearchEmptyAdapter(Context context, List<GoodsListItem> datas, String title) {
        super(context, datas);
        this.mTitle = title;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null item reports type 0 and lands in the default branch together with every type
        // other than 1, 2 or 4.
        switch (viewType) {
            case 1:
                return new EmptyCollectHeaderHolder(mInflater.inflate(R.layout.item_search_empty_header, parent, false));
            case 2:
                return new GuessLikeTitleHolder(mInflater.inflate(R.layout.item_search_empty_guest_title, parent, false));
            case 4:
                return new GuessLikeTBGoodsItemHolder(mInflater.inflate(R.layout.item_tb_guess_like_double_grid, parent, false));
            default:
                return new UnKnownViewHolder(new UnKnownItemView(mContext));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GoodsListItem item = getItemData(position);
        // Type 4 is cast to GuessLikeTBOGoodsItem without checking, so only that class may use
        // type 4.
        if (item != null && item.type == 4) {
            final GuessLikeTBOGoodsItem goodsItem = (GuessLikeTBOGoodsItem) item;
            ((TBGuessLikeDoubleGridItemLay) holder.itemView).setData(goodsItem);
        }
        if (holder instanceof EmptyCollectHeaderHolder) {
            EmptyCollectHeaderHolder emptyHolder = (EmptyCollectHeaderHolder) holder;
            // The null check lets the header layout omit the title view; an empty title leaves the
            // layout's own text.
            if (!TextUtils.isEmpty(mTitle) && emptyHolder.tv_search_empty_header_title != null) {
                emptyHolder.tv_search_empty_header_title.setText(mTitle);
            }

            // The listener is set again on each bind; it first opens MainActivity on the home tab
            // and then finishes the host screen when the adapter's context is an Activity.
            emptyHolder.tvGoHome.setOnClickListener(view -> {
                //前往首页
                MainActivity.goToPage(mContext, MainActivity.TAB_POSITION_HOME);
                // With any other context only the navigation happens and the current screen stays
                // open.
                if(mContext instanceof Activity){
                    ((Activity) mContext).finish();
                }
            });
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
        // Skipped when the base list is null; repeated calls insert one more header each time.
        if (mList == null) return;
        mList.add(0, new EmptyGoodsHeaderItem());
    }

    /*-------------------------------------------------Holder-------------------------------------------------*/


    /*
     头部标题holder
     */
    static class EmptyCollectHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView tv_search_empty_header_title;
        private TextView tvGoHome;

        public EmptyCollectHeaderHolder(View itemView) {
            super(itemView);
            tv_search_empty_header_title = itemView.findViewById(R.id.tv_search_empty_header_title);
            tvGoHome = itemView.findViewById(R.id.tv_go_home);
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
         * Requires the root of item_tb_guess_like_double_grid to be a
         * TBGuessLikeDoubleGridItemLay; findViews is called once per created view rather than on
         * each bind.
         */
        public GuessLikeTBGoodsItemHolder(View itemView) {
            super(itemView);
            ((TBGuessLikeDoubleGridItemLay) itemView).findViews();

        }
    }


}
