/*
 * Shows share platforms as a list where each item pairs a label string from the adapter's data
 * with the icon at the same index in imgPlats. Labels come from the constructor or setWxExe, and
 * each of those paths gives a freshly built icon list. hideCloudOrder removes a label and its icon
 * at the same index, so the two lists stay aligned. Taps on an item's clickable area go through
 * ClickUtils to the holder's onItemClick, which forwards them to mListener.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.widget.CustomRecyclerAdapter;

import java.util.ArrayList;

public class NewSharePlatMiniAdapter extends CustomRecyclerAdapter<String> {

    /**
     * Icons are matched to labels by position only, so their order must follow the label order;
     * with two entries, at most two labels can bind.
     */
    private int[] imgPlats = new int[]{R.drawable.goods_share_wechat, R.drawable.pic_oks_share_group};
    /**
     * This is a mutable copy of the array, so hideCloudOrder can remove icons without changing
     * imgPlats.
     */
    private ArrayList<Integer> imgPlatList = getData(imgPlats);

    public NewSharePlatMiniAdapter(Context context, ArrayList<String> data) {
        super(context, data);
    }

    /**
     * Replaces the labels wholesale and rebuilds the full icon list; a list longer than
     * imgPlatList still makes binding throw.
     */
    public void setWxExe(ArrayList<String> plats) {
        if (!ListUtils.isEmpty(getDataList())) {
            getDataList().clear();
        }
        getDataList().addAll(plats);
        imgPlatList = getData(imgPlats);
        notifyDataSetChanged();
    }

    /**
     * Copies the ids in array order, so list index i always holds imgPlats[i].
     */
    private ArrayList<Integer> getData(int[] imgPlats) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < imgPlats.length; i++) {
            list.add(imgPlats[i]);
        }
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 4 gets a real platform item; any other type gets an inflated empty
        // placeholder.
        if (viewType == 4) {
            NewSharePlatMiniAdapter.ContentPlatViewHolder holder = new NewSharePlatMiniAdapter.ContentPlatViewHolder(mLayoutInflater.
                    inflate(R.layout.item_share_goods_plat, parent, false));
            // Each item takes a fifth of the parent's width, so a 1080px parent gives 216px items.
            // A parent that has not been laid out yet reports width 0.
            int width = parent.getWidth();
            holder.itemView.getLayoutParams().width = width / 5;
            return holder;
        } else {
            return new EmptyViewHolder(
                    mLayoutInflater.inflate(R.layout.empty_view, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The label is read before the holder type is checked, so placeholder positions must also
        // exist in the data list.
        String plat = getDataList().get(position);
        if (holder instanceof ContentPlatViewHolder) {
            ((ContentPlatViewHolder) holder).tvPlatName.setText(plat);
            ((ContentPlatViewHolder) holder).ivPlat.setImageResource(imgPlatList.get(position));
        }
    }

    public void hideCloudOrder() {
        for (int i = 0; i < getDataList().size(); i++) {
            // Removes only the first item whose label equals this literal, taking its icon at the
            // same index so later labels keep their icons. The break stops the loop before the
            // shifted indices are visited.
            if (TextUtils.equals("一键发群", getDataList().get(i))) {
                getDataList().remove(i);
                imgPlatList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    class ContentPlatViewHolder extends ContentViewHolder {
        private TextView tvPlatName;
        private ImageView ivPlat;

        public ContentPlatViewHolder(View view) {
            super(view);
            tvPlatName = view.findViewById(R.id.tv_goods_share_plat);
            ivPlat = view.findViewById(R.id.iv_goods_share_plat);
            ClickUtils.register(this)
                    .addView(view.findViewById(R.id.ll_share_palt))
                    .addItemClickLister()
                    .submit();
        }

        /**
         * Calls the base handling first, then passes the click on to the outer adapter's listener
         * when one is set.
         */
        @Override
        public void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            if (mListener != null) {
                mListener.onItemClick(view, position);
            }
        }
    }
}
