/*
 * Abstract RecyclerView adapter that keeps one list of items plus the context, inflater, optional
 * fragment and click, long-click and load-more listeners that subclasses use when building and
 * binding rows. Subclasses create their own holders, usually from ContentViewHolder, and should
 * call this class's onBindViewHolder so the load-more callback fires when the last item is bound.
 * The data methods replace, append to or clear that same list, and item count and empty state are
 * both read from it. Because the holders are inner classes, each one is tied to an adapter
 * instance and reads its context.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.xk.span.zutuan.listener.OnItemLongTimeClickListener;
import com.xk.span.zutuan.listener.OnLoadMoreListener;
import com.xk.span.zutuan.listener.XswOnClickListener;

import java.util.List;

/**
 * Subclasses must still supply onCreateViewHolder; the view-type constants give them shared type
 * ids, and ITEM_PAGE_SIZE is the intended page length.
 */
public abstract class CustomRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //view 类型
    public static final int ITEM_PAGE_SIZE = 10;    // 每页的条数
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_FOOTER = 1;
    public static final int ITEM_TYPE_GROUP = 2;
    public static final int ITEM_TYPE_CONTENT = 3;
    public static final int ITEM_TYPE_CONTENT1 = 4;
    public static final int ITEM_TYPE_CONTENT2 = 5;
    public static final int ITEM_TYPE_CONTENT3 = 6;
    public static final int ITEM_TYPE_CONTENT4 = 7;
    public static final int ITEM_TYPE_CONTENT5 = 8;
    public static final int ITEM_TYPE_CONTENT6 = 9;
    public static final int ITEM_TYPE_CONTENT7 = 10;
    public static final int ITEM_TYPE_CONTENT8 = 11;
    public static final int ITEM_TYPE_CONTENT9 = 12;
    public static final int ITEM_TYPE_CONTENT10 = 13;
    public static final int ITEM_TYPE_CONTENT11 = 14;
    public static final int ITEM_TYPE_CONTENT12 = 15;
    public static final int ITEM_TYPE_CONTENT13 = 16;
    public static final int ITEM_TYPE_CONTENT14 = 17;
    public static final int ITEM_TYPE_EMPTY = -10;

    /**
     * Null until a list is passed in, which every method below checks for except setLoadMoreList.
     */
    public List<T> mList;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public Fragment mFragment;
    public OnLoadMoreListener mLoadMoreListener;
    public XswOnClickListener mListener;
    public OnItemLongTimeClickListener mLongListener;

    public void setOnItemClickListener(XswOnClickListener listener) {
        this.mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongTimeClickListener longListener) {
        this.mLongListener = longListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    public CustomRecyclerAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public CustomRecyclerAdapter(Context context, List<T> list) {
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /***
     * 获得扩展属性
     */
    public CustomRecyclerAdapter(Fragment fragment, Context context, List<T> list) {
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mFragment = fragment;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fires only when the bound position is the list's last index, e.g. with 10 items binding
        // position 9 calls onLoadMore once per bind of that row.
        if (this.mLoadMoreListener != null && this.mList != null && this.mList.size() - 1 == position) {
            this.mLoadMoreListener.onLoadMore();
        }

    }

    /***
     * 一次加载更多
     *
     * @param mList
     */
    public void setLoadMoreList(List<T> mList) {
        // Requires the adapter's list to be already set, since the new items are appended to it; a
        // null or empty page is ignored.
        if (mList != null && mList.size() != 0) {
            this.mList.addAll(mList);
        }
    }

    public void setDataList(List<T> mList) {

        // With no list yet the caller's list object is adopted as is, so later changes through the
        // adapter affect it; otherwise its items are copied into the existing list and the
        // argument must be non-null.
        if (this.mList == null)
            this.mList = mList;
        else {
            this.mList.clear();
            this.mList.addAll(mList);
        }

    }

    public List<T> getDataList() {
        return this.mList;
    }

    /***
     * clear集合
     */
    public void clearDataList() {
        if (mList != null) {
            mList.clear();
        }
    }

    public int getItemViewType(int position) {
        // The two values are ITEM_TYPE_EMPTY and ITEM_TYPE_CONTENT1, so all rows share one type
        // unless a subclass overrides this.
        return this.isEmpty() ? -10 : 4;
    }

    public class CustomHeaderViewHolder extends CustomRecyclerAdapter<T>.ContentViewHolder {
        public CustomHeaderViewHolder(View view) {
            super(view);
        }
    }

    public class FooterViewHolder extends CustomRecyclerAdapter<T>.ContentViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public class EmptyViewHolder extends CustomRecyclerAdapter<T>.ContentViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    public int getItemCount() {
        // Counts only the list items, so an empty or missing list gives 0 rows.
        return getAdapterItemCount();
    }

    public int getAdapterItemCount() {
        return this.mList == null ? 0 : this.mList.size();
    }

    public boolean isEmpty() {
        return this.mList == null || this.mList.size() == 0;
    }

    /**
     * Gives every XswOnClickListener callback a no-op default, so subclasses override only the
     * ones they need.
     */
    public abstract class ContentViewHolder extends RecyclerView.ViewHolder implements XswOnClickListener {
        private View mItemView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
        }

        public <K extends View> K findViewById(int id) {
            // The generic return lets callers assign to any View subtype without a cast; a wrong
            // type fails at the assignment.
            return this.mItemView.findViewById(id);
        }

        public Context getContext() {
            return CustomRecyclerAdapter.this.mContext;
        }

        public void onItemClick(View view, int position) {
        }

        public void onItemClick(View view, int position, int objectPosition) {
        }

        public boolean onItemLongClick(View view, int position) {
            return false;
        }

        public void onItemDoubleClick(View view, int position) {
        }

        public void onItemClick(View view, int position, int objectPosition, int contentPosition) {
        }

        public void onLoadMore() {
        }

        public void onClick(View view) {
        }

        public boolean onLongClick(View view) {
            return false;
        }

        public void onDoubleClick(View view) {
        }

    }
}
